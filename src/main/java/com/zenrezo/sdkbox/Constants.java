/*
 * Numeric plugin type codes, one for each kind of plugin, plus one activity request code. The
 * plugin interfaces repeat the type values as PLUGIN_TYPE; for example, IADS uses 6.
 */
package com.zenrezo.sdkbox;

public class Constants {
    public static final int PLUGIN_TYPE_USER = 1;
    public static final int PLUGIN_TYPE_PAY = 2;
    public static final int PLUGIN_TYPE_PUSH = 3;
    public static final int PLUGIN_TYPE_SHARE = 4;
    public static final int PLUGIN_TYPE_ANALYTICS = 5;
    public static final int PLUGIN_TYPE_ADS = 6;
    public static final int PLUGIN_TYPE_EXPANSION = 7;
    public static final int PLUGIN_TYPE_GOOGLE_TRANSLATION = 8;

    public static final int REQUEST_CODE_TWITTER = 1000001;
}
