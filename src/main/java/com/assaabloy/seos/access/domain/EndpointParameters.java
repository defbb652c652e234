/*
 * Reads the fields of an endpoint parameters object and, in static helpers, builds strings and a
 * four-slot key result through reflective calls. Each getter calls field(), which parses the
 * stored value again as a sequence of tagged objects and returns the first match, so nothing is
 * cached and a repeated tag resolves to its earliest copy. Parser lets a generic object reader
 * create instances for TAG. decipherInts and decipherChars turn encoded ints or chars into names
 * that createComponents passes to Class.forName and getMethod. All three share the opaqueCounter
 * and opaqueState statics, find helper methods in ReflectionCache.methodCache under fixed int
 * keys, and pass any Throwable out unchecked through rethrow.
 */
package com.assaabloy.seos.access.domain;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.decoder.cipher.BlockCipher;
import com.decoder.cipher.DecodeCursor;

import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.SeosException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * The endpoint parameters object that the card holds for the mobile-keys endpoint. Its value is a list of
 * fields, each a BER-TLV object: 80 personalized (one byte, non-zero: yes), 81 Seos id (shown in hex),
 * 82 user name (UTF-8), 83 encryption and 84 hash algorithm id, 85 allocated file system size (unsigned
 * big-endian, shown in decimal), 86 endpoint applet, 87 tools and 88 file system version (one number a byte,
 * shown dotted). The tree names the fields but not their encoding; this layout is chosen here.
 */
public class EndpointParameters extends SeosObjectBase {

    /** Tag of the endpoint parameters object; the tree does not name it, the value is chosen here. */
    public static final SeosTag TAG = new SeosTag(0xDF20);

    /**
     * Stores the raw value bytes of a TAG object without parsing them, so malformed content only
     * shows up when a getter runs and field() throws SeosException.
     */
    EndpointParameters(byte[] data) {
        super(TAG, data);
    }

    /**
     * Only the first byte of tag 0x80 counts. A missing or empty field gives false, and a non-zero
     * first byte such as 0x01 or 0xFF gives true even if more bytes follow it.
     */
    public boolean isPersonalized() {
        byte[] value = field(0x80);
        return value != null && value.length > 0 && value[0] != 0;
    }

    /**
     * Converts the whole 0x81 value with HexUtils, not just a prefix, and returns null only when
     * the tag is absent.
     */
    public String getSeosId() {
        byte[] value = field(0x81);
        return value != null ? HexUtils.toHex(value) : null;
    }

    /**
     * Decodes tag 0x82 as UTF-8. The String constructor replaces malformed byte sequences with
     * U+FFFD instead of throwing, so a corrupt name still yields a string.
     */
    public String getUsername() {
        byte[] value = field(0x82);
        return value != null ? new String(value, StandardCharsets.UTF_8) : null;
    }

    /**
     * Accepts only a one-byte field. Empty or longer values and unknown ids all return null rather
     * than throwing. value[0] is a signed byte and is sign-extended for the comparison, so a
     * stored 0x85 is compared as -123.
     */
    public EncryptionAlgorithm getEncryptionAlgorithm() {
        byte[] value = field(0x83);
        if (value != null && value.length == 1) {
            for (EncryptionAlgorithm algorithm : EncryptionAlgorithm.values()) {
                if (algorithm.algorithmId() == value[0]) {
                    return algorithm;
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as the encryption algorithm but for tag 0x84 and HashAlgorithm ids. A one-byte
     * field whose id matches no constant also gives null.
     */
    public HashAlgorithm getHashAlgorithm() {
        byte[] value = field(0x84);
        if (value != null && value.length == 1) {
            for (HashAlgorithm algorithm : HashAlgorithm.values()) {
                if (algorithm.algorithmId() == value[0]) {
                    return algorithm;
                }
            }
        }
        return null;
    }

    /**
     * Reads tag 0x85 as an unsigned big-endian integer of any length. The signum argument 1 forces
     * a non-negative value, so {0x01, 0x00} gives "256" and {0xFF} gives "255" rather than "-1". A
     * present but empty field gives "0".
     */
    public String getAllocatedFileSystemSize() {
        byte[] value = field(0x85);
        return value != null ? new BigInteger(1, value).toString() : null;
    }

    /**
     * Tag 0x86 in the dotted form built by version(); the bytes {2, 1, 0} read as "2.1.0".
     */
    public String getEndpointAppVersion() {
        return version(0x86);
    }

    /**
     * Same dotted format for tag 0x87. The result is null only when the tag is absent.
     */
    public String getToolsVersion() {
        return version(0x87);
    }

    /**
     * Tag 0x88. Each byte is one component, so a two-byte field gives a two-part string such as
     * "1.4".
     */
    public String getFileSystemVersion() {
        return version(0x88);
    }

    /**
     * Each byte becomes one unsigned decimal component and the components are joined by dots:
     * {0x01, 0x0A, 0xFF} gives "1.10.255". An absent tag gives null, and a present empty field
     * gives an empty string rather than null.
     */
    private String version(int tag) {
        byte[] value = field(tag);
        if (value == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        for (byte part : value) {
            // A dot goes in only before each component after the first, so the result has no
            // leading or trailing separator.
            if (builder.length() > 0) {
                builder.append('.');
            }
            // Masking with 0xFF turns the signed byte into 0..255; without it 0xFF would print as
            // "-1".
            builder.append(part & 0xFF);
        }
        return builder.toString();
    }

    /**
     * Scans linearly from the start on every call, using a new SeosInputStream over the stored
     * value. The first object whose tag number equals the argument wins, so later copies of a
     * repeated tag are never seen, and null is returned when nothing matches.
     */
    private byte[] field(int tag) {
        try {
            SeosInputStream in = new SeosInputStream(seosData());
            // Reading stops when readObject returns null, which the loop condition treats as the
            // end of the value.
            for (SeosObject object = in.readObject(); object != null; object = in.readObject()) {
                // Compares tag() as an int, so callers pass the plain tag numbers 0x80 to 0x88
                // used by the getters.
                if (object.seosTag().tag() == tag) {
                    return object.seosData();
                }
            }
            // Reaching the end without a match gives null, which every getter maps to null or
            // false instead of an exception.
            return null;
        } catch (IOException e) {
            // field() declares no checked exception yet throws SeosException here, so
            // SeosException must be unchecked. Every getter therefore passes read errors on to its
            // caller.
            throw new SeosException("Failed to read endpoint parameters", e);
        }
    }

    /**
     * Claims an object by its outer tag alone: canParse ignores tagValueObject and value, and
     * parse wraps the value bytes without checking them.
     */
    static class Parser implements Parsable<EndpointParameters> {
        @Override
        public boolean canParse(SeosTag objectSeosTag, SeosTag tagValueObject, byte[] value) {
            // Equality with TAG is the only test, so any object carrying tag 0xDF20 is handed to
            // this parser.
            return objectSeosTag.equals(TAG);
        }

        @Override
        public EndpointParameters parse(SeosTag objectSeosTag, SeosTag tagValueObject, byte[] value) {
            // The value array is stored as given; parsing of its fields is deferred to the
            // getters.
            return new EndpointParameters(value);
        }
    }

    /**
     * Byte table that buildStringA reads as successive deltas added to a running value.
     * initDecodeTableA sets it, together with decodeSeedA, from the static initializer.
     */
    private static byte[] decodeTableA = null;
    private static int decodeSeedA = 0;
    /**
     * Byte table that buildStringB reads; there each entry is subtracted from the running value.
     * initDecodeTableB sets it together with decodeSeedB.
     */
    private static byte[] decodeTableB = null;
    private static int decodeSeedB = 0;
    /**
     * opaqueCounter and opaqueState are updated alternately as (the other + a constant) % 128.
     * They start at 0 and 1 and only ever receive non-negative sums reduced modulo 128, so both
     * stay in 0..127. Every decoder call updates them.
     */
    private static int opaqueCounter;
    private static int opaqueState;
    /**
     * decipherInts reads this array twice per call, once for the subkeys and once for the xor
     * values, and maps each entry through a reflected int-to-int method before using it.
     */
    private static int[] encodedValues;
    /**
     * decipherChars xors each of the three keys with the same long constant and mixes the results
     * into every output char. Only the low 16 bits of the final value survive the cast to char.
     */
    private static long xorKeyLong;
    private static int xorKeyInt;
    private static char xorKeyChar;

    static {
        // The initializer runs before any static method of the class can be called, so both tables
        // are set before buildStringA or buildStringB first reads them.
        initDecodeTableB();
        opaqueCounter = 0;
        opaqueState = 1;
        initDecodeTableA();
        // decipherInts reads this field afresh on each call rather than keeping its own copy.
        encodedValues = new int[]{};
        xorKeyLong = 1080560914056155102L;
        xorKeyInt = 545066974;
        xorKeyChar = '\ub990';
    }

    // Decodes a string packed into ints, two chars per int, running sixteen cipher rounds per pair of ints.
    private static void decipherInts(int[] source, int length, Object[] decoded) {
        // Any Throwable raised in the body, checked or not, leaves through rethrow in the outer
        // catch, so callers can receive checked exceptions without a throws clause.
        try {
            int parity = 2 % 2;
            BlockCipher blockCipher = new BlockCipher();
            // encryptedData holds one 64-bit block as four 16-bit chars. decryptedBytes has two
            // chars per source int, so length must not exceed source.length * 2 or the String
            // constructor at the end throws.
            char[] encryptedData = new char[4];
            char[] decryptedBytes = new char[source.length * 2];
            int[] keyValues = encodedValues;
            Throwable error;
            // A break out of failed with error set jumps to the unwrap-and-rethrow at the bottom.
            // The normal route returns from inside the block instead.
            failed: {
                if (keyValues != null) {
                    // The counter steps here and below, such as +67 and +99, only move the shared
                    // statics; the decoded chars do not depend on them.
                    int step = opaqueCounter + 67;
                    opaqueState = step % 128;
                    int stepParity = step % 2;
                    int encodedCount = keyValues.length;
                    int[] processed = new int[encodedCount];
                    int i = 0;
                    // First pass: each raw value goes through the reflected mapper, and the mapped
                    // array replaces keyValues, fixing the subkey count.
                    while (i < encodedCount) {
                        int value = keyValues[i];
                        int decodedValue;
                        try {
                            Object[] args = {value};
                            // Cache key 1559710604 is also used by the second pass, so whichever
                            // site resolves the method first fills the entry the other reuses.
                            // Both resolution sites must therefore name the same static int-to-int
                            // method.
                            Object method = ReflectionCache.methodCache.get(1559710604);
                            if (method == null) {
                                float minVolume = AudioTrack.getMinVolume();
                                long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                // resolveClass receives a char and two ints built from platform
                                // calls. buildStringB supplies the method name, and the method is
                                // looked up with a single int parameter.
                                Class target = (Class) ReflectionCache.resolveClass(
                                        (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                        1862 - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                                        19 - KeyEvent.keyCodeFromString(""));
                                byte zero = (byte) 0;
                                byte zeroCopy = (byte) zero;
                                Object[] name = new Object[1];
                                buildStringB(zero, zeroCopy, (byte) (zeroCopy | 0x31), name);
                                method = target.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(1559710604, method);
                            }
                            // Method.invoke wraps an exception thrown by the target in
                            // InvocationTargetException. The bottom of this method unwraps it one
                            // level with getCause, so callers see the target's own exception.
                            decodedValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable caught) {
                            error = caught;
                            break failed;
                        }
                        // Mapped values are stored at the same index as their raw inputs, keeping
                        // the order of encodedValues.
                        processed[i] = decodedValue;
                        i++;
                        int nextStep = opaqueState + 99;
                        opaqueCounter = nextStep % 128;
                        int nextParity = nextStep % 2;
                    }
                    // keyValues now holds the mapped values, and its length sets how many subkeys
                    // encryptedValues receives.
                    keyValues = processed;
                }
                // The length is read after the replacement, so it is the mapped array's length.
                int keyCount = keyValues.length;
                int[] encryptedValues = new int[keyCount];
                // Second pass over the same field. Both passes read encodedValues, so xorValues
                // always ends up as long as keyValues and the arraycopy below has enough elements.
                int[] xorValues = encodedValues;
                // Unlike the first pass this loop keeps no per-element counter step; it only steps
                // the counters once on entry.
                if (xorValues != null) {
                    int step = opaqueCounter + 65;
                    opaqueState = step % 128;
                    int stepParity = step % 2;
                    int xorCount = xorValues.length;
                    int[] xorArray = new int[xorCount];
                    for (int i = 0; i < xorCount; i++) {
                        int value = xorValues[i];
                        int decodedValue;
                        try {
                            Object[] args = {value};
                            Object method = ReflectionCache.methodCache.get(1559710604);
                            if (method == null) {
                                Class target = (Class) ReflectionCache.resolveClass(
                                        (char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                        android.os.Process.getGidForName("") + 1864,
                                        19 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                                byte zero = (byte) 0;
                                byte zeroCopy = (byte) zero;
                                Object[] name = new Object[1];
                                buildStringB(zero, zeroCopy, (byte) (zeroCopy | 0x31), name);
                                method = target.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(1559710604, method);
                            }
                            decodedValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable caught) {
                            error = caught;
                            break failed;
                        }
                        xorArray[i] = decodedValue;
                    }
                    xorValues = xorArray;
                }
                // encryptedValues takes the second pass's results as subkeys. The rounds below
                // index it up to 17, so eighteen or more values are needed for a block to finish.
                System.arraycopy(xorValues, 0, encryptedValues, 0, keyCount);
                // position is both the block cursor and the output offset, and it lives on the
                // BlockCipher object so that the reflected helpers can read and move it.
                blockCipher.position = 0;
                rounds: while (true) {
                    // Each iteration consumes source[position] and source[position + 1] as one
                    // block, so source needs an even length for the second read to stay in bounds.
                    if (blockCipher.position < source.length) {
                        int step = opaqueCounter + 79;
                        opaqueState = step % 128;
                        int stepParity = step % 2;
                        // Example: source ints 0x12345678 and 0x9ABCDEF0 give the chars 0x1234,
                        // 0x5678, 0x9ABC and 0xDEF0. The lines below rejoin them, so left is
                        // 0x12345678 and right is 0x9ABCDEF0 again; the char casts keep the low 16
                        // bits even after the sign-extending shift.
                        encryptedData[0] = (char) (source[blockCipher.position] >> 16);
                        encryptedData[1] = (char) source[blockCipher.position];
                        encryptedData[2] = (char) (source[blockCipher.position + 1] >> 16);
                        encryptedData[3] = (char) source[blockCipher.position + 1];
                        // The shift by 16 acts on an int promoted from char, so for 0x9ABC the
                        // high half becomes 0x9ABC0000, a negative int, and adding 0xDEF0
                        // completes 0x9ABCDEF0.
                        blockCipher.left = (encryptedData[0] << 16) + encryptedData[1];
                        blockCipher.right = (encryptedData[2] << 16) + encryptedData[3];
                        // reverseSubkeys is called here, before the rounds, and again after the
                        // block is written. The rounds of each block use the subkey order as it
                        // stands after this first call.
                        BlockCipher.reverseSubkeys(encryptedValues);
                        // Sixteen Feistel rounds: the left half is xored with subkey[round] and
                        // passed through roundFunction and the reflected mixer, then the halves
                        // rotate so that the mixer's output becomes the new right half.
                        for (int round = 0; round < 16; round++) {
                            // The xor uses indexes 0..15 here; indexes 16 and 17 are kept for the
                            // whitening after the loop.
                            blockCipher.left ^= encryptedValues[round];
                            int roundValue = BlockCipher.roundFunction(blockCipher.left);
                            int mixed;
                            try {
                                Object[] args = new Object[4];
                                args[3] = blockCipher;
                                args[2] = blockCipher;
                                args[1] = roundValue;
                                args[0] = blockCipher;
                                // The mixer is cached under -2017208632 and takes the cipher
                                // object in three positions plus the round value. Its int result
                                // is the next right half.
                                Object method = ReflectionCache.methodCache.get(-2017208632);
                                if (method == null) {
                                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    method = ((Class) ReflectionCache.resolveClass((char) ((packedPositionForChild < 0L ? -1
                                            : packedPositionForChild == 0L ? 0 : 1) + 1),
                                            957
                                            - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                                            17 - (ViewConfiguration.getKeyRepeatTimeout() >> 16)))
                                            .getMethod("", Object.class, int.class, Object.class, Object.class);
                                    ReflectionCache.methodCache.put(-2017208632, method);
                                }
                                // The boxed Integer result is unboxed, so a mixer returning null
                                // would throw NullPointerException inside this try.
                                mixed = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable caught) {
                                error = caught;
                                break rounds;
                            }
                            // Old right becomes left and the mixed value becomes right. This is
                            // the half swap of each Feistel round.
                            blockCipher.left = blockCipher.right;
                            blockCipher.right = mixed;
                        }
                        // Undoes the swap made by the last round, then whitens: right with subkey
                        // 16 and left with subkey 17, the usual final step of a sixteen-round
                        // Feistel network with eighteen subkeys.
                        int swap = blockCipher.left;
                        blockCipher.left = blockCipher.right;
                        blockCipher.right = swap;
                        // Right is whitened before left; the two xors touch different halves, so
                        // their order does not change the result.
                        blockCipher.right ^= encryptedValues[16];
                        blockCipher.left ^= encryptedValues[17];
                        int leftHalf = blockCipher.left;
                        int rightHalf = blockCipher.right;
                        encryptedData[0] = (char) (blockCipher.left >>> 16);
                        encryptedData[1] = (char) blockCipher.left;
                        encryptedData[2] = (char) (blockCipher.right >>> 16);
                        encryptedData[3] = (char) blockCipher.right;
                        BlockCipher.reverseSubkeys(encryptedValues);
                        // The four output chars go to indexes position*2 through position*2 + 3.
                        // When position steps by two per block, two input ints map to four output
                        // chars with no gaps.
                        decryptedBytes[blockCipher.position * 2] = encryptedData[0];
                        decryptedBytes[blockCipher.position * 2 + 1] = encryptedData[1];
                        decryptedBytes[blockCipher.position * 2 + 2] = encryptedData[2];
                        decryptedBytes[blockCipher.position * 2 + 3] = encryptedData[3];
                        // position is moved only by this reflected call, cached under 1249939603
                        // and taking the cipher object twice. The loop has no increment of its
                        // own, so this call must advance position for the loop to end.
                        try {
                            Object[] args = new Object[2];
                            args[1] = blockCipher;
                            args[0] = blockCipher;
                            Object method = ReflectionCache.methodCache.get(1249939603);
                            if (method == null) {
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                Class target = (Class) ReflectionCache.resolveClass((char) ((elapsedCpuTime < 0L ? -1
                                        : elapsedCpuTime == 0L ? 0 : 1) - 1), (android.os.Process.myPid() >> 22) + 1168,
                                        19 - TextUtils.indexOf("", ""));
                                byte zero = (byte) 0;
                                byte zeroCopy = (byte) zero;
                                Object[] name = new Object[1];
                                buildStringB(zero, zeroCopy, (byte) (zeroCopy | 0x2f), name);
                                method = target.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(1249939603, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable caught) {
                            error = caught;
                            break;
                        }
                    }
                    // Only the first length chars are kept. Chars past the decoded blocks stay
                    // '\0' and are dropped by this cut-off.
                    decoded[0] = new String(decryptedBytes, 0, length);
                    return;
                }
            }
            // Reached only through break failed. One level of wrapping is removed so the
            // underlying exception propagates; an exception without a cause is thrown as it is.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            // Throwing a checked type here compiles because the outer catch hands it to rethrow.
            throw error;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Decodes a string by mixing each char with the rotating key tables and the XOR keys.
    private static void decipherChars(char xorKeyNo, String desString, String desKey, String stringTable, int desKeyNo, Object[] out) {
        // The whole body sits in one try so that reflective and runtime errors all leave through
        // rethrow as unchecked throws.
        try {
            int parity = 2 % 2;
            // A null argument stays a null array and fails at the first length read below with
            // NullPointerException, which rethrow passes on.
            char[] tableChars = (char[]) (stringTable != null ? stringTable.toCharArray() : stringTable);
            char[] keyChars = (char[]) (desKey != null ? desKey.toCharArray() : desKey);
            char[] nibbles = (char[]) (desString != null ? desString.toCharArray() : desString);
            // decodeKey carries position, nextChar and whatever else the reflected helpers keep
            // between iterations; a new cursor is made for each call.
            DecodeCursor decodeKey = new DecodeCursor();
            int nibbleCount = nibbles.length;
            char[] permuted56 = new char[nibbleCount];
            int keyCount = keyChars.length;
            char[] desKeyBits = new char[keyCount];
            System.arraycopy(nibbles, 0, permuted56, 0, nibbleCount);
            System.arraycopy(keyChars, 0, desKeyBits, 0, keyCount);
            // Changes for this call: xorKeyNo is xored into the first working char, and desKeyNo
            // is added to the third key char. desString therefore needs at least one char and
            // desKey at least three.
            permuted56[0] ^= xorKeyNo;
            // The addition is on a char, so it wraps modulo 65536; 65535 plus 2 gives 1.
            desKeyBits[2] += (char) desKeyNo;
            // The output has exactly as many chars as stringTable, one decoded char per table
            // char.
            int tableLength = tableChars.length;
            char[] decodedChars = new char[tableLength];
            decodeKey.position = 0;
            // decodeKey.position is the loop index and is increased at the end of each iteration.
            // Every early exit goes through the failed block and rethrows.
            while (decodeKey.position < tableLength) {
                Throwable error;
                failed: {
                    int keyIndex;
                    int slotIndex;
                    try {
                        Object[] args = {decodeKey};
                        // Two reflected calls on decodeKey, cached under -2147178761 and
                        // -1346553599, give keyIndex and slotIndex. Both index desKeyBits and
                        // permuted56, so they must stay below those arrays' lengths.
                        Object method = ReflectionCache.methodCache.get(-2147178761);
                        if (method == null) {
                            long uptimeMillis = SystemClock.uptimeMillis();
                            Class target = (Class) ReflectionCache.resolveClass(
                                    (char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
                                    (ViewConfiguration.getDoubleTapTimeout() >> 16) + 1378,
                                    19 - (ViewConfiguration.getFadingEdgeLength() >> 16));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] name = new Object[1];
                            buildStringB(zero, zeroCopy, (byte) zeroCopy, name);
                            method = target.getMethod((String) name[0], Object.class);
                            ReflectionCache.methodCache.put(-2147178761, method);
                        }
                        // Both indexes come from methods that take only decodeKey, so any
                        // dependence on earlier iterations has to come from state held in
                        // decodeKey.
                        keyIndex = (Integer) ((Method) method).invoke(null, args);
                        Object[] slotArgs = {decodeKey};
                        Object slotMethod = ReflectionCache.methodCache.get(-1346553599);
                        if (slotMethod == null) {
                            Class target = (Class) ReflectionCache.resolveClass((char) Color.argb(0, 0, 0, 0),
                                    AndroidCharacter.getMirror('0') + 1482, 18 - Color.red(0));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] name = new Object[1];
                            buildStringB(zero, zeroCopy, (byte) (zeroCopy + 2), name);
                            slotMethod = target.getMethod((String) name[0], Object.class);
                            ReflectionCache.methodCache.put(-1346553599, slotMethod);
                        }
                        // slotIndex chooses which working char and key char this iteration
                        // overwrites further down.
                        slotIndex = (Integer) ((Method) slotMethod).invoke(null, slotArgs);
                    } catch (Throwable caught) {
                        error = caught;
                        break failed;
                    }
                    // position % 4 cycles through the first four working chars: positions 0, 4 and
                    // 8 all read index 0, so desString needs at least four chars. The product with
                    // 32718 fits an int: 65535 * 32718 = 2,144,174,130, below 2^31 - 1.
                    int scaledKey = permuted56[decodeKey.position % 4] * 32718;
                    char keyBit = desKeyBits[keyIndex];
                    try {
                        Object[] args = new Object[3];
                        args[2] = (int) keyBit;
                        args[1] = scaledKey;
                        args[0] = decodeKey;
                        // This call, cached under -1500492389, takes decodeKey, scaledKey and the
                        // key char and returns nothing. The value used for the output afterwards
                        // is read from decodeKey.nextChar.
                        Object method = ReflectionCache.methodCache.get(-1500492389);
                        if (method == null) {
                            Class target = (Class) ReflectionCache.resolveClass((char) (-1 - TextUtils.indexOf("", '0')),
                                    2020 - ExpandableListView.getPackedPositionChild(0L), 20 - Color.red(0));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] name = new Object[1];
                            buildStringB(zero, zeroCopy, (byte) (zeroCopy + 1), name);
                            method = target.getMethod((String) name[0], Object.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-1500492389, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable caught) {
                        error = caught;
                        break failed;
                    }
                    // Same scaling as scaledKey but by slotIndex, so it is bounded by
                    // 2,144,174,130 as well and cannot overflow.
                    int scaledSlot = permuted56[slotIndex] * 32718;
                    char slotBit = desKeyBits[keyIndex];
                    char charValue;
                    try {
                        Object[] args = new Object[2];
                        args[1] = (int) slotBit;
                        args[0] = scaledSlot;
                        Object method = ReflectionCache.methodCache.get(-1551595854);
                        if (method == null) {
                            method = ((Class) ReflectionCache.resolveClass((char) (android.os.Process.getGidForName("") + 1),
                                    View.getDefaultSize(0, 0) + 2195, 19 - (android.os.Process.myPid() >> 22)))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(-1551595854, method);
                        }
                        // The reflected combiner, cached under -1551595854, returns a boxed
                        // Character. It replaces desKeyBits[slotIndex], so later iterations see
                        // the updated key char.
                        charValue = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable caught) {
                        error = caught;
                        break failed;
                    }
                    // Writing back into desKeyBits makes the key state evolve across the table, so
                    // output char n depends on all earlier iterations.
                    desKeyBits[slotIndex] = charValue;
                    // The working char at slotIndex is replaced by decodeKey.nextChar before the
                    // output is formed, so the output relies on what the void call above left in
                    // the cursor.
                    permuted56[slotIndex] = decodeKey.nextChar;
                    int position = decodeKey.position;
                    char tableChar = tableChars[decodeKey.position];
                    // All operands widen to long because xorKeyLong is a long, and the casts to
                    // int and then char keep only the low 16 bits. Each static key is xored with
                    // the same long constant first, so the key fields and that constant must
                    // change together.
                    decodedChars[position] = (char) (int) (permuted56[slotIndex] ^ tableChar ^ (xorKeyLong ^ 0xefeec6d207d0fdeL)
                            ^ (int) (xorKeyInt ^ 0xefeec6d207d0fdeL)
                            ^ (char) (int) (xorKeyChar ^ 0xefeec6d207d0fdeL));
                    // Advancing here, after the output write, keeps position equal to the index
                    // just written for the whole iteration.
                    decodeKey.position++;
                    int step = opaqueCounter + 65;
                    opaqueState = step % 128;
                    int stepParity = step % 2;
                    continue;
                }
                Throwable cause = error.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw error;
            }
            // Built only after every table position is filled, so no partial string is returned on
            // the normal path.
            String decodedString = new String(decodedChars);
            int step = opaqueCounter + 19;
            opaqueState = step % 128;
            int stepParity = step % 2;
            // Results go back through the one-element out array, like in the other decoders,
            // because the method returns void.
            out[0] = decodedString;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Returns the key slots and a check value; with a context, entries reached through it are first
    // compared with two expected values, and any failure falls back to the default result.
    public static Object[] createComponents(Context context, int encryptionKey, int decryptionKey) {
        // Each of the three return paths has the same result shape: result[0] and result[1] are
        // one-element int arrays holding key values, result[2] is null, and result[3] holds a
        // check value from a reflected static method taking three ints.
        try {
            // One cache key serves the three-int method on all three paths, so a Method resolved
            // on any path is reused by the others. The three resolution sites must therefore
            // produce the same Method.
            Integer methodKey = -92680163;
            Integer zeroArg = 0;
            Throwable error;
            failed: {
                // Without a context the whole lookup is skipped. Both slots get encryptionKey, and
                // the reflected call receives decryptionKey, 0 and mixedArg.
                if (context == null) {
                    Object[] result = new Object[4];
                    int[] firstSlot = (int[]) (result[0] = new int[1]);
                    int[] secondSlot = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    ((int[]) firstSlot)[0] = encryptionKey;
                    ((int[]) secondSlot)[0] = encryptionKey;
                    result[2] = null;
                    // Int arithmetic wraps modulo 2^32, so the products by 959 and the subtraction
                    // cannot fail. mixedArg depends only on encryptionKey.
                    int invertedKey = ~encryptionKey;
                    int mixedArg = (~(encryptionKey | 0xde1df52) | ~(0x8b50b4b | invertedKey)) * 959 - 1534739033
                            + (~(encryptionKey | 0x8b50b4b) | ~(invertedKey | 0xde1df52)) * 959;
                    int checkValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixedArg;
                        args[1] = zeroArg;
                        // Argument order is decryptionKey, the middle int, then mixedArg, matching
                        // the int, int, int signature looked up below.
                        args[0] = decryptionKey;
                        Object method = ReflectionCache.methodCache.get(methodKey);
                        if (method == null) {
                            char classChar = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                            int classIndex = 1843 - TextUtils.indexOf("", "", 0, 0);
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            Class target = (Class) ReflectionCache.resolveClass(classChar, classIndex,
                                    (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 21);
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] name = new Object[1];
                            // buildStringA supplies the method name; the parameter list is fixed
                            // as three ints.
                            buildStringA(zero, zeroCopy, (byte) zeroCopy, name);
                            method = target.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(methodKey, method);
                        }
                        checkValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable caught) {
                        error = caught;
                        break failed;
                    }
                    ((int[]) result[3])[0] = checkValue;
                    return result;
                }
                // Every exit from the nested blocks below that does not return, whether a lookup
                // error, a failed entry or running out of entries, continues at the default result
                // after useFallback. Only the default path's own reflected call can still throw
                // from here.
                useFallback: {
                    lookupFailed: {
                        int[] encodedArrayType;
                        Throwable lookupError;
                        try {
                            // Twenty ints yield up to forty chars from decipherInts; the computed
                            // length decides how many are kept.
                            encodedArrayType = new int[20];
                        } catch (Throwable caught) {
                            lookupError = caught;
                            break lookupFailed;
                        }
                        encodedArrayType[0] = 134028983;
                        encodedArrayType[1] = -636154056;
                        encodedArrayType[2] = 751895285;
                        encodedArrayType[3] = -2096939916;
                        encodedArrayType[4] = -1736560306;
                        encodedArrayType[5] = 246250661;
                        encodedArrayType[6] = 1608076803;
                        encodedArrayType[7] = -14236955;
                        encodedArrayType[8] = 791773417;
                        encodedArrayType[9] = 635800325;
                        encodedArrayType[10] = 368321398;
                        encodedArrayType[11] = -894153056;
                        encodedArrayType[12] = -2138713215;
                        encodedArrayType[13] = 918968338;
                        encodedArrayType[14] = 1951698112;
                        encodedArrayType[15] = 986535296;
                        encodedArrayType[16] = -1576166430;
                        encodedArrayType[17] = -754197863;
                        encodedArrayType[18] = -946577263;
                        encodedArrayType[19] = 616199403;
                        int invertedKey;
                        Object[] candidates;
                        String firstArg;
                        int complementKey;
                        try {
                            int noise = ViewConfiguration.getScrollBarSize() >> 8;
                            int term1 = noise * -589;
                            invertedKey = ~encryptionKey;
                            int term2 = ~(0xffffffd9 ^ invertedKey | ~0x26 & invertedKey);
                            int term3 = ~(0xffffffd9 | noise);
                            int term4 = term2 ^ term3 | term2 & term3;
                            int term5 = ~(invertedKey ^ noise | invertedKey & noise);
                            int term6 = ~noise;
                            int term7 = term6 | 0x26;
                            complementKey = ~encryptionKey;
                            int term8 = ~(0xffffffd9 ^ complementKey | ~0x26 & complementKey);
                            int term9 = ~(0xffffffd9 ^ noise | ~0x26 & noise);
                            int term10 = ~(term6 & complementKey | term6 ^ complementKey);
                            int term11 = ~(invertedKey | 0x26);
                            Object[] typeName = new Object[1];
                            // The length is assembled through addition identities. ((a | b) << 1)
                            // - (a ^ b) equals a + b for any ints, so the first term is term1 +
                            // 0x57ba, and "- ~-(-x) - 1" adds x, because ~-(-x) is ~x, which is -x
                            // - 1.
                            decipherInts(encodedArrayType, ((term1 | 0x57ba) << 1) - (term1 ^ 0x57ba)
                                    + (term4 ^ term5 | term4 & term5 | ~(term7 ^ encryptionKey | term7 & encryptionKey)) * 590
                                    - ~-(-((term8 ^ term9 | term8 & term9 | ~(complementKey ^ noise | noise & complementKey)) * -1180)) - 1
                                    + (term10 & term11 | term10 ^ term11) * 590, typeName);
                            // candidates is an array of the decoded class with exactly two slots,
                            // filled at indexes 0 and 1 below. Array.newInstance gives it that
                            // runtime component type, so storing an object of another type would
                            // throw ArrayStoreException.
                            candidates = (Object[]) Array.newInstance(Class.forName((String) typeName[0]), 2);
                            float pointLength = PointF.length(0.0F, 0.0F);
                            // 9823 - ~-(-s) equals 9824 + s, where s is the sign of
                            // PointF.length(0, 0), because ~-(-s) is -s - 1.
                            char keyChar = (char) (9823 - ~-(-(pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1)));
                            int indexOf = TextUtils.indexOf("", '0');
                            int term12 = indexOf * 477;
                            int term13 = ((term12 | 0x7e412d75) << 1) - (term12 ^ 0x7e412d75);
                            int term14 = ~(~indexOf | 0x476a0911);
                            int term15 = ~(0xb895f6ee ^ indexOf | 0xb895f6ee & indexOf | encryptionKey);
                            int term16 = (term14 ^ term15 | term15 & term14) * -476;
                            int term17 = ((term13 | term16) << 1) - (term13 ^ term16)
                                    - ~-(-(~(0xb895f6ee ^ indexOf | 0xb895f6ee & indexOf | encryptionKey) * 952)) - 1;
                            int term18 = 0xb895f6ee & complementKey | 0xb895f6ee ^ complementKey;
                            int term19 = ~(term18 & indexOf | term18 ^ indexOf) * 476;
                            Object[] argName = new Object[1];
                            // The last argument is term17 + term19, using (x ^ y) + ((x & y) << 1)
                            // = x + y.
                            decipherChars(keyChar, "", "",
                                    "",
                                    (term17 ^ term19) + ((term19 & term17) << 1), argName);
                            firstArg = (String) argName[0];
                        } catch (Throwable caught) {
                            lookupError = caught;
                            break lookupFailed;
                        }
                        // Errors in building either candidate, or in the provider, name or info
                        // steps, are unwrapped one level into lastError and then break out here.
                        // Control then falls through to the default result.
                        lookupRethrown: {
                            Throwable firstError;
                            Throwable lastError;
                            // A failure while building the first candidate breaks here, and its
                            // handler at the end of lookupRethrown records it.
                            firstEntryFailed: {
                                Object[] firstArgs;
                                int[] encodedFirstType;
                                try {
                                    // Each candidate is created through a constructor taking one
                                    // String, of a class named by decipherInts. The first receives
                                    // firstArg from decipherChars.
                                    firstArgs = new Object[]{firstArg};
                                    encodedFirstType = new int[20];
                                } catch (Throwable caught) {
                                    firstError = caught;
                                    break firstEntryFailed;
                                }
                                encodedFirstType[0] = 134028983;
                                encodedFirstType[1] = -636154056;
                                encodedFirstType[2] = 751895285;
                                encodedFirstType[3] = -2096939916;
                                encodedFirstType[4] = -1736560306;
                                encodedFirstType[5] = 246250661;
                                encodedFirstType[6] = 1608076803;
                                encodedFirstType[7] = -14236955;
                                encodedFirstType[8] = 791773417;
                                encodedFirstType[9] = 635800325;
                                encodedFirstType[10] = 368321398;
                                encodedFirstType[11] = -894153056;
                                encodedFirstType[12] = -2138713215;
                                encodedFirstType[13] = 918968338;
                                encodedFirstType[14] = 1951698112;
                                encodedFirstType[15] = 986535296;
                                encodedFirstType[16] = -1576166430;
                                encodedFirstType[17] = -754197863;
                                encodedFirstType[18] = -946577263;
                                encodedFirstType[19] = 616199403;
                                Object firstCandidate;
                                try {
                                    int noise = ViewConfiguration.getDoubleTapTimeout() >> 16;
                                    int term1 = noise * 141;
                                    int term2 = (term1 & ~0x2969) + (term1 | 0xffffd696);
                                    int term3 = -(-((encryptionKey | 0x26) * 140));
                                    int term4 = (term2 ^ term3) + ((term3 & term2) << 1);
                                    int term5 = ~noise;
                                    int term6 = term5 & 0x26 | term5 ^ 0x26;
                                    int term7 = ~term6;
                                    int term8 = ~(invertedKey ^ 0x26 | invertedKey & 0x26);
                                    int term9 = (term7 ^ term8 | term8 & term7) * -280;
                                    int term10 = ((term4 | term9) << 1) - (term4 ^ term9);
                                    int term11 = ~(0xffffffd9 ^ noise | ~0x26 & noise);
                                    int term12 = ~(invertedKey ^ noise | noise & invertedKey);
                                    int term13 = term11 ^ term12 | term12 & term11;
                                    int term14 = ~(term6 | encryptionKey);
                                    int term15 = (term13 & term14 | term13 ^ term14) * 140;
                                    Object[] typeName = new Object[1];
                                    // The length is term10 + term15 by the same xor-and-carry
                                    // identity.
                                    decipherInts(encodedFirstType, (term10 ^ term15) + ((term15 & term10) << 1), typeName);
                                    // getDeclaredConstructor finds a constructor of any access
                                    // level, but newInstance still throws IllegalAccessException
                                    // for one that is not accessible; that error is caught as
                                    // firstError.
                                    firstCandidate = Class.forName((String) typeName[0]).getDeclaredConstructor(String.class)
                                            .newInstance(firstArgs);
                                } catch (Throwable caught) {
                                    firstError = caught;
                                    break firstEntryFailed;
                                }
                                int[] encodedSecondArg;
                                try {
                                    // Filled before the second candidate is built, so a later
                                    // failure leaves index 0 set; no candidate is compared unless
                                    // both are set.
                                    candidates[0] = firstCandidate;
                                    encodedSecondArg = new int[16];
                                } catch (Throwable caught) {
                                    lookupError = caught;
                                    break lookupFailed;
                                }
                                encodedSecondArg[0] = -524209290;
                                encodedSecondArg[1] = 252238655;
                                encodedSecondArg[2] = -1105119367;
                                encodedSecondArg[3] = 1548543331;
                                encodedSecondArg[4] = 1919436193;
                                encodedSecondArg[5] = -1996359031;
                                encodedSecondArg[6] = -1712053705;
                                encodedSecondArg[7] = 1958585375;
                                encodedSecondArg[8] = -558559140;
                                encodedSecondArg[9] = 1616067033;
                                encodedSecondArg[10] = -1757025011;
                                encodedSecondArg[11] = -678590901;
                                encodedSecondArg[12] = 1237528956;
                                encodedSecondArg[13] = -414286599;
                                encodedSecondArg[14] = 620949801;
                                encodedSecondArg[15] = -1226890209;
                                String secondArg;
                                try {
                                    // Same length pattern. term8 is term1 + 0x4791 plus the
                                    // product, since "- ~x - 1" adds x.
                                    int packedPositionType = ExpandableListView.getPackedPositionType(0L);
                                    int term1 = packedPositionType * -589;
                                    int term2 = ~(0xffffffe0 ^ invertedKey | ~0x1f & invertedKey);
                                    int term3 = ~(0xffffffe0 ^ packedPositionType | ~0x1f & packedPositionType);
                                    int term4 = term2 ^ term3 | term2 & term3;
                                    int term5 = ~(complementKey ^ packedPositionType | complementKey & packedPositionType);
                                    int term6 = term4 ^ term5 | term4 & term5;
                                    int term7 = ~(~packedPositionType | 0x1f | encryptionKey);
                                    // ~x here is -x - 1, so subtracting it and then 1 leaves term1
                                    // + 0x4791 + x.
                                    int term8 = ((term1 | 0x4791) << 1) - (term1 ^ 0x4791) - ~((term6 ^ term7 | term6 & term7) * 590)
                                            - 1;
                                    int term9 = ~(0xffffffe0 | complementKey)
                                            | ~(~0x1f & packedPositionType | 0xffffffe0 ^ packedPositionType);
                                    int term10 = ~(invertedKey ^ packedPositionType | invertedKey & packedPositionType);
                                    int term11 = -(-((term9 & term10 | term9 ^ term10) * -1180));
                                    int term12 = (term8 ^ term11) + ((term11 & term8) << 1);
                                    int term13 = ~packedPositionType;
                                    int term14 = ~(term13 & invertedKey | term13 ^ invertedKey);
                                    int term15 = ~(invertedKey ^ 0x1f | invertedKey & 0x1f);
                                    int term16 = (term14 & term15 | term14 ^ term15) * 590;
                                    Object[] argName = new Object[1];
                                    // The length is term12 + term16.
                                    decipherInts(encodedSecondArg, (term12 ^ term16) + ((term16 & term12) << 1), argName);
                                    secondArg = (String) argName[0];
                                } catch (Throwable caught) {
                                    lookupError = caught;
                                    break lookupFailed;
                                }
                                Throwable secondError;
                                // A failure in building the second candidate breaks here and is
                                // unwrapped in the handler that follows this block.
                                secondEntryFailed: {
                                    Object[] secondArgs;
                                    int[] encodedSecondType;
                                    try {
                                        secondArgs = new Object[]{secondArg};
                                        encodedSecondType = new int[20];
                                    } catch (Throwable caught) {
                                        secondError = caught;
                                        break secondEntryFailed;
                                    }
                                    encodedSecondType[0] = 134028983;
                                    encodedSecondType[1] = -636154056;
                                    encodedSecondType[2] = 751895285;
                                    encodedSecondType[3] = -2096939916;
                                    encodedSecondType[4] = -1736560306;
                                    encodedSecondType[5] = 246250661;
                                    encodedSecondType[6] = 1608076803;
                                    encodedSecondType[7] = -14236955;
                                    encodedSecondType[8] = 791773417;
                                    encodedSecondType[9] = 635800325;
                                    encodedSecondType[10] = 368321398;
                                    encodedSecondType[11] = -894153056;
                                    encodedSecondType[12] = -2138713215;
                                    encodedSecondType[13] = 918968338;
                                    encodedSecondType[14] = 1951698112;
                                    encodedSecondType[15] = 986535296;
                                    encodedSecondType[16] = -1576166430;
                                    encodedSecondType[17] = -754197863;
                                    encodedSecondType[18] = -946577263;
                                    encodedSecondType[19] = 616199403;
                                    Object secondCandidate;
                                    try {
                                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                        int noise = -(elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                                        int term1 = noise * 567 - 22035;
                                        int term2 = ~noise;
                                        int term3 = (~(term2 ^ encryptionKey | term2 & encryptionKey) | ~(term2 | 0x27)) * -566;
                                        int term4 = ((term1 | term3) << 1) - (term1 ^ term3);
                                        int term5 = ~(0xffffffd8 ^ noise | ~0x27 & noise) * 566;
                                        int term6 = ~noise | 0xffffffd8;
                                        Object[] typeName = new Object[1];
                                        // (a & b) + (a | b) equals a + b, so the length is term4 +
                                        // term5 plus the final product by 566.
                                        decipherInts(encodedSecondType, (term4 & term5) + (term5 | term4)
                                                + ~(term6 & encryptionKey | term6 ^ encryptionKey) * 566, typeName);
                                        // Constructed the same way as the first candidate, from a
                                        // one-String constructor with secondArg.
                                        secondCandidate = Class.forName((String) typeName[0]).getDeclaredConstructor(String.class)
                                                .newInstance(secondArgs);
                                    } catch (Throwable caught) {
                                        secondError = caught;
                                        break secondEntryFailed;
                                    }
                                    try {
                                        // Both candidate slots are set once this succeeds; the
                                        // entry loop compares against them in index order.
                                        candidates[1] = secondCandidate;
                                    } catch (Throwable caught) {
                                        lookupError = caught;
                                        break lookupFailed;
                                    }
                                    Throwable providerError;
                                    // The provider, name and info steps form a chain: each step's
                                    // result is an argument of the next, so a failure at any step
                                    // abandons the rest.
                                    providerFailed: {
                                        int[] encodedProviderType;
                                        try {
                                            encodedProviderType = new int[12];
                                        } catch (Throwable caught) {
                                            providerError = caught;
                                            break providerFailed;
                                        }
                                        encodedProviderType[0] = -1922616239;
                                        encodedProviderType[1] = 2126728398;
                                        encodedProviderType[2] = 540964737;
                                        encodedProviderType[3] = -97838454;
                                        encodedProviderType[4] = -1644308276;
                                        encodedProviderType[5] = 1480521110;
                                        encodedProviderType[6] = -765728727;
                                        encodedProviderType[7] = -63468074;
                                        encodedProviderType[8] = -1936663307;
                                        encodedProviderType[9] = 853390773;
                                        encodedProviderType[10] = -1494871780;
                                        encodedProviderType[11] = 1867057;
                                        Object provider;
                                        try {
                                            // A class name and a method name are decoded, then
                                            // that no-argument method is called on context. Its
                                            // result is the provider object used for the info
                                            // query.
                                            int trimmedLength = TextUtils.getTrimmedLength("");
                                            int term1 = ~trimmedLength;
                                            int term2 = ~(term1 ^ 0xffffffe8 | term1 & ~0x17);
                                            int term3 = term1 & invertedKey | term1 ^ invertedKey;
                                            int term4 = ~term3;
                                            int term5 = trimmedLength * 483 + 5566 + (term2 ^ term4 | term2 & term4) * -241;
                                            int term6 = (trimmedLength | 0x17) * -482;
                                            int term7 = ~(trimmedLength & ~0x17 | 0xffffffe8 ^ trimmedLength);
                                            int term8 = ~(term3 ^ 0x17 | term3 & 0x17);
                                            Object[] typeName = new Object[1];
                                            // The length is term5 + term6 plus the final product
                                            // by 241.
                                            decipherInts(encodedProviderType, (term5 & term6) + (term5 | term6)
                                                    + (term7 & term8 | term7 ^ term8) * 241, typeName);
                                            Class<?> declaringType = Class.forName((String) typeName[0]);
                                            int combineMeasuredStates = View.combineMeasuredStates(0, 0);
                                            int term9 = -Color.argb(0, 0, 0, 0);
                                            Object[] methodName = new Object[1];
                                            decipherChars((char) ((combineMeasuredStates ^ 0x966d)
                                                    + ((combineMeasuredStates & 0x966d) << 1)),
                                                    "", "",
                                                    "",
                                                    (term9 & 0x1a0ec639) + (term9 | 0x1a0ec639), methodName);
                                            // getMethod with a null parameter list means no
                                            // parameters, and invoke with null arguments calls it
                                            // with none. getMethod only finds public members, so
                                            // the target must be public.
                                            provider = declaringType.getMethod((String) methodName[0], null).invoke(context, null);
                                        } catch (Throwable caught) {
                                            providerError = caught;
                                            break providerFailed;
                                        }
                                        Throwable nameError;
                                        // The method name and type here are decoded separately
                                        // from the provider lookup, but both reflected calls run
                                        // on the same context.
                                        nameFailed: {
                                            int[] encodedContextType;
                                            try {
                                                encodedContextType = new int[12];
                                            } catch (Throwable caught) {
                                                nameError = caught;
                                                break nameFailed;
                                            }
                                            encodedContextType[0] = -1922616239;
                                            encodedContextType[1] = 2126728398;
                                            encodedContextType[2] = 540964737;
                                            encodedContextType[3] = -97838454;
                                            encodedContextType[4] = -1644308276;
                                            encodedContextType[5] = 1480521110;
                                            encodedContextType[6] = -765728727;
                                            encodedContextType[7] = -63468074;
                                            encodedContextType[8] = -1936663307;
                                            encodedContextType[9] = 853390773;
                                            encodedContextType[10] = -1494871780;
                                            encodedContextType[11] = 1867057;
                                            Class contextType;
                                            int[] encodedNameMethod;
                                            try {
                                                int noise = -(-TextUtils.lastIndexOf("", '0'));
                                                Object[] typeName = new Object[1];
                                                // The length is noise + 0x18 by the or-xor identity.
                                                decipherInts(encodedContextType, ((noise | 0x18) << 1) - (noise ^ 0x18), typeName);
                                                contextType = Class.forName((String) typeName[0]);
                                                encodedNameMethod = new int[8];
                                            } catch (Throwable caught) {
                                                nameError = caught;
                                                break nameFailed;
                                            }
                                            encodedNameMethod[0] = 416434071;
                                            encodedNameMethod[1] = -468171479;
                                            encodedNameMethod[2] = 1610741798;
                                            encodedNameMethod[3] = -2133386145;
                                            encodedNameMethod[4] = -686387529;
                                            encodedNameMethod[5] = -698825784;
                                            encodedNameMethod[6] = 1631226772;
                                            encodedNameMethod[7] = 655975128;
                                            Object queryName;
                                            try {
                                                int indexOf = TextUtils.indexOf("", "");
                                                int term1 = indexOf * -494 - 6916;
                                                int term2 = -(-(~(indexOf ^ 0xe | indexOf & 0xe) * -495));
                                                int term3 = ~indexOf;
                                                int term4 = ~(term3 & ~0xe | term3 ^ 0xfffffff1);
                                                int term5 = ~(indexOf | invertedKey);
                                                Object[] methodName = new Object[1];
                                                decipherInts(encodedNameMethod, (term1 & term2) + (term1 | term2)
                                                        + (indexOf ^ invertedKey | indexOf & invertedKey) * 495
                                                        + (term5 & term4 | term4 ^ term5) * 495, methodName);
                                                // queryName is the result of a second no-argument
                                                // method on context; it becomes the first argument
                                                // of the info query.
                                                queryName = contextType.getMethod((String) methodName[0], null).invoke(context, null);
                                            } catch (Throwable caught) {
                                                nameError = caught;
                                                break nameFailed;
                                            }
                                            Throwable infoError;
                                            // Errors in the info query break here and are
                                            // unwrapped one level in the handler after this block.
                                            infoFailed: {
                                                Object[] infoArgs;
                                                int[] encodedProviderClass;
                                                try {
                                                    infoArgs = new Object[2];
                                                    // The info query receives queryName and then the int
                                                    // 64, matching the String, int signature looked up
                                                    // below.
                                                    infoArgs[1] = 64;
                                                    infoArgs[0] = queryName;
                                                    encodedProviderClass = new int[18];
                                                } catch (Throwable caught) {
                                                    infoError = caught;
                                                    break infoFailed;
                                                }
                                                encodedProviderClass[0] = -1922616239;
                                                encodedProviderClass[1] = 2126728398;
                                                encodedProviderClass[2] = 540964737;
                                                encodedProviderClass[3] = -97838454;
                                                encodedProviderClass[4] = -1644308276;
                                                encodedProviderClass[5] = 1480521110;
                                                encodedProviderClass[6] = -765728727;
                                                encodedProviderClass[7] = -63468074;
                                                encodedProviderClass[8] = 410636651;
                                                encodedProviderClass[9] = 1430293513;
                                                encodedProviderClass[10] = 1610741798;
                                                encodedProviderClass[11] = -2133386145;
                                                encodedProviderClass[12] = 1434414272;
                                                encodedProviderClass[13] = 1529300677;
                                                encodedProviderClass[14] = -344401771;
                                                encodedProviderClass[15] = -1967874396;
                                                encodedProviderClass[16] = -1166080298;
                                                encodedProviderClass[17] = 1994577875;
                                                Class providerType;
                                                int[] encodedInfoMethod;
                                                try {
                                                    // The decoded type name's length is
                                                    // ImageFormat.getBitsPerPixel(0) plus 34.
                                                    int nameLength = ImageFormat.getBitsPerPixel(0) + 34;
                                                    Object[] typeName = new Object[1];
                                                    // decipherInts keeps only the first nameLength chars
                                                    // of the eighteen decoded ints.
                                                    decipherInts(encodedProviderClass, nameLength, typeName);
                                                    providerType = Class.forName((String) typeName[0]);
                                                    encodedInfoMethod = new int[8];
                                                } catch (Throwable caught) {
                                                    infoError = caught;
                                                    break infoFailed;
                                                }
                                                encodedInfoMethod[0] = 416434071;
                                                encodedInfoMethod[1] = -468171479;
                                                encodedInfoMethod[2] = 1610741798;
                                                encodedInfoMethod[3] = -2133386145;
                                                encodedInfoMethod[4] = 96683464;
                                                encodedInfoMethod[5] = 1496306291;
                                                encodedInfoMethod[6] = 1056212943;
                                                encodedInfoMethod[7] = -259255906;
                                                Object info;
                                                try {
                                                    int noise = -(ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                                                    Object[] methodName = new Object[1];
                                                    // The length is noise + 14, since (x ^ 0xe) + ((x &
                                                    // 0xe) << 1) equals x + 0xe.
                                                    decipherInts(encodedInfoMethod, (noise ^ 0xe) + ((noise & 0xe) << 1), methodName);
                                                    // The query runs on provider, the object obtained
                                                    // from context above, with a method declared by
                                                    // providerType.
                                                    info = providerType.getMethod((String) methodName[0], String.class, int.class)
                                                            .invoke(provider, infoArgs);
                                                } catch (Throwable caught) {
                                                    infoError = caught;
                                                    break infoFailed;
                                                }
                                                int[] encodedInfoType;
                                                try {
                                                    encodedInfoType = new int[16];
                                                } catch (Throwable caught) {
                                                    lookupError = caught;
                                                    break lookupFailed;
                                                }
                                                encodedInfoType[0] = -1922616239;
                                                encodedInfoType[1] = 2126728398;
                                                encodedInfoType[2] = 540964737;
                                                encodedInfoType[3] = -97838454;
                                                encodedInfoType[4] = -1644308276;
                                                encodedInfoType[5] = 1480521110;
                                                encodedInfoType[6] = -765728727;
                                                encodedInfoType[7] = -63468074;
                                                encodedInfoType[8] = 410636651;
                                                encodedInfoType[9] = 1430293513;
                                                encodedInfoType[10] = 1610741798;
                                                encodedInfoType[11] = -2133386145;
                                                encodedInfoType[12] = 96683464;
                                                encodedInfoType[13] = 1496306291;
                                                encodedInfoType[14] = 1056212943;
                                                encodedInfoType[15] = -259255906;
                                                int entryIndex;
                                                Object[] entries;
                                                int entryCount;
                                                try {
                                                    int noise = -(-TextUtils.lastIndexOf("", '0', 0, 0));
                                                    Object[] typeName = new Object[1];
                                                    // The length is noise + 0x1f by the or-xor identity.
                                                    decipherInts(encodedInfoType, ((noise | 0x1f) << 1) - (noise ^ 0x1f), typeName);
                                                    Class<?> infoType = Class.forName((String) typeName[0]);
                                                    char keyChar = (char) TextUtils.indexOf("", "", 0, 0);
                                                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                                    int sign = packedPositionForGroup < 0L ? -1
                                                            : packedPositionForGroup == 0L ? 0 : 1;
                                                    Object[] fieldName = new Object[1];
                                                    decipherChars(keyChar, "", "",
                                                            "",
                                                            sign, fieldName);
                                                    // entries is a public field of info, read
                                                    // reflectively and cast to Object[]. A null field
                                                    // value fails at the length read and is handled like
                                                    // any other lookup error.
                                                    entries = (Object[]) infoType.getField((String) fieldName[0]).get(info);
                                                    // Count and index are fixed before the loop, so the
                                                    // array is walked once in index order.
                                                    entryCount = entries.length;
                                                    entryIndex = 0;
                                                } catch (Throwable caught) {
                                                    lookupError = caught;
                                                    break lookupFailed;
                                                }
                                                // Entries are tried in order and each is compared
                                                // with both candidates. The first entry whose
                                                // derived value equals either candidate returns the
                                                // matched result; running out of entries reaches
                                                // break useFallback.
                                                entryLoop: while (entryIndex < entryCount) {
                                                    Object entry;
                                                    String instanceTypeName;
                                                    try {
                                                        // An entry's own processing is independent of
                                                        // earlier entries; only the shared candidates and
                                                        // provider results carry over.
                                                        entry = entries[entryIndex];
                                                        int noise = -ExpandableListView.getPackedPositionType(0L);
                                                        int term1 = noise * -129;
                                                        int term2 = (term1 ^ 0x3f662f) + ((term1 & 0x3f662f) << 1);
                                                        int term3 = -(-(~(0xffff841a | complementKey | noise) * 130));
                                                        int term4 = ((term2 | term3) << 1) - (term2 ^ term3);
                                                        int term5 = -(-(~(0xffff841a | noise) * -260));
                                                        int term6 = (term4 ^ term5) + ((term4 & term5) << 1);
                                                        int term7 = ~noise;
                                                        int term8 = (~(noise & ~0x7be5 | 0xffff841a ^ noise | encryptionKey)
                                                                | ~(term7 ^ 0x7be5 | term7 & 0x7be5)) * 130;
                                                        // keyChar is term6 + term8 by the and-or sum
                                                        // identity, cut to 16 bits by the char cast.
                                                        char keyChar = (char) ((term6 & term8) + (term6 | term8));
                                                        int argb = Color.argb(0, 0, 0, 0);
                                                        int term9 = argb * -317 - -1588718085;
                                                        int term10 = ~argb;
                                                        int term11 = term10 | 0x41824044;
                                                        int term12 = ~(term11 ^ encryptionKey | term11 & encryptionKey);
                                                        int term13 = complementKey ^ argb | complementKey & argb;
                                                        int term14 = ~(term13 ^ 0xbe7dbfbb | term13 & 0xbe7dbfbb);
                                                        int term15 = -(-((term12 ^ term14 | term14 & term12) * -318));
                                                        int term16 = ~(0x41824044 & argb | 0x41824044 ^ argb);
                                                        int term17 = ~(argb & encryptionKey | argb ^ encryptionKey);
                                                        int term18 = ~(term10 ^ encryptionKey | term10 & encryptionKey);
                                                        Object[] typeName = new Object[1];
                                                        // The final argument is term9 + term15 plus two
                                                        // products by -318 and 318, assembled through the
                                                        // same addition identities.
                                                        decipherChars(keyChar, "", "",
                                                                "",
                                                                ((term9 | term15) << 1) - (term15 ^ term9)
                                                                + (term16 & term17 | term16 ^ term17) * -318
                                                                + (term18 & 0x41824044 | 0x41824044 ^ term18) * 318, typeName);
                                                        instanceTypeName = (String) typeName[0];
                                                    } catch (Throwable caught) {
                                                        lookupError = caught;
                                                        break;
                                                    }
                                                    Object instance;
                                                    try {
                                                        // instance comes from a static factory of a decoded
                                                        // class, called with instanceTypeName as its only
                                                        // String argument. The static call uses invoke(null,
                                                        // ...).
                                                        Object[] instanceArgs = {instanceTypeName};
                                                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                                        int sign = elapsedRealtimeNanos < 0L ? -1
                                                                : elapsedRealtimeNanos == 0L ? 0 : 1;
                                                        int term1 = sign * -103;
                                                        int term2 = ~~sign;
                                                        int term3 = ~encryptionKey;
                                                        int term4 = (term1 & 0x67) + (term1 | 0x67) + (term2 & term3 | term2 ^ term3) * 104;
                                                        int term5 = (sign & encryptionKey | sign ^ encryptionKey) * 104;
                                                        // firstKeyChar is term4 + term5, cut to a char.
                                                        char firstKeyChar = (char) (((term4 | term5) << 1) - (term5 ^ term4));
                                                        int lastIndexOf = TextUtils.lastIndexOf("", '0');
                                                        int term6 = lastIndexOf * -721;
                                                        int term7 = (term6 & 0xb2e316d) + (term6 | 0xb2e316d);
                                                        int term8 = ~lastIndexOf;
                                                        int term9 = ~(term8 ^ 0xa2a253dc | term8 & 0xa2a253dc);
                                                        int term10 = ~(lastIndexOf ^ 0x5d5dac23 | lastIndexOf & 0x5d5dac23);
                                                        int term11 = (invertedKey ^ term9 | term9 & invertedKey | term10) * 1444;
                                                        int term12 = ((term7 | term11) << 1) - (term7 ^ term11);
                                                        int term13 = ~(lastIndexOf ^ encryptionKey | lastIndexOf & encryptionKey);
                                                        int term14 = term10 ^ term13 | term10 & term13;
                                                        int term15 = ~(encryptionKey ^ 0x5d5dac23 | encryptionKey & 0x5d5dac23);
                                                        int term16 = -(-((term14 ^ term15 | term14 & term15) * -1444));
                                                        int term17 = ~lastIndexOf;
                                                        int term18 = ~(term17 ^ 0x5d5dac23 | term17 & 0x5d5dac23);
                                                        int term19 = ~(lastIndexOf | 0xa2a253dc);
                                                        Object[] typeName = new Object[1];
                                                        decipherChars(firstKeyChar, "", "",
                                                                "",
                                                                (term12 ^ term16) + ((term12 & term16) << 1)
                                                                + (term18 & term19 | term18 ^ term19) * 722, typeName);
                                                        Class<?> instanceType = Class.forName((String) typeName[0]);
                                                        char secondKeyChar = (char) (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                                                        int noise = -(ViewConfiguration.getMaximumFlingVelocity() >> 16);
                                                        int term20 = noise * -1529 - -631112996;
                                                        int term21 = ~noise;
                                                        int term22 = term21 ^ 0x4c7277f6 | term21 & 0x4c7277f6;
                                                        int term23 = ~(term22 ^ invertedKey | term22 & invertedKey);
                                                        int term24 = term21 ^ 0xb38d8809 | term21 & 0xb38d8809;
                                                        int term25 = ~(term24 ^ encryptionKey | term24 & encryptionKey);
                                                        int term26 = term23 ^ term25 | term23 & term25;
                                                        int term27 = 0x4c7277f6 ^ noise | 0x4c7277f6 & noise;
                                                        int term28 = ~(term27 ^ encryptionKey | term27 & encryptionKey);
                                                        int term29 = -(-((term26 ^ term28 | term26 & term28) * 765));
                                                        int term30 = ~noise;
                                                        int term31 = ~(term21 ^ encryptionKey | term21 & encryptionKey);
                                                        int term32 = 0x4c7277f6 ^ complementKey | 0x4c7277f6 & complementKey;
                                                        int term33 = ~(noise & term32 | term32 ^ noise);
                                                        Object[] methodName = new Object[1];
                                                        decipherChars(secondKeyChar, "", "",
                                                                "",
                                                                (term20 & term29) + (term29 | term20) + (~(term30 ^ invertedKey | term30 & invertedKey)
                                                                | ~(term30 ^ 0x4c7277f6 | 0x4c7277f6 & term30)) * 1530
                                                                - ~-(-((term31 & term33 | term31 ^ term33) * 765)) - 1, methodName);
                                                        // A static method with one String parameter; if none
                                                        // is found, the catch below ends the entry loop.
                                                        instance = instanceType.getMethod((String) methodName[0], String.class)
                                                                .invoke(null, instanceArgs);
                                                    } catch (Throwable caught) {
                                                        // The failure is unwrapped one level and ends the
                                                        // entry loop, so later entries are not tried and
                                                        // control goes to the default result.
                                                        try {
                                                            Throwable cause = caught.getCause();
                                                            if (cause != null) {
                                                                throw cause;
                                                            }
                                                            throw caught;
                                                        } catch (Throwable rethrown) {
                                                            lastError = rethrown;
                                                            break;
                                                        }
                                                    }
                                                    Throwable bytesError;
                                                    // Errors in getting the entry's bytes break here and
                                                    // are unwrapped in the handler after this block,
                                                    // which also ends the entry loop.
                                                    bytesFailed: {
                                                        int[] encodedBytesType;
                                                        try {
                                                            encodedBytesType = new int[14];
                                                        } catch (Throwable caught) {
                                                            bytesError = caught;
                                                            break bytesFailed;
                                                        }
                                                        encodedBytesType[0] = -1922616239;
                                                        encodedBytesType[1] = 2126728398;
                                                        encodedBytesType[2] = 540964737;
                                                        encodedBytesType[3] = -97838454;
                                                        encodedBytesType[4] = -1644308276;
                                                        encodedBytesType[5] = 1480521110;
                                                        encodedBytesType[6] = -765728727;
                                                        encodedBytesType[7] = -63468074;
                                                        encodedBytesType[8] = 195211443;
                                                        encodedBytesType[9] = -1760733811;
                                                        encodedBytesType[10] = 1883574738;
                                                        encodedBytesType[11] = 1725998372;
                                                        encodedBytesType[12] = -1856669231;
                                                        encodedBytesType[13] = -1536470292;
                                                        byte[] entryBytes;
                                                        try {
                                                            // The length is noise + 0x1d by the or-xor identity.
                                                            int noise = -(-android.os.Process.getGidForName(""));
                                                            Object[] typeName = new Object[1];
                                                            decipherInts(encodedBytesType, ((noise | 0x1d) << 1) - (noise ^ 0x1d), typeName);
                                                            Class<?> entryType = Class.forName((String) typeName[0]);
                                                            char keyChar = (char) (ViewConfiguration.getKeyRepeatDelay()
                                                                    >> 16);
                                                            int offset = -TextUtils.getOffsetBefore("", 0);
                                                            Object[] methodName = new Object[1];
                                                            decipherChars(keyChar, "", "",
                                                                    "",
                                                                    (offset & 0x99938ec7) + (offset | 0x99938ec7), methodName);
                                                            // A no-argument method on the entry that returns
                                                            // byte[]. A result of another array type would fail
                                                            // the cast and count as a bytes error.
                                                            entryBytes = (byte[]) entryType.getMethod((String) methodName[0], null)
                                                                    .invoke(entry, null);
                                                        } catch (Throwable caught) {
                                                            bytesError = caught;
                                                            break bytesFailed;
                                                        }
                                                        ByteArrayInputStream stream;
                                                        try {
                                                            // Wrapping the bytes in a ByteArrayInputStream lets
                                                            // the parser read them through its InputStream
                                                            // parameter. A null array fails here and ends the
                                                            // loop.
                                                            stream = new ByteArrayInputStream(entryBytes);
                                                        } catch (Throwable caught) {
                                                            lastError = caught;
                                                            break;
                                                        }
                                                        Throwable parseError;
                                                        // Errors in resolving the parser or running the
                                                        // parse break here and are unwrapped afterwards,
                                                        // ending the entry loop.
                                                        parseFailed: {
                                                            Object[] parseArgs;
                                                            Class parserType;
                                                            int[] encodedParseMethod;
                                                            try {
                                                                parseArgs = new Object[]{stream};
                                                                char keyChar = (char) TextUtils.indexOf("", "");
                                                                int normalizeMetaState = KeyEvent.normalizeMetaState(0);
                                                                int term1 = normalizeMetaState * -167;
                                                                int term2 = (term1 ^ 0x17e4b5d2) + ((term1 & 0x17e4b5d2) << 1);
                                                                int term3 = ~normalizeMetaState;
                                                                int term4 = ~(term3 & 0xa2a253dd | term3 ^ 0xa2a253dd);
                                                                int term5 = ~(0xa2a253dd ^ encryptionKey | 0xa2a253dd & encryptionKey);
                                                                int term6 = -(-((term4 & term5 | term4 ^ term5) * 336));
                                                                int term7 = ~(0x5d5dac22 & normalizeMetaState
                                                                        | normalizeMetaState ^ 0x5d5dac22);
                                                                int term8 = ~(normalizeMetaState ^ encryptionKey
                                                                        | normalizeMetaState & encryptionKey);
                                                                int term9 = ~(invertedKey ^ normalizeMetaState
                                                                        | normalizeMetaState & invertedKey);
                                                                Object[] typeName = new Object[1];
                                                                decipherChars(keyChar, "", "",
                                                                        "",
                                                                        ((term2 | term6) << 1) - (term6 ^ term2)
                                                                        + (term7 & term8 | term7 ^ term8) * -168
                                                                        + (term9 & 0xa2a253dd | 0xa2a253dd ^ term9) * 168,
                                                                        typeName);
                                                                // The parser's class name is decoded on every entry;
                                                                // getMethod below looks it up again each time.
                                                                parserType = Class.forName((String) typeName[0]);
                                                                encodedParseMethod = new int[10];
                                                            } catch (Throwable caught) {
                                                                parseError = caught;
                                                                break parseFailed;
                                                            }
                                                            encodedParseMethod[0] = 2071031916;
                                                            encodedParseMethod[1] = -599506171;
                                                            encodedParseMethod[2] = 1223153417;
                                                            encodedParseMethod[3] = -110024277;
                                                            encodedParseMethod[4] = 483340138;
                                                            encodedParseMethod[5] = -1294048086;
                                                            encodedParseMethod[6] = 539247692;
                                                            encodedParseMethod[7] = -2039031645;
                                                            encodedParseMethod[8] = 350941356;
                                                            encodedParseMethod[9] = 159344202;
                                                            Object parsed;
                                                            try {
                                                                float complexToFloat = TypedValue.complexToFloat(0);
                                                                int sign = -(complexToFloat > 0.0F ? 1
                                                                        : complexToFloat == 0.0F ? 0 : -1);
                                                                Object[] methodName = new Object[1];
                                                                // The length is sign + 0x13, via (a & b) + (a | b) =
                                                                // a + b.
                                                                decipherInts(encodedParseMethod, (sign & 0x13) + (sign | 0x13), methodName);
                                                                // The parse method is invoked on instance with the
                                                                // stream, so instance must be of parserType or a
                                                                // subtype, or invoke throws
                                                                // IllegalArgumentException.
                                                                parsed = parserType.getMethod((String) methodName[0], InputStream.class)
                                                                        .invoke(instance, parseArgs);
                                                            } catch (Throwable caught) {
                                                                parseError = caught;
                                                                break parseFailed;
                                                            }
                                                            int candidateIndex;
                                                            try {
                                                                int candidateCount = candidates.length;
                                                                candidateIndex = 0;
                                                            } catch (Throwable caught) {
                                                                lastError = caught;
                                                                break;
                                                            }
                                                            // candidateIndex runs over 0 and 1 only. At 2 the
                                                            // next entry starts, and the bound is the literal 2,
                                                            // the same size used when candidates was created.
                                                            while (true) {
                                                                Object candidate;
                                                                try {
                                                                    // Advancing entryIndex before continue entryLoop is
                                                                    // what moves to the next entry; without it the same
                                                                    // entry would be parsed forever.
                                                                    if (candidateIndex >= 2) {
                                                                        entryIndex++;
                                                                        continue entryLoop;
                                                                    }
                                                                    candidate = candidates[candidateIndex];
                                                                } catch (Throwable caught) {
                                                                    lastError = caught;
                                                                    break;
                                                                }
                                                                Object parsedValue;
                                                                // parsedValue is recomputed for each candidate: the
                                                                // type and method names are decoded again and the
                                                                // no-argument method is invoked on parsed each time.
                                                                try {
                                                                    char typeKeyChar = (char) (ViewConfiguration.getJumpTapTimeout()
                                                                            >> 16);
                                                                    float pointLength = PointF.length(0.0F, 0.0F);
                                                                    int sign = pointLength > 0.0F ? 1
                                                                            : pointLength == 0.0F ? 0 : -1;
                                                                    Object[] typeName = new Object[1];
                                                                    decipherChars(typeKeyChar, "", "",
                                                                            "",
                                                                            sign, typeName);
                                                                    Class<?> valueType = Class.forName((String) typeName[0]);
                                                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                                                    char methodKeyChar = (char) (0 - ~-(zoomControlsTimeout < 0L
                                                                            ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
                                                                    int noise = ViewConfiguration.getDoubleTapTimeout()
                                                                            >> 16;
                                                                    int term1 = noise * -716 - 2016123130;
                                                                    int term2 = ~noise;
                                                                    int term3 = (term2 ^ 0x89483872 | term2 & 0x89483872)
                                                                            * -1434;
                                                                    int term4 = (term1 ^ term3) + ((term3 & term1) << 1);
                                                                    int term5 = noise ^ 0x89483872 | noise & 0x89483872;
                                                                    int term6 = ~term5 | ~(invertedKey | 0x89483872);
                                                                    int term7 = ~noise;
                                                                    int term8 = term7 ^ 0x76b7c78d | term7 & 0x76b7c78d;
                                                                    int term9 = ~(term8 & encryptionKey | term8 ^ encryptionKey);
                                                                    int term10 = -(-((term6 & term9 | term6 ^ term9) * 717));
                                                                    int term11 = ((term4 | term10) << 1) - (term4 ^ term10);
                                                                    int term12 = 0x76b7c78d & term2 | term2 ^ 0x76b7c78d;
                                                                    int term13 = ~(term12 & invertedKey | term12 ^ invertedKey);
                                                                    int term14 = ~term5;
                                                                    int term15 = term13 & term14 | term13 ^ term14;
                                                                    int term16 = ~(encryptionKey ^ 0x89483872 | encryptionKey & 0x89483872);
                                                                    int term17 = (term15 & term16 | term15 ^ term16) * 717;
                                                                    Object[] methodName = new Object[1];
                                                                    decipherChars(methodKeyChar, "", "",
                                                                            "",
                                                                            (term11 & term17) + (term17 | term11), methodName);
                                                                    // The accessor is looked up on valueType, so parsed
                                                                    // must be an instance of it for invoke to succeed.
                                                                    parsedValue = valueType.getMethod((String) methodName[0], null)
                                                                            .invoke(parsed, null);
                                                                } catch (Throwable caught) {
                                                                    try {
                                                                        Throwable cause = caught.getCause();
                                                                        if (cause != null) {
                                                                            throw cause;
                                                                        }
                                                                        throw caught;
                                                                    } catch (Throwable rethrown) {
                                                                        lastError = rethrown;
                                                                        break;
                                                                    }
                                                                }
                                                                Object[] result;
                                                                int mixedArg;
                                                                try {
                                                                    // equals is called on the candidate, so the
                                                                    // candidate's class decides what counts as equal. A
                                                                    // mismatch moves to the next candidate without
                                                                    // building a result.
                                                                    if (!candidate.equals(parsedValue)) {
                                                                        candidateIndex++;
                                                                        continue;
                                                                    }
                                                                    // A result array is only allocated after a match, so
                                                                    // mismatched entries leave nothing behind.
                                                                    result = new Object[4];
                                                                    int[] firstSlot = (int[]) (result[0] = new int[1]);
                                                                    int[] secondSlot = (int[]) (result[1] = new int[1]);
                                                                    result[3] = new int[1];
                                                                    ((int[]) firstSlot)[0] = encryptionKey;
                                                                    ((int[]) secondSlot)[0] = ~(encryptionKey & 1) & (encryptionKey | 1);
                                                                    result[2] = null;
                                                                    int mask = ~(0x10384709 | invertedKey);
                                                                    // The mixed argument uses its own constants and,
                                                                    // like the other paths, wraps modulo 2^32.
                                                                    mixedArg = 818897574 + (0xe4c488f4 | mask) * -712
                                                                            + (~(0x1b3b770b | invertedKey) | ~(0xf4fccffd | encryptionKey))
                                                                            * -712 + (mask | 0xb0b7302) * 712;
                                                                } catch (Throwable caught) {
                                                                    lastError = caught;
                                                                    break;
                                                                }
                                                                int checkValue;
                                                                try {
                                                                    Object[] args = new Object[3];
                                                                    args[2] = mixedArg;
                                                                    // This path passes 16 as the middle argument where
                                                                    // the other two pass 0.
                                                                    args[1] = 16;
                                                                    args[0] = decryptionKey;
                                                                    // Shares methodKey with the null-context and default
                                                                    // paths, so a Method already resolved by either of
                                                                    // them is reused here.
                                                                    Object method = ReflectionCache.methodCache.get(methodKey);
                                                                    if (method == null) {
                                                                        Class target = (Class) ReflectionCache.resolveClass((char) TextUtils.indexOf("",
                                                                                "", 0),
                                                                                1842
                                                                                - android.os.Process.getGidForName(""),
                                                                                20
                                                                                - (ViewConfiguration.getJumpTapTimeout()
                                                                                >> 16));
                                                                        byte zero = (byte) 0;
                                                                        byte zeroCopy = (byte) zero;
                                                                        Object[] name = new Object[1];
                                                                        buildStringA(zero, zeroCopy, (byte) zeroCopy, name);
                                                                        method = target.getMethod((String) name[0], int.class,
                                                                                int.class, int.class);
                                                                        ReflectionCache.methodCache.put(methodKey, method);
                                                                    }
                                                                    checkValue = (Integer) ((Method) method)
                                                                            .invoke(null, args);
                                                                } catch (Throwable caught) {
                                                                    try {
                                                                        Throwable cause = caught.getCause();
                                                                        if (cause != null) {
                                                                            throw cause;
                                                                        }
                                                                        throw caught;
                                                                    } catch (Throwable rethrown) {
                                                                        lastError = rethrown;
                                                                        break;
                                                                    }
                                                                }
                                                                try {
                                                                    ((int[]) result[3])[0] = checkValue;
                                                                    // The only return on the context path apart from the
                                                                    // default result; it requires a successful match and
                                                                    // check call.
                                                                    return result;
                                                                } catch (Throwable caught) {
                                                                    lastError = caught;
                                                                    break;
                                                                }
                                                            }
                                                            // Reached after a failure inside the candidate loop.
                                                            // This unlabeled break leaves entryLoop, and control
                                                            // goes on to break useFallback.
                                                            break;
                                                        }
                                                        // A parse failure is unwrapped one level into
                                                        // lastError, then the entry loop ends.
                                                        try {
                                                            Throwable cause = parseError.getCause();
                                                            if (cause != null) {
                                                                throw cause;
                                                            }
                                                            throw parseError;
                                                        } catch (Throwable rethrown) {
                                                            lastError = rethrown;
                                                            break;
                                                        }
                                                    }
                                                    try {
                                                        Throwable cause = bytesError.getCause();
                                                        if (cause != null) {
                                                            throw cause;
                                                        }
                                                        throw bytesError;
                                                    } catch (Throwable rethrown) {
                                                        lastError = rethrown;
                                                        break;
                                                    }
                                                }
                                                // Reached when the entries run out or an entry step
                                                // breaks the loop. It skips the error handlers below
                                                // and goes straight to the default result.
                                                break useFallback;
                                            }
                                            // An info query failure is unwrapped and recorded.
                                            // Leaving lookupRethrown then also reaches the default
                                            // result.
                                            try {
                                                Throwable cause = infoError.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw infoError;
                                            } catch (Throwable rethrown) {
                                                lastError = rethrown;
                                                break lookupRethrown;
                                            }
                                        }
                                        // A failure while getting queryName is handled like an
                                        // info failure: one level is unwrapped and the default
                                        // result follows.
                                        try {
                                            Throwable cause = nameError.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw nameError;
                                        } catch (Throwable rethrown) {
                                            lastError = rethrown;
                                            break lookupRethrown;
                                        }
                                    }
                                    // A provider failure is unwrapped the same way. The name and
                                    // info steps never run, because they need the provider.
                                    try {
                                        Throwable cause = providerError.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw providerError;
                                    } catch (Throwable rethrown) {
                                        lastError = rethrown;
                                        break lookupRethrown;
                                    }
                                }
                                // A failure while building the second candidate ends the lookup
                                // before the provider is touched.
                                try {
                                    Throwable cause = secondError.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw secondError;
                                } catch (Throwable rethrown) {
                                    lastError = rethrown;
                                    break lookupRethrown;
                                }
                            }
                            // A failure while building the first candidate is the earliest case
                            // recorded in lastError; control falls out of both labeled blocks to
                            // the default result.
                            try {
                                Throwable cause = firstError.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw firstError;
                            } catch (Throwable rethrown) {
                                lastError = rethrown;
                            }
                        }
                    }
                }
                // Default result: both slots hold encryptionKey unchanged and the middle argument
                // is 0. Every context caller whose entries give no match gets this.
                Object[] result = new Object[4];
                int[] firstSlot = (int[]) (result[0] = new int[1]);
                int[] secondSlot = (int[]) (result[1] = new int[1]);
                result[3] = new int[1];
                ((int[]) firstSlot)[0] = encryptionKey;
                ((int[]) secondSlot)[0] = encryptionKey;
                result[2] = null;
                int invertedKey = ~encryptionKey;
                int mask = ~(0x1d4a9d80 | encryptionKey);
                // The products by 1150 and ±575 wrap modulo 2^32, so mixedArg is defined for every
                // encryptionKey.
                int mixedArg = 1702664844 + (~(0xdd888e78 | invertedKey) | mask) * 1150 + (~(0xe2b5627f | invertedKey) | mask) * -575
                        + (~(encryptionKey | 0xdd888e78) | ~(invertedKey | 0x22777187)) * 575;
                int checkValue;
                try {
                    Object[] args = new Object[3];
                    // The argument order matches the other two paths: decryptionKey, middle int,
                    // mixedArg.
                    args[2] = mixedArg;
                    args[1] = zeroArg;
                    args[0] = decryptionKey;
                    // Uses the shared cache key, so on repeat calls the reflective lookup below is
                    // skipped.
                    Object method = ReflectionCache.methodCache.get(methodKey);
                    if (method == null) {
                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        Class target = (Class) ReflectionCache.resolveClass((char) (convertQuartSecToDecDegrees > 0.0 ? 1
                                : convertQuartSecToDecDegrees == 0.0 ? 0 : -1),
                                ExpandableListView.getPackedPositionGroup(0L) + 1843,
                                20 - View.resolveSizeAndState(0, 0, 0));
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        Object[] name = new Object[1];
                        buildStringA(zero, zeroCopy, (byte) zeroCopy, name);
                        method = target.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(methodKey, method);
                    }
                    checkValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable caught) {
                    // Only a failure of this call, or of the null-context call, reaches failed and
                    // is rethrown to the caller.
                    error = caught;
                    break failed;
                }
                ((int[]) result[3])[0] = checkValue;
                return result;
            }
            // One level of wrapping is removed before rethrowing, so callers see the target
            // method's own exception.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Builds a short name from the first decode table.
    private static void buildStringA(short sx, short sy, int sz, Object[] out) {
        // The array length is 1 - 3*sy, so sy must be 0 or negative; sy = -1 gives 4 bytes. The
        // first byte comes from sx*4 + 101, and each later byte adds the next table entry starting
        // at index sz*2 + 4.
        int length = 1 - sy * 3;
        byte[] table = decodeTableA;
        // The table start index depends only on sz, so callers pick different byte runs by passing
        // different sz values.
        int tableIndex = sz * 2 + 4;
        int current = sx * 4 + 101;
        byte[] bytes = new byte[length];
        int written;
        // Without a table the first value becomes tableIndex + length and the index moves past one
        // slot.
        if (table == null) {
            current = tableIndex + length;
            tableIndex++;
            written = 0;
        } else {
            written = 0;
        }
        // The loop writes the current value and stops once length bytes are written; otherwise it
        // adds the next table byte as a signed delta. Each write keeps only the low 8 bits, so the
        // running value may wrap freely.
        while (true) {
            int next = written + 1;
            bytes[written] = (byte) current;
            if (next == length) {
                // The String(byte[], int hibyte) constructor maps each byte b to the char (0 << 8)
                // | (b & 0xFF), with no charset decoding.
                out[0] = new String(bytes, 0);
                return;
            }
            // Table bytes are signed, so a delta of 0xF0 lowers the running value by 16.
            current += table[tableIndex];
            tableIndex++;
            written = next;
        }
    }

    // Builds a short name from the second decode table.
    private static void buildStringB(int sx, short sy, short sz, Object[] out) {
        // The array length is 1 - 3*sx and the last index written is -3*sx, so sx = -1 gives 4
        // bytes at indexes 0..3. Writing starts from 116 - sz at table index 4 - 2*sy.
        int current = 116 - sz;
        byte[] table = decodeTableB;
        int scaled = sx * 3;
        int tableIndex = 4 - sy * 2;
        // sx must be 0 or negative, or the length would be zero or less and the first write or the
        // allocation would fail.
        byte[] bytes = new byte[1 - scaled];
        int last = 0 - scaled;
        int written;
        // Without a table the start value becomes tableIndex - current and the index moves past
        // one slot.
        if (table == null) {
            written = 0;
            current = tableIndex++ + -current;
        } else {
            written = 0;
        }
        while (true) {
            // The value is cut to a byte on each write, so the running int may go outside the byte
            // range.
            bytes[written] = (byte) current;
            if (written == last) {
                // Same hibyte String constructor as buildStringA: each byte becomes a char with a
                // zero high byte.
                out[0] = new String(bytes, 0);
                return;
            }
            byte delta = table[tableIndex];
            written++;
            tableIndex++;
            // Unlike buildStringA, each table entry is subtracted, so a delta of 3 lowers the next
            // byte by 3.
            current += -delta;
        }
    }

    /**
     * Called from the static initializer. Calling it again replaces decodeTableA and decodeSeedA
     * for every later buildStringA call.
     */
    static void initDecodeTableA() {
        decodeTableA = new byte[]{};
        decodeSeedA = 20;
    }

    /**
     * Called from the static initializer before initDecodeTableA; it sets decodeTableB and
     * decodeSeedB for buildStringB.
     */
    static void initDecodeTableB() {
        decodeTableB = new byte[]{};
        decodeSeedB = 206;
    }

    // Throws any Throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the type variable is erased, so the Throwable is thrown unchanged. Callers
        // write throw rethrow(x) so the compiler sees the path end, and T is inferred as
        // RuntimeException, so no throws clause is needed.
        throw (T) thrown;
    }
}
