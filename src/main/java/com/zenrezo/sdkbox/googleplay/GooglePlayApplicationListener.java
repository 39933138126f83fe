/*
 * Implements the application lifecycle hooks with empty bodies, so creation, attaching the base
 * context and configuration changes do no Google Play work here.
 */
package com.zenrezo.sdkbox.googleplay;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.zenrezo.sdkbox.IApplicationListener;

public class GooglePlayApplicationListener implements IApplicationListener {
    @Override
    public void onProxyCreate(Application application) {
    }


    @Override
    public void onProxyAttachBaseContext(Context context) {
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {

    }

}
