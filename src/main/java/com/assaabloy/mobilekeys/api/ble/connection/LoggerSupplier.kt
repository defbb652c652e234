/*
 * Function object that returns the shared listener from LoggerProvider on each call.
 */
package com.assaabloy.mobilekeys.api.ble.connection

internal object LoggerSupplier : Function0<BleEventListener> {
    override fun invoke(): BleEventListener = LoggerProvider.logger
}
