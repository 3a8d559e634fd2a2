/*
 * Shows an error-book question's title, remark and images, with subclasses choosing whether it is
 * editable and where the entry comes from. initMember asks the two abstract hooks first. It then
 * finds the views and builds a three-column image grid whose adapter is told the edit mode.
 * bizLogic fills the views through updateUI, and subclasses can open a full-screen image pager
 * through showBigImags.
 */
package com.drasato.ucan.uteacher.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.bratetec.R;
import com.drasato.ucan.uteacher.activity.ViewPagerActivity;
import com.drasato.ucan.uteacher.adapter.ErrorBookImageAdapter;
import com.drasato.ucan.uteacher.common.base.BaseSupportFragment;
import com.drasato.ucan.uteacher.entity.RespErrorBookList;
import com.drasato.ucan.uteacher.widget.AutoHightRecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class ErrorBookQuestionAbsFragment extends BaseSupportFragment {
    /**
     * Argument keys shared with the subclasses' factory methods.
     */
    protected static final String KEY_VO = "vo";
    protected static final String KEY_IS_NEW = "isNew";
    protected AutoHightRecyclerView mRv;
    protected ImageView mIvAddPhoto;
    protected EditText mEtTitle;
    protected EditText mEtRemark;
    protected ErrorBookImageAdapter mAdapter;

    protected boolean isEdit;
    protected RespErrorBookList.ErrorBook book;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_error_book_question;
    }

    @Override
    protected void initMember(View rootView) {
        // The hooks run before any view lookup, so subclasses must answer from their arguments
        // rather than from views.
        isEdit = provideIsEdit();
        book = provideErrorBook();

        mRv = (AutoHightRecyclerView) find(R.id.ahrv_imgs);
        mEtTitle = (EditText) find(R.id.title);
        mEtRemark = (EditText) find(R.id.remark);
        mIvAddPhoto = (ImageView) find(R.id.add_photo);

        // The add-photo button is made visible only in edit mode; otherwise it keeps whatever
        // visibility the layout gives it.
        if (isEdit) {
            mIvAddPhoto.setVisibility(View.VISIBLE);
        }

        mAdapter = new ErrorBookImageAdapter(isEdit);
        mRv.setLayoutManager(new GridLayoutManager(getHoldActivity(), 3));
        mRv.setAdapter(mAdapter);
    }

    protected abstract boolean provideIsEdit();

    protected abstract RespErrorBookList.ErrorBook provideErrorBook();

    @Override
    protected void addListener() {

    }

    @Override
    protected void bizLogic(Bundle savedInstanceState) {
        updateUI(book);
    }

    public void updateUI(RespErrorBookList.ErrorBook book) {
        // An empty title or remark leaves the field's current text in place instead of clearing
        // it.
        if (!TextUtils.isEmpty(book.getTitle())) {
            mEtTitle.setText(book.getTitle());
        }
        if (!TextUtils.isEmpty(book.getRemarks())) {
            mEtRemark.setText(book.getRemarks());
        }
        // Read-only mode disables both text fields after they are filled.
        if (!isEdit) {
            mEtTitle.setEnabled(false);
            mEtRemark.setEnabled(false);
        }
        // A null image list leaves the grid's data as it was.
        if (book.getImgs() != null) {
            List<ErrorBookImageAdapter.Item> imgs = new ArrayList<>();
            ErrorBookImageAdapter.Item item;
            for (int i = 0; i < book.getImgs().size(); i++) {
                // 新添加的图片为待上传状态
                item = new ErrorBookImageAdapter.Item(book.getImgs().get(i),
                        book.isNewAdd() ? ErrorBookImageAdapter.Item.UploadState.TODO
                                : ErrorBookImageAdapter.Item.UploadState.DONE);
                // The upload state comes from the whole entry's isNewAdd flag, so all of its
                // images share one state.
                imgs.add(item);
            }
            mAdapter.setNewData(imgs);
        }
    }

    /**
     * Opens the image pager at pos over the display paths of every image in the grid, passing the
     * edit mode on. The cast relies on getDisplayPath returning an ArrayList.
     */
    public void showBigImags(int pos) {
        ArrayList<String> imageList = (ArrayList<String>) ErrorBookImageAdapter.Item.getDisplayPath(mAdapter.getData());
        ViewPagerActivity.start(getHoldActivity(), false, imageList, pos, isEdit);
    }
}
