/*
 * Tests Home's account tab and the screens it leads to, with each test signing in through
 * openAccount against a backend whose state the test edits. The tests cover the header counts, the
 * optional and forced update dialogs, feedback sending, and log out. They check toasts, dialogs
 * and screen text in the app, and the feedback array, version object and request log on the server
 * side. The log-out test also checks login state, cookies and the stored preferences.
 */
package com.drasato.ucan.uteacher.fragment.myacount;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;

import com.bratetec.AppDriver;
import com.bratetec.primary.Prefs;
import com.bratetec.protocol.convert.DataCenter;
import com.bratetec.protocol.http.internal.PersistentCookieStore;
import com.bratetec.ui.sign.SignInActivity;
import com.drasato.ucan.uteacher.pref.JpushPref;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's account tab and what it leads to: header, settings, version check, feedback, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** From the launcher: sign in with the seeded account and open the account tab. */
    private void openAccount() {
        app.signIn();
        app.click("home_account");
    }

    @Test
    public void headerShowsTheProfileAndRefreshesWhenTheTabShowsAgain() {
        openAccount();
        assertEquals("李明", app.text("name"));
        assertEquals("李", app.text("icon"));
        assertEquals("5", app.text("course_count"));
        assertEquals("3", app.text("trainee_count"));

        // A copy of the first student with a new id raises the trainee count from 3 to 4 once the
        // tab is shown again.
        JsonObject student = app.backend.state().getAsJsonArray("students").get(0).getAsJsonObject().deepCopy();
        student.addProperty("id", "S9");
        app.backend.state().getAsJsonArray("students").add(student);
        app.click("home_class_table");
        app.click("home_account");
        assertEquals("4", app.text("trainee_count"));
    }

    @Test
    public void upmarketSchoolShowsNoCounts() {
        // With isVip set on the server, both counts show "--".
        app.backend.state().addProperty("isVip", true);
        openAccount();
        assertEquals("--", app.text("course_count"));
        assertEquals("--", app.text("trainee_count"));
    }

    @Test
    public void versionRowChecksForAnUpdate() {
        openAccount();
        // The row with id "feedback" opens the settings screen, which shows the installed version
        // on its version row.
        app.click("feedback");
        assertEquals("v1.9.0", app.text("right_text"));
        app.click("setting_version_include");
        assertEquals("当前为最新版本！", app.toast());

        JsonObject version = app.backend.state().getAsJsonObject("version");
        // Update type 2 gives a dialog with its cancel button visible. The update button then
        // opens the download page in a WebView.
        version.addProperty("versionUpdateType", 2);
        app.click("setting_version_include");
        AlertDialog optional = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, optional.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        app.click("更新");
        assertTrue(app.screen(), app.screen().matches("(?s)NormalActivity / WebViewFragment\n \\| 版本更新.*"));
        WebView page = app.view("web_view");
        assertEquals("http://" + app.backend.host() + "/page/download", shadowOf(page).getLastLoadedUrl());

        app.back();
        // Update type 1 gives a dialog that is showing, can't be cancelled, and has its cancel
        // button gone.
        version.addProperty("versionUpdateType", 1);
        app.click("setting_version_include");
        Dialog forced = ShadowDialog.getLatestDialog();
        assertTrue(forced.isShowing() && !shadowOf(forced).isCancelable());
        assertEquals(View.GONE, ((AlertDialog) forced).getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void sentFeedbackReachesTheServerAndClosesTheScreen() {
        openAccount();
        app.click("feedback");
        app.click("setting_feedback_include");
        // The text is trimmed before sending, so the server stores it without the surrounding
        // spaces.
        app.type("feedback_edit", "  希望增加夜间模式 ");
        app.click("submit_btn");
        assertEquals("反馈成功，谢谢！", app.toast());
        assertEquals("希望增加夜间模式", app.backend.state().getAsJsonArray("feedback").get(0).getAsString());
        // After the success toast, the feedback screen closes and the settings screen is on top
        // again.
        app.pump(1000);
        assertTrue(app.screen(), app.screen().startsWith("NormalActivity / SettingFragment"));
    }

    @Test
    public void blankFeedbackIsRefused() {
        openAccount();
        app.click("feedback");
        app.click("setting_feedback_include");
        // Input of spaces only is refused before any request, so the server's feedback array stays
        // empty.
        app.type("feedback_edit", "   ");
        app.click("submit_btn");
        assertEquals("请输入反馈内容", app.toast());
        assertEquals(0, app.backend.state().getAsJsonArray("feedback").size());
        assertTrue(app.screen(), app.screen().startsWith("NormalActivity / FeedbackFragment"));
    }

    @Test
    public void logOutClearsTheSessionAndClosesEveryScreen() {
        openAccount();
        Activity home = app.top();
        app.click("feedback");
        Activity settings = app.top();
        app.click("setting_loginout_include");
        app.click("退出");

        // Log out sends the logout POST, finishes both earlier screens and shows sign-in.
        assertTrue(app.backend.log.toString(), app.backend.log.toString().contains("POST logout"));
        assertTrue(app.top() instanceof SignInActivity);
        assertTrue(home.isFinishing() && settings.isFinishing());
        assertFalse(DataCenter.isLogin());
        assertTrue(PersistentCookieStore.getInstance().getCookies().isEmpty());
        // The login flag, cookies, stored preferences and push account are all cleared.
        assertTrue(Prefs.getInstance().isWechatEmpty() && Prefs.getInstance().isOssEmpty() && JpushPref.get().isEmpty());
    }
}
