/*
 * Holds one response's three status strings and compares and hashes them field by field. toString
 * builds its text by placing runtime-decoded labels between the fields. Each label comes from
 * decryptString, which calls transformChar on every character and advance to step through them.
 * Both helpers find a Method by reflection, cache it in ReflectionCache.methodCache under a fixed
 * key, and get its name from buildLookupName. The companion's init must set lookupBytes before any
 * of this runs.
 */
package com.selbevia.origo.sso.response

import com.lorrivel.runtime.Registers
import com.lorrivel.runtime.reflect.ReflectionCache
import java.io.Serializable
import java.lang.reflect.Method

data class ResponseHeader(
    val statusCode: String,
    val statusMessage: String,
    val subStatusCode: String
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Needs the exact same runtime class, then compares statusCode, statusMessage and
        // subStatusCode in that order and stops at the first mismatch.
        if (javaClass != other?.javaClass) return false
        other as ResponseHeader
        if (statusCode != other.statusCode) return false
        if (statusMessage != other.statusMessage) return false
        if (subStatusCode != other.subStatusCode) return false

        return true
    }

    override fun hashCode(): Int {
        // Multiplying by 31 before each add makes field order matter, and equal headers always get
        // equal hashes, which keeps this consistent with equals.
        var result = statusCode.hashCode()
        result = 31 * result + statusMessage.hashCode()
        result = 31 * result + subStatusCode.hashCode()
        return result
    }

    override fun toString(): String {
        // The 107 is only the starting capacity, and the builder grows if the fields are longer.
        val builder = StringBuilder(107)
        // Each label is interned and set before its field, and one last label closes the text
        // after subStatusCode.
        return builder.append(decryptString("", true, 246, 26, 9).intern()).append(statusCode)
            .append(decryptString("", false, 242, 16, 14).intern()).append(statusMessage)
            .append(decryptString("", true, 240, 16, 16).intern()).append(subStatusCode)
            .append(decryptString("", true, 188, 1, 1).intern())
            .toString()
    }

    companion object {

        private var lookupBytes: ByteArray? = null
        private var seed: Int = 0
        private val key: Int = -1058166025

        init {
            // Runs once when the companion loads, so lookupBytes is already non-null when
            // buildLookupName reads it.
            initLookup()
        }

        private fun initLookup() {
            lookupBytes = ByteArray(0)
            seed = 133
        }

        // Decodes an encrypted literal: shifts each char, maps it through a runtime-resolved
        // transform, then optionally rotates and reverses the result.
        private fun decryptString(hex: String?, reverse: Boolean, delta: Int, lenXor: Int, rotOffset: Int): String {
            val hexChars = hex?.toCharArray()
            val registers = Registers()
            // The output always has lenXor characters, whatever the length of hex.
            var chars = CharArray(lenXor)
            registers.index = 0
            while (registers.index < lenXor) {
                registers.current = hexChars!![registers.index]
                // Each input character is moved by delta and then mapped by transformChar before
                // the loop steps on.
                chars[registers.index] = (delta + registers.current.code).toChar()
                val i = registers.index
                chars[i] = transformChar(chars[i])
                advance(registers)
            }
            // Rotates left by rotOffset, so "abcd" with shift 1 becomes "bcda". rotOffset must not
            // be above lenXor, or arraycopy throws.
            if (rotOffset > 0) {
                registers.shift = rotOffset
                val tmp = CharArray(lenXor)
                System.arraycopy(chars, 0, tmp, 0, lenXor)
                System.arraycopy(tmp, 0, chars, lenXor - registers.shift, registers.shift)
                System.arraycopy(tmp, registers.shift, chars, 0, lenXor - registers.shift)
            }
            // Reversal happens after the rotation, and swapping these two steps would give a
            // different string.
            if (reverse) {
                val reversed = CharArray(lenXor)
                registers.index = 0
                while (registers.index < lenXor) {
                    reversed[registers.index] = chars[lenXor - registers.index - 1]
                    advance(registers)
                }
                chars = reversed
            }
            return String(chars)
        }

        // Invokes the cached runtime method that maps one character with the key.
        private fun transformChar(value: Char): Char {
            try {
                // On a cache miss, the class and method are resolved once and stored, so later
                // calls skip the reflection.
                var method = ReflectionCache.methodCache[1448468136]
                if (method == null) {
                    val clazz = ReflectionCache.findClass(27, 29743.toChar(), 996) as Class<*>
                    method = clazz.getMethod(
                        buildLookupName(0, 0, 0),
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType
                    )
                    ReflectionCache.methodCache[1448468136] = method
                }
                // The null receiver means a static method, and its Int result for the code and key
                // is cast back to Char.
                return (method as Method).invoke(null, value.code, key) as Char
            } catch (e: Throwable) {
                // This unwraps the reflective wrapper so callers see the underlying exception.
                throw e.cause ?: e
            }
        }

        // Invokes the cached runtime method that steps the registers to the next position.
        private fun advance(registers: Registers) {
            try {
                var method = ReflectionCache.methodCache[1200782592]
                if (method == null) {
                    val clazz = ReflectionCache.findClass(19, 8476.toChar(), 1023) as Class<*>
                    method = clazz.getMethod(buildLookupName(0, 1, 0), Any::class.java, Any::class.java)
                    ReflectionCache.methodCache[1200782592] = method
                }
                (method as Method).invoke(null, registers, registers)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        private fun buildLookupName(primeMod: Byte, offset: Byte, xorMask: Byte): String {
            val arr = lookupBytes
            // With xorMask 0, moduloBase is 1, so the loop stores only value, 108 - offset, and
            // returns a one-byte name before arr is read.
            var base = 3 - primeMod * 2
            var value = 108 - offset
            val moduloBase = xorMask * 4 + 1
            val out = ByteArray(moduloBase)
            var idx = 0

            if (arr == null) {
                value += moduloBase
            }
            while (true) {
                val next = idx + 1
                out[idx] = value.toByte()
                if (next == moduloBase) {
                    return String(out, Charsets.ISO_8859_1)
                }
                base++
                value += arr!![base]
                idx = next
            }
        }
    }
}
