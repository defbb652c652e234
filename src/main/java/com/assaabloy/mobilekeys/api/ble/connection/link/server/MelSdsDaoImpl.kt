package com.assaabloy.mobilekeys.api.ble.connection.link.server

import com.assaabloy.mobilekeys.api.ble.connection.peripheral.advertising.PeripheralTransport

/** The peripheral transport the mode controller hands to the peripheral connection manager. */
class MelSdsDaoImpl : PeripheralTransport
