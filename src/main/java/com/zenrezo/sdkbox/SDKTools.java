/*
 * Static helpers. They test for blank strings, wrap android.util.Log, scan the installed APK for a
 * channel marker entry, and convert a verified AvalonToken into the string map that login results
 * carry.
 */
package com.zenrezo.sdkbox;

import android.content.Context;
import android.util.Log;

import com.zenrezo.sdkbox.verify.AvalonToken;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SDKTools {

    public static boolean isNullOrEmpty(String str) {
        // Whitespace-only text counts as empty: "  " gives true, and " a " gives false.
        return str == null || str.trim().length() == 0;
    }

    public static void logD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logI(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void logE(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }

    /**
     * The suffix of the APK's first META-INF/<prefix>… entry, or "" when there is none.
     */
    public static String getLogicChannel(Context context, String prefix) {
        String start = "META-INF/" + prefix;
        // sourceDir is the installed APK's path, opened as a zip. try-with-resources closes it on
        // every path.
        try (ZipFile zip = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // Entries are read in zip order and the first match wins. For example, prefix
                // "ch_" with entry "META-INF/ch_google" gives "google".
                if (name.startsWith(start)) {
                    return name.substring(start.length());
                }
            }
        } catch (Exception e) {
            // Any failure to open or read the APK is logged and falls through to the empty string.
            logE("SDKTools", "getLogicChannel", e);
        }
        return "";
    }

    /**
     * The verified login as the user result's map.
     */
    public static HashMap<String, String> utoken2map(AvalonToken token) {
        HashMap<String, String> map = new HashMap<>();
        map.put("accountId", token.getPlayerID());
        map.put("token", token.getAvalonLoginToken());
        map.put("nickName", token.getNickName());
        // Non-string values go through String.valueOf, so numbers and booleans become their text,
        // for example true becomes "true".
        map.put("loginStatus", String.valueOf(token.getLoginStatus()));
        map.put("isLogined", String.valueOf(token.isLogined()));
        map.put("channel", String.valueOf(token.getChannel()));
        map.put("zoneId", token.getZoneId());
        map.put("account", String.valueOf(token.getAccount()));
        return map;
    }
}
