/*
 * Builds a SecureElementConnection from an Android context. It opens a preferences store through
 * SecurePrefsStore and puts a StoredKeyProvider and a DeviceState on that same store. A
 * SeosChannel is built on the key provider, and a SecureElementSession on the channel and device
 * state. The two strings passed to SecurePrefsStore and a debug message are held as encoded data
 * and rebuilt at run time by decodeString, which finds its helper methods by reflection and caches
 * them in ReflectionCache. The static initializer must fill the encoded tables before any
 * decoding, and preference failures are reported to the optional StatisticsReporter and rethrown
 * as ApiException.
 */
package com.assaabloy.mobilekeys.api.internal.keystore;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.api.internal.eligibility.DeviceState;
import com.assaabloy.mobilekeys.api.internal.eligibility.SecurePrefsStore;
import com.assaabloy.mobilekeys.api.internal.statistics.ExceptionStatistic;
import com.assaabloy.mobilekeys.api.internal.statistics.StatisticsReporter;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.common.closeables.LoggerFactory2;
import com.runtime.decoder.CounterHolder;

import java.io.IOException;
import java.lang.reflect.Method;
import java.security.GeneralSecurityException;

/**
 * Secure element factory.
 * Creates connection and session with secure element.
 */

public class SecureElementFactory {

    /**
     * Byte table that decodeName walks as successive differences; when it is null, decodeName
     * takes a different first step.
     */
    private static byte[] encodedBytes = null;
    private static int byteKey;
    /**
     * Seed passed to the mixing step for every decoded character.
     */
    private static long nonce;
    /**
     * Encoded source that decodeString reads, starting at an offset given by the caller.
     */
    private static char[] encodedChars;
    /**
     * Updated on each decoded character and kept in 0..127.
     */
    private static int pos10;
    private static int pos11;
    private static int stateIndex;
    private static int stateCounter;
    private static final Log4KeysLogger logger;
    /**
     * Held for the life of the factory and used on every createConnection call.
     */
    private final Context context;

    static {
        byteKey = 0;
        // Order matters: initEncodedBytes and initTables fill the tables that decodeString and
        // decodeName read, and the logger is created only after them.
        initEncodedBytes();
        pos10 = 0;
        pos11 = 1;
        stateIndex = 0;
        stateCounter = 1;
        initTables();
        logger = LoggerFactory2.createLogger(SecureElementFactory.class);
        int next = stateCounter + 11;
        stateIndex = next % 128;
        int nextParity = next % 2;
    }

    /**
     * Creates class instance.
     *
     * @param context application's context
     */
    public SecureElementFactory(Context context) {
        this.context = context;
    }

    /**
     * Create connection instance.
     *
     * @param reporter object for report gathering
     * @return SecureElementConnection instance
     */
    public final SecureElementConnection createConnection(StatisticsReporter reporter) {
        int parity = 2 % 2;
        // Opened first, so a failure throws ApiException before any connection parts are built.
        SharedPreferences securePrefs = openPreferences(context, reporter);
        Log4KeysLogger logger = SecureElementFactory.logger;
        // The length, offset and key of the debug message in encodedChars come from platform calls
        // on constant inputs.
        int length = ExpandableListView.getPackedPositionType(0L) + 46;
        int offset = ViewConfiguration.getTouchSlop() >> 8;
        char key = (char) TextUtils.indexOf("", "", 0, 0);
        Object[] decoded = new Object[1];
        decodeString(length, offset, key, decoded);
        // intern returns the canonical String instance, so repeated calls share one object.
        logger.debug(((String) decoded[0]).intern());
        // The key provider and device state get the same preferences object, so both read and
        // write one store.
        StoredKeyProvider keyProvider = new StoredKeyProvider(securePrefs);
        DeviceState deviceState = new DeviceState(securePrefs, reporter);
        SeosChannel channel = new SeosChannel(keyProvider);
        SecureElementConnection connection = new SecureElementSession(channel, deviceState);
        int next = stateCounter + 27;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return connection;
    }

    private static SharedPreferences openPreferences(Context context, StatisticsReporter reporter)
            throws ApiException {
        int parity = 2 % 2;
        int next = stateCounter + 125;
        stateIndex = next % 128;
        int nextParity = next % 2;
        SharedPreferences securePrefs;
        try {
            // Declares the checked exceptions that the dispatched call may raise
            if (false) {
                throw (GeneralSecurityException) null;
            }
            if (false) {
                throw (IOException) null;
            }
            // The name and value arguments are each rebuilt with decodeString from their own
            // length, offset and key.
            int nameLength = TextUtils.indexOf("", '0', 0) + 35;
            int nameOffset = 46 - TextUtils.indexOf("", "", 0);
            char nameKey = (char) (34186 - MotionEvent.axisFromString(""));
            Object[] args = new Object[3];
            args[0] = context;
            Object[] name = new Object[1];
            decodeString(nameLength, nameOffset, nameKey, name);
            args[1] = ((String) name[0]).intern();
            int valueLength = 10 - TextUtils.indexOf("", '0');
            int valueOffset = Color.red(0) + 80;
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            char valueKey = (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 10195);
            Object[] value = new Object[1];
            decodeString(valueLength, valueOffset, valueKey, value);
            args[2] = ((String) value[0]).intern();
            // The pair sums to 2, and the context and both decoded strings go in args[0..2]. This
            // call is where the checked exceptions caught below can come from.
            securePrefs = (SharedPreferences) SecurePrefsStore.dispatch(args, 670732214, -670732212,
                    (int) System.currentTimeMillis());
        } catch (GeneralSecurityException | IOException e) {
            // reporter may be null; the error is then only wrapped, not reported.
            if (reporter != null) {
                reporter.report(new ExceptionStatistic(e, ExceptionStatistic.ExceptionCategory.GENERIC, null));
            }
            throw new ApiException(InternalErrorCode.INTERNAL_ERROR, e);
        }
        int last = stateIndex + 17;
        stateCounter = last % 128;
        if (last % 2 == 0) {
            throw null;
        }
        return securePrefs;
    }

    /**
     * Rebuilds a string of length chars into out[0] in two passes. The first pass fills values one
     * position at a time, and the second narrows each value to a char. Any failure from a
     * reflected call ends decoding and is rethrown.
     */
    private static void decodeString(int length, int offset, char key, Object[] out) {
        try {
            int parity = 2 % 2;
            CounterHolder counter = new CounterHolder();
            long[] values = new long[length];
            counter.index = 0;
            Throwable failure;
            decoding:
            while (true) {
                if (counter.index >= length) {
                    char[] chars = new char[length];
                    counter.index = 0;
                    while (counter.index < length) {
                        int step = pos10 + 39;
                        pos11 = step % 128;
                        int stepParity = step % 2;
                        // Each long is narrowed to its low 16 bits to form the char.
                        chars[counter.index] = (char) (int) values[counter.index];
                        try {
                            Object[] args = new Object[2];
                            args[1] = counter;
                            args[0] = counter;
                            // Each reflected Method is looked up once per integer key and then
                            // reused from ReflectionCache; on a miss, the class is loaded and the
                            // method name decoded first.
                            Object method = ReflectionCache.cache.get(-1271829362);
                            if (method == null) {
                                char classKey = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
                                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                                Class owner = (Class) ReflectionCache.loadClass(classKey,
                                        (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 1287,
                                        View.MeasureSpec.getSize(0) + 27);
                                byte nameKey = (byte) (byteKey & 5);
                                byte nameStart = (byte) (nameKey - 1);
                                Object[] name = new Object[1];
                                decodeName(nameKey, nameStart, (byte) nameStart, name);
                                method = owner.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.cache.put(-1271829362, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            // Any failure must leave both loops, so the labeled break is needed
                            // here inside the inner loop.
                            break decoding;
                        }
                        int nextStep = pos10 + 39;
                        pos11 = nextStep % 128;
                        int nextStepParity = nextStep % 2;
                    }
                    out[0] = new String(chars);
                    return;
                }
                int slot = counter.index;
                // Reads encodedChars[offset + index] and transforms it with one reflected static
                // method. A second reflected method then combines that result with the position,
                // nonce and key.
                char encoded = encodedChars[offset + counter.index];
                long mixed;
                try {
                    Object[] args = {(int) encoded};
                    Object method = ReflectionCache.cache.get(-1686882066);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.loadClass((char) (47456
                                - TextUtils.indexOf("", '0', 0, 0)), 1149 - KeyEvent.keyCodeFromString(""),
                                TextUtils.indexOf("", "", 0) + 19);
                        byte nameKey = (byte) 0;
                        byte nameStart = (byte) nameKey;
                        Object[] name = new Object[1];
                        decodeName(nameKey, nameStart, (byte) nameStart, name);
                        method = owner.getMethod((String) name[0], int.class);
                        ReflectionCache.cache.put(-1686882066, method);
                    }
                    mixed = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break;
                }
                long position = counter.index;
                long seed = nonce;
                long decoded;
                try {
                    Object[] args = new Object[4];
                    args[3] = (int) key;
                    args[2] = seed;
                    args[1] = position;
                    args[0] = mixed;
                    Object method = ReflectionCache.cache.get(-489853958);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.loadClass((char) (TextUtils.getOffsetBefore("",
                                0) + 58377), 1021 - Gravity.getAbsoluteGravity(0, 0), 18 - TextUtils.indexOf("", "", 0));
                        byte nameKey = (byte) (byteKey & 6);
                        byte nameStart = (byte) (nameKey - 2);
                        Object[] name = new Object[1];
                        decodeName(nameKey, nameStart, (byte) nameStart, name);
                        method = owner.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.cache.put(-489853958, method);
                    }
                    decoded = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break;
                }
                values[slot] = decoded;
                // A reflected method receives the CounterHolder twice. The loop advances only
                // through this call, since nothing else in the first pass changes counter.index.
                try {
                    Object[] args = new Object[2];
                    args[1] = counter;
                    args[0] = counter;
                    Object method = ReflectionCache.cache.get(-1271829362);
                    if (method == null) {
                        float complexToFloat = TypedValue.complexToFloat(0);
                        Class owner = (Class) ReflectionCache.loadClass((char) (complexToFloat > 0.0F ? 1
                                : complexToFloat == 0.0F ? 0 : -1), 1286 - (KeyEvent.getMaxKeyCode() >> 16),
                                27 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                        byte nameKey = (byte) (byteKey & 5);
                        byte nameStart = (byte) (nameKey - 1);
                        Object[] name = new Object[1];
                        decodeName(nameKey, nameStart, (byte) nameStart, name);
                        method = owner.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.cache.put(-1271829362, method);
                    }
                    ((Method) method).invoke(null, args);
                    continue;
                } catch (Throwable e) {
                    failure = e;
                }
                break;
            }
            // Reflection wraps errors thrown by the invoked method in InvocationTargetException,
            // so the cause is rethrown when present and the failure itself otherwise.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // sneakyThrow lets checked Throwables escape unwrapped, although this method declares
            // none.
            throw sneakyThrow(thrown);
        }
    }

    static void initTables() {
        encodedChars = new char[]{};
        nonce = 4592595462543880011L;
    }

    /**
     * Writes a string of 1 - count * 3 bytes into out[0]. The first byte is base + 71, shifted by
     * -index when the table is null, and each next byte is the previous one minus table[index],
     * with index moving up by one. For example, base 0 gives 71 first, and a table entry of 2
     * would make the next byte 69.
     */
    private static void decodeName(short base, short start, int count, Object[] out) {
        int index = 4 - start * 4;
        int value = base + 71;
        int length = 1 - count * 3;
        byte[] table = encodedBytes;
        byte[] result = new byte[length];
        int position;
        if (table == null) {
            value += -index;
            index++;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            int nextPosition = position + 1;
            result[position] = (byte) value;
            if (nextPosition == length) {
                // The hibyte constructor with 0 turns each byte into a char from 0 to 255, so
                // negative bytes count as unsigned.
                out[0] = new String(result, 0);
                return;
            }
            value += -table[index];
            index++;
            position = nextPosition;
        }
    }

    static void initEncodedBytes() {
        encodedBytes = new byte[]{};
        byteKey = 91;
    }

    /**
     * The cast to T is unchecked and erased, so the original Throwable is rethrown without
     * wrapping; the RuntimeException return type only lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
