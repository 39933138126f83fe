/*
 * Starts the game and logs in through AvalonUser.loginCustom, where versionAccount picks the
 * route: 1 for guest, 3 for Google sign-in and 4 for Facebook. Guest logins are verified at
 * TestSupport's local login server or at endpoints that fail. The helpers wait for exactly one new
 * AvalonUser line at native. Google and Facebook logins are ended by feeding back a cancelled or
 * failed activity result, which comes out as result code 7 or 6. The user token kept in AvalonSDK
 * is checked to change only when a login succeeds.
 */
package com.zenrezo.sdkbox.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.facebook.internal.CallbackManagerImpl;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.sun.net.httpserver.HttpServer;
import com.zenrezo.sdkbox.AvalonSDK;
import com.zenrezo.sdkbox.TestSupport;
import com.zenrezo.sdkbox.plugin.AvalonUser;
import com.zenrezo.utils.CommonUtil;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Login through AvalonUser with GooglePlayUser (guest, Google, Facebook), verified by AvalonVerify
 * at the login server, ending in user results at native.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private static HashMap<String, String> login(String versionAccount, String url) {
        HashMap<String, String> info = new HashMap<>();
        info.put("versionAccount", versionAccount);
        info.put("url", url);
        return info;
    }

    /**
     * Waits for the next user result at native and returns it.
     */
    private static String awaitUserResult(int before) {
        TestSupport.await("a user result", () -> TestSupport.nativeLog("AvalonUser").size() > before);
        List<String> log = TestSupport.nativeLog("AvalonUser");
        // Exactly one new line is expected, so a second result for the same login fails here.
        assertEquals(before + 1, log.size());
        return log.get(before);
    }

    private static String guestLogin(String url) {
        int before = TestSupport.nativeLog("AvalonUser").size();
        AvalonUser.getInstance().loginCustom(login("1", url));
        return awaitUserResult(before);
    }

    @Test
    public void guestLoginIsVerifiedAndReportsTheToken() {
        TestSupport.startGame();
        String url = TestSupport.startLoginServer();
        HashMap<String, String> init = new HashMap<>();
        init.put("url", url);
        AvalonUser.getInstance().initPlugin(init);

        String result = guestLogin(url);

        // The token stored in AvalonSDK after success must be the one reported at native, and it
        // is 64 characters long.
        String token = AvalonSDK.getInstance().getUToken().get("avalonLoginToken");
        assertEquals(64, token.length());
        assertTrue(result, result.startsWith("nativeOnUserResult 2 "));
        // For a guest login, the account id is the device's OpenUDID.
        assertTrue(result, result.contains("accountId=" + CommonUtil.getOpenUDID()));
        assertTrue(result, result.contains("token=" + token));
    }

    @Test
    public void failedVerificationReports6AndKeepsTheEarlierToken() throws Exception {
        TestSupport.startGame();
        guestLogin(TestSupport.startLoginServer());
        HashMap<String, String> earlier = AvalonSDK.getInstance().getUToken();
        // Port 0 takes a free port. The server answers 200 with a plain-text body rather than a
        // verify response, so a reachable server with an unusable answer is tested too.
        HttpServer plainText = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        plainText.createContext("/", exchange -> {
            byte[] body = "welcome".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        plainText.start();
        try {
            // An unreachable endpoint and a non-verify body must both give code 6.
            assertTrue(guestLogin("http://localhost:1").startsWith("nativeOnUserResult 6 "));
            assertTrue(guestLogin("http://localhost:" + plainText.getAddress().getPort())
                    .startsWith("nativeOnUserResult 6 "));
        } finally {
            plainText.stop(0);
        }
        // Neither failure may replace the token kept from the first successful login.
        assertEquals(earlier, AvalonSDK.getInstance().getUToken());
    }

    @Test
    public void switchedAccountIsNotVerifiedWithoutAuthUrl() throws InterruptedException {
        TestSupport.startGame();
        AvalonUser.getInstance().initPlugin(new HashMap<>());
        // No url was given at init, so this switch must not lead to a verification or a user
        // result.
        AvalonSDK.getInstance().onSwitchAccount("{\"playerID\":\"p1\"}");
        CountDownLatch verificationsDone = new CountDownLatch(1);
        // A task queued on AsyncTask's serial executor runs only after every task queued earlier,
        // so once it counts down, any verification the switch had started would already be done.
        AsyncTask.SERIAL_EXECUTOR.execute(verificationsDone::countDown);
        assertTrue(verificationsDone.await(20, TimeUnit.SECONDS));
        TestSupport.idle();

        assertEquals(Collections.emptyList(), TestSupport.nativeLog("AvalonUser"));
    }

    @Test
    public void googleSignInCancelledReports7AndFailedReports6() {
        AppActivity activity = TestSupport.startGame();
        ShadowActivity shadow = shadowOf(activity);
        int before = TestSupport.nativeLog("AvalonUser").size();

        AvalonUser.getInstance().loginCustom(login("3", "http://localhost:1"));
        ShadowActivity.IntentForResult signIn = shadow.getNextStartedActivityForResult();
        assertNotNull("the Google sign-in screen is started", signIn);
        assertEquals(9001, signIn.requestCode);
        // The status extra carries SIGN_IN_CANCELLED, which gives 7; the NETWORK_ERROR status
        // below gives 6.
        shadow.receiveResult(signIn.intent, Activity.RESULT_CANCELED, new Intent()
                .putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        assertTrue(awaitUserResult(before).startsWith("nativeOnUserResult 7 "));

        AvalonUser.getInstance().loginCustom(login("3", "http://localhost:1"));
        signIn = shadow.getNextStartedActivityForResult();
        shadow.receiveResult(signIn.intent, Activity.RESULT_CANCELED, new Intent()
                .putExtra("googleSignInStatus", new Status(CommonStatusCodes.NETWORK_ERROR)));
        // Uses before + 1 because the cancelled result is already in the log.
        assertTrue(awaitUserResult(before + 1).startsWith("nativeOnUserResult 6 "));
    }

    @Test
    public void facebookLoginCancelledReports7() {
        AppActivity activity = TestSupport.startGame();
        int before = TestSupport.nativeLog("AvalonUser").size();

        AvalonUser.getInstance().loginCustom(login("4", "http://localhost:1"));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull("Facebook's login screen is started", started);
        assertEquals("com.facebook.FacebookActivity", started.getComponent().getClassName());
        // Facebook's result is fed in through AvalonSDK.onActivityResult with Facebook's Login
        // request code. RESULT_CANCELED with null data must count as a cancel.
        AvalonSDK.getInstance().onActivityResult(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(),
                Activity.RESULT_CANCELED, null);

        assertTrue(awaitUserResult(before).startsWith("nativeOnUserResult 7 "));
    }
}
