package com.drasato.ucan.uteacher.common.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public class FragmentUtils {

    /**
     * Puts fragment into the container containerId; with addToBackStack, Back brings the previous
     * one back.
     */
    public static void replaceFragment(FragmentManager fm, Fragment fragment, int containerId, boolean addToBackStack) {
        FragmentTransaction ft = fm.beginTransaction().replace(containerId, fragment);
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        ft.commit();
    }
}
