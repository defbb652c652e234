package com.assaabloy.mobilekeys.api.ble.connection.peripheral.advertising

/** The transport the peripheral connection manager is built with; it asks nothing of it yet. */
interface PeripheralTransport
