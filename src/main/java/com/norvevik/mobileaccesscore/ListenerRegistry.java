package com.norvevik.mobileaccesscore;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import java.util.LinkedHashMap;

/**
 * Audio focus for the unlock sounds: requestFocus asks the system for transient focus, and every
 * focus change goes to the callbacks registered by name, as "gain", "loss", "loss_transient",
 * "loss_transient_can_duck" or the raw number.
 */
class ListenerRegistry implements LocationTracker {
    interface Callback {
        void onChanged(String status);
    }

    private final LinkedHashMap<String, Callback> callbacks = new LinkedHashMap<>();
    private Context context;
    private boolean started;
    private AudioFocusRequest request;

    private final AudioManager.OnAudioFocusChangeListener focusListener = change -> {
        String status;
        switch (change) {
            case AudioManager.AUDIOFOCUS_GAIN: status = "gain"; break;
            case AudioManager.AUDIOFOCUS_LOSS: status = "loss"; break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: status = "loss_transient"; break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: status = "loss_transient_can_duck"; break;
            default: status = String.valueOf(change); break;
        }
        for (Callback callback : callbacks.values()) {
            callback.onChanged(status);
        }
    };

    @Override
    public void attach(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void start() {
        started = true;
    }

    @Override
    public void close() {
        started = false;
        if (context != null && request != null) {
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audio != null) {
                audio.abandonAudioFocusRequest(request);
            }
        }
        request = null;
        callbacks.clear();
    }

    @Override
    public void setCallback(String name, Callback callback) {
        callbacks.put(name, callback);
    }

    @Override
    public void requestFocus(Context context) {
        if (!started) {
            return;
        }
        attach(context);
        AudioManager audio = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null) {
            return;
        }
        request = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION).build())
                .setOnAudioFocusChangeListener(focusListener)
                .build();
        audio.requestAudioFocus(request);
    }
}
