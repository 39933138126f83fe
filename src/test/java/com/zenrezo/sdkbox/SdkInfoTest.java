/*
 * Exercises AvalonSDK's information getters against the Robolectric application. They cover the
 * channel read from an entry name inside the APK, values from the packaged developer settings,
 * main-process detection through ActivityManager, the auth URL after a custom login, and logging
 * through the native side. Test APKs are temporary zip files swapped in through
 * ApplicationInfo.sourceDir, and the real path is restored in finally.
 */
package com.zenrezo.sdkbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;

import com.zenrezo.sdkbox.plugin.AvalonUser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * SDK information calls through AvalonSDK: logic channel from the APK, developer settings, main
 * process, auth URL, and the native log.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkInfoTest {

    /**
     * JUnit deletes the files made in this folder after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes a zip holding one empty entry with the given name, which is enough for code that
     * looks only at entry names.
     */
    private String apkWith(String entry) throws Exception {
        File apk = folder.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry(entry));
            zip.closeEntry();
        }
        return apk.getPath();
    }

    @Test
    public void logicChannelFromApkEntry() throws Exception {
        ApplicationInfo info = RuntimeEnvironment.getApplication().getApplicationInfo();
        String sourceDir = info.sourceDir;
        try {
            info.sourceDir = apkWith("META-INF/MANIFEST.MF");
            // An APK without a channel entry gives 0; the next one, with
            // META-INF/Avalonchannel_27, gives 27, the number after the underscore.
            assertEquals(0, AvalonSDK.getInstance().getLogicChannel());
            info.sourceDir = apkWith("META-INF/Avalonchannel_27");
            assertEquals(27, AvalonSDK.getInstance().getLogicChannel());
        } finally {
            // The ApplicationInfo is shared by the whole application, so the real path must be put
            // back.
            info.sourceDir = sourceDir;
        }
    }

    @Test
    public void developerSettingsAndMainProcess() {
        AvalonSDK sdk = AvalonSDK.getInstance();
        // These values come from the app's packaged developer settings; changing that
        // configuration breaks these assertions.
        assertEquals(3, sdk.getCurrChannel());
        assertEquals(20743, sdk.getAppID());
        assertEquals("caveonline-googleplay", sdk.getAppKey());
        assertEquals("3.4.4", sdk.getSDKVersionCode());
        assertFalse(sdk.isThirdLaunchActivity());
        assertEquals("http://localhost:8080/", sdk.getCustomMainUrl());

        Application app = RuntimeEnvironment.getApplication();
        // With no process list set, the current process counts as the main one. Once the only
        // listed process with this pid is named package:push, it no longer does.
        assertTrue(sdk.isAppMainProcess(app));
        ActivityManager.RunningAppProcessInfo push = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName() + ":push", Process.myPid(), null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(push));
        assertFalse(sdk.isAppMainProcess(app));
    }

    @Test
    public void authUrlIsUserUrlPlusPluginPath() {
        // Auth state needs the plug-ins created; before any login there is no auth and no URL.
        TestSupport.startGame();
        assertFalse(AvalonSDK.getInstance().isAuth());
        assertNull(AvalonSDK.getInstance().getAuthURL());

        HashMap<String, String> login = new HashMap<>();
        login.put("url", "http://localhost:1");
        login.put("versionAccount", "3");
        // The login's url becomes the base, and the plug-in's path /authorizations/google is
        // appended to it.
        AvalonUser.getInstance().loginCustom(login);
        assertTrue(AvalonSDK.getInstance().isAuth());
        assertEquals("http://localhost:1/authorizations/google", AvalonSDK.getInstance().getAuthURL());
    }

    @Test
    public void outputLogReachesNative() {
        TestSupport.loadNatives();
        // Level 3 and the message travel through the native call and are logged under the tag as
        // "nativeOutputLog 3 hello".
        NativeInvoker.outputLog(3, "SdkInfoTest", "hello");
        assertEquals(Collections.singletonList("nativeOutputLog 3 hello"), TestSupport.nativeLog("SdkInfoTest"));
    }
}
