package com.norvevik.mobileaccesscore;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Tells the service when the phone starts and stops moving, from the accelerometer: a reading
 * that differs from gravity by more than MOTION_THRESHOLD m/s2 is movement, and no movement for
 * STILL_MILLIS means the phone stopped. pause and resume stop and restart listening without
 * forgetting the state; start and stop also reset it.
 */
class MotionDetector implements SensorEventListener {
    static final float MOTION_THRESHOLD = 1.5f;
    static final long STILL_MILLIS = 60 * 1000;

    interface MotionListener {
        void onMotionStopped();

        void onMotionDetected();
    }

    private final Context context;
    private final MotionListener listener;
    private boolean started;
    private boolean listening;
    private boolean inMotion;
    private long lastMotionAt;

    MotionDetector(Context context, MotionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    void start() {
        started = true;
        inMotion = false;
        listen(true);
    }

    void stop() {
        started = false;
        inMotion = false;
        listen(false);
    }

    void pause() {
        listen(false);
    }

    void resume() {
        if (started) {
            listen(true);
        }
    }

    boolean isInMotion() {
        return inMotion;
    }

    private void listen(boolean on) {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensors == null || on == listening) {
            return;
        }
        if (on) {
            Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer != null) {
                listening = sensors.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
            }
        } else {
            sensors.unregisterListener(this);
            listening = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        onAcceleration(event.values[0], event.values[1], event.values[2], SystemClock.elapsedRealtime());
    }

    /** One accelerometer reading (m/s2) at a time in milliseconds. */
    void onAcceleration(float x, float y, float z, long now) {
        double magnitude = Math.sqrt(x * x + y * y + z * z);
        if (Math.abs(magnitude - SensorManager.GRAVITY_EARTH) > MOTION_THRESHOLD) {
            lastMotionAt = now;
            if (!inMotion) {
                inMotion = true;
                listener.onMotionDetected();
            }
        } else if (inMotion && now - lastMotionAt > STILL_MILLIS) {
            inMotion = false;
            listener.onMotionStopped();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
