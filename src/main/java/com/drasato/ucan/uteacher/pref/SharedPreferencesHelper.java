/*
 * Wraps one private SharedPreferences file, named by APPOPRATOR, that holds a handful of boolean
 * flags, each with a save method and a getter. The Context given to the constructor is used on
 * every call to open that file.
 */
package com.drasato.ucan.uteacher.pref;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesHelper {
    private static final String APPOPRATOR = "appsimpleoperator";

    private Context context = null;

    public SharedPreferencesHelper(Context context) {
        this.context = context;
    }

    /**
     * Every call returns a fresh editor, so each save method writes and commits only its own key.
     */
    public SharedPreferences.Editor getEditor() {
        SharedPreferences sp = context.getSharedPreferences(APPOPRATOR, Context.MODE_PRIVATE);
        return sp.edit();

    }

    public SharedPreferences getSP() {
        return context.getSharedPreferences(APPOPRATOR, Context.MODE_PRIVATE);

    }

    /* 判断是否进入PBOC界面的Login */
    public void savePBOC_LOCK(boolean value) {
        // commit writes synchronously on the calling thread; its boolean result is not used here.
        getEditor().putBoolean("PBOC_LOCK", value).commit();
    }

    public boolean GetPBOC_LOCK() {
        // Unlike the other flags, this one defaults to true when it was never saved.
        return getSP().getBoolean("PBOC_LOCK", true);
    }

    /* 判断是否进入 Check界面 */
    public void saveIsCheckNew(boolean value) {
        getEditor().putBoolean("IS_CHECKNEW", value).commit();
    }

    public boolean getIsCheckNew() {
        return getSP().getBoolean("IS_CHECKNEW", false);
    }

    /* 判断是否是自己Check结果 */
    public void saveMyCheckNew(boolean value) {
        getEditor().putBoolean("MYCHECKNEW", value).commit();
    }

    public boolean getMyCheckNew() {
        return getSP().getBoolean("MYCHECKNEW", false);
    }

    /* 判断是否进入 Check 191界面 */
    public void saveIsCheckNew191(boolean value) {
        getEditor().putBoolean("IS_CHECKNEW191", value).commit();
    }

    public boolean getIsCheckNew191() {
        return getSP().getBoolean("IS_CHECKNEW191", false);
    }

    /* 判断是否点击过 191 Copy 待打印列表 */
    public void saveOneCopy191(boolean value) {
        getEditor().putBoolean("ONE_COPY191", value).commit();
    }

    public boolean getOneCopy191() {
        return getSP().getBoolean("ONE_COPY191", false);
    }

}
