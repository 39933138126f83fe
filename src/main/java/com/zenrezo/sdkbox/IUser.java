/*
 * Declares the account plugin contract extending IPlugin: plain, custom-parameter and
 * switch-account login, logout and exit, guest and anti-addiction queries, channel and
 * target-version getters, privacy, license, help and web-view pages, review prompts and app-store
 * redirects. Many methods return void, and NativeInvoker.onUserResult takes an IUser with a result
 * code and string map, forwarding that pair to native code on the GL thread. Methods reporting
 * only a boolean or int let callers branch without waiting for such a callback.
 */
package com.zenrezo.sdkbox;

import java.util.HashMap;

public interface IUser extends IPlugin {
    /**
     * Plugin type 1, distinct from IPay 2, IPush 3 and IShare 4 in this package.
     */
    public static final int PLUGIN_TYPE = 1;

    /**
     * 用户登录
     */
    public abstract void login();


    /**
     * 用户登录，登录参数自行进行传递
     * @param param 登陆传递参数
     */
    public abstract void loginCustom(HashMap<String, String> param);

    /**
     * 切换账号
     */
    public abstract void switchLogin();

    /**
     * 用户退出
     */
    public abstract void exit();

    /**
     * 判断用户是否为游客
     * @return t/f
     */
    public abstract boolean isGuest();

    /**
     * 获取渠道
     */
    public abstract int getChannel();

    public abstract int getSubChannel();

    public abstract boolean isSupportPrivacy();

    public abstract boolean isSupportLicense();

    public abstract void submitExtraData(HashMap<String, String> para);

    public abstract void logout(boolean clean);

    /**
     * 登录服务器的地址
     */
    public abstract String getAuthURL();


    public abstract boolean showAccountCenter();

    public abstract void realNameRegister();

    public abstract int queryAntiAddiction();

    /**
     * 获取退出游戏状态
     */
    public abstract int getExitGameState();

    /**
     * show 游戏助手
     */
    public abstract void helper(HashMap<String, String> param);

    /**
     * show help 页
     */
    public abstract void showHelpPage();

    /**
     * show 隐私协议 页
     */
    public abstract void showSdkPrivac();

    /**
     * show userAgreement 页
     */
    public abstract void showSdkLicense();

    /**
     * show webView 页
     */
    public abstract void showWebView(HashMap<String, String> param);

    /**
     * 获取oaid
     */
    public Object getOAID();

    /**
     * if game check sdk init
     */
    public abstract void checkSdkIsInit();

    /**
     * 是否启动评论功能
     */
    public abstract boolean isCanOpenReview();

    /**
     * 评论
     */
    public abstract void requestReview();

    /**
     * 跳转到应用商店
     */
    public abstract void jumpToAppStoreByGameName(String payKey, String channel, String sharePkg);

    /**
     * Same redirect as jumpToAppStoreByGameName minus the payKey argument.
     */
    public abstract void jumpToAppStore(String channel, String sharePkg);

    /**
     * 获取目标版本
     */
    public abstract int getTargetVersion();
}
