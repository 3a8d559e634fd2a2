/*
 * Edits one error-book entry: a title field, a remark field and up to nine images taken with the
 * camera or picked from the gallery through TakePhoto. Every edit is written into the shared
 * `book` loaded from ErrorPref, and each change posts a message to `handler`, which decides the
 * colour and click action of the host activity's right-hand action. The fragment casts its host to
 * ErrorBookStepOneActivity and registers with EventBus in onCreate, unregistering in onDestroy.
 * save() copies the adapter's upload paths into `book` and stores it, and nextStep() saves before
 * opening step two.
 */
package com.drasato.ucan.uteacher.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bratetec.R;
import com.bratetec.tools.Toaster;
import com.bratetec.ui.widget.dialog.ImageSelectDialogBuilder;
import com.drasato.ucan.uteacher.activity.errorbook.ErrorBookStepOneActivity;
import com.drasato.ucan.uteacher.activity.errorbook.ErrorBookStepTwoActivity;
import com.drasato.ucan.uteacher.adapter.ErrorBookImageAdapter;
import com.drasato.ucan.uteacher.common.log.LogUtils;
import com.drasato.ucan.uteacher.common.utils.Utils;
import com.drasato.ucan.uteacher.common.utils.takephoto.CustomHelper;
import com.drasato.ucan.uteacher.entity.RespErrorBookList;
import com.drasato.ucan.uteacher.event.ViewPagerDeletePhotoEvent;
import com.drasato.ucan.uteacher.pref.ErrorPref;
import com.drasato.ucan.uteacher.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the TakePhoto result callbacks and InvokeListener, so the TakePhoto proxy can check
 * permissions before each capture or selection.
 */
public class ErrorBookQuestionEditFragment extends ErrorBookQuestionAbsFragment implements TakePhoto.TakeResultListener,
        InvokeListener {

    private CustomHelper customHelper;
    /**
     * Set by a cast in onCreate, so a host of any other activity type throws ClassCastException
     * there.
     */
    ErrorBookStepOneActivity stepOneActivity;

    /**
     * Each sendChanged() posts an empty message here, so the check runs later from the message
     * queue rather than inside the calling callback.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            changeRightActionState();
        }


    };
    /**
     * Records the last dialog choice: true for the camera, false for the gallery.
     */
    private boolean isTakePhoto = false;

    public static ErrorBookQuestionEditFragment newInstance() {
        ErrorBookQuestionEditFragment fragment = new ErrorBookQuestionEditFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected boolean provideIsEdit() {
        return true;
    }

    @Override
    protected RespErrorBookList.ErrorBook provideErrorBook() {
        return ErrorPref.get();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Builds the TakePhoto proxy lazily and passes it savedInstanceState before the base class
        // runs its own onCreate.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        customHelper = new CustomHelper(getHoldActivity());
        stepOneActivity = (ErrorBookStepOneActivity) getHoldActivity();
        // Receives ViewPagerDeletePhotoEvent; paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void addListener() {
        super.addListener();
        mIvAddPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (book != null) {

                    // With nine images already present, it shows the limit toast and the chooser
                    // dialog never opens.
                    if (book.getImgs() != null && book.getImgs().size() >= 9) {
                        Toaster.toastShort("最多添加9张图片");
                        return;
                    }
                    showNewDialog();
                } else {
                    Toaster.toastShort("异常");
                }
            }
        });

        mEtTitle.addTextChangedListener(sujectWathcer);
        mEtRemark.addTextChangedListener(remarkWathcer);
        // A delete rebuilds book's image list from the remaining adapter items, so both lists keep
        // the same order and indexes.
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {

                    case R.id.image:
                        showBigImags(position);
                        break;
                    case R.id.delete:
                        mAdapter.remove(position);
                        book.setImgs(ErrorBookImageAdapter.Item.getUploadPath(mAdapter.getData()));//更新imgs
                        sendChanged();
                        break;
                }
            }
        });
        // Title is capped at 100 characters, remark at 500.
        Utils.addTextLimitWatcher(mEtTitle, 100);
        Utils.addTextLimitWatcher(mEtRemark, 500);

        // A finished upload can change the adapter's upload-complete state, so the action state is
        // checked again.
        mAdapter.setUploadCallback(new ErrorBookImageAdapter.UploadCallback() {
            @Override
            public void onSuccess() {
                sendChanged();
            }
        });

    }

    /**
     * Writes every title change into book, so book must be non-null whenever the text changes.
     */
    private TextWatcher sujectWathcer = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The check is posted, so it runs after setTitle below even though it is requested
            // first.
            sendChanged();
            book.setTitle(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private TextWatcher remarkWathcer = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            sendChanged();
            book.setRemarks(s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //保持生命周期
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        // TakePhoto gets the result before the base class, so camera and gallery results reach
        // takeSuccess.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showNewDialog() {
        // Index 0 opens the camera; any other index opens the gallery.
        String[] items = new String[]{"直接拍照", "打开相册"};
        Integer[] resIds = new Integer[]{R.drawable.img_take_photo, R.drawable.img_pic};
        ImageSelectDialogBuilder builder = new ImageSelectDialogBuilder(getHoldActivity());
        builder.setItems(items, resIds, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    isTakePhoto = true;
                    customHelper.getPicByTake(takePhoto);
                } else {
                    isTakePhoto = false;
                    //限制可选照片数
                    customHelper.getPicBySelect(9 - (book.getImgs() == null ? 0 : book.getImgs().size()), takePhoto);

                }
            }
        });
        builder.create().show();
    }

    //把图片写入到对象中
    public void save() {
        //adapter的数据保存起来,存入本地book
        book.setImgs(ErrorBookImageAdapter.Item.getUploadPath(mAdapter.getData()));
        // Stores the adapter's current upload paths in book, then persists book so step two and
        // reloadBook() see the same entry.
        ErrorPref.save(book);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Resumes the capture or selection stored by invoke() when the permission check returned
        // WAIT.
        PermissionManager.handlePermissionsResult(getActivity(), type, invokeParam, this);
    }

    /**
     * Created once; the invocation handler sends each TakePhoto call through invoke() for a
     * permission check first.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    private InvokeParam invokeParam;
    private TakePhoto takePhoto;

    @Override
    public void takeSuccess(TResult result) {
        // The log shows the compressed path, but the list below stores each image's original path.
        LogUtils.getLogger("takeSuccess").i(result.getImage().getCompressPath());
        List<TImage> list = result.getImages();
        if (list != null && list.size() > 0) {
            List<ErrorBookImageAdapter.Item> items = new ArrayList<>();
            for (TImage tImage : list) {
                items.add(new ErrorBookImageAdapter.Item(tImage.getOriginalPath(), ErrorBookImageAdapter.Item.UploadState.TODO));
            }
            mAdapter.addData(items);
            book.setImgs(ErrorBookImageAdapter.Item.getUploadPath(mAdapter.getData()));
        }

    }


    @Override
    public void takeFail(TResult result, String msg) {
        LogUtils.getLogger("takeFail").i(msg);
    }

    @Override
    public void takeCancel() {
        LogUtils.getLogger("takeCancel").i("takeCancel");
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Keeps invokeParam only when the check returns WAIT, which is the case
        // onRequestPermissionsResult resumes.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    public void reloadBook() {
        // Replaces the working book with the entry currently stored in ErrorPref.
        book = ErrorPref.get();
    }

    /**
     * Does nothing if the host is not yet set.
     */
    private void changeRightActionState() {
        if (stepOneActivity == null) {
            return;
        }

        // Passing needs non-empty text in both fields and all uploads complete; the fields are
        // read directly, not book.
        boolean isPass = !TextUtils.isEmpty(mEtTitle.getText()) &&
                !TextUtils.isEmpty(mEtRemark.getText()) &&
                mAdapter.isUploadComplete();
        int id = isPass ? R.color.colorPrimary : R.color.gray;
        stepOneActivity.getTvRight().setTextColor(getResources().getColor(id));
        // A new listener replaces the old one on each check and keeps the isPass value from that
        // moment: gray text leads to check(), primary text to nextStep().
        stepOneActivity.getTvRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isPass) {
                    check();
                } else {
                    nextStep();
                }
            }
        });

    }

    /**
     * Reads book rather than the fields and shows only the first failing rule, in this order:
     * title, remarks, images, upload; if all pass, nothing is shown. The image check needs a
     * non-null image list.
     */
    private void check() {
        if (TextUtils.isEmpty(book.getTitle())) {
            ToastUtils.showToast(getHoldActivity(), "标题不能为空!");
            return;
        }

        if (TextUtils.isEmpty(book.getRemarks())) {
            ToastUtils.showToast(getHoldActivity(), "备注不能为空!");
            return;
        }

        if (book.getImgs().size() == 0) {
            ToastUtils.showToast(getHoldActivity(), "图片不能为空!");
            return;
        }

        if (!mAdapter.isUploadComplete()) {
            ToastUtils.showToast(getHoldActivity(), "图片上传中，请稍等!");
            return;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(ViewPagerDeletePhotoEvent event) {
        int postion = event.getPosition();
        List<ErrorBookImageAdapter.Item> list = mAdapter.getData();
        // The index is bounds-checked from above: with 3 items, position 3 is ignored.
        if (list != null && list.size() > 0 && postion <= list.size() - 1) {
            mAdapter.remove(event.getPosition());
            // Removes the same index from book's list, which relies on it matching the adapter's
            // order.
            book.getImgs().remove(event.getPosition());
            sendChanged();
        }

    }

    public void sendChanged() {
        handler.obtainMessage().sendToTarget();
    }

    public void nextStep() {
        save();
        // Saves first, so step two reads the stored edits.
        ErrorBookStepTwoActivity.start(getHoldActivity(), false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
