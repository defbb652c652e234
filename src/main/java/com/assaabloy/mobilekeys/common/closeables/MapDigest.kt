/*
 * Hashes a map's entries with Bouncy Castle's SHA-256, with the caller choosing how each entry
 * becomes bytes, and provides a key=value UTF-8 encoder for that choice.
 */
package com.assaabloy.mobilekeys.common.closeables

import org.bouncycastle.crypto.digests.SHA256Digest
import org.bouncycastle.util.encoders.Base64

// SHA-256 over the bytes of every entry, returned Base64-encoded.
fun <K, V> Map<K, V>.map256SHA(entryToBytes: (Map.Entry<K, V>) -> ByteArray): String {
    val d = SHA256Digest()

    // Entries are fed one after another, so the digest depends on the map's iteration order.
    for (e in entries) {
        entryToBytes(e)
            .apply {
                d.update(this, 0, count())
            }
    }

    return d
        .let {
            // The buffer is sized to the digest length, 32 bytes for SHA-256, and doFinal fills
            // it.
            ByteArray(it.digestSize)
                .apply {
                    d.doFinal(this, 0)
                }
        }
        .run(Base64::toBase64String)
}

object EntryToBytes : (Map.Entry<*, *>) -> ByteArray {
    override fun invoke(entry: Map.Entry<*, *>): ByteArray =
        "${entry.key}=${entry.value}"
            .toByteArray(Charsets.UTF_8)
}

// Joins the values with this sequence as separator.
fun CharSequence.join(values: Iterable<*>): String =
    values.joinToString(
        separator = this,
        transform = ValueToString
    )

private object ValueToString : (Any?) -> String {
    // A null value becomes the text "null" here.
    override fun invoke(value: Any?): String = value.toString()
}
