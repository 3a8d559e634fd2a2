/*
 * Activity base that turns down search requests by returning false.
 */
package com.bratetec.ui.cropper.activity;

import android.support.v4.app.FragmentActivity;

public class NoSearchActivity extends FragmentActivity {
	@Override
	public boolean onSearchRequested() {
		return false;
	}
}
