package com.norvevik.mobileaccesscore;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.amazonaws.auth.AWSCredentialsProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The core's log. The static calls write to logcat at or above the current level and, once an
 * instance is made for a context, to a log file in that context's files folder, which
 * readLogFilesText, readLogFilesZipped and clear read and empty. Levels, lowest first: verbose,
 * debug, info, warn, error.
 */
public class OpenpathLogging {
    private static final String TAG = "OpenpathLogging";
    private static final String LOG_FILE = "openpath.log";
    private static volatile int level = Log.VERBOSE;
    private static volatile OpenpathLogging current;

    private final File logFile;
    private String cloudWatchUserOpal;
    private int cloudWatchMobileId;
    private AWSCredentialsProvider cloudWatchCredentials;

    public OpenpathLogging(Context context) {
        File dir = new File(context.getFilesDir(), "openpath-logs");
        dir.mkdirs();
        this.logFile = new File(dir, LOG_FILE);
        current = this;
    }

    public static void v(String message) { log(Log.VERBOSE, message, null); }
    public static void d(String message) { log(Log.DEBUG, message, null); }
    public static void i(String message) { log(Log.INFO, message, null); }
    public static void w(String message) { log(Log.WARN, message, null); }
    public static void e(String message) { log(Log.ERROR, message, null); }
    public static void e(String message, Throwable t) { log(Log.ERROR, message, t); }
    public static void v(String message, Throwable t) { log(Log.VERBOSE, message, t); }
    public static void d(String message, Throwable t) { log(Log.DEBUG, message, t); }
    public static void w(String message, Throwable t) { log(Log.WARN, message, t); }

    private static void log(int priority, String message, Throwable t) {
        if (priority < level) {
            return;
        }
        String text = t == null ? message : message + ": " + Log.getStackTraceString(t);
        Log.println(priority, TAG, text);
        OpenpathLogging logging = current;
        if (logging != null) {
            logging.append(priority, text);
        }
    }

    private synchronized void append(int priority, String text) {
        try (FileWriter writer = new FileWriter(logFile, true)) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            writer.write(time + " " + "VDIWE".charAt(Math.max(0, Math.min(4, priority - Log.VERBOSE))) + " " + text + "\n");
        } catch (IOException ignored) {
            // the log file is best effort; logcat has the line
        }
    }

    /**
     * Takes "verbose", "debug", "info", "warn" or "error" in any case; other values leave the
     * level as it is.
     */
    public void setLogLevel(String logLevel) {
        if (logLevel == null) {
            return;
        }
        switch (logLevel.toLowerCase(Locale.US)) {
            case "verbose": level = Log.VERBOSE; break;
            case "debug": level = Log.DEBUG; break;
            case "info": level = Log.INFO; break;
            case "warn": level = Log.WARN; break;
            case "error": level = Log.ERROR; break;
            default: break;
        }
    }

    static int getLogLevel() {
        return level;
    }

    /**
     * Keeps the user's CloudWatch credentials for the log upload.
     */
    public void configureCloudWatch(String userOpal, int mobileId, AWSCredentialsProvider credentials) {
        this.cloudWatchUserOpal = userOpal;
        this.cloudWatchMobileId = mobileId;
        this.cloudWatchCredentials = credentials;
    }

    /** File name to text of each log file. */
    public synchronized HashMap<String, String> readLogFilesText() throws IOException {
        HashMap<String, String> files = new HashMap<>();
        if (logFile.exists()) {
            files.put(logFile.getName(), new String(Files.readAllBytes(logFile.toPath()), StandardCharsets.UTF_8));
        }
        return files;
    }

    /** File name (with .zip) to the base64 of each log file zipped. */
    public synchronized HashMap<String, String> readLogFilesZipped() throws IOException {
        HashMap<String, String> files = new HashMap<>();
        if (logFile.exists()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry(logFile.getName()));
                zip.write(Files.readAllBytes(logFile.toPath()));
                zip.closeEntry();
            }
            files.put(logFile.getName() + ".zip", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        }
        return files;
    }

    public synchronized void clear() {
        logFile.delete();
    }

    public void shutdown() {
        if (current == this) {
            current = null;
        }
    }
}
