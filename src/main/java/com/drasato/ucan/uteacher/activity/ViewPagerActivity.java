/*
 * Shows a list of image URLs, passed in as intent extras, as full-screen zoomable pages that start
 * at a given position. The two start methods pack the list, the start index and the delete and
 * save flags, and onCreate reads them back. Each page is a PhotoView whose bitmap Glide loads
 * later. The field pos follows the selected page and drives both the "n/total" counter and
 * deletion. Deleting removes the entry from imageList in place, rebuilds every page and posts the
 * removed index on EventBus; deleting the last image closes the screen.
 */
package com.drasato.ucan.uteacher.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bm.library.PhotoView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.ui.common.BaseActivity;
import com.bratetec.ui.widget.dialog.TwoButtonDialogBuilder;
import com.bratetec.worker.SaveImageTask;
import com.drasato.ucan.uteacher.common.utils.KVPair;
import com.drasato.ucan.uteacher.common.utils.LaucherUtils;
import com.drasato.ucan.uteacher.common.utils.glide.GlideImageUtil;
import com.drasato.ucan.uteacher.common.utils.glide.YCallBack;
import com.drasato.ucan.uteacher.entity.RespErrorBookList;
import com.drasato.ucan.uteacher.event.ViewPagerDeletePhotoEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ViewPagerActivity extends BaseActivity {
    /**
     * Extra keys that start() writes and onCreate reads back.
     */
    public static final String KEY_POS = "vo_pos";
    public static final String KEY_VO = "vo";
    public static final String KEY_CAN_DELETE = "vo_can_delete";
    public static final String KEY_CAN_SAVE = "vo_can_save";

    public static void start(Context from, boolean isfinish, ArrayList<String> vo, int pos, boolean isDelete, boolean isSave) {
        LaucherUtils.gotoActivity(from, ViewPagerActivity.class, isfinish,
                new KVPair[]{new KVPair(KEY_VO, vo), new KVPair(KEY_POS, pos),
                new KVPair(KEY_CAN_DELETE, isDelete),
                new KVPair(KEY_CAN_SAVE, isSave)}
        );
    }

    /**
     * Same as the six-argument start, except saving by long press is always allowed.
     */
    public static void start(Context from, boolean isfinish, ArrayList<String> vo, int pos, boolean isDelete) {
        LaucherUtils.gotoActivity(from, ViewPagerActivity.class, isfinish,
                new KVPair[]{new KVPair(KEY_VO, vo), new KVPair(KEY_POS, pos),
                new KVPair(KEY_CAN_DELETE, isDelete),
                new KVPair(KEY_CAN_SAVE, true)}
        );
    }

    /**
     * The adapter reads this list directly, so removing from it changes the page count once the
     * adapter is notified.
     */
    private ArrayList<String> imageList;
    private RespErrorBookList.ErrorBook book;
    private ViewPager mPager;
    private ImageView error_left_image;
    private ImageView error_right_image;
    private PagerAdapter pagerAdapter;
    /**
     * Index of the current page: it comes from the extra, onPageSelected updates it, and the
     * delete handler uses it.
     */
    private int pos;
    private TextView left_btn;
    private boolean isCanDelete;
    private boolean isCanSave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        imageList = getIntent().getStringArrayListExtra(KEY_VO);
        pos = getIntent().getIntExtra(KEY_POS, 0);
        // If an extra is missing, both flags default to false, which hides delete and turns off
        // saving.
        isCanDelete = getIntent().getBooleanExtra(KEY_CAN_DELETE, false);
        isCanSave = getIntent().getBooleanExtra(KEY_CAN_SAVE, false);
        mPager = (ViewPager) findViewById(R.id.pager);
        error_left_image = (ImageView) findViewById(R.id.error_left_image);
        error_right_image = (ImageView) findViewById(R.id.error_right_image);
        left_btn = (TextView) findViewById(R.id.left_btn);
        if (isCanDelete) {
            error_right_image.setVisibility(View.VISIBLE);
            error_right_image.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // With no images left, the button only closes the screen.
                    if (imageList != null && imageList.size() > 0) {
                        // Kept now: on the last page, notifying moves the pager and pos with it.
                        int deleted = pos;
                        // This relies on pos matching the visible page, which onPageSelected keeps
                        // true.
                        imageList.remove(pos);
                        pagerAdapter.notifyDataSetChanged();
                        if (imageList.size() > 0)
                            left_btn.setText((pos + 1) + "/" + imageList.size());
                        else
                            left_btn.setText("0/0");
                        // Subscribers get the index captured before the adapter was notified, not
                        // the pos after it.
                        EventBus.getDefault().post(new ViewPagerDeletePhotoEvent(deleted));
                        // The event is posted before finishing, so removing the last image is
                        // still reported.
                        if (imageList.size() == 0) {
                            finish();
                        }
                    } else {
                        finish();
                    }
                }
            });
        } else {
            error_right_image.setVisibility(View.GONE);
        }
        error_left_image.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        // Converts 15 dp to pixels; at density 2.0 the gap between pages is 30 px.
        mPager.setPageMargin((int) (getResources().getDisplayMetrics().density * 15));
        pagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                // A null list gives zero pages instead of an exception.
                return imageList != null ? imageList.size() : 0;
            }

            @Override
            public boolean isViewFromObject(View view, Object ob) {
                // Each page's key object is the view itself, because instantiateItem returns the
                // view.
                return view == ob;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                final PhotoView view = new PhotoView(ViewPagerActivity.this);
                view.enable();
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String icon = imageList.get(position);
                // A null or empty URL leaves the page blank, but it is still added so the
                // positions stay aligned.
                if (!TextUtils.isEmpty(icon)) {
                    // Glide delivers the bitmap asynchronously. The long-press listener is
                    // attached only inside the callback, so a page that has not loaded cannot be
                    // saved.
                    GlideImageUtil.glideToBitmap(ViewPagerActivity.this, icon, new YCallBack<Bitmap>() {
                        @Override
                        public void callBack(final Bitmap bitmap) {
                            view.setImageBitmap(bitmap);
                            if (isCanSave) {
                                view.setOnLongClickListener(new View.OnLongClickListener() {
                                    @Override
                                    public boolean onLongClick(View view) {
                                        TwoButtonDialogBuilder builder = new TwoButtonDialogBuilder(ViewPagerActivity.this);
                                        builder.setMessage(R.string.image_save_confirm).setConfirmButton(new View.OnClickListener() {
                                            @Override
                                            @Instrumented
                                            public void onClick(View v) {
                                                VdsAgent.onClick(this, v);
                                                // Saves the exact bitmap shown on this page, and
                                                // only after the user confirms the dialog.
                                                SaveImageTask task =
                                                        new SaveImageTask(bitmap, getContentResolver());
                                                task.originalExecute();
                                            }
                                        }).create().show();
                                        // Returning true consumes the long press.
                                        return true;
                                    }
                                });
                            }

                        }
                    });
                }
                // The view is attached right away, and the bitmap fills it in when the load
                // finishes.
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // Returning POSITION_NONE makes notifyDataSetChanged destroy and recreate every
                // page. Without it, a deleted image would stay on screen.
                return POSITION_NONE;
            }
        };
        mPager.setAdapter(pagerAdapter);
        mPager.setCurrentItem(pos);
        // The listener is added after setCurrentItem, so the first counter text is set by hand:
        // pos 0 of 4 shows "1/4".
        left_btn.setText((pos + 1) + "/" + imageList.size());
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps pos in step with swiping, so delete removes the image the user is looking
                // at.
                pos = position;
                left_btn.setText((pos + 1) + "/" + imageList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
}
