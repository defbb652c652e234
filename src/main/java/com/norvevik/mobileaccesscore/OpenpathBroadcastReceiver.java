package com.norvevik.mobileaccesscore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives connectivity changes for the running service, which then reports the internet status
 * to the app.
 */
class OpenpathBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        OpenpathForegroundService service = OpenpathForegroundService.getInstance();
        if (service != null) {
            service.updateInternetStatus();
        }
    }
}
