/*
 * Central singleton that the application, the activity and the plugins all call into. During
 * attachBaseContext it reads plugin parameters and manifest meta-data through PluginFactory,
 * creates the application and splash proxies by class name, and passes later Application events to
 * them. init(Activity) stores the activity and initialises each plugin singleton. After that,
 * result methods fan out to registered IAvalonSDKListener objects and activity events go to
 * IActivityCallback objects. A login or account switch starts a background verification when an
 * auth URL exists, and a successful reply is kept as the token.
 */
package com.zenrezo.sdkbox;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zenrezo.sdkbox.plugin.AvalonADS;
import com.zenrezo.sdkbox.plugin.AvalonAnalytics;
import com.zenrezo.sdkbox.plugin.AvalonExpansion;
import com.zenrezo.sdkbox.plugin.AvalonPay;
import com.zenrezo.sdkbox.plugin.AvalonPush;
import com.zenrezo.sdkbox.plugin.AvalonShare;
import com.zenrezo.sdkbox.plugin.AvalonUser;
import com.zenrezo.sdkbox.verify.AvalonVerify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class AvalonSDK {

    // 以 "." 开头的类名所补全的默认包名
    private static final String DEFAULT_PKG_NAME = "com.zenrezo.sdkbox";

    // 逻辑渠道号
    private static final String LOGIC_CHANNEL_PREFIX = "Avalonchannel_";

    // application 代理
    private static final String APP_PROXY_NAME = "Avalon_Application_Proxy_Name";

    // 游戏 application
    private static final String APP_GAME_NAME = "Avalon_Game_Application";

    // 开屏界面代理
    private static final String APP_SPLASH_PROXY_NAME = "Avalon_Splash_Proxy_Name";

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static AvalonSDK instance = null;
    /**
     * When set, runOnGLThread queues work on this view's render thread instead of the main thread.
     */
    protected GLSurfaceView sGLSurfaceView = null;

    // 插件信息
    private SDKParams developInfo;
    /**
     * Base meta-data from PluginFactory. Its proxy-name keys decide which listeners
     * onAppAttachBaseContext builds.
     */
    private Bundle metaData;

    /**
     * The activity passed to init, null until then. requirePermission does nothing while it is
     * null, and runOnMainThread uses it when already on the main thread.
     */
    private Activity context;

    /**
     * Cached logic channel. 0 means not resolved, so getLogicChannel repeats the lookup on every
     * call while the lookup keeps giving nothing.
     */
    private int channel;

    private String sdkUserID = null;
    /**
     * Set only by onAuthResult for a reply whose isSuc is true. It stays null until then, and a
     * later failed reply leaves the last good one in place.
     */
    private HashMap<String,String> tokenData = null;

    /**
     * Bound to the main looper when the object is built, so anything posted here runs on the main
     * thread whatever thread posts it.
     */
    private Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    private Application application;

    /**
     * These lists only grow. The set methods skip null and entries already present, and each
     * dispatch method walks the list in registration order.
     */
    private List<IAvalonSDKListener> listeners = new ArrayList<>();
    private List<IActivityCallback> activityCallbacks = new ArrayList<>(1);
    /**
     * Cleared and rebuilt on each onAppAttachBaseContext. The meta-data proxies are added first
     * and the game application listener last.
     */
    private List<IApplicationListener> applicationListeners = new ArrayList<>(2);

    // 开屏代理
    private ISplashListener splashListener;

    private AvalonSDK() {
    }

    public static AvalonSDK getInstance(){
        if (instance == null) {
            instance = new AvalonSDK();
        }
        return instance;
    }

    public SDKParams getSDKParams(){
        return developInfo;
    }

    public Bundle getMetaData(){
        return metaData;
    }

    public void setGLSurfaceView(GLSurfaceView sGLSurfaceView){
        this.sGLSurfaceView = sGLSurfaceView;
    }

    // 请求权限
    public void requirePermission(String permission, String rationale, int code) {
        // Without an activity from init there is nothing to request against, so the call is
        // dropped.
        if (context == null) {
            return;
        }
        // Requests only a missing permission. The system reports the outcome to the activity under
        // the given code.
        if (!EasyPermissions.hasPermissions(context, permission)) {
            EasyPermissions.requestPermissions(context, rationale, code, permission);
        }
    }

    public int getLogicChannel(){
        if(channel > 0){
            return channel;
        }
        // Reads the channel through SDKTools using the Avalonchannel_ prefix and caches it. For
        // example, "12" becomes 12, and later calls return 12 without a lookup. An empty result
        // gives 0, and a non-numeric one makes Integer.valueOf throw NumberFormatException.
        String channelStr = SDKTools.getLogicChannel(application,LOGIC_CHANNEL_PREFIX);
        if(!TextUtils.isEmpty(channelStr)){
            channel = Integer.valueOf(channelStr);
        }else{
            channel = 0;
        }
        return channel;
    }

    /**
     * The parameter getters here return a default (0, false or an empty string) when developInfo
     * is null or lacks the key, as it does before onAppAttachBaseContext has run.
     */
    public int getCurrChannel() {
        if (developInfo != null && developInfo.contains("AVALON_Channel")) {
            return developInfo.getInt("AVALON_Channel");
        }
        return 0;
    }

    public boolean isThirdLaunchActivity(){
        if (developInfo != null && developInfo.contains("THIRD_LAUNCH_ACTIVITY")) {
            return developInfo.getBoolean("THIRD_LAUNCH_ACTIVITY");
        }
        return false;
    }

    public String getCustomMainUrl(){
        if (developInfo != null && developInfo.contains("CUSTOM_MAIN_URL")) {
            return developInfo.getString("CUSTOM_MAIN_URL");
        }
        return "";
    }

    public String getAdvertisingID() {
        return AvalonADS.getInstance().getAdvertisingID();
    }

    public int getAppID(){
        if (developInfo != null && developInfo.contains("AVALON_APPID")) {
            return developInfo.getInt("AVALON_APPID");
        }
        return 0;
    }

    public String getAppKey(){
        if (developInfo != null && developInfo.contains("AVALON_APPKEY")) {
            return developInfo.getString("AVALON_APPKEY");
        }
        return "";
    }

    /**
     * Auth counts as on whenever the user plugin's URL is non-null, even an empty string.
     */
    public boolean isAuth() {
        return getAuthURL() != null;
    }

    // 获取验证服务地址
    public String getAuthURL() {
        return AvalonUser.getInstance().getAuthURL();
    }

    public String getSDKVersionCode() {
        if (developInfo != null && developInfo.contains("AVALON_SDK_VERSION_CODE")) {
            return developInfo.getString("AVALON_SDK_VERSION_CODE");
        }
        return "";
    }

    public void setSDKListener(IAvalonSDKListener listener) {
        // Duplicates are found with List.contains, so an object registered twice still gets each
        // callback once.
        if (listeners.contains(listener)) {
            return;
        }
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void setActivityCallback(IActivityCallback callback) {
        if (activityCallbacks.contains(callback)) {
            return;
        }
        if (callback != null) {
            activityCallbacks.add(callback);
        }
    }

    public Application getApplication(){
        return application;
    }

    public String getSDKUserID() {
        return sdkUserID;
    }

    public HashMap<String, String> getUToken() {
        return tokenData;
    }

    /**
     * Stores the application for getLogicChannel and getApplication, then forwards creation to the
     * proxies built earlier in onAppAttachBaseContext.
     */
    public void onAppCreate(Application application){
        this.application = application;
        for(IApplicationListener listener:applicationListeners){
            listener.onProxyCreate(application);
        }
    }

    public void onAppAttachBaseContext(final Application application, Context base){

        // Clearing first keeps listeners from piling up if attach runs again.
        applicationListeners.clear();

        // 加载插件配制配息
        PluginFactory.getInstance().loadPluginInfo(base);
        // 获取插件配置信息
        developInfo = PluginFactory.getInstance().getSDKParams(base);
        // 获取插件基本信息
        metaData = PluginFactory.getInstance().getMetaData(base);

        // 设置系统application listener
        if(metaData.containsKey(APP_PROXY_NAME)){
            // The value is a comma-separated class list. For example, ".A,,com.x.B" splits into
            // ".A", "" and "com.x.B". The empty entry is skipped, ".A" becomes
            // com.zenrezo.sdkbox.A, and any class that fails to load is left out.
            String[] listeners = metaData.getString(APP_PROXY_NAME).split(",");
            for(String listenerName:listeners){
                if(TextUtils.isEmpty(listenerName)) continue;
                Log.e("AvalonSDK","add a new application listener:"+listenerName);
                IApplicationListener listener = newApplicationInstance(application, listenerName);
                if(listener != null){
                    applicationListeners.add(listener);
                }
            }
        }

        // 设置游戏application listener
        if(metaData.containsKey(APP_GAME_NAME)){
            // The game listener is added after the proxies, so it receives each forwarded event
            // last.
            String listenerName = metaData.getString(APP_GAME_NAME);
            IApplicationListener listener = newApplicationInstance(application,listenerName);
            if(listener != null){
                Log.e("AvalonSDK","add a game application listener:"+listenerName);
                applicationListeners.add(listener);
            }
        }

        // 设置开屏listener
        if(metaData.containsKey(APP_SPLASH_PROXY_NAME)){
            String listenerName = metaData.getString(APP_SPLASH_PROXY_NAME);
            // A class that fails to load leaves splashListener null, which getSplashListener then
            // returns.
            splashListener = newSplashInstance(listenerName);
            if(splashListener != null){
                Log.e("AvalonSDK","add a splash listener:"+listenerName);
            }
        }

        // Attach is forwarded only once every listener is built, in list order.
        for(IApplicationListener listener:applicationListeners){
            listener.onProxyAttachBaseContext(base);
        }
    }

    public ISplashListener getSplashListener(){
        return splashListener;
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig){
        for(IApplicationListener listener:applicationListeners){
            listener.onProxyConfigurationChanged(newConfig);
        }
    }

    /**
     * The process counts as main when its name equals the package name, ignoring case. It also
     * counts as main when no name is found or the lookup throws. Only a known different name, such
     * as "pkg:push", gives false.
     */
    public boolean isAppMainProcess(Context context) {
        try {
            int pid = android.os.Process.myPid();
            String pkgName = context.getPackageName();
            String process = getProcessName(context, pid);
            if (TextUtils.isEmpty(process)) {
                return true;
            } else if (pkgName.equalsIgnoreCase(process)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }

        return false;
    }

    public String getProcessName(Context cxt, int pid) {
        // Scans the running processes for the pid and returns its name. It returns null when the
        // list is unavailable or has no match.
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    // 开屏 listener
    private ISplashListener newSplashInstance(String name) {
        if (name == null || SDKTools.isNullOrEmpty(name)) {
            return null;
        }
        String fullName = name;
        // A leading dot is resolved against com.zenrezo.sdkbox, e.g. ".AvalonSplashAdapter" becomes
        // "com.zenrezo.sdkbox.AvalonSplashAdapter". The class needs an accessible no-arg
        // constructor.
        if (name.startsWith(".")) {
            fullName = DEFAULT_PKG_NAME+name;
        }
        // Each of the three reflective failures is logged and gives null. A ClassCastException
        // from a class of another type is not caught and reaches the caller.
        try {
            return (ISplashListener) Class.forName(fullName).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    // 根据名称创建Application Listener
    private IApplicationListener newApplicationInstance(Application application, String name) {
        if (name == null || SDKTools.isNullOrEmpty(name)) {
            return null;
        }
        // Names resolve as in newSplashInstance: a leading dot gets the default package, and other
        // names are used as given.
        String fullName = name;
        if (name.startsWith(".")) {
            fullName = DEFAULT_PKG_NAME+name;
        }
        // A failure returns null, so onAppAttachBaseContext skips that entry.
        try {
            return (IApplicationListener) Class.forName(fullName).newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (InstantiationException e) {
            e.printStackTrace();
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void init(Activity context) {
        // Sets the activity first, then initialises the plugins in a fixed order: user, pay, push,
        // share, analytics, ads, expansion.
        this.context = context;
        AvalonUser.getInstance().init();
        AvalonPay.getInstance().init();
        AvalonPush.getInstance().init();
        AvalonShare.getInstance().init();
        AvalonAnalytics.getInstance().init();
        AvalonADS.getInstance().init();
        AvalonExpansion.getInstance().init();
    }

    public void runOnGLThread(Runnable runnable) {
        // With a GL view, work goes to its render thread. Without one it runs on the main thread,
        // directly when already there and posted otherwise.
        if (sGLSurfaceView != null) {
            sGLSurfaceView.queueEvent(runnable);
        } else {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                mainThreadHandler.post(runnable);
            } else {
                runnable.run();
            }
        }
    }

    public void runOnMainThread(Runnable runnable) {
        // On the main thread the runnable goes through the activity's runOnUiThread, which runs it
        // at once, so init must have set context. Other threads post it to the main looper.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            context.runOnUiThread(runnable);
        } else {
            if (mainThreadHandler != null) {
                mainThreadHandler.post(runnable);
            }
        }
    }

    public Activity getContext() {
        return context;
    }

    /**
     * The dispatch methods below call listeners synchronously, on the caller's thread, in
     * registration order.
     */
    public void onResult(int code, String message) {
        for (IAvalonSDKListener listener : listeners) {
            listener.onResult(code, message);
        }
    }

    // 然后回调给逻辑
    public void onInitResult(String info) {
        for (IAvalonSDKListener listener : listeners) {
            listener.onInitResult(info);
        }
    }

    public void onLoginResult(String userInfo) {
        // Listeners see the raw login info first. When auth is on, the same string then goes to
        // AuthTask, whose reply comes back later through onAuthResult.
        for (IAvalonSDKListener listener : listeners) {
            listener.onLoginResult(userInfo);
        }
        if (isAuth()) {
            AuthTask auth = new AuthTask();
            auth.execute(userInfo);
        }
    }

    /**
     * Unlike the overload that takes user info, this one never starts a verification.
     */
    public void onSwitchAccount() {
        for (IAvalonSDKListener listener : listeners) {
            listener.onSwitchAccount();
        }
    }

    public void onSwitchAccount(String userInfo) {
        for (IAvalonSDKListener listener : listeners) {
            listener.onSwitchAccount(userInfo);
        }
        if (isAuth()) {
            AuthTask auth = new AuthTask();
            auth.execute(userInfo);
        }
    }

    public void onLogout() {
        for (IAvalonSDKListener listener : listeners) {
            listener.onLogout();
        }
    }

    private void onAuthResult(HashMap<String, String> codeInfo) {
        // Every reply reaches listeners. Only one whose isSuc equals "true" in any letter case,
        // such as "TRUE", replaces tokenData.
        if (codeInfo.containsKey("isSuc")) {
            if (codeInfo.get("isSuc").compareToIgnoreCase("true") == 0) {
                tokenData = codeInfo;
            }
        }
        for (IAvalonSDKListener listener : listeners) {
            listener.onAuthResult(codeInfo);
        }
    }

    public void onPayResult(String payInfo) {
        for (IAvalonSDKListener listener : listeners) {
            listener.onPayResult(payInfo);
        }
    }

    /**
     * Activity events reach the callbacks only when the host activity calls the matching method
     * here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    public void onBackPressed() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onBackPressed();
            }
        }
    }

    public void onCreate() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onCreate();
            }
        }
    }

    public void onStart() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onStart();
            }
        }
    }

    public void onPause() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onPause();
            }
        }
    }

    public void onResume() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onResume();
            }
        }
    }

    public void onNewIntent(Intent newIntent) {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(newIntent);
            }
        }
    }

    public void onStop() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onStop();
            }
        }
    }

    public void onDestroy() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onDestroy();
            }
        }
    }

    public void onRestart() {
        if(activityCallbacks!=null){
            for(IActivityCallback callback:activityCallbacks){
                callback.onRestart();
            }
        }
    }

    /**
     * Lets plugins see permission answers, including those for requests made through
     * requirePermission.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (IActivityCallback callback : activityCallbacks) {
            callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Runs AvalonVerify.auth on a background thread and returns the map on the main thread, where
     * onAuthResult stores the token and notifies listeners. Only the first argument is used.
     */
    class AuthTask extends AsyncTask<String, Void, HashMap<String, String>> {

        @Override
        protected HashMap<String, String> doInBackground(String... values) {
            return AvalonVerify.auth(values[0]);
        }

        @Override
        protected void onPostExecute(HashMap<String, String> result) {
            onAuthResult(result);
        }
    }
}
