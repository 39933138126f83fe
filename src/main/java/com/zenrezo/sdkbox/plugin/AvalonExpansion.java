package com.zenrezo.sdkbox.plugin;

import com.zenrezo.sdkbox.IExpansion;
import com.zenrezo.sdkbox.PluginFactory;

import java.util.HashMap;

/**
 * The wrapper of expansion plugin.
 */
public class AvalonExpansion {
    /**
     * One shared wrapper, created on the first getInstance call. Request results are kDone 0,
     * kError 1 and kProgress 2.
     */
    private static AvalonExpansion instance;

    /**
     * The interface of expansion plugin.
     */
    private IExpansion expansionPlugin; 

    /**
     * reqest successful
     */
    public static final int kDone       = 0;

    /**
     * reqest failed
     */
    public static final int kError      = 1;

    /**
     * request progress
     */
    public static final int kProgress   = 2;

    /**
     * Set initial information to plugin by call directly.
     *
     * @param info The info will send to plugin.
     */
    public void initPlugin(HashMap<String, String> info) {
        // init must run before this, otherwise the info is discarded.
        if (expansionPlugin == null) {
            return;
        }
        expansionPlugin.initPlugin(info);
    }

    private AvalonExpansion() {

    }

    /**
     * The instance function.
     * @return This instance.
     */
    public static AvalonExpansion getInstance() {
        if (instance == null) {
            instance = new AvalonExpansion();
        }

        return instance;
    }

    /**
     * Init the plugin.
     */
    public void init() {
        // The result is cast to IExpansion, and a null result turns every call below into a no-op.
        expansionPlugin = (IExpansion)PluginFactory.getInstance().initPlugin(IExpansion.PLUGIN_TYPE);
    }

    public void downloadExpansion() {
        if (expansionPlugin == null) {
            return;
        }
        expansionPlugin.downloadExpansion();
    }

    public void enableDownloadOverCellular() {
        if (expansionPlugin == null) {
            return;
        }
        expansionPlugin.enableDownloadOverCellular();
    }

    public boolean checkLocalExpansionExists() {
        if (expansionPlugin == null) {
            // With no plugin this reports true, the opposite default from isSupportMethod, which
            // reports false.
            return true;
        }
        return expansionPlugin.checkLocalExpansionExists();
    }

    public void setCallback(IExpansion.ExpansionCallback callback) {
        if (expansionPlugin == null) {
            return;
        }
        expansionPlugin.setCallback(callback);
    }

    /**
     * The lifecycle forwards do nothing until init has run. init has to precede the first onCreate
     * for the plugin to see it.
     */
    public void onCreate() {
        if (expansionPlugin == null) {
            return;
        }
        expansionPlugin.onCreate();
    }

    public void onPause() {
        if (expansionPlugin == null) {
            return;
        }
        expansionPlugin.onPause();
    }

    public void onResume() {
        if (expansionPlugin == null) {
            return;
        }
        expansionPlugin.onResume();
    }

    public void onStart() {
        if (expansionPlugin == null) {
            return;
        }
        expansionPlugin.onStart();
    }

    public void onStop() {
        if (expansionPlugin == null) {
            return;
        }
        expansionPlugin.onStop();
    }

    /**
     * check whether support the method or not by the key.
     * @param key The method who would check for support or not.
     * @return whether the key is supported.
     */
    public boolean isSupportMethod(String key) {
        if (expansionPlugin != null){
            return expansionPlugin.isSupportMethod(key);
        }
        return false;
    }
}
