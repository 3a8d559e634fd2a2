/*
 * Builds a row with a title and up to three fixed-size image slots for one CourseImage. createView
 * parses the item's images first when isNeedParse says so, then sizes each slot to a third of the
 * screen width at a 4:3 ratio. bindView loads the images with Glide, using a local Uri when there
 * is one and otherwise the OSS access host followed by the image id. Tapping a slot opens an image
 * dialog starting at that image, and slots with no image become INVISIBLE so the row keeps its
 * layout.
 */
package com.bratetec.ui.interaction;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.tools.Util;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.cropper.tool.ImageInfo;
import com.bratetec.ui.model.CourseImage;
import com.bratetec.ui.widget.dialog.ImageInfoDialogBuilder;
import com.bratetec.ui.widget.image.NetworkImageView;
import com.drasato.ucan.uteacher.common.utils.glide.GlideImageUtil;

import java.util.List;

public class InteractionImagesItemAdapter {

    public static View createView(ViewGroup parent, CourseImage item) {
        // Parsing has to happen here because bindView reads getImages from the same item right
        // after.
        if (item != null && item.isNeedParse()) {
            item.parseImage();
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_reaction_image, null);
        ViewHolder holder = new ViewHolder();
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.imageLayouts = new ViewGroup[3];
        holder.imageLayouts[0] = (ViewGroup) view.findViewById(R.id.image_layout_1);
        holder.imageLayouts[1] = (ViewGroup) view.findViewById(R.id.image_layout_2);
        holder.imageLayouts[2] = (ViewGroup) view.findViewById(R.id.image_layout_3);

        // Integer division is used. Example: a screen width of 1080 gives slots 360 wide and 270
        // high (360 * 3 / 4).
        int width = AppContext.getScreenWidth() / 3;
        int height = width * 3 / 4;
        for (ViewGroup layout : holder.imageLayouts) {
            // This changes the existing layout params in place; requestLayout below makes the new
            // size take effect.
            layout.getLayoutParams().width = width;
            layout.getLayoutParams().height = height;
        }
        view.requestLayout();
        view.setTag(holder);
        return view;
    }

    public static void bindView(View view, final CourseImage item, final BaseFragment fragment) {
        if (item == null) return;
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) return;

        holder.title.setText(item.getTitle());
        List<ImageInfo> images = item.getImages();
        // The limit of 3 matches the three slots. A fourth image or later is not drawn in the row,
        // but the dialog still gets the whole list.
        for (int i = 0; i < 3; i++) {
            final int index = i;
            ViewGroup layout = holder.imageLayouts[i];
            if (i < images.size()) {
                final ImageInfo image = images.get(i);
                NetworkImageView imageView = (NetworkImageView) layout.findViewById(R.id.image);
                // A local Uri takes priority over the remote id. With neither, the image view is
                // left untouched.
                if (image.getUri() != null) {
                    GlideImageUtil.glideImageNormal(imageView.getContext(), image.getUri(),imageView);
                } else if (!TextUtils.isEmpty(image.getId())) {
                    GlideImageUtil.glideImageNormal(imageView.getContext(), Util.getOssAccessHost() + image.getId(),imageView);
                }
                layout.setVisibility(View.VISIBLE);
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // The dialog gets the full image list and the tapped index, so it opens on
                        // the image that was tapped.
                        ImageInfoDialogBuilder dialogBuilder = new ImageInfoDialogBuilder(fragment.getActivity(), item.getImages(), index);
                        dialogBuilder.create().show();
                    }
                });
            } else {
                //最多放3张图片
                //站位
                layout.setVisibility(View.INVISIBLE);
            }
        }
    }

    private static class ViewHolder {
        public TextView title;
        public ViewGroup[] imageLayouts;
    }

}
