package com.assaabloy.mobilekeys.api.ble.connection

import android.content.Intent
import android.util.Log

// Before Android 10 the BLE events are only written to the log; no statistics event is made of them.
internal class BleEventLogger : BleEventListener {

    override fun onMessage(message: String) {
        Log.i(TAG, message)
    }

    override fun onReceive(message: String, intent: Intent?) {
        Log.i(TAG, message + " " + intent?.action)
    }

    override fun onReceiveFailed(message: String, intent: Intent) {
        Log.w(TAG, message + " " + intent.action)
    }

    private companion object {
        const val TAG = "BleEvent"
    }
}
