/*
 * Builds a RetryTask.Result when called: the observer's canStart runs first, then a debug message
 * naming the provider's class is logged, and the provider's task is wrapped in a result flagged
 * true. The log text comes from decryptString. It decodes an int array with a 16-round
 * Feistel-style cipher whose key table and helper steps are reached through static methods found
 * by reflection. Those methods are cached in ReflectionCache.methods under fixed integer ids.
 * decryptString and decodeName read the static tables set up in the static initializer. The
 * counters updated along the way change no result.
 */
package com.assaabloy.mobilekeys.api.internal.retry;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.common.closeables.LoggerFactory2;
import com.lorrivel.runtime.BlockCipher;

import java.lang.reflect.Method;
import java.util.concurrent.Callable;

class TransactionCallable implements Callable {
    /**
     * Byte deltas from which decodeName rebuilds method names; set by initEncodedNames before any
     * lookup can run.
     */
    private static byte[] encodedNames = null;
    private static int encodedNamesSeed = 0;
    /**
     * Key material for decryptString; each entry passes through a reflectively found int-to-int
     * method before it is used.
     */
    private static int[] keyTable;
    // Counters that only vary the control flow; results do not depend on them.
    private static int decodeCounter;
    private static int decodeState;
    private static int callState;
    private static int callCounter;
    private static final Log4KeysLogger logger;
    /**
     * Asked canStart before the reader's task is fetched.
     */
    private final TaskObserver session;
    /**
     * Supplies the task placed in each result; its simple class name is the log argument.
     */
    private final TaskProvider reader;

    static {
        // Both static tables are filled here, before anything can reach decryptString or
        // decodeName, which read them without null checks on keyTable's length.
        initEncodedNames();
        decodeCounter = 0;
        decodeState = 1;
        callState = 0;
        callCounter = 1;
        initKeyTable();
        logger = LoggerFactory2.createLogger(TransactionCallable.class);
        int step = callCounter + 23;
        callState = step % 128;
        if (step % 2 != 0) {
            int unused = 18 / 0;
        }
    }

    @Override
    public Object call() throws Exception {
        int zero = 2 % 2;
        int step = callCounter + 9;
        callState = step % 128;
        int parity = step % 2;
        RetryTask.Result result = createResult();
        int nextStep = callCounter + 73;
        callState = nextStep % 128;
        int nextParity = nextStep % 2;
        return result;
    }

    TransactionCallable(TaskObserver transaction, TaskProvider reader) {
        this.session = transaction;
        this.reader = reader;
    }

    /**
     * canStart's return value is not checked here, so only an exception from it stops the result
     * being built.
     */
    private RetryTask.Result createResult() throws Exception {
        int zero = 2 % 2;
        this.session.canStart();
        Log4KeysLogger log4KeysLogger = logger;
        int[] encrypted = {};
        // MeasureSpec.getSize(0) is 0, so charCount is 30 and the message keeps the first 30
        // decoded characters.
        int charCount = View.MeasureSpec.getSize(0) + 30;
        Object[] message = new Object[1];
        // decryptString hands back its String through message[0] instead of a return value.
        decryptString(encrypted, charCount, message);
        // The decoded text is interned and passed with the reader's simple class name as the
        // second argument.
        log4KeysLogger.debug(((String) message[0]).intern(), this.reader.getClass().getSimpleName());
        Task2 task = this.reader.getTask();
        // The result is flagged true regardless of which task the reader returns.
        RetryTask.Result result = new RetryTask.Result(true, task);
        int step = callCounter + 99;
        callState = step % 128;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return result;
    }

    /**
     * Decrypts the given blocks with the key table and stores the first {@code charCount}
     * characters in {@code out[0]}.
     */
    private static void decryptString(int[] encrypted, int charCount, Object[] out) {
        // Every throwable, checked or not, leaves through rethrow unchanged, so callers can
        // receive reflection errors without a throws clause on this method.
        try {
            int zero = 2 % 2;
            BlockCipher cipher = new BlockCipher();
            char[] block = new char[4];
            // Each input int carries two 16-bit chars, so the output buffer is twice the input
            // length.
            char[] chars = new char[encrypted.length * 2];
            int[] key = TransactionCallable.keyTable;
            Throwable failure;
            decode: {
                // This mapped copy of the key table is used only for its length, which sizes
                // roundKeys.
                if (key != null) {
                    int step = decodeCounter + 63;
                    decodeState = step % 128;
                    int parity = step % 2;
                    int keyLength = key.length;
                    int[] mapped = new int[keyLength];
                    for (int index = 0; index < keyLength; index++) {
                        int entry = key[index];
                        int value;
                        try {
                            Object[] args = {entry};
                            // On a cache miss the class is loaded and the method name decoded
                            // once, then the Method is stored under the same id for later calls.
                            Object method = ReflectionCache.methods.get(1559710604);
                            if (method == null) {
                                char classKey = (char) View.getDefaultSize(0, 0);
                                float distance = PointF.length(0.0F, 0.0F);
                                // The arithmetic arguments reduce to constants: distance is 0, so
                                // the second argument is 1863 and the third 19.
                                Class type = (Class) ReflectionCache.loadClass(classKey,
                                        1863 - (distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1),
                                        View.combineMeasuredStates(0, 0) + 19);
                                byte first = (byte) 0;
                                byte second = (byte) (first + 1);
                                Object[] name = new Object[1];
                                // With offset 0, decodeName builds a one-character name and never
                                // reads encodedNames.
                                decodeName(first, second, (byte) (second - 1), name);
                                method = type.getMethod((String) name[0], int.class);
                                ReflectionCache.methods.put(1559710604, method);
                            }
                            // The reflective result is unboxed as an Integer, so the found method
                            // must return int.
                            value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        mapped[index] = value;
                    }
                    key = mapped;
                }
                int keyLength = key.length;
                int[] roundKeys = new int[keyLength];
                // The key table is mapped again through the same cached method; this copy supplies
                // the round keys themselves.
                int[] source = TransactionCallable.keyTable;
                if (source != null) {
                    int step = decodeCounter + 59;
                    decodeState = step % 128;
                    int[] mapped;
                    int sourceLength;
                    if (step % 2 == 0) {
                        sourceLength = source.length;
                        mapped = new int[sourceLength];
                    } else {
                        sourceLength = source.length;
                        mapped = new int[sourceLength];
                    }
                    for (int index = 0; index < sourceLength; index++) {
                        int entry = source[index];
                        int value;
                        try {
                            Object[] args = {entry};
                            Object method = ReflectionCache.methods.get(1559710604);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass((char) Color.blue(0),
                                        1863 - (ViewConfiguration.getPressedStateDuration() >> 16),
                                        Drawable.resolveOpacity(0, 0) + 19);
                                byte first = (byte) 0;
                                byte second = (byte) (first + 1);
                                Object[] name = new Object[1];
                                decodeName(first, second, (byte) (second - 1), name);
                                method = type.getMethod((String) name[0], int.class);
                                ReflectionCache.methods.put(1559710604, method);
                            }
                            value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        mapped[index] = value;
                    }
                    source = mapped;
                }
                // Both arrays derive from keyTable, so keyLength entries always fit.
                System.arraycopy(source, 0, roundKeys, 0, keyLength);
                cipher.position = 0;
                // Handles the input two ints at a time. cipher.position is not advanced in this
                // method; only the reflective call at the end of each block, which receives
                // cipher, can move it.
                rounds: while (true) {
                    if (cipher.position < encrypted.length) {
                        // Splits both ints into 16-bit halves and rebuilds the left and right
                        // words from them.
                        block[0] = (char) (encrypted[cipher.position] >> 16);
                        block[1] = (char) encrypted[cipher.position];
                        block[2] = (char) (encrypted[cipher.position + 1] >> 16);
                        block[3] = (char) encrypted[cipher.position + 1];
                        cipher.left = (block[0] << 16) + block[1];
                        cipher.right = (block[2] << 16) + block[3];
                        BlockCipher.expandKey(roundKeys);
                        int round = 0;
                        // Each of the 16 rounds XORs left with its round key and passes it through
                        // roundFunction. A reflective step combines that value with the cipher
                        // state to form the new right half, and the old right becomes left.
                        while (round < 16) {
                            cipher.left ^= roundKeys[round];
                            int mixed = BlockCipher.roundFunction(cipher.left);
                            int next;
                            try {
                                Object[] args = new Object[4];
                                args[3] = cipher;
                                args[2] = cipher;
                                args[1] = mixed;
                                args[0] = cipher;
                                Object method = ReflectionCache.methods.get(-2017208632);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass((char) TextUtils.indexOf("",
                                            ""), 956 - Color.argb(0, 0, 0, 0),
                                            17 - ExpandableListView.getPackedPositionType(0L)))
                                            .getMethod("", Object.class, int.class, Object.class, Object.class);
                                    ReflectionCache.methods.put(-2017208632, method);
                                }
                                next = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break rounds;
                            }
                            cipher.left = cipher.right;
                            cipher.right = next;
                            round++;
                            int step = decodeCounter + 103;
                            decodeState = step % 128;
                            if (step % 2 == 0) {
                                int unused = 2 / 4;
                            }
                        }
                        // The last round's exchange is undone, then roundKeys[16] and
                        // roundKeys[17] whiten the halves, so the table needs at least 18 entries.
                        int swap = cipher.left;
                        cipher.left = cipher.right;
                        cipher.right = swap;
                        cipher.right ^= roundKeys[16];
                        cipher.left ^= roundKeys[17];
                        int finalLeft = cipher.left;
                        int finalRight = cipher.right;
                        block[0] = (char) (cipher.left >>> 16);
                        block[1] = (char) cipher.left;
                        block[2] = (char) (cipher.right >>> 16);
                        block[3] = (char) cipher.right;
                        BlockCipher.expandKey(roundKeys);
                        // The four chars go at twice the block's int index, so output order
                        // follows input order.
                        chars[cipher.position * 2] = block[0];
                        chars[cipher.position * 2 + 1] = block[1];
                        chars[cipher.position * 2 + 2] = block[2];
                        chars[cipher.position * 2 + 3] = block[3];
                        try {
                            Object[] args = new Object[2];
                            args[1] = cipher;
                            args[0] = cipher;
                            Object method = ReflectionCache.methods.get(1249939603);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getKeyRepeatDelay()
                                        >> 16), (ViewConfiguration.getKeyRepeatDelay() >> 16) + 1168,
                                        19 - (ViewConfiguration.getTouchSlop() >> 8));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                Object[] name = new Object[1];
                                decodeName(first, second, (byte) second, name);
                                method = type.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methods.put(1249939603, method);
                            }
                            ((Method) method).invoke(null, args);
                            // Starts the next block; the while loop ends only through the position
                            // check or a failure.
                            continue;
                        } catch (Throwable e) {
                            failure = e;
                            // Leaving the loop here skips the result and reaches the rethrow code
                            // after the decode block.
                            break;
                        }
                    }
                    // Reached once cipher.position is no longer below the input length. Only the
                    // first charCount characters are kept, so charCount may not exceed twice the
                    // input length.
                    out[0] = new String(chars, 0, charCount);
                    return;
                }
            }
            // Reflective failures usually arrive as InvocationTargetException; its cause is thrown
            // when present, otherwise the exception itself.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Installs the key table that decryptString maps and copies into round keys.
     */
    static void initKeyTable() {
        keyTable = new int[]{};
    }

    /**
     * Decodes a method name used for reflective lookups from {@link #encodedNames} into {@code out[0]}.
     */
    private static void decodeName(byte offset, byte seed, short start, Object[] out) {
        byte[] source = encodedNames;
        // The output length is 1 - 2 * offset, so offset must be zero or negative. For offset 0
        // one byte is produced and the loop returns before reading the table.
        int doubled = offset * 2;
        int value = 69 - seed * 2;
        int position = start * 4 + 4;
        byte[] bytes = new byte[1 - doubled];
        int last = 0 - doubled;
        int index = -1;
        // A null table only shifts the first value by position; producing more than one byte needs
        // a non-null table.
        if (source == null) {
            value += -position++;
        }
        while (true) {
            index++;
            bytes[index] = (byte) value;
            if (index == last) {
                // The String(byte[], int hibyte) constructor turns each byte into one char with a
                // zero high byte.
                out[0] = new String(bytes, 0);
                return;
            }
            // Each further byte is the previous value minus the next table entry, read forward
            // from start * 4 + 4.
            byte delta = source[position];
            position++;
            value += -delta;
        }
    }

    /**
     * Sets the bytes decodeName reads, along with the seed field.
     */
    static void initEncodedNames() {
        encodedNames = new byte[]{};
        encodedNamesSeed = 200;
    }

    /**
     * The cast to the type parameter is unchecked and erased, so any Throwable, including a
     * checked one, is thrown unchanged. The RuntimeException return type only lets callers write
     * throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
