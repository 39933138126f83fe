/*
 * Relays this activity's lifecycle, new intents, activity results, back presses and permission
 * answers to the AvalonSDK singleton. The create, start, resume, pause and stop steps also go to
 * AvalonExpansion. Each override calls super first, then AvalonSDK, then the expansion plug-in.
 * onCreate hands the activity to AvalonSDK.init before any lifecycle step is forwarded.
 */
package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zenrezo.sdkbox.AvalonSDK;
import com.zenrezo.sdkbox.plugin.AvalonExpansion;

/**
 * The game activity that the splash starts. It creates the plug-ins and forwards its lifecycle to
 * AvalonSDK and the expansion plug-in; the game itself runs in native code.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init receives this activity before AvalonSDK.onCreate runs, so the SDK already holds it
        // when the later forwards arrive.
        AvalonSDK.getInstance().init(this);
        AvalonSDK.getInstance().onCreate();
        // The expansion plug-in hears only create, start, resume, pause and stop; restart,
        // destroy, intents, results, back presses and permissions go to AvalonSDK alone.
        AvalonExpansion.getInstance().onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        AvalonSDK.getInstance().onStart();
        AvalonExpansion.getInstance().onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        AvalonSDK.getInstance().onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AvalonSDK.getInstance().onResume();
        AvalonExpansion.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AvalonSDK.getInstance().onPause();
        AvalonExpansion.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AvalonSDK.getInstance().onStop();
        AvalonExpansion.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AvalonSDK.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AvalonSDK.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes are forwarded unchanged; GameActivityTest expects request 42 with RESULT_OK to
        // reach the SDK callback as given.
        AvalonSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super runs first, and by default it finishes the activity, so the SDK hears of the back
        // press after that.
        super.onBackPressed();
        AvalonSDK.getInstance().onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AvalonSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
