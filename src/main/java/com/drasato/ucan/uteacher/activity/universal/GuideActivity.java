/*
 * Shows the guide pages from imgs in a ViewPager built in code, one centre-cropped ImageView per
 * page. Only the last page reacts to a tap. The tap calls goNext, which opens HomeActivity when
 * DataCenter reports a login and SignInActivity otherwise, passes both the same animation flag,
 * and then closes the guide.
 */
package com.drasato.ucan.uteacher.activity.universal;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bratetec.R;
import com.bratetec.protocol.convert.DataCenter;
import com.bratetec.ui.home.HomeActivity;
import com.bratetec.ui.sign.SignInActivity;
import com.drasato.ucan.uteacher.common.utils.LaucherUtils;

/**
 * The guide shown once after an install or update: the pages of imgs, swiped through; tapping the
 * last one goes on like the splash screen does (home when signed in, else sign-in).
 */
public class GuideActivity extends Activity {
    /**
     * Drawable ids of the guide pages, in order (placeholder art). Empty: the splash screen then skips the guide.
     */
    public static int[] imgs = {R.drawable.guide_1, R.drawable.guide_2, R.drawable.guide_3};

    public static void start(Activity from, boolean isFinish) {
        LaucherUtils.gotoActivity(from, GuideActivity.class, isFinish);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewPager pager = new ViewPager(this);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Read on each call, so the page count follows imgs; with an empty array the pager
                // shows nothing and no page leads on.
                return imgs.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so the view and its key
                // are the same object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView page = new ImageView(GuideActivity.this);
                page.setScaleType(ImageView.ScaleType.CENTER_CROP);
                page.setImageResource(imgs[position]);
                // Only the last page gets a listener, so earlier pages are left by swiping.
                if (position == imgs.length - 1) {
                    page.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            goNext();
                        }
                    });
                }
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pairs with the addView in instantiateItem, so pages the pager drops leave the
                // container.
                container.removeView((View) object);
            }
        });
        setContentView(pager);
    }

    private void goNext() {
        Bundle args = new Bundle();
        args.putBoolean("com.bratetec.activity.ARGUMENT_EXTRA_ANIMATION_SPLASH", true);
        if (DataCenter.isLogin()) {
            HomeActivity.show(this, args);
        } else {
            SignInActivity.show(this, args);
        }
        // finish takes the guide off the back stack, so pressing back on the next screen does not
        // return to it.
        finish();
    }
}
