/*
 * Tests Home's course tab: the class-table calendar, the class-feedback calendar with its tip, and
 * the guide popup for one version. setUp rewrites every lesson's date into the current month, L1
 * and L2 on today and the rest on `other`, so the badges and lists do not depend on when the tests
 * run. The helpers find a fragment's view by class, resolve ids by name, find a day's cell in the
 * month being shown, count badge dots recursively, and flatten the day list's visible texts into a
 * "|"-joined string that the assertions compare.
 */
package com.drasato.ucan.uteacher.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bratetec.AppDriver;
import com.bratetec.ui.interaction.InteractionOverviewFragment;
import com.bratetec.ui.interaction.InteractionPreviewFragment;
import com.bratetec.ui.normal.NormalActivity;
import com.drasato.ucan.uteacher.pref.ReactionUseTipPref;
import com.drasato.ucan.uteacher.widget.calendar.CalendarView;
import com.drasato.ucan.uteacher.widget.calendar.Day;
import com.drasato.ucan.uteacher.widget.calendar.SlideCalendarView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's course tab: the class table, the class-feedback calendar and the version guide. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CourseTabTest {

    private AppDriver app;
    /**
     * The day values come from this calendar. Days 1 to 3 exist in every month, so `other` and
     * `empty` are always in the month being shown.
     */
    private final Calendar now = Calendar.getInstance();
    private final int today = now.get(Calendar.DAY_OF_MONTH);
    // another day of this month with three lessons (L3-L5) and no reminder, and one with nothing
    private final int other = today == 1 ? 2 : 1;
    /**
     * Takes the first of 3, 2, 1 that is neither today nor `other`. For example, today 3 and other
     * 1 give 2, and today 1 and other 2 give 3.
     */
    private final int empty = today != 3 && other != 3 ? 3 : today != 2 && other != 2 ? 2 : 1;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        for (JsonElement e : app.backend.state().getAsJsonArray("lessons")) {
            JsonObject l = e.getAsJsonObject();
            // The regex matches only ids L1 and L2; every other lesson goes to `other`.
            l.addProperty("date", date(l.get("id").getAsString().matches("L[12]") ? today : other));
        }
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private String date(int day) {
        // Pads to two digits, so day 5 becomes "yyyy-MM-05" for the current year and month.
        return new SimpleDateFormat("yyyy-MM-").format(now.getTime()) + (day < 10 ? "0" : "") + day;
    }

    /**
     * Returns null when no fragment of that class is found.
     */
    private View part(Class<?> type) {
        for (Fragment f : AppDriver.fragments(app.top().getFragmentManager())) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * Resolves the id by name at run time through the application's resources.
     */
    private View find(View root, String idName) {
        return root.findViewById(RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName()));
    }

    /** The calendar cell of that day of the shown month. */
    private View cell(View part, int day) {
        // Only the calendar page the slide view currently shows is searched.
        SlideCalendarView scv = (SlideCalendarView) find(part, "itemCourseCalendar_scv_calendar");
        CalendarView cv = scv.getCalendarViews().get(scv.getCurrentItem());
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 7; j++) {
                Day d = cv.getMonthPanel().getDays()[i][j];
                // A 6 by 7 grid includes days of the months before and after; isThisMonth skips
                // them, so a day number matches only within the shown month.
                if (d.isThisMonth() && d.getDay() == day) {
                    return cv.getViews()[i][j].getChildAt(0);
                }
            }
        }
        // Fails the test when the day is not in the shown month.
        throw new AssertionError("no day " + day);
    }

    private void tap(View part, int day) {
        cell(part, day).performClick();
        app.pump(1500);
    }

    /** The dots of a cell's badge. */
    private static int dots(View v) {
        // A hidden view counts 0, and its subtree is not visited.
        if (v.getVisibility() != View.VISIBLE) {
            return 0;
        }
        // Each visible ImageView counts as one dot, unless its parent is a PointView.
        int n = v instanceof ImageView && !(v.getParent() instanceof com.bratetec.ui.widget.PointView) ? 1 : 0;
        if (v instanceof ViewGroup && !(v instanceof ImageView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                n += dots(((ViewGroup) v).getChildAt(i));
            }
        }
        return n;
    }

    private int badge(View part, int day) {
        return dots(find(cell(part, day), "itemCoursetableCalendar_pv_number"));
    }

    /** The texts of the day list (below the calendar). */
    private String list(View part) {
        ViewGroup rv = (ViewGroup) find(part, "courseTableFragment_rv_list");
        StringBuilder sb = new StringBuilder();
        // Reads only the children currently attached, in layout order.
        for (int i = 1; i < rv.getChildCount(); i++) {
            texts(rv.getChildAt(i), sb);
        }
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        // Only each TextView's own visibility is checked. Children of a hidden group are still
        // visited, because the recursion below runs without a visibility check.
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('|');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    private String header() {
        return app.text("courseFragment_tv_right");
    }

    private static void idle(long ms) {
        // Advances the main looper's clock, which runs the delayed posts due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private PopupWindow guide() {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The latest popup counts as the guide only while it is showing and holds the guide
        // button; otherwise this returns null.
        return w != null && w.isShowing() && find(w.getContentView(), "tips_down_fresh_button") != null ? w : null;
    }

    @Test
    public void classTableShowsTheMonthChangesMonthTapsDaysAndRefreshesOnPull() {
        app.signIn();
        View part = part(CourseTableFragment.class);
        // The header sums the month's lessons: 2 today and 3 on `other` make 5.
        assertEquals("5课时", header());
        assertEquals(2, badge(part, today));
        assertEquals(3, badge(part, other));
        assertEquals(0, badge(part, empty));
        assertNull(guide());

        tap(part, other);
        // The three lessons of `other` are listed in the order the server returns them, followed
        // by the end-of-list row.
        assertEquals("10:00-12:00|已反馈|初二数学提高班|数学一班|数学（第2课次）|201教室|学管：赵老师|学员：张小雨|"
                + "16:00-18:00|待反馈|初二物理同步班|物理二班|物理（第4课次）|305教室|学管：钱老师|学员：王浩然|"
                + "08:00-10:00|待上课|初二数学提高班|数学一班|数学（第4课次）|201教室|学管：赵老师|学员：张小雨|没有更多课程了|",
                list(part));
        tap(part, empty);
        assertEquals("当天没有课程|", list(part));

        TextView month = (TextView) find(part, "itemCourseCalendar_tv_month");
        String thisMonth = month.getText().toString();
        // The next month has no lessons, so the header reads 0 for it. A right swipe returns to
        // this month, and the header becomes 5 again.
        app.click("itemCourseCalendar_iv_right");
        app.pump(1500);
        Calendar next = (Calendar) now.clone();
        next.add(Calendar.MONTH, 1);
        assertEquals(new SimpleDateFormat("yyyy-MM").format(next.getTime()), month.getText().toString());
        assertEquals("0课时", header());
        app.swipe("right");
        assertEquals(thisMonth, month.getText().toString());
        assertEquals("5课时", header());

        app.click("itemCourseCalendar_iv_right");
        // The left header button jumps back to this month and to today, whose list starts with the
        // reminder row.
        app.click("courseFragment_tv_left");
        assertEquals(thisMonth, month.getText().toString());
        assertTrue(list(part), list(part).startsWith("提醒|"));

        // a lesson added on the server shows, and counts in the header, after pulling the list down more than 80dp
        JsonObject added = app.backend.state().getAsJsonArray("lessons").get(0).getAsJsonObject().deepCopy();
        added.addProperty("id", "L9");
        added.addProperty("time", "18:00-20:00");
        added.addProperty("status", 3);
        app.backend.state().getAsJsonArray("lessons").add(added);
        app.backend.log.clear();
        app.pull("courseTableFragment_rv_list");
        // The first request after the log is cleared must be the month query that the pull sends.
        assertTrue(app.backend.log.toString(), app.backend.log.get(0).contains("course/teacherCourse {month=["
                + thisMonth + "], isDelete=[true]"));
        // The added copy of the first lesson is dated today, so today's badge goes from 2 to 3 and
        // the total from 5 to 6.
        assertEquals(3, badge(part, today));
        assertTrue(list(part), list(part).contains("18:00-20:00|已反馈已短信|"));
        assertEquals("6课时", header());
    }

    @Test
    public void aDayWithRemindersListsTheReminderRowAndEveryCourse() {
        app.signIn();
        View part = part(CourseTableFragment.class);
        assertEquals("提醒|·今天下午三点教研会议\n|"
                + "08:00-10:00|待反馈|初二数学提高班|数学一班|数学（第3课次）|201教室|学管：赵老师|学员：张小雨|"
                + "14:00-16:00|待上课|初二物理同步班|物理二班|物理（第5课次）|305教室|学管：钱老师|学员：王浩然|没有更多课程了|",
                list(part));
    }

    @Test
    public void feedbackCalendarMarksDaysOpensFeedbackByStatusShowsTheTipAndReloadsOnBroadcast() {
        // a day holding only a lesson before class (L5, status 40) has no feedback to write: no mark
        app.backend.state().getAsJsonArray("lessons").get(4).getAsJsonObject().addProperty("date", date(empty));
        app.signIn();
        app.click("courseFragment_tv_courseReaction");
        View part = part(CourseReactionFragment.class);
        View tip = find(part, "courseTableFragment_tv_useTip");
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertTrue(tip.getY() > 0);
        // In this calendar, today's badge counts 1 dot, not the 2 of the class table.
        assertEquals(1, badge(part, today));
        assertEquals(0, badge(part, empty));
        assertTrue(list(part), list(part).contains("08:00-10:00|待反馈|初二数学提高班|"));

        // shown by itself, it folds away after five seconds; "i" shows and hides it
        idle(6000);
        // Without a tap, the tip has folded above the top after six seconds.
        assertTrue(tip.getY() < 0);
        app.click("courseFragment_ib_right");
        idle(1000);
        assertTrue(tip.getY() > 0);
        app.click("courseFragment_ib_right");
        idle(1000);
        assertTrue(tip.getY() < 0);
        // The counter was raised once for the tip shown by itself.
        assertEquals(1, ReactionUseTipPref.getValue());

        ViewGroup rv = (ViewGroup) find(part, "courseTableFragment_rv_list");
        // Child 2 is L1, still awaiting feedback. Tapping it opens the overview fragment, with the
        // lesson, student and school passed as arguments.
        rv.getChildAt(2).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NormalActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(InteractionOverviewFragment.class.getName(), opened.getStringExtra(NormalActivity.EXTRA_FRAGMENT));
        Bundle args = opened.getBundleExtra(NormalActivity.EXTRA_ARGUMENTS);
        assertEquals("L1 张小雨 SC01", args.getString("lesson") + " " + args.getString("student") + " " + args.getString("school"));
        rv.getChildAt(3).performClick();
        // Child 3 is L2, which opens nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        tap(part, other);
        assertTrue(list(part), list(part).contains("10:00-12:00|已反馈|初二数学提高班|"));
        // On `other`, child 2 is L3, already fed back, so the preview fragment opens for it.
        rv.getChildAt(2).performClick();
        opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InteractionPreviewFragment.class.getName(), opened.getStringExtra(NormalActivity.EXTRA_FRAGMENT));
        assertEquals("L3", opened.getBundleExtra(NormalActivity.EXTRA_ARGUMENTS).getString("lesson"));

        // feedback written elsewhere: the list reloads on the refresh broadcast
        app.backend.state().getAsJsonArray("lessons").get(3).getAsJsonObject().addProperty("status", 3);
        app.top().sendBroadcast(new Intent(CourseReactionFragment.RECEIVER_ACTION_REFRESH_REACTION_LIST));
        app.pump(1500);
        assertTrue(list(part), list(part).contains("16:00-18:00|已反馈已短信|"));

        // and when the list is pulled down
        app.backend.state().getAsJsonArray("lessons").get(2).getAsJsonObject().addProperty("status", 3);
        app.pull("courseTableFragment_rv_list");
        assertTrue(list(part), list(part).contains("10:00-12:00|已反馈已短信|"));
    }

    @Test
    public void afterFourShowingsTheTipStaysFoldedUntilAsked() {
        // Raises the shown-count to four before the fragment opens.
        for (int i = 0; i < 4; i++) {
            ReactionUseTipPref.increase();
        }
        app.signIn();
        app.click("courseFragment_tv_courseReaction");
        View tip = find(part(CourseReactionFragment.class), "courseTableFragment_tv_useTip");
        // After four showings the tip starts out invisible, and only the "i" button brings it
        // down.
        assertEquals(View.INVISIBLE, tip.getVisibility());
        app.click("courseFragment_ib_right");
        idle(1000);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertTrue(tip.getY() > 0);
    }

    @Test
    public void version191ShowsTheGuideOnce() {
        // Sets the installed version name to 1.9.1.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
                RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.9.1";
        // run at this version before, as AppDriver records it: the splash goes on without the guide pages
        RuntimeEnvironment.getApplication().getSharedPreferences("version", 0).edit().putString("versionCode", "1.9.1").commit();
        app.signIn();
        PopupWindow guide = guide();
        // The guide popup appears on the course tab after sign-in.
        assertTrue(guide != null);
        find(guide.getContentView(), "tips_down_fresh_button").performClick();
        app.pump(500);
        assertFalse(guide.isShowing());

        // A second launch at the same version goes to the course tab without the popup.
        app.launch();
        app.pump(2500);
        assertTrue(app.screen(), app.screen().contains("CourseTableFragment"));
        assertNull(guide());
    }
}
