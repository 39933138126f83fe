/*
 * Starts the game and calls AvalonUser.helper with role maps, keeping only the AIHelp native log
 * lines each call adds. A full call adds three lines in order: the language, the user info with
 * its VIP tag, and the FAQ with its welcome message. The tests cut the tag and the welcome text
 * out of those lines. The last test shows that a call made before AIHelp's startup init has
 * finished adds no lines, and that the same call works once the main looper is idled.
 */
package com.zenrezo.sdkbox.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenrezo.sdkbox.TestSupport;
import com.zenrezo.sdkbox.plugin.AvalonUser;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Customer support: AvalonUser.helper hands AIHelp the language, the user info with its VIP tag and
 * the FAQ with a welcome message.
 */
@RunWith(RobolectricTestRunner.class)
public class HelperTest {

    private static HashMap<String, String> role(String roleName, String payMoney) {
        HashMap<String, String> info = new HashMap<>();
        info.put("roleId", "1001");
        info.put("roleName", roleName);
        info.put("payMoney", payMoney);
        info.put("lang", "en");
        info.put("zoneId", "7");
        info.put("roleLevel", "30");
        return info;
    }

    /**
     * What AIHelp got for that helper call, without its init line.
     */
    private static List<String> helper(HashMap<String, String> info) {
        // Every line already logged, the init line included, is left out by slicing from this
        // count.
        int before = TestSupport.nativeLog("AIHelp").size();
        AvalonUser.getInstance().helper(info);
        List<String> log = TestSupport.nativeLog("AIHelp");
        // Copying means the result is not a view into the log list.
        return new ArrayList<>(log.subList(before, log.size()));
    }

    @Test
    public void helperSendsUserInfoAndFaq() {
        TestSupport.startGame();

        List<String> aiHelp = helper(role("Hero", "150000"));

        assertEquals(3, aiHelp.size());
        assertEquals("updateSDKLanguage en", aiHelp.get(0));
        assertTrue(aiHelp.get(1), aiHelp.get(1).startsWith(
                "updateUserInfo UserConfig{serverId=7, userId=1001, userName=Hero, userTags=vip2, "));
        assertTrue(aiHelp.get(1), aiHelp.get(1).contains("\"level\":\"30\""));
        assertTrue(aiHelp.get(2), aiHelp.get(2).startsWith("showAllFAQSections ")
                && aiHelp.get(2).contains("welcomeMessage=How can we help you, Hero?}"));
    }

    @Test
    public void vipTagAndWelcomeRules() {
        TestSupport.startGame();
        List<String> tags = new ArrayList<>();
        for (String payMoney : new String[] {"0", "99999", "100000", "299999", "300000", "x"}) {
            String userInfo = helper(role("Hero", payMoney)).get(1);
            // 9 is the length of "userTags=", so the substring is the tag between that key and ",
            // customData".
            tags.add(userInfo.substring(userInfo.indexOf("userTags=") + 9, userInfo.indexOf(", customData")));
        }
        // Traced per amount: 0 gives no tag, 99999 gives vip1, 100000 and 299999 give vip2, 300000
        // gives vip3, and the non-number x gives no tag.
        assertEquals(Arrays.asList("", "vip1", "vip2", "vip2", "vip3", ""), tags);

        // Each of these names, null included, leaves the name out of the welcome message.
        for (String anonymous : new String[] {"", "unkown", "匿名", null}) {
            String faq = helper(role(anonymous, "0")).get(2);
            assertTrue(faq, faq.contains("welcomeMessage=How can we help you?}"));
        }
    }

    @Test
    public void helperBeforeAIHelpInitIsDropped() {
        TestSupport.loadNatives();
        // Only create() runs and the looper is not idled, so the first helper call below gives no
        // lines. After idle(), the same call gives all three.
        Robolectric.buildActivity(AppActivity.class).create();

        assertEquals(Arrays.asList(), helper(role("Hero", "150000")));
        TestSupport.idle();
        assertEquals(3, helper(role("Hero", "150000")).size());
    }
}
