/*
 * Share plugin contract: one share call taking string key-value parameters, beyond IPlugin.
 */
package com.zenrezo.sdkbox;

import java.util.HashMap;

public interface IShare extends IPlugin {
    public static final int PLUGIN_TYPE = 4;

    public abstract void share(HashMap<String, String> para);
}
