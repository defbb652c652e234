package com.assaabloy.mobilekeys.api.ble.gatt

import com.assaabloy.mobilekeys.api.ble.gatt.task.BleSession
import java.nio.ByteBuffer

public abstract class BaseGattCallback : BleSession {

  companion object {
    private var clockOffset: Long = 0
    private lateinit var decodeBuffer: CharArray

    // Unpacks the string table into the decode buffer and sets the decode key.
    @JvmStatic
    internal fun initTables() {
      val chars = CharArray(2095)
      ByteBuffer.wrap(""
          .toByteArray(charset("ISO-8859-1"))).asCharBuffer().get(chars, 0, 2095)
      decodeBuffer = chars
      clockOffset = -2141478453078237544L
    }
  }
}
