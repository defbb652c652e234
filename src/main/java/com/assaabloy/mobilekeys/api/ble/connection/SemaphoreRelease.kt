/*
 * Function that returns one permit to the given semaphore on each call.
 */
package com.assaabloy.mobilekeys.api.ble.connection

import java.util.concurrent.Semaphore

internal class SemaphoreRelease(private val semaphore: Semaphore) : Function0<Unit> {
    override fun invoke() {
        semaphore.release()
    }
}
