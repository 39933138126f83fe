package com.zenrezo.sdkbox;

import java.util.Properties;

/**
 * Developer settings, read by PluginFactory from the settings asset. A missing key gives null from
 * getString, and getInt throws on it, so callers check contains first.
 */
public class SDKParams {

    private Properties configs;

    public SDKParams(Properties configs) {
        this.configs = configs;
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    public String getString(String key) {
        return configs.getProperty(key);
    }

    public int getInt(String key) {
        return Integer.parseInt(getString(key).trim());
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key).trim());
    }
}
