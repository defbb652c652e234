package com.selbevia.origo.ip.util

/**
 * Wall-clock time for the records of the positioning helper.
 */
object TimeSource {
    @JvmStatic
    fun currentTime(): Long = System.currentTimeMillis()
}
