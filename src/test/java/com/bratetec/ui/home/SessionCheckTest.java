package com.bratetec.ui.home;

import com.bratetec.AppDriver;
import com.bratetec.protocol.convert.DataCenter;
import com.bratetec.ui.sign.SignInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Home signs in again with the stored credentials each time it is created. */
@RunWith(RobolectricTestRunner.class)
public class SessionCheckTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.signIn();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void refusedCredentialsLogOutAndCloseHome() {
        app.backend.state().getAsJsonObject("account").addProperty("password", "changed");
        app.launch();
        // The pump gives the sign-in request time to be refused and the logout to finish.
        app.pump(2500);

        assertEquals("登录已过期，请重新登录", app.toast());
        assertTrue(app.top() instanceof SignInActivity);
        assertFalse(DataCenter.isLogin());
    }
}
