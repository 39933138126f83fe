/*
 * Ads plugin contract: looking up the advertising ID, and loading and playing ads described by
 * string maps.
 */
package com.zenrezo.sdkbox;

import java.util.HashMap;

public interface IADS extends IPlugin {
    public static final int PLUGIN_TYPE = 6;
    public String getAdvertisingID();

    public void loadAds(HashMap<String, String> info);

    public void playAds(HashMap<String, String> info);
}
