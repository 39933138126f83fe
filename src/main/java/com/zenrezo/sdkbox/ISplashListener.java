/*
 * Hook that SplashActivity calls with itself once its startup checks pass.
 */
package com.zenrezo.sdkbox;

import android.app.Activity;

public interface ISplashListener {
    public void onCreate(Activity activity);
}
