/*
 * Checks the push path. The application schedules a repeating alarm aimed at ReaderPushService,
 * and the receiver's start action also starts it. A run of the service queries the shared server's
 * /push-check endpoint about shelf books and may post notification 1. settings() stores the push
 * switches and adds shelf book b01; pushed() then runs the service once, waits until the server
 * has logged one more /push-check request and polls for the notification for a second. pushedAt
 * shifts the default time zone so the local hour is the requested one.
 */
package com.lorrebex.freereader.push;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import com.lorrebex.freereader.TestSupport;
import com.lorrebex.freereader.bean.Recommend;
import com.lorrebex.freereader.manager.CollectionsManager;
import com.lorrebex.freereader.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final String SERVICE = ReaderPushService.class.getName();
    private final Application app = RuntimeEnvironment.getApplication();

    // The application's alarm starts the service every 30 minutes, and so does the receiver's start action.
    @Test
    public void alarmAndReceiverStartTheService() {
        // The alarm was set at application start; the test only reads it off the shadow
        // AlarmManager.
        ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // 30 * 60 * 1000 = 1,800,000 ms, one run every 30 minutes.
        assertEquals(30 * 60 * 1000, alarm.getIntervalMs());
        assertTrue(shadowOf(alarm.operation).isServiceIntent());
        assertEquals(SERVICE, shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        app.sendBroadcast(new Intent(ReaderPushReceiver.ACTION_START_PUSH_SERVICE));
        shadowOf(getMainLooper()).idle();
        assertEquals(SERVICE, shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    // An updated shelf book gives notification 1 and the stop broadcast stops the service; push off gives none.
    @Test
    public void updatedShelfBookIsPushed() throws Exception {
        settings(true, false);
        assertTrue(pushed());
        // Idling lets the stop broadcast reach the receiver, which stops the service.
        shadowOf(getMainLooper()).idle();
        assertEquals(SERVICE, shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // With push turned off, the same shelf book gives no notification.
        settings(false, false);
        assertFalse(pushed());
    }

    // With the hours switch nothing is pushed from 0 to 6 o'clock, and it is at noon.
    @Test
    public void pushHours() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        try {
            settings(true, true);
            assertFalse(pushedAt(3));
            assertTrue(pushedAt(12));
        } finally {
            // Restores the real default zone so later tests don't run in the shifted one.
            TimeZone.setDefault(zone);
        }
    }

    private void settings(boolean push, boolean hours) {
        TestSupport.server();
        SharedPreferencesUtil.getInstance().putBoolean("push_enable", push);
        SharedPreferencesUtil.getInstance().putBoolean("push_time_enable", hours);
        Recommend.RecommendBooks book = new Recommend.RecommendBooks();
        book.book_id = "b01";
        book.last_update = "2026-01-01 00:00:00";
        // b01's last_update value is what the server's push check compares against.
        CollectionsManager.getInstance().add("", book);
    }

    private boolean pushedAt(int hour) throws InterruptedException {
        // Offset in hours = (hour - utc + 24) % 24; with UTC at 20 and hour 3 that gives 7, so the
        // default zone is UTC+7 and the local time is 3 o'clock.
        int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(new SimpleTimeZone((hour - utc + 24) % 24 * 3600000, "T"));
        return pushed();
    }

    private boolean pushed() throws InterruptedException {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Clears earlier notifications so one left over from a previous call is not counted.
        manager.cancelAll();
        long checks = checks();
        Robolectric.buildService(ReaderPushService.class).create().startCommand(0, 1);
        // Waits for the server to log the new check, which proves the service ran before the
        // notification is looked for.
        TestSupport.idleUntil(() -> checks() > checks);
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(getMainLooper()).idle();
            if (shadowOf(manager).getNotification(1) != null) {
                return true;
            }
        }
        return false;
    }

    private static long checks() {
        // Counts logged requests that contain /push-check; going through server() also rewrites
        // the app's server URL.
        return TestSupport.server().requests().stream().filter(r -> r.contains("/push-check")).count();
    }
}
