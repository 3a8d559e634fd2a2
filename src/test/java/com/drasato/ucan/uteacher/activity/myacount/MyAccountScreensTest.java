/*
 * Opens the account tab's QR code and time-machine screens in a signed-in app and checks what
 * their WebViews load and how they recover after a failed load. Each test starts from the account
 * tab opened in setUp. page() reads the view of the second fragment in the top activity's platform
 * fragment manager, so it relies on that fragment order. calls() counts requests in the backend's
 * log text, so a test can compare counts before and after an action.
 */
package com.drasato.ucan.uteacher.activity.myacount;

import android.view.View;
import android.webkit.WebView;

import com.bratetec.AppDriver;
import com.bratetec.ui.home.HomeActivity;
import com.drasato.ucan.uteacher.pref.SharedPreferencesHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account page's QR code and time machine screens (their pages are the stand-in's). */
@RunWith(RobolectricTestRunner.class)
public class MyAccountScreensTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.signIn();
        app.click("home_account");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Index 1 is the second fragment the manager lists; its view is cast to WebView.
     */
    private WebView page() {
        return (WebView) app.top().getFragmentManager().getFragments().get(1).getView();
    }

    /**
     * A split with limit -1 keeps trailing empty pieces, so n matches always give n+1 pieces. For
     * example, "a X b X" split on "X" gives three pieces, which counts as 2 calls. The argument is
     * a regex, which is fine for these literal texts.
     */
    private int calls(String call) {
        return app.backend.log.toString().split(call, -1).length - 1;
    }

    @Test
    public void qrCodeRowReChecksTheLoginAndLoadsTheServersPage() {
        // Opening the QR screen must send exactly one more login POST than before.
        int logins = calls("POST login ");
        app.click("zxing");
        assertTrue(app.top() instanceof QRCodeActivity);
        assertEquals(logins + 1, calls("POST login "));
        assertEquals("http://" + app.backend.host() + "/page/qrcode", shadowOf(page()).getLastLoadedUrl());
        shadowOf(page()).performSuccessfulPageLoadClientCallbacks();
        assertEquals(View.GONE, app.view("common_default_page").getVisibility());
    }

    @Test
    public void failedQrPageOffersTheRetryPage() {
        app.click("zxing");
        String url = shadowOf(page()).getLastLoadedUrl();
        // Simulates a failed load: an error followed by page finished puts up the retry text.
        shadowOf(page()).getWebViewClient().onReceivedError(page(), -2, "net::ERR_FAILED", url);
        shadowOf(page()).getWebViewClient().onPageFinished(page(), url);
        assertEquals("加载失败，点击重新加载", app.text("includeDefault_tv_showText"));

        app.click("common_default_page");
        // The retry asks the server for the page URL again, which makes the second GET of
        // zxing/url.
        assertEquals(2, calls("GET zxing/url "));
        shadowOf(page()).performSuccessfulPageLoadClientCallbacks();
        assertEquals(View.GONE, app.view("common_default_page").getVisibility());
    }

    @Test
    public void newFunctionTipOpensTheTimeMachineWhichSharesAndEndsTheTips() throws Exception {
        app.click("时光机：看看我这些日子的教学足迹 >");
        app.pump(1000);
        assertTrue(app.top() instanceof TimeMachineActivity);
        assertEquals("https://" + app.backend.host() + "/timeMachine/index?l=t0k3n-li-ming", shadowOf(page()).getLastLoadedUrl());

        // The page's JavaScript calls share(url) on the WebView's own (JavaBridge) thread.
        final TimeMachineActivity.ShareJsInterface js =
                (TimeMachineActivity.ShareJsInterface) shadowOf(page()).getJavascriptInterface("android");
        // share() runs on a separate thread and the test joins it. The pump afterwards runs the
        // main-looper work it posted, which shows the share dialog.
        Thread bridge = new Thread(new Runnable() {
            @Override
            public void run() {
                js.share("http://example.org/tm");
            }
        });
        bridge.start();
        bridge.join();
        app.pump(500);
        assertTrue(app.screen(), app.screen().contains("[dialog]  | 微信好友 | 微信朋友圈"));

        // Two backs close the dialog and the time-machine screen.
        app.back();
        app.back();
        assertTrue(app.top() instanceof HomeActivity);
        // Reaching home has stored the new-function flag, so the tip popup is not shown again on
        // the next visit to the account tab.
        assertTrue(new SharedPreferencesHelper(app.top()).getMyCheckNew());
        app.click("home_class_table");
        app.click("home_account");
        assertNull(app.popup());
    }
}
