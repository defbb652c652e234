/*
 * Contract for turning a millisecond timestamp, tag, level and message into log text.
 */
package com.selbevia.origo.api.logger;

public interface LogFormatter
{
    String formatTime(long nowMs);

    String formatEntry(long nowMs, String tag, String level, String msg);
}
