package com.assaabloy.seos.access.domain;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.internal.util.DataValidator;
import com.strings.decoder.ArrayState;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Used to represent an HOTP credential that can be written and read using the Seos API.
 * <p>
 * Internally, this is a byte array in the format {@code counter||sharedSecret}
 * <p>
 * Counter is exactly 8 bytes and sharedSecret can be between 1 and 64 bytes long.
 * <p>
 * However, when the object is read from Seos, the shared secret is omitted.
 * In order to get the current HOTP code of a SeosHotp object, use the {@link SeosHotp#format(int)} function.
 * </p>
 * To get the current counter of a SeosHotp object, look at the {@link SeosHotp#seosData()} method
 * and get an integer by reading the first 8 bytes.
 */
public final class SeosHotp extends WritableSeosObjectBase {

    private static final int BYTES_IN_LONG = 8;
    private static final int EIGHT_BITS_FILTER = 0xFF;
    private static final int FOUR_LOWER_BITS_FILTER = 0x0F;
    private static final int EXPECTED_MAC_LENGTH = 20;
    private static final int SHARED_SECRET_MAX_LENGTH = 64;
    private static final int SHARED_SECRET_MIN_LENGTH = 1;

    static class Parser implements Parsable<SeosHotp> {
        @Override
        public boolean canParse(SeosTag containerTag, SeosTag objectTag, byte[] seosData) {
            return containerTag.equals(HOTP_TAG);
        }

        @Override
        public SeosHotp parse(SeosTag containerTag, SeosTag objectTag, byte[] seosData) {
            return new SeosHotp(seosData);
        }
    }

    public static final SeosTag HOTP_TAG;

    private Mode mode;

    /**
     * Creates a SeosHotp object in the {@link Mode#PUT} mode.
     * This means that it can be written to a SeosCredential, but <i>can't</i> be used to calculate an HOTP value.
     * <p>
     * To recreate the SeosHotp object from a SeosCredential, you need to get the SeosHotp object from the SeosCredential and use the {@link #format(int)}
     * method to calculate the HOTP value.
     *
     * @param counter HOTP counter value
     * @param sharedSecret shared secret of HOTP credential
     */
    public SeosHotp(long counter, byte[] sharedSecret) {
        super(HOTP_TAG, encodeData(counter, sharedSecret), false, AmrObjectPriority.RESERVED_TAGS_PRIORITY);
        mode = Mode.PUT;
    }

    /*
    Convenience constructor used to return a SeosHotp in the GET mode.
     */
    SeosHotp(byte[] seosData){
        super(HOTP_TAG, seosData, false, AmrObjectPriority.RESERVED_TAGS_PRIORITY);
        DataValidator.length(seosData, EXPECTED_MAC_LENGTH, "Seos HOTP HMAC");
        mode = Mode.GET;
    }

    private static byte[] encodeData(long counter, byte[] sharedSecret) {
        DataValidator.length(sharedSecret, SHARED_SECRET_MIN_LENGTH, SHARED_SECRET_MAX_LENGTH, "sharedSecret");
        DataValidator.notNegative(counter, "counter");
        int dataBytes = BYTES_IN_LONG + sharedSecret.length;

        ByteBuffer writeBuffer = ByteBuffer.allocate(dataBytes);

        //Write counter:
        writeBuffer.putLong(counter);

        //Write shared secret:
        writeBuffer.put(sharedSecret);

        return writeBuffer.array();
    }

    /**
     * Convenience function for getting the HOTP value out of this SeosHotp object.
     * The steps are executed according to RFC 4226, section 5.
     *
     * @param numerOfDigits the number of digits of HOTP value you want to get out.
     * @return A String containing the numerOfDigits latest digits in the OTP.
     */
    public final String format(int numerOfDigits) {
        if(mode == Mode.PUT) {
            throw new IllegalStateException("Hash not initialized, SeosHotp needs to be read from Seos to contain a valid OTP");
        }
        byte[] hmac = Arrays.copyOf(seosData(), seosData().length);
        int offset = hmac[hmac.length - 1] & FOUR_LOWER_BITS_FILTER;
        int otp = ((hmac[offset] & EIGHT_BITS_FILTER & 0x7f) << 24 |
                (hmac[offset + 1] & EIGHT_BITS_FILTER) << 16 |
                (hmac[offset + 2] & EIGHT_BITS_FILTER) << 8 |
                (hmac[offset + 3] & EIGHT_BITS_FILTER));

        otp = (int) (otp % Math.pow(10.0, numerOfDigits));
        return asString(numerOfDigits, otp);
    }

    static String asString(int numberOfDigits, int otp) {
        StringBuilder builder = new StringBuilder(Integer.toString(otp));
        while (builder.length() < numberOfDigits) {
            int index0 = Color.red(0);
            String string0 = "";
            Object[] result = new Object[1];
            decryptChars(null, 127 + index0, null, string0, result);
            builder.insert(0, ((String) result[0]).intern());
        }
        return builder.toString();
    }

    @Override
    public final AmrObjectPriority amrObjectPriority() {
        return super.amrObjectPriority();
    }

    /**
     * Indicates whether some other object is "equal to" this one.
     * <p>
     * This SeosHotp object is said to be equal to another SeosHotp object if they are both of the same type, have the same tag value and have the same seosData value.
     *
     * @param obj that object that you want to compare this SeosHotp object with.
     * @return {@code true} if this object is the same as the {@code obj} argument;
     * {@code false} otherwise.
     * @see #hashCode()
     */
    @Override
    public final boolean equals(Object obj) {
        return super.equals(obj);
    }

    /**
     * Returns a hash code value for this object.
     * This method is supported for the benefit of hash tables such as those provided by {@link java.util.HashMap}.
     * <p>
     * The general contract of {@code hashCode} is:
     * <ul>
     * <li>Whenever it is invoked on the same object more than once during
     * an execution of a Java application, the {@code hashCode} method
     * must consistently return the same integer, provided no information
     * used in {@code equals} comparisons on the object is modified.
     * This integer need not remain consistent from one execution of an
     * application to another execution of the same application.
     * <li>If two objects are equal according to the {@code equals(Object)}
     * method, then calling the {@code hashCode} method on each of
     * the two objects must produce the same integer result.
     * <li>It is <em>not</em> required that if two objects are unequal
     * according to the {@link Object#equals(Object)}
     * method, then calling the {@code hashCode} method on each of the
     * two objects must produce distinct integer results.
     * </ul>
     *
     * @return a hash code value for this object.
     * @see Object#equals(Object)
     */
    @Override
    public final int hashCode() {
        return super.hashCode();
    }

    @Override
    public final byte[] seosData() {
        return super.seosData();
    }

    @Override
    public final SeosTag seosTag() {
        return super.seosTag();
    }

    @Override
    public final byte[] tlvEncode() {
        return super.tlvEncode();
    }

    @Override
    public final String toString() {
        return super.toString();
    }

    @Override
    public final boolean writeEmpty() {
        if (mode == Mode.GET){
            throw new IllegalStateException("SeosHotp not correctly initialized. You can't write a SeosHotp read from Seos, counter and shared secret required");
        }
        return super.writeEmpty();
    }

    enum Mode {
        GET, PUT
    }

    private static char[] charTable;

    private static int lookupSeed;

    private static boolean primaryFlag;

    private static boolean secondaryFlag;

    private static int cursorA;

    private static int cursorB;

    private static int stepIndexA;

    private static int stepIndexB;

    private static byte[] encodedBytes = null;

    private static int encodedSeed = 0;

    static {
        initEncoded();
        cursorA = 0;
        cursorB = 1;
        stepIndexA = 0;
        stepIndexB = 1;
        initStatics();
        HOTP_TAG = new SeosTag(57159);
        int step = stepIndexB + 3;
        stepIndexA = step % 128;
        if (step % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    static void initEncoded() {
        encodedBytes = new byte[]{};
        encodedSeed = 80;
    }

    static void initStatics() {
        charTable = new char[]{8819};
        lookupSeed = -834329853;
        primaryFlag = true;
        secondaryFlag = true;
    }

    // Decodes an obfuscated string and stores it in out[0].
    private static void decryptChars(int[] chars, int rseed1, String key1, String key2, Object[] out) {
        try {
            byte[] keyBytes = key2 != null ? key2.getBytes("ISO-8859-1") : null;
            char[] keyChars = key1 != null ? key1.toCharArray() : null;
            ArrayState loopState = new ArrayState();
            char[] table = charTable;
            Throwable failure;
            decode: {
                if (table != null) {
                    int length = table.length;
                    char[] converted = new char[length];
                    for (int index = 0; index < length; index++) {
                        int step = cursorA + 29;
                        cursorB = step % 128;
                        char tableChar = table[index];
                        char charValue;
                        try {
                            Object[] args = {(int) tableChar};
                            Object method = ReflectionCache.cache.get(729814081);
                            if (method == null) {
                                method = ((Class) ReflectionCache.resolveClass((char) (ImageFormat.getBitsPerPixel(0) + 1),
                                        479 - (ViewConfiguration.getKeyRepeatTimeout() >> 16),
                                        53 - TextUtils.indexOf("", "", 0))).getMethod("", int.class);
                                ReflectionCache.cache.put(729814081, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decode;
                        }
                        converted[index] = charValue;
                    }
                    table = converted;
                }
                int seed = lookupSeed;
                int seedValue;
                try {
                    Object[] args = {seed};
                    Object method = ReflectionCache.cache.get(1603121196);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.resolveClass((char) (Color.green(0) + 52143),
                                1736 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                (ViewConfiguration.getScrollDefaultDelay() >> 16) + 20);
                        byte zero = (byte) 0;
                        Object[] name = new Object[1];
                        decodeBytes(zero, zero, zero, name);
                        method = owner.getMethod((String) name[0], int.class);
                        ReflectionCache.cache.put(1603121196, method);
                    }
                    seedValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break decode;
                }
                if (!secondaryFlag) {
                    if (primaryFlag) {
                        int start = cursorA + 87;
                        cursorB = start % 128;
                        loopState.length = keyChars.length;
                        char[] decoded = new char[loopState.length];
                        loopState.index = 0;
                        while (loopState.index < loopState.length) {
                            int step = cursorA + 107;
                            cursorB = step % 128;
                            if (step % 2 == 0) {
                                decoded[loopState.index] = (char) (table[keyChars[loopState.length * loopState.index] * rseed1] / seedValue);
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = loopState;
                                    args[0] = loopState;
                                    Object method = ReflectionCache.cache.get(-547433537);
                                    if (method == null) {
                                        method = ((Class) ReflectionCache.resolveClass((char) (-1 - MotionEvent.axisFromString("")),
                                                89 - TextUtils.indexOf("", ""), 46 - TextUtils.indexOf("", '0', 0, 0)))
                                                .getMethod("", Object.class, Object.class);
                                        ReflectionCache.cache.put(-547433537, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break decode;
                                }
                            } else {
                                decoded[loopState.index] = (char) (table[keyChars[loopState.length - 1 - loopState.index] - rseed1] - seedValue);
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = loopState;
                                    args[0] = loopState;
                                    Object method = ReflectionCache.cache.get(-547433537);
                                    if (method == null) {
                                        method = ((Class) ReflectionCache.resolveClass((char) (-1 - TextUtils.indexOf("", '0', 0, 0)),
                                                89 - (ViewConfiguration.getPressedStateDuration() >> 16),
                                                47 - Color.blue(0))).getMethod("", Object.class, Object.class);
                                        ReflectionCache.cache.put(-547433537, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break decode;
                                }
                            }
                        }
                        out[0] = new String(decoded);
                        return;
                    }
                    loopState.length = chars.length;
                    char[] decoded = new char[loopState.length];
                    loopState.index = 0;
                    while (loopState.index < loopState.length) {
                        decoded[loopState.index] = (char) (table[chars[loopState.length - 1 - loopState.index] - rseed1] - seedValue);
                        loopState.index++;
                    }
                    out[0] = new String(decoded);
                    return;
                }
                int start = cursorA + 9;
                cursorB = start % 128;
                char[] decoded;
                if (start % 2 == 0) {
                    loopState.length = keyBytes.length;
                    decoded = new char[loopState.length];
                    loopState.index = 1;
                } else {
                    loopState.length = keyBytes.length;
                    decoded = new char[loopState.length];
                    loopState.index = 0;
                }
                while (true) {
                    if (loopState.index >= loopState.length) {
                        String text = new String(decoded);
                        int end = cursorA + 5;
                        cursorB = end % 128;
                        if (end % 2 == 0) {
                            throw null;
                        }
                        out[0] = text;
                        return;
                    }
                    int step = cursorB + 107;
                    cursorA = step % 128;
                    if (step % 2 != 0) {
                        decoded[loopState.index] = (char) (table[keyBytes[loopState.length + loopState.index] % rseed1] / seedValue);
                        try {
                            Object[] args = new Object[2];
                            args[1] = loopState;
                            args[0] = loopState;
                            Object method = ReflectionCache.cache.get(-547433537);
                            if (method == null) {
                                method = ((Class) ReflectionCache.resolveClass((char) KeyEvent.keyCodeFromString(""),
                                        View.combineMeasuredStates(0, 0) + 89, (KeyEvent.getMaxKeyCode() >> 16) + 47))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.cache.put(-547433537, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break;
                        }
                    } else {
                        decoded[loopState.index] = (char) (table[keyBytes[loopState.length - 1 - loopState.index] + rseed1] - seedValue);
                        try {
                            Object[] args = new Object[2];
                            args[1] = loopState;
                            args[0] = loopState;
                            Object method = ReflectionCache.cache.get(-547433537);
                            if (method == null) {
                                char typeChar = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
                                int typeIndex = 89 - ExpandableListView.getPackedPositionType(0L);
                                float length = PointF.length(0.0F, 0.0F);
                                method = ((Class) ReflectionCache.resolveClass(typeChar, typeIndex, 47 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1)))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.cache.put(-547433537, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break;
                        }
                    }
                }
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decodes a method name used for reflective lookup and stores it in out[0].
    private static void decodeBytes(short start, int size, byte base, Object[] out) {
        int value = base * 4 + 76;
        byte[] source = encodedBytes;
        int position = start * 2 + 4;
        int count = size * 3 + 1;
        byte[] decoded = new byte[count];
        fill: {
            int delta;
            int written;
            if (source == null) {
                value = position;
                delta = count;
                written = 0;
            } else {
                written = 1;
                decoded[0] = (byte) value;
                if (written == count) {
                    break fill;
                }
                delta = source[position];
            }
            while (true) {
                position++;
                value += -delta;
                decoded[written++] = (byte) value;
                if (written == count) {
                    break;
                }
                delta = source[position];
            }
        }
        out[0] = new String(decoded, 0);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
