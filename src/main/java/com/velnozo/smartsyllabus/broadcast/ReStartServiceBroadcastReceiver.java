/*
 * Starts MyService whenever any broadcast reaches this receiver, but only if the automatic-mode
 * flag in the private "MY_SET" preferences is true. The flag defaults to false, so nothing starts
 * until the setting is saved.
 */
package com.velnozo.smartsyllabus.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.velnozo.smartsyllabus.service.MyService;

/**
 * 收到广播时，如果开启了自动模式，就重新启动Service
 */

public class ReStartServiceBroadcastReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        SharedPreferences preferences = context.getSharedPreferences("MY_SET", Context.MODE_PRIVATE);
        boolean CB_AUTUMATICMODE = preferences.getBoolean("CB_AUTUMATICMODE",false);
        if (CB_AUTUMATICMODE){
            Intent mintent = new Intent(context, MyService.class);
            context.startService(mintent);
        }
    }
}
