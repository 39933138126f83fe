/*
 * Activity lifecycle, result, back-press, new-intent and permission events. AvalonSDK forwards
 * each one unchanged to every registered callback once the host activity calls the matching
 * method.
 */
package com.zenrezo.sdkbox;

import android.content.Intent;

public interface IActivityCallback {
    public void onActivityResult(int requestCode, int resultCode, Intent data);
    public void onBackPressed();
    public void onCreate();
    public void onStart();
    public void onPause();
    public void onResume();
    public void onNewIntent(Intent newIntent);
    public void onStop();
    public void onDestroy();
    public void onRestart();
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
