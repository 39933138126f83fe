package com.zenrezo.sdkbox;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.zenrezo.sdkbox.plugin.AvalonUser;

import org.cocos2dx.lua.AppActivity;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: launches the app from its launcher as Android would (Application, SplashActivity, the
 * fade, AppActivity with its plug-ins) and prints the log to the terminal.
 *   mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @BeforeClass
    public static void printLog() {
        ShadowLog.stream = System.out;
    }

    @Test
    public void start() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent game = shadowOf(splash).getNextStartedActivity();
        assertNotNull("the splash starts the game", game);
        Robolectric.buildActivity(AppActivity.class, game).setup();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("AppActivity started; user plug-in channel " + AvalonUser.getInstance().getChannel());
    }
}
