package com.assaabloy.mobilekeys.api.ble.session.connection.control.impl

import android.content.Context
import com.assaabloy.mobilekeys.api.ble.decoding.BleConfig
import com.assaabloy.mobilekeys.api.ble.decoding.BleSessionController
import com.assaabloy.mobilekeys.api.ble.decoding.ProtocolException
import com.assaabloy.mobilekeys.api.ble.reflect2.ScanConfig
import com.assaabloy.mobilekeys.api.internal.executor.Scheduler

/** Holds the collaborators of a BLE session; nothing asks it for more yet. */
class SessionControllerImpl(
    val context: Context,
    val scheduler: Scheduler,
    val bleConfig: BleConfig,
    val scanConfig: ScanConfig,
    val protocolException: ProtocolException
) : BleSessionController
