package com.bratetec;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The start command (see README): starts the backend stand-in, then the launcher activity under Robolectric, and
 * prints each screen that comes up. Lines on standard input drive it as a user would:
 * {@code type <id> <text>}, {@code click <id>}, {@code tap <shown text>}, {@code back}, {@code wait <ms>}, {@code show}.
 */
@RunWith(RobolectricTestRunner.class)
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
        System.out.println("backend stand-in on " + app.backend.host());
        app.launch();
        String last = settle(app, null);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split(" ", 3);
            if (w[0].equals("type")) {
                app.type(w[1], w.length > 2 ? w[2] : "");
            } else if (w[0].equals("click")) {
                app.click(w[1]);
            } else if (w[0].equals("tap")) {
                app.tap(line.trim().substring(4));
            } else if (w[0].equals("back")) {
                app.back();
            } else if (w[0].equals("wait")) {
                app.pump(Long.parseLong(w[1]));
            } else if (w[0].equals("show")) {
                last = null;
            }
            last = settle(app, last);
        }
        app.stop();
    }

    /** Lets the app run for a few seconds, printing each screen and toast that comes up. */
    private static String settle(AppDriver app, String last) {
        String toast = app.toast();
        for (int i = 0; i < 8; i++) {
            String screen = app.screen();
            if (!screen.equals(last)) {
                System.out.println("== " + screen);
            }
            if (app.toast() != null && !app.toast().equals(toast)) {
                System.out.println("[toast] " + app.toast());
            }
            last = screen;
            toast = app.toast();
            app.pump(500);
        }
        return last;
    }
}
