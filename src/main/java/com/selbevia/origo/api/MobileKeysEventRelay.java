package com.selbevia.origo.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

/**
 * Follows the screen of the device for the mobile keys: it tells whether the user is active (the
 * screen is on) and relays the screen going off to its listener.
 */
public class MobileKeysEventRelay extends BroadcastReceiver {

    public interface Listener {
        void onScreenOff();
    }

    private final Listener listener;
    private final Context context;
    private boolean active;

    public MobileKeysEventRelay(Listener listener, Context context) {
        this.listener = listener;
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        context.registerReceiver(this, filter);
        refresh();
    }

    // Reads the screen state again, for when a broadcast was missed.
    public void refresh() {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        active = powerManager != null && powerManager.isInteractive();
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            active = false;
            listener.onScreenOff();
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            active = true;
        }
    }
}
