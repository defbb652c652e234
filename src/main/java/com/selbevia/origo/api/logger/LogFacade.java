package com.selbevia.origo.api.logger;

import android.content.Context;
import android.util.Log;

import org.slf4j.helpers.MessageFormatter;

/**
 * Writes the facade's log lines, when logging is switched on, at or above the configured level.
 * Messages take SLF4J "{}" placeholders.
 */
public final class LogFacade {
    private static volatile boolean enabled;
    private static volatile Logger2 settings;
    private static Context appContext;

    private LogFacade() {
    }

    /**
     * Routes by the sum of the first two numbers: 0 switches logging on or off (args: Boolean),
     * 1 writes an error with arguments (args: LogMessage, String, Object[]), 2 writes a debug line
     * with a throwable (args: LogMessage, String, Throwable), 3 applies the settings (args:
     * Logger2).
     */
    public static Object dispatch(Object[] args, int first, int second, int stamp) {
        switch (first + second) {
            case 0:
                enabled = (Boolean) args[0];
                return null;
            case 1:
                write(Log.ERROR, (LogMessage) args[0], (String) args[1], (Object[]) args[2], null);
                return null;
            case 2:
                write(Log.DEBUG, (LogMessage) args[0], (String) args[1], null, (Throwable) args[2]);
                return null;
            case 3:
                settings = (Logger2) args[0];
                return null;
            default:
                throw new IllegalArgumentException("unknown route " + (first + second));
        }
    }

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void configure(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void register(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void refresh(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Log4oReport getLogReport(Context context) {
        return new Log4oReport();
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void logTrace(LogMessage source, String message, Object... args) {
        write(Log.VERBOSE, source, message, args, null);
    }

    public static void logDebug(LogMessage source, String message, Object... args) {
        write(Log.DEBUG, source, message, args, null);
    }

    public static void logInfo(LogMessage source, String message, Object... args) {
        write(Log.INFO, source, message, args, null);
    }

    public static void logWarn(LogMessage source, String message, Object... args) {
        write(Log.WARN, source, message, args, null);
    }

    public static void logTraceThrowable(LogMessage source, String message, Throwable throwable) {
        write(Log.VERBOSE, source, message, null, throwable);
    }

    public static void logInfoThrowable(LogMessage source, String message, Throwable throwable) {
        write(Log.INFO, source, message, null, throwable);
    }

    public static void logWarnThrowable(LogMessage source, String message, Throwable throwable) {
        write(Log.WARN, source, message, null, throwable);
    }

    public static void logErrorThrowable(LogMessage source, String message, Throwable throwable) {
        write(Log.ERROR, source, message, null, throwable);
    }

    private static void write(int level, LogMessage source, String message, Object[] args, Throwable throwable) {
        Logger2 current = settings;
        if (!enabled || current == null || level < current.getLevel() || !current.isToLogcat()) {
            return;
        }
        String text = args == null ? message : MessageFormatter.arrayFormat(message, args).getMessage();
        if (throwable != null) {
            text = text + '\n' + Log.getStackTraceString(throwable);
        }
        Log.println(level, source.getName(), text);
    }
}
