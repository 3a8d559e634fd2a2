// Stand-in for the PhotoView library's PhotoView: an ImageView that, once enable() is called, zooms
// with a pinch (1x to 4x of its fitted size) or a double tap (1x/2x) and pans while zoomed. Taps
// and long presses still reach the view's own listeners.
package com.bm.library;

import android.content.Context;
import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 4f;

    private boolean mEnabled;
    private float mScale = 1f;
    private ScaleType mFitType;
    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    /**
     * Only the Context constructor exists here, so this view cannot be inflated from layout XML,
     * unlike the library's PhotoView, which also has the constructor that takes an AttributeSet.
     */
    public PhotoView(Context context) {
        super(context);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomBy(mScale > 1f ? 1f / mScale : 2f, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (mScale <= 1f) {
                    return false;
                }
                mMatrix.postTranslate(-dx, -dy);
                setImageMatrix(mMatrix);
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        });
    }

    public void enable() {
        mEnabled = true;
    }

    private void zoomBy(float factor, float x, float y) {
        if (getDrawable() == null) {
            return;
        }
        float target = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
        if (target == 1f) {
            mScale = 1f;
            if (mFitType != null) {
                setScaleType(mFitType);
                mFitType = null;
            }
            return;
        }
        if (mFitType == null) {
            mFitType = getScaleType();
            mMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        mMatrix.postScale(target / mScale, target / mScale, x, y);
        mScale = target;
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnabled) {
            return super.onTouchEvent(event);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        super.onTouchEvent(event);
        return true;
    }
}
