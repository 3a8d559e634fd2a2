package com.bratetec;

import com.bratetec.ui.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The start command (see README): starts the backend stand-in, then the launcher activity under Robolectric, and
 * prints each screen that comes up. Lines on standard input drive it as a user would:
 * {@code type <id> <text>}, {@code click <id>}, {@code tap <text shown>}, {@code back}, {@code wait <ms>}, {@code show},
 * {@code restart}, {@code photo <file>...}, {@code item <text>}, {@code wheel <index>}, {@code longclick <id>},
 * {@code scroll <id>}, {@code pull <id>}, {@code rotate}, {@code swipe left|right}, {@code push <json>}, {@code wechat <errCode>}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall screen, so a day's lessons show below the month calendars
public class AppStart {

    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(AppStart.class);
        if (!r.wasSuccessful()) {
            System.out.println(r.getFailures());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver();
        AppDriver.mediaStoreTakesFiles();
        AppDriver.wechatInstalled();
        System.out.println("backend stand-in on " + app.backend.host());
        app.start(AppDriver.launcher());
        String last = null;
        do { // the splash, its launch image and ad countdown shown
            last = settle(app, last, 0);
        } while (app.top() instanceof SplashActivity);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split(" ", 3);
            String rest = line.trim().substring(w[0].length()).trim(); // an id, or a shown text (which may hold spaces)
            int toasts = ShadowToast.shownToastCount(); // a toast the command itself brings up counts too
            if (w[0].equals("type")) {
                app.type(w[1], w.length > 2 ? w[2] : "");
            } else if (w[0].equals("click")) {
                app.click(rest);
            } else if (w[0].equals("tap")) {
                app.tap(rest);
            } else if (w[0].equals("back")) {
                app.back();
            } else if (w[0].equals("rotate")) {
                app.rotate();
            } else if (w[0].equals("wait")) {
                app.pump(Long.parseLong(w[1]));
            } else if (w[0].equals("show")) {
                last = null;
            } else if (w[0].equals("restart")) {
                app.restart();
            } else if (w[0].equals("photo")) {
                app.photo(rest.split(" +"));
            } else if (w[0].equals("item")) {
                app.item(rest);
            } else if (w[0].equals("wheel")) {
                app.wheel(Integer.parseInt(w[1]));
            } else if (w[0].equals("longclick")) {
                app.longclick(rest);
            } else if (w[0].equals("scroll")) {
                app.scroll(w[1]);
            } else if (w[0].equals("pull")) {
                app.pull(w[1]);
            } else if (w[0].equals("swipe")) {
                app.swipe(w[1]);
            } else if (w[0].equals("push")) {
                app.push(rest);
            } else if (w[0].equals("wechat")) {
                app.wechat(Integer.parseInt(w[1]));
            }
            last = settle(app, last, toasts);
        }
        app.stop();
    }

    /** Lets the app run for a few seconds, printing each screen and toast that comes up. */
    private static String settle(AppDriver app, String last, int toasts) {
        for (int i = 0; i < 8; i++) {
            String screen = app.screen();
            if (!screen.equals(last)) {
                System.out.println("== " + screen);
            }
            if (ShadowToast.shownToastCount() > toasts) {
                System.out.println("[toast] " + app.toast());
            }
            last = screen;
            toasts = ShadowToast.shownToastCount();
            app.pump(500);
        }
        return last;
    }
}
