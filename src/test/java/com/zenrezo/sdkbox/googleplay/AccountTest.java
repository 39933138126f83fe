/*
 * Starts the game through TestSupport in each test and drives AvalonUser's account calls, checking
 * their effects through Robolectric shadows. Logout is checked in the native log, the SDK listener
 * and the activities started. Exit and app-store jumps are checked by what the activity starts or
 * whether it finishes. Review and channel answers are read from the shadow package manager. That
 * package manager is changed mid-test, to install the store package or to edit the version name,
 * so each answer is checked both before and after the change.
 */
package com.zenrezo.sdkbox.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.zenrezo.sdkbox.AvalonSDK;
import com.zenrezo.sdkbox.DefaultAvalonSDKListener;
import com.zenrezo.sdkbox.SplashActivity;
import com.zenrezo.sdkbox.TestSupport;
import com.zenrezo.sdkbox.plugin.AvalonUser;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Account calls through AvalonUser with GooglePlayUser: logout, exit, review check, app-store jump,
 * channel and version answers.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Web page prefix; the app's package name is appended to it to form the fallback URL checked
     * below.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=";

    @Test
    public void logoutReports8AndRestartsTheLauncherWhenAsked() {
        AppActivity activity = TestSupport.startGame();
        AtomicInteger logouts = new AtomicInteger();
        AvalonSDK.getInstance().setSDKListener(new DefaultAvalonSDKListener() {
            @Override
            public void onLogout() {
                logouts.incrementAndGet();
            }
        });

        // With false, logout reports code 8 with an empty map at native and calls onLogout once,
        // but starts no activity.
        AvalonUser.getInstance().logout(false);
        TestSupport.idle();
        assertEquals(Arrays.asList("nativeOnUserResult 8 {}"), TestSupport.nativeLog("AvalonUser"));
        assertEquals(1, logouts.get());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With true, the launcher SplashActivity is started and the game activity finishes.
        AvalonUser.getInstance().logout(true);
        Intent launcher = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitFinishesTheGame() {
        AppActivity activity = TestSupport.startGame();
        AvalonUser.getInstance().exit();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reviewNeedsThePlayStore() {
        AppActivity activity = TestSupport.startGame();
        // Robolectric's package manager starts without com.android.vending, so review is
        // unavailable until that package is installed below.
        assertFalse(AvalonUser.getInstance().isCanOpenReview());
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(activity.getPackageManager()).installPackage(store);
        assertTrue(AvalonUser.getInstance().isCanOpenReview());
    }

    @Test
    public void appStoreJumpOpensTheStoreOrFallsBackToTheWebPage() {
        AppActivity activity = TestSupport.startGame();
        String pkg = activity.getPackageName();

        AvalonUser.getInstance().jumpToAppStore(STORE_PAGE, "com.android.vending");
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=" + pkg), market.getData());
        assertEquals("com.android.vending", market.getPackage());

        // From here on, an intent that nothing resolves throws ActivityNotFoundException when
        // started. Only the web URL is given a resolver (a browser), so the web intent is the one
        // expected to start.
        shadowOf(activity.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE + pkg));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.android.browser";
        browser.activityInfo.name = "com.android.browser.Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, browser);
        // The leading space on the page prefix must not survive, because the opened URI below has
        // none.
        AvalonUser.getInstance().jumpToAppStore(" " + STORE_PAGE, "com.android.vending");
        Intent fallback = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse(STORE_PAGE + pkg), fallback.getData());
        // The fallback names no package, so any activity that resolves the web URL can take it.
        assertNull(fallback.getPackage());
    }

    @Test
    public void channelAnswers() {
        AppActivity activity = TestSupport.startGame();
        AvalonUser user = AvalonUser.getInstance();
        // The answer follows the installed version name read at call time. It is 3 with the
        // default name, and 44 once the name is changed to 3.4.4c after startup.
        assertEquals(3, user.getChannel());
        ShadowPackageManager pm = shadowOf(activity.getPackageManager());
        pm.getInternalMutablePackageInfo(activity.getPackageName()).versionName = "3.4.4c";
        assertEquals(44, user.getChannel());
    }
}
