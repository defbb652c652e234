/*
 * Reacts to connection events from the Origo BLE reader API. When a reader connection opens, the
 * device vibrates for half a second, while failed and closed connections are only logged under the
 * "COVE99" tag. The React application context is held only so the vibrator system service can be
 * reached.
 */
package com.caltania

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log

import com.facebook.react.bridge.ReactApplicationContext
import com.selbevia.origo.api.ble.OrigoOpeningResult
import com.selbevia.origo.api.ble.OrigoOpeningStatus
import com.selbevia.origo.api.ble.OrigoOpeningType
import com.selbevia.origo.api.ble.OrigoReader
import com.selbevia.origo.api.ble.OrigoReaderConnectionListener

class BLEReaderConnectionCallback(val reactContext: ReactApplicationContext) :
    OrigoReaderConnectionListener {
    override fun onReaderConnectionOpened(
        reader: OrigoReader,
        openingType: OrigoOpeningType
    ) {
        Log.i("COVE99", "onReaderConnectionOpened ")
        // The cast assumes the vibrator service is present; VibrationEffect.createOneShot needs
        // API level 26 or later.
        val vibrator: Vibrator = reactContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(
            VibrationEffect.createOneShot(
                500,
                VibrationEffect.DEFAULT_AMPLITUDE
            )
        );
    }

    override fun onReaderConnectionFailed(
        reader: OrigoReader,
        openingType: OrigoOpeningType,
        openingStatus: OrigoOpeningStatus
    ) {
        // Only the status is logged here, and nothing retries the connection.
        Log.i("COVE99", "onReaderConnectionFailed ${openingStatus}")

    }

    override fun onReaderConnectionClosed(
        reader: OrigoReader,
        openingResult: OrigoOpeningResult
    ) {
        Log.i("COVE99", "onReaderConnectionClosed ")
    }

}
