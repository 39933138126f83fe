/*
 * Starts AppActivity under Robolectric with the plug-in list that PluginFactory loaded, then
 * checks each facade for answers that only a created plug-in would give. A second test edits that
 * list through reflection: it drops one type and points another at a class that does not exist. It
 * then checks that those facades fall back while the rest still load. The list is reloaded in
 * finally because the factory singleton outlives each test.
 */
package com.zenrezo.sdkbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenrezo.sdkbox.plugin.AvalonADS;
import com.zenrezo.sdkbox.plugin.AvalonAnalytics;
import com.zenrezo.sdkbox.plugin.AvalonExpansion;
import com.zenrezo.sdkbox.plugin.AvalonPay;
import com.zenrezo.sdkbox.plugin.AvalonPush;
import com.zenrezo.sdkbox.plugin.AvalonShare;
import com.zenrezo.sdkbox.plugin.AvalonUser;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Game activity: AppActivity has AvalonSDK create the listed plug-ins behind the facades and
 * forwards its lifecycle and activity results; a type not listed, or a listed class that cannot be
 * created, leaves its facade on the default.
 */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Before
    public void loadNatives() {
        // The native libraries are loaded once per sandbox before any activity is built.
        TestSupport.loadNatives();
    }

    @Test
    public void appActivityCreatesPluginsAndForwardsLifecycle() {
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // Drains the main looper so that work the plug-ins posted there has finished before the
        // facades are checked.
        TestSupport.idle();
        // Each facade answers its GooglePlay plug-in's value, not its own default.
        assertEquals(3, AvalonUser.getInstance().getChannel());
        // The facades pass on a null list from their plug-ins; AvalonPush returns an empty list
        // only when it has no plug-in, so null shows that one was created.
        assertNull(AvalonPay.getInstance().getSupportSdks());
        assertNull(AvalonPush.getInstance().getSupportSdks());
        assertEquals(Arrays.asList(1, 2, 3, 6), AvalonShare.getInstance().getSupportSdks());
        assertTrue(AvalonAnalytics.getInstance().isSupport("login"));
        assertNotEquals("unknown", AvalonADS.getInstance().getAdvertisingID());
        assertFalse("no OBB file here", AvalonExpansion.getInstance().checkLocalExpansionExists());

        List<String> calls = new ArrayList<>();
        // Registered after setup, so only the pause and the result below are recorded, not the
        // start-up calls.
        AvalonSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onPause() {
                calls.add("pause");
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                calls.add("result " + requestCode + " " + resultCode);
            }
        });
        game.pause();
        Intent request = new Intent(Intent.ACTION_PICK);
        // The shadow records this request, which lets receiveResult deliver RESULT_OK for request
        // code 42 back through onActivityResult.
        game.get().startActivityForResult(request, 42);
        shadowOf(game.get()).receiveResult(request, Activity.RESULT_OK, new Intent());
        assertEquals(Arrays.asList("pause", "result 42 " + Activity.RESULT_OK), calls);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void unlistedOrUnloadablePluginLeavesFacadeDefault() throws Exception {
        // Reflection into the factory's private map from plug-in type number to class name.
        Field field = PluginFactory.class.getDeclaredField("supportedPlugins");
        field.setAccessible(true);
        Map<Integer, String> plugins = (Map<Integer, String>) field.get(PluginFactory.getInstance());
        // Removing type 6 and pointing type 1 at a class that does not exist; the assertions below
        // expect the ads facade and the user facade to fall back to their defaults.
        plugins.remove(6);
        plugins.put(1, "com.zenrezo.sdkbox.googleplay.NoSuchUser");
        try {
            Robolectric.buildActivity(AppActivity.class).setup();
            TestSupport.idle();
            assertEquals("unknown", AvalonADS.getInstance().getAdvertisingID());
            assertEquals(0, AvalonUser.getInstance().getChannel());
            // Share still loads, so one bad entry does not stop the other plug-ins from being
            // created.
            assertEquals(Arrays.asList(1, 2, 3, 6), AvalonShare.getInstance().getSupportSdks());
        } finally {
            // Reloads the shipped list into the same singleton so that later tests see the
            // original map.
            PluginFactory.getInstance().loadPluginInfo(RuntimeEnvironment.getApplication());
        }
    }
}
