package com.norvevik.mobileaccesscore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Receives the service's repeating 15-minute alarm and starts the service again when the system
 * has stopped it; a running service is left as it is.
 */
public class OpenpathAlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        OpenpathLogging.v("alarm received, service running " + (OpenpathForegroundService.getInstance() != null));
        if (OpenpathForegroundService.getInstance() == null) {
            try {
                Intent serviceIntent = new Intent(context, OpenpathForegroundService.class);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(serviceIntent);
                } else {
                    context.startService(serviceIntent);
                }
            } catch (IllegalStateException e) {
                OpenpathLogging.e("cannot start the service from the alarm", e);
            }
        }
    }
}
