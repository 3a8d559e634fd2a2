/*
 * Builds a title bar entirely in code, with no layout file: a left button, a centred title and a
 * right button placed in one FrameLayout by gravity. The constructor creates every child and hides
 * each text until a setter gives it a value, so callers only call the setters for the parts they
 * want. The left button's default click goes back through the hosting Activity.
 * setLeftOnClickListener replaces that action and clearLeft removes it. customTitle swaps out the
 * title's content, after which setTitle looks up R.id.title inside the new view.
 */
package com.bratetec.ui.widget.actionbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetec.R;

/**
 * The screens' title bar, built in code: a left button (back arrow and an optional text, click id
 * R.id.left_layout), a centred title (a TextView with id R.id.title, replaceable by customTitle)
 * and a right button (an image or a text, click id R.id.right_layout). The left button goes back
 * until another listener is set.
 */
public class Actionbar extends FrameLayout {
    private final LinearLayout mLeftLayout;
    private final ImageView mBackBtn;
    private final TextView mLeftText;
    private final FrameLayout mTitleLayout;
    private final LinearLayout mRightLayout;
    private final ImageView mRightImage;
    private final TextView mRightText;

    /**
     * The default back action casts getContext() to Activity, so the bar must be created with an
     * Activity context for the left button to work.
     */
    public Actionbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.color.actionbar_green);
        setMinimumHeight(dp(48));

        mLeftLayout = addSide(R.id.left_layout, Gravity.START | Gravity.CENTER_VERTICAL);
        mBackBtn = new ImageView(context);
        mBackBtn.setImageResource(R.drawable.ic_dr_back_white);
        mLeftLayout.addView(mBackBtn);
        mLeftText = addText(mLeftLayout, 16);
        setLeftOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).onBackPressed();
            }
        });

        mTitleLayout = new FrameLayout(context);
        addView(mTitleLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        TextView title = addText(mTitleLayout, 18);
        title.setId(R.id.title);
        // addText hides every text it makes, so the title is turned back on here; the side texts
        // stay hidden until setLeftText or setRightText.
        title.setVisibility(VISIBLE);

        mRightLayout = addSide(R.id.right_layout, Gravity.END | Gravity.CENTER_VERTICAL);
        mRightImage = new ImageView(context);
        mRightImage.setVisibility(GONE);
        mRightLayout.addView(mRightImage);
        mRightText = addText(mRightLayout, 16);
    }

    /**
     * Converts dp to pixels and truncates the result: at density 1.5, dp(12) is 18, and a
     * fractional result such as 47.9 drops to 47.
     */
    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private LinearLayout addSide(int id, int gravity) {
        LinearLayout side = new LinearLayout(getContext());
        side.setId(id);
        side.setGravity(Gravity.CENTER_VERTICAL);
        side.setPadding(dp(12), 0, dp(12), 0);
        // Full height so the whole strip on that side takes clicks; the horizontal gravity puts
        // the left side at the start edge and the right side at the end edge.
        addView(side, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, gravity));
        return side;
    }

    /**
     * A white text, hidden until it gets a value.
     */
    private TextView addText(ViewGroup parent, int sp) {
        TextView text = new TextView(getContext());
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setVisibility(GONE);
        parent.addView(text);
        return text;
    }

    public void setTitle(int resId) {
        setTitle(getResources().getText(resId));
    }

    /**
     * Sets the text of the view with id R.id.title, in a custom title too.
     */
    public void setTitle(CharSequence title) {
        ((TextView) mTitleLayout.findViewById(R.id.title)).setText(title);
    }

    /**
     * Removes the default title TextView, so setTitle afterwards works only if the new view
     * contains a TextView with id R.id.title.
     */
    public void customTitle(View title) {
        mTitleLayout.removeAllViews();
        mTitleLayout.addView(title);
    }

    public void setLeftText(int resId) {
        mLeftText.setText(resId);
        mLeftText.setVisibility(VISIBLE);
    }

    public void setLeftOnClickListener(OnClickListener listener) {
        mLeftLayout.setOnClickListener(listener);
    }

    public void hideBackBtn() {
        mBackBtn.setVisibility(GONE);
    }

    /**
     * Empties the left button: no arrow, no text, no action.
     */
    public void clearLeft() {
        // setOnClickListener makes a view clickable even with a null listener, so clickable is
        // turned off after it; swapping the two lines would leave the area clickable.
        hideBackBtn();
        mLeftText.setVisibility(GONE);
        mLeftLayout.setOnClickListener(null);
        mLeftLayout.setClickable(false);
    }

    public void setRightText(int resId) {
        setRightText(getResources().getString(resId));
    }

    public void setRightText(String text) {
        mRightText.setText(text);
        mRightText.setVisibility(VISIBLE);
    }

    /**
     * The image and the text can be visible together, because each setter only turns on its own
     * view.
     */
    public void setRightImage(int resId) {
        mRightImage.setImageResource(resId);
        mRightImage.setVisibility(VISIBLE);
    }

    public void setRightOnClickListener(OnClickListener listener) {
        mRightLayout.setOnClickListener(listener);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
