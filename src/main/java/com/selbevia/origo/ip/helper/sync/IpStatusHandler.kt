/*
 * Reacts to the IP data status of a pass. requestRefresh asks the data provider for a status check
 * only while the pass is active. The provider reports problems back through onIpError, which turns
 * four known error codes into pass status updates and logs any other code. Log texts and the
 * logger name prefix are built at run time by the companion's decode, a 16-round block routine
 * whose key transform and round step are methods found by reflection and cached in
 * MethodLoader.methodCache.
 */
package com.selbevia.origo.ip.helper.sync

import android.graphics.Color
import android.os.Process
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.guard.runtime.CipherState
import com.guard.runtime.loader.MethodLoader
import com.selbevia.origo.ip.errors.OrigoInternalIPApiErrorCodes
import com.selbevia.origo.ip.helper.OrigoServiceHelper
import com.selbevia.origo.ip.helper.PositionStatus
import com.selbevia.origo.logger.OrigoLogger
import com.selbevia.origo.network.provider.OrigoDataProvider
import java.lang.reflect.Method
import org.slf4j.ILoggerFactory
import org.slf4j.Logger

/**
 * Passes itself as the IpErrorCallback to checkDataStatus, so the result of each refresh comes
 * back to onIpError on this same instance.
 */
class IpStatusHandler(
    private val serviceHelper: OrigoServiceHelper,
    private val dataProvider: OrigoDataProvider,
    private val passState: PositionStatus
) : OrigoDataProvider.IpErrorCallback {

    /**
     * Holds the tables and routines shared by every instance; init, requestRefresh and onIpError
     * all call decode from here.
     */
    companion object {
        /**
         * Read only by decodeMethodName, which adds its entries one by one to build the method
         * names used in the reflective lookups.
         */
        private val methodNameData: ByteArray? = byteArrayOf()

        /**
         * Source of the round keys: decode runs every entry through the reflectively loaded
         * transform twice, once to size roundKeys and once to fill it.
         */
        private val keyData: IntArray? = intArrayOf()

        /**
         * Decodes an obfuscated string: each pair of ints is one block run through
         * 16 rounds with reflectively loaded helpers; the result goes into result[0].
         */
        private fun decode(encoded: IntArray, length: Int, result: Array<Any?>) {
            // state carries left, right and index across blocks and is also passed to the
            // reflective round and step methods. The result is written to result[0] rather than
            // returned.
            val state = CipherState()
            val block = CharArray(4)
            val output = CharArray(encoded.size * 2)

            var keys: IntArray? = keyData
            if (keys != null) {
                val transformed = IntArray(keys.size)
                for (i in 0 until keys.size) {
                    val value = try {
                        var method: Any? = MethodLoader.methodCache.get(-541361559)
                        if (method == null) {
                            val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                            val cls = MethodLoader.loadClass(
                                TextUtils.lastIndexOf("", '0') + 19,
                                (TextUtils.indexOf("", "", 0, 0) + 41419).toChar(),
                                187 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)
                            ) as Class<*>
                            method = cls.getMethod(decodeMethodName(0, 1, 0), Integer.TYPE)
                            MethodLoader.methodCache.put(-541361559, method)
                        }
                        (method as Method).invoke(null, keys[i]) as Int
                    } catch (e: Throwable) {
                        // Method.invoke wraps exceptions thrown by the target in
                        // InvocationTargetException. Rethrowing the cause gives callers the
                        // original exception instead.
                        throw e.cause ?: e
                    }
                    transformed[i] = value
                }
                keys = transformed
            }
            val length2 = keys!!.size
            val roundKeys = IntArray(length2)

            var sourceKeys: IntArray? = keyData
            if (sourceKeys != null) {
                val transformed = IntArray(sourceKeys.size)
                for (i in 0 until sourceKeys.size) {
                    val value = try {
                        var method: Any? = MethodLoader.methodCache.get(-541361559)
                        if (method == null) {
                            val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
                            val cls = MethodLoader.loadClass(
                                17 - KeyEvent.getModifierMetaStateMask().toByte(),
                                ((if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 41419).toChar(),
                                TextUtils.getOffsetAfter("", 0) + 186
                            ) as Class<*>
                            method = cls.getMethod(decodeMethodName(0, 1, 0), Integer.TYPE)
                            MethodLoader.methodCache.put(-541361559, method)
                        }
                        (method as Method).invoke(null, sourceKeys[i]) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    transformed[i] = value
                }
                sourceKeys = transformed
            }
            // Both arrays come from keyData through the same transform, so sourceKeys holds
            // exactly length2 entries to copy.
            System.arraycopy(sourceKeys, 0, roundKeys, 0, length2)

            state.index = 0
            // No line in this loop body assigns state.index directly. Progress through encoded
            // depends on the reflective call at the end of each pass, which receives state.
            while (state.index < encoded.size) {
                // Each pair of ints is split into four 16-bit chars and joined again. For example,
                // 0x12345678 gives block[0] = 0x1234 and block[1] = 0x5678, so left becomes
                // 0x12345678 again, the int itself.
                block[0] = (encoded[state.index] shr 16).toChar()
                block[1] = encoded[state.index].toChar()
                block[2] = (encoded[state.index + 1] shr 16).toChar()
                block[3] = encoded[state.index + 1].toChar()
                state.left = (block[0].code shl 16) + block[1].code
                state.right = (block[2].code shl 16) + block[3].code
                // reverseKey is called once before the rounds and again after the final xor, so
                // each block starts from the key order left by the previous block.
                CipherState.reverseKey(roundKeys)
                // Each round xors left with the next key, runs roundFunction on it, and computes a
                // new value from state and that result. The old right then moves to left and the
                // new value becomes right.
                for (round in 0 until 16) {
                    state.left = state.left xor roundKeys[round]
                    val mixed = CipherState.roundFunction(state.left)
                    val next = try {
                        var method: Any? = MethodLoader.methodCache.get(-1302511430)
                        if (method == null) {
                            val scrollFriction = ViewConfiguration.getScrollFriction()
                            val cls = MethodLoader.loadClass(
                                View.resolveSizeAndState(0, 0, 0) + 20,
                                (14111 - (if (scrollFriction > 0.0f) 1 else if (scrollFriction == 0.0f) 0 else -1)).toChar(),
                                TextUtils.indexOf("", "", 0, 0) + 936
                            ) as Class<*>
                            method = cls.getMethod(
                                decodeMethodName(0, 0, 0),
                                Any::class.java,
                                Integer.TYPE,
                                Any::class.java,
                                Any::class.java
                            )
                            MethodLoader.methodCache.put(-1302511430, method)
                        }
                        (method as Method).invoke(null, state, mixed, state, state) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    state.left = state.right
                    state.right = next
                }

                val swap = state.left
                state.left = state.right
                state.right = swap

                state.right = state.right xor roundKeys[16]
                state.left = state.left xor roundKeys[17]

                // ushr keeps the high half unsigned, and toChar keeps only the low 16 bits, so
                // each 32-bit half becomes two chars.
                block[0] = (state.left ushr 16).toChar()
                block[1] = state.left.toChar()
                block[2] = (state.right ushr 16).toChar()
                block[3] = state.right.toChar()
                CipherState.reverseKey(roundKeys)

                // For the block that starts at encoded[2], the chars go to output[4] through
                // output[7]. Each input int therefore yields two output chars, which is why output
                // is twice encoded's size.
                output[state.index * 2] = block[0]
                output[state.index * 2 + 1] = block[1]
                output[state.index * 2 + 2] = block[2]
                output[state.index * 2 + 3] = block[3]

                try {
                    var method: Any? = MethodLoader.methodCache.get(-1353484797)
                    if (method == null) {
                        val cls = MethodLoader.loadClass(
                            ((Process.getThreadPriority(0) + 20) shr 6) + 19,
                            ((ViewConfiguration.getScrollBarSize() shr 8) + 22798).toChar(),
                            TextUtils.lastIndexOf("", '0', 0, 0) + 666
                        ) as Class<*>
                        method = cls.getMethod(decodeMethodName(0, 0x34, 0), Any::class.java, Any::class.java)
                        MethodLoader.methodCache.put(-1353484797, method)
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Only the first length chars are kept, so any padding in the last block is dropped.
            result[0] = String(output, 0, length)
        }

        /**
         * Fills lastIndex + 1 bytes. The first byte is 120 - i, and each later byte adds the next
         * methodNameData entry, starting at 4 - s * 2. With b of 0, lastIndex is 0, so the loop
         * returns after one byte and never indexes data.
         */
        private fun decodeMethodName(b: Byte, i: Int, s: Short): String {
            var dataIndex = 4 - s * 2
            val lastIndex = b * 4
            val data = methodNameData
            var value = 120 - i
            val bytes = ByteArray(lastIndex + 1)
            var index = 0
            if (data == null) {
                value = dataIndex + lastIndex
                dataIndex++
            }
            while (true) {
                bytes[index] = value.toByte()
                if (index == lastIndex) {
                    // Each byte becomes the char of its unsigned value
                    return String(CharArray(bytes.size) { (bytes[it].toInt() and 0xFF).toChar() })
                }
                value += data!![dataIndex]
                dataIndex++
                index++
            }
        }
    }

    /**
     * Assigned once in init, so decode runs each time an instance is built.
     */
    private val logger: Logger

    init {
        val loggerFactory: ILoggerFactory = OrigoLogger.getLoggerFactory()
        val simpleName = IpStatusHandler::class.simpleName
        val result = arrayOfNulls<Any>(1)
        decode(intArrayOf(), 11 - View.resolveSizeAndState(0, 0, 0), result)
        // The logger name is the decoded prefix followed by the class's simple name.
        logger = loggerFactory.getLogger((result[0] as String).intern() + simpleName)
    }

    /**
     * Logs a decoded debug message on every call, even when no check is made.
     */
    fun requestRefresh() {
        val result = arrayOfNulls<Any>(1)
        decode(intArrayOf(), Color.argb(0, 0, 0, 0) + 29, result)
        logger.debug((result[0] as String).intern())
        // When the pass is not active, nothing is requested and onIpError is not triggered by this
        // call.
        if (passState.isActive) {
            dataProvider.checkDataStatus(passState.getToken(), this)
        }
    }

    /**
     * Four codes map one-to-one to a PassStatus on serviceHelper. Any other code leaves the status
     * unchanged and is only logged as a warning with the code appended.
     */
    override fun onIpError(errorCode: OrigoInternalIPApiErrorCodes) {
        when (errorCode) {
            OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_PASS_REVOKED -> serviceHelper.updatePassStatus(
                OrigoServiceHelper.PassStatus.REVOKED
            )
            OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_PASS_UPDATED -> serviceHelper.updatePassStatus(
                OrigoServiceHelper.PassStatus.UPDATED
            )
            OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_INVALID_DATE_TIME -> serviceHelper.updatePassStatus(
                OrigoServiceHelper.PassStatus.INVALID_DATE_TIME_DETECTED
            )
            OrigoInternalIPApiErrorCodes.ORIGO_INTERNAL_IP_CLEAR_ALL_INGESTION_DATA -> serviceHelper.updatePassStatus(
                OrigoServiceHelper.PassStatus.CLEAR_EXISTING_IP_DATA
            )
            else -> {
                val result = arrayOfNulls<Any>(1)
                // The decoded text becomes the prefix of the warning, and errorCode's string form
                // is appended after it.
                decode(intArrayOf(), (ViewConfiguration.getDoubleTapTimeout() shr 16) + 33, result)
                logger.warn((result[0] as String).intern() + errorCode)
            }
        }
    }

}
