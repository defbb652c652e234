/*
 * Wraps the fused location client to get balanced-power location updates on a dedicated background
 * thread, keep the latest fix and pass it to listeners keyed by address id. removeStatusListener
 * sets everything up (thread, handler, client, listener map, callback) and requests the first
 * updates. addStatusListener only re-requests updates with a new mode, and close tears everything
 * down under the same lock. Each fix first runs selfRegulate, which can move to a self-regulated
 * mode with a growing interval, then replaces lastLocation and notifies listeners. Before setup,
 * update requests and addListener do nothing because the client and map are null.
 */
package com.norvevik.mobileaccesscore;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.util.HashMap;

class LocationService implements LocationRegistry {
    enum LocationMode {
        FOREGROUND, BACKGROUND, BACKGROUND_IN_GEOFENCE, BACKGROUND_NO_MOTION, BACKGROUND_SELF_REGULATED
    }

    interface LocationListener {
        void onLocation(TimestampedLocation timestampedLocation);
    }

    private LocationCallback locationCallback;
    private HandlerThread locationThread;
    private FusedLocationProviderClient locationClient;
    private Handler handler;
    /**
     * Update intervals per mode: 10 s foreground, 2 min background, 15 min in a geofence and 30
     * min without motion; the self-regulated interval grows up to 10 min.
     */
    private final int foregroundIntervalMillis = 10000;
    private final int backgroundIntervalMillis = 120000;
    private final int geofenceIntervalMillis = 900000;
    private final int noMotionIntervalMillis = 1800000;
    private final int selfRegulateMaxMillis = 600000;
    private final float proximityRadiusMeters = 200;
    private TimestampedLocation lastLocation = null;
    private HashMap<String, LocationListener> listeners;
    private LocationMode currentMode;
    /**
     * Keeps setup in removeStatusListener and teardown in close from interleaving.
     */
    private final Object lock = new Object();
    /**
     * Current self-regulated interval. It only grows, in 2-minute steps, and nothing in this class
     * lowers it.
     */
    private int selfRegulatedIntervalMillis = 120000;

    LocationService() {

    }

    private void createLocationCallback(Context context) {
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                // Runs on locationThread, because requestUpdates registers the callback with that
                // thread's looper.
                OpenpathLogging.d("received update");
                // selfRegulate runs before lastLocation is overwritten, so the distance check
                // there compares the new fix with the previous one.
                selfRegulate(locationResult.getLastLocation(), context);
                lastLocation = new TimestampedLocation(locationResult.getLastLocation());
                notifyObservers();
            }
        };
    }

    private void requestUpdates(Context context, LocationMode mode) {
        // Does nothing without a client or ACCESS_FINE_LOCATION, and currentMode then keeps its
        // previous value.
        if (locationClient != null && hasFineLocationPermission(context)) {
            LocationRequest request = new LocationRequest.Builder(
                    LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY,
                    intervalFor(mode)
            ).build();
            locationClient.requestLocationUpdates(request, locationCallback, handler.getLooper());
            currentMode = mode;
        }
    }

    @Override
    public void addStatusListener(Context context, LocationMode mode) {
        requestUpdates(context, mode);
    }

    @Override
    public void close() {
        boolean locationQuit = false;
        synchronized (lock) {
            if (locationClient != null && locationCallback != null)
                locationClient.removeLocationUpdates(locationCallback);
            if (handler != null)
                handler.removeCallbacksAndMessages(null);
            if (locationThread != null) {
                // Pending messages were already removed above; quitSafely's result is only logged.
                locationQuit = locationThread.quitSafely();
                locationThread.interrupt();
            }
            locationClient = null;
            handler = null;
            locationThread = null;
            // With the map nulled, notifyObservers returns early and addListener ignores further
            // registrations.
            listeners = null;
        }
        OpenpathLogging.d("location service closed " + locationQuit);
    }

    @Override
    public void addListener(String addressId, LocationListener locationListener) {
        // The first listener registered for an address id is kept. Later ones with the same id,
        // and null listeners, are ignored.
        if (listeners != null
                && locationListener != null
                && !listeners.containsKey(addressId)) {
            OpenpathLogging.d("adding listener [tag] " + addressId);
            listeners.put(addressId, locationListener);
        }
    }

    @Override
    public void removeStatusListener(Context context, LocationMode mode) {
        synchronized (lock) {
            this.locationThread = new HandlerThread("location", Process.THREAD_PRIORITY_BACKGROUND);
            this.locationThread.start();
            handler = new Handler(locationThread.getLooper());
            locationClient = LocationServices.getFusedLocationProviderClient(context);
            listeners = new HashMap<>();
            createLocationCallback(context);
            requestUpdates(context, mode);
            OpenpathLogging.d("location service started");
        }
    }

    private boolean hasFineLocationPermission(Context context) {
        return checkPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private boolean checkPermission(Context context, String permission) {
        int version = Build.VERSION.SDK_INT;
        // checkSelfPermission needs API 23; the SDK version is only logged.
        boolean isGranted = context.checkSelfPermission(permission)
                == PackageManager.PERMISSION_GRANTED;
        OpenpathLogging.d("[permission] = " + permission + " for [build version] = " + version
                + " [isGranted] = " + isGranted);
        return isGranted;
    }

    private int intervalFor(LocationMode mode) {
        int interval = 0;
        switch (mode) {
            case FOREGROUND:
                interval = foregroundIntervalMillis;
                break;
            case BACKGROUND:
                interval = backgroundIntervalMillis;
                break;
            case BACKGROUND_IN_GEOFENCE:
                interval = geofenceIntervalMillis;
                break;
            case BACKGROUND_NO_MOTION:
                interval = noMotionIntervalMillis;
                break;
            case BACKGROUND_SELF_REGULATED:
                // Each self-regulated request adds 120,000 ms while the interval is below 600,000.
                // So 120,000 becomes 240,000, then 360,000, 480,000 and 600,000, where it stays.
                if (selfRegulatedIntervalMillis < selfRegulateMaxMillis)
                    selfRegulatedIntervalMillis += backgroundIntervalMillis;
                interval = selfRegulatedIntervalMillis;
                break;
        }
        OpenpathLogging.d("update interval = " + interval);
        return interval;
    }

    // Re-requests updates in self-regulated mode, whose interval grows on each call up to a maximum.
    private void selfRegulate(Location newLocation, Context context) {
        try {
            if (locationClient == null || context == null) {
                OpenpathLogging.d("cannot self regulate proximity updates");
                return;
            }

            // && binds tighter than ||. So this switches when the new fix is within 200 m of the
            // last one while in BACKGROUND, and always once already self-regulated, which
            // lengthens the interval on every fix. Any exception here, such as from distanceTo, is
            // only logged.
            if (newLocation.distanceTo(lastLocation) < proximityRadiusMeters
                    && currentMode == LocationMode.BACKGROUND
                    || currentMode == LocationMode.BACKGROUND_SELF_REGULATED)
                addStatusListener(context, LocationMode.BACKGROUND_SELF_REGULATED);

        } catch (Exception e) {
            OpenpathLogging.d("failed to self regulate proximity updates", e);
        }
    }

    private void notifyObservers() {
        if (listeners == null)
            return;
        try {
            // An exception from one listener ends the loop, so later listeners miss that fix.
            for (LocationListener listener : listeners.values()) {
                listener.onLocation(lastLocation);
            }
            OpenpathLogging.d("updated " + listeners.size() + " observers");
        } catch (Exception e) {
            OpenpathLogging.e("error updating observers");
        }
    }
}
