package com.zenrezo.sdkbox;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.cocos2dx.lua.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import loginserver.LoginServer;

/**
 * Shared by the tests: the game started as the splash starts it, the main looper run, and what the
 * native stand-ins logged.
 */
public class TestSupport {

    /**
     * SplashActivity's class loads the native libraries once, into this sandbox.
     */
    public static void loadNatives() {
        try {
            Class.forName(SplashActivity.class.getName(), true, TestSupport.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * AppActivity created, started and resumed, with its plug-ins from the shipped list.
     */
    public static AppActivity startGame() {
        loadNatives();
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * What the native stand-ins logged under tag, oldest first.
     */
    public static List<String> nativeLog(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Runs the main looper until the condition holds (work from background threads arrives there).
     */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /**
     * The login server stand-in on a free port of this machine; its url, as the game passes it.
     */
    public static String startLoginServer() {
        try {
            return "http://localhost:" + LoginServer.start(0).getAddress().getPort();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
