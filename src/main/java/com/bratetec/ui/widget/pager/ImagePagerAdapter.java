/*
 * Supplies the pages of a swipeable image viewer for an ImageDialogBuilder, one page per URL
 * string. Each page inflates layout_scroll_image_page and hands its URL to a NetworkImageView. A
 * tap dismisses the builder, and a long press offers to save whatever bitmap the view holds at
 * that moment through SaveImageTask.
 */
package com.bratetec.ui.widget.pager;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.ui.widget.dialog.BottomDialogBuilder;
import com.bratetec.ui.widget.dialog.ImageDialogBuilder;
import com.bratetec.ui.widget.image.NetworkImageView;
import com.bratetec.worker.SaveImageTask;

import java.util.List;

public class ImagePagerAdapter extends PagerAdapter {

    private ImageDialogBuilder mBuilder;
    /**
     * Holds the caller's list directly rather than a copy, so its current size is what getCount
     * reports.
     */
    private List<String> mList;

    /**
     * 显示保存图片的Dialog
     *
     * @param bitmap
     */
    private void showSaveDialog(final Bitmap bitmap) {
        // The single entry means any selection triggers the save.
        String[] items = new String[]{"保存"};
        BottomDialogBuilder builder = new BottomDialogBuilder(mBuilder.getActivity());
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                // The bitmap captured at long-press time is saved using the activity's content
                // resolver.
                SaveImageTask task = new SaveImageTask(bitmap, mBuilder.getActivity().getContentResolver());
                task.originalExecute(new Void[0]);
            }
        });
        builder.create().show();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Unlike the info adapter, a failure here is not caught.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, int position) {

        View v = ViewGroup.inflate(mBuilder.getActivity(), R.layout.layout_scroll_image_page, null);
        final NetworkImageView image = (NetworkImageView) v.findViewById(R.id.image);
        // Loading is left to NetworkImageView; the page is returned before the image arrives.
        image.setUrl(mList.get(position));

        image.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mBuilder.dismiss();
            }
        });

        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The bitmap is read at press time, so a press before loading finishes returns
                // false and shows nothing.
                if (image.getBitmap() != null && !image.getBitmap().isRecycled()) {
                    showSaveDialog(image.getBitmap());
                    return true;
                }
                return false;
            }
        });

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        viewGroup.addView(v, lp);
        // Width is set to the screen width only after the page has been added.
        image.getLayoutParams().width = AppContext.getScreenWidth();
        image.requestLayout();

        return v;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public ImagePagerAdapter(ImageDialogBuilder builder, List<String> urls) {
        mList = urls;
        mBuilder = builder;
    }

}
