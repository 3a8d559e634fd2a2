/*
 * Every AlertDialog goes through builder, which sets the message and sets the title only when it
 * is non-empty. Buttons are added with taps adapted by wrap, and show then creates and displays
 * the dialog. The shorter overloads fill in defaults: oneBtnDialog is cancelable, twoBtnDialog has
 * no cancel listener and dialog_loading is not cancelable. closeDialog dismisses any of them.
 */
package com.drasato.ucan.uteacher.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

/**
 * Message and loading dialogs. Each dialog is shown here; the caller gets it to close later.
 */
public class DialogUtils {

    public static Dialog oneBtnDialog(Activity activity, String title, CharSequence message, String button,
                                      View.OnClickListener listener, DialogInterface.OnKeyListener keyListener) {
        // Passes cancelable true, so Back can close the dialog without a button tap.
        return oneBtnDialog(activity, title, message, button, listener, keyListener, true);
    }

    public static Dialog oneBtnDialog(Activity activity, String title, CharSequence message, String button,
                                      View.OnClickListener listener, DialogInterface.OnKeyListener keyListener, boolean cancelable) {
        AlertDialog.Builder builder = builder(activity, title, message).setPositiveButton(button, wrap(listener));
        // With cancelable false, Back no longer dismisses the dialog, but keyListener still
        // receives the key presses.
        return show(builder.setOnKeyListener(keyListener).setCancelable(cancelable));
    }

    public static Dialog twoBtnDialog(Activity activity, String title, String message, String ok, String cancel,
                                      View.OnClickListener okListener) {
        // With no cancel listener, wrap(null) returns null, so the negative button only closes the
        // dialog.
        return twoBtnDialog(activity, title, message, ok, cancel, okListener, null);
    }

    public static Dialog twoBtnDialog(Activity activity, String title, String message, String ok, String cancel,
                                      View.OnClickListener okListener, View.OnClickListener cancelListener) {
        return show(builder(activity, title, message).setPositiveButton(ok, wrap(okListener))
                .setNegativeButton(cancel, wrap(cancelListener)));
    }

    public static Dialog dialog_loading(Activity activity, String message) {
        return dialog_loading(activity, message, false);
    }

    /**
     * A spinner with message; cancelable lets Back close it.
     */
    public static Dialog dialog_loading(Activity activity, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    public static void closeDialog(Dialog dialog) {
        // Skips null and dialogs already closed, so it can be called twice or on a dialog that was
        // never built.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private static AlertDialog.Builder builder(Activity activity, String title, CharSequence message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message);
        // TextUtils.isEmpty covers both null and "", so a missing title leaves no title bar
        // instead of an empty one.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder;
    }

    private static Dialog show(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Hands a button tap to listener with the button as the view; the dialog closes after it.
     */
    private static DialogInterface.OnClickListener wrap(final View.OnClickListener listener) {
        // A null listener stays null, and AlertDialog then treats the button as one that only
        // dismisses the dialog.
        return listener == null ? null : new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // dialog is the AlertDialog built in show, so the cast holds. which is
                // BUTTON_POSITIVE or BUTTON_NEGATIVE, and getButton maps it back to the tapped
                // Button.
                listener.onClick(((AlertDialog) dialog).getButton(which));
            }
        };
    }
}
