/*
 * Forwards the Application lifecycle into the AvalonSDK singleton. Attaching lets the SDK load
 * plugin settings and build its proxy listeners, onCreate hands over the application, and
 * configuration changes are passed on.
 */
package com.zenrezo.sdkbox;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import androidx.multidex.MultiDex;

public class AvalonApplication extends Application{
    @Override
    public void onCreate() {
        super.onCreate();
        AvalonSDK.getInstance().onAppCreate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        Log.d("AvalonApplication", "attachBaseContext: ");
        super.attachBaseContext(base);
        // MultiDex is installed before the SDK call because the SDK then loads listener classes by
        // name.
        MultiDex.install(this);
        AvalonSDK.getInstance().onAppAttachBaseContext(this, base);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("AvalonApplication", "onConfigurationChanged: ");
        super.onConfigurationChanged(newConfig);
        AvalonSDK.getInstance().onAppConfigurationChanged(this, newConfig);
    }
}
