/*
 * Function that blocks until the given number of permits is acquired, then hands the action to the
 * outer controller's transport to run; it releases no permits itself.
 */
package com.assaabloy.mobilekeys.api.ble.connection

import java.util.concurrent.Semaphore

internal class SemaphoreGuardedAction(
    private val semaphore: Semaphore,
    private val permits: Int,
    private val outer: BleModeController,
    private val action: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        semaphore.acquire(permits)
        this.outer.transport.dispatch(Runnable {
            runAction(action)
        })
    }

    private fun runAction(
        function: () -> Unit
    ) {
        function.invoke()
    }
}
