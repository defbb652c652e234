/*
 * GuardedSession wraps an inner session and the secure element connection it runs on, and checks
 * before each delegated call that the wrapper is still open. execute, reSelect and selectionResult
 * all go through logAndThrowClosed, which returns quietly while the session is usable. Otherwise
 * it logs a warning and throws ApiException with API_SESSION_CLOSED. close clears the wrapper's
 * flag and then closes the session and the connection. The static helpers build the warning text
 * and one method name from static tables, calling helper methods looked up by reflection and
 * cached in ReflectionCache.methodCache.
 */
package com.assaabloy.mobilekeys.api.internal.seos.session;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.api.session.SessionBase;
import com.assaabloy.mobilekeys.common.closeables.LoggerFactory2;
import com.assaabloy.seos.access.Session;
import com.assaabloy.seos.access.SessionException;
import com.assaabloy.seos.access.SessionParameters;
import com.assaabloy.seos.access.commands.Command;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.stringguard.decoder.DecodeState4;

import java.lang.reflect.Method;

/**
 * Session wrapper that refuses to run commands once it has been closed.
 */
class GuardedSession implements SessionBase, Session {
    /**
     * Table read by decodeName, which walks it as a series of byte deltas; the static block sets
     * it to an empty array.
     */
    private static byte[] nameBytes;
    private static int nameOffset;
    /**
     * Keys that decodeString reads as it builds its text; initDecodeKeys sets them before any
     * instance exists.
     */
    private static int decodeKeyA;
    private static int decodeKeyB;
    private static int decodeKeyC;
    /**
     * Source tables for decodeString: characters come from encodedBytes when that array is not
     * null, else from encodedShorts.
     */
    private static short[] encodedShorts;
    private static byte[] encodedBytes;
    /**
     * Counters kept modulo 128 that decodeString updates as it runs; being static, they are shared
     * by every call.
     */
    private static int decodeState;
    private static int decodeStep;
    /**
     * Counters kept modulo 128 that every instance method updates; being static, they are shared
     * across all instances and threads.
     */
    private static int flowState;
    private static int flowStep;
    /**
     * Logger for the closed-session warning, created in the static block after the key tables are
     * set.
     */
    private static final Log4KeysLogger logger;

    /**
     * Both objects are owned by this wrapper once passed in: close() shuts them down, so callers
     * must not close them separately.
     */
    private final SecureElementConnection connection;
    private final com.assaabloy.seos.access.Session session;

    /**
     * Wrapper-level flag; it starts true and only close() clears it, so once false the wrapper
     * stays closed for good.
     */
    private boolean open;

    static {
        // The name table and the decode keys are set here, before the logger exists and before any
        // method can call decodeString.
        initNameData();
        decodeState = 0;
        decodeStep = 1;
        flowState = 0;
        flowStep = 1;
        initDecodeKeys();
        logger = LoggerFactory2.createLogger(GuardedSession.class);
        int step = flowStep + 115;
        flowState = step % 128;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * A new wrapper counts as open at once; whether it is usable still depends on the inner
     * session reporting itself open.
     */
    public GuardedSession(SecureElementConnection connection, com.assaabloy.seos.access.Session session) {
        this.connection = connection;
        this.session = session;
        this.open = true;
    }

    @Override
    public <T> CommandResult<T> execute(Command<T> command) {
        int ignored = 2 % 2;
        int step = flowStep + 25;
        flowState = step % 128;
        CommandResult<T> result;
        if (step % 2 != 0) {
            // The guard must run before delegation: if the wrapper is closed it throws, and the
            // command never reaches the inner session.
            logAndThrowClosed();
            result = session.execute(command);
            int trap = 56 / 0;
        } else {
            logAndThrowClosed();
            result = session.execute(command);
        }
        int next = flowStep + 105;
        flowState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        // The inner session's result is returned unchanged; this wrapper adds no handling of
        // command failures.
        return result;
    }

    @Override
    public void reSelect(SessionParameters sessionParameters) throws SessionException {
        int ignored = 2 % 2;
        int step = flowStep + 95;
        flowState = step % 128;
        if (step % 2 != 0) {
            logAndThrowClosed();
            session.reSelect(sessionParameters);
            ((Object) null).hashCode();
            throw null;
        }
        // As with execute, the closed check comes first, so a closed wrapper never re-selects on a
        // closed connection.
        logAndThrowClosed();
        session.reSelect(sessionParameters);
        int next = flowStep + 95;
        flowState = next % 128;
        if (next % 2 != 0) {
            int trap = 46 / 0;
        }
    }

    @Override
    public SelectionResult selectionResult() {
        int ignored = 2 % 2;
        int step = flowState + 115;
        flowStep = step % 128;
        SelectionResult result;
        if (step % 2 == 0) {
            logAndThrowClosed();
            result = session.selectionResult();
            int trap = 2 / 0;
        } else {
            // Even a plain query of the selection result counts as a session operation and is
            // refused once closed.
            logAndThrowClosed();
            result = session.selectionResult();
        }
        return result;
    }

    @Override
    public void close() {
        int ignored = 2 % 2;
        int step = flowState + 33;
        flowStep = step % 128;
        int parity = step % 2;
        // Closing happens only while isSessionOpen() is true, so a second close() does nothing. If
        // the inner session already reports closed, neither it nor the connection is closed here.
        if (isSessionOpen()) {
            int openStep = flowState + 73;
            flowStep = openStep % 128;
            int openParity = openStep % 2;
            // The flag is cleared before the inner closes, so if session.close() throws, the
            // wrapper already reports closed; connection.close() is then not reached.
            open = false;
            session.close();
            connection.close();
        }
        int next = flowState + 121;
        flowStep = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    @Override
    public boolean isOpen() {
        int ignored = 2 % 2;
        int step = flowState + 91;
        flowStep = step % 128;
        int parity = step % 2;
        // Same answer as isSessionOpen(); both interface methods are kept in step by sharing that
        // one check.
        boolean sessionOpen = isSessionOpen();
        int next = flowStep + 49;
        flowState = next % 128;
        if (next % 2 != 0) {
            int trap = 65 / 0;
        }
        return sessionOpen;
    }

    @Override
    public boolean isSessionOpen() {
        int ignored = 2 % 2;
        // The flag is tested first, so after close() the inner session is not queried at all.
        if (open) {
            int step = flowState + 111;
            flowStep = step % 128;
            if (step % 2 == 0) {
                session.isOpen();
                ((Object) null).hashCode();
                throw null;
            }
            // Both conditions must hold: the wrapper flag and the inner session's own open state.
            // Either one being false gives false.
            if (session.isOpen()) {
                return true;
            }
        }
        int next = flowStep + 95;
        flowState = next % 128;
        int parity = next % 2;
        return false;
    }

    private void logAndThrowClosed() {
        int ignored = 2 % 2;
        int step = flowStep + 101;
        flowState = step % 128;
        if (step % 2 != 0) {
            isSessionOpen();
            throw null;
        }
        // On the normal path the check passes and the method returns without side effects beyond
        // the counters.
        if (isSessionOpen()) {
            int next = flowStep + 19;
            flowState = next % 128;
            int parity = next % 2;
            return;
        }
        // The arguments passed to decodeString are computed from platform calls on fixed inputs,
        // and decodeString fills message[0] with the warning text.
        byte xorKey = (byte) Color.red(0);
        int seed = 1156031665 + (ViewConfiguration.getEdgeSlop() >> 16);
        short addend = (short) (83 - TextUtils.lastIndexOf("", '0'));
        int start = View.resolveSizeAndState(0, 0, 0) - 391048751;
        int lengthSeed = View.combineMeasuredStates(0, 0) + 56;
        Object[] message = new Object[1];
        decodeString(xorKey, seed, addend, start, lengthSeed, message);
        logger.warn(((String) message[0]).intern());
        // The warning is logged before the throw, so every refused call leaves a log line as well
        // as the ApiException.
        throw new ApiException(InternalErrorCode.API_SESSION_CLOSED);
    }

    // Decodes an obfuscated string from the key tables into out[0].
    private static void decodeString(byte xorKey, int seed, short addend, int start, int lengthSeed, Object[] out) {
        try {
            int ignored = 2 % 2;
            // The state object carries the read position, the step count and the current and
            // previous characters between decoding steps.
            DecodeState4 state = new DecodeState4();
            StringBuilder builder = new StringBuilder();
            int keyC = decodeKeyC;
            Throwable failure;
            // Any reflective failure inside this labeled block sets failure and breaks out,
            // skipping the result assignment and reaching the unwrap-and-rethrow code below.
            decode: {
                int length;
                try {
                    Object[] args = new Object[2];
                    args[1] = keyC;
                    args[0] = lengthSeed;
                    Object method = ReflectionCache.methodCache.get(1387733312);
                    if (method == null) {
                        char classKey = (char) KeyEvent.normalizeMetaState(0);
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        method = ((Class) ReflectionCache.loadClass(classKey,
                                941 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                View.resolveSizeAndState(0, 0, 0) + 16)).getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(1387733312, method);
                    }
                    // Invoked as a static method (null receiver) with lengthSeed and keyC; a
                    // result of -1 switches to the table-based way of finding the length.
                    length = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                int useTable;
                // When length is -1, useTable follows the parity of decodeState + 25; for example,
                // decodeState 0 gives 25, which is odd, so useTable becomes 1.
                if (length == -1) {
                    int step = decodeState + 25;
                    int next = step % 128;
                    decodeStep = next;
                    if (step % 2 == 0) {
                        useTable = 0;
                    } else {
                        useTable = 1;
                    }
                    next += 103;
                    decodeState = next % 128;
                    int parity = next % 2;
                } else {
                    useTable = 0;
                }
                // Each entry of encodedBytes goes through a reflected single-int helper into a
                // fresh array, so the static table itself is left untouched.
                if (useTable != 0) {
                    byte[] table = encodedBytes;
                    if (table != null) {
                        int size = table.length;
                        byte[] decoded = new byte[size];
                        for (int index = 0; index < size; index++) {
                            byte raw = table[index];
                            byte byteValue;
                            try {
                                Object[] args = {(int) raw};
                                Object method = ReflectionCache.methodCache.get(42343022);
                                if (method == null) {
                                    float pointLength = PointF.length(0.0F, 0.0F);
                                    Class decoderClass = (Class) ReflectionCache.loadClass((char) ((pointLength
                                            > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 31443),
                                            (ViewConfiguration.getScrollBarSize() >> 8) + 1804,
                                            Color.rgb(0, 0, 0) + 16777235);
                                    byte nameStart = (byte) 0;
                                    byte nameLength = (byte) nameStart;
                                    Object[] name = new Object[1];
                                    // Zero for every argument makes decodeName return a
                                    // one-character name, which is then used to find the helper
                                    // method.
                                    decodeName(nameStart, nameLength, (byte) nameLength, name);
                                    method = decoderClass.getMethod((String) name[0], int.class);
                                    ReflectionCache.methodCache.put(42343022, method);
                                }
                                byteValue = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            decoded[index] = byteValue;
                        }
                        table = decoded;
                    }
                    // The length is read from encodedBytes at an index returned by the reflected
                    // helper, then masked, offset by decodeKeyC and narrowed to a byte.
                    if (table != null) {
                        byte[] source = encodedBytes;
                        int keyA = decodeKeyA;
                        int sourceIndex;
                        try {
                            Object[] args = new Object[2];
                            args[1] = keyA;
                            args[0] = start;
                            Object method = ReflectionCache.methodCache.get(1387733312);
                            if (method == null) {
                                char classKey = (char) (48 - AndroidCharacter.getMirror('0'));
                                int classIndex = (KeyEvent.getMaxKeyCode() >> 16) + 940;
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                method = ((Class) ReflectionCache.loadClass(classKey, classIndex,
                                        (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 15))
                                        .getMethod("", int.class, int.class);
                                ReflectionCache.methodCache.put(1387733312, method);
                            }
                            sourceIndex = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        length = (byte) ((byte) (int) (source[sourceIndex] ^ 0xd6d35beeb685e1d4L)
                                + (int) (decodeKeyC ^ 0xd6d35beeb685e1d4L));
                    } else {
                        // With no byte table, the length comes from encodedShorts at start plus
                        // the masked decodeKeyA, narrowed to a short.
                        length = (short) ((short) (int) (encodedShorts[start + (int) (decodeKeyA ^ 0xd6d35beeb685e1d4L)]
                                ^ 0xd6d35beeb685e1d4L) + (int) (decodeKeyC ^ 0xd6d35beeb685e1d4L));
                    }
                }
                // A zero or negative length skips decoding entirely and yields an empty string at
                // out[0].
                if (length > 0) {
                    int step = decodeState + 119;
                    decodeStep = step % 128;
                    int parity = step % 2;
                    // The read position starts near the far end of this string's slice and moves
                    // downwards, so characters are read from the table in reverse order.
                    state.position = start + length - 2 + (int) (decodeKeyA ^ 0xd6d35beeb685e1d4L) + useTable;
                    int keyB = decodeKeyB;
                    Object appended;
                    try {
                        Object[] args = new Object[4];
                        args[3] = builder;
                        args[2] = keyB;
                        args[1] = seed;
                        args[0] = state;
                        Object method = ReflectionCache.methodCache.get(931731501);
                        if (method == null) {
                            char classKey = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
                            float maxVolume = AudioTrack.getMaxVolume();
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            method = ((Class) ReflectionCache.loadClass(classKey,
                                    587 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                    (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 53))
                                    .getMethod("", Object.class, int.class, int.class, Object.class);
                            ReflectionCache.methodCache.put(931731501, method);
                        }
                        // The reflected four-argument helper sets state.currentChar for the first
                        // character and returns the builder it was handed, which is why the result
                        // is cast back to StringBuilder.
                        appended = ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break decode;
                    }
                    ((StringBuilder) appended).append(state.currentChar);
                    state.previousChar = state.currentChar;
                    byte[] table = encodedBytes;
                    if (table != null) {
                        int copyStep = decodeState + 9;
                        decodeStep = copyStep % 128;
                        int size;
                        byte[] decoded;
                        int index;
                        if (copyStep % 2 == 0) {
                            size = table.length;
                            decoded = new byte[size];
                            index = 1;
                        } else {
                            size = table.length;
                            decoded = new byte[size];
                            index = 0;
                        }
                        for (; index < size; index++) {
                            int loopStep = decodeState + 13;
                            decodeStep = loopStep % 128;
                            int loopParity = loopStep % 2;
                            decoded[index] = (byte) (int) (table[index] ^ 0xd6d35beeb685e1d4L);
                        }
                        table = decoded;
                    }
                    // Picks the source for the remaining characters: bytes when a byte table
                    // exists, otherwise shorts.
                    int useBytes = table != null ? 1 : 0;
                    state.count = 1;
                    // Each further character is the previous one plus ((raw + addend) ^ xorKey).
                    // For example, previous 65, raw + addend 3 and xorKey 0 give 68, so the string
                    // has length characters in all.
                    while (state.count < length) {
                        int loopStep = decodeStep + 37;
                        decodeState = loopStep % 128;
                        if (loopStep % 2 != 0) {
                            throw null;
                        }
                        if (useBytes != 0) {
                            byte raw = (byte) (int) (encodedBytes[state.position--] ^ 0xd6d35beeb685e1d4L);
                            state.currentChar = (char) (state.previousChar + ((byte) (raw + addend) ^ xorKey));
                        } else {
                            short raw = (short) (int) (encodedShorts[state.position--] ^ 0xd6d35beeb685e1d4L);
                            state.currentChar = (char) (state.previousChar + ((short) (raw + addend) ^ xorKey));
                        }
                        builder.append(state.currentChar);
                        state.previousChar = state.currentChar;
                        state.count++;
                    }
                }
                // The builder holds the first character plus length - 1 decoded ones, or nothing
                // when length was not positive.
                out[0] = builder.toString();
                return;
            }
            // Method.invoke wraps exceptions thrown by the target in InvocationTargetException, so
            // the cause is rethrown when present so that callers see the original exception.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // rethrow lets checked throwables escape this undeclared method unchanged.
            throw rethrow(thrown);
        }
    }

    /**
     * decodeString depends on these keys and this table, so the static block calls this before
     * anything can log the closed warning.
     */
    static void initDecodeKeys() {
        decodeKeyA = -1580527621;
        decodeKeyC = -1232739889;
        decodeKeyB = 228440689;
        encodedBytes = new byte[]{};
    }

    /**
     * nameOffset is stored here but not read by decodeName; nameBytes is the delta table that
     * decodeName walks.
     */
    static void initNameData() {
        nameBytes = new byte[]{};
        nameOffset = 83;
    }

    // Builds a method name from the name table into out[0].
    private static void decodeName(short offset, short lengthSeed, byte base, Object[] out) {
        // The output has 1 - 3 * lengthSeed bytes; with lengthSeed 0 that is one byte, and the
        // loop stops after its first write without touching the table.
        int span = lengthSeed * 3;
        byte[] table = nameBytes;
        int value = base * 3 + 118;
        int index = offset * 3 + 4;
        byte[] result = new byte[1 - span];
        int last = 0 - span;
        int position;
        // A null table shifts both the start value and the read index by one step; a non-null
        // table, even an empty one, starts at position 0.
        if (table == null) {
            int nextIndex = index;
            nextIndex++;
            position = 0;
            value = index + value;
            index = nextIndex;
        } else {
            position = 0;
        }
        while (true) {
            result[position] = (byte) value;
            int nextPosition = position + 1;
            if (position == last) {
                // The String(byte[], int hibyte) constructor maps each byte to a char with high
                // byte 0, so every byte becomes one character in the range 0 to 255.
                out[0] = new String(result, 0);
                return;
            }
            // Each later byte is the running value plus the next table delta, so the table holds
            // differences, not characters.
            byte delta = table[index];
            index++;
            position = nextPosition;
            value += delta;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site and erased, so any throwable passes
        // through as is; the RuntimeException return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
