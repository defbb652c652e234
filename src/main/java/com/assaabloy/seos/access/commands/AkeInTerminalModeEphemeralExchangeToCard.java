/*
 * Sends the terminal's ephemeral exchange data to the card as the data of an ECC general
 * authenticate APDU, and returns the card's reply unchanged once ApduResponseReader's check
 * passes. A failed check throws SeosException. createCommand builds the APDU from the key number
 * and global-key flag stored by the constructor, and parseResponse hands the reply to
 * validateResponse. Static helpers rebuild strings from packed ints, char tables and byte deltas;
 * loadReflectiveTargets uses them to find classes and methods by reflection and returns a
 * four-slot result. The instance methods and the decode loops share static counter and flow-state
 * fields, each step storing a sum modulo 128.
 */
package com.assaabloy.seos.access.commands;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.SeosApduFactory;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.SelectionResult;
import com.assaabloy.seos.access.internal.session.ApduResponseReader;
import com.assaabloy.seos.access.util.SeosException;
import com.support.decoder.ArrayState;
import com.support.decoder.BlockCipher;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * A command whose parsed result is the raw response byte array. supportsSecureMessaging returns
 * false on its only path, so this command is not wrapped in secure messaging.
 */
public class AkeInTerminalModeEphemeralExchangeToCard implements Command<byte[]> {
    /**
     * Delta table walked by decodeStaticString. initStringKey sets it from the static block, so it
     * is assigned before any static method of the class can run.
     */
    private static byte[] stringKeyBytes = null;
    private static int stringKeyOffset = 0;
    /**
     * Delta table walked by decodeDataString. decipherBlocks and decryptString also read its
     * element 1 to derive the position, start and count they pass when a reflective method has to
     * be resolved.
     */
    private static byte[] stringDataBytes = null;
    private static int stringDataOffset = 0;
    /**
     * counterA and counterB advance in the decode loops: a constant is added to one and the sum
     * modulo 128 is stored in the other, so both stay in 0..127. decryptString branches on the
     * parity of these sums before it stores them.
     */
    private static int counterA;
    private static int counterB;
    /**
     * flowStateA and flowStateB do the same for the instance methods. Each call adds a constant to
     * one field and stores the sum modulo 128 in the other, and parseResponse and validateResponse
     * choose their exit by the parity of that sum.
     */
    private static int flowStateA;
    private static int flowStateB;
    /**
     * Round-key source for decipherBlocks. Each entry is first passed through a reflectively found
     * static int method. After the rounds, indexes 16 and 17 of the mapped keys are read, so the
     * table must yield at least 18 keys.
     */
    private static int[] intKeys;
    /**
     * Lookup table for decryptString. Each char is mapped through a reflectively found method, and
     * the mapped table is then indexed by input values shifted by keyOffset.
     */
    private static char[] charKeys;
    /**
     * decryptString maps this through a reflective int method once per call. The single result is
     * then subtracted from every looked-up char, or added to it on one branch.
     */
    private static int cipherSeed;
    /**
     * Tested only after useDefaultPath has been found false. These two flags are assigned only in
     * the static block, both to true, so any decryptString call that passes its parity gate takes
     * the cipherKey path.
     */
    private static boolean useAltPath;
    /**
     * Selects the path that decodes the bytes of cipherKey from the last byte backward. It is
     * tested before both other paths.
     */
    private static boolean useDefaultPath;

    /**
     * Terminal-side exchange data that createCommand attaches unchanged as the command data. The
     * constructor keeps the caller's array reference, so changes the caller makes before
     * createCommand runs show up in the command.
     */
    private final byte[] ephemeralExchangeTerminalResponse;
    /**
     * Card key whose reference, together with isCardGlobalKey, addresses the general authenticate
     * command.
     */
    private final KeyNumber cardKeyNumber;
    private final boolean isCardGlobalKey;

    static {
        // Static initialisers run in text order. The string tables are set here, before the
        // counters and before any static method can call a decode helper that reads them.
        initStringData();
        // counterA starts at 0 and counterB at 1. Every later value is derived from these through
        // the modulo-128 steps in the loops.
        counterA = 0;
        counterB = 1;
        initStringKey();
        // flowStateB starts at 1. If parseResponse ran with it still at 1, the sum would be 1 +
        // 111 = 112, which is even, so the validated reply would be returned.
        flowStateA = 0;
        flowStateB = 1;
        // Empty tables. The key-mapping loops run once per element, so the lengths of these arrays
        // set how many reflective mapping calls a decode makes.
        intKeys = new int[]{};
        charKeys = new char[]{};
        // Raw seed. decryptString maps it through a reflective method before using the result on
        // every output char.
        cipherSeed = -834329681;
        useAltPath = true;
        useDefaultPath = true;
    }

    /**
     * Returns the reply after validateResponse has checked it. The parity of flowStateB + 111
     * picks the exit, and the sum modulo 128 is stored in flowStateA. An even sum returns
     * validateResponse's result. An odd sum runs validateResponse and then throw null, so the
     * caller gets a NullPointerException, or a SeosException if validation failed first.
     */
    @Override
    public byte[] parseResponse(final byte[] responseData) {
        int remainder = 2 % 2;
        int next = flowStateB + 111;
        flowStateA = next % 128;
        if (next % 2 != 0) {
            validateResponse(responseData);
            throw null;
        }
        return validateResponse(responseData);
    }

    /**
     * Package-private constructor. It stores the three values as given, with no null checks. A
     * null cardKeyNumber therefore surfaces only when createCommand calls keyReference on it.
     */
    AkeInTerminalModeEphemeralExchangeToCard(byte[] ephemeralExchangeTerminalResponse, KeyNumber cardKeyNumber,
            boolean isCardGlobalKey) {
        this.ephemeralExchangeTerminalResponse = ephemeralExchangeTerminalResponse;
        this.cardKeyNumber = cardKeyNumber;
        this.isCardGlobalKey = isCardGlobalKey;
    }

    /**
     * Returns false on its only path. The two updates only feed the shared modulo-128 sequence.
     * Starting from flowStateA 0: flowStateB becomes 95, and flowStateA becomes (95 + 79) % 128 =
     * 46.
     */
    @Override
    public boolean supportsSecureMessaging() {
        int remainder = 2 % 2;
        int next = flowStateA + 95;
        int state = flowStateB = next % 128;
        int parity = next % 2;
        int nextState = state + 79;
        flowStateA = nextState % 128;
        int nextParity = nextState % 2;
        return false;
    }

    /**
     * Builds the ECC general authenticate APDU for the key reference that cardKeyNumber derives
     * from isCardGlobalKey, then sets the stored exchange bytes as its data. Around this, the flow
     * states advance by 53 and by 99 modulo 128. From flowStateB 1, flowStateA becomes 54 and
     * flowStateB becomes (54 + 99) % 128 = 25.
     */
    @Override
    public ApduCommand createCommand(final SelectionResult selectedAppletVersion) {
        int remainder = 2 % 2;
        int next = flowStateB + 53;
        flowStateA = next % 128;
        int parity = next % 2;
        ApduCommand generalAuthenticate = SeosApduFactory.generalAuthenticateEcc(cardKeyNumber.keyReference(isCardGlobalKey));
        generalAuthenticate.setData(ephemeralExchangeTerminalResponse);
        int after = flowStateA + 99;
        flowStateB = after % 128;
        int afterParity = after % 2;
        return generalAuthenticate;
    }

    /**
     * Public, so the reply can also be checked without parseResponse. The whole reply goes to
     * ApduResponseReader.read. When check against ApduResponseReader.expected fails, a
     * SeosException with an empty message is thrown and no bytes come back. On success the same
     * array object is returned, not a trimmed copy.
     */
    public byte[] validateResponse(final byte[] cardResponse) {
        int remainder = 2 % 2;
        int next = flowStateB + 77;
        flowStateA = next % 128;
        int parity = next % 2;
        if (!ApduResponseReader.read(cardResponse).check(ApduResponseReader.expected)) {
            throw new SeosException("");
        }
        // This sum uses flowStateB, which the earlier step in this method does not change. With
        // flowStateB 1 the sum is 32, which is even, so the array is returned. An odd sum calls
        // hashCode on null, which throws a NullPointerException.
        int after = flowStateB + 31;
        flowStateA = after % 128;
        if (after % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return cardResponse;
    }

    // Decodes a string from pairs of packed ints; the result holds the first "extra" chars.
    private static void decipherBlocks(int[] data, int extra, Object[] returnObjects) {
        try {
            int remainder = 2 % 2;
            // Holds the running block state: the int index into data and the high and low halves
            // being transformed.
            BlockCipher bcipher = new BlockCipher();
            // Scratch space for the four 16-bit chars of the current pair of ints, reused both to
            // split the input and to split the output.
            char[] key = new char[4];
            // Two chars per input int. For example, 20 ints leave room for 40 chars, of which only
            // the first extra are returned.
            char[] result = new char[data.length * 2];
            // Works on a local reference. intKeys itself is not written here; mapped values go
            // into new arrays.
            int[] keys = AkeInTerminalModeEphemeralExchangeToCard.intKeys;
            Throwable failure;
            // Any failed reflective key mapping records its throwable and breaks out of this
            // labeled block. The code after the block then throws it instead of decoding.
            failed: {
                // First pass: maps every intKeys entry through the cached int-to-int method.
                // Afterwards only the length of the result is used, to size roundKeys and the copy
                // into it.
                if (keys != null) {
                    int length = keys.length;
                    int[] decodedKeys = new int[length];
                    for (int index = 0; index < length; index++) {
                        int keyValue = keys[index];
                        int intValue;
                        try {
                            Object[] args = {keyValue};
                            // The method is looked up in ReflectionCache.cache under a fixed key.
                            // It is resolved and stored only when nothing is stored there, so the
                            // resolve and name-decoding work runs once and later entries reuse the
                            // stored Method.
                            Object method = ReflectionCache.cache.get(1559710604);
                            if (method == null) {
                                // The three resolve arguments come from platform calls. The
                                // resulting class is then asked for a public method taking one
                                // int, whose name decodeDataString rebuilds from
                                // stringDataBytes[1].
                                char resolveKey = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
                                int resolveOffset = TextUtils.getTrimmedLength("") + 1863;
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                Class targetClass = (Class) ReflectionCache.resolve(resolveKey, resolveOffset,
                                        19 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1));
                                byte base = stringDataBytes[1];
                                byte start = (byte) (base + 1);
                                Object[] nameHolder = new Object[1];
                                // The arguments are position start, start start | 9 and count base
                                // + 1. For a hypothetical base of 4: position 5, start 13 and
                                // count 5, so decodeDataString writes 11 bytes.
                                decodeDataString(start, (byte) (start | 9), (byte) (base + 1), nameHolder);
                                method = targetClass.getMethod((String) nameHolder[0], int.class);
                                ReflectionCache.cache.put(1559710604, method);
                            }
                            // Called as a static method with a null receiver. Its Integer result
                            // is unboxed, so a null return throws, and that is recorded like any
                            // other failure.
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        decodedKeys[index] = intValue;
                    }
                    keys = decodedKeys;
                }
                // roundKeys gets one slot per intKeys entry and is filled from a second mapping of
                // the same table.
                int length = keys.length;
                int[] roundKeys = new int[length];
                // Second pass over intKeys with the same method and cache key. These mapped
                // values, not those from the first pass, become the round keys.
                int[] sourceKeys = AkeInTerminalModeEphemeralExchangeToCard.intKeys;
                if (sourceKeys != null) {
                    int sourceLength = sourceKeys.length;
                    int[] decodedSource = new int[sourceLength];
                    int index = 0;
                    while (index < sourceLength) {
                        int keyValue = sourceKeys[index];
                        int intValue;
                        try {
                            Object[] args = {keyValue};
                            Object method = ReflectionCache.cache.get(1559710604);
                            // The cache key is the same as in the first pass. When that pass
                            // mapped at least one entry the Method is already stored and this
                            // branch is skipped.
                            if (method == null) {
                                char resolveKey = (char) (TextUtils.lastIndexOf("", '0') + 1);
                                int resolveOffset = 1863 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                Class targetClass = (Class) ReflectionCache.resolve(resolveKey, resolveOffset,
                                        (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 18);
                                byte base = stringDataBytes[1];
                                byte start = (byte) (base + 1);
                                Object[] nameHolder = new Object[1];
                                decodeDataString(start, (byte) (start | 9), (byte) (base + 1), nameHolder);
                                method = targetClass.getMethod((String) nameHolder[0], int.class);
                                ReflectionCache.cache.put(1559710604, method);
                            }
                            intValue = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        decodedSource[index] = intValue;
                        index++;
                        // Each mapped entry also moves the shared counters: counterA becomes
                        // (counterB + 65) % 128.
                        int step = counterB + 65;
                        counterA = step % 128;
                        int parity = step % 2;
                    }
                    sourceKeys = decodedSource;
                }
                // Copies length mapped keys into roundKeys. Both arrays come from the same table,
                // so the lengths match.
                System.arraycopy(sourceKeys, 0, roundKeys, 0, length);
                // Blocks start at data[0]. index counts ints, and each block reads data[index] and
                // data[index + 1], so that pair must exist.
                bcipher.index = 0;
                // Decodes until bcipher.index reaches data.length. No statement in this loop
                // changes index directly; moving to the next pair depends on the reflective call
                // after each block, which receives bcipher.
                blocks: while (true) {
                    if (bcipher.index < data.length) {
                        int step = counterA + 43;
                        counterB = step % 128;
                        int parity = step % 2;
                        // Each int is split into its high and low 16 bits and then rebuilt. For
                        // 0x00410042, key[0] is 0x0041 and key[1] is 0x0042, and because chars are
                        // unsigned, (key[0] << 16) + key[1] gives 0x00410042 again.
                        key[0] = (char) (data[bcipher.index] >> 16);
                        key[1] = (char) data[bcipher.index];
                        key[2] = (char) (data[bcipher.index + 1] >> 16);
                        key[3] = (char) data[bcipher.index + 1];
                        bcipher.high = (key[0] << 16) + key[1];
                        bcipher.low = (key[2] << 16) + key[3];
                        // roundKeys goes to BlockCipher.expandKey here and again after the rounds,
                        // so whatever that call does to the array happens twice per block, before
                        // the next block reads it.
                        BlockCipher.expandKey(roundKeys);
                        // Sixteen rounds with a Feistel-style shape. high is xored with the round
                        // key and passed through BlockCipher.substitute and a reflective method;
                        // the old low then becomes high and the method's result becomes low. Each
                        // round also sets counterB from counterA + 1, modulo 128.
                        for (int round = 0; round < 16; round++) {
                            int roundStep = counterA + 1;
                            counterB = roundStep % 128;
                            int roundParity = roundStep % 2;
                            bcipher.high ^= roundKeys[round];
                            int mixed = BlockCipher.substitute(bcipher.high);
                            int intValue;
                            try {
                                // The array is filled from the last slot down. The method receives
                                // bcipher, the substituted value, bcipher and bcipher, matching
                                // its (Object, int, Object, Object) parameter types.
                                Object[] args = new Object[4];
                                args[3] = bcipher;
                                args[2] = bcipher;
                                args[1] = mixed;
                                args[0] = bcipher;
                                // The cache key differs from the one for key mapping. This method
                                // is resolved once and then reused for every round of every block.
                                Object method = ReflectionCache.cache.get(-2017208632);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.resolve((char) (android.os.Process.getGidForName("")
                                            + 1), (ViewConfiguration.getTouchSlop() >> 8) + 956,
                                            17 - (ViewConfiguration.getWindowTouchSlop() >> 8)))
                                            .getMethod("", Object.class, int.class, Object.class, Object.class);
                                    ReflectionCache.cache.put(-2017208632, method);
                                }
                                intValue = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break blocks;
                            }
                            bcipher.high = bcipher.low;
                            bcipher.low = intValue;
                        }
                        // After the rounds the last swap is undone, then low is xored with
                        // roundKeys[16] and high with roundKeys[17].
                        int temp = bcipher.high;
                        bcipher.high = bcipher.low;
                        bcipher.low = temp;
                        bcipher.low ^= roundKeys[16];
                        bcipher.high ^= roundKeys[17];
                        int finalHigh = bcipher.high;
                        int finalLow = bcipher.low;
                        // The output halves are split back into four chars in the same order as
                        // the input was read.
                        key[0] = (char) (bcipher.high >>> 16);
                        key[1] = (char) bcipher.high;
                        key[2] = (char) (bcipher.low >>> 16);
                        key[3] = (char) bcipher.low;
                        BlockCipher.expandKey(roundKeys);
                        // The pair at index fills chars 2*index to 2*index+3. For index 2 that is
                        // chars 4 to 7.
                        result[bcipher.index * 2] = key[0];
                        result[bcipher.index * 2 + 1] = key[1];
                        result[bcipher.index * 2 + 2] = key[2];
                        result[bcipher.index * 2 + 3] = key[3];
                        try {
                            Object[] args = new Object[2];
                            args[1] = bcipher;
                            args[0] = bcipher;
                            // After each block a reflective (Object, Object) method is called with
                            // bcipher in both slots. It is cached under its own key and named by
                            // decodeDataString with start | 7.
                            Object method = ReflectionCache.cache.get(1249939603);
                            if (method == null) {
                                char resolveKey = (char) (-1 - ExpandableListView.getPackedPositionChild(0L));
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                Class targetClass = (Class) ReflectionCache.resolve(resolveKey,
                                        (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 1168,
                                        19 - View.resolveSize(0, 0));
                                byte base = stringDataBytes[1];
                                byte start = (byte) (base + 1);
                                Object[] nameHolder = new Object[1];
                                decodeDataString(start, (byte) (start | 7), (byte) (base + 1), nameHolder);
                                method = targetClass.getMethod((String) nameHolder[0], Object.class, Object.class);
                                ReflectionCache.cache.put(1249939603, method);
                            }
                            ((Method) method).invoke(null, args);
                            // Restarts the block loop, which checks bcipher.index against
                            // data.length again.
                            continue;
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break;
                        }
                    }
                    // Only the first extra chars become the string, so extra must be between 0 and
                    // data.length * 2. For 20 ints and extra 39, the last decoded char is dropped.
                    returnObjects[0] = new String(result, 0, extra);
                    return;
                }
            }
            // Reflective calls wrap the target's exception. The cause is rethrown when there is
            // one, so callers see the original exception; otherwise the recorded throwable itself
            // is thrown.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // rethrow lets any checked throwable leave this method although it declares no throws
            // clause.
            throw rethrow(undeclared);
        }
    }

    // Decodes a string through the char table; the flags pick which input is used.
    private static void decryptString(int keyOffset, int[] encodedData, String cipherText, String cipherKey,
            Object[] returnObjects) {
        try {
            // Keeps cipherKey as an Object, so a null key becomes a null keyBytes through the cast
            // instead of a call on null.
            Object fallbackKey = cipherKey;
            int remainder = 2 % 2;
            // The parity of counterA + 33 gates the method, and the sum modulo 128 is stored in
            // counterB. With counterA 0 the sum is 33, which is odd, and decoding continues. An
            // even sum throws a NullPointerException before any table work.
            int next = counterA + 33;
            counterB = next % 128;
            if (next % 2 == 0) {
                throw null;
            }
            byte[] keyBytes = (byte[]) (cipherKey != null ? cipherKey.getBytes("") : fallbackKey);
            // A null cipherText leaves cipherTextChars null. It is read only on the alternate
            // path.
            char[] cipherTextChars = (char[]) (cipherText != null ? cipherText.toCharArray() : cipherText);
            // ArrayState holds the loop position (index) and length (total). The same object is
            // passed to the per-character reflective call.
            ArrayState state = new ArrayState();
            char[] keys = AkeInTerminalModeEphemeralExchangeToCard.charKeys;
            Throwable failure;
            failed: {
                // Maps every charKeys entry through a reflective method that takes an int and
                // returns a Character, cached under its own key. The mapped table replaces keys
                // for all three paths.
                if (keys != null) {
                    int length = keys.length;
                    char[] decodedKeys = new char[length];
                    for (int index = 0; index < length; index++) {
                        char keyChar = keys[index];
                        char charValue;
                        try {
                            Object[] args = {(int) keyChar};
                            Object method = ReflectionCache.cache.get(729814081);
                            if (method == null) {
                                char resolveKey = (char) KeyEvent.keyCodeFromString("");
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                method = ((Class) ReflectionCache.resolve(resolveKey,
                                        480 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1),
                                        TextUtils.lastIndexOf("", '0', 0) + 54)).getMethod("", int.class);
                                ReflectionCache.cache.put(729814081, method);
                            }
                            // The Character result is unboxed into the new table. A null would
                            // throw and be recorded as the failure.
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        decodedKeys[index] = charValue;
                    }
                    keys = decodedKeys;
                }
                // The seed is mapped once per call, not per character, and the one result is used
                // for every output char.
                int seed = AkeInTerminalModeEphemeralExchangeToCard.cipherSeed;
                int seedValue;
                try {
                    Object[] args = {seed};
                    Object method = ReflectionCache.cache.get(1603121196);
                    if (method == null) {
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        Class targetClass = (Class) ReflectionCache.resolve((char) ((currentThreadTimeMillis
                                < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 52142),
                                (ViewConfiguration.getJumpTapTimeout() >> 16) + 1736,
                                20 - (android.os.Process.myPid() >> 22));
                        // decodeDataString gets one value for position, start and count:
                        // stringDataBytes[1] + 1, cast to byte.
                        byte start = (byte) (stringDataBytes[1] + 1);
                        byte startCopy = start;
                        Object[] nameHolder = new Object[1];
                        decodeDataString(start, startCopy, startCopy, nameHolder);
                        method = targetClass.getMethod((String) nameHolder[0], int.class);
                        ReflectionCache.cache.put(1603121196, method);
                    }
                    seedValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break failed;
                }
                // Default path, tested first. There is one output char per key byte, read from the
                // last byte backward: char i is keys[keyBytes[total - 1 - i] + keyOffset] -
                // seedValue. With keyBytes {3, 5} and keyOffset 10, char 0 comes from keys[15] and
                // char 1 from keys[13].
                if (AkeInTerminalModeEphemeralExchangeToCard.useDefaultPath) {
                    state.total = keyBytes.length;
                    char[] decodedChars = new char[state.total];
                    state.index = 0;
                    // No statement here increments state.index. Leaving the loop depends on the
                    // reflective call below, which receives state.
                    while (state.index < state.total) {
                        // Each char also advances counterB to (counterA + 59) % 128.
                        int step = counterA + 59;
                        counterB = step % 128;
                        int parity = step % 2;
                        // Key bytes are signed, so keyOffset must lift negative bytes into the
                        // table's range, or the lookup throws ArrayIndexOutOfBoundsException.
                        decodedChars[state.index] = (char) (keys[keyBytes[state.total - 1 - state.index] + keyOffset]
                                - seedValue);
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            // All three per-character calls in this method share this cache key,
                            // so whichever path resolves the method first stores it for the
                            // others.
                            Object method = ReflectionCache.cache.get(-547433537);
                            if (method == null) {
                                char resolveKey = (char) (-1 - TextUtils.indexOf("", '0', 0));
                                int resolveOffset = 88 - TextUtils.lastIndexOf("", '0', 0, 0);
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                method = ((Class) ReflectionCache.resolve(resolveKey, resolveOffset,
                                        48 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.cache.put(-547433537, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                    }
                    // Each path returns a string with exactly as many chars as its input has
                    // elements, filled in output order.
                    returnObjects[0] = new String(decodedChars);
                    return;
                }
                // Alternate path, reached only when useDefaultPath is false. Before the loop,
                // counterB is set from counterA + 77, and inside the loop the parity of counterA +
                // 73 picks the rule for each char.
                if (useAltPath) {
                    int step = counterA + 77;
                    counterB = step % 128;
                    int parity = step % 2;
                    state.total = cipherTextChars.length;
                    char[] decodedChars = new char[state.total];
                    state.index = 0;
                    while (state.index < state.total) {
                        int loopStep = counterA + 73;
                        counterB = loopStep % 128;
                        if (loopStep % 2 == 0) {
                            decodedChars[state.index] = (char) (keys[cipherTextChars[(state.total << 1) % state.index]
                                    >>> keyOffset] + seedValue);
                            try {
                                Object[] args = new Object[2];
                                args[1] = state;
                                args[0] = state;
                                Object method = ReflectionCache.cache.get(-547433537);
                                if (method == null) {
                                    long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                                    long secondChildPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                                    long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
                                    method = ((Class) ReflectionCache.resolve((char) ((childPosition
                                            < 0L ? -1 : childPosition == 0L ? 0 : 1) + 1),
                                            88 - (secondChildPosition < 0L ? -1
                                            : secondChildPosition == 0L ? 0 : 1),
                                            47
                                            - (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1)))
                                            .getMethod("", Object.class, Object.class);
                                    ReflectionCache.cache.put(-547433537, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break failed;
                            }
                        } else {
                            // Odd sum: follows the default rule but reads cipherTextChars from the
                            // end, subtracting keyOffset from the char before indexing and the
                            // seed after.
                            decodedChars[state.index] = (char) (keys[cipherTextChars[state.total - 1 - state.index]
                                    - keyOffset] - seedValue);
                            try {
                                Object[] args = new Object[2];
                                args[1] = state;
                                args[0] = state;
                                Object method = ReflectionCache.cache.get(-547433537);
                                if (method == null) {
                                    long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                                    method = ((Class) ReflectionCache.resolve((char) (-1
                                            - (childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1)),
                                            ExpandableListView.getPackedPositionChild(0L) + 90,
                                            47 - (ViewConfiguration.getWindowTouchSlop() >> 8)))
                                            .getMethod("", Object.class, Object.class);
                                    ReflectionCache.cache.put(-547433537, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break failed;
                            }
                        }
                    }
                    returnObjects[0] = new String(decodedChars);
                    return;
                }
                // Last path, used when neither flag is set. It reads encodedData in reverse and
                // advances the index itself. With encodedData {20, 22} and keyOffset 10, char 0 is
                // keys[12] - seed and char 1 is keys[10] - seed.
                state.total = encodedData.length;
                char[] decodedChars = new char[state.total];
                state.index = 0;
                while (state.index < state.total) {
                    decodedChars[state.index] = (char) (keys[encodedData[state.total - 1 - state.index] - keyOffset]
                            - seedValue);
                    state.index++;
                }
                returnObjects[0] = new String(decodedChars);
                return;
            }
            // As in decipherBlocks, the cause of a wrapped reflective failure is thrown in place
            // of the wrapper.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // Throws the result of the unwrap step unchanged, checked or not.
            throw rethrow(undeclared);
        }
    }

    // Builds a four-slot result: two copies of op, null, and a code computed by a reflectively resolved method.
    // With a context, values taken from it are compared against two expected values first.
    public static Object[] loadReflectiveTargets(Context context, int op, int val) {
        try {
            // Cache key shared by the three calls to the (int, int, int) check method, so a stored
            // Method is reused across all of them.
            Integer checkMethodKey = -92680163;
            // Middle argument to the check method for both unmatched results. A matched entry
            // passes 16 instead.
            Integer noFlags = 0;
            Throwable failure;
            failed: {
                // Without a context nothing is compared. Slots 0 and 1 each hold an int[]
                // containing op, slot 2 is null, and slot 3 gets the check method's result for the
                // code below.
                if (context == null) {
                    Object[] result = new Object[4];
                    int[] first = (int[]) (result[0] = new int[1]);
                    int[] second = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    first[0] = op;
                    second[0] = op;
                    result[2] = null;
                    int inverted = ~op;
                    // The code is a fixed bitwise mix of op and its complement with constant
                    // masks. The products and sums wrap silently on int overflow. The result
                    // becomes the check method's third argument.
                    int code = -1288410583 + (~(0xfad1ebf4 | inverted) | ~(0xe56fffaf | op) | ~(0x1fbf545f | op)) * 765
                            + (~(0xe041eba4 | inverted) | 0x52e140b) * 1530 + (~(op | 0xe041eba4) | ~(inverted | 0x1fbf545f)) * 765;
                    int resultCode;
                    try {
                        // The arguments are val, 0 and the code. The method is called as static,
                        // and its Integer result is unboxed into slot 3.
                        Object[] args = new Object[3];
                        args[2] = code;
                        args[1] = noFlags;
                        args[0] = val;
                        Object method = ReflectionCache.cache.get(checkMethodKey);
                        if (method == null) {
                            // On first use, the class comes from ReflectionCache.resolve with
                            // arguments built from platform calls. The method name comes from
                            // decodeStaticString with position, start and count all 0; that writes
                            // one byte and returns before reading stringKeyBytes.
                            char keyChar = (char) TextUtils.indexOf("", "", 0);
                            int keyOffset = 1843 - View.MeasureSpec.getSize(0);
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            Class targetClass = (Class) ReflectionCache.resolve(keyChar, keyOffset,
                                    (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1)
                                    + 20);
                            byte start = (byte) 0;
                            byte startCopy = start;
                            Object[] nameHolder = new Object[1];
                            decodeStaticString(start, startCopy, startCopy, nameHolder);
                            method = targetClass.getMethod((String) nameHolder[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(checkMethodKey, method);
                        }
                        resultCode = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break failed;
                    }
                    ((int[]) result[3])[0] = resultCode;
                    return result;
                }
                // With a context, this block builds two expected values, reads entries through
                // calls on the context, and returns early only on a match. An exhausted entry list
                // and every failure caught inside all end at the plain result after the block, and
                // none are thrown.
                fallback: {
                    lookupFailed: {
                        int[] encodedName;
                        Throwable lookupError;
                        try {
                            // Twenty packed ints hold a class name. That class becomes the element
                            // type of the two-slot array for the expected values.
                            encodedName = new int[20];
                        } catch (Throwable thrown) {
                            lookupError = thrown;
                            break lookupFailed;
                        }
                        encodedName[0] = -1222521749;
                        encodedName[1] = -1683295481;
                        encodedName[2] = 151309986;
                        encodedName[3] = 549298127;
                        encodedName[4] = 1771484415;
                        encodedName[5] = 577445498;
                        encodedName[6] = -1508385049;
                        encodedName[7] = 1957342065;
                        encodedName[8] = 432168320;
                        encodedName[9] = 420767290;
                        encodedName[10] = 976593981;
                        encodedName[11] = -1659843640;
                        encodedName[12] = 1616224670;
                        encodedName[13] = -2090145368;
                        encodedName[14] = -1548046999;
                        encodedName[15] = -931653096;
                        encodedName[16] = 871963486;
                        encodedName[17] = -1985795924;
                        encodedName[18] = 821209831;
                        encodedName[19] = 1866383801;
                        Object[] expectedValues;
                        int[] encodedValue;
                        try {
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            // cpuSign is the negated sign of the elapsed CPU time. Since a + b =
                            // 2(a | b) - (a ^ b), the length is cpuSign + 0x27; a positive CPU
                            // time gives cpuSign -1 and length 38.
                            int cpuSign = -(elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                            Object[] nameHolder = new Object[1];
                            decipherBlocks(encodedName, ((cpuSign | 0x27) << 1) - (cpuSign ^ 0x27), nameHolder);
                            // Array.newInstance creates a typed two-element array, so only objects
                            // of the decoded class can be stored in it.
                            expectedValues = (Object[]) Array.newInstance(Class.forName((String) nameHolder[0]), 2);
                            encodedValue = new int[16];
                        } catch (Throwable thrown) {
                            lookupError = thrown;
                            break lookupFailed;
                        }
                        // Sixteen ints decode to at most 32 chars. The string is the constructor
                        // argument for the first expected value.
                        encodedValue[0] = -150939908;
                        encodedValue[1] = -1752609502;
                        encodedValue[2] = 317999881;
                        encodedValue[3] = 1380452912;
                        encodedValue[4] = 1932233655;
                        encodedValue[5] = -261808537;
                        encodedValue[6] = 215599284;
                        encodedValue[7] = 963820961;
                        encodedValue[8] = 1527987887;
                        encodedValue[9] = 2143137277;
                        encodedValue[10] = 317999881;
                        encodedValue[11] = 1380452912;
                        encodedValue[12] = 813690179;
                        encodedValue[13] = 1337289096;
                        encodedValue[14] = 1417187254;
                        encodedValue[15] = 793265708;
                        int inverted;
                        String decodedValue;
                        try {
                            // The kept length mixes op, its complement and pidNoise through
                            // bitwise terms, so the value of op decides how many decoded chars
                            // survive.
                            int pidNoise = android.os.Process.myPid() >> 22;
                            inverted = ~op;
                            int t1 = ~(0xffffffe0 | inverted);
                            int t2 = ~(0xffffffe0 ^ pidNoise | ~0x1f & pidNoise);
                            int t3 = pidNoise * 50 - 3007 - ~-(-((t1 ^ t2 | t1 & t2) * 98)) - 1;
                            int t4 = ~pidNoise;
                            int t5 = ~(t4 & inverted | t4 ^ inverted);
                            int t6 = 0xffffffe0 ^ t5 | t5 & ~0x1f;
                            int t7 = ~(pidNoise ^ op | pidNoise & op);
                            int t8 = (t6 ^ t7 | t6 & t7) * -49;
                            int t9 = ~(0xffffffe0 | op);
                            int t10 = ~(pidNoise ^ 0x1f | pidNoise & 0x1f);
                            Object[] nameHolder = new Object[1];
                            decipherBlocks(encodedValue, (t3 & t8) + (t3 | t8) - ~((t9 & t10 | t9 ^ t10) * 49) - 1, nameHolder);
                            decodedValue = (String) nameHolder[0];
                        } catch (Throwable thrown) {
                            lookupError = thrown;
                            break lookupFailed;
                        }
                        // Nested labeled blocks give each failure its own exit. The handlers after
                        // them unwrap a cause, record it in rethrown and leave this block, which
                        // leads to the plain result.
                        rethrowHandled: {
                            Throwable creationError;
                            Throwable rethrown;
                            firstCreationFailed: {
                                Object[] constructorArgs;
                                int[] encodedType;
                                try {
                                    // The first expected value comes from a String constructor of
                                    // a class decoded from the same ints as the array's element
                                    // type, so it can be stored in the array without an
                                    // ArrayStoreException.
                                    constructorArgs = new Object[]{decodedValue};
                                    encodedType = new int[20];
                                } catch (Throwable thrown) {
                                    creationError = thrown;
                                    break firstCreationFailed;
                                }
                                encodedType[0] = -1222521749;
                                encodedType[1] = -1683295481;
                                encodedType[2] = 151309986;
                                encodedType[3] = 549298127;
                                encodedType[4] = 1771484415;
                                encodedType[5] = 577445498;
                                encodedType[6] = -1508385049;
                                encodedType[7] = 1957342065;
                                encodedType[8] = 432168320;
                                encodedType[9] = 420767290;
                                encodedType[10] = 976593981;
                                encodedType[11] = -1659843640;
                                encodedType[12] = 1616224670;
                                encodedType[13] = -2090145368;
                                encodedType[14] = -1548046999;
                                encodedType[15] = -931653096;
                                encodedType[16] = 871963486;
                                encodedType[17] = -1985795924;
                                encodedType[18] = 821209831;
                                encodedType[19] = 1866383801;
                                int invertedCopy;
                                Object firstExpected;
                                try {
                                    long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                    // timeSign compares the thread CPU time with -1. The length
                                    // formula combines it with op and its complement.
                                    int timeSign = currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1;
                                    int t1 = timeSign * -129 + 4847;
                                    invertedCopy = ~op;
                                    int t2 = 0xffffffda | invertedCopy;
                                    int t3 = -(-(~(t2 ^ timeSign | t2 & timeSign) * 130));
                                    int t4 = (t1 & t3) + (t3 | t1);
                                    int t5 = 0xffffffda ^ timeSign | ~0x25 & timeSign;
                                    int t6 = ~t5 * -260;
                                    int t7 = ~timeSign;
                                    int t8 = ~(t7 & 0x25 | t7 ^ 0x25);
                                    int t9 = ~(t5 ^ op | t5 & op);
                                    Object[] nameHolder = new Object[1];
                                    // The decoded class is loaded with Class.forName, and its
                                    // declared String constructor is called with the decoded
                                    // value.
                                    decipherBlocks(encodedType, ((t4 | t6) << 1) - (t4 ^ t6) + (t8 & t9 | t8 ^ t9) * 130, nameHolder);
                                    firstExpected = Class.forName((String) nameHolder[0]).getDeclaredConstructor(String.class)
                                            .newInstance(constructorArgs);
                                } catch (Throwable thrown) {
                                    creationError = thrown;
                                    break firstCreationFailed;
                                }
                                int[] encodedSecondValue;
                                try {
                                    // Slot 0 of expectedValues. A store failure here breaks out to
                                    // lookupFailed.
                                    expectedValues[0] = firstExpected;
                                    encodedSecondValue = new int[16];
                                } catch (Throwable thrown) {
                                    lookupError = thrown;
                                    break lookupFailed;
                                }
                                encodedSecondValue[0] = 44322519;
                                encodedSecondValue[1] = -151738886;
                                encodedSecondValue[2] = 1527987887;
                                encodedSecondValue[3] = 2143137277;
                                encodedSecondValue[4] = 317999881;
                                encodedSecondValue[5] = 1380452912;
                                encodedSecondValue[6] = 813690179;
                                encodedSecondValue[7] = 1337289096;
                                encodedSecondValue[8] = -1895840539;
                                encodedSecondValue[9] = -1937080234;
                                encodedSecondValue[10] = -293542460;
                                encodedSecondValue[11] = 1641074865;
                                encodedSecondValue[12] = -595052936;
                                encodedSecondValue[13] = 522080321;
                                encodedSecondValue[14] = 1199774148;
                                encodedSecondValue[15] = -564249832;
                                String secondDecodedValue;
                                try {
                                    // makeMeasureSpec(0, 0) is 0, so the length is 30 - ~-0 = 30 -
                                    // (-1) = 31, and 31 of the 32 decoded chars are kept.
                                    int outputLength = 30 - ~-View.MeasureSpec.makeMeasureSpec(0, 0);
                                    Object[] nameHolder = new Object[1];
                                    decipherBlocks(encodedSecondValue, outputLength, nameHolder);
                                    secondDecodedValue = (String) nameHolder[0];
                                } catch (Throwable thrown) {
                                    lookupError = thrown;
                                    break lookupFailed;
                                }
                                Throwable secondCreationError;
                                secondCreationFailed: {
                                    Object[] secondConstructorArgs;
                                    int[] secondEncodedType;
                                    try {
                                        secondConstructorArgs = new Object[]{secondDecodedValue};
                                        secondEncodedType = new int[20];
                                    } catch (Throwable thrown) {
                                        secondCreationError = thrown;
                                        break secondCreationFailed;
                                    }
                                    // Same ints again, so the second expected value shares the
                                    // array's element type and fits into slot 1.
                                    secondEncodedType[0] = -1222521749;
                                    secondEncodedType[1] = -1683295481;
                                    secondEncodedType[2] = 151309986;
                                    secondEncodedType[3] = 549298127;
                                    secondEncodedType[4] = 1771484415;
                                    secondEncodedType[5] = 577445498;
                                    secondEncodedType[6] = -1508385049;
                                    secondEncodedType[7] = 1957342065;
                                    secondEncodedType[8] = 432168320;
                                    secondEncodedType[9] = 420767290;
                                    secondEncodedType[10] = 976593981;
                                    secondEncodedType[11] = -1659843640;
                                    secondEncodedType[12] = 1616224670;
                                    secondEncodedType[13] = -2090145368;
                                    secondEncodedType[14] = -1548046999;
                                    secondEncodedType[15] = -931653096;
                                    secondEncodedType[16] = 871963486;
                                    secondEncodedType[17] = -1985795924;
                                    secondEncodedType[18] = 821209831;
                                    secondEncodedType[19] = 1866383801;
                                    Object secondExpected;
                                    try {
                                        // mirror is the negated mirror char of '0'. The length
                                        // expression mixes it with op, inverted and invertedCopy,
                                        // which both hold ~op.
                                        int mirror = -AndroidCharacter.getMirror('0');
                                        int t1 = mirror * 69 - 5762;
                                        int t2 = ~mirror;
                                        int t3 = t2 ^ 0xffffffa9 | t2 & ~0x56;
                                        int t4 = ~(t3 ^ inverted | t3 & inverted);
                                        int t5 = ~(mirror ^ 0x56 | mirror & 0x56);
                                        int t6 = t4 ^ t5 | t5 & t4;
                                        int t7 = ~(op ^ 0x56 | op & 0x56);
                                        int t8 = -(-((t6 ^ t7 | t6 & t7) * -68));
                                        int t9 = (t1 ^ t8) + ((t1 & t8) << 1);
                                        int t10 = ~mirror;
                                        int t11 = t10 & inverted | t10 ^ inverted;
                                        int t12 = ~(t11 & 0x56 | t11 ^ 0x56) * -68;
                                        int t13 = (t9 ^ t12) + ((t12 & t9) << 1);
                                        int t14 = ~(~0x56 & invertedCopy | 0xffffffa9 ^ invertedCopy);
                                        int t15 = -(-((t14 & t2 | t2 ^ t14) * 68));
                                        Object[] nameHolder = new Object[1];
                                        // The decoded class's String constructor is called with
                                        // the second decoded value.
                                        decipherBlocks(secondEncodedType, ((t13 | t15) << 1) - (t15 ^ t13), nameHolder);
                                        secondExpected = Class.forName((String) nameHolder[0]).getDeclaredConstructor(String.class)
                                                .newInstance(secondConstructorArgs);
                                    } catch (Throwable thrown) {
                                        secondCreationError = thrown;
                                        break secondCreationFailed;
                                    }
                                    try {
                                        expectedValues[1] = secondExpected;
                                    } catch (Throwable thrown) {
                                        lookupError = thrown;
                                        break lookupFailed;
                                    }
                                    Object contextValue;
                                    try {
                                        // The first decryptString call yields a class name and the
                                        // second a method name. That no-argument method is invoked
                                        // on the context, and its result is contextValue. Both
                                        // calls pass null for encodedData and cipherText.
                                        int sizeNoise = -(ViewConfiguration.getScrollBarSize() >> 8);
                                        int t1 = sizeNoise * 370;
                                        int t2 = (t1 & 0xb78e) + (t1 | 0xb78e);
                                        int t3 = sizeNoise ^ 0x7f | sizeNoise & 0x7f;
                                        int t4 = -(-((t3 & inverted | t3 ^ inverted) * -369));
                                        int t5 = (t2 & t4) + (t4 | t2);
                                        int t6 = ~sizeNoise;
                                        int t7 = ~(t6 ^ inverted | t6 & inverted);
                                        int t8 = (t7 & 0x7f | t7 ^ 0x7f) * -369;
                                        int t9 = ~(sizeNoise & op | sizeNoise ^ op) | ~(0xffffff80 ^ sizeNoise | ~0x7f & sizeNoise);
                                        int t10 = t6 | inverted;
                                        int t11 = ~(t10 & 0x7f | t10 ^ 0x7f);
                                        Object[] nameHolder = new Object[1];
                                        decryptString((t5 ^ t8) + ((t5 & t8) << 1) + (t9 & t11 | t9 ^ t11) * 369, null, null,
                                                "",
                                                nameHolder);
                                        Class<?> contextClass = Class.forName((String) nameHolder[0]);
                                        int childNoise = -ExpandableListView.getPackedPositionChild(0L);
                                        int t12 = childNoise * 46;
                                        int t13 = (t12 ^ 0x16a4) + ((t12 & 0x16a4) << 1);
                                        int t14 = ~(~0x7e & invertedCopy | 0xffffff81 ^ invertedCopy);
                                        int t15 = (t14 & childNoise | childNoise ^ t14) * -90;
                                        int t16 = (t13 & t15) + (t15 | t13) - ~((~(~0x7e & op | 0xffffff81 ^ op)
                                                | ~(childNoise ^ 0x7e | childNoise & 0x7e)) * -45) - 1;
                                        int t17 = ~(~childNoise | op);
                                        int t18 = t17 & ~0x7e | 0xffffff81 ^ t17;
                                        int t19 = ~(childNoise | invertedCopy);
                                        int t20 = -(-((t19 & t18 | t18 ^ t19) * 45));
                                        Object[] methodNameHolder = new Object[1];
                                        decryptString(((t16 | t20) << 1) - (t20 ^ t16), null, null,
                                                "",
                                                methodNameHolder);
                                        // getMethod with null parameter types and invoke with null
                                        // arguments both mean a call with no arguments.
                                        contextValue = contextClass.getMethod((String) methodNameHolder[0], null).invoke(context, null);
                                    } catch (Throwable thrown) {
                                        // A failure here is unwrapped to its cause, stored in
                                        // rethrown, and leaves rethrowHandled. The plain result is
                                        // then built.
                                        try {
                                            Throwable cause = thrown.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw thrown;
                                        } catch (Throwable raised) {
                                            rethrown = raised;
                                            break rethrowHandled;
                                        }
                                    }
                                    // Second call on the context: a class name from decryptString
                                    // and a method name from eight packed ints select a
                                    // no-argument method, invoked on the context to give
                                    // contextString.
                                    Throwable packageError;
                                    packageFailed: {
                                        Class contextNameClass;
                                        int[] encodedNameMethod;
                                        try {
                                            int keyNoise = -KeyEvent.keyCodeFromString("");
                                            Object[] nameHolder = new Object[1];
                                            decryptString((keyNoise ^ 0x7f) + ((keyNoise & 0x7f) << 1), null, null,
                                                    "",
                                                    nameHolder);
                                            contextNameClass = Class.forName((String) nameHolder[0]);
                                            encodedNameMethod = new int[8];
                                        } catch (Throwable thrown) {
                                            packageError = thrown;
                                            break packageFailed;
                                        }
                                        encodedNameMethod[0] = 582521691;
                                        encodedNameMethod[1] = 888515801;
                                        encodedNameMethod[2] = 75179575;
                                        encodedNameMethod[3] = 2092140416;
                                        encodedNameMethod[4] = 1589526738;
                                        encodedNameMethod[5] = -2016981566;
                                        encodedNameMethod[6] = -809875165;
                                        encodedNameMethod[7] = 1644196179;
                                        Object contextString;
                                        try {
                                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                            int degreesSign = -(-(convertQuartSecToDecDegrees > 0.0 ? 1
                                                    : convertQuartSecToDecDegrees == 0.0 ? 0 : -1));
                                            Object[] nameHolder = new Object[1];
                                            // convertQuartSecToDecDegrees(0) is 0.0, so
                                            // degreesSign is 0. Since a + b = (a ^ b) + ((a & b)
                                            // << 1), the length is 0 + 14 = 14.
                                            decipherBlocks(encodedNameMethod, (degreesSign ^ 0xe) + ((degreesSign & 0xe) << 1), nameHolder);
                                            contextString = contextNameClass.getMethod((String) nameHolder[0], null).invoke(context, null);
                                        } catch (Throwable thrown) {
                                            packageError = thrown;
                                            break packageFailed;
                                        }
                                        Object lookupResult;
                                        int maskedOp;
                                        try {
                                            // Calls a (String, int) method on contextValue with
                                            // contextString and 64. The class and method names
                                            // come from two decryptString calls.
                                            Object[] lookupArgs = new Object[2];
                                            lookupArgs[1] = 64;
                                            lookupArgs[0] = contextString;
                                            int pressNoise = ViewConfiguration.getPressedStateDuration() >> 16;
                                            int t1 = pressNoise * 471;
                                            int t2 = ((t1 | 0xe9a9) << 1) - (t1 ^ 0xe9a9);
                                            int t3 = -(-((pressNoise ^ 0x7f | pressNoise & 0x7f) * -470));
                                            int t4 = ~pressNoise;
                                            int t5 = ~(t4 & ~0x7f | t4 ^ 0xffffff80);
                                            // maskedOp is op with every bit above the low seven
                                            // set. For op 5 it is 0xffffff85. It is reused in a
                                            // later length formula.
                                            maskedOp = 0xffffff80 ^ op | ~0x7f & op;
                                            int t6 = ~maskedOp;
                                            int t7 = t5 ^ t6 | t5 & t6;
                                            int t8 = inverted ^ pressNoise | inverted & pressNoise;
                                            int t9 = ~(t8 | 0x7f);
                                            int t10 = ((t2 | t3) << 1) - (t3 ^ t2)
                                                    - ~-(-((t7 ^ t9 | t7 & t9) * -470)) - 1;
                                            int t11 = pressNoise & ~0x7f | 0xffffff80 ^ pressNoise;
                                            int t12 = -(-((~(t11 & op | t11 ^ op) | ~(t8 ^ 0x7f | t8 & 0x7f)) * 470));
                                            Object[] nameHolder = new Object[1];
                                            decryptString((t10 ^ t12) + ((t12 & t10) << 1), null, null,
                                                    "",
                                                    nameHolder);
                                            Class<?> valueClass = Class.forName((String) nameHolder[0]);
                                            int resolveNoise = -(-View.resolveSize(0, 0));
                                            Object[] methodNameHolder = new Object[1];
                                            // resolveSize(0, 0) is 0, so the first argument is ((0
                                            // | 0x7f) << 1) - (0 ^ 0x7f) = 254 - 127 = 127.
                                            decryptString(((resolveNoise | 0x7f) << 1) - (resolveNoise ^ 0x7f), null, null,
                                                    "",
                                                    methodNameHolder);
                                            lookupResult = valueClass.getMethod((String) methodNameHolder[0], String.class, int.class)
                                                    .invoke(contextValue, lookupArgs);
                                        } catch (Throwable thrown) {
                                            // Same handling as for the first context call: unwrap,
                                            // record in rethrown, then the plain result.
                                            try {
                                                Throwable cause = thrown.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw thrown;
                                            } catch (Throwable raised) {
                                                rethrown = raised;
                                                break rethrowHandled;
                                            }
                                        }
                                        // The entries come from a public field of lookupResult,
                                        // read as an Object array. The field's class name is
                                        // decoded from 16 ints and the field name from
                                        // decryptString.
                                        int[] encodedEntryType;
                                        try {
                                            encodedEntryType = new int[16];
                                        } catch (Throwable thrown) {
                                            lookupError = thrown;
                                            break lookupFailed;
                                        }
                                        encodedEntryType[0] = -872547823;
                                        encodedEntryType[1] = 2042809224;
                                        encodedEntryType[2] = -89719319;
                                        encodedEntryType[3] = -360931814;
                                        encodedEntryType[4] = -1444141539;
                                        encodedEntryType[5] = 1565586352;
                                        encodedEntryType[6] = 918227354;
                                        encodedEntryType[7] = -501429436;
                                        encodedEntryType[8] = -326158144;
                                        encodedEntryType[9] = 1846638193;
                                        encodedEntryType[10] = 75179575;
                                        encodedEntryType[11] = 2092140416;
                                        encodedEntryType[12] = 590812817;
                                        encodedEntryType[13] = 286651360;
                                        encodedEntryType[14] = 1930184118;
                                        encodedEntryType[15] = -513944611;
                                        Object[] entries;
                                        int length;
                                        int entryIndex;
                                        try {
                                            // For a thread id below 2^22 the shift gives 0, so the
                                            // length is 29 - ~0 = 30.
                                            int tidLength = 29 - ~(android.os.Process.myTid() >> 22);
                                            Object[] nameHolder = new Object[1];
                                            decipherBlocks(encodedEntryType, tidLength, nameHolder);
                                            Class<?> resultClass = Class.forName((String) nameHolder[0]);
                                            float maxVolume = AudioTrack.getMaxVolume();
                                            int volumeSign = maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1;
                                            Object[] fieldNameHolder = new Object[1];
                                            decryptString(((volumeSign | 0x7e) << 1) - (volumeSign ^ 0x7e), null, null,
                                                    "", fieldNameHolder);
                                            entries = (Object[]) resultClass.getField((String) fieldNameHolder[0]).get(lookupResult);
                                            length = entries.length;
                                            entryIndex = 0;
                                        } catch (Throwable thrown) {
                                            lookupError = thrown;
                                            break lookupFailed;
                                        }
                                        // Walks the entries in order. Each is parsed and compared
                                        // with both expected values, and the first match returns
                                        // at once.
                                        entryLoop: while (entryIndex < length) {
                                            Object entry;
                                            String factoryName;
                                            try {
                                                entry = entries[entryIndex];
                                                int[] encodedFactoryName = {};
                                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                                int timeSign = -(currentThreadTimeMillis < -1L ? -1
                                                        : currentThreadTimeMillis == -1L ? 0 : 1);
                                                int t1 = timeSign * -103 - 618;
                                                int t2 = ~timeSign;
                                                int t3 = -(-((~(0xfffffff9 ^ op | ~6 & op)
                                                        | ~(t2 ^ 0xfffffff9 | t2 & ~6)) * 104));
                                                int t4 = ((t1 | t3) << 1) - (t3 ^ t1);
                                                int t5 = ~(inverted ^ timeSign | inverted & timeSign | 6) * -104;
                                                int t6 = (t4 ^ t5) + ((t5 & t4) << 1);
                                                int t7 = (timeSign ^ op | timeSign & op) * 104;
                                                Object[] nameHolder = new Object[1];
                                                decipherBlocks(encodedFactoryName, (t6 & t7) + (t7 | t6), nameHolder);
                                                factoryName = (String) nameHolder[0];
                                            } catch (Throwable thrown) {
                                                lookupError = thrown;
                                                break;
                                            }
                                            Throwable entryError;
                                            entryFailed: {
                                                Object[] factoryArgs;
                                                int[] encodedFactoryType;
                                                try {
                                                    // A static (String) method of a class decoded from
                                                    // 20 ints is called with factoryName. Its result is
                                                    // the factory that later parses each entry's bytes.
                                                    factoryArgs = new Object[]{factoryName};
                                                    encodedFactoryType = new int[20];
                                                } catch (Throwable thrown) {
                                                    entryError = thrown;
                                                    break entryFailed;
                                                }
                                                encodedFactoryType[0] = -1222521749;
                                                encodedFactoryType[1] = -1683295481;
                                                encodedFactoryType[2] = 1960670882;
                                                encodedFactoryType[3] = -787925680;
                                                encodedFactoryType[4] = -1531780869;
                                                encodedFactoryType[5] = -665223160;
                                                encodedFactoryType[6] = 2033010922;
                                                encodedFactoryType[7] = -250709949;
                                                encodedFactoryType[8] = 470945861;
                                                encodedFactoryType[9] = 1371209818;
                                                encodedFactoryType[10] = 383356304;
                                                encodedFactoryType[11] = -2043612137;
                                                encodedFactoryType[12] = -2107562715;
                                                encodedFactoryType[13] = -1530964848;
                                                encodedFactoryType[14] = 1893885580;
                                                encodedFactoryType[15] = 790218105;
                                                encodedFactoryType[16] = 1119272205;
                                                encodedFactoryType[17] = 2103106472;
                                                encodedFactoryType[18] = 477480861;
                                                encodedFactoryType[19] = 1904456640;
                                                Object factory;
                                                try {
                                                    int colorNoise = -Color.blue(0);
                                                    int t1 = ~colorNoise | inverted;
                                                    int t2 = ~(t1 ^ 0x25 | t1 & 0x25);
                                                    int t3 = 0xffffffda | invertedCopy;
                                                    int t4 = ~(t3 ^ colorNoise | t3 & colorNoise);
                                                    int t5 = colorNoise * -183 - 6771 - ~((t2 ^ t4 | t4 & t2) * -184) - 1;
                                                    int t6 = ~colorNoise;
                                                    int t7 = ~(t6 ^ 0xffffffda | t6 & ~0x25);
                                                    int t8 = ~(t6 | invertedCopy);
                                                    int t9 = t7 ^ t8 | t8 & t7;
                                                    int t10 = ~(0xffffffda ^ invertedCopy | ~0x25 & invertedCopy);
                                                    int t11 = -(-((t9 ^ t10 | t9 & t10) * 184));
                                                    int t12 = (t5 & t11) + (t11 | t5);
                                                    int t13 = (colorNoise ^ 0x25 | colorNoise & 0x25) * 184;
                                                    Object[] nameHolder = new Object[1];
                                                    decipherBlocks(encodedFactoryType, ((t12 | t13) << 1) - (t13 ^ t12), nameHolder);
                                                    Class<?> factoryClass = Class.forName((String) nameHolder[0]);
                                                    int barNoise = ViewConfiguration.getScrollBarSize() >> 8;
                                                    int t14 = barNoise * 860;
                                                    int t15 = (t14 & ~0x1a9a5) + (t14 | 0xfffe565a);
                                                    int t16 = -(-((barNoise ^ op | barNoise & op) * -859));
                                                    int t17 = ~(inverted | barNoise);
                                                    int t18 = ~barNoise | 0xffffff80;
                                                    int t19 = ~(t18 ^ op | t18 & op);
                                                    int t20 = (t15 & t16) + (t16 | t15) + (t17 ^ t19 | t17 & t19) * 859;
                                                    int t21 = ~(0xffffff80 | invertedCopy);
                                                    int t22 = ~(0xffffff80 ^ barNoise | barNoise & ~0x7f);
                                                    int t23 = (t22 & t21 | t21 ^ t22) * 859;
                                                    Object[] methodNameHolder = new Object[1];
                                                    decryptString((t20 & t23) + (t23 | t20), null, null,
                                                            "",
                                                            methodNameHolder);
                                                    // Invoked with a null receiver, so the method must
                                                    // be static. A failure goes to entryError and is
                                                    // unwrapped below.
                                                    factory = factoryClass.getMethod((String) methodNameHolder[0], String.class)
                                                            .invoke(null, factoryArgs);
                                                } catch (Throwable thrown) {
                                                    entryError = thrown;
                                                    break entryFailed;
                                                }
                                                Throwable readError;
                                                readFailed: {
                                                    Class entryClass;
                                                    int[] encodedBytesMethod;
                                                    // The entry's class name comes from decryptString,
                                                    // and the name of its no-argument method from six
                                                    // packed ints. The returned byte array is read from
                                                    // the entry itself.
                                                    try {
                                                        float minVolume = AudioTrack.getMinVolume();
                                                        int volumeSign = minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1;
                                                        int t1 = volumeSign * 868;
                                                        int t2 = ((t1 | 0x1ae9c) << 1) - (t1 ^ 0x1ae9c);
                                                        int t3 = ~volumeSign;
                                                        int t4 = (~(0xffffff80 ^ inverted | ~0x7f & inverted)
                                                                | ~(t3 ^ invertedCopy | t3 & invertedCopy)) * -867;
                                                        int t5 = ((t2 | t4) << 1) - (t4 ^ t2);
                                                        int t6 = t3 ^ 0xffffff80 | t3 & ~0x7f;
                                                        int t7 = ~(t3 ^ op | t3 & op) | ~t6;
                                                        int t8 = ~maskedOp;
                                                        int t9 = (t7 ^ t8 | t7 & t8) * -1734;
                                                        int t10 = ~(t6 & inverted | t6 ^ inverted);
                                                        int t11 = t3 ^ 0x7f | t3 & 0x7f;
                                                        int t12 = ~(t11 & op | t11 ^ op);
                                                        int t13 = t10 & t12 | t10 ^ t12;
                                                        int t14 = ~(volumeSign & ~0x7f | 0xffffff80 ^ volumeSign | op);
                                                        Object[] nameHolder = new Object[1];
                                                        decryptString((t5 ^ t9) + ((t9 & t5) << 1)
                                                                - ~((t13 & t14 | t13 ^ t14) * 867) - 1, null, null,
                                                                "",
                                                                nameHolder);
                                                        entryClass = Class.forName((String) nameHolder[0]);
                                                        encodedBytesMethod = new int[6];
                                                    } catch (Throwable thrown) {
                                                        readError = thrown;
                                                        break readFailed;
                                                    }
                                                    encodedBytesMethod[0] = -1556259791;
                                                    encodedBytesMethod[1] = 363573797;
                                                    encodedBytesMethod[2] = -222883963;
                                                    encodedBytesMethod[3] = 315101032;
                                                    encodedBytesMethod[4] = 1730076524;
                                                    encodedBytesMethod[5] = -2032247476;
                                                    byte[] entryBytes;
                                                    try {
                                                        int keyCodeNoise = KeyEvent.getMaxKeyCode() >> 16;
                                                        int t1 = keyCodeNoise * 141;
                                                        int t2 = (t1 & ~0x5f8) + (t1 | 0xfffffa07);
                                                        int t3 = ~keyCodeNoise;
                                                        int t4 = ~(t3 ^ 0xb | t3 & 0xb);
                                                        int t5 = ~keyCodeNoise;
                                                        int t6 = ~(t5 ^ op | t5 & op);
                                                        int t7 = (t4 ^ t6 | t6 & t4) * -280;
                                                        int t8 = ((t2 | t7) << 1) - (t7 ^ t2);
                                                        int t9 = ~(t5 | op);
                                                        int t10 = ~(0xfffffff4 ^ op | ~0xb & op);
                                                        int t11 = (t9 ^ t10 | t9 & t10) * 140;
                                                        int t12 = (t8 & t11) + (t11 | t8);
                                                        int t13 = ~(t3 ^ 0xfffffff4 | t3 & ~0xb | op);
                                                        int t14 = t5 | inverted;
                                                        int t15 = ~(t14 & 0xb | t14 ^ 0xb);
                                                        int t16 = 0xfffffff4 | inverted;
                                                        int t17 = -(-((t13 & t15 | t13 ^ t15 | ~(t16 & keyCodeNoise | t16 ^ keyCodeNoise))
                                                                * 140));
                                                        Object[] nameHolder = new Object[1];
                                                        decipherBlocks(encodedBytesMethod, (t12 & t17) + (t17 | t12), nameHolder);
                                                        // The result is cast to byte[]. Any other return
                                                        // type fails the cast and is recorded as readError.
                                                        entryBytes = (byte[]) entryClass.getMethod((String) nameHolder[0], null)
                                                                .invoke(entry, null);
                                                    } catch (Throwable thrown) {
                                                        readError = thrown;
                                                        break readFailed;
                                                    }
                                                    ByteArrayInputStream stream;
                                                    try {
                                                        // The bytes are wrapped in a stream for the
                                                        // factory's InputStream method.
                                                        stream = new ByteArrayInputStream(entryBytes);
                                                    } catch (Throwable thrown) {
                                                        rethrown = thrown;
                                                        break;
                                                    }
                                                    Throwable parseError;
                                                    parseFailed: {
                                                        Object[] parseArgs;
                                                        int[] encodedParserType;
                                                        try {
                                                            parseArgs = new Object[]{stream};
                                                            encodedParserType = new int[20];
                                                        } catch (Throwable thrown) {
                                                            parseError = thrown;
                                                            break parseFailed;
                                                        }
                                                        encodedParserType[0] = -1222521749;
                                                        encodedParserType[1] = -1683295481;
                                                        encodedParserType[2] = 1960670882;
                                                        encodedParserType[3] = -787925680;
                                                        encodedParserType[4] = -1531780869;
                                                        encodedParserType[5] = -665223160;
                                                        encodedParserType[6] = 2033010922;
                                                        encodedParserType[7] = -250709949;
                                                        encodedParserType[8] = 470945861;
                                                        encodedParserType[9] = 1371209818;
                                                        encodedParserType[10] = 383356304;
                                                        encodedParserType[11] = -2043612137;
                                                        encodedParserType[12] = -2107562715;
                                                        encodedParserType[13] = -1530964848;
                                                        encodedParserType[14] = 1893885580;
                                                        encodedParserType[15] = 790218105;
                                                        encodedParserType[16] = 1119272205;
                                                        encodedParserType[17] = 2103106472;
                                                        encodedParserType[18] = 477480861;
                                                        encodedParserType[19] = 1904456640;
                                                        Object parsed;
                                                        try {
                                                            int red = Color.red(0);
                                                            Object[] nameHolder = new Object[1];
                                                            // Color.red(0) is 0, so the length is (0 & 0x25) +
                                                            // (0 | 0x25) = 37.
                                                            decipherBlocks(encodedParserType, (red & 0x25) + (red | 0x25), nameHolder);
                                                            Class<?> parserClass = Class.forName((String) nameHolder[0]);
                                                            int deadChar = -(-KeyEvent.getDeadChar(0, 0));
                                                            Object[] methodNameHolder = new Object[1];
                                                            decryptString((deadChar ^ 0x7f) + ((deadChar & 0x7f) << 1), null, null,
                                                                    "",
                                                                    methodNameHolder);
                                                            // A method taking an InputStream, found by name on
                                                            // the decoded class, is invoked on the factory. Its
                                                            // result is the parsed object whose accessor is
                                                            // compared below.
                                                            parsed = parserClass.getMethod((String) methodNameHolder[0], InputStream.class)
                                                                    .invoke(factory, parseArgs);
                                                        } catch (Throwable thrown) {
                                                            parseError = thrown;
                                                            break parseFailed;
                                                        }
                                                        int expectedIndex;
                                                        try {
                                                            int expectedCount = expectedValues.length;
                                                            expectedIndex = 0;
                                                        } catch (Throwable thrown) {
                                                            rethrown = thrown;
                                                            break;
                                                        }
                                                        Throwable compareError;
                                                        // Compares the parsed object against
                                                        // expectedValues[0], then [1]. After both miss, the
                                                        // next entry is tried.
                                                        while (true) {
                                                            Object expected;
                                                            try {
                                                                if (expectedIndex >= 2) {
                                                                    // (e ^ 1) + ((e & 1) << 1) equals e + 1: for e 2 it
                                                                    // is 3 + 0, and for e 3 it is 2 + 2.
                                                                    entryIndex = (entryIndex ^ 1) + ((entryIndex & 1) << 1);
                                                                    continue entryLoop;
                                                                }
                                                                expected = expectedValues[expectedIndex];
                                                            } catch (Throwable thrown) {
                                                                rethrown = thrown;
                                                                break entryLoop;
                                                            }
                                                            int[] encodedValueType;
                                                            try {
                                                                encodedValueType = new int[18];
                                                            } catch (Throwable thrown) {
                                                                compareError = thrown;
                                                                break;
                                                            }
                                                            // Class of the parsed object's no-argument accessor,
                                                            // decoded from 18 ints. Its result is compared with
                                                            // the expected value using equals.
                                                            encodedValueType[0] = -1222521749;
                                                            encodedValueType[1] = -1683295481;
                                                            encodedValueType[2] = 1960670882;
                                                            encodedValueType[3] = -787925680;
                                                            encodedValueType[4] = -1531780869;
                                                            encodedValueType[5] = -665223160;
                                                            encodedValueType[6] = 2033010922;
                                                            encodedValueType[7] = -250709949;
                                                            encodedValueType[8] = -143020123;
                                                            encodedValueType[9] = 231212247;
                                                            encodedValueType[10] = 137460621;
                                                            encodedValueType[11] = -923134367;
                                                            encodedValueType[12] = 383356304;
                                                            encodedValueType[13] = -2043612137;
                                                            encodedValueType[14] = -2107562715;
                                                            encodedValueType[15] = -1530964848;
                                                            encodedValueType[16] = -122368570;
                                                            encodedValueType[17] = 1498400550;
                                                            Class valueType;
                                                            int[] encodedValueMethod;
                                                            try {
                                                                int tapNoise = -(ViewConfiguration.getDoubleTapTimeout() >> 16);
                                                                int t1 = tapNoise * -112 - 3808;
                                                                int t2 = ~(~0x22 & invertedCopy | 0xffffffdd ^ invertedCopy);
                                                                int t3 = (t2 & tapNoise | tapNoise ^ t2) * 226;
                                                                int t4 = ~tapNoise;
                                                                int t5 = ~(t4 ^ 0x22 | t4 & 0x22);
                                                                int t6 = ~(t4 & op | t4 ^ op);
                                                                int t7 = t6 & t5 | t5 ^ t6;
                                                                int t8 = ~(tapNoise | (0xffffffdd | invertedCopy));
                                                                int t9 = ((t1 | t3) << 1) - (t1 ^ t3)
                                                                        + (t8 & t7 | t7 ^ t8) * -113;
                                                                int t10 = -(-(~(0xffffffdd | op) * 113));
                                                                Object[] nameHolder = new Object[1];
                                                                decipherBlocks(encodedValueType, (t9 & t10) + (t10 | t9), nameHolder);
                                                                valueType = Class.forName((String) nameHolder[0]);
                                                                encodedValueMethod = new int[12];
                                                            } catch (Throwable thrown) {
                                                                compareError = thrown;
                                                                break;
                                                            }
                                                            encodedValueMethod[0] = -394176392;
                                                            encodedValueMethod[1] = 1178089605;
                                                            encodedValueMethod[2] = -1758554797;
                                                            encodedValueMethod[3] = -2118643329;
                                                            encodedValueMethod[4] = 2053620329;
                                                            encodedValueMethod[5] = -1692011933;
                                                            encodedValueMethod[6] = -1748785326;
                                                            encodedValueMethod[7] = 58987406;
                                                            encodedValueMethod[8] = 563076816;
                                                            encodedValueMethod[9] = 1642478613;
                                                            encodedValueMethod[10] = -1656351565;
                                                            encodedValueMethod[11] = -1075281722;
                                                            Object actual;
                                                            try {
                                                                int opacityNoise = -Drawable.resolveOpacity(0, 0);
                                                                int t1 = opacityNoise * 70;
                                                                int t2 = (t1 ^ 0xfffff9e4) + ((t1 & ~0x61b) << 1);
                                                                int t3 = ~opacityNoise;
                                                                int t4 = ~(t3 ^ 0xffffffe8 | t3 & ~0x17 | op);
                                                                int t5 = opacityNoise ^ 0x17 | opacityNoise & 0x17;
                                                                int t6 = ~(t5 & op | t5 ^ op);
                                                                int t7 = -(-((t4 & t6 | t4 ^ t6) * 69));
                                                                int t8 = (t2 & t7) + (t2 | t7);
                                                                int t9 = ~(t3 | 0x17);
                                                                int t10 = ~(t3 & op | t3 ^ op);
                                                                int t11 = (t10 & t9 | t9 ^ t10
                                                                        | ~(op ^ 0x17 | op & 0x17)) * -69;
                                                                Object[] nameHolder = new Object[1];
                                                                decipherBlocks(encodedValueMethod, ((t8 | t11) << 1) - (t11 ^ t8)
                                                                        + ~(opacityNoise & ~0x17 | 0xffffffe8 ^ opacityNoise) * 69, nameHolder);
                                                                // The accessor is invoked on parsed with no
                                                                // arguments, and expected.equals(actual) decides the
                                                                // match. A null actual compares unequal unless the
                                                                // expected class's equals treats it otherwise.
                                                                actual = valueType.getMethod((String) nameHolder[0], null)
                                                                        .invoke(parsed, null);
                                                            } catch (Throwable thrown) {
                                                                compareError = thrown;
                                                                break;
                                                            }
                                                            Object[] matched;
                                                            int matchCode;
                                                            try {
                                                                // On a miss, expectedIndex moves on by one: (i &
                                                                // 0x72) + (i | 0x72) is i + 0x72, and (x & ~0x70) +
                                                                // (x | ~0x70) is x - 0x71, so 0 becomes 1.
                                                                if (!expected.equals(actual)) {
                                                                    int t1 = (expectedIndex & 0x72) + (expectedIndex | 0x72);
                                                                    expectedIndex = (t1 & ~0x70) + (t1 | 0xffffff8f);
                                                                    continue;
                                                                }
                                                                matched = new Object[4];
                                                                int[] first = (int[]) (matched[0] = new int[1]);
                                                                int[] second = (int[]) (matched[1] = new int[1]);
                                                                matched[3] = new int[1];
                                                                first[0] = op;
                                                                // Slot 1 gets op with bit 0 flipped: op & ~1 keeps
                                                                // the other bits and inverted & 1 supplies the
                                                                // opposite low bit. op 6 gives 7, and op 7 gives 6.
                                                                // This is the only result in the method whose slots
                                                                // 0 and 1 differ.
                                                                second[0] = op & ~1 | inverted & 1;
                                                                matched[2] = null;
                                                                // matchCode is another fixed bitwise mix of op, sent
                                                                // with middle argument 16 instead of 0.
                                                                matchCode = -2025128996
                                                                        + (~(0xfe54cf70 | inverted) | 0x381a377) * 519
                                                                        + (~(0xffd5ef77 | inverted) | ~(0x3abb3ff | op))
                                                                        * -519 + (~(op | 0x381a377) | 0x1ab308f) * 519;
                                                            } catch (Throwable thrown) {
                                                                rethrown = thrown;
                                                                break entryLoop;
                                                            }
                                                            int resultCode;
                                                            try {
                                                                Object[] args = new Object[3];
                                                                args[2] = matchCode;
                                                                args[1] = 16;
                                                                args[0] = val;
                                                                Object method = ReflectionCache.cache.get(checkMethodKey);
                                                                if (method == null) {
                                                                    char keyChar = (char) Color.blue(0);
                                                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                                                    // On first use, Color.blue(0) gives 0 for the char
                                                                    // argument, and the sign of the zoom controls
                                                                    // timeout is added to 1842.
                                                                    Class targetClass = (Class) ReflectionCache.resolve(keyChar,
                                                                            (zoomControlsTimeout < 0L ? -1
                                                                            : zoomControlsTimeout == 0L ? 0 : 1) + 1842,
                                                                            20 - View.MeasureSpec.getMode(0));
                                                                    byte start = (byte) 0;
                                                                    byte startCopy = start;
                                                                    Object[] nameHolder = new Object[1];
                                                                    decodeStaticString(start, startCopy, startCopy, nameHolder);
                                                                    method = targetClass.getMethod((String) nameHolder[0], int.class,
                                                                            int.class, int.class);
                                                                    ReflectionCache.cache.put(checkMethodKey,
                                                                            method);
                                                                }
                                                                resultCode = (Integer) ((Method) method).invoke(null, args);
                                                            } catch (Throwable thrown) {
                                                                // An exception from the check method is unwrapped
                                                                // and recorded. Leaving entryLoop then leads to the
                                                                // plain result instead of trying further entries.
                                                                try {
                                                                    Throwable cause = thrown.getCause();
                                                                    if (cause != null) {
                                                                        throw cause;
                                                                    }
                                                                    throw thrown;
                                                                } catch (Throwable raised) {
                                                                    rethrown = raised;
                                                                    break entryLoop;
                                                                }
                                                            }
                                                            try {
                                                                ((int[]) matched[3])[0] = resultCode;
                                                                return matched;
                                                            } catch (Throwable thrown) {
                                                                rethrown = thrown;
                                                                break entryLoop;
                                                            }
                                                        }
                                                        // These handlers unwrap each recorded error to its
                                                        // cause and store it in rethrown before leaving the
                                                        // entry loop. Each throw is caught at once, so none
                                                        // reaches the caller.
                                                        try {
                                                            Throwable cause = compareError.getCause();
                                                            if (cause != null) {
                                                                throw cause;
                                                            }
                                                            throw compareError;
                                                        } catch (Throwable thrown) {
                                                            rethrown = thrown;
                                                            break;
                                                        }
                                                    }
                                                    try {
                                                        Throwable cause = parseError.getCause();
                                                        if (cause != null) {
                                                            throw cause;
                                                        }
                                                        throw parseError;
                                                    } catch (Throwable thrown) {
                                                        rethrown = thrown;
                                                        break;
                                                    }
                                                }
                                                try {
                                                    Throwable cause = readError.getCause();
                                                    if (cause != null) {
                                                        throw cause;
                                                    }
                                                    throw readError;
                                                } catch (Throwable thrown) {
                                                    rethrown = thrown;
                                                    break;
                                                }
                                            }
                                            try {
                                                Throwable cause = entryError.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw entryError;
                                            } catch (Throwable thrown) {
                                                rethrown = thrown;
                                                break;
                                            }
                                        }
                                        // Reached when the entry loop ends, whether every entry
                                        // missed or a handler left the loop. Control then skips to
                                        // the plain result below.
                                        break fallback;
                                    }
                                    // packageError and the creation errors below get the same
                                    // treatment: unwrapped, recorded in rethrown, then the plain
                                    // result.
                                    try {
                                        Throwable cause = packageError.getCause();
                                        if (cause != null) {
                                            throw cause;
                                        }
                                        throw packageError;
                                    } catch (Throwable thrown) {
                                        rethrown = thrown;
                                        break rethrowHandled;
                                    }
                                }
                                try {
                                    Throwable cause = secondCreationError.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw secondCreationError;
                                } catch (Throwable thrown) {
                                    rethrown = thrown;
                                    break rethrowHandled;
                                }
                            }
                            try {
                                Throwable cause = creationError.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw creationError;
                            } catch (Throwable thrown) {
                                rethrown = thrown;
                            }
                        }
                    }
                }
                // Plain result: op in slots 0 and 1, null in slot 2, and in slot 3 the check
                // method's result for the code below, with middle argument 0.
                Object[] result = new Object[4];
                int[] first = (int[]) (result[0] = new int[1]);
                int[] second = (int[]) (result[1] = new int[1]);
                result[3] = new int[1];
                first[0] = op;
                second[0] = op;
                result[2] = null;
                // masked is ~(0x25f7dffb | op): the bits that are clear in both op and the mask.
                int masked = ~(0x25f7dffb | op);
                int code = -2033154866 + (0x20c203e2 | masked) * -476 + masked * 952 + ~(~op | 0x25f7dffb) * 476;
                int resultCode;
                try {
                    Object[] args = new Object[3];
                    args[2] = code;
                    args[1] = noFlags;
                    args[0] = val;
                    Object method = ReflectionCache.cache.get(checkMethodKey);
                    if (method == null) {
                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        // Evaluates to resolve(0, 1843, 20): the degree sign is 0, argb of all
                        // zeros is 0, and lastIndexOf on an empty string is -1.
                        Class targetClass = (Class) ReflectionCache.resolve((char) (convertQuartSecToDecDegrees
                                > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1), 1843 - Color.argb(0, 0, 0, 0),
                                19 - TextUtils.lastIndexOf("", '0'));
                        byte start = (byte) 0;
                        byte startCopy = start;
                        Object[] nameHolder = new Object[1];
                        decodeStaticString(start, startCopy, startCopy, nameHolder);
                        method = targetClass.getMethod((String) nameHolder[0], int.class, int.class, int.class);
                        ReflectionCache.cache.put(checkMethodKey, method);
                    }
                    resultCode = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    // Only a failed check-method call, here or in the null-context result, breaks
                    // to failed, so these are the only caught failures this method throws to its
                    // caller.
                    failure = thrown;
                    break failed;
                }
                ((int[]) result[3])[0] = resultCode;
                return result;
            }
            // The cause of a wrapped reflective failure is thrown in place of the wrapper;
            // otherwise the failure itself.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // Lets checked throwables leave without a throws clause.
            throw rethrow(undeclared);
        }
    }

    // Rebuilds a string from running byte deltas in stringKeyBytes.
    private static void decodeStaticString(short position, short start, int count, Object[] returnObjects) {
        // The start index, first byte and last output position come straight from the arguments.
        // Position 1, start 2 and count 3 give index 6, first byte 109 and last 6, so seven bytes
        // are written.
        int index = position * 2 + 4;
        int value = start * 4 + 101;
        int last = count * 2;
        byte[] source = stringKeyBytes;
        byte[] output = new byte[last + 1];
        int written;
        if (source == null) {
            int previous = index;
            written = 0;
            index++;
            value = previous + last;
        } else {
            written = 0;
        }
        // Each pass writes the running value, stops once position last is written, and otherwise
        // adds the next table byte. After a first byte of 100 with deltas 2 and -1, the output is
        // 100, 102, 101.
        while (true) {
            output[written] = (byte) value;
            if (written == last) {
                // new String(bytes, 0) is the high-byte constructor: each char is the byte's
                // unsigned value, so no charset is involved.
                returnObjects[0] = new String(output, 0);
                return;
            }
            written++;
            byte delta = source[index];
            index++;
            value += delta;
        }
    }

    /**
     * Sets the table decodeStaticString reads. The static block calls it after initStringData.
     */
    static void initStringKey() {
        stringKeyBytes = new byte[]{};
        stringKeyOffset = 45;
    }

    /**
     * Sets the table decodeDataString reads and that decipherBlocks and decryptString index at
     * element 1. The static block calls it first.
     */
    static void initStringData() {
        stringDataBytes = new byte[]{};
        stringDataOffset = 117;
    }

    // Rebuilds a string from running byte deltas in stringDataBytes.
    private static void decodeDataString(short position, int start, byte count, Object[] returnObjects) {
        // index moves back four places per position, and the first byte is 76 - start. Position 0,
        // start 6 and count 1 give index 4, first byte 70, and three output bytes.
        int index = 4 - position * 4;
        int value = 76 - start;
        int last = count * 2;
        byte[] source = stringDataBytes;
        byte[] output = new byte[last + 1];
        int written;
        if (source == null) {
            int previous = index;
            written = 0;
            index++;
            value = last + previous;
        } else {
            written = 0;
        }
        while (true) {
            output[written] = (byte) value;
            if (written == last) {
                returnObjects[0] = new String(output, 0);
                return;
            }
            // The table byte is read before written advances, unlike decodeStaticString. The order
            // does not change the output.
            byte delta = source[index];
            written++;
            index++;
            value += delta;
        }
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
