/*
 * Parses BER-style TLV bytes from an in-memory array, one element per call. readObject reads a tag
 * byte, calls readLength with the whole array's size as an upper bound, and reads that many value
 * bytes into a TlvObject when the tag is application-class. Error messages come from decodeString,
 * which rebuilds each text through two methods found by reflection and cached in ReflectionCache,
 * and rethrow lets checked exceptions leave it unwrapped. The static step counters are shared by
 * all calls: each method advances them modulo 128 and checks their parity, throwing on the wrong
 * one.
 */
package com.assaabloy.mobilekeys.api.internal.crypto.tlv;

import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.text.decoder.DecodeState2;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import org.bouncycastle.util.io.Streams;

public final class TlvReader {

    /**
     * readObject and readLength pass values between stepC and stepD, and decodeString between
     * stepA and stepB; stepA and stepD stay even and stepB and stepC odd, which keeps every parity
     * check from throwing.
     */
    private static int stepA;
    private static int stepB = 1;
    private static int stepC = 1;
    private static int stepD;
    /**
     * Passed as the second argument of the per-character reflective call in decodeString; nothing
     * here changes it.
     */
    private static int seed = -1860099785;
    /**
     * length is the size of the whole byte array, given to readLength as an exclusive upper bound
     * for long-form lengths.
     */
    private final InputStream input;
    private final int length;

    public TlvReader(byte[] bytes) {
        this.input = new ByteArrayInputStream(bytes);
        length = bytes.length;
    }

    // Returns the next application-class object, or null for any other tag or at end of input.
    public final TlvObject readObject() throws IOException {
        int unused = 2 % 2;
        // read returns -1 at end of input; a zero tag byte is not treated as the end but raises an
        // IOException with a decoded message.
        int tag = input.read();
        if (tag <= 0) {
            if (tag != 0) {
                return null;
            }
            // Each decodeString argument is a constant adjusted by a platform call's result;
            // PointF.length(0, 0) is 0, so rotation here is 11.
            float distance = PointF.length(0.0F, 0.0F);
            int rotation = 11 - (distance > 0.0F ? 1 : distance == 0.0F ? 0 : -1);
            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
            int size = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 33;
            int offset = 260 - (android.os.Process.myPid() >> 22);
            Object[] result = new Object[1];
            decodeString(rotation, false, size,
                    "",
                    offset, result);
            String message = ((String) result[0]).intern();
            throw new IOException(message);
        }
        // The length is read for every tag, before its class is checked.
        int valueLength = readLength(input, length);
        // Bits 0xC0 give the tag class; only tags 0x40 to 0x7F reach the value read. Example: 0x61
        // masks to 0x40 and is kept, 0xA1 masks to 0x80 and 0xE1 to 0xC0, and both return null.
        if ((tag & 0xc0) != 192) {
            // stepD is even after readLength, so counter is odd and stepC leaves odd for the next
            // readLength.
            int counter = stepD + 15;
            stepC = counter % 128;
            int parity = counter % 2;
            if ((tag & 0x40) != 0) {
                byte[] value = new byte[valueLength];
                // Streams.readFully returns how many bytes it got, so a short count means the
                // input ended inside the value.
                if (Streams.readFully(input, value) < valueLength) {
                    throw new EOFException();
                }
                TlvObject object = new TlvObject(value, tag);
                // With stepD even, counter2 is odd and the NullPointerException branch is not
                // taken.
                int counter2 = stepD + 27;
                stepC = counter2 % 128;
                if (counter2 % 2 == 0) {
                    ((Object) null).hashCode();
                    throw null;
                }
                return object;
            }
        }
        return null;
    }

    // Reads a length field; the indefinite form yields -1.
    private static int readLength(InputStream stream, int maxValue) throws IOException {
        int unused = 2 % 2;
        // The first byte selects the form: 0 to 127 is the length itself, 128 is the indefinite
        // form, 129 to 254 give how many length bytes follow, and 255 or end of input throws.
        int first = stream.read();
        if (first >>> 7 == 0) {
            // stepC is odd on entry, so counter is even, the ArithmeticException branch is skipped
            // and stepD is left even; for example stepC 1 gives counter 76.
            int counter = stepC + 75;
            stepD = counter % 128;
            if (counter % 2 != 0) {
                int trap = 11 / 0;
            }
            return first;
        }
        if (128 == first) {
            int counter = stepC + 3;
            stepD = counter % 128;
            int parity = counter % 2;
            return -1;
        }
        if (first >= 0) {
            if (255 != first) {
                // The low seven bits count the big-endian length bytes that follow; 0x82 0x01 0x00
                // gives byteCount 2 and value 256.
                int byteCount = first & 0x7f;
                int value = 0;
                int bytesRead = 0;
                while (true) {
                    int next = stream.read();
                    // End of input inside the length bytes breaks out to the EOFException below.
                    if (next < 0) {
                        break;
                    }
                    // The value must fit in 23 bits before each shift, so adding a byte keeps it
                    // below 2^31 and never negative; a length too large for an int goes to the
                    // IOException below.
                    if (value >>> 23 == 0) {
                        value = (value << 8) + next;
                        if (++bytesRead >= byteCount) {
                            int counter = stepD + 93;
                            stepC = counter % 128;
                            int parity = counter % 2;
                            // maxValue is the whole input's size, so a length of 256 in a 100-byte
                            // array is rejected; the message joins a decoded prefix, the value, a
                            // decoded separator and maxValue.
                            if (value < maxValue) {
                                return value;
                            }
                            StringBuilder builder = new StringBuilder();
                            int rotation = TextUtils.getCapsMode("", 0, 0) + 30;
                            int size = 47 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                            long cpuTime = android.os.Process.getElapsedCpuTime();
                            int offset = (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) + 253;
                            Object[] prefix = new Object[1];
                            decodeString(rotation, true, size,
                                    "",
                                    offset, prefix);
                            StringBuilder withValue = builder.append(((String) prefix[0]).intern()).append(value);
                            float complex = TypedValue.complexToFloat(0);
                            int rotation2 = 4 - (complex > 0.0F ? 1 : complex == 0.0F ? 0 : -1);
                            int size2 = 4 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                            int offset2 = KeyEvent.normalizeMetaState(0) + 207;
                            Object[] separator = new Object[1];
                            decodeString(rotation2, true, size2, "", offset2, separator);
                            String message = withValue.append(((String) separator[0]).intern()).append(maxValue).toString();
                            throw new IOException(message);
                        }
                        // Go back for the next length byte until byteCount bytes have been added.
                        continue;
                    }
                    int rotation = -16777187 - Color.rgb(0, 0, 0);
                    int size = TextUtils.indexOf("", "") + 43;
                    int offset = View.MeasureSpec.getMode(0) + 253;
                    Object[] result = new Object[1];
                    decodeString(rotation, true, size,
                            "",
                            offset, result);
                    String message = ((String) result[0]).intern();
                    throw new IOException(message);
                }
                // Reached when the loop broke on end of input before byteCount bytes were read.
                int rotation = 4 - Gravity.getAbsoluteGravity(0, 0);
                int size = 24 - KeyEvent.normalizeMetaState(0);
                int offset = Color.argb(0, 0, 0, 0) + 253;
                Object[] result = new Object[1];
                decodeString(rotation, true, size,
                        "",
                        offset, result);
                String message = ((String) result[0]).intern();
                throw new EOFException(message);
            }
            // Reached only for first byte 255.
            int rotation = View.resolveSize(0, 0) + 8;
            int size = (android.os.Process.myPid() >> 22) + 38;
            int offset = Color.blue(0) + 255;
            Object[] result = new Object[1];
            decodeString(rotation, false, size,
                    "",
                    offset, result);
            String message = ((String) result[0]).intern();
            throw new IOException(message);
        }
        // Reached when read returned -1 for the first length byte.
        int rotation = -16777202 - Color.rgb(0, 0, 0);
        int size = (ViewConfiguration.getPressedStateDuration() >> 16) + 30;
        int offset = MotionEvent.axisFromString("") + 255;
        Object[] result = new Object[1];
        decodeString(rotation, false, size,
                "",
                offset, result);
        String message = ((String) result[0]).intern();
        throw new EOFException(message);
    }

    // Decodes an obfuscated string constant into out[0].
    private static void decodeString(int rotation, boolean reverse, int length, String encoded, int offset, Object[] out) {
        try {
            int unused = 2 % 2;
            // Each output char starts as offset plus the matching input char and is then replaced
            // by the first reflective call's result.
            char[] chars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            DecodeState2 state = new DecodeState2();
            char[] decoded = new char[length];
            state.index = 0;
            Throwable failure;
            decode: while (true) {
                // No line in this method advances state.index inside this loop; it relies on the
                // reflective call that receives state to move it forward.
                if (state.index < length) {
                    int counter = stepB + 53;
                    stepA = counter % 128;
                    int parity = counter % 2;
                    // stepB is odd on entry, so stepA becomes even here.
                    state.current = chars[state.index];
                    decoded[state.index] = (char) (offset + state.current);
                    int index = state.index;
                    char value = decoded[index];
                    int key = TlvReader.seed;
                    char mixed;
                    try {
                        Object[] args = new Object[2];
                        args[1] = key;
                        args[0] = (int) value;
                        // The Method is found once through loadClass and getMethod and cached
                        // under a fixed key in ReflectionCache, so later chars and calls skip the
                        // lookup.
                        Object method = ReflectionCache.cache.get(-1321112134);
                        if (method == null) {
                            char type = (char) TextUtils.getCapsMode("", 0, 0);
                            long elapsed = SystemClock.elapsedRealtime();
                            method = ((Class) ReflectionCache.loadClass(type,
                                    (elapsed < 0L ? -1 : elapsed == 0L ? 0 : 1) + 989,
                                    TextUtils.lastIndexOf("", '0', 0) + 17)).getMethod("", int.class, int.class);
                            ReflectionCache.cache.put(-1321112134, method);
                        }
                        mixed = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    decoded[index] = mixed;
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Object method = ReflectionCache.cache.get(-1591734987);
                        if (method == null) {
                            long threadTime = SystemClock.currentThreadTimeMillis();
                            method = ((Class) ReflectionCache.loadClass((char) (1203
                                    - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1)),
                                    292 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                    ExpandableListView.getPackedPositionType(0L) + 47))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.cache.put(-1591734987, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                    int counter2 = stepA + 89;
                    stepB = counter2 % 128;
                    int parity2 = counter2 % 2;
                    continue;
                }
                // A positive rotation turns the buffer left by that many chars: with length 5 and
                // rotation 2, abcde becomes cdeab.
                if (rotation > 0) {
                    int counter = stepB + 75;
                    stepA = counter % 128;
                    int parity = counter % 2;
                    state.shift = rotation;
                    char[] copy = new char[length];
                    System.arraycopy(decoded, 0, copy, 0, length);
                    System.arraycopy(copy, 0, decoded, length - state.shift, state.shift);
                    System.arraycopy(copy, state.shift, decoded, 0, length - state.shift);
                }
                if (reverse) {
                    // When reverse is set the result is read back to front into a new array, again
                    // relying on the reflective call to advance state.index.
                    char[] reversed = new char[length];
                    state.index = 0;
                    while (state.index < length) {
                        int counter = stepA + 83;
                        stepB = counter % 128;
                        int parity = counter % 2;
                        reversed[state.index] = decoded[length - state.index - 1];
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object method = ReflectionCache.cache.get(-1591734987);
                            if (method == null) {
                                char type = (char) (1202 - View.MeasureSpec.makeMeasureSpec(0, 0));
                                float minVolume = AudioTrack.getMinVolume();
                                method = ((Class) ReflectionCache.loadClass(type,
                                        292 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                        TextUtils.indexOf("", "", 0, 0) + 47))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.cache.put(-1591734987, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                    }
                    decoded = reversed;
                }
                String result = new String(decoded);
                int counter = stepA + 51;
                stepB = counter % 128;
                // With stepA even, counter is odd and the result is stored; an even counter would
                // throw NullPointerException.
                if (counter % 2 == 0) {
                    throw null;
                }
                out[0] = result;
                return;
            }
            // Method.invoke wraps the target's exception, so its cause is thrown when present.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * The generic cast lets any Throwable, checked ones included, leave methods that do not
     * declare it; the RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
