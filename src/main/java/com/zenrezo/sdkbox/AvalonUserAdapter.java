/*
 * Base class for user plugins. It implements IUser with empty bodies or fixed return values, so a
 * subclass overrides only what its platform supports. Subclasses must still provide
 * isSupportMethod, isCanOpenReview, getSupportSdks and getAuthURL.
 */
package com.zenrezo.sdkbox;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class AvalonUserAdapter implements IUser {

    /**
     * Each concrete method here is a no-op or returns a fixed default (false, 0, or 1 for
     * getExitGameState). Callers get these values from any plugin that does not override them.
     */
    @Override
    public void login() {

    }

    /**
     * 登录
     *
     * @param params
     */
    @Override
    public void loginCustom(HashMap<String, String> params) {

    }

    /**
     * 切换账号
     */
    @Override
    public void switchLogin() {

    }

    /**
     * 登出
     */
    @Override
    public void logout(boolean needOrder) {

    }

    /**
     * 显示帐户中心
     */
    @Override
    public boolean showAccountCenter() {
        return false;
    }

    // 执行浏览器
    @Override
    public void showWebView(HashMap<String, String> params) {

    }

    /**
     * 执行扩展接口
     *
     * @param params
     */
    @Override
    public void submitExtraData(HashMap<String, String> params) {

    }

    @Override
    public int getExitGameState() {
        return 1;
    }

    // 退出接口
    @Override
    public void exit() {

    }

    /**
     * Left abstract so that every plugin must state which methods it implements.
     */
    @Override
    public abstract boolean isSupportMethod(String methodName);

    @Override
    public int queryAntiAddiction() {
        return 0;
    }

    /**
     * Abstract, so each plugin decides for itself whether requestReview can be offered.
     */
    @Override
    public abstract boolean isCanOpenReview();

    @Override
    public void requestReview() {

    }

    /**
     * 请求帮助
     */
    @Override
    public void helper(HashMap<String, String> params) {
    }

    @Override
    public void jumpToAppStoreByGameName(String packName, String fbAppID, String iOSAppID) {

    }

    @Override
    public void jumpToAppStore(String fbAppID, String iOSAppID) {

    }

    /**
     * 帮助中心
     */
    @Override
    public void showHelpPage() {
       
    }

    @Override
    public void showSdkLicense() {

    }

    @Override
    public void showSdkPrivac() {

    }

    /**
     * 初始化
     *
     * @param params
     */
    @Override
    public void initPlugin(HashMap<String, String> params) {
    }
    
    /**
     * 判断SDK平台初始化是否成功
     */
    @Override
    public void checkSdkIsInit() {
        
    }

    /**
     * 实名注册
     */
    @Override
    public void realNameRegister() {
    }

    @Override
    public boolean isGuest() {
        return false;
    }

    public abstract ArrayList<Integer> getSupportSdks();

    /**
     * Left abstract so that each plugin must give its auth URL explicitly, even if that value is
     * null.
     */
    public abstract String getAuthURL();

    /**
     * Licence and privacy support default to false, matching the empty showSdkLicense and
     * showSdkPrivac.
     */
    @Override
    public boolean isSupportLicense() {
        return  false;
    }

    @Override
    public boolean isSupportPrivacy() {
        return  false;
    }

}
