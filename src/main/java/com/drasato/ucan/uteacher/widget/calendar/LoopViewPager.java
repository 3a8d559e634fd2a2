package com.drasato.ucan.uteacher.widget.calendar;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewPager that loops over its adapter's pages. The real pages sit at inner positions 1..n,
 * with a copy of the last page before them and of the first page after them; when a scroll comes
 * to rest on a copy, the pager jumps to the real page without animation. Positions given to and
 * reported by this class are real positions 0..n-1.
 */
public class LoopViewPager extends ViewPager {

    private PagerAdapter mRealAdapter;

    private OnPageChangeListener mOuterListener;

    private int mLastReported = -1;

    private int mScrollState = SCROLL_STATE_IDLE;

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (mOuterListener != null && mRealAdapter != null) {
                    mOuterListener.onPageScrolled(toReal(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                int real = toReal(position);
                // The jump from a copy to its real page selects the same real page again.
                if (real != mLastReported) {
                    mLastReported = real;
                    if (mOuterListener != null) {
                        mOuterListener.onPageSelected(real);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                mScrollState = state;
                if (state == SCROLL_STATE_IDLE) {
                    leaveCopy();
                }
                if (mOuterListener != null) {
                    mOuterListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * Once the pager rests on a copy, shows the real page in its place.
     */
    private void leaveCopy() {
        if (mRealAdapter != null) {
            int inner = super.getCurrentItem();
            int count = mRealAdapter.getCount();
            if (inner == 0) {
                super.setCurrentItem(count, false);
            } else if (inner == count + 1) {
                super.setCurrentItem(1, false);
            }
        }
    }

    private int toReal(int inner) {
        int count = mRealAdapter.getCount();
        return count == 0 ? 0 : (inner - 1 + count) % count;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        mRealAdapter = adapter;
        super.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mRealAdapter.getCount() + 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return mRealAdapter.isViewFromObject(view, object);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                return mRealAdapter.instantiateItem(container, toReal(position));
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                mRealAdapter.destroyItem(container, toReal(position), object);
            }
        });
        mLastReported = 0;
        super.setCurrentItem(1, false);
    }

    @Override
    public int getCurrentItem() {
        return mRealAdapter == null ? 0 : toReal(super.getCurrentItem());
    }

    /**
     * -1 and n reach the copies on either side, so the pager moves to the neighbour (with
     * animation) and then lands on the real page.
     */
    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item + 1);
        // Without animation there is no end of scroll to wait for.
        if (mScrollState == SCROLL_STATE_IDLE) {
            leaveCopy();
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item + 1, smoothScroll);
        if (mScrollState == SCROLL_STATE_IDLE) {
            leaveCopy();
        }
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mOuterListener = listener;
    }
}
