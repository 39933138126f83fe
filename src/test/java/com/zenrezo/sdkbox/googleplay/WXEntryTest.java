/*
 * After the game starts, each WeChat reply is made by reply, which sends it with the WeChat SDK's
 * MMessageActV2 and captures the intent the SDK starts instead of building one by hand. Three
 * replies each start a fresh WXEntryActivity, which must finish at once. A fourth reaches an
 * instance that is already running, through onNewIntent. The four error codes show up at native,
 * in the order sent, as 0 success, 4 cancel, 1 deny and 1 unsupported.
 */
package com.zenrezo.sdkbox.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zenrezo.caveonline.global.googleplay.wxapi.WXEntryActivity;
import com.zenrezo.sdkbox.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * WeChat's reply to a share: sent through the WeChat SDK's own message channel to the app's
 * WXEntryActivity, new or already running, which turns it into the share result at native and
 * closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryTest {

    @Test
    public void weChatReplyBecomesShareResult() {
        TestSupport.startGame();
        int[] errCodes = {BaseResp.ErrCode.ERR_OK, BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_AUTH_DENIED};
        for (int errCode : errCodes) {
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, reply(errCode)).setup().get();
            assertTrue(entry.isFinishing());
        }
        // Started with no intent, the activity stays open, which gives the next step a running
        // instance to deliver to.
        ActivityController<WXEntryActivity> running = Robolectric.buildActivity(WXEntryActivity.class).setup();
        assertFalse(running.get().isFinishing());
        // newIntent hands the reply to the running instance's onNewIntent, and that path must also
        // close it.
        running.newIntent(reply(BaseResp.ErrCode.ERR_UNSUPPORT));
        assertTrue(running.get().isFinishing());
        TestSupport.idle();
        assertEquals("[nativeOnShareResult 0 success, nativeOnShareResult 4 cancel, nativeOnShareResult 1 deny, "
                        + "nativeOnShareResult 1 unsupported]", TestSupport.nativeLog("AvalonShare").toString());
    }

    /**
     * The intent WeChat sends back, built by the SDK's channel and addressed as WeChat addresses it:
     * the app's package + ".wxapi.WXEntryActivity".
     */
    private static Intent reply(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        Application app = RuntimeEnvironment.getApplication();
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=wx00000000000000";
        args.bundle = bundle;
        // send must report success, or there is no started intent to capture on the next line.
        assertTrue(MMessageActV2.send(app, args));
        Intent reply = shadowOf(app).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), reply.getComponent().getClassName());
        // WeChat starts this activity from another app, so the manifest entry the intent resolves
        // to has to be exported.
        assertTrue(app.getPackageManager().resolveActivity(reply, 0).activityInfo.exported);
        return reply;
    }
}
