package com.drasato.ucan.uteacher.widget;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drasato.ucan.uteacher.activity.myacount.TimeMachineActivity;

/**
 * The bubble that announces the new time machine. Type 1 sits above the "my account" tab and lets
 * taps through to it; type 2 sits under the account page's item and opens the time machine when
 * tapped.
 */
public class NewFunctionTipsPop extends PopupWindow {
    private final int type;
    private View anchor;

    public NewFunctionTipsPop(final Activity activity, int type, View anchor) {
        super(new TextView(activity), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.type = type;
        this.anchor = anchor;
        float dp = activity.getResources().getDisplayMetrics().density;
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFF1FB5A0);
        bg.setCornerRadius(4 * dp);
        TextView text = (TextView) getContentView();
        text.setBackground(bg);
        text.setPadding((int) (10 * dp), (int) (6 * dp), (int) (10 * dp), (int) (6 * dp));
        text.setTextColor(0xFFFFFFFF);
        text.setTextSize(13);
        if (type == 1) {
            text.setText("新功能：时光机上线啦");
            setTouchable(false);
        } else {
            text.setText("时光机：看看我这些日子的教学足迹 >");
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    TimeMachineActivity.start(activity, false);
                }
            });
        }
    }

    public void show() {
        if (anchor == null || isShowing()) {
            return;
        }
        if (type == 1) {
            View content = getContentView();
            content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            showAsDropDown(anchor, (anchor.getWidth() - content.getMeasuredWidth()) / 2,
                    -(anchor.getHeight() + content.getMeasuredHeight()));
        } else {
            showAsDropDown(anchor);
        }
    }

    /**
     * Closes the bubble for good.
     */
    public void clear() {
        dismiss();
        anchor = null;
    }
}
