package com.valbevan.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Registers for the system's close-dialogs broadcast and tells the listener when its reason is a
 * Home press.
 */
public class HomeReceiverUtil {

    public interface HomeKeyListener {
        void onHomeKey();
    }

    private static BroadcastReceiver homeKeyReceiver;

    public static void registerHomeKeyReceiver(Context context, final HomeKeyListener listener) {
        homeKeyReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("homekey".equals(intent.getStringExtra("reason"))) {
                    listener.onHomeKey();
                }
            }
        };
        // A system broadcast, so no export flag is needed.
        context.registerReceiver(homeKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public static void unregisterHomeKeyReceiver(Context context) {
        if (homeKeyReceiver != null) {
            context.unregisterReceiver(homeKeyReceiver);
            homeKeyReceiver = null;
        }
    }
}
