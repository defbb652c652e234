package com.assaabloy.mobilekeys.api.internal.logging

/** Formats the lines that the file logger writes. */
interface Formatter {
    fun format(timestamp: Long, level: String?, tag: String?, message: String?): String

    fun formatTime(timestamp: Long): String
}
