/*
 * Keeps the app's login and school-type flags, the account JSON, WeChat credentials and OSS
 * settings in the default SharedPreferences, with one get, save and clear method per key. Callers
 * get the instance through getInstance, which asks the application context for a system service
 * named PREFS_SERVICE. Getters return null for a missing string and false for a missing flag. The
 * isXxxEmpty checks combine getters to tell whether a credential group is complete. Writes use
 * commit, which writes synchronously and reports success; clearLogin is the one place that uses
 * apply instead.
 */
package com.bratetec.primary;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class Prefs {
	/**
	 * Name passed to getSystemService; the application context must resolve it to a Prefs object,
	 * or getInstance throws.
	 */
	public static final String PREFS_SERVICE = "com.bratetec.preferences";
	
	public static final String PREFS_UPMARKET = "PREFS_UPMARKET";
	public static final String PREFS_LOGIN = "PREFS_LOGIN";
	public static final String PREFS_ACCOUNT = "PREFS_ACCOUNT";
	
	// 微信
	public static final String PREFS_WECHAT_APP_ID = "PREFS_WECHAT_APP_ID"; // AppId 
	public static final String PREFS_WECHAT_SECRET = "PREFS_WECHAT_SECRET"; // App Secret
	
	// OSS
	public static final String PREFS_OSS_ACCESS_KEY = "PREFS_OSS_ACCESS_KEY"; // Access Key
 	public static final String PREFS_OSS_SECRET = "PREFS_OSS_SECRET"; // Secret
 	public static final String PREFS_OSS_END_POINT = "PREFS_OSS_END_POINT"; // EndPoint
	public static final String PREFS_OSS_BUCKET_NAME = "PREFS_OSS_BUCKET_NAME"; // Bucket Name
 	public static final String PREFS_OSS_ACCESS_HOST = "PREFS_OSS_ACCESS_HOST"; // OSS Bucket Custom Access Host

	/**
	 * Default preferences of the given context; every key below is read and written through this
	 * one object.
	 */
	public SharedPreferences mPrefs;
	
	public Prefs(Context context) {
		mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
	}
	
	/**
	 * Throws IllegalStateException when the context answers null for PREFS_SERVICE, so callers
	 * never receive null from here.
	 */
	public static Prefs getInstance() {
		Prefs prefs = (Prefs) AppContext.getContext().getSystemService(PREFS_SERVICE);
		if (prefs == null) {
			prefs = (Prefs) AppContext.getContext().getSystemService(PREFS_SERVICE);
		}
		if (prefs == null) {
			throw new IllegalStateException("Preferences not available");
		}
		return prefs;
	}

	/**
	 * False both when the flag was never saved and after clearLogin removed it.
	 */
	public boolean isLogin() {
		return mPrefs.getBoolean(PREFS_LOGIN, false);
	}
	
	public void saveLogin(boolean isLogin) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(PREFS_LOGIN, isLogin);
		editor.commit();
	}
	
	public boolean isUpmarket() {
		return mPrefs.getBoolean(PREFS_UPMARKET, false);
	}
	
	public void saveUpmarket(boolean isUpmarket) {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.putBoolean(PREFS_UPMARKET, isUpmarket);
		editor.commit();
	}
	
	/**
	 * Removes both flags in a single edit. apply updates memory at once but writes to disk in the
	 * background and returns nothing, unlike the commit-based clear methods.
	 */
	public void clearLogin() {
		SharedPreferences.Editor editor = mPrefs.edit();
		editor.remove(PREFS_UPMARKET);
		editor.remove(PREFS_LOGIN);
		editor.apply();
	}
	
	/**
	 * Raw JSON as stored by saveAccount, or null when nothing has been stored.
	 */
	public String getAccount() {
		return mPrefs.getString(PREFS_ACCOUNT, null);
	}

	/**
	 * Returns the result of commit, which is false when the write to disk fails.
	 */
	public boolean saveAccount(String json) {
		return mPrefs.edit().putString(PREFS_ACCOUNT, json).commit();
	}
	
	public void clearAccount() {
		mPrefs.edit().remove(PREFS_ACCOUNT).commit();
	}
	
	public String getWechatAppId() {
		return mPrefs.getString(PREFS_WECHAT_APP_ID, null);
	}
	
	public boolean saveWechatAppId(String appId) {
		return mPrefs.edit().putString(PREFS_WECHAT_APP_ID, appId).commit();
	}
	
	public void clearWechatAppId() {
		mPrefs.edit().remove(PREFS_WECHAT_APP_ID).commit();
	}
	
	public String getWechatSecret() {
		return mPrefs.getString(PREFS_WECHAT_SECRET, null);
	}
	
	public boolean saveWechatSecret(String secret) {
		return mPrefs.edit().putString(PREFS_WECHAT_SECRET, secret).commit();
	}
	
	public void clearWechatSecret() {
		mPrefs.edit().remove(PREFS_WECHAT_SECRET).commit();
	}
	
	public String getOssAccessKey() {
		return mPrefs.getString(PREFS_OSS_ACCESS_KEY, null);
	}
	
	public boolean saveOssAccessKey(String accessKey) {
		return mPrefs.edit().putString(PREFS_OSS_ACCESS_KEY, accessKey).commit();
	}
	
	public void clearOssAccessKey() {
		mPrefs.edit().remove(PREFS_OSS_ACCESS_KEY).commit();
	}
	
	public String getOssSecret() {
		return mPrefs.getString(PREFS_OSS_SECRET, null);
	}
	
	public boolean saveOssSecret(String secret) {
		return mPrefs.edit().putString(PREFS_OSS_SECRET, secret).commit();
	}
	
	public void clearOssSecret() {
		mPrefs.edit().remove(PREFS_OSS_SECRET).commit();
	}
	
	public String getOssEndPoint() {
		return mPrefs.getString(PREFS_OSS_END_POINT, null);
	}
	
	public boolean saveOssEndPoint(String endPoint) {
		return mPrefs.edit().putString(PREFS_OSS_END_POINT, endPoint).commit();
	}
	
	public void clearOssEndPoint() {
		mPrefs.edit().remove(PREFS_OSS_END_POINT).commit();
	}
	
	public String getOssBucketName() {
		return mPrefs.getString(PREFS_OSS_BUCKET_NAME, null);
	}
	
	public boolean saveOssBucketName(String bucketName) {
		return mPrefs.edit().putString(PREFS_OSS_BUCKET_NAME, bucketName).commit();
	}
	
	public void clearOssBucketName() {
		mPrefs.edit().remove(PREFS_OSS_BUCKET_NAME).commit();
	}
	
	public String getOssAccessHost() {
		return mPrefs.getString(PREFS_OSS_ACCESS_HOST, null);
	}

	public boolean saveOssAccessHost(String accessHost) {
		StringBuilder builder = new StringBuilder();
		if (!TextUtils.isEmpty(accessHost)) {
			if (accessHost.indexOf("http") == -1) {
				builder.append("http://");
			}
			builder.append(accessHost);
			// lastIndexOf returns -1 when there is no slash, which also differs from length - 1,
			// so a slash is appended in that case too.
			if (accessHost.lastIndexOf("/") != accessHost.length() - 1) {
				builder.append("/");
			}
		}
		return mPrefs.edit().putString(PREFS_OSS_ACCESS_HOST, builder.toString()).commit();
	}

	public void clearOssAccessHost() {
		mPrefs.edit().remove(PREFS_OSS_ACCESS_HOST).commit();
	}
	
	/**
	 * True when either WeChat value is null or empty.
	 */
	public boolean isWechatEmpty() {
		return TextUtils.isEmpty(getWechatAppId()) || TextUtils.isEmpty(getWechatSecret());
	}
	
	/**
	 * Short-circuits at the first missing value, so a missing access key skips the remaining four
	 * reads.
	 */
	public boolean isOssEmpty() {
		return TextUtils.isEmpty(getOssAccessKey()) 
				|| TextUtils.isEmpty(getOssSecret())
				|| TextUtils.isEmpty(getOssEndPoint())
				|| TextUtils.isEmpty(getOssBucketName())
				|| TextUtils.isEmpty(getOssAccessHost());
	}
	
	/**
	 * True when any value in either the WeChat group or the OSS group is missing.
	 */
	public boolean isConstantEmpty() {
		return isWechatEmpty()
				|| isOssEmpty();
	}
}
