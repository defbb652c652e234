package com.assaabloy.mobilekeys.api.ble;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Opens the reader in range after a twist of the wrist: a fast turn about the phone's long axis
 * arms the trigger for a short while, and a reader supporting motion opening within its extended
 * range is then opened.
 */
public class TwistAndGoOpeningTrigger extends OpeningTrigger implements SensorEventListener {

    static final float TWIST_RADIANS_PER_SECOND = 4.0f;
    static final long ARMED_MILLIS = 2_000L;

    private final Context context;
    private volatile long twistedAt = -1L;

    public TwistAndGoOpeningTrigger(Context context) {
        this.context = context;
    }

    @Override
    public void start() {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor gyroscope = manager != null ? manager.getDefaultSensor(Sensor.TYPE_GYROSCOPE) : null;
        if (gyroscope != null) {
            manager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    public void stop() {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (manager != null) {
            manager.unregisterListener(this);
        }
        twistedAt = -1L;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (Math.abs(event.values[1]) >= TWIST_RADIANS_PER_SECOND) {
            onTwist();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    void onTwist() {
        twistedAt = SystemClock.elapsedRealtime();
    }

    @Override
    protected OpeningTriggerAction decide(Context context, Reader reader) {
        long twisted = twistedAt;
        if (twisted < 0 || SystemClock.elapsedRealtime() - twisted > ARMED_MILLIS) {
            return null;
        }
        RssiConfiguration rssi = rssiConfiguration(reader);
        if (rssi == null || !reader.supportsOpeningType(OpeningType.MOTION) || reader.rssi() < rssi.getExtended()) {
            return null;
        }
        twistedAt = -1L;
        return OpeningTriggerAction.openReader(reader, OpeningType.MOTION);
    }
}
