/*
 * Holds an elliptic-curve public key as encoded point bytes in an EcPointBuffer and serves it
 * through the CipherWriter calls. setPublicKey encodes a key's point, writeHeader copies caller
 * bytes in, readResult copies them out, isValid reports readiness, and toPublicKey rebuilds an
 * ECPublicKeyParameters from the bytes plus the domain held by ProtocolBase. Static counters are
 * advanced modulo 128 on each call, and their parity picks between branches, so behaviour depends
 * on the shared call history. The static apdu routine fills a four-slot result from a Context and
 * platform checks. It calls methods found by reflection and cached under fixed keys, with names
 * produced by decodeString, decodeText and decodeByte from tables set up in the static
 * initializer.
 */
package com.a.b.keyexchange;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Set;

import org.bouncycastle.crypto.CipherParameters;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.math.ec.ECCurve;
import org.bouncycastle.math.ec.ECPoint;

import app.cipher.ApduUtil;
import app.codec.CipherWriter;
import app.codec.StatusWordException;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.strings.decoder.DecodeIndex;

/**
 * EC public key kept as an encoded point, exposed as a {@link CipherWriter}.
 */
public class EcKeyAgreement extends ProtocolBase implements CipherWriter {

    /**
     * Byte table that decodeText subtracts from its running value, one entry for each output byte
     * after the first; installed by initKeyBytes.
     */
    private static byte[] keyBytes = null;
    /**
     * Only whether it is null and its length are ever read: decodeByte checks it for null, and
     * apdu passes its length as the offset to decodeByte.
     */
    private static byte[] nameBytes = null;
    /**
     * Seed from which decodeString derives the arguments it hands to decodeText; the static block
     * sets it to 0 and initKeyBytes then raises it to 1, so its final value depends on that order.
     */
    private static int seedOffset;
    /**
     * Step counter for decodeString: each step adds a constant to one cursor, keeps the sum modulo
     * 128 in the other, and lets the sum's parity choose a branch.
     */
    private static int cursorA;
    /**
     * Partner of cursorA; decodeString mostly writes one from the other, so the pair acts as one
     * running state shared by every call.
     */
    private static int cursorB;
    /**
     * Step counter for the instance methods and apdu, kept in 0..127 the same way; being static,
     * it is shared and advanced by every instance and every apdu call.
     */
    private static int slotA;
    /**
     * Partner of slotA; each step reads one slot and writes the other.
     */
    private static int slotB;
    /**
     * Source characters for decodeString; each is first mapped through a reflected one-argument
     * method, then a window of them is decoded.
     */
    private static char[] keyChars;
    /**
     * Encoded EC point for this instance; its initialized flag gates isValid and toPublicKey, and
     * getPoint copies its bytes out.
     */
    private final EcPointBuffer buffer = new EcPointBuffer();

    static {
        // seedOffset is assigned here before initKeyBytes runs, and initKeyBytes overwrites it
        // with 1; moving these lines changes the value decodeString sees.
        seedOffset = 0;
        initKeyBytes();
        cursorA = 0;
        cursorB = 1;
        // Runs before any apdu call can read nameBytes.length.
        initNameBytes();
        // The slots start at 0 and 1; if setPublicKey is the first call, it computes 1 + 113 =
        // 114, which is even, so it stores the uncompressed point.
        slotA = 0;
        slotB = 1;
        keyChars = new char[]{};
    }

    /**
     * Forwards both values unchanged to ProtocolBase; no key is set here.
     */
    public EcKeyAgreement(byte clas, short ins) {
        super(clas, ins);
    }

    /**
     * The key is cast to ECPublicKeyParameters, so any other CipherParameters type fails with
     * ClassCastException. The parity of slotB + 113 picks the encoding. An odd sum takes the
     * compressed point with start 1, and an even sum takes the uncompressed point with start 0.
     * Both pass the full encoded length. The sum modulo 128 goes into slotA, where it steers the
     * next call.
     */
    @Override
    public final void setPublicKey(CipherParameters key) {
        int zero = 2 % 2;
        // Example: with slotB = 14 the sum is 127, slotA becomes 127, and the odd branch stores
        // the compressed encoding.
        int next = slotB + 113;
        slotA = next % 128;
        if (next % 2 != 0) {
            byte[] encoded = ((ECPublicKeyParameters) key).getQ()
                    .getEncoded(true);
            buffer.setPoint(encoded, (short) 1, (short) encoded.length);
            return;
        }
        byte[] encoded = ((ECPublicKeyParameters) key).getQ()
                .getEncoded(false);
        buffer.setPoint(encoded, (short) 0, (short) encoded.length);
    }

    /**
     * Copies caller-supplied point bytes into the buffer through setPoint with the given length.
     * Both branches target the same buffer and differ only in the start argument.
     */
    @Override
    public final void writeHeader(byte[] data, short length) throws StatusWordException {
        int zero = 2 % 2;
        // The parity of slotA + 31 chooses start: even gives 1 and odd gives 0. Example: slotA = 0
        // yields 31, which is odd, so start is 0; slotA = 1 yields 32, so start is 1.
        int next = slotA + 31;
        slotB = next % 128;
        EcPointBuffer target;
        int start;
        if (next % 2 == 0) {
            target = buffer;
            start = 1;
        } else {
            target = buffer;
            start = 0;
        }
        target.setPoint(data, (short) start, length);
    }

    /**
     * Copies the buffered point into data from offset and returns the count that getPoint reports.
     * The counters step twice: slotB + 27 sets slotA before the copy, and slotA + 109 sets slotB
     * after it. When the second sum is even, an ArithmeticException is thrown instead of a count
     * being returned.
     */
    @Override
    public final short readResult(byte[] data, short offset) throws StatusWordException {
        int zero = 2 % 2;
        int next = slotB + 27;
        slotA = next % 128;
        int parity = next % 2;
        short written = buffer.getPoint(data, offset);
        // Example: slotB = 1 gives next = 28, so slotA = 28. Then after = 137, which is odd, so
        // the count is returned and slotB becomes 9.
        int after = slotA + 109;
        slotB = after % 128;
        if (after % 2 == 0) {
            throw new ArithmeticException();
        }
        return written;
    }

    /**
     * Returns true only when ProtocolBase reports the domain initialized and the point buffer is
     * initialized; false if either is missing.
     */
    @Override
    public final boolean isValid() {
        int zero = 2 % 2;
        // The parity of slotA + 69 is checked first. When it is even, isDomainInitialized is still
        // called and then a NullPointerException is thrown, so no boolean comes back. Example:
        // slotA = 0 gives 69, which is odd, and the normal checks run.
        int next = slotA + 69;
        slotB = next % 128;
        if (next % 2 == 0) {
            isDomainInitialized();
            throw new NullPointerException();
        }
        if (isDomainInitialized()) {
            int after = slotA + 99;
            slotB = after % 128;
            int parity = after % 2;
            if (buffer.initialized) {
                return true;
            }
        }
        return false;
    }

    // Decodes an obfuscated string through reflectively resolved helper methods.
    private static void decodeString(String name, int[] bounds, boolean clear, Object[] result) {
        // Every failure inside, including those from reflection, ends in sneakyThrow at the
        // bottom. Callers therefore receive the original throwable even though no throws clause is
        // declared.
        try {
            int zero = 2 % 2;
            // cursorA + 59 is stored in cursorB; an even sum throws NullPointerException before
            // any decoding starts.
            int next = cursorA + 59;
            cursorB = next % 128;
            if (next % 2 == 0) {
                throw new NullPointerException();
            }
            byte[] encodedBytes = name.getBytes("");
            int after = cursorA + 89;
            cursorB = after % 128;
            int parity = after % 2;
            // Shared mutable position: the per-character loops read and reset its index field, and
            // the reflected advance call receives the same object.
            DecodeIndex keyByteIndex = new DecodeIndex();
            // bounds needs at least four entries: a start within the mapped characters, the window
            // length, an amount subtracted from every char, and a left-rotation amount.
            int leftIndex = bounds[0];
            int rightIndex = bounds[1];
            int validAt = bounds[2];
            int decodeSymbolAt = bounds[3];
            char[] chars = keyChars;
            Throwable failure;
            // Any reflective failure breaks out of this block to the unwrapping code below, so no
            // partial string is ever stored in result.
            decoding:
            {
                // First pass: when keyChars is non-null, each character is replaced by the char a
                // reflected static method returns for it. The Method is looked up once and kept in
                // ReflectionCache.methodCache under a fixed key.
                if (chars != null) {
                    int length = chars.length;
                    char[] mapped = new char[length];
                    for (int charKey = 0; charKey < length; charKey++) {
                        char encodedChar = chars[charKey];
                        char mappedChar;
                        try {
                            Object[] args = {(int) encodedChar};
                            Object method = ReflectionCache.methodCache.get(-202039225);
                            // On a cache miss, the helper class comes from
                            // ReflectionCache.loadClass and the method name from decodeText; later
                            // calls reuse the cached Method without repeating either step.
                            if (method == null) {
                                Class helper = (Class) ReflectionCache.loadClass((char) (Color.alpha(0)
                                        + 40677), 1659 - TextUtils.indexOf("", '0'),
                                        17 - TextUtils.lastIndexOf("", '0', 0));
                                // With seedOffset at 1, first is 3 and second is 0, so decodeText
                                // gets x = 0; its loop writes a single byte and never reads
                                // keyBytes.
                                byte first = (byte) (seedOffset + 2);
                                byte second = (byte) (first - 3);
                                Object[] methodName = new Object[1];
                                decodeText(first, second, (byte) second, methodName);
                                method = helper.getMethod((String) methodName[0], int.class);
                                ReflectionCache.methodCache.put(-202039225, method);
                            }
                            mappedChar = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decoding;
                        }
                        mapped[charKey] = mappedChar;
                    }
                    chars = mapped;
                }
                // Copies rightIndex characters starting at leftIndex; leftIndex + rightIndex must
                // fit inside the mapped array, or arraycopy throws IndexOutOfBoundsException.
                char[] segment = new char[rightIndex];
                System.arraycopy(chars, leftIndex, segment, 0, rightIndex);
                // Second pass: decodes the window in order, feeding each output char into the next
                // call as prevChar.
                if (encodedBytes != null) {
                    char[] decodedChars = new char[rightIndex];
                    keyByteIndex.index = 0;
                    char prevChar = '\0';
                    // The loop body never increments index itself; the loop ends only because the
                    // reflected call near the bottom receives keyByteIndex and can change its
                    // index.
                    while (keyByteIndex.index < rightIndex) {
                        // The byte at the same position in encodedBytes picks the two-argument
                        // decoder. Any value other than 1 uses the Method cached under 555335990,
                        // and a value of 1 uses the one cached under -422236074. Both take the
                        // current char first and prevChar second.
                        if (encodedBytes[keyByteIndex.index] != 1) {
                            int pos = keyByteIndex.index;
                            char current = segment[keyByteIndex.index];
                            char decoded;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) prevChar;
                                args[0] = (int) current;
                                Object method = ReflectionCache.methodCache.get(555335990);
                                if (method == null) {
                                    char loaderKey = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
                                    int loaderOffset = 1187 - (ViewConfiguration.getEdgeSlop() >> 16);
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    Class helper = (Class) ReflectionCache.loadClass(loaderKey, loaderOffset,
                                            20 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                                    // seedOffset - 1 is 0 after static init, so decodeText again
                                    // runs with x = 0 and emits one byte.
                                    byte first = (byte) (seedOffset - 1);
                                    Object[] methodName = new Object[1];
                                    decodeText(12, first, (byte) first, methodName);
                                    method = helper.getMethod((String) methodName[0], int.class, int.class);
                                    ReflectionCache.methodCache.put(555335990, method);
                                }
                                decoded = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decoding;
                            }
                            decodedChars[pos] = decoded;
                        } else {
                            // In the value-1 case, cursorA + 57 is stored in cursorB; an even sum
                            // decodes the char, stores it, and then throws NullPointerException.
                            int branch = cursorA + 57;
                            cursorB = branch % 128;
                            if (branch % 2 == 0) {
                                int pos = keyByteIndex.index;
                                char current = segment[keyByteIndex.index];
                                char decoded;
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = (int) prevChar;
                                    args[0] = (int) current;
                                    Object method = ReflectionCache.methodCache.get(-422236074);
                                    if (method == null) {
                                        Class helper = (Class) ReflectionCache.loadClass((char) View.MeasureSpec.getMode(0),
                                                TextUtils.indexOf("", '0', 0) + 1903,
                                                (ViewConfiguration.getDoubleTapTimeout() >> 16) + 20);
                                        byte first = (byte) (seedOffset - 1);
                                        byte second = (byte) first;
                                        Object[] methodName = new Object[1];
                                        decodeText(first, second, (byte) second, methodName);
                                        method = helper.getMethod((String) methodName[0], int.class, int.class);
                                        ReflectionCache.methodCache.put(-422236074, method);
                                    }
                                    decoded = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    failure = e;
                                    break decoding;
                                }
                                decodedChars[pos] = decoded;
                                throw new NullPointerException();
                            }
                            // Normal value-1 path: same cache key and argument order as the branch
                            // above, with no exception afterwards.
                            int pos = keyByteIndex.index;
                            char current = segment[keyByteIndex.index];
                            char decoded;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) prevChar;
                                args[0] = (int) current;
                                Object method = ReflectionCache.methodCache.get(-422236074);
                                if (method == null) {
                                    char loaderKey = (char) (ViewConfiguration.getEdgeSlop() >> 16);
                                    int loaderOffset = TextUtils.indexOf("", "") + 1902;
                                    float pointLength = PointF.length(0.0F, 0.0F);
                                    Class helper = (Class) ReflectionCache.loadClass(loaderKey, loaderOffset,
                                            20 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1));
                                    byte first = (byte) (seedOffset - 1);
                                    byte second = (byte) first;
                                    Object[] methodName = new Object[1];
                                    decodeText(first, second, (byte) second, methodName);
                                    method = helper.getMethod((String) methodName[0], int.class, int.class);
                                    ReflectionCache.methodCache.put(-422236074, method);
                                }
                                decoded = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decoding;
                            }
                            decodedChars[pos] = decoded;
                        }
                        // The char just decoded becomes prevChar for the next position, so a
                        // change at one position alters every later output char.
                        prevChar = decodedChars[keyByteIndex.index];
                        try {
                            // Both arguments are the same DecodeIndex object; the Method is cached
                            // under -699338306 and is looked up with two Object parameters.
                            Object[] args = new Object[2];
                            args[1] = keyByteIndex;
                            args[0] = keyByteIndex;
                            Object method = ReflectionCache.methodCache.get(-699338306);
                            if (method == null) {
                                char loaderKey = (char) KeyEvent.normalizeMetaState(0);
                                long uptimeMillis = SystemClock.uptimeMillis();
                                Class helper = (Class) ReflectionCache.loadClass(loaderKey,
                                        (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 2118,
                                        TextUtils.indexOf("", "") + 19);
                                int seed = seedOffset;
                                byte first = (byte) (seed - 1);
                                Object[] methodName = new Object[1];
                                // seed | 0xc with seed = 1 gives 13 as the base; x and y are seed
                                // - 1 = 0, so only one byte is written.
                                decodeText((byte) (seed | 0xc), first, (byte) first, methodName);
                                method = helper.getMethod((String) methodName[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(-699338306, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decoding;
                        }
                    }
                    // The decoded chars replace the window, so rotation, reversal and shifting
                    // below work on decoded output.
                    segment = decodedChars;
                }
                // Rotates the window left by decodeSymbolAt, moving the first decodeSymbolAt chars
                // to the end. Example: "abcde" with 2 gives split = 3 and the result "cdeab".
                // decodeSymbolAt must not exceed rightIndex, otherwise split is negative and
                // arraycopy throws.
                if (decodeSymbolAt > 0) {
                    int step = cursorB + 5;
                    cursorA = step % 128;
                    int stepParity = step % 2;
                    char[] copy = new char[rightIndex];
                    System.arraycopy(segment, 0, copy, 0, rightIndex);
                    int split = rightIndex - decodeSymbolAt;
                    System.arraycopy(copy, 0, segment, split, decodeSymbolAt);
                    System.arraycopy(copy, decodeSymbolAt, segment, 0, split);
                }
                // When clear is set, the window is reversed, so "cdeab" becomes "baedc". cursorB +
                // 33 is stepped for each character, and an odd sum throws ArithmeticException
                // before the write.
                if (clear) {
                    char[] reversed = new char[rightIndex];
                    keyByteIndex.index = 0;
                    while (keyByteIndex.index < rightIndex) {
                        int step = cursorB + 33;
                        cursorA = step % 128;
                        if (step % 2 != 0) {
                            int pos = keyByteIndex.index;
                            int mirrorPos = keyByteIndex.index;
                            throw new ArithmeticException();
                        }
                        reversed[keyByteIndex.index] = segment[rightIndex - keyByteIndex.index - 1];
                        keyByteIndex.index++;
                    }
                    segment = reversed;
                }
                // Subtracts bounds[2] from every char when validAt is positive. The int result is
                // cast back to char, so 'd' minus 3 gives 'a' and a char smaller than the amount
                // wraps to the top of the 0..65535 range.
                if (validAt > 0) {
                    keyByteIndex.index = 0;
                    while (keyByteIndex.index < rightIndex) {
                        int step = cursorB + 105;
                        cursorA = step % 128;
                        int stepParity = step % 2;
                        segment[keyByteIndex.index] = (char) (segment[keyByteIndex.index] - bounds[2]);
                        keyByteIndex.index++;
                    }
                }
                // The finished window is returned through result[0]; the method itself returns
                // nothing.
                result[0] = new String(segment);
                return;
            }
            // Method.invoke wraps exceptions thrown by the target in InvocationTargetException, so
            // the cause is rethrown when present, and the caught throwable otherwise.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Builds {requested flags, effective flags, null, resolved value} from the context and platform checks.
    public static Object[] apdu(Context context, int defaultFlags, int protocolBufferId) {
        // Index 3 always receives the int returned by a reflected static method that takes three
        // ints and is cached under -92680163. Its arguments are protocolBufferId, a mode of 0 or
        // 16, and a selector mixed only from defaultFlags. Mode 16 is passed exactly where the
        // effective flags end up different from defaultFlags.
        try {
            int zero = 2 % 2;
            int state = slotB;
            // (a & b) + (a | b) equals a + b, so next is slotB + 125. With slotB = 1 it is 126,
            // which is even, and the method continues; an odd sum throws NullPointerException.
            int next = (state & 0x7d) + (state | 0x7d);
            int nextSlot = next % 128;
            slotA = nextSlot;
            if (next % 2 != 0) {
                throw new NullPointerException();
            }
            Throwable failure;
            resolving:
            {
                // Without a Context no platform lookups happen: the effective flags equal
                // defaultFlags, the mode argument is 0, and the array is returned at once.
                if (context == null) {
                    Object[] info = new Object[4];
                    int[] flags = (int[]) (info[0] = new int[1]);
                    int[] effective = (int[]) (info[1] = new int[1]);
                    info[3] = new int[1];
                    flags[0] = defaultFlags;
                    effective[0] = defaultFlags;
                    info[2] = null;
                    int selector = (~(0x12645a2b | defaultFlags) | 0xfa0a8be6) * 262 - 2062839586
                            + (~(~defaultFlags | 0x12645a2b) | 0xfa0a8be6) * 262;
                    int resolved;
                    try {
                        Object[] args = new Object[3];
                        args[2] = selector;
                        args[1] = 0;
                        args[0] = protocolBufferId;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            Class helper = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getScrollDefaultDelay()
                                    >> 16), TextUtils.indexOf("", '0') + 1844, Drawable.resolveOpacity(0, 0) + 20);
                            // The method name comes from decodeByte with nameBytes.length as
                            // offset; every site that fills this cache key uses the same lookup.
                            byte nameIndex = (byte) nameBytes.length;
                            Object[] methodName = new Object[1];
                            decodeByte(nameIndex, methodName);
                            method = helper.getMethod((String) methodName[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        resolved = ((Integer) ((Method) method).invoke(null, args)).intValue();
                    } catch (Throwable e) {
                        failure = e;
                        break resolving;
                    }
                    ((int[]) info[3])[0] = resolved;
                    return info;
                }
                // ((a | b) << 1) - (a ^ b) and (a ^ b) + ((a & b) << 1) both equal a + b, so these
                // steps add 0x4f and then 0x1f modulo 128. Example: nextSlot = 126 gives 205, so
                // slotB = 77; then 77 + 31 = 108 goes to slotA.
                int mixed = ((nextSlot | 0x4f) << 1) - (nextSlot ^ 0x4f);
                int mixedSlot = mixed % 128;
                slotB = mixedSlot;
                int mixedParity = mixed % 2;
                int followUp = (mixedSlot ^ 0x1f) + ((mixedSlot & 0x1f) << 1);
                slotA = followUp % 128;
                int followUpParity = followUp % 2;
                Object contextInfo;
                // Resolves a class and a no-argument method by decoded names and calls the method
                // on context; the returned object supplies the int field tested below. Failures
                // here rethrow their cause, which the outer catch passes to sneakyThrow.
                try {
                    int[] classBounds = {};
                    Object[] className = new Object[1];
                    decodeString("", classBounds,
                            true, className);
                    Class<?> contextClass = Class.forName((String) className[0]);
                    int[] methodBounds = {};
                    Object[] methodName = new Object[1];
                    decodeString("", methodBounds, true,
                            methodName);
                    contextInfo = contextClass.getMethod((String) methodName[0], null).invoke(context, null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                int[] infoClassBounds = {};
                Object[] infoClassName = new Object[1];
                decodeString("",
                        infoClassBounds, true, infoClassName);
                Class<?> infoClass = Class.forName((String) infoClassName[0]);
                int[] fieldBounds = {};
                Object[] fieldName = new Object[1];
                decodeString("", fieldBounds, false, fieldName);
                int flagSet;
                // Only bit 0x2 of that field matters. When the bit is clear, flagSet is 0. When it
                // is set, flagSet is 1 only if slotB + 0x35 is even.
                if ((infoClass.getField((String) fieldName[0]).getInt(contextInfo) & 2) == 0) {
                    flagSet = 0;
                } else {
                    int current = slotB;
                    // Example: slotB = 77 gives step 130, which is even, so flagSet is 1, slotA
                    // becomes 2, and slotB becomes 2 + 117 = 119.
                    int step = ((current | 0x35) << 1) - (current ^ 0x35);
                    int stepSlot = step % 128;
                    slotA = stepSlot;
                    flagSet = step % 2 != 0 ? 0 : 1;
                    stepSlot += 117;
                    slotB = stepSlot % 128;
                    int stepParity = stepSlot % 2;
                }
                Object[] info;
                // flagSet 0: the effective flags stay equal to defaultFlags and mode 0 is used, so
                // the checks after this block still run.
                if (flagSet != 1) {
                    info = new Object[4];
                    int[] flags = (int[]) (info[0] = new int[1]);
                    int[] effective = (int[]) (info[1] = new int[1]);
                    info[3] = new int[1];
                    flags[0] = defaultFlags;
                    effective[0] = defaultFlags;
                    info[2] = null;
                    int selector = ~(~defaultFlags | 0xfd7fee7f) * 433 - 1305123812
                            + (~(0x2889d81 | defaultFlags) | 0xf84a8e77) * -433
                            + (~(0xf84a8e77 | defaultFlags) | 0x88c01) * 433;
                    int resolved;
                    try {
                        Object[] args = new Object[3];
                        args[2] = selector;
                        args[1] = 0;
                        args[0] = protocolBufferId;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            char loaderKey = (char) View.resolveSizeAndState(0, 0, 0);
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            long elapsedCpuTimeAgain = android.os.Process.getElapsedCpuTime();
                            Class helper = (Class) ReflectionCache.loadClass(loaderKey,
                                    (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 1842,
                                    21 - (elapsedCpuTimeAgain < 0L ? -1 : elapsedCpuTimeAgain == 0L ? 0 : 1));
                            byte nameIndex = (byte) nameBytes.length;
                            Object[] methodName = new Object[1];
                            decodeByte(nameIndex, methodName);
                            method = helper.getMethod((String) methodName[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        resolved = ((Integer) ((Method) method).invoke(null, args)).intValue();
                    } catch (Throwable e) {
                        failure = e;
                        break resolving;
                    }
                    ((int[]) info[3])[0] = resolved;
                } else {
                    // flagSet 1: the effective flags flip the lowest bit, so 4 becomes 5, and mode
                    // 16 is passed. Because the effective flags now differ from defaultFlags, the
                    // later checks are skipped and info is returned at the end.
                    int current = slotB;
                    int step = ((current | 0x21) << 1) - (current ^ 0x21);
                    slotA = step % 128;
                    int stepParity = step % 2;
                    info = new Object[4];
                    int[] flags = (int[]) (info[0] = new int[1]);
                    int[] effective = (int[]) (info[1] = new int[1]);
                    info[3] = new int[1];
                    flags[0] = defaultFlags;
                    effective[0] = defaultFlags ^ 1;
                    info[2] = null;
                    int inverted = ~defaultFlags;
                    int selector = (~(0xd46d4fa0 | inverted) | 0x9922007) * -241 + 808554749
                            + (~(inverted | 0xddff6fa7) | 0xd00803a0) * 241;
                    int resolved;
                    try {
                        Object[] args = new Object[3];
                        args[2] = selector;
                        args[1] = 16;
                        args[0] = protocolBufferId;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            char loaderKey = (char) (android.os.Process.myPid() >> 22);
                            int loaderOffset = TextUtils.getTrimmedLength("") + 1843;
                            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Class helper = (Class) ReflectionCache.loadClass(loaderKey, loaderOffset,
                                    20 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1));
                            byte nameIndex = (byte) nameBytes.length;
                            Object[] methodName = new Object[1];
                            decodeByte(nameIndex, methodName);
                            method = helper.getMethod((String) methodName[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        resolved = ((Integer) ((Method) method).invoke(null, args)).intValue();
                    } catch (Throwable e) {
                        failure = e;
                        break resolving;
                    }
                    ((int[]) info[3])[0] = resolved;
                }
                // Further checks run only while the effective flags still equal defaultFlags,
                // which happens only on the flagSet 0 path.
                if (((int[]) info[1])[0] == defaultFlags) {
                    Set registered;
                    try {
                        // A Set is obtained from a static no-argument method cached under
                        // -1309175216; the static field values read below are tested for
                        // membership in it.
                        Object method = ReflectionCache.methodCache.get(-1309175216);
                        if (method == null) {
                            char loaderKey = (char) Color.alpha(0);
                            int loaderOffset = 1530 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            Class helper = (Class) ReflectionCache.loadClass(loaderKey, loaderOffset,
                                    (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 17);
                            byte nameIndex = (byte) nameBytes.length;
                            Object[] methodName = new Object[1];
                            decodeByte(nameIndex, methodName);
                            method = helper.getMethod((String) methodName[0], null);
                            ReflectionCache.methodCache.put(-1309175216, method);
                        }
                        registered = (Set) ((Method) method).invoke(null, null);
                    } catch (Throwable e) {
                        failure = e;
                        break resolving;
                    }
                    // Reads a static field, named by decodeByte(2), from a loaded class. If the
                    // set lacks that value, a second class and field are tried. When neither value
                    // is in the set, the API-level-30 branch is skipped.
                    char holderKey = (char) (android.os.Process.getGidForName("") + 1);
                    int holderOffset = TextUtils.lastIndexOf("", '0') + 1531;
                    long threadTime = SystemClock.currentThreadTimeMillis();
                    Class holder = (Class) ReflectionCache.loadClass(holderKey, holderOffset,
                            19 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1));
                    Object[] holderField = new Object[1];
                    decodeByte(2, holderField);
                    versionCheck:
                    {
                        if (!registered.contains(holder.getField((String) holderField[0]).get(null))) {
                            int current = slotB;
                            int step = (current ^ 0x6f) + ((current & 0x6f) << 1);
                            slotA = step % 128;
                            int stepParity = step % 2;
                            Class otherHolder = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getWindowTouchSlop()
                                    >> 8), (android.os.Process.myTid() >> 22) + 1530,
                                    18 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
                            byte nameIndex = (byte) nameBytes.length;
                            Object[] otherField = new Object[1];
                            decodeByte(nameIndex, otherField);
                            if (!registered.contains(otherHolder.getField((String) otherField[0]).get(null))) {
                                break versionCheck;
                            }
                        }
                        // On API level 30, with either field value found in the set, the result
                        // keeps the effective flags equal to defaultFlags, passes mode 0, and
                        // returns at once.
                        if (Build.VERSION.SDK_INT == 30) {
                            int step = slotA + 121;
                            slotB = step % 128;
                            int stepParity = step % 2;
                            Object[] result = new Object[4];
                            int[] flags = (int[]) (result[0] = new int[1]);
                            int[] effective = (int[]) (result[1] = new int[1]);
                            result[3] = new int[1];
                            flags[0] = defaultFlags;
                            effective[0] = defaultFlags;
                            result[2] = null;
                            int inverted = ~defaultFlags;
                            int selector = (0xdfd5deeb | inverted) * 494 + 645216442
                                    + (~(inverted | 0xdcc19ae9) | 0xb555c0b) * 494;
                            int resolved;
                            try {
                                Object[] args = new Object[3];
                                args[2] = selector;
                                args[1] = 0;
                                args[0] = protocolBufferId;
                                Object method = ReflectionCache.methodCache.get(-92680163);
                                if (method == null) {
                                    Class helper = (Class) ReflectionCache.loadClass((char) (-1
                                            - TextUtils.indexOf("", '0', 0, 0)),
                                            1843 - (ViewConfiguration.getWindowTouchSlop() >> 8),
                                            TextUtils.indexOf("", '0', 0) + 21);
                                    byte nameIndex = (byte) nameBytes.length;
                                    Object[] methodName = new Object[1];
                                    decodeByte(nameIndex, methodName);
                                    method = helper.getMethod((String) methodName[0], int.class, int.class, int.class);
                                    ReflectionCache.methodCache.put(-92680163, method);
                                }
                                resolved = ((Integer) ((Method) method).invoke(null, args)).intValue();
                            } catch (Throwable e) {
                                failure = e;
                                break resolving;
                            }
                            ((int[]) result[3])[0] = resolved;
                            return result;
                        }
                    }
                    // matches ends up true only after a successful property check; any Exception,
                    // or a failed comparison, reaches matches = false through the failed and
                    // mismatch labels.
                    boolean matches;
                    checked:
                    {
                        mismatch:
                        {
                            failed:
                            {
                                Exception error;
                                legacy:
                                {
                                    try {
                                        // Up to API level 33, a static method taking a String,
                                        // cached under 750495215, returns a property value that is
                                        // compared by equals with a decoded expected string.
                                        if ((Build.VERSION.SDK_INT <= 33 ? 1 : 0) != 1) {
                                            break legacy;
                                        }
                                        int[] propertyBounds = {};
                                        Object[] propertyName = new Object[1];
                                        decodeString("", propertyBounds, true, propertyName);
                                        String key = (String) propertyName[0];
                                        Object property;
                                        try {
                                            Object[] args = {key};
                                            Object method = ReflectionCache.methodCache.get(750495215);
                                            if (method == null) {
                                                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                                float complexValue = TypedValue.complexToFloat(0);
                                                Class helper = (Class) ReflectionCache.loadClass((char) ((degrees
                                                        > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 15698),
                                                        1642
                                                        - (complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1),
                                                        (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 18);
                                                Object[] methodName = new Object[1];
                                                decodeByte(3, methodName);
                                                method = helper.getMethod((String) methodName[0], String.class);
                                                ReflectionCache.methodCache.put(750495215, method);
                                            }
                                            property = ((Method) method).invoke(null, args);
                                        } catch (Throwable e) {
                                            Throwable cause = e.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw e;
                                        }
                                        int[] expectedBounds = {};
                                        Object[] expected = new Object[1];
                                        decodeString("", expectedBounds, false, expected);
                                        // If the lookup returned null, equals throws
                                        // NullPointerException; that is an Exception, so the catch
                                        // below routes it to matches = false.
                                        matches = property.equals((String) expected[0]);
                                    } catch (Exception e) {
                                        error = e;
                                        break failed;
                                    }
                                    int step = slotB + 49;
                                    slotA = step % 128;
                                    int stepParity = step % 2;
                                    break checked;
                                }
                                // Above API level 33, a static method taking a String, cached
                                // under 2028288649, returns a long that is mixed with defaultFlags
                                // into a verdict of 45 or 68.
                                int step = slotB + 1;
                                slotA = step % 128;
                                int stepParity = step % 2;
                                try {
                                    int[] propertyBounds = {};
                                    Object[] propertyName = new Object[1];
                                    decodeString("",
                                            propertyBounds, true, propertyName);
                                    String key = (String) propertyName[0];
                                    int verdict;
                                    try {
                                        Object[] args = {key};
                                        Object method = ReflectionCache.methodCache.get(2028288649);
                                        if (method == null) {
                                            float scrollFriction = ViewConfiguration.getScrollFriction();
                                            char loaderKey = (char) ((scrollFriction > 0.0F ? 1
                                                    : scrollFriction == 0.0F ? 0 : -1) + 64510);
                                            int loaderOffset = ExpandableListView.getPackedPositionChild(0L) + 1455;
                                            long uptimeMillis = SystemClock.uptimeMillis();
                                            Class helper = (Class) ReflectionCache.loadClass(loaderKey, loaderOffset,
                                                    20 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                                            Object[] methodName = new Object[1];
                                            decodeByte(0, methodName);
                                            method = helper.getMethod((String) methodName[0], String.class);
                                            ReflectionCache.methodCache.put(2028288649, method);
                                        }
                                        // Both 32-bit halves of mixedValue are masked and ORed
                                        // together; any combined value other than 1 gives verdict
                                        // 45, which breaks to mismatch and leaves matches false.
                                        long value = ((Long) ((Method) method).invoke(null, args)).longValue();
                                        long invertedValue = ~value;
                                        long wideFlags = defaultFlags;
                                        long invertedFlags = ~wideFlags;
                                        long mixedValue = -209L * value + 220829740461L + ~(invertedValue | 0x3efa761cL) * 210L
                                                + (~(invertedValue | invertedFlags) | ~(wideFlags | 0x3efa761cL)) * 210L
                                                + (~(0x3efa761cL | invertedFlags | value)
                                                | ~(invertedValue | 0xffffffffc10589e3L | wideFlags)) * 210L + 1712913034L;
                                        int invertedInt = ~defaultFlags;
                                        verdict = ((int) (mixedValue >> 32) & (~(0x35cc512f | defaultFlags) | 0x1fde047b) * 191 - 1300918091
                                                + (~(0x35cc512f | invertedInt) | 0xa120450) * 191 | (int) mixedValue & (~(0x1b54dd | invertedInt)
                                                | 0x558f00cc) * -933 + 417810528
                                                + (~(invertedInt | 0x558f00cc) | 0x105411) * 933 + 672786300) != 1 ? 45 : 68;
                                    } catch (Throwable e) {
                                        Throwable cause = e.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw e;
                                    }
                                    if (verdict == 45) {
                                        break mismatch;
                                    }
                                } catch (Exception e) {
                                    error = e;
                                    break failed;
                                }
                                // Verdict 68 continues here: the counters step by 23 and then 47,
                                // and matches becomes true.
                                int finalStep = slotB + 23;
                                int finalSlot = slotA = finalStep % 128;
                                int finalParity = finalStep % 2;
                                int closingStep = finalSlot + 47;
                                slotB = closingStep % 128;
                                int closingParity = closingStep % 2;
                                matches = true;
                                break checked;
                            }
                        }
                        matches = false;
                    }
                    // A failed or mismatched check gives a result whose effective flags equal
                    // defaultFlags, with mode 0.
                    if (!matches) {
                        Object[] result = new Object[4];
                        int[] flags = (int[]) (result[0] = new int[1]);
                        int[] effective = (int[]) (result[1] = new int[1]);
                        result[3] = new int[1];
                        flags[0] = defaultFlags;
                        effective[0] = defaultFlags;
                        result[2] = null;
                        int selector = (~(~defaultFlags | 0x2f95b67a) | 0x684001) * 529 - 1227949938
                                + (~(defaultFlags | 0x2f95b67a) | 0x2a68e273) * 529;
                        int resolved;
                        try {
                            Object[] args = new Object[3];
                            args[2] = selector;
                            args[1] = 0;
                            args[0] = protocolBufferId;
                            Object method = ReflectionCache.methodCache.get(-92680163);
                            if (method == null) {
                                char loaderKey = (char) (MotionEvent.axisFromString("") + 1);
                                int loaderOffset = (ViewConfiguration.getFadingEdgeLength() >> 16) + 1843;
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                Class helper = (Class) ReflectionCache.loadClass(loaderKey, loaderOffset,
                                        21 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
                                byte nameIndex = (byte) nameBytes.length;
                                Object[] methodName = new Object[1];
                                decodeByte(nameIndex, methodName);
                                method = helper.getMethod((String) methodName[0], int.class, int.class, int.class);
                                ReflectionCache.methodCache.put(-92680163, method);
                            }
                            resolved = ((Integer) ((Method) method).invoke(null, args)).intValue();
                        } catch (Throwable e) {
                            failure = e;
                            break resolving;
                        }
                        ((int[]) result[3])[0] = resolved;
                        return result;
                    }
                    int current = slotA;
                    int step = ((current | 0x55) << 1) - (current ^ 0x55);
                    slotB = step % 128;
                    int stepParity = step % 2;
                    int inverted = ~defaultFlags;
                    Object[] result = new Object[4];
                    int[] flags = (int[]) (result[0] = new int[1]);
                    int[] effective = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    flags[0] = defaultFlags;
                    // A matching check gives effective flags equal to defaultFlags ^ 0xa, which
                    // flips bits 1 and 3, so 0 becomes 10 and 2 becomes 8; mode 16 is passed.
                    effective[0] = defaultFlags & ~0xa | inverted & 0xa;
                    result[2] = null;
                    int masked = ~(defaultFlags | 0x15bd38c5);
                    int selector = (~(0xfad2e7be | inverted) | ~(0xef6f9b41 | defaultFlags)) * 520 + 931454950
                            + (~(0x109064be | inverted) | masked) * -1040
                            + (masked | (~(inverted | 0xea42c73a) | 0xea428300)) * 520;
                    int resolved;
                    try {
                        Object[] args = new Object[3];
                        args[2] = selector;
                        args[1] = 16;
                        args[0] = protocolBufferId;
                        Object method = ReflectionCache.methodCache.get(-92680163);
                        if (method == null) {
                            Class helper = (Class) ReflectionCache.loadClass((char) (48
                                    - AndroidCharacter.getMirror('0')), TextUtils.lastIndexOf("", '0') + 1844,
                                    20 - (ViewConfiguration.getPressedStateDuration() >> 16));
                            byte nameIndex = (byte) nameBytes.length;
                            Object[] methodName = new Object[1];
                            decodeByte(nameIndex, methodName);
                            method = helper.getMethod((String) methodName[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, method);
                        }
                        resolved = ((Integer) ((Method) method).invoke(null, args)).intValue();
                    } catch (Throwable e) {
                        failure = e;
                        break resolving;
                    }
                    ((int[]) result[3])[0] = resolved;
                    return result;
                }
                // Reached only from the flagSet 1 path, whose info already holds all four slots;
                // every other path has returned above.
                int tail = slotB + 87;
                slotA = tail % 128;
                int tailParity = tail % 2;
                return info;
            }
            // Reflective failures stored in failure arrive here; the cause is rethrown when
            // present, the failure itself otherwise.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Installs the key table and sets seedOffset to 1, the value decodeString builds its
     * decodeText arguments from; the static block calls it after seedOffset = 0.
     */
    static void initKeyBytes() {
        keyBytes = new byte[]{};
        seedOffset = 1;
    }

    /**
     * Installs the name table whose length apdu passes to decodeByte; once it is set, nameBytes is
     * non-null, so decodeByte uses its offset + 97 branch.
     */
    static void initNameBytes() {
        nameBytes = new byte[]{};
    }

    /**
     * Rebuilds a BouncyCastle public key from the buffered point bytes, using the curve and domain
     * parameters from ProtocolBase. throwStatus is called with 2 when either the domain or the
     * point buffer is not initialized.
     */
    @Override
    public final CipherParameters toPublicKey() {
        EcKeyAgreement self = (EcKeyAgreement) (new Object[]{this})[0];
        if (!self.isDomainInitialized() || !self.buffer.initialized) {
            StatusWordException.throwStatus((short) 2);
        }
        ECDomainParameters domainParameters = self.getDomainParameters();
        ECCurve curve = domainParameters.getCurve();
        EcPointBuffer pointBuffer = self.buffer;
        if (!pointBuffer.initialized) {
            StatusWordException.throwStatus((short) 2);
        }
        // Allocates a buffer sized to the stored point and copies the point in from offset 0;
        // curve.decodePoint then parses it, and it accepts both compressed and uncompressed
        // encodings.
        byte[] resultBuffer = ApduUtil.newBuffer((short) pointBuffer.point.length, (byte) 1);
        pointBuffer.getPoint(resultBuffer, (short) 0);
        ECPoint point = curve.decodePoint(resultBuffer);
        return new ECPublicKeyParameters(point, domainParameters);
    }

    /**
     * Produces a one-character string. The byte is 4 when nameBytes is null and offset + 97
     * otherwise, truncated to a byte. String(byte[], int) with high byte 0 turns byte b into char
     * b & 0xff, so offset 2 gives the char with code 99.
     */
    private static void decodeByte(int offset, Object[] list) {
        byte name = (byte) (nameBytes == null ? 4 : offset + 97);
        list[0] = new String(new byte[]{name}, 0);
    }

    private static void decodeText(int base, byte x, byte y, Object[] result) {
        // Builds x * 2 + 1 bytes: the first is base + 97, and each later one is the running value
        // minus the next keyBytes entry, read from index 4 - y * 2 upward. Example: x = 0 writes
        // only base + 97; x = 1 with y = 0 subtracts keyBytes[4] and then keyBytes[5]. The running
        // value stays an int, and only each stored byte is truncated.
        int readIndex = 3 - y * 2;
        byte[] keyStringBytes = keyBytes;
        int keyBytesSum = base + 97;

        final int length = x * 2;
        byte[] encodedBytes = new byte[length + 1];

        int i = 0;
        // When keyBytes is null, the starting value becomes length - (base + 97); the loop indexes
        // keyBytes only when length is above 0.
        if (keyStringBytes == null) {
            keyBytesSum = length - keyBytesSum;
        }

        while (true) {
            encodedBytes[i] = (byte) keyBytesSum;
            if (i == length) {
                break;
            }
            i++;
            readIndex++;
            keyBytesSum -= keyStringBytes[readIndex];
        }

        // Uses the same high-byte-0 String constructor as decodeByte, so each byte becomes one
        // char in 0..255.
        result[0] = new String(encodedBytes, 0);
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged.
        // Callers write throw sneakyThrow(...) so the compiler sees the path end; the method never
        // returns normally.
        throw (T) thrown;
    }
}
