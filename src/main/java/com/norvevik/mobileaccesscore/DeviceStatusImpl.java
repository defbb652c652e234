/*
 * Answers device and permission questions by calling Android system services directly, with
 * several answers depending on the running API level. The Bluetooth, NFC, audio and notification
 * queries catch any exception, log it and fall back to false or a default status; the permission
 * checks and registerReceiver let exceptions through. Permission checks that reach the system go
 * through isPermissionGranted, and the setting methods map its answer onto fixed strings. Request
 * methods start the system dialog through ActivityCompat and return at once.
 */
package com.norvevik.mobileaccesscore;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import java.util.List;

class DeviceStatusImpl implements DeviceStatus {
  DeviceStatusImpl() {
  }

  @Override
  public boolean isBluetoothEnabled() {
    try {
      BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
      // A null default adapter means the device has no Bluetooth, which is reported the same as
      // switched off.
      if (btAdapter == null) {
        return false;
      }
      return btAdapter.isEnabled();
    } catch (Exception e) {
      OpenpathLogging.e("cannot check if Bluetooth enabled", e);
      return false;
    }
  }

  @Override
  public boolean isBluetoothScanPermissionGranted(Context context) {
    OpenpathLogging.v("checking Bluetooth permission");
    // BLUETOOTH_SCAN exists only from API 31; on older versions this returns false without
    // checking anything, whereas isBluetoothPermissionGranted falls back to fine location there.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      return isPermissionGranted(context, Manifest.permission.BLUETOOTH_SCAN);
    } else {
      return false;
    }
  }

  @Override
  public OpenpathNfcStatus getNfcStatus(Context context) {
    try {
      // The feature flags say whether the hardware exists, while the adapter state says whether it
      // is switched on, so a device can report NFC present but disabled.
      boolean hasNFC = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC);
      boolean hasNFCHCE = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
      NfcManager manager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
      NfcAdapter adapter = manager.getDefaultAdapter();
      // A null adapter counts as disabled rather than as an error.
      boolean isEnabled = adapter != null && adapter.isEnabled();
      return new OpenpathNfcStatus(hasNFC, hasNFCHCE, isEnabled);
    } catch (Exception e) {
      OpenpathLogging.e("cannot get nfc status", e);
      return new OpenpathNfcStatus(MobileErrorCode.HARDWARE_SERVICE_NFC_ERROR.toError(context, e));
    }
  }

  @Override
  public void requestBluetoothPermission(Activity activity) {
    OpenpathLogging.v("requesting Bluetooth permission");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      // Both runtime Bluetooth permissions are asked for in one dialog; the last argument is the
      // request code handed back to the Activity's result callback. Below API 31 nothing is
      // requested.
      ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, 21765);
    }
  }

  @Override
  public void requestPostNotificationPermission(Activity activity) {
    OpenpathLogging.d("requesting post notification permission");
    // POST_NOTIFICATIONS is a runtime permission only from API 33, so earlier versions log and
    // return without a request.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
      OpenpathLogging.d("not supported before Android 13 (API 33/TIRAMISU)");
      return;
    }

    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 21766);
  }

  @Override
  public OpenpathAudioDeviceStatus getAudioDeviceStatus(Context context) {
    boolean isHeadphoneOn = false;
    boolean isBlueToothOn = false;
    try {
      AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
      // Only output devices are scanned; a built-in speaker matches none of the cases and leaves
      // both flags false.
      AudioDeviceInfo[] devices = manager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
      for (AudioDeviceInfo device : devices) {
        switch (device.getType()) {
          case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
          case AudioDeviceInfo.TYPE_WIRED_HEADSET:
          case AudioDeviceInfo.TYPE_USB_HEADSET:
            isHeadphoneOn = true;
            break;
          case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
          case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
            // Only Bluetooth devices that are sinks set the Bluetooth flag; the loop does not stop
            // early, so a wired and a Bluetooth output can both be reported true.
            if (device.isSink()) {
              OpenpathLogging.d("bluetooth device is used for audio output");
              isBlueToothOn = true;
            }
            break;
        }
      }

    } catch (Exception e) {
      // Flags set before the failure are kept, so a partial scan can still report true for devices
      // it already found.
      OpenpathLogging.e("cannot determine audio device status, returning default values", e);
    }
    return new OpenpathAudioDeviceStatus(isHeadphoneOn, isBlueToothOn);
  }

  @Override
  public boolean isMicrophoneMuted(Context context) {
    boolean micIsMuted = false;
    try {
      AudioManager manager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
      // Reads the system-wide microphone mute; if the service call fails the method answers false,
      // meaning not muted.
      micIsMuted = manager.isMicrophoneMute();
    } catch (Exception e) {
      OpenpathLogging.e("cannot check mic status", e);
    }
    return micIsMuted;
  }

  @Override
  public boolean areNotificationsEnabled(Context context) {
    boolean areNotificationsEnabled = false;
    try {
      NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
      // Starts from the app-wide switch, then any channel at importance NONE forces false; e.g.
      // app enabled with channels at DEFAULT and NONE gives false.
      boolean enabled = manager.areNotificationsEnabled();
      List<NotificationChannel> channels = manager.getNotificationChannels();
      for (NotificationChannel channel : channels) {
        if (channel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
          enabled = false;
          OpenpathLogging.d(channel.getName() + " channel importance set to " + "NONE");
          // One blocked channel settles the answer, so the scan stops at the first.
          break;
        }
      }
      areNotificationsEnabled = enabled;

    } catch (Exception e) {
      OpenpathLogging.e("cannot check notifications status", e);
    }
    OpenpathLogging.d("areNotificationsEnabled " + areNotificationsEnabled);
    return areNotificationsEnabled;
  }

  @Override
  public boolean areNotificationsPaused(Context context) {
    boolean areNotificationsPaused = false;
    try {
      // areNotificationsPaused exists only from API 29; on older versions this always reports not
      // paused.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        areNotificationsPaused = manager.areNotificationsPaused();
      }
    } catch (Exception e) {
      OpenpathLogging.e("cannot check if notifications are paused", e);
    }
    OpenpathLogging.d("areNotificationsPaused " + areNotificationsPaused);
    return areNotificationsPaused;
  }

  @Override
  public String getBluetoothPermissionSetting(Context context) {
    OpenpathLogging.v("checking Bluetooth permission setting");
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      // Only BLUETOOTH_SCAN is checked, not BLUETOOTH_CONNECT; android_unavailable means the
      // permission does not exist below API 31.
      return isPermissionGranted(context, Manifest.permission.BLUETOOTH_SCAN) ? "android_allowed" : "android_notAllowed";
    } else {
      return "android_unavailable";
    }
  }

  @Override
  public boolean isFineLocationGranted(Context context) {
    return isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
  }

  @Override
  public void requestLocationPermission(Activity activity) {
    OpenpathLogging.v("requesting location permission");
    // From API 31 coarse and fine location are asked for together; older versions ask only for
    // fine.
    ActivityCompat.requestPermissions(activity,
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
            new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION} :
            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
        51363);
  }

  @Override
  public String getPostNotificationPermissionSetting(Context context) {
    // Same three-value scheme as getBluetoothPermissionSetting, with API 33 as the cutoff for the
    // notification permission.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      return isPermissionGranted(context, Manifest.permission.POST_NOTIFICATIONS) ? "android_allowed" : "android_notAllowed";
    } else {
      return "android_unavailable";
    }
  }

  @Override
  public void requestRecordAudioPermission(Activity activity) {
    OpenpathLogging.v("requesting record audio permission");
    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 21764);
  }

  @Override
  public String getRecordAudioPermissionSetting(Context context) {
    OpenpathLogging.v("checking record audio permission setting");
    // Uses android_authorized and android_denied rather than the allowed and notAllowed strings of
    // the other settings, and has no unavailable case because this permission is checked on every
    // version.
    return isPermissionGranted(context, Manifest.permission.RECORD_AUDIO) ? "android_authorized" : "android_denied";
  }

  @Override
  public boolean isPermissionGranted(Context context, String permission) {
    // Any result other than PERMISSION_GRANTED, including denial, gives false; the log records
    // permission, API level and outcome for each check.
    int isGranted = context.checkSelfPermission(permission);
    boolean isPermissionGranted = isGranted == PackageManager.PERMISSION_GRANTED;
    OpenpathLogging.d("[permission] = " + permission + " for [build version] = " + Build.VERSION.SDK_INT + " [isGranted] = " + isPermissionGranted);
    return isPermissionGranted;
  }

  @Override
  public void requestBackgroundLocationPermission(Activity activity) {
    OpenpathLogging.v("requesting background location permission");
    // Uses the same request code as requestLocationPermission, so a result callback cannot tell
    // the two requests apart by code alone.
    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, 51363);
  }

  @Override
  public boolean isBluetoothPermissionGranted(Context context) {
    OpenpathLogging.v("checking Bluetooth permission");
    // Below API 31 fine location is checked instead, so on old devices this can answer true where
    // isBluetoothScanPermissionGranted answers false.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      return isPermissionGranted(context, Manifest.permission.BLUETOOTH_SCAN);
    } else {
      return isPermissionGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
    }
  }

  @Override
  public String getLocationStatus(boolean isLocationServicesAvailable, boolean isBackgroundLocationReportingEnabled) {
    // Available with background gives android_location_on, available alone gives
    // android_location_onWhenInUse, and unavailable gives android_location_off whatever the
    // background flag.
    if (isLocationServicesAvailable) {
      return isBackgroundLocationReportingEnabled ? "android_location_on" : "android_location_onWhenInUse";
    }

    return "android_location_off";
  }

  @Override
  public void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter intentFilter, boolean exported) {
    // From API 34 the exported flag is passed to the system; below it the two-argument overload is
    // used and the exported argument has no effect.
    if (Build.VERSION.SDK_INT >= 34) {
      context.registerReceiver(receiver, intentFilter,
          exported
              ? Context.RECEIVER_EXPORTED
              : Context.RECEIVER_NOT_EXPORTED);
    } else {
      context.registerReceiver(receiver, intentFilter);
    }
  }
}
