package com.zenrezo.sdkbox.plugin;

import android.util.Log;

import com.zenrezo.sdkbox.IADS;
import com.zenrezo.sdkbox.PluginFactory;

import java.util.HashMap;

/**
 * The wrapper of ads plugin.
 */
public class AvalonADS {
    /**
     * One shared wrapper, created on the first getInstance call. Load results use 0 to 3 and play
     * states use 10 to 14, so the two sets never share a value.
     */
    private static AvalonADS instance;

    /// the interface of ads plugin.
    private IADS adsPlugin;

    /**
     * The action of load ads successful.
     */
    public static final int kLoadSuccess = 0;

    /**
     * The action of ads cached.
     */
    public static final int kCacheSuccess   = 1;

    /**
     * The action of load ads failed.
     */
    public static final int kLoadFail       = 2;

    /**
     * The action of load ads cancel.
     */
    public static final int kLoadCancle = 3;

    /**
     * The state of ads playing start.
     */
    public static final int kPlayStart = 10;

    /**
     * The state of ads playing finish.
     */
    public static final int kPlayFinishEnd = 11;

    /**
     * The state of ads playing interrupt.
     */
    public static final int kPlayInterruptEnd = 12;

    /**
     * The state of ads playing error.
     */
    public static final int kPlayFail = 13;

    /**
     * The state of ads playing non-ready.
     */
    public static final int kPlayNoReady = 14;

    private AvalonADS() {
    }

    /**
     * Init the plugin.
     */
    public void init() {
        // The factory result is cast to IADS, so an object of another type throws
        // ClassCastException here. A null result turns every later call into a no-op, and calling
        // init again replaces the plugin.
        adsPlugin = (IADS)PluginFactory.getInstance().initPlugin(IADS.PLUGIN_TYPE);
    }

    /**
     * Set informations to plugin to invoke directly while needed.
     * 
     * @param map Parameters for plugin used.
     */
    public void initPlugin(HashMap<String, String> map) {
        // Unlike the calls below, this returns without logging when init has not set a plugin.
        if (adsPlugin == null) {
            return;
        }

        adsPlugin.initPlugin(map);
    }

    /**
     * The instance create function.
     *
     *@return This instance.
     */
    public static AvalonADS getInstance() {
        if (instance == null) {
            instance = new AvalonADS();
        }

        return instance;
    }

    /**
     * check whether support the method or not by the key.
     * @param key The method who would check for support or not.
     * @return whether the key is supported.
     */
    public boolean isSupportMethod(String key) {
        if (isPluginInited()) {
            return adsPlugin.isSupportMethod(key);
        }
        return false;
    }

    /**
     * Load ads from the information contents of HashMap.
     * @param map The information contents of HashMap.
     */
    public void loadAds(HashMap<String, String> map) {
        if (isPluginInited()) {
            adsPlugin.loadAds(map);
        }
    }

    /**
     * Play ads from the information contents of HashMap.
     * @param map The information contents of HashMap.
     */
    public void playAds(HashMap<String, String> map) {
        if (isPluginInited()) {
            adsPlugin.playAds(map);
        }
    }

    private boolean isPluginInited() {
        if (adsPlugin == null) {
            Log.e("AvalonSDK", "The ads plugin is not inited or inited failed.");
            return false;
        }

        return true;
    }

    public String getAdvertisingID(){
        if(isPluginInited()){
            return adsPlugin.getAdvertisingID();
        }
        // Returned whenever there is no plugin, so callers get a non-null value before init.
        return "unknown";
    }
}
