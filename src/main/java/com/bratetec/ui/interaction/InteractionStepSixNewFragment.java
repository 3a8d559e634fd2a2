/*
 * Lets the user write a remark of up to 500 characters and attach typed groups of photos for the
 * current interaction record, then posts both when the finish button is pressed. Photos come from
 * the camera or a gallery picker chosen in the upload dialog. Each photo is compressed into the
 * app image directory, shown in a grid cell picked by its type, and uploaded to OSS under a random
 * UUID key while its ImageInfo tracks progress and state. courseImages is the shared model: group
 * i is drawn in holders.get(i). collectionData copies the remark and the groups into
 * InteractionHelper's detail for the submit request and for the LastEditor draft saved in onStop.
 */
package com.bratetec.ui.interaction;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.syranor.flora.Flora;
import com.syranor.flora.callback.Callback;
import com.bratetec.R;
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
import com.bratetec.tools.Util;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.cropper.tool.ImageInfo;
import com.bratetec.ui.fresco.ImagesSelectorActivity;
import com.bratetec.ui.listener.IBeforePerform;
import com.bratetec.ui.model.CourseImage;
import com.bratetec.ui.widget.dialog.ImageInfoDialogBuilder;
import com.bratetec.ui.widget.dialog.UploadDialogBuilder;
import com.drasato.ucan.uteacher.common.utils.DialogUtils;
import com.drasato.ucan.uteacher.common.utils.LastEditor;
import com.drasato.ucan.uteacher.common.utils.Tuple.Two;
import com.drasato.ucan.uteacher.common.utils.glide.GlideImageUtil;
import com.drasato.ucan.uteacher.pref.InteractionPref;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 互动记录提交互动资源
 */
public class InteractionStepSixNewFragment extends BaseFragment {
    private EditText mSupplement;
    private TextView mCharCount;
    private TextView mCurrentStep;
    private TextView mCurrentProgress;
    private ProgressBar mProgressBar;
    private TextView mFinishBtn;

    /**
     * One holder per row, built in ids order, so holders.get(i) is always the row that draws
     * courseImages.get(i).
     */
    List<ViewHolder> holders = new ArrayList<>();
    /**
     * Four row layouts, so the grid can draw at most four image groups.
     */
    int[] ids = {R.id.images1, R.id.images2, R.id.images3, R.id.images4};
    private UploadDialogBuilder mUploadDialogBuilder;
    /**
     * One CourseImage per image type, in the order the types were first loaded or added. A group's
     * index here picks its grid row.
     */
    List<CourseImage> courseImages = new ArrayList<>();

    /**
     * Compressed copies made in addNewItem. deleteTmpImg removes them after a successful submit,
     * or when the user leaves through the back dialog.
     */
    List<File> needDeleteFiles = new ArrayList<>();

    /**
     * Saves a draft in onStop and offers it back in fetchData. complete and showBackDialog clear
     * it.
     */
    LastEditor lastEditor = new LastEditor(this);

    private ArrayList<String> mImageSelected = new ArrayList<>();

    /**
     * Built in initOSS. upload uses it without a null check.
     */
    private OSS oss;

    /**
     * Builds the OSS client from the key pair and endpoint that Util returns. It uses 15 s
     * connection and socket timeouts, at most five concurrent requests and two retries after a
     * failure. Every asyncPutObject call in upload goes through this client.
     */
    private void initOSS() {
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(Util.getOssAppId(), Util.getOssSecret());
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // socket超时15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数2次
        oss = new OSSClient(AppContext.getContext(), Util.getOssEndPoint(), credentialProvider, conf);
    }

    @Override
    protected void systemConfig() {
        // ADJUST_PAN makes the keyboard pan the window instead of resizing it.
        cameraPermission();
        getHolderActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so a recovered list is only held here. fetchData displays
        // it later.
        restoreFromOrientation();
    }

    private List<CourseImage> mRecoveredList;
    private boolean mIsRecovered;

    /**
     * Takes over any groups left in the static CameraUtil.sCourseImages and sets that static to
     * null, so they are consumed by one instance only. mIsRecovered then makes fetchData show them
     * instead of the stored detail.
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
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onInitData(Bundle bundle) {
        // The OSS client is created here because upload dereferences oss directly.
        initOSS();
        fetchConstant();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_reaction_step_six_new;
    }

    @Override
    protected void onInitView(View contentView) {
        mActionbar.setTitle(R.string.reaction_step_six);
        mActionbar.setRightText(R.string.add_image);
        // The right button comes back to onClick with the right_layout id, which opens the photo
        // source dialog.
        mActionbar.setRightOnClickListener(this);
        // The left button goes through the same confirmation as the system back key.
        mActionbar.setLeftOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackDialog();
            }
        });
        addHeaderView(contentView);

        onInitBody(contentView);

        View footer = contentView.findViewById(R.id.footer);
        onInitFooter(footer);
    }

    private void onInitBody(View contentView) {
        // Row order follows ids, which keeps holder index and courseImages index in step.
        for (int i = 0; i < ids.length; i++)
            holders.add(new ViewHolder(contentView.findViewById(ids[i])));
    }

    private void addHeaderView(View contentView) {
        View header = contentView.findViewById(R.id.header);
        onInitHeader(header);
    }

    protected void onInitHeader(View header) {
        mCurrentStep = (TextView) header.findViewById(R.id.current_step);
        mCurrentProgress = (TextView) header.findViewById(R.id.current_progress);
        mProgressBar = (ProgressBar) header.findViewById(R.id.progress);
        mCharCount = (TextView) header.findViewById(R.id.char_count);
        mSupplement = (EditText) header.findViewById(R.id.supplement);
        mSupplement.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the scrolling parent from taking the gesture, so the multi-line remark can
                // scroll itself. Returning false lets the EditText still handle the event.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        mSupplement.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // Caps the remark at 500 characters. For example, pasted text of 520 characters is
                // cut to its first 500. setText fires this watcher again, which now finds 500
                // characters and cuts nothing. The cursor moves to the end and the counter shows
                // 500 - 500 = 0 left.
                if (text.length() > 500) {
                    text = text.substring(0, 500);
                    mSupplement.setText(text);
                    mSupplement.setSelection(text.length());
                }
                mCharCount.setText(AppContext.getString(R.string.char_count, 500 - text.length()));
            }
        });
        updateHeader();
    }


    private void updateHeader() {
        // The step label, percentage and bar all come from the shared interaction detail, so
        // onResume can refresh them through onUpdate.
        mCurrentStep.setText(AppContext.getString(R.string.current_step_6));
        mCurrentProgress.setText(AppContext.getString(R.string.percent, InteractionHelper.getInteractionDetail()
                .getCompleteProgress()));
        mProgressBar.setMax(InteractionHelper.getInteractionDetail().getCompleteMax());
        mProgressBar.setProgress(InteractionHelper.getInteractionDetail().getCompleteProgress());
    }

    protected void onInitFooter(View footer) {
        mFinishBtn = (TextView) footer.findViewById(R.id.finish);
        mFinishBtn.setOnClickListener(this);
    }

    @Override
    public void onUpdate() {
        updateHeader();
    }

    @Override
    public void onResume() {
        super.onResume();
        onUpdate();
    }

    @Override
    protected void fetchData() {
        // In the recovered branch, the remark saved by takePhoto wins. An empty one falls back to
        // the detail's remark. Each recovered group gets checkList and has its count registered
        // with the dialog builder, so the builder knows how many more images each type may take.
        // Both recovery fields are then reset so recovery happens once.
        if (mIsRecovered) {
            if (TextUtils.isEmpty(CameraUtil.sCourseRemark)) {
                mSupplement.setText(InteractionHelper.getInteractionDetail().getRemark());
            } else {
                mSupplement.setText(CameraUtil.sCourseRemark);
            }
            if (!CollectionUtil.isEmpty(mRecoveredList)) {
                for (CourseImage image : mRecoveredList) {
                    image.checkList();
                    getUploadDialogBuilder().setImageCount(image);
                }
                courseImages = mRecoveredList;
                showImages(courseImages);
            }
            mIsRecovered = false;
            mRecoveredList = null;
        } else {
            normalInitWidget();
        }

        // LastEditor decides when to run this listener. When it does, the widgets are reloaded
        // from the stored detail.
        lastEditor.restore(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                normalInitWidget();
            }
        });
    }

    /**
     * Fills the remark from the detail. If the detail has images, its groups become courseImages,
     * each count is registered with the dialog builder, and the grid is drawn.
     */
    private void normalInitWidget() {
        mSupplement.setText(InteractionHelper.getInteractionDetail().getRemark());
        if (InteractionHelper.getInteractionDetail().hasImages()) {
            courseImages = InteractionHelper.getInteractionDetail().getCourseImages();
            //初始化数量
            if (!CollectionUtil.isEmpty(courseImages)) {
                for (CourseImage image : courseImages) {
                    getUploadDialogBuilder().setImageCount(image);
                }
            }
            showImages(courseImages);
        }
    }

    @Override
    protected boolean isNeedFetch() {
        return true;
    }

    @Override
    public void onClick(View v) {
        // take_photo and choose_image are the upload dialog's buttons, wired to this fragment in
        // getUploadDialogBuilder.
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
            default:
                break;
        }
    }

    /**
     * The remark goes into a static so fetchData can put it back if the fragment is rebuilt while
     * the camera is open. The photo path is kept for onTakePhoto. A null file only writes a log
     * line and leaves sImagePath as it was. The chosen type is copied only when the dialog was
     * already built.
     */
    private void takePhoto() {
        CameraUtil.sCourseRemark = mSupplement.getText().toString();
        File imageFile = CameraUtil.takePhoto(getHolderActivity());
        if (imageFile != null) {
            CameraUtil.sImagePath = imageFile.getAbsolutePath();
            SaveReport.infoLog("take_photo, sImagePath", CameraUtil.sImagePath);
        } else {
            SaveReport.infoLog("take_photo, sImagePath", "is null");
        }
        if (mUploadDialogBuilder != null) {
            getUploadDialogBuilder().dismiss();
            CameraUtil.sImageType = getUploadDialogBuilder().getType();
        }
    }

    private void startGallery() {
        Intent intent = new Intent(getHolderActivity(), ImagesSelectorActivity.class);
        // The picker may return at most as many images as the dialog still allows. Its own camera
        // tile is off because the dialog has a separate camera button.
        intent.putExtra("selector_max_image_number", getUploadDialogBuilder().getImageCountAllowed());
        intent.putExtra("selector_min_image_size", 20000);
        intent.putExtra("selector_show_camera", false);
        // The request code must match the case in onActivityResult.
        startActivityForResult(intent, Constants.REQUEST_CODE_CHOOSE_IMAGE);
        if (mUploadDialogBuilder != null) {
            getUploadDialogBuilder().dismiss();
        }
    }

    private void onTakePhoto() {
        Log.e("uploadImages", "拍照原始路径：" + CameraUtil.sImagePath);
        // Reads the type and path from CameraUtil statics set in takePhoto. These are static
        // fields, so they outlive any one fragment instance.
        addNewItem(CameraUtil.sImageType, CameraUtil.sImagePath);
    }

    private void onImagesSelected(Intent data) {
        // The type is read once, so every image picked in one pass joins the same group. A missing
        // file is only logged and is still added.
        int type = getUploadDialogBuilder().getType();
        mImageSelected = data.getStringArrayListExtra("selector_results");
        if (mImageSelected != null && mImageSelected.size() > 0) {
            for (int i = 0; i < mImageSelected.size(); i++) {
                File f = new File(mImageSelected.get(i));
                if (!f.exists()) {
                    Log.e("error", f.getAbsolutePath() + "不存在");
                }
                addNewItem(type, mImageSelected.get(i));
            }
        }
    }

    /**
     * Registers a new image in the model, then compresses, shows and uploads it. The UUID serves
     * as the image id in the group and as the OSS object key. Compression is asynchronous. Until
     * it succeeds, the entry sits in courseImages as Pending at progress 0 with no cell drawn.
     */
    private void addNewItem(int type, String path) {

        // Must run before the new info joins courseImages, because the column is the group's image
        // count before this one. For example, a type at index 1 that holds 2 images gives (2, 1),
        // which is holders[1].imageLayouts[2].
        final Two<Integer, Integer> pos = findPositionByType(type);
        final ViewGroup view = findViewByPosition(pos);
        String uuid = UUID.randomUUID().toString();


        //添加到数据中，方便回显
        CourseImage ci = null;
        ImageInfo info = new ImageInfo();
        info.setState(ImageInfo.ImageState.Pending);
        info.setProgress(0);
        info.setPath(path);
        info.setId(uuid);
        // Only the first group with a matching type receives the new info.
        for (int i = 0; i < courseImages.size(); i++) {
            if (courseImages.get(i).getTypeName() == type) {
                ci = courseImages.get(i);
                ci.getImages().add(info);
                break;
            }
        }
        // A new group is appended at the end. Its index then equals the row that
        // findPositionByType returned for an unknown type.
        if (ci == null) {
            ci = new CourseImage();
            ci.setTypeName(type);
            List<ImageInfo> infos = new ArrayList<>();
            ci.setImages(infos);
            List<String> ids = new ArrayList<>();
            ci.setImageIds(ids);
            ci.getImages().add(info);
            courseImages.add(ci);
        }
        // The same uuid becomes the OSS key in upload and the id that the remove button takes out
        // again.
        ci.getImageIds().add(uuid);
        String tar = FileUtil.generateAppImageDir().getAbsolutePath();


        Log.e("uploadImages", "生成路径：" + tar);
        final CourseImage finalCi = ci;

        compress(path, tar, new Callback<String>() {
            @Override
            public void callback(String o) {
                Log.e("uploadImages", "compress onSuccess " + o);
                // An empty result is ignored silently. A result naming no existing file shows a
                // toast.
                if (!TextUtils.isEmpty(o)) {
                    File file = new File(o);
                    if (file.exists()) {
                        // Recorded so deleteTmpImg can remove the compressed copy later.
                        needDeleteFiles.add(file);

                        Uri fileUri = Uri.fromFile(file);
                        // The path now points at the compressed copy, so upload sends that file
                        // and not the original.
                        info.setPath(fileUri.getPath());
                        info.setUri(fileUri);
                        showImage(holders.get(pos.b), finalCi, info, view);
                        // After upload starts, every group's count is pushed to the dialog
                        // builder, so the next selection respects the new totals.
                        upload(holders.get(pos.b), finalCi, info, view);
                        if (!CollectionUtil.isEmpty(courseImages)) {
                            for (CourseImage image : courseImages) {
                                getUploadDialogBuilder().setImageCount(image);
                            }
                        }
                    } else {
                        Toast.makeText(getHolderActivity(), "压缩失败", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    /**
     * pos.a is the column inside the row and pos.b is the row, as built by findPositionByType.
     */
    private ViewGroup findViewByPosition(Two<Integer, Integer> pos) {
        return holders.get(pos.b).imageLayouts[pos.a];
    }

    /**
     * Returns (column, row) for the next image of a type. If several groups match, the last one
     * wins. An unknown type gets a new row after the existing ones. For example, with two groups
     * and no match, the result is (0, 2).
     */
    private Two<Integer, Integer> findPositionByType(int type) {
        int x, y;
        y = -1;
        x = -1;
        for (int i = 0; i < courseImages.size(); i++) {
            if (courseImages.get(i).getTypeName() == type) {
                y = i;
                x = courseImages.get(i).getImageCount();
            }
        }
        if (y == -1) {
            y = courseImages.size();
            x = 0;
        }
        return new Two<>(x, y);
    }

    private void compress(String res, String tar, Callback callback) {
        // Flora writes the compressed file into tar and passes its path to the callback. RGB_565
        // decodes without alpha at two bytes per pixel.
        Flora.with().diskDirectory(new File(tar)).bitmapConfig(Bitmap.Config.RGB_565).load(res).compress(callback);
    }

    /**
     * The Handler is bound to the looper of the calling thread, and progress is posted through it
     * to the bar. The ImageInfo fields are set directly on the callback thread.
     */
    private void upload(final ViewHolder holder, final CourseImage ci, final ImageInfo info, final ViewGroup view) {
        final Handler handler = new Handler();
        final PutObjectRequest put = new PutObjectRequest(Util.getOssBucketName(), info.getId(), info.getPath());
        final ProgressBar pb = (ProgressBar) view.findViewById(R.id.progress);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                // The multiply happens in long before the divide, so small fractions survive. For
                // example, 300 of 1200 bytes gives 100 * 300 / 1200 = 25.
                final int progress = (int) (100 * currentSize / totalSize);
                info.setProgress(progress);
                info.setState(ImageInfo.ImageState.Uploading);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        pb.setProgress(progress);
                    }
                });
                Log.e("uploadImages", "upload onProgress " + progress);
            }
        });


        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The model is marked Uploaded first, so a later redraw shows the badge even if
                // the cell is not refreshed now.
                info.setProgress(100);
                info.setState(ImageInfo.ImageState.Uploaded);
                Log.e("uploadImages", "upload onSuccess ");

                Activity activity = getHolderActivity();
                if (activity == null)
                    return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // isDestroyed needs API 17. On older versions the cell is not redrawn
                        // here, though the model is already updated.
                        if (Build.VERSION.SDK_INT >= 17 && getHolderActivity() != null && !getHolderActivity().isDestroyed())
                            showImage(holder, ci, info, view);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // either exception may be null depending on the failure kind
                Log.e("uploadImages", "upload onFailure "
                        + (clientException != null ? clientException.getMessage() : null) + ":"
                        + (serviceException != null ? serviceException.getMessage() : null));
                // A failed upload returns the image to Pending at 0, and the cell is redrawn with
                // its progress bar. Apart from the client's own two retries, nothing here tries
                // again.
                info.setProgress(0);
                info.setState(ImageInfo.ImageState.Pending);
                Activity activity = getHolderActivity();
                if (activity == null)
                    return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showImage(holder, ci, info, view);
                    }
                });

            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera's result and the gallery's. Any non-OK result is ignored.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case CameraUtil.REQUEST_TAKE_PHOTO:
                    onTakePhoto();
                    break;
                case Constants.REQUEST_CODE_CHOOSE_IMAGE:
                    onImagesSelected(data);
                    break;
            }
        }
    }

    /**
     * Created lazily and kept as a single instance, so the per-type counts given to setImageCount
     * carry across dialogs, the camera and the gallery.
     */
    private UploadDialogBuilder getUploadDialogBuilder() {
        if (mUploadDialogBuilder == null) {
            mUploadDialogBuilder = new UploadDialogBuilder(getHolderActivity());
            mUploadDialogBuilder.setTakePhotoButton(this).setChooseImageButton(this);
        }
        return mUploadDialogBuilder;
    }

    private void showChoiceDialog() {
        getUploadDialogBuilder().create().show();
    }

    /**
     * One row of three image cells. Each cell is a third of the screen wide with a 4:3 shape. For
     * example, a 1080 px screen gives 360 x 270 cells.
     */
    private static class ViewHolder {
        public View root;
        public ViewGroup[] imageLayouts = new ViewGroup[3];
        public TextView title;

        public ViewHolder(View root) {
            this.root = root;
            this.title = (TextView) root.findViewById(R.id.title);
            int imageWidth = AppContext.getScreenWidth() / 3;
            int imageHeight = imageWidth * 3 / 4;
            imageLayouts[0] = (ViewGroup) root.findViewById(R.id.image_layout_1);
            imageLayouts[1] = (ViewGroup) root.findViewById(R.id.image_layout_2);
            imageLayouts[2] = (ViewGroup) root.findViewById(R.id.image_layout_3);

            for (int i = 0; i < 3; i++) {
                imageLayouts[i].getLayoutParams().width = imageWidth;
                imageLayouts[i].getLayoutParams().height = imageHeight;
            }
        }
    }

    /**
     * Each CourseImage is added to the List<ReactionImage> as is, in courseImages order.
     */
    private List<ReactionImage> convertImages() {
        List<ReactionImage> rd = new ArrayList<ReactionImage>();
        for (int i = 0; i < courseImages.size(); i++) {
            // Types with no images are left out of the request. The CourseImage itself goes in, so
            // the request can see whether its images are uploaded.
            if (courseImages.get(i).getImageCount() != 0) {
                rd.add(courseImages.get(i));
            }
        }
        return rd;
    }


    /**
     * collectionData runs first, so the request sees the current remark and groups. The before
     * hook disables the button while the post runs. On success the draft is cleared, step index 5
     * is marked complete (the index showBackDialog checks), the detail is saved, and the temporary
     * files are deleted. On failure the error is shown and the button is enabled again with retry
     * text.
     */
    private void complete() {
        collectionData();
        RemarkPostRequest request = new RemarkPostRequest(getLoaderManager(), mGeneratedLoaderId, new AbstractCallbacks<String>() {
            @Override
            protected void onSuccess(String response) {
                lastEditor.clear();
                InteractionHelper.getInteractionDetail().complete(5, 1);
                InteractionPref.save(InteractionHelper.getInteractionDetail());
                deleteTmpImg();
                mFinishBtn.setClickable(true);
                mFinishBtn.setText(AppContext.getString(R.string.finish));
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted rather than called directly, so leaving the screen happens after
                        // this callback has returned.
                        getHolderActivity().onBackPressed();
                    }
                });
            }

            @Override
            protected void onFail(ApiResponse<String> response) {
                ResponseMessage.show(response);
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

    /**
     * Writes the trimmed remark into the detail. An empty image list becomes null. Otherwise only
     * groups that have images are stored. onStop reuses this before saving the draft.
     */
    private void collectionData() {
        InteractionHelper.getInteractionDetail().setRemark(mSupplement.getText().toString().trim());
        if (courseImages == null || courseImages.size() == 0) {
            InteractionHelper.getInteractionDetail().setImages(null);
        } else {
            InteractionHelper.getInteractionDetail().setImages(convertImages());
        }
    }

    /**
     * Delete failures and exceptions are ignored. The list is not emptied, so a later call simply
     * skips files that are already gone.
     */
    private void deleteTmpImg() {
        try {
            if (needDeleteFiles != null)
                for (int i = 0; i < needDeleteFiles.size(); i++) {
                    if (needDeleteFiles.get(i).exists()) {
                        needDeleteFiles.get(i).delete();
                    }
                }
        } catch (Exception e) {

        }
    }

    @Override
    protected boolean onBackPressed() {
        showBackDialog();
        return true;
    }

    public void showBackDialog() {
        // Temporary images are deleted only when the user actually leaves.
        // Asks for confirmation when this step is still incomplete or the content was restored
        // from history. Otherwise it leaves at once.
        if (InteractionHelper.getInteractionDetail().getComplete(5) == 0 || lastEditor.isRestoreHistory()) {
            DialogUtils.twoBtnDialog(getHolderActivity(), "", AppContext.getString(R.string.give_up_edit), AppContext.getString(R.string.give_up), AppContext.getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteTmpImg();
                    lastEditor.clear();
                    getHolderActivity().onBackPressed();
                }
            });
        } else {
            deleteTmpImg();
            lastEditor.clear();
            getHolderActivity().onBackPressed();
        }
    }

    /**
     * Groups are drawn in list order, one holder row each.
     */
    private void showImages(List<CourseImage> images) {
        if (!CollectionUtil.isEmpty(images)) {
            for (int i = 0; i < images.size(); i++) {
                holders.get(i).root.setVisibility(View.VISIBLE);
                String title = images.get(i).getTitle();
                holders.get(i).title.setText(title);
                showImageLayout(holders.get(i), images.get(i));
            }
        }
    }

    /**
     * Hides the row of a group with no images. Otherwise cells below the count are shown and the
     * rest are made INVISIBLE, so the row keeps its width. For example, two images show cells 0
     * and 1 and hide cell 2. A group that has ids but no ImageInfo list gets Uploaded infos built
     * from its ids and stored back, so removal and preview can find them.
     */
    private void showImageLayout(ViewHolder holder, CourseImage image) {
        if (image.getImageCount() > 0) {
            holder.root.setVisibility(View.VISIBLE);
            List<ImageInfo> infos = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                if (i < image.getImageCount()) {
                    holder.imageLayouts[i].setVisibility(View.VISIBLE);


                    if (image.getImages() == null) {
                        ImageInfo imageInfo = new ImageInfo();

                        imageInfo.setId(image.getImageIds().get(i));
                        imageInfo.setProgress(100);
                        imageInfo.setState(ImageInfo.ImageState.Uploaded);
                        infos.add(imageInfo);
                        showImage(holder, image, imageInfo, holder.imageLayouts[i]);
                    } else
                        showImage(holder, image, image.getImages().get(i), holder.imageLayouts[i]);


                } else {
                    holder.imageLayouts[i].setVisibility(View.INVISIBLE);
                }
            }
            if (image.getImages() == null)
                image.setImages(infos);
        } else {
            holder.root.setVisibility(View.GONE);
        }
    }

    /**
     * Binds one cell. It loads the local uri when there is one, otherwise the OSS host plus id. It
     * shows the uploaded badge or the progress bar according to state, and wires remove and
     * preview.
     */
    private void showImage(final ViewHolder vh, final CourseImage ci, final ImageInfo imageInfo, ViewGroup vg) {
        vh.title.setText(ci.getTitle());
        vh.root.setVisibility(View.VISIBLE);
        vg.setVisibility(View.VISIBLE);
        ImageView iv = (ImageView) vg.findViewById(R.id.image);
        iv.setVisibility(View.VISIBLE);
        View removeBtn = vg.findViewById(R.id.remove_btn);
        View uploaded = vg.findViewById(R.id.uploaded);
        ProgressBar progress = (ProgressBar) vg.findViewById(R.id.progress);

        if (imageInfo.getUri() != null) {
            GlideImageUtil.glideImageNormal(getApplicationContext(), imageInfo.getUri(), iv, 150, 100);
        } else if (!TextUtils.isEmpty(imageInfo.getId())) {
            GlideImageUtil.glideImageNormal(getApplicationContext(), Util.getOssAccessHost() + imageInfo.getId(), iv, 150, 100);
        }
        progress.setMax(100);
        progress.setProgress(imageInfo.getProgress());

        if (imageInfo.getState() == ImageInfo.ImageState.Uploaded) {
            if (uploaded.getVisibility() != View.VISIBLE) {
                uploaded.setVisibility(View.VISIBLE);
            }
            if (progress.getVisibility() == View.VISIBLE) {
                progress.setVisibility(View.GONE);
            }
        } else {
            if (uploaded.getVisibility() == View.VISIBLE) {
                uploaded.setVisibility(View.GONE);
            }
            if (progress.getVisibility() != View.VISIBLE) {
                progress.setVisibility(View.VISIBLE);
            }
        }

        removeBtn.setVisibility(View.VISIBLE);
        removeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After removal the whole row is redrawn by index, so later images shift one cell
                // left. The dialog count is then updated so another image of this type can be
                // added.
                ci.getImages().remove(imageInfo);
                ci.getImageIds().remove(imageInfo.getId());
                showImageLayout(vh, ci);
                getUploadDialogBuilder().setImageCount(ci);
            }
        });


        if (vg.getVisibility() != View.VISIBLE) {
            vg.setVisibility(View.VISIBLE);
        }
        vg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the preview on the group's current image list at this image's position.
                ImageInfoDialogBuilder builder = new ImageInfoDialogBuilder(getHolderActivity(), ci.getImages(), ci.getImages().indexOf(imageInfo));
                builder.create().show();
            }
        });
    }

    @Override
    public void onStop() {
        super.onStop();
        // collectionData runs in beforeSave, so the draft holds the latest remark and groups
        // whenever the fragment stops, including while the camera or gallery is open.
        lastEditor.save(new LastEditor.ISave() {
            @Override
            public void beforeSave() {
                collectionData();
            }
        });
    }
}
