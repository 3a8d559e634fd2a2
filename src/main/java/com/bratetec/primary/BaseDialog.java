package com.bratetec.primary;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog the dialog builders fill with their own content view, styled by the given theme.
 */
public class BaseDialog extends Dialog {

	public BaseDialog(Context context, int theme) {
		super(context, theme);
	}
}
