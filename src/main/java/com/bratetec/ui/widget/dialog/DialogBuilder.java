/*
 * Assembles a dialog's content in code: a vertical white column holding title, message, item rows
 * and a button row, in the order the constructor adds them. Each part stays hidden or empty until
 * its setter fills it, and the setters return the builder for chaining. Item rows and buttons
 * route their clicks through clickListener, which calls the caller's DialogInterface listener with
 * the dialog and a which code and then dismisses. create hands back the dialog without showing it;
 * subclasses reach the layouts through the protected fields to add their own views.
 */
package com.bratetec.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetec.R;
import com.bratetec.primary.BaseDialog;

/**
 * A dialog built in code: title, message, a list of items and a row of buttons, each shown once it
 * is set. A tap on an item or a button runs its listener and closes the dialog.
 */
public class DialogBuilder {

    protected final BaseDialog mDialog;
    protected final LinearLayout mRoot;
    protected final LinearLayout mItems;
    protected final LinearLayout mButtons;
    protected TextView mPositive;
    protected TextView mNegative;
    private final TextView mTitle;
    private final TextView mMessage;

    public DialogBuilder(Context context) {
        // getStyleResource runs from this constructor, before a subclass's own fields are set, so
        // an override must return a constant and not read its fields.
        mDialog = new BaseDialog(context, getStyleResource());
        // mRoot must exist before the addText calls below, which add to it and size their padding
        // through dp, which reads its resources.
        mRoot = new LinearLayout(context);
        mRoot.setOrientation(LinearLayout.VERTICAL);
        mRoot.setBackgroundColor(Color.WHITE);
        mTitle = addText(context, 18);
        mMessage = addText(context, 15);
        mItems = new LinearLayout(context);
        mItems.setOrientation(LinearLayout.VERTICAL);
        mRoot.addView(mItems);
        mButtons = new LinearLayout(context);
        mRoot.addView(mButtons);
        mDialog.setContentView(mRoot);
    }

    private TextView addText(Context context, int sp) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setTextColor(context.getResources().getColor(R.color.text_deep));
        int padding = dp(16);
        text.setPadding(padding, padding, padding, 0);
        text.setVisibility(View.GONE);
        mRoot.addView(text);
        return text;
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mRoot.getResources().getDisplayMetrics());
    }

    protected int getStyleResource() {
        return R.style.dialogBuilder;
    }

    public void setGravity(int gravity) {
        mDialog.getWindow().setGravity(gravity);
    }

    public DialogBuilder setTitle(int titleId) {
        mTitle.setText(titleId);
        mTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public DialogBuilder setMessage(int messageId) {
        return setMessage(mRoot.getContext().getText(messageId));
    }

    public DialogBuilder setMessage(CharSequence message) {
        mMessage.setText(message);
        mMessage.setVisibility(View.VISIBLE);
        return this;
    }

    public DialogBuilder setMessageGravity(int gravity) {
        mMessage.setGravity(gravity);
        return this;
    }

    /**
     * One row per item; the listener gets the dialog and the row's position.
     */
    public DialogBuilder setItems(CharSequence[] items, final DialogInterface.OnClickListener listener) {
        LayoutInflater inflater = LayoutInflater.from(mRoot.getContext());
        // The which passed on is the index within this call's array, counting from 0, so calling
        // setItems twice appends rows whose indexes repeat those of the first call.
        for (int i = 0; i < items.length; i++) {
            TextView row = (TextView) inflater.inflate(R.layout.dialog_item_line, mItems, false);
            row.setText(items[i]);
            row.setOnClickListener(clickListener(listener, i));
            mItems.addView(row);
        }
        return this;
    }

    public DialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
        // Each call adds a new button, so calling it twice leaves two positive buttons, with
        // mPositive pointing at the later one.
        mPositive = addButton(textId, R.color.actionbar_green, clickListener(listener, DialogInterface.BUTTON_POSITIVE));
        return this;
    }

    public DialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
        mNegative = addButton(textId, R.color.text_deep, clickListener(listener, DialogInterface.BUTTON_NEGATIVE));
        // The negative button sits on the left.
        mButtons.removeView(mNegative);
        // For example, after setPositiveButton then setNegativeButton the row reads negative,
        // positive, and the other call order gives the same row.
        mButtons.addView(mNegative, 0);
        return this;
    }

    private TextView addButton(int textId, int colorId, View.OnClickListener onClick) {
        TextView button = new TextView(mRoot.getContext());
        button.setText(textId);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(mRoot.getResources().getColor(colorId));
        button.setGravity(Gravity.CENTER);
        button.setPadding(0, dp(14), 0, dp(14));
        button.setOnClickListener(onClick);
        // Width 0 with weight 1 splits the row evenly, so two buttons get half each.
        mButtons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return button;
    }

    private View.OnClickListener clickListener(final DialogInterface.OnClickListener listener, final int which) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed and only closes the dialog; the listener runs before
                // dismiss, so the dialog is still open while it runs.
                if (listener != null) {
                    listener.onClick(mDialog, which);
                }
                mDialog.dismiss();
            }
        };
    }

    /**
     * Returns the same dialog on every call, not yet shown; the caller calls show on it.
     */
    public BaseDialog create() {
        return mDialog;
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
