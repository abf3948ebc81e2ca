/*
 * Starts or stops ReaderPushService depending on the broadcast action; any other action is
 * ignored.
 */
package com.lorrebex.freereader.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class ReaderPushReceiver extends BroadcastReceiver {

    public static final String ACTION_START_PUSH_SERVICE = "action_start_push_service";

    public static final String ACTION_STOP_PUSH_SERVICE = "action_stop_push_service";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // TextUtils.equals accepts a null action, which matches neither constant, so an intent
        // without an action does nothing.
        if(TextUtils.equals(ACTION_START_PUSH_SERVICE,action)){
            context.startService(new Intent(context,ReaderPushService.class));
        }

        if(TextUtils.equals(ACTION_STOP_PUSH_SERVICE,action)){
            // ReaderPushService.doPush broadcasts this action after posting its notification,
            // which is the path that ends the service.
            context.stopService(new Intent(context,ReaderPushService.class));
        }

    }
}
