/*
 * Sends HTTP requests over one OkHttpClient: send builds a request from the endpoint, verb, body
 * and authorization value, runs it synchronously and returns the raw Response. Header names and
 * fixed header values are decoded at run time by the two decrypt overloads. These read companion
 * tables and call helper methods loaded by reflection, with the method names built by
 * bytesToString. Each Method is cached in ReflectionCache.weakKey1. All instances share the
 * companion fields.
 */
package com.selbevia.origo.analytics.data.remote

import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.AndroidCharacter
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.lorrivel.runtime.Length
import com.lorrivel.runtime.WordState
import com.lorrivel.runtime.reflect.ReflectionCache
import com.selbevia.origo.analytics.bridge.StringDecoder
import com.selbevia.origo.analytics.data.sds.common.SecurePreferences
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException
import java.lang.reflect.Method
import java.net.URL

open class RemoteClient(private val httpClient: OkHttpClient) : HttpResponseParser() {

   /**
    * execute() blocks until the response is available; a malformed endpoint throws
    * MalformedURLException, an IOException, before any network call. The caller must close the
    * returned Response or consume its body, for example through HttpResponseParser.fromResponse.
    */
   @Throws(IOException::class)
   fun send(endpoint: String, body: String?, method: HttpClient, authHeader: String): Response {
      val request = buildRequest(method, URL(endpoint), body, authHeader).build()
      val response = this.httpClient.newCall(request).execute()
      slotI = (slotD + 61) % 128
      return response
   }

   companion object {
      /**
       * Adds four headers in order: two with decoded names and values, authHeader verbatim under a
       * decoded name, and a decoded prefix followed by what
       * SecurePreferences.storeInstance.getStringOrEmpty returns for a decoded key. Each decrypt
       * length and offset adds fixed numbers to platform call results, so they depend on what
       * those calls return.
       */
      private fun buildRequest(method: HttpClient, url: URL, body: String?, authHeader: String): Request.Builder {
         val requestBuilder = Request.Builder()
            .url(url)
            .addHeader(decrypt((31163 - SystemClock.elapsedRealtimeNanos().compareTo(0L)).toChar(), 11 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L), ViewConfiguration.getLongPressTimeout() shr 16).intern(), decrypt((signOf(AudioTrack.getMaxVolume()) + 47108).toChar(), 15 - ImageFormat.getBitsPerPixel(0), signOf(AudioTrack.getMinVolume()) + 12).intern())
            .addHeader(decrypt(intArrayOf(), Color.rgb(0, 0, 0) + 16777222).intern(), decrypt((47110 - SystemClock.currentThreadTimeMillis().compareTo(-1L)).toChar(), 16 - signOf(TypedValue.complexToFloat(0)), Drawable.resolveOpacity(0, 0) + 12).intern())
            .addHeader(decrypt(intArrayOf(), 9 - signOf(AudioTrack.getMinVolume())).intern(), authHeader)
            .addHeader(decrypt(intArrayOf(), 13 - TextUtils.indexOf("", "", 0)).intern(), StringBuilder().append(decrypt(intArrayOf(), (KeyEvent.getMaxKeyCode() shr 16) + 7).intern()).append(SecurePreferences.storeInstance.getStringOrEmpty(decrypt(Gravity.getAbsoluteGravity(0, 0).toChar(), (ViewConfiguration.getTapTimeout() shr 16) + 16, SystemClock.currentThreadTimeMillis().compareTo(-1L) + 27).intern())).toString())
         val requestBody: RequestBody?
         if (method != HttpClient.GET && !body.isNullOrEmpty()) {
            requestBody = body.toRequestBody(StringDecoder.getMediaType())
            slotD = (slotI + 87) % 128
         } else {
            slotD = (slotI + 121) % 128
            requestBody = null
         }
         // method.name is sent as the verb as is, so HttpClient constant names must be valid HTTP
         // methods.
         requestBuilder.method(method.name, requestBody)
         Color.blue(0)
         View.getDefaultSize(0, 0)
         AudioTrack.getMinVolume()
         return requestBuilder
      }

      // Same three-way result as comparing the value against zero with > and ==
      private fun signOf(value: Float): Int = if (value > 0.0F) 1 else if (value == 0.0F) 0 else -1

      // Decodes an obfuscated string from the char table through reflectively loaded helpers
      private fun decrypt(key: Char, length: Int, offset: Int): String {
         // Decodes length chars from charBuffer[offset] onward, first into longs, then into chars.
         // Neither loop increments state.index itself; each relies on the reflected helper called
         // with (state, state) to advance it. A length of zero returns an empty string, and a
         // negative one throws NegativeArraySizeException when values is allocated.
         val state = Length()
         val values = LongArray(length)
         state.index = 0
         while (state.index < length) {
            val step = counterA + 5
            counterB = step % 128
            val slot = state.index
            // Two reflected helpers handle each char: one widens its code to a long, the other
            // mixes that long with the char's position, the companion's Long key and the caller's
            // Char key.
            val encoded = charBuffer[offset + state.index]
            val expanded = try {
               // loadClass and getMethod run only when weakKey1 has no entry for this number; the
               // Method is then stored there for every later use.
               var cached: Any? = ReflectionCache.weakKey1[-1277208112]
               if (cached == null) {
                  val clazz = ReflectionCache.loadClass(Color.rgb(0, 0, 0) + 16777236, ((Process.getThreadPriority(0) + 20) shr 6).toChar(), Color.alpha(0) + 1141) as Class<*>
                  cached = clazz.getMethod(bytesToString(0, 0x29, -1), Int::class.javaPrimitiveType)
                  ReflectionCache.weakKey1.put(-1277208112, cached)
               }
               (cached as Method).invoke(null, encoded.code) as Long
            } catch (e: Throwable) {
               // invoke wraps the helper's exception in InvocationTargetException; rethrowing the
               // cause passes the helper's own exception on, and failures without a cause are
               // rethrown unchanged.
               throw e.cause ?: e
            }
            val index = state.index.toLong()
            // key here is the Char parameter, which shadows the companion's Long field; the mixing
            // call reaches that field as RemoteClient.key.
            val seed = key
            val mixed = try {
               var cached: Any? = ReflectionCache.weakKey1[-1943066621]
               if (cached == null) {
                  val clazz = ReflectionCache.loadClass(View.MeasureSpec.getMode(0) + 19, (AndroidCharacter.getMirror('0').code + 2934).toChar(), View.MeasureSpec.makeMeasureSpec(0, 0) + 1221) as Class<*>
                  cached = clazz.getMethod(bytesToString(0, 0x2a, -1), Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType)
                  ReflectionCache.weakKey1.put(-1943066621, cached)
               }
               (cached as Method).invoke(null, expanded, index, RemoteClient.key, seed.code) as Long
            } catch (e: Throwable) {
               throw e.cause ?: e
            }
            values[slot] = mixed
            try {
               var cached: Any? = ReflectionCache.weakKey1[-142090235]
               if (cached == null) {
                  val clazz = ReflectionCache.loadClass(Color.rgb(0, 0, 0) + 16777235, (2981 - TextUtils.lastIndexOf("", '0', 0, 0)).toChar(), (ViewConfiguration.getMinimumFlingVelocity() shr 16) + 1221) as Class<*>
                  cached = clazz.getMethod(bytesToString(0, 0x2d, -1), Any::class.java, Any::class.java)
                  ReflectionCache.weakKey1.put(-142090235, cached)
               }
               (cached as Method).invoke(null, state, state)
            } catch (e: Throwable) {
               throw e.cause ?: e
            }
         }
         val chars = CharArray(length)
         state.index = 0
         while (state.index < length) {
            val step = counterB + 57
            counterA = step % 128
            // Only the low 16 bits of each long survive, so 0x21234L becomes char code 0x1234.
            chars[state.index] = values[state.index].toInt().toChar()
            try {
               var cached: Any? = ReflectionCache.weakKey1[-142090235]
               if (cached == null) {
                  val clazz = ReflectionCache.loadClass(ExpandableListView.getPackedPositionGroup(0L) + 19, (2981 - ExpandableListView.getPackedPositionForChild(0, 0).compareTo(0L)).toChar(), Process.getElapsedCpuTime().compareTo(0L) + 1220) as Class<*>
                  cached = clazz.getMethod(bytesToString(0, 0x2d, -1), Any::class.java, Any::class.java)
                  ReflectionCache.weakKey1.put(-142090235, cached)
               }
               (cached as Method).invoke(null, state, state)
            } catch (e: Throwable) {
               throw e.cause ?: e
            }
         }
         return String(chars)
      }

      // Decodes an obfuscated string from packed int words with a 16-round Feistel scheme
      private fun decrypt(encoded: IntArray, length: Int): String {
         // Each int yields two chars, so output holds encoded.size * 2 chars and length trims it:
         // four ints give eight chars, and a length of 6 keeps six. As in the other overload,
         // state.index advances only through the reflected call that ends each block.
         val state = WordState()
         val block = CharArray(4)
         val output = CharArray(encoded.size * 2)
         // keySchedule goes through a reflected int transform into a new array, leaving
         // keySchedule unchanged; this result only sets the size of roundKeys.
         var schedule = keySchedule
         if (schedule != null) {
            val size = schedule.size
            val expanded = IntArray(size)
            var k = 0
            while (k < size) {
               val step = counterB + 79
               counterA = step % 128
               if (step % 2 != 0) {
                  val word = schedule[k]
                  expanded[k] = try {
                     var cached: Any? = ReflectionCache.weakKey1[-541361559]
                     if (cached == null) {
                        val clazz = ReflectionCache.loadClass(19 - SystemClock.uptimeMillis().compareTo(0L), ((ViewConfiguration.getKeyRepeatTimeout() shr 16) + 41419).toChar(), (ViewConfiguration.getKeyRepeatDelay() shr 16) + 186) as Class<*>
                        cached = clazz.getMethod(bytesToString(0, 0x33, -1), Int::class.javaPrimitiveType)
                        ReflectionCache.weakKey1.put(-541361559, cached)
                     }
                     (cached as Method).invoke(null, word) as Int
                  } catch (e: Throwable) {
                     throw e.cause ?: e
                  }
                  k = 0
                  continue
               }
               val word = schedule[k]
               expanded[k] = try {
                  var cached: Any? = ReflectionCache.weakKey1[-541361559]
                  if (cached == null) {
                     val clazz = ReflectionCache.loadClass(TextUtils.indexOf("", '0', 0) + 19, (41418 - TextUtils.lastIndexOf("", '0', 0)).toChar(), 186 - Gravity.getAbsoluteGravity(0, 0)) as Class<*>
                     cached = clazz.getMethod(bytesToString(0, 0x33, -1), Int::class.javaPrimitiveType)
                     ReflectionCache.weakKey1.put(-541361559, cached)
                  }
                  (cached as Method).invoke(null, word) as Int
               } catch (e: Throwable) {
                  throw e.cause ?: e
               }
               k++
            }
            schedule = expanded
         }
         // A null keySchedule leaves schedule null, so !! throws NullPointerException.
         val size = schedule!!.size
         val roundKeys = IntArray(size)
         // roundKeys is filled from a second transform of keySchedule with the same helper,
         // copying as many words as the first result has.
         var source = keySchedule
         if (source != null) {
            val sourceSize = source.size
            val expandedSource = IntArray(sourceSize)
            for (k in 0 until sourceSize) {
               val word = source[k]
               expandedSource[k] = try {
                  var cached: Any? = ReflectionCache.weakKey1[-541361559]
                  if (cached == null) {
                     val clazz = ReflectionCache.loadClass((ViewConfiguration.getScrollBarFadeDuration() shr 16) + 18, ((Process.myPid() shr 22) + 41419).toChar(), TextUtils.lastIndexOf("", '0', 0) + 187) as Class<*>
                     cached = clazz.getMethod(bytesToString(0, 0x33, -1), Int::class.javaPrimitiveType)
                     ReflectionCache.weakKey1.put(-541361559, cached)
                  }
                  (cached as Method).invoke(null, word) as Int
               } catch (e: Throwable) {
                  throw e.cause ?: e
               }
            }
            source = expandedSource
         }
         System.arraycopy(source, 0, roundKeys, 0, size)
         state.index = 0
         while (state.index < encoded.size) {
            val step = counterA + 1
            counterB = step % 128
            // shr 16 gives the high char and toChar keeps the low 16 bits; shl 16 plus the low
            // char rebuilds the int, so 0x00120034 splits into 0x0012 and 0x0034 and rejoins
            // unchanged.
            block[0] = (encoded[state.index] shr 16).toChar()
            block[1] = encoded[state.index].toChar()
            block[2] = (encoded[state.index + 1] shr 16).toChar()
            block[3] = encoded[state.index + 1].toChar()
            state.left = (block[0].code shl 16) + block[1].code
            state.right = (block[2].code shl 16) + block[3].code
            // WordState.reverseKeySchedule runs on roundKeys before the rounds and again after the
            // block. The rounds use keys 0 to 15 and the closing XORs use 16 and 17, so at least
            // 18 keys are needed.
            WordState.reverseKeySchedule(roundKeys)
            // Each round XORs the left half with its key, passes it through reverseSBoxes and the
            // reflected helper to make the new right half, and moves the old right half to the
            // left.
            for (round in 0 until 16) {
               val roundStep = counterB + 115
               counterA = roundStep % 128
               state.left = state.left xor roundKeys[round]
               val substituted = WordState.reverseSBoxes(state.left)
               val result = try {
                  var cached: Any? = ReflectionCache.weakKey1[-1302511430]
                  if (cached == null) {
                     val clazz = ReflectionCache.loadClass(SystemClock.currentThreadTimeMillis().compareTo(-1L) + 19, (14110 - KeyEvent.getDeadChar(0, 0)).toChar(), signOf(TypedValue.complexToFloat(0)) + 936) as Class<*>
                     cached = clazz.getMethod(bytesToString(0, 0x34, -1), Any::class.java, Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                     ReflectionCache.weakKey1.put(-1302511430, cached)
                  }
                  (cached as Method).invoke(null, state, substituted, state, state) as Int
               } catch (e: Throwable) {
                  throw e.cause ?: e
               }
               state.left = state.right
               state.right = result
            }
            val swap = state.left
            state.left = state.right
            state.right = swap
            state.right = state.right xor roundKeys[16]
            state.left = state.left xor roundKeys[17]
            block[0] = (state.left ushr 16).toChar()
            block[1] = state.left.toChar()
            block[2] = (state.right ushr 16).toChar()
            block[3] = state.right.toChar()
            WordState.reverseKeySchedule(roundKeys)
            // Block i fills output[2i] to output[2i + 3], two chars per encoded int.
            output[state.index * 2] = block[0]
            output[state.index * 2 + 1] = block[1]
            output[state.index * 2 + 2] = block[2]
            output[state.index * 2 + 3] = block[3]
            try {
               var cached: Any? = ReflectionCache.weakKey1[-1353484797]
               if (cached == null) {
                  val clazz = ReflectionCache.loadClass(ExpandableListView.getPackedPositionChild(0L) + 20, ((ViewConfiguration.getLongPressTimeout() shr 16) + 22798).toChar(), SystemClock.elapsedRealtime().compareTo(0L) + 664) as Class<*>
                  cached = clazz.getMethod(bytesToString(0, 0, -1), Any::class.java, Any::class.java)
                  ReflectionCache.weakKey1.put(-1353484797, cached)
               }
               (cached as Method).invoke(null, state, state)
            } catch (e: Throwable) {
               throw e.cause ?: e
            }
         }
         // A length above output.size throws IndexOutOfBoundsException.
         return String(output, 0, length)
      }

      // Builds a reflective method name from the byte table
      private fun bytesToString(scale: Short, base: Byte, start: Byte): String {
         // scale must not be positive, or ByteArray gets a negative size. Every call here passes
         // scale 0 and start -1, so last is 0. One byte, base + 68 cut to 8 bits, is then stored
         // and returned before data is read. A scale of -k would store 4k + 1 bytes, each the
         // previous byte plus the next data entry from start + 5 on.
         val scaled = scale * 4
         var current = base + 68
         val data = stringData
         var position = start + 4
         val result = ByteArray(1 - scaled)
         val last = 0 - scaled
         var index = -1
         // A null data makes the first byte position + last; with last at 0 the loop returns
         // before data!! is reached.
         if (data == null) {
            current = position + last
         }
         while (true) {
            index++
            position++
            result[index] = current.toByte()
            if (index == last) {
               return String(result, Charsets.ISO_8859_1)
            }
            current += data!![position]
         }
      }

      private var stringData: ByteArray? = byteArrayOf()
      private var stringDataOffset = 18

      // Opaque counters updated alongside the string decoders
      private var counterA = 0

      private var counterB = 1

      /**
       * send sets slotI from slotD and buildRequest sets slotD from slotI, each modulo 128, and
       * nothing else reads them. From the initial slotI of 1, a request with a body sets slotD to
       * (1 + 87) % 128 = 88, then send sets slotI to (88 + 61) % 128 = 21.
       */
      private var slotD = 0

      private var slotI = 1

      /**
       * Each decrypt(Char, Int, Int) call needs at least offset + length chars here.
       */
      private var charBuffer = charArrayOf()

      private var key = 8998990851044696374L

      /**
       * Null makes decrypt(IntArray, Int) throw; otherwise its transformed form needs at least 18
       * words.
       */
      private var keySchedule: IntArray? = intArrayOf()
   }
}
