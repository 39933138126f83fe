/*
 * Proxy hooks that AvalonSDK creates by class name from meta-data and calls for the Application
 * attach, create and configuration events.
 */
package com.zenrezo.sdkbox;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
    public void onProxyCreate(Application application);
    public void onProxyAttachBaseContext(Context context);
    public void onProxyConfigurationChanged(Configuration newConfig);
}
