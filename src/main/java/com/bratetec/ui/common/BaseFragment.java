package com.bratetec.ui.common;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.bratetec.primary.Prefs;
import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.model.ConstantInfo;
import com.bratetec.protocol.request.ConstantFetchRequest;
import com.bratetec.tools.Constants;
import com.bratetec.ui.listener.OnInterceptKeyListener;
import com.bratetec.ui.widget.actionbar.Actionbar;

/**
 * Base of the older screens' fragments. onCreate runs systemConfig() and onInitData() with the
 * arguments (an empty Bundle when there are none); onCreateView inflates getLayoutResource(),
 * takes the host's bar (initActivityView), runs onInitView() and, when isNeedFetch(), fetchData().
 * The host routes the back key here: isInterceptBackEvent() asks onBackPressed().
 */
public class BaseFragment extends Fragment implements View.OnClickListener, OnInterceptKeyListener {
    protected final String TAG = getClass().getSimpleName();
    protected Activity activity;
    protected Actionbar mActionbar;
    protected Handler mHandler = new Handler();
    /**
     * Loader ids of this instance: one for its own requests, one for the constant fetch.
     */
    protected int mGeneratedLoaderId = View.generateViewId();
    protected int mConstantLoaderId = View.generateViewId();
    private boolean mFirstCreated = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        systemConfig();
        onInitData(getArguments() != null ? getArguments() : new Bundle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResource(), container, false);
        initActivityView();
        onInitView(view);
        if (isNeedFetch()) {
            fetchData();
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        mFirstCreated = false;
    }

    protected int getLayoutResource() {
        return 0;
    }

    /**
     * Window settings of the screen (e.g. the soft input mode), applied in onCreate.
     */
    protected void systemConfig() {
    }

    protected void onInitData(Bundle args) {
    }

    /**
     * Takes the host's bar and shows or hides it and its back button for this screen.
     */
    protected void initActivityView() {
        if (getActivity() instanceof BaseActivity) {
            mActionbar = ((BaseActivity) getActivity()).getActionbar();
        }
        if (mActionbar != null) {
            if (isHideActionbar()) {
                mActionbar.hide();
            } else {
                mActionbar.show();
            }
            if (isHideBackBtn()) {
                mActionbar.hideBackBtn();
            }
        }
    }

    protected void onInitView(View contentView) {
    }

    protected void fetchData() {
    }

    protected boolean isNeedFetch() {
        return false;
    }

    protected boolean isHideActionbar() {
        return false;
    }

    protected boolean isHideBackBtn() {
        return false;
    }

    /**
     * Redraws the screen from the shared data.
     */
    public void onUpdate() {
    }

    /**
     * True when the back press was handled here and the screen stays.
     */
    protected boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean isInterceptBackEvent() {
        return onBackPressed();
    }

    @Override
    public boolean isInterceptKeyEvent(KeyEvent event) {
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Fetches the WeChat and OSS constants into Prefs when they are not stored yet.
     */
    protected void fetchConstant() {
        if (Prefs.getInstance().isConstantEmpty()) {
            new ConstantFetchRequest(this, mConstantLoaderId, new AbstractCallbacks<ConstantInfo>() {
                @Override
                protected void onSuccess(ConstantInfo response) {
                    response.save();
                }
            }).perform();
        }
    }

    /**
     * True until the screen is first paused.
     */
    protected boolean isFirstCreated() {
        return mFirstCreated;
    }

    public Activity getHolderActivity() {
        return getActivity();
    }

    public Context getApplicationContext() {
        return getActivity().getApplicationContext();
    }

    public Actionbar getActionbar() {
        return mActionbar;
    }

    public String getSimpleName() {
        return getClass().getSimpleName();
    }

    protected void hideKeyboard() {
        View focus = getActivity().getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Asks for the camera and storage permissions the photo upload needs, where not granted yet.
     */
    protected void cameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && (getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.REQUEST_CODE_CAMERA_PERMISSION);
        }
    }
}
