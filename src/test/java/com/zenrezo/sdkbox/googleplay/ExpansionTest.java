/*
 * Mounts a shared storage directory before each test so the activity has an OBB directory, then
 * drives AvalonExpansion's download and its local check. The local check test creates files in
 * that directory and flips the METAKEY_CHECK_APK_EXPANSION flag in the installed package's
 * meta-data between calls. After each call it reads the permission request the shadow activity
 * recorded last, to see whether that call asked for storage access.
 */
package com.zenrezo.sdkbox.googleplay;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;

import com.zenrezo.sdkbox.TestSupport;
import com.zenrezo.sdkbox.plugin.AvalonExpansion;

import org.cocos2dx.lua.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

/**
 * Expansion files: the local OBB check (meta-data switch, file name, permission request)
 * and a download, which the licence stand-in refuses, reported as an error at native.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpansionTest {

    /**
     * Shared storage is there, as on a phone; Robolectric starts without it (getObbDir() null).
     */
    @Before
    public void mountSharedStorage() {
        ShadowEnvironment.addExternalDir("sdcard");
    }

    @Test
    public void refusedDownloadReachesNativeAsError() {
        TestSupport.startGame();
        AvalonExpansion.getInstance().downloadExpansion();
        TestSupport.idle();

        // The refusal reaches native as result code 1, with the message and status code 15 in the
        // map.
        assertEquals(Collections.singletonList("nativeOnExpansionResult 1 {msg=Download failed because you may "
                        + "not have purchased this app, statusCode=15}"),
                TestSupport.nativeLog("AvalonExpansion"));
    }

    @Test
    public void localCheckFollowsSwitchAndFileName() throws IOException {
        AppActivity activity = TestSupport.startGame();
        ShadowActivity shadow = shadowOf(activity);
        File obbDir = activity.getObbDir();
        // At first only a .tmp file exists, and the check does not accept it as the expansion
        // file.
        assertTrue(new File(obbDir, "main.7.com.avalon.caveonline.global.googleplay.obb.tmp").createNewFile());

        // The failed check also requests READ_EXTERNAL_STORAGE with request code 101.
        assertFalse(AvalonExpansion.getInstance().checkLocalExpansionExists());
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertEquals(101, request.requestCode);

        Bundle metaData = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        // With the switch off, the check reports true even though the real file is still missing.
        metaData.putBoolean("METAKEY_CHECK_APK_EXPANSION", false);
        assertTrue(AvalonExpansion.getInstance().checkLocalExpansionExists());
        // Getting the same request object back means this call made no new permission request.
        assertSame(request, shadow.getLastRequestedPermission());

        metaData.putBoolean("METAKEY_CHECK_APK_EXPANSION", true);
        // With the switch back on, the exact name
        // main.7.com.avalon.caveonline.global.googleplay.obb is found, and again no permission is
        // requested.
        assertTrue(new File(obbDir, "main.7.com.avalon.caveonline.global.googleplay.obb").createNewFile());
        assertTrue(AvalonExpansion.getInstance().checkLocalExpansionExists());
        assertSame(request, shadow.getLastRequestedPermission());
    }
}
