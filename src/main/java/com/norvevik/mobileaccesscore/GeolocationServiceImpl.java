/*
 * Keeps the latest location fix delivered to its listener and turns it into a token string or a
 * coordinate list on request. start creates a dedicated handler thread and posts creation of the
 * listener to it, so getCallback returns null until that task has run. The listener only stores
 * each fix in lastLocation. Fixes older than one hour count as absent. close drops pending tasks
 * and stops the thread.
 */
package com.norvevik.mobileaccesscore;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;

class GeolocationServiceImpl implements LocationSource {
  private LocationService.LocationListener listener;
  private final String serviceName = "TitaniumGeolocationService";
  /**
   * One hour: 60 × 60 × 1000 = 3,600,000 ms.
   */
  private final int maxAgeMillis = 60 * 60 * 1000;
  private final float maxAccuracyMeters = 500.0f;

  private HandlerThread handlerThread;
  private Handler handler;
  private TimestampedLocation lastLocation = null;

  private final Object lock = new Object();

  GeolocationServiceImpl() {
  }

  @Override
  public String formatCoordinate(double rssiAverage) {
    // Only a strictly greater age is stale, so a fix exactly one hour old still counts; a stale or
    // missing fix yields an empty string, never null.
    boolean b = lastLocation == null || (System.currentTimeMillis() - lastLocation.getCreatedAt()) > maxAgeMillis;

    if (b) {
      return "";
    } else {
      return new PpvToken(lastLocation.getLatitude(), lastLocation.getLongitude(), lastLocation.getAccuracy(), rssiAverage).toTokenString(String.valueOf(System.currentTimeMillis()));
    }
  }

  @Override
  public String getDescription() {
    return serviceName;
  }

  @Override
  public ArrayList<Double> getCoordinates() {
    ArrayList<Double> coordinates = new ArrayList<>();
    // Accuracy is checked here but not in formatCoordinate, so a fix 30 minutes old with 600 m
    // accuracy yields a token there and an empty list here.
    boolean b = lastLocation == null || (System.currentTimeMillis() - lastLocation.getCreatedAt()) > maxAgeMillis || lastLocation.getAccuracy() > maxAccuracyMeters;

    if (!b) {
      coordinates.add(lastLocation.getLatitude());
      coordinates.add(lastLocation.getLongitude());
      coordinates.add((double) lastLocation.getAccuracy());
      OpenpathLogging.d("valid prox " + (coordinates.size() == 3));
    }

    return coordinates;
  }

  @Override
  public void close() {
    boolean stopped = false;
    synchronized (lock) {
      if (handler != null) {
        handler.removeCallbacksAndMessages(null);
      }

      if (handlerThread != null) {
        stopped = handlerThread.quitSafely();
        handlerThread.interrupt();
      }
      handler = null;
      handlerThread = null;
    }
    OpenpathLogging.d(serviceName + " closed " + stopped);
  }

  void createListener() {
    listener = new LocationService.LocationListener() {
      @Override
      public void onLocation(TimestampedLocation location) {
        lastLocation = location;
      }
    };
  }

  @Override
  public void start() {
    synchronized (lock) {
      handlerThread = new HandlerThread("geolocation", Thread.MAX_PRIORITY);
      handlerThread.start();
      handler = new Handler(handlerThread.getLooper());
      handler.post(this::createListener);
    }
    OpenpathLogging.d(serviceName + " started");
  }

  @Override
  public LocationService.LocationListener getCallback() {
    return listener;
  }

}
