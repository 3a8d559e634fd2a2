/*
 * Shows a read-only preview of one lesson's teacher feedback and lets the user share it, save it
 * as an image, or move on to messaging. onInitData reads the lesson id, and fetchData then starts
 * two independent requests keyed by it. The detail request stores mInteraction and calls updateUI,
 * which fills the text fields, section visibility and five list adapters. The share request stores
 * mShareInfo and loads its URL into a WebView, whose capture the share dialog's save action writes
 * to a file on a worker thread, reporting back through mSaveHandler. A broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, marks the lesson finished when the
 * feedback status changes elsewhere.
 */
package com.bratetec.ui.interaction;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.primary.Prefs;
import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.ResponseMessage;
import com.bratetec.protocol.model.InteractionDetail;
import com.bratetec.protocol.model.LessonInfo;
import com.bratetec.protocol.model.ShareInfo;
import com.bratetec.protocol.request.InteractionDetailRequest;
import com.bratetec.protocol.request.ShareUrlRequest;
import com.bratetec.tools.CollectionUtil;
import com.bratetec.tools.Constants;
import com.bratetec.tools.SaveReport;
import com.bratetec.tools.ViewUtil;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.course.HomeworkPreAdapter;
import com.bratetec.ui.course.HomeworkStatusAdapter;
import com.bratetec.ui.course.NextTipPreviewAdapter;
import com.bratetec.ui.course.ReactionStatusAdapter;
import com.bratetec.ui.widget.dialog.WechatDialogBuilder;
import com.drasato.ucan.uteacher.common.utils.DialogUtils;
import com.drasato.ucan.uteacher.common.utils.Utils;

/**
 * 预览反馈fragment
 */
public class InteractionPreviewFragment extends BaseFragment {

    /**
     * Read from the "lesson" bundle key; it is sent to both requests and forwarded to the
     * send-message screen.
     */
    private String mLessonId;

    /**
     * Null until the detail request succeeds with a non-null body; while null, the share dialog
     * and send-message navigation do nothing and updateUI draws nothing.
     */
    private InteractionDetail mInteraction;


    /**
     * Each adapter wraps one layout group found in onInitView; updateUI clears, refills and
     * notifies all of them together on every refresh.
     */
    private NextTipPreviewAdapter mNextTipsAdapter;
    private ReactionStatusAdapter mCourseReactionAdapter;
    private HomeworkPreAdapter mLastHomeworkAdapter;
    private HomeworkStatusAdapter mCourseHomeworkAdapter;
    private InteractionImagesAdapter mCourseImagesAdapter;

    /**
     * Hidden when Prefs reports upmarket; its label switches between send and view according to
     * the lesson status.
     */
    private TextView mSendMessageBtn;

    /**
     * updateUI shows and hides the pre-homework, next-tips, homework and images containers both
     * ways, but only ever makes the procedure, cooperation and supplement containers visible,
     * leaving them at their layout visibility until data needs them.
     */
    private ViewGroup mPreHomeworkContainer;
    private ViewGroup mCourseReactionContainer;
    private ViewGroup mNextTipsContainer;
    private ViewGroup mCourseHomeworkContainer;
    private ViewGroup mCourseProcedureContainer;
    private ViewGroup mCooperationContainer;
    private ViewGroup mCourseSupplementContainer;
    private ViewGroup mCourseImagesContainer;
    private ViewGroup mSeparatorProfile;
    private ViewGroup mSeparatorResult;
    private TextView mStatusText;

    private TextView mCourseTime;
    private TextView mCourseLocation;
    private TextView mCourseSubject;
    private TextView mCourseStudent;
    private TextView mCourseBehavior;
    private TextView mCourseAcceptance;
    private ViewGroup mCourseAcceptanceLayout;
    private TextView mParentCooperation;
    private TextView mCourseSupplement;

    /**
     * The progress bar and page_root swap visibility once the detail request returns, whether it
     * succeeds or fails.
     */
    private ProgressBar fragment_interaction_preview_loading;
    private ScrollView page_root;

    /**
     * Set by a successful share request; showShareDialog needs it, together with mInteraction,
     * before it opens anything.
     */
    private ShareInfo mShareInfo;
    WebView mWv;
    TextView mTvCourseContentTip;
    boolean mPageFinished = false;
    /**
     * Set when WebView setup throws in onCreate or onInitView; it then stops the share URL from
     * loading and turns the save action into an unsupported toast.
     */
    boolean isWebViewError = false;

    /**
     * Loading dialog made on MSG_SAVE_START and closed on MSG_SAVE_OK, MSG_SAVE_FAILED or in
     * onDestroy; each new save replaces the reference.
     */
    Dialog dialog;
    private static final int MSG_SAVE_OK = 1;
    private static final int MSG_SAVE_START = 2;
    private static final int MSG_SAVE_FAILED = 3;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * the save thread's messages are handled there instead of on the worker.
     */
    Handler mSaveHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // Closes the loading dialog before the toast.
                case MSG_SAVE_OK:
                    DialogUtils.closeDialog(dialog);
                    Utils.toast("教师反馈图片已保存至UTeacher文件下");
                    break;
                case MSG_SAVE_START:
                    // Runs on the handler's thread, so the dialog is built there even though the
                    // save thread posted the request.
                    dialog= DialogUtils.dialog_loading(getActivity() ,"保存中");
                    break;

                case MSG_SAVE_FAILED:
                    DialogUtils.closeDialog(dialog);
                    Utils.toast("图片保存失败，请稍后重试！");
                    break;


            }
        }
    };


    /** 反馈状态变化 */
    public static final String RECEIVER_ACTION_CHANGE_REACTION_STATUS = "action.change.reaction.status";
    /**
     * Created in every onCreate, but registered only when an activity is attached.
     */
    ChangeReactionStatus mReceiver;
    /**
     * WebView.enableSlowWholeDocumentDraw is static and only takes effect if called before any
     * WebView is created, so it runs before super.onCreate and before the layout is inflated; it
     * lets the later capture draw the whole page rather than only its visible part.
     */
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                WebView.enableSlowWholeDocumentDraw();
            }
        } catch (Exception e) {
            e.printStackTrace();
            isWebViewError = true;
        }
        super.onCreate(savedInstanceState);
        mReceiver = new ChangeReactionStatus();
        // onDestroy unregisters under the same activity check, keeping the register and unregister
        // calls paired.
        if (getActivity() != null) {
            IntentFilter filter = new IntentFilter(RECEIVER_ACTION_CHANGE_REACTION_STATUS);
            getActivity().registerReceiver(mReceiver, filter);
        }
    }

    @Override
    protected boolean isNeedFetch() {
        return true;
    }


    @Override
    protected void onInitData(Bundle bundle) {
        // If the key is missing, getString returns null and that null is what both requests
        // receive.
        mLessonId = bundle.getString("lesson");

        fetchConstant();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_interaction_preview;
    }

    @Override
    protected void onInitView(View contentView) {
        // The right button routes to onClick, which opens the share dialog when the clicked view's
        // id is right_layout.
        mActionbar.setTitle(R.string.mentor_reaction);
        mActionbar.setRightImage(R.drawable.share);
        mActionbar.setRightOnClickListener(this);

        // Both separators use the same child ids, so each child is looked up inside its own
        // separator group; a search from contentView would return the first match for both.
        mSeparatorProfile = (ViewGroup) contentView.findViewById(R.id.separator_course_profile);
        TextView text = (TextView) mSeparatorProfile.findViewById(R.id.separator_text);
        text.setText(R.string.course_profile);
        mStatusText = (TextView) mSeparatorProfile.findViewById(R.id.separator_status);

        mSeparatorResult = (ViewGroup) contentView.findViewById(R.id.separator_course_result);
        text = (TextView) mSeparatorResult.findViewById(R.id.separator_text);
        text.setText(R.string.course_result);

        mCourseTime = (TextView) contentView.findViewById(R.id.time);
        mCourseLocation = (TextView) contentView.findViewById(R.id.location);
        mCourseSubject = (TextView) contentView.findViewById(R.id.subject);
        mCourseStudent = (TextView) contentView.findViewById(R.id.student);
        mCourseBehavior = (TextView) contentView.findViewById(R.id.behavior);
        mCourseAcceptanceLayout = (ViewGroup) contentView.findViewById(R.id.acceptance_layout);
        mCourseAcceptance = (TextView) contentView.findViewById(R.id.acceptance);
        mParentCooperation = (TextView) contentView.findViewById(R.id.cooperation);
        mCourseSupplement = (TextView) contentView.findViewById(R.id.supplement);
        fragment_interaction_preview_loading = (ProgressBar) contentView.findViewById(R.id.fragment_interaction_preview_loading);
        page_root = (ScrollView) contentView.findViewById(R.id.page_root);

        ViewGroup last_homework_layout = (ViewGroup) contentView.findViewById(R.id.last_homework_layout);
        ViewGroup course_reaction_layout = (ViewGroup) contentView.findViewById(R.id.course_reaction_layout);
        ViewGroup next_tips_layout = (ViewGroup) contentView.findViewById(R.id.next_tips_layout);
        ViewGroup course_homework_layout = (ViewGroup) contentView.findViewById(R.id.course_homework_layout);
        ViewGroup course_images_layout = (ViewGroup) contentView.findViewById(R.id.course_images_layout);

        mLastHomeworkAdapter = new HomeworkPreAdapter(last_homework_layout);
        mCourseReactionAdapter = new ReactionStatusAdapter(course_reaction_layout);
        mNextTipsAdapter = new NextTipPreviewAdapter(next_tips_layout);
        mCourseHomeworkAdapter = new HomeworkStatusAdapter(course_homework_layout);
        // Unlike the other adapters, the images adapter also receives this fragment.
        mCourseImagesAdapter = new InteractionImagesAdapter(course_images_layout, this);

        mSendMessageBtn = (TextView) contentView.findViewById(R.id.send_preview_message);
        mSendMessageBtn.setOnClickListener(this);
        // Visibility is fixed here from Prefs; updateUI changes only the button's text.
        mSendMessageBtn.setVisibility(Prefs.getInstance().isUpmarket() ? View.GONE : View.VISIBLE);

        mPreHomeworkContainer = (ViewGroup) contentView.findViewById(R.id.pre_homework_container);
        mCourseReactionContainer = (ViewGroup) contentView.findViewById(R.id.course_reaction_container);
        // Scoped to the reaction container so the lookup finds that section's label and no other
        // view with the id label.
        mTvCourseContentTip = (TextView) mCourseReactionContainer.findViewById(R.id.label);
        mNextTipsContainer = (ViewGroup) contentView.findViewById(R.id.next_tips_container);
        mCourseHomeworkContainer = (ViewGroup) contentView.findViewById(R.id.course_homework_container);

        mCourseProcedureContainer = (ViewGroup) contentView.findViewById(R.id.course_procedure_container);
        mCooperationContainer = (ViewGroup) contentView.findViewById(R.id.cooperation_container);
        mCourseSupplementContainer = (ViewGroup) contentView.findViewById(R.id.course_supplement_container);
        mCourseImagesContainer = (ViewGroup) contentView.findViewById(R.id.course_images_container);



        // Any exception while finding or configuring the WebView is caught, and isWebViewError is
        // set, so the rest of the screen still works without share-page loading or saving.
        try {
            mWv = (WebView) contentView.findViewById(R.id.fragment_interaction_preview_wv_showh5);
            // JavaScript is enabled so the share page can run its scripts before onPageFinished
            // marks it ready for capture.
            mWv.getSettings().setJavaScriptEnabled(true);
            mWv.setWebViewClient(new WebViewClient()
            {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // This is the only place mPageFinished becomes true, and it gates the save
                    // action in the share dialog.
                    mPageFinished = true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            isWebViewError = true;
        }
    }

    /**
     * Draws nothing unless both the detail and its lesson are present; a null detail from the
     * request leaves the layout at its defaults.
     */
    private void updateUI() {

        if (mInteraction != null && mInteraction.getLesson() != null) {

            LessonInfo lesson = mInteraction.getLesson();
            // The lesson's numeric status is mapped to a ReactionStatus that supplies the text,
            // colour and left icon shown beside the profile separator.
            Constants.ReactionStatus status = Constants.ReactionStatus.statusFromValue(lesson.getStatus());
            mStatusText.setText(status.getText());
            mStatusText.setTextColor(status.getColor());
            mStatusText.setCompoundDrawablesWithIntrinsicBounds(status.getIconRes(), 0, 0, 0);
            mStatusText.setCompoundDrawablePadding(ViewUtil.getDimenPx(R.dimen.normal_tiny_margin));

            //上课时间
            mCourseTime.setText(lesson.getDate() + " " + lesson.getTime());
            //上课地点
            mCourseLocation.setText(lesson.getLocation());
            //课程内容和对应老师
            mCourseSubject.setText(lesson.getSubject() + " （" + lesson.getTeacher() + "）");
            //学员姓名
            mCourseStudent.setText(lesson.getStudent());

            // Either a full behaviour entry or a full acceptance entry is enough to reveal the
            // procedure container.
            if (mInteraction.isBehaviorFull()) {
                mCourseBehavior.setText(AppContext.getString(R.string.behavior_formatter,
                        Constants.Behavior.fromValue(mInteraction.getBehavior())));
                mCourseBehavior.setVisibility(View.VISIBLE);
                mCourseProcedureContainer.setVisibility(View.VISIBLE);
            } else {
                mCourseBehavior.setVisibility(View.GONE);
            }

            if (mInteraction.isAcceptanceFull()) {
                Constants.Acceptance acceptance = Constants.Acceptance.fromValue(mInteraction.getAcceptance());
                mCourseAcceptance.setText(acceptance.getText());
                mCourseAcceptance.setCompoundDrawablesWithIntrinsicBounds(0, 0, acceptance.getIconRes(), 0);
                mCourseAcceptance.setVisibility(View.VISIBLE);
                mCourseAcceptanceLayout.setVisibility(View.VISIBLE);
                mCourseProcedureContainer.setVisibility(View.VISIBLE);
            } else {
                mCourseAcceptance.setVisibility(View.GONE);
                mCourseAcceptanceLayout.setVisibility(View.GONE);
            }

            if (mInteraction.isCooperateFull()) {
                // Uses getCooperation, which joins the cooperation labels with the cooperation
                // remark.
                mParentCooperation.setText(getCooperation());
                mCooperationContainer.setVisibility(View.VISIBLE);
            }

            if (mInteraction.hasRemark()) {
                mCourseSupplement.setText(mInteraction.getRemark());
                mCourseSupplementContainer.setVisibility(View.VISIBLE);
            }

            // Clearing before adding keeps a second updateUI call from appending duplicate rows.
            mLastHomeworkAdapter.clearItem();
            mCourseReactionAdapter.clearItem();
            mNextTipsAdapter.clearItem();
            mCourseHomeworkAdapter.clearItem();
            mCourseImagesAdapter.clearItem();
            //上次作业
            if (mInteraction.hasPreHomework()) {
                mLastHomeworkAdapter.addItem(mInteraction.getPreHomework());
                mPreHomeworkContainer.setVisibility(View.VISIBLE);
            } else {
                mPreHomeworkContainer.setVisibility(View.GONE);
            }
            //课内表现
            if (mInteraction.hasTips()) {
                mCourseReactionAdapter.addItem(mInteraction.getTips());
                mCourseReactionContainer.setVisibility(View.VISIBLE);

                // The tip count fills the course_reaction format; with three tips, "3" is
                // substituted. Without tips the label reads 0 and the container's visibility is
                // left as it was.
                mTvCourseContentTip.setText(String.format(getString(R.string.course_reaction), "" + mInteraction.getTips().size()));
            } else {
                mTvCourseContentTip.setText(String.format(getString(R.string.course_reaction), "0"));
            }

            //课后建议
            if (mInteraction.hasNextTips()) {
                mNextTipsAdapter.addItem(mInteraction.getNexttips());
                mNextTipsContainer.setVisibility(View.VISIBLE);
            } else {
                mNextTipsContainer.setVisibility(View.GONE);
            }

            //课后作业
            if (mInteraction.hasHomework()) {
                mCourseHomeworkAdapter.addItem(mInteraction.getHomeworks());
                mCourseHomeworkContainer.setVisibility(View.VISIBLE);
            } else {
                mCourseHomeworkContainer.setVisibility(View.GONE);
            }

            //拍照上传
            if (mInteraction.hasImages()) {
                mCourseImagesAdapter.addItem(mInteraction.getCourseImages());
                mCourseImagesContainer.setVisibility(View.VISIBLE);
            } else {
                mCourseImagesContainer.setVisibility(View.GONE);
            }

            // Notifications run once, after every adapter has been refilled.
            mLastHomeworkAdapter.notifyDataSetChanged();
            mCourseReactionAdapter.notifyDataSetChanged();
            mNextTipsAdapter.notifyDataSetChanged();
            mCourseHomeworkAdapter.notifyDataSetChanged();
            mCourseImagesAdapter.notifyDataSetChanged();

            //发送信息 / 查看消息
            mSendMessageBtn.setText(mInteraction.getLesson().getStatus() == Constants.ReactionStatus.Finished.getValue()? R.string.view_msg: R.string.send_msg);
        }
    }

    /**
     * With cooperation values 1 and 2 mapping to labels A and B, and remark R, the result is
     * "A，B，R"; with an empty remark the trailing comma is deleted, giving "A，B"; with an empty
     * value list only the remark is used. It returns null when the cooperation entry is not full.
     */
    private CharSequence getCooperation() {
        StringBuilder builder = null;
        if (mInteraction != null && mInteraction.isCooperateFull()) {
            builder = new StringBuilder();
            if (CollectionUtil.isEmpty(mInteraction.getCooperate())) {
                builder.append(mInteraction.getCoRemark());
            } else {
                for (int co : mInteraction.getCooperate()) {
                    // Each label is followed by a full-width comma, which is why exactly one
                    // character is removed when no remark follows.
                    builder.append(Constants.Cooperate.fromValue(co)).append("，");
                }
                if (TextUtils.isEmpty(mInteraction.getCoRemark())) {
                    builder.deleteCharAt(builder.length() - 1);
                } else {
                    builder.append(mInteraction.getCoRemark());
                }
            }
        }
        return builder;
    }

    @Override
    protected void fetchData() {
        // Both requests start at once and finish independently, so either callback may run first.
        fetchReaction();

        fetchShare();
    }

    private void fetchReaction() {
        // The detail loader uses mGeneratedLoaderId and the share loader uses a fixed resource id,
        // so the two requests keep distinct loaders in the same LoaderManager.
        InteractionDetailRequest request = new InteractionDetailRequest(getLoaderManager(), mGeneratedLoaderId, new AbstractCallbacks<InteractionDetail>() {
            @Override
            protected void onSuccess(InteractionDetail interactionDetail) {
                // Both callbacks hide the spinner and show the page, so a failure still leaves the
                // screen visible.
                fragment_interaction_preview_loading.setVisibility(View.GONE);
                page_root.setVisibility(View.VISIBLE);
                if (interactionDetail != null) {
                    mInteraction = interactionDetail;
                    updateUI();
                }
            }

            @Override
            protected void onFail(ApiResponse<InteractionDetail> response) {
                fragment_interaction_preview_loading.setVisibility(View.GONE);
                page_root.setVisibility(View.VISIBLE);
                // The failure is logged under the reaction/details tag and then shown to the user.
                SaveReport.failLog("reaction/details", response);
                ResponseMessage.show(response);
            }
        });

        request.perform(mLessonId);
    }

    private void fetchShare() {
        ShareUrlRequest request = new ShareUrlRequest(getLoaderManager(), R.id.share_reaction_request_id, new AbstractCallbacks<ShareInfo>() {
            @Override
            protected void onSuccess(ShareInfo shareInfo) {
                // Stored even when the WebView is unusable, so the share dialog can still open.
                mShareInfo = shareInfo;
                if (!isWebViewError) {
                    // Loading this URL is what eventually sets mPageFinished through the
                    // WebViewClient.
                    mWv.loadUrl(mShareInfo.getUrl());
                }
            }

            @Override
            protected void onFail(ApiResponse<ShareInfo> response) {
                ResponseMessage.show(response);
            }
        });

        request.perform(mLessonId);
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        // VdsAgent.onClick is called first with the fragment and the clicked view, then the click
        // is dispatched by id.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        switch (id) {
            case R.id.send_preview_message:
                navigateToSendMessage();
                break;
            case R.id.right_layout:
                showShareDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Opens only after both requests have succeeded; before that the tap does nothing.
     */
    private void showShareDialog() {
        if (mShareInfo != null && mInteraction != null) {
            WechatDialogBuilder builder = new WechatDialogBuilder(getActivity(), mShareInfo, mInteraction, new View.OnClickListener() {
                @Instrumented
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                     // Three outcomes: no WebView gives the unsupported toast, a finished page
                     // starts the save, and a page still loading gives a retry toast.
                     if (isWebViewError) {
                        Utils.toast(AppContext.getResources().getString(R.string.unsuport_webview));
                    } else if (mPageFinished) {
                        // Capture and file write run on a new thread; the file is named from the
                        // current millisecond time, such as 1234567890123.jpg, so repeated saves
                        // produce separate files.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mSaveHandler.obtainMessage(MSG_SAVE_START).sendToTarget();
                                try {
                                    Utils.saveBitmap(System.currentTimeMillis()+ ".jpg", Utils.captureWebView2(mWv));
                                    // MSG_SAVE_OK is sent one second after the write returns, so
                                    // the loading dialog stays up at least that long afterwards.
                                    Thread.sleep(1000);
                                    mSaveHandler.obtainMessage(MSG_SAVE_OK).sendToTarget();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Any exception from capture or write is reported as a save
                                    // failure, which closes the dialog.
                                    mSaveHandler.obtainMessage(MSG_SAVE_FAILED).sendToTarget();
                                }
                            }
                        }).start();
                    } else {
                         Utils.toast("正在加载，请稍后重试！");
                    }
                }
            });
            builder.create().show();
        }
    }

    /**
     * Passes the lesson id and adds type 2 only when the lesson is finished; otherwise the bundle
     * has no type key.
     */
    private void navigateToSendMessage() {
        if (mInteraction != null) {
            Bundle params = new Bundle();
            params.putString("lesson", mLessonId);
            if (mInteraction.getLesson().getStatus() == Constants.ReactionStatus.Finished.getValue()) {
                params.putInt("type", 2);
            }
            InteractionHelper.navigateToReactionActivity(getActivity(), new SendMessageFragment(), params);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the WebView error flag when the fragment is destroyed.
        isWebViewError = false;
        if (getActivity() != null) {
            getActivity().unregisterReceiver(mReceiver);
        }
        if (dialog!=null)
        {
            // Closes any loading dialog still open from a save in progress.
            DialogUtils.closeDialog(dialog);
        }
    }

    /**
     * 修改反馈状态接收器
     */
    class ChangeReactionStatus extends BroadcastReceiver {

        /**
         * The intent's contents are ignored; any matching broadcast marks the lesson finished and
         * sets the button to the view label, as updateUI would for a finished lesson.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            mInteraction.getLesson().setStatus(Constants.ReactionStatus.Finished.getValue());
            mSendMessageBtn.setText(R.string.view_msg);
        }
    }
}
