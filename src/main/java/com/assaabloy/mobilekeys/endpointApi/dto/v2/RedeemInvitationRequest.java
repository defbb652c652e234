/*
 * Carries an invitation code and a map of endpoint properties as a plain bean, alongside two
 * static routines that build Strings through methods looked up by reflection. buildString turns a
 * slice of charBufferA into a String by mapping and mixing each char, while decryptString reads
 * byte, char or int codes in reverse and indexes them into a remapped copy of charBufferB. Both
 * routines rewrite the shared counters opSlotA and opSlotB as they run and cache each reflected
 * Method in ReflectionCache.methodCache. Both route every failure through rethrowUnchecked, so
 * callers never see a checked exception.
 */
package com.assaabloy.mobilekeys.endpointApi.dto.v2;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.endpointApi.dto.EndpointApiProperty;
import com.guard.runtime.CharCursor;
import com.guard.runtime.DecodeCursor;
import com.guard.runtime.reflect.ReflectionCache;
import java.lang.reflect.Method;
import java.util.Map;

/*
 * Stand-in in part: decodeKeyedString, which the file calls but does not hold, would decode a hidden method name; it
 * is not written and throws UnsupportedOperationException. The emptied tables need no set-up.
 */
public class RedeemInvitationRequest {
    private static final byte[] decodeTable = null;
    private static final int decodeTableSeed = 0;
    private static final byte[] lookupTable = null;
    private static final int lookupTableSeed = 0;
    /**
     * Each routine sets one of these from the other plus a constant, taken modulo 128. Both start
     * non-negative, so once updated they stay within 0..127.
     */
    private static int opSlotA;
    private static int opSlotB;
    private static int flagIndex;
    private static int flagStep;
    /**
     * buildString reads length chars from this buffer, starting at the caller's offset.
     */
    private static char[] charBufferA;
    /**
     * Passed unchanged as the seed argument to the mixing method for every char in buildString.
     */
    private static long seedValue;
    /**
     * decryptString remaps this alphabet char by char into a fresh local array before indexing it;
     * when it is null, remapping is skipped.
     */
    private static char[] charBufferB;
    /**
     * decryptString passes this to a reflected method whose int result is subtracted from every
     * output char.
     */
    private static int counterB;
    /**
     * Picks the char-array path in decryptString, but only when useByteInput is false.
     */
    private static boolean flagD;
    /**
     * Checked first in decryptString; while true, the byte path runs and the other two inputs are
     * ignored.
     */
    private static boolean useByteInput;
    private String invitationCode;
    /**
     * The setter stores the caller's map reference as given, and the getter returns that same
     * reference.
     */
    private Map<EndpointApiProperty, String> properties;

    static {
        initLookupTables();
        opSlotA = 0;
        opSlotB = 1;
        initNameTables();
        flagIndex = 0;
        flagStep = 1;
        charBufferA = new char[]{};
        seedValue = 1621445372714956478L;
        charBufferB = new char[]{};
        counterB = 1585976005;
        flagD = true;
        useByteInput = true;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public Map<EndpointApiProperty, String> getProperties() {
        return properties;
    }

    public void setProperties(Map<EndpointApiProperty, String> properties) {
        this.properties = properties;
    }

    // Builds a string from charBufferA, resolving the helper methods reflectively and caching them.
    private static void buildString(char key, int length, int offset, Object[] out) {
        try {
            int unused = 2 % 2;
            // One cursor drives both passes; values holds one mixed long per source char until the
            // second pass narrows them.
            CharCursor cursor = new CharCursor();
            long[] values = new long[length];
            cursor.position = 0;
            Throwable failure;
            while (true) {
                // Reaching length ends the first pass. Position is reset and the second pass
                // converts values into chars. For length 3, values[0..2] is filled first, then
                // chars[0..2], then the String goes into out[0].
                if (cursor.position >= length) {
                    char[] chars = new char[length];
                    cursor.position = 0;
                    int step = opSlotA + 11;
                    opSlotB = step % 128;
                    if (step % 2 == 0) {
                        int ignored = 5 / 2;
                    }
                    while (true) {
                        if (cursor.position >= length) {
                            out[0] = new String(chars);
                            return;
                        }
                        // The cast to char keeps only the low 16 bits of each mixed long.
                        chars[cursor.position] = (char) (int) values[cursor.position];
                        try {
                            Object[] args = new Object[2];
                            // The same cursor is passed as both arguments to the cached method.
                            // This loop relies on that call to advance position, because nothing
                            // here increments it.
                            args[1] = cursor;
                            args[0] = cursor;
                            // Reflected methods are cached under fixed integer keys, so the class
                            // and method are resolved only on first use and reused afterwards.
                            Object method = ReflectionCache.methodCache.get(-142090235);
                            if (method == null) {
                                int nameLength = 19 - TextUtils.indexOf("", "", 0, 0);
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                Class owner = (Class) ReflectionCache.resolveClass(nameLength,
                                        (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)
                                        + 2983), TextUtils.lastIndexOf("", '0', 0) + 1222);
                                byte tableLength = (byte) lookupTable.length;
                                method = owner.getMethod(decodeKeyedString((byte) -1, tableLength, (byte) (tableLength - 4)), Object.class, Object.class);
                                ReflectionCache.methodCache.put(-142090235, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            // Any failure is kept and the loop is left, so the shared
                            // unwrap-and-rethrow code below handles it.
                            failure = thrown;
                            break;
                        }
                    }
                    // Only reached after a failure in the inner loop, because the success path
                    // returns from inside it.
                    break;
                }
                int step = opSlotB + 13;
                opSlotA = step % 128;
                int parity = step % 2;
                // The slot is captured before the advance call further down, which moves
                // cursor.position.
                int slot = cursor.position;
                // The source char is read at offset plus position, so the caller picks the window
                // of charBufferA to decode.
                char source = charBufferA[offset + cursor.position];
                long mappedValue;
                try {
                    // The char is widened to int for the first reflected method, whose boxed Long
                    // result is unboxed into mappedValue.
                    Object[] args = {(int) source};
                    Object method = ReflectionCache.methodCache.get(-1277208112);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.resolveClass(20 - (android.os.Process.myPid() >> 22),
                                (char) (ViewConfiguration.getScrollBarSize() >> 8),
                                1140 - ImageFormat.getBitsPerPixel(0));
                        byte first = (byte) -1;
                        byte second = (byte) (first + 1);
                        method = owner.getMethod(decodeKeyedString(first, second, (byte) second), int.class);
                        ReflectionCache.methodCache.put(-1277208112, method);
                    }
                    mappedValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break;
                }
                long position = cursor.position;
                long seed = seedValue;
                long mixedValue;
                try {
                    // The mixing method gets the mapped value, the char's position, seedValue and
                    // the caller's key, in that order, so its result can depend on position and
                    // key.
                    Object[] args = new Object[4];
                    args[3] = (int) key;
                    args[2] = seed;
                    args[1] = position;
                    args[0] = mappedValue;
                    Object method = ReflectionCache.methodCache.get(-1943066621);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.resolveClass(19 - (android.os.Process.myPid() >> 22),
                                (char) (2982 - TextUtils.getTrimmedLength("")), 1221 - Color.red(0));
                        byte first = (byte) -1;
                        byte second = (byte) -first;
                        method = owner.getMethod(decodeKeyedString(first, second, (byte) (second - 1)), long.class, long.class, long.class, int.class);
                        ReflectionCache.methodCache.put(-1943066621, method);
                    }
                    mixedValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break;
                }
                // Written through the saved slot so the value lands at the pre-advance index.
                values[slot] = mixedValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = cursor;
                    args[0] = cursor;
                    Object method = ReflectionCache.methodCache.get(-142090235);
                    if (method == null) {
                        int nameLength = 19 - (ViewConfiguration.getTapTimeout() >> 16);
                        long uptimeMillis = SystemClock.uptimeMillis();
                        Class owner = (Class) ReflectionCache.resolveClass(nameLength,
                                (char) ((uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 2981),
                                ExpandableListView.getPackedPositionType(0L) + 1221);
                        byte tableLength = (byte) lookupTable.length;
                        method = owner.getMethod(decodeKeyedString((byte) -1, tableLength, (byte) (tableLength - 4)), Object.class, Object.class);
                        ReflectionCache.methodCache.put(-142090235, method);
                    }
                    ((Method) method).invoke(null, args);
                    // On success the loop goes on to the next char. Falling through to the break
                    // below happens only when the advance call throws.
                    continue;
                } catch (Throwable thrown) {
                    failure = thrown;
                }
                break;
            }
            // Method.invoke wraps an exception thrown by the target in an
            // InvocationTargetException. Unwrapping getCause rethrows the target's own exception,
            // while other failures, such as lookup errors, are thrown as they are.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // rethrowUnchecked always throws, so the throw here never uses a returned value; it
            // only tells the compiler this path ends.
            throw rethrowUnchecked(undeclared);
        }
    }

    // Decodes a string through charBufferB from byte input, char input or an int array, depending on the flags.
    private static void decryptString(int[] codes, String charInput, int offset, String byteInput, Object[] out) {
        try {
            int unused = 2 % 2;
            int step = opSlotB + 125;
            opSlotA = step % 128;
            int parity = step % 2;
            // ISO-8859-1 maps each char from 0 to 255 to exactly one byte, and null input stays
            // null. Bytes are signed, so a char of 0xE9 becomes -23 when it is later used as an
            // index.
            byte[] bytes = (byte[]) (byteInput != null ? byteInput.getBytes("ISO-8859-1") : byteInput);
            Object chars;
            if (charInput != null) {
                int branch = opSlotA + 7;
                opSlotB = branch % 128;
                if (branch % 2 == 0) {
                    charInput.toCharArray();
                    throw null;
                }
                chars = charInput.toCharArray();
            } else {
                chars = charInput;
            }
            char[] inputChars = (char[]) chars;
            DecodeCursor cursor = new DecodeCursor();
            // Remapping writes into a fresh array and reassigns only the local variable, so
            // charBufferB itself is left unchanged between calls.
            char[] alphabet = charBufferB;
            Throwable failure;
            decode: {
                if (alphabet != null) {
                    int size = alphabet.length;
                    char[] mapped = new char[size];
                    for (int index = 0; index < size; index++) {
                        char original = alphabet[index];
                        char mappedChar;
                        try {
                            Object[] args = {(int) original};
                            Object method = ReflectionCache.methodCache.get(-682636429);
                            if (method == null) {
                                method = ((Class) ReflectionCache.resolveClass(19 - View.resolveSizeAndState(0, 0, 0),
                                        (char) (-16742104 - Color.rgb(0, 0, 0)),
                                        (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 1394))
                                        .getMethod("", int.class);
                                ReflectionCache.methodCache.put(-682636429, method);
                            }
                            // The cached method returns a boxed Character for each alphabet char,
                            // which is unboxed into the new array.
                            mappedChar = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            // Leaving the labelled block skips every decode path and goes straight
                            // to the shared unwrap-and-rethrow.
                            break decode;
                        }
                        mapped[index] = mappedChar;
                    }
                    alphabet = mapped;
                }
                // The shift is computed once per call and applied equally to every output char.
                int counter = counterB;
                int shift;
                try {
                    Object[] args = {counter};
                    Object method = ReflectionCache.methodCache.get(-1269009082);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.resolveClass((ViewConfiguration.getLongPressTimeout() >> 16) + 20,
                                (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                1101 - TextUtils.getOffsetBefore("", 0));
                        byte first = (byte) -1;
                        method = owner.getMethod(decodeKeyedString(first, (byte) (first & 6), (byte) 0), int.class);
                        ReflectionCache.methodCache.put(-1269009082, method);
                    }
                    shift = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break decode;
                }
                if (useByteInput) {
                    // Output length equals the byte count; the cursor carries both the length and
                    // the running index into the reflected advance call.
                    cursor.length = bytes.length;
                    char[] result = new char[cursor.length];
                    cursor.index = 0;
                    while (cursor.index < cursor.length) {
                        // Bytes are read from last to first, so the output is reversed. For 3
                        // bytes, index 0 reads bytes[2] and index 2 reads bytes[0]. Each byte plus
                        // offset selects an alphabet char, and the shift is then subtracted from
                        // it.
                        result[cursor.index] = (char) (alphabet[bytes[cursor.length - 1 - cursor.index] + offset] - shift);
                        try {
                            // As in buildString, the loop depends on this reflected call to move
                            // cursor.index, because the loop body never increments it.
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            Object method = ReflectionCache.methodCache.get(1793570052);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.resolveClass(TextUtils.indexOf("", '0') + 20,
                                        (char) (2982 - View.MeasureSpec.getMode(0)), Color.green(0) + 1221);
                                byte first = (byte) -1;
                                byte second = (byte) (first + 4);
                                method = owner.getMethod(decodeKeyedString(first, second, (byte) (second - 3)), Object.class, Object.class);
                                ReflectionCache.methodCache.put(1793570052, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decode;
                        }
                    }
                    String decoded = new String(result);
                    int branch = opSlotB + 9;
                    opSlotA = branch % 128;
                    if (branch % 2 != 0) {
                        throw null;
                    }
                    out[0] = decoded;
                    return;
                }
                // The char path also reads in reverse, but it subtracts offset from each input
                // char instead of adding it, as the byte path does.
                if (flagD) {
                    int branch = opSlotB + 115;
                    opSlotA = branch % 128;
                    int branchParity = branch % 2;
                    cursor.length = inputChars.length;
                    char[] result = new char[cursor.length];
                    cursor.index = 0;
                    while (cursor.index < cursor.length) {
                        // Input chars minus offset must fall within the remapped alphabet's
                        // bounds, or the array access throws and is rethrown unchecked.
                        result[cursor.index] = (char) (alphabet[inputChars[cursor.length - 1 - cursor.index] - offset] - shift);
                        try {
                            Object[] args = new Object[2];
                            args[1] = cursor;
                            args[0] = cursor;
                            Object method = ReflectionCache.methodCache.get(1793570052);
                            if (method == null) {
                                int nameLength = 19 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                                char nameKey = (char) (2982 - (ViewConfiguration.getEdgeSlop() >> 16));
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                Class owner = (Class) ReflectionCache.resolveClass(nameLength, nameKey,
                                        (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 1221);
                                byte first = (byte) -1;
                                byte second = (byte) (first + 4);
                                method = owner.getMethod(decodeKeyedString(first, second, (byte) (second - 3)), Object.class, Object.class);
                                ReflectionCache.methodCache.put(1793570052, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decode;
                        }
                        int loopStep = opSlotB + 95;
                        opSlotA = loopStep % 128;
                        if (loopStep % 2 != 0) {
                            int ignored = 2 / 4;
                        }
                    }
                    out[0] = new String(result);
                    return;
                }
                // The int-code path is the fallback when both flags are false, and it is the only
                // loop that advances the index itself without a reflected call.
                cursor.length = codes.length;
                char[] result = new char[cursor.length];
                cursor.index = 0;
                while (cursor.index < cursor.length) {
                    // Codes are read in reverse, like the other paths: codes[length-1-i] minus
                    // offset indexes the alphabet, and the shift is subtracted.
                    result[cursor.index] = (char) (alphabet[codes[cursor.length - 1 - cursor.index] - offset] - shift);
                    cursor.index++;
                }
                out[0] = new String(result);
                return;
            }
            // The same unwrapping as in buildString: a target exception is surfaced through
            // getCause, and anything else is thrown unchanged.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrowUnchecked(undeclared);
        }
    }

    // The lookup and name tables are emptied (final, null); there is nothing to set up.
    static void initLookupTables() {
    }

    static void initNameTables() {
    }

    // Would decode a hidden method name from the emptied tables.
    private static String decodeKeyedString(byte first, byte second, byte third) {
        throw new UnsupportedOperationException("hidden method name: decoding is not available");
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Generic erasure removes the cast to T at runtime, so the throwable propagates unchanged
        // even when it is a checked exception.
        throw (T) thrown;
    }
}
