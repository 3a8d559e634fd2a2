/*
 * Builds a cancel-and-confirm dialog whose two buttons are added in the constructor, with cancel
 * on the left. setConfirmButton and setCancleButton store View listeners that the buttons' dialog
 * listeners read at click time, so they can be set even after the dialog is shown. Each listener
 * receives its own button view.
 */
package com.bratetec.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.bratetec.R;

/**
 * A message with a cancel and a confirm button. Either button runs its listener, if any, and
 * closes the dialog.
 */
public class TwoButtonDialogBuilder extends DialogBuilder {

    private View.OnClickListener mConfirmListener;
    private View.OnClickListener mCancelListener;

    public TwoButtonDialogBuilder(Context context) {
        super(context);
        setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mCancelListener != null) {
                    mCancelListener.onClick(mNegative);
                }
            }
        });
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
     * Narrows the return type for chaining; setMessage with a CharSequence is not overridden and
     * returns a plain DialogBuilder.
     */
    @Override
    public TwoButtonDialogBuilder setMessage(int messageId) {
        super.setMessage(messageId);
        return this;
    }

    public TwoButtonDialogBuilder setButtonText(int confirmTextId, int cancelTextId) {
        // Confirm text comes first and cancel second, the reverse of their order on screen.
        mPositive.setText(confirmTextId);
        mNegative.setText(cancelTextId);
        return this;
    }

    /**
     * Swaps the look of the two buttons, so the cancel button is the highlighted one.
     */
    public TwoButtonDialogBuilder switchButtomBg() {
        // Swaps only the text colours, so a second call restores the original look.
        int confirmColor = mPositive.getCurrentTextColor();
        mPositive.setTextColor(mNegative.getCurrentTextColor());
        mNegative.setTextColor(confirmColor);
        return this;
    }

    public TwoButtonDialogBuilder setConfirmButton(View.OnClickListener listener) {
        mConfirmListener = listener;
        return this;
    }

    public TwoButtonDialogBuilder setCancleButton(View.OnClickListener listener) {
        mCancelListener = listener;
        return this;
    }
}
