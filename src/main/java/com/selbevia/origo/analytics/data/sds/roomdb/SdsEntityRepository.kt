/*
 * Keeps key/value entries in a Room-style DAO with encrypted values, and reads them back one page
 * at a time as a batch whose size is capped. insertEntry encrypts the value's text and stores a
 * digest of the source. fetchEntries decrypts each row, parses it as JSON, fills one field from
 * secure preferences when it is empty, and collects objects, keys and decrypted copies until a
 * running size total reaches the limit. The delete methods remove rows by age, by single key, by
 * key list or all at once, and the key list that fetchEntries returns fits removeKeys. A private
 * companion rebuilds string constants at run time through helper methods looked up by reflection.
 */
package com.selbevia.origo.analytics.data.sds.roomdb

import com.guard.strings.DecoderState
import com.guard.strings.loader.ClassResolver
import com.selbevia.origo.analytics.bridge.DeviceUtils
import com.selbevia.origo.analytics.data.SdsEntityGroup
import com.selbevia.origo.analytics.data.sds.common.MelMobileKeysException
import com.selbevia.origo.analytics.data.sds.common.SecurePreferences
import com.selbevia.origo.analytics.data.sds.common.SecureStorageCipher
import java.lang.reflect.Method
import org.json.JSONArray
import org.json.JSONObject

class SdsEntityRepository(private val dao: MelSdsDao) {
    /**
     * One cipher serves both insertEntry and fetchEntries, so stored payloads are always text that
     * this cipher produced.
     */
    private val cipher = SecureStorageCipher()

    suspend fun insertEntry(key: String, value: Any?, timestamp: Long, source: String?) {
        // A null value is stored as the encrypted text "null", because Kotlin's toString on a null
        // Any? returns that string.
        val payload = cipher.encrypt(value.toString())
        dao.insertAll(MelSdsEntity(key, payload, timestamp, DeviceUtils.digestHex(source)))
    }

    suspend fun countEntries(): Int = dao.count()

    /**
     * Returns decrypted copies, the accepted objects as one JSON array string, and their keys.
     * Example: measured sizes of 400000, 400000 and 300000 give totals of 400000, 800000 and
     * 1100000, so the third entry reaches 1047552 and the loop stops with two entries. The third
     * entry stays stored for a later call.
     */
    suspend fun fetchEntries(page: Int): SdsEntityGroup {
        val diag = mutableListOf<MelSdsEntity>()
        var blobs = arrayOf<JSONObject>()
        val ids = mutableListOf<String>()
        var total = 0
        for (entity in dao.getPage(page)) {
            try {
                val decrypted = cipher.decrypt(entity.payload)
                // A null decrypt result is parsed as an empty string, and its decrypted copy is
                // not kept (see the check below).
                val json = JSONObject(decrypted.orEmpty())
                // An empty field is filled from the stored preference value when one is set
                if (json.has(decodeString(143468204, -1299169599, -80, 96, 28).intern())
                    && json.getString(decodeString(143468204, -1299169599, -80, 96, 28).intern()).isNullOrEmpty()
                    && !SecurePreferences.getString(decodeString(143468210, -1299169655, -80, 38, 53).intern(), "").isNullOrEmpty()
                ) {
                    // put replaces the empty value under the same key, so the object keeps one
                    // entry for that field.
                    json.put(
                        decodeString(143468204, -1299169599, -80, 96, 28).intern(),
                        SecurePreferences.getString(decodeString(143468210, -1299169655, -80, 38, 53).intern(), "")
                    )
                }
                // The size is added before the limit check, so the entry that crosses the limit is
                // counted but not collected.
                total += DeviceUtils.sizeOf(json)
                // Stop once the batch reaches the size limit
                if (total >= 1047552) break
                // ids and blobs grow together, so element i of the JSON array belongs to ids[i].
                // diag can be shorter.
                ids.add(entity.key)
                blobs += json
                if (decrypted != null) {
                    diag.add(MelSdsEntity(entity.key, decrypted, entity.timestamp, entity.source))
                }
            } catch (e: MelMobileKeysException) {
                // An entry that fails with this exception is reported by key and skipped. It adds
                // nothing to the size total and is not in ids, so removing the returned ids leaves
                // it stored.
                SecurePreferences.reportFailedEntry(entity.key)
            }
        }
        // An empty page gives the JSON text "[]" and empty lists.
        return SdsEntityGroup(diag, JSONArray(blobs).toString(), ids)
    }

    suspend fun purgeBefore(timestamp: Long) {
        // Which rows count as before the timestamp is decided by the DAO's deleteBefore query.
        dao.deleteBefore(timestamp)
    }

    suspend fun deleteEntry(key: String) {
        dao.deleteByKey(key)
    }

    suspend fun removeKeys(ids: List<String>) {
        // Fits the ids list from fetchEntries, so only rows that were sent in a batch are removed.
        dao.deleteByKeys(ids)
    }

    suspend fun clearAll() {
        dao.deleteAll()
    }

    /**
     * Stand-in: nothing in the files tells what work this runs, and nothing starts it.
     */
    suspend fun runDelegate(): Unit = throw UnsupportedOperationException("the delegated repository work is not known")

    /**
     * Seeds and table entries are xor-ed with MASK before use, and are never used directly.
     */
    private companion object {
        private const val MASK = 0xbb1dfb05619b404L
        private val indexSeed = -1586795184
        private val lengthSeed = 1444525131
        private val charSeed = 460748200
        private val encodedBytes: ByteArray? = byteArrayOf()
        private val encodedShorts: ShortArray? = null
        private val nameBytes: ByteArray? = byteArrayOf()

        // Rebuilds an encoded string; the helper methods are looked up reflectively and cached
        private fun decodeString(start: Int, seed: Int, lengthKey: Int, shift: Short, mask: Byte): String {
            val state = DecoderState()
            val builder = StringBuilder()
            // The length comes from a helper called with lengthKey and lengthSeed. A result of -1
            // means the length must be read from the tables instead.
            var length = try {
                // Each helper Method is resolved once, stored under a fixed cache key and reused.
                // The same key is used again below for the same two-Int method.
                var method = ClassResolver.methodCache[-89496303]
                if (method == null) {
                    val type = ClassResolver.resolveClass(19, 7648.toChar(), 572) as Class<*>
                    method = type.getMethod(methodName(-1, 0, 2), Int::class.java, Int::class.java)
                    ClassResolver.methodCache[-89496303] = method
                }
                (method as Method).invoke(null, lengthKey, lengthSeed) as Int
            } catch (e: Throwable) {
                // Reflective invoke wraps the helper's own exception, so its cause is rethrown to
                // let callers see the original error.
                throw e.cause ?: e
            }
            // The flag is also added into the start index below, which moves the read position by
            // one when the length came from the tables.
            val flag = if (length == -1) 1 else 0
            if (flag == 1) {
                var bytes = encodedBytes
                if (bytes != null) {
                    val decoded = ByteArray(bytes.size)
                    for (i in decoded.indices) {
                        decoded[i] = try {
                            var method = ClassResolver.methodCache[64917061]
                            if (method == null) {
                                val type = ClassResolver.resolveClass(27, 29692.toChar(), 374) as Class<*>
                                method = type.getMethod(methodName(-1, 0, 3), Int::class.java)
                                ClassResolver.methodCache[64917061] = method
                            }
                            (method as Method).invoke(null, bytes[i].toInt()) as Byte
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                    }
                    bytes = decoded
                }
                if (bytes != null) {
                    val index = try {
                        var method = ClassResolver.methodCache[-89496303]
                        if (method == null) {
                            val type = ClassResolver.resolveClass(19, 7648.toChar(), 572) as Class<*>
                            method = type.getMethod(methodName(-1, 0, 2), Int::class.java, Int::class.java)
                            ClassResolver.methodCache[-89496303] = method
                        }
                        (method as Method).invoke(null, start, indexSeed) as Int
                    } catch (e: Throwable) {
                        throw e.cause ?: e
                    }
                    // The length byte is read at the index the helper returns, then offset by the
                    // masked lengthSeed.
                    length = ((encodedBytes!![index].toLong() xor MASK).toInt().toByte()
                            + (lengthSeed.toLong() xor MASK).toInt()).toByte().toInt()
                } else {
                    length = ((encodedShorts!![start + (indexSeed.toLong() xor MASK).toInt()].toLong() xor MASK)
                        .toInt().toShort() + (lengthSeed.toLong() xor MASK).toInt()).toShort().toInt()
                }
            }
            if (length > 0) {
                // The index points at the last character's slot, and the loop below reads toward
                // lower indices.
                state.index = start + length - 2 + (indexSeed.toLong() xor MASK).toInt() + flag
                val appended = try {
                    var method = ClassResolver.methodCache[1964651894]
                    if (method == null) {
                        val type = ClassResolver.resolveClass(20, 0.toChar(), 1201) as Class<*>
                        method = type.getMethod(
                            methodName(-1, 0, 0),
                            Any::class.java, Int::class.java, Int::class.java, Any::class.java
                        )
                        ClassResolver.methodCache[1964651894] = method
                    }
                    (method as Method).invoke(null, state, seed, charSeed, builder)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                (appended as StringBuilder).append(state.current)
                state.previous = state.current
                var bytes = encodedBytes
                if (bytes != null) {
                    val decoded = ByteArray(bytes.size)
                    for (i in decoded.indices) {
                        decoded[i] = (bytes[i].toLong() xor MASK).toInt().toByte()
                    }
                    bytes = decoded
                }
                val useBytes = if (bytes != null) 1 else 0
                state.position = 1
                // Position starts at 1 because one character is already present, so a length of 3
                // adds two more. Each step adds ((value + shift) xor mask) to the previous code.
                // For example, with a previous code of 97, a shifted value of 3 and a mask of 1,
                // the result is 97 + 2 = 99.
                while (state.position < length) {
                    if (useBytes != 0) {
                        val value = (encodedBytes!![state.index--].toLong() xor MASK).toInt().toByte()
                        state.current = (state.previous.code + ((value + shift).toByte().toInt() xor mask.toInt())).toChar()
                    } else {
                        val value = (encodedShorts!![state.index--].toLong() xor MASK).toInt().toShort()
                        state.current = (state.previous.code + ((value + shift).toShort().toInt() xor mask.toInt())).toChar()
                    }
                    builder.append(state.current)
                    state.previous = state.current
                    state.position++
                }
            }
            return builder.toString()
        }

        // Builds a reflective method name from the name table
        private fun methodName(offset: Short, halfLength: Int, base: Int): String {
            // Each output byte is the previous byte plus the next nameBytes entry. With halfLength
            // 0, which every call here passes, the loop returns at once with one character of code
            // 106 - base and never reads nameBytes.
            var value = 106 - base
            var index = offset + 4
            val length = halfLength * 2
            val source = nameBytes
            val out = ByteArray(length + 1)
            var pos = 0
            if (source == null) {
                // A null table raises the starting value by the output length.
                value += length
            }
            while (true) {
                out[pos] = value.toByte()
                index++
                if (pos == length) {
                    // Each byte is masked to 0 to 255 so that it maps to one char without sign
                    // extension.
                    return String(CharArray(out.size) { (out[it].toInt() and 0xff).toChar() })
                }
                val next = source!![index]
                pos++
                value += next
            }
        }
    }
}
