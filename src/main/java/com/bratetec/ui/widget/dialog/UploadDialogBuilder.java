/*
 * Builds an upload dialog where the user picks one of four image categories (pre-test, post-test,
 * course note, other) and then takes a photo or chooses an image. The four category views act as
 * one exclusive selection, and the choice is kept in mImageType, where 0 means nothing is picked.
 * setImageCount records how many images a category holds against
 * CourseImage.COURSE_MAX_IMAGE_COUNT, disabling a full category and dropping the selection if it
 * was chosen. getImageCountAllowed reports the room left for the current choice, and the two
 * action buttons forward to the caller's listeners only while a category is selected.
 */
package com.bratetec.ui.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.primary.BaseDialog;
import com.bratetec.tools.Constants;
import com.bratetec.tools.Toaster;
import com.bratetec.ui.model.CourseImage;

public class UploadDialogBuilder {

    /**
     * Per-category image counts. They are written only by setImageCount and read by
     * getImageCountAllowed, and they start at 0, so a category that was never reported counts as
     * empty.
     */
    private int mCourseNoteCount;
    private int mPreTestCount;
    private int mPostTestCount;
    private int mOtherCount;

    /**
     * Holds the value of the selected Constants.ImageType, or 0 while no category is selected. It
     * starts at 0, so the action buttons refuse to act until the user picks a category.
     */
    private int mImageType;

    protected final BaseDialog mDialog;

    protected ViewGroup mRoot;
    private TextView mPreTest;
    private TextView mPostTest;
    private TextView mCourseNote;
    private TextView mOther;

    private boolean mIsPreTestFull;
    private boolean mIsPostTestFull;
    private boolean nIsCourseNoteFull;
    private boolean mIsOtherFull;

    private TextView mTakePhoto;
    private TextView mChooseImage;

    public UploadDialogBuilder(Context context) {
        mDialog = new BaseDialog(context, getStyleResource());
        View panel = LayoutInflater.from(context).inflate(getLayoutResource(), null);
        mDialog.setContentView(panel);

        mRoot = (ViewGroup) mDialog.findViewById(R.id.page_root);

        mPreTest = (TextView) mDialog.findViewById(R.id.pre_test);
        mPostTest = (TextView) mDialog.findViewById(R.id.post_test);
        mCourseNote = (TextView) mDialog.findViewById(R.id.course_note);
        mOther = (TextView) mDialog.findViewById(R.id.other);
        // Each of the four listeners selects its own view and clears the other three, so at most
        // one category is selected at a time. A full category is disabled and gets no taps, so it
        // cannot be selected again.
        mPreTest.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mImageType = Constants.ImageType.PreTest.getValue();
                mPreTest.setSelected(true);
                mPostTest.setSelected(false);
                mCourseNote.setSelected(false);
                mOther.setSelected(false);
            }
        });
        mPostTest.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mImageType = Constants.ImageType.PostTest.getValue();
                mPreTest.setSelected(false);
                mPostTest.setSelected(true);
                mCourseNote.setSelected(false);
                mOther.setSelected(false);
            }
        });
        mCourseNote.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mImageType = Constants.ImageType.CourseNote.getValue();
                mPreTest.setSelected(false);
                mPostTest.setSelected(false);
                mCourseNote.setSelected(true);
                mOther.setSelected(false);
            }
        });
        mOther.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mImageType = Constants.ImageType.Other.getValue();
                mPreTest.setSelected(false);
                mPostTest.setSelected(false);
                mCourseNote.setSelected(false);
                mOther.setSelected(true);
            }
        });

        mTakePhoto = (TextView) mDialog.findViewById(R.id.take_photo);
        mChooseImage = (TextView) mDialog.findViewById(R.id.choose_image);
    }

    protected int getStyleResource() {
        return R.style.dialogBuilder;
    }

    protected int getLayoutResource() {
        return R.layout.dialog_upload;
    }

    /**
     * Returns 0 when no category is selected or the selection was dropped because its category
     * filled up.
     */
    public int getType() {
        return mImageType;
    }

    /**
     * Returns the room left in the selected category, clamped at zero. With a limit of 9 and 7
     * stored images it returns 2, and with 11 stored it returns 0 rather than -2. Cases 1 to 4
     * pair with the pre-test, post-test, course note and other counts. With nothing selected, or
     * any other value, no case runs and the result is 0.
     */
    public int getImageCountAllowed() {
        int count = 0;
        switch (mImageType) {
            case 1:
                count = Math.max(CourseImage.COURSE_MAX_IMAGE_COUNT - mPreTestCount, 0);
                break;
            case 2:
                count = Math.max(CourseImage.COURSE_MAX_IMAGE_COUNT - mPostTestCount, 0);
                break;
            case 3:
                count = Math.max(CourseImage.COURSE_MAX_IMAGE_COUNT - mCourseNoteCount, 0);
                break;
            case 4:
                count = Math.max(CourseImage.COURSE_MAX_IMAGE_COUNT - mOtherCount, 0);
                break;
        }
        return count;
    }

    /**
     * Stores the reported count in the slot for its type, then disables or re-enables that
     * category. A type outside 1 to 4 stores nothing and changes no view. Re-enabling a category
     * does not restore a selection that was dropped earlier.
     */
    public void setImageCount(CourseImage courseImage) {
        int type = courseImage.getTypeName();
        int count = courseImage.getImageCount();
        switch (type) {
            case 1:
                mPreTestCount = courseImage.getImageCount();
                break;
            case 2:
                mPostTestCount = courseImage.getImageCount();
                break;
            case 3:
                mCourseNoteCount = courseImage.getImageCount();
                break;
            case 4:
                mOtherCount = courseImage.getImageCount();
                break;
        }

        // Reaching the limit exactly already counts as full, so no more uploads are offered for
        // that category.
        if (count >= CourseImage.COURSE_MAX_IMAGE_COUNT) {
            setTypeFull(type);
        } else {
            setTypeEnable(type);
        }
    }

    private void setTypeFull(int type) {
        switch (type) {
            case 1:
                setPreTestFull(true);
                break;
            case 2:
                setPostTestFull(true);
                break;
            case 3:
                setCourseNoteFull(true);
                break;
            case 4:
                setOtherFull(true);
                break;
        }
    }

    private void setTypeEnable(int type) {
        switch (type) {
            case 1:
                setPreTestFull(false);
                break;
            case 2:
                setPostTestFull(false);
                break;
            case 3:
                setCourseNoteFull(false);
                break;
            case 4:
                setOtherFull(false);
                break;
        }
    }

    /**
     * The view stays enabled only while the category has room. If the category fills while it is
     * selected, the selection is cleared and mImageType is reset to 0, so the buttons stop
     * forwarding until another category is chosen. The other three setters apply the same rule to
     * their own category.
     */
    private void setPreTestFull(boolean isPreTestFull) {
        mIsPreTestFull = isPreTestFull;
        mPreTest.setEnabled(!mIsPreTestFull);
        if (mIsPreTestFull && mPreTest.isSelected()) {
            mImageType = 0;
            mPreTest.setSelected(false);
        }
    }

    private void setPostTestFull(boolean isPostTestFull) {
        mIsPostTestFull = isPostTestFull;
        mPostTest.setEnabled(!mIsPostTestFull);
        if (mIsPostTestFull && mPostTest.isSelected()) {
            mImageType = 0;
            mPostTest.setSelected(false);
        }
    }

    private void setCourseNoteFull(boolean isCourseNoteFull) {
        nIsCourseNoteFull = isCourseNoteFull;
        mCourseNote.setEnabled(!nIsCourseNoteFull);
        if (nIsCourseNoteFull && mCourseNote.isSelected()) {
            mImageType = 0;
            mCourseNote.setSelected(false);
        }
    }

    private void setOtherFull(boolean isOtherFull) {
        mIsOtherFull = isOtherFull;
        mOther.setEnabled(!mIsOtherFull);
        if (mIsOtherFull && mOther.isSelected()) {
            mImageType = 0;
            mOther.setSelected(false);
        }
    }

    /**
     * The wrapper reads mImageType at click time, so a category picked after this call still
     * counts. With no category selected, it shows a short toast and does not call the caller's
     * listener. Returns this so calls can be chained.
     */
    public UploadDialogBuilder setTakePhotoButton(final View.OnClickListener outListener) {
        mTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mImageType == 0) {
                    Toaster.toastShort(R.string.image_type_empty);
                } else {
                    outListener.onClick(v);
                }
            }
        });

        return this;
    }

    /**
     * Applies the same guard as the take-photo button to choosing an existing image.
     */
    public UploadDialogBuilder setChooseImageButton(final View.OnClickListener outListener) {
        mChooseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mImageType == 0) {
                    Toaster.toastShort(R.string.image_type_empty);
                } else {
                    outListener.onClick(v);
                }
            }
        });

        return this;
    }

    /**
     * The dialog is returned as its style and layout size it, with no width adjustment.
     */
    public BaseDialog create() {
        return mDialog;
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
