/*
 * Declares the device and permission queries the core depends on: Bluetooth, NFC, audio output,
 * microphone, notification and location state, plus permission requests and receiver registration.
 * Checks take a Context and return a boolean, a status object or a setting string. Requests take
 * an Activity and return nothing, so their outcome arrives later through that Activity's
 * permission result callback.
 */
package com.norvevik.mobileaccesscore;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

interface DeviceStatus {
    /**
     * Both location facts come from the caller, so this maps inputs to a string without querying
     * the system.
     */
    String getLocationStatus(boolean locationServicesAvailable, boolean backgroundLocationEnabled);

    void requestRecordAudioPermission(Activity activity);

    void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, boolean exported);

    boolean isBluetoothEnabled();

    boolean isBluetoothPermissionGranted(Context context);

    boolean isPermissionGranted(Context context, String permission);

    void requestLocationPermission(Activity activity);

    boolean isBluetoothScanPermissionGranted(Context context);

    OpenpathNfcStatus getNfcStatus(Context context);

    void requestBackgroundLocationPermission(Activity activity);

    String getPostNotificationPermissionSetting(Context context);

    void requestBluetoothPermission(Activity activity);

    String getRecordAudioPermissionSetting(Context context);

    void requestPostNotificationPermission(Activity activity);

    OpenpathAudioDeviceStatus getAudioDeviceStatus(Context context);

    boolean isMicrophoneMuted(Context context);

    boolean areNotificationsEnabled(Context context);

    boolean areNotificationsPaused(Context context);

    String getBluetoothPermissionSetting(Context context);

    boolean isFineLocationGranted(Context context);
}
