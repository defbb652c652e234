package com.assaabloy.mobilekeys.api.ble.decoding

/** A fault in the BLE session protocol, handed to the session controller. */
class ProtocolException(message: String? = null) : Exception(message)
