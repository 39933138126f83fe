/*
 * Gives every IActivityCallback event an empty body. GooglePlayWrapper subclasses it anonymously
 * and overrides only onActivityResult, which it uses to route Facebook, Google sign-in and Twitter
 * results.
 */
package com.zenrezo.sdkbox;

import android.content.Intent;

/**
 * IActivityCallback with empty bodies, so a plug-in overrides only the events it needs.
 */
public class ActivityCallbackAdapter implements IActivityCallback {
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onNewIntent(Intent newIntent) {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onRestart() {
    }

    /**
     * Permission answers are dropped here unless a subclass overrides this method.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
