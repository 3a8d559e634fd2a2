/*
 * The home screen, which switches among four bottom tabs: the class table (CourseFragment), class
 * reaction (MyStudentFragment), homework (BoxFragment) and account (AccountFragment). The static
 * show helpers start it with a "tab_id" extra and ACTION_HOME, and initContentFragment reads that
 * extra to choose the first tab. replaceFragment creates each tab fragment once, adds it on first
 * use and afterwards only hides and shows it, tracking the visible one in mLastFragment and
 * marking the matching tab layout selected. onCreate also refreshes the school type, checks for
 * updates, sets a JPush alias until one succeeds, and logs in again with stored credentials,
 * logging out if that is refused.
 */
package com.bratetec.ui.home;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bratetec.R;
import com.bratetec.protocol.convert.DataCenter;
import com.bratetec.protocol.model.AccountInfo;
import com.bratetec.tools.StringUtil;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.listener.HomeNavigateListener;
import com.bratetec.ui.normal.NormalActivity;
import com.drasato.ucan.uteacher.api.API;
import com.drasato.ucan.uteacher.api.bean.ReturnData;
import com.drasato.ucan.uteacher.common.base.ActivityController;
import com.drasato.ucan.uteacher.common.http.callback.SimpleHttpCallBack;
import com.drasato.ucan.uteacher.common.utils.ApkUtils;
import com.drasato.ucan.uteacher.common.utils.Utils;
import com.drasato.ucan.uteacher.fragment.CourseFragment;
import com.drasato.ucan.uteacher.fragment.myacount.AccountFragment;
import com.drasato.ucan.uteacher.interfaces.DRTouchListener;
import com.drasato.ucan.uteacher.pref.JpushPref;
import com.drasato.ucan.uteacher.pref.SharedPreferencesHelper;
import com.drasato.ucan.uteacher.widget.NewFunctionTipsPop;
import com.drasato.ucan.uteacher.widget.ToastUtils;

import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

public class HomeActivity extends NormalActivity implements HomeNavigateListener {
    /**
     * Marks intents built by show; only intents with this action have their "tab_id" honoured.
     */
    public final static String ACTION_HOME = "com.bratetec.action.home";
    private static int defaultTabId = R.id.home_class_table;
    private ViewGroup mClassTableLayout;
    private ViewGroup mHomeworkLayout;
    private ViewGroup mClassReactionLayout;
    private MyStudentFragment myStudentFragment;
    private BoxFragment mBoxFragment;
    private ViewGroup mAccountLayout;
    private CourseFragment mClassTableFragment;
    private AccountFragment mAccountFragment;

    /**
     * The tab now shown, so that tapping it again in onNavigationClick does nothing.
     */
    private int mCurrentTabId;

    public static void showClassTable(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("tab_id", R.id.home_class_table);
        // A flags value of -1 makes show fall back to CLEAR_TOP | NEW_TASK.
        show(context, bundle, -1);
    }

    public static void showClassFeedback(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("tab_id", R.id.home_class_reaction);
        show(context, bundle, -1);
    }

    public static void showClassHomework(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("tab_id", R.id.home_class_homework);
        show(context, bundle, -1);
    }

    public static void showAccount(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("tab_id", R.id.home_account);
        show(context, bundle, -1);
    }

    public static void show(Context context) {
        Bundle bundle = new Bundle();
        bundle.putInt("tab_id", defaultTabId);
        show(context, bundle, -1);
    }

    public static void show(Context context, Bundle args) {
        // The caller's bundle is changed in place, and any tab_id it held is overwritten with
        // defaultTabId.
        args.putInt("tab_id", defaultTabId);
        show(context, args, -1);
    }

    public static void show(Context context, int flags) {
        Bundle bundle = new Bundle();
        bundle.putInt("tab_id", defaultTabId);
        show(context, bundle, flags);
    }

    public static void show(Context context, Bundle args, int flags) {
        Intent intent = new Intent(context, HomeActivity.class);
        // Any flags value at or below 0 selects the default pair; NEW_TASK lets a non-Activity
        // context start the screen.
        intent.setFlags(flags > 0 ? flags : Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // With null args no action is set, so initContentFragment falls back to defaultTabId.
        if (null != args) {
            intent.putExtras(args);
            intent.setAction(ACTION_HOME);
        }
        context.startActivity(intent);

        // overridePendingTransition exists only on Activity, so the fade is skipped for other
        // contexts.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onSaveInstanceState below writes nothing, so a restored bundle carries no "tab_id" and
        // this also yields defaultTabId.
        if (savedInstanceState != null) {
            mCurrentTabId = savedInstanceState.getInt("tab_id", defaultTabId);
        } else {
            mCurrentTabId = defaultTabId;
        }
        // helper must exist before the first focus change, because showNewFunctionTips reads it.
        helper = new SharedPreferencesHelper(this);

        API.upDateSchoolType();
        API.checkUpdate(this, false);
        // The alias is retried on every launch until JpushSetting's callback records a success.
        if (!JpushPref.isSetAliasSuccess()) {
            JpushSetting();
        }
        checkLogin();
    }

    private void checkLogin() {
        API.login(Utils.getAccountInfo().getEmail(), Utils.getAccountInfo().getPassword(), new SimpleHttpCallBack<ReturnData<AccountInfo>>() {
            @Override
            public void onSuccess(ReturnData<AccountInfo> returnData, Call call, Response response) {
                // Only onSuccess is overridden here. If the stored email and password are refused,
                // the user is told, logged out, and this screen closes.
                if (!returnData.isSuccess()) {
                    ToastUtils.showToast(HomeActivity.this, getString(R.string.has_pass));
                    DataCenter.logout(HomeActivity.this);
                    finish();
                }
            }
        });
    }

    /**
     * Jpush设置
     */
    private void JpushSetting() {
        // The account email is used as the push alias.
        JPushInterface.setAlias(this, Utils.getAccountInfo().getEmail(), new TagAliasCallback() {
            @Override
            public void gotResult(int code, String s, Set<String> set) {
                if (code == 0) {//设置成功
                    JpushPref.save(Utils.getAccountInfo().getEmail());
                }
            }
        });
    }

    /**
     * Public so that other code can receive every touch on this screen; replaceFragment clears it
     * when any tab other than the class table is chosen.
     */
    public DRTouchListener myTouchListener = null;
    private NewFunctionTipsPop newFunctionTipsPop;
    private ImageView home_account_icon;
    private SharedPreferencesHelper helper;
    private boolean isMy = false;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The listener sees each event before normal dispatch, and its result does not stop
        // dispatch.
        if (myTouchListener != null) {
            myTouchListener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain, for example after returning from another activity or closing a
        // dialog.
        if (hasFocus) {
            showNewFunctionTips();
        }
    }

    private void showNewFunctionTips() {
        String currentVersion = ApkUtils.getVersionName(this);
        // The tip applies only when the version name is exactly "1.9.0".
        if (currentVersion != null && currentVersion.equals("1.9.0")) {
            boolean isCheckNew = helper.getIsCheckNew();
            // Once the account tab has been opened, the saved flag is true, and any popup still
            // shown is dismissed instead of shown.
            if (isCheckNew) {
                if (newFunctionTipsPop != null) {
                    newFunctionTipsPop.dismiss();
                }
                return;
            }
            // An existing popup is reused and shown only if hidden, so two never stack.
            if (newFunctionTipsPop == null) {
                newFunctionTipsPop = new NewFunctionTipsPop(HomeActivity.this, 1, home_account_icon);
                newFunctionTipsPop.show();
            } else {
                if (!newFunctionTipsPop.isShowing()) {
                    newFunctionTipsPop.show();
                }
            }
        }
    }


    @Override
    protected BaseFragment initContentFragment() {
        // The tab layouts must be found before replaceFragment runs, because it sets their
        // selected state.
        mClassTableLayout = (ViewGroup) findViewById(R.id.home_class_table);
        mClassReactionLayout = (ViewGroup) findViewById(R.id.home_class_reaction);
        mHomeworkLayout = (ViewGroup) findViewById(R.id.home_class_homework);
        mAccountLayout = (ViewGroup) findViewById(R.id.home_account);
        home_account_icon = (ImageView)findViewById(R.id.home_account_icon);

        Bundle bundle = getIntent().getExtras();
        if (StringUtil.equals(ACTION_HOME, getIntent().getAction())) {
            // If the extras lack "tab_id", getInt returns 0, which matches no tab, so no fragment
            // is shown and null is returned.
            int tabId = bundle.getInt("tab_id");
            mContentFragment = replaceFragment(tabId, bundle);
        } else {
            mContentFragment = replaceFragment(defaultTabId, bundle);
        }

        return mContentFragment;
    }

    /**
     * The fragment now visible, hidden by the next transaction before another is added or shown.
     */
    private Fragment mLastFragment;

    private BaseFragment replaceFragment(int tabId, Bundle bundle) {
        BaseFragment fragment = null;
        boolean recreate = false;
        switch (tabId) {
            // Only this case leaves myTouchListener in place; the other three clear it.
            case R.id.home_class_table:
                if (mClassTableFragment == null) {
                    mClassTableFragment = CourseFragment.newInstance();
                    recreate = true;
                }
                fragment = mClassTableFragment;
                mClassTableLayout.setSelected(true);
                mClassReactionLayout.setSelected(false);
                mHomeworkLayout.setSelected(false);
                mAccountLayout.setSelected(false);
                break;
            case R.id.home_class_reaction:
                myTouchListener = null;
                if (myStudentFragment == null) {
                    myStudentFragment = new MyStudentFragment();
                    recreate = true;
                }
                fragment = myStudentFragment;
                mClassTableLayout.setSelected(false);
                mClassReactionLayout.setSelected(true);
                mHomeworkLayout.setSelected(false);
                mAccountLayout.setSelected(false);
                break;
            case R.id.home_class_homework:
                myTouchListener = null;
                if (mBoxFragment == null) {
                    mBoxFragment = new BoxFragment();
                    recreate = true;
                }
                fragment = mBoxFragment;
                mClassTableLayout.setSelected(false);
                mClassReactionLayout.setSelected(false);
                mHomeworkLayout.setSelected(true);
                mAccountLayout.setSelected(false);
                break;
            case R.id.home_account:
                myTouchListener = null;

                if (mAccountFragment == null) {
                    mAccountFragment = new AccountFragment();
                    recreate = true;
                }
                fragment = mAccountFragment;
                mClassTableLayout.setSelected(false);
                mClassReactionLayout.setSelected(false);
                mHomeworkLayout.setSelected(false);
                mAccountLayout.setSelected(true);
                break;
        }
        // An unknown tab id leaves the view, mCurrentTabId and the fragments unchanged and returns
        // null.
        if (fragment != null) {
            mFragmentClassName = fragment.getClass().getName();
            replaceFragment(getFragmentManager(), fragment, bundle, recreate);
            mCurrentTabId = tabId;
        }
        return fragment;
    }

    /**
     * A fragment added earlier keeps its place in the container and is only shown, so its view and
     * state survive tab switches.
     */
    private void replaceFragment(FragmentManager fm, Fragment fragment, Bundle bundle, boolean recreate) {
        FragmentTransaction ft = fm.beginTransaction();
        if (mLastFragment != null) {
            ft.hide(mLastFragment);
        }
        if (recreate) {
            // A null bundle becomes an empty one so that getArguments is non-null on later
            // switches, which the in-place update below relies on.
            if (bundle == null) {
                bundle = new Bundle();
            }
            fragment.setArguments(bundle);
            ft.add(R.id.layout_container_main, fragment, fragment.getClass().getName());
        } else {
            // The arguments of an already added fragment are updated in place, because
            // setArguments on an active android.app.Fragment throws IllegalStateException.
            if (fragment.getArguments() != null && bundle != null) {
                fragment.getArguments().clear();
                fragment.getArguments().putAll(bundle);
            }
            ft.show(fragment);
        }
        mLastFragment = fragment;
        // Committing with state loss allowed avoids an exception if a switch happens after the
        // activity state was saved.
        ft.commitAllowingStateLoss();
        // Runs the transaction at once, so the fragment is attached by the time replaceFragment
        // returns it.
        fm.executePendingTransactions();
    }

    public void onNavigationClick(View v) {
        // Tapping the tab already shown does nothing.
        if (mCurrentTabId != v.getId()) {
            switch (v.getId()) {
                case R.id.home_class_table:
                    mActionbar.hide();
                    onClassTableClick(v.getId());
                    break;
                case R.id.home_class_reaction:
                    mActionbar.show();
                    onClassReactionClick(v.getId());
                    break;
                case R.id.home_class_homework:
                    mActionbar.show();
                    onHomeworkClick(v.getId());
                    break;
                case R.id.home_account:
                    // Opening the account tab counts as having seen the new-function tip: the
                    // popup is dropped and the flag saved, so later checks stay quiet.
                    isMy = true;
                    if (null != newFunctionTipsPop) {
                        newFunctionTipsPop.clear();
                        newFunctionTipsPop = null;
                    }
                    helper.saveIsCheckNew(true);
                    mActionbar.show();
                    onAccountClick(v.getId());
                    break;
            }
            // Re-evaluates the tip after each real tab change.
            showNewFunctionTips();
        }
    }

    @Override
    public void onClassTableClick(int layoutId) {
        // Each tab listener passes a new empty bundle, so an existing fragment's arguments are
        // cleared by replaceFragment.
        Bundle bundle = new Bundle();
        replaceFragment(layoutId, bundle);
    }

    @Override
    public void onClassReactionClick(int layoutId) {
        Bundle bundle = new Bundle();
        replaceFragment(layoutId, bundle);
    }

    @Override
    public void onHomeworkClick(int layoutId) {
        Bundle bundle = new Bundle();
        replaceFragment(layoutId, bundle);
    }

    @Override
    public void onAccountClick(int layoutId) {
        Bundle bundle = new Bundle();
        replaceFragment(layoutId, bundle);
    }

    /**
     * Neither super nor any tab id is saved, so the FragmentManager state is not kept across
     * recreation either.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Returns null until the class table tab has been opened once.
     */
    public CourseFragment getCourseFragment() {
        return mClassTableFragment;
    }

    @Override
    public void onBackPressed() {
        // Back finishes every activity tracked by ActivityController instead of just this one.
        ActivityController.getInstance().finishAllActivity();
    }
}
