/*
 * Connects a React Native app to the OrigoMobileKeysApi instance and drives its startup. The
 * constructor builds the API and scan configurations, then posts a delayed UI-thread task. That
 * task initializes the SDK if needed, runs applicationStartup and registers a reader-connection
 * receiver. When startup completes, the stored key list decides whether foreground BLE scanning
 * starts or stops. The factory getters hand out mobileKeysFactory's keys and reader controller.
 * Endpoint setup, update and unregister settle a React Promise through MobileKeysPromiseCallback,
 * and getEndpointInfo reports permissions and endpoint state as text.
 */
package com.caltania

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.core.content.ContextCompat
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.UiThreadUtil
import com.selbevia.origo.OrigoKeysApiFactory
import com.selbevia.origo.api.OrigoApiConfiguration
import com.selbevia.origo.api.OrigoMobileKey
import com.selbevia.origo.api.OrigoMobileKeys
import com.selbevia.origo.api.OrigoMobileKeysApi
import com.selbevia.origo.api.OrigoMobileKeysException
import com.selbevia.origo.api.OrigoMobileKeysProgressCallback
import com.selbevia.origo.api.OrigoProgressEvent
import com.selbevia.origo.api.OrigoReaderConnectionController
import com.selbevia.origo.api.ble.OrigoBluetoothMode
import com.selbevia.origo.api.ble.OrigoOpeningTrigger
import com.selbevia.origo.api.ble.OrigoReaderConnectionCallback
import com.selbevia.origo.api.ble.OrigoScanConfiguration
import com.selbevia.origo.api.ble.OrigoScanStateListener
import com.selbevia.origo.api.ble.OrigoSeamlessOpeningTrigger
import com.selbevia.origo.api.ble.OrigoTapOpeningTrigger
import com.selbevia.origo.api.ble.OrigoTwistAndGoOpeningTrigger

/*
 * This is our main Module class. Contains functionality for connecting to a reader
 * setting up an endpoint and initiating an unlock.
 */
class HidService(lockServiceCode: Int, appId: String, description: String, reactContext: ReactApplicationContext) :
  ReactContextBaseJavaModule(reactContext), OrigoKeysApiFactory, OrigoScanStateListener {
  var setupComplete = false;

  var ORIGO_LOCK_SERVICE_CODE = lockServiceCode //Your unique Seos ID
  var ORIGO_APP_ID = appId //The identifier you receive for your app "com.example.package"
  var ORIGO_APP_ID_DESCRIPTION = description //The description of your app, will not be shown to end-users.
  var reactContext: ReactApplicationContext = reactContext
  /**
   * Assigned in init from OrigoMobileKeysApi.getInstance(); getMobileKeys and
   * getReaderConnectionController read from it, so it must be set before the delayed task or any
   * getter runs.
   */
  var mobileKeysFactory: OrigoMobileKeysApi

  init {
    // All three triggers go into the scan configuration together; tap and twist-and-go take the
    // application context rather than the module context.
    val openingTriggers: List<OrigoOpeningTrigger> = listOf(
      OrigoSeamlessOpeningTrigger(),
      OrigoTapOpeningTrigger(reactContext.applicationContext),
      OrigoTwistAndGoOpeningTrigger(reactContext.applicationContext)
    )

    // The app ID set here is passed to initialize a second time as its last argument.
    val origoApiConfiguration = OrigoApiConfiguration.Builder()
      .setApplicationId(ORIGO_APP_ID)
      .setApplicationDescription(ORIGO_APP_ID_DESCRIPTION)
      .build()

    // Pairs the lock service code from the constructor with the trigger list above.
    val origoScanConfiguration = OrigoScanConfiguration.Builder(openingTriggers, ORIGO_LOCK_SERVICE_CODE)
      // if background scanning should be allowed or not
      .setAllowBackgroundScanning(true)
      // dual Bluetooth mode where the device supports it
      .setBluetoothModeIfSupported(OrigoBluetoothMode.DUAL)
      .build()
    // Set synchronously in init, so the delayed UI task below always finds it assigned.
    mobileKeysFactory = OrigoMobileKeysApi.getInstance()

    // initialization and startup run on the UI thread after a one second delay
    UiThreadUtil.runOnUiThread({
      Log.i("KEYAPP99", "runOnUiThread")
      // initialize runs only while the API reports it is not initialized; otherwise the
      // configurations built above go unused and the existing setup stays in effect.
      if (!this@HidService.mobileKeysFactory.isInitialized) {
        Log.i("KEYAPP99", "$ORIGO_APP_ID, $ORIGO_APP_ID_DESCRIPTION, $ORIGO_LOCK_SERVICE_CODE")

        this@HidService.mobileKeysFactory.initialize(
          reactContext.applicationContext,
          origoApiConfiguration,
          origoScanConfiguration,
          ORIGO_APP_ID
        )
      }

      // mobileKeys resolves through getMobileKeys, so this runs after initialize. On completion
      // the key list decides scanning. Failure and progress are only logged, which leaves scanning
      // unchanged when startup fails.
      mobileKeys.applicationStartup(object : OrigoMobileKeysProgressCallback {
        override fun handleMobileKeysTransactionCompleted() {
          Log.i("KEYAPP99", "applicationStartup.handleMobileKeysTransactionCompleted")
          getCardNumberAndStartScanning()
        }

        override fun handleMobileKeysTransactionFailed(exception: OrigoMobileKeysException) {
          Log.i("KEYAPP99", "applicationStartup.handleMobileKeysTransactionFailed " + exception.causeMessage)
        }

        override fun handleMobileKeysTransactionProgress(progressEvent: OrigoProgressEvent) {
          Log.i("KEYAPP99", "applicationStartup.handleMobileKeysTransactionProgress: " + progressEvent.progressType())
        }
      })

      // Registers BLEReaderConnectionCallback for reader-connection events right after
      // applicationStartup is started, without waiting for it to finish.
      reactContext.let {
        OrigoReaderConnectionCallback(it).registerReceiver(
          BLEReaderConnectionCallback(reactContext)
        )
      }
    }, 1000L)
  }

  override fun getName(): String {
    return NAME
  }

  companion object {
    const val NAME = "HIDSERVICE"
  }

  /**
   * The Kotlin property mobileKeys used throughout this class goes through this override.
   */
  override fun getMobileKeys(): OrigoMobileKeys {
    return mobileKeysFactory.mobileKeys
  }

  override fun getReaderConnectionController(): OrigoReaderConnectionController {
    return mobileKeysFactory.origiReaderConnectionController
  }

  /**
   * Returns the configuration held by the reader controller, not the local origoScanConfiguration
   * built in init.
   */
  override fun getOrigoScanConfiguration(): OrigoScanConfiguration {
    return getReaderConnectionController().scanConfiguration
  }

  /**
   * Returns an empty string when endpoint setup is incomplete or no key is stored. Otherwise it
   * returns the first listed key's card number; with two keys, for example, that is the number at
   * index 0. The empty string is the value getCardNumberAndStartScanning tests.
   */
  fun getCardNumber():String {
    var cardNumber = "";
    if (mobileKeys.isEndpointSetupComplete) {
      var mk:List<OrigoMobileKey> = mobileKeys.listMobileKeys()
      Log.i("KEYAPP99", "listMobileKeys " + mk.size)
      if (mk.size > 0)
        cardNumber = mk.get(0).cardNumber
    }
    return cardNumber;
  }

  fun startScanning() {
    Log.i("KEYAPP99", "Starting BLE service")
    val readerConnectionController = OrigoMobileKeysApi.getInstance().origiReaderConnectionController
    // Foreground scanning needs a notification, and UnlockNotification registers its channel and
    // builds a new one on each call.
    readerConnectionController.startForegroundScanning(UnlockNotification().create(reactContext))
  }

  fun isScanning():Boolean {
    val readerConnectionController = OrigoMobileKeysApi.getInstance().origiReaderConnectionController
    val scanning = readerConnectionController.isScanning
    Log.i("KEYAPP99", "scanning $scanning")
    return scanning
  }

  fun stopScanning() {
      Log.i("KEYAPP99", "stopScanning")
      val readerConnectionController = OrigoMobileKeysApi.getInstance().origiReaderConnectionController
      readerConnectionController.stopScanning()
  }

  fun getSDKVersion():String {
    return mobileKeysFactory.origoVersion
  }

  fun isEndpointSetup():Boolean {
    // Checking isInitialized first keeps calls made before the delayed UI task has initialized the
    // SDK away from mobileKeys, so they return false.
    if (!mobileKeysFactory.isInitialized)
      return false

    try {
      var setup = mobileKeys.isEndpointSetupComplete
      Log.i("KEYAPP99", "isEndpointSetupComplete: $setup")
      return setup
    } catch (ex:OrigoMobileKeysException) {
      Log.i("KEYAPP99", "isEndpointSetupCompleteError: " + ex.causeMessage)
      return false
    }

  }

  fun submitInvitationCode(code: String, promise: Promise) {
    Log.i("KEYAPP99", "submitInvitationCode: " + code)
    // The promise resolves with "OK" once endpoint setup completes, or rejects with the SDK's
    // cause message.
    mobileKeys.endpointSetup(MobileKeysPromiseCallback(promise, "submitInvitationCode"), code);
  }

  fun getCardNumberAndStartScanning() :String{
    Log.i("KEYAPP99", "getCardNumberAndStartScanning")
    val cardNumber = getCardNumber();
    // An empty card number stops scanning and any stored number starts foreground scanning; the
    // number is returned either way.
    if (cardNumber != "")
      startScanning();
    else
      stopScanning();

    return cardNumber
  }

  @ReactMethod
  fun unregisterEndpoint(promise:Promise) {
    Log.i("KEYAPP99", "unregisterEndpoint")
    mobileKeys.unregisterEndpoint(
      MobileKeysPromiseCallback(promise, "unregisterEndpoint"))
    // Scanning stops right after the unregister request is issued, without waiting for the promise
    // to settle.
    stopScanning();
  }

  @ReactMethod
  fun endpointUpdate(promise:Promise) {
    Log.i("KEYAPP99", "endpointUpdate")
    // Scanning is not re-evaluated here, even though getCardNumberAndStartScanning is the only
    // shown path that starts it.
    mobileKeys.endpointUpdate(
      MobileKeysPromiseCallback(promise, "endpointUpdate"))
  }

  /**
   * Both scan-state listener callbacks only log.
   */
  override fun onScanningStarted() {
    Log.i("KEYAPP99", "onScanningStarted")
  }

  override fun onScanningStopped() {
    Log.i("KEYAPP99", "onScanningStopped")
  }

  /**
   * Reading endpointInfo can throw OrigoMobileKeysException, which propagates to the caller as
   * declared.
   */
  @Throws(OrigoMobileKeysException::class)
  fun getEndpointInfo(promise: Promise) {
    var endpoint = mobileKeys;
    var release = Build.VERSION.RELEASE;
    val sdkVersion = Build.VERSION.SDK_INT

    val locationManager: LocationManager = reactContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    var gps_enabled = false;
    var network_enabled  = false;
    // A provider lookup that throws is ignored, so its flag stays false.
    try {
      gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    } catch (ex:Exception) {}

    try {
      network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    } catch (ex:Exception) {}

    // Each permission flag is true only when that permission is currently granted to the app.
    var backgroundLoc = ContextCompat.checkSelfPermission(
      reactContext,
      Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED

    var fineLoc = ContextCompat.checkSelfPermission(
      reactContext,
      Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    var courseLoc = ContextCompat.checkSelfPermission(
      reactContext,
      Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
      
    var bluetoothScan = ContextCompat.checkSelfPermission(
      reactContext,
      Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED

    var bluetoothConnect = ContextCompat.checkSelfPermission(
      reactContext,
      Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED

    var bluetoothAdv = ContextCompat.checkSelfPermission(
      reactContext,
      Manifest.permission.BLUETOOTH_ADVERTISE) == PackageManager.PERMISSION_GRANTED

    var nfc = ContextCompat.checkSelfPermission(
      reactContext,
      Manifest.permission.NFC) == PackageManager.PERMISSION_GRANTED

    // Keys mix readable labels with bundleKey names, and all of them end up in one text string.
    var bundle = Bundle()
    bundle.putBoolean("Location Enabled", gps_enabled)
    bundle.putBoolean("Network Enabled", network_enabled)
    bundle.putBoolean("Location Permission (background)", backgroundLoc)
    bundle.putBoolean("Location Permission (fine)", fineLoc)
    bundle.putBoolean("Location Permission (course)", courseLoc)
    bundle.putBoolean("Bluetooth Permission (advertise)", bluetoothAdv)
    bundle.putBoolean("Bluetooth Permission (scan)",bluetoothScan)
    bundle.putBoolean("Bluetooth Permission (connect)", bluetoothConnect)
    bundle.putBoolean("NFC Permission", nfc)
    // For example, SDK_INT 33 with release "13" gives "33 (13)".
    bundle.putString("Android SDK", "$sdkVersion" + " (" + release + ")")
    bundle.putString("bundleKeySeosId", endpoint.endpointInfo.seosId)
    bundle.putString("bundleKeyEnvironment", endpoint.endpointInfo.server)
    bundle.putString("bundleKeySdkVersion", mobileKeysFactory.origoVersion)
    bundle.putString("bundleKeySeosVersion", endpoint.endpointInfo.endpointAppVersion)
    // A null last sync date becomes an empty string rather than the text "null".
    bundle.putString("bundleKeyLastSync", if (endpoint.endpointInfo.lastServerSyncDate != null) endpoint.endpointInfo.lastServerSyncDate.toString() else "")
    bundle.putBoolean("bundleKeyIsPersonalized", endpoint.endpointInfo.isPersonalized)
    // Resolves with the Bundle's toString() text, so JavaScript receives a string rather than a
    // structured object.
    promise.resolve(bundle.toString())
  }

}
