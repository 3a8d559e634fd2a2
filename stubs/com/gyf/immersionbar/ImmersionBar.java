// Stand-in for ImmersionBar (status bar and window set-up for an activity): only the keyboard
// setting is kept. keyboardEnable(true) makes the window resize for the soft keyboard so input
// fields stay visible; it takes effect at init(), or at once when init() has already run.
package com.gyf.immersionbar;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity mActivity;
    private boolean mKeyboardEnable;
    private boolean mInitialized;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        mKeyboardEnable = enable;
        if (mInitialized) {
            init();
        }
        return this;
    }

    public void init() {
        mInitialized = true;
        if (mKeyboardEnable) {
            Window window = mActivity.getWindow();
            int mode = window.getAttributes().softInputMode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
            window.setSoftInputMode(mode | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }
}
