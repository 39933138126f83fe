/*
 * Launches SplashActivity with the launcher intent and checks its layout and window flags. It also
 * checks that, once the looper runs, the activity starts AppActivity and finishes. A second test
 * covers two cases that start nothing. When the activity is not its task's root, it finishes
 * without a dialog. When the native-load failure flag is forced through reflection, it shows a
 * QUIT dialog and stays open. The flag is reset in finally because it is static.
 */
package com.zenrezo.sdkbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/**
 * Splash: SplashActivity from the launcher shows avalon_splash, fades its image in and then starts
 * the game activity; without the native libraries or when not its task's root it starts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Before
    public void loadNatives() {
        TestSupport.loadNatives();
    }

    /**
     * The launch intent comes from the package manager, as a tap on the home screen would give it.
     * The controller is returned before creation so a caller can change shadow state first.
     */
    private static ActivityController<SplashActivity> launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher);
    }

    @Test
    public void splashFadesInThenStartsTheGame() {
        SplashActivity splash = launch().setup().get();
        // The view id is looked up by name at run time because the test does not refer to the
        // app's generated resource ids.
        int img = splash.getResources().getIdentifier("avalon_splash_img", "id", splash.getPackageName());
        assertTrue(splash.findViewById(img) instanceof ImageView);
        // The window must extend into display cutouts on the short edges and keep the system bars
        // hidden in sticky immersive mode.
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                splash.getWindow().getAttributes().layoutInDisplayCutoutMode);
        assertTrue((splash.getWindow().getDecorView().getSystemUiVisibility()
                & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY) != 0);
        // The fade and the start of the game run as posted main-looper work, so nothing has
        // started before this idle.
        TestSupport.idle();
        Intent game = shadowOf(splash).getNextStartedActivity();
        assertEquals("org.cocos2dx.lua.AppActivity", game.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void noGameWhenNotTaskRootOrLibrariesFailed() throws Exception {
        ActivityController<SplashActivity> second = launch();
        // Set before setup because the task-root check happens during creation.
        shadowOf(second.get()).setIsTaskRoot(false);
        SplashActivity splash = second.setup().get();
        TestSupport.idle();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A static field, so it is set on null, and it affects every later launch until it is
        // reset.
        Field failed = SplashActivity.class.getDeclaredField("isLoadNativeLibrariesFailed");
        failed.setAccessible(true);
        failed.set(null, true);
        try {
            splash = launch().setup().get();
            TestSupport.idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            // Never clicked: QUIT ends the process with System.exit.
            assertEquals("QUIT", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
            // While the dialog is up, the splash neither finishes nor starts the game.
            assertFalse(splash.isFinishing());
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            failed.set(null, false);
        }
    }
}
