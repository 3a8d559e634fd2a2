/*
 * Covers the system-notice screens, reached both from the account tab and from an opened push, and
 * the guide shown after a version change. Each test builds a driver in setUp, and tearDown stops
 * it. The push test closes every activity first, so the notice has to open from a cold start. The
 * guide test changes the stored version code before launching, to set up the version-change case.
 */
package com.drasato.ucan.uteacher.activity.universal;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.bratetec.AppDriver;
import com.bratetec.ui.home.HomeActivity;
import com.bratetec.ui.sign.SignInActivity;
import com.drasato.ucan.uteacher.common.base.ActivityController;
import com.drasato.ucan.uteacher.pref.JpushPref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** System notices (the account page's row, an opened push notice) and the guide after a version change. */
@RunWith(RobolectricTestRunner.class)
public class UniversalScreensTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void accountNoticeRowOpensTheSystemNotices() {
        app.signIn();
        app.click("home_account");
        app.click("systemNotice");
        assertTrue(app.top() instanceof SystemNoticeActivity);
    }

    @Test
    public void openedPushNoticeShowsTheNoticeWithHomeUnderIt() {
        app.signIn();
        // Sign-in has stored the account in the push preference.
        assertEquals("li.ming@mail.example", JpushPref.get());
        // Closing every activity leaves no screen, so the notice screen's back must lead to a
        // newly built home screen.
        ActivityController.getInstance().finishAllActivity();
        app.pump(500);

        // The push payload carries the notice id N1 as its result; the detail screen then lists
        // that notice's lessons in order.
        app.push("{\"result\":\"N1\"}");
        assertTrue(app.screen(), app.screen().matches("(?s)SystemNoticeDetailActivity.*今日课程提醒.*待反馈 \\| 初二数学提高班.*待上课 \\| 初二物理同步班.*没有更多课程了.*"));
        app.back();
        assertTrue(app.top() instanceof HomeActivity);
    }

    @Test
    public void guideShowsAfterAVersionChangeAndGoesOnLikeTheSplash() {
        // A stored version code different from the installed one makes the launch show the guide
        // pages after the splash.
        RuntimeEnvironment.getApplication().getSharedPreferences("version", 0).edit().putString("versionCode", "1.8.0").commit();
        app.launch();
        app.pump(2500);
        assertTrue(app.top() instanceof GuideActivity);

        // The pager is the first child of the content view.
        ViewPager pager = (ViewPager) ((ViewGroup) app.top().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        app.pump(500);
        // Clicking the last child after moving to page 2 leads on to sign-in, as the splash does
        // when no one is signed in.
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        app.pump(1000);
        assertTrue(app.top() instanceof SignInActivity);
    }
}
