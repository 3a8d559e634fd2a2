/*
 * Lists error-book entries with a title, the teacher name after a fixed label, the creation time
 * and a thumbnail of the first image. Taps on the whole row and on the delete area are registered
 * as child clicks for the host to handle.
 */
package com.drasato.ucan.uteacher.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratetec.R;
import com.drasato.ucan.uteacher.common.utils.glide.GlideImageUtil;
import com.drasato.ucan.uteacher.entity.RespErrorBookList;

public class ErrorBookListAdapter extends BaseQuickAdapter<RespErrorBookList.ErrorBook, BaseViewHolder>{
    public ErrorBookListAdapter() {
        super(R.layout.item_error_book);
    }

    @Override
    protected void convert(BaseViewHolder helper, RespErrorBookList.ErrorBook item) {
        helper.setText(R.id.title, item.getTitle()).setText(R.id.teacher, "老师·" + item.getTeacherName())
                .setText(R.id.time, item.getCreateTime()).addOnClickListener(R.id.root)
                .addOnClickListener(R.id.rl_delete);
        // With no images, an empty URL is passed to the image loader instead of skipping the load.
        String imgUrl = "";
        if(item.getImgs() != null && item.getImgs().size() > 0){
            imgUrl = item.getImgs().get(0);
        }
        GlideImageUtil.glideImageNormal(mContext, imgUrl, (ImageView)helper.getView(R.id.icon));
    }
}
