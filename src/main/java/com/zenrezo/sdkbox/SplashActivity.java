/*
 * Launch activity that tries to load the required native libraries once per process in a static
 * initializer and, if any load fails, shows a non-cancelable dialog whose only button quits the
 * app. On success it lets the window draw into the display cutout on Android P and later, finishes
 * itself when it is not the task root unless AvalonSDK reports a third-party launch activity, then
 * hides system bars and hands itself to the splash listener registered with AvalonSDK, or to an
 * AvalonSplashAdapter when none is registered.
 */
package com.zenrezo.sdkbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

public class SplashActivity extends Activity{
    /**
     * Set only by the static block and read in onCreate; being static, the outcome of the single
     * load attempt persists for every later instance in the process.
     */
    private static boolean isLoadNativeLibrariesFailed = false;

    static {
        // Libraries load in the listed order and the first failure skips the rest, since control
        // jumps straight to a catch.
        try {
            System.loadLibrary("cocos2dlua");
            System.loadLibrary("agora-fdkaac");
            System.loadLibrary("agora-mpg123");
            System.loadLibrary("agora-rtc-sdk");
            System.loadLibrary("agora-soundtouch");
        } catch (Exception e) {
            e.printStackTrace();
            isLoadNativeLibrariesFailed = true;
        } catch (Error e) {
            e.printStackTrace();
            isLoadNativeLibrariesFailed = true;
        }
    }
    private ISplashListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isLoadNativeLibrariesFailed) {
            showNotCompatibleDialog();
            // Returning here keeps init from running, since the listener would depend on libraries
            // that did not load.
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES; // 全屏显示刘海区
            getWindow().setAttributes(lp);
        }

        // A splash that is not the task root was started on top of an existing task, for example a
        // launcher tap while the game already runs, so it closes instead of starting a second
        // launch flow.
        if (!AvalonSDK.getInstance().isThirdLaunchActivity() && !isTaskRoot()) {
            finish();
            return;
        }
        init();
    }

    private void init() {
        hideVirtualButton();
        listener = AvalonSDK.getInstance().getSplashListener();
        if (listener == null) {
            // Falls back to the default adapter so listener.onCreate below always has a target.
            listener = new AvalonSplashAdapter();
        }
        listener.onCreate(this);
    }

    private void hideVirtualButton() {
        // 获取当前的 android 版本，如果大于等于 4.4
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                // 隐藏虚拟按键和状态栏，沉浸式全屏
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

                // 把设置好的状态设置给 window
                SplashActivity.this.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
            } catch (NullPointerException e) {
                // Logged rather than rethrown, so a missing window or decor view leaves bars
                // visible without aborting startup.
                Log.e("SplashActivity", "hideVirtualButton", e);
            }
        }
    }

    private void showNotCompatibleDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Error");
        builder.setMessage("Sorry, CaveOnline failed at loading a critical package!").setCancelable(false).setPositiveButton("QUIT", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // finishAndRemoveTask needs API 21 and finishAffinity API 16; below 16 neither
                // runs and only System.exit ends the app.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    SplashActivity.this.finishAndRemoveTask();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    SplashActivity.this.finishAffinity();
                }
                // Ends the whole process after finishing activities, so nothing else in the app
                // keeps running without its native libraries.
                System.exit(0);
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

}
