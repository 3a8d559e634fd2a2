package com.bratetec.tools;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bratetec.ui.normal.NormalActivity;

/**
 * Opens a fragment in its own host activity. The fragment given only names the class; the host
 * creates a new one with args (may be null) as its arguments.
 */
public class FragmentUtils {

    public static void navigateToNormalActivity(Activity activity, Fragment fragment, Bundle args) {
        navigateToNewActivity(activity, NormalActivity.class, fragment, args);
    }

    /**
     * The result comes back to from.onActivityResult with requestCode.
     */
    public static void navigateToNormalActivityForResult(Fragment from, Fragment fragment, Bundle args, int requestCode) {
        from.startActivityForResult(buildIntent(from.getActivity(), NormalActivity.class, fragment, args), requestCode);
    }

    /**
     * host is NormalActivity or a subclass.
     */
    public static void navigateToNewActivity(Activity activity, Class<?> host, Fragment fragment, Bundle args) {
        activity.startActivity(buildIntent(activity, host, fragment, args));
    }

    private static Intent buildIntent(Context context, Class<?> host, Fragment fragment, Bundle args) {
        Intent intent = new Intent(context, host);
        intent.putExtra(NormalActivity.EXTRA_FRAGMENT, fragment.getClass().getName());
        if (args != null) {
            intent.putExtra(NormalActivity.EXTRA_ARGUMENTS, args);
        }
        return intent;
    }
}
