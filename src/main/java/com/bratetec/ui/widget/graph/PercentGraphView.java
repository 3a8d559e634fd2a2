/*
 * Draws a ring progress gauge on a LinearLayout: setValue stores a total and a completed count and
 * derives a whole-number percentage, and onDraw later paints from those three fields. The ring is
 * a grey full circle with a blue arc drawn over it from the top, with the percentage and a
 * "complete/total" caption centred inside. Everything is sized from the smaller of the view's
 * width and height, so the gauge is a circle anchored at the top-left.
 */
package com.bratetec.ui.widget.graph;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bratetec.R;

/**
 * 百分比控件
 */
public class PercentGraphView extends LinearLayout {
    // 圆圈线宽度
    private float mCircleLineStrokeWidth = 12.0F;
    private float mTxtStrokeWidth = 1.0F;
    // 总的数量
    private int mTotal;
    // 完成数量
    private int mComplete;
    // 完成百分比
    private int mProgress;

    public PercentGraphView(Context context) {
        super(context);
        init();
    }

    public PercentGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PercentGraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setValue(int total, int complete) {
        this.mTotal = total;
        this.mComplete = complete;
        // Float arithmetic then truncation, so setValue(10, 3) gives 30 and setValue(3, 2) gives
        // 66, not 67.
        this.mProgress = (int) (100.0F * mComplete / mTotal);
    }

    private void init() {
        // ViewGroups skip onDraw by default; without this the gauge would never be painted.
        setWillNotDraw(false);
    }

    /**
     * 绘制进度百分比
     *
     * @param canvas
     */
    private void onDrawProgress(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if(width != height){
            // 宽高不等时，取较小值为圆形直径
            width = Math.min(width, height);
            height = width;
        }

        int whiteGray = getResources().getColor(R.color.white_gray);
        int textGray = getResources().getColor(R.color.gray);
        int progressBlue = getResources().getColor(R.color.progress_blue);

        // 初始化Paint和Rect
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(whiteGray);
        // 清空画布
        canvas.drawColor(0);
        // 画白色圆圈
        mPaint.setStrokeWidth(mCircleLineStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        RectF mRectF = new RectF();
        // Insetting the oval by half the stroke width keeps the 12-pixel stroke inside the view
        // instead of clipping its outer half.
        mRectF.left = mCircleLineStrokeWidth / 2;
        mRectF.top = mCircleLineStrokeWidth / 2;
        mRectF.right = width - mCircleLineStrokeWidth / 2;
        mRectF.bottom = height - mCircleLineStrokeWidth / 2;
        canvas.drawArc(mRectF, -90, 360, false, mPaint);

        // 画百分比蓝色弧度
        mPaint.setColor(progressBlue);
        // Sweep is the completed fraction of 360 degrees starting at the top (-90), e.g. 3 of 10
        // gives 108 degrees.
        canvas.drawArc(mRectF, -90, 360 * ((float) mComplete / mTotal), false, mPaint);

        // 画进度百分比文案
        String text;
        float textWidth = 0;
        mPaint.setStrokeWidth(mTxtStrokeWidth);

        text = mProgress + "%";
        int textHeight = height/6;
        mPaint.setTextSize(textHeight);
        textWidth = mPaint.measureText(text, 0, text.length());
        mPaint.setStyle(Paint.Style.FILL);

        // For a 300-pixel circle the percent text is 50 pixels high and percentHeight is 175, so
        // its baseline sits at 150 (the centre) and the caption's, at size 33, at 208.
        int percentHeight = width/2 + textHeight/2;
        canvas.drawText(text, width / 2 - textWidth / 2, percentHeight - textHeight/2, mPaint);

        mPaint.setColor(textGray);
        text = mComplete + "/" + mTotal;
        textHeight = height/9;
        mPaint.setTextSize(textHeight);
        textWidth = mPaint.measureText(text, 0, text.length());
        canvas.drawText(text, width / 2 - textWidth / 2, percentHeight + textHeight, mPaint);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        onDrawProgress(canvas);
    }
}
