/*
 * Forwards push requests (start and stop, tags, alias, scheduled notifications, in-app messages)
 * to a single IPush plug-in that PluginFactory creates in init. init must run before anything
 * else. Until it has set pushPlugin, or if the factory returned null, each forwarding method logs
 * an error and does nothing, and isSupportMethod returns false.
 */
package com.zenrezo.sdkbox.plugin;

import android.util.Log;

import com.zenrezo.sdkbox.IPush;
import com.zenrezo.sdkbox.PluginFactory;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The wrapper of push plugin.
 */
public class AvalonPush {

    /**
     * Created on the first getInstance call and shared by every caller after that.
     */
    private static AvalonPush instance;

    /**
     * Null until init gets a plug-in from the factory; every forwarding method checks it through
     * isPluginInited.
     */
    private IPush pushPlugin;

    private AvalonPush() {
    }

    public static AvalonPush getInstance() {
        if (instance == null) {
            instance = new AvalonPush();
        }

        return instance;
    }

    /**
     * Init the plugin.
     */
    public void init() {
        // A null result from the factory leaves the wrapper inactive. An object that is not an
        // IPush throws ClassCastException here.
        pushPlugin = (IPush)PluginFactory.getInstance().initPlugin(IPush.PLUGIN_TYPE);
    }

    public void initPlugin(HashMap<String, String> info) {
        if (isPluginInited()) {
            pushPlugin.initPlugin(info);
        }
    }

    public boolean isSupportMethod(String key) {
        if (isPluginInited()) {
            return pushPlugin.isSupportMethod(key);
        }
        return false;
    }

    /**
     * Checks the field directly, so no error is logged, and answers a new empty list when there is
     * no plug-in. Otherwise it passes on whatever the plug-in returns, which can be null.
     */
    public ArrayList<Integer> getSupportSdks() {
        if (pushPlugin == null) {
            return new ArrayList<Integer>();
        }
        return pushPlugin.getSupportSdks();
    }

    public void startPush() {
        if (isPluginInited()) {
            pushPlugin.startPush();
        }
    }

    public void stopPush() {
        if (isPluginInited()) {
            pushPlugin.stopPush();
        }
    }

    public void addTags(String... tags) {
        if (isPluginInited()) {
            pushPlugin.addTags(tags);
        }
    }

    public void removeTags(String... tags) {
        if (isPluginInited()) {
            pushPlugin.removeTags(tags);
        }
    }

    public void addAlias(String alias) {
        if (isPluginInited()) {
            pushPlugin.addAlias(alias);
        }
    }

    public void removeAlias(String alias) {
        if (isPluginInited()) {
            pushPlugin.removeAlias(alias);
        }
    }

    public void scheduleNotification(HashMap<String, String> info) {
        if (isPluginInited()) {
            pushPlugin.scheduleNotification(info);
        }
    }

    public void unscheduleAllNotifications() {
        if (isPluginInited()) {
            pushPlugin.unscheduleAllNotifications();
        }
    }

    public void showInAppPushMessage(String text) {
        if (isPluginInited()) {
            pushPlugin.showInAppPushMessage(text);
        }
    }

    /**
     * Shared guard that logs under the AvalonSDK tag on each call that arrives before init or
     * after a failed init.
     */
    private boolean isPluginInited() {
        if (pushPlugin == null) {
            Log.e("AvalonSDK", "The push plugin is not inited or inited failed.");
            return false;
        }

        return true;
    }
}
