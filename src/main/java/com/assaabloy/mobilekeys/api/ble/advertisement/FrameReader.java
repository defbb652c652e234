/*
 * Parses length-prefixed records from a byte array and, separately, runs a reflective check on a
 * Context that returns a four-slot array. Each readRecord call consumes bytes from the inherited
 * stream position, so repeated calls walk through the buffer one record at a time until one comes
 * back null. The static side has two character decoders (decodeSeeded, decodeKeyed) and two
 * byte-table builders (buildName, buildAltName), and createHandles uses all of them. The decoders
 * and builders produce class, method and field names, and resolved Method objects are stored in
 * ReflectionCache.methods under fixed integer keys, so each is looked up once and then reused.
 * Wrapped causes of reflective failures are unwrapped, and every throwable leaves through rethrow
 * unchecked.
 */
package com.assaabloy.mobilekeys.api.ble.advertisement;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.strings.decoder.DecodeCursor;
import com.strings.decoder.DecodeState;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * Extending ByteArrayInputStream gives readRecord the inherited read methods and read position.
 * All other members are static and shared across instances, including the counters that readRecord
 * updates.
 */
public class FrameReader extends ByteArrayInputStream {
    /**
     * Delta table read by buildName; each step adds one entry to the running byte value.
     */
    private static byte[] nameBytes = null;
    private static int nameSeed = 0;
    /**
     * Delta table read by buildAltName. Its element at index 1 is also read by the decoders as a
     * base for the start and length passed to buildAltName.
     */
    private static byte[] altNameBytes = null;
    /**
     * decodeSeeded reads this through a five-bit mask. With the value 37 set by initAltNameTable,
     * 37 & 0x1f gives a name start of 5 and a name length of 0.
     */
    private static int nameOffset;
    /**
     * This and the next three counters are reassigned to (sum % 128) along many paths, so after
     * their first update they stay within 0..127.
     */
    private static int pathCounter;
    private static int pathToggle;
    private static int recordCounter;
    private static int recordToggle;
    /**
     * This and the next three masks are never used raw. Each use site XORs the field with a
     * literal first, so the stored value alone is not the operand.
     */
    private static long longMask;
    private static int intMask;
    private static char charMask;
    private static long seedMask;

    static {
        // This must run before initAltNameTable, which overwrites nameOffset with 37. In the
        // reverse order the field would end as 0, and decodeSeeded would derive a name start of 0
        // instead of 5.
        nameOffset = 0;
        initAltNameTable();
        pathCounter = 0;
        pathToggle = 1;
        // Static initialisation finishes before any static method can run, so buildName always
        // sees the table set here.
        initNameTable();
        recordCounter = 0;
        recordToggle = 1;
        // These four masks are assigned after both tables, but nothing in the static block reads
        // them, so their order relative to the table setup does not matter.
        longMask = -1337821491262197304L;
        intMask = 545066974;
        charMask = '\u0fde';
        seedMask = -7231066888599815097L;
    }

    /**
     * ByteArrayInputStream keeps a reference to the array rather than a copy, so changes to data
     * after construction are seen by later reads.
     */
    public FrameReader(byte[] data) {
        super(data);
    }

    // Reads one length-prefixed record: a length byte, a type byte, then length - 1 data bytes.
    public final ReflectionHelper readRecord() {
        try {
            int unused = 2 % 2;
            // With recordCounter at 0, step is 51, which is odd, so the branch below is skipped
            // and recordToggle becomes 51.
            int step = recordCounter + 51;
            recordToggle = step % 128;
            if (step % 2 == 0) {
                read();
                throw null;
            }
            // read() returns -1 at the end of the stream, so the check below treats an exhausted
            // stream and a zero length byte alike. With recordToggle at 51, next is 116, which is
            // even, so that case returns null.
            int length = read();
            if (length <= 0) {
                int next = recordToggle + 65;
                recordCounter = next % 128;
                if (next % 2 != 0) {
                    throw null;
                }
                return null;
            }
            // The type byte counts toward the length, which is why length is reduced by one. For
            // example, bytes 03 0A 11 22 give length 3, type 0x0A and data {0x11, 0x22}.
            int type = read();
            length--;
            byte[] data = new byte[length];
            // A truncated record returns null, but the stream position has already moved past the
            // partial bytes. The caller cannot re-read the same record from this stream.
            if (read(data, 0, length) < length) {
                int next = recordCounter + 123;
                recordToggle = next % 128;
                int parity = next % 2;
                return null;
            }
            // read() returns 0..255, and the cast to byte maps 128..255 onto -128..-1, so a caller
            // needing the unsigned type must mask with 0xff.
            ReflectionHelper record = new ReflectionHelper((byte) type, data);
            int next = recordCounter + 35;
            recordToggle = next % 128;
            int parity = next % 2;
            return record;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decodes an obfuscated string using a seed; the result is stored in result[0].
    private static void decodeSeeded(String encoded, int seed, Object[] result) {
        try {
            int unused = 2 % 2;
            Object chars;
            if (encoded != null) {
                chars = encoded.toCharArray();
                int step = pathCounter + 71;
                pathToggle = step % 128;
                int parity = step % 2;
            } else {
                chars = encoded;
            }
            char[] source = (char[]) chars;
            DecodeState state = new DecodeState();
            // unpack returns a working buffer whose first four chars act as a repeating key. They
            // are kept in place while the chars after them are rewritten.
            char[] buffer = DecodeState.unpack(FrameReader.seedMask ^ 0x28fcb50c7cf4d4cbL, source, seed);
            // The loop starts after the key slots. Each later char is XORed with buffer[index %
            // 4]; for example, index 6 pairs with key slot 2.
            state.index = 4;
            while (state.index < buffer.length) {
                int step = pathCounter + 95;
                pathToggle = step % 128;
                int parity = step % 2;
                // keyIndex is the char's position within the final string, which is four less than
                // its buffer index.
                state.keyIndex = state.index - 4;
                int current = state.index;
                // index % 4 is always 0..3, and those slots are never written because the loop
                // starts at 4, so the key stays intact for every iteration.
                long mixed = buffer[state.index] ^ buffer[state.index % 4];
                long keyIndex = state.keyIndex;
                long mask = FrameReader.seedMask;
                Throwable failure;
                decode: {
                    char charValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mask;
                        args[1] = keyIndex;
                        args[0] = mixed;
                        // The first call resolves the method and stores it, and later calls reuse
                        // it. decodeKeyed and createHandles share this map, so each key must name
                        // a single method signature.
                        Object cached = ReflectionCache.methods.get(-255104783);
                        if (cached == null) {
                            // For any scroll bar size below 256, the shift yields 0, so classKey
                            // is 64683. A non-negative thread time makes the second argument 1586,
                            // and a 0.0 conversion result makes the third 19.
                            char classKey = (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 64683);
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                            Class helperClass = (Class) ReflectionCache.loadClass(classKey,
                                    1587 - (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1),
                                    (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1)
                                    + 19);
                            // With nameOffset at 37, nameStart is 5 and nameLength is 0, so
                            // buildAltName emits a single char and never reads the table.
                            byte nameStart = (byte) (nameOffset & 0x1f);
                            byte nameLength = (byte) (nameStart - 5);
                            Object[] name = new Object[1];
                            buildAltName(nameStart, nameLength, (byte) nameLength, name);
                            cached = helperClass.getMethod((String) name[0], long.class, long.class, long.class);
                            ReflectionCache.methods.put(-255104783, cached);
                        }
                        // The resolved method must return a char, or the cast to Character fails
                        // and is routed to the failure path below.
                        charValue = (Character) ((Method) cached).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break decode;
                    }
                    buffer[current] = charValue;
                    try {
                        Object[] args = new Object[2];
                        // The same state object is passed in both argument slots. Nothing else in
                        // the loop changes state.index, so the loop's progress depends entirely on
                        // this call.
                        args[1] = state;
                        args[0] = state;
                        Object cached = ReflectionCache.methods.get(1413830415);
                        if (cached == null) {
                            Class helperClass = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getTapTimeout()
                                    >> 16), Color.rgb(0, 0, 0) + 16779079,
                                    19 - (ViewConfiguration.getScrollBarFadeDuration() >> 16));
                            // The name length here comes from the alternate table rather than
                            // nameOffset, so it depends on altNameBytes holding at least two
                            // entries.
                            byte nameLength = (byte) (altNameBytes[1] - 1);
                            Object[] name = new Object[1];
                            buildAltName((byte) 7, nameLength, (byte) nameLength, name);
                            cached = helperClass.getMethod((String) name[0], Object.class, Object.class);
                            ReflectionCache.methods.put(1413830415, cached);
                        }
                        ((Method) cached).invoke(null, args);
                        // continue skips the error handling. Control reaches the code after the
                        // labelled block only when one of the reflective steps has thrown.
                        continue;
                    } catch (Throwable thrown) {
                        failure = thrown;
                    }
                }
                // Method.invoke wraps exceptions from the called method in
                // InvocationTargetException. Throwing the cause exposes the original exception;
                // failures with no cause, such as lookup errors, are thrown as they are.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            // The four leading key chars are dropped, so the result is exactly buffer.length - 4
            // chars long.
            result[0] = new String(buffer, 4, buffer.length - 4);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Decodes an obfuscated string from a seed table, a key table and a payload; the result is stored in result[0].
    private static void decodeKeyed(int keyOffset, String keyTable, char seedChar, String payload, String seedTable,
            Object[] result) {
        try {
            int unused = 2 % 2;
            // As with the payload and key table, a null input stays null here and fails later when
            // its length is taken.
            char[] seeds = (char[]) (seedTable != null ? seedTable.toCharArray() : seedTable);
            Object payloadChars;
            if (payload != null) {
                int step = pathCounter + 113;
                pathToggle = step % 128;
                if (step % 2 == 0) {
                    payload.toCharArray();
                    throw null;
                }
                payloadChars = payload.toCharArray();
            } else {
                payloadChars = payload;
            }
            char[] data = (char[]) payloadChars;
            Object keyChars;
            if (keyTable != null) {
                keyChars = keyTable.toCharArray();
                int step = pathToggle + 105;
                pathCounter = step % 128;
                int parity = step % 2;
            } else {
                keyChars = keyTable;
            }
            char[] keys = (char[]) keyChars;
            DecodeCursor cursor = new DecodeCursor();
            int seedLength = seeds.length;
            char[] seedCopy = new char[seedLength];
            int keyLength = keys.length;
            char[] keyCopy = new char[keyLength];
            // The per-call adjustments below apply only to these copies, so the arrays from
            // toCharArray keep their contents.
            System.arraycopy(seeds, 0, seedCopy, 0, seedLength);
            System.arraycopy(keys, 0, keyCopy, 0, keyLength);
            // The seed table needs at least one char and the key table at least three for these
            // two writes. keyOffset is narrowed to char, so the addition wraps modulo 65536; an
            // offset of 65537 adds 1.
            seedCopy[0] ^= seedChar;
            keyCopy[2] += (char) keyOffset;
            // Output has one char per payload char, filled strictly in order from position 0.
            int payloadLength = data.length;
            char[] output = new char[payloadLength];
            cursor.position = 0;
            while (cursor.position < payloadLength) {
                Throwable failure;
                decode: {
                    int firstIndex;
                    int secondIndex;
                    try {
                        // The two index calls read the cursor, and their results are used as
                        // indexes into keyCopy and seedCopy, so they must fall within those
                        // arrays.
                        Object[] args = {cursor};
                        Object cached = ReflectionCache.methods.get(-2147178761);
                        if (cached == null) {
                            Class helperClass = (Class) ReflectionCache.loadClass((char) View.resolveSizeAndState(0,
                                    0, 0), 1378 - View.resolveSizeAndState(0, 0, 0),
                                    MotionEvent.axisFromString("") + 20);
                            byte nameStart = (byte) (altNameBytes[1] + 1);
                            byte nameLength = (byte) (nameStart - 2);
                            Object[] name = new Object[1];
                            buildAltName(nameStart, nameLength, (byte) nameLength, name);
                            cached = helperClass.getMethod((String) name[0], Object.class);
                            ReflectionCache.methods.put(-2147178761, cached);
                        }
                        firstIndex = (Integer) ((Method) cached).invoke(null, args);
                        Object[] secondArgs = {cursor};
                        Object secondCached = ReflectionCache.methods.get(-1346553599);
                        if (secondCached == null) {
                            Class helperClass = (Class) ReflectionCache.loadClass((char) (TextUtils.lastIndexOf("",
                                    '0', 0) + 1), 1530 - Color.red(0), 18 - KeyEvent.getDeadChar(0, 0));
                            byte nameStart = (byte) (altNameBytes[1] - 1);
                            byte nameLength = (byte) nameStart;
                            Object[] name = new Object[1];
                            buildAltName(nameStart, nameLength, (byte) nameLength, name);
                            secondCached = helperClass.getMethod((String) name[0], Object.class);
                            ReflectionCache.methods.put(-1346553599, secondCached);
                        }
                        secondIndex = (Integer) ((Method) secondCached).invoke(null, secondArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break decode;
                    }
                    // The seed slot repeats every four positions; for example, position 5 uses
                    // seedCopy[1]. The multiplication is done in int, and the product is passed on
                    // unchanged.
                    int product = seedCopy[cursor.position % 4] * 32718;
                    char keyChar = keyCopy[firstIndex];
                    try {
                        Object[] args = new Object[3];
                        args[2] = (int) keyChar;
                        args[1] = product;
                        // This call returns nothing, so it reaches the loop only through the
                        // cursor. The cursor's carry field is read back a few lines below.
                        args[0] = cursor;
                        Object cached = ReflectionCache.methods.get(-1500492389);
                        if (cached == null) {
                            Class helperClass = (Class) ReflectionCache.loadClass((char) (-1
                                    - android.os.Process.getGidForName("")), View.resolveSizeAndState(0, 0, 0) + 2021,
                                    Color.argb(0, 0, 0, 0) + 20);
                            byte nameStart = (byte) altNameBytes[1];
                            byte nameLength = (byte) (nameStart - 1);
                            Object[] name = new Object[1];
                            buildAltName(nameStart, nameLength, (byte) nameLength, name);
                            cached = helperClass.getMethod((String) name[0], Object.class, int.class, int.class);
                            ReflectionCache.methods.put(-1500492389, cached);
                        }
                        ((Method) cached).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break decode;
                    }
                    int secondProduct = seedCopy[secondIndex] * 32718;
                    // secondKey is read from the same keyCopy slot as keyChar, after the third
                    // call has had the chance to update state.
                    char secondKey = keyCopy[firstIndex];
                    char charValue;
                    try {
                        Object[] args = new Object[2];
                        args[1] = (int) secondKey;
                        args[0] = secondProduct;
                        Object cached = ReflectionCache.methods.get(-1551595854);
                        if (cached == null) {
                            char classKey = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            cached = ((Class) ReflectionCache.loadClass(classKey,
                                    (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 2194,
                                    (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 19))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.methods.put(-1551595854, cached);
                        }
                        // The result must be a char, which is written back into the key table at
                        // secondIndex.
                        charValue = (Character) ((Method) cached).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break decode;
                    }
                    // Writing back into both tables makes every later output char depend on all
                    // earlier ones. The payload can therefore only be decoded front to back in one
                    // pass.
                    keyCopy[secondIndex] = charValue;
                    seedCopy[secondIndex] = cursor.carry;
                    int position = cursor.position;
                    char payloadChar = data[cursor.position];
                    // The three masked constants combine into one value that is fixed for the
                    // whole call. The per-char result therefore varies only with the current seed
                    // slot and payload char, and is narrowed to char on store.
                    long mixed = seedCopy[secondIndex] ^ payloadChar ^ (FrameReader.longMask ^ 0xefeec6d207d0fdeL);
                    output[position] = (char) (int) ((int) (FrameReader.intMask ^ 0xefeec6d207d0fdeL) ^ mixed
                            ^ (char) (int) (charMask ^ 0xefeec6d207d0fdeL));
                    // This is the only place the position advances, so each iteration produces
                    // exactly one output char.
                    cursor.position++;
                    continue;
                }
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            // Every output slot has been written by this point, because the loop visits each
            // position once.
            result[0] = new String(output);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Compares values obtained from the context against two expected ones and builds a four-slot result:
    // two int[1] holders with the seed, a null slot and an int[1] holder with a computed value.
    public static Object[] createHandles(Context context, int seed, int token) {
        try {
            // All three result paths below share this cache key. Whichever path resolves the
            // method first stores it, and the other paths reuse that Method even though they pass
            // different loadClass arguments.
            Integer cacheKey = -92680163;
            // The boxed zero is the middle argument on the null-context and fallback paths. Only
            // the matching path passes 16 instead.
            Integer zero = 0;
            Throwable failure;
            verify: {
                // A null context skips every lookup. Both of the first two holders get the
                // unmodified seed, as on the fallback path.
                if (context == null) {
                    Object[] handles = new Object[4];
                    int[] first = (int[]) (handles[0] = new int[1]);
                    int[] second = (int[]) (handles[1] = new int[1]);
                    handles[3] = new int[1];
                    ((int[]) first)[0] = seed;
                    ((int[]) second)[0] = seed;
                    handles[2] = null;
                    // mixed depends only on seed and is computed with wrapping int arithmetic. The
                    // matching and fallback paths use different formulas, so for the same seed the
                    // value passed to the final call differs by path.
                    int inverted = ~(seed | 0x2654484d);
                    int mixed = (0xf88cc3f4 | inverted) * -658 + 1343881934 + (inverted | 0xd88883b0) * 658;
                    int intValue;
                    try {
                        Object[] args = new Object[3];
                        args[2] = mixed;
                        args[1] = zero;
                        args[0] = token;
                        Object cached = ReflectionCache.methods.get(cacheKey);
                        if (cached == null) {
                            char classKey = (char) ExpandableListView.getPackedPositionGroup(0L);
                            // AudioTrack.getMaxVolume returns a positive float, so the second
                            // loadClass argument becomes 1843. getPackedPositionGroup(0L) gives 0
                            // for the class key.
                            float maxVolume = AudioTrack.getMaxVolume();
                            Class helperClass = (Class) ReflectionCache.loadClass(classKey,
                                    1844 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1),
                                    TextUtils.indexOf("", "", 0, 0) + 20);
                            byte nameStart = (byte) 0;
                            byte nameLength = (byte) nameStart;
                            Object[] name = new Object[1];
                            // With start, length and base all 0, buildName emits a single byte,
                            // 101, and returns before reading the table.
                            buildName(nameStart, nameLength, (byte) nameLength, name);
                            cached = helperClass.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methods.put(cacheKey, cached);
                        }
                        // The resolved method returns an int, which becomes the only value in the
                        // fourth slot.
                        intValue = (Integer) ((Method) cached).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break verify;
                    }
                    ((int[]) handles[3])[0] = intValue;
                    return handles;
                }
                // Everything in this try block runs under the silent catch below. Any failure
                // here, whether in decoding, class loading, reflection or a missing match, ends at
                // the fallback result rather than propagating.
                try {
                    int packedPositionGroup = ExpandableListView.getPackedPositionGroup(0L);
                    char key = (char) Color.red(0);
                    Object[] decoded = new Object[1];
                    decodeKeyed(packedPositionGroup, "", key,
                            "",
                            "", decoded);
                    // expected has exactly two slots, filled below with objects built by a
                    // one-String constructor of a class resolved by name.
                    Object[] expected = (Object[]) Array.newInstance(Class.forName(((String) decoded[0]).intern()), 2);
                    float maxVolume = AudioTrack.getMaxVolume();
                    int firstOffset = -1889019050 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                    char firstKey = (char) (View.MeasureSpec.makeMeasureSpec(0, 0) + 28535);
                    Object[] firstDecoded = new Object[1];
                    decodeKeyed(firstOffset, "", firstKey,
                            "",
                            "", firstDecoded);
                    String firstValue = ((String) firstDecoded[0]).intern();
                    Object firstEntry;
                    try {
                        Object[] args = {firstValue};
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        int classOffset = packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1;
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        char classKey = (char) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
                        Object[] className = new Object[1];
                        decodeKeyed(classOffset, "", classKey,
                                "",
                                "", className);
                        firstEntry = Class.forName(((String) className[0]).intern()).getDeclaredConstructor(String.class)
                                .newInstance(args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    expected[0] = firstEntry;
                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                    int secondOffset = (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 843544092;
                    char secondKey = (char) (Color.argb(0, 0, 0, 0) + 61780);
                    Object[] secondDecoded = new Object[1];
                    decodeKeyed(secondOffset, "", secondKey,
                            "",
                            "", secondDecoded);
                    String secondValue = ((String) secondDecoded[0]).intern();
                    Object secondEntry;
                    try {
                        Object[] args = {secondValue};
                        int classOffset = ViewConfiguration.getKeyRepeatTimeout() >> 16;
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        char classKey = (char) (1 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
                        Object[] className = new Object[1];
                        decodeKeyed(classOffset, "", classKey,
                                "",
                                "", className);
                        secondEntry = Class.forName(((String) className[0]).intern()).getDeclaredConstructor(String.class)
                                .newInstance(args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    expected[1] = secondEntry;
                    // This no-arg method is invoked on the context. Its result is the receiver of
                    // the two-argument lookup below.
                    Object contextResult;
                    try {
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        int classOffset = 1852860634 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
                        char classKey = (char) (ExpandableListView.getPackedPositionChild(0L) + 1);
                        Object[] className = new Object[1];
                        decodeKeyed(classOffset, "", classKey,
                                "",
                                "", className);
                        Class<?> targetClass = Class.forName(((String) className[0]).intern());
                        int methodOffset = 1621832267 - (ViewConfiguration.getLongPressTimeout() >> 16);
                        char methodKey = (char) (61011 - TextUtils.indexOf("", '0'));
                        Object[] methodName = new Object[1];
                        decodeKeyed(methodOffset, "", methodKey,
                                "",
                                "", methodName);
                        contextResult = targetClass.getMethod(((String) methodName[0]).intern(), null).invoke(context, null);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    // A second no-arg method on the context supplies the String argument of that
                    // lookup.
                    Object contextValue;
                    try {
                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        int classOffset = (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1)
                                + 1852860633;
                        char classKey = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
                        Object[] className = new Object[1];
                        decodeKeyed(classOffset, "", classKey,
                                "",
                                "", className);
                        Class<?> targetClass = Class.forName(((String) className[0]).intern());
                        long elapsedRealtime = SystemClock.elapsedRealtime();
                        int methodSeed = (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1;
                        Object[] methodName = new Object[1];
                        decodeSeeded("",
                                methodSeed, methodName);
                        contextValue = targetClass.getMethod(((String) methodName[0]).intern(), null).invoke(context, null);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    Object lookupResult;
                    try {
                        // The lookup takes the String obtained from the context and the int 64. It
                        // is called on the first context result.
                        Object[] args = new Object[2];
                        args[1] = 64;
                        args[0] = contextValue;
                        int classOffset = (ViewConfiguration.getTouchSlop() >> 8) - 1246124217;
                        char classKey = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                        Object[] className = new Object[1];
                        decodeKeyed(classOffset, "", classKey,
                                "",
                                "", className);
                        Class<?> targetClass = Class.forName(((String) className[0]).intern());
                        int indexOf = TextUtils.indexOf("", "");
                        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                        char methodKey = (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 25057);
                        Object[] methodName = new Object[1];
                        decodeKeyed(indexOf, "", methodKey,
                                "",
                                "", methodName);
                        lookupResult = targetClass.getMethod(((String) methodName[0]).intern(), String.class, int.class)
                                .invoke(contextResult, args);
                    } catch (Throwable thrown) {
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    int holderOffset = ViewConfiguration.getMaximumDrawingCacheSize() >> 24;
                    char holderKey = (char) (View.resolveSize(0, 0) + 17279);
                    Object[] holderName = new Object[1];
                    decodeKeyed(holderOffset, "", holderKey,
                            "",
                            "", holderName);
                    Class<?> holderClass = Class.forName(((String) holderName[0]).intern());
                    int indexOf = TextUtils.indexOf("", "", 0, 0);
                    Object[] fieldName = new Object[1];
                    decodeSeeded("", indexOf,
                            fieldName);
                    // An array field of the lookup result is read and each element is examined in
                    // turn. The first element that matches an expected value returns early; if
                    // none matches, the loop ends and control falls through to the fallback.
                    for (Object entry : (Object[]) holderClass.getField(((String) fieldName[0]).intern()).get(lookupResult)) {
                        int factoryOffset = (android.os.Process.myTid() >> 22) + 1364732217;
                        char factoryKey = (char) (View.resolveSizeAndState(0, 0, 0) + 10059);
                        Object[] factoryArgName = new Object[1];
                        decodeKeyed(factoryOffset, "", factoryKey, "",
                                "", factoryArgName);
                        String factoryArg = ((String) factoryArgName[0]).intern();
                        Object factory;
                        try {
                            // The factory is rebuilt for every element from the same decoded
                            // argument. Its construction cost is repeated once per element.
                            Object[] args = {factoryArg};
                            int classOffset = -1189967035 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
                            char classKey = (char) (KeyEvent.getMaxKeyCode() >> 16);
                            Object[] className = new Object[1];
                            decodeKeyed(classOffset, "", classKey,
                                    "",
                                    "", className);
                            Class<?> targetClass = Class.forName(((String) className[0]).intern());
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            int methodSeed = (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1;
                            Object[] methodName = new Object[1];
                            decodeSeeded("",
                                    methodSeed, methodName);
                            factory = targetClass.getMethod(((String) methodName[0]).intern(), String.class).invoke(null, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        byte[] encoded;
                        try {
                            int classOffset = Color.rgb(0, 0, 0) + 16777216;
                            char classKey = (char) (Color.argb(0, 0, 0, 0) + 20497);
                            Object[] className = new Object[1];
                            decodeKeyed(classOffset, "", classKey,
                                    "",
                                    "", className);
                            Class<?> targetClass = Class.forName(((String) className[0]).intern());
                            int methodSeed = ViewConfiguration.getKeyRepeatTimeout() >> 16;
                            Object[] methodName = new Object[1];
                            decodeSeeded("",
                                    methodSeed, methodName);
                            // The element yields a byte array through a no-arg method. That array
                            // is wrapped in a stream and parsed by the factory.
                            encoded = (byte[]) targetClass.getMethod(((String) methodName[0]).intern(), null).invoke(entry, null);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        ByteArrayInputStream stream = new ByteArrayInputStream(encoded);
                        Object parsed;
                        try {
                            Object[] args = {stream};
                            int classOffset = -1189967035 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                            char classKey = (char) (ViewConfiguration.getTapTimeout() >> 16);
                            Object[] className = new Object[1];
                            decodeKeyed(classOffset, "", classKey,
                                    "",
                                    "", className);
                            Class<?> targetClass = Class.forName(((String) className[0]).intern());
                            int trimmedLength = TextUtils.getTrimmedLength("");
                            Object[] methodName = new Object[1];
                            decodeSeeded("",
                                    trimmedLength, methodName);
                            parsed = targetClass.getMethod(((String) methodName[0]).intern(), InputStream.class)
                                    .invoke(factory, args);
                        } catch (Throwable thrown) {
                            Throwable cause = thrown.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw thrown;
                        }
                        int length = expected.length;
                        // The bound of 2 matches the size of expected, so both candidates are
                        // checked against each parsed element.
                        for (int index = 0; index < 2; index++) {
                            Object candidate = expected[index];
                            Object actual;
                            try {
                                int classSeed = -1 - TextUtils.lastIndexOf("", '0');
                                Object[] className = new Object[1];
                                decodeSeeded("",
                                        classSeed, className);
                                Class<?> targetClass = Class.forName(((String) className[0]).intern());
                                int methodSeed = TextUtils.indexOf("", "", 0, 0);
                                Object[] methodName = new Object[1];
                                decodeSeeded("",
                                        methodSeed, methodName);
                                // A no-arg method on the parsed object gives the value compared
                                // with the candidate. It is recomputed for each of the two
                                // candidates.
                                actual = targetClass.getMethod(((String) methodName[0]).intern(), null).invoke(parsed, null);
                            } catch (Throwable thrown) {
                                Throwable cause = thrown.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw thrown;
                            }
                            // equals is called on the candidate, which is always non-null because
                            // newInstance never returns null. A null actual value therefore counts
                            // as no match and does not throw.
                            if (candidate.equals(actual)) {
                                Object[] handles = new Object[4];
                                int[] first = (int[]) (handles[0] = new int[1]);
                                int[] second = (int[]) (handles[1] = new int[1]);
                                handles[3] = new int[1];
                                ((int[]) first)[0] = seed;
                                ((int[]) second)[0] = seed ^ 1;
                                handles[2] = null;
                                int inverted = ~seed;
                                int mixed = -1094358366 + (seed | 0x20400260) * 988
                                        + (~(0x32761a67 | inverted) | 0xc080a198) * -1976
                                        + (0x20400260 | ~(0x2d494660 | seed) | ~(inverted | 0xd2b6b99f)) * 988;
                                int intValue;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = mixed;
                                    args[1] = 16;
                                    args[0] = token;
                                    Object cached = ReflectionCache.methods.get(cacheKey);
                                    if (cached == null) {
                                        Class helperClass = (Class) ReflectionCache.loadClass((char) (android.os.Process.myPid()
                                                >> 22), (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 1843,
                                                20 - TextUtils.indexOf("", "", 0, 0));
                                        byte nameStart = (byte) 0;
                                        byte nameLength = (byte) nameStart;
                                        Object[] name = new Object[1];
                                        buildName(nameStart, nameLength, (byte) nameLength, name);
                                        cached = helperClass.getMethod((String) name[0], int.class, int.class, int.class);
                                        ReflectionCache.methods.put(cacheKey, cached);
                                    }
                                    // Failures in this final call are not routed to break verify.
                                    // They unwrap and throw here, and the silent catch then turns
                                    // them into the fallback result.
                                    intValue = (Integer) ((Method) cached).invoke(null, args);
                                } catch (Throwable thrown) {
                                    Throwable cause = thrown.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw thrown;
                                }
                                ((int[]) handles[3])[0] = intValue;
                                return handles;
                            }
                        }
                    }
                } catch (Throwable ignored) {}
                // The fallback has the same shape as the null-context result: equal seeds in the
                // first two holders, a null third slot and a computed int in the fourth.
                Object[] handles = new Object[4];
                int[] first = (int[]) (handles[0] = new int[1]);
                int[] second = (int[]) (handles[1] = new int[1]);
                handles[3] = new int[1];
                ((int[]) first)[0] = seed;
                ((int[]) second)[0] = seed;
                handles[2] = null;
                int mixed = 1800760118 + (0x7532c09 | seed) * 376 + (~(~seed | 0x66403ec) | 0x1132c01) * -376
                        + (~(seed | 0xf99bfc13) | 0xfec8d01a) * 376;
                int intValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = mixed;
                    args[1] = zero;
                    args[0] = token;
                    Object cached = ReflectionCache.methods.get(cacheKey);
                    if (cached == null) {
                        Class helperClass = (Class) ReflectionCache.loadClass((char) TextUtils.getOffsetBefore("",
                                0), MotionEvent.axisFromString("") + 1844, TextUtils.indexOf("", '0') + 21);
                        byte nameStart = (byte) 0;
                        byte nameLength = (byte) nameStart;
                        Object[] name = new Object[1];
                        buildName(nameStart, nameLength, (byte) nameLength, name);
                        cached = helperClass.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methods.put(cacheKey, cached);
                    }
                    intValue = (Integer) ((Method) cached).invoke(null, args);
                } catch (Throwable thrown) {
                    // Only a failure of the fallback's reflective call reaches the shared
                    // unwrapping code after the labelled block.
                    failure = thrown;
                    break verify;
                }
                ((int[]) handles[3])[0] = intValue;
                return handles;
            }
            // An InvocationTargetException is replaced by its cause, so the caller sees the
            // exception raised inside the invoked method.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Builds a method name from the name byte table; the result is stored in result[0].
    private static void buildName(short start, short length, byte base, Object[] result) {
        byte[] table = nameBytes;
        // The first byte is 101 - 2 * base. Each later byte adds one table entry, and the int
        // running value wraps to a byte when stored.
        int value = 101 - base * 2;
        int last = length * 3;
        // The output has 3 * length + 1 bytes, and table reads start at 4 - 3 * start. For
        // example, start 0 and length 1 give four bytes and read table[4] to table[6], so the
        // table needs at least seven entries.
        int position = 4 - start * 3;
        byte[] out = new byte[last + 1];
        int index;
        // With no table, the first byte becomes position + last, and reading starts one entry
        // later.
        if (table == null) {
            int next = position;
            index = 0;
            next++;
            value = position + last;
            position = next;
        } else {
            index = 0;
        }
        while (true) {
            out[index] = (byte) value;
            // When index equals last, the final byte has just been written, so the table is read
            // exactly last times. A length of 0 therefore needs no table entries.
            if (index == last) {
                // The hibyte form of the String constructor maps each byte to a char in 0..255, so
                // a byte value of -1 becomes char 255.
                result[0] = new String(out, 0);
                return;
            }
            index++;
            byte delta = table[position];
            position++;
            value += delta;
        }
    }

    static void initNameTable() {
        // nameSeed is assigned together with the table; the methods here do not read it.
        nameBytes = new byte[]{};
        nameSeed = 214;
    }

    static void initAltNameTable() {
        // Setting nameOffset here overrides the 0 assigned just before the call in the static
        // block, which is what gives decodeSeeded its name start of 5.
        altNameBytes = new byte[]{};
        nameOffset = 37;
    }

    // Builds a method name from the alternate name byte table; the result is stored in result[0].
    private static void buildAltName(int start, short length, short offset, Object[] result) {
        // The first byte is start + 114. The output size is 4 * length + 1, and table reads begin
        // at 3 * offset + 4.
        int value = start + 114;
        byte[] table = altNameBytes;
        int size = length * 4 + 1;
        int position = offset * 3 + 4;
        byte[] out = new byte[size];
        int index;
        // With no table, the starting position is added to the first byte and reading starts one
        // entry later.
        if (table == null) {
            value += position;
            position++;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            out[index] = (byte) value;
            // The loop stops as soon as size bytes are written, so it reads size - 1 entries. For
            // example, length 1 and offset 1 read table[7] to table[10], which needs at least
            // eleven entries.
            if (++index == size) {
                result[0] = new String(out, 0);
                return;
            }
            value = table[position] + value;
            position++;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site, so checked throwables need no
        // throws clause. The cast is erased, so the original throwable is thrown unchanged. The
        // RuntimeException return type lets callers write throw rethrow(x) and have the compiler
        // treat the path as ending.
        throw (T) thrown;
    }
}
