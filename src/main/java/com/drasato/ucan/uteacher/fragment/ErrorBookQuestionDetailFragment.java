/*
 * Read-only version of the error-book question screen. It takes the entry from its arguments,
 * never allows editing, and opens the image pager when an image in the grid is tapped.
 */
package com.drasato.ucan.uteacher.fragment;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bratetec.R;
import com.drasato.ucan.uteacher.entity.RespErrorBookList;

public class ErrorBookQuestionDetailFragment extends ErrorBookQuestionAbsFragment {
    /**
     * Stores the entry under the shared KEY_VO key, which provideErrorBook reads back.
     */
    public static ErrorBookQuestionDetailFragment newInstance(RespErrorBookList.ErrorBook book) {
        ErrorBookQuestionDetailFragment fragment = new ErrorBookQuestionDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_VO, book);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean provideIsEdit() {
        return false;
    }

    @Override
    protected RespErrorBookList.ErrorBook provideErrorBook() {
        return (RespErrorBookList.ErrorBook) getArguments().getSerializable(KEY_VO);
    }

    /**
     * The listener needs mAdapter, which initMember creates, so it has to be attached after
     * initMember has run.
     */
    @Override
    protected void addListener() {
        super.addListener();
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // Only taps on the image child are handled; clicks on other child views are
                    // ignored.
                    case R.id.image:
                        showBigImags(position);
                        break;
                }
            }
        });
    }
}
