/*
 * Reports the current elapsed-realtime timestamp to the callback when a result arrives, but only
 * if the map holds entries.
 */
package com.assaabloy.mobilekeys.api.ble.reflect2

import android.os.SystemClock
import com.assaabloy.mobilekeys.api.internal.executor.ResultCallback

internal class NonEmptyMapNotifier<T>(
    private val entries: Map<String, T>,
    private val callback: (Long) -> Unit,
): ResultCallback<Unit> {
    override fun onResult(result: Unit) {
        // Emptiness is checked when the result arrives, not at construction.
        if (entries.isNotEmpty()) {
            callback(SystemClock.elapsedRealtime())
        }
    }
}
