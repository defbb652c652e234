/*
 * Gives haptic feedback for HCE sessions. Opening a session vibrates the device once for 500 ms at
 * default amplitude, while session info and close reasons are only logged. The React context is
 * kept only to reach the vibrator service.
 */
package com.caltania

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.Log
import com.facebook.react.bridge.ReactApplicationContext
import com.selbevia.origo.api.OrigoReaderConnectionInfoType
import com.selbevia.origo.api.hce.OrigoHceConnectionListener

class NFCConnectionCallback(val reactContext: ReactApplicationContext) :
  OrigoHceConnectionListener {
  override fun onHceSessionClosed(hceSessionClosedReason: Int) {
    Log.i("KEYAPP99", "onHceSessionClosed" + hceSessionClosedReason);
  }

  override fun onHceSessionInfo(hceInfoType: OrigoReaderConnectionInfoType) {
    Log.i("KEYAPP99", "onHceSessionInfo" + hceInfoType);
  }

  override fun onHceSessionOpened() {
    Log.i("KEYAPP99", "onHceSessionOpened");
    val vibrator = reactContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    vibrator.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
  }
}
