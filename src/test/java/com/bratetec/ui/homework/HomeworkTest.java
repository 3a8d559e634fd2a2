package com.bratetec.ui.homework;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bratetec.AppDriver;
import com.bratetec.R;
import com.bratetec.audio.AudioPlayer;
import com.bratetec.ui.interaction.InteractionOverviewFragment;
import com.bratetec.ui.normal.NormalActivity;
import com.bratetec.ui.widget.image.NetworkImageView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        AppDriver.mediaStoreTakesFiles();
        app.signIn();
        app.click("home_class_homework");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The list's row at index (below the header), after laying the list out. */
    private View row(int index) {
        ListView list = app.view("list");
        // A measure spec of 0 is UNSPECIFIED. The 4000-pixel layout makes room for many rows, and
        // getChildAt then relies on the list being scrolled to its top.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        app.pump(500);
        return list.getChildAt(list.getHeaderViewsCount() + index);
    }

    private int rows() {
        ListView list = app.view("list");
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private void tap(View v) {
        v.performClick();
        app.pump(1500);
    }

    @Test
    public void listHasTabsSearchAndPagingAndOpensDetailsButNotAbsentOnes() {
        JsonArray homework = app.backend.state().getAsJsonArray("homework");
        // Twenty copies of the second homework, with ids P0 to P19.
        for (int i = 0; i < 20; i++) {
            JsonObject copy = homework.get(1).getAsJsonObject().deepCopy();
            copy.addProperty("id", "P" + i);
            homework.add(copy);
        }
        app.click("course_homework_modify");
        row(0);
        assertEquals(22, rows());
        assertTrue(app.backend.log.toString().contains("cursor=[20]"));

        app.click("absent");
        assertTrue(app.screen().contains("| 王浩然 | "));
        // A row in the absent tab keeps the list screen instead of opening a detail.
        tap(row(0));
        assertTrue(app.screen().startsWith("NormalActivity / HomeworkFragment"));
        app.click("remarked");
        assertEquals(1, rows());
        app.type("filter_edit", "王");
        app.click("search_button");
        // The remarked tab's single row does not match the filter 王, so the empty text shows.
        assertTrue(app.screen().contains("暂无作业"));

        app.click("clear_button");
        app.click("pending");
        tap(row(0));
        assertTrue(app.screen(), app.screen().contains("HomeworkDetailFragment / "));

        // With isVip set and home launched again, the modify entry is hidden.
        app.backend.state().addProperty("isVip", true);
        app.launch();
        app.pump(2500);
        app.click("home_class_homework");
        assertEquals(View.GONE, app.view("course_homework_modify").getVisibility());
    }

    @Test
    public void detailShowsTheAnswersOpensSavesImagesAndPlaysAudio() {
        app.click("course_homework_modify");
        tap(row(1));
        String screen = app.screen();
        assertTrue(screen, screen.contains("数学  李明老师 | 待批 | 课本第42页练习1-6题 | 截止时间：下次课前 | 老师，第5题我用了两种方法。"));

        tap(row(1).findViewById(R.id.image1));
        ViewPager pager = app.view("image_pager");
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1);
        app.pump(1000);
        View image = pager.getChildAt(1).findViewById(R.id.image);
        image.performLongClick();
        app.pump(500);
        app.tap("保存");
        // The toast is the prefix followed by the saved file's path, so removing the prefix leaves
        // a path to check on disk.
        String path = app.toast().replace("图片已保存到", "");
        assertTrue(app.toast(), new File(path).length() > 0);
        tap(image);

        View audio = row(2).findViewById(R.id.content_layout);
        tap(audio);
        // The fragment keeps its AudioPlayer in a private mPlayer field. It is read by reflection
        // to see whether playback runs, and a second tap on the same answer stops it.
        MediaPlayer player = ReflectionHelpers.<AudioPlayer>getField(
                app.top().getFragmentManager().findFragmentByTag(HomeworkDetailFragment.class.getName()), "mPlayer").mediaPlayer;
        assertTrue(player.isPlaying());
        tap(audio);
        assertFalse(player.isPlaying());
    }

    @Test
    public void markingIsStoredAndShowsInTheDetailAndTheList() {
        // the student has an avatar, removed before the marking reloads the answers (one of each kind)
        JsonObject student = app.backend.state().getAsJsonArray("students").get(0).getAsJsonObject();
        student.addProperty("headImgUrl", "http://" + app.backend.host() + "/oss/images/hw2.jpg");
        JsonArray answers = app.backend.state().getAsJsonArray("homework").get(1).getAsJsonObject().getAsJsonArray("answers");
        answers.add(app.backend.state().getAsJsonArray("homework").get(0).getAsJsonObject().getAsJsonArray("answers").get(2));
        app.click("course_homework_modify");
        tap(row(0));
        for (int i = 0; i < 3; i++) {
            assertTrue(((NetworkImageView) row(i).findViewById(R.id.avatar)).getBitmap() != null);
        }
        // The URL is cleared before marking, so the reloaded rows must show no avatar, even when a
        // recycled row showed one before.
        student.addProperty("headImgUrl", "");
        app.click("remark");
        app.type("remark_comment", "好");
        app.rotate(); // what is typed stays when the device turns
        assertEquals("好", app.text("remark_comment"));
        app.wheel("complete_status", 3);
        app.wheel("in_time", 0);
        app.click("score");
        app.tap("棒棒哒");
        // 130 characters are typed, but the field keeps 120, its length limit.
        app.type("remark_comment", new String(new char[130]).replace('\0', '好'));
        assertEquals(120, ((TextView) app.view("remark_comment")).length());
        app.type("remark_comment", "很好，继续保持");
        // 120 allowed characters minus the 7 in 很好，继续保持 leaves 113.
        assertEquals("还可输入113字", app.text("char_count"));
        app.click("remark");

        String screen = app.screen();
        assertTrue(screen, screen.contains("已批 | 整理错题并订正 | 截止时间：下次课前 | 完成质量： | 棒棒哒 | 评语： | 很好，继续保持"));
        // Traced from the choices made: complete_status index 3 is stored as complete 3, in_time
        // index 0 as inTime true, and 棒棒哒 as score 2.
        assertEquals("{\"complete\":3,\"inTime\":true,\"score\":2,\"remark\":\"很好，继续保持\"}", marking("H2"));
        for (int i = 0; i < 3; i++) { // recycled rows show no earlier picture
            assertEquals(null, ((NetworkImageView) row(i).findViewById(R.id.avatar)).getBitmap());
        }
        app.back();
        assertEquals(1, rows());
    }

    @Test
    public void markingFromFeedbackStepOneMarksThatStepsHomework() {
        Bundle lesson = new Bundle();
        lesson.putString("lesson", "L1");
        lesson.putString("student", "张小雨");
        lesson.putString("school", "SC01");
        // The overview fragment for lesson L1 is opened directly, with the lesson, student and
        // school passed through NormalActivity's arguments.
        app.start(new Intent(app.top(), NormalActivity.class)
                .putExtra(NormalActivity.EXTRA_FRAGMENT, InteractionOverviewFragment.class.getName())
                .putExtra(NormalActivity.EXTRA_ARGUMENTS, lesson));
        app.pump(1500);
        app.tap("上次作业完成情况");
        // The step row's link button opens that student's homework detail, which the check finds
        // by the student name 张小雨.
        tap(row(0).findViewById(R.id.linkBtn));
        assertTrue(app.screen(), app.screen().startsWith("NormalActivity / HomeworkDetailFragment") && app.screen().contains("\n | 张小雨 | "));
        app.click("remark");
        app.wheel("complete_status", 2);
        app.wheel("in_time", 1);
        app.click("score");
        app.tap("还可以");
        app.click("remark");
        app.back();

        // Back on the overview, index 2 shows as 60%-80%, in_time index 1 as 否, and the score as
        // 还可以.
        assertTrue(app.screen(), app.screen().contains("课本第42页练习1-6题 | 完成情况： | 60%-80% | 是否按时： | 否 | 完成质量： | 还可以"));
    }

    /** The stand-in's stored marking of that homework, once its status is marked (2). */
    private String marking(String id) {
        for (Object o : app.backend.state().getAsJsonArray("homework")) {
            JsonObject h = (JsonObject) o;
            if (h.get("id").getAsString().equals(id) && h.get("status").getAsInt() == 2) {
                JsonObject m = new JsonObject();
                m.add("complete", h.get("complete"));
                m.add("inTime", h.get("inTime"));
                m.add("score", h.get("score"));
                m.add("remark", h.get("remark"));
                return m.toString();
            }
        }
        return null;
    }
}
