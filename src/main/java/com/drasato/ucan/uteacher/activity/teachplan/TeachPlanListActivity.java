/*
 * Lists one student's teaching plans in a paged RecyclerView, filtered by a subject picked from a
 * wheel dialog. bizLogic reloads the subject list and restarts at page 0; pull-to-refresh, picking
 * a subject and scrolling to the end all feed requestList, which either replaces the list (page 0)
 * or appends to it. The page field holds the last page that loaded, so load-more asks for the page
 * after it. Tapping a plan opens its detail screen with the plan id and the student's name.
 */
package com.drasato.ucan.uteacher.activity.teachplan;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bratetec.R;
import com.bratetec.protocol.model.StudentInfo;
import com.bratetec.tools.FragmentUtils;
import com.bratetec.ui.widget.dialog.WheelDialogBuilder;
import com.bratetec.ui.widget.wheel.WheelAdapter;
import com.drasato.ucan.uteacher.activity.universal.AppBaseActivity;
import com.drasato.ucan.uteacher.adapter.TeachPlanListAdapter;
import com.drasato.ucan.uteacher.api.API;
import com.drasato.ucan.uteacher.api.bean.ReturnData;
import com.drasato.ucan.uteacher.common.http.callback.SimpleHttpCallBack;
import com.drasato.ucan.uteacher.common.utils.KVPair;
import com.drasato.ucan.uteacher.common.utils.LaucherUtils;
import com.drasato.ucan.uteacher.entity.RespTeachPlanList;
import com.drasato.ucan.uteacher.entity.RespTeachPlanSubjects;
import com.drasato.ucan.uteacher.fragment.student.TeachingPlanDetailFragment;
import com.drasato.ucan.uteacher.widget.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class TeachPlanListActivity extends AppBaseActivity {
    /**
     * Picker and filter label meaning no subject filter; it is sent to the server as an empty
     * subject.
     */
    private static final String TYPE_ALL = "全部";
    public static final String KEY = "key";
    /**
     * Starts with only the "all" option so the picker has something to show before the subject
     * request returns.
     */
    private String[] subjects = new String[]{TYPE_ALL};
    /**
     * Last page loaded successfully; it only changes in requestList's success path, so a failed
     * load-more retries the same next page.
     */
    private int page;

    public static void start(Context from, boolean isFinish, StudentInfo studentInfo) {
        LaucherUtils.gotoActivity(from, TeachPlanListActivity.class, isFinish, new KVPair[]{new KVPair(KEY, studentInfo)});
    }

    TeachPlanListAdapter adapter;
    View emptyView;
    SwipeRefreshLayout refreshLayout;
    RecyclerView rv;
    View llSubjects;
    TextView tvSubject;
    TextView tvNumber;
    StudentInfo studentInfo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_teach_plan_list;
    }

    @Override
    protected void initMember(Bundle savedInstanceState) {
        if (getIntent() != null && getIntent().hasExtra(KEY)) {
            // Without this extra, studentInfo stays null, and the requests and item clicks below
            // all read it.
            studentInfo = (StudentInfo) getIntent().getSerializableExtra(KEY);
        }

        if (studentInfo != null) {
            try {
                title.setText(String.format(getString(R.string.teach_plane_title), studentInfo.getName()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        rv = (RecyclerView) findViewById(R.id.rv_list);
        // Inflated once and only attached to the adapter after the first request completes, so "no
        // plans" does not appear while the first load is still running.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_view_new, null);
        ((TextView) emptyView.findViewById(R.id.empty_text)).setText(R.string.no_teach_plan);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        llSubjects = findViewById(R.id.ll_subjects);
        tvSubject = (TextView) findViewById(R.id.tv_subject);
        tvNumber = (TextView) findViewById(R.id.tv_number);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TeachPlanListAdapter();
        rv.setAdapter(adapter);
    }

    @Override
    protected void addListener() {
        llSubjects.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                WheelDialogBuilder wheelDialog = new WheelDialogBuilder(TeachPlanListActivity.this,
                        new WheelAdapter(subjects), new WheelDialogBuilder.WheelSelectListener() {
                    @Override
                    public void onWheelSelected(String text, long value) {
                        tvSubject.setText(text);
                        // A new subject changes the filter, so the list restarts from page 0 and
                        // is replaced rather than appended.
                        page = 0;
                        requestList(page);
                    }
                }, 3);
                wheelDialog.create().show();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                bizLogic();
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests one page past the last loaded page, for example page 2 after pages 0
                // and 1.
                requestList(page + 1);
            }
        }, rv);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Bundle bundle = new Bundle();
                bundle.putString("planDetailId", TeachPlanListActivity.this.adapter.getItem(position).getId());
                bundle.putString("planDetailName", studentInfo.getName());
                FragmentUtils.navigateToNormalActivity(TeachPlanListActivity.this, new TeachingPlanDetailFragment(), bundle);
            }
        });
    }

    @Override
    protected void bizLogic() {
        // The subject list and the first page are requested together; neither waits for the other.
        requestSubjects();
        page = 0;
        requestList(page);
    }

    private void requestList(final int page) {
        // The filter is read from the subject label at request time, so refresh and load-more keep
        // whatever subject is shown.
        String subject = "" + tvSubject.getText();
        if (TextUtils.equals(subject, TYPE_ALL)) {
            subject = "";
        }
        // Pages hold 20 plans each.
        API.getTeachPlanList(studentInfo.getUserId(), subject, page, 20, new SimpleHttpCallBack<ReturnData<RespTeachPlanList>>() {
            @Override
            public void onSuccess(ReturnData<RespTeachPlanList> rd, Call call, Response response) {
                if (rd.isSuccess()) {
                    // The lambda's page parameter shadows the field; the field is only updated
                    // here, after a successful response.
                    TeachPlanListActivity.this.page = page;
                    RespTeachPlanList resp = rd.getData();
                    List<RespTeachPlanList.TeachingPlan.Plan> plans = new ArrayList<>();
                    // A missing response body or plan block counts as an empty page; page 0 then
                    // clears the list, and the count label keeps its old text.
                    boolean hasPlan = resp != null && resp.getTeachingPlan() != null;
                    if (hasPlan) {
                        plans = resp.getTeachingPlan().getPlan();
                    }

                    if (page == 0) {
                        adapter.setNewData(plans);
                        if (hasPlan) {
                            // The total count is taken from the first page only; appended pages do
                            // not change the label.
                            tvNumber.setText(Html.fromHtml(String.format(getString(R.string.error_book_counter_prompt), resp.getTeachingPlan().getCount() + "")));
                        }
                    } else {
                        adapter.addData(plans);
                    }

                    // Load-more stays enabled only while the server reports another page, so the
                    // adapter stops asking once hasNext is false or the data is missing.
                    if (hasPlan && resp.getTeachingPlan().isHasNext()) {
                        adapter.setEnableLoadMore(true);
                    } else {
                        adapter.setEnableLoadMore(false);
                    }

                } else {
                    ToastUtils.showToast(TeachPlanListActivity.this, rd.getMeta().getDesc());
                }
            }

            @Override
            public void onComplete() {
                // Runs on success and failure alike, ending both the refresh spinner and any
                // pending load-more.
                if (adapter.getEmptyView() == null) {
                    adapter.setEmptyView(emptyView);
                }
                refreshLayout.setRefreshing(false);
                adapter.loadMoreComplete();
            }
        });
    }

    private void requestSubjects() {
        API.getTeachPlanSubjects(studentInfo.getUserId(), new SimpleHttpCallBack<ReturnData<RespTeachPlanSubjects>>() {
            @Override
            public void onSuccess(ReturnData<RespTeachPlanSubjects> rd, Call call, Response response) {
                if (rd.isSuccess()) {
                    List<String> ss = new ArrayList<>();
                    if (rd.getData() != null && rd.getData().getSubjects() != null) {
                        ss = rd.getData().getSubjects().getSubjectList();
                    }
                    // "全部" is put at the front only when the server list lacks it, so it is never
                    // listed twice. For ["Math","English"] the picker shows
                    // ["全部","Math","English"].
                    if (!ss.contains(TYPE_ALL)) {
                        ss.add(0, TYPE_ALL);
                    }
                    // toArray reuses the current array only when the list fits in it; a longer
                    // list gets a new array, so subjects always matches the list's length.
                    subjects = ss.toArray(subjects);
                } else {
                    ToastUtils.showToast(TeachPlanListActivity.this, "" + rd.getMeta().getDesc());
                }
            }
        });
    }
}
