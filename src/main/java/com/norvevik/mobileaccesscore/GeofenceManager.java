/*
 * Tracks whether the device is near any registered reader and calls a listener once when the first
 * reader area is entered and once when the last one is left. Each reader's center is where the
 * device was when addReaderGeofence ran. Centers are saved as "lat,lng" strings keyed by reader id
 * in a per-user SharedPreferences file, and refreshGeofences loads them into readerStates. The
 * newest fix arrives through the callback built by createLocationCallback. A background thread
 * wakes every three minutes and posts checkGeofenceTransitions onto the handler. startGeofencing
 * must run first, because it sets the userId that names the storage file; stopGeofencing ends the
 * loop.
 */
package com.norvevik.mobileaccesscore;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;

import androidx.core.app.ActivityCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Manager for geofencing.
 */
class GeofenceManager {
  /**
   * Holds the KpiTracker singleton. This class calls onReadWriteUserData before storage access,
   * onLocationEvent on each fix and check, and startLocationTracking at most once.
   */
  private KpiTracker locationService;
  private Context context;
  private Handler handler;
  private GeofenceListener listener;
  /**
   * Set by startGeofencing; it names the per-user file "geofences-<userId>", so it must be set
   * before addReaderGeofence or refreshGeofences run.
   */
  private String userId;
  /**
   * Loop flag for the update thread; stopGeofencing clears it so the thread exits instead of
   * restarting itself.
   */
  private boolean running;
  /**
   * Current update thread; replaced whenever the loop is restarted, and the one stopGeofencing
   * interrupts.
   */
  private Thread updateThread;
  /**
   * Null until createLocationCallback runs at the end of startGeofencing.
   */
  private LocationService.LocationListener locationCallback;

  private final String providerName = "TitaniumGeofence";

  /**
   * Newest fix from the callback; null means no fix yet, which checkGeofenceTransitions treats
   * like a stale fix.
   */
  private Location lastLocation = null;
  /**
   * Guards startLocationUpdates so tracking starts at most once; nothing in this class sets it
   * back to false.
   */
  private boolean locationStarted = false;

  /**
   * Reader id to state. refreshGeofences adds or re-centers entries but never removes them, even
   * after clearGeofences empties storage.
   */
  private HashMap<Integer, ReaderGeofence> readerStates;
  /**
   * In-memory state of one reader geofence: its center, whether the device counts as inside, and
   * when that last changed.
   */
  class ReaderGeofence {
    long stateChangedAt;
    boolean inside;
    Location location;

    ReaderGeofence(Location location) {
      stateChangedAt = System.currentTimeMillis();
      // New fences start outside, so the first check within 8047 m counts as an entry.
      inside = false;
      this.location = location;
    }
  }

  // Distance in meters within which a reader geofence is entered
  private final int geofenceInner = 8047; // 5 miles

  // Distance in meters beyond which a reader geofence is exited
  private final int geofenceOuter = 9656; // 6 miles

  /**
   * Constructor requiring the context and event handler for geofence manager.
   * @param context The context, used to access location related APIs and storage
   * @param handler The event handler used for processing events and timers
   * @param listener The listener to call when when entering/existing geofences
   */

  GeofenceManager(Context context, Handler handler, GeofenceListener listener) {
    this.handler = handler;
    this.context = context;
    this.listener = listener;

    locationService = KpiTracker.getInstance();
    this.readerStates = new HashMap<>();
  }

  /**
   * Three minutes in milliseconds. It is both the sleep between checks and the age at which a fix
   * stops being trusted.
   */
  private final long updateInterval = 180000;
  private Runnable geofenceThread = new Runnable() {
    public void run() {
      OpenpathLogging.v("geofence thread started");
      // Thread.interrupted() also clears the interrupt flag, so an interrupt that arrives between
      // sleeps still ends the loop.
      while (running && !Thread.interrupted()) {
        try {
          Thread.sleep(updateInterval);
          // The check is posted, so it runs on the handler's thread rather than on this sleeping
          // thread.
          handler.post(() -> checkGeofenceTransitions());
        } catch (InterruptedException e) {
          // stopGeofencing clears running before interrupting, so only an interrupt while still
          // running posts a replacement thread.
          if (running) {
            OpenpathLogging.e("geofence thread was interrupted", e);
            // If we get interrupted accidentally, start it again
            handler.post(() -> {
              updateThread = new Thread(geofenceThread);
              updateThread.start();
            });
          }
        }
      }
      OpenpathLogging.v("geofence thread stopped");
    }
  };

  private boolean hasLocationPermission() {
    // Only fine location is checked; without it, no center is stored and no transition is
    // evaluated.
    return ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
  }

  /**
   * Callbacks for the combined state: onEnter when no fence was inside and now one is, onExit when
   * the last one leaves.
   */
  abstract static class GeofenceListener {
    abstract void onEnter();
    abstract void onExit();
  }

  private boolean isInsideAnyGeofence() {
    // An empty map gives false.
    for(ReaderGeofence fence : readerStates.values()) { if (fence.inside) return true; }
    return false;
  }

  private void migrateGeofenceData() {
    // Copies every entry of the old shared "geofences" file into the current user's file, empties
    // the old file, then sets the migrated flag. Values are cast to String, so a non-string entry
    // throws ClassCastException before the flag is set.
    OpenpathLogging.v("migrating geofence data");
    SharedPreferences sharedGeofenceStore = context.getSharedPreferences("geofences", 0);
    Map<String, ?> allEntries = sharedGeofenceStore.getAll();
    SharedPreferences perUserSharedGeofenceStore = context.getSharedPreferences("geofences-" + userId, 0);
    SharedPreferences.Editor perUserStorageEdit = perUserSharedGeofenceStore.edit();
    for (String key : allEntries.keySet()) {
      perUserStorageEdit.putString(key, (String)allEntries.get(key));
    }
    perUserStorageEdit.apply();
    sharedGeofenceStore.edit().clear().apply();
    // This key must match the one read in isStorageMigrated exactly, or the migration repeats on
    // every start.
    context.getSharedPreferences(OpenpathForegroundService.prefsName, Context.MODE_PRIVATE).edit().putBoolean("geofence-user-specific-storage-mirgated", true).apply();
  }

  // Updates reader state map from shared preferences
  private void refreshGeofences() {
    OpenpathLogging.v("refreshing geofences");
    locationService.onReadWriteUserData();
    SharedPreferences sharedGeofenceStore = context.getSharedPreferences("geofences-" + this.userId, 0);
    Map<String, ?> allEntries = sharedGeofenceStore.getAll();
    for (String key : allEntries.keySet()) {
      String geofenceString = (String)allEntries.get(key);
      // Values are "lat,lng" and are parsed as float; a value with no comma fails with
      // ArrayIndexOutOfBoundsException.
      float lat = Float.parseFloat(geofenceString.split(",")[0]);
      float lng = Float.parseFloat(geofenceString.split(",")[1]);
      OpenpathLogging.v("refreshed geofence for reader " + key);
      // The provider name is left empty because only latitude and longitude are used, by
      // distanceTo.
      Location geofenceLocation = new Location("");
      geofenceLocation.setLatitude(lat);
      geofenceLocation.setLongitude(lng);
      // Keys are reader ids as decimal text, and a non-numeric key throws NumberFormatException.
      // An existing entry gets only the new center and keeps its inside flag and timestamp.
      if (!readerStates.containsKey(Integer.parseInt(key))) {
        readerStates.put(Integer.parseInt(key), new ReaderGeofence(geofenceLocation));
      } else {
        readerStates.get(Integer.parseInt(key)).location = geofenceLocation;
      }
    }
    // Re-evaluates at once so new or moved centers take effect without waiting for the thread.
    checkGeofenceTransitions();
  }

  private boolean isStorageMigrated() {
    SharedPreferences prefs = context.getSharedPreferences(OpenpathForegroundService.prefsName, Context.MODE_PRIVATE);
    return prefs.getBoolean("geofence-user-specific-storage-mirgated", false);
  }

  /**
   * Add a geofence for reader with id readerId, centered around current location.
   * This geofence will trigger calls to onEnter/onExit in geofence listener.
   */
  void addReaderGeofence(int readerId) {
    this.locationService.onReadWriteUserData();

    SharedPreferences sharedGeofenceStore = context.getSharedPreferences("geofences-" + this.userId, 0);
    // Without permission or a fix, nothing is stored and nothing is logged.
    if (hasLocationPermission() && this.lastLocation != null) {
      // A fix timestamped in the future counts as age 0 rather than negative.
      long ageMs = System.currentTimeMillis() > this.lastLocation.getTime()
        ? System.currentTimeMillis() - this.lastLocation.getTime()
        : 0L;
      // Example: a fix taken 200000 ms ago exceeds 180000 ms, so the reader is skipped.
      if (ageMs < updateInterval) {
        // Load old location
        Map<String, ?> allEntries = sharedGeofenceStore.getAll();
        Location oldGeofenceLocation = null;
        if (allEntries.containsKey("" + readerId)) {
          String geofenceString = (String)allEntries.get("" + readerId);
          float lat = Float.parseFloat(geofenceString.split(",")[0]);
          float lng = Float.parseFloat(geofenceString.split(",")[1]);
          oldGeofenceLocation = new Location("");
          oldGeofenceLocation.setLatitude(lat);
          oldGeofenceLocation.setLongitude(lng);
        }

        // Only store a new center when the stored one is more than 804 meters away
        if (oldGeofenceLocation == null || this.lastLocation.distanceTo(oldGeofenceLocation) > 804.0F) {
          OpenpathLogging.v("adding geofence for reader " + readerId);
          // Written as full double text, though refreshGeofences reads it back as float.
          String stringLocation = this.lastLocation.getLatitude() + "," + this.lastLocation.getLongitude();
          sharedGeofenceStore.edit().putString("" + readerId, stringLocation).apply();
          // Reloads the in-memory state and runs a check so the new center counts immediately.
          refreshGeofences();
        }

      } else {
        OpenpathLogging.v("not adding geofence for reader " + readerId + ", location is to old");
      }
    }
  }

  /**
   * Start geofencing in background
   */
  void startGeofencing(String userId){
    this.userId = userId;
    // The migration must run after userId is set and before refreshGeofences reads the per-user
    // file.
    if (!isStorageMigrated()) {
      migrateGeofenceData();
    }
    // Set before the thread is posted so that its loop condition holds when it starts.
    running = true;
    handler.post(() -> {
      updateThread = new Thread(geofenceThread);
      updateThread.start();
    });
    refreshGeofences();
    startLocationUpdates();
    createLocationCallback();
  };


  void stopGeofencing() {
    // Clearing running first makes the interrupt's catch skip the restart.
    running = false;
    if (updateThread != null) {
      updateThread.interrupt();
    }
  }

  Location getLastLocation() { return lastLocation; }

  LocationService.LocationListener getLocationCallback() {
    return locationCallback;
  }

  String getProviderName() { return providerName; }


  void createLocationCallback() {
    this.locationCallback = new LocationService.LocationListener() {
      @Override
      public void onLocation(TimestampedLocation result) {
        // Keeps the TimestampedLocation itself; ages are measured from Location.getTime(), not
        // from createdAt.
        lastLocation = result;
        locationService.onLocationEvent();
      }
    };
  }

  void startLocationUpdates() {
    if (hasLocationPermission()) {
      if (!locationStarted) {
        OpenpathLogging.v("starting location updates");
        locationService.startLocationTracking();
        locationStarted = true;
      }
    }
  }


  private void checkGeofenceTransitions() {
    locationService.onLocationEvent();
    // Without permission, no fence changes and no listener is called.
    if (!hasLocationPermission()) return;
    long ageMs = 0;
    if (lastLocation != null && System.currentTimeMillis() > this.lastLocation.getTime()) {
      ageMs = System.currentTimeMillis() - this.lastLocation.getTime();
    }

    // The combined state is taken before the loop and compared with the state after it, so each
    // check calls the listener at most once.
    boolean geofenceWasInside = isInsideAnyGeofence();
    for (int readerId : readerStates.keySet()) {
      ReaderGeofence geofence = readerStates.get(readerId);
      // With no fix, or a fix 180000 ms or older, every fence is set inside and never outside.
      if (lastLocation == null || ageMs >= updateInterval) {
        if (!geofence.inside) {
          OpenpathLogging.v("location is to old, to be safe entering geofence for reader " + readerId);
          geofence.inside = true;
          geofence.stateChangedAt = System.currentTimeMillis();
        }
        continue;
      }
      float distance = lastLocation.distanceTo(geofence.location);
      // Hysteresis: a fence is entered at 8047 m or less and left only beyond 9656 m. Example: at
      // 9000 m a fence keeps whatever state it had, so jitter around one radius does not flip it.
      if (distance <= geofenceInner && !geofence.inside) {
          OpenpathLogging.v("entered geofence for reader " + readerId);
          geofence.inside = true;
          geofence.stateChangedAt = System.currentTimeMillis();
      } else if (distance > geofenceOuter && geofence.inside) {
        OpenpathLogging.v("exited geofence for reader " + readerId);
        geofence.inside = false;
        geofence.stateChangedAt = System.currentTimeMillis();
      }
    }

    // Only a change of the combined state calls the listener; a fence switching while another
    // stays inside calls nothing.
    if (isInsideAnyGeofence() && !geofenceWasInside) {
      listener.onEnter();
    } else if (!isInsideAnyGeofence() && geofenceWasInside) {
      listener.onExit();
    }
  }
  /**
   * Clear all geofences saved to Shared Preferences
   */
  void clearGeofences(String userId) {
    locationService.onReadWriteUserData();
    // Clears only the stored centers for the given userId; readerStates is left as it is.
    SharedPreferences sharedGeofenceStore = context.getSharedPreferences("geofences-" + userId, 0);
    sharedGeofenceStore.edit().clear().apply();
  }
}
