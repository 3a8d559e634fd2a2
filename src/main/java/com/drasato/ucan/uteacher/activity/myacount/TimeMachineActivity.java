/*
 * Shows a per-user web page in an embedded web fragment and lets that page open the app's share
 * dialog through a JavaScript bridge. initMember prepares the fragment and registers the bridge,
 * and bizLogic then loads the page after a short delay behind a loading prompt that becomes a
 * retry button if the page fails. Pressing back makes sure a main screen exists to return to: home
 * when logged in, sign-in otherwise. When logged in, it also saves two preference flags before
 * closing.
 */
package com.drasato.ucan.uteacher.activity.myacount;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.protocol.convert.DataCenter;
import com.bratetec.protocol.model.ShareInfo;
import com.bratetec.tools.Toaster;
import com.bratetec.ui.home.HomeActivity;
import com.bratetec.ui.sign.SignInActivity;
import com.bratetec.ui.splash.SplashActivity;
import com.bratetec.ui.widget.dialog.ShareDialogBuilder;
import com.drasato.ucan.uteacher.activity.universal.AppBaseActivity;
import com.drasato.ucan.uteacher.api.ParamsMap;
import com.drasato.ucan.uteacher.common.base.ActivityController;
import com.drasato.ucan.uteacher.common.http.HttpAccesser;
import com.drasato.ucan.uteacher.common.utils.KVPair;
import com.drasato.ucan.uteacher.common.utils.LaucherUtils;
import com.drasato.ucan.uteacher.common.utils.Utils;
import com.drasato.ucan.uteacher.pref.SharedPreferencesHelper;
import com.drasato.ucan.uteacher.widget.web.WebFragment;

public class TimeMachineActivity extends AppBaseActivity {
    WebFragment mFragment;
    boolean isWebViewEerror = false;

    public static void start(Activity from, boolean isFinish) {
        LaucherUtils.gotoActivity(from, TimeMachineActivity.class, isFinish, new KVPair[0]);
    }


    @Override
    protected void initMember(Bundle savedInstanceState) {
        // A logged-out user also gets the splash screen started, but setup here still continues.
        if (!DataCenter.isLogin()) {
            SplashActivity.start(this);
        }

        title.setText(R.string.setting_mystep);
        try {
            mFragment = (WebFragment) getFragmentManager()
                    .findFragmentById(R.id.timemachine_fragment_webfragment);
            // The bridge is registered before any page loads so the page's scripts can call
            // share() as soon as they run.
            mFragment.addJavascriptInterface(new ShareJsInterface(this), ShareJsInterface.NAME);
            mFragment.setProgressCallback(new WebFragment.ProgressCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess() {
                    hideDefaultPage();
                }

                @Override
                public void onFailed() {
                    showDefaultPage("加载失败，点击重新加载", new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            bizLogic();
                        }
                    });
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Toaster.toastShort(R.string.unsuport_webview);
            // Set when the fragment is missing or cannot be configured, so bizLogic skips loading.
            isWebViewEerror = true;
        }

    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void bizLogic() {
        if (!isWebViewEerror) {
            showDefaultPage("加载中...", null);
            // Loading is delayed by 500 ms on a Handler of the current thread; the prompt stays up
            // until the page reports success or failure.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFragment.loadUrl(getUrl());
                }
            }, 500);
        }
    }

    private String getUrl() {
        ParamsMap map = new ParamsMap();
        String url = HttpAccesser.getInstance().getUrl("/timeMachine/index");
        // The scheme is added here, so the accesser is expected to return a host and path without
        // one; the query comes from an otherwise empty ParamsMap.
        return "https://" + url + "?" + map.convertToString();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_time_machine;
    }

    @Override
    public void onBackPressed() {
        // With no HomeActivity left in the tracked stack, closing this screen would leave nothing
        // to return to, so a main screen is started first.
        if (ActivityController.getInstance().find(HomeActivity.class) == null) {
            backToMain();
        }
        if (DataCenter.isLogin()) {
            tagNotNew();
        }
        try {
            // Back always closes this screen, whether or not a main screen was started above.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void backToMain() {
        Bundle bundle = new Bundle();
        // Asks the started screen for its splash-style entrance animation.
        bundle.putBoolean("com.bratetec.activity.ARGUMENT_EXTRA_ANIMATION_SPLASH", true);
        if (DataCenter.isLogin()) {
            HomeActivity.show(this, bundle);
        } else {
            SignInActivity.show(this, bundle);
        }

    }

    /**
     * Saves both flags as true only while logged in; onBackPressed also checks login, so the inner
     * check repeats that guard.
     */
    private void tagNotNew() {
        if (DataCenter.isLogin()) {
            new SharedPreferencesHelper(this).saveIsCheckNew(true);
            new SharedPreferencesHelper(this).saveMyCheckNew(true);
        }
    }

    public class ShareJsInterface {
        public static final String NAME = "android";
        Context ctx;

        public ShareJsInterface(Context ctx) {
            this.ctx = ctx;
        }

        @JavascriptInterface
        public void share(final String url) {
            // Called on the JavaBridge thread; the dialog is shown on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showShareDialog(url);
                }
            });
        }

        private void showShareDialog(String url) {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.setUrl(url);
            // The title fills the user's name into a string resource; the URL comes from the
            // page's share() call.
            shareInfo.setTitle(String.format(AppContext.getString(R.string.share_title_time_machine), Utils.getAccountInfo().getName()));
            shareInfo.setDesc(AppContext.getString(R.string.share_desc_time_machine));
            ShareDialogBuilder builder = new ShareDialogBuilder(ctx, shareInfo, new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                }
            });
            // Sharing as an image is hidden, so only URL-based share targets remain.
            builder.hideShareToImage();
            builder.create().show();
        }
    }
}
