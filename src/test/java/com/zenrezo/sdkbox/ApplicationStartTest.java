/*
 * Checks that listener classes named in the application meta-data are created and called step by
 * step in their listed order, with the game listener last. It also checks that the splash listener
 * is called when SplashActivity is built. The test writes the meta-data straight into
 * Robolectric's package info, drives an AvalonApplication by hand and compares one shared call
 * log.
 */
package com.zenrezo.sdkbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * App start: AvalonApplication hands attach, create and configuration change to AvalonSDK, which
 * creates the application listeners and the splash listener named in the meta-data and calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    /**
     * Static, so every listener instance appends to one log; the log is not cleared between tests
     * of this class.
     */
    static final List<String> calls = new ArrayList<>();

    /**
     * Implements both listener interfaces so one class can act as an application listener and a
     * splash listener. The runtime class name prefixes each entry, so Second and Game log under
     * their own names even though they inherit everything.
     */
    public static class First implements IApplicationListener, ISplashListener {
        private void record(String what) {
            calls.add(getClass().getSimpleName() + " " + what);
        }

        public void onProxyAttachBaseContext(Context context) {
            record("attach");
        }

        public void onProxyCreate(Application application) {
            record("create");
        }

        public void onProxyConfigurationChanged(Configuration newConfig) {
            record("config");
        }

        public void onCreate(Activity activity) {
            record("splash");
        }
    }

    public static class Second extends First {
    }

    public static class Game extends First {
    }

    @Test
    public void listenersNamedInMetaDataAreCreatedAndCalledInOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The meta-data that PackageManager hands out as the ApplicationInfo's.
        Bundle metaData = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        // Class.forName needs nested classes as Outer$Inner, so the full names are built from this
        // prefix.
        String prefix = ApplicationStartTest.class.getName() + "$";
        // An empty entry and a class that does not exist are skipped; the game listener comes last.
        metaData.putString("Avalon_Application_Proxy_Name",
                prefix + "First,,no.such.Listener," + prefix + "Second");
        metaData.putString("Avalon_Game_Application", prefix + "Game");
        // Given with a leading dot and no package; the final assertion expects it to resolve to
        // this test's Game class.
        metaData.putString("Avalon_Splash_Proxy_Name", ".ApplicationStartTest$Game");

        // Driven directly rather than through the framework, so attach, create and configuration
        // change each happen exactly once, in this order.
        AvalonApplication application = new AvalonApplication();
        application.attachBaseContext(app.getBaseContext());
        application.onCreate();
        application.onConfigurationChanged(app.getResources().getConfiguration());
        List<String> expected = new ArrayList<>();
        // Step-major order gives nine entries: all three listeners for attach, then for create,
        // then for config. The empty name and the missing class add nothing.
        for (String step : Arrays.asList("attach", "create", "config")) {
            for (String listener : Arrays.asList("First", "Second", "Game")) {
                expected.add(listener + " " + step);
            }
        }
        assertEquals(expected, calls);

        // SplashActivity needs its native libraries loaded into the sandbox before it can be
        // built.
        TestSupport.loadNatives();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Only the last entry is checked, because the splash call comes after the nine application
        // entries.
        assertEquals("Game splash", calls.get(calls.size() - 1));
    }
}
