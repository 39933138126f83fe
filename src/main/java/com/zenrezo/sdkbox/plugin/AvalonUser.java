/*
 * Wraps the IUser plugin from PluginFactory in a singleton that is created on first use, and
 * forwards each account call to that plugin. Call init() first. Until it stores a plugin, every
 * forwarding method returns at once with a fixed default such as false, 0, 1, an empty string or
 * an empty list. initPlugin() and loginCustom() also keep the "url" and "versionAccount" entries
 * of their maps, which getAuthURL() and getVersionAccount() later read. The int constants name
 * result codes and submit-data types.
 */
package com.zenrezo.sdkbox.plugin;

import android.util.Log;

import com.zenrezo.sdkbox.IUser;
import com.zenrezo.sdkbox.PluginFactory;

import java.util.ArrayList;
import java.util.HashMap;

public class AvalonUser {

    /**
     * Created on the first getInstance() call and then reused.
     */
    private static AvalonUser instance;

    /**
     * Holds whatever init() got from PluginFactory; while it is null, each forwarding method
     * returns early with its default.
     */
    private IUser userPlugin;

    // Login result code
    public static final int kInitSuccess = 0;
    public static final int kInitFail = 1;
    public static final int kLoginSuccess = 2;
    public static final int kLoginNetworkError = 3;
    public static final int kLoginNoNeed = 4;  // Already logined, needn't login again.
    public static final int kLoginNeedThridAppInstalled = 5;
    public static final int kLoginFail = 6;
    public static final int kLoginCancel = 7;

    // Logout result code
    public static final int kLogoutSuccess = 8;
    public static final int kLogoutFail = 9;

    // Enter Platform result code
    public static final int kPlatformEnter = 10;
    public static final int kPlatformBack = 11;
    public static final int kPausePage = 12;
    public static final int kExitPage = 13;
    public static final int kAntiAddictionQuery = 14;

    public static final int kRealNameRegister = 15;

    public static final int kAccountSwitchSuccess = 16;
    public static final int kAccountSwitchFail = 17;

    public static final int kOpenShop = 18;
    public static final int kAccountSwitchCancel = 19;

    public static final int kGameExitPage = 20;

    /**
     * kDeviceInfo ends the run 0 to 21, in which no two result constants share a value.
     */
    public static final int kDeviceInfo=21;


    //base value:50000
    public static final int kUserExtension = 50000;

    // Submit extra data type
    public static final int SubmitExtraDataCreateRole = 0;
    /**
     * These types reuse 0 to 2, the same values as kInitSuccess, kInitFail and kLoginSuccess, so a
     * bare value does not tell the two sets apart.
     */
    public static final int SubmitExtraDataLoginRole = 1;
    public static final int SubmitExtraDataUpdateRole = 2;
    /**
     * Set only from a "versionAccount" entry in initPlugin() or loginCustom(); stays 0 otherwise.
     */
    private int versionAccount = 0;

    /**
     * No method of this class assigns it, so getZoneId() returns "0".
     */
    private String zoneId = "0";

    /**
     * Base of the auth URL. Each initPlugin() or loginCustom() call that passes the plugin check
     * replaces it with the map's "url" entry, or with null when that key is absent.
     */
    private String vUrl = null;

    private AvalonUser() {
    }

    public void init() {
        // The cast assumes the factory returns an IUser for this type; a null result leaves every
        // forwarding method on its default.
        userPlugin = (IUser) PluginFactory.getInstance().initPlugin(IUser.PLUGIN_TYPE);
    }

    /**
     * Returns without storing anything when init() has set no plugin. Otherwise it stores url and
     * versionAccount before passing the same map to the plugin. A non-numeric versionAccount makes
     * Integer.parseInt throw NumberFormatException before the plugin is reached.
     */
    public void initPlugin(HashMap<String, String> userPluginInfo) {
        if (userPlugin == null) {
            return;
        }
        vUrl = userPluginInfo.get("url");
        if(userPluginInfo.containsKey("versionAccount")){
            versionAccount = Integer.parseInt(userPluginInfo.get("versionAccount"));
        }
        userPlugin.initPlugin(userPluginInfo);
    }

    public static AvalonUser getInstance() {
        if (AvalonUser.instance == null) {
            AvalonUser.instance = new AvalonUser();
        }
        return AvalonUser.instance;
    }

    public boolean isSupportMethod(String methodName) {
        if (userPlugin == null) {
            return false;
        }
        return userPlugin.isSupportMethod(methodName);
    }

    public void login() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.login();
    }

    /**
     * Handles url and versionAccount the same way initPlugin() does, so a custom login map
     * overwrites the values taken at init time, including clearing vUrl when the map has no "url"
     * key.
     */
    public void loginCustom(HashMap<String, String> userCustomPlugin) {
        if (userPlugin == null) {
            return;
        }
        vUrl = userCustomPlugin.get("url");
        if(userCustomPlugin.containsKey("versionAccount")){
            versionAccount = Integer.parseInt(userCustomPlugin.get("versionAccount"));
        }
        userPlugin.loginCustom(userCustomPlugin);
    }

    public void switchLogin() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.switchLogin();
    }

    public boolean showAccountCenter() {
        if (userPlugin == null) {
            return false;
        }
        return userPlugin.showAccountCenter();
    }

    public void logout(boolean needExit) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.logout(needExit);
    }

    public void submitExtraData(HashMap<String, String> roleParam) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.submitExtraData(roleParam);
    }

    public void exit() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.exit();
    }

    /**
     * Without a plugin this reports 1 rather than 0.
     */
    public int getExitGameState() {
        if (userPlugin == null) {
            return 1;
        }
        return userPlugin.getExitGameState();
    }

    public void realNameRegister() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.realNameRegister();
    }

    public int queryAntiAddiction() {
        if (userPlugin == null) {
            return 0;
        }
        return userPlugin.queryAntiAddiction();
    }

    public boolean isGuest() {
        if (userPlugin == null) {
            return false;
        }
        return userPlugin.isGuest();
    }

    public void showHelpPage() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.showHelpPage();
    }


    public void helper(HashMap<String,String> helperParams) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.helper(helperParams);
    }

    public boolean isCanOpenReview() {
        if (userPlugin == null) {
            return false;
        }
        return userPlugin.isCanOpenReview();
    }

    public void requestReview() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.requestReview();
    }

    public void jumpToAppStore(String channelName, String appId) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.jumpToAppStore(channelName, appId);
    }

    public void jumpToAppStoreByGameName(String channelName,String appId,String gameName){
        if(userPlugin == null){
            return;
        }
        userPlugin.jumpToAppStoreByGameName(channelName, appId, gameName);
    }

    public Object getOAID() {
        if (userPlugin == null) {
            return "";
        }
        return userPlugin.getOAID();
    }

    public int getChannel() {
        if (userPlugin == null) {
            return 0;
        }
        return userPlugin.getChannel();
    }

    public int getSubChannel() {
        if (userPlugin == null) {
            return 0;
        }
        return userPlugin.getSubChannel();
    }

    public ArrayList<Integer> getSupportSdks() {
        if (userPlugin == null) {
            return new ArrayList<>();
        }
        return userPlugin.getSupportSdks();
    }

    /**
     * Joins the stored base and the plugin's path by plain concatenation with no separator: a base
     * "base" and a path "/auth" give "base/auth". Returns null when either the plugin or the base
     * is missing.
     */
    public String getAuthURL() {
        if(userPlugin == null)
            return null;
        if (vUrl == null){
            return null;
        }
        return vUrl + userPlugin.getAuthURL();
    }

    public String getZoneId() {
        return zoneId;
    }

    public int getVersionAccount() {
        return versionAccount;
    }

    public int getTargetVersion() {
        if (userPlugin == null) {
            return 0;
        }
        return userPlugin.getTargetVersion();
    }

    public void showWebView(HashMap<String, String> data) {
        if (userPlugin == null) {
            return;
        }
        userPlugin.showWebView(data);
    }

    public boolean isSupportPrivacy() {
        if (userPlugin == null) {
            return false;
        }
        return userPlugin.isSupportPrivacy();
    }

    public void showSdkPrivac() {
        if (userPlugin == null) {
            return;
        }
        userPlugin.showSdkPrivac();
    }

    public void checkSdkIsInit(){
        // Logs at error level on every call, before the plugin check, so the line appears even
        // when nothing is forwarded.
        Log.e("TAG"," avalonUser checkSdkIsInit");
            if (userPlugin == null) {
                return;
            }
            userPlugin.checkSdkIsInit();
    }

    public boolean isSupportLicense(){
        if (userPlugin == null) {
            return false;
        }
        return userPlugin.isSupportLicense();
    }

    public void showSdkLicense(){
        if (userPlugin == null) {
            return;
        }
        userPlugin.showSdkLicense();
    }
}
