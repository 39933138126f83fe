package com.zenrezo.sdkbox.plugin;

import android.util.Log;

import com.zenrezo.sdkbox.IShare;
import com.zenrezo.sdkbox.PluginFactory;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The wrapper of share plugin.
 */
public class AvalonShare {
    /**
     * One shared wrapper, created on the first getInstance call. Result codes (0 to 4) and SHARE_
     * types (0 to 3) reuse the same numbers, so a value must be read as one or the other from
     * context.
     */
    private static AvalonShare instance;

    /**
     * Share success.
     */
    public static final int kShareSuccess = 0;

    /**
     * Share failed.
     */
    public static final int kShareFail = 1;

    /**
     * Share failed, the native app not installed by user.
     */
    public static final int kShareNeedThridAppInstalled = 2;

    /**
     * Share failed, the user not login in native app.
     */
    public static final int kShareNeedThridLogin = 3;

    /**
     * Share cancel by user.
     */
    public static final int kShareCancel = 4;

    /**
     * Share plain text.
     */
    public static final int SHARE_TEXT = 0;

    /**
     * Share link.
     */
    public static final int SHARE_LINK = 1;

    /**
     * Share image.
     */
    public static final int SHARE_IMAGE = 2;

    /**
     * Share app.
     */
    public static final int SHARE_APP = 3;

    /**
     * Share plugin.
     */
    private IShare sharePlugin; 

    private AvalonShare() {

    }

    public static AvalonShare getInstance() {
        if (instance == null) {
            instance = new AvalonShare();
        }

        return instance;
    }

    /**
     * Init the plugin.
     */
    public void init() {
        // The factory result is cast to IShare. A null result leaves share and isSupportMethod
        // logging an error and doing nothing.
        sharePlugin = (IShare)PluginFactory.getInstance().initPlugin(IShare.PLUGIN_TYPE);
        
    }

   /**
     * Set informations to plugin to invoke directly while needed.
     *
     * @param info Parameters for plugin used.
     */
    public void initPlugin(HashMap<String, String> info) {
        if (sharePlugin == null) {
            return;
        }
        sharePlugin.initPlugin(info);
    }

    /**
     * check whether support the method or not by the key.
     * @param  key  The method who would check for support or not.
     * @return whether the key is supported.
     */
    public boolean isSupportMethod(String key) {
        if (isPluginInited()) {
            return sharePlugin.isSupportMethod(key);
        }
        return false;
    }

    /**
     * The 'share' use to share informations of 'info', such as text, picture, link etc.
     * @param info the share information.
     */
    public void share(HashMap<String, String> info) {
        if (isPluginInited()) {
            sharePlugin.share(info);
        }
    }

    public ArrayList<Integer> getSupportSdks() {
        // Checks the field directly, so unlike share it returns an empty list without logging.
        if (sharePlugin == null) {
            return new ArrayList<Integer>();
        }
        return sharePlugin.getSupportSdks();
    }

    private boolean isPluginInited() {
        if (sharePlugin == null) {
            Log.e("AvalonSDK", "The share plugin is not inited or inited failed.");
            return false;
        }

        return true;
    }
}
