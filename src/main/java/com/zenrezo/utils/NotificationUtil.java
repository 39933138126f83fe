/*
 * Schedules local notifications with AlarmManager and shows them when the alarm fires.
 * scheduleNotification() builds the notification at once, packs it and its id into a broadcast
 * aimed at this receiver, and sets a wake-up alarm. onReceive() then posts that notification and
 * briefly wakes the screen. init() must be called first so the static context is set.
 * unscheduleAllLocalNotifications() cancels alarms by rebuilding the request codes that were used.
 */
package com.zenrezo.utils;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.zenrezo.caveonline.cn.R;

public class NotificationUtil extends BroadcastReceiver {

    private static String TAG = "NotificationUtil";
    /**
     * Set by the first init() call only; later calls keep the original context.
     */
    private static Context m_Context;
    private static boolean m_IsInited = false;
    /**
     * Request code for the next alarm, and the upper bound of the cancel loop.
     */
    private static int m_RequestCodeCounter = 0;

    public static void init(Context context) {
        if (m_IsInited) return;
        m_Context = context;
        m_IsInited = true;
    }

    public static Notification getStyledNotification(Context context, String strTitle, String strText, PendingIntent intent) {
        // Channels exist from Android O on. The builder below uses the same "notification-channel"
        // id, and creating a channel again with an existing id does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            //Remember to make the channelId mach your channel Id.
            NotificationChannel mChannel = new NotificationChannel("notification-channel","NOTIFICATION(消息)", NotificationManager.IMPORTANCE_LOW);
            // Configure the notification channel.
            mChannel.enableLights(true);
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300,400,500,400,300,200,400});
            NotificationManager notificationManager =  (NotificationManager) m_Context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(mChannel);
        }

        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The builder's sound and vibration take effect below Android O; from O on, the channel's
        // settings govern.
        long[] pattern = {500, 200};

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notification-channel")
                .setSmallIcon(R.mipmap.ic_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                .setContentTitle(strTitle)
                .setContentText(strText)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setVibrate(pattern)
                .setSound(soundUri)
                .setAutoCancel(true);
        if (intent != null) { builder.setContentIntent(intent); }
        return builder.build();
    }

    public static void scheduleNotification(String strTitle, String strText, long seconds, int notificationId) {

        if (!m_IsInited) {
            Log.d(TAG, "NotificationUtil not inited!!!!!!!!!!");
        }
        // Tapping the notification opens the class of the stored context, so that context is
        // expected to be an Activity.
        Intent intent = new Intent(m_Context, m_Context.getClass());
        // Every content intent uses request code 0, so with FLAG_UPDATE_CURRENT they all resolve
        // to one PendingIntent.
        PendingIntent contentIntent = PendingIntent.getActivity(m_Context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = getStyledNotification(m_Context, strTitle, strText, contentIntent);
        Intent notificationIntent = new Intent(m_Context, NotificationUtil.class);
        notificationIntent.putExtra(NOTIFICATION_ID, notificationId);
        notificationIntent.putExtra(NOTIFICATION, notification);
        // Takes the current counter as the request code and then advances it, so each call leaves
        // its own pending broadcast instead of FLAG_UPDATE_CURRENT merging it into an earlier one.
        PendingIntent broadcast = PendingIntent.getBroadcast(m_Context, m_RequestCodeCounter, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        m_RequestCodeCounter++;

        // 设定定时消息
        long futureInMillis =  System.currentTimeMillis() + (seconds * 1000);
        // The delay is converted from seconds to milliseconds past the wall clock: 60 gives now
        // plus 60000 ms. RTC_WAKEUP wakes the device at that time, and setExact is used where the
        // platform offers it.
        AlarmManager alarmManager = (AlarmManager) m_Context.getSystemService(Context.ALARM_SERVICE);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, futureInMillis, broadcast);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, futureInMillis, broadcast);
            }
            Log.d(TAG, "scheduleNotification, 本地消息推送成功 title: "+ strTitle + ", content: " + strText + ", delay: " + seconds);
        } catch (Exception e) {
            Log.d(TAG, "ERROR: scheduleNotification, 本地消息推送失败, 安卓系统版本有问题 title: " + strTitle + ", content: " + strText + ", delay: " + seconds);
        }
    }

    public static void unscheduleAllLocalNotifications() {
        if (!m_IsInited) {
            Log.d(TAG, "NotificationUtil not inited!!!!!!!!!!");
        }
        Log.d(TAG,"unscheduleAllLocalNotifications, 正在取消本地消息推送");
        AlarmManager amanager = (AlarmManager) m_Context.getSystemService(Context.ALARM_SERVICE);
        // PendingIntent matching ignores extras, so an intent for this receiver with request code
        // i finds the alarm set under i; after three schedules, codes 0, 1 and 2 are cancelled.
        for (int i = 0; i < m_RequestCodeCounter; i++) {
            final Intent alarmIntent = new Intent(m_Context, NotificationUtil.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(m_Context, i, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            try{
                amanager.cancel(pendingIntent);
            } catch (Exception e){
                Log.e(TAG, "timerPendingIntent 未找到");
            }
        }
        // Resetting lets the next scheduleNotification() start again at code 0.
        m_RequestCodeCounter = 0;
    }

    /**
     * Extra keys shared by scheduleNotification() and onReceive().
     */
    public static String NOTIFICATION_ID = "notification_id";
    public static String NOTIFICATION = "notification";

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = intent.getParcelableExtra(NOTIFICATION);
        int id = intent.getIntExtra(NOTIFICATION_ID, 0);
        Log.d("PushMessage", "received notificationID: " + intent.getIntExtra(NOTIFICATION_ID , 0));
        // A repeated id replaces the notification already shown under it; a missing id defaults to
        // 0.
        notificationManager.notify(id, notification);
        // Wakes the screen for 3 seconds when it is off.
        turnScreenOn(3, context);
    }

    public static void turnScreenOn(int second, Context context) {
        try {
            PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
            if (pm.isScreenOn()){
                return;
            }
                @SuppressLint("InvalidWakeLockTag")
                PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP |
                        PowerManager.ON_AFTER_RELEASE | PowerManager.FULL_WAKE_LOCK,"MyLock");//唤醒并点亮屏幕
                // Both locks are acquired with a timeout of 1000 ms per requested second, so they
                // release themselves without an explicit release() call; any failure is swallowed
                // by the empty catch.
                wl.acquire(1000*second);
                @SuppressLint("InvalidWakeLockTag")
                PowerManager.WakeLock wl_cpu = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,"MyCpuLock");//保持CPU运转，屏幕和键盘灯有可能是关闭的。
                wl_cpu.acquire(1000 * second);
        } catch (Exception e) {
        }
    }
}
