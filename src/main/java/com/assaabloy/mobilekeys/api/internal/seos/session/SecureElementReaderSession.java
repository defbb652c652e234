/*
 * Wraps a secure element connection as a reader session. The constructor selects with the given
 * command, `process` forwards APDU commands through the connection once the session is confirmed
 * open, and `close` releases the connection a single time. A session counts as open only while
 * both its own flag and the connection report open. Warning and exception texts are built at run
 * time by the static `decode` routine, which depends on the tables, seed and flags set in the
 * static initializer. The static counters `stateA`/`stateB` and `tokenA`/`tokenB` are shared by
 * every instance and are rewritten by most methods to choose between branches.
 */
package com.assaabloy.mobilekeys.api.internal.seos.session;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.mobilekeys.api.session.ReaderSession;
import com.assaabloy.mobilekeys.common.closeables.LoggerFactory2;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.apdu.StatusWord;
import com.codec.decoder.ArrayState;

import java.io.IOException;
import java.lang.reflect.Method;

class SecureElementReaderSession implements ReaderSession {

    /**
     * Owned by this session: `close` is the only place that closes it.
     */
    private final SecureElementConnection connection;
    /**
     * Set only after `select` returns, so a constructor that throws never yields a half-open
     * session.
     */
    private boolean open;
    /**
     * Assigned in the static block after both table initializers, so it exists before any instance
     * is built.
     */
    private static final Log4KeysLogger log;
    public SecureElementReaderSession(SecureElementConnection connection, byte[] selectCmd, boolean selectFailIsOk) throws IOException {
        super();
        this.connection = connection;
        // The select command and the tolerance flag are passed unchanged to the connection; an
        // IOException from select propagates out of the constructor.
        connection.select(selectCmd, selectFailIsOk);
        open = true;
    }

    /**
     * Returns the connection's response, or, when `send` throws, logs the exception as a warning
     * and returns a result built from `StatusWord.UNKNOWN` instead of propagating it. `ensureOpen`
     * is called outside the try blocks, so its IllegalStateException still reaches the caller.
     */
    @Override
    public ApduResult process(ApduCommand apduCommand) {
        int unused = 2 % 2;
        // Keeping the counter modulo 128 bounds the shared state; for example, stateB = 1 gives
        // counter 54 and stateA = 54, and the even value selects the branch that returns the
        // response directly.
        int counter = stateB + 53;
        stateA = counter % 128;
        Exception failure;
        attempt: {
            if (counter % 2 == 0) {
                ensureOpen();
                try {
                    return this.connection.send(apduCommand);
                } catch (Exception sendError) {
                    failure = sendError;
                }
            } else {
                ensureOpen();
                try {
                    this.connection.send(apduCommand);
                } catch (Exception sendError) {
                    failure = sendError;
                    break attempt;
                }
                try {
                    throw null;
                } catch (Exception trapError) {
                    failure = trapError;
                }
            }
        }

        Log4KeysLogger logger = log;
        // The offset becomes decode's depth argument, which shifts every table index used to build
        // the log message.
        int offset = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 127;
        Object[] message = new Object[1];
        decode(null, offset, null, "", message);
        // decode leaves the text in message[0]; the send exception is attached to the warning so
        // its stack trace is logged.
        logger.warn(((String) message[0]).intern(), failure);
        // Callers receive a result object rather than an exception and must check its status word
        // to detect the failure.
        return new ApduResult(StatusWord.UNKNOWN.toBytes());
    }

    @Override
    public void close() {
        int unused = 2 % 2;
        if (this.open) {
            int counter = stateA + 25;
            stateB = counter % 128;
            if (counter % 2 == 0) {
                this.connection.isConnectionOpen();
                ((Object) null).hashCode();
                throw null;
            }
            // The connection is closed only if it still reports open, which avoids closing one
            // that was already closed elsewhere.
            if (this.connection.isConnectionOpen()) {
                this.connection.close();
                int next = stateA + 115;
                stateB = next % 128;
                int parity = next % 2;
            }

            // The flag is cleared even when the connection was already closed, so the session can
            // never report open again.
            this.open = false;
        }
    }

    @Override
    public boolean isSessionOpen() {
        int unused = 2 % 2;
        if (this.open) {
            int counter = stateB + 69;
            stateA = counter % 128;
            if (counter % 2 != 0) {
                this.connection.isConnectionOpen();
                ((Object) null).hashCode();
                throw null;
            }

            // The connection may have closed independently of this session, so the flag alone is
            // not enough.
            if (this.connection.isConnectionOpen()) {
                int next = stateB + 45;
                stateA = next % 128;
                if (next % 2 != 0) {
                    ((Object) null).hashCode();
                    throw null;
                }

                return true;
            }
        }

        return false;
    }

    /**
     * Returns quietly when isSessionOpen is true; otherwise logs a warning and throws
     * IllegalStateException, so process never sends on a closed session.
     */
    private void ensureOpen() {
        int unused = 2 % 2;
        int counter = stateB + 97;
        stateA = counter % 128;
        int next;
        if (counter % 2 != 0) {
            boolean sessionOpen = this.isSessionOpen();
            int trap = 27 / 0;
            if (sessionOpen) {
                next = stateB + 81;
                stateA = next % 128;
                int parity = next % 2;
                return;
            }
        } else if (this.isSessionOpen()) {
            next = stateB + 81;
            stateA = next % 128;
            int parity = next % 2;
            return;
        }

        Log4KeysLogger logger = log;
        // `lastIndexOf` on an empty string finds nothing and returns -1, so this offset evaluates
        // to 127.
        int warningOffset = 126 - TextUtils.lastIndexOf("", '0');
        Object[] warning = new Object[1];
        decode(null, warningOffset, null, "", warning);
        logger.warn(((String) warning[0]).intern());
        float minVolume = AudioTrack.getMinVolume();
        // The sign of the minimum volume is added to 127, so a zero minimum also gives 127.
        int messageOffset = (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 127;
        Object[] message = new Object[1];
        decode(null, messageOffset, null, "", message);
        String text = ((String) message[0]).intern();
        // The exception text is built separately from the warning text, with its own offset.
        throw new IllegalStateException(text);
    }

    private static int cipherSeed;
    private static int tokenA;
    private static int tokenB;
    /**
     * Only the instance methods and the static block read or write stateA and stateB; decode uses
     * tokenA and tokenB instead.
     */
    private static int stateA;
    private static int stateB;

    @SuppressWarnings("unchecked")
    private static <T extends java.lang.Throwable> java.lang.RuntimeException rethrow(java.lang.Throwable throwable) throws T {
        throw (T) throwable;
    }

    // Decodes an obfuscated string and stores it in output[0]
    private static void decode(int[] meta, int depth, String wrapper, String data, Object[] output) {
        // Each input element is read back to front, used with depth as an index into the mapped
        // char table, and reduced by a key. The input is data's bytes when useByteInput is set,
        // otherwise wrapper's chars when useCharInput is set, otherwise meta. Any failure in the
        // reflective calls is unwrapped to its cause and rethrown unchecked.
        try {
            Object rawBytes = data;
            int unused = 2 % 2;
            // ISO-8859-1 turns each char into exactly one byte; null data leaves the buffer null,
            // which the byte path cannot handle.
            if (data != null) {
                int counter = tokenB + 39;
                tokenA = counter % 128;
                if (counter % 2 != 0) {
                    data.getBytes("ISO-8859-1");
                    ((Object) null).hashCode();
                    throw null;
                }
                rawBytes = data.getBytes("ISO-8859-1");
            }
            byte[] buffer = (byte[]) rawBytes;
            Object rawChars;
            if (wrapper != null) {
                int counter = tokenA + 13;
                tokenB = counter % 128;
                if (counter % 2 == 0) {
                    wrapper.toCharArray();
                    throw null;
                }
                rawChars = wrapper.toCharArray();
            } else {
                rawChars = wrapper;
            }
            char[] coded = (char[]) rawChars;
            // The loop bodies below never increment decoder.index themselves, so progress through
            // the input depends on the reflectively invoked method that receives the decoder.
            ArrayState decoder = new ArrayState();
            char[] values = charTable;
            Throwable failure;
            resolve: {
                // Each table entry is passed through a static method resolved by reflection, and
                // the results fill a fresh array; a null table skips this mapping.
                if (values != null) {
                    int length = values.length;
                    char[] tmp = new char[length];
                    for (int offset = 0; offset < length; offset++) {
                        char delta = values[offset];
                        char mapped;
                        try {
                            Object[] args = {(int) delta};
                            // The Method is cached in ReflectionCache.methodCache under a fixed
                            // key, so resolution happens only on the first lookup and later calls
                            // reuse it.
                            Object method = ReflectionCache.methodCache.get(729814081);
                            if (method == null) {
                                char loaderKey = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                                long now = SystemClock.elapsedRealtimeNanos();
                                method = ((Class<?>) ReflectionCache.resolveClass(loaderKey,
                                        (now < 0L ? -1 : now == 0L ? 0 : 1) + 478,
                                        53 - (ViewConfiguration.getScrollDefaultDelay() >> 16)))
                                        .getMethod("", int.class);
                                ReflectionCache.methodCache.put(729814081, method);
                            }
                            mapped = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable lookupError) {
                            failure = lookupError;
                            break resolve;
                        }
                        tmp[offset] = mapped;
                    }

                    values = tmp;
                }

                // The subtraction key is obtained by passing keySeed to another cached static
                // method, whose name comes from unpackString.
                int seed = keySeed;
                int key;
                try {
                    Object[] args = {seed};
                    Object method = ReflectionCache.methodCache.get(1603121196);
                    if (method == null) {
                        Class<?> owner = (Class<?>) ReflectionCache.resolveClass((char) (android.os.Process.getGidForName("")
                                + 52144), TextUtils.indexOf("", '0', 0, 0) + 1737,
                                20 - (android.os.Process.myPid() >> 22));
                        byte zero = (byte) 0;
                        byte minusOne = (byte) (zero - 1);
                        Object[] name = new Object[1];
                        unpackString(zero, minusOne, (byte) (minusOne + 1), name);
                        method = owner.getMethod((String) name[0], int.class);
                        ReflectionCache.methodCache.put(1603121196, method);
                    }
                    key = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable lookupError) {
                    failure = lookupError;
                    break resolve;
                }

                // With an input of length 3, result[0] is read from buffer[2]; bytes are signed,
                // so buffer value plus depth must still index inside the table.
                if (useByteInput) {
                    decoder.length = buffer.length;
                    char[] result = new char[decoder.length];
                    decoder.index = 0;
                    while (decoder.index < decoder.length) {
                        result[decoder.index] = (char) (values[buffer[decoder.length - 1 - decoder.index] + depth] - key);
                        try {
                            Object[] args = new Object[2];
                            args[1] = decoder;
                            args[0] = decoder;
                            Object method = ReflectionCache.methodCache.get(-547433537);
                            if (method == null) {
                                method = ((Class<?>) ReflectionCache.resolveClass((char) ExpandableListView.getPackedPositionType(0L),
                                        TextUtils.lastIndexOf("", '0', 0, 0) + 90, TextUtils.indexOf("", "", 0) + 47))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methodCache.put(-547433537, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable stepError) {
                            failure = stepError;
                            break resolve;
                        }
                    }

                    output[0] = new String(result);
                    return;
                }

                // Never reached while useByteInput stays set, because the byte path returns first.
                if (useCharInput) {
                    int counter = tokenA + 73;
                    tokenB = counter % 128;
                    int parity = counter % 2;
                    decoder.length = coded.length;
                    char[] result = new char[decoder.length];
                    decoder.index = 0;
                    while (decoder.index < decoder.length) {
                        int step = tokenB + 33;
                        tokenA = step % 128;
                        if (step % 2 != 0) {
                            result[decoder.index] = (char) (values[coded[decoder.length << 1 << decoder.index] / depth] << key);
                            try {
                                Object[] args = new Object[2];
                                args[1] = decoder;
                                args[0] = decoder;
                                Object method = ReflectionCache.methodCache.get(-547433537);
                                if (method == null) {
                                    method = ((Class<?>) ReflectionCache.resolveClass((char) (ViewConfiguration.getScrollBarFadeDuration()
                                            >> 16), 89 - View.combineMeasuredStates(0, 0),
                                            47 - View.MeasureSpec.makeMeasureSpec(0, 0)))
                                            .getMethod("", Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-547433537, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable stepError) {
                                failure = stepError;
                                break resolve;
                            }
                        } else {
                            // Same reversal as the byte path, but depth is subtracted from the
                            // input value instead of added.
                            result[decoder.index] = (char) (values[coded[decoder.length - 1 - decoder.index] - depth] - key);
                            try {
                                Object[] args = new Object[2];
                                args[1] = decoder;
                                args[0] = decoder;
                                Object method = ReflectionCache.methodCache.get(-547433537);
                                if (method == null) {
                                    Method advance = ((Class<?>) ReflectionCache.resolveClass((char) (TextUtils.lastIndexOf("",
                                            '0') + 1), Color.green(0) + 89, 47 - Color.red(0)))
                                            .getMethod("", Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-547433537, advance);
                                    method = advance;
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable stepError) {
                                failure = stepError;
                                break resolve;
                            }
                        }
                    }

                    output[0] = new String(result);
                    return;
                }

                // The last fallback requires non-null meta and, unlike the other paths, advances
                // the index itself.
                decoder.length = meta.length;
                char[] result = new char[decoder.length];
                decoder.index = 0;
                while (decoder.index < decoder.length) {
                    result[decoder.index] = (char) (values[meta[decoder.length - 1 - decoder.index] - depth] - key);
                    decoder.index++;
                }

                output[0] = new String(result);
                return;
            }

            // Method.invoke wraps a target's exception in InvocationTargetException, so the cause,
            // when present, is thrown instead of the wrapper.
            Throwable source = failure.getCause();
            if (source != null) {
                throw source;
            }
            throw failure;
        } catch (Throwable err) {
            // Every throwable leaves through rethrow, so the checked UnsupportedEncodingException
            // and reflection exceptions need no throws clause.
            throw rethrow(err);
        }
    }

    private static char[] charTable;
    private static int keySeed;
    private static boolean useByteInput;
    private static boolean useCharInput;
    /**
     * Sets both input flags, so decode takes the byte path whenever it is called with the state
     * set here.
     */
    static void initDecoderState() {
        keySeed = -834329844;
        useByteInput = true;
        useCharInput = true;
        charTable = new char[] {
                };
    }

    private static byte[] byteTable = null;
    /**
     * Must run before unpackString, which reads byteTable; the static block calls it first.
     */
    static void initByteTable() {
        byteTable = new byte[] {
                };
        cipherSeed = 149;
    }

    /**
     * Builds a string from a running byte value: the first byte is derived from magic, and each
     * further byte subtracts the next table entry read from position. The buffer holds 1 - 2*step
     * bytes and the loop ends once iterator reaches -2*step; for example, step -1 gives three
     * bytes and reads two table entries.
     */
    private static void unpackString(byte magic, byte delta, byte step, Object[] output) {
        byte[] cursor = byteTable;
        int distance = step * 2;
        int start = 76 - magic * 3;
        int position = delta + 4;
        byte[] buffer = new byte[1 - distance];
        int index = 0 - distance;
        int iterator;
        // When the table is null the starting value is negated and offset by index before the loop
        // begins.
        if (cursor == null) {
            start = -start + index;
            iterator = 0;
        } else {
            iterator = 0;
        }

        while (true) {
            buffer[iterator] = (byte) start;
            position++;
            if (iterator == index) {
                // This String constructor uses the given value as each char's high byte, so with 0
                // every char is the byte's unsigned value from 0 to 255.
                output[0] = new String(buffer, 0);
                return;
            }
            byte next = cursor[position];
            iterator++;
            start = -next + start;
        }
    }

    static {
        // The order matters: byteTable and the counters must be set before initDecoderState, and
        // the logger is created last, once everything decode needs is in place.
        initByteTable();
        tokenA = 0;
        tokenB = 1;
        stateA = 0;
        stateB = 1;
        initDecoderState();
        log = LoggerFactory2.createLogger(SecureElementReaderSession.class);
        // Advances the instance counter once at load time, so the first instance starts from the
        // updated stateB rather than 1.
        int counter = stateA + 91;
        stateB = counter % 128;
        int parity = counter % 2;
    }

}
