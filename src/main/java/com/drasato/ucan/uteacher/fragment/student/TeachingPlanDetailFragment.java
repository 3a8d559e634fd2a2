/*
 * Shows one teaching plan for a student. The plan id and the student's name arrive as Bundle
 * arguments. View setup wires seven header text fields, two summary text fields and three vertical
 * lists, and fetchData then requests the plan from the API. On a successful reply, the plan header
 * fills the text fields and two lists of fixed-label rows (current situation and support notes).
 * The target plans are flattened into one lesson list in which only the first row of each target
 * carries that target's heading. A failed reply or a missing id only shows a short toast.
 */
package com.drasato.ucan.uteacher.fragment.student;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bratetec.R;
import com.bratetec.tools.Toaster;
import com.bratetec.ui.common.BaseFragment;
import com.drasato.ucan.uteacher.adapter.PlanNowAdapter;
import com.drasato.ucan.uteacher.adapter.PlanProAdapter;
import com.drasato.ucan.uteacher.adapter.PlanResAdapter;
import com.drasato.ucan.uteacher.api.API;
import com.drasato.ucan.uteacher.api.bean.ReturnData;
import com.drasato.ucan.uteacher.common.http.callback.SimpleHttpCallBack;
import com.drasato.ucan.uteacher.entity.RespTeachPlanDetail;
import com.drasato.ucan.uteacher.entity.TeachPlanDetail;
import com.drasato.ucan.uteacher.entity.TeachPlanDetailItem;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class TeachingPlanDetailFragment extends BaseFragment {

    /**
     * Starts empty, but onInitData replaces it with whatever the arguments hold, which is null if
     * the key is absent; fetchData's TextUtils.isEmpty check covers both null and empty.
     */
    private String planDetailId = "";
    private String studentName = "";
    /**
     * Argument keys a caller must use when building this fragment's Bundle: ID for the plan id
     * that fetchData sends, NAME for the student name shown in the action bar title.
     */
    public static final String ID = "planDetailId";
    public static final String NAME = "planDetailName";

    private TextView tv_plan_detail_base_title;
    private TextView tv_plan_detail_base_grade;
    private TextView tv_plan_detail_base_class;
    private TextView tv_plan_detail_base_subject;
    private TextView tv_plan_detail_base_school;
    private TextView tv_plan_detail_base_teacher;
    private TextView tv_plan_detail_base_sales;
    private TextView tv_plan_detail_info_des_sum;
    private TextView tv_plan_detail_info_des_hard;
    private RecyclerView rv_plan_detail_info_now;
    private RecyclerView rv_plan_detail_info_des;
    private RecyclerView rv_plan_detail_info_pro;
    private LinearLayoutManager nowLLM;
    private LinearLayoutManager desLLM;
    private LinearLayoutManager proLLM;
    /**
     * Row sources for the three lists: nowData gets three labelled situation rows, desData gets
     * the lessons of every target in order, and proData gets four labelled support rows.
     */
    private List<TeachPlanDetailItem> nowData;
    private List<TeachPlanDetail.TargetPlanBean.LessonListBean> desData;
    private List<TeachPlanDetailItem> proData;
    private RecyclerView.Adapter nowAdapter;
    private RecyclerView.Adapter desAdapter;
    private RecyclerView.Adapter proAdapter;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_teaching_plan_detail;
    }

    @Override
    protected void onInitData(Bundle data) {
        super.onInitData(data);
        // The Bundle is dereferenced directly, so this fragment must be created with an arguments
        // Bundle.
        planDetailId = data.getString(ID);
        studentName = data.getString(NAME);
    }

    @Override
    protected void onInitView(View view) {
        super.onInitView(view);
        // The title is the student name followed by a fixed suffix.
        mActionbar.setTitle(studentName + "-教学计划");
        tv_plan_detail_base_title = (TextView) view.findViewById(R.id.tv_plan_detail_base_title);
        tv_plan_detail_base_grade = (TextView) view.findViewById(R.id.tv_plan_detail_base_grade);
        tv_plan_detail_base_class = (TextView) view.findViewById(R.id.tv_plan_detail_base_class);
        tv_plan_detail_base_subject = (TextView) view.findViewById(R.id.tv_plan_detail_base_subject);
        tv_plan_detail_base_school = (TextView) view.findViewById(R.id.tv_plan_detail_base_school);
        tv_plan_detail_base_teacher = (TextView) view.findViewById(R.id.tv_plan_detail_base_teacher);
        tv_plan_detail_base_sales = (TextView) view.findViewById(R.id.tv_plan_detail_base_sales);
        tv_plan_detail_info_des_sum = (TextView) view.findViewById(R.id.tv_plan_detail_info_des_sum);
        tv_plan_detail_info_des_hard = (TextView) view.findViewById(R.id.tv_plan_detail_info_des_hard);
        // Each list gets its own layout manager, because a RecyclerView LayoutManager can be
        // attached to only one RecyclerView at a time.
        nowLLM = new LinearLayoutManager(activity);
        desLLM = new LinearLayoutManager(activity);
        proLLM = new LinearLayoutManager(activity);
        nowData = new ArrayList<>();
        desData = new ArrayList<>();
        proData = new ArrayList<>();
        // The lists start empty here and are filled only after the network reply, with
        // notifyDataSetChanged called on the matching adapter afterwards.
        nowAdapter = new PlanNowAdapter(nowData, activity);
        desAdapter = new PlanResAdapter(desData, activity);
        proAdapter = new PlanProAdapter(proData, activity);
        rv_plan_detail_info_now = (RecyclerView) view.findViewById(R.id.rv_plan_detail_info_now);
        rv_plan_detail_info_now.setLayoutManager(nowLLM);
        // setHasFixedSize(true) tells RecyclerView that adapter changes do not alter the view's
        // own size, and turning nested scrolling off leaves scrolling to the parent.
        rv_plan_detail_info_now.setHasFixedSize(true);
        rv_plan_detail_info_now.setNestedScrollingEnabled(false);
        rv_plan_detail_info_now.setAdapter(nowAdapter);
        rv_plan_detail_info_des = (RecyclerView) view.findViewById(R.id.rv_plan_detail_info_des);
        rv_plan_detail_info_des.setLayoutManager(desLLM);
        rv_plan_detail_info_des.setHasFixedSize(true);
        rv_plan_detail_info_des.setNestedScrollingEnabled(false);
        rv_plan_detail_info_des.setAdapter(desAdapter);
        rv_plan_detail_info_pro = (RecyclerView) view.findViewById(R.id.rv_plan_detail_info_pro);
        rv_plan_detail_info_pro.setLayoutManager(proLLM);
        rv_plan_detail_info_pro.setHasFixedSize(true);
        rv_plan_detail_info_pro.setNestedScrollingEnabled(false);
        rv_plan_detail_info_pro.setAdapter(proAdapter);
        // A long press toasts the full class code text; returning false reports the event as not
        // consumed.
        tv_plan_detail_base_class.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Toaster.toastShort(tv_plan_detail_base_class.getText().toString());
                return false;
            }
        });
    }

    /**
     * Fills the header fields from the plan and appends fixed-label rows to the two summary lists,
     * in the order they appear on screen; a null plan leaves the screen unchanged.
     */
    private void initPlanDetailHead(TeachPlanDetail.TeachPlanBean teachPlanBean) {
        if (teachPlanBean != null) {
            tv_plan_detail_base_title.setText(teachPlanBean.getPlanName());
            tv_plan_detail_base_grade.setText(teachPlanBean.getGradeName());
            tv_plan_detail_base_class.setText(teachPlanBean.getClassCode());
            tv_plan_detail_base_subject.setText(teachPlanBean.getSubjectName());
            tv_plan_detail_base_school.setText(teachPlanBean.getAreaName());
            tv_plan_detail_base_teacher.setText(teachPlanBean.getTeacherName());
            tv_plan_detail_base_sales.setText(teachPlanBean.getStuManager());
            // The total goal is shown in a text field with a label prefix rather than as a list
            // row.
            tv_plan_detail_info_des_sum.setText("总目标：" + teachPlanBean.getTotalGoal());
            // Three rows, in this order: learning progress, learning strengths and learning
            // weaknesses, each labelled and paired with its value from the plan.
            TeachPlanDetailItem now1 = new TeachPlanDetailItem("学习进度", teachPlanBean.getRateOfLearning());
            TeachPlanDetailItem now2 = new TeachPlanDetailItem("学情优势", teachPlanBean.getAdvantageOfLearning());
            TeachPlanDetailItem now3 = new TeachPlanDetailItem("学情劣势", teachPlanBean.getInferiorityInLearning());
            nowData.add(now1);
            nowData.add(now2);
            nowData.add(now3);
            nowAdapter.notifyDataSetChanged();
            // Four rows, in this order: method suggestions, parent cooperation, manager
            // coordination and a spare remarks row.
            TeachPlanDetailItem item1 = new TeachPlanDetailItem("学习方法建议", teachPlanBean.getLearningMethodsAndSuggestions());
            TeachPlanDetailItem item2 = new TeachPlanDetailItem("家长配合", teachPlanBean.getParentsCooperation());
            TeachPlanDetailItem item3 = new TeachPlanDetailItem("学管配合", teachPlanBean.getStuManagerCoordination());
            TeachPlanDetailItem item4 = new TeachPlanDetailItem("备用", teachPlanBean.getRemarks());
            proData.add(item1);
            proData.add(item2);
            proData.add(item3);
            proData.add(item4);
            proAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Flattens every target's lessons into desData and sets a title and divider flag on each
     * lesson. Only the first lesson of a target carries a heading, built from the target number
     * and the required class count, with hours computed as two per class. For example, take three
     * lessons with targetNo 2 and requiredClass 5. The first gets "目标2   所需要课次5次/10小时" and a
     * visible line. The second gets an empty title and a visible line. The third gets an empty
     * title and a hidden line.
     */
    private void initPlanDetailTarget(List<TeachPlanDetail.TargetPlanBean> targetPlanBeen) {
        if (targetPlanBeen != null && targetPlanBeen.size() > 0) {
            for (TeachPlanDetail.TargetPlanBean targetPlanBean : targetPlanBeen) {
                List<TeachPlanDetail.TargetPlanBean.LessonListBean> lessonListBeen = targetPlanBean.getLessonList();
                if (lessonListBeen != null && lessonListBeen.size() > 0) {
                    int index = 0;
                    int size = lessonListBeen.size();
                    for (TeachPlanDetail.TargetPlanBean.LessonListBean lessonListBean : lessonListBeen) {
                        index++;
                        // A single-lesson target gets the heading, but its visibleLine flag is
                        // left as it came from the server.
                        if (size == 1) {
                            lessonListBean.setLessonTitle("目标" + targetPlanBean.getTargetNo() + "   " +
                                    "所需要课次" + targetPlanBean.getRequiredClass() + "次/" + (targetPlanBean.getRequiredClass() * 2) + "小时");
                        } else {
                            if (index == 1) {
                                lessonListBean.setLessonTitle("目标" + targetPlanBean.getTargetNo() + "   " +
                                        "所需要课次" + targetPlanBean.getRequiredClass() + "次/" + (targetPlanBean.getRequiredClass() * 2) + "小时");
                                lessonListBean.setVisibleLine(true);
                            } else if (index == size) {
                                lessonListBean.setLessonTitle("");
                                lessonListBean.setVisibleLine(false);
                            } else {
                                lessonListBean.setLessonTitle("");
                                lessonListBean.setVisibleLine(true);
                            }
                        }
                    }
                }
                // Null lesson lists are skipped; non-null ones are appended in the server's target
                // order.
                if (lessonListBeen != null) {
                    desData.addAll(lessonListBeen);
                }
            }
        }
        // Runs even when there are no targets, so the lesson list is refreshed on every call.
        desAdapter.notifyDataSetChanged();
    }

    @Override
    protected void fetchData() {
        // TextUtils.isEmpty treats null and "" alike, so no request is sent without an id.
        if (!TextUtils.isEmpty(planDetailId)) {
            API.getTeachPlanDetail(planDetailId, new SimpleHttpCallBack<ReturnData<RespTeachPlanDetail>>() {
                @Override
                public void onSuccess(ReturnData<RespTeachPlanDetail> returnData, Call call, Response response) {
                    // On success, the header is filled before the target lessons; otherwise the
                    // server's description from meta is toasted.
                    if (returnData.isSuccess()) {
                        initPlanDetailHead(returnData.getData().getDetail().getTeachPlan());
                        initPlanDetailTarget(returnData.getData().getDetail().getTargetPlan());
                    } else {
                        Toaster.toastShort(returnData.getMeta().getDesc());
                    }
                }
            });
        } else {
            Toaster.toastShort("教学计划详情id没有得到");
        }
    }

    /**
     * Returns true unconditionally, marking this fragment as one that loads remote data through
     * fetchData.
     */
    @Override
    protected boolean isNeedFetch() {
        return true;
    }
}
