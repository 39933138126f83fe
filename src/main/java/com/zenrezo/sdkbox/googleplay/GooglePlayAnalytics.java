/*
 * Sends game events to AppsFlyer as in-app events, each built from the caller's HashMap of
 * strings. Role, zone and event token are copied under snake_case keys, and login, role creation,
 * tutorial completion, shop entry and purchase map to their event names. The Activity constructor
 * supplies the application context for each send; the no-argument constructor leaves mContext
 * null, so its objects cannot run the event methods. Event methods with no mapping here have empty
 * bodies, and isSupportMethod uses reflection to tell which names take a HashMap.
 */
package com.zenrezo.sdkbox.googleplay;

import android.app.Activity;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.zenrezo.sdkbox.IAnalytics;
import com.zenrezo.sdkbox.SDKTools;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GooglePlayAnalytics implements IAnalytics {
    private static final String TAG = "LeiTingAnalytics";

    private static HashMap<String, String> logUrls = null;
    private Activity mContext;
    private GooglePlayAnalytics mAdapter = null;

    public GooglePlayAnalytics() {
    }

    public GooglePlayAnalytics(Activity context) {
        mAdapter = this;
        mContext = context;
    }

    /**
     * This is true only for a public method that takes the event's HashMap, as login(HashMap) does.
     */
    @Override
    public boolean isSupportMethod(String methodName) {
        Method method = null;
        try {
            method = this.getClass().getMethod(methodName, HashMap.class);
        } catch (NoSuchMethodException e) {
            SDKTools.logE(TAG, "没有此方法 " + methodName, e);
        }

        // For example, "login" and "EnterNormalShopCave" are found, but "startLevel" is not
        // because it takes a String, and each miss is logged as an error.
        return method != null;
    }

    @Override
    public ArrayList<Integer> getSupportSdks() {
        ArrayList<Integer> sdks = new ArrayList<Integer>();
        // Always a new one-element list holding 5.
        sdks.add(5);
        return sdks;
    }

    @Override
    public void initPlugin(HashMap<String, String> params) {

    }

    @Override
    public void createAccount(HashMap<String, String> params) {

    }

    @Override
    public void startLevel(String levelId) {

    }

    @Override
    public void bonus(HashMap<String, String> params) {

    }

    @Override
    public void buy(HashMap<String, String> params) {

    }

    @Override
    public void EnterNormalShopCave(HashMap<String, String> params) {
        String roleId = params.get("roleId");
        String zoneId = params.get("zoneId");
        String eventToken = params.get("eventToken");
        String shopLevel = params.get("shopLevel");

        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("role_id", roleId);
        eventValues.put("zone_id", zoneId);
        eventValues.put("event_token", eventToken);

        // The event name carries the level: shopLevel "3" gives "enter0ns0shop3", and a missing
        // shopLevel gives "enter0ns0shopnull" through string concatenation.
        AppsFlyerLib.getInstance().trackEvent(mContext.getApplicationContext(), "enter0ns0shop" + shopLevel, eventValues);

    }

    @Override
    public void login(HashMap<String, String> params) {
        String roleId = params.get("roleId");
        String zoneId = params.get("zoneId");
        String eventToken = params.get("eventToken");

        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("role_id", roleId);
        eventValues.put("zone_id", zoneId);
        eventValues.put("event_token", eventToken);
        // The role id is set as the customer user id before the login event is sent.
        AppsFlyerLib.getInstance().setCustomerUserId(roleId);
        AppsFlyerLib.getInstance().trackEvent(mContext.getApplicationContext(), AFInAppEventType.LOGIN, eventValues);

    }

    /**
     * 创角
     * @param params
     */
    @Override
    public void createRole(HashMap<String, String> params) {
        String roleId = params.get("roleId");
        String zoneId = params.get("zoneId");
        String eventToken = params.get("eventToken");

        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("role_id", roleId);
        eventValues.put("zone_id", zoneId);
        eventValues.put("event_token", eventToken);
        // As in login, the role id is set as the customer user id ahead of the registration event.
        AppsFlyerLib.getInstance().setCustomerUserId(roleId);
        AppsFlyerLib.getInstance().trackEvent(mContext.getApplicationContext(), AFInAppEventType.COMPLETE_REGISTRATION, eventValues);

    }

    /**
     * 完成新手教程
     * @param params
     */
    @Override
    public void finishCaveGuild(HashMap<String, String> params) {
        String roleId = params.get("roleId");
        String zoneId = params.get("zoneId");
        String eventToken = params.get("eventToken");

        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("role_id", roleId);
        eventValues.put("zone_id", zoneId);
        eventValues.put("event_token", eventToken);
        // Unlike login and role creation, no customer user id is set here.
        AppsFlyerLib.getInstance().trackEvent(mContext.getApplicationContext(), AFInAppEventType.TUTORIAL_COMPLETION, eventValues);

    }

    @Override
    public void logout(HashMap<String, String> params) {

    }

    @Override
    public void levelup(HashMap<String, String> params) {

    }


    @Override
    public void pay(HashMap<String, String> params) {
        // count and price must be decimal integer strings; if either is missing or not numeric,
        // parseInt throws NumberFormatException and nothing is sent.
        int count = Integer.parseInt(params.get("count"));
        int itemPrice = Integer.parseInt(params.get("price"));
        double originPrice = count * itemPrice;


        // The total is divided by 100 to get the revenue: count 2 at price 499 gives 998, sent as
        // 9.98 USD.
        originPrice = originPrice / 100;
        String roleId = params.get("roleId");
        String orderId = params.get("orderId");
        String zoneId = params.get("zoneId");
        String eventToken = params.get("eventToken");
        String productId = params.get("productID");
        String productType = params.get("productType");
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("role_id", roleId);
        eventValues.put("order_id", orderId);
        eventValues.put("zone_id", zoneId);
        eventValues.put("event_token", eventToken);
        // buy_count is sent as a string, while revenue stays a double.
        eventValues.put("buy_count", String.valueOf(count));
        eventValues.put(AFInAppEventParameterName.CURRENCY, "USD");
        eventValues.put(AFInAppEventParameterName.REVENUE, originPrice);
        // The content id is read from the "productID" key, spelled with that capitalization.
        eventValues.put(AFInAppEventParameterName.CONTENT_ID, productId);
        AppsFlyerLib.getInstance().trackEvent(mContext.getApplicationContext(), AFInAppEventType.PURCHASE, eventValues);
    }


    @Override
    public void activity(HashMap<String, String> params) {

    }

    @Override
    public void use(HashMap<String, String> params) {

    }

    @Override
    public void startTask(String taskType, String taskName) {

    }

    @Override
    public void finishTask(String taskType) {

    }

    @Override
    public void failTask(String taskType, String reason) {

    }

    @Override
    public void finishLevel(String levelName) {

    }

    @Override
    public void failLevel(String levelName, String reason) {

    }


    /**
     * Like the other empty overrides here, this sends no event.
     */
    @Override
    public void uploadNetDelayInfo(HashMap<String, String> params) {

    }
}
