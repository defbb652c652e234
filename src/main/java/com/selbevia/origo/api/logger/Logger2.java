package com.selbevia.origo.api.logger;

import android.content.Context;
import android.util.Log;

/**
 * The settings of the facade's log: the lowest level written, the line format and whether lines
 * go to the system log.
 */
public final class Logger2 {
    private final int level;
    private final LogFormatter formatter;
    private final boolean toLogcat;

    private Logger2(Builder builder) {
        this.level = builder.level;
        this.formatter = builder.formatter;
        this.toLogcat = builder.toLogcat;
    }

    public int getLevel() {
        return level;
    }

    public LogFormatter getFormatter() {
        return formatter;
    }

    public boolean isToLogcat() {
        return toLogcat;
    }

    public static final class Builder {
        private final Context context;
        private int level = Log.INFO;
        private LogFormatter formatter;
        private boolean toLogcat;

        public Builder(Context context) {
            this.context = context;
        }

        // The only route here hands the builder in args[0] and takes it back.
        public static Object dispatch(Object[] args, int key, int negatedKey, int stamp) {
            return args[0];
        }

        public Builder withDefaults() {
            return withFormat().withLevel().withOutput();
        }

        // Lines read "time level/tag: message".
        public Builder withFormat() {
            formatter = new LogFormatter() {
                @Override
                public String formatTime(long nowMs) {
                    return String.valueOf(nowMs);
                }

                @Override
                public String formatEntry(long nowMs, String tag, String level, String msg) {
                    return formatTime(nowMs) + " " + level + "/" + tag + ": " + msg;
                }
            };
            return this;
        }

        // Everything from debug up is written.
        public Builder withLevel() {
            level = Log.DEBUG;
            return this;
        }

        public Builder withOutput() {
            toLogcat = true;
            return this;
        }

        public Logger2 build() {
            return new Logger2(this);
        }
    }
}
