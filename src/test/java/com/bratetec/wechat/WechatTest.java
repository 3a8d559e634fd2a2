package com.bratetec.wechat;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.bratetec.AppDriver;
import com.bratetec.protocol.model.ShareInfo;
import com.bratetec.ui.home.HomeActivity;
import com.bratetec.ui.widget.dialog.ShareDialogBuilder;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing through WeChat (the stand-in) and WeChat's answer coming back to WXEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class WechatTest {

    private AppDriver app;

    @Before
    public void setUp() throws Exception {
        app = new AppDriver();
        app.launch();
        app.pump(2500);
        app.type("email", "li.ming");
        app.type("password", "teach2026");
        app.click("sign_in");
        app.pump(2000);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void shareDialogHandsTheRequestToWechatAndItsAnswerIsShown() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.top().getPackageManager()).installPackage(wechat);
        ShareInfo info = new ShareInfo();
        info.setUrl("http://example.org/tm");
        new ShareDialogBuilder(app.top(), info, null).create().show();
        app.click("微信好友");
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastRequest;
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("http://example.org/tm", ((WXWebpageObject) req.message.mediaObject).webpageUrl);

        app.start(new Intent().setClassName("com.bratetec", "com.bratetec.wxapi.WXEntryActivity")
                .putExtra(WXAPIFactory.EXTRA_COMMAND_TYPE, req.getType()).putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0));
        assertEquals("分享成功", app.toast());
        assertTrue(app.top() instanceof HomeActivity);
    }
}
