/*
 * Builds a GET endpoint whose path is produced at construction time. formatPath derives five
 * numbers from framework calls. decode turns those numbers into a format pattern, and the caller's
 * relative path is then substituted into that pattern. decode reads companion state (key fields,
 * byteTable, shortTable) that the companion init block sets first, and it reaches its helper
 * routines by reflection, caching each resolved Method under a fixed integer key. decodeName
 * supplies the helper method names, and every decode call reads and rewrites the same shared
 * branch counters.
 */
package com.selbevia.origo.network.apiendpoint

import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import com.lorrivel.runtime.Slot
import com.guard.runtime.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Represents a GET request to an endpoint.
 * @param[relativePath] is the endpoint's relative path.
 */
class GetEndpoint(relativePath: String?) :
    OrigoApiEndpoint(
        formatPath(
            relativePath
        ), OrigoApiEndpoint.HttpMethod.GET) {

  /**
   * All of this state is set by the init block and read by every decode call; branchLow and
   * branchHigh are also rewritten modulo 128 while decoding, so their values depend on how many
   * decodes have already run.
   */
  companion object {
    private var nameBytes: ByteArray? = null
    private var nameSeed = 0
    private var shortTable: ShortArray? = null
    private var branchLow = 0
    private var branchHigh = 0
    private var keyOffset = 0
    private var keyDelta = 0
    private var keyMix = 0
    private var byteTable: ByteArray? = null

    /**
     * The companion is initialised before the constructor can call formatPath, so decode never
     * sees unset keys or tables.
     */
    init {
      initNameTable()
      branchLow = 0
      branchHigh = 1
      keyOffset = -581939689
      keyDelta = 1444525153
      keyMix = 456085119
      // byteTable is assigned only here and is non-null from now on, so decode takes its
      // byte-table paths rather than the shortTable ones.
      byteTable = byteArrayOf()
    }

    // Decodes the encoded path format and inserts the relative path into it.
    private fun formatPath(relativePath: String?): String {
      // Each argument combines a constant with a static framework query; shift and mask are first
      // reduced to a sign (-1, 0 or 1), then offset and narrowed to Short and Byte.
      val start = 1958086124 - KeyEvent.getModifierMetaStateMask().toByte()
      val mix = -1295448599 + ImageFormat.getBitsPerPixel(0)
      val probe = (ViewConfiguration.getMinimumFlingVelocity() shr 16) - 94
      val complexToFloat = TypedValue.complexToFloat(0)
      val shift = (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1).toShort()
      val maxVolume = AudioTrack.getMaxVolume()
      val mask = ((if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) - 90).toByte()
      // decode writes its text into slot 0 of this one-element array instead of returning it.
      val result = arrayOfNulls<Any>(1)
      decode(start, mix, probe, shift, mask, result)
      // The decoded text is the java.lang.String.format pattern and relativePath its single
      // argument; interning lets repeated constructions share one canonical pattern instance.
      return String.format((result[0] as String).intern(), relativePath)
    }

    // Decodes an encoded string into out[0]; helper methods are resolved reflectively and cached.
    private fun decode(start: Int, mix: Int, probe: Int, shift: Short, mask: Byte, out: Array<Any?>) {
      val parity = 2 % 2
      val slot = Slot()
      val builder = StringBuilder()
      val delta = keyDelta
      // The first reflective helper maps (probe, keyDelta) to a length; -1 selects the
      // table-driven recomputation below, and any other value is used directly as the character
      // count.
      var length = try {
        val args = arrayOfNulls<Any>(2)
        args[1] = delta
        args[0] = probe
        // Each helper is resolved once: on a cache miss its class is loaded from three computed
        // arguments, the method is found by a name from decodeName plus its parameter types, and
        // the Method is stored under this key for later calls.
        var method = ReflectionCache.methodCache.get(-89496303)
        if (method == null) {
          val classId = (android.os.Process.myPid() shr 22) + 19
          val classKey = (7647 - ImageFormat.getBitsPerPixel(0)).toChar()
          val elapsedRealtime = SystemClock.elapsedRealtime()
          val type = ReflectionCache.loadClass(classId, classKey,
              573 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)) as Class<*>
          val low: Byte = 0
          val high = (low + 1).toByte()
          method = type.getMethod(decodeName(low.toInt(), high.toShort(), (high - 1).toByte()),
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
          ReflectionCache.methodCache.put(-89496303, method)
        }
        (method as Method).invoke(null, *args) as Int
      } catch (thrown: Throwable) {
        // Method.invoke wraps a helper's exception in InvocationTargetException, so rethrowing the
        // cause surfaces the helper's own exception; a throwable without a cause is rethrown
        // unchanged.
        throw thrown.cause ?: thrown
      }
      val flag: Int
      // flag records the -1 case and is later added to the starting read position in
      // slot.position.
      if (length == -1) {
        flag = 1
      } else {
        flag = 0
      }
      if (flag != 0) {
        var bytes = byteTable
        if (bytes != null) {
          val size = bytes.size
          val mapped = ByteArray(size)
          // Each byte of byteTable goes through a one-argument reflective helper into a fresh
          // array of the same size, leaving byteTable itself unchanged.
          for (index in 0 until size) {
            val value = bytes[index]
            val byteValue = try {
              val args = arrayOf<Any?>(value.toInt())
              var method = ReflectionCache.methodCache.get(64917061)
              if (method == null) {
                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                val type = ReflectionCache.loadClass(
                    (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1) + 26,
                    (29691 - TextUtils.lastIndexOf("", '0', 0)).toChar(),
                    View.MeasureSpec.getSize(0) + 374) as Class<*>
                val low: Byte = 0
                val high = low
                method = type.getMethod(decodeName(low.toInt(), high.toShort(), high), Int::class.javaPrimitiveType)
                ReflectionCache.methodCache.put(64917061, method)
              }
              (method as Method).invoke(null, *args) as Byte
            } catch (thrown: Throwable) {
              throw thrown.cause ?: thrown
            }
            mapped[index] = byteValue
          }
          bytes = mapped
        }
        if (bytes != null) {
          val step = branchHigh + 29
          branchLow = step % 128
          val stepParity = step % 2
          val table = byteTable
          val offset = keyOffset
          val index = try {
            val args = arrayOfNulls<Any>(2)
            args[1] = offset
            args[0] = start
            // Uses the same cache key and (Int, Int) signature as the length lookup above, so
            // whichever site runs first resolves the Method for both.
            var method = ReflectionCache.methodCache.get(-89496303)
            if (method == null) {
              val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
              val type = ReflectionCache.loadClass(
                  (if (elapsedRealtimeNanos < 0L) -1 else if (elapsedRealtimeNanos == 0L) 0 else 1) + 18,
                  ((ViewConfiguration.getDoubleTapTimeout() shr 16) + 7648).toChar(),
                  TextUtils.lastIndexOf("", '0', 0) + 573) as Class<*>
              val low: Byte = 0
              val high = (low + 1).toByte()
              method = type.getMethod(decodeName(low.toInt(), high.toShort(), (high - 1).toByte()),
                  Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
              ReflectionCache.methodCache.put(-89496303, method)
            }
            (method as Method).invoke(null, *args) as Int
          } catch (thrown: Throwable) {
            throw thrown.cause ?: thrown
          }
          // The element at the helper-computed index and keyDelta are each XORed with the long
          // constant and truncated, then summed and narrowed to a byte, so the length lies in
          // -128..127.
          length = ((table!![index].toLong() xor 0xbb1dfb05619b404L).toInt().toByte() +
              (keyDelta.toLong() xor 0xbb1dfb05619b404L).toInt()).toByte().toInt()
        } else {
          // The same computation against shortTable, indexed at start plus the unmasked keyOffset
          // and narrowed to a short instead of a byte.
          length = ((shortTable!![start + (keyOffset.toLong() xor 0xbb1dfb05619b404L).toInt()].toLong()
              xor 0xbb1dfb05619b404L).toInt().toShort() +
              (keyDelta.toLong() xor 0xbb1dfb05619b404L).toInt()).toShort().toInt()
        }
      }
      // A length of zero or below appends nothing, so out[0] gets the builder's empty text.
      if (length > 0) {
        // Reads begin at the high end and walk downward; with length 4 the first character is
        // whatever the four-argument helper leaves in slot.current, and the loop then reads three
        // entries at position, position - 1 and position - 2.
        slot.position = start + length - 2 + (keyOffset.toLong() xor 0xbb1dfb05619b404L).toInt() + flag
        val mixKey = keyMix
        // The helper receives the slot, mix, keyMix and builder; its return value is cast to
        // StringBuilder for the first append, while the loop below appends to builder directly.
        val appended = try {
          val args = arrayOfNulls<Any>(4)
          args[3] = builder
          args[2] = mixKey
          args[1] = mix
          args[0] = slot
          var method = ReflectionCache.methodCache.get(1964651894)
          if (method == null) {
            val type = ReflectionCache.loadClass(AndroidCharacter.getMirror('0').code - 28,
                (-1 - ImageFormat.getBitsPerPixel(0)).toChar(),
                1201 - (ViewConfiguration.getDoubleTapTimeout() shr 16)) as Class<*>
            val low: Byte = 0
            val high = (low + 3).toByte()
            method = type.getMethod(decodeName(low.toInt(), high.toShort(), (high - 3).toByte()),
                Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java)
            ReflectionCache.methodCache.put(1964651894, method)
          }
          (method as Method).invoke(null, *args)
        } catch (thrown: Throwable) {
          throw thrown.cause ?: thrown
        }
        (appended as StringBuilder).append(slot.current)
        // previous carries the last emitted character forward because each following character is
        // computed as an offset from it.
        slot.previous = slot.current
        var bytes = byteTable
        if (bytes != null) {
          val size = bytes.size
          val mapped = ByteArray(size)
          for (index in 0 until size) {
            mapped[index] = (bytes[index].toLong() xor 0xbb1dfb05619b404L).toInt().toByte()
          }
          bytes = mapped
        }
        val useBytes: Int
        // With byteTable never null after init, useBytes becomes 1 and the loop reads byteTable.
        if (bytes != null) {
          val step = branchHigh + 31
          branchLow = step % 128
          val stepParity = step % 2
          useBytes = 1
        } else {
          useBytes = 0
        }
        // counter starts at 1 because one character is already in the builder, so the loop adds
        // length - 1 more.
        slot.counter = 1
        while (slot.counter < length) {
          if (useBytes == 0) {
            val value = (shortTable!![slot.position--].toLong() xor 0xbb1dfb05619b404L).toInt().toShort()
            // Each character is the previous one plus a delta made by adding shift to the table
            // value, narrowing, and XORing with mask; previous 100 with a delta of 3 gives 103.
            slot.current = slot.previous + ((value + shift).toShort().toInt() xor mask.toInt())
            val step = branchLow + 121
            branchHigh = step % 128
            val stepParity = step % 2
          } else {
            // position is post-decremented, so each pass reads one entry lower than the one
            // before.
            val value = (byteTable!![slot.position--].toLong() xor 0xbb1dfb05619b404L).toInt().toByte()
            slot.current = slot.previous + ((value + shift).toByte().toInt() xor mask.toInt())
          }
          builder.append(slot.current)
          slot.previous = slot.current
          slot.counter++
        }
      }
      out[0] = builder.toString()
    }

    // Builds the name of a reflectively resolved helper method.
    private fun decodeName(offset: Int, seed: Short, span: Byte): String {
      // Builds a name byte by byte, starting at seed + 103 and subtracting the next nameBytes
      // entry for each further byte, for span * 2 + 1 bytes. Every call in this file passes span
      // 0, so the loop returns after the first byte and never reads nameBytes.
      val table = nameBytes
      var value = seed + 103
      var index = 3 - offset * 4
      val last = span * 2
      val out = ByteArray(last + 1)
      var position: Int
      if (table == null) {
        position = 0
        value += -last
      } else {
        position = 0
      }
      while (true) {
        out[position] = value.toByte()
        if (position == last) {
          // ISO-8859-1 maps each byte to exactly one char, giving one character per byte written.
          return String(out, Charsets.ISO_8859_1)
        }
        position++
        index++
        value += -table!![index]
      }
    }

    /**
     * Runs first in the init block, so nameBytes and nameSeed are set before any decodeName call.
     */
    private fun initNameTable() {
      nameBytes = byteArrayOf()
      nameSeed = 206
    }
  }
}
