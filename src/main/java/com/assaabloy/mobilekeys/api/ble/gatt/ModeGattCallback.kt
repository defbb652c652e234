package com.assaabloy.mobilekeys.api.ble.gatt

import com.assaabloy.mobilekeys.api.ble.text.BleClientConfig.ConnectionMode
import com.assaabloy.mobilekeys.api.ble.gatt.task.BleSession

// A GATT session base that holds only its connection mode; it stood as a piece of BaseGattCallback but is its own class.
abstract class ModeGattCallback internal constructor(
    private val connectionMode: ConnectionMode?
) : BleSession {
    companion object {
        private val encodedBytes: ByteArray? = null
        private const val key = 0
    }

    class ConstantDecoder {
        companion object {
            private var encodedBytesA: ByteArray? = null
            private var keyA = 0
            private var encodedBytesD: ByteArray? = null
            private var keyD = 0
            private var counter = 0

            /**
             * Builds a string from encodedBytesA, each character being the running
             * difference of the seed and the encoded bytes read so far.
             */
            private fun decodeConstantA(base: Byte, startIndex: Int, lengthCode: Short, result: Array<Any?>) {
                val count = lengthCode * 4
                var index = 3 - startIndex * 2
                var value = 101 - base
                val source = encodedBytesA
                val output = ByteArray(1 - count)
                val last = 0 - count
                var position: Int
                if (source == null) {
                    value = -value + index
                    position = 0
                } else {
                    position = 0
                }
                while (true) {
                    index++
                    output[position] = value.toByte()
                    if (position == last) {
                        @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN", "DEPRECATION")
                        result[0] = java.lang.String(output, 0).toString()
                        return
                    }
                    position++
                    value = -source!![index] + value
                }
            }

            /**
             * Builds a string from encodedBytesD, each character being the running
             * difference of the seed and the encoded bytes read so far.
             */
            private fun decodeConstantD(indexSeed: Byte, halfLength: Int, base: Byte, result: Array<Any?>) {
                val source = encodedBytesD
                val last = halfLength * 2
                var value = 116 - base
                var index = 4 - indexSeed * 3
                val output = ByteArray(last + 1)
                var position: Int
                if (source == null) {
                    position = 0
                    index++
                    value += -last
                } else {
                    position = 0
                }
                while (true) {
                    output[position] = value.toByte()
                    if (position == last) {
                        @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN", "DEPRECATION")
                        result[0] = java.lang.String(output, 0).toString()
                        return
                    }
                    position++
                    val delta = -source!![index]
                    index++
                    value += delta
                }
            }

            /**
             * Initializes encodedBytesA and keyA
             */
            internal fun initEncodedBytesA() {
                encodedBytesA = byteArrayOf()
                keyA = 46
            }

            /**
             * Initializes encodedBytesD and keyD
             */
            internal fun initEncodedBytesD() {
                encodedBytesD = byteArrayOf()
                keyD = 231
            }

            /**
             * Throws the given throwable without declaring it.
             */
            @Suppress("UNCHECKED_CAST")
            private fun <T : Throwable> rethrow(thrown: Throwable): RuntimeException {
                throw thrown as T
            }
        }

        /**
         * Delegates to the no-argument constructor; the byte is ignored.
         */
        constructor(tag: Byte) : this()
        constructor()
    }
}
