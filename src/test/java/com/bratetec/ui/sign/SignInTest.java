package com.bratetec.ui.sign;

import android.widget.TextView;

import com.bratetec.AppDriver;
import com.bratetec.ui.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.launch();
        app.pump(2500);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void signIn(String email, String password) {
        app.type("email", email);
        app.type("password", password);
        app.click("sign_in");
        app.pump(2000);
    }

    @Test
    public void seededAccountOpensHomeOnTheClassTableAndStaysSignedIn() {
        assertTrue(app.top() instanceof SignInActivity);
        signIn("li.ming", "teach2026");

        assertTrue(app.top() instanceof HomeActivity);
        assertTrue(app.screen(), app.screen().contains("CourseTableFragment"));
        String month = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date());
        int lessons = 0;
        for (com.google.gson.JsonElement l : app.backend.state().getAsJsonArray("lessons")) {
            lessons += l.getAsJsonObject().get("date").getAsString().startsWith(month) ? 1 : 0;
        }
        assertEquals(lessons + "课时", ((TextView) app.view("courseFragment_tv_right")).getText().toString());

        app.launch();
        app.pump(2500);
        assertTrue(app.top() instanceof HomeActivity);
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        signIn("li.ming", "wrong");

        assertTrue(app.top() instanceof SignInActivity);
        assertEquals("用户名或密码错误", ((TextView) app.view("error")).getText().toString());
    }

    @Test
    public void emptyFieldsAreRefused() {
        app.click("sign_in");

        assertEquals("请输入邮箱和密码", ((TextView) app.view("error")).getText().toString());
        assertTrue(app.backend.log.toString(), app.backend.log.toString().indexOf("login") < 0);
    }
}
