/*
 * Runs the start command in this process with a scripted standard input and checks what it prints
 * about a day's lessons and a wheel dialog. The test builds the script, which depends on today's
 * date, and run feeds it to one JUnit run of AppStart while capturing everything printed. The
 * search is then plain substring matching on that printed text.
 */
package com.bratetec;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import static org.junit.Assert.assertTrue;

/** The start command as a user types it: what its device shows of a day's lessons and of a wheel dialog. */
public class StartCommandTest {

    @Test
    public void aDaysLessonsShowBelowBothCalendarsAndAWheelShowsItsItem() throws Exception {
        Calendar day = Calendar.getInstance();
        int month = day.get(Calendar.MONTH);
        day.add(Calendar.DAY_OF_MONTH, -2); // the seed data's day with lessons L3 and L4
        // On the 1st of a month, two days back is the previous month's second-to-last day. The
        // month then differs, so the calendar's left arrow is clicked first and the day number is
        // tapped in the month it belongs to.
        String tapDay = (day.get(Calendar.MONTH) != month ? "click itemCourseCalendar_iv_left\n" : "")
                + "tap " + day.get(Calendar.DAY_OF_MONTH) + "\n";
        // The day is picked twice, once on the course calendar and once on the reaction calendar,
        // because each screen shows its own month calendars.
        String out = run("type email li.ming\ntype password teach2026\nclick sign_in\n" + tapDay
                + "click courseFragment_tv_courseReaction\n" + tapDay + "tap 10:00-12:00\nback\n"
                + "click home_class_reaction\nclick item_layout\nclick errorBook\nclick ll_subjects\nwheel 2\n");
        assertTrue(out, out.contains("| 10:00-12:00 | 已反馈 | 初二数学提高班 | 数学一班 | 数学（第2课次）"));
        assertTrue(out, out.contains("| 16:00-18:00 | 待反馈 | 初二物理同步班 | 物理二班 | 物理（第4课次）"));
        assertTrue(out, out.contains("== NormalActivity / InteractionPreviewFragment"));
        assertTrue(out, out.contains("10:00-12:00 | 上课地点： | 201教室"));
        // The subject wheel's dialog is printed twice: first showing 全部 when it opens, then 物理
        // after wheel 2 turns it.
        assertTrue(out, out.contains("[dialog]  | 全部 | 取消 | 确定"));
        assertTrue(out, out.contains("[dialog]  | 物理 | 取消 | 确定"));
    }

    private static String run(String typed) throws Exception {
        InputStream in = System.in;
        PrintStream stdout = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // AppStart reads commands until input ends, so the script's last newline ends its loop
            // and lets it stop the app.
            System.setIn(new ByteArrayInputStream(typed.getBytes(StandardCharsets.UTF_8)));
            System.setOut(new PrintStream(out, true, "UTF-8"));
            // AppStart.main is not used here because it calls System.exit.
            Result r = JUnitCore.runClasses(AppStart.class);
            assertTrue(r.getFailures().toString(), r.wasSuccessful());
        } finally {
            // Restoring both streams in finally keeps later tests on the real console even when
            // the run fails.
            System.setIn(in);
            System.setOut(stdout);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
