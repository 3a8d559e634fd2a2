/*
 * Draws a bitmap clipped to an oval of the given display size, with a stroked oval border on top.
 * The constructor does all the geometry once: it picks an offset along the longer side of a
 * non-square bitmap, scales the shader uniformly by one display dimension, and records fixed
 * rectangles. draw shifts the canvas by that offset so the filled oval lands at the origin, then
 * strokes the border in unshifted coordinates.
 */
package com.bratetec.ui.widget.shape;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.bratetec.R;
import com.bratetec.primary.AppContext;

public class CircleDrawable extends Drawable {

    private Paint mPaint = new Paint();
    private RectF mRect = new RectF();

    /**
     * Colour used for the border stroke.
     */
    public final int DEFAULT_BORDER_COLOR = AppContext.getColor(R.color.transparent);

    private final RectF mBorderRect = new RectF();
    private Paint mBorderPaint = new Paint();

    public CircleDrawable(Bitmap bitmap, float displayWidth, float displayHeight) {

        mPaint.setAntiAlias(true);

        Matrix matrix = new Matrix();

        if (bitmap.getWidth() != bitmap.getHeight()) {
            if (bitmap.getWidth() > bitmap.getHeight()) {
                // Subtraction binds before the shift, so this is half the size difference: a
                // 300x200 bitmap gives (300-200)>>1 = 50.
                int corpX = bitmap.getWidth() - bitmap.getHeight() >> 1;
                matrix.postTranslate(corpX, 0);
                mRect.left = corpX;
            } else {
                int corpY = bitmap.getHeight() - bitmap.getWidth() >> 1;
                matrix.postTranslate(0, corpY);
                mRect.top = corpY;
            }
        }

        // The oval keeps the display size and starts at the offset, e.g. [50, 0, 50+displayWidth,
        // displayHeight].
        mRect.right = mRect.left + displayWidth;
        mRect.bottom = mRect.top + displayHeight;

        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);

        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();

        // scale to fit viewport
        float bitmapXY = bmpWidth / (bmpHeight * 1.0f);
        float viewXY = displayWidth / displayHeight;
        // Scale is uniform: a bitmap relatively narrower than the view is scaled by width, a wider
        // one by height; e.g. 300x200 into 100x100 gives ratio 1.5 > 1, so scale 100/200 = 0.5.
        if (bitmapXY < viewXY) {

            float sx = displayWidth / (bmpWidth * 1.0f);
            matrix.postScale(sx, sx);

        } else if (bitmapXY > viewXY) {

            float sy = displayHeight / (bmpHeight * 1.0f);
            matrix.postScale(sy, sy);

        } else {

            float sx = displayWidth / (bmpWidth * 1.0f);
            matrix.postScale(sx, sx);

        }

        bitmapShader.setLocalMatrix(matrix);
        mPaint.setShader(bitmapShader);

        // The border rectangle always starts at 0,0 and spans the display size.
        mBorderRect.right = displayWidth;
        mBorderRect.bottom = displayHeight;

        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(DEFAULT_BORDER_COLOR);

    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        // Geometry is fixed at construction, so new bounds do not change what is drawn.
        super.onBoundsChange(bounds);
    }

    @Override
    public void draw(Canvas canvas) {

        canvas.save();
        // Cancels the offset so the filled oval is drawn starting at the origin; restore keeps the
        // border unshifted.
        canvas.translate(-mRect.left, -mRect.top);
        canvas.drawOval(mRect, mPaint);
        canvas.restore();

        canvas.drawOval(mBorderRect, mBorderPaint);

    }

    @Override
    public void setAlpha(int alpha) {
        // Only the image paint takes the alpha, and redraw is requested only when the value
        // actually changes.
        final int oldAlpha = mPaint.getAlpha();
        if (alpha != oldAlpha) {
            mPaint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
