/*
 * Sets up an OkHttpTransport over every environment from RegionResolver, or over one given
 * environment whose display name, URL and public key are logged at debug level. The logger and the
 * helpers behind string decoding are reached by reflection. Each Method is cached in
 * ReflectionCache.methods under a fixed integer key, so later calls skip the lookup. Reflection
 * failures are rethrown as their cause.
 */
package com.assaabloy.mobilekeys.api.internal.http

import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.activation.RegionResolver
import com.assaabloy.mobilekeys.api.tsm.Environment
import com.lorrivel.decoder.DecodeState3
import java.lang.reflect.Method

internal class EnvironmentLogger : OkHttpTransport {
    /**
     * Initialised after the superclass constructor but before any secondary constructor body, so
     * the debug call during construction can already use it.
     */
    private val logger: Log4KeysLogger = createLogger()

    constructor() : super(RegionResolver.ALL_ENVIRONMENTS)

    /**
     * The marker value is ignored; it only selects this overload, which passes three extra 1000
     * values to the superclass.
     */
    constructor(@Suppress("UNUSED_PARAMETER") marker: Byte) :
        super(RegionResolver.ALL_ENVIRONMENTS, 1000, 1000, 1000)

    constructor(environment: Environment) : super(listOf(environment)) {
        logger.debug(
            decrypt("", 18119).intern(),
            environment.displayName(),
            environment.url(),
            environment.publicKey()
        )
    }

    companion object {
        private val nameTable: ByteArray? = ByteArray(0)
        private val cipherKey: Long = 1498128924418129309L

        // Resolves the logger factory reflectively and creates a logger for this class.
        private fun createLogger(): Log4KeysLogger {
            try {
                var factory: Any? = ReflectionCache.methods.get(358260692)
                if (factory == null) {
                    factory = (ReflectionCache.loadClass('\u0000', 755, 43) as Class<*>)
                        .getMethod("", Class::class.java)
                    ReflectionCache.methods.put(358260692, factory)
                }
                return (factory as Method).invoke(null, EnvironmentLogger::class.java) as Log4KeysLogger
            } catch (e: Throwable) {
                // Unwraps InvocationTargetException so the factory's own error propagates; a
                // throwable with no cause is rethrown unchanged.
                throw e.cause ?: e
            }
        }

        // Decodes an encrypted string literal using the given seed.
        private fun decrypt(encoded: String, seed: Int): String {
            val chars = encoded.toCharArray()
            val state = DecodeState3()
            state.key = seed
            val length = chars.size
            // Decoding takes two passes. The first stores each character's transformed value, and
            // the second narrows those values to chars; state.index is the shared cursor and is
            // reset before each pass.
            val decoded = LongArray(length)
            state.index = 0
            while (state.index < chars.size) {
                val index = state.index
                // Each transformed value is XORed with a fixed mask built from cipherKey and a
                // second constant.
                decoded[index] = transform(chars[state.index], state) xor (cipherKey xor 0x2C16BBE08905F4EFL)
                advance(state)
            }
            val result = CharArray(length)
            state.index = 0
            while (state.index < chars.size) {
                result[state.index] = decoded[state.index].toInt().toChar()
                advance(state)
            }
            return String(result)
        }

        private fun transform(value: Char, state: DecodeState3): Long {
            try {
                var method: Any? = ReflectionCache.methods.get(19467782)
                if (method == null) {
                    method = (ReflectionCache.loadClass('\u0000', 2233, 19) as Class<*>)
                        .getMethod("", Int::class.javaPrimitiveType, Any::class.java, Any::class.java)
                    ReflectionCache.methods.put(19467782, method)
                }
                // The character is passed as its code, and the same state object fills both Any
                // parameters.
                return (method as Method).invoke(null, value.code, state, state) as Long
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Moves the decoding state on to the next character.
        private fun advance(state: DecodeState3) {
            try {
                var method: Any? = ReflectionCache.methods.get(839647612)
                if (method == null) {
                    val owner = ReflectionCache.loadClass('\u0000', 1006, 15) as Class<*>
                    method = owner.getMethod(decodeName(0, -1, 0), Any::class.java, Any::class.java)
                    ReflectionCache.methods.put(839647612, method)
                }
                (method as Method).invoke(null, state, state)
            } catch (e: Throwable) {
                throw e.cause ?: e
            }
        }

        // Builds a method name from the name table.
        private fun decodeName(offset: Short, start: Short, lengthSeed: Byte): String {
            val table = nameTable
            var position = start + 4
            var current = 74 - offset * 3
            // When advance calls decodeName(0, -1, 0), length is 1 and current is 74, so the loop
            // stores one byte and returns before the table is read.
            val length = 1 - lengthSeed * 2
            val bytes = ByteArray(length)
            var i = 0
            if (table == null) {
                // Without a table, the starting value is lowered by the output length.
                current += -length
            }
            while (true) {
                val next = i + 1
                bytes[i] = current.toByte()
                position++
                if (next == length) {
                    // Each byte becomes one character with a zero high byte.
                    return String(CharArray(length) { (bytes[it].toInt() and 0xff).toChar() })
                }
                // Each later byte is the previous one minus the next table entry; position is
                // already start + 5 when the second byte is computed.
                current += -table!![position]
                i = next
            }
        }
    }
}
