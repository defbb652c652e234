/*
 * Stores and reads entities through a DAO, passing each value through one of two String methods of
 * an object built by reflection on a class from ByteTable.loadClass. Reads go through
 * READ_METHOD_KEY and writes through WRITE_METHOD_KEY. Every row key is the hashHex of a context
 * or key string. The constructor and both Method objects are cached in ByteTable.methodCache under
 * fixed integer keys, so the lookups run once per key. The remote instance is created when the
 * proxy is built, before any call uses it.
 */
package com.selbevia.origo.api.sds.internal

import com.google.gson.Gson
import com.selbevia.origo.analytics.bridge.ByteTable
import com.selbevia.origo.codec.hashHex
import java.lang.reflect.Constructor
import java.lang.reflect.Method
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

internal class SdsProxy(private val store: OrigoSdsDao) {

    // Dynamic remote proxy — instantiated via constructor + reflection
    private val remote: Any = try {
        var constructor = ByteTable.methodCache[CONSTRUCTOR_KEY]
        if (constructor == null) {
            constructor = remoteClass().getDeclaredConstructor()
            ByteTable.methodCache[CONSTRUCTOR_KEY] = constructor
        }
        (constructor as Constructor<*>).newInstance()
    } catch (t: Throwable) {
        // Throws the underlying cause when there is one, so callers see the constructor's own
        // exception rather than the reflective wrapper.
        throw t.cause ?: t
    }

    suspend fun saveEntity(ts: Long, entity: Any?, context: String) {
        val serialized = serialize(entity)
        // Both the JSON text and the result are Strings; the cast fails if the remote method
        // returns anything else.
        val encrypted = callRemote(WRITE_METHOD_KEY, 1, serialized) as String
        val hash = context.hashHex()
        store.saveEntities(OrigoSdsEntity(ts, encrypted, hash))
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun loadKeys(status: Int, context: String): List<String> {
        val keys = ArrayList<Any?>()
        val hashes = store.getByStatus(status, context.hashHex())
        for (hash in hashes) {
            // Each stored value is sent to the read method in the order the DAO returned them, so
            // the result list keeps that order.
            keys.add(callRemote(READ_METHOD_KEY, 0, hash))
        }
        // The cast is unchecked: elements are whatever the read method returned, and they are not
        // checked to be Strings here.
        return keys as List<String>
    }

    suspend fun fetchKeys(context: String): List<String> {
        return store.getAllKeys(context.hashHex())
    }

    suspend fun fetchValue(key: String): String {
        if (store.getValue(key.hashHex()) == null) {
            // A missing row yields an empty string instead of an error.
            return ""
        }
        val entity = store.getValue(key.hashHex())!!
        return callRemote(READ_METHOD_KEY, 0, entity) as String
    }

    suspend fun deleteEntry(status: Int, context: String) {
        store.deleteByKeyAndStatus(status, context.hashHex())
    }

    suspend fun removeKey(key: String) {
        store.deleteByKey(key.hashHex())
    }

    suspend fun removeKeys(keys: List<String>) {
        store.deleteKeys(keys.map { it.hashHex() })
    }

    suspend fun storeEntity(ts: Long, entity: Any?, context: String) {
        val hash = context.hashHex()
        val encrypted = callRemote(WRITE_METHOD_KEY, 1, serialize(entity)) as String
        // Unlike saveEntity, the hash is computed before the remote call, and the row goes through
        // insertEntry rather than saveEntities.
        store.insertEntry(ts, hash, encrypted)
    }

    private fun serialize(entity: Any?): String {
        return Gson().toJson(entity).toString()
    }

    private fun remoteClass(): Class<*> {
        return ByteTable.loadClass(0.toChar(), 38, 65) as Class<*>
    }

    // Invokes a single-String method of the remote object, looked up once and cached
    private fun callRemote(key: Int, selector: Byte, argument: String): Any? {
        try {
            var method = ByteTable.methodCache[key]
            if (method == null) {
                method = remoteClass().getMethod(decodeName(0, selector, 0), String::class.java)
                ByteTable.methodCache[key] = method
            }
            return (method as Method).invoke(remote, argument)
        } catch (t: Throwable) {
            // Unwraps the reflective wrapper as the constructor does, so errors thrown by the
            // remote method reach the caller directly.
            throw t.cause ?: t
        }
    }

    // Builds a method name from a start character and the offsets in SSL_PERMS
    private fun decodeName(p: Byte, x: Byte, q: Int): String {
        // With p = 0, len is 0, so the loop writes one character and never reads SSL_PERMS.
        var idx = 4 - q * 2
        val len = p.toInt() * 4
        var first = x.toInt() * 3 + 'a'.code
        val out = ByteArray(len + 1)
        for (i in 0..len) {
            out[i] = first.toByte()
            if (i < len) {
                first += -SSL_PERMS[idx++]
            }
        }
        return String(out, Charsets.ISO_8859_1)
    }

    companion object {
        private const val CONSTRUCTOR_KEY = -1065756666
        private const val WRITE_METHOD_KEY = 266134346
        private const val READ_METHOD_KEY = -367918393
        private var SSL_PERMS: ByteArray = byteArrayOf()

        // The static entry of the event upload: args are the proxy, the time stamp, the events, the context and
        // the caller's continuation; it stores the events as storeEntity does.
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun dispatch(args: Array<Any?>, key1: Int, key2: Int, key3: Int): Any? {
            val proxy = args[0] as SdsProxy
            val store: suspend () -> Unit = { proxy.storeEntity(args[1] as Long, args[2], args[3] as String) }
            // Returns COROUTINE_SUSPENDED if storeEntity suspends; otherwise it returns the
            // completed result at once.
            return store.startCoroutineUninterceptedOrReturn(args[4] as Continuation<Unit>)
        }
    }
}
