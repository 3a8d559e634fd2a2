/*
 * Builds a one-button message dialog. The constructor adds the confirm button, and
 * setConfirmButton stores a View listener that the button's dialog listener calls with the button
 * view before the dialog closes.
 */
package com.bratetec.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.bratetec.R;

/**
 * A message with one confirm button, which runs its listener, if any, and closes the dialog.
 */
public class ToastDialogBuilder extends DialogBuilder {

    private View.OnClickListener mConfirmListener;

    public ToastDialogBuilder(Context context) {
        super(context);
        setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mConfirmListener != null) {
                    mConfirmListener.onClick(mPositive);
                }
            }
        });
    }

    /**
     * Overridden only to narrow the return type, so chained calls keep access to the confirm
     * setters.
     */
    @Override
    public ToastDialogBuilder setMessage(int messageId) {
        super.setMessage(messageId);
        return this;
    }

    @Override
    public ToastDialogBuilder setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    public ToastDialogBuilder setConfirmButtonText(int textId) {
        // The constructor always sets mPositive, so this can be called at any point.
        mPositive.setText(textId);
        return this;
    }

    public ToastDialogBuilder setConfirmButton(View.OnClickListener listener) {
        mConfirmListener = listener;
        return this;
    }
}
