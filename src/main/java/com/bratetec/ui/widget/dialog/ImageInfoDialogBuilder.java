/*
 * Works like the URL image dialog but pages over ImageInfo items. The constructor builds the
 * styled dialog, inflates dialog_image, binds an ImageInfoPagerAdapter that holds this builder,
 * and opens at the given position. The adapter is kept in a field. create() widens the pager to
 * the screen width and returns the single dialog instance.
 */
package com.bratetec.ui.widget.dialog;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.primary.BaseDialog;
import com.bratetec.ui.cropper.tool.ImageInfo;
import com.bratetec.ui.widget.pager.ImageInfoPagerAdapter;

import java.util.List;

public class ImageInfoDialogBuilder {

    private final BaseDialog mDialog;
    private Activity mActivity;
    private ViewPager mImagePager;
    private ImageInfoPagerAdapter imageInfoPagerAdapter;

    public ImageInfoDialogBuilder(Activity activity, List<ImageInfo> imageInfos, int position) {
        mDialog = new BaseDialog(activity, getStyleResource());

        View layoutView = LayoutInflater.from(activity).inflate(getLayoutResource(), null);
        mDialog.setContentView(layoutView);

        mActivity = activity;
        mImagePager = (ViewPager) mDialog.findViewById(R.id.image_pager);
        // The adapter receives this builder, which gives it getActivity() and dismiss().
        imageInfoPagerAdapter = new ImageInfoPagerAdapter(this, imageInfos);
        mImagePager.setAdapter(imageInfoPagerAdapter);
        // Set after the adapter so the index is checked against imageInfos; ViewPager clamps
        // out-of-range values.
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
     * Nothing is rebuilt here; every call returns the dialog made in the constructor.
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
