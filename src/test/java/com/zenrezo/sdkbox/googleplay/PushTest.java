/*
 * Schedules two local notifications through AvalonPush, 60 and 120 seconds ahead, then inspects
 * Robolectric's shadow alarm manager. The earliest alarm must be an exact RTC wakeup whose pending
 * intent is a broadcast to NotificationUtil. Firing it and idling the looper posts that
 * notification with its key as the id. Unscheduling then clears the alarm still pending.
 */
package com.zenrezo.sdkbox.googleplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.zenrezo.sdkbox.TestSupport;
import com.zenrezo.sdkbox.plugin.AvalonPush;
import com.zenrezo.utils.NotificationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.HashMap;
import java.util.List;

/**
 * Local push: AvalonPush schedules an exact alarm per notification; the alarm's broadcast
 * reaches the NotificationUtil receiver, which posts the notification; unscheduling cancels the
 * alarms still pending.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void scheduledNotificationIsPostedWhenItsAlarmFiresAndUnscheduleCancelsTheRest() {
        TestSupport.startGame();
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        // Reading the clock before and after both calls bounds the trigger time. For the 60-second
        // delay, it must fall between before + 60000 and after + 60000 milliseconds.
        long before = System.currentTimeMillis();
        AvalonPush.getInstance().scheduleNotification(notification("Energy full", "Come back", "60", "7"));
        AvalonPush.getInstance().scheduleNotification(notification("Guild war", "Starts soon", "120", "8"));
        long after = System.currentTimeMillis();

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms.getScheduledAlarms();
        assertEquals(2, scheduled.size());
        // This is the earliest alarm, the 60-second one.
        ShadowAlarmManager.ScheduledAlarm first = alarms.peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, first.getType());
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, first.getWindowLengthMs());
        assertTrue(first.getTriggerAtMs() >= before + 60000 && first.getTriggerAtMs() <= after + 60000);
        assertTrue(shadowOf(first.operation).isBroadcastIntent());
        assertEquals(NotificationUtil.class.getName(),
                shadowOf(first.operation).getSavedIntent().getComponent().getClassName());

        // Firing runs the broadcast and takes this alarm off the schedule, so only the 120-second
        // one stays pending.
        alarms.fireAlarm(first);
        TestSupport.idle();

        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        assertEquals(1, notifications.size());
        // The notification's key, 7, is the id it is posted under.
        Notification posted = notifications.getNotification(7);
        assertEquals("Energy full", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Come back", posted.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("notification-channel", posted.getChannelId());

        assertEquals(1, alarms.getScheduledAlarms().size());
        AvalonPush.getInstance().unscheduleAllNotifications();
        // Null means unscheduling left no alarm pending.
        assertNull(alarms.peekNextScheduledAlarm());
    }

    /**
     * delay is in seconds as text, and key becomes the posted notification's id, as the checks
     * above show.
     */
    private static HashMap<String, String> notification(String title, String content, String delay, String key) {
        HashMap<String, String> info = new HashMap<>();
        info.put("title", title);
        info.put("content", content);
        info.put("delay", delay);
        info.put("key", key);
        return info;
    }
}
