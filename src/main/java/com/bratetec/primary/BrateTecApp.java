package com.bratetec.primary;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

/**
 * The application. It holds the one Prefs instance, served as the system service
 * Prefs.PREFS_SERVICE, and counts the started activities to tell whether the app is in the
 * foreground.
 */
public class BrateTecApp extends Application {
	/**
	 * The running application; null until onCreate.
	 */
	public static BrateTecApp app;

	private Prefs mPrefs;
	private int mStartedActivities;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		mPrefs = new Prefs(this);
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
				mStartedActivities++;
			}

			@Override
			public void onActivityResumed(Activity activity) {
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityStopped(Activity activity) {
				mStartedActivities--;
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
		JPushInterface.init(this);
	}

	@Override
	public Object getSystemService(String name) {
		return Prefs.PREFS_SERVICE.equals(name) ? mPrefs : super.getSystemService(name);
	}

	/**
	 * True while at least one activity of the app is started (visible).
	 */
	public boolean isForeground() {
		return mStartedActivities > 0;
	}
}
