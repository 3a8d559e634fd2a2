package com.drasato.ucan.uteacher.adapter;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratetec.R;
import com.bratetec.tools.Util;
import com.drasato.ucan.uteacher.common.utils.DisplayUtils;
import com.drasato.ucan.uteacher.common.utils.OSSHelper;
import com.drasato.ucan.uteacher.common.utils.Utils;
import com.drasato.ucan.uteacher.common.utils.glide.GlideImageUtil;
import com.drasato.ucan.uteacher.widget.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ErrorBookImageAdapter extends BaseQuickAdapter<ErrorBookImageAdapter.Item, BaseViewHolder> {
    String basePath;
    /**
     * In edit mode the delete button and the uploaded badge are shown; otherwise both stay hidden.
     */
    boolean isEdit;
    UploadCallback callback;
    /**
     * 0 means not measured yet; it is computed on the first bind and reused after that.
     */
    int itemSize;
    public ErrorBookImageAdapter(boolean isEdit) {
        super(R.layout.item_error_book_image);
        this.isEdit = isEdit;
        basePath = Util.getOssAccessHost();
    }
    public void setUploadCallback(UploadCallback callback){
        this.callback = callback;
    }
    @Override
    protected void convert(final BaseViewHolder helper, final Item item) {
        if(itemSize == 0) {
            int width = DisplayUtils.getScreenWidth(mContext);
            // Screen width minus 16dp margins on both sides and two 12dp gaps, split three ways;
            // at 3x density, a 1080px screen gives (1080 - 96 - 72) / 3 = 304px.
            itemSize = (int) ((width - 2 * DisplayUtils.dp2px(16) - 2 * DisplayUtils.dp2px(12)) / 3f);
        }
        ImageView imageView = helper.getView(R.id.image);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Only the height is set; the width comes from the layout.
        layoutParams.height = itemSize;
        imageView.setLayoutParams(layoutParams);
        GlideImageUtil.glideImageNormal(mContext, item.getDisplayPath(), imageView);
        helper.setGone(R.id.delete, isEdit)
                .addOnClickListener(R.id.delete);
        helper.addOnClickListener(R.id.image);

        View progressRoot = helper.getView(R.id.rl_progress);
        // The item tag is what the upload callbacks compare by identity to tell whether this row
        // still shows the item.
        progressRoot.setTag(item);
        // Progress and badge are reset on each bind because the view may be recycled from another
        // item.
        progressRoot.setVisibility(View.GONE);
        helper.setVisible(R.id.iv_uploaded, false);
        if(item.getUploadState() == Item.UploadState.TODO){
            upload(helper, item);
        }else if(item.getUploadState() == Item.UploadState.DONE){
            if(isEdit){
                helper.setVisible(R.id.iv_uploaded, true);
            }
        }
    }
    private void upload(final BaseViewHolder helper, final Item item){
        // A fresh key for each attempt; it also becomes the suffix of the stored upload path.
        final String uuid = UUID.randomUUID().toString();
        item.setUploadState(Item.UploadState.DOING);
        final View root = helper.getView(R.id.rl_progress);
        final ProgressBar progressBar = helper.getView(R.id.progress);
        // The Handler is bound to the binding thread's looper, so the posted UI updates run there.
        final Handler handler = new Handler();
        OSSHelper.getInstance().compressAndUpload(uuid, item.getDisplayPath(),
                new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest putObjectRequest, final long currentSize, final long totalSize) {
                        item.setUploadState(Item.UploadState.DOING);
                        // Float division, e.g. 512 of 2048 bytes gives 25; a totalSize of 0 does
                        // not throw.
                        final int progress = (int)((100f * currentSize) / totalSize);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The row has been rebound to another item, so this progress is
                                // not shown.
                                if(root.getTag() != item){
                                    return;
                                }
                                if(root.getVisibility() == View.GONE){
                                    root.setVisibility(View.VISIBLE);
                                }
                                progressBar.setProgress(progress);
                            }
                        });
                    }
                }, new OSSCompletedCallback() {
                    @Override
                    public void onSuccess(OSSRequest request, OSSResult result) {
                        item.setUploadState(Item.UploadState.DONE);
                        item.setUploadPath(basePath + uuid);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(root.getTag() != item){
                                    return;
                                }
                                root.setVisibility(View.GONE);
                                helper.setVisible(R.id.iv_uploaded, true);
                            }
                        });
                        // Called directly from the completion callback, not posted through the
                        // handler.
                        if(callback != null ){
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(OSSRequest request, ClientException clientExcepion, ServiceException serviceException) {
                        item.setUploadState(Item.UploadState.TODO);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if(root.getTag() == item){
                                    root.setVisibility(View.GONE);
                                }
                                // The failure toast shows even when the row no longer displays
                                // this item.
                                ToastUtils.showToast(Utils.getContext(), "上传失败!");
                            }
                        });
                    }
                });
    }
    /**
     * True only when the list is non-empty and every item is DONE; an empty list gives false.
     */
    public boolean isUploadComplete(){
        List<Item> list = getData();
        boolean isOk = true;
        for(int i = 0; i < list.size(); i++){
            if(list.get(i).getUploadState() != Item.UploadState.DONE){
                isOk = false;
                break;
            }
        }
        return isOk && list != null && list.size() > 0;
    }
    public interface UploadCallback{
        void onSuccess();
    }
    public static class Item implements Serializable{
        public enum UploadState{
            DONE, TODO, DOING
        }
        private String displayPath;
        private String uploadPath;
        private UploadState uploadState = UploadState.DONE;
        public Item(){
            this.uploadState = UploadState.DONE;
        }
        public Item( String displayPath){
            this.uploadState = UploadState.DONE;
            this.displayPath = displayPath;
            this.uploadPath = displayPath;
        }
        public Item(String displayPath, UploadState state){
            this.displayPath = displayPath;
            this.uploadPath = displayPath;
            this.uploadState = state;
        }
        /**
         * Collects upload paths in list order; after a successful upload each is basePath plus the
         * UUID.
         */
        public static List<String> getUploadPath(List<Item> list){
            List<String> imgs = new ArrayList<>();
            for(int i = 0; i < list.size(); i++){
                imgs.add(list.get(i).getUploadPath());
            }
            return imgs;
        }
        public static List<String> getDisplayPath(List<Item> list){
            List<String> imgs = new ArrayList<>();
            for(int i = 0; i < list.size(); i++){
                imgs.add(list.get(i).getDisplayPath());
            }
            return imgs;
        }
        public String getDisplayPath() {
            return displayPath;
        }

        public void setDisplayPath(String displayPath) {
            this.displayPath = displayPath;
        }

        public String getUploadPath() {
            return uploadPath;
        }

        public void setUploadPath(String uploadPath) {
            this.uploadPath = uploadPath;
        }

        public UploadState getUploadState() {
            return uploadState;
        }

        public void setUploadState(UploadState uploadState) {
            this.uploadState = uploadState;
        }
    }
}
