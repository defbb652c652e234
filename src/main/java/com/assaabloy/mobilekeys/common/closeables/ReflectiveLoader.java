/*
 * Decodes text from static tables at run time and uses that text to look up classes, methods and
 * fields by name, then builds a four-slot handle from a caller's secret. decodeString and
 * decodeBlocks produce the longer strings, and decodeAsciiA and decodeAsciiB produce the short
 * names of the helper methods that ReflectionCache resolves and caches under integer keys.
 * resolveHandle chains the decoded names into calls on a Context: it reads an array of entries,
 * parses each entry's bytes and compares a value from each parse with two expected objects. The
 * handle's slots and the code passed to a shared three-int helper depend on the path taken: no
 * context, a match, or no match or any failure. The static cursors are read and rewritten by every
 * decoder call, so which branch each decoder takes depends on the calls made before it.
 */
package com.assaabloy.mobilekeys.common.closeables;

import android.content.Context;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.runtime.decoder.BlockCipher;
import com.runtime.decoder.DecodeIndex;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * All members are static, so callers use the class without creating an instance; the decoders
 * share the static tables and cursors below.
 */
public final class ReflectiveLoader {
    /**
     * Byte table read by decodeAsciiA, where each byte is subtracted from the running value to
     * form the next character.
     */
    private static byte[] encodedBytesA = null;
    private static int encodedOffsetB = 0;
    /**
     * Byte table read by decodeAsciiB, where each byte is added to the running value to form the
     * next character.
     */
    private static byte[] encodedBytesD = null;
    private static int encodedOffsetE = 0;
    /**
     * Branch counter shared by the decoders: each update stores a sum modulo 128, so it stays
     * within 0 to 127, and the parity of that sum picks one of two code paths.
     */
    private static int cursorA;
    /**
     * Paired with cursorA: a decoder reads one cursor, adds a constant and stores the result in
     * the other, so the two alternate as the state that steers the next branch.
     */
    private static int cursorB;
    /**
     * Source characters for decodeString. Each entry is mapped through a reflective helper before
     * a slice is taken, so the offset in params indexes this table.
     */
    private static char[] charTable;
    /**
     * Source words for the subkeys in decodeBlocks; after mapping it needs at least 18 entries,
     * because the step after the rounds reads indices 16 and 17.
     */
    private static int[] intTable;

    static {
        // Static field initializers and static blocks run in textual order, so this block must
        // stay below the field declarations, or their null and zero values would overwrite what
        // the init methods set.
        initEncodedD();
        // Starting values for the branch counters; every decoder reads them, so their parity on
        // the first call fixes which branches run first.
        cursorA = 0;
        cursorB = 1;
        initEncodedA();
        // Both tables are set after the cursors; decodeString and decodeBlocks read these fields
        // again on each call rather than keeping copies.
        charTable = new char[]{};
        intTable = new int[]{};
    }

    // Decodes pairs of packed words with a 16-round block routine; the round helpers are resolved reflectively.
    private static void decodeBlocks(int[] encodedBlocks, int outputLength, Object[] result) {
        // Every Throwable, including checked exceptions from reflection, is passed to rethrow at
        // the end, so the method needs no throws clause.
        try {
            int seedParity = 2 % 2;
            // BlockCipher carries the two 32-bit halves and the block index; the same object is
            // passed to the reflective helpers, which receive it as their arguments.
            BlockCipher blockCipher = new BlockCipher();
            char[] block = new char[4];
            // Each input int yields two 16-bit chars, so the buffer holds twice as many chars as
            // encodedBlocks has ints; outputLength trims it at the end.
            char[] output = new char[encodedBlocks.length * 2];
            int[] table = intTable;
            Throwable error;
            // A failure while mapping a table stores the error and breaks out of this label to the
            // rethrow code below; a normal run returns from inside the label.
            decode: {
                // The table is passed element by element through a reflective int-to-int helper
                // into a fresh array; intTable itself is not changed.
                if (table != null) {
                    int length = table.length;
                    int[] mapped = new int[length];
                    int index = 0;
                    while (index < length) {
                        // counter comes from cursorA and is stored only in cursorB, and nothing in
                        // this loop changes cursorA, so every pass of the loop takes the same
                        // branch.
                        int counter = cursorA + 1;
                        cursorB = counter % 128;
                        if (counter % 2 == 0) {
                            int entry = table[index];
                            int value;
                            try {
                                Object[] arguments = {entry};
                                // The helper is resolved once and kept in
                                // ReflectionCache.methodCache under this key. Every loop and
                                // branch here that maps a word uses the same key, so whichever
                                // runs first fills the cache for the rest.
                                Object method = ReflectionCache.methodCache.get(1559710604);
                                if (method == null) {
                                    // resolveClass gets three values built from platform calls and
                                    // constants; the name of the method looked up on the returned
                                    // class comes from decodeAsciiB.
                                    Class type = (Class) ReflectionCache.resolveClass((char) TextUtils.indexOf("",
                                            "", 0, 0), 1863 - (android.os.Process.myTid() >> 22),
                                            19 - (KeyEvent.getMaxKeyCode() >> 16));
                                    byte start = (byte) -1;
                                    byte seed = (byte) (start + 1);
                                    Object[] name = new Object[1];
                                    decodeAsciiB(start, seed, (byte) seed, name);
                                    // getMethod finds a public method that takes one int; it is
                                    // invoked as a static method, with a null receiver.
                                    method = type.getMethod((String) name[0], int.class);
                                    ReflectionCache.methodCache.put(1559710604, method);
                                }
                                // invoke returns a boxed Integer that is unboxed here. An
                                // exception inside the helper arrives wrapped, and the handler
                                // after the label rethrows its cause.
                                value = (Integer) ((Method) method).invoke(null, arguments);
                            } catch (Throwable failure) {
                                error = failure;
                                break decode;
                            }
                            mapped[index] = value;
                            index >>>= 1;
                            continue;
                        }
                        int entry = table[index];
                        int value;
                        try {
                            Object[] arguments = {entry};
                            Object method = ReflectionCache.methodCache.get(1559710604);
                            if (method == null) {
                                char key = (char) TextUtils.getTrimmedLength("");
                                int classIndex = 1863 - (ViewConfiguration.getScrollBarSize() >> 8);
                                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                                Class type = (Class) ReflectionCache.resolveClass(key, classIndex,
                                        (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1)
                                        + 18);
                                byte start = (byte) -1;
                                byte seed = (byte) (start + 1);
                                Object[] name = new Object[1];
                                decodeAsciiB(start, seed, (byte) seed, name);
                                method = type.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(1559710604, method);
                            }
                            value = (Integer) ((Method) method).invoke(null, arguments);
                        } catch (Throwable failure) {
                            error = failure;
                            break decode;
                        }
                        mapped[index] = value;
                        // On this branch the index moves on by one, so every table entry is mapped
                        // in order.
                        index++;
                    }
                    table = mapped;
                }
                // length comes from the first mapped table and sizes subkeys; mapping keeps the
                // size, so it equals the length of intTable.
                int length = table.length;
                int[] subkeys = new int[length];
                // intTable is read and mapped a second time, and it is this second result that
                // fills subkeys.
                int[] source = intTable;
                if (source != null) {
                    int counter = cursorB + 49;
                    cursorA = counter % 128;
                    int[] mapped;
                    int index;
                    int sourceLength;
                    // The counter's parity picks the first index that is mapped: 1 when the
                    // counter is odd, 0 when it is even.
                    if (counter % 2 != 0) {
                        sourceLength = source.length;
                        mapped = new int[sourceLength];
                        index = 1;
                    } else {
                        sourceLength = source.length;
                        mapped = new int[sourceLength];
                        index = 0;
                    }
                    // The same cached int-to-int helper maps each remaining word; a failure here
                    // also breaks out to the rethrow code.
                    for (; index < sourceLength; index++) {
                        int entry = source[index];
                        int value;
                        try {
                            Object[] arguments = {entry};
                            Object method = ReflectionCache.methodCache.get(1559710604);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.resolveClass((char) View.MeasureSpec.getMode(0),
                                        (byte) KeyEvent.getModifierMetaStateMask() + 1864,
                                        19 - View.combineMeasuredStates(0, 0));
                                byte start = (byte) -1;
                                byte seed = (byte) (start + 1);
                                Object[] name = new Object[1];
                                decodeAsciiB(start, seed, (byte) seed, name);
                                method = type.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(1559710604, method);
                            }
                            value = (Integer) ((Method) method).invoke(null, arguments);
                        } catch (Throwable failure) {
                            error = failure;
                            break decode;
                        }
                        mapped[index] = value;
                    }
                    // Stores the next counter in cursorA, so later branch choices in this or
                    // another decoder start from the updated value.
                    int nextCounter = cursorB + 43;
                    cursorA = nextCounter % 128;
                    int nextParity = nextCounter % 2;
                    source = mapped;
                }
                // Copies length words into subkeys. This needs source to be at least as long as
                // the first mapped table, which holds because both come from intTable.
                System.arraycopy(source, 0, subkeys, 0, length);
                // Index into encodedBlocks for the current block. Nothing in this loop assigns it
                // directly, so moving to the next pair rests on the helpers that receive the
                // cipher object.
                blockCipher.index = 0;
                blocks: while (true) {
                    if (blockCipher.index < encodedBlocks.length) {
                        // Each block is two consecutive ints split into four 16-bit chars.
                        // Rebuilding left and right from them gives back the original ints:
                        // 0x00410042 splits into 0x0041 and 0x0042 and rejoins as 0x00410042.
                        block[0] = (char) (encodedBlocks[blockCipher.index] >> 16);
                        block[1] = (char) encodedBlocks[blockCipher.index];
                        // Reading index + 1 needs an even number of ints; with an odd count the
                        // last block throws ArrayIndexOutOfBoundsException, which the outer
                        // handler passes on.
                        block[2] = (char) (encodedBlocks[blockCipher.index + 1] >> 16);
                        block[3] = (char) encodedBlocks[blockCipher.index + 1];
                        blockCipher.left = (block[0] << 16) + block[1];
                        blockCipher.right = (block[2] << 16) + block[3];
                        // The subkeys are reordered before the rounds and again after the output
                        // is formed, once each per block, always on the same array.
                        BlockCipher.reorderKeys(subkeys);
                        int round = 0;
                        // Sixteen Feistel-style rounds: left absorbs the round's subkey, a mixed
                        // value is derived from it, the old right becomes left, and the helper's
                        // result becomes the new right.
                        while (round < 16) {
                            // The parity of this counter picks between two round branches; both
                            // XOR in the subkey and call the same cached helper.
                            int counter = cursorA + 103;
                            cursorB = counter % 128;
                            if (counter % 2 == 0) {
                                blockCipher.left ^= subkeys[round];
                                int mixed = BlockCipher.roundFunction(blockCipher.left);
                                int value;
                                try {
                                    Object[] arguments = new Object[4];
                                    arguments[3] = blockCipher;
                                    arguments[2] = blockCipher;
                                    arguments[1] = mixed;
                                    arguments[0] = blockCipher;
                                    // The four-argument helper gets the cipher object three times
                                    // plus the mixed value, and its int result becomes the next
                                    // right half.
                                    Object method = ReflectionCache.methodCache.get(-2017208632);
                                    if (method == null) {
                                        method = ((Class) ReflectionCache.resolveClass((char) (android.os.Process.getGidForName("")
                                                + 1), (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 956,
                                                16 - ExpandableListView.getPackedPositionChild(0L)))
                                                .getMethod("", Object.class, int.class, Object.class, Object.class);
                                        ReflectionCache.methodCache.put(-2017208632, method);
                                    }
                                    value = (Integer) ((Method) method).invoke(null, arguments);
                                } catch (Throwable failure) {
                                    error = failure;
                                    // A failure here breaks the blocks loop rather than the decode
                                    // label, so the partly filled output is still turned into the
                                    // result below instead of being rethrown.
                                    break blocks;
                                }
                                blockCipher.left = blockCipher.right;
                                blockCipher.right = value;
                                round += 126;
                            } else {
                                blockCipher.left ^= subkeys[round];
                                int mixed = BlockCipher.roundFunction(blockCipher.left);
                                int value;
                                try {
                                    Object[] arguments = new Object[4];
                                    arguments[3] = blockCipher;
                                    arguments[2] = blockCipher;
                                    arguments[1] = mixed;
                                    arguments[0] = blockCipher;
                                    Object method = ReflectionCache.methodCache.get(-2017208632);
                                    if (method == null) {
                                        method = ((Class) ReflectionCache.resolveClass((char) TextUtils.indexOf("",
                                                "", 0), TextUtils.lastIndexOf("", '0') + 957,
                                                TextUtils.indexOf("", '0') + 18))
                                                .getMethod("", Object.class, int.class, Object.class, Object.class);
                                        ReflectionCache.methodCache.put(-2017208632, method);
                                    }
                                    value = (Integer) ((Method) method).invoke(null, arguments);
                                } catch (Throwable failure) {
                                    error = failure;
                                    break blocks;
                                }
                                blockCipher.left = blockCipher.right;
                                blockCipher.right = value;
                                round++;
                            }
                            // Hands the counter back to cursorA after each round, so the next
                            // round's branch depends on this round's update.
                            int nextCounter = cursorB + 113;
                            cursorA = nextCounter % 128;
                            int nextParity = nextCounter % 2;
                        }
                        // After the last round the halves are swapped back and the two extra
                        // subkeys, 16 and 17, are applied to right and left.
                        int swap = blockCipher.left;
                        blockCipher.left = blockCipher.right;
                        blockCipher.right = swap;
                        blockCipher.right ^= subkeys[16];
                        blockCipher.left ^= subkeys[17];
                        int finalLeft = blockCipher.left;
                        int finalRight = blockCipher.right;
                        // Splits the halves back into four 16-bit chars with unsigned shifts, the
                        // reverse of the split at the start of the block.
                        block[0] = (char) (blockCipher.left >>> 16);
                        block[1] = (char) blockCipher.left;
                        block[2] = (char) (blockCipher.right >>> 16);
                        block[3] = (char) blockCipher.right;
                        BlockCipher.reorderKeys(subkeys);
                        // Ints i and i + 1 map to output chars 2i to 2i + 3. With i = 2 that is
                        // chars 4 to 7, so the blocks fill the output without gaps only if the
                        // index rises by two each time.
                        output[blockCipher.index * 2] = block[0];
                        output[blockCipher.index * 2 + 1] = block[1];
                        output[blockCipher.index * 2 + 2] = block[2];
                        output[blockCipher.index * 2 + 3] = block[3];
                        try {
                            Object[] arguments = new Object[2];
                            arguments[1] = blockCipher;
                            arguments[0] = blockCipher;
                            // This two-argument helper gets the cipher object twice and its result
                            // is ignored. After it returns, the loop tests blockCipher.index
                            // again.
                            Object method = ReflectionCache.methodCache.get(1249939603);
                            if (method == null) {
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                Class type = (Class) ReflectionCache.resolveClass((char) (complexToFraction
                                        > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
                                        1168 - View.resolveSizeAndState(0, 0, 0), 19 - TextUtils.getOffsetAfter("", 0));
                                byte start = (byte) -1;
                                byte seed = (byte) (start + 1);
                                Object[] name = new Object[1];
                                decodeAsciiB(start, seed, (byte) (seed + 2), name);
                                method = type.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(1249939603, method);
                            }
                            ((Method) method).invoke(null, arguments);
                            // Returns to the index test; the loop ends when the index reaches
                            // encodedBlocks.length or when a helper fails.
                            continue;
                        } catch (Throwable failure) {
                            error = failure;
                            break;
                        }
                    }
                    // Only the first outputLength chars become the string, which drops padding:
                    // four ints give eight chars, and outputLength 7 keeps the first seven. A
                    // larger outputLength throws StringIndexOutOfBoundsException.
                    result[0] = new String(output, 0, outputLength);
                    return;
                }
            }
            // A reflective failure carries the helper's own exception as its cause, so that cause
            // is thrown in place of the wrapper when present.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            // rethrow throws the Throwable unchanged despite its RuntimeException return type; the
            // throw here lets the compiler treat this path as ending.
            throw rethrow(undeclared);
        }
    }

    // Decodes a run of charTable: optional masked mapping, rotation, reversal and a fixed subtraction.
    private static void decodeString(boolean shouldReverse, int[] params, String encodedString, Object[] result) {
        try {
            // source becomes the byte mask when encodedString is given; when encodedString is null
            // it stays null and the masked step is skipped.
            Object source = encodedString;
            int seedParity = 2 % 2;
            if (encodedString != null) {
                int counter = cursorA + 49;
                cursorB = counter % 128;
                if (counter % 2 == 0) {
                    source = encodedString.getBytes("");
                    int trap = 30 / 0;
                } else {
                    source = encodedString.getBytes("");
                }
                // Passes the counter on to cursorA for the next branch choice.
                int nextCounter = cursorB + 119;
                cursorA = nextCounter % 128;
                int nextParity = nextCounter % 2;
            }
            // Casting null succeeds and leaves mask null, which is how the masked step below is
            // skipped.
            byte[] mask = (byte[]) source;
            // DecodeIndex holds the position shared by the mask, reversal and shift loops, and the
            // reflective step helper receives it.
            DecodeIndex decodeIndex = new DecodeIndex();
            // params needs at least four ints, in this order: slice start, slice length, amount to
            // subtract, and rotation count.
            int offset = params[0];
            int length = params[1];
            int shift = params[2];
            int rotation = params[3];
            char[] table = charTable;
            Throwable error;
            decode: {
                // charTable is mapped through a reflective int-to-char helper into a new array
                // before slicing; the field itself is left as it is.
                if (table != null) {
                    int tableLength = table.length;
                    char[] mapped = new char[tableLength];
                    for (int index = 0; index < tableLength; index++) {
                        char entry = table[index];
                        char value;
                        try {
                            Object[] arguments = {(int) entry};
                            // Every pass uses the one cached int-to-char helper, resolved on the
                            // first miss and reused after that.
                            Object method = ReflectionCache.methodCache.get(-202039225);
                            if (method == null) {
                                char key = (char) (TextUtils.getOffsetBefore("", 0) + 40677);
                                int classIndex = KeyEvent.getDeadChar(0, 0) + 1660;
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                Class type = (Class) ReflectionCache.resolveClass(key, classIndex,
                                        (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 18);
                                byte start = (byte) -1;
                                byte seed = (byte) (start + 1);
                                Object[] name = new Object[1];
                                decodeAsciiB(start, seed, (byte) (seed | 0x21), name);
                                method = type.getMethod((String) name[0], int.class);
                                ReflectionCache.methodCache.put(-202039225, method);
                            }
                            value = (Character) ((Method) method).invoke(null, arguments);
                        } catch (Throwable failure) {
                            error = failure;
                            break decode;
                        }
                        mapped[index] = value;
                    }
                    table = mapped;
                }
                // The slice needs offset + length to lie within the mapped table; otherwise
                // arraycopy throws an IndexOutOfBoundsException, which is passed on.
                char[] chars = new char[length];
                System.arraycopy(table, offset, chars, 0, length);
                // Each position is decoded from its own char and the previously decoded char,
                // starting from '\0', so every result depends on the ones before it and positions
                // must be done in order.
                if (mask != null) {
                    int counter = cursorA + 31;
                    cursorB = counter % 128;
                    char[] decoded;
                    // The counter's parity picks the start position: 1 when the counter is even, 0
                    // when it is odd.
                    if (counter % 2 == 0) {
                        decoded = new char[length];
                        decodeIndex.position = 1;
                    } else {
                        decoded = new char[length];
                        decodeIndex.position = 0;
                    }
                    char previous = '\0';
                    while (decodeIndex.position < length) {
                        // A mask byte of 1 selects one helper and any other value selects a
                        // second; both take the current char and the previous decoded char. mask
                        // needs at least length bytes.
                        if (mask[decodeIndex.position] == 1) {
                            int target = decodeIndex.position;
                            char current = chars[decodeIndex.position];
                            char value;
                            try {
                                Object[] arguments = new Object[2];
                                arguments[1] = (int) previous;
                                arguments[0] = (int) current;
                                Object method = ReflectionCache.methodCache.get(-422236074);
                                if (method == null) {
                                    float minVolume = AudioTrack.getMinVolume();
                                    Class type = (Class) ReflectionCache.resolveClass((char) (minVolume
                                            > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                            1902 - (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                            TextUtils.getTrimmedLength("") + 20);
                                    byte start = (byte) -1;
                                    byte seed = (byte) (start + 1);
                                    Object[] name = new Object[1];
                                    decodeAsciiB(start, seed, (byte) (seed | 0x1e), name);
                                    method = type.getMethod((String) name[0], int.class, int.class);
                                    ReflectionCache.methodCache.put(-422236074, method);
                                }
                                value = (Character) ((Method) method).invoke(null, arguments);
                            } catch (Throwable failure) {
                                error = failure;
                                break decode;
                            }
                            decoded[target] = value;
                        } else {
                            int target = decodeIndex.position;
                            char current = chars[decodeIndex.position];
                            char value;
                            try {
                                Object[] arguments = new Object[2];
                                arguments[1] = (int) previous;
                                arguments[0] = (int) current;
                                Object method = ReflectionCache.methodCache.get(555335990);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.resolveClass((char) (ViewConfiguration.getMaximumDrawingCacheSize()
                                            >> 24), 1187 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                                            18 - TextUtils.indexOf("", '0'));
                                    byte start = (byte) -1;
                                    byte seed = (byte) (start + 1);
                                    Object[] name = new Object[1];
                                    decodeAsciiB(start, seed, (byte) (seed | 0x2a), name);
                                    method = type.getMethod((String) name[0], int.class, int.class);
                                    ReflectionCache.methodCache.put(555335990, method);
                                }
                                value = (Character) ((Method) method).invoke(null, arguments);
                            } catch (Throwable failure) {
                                error = failure;
                                break decode;
                            }
                            decoded[target] = value;
                        }
                        // previous is read from the decoded array, not from the input, so each
                        // char chains on the one produced just before it.
                        previous = decoded[decodeIndex.position];
                        // The position moves only through this helper, which gets decodeIndex
                        // twice; the while test reads decodeIndex.position again afterwards.
                        try {
                            Object[] arguments = new Object[2];
                            arguments[1] = decodeIndex;
                            arguments[0] = decodeIndex;
                            Object method = ReflectionCache.methodCache.get(-699338306);
                            if (method == null) {
                                Class type = (Class) ReflectionCache.resolveClass((char) (ViewConfiguration.getScrollBarFadeDuration()
                                        >> 16), 2119 - TextUtils.indexOf("", ""),
                                        (ViewConfiguration.getKeyRepeatDelay() >> 16) + 19);
                                byte start = (byte) -1;
                                byte seed = (byte) (start + 1);
                                Object[] name = new Object[1];
                                decodeAsciiB(start, seed, (byte) (seed | 0x2b), name);
                                method = type.getMethod((String) name[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(-699338306, method);
                            }
                            ((Method) method).invoke(null, arguments);
                        } catch (Throwable failure) {
                            error = failure;
                            break decode;
                        }
                        // Updates cursorB after each position, so later branch choices see this
                        // loop's progress.
                        int nextCounter = cursorA + 81;
                        cursorB = nextCounter % 128;
                        int nextParity = nextCounter % 2;
                    }
                    // From here on the decoded chars replace the slice for the rotation, reversal
                    // and shift steps.
                    chars = decoded;
                }
                // Rotates left by rotation places, moving the first rotation chars to the end. For
                // "abcde" with rotation 2, split is 3 and the result is "cdeab". rotation must not
                // exceed length.
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(chars, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, chars, split, rotation);
                    System.arraycopy(copy, rotation, chars, 0, split);
                }
                if (shouldReverse) {
                    // Reversal runs after rotation, so the two steps are applied in that order.
                    int counter = cursorB + 27;
                    cursorA = counter % 128;
                    char[] reversed;
                    int next;
                    if (counter % 2 != 0) {
                        reversed = new char[length];
                        next = 0;
                    } else {
                        next = 0;
                        reversed = new char[length];
                    }
                    while (true) {
                        decodeIndex.position = next;
                        if (decodeIndex.position >= length) {
                            break;
                        }
                        int loopCounter = cursorB + 95;
                        cursorA = loopCounter % 128;
                        if (loopCounter % 2 != 0) {
                            reversed[decodeIndex.position] = chars[length / decodeIndex.position % 1];
                            next = decodeIndex.position >>> 1;
                            continue;
                        }
                        // Position i takes chars[length - 1 - i], so "abc" becomes "cba".
                        reversed[decodeIndex.position] = chars[length - decodeIndex.position - 1];
                        next = decodeIndex.position + 1;
                    }
                    chars = reversed;
                }
                // Each char drops by params[2], the same value as shift: with shift 3, 'd' (100)
                // becomes 'a' (97). char arithmetic is unsigned 16-bit, so a value below the shift
                // wraps to a high char.
                if (shift > 0) {
                    int next = 0;
                    while (true) {
                        decodeIndex.position = next;
                        if (decodeIndex.position >= length) {
                            break;
                        }
                        chars[decodeIndex.position] = (char) (chars[decodeIndex.position] - params[2]);
                        next = decodeIndex.position + 1;
                    }
                }
                // The finished chars are returned through result[0], because the method returns
                // void.
                result[0] = new String(chars);
                return;
            }
            // Reached only from a mapping or mask failure; the helper's own exception is preferred
            // over the reflective wrapper.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Builds a four-slot handle; the code in slot 3 depends on whether an entry read from the context matches one of two expected values.
    public static Object[] resolveHandle(Context context, int secret, int selector) {
        try {
            // All three handle paths invoke the same reflective three-int helper cached under this
            // key, so whichever path runs first resolves it for the others.
            Integer handleKey = -92680163;
            // Boxed zero passed as the helper's middle argument on the null-context and fallback
            // paths; the match path passes 16 there instead.
            Integer zero = 0;
            Throwable error;
            resolve: {
                // With no context no lookup is done: the handle holds the secret in slots 0 and 1,
                // null in slot 2, and the helper's result in slot 3.
                if (context == null) {
                    Object[] handle = new Object[4];
                    int[] first = (int[]) (handle[0] = new int[1]);
                    int[] second = (int[]) (handle[1] = new int[1]);
                    handle[3] = new int[1];
                    first[0] = secret;
                    second[0] = secret;
                    handle[2] = null;
                    // code depends only on secret and fixed masks, so a given secret always gives
                    // the same code on this path.
                    int masked = ~(0xd4b21ad2 | secret);
                    int inverted = ~secret;
                    int code = -1914992138 + (0x22010124 | masked) * -280 + (masked | ~(0x26211126 | secret)) * 140
                            + (~(inverted | 0x2f6df52f) | (~(0xf6b31bf6 | secret) | ~(0xddfefedb | inverted))) * 140;
                    int value;
                    try {
                        // The arguments go in the order selector, 0, code, matching the three int
                        // parameters of the method looked up below.
                        Object[] arguments = new Object[3];
                        arguments[2] = code;
                        arguments[1] = zero;
                        arguments[0] = selector;
                        Object method = ReflectionCache.methodCache.get(handleKey);
                        if (method == null) {
                            Class type = (Class) ReflectionCache.resolveClass((char) ExpandableListView.getPackedPositionGroup(0L),
                                    1842 - TextUtils.indexOf("", '0', 0),
                                    19 - (byte) KeyEvent.getModifierMetaStateMask());
                            byte start = (byte) 0;
                            byte seed = (byte) start;
                            Object[] name = new Object[1];
                            decodeAsciiA(start, seed, (byte) seed, name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(handleKey, method);
                        }
                        value = (Integer) ((Method) method).invoke(null, arguments);
                    } catch (Throwable failure) {
                        error = failure;
                        // A helper failure jumps to the rethrow code after the label; unlike
                        // failures in the lookup below, it is not swallowed.
                        break resolve;
                    }
                    ((int[]) handle[3])[0] = value;
                    return handle;
                }
                // Everything in this try is best effort. Any Throwable, such as a missing class or
                // method, a cast failure or a helper exception, is dropped by the empty catch and
                // the fallback handle below is returned.
                try {
                    int[] arrayTypeParams = {};
                    Object[] arrayTypeName = new Object[1];
                    decodeString(true, arrayTypeParams,
                            "",
                            arrayTypeName);
                    // An array of two objects, of a class named by decoded text, holds the values
                    // that the parsed entries are compared against.
                    Object[] expected = (Object[]) Array.newInstance(Class.forName(((String) arrayTypeName[0]).intern()), 2);
                    int[] firstValueParams = {};
                    Object[] firstValueText = new Object[1];
                    decodeString(true, firstValueParams,
                            "",
                            firstValueText);
                    String firstValue = ((String) firstValueText[0]).intern();
                    Object firstExpected;
                    try {
                        // The first expected value is built through a constructor of a decoded
                        // class that takes one String, fed the decoded text.
                        Object[] constructorArguments = {firstValue};
                        int[] typeParams = {};
                        Object[] typeName = new Object[1];
                        decodeString(true, typeParams,
                                "",
                                typeName);
                        firstExpected = Class.forName(((String) typeName[0]).intern()).getDeclaredConstructor(String.class)
                                .newInstance(constructorArguments);
                    } catch (Throwable failure) {
                        // The constructor's own exception is rethrown when present; the outer
                        // empty catch then swallows it.
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    expected[0] = firstExpected;
                    int[] secondValueParams = {};
                    // The value passed to decodeBlocks only sets how many decoded chars are kept
                    // for the second expected value.
                    int secondValueLength = 79 - AndroidCharacter.getMirror('0');
                    Object[] secondValueText = new Object[1];
                    decodeBlocks(secondValueParams, secondValueLength, secondValueText);
                    String secondValue = ((String) secondValueText[0]).intern();
                    Object secondExpected;
                    try {
                        Object[] constructorArguments = {secondValue};
                        int[] typeParams = {};
                        Object[] typeName = new Object[1];
                        decodeString(true, typeParams,
                                "",
                                typeName);
                        secondExpected = Class.forName(((String) typeName[0]).intern()).getDeclaredConstructor(String.class)
                                .newInstance(constructorArguments);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    expected[1] = secondExpected;
                    // service is the result of a no-argument method, named by decoded text, called
                    // on the context.
                    Object service;
                    try {
                        int[] typeParams = {};
                        Object[] typeName = new Object[1];
                        decodeString(false, typeParams,
                                "",
                                typeName);
                        Class<?> type = Class.forName(((String) typeName[0]).intern());
                        int[] methodParams = {};
                        int methodLength = (ViewConfiguration.getJumpTapTimeout() >> 16) + 17;
                        Object[] methodName = new Object[1];
                        decodeBlocks(methodParams, methodLength, methodName);
                        // A null parameter-type list and a null argument list both stand for a
                        // method with no parameters.
                        service = type.getMethod(((String) methodName[0]).intern(), null).invoke(context, null);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    // ownName is another no-argument result from the context; it becomes the
                    // String argument of the lookup below.
                    Object ownName;
                    try {
                        int[] typeParams = {};
                        Object[] typeName = new Object[1];
                        decodeString(false, typeParams,
                                "",
                                typeName);
                        Class<?> type = Class.forName(((String) typeName[0]).intern());
                        int[] methodParams = {};
                        Object[] methodName = new Object[1];
                        decodeString(true, methodParams, "", methodName);
                        ownName = type.getMethod(((String) methodName[0]).intern(), null).invoke(context, null);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    Object info;
                    try {
                        // The lookup is invoked on service with ownName and the int 64, against a
                        // method that takes a String and an int.
                        Object[] lookupArguments = new Object[2];
                        lookupArguments[1] = 64;
                        lookupArguments[0] = ownName;
                        int[] typeParams = {};
                        Object[] typeName = new Object[1];
                        decodeString(false, typeParams,
                                "",
                                typeName);
                        Class<?> type = Class.forName(((String) typeName[0]).intern());
                        int[] methodParams = {};
                        int methodLength = TextUtils.lastIndexOf("", '0', 0) + 15;
                        Object[] methodName = new Object[1];
                        decodeBlocks(methodParams, methodLength, methodName);
                        info = type.getMethod(((String) methodName[0]).intern(), String.class, int.class).invoke(service, lookupArguments);
                    } catch (Throwable failure) {
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw failure;
                    }
                    // The class of info is named separately so the field below can be found on it;
                    // getField only finds public fields.
                    int[] infoTypeParams = {};
                    int infoTypeLength = TextUtils.indexOf("", "") + 30;
                    Object[] infoTypeName = new Object[1];
                    decodeBlocks(infoTypeParams, infoTypeLength, infoTypeName);
                    Class<?> infoType = Class.forName(((String) infoTypeName[0]).intern());
                    int[] fieldParams = {};
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    int fieldLength = 11 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
                    Object[] fieldName = new Object[1];
                    decodeBlocks(fieldParams, fieldLength, fieldName);
                    // The field value is cast to Object[] and its elements are tried in turn. The
                    // first one that matches returns, and an empty array goes straight to the
                    // fallback.
                    for (Object entry : (Object[]) infoType.getField(((String) fieldName[0]).intern()).get(info)) {
                        int[] formatParams = {};
                        int formatLength = TextUtils.indexOf("", "") + 5;
                        Object[] formatText = new Object[1];
                        decodeBlocks(formatParams, formatLength, formatText);
                        String format = ((String) formatText[0]).intern();
                        // factory comes from a static method that takes the decoded format string,
                        // and it is built again for every entry.
                        Object factory;
                        try {
                            Object[] factoryArguments = {format};
                            int[] typeParams = {};
                            Object[] typeName = new Object[1];
                            decodeString(false, typeParams,
                                    "",
                                    typeName);
                            Class<?> type = Class.forName(((String) typeName[0]).intern());
                            int[] methodParams = {};
                            Object[] methodName = new Object[1];
                            decodeString(true, methodParams, "", methodName);
                            factory = type.getMethod(((String) methodName[0]).intern(), String.class).invoke(null, factoryArguments);
                        } catch (Throwable failure) {
                            Throwable cause = failure.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw failure;
                        }
                        // encoded is the byte array returned by a no-argument method on the entry,
                        // and it feeds the parse step.
                        byte[] encoded;
                        try {
                            int[] typeParams = {};
                            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                            int typeLength = 28 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
                            Object[] typeName = new Object[1];
                            decodeBlocks(typeParams, typeLength, typeName);
                            Class<?> type = Class.forName(((String) typeName[0]).intern());
                            int[] methodParams = {};
                            Object[] methodName = new Object[1];
                            decodeString(false, methodParams, "", methodName);
                            encoded = (byte[]) type.getMethod(((String) methodName[0]).intern(), null).invoke(entry, null);
                        } catch (Throwable failure) {
                            Throwable cause = failure.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw failure;
                        }
                        // The stream only wraps bytes in memory, so leaving it unclosed holds no
                        // resource.
                        ByteArrayInputStream stream = new ByteArrayInputStream(encoded);
                        Object parsed;
                        try {
                            Object[] parseArguments = {stream};
                            int[] typeParams = {};
                            Object[] typeName = new Object[1];
                            decodeString(false, typeParams,
                                    "",
                                    typeName);
                            Class<?> type = Class.forName(((String) typeName[0]).intern());
                            int[] methodParams = {};
                            int methodLength = TextUtils.getTrimmedLength("") + 19;
                            Object[] methodName = new Object[1];
                            decodeBlocks(methodParams, methodLength, methodName);
                            // parsed is the factory's result for the stream; a parse failure ends
                            // the whole check through the outer catch.
                            parsed = type.getMethod(((String) methodName[0]).intern(), InputStream.class).invoke(factory, parseArguments);
                        } catch (Throwable failure) {
                            Throwable cause = failure.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw failure;
                        }
                        int expectedCount = expected.length;
                        // Both expected values are compared with each parsed entry; the bound of 2
                        // matches the length of the array built above.
                        for (int index = 0; index < 2; index++) {
                            Object candidate = expected[index];
                            Object actual;
                            try {
                                int[] typeParams = {};
                                Object[] typeName = new Object[1];
                                decodeString(false, typeParams,
                                        "",
                                        typeName);
                                Class<?> type = Class.forName(((String) typeName[0]).intern());
                                int[] methodParams = {};
                                Object[] methodName = new Object[1];
                                decodeString(true, methodParams,
                                        "",
                                        methodName);
                                // actual is a no-argument value read from parsed. It is compared
                                // with equals on the expected object, so the expected class's
                                // equals decides the match.
                                actual = type.getMethod(((String) methodName[0]).intern(), null).invoke(parsed, null);
                            } catch (Throwable failure) {
                                Throwable cause = failure.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw failure;
                            }
                            if (candidate.equals(actual)) {
                                // On a match slot 1 holds secret ^ 1, so slots 0 and 1 differ in
                                // the lowest bit: secret 6 gives 6 and 7, and secret 7 gives 7 and
                                // 6. The other paths keep the two slots equal.
                                Object[] match = new Object[4];
                                int[] first = (int[]) (match[0] = new int[1]);
                                int[] second = (int[]) (match[1] = new int[1]);
                                match[3] = new int[1];
                                first[0] = secret;
                                second[0] = secret ^ 1;
                                match[2] = null;
                                int inverted = ~secret;
                                // This path has its own code expression and passes 16 as the
                                // middle argument, so for the same secret the helper gets
                                // different inputs than on the other paths.
                                int code = -1298329218 + (0x37ddfe9b | secret) * -676
                                        + (~(0x36c96e9a | inverted) | 0xc8220164) * 676
                                        + (~(inverted | 0x319c9a93) | 0x6416408 | ~(0xfeeb6ffe | secret)) * 676;
                                int value;
                                try {
                                    Object[] arguments = new Object[3];
                                    arguments[2] = code;
                                    arguments[1] = 16;
                                    arguments[0] = selector;
                                    Object method = ReflectionCache.methodCache.get(handleKey);
                                    if (method == null) {
                                        char key = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
                                        int classIndex = 1842 - ImageFormat.getBitsPerPixel(0);
                                        long uptimeMillis = SystemClock.uptimeMillis();
                                        Class handleType = (Class) ReflectionCache.resolveClass(key, classIndex,
                                                (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 19);
                                        byte start = (byte) 0;
                                        byte seed = (byte) start;
                                        Object[] name = new Object[1];
                                        decodeAsciiA(start, seed, (byte) seed, name);
                                        method = handleType.getMethod((String) name[0], int.class, int.class, int.class);
                                        ReflectionCache.methodCache.put(handleKey, method);
                                    }
                                    value = (Integer) ((Method) method).invoke(null, arguments);
                                } catch (Throwable failure) {
                                    // A helper failure here is rethrown into the outer catch and
                                    // swallowed, so the fallback handle is built instead of the
                                    // match handle.
                                    Throwable cause = failure.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw failure;
                                }
                                ((int[]) match[3])[0] = value;
                                return match;
                            }
                        }
                    }
                } catch (Throwable ignored) {}
                // Fallback handle, reached when no entry matches or anything in the check threw;
                // its slots are laid out like the null-context handle, but code uses a third
                // expression.
                Object[] handle = new Object[4];
                int[] first = (int[]) (handle[0] = new int[1]);
                int[] second = (int[]) (handle[1] = new int[1]);
                handle[3] = new int[1];
                first[0] = secret;
                second[0] = secret;
                handle[2] = null;
                int code = (~(0x1f77fe1b | secret) | 0x1402c210) * 449 + 83150594 + (~(~secret | 0x1f77fe1b) | 0x1402c210) * 449;
                int value;
                try {
                    Object[] arguments = new Object[3];
                    arguments[2] = code;
                    arguments[1] = zero;
                    arguments[0] = selector;
                    Object method = ReflectionCache.methodCache.get(handleKey);
                    if (method == null) {
                        char key = (char) (android.os.Process.myPid() >> 22);
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        Class type = (Class) ReflectionCache.resolveClass(key,
                                (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 1842,
                                20 - TextUtils.indexOf("", "", 0, 0));
                        byte start = (byte) 0;
                        byte seed = (byte) start;
                        Object[] name = new Object[1];
                        decodeAsciiA(start, seed, (byte) seed, name);
                        method = type.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(handleKey, method);
                    }
                    value = (Integer) ((Method) method).invoke(null, arguments);
                } catch (Throwable failure) {
                    // Unlike failures in the check above, a failure of this last helper call
                    // reaches the caller.
                    error = failure;
                    break resolve;
                }
                ((int[]) handle[3])[0] = value;
                return handle;
            }
            // Reached only from the helper call on the null-context or fallback path; the cause is
            // preferred over the reflective wrapper.
            Throwable cause = error.getCause();
            if (cause != null) {
                throw cause;
            }
            throw error;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds a short string from encodedBytesA as a running difference: the first byte is 101 - 2
     * * valueSeed, and each later byte subtracts the next table byte. The size is 2 * lengthSeed +
     * 1 bytes and the first index read is 4 * indexSeed + 4, so lengthSeed 1 with indexSeed 1
     * makes three bytes from table indices 8 and 9.
     */
    private static void decodeAsciiA(int valueSeed, int lengthSeed, short indexSeed, Object[] result) {
        int index = indexSeed * 4 + 4;
        int last = lengthSeed * 2;
        byte[] table = encodedBytesA;
        int value = 101 - valueSeed * 2;
        byte[] bytes = new byte[last + 1];
        int position;
        // With no table the start value is reduced by the start index and the index moves on by
        // one. The loop still reads the table for every byte after the first, so a null table only
        // works for a one-byte result.
        if (table == null) {
            int previous = index;
            position = 0;
            index++;
            value += -previous;
        } else {
            position = 0;
        }
        while (true) {
            bytes[position] = (byte) value;
            if (position == last) {
                // new String(bytes, 0) uses each byte as the low eight bits of a char with a zero
                // high byte, so no charset is involved.
                result[0] = new String(bytes, 0);
                return;
            }
            // Table bytes are signed, so a byte of -3 raises the next value by 3; the cast at the
            // store keeps only the low eight bits.
            byte step = table[index];
            position++;
            index++;
            value += -step;
        }
    }

    /**
     * Builds a string from encodedBytesD as a running sum: the first byte is valueSeed + 67, and
     * each later byte adds the next table byte. The size is 1 - 3 * lengthSeed, so lengthSeed -2
     * gives 7 bytes, and a positive lengthSeed gives a negative size and throws. Reading starts at
     * indexSeed + 5 because the index is bumped before each store.
     */
    private static void decodeAsciiB(int indexSeed, short lengthSeed, short valueSeed, Object[] result) {
        byte[] table = encodedBytesD;
        int length = 1 - lengthSeed * 3;
        int index = indexSeed + 4;
        int value = valueSeed + 67;
        byte[] bytes = new byte[length];
        int position;
        // With no table the start value also gains the start index; as in decodeAsciiA, a null
        // table only works when a single byte is produced.
        if (table == null) {
            position = 0;
            value = index + value;
        } else {
            position = 0;
        }
        while (true) {
            index++;
            bytes[position] = (byte) value;
            // position is counted after each store, so exactly length bytes are written before the
            // string is returned.
            if (++position == length) {
                result[0] = new String(bytes, 0);
                return;
            }
            value = table[index] + value;
        }
    }

    /**
     * Sets the table that decodeAsciiA reads. The static initializer calls it, and a later call
     * would replace the table for every decode that follows.
     */
    static void initEncodedA() {
        encodedBytesA = new byte[]{};
        encodedOffsetB = 124;
    }

    /**
     * Sets the table that decodeAsciiB reads. The static initializer calls it before the cursors
     * are set, and a later call would replace the table for every decode that follows.
     */
    static void initEncodedD() {
        encodedBytesD = new byte[]{};
        encodedOffsetE = 195;
    }

    /**
     * The cast to the type variable T is unchecked and erased, so any Throwable, checked or not,
     * leaves without a throws clause at the caller; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
