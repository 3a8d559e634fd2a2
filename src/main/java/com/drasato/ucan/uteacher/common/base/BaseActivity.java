package com.drasato.ucan.uteacher.common.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;

import com.gyf.immersionbar.ImmersionBar;

/**
 * Base of the newer screens. onCreate runs setWinFeature, initAppCommonLayout,
 * setContentView(getLayoutId()), the immersion bar, then initMember, addListener and bizLogic.
 * The screen finishes on the "com.bratetec.action.finish" broadcast (sent on logout) and is kept
 * in ActivityController while alive.
 */
public abstract class BaseActivity extends FragmentActivity {
    protected ImmersionBar mImmersionBar;

    private final BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setWinFeature();
        initAppCommonLayout();
        setContentView(getLayoutId());
        configImmersionBar();
        mImmersionBar.init();
        registerReceiver(mFinishReceiver, new IntentFilter("com.bratetec.action.finish"));
        ActivityController.getInstance().add(this);
        initMember(savedInstanceState);
        addListener();
        bizLogic();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mFinishReceiver);
        ActivityController.getInstance().remove(this);
        super.onDestroy();
    }

    protected void setWinFeature() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Hook for a shell layout set before the screen's own layout.
     */
    protected void initAppCommonLayout() {
    }

    /**
     * Subclasses may adjust mImmersionBar after calling super; it is applied afterwards.
     */
    protected void configImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
    }

    protected View find(int id) {
        return findViewById(id);
    }

    protected abstract int getLayoutId();

    protected abstract void initMember(Bundle savedInstanceState);

    protected abstract void addListener();

    protected abstract void bizLogic();
}
