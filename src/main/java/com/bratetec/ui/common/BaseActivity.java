package com.bratetec.ui.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.bratetec.R;
import com.bratetec.ui.widget.actionbar.Actionbar;
import com.drasato.ucan.uteacher.common.base.ActivityController;
import com.gyf.immersionbar.ImmersionBar;

/**
 * Base of the older screens. onCreate sets getLayoutResource() (none when 0), finds the bar with id
 * R.id.actionbar and applies the immersion bar. The screen finishes on the
 * "com.bratetec.action.finish" broadcast (sent on logout) and is kept in ActivityController while
 * alive.
 */
public class BaseActivity extends Activity {
    protected Actionbar mActionbar;
    /**
     * Set before super.onCreate to open this screen without a transition animation.
     */
    protected boolean mNoAnimation;

    private final BroadcastReceiver mFinishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mNoAnimation) {
            overridePendingTransition(0, 0);
        }
        if (getLayoutResource() != 0) {
            setContentView(getLayoutResource());
        }
        mActionbar = (Actionbar) findViewById(R.id.actionbar);
        initImmersionBar();
        registerReceiver(mFinishReceiver, new IntentFilter("com.bratetec.action.finish"));
        ActivityController.getInstance().add(this);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mFinishReceiver);
        ActivityController.getInstance().remove(this);
        super.onDestroy();
    }

    protected int getLayoutResource() {
        return 0;
    }

    protected void initImmersionBar() {
        ImmersionBar.with(this).init();
    }

    public Actionbar getActionbar() {
        return mActionbar;
    }
}
