package com.assaabloy.mobilekeys.api.ble.decoding

/** The session controller DecoderHolder.create makes; nothing asks anything of it yet. */
interface BleSessionController
