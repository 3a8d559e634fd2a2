/*
 * Step six of an interaction editing flow: the user writes a remark of up to 500 characters,
 * attaches images from the camera or gallery, and submits both with the shared interaction detail
 * from InteractionHelper. Images picked in onActivityResult go into the adapter together with the
 * upload dialog builder, which also tracks how many more images may be added. The public
 * onImageSaved methods upload one image through the OSS service and move it from Uploading to
 * Uploaded, or back to Pending on failure. The static fields in CameraUtil carry the remark, photo
 * path and image list across activity recreation: onSaveInstanceState stores the list, onCreate
 * takes it, fetchData consumes it, and onResume clears anything left over.
 */
package com.bratetec.ui.interaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.bratetec.R;
import com.bratetec.aliyun.OssService;
import com.bratetec.aliyun.UICallback;
import com.bratetec.aliyun.UIDispatcher;
import com.bratetec.aliyun.UIProgressCallback;
import com.bratetec.primary.AppContext;
import com.bratetec.primary.Log;
import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.ResponseMessage;
import com.bratetec.protocol.model.ReactionImage;
import com.bratetec.protocol.request.RemarkPostRequest;
import com.bratetec.tools.CameraUtil;
import com.bratetec.tools.Constants;
import com.bratetec.tools.CollectionUtil;
import com.bratetec.tools.FileUtil;
import com.bratetec.tools.SaveReport;
import com.bratetec.tools.Toaster;
import com.bratetec.tools.Util;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.cropper.tool.ImageInfo;
import com.bratetec.ui.fresco.ImagesSelectorActivity;
import com.bratetec.ui.listener.IBeforePerform;
import com.bratetec.ui.model.CourseImage;
import com.bratetec.ui.widget.dialog.UploadDialogBuilder;
import com.drasato.ucan.uteacher.common.utils.DialogUtils;
import com.drasato.ucan.uteacher.pref.InteractionPref;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the action bar's right button, both dialog buttons and the footer
 * finish button, and onClick routes each one by its view id.
 */
public class InteractionStepSixFragment extends BaseFragment{

    private ListView mListView;
    private TextView mCurrentStep;
    private TextView mCurrentProgress;
    private ProgressBar mProgressBar;
    private TextView mCharCount;
    private EditText mSupplement;
    private TextView mFinishBtn;

    /**
     * Created lazily by getUploadDialogBuilder, so it stays null until first needed, which is why
     * takePhoto, startGallery and afterRemoveImage check it before use.
     */
    private UploadDialogBuilder mUploadDialogBuilder;

    private InteractionStepSixAdapter mAdapter;
    private OssService mOssService;
    /**
     * Bound to the main looper, so every upload and progress callback built with it runs its
     * Runnables where adapter and view updates are allowed.
     */
    private UIDispatcher mUIDispatcher;

    /**
     * Replaced as a whole by each gallery result and never appended to.
     */
    private ArrayList<String> mImageSelected = new ArrayList<>();
    /**
     * Set only by restoreFromOrientation and cleared by fetchData after one use, so the recovered
     * list is applied at most once.
     */
    private boolean mIsRecovered;
    private List<CourseImage> mRecoveredList;

    @Override
    protected void systemConfig() {
        cameraPermission();

        // Panning instead of resizing keeps the list layout at full height while the keyboard is
        // open over the remark field.
        getHolderActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreFromOrientation();
    }

    /**
     * Takes ownership of the list stashed by onSaveInstanceState and nulls the static field, so a
     * later fresh creation cannot pick up the same images again.
     */
    private void restoreFromOrientation() {

        if (!CollectionUtil.isEmpty(CameraUtil.sCourseImages)) {

            mRecoveredList = CameraUtil.sCourseImages;
            mIsRecovered = true;

            CameraUtil.sCourseImages = null;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The CourseImage list is not written into the Bundle, so it is kept in a static field; if
        // the fragment resumes without being recreated, onResume throws it away.
        CameraUtil.sCourseImages = mAdapter.getList();
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onInitData(Bundle savedInstanceStatae) {
        mUIDispatcher = new UIDispatcher(Looper.getMainLooper());
        // One storage client per fragment, with endpoint and bucket read from Util; both
        // onImageSaved overloads upload through it.
        mOssService = initOSS(Util.getOssEndPoint(), Util.getOssBucketName());
        mAdapter = new InteractionStepSixAdapter(this);
        fetchConstant();
    }

    private OssService initOSS(String endpoint, String bucket) {
        // Builds a plain key/secret provider from the values Util supplies each time this is
        // called.
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(Util.getOssAppId(), Util.getOssSecret());

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，默认15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，默认15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求书，默认5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，默认2次

        OSS oss = new OSSClient(AppContext.getContext(), endpoint, credentialProvider, conf);

        return new OssService(oss, bucket);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_reaction_step_six;
    }

    @Override
    protected void onInitView(View parentView) {

        // The right button reaches onClick with id right_layout and opens the image choice dialog.
        // The left button skips onClick and goes straight to showBackDialog.
        mActionbar.setTitle(R.string.reaction_step_six);
        mActionbar.setRightText(R.string.add_image);
        mActionbar.setRightOnClickListener(this);
        mActionbar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showBackDialog();
            }
        });

        mListView = (ListView) parentView.findViewById(R.id.list);

        // This has to run before setAdapter below, because before API 19 ListView refuses a header
        // added after its adapter is set.
        addHeaderView(parentView);

        View stepFooter = parentView.findViewById(R.id.footer);
        onInitFooter(stepFooter);

        mListView.setAdapter(mAdapter);
    }

    private void addHeaderView(View root) {
        // Inflated without a parent, so the ListView supplies the header's layout params when it
        // is added.
        View stepHeader = View.inflate(getHolderActivity(), R.layout.header_reaction_step_six, null);
        mListView.addHeaderView(stepHeader);
        onInitHeader(stepHeader);
    }

    protected void onInitHeader(View stepHeader) {
        mCurrentStep = (TextView) stepHeader.findViewById(R.id.current_step);
        mCurrentProgress = (TextView)stepHeader.findViewById(R.id.current_progress);
        mProgressBar = (ProgressBar) stepHeader.findViewById(R.id.progress);
        mCharCount = (TextView) stepHeader.findViewById(R.id.char_count);
        mSupplement = (EditText) stepHeader.findViewById(R.id.supplement);

        mSupplement.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Stops the ListView from taking over vertical drags, so the multi-line remark
                // field can scroll its own text. Returning false still lets the EditText handle
                // the touch for focus and cursor.
                v.getParent().requestDisallowInterceptTouchEvent(true);

                return false;
            }

        });

        mSupplement.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String text = editable.toString();

                // Calling setText here fires afterTextChanged again, but that second pass sees
                // exactly 500 characters and skips this branch, so it does not loop. Pasting up to
                // 520 characters cuts the text to 500, puts the caret at the end, and shows 0
                // remaining.
                if (text.length() > 500) {
                    text = text.substring(0, 500);
                    mSupplement.setText(text);
                    mSupplement.setSelection(text.length());
                }
                // Remaining count: 480 typed characters show 20.
                mCharCount.setText(AppContext.getString(R.string.char_count, 500 - text.length()));
            }
        });

        updateHeader();
    }

    private void updateHeader() {
        mCurrentStep.setText(AppContext.getString(R.string.current_step_6));
        // The percent label shows the raw completeProgress value, while the bar below scales that
        // same value against completeMax.
        mCurrentProgress.setText(AppContext.getString(R.string.percent, InteractionHelper.getInteractionDetail().getCompleteProgress()));
        mProgressBar.setMax(InteractionHelper.getInteractionDetail().getCompleteMax());
        mProgressBar.setProgress(InteractionHelper.getInteractionDetail().getCompleteProgress());
    }

    protected void onInitFooter(View stepFooter) {
        mFinishBtn = (TextView) stepFooter.findViewById(R.id.finish);
        mFinishBtn.setOnClickListener(this);
    }

    /**
     * Called from onResume, so the header and list are refreshed each time the fragment comes
     * back, for example after the camera or gallery returns.
     */
    @Override
    public void onUpdate() {
        updateHeader();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This instance came back without being recreated, so any list stashed on save is stale.
        CameraUtil.sCourseImages = null;
        onUpdate();
    }

    @Override
    protected void fetchData() {

        // Recovery path: the remark saved by takePhoto takes priority, and the detail's stored
        // remark is used only when none was saved.
        if (mIsRecovered) {

            if (TextUtils.isEmpty(CameraUtil.sCourseRemark)) {
                mSupplement.setText(InteractionHelper.getInteractionDetail().getRemark());
            } else {
                mSupplement.setText(CameraUtil.sCourseRemark);
            }

            if (!CollectionUtil.isEmpty(mRecoveredList)) {

                for (CourseImage image : mRecoveredList) {
                    // Each restored image is re-checked and passed to the dialog builder's count,
                    // so the allowed-image limit includes the restored images.
                    image.checkList();
                    getUploadDialogBuilder().setImageCount(image);
                }

                mAdapter.addItem(mRecoveredList);
            }

            // Both are reset so that later fetches take the normal branch and reload from the
            // shared detail.
            mIsRecovered = false;
            mRecoveredList = null;
        } else {

            mSupplement.setText(InteractionHelper.getInteractionDetail().getRemark());
            // Clearing first keeps repeated fetches from adding the same detail images twice.
            mAdapter.clearItem();

            if (InteractionHelper.getInteractionDetail().hasImages()) {

                List<CourseImage> courseImages = InteractionHelper.getInteractionDetail().getCourseImages();
                if (!CollectionUtil.isEmpty(courseImages)) {

                    for (CourseImage image : courseImages) {
                        // The same count call that afterRemoveImage makes after a removal, applied
                        // here to each image loaded from the detail.
                        getUploadDialogBuilder().setImageCount(image);
                    }

                    mAdapter.addItem(courseImages);
                }

            }
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected boolean isNeedFetch() {
        // Always true, so fetchData runs for this step without exception.
        return true;
    }

    @Override
    public void onClick(View v) {
        // take_photo and choose_image are the dialog buttons wired to this fragment in
        // getUploadDialogBuilder. finish is the footer button set up in onInitFooter.
        switch (v.getId()) {
            case R.id.right_layout:
                showChoiceDialog();
                break;
            case R.id.take_photo:
                takePhoto();
                break;
            case R.id.choose_image:
                startGallery();
                break;
            case R.id.finish:
                complete();
                break;
        }
    }

    private  void takePhoto() {
        // The remark is saved before the camera opens, so fetchData's recovery branch can restore
        // it if the activity is recreated in the meantime.
        CameraUtil.sCourseRemark = mSupplement.getText().toString();

        File imageFile = CameraUtil.takePhoto(getHolderActivity());

        if (imageFile != null) {
            // onActivityResult reads this static path for REQUEST_TAKE_PHOTO instead of reading
            // anything from the result intent.
            CameraUtil.sImagePath = imageFile.getAbsolutePath();
            SaveReport.infoLog("take_photo, sImagePath", CameraUtil.sImagePath);
        } else {
            SaveReport.infoLog("take_photo, sImagePath", "is null");
        }

        if (mUploadDialogBuilder != null) {
            mUploadDialogBuilder.dismiss();
            // The dialog's current type is recorded next to the path only when the dialog exists.
            CameraUtil.sImageType = mUploadDialogBuilder.getType();
        }
    }

    private void startGallery() {

        Intent intent = new Intent(getHolderActivity(), ImagesSelectorActivity.class);
        // Limit selection to the number of images still allowed
        intent.putExtra("selector_max_image_number", mUploadDialogBuilder.getImageCountAllowed());
        // Exclude image whose size is less than 20KB.
        intent.putExtra("selector_min_image_size", 20000);
        // Hide camera
        intent.putExtra("selector_show_camera", false);
        // The request code must match the case handled in onActivityResult.
        startActivityForResult(intent, Constants.REQUEST_CODE_CHOOSE_IMAGE);

        if (mUploadDialogBuilder != null) {
            mUploadDialogBuilder.dismiss();
        }
    }

    private void onImagesSelected(Intent intent) {
        // Paths chosen in the selector, returned under the same key namespace as the extras sent
        // in startGallery.
        mImageSelected = intent.getStringArrayListExtra("selector_results");
        uploadImage(mImageSelected);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled camera or selector, is ignored.
        // Unknown request codes fall through without action.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case CameraUtil.REQUEST_TAKE_PHOTO:
                    uploadImage(CameraUtil.sImagePath);
                    break;
                case Constants.REQUEST_CODE_CHOOSE_IMAGE:
                    onImagesSelected(data);
                    break;
            }
        }
    }

    /**
     * Adds one photo path to the adapter, re-attaching the adapter to the list both before and
     * after if it is missing. An empty or null path shows the save-failed toast instead. A path
     * whose file does not exist is still added; its existence is only logged.
     */
    private void uploadImage(String imagePath) {

        if (mListView.getAdapter() == null) {
            SaveReport.infoLog("mListView.getAdapter()", "is null");
            mListView.setAdapter(mAdapter);
        }

        File imageFile = TextUtils.isEmpty(imagePath) ? null : new File(imagePath);
        SaveReport.infoLog("imagePath", imagePath);
        if (imageFile == null) {
            SaveReport.infoLog("imageFile", "is null");
        } else {
            SaveReport.infoLog("imageFile", imageFile.getAbsolutePath() + ", " + (imageFile.exists() ? "exist" : "not exist"));
        }

        if (imageFile != null) {
            mAdapter.addItem(imagePath, getUploadDialogBuilder());
        } else {
            Toaster.toastShort(R.string.image_save_failed);
        }

        if (mListView.getAdapter() == null) {
            SaveReport.infoLog("mListView.getAdapter()", "still null");
            mListView.setAdapter(mAdapter);
        }

    }

    /**
     * Gallery variant: hands the whole path list to the adapter in one call. The list overload of
     * getPutCallback calls this again after each successful upload.
     */
    private void uploadImage(List<String> list) {
        mAdapter.addItem(list, getUploadDialogBuilder());
    }

    /**
     * Marks the image Uploading before the asynchronous put. Its callback later sets Uploaded or
     * Pending, and the progress callback updates the percentage shown in the list. A null image is
     * ignored.
     */
    public void onImageSaved(final ImageInfo image) {
        if (image != null) {

            image.setState(ImageInfo.ImageState.Uploading);

            if (image.getUri() != null) {
                Log.i(TAG, "image path = " + image.getUri().getPath());
            }

            mOssService.asyncPutImage(image, getPutCallback(image), new ProgressCallbackFactory<PutObjectRequest>().get(image));
        }
    }

    /**
     * Same as the single-image overload, but uses the list-aware callback, which deletes the local
     * file on either outcome and passes the list back to the adapter on success.
     */
    public void onImageSaved(final ImageInfo image, final List<String> list) {
        if (image != null) {

            image.setState(ImageInfo.ImageState.Uploading);

            if (image.getUri() != null) {
                Log.i(TAG, "image path = " + image.getUri().getPath());
            }

            mOssService.asyncPutImage(image, getPutCallback(image, list), new ProgressCallbackFactory<PutObjectRequest>().get(image));
        }
    }

    public UICallback<PutObjectRequest, PutObjectResult> getPutCallback(final ImageInfo image) {
        return new UICallback<PutObjectRequest, PutObjectResult>(mUIDispatcher) {
            @Override
            public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {

                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());

                // The state change and list refresh are wrapped in a success Runnable handed to
                // the UICallback, which is built on the main-looper dispatcher, so the adapter is
                // not touched from the upload thread.
                addCallback(new Runnable() {
                    @Override
                    public void run() {
                        image.setState(ImageInfo.ImageState.Uploaded);
                        mAdapter.notifyDataSetChanged();
                    }
                }, null);

                super.onSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {

                // When both exceptions are present, the service exception's text replaces the
                // client one, because it is assigned last.
                String info = "";

                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                    info = clientException.toString();
                }

                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());

                    info = serviceException.toString();
                }

                // Copied into a final local so the anonymous Runnable below can capture it.
                final String outputInfo = new String(info);

                addCallback(null, new Runnable() {
                    @Override
                    public void run() {

                        // Returning to Pending marks the image as not uploaded in the list.
                        image.setState(ImageInfo.ImageState.Pending);
                        mAdapter.notifyDataSetChanged();

                        Log.i(TAG, outputInfo);
                    }
                });
            }
        };
    }

    public UICallback<PutObjectRequest, PutObjectResult> getPutCallback(final ImageInfo image, final List<String> list) {
        return new UICallback<PutObjectRequest, PutObjectResult>(mUIDispatcher) {
            @Override
            public void onSuccess(final PutObjectRequest request, final PutObjectResult result) {

                // The local file is deleted as soon as the upload succeeds, before the UI Runnable
                // runs.
                FileUtil.deleteFile(image.getPath());

                Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());

                addCallback(new Runnable() {
                    @Override
                    public void run() {
                        image.setState(ImageInfo.ImageState.Uploaded);
                        mAdapter.notifyDataSetChanged();

                        // Passes the same path list back to the adapter once this image has
                        // uploaded.
                        uploadImage(list);
                    }
                }, null);

                super.onSuccess(request, result);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {

                // On failure the local file is also removed before the image is set back to
                // Pending.
                FileUtil.deleteFile(image.getPath());

                String info = "";

                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                    info = clientException.toString();
                }

                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());

                    info = serviceException.toString();
                }

                final String outputInfo = new String(info);

                addCallback(null, new Runnable() {
                    @Override
                    public void run() {

                        image.setState(ImageInfo.ImageState.Pending);
                        mAdapter.notifyDataSetChanged();

                        Log.i(TAG, outputInfo);
                    }
                });
            }
        };
    }

    /**
     * Called with a removed image so the dialog builder can update its count. If the dialog has
     * never been created, nothing happens.
     */
    public void afterRemoveImage(CourseImage item) {

        if (mUploadDialogBuilder != null) {
            mUploadDialogBuilder.setImageCount(item);
        }
    }

    /**
     * Lazily builds the dialog builder once and registers this fragment for its take-photo and
     * choose-image buttons, which then arrive in onClick.
     */
    private UploadDialogBuilder getUploadDialogBuilder() {
        if (mUploadDialogBuilder == null) {
            mUploadDialogBuilder = new UploadDialogBuilder(getHolderActivity());
            mUploadDialogBuilder.setTakePhotoButton(this)
                    .setChooseImageButton(this);
        }
        return mUploadDialogBuilder;
    }

    private void showChoiceDialog() {
        getUploadDialogBuilder().create().show();
    }

    /**
     * Copies the adapter's first getCount entries into the result; CourseImage is assignable to
     * ReactionImage. The parse loop afterwards changes those same objects in place, so the
     * returned list already holds the parsed images.
     */
    private List<ReactionImage> convertImages() {
        List<ReactionImage> dataList = new ArrayList<>(mAdapter.getCount());

        List<CourseImage> courseImages = mAdapter.getList();

        for (int i = 0; i < mAdapter.getCount(); i++) {
            dataList.add(courseImages.get(i));
        }

        if (courseImages != null) {
            for (int i = 0; i < courseImages.size(); i++) {
                if (courseImages.get(i) != null && courseImages.get(i).isNeedParse()) {
                    courseImages.get(i).parseImage();
                }
            }
        }

        return dataList;
    }

    /**
     * Writes the trimmed remark and the images into the shared detail, using null images when the
     * list is empty, and then posts the whole detail. The before-perform hook disables the button
     * while the request is in flight, and either outcome makes it clickable again.
     */
    private void complete() {

        InteractionHelper.getInteractionDetail().setRemark(mSupplement.getText().toString().trim());

        if (mAdapter.isEmpty()) {
            InteractionHelper.getInteractionDetail().setImages(null);
        } else {

            InteractionHelper.getInteractionDetail().setImages(convertImages());
        }

        RemarkPostRequest request = new RemarkPostRequest(getLoaderManager(), mGeneratedLoaderId, new AbstractCallbacks<String>() {
            @Override
            protected void onSuccess(String response) {

                // Marks index 5 as done; showBackDialog reads that same index, so after this
                // succeeds, leaving no longer asks for confirmation.
                InteractionHelper.getInteractionDetail().complete(5, 1);

                // The updated detail is saved to preferences before the screen closes.
                InteractionPref.save(InteractionHelper.getInteractionDetail());

                // Navigation is posted so it runs after this callback returns instead of inside
                // it.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        getHolderActivity().onBackPressed();
                    }
                });

                mFinishBtn.setText(AppContext.getString(R.string.finish));
                mFinishBtn.setClickable(true);
            }

            @Override
            protected void onFail(ApiResponse<String> response) {
                ResponseMessage.show(response);
                // On failure the button text changes to a retry prompt, and the server message is
                // shown by ResponseMessage.
                mFinishBtn.setText(AppContext.getString(R.string.failed_recommit));
                mFinishBtn.setClickable(true);
            }
        });

        try {
            request.setBeforePerform(new IBeforePerform() {
                @Override
                public void before() {
                    mFinishBtn.setClickable(false);
                    mFinishBtn.setText(AppContext.getString(R.string.commiting));
                }
            });
            request.perform(InteractionHelper.getInteractionDetail());
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected boolean onBackPressed() {
        showBackDialog();
        return true;
    }

    public void showBackDialog() {
        // A value of 0 at index 5 means this step has not been submitted yet, so the user must
        // confirm giving up the edits. Cancel simply closes the dialog.
        if (InteractionHelper.getInteractionDetail().getComplete(5) == 0) {
            DialogUtils.twoBtnDialog(getHolderActivity(), "",
                    AppContext.getString(R.string.give_up_edit),
                    AppContext.getString(R.string.give_up),
                    AppContext.getString(R.string.cancel),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getHolderActivity().onBackPressed();
                        }
                    });
        } else {
            getHolderActivity().onBackPressed();
        }
    }

    /**
     * Generic over the request type, so one progress callback shape serves any request; here it is
     * used only with PutObjectRequest.
     */
    private class ProgressCallbackFactory<T> {
        public UIProgressCallback<T> get(final ImageInfo image) {
            return new UIProgressCallback<T>(mUIDispatcher) {
                @Override
                public void onProgress(final T request, long currentSize, long totalSize) {
                    // Multiplying before dividing in long arithmetic keeps precision: 512 of 2048
                    // bytes gives 51200 / 2048 = 25. Integer division truncates, so 1023 of 1024
                    // bytes shows 99.
                    final int progress = (int) (100 * currentSize / totalSize);

                    addCallback(new Runnable() {
                        @Override
                        public void run() {
                            image.setProgress(progress);
                            mAdapter.notifyDataSetChanged();

                            Log.i(TAG, "Image upload progress: " + String.valueOf(progress) + "%");
                        }
                    });

                    super.onProgress(request, currentSize, totalSize);
                }
            };
        }
    }
}
