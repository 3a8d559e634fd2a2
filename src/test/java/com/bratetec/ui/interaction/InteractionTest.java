package com.bratetec.ui.interaction;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetec.AppDriver;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The class feedback: the six-step editor from the box tab's reaction list, the message to the parents and the
 * finished feedback, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InteractionTest {

    private AppDriver app;
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        app.stop();
    }

    @Test
    public void oneLessonIsWrittenThroughSixStepsCommittedSentAndShownFinished() {
        atLocalHour(12);
        openLesson("王浩然");
        tap("上次作业完成情况");
        assertTrue(app.screen(), app.screen().contains("首次上课，没有上次课的学习任务"));
        app.click("next_btn");
        app.type("content", "浮力");
        tap("整体目标");
        tap("确定");
        tap("已达标");
        app.click("next_btn");
        tap("认真听讲");
        tap("正确率80%");
        app.click("next_btn");
        app.type("content", "练习册第5页");
        for (String wheel : new String[]{"作业目的", "提交时间", "提交方式"}) {
            tap(wheel);
            tap("确定");
        }
        app.click("next_btn");
        tap("监督学习任务");
        app.click("next_btn");
        app.type("supplement", "课堂表现积极");
        app.click("right_layout");
        app.click("pre_test");
        app.click("take_photo");
        app.pump(3000);
        assertTrue(app.screen(), app.screen().contains("课前测") && app.screen().contains("已上传"));
        app.click("finish");
        for (int step = 5; step >= 1; step--) {
            app.back();
        }
        app.click("commit_with_message");

        assertTrue(app.screen(), app.screen().contains("SendMessageFragment") && app.screen().contains("课堂内容：浮力"));
        app.click("send_btn");
        tap("确定");
        assertTrue(app.screen(), app.screen().contains("ClassReactionFragment") && app.screen().contains("已反馈已短信"));
        tap("学生：王浩然");
        String preview = app.screen();
        assertTrue(preview, preview.contains("InteractionPreviewFragment") && preview.contains("浮力")
                && preview.contains("练习册第5页") && preview.contains("课堂表现积极") && preview.contains("查看短信"));
        JsonObject draft = app.backend.state().getAsJsonObject("drafts").getAsJsonObject("L4");
        String image = draft.getAsJsonArray("images").get(0).getAsJsonObject().getAsJsonArray("imageIds").get(0).getAsString();
        assertTrue(app.backend.log.toString(), app.backend.log.toString().contains("PUT " + image));
    }

    /** Signs in, opens the box tab's class reaction list and taps the student's lesson. */
    private void openLesson(String student) {
        app.launch();
        app.pump(2500);
        app.type("email", "li.ming");
        app.type("password", "teach2026");
        app.click("sign_in");
        app.pump(2000);
        app.click("home_class_homework");
        app.click("class_reaction_text");
        tap("学生：" + student);
    }

    /** Taps the shown text (in the dialog that shows, else on the screen) where it takes the tap. */
    private void tap(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
        v = v != null ? v : find(app.top().getWindow().getDecorView(), text);
        assertTrue(text + " in " + app.screen(), v != null);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        app.pump(1500);
    }

    private static View find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Makes the local time that hour (of today), as the message screen reads it. */
    private static void atLocalHour(int hour) {
        long now = System.currentTimeMillis() % 86400000L;
        TimeZone.setDefault(new SimpleTimeZone((int) (hour * 3600000L - now), "stand-in"));
    }
}
