/*
 * Adapts an OrigoMobileKeysProgressCallback to a React Promise: completion resolves with "OK",
 * failure rejects with the exception's cause message, and progress events are only logged. name
 * only labels log lines, and HidService creates a new instance for each SDK call.
 */
package com.caltania

import android.util.Log
import com.facebook.react.bridge.Promise
import com.selbevia.origo.api.OrigoMobileKeysException
import com.selbevia.origo.api.OrigoMobileKeysProgressCallback
import com.selbevia.origo.api.OrigoProgressEvent

class MobileKeysPromiseCallback(var promise:Promise, var name:String) : OrigoMobileKeysProgressCallback {
  override fun handleMobileKeysTransactionCompleted() {
    Log.i("KEYAPP99", "$name.handleMobileKeysTransactionCompleted ")
    promise.resolve("OK")
  }

  override fun handleMobileKeysTransactionFailed(exception: OrigoMobileKeysException) {
    Log.i("KEYAPP99", "$name.handleMobileKeysTransactionFailed " + exception.causeMessage)
    promise.reject(exception.causeMessage)
  }

  override fun handleMobileKeysTransactionProgress(progressEvent: OrigoProgressEvent) {
    Log.i("KEYAPP99","$name.handleMobileKeysTransactionProgress: " + progressEvent.progressType())
  }
}
