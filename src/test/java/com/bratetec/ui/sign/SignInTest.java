/*
 * Covers the splash screen and sign-in through AppDriver. setUp launches the app and runs the
 * looper for 2500 ms, so each test begins past the splash. The tests type credentials, read the
 * error views and dialog, and check the backend's request log. A second launch checks that the
 * signed-in session survives.
 */
package com.bratetec.ui.sign;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.bratetec.AppDriver;
import com.bratetec.ui.home.HomeActivity;
import com.bratetec.ui.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.launch();
        // Long enough to get past the splash, so tests start on SignInActivity.
        app.pump(2500);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void seededAccountOpensHomeOnTheClassTableAndStaysSignedIn() {
        assertTrue(app.top() instanceof SignInActivity);
        app.signIn("li.ming", "teach2026");

        assertTrue(app.top() instanceof HomeActivity);
        assertTrue(app.screen(), app.screen().contains("CourseTableFragment"));
        // The expected count is this month's lessons in the backend state, matched by their
        // "yyyy-MM" date prefix, followed by "课时".
        String month = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date());
        int lessons = 0;
        for (com.google.gson.JsonElement l : app.backend.state().getAsJsonArray("lessons")) {
            lessons += l.getAsJsonObject().get("date").getAsString().startsWith(month) ? 1 : 0;
        }
        assertEquals(lessons + "课时", app.text("courseFragment_tv_right"));

        // A second launch skips sign-in and goes straight to Home, because the session was kept.
        app.launch();
        app.pump(2500);
        assertTrue(app.top() instanceof HomeActivity);
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        app.signIn("li.ming", "wrong");

        assertTrue(app.top() instanceof SignInActivity);
        assertEquals("用户名或密码错误", app.text("error"));

        // An unknown account gets its own error, whose detail opens a help dialog.
        app.signIn("wang.fang", "teach2026"); // no such account: the app's help for it
        assertEquals("账号不存在", app.text("error"));
        app.click("errorDetail");
        assertTrue(app.screen(), app.screen().contains("[dialog]  | 帮助 | 账号不存在或邮箱输入有误，请检查后重新输入"));

        app.back();
        app.type("email", "zhang.li"); // what is typed stays when the device turns
        // Rotating recreates the activity, and the typed email must survive it.
        app.rotate();
        assertEquals("zhang.li", app.text("email"));
    }

    @Test
    public void splashShowsTheLaunchImageAndTheAdWithItsCountdownThenGoesOn() throws Exception {
        app.start(AppDriver.launcher());
        // Idles the looper and sleeps in real time, so network image loads can finish while the
        // looper's clock does not move.
        for (int i = 0; i < 40; i++) { // the images come over the network while the splash's clock stands
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Only then does virtual time move on, after the images are in place.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        app.pump(300);
        assertTrue(app.top() instanceof SplashActivity);
        // The launch image is no longer a plain colour placeholder, and the ad shows a downloaded
        // bitmap.
        assertFalse(((ImageView) app.view("splash_iv_showLauchImage")).getDrawable() instanceof ColorDrawable);
        assertTrue(((ImageView) app.view("splash_iv_showAdImage")).getDrawable() instanceof BitmapDrawable);
        assertTrue(app.screen(), app.screen().contains("跳过 3秒"));
        // Once the countdown has passed, the splash moves on to sign-in.
        app.pump(5000);
        assertTrue(app.top() instanceof SignInActivity);
    }

    @Test
    public void emptyFieldsAreRefused() {
        app.click("sign_in");

        assertEquals("请输入邮箱和密码", app.text("error"));
        // Empty fields are refused before any login request is sent.
        assertTrue(app.backend.log.toString(), app.backend.log.toString().indexOf("login") < 0);
    }
}
