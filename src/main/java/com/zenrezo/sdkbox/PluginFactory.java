/*
 * Singleton that maps integer plug-in types to class names read from an asset and builds each
 * plug-in by reflection. It also hands out developer settings and manifest meta-data.
 * loadPluginInfo has to run before initPlugin, because initPlugin only looks in the map that
 * loadPluginInfo fills. Each plug-in receives AvalonSDK's current context as its constructor
 * argument.
 */
package com.zenrezo.sdkbox;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Properties;

/**
 * Reads the plug-in list and the developer settings from the assets, and creates each plug-in by
 * its type through the listed class's (Activity) constructor.
 */
public class PluginFactory {

    private static final String TAG = "PluginFactory";

    // 插件列表：类型 = 类名
    private static final String PLUGIN_CONFIG = "avalon_plugins.properties";

    // 开发者配置
    private static final String DEVELOPER_CONFIG = "avalon_developer.properties";

    /**
     * Created lazily by getInstance, with no synchronization.
     */
    private static PluginFactory instance;

    /**
     * Plug-in type number to class name, refilled by each loadPluginInfo call.
     */
    private HashMap<Integer, String> supportedPlugins = new HashMap<>();

    private PluginFactory() {
    }

    public static PluginFactory getInstance() {
        if (instance == null) {
            instance = new PluginFactory();
        }
        return instance;
    }

    public void loadPluginInfo(Context context) {
        Properties plugins = loadProperties(context, PLUGIN_CONFIG);
        // Clearing first makes a reload replace the old entries rather than merge with them.
        supportedPlugins.clear();
        for (String type : plugins.stringPropertyNames()) {
            // Keys and values are trimmed, so " 3 = x " maps 3 to "x". A key that is not an
            // integer makes parseInt throw out of this method.
            supportedPlugins.put(Integer.parseInt(type.trim()), plugins.getProperty(type).trim());
        }
    }

    public SDKParams getSDKParams(Context context) {
        // A missing or unreadable asset gives empty settings, because loadProperties logs the
        // error and returns an empty Properties.
        return new SDKParams(loadProperties(context, DEVELOPER_CONFIG));
    }

    /**
     * The application's meta-data, or an empty Bundle when there is none.
     */
    public Bundle getMetaData(Context context) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                return appInfo.metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            SDKTools.logE(TAG, "getMetaData", e);
        }
        // The empty Bundle covers both a missing package and an application without meta-data, so
        // callers never get null.
        return new Bundle();
    }

    /**
     * Null when the type is not listed or its class cannot be created.
     */
    public Object initPlugin(int type) {
        String className = supportedPlugins.get(type);
        if (className == null) {
            SDKTools.logI(TAG, "no plugin of type " + type);
            return null;
        }
        SDKTools.logI(TAG, "initPlugin " + type + ": " + className);
        try {
            // The class needs a public constructor that takes exactly an Activity. A missing
            // class, a missing constructor, or a context that is not an Activity is caught below
            // and gives null.
            return Class.forName(className).getConstructor(Activity.class)
                    .newInstance(AvalonSDK.getInstance().getContext());
        } catch (Exception e) {
            SDKTools.logE(TAG, "initPlugin " + className, e);
            return null;
        }
    }

    private Properties loadProperties(Context context, String fileName) {
        Properties properties = new Properties();
        // try-with-resources closes the asset stream whether loading succeeds or fails.
        try (InputStream in = context.getAssets().open(fileName)) {
            // The file is decoded as UTF-8 instead of Properties' default ISO-8859-1, so non-Latin
            // text in values survives.
            properties.load(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            SDKTools.logE(TAG, "loadProperties " + fileName, e);
        }
        return properties;
    }
}
