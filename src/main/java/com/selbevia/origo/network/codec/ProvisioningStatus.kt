/*
 * ProvisioningStatus holds a provisioning id and a status code that Gson maps by their
 * SerializedName keys, with value equality over both fields. Its toString joins the two fields
 * with three text pieces that decode rebuilds at runtime into a one-element array. decode finds
 * its helper methods through ReflectionCache by fixed integer keys, looking each up only when the
 * cache has no entry and storing it afterwards. decodeName builds the method names for those
 * lookups from nameBytes and nameSeed, which the companion init sets before any other companion
 * code runs.
 */
package com.selbevia.origo.network.codec

import android.graphics.Color
import android.graphics.PointF
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.telephony.cdma.CdmaCellLocation
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.lorrivel.runtime.Slot
import com.guard.runtime.reflect.ReflectionCache
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Method

class ProvisioningStatus {

  /**
   * Gson fills this under the JSON key provisioning_id and leaves it null when the key is absent;
   * equals and hashCode both accept null.
   */
  @SerializedName("provisioning_id")
  private var provisioningId: String? = null
  @SerializedName("statusCode")
  private var statusCode: Int = 0

  /**
   * This is the only accessor; provisioningId has no getter here.
   */
  fun statusCode(): Int {
    return statusCode
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other !is ProvisioningStatus) {
      return false
    }

    // Kotlin's != on String? compares content and is null-safe, so two null ids count as equal.
    if (provisioningId != other.provisioningId) {
      return false
    }

    return statusCode == other.statusCode
  }

  override fun hashCode(): Int {
    // A null id contributes 0, which keeps this consistent with equals; for example, a null id
    // with statusCode 5 gives 31 * 0 + 5 = 5.
    var result = provisioningId?.hashCode() ?: 0
    result = 31 * result + statusCode.hashCode()
    return result
  }

  override fun toString(): String {
    val provisioningId = this.provisioningId
    val statusCode = this.statusCode
    // The capacity is only an initial size, and the builder grows if the text is longer.
    val builder = StringBuilder(77)

    val complex = TypedValue.complexToFloat(0)
    val prefix = arrayOfNulls<Any>(1)
    // decode always writes out[0] unless it throws, so the cast at the next use sees a String; the
    // interned piece goes before the id.
    decode((ViewConfiguration.getLongPressTimeout() shr 16) + 1052454124,
        -1605151338 - Color.blue(0),
        View.combineMeasuredStates(0, 0) - 53,
        (if (complex > 0.0F) 1 else if (complex == 0.0F) 0 else -1).toShort(),
        View.MeasureSpec.getMode(0).toByte(), prefix)
    // A null id is appended as the text "null" by StringBuilder.
    val withId = builder.append((prefix[0] as String).intern()).append(provisioningId)

    val threadTime = SystemClock.currentThreadTimeMillis()
    val maxVolume = AudioTrack.getMaxVolume()
    val threadTime1 = SystemClock.currentThreadTimeMillis()
    val separator = arrayOfNulls<Any>(1)
    // This second piece goes between the id and the status code.
    decode(1052454160 - (ViewConfiguration.getKeyRepeatDelay() shr 16),
        -1605151372 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1),
        (if (maxVolume > 0.0F) 1 else if (maxVolume == 0.0F) 0 else -1) - 54,
        Color.argb(0, 0, 0, 0).toShort(),
        ((if (threadTime1 < -1L) -1 else if (threadTime1 == -1L) 0 else 1) - 1).toByte(), separator)
    val withStatus = withId.append((separator[0] as String).intern()).append(statusCode)

    val suffix = arrayOfNulls<Any>(1)
    // This third piece closes the text after the status code.
    decode(1052454173 - TextUtils.getOffsetBefore("", 0),
        -1605151376 - TextUtils.indexOf("", "", 0, 0),
        TextUtils.lastIndexOf("", '0') - 52,
        View.MeasureSpec.makeMeasureSpec(0, 0).toShort(),
        View.MeasureSpec.getSize(0).toByte(), suffix)
    return withStatus.append((suffix[0] as String).intern()).toString()
  }

  companion object {
    /**
     * Values are XORed with this and then narrowed to Int, Short or Byte, so only its low 32, 16
     * or 8 bits reach any result.
     */
    private const val MASK = 0x0bb1dfb05619b404L

    /** Table from which the names of the reflective helpers are rebuilt. */
    private var nameBytes: ByteArray? = null
    /**
     * Its low two bits give the first argument of the decodeName calls at the two length lookups.
     */
    private var nameSeed = 0

    /**
     * The companion runs this after nameBytes and nameSeed are declared and before the vals below,
     * so decodeName never starts from unset fields.
     */
    init {
      initNameTable()
    }

    /**
     * This is read only on paths where byteTable is null.
     */
    private val shortTable: ShortArray? = null
    private val startKey = -1755486448
    private val charKey = 1444525104
    private val stepKey = 162864829
    /**
     * This is a non-null empty array, so every null check on it selects the byte-table branches.
     */
    private val byteTable: ByteArray? = byteArrayOf()

    private fun initNameTable() {
      nameBytes = byteArrayOf()
      nameSeed = 245
    }

    // Rebuilds a protected string constant into out[0]; the reflective helpers it needs are resolved once and cached.
    private fun decode(start: Int, step: Int, seed: Int, shift: Short, mask: Byte, out: Array<Any?>) {
      // The four fields of Slot used here are last, first, marker and symbol, and they are shared
      // with the reflective helper called at the append step.
      val slot = Slot()
      val builder = StringBuilder()
      // A return of -1 from the helper switches to the fallback path, which derives the length
      // from the tables.
      var length = try {
        // The lookup runs only on a cache miss, and the stored Method lets later calls skip
        // loadClass and getMethod.
        var method = ReflectionCache.methods[-89496303]
        if (method == null) {
          val nameLength = 18 - KeyEvent.getModifierMetaStateMask().toByte()
          val key = (7648 - (Process.myTid() shr 22)).toChar()
          val degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0)
          val type = ReflectionCache.loadClass(nameLength, key,
              (if (degrees > 0.0) 1 else if (degrees == 0.0) 0 else -1) + 572) as Class<*>
          val first = (nameSeed and 3).toByte()
          val second = (first - 1).toByte()
          method = type.getMethod(decodeName(first.toShort(), second.toInt(), second.toInt()),
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
          ReflectionCache.methods[-89496303] = method
        }
        (method as Method).invoke(null, seed, charKey) as Int
      } catch (t: Throwable) {
        // Method.invoke wraps a helper's exception in InvocationTargetException; rethrowing the
        // cause surfaces the helper's own exception, and any other failure is rethrown as it is.
        throw t.cause ?: t
      }

      val fallback = length == -1
      if (fallback) {
        var table = byteTable
        if (table != null) {
          val decoded = ByteArray(table.size)
          // Each byte passes through a one-argument helper into a new array, and byteTable itself
          // is left unchanged.
          for (index in table.indices) {
            val value = table[index]
            val result = try {
              var method = ReflectionCache.methods[64917061]
              if (method == null) {
                val type = ReflectionCache.loadClass(TextUtils.getCapsMode("", 0, 0) + 27,
                    (Color.alpha(0) + 29692).toChar(),
                    ExpandableListView.getPackedPositionChild(0L) + 375) as Class<*>
                val first = 0.toByte()
                val second = first
                method = type.getMethod(decodeName(first.toShort(), second.toInt(), second.toInt()),
                    Int::class.javaPrimitiveType)
                ReflectionCache.methods[64917061] = method
              }
              (method as Method).invoke(null, value.toInt()) as Byte
            } catch (t: Throwable) {
              throw t.cause ?: t
            }
            decoded[index] = result
          }
          table = decoded
        }
        if (table != null) {
          val original = byteTable
          // The same cached helper and key as the first length lookup are used here, but it is
          // called with start and startKey to get an index.
          val index = try {
            var method = ReflectionCache.methods[-89496303]
            if (method == null) {
              val packed = ExpandableListView.getPackedPositionForChild(0, 0)
              val type = ReflectionCache.loadClass(
                  (if (packed < 0L) -1 else if (packed == 0L) 0 else 1) + 20,
                  (Color.argb(0, 0, 0, 0) + 7648).toChar(), Color.rgb(0, 0, 0) + 16777788) as Class<*>
              val first = (nameSeed and 3).toByte()
              val second = (first - 1).toByte()
              method = type.getMethod(decodeName(first.toShort(), second.toInt(), second.toInt()),
                  Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
              ReflectionCache.methods[-89496303] = method
            }
            (method as Method).invoke(null, start, startKey) as Int
          } catch (t: Throwable) {
            throw t.cause ?: t
          }
          // The length comes from the original byteTable rather than the decoded copy, and it is
          // narrowed to a byte, so it falls in -128..127.
          length = ((original!![index].toLong() xor MASK).toInt().toByte() +
              (charKey.toLong() xor MASK).toInt()).toByte().toInt()
        } else {
          length = ((shortTable!![start + (startKey.toLong() xor MASK).toInt()].toLong() xor MASK).toInt().toShort() +
              (charKey.toLong() xor MASK).toInt()).toShort().toInt()
        }
      }

      // A length of zero or less skips building, and out[0] then gets the builder's current
      // contents with nothing appended.
      if (length > 0) {
        // slot.last is the first table index read, and the loop walks it downwards; the fallback
        // path adds one more.
        slot.last = start + length - 2 + (startKey.toLong() xor MASK).toInt() + (if (fallback) 1 else 0)
        val appended = try {
          var method = ReflectionCache.methods[1964651894]
          if (method == null) {
            val nameLength = (ViewConfiguration.getFadingEdgeLength() shr 16) + 20
            val pointLength = PointF.length(0.0F, 0.0F)
            val threadTime = SystemClock.currentThreadTimeMillis()
            val type = ReflectionCache.loadClass(nameLength,
                (if (pointLength > 0.0F) 1 else if (pointLength == 0.0F) 0 else -1).toChar(),
                1202 - (if (threadTime < -1L) -1 else if (threadTime == -1L) 0 else 1)) as Class<*>
            val first = (nameBytes!![0] - 1).toByte()
            val second = (first - 3).toByte()
            method = type.getMethod(decodeName(first.toShort(), second.toInt(), second.toInt()),
                Any::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Any::class.java)
            ReflectionCache.methods[1964651894] = method
          }
          (method as Method).invoke(null, slot, step, stepKey, builder)
        } catch (t: Throwable) {
          throw t.cause ?: t
        }
        (appended as StringBuilder).append(slot.marker)
        // symbol is the base character that the next character is derived from.
        slot.symbol = slot.marker

        var table = byteTable
        if (table != null) {
          val decoded = ByteArray(table.size)
          for (index in table.indices) {
            decoded[index] = (table[index].toLong() xor MASK).toInt().toByte()
          }
          table = decoded
        }
        // hasTable is true exactly when byteTable is non-null, because the decoded copy is
        // non-null in the same cases.
        val hasTable = table != null

        slot.first = 1
        // The loop runs length - 1 times; for example, with symbol 'A' (65), value + shift
        // narrowed to 3 and mask 1, 3 xor 1 = 2, so the next character is 'C'.
        while (slot.first < length) {
          if (hasTable) {
            val value = (byteTable!![slot.last--].toLong() xor MASK).toInt().toByte()
            slot.marker = (slot.symbol.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
          } else {
            val value = (shortTable!![slot.last--].toLong() xor MASK).toInt().toShort()
            slot.marker = (slot.symbol.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
          }
          builder.append(slot.marker)
          slot.symbol = slot.marker
          slot.first++
        }
      }
      // This runs on every path that does not throw.
      out[0] = builder.toString()
    }

    /** Rebuilds the name of a reflective helper from [nameBytes]. */
    private fun decodeName(seed: Short, half: Int, offset: Int): String {
      var index = 3 - offset * 2
      val table = nameBytes
      var value = seed + 103
      val size = half * 2 + 1
      val result = ByteArray(size)
      var position = 0
      if (table == null) {
        // When the table is null, the first byte is negated and then offset by size.
        value = -value + size
      }
      while (true) {
        // index is incremented before it is read, so the first table read is at 4 - 2 * offset.
        index++
        val next = position + 1
        result[position] = value.toByte()
        if (next == size) {
          return String(result, Charsets.ISO_8859_1)
        }
        value = -table!![index] + value
        position = next
      }
    }
  }
}
