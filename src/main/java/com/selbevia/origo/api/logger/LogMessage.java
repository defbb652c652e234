package com.selbevia.origo.api.logger;

/**
 * The source a log line is written under: the name of the logger that wrote it.
 */
public final class LogMessage {
    private final String name;

    public LogMessage(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
