/*
 * Builds framed byte data for a SeosTag and runs a chain of reflective and file checks whose
 * outcome is reported by altering a copy of an integer. The two static factories place a one-byte
 * header and a length before the tag bytes, and the private constructor stores the result, which
 * asBytes and tag later expose. runEnvironmentChecks gets method names and file paths from
 * decodeString, resolves methods by reflection through ReflectionCache and readName, and returns a
 * four-slot array as soon as a check alters its outcome. decodeString, readName and readAltName
 * read the static tables and flags that the static initializer sets, and every reflective failure
 * is rethrown unchecked through sneakyThrow.
 */
package com.assaabloy.seos.access.commands;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.codec.state.ArrayState;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Method;

/**
 * A group of data related to some tag such as the SeosTag object of the tag, its
 * attributes etc.
 */
public final class TagDescriptor {

    /**
     * Header byte that taglistObject writes before the length and the tag's encoded bytes.
     */
    private final static byte TAGLIST_OBJECT = (byte) 0x5c;
    /**
     * Outer header byte used by extendedHeaderList; the block it frames holds the tag bytes, a
     * length and the caller's data.
     */
    private final static byte EXTENDED_HEADER_LIST_OBJECT = 0x4d;

    // Byte tables used to rebuild reflective method names.
    private static byte[] nameTable;
    private static int nameTableSeed;
    /**
     * Read by readAltName, which subtracts one entry per output character after the first,
     * starting at index 4 - offsetSeed * 2.
     */
    private static byte[] altNameTable;
    private static int altNameTableSeed;

    // Counters driving the opaque control-flow branches.
    private static int decodeCounter;
    /**
     * Each update in this class reduces these values modulo 128, so they stay in 0..127 while the
     * source value is non-negative.
     */
    private static int decodeMark;
    private static int sequenceCounter;
    private static int sequenceMark;

    // State of the string decoder.
    private static char[] charTable;
    /**
     * Passed as the only int argument to the cached method in decodeString whose int result
     * becomes delta, the amount subtracted from every decoded character.
     */
    private static int charKey;
    /**
     * No code in this class reassigns these flags after the static block sets both to true, so
     * decodeString takes its byte-input branch.
     */
    private static boolean useCharInput;
    private static boolean useByteInput;

    private final SeosTag tag;
    /**
     * Framed bytes built by one of the factories; the constructor and asBytes both pass the array
     * through ArrayUtils.copy rather than handing the reference on directly.
     */
    private final byte[] getCommandData;

    static {
        initAltNameTable();
        decodeCounter = 0;
        decodeMark = 1;
        initNameTable();
        sequenceCounter = 0;
        sequenceMark = 1;
        charTable = new char[]{};
        charKey = -834329654;
        useCharInput = true;
        useByteInput = true;
    }

    /**
     * Private, so every instance comes from taglistObject or extendedHeaderList, which supply the
     * finished framed bytes.
     */
    private TagDescriptor(SeosTag tag, byte[] getCommandData) {
        this.tag = tag;
        this.getCommandData = ArrayUtils.copy(getCommandData);
    }

    /**
     * Returns the stored bytes through ArrayUtils.copy; sequenceMark is recomputed from
     * sequenceCounter + 13, reduced modulo 128.
     */
    final byte[] asBytes() {
        int remainder = 2 % 2;
        int step = sequenceCounter + 13;
        sequenceMark = step % 128;
        byte[] copy = ArrayUtils.copy(getCommandData);
        if (step % 2 == 0) {
            int trap = 73 / 0;
        }
        return copy;
    }

    /**
     * Returns the tag given to the factory; the counter update follows the pattern in asBytes,
     * with 91 as the constant.
     */
    final SeosTag tag() {
        int remainder = 2 % 2;
        int step = sequenceCounter + 91;
        sequenceMark = step % 128;
        if (step % 2 == 0) {
            int trap = 69 / 0;
        }
        return tag;
    }

    /**
     * Frame layout: header 0x5c, then whatever FluentOutputStream.writeLength writes for the tag's
     * byte count, then the tag bytes. tag.toBytes() is called twice, so the length matches the
     * bytes only if both calls give arrays of the same length.
     */
    static TagDescriptor taglistObject(SeosTag tag) {
        int remainder = 2 % 2;
        final byte[] data = new FluentOutputStream()
                .write(TAGLIST_OBJECT)
                .writeLength(tag.toBytes().length)
                .write(tag.toBytes())
                .toByteArray();

        TagDescriptor descriptor = new TagDescriptor(tag, data);
        int step = sequenceCounter + 1;
        sequenceMark = step % 128;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return descriptor;
    }

    /**
     * Two levels of framing. The inner block is the tag bytes, then the length of data, then data.
     * The outer frame is header 0x4d, then the inner block's length, then the inner block. With 2
     * tag bytes and 5 data bytes, the outer length counts the 2 tag bytes, the length field for 5,
     * and the 5 data bytes. A null data array fails at data.length, so no descriptor is made.
     */
    static TagDescriptor extendedHeaderList(SeosTag tag, byte[] data) {
        int remainder = 2 % 2;
        final byte[] internalData = new FluentOutputStream()
                .write(tag.toBytes())
                .writeLength(data.length)
                .write(data)
                .toByteArray();

        final byte[] toSend = new FluentOutputStream()
                .write(EXTENDED_HEADER_LIST_OBJECT)
                .writeLength(internalData.length)
                .write(internalData)
                .toByteArray();

        TagDescriptor descriptor = new TagDescriptor(tag, toSend);
        int step = sequenceCounter + 31;
        sequenceMark = step % 128;
        int parity = step % 2;
        return descriptor;
    }

    /**
     * Decodes a string from either the given bytes, chars or codes and stores it in result[0].
     */
    private static void decodeString(int offset, int[] codes, String chars, String encoded, Object[] result) {
        // A failure inside the decode block is saved in failure and rethrown after the block,
        // unwrapped one level, so an exception wrapped by Method.invoke surfaces as its own cause.
        try {
            Object raw = encoded;
            int remainder = 2 % 2;
            int step = decodeMark + 105;
            decodeCounter = step % 128;
            int parity = step % 2;
            // When an encoded string is given, its bytes feed the byte branch; when it is null,
            // raw stays null and so does bytes.
            if (encoded != null) {
                raw = encoded.getBytes("");
                int next = decodeMark + 79;
                decodeCounter = next % 128;
                int nextParity = next % 2;
            }
            byte[] bytes = (byte[]) raw;
            // chars is optional; charCodes stays null without it, which matters only on the
            // char-input branch.
            char[] charCodes = chars != null ? chars.toCharArray() : null;
            // ArrayState carries length and index through the loops, so the reflective step method
            // can receive and change the same object the loop tests.
            ArrayState state = new ArrayState();
            char[] table = charTable;
            Throwable failure;
            decode: {
                // Each charTable entry is passed through a cached static method that takes an int
                // and returns a Character, which builds a new mapped table; charTable itself is
                // left unchanged.
                if (table != null) {
                    int length = table.length;
                    char[] mapped = new char[length];
                    for (int index = 0; index < length; index++) {
                        char ch = table[index];
                        char mappedChar;
                        try {
                            Object[] args = {(int) ch};
                            // A method is looked up once per fixed cache key and kept in
                            // ReflectionCache.cache, so later calls skip loadClass and getMethod;
                            // sites that share a key reuse whatever the first site stored.
                            Object method = ReflectionCache.cache.get(729814081);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass((char) (ImageFormat.getBitsPerPixel(0) + 1),
                                        (android.os.Process.getThreadPriority(0) + 20 >> 6) + 479,
                                        53 - (ViewConfiguration.getPressedStateDuration() >> 16)))
                                        .getMethod("", int.class);
                                ReflectionCache.cache.put(729814081, method);
                            }
                            mappedChar = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break decode;
                        }
                        mapped[index] = mappedChar;
                    }
                    table = mapped;
                }
                // delta comes from a second cached method applied to charKey; that method's name
                // is rebuilt by readAltName from altNameTable.
                int key = charKey;
                int delta;
                try {
                    Object[] args = {key};
                    Object method = ReflectionCache.cache.get(1603121196);
                    if (method == null) {
                        Class loaded = (Class) ReflectionCache.loadClass((char) (52143 - Color.red(0)),
                                1736 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                (ViewConfiguration.getDoubleTapTimeout() >> 16) + 20);
                        byte first = (byte) (altNameTable[0] - 1);
                        byte second = first;
                        Object[] name = new Object[1];
                        readAltName(first, second, second, name);
                        method = loaded.getMethod((String) name[0], int.class);
                        ReflectionCache.cache.put(1603121196, method);
                    }
                    delta = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break decode;
                }
                // Branch choice: with useByteInput false, char input is used if useCharInput is
                // set and the int codes array otherwise; with useByteInput true, the encoded bytes
                // are used.
                if (!useByteInput) {
                    if (useCharInput) {
                        state.length = charCodes.length;
                        char[] out = new char[state.length];
                        state.index = 0;
                        while (state.index < state.length) {
                            // Input is read from the end: output position i takes input index
                            // length - 1 - i, subtracts offset, looks the result up in the mapped
                            // table and subtracts delta. For length 3, out[0] comes from the last
                            // input char.
                            out[state.index] = (char) (table[charCodes[state.length - 1 - state.index] - offset] - delta);
                            // state.index is never incremented in this loop, so the loop moves
                            // forward only through the reflective call that receives state in both
                            // argument slots.
                            try {
                                Object[] args = new Object[2];
                                args[1] = state;
                                args[0] = state;
                                Object method = ReflectionCache.cache.get(-547433537);
                                if (method == null) {
                                    char selector = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                    method = ((Class) ReflectionCache.loadClass(selector,
                                            (degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1) + 89,
                                            46 - ImageFormat.getBitsPerPixel(0)))
                                            .getMethod("", Object.class, Object.class);
                                    ReflectionCache.cache.put(-547433537, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break decode;
                            }
                        }
                        result[0] = new String(out);
                        return;
                    }
                    state.length = codes.length;
                    char[] out = new char[state.length];
                    state.index = 0;
                    while (state.index < state.length) {
                        // Same reversed lookup as the char branch, but the index advances
                        // directly. With offset 10 and a last code of 15, out[0] is table[5] -
                        // delta.
                        out[state.index] = (char) (table[codes[state.length - 1 - state.index] - offset] - delta);
                        state.index++;
                    }
                    String decoded = new String(out);
                    int next = decodeMark + 13;
                    decodeCounter = next % 128;
                    int nextParity = next % 2;
                    result[0] = decoded;
                    return;
                }
                int next = decodeCounter + 81;
                decodeMark = next % 128;
                int nextParity = next % 2;
                // bytes is dereferenced here, so this branch needs a non-null encoded string.
                state.length = bytes.length;
                char[] out = new char[state.length];
                state.index = 0;
                while (true) {
                    if (state.index >= state.length) {
                        result[0] = new String(out);
                        return;
                    }
                    int turn = decodeMark + 35;
                    decodeCounter = turn % 128;
                    if (turn % 2 != 0) {
                        out[state.index] = (char) (table[bytes[state.length / state.index] + offset] << delta);
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object method = ReflectionCache.cache.get(-547433537);
                            if (method == null) {
                                char selector = (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
                                long packed = ExpandableListView.getPackedPositionForGroup(0);
                                method = ((Class) ReflectionCache.loadClass(selector,
                                        89 - (packed < 0L ? -1 : packed == 0L ? 0 : 1),
                                        TextUtils.indexOf("", "", 0, 0) + 47))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.cache.put(-547433537, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break;
                        }
                    } else {
                        // Here offset is added to the signed byte value before the table lookup,
                        // while the other branches subtract it.
                        out[state.index] = (char) (table[bytes[state.length - 1 - state.index] + offset] - delta);
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Object method = ReflectionCache.cache.get(-547433537);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass((char) (ViewConfiguration.getTapTimeout() >> 16),
                                        Color.green(0) + 89, (ViewConfiguration.getJumpTapTimeout() >> 16) + 47))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.cache.put(-547433537, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break;
                        }
                    }
                }
            }
            // Reached only through a break after a caught failure, because every successful branch
            // returns from inside the block.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // sneakyThrow lets checked exceptions leave this method without a throws clause.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Runs the environment probes and returns a four-slot result: the given value, a possibly
     * altered copy of it, an optional detail string and a computed code.
     */
    public static Object[] runEnvironmentChecks(int keyBytes, int counter) {
        // Every return has the same layout. Slot 0 holds keyBytes. Slot 1 holds keyBytes XOR 0, 1,
        // 2, 0xa or 0x14, depending on the outcome reached. Slot 2 holds a line read from a file,
        // or null. Slot 3 holds the int returned by the cached three-int method, called with
        // counter, 0 or 16, and a seed. The middle argument is 16 exactly when slot 1 differs from
        // keyBytes.
        try {
            int remainder = 2 % 2;
            Throwable failure;
            fail: {
                Object[] result;
                checked: {
                    fallback: {
                        int inverted;
                        int invertedCopy;
                        String[] probes;
                        int probeIndex;
                        Exception error;
                        try {
                            // Both method names are decoded first; if either decode throws an
                            // Exception, control skips the probe loop and ends in the fallback
                            // outcome with keyBytes ^ 2.
                            probes = new String[2];
                            int mode = -(-View.MeasureSpec.getMode(0));
                            Object[] decoded = new Object[1];
                            // The offset is mode + 0x7f by the identity (a | b) * 2 - (a ^ b) = a
                            // + b, which recurs throughout this method, as do (a ^ b) + ((a & b)
                            // << 1) = a + b and (a & b) + (a | b) = a + b.
                            decodeString(((mode | 0x7f) << 1) - (mode ^ 0x7f), null, null,
                                    "",
                                    decoded);
                            probes[0] = (String) decoded[0];
                            long packed = ExpandableListView.getPackedPositionForGroup(0);
                            int sign = packed < 0L ? -1 : packed == 0L ? 0 : 1;
                            int scaled = sign * 55;
                            // The second offset is assembled from sign and keyBytes, using masks
                            // against 0x7f and 0xffffff80, and the partial sums are joined with
                            // the same a + b identities.
                            int base = (scaled & ~0x3514) + (scaled | 0xffffcaeb);
                            int notSign = ~sign;
                            int lowMask = ~(notSign ^ 0x7f | notSign & 0x7f);
                            inverted = ~keyBytes;
                            int keyMask = ~(inverted ^ 0x7f | inverted & 0x7f);
                            int term = (lowMask ^ keyMask | lowMask & keyMask) * -108;
                            int partial = (base ^ term) + ((term & base) << 1);
                            int signKeyMask = ~(notSign & keyBytes | notSign ^ keyBytes);
                            int highMask = ~(0xffffff80 | sign);
                            invertedCopy = ~keyBytes;
                            int combined = (signKeyMask & highMask | signKeyMask ^ highMask
                                    | ~(invertedCopy ^ sign | invertedCopy & sign)) * 54;
                            int sum = ((partial | combined) << 1) - (combined ^ partial);
                            int edgeMask = ~(sign & ~0x7f | 0xffffff80 ^ sign);
                            int extra = -(-((edgeMask & keyBytes | keyBytes ^ edgeMask) * 54));
                            Object[] decodedSecond = new Object[1];
                            decodeString((sum ^ extra) + ((extra & sum) << 1), null, null,
                                    "",
                                    decodedSecond);
                            probes[1] = (String) decodedSecond[0];
                            probeIndex = 0;
                        } catch (Exception e) {
                            error = e;
                            break fallback;
                        }
                        // Walks probeIndex from 0 to 2; a probe that returns true ends the loop
                        // with the keyBytes ^ 1 outcome, and any Exception leaves through break to
                        // the fallback outcome.
                        while (true) {
                            try {
                                // Both probes returned false: slot 1 keeps keyBytes and the middle
                                // argument is 0.
                                if (probeIndex >= 2) {
                                    result = new Object[4];
                                    int[] first = (int[]) (result[0] = new int[1]);
                                    int[] second = (int[]) (result[1] = new int[1]);
                                    result[3] = new int[1];
                                    first[0] = keyBytes;
                                    second[0] = keyBytes;
                                    result[2] = null;
                                    // Each outcome's seed is a fixed expression of keyBytes and
                                    // its complement with constants of its own, so the cached
                                    // method gets a different seed on each path.
                                    int seed = 683385314 + (0xfad32be6 | keyBytes) * 614
                                            + (~(0xd090094f | inverted) | 0x2a4322a0 | ~(0xd5bcdd56 | inverted)) * -1228
                                            + (~(0xfad32bef | inverted) | ~(inverted | 0xfffffff6)) * 614;
                                    int value;
                                    try {
                                        Object[] args = new Object[3];
                                        args[2] = seed;
                                        args[1] = 0;
                                        args[0] = counter;
                                        // -92680163 is the cache key of the three-int method.
                                        // Every lookup site in this method computes its own
                                        // loadClass arguments, and the first site to run fills the
                                        // cache for all the others.
                                        Object method = ReflectionCache.cache.get(-92680163);
                                        if (method == null) {
                                            Class loaded = (Class) ReflectionCache.loadClass((char) TextUtils.getOffsetAfter("", 0),
                                                    1843 - Color.blue(0),
                                                    (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 20);
                                            byte lowByte = (byte) 0;
                                            byte highByte = (byte) (lowByte + 1);
                                            Object[] name = new Object[1];
                                            // Every call passes count 0, which gives a
                                            // one-character method name.
                                            readName(lowByte, highByte, (byte) (highByte - 1), name);
                                            method = loaded.getMethod((String) name[0], int.class, int.class, int.class);
                                            ReflectionCache.cache.put(-92680163, method);
                                        }
                                        value = (Integer) ((Method) method).invoke(null, args);
                                    } catch (Throwable t) {
                                        // An Exception rethrown here is caught by the loop's
                                        // catch, which sends control to the fallback outcome; that
                                        // outcome calls the same method again.
                                        Throwable cause = t.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw t;
                                    }
                                    ((int[]) result[3])[0] = value;
                                    break checked;
                                }
                            } catch (Exception e) {
                                error = e;
                                break;
                            }
                            // (c ^ 0x7d) + ((c & 0x7d) << 1) is c + 0x7d, so each pass sets
                            // sequenceMark to sequenceCounter + 125, reduced modulo 128.
                            int current = sequenceCounter;
                            int advanced = (current ^ 0x7d) + ((current & 0x7d) << 1);
                            sequenceMark = advanced % 128;
                            int advancedParity = advanced % 2;
                            try {
                                String probe = probes[probeIndex];
                                int meta = -KeyEvent.normalizeMetaState(0);
                                int metaScaled = meta * -1529;
                                int notMeta = ~meta;
                                int metaHigh = notMeta ^ 0xffffff80 | notMeta & ~0x7f;
                                int maskOne = ~(metaHigh ^ invertedCopy | metaHigh & invertedCopy);
                                int metaLow = notMeta ^ 0x7f | notMeta & 0x7f;
                                int maskTwo = ~(metaLow ^ keyBytes | metaLow & keyBytes);
                                int maskUnion = maskOne ^ maskTwo | maskTwo & maskOne;
                                int metaEdge = 0xffffff80 ^ meta | ~0x7f & meta;
                                int maskThree = ~(metaEdge ^ keyBytes | metaEdge & keyBytes);
                                int total = ((metaScaled | 0xfffe84fc) << 1) - (metaScaled ^ 0xfffe84fc)
                                        + (maskUnion ^ maskThree | maskUnion & maskThree) * 765;
                                int notMetaAgain = ~meta;
                                int maskFour = ~(notMetaAgain & ~0x7f | notMetaAgain ^ 0xffffff80);
                                int maskFive = ~(notMeta ^ invertedCopy | notMeta & invertedCopy);
                                int addend = -(-((maskFour ^ maskFive | maskFour & maskFive) * 1530));
                                int running = ((total | addend) << 1) - (total ^ addend);
                                int maskSix = ~(notMeta ^ keyBytes | notMeta & keyBytes);
                                int invertedEdge = 0xffffff80 ^ inverted | ~0x7f & inverted;
                                int maskSeven = ~(invertedEdge ^ meta | meta & invertedEdge);
                                int tail = (maskSeven & maskSix | maskSix ^ maskSeven) * 765;
                                Object[] decodedName = new Object[1];
                                // The class name is decoded again on each pass, with an offset
                                // built from the normalized meta state and keyBytes.
                                decodeString((running & tail) + (tail | running), null, null,
                                        "",
                                        decodedName);
                                Class probeClass = Class.forName((String) decodedName[0]);
                                // The probe is a public no-argument method of the decoded class,
                                // and its result is unboxed as Boolean. The receiver passed in is
                                // the Class object, which only works for a static method. A null
                                // or non-Boolean result throws and leads to the fallback outcome.
                                if (!(Boolean) probeClass.getMethod(probe).invoke(probeClass, (Object[]) null)) {
                                    // probeIndex advances by one. bumped is probeIndex + 0x20, and
                                    // ~0x1e equals 0xffffffe1, so the next line gives bumped - 31.
                                    // So 0 becomes 32 and then 1.
                                    int bumped = ((probeIndex | 0x20) << 1) - (probeIndex ^ 0x20);
                                    probeIndex = (bumped ^ 0xffffffe1) + ((bumped & ~0x1e) << 1);
                                    continue;
                                }
                            } catch (Exception e) {
                                error = e;
                                break;
                            }
                            // Reached when a probe returned true: slot 1 becomes keyBytes ^ 1, the
                            // middle argument is 16, and the method returns at the check after the
                            // checked block.
                            int mark = sequenceMark;
                            int stepped = (mark ^ 0x4f) + ((mark & 0x4f) << 1);
                            sequenceCounter = stepped % 128;
                            int steppedParity = stepped % 2;
                            try {
                                result = new Object[4];
                                int[] first = (int[]) (result[0] = new int[1]);
                                int[] second = (int[]) (result[1] = new int[1]);
                                result[3] = new int[1];
                                first[0] = keyBytes;
                                second[0] = keyBytes ^ 1;
                                result[2] = null;
                                int seed = 2146911410 + (~(0x24f7f14 | inverted) | ~(0xf883ace4 | keyBytes)) * -370
                                        + (~(0x24f7f14 | keyBytes) | ~(0xf883ace4 | inverted) | 0x32c04) * -370 + 76914120;
                                int value;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = seed;
                                    args[1] = 16;
                                    args[0] = counter;
                                    Object method = ReflectionCache.cache.get(-92680163);
                                    if (method == null) {
                                        char selector = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
                                        int classIndex = (ViewConfiguration.getScrollBarSize() >> 8) + 1843;
                                        long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                                        Class loaded = (Class) ReflectionCache.loadClass(selector, classIndex,
                                                19 - (childPosition < 0L ? -1
                                                : childPosition == 0L ? 0 : 1));
                                        byte lowByte = (byte) 0;
                                        byte highByte = (byte) (lowByte + 1);
                                        Object[] name = new Object[1];
                                        readName(lowByte, highByte, (byte) (highByte - 1), name);
                                        method = loaded.getMethod((String) name[0], int.class, int.class, int.class);
                                        ReflectionCache.cache.put(-92680163, method);
                                    }
                                    value = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable t) {
                                    Throwable cause = t.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw t;
                                }
                                ((int[]) result[3])[0] = value;
                                break checked;
                            } catch (Exception e) {
                                error = e;
                                break;
                            }
                        }
                    }
                    // Fallback outcome, reached when decoding the names or any probe step threw an
                    // Exception: slot 1 is keyBytes ^ 2.
                    result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = keyBytes;
                    second[0] = keyBytes ^ 2;
                    result[2] = null;
                    int inverted = ~keyBytes;
                    int seed = -2025128996 + (~(0xd57154c6 | inverted) | 0xda9e28cd) * 519
                            + (~(inverted | 0xdfff7ccf) | ~(0xfa9eabfd | keyBytes)) * -519
                            + (~(keyBytes | 0xda9e28cd) | 0x2a8eab39) * 519;
                    int value;
                    try {
                        Object[] args = new Object[3];
                        args[2] = seed;
                        args[1] = 16;
                        args[0] = counter;
                        Object method = ReflectionCache.cache.get(-92680163);
                        if (method == null) {
                            char selector = (char) (-1 - ImageFormat.getBitsPerPixel(0));
                            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Class loaded = (Class) ReflectionCache.loadClass(selector,
                                    1843 - (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                                    20 - TextUtils.getOffsetAfter("", 0));
                            byte lowByte = (byte) 0;
                            byte highByte = (byte) (lowByte + 1);
                            Object[] name = new Object[1];
                            readName(lowByte, highByte, (byte) (highByte - 1), name);
                            method = loaded.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(-92680163, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        // Unlike in the probe loop, a failure here is not handled locally; it
                        // leaves through the fail label and is rethrown.
                        failure = t;
                        break fail;
                    }
                    ((int[]) result[3])[0] = value;
                }
                // Every outcome that altered slot 1 returns here, and only the outcome where both
                // probes were false goes on to the clock and file checks. For example, keyBytes 5
                // with a true probe gives slot 1 = 4 and returns.
                if (keyBytes != ((int[]) result[1])[0]) {
                    int current = sequenceCounter;
                    int step = current + 49;
                    sequenceMark = step % 128;
                    int parity = step % 2;
                    int next = (current ^ 0x2d) + ((current & 0x2d) << 1);
                    sequenceMark = next % 128;
                    int nextParity = next % 2;
                    return result;
                }
                long clock;
                try {
                    // clock is the long returned by a cached static method with no arguments,
                    // whose one-character name readName builds with seed 0.
                    Object method = ReflectionCache.cache.get(1080681465);
                    if (method == null) {
                        Class loaded = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getTapTimeout() >> 16),
                                2001 - Color.blue(0),
                                20 - (android.os.Process.myPid() >> 22));
                        byte lowByte = (byte) 0;
                        byte highByte = lowByte;
                        Object[] name = new Object[1];
                        readName(lowByte, highByte, highByte, name);
                        method = loaded.getMethod((String) name[0], (Class<?>[]) null);
                        ReflectionCache.cache.put(1080681465, method);
                    }
                    clock = (Long) ((Method) method).invoke(null, (Object[]) null);
                } catch (Throwable t) {
                    failure = t;
                    break fail;
                }
                long salt = -2021745589;
                long allBits = -1;
                long saltInverted = salt ^ allBits;
                long clockInverted = clock ^ allBits;
                long key = keyBytes;
                // mixed combines the constant salt, clock and keyBytes in long arithmetic, because
                // clock is a long and salt and key are widened before any product is formed.
                long mixed = 592 * salt + -590 * clock + -1182 * ((saltInverted | clock) ^ allBits)
                        + -591 * ((saltInverted | clockInverted | key ^ allBits) ^ allBits | (salt | clock) ^ allBits)
                        + 591 * (key | saltInverted | clockInverted) + 2049461122;
                int inverted = ~keyBytes;
                int keyMask = ~(0x80705bc6 | inverted);
                // Because + binds tighter than &, high is the upper 32 bits of mixed ANDed with
                // the whole sum that follows; low, below, is the lower 32 bits ANDed with its own
                // sum.
                int high = (int) (mixed >> 32) & 644487450 + (0x5509a020 | keyMask) * -712
                        + (~(0xaaf65fdf | inverted) | ~(0xd579fbe6 | keyBytes)) * -712 + (keyMask | 0x2ac6061b) * 712;
                int low = (int) mixed
                        & 669125141 + (~(inverted | 0x22b4a8cc) | 0x584a5632) * -160
                        + (0x22b4a8cc | ~(0x785efe76 | inverted)) * 160;
                Object[] outcome;
                // (high & low) | (high ^ low) equals high | low, so this branch needs the OR of
                // the two masked halves to be exactly 1.
                if ((high & low | high ^ low) == 1) {
                    outcome = new Object[4];
                    int[] first = (int[]) (outcome[0] = new int[1]);
                    int[] second = (int[]) (outcome[1] = new int[1]);
                    outcome[3] = new int[1];
                    first[0] = keyBytes;
                    // keyBytes & ~0xa | ~keyBytes & 0xa flips bits 1 and 3, which is keyBytes ^
                    // 0xa; keyBytes 0 gives 10.
                    second[0] = keyBytes & ~0xa | inverted & 0xa;
                    outcome[2] = null;
                    int seed = -659249170 + (0xefaf5e07 | keyBytes) * -381
                            + (~(0xebaf1e07 | inverted) | 0xd2d5407) * 381 + 1208028696;
                    int value;
                    try {
                        Object[] args = new Object[3];
                        args[2] = seed;
                        args[1] = 16;
                        args[0] = counter;
                        Object method = ReflectionCache.cache.get(-92680163);
                        if (method == null) {
                            char selector = (char) (-1 - ExpandableListView.getPackedPositionChild(0L));
                            long cpuTime = android.os.Process.getElapsedCpuTime();
                            Class loaded = (Class) ReflectionCache.loadClass(selector,
                                    1844 - (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1),
                                    View.getDefaultSize(0, 0) + 20);
                            byte lowByte = (byte) 0;
                            byte highByte = (byte) (lowByte + 1);
                            Object[] name = new Object[1];
                            readName(lowByte, highByte, (byte) (highByte - 1), name);
                            method = loaded.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(-92680163, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break fail;
                    }
                    ((int[]) outcome[3])[0] = value;
                } else {
                    outcome = new Object[4];
                    int[] first = (int[]) (outcome[0] = new int[1]);
                    int[] second = (int[]) (outcome[1] = new int[1]);
                    outcome[3] = new int[1];
                    first[0] = keyBytes;
                    second[0] = keyBytes;
                    outcome[2] = null;
                    int seed = -791542334 + (~(0xfca60dc | inverted) | ~(0xeb08cb1c | keyBytes)) * 1900
                            + (~(inverted | 0x14f734e3) | ~(keyBytes | 0xf0359f23)) * -950
                            + (~(0x14f734e3 | keyBytes) | ~(inverted | 0xf0359f23)) * 950;
                    int value;
                    try {
                        Object[] args = new Object[3];
                        args[2] = seed;
                        args[1] = 0;
                        args[0] = counter;
                        Object method = ReflectionCache.cache.get(-92680163);
                        if (method == null) {
                            Class loaded = (Class) ReflectionCache.loadClass((char) (Color.rgb(0, 0, 0) + 16777216),
                                    MotionEvent.axisFromString("") + 1844, 19 - TextUtils.indexOf("", '0', 0));
                            byte lowByte = (byte) 0;
                            byte highByte = (byte) (lowByte + 1);
                            Object[] name = new Object[1];
                            readName(lowByte, highByte, (byte) (highByte - 1), name);
                            method = loaded.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(-92680163, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable t) {
                        failure = t;
                        break fail;
                    }
                    ((int[]) outcome[3])[0] = value;
                }
                // A clock-branch hit returns here; otherwise the three file checks decide between
                // the flagged outcome and the clean one.
                if (keyBytes != ((int[]) outcome[1])[0]) {
                    int current = sequenceCounter;
                    int step = (current ^ 0xb) + ((current & 0xb) << 1);
                    sequenceMark = step % 128;
                    if (step % 2 == 0) {
                        int trap = 91 / 0;
                    }
                    return outcome;
                }
                // First line of the first probed file, kept only when it differs from the expected value.
                String firstLine;
                // The labelled blocks route the first file check. firstLine is kept only when the
                // file is readable and its first line differs from the decoded text; that case
                // leaves readFirst directly. Every other case, such as an unreadable file, a
                // matching line, any Exception or a failed close, falls through to firstLine =
                // null.
                readFirst: {
                    noMatch: {
                        unreadable: {
                            readFailed: {
                                Reader reader;
                                BufferedReader bufferedReader;
                                Exception error;
                                mismatch: {
                                    try {
                                        int trimmed = TextUtils.getTrimmedLength("");
                                        int scaled = trimmed * 477 - 60325;
                                        int highMask = 0xffffff80 | trimmed;
                                        int term = -(-((~(~trimmed | 0x7f) | ~(highMask ^ keyBytes | highMask & keyBytes)) * -476));
                                        int sum = ((scaled | term) << 1) - (scaled ^ term);
                                        int edge = 0xffffff80 ^ trimmed | ~0x7f & trimmed;
                                        int extra = -(-(~(edge & keyBytes | edge ^ keyBytes) * 952));
                                        int invertedHigh = 0xffffff80 | inverted;
                                        Object[] decodedPath = new Object[1];
                                        // The path offset ends with - ~(x) - 1, which equals + x.
                                        decodeString((sum & extra) + (extra | sum)
                                                - ~(~(trimmed & invertedHigh | invertedHigh ^ trimmed) * 476) - 1, null, null,
                                                "",
                                                decodedPath);
                                        String path = (String) decodedPath[0];
                                        File file = new File(path);
                                        // An unreadable file is never opened and yields no kept
                                        // line.
                                        if (!file.canRead()) {
                                            break unreadable;
                                        }
                                        reader = new FileReader(file);
                                        bufferedReader = new BufferedReader(reader);
                                        boolean matches;
                                        try {
                                            // An empty file gives a null line, so equals throws.
                                            // The inner catch closes both readers and rethrows,
                                            // and the outer catch treats this as a read failure.
                                            firstLine = bufferedReader.readLine();
                                            int index = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 127;
                                            Object[] expected = new Object[1];
                                            decodeString(index, null, null, "", expected);
                                            matches = firstLine.equals((String) expected[0]);
                                        } catch (Throwable t) {
                                            reader.close();
                                            bufferedReader.close();
                                            throw t;
                                        }
                                        // A differing line is the case that keeps firstLine; the
                                        // readers are then closed in the code after the mismatch
                                        // block, not on the matching path below.
                                        if (!matches) {
                                            break mismatch;
                                        }
                                        reader.close();
                                        bufferedReader.close();
                                    } catch (Exception e) {
                                        error = e;
                                        break readFailed;
                                    }
                                    int step = sequenceMark + 93;
                                    sequenceCounter = step % 128;
                                    int parity = step % 2;
                                    break noMatch;
                                }
                                int mark = sequenceMark;
                                int step = (mark ^ 0x5f) + ((mark & 0x5f) << 1);
                                sequenceCounter = step % 128;
                                int parity = step % 2;
                                try {
                                    reader.close();
                                    bufferedReader.close();
                                    break readFirst;
                                } catch (Exception e) {
                                    error = e;
                                }
                            }
                            break noMatch;
                        }
                        int mark = sequenceMark;
                        int step = mark + 105;
                        sequenceCounter = step % 128;
                        int parity = step % 2;
                        int next = ((mark | 0x63) << 1) - (mark ^ 0x63);
                        sequenceCounter = next % 128;
                        int nextParity = next % 2;
                    }
                    firstLine = null;
                }
                boolean isMatch;
                // A readable second file sets isMatch from whether its first line equals the
                // decoded text; any Exception, including one from a null line, sets it false.
                secondCheck: {
                    secondFailed: {
                        secondUnreadable: {
                            try {
                                int defaultSize = -(-View.getDefaultSize(0, 0));
                                Object[] decodedPath = new Object[1];
                                decodeString(((defaultSize | 0x7f) << 1) - (defaultSize ^ 0x7f), null, null,
                                        "",
                                        decodedPath);
                                String path = (String) decodedPath[0];
                                File file = new File(path);
                                if (!file.canRead()) {
                                    break secondUnreadable;
                                }
                                Reader reader = new FileReader(file);
                                BufferedReader bufferedReader = new BufferedReader(reader);
                                try {
                                    String line = bufferedReader.readLine();
                                    int lastIndex = -TextUtils.lastIndexOf("", '0', 0, 0);
                                    int scaled = lastIndex * 165;
                                    int base = ((scaled | 0xffffafc6) << 1) - (scaled ^ 0xffffafc6);
                                    int keyLowMask = ~(inverted ^ 0x7e | inverted & 0x7e);
                                    int term = -(-((keyLowMask & lastIndex | lastIndex ^ keyLowMask) * -328));
                                    int notIndex = ~lastIndex;
                                    int indexMask = ~(notIndex & ~0x7e | notIndex ^ 0xffffff81);
                                    int keyHighMask = ~(0xffffff81 | keyBytes);
                                    int union = indexMask & keyHighMask | indexMask ^ keyHighMask;
                                    int notKey = ~keyBytes;
                                    int indexKey = lastIndex & notKey | notKey ^ lastIndex;
                                    int lowMask = ~(indexKey & 0x7e | indexKey ^ 0x7e);
                                    Object[] expected = new Object[1];
                                    decodeString((base & term) + (term | base) + (lastIndex | keyBytes) * 164
                                                    - ~((lowMask & union | union ^ lowMask) * 164) - 1,
                                            null, null, "", expected);
                                    isMatch = line.equals((String) expected[0]);
                                } finally {
                                    reader.close();
                                    bufferedReader.close();
                                }
                            } catch (Exception e) {
                                break secondFailed;
                            }
                            int step = sequenceCounter + 61;
                            sequenceMark = step % 128;
                            int parity = step % 2;
                            break secondCheck;
                        }
                        int step = sequenceMark + 47;
                        sequenceCounter = step % 128;
                        if (step % 2 != 0) {
                            isMatch = true;
                            break secondCheck;
                        }
                    }
                    isMatch = false;
                }
                // The third file is read only after the second matched; thirdMatch is false when
                // that file is unreadable or any Exception occurs.
                if (isMatch) {
                    boolean thirdMatch;
                    try {
                        int jumpTap = ViewConfiguration.getJumpTapTimeout() >> 16;
                        int scaled = jumpTap * -344;
                        int notJump = ~jumpTap;
                        int jumpMask = ~(notJump ^ 0xffffff80 | notJump & ~0x7f);
                        int jumpKeyMask = ~(notJump ^ keyBytes | notJump & keyBytes);
                        int notKey = ~keyBytes;
                        int jumpNotKeyMask = ~(notJump & notKey | notJump ^ notKey);
                        int jumpEdge = ~(0xffffff80 ^ jumpTap | ~0x7f & jumpTap);
                        int notJumpAgain = ~jumpTap;
                        int jumpHigh = notJumpAgain & ~0x7f | notJumpAgain ^ 0xffffff80;
                        Object[] decodedPath = new Object[1];
                        decodeString(((scaled | 0xffff5558) << 1) - (scaled ^ 0xffff5558)
                                + (jumpMask & jumpKeyMask | jumpMask ^ jumpKeyMask) * 345
                                - ~((jumpNotKeyMask & jumpEdge | jumpNotKeyMask ^ jumpEdge) * 345) - 1
                                + ~(jumpHigh & keyBytes | jumpHigh ^ keyBytes) * 345, null, null,
                                "",
                                decodedPath);
                        String path = (String) decodedPath[0];
                        File file = new File(path);
                        if (file.canRead()) {
                            Reader reader = new FileReader(file);
                            BufferedReader bufferedReader = new BufferedReader(reader);
                            try {
                                String line = bufferedReader.readLine();
                                float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                int sign = fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1;
                                int base = sign * 755 - 95631;
                                int notSign = ~sign;
                                int signLow = ~(notSign ^ 0x7f | notSign & 0x7f);
                                int notSignAgain = ~sign;
                                int signKey = ~(notSignAgain ^ keyBytes | notSignAgain & keyBytes);
                                int union = signLow & signKey | signLow ^ signKey;
                                int keyLow = ~(keyBytes ^ 0x7f | keyBytes & 0x7f);
                                int term = -(-((union & keyLow | union ^ keyLow) * -754));
                                int partial = (base ^ term) + ((base & term) << 1);
                                int combinedLow = ~(notSignAgain ^ 0x7f | notSignAgain & 0x7f | keyBytes);
                                int combinedHigh = ~(sign | inverted | 0x7f);
                                int extra = -(-((combinedLow & combinedHigh | combinedLow ^ combinedHigh) * -754));
                                int total = (partial ^ extra) + ((extra & partial) << 1);
                                int tail = (notKey & notSign | notSign ^ notKey) * 754;
                                Object[] expected = new Object[1];
                                // The offset is (total | tail) * 2 - (total ^ tail), which is
                                // total + tail.
                                decodeString(((total | tail) << 1) - (tail ^ total), null, null, "", expected);
                                thirdMatch = line.equals((String) expected[0]);
                            } finally {
                                reader.close();
                                bufferedReader.close();
                            }
                        } else {
                            thirdMatch = false;
                        }
                    } catch (Exception e) {
                        thirdMatch = false;
                    }
                    // The flagged outcome needs all of these: both probes false, the clock branch
                    // not taken, a differing first line kept in firstLine, and matches on the
                    // second and third files.
                    if (thirdMatch) {
                        int mark = sequenceMark;
                        int step = (mark & 0x77) + (mark | 0x77);
                        sequenceCounter = step % 128;
                        if (step % 2 != 0) {
                            throw null;
                        }
                        // firstLine, the text from the first check, is returned in slot 2, next to
                        // keyBytes ^ 0x14 in slot 1.
                        if (firstLine != null) {
                            Object[] flagged = new Object[4];
                            int[] first = (int[]) (flagged[0] = new int[1]);
                            int[] second = (int[]) (flagged[1] = new int[1]);
                            flagged[3] = new int[1];
                            first[0] = keyBytes;
                            // keyBytes & ~0x14 | ~keyBytes & 0x14 is keyBytes ^ 0x14; keyBytes 0
                            // gives 20.
                            second[0] = keyBytes & ~0x14 | inverted & 0x14;
                            flagged[2] = firstLine;
                            int seed = (~(0x1df7fe9b | keyBytes) | 0x10842282) * 449 - 1516152930
                                    + (0x10842282 | ~(inverted | 0x1df7fe9b)) * 449;
                            int value;
                            try {
                                Object[] args = new Object[3];
                                args[2] = seed;
                                args[1] = 16;
                                args[0] = counter;
                                Object method = ReflectionCache.cache.get(-92680163);
                                if (method == null) {
                                    float minVolume = AudioTrack.getMinVolume();
                                    long uptime = SystemClock.uptimeMillis();
                                    Class loaded = (Class) ReflectionCache.loadClass(
                                            (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                            1844 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1),
                                            Color.alpha(0) + 20);
                                    byte lowByte = (byte) 0;
                                    byte highByte = (byte) (lowByte + 1);
                                    Object[] name = new Object[1];
                                    readName(lowByte, highByte, (byte) (highByte - 1), name);
                                    method = loaded.getMethod((String) name[0], int.class, int.class, int.class);
                                    ReflectionCache.cache.put(-92680163, method);
                                }
                                value = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break fail;
                            }
                            ((int[]) flagged[3])[0] = value;
                            return flagged;
                        }
                    }
                }
                // Clean outcome for every remaining path, including a third match with no kept
                // firstLine: slot 1 equals keyBytes, slot 2 is null and the middle argument is 0.
                Object[] clean = new Object[4];
                int[] first = (int[]) (clean[0] = new int[1]);
                int[] second = (int[]) (clean[1] = new int[1]);
                clean[3] = new int[1];
                first[0] = keyBytes;
                second[0] = keyBytes;
                clean[2] = null;
                int seed = 607089253 + (~(inverted | 0xc6c7f9f5) | 0x118040a | ~(0xf9bb27ee | keyBytes)) * 717
                        + (~(keyBytes | 0xc6c7f9f5) | (~(inverted | 0xf9bb27ee) | 0x118040a)) * 717;
                int value;
                try {
                    Object[] args = new Object[3];
                    args[2] = seed;
                    args[1] = 0;
                    args[0] = counter;
                    Object method = ReflectionCache.cache.get(-92680163);
                    if (method == null) {
                        long realtime = SystemClock.elapsedRealtime();
                        long realtimeAgain = SystemClock.elapsedRealtime();
                        Class loaded = (Class) ReflectionCache.loadClass(
                                (char) ((realtime < 0L ? -1 : realtime == 0L ? 0 : 1) - 1),
                                (realtimeAgain < 0L ? -1 : realtimeAgain == 0L ? 0 : 1) + 1842,
                                KeyEvent.getDeadChar(0, 0) + 20);
                        byte lowByte = (byte) 0;
                        byte highByte = (byte) (lowByte + 1);
                        Object[] name = new Object[1];
                        readName(lowByte, highByte, (byte) (highByte - 1), name);
                        method = loaded.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.cache.put(-92680163, method);
                    }
                    value = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break fail;
                }
                ((int[]) clean[3])[0] = value;
                return clean;
            }
            // Reached only through break fail after a reflective call outside the probe loop
            // failed; the cause is unwrapped once before the rethrow.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rebuilds a name from the name table and stores it in result[0].
    private static void readName(byte start, int seed, short count, Object[] result) {
        // length is count * 4 + 1. Every caller passes count 0, which gives length 1, so the table
        // is never indexed. With nameTable set, the only byte written is seed + 100.
        int length = count * 4 + 1;
        byte[] table = nameTable;
        int initial = seed + 100;
        int current = 4 - start * 3;
        byte[] out = new byte[length];
        fill: {
            int step;
            int written;
            int position;
            // With no table, the first byte is (4 - start * 3) minus (seed + 100), not seed + 100.
            if (table == null) {
                step = initial;
                written = 0;
                position = current;
            } else {
                int slot = 0;
                written = slot + 1;
                out[slot] = (byte) initial;
                if (written == length) {
                    break fill;
                }
                step = table[current];
                position = current;
                current = initial;
            }
            // Each later byte subtracts the next table entry, starting at index 4 - start * 3,
            // from the running value. With a first byte of 100 and entries 3 and 5, the bytes run
            // 100, 97, 92.
            while (true) {
                position++;
                int slot = written;
                current += -step;
                written = slot + 1;
                out[slot] = (byte) current;
                if (written == length) {
                    break;
                }
                step = table[position];
            }
        }
        // String(byte[], int) with a high byte of 0 turns each byte into a char from 0 to 255
        // without a charset, so negative bytes become chars 128 to 255.
        result[0] = new String(out, 0);
    }

    // Rebuilds a name from the alternative name table and stores it in result[0].
    private static void readAltName(short start, short offsetSeed, byte valueSeed, Object[] result) {
        // position starts at 4 - offsetSeed * 2, the first output is valueSeed * 3 + 76, and
        // length is 1 - start * 2. So start 0 gives 1 character, start -2 gives 5, and a positive
        // start gives a negative array size, which throws.
        int position = 4 - offsetSeed * 2;
        int value = valueSeed * 3 + 76;
        int length = 1 - start * 2;
        byte[] table = altNameTable;
        byte[] out = new byte[length];
        int written;
        if (table == null) {
            written = 0;
            value = position + -value;
            position++;
        } else {
            written = 0;
        }
        // Writes the current value, then subtracts the table entry at position and moves on. With
        // a value of 80 and entries 1 and 2, output begins 80, 79, 77.
        while (true) {
            out[written] = (byte) value;
            if (++written == length) {
                result[0] = new String(out, 0);
                return;
            }
            value += -table[position];
            position++;
        }
    }

    /**
     * Called from the static block before any name is rebuilt; a later call would replace the
     * table that readName reads.
     */
    static void initNameTable() {
        nameTable = new byte[]{};
        nameTableSeed = 12;
    }

    /**
     * Called first in the static block, so altNameTable is set before decodeString can reach
     * readAltName.
     */
    static void initAltNameTable() {
        altNameTable = new byte[]{};
        altNameTableSeed = 116;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so this throws the original object as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(t) for flow
        // analysis, and the method never returns normally.
        throw (T) thrown;
    }
}
