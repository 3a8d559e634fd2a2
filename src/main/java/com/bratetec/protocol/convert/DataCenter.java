/*
 * Holds the signed-in account in a static cache backed by Prefs, and ties login state to a token
 * cookie in PersistentCookieStore. saveLogin sets the login flag, stores the account JSON and
 * writes the cookie, in that order. getAccount loads lazily from Prefs and falls back to an empty
 * AccountInfo, so it never returns null. logout clears the cookie store, the login flags and the
 * WeChat and OSS settings. It then broadcasts a finish action, clears push data and notifications,
 * and opens the sign-in screen.
 */
package com.bratetec.protocol.convert;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import ch.boye.httpclientandroidlib.impl.cookie.BasicClientCookie;

import com.bratetec.primary.Prefs;
import com.bratetec.protocol.http.internal.PersistentCookieStore;
import com.bratetec.protocol.http.internal.ProtocolConstants;
import com.bratetec.protocol.model.AccountInfo;
import com.bratetec.ui.sign.SignInActivity;
import com.drasato.ucan.uteacher.pref.JpushPref;

import java.util.Date;

public class DataCenter {

    /**
     * Shared by all callers in the process; it is null until it is loaded or saved, and again
     * after clearAccount.
     */
    private static AccountInfo sAccount;

    /**
     * The empty AccountInfo created here lives in memory only and is not written to Prefs.
     */
    private static AccountInfo createAccountIfEmpty() {
        if (sAccount == null) {
            sAccount = new AccountInfo();
        }
        return sAccount;
    }

    /**
     * 保存账号
     */
    public static boolean saveAccount(AccountInfo account) {
        // The cache is replaced before serializing, so the in-memory account changes even when
        // persisting fails. Empty JSON skips the write and returns false.
        sAccount = account;
        String json = account.serialize();
        return TextUtils.isEmpty(json) ? false : Prefs.getInstance().saveAccount(json);
    }

    /**
     * 获取缓存的账号
     */
    public static AccountInfo getAccount() {
        if (sAccount == null) {
            // When deserialization yields null, createAccountIfEmpty below substitutes an empty
            // account.
            sAccount = AccountInfo.deserialize(Prefs.getInstance().getAccount());
        }
        return createAccountIfEmpty();
    }

    /**
     * 是否登录
     */
    public static boolean isLogin() {
        return Prefs.getInstance().isLogin();
    }
    /**
     * 学校类型是否为 upmarket
     */
    public static boolean isUpmarket() {
        return Prefs.getInstance().isUpmarket();
    }
    //保存学校类型
    public static void SavaSchoolType(boolean isUpmarket) {
        Prefs.getInstance().saveUpmarket(isUpmarket);
    }

    /**
     * 保存登录信息
     */
    public static void saveLogin(AccountInfo account) {
        Prefs.getInstance().saveLogin(true);
        saveAccount(account);
        saveTokenCookie(account);
    }

    /**
     * 更新用户信息
     */
    public static void saveProfile(AccountInfo account) {
        // sAccount must already be set, by getAccount or saveLogin, because it is used directly
        // here. Only the name, the two counts and the head image are copied; all other cached
        // fields keep their values.
        sAccount.setName(account.getName());
        sAccount.setStudentCnt(account.getStudentCnt());
        sAccount.setLessonCnt(account.getLessonCnt());
        sAccount.setHeadImgUrl(account.getHeadImgUrl());

        saveAccount(sAccount);
    }

    public static void saveTokenCookie(AccountInfo account) {
        // The token is wrapped in double quotes and stored in a cookie named "l", scoped to
        // ProtocolConstants.DOMAIN.
        String token = "\"" + account.getL() + "\"";
        BasicClientCookie cookie = new BasicClientCookie("l", token);
        cookie.setDomain(ProtocolConstants.DOMAIN);
        // 90 × 24 × 3600 × 1000 = 7,776,000,000 ms. That exceeds the int maximum of 2,147,483,647,
        // so the 90L literal forces long arithmetic.
        cookie.setExpiryDate(new Date(System.currentTimeMillis() + 90L*24*3600*1000)); // 90天后过期
        PersistentCookieStore.getInstance().addCookie(cookie);
    }

    /**
     * 注销退出登录
     */
    public static void logout(Activity activity) {
        clearTokenCookie();
        clearLogin();
        clearWechat();
        clearOss();

        // Any receiver registered for this action gets it after the credentials above are gone.
        activity.sendBroadcast(new Intent("com.bratetec.action.finish"));
        JpushPref.clear();  //清空极光
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();// 清空所有的通知
        SignInActivity.show(activity);
    }

    /**
     * 清除账号
     */
    private static void clearAccount() {
        Prefs.getInstance().clearAccount();
        sAccount = null;
    }

    /**
     * 清除身份信息
     */
    private static  void clearTokenCookie() {
        // Empties the whole cookie store, not only the "l" token cookie.
        PersistentCookieStore.getInstance().clear();
    }

    /**
     * 清除登录状态
     */
    private static  void clearLogin() {
        Prefs.getInstance().clearLogin();
    }

    /**
     * 清除微信信息
     */
    private static  void clearWechat() {
        Prefs prefs = Prefs.getInstance();
        prefs.clearWechatAppId();
        prefs.clearWechatSecret();
    }

    /**
     * 清除OSS信息
     */
    private static void clearOss() {
        Prefs prefs = Prefs.getInstance();
        prefs.clearOssAccessKey();
        prefs.clearOssSecret();
        prefs.clearOssEndPoint();
        prefs.clearOssBucketName();
        prefs.clearOssAccessHost();
    }
}
