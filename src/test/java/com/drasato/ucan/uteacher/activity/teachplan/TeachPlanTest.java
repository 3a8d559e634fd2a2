/*
 * Opens a student's teaching plans, loads every page by scrolling, filters by subject and checks
 * the plan detail screen from its flattened screen text. The driver is created inside the test,
 * and tearDown stops it afterwards. The three detail assertions each match one contiguous run of
 * the rendered text, in screen order.
 */
package com.drasato.ucan.uteacher.activity.teachplan;

import android.support.v7.widget.RecyclerView;

import com.bratetec.AppDriver;
import com.bratetec.ui.student.StudentsTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TeachPlanTest {

    private AppDriver app;

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void plansFilterBySubjectPageAndOpenTheirGoalsLessonsAndProgress() throws Exception {
        app = new AppDriver();
        StudentsTest.openStudents(app);
        StudentsTest.openProfile(app, 0);
        app.click("teachPlan");
        assertTrue(app.screen(), app.screen().contains("张小雨的教学计划 | 全部 | 共 22 条 | 秋季数学提升计划 | 数学·李明 | 2025-09-01 | 物理兴趣拓展计划 | 物理·李明 | 2025-10-08"));
        RecyclerView rv = app.view("rv_list");
        // Scrolling to the end loads the later pages until all 22 plans are in the adapter.
        app.scroll("rv_list");
        assertEquals(22, rv.getAdapter().getItemCount());

        // Wheel index 2 picks the third subject entry, which leaves a single plan.
        app.wheel("ll_subjects", 2);
        assertEquals("共 1 条", app.text("tv_number"));

        // The one row left is the plan opened here; the pump lets its detail request finish before
        // the text is read.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        app.pump(1500);
        assertTrue(app.screen(), app.screen().contains("张小雨-教学计划 | 基本信息 | 物理兴趣拓展计划 | 年级 | 初二 | 班级编码 | C801 | 科目 | 物理"));
        assertTrue(app.screen(), app.screen().contains("学习进度 | 与学校同步 | 学情优势 | 计算熟练 | 学情劣势 | 综合题思路不清 | 目标规划 | 总目标：理解力学基础概念 | 目标1   所需要课次2次/4小时 | 第1节—第2节 | 教学内容：密度与浮力"));
        assertTrue(app.screen(), app.screen().contains("学习方法建议 | 每周整理错题 | 家长配合 | 督促按时完成学习任务 | 学管配合 | 每月沟通一次 | 备用"));
    }
}
