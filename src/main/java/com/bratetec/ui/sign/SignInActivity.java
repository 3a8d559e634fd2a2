package com.bratetec.ui.sign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bratetec.tools.StringUtil;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.normal.NormalActivity;
import com.drasato.ucan.uteacher.api.API;

public class SignInActivity extends NormalActivity {

    /**
     * show Sign in UI.
     *
     * @param activity activity.
     */
    public static void show(Activity activity) {
        // jump fragment
        Intent intent = new Intent("com.bratetec.action.sign.in");
        activity.startActivity(intent);
    }

    /**
     * show Sign in UI.
     *
     * @param activity activity.
     */
    public static void show(Activity activity, Bundle bundle) {
        // jump fragment
        Intent intent = new Intent("com.bratetec.action.sign.in");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Both API calls run on every creation, before a fragment is chosen.
     */
    @Override
    protected BaseFragment initContentFragment() {
        // update has school.
        API.upDateSchoolType();
        // check update.
        API.checkUpdate(this, false);

        // Only an intent with the action set by show() gets the sign-in fragment (the one the
        // framework restored after a recreation, else a new one). Any other start falls back to
        // the base content fragment.
        if (StringUtil.equals(getIntent().getAction(), "com.bratetec.action.sign.in")) {
            SignInFragment fragment = (SignInFragment) getFragmentManager().findFragmentByTag(SignInFragment.class.getName());
            if (fragment == null) {
                fragment = new SignInFragment();
                loadFragment(fragment, null);
            }
            mContentFragment = fragment;
        } else {
            mContentFragment = super.initContentFragment();
        }
        return mContentFragment;
    }
}
