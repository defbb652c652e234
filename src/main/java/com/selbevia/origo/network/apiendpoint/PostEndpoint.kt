/*
 * Builds a POST endpoint that carries a JSON body and query pairs, with its path decoded when the
 * class is constructed. formatPath computes an offset, a length and a rotation from framework
 * calls and passes them to decode. decode shifts each source character, maps it through a
 * reflective helper, then rotates and reverses the result. The companion init block sets keyShift
 * and the branch counters first, and decode both reads and rewrites those counters. Its helpers
 * are found through methods that decodeName names and that are cached by integer key.
 */
package com.selbevia.origo.network.apiendpoint

import android.media.AudioTrack
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.lorrivel.runtime.Registers
import com.guard.runtime.reflect.ReflectionCache
import java.lang.reflect.Method

/**
 * Represents a POST request to an endpoint
 */
class PostEndpoint(
    jsonBody: String,
    queryString: List<Pair<String, String>>
) : OrigoApiEndpoint(formatPath(), OrigoApiEndpoint.HttpMethod.POST, jsonBody, queryString) {
  /**
   * branchLow and branchHigh take turns being rewritten modulo 128 from each other, so their
   * values at any moment depend on how many decode passes have run.
   */
  companion object {
    private var nameBytes: ByteArray? = null
    private var nameSeed = 0
    private var branchLow = 0
    private var branchHigh = 0
    private var keyShift = 0

    init {
      initNameTable()
      branchLow = 0
      branchHigh = 1
      keyShift = -1058166180
    }

    // Decodes the encoded path of this endpoint.
    private fun formatPath(): String {
      val maxVolume = AudioTrack.getMaxVolume()
      val offset = (if (maxVolume > 0.0f) 1 else if (maxVolume == 0.0f) 0 else -1) + 156
      val length = TextUtils.getCapsMode("", 0, 0) + 12
      val rotation = AndroidCharacter.getMirror('0').code - 38
      val result = arrayOfNulls<Any>(1)
      decode("", true, offset, length, rotation, result)
      // With an empty argument array, nothing is substituted; the decoded text only has its format
      // escapes processed, such as %% becoming %.
      return String.format((result[0] as String).intern(), *arrayOfNulls<Any>(0))
    }

    // Decodes an encoded string into out[0]; helper methods are resolved reflectively and cached.
    private fun decode(source: String?, reverse: Boolean, offset: Int, length: Int, rotation: Int, out: Array<Any?>) {
      val parity = 2 % 2
      // Starting from branchLow 0 the first step is 21, which is odd, so decode proceeds and
      // branchHigh becomes 21; an even step throws NullPointerException before any work is done.
      val step = branchLow + 21
      branchHigh = step % 128
      if (step % 2 == 0) {
        throw NullPointerException()
      }
      val chars = source?.toCharArray()
      val registers = Registers()
      // result holds exactly length characters, and every index below length is filled before
      // rotation and reversal run.
      var result = CharArray(length)
      registers.index = 0
      // The loop ends only through the index check, and no statement in the body assigns
      // registers.index, so progress toward length depends on the two-argument helper that
      // receives registers.
      while (true) {
        if (registers.index >= length) {
          // Rotates left by rotation places through a copy, so with length 5 and rotation 2,
          // "abcde" becomes "cdeab". rotation must not exceed length, or System.arraycopy throws
          // IndexOutOfBoundsException.
          if (rotation > 0) {
            registers.rotation = rotation
            val copy = CharArray(length)
            System.arraycopy(result, 0, copy, 0, length)
            System.arraycopy(copy, 0, result, length - registers.rotation, registers.rotation)
            System.arraycopy(copy, registers.rotation, result, 0, length - registers.rotation)
          }
          // Reversal fills a new array, and the parity of branchHigh + 61 chooses how each source
          // index is computed.
          if (reverse) {
            val reversed = CharArray(length)
            registers.index = 0
            while (registers.index < length) {
              val reverseStep = branchHigh + 61
              branchLow = reverseStep % 128
              if (reverseStep % 2 != 0) {
                reversed[registers.index] = result[(length shl registers.index) shr 1]
                try {
                  val args = arrayOfNulls<Any>(2)
                  args[1] = registers
                  args[0] = registers
                  // Shares key 1200782592 and the (Any, Any) signature with the other two
                  // registers-helper sites, so one resolution serves all three.
                  var method = ReflectionCache.methodCache.get(1200782592)
                  if (method == null) {
                    val type = ReflectionCache.loadClass(TextUtils.indexOf("", '0') + 20,
                        (8476 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar(),
                        TextUtils.indexOf("", '0', 0) + 1024) as Class<*>
                    val first: Byte = 1
                    val second = (-first).toByte()
                    method = type.getMethod(decodeName(first, second.toInt(), (second + 1).toByte()),
                        Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(1200782592, method)
                  }
                  (method as Method).invoke(null, *args)
                } catch (thrown: Throwable) {
                  // The helper's own exception is rethrown in place of the reflection wrapper; a
                  // throwable without a cause propagates unchanged.
                  throw thrown.cause ?: thrown
                }
              } else {
                // Mirror index length - index - 1, so with length 3, "abc" becomes "cba".
                reversed[registers.index] = result[length - registers.index - 1]
                try {
                  val args = arrayOfNulls<Any>(2)
                  args[1] = registers
                  args[0] = registers
                  var method = ReflectionCache.methodCache.get(1200782592)
                  if (method == null) {
                    val type = ReflectionCache.loadClass(19 - View.getDefaultSize(0, 0),
                        (View.resolveSizeAndState(0, 0, 0) + 8476).toChar(),
                        1023 - TextUtils.indexOf("", "", 0, 0)) as Class<*>
                    val first: Byte = 1
                    val second = (-first).toByte()
                    method = type.getMethod(decodeName(first, second.toInt(), (second + 1).toByte()),
                        Any::class.java, Any::class.java)
                    ReflectionCache.methodCache.put(1200782592, method)
                  }
                  (method as Method).invoke(null, *args)
                } catch (thrown: Throwable) {
                  throw thrown.cause ?: thrown
                }
              }
            }
            result = reversed
          }
          out[0] = String(result)
          return
        }
        val nextStep = branchHigh + 3
        branchLow = nextStep % 128
        val nextParity = nextStep % 2
        registers.source = chars!![registers.index]
        // Each character is first raised by offset in its code value, so offset 3 turns 'a' (97)
        // into 'd' (100). The helper then replaces it with the char it returns for that code and
        // keyShift.
        result[registers.index] = (offset + registers.source.code).toChar()
        val position = registers.index
        val current = result[position]
        val key = keyShift
        val decoded = try {
          val args = arrayOfNulls<Any>(2)
          args[1] = key
          args[0] = current.code
          // On a cache miss the class is loaded from three computed arguments and the (Int, Int)
          // method is looked up by name; later calls reuse the stored Method.
          var method = ReflectionCache.methodCache.get(1448468136)
          if (method == null) {
            val classId = View.MeasureSpec.getSize(0) + 27
            val classKey = (android.os.Process.getGidForName("") + 29744).toChar()
            val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
            val type = ReflectionCache.loadClass(classId, classKey,
                996 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1)) as Class<*>
            val first: Byte = 0
            val second = (first - 1).toByte()
            method = type.getMethod(decodeName(first, second.toInt(), (second + 1).toByte()),
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
            ReflectionCache.methodCache.put(1448468136, method)
          }
          (method as Method).invoke(null, *args) as Char
        } catch (thrown: Throwable) {
          throw thrown.cause ?: thrown
        }
        result[position] = decoded
        try {
          val args = arrayOfNulls<Any>(2)
          args[1] = registers
          args[0] = registers
          var method = ReflectionCache.methodCache.get(1200782592)
          if (method == null) {
            val type = ReflectionCache.loadClass(19 - View.MeasureSpec.getSize(0),
                (ExpandableListView.getPackedPositionChild(0L) + 8477).toChar(),
                1023 - TextUtils.getOffsetAfter("", 0)) as Class<*>
            val first: Byte = 1
            val second = (-first).toByte()
            method = type.getMethod(decodeName(first, second.toInt(), (second + 1).toByte()),
                Any::class.java, Any::class.java)
            ReflectionCache.methodCache.put(1200782592, method)
          }
          (method as Method).invoke(null, *args)
        } catch (thrown: Throwable) {
          throw thrown.cause ?: thrown
        }
      }
    }

    // Builds the name of a reflectively resolved helper method.
    private fun decodeName(base: Byte, start: Int, span: Byte): String {
      // Produces 1 - span * 4 bytes, starting at 108 - base and subtracting one nameBytes entry
      // for each further byte. Every call in this file passes span 0, so a single byte is produced
      // and nameBytes is never read.
      val scaled = span * 4
      var index = start + 4
      val table = nameBytes
      var value = 108 - base
      val out = ByteArray(1 - scaled)
      val end = 0 - scaled
      var position: Int
      // With no table, the starting value becomes end - index instead of 108 - base.
      if (table == null) {
        value = end + -index
        position = 0
      } else {
        position = 0
      }
      while (true) {
        out[position] = value.toByte()
        index++
        val next = position + 1
        if (position == end) {
          // ISO-8859-1 turns each byte into exactly one char.
          return String(out, Charsets.ISO_8859_1)
        }
        value += -table!![index]
        position = next
      }
    }

    /**
     * Called from the init block before keyShift and the counters are set; it only fills the name
     * table and seed.
     */
    private fun initNameTable() {
      nameBytes = byteArrayOf()
      nameSeed = 30
    }
  }
}
