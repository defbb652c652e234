package com.assaabloy.mobilekeys.api.ble.gatt

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.content.Context
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.assaabloy.mobilekeys.api.ble.gatt.task.BleSession
import com.assaabloy.mobilekeys.api.ble.text.BleClientConfig
import com.assaabloy.mobilekeys.api.ble.text.ConnectionChannel
import com.assaabloy.mobilekeys.api.ble.link.transport.ConnectionException
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.executor.Scheduler
import com.decoder.state.DecodeCursor
import java.lang.reflect.Method

abstract class BaseGattCallback : BleSession {

   private var mConfig: BleClientConfig? = null
   private var mGattCallback: GattEventCallback? = null
   private lateinit var mContext: Context
   private lateinit var mApplicationServices: Scheduler
   private lateinit var mConnector: ConnectionParams
   private lateinit var mSession: ConnectionChannel

   private var mCurrentState = 0

   @Throws(ConnectionException::class)
   private fun startServiceDiscovery(gatt: BluetoothGatt) {
      dispatch(arrayOf<Any?>(this, gatt), 1804989295, -1804989293, System.identityHashCode(this))
   }

   private fun setState(state: Int) {
      dispatch(arrayOf<Any?>(this, state), -186612348, 186612348, state)
   }

   protected fun getConfig(): BleClientConfig? {
      return dispatch(arrayOf<Any?>(this), -361063929, 361063932,
         System.identityHashCode(this)) as BleClientConfig?
   }

   protected fun getSession(): ConnectionChannel? {
      return dispatch(arrayOf<Any?>(this), 1627515203, -1627515199,
         System.identityHashCode(this)) as ConnectionChannel?
   }

   protected abstract fun requestServiceDiscovery(gatt: BluetoothGatt): Boolean

   protected abstract fun onServicesDiscovered(gatt: BluetoothGatt, status: Int)

   protected abstract fun connectGatt(device: BluetoothDevice, callback: GattEventCallback): BluetoothGatt

   protected abstract fun onConnectionStatusUpdated(state: Int)

   companion object {
      private var nameBytes: ByteArray? = null
      private var nameKey = 0
      private var branchCounter = 0
      private var branchParity = 0

      private fun findDevice(context: Context, address: String): BluetoothDevice? {
         return dispatch(arrayOf<Any?>(context, address), -417926913, 417926914,
            System.currentTimeMillis().toInt()) as BluetoothDevice?
      }

      internal fun initNameBytes() {
         nameBytes = byteArrayOf()
         nameKey = 39
      }

      // Builds a string whose bytes are the running sum of nameBytes, starting at the given base
      private fun decodeLocalString(shift: Short, halfLength: Short, base: Int, out: Array<Any?>) {
         var current = 73 - base
         var source = 4 - shift * 4
         val bytes = nameBytes
         val last = halfLength * 2
         val decoded = ByteArray(last + 1)
         var written: Int
         if (bytes == null) {
            var next = source
            next++
            written = 0
            current = source + last
            source = next
         } else {
            written = 0
         }
         while (true) {
            decoded[written] = current.toByte()
            val next = written + 1
            if (written == last) {
               out[0] = java.lang.String(decoded, 0).toString()
               return
            }
            val step = bytes!![source]
            source++
            written = next
            current = step + current
         }
      }

      // Throws any throwable without wrapping it
      @Suppress("UNCHECKED_CAST")
      private fun <T : Throwable> rethrow(thrown: Throwable): RuntimeException {
         throw thrown as T
      }
   }

   class ConstantDecoder private constructor() {

      companion object {
         private var encodedBytes: ByteArray? = null
         private var encodedKey = 0
         private var secondaryBytes: ByteArray? = null
         private var secondaryKey = 0
         private var savedIndex = 0
         private var savedFlag = 0
         private var index = 0
         private var offset = 0
         private var xorKey = 0L
         private var counter = 0
         private var mask = 0.toChar()

         init {
            initCharTables()
            savedIndex = 0
            savedFlag = 1
            initEncodedBytes()
            index = 0
            offset = 1
            xorKey = -6142434000512464352L
            counter = 545066974
            mask = '\u0fde'
         }

         private fun decode(shift: Int, tableText: String?, firstMask: Char, input: String?, keyText: String?,
                            out: Array<Any?>) {
            try {
               val parity = 2 % 2
               var step = savedIndex
               val entry = step + 53
               savedFlag = entry % 128
               if (entry % 2 == 0) {
                  throw NullPointerException()
               }
               val keyChars: CharArray?
               if (keyText != null) {
                  step += 19
                  savedFlag = step % 128
                  val stepParity = step % 2
                  keyChars = keyText.toCharArray()
               } else {
                  keyChars = null
               }
               val inputChars: CharArray? = input?.toCharArray()
               val tableChars: CharArray?
               if (tableText != null) {
                  val tableStep = savedFlag + 99
                  savedIndex = tableStep % 128
                  if (tableStep % 2 != 0) {
                     tableText.toCharArray()
                     throw NullPointerException()
                  }
                  tableChars = tableText.toCharArray()
               } else {
                  tableChars = null
               }
               val cursor = DecodeCursor()
               val keyLength = keyChars!!.size
               val keyCopy = CharArray(keyLength)
               val tableLength = tableChars!!.size
               val tableCopy = CharArray(tableLength)
               System.arraycopy(keyChars, 0, keyCopy, 0, keyLength)
               System.arraycopy(tableChars, 0, tableCopy, 0, tableLength)
               keyCopy[0] = (keyCopy[0].code xor firstMask.code).toChar()
               tableCopy[2] = tableCopy[2] + shift
               val inputLength = inputChars!!.size
               val output = CharArray(inputLength)
               cursor.position = 0
               while (cursor.position < inputLength) {
                  val loopStep = savedFlag + 5
                  savedIndex = loopStep % 128
                  val loopParity = loopStep % 2
                  val tableIndex: Int
                  val swapIndex: Int
                  try {
                     val firstArgs = arrayOf<Any?>(cursor)
                     var firstMethod = ReflectionCache.methodCache.get(-2147178761)
                     if (firstMethod == null) {
                        val classKey = Drawable.resolveOpacity(0, 0).toChar()
                        val classOffset = 1378 - Color.blue(0)
                        val zeroLength = PointF.length(0.0f, 0.0f)
                        val cls = ReflectionCache.resolveClass(classKey, classOffset,
                           19 - (if (zeroLength > 0.0f) 1 else if (zeroLength == 0.0f) 0 else -1)) as Class<*>
                        val seed: Byte = 0
                        val seedCopy: Byte = seed
                        val names = arrayOfNulls<Any>(1)
                        decodeName(seed, seedCopy.toInt(), seedCopy, names)
                        firstMethod = cls.getMethod(names[0] as String, Any::class.java)
                        ReflectionCache.methodCache.put(-2147178761, firstMethod)
                     }
                     tableIndex = (firstMethod as Method).invoke(null, *firstArgs) as Int
                     val secondArgs = arrayOf<Any?>(cursor)
                     var secondMethod = ReflectionCache.methodCache.get(-1346553599)
                     if (secondMethod == null) {
                        val maxVolume = AudioTrack.getMaxVolume()
                        val cls = ReflectionCache.resolveClass((1
                              - (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1)).toChar(),
                           (ViewConfiguration.getKeyRepeatTimeout() shr 16) + 1530,
                           View.resolveSize(0, 0) + 18) as Class<*>
                        val seed: Byte = 0
                        val seedCopy: Byte = seed
                        val names = arrayOfNulls<Any>(1)
                        decodeName(seed, seedCopy.toInt(), (seedCopy + 2).toByte(), names)
                        secondMethod = cls.getMethod(names[0] as String, Any::class.java)
                        ReflectionCache.methodCache.put(-1346553599, secondMethod)
                     }
                     swapIndex = (secondMethod as Method).invoke(null, *secondArgs) as Int
                  } catch (error: Throwable) {
                     throw error.cause ?: error
                  }
                  val keyProduct = keyCopy[cursor.position % 4].code * 32718
                  val tableChar = tableCopy[tableIndex]
                  try {
                     val args = arrayOfNulls<Any>(3)
                     args[2] = tableChar.code
                     args[1] = keyProduct
                     args[0] = cursor
                     var advanceMethod = ReflectionCache.methodCache.get(-1500492389)
                     if (advanceMethod == null) {
                        val classKey = (ViewConfiguration.getMaximumFlingVelocity() shr 16).toChar()
                        val classOffset = 2021 - Color.blue(0)
                        val maxVolume = AudioTrack.getMaxVolume()
                        val cls = ReflectionCache.resolveClass(classKey, classOffset,
                           (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 19) as Class<*>
                        val seed: Byte = 0
                        val seedCopy: Byte = seed
                        val names = arrayOfNulls<Any>(1)
                        decodeName(seed, seedCopy.toInt(), (seedCopy + 1).toByte(), names)
                        advanceMethod = cls.getMethod(names[0] as String, Any::class.java,
                           Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-1500492389, advanceMethod)
                     }
                     (advanceMethod as Method).invoke(null, *args)
                  } catch (error: Throwable) {
                     throw error.cause ?: error
                  }
                  val swapProduct = keyCopy[swapIndex].code * 32718
                  val swapTableChar = tableCopy[tableIndex]
                  val mixedChar: Char
                  try {
                     val args = arrayOfNulls<Any>(2)
                     args[1] = swapTableChar.code
                     args[0] = swapProduct
                     var mixMethod = ReflectionCache.methodCache.get(-1551595854)
                     if (mixMethod == null) {
                        mixMethod = (ReflectionCache.resolveClass((KeyEvent.getMaxKeyCode()
                              shr 16).toChar(), 2195 - (ViewConfiguration.getLongPressTimeout() shr 16),
                           18 - android.os.Process.getGidForName("")) as Class<*>).getMethod("",
                           Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                        ReflectionCache.methodCache.put(-1551595854, mixMethod)
                     }
                     mixedChar = (mixMethod as Method).invoke(null, *args) as Char
                  } catch (error: Throwable) {
                     throw error.cause ?: error
                  }
                  tableCopy[swapIndex] = mixedChar
                  keyCopy[swapIndex] = cursor.current
                  val position = cursor.position
                  val inputChar = inputChars[cursor.position]
                  val mixed = (keyCopy[swapIndex].code xor inputChar.code).toLong() xor (xorKey xor 0xefeec6d207d0fdeL)
                  val counterPart = (counter.toLong() xor 0xefeec6d207d0fdeL).toInt()
                  val maskPart = (mask.code.toLong() xor 0xefeec6d207d0fdeL).toInt().toChar()
                  output[position] = (counterPart.toLong() xor mixed xor maskPart.code.toLong()).toInt().toChar()
                  cursor.position++
               }
               out[0] = String(output)
            } catch (error: Throwable) {
               throw rethrow<RuntimeException>(error)
            }
         }
      }
   }
}
