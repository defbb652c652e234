package com.selbevia.origo.codec

import java.security.MessageDigest
import java.util.UUID

/**
 * Lower-case hex of the SHA-256 digest of the string's UTF-8 bytes; stored names and logged
 * addresses go through it so that the plain value is not kept.
 */
fun String.hashHex(): String =
    MessageDigest.getInstance("SHA-256").digest(toByteArray(Charsets.UTF_8))
        .joinToString("") { "%02x".format(it.toInt() and 0xFF) }

/** A stable id derived from a device id (a name-based UUID of its UTF-8 bytes). */
fun deriveId(puid: String): String = UUID.nameUUIDFromBytes(puid.toByteArray(Charsets.UTF_8)).toString()
