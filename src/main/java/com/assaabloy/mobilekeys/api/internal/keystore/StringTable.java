/*
 * Builds, when the class loads, one shared holder of byte data and two static byte arrays, all
 * parsed from hex strings that the private decode routine produces. The static initializer calls
 * initScratch and initTables first, because decode reads the tables, the three xor keys and
 * scratchBytes that they set. It then decodes six strings: the third becomes the shared instance,
 * and the fourth to sixth become the prefix, the combined key and the suffix. Callers go through
 * getInstance, then getData or getKey, and the static getSuffix. Every method steps four shared
 * static counters modulo 128, and the parity of each result picks a branch that may throw.
 */
package com.assaabloy.mobilekeys.api.internal.keystore;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.common.tools.ArrayUtils;
import com.assaabloy.mobilekeys.common.tools.ByteUtils;
import com.assaabloy.mobilekeys.common.tools.HexUtils;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.guard.decoder.DecodeState4;

import java.lang.reflect.Method;

import org.bouncycastle.util.Arrays;

/**
 * Each StringTable holds a single byte array, and only the static initializer creates instances,
 * because the constructor is private.
 */
final class StringTable {

    /**
     * Holds the object built from the third decoded string. The first two objects built in the
     * static block are not stored anywhere.
     */
    private static StringTable instance;

    /**
     * Set once in the constructor from ArrayUtils.copy of the parsed bytes, and never reassigned
     * afterwards.
     */
    private final byte[] data;
    /**
     * Filled by initTables with 516 bytes. Every read of it in decode xors the element with the
     * same long constant.
     */
    private static byte[] byteTable;
    private static short[] shortTable;
    /**
     * All three keys are set in initTables. decode xors xorKeyA with the long constant to offset
     * table positions, passes xorKeyB to the length lookup, and passes xorKeyC to the
     * first-character call.
     */
    private static int xorKeyA;
    private static int xorKeyB;
    private static int xorKeyC;

    /**
     * Comes from the fourth decoded string and begins both keyBytes and the array that
     * getKey(false) returns.
     */
    private static final byte[] prefixBytes;

    /**
     * The sixth decoded string's bytes, followed by the two bytes ByteUtils makes from the short
     * 32.
     */
    private static final byte[] suffixBytes;

    /**
     * In the shown code rotatingIndexA is only ever set to 0, so each step in decode that adds to
     * it gives a fixed value before it is stored in rotatingIndexB.
     */
    private static int rotatingIndexA;
    private static int rotatingIndexB;

    /**
     * The prefix, then the two bytes ByteUtils makes from the short 8000, then the fifth decoded
     * string's bytes.
     */
    private static final byte[] keyBytes;

    /**
     * Set by initScratch. decodeMethodName reads scratchBytes as the table of increments it adds
     * to each name byte.
     */
    private static byte[] scratchBytes;
    private static int scratchInt;

    /**
     * getInstance, getData, getKey and getSuffix step these two counters into each other. Their
     * values decide whether those calls return or throw.
     */
    private static int rotatingIndexC;
    private static int rotatingIndexD;

    static {
        // This must come before the first decode, because decode reads byteTable and the xor keys,
        // and, through decodeMethodName, scratchBytes.
        initScratch();
        rotatingIndexA = 0;
        rotatingIndexB = 1;
        rotatingIndexC = 0;
        rotatingIndexD = 1;
        initTables();
        // Each decode call takes a mask, a salt, a shift, an offset and a length key. Each value
        // is a constant adjusted by a platform call, and decode writes its string into the single
        // slot of the result array.
        byte mask1 = (byte) Color.blue(0);
        int salt1 = -532173137 - TextUtils.getCapsMode("", 0, 0);
        short shift1 = (short) (ViewConfiguration.getJumpTapTimeout() >> 16);
        int offset1 = -1227976069 + (ViewConfiguration.getKeyRepeatDelay() >> 16);
        int lengthKey1 = 1469273208 - (ViewConfiguration.getWindowTouchSlop() >> 8);
        Object[] result1 = new Object[1];
        decode(mask1, salt1, shift1, offset1, lengthKey1, result1);
        // The decoded text is parsed as hex, and the constructor keeps its own copy. The object
        // itself is then dropped.
        new StringTable(HexUtils.toBytes(((String) result1[0]).intern()));
        byte mask2 = (byte) Gravity.getAbsoluteGravity(0, 0);
        int salt2 = Color.rgb(0, 0, 0) - 515395921;
        short shift2 = (short) (MotionEvent.axisFromString("") + 1);
        int offset2 = TextUtils.indexOf("", "", 0, 0) - 1227975904;
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        int lengthKey2 = 1469273207 + (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
        Object[] result2 = new Object[1];
        decode(mask2, salt2, shift2, offset2, lengthKey2, result2);
        new StringTable(HexUtils.toBytes(((String) result2[0]).intern()));
        byte mask3 = (byte) (android.os.Process.myPid() >> 22);
        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
        int salt3 = -532173136 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1);
        short shift3 = (short) (-1 - ImageFormat.getBitsPerPixel(0));
        int offset3 = ExpandableListView.getPackedPositionGroup(0L) - 1227975739;
        int lengthKey3 = 1469273150 - KeyEvent.normalizeMetaState(0);
        Object[] result3 = new Object[1];
        decode(mask3, salt3, shift3, offset3, lengthKey3, result3);
        // Only this third result is kept as the shared instance that getInstance returns.
        instance = new StringTable(HexUtils.toBytes(((String) result3[0]).intern()));
        byte mask4 = (byte) (ViewConfiguration.getEdgeSlop() >> 16);
        int salt4 = -532173139 - TextUtils.lastIndexOf("", '0', 0);
        short shift4 = (short) (ViewConfiguration.getPressedStateDuration() >> 16);
        int offset4 = -1227975632 - TextUtils.getCapsMode("", 0, 0);
        int lengthKey4 = 1469273069 - TextUtils.indexOf("", '0');
        Object[] result4 = new Object[1];
        decode(mask4, salt4, shift4, offset4, lengthKey4, result4);
        prefixBytes = HexUtils.toBytes(((String) result4[0]).intern());
        byte[] middleBytes = ByteUtils.shortToByteArray((short) 8000);
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        byte mask5 = (byte) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1);
        int salt5 = -532173138 - (KeyEvent.getMaxKeyCode() >> 16);
        short shift5 = (short) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
        int offset5 = TextUtils.indexOf("", '0') - 1227975604;
        float minVolume = AudioTrack.getMinVolume();
        int lengthKey5 = 1469273068 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
        Object[] result5 = new Object[1];
        decode(mask5, salt5, shift5, offset5, lengthKey5, result5);
        // BouncyCastle Arrays.concatenate returns a new array holding the three parts in order.
        keyBytes = Arrays.concatenate(prefixBytes, middleBytes, HexUtils.toBytes(((String) result5[0]).intern()));
        byte mask6 = (byte) (android.os.Process.getThreadPriority(0) + 20 >> 6);
        int salt6 = KeyEvent.keyCodeFromString("") - 532173138;
        short shift6 = (short) View.MeasureSpec.makeMeasureSpec(0, 0);
        int offset6 = -1227975580 - TextUtils.getOffsetAfter("", 0);
        int lengthKey6 = 1469273070 - TextUtils.indexOf("", "", 0);
        Object[] result6 = new Object[1];
        decode(mask6, salt6, shift6, offset6, lengthKey6, result6);
        // The suffix is built the same way as keyBytes, but with the decoded part first and the
        // two bytes from the short 32 last.
        suffixBytes = Arrays.concatenate(HexUtils.toBytes(((String) result6[0]).intern()),
                ByteUtils.shortToByteArray((short) 32));
        // At this point rotatingIndexD is still 1, because decode only changes rotatingIndexB. So
        // next is 30, which is even: rotatingIndexC becomes 30 and class loading completes without
        // throwing.
        int next = rotatingIndexD + 29;
        rotatingIndexC = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    private StringTable(byte[] dataIn) {
        this.data = ArrayUtils.copy(dataIn);
    }

    /**
     * Returns the shared instance when rotatingIndexC + 73 is odd. For example, with
     * rotatingIndexC at 30 as it is after class loading, 103 is odd, so rotatingIndexD becomes 103
     * and the instance is returned.
     */
    public static StringTable getInstance() {
        int unused = 2 % 2;
        int next = rotatingIndexC + 73;
        rotatingIndexD = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return instance;
    }

    /**
     * Two parity checks guard the return. With rotatingIndexD at 103, 190 is even and sets
     * rotatingIndexC to 62, then 226 is even and sets it to 98, so the bytes from ArrayUtils.copy
     * are returned.
     */
    final byte[] getData() {
        int unused = 2 % 2;
        int next = rotatingIndexD + 87;
        rotatingIndexC = next % 128;
        if (next % 2 != 0) {
            ArrayUtils.copy(this.data);
            throw null;
        }
        byte[] ret = ArrayUtils.copy(this.data);
        int after = rotatingIndexD + 123;
        rotatingIndexC = after % 128;
        if (after % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return ret;
    }

    /**
     * With true, this returns the static keyBytes array itself, so anything a caller writes into
     * it changes what every later call returns. With false, it joins prefixBytes to the result of
     * getData, which also steps the counters before this method's own check.
     */
    final byte[] getKey(boolean withXORedKeyPart) {
        int unused = 2 % 2;
        if (withXORedKeyPart) {
            int next = rotatingIndexC + 59;
            rotatingIndexD = next % 128;
            int parity = next % 2;
            return keyBytes;
        }
        byte[] ret = Arrays.concatenate(prefixBytes, getData());
        int next = rotatingIndexD + 121;
        rotatingIndexC = next % 128;
        if (next % 2 != 0) {
            int crash = 48 / 0;
        }
        return ret;
    }

    /**
     * Returns the result of ArrayUtils.copy on suffixBytes, but throws when rotatingIndexC + 61 is
     * even.
     */
    static byte[] getSuffix() {
        int unused = 2 % 2;
        int next = rotatingIndexC + 19;
        rotatingIndexD = next % 128;
        int parity = next % 2;
        byte[] ret = ArrayUtils.copy(suffixBytes);
        int after = rotatingIndexC + 61;
        rotatingIndexD = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
        return ret;
    }

    // Decodes an obfuscated string from the byte or short table into out[0].
    private static void decode(byte mask, int salt, short shift, int offset, int lengthKey, Object[] out) {
        // A reflected call on (lengthKey, xorKeyB) gives the string length, and -1 means the
        // length is read from the table instead. A second reflected call produces the first
        // character. The remaining length minus 1 characters are read backwards from the table,
        // each one built from the previous character. A failure in any reflected call ends
        // decoding and is rethrown unchecked.
        try {
            int unused = 2 % 2;
            DecodeState4 state = new DecodeState4();
            StringBuilder builder = new StringBuilder();
            int keyB = xorKeyB;
            Throwable failure;
            decoding: {
                int length;
                try {
                    Object[] args = new Object[2];
                    args[1] = keyB;
                    args[0] = lengthKey;
                    Object method = ReflectionCache.methodCache.get(1387733312);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass((char) Color.blue(0),
                                (ViewConfiguration.getFadingEdgeLength() >> 16) + 940,
                                16 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(1387733312, method);
                    }
                    // The target is static, so it is invoked with a null receiver, and the result
                    // is unboxed from Integer.
                    length = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break decoding;
                }
                int fromTable;
                // The sentinel -1 means the length must come from a table entry rather than from
                // the reflected call.
                if (length == -1) {
                    fromTable = 1;
                } else {
                    fromTable = 0;
                }
                if (fromTable != 0) {
                    int step = rotatingIndexA + 69;
                    rotatingIndexB = step % 128;
                    if (step % 2 == 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    byte[] table = byteTable;
                    if (table != null) {
                        int tableLength = table.length;
                        byte[] converted = new byte[tableLength];
                        // Each table byte goes through a reflected method that must return a Byte.
                        // A failure on any byte stops the whole decode.
                        for (int index = 0; index < tableLength; index++) {
                            byte value = table[index];
                            byte byteValue;
                            try {
                                Object[] args = {(int) value};
                                Object method = ReflectionCache.methodCache.get(42343022);
                                if (method == null) {
                                    Class owner = (Class) ReflectionCache.loadClass((char) (Color.green(0)
                                            + 31443), ExpandableListView.getPackedPositionChild(0L) + 1805,
                                            KeyEvent.keyCodeFromString("") + 19);
                                    byte nameStart = (byte) 0;
                                    byte nameSeed = (byte) nameStart;
                                    Object[] nameOut = new Object[1];
                                    // The method name is built by decodeMethodName rather than
                                    // written out. The lookup is then cached under 42343022.
                                    decodeMethodName(nameStart, nameSeed, (byte) nameSeed, nameOut);
                                    method = owner.getMethod((String) nameOut[0], int.class);
                                    ReflectionCache.methodCache.put(42343022, method);
                                }
                                byteValue = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decoding;
                            }
                            converted[index] = byteValue;
                        }
                        table = converted;
                    }
                    if (table != null) {
                        byte[] source = byteTable;
                        int keyA = xorKeyA;
                        int tableIndex;
                        try {
                            Object[] args = new Object[2];
                            args[1] = keyA;
                            args[0] = offset;
                            Object method = ReflectionCache.methodCache.get(1387733312);
                            if (method == null) {
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                method = ((Class) ReflectionCache.loadClass((char) (1
                                        - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                                        940 - TextUtils.indexOf("", ""),
                                        16 - (android.os.Process.getThreadPriority(0) + 20 >> 6)))
                                        .getMethod("", int.class, int.class);
                                ReflectionCache.methodCache.put(1387733312, method);
                            }
                            tableIndex = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decoding;
                        }
                        // Both xor results are cast before they are added, and the sum is cast to
                        // byte, so a length read from byteTable always lies between -128 and 127.
                        length = (byte) ((byte) (int) (source[tableIndex] ^ 0xd6d35beeb685e1d4L)
                                + (int) (xorKeyB ^ 0xd6d35beeb685e1d4L));
                    } else {
                        length = (short) ((short) (int) (shortTable[offset + (int) (xorKeyA ^ 0xd6d35beeb685e1d4L)]
                                ^ 0xd6d35beeb685e1d4L) + (int) (xorKeyB ^ 0xd6d35beeb685e1d4L));
                    }
                }
                // A length of zero or less skips all appending, so out[0] gets the empty builder's
                // text.
                if (length > 0) {
                    // This is the table position where reading starts. Later reads step
                    // state.index downwards, so characters are taken from higher positions toward
                    // lower ones.
                    int start = offset + length - 2 + (int) (xorKeyA ^ 0xd6d35beeb685e1d4L);
                    int extra;
                    if (fromTable != 0) {
                        int step = rotatingIndexA + 57;
                        rotatingIndexB = step % 128;
                        int parity = step % 2;
                        extra = 1;
                    } else {
                        extra = 0;
                    }
                    // When the length came from the table, the start moves one position higher
                    // than in the other case.
                    state.index = start + extra;
                    int keyC = xorKeyC;
                    Object appended;
                    try {
                        Object[] args = new Object[4];
                        args[3] = builder;
                        args[2] = keyC;
                        args[1] = salt;
                        args[0] = state;
                        Object method = ReflectionCache.methodCache.get(931731501);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass((char) (Color.rgb(0, 0, 0)
                                    + 16777216), (KeyEvent.getMaxKeyCode() >> 16) + 586,
                                    TextUtils.lastIndexOf("", '0', 0, 0) + 55))
                                    .getMethod("", Object.class, int.class, int.class, Object.class);
                            ReflectionCache.methodCache.put(931731501, method);
                        }
                        appended = ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break decoding;
                    }
                    ((StringBuilder) appended).append(state.currentChar);
                    state.previousChar = state.currentChar;
                    byte[] table = byteTable;
                    if (table != null) {
                        int tableLength = table.length;
                        byte[] converted = new byte[tableLength];
                        for (int index = 0; index < tableLength; index++) {
                            int step = rotatingIndexA + 49;
                            rotatingIndexB = step % 128;
                            int parity = step % 2;
                            converted[index] = (byte) (int) (table[index] ^ 0xd6d35beeb685e1d4L);
                        }
                        table = converted;
                    }
                    int useBytes;
                    if (table != null) {
                        useBytes = 1;
                    } else {
                        int step = rotatingIndexA + 71;
                        rotatingIndexB = step % 128;
                        int parity = step % 2;
                        useBytes = 0;
                    }
                    // The counter starts at 1 because one character is already written, so the
                    // loop adds length minus 1 more. For example, a length of 4 gives three
                    // passes, each reading at state.index and then moving it down by one.
                    state.counter = 1;
                    while (state.counter < length) {
                        if (useBytes != 0) {
                            byte value = (byte) (int) (byteTable[state.index--] ^ 0xd6d35beeb685e1d4L);
                            // Each new character is the previous one plus the byte (value + shift)
                            // xored with the mask. The sum is cast to char, so it wraps within 16
                            // bits.
                            state.currentChar = (char) (state.previousChar + ((byte) (value + shift) ^ mask));
                        } else {
                            short value = (short) (int) (shortTable[state.index--] ^ 0xd6d35beeb685e1d4L);
                            state.currentChar = (char) (state.previousChar + ((short) (value + shift) ^ mask));
                        }
                        builder.append(state.currentChar);
                        state.previousChar = state.currentChar;
                        state.counter++;
                    }
                }
                out[0] = builder.toString();
                return;
            }
            // Reflection wraps exceptions thrown by the invoked method, so the cause is rethrown
            // when there is one, and otherwise the caught throwable is rethrown itself.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // rethrow always throws, so the throw keyword here only satisfies the compiler's need
            // for the method to end.
            throw rethrow(undeclared);
        }
    }

    /**
     * The three xor keys are fixed here, before any decode. The ISO-8859-1 charset maps each char
     * to exactly one byte, so the 516 copied bytes match the string's characters one for one.
     */
    static void initTables() {
        try {
            xorKeyA = -4944815;
            xorKeyB = 518606330;
            xorKeyC = -1455574954;
            byte[] bArr = new byte[516];
            System.arraycopy(""
                    .getBytes("ISO-8859-1"), 0, bArr, 0, 516);
            byteTable = bArr;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * An empty scratchBytes and the value 127 are set before anything reads them.
     */
    static void initScratch() {
        scratchBytes = new byte[]{};
        scratchInt = 127;
    }

    /**
     * This builds a byte array of length 1 - 3 × lengthSeed, so a lengthSeed of -1 gives 4. The
     * first byte is 118 - 4 × valueSeed, and each later byte adds scratchBytes[position] to the
     * one before it. String(bytes, 0) then turns each byte into a char whose high byte is zero.
     */
    private static void decodeMethodName(short start, byte lengthSeed, byte valueSeed, Object[] out) {
        byte[] source = scratchBytes;
        int length = 1 - lengthSeed * 3;
        int value = 118 - valueSeed * 4;
        int position = 4 - start * 4;
        byte[] chars = new byte[length];
        int index;
        // When source is null, the starting value is raised by the length and reading starts one
        // position later.
        if (source == null) {
            value = length + value;
            position++;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            int next = index + 1;
            chars[index] = (byte) value;
            if (next == length) {
                out[0] = new String(chars, 0);
                return;
            }
            value += source[position];
            position++;
            index = next;
        }
    }

    /**
     * The unchecked cast to T lets checked throwables escape without a throws clause. Declaring a
     * RuntimeException return lets callers write throw rethrow(x) as a statement that ends the
     * method.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
