/*
 * Schedules a repeating alarm that starts ReaderPushService with ACTION_PUSH, so that the
 * service's onStartCommand runs a push check on a regular schedule.
 */
package com.lorrebex.freereader.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class ReaderPushAlarm {

    public static void init(Context context){
        Intent pushIntent = new Intent(context, ReaderPushService.class);
        pushIntent.setAction(ReaderPushService.ACTION_PUSH);
        // Request code 100 with FLAG_CANCEL_CURRENT cancels any earlier matching PendingIntent
        // before making a new one, so repeated init calls replace rather than stack.
        PendingIntent pushPendingIntent = PendingIntent.getService(context,100,pushIntent,PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Fires once right away, then every 30 minutes; RTC does not wake a sleeping device.
        alarmManager.setRepeating(AlarmManager.RTC,System.currentTimeMillis(),AlarmManager.INTERVAL_HALF_HOUR,
                pushPendingIntent);
    }
}
