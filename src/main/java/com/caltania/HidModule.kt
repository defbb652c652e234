/*
 * Exposes HID operations to React Native JavaScript under the module name "HID", with each call
 * forwarded to a HidService. onStartup must run first, because it builds that service from the
 * lock service code, app ID and description. Until then hidService is null. Methods that resolve
 * their promise directly resolve with null. Methods that hand the promise to the service settle
 * nothing.
 */
package com.caltania

import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.selbevia.origo.api.OrigoMobileKeysException

class HidModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
   /**
    * Stays null until onStartup runs; each later onStartup call replaces it with a new service.
    */
   var hidService : HidService? = null
  var reactContext= reactContext

    /**
     * JavaScript finds the module by this string, which matches NAME below.
     */
    override fun getName(): String {
        return "HID"
    }

    // Creates the HID service used by the other methods
    @ReactMethod
    fun onStartup(lockServiceCode: Int,appId: String,description: String, promise: Promise) {
        hidService = HidService(lockServiceCode,appId,description,reactContext)
        promise.resolve("OK")
    }
    @ReactMethod
    fun getSDKVersion(promise: Promise) {
        promise.resolve(hidService?.getSDKVersion())
    }
    @ReactMethod
    fun isEndpointSetup(promise: Promise) {
        promise.resolve(hidService?.isEndpointSetup())
    }
    @ReactMethod
    fun submitInvitationCode(code: String,promise: Promise) {
        hidService?.submitInvitationCode(code, promise)
    }

    @ReactMethod
    fun getMobileKeysInfo(promise: Promise) {
        // The promise resolves with the result of getCardNumberAndStartScanning, which has a
        // different name from the JavaScript method.
        promise.resolve(hidService?.getCardNumberAndStartScanning())
    }
    @ReactMethod
    fun unregisterEndpoint(promise: Promise) {
        hidService?.unregisterEndpoint(promise)
    }
    @ReactMethod
    fun endpointUpdate(promise: Promise) {
        hidService?.endpointUpdate(promise)
    }
    @ReactMethod
    fun isScanning(promise: Promise) {

        promise.resolve(hidService?.isScanning())
    }
    @ReactMethod
    @Throws(OrigoMobileKeysException::class)
    fun getEndpointInfo(promise: Promise) {

        hidService?.getEndpointInfo(promise)
    }
    companion object {
        const val NAME = "HID"
    }
}
