/*
 * Shows a five-row overview of a lesson reaction draft. A header holds the lesson time and place,
 * and a footer holds a preview button and two commit buttons. On init it creates a blank
 * ReactionDetail, publishes it as ReactionHelper.sReactionDetail and seeds five empty rows. Each
 * resume redraws from the current draft and then requests the saved draft, which replaces the
 * shared one while keeping id, previous homework and cause from the local copy. Tapping a row
 * records the step on the draft and opens that step's screen. Committing is possible only when the
 * draft reports complete.
 */
package com.bratetec.ui.reaction;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.protocol.http.callbacks.AbstractCallbacks;
import com.bratetec.protocol.http.internal.ApiResponse;
import com.bratetec.protocol.http.internal.ResponseMessage;
import com.bratetec.protocol.model.ReactionDetail;
import com.bratetec.protocol.request.ReactionCommitRequest;
import com.bratetec.protocol.request.ReactionDraftDetailRequest;
import com.bratetec.tools.SaveReport;
import com.bratetec.tools.Toaster;
import com.bratetec.ui.common.BaseFragment;
import com.bratetec.ui.course.ClassReactionFragment;
import com.bratetec.ui.listener.OnInterceptKeyListener;
import com.bratetec.ui.model.ReactionOverview;
import com.bratetec.ui.widget.dialog.ReactionPreviewDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class ReactionOverviewFragment extends BaseFragment implements OnInterceptKeyListener {

    private String mLessonId;
    private String mStudent;
    private String mSchoolCode;
    private TextView mClassTime;
    private TextView mClassLocation;
    private TextView mPreviewBtn;
    private TextView mCommitWithMessage;
    private TextView mCommitWithoutMessage;
    private ListView mListView;
    private ReactionOverviewAdapter mAdapter;
    private ReactionDetail mReactionDetail;
    /**
     * True from a commit's request start until its finish; a commit click during that time only
     * shows a toast.
     */
    private boolean mWaitForCommitResult;

    @Override
    protected void onInitData(Bundle arguments) {
        mLessonId = arguments.getString("lesson");
        mStudent = arguments.getString("student");
        mSchoolCode = arguments.getString("school");
        mAdapter = new ReactionOverviewAdapter(this);
        // Must run after mAdapter is created, because it adds the seed rows to it.
        initLocalData();
    }


    private void initLocalData() {
        // Replaces any shared draft left from before, so the step screens opened from here work on
        // this instance until a fetch swaps it.
        ReactionHelper.sReactionDetail = new ReactionDetail(mLessonId, mSchoolCode);
        mReactionDetail = ReactionHelper.sReactionDetail;
        // Five rows, one per entry in ReactionHelper.REACTION_STEPS, so a row's position is also
        // its step index.
        List<ReactionOverview> reactionOverviews = new ArrayList<>(5);
        reactionOverviews.add(new ReactionOverview());
        reactionOverviews.add(new ReactionOverview());
        reactionOverviews.add(new ReactionOverview());
        reactionOverviews.add(new ReactionOverview());
        reactionOverviews.add(new ReactionOverview());
        mAdapter.addItem(reactionOverviews);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_simple_list;
    }

    @Override
    protected void onInitView(View view) {
        mActionbar.setTitle(mStudent);
        mListView = (ListView) view.findViewById(R.id.list);
        // Header and footer are added before setAdapter, which ListView on older platform versions
        // requires.
        addHeaderView(view);
        addFooterView(view);
        mListView.setAdapter(mAdapter);
    }

    private void addHeaderView(View view) {
        View headerView = View.inflate(getActivity(), R.layout.header_reaction_overview, null);
        mListView.addHeaderView(headerView);
        onInitHeader(headerView);
    }

    private void onInitHeader(View view) {
        mClassTime = (TextView) view.findViewById(R.id.time);
        mClassLocation = (TextView) view.findViewById(R.id.location);
    }

    private void addFooterView(View view){
        View footerView = View.inflate(getActivity(), R.layout.footer_reaction_overview, null);
        mListView.addFooterView(footerView);
        onInitFooter(footerView);
    }

    private void onInitFooter(View view){
        mPreviewBtn = (TextView) view.findViewById(R.id.preview);
        // The fragment is the listener for all three footer buttons; onClick tells them apart by
        // view id.
        mPreviewBtn.setOnClickListener(this);
        mCommitWithMessage = (TextView) view.findViewById(R.id.commit_with_message);
        mCommitWithoutMessage = (TextView) view.findViewById(R.id.commit_without_message);
        mCommitWithMessage.setOnClickListener(this);
        mCommitWithoutMessage.setOnClickListener(this);
    }

    private void updateHeader() {
        // The header stays blank while the draft has no lesson, as with the blank draft from
        // initLocalData.
        if (mReactionDetail != null && mReactionDetail.getLesson() != null) {
            mClassTime.setText(mReactionDetail.getLesson().getDate() + " " + mReactionDetail.getLesson().getTime());
            mClassLocation.setText(mReactionDetail.getLesson().getLocation());
        }
    }

    private void updateStatus() {
        // Row i takes the completion status and text of section i from the draft. getCount counts
        // only the adapter's rows, not the list header and footer.
        for(int i = 0; i < mAdapter.getCount(); i++) {
            ReactionOverview reactionOverview = mAdapter.getItem(i);
            reactionOverview.setStatus(mReactionDetail.getComplete(i));
            reactionOverview.setContent(mReactionDetail.getText(i));
        }
        // Both commit buttons share one enabled state, and it is false while there is no draft.
        boolean commitEnable = mReactionDetail != null && mReactionDetail.isComplete();
        mCommitWithMessage.setEnabled(commitEnable);
        mCommitWithoutMessage.setEnabled(commitEnable);
    }

    @Override
    public void onUpdate() {
        updateHeader();
        updateStatus();
        // The row objects were changed in place, so the list redraws only after this notify.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws at once from the draft in memory, for example after returning from a step
        // screen, and then refreshes from the server.
        onUpdate();
        fetchData();
    }

    @Override
    protected void fetchData() {
        ReactionDraftDetailRequest request = new ReactionDraftDetailRequest(getLoaderManager(), mGeneratedLoaderId, new AbstractCallbacks<ReactionDetail>() {
            @Override
            protected void onSuccess(ReactionDetail reaction) {
                if (reaction != null) {
                    // The fetched draft becomes the shared one. Id, previous homework and cause
                    // are copied over from the draft it replaces, so they survive the swap.
                    ReactionHelper.sReactionDetail = reaction;
                    ReactionHelper.sReactionDetail.setId(mReactionDetail.getId());
                    ReactionHelper.sReactionDetail.setPreHomework(mReactionDetail.getPreHomework());
                    ReactionHelper.sReactionDetail.setCause(mReactionDetail.getCause());
                    mReactionDetail = ReactionHelper.sReactionDetail;
                    // Runs before onUpdate, which reads completion through getComplete and
                    // isComplete.
                    mReactionDetail.checkComplete();
                    onUpdate();
                }
            }

            @Override
            protected void onFail(ApiResponse<ReactionDetail> response) {
                // On failure the current draft stays in place; the failure is logged under the
                // endpoint name and shown to the user.
                SaveReport.failLog("reaction/draft/details", response);
                ResponseMessage.show(response);
            }
        });
        request.perform(mLessonId);
    }

    public void onStep(int step) {
        // The draft records which step is being edited before that step's screen opens.
        mReactionDetail.setCurrentIndex(step);
        ReactionHelper.navigateToStep(getActivity(), step);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.preview:
                preview();
                break;
            case R.id.commit_with_message:
                sendCommitRequest(true);
                break;
            case R.id.commit_without_message:
                sendCommitRequest(false);
                break;
        }
    }

    private void preview() {
        if (mReactionDetail != null) {
            ReactionPreviewDialogBuilder builder = new ReactionPreviewDialogBuilder(getActivity(), mReactionDetail);
            builder.create().show();
        }
    }

    private void sendCommitRequest(final boolean needMsg) {
        // Guards against a second commit while one is in flight.
        if(mWaitForCommitResult){
            Toaster.toastShort(R.string.wait_for_result);
        }else {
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
                protected void onSuccess(String lessonId) {
                    // Flags the class reaction list to reload when it is next shown.
                    ClassReactionFragment.isNeedRefresh = true;
                    // With needMsg true, the send-message screen opens with the lesson id and this
                    // activity finishes. Otherwise the back action is posted to the handler, so it
                    // runs after this callback returns.
                    if (needMsg) {
                        Bundle args = new Bundle();
                        args.putString("lesson", mLessonId);
                        ReactionHelper.navigateToReactionActivity(getActivity(), new SendMessageFragment(), args);
                        getActivity().finish();
                    } else {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                getActivity().onBackPressed();
                            }
                        });
                    }
                }

                @Override
                protected void onFail(ApiResponse<String> response) {
                    ResponseMessage.show(response);
                }
            });
            // The lesson id and the message choice both go to the server.
            request.perform(mLessonId, needMsg);
        }
    }


}
