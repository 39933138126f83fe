/*
 * Enables AppsFlyer's debug log, starts the game, and sends five game events through
 * AvalonAnalytics. It then reads back what AppsFlyer logged under its tag to check each event's
 * name and values. sentEvents parses every "data: " line that carries an eventName into a map
 * keyed by event name. The test polls that map until it holds five distinct events, because the
 * sends finish later than the calls return. The role helper gives every event the same zone and
 * token, and the checks rely on those shared values.
 */
package com.zenrezo.sdkbox.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.zenrezo.sdkbox.TestSupport;
import com.zenrezo.sdkbox.plugin.AvalonAnalytics;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * Analytics: the game's events through AvalonAnalytics reach AppsFlyer, started with the
 * dev key from the settings. What AppsFlyer sends is read from its own debug log ("data: {json}").
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    @Test
    public void gameEventsReachAppsFlyerWithTheirValues() throws JSONException {
        // This must be on before startGame, so that the debug lines parsed later are written for
        // every event sent.
        AppsFlyerLib.getInstance().setDebugLog(true);
        TestSupport.startGame();
        assertEquals("caveonline-dev-key", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY));
        assertTrue(AvalonAnalytics.getInstance().isSupport("login"));
        // toString, which every object has, must not count as a supported event name.
        assertFalse(AvalonAnalytics.getInstance().isSupport("toString"));

        AvalonAnalytics.getInstance().login(role("r1"));
        // login sets AppsFlyer's user id to the role id, and createRole then replaces it with its
        // own role id.
        assertEquals("r1", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID));
        AvalonAnalytics.getInstance().createRole(role("r2"));
        assertEquals("r2", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.APP_USER_ID));
        AvalonAnalytics.getInstance().finishCaveGuild(role("r3"));
        HashMap<String, String> shop = role("r4");
        shop.put("shopLevel", "3");
        AvalonAnalytics.getInstance().EnterNormalShopCave(shop);
        HashMap<String, String> pay = role("r5");
        pay.put("count", "3");
        pay.put("price", "199");
        pay.put("orderId", "order-9");
        pay.put("productID", "gems_100");
        AvalonAnalytics.getInstance().pay(pay);

        Map<String, JSONObject> sent = new HashMap<>();
        // The same map is filled on every poll, so a line logged again for the same event
        // overwrites its entry, and the count stays at the number of distinct event names.
        TestSupport.await("five AppsFlyer events", () -> sentEvents(sent) == 5);

        assertRoleEvent("r1", sent.get("af_login"));
        assertRoleEvent("r2", sent.get("af_complete_registration"));
        assertRoleEvent("r3", sent.get("af_tutorial_completion"));
        assertRoleEvent("r4", sent.get("enter0ns0shop3"));
        JSONObject purchase = new JSONObject(sent.get("af_purchase").getString("eventValue"));
        // 5.97 matches count 3 times price 199 with the price read in hundredths: 3 × 199 = 597,
        // or 5.97.
        assertEquals(5.97, purchase.getDouble("af_revenue"), 1e-9);
        assertEquals("USD", purchase.getString("af_currency"));
        assertEquals("gems_100", purchase.getString("af_content_id"));
        assertEquals("3", purchase.getString("buy_count"));
        assertEquals("order-9", purchase.getString("order_id"));
        assertEquals("r5", purchase.getString("role_id"));
    }

    /**
     * Collects the in-app events AppsFlyer logged as sent, by event name; returns how many.
     */
    private static int sentEvents(Map<String, JSONObject> sent) {
        // Only messages that start with "data: " and contain an eventName key are taken as sent
        // events; other lines under the same tag are skipped.
        for (String message : TestSupport.nativeLog(AppsFlyerLib.LOG_TAG)) {
            if (message.startsWith("data: ") && message.contains("\"eventName\"")) {
                try {
                    JSONObject data = new JSONObject(message.substring("data: ".length()));
                    sent.put(data.getString("eventName"), data);
                } catch (JSONException e) {
                    // A data line that will not parse fails the test at once, instead of being
                    // skipped while the wait runs on.
                    throw new IllegalStateException(e);
                }
            }
        }
        return sent.size();
    }

    private static void assertRoleEvent(String roleId, JSONObject data) throws JSONException {
        JSONObject values = new JSONObject(data.getString("eventValue"));
        // Exactly three values are allowed, so any extra field in a role event fails the check.
        assertEquals(3, values.length());
        assertEquals(roleId, values.getString("role_id"));
        assertEquals("z1", values.getString("zone_id"));
        assertEquals("tok", values.getString("event_token"));
    }

    private static HashMap<String, String> role(String roleId) {
        HashMap<String, String> info = new HashMap<>();
        info.put("roleId", roleId);
        info.put("zoneId", "z1");
        info.put("eventToken", "tok");
        return info;
    }
}
