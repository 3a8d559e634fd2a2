/*
 * Shows one lesson's interaction feedback as a list of six step rows. A header shows the lesson
 * time and place, and a footer holds preview and commit buttons. The feedback lives in shared
 * state reached through InteractionHelper. onInitData seeds that state from the lesson and school.
 * Each onResume redraws from it, then fetches the server draft, which replaces it, adds
 * pre-homework and redraws again. Tapping a row records the step index and opens that step, commit
 * is allowed only once the detail reports completion, and a lesson already finished makes the
 * screen leave.
 */
package com.bratetec.ui.interaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.primary.AppContext;
import com.bratetec.primary.Prefs;
import com.bratetec.primary.BrateTecApp;
import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.callbacks.AbstractStreamingCallbacks;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.ResponseMessage;
import com.bratetec.protocol.model.InteractionDetail;
import com.bratetec.protocol.model.ReactionDetail;
import com.bratetec.protocol.request.InteractionDraftDetailRequest;
import com.bratetec.protocol.request.PreHomeworkRequest;
import com.bratetec.protocol.request.ReactionCommitRequest;
import com.bratetec.protocol.response.ListResponse;
import com.bratetec.tools.CameraUtil;
import com.bratetec.tools.Constants;
import com.bratetec.tools.FragmentUtils;
import com.bratetec.tools.SaveReport;
import com.bratetec.tools.Toaster;
import com.bratetec.tools.ViewUtil;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.course.ClassReactionFragment;
import com.bratetec.ui.listener.IBeforePerform;
import com.bratetec.ui.listener.OnInterceptKeyListener;
import com.bratetec.ui.model.HomeworkPre;
import com.bratetec.ui.model.ReactionOverview;
import com.bratetec.ui.widget.dialog.InteractionPreviewDialogBuilder;
import com.drasato.ucan.uteacher.pref.InteractionPref;
import com.drasato.ucan.uteacher.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class InteractionOverviewFragment extends BaseFragment implements OnInterceptKeyListener {

    /**
     * Lesson id from the "lesson" bundle key, sent with the draft and commit requests and passed
     * on to the preview and send-message screens.
     */
    private String mLessonId;
    /**
     * Student name from the "student" key, used as the action bar title and forwarded to the
     * preview screen.
     */
    private String mStudent;
    /**
     * School code from the "school" key, stamped on the shared detail after each draft load.
     */
    private String mSchoolCode;

    private ListView mListView;
    private InteractionOverviewAdapter mAdapter;


    private TextView mPreviewBtn;
    private TextView mCommitWithMessage;
    private TextView mCommitWithoutMessage;

    private TextView mClassTime;
    private TextView mClassLocation;

    /**
     * Loader id for the pre-homework request, kept apart from mGeneratedLoaderId, which the draft
     * and commit requests share, so the pre-homework load started inside the draft callback runs
     * on its own loader.
     */
    protected int mPreHomeworkLoaderId = ViewUtil.generateViewId();

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_simple_list;
    }

    @Override
    protected void onInitData(Bundle bundle) {
        mLessonId = bundle.getString("lesson");
        mStudent = bundle.getString("student");
        mSchoolCode = bundle.getString("school");
        mAdapter = new InteractionOverviewAdapter(this);
        // The adapter must exist before initLocalData adds rows to it.
        initLocalData();
    }

    private void initLocalData() {
        // Seeds the shared helper state from the lesson id and school code before any draft has
        // been loaded.
        InteractionHelper.init(mLessonId, mSchoolCode);
        // Six blank rows, one per feedback step; updateStatus fills them by position, so row i
        // always shows step i.
        List<ReactionOverview> itemList = new ArrayList<>(6);
        itemList.add(new ReactionOverview());
        itemList.add(new ReactionOverview());
        itemList.add(new ReactionOverview());
        itemList.add(new ReactionOverview());
        itemList.add(new ReactionOverview());
        itemList.add(new ReactionOverview());
        mAdapter.addItem(itemList);
    }

    private void updateStatus() {
        // Copies the completion flag and text of step i into row i; the count covers only the
        // adapter's six rows, since the header and footer belong to the ListView.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            ReactionOverview overview = mAdapter.getItem(i);
            overview.setStatus(InteractionHelper.getInteractionDetail().getComplete(i));
            overview.setContent(InteractionHelper.getInteractionDetail().getText(i));
        }
        // Both commit buttons turn green only when the whole detail is complete and gray
        // otherwise; only the colour changes here, while clicks are still gated in checkAndSend.
        boolean allComplete = InteractionHelper.getInteractionDetail() != null && InteractionHelper.getInteractionDetail()
                .isComplete();
        if (allComplete) {
            mCommitWithMessage.setBackground(AppContext.getDrawable(R.drawable.green_round_rect_btn_simple));
            mCommitWithoutMessage.setBackground(AppContext.getDrawable(R.drawable.green_round_rect_btn_simple));
        } else {
            mCommitWithMessage.setBackground(AppContext.getDrawable(R.drawable.gray_round_rect_btn));
            mCommitWithoutMessage.setBackground(AppContext.getDrawable(R.drawable.gray_round_rect_btn));
        }
    }

    @Override
    protected void onInitView(View contentView) {
        mActionbar.setTitle(mStudent);
        mListView = (ListView) contentView.findViewById(R.id.list);
        // Header and footer are added before setAdapter, since on older Android releases ListView
        // rejects a header added after its adapter is set.
        addHeaderView(contentView);
        addFooterView(contentView);
        mListView.setAdapter(mAdapter);
    }

    private void addHeaderView(View contentView) {
        View headerView = View.inflate(getActivity(), R.layout.header_reaction_overview, null);
        mListView.addHeaderView(headerView);
        onInitHeader(headerView);
    }

    private void onInitHeader(View headerView) {
        // These two views are written only in updateHeader.
        mClassTime = (TextView) headerView.findViewById(R.id.time);
        mClassLocation = (TextView) headerView.findViewById(R.id.location);

    }

    private void addFooterView(View contentView) {
        View footerView = View.inflate(getActivity(), R.layout.footer_reaction_overview, null);
        mListView.addFooterView(footerView);
        onInitFooter(footerView);
    }

    private void onInitFooter(View footerView) {
        mPreviewBtn = (TextView) footerView.findViewById(R.id.preview);
        // The fragment itself handles these clicks; onClick dispatches on the view id.
        mPreviewBtn.setOnClickListener(this);
        mCommitWithMessage = (TextView) footerView.findViewById(R.id.commit_with_message);
        // In upmarket mode the with-message button is hidden and the other is relabelled as a
        // plain submit, leaving a single commit path that sends isMobMsg false.
        mCommitWithMessage.setVisibility(Prefs.getInstance().isUpmarket() ? View.GONE : View.VISIBLE);
        mCommitWithoutMessage = (TextView) footerView.findViewById(R.id.commit_without_message);
        mCommitWithoutMessage.setText(getResources().getString(Prefs.getInstance().isUpmarket() ? R.string.submit : R
                .string.commit_without_message));
        mCommitWithMessage.setOnClickListener(this);
        mCommitWithoutMessage.setOnClickListener(this);
    }

    private void updateHeader() {
        // Leaves the previous text in place when there is no detail or no lesson yet; date and
        // time are joined with one space.
        if (InteractionHelper.getInteractionDetail() != null && InteractionHelper.getInteractionDetail()
                .getLesson() != null) {
            mClassTime.setText(InteractionHelper.getInteractionDetail().getLesson().getDate() + " " +
                    InteractionHelper.getInteractionDetail().getLesson().getTime());
            mClassLocation.setText(InteractionHelper.getInteractionDetail().getLesson().getLocation());
        }
    }

    @Override
    public void onUpdate() {
        // Header, then row data and button colours, then notifyDataSetChanged so the ListView
        // redraws rows that were changed in place.
        updateHeader();
        updateStatus();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears CameraUtil's static image fields each time the screen resumes, before redrawing
        // from the current shared detail and then refreshing it from the server.
        clearStatics();
        onUpdate();
        fetchData();
    }

    private void clearStatics() {
        CameraUtil.sImageType = 0;
        CameraUtil.sImagePath = null;
        CameraUtil.sCourseImages = null;
        CameraUtil.sCourseRemark = null;
    }

    @Override
    protected void fetchData() {
        InteractionDraftDetailRequest request = new InteractionDraftDetailRequest(getLoaderManager(),
                mGeneratedLoaderId, new AbstractCallbacks<InteractionDetail>() {

            @Override
            protected void onSuccess(InteractionDetail info) {
                if (info != null) {
                    // A lesson whose status is Finished or FinishedWithoutMessage already has
                    // submitted feedback. A posted task shows a notice and backs out if still
                    // attached, and the preview screen opens with the same three bundle values.
                    // The draft is never loaded into shared state.
                    if (info.getLesson() != null && (info.getLesson().getStatus() == Constants.ReactionStatus
                            .Finished.getValue() || info.getLesson().getStatus() == Constants.ReactionStatus
                            .FinishedWithoutMessage.getValue())) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (getActivity() != null) {
                                    ToastUtils.showToast(getActivity(), "已反馈成功，返回日历页面下拉刷新状态");
                                    getActivity().onBackPressed();
                                }
                            }
                        });
                        Bundle bundle = new Bundle();
                        bundle.putString("lesson", mLessonId);
                        bundle.putString("student", mStudent);
                        bundle.putString("school", mSchoolCode);
                        FragmentUtils.navigateToNormalActivity(getActivity(), new InteractionPreviewFragment(),
                                bundle);
                        return;
                    }
                    // Otherwise the server draft becomes the shared detail. Its id and school code
                    // are set from this screen, pre-homework and cause are copied from info, and
                    // checkComplete recomputes completion before the redraw.
                    InteractionHelper.init(info);
                    InteractionHelper.getInteractionDetail().setId(mLessonId);
                    InteractionHelper.getInteractionDetail().setSchoolCode(mSchoolCode);
                    InteractionHelper.getInteractionDetail().setPreHomework(info.getPreHomework());
                    InteractionHelper.getInteractionDetail().setCause(info.getCause());
                    InteractionHelper.getInteractionDetail().checkComplete();
                    // Started before onUpdate; its result arrives later and changes only the
                    // pre-homework and the saved copy, without a redraw.
                    loadPreHomework(InteractionHelper.getInteractionDetail());
                    onUpdate();
                }
            }

            @Override
            protected void onFail(ApiResponse<InteractionDetail> response) {
                // Logs the failure under the draft-details path and shows the message; shared
                // state keeps whatever it already held.
                SaveReport.failLog("reaction/draft/details", response);
                ResponseMessage.show(response);
            }
        });
        request.perform(mLessonId);
    }

    private void loadPreHomework(ReactionDetail interactionDetail) {
        PreHomeworkRequest preHomeworkRequest = new PreHomeworkRequest(getLoaderManager(), mPreHomeworkLoaderId, new
                AbstractStreamingCallbacks<ListResponse<HomeworkPre>>() {
                    @Override
                    protected void onSuccess(final ListResponse<HomeworkPre> hr) {
                        // Each level is null-checked; any null leaves the current pre-homework
                        // untouched and skips the save.
                        if (hr != null && hr.getLooseListResponse() != null && hr.getLooseListResponse().getList
                                () != null) {
                            InteractionHelper.getInteractionDetail().setPreHomework(hr.getLooseListResponse()
                                    .getList());
                            // Persists the whole detail, now carrying the new pre-homework list,
                            // through InteractionPref.
                            InteractionPref.save(InteractionHelper.getInteractionDetail());
                        }
                    }
                });
        preHomeworkRequest.perform(interactionDetail);
    }

    public void onStep(int index) {
        // The index equals the adapter position, 0 to 5, and is stored on the shared detail before
        // navigating to that step.
        InteractionHelper.getInteractionDetail().setCurrentIndex(index);
        InteractionHelper.navigateToStep(getActivity(), index);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before dispatching; any other id falls through
        // with no action.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.preview:
                preview();
                break;
            case R.id.commit_with_message:
                checkAndSend(true);
                break;
            case R.id.commit_without_message:
                checkAndSend(false);
                break;
        }
    }

    private void preview() {
        // Does nothing while no detail exists yet.
        if (InteractionHelper.getInteractionDetail() != null) {
            InteractionPreviewDialogBuilder builder = new InteractionPreviewDialogBuilder(this, InteractionHelper
                    .getInteractionDetail());
            builder.create().show();
        }
    }

    private void checkAndSend(boolean isMobMsg) {
        // Three outcomes: no detail, an incomplete detail with a message naming the unfinished
        // steps, or a commit.
        if (InteractionHelper.getInteractionDetail() == null) {
            ToastUtils.showToast(getApplicationContext(), "反馈未填写完，请填完后再提交!");
        } else if (!InteractionHelper.getInteractionDetail().isComplete()) {
            StringBuffer stringBuffer = new StringBuffer();
            String str = "";
            try {
                // Appends the label of each step whose completion is 0, each followed by the
                // separator, and the substring drops the last separator. For example, labels a, b,
                // c with a and c unfinished give "a、c、", trimmed to "a、c". Any exception here, as
                // when nothing was appended and the end index is -1, leaves str empty.
                for (int i = 0; i < InteractionHelper.getInteractionDetail().getSteps().length; i++) {
                    if (InteractionHelper.getInteractionDetail().getComplete(i) == 0) {
                        stringBuffer.append(InteractionHelper.getInteractionDetail().getSteps()[i] + "、");
                    }
                }
                str = stringBuffer.substring(0, stringBuffer.length() - 1);
            } catch (Exception e) {

            }
            ToastUtils.showToast(getApplicationContext(), "反馈第" + str + "步未填写完，请填完后再提交!");
        } else {
            sendCommitRequest(isMobMsg);
        }
    }

    /**
     * True from request start to request finish; while it is set, a second commit only shows a
     * wait toast.
     */
    private boolean mWaitForCommitResult;
    private void sendCommitRequest(final boolean isMobMsg) {
        if (mWaitForCommitResult) {
            Toaster.toastShort(R.string.wait_for_result);
            return;
        }
        // Uses mGeneratedLoaderId, the same loader id as the draft request.
        ReactionCommitRequest request = new ReactionCommitRequest(getLoaderManager(), mGeneratedLoaderId, new AbstractCallbacks<String>() {

            @Override
            public void onRequestStart() {
                mWaitForCommitResult = true;
            }

            @Override
            public void onRequestFinished() {
                mWaitForCommitResult = false;
            }

            @Override
            protected void onSuccess(String info) {
                ToastUtils.showToast(getApplicationContext(), "反馈提交成功！");
                // Both the static flag and the broadcast ask the course reaction screen to reload.
                // The broadcast is skipped while BrateTecApp.app is null.
                ClassReactionFragment.isNeedRefresh = true;
                Intent intent = new Intent("action.refresh.course.reaction");
                if (BrateTecApp.app != null) BrateTecApp.app.sendBroadcast(intent);
                // With a message, the send-message screen opens with the lesson id and this
                // activity finishes; without one, a posted back press leaves if the fragment is
                // still attached.
                if (isMobMsg) {
                    Bundle bundle = new Bundle();
                    bundle.putString("lesson", mLessonId);
                    InteractionHelper.navigateToReactionActivity(getActivity(), new SendMessageFragment(), bundle);
                    getActivity().finish();
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() != null) {
                                getActivity().onBackPressed();
                            }
                        }
                    });
                }
            }

            @Override
            protected void onFail(ApiResponse<String> response) {
                ResponseMessage.show(response);
                mCommitWithMessage.setClickable(true);
                mCommitWithoutMessage.setClickable(true);
            }
        });
        // Buttons become unclickable just before the request is performed; onFail makes them
        // clickable again.
        request.setBeforePerform(new IBeforePerform() {
            @Override
            public void before() {
                mCommitWithMessage.setClickable(false);
                mCommitWithoutMessage.setClickable(false);
            }
        });
        // Sends the chosen commit kind along with the lesson id.
        request.perform(mLessonId, isMobMsg);
    }

}
