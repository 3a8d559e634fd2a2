/*
 * Shows a list of image URLs in a full-width ViewPager inside a styled dialog, opened at a chosen
 * page. The constructor builds the dialog, inflates the layout and binds an ImagePagerAdapter. The
 * adapter receives this builder, which gives it access to getActivity() and dismiss(). create()
 * only widens the pager and returns the already-built dialog; showing it is left to the caller.
 */
package com.bratetec.ui.widget.dialog;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.primary.BaseDialog;
import com.bratetec.ui.widget.pager.ImagePagerAdapter;

import java.util.List;

public class ImageDialogBuilder {

    private final BaseDialog mDialog;
    private Activity mActivity;
    private ViewPager mImagePager;

    public ImageDialogBuilder(Activity activity, List<String> urls, int position) {
        mDialog = new BaseDialog(activity, getStyleResource());

        View layoutView = LayoutInflater.from(activity).inflate(getLayoutResource(), null);
        mDialog.setContentView(layoutView);

        mActivity = activity;
        // The lookup goes through the dialog, so dialog_image must contain the image_pager id.
        mImagePager = (ViewPager) mDialog.findViewById(R.id.image_pager);
        mImagePager.setAdapter(new ImagePagerAdapter(this, urls));
        // ViewPager clamps the index to the adapter's range, so a position past the last URL opens
        // the last page.
        mImagePager.setCurrentItem(position);
    }

    public Activity getActivity() {
        return mActivity;
    }

    protected int getStyleResource() {
        return R.style.dialogBuilder;
    }

    protected int getLayoutResource() {
        return R.layout.dialog_image;
    }

    /**
     * The width is reset to the current screen width on each call, and every call returns the same
     * dialog instance.
     */
    public BaseDialog create() {
        mImagePager.getLayoutParams().width = AppContext.getScreenWidth();
        mImagePager.requestLayout();

        return mDialog;
    }

    public void dismiss() {
        mDialog.dismiss();
    }


}
