/*
 * Checks Home's students tab, its paging and graduated tab, and a student's profile with the info,
 * score, feedback and course screens it opens. openStudents and openProfile take the driver as a
 * parameter and are public static, so they work outside this class too. Assertions read rendered
 * screen text, adapter counts, intents the app sent outside, and the backend's request log.
 */
package com.bratetec.ui.student;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.bratetec.AppDriver;
import com.bratetec.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's students tab and a student's profile with the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class StudentsTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Signs in with the seeded account and opens Home's students tab. */
    public static void openStudents(AppDriver app) {
        app.signIn();
        app.click("home_class_reaction");
        app.pump(1000);
    }

    /** Opens the profile of the row'th student of the in-course tab. */
    public static void openProfile(AppDriver app, int row) {
        ListView list = app.view("list");
        // Row positions count past the list's header views; the click goes to the row's
        // item_layout.
        list.getChildAt(list.getHeaderViewsCount() + row).findViewById(R.id.item_layout).performClick();
        app.pump(1500);
    }

    @Test
    public void studentListShowsLessonsPerTabAndPagesOnScrolling() {
        JsonArray students = app.backend.state().getAsJsonArray("students");
        // Adds 20 copies of the second student with ids N0 to N19, making 22 in-course students.
        for (int i = 0; i < 20; i++) {
            JsonObject s = students.get(1).getAsJsonObject().deepCopy();
            s.addProperty("id", "N" + i);
            students.add(s);
        }
        openStudents(app);
        assertTrue(app.screen(), app.screen().contains("我的学员 | 在读学员 | 已结课学员 | 学员 | 剩余课时 | 总课时 | 张 | 张小雨 | 18 | 40 | 王 | 王浩然 | 9 | 20"));
        ListView list = app.view("list");
        // The adapter holds two entries besides students, so 2 is subtracted; the first page shows
        // 20 of the 22.
        assertEquals(20, list.getAdapter().getCount() - 2);
        app.scroll("list");
        // Scrolling loads the next page, bringing in the last 2.
        assertEquals(22, list.getAdapter().getCount() - 2);

        app.click("graduated");
        // The graduated tab lists only the one graduated student.
        assertEquals(1, list.getAdapter().getCount() - 2);
        assertTrue(app.screen(), app.screen().contains("学员 | 陈 | 陈思远 | 课表"));
    }

    @Test
    public void profileOpensPersonalInfoScoresFeedbackAndCourses() {
        openStudents(app);
        openProfile(app, 0);
        assertTrue(app.screen(), app.screen().contains("StudentProfileFragment\n | 学员档案 | 张 | 姓名：张小雨 | 电话：13800000001 | 学员编号：S1 | 教学反馈 | 基本信息 | 考试成绩 | 课程信息 | 错题本 | 教学计划"));

        app.click("info");
        assertTrue(app.screen(), app.screen().contains("父亲电话 | 13800000011 | 母亲电话 | 13800000021 | 学员电话 | 13800000001 | 短信接收号码 | 13800000021 | 性别 | 女 | 年级 | 初二 | 科目 | 数学 | 学校 | 实验中学 | 补充说明 | 基础扎实，计算要细心"));
        ViewGroup father = app.view("father");
        father.findViewById(R.id.icon).performClick();
        app.pump(300);
        father.findViewById(R.id.right_icon).performClick();
        app.pump(300);
        // app.outside records intents sent outside the app; the last two are the call and then the
        // message to the father's number.
        Intent dial = app.outside.get(app.outside.size() - 2), sms = app.outside.get(app.outside.size() - 1);
        assertEquals(Intent.ACTION_CALL + " tel:13800000011", dial.getAction() + " " + dial.getData());
        assertEquals(Intent.ACTION_VIEW + " smsto:13800000011", sms.getAction() + " " + sms.getData());
        app.back();

        app.click("score");
        assertTrue(app.screen(), app.screen().contains("数学（李明） | 月考 | 92 | （5名） | 考试时间：2025-10-20 | 数学（李明） | 上学期期中 | 88"));
        // The score request is logged with limit 10 and the student and school ids.
        assertTrue(app.backend.log.toString().contains("students/course/scores {limit=[10], user=[S1], school=[SC01]}"));
        app.back();

        app.click("reaction");
        app.click("item_layout");
        WebView web = app.view("web_view");
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl()
                .startsWith("http://" + app.backend.host() + "/s/reaction/get?t=T10086&s=SC01&l=L3&platform=android"));
        app.back();
        app.back();

        app.click("course");
        assertTrue(app.screen(), app.screen().contains("在读 | 初二数学提高班 | 数学一班 | 201教室 | 2025秋季 | 已结课课程 | 初一数学暑期班 | 2025暑期"));
    }

    @Test
    public void upmarketProfileShowsOnlyTheFeedbackRow() {
        // With isVip set, the profile shows only the feedback row and hides the other five.
        app.backend.state().addProperty("isVip", true);
        openStudents(app);
        openProfile(app, 0);
        assertTrue(app.view("reaction").isShown());
        for (String row : new String[]{"info", "score", "course", "errorBook", "teachPlan"}) {
            assertFalse(row, app.view(row).isShown());
        }
    }
}
