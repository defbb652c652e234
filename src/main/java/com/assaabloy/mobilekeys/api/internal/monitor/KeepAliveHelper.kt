package com.assaabloy.mobilekeys.api.internal.monitor

import android.content.Context
import com.assaabloy.mobilekeys.api.internal.receiver.ActionReceiver

/**
 * Keeps the BLE connection manager told of key store updates while it runs: the broadcast that
 * ActionReceiver matches reaches the listener between start and stop.
 */
class KeepAliveHelper(context: Context, private val listener: Listener) : ActionReceiver.ActionListener {
    private val receiver = ActionReceiver(context, this)

    interface Listener {
        fun onKeyStoreUpdated()
    }

    fun start() = receiver.register()

    fun stop() = receiver.unregister()

    override fun onActionMatched() = listener.onKeyStoreUpdated()
}
