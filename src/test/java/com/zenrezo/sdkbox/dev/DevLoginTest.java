/*
 * Registers DevUser under plug-in key 1 in PluginFactory's private supportedPlugins map, then sets
 * up the game activity with that entry already in place. Each test logs in through
 * AvalonUser.loginCustom with a url and a uuid, and waits for a new AvalonUser line in the native
 * log. The login helper counts the log lines before the call, so it returns only the line that
 * call added.
 */
package com.zenrezo.sdkbox.dev;

import static org.junit.Assert.assertTrue;

import com.zenrezo.sdkbox.PluginFactory;
import com.zenrezo.sdkbox.TestSupport;
import com.zenrezo.sdkbox.plugin.AvalonUser;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;

/**
 * Dev-channel login: DevUser named as the user plug-in, loginCustom verified at the login server,
 * user result at native with test-account ids trimmed.
 */
@RunWith(RobolectricTestRunner.class)
public class DevLoginTest {

    @Before
    @SuppressWarnings("unchecked")
    public void startWithDevUser() throws Exception {
        TestSupport.loadNatives();
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class);
        // The map is private, so reflection reaches it. The entry has to go in after buildActivity
        // but before setup(), because setup() runs the activity's lifecycle.
        Field plugins = PluginFactory.class.getDeclaredField("supportedPlugins");
        plugins.setAccessible(true);
        ((HashMap<Integer, String>) plugins.get(PluginFactory.getInstance())).put(1, DevUser.class.getName());
        game.setup();
        TestSupport.idle();
    }

    private static String login(String url, String uuid) {
        // Without this count taken first, the wait below could end on a line left over from
        // startup rather than on the result of this login.
        int before = TestSupport.nativeLog("AvalonUser").size();
        HashMap<String, String> info = new HashMap<>();
        info.put("url", url);
        info.put("uuid", uuid);
        AvalonUser.getInstance().loginCustom(info);
        TestSupport.await("a user result", () -> TestSupport.nativeLog("AvalonUser").size() > before);
        List<String> log = TestSupport.nativeLog("AvalonUser");
        return log.get(log.size() - 1);
    }

    @Test
    public void devLoginReportsTheTrimmedTestAccount() {
        String result = login(TestSupport.startLoginServer(), "a_b_c_d_e_test1");

        assertTrue(result, result.startsWith("nativeOnUserResult 2 "));
        // The id must end right after test1, at a comma or the closing brace, so a longer id such
        // as test10 would not pass. Here a_b_c_d_e_test1 is reported as just test1.
        assertTrue(result, result.contains("accountId=test1,") || result.contains("accountId=test1}"));
        // The token must be 64 lowercase hex characters somewhere in the result.
        assertTrue(result, result.matches(".*token=[0-9a-f]{64}.*"));
    }

    @Test
    public void otherIdsStayWholeAndFailedVerificationReports6() {
        String result = login(TestSupport.startLoginServer(), "a_b_c_d_e_player1");
        assertTrue(result, result.contains("accountId=a_b_c_d_e_player1"));

        // Nothing answers on localhost port 1, so verification cannot reach a server and the
        // result code is 6 instead of 2.
        assertTrue(login("http://localhost:1", "a_b_c_d_e_test1").startsWith("nativeOnUserResult 6 "));
    }
}
