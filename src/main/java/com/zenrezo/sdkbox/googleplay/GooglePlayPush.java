/*
 * Schedules and cancels local notifications through NotificationUtil, which the constructor
 * initialises with the hosting Activity before any other call can use it. scheduleNotification
 * reads "title", "content", "delay" and "key" from the map, parses the last two as integers and
 * hands them on. The remaining push operations only log a message or return a fixed default.
 */
package com.zenrezo.sdkbox.googleplay;

import android.app.Activity;
import android.util.Log;

import com.zenrezo.sdkbox.IPush;
import com.zenrezo.utils.NotificationUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class GooglePlayPush implements IPush {
    private Activity mContext;
    private GooglePlayPush mAdapter;

    public GooglePlayPush(final Activity ctx) {
        mContext = ctx;
        // The adapter reference is this same instance.
        mAdapter = this;
        NotificationUtil.init(mContext);
    }

    @Override
    public ArrayList<Integer> getSupportSdks() {
        return null;
    }

    @Override
    public void initPlugin(HashMap<String, String> info) {

    }

    @Override
    public boolean isSupportMethod(String name) {
        return false;
    }

    @Override
    public void startPush() {
        Log.d("GooglePlayPush", "not implemented, startPush");
    }

    @Override
    public void stopPush() {
        Log.d("GooglePlayPush", "not implemented, stopPush");
    }

    @Override
    public void scheduleNotification(HashMap<String, String> map) {
        String title = map.get("title");
        String content = map.get("content");
        // Both "delay" and "key" must hold decimal integers: a missing entry or text such as "5s"
        // makes Integer.parseInt throw NumberFormatException before anything is scheduled.
        String delay = map.get("delay");
        String notiId = map.get("key");
        NotificationUtil.scheduleNotification(title, content, Integer.parseInt(delay), Integer.parseInt(notiId));
    }

    @Override
    public void unscheduleAllNotifications() {
        NotificationUtil.unscheduleAllLocalNotifications();
    }

    @Override
    public void addTags(String... tags) {
        Log.d("GooglePlayPush", "not implemented, addTags");
    }

    @Override
    public void removeTags(String... tags) {
        Log.d("GooglePlayPush", "not implemented, removeTags");
    }

    @Override
    public void addAlias(String name) {
        Log.d("GooglePlayPush", "not implemented, addAlias");
    }

    @Override
    public void removeAlias(String name) {
        Log.d("GooglePlayPush", "not implemented, removeAlias");
    }

    @Override
    public void showInAppPushMessage(String msg) {

    }
}
