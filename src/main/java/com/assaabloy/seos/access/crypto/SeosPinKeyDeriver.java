/*
 * Derives a pair of symmetric keys from a PIN with PBKDF2, using a salt built from fixed inputs
 * captured at construction: a root OID, the algorithm ids, a key reference and an ADF OID. The
 * constructors fix those inputs. deriveFromPin(char[]) turns the PIN into UTF-8 and hands it to
 * the byte[] overload, which builds the salt, runs the generator and splits its output into an
 * encryption key and a MAC key. The static half of the class turns stored text and byte tables
 * into class, method and field names through decryptString, decodeName and decodeAltName, and
 * caches each resolved Method under an int key in ReflectionCache.methodCache. readDeviceFlags
 * uses these names to query the Context and system state, and returns a four-slot array whose
 * second slot shows which check matched. The static initializer must run the table setup before
 * any decoder is called, and the guard fields are mutable static state shared by every method that
 * steps them.
 */
package com.assaabloy.seos.access.crypto;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.util.DataValidator;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.util.SeosConstants;
import com.codec.state.DecodeCursor;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Set;

import org.bouncycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.Strings;

/**
 * The four instance fields are final and assigned only in the constructors, so one deriver can be
 * reused for any number of PINs; everything static is shared across all instances and threads.
 */
public final class SeosPinKeyDeriver {
    /**
     * Byte table read by decodeName; each entry it reads is subtracted from the running byte value
     * to produce the next byte of a name.
     */
    private static byte[] nameTable = null;
    private static int nameTableKey;
    /**
     * Byte table read by decodeAltName in the same subtractive way, but starting from a different
     * base and stepping through a different position.
     */
    private static byte[] altNameTable = null;
    /**
     * Its low two bits pick the size argument passed to decodeAltName when the third reflective
     * method in decryptString is first resolved.
     */
    private static int altNameKey;
    /**
     * PBKDF2 iteration count; changing it changes every key this class derives for the same PIN
     * and salt.
     */
    private static final int ITERATION_COUNT = 4096;
    /**
     * Single byte written between the root OID and the algorithm ids, so the OID's bytes cannot
     * run together with the ids that follow.
     */
    private static final byte SEPARATOR = (byte) 0x00;
    /**
     * decryptGuardState and decryptGuardCounter are stepped only inside decryptString; each update
     * is taken mod 128, so the values stay in 0..127 and only their parity picks a branch.
     */
    private static int decryptGuardState;
    private static int decryptGuardCounter;
    /**
     * Shared by deriveFromPin and readDeviceFlags; like the decrypt pair, every write is a sum
     * taken mod 128, and callers test the parity of that sum.
     */
    private static int guardState;
    private static int guardCounter;
    private static long xorKeyLong;
    private static int xorKeyInt;
    private static char xorKeyChar;

    /**
     * Key slot whose keyReference(false) bytes go into the salt.
     */
    private final KeyNumber keyNumber;
    /**
     * Encoded ADF OID bytes, appended last to the salt.
     */
    private final byte[] oid;
    /**
     * Supplies both the algorithm id for the salt and keySize(), which sets how many bytes each
     * derived key has.
     */
    private final EncryptionAlgorithm encryptionAlgorithm;
    /**
     * Used only for its algorithmId() in the salt; PBKDF2 itself runs with the generator's default
     * digest.
     */
    private final HashAlgorithm hashAlgorithm;

    static {
        // altNameKey is set to 0 here, but initAltNameTable then replaces it, so the value the
        // decoders see is the one set in initAltNameTable.
        altNameKey = 0;
        // The tables must be filled before any decoder runs; because this block runs at class
        // initialization, no static method can reach decodeName or decodeAltName first.
        initAltNameTable();
        decryptGuardState = 0;
        decryptGuardCounter = 1;
        initNameTable();
        guardState = 0;
        guardCounter = 1;
        // The xor keys are fixed here once per class load, and decryptString reads them on every
        // character.
        xorKeyLong = 1080560914056155102L;
        xorKeyInt = 545066974;
        xorKeyChar = '\u4e18';
    }

    /**
     * Binds the salt inputs explicitly, for callers that already know the key slot, ADF and
     * algorithms without a selection result.
     */
    public SeosPinKeyDeriver(
        final KeyNumber keyNumber,
        final Oid oid,
        final EncryptionAlgorithm encryptionAlgorithm,
        final HashAlgorithm hashAlgorithm)
    {
        // Each argument goes through DataValidator.notNull before any field is assigned, so a
        // rejected argument stops construction before the object is used.
        DataValidator.notNull(keyNumber, "");
        DataValidator.notNull(oid, "");
        DataValidator.notNull(encryptionAlgorithm, "");
        DataValidator.notNull(hashAlgorithm, "");
        this.keyNumber = keyNumber;
        // Only the OID's seosData() bytes are kept; the Oid object itself is not held by the
        // deriver.
        this.oid = oid.seosData();
        this.encryptionAlgorithm = encryptionAlgorithm;
        this.hashAlgorithm = hashAlgorithm;
    }

    /**
     * Binds the salt inputs from an application selection, so the derived keys use the same ADF
     * and algorithms the selection reported.
     */
    public SeosPinKeyDeriver(
            final KeyNumber keyNumber,
            final SelectionResult selectionResult)
    {
        DataValidator.notNull(keyNumber, "");
        DataValidator.notNull(selectionResult, "");
        this.keyNumber = keyNumber;
        // The ADF OID, encryption algorithm and hash algorithm all come from the one selection
        // result, which keeps the three salt parts consistent with each other.
        this.oid = selectionResult.selectedAdf().seosData();
        this.encryptionAlgorithm = selectionResult.encryptionAlgorithm();
        this.hashAlgorithm = selectionResult.hashAlgorithm();
    }

    /**
     * Converts the PIN characters to UTF-8 and delegates; for example "1234" becomes the four
     * bytes 0x31 0x32 0x33 0x34, while non-ASCII characters become multi-byte sequences.
     */
    public final KeyDerivationResult deriveFromPin(final char[] password) {
        int i = guardCounter + 17;
        guardState = i % 128;
        int i2 = i % 2;
        KeyDerivationResult result;
        byte[] utf8ByteArray = Strings.toUTF8ByteArray(password);
        if (i2 != 0) {
            result = deriveFromPin(utf8ByteArray);
            int i3 = 40 / 0;
        } else {
            result = deriveFromPin(utf8ByteArray);
        }
        int i4 = guardState + 35;
        guardCounter = i4 % 128;
        if (i4 % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return result;
    }

    /**
     * Produces the encryption and MAC keys for the given password bytes; the same bytes with the
     * same constructor inputs always give the same keys, because nothing in the salt varies
     * between calls.
     */
    public final KeyDerivationResult deriveFromPin(final byte[] password) {
        // Checked before the salt is built, so a null password fails before any generator work.
        DataValidator.notNull(password, "");
        // Salt: Seos root OID, separator, algorithm ids, key reference and ADF OID.
        final byte[] salt = new FluentOutputStream()
                .write(SeosConstants.getSeosRootOid())
                .write(SEPARATOR)
                .write(encryptionAlgorithm.algorithmId())
                .write(hashAlgorithm.algorithmId())
                .write(keyNumber.keyReference(false))
                .write(oid)
                .toByteArray();
        // A new generator is made on every call, so concurrent calls on one deriver share no
        // generator state; Bouncy Castle's PKCS5S2ParametersGenerator with no digest argument uses
        // HMAC-SHA1.
        final PKCS5S2ParametersGenerator gen = new PKCS5S2ParametersGenerator();
        gen.init(password, salt, ITERATION_COUNT);
        // keySize() is treated as a byte count, since it is used below directly as a byte length
        // for copyOf and copyOfRange.
        final int keyLength = encryptionAlgorithm.keySize();
        // Twice the key length is derived: the encryption key first, the MAC key after it.
        final byte[] keyData = ((KeyParameter) gen.generateDerivedMacParameters(keyLength << 4)).getKey();
        // With a 16-byte key, kEnc is bytes 0..15 of the output and kMac is bytes 16..31; the two
        // ranges never overlap because copyOfRange stops at keyLength << 1.
        final byte[] kEnc = Arrays.copyOf(keyData, keyLength);
        final byte[] kMac = Arrays.copyOfRange(keyData, keyLength, keyLength << 1);
        // The order is fixed: the first argument holds the encryption key and the second holds the
        // MAC key, both tagged with the same encryption algorithm.
        final KeyDerivationResult result = new KeyDerivationResult(
            new SymmetricKeyBc(encryptionAlgorithm, kEnc),
            new SymmetricKeyBc(encryptionAlgorithm, kMac)
        );
        // Steps the shared guard counter after the keys are built; the returned result does not
        // depend on it.
        int i = guardState + 41;
        guardCounter = i % 128;
        int i2 = i % 2;
        return result;
    }

    // Decodes an obfuscated string and stores it in out[0].
    private static void decryptString(char seed, String keyText, String tableText, String encodedText, int shift, Object[] out) {
        // A null keyText, tableText or encodedText leaves that array null, and the first length
        // read on it throws NullPointerException, which the outer catch rethrows unchanged; the
        // key must have at least four characters (index % 4) and the table at least three (slot
        // 2).
        try {
            char[] encoded = encodedText != null ? encodedText.toCharArray() : null;
            char[] table = tableText != null ? tableText.toCharArray() : null;
            char[] keyChars;
            if (keyText != null) {
                int step = decryptGuardCounter + 107;
                decryptGuardState = step % 128;
                if (step % 2 != 0) {
                    keyText.toCharArray();
                    ((Object) null).hashCode();
                    throw null;
                }
                keyChars = keyText.toCharArray();
            } else {
                keyChars = null;
            }
            // The cursor carries the running index and a currentChar between the reflective calls
            // below and this loop, and it is the only object those calls receive.
            DecodeCursor decodeCursor = new DecodeCursor();
            // Working copies of the key and table are mutated per character, so the arrays built
            // from the caller's strings are never changed.
            char[] cArr = new char[keyChars.length];
            char[] cArr2 = new char[table.length];
            System.arraycopy(keyChars, 0, cArr, 0, cArr.length);
            System.arraycopy(table, 0, cArr2, 0, cArr2.length);
            // The seed is XORed into the first key character and the shift is added to the third
            // table character, so the same three texts give different output for different seed
            // and shift values.
            cArr[0] ^= seed;
            cArr2[2] += (char) shift;
            char[] cArr3 = new char[encoded.length];
            decodeCursor.index = 0;
            // Produces exactly one output character per encoded character, in order.
            while (decodeCursor.index < cArr3.length) {
                int first;
                int second;
                try {
                    Object[] cursorArgs = {decodeCursor};
                    // Each reflective target is resolved once, by class lookup plus a decoded
                    // method name, then stored under this fixed int key; later iterations and
                    // later calls reuse the cached Method.
                    Object cached = ReflectionCache.methodCache.get(-2147178761);
                    if (cached == null) {
                        Class type = (Class) ReflectionCache.resolveClass((char) (-1 - MotionEvent.axisFromString("")),
                                1378 - View.combineMeasuredStates(0, 0), 19 - Color.alpha(0));
                        byte nameIndex = (byte) 0;
                        byte nameShift = (byte) nameIndex;
                        Object[] methodName = new Object[1];
                        decodeAltName(nameIndex, nameShift, (byte) nameShift, methodName);
                        cached = type.getMethod((String) methodName[0], Object.class);
                        ReflectionCache.methodCache.put(-2147178761, cached);
                    }
                    first = (Integer) ((Method) cached).invoke(null, cursorArgs);
                    Object[] nextCursorArgs = {decodeCursor};
                    Object nextCached = ReflectionCache.methodCache.get(-1346553599);
                    if (nextCached == null) {
                        char classKey = (char) (ViewConfiguration.getEdgeSlop() >> 16);
                        int classOffset = MotionEvent.axisFromString("") + 1531;
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        Class type = (Class) ReflectionCache.resolveClass(classKey, classOffset,
                                (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 17);
                        byte nameIndex = (byte) 2;
                        byte nameShift = (byte) (nameIndex - 2);
                        Object[] methodName = new Object[1];
                        decodeAltName(nameIndex, nameShift, (byte) nameShift, methodName);
                        nextCached = type.getMethod((String) methodName[0], Object.class);
                        ReflectionCache.methodCache.put(-1346553599, nextCached);
                    }
                    // second indexes both the key copy and the table copy, and selects the slots
                    // that are overwritten at the end of this iteration.
                    second = (Integer) ((Method) nextCached).invoke(null, nextCursorArgs);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                // The key character picked by index % 4 is scaled by 32718; even the largest char,
                // 65535, gives 2144174130, which still fits in an int, so this product never
                // overflows.
                int i2 = cArr[decodeCursor.index % 4] * 32718;
                char tableChar = cArr2[first];
                try {
                    Object[] args = new Object[3];
                    args[2] = (int) tableChar;
                    args[1] = i2;
                    args[0] = decodeCursor;
                    Object cached = ReflectionCache.methodCache.get(-1500492389);
                    if (cached == null) {
                        char classKey = (char) TextUtils.getOffsetAfter("", 0);
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        Class type = (Class) ReflectionCache.resolveClass(classKey,
                                (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 2020,
                                (ViewConfiguration.getEdgeSlop() >> 16) + 20);
                        // altNameKey is 61, so nameIndex is 1 and nameShift is 0, which makes
                        // decodeAltName build a one-byte name.
                        byte nameIndex = (byte) (altNameKey & 3);
                        byte nameShift = (byte) (nameIndex - 1);
                        Object[] methodName = new Object[1];
                        decodeAltName(nameIndex, nameShift, (byte) nameShift, methodName);
                        cached = type.getMethod((String) methodName[0], Object.class, int.class, int.class);
                        ReflectionCache.methodCache.put(-1500492389, cached);
                    }
                    ((Method) cached).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                // Uses the key character at second, not at index % 4, so this product depends on
                // the index returned by the second reflective call.
                int i3 = cArr[second] * 32718;
                char nextTableChar = cArr2[first];
                char mixed;
                try {
                    Object[] args = new Object[2];
                    args[1] = (int) nextTableChar;
                    args[0] = i3;
                    Object cached = ReflectionCache.methodCache.get(-1551595854);
                    if (cached == null) {
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        cached = ((Class) ReflectionCache.resolveClass((char) (-1
                                - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)),
                                2195 - (ViewConfiguration.getFadingEdgeLength() >> 16),
                                (ViewConfiguration.getTapTimeout() >> 16) + 19))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(-1551595854, cached);
                    }
                    // Result of the last reflective call, unboxed as a Character and written back
                    // into the table at slot second.
                    mixed = (Character) ((Method) cached).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                // Writing back into the table and key copies makes every later character depend on
                // all earlier ones, so the encoded text cannot be decoded from the middle.
                cArr2[second] = mixed;
                cArr[second] = decodeCursor.currentChar;
                int i9 = decodeCursor.index;
                char c = encoded[decodeCursor.index];
                // The output character is key[second] XOR the encoded character XOR the three
                // masked xor keys; the cast to char keeps only the low 16 bits of the long result.
                cArr3[i9] = (char) (int) (cArr[second] ^ c ^ (xorKeyLong ^ 0xefeec6d207d0fdeL)
                        ^ (int) (xorKeyInt ^ 0xefeec6d207d0fdeL) ^ (char) (int) (xorKeyChar ^ 0xefeec6d207d0fdeL));
                decodeCursor.index++;
                int i14 = decryptGuardCounter + 51;
                decryptGuardState = i14 % 128;
                if (i14 % 2 != 0) {
                    int i15 = 5 / 2;
                }
            }
            // The output is complete only after every index has been processed; an exception
            // before this line leaves out[0] untouched.
            out[0] = new String(cArr3);
        } catch (Throwable th) {
            // Any throwable, checked or not, leaves this method as it was thrown, without
            // wrapping.
            throw rethrow(th);
        }
    }

    /**
     * Every normal return is a new four-slot array: [0] holds seed, [1] holds seed or an altered
     * seed, [2] is null and [3] holds the int returned by a cached three-int method called with
     * token, a mode of 0 or 16, and an argument mixed from seed; exceptions outside the property
     * check propagate to the caller.
     */
    public static Object[] readDeviceFlags(Context context, int seed, int token) {
        try {
            // With no Context, nothing on the device is queried; the result keeps seed unchanged
            // in slot [1] and uses mode 0.
            if (context == null) {
                int step = guardCounter + 29;
                guardState = step % 128;
                int parity = step % 2;
                Object[] result = new Object[4];
                int[] first = (int[]) (result[0] = new int[1]);
                int[] second = (int[]) (result[1] = new int[1]);
                result[3] = new int[1];
                first[0] = seed;
                second[0] = seed;
                result[2] = null;
                // ~(~seed | c) equals seed & ~c, so only the seed bits outside the constant reach
                // the argument formula.
                int masked = ~(~seed | 0xd1ac6e15);
                int argument = (0xc02c0a04 | masked) * -970 - 611344700 + (masked | 0x11806411) * 970;
                int mapped;
                try {
                    Object[] args = new Object[3];
                    args[2] = argument;
                    args[1] = 0;
                    args[0] = token;
                    Object cached = ReflectionCache.methodCache.get(-92680163);
                    if (cached == null) {
                        float length = PointF.length(0.0F, 0.0F);
                        char classKey = (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
                        int classOffset = 1843 - Drawable.resolveOpacity(0, 0);
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        Class type = (Class) ReflectionCache.resolveClass(classKey, classOffset,
                                21 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
                        byte nameIndex = (byte) 0;
                        byte tableLength = (byte) nameTable.length;
                        Object[] methodName = new Object[1];
                        decodeName(nameIndex, (byte) (nameIndex - 1), tableLength, methodName);
                        cached = type.getMethod((String) methodName[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(-92680163, cached);
                    }
                    // The Integer unboxed here fills slot [3]; the same cache key, -92680163, is
                    // used by every path in this method, so whichever path runs first resolves the
                    // method for all the others.
                    mapped = (Integer) ((Method) cached).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                ((int[]) result[3])[0] = mapped;
                return result;
            }
            int step = guardCounter + 37;
            guardState = step % 128;
            int parity = step % 2;
            Object info;
            try {
                int probe = -TextUtils.indexOf("", '0', 0);
                int scaled = probe * -751;
                int offset = (scaled ^ 0x2ef) + ((scaled & 0x2ef) << 1);
                int same = ~~probe;
                int inverted = ~probe;
                int mixed = ~(inverted ^ seed | inverted & seed);
                int weightedMix = (same ^ mixed | mixed & same) * 1504;
                int combined = ((offset | weightedMix) << 1) - (offset ^ weightedMix);
                int factor = ~probe * 752;
                int shift = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 1356860903;
                Object[] className = new Object[1];
                decryptString((char) ((combined & factor) + (factor | combined)), "", "",
                        "",
                        shift, className);
                // The first two decoded names give a class and a no-argument method on it, which
                // is invoked on context to obtain the info object whose field is read below.
                Class<?> type = Class.forName((String) className[0]);
                int pressed = ViewConfiguration.getPressedStateDuration() >> 16;
                int longPress = ViewConfiguration.getLongPressTimeout() >> 16;
                Object[] methodName = new Object[1];
                decryptString((char) ((pressed & 0x11d4) + (pressed | 0x11d4)), "", "",
                        "",
                        longPress, methodName);
                // Passing null as the parameter types to getMethod is taken as an empty list, so
                // this looks up a method with no parameters and calls it with no arguments.
                info = type.getMethod((String) methodName[0], null).invoke(context, null);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            char fieldKey = (char) (ViewConfiguration.getScrollBarSize() >> 8);
            int flingShift = ViewConfiguration.getMinimumFlingVelocity() >> 16;
            Object[] infoClassName = new Object[1];
            decryptString(fieldKey, "", "",
                    "",
                    flingShift, infoClassName);
            // The class is looked up by name rather than taken from info.getClass(), so the field
            // lookup below is made on that named class.
            Class<?> infoType = Class.forName((String) infoClassName[0]);
            int threadPriority = android.os.Process.getThreadPriority(0);
            int deadChar = -KeyEvent.getDeadChar(0, 0);
            int partial = deadChar * 860 - 282414604 + (deadChar ^ seed | deadChar & seed) * -859;
            int notSeed = ~seed;
            int lowBits = ~(notSeed ^ deadChar | notSeed & deadChar);
            int maskBits = ~deadChar | 0x7bcda021;
            int highBits = ~(maskBits ^ seed | maskBits & seed);
            int weighted = -(-((lowBits ^ highBits | lowBits & highBits) * 859));
            int sum = (partial ^ weighted) + ((partial & weighted) << 1);
            int extra = (~(0x7bcda021 ^ deadChar | 0x7bcda021 & deadChar) | ~(0x7bcda021 | notSeed)) * 859;
            Object[] fieldName = new Object[1];
            decryptString((char) (19240 - ((threadPriority & 0x14) + (threadPriority | 0x14) >> 6)), "",
                    "", "", (sum & extra) + (extra | sum), fieldName);
            Object[] flagResult;
            // Only bit value 2 of the int field is tested; every other bit in the field is
            // ignored.
            if ((infoType.getField((String) fieldName[0]).getInt(info) & 2) != 0) {
                flagResult = new Object[4];
                int[] first = (int[]) (flagResult[0] = new int[1]);
                int[] second = (int[]) (flagResult[1] = new int[1]);
                flagResult[3] = new int[1];
                first[0] = seed;
                // ~(seed & 1) & (seed | 1) is seed XOR 1, so the low bit is flipped; for example
                // seed 6 gives 7 and seed 7 gives 6, and the mode becomes 16.
                second[0] = ~(seed & 1) & (seed | 1);
                flagResult[2] = null;
                int argument = 871991982 + (~(0xe271e336 | notSeed) | 0x22baf0d0) * -328 + (seed | 0x22baf0d0) * 164
                        + (~(0x1d8e1cc9 | seed) | 0x2230e010 | ~(0xe2fbf3f6 | notSeed)) * 164;
                int mapped;
                try {
                    Object[] args = new Object[3];
                    args[2] = argument;
                    args[1] = 16;
                    args[0] = token;
                    Object cached = ReflectionCache.methodCache.get(-92680163);
                    if (cached == null) {
                        char classKey = (char) (android.os.Process.myTid() >> 22);
                        long uptime = SystemClock.uptimeMillis();
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        Class type = (Class) ReflectionCache.resolveClass(classKey,
                                (uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 1842,
                                (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 19);
                        byte nameIndex = (byte) 0;
                        byte tableLength = (byte) nameTable.length;
                        Object[] methodName = new Object[1];
                        decodeName(nameIndex, (byte) (nameIndex - 1), tableLength, methodName);
                        cached = type.getMethod((String) methodName[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(-92680163, cached);
                    }
                    mapped = (Integer) ((Method) cached).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                ((int[]) flagResult[3])[0] = mapped;
            } else {
                // With the bit clear, slot [1] keeps seed unchanged, and the checks that follow
                // decide the final result.
                flagResult = new Object[4];
                int[] first = (int[]) (flagResult[0] = new int[1]);
                int[] second = (int[]) (flagResult[1] = new int[1]);
                flagResult[3] = new int[1];
                first[0] = seed;
                second[0] = seed;
                flagResult[2] = null;
                int argument = -1134346912 + (~(0x213c554b | notSeed) | 0x26692952) * 226
                        + (~(0xd996d6ad | seed) | 0x20280142 | ~(0x277d7d5b | notSeed)) * -113
                        + ~(0x213c554b | seed) * 113;
                int mapped;
                try {
                    Object[] args = new Object[3];
                    args[2] = argument;
                    args[1] = 0;
                    args[0] = token;
                    Object cached = ReflectionCache.methodCache.get(-92680163);
                    if (cached == null) {
                        char classKey = (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0));
                        long uptime = SystemClock.uptimeMillis();
                        Class type = (Class) ReflectionCache.resolveClass(classKey,
                                (uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 1842,
                                Drawable.resolveOpacity(0, 0) + 20);
                        byte nameIndex = (byte) 0;
                        byte tableLength = (byte) nameTable.length;
                        Object[] methodName = new Object[1];
                        decodeName(nameIndex, (byte) (nameIndex - 1), tableLength, methodName);
                        cached = type.getMethod((String) methodName[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(-92680163, cached);
                    }
                    mapped = (Integer) ((Method) cached).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                ((int[]) flagResult[3])[0] = mapped;
            }
            // Slot [1] differs from seed only on the bit-set path, so that result is returned at
            // once and the later checks run only when the bit is clear.
            if (((int[]) flagResult[1])[0] != seed) {
                return flagResult;
            }
            Set set;
            try {
                Object cached = ReflectionCache.methodCache.get(-1309175216);
                if (cached == null) {
                    Class type = (Class) ReflectionCache.resolveClass((char) (-1 - MotionEvent.axisFromString("")),
                            1530 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                            ImageFormat.getBitsPerPixel(0) + 19);
                    byte nameIndex = (byte) 0;
                    byte tableLength = (byte) nameTable.length;
                    Object[] methodName = new Object[1];
                    decodeName(nameIndex, (byte) (nameIndex - 1), tableLength, methodName);
                    cached = type.getMethod((String) methodName[0], null);
                    ReflectionCache.methodCache.put(-1309175216, cached);
                }
                // A static no-argument method found by decoded names returns the Set whose
                // membership is tested below.
                set = (Set) ((Method) cached).invoke(null, null);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            long uptimeMillis = SystemClock.uptimeMillis();
            // Two static field values are looked up by decoded names; the Set containing either
            // one is enough to reach the API-level test.
            Class featureType = (Class) ReflectionCache.resolveClass(
                    (char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1)),
                    (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1530,
                    17 - ExpandableListView.getPackedPositionChild(0L));
            byte nameIndex = (byte) 0;
            byte nameShift = (byte) (nameIndex - 1);
            Object[] featureName = new Object[1];
            decodeName(nameIndex, nameShift, (byte) (nameShift + 3), featureName);
            featureCheck: {
                if (!set.contains(featureType.getField((String) featureName[0]).get(null))) {
                    Class otherType = (Class) ReflectionCache.resolveClass(
                            (char) (ViewConfiguration.getJumpTapTimeout() >> 16),
                            1529 - TextUtils.lastIndexOf("", '0', 0, 0), 18 - View.resolveSize(0, 0));
                    byte tableLength = (byte) nameTable.length;
                    Object[] otherName = new Object[1];
                    decodeName(nameIndex, nameShift, tableLength, otherName);
                    if (!set.contains(otherType.getField((String) otherName[0]).get(null))) {
                        // Neither value is present, so the API 30 shortcut is skipped and control
                        // goes straight to the property check.
                        break featureCheck;
                    }
                }
                // A matching Set value on API level 30 returns slot [1] unchanged with mode 0,
                // without running the property check.
                if (Build.VERSION.SDK_INT == 30) {
                    int counter = guardCounter;
                    int next = (counter & 0x33) + (counter | 0x33);
                    guardState = next % 128;
                    int nextParity = next % 2;
                    Object[] result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = seed;
                    second[0] = seed;
                    result[2] = null;
                    int argument = 807602774 + (0x2f7fefff | notSeed) * 184
                            + (~(0x2f6be3e5 | notSeed) | 0x554ec3b) * 184;
                    int mapped;
                    try {
                        Object[] args = new Object[3];
                        args[2] = argument;
                        args[1] = 0;
                        args[0] = token;
                        Object cached = ReflectionCache.methodCache.get(-92680163);
                        if (cached == null) {
                            float length = PointF.length(0.0F, 0.0F);
                            Class type = (Class) ReflectionCache.resolveClass(
                                    (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                                    1843 - View.MeasureSpec.getSize(0), 20 - View.resolveSizeAndState(0, 0, 0));
                            byte tableLength = (byte) nameTable.length;
                            Object[] methodName = new Object[1];
                            decodeName(nameIndex, nameShift, tableLength, methodName);
                            cached = type.getMethod((String) methodName[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-92680163, cached);
                        }
                        mapped = (Integer) ((Method) cached).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    ((int[]) result[3])[0] = mapped;
                    int state = guardState;
                    int round = (state & 0x5f) + (state | 0x5f);
                    guardCounter = round % 128;
                    int roundParity = round % 2;
                    return result;
                }
            }
            // Records whether the property check matched; only a match leads to the seed ^ 0xa
            // result at the end.
            boolean equals;
            try {
                // Up to API 33 a String property is compared with a decoded expected value; on
                // later levels a long value is read and reduced through the arithmetic below.
                if (Build.VERSION.SDK_INT <= 33) {
                    double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    int sign = degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1;
                    int slop = -(ViewConfiguration.getWindowTouchSlop() >> 8);
                    Object[] decodedName = new Object[1];
                    decryptString((char) (((sign | 0x3b80) << 1) - (sign ^ 0x3b80)), "",
                            "",
                            "",
                            ((slop | 0xa81b302a) << 1) - (slop ^ 0xa81b302a), decodedName);
                    String propertyName = (String) decodedName[0];
                    Object property;
                    try {
                        Object[] args = {propertyName};
                        Object cached = ReflectionCache.methodCache.get(750495215);
                        if (cached == null) {
                            char classKey = (char) (15698 - (ViewConfiguration.getPressedStateDuration() >> 16));
                            int classOffset = 1642 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                            float length = PointF.length(0.0F, 0.0F);
                            Class type = (Class) ReflectionCache.resolveClass(classKey, classOffset,
                                    18 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1));
                            Object[] methodName = new Object[1];
                            decodeName(nameIndex, nameShift, (byte) (nameShift + 4), methodName);
                            cached = type.getMethod((String) methodName[0], String.class);
                            ReflectionCache.methodCache.put(750495215, cached);
                        }
                        property = ((Method) cached).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    int fling = ViewConfiguration.getMaximumFlingVelocity() >> 16;
                    char valueKey = (char) ((fling & 0x9bdf) + (fling | 0x9bdf));
                    int tid = android.os.Process.myTid() >> 22;
                    int scaledTid = tid * -375 - -1462149331;
                    int notTid = ~tid;
                    int lowMask = ~(notTid & 0x70309284 | notTid ^ 0x70309284);
                    int withSeed = lowMask & seed | seed ^ lowMask;
                    int highMask = ~(tid | 0x8fcf6d7b);
                    int weightedMask = (withSeed & highMask | withSeed ^ highMask) * 376;
                    int partialSum = ((scaledTid | weightedMask) << 1) - (scaledTid ^ weightedMask);
                    int seedTid = ~(notSeed ^ tid | notSeed & tid);
                    int tidMask = ~(tid ^ 0x8fcf6d7b | tid & 0x8fcf6d7b);
                    int negativeTerm = (seedTid & tidMask | seedTid ^ tidMask) * -376;
                    int invertedTid = ~tid;
                    int seedMask = ~(invertedTid & seed | invertedTid ^ seed);
                    Object[] expectedValue = new Object[1];
                    decryptString(valueKey, "", "", "",
                            (partialSum ^ negativeTerm) + ((negativeTerm & partialSum) << 1)
                            + (seedMask & 0x8fcf6d7b | seedMask ^ 0x8fcf6d7b) * 376, expectedValue);
                    // A null property throws NullPointerException here, which the catch below
                    // turns into equals = false.
                    equals = property.equals((String) expectedValue[0]);
                    int round = guardState + 15;
                    guardCounter = round % 128;
                    int roundParity = round % 2;
                } else {
                    int counter = guardCounter;
                    int next = (counter & 0x2f) + (counter | 0x2f);
                    guardState = next % 128;
                    int nextParity = next % 2;
                    char propertyKey = (char) (19514 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                    int propertyShift = 0 - ~-(-TextUtils.lastIndexOf("", '0', 0));
                    Object[] decodedName = new Object[1];
                    decryptString(propertyKey, "", "",
                            "",
                            propertyShift, decodedName);
                    String propertyName = (String) decodedName[0];
                    long longValue;
                    try {
                        Object[] args = {propertyName};
                        Object cached = ReflectionCache.methodCache.get(2028288649);
                        if (cached == null) {
                            char classKey = (char) ((ViewConfiguration.getMaximumFlingVelocity() >> 16) + 64511);
                            int classOffset = 1454 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            Class type = (Class) ReflectionCache.resolveClass(classKey, classOffset,
                                    (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)
                                    + 20);
                            Object[] methodName = new Object[1];
                            decodeName(nameIndex, nameShift, (byte) (nameShift + 1), methodName);
                            cached = type.getMethod((String) methodName[0], String.class);
                            ReflectionCache.methodCache.put(2028288649, cached);
                        }
                        // A null return fails to unbox and throws NullPointerException, which also
                        // counts as no match.
                        longValue = (Long) ((Method) cached).invoke(null, args);
                    } catch (Throwable th) {
                        Throwable cause = th.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw th;
                    }
                    long constant = 256218766;
                    long wideSeed = seed;
                    long fifty = 50;
                    long allBits = -1;
                    long notValue = longValue ^ allBits;
                    long notWideSeed = wideSeed ^ allBits;
                    long eitherNot = notValue | notWideSeed;
                    long mixedValue = 51 * constant + -49 * longValue + -50 * (constant | wideSeed)
                            + ((constant ^ allBits | notValue | wideSeed) ^ allBits | (eitherNot | constant) ^ allBits) * fifty
                            + fifty * ((constant | notWideSeed) ^ allBits | (eitherNot ^ allBits | (notValue | constant) ^ allBits))
                            + 400092639;
                    int high = (int) (mixedValue >> 32) & 635053406
                            + (~(0x2911317b | notSeed) | ~(0x814478d9 | seed)) * -370
                            + (~(0x2911317b | seed) | ~(0x814478d9 | notSeed) | 0x1003059) * -370 + 1917182114;
                    int low = (int) mixedValue & 1079789429 + (~(0xa7ec628b | seed) | 0xfd96b835) * -465
                            + (0xa7ec628b | ~(0xfd96b835 | seed)) * 930 + (0xfffefabf | seed) * 465;
                    // high & low | high ^ low is just high | low, so this branch is taken only
                    // when that OR equals exactly 1; equals then follows the parity of the stepped
                    // guard value.
                    if ((high & low | high ^ low) == 1) {
                        int state = guardState;
                        int round = ((state | 0x7b) << 1) - (state ^ 0x7b);
                        guardCounter = round % 128;
                        equals = round % 2 != 0;
                    } else {
                        int current = guardCounter;
                        int round = (current ^ 0x29) + ((current & 0x29) << 1);
                        guardState = round % 128;
                        int roundParity = round % 2;
                        equals = false;
                    }
                }
            } catch (Exception ex) {
                equals = false;
            }
            // A failed or unmatched check keeps slot [1] equal to seed and uses mode 0.
            if (!equals) {
                Object[] result = new Object[4];
                int[] first = (int[]) (result[0] = new int[1]);
                int[] second = (int[]) (result[1] = new int[1]);
                result[3] = new int[1];
                first[0] = seed;
                second[0] = seed;
                result[2] = null;
                int masked = ~(0xd61dbc40 | notSeed);
                int argument = (0xd010a800 | masked) * -970 + 1991944582 + (masked | 0x60d1440) * 970;
                int mapped;
                try {
                    Object[] args = new Object[3];
                    args[2] = argument;
                    args[1] = 0;
                    args[0] = token;
                    Object cached = ReflectionCache.methodCache.get(-92680163);
                    if (cached == null) {
                        char classKey = (char) View.resolveSizeAndState(0, 0, 0);
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        Class type = (Class) ReflectionCache.resolveClass(classKey,
                                (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 1842,
                                20 - View.resolveSize(0, 0));
                        byte tableLength = (byte) nameTable.length;
                        Object[] methodName = new Object[1];
                        decodeName(nameIndex, nameShift, tableLength, methodName);
                        cached = type.getMethod((String) methodName[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(-92680163, cached);
                    }
                    mapped = (Integer) ((Method) cached).invoke(null, args);
                } catch (Throwable th) {
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                ((int[]) result[3])[0] = mapped;
                return result;
            }
            Object[] result = new Object[4];
            int[] first = (int[]) (result[0] = new int[1]);
            int[] second = (int[]) (result[1] = new int[1]);
            result[3] = new int[1];
            first[0] = seed;
            // A matched check flips bits 1 and 3 of the seed; for example seed 4 gives 14, and the
            // mode is 16.
            second[0] = seed ^ 0xa;
            result[2] = null;
            int masked = ~(0xf836e2c5 | notSeed);
            int argument = 873701910 + (~(0x7c91d3a | seed) | ~(0xcf5f141 | notSeed) | masked) * -516
                    + (~(0xf7cb1fbe | seed) | ~(0xfb3eeeff | notSeed)) * 516 + (0x4c11100 | masked) * 516;
            int mapped;
            try {
                Object[] args = new Object[3];
                args[2] = argument;
                args[1] = 16;
                args[0] = token;
                Object cached = ReflectionCache.methodCache.get(-92680163);
                if (cached == null) {
                    Class type = (Class) ReflectionCache.resolveClass((char) (ViewConfiguration.getTouchSlop() >> 8),
                            1843 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                            20 - View.MeasureSpec.getSize(0));
                    byte tableLength = (byte) nameTable.length;
                    Object[] methodName = new Object[1];
                    decodeName(nameIndex, nameShift, tableLength, methodName);
                    cached = type.getMethod((String) methodName[0], int.class, int.class, int.class);
                    ReflectionCache.methodCache.put(-92680163, cached);
                }
                mapped = (Integer) ((Method) cached).invoke(null, args);
            } catch (Throwable th) {
                Throwable cause = th.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw th;
            }
            ((int[]) result[3])[0] = mapped;
            int counter = guardCounter;
            int next = (counter & 0x19) + (counter | 0x19);
            guardState = next % 128;
            int nextParity = next % 2;
            return result;
        } catch (Throwable th) {
            // Keeps the caller's view of any failure identical to what was thrown inside, checked
            // exceptions included.
            throw rethrow(th);
        }
    }

    /**
     * Builds size * 4 + 1 bytes: the first byte is base + 97, and each later byte is the previous
     * one minus a table entry; with size 0 it returns a single byte chosen by base alone and never
     * reads the table.
     */
    private static void decodeName(byte size, int offset, int base, Object[] dest) {
        byte[] table = nameTable;
        int current = base + 97;
        // For example size 1 gives five bytes, so four table entries are read.
        int length = size * 4 + 1;
        // position is incremented before each read, so the first entry read is table[offset + 5];
        // with offset -1 that is table[4].
        int position = offset + 4;
        byte[] bytes = new byte[length];
        int index;
        if (table == null) {
            index = 0;
            // With no table, the starting byte becomes length minus position instead of base + 97.
            current = -position + length;
        } else {
            index = 0;
        }
        while (true) {
            int next = index + 1;
            bytes[index] = (byte) current;
            position++;
            if (next == length) {
                // The String(byte[], int) constructor with high byte 0 maps each byte b to the
                // char b & 0xff, so no charset is involved.
                dest[0] = new String(bytes, 0);
                return;
            }
            byte delta = table[position];
            index = next;
            // The subtraction is done in int and cast to byte when stored, so results wrap within
            // 0..255; for example 97 minus a delta of 100 is stored as 253.
            current = -delta + current;
        }
    }

    /**
     * size must be zero or negative: the array has 1 - 4 * size bytes, so size 0 gives one byte
     * and size -1 gives five, while any positive size gives a negative length and
     * NegativeArraySizeException.
     */
    private static void decodeAltName(byte base, int offset, int size, Object[] dest) {
        // The first byte is 116 minus base; each further byte subtracts table[position] from the
        // one before it.
        int current = 116 - base;
        int scaledSize = size * 4;
        // Unlike decodeName, the entry is read before position advances, so the first entry read
        // is table[offset * 2 + 4].
        int position = offset * 2 + 4;
        byte[] table = altNameTable;
        byte[] bytes = new byte[1 - scaledSize];
        int last = 0 - scaledSize;
        int index;
        // With no table, the start moves one entry on and the first byte is raised by 4 * size.
        if (table == null) {
            index = 0;
            position++;
            current += -last;
        } else {
            index = 0;
        }
        while (true) {
            bytes[index] = (byte) current;
            // last equals -4 * size, the final valid index, so the loop writes exactly
            // bytes.length bytes before returning.
            if (index == last) {
                dest[0] = new String(bytes, 0);
                return;
            }
            index++;
            int delta = -table[position];
            position++;
            current += delta;
        }
    }

    /**
     * Called only from the static initializer, before any decodeName call; its stored key is set
     * alongside the table.
     */
    static void initNameTable() { nameTable = new byte[]{}; nameTableKey = 130; }
    /**
     * Also sets altNameKey, which replaces the 0 assigned earlier in the static block.
     */
    static void initAltNameTable() { altNameTable = new byte[]{}; altNameKey = 61; }

    /**
     * The unchecked cast to the type variable lets any Throwable, checked or not, be thrown
     * without wrapping; the RuntimeException return type exists only so callers can write throw
     * rethrow(th), and the method never returns.
     */
    private static <ExtendedThrowable extends Throwable> RuntimeException rethrow(Throwable th) throws ExtendedThrowable {
        throw (ExtendedThrowable) th;
    }
}
