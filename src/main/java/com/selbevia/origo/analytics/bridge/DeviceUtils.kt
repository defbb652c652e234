package com.selbevia.origo.analytics.bridge

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.selbevia.origo.analytics.presentation.MelBuilder
import org.json.JSONObject
import java.security.MessageDigest
import java.security.SecureRandom

/**
 * Device and data helpers of the analytics SDK.
 */
object DeviceUtils {
    private val random = SecureRandom()

    /** SHA-256 of the UTF-8 text, as lower-case hex. */
    @JvmStatic
    fun digestHex(text: String?): String {
        val digest = MessageDigest.getInstance("SHA-256").digest((text ?: "").toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it.toInt() and 0xff) }
    }

    /** The key an analytics instance is registered under: the digest of its application id. */
    @JvmStatic
    fun getAppIdHash(builder: MelBuilder): String = digestHex(builder.getAppId())

    /** Whether the device has a network that reaches the internet. */
    @JvmStatic
    fun getBooleanSharedPref(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager? ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    /** The first [count] Fibonacci numbers from 1 (1, 1, 2, 3, 5, ...), the retry waits in seconds. */
    @JvmStatic
    fun getFibonacciSequence(count: Int): List<Any> {
        val sequence = ArrayList<Any>(maxOf(count, 0))
        var previous = 0L
        var current = 1L
        repeat(maxOf(count, 0)) {
            sequence.add(current)
            val next = previous + current
            previous = current
            current = next
        }
        return sequence
    }

    /** 32 random bytes as lower-case hex. */
    @JvmStatic
    fun randomToken(): String {
        val bytes = ByteArray(32)
        random.nextBytes(bytes)
        return bytes.joinToString("") { "%02x".format(it.toInt() and 0xff) }
    }

    /** The size in bytes of the JSON text of the object, UTF-8. */
    @JvmStatic
    fun sizeOf(json: JSONObject): Int = json.toString().toByteArray(Charsets.UTF_8).size
}
