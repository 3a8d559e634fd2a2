/*
 * Shows the details of one error-book entry as a list of label and value rows. newInstance stores
 * the entry in the arguments bundle. initMember reads it back and sets up the list, and bizLogic
 * then hands it to updateUI.
 */
package com.drasato.ucan.uteacher.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bratetec.R;
import com.drasato.ucan.uteacher.adapter.ErrorBookInfoAdapter;
import com.drasato.ucan.uteacher.common.base.BaseSupportFragment;
import com.drasato.ucan.uteacher.common.utils.Tuple.Two;
import com.drasato.ucan.uteacher.entity.RespErrorBookList;

import java.util.ArrayList;
import java.util.List;

public class ErrorBookInfoFragment extends BaseSupportFragment {
    /**
     * Bundle key for the serialized entry; newInstance and initMember must use the same key.
     */
    private static final String KEY = "key";
    private RespErrorBookList.ErrorBook book;

    public static ErrorBookInfoFragment newInstance(RespErrorBookList.ErrorBook book) {
        ErrorBookInfoFragment fragment = new ErrorBookInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY, book);
        fragment.setArguments(bundle);
        return fragment;
    }

    private RecyclerView mRv;
    private ErrorBookInfoAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_error_book_info;
    }

    @Override
    protected void initMember(View rootView) {
        // Expects the fragment to have been built through newInstance, since the entry is read
        // only from the arguments.
        book = (RespErrorBookList.ErrorBook) getArguments().getSerializable(KEY);
        mRv = (RecyclerView) find(R.id.rv);
        mRv.setLayoutManager(new LinearLayoutManager(getHoldActivity()));
        mAdapter = new ErrorBookInfoAdapter();
        mRv.setAdapter(mAdapter);
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void bizLogic(Bundle savedInstanceState) {
        updateUI(book);
    }

    /**
     * Builds five rows in a fixed order: source, subject, grade, teacher and explanation. Each row
     * pairs a string resource label with the entry's value. The rows replace the adapter's data,
     * so calling this again with another entry refreshes the screen.
     */
    public void updateUI(RespErrorBookList.ErrorBook book) {
        List<Two<String, String>> infos = new ArrayList<>();
        infos.add(new Two(getString(R.string.error_book_source), book.getSourceError()));
        infos.add(new Two(getString(R.string.error_book_subject), book.getSubjectName()));
        infos.add(new Two(getString(R.string.error_book_grade), book.getGradeName()));
        infos.add(new Two(getString(R.string.error_book_teacher), book.getTeacherName()));
        infos.add(new Two(getString(R.string.error_book_other_info), book.getExplanation()));
        mAdapter.setNewData(infos);
    }
}
