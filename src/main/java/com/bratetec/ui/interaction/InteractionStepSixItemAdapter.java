/*
 * Builds and fills list rows that show a title and up to three image thumbnails of a CourseImage.
 * createView inflates the row, sizes its three slots and stores a ViewHolder as the view's tag.
 * bindView reads that tag back, so it only fills views made by createView. Each filled slot shows
 * its image and either an upload progress bar or a done icon. It also has a remove button that
 * edits the item's image lists and the outer adapter, and a tap handler that opens an image
 * dialog.
 */
package com.bratetec.ui.interaction;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.tools.CollectionUtil;
import com.bratetec.tools.Util;
import com.bratetec.ui.common.ParentItemAdapter;
import com.bratetec.ui.cropper.tool.ImageInfo;
import com.bratetec.ui.model.CourseImage;
import com.bratetec.ui.widget.dialog.ImageInfoDialogBuilder;
import com.bratetec.ui.widget.image.NetworkImageView;

import java.util.List;

public class InteractionStepSixItemAdapter extends ParentItemAdapter {
    private static final String ACCESS_HOST_NAME = "http://static.example/";

    /**
     * Caches the title and the three slot containers, found once in createView, so bindView does
     * not look them up again on every bind.
     */
    private static class ViewHolder {
        public TextView title;
        public ViewGroup[] imageLayouts;
    }

    public static View createView(ViewGroup parent, CourseImage item) {
        if (item != null) {
            // Parsing runs only when the item reports it is needed; a null item still gets an
            // empty row.
            if (item.isNeedParse()) {
                item.parseImage();
            }
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.layout_item_reaction_image, null);
        ViewHolder holder = new ViewHolder();
        holder.title = (TextView) view.findViewById(R.id.title);
        holder.imageLayouts = new ViewGroup[3];
        holder.imageLayouts[0] = (ViewGroup) view
                .findViewById(R.id.image_layout_1);
        holder.imageLayouts[1] = (ViewGroup) view
                .findViewById(R.id.image_layout_2);
        holder.imageLayouts[2] = (ViewGroup) view
                .findViewById(R.id.image_layout_3);
        // Each slot is a third of the screen wide with a 4:3 shape, so a 1080-pixel-wide screen
        // gives 360 by 270.
        int width = AppContext.getScreenWidth() / 3;
        int height = width * 3 / 4;
        for (ViewGroup imageLayout : holder.imageLayouts) {
            imageLayout.getLayoutParams().width = width;
            imageLayout.getLayoutParams().height = height;
        }
        view.requestLayout();
        view.setTag(holder);
        return view;
    }

    public static void bindView(final int position, View view,
            final CourseImage item, final InteractionStepSixAdapter adapter,
            final InteractionStepSixFragment fragment) {
        // A null item leaves the view as it was; a view without a ViewHolder tag is also left
        // untouched.
        if (item == null) {
            return;
        }
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder != null) {
            holder.title.setText(item.getTitle());
            final List<ImageInfo> images = item.getImages();
            final List<String> imageIds = item.getImageIds();
            // Only three slots exist, so images past the third are not shown. A slot with no image
            // becomes INVISIBLE rather than GONE, which keeps the row's spacing, and it loses its
            // click listener so a reused row cannot open an image it no longer shows.
            for (int i = 0; i < 3; i++) {
                final int index = i;
                final ViewGroup imageLayout = holder.imageLayouts[i];
                if (images == null || i >= images.size()) {
                    if (imageLayout.getVisibility() == View.VISIBLE) {
                        imageLayout.setVisibility(View.INVISIBLE);
                    }
                    imageLayout.setOnClickListener(null);
                    continue;
                }
                ImageInfo info = images.get(i);
                NetworkImageView iv = (NetworkImageView) imageLayout
                        .findViewById(R.id.image);
                View uploadIcon = imageLayout.findViewById(R.id.uploaded);
                ProgressBar progressBar = (ProgressBar) imageLayout
                        .findViewById(R.id.progress);
                // Source order is an in-memory bitmap, then a local URI, then a remote id appended
                // to the OSS access host, and otherwise the default placeholder.
                if (info.getBitmap() != null) {
                    iv.setImageBitmap(info.getBitmap());
                } else if (info.getUri() != null) {
                    iv.setImageURI(info.getUri());
                } else if (!TextUtils.isEmpty(info.getId())) {
                    iv.setUrl(Util.getOssAccessHost() + info.getId());
                } else {
                    iv.setImageResource(R.drawable.reaction_image_default);
                }
                // Max is fixed at 100, so getProgress() is read as a percentage.
                progressBar.setMax(100);
                progressBar.setProgress(info.getProgress());
                // Uploaded images show the done icon and hide the bar; any other state shows the
                // bar and hides the icon.
                if (info.getState() == ImageInfo.ImageState.Uploaded) {
                    if (uploadIcon.getVisibility() != View.VISIBLE) {
                        uploadIcon.setVisibility(View.VISIBLE);
                    }
                    if (progressBar.getVisibility() == View.VISIBLE) {
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    if (uploadIcon.getVisibility() == View.VISIBLE) {
                        uploadIcon.setVisibility(View.GONE);
                    }
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
                View removeBtn = imageLayout.findViewById(R.id.remove_btn);
                removeBtn.setVisibility(View.VISIBLE);
                removeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // images and imageIds lose the same index, so the two lists must stay in
                        // step. index and position are fixed at bind time; notifyDataSetChanged
                        // rebinds the rows so that new listeners get current values. When the last
                        // image goes, the whole row is removed from the outer adapter before the
                        // refresh.
                        images.remove(index);
                        imageIds.remove(index);
                        if (CollectionUtil.isEmpty(images)) {
                            adapter.removeItem(position);
                        }
                        adapter.notifyDataSetChanged();
                        fragment.afterRemoveImage(item);
                    }

                });
                if (imageLayout.getVisibility() != View.VISIBLE) {
                    imageLayout.setVisibility(View.VISIBLE);
                }
                imageLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // item.getImages() is read at click time, and index picks the image the
                        // dialog opens on.
                        ImageInfoDialogBuilder builder = new ImageInfoDialogBuilder(
                                fragment.getActivity(), item.getImages(), index);
                        builder.create().show();
                    }
                });
            }

        }
    }
}
