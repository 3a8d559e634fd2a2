/*
 * Shows the app's splash screen: on create it fetches a launch image and an ad image in parallel,
 * and 1500 ms later either shows the loaded ad with a skip countdown or leaves at once. The Glide
 * callback for the ad sets isAdComplete and keeps the drawable, and the delayed check on mHandler
 * reads both. The countdown runs on a java.util.Timer whose ticks are posted back through
 * mHandler. Each exit path (countdown end, skip click, no ad) cancels the timer and calls forward,
 * which shows the guide after a version change or else opens the home or sign-in screen and
 * finishes.
 */
package com.bratetec.ui.splash;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.protocol.convert.DataCenter;
import com.bratetec.ui.common.BaseActivity;
import com.bratetec.ui.home.HomeActivity;
import com.bratetec.ui.sign.SignInActivity;
import com.drasato.ucan.uteacher.activity.universal.GuideActivity;
import com.drasato.ucan.uteacher.api.API;
import com.drasato.ucan.uteacher.api.bean.Meta;
import com.drasato.ucan.uteacher.api.bean.ReturnData;
import com.drasato.ucan.uteacher.common.http.Mock;
import com.drasato.ucan.uteacher.common.http.callback.SimpleHttpCallBack;
import com.drasato.ucan.uteacher.common.utils.ApkUtils;
import com.drasato.ucan.uteacher.common.utils.LaucherUtils;
import com.drasato.ucan.uteacher.common.utils.glide.GlideImageUtil;
import com.drasato.ucan.uteacher.entity.RespStartupImg;
import com.drasato.ucan.uteacher.entity.SplashImage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

public class SplashActivity extends BaseActivity  {

    /**
     * FULL_TIME sets when the ad decision is made (FULL_TIME - 500 = 1500 ms after create). With
     * TIME, the tick period, it also sets the countdown's first value, (2000 / 1000) + 1 = 3.
     */
    private static final long FULL_TIME = 2000;
    private static final long TIME = 1000;
    /**
     * Ad drawable captured in the Glide ready callback; it reaches the screen only when
     * showNetAdImage runs.
     */
    Drawable mDrawableAdImg;
    Drawable mDrawableLauchImg;
    private ImageView mIvShowAdImage;
    private ImageView mIvShowLauchImage;
    private TextView mTvSkip;
    /**
     * Guards onCreate so that setup, both requests and the delayed check run once; finish clears
     * it.
     */
    private boolean mIsCreated;
    private long startTime;



    /**
     * Created with the activity, so it posts to that thread's looper; it carries the delayed ad
     * decision and every countdown tick.
     */
    Handler mHandler = new Handler();

    boolean isLauchImgComplete = false;
    /**
     * Written by the Glide callback in requestAd and read by the delayed check in onCreate; an ad
     * that is not ready by then is never shown.
     */
    boolean isAdComplete = false;

    /**
     * One timer shared by the countdown task, the skip button and the delayed check; each path
     * that leaves the screen cancels it first, so no further tick calls forward again.
     */
    Timer timer = new Timer();



    public static void start(Activity from) {
        LaucherUtils.gotoActivity(from, SplashActivity.class, true);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_splash;
    }


    /**
     * Empty override, so nothing from the base class's version of this hook runs for the splash
     * screen.
     */
    @Override
    protected void initImmersionBar(){
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (!mIsCreated) {
            mIvShowAdImage = (ImageView)findViewById(R.id.splash_iv_showAdImage);
            mIvShowLauchImage = (ImageView)findViewById(R.id.splash_iv_showLauchImage);
            // Starts with no ad shown; the ad drawable is set only in showNetAdImage.
            mIvShowAdImage.setImageDrawable(null);
            mTvSkip = (TextView) findViewById(R.id.splash_tv_ad_cutdown);
            mIsCreated = true;
            startTime = System.currentTimeMillis();

            // Both requests are asynchronous and independent: the launch image goes straight into
            // its view when loaded, while the ad only marks itself ready.
            requestLaucher();

            requestAd();

            // Decision point 1500 ms after create: show the ad and start the countdown if Glide
            // has already delivered it, otherwise leave at once.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if (isAdComplete) {
                        showNetAdImage();
                    }else {
                        timer.cancel();
                        forward();
                    }

                }
            }, FULL_TIME - 500);

            // Skipping ends the splash at once; the timer is cancelled first so a pending tick
            // cannot also reach forward.
            mTvSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    timer.cancel();
                    forward();
                }
            });
        }
    }



    private void requestLaucher(){
        API.getSplashLauchImg(new SimpleHttpCallBack<ReturnData<RespStartupImg>>(){

            @Override
            public void onSuccess(ReturnData<RespStartupImg> rd, Call call, Response response) {
                if(rd.isSuccess()){
                    final String url = rd.getData().getUrl();
                    // The image is loaded only for a non-empty URL while the activity is not
                    // finishing, so Glide is not started for a closing screen.
                    if (url != null && !"".equals(url) && SplashActivity.this != null
                            && SplashActivity.this.getFragmentManager() != null && !SplashActivity.this.isFinishing()) {
                        // Both listener methods return false, so Glide still handles the result
                        // itself and sets the loaded image into mIvShowLauchImage.
                        GlideImageUtil.glideImageNormalListener(SplashActivity.this, url, mIvShowLauchImage, R.color.transparent, R.color.transparent, new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        }, 1500);
                    }
                }
            }

            @Override
            public void onErrorCode(int code, Call call, Response response) {

            }

            @Override
            public void onFailure(Call call, IOException e ) {

            }

            @Override
            protected Mock<ReturnData<RespStartupImg>> getMock() {
                new Mock<ReturnData<RespStartupImg>>(this){

                    @Override
                    protected ReturnData<RespStartupImg> getReturnData() {
                        ReturnData<RespStartupImg> rd = new ReturnData<>();
                        Meta m = new Meta();
                        m.setCode(0);
                        RespStartupImg s = new RespStartupImg();
                        s.setUrl("http://fd.topitme.com/d/a8/1d/11315383988791da8do.jpg");
                        rd.setMeta(m);
                        rd.setData(s);
                        return rd;
                    }
                };
                return null;
            }


        });
    }

    private void requestAd() {
        API.getSplashAdImage(new SimpleHttpCallBack<ReturnData<SplashImage>>() {
            @Override
            protected Mock<ReturnData<SplashImage>> getMock() {
                new Mock<ReturnData<SplashImage>>(this) {
                    @Override
                    protected ReturnData<SplashImage> getReturnData() {
                        ReturnData<SplashImage> rd = new ReturnData<SplashImage>();
                        Meta m = new Meta();
                        m.setCode(0);
                        SplashImage s = new SplashImage();
                        List<String> list = new ArrayList<String>();
                        list.add("http://dynamic-image.yesky.com/740x-/uploadImages/2014/289/01/IGS09651F94M.jpg");
                        s.setImgList(list);
                        rd.setMeta(m);
                        rd.setData(s);
                        return rd;
                    }
                };
                return null;
            }

            @Override
            public void onSuccess(ReturnData<SplashImage> rd, Call call, Response response) {
                if(rd.isSuccess()){
                    List<String> list = rd.getData().getImgList();
                    // Only the first URL in the list is used; a null or empty list leaves
                    // isAdComplete false, so the delayed check forwards without an ad.
                    if (list != null && list.size() > 0
                            && SplashActivity.this != null && SplashActivity.this.getFragmentManager() != null
                            && !SplashActivity.this.isFinishing()) {
                        GlideImageUtil.glideImageNormalListener(SplashActivity.this, list.get(0), mIvShowAdImage, new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Returning true marks the failure as handled, so Glide does no
                                // error display of its own; isAdComplete stays false and the 1500
                                // ms check forwards.
                                return true;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                // Returning true stops Glide from setting the drawable into
                                // mIvShowAdImage now; it is kept and shown by showNetAdImage, but
                                // only if it arrives before the 1500 ms check.
                                isAdComplete = true;
                                mDrawableAdImg = resource;
                                return true;
                            }
                        });
                    }
                }
            }

            @Override
            public void onErrorCode(int code, Call call, Response response) {

            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Empty and without a super call, so Back does not close the splash screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Shows the stored ad, then starts the countdown on the shared timer.
     */
    private void showNetAdImage() {
            mIvShowAdImage.setImageDrawable(mDrawableAdImg);
            // The first tick runs at once, then one every TIME ms.
            timer.scheduleAtFixedRate(task, 0, TIME);
    }
    /**
     * Countdown value, starting at 3. Ticks at 0, 1, 2 and 3 seconds show 3, 2, 1 and 0. The
     * post-decrement after showing 0 leaves -1, which cancels the timer and forwards, about 3
     * seconds after the ad appears.
     */
    private int second = (int) ((FULL_TIME / TIME) + 1);
    /**
     * Runs on the timer's own thread, so it posts the view work to mHandler instead of touching
     * mTvSkip directly.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mTvSkip.setVisibility(View.VISIBLE);
                    // Shows the current value, then decrements it, so the check below sees the
                    // value meant for the next tick.
                    mTvSkip.setText("跳过 " + (second--) + "秒");
                    if (second == -1) {
                        timer.cancel();
                        forward();
                    }
                }
            });
        }
    };



    /**
     * Picks the next screen by login state and passes a flag in the bundle under this key. It then
     * finishes so the splash does not stay behind it.
     */
    private void goNext() {
        final Bundle args = new Bundle();
        args.putBoolean("com.bratetec.activity.ARGUMENT_EXTRA_ANIMATION_SPLASH", true);
        if (DataCenter.isLogin()) {
            HomeActivity.show(this, args);
        } else {
            SignInActivity.show(this, args);
        }
        finish();
    }

    /**
     * Compares the running version name with the one saved under "versionCode" in the "version"
     * preferences. A match goes straight to goNext. A mismatch saves the current version, then
     * shows the guide when GuideActivity.imgs has entries, else calls goNext.
     */
    private void forward() {
        String currentVersion = ApkUtils.getVersionName(this);
        SharedPreferences sp = getSharedPreferences("version", Context.MODE_MULTI_PROCESS);
        String fileVersion = sp.getString("versionCode", "");
        if (TextUtils.equals(currentVersion, fileVersion)) {
            // 版本相同
            goNext();
        } else {
            // commit writes synchronously, so the new version is stored before leaving and the
            // next launch takes the matching branch.
            sp.edit().putString("versionCode", ApkUtils.getVersionName(this)).commit();
            if(GuideActivity.imgs == null || GuideActivity.imgs.length == 0){
                goNext();
            }else {
                GuideActivity.start(this,true);
            }
        }
    }

    /**
     * Resets the once-only flag whenever the splash finishes, whether through goNext or another
     * path.
     */
    @Override
    public void finish() {
        super.finish();
        this.mIsCreated=false;
    }
}
