/*
 * Record pairs an immutable numeric code with a label and classifies codes through isOkStatus. The
 * static entry point getServices also packs its arguments for dispatch, which hands them to
 * reflectServices. That method resolves classes and members at run time from names produced by
 * decryptString, decodeDigraphs and decodeBytesA/B, and caches the resolved Method objects in
 * ReflectionCache.cache under fixed integer keys. Every method shares the static counters
 * stateA/stateB or tickA/tickB: each call stores one counter from the other plus a constant,
 * modulo 128, and the parity of that value picks a branch, so results can depend on the order of
 * earlier calls.
 */
package com.assaabloy.mobilekeys.api.internal.http;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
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
import com.codec.util.CipherState;
import com.codec.util.DecodeState;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

public class Record {
    /**
     * Byte table read by decodeBytesA, which adds its entries one by one to a running value;
     * initTableA sets it in the static initializer before any static method can run.
     */
    private static byte[] offsetTableA = null;
    private static int seedA;
    /**
     * Byte table read by decodeBytesB, which subtracts its entries from a running value;
     * initTableB sets it first in the static initializer.
     */
    private static byte[] offsetTableB = null;
    private static int seedB;
    /**
     * tickA and tickB are the counter pair used by decryptString and decodeDigraphs; each update
     * stores (other + constant) % 128, so starting from 0 and 1 they stay in 0..127.
     */
    private static int tickA;
    private static int tickB;
    /**
     * stateA and stateB are the counter pair used by the instance accessors and isOkStatus; they
     * follow the same (other + constant) % 128 rule and are shared by all instances without
     * synchronization.
     */
    private static int stateA;
    private static int stateB;
    /**
     * decryptString uses this value twice: XORed with a second constant as the first argument to
     * DecodeState.prepare, and unchanged as the third argument to the per-character decode method.
     */
    private static long key;
    /**
     * Source grid for decodeDigraphs; each entry is mapped through a reflective method before use,
     * and an empty array makes that mapping loop run zero times.
     */
    private static char[] alphabet;
    /**
     * decodeDigraphs maps this character through the same reflective method as the alphabet
     * entries, and the result becomes the side length of the square grid.
     */
    private static char padChar;
    /**
     * Both instance fields are final and set only by the constructor, so a Record never changes
     * after construction.
     */
    private final int code;
    private final String label;

    static {
        // initTableB and initTableA run before any static method of the class can be called, so
        // decodeBytesA and decodeBytesB always see a non-null table array.
        initTableB();
        // Starting values for the counters: tickA 0, tickB 1 and stateA 0, stateB 1; the worked
        // examples in the method comments start from these.
        tickA = 0;
        tickB = 1;
        initTableA();
        stateA = 0;
        stateB = 1;
        key = 5558413121543060660L;
        alphabet = new char[]{};
        padChar = '\u52e7';
    }

    /**
     * The three int hashes are not read, so the result depends only on args, which reflectServices
     * expects as [Context, Number, Number].
     */
    public static Object dispatch(Object[] args, int moduleKeyHash, int fragmentKeyHash, int dispatchKeyHash) {
        return reflectServices(args);
    }

    /**
     * Stores both values as given with no checks; a null or empty label is allowed, and hasLabel
     * reports it as absent.
     */
    public Record(int intCode, String label) {
        this.code = intCode;
        this.label = label;
    }

    /**
     * Returns the stored label. Before and after the read it advances the counters: with stateA at
     * 0, stateB becomes 5, then stateA becomes (5 + 37) % 128 = 42.
     */
    public final String getLabel() {
        int a = 2 % 2;
        int b = stateA + 5;
        int c = 128;
        stateB = b % c;
        int d = b % 2;
        String label = this.label;
        int e = stateB + 37;
        int f = 128;
        stateA = e % f;
        int k = e % 2;
        return label;
    }

    /**
     * Sets stateB to (stateA + 15) % 128, and the parity of that sum picks the path. With stateA
     * at 0 the sum is 15, which is odd, so the method returns isOkStatus(code). isOkStatus then
     * starts from stateB = 15.
     */
    public final boolean isValid() {
        int a = 2 % 2;
        int b = stateA + 15;
        int c = 128;
        stateB = b % c;
        int d = b % 2;
        int code = this.code;

        if (d == 0){
            isOkStatus(code);
            ((Object) null).hashCode();
            throw null;
        } else {
            return isOkStatus(code);
        }
    }

    /**
     * Advances stateA from stateB twice and returns the code. With stateB at 1, c is 24, which is
     * even, so stateA becomes 24, then (1 + 79) % 128 = 80, and the stored code is returned.
     */
    public final int getCode() {
        int a = 2 % 2;
        int b = stateB;
        int c = b + 23;
        int d = 128;
        stateA = c % d;
        if (c % 2 != 0) {
            throw null;
        }
        int e = this.code;
        int b2 = b + 79;
        int c2 = 128;
        stateA = b2 % c2;
        int d2 = b2 % 2;
        return e;
    }

    /**
     * A null or empty label returns false after one counter step. Otherwise the parity of stateA +
     * 77 picks the outcome: with stateA at 0, stateB becomes 27 and then 77, which is odd, so the
     * method returns true.
     */
    public final boolean hasLabel() {
        int a = 2 % 2;
        int b = stateA + 27;
        int c = 128;
        stateB = b % c;
        int d = b % 2;
        String label = this.label;
        if (label == null || label.isEmpty()) {
            return false;
        }
        int e = stateA + 77;
        int f = 128;
        stateB = e % f;
        if (e % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }

        return true;
    }

    /**
     * Accepts 201 and 202 on every path; the other accepted codes depend on the counters. An odd
     * stateB + 3 compares against 3956 instead of 200, and in the inner test an even c + 83
     * compares against 13679 instead of 204.
     */
    static boolean isOkStatus(int status) {
        int a = 2 % 2;
        int b = stateB + 3;
        int c = b % 128;
        stateA = c;
        // Example with stateB at 1: b is 4, which is even, so a status of 200 returns true at
        // once. For 204, all three outer tests fail, d becomes 4 + 83 = 87, which is odd, so the
        // inner test compares with 204 and returns true.
        if ((b % 2 != 0 ? status != 3956 : status != 200) && status != 201 && status != 202) {
            int d = c + 83;
            int e = 128;
            stateB = d % e;
            if (d % 2 == 0 ? status != 13679 : status != 204) {
                int f = c + 77;
                int g = 128;
                stateB = f % g;
                int h = f % 2;
                return false;
            }
        }

        return true;
    }

    /**
     * Turns the text into chars and has DecodeState.prepare build a buffer whose first four
     * entries act as a header. Each later entry is replaced with the char returned by a
     * reflectively resolved method, and the header is then dropped. outputArray[0] receives the
     * result, and any failure is rethrown unchecked.
     */
    private static void decryptString(String safeString, int dataLength, Object[] outputArray) {
        try {
            int blockIndex = 2 % 2;
            Object charSequence;
            // A null input skips the counter updates and passes a null char array to
            // DecodeState.prepare.
            if (safeString != null) {
                int checkIndex = tickB + 19;
                int checkStepBase = 128;
                tickA = checkIndex % checkStepBase;
                if (checkIndex % 2 != 0) {
                    charSequence = safeString.toCharArray();
                    int number = 65 / 0;
                } else {
                    charSequence = safeString.toCharArray();
                }
                // A second counter step from the unchanged tickB; with tickB at 1, tickA becomes
                // 2.
                int chunkParam = tickB + 1;
                tickA = chunkParam % 128;
                int remainder = chunkParam % 2;
            } else {
                charSequence = safeString;
            }
            char[] chars = (char[]) charSequence;
            DecodeState decoder = new DecodeState();
            char[] buffer = DecodeState.prepare(key ^ 0x28fcb50c7cf4d4cbL, chars, dataLength);
            // Decoding starts after the four-entry header, which stays in the buffer as the mixing
            // source for position % 4.
            decoder.position = 4;
            // The loop body never changes position itself, so progress depends on the second
            // reflective call, which receives the decoder.
            while (decoder.position < buffer.length) {
                decoder.offset = decoder.position - 4;
                int subIndex = decoder.position;
                // Each encoded char is XORed with one of the four header chars chosen by position;
                // at position 6 it is mixed with buffer[2].
                long mixedChar = buffer[decoder.position] ^ buffer[decoder.position % 4];
                long index = decoder.offset;
                long keyBitmask = key;
                Throwable failure;
                invokeFailed: {
                    char decryptedChar;
                    try {
                        Object[] args = new Object[3];
                        args[2] = keyBitmask;
                        args[1] = index;
                        args[0] = mixedChar;
                        // Cache lookup under a fixed key; on a miss the class is loaded and the
                        // method looked up once, then stored, so later iterations and later calls
                        // skip resolution.
                        Object method = ReflectionCache.cache.get(-255104783);
                        if (method == null) {
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            // The sign of a platform value shifts the class key by at most one, so
                            // the key is still computed at run time rather than written as a
                            // literal.
                            char classKey = (char) (64684 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
                            int classOffset = 1586 - TextUtils.indexOf("", "");
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            Class decoderClass = (Class) ReflectionCache.loadClass(classKey, classOffset,
                                    19 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1));
                            byte zero = (byte) 0;
                            byte start = (byte) zero;
                            Object[] nameOut = new Object[1];
                            // With a first argument of 0, decodeBytesB produces a single byte, so
                            // the method name comes out one character long and the table is not
                            // read.
                            decodeBytesB(zero, start, (byte) (start + 3), nameOut);
                            method = decoderClass.getMethod((String) nameOut[0], long.class, long.class, long.class);
                            ReflectionCache.cache.put(-255104783, method);
                        }
                        // Static invocation with (mixedChar, index, key), all boxed as Long to
                        // match the three long parameters; the returned Character is unboxed into
                        // the buffer slot.
                        decryptedChar = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        // The labeled break skips the write-back and the second call and goes to
                        // the shared failure handling below the block.
                        break invokeFailed;
                    }
                    buffer[subIndex] = decryptedChar;
                    try {
                        Object[] args = new Object[2];
                        args[1] = decoder;
                        args[0] = decoder;
                        // The second cached method takes the decoder in both argument slots and
                        // runs after every char is written back.
                        Object method = ReflectionCache.cache.get(1413830415);
                        if (method == null) {
                            char classKey = (char) View.resolveSize(0, 0);
                            int classOffset = 1863 - Color.red(0);
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            Class decoderClass = (Class) ReflectionCache.loadClass(classKey, classOffset,
                                    20 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1));
                            byte zero = (byte) 0;
                            byte start = (byte) zero;
                            Object[] nameOut = new Object[1];
                            decodeBytesB(zero, start, (byte) (start + 1), nameOut);
                            method = decoderClass.getMethod((String) nameOut[0], Object.class, Object.class);
                            ReflectionCache.cache.put(1413830415, method);
                        }
                        ((Method) method).invoke(null, args);
                        // continue is reached only when both reflective calls succeed, so the
                        // failure handling below runs only after a break.
                        continue;
                    } catch (Throwable thrown) {
                        failure = thrown;
                    }
                }
                // Reflective calls wrap a thrown exception in InvocationTargetException, so the
                // cause is rethrown when present to surface the underlying exception.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            // Skips the four header entries; a buffer of exactly four chars yields an empty
            // string.
            outputArray[0] = new String(buffer, 4, buffer.length - 4);
        } catch (Throwable thrown) {
            // rethrow lets checked exceptions leave this method, which declares none.
            throw rethrow(thrown);
        }
    }

    // Decodes character pairs against a square alphabet grid whose side is the decoded pad character.
    private static void decodeDigraphs(byte shift, String data, int dataLength, Object[] output) {
        try {
            int dataLengthBinary = 2 % 2;
            // Counter step at entry: tickB becomes (tickA + 87) % 128, which is 87 when tickA is
            // 0.
            int dataLengthVector = tickA + 87;
            int vectorBinaryIndex = 128;
            tickB = dataLengthVector % vectorBinaryIndex;
            int dataLengthRemainder = dataLengthVector % 2;
            // A null input stays null here, and the later reads of safeData then fail for any
            // positive dataLength.
            Object safeDataReference = data != null ? data.toCharArray() : data;
            char[] safeData = (char[]) safeDataReference;
            CipherState cipherState = new CipherState();
            char[] alphabetPointer = alphabet;
            Throwable failure;
            failed: {
                // When the alphabet exists, a mapped copy is built entry by entry through the
                // cached method under key 162923692 and replaces alphabetPointer for all later
                // grid lookups. The parity of the new counter value picks whether the mapping loop
                // starts at index 0 or 1.
                if (alphabetPointer != null) {
                    int encodedLengthVector = tickA + 93;
                    int encodedLengthIndex = 128;
                    tickB = encodedLengthVector % encodedLengthIndex;
                    int alphabetLengthVector;
                    char[] encodedAlphabet;
                    int mappingIndexVector;
                    if (encodedLengthVector % 2 == 0) {
                        alphabetLengthVector = alphabetPointer.length;
                        encodedAlphabet = new char[alphabetLengthVector];
                        mappingIndexVector = 1;
                    } else {
                        alphabetLengthVector = alphabetPointer.length;
                        encodedAlphabet = new char[alphabetLengthVector];
                        mappingIndexVector = 0;
                    }
                    for (; mappingIndexVector < alphabetLengthVector; ++mappingIndexVector) {
                        char pointerItem = alphabetPointer[mappingIndexVector];
                        char entryChar;
                        try {
                            Object[] args = {(int) pointerItem};
                            Object method = ReflectionCache.cache.get(162923692);
                            if (method == null) {
                                char classKey = (char) (58210 - ImageFormat.getBitsPerPixel(0));
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                method = ((Class) ReflectionCache.loadClass(classKey,
                                        (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 839,
                                        16 - (ViewConfiguration.getLongPressTimeout() >> 16))).getMethod("", int.class);
                                ReflectionCache.cache.put(162923692, method);
                            }
                            entryChar = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break failed;
                        }
                        // The mapped copy is filled in place, so the static alphabet array itself
                        // is never modified.
                        encodedAlphabet[mappingIndexVector] = entryChar;
                    }
                    alphabetPointer = encodedAlphabet;
                }
                // The pad char goes through the same cached method, reusing the one the alphabet
                // loop resolved when that loop ran; the result is keyWeight, the grid side used in
                // every row * keyWeight + column index.
                char padPointer = padChar;
                char keyWeight;
                try {
                    Object[] args = {(int) padPointer};
                    Object method = ReflectionCache.cache.get(162923692);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass((char) (58211
                                - View.resolveSizeAndState(0, 0, 0)), (android.os.Process.myTid() >> 22) + 840,
                                TextUtils.lastIndexOf("", '0', 0, 0) + 17)).getMethod("", int.class);
                        ReflectionCache.cache.put(162923692, method);
                    }
                    keyWeight = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break failed;
                }
                // The output has exactly dataLength chars, which can differ from the length of
                // data.
                char[] encodedData = new char[dataLength];
                int pairedLength;
                // An odd length leaves one unpaired final char that is only shifted down. Example:
                // dataLength 5 gives pairedLength 4, and encodedData[4] = safeData[4] - shift.
                if (dataLength % 2 != 0) {
                    pairedLength = dataLength - 1;
                    encodedData[pairedLength] = (char) (safeData[pairedLength] - shift);
                } else {
                    pairedLength = dataLength;
                }
                // Pairs are processed only when there are at least two chars; a length of 0 or 1
                // goes straight to the final XOR.
                if (pairedLength > 1) {
                    cipherState.index = 0;
                    while (cipherState.index < pairedLength) {
                        int pairCounter = tickB + 19;
                        tickA = pairCounter % 128;
                        int pairRemainder = pairCounter % 2;
                        cipherState.first = safeData[cipherState.index];
                        cipherState.second = safeData[cipherState.index + 1];
                        // A pair of identical chars is not looked up in the grid; each char only
                        // has shift subtracted.
                        if (cipherState.first == cipherState.second) {
                            int sameCounter = tickB + 53;
                            int keyReferenceIndex = 128;
                            tickA = sameCounter % keyReferenceIndex;
                            int keyReferenceDiscardLength = sameCounter % 2;
                            encodedData[cipherState.index] = (char) (cipherState.first - shift);
                            encodedData[cipherState.index + 1] = (char) (cipherState.second - shift);
                        } else {
                            // For distinct chars a cached method receives cipherState and
                            // keyWeight, and its int result is compared with
                            // cipherState.secondColumn to choose between the three placement rules
                            // below.
                            int resolvedColumn;
                            try {
                                Object[] args = new Object[13];
                                args[12] = cipherState;
                                args[11] = (int) keyWeight;
                                args[10] = cipherState;
                                args[9] = cipherState;
                                args[8] = (int) keyWeight;
                                args[7] = cipherState;
                                args[6] = cipherState;
                                args[5] = (int) keyWeight;
                                args[4] = cipherState;
                                args[3] = cipherState;
                                args[2] = (int) keyWeight;
                                args[1] = cipherState;
                                args[0] = cipherState;
                                Object method = ReflectionCache.cache.get(1649662992);
                                if (method == null) {
                                    long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    Class gridClass = (Class) ReflectionCache.loadClass((char) ((globalActionKeyTimeout
                                            < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 1),
                                            1286 - View.MeasureSpec.getMode(0),
                                            (android.os.Process.getThreadPriority(0) + 20 >> 6) + 27);
                                    byte zero = (byte) 0;
                                    byte start = (byte) zero;
                                    Object[] nameOut = new Object[1];
                                    decodeBytesB(zero, start, (byte) start, nameOut);
                                    method = gridClass.getMethod((String) nameOut[0], Object.class, Object.class, int.class,
                                            Object.class, Object.class, int.class, Object.class, Object.class,
                                            int.class, Object.class, Object.class, int.class, Object.class);
                                    ReflectionCache.cache.put(1649662992, method);
                                }
                                resolvedColumn = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break failed;
                            }
                            // When the result equals secondColumn, a second cached method supplies
                            // the first grid index, and the second index comes straight from the
                            // state. Example: keyWeight 5, secondRow 2, secondColumn 3 gives 2 * 5
                            // + 3 = 13.
                            if (resolvedColumn == cipherState.secondColumn) {
                                int resolvedIndex;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = cipherState;
                                    args[9] = (int) keyWeight;
                                    args[8] = cipherState;
                                    args[7] = (int) keyWeight;
                                    args[6] = (int) keyWeight;
                                    args[5] = cipherState;
                                    args[4] = cipherState;
                                    args[3] = (int) keyWeight;
                                    args[2] = (int) keyWeight;
                                    args[1] = cipherState;
                                    args[0] = cipherState;
                                    Object method = ReflectionCache.cache.get(2123651890);
                                    if (method == null) {
                                        Class gridClass = (Class) ReflectionCache.loadClass((char) TextUtils.getOffsetBefore("",
                                                0), (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1006,
                                                15 - KeyEvent.keyCodeFromString(""));
                                        byte zero = (byte) 0;
                                        byte start = (byte) offsetTableB[3];
                                        Object[] nameOut = new Object[1];
                                        // The method name is built the same way as at the other
                                        // lookups, a single character, but the third argument is
                                        // read from offsetTableB.
                                        decodeBytesB(zero, (byte) zero, start, nameOut);
                                        method = gridClass.getMethod((String) nameOut[0], Object.class, Object.class, int.class,
                                                int.class, Object.class, Object.class, int.class, int.class,
                                                Object.class, int.class, Object.class);
                                        ReflectionCache.cache.put(2123651890, method);
                                    }
                                    resolvedIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break failed;
                                }
                                int secondIndex = cipherState.secondRow * keyWeight + cipherState.secondColumn;
                                encodedData[cipherState.index] = alphabetPointer[resolvedIndex];
                                encodedData[cipherState.index + 1] = alphabetPointer[secondIndex];
                            } else if (cipherState.firstRow == cipherState.secondRow) {
                                int rowCounter = tickB + 41;
                                tickA = rowCounter % 128;
                                int rowRemainder = rowCounter % 2;
                                // The moved columns are written back into cipherState, so they
                                // replace the values that the next branch decision would otherwise
                                // see.
                                cipherState.firstColumn = (cipherState.firstColumn + keyWeight - 1) % keyWeight;
                                cipherState.secondColumn = (cipherState.secondColumn + keyWeight - 1) % keyWeight;
                                int firstIndex = cipherState.firstRow * keyWeight + cipherState.firstColumn;
                                int secondIndex = cipherState.secondRow * keyWeight + cipherState.secondColumn;
                                encodedData[cipherState.index] = alphabetPointer[firstIndex];
                                encodedData[cipherState.index + 1] = alphabetPointer[secondIndex];
                            } else {
                                int firstIndex = cipherState.firstRow * keyWeight + cipherState.secondColumn;
                                int secondIndex = cipherState.secondRow * keyWeight + cipherState.firstColumn;
                                encodedData[cipherState.index] = alphabetPointer[firstIndex];
                                encodedData[cipherState.index + 1] = alphabetPointer[secondIndex];
                            }
                        }
                        // Advances by a whole pair; pairedLength is even, so the index + 1 read
                        // never passes pairedLength - 1.
                        cipherState.index += 2;
                    }
                }

                // The XOR covers every output char, including the unpaired last one and the chars
                // that were only shifted.
                for (int i = 0; i < dataLength; ++i) {
                    encodedData[i] ^= 0x359a;
                }
                output[0] = new String(encodedData);
                return;
            }
            // Reached only by a break from a failed reflective call; the cause of an invocation
            // wrapper is preferred over the wrapper itself.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Compares values read reflectively from the context against two expected values;
    // on a match the second result slot holds the flipped key.
    private static Object reflectServices(Object[] params) {
        try {
            // A boxed zero used as the second argument to the check method on the null-context and
            // fallback paths; the match path passes 16 instead.
            Integer zeroIndexInitialize = 0;
            // params must be [Context, Number, Number]; a wrong type fails with ClassCastException
            // and a shorter array with ArrayIndexOutOfBoundsException, before any lookup.
            Context localFieldContext = (Context) params[0];
            int moduleKeyParam = ((Number) params[1]).intValue();
            int fragmentKeyParam = ((Number) params[2]).intValue();
            // All three places that resolve the check method share this cache key, so whichever
            // runs first fills the cache for the others.
            Integer methodKey = -92680163;
            Throwable failure;
            failed: {
                // Without a context no lookups run. The result has slots 0 and 1 both set to
                // moduleKeyParam, slot 2 null and slot 3 set to the check method's value.
                if (localFieldContext == null) {
                    Object[] result = new Object[4];
                    int[] firstSlot = (int[]) (result[0] = new int[1]);
                    int[] secondSlot = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    firstSlot[0] = moduleKeyParam;
                    secondSlot[0] = moduleKeyParam;
                    result[2] = null;
                    // The current time is cut to its low 32 bits and mixed with constants through
                    // bitwise operations and multiplications; int overflow wraps silently, which
                    // is well defined in Java.
                    int now = (int) System.currentTimeMillis();
                    int notNow = ~now;
                    int seed = 1278158214 + (~(now | 0xd4e392d3) | (~(0xefbeffec | notNow) | 0xb142c0c)) * -68
                            + ~(0xdff7bedf | notNow) * -68 + (~(0x2b1c6d2c | notNow) | 0xcfb6becc) * 68;
                    int checkValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = seed;
                        args[1] = zeroIndexInitialize;
                        args[0] = fragmentKeyParam;
                        Object method = ReflectionCache.cache.get(methodKey);
                        if (method == null) {
                            char classKey = (char) ExpandableListView.getPackedPositionType(0L);
                            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Class checkClass = (Class) ReflectionCache.loadClass(classKey,
                                    1843 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                    TextUtils.indexOf("", '0') + 21);
                            byte zero = (byte) 0;
                            byte start = (byte) (zero - 1);
                            Object[] nameOut = new Object[1];
                            // With a third argument of 0, decodeBytesA produces one byte, so the
                            // check method's name is a single character and the table is not read.
                            decodeBytesA(zero, start, (byte) (start + 1), nameOut);
                            method = checkClass.getMethod((String) nameOut[0], int.class, int.class, int.class);
                            ReflectionCache.cache.put(methodKey, method);
                        }
                        checkValue = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break failed;
                    }
                    ((int[]) result[3])[0] = checkValue;
                    return result;
                }
                try {
                    int arrayTypeSeed = -TextUtils.lastIndexOf("", '0', 0);
                    Object[] arrayTypeOut = new Object[1];
                    decryptString("",
                            arrayTypeSeed, arrayTypeOut);
                    // Creates a two-element array whose element type is named at run time; it
                    // holds the two values each decoded entry is compared with.
                    Object[] expected = (Object[]) Array.newInstance(Class.forName(((String) arrayTypeOut[0]).intern()), 2);
                    long uptimeMillis = SystemClock.uptimeMillis();
                    int firstValueSeed = uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1;
                    Object[] firstValueOut = new Object[1];
                    decryptString("",
                            firstValueSeed, firstValueOut);
                    String firstValueText = ((String) firstValueOut[0]).intern();
                    Object expectedFirst;
                    try {
                        Object[] args = {firstValueText};
                        long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                        int typeSeed = currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1;
                        Object[] typeOut = new Object[1];
                        decryptString("",
                                typeSeed, typeOut);
                        // Builds the first expected value by calling the named class's one-String
                        // constructor with the decoded text; constructor failures surface through
                        // their cause.
                        expectedFirst = Class.forName(((String) typeOut[0]).intern()).getDeclaredConstructor(String.class)
                                .newInstance(args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    expected[0] = expectedFirst;
                    float length = PointF.length(0.0F, 0.0F);
                    // The sign of PointF.length(0, 0), which is 0, contributes nothing, so the
                    // shift comes from the constant.
                    byte secondValueShift = (byte) ((length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 115);
                    int secondValueLength = TextUtils.lastIndexOf("", '0') + 32;
                    Object[] secondValueOut = new Object[1];
                    decodeDigraphs(secondValueShift, "",
                            secondValueLength, secondValueOut);
                    String secondValueText = ((String) secondValueOut[0]).intern();
                    Object expectedSecond;
                    try {
                        Object[] args = {secondValueText};
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        int typeSeed = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 1;
                        Object[] typeOut = new Object[1];
                        decryptString("",
                                typeSeed, typeOut);
                        expectedSecond = Class.forName(((String) typeOut[0]).intern()).getDeclaredConstructor(String.class)
                                .newInstance(args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    // Both expected values are built before any context call, so a failure
                    // building either one abandons the whole lookup path.
                    expected[1] = expectedSecond;
                    Object contextService;
                    try {
                        int typeSeed = (ViewConfiguration.getTouchSlop() >> 8) + 1;
                        Object[] typeOut = new Object[1];
                        decryptString("",
                                typeSeed, typeOut);
                        Class<?> type = Class.forName(((String) typeOut[0]).intern());
                        byte nameShift = (byte) (TextUtils.indexOf("", "", 0) + 119);
                        int nameLength = 17 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                        Object[] nameOut = new Object[1];
                        decodeDigraphs(nameShift, "", nameLength,
                                nameOut);
                        // A no-argument method, looked up on a class named at run time, is invoked
                        // on the context; its result is the receiver of the later lookup call.
                        contextService = type.getMethod(((String) nameOut[0]).intern(), null).invoke(localFieldContext, null);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    Object contextValue;
                    try {
                        int typeSeed = 1 - Color.red(0);
                        Object[] typeOut = new Object[1];
                        decryptString("",
                                typeSeed, typeOut);
                        Class<?> type = Class.forName(((String) typeOut[0]).intern());
                        int nameSeed = 1 - (ViewConfiguration.getScrollBarSize() >> 8);
                        Object[] nameOut = new Object[1];
                        decryptString("",
                                nameSeed, nameOut);
                        // A second no-argument method on the context yields the String passed as
                        // the first lookup argument.
                        contextValue = type.getMethod(((String) nameOut[0]).intern(), null).invoke(localFieldContext, null);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    Object lookupResult;
                    try {
                        Object[] args = new Object[2];
                        // The lookup call takes this value and the int 64, matching the (String,
                        // int) signature passed to getMethod below.
                        args[1] = 64;
                        args[0] = contextValue;
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        byte typeShift = (byte) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
                                + 116);
                        int typeLength = 33 - KeyEvent.getDeadChar(0, 0);
                        Object[] typeOut = new Object[1];
                        decodeDigraphs(typeShift, "",
                                typeLength, typeOut);
                        Class<?> type = Class.forName(((String) typeOut[0]).intern());
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        byte nameShift = (byte) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 87);
                        int nameLength = 14 - Color.red(0);
                        Object[] nameOut = new Object[1];
                        decodeDigraphs(nameShift, "", nameLength, nameOut);
                        lookupResult = type.getMethod(((String) nameOut[0]).intern(), String.class, int.class).invoke(contextService, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    int resultTypeSeed = 1 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
                    Object[] resultTypeOut = new Object[1];
                    decryptString("",
                            resultTypeSeed, resultTypeOut);
                    Class<?> resultType = Class.forName(((String) resultTypeOut[0]).intern());
                    byte fieldShift = (byte) (KeyEvent.normalizeMetaState(0) + 69);
                    int fieldLength = (ViewConfiguration.getKeyRepeatDelay() >> 16) + 10;
                    Object[] fieldOut = new Object[1];
                    decodeDigraphs(fieldShift, "", fieldLength, fieldOut);
                    // Reads an array-valued public field from the lookup result and walks it; an
                    // empty array skips straight to the no-match result.
                    for (Object entry : (Object[]) resultType.getField(((String) fieldOut[0]).intern()).get(lookupResult)) {
                        int factoryArgSeed = -TextUtils.indexOf("", '0', 0);
                        Object[] factoryArgOut = new Object[1];
                        // A factory is obtained for each entry by calling a static one-String
                        // method with decoded text; nothing is reused across entries.
                        decryptString("", factoryArgSeed, factoryArgOut);
                        String factoryArg = ((String) factoryArgOut[0]).intern();
                        Object factory;
                        try {
                            Object[] args = {factoryArg};
                            int typeSeed = -MotionEvent.axisFromString("");
                            Object[] typeOut = new Object[1];
                            decryptString("",
                                    typeSeed, typeOut);
                            Class<?> type = Class.forName(((String) typeOut[0]).intern());
                            int nameSeed = -TextUtils.indexOf("", '0', 0, 0);
                            Object[] nameOut = new Object[1];
                            decryptString("",
                                    nameSeed, nameOut);
                            factory = type.getMethod(((String) nameOut[0]).intern(), String.class).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        byte[] encoded;
                        try {
                            byte typeShift = (byte) (41 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
                            float complexToFloat = TypedValue.complexToFloat(0);
                            int typeLength = 28 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                            Object[] typeOut = new Object[1];
                            decodeDigraphs(typeShift, "",
                                    typeLength, typeOut);
                            Class<?> type = Class.forName(((String) typeOut[0]).intern());
                            int nameSeed = 1 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                            Object[] nameOut = new Object[1];
                            decryptString("",
                                    nameSeed, nameOut);
                            // A no-argument method on the entry returns the raw bytes that are
                            // parsed next.
                            encoded = (byte[]) type.getMethod(((String) nameOut[0]).intern(), null).invoke(entry, null);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        // The bytes are wrapped in a stream and passed to a factory method that
                        // takes an InputStream, producing the object whose value is compared.
                        ByteArrayInputStream stream = new ByteArrayInputStream(encoded);
                        Object decoded;
                        try {
                            Object[] args = {stream};
                            int typeSeed = 1 - TextUtils.getOffsetBefore("", 0);
                            Object[] typeOut = new Object[1];
                            decryptString("",
                                    typeSeed, typeOut);
                            Class<?> type = Class.forName(((String) typeOut[0]).intern());
                            float maxVolume = AudioTrack.getMaxVolume();
                            byte nameShift = (byte) (91 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1));
                            int nameLength = 19 - ExpandableListView.getPackedPositionType(0L);
                            Object[] nameOut = new Object[1];
                            decodeDigraphs(nameShift, "",
                                    nameLength, nameOut);
                            decoded = type.getMethod(((String) nameOut[0]).intern(), InputStream.class).invoke(factory, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        int expectedCount = expected.length;
                        // Both expected values are tried for every entry; the first equal pair
                        // returns at once, so later entries are not examined.
                        for (int i = 0; i < 2; i++) {
                            Object candidate = expected[i];
                            Object actual;
                            try {
                                byte typeShift = (byte) (123 - Color.argb(0, 0, 0, 0));
                                int typeLength = TextUtils.getCapsMode("", 0, 0) + 34;
                                Object[] typeOut = new Object[1];
                                decodeDigraphs(typeShift, "",
                                        typeLength, typeOut);
                                Class<?> type = Class.forName(((String) typeOut[0]).intern());
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                int nameSeed = globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1;
                                Object[] nameOut = new Object[1];
                                decryptString("",
                                        nameSeed, nameOut);
                                actual = type.getMethod(((String) nameOut[0]).intern(), null).invoke(decoded, null);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            // candidate is never null here because both expected slots were filled
                            // by constructors; actual may be null, and equals then returns false.
                            if (candidate.equals(actual)) {
                                Object[] result = new Object[4];
                                int[] firstSlot = (int[]) (result[0] = new int[1]);
                                int[] secondSlot = (int[]) (result[1] = new int[1]);
                                result[3] = new int[1];
                                firstSlot[0] = moduleKeyParam;
                                // Only on a match does slot 1 differ from slot 0: its lowest bit
                                // is flipped, so 6 becomes 7 and 7 becomes 6.
                                secondSlot[0] = moduleKeyParam ^ 1;
                                result[2] = null;
                                int now = (int) System.currentTimeMillis();
                                int mixed = ~(0xeb12ced9 | now) | 0x102d2020;
                                int seed = -28178330 + mixed * 992 + (mixed | ~(~now | 0xf4ffb3e6)) * -496
                                        + (now | 0xf03fa2e0) * 496;
                                int checkValue;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = seed;
                                    // This path passes 16 as the check method's second argument,
                                    // while the null-context and fallback paths pass 0, so slot 3
                                    // also reflects the outcome.
                                    args[1] = 16;
                                    args[0] = fragmentKeyParam;
                                    Object method = ReflectionCache.cache.get(methodKey);
                                    if (method == null) {
                                        Class checkClass = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getKeyRepeatTimeout()
                                                >> 16), TextUtils.lastIndexOf("", '0') + 1844,
                                                (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 20);
                                        byte zero = (byte) 0;
                                        byte start = (byte) (zero - 1);
                                        Object[] nameOut = new Object[1];
                                        decodeBytesA(zero, start, (byte) (start + 1), nameOut);
                                        method = checkClass.getMethod((String) nameOut[0], int.class, int.class, int.class);
                                        ReflectionCache.cache.put(methodKey, method);
                                    }
                                    checkValue = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                ((int[]) result[3])[0] = checkValue;
                                return result;
                            }
                        }
                    }
                } catch (Throwable throwable) {
                }
                // Fallback result, built the same way as the null-context one: slots 0 and 1 both
                // equal moduleKeyParam and slot 2 stays null.
                Object[] result = new Object[4];
                int[] firstSlot = (int[]) (result[0] = new int[1]);
                int[] secondSlot = (int[]) (result[1] = new int[1]);
                result[3] = new int[1];
                firstSlot[0] = moduleKeyParam;
                secondSlot[0] = moduleKeyParam;
                result[2] = null;
                int now = (int) System.currentTimeMillis();
                int seed = -144371822 + (~(0xf9bfebee | now) | ~(0xfeecbff5 | now)) * 69
                        + (~(now | 0xee4817f5) | (~(0xe91b43ee | now) | 0x10a4a800)) * -69 - 1977021324;
                int checkValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = seed;
                    args[1] = zeroIndexInitialize;
                    args[0] = fragmentKeyParam;
                    Object method = ReflectionCache.cache.get(methodKey);
                    if (method == null) {
                        char classKey = (char) (ViewConfiguration.getJumpTapTimeout() >> 16);
                        int classOffset = 1843 - Gravity.getAbsoluteGravity(0, 0);
                        float complexToFloat = TypedValue.complexToFloat(0);
                        Class checkClass = (Class) ReflectionCache.loadClass(classKey, classOffset,
                                (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 20);
                        byte zero = (byte) 0;
                        byte start = (byte) (zero - 1);
                        Object[] nameOut = new Object[1];
                        decodeBytesA(zero, start, (byte) (start + 1), nameOut);
                        method = checkClass.getMethod((String) nameOut[0], int.class, int.class, int.class);
                        ReflectionCache.cache.put(methodKey, method);
                    }
                    checkValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    // Unlike the lookup steps, a failure of the check method here is not
                    // swallowed; it leaves through the labeled break and is rethrown.
                    failure = thrown;
                    break failed;
                }
                ((int[]) result[3])[0] = checkValue;
                return result;
            }
            // Reached from the null-context or fallback check call only; the cause of the
            // invocation wrapper is preferred.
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
     * flags becomes moduleKeyParam, which fills result slots 0 and 1, and lookupFlags becomes
     * fragmentKeyParam, the first check-method argument. The hash arguments are ignored by
     * dispatch, and the cast matches the four-element array reflectServices always returns.
     */
    public static Object[] getServices(Context context, int flags, int lookupFlags) {
        return (Object[]) dispatch(new Object[] {context, flags, lookupFlags}, -403449319, 403449319, flags);
    }

    /**
     * Builds blockIndex * 3 + 1 bytes. With a non-null table the first byte is 122 - shortValue,
     * and each following byte subtracts the next table entry, starting at byteIndex * 4 + 4.
     * Example: blockIndex 1, byteIndex 0 gives 4 bytes from table[4], table[5] and table[6]; every
     * call here passes 0 and needs no table entry.
     */
    private static void decodeBytesB(int blockIndex, int byteIndex, short shortValue, Object[] outputArray){
        byte[] table = offsetTableB;
        int capacityValue = byteIndex * 4 + 4;
        int cacheValue = blockIndex * 3;
        int blockValue = 122 - shortValue;
        byte[] decoded = new byte[cacheValue + 1];
        int extensionIndex = -1;
        if (table == null) {
            blockValue = capacityValue + -blockValue;
            capacityValue++;
        }
        while (true) {
            extensionIndex++;
            decoded[extensionIndex] = (byte) blockValue;
            if (extensionIndex == cacheValue) {
                // The String(byte[], int) constructor sets each char's high byte to the given 0
                // and its low byte to the byte value, so each output char lies in 0..255.
                outputArray[0] = new String(decoded, 0);
                return;
            }
            blockValue += -table[capacityValue];
            capacityValue++;
        }
    }

    /**
     * Builds dataBuffer * 3 + 1 bytes. With a non-null table the first byte is 101 - byteValue *
     * 3, and each following byte adds the next table entry, starting at offsetValue + 5 because
     * the index is incremented before it is read. Example: offsetValue -1, dataBuffer 1 reads
     * table[4], table[5] and table[6].
     */
    private static void decodeBytesA(byte byteValue, int offsetValue, int dataBuffer, Object[] extensionData) {
        byte[] table = offsetTableA;
        int byteValueParsed = 101 - byteValue * 3;
        int dataBufferEnd = dataBuffer * 3;
        int realByteValue = offsetValue + 4;
        byte[] decoded = new byte[dataBufferEnd + 1];
        int index = -1;
        if (table == null) {
            byteValueParsed += realByteValue;
            index = -1;
        }
        while (true) {
            index++;
            realByteValue++;
            decoded[index] = (byte) byteValueParsed;
            if (index == dataBufferEnd) {
                // As in decodeBytesB, a high byte of 0 makes each char equal its byte's unsigned
                // value.
                extensionData[0] = new String(decoded, 0);
                return;
            }
            byteValueParsed = table[realByteValue] + byteValueParsed;
        }
    }

    /**
     * Called only from the static initializer; the table is empty, so decodeBytesA works only for
     * single-byte outputs, which is what every call here requests.
     */
    static void initTableA() {
        offsetTableA = new byte[]{};
        seedA = 94;
    }

    /**
     * Also called only from the static initializer; with an empty table, decodeBytesB can produce
     * only its first byte, which is all the calls here request.
     */
    static void initTableB() {
        offsetTableB = new byte[]{};
        seedB = 138;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generic erasure means the cast to T does nothing at run time, so the original throwable
        // propagates unchanged; the RuntimeException return type lets callers write throw
        // rethrow(t) to end a catch block.
        throw (T) thrown;
    }
}
