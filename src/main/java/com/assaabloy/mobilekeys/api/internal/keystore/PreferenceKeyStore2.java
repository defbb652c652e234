/*
 * Moves key material stored in SharedPreferences from one cipher to another and writes the result
 * back. saveKeys reads encoded entries, decrypts them with the first cipher, protects them again
 * with the key cipher and commits the new cipher text and MAC through one editor. Preference names
 * and the log message are built at run time. decodedString turns a length, offset and key into a
 * String through decodeChars, which walks the static char table using methods found by reflection
 * and cached in ReflectionCache. decodeString builds those method names from the static byte
 * table, so the static initializer must fill both tables before any name is decoded.
 */
package com.assaabloy.mobilekeys.api.internal.keystore;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.common.closeables.LoggerFactory2;
import com.decoder.state.IndexHolder;

import java.lang.reflect.Method;

/**
 * Has only static members, and the private constructor prevents instances.
 */
class PreferenceKeyStore2 {

    /**
     * Holds the byte deltas that decodeString subtracts one by one to build a method name.
     */
    private static byte[] stringTable = null;
    private static int stringTableSize = 0;
    /**
     * Passed with each char's value, its index and the key to the reflected per-char method in
     * decodeChars.
     */
    private static long seed;
    /**
     * decodeChars reads from this array starting at the caller's offset, so offset + length must
     * stay within it.
     */
    private static char[] chars;
    /**
     * These four counters are only ever stepped by adding a constant and reducing modulo 128, so
     * they stay in 0..127.
     */
    private static int loopStateA;
    private static int loopStateB;
    private static int stateIndex;
    private static int stateFlag;
    private static final Log4KeysLogger logger;

    static {
        // Both tables are filled before the logger is created and before any static method can
        // run, since decoding reads them.
        initStringTable();
        loopStateA = 0;
        loopStateB = 1;
        stateIndex = 0;
        stateFlag = 1;
        initTables();
        logger = LoggerFactory2.createLogger(PreferenceKeyStore2.class);
        int x = stateFlag + 31;
        stateIndex = x % 128;
        int y = x % 2;
    }

    private PreferenceKeyStore2() {
    }

    /**
     * Decrypts the stored entries with firstCipher and protects them again with keyCipher. It
     * returns editor.commit(), so false means the new values were not stored. firstCipher.reset()
     * runs only when no exception is thrown earlier.
     */
    public static boolean saveKeys(DataCipher firstCipher, DataCipher keyCipher, SharedPreferences prefs) {
        int i = 2 % 2;
        float scrollFriction = ViewConfiguration.getScrollFriction();
        // Logs the simple class names of both ciphers. Each three-argument decodedString call here
        // and below is arithmetic on platform calls that yields the length, offset and key of one
        // stored name.
        logger.debug(decodedString(31 - TextUtils.indexOf("", ""),
                        (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1,
                        (char) (57384 - (ViewConfiguration.getPressedStateDuration() >> 16))),
                firstCipher.getClass().getSimpleName(), keyCipher.getClass().getSimpleName());

        // All three reads default to null when the entry is missing, and this method passes those
        // values on to EncryptedPayload without checking them.
        String encodedFirstKey = prefs.getString(decodedString(11 - Color.argb(0, 0, 0, 0),
                Color.argb(0, 0, 0, 0) + 31, (char) (-1 - TextUtils.indexOf("", '0'))), null);
        float maxVolume = AudioTrack.getMaxVolume();
        String encodedKeyKey = prefs.getString(decodedString(12 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                View.resolveSize(0, 0) + 42, (char) (ViewConfiguration.getKeyRepeatDelay() >> 16)), null);
        int hashLength = 16 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
        float pointLength = PointF.length(0.0F, 0.0F);
        String encodedKeyHash = prefs.getString(decodedString(hashLength,
                (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) + 53,
                (char) TextUtils.getCapsMode("", 0, 0)), null);

        // Pairs the stored cipher text with its hash, both in CURRENT encoding. The first key
        // entry goes last, and the same value is later given to wrapKey.
        EncryptedPayload plainKey = new EncryptedPayload(encodedKeyKey, EncryptedPayload.Encoding.CURRENT, encodedKeyHash,
                EncryptedPayload.Encoding.CURRENT, encodedFirstKey);
        // The decrypted form exists only as the value handed straight to wrapKey, so it is never
        // kept in a local or written out.
        EncryptedPayload encodedKey = keyCipher.wrapKey(firstCipher.decrypt(plainKey), encodedFirstKey);
        // dispatchArgs carries the new payload into EncryptedPayload.dispatch. Its String result
        // is stored as a third entry, and the payload's identity hash is passed to dispatch as
        // well.
        Object[] dispatchArgs = new Object[1];
        dispatchArgs[0] = encodedKey;

        // All writes go into one editor, so nothing reaches the preferences until commit at the
        // end. A failure before then leaves the old values in place.
        SharedPreferences.Editor editor = prefs.edit();
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        // The cipher text and MAC of the new payload go to separate entries, both in CURRENT
        // encoding.
        editor.putString(decodedString(12 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1),
                90 - AndroidCharacter.getMirror('0'), (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0))),
                encodedKey.encodedCipherText(EncryptedPayload.Encoding.CURRENT));
        editor.putString(decodedString(16 - Color.red(0), ExpandableListView.getPackedPositionGroup(0L) + 53,
                (char) (AndroidCharacter.getMirror('0') - 48)), encodedKey.encodedMac(EncryptedPayload.Encoding.CURRENT));
        int dispatchLength = Drawable.resolveOpacity(0, 0) + 11;
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        float minVolume = AudioTrack.getMinVolume();
        editor.putString(decodedString(dispatchLength,
                32 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1),
                (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1)),
                (String) EncryptedPayload.dispatch(dispatchArgs, 1872321039, -1872321038, System.identityHashCode(encodedKey)));

        long threadTime = SystemClock.currentThreadTimeMillis();
        // This second entry is optional and is re-encrypted only when its cipher text exists. Its
        // hash may still be null.
        String e2eInitialMagicKeyAsB64 = prefs.getString(decodedString(
                12 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1),
                KeyEvent.keyCodeFromString("") + 69, (char) (Color.red(0) + 52585)), null);
        if (e2eInitialMagicKeyAsB64 != null) {
            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            long uptime = SystemClock.uptimeMillis();
            String e2eHash = prefs.getString(decodedString((fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 16,
                    81 - (uptime < 0L ? -1 : uptime == 0L ? 0 : 1),
                    (char) (64062 - (ViewConfiguration.getJumpTapTimeout() >> 16))), null);

            // Unlike the first entry, this one goes through decryptChunks and keyCipher.encrypt
            // rather than decrypt and wrapKey. Both steps still use encodedFirstKey.
            EncryptedPayload e2eEncoded = keyCipher.encrypt(firstCipher.decryptChunks(
                    new EncryptedPayload(e2eInitialMagicKeyAsB64, EncryptedPayload.Encoding.CURRENT, e2eHash,
                            EncryptedPayload.Encoding.CURRENT, encodedFirstKey)), encodedFirstKey);

            int valueLength = View.resolveSize(0, 0) + 11;
            int valueOffset = 68 - TextUtils.lastIndexOf("", '0');
            long threadTime2 = SystemClock.currentThreadTimeMillis();
            // Writes the re-encrypted cipher text and MAC under their own names, in the same
            // editor as the first entry.
            editor.putString(decodedString(valueLength, valueOffset,
                    (char) ((threadTime2 < -1L ? -1 : threadTime2 == -1L ? 0 : 1) + 52584)), e2eEncoded.encodedCipherText(EncryptedPayload.Encoding.CURRENT));
            editor.putString(decodedString(15 - TextUtils.indexOf("", '0'), View.resolveSizeAndState(0, 0, 0) + 80,
                    (char) (64062 - View.resolveSizeAndState(0, 0, 0))), e2eEncoded.encodedMac(EncryptedPayload.Encoding.CURRENT));
            int x = stateIndex + 125;
            stateFlag = x % 128;
            int y = x % 2;
        }

        // commit writes synchronously and reports success. reset follows it, so firstCipher is
        // cleared whether or not the write succeeded.
        boolean committed = editor.commit();
        firstCipher.reset();
        return committed;
    }

    /**
     * Unwraps decodeChars's out-parameter. Interning means equal names decoded on separate calls
     * come back as one shared String instance.
     */
    private static String decodedString(int length, int offset, char key) {
        Object[] result = new Object[1];
        decodeChars(length, offset, key, result);
        return ((String) result[0]).intern();
    }

    // Decodes an obfuscated string from the character table into result[0].
    private static void decodeChars(int length, int offset, char key, Object[] result) {
        // Any Throwable raised inside, checked or not, leaves through sneakyThrow without being
        // declared.
        try {
            int i = 2 % 2;
            // counter.index drives both phases. In this method it changes only through the
            // reflected call cached under -1271829362, so each loop ends only if that call
            // advances it.
            IndexHolder counter = new IndexHolder();
            // First phase: fill decoded with one long per output char. Second phase: narrow those
            // longs into output.
            long[] decoded = new long[length];
            counter.index = 0;
            Throwable failure;
            while (true) {
                if (counter.index >= length) {
                    char[] output = new char[length];
                    counter.index = 0;
                    int x = loopStateA + 125;
                    loopStateB = x % 128;
                    int y = x % 2;
                    while (true) {
                        // Builds the String only after every slot of output has been written.
                        if (counter.index >= length) {
                            result[0] = new String(output);
                            return;
                        }
                        int z = loopStateB + 71;
                        loopStateA = z % 128;
                        if (z % 2 != 0) {
                            output[counter.index] = (char) (int) decoded[counter.index];
                            try {
                                Object[] args = new Object[2];
                                args[1] = counter;
                                args[0] = counter;
                                // The Method is looked up once, using a class from
                                // ReflectionCache.findClass and a name from decodeString, then
                                // cached. Later calls skip the lookup.
                                Object method = ReflectionCache.cache.get(-1271829362);
                                if (method == null) {
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    float minVolume = AudioTrack.getMinVolume();
                                    float minVolume1 = AudioTrack.getMinVolume();
                                    Class<?> owner = (Class<?>) ReflectionCache.findClass((char) (complexToFloat
                                                    > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                            (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 1286,
                                            (minVolume1 > 0.0F ? 1 : minVolume1 == 0.0F ? 0 : -1) + 27);
                                    byte start = (byte) -1;
                                    byte base = (byte) -start;
                                    Object[] name = new Object[1];
                                    decodeString(start, base, (byte) (base - 1), name);
                                    method = owner.getMethod((String) name[0], Object.class, Object.class);
                                    ReflectionCache.cache.put(-1271829362, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break;
                            }
                            ((Object) null).hashCode();
                            throw null;
                        }
                        // Narrows the long to int and then to char, so only its low 16 bits
                        // survive.
                        output[counter.index] = (char) (int) decoded[counter.index];
                        try {
                            Object[] args = new Object[2];
                            args[1] = counter;
                            args[0] = counter;
                            Object method = ReflectionCache.cache.get(-1271829362);
                            if (method == null) {
                                Class<?> owner = (Class<?>) ReflectionCache.findClass((char) Gravity.getAbsoluteGravity(0,
                                                0), TextUtils.indexOf("", "") + 1286,
                                        (ViewConfiguration.getScrollBarSize() >> 8) + 27);
                                byte start = (byte) -1;
                                byte base = (byte) -start;
                                Object[] name = new Object[1];
                                decodeString(start, base, (byte) (base - 1), name);
                                method = owner.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.cache.put(-1271829362, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                    }
                    break;
                }
                // Saves the slot before the reflected calls run, so the result is stored where the
                // char was read even if counter moves.
                int position = counter.index;
                // Reads the table at offset plus the slot index. For example, offset 31 and length
                // 11 read chars[31] through chars[41].
                char encoded = chars[offset + counter.index];
                long charValue;
                try {
                    Object[] args = {(int) encoded};
                    // A one-int-argument static method turns the table char into a long, and its
                    // Method is cached under -1686882066.
                    Object method = ReflectionCache.cache.get(-1686882066);
                    if (method == null) {
                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        double decDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        Class<?> owner = (Class<?>) ReflectionCache.findClass((char) ((complexToFraction > 0.0F
                                        ? 1 : complexToFraction == 0.0F ? 0 : -1) + 47457),
                                (decDegrees > 0.0 ? 1 : decDegrees == 0.0 ? 0 : -1)
                                        + 1149, 19 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
                        byte start = (byte) -1;
                        byte base = (byte) (start + 3);
                        Object[] name = new Object[1];
                        decodeString(start, base, (byte) (base - 2), name);
                        method = owner.getMethod((String) name[0], int.class);
                        ReflectionCache.cache.put(-1686882066, method);
                    }
                    charValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break;
                }
                // The slot index and the seed are widened to long to match the four-argument
                // signature looked up below.
                long index = counter.index;
                long seedValue = seed;
                long decodedValue;
                try {
                    Object[] args = new Object[4];
                    args[3] = (int) key;
                    args[2] = seedValue;
                    args[1] = index;
                    args[0] = charValue;
                    // Combines the char's long value, its index, the seed and the key in a static
                    // method cached under -489853958.
                    Object method = ReflectionCache.cache.get(-489853958);
                    if (method == null) {
                        char classKey = (char) (58376 - ImageFormat.getBitsPerPixel(0));
                        long uptime = SystemClock.uptimeMillis();
                        Class<?> owner = (Class<?>) ReflectionCache.findClass(classKey,
                                (uptime < 0L ? -1 : uptime == 0L ? 0 : 1) + 1020,
                                18 - (android.os.Process.myPid() >> 22));
                        byte start = (byte) -1;
                        byte base = (byte) (start + 1);
                        Object[] name = new Object[1];
                        decodeString(start, base, (byte) base, name);
                        method = owner.getMethod((String) name[0], long.class, long.class, long.class, int.class);
                        ReflectionCache.cache.put(-489853958, method);
                    }
                    decodedValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break;
                }
                // Stores the combined value, then advances the counter by calling the same
                // reflected method as the second phase.
                decoded[position] = decodedValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = counter;
                    args[0] = counter;
                    Object method = ReflectionCache.cache.get(-1271829362);
                    if (method == null) {
                        long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                        Class<?> owner = (Class<?>) ReflectionCache.findClass((char) (-1
                                        - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1)),
                                AndroidCharacter.getMirror('0') + 1238, KeyEvent.keyCodeFromString("") + 27);
                        byte start = (byte) -1;
                        byte base = (byte) -start;
                        Object[] name = new Object[1];
                        decodeString(start, base, (byte) (base - 1), name);
                        method = owner.getMethod((String) name[0], Object.class, Object.class);
                        ReflectionCache.cache.put(-1271829362, method);
                    }
                    ((Method) method).invoke(null, args);
                    // Goes to the next char only when the advance succeeded. Any caught failure
                    // falls through to the break below.
                    continue;
                } catch (Throwable e) {
                    failure = e;
                }
                break;
            }
            // Method.invoke wraps a thrown exception in InvocationTargetException, so its cause is
            // rethrown when present, otherwise the caught failure itself.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets the char table and seed read by decodeChars. Calling it again resets both.
     */
    static void initTables() {
        chars = new char[]{};
        seed = -4281593757216044708L;
    }

    // Decodes a method name from the byte table into result[0].
    private static void decodeString(int start, short base, byte lengthParam, Object[] result) {
        // The first byte is 73 - base, flipped as length - value when the table is null. Each
        // later byte subtracts the next table entry from the previous byte.
        byte[] table = stringTable;
        // index is incremented before each table read, so the first delta comes from table[start +
        // 5].
        int index = start + 4;
        int value = 73 - base;
        // The length grows by three per negative step of lengthParam: 0 gives 1 byte, and -1 gives
        // 4.
        int length = 1 - lengthParam * 3;
        byte[] bytes = new byte[length];
        int position;
        if (table == null) {
            value = -value + length;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            int next = position + 1;
            bytes[position] = (byte) value;
            // For a one-byte name this returns before any table read, so the table's contents do
            // not matter then.
            if (next == length) {
                // This hibyte constructor sets each char to the byte's value masked with 0xff,
                // with a zero high byte.
                result[0] = new String(bytes, 0);
                return;
            }
            value = -table[index] + value;
            position = next;
        }
    }

    /**
     * Sets the byte table read by decodeString. Like initTables, it runs from the static
     * initializer.
     */
    static void initStringTable() {
        stringTable = new byte[]{};
        stringTableSize = 210;
    }

    /**
     * Generic erasure makes the cast unchecked, so any Throwable leaves undeclared. The
     * RuntimeException return type lets callers write throw sneakyThrow(e).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
