/*
 * Shows the teacher's account page and routes its menu rows. onInitData takes the cached account
 * from DataCenter, onInitView binds the header and rows, and updateHeader fills the name, counts
 * and avatar from mAccount; fetchData sends an AccountRequest whose success redraws that header.
 * Clicks open the QR code screen, the settings page or system notices. A new-function popup is
 * checked after the first layout and each time the fragment is shown again, and is dismissed when
 * the fragment is hidden. navigateToZXing drives a QR dialog whose one-second countdown shares
 * counter, maxReqCount and alertDialog with the timer callbacks on the UI thread.
 */
package com.drasato.ucan.uteacher.fragment.myacount;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.primary.Prefs;
import com.bratetec.protocol.convert.DataCenter;
import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.ResponseMessage;
import com.bratetec.protocol.model.AccountInfo;
import com.bratetec.protocol.request.AccountRequest;
import com.bratetec.tools.FragmentUtils;
import com.bratetec.tools.Toaster;
import com.bratetec.ui.common.BaseActivity;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.home.MyStudentFragment;
import com.bratetec.ui.widget.dialog.AlertDialog;
import com.bratetec.ui.widget.image.CircleImageView;
import com.bratetec.ui.widget.image.NetworkImageView;
import com.bratetec.zxing.QRCodeUtil;
import com.drasato.ucan.uteacher.activity.myacount.QRCodeActivity;
import com.drasato.ucan.uteacher.activity.universal.SystemNoticeActivity;
import com.drasato.ucan.uteacher.common.utils.ApkUtils;
import com.drasato.ucan.uteacher.common.utils.LaucherUtils;
import com.drasato.ucan.uteacher.pref.SharedPreferencesHelper;
import com.drasato.ucan.uteacher.widget.NewFunctionTipsPop;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

// 我的
public class AccountFragment extends BaseFragment {

    /**
     * Rounds navigateToZXing allows after onClick resets maxReqCount: calls with 5,4,3,2,1
     * decrement to 4..0 and all start a countdown, while the sixth call reaches -1 and shows the
     * refresh tip instead.
     */
    private static final int MAX_REQ_COUNT = 5;//刷新扫码最大请求次数
    /**
     * Seconds per round; with ticks every 1000 ms the dialog shows 30s down to 0s over 31 ticks,
     * and the tick that leaves counter at -1 triggers the refresh.
     */
    private static final int REFRESH_TIME = 30;//扫码刷新时间

    private TextView mName;
    private TextView mCourseCount;
    private TextView mTraineeCount;
    private CircleImageView mAvatar;
    private TextView mIcon;
    /**
     * Account snapshot read by updateHeader without null checks, so DataCenter.getAccount() has to
     * return an account before the view is built.
     */
    private AccountInfo mAccount;
    private RelativeLayout course_count_rl;
    private ViewGroup mProfileLayout;
    private ViewGroup mZXingLayout;
    private ViewGroup mFeedbackLayout;
    private ViewGroup mSystemNoticesLayout;
    private ViewGroup mImprintLayout;
    private LinearLayout account_hole;
    private View mSettingBtn;
    private TextView text;
    private SharedPreferencesHelper helper;
    private NewFunctionTipsPop newFunctionTipsPop;

    /**
     * Remaining countdown rounds, reset by each QR row click and decremented by navigateToZXing.
     */
    int maxReqCount = MAX_REQ_COUNT;
    /**
     * Seconds left in the current round, written by navigateToZXing and decremented by the timer
     * callback on the UI thread.
     */
    int counter;

    /**
     * Content encoded into the dialog image; when null or empty, navigateToZXing shows an error
     * toast instead of an image and starts no countdown.
     */
    private String qrCode = null;
    private String userCode = null;
    /**
     * Nulled on back press and on confirm so the next navigateToZXing builds a fresh dialog; timer
     * callbacks check it before touching the dialog.
     */
    AlertDialog alertDialog;

    /**
     * Builds the QR URL: now is parsed as epoch milliseconds and throws NumberFormatException if
     * not numeric, formatted as local time in the device time zone, joined with userCode and a
     * fixed salt, lower-cased, MD5-hashed and rendered as upper-case hex.
     */
    private static String getQRCodeImage(String now, String userCode) {
        String sign = null;
        Date date = new Date(Long.parseLong(now)); //设置时间
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss"); //转换器
        String s = sf.format(date);
        String time = s + userCode + "SIGN_SALT_PLACEHOLDER"; //待加密内容
        try {
            MessageDigest md = MessageDigest.getInstance("MD5"); //MD5加密
            // Lower-casing covers userCode as well, and getBytes uses the platform default
            // charset.
            md.update(time.toLowerCase().getBytes());
            // Signum 1 keeps the digest positive; toString(16) drops leading zeros, so a digest
            // starting with byte 0x0F gives 31 hex digits, not 32.
            sign = new BigInteger(1, md.digest()).toString(16).toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The URL carries the formatted time s, not the raw millis; if the digest lookup threw,
        // sign is null and the text "null" is appended.
        String qrcodeUrl = "http://i.qrcode.example/u.aspx?usercode=" + userCode
                + "&usertype=2&now=" + s + "&timeSign=" + sign + "&t=5";

        return qrcodeUrl;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_account;
    }

    @Override
    protected void onInitData(Bundle savedInstanceState) {
        mAccount = DataCenter.getAccount();
    }

    @Override
    protected void onInitView(View contentView) {
        mActionbar.setTitle(R.string.account);
        helper = new SharedPreferencesHelper(getActivity());
        mSettingBtn = contentView.findViewById(R.id.setting);
        mSettingBtn.setOnClickListener(this);
        mProfileLayout = (ViewGroup) contentView.findViewById(R.id.profile_layout);
        account_hole = (LinearLayout) contentView.findViewById(R.id.account_hole);
        // Header views must be bound here before updateHeader reads them on the next line.
        initHeaderView(mProfileLayout);
        updateHeader();
        mZXingLayout = (ViewGroup) contentView.findViewById(R.id.zxing);
        mFeedbackLayout = (ViewGroup) contentView.findViewById(R.id.feedback);
        mSystemNoticesLayout = (ViewGroup) contentView.findViewById(R.id.systemNotice);
        text = (TextView) contentView.findViewById(R.id.text);
        initItemView(mZXingLayout, R.string.zxing, R.drawable.account_my_2code);
        initItemView(mFeedbackLayout, R.string.setting_title_name, R.drawable.setting);
        initItemView(mSystemNoticesLayout, R.string.setting_system_notices, R.drawable.notice);
        // The tip check waits for the first layout pass of account_hole, and the listener removes
        // itself so later layouts do not re-run it.
        account_hole.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                showNewFunctionTips();
                account_hole.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    @Override
    protected boolean onBackPressed() {
        // Closes an open QR dialog and drops the reference before the base class handles the back
        // press.
        if (alertDialog != null && !alertDialog.isClose()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        return super.onBackPressed();
    }

    private void initHeaderView(ViewGroup header) {
        mName = (TextView) header.findViewById(R.id.name);
        mCourseCount = (TextView) header.findViewById(R.id.course_count);
        mTraineeCount = (TextView) header.findViewById(R.id.trainee_count);
        mIcon = (TextView) header.findViewById(R.id.icon);
        mAvatar = (CircleImageView) header.findViewById(R.id.avatar);
        // When the name is non-empty the avatar starts hidden behind the letter icon; once a
        // bitmap arrives the avatar is shown and the letter hidden.
        mAvatar.setOnLoadListener(new NetworkImageView.OnLoadListener() {
            @Override
            public void onLoad(Bitmap bitmap, String url) {
                if (bitmap != null && mAvatar.getVisibility() != View.VISIBLE) {
                    mAvatar.setVisibility(View.VISIBLE);
                    mIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initItemView(ViewGroup itemLayout, int textRes, int iconRes) {
        itemLayout.setOnClickListener(this);
        if (iconRes != 0) {
            ImageView icon = (ImageView) itemLayout.findViewById(R.id.icon);
            icon.setImageResource(iconRes);
        }
        if (textRes != 0) {
            TextView name = (TextView) itemLayout.findViewById(R.id.text);
            name.setText(textRes);
        }
    }


    /**
     * Sets the right-hand text and clears its compound drawables and padding, then applies the
     * shared icon and title setup.
     */
    private void initItemView(ViewGroup itemLayout, int textRes, int iconRes, String textRight) {
        TextView textView = (TextView) itemLayout.findViewById(R.id.right_text);
        textView.setText(textRight);
        textView.setCompoundDrawablePadding(0);
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        initItemView(itemLayout, textRes, iconRes);
    }

    private void updateHeader() {
        mName.setText(mAccount.getName());
        // In upmarket mode both counts show "--" instead of the account's numbers.
        mCourseCount.setText(Prefs.getInstance().isUpmarket() ? "--" : (mAccount.getLessonCnt() + ""));
        mTraineeCount.setText(Prefs.getInstance().isUpmarket() ? "--" : ("" + mAccount.getStudentCnt()));
        // An empty name has no initial, so the avatar shows at once; otherwise the first character
        // (name "Li" gives "L") shows until onLoad swaps in the image.
        if (TextUtils.isEmpty(mAccount.getName())) {
            mIcon.setVisibility(View.GONE);
            mAvatar.setVisibility(View.VISIBLE);
        } else {
            mIcon.setVisibility(View.VISIBLE);
            mAvatar.setVisibility(View.GONE);
            String first = mAccount.getName().substring(0, 1);
            mIcon.setText(first
            );
        }
        // The URL is set after visibility is decided so the onLoad listener can switch to the
        // avatar once the image loads.
        mAvatar.setUrl(mAccount.getHeadImgUrl());
    }

    @Override
    protected void fetchData() {
        fetchAccount();
    }

    private void fetchAccount() {
        // onSuccess ignores accountInfo and redraws from mAccount; failures go to ResponseMessage.
        AccountRequest request = new AccountRequest(getLoaderManager(), mGeneratedLoaderId, new AbstractCallbacks<AccountInfo>() {
            @Override
            protected void onSuccess(AccountInfo accountInfo) {
                updateHeader();
            }

            @Override
            protected void onFail(ApiResponse<AccountInfo> response) {
                ResponseMessage.show(response);
            }
        });
        request.perform();
    }

    @Override
    protected boolean isNeedFetch() {
        return true;
    }

    @Override
    protected boolean isHideActionbar() {
        return true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding dismisses the tip popup; showing again hides the action bar, refetches the
        // account and re-checks the tip.
        if (hidden) {
            if (newFunctionTipsPop != null) {
                newFunctionTipsPop.dismiss();
            }
        } else {
            ((BaseActivity) getActivity()).getActionbar().hide();
            fetchData();
            showNewFunctionTips();
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.zxing:
                // Each click restores the full round budget; the row is then unclickable for 800
                // ms so a double tap opens the QR screen once.
                maxReqCount = MAX_REQ_COUNT;
                getZXing();
                mZXingLayout.setClickable(false);
                mZXingLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mZXingLayout.setClickable(true);
                    }
                }, 800);

                break;
            case R.id.setting:
            // The settings button and the feedback row both open SettingFragment.
            case R.id.feedback:
                navigateToFeedback();
                break;
            case R.id.systemNotice:
                LaucherUtils.gotoActivity(getActivity(), SystemNoticeActivity.class);
                break;
            default:
                break;
        }
    }

    private void navigateToStudent() {
        FragmentUtils.navigateToNormalActivity(getActivity(), new MyStudentFragment(), null);
    }

    private void navigateToZXing() {

        if (alertDialog == null) {
            alertDialog = new AlertDialog(getActivity());
        }

        // A new Timer per call, held in a final local so both the countdown and the confirm
        // listener can cancel it.
        final Timer timerCutdown = new Timer();

        if (!TextUtils.isEmpty(qrCode)) {
            alertDialog.setZXingImage(QRCodeUtil.createQRImage(qrCode, 200, 200));

            counter = REFRESH_TIME;
            maxReqCount--;

            // Counts down only while rounds remain; the first tick has zero delay, then one per
            // 1000 ms.
            if (maxReqCount > -1) {
                timerCutdown.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the timer thread, so dialog updates hop to the main
                        // thread through runOnUI.
                        runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                // Post-decrement shows the current value, then lowers it; after
                                // "0s" counter is -1, so the same tick shows the refresh text,
                                // stops the timer and requests a new code if the dialog is still
                                // held.
                                cutdown(counter-- + "s");
                                if (counter == -1) {

                                    cutdown("\u5237\u65b0\u4e2d");

                                    if (timerCutdown != null)
                                        timerCutdown.cancel();

                                    if (alertDialog != null) {

                                        getZXing();

                                    }

                                }
                            }
                        });
                    }
                }, 0, 1000);

            } else {
                //您已超过扫描最大时间，请手动刷新
                if (alertDialog != null) {
                    // Round budget used up: shows the refresh tip in place of a countdown.
                    alertDialog.setRefreshTip();
                }
            }


        } else {
            Toaster.toastShort(R.string.request_action_error);
        }

        // The confirm listener is set whether or not a code was shown; it stops the timer and
        // drops the dialog so the next call builds a new one.
        alertDialog.setConfirmListener(new AlertDialog.ClickListener() {
            @Override
            public void click(View v) {
                if (timerCutdown != null){
                    timerCutdown.cancel();
                    alertDialog = null;
                }
            }
        });

    }

    public void cutdown(String tip) {
        if (alertDialog != null) {
            alertDialog.setCutdown(tip);
        }
    }

    /**
     * After detach getActivity() is null and the runnable is silently dropped; exceptions are
     * printed, not rethrown.
     */
    public void runOnUI(Runnable r) {
        try {
            if (getActivity() != null)
                getActivity().runOnUiThread(r);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void navigateToFeedback() {
        FragmentUtils.navigateToNormalActivity(getActivity(), new SettingFragment(), null);
    }

    private void getZXing() {
        QRCodeActivity.start(getHolderActivity(), false);
    }

    /**
     * Runs only when the app version name equals the hard-coded one; once the helper reports the
     * tip as checked it is dismissed, otherwise it is created once and re-shown if not visible.
     */
    private void showNewFunctionTips() {
        String currentVersion = ApkUtils.getVersionName(getActivity());
        if (currentVersion == null || !currentVersion.equals("1.9.0")) {
            return;
        }
        boolean isCheckNew = helper.getMyCheckNew();
        if (isCheckNew) {
            if (newFunctionTipsPop != null) {
                newFunctionTipsPop.dismiss();
            }
        } else {
            if (newFunctionTipsPop == null) {
                newFunctionTipsPop = new NewFunctionTipsPop(getActivity(), 2, text);
                newFunctionTipsPop.show();
            } else {
                if (!newFunctionTipsPop.isShowing()) {
                    newFunctionTipsPop.show();
                }
            }

        }
    }


}
