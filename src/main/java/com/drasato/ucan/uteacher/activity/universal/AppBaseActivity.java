/*
 * Provides a shared screen frame for the app's activities. It installs a common layout with a
 * title bar, a divider, a content area and a default page, then places each subclass's own layout
 * inside the content area. initAppCommonLayout must run before setContentView or any title or
 * default-page helper, because those helpers read the views it looks up. The back button calls
 * onBackPressed until setTitleBar supplies another listener.
 */
package com.drasato.ucan.uteacher.activity.universal;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.tools.Constants;
import com.drasato.ucan.uteacher.common.base.BaseActivity;

public abstract class AppBaseActivity extends BaseActivity {

    /**
     * The title bar container and the divider under it are shown or hidden together by
     * setTitleBarVisiable.
     */
    View titleBar;
    protected ImageButton left;
    protected TextView title;
    protected ImageButton right;
    protected  TextView tvRight;
    View divider;

    protected ImageView mIvDefaultImage;
    protected TextView mTvDefaultText;
    RelativeLayout mRlContent;

    /**
     * Default page laid over the content; showDefaultPage shows it and hideDefaultPage hides it.
     */
    protected RelativeLayout defaltePage;

    @Override
    protected void initAppCommonLayout() {
        super.initAppCommonLayout();
        // Calls the base class's setContentView directly, because this class's override adds views
        // into mRlContent, which does not exist until the common layout is in place.
        super.setContentView(R.layout.activity_common);
        titleBar = find(R.id.common_title_bar);
        left = (ImageButton) find(R.id.titleBar_ib_left);
        right = (ImageButton) find(R.id.titleBar_ib_right);
        tvRight = (TextView) find(R.id.titleBar_tv_right);
        title = (TextView) find(R.id.titleBar_tv_title);
        
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The click goes to VdsAgent first, and then the button acts like the system back
                // key.
                VdsAgent.onClick(this, v);
                onBackPressed();
            }
        });
        mRlContent = (RelativeLayout) find(R.id.common_content);
        defaltePage = (RelativeLayout) find(R.id.common_default_page);
        mIvDefaultImage = (ImageView) find(R.id.includeDefault_iv_showImage);
        mTvDefaultText = (TextView) find(R.id.includeDefault_tv_showText);
        divider = find(R.id.common_title_bar_divider);

    }



    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Inflates the subclass's getLayoutId() layout and adds it to the content area at full
        // width and height. mRlContent is null until initAppCommonLayout has run, so calling this
        // earlier throws NullPointerException.
        mRlContent.addView(LayoutInflater.from(this).inflate(getLayoutId(), null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void toast(String text) {
        VdsAgent.showToast(Toast.makeText(this, text, Toast.LENGTH_SHORT));
    }

    @Override
    protected void setWinFeature() {
        super.setWinFeature();

    }


    public void setTitleBarVisiable(boolean isVisiable) {
        titleBar.setVisibility(isVisiable ? View.VISIBLE : View.GONE);
        // The divider follows the same flag, so a hidden title bar leaves no line behind.
        divider.setVisibility(!isVisiable ? View.GONE : View.VISIBLE);
    }

    public void setTitleBar(int idLeft, View.OnClickListener leftOnClickListener, String titleStr, int idRight, View.OnClickListener rightOnClickListener) {
        // An id of zero or less keeps the current icon, and a null listener keeps the current one,
        // so the left button's default back action stays. The title text is replaced on every
        // call.
        if (idLeft > 0) {
            left.setImageDrawable(ContextCompat.getDrawable(this, idLeft));
        }
        if (leftOnClickListener != null) {
            left.setOnClickListener(leftOnClickListener);
        }

        title.setText(titleStr);

        if (idRight > 0) {
            right.setImageDrawable(ContextCompat.getDrawable(this, idRight));
        }
        if (rightOnClickListener != null) {
            right.setOnClickListener(rightOnClickListener);
        }

    }
    /**
     * @param listener  点击默认页的事件
     */
    protected void showDefaultPage(String text, final View.OnClickListener listener) {
        defaltePage.setVisibility(View.VISIBLE);
        // An empty or null text keeps whatever message the page showed before.
        if (!TextUtils.isEmpty(text)) {
            mTvDefaultText.setText(text);
        }

        // With a null listener no new handler is set, so a handler from an earlier call stays in
        // place.
        if (listener != null) {

            defaltePage.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {     //刷新的时候 点击无效
                    VdsAgent.onClick(this, v);
                    listener.onClick(v);
                    // Clicks are blocked for 1500 ms after each one, so a quick second tap cannot
                    // start another refresh. The Handler is built on the main thread, where
                    // onClick runs, so the re-enable runs there too.
                    defaltePage.setClickable(false);
                    //点击刷新之后 立马要点击不会响应点击事件
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            defaltePage.setClickable(true);
                        }
                    }, 1500);
                }

            });
        }
    }

    protected void hideDefaultPage() {
        defaltePage.setVisibility(View.GONE);
    }

    /**
     * 请求Camera权限
     */
    protected void requestCameraPermission() {
        // The three request codes tell the three permission results apart. Below Android M
        // nothing is requested, since permissions there are granted at install time.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(
                        new String[]{Manifest.permission.CAMERA}, Constants.REQUEST_CODE_CAMERA_PERMISSION);
            }
        }
    }

    /**
     * 请求ReadStorage权限
     */
    protected void requestReadPermission() {
        // If the permission is missing on M or later, the system dialog opens and the result
        // returns through onRequestPermissionsResult with REQUEST_CODE_READ_PERMISSION.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Constants.REQUEST_CODE_READ_PERMISSION);
            }
        }
    }

    /**
     * 请求WriteStorage权限
     */
    protected void requestWritePermission() {
        // Follows the same flow as the read request, with WRITE_EXTERNAL_STORAGE and
        // REQUEST_CODE_WRITE_PERMISSION.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Constants.REQUEST_CODE_WRITE_PERMISSION);
            }
        }
    }

    /**
     * Exposes the right-hand title bar views; setTitleBar never touches tvRight.
     */
    public TextView getTvRight(){
        return tvRight;
        
    }
    
    public ImageButton getRight(){
        return right;
    }

}
