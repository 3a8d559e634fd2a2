/*
 * Supplies the pages of a swipeable image viewer opened by an ImageInfoDialogBuilder, one page per
 * ImageInfo. Each page is an inflated layout_scroll_image_page whose NetworkImageView is filled
 * asynchronously through GlideImageUtil, from the item's URI or else from its id. Tapping a page
 * dismisses the builder. A long press can save the picture only after the bitmap callback has
 * fired. The builder supplies the activity used for inflation, dialogs and the content resolver.
 */
package com.bratetec.ui.widget.pager;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.tools.Util;
import com.bratetec.ui.cropper.tool.ImageInfo;
import com.bratetec.ui.widget.dialog.BottomDialogBuilder;
import com.bratetec.ui.widget.dialog.ImageInfoDialogBuilder;
import com.bratetec.ui.widget.image.NetworkImageView;
import com.bratetec.worker.SaveImageTask;
import com.drasato.ucan.uteacher.common.utils.glide.GlideImageUtil;
import com.drasato.ucan.uteacher.common.utils.glide.YCallBack;

import java.util.ArrayList;
import java.util.List;

public class ImageInfoPagerAdapter extends PagerAdapter {

    private ImageInfoDialogBuilder mBuilder;
    /**
     * Owned copy of the images, filled in the constructor and never reassigned, so it is never
     * null here.
     */
    private List<ImageInfo> mList = new ArrayList<>();

    /**
     * Shows a bottom sheet with a single "save" entry; choosing it starts a SaveImageTask that
     * writes the given bitmap through the activity's content resolver.
     */
    private void showSaveDialog(final Bitmap bitmap) {

        String[] items = new String[]{"保存"};
        BottomDialogBuilder builder = new BottomDialogBuilder(mBuilder.getActivity());
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                // Reports the click to the instrumentation agent before the save runs.
                VdsAgent.onClick(this, dialog, which);
                SaveImageTask task = new SaveImageTask(bitmap, mBuilder.getActivity().getContentResolver());
                task.originalExecute(new Void[0]);
            }
        });
        builder.create().show();

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // Any failure while removing the page is printed and swallowed, so paging keeps going.
            container.removeView((View) object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {

        ImageInfo image = mList.get(position);

        View v = ViewGroup.inflate(mBuilder.getActivity(), R.layout.layout_scroll_image_page, null);
        final NetworkImageView imageView = (NetworkImageView) v.findViewById(R.id.image);
        // A URI takes priority over an id; if both are missing or the id is empty, nothing is
        // loaded and no long-press handler is set.
        if (image.getUri() != null) {
            GlideImageUtil.glideToBitmap(imageView.getContext(), image.getUri(), new YCallBack<Bitmap>() {
                @Override
                public void callBack(Bitmap result) {
                    imageView.setImageBitmap(result);
                    setLongclick(imageView, result);
                }
            });
        } else if (!TextUtils.isEmpty(image.getId())) {

            // The id is treated as a path under the OSS access host to form the image address.
            GlideImageUtil.glideToBitmap(imageView.getContext(), Util.getOssAccessHost() + image.getId(), new YCallBack<Bitmap>() {
                @Override
                public void callBack(Bitmap result) {
                    imageView.setImageBitmap(result);
                    setLongclick(imageView, result);
                }
            });
        }

        // A tap anywhere on the image closes the whole viewer dialog.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mBuilder.dismiss();
            }
        });

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        viewGroup.addView(v, lp);
        // Width is forced to the screen width after the page is added to the pager.
        imageView.getLayoutParams().width = AppContext.getScreenWidth();
        imageView.requestLayout();

        return v;
    }

    /**
     * 长按保存
     *
     * @param imageView
     */
    private void setLongclick(View imageView, final Bitmap bitmap) {
        // Binds the bitmap delivered by the load, so a later long press saves that exact bitmap.
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false when the bitmap is missing or recycled leaves the long press
                // unconsumed.
                if (bitmap != null && !bitmap.isRecycled()) {
                    showSaveDialog(bitmap);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so identity comparison is
        // enough.
        return view == object;
    }

    public ImageInfoPagerAdapter(ImageInfoDialogBuilder builder, List<ImageInfo> images) {
        // Copies the caller's list, so later edits to it do not change the pages.
        mList.addAll(images);
        mBuilder = builder;
    }

}
