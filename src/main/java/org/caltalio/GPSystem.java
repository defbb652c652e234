/*
 * Builds four-slot argument arrays for a method resolved by reflection, and chooses which variant
 * to build from checks on the running environment. It also holds the string decoders those checks
 * use for class, method, field and property names. buildCallArgs reads an int field from an object
 * obtained through the given Context, a Set returned by a resolved static method, the SDK level
 * and a looked-up value. Each outcome leads to one pair of second value and mode (0 or 16), which
 * is passed with the caller's seed. Resolved Methods are kept in ReflectionCache.cache under fixed
 * int keys, so each is looked up once. The static counters stateA/stateB and lastIndex/currentSlot
 * carry over between calls, stay in 0..127, and their parity picks branches, so the order of
 * earlier calls changes which path runs.
 */
package org.caltalio;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.app.cipher.CipherState;

import app.cipher.StringDecoder;

import java.lang.reflect.Method;
import java.util.Set;

public final class GPSystem {
    /**
     * Delta table for decodeStringA: after the first byte, each output byte is the previous byte
     * plus the next entry of this array.
     */
    private static byte[] stringDataA;
    private static int stringDataAKey;
    /**
     * Delta table for decodeStringB, read with the same running-sum scheme as stringDataA but with
     * its own start values.
     */
    private static byte[] stringDataB;
    private static int stringDataBKey;
    /**
     * stateA and stateB are a counter pair for decodeChars: each step sets one from the other plus
     * a constant, mod 128, so both stay in 0..127 and only their parity matters for branching.
     */
    private static int stateA;
    private static int stateB;
    /**
     * lastIndex and currentSlot form the same kind of pair for buildCallArgs and getSecureChannel;
     * because every update adds a non-negative amount and takes mod 128, both stay in 0..127.
     */
    private static int lastIndex;
    private static int currentSlot;
    /**
     * Substitution grid for decodeChars: each entry is passed through a resolved char method
     * before use, and cells are addressed as row * width + column.
     */
    private static char[] charTable;
    /**
     * Passed through the same char method as the grid entries to give decodeChars its grid width.
     */
    private static char charKey;

    static {
        initStringDataB();
        // These start values fix the first branch choices: with stateA at 0, decodeChars first
        // computes turn = 0 + 51 = 51, which is odd, so its table loop takes the path that
        // advances position.
        stateA = 0;
        stateB = 1;
        initStringDataA();
        lastIndex = 0;
        currentSlot = 1;
        charTable = new char[]{};
        charKey = '\u52e6';
    }

    /**
     * The class holds only static members, and the private constructor stops it from being
     * instantiated.
     */
    private GPSystem() {
    }

    /**
     * Advances the lastIndex/currentSlot pair and calls StringDecoder.raise with a fixed short;
     * the only value the method can return is null. Example: from lastIndex 0, currentSlot becomes
     * 29, and then lastIndex becomes (29 + 109) % 128 = 10.
     */
    public static SecureChannel getSecureChannel() {
        int ignored = 2 % 2;
        int next = lastIndex + 29;
        currentSlot = next % 128;
        int parity = next % 2;
        StringDecoder.raise((short) 27265);
        next = currentSlot + 109;
        lastIndex = next % 128;
        parity = next % 2;
        return null;
    }

    // Decodes an obfuscated string into out[0].
    private static void decodeChars(int n, String str, byte b, Object[] out) {
        try {
            int ignored = 2 % 2;
            // n is the output length. The chars of str are read at indexes 0 through n - 1, so str
            // must be at least n chars long.
            char[] chars = str != null ? str.toCharArray() : null;
            // CipherState carries the current pair index, the two input chars of the pair, and the
            // row and column fields that the pair mapping below reads.
            CipherState cipherState = new CipherState();
            char[] table = GPSystem.charTable;
            Throwable failure;
            // Every failure inside this labelled block is stored in failure and leaves through
            // break decode. The code after the block unwraps it and rethrows it, so no partial
            // result is ever written to out.
            decode: {
                // A null table skips the remapping and leaves table null.
                if (table != null) {
                    int length = table.length;
                    char[] decodedTable = new char[length];
                    int position = 0;
                    // Each grid entry is replaced by the Character that the method cached under
                    // 162923692 returns for the entry as an int. The results go into a new array,
                    // so charTable itself is not changed.
                    while (position < length) {
                        // The parity of stateA + 51 picks one of two code paths that resolve and
                        // call the same cached method. stateB is updated on each pass whichever
                        // path runs.
                        int turn = stateA + 51;
                        stateB = turn % 128;
                        if (turn % 2 != 0) {
                            char raw = table[position];
                            char mapped;
                            try {
                                Object[] args = {(int) raw};
                                // The Method is resolved once and then cached. Whichever path runs
                                // first stores it, so every call site using key 162923692 must
                                // resolve the same class and the same (int) method.
                                Object method = ReflectionCache.cache.get(162923692);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(
                                            (char) (TextUtils.getCapsMode("", 0, 0) + 58211),
                                            View.MeasureSpec.getMode(0) + 840, View.resolveSizeAndState(0, 0, 0) + 16))
                                            .getMethod("", int.class);
                                    ReflectionCache.cache.put(162923692, method);
                                }
                                mapped = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable t) {
                                failure = t;
                                break decode;
                            }
                            decodedTable[position] = mapped;
                            position++;
                            continue;
                        }
                        // This path reaches the same cached method, but it computes the class
                        // arguments for ReflectionCache.loadClass from different platform calls.
                        char raw = table[position];
                        char mapped;
                        try {
                            Object[] args = {(int) raw};
                            Object method = ReflectionCache.cache.get(162923692);
                            if (method == null) {
                                char classKey = (char) (58211 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
                                long keyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                method = ((Class) ReflectionCache.loadClass(classKey,
                                        (keyTimeout < 0L ? -1 : keyTimeout == 0L ? 0 : 1) + 839,
                                        16 - TextUtils.getTrimmedLength(""))).getMethod("", int.class);
                                ReflectionCache.cache.put(162923692, method);
                            }
                            mapped = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable t) {
                            failure = t;
                            break decode;
                        }
                        decodedTable[position] = mapped;
                    }
                    // Later cell lookups index into the remapped copy, not into charTable.
                    table = decodedTable;
                }
                // width comes from charKey through the same char method. Because cells are
                // addressed as row * width + column, the grid needs at least width * (highest row
                // + 1) entries.
                char key = GPSystem.charKey;
                char width;
                try {
                    Object[] args = {(int) key};
                    Object method = ReflectionCache.cache.get(162923692);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass((char) (View.combineMeasuredStates(0, 0) + 58211),
                                View.MeasureSpec.makeMeasureSpec(0, 0) + 840, KeyEvent.getDeadChar(0, 0) + 16))
                                .getMethod("", int.class);
                        ReflectionCache.cache.put(162923692, method);
                    }
                    width = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable t) {
                    failure = t;
                    break decode;
                }
                // An odd n leaves one unpaired last char, which is only shifted down by b.
                // Example: n = 5 gives pairEnd 4 and output[4] = chars[4] - b, and the pairs start
                // at 0 and 2.
                char[] output = new char[n];
                int pairEnd;
                if (n % 2 != 0) {
                    pairEnd = n - 1;
                    output[pairEnd] = (char) (chars[pairEnd] - b);
                } else {
                    pairEnd = n;
                }
                // Two chars are handled per step while index < pairEnd, so pairEnd 0 (n of 0 or 1)
                // skips the loop entirely.
                if (pairEnd > 1) {
                    cipherState.index = 0;
                    // The state counters step on entry to the pair loop and again after each pair,
                    // which changes the parity later seen by the table loop on the next call.
                    int turn = stateA + 21;
                    stateB = turn % 128;
                    while (true) {
                        int turnParity = turn % 2;
                        if (cipherState.index >= pairEnd) {
                            break;
                        }
                        cipherState.first = chars[cipherState.index];
                        cipherState.second = chars[cipherState.index + 1];
                        // Two equal chars are not looked up in the grid. Each is shifted down by
                        // b, in the same way as the unpaired tail.
                        if (cipherState.first != cipherState.second) {
                            int lookup;
                            try {
                                // The first lookup method takes 13 arguments matching the
                                // getMethod signature below: slots 2, 5, 8 and 11 carry width as
                                // an int, and every other slot carries the shared cipherState.
                                Object[] lookupArgs = new Object[13];
                                lookupArgs[12] = cipherState;
                                lookupArgs[11] = (int) width;
                                lookupArgs[10] = cipherState;
                                lookupArgs[9] = cipherState;
                                lookupArgs[8] = (int) width;
                                lookupArgs[7] = cipherState;
                                lookupArgs[6] = cipherState;
                                lookupArgs[5] = (int) width;
                                lookupArgs[4] = cipherState;
                                lookupArgs[3] = cipherState;
                                lookupArgs[2] = (int) width;
                                lookupArgs[1] = cipherState;
                                lookupArgs[0] = cipherState;
                                Object method = ReflectionCache.cache.get(1649662992);
                                if (method == null) {
                                    char classKey = (char) (-1 - TextUtils.indexOf("", '0', 0));
                                    int classIndex = 1286 - (ViewConfiguration.getWindowTouchSlop() >> 8);
                                    long packed = ExpandableListView.getPackedPositionForChild(0, 0);
                                    Class owner = (Class) ReflectionCache.loadClass(classKey, classIndex,
                                            (packed < 0L ? -1 : packed == 0L ? 0 : 1) + 28);
                                    Object[] name = new Object[1];
                                    // The method name comes from decodeStringB with selector 0;
                                    // the second lookup method below uses selector 1, so the two
                                    // names differ.
                                    decodeStringB(0, 0, (short) 0, name);
                                    method = owner.getMethod((String) name[0], Object.class, Object.class, int.class,
                                            Object.class, Object.class, int.class, Object.class, Object.class,
                                            int.class, Object.class, Object.class, int.class, Object.class);
                                    ReflectionCache.cache.put(1649662992, method);
                                }
                                // The returned int is compared with col1 to choose how the pair is
                                // mapped. The branches below read row1, row2, col1 and col2 from
                                // cipherState after this call.
                                lookup = ((Integer) ((Method) method).invoke(null, lookupArgs)).intValue();
                            } catch (Throwable t) {
                                failure = t;
                                break decode;
                            }
                            if (lookup != cipherState.col1) {
                                // When the rows differ, each char is taken from its own row and
                                // column. Example: width 5, row1 1, col1 2, row2 3, col2 0 gives
                                // cells 7 and 15.
                                if (cipherState.row1 != cipherState.row2) {
                                    int firstCell = cipherState.row1 * width + cipherState.col1;
                                    int secondCell = cipherState.row2 * width + cipherState.col2;
                                    output[cipherState.index] = table[firstCell];
                                    output[cipherState.index + 1] = table[secondCell];
                                } else {
                                    // When the rows are equal, both columns step one to the left.
                                    // Adding width - 1 before % keeps the value non-negative, so
                                    // col 0 with width 5 becomes 4. The shifted columns are then
                                    // swapped between the two outputs.
                                    cipherState.col2 = (cipherState.col2 + width - 1) % width;
                                    cipherState.col1 = (cipherState.col1 + width - 1) % width;
                                    int firstCell = cipherState.row1 * width + cipherState.col2;
                                    int secondCell = cipherState.row2 * width + cipherState.col1;
                                    output[cipherState.index] = table[firstCell];
                                    output[cipherState.index + 1] = table[secondCell];
                                }
                            } else {
                                // When the lookup equals col1, the first cell comes from a second
                                // resolved method and the second cell from row2 and col1.
                                int next = stateB + 19;
                                stateA = next % 128;
                                int nextParity = next % 2;
                                int firstCell;
                                try {
                                    // This method takes 11 arguments, with width at slots 2, 3, 6,
                                    // 7 and 9 and cipherState at the rest, matching the signature
                                    // passed to getMethod below.
                                    Object[] lookupArgs = new Object[11];
                                    lookupArgs[10] = cipherState;
                                    lookupArgs[9] = (int) width;
                                    lookupArgs[8] = cipherState;
                                    lookupArgs[7] = (int) width;
                                    lookupArgs[6] = (int) width;
                                    lookupArgs[5] = cipherState;
                                    lookupArgs[4] = cipherState;
                                    lookupArgs[3] = (int) width;
                                    lookupArgs[2] = (int) width;
                                    lookupArgs[1] = cipherState;
                                    lookupArgs[0] = cipherState;
                                    Object method = ReflectionCache.cache.get(2123651890);
                                    if (method == null) {
                                        Class owner = (Class) ReflectionCache.loadClass(
                                                (char) (TextUtils.indexOf("", '0') + 1),
                                                1005 - TextUtils.lastIndexOf("", '0'),
                                                15 - (android.os.Process.myPid() >> 22));
                                        Object[] name = new Object[1];
                                        decodeStringB(0, 0, (short) 1, name);
                                        method = owner.getMethod((String) name[0], Object.class, Object.class, int.class,
                                                int.class, Object.class, Object.class, int.class, int.class,
                                                Object.class, int.class, Object.class);
                                        ReflectionCache.cache.put(2123651890, method);
                                    }
                                    firstCell = ((Integer) ((Method) method).invoke(null, lookupArgs)).intValue();
                                } catch (Throwable t) {
                                    failure = t;
                                    break decode;
                                }
                                int secondCell = cipherState.row2 * width + cipherState.col1;
                                output[cipherState.index] = table[firstCell];
                                output[cipherState.index + 1] = table[secondCell];
                            }
                        } else {
                            output[cipherState.index] = (char) (cipherState.first - b);
                            output[cipherState.index + 1] = (char) (cipherState.second - b);
                        }
                        // Moves to the next pair and steps the counters: stateB becomes stateA +
                        // 15 mod 128.
                        cipherState.index += 2;
                        turn = stateA + 15;
                        stateB = turn % 128;
                    }
                }
                // A final XOR with 0x359a is applied to all n chars, including the unpaired tail
                // and the pairs shifted by b, and yields the decoded text.
                for (int k = 0; k < n; k++) {
                    output[k] ^= 0x359a;
                }
                // The result is returned through out[0]. Callers pass a one-slot array and cast
                // the slot to String.
                out[0] = new String(output);
                return;
            }
            // Method.invoke wraps an exception thrown by the invoked method in
            // InvocationTargetException, so the cause is rethrown when present to bring out the
            // original error.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable t) {
            // rethrowUnchecked lets checked throwables leave this method even though it declares
            // none.
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Sets decodeStringA's delta table and key. The static initializer calls it after stateA and
     * stateB are set.
     */
    static void initStringDataA() {
        stringDataA = new byte[]{};
        stringDataAKey = 206;
    }

    /**
     * Sets decodeStringB's delta table and key, and is the first step of the static initializer.
     */
    static void initStringDataB() {
        stringDataB = new byte[]{};
        stringDataBKey = 125;
    }

    /**
     * Returns a four-slot array: slot 0 is int[1] holding value, slot 1 is int[1] holding value or
     * value with bits flipped, slot 2 is null, and slot 3 is int[1] filled by the method cached
     * under -92680163 called with seed, a mode and a mixed key. Outcomes: a null context gives
     * (value, 0); bit 1 of the decoded field set gives (value ^ 1, 16); a property match gives
     * (value ^ 0xa, 16); every other path gives (value, 0).
     */
    public static Object[] buildCallArgs(Context context, int value, int seed) {
        try {
            int ignored = 2 % 2;
            int slot = GPSystem.currentSlot;
            // (slot ^ 0x1b) + ((slot & 0x1b) << 1) equals slot + 27, the sum without carries plus
            // the carries. For example, currentSlot 1 gives lastIndex 28. This identity appears
            // again below with other constants.
            int mixed = (slot ^ 0x1b) + ((slot & 0x1b) << 1);
            int index = mixed % 128;
            GPSystem.lastIndex = index;
            int parity = mixed % 2;
            Throwable failure;
            // Every failure of a reflective call to the computing method or the Set method lands
            // here through break outer and is unwrapped after the block.
            outer: {
                // A null context skips every environment check and goes to the default array built
                // near the end of this block.
                if (context != null) {
                    index += 117;
                    GPSystem.currentSlot = index % 128;
                    int branchParity = index % 2;
                    int inverted;
                    int invertedAgain;
                    Object info;
                    try {
                        // The locals built here from platform calls on empty or zero inputs are
                        // combined with value using identities such as (a & b) + (a | b) == a + b
                        // and ((a | b) << 1) - (a ^ b) == a + b. The results give the length and
                        // key for each decodeChars call.
                        int zero = -Gravity.getAbsoluteGravity(0, 0);
                        int scaled = zero * -159;
                        int notZero = ~zero;
                        int base = (scaled ^ 0xfffff1b7) + ((scaled & ~0xe48) << 1)
                                + (notZero & 0x17 | notZero ^ 0x17) * 160;
                        inverted = ~value;
                        int maskA = ~(inverted | zero);
                        int maskB = ~(zero | 0x17);
                        int product = (maskA ^ maskB | maskB & maskA) * -160;
                        int partial = ((base | product) << 1) - (product ^ base);
                        invertedAgain = ~value;
                        int correction = -(-((zero | ~(invertedAgain ^ 0xffffffe8 | invertedAgain & ~0x17)) * 160));
                        int nameLength = (partial & correction) + (correction | partial);
                        int offset = -TextUtils.getOffsetBefore("", 0);
                        int offsetScaled = offset * 70;
                        int notOffset = ~offset;
                        int offsetMask = notOffset ^ 0xffffffa3 | notOffset & ~0x5c;
                        int keyMaskA = ~(offsetMask ^ value | offsetMask & value);
                        int offsetOr = offset | 0x5c;
                        int keyMaskB = ~(offsetOr ^ value | offsetOr & value);
                        int keyBase = (offsetScaled ^ 0xffffe790) + ((offsetScaled & ~0x186f) << 1)
                                + (keyMaskA ^ keyMaskB | keyMaskA & keyMaskB) * 69;
                        int keyMaskC = ~(notOffset ^ 0x5c | notOffset & 0x5c);
                        int notOffsetAgain = ~offset;
                        int keyMaskD = ~(notOffsetAgain & value | notOffsetAgain ^ value);
                        int keyMaskE = keyMaskC & keyMaskD | keyMaskC ^ keyMaskD;
                        int keyMaskF = ~(value | 0x5c);
                        int keyPart = -(-((keyMaskE & keyMaskF | keyMaskE ^ keyMaskF) * -69));
                        Object[] className = new Object[1];
                        // The decoded class name is loaded with Class.forName, and a decoded
                        // no-argument method of that class is invoked on context to obtain info.
                        decodeChars(nameLength, "",
                                (byte) ((keyBase & keyPart) + (keyPart | keyBase) + ~(offset | 0xffffffa3) * 69),
                                className);
                        Class<?> contextClass = Class.forName((String) className[0]);
                        int sizeZero = -View.getDefaultSize(0, 0);
                        float maxVolume = AudioTrack.getMaxVolume();
                        int volumeSign = -(maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
                        Object[] methodName = new Object[1];
                        decodeChars((sizeZero & 0x12) + (sizeZero | 0x12), "",
                                (byte) ((volumeSign ^ 0x5f) + ((volumeSign & 0x5f) << 1)), methodName);
                        // A null parameter array for getMethod and null args for invoke both mean
                        // that the method takes no arguments.
                        info = contextClass.getMethod((String) methodName[0], null).invoke(context, null);
                    } catch (Throwable t) {
                        // This unwraps InvocationTargetException so the caller sees the invoked
                        // method's own exception. This try does not go through failure.
                        Throwable cause = t.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw t;
                    }
                    // These flag values only feed the length of the next decodeChars call, which
                    // names the class that declares the field read from info.
                    int trimmedLength = TextUtils.getTrimmedLength("");
                    int flagBase = trimmedLength * 236 + 16014;
                    int notTrimmed = ~trimmedLength;
                    int flagPartA = -(-((~(notTrimmed ^ invertedAgain | notTrimmed & invertedAgain) | 0x22) * -235));
                    int flagSum = ((flagBase | flagPartA) << 1) - (flagBase ^ flagPartA);
                    int flagMaskA = ~(~trimmedLength | value);
                    int flagPartB = (flagMaskA & 0x22 | flagMaskA ^ 0x22) * -470;
                    int flagMaskB = ~(trimmedLength & ~0x22 | trimmedLength ^ 0xffffffdd);
                    int flagMaskC = notTrimmed | 0x22;
                    int flagMaskD = ~(flagMaskC & value | flagMaskC ^ value);
                    byte infoKey = (byte) (76 - ExpandableListView.getPackedPositionGroup(0L));
                    Object[] infoClassName = new Object[1];
                    decodeChars((flagSum & flagPartB) + (flagPartB | flagSum)
                                    + (flagMaskB & flagMaskD | flagMaskB ^ flagMaskD) * 235,
                            "",
                            infoKey, infoClassName);
                    // infoClass must declare the decoded public field, and getInt reads it from
                    // info as an int.
                    Class<?> infoClass = Class.forName((String) infoClassName[0]);
                    int fieldLength = -TextUtils.lastIndexOf("", '0', 0);
                    byte fieldKey = (byte) (68 - ~Drawable.resolveOpacity(0, 0));
                    Object[] fieldName = new Object[1];
                    decodeChars((fieldLength & 4) + (fieldLength | 4), "", fieldKey, fieldName);
                    int flagSet;
                    // Only bit 1 (mask 2) of the field decides the branch: when it is clear, the
                    // Set and property checks run, and when it is set, the flipped variant is
                    // built.
                    if ((infoClass.getField((String) fieldName[0]).getInt(info) & 2) == 0) {
                        flagSet = 0;
                    } else {
                        // (last & 0xb) + (last | 0xb) equals last + 11. Example: lastIndex 5 sets
                        // currentSlot to 16.
                        int last = GPSystem.lastIndex;
                        int step = (last & 0xb) + (last | 0xb);
                        GPSystem.currentSlot = step % 128;
                        int stepParity = step % 2;
                        flagSet = 1;
                    }
                    Object[] result;
                    // In the bit-clear branch slot 1 stays equal to value. The check after this
                    // if/else therefore passes, and one of the returns inside that block ends the
                    // call.
                    if (flagSet != 1) {
                        result = new Object[4];
                        int[] first = (int[]) (result[0] = new int[1]);
                        int[] second = (int[]) (result[1] = new int[1]);
                        result[3] = new int[1];
                        first[0] = value;
                        second[0] = value;
                        result[2] = null;
                        // mixKey is a fixed bitwise mix of inverted (~value) with constants. Each
                        // outcome has its own formula, so the key sent to the computing method
                        // differs by path.
                        int mixKey = ~(0xfd2c73fe | inverted) * 52 + 1132486446
                                + (~(0x1824614a | inverted) | (~(0x12f78d43 | inverted) | 0xe50812b4)) * -52
                                + (~(0xe7db9eb5 | inverted) | 0x10240142) * 52;
                        int computed;
                        try {
                            // The arguments are seed, mode 0 and mixKey, in the order of the
                            // resolved (int, int, int) signature.
                            Object[] callArgs = new Object[3];
                            callArgs[2] = mixKey;
                            callArgs[1] = 0;
                            callArgs[0] = seed;
                            Object method = ReflectionCache.cache.get(-92680163);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass(
                                        (char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                        1843 - ExpandableListView.getPackedPositionType(0L), 20 - Color.red(0));
                                Object[] name = new Object[1];
                                decodeStringA((byte) 0, 0, 0, name);
                                method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.cache.put(-92680163, method);
                            }
                            computed = ((Integer) ((Method) method).invoke(null, callArgs)).intValue();
                        } catch (Throwable t) {
                            // A failed reflective call leaves through break outer, and no partial
                            // result is returned.
                            failure = t;
                            break outer;
                        }
                        ((int[]) result[3])[0] = computed;
                        int step = GPSystem.lastIndex + 117;
                        GPSystem.currentSlot = step % 128;
                        if (step % 2 == 0) {
                            int quotient = 3 / 4;
                        }
                    } else {
                        result = new Object[4];
                        int[] first = (int[]) (result[0] = new int[1]);
                        int[] second = (int[]) (result[1] = new int[1]);
                        result[3] = new int[1];
                        first[0] = value;
                        // value & ~1 | ~value & 1 keeps every bit of value but flips bit 0, so 6
                        // becomes 7. Slot 1 then never equals value, which skips the block below
                        // and reaches the parity check at its end.
                        second[0] = value & ~1 | inverted & 1;
                        result[2] = null;
                        int mixKey = (~(0xbc6c989 | inverted) | ~(0xef0c626f | value)) * -370 + 2146911410
                                + (~(0xef0c626f | inverted) | ~(0xbc6c989 | value) | 0xb044009) * -370 - 333148926;
                        int computed;
                        try {
                            Object[] callArgs = new Object[3];
                            callArgs[2] = mixKey;
                            // Mode 16 marks the bit-set outcome; the (value, 0) outcomes pass mode
                            // 0.
                            callArgs[1] = 16;
                            callArgs[0] = seed;
                            Object method = ReflectionCache.cache.get(-92680163);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass((char) (KeyEvent.getMaxKeyCode() >> 16),
                                        1843 - Color.argb(0, 0, 0, 0),
                                        ExpandableListView.getPackedPositionGroup(0L) + 20);
                                Object[] name = new Object[1];
                                decodeStringA((byte) 0, 0, 0, name);
                                method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.cache.put(-92680163, method);
                            }
                            computed = ((Integer) ((Method) method).invoke(null, callArgs)).intValue();
                        } catch (Throwable t) {
                            failure = t;
                            break outer;
                        }
                        ((int[]) result[3])[0] = computed;
                        int slotNow = GPSystem.currentSlot;
                        // (slotNow & 0x17) + (slotNow | 0x17) equals slotNow + 23.
                        int step = (slotNow & 0x17) + (slotNow | 0x17);
                        GPSystem.lastIndex = step % 128;
                        int stepParity = step % 2;
                    }
                    // Slot 1 equals value here only when the bit-clear branch ran.
                    if (((int[]) result[1])[0] == value) {
                        Set set;
                        try {
                            // The Set comes from a resolved static no-argument method cached under
                            // -1309175216.
                            Object method = ReflectionCache.cache.get(-1309175216);
                            if (method == null) {
                                long packed = ExpandableListView.getPackedPositionForChild(0, 0);
                                Class owner = (Class) ReflectionCache.loadClass((char) ((packed < 0L ? -1
                                        : packed == 0L ? 0 : 1) + 1), 1530 - TextUtils.indexOf("", ""),
                                        18 - TextUtils.getOffsetAfter("", 0));
                                Object[] name = new Object[1];
                                decodeStringA((byte) 0, 0, 0, name);
                                method = owner.getMethod((String) name[0], null);
                                ReflectionCache.cache.put(-1309175216, method);
                            }
                            set = (Set) ((Method) method).invoke(null, null);
                        } catch (Throwable t) {
                            failure = t;
                            break outer;
                        }
                        long cpuTime = android.os.Process.getElapsedCpuTime();
                        // holder and other are classes resolved by ReflectionCache. A decoded
                        // static field from each is looked up in the set, and if either one is
                        // present the SDK level check below runs.
                        Class holder = (Class) ReflectionCache.loadClass(
                                (char) ((cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) - 1),
                                1529 - TextUtils.indexOf("", '0', 0, 0), 17 - TextUtils.lastIndexOf("", '0', 0, 0));
                        Object[] fieldA = new Object[1];
                        decodeStringA((byte) 0, 2, 0, fieldA);
                        check: {
                            if (!set.contains(holder.getField((String) fieldA[0]).get(null))) {
                                char classKey = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
                                int classIndex = ExpandableListView.getPackedPositionType(0L) + 1530;
                                float friction = ViewConfiguration.getScrollFriction();
                                Class other = (Class) ReflectionCache.loadClass(classKey, classIndex,
                                        (friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1) + 17);
                                Object[] fieldB = new Object[1];
                                decodeStringA((byte) 0, 0, 0, fieldB);
                                if (!set.contains(other.getField((String) fieldB[0]).get(null))) {
                                    break check;
                                }
                            }
                            // On SDK level 30 with a match in the set, the call returns (value, 0)
                            // here. Other levels, or no match, continue to the property check.
                            if (Build.VERSION.SDK_INT == 30) {
                                Object[] values = new Object[4];
                                int[] first = (int[]) (values[0] = new int[1]);
                                int[] second = (int[]) (values[1] = new int[1]);
                                values[3] = new int[1];
                                first[0] = value;
                                second[0] = value;
                                values[2] = null;
                                int mixKey = (0xf3ffeff5 | inverted) * -369 + 2060087468
                                        + (~(0xce43124e | inverted) | 0xd36fe655) * -369
                                        + (~(value | 0x31bcedb1) | 0xc2430244 | ~(0xdf6ff65f | inverted)) * 369;
                                int computed;
                                try {
                                    Object[] callArgs = new Object[3];
                                    callArgs[2] = mixKey;
                                    callArgs[1] = 0;
                                    callArgs[0] = seed;
                                    Object method = ReflectionCache.cache.get(-92680163);
                                    if (method == null) {
                                        long threadTime = SystemClock.currentThreadTimeMillis();
                                        float friction = ViewConfiguration.getScrollFriction();
                                        float length = PointF.length(0.0F, 0.0F);
                                        Class owner = (Class) ReflectionCache.loadClass((char) ((threadTime < -1L ? -1
                                                : threadTime == -1L ? 0 : 1) - 1),
                                                1844 - (friction > 0.0F ? 1 : friction == 0.0F ? 0 : -1),
                                                (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 20);
                                        Object[] name = new Object[1];
                                        decodeStringA((byte) 0, 0, 0, name);
                                        method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                                        ReflectionCache.cache.put(-92680163, method);
                                    }
                                    computed = ((Integer) ((Method) method).invoke(null, callArgs)).intValue();
                                } catch (Throwable t) {
                                    failure = t;
                                    break outer;
                                }
                                ((int[]) values[3])[0] = computed;
                                return values;
                            }
                        }
                        // matches is decided by the labelled blocks. break decided keeps the value
                        // already assigned, while break notMatched and break failed both fall
                        // through to matches = false, so a thrown Exception counts as no match.
                        boolean matches;
                        decided: {
                            notMatched: {
                                failed: {
                                    Exception error;
                                    newerSdk: {
                                        try {
                                            // SDK levels up to 33 compare a looked-up string.
                                            // Higher levels leave newerSdk and use a numeric
                                            // lookup instead.
                                            if ((Build.VERSION.SDK_INT <= 33 ? 1 : 0) == 0) {
                                                break newerSdk;
                                            }
                                            int edge = -(ViewConfiguration.getEdgeSlop() >> 16);
                                            int edgeBase = edge * -716 + 18655;
                                            int notEdge = ~edge;
                                            int edgePartA = -(-((notEdge | 0xd) * -1434));
                                            int edgeSum = (edgeBase ^ edgePartA) + ((edgeBase & edgePartA) << 1);
                                            int edgeMaskA = ~(inverted ^ 0xd | inverted & 0xd);
                                            int edgeOr = edge ^ 0xd | edge & 0xd;
                                            int edgeMaskB = ~edgeOr;
                                            int edgeMaskC = edgeMaskA ^ edgeMaskB | edgeMaskA & edgeMaskB;
                                            int notEdgeAgain = ~edge;
                                            int edgeMaskD = ~(notEdgeAgain & ~0xd | notEdgeAgain ^ 0xfffffff2 | value);
                                            int edgePartB = -(-((edgeMaskD & edgeMaskC | edgeMaskC ^ edgeMaskD) * 717));
                                            int edgeTotal = ((edgeSum | edgePartB) << 1) - (edgePartB ^ edgeSum);
                                            int edgeMaskE = notEdge ^ 0xfffffff2 | notEdge & ~0xd;
                                            int edgeMaskF = ~(edgeMaskE & inverted | edgeMaskE ^ inverted);
                                            int edgeMaskG = ~edgeOr;
                                            int edgeMaskH = edgeMaskF & edgeMaskG | edgeMaskF ^ edgeMaskG;
                                            int edgeMaskI = ~(value ^ 0xd | value & 0xd);
                                            int edgePartC = (edgeMaskH & edgeMaskI | edgeMaskH ^ edgeMaskI) * 717;
                                            // propertyKey depends only on the sign of
                                            // elapsedRealtime: a positive value gives 22 - ~(-1) =
                                            // 22, and zero gives 22 - ~0 = 23.
                                            long realtime = SystemClock.elapsedRealtime();
                                            byte propertyKey = (byte) (22
                                                    - ~-(realtime < 0L ? -1 : realtime == 0L ? 0 : 1));
                                            Object[] propertyName = new Object[1];
                                            decodeChars(((edgeTotal | edgePartC) << 1) - (edgePartC ^ edgeTotal),
                                                    "", propertyKey,
                                                    propertyName);
                                            String property = (String) propertyName[0];
                                            Object propertyValue;
                                            try {
                                                Object[] lookupArgs = {property};
                                                // This is a resolved static method taking one
                                                // String, cached under 750495215. A null result
                                                // makes the equals call throw NullPointerException,
                                                // which the catch below turns into no match.
                                                Object method = ReflectionCache.cache.get(750495215);
                                                if (method == null) {
                                                    char classKey = (char) ((android.os.Process.myTid() >> 22) + 15698);
                                                    long realtimeAgain = SystemClock.elapsedRealtime();
                                                    long threadTime = SystemClock.currentThreadTimeMillis();
                                                    Class owner = (Class) ReflectionCache.loadClass(classKey,
                                                            1643 - (realtimeAgain < 0L ? -1
                                                            : realtimeAgain == 0L ? 0 : 1),
                                                            19 - (threadTime < -1L ? -1
                                                            : threadTime == -1L ? 0 : 1));
                                                    Object[] name = new Object[1];
                                                    decodeStringA((byte) 0, 1, 0, name);
                                                    method = owner.getMethod((String) name[0], String.class);
                                                    ReflectionCache.cache.put(750495215, method);
                                                }
                                                propertyValue = ((Method) method).invoke(null, lookupArgs);
                                            } catch (Throwable t) {
                                                Throwable cause = t.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw t;
                                            }
                                            int expectedLength = -TextUtils.indexOf("", '0', 0);
                                            int mode = -View.MeasureSpec.getMode(0);
                                            int modeScaled = mode * -589;
                                            int modeMaskA = ~(inverted ^ 0xffffffb2 | inverted & ~0x4d);
                                            int modeMaskB = ~(mode ^ 0xffffffb2 | mode & ~0x4d);
                                            int modeMaskC = ~(invertedAgain ^ mode | invertedAgain & mode)
                                                    | (modeMaskA ^ modeMaskB | modeMaskA & modeMaskB);
                                            int notMode = ~mode;
                                            int modeOr = notMode ^ 0x4d | notMode & 0x4d;
                                            int modeMaskD = ~(modeOr ^ value | modeOr & value);
                                            int modeMaskE = ~(inverted ^ 0xffffffb2 | inverted & ~0x4d);
                                            int modeSum = ((modeScaled | 0xb1c3) << 1) - (modeScaled ^ 0xb1c3)
                                                    - ~((modeMaskD & modeMaskC | modeMaskC ^ modeMaskD) * 590) - 1
                                                    + (modeMaskE & modeMaskB | modeMaskE ^ modeMaskB
                                                    | ~(inverted ^ mode | inverted & mode)) * -1180;
                                            int modeMaskF = ~(notMode ^ inverted | notMode & inverted);
                                            int modeMaskG = ~(inverted ^ 0x4d | inverted & 0x4d);
                                            int modePart = -(-((modeMaskF & modeMaskG | modeMaskF ^ modeMaskG) * 590));
                                            Object[] expectedName = new Object[1];
                                            decodeChars(expectedLength, "",
                                                    (byte) (((modeSum | modePart) << 1) - (modePart ^ modeSum)),
                                                    expectedName);
                                            // equals is called on the looked-up value, so the
                                            // comparison is exact and case-sensitive for strings.
                                            matches = propertyValue.equals((String) expectedName[0]);
                                        } catch (Exception e) {
                                            error = e;
                                            break failed;
                                        }
                                        // After a completed comparison the counters advance by 25,
                                        // and matches keeps the result of equals.
                                        int doneStep = GPSystem.currentSlot + 25;
                                        GPSystem.lastIndex = doneStep % 128;
                                        int doneParity = doneStep % 2;
                                        break decided;
                                    }
                                    // This is entered through break newerSdk when SDK_INT is above
                                    // 33.
                                    int entryStep = GPSystem.lastIndex + 121;
                                    GPSystem.currentSlot = entryStep % 128;
                                    int entryParity = entryStep % 2;
                                    try {
                                        char mirror = AndroidCharacter.getMirror('0');
                                        int mirrorScaled = mirror * 319;
                                        int notMirror = ~mirror;
                                        int mirrorMaskA = ~(notMirror & value | notMirror ^ value);
                                        int mirrorMaskB = ~(value | 0x13);
                                        int mirrorOr = invertedAgain & mirror | invertedAgain ^ mirror;
                                        int mirrorMaskC = ~(mirrorOr & ~0x13 | mirrorOr ^ 0xffffffec);
                                        int mirrorSum = (mirrorScaled & 0x18c4) + (mirrorScaled | 0x18c4)
                                                + (mirrorMaskA & 0x13 | mirrorMaskA ^ 0x13) * -318
                                                - ~((mirrorMaskB & mirrorMaskC | mirrorMaskB ^ mirrorMaskC) * 318) - 1;
                                        int invertedOr = inverted | 0x13;
                                        int mirrorMaskD = ~(invertedOr & mirror | invertedOr ^ mirror);
                                        int mirrorMaskE = ~(mirror & ~0x13 | mirror ^ 0xffffffec | value);
                                        int mirrorPart = (mirrorMaskE & mirrorMaskD | mirrorMaskD ^ mirrorMaskE) * 318;
                                        int propertyLength = (mirrorSum & mirrorPart) + (mirrorPart | mirrorSum);
                                        int keyOffset = -TextUtils.indexOf("", '0', 0);
                                        int notKeyOffset = ~keyOffset;
                                        int keyMaskA = notKeyOffset | 0xffffffb4;
                                        int keyMaskB = ~(keyMaskA & value | keyMaskA ^ value);
                                        int keyMaskC = inverted ^ 0xffffffb4 | inverted & ~0x4b;
                                        int keyMaskD = ~(keyMaskC & keyOffset | keyMaskC ^ keyOffset);
                                        int notKeyOffsetAgain = ~keyOffset;
                                        int keyMaskE = notKeyOffset & ~0x4b | notKeyOffset ^ 0xffffffb4;
                                        int keyMaskF = ~(keyMaskE & inverted | keyMaskE ^ inverted);
                                        int keyMaskG = notKeyOffsetAgain | 0x4b;
                                        int keyMaskH = ~(keyMaskG & value | keyMaskG ^ value);
                                        int keyMaskI = keyMaskF & keyMaskH | keyMaskF ^ keyMaskH;
                                        int keyMaskJ = keyOffset & ~0x4b | keyOffset ^ 0xffffffb4;
                                        int keyMaskK = ~(keyMaskJ & value | keyMaskJ ^ value);
                                        Object[] propertyName = new Object[1];
                                        decodeChars(propertyLength, "",
                                                (byte) (keyOffset * -919 - 68925
                                                + (keyMaskB & keyMaskD | keyMaskB ^ keyMaskD) * 920
                                                + (~(notKeyOffsetAgain ^ 0xffffffb4 | notKeyOffsetAgain & ~0x4b)
                                                | ~(notKeyOffset ^ inverted | notKeyOffset & inverted)) * 920
                                                - ~((keyMaskK & keyMaskI | keyMaskI ^ keyMaskK) * 920) - 1),
                                                propertyName);
                                        String property = (String) propertyName[0];
                                        int verdict;
                                        try {
                                            Object[] lookupArgs = {property};
                                            Object method = ReflectionCache.cache.get(2028288649);
                                            if (method == null) {
                                                Class owner = (Class) ReflectionCache.loadClass(
                                                        (char) (AndroidCharacter.getMirror('0') + 64463),
                                                        Gravity.getAbsoluteGravity(0, 0) + 1454,
                                                        19 - (KeyEvent.getMaxKeyCode() >> 16));
                                                // The class and the name of the numeric method are
                                                // decoded from values based on stringDataA's length.
                                                byte dataLength = (byte) stringDataA.length;
                                                Object[] name = new Object[1];
                                                decodeStringA((byte) 0, dataLength, (byte) (dataLength - 4), name);
                                                method = owner.getMethod((String) name[0], String.class);
                                                ReflectionCache.cache.put(2028288649, method);
                                            }
                                            // The resolved static method takes a String and
                                            // returns a Long. It is cached under 2028288649.
                                            long number = ((Long) ((Method) method).invoke(null, lookupArgs)).longValue();
                                            long notNumber = ~number;
                                            long notValue = ~(long) value;
                                            // combined, high and low fold the returned number
                                            // together with value and inverted using fixed
                                            // constants.
                                            long combined = 185L * number + 212078635950L
                                                    + (0x451367c1L | number) * -368L
                                                    + (notNumber | 0xffffffffbaec983eL | notValue) * 184L + (~(number
                                                    | 0xffffffffbaec983eL)
                                                    | (~(notValue | 0xffffffffbaec983eL) | ~(notNumber | 0x451367c1L))) * 184L
                                                    + 1815211055L;
                                            int high = (int) (combined >> 32) & ~(0xebfe5fff | value) * 521 - 1865382870
                                                    + (~(0xebfe5fff | inverted) | 0x1800580) * 521;
                                            int lowMask = ~(0x4fd9c6a4 | inverted);
                                            int low = (int) combined & (~(0x5a7be3b1 | inverted) | 0x5800404) * -1188
                                                    + 179827065
                                                    + (~(0xa5841c4e | value) | 0x5800404 | lowMask) * 594
                                                    + (~(0xa5841c4e | inverted) | 0x10222111 | lowMask) * 594;
                                            // high & low | high ^ low equals high | low, so
                                            // verdict is 44 only when that OR is exactly 1, and 29
                                            // otherwise.
                                            verdict = (high & low | high ^ low) != 1 ? 29 : 44;
                                        } catch (Throwable t) {
                                            Throwable cause = t.getCause();
                                            if (cause != null) {
                                                throw cause;
                                            }
                                            throw t;
                                        }
                                        // A verdict of 29 leaves through notMatched, which sets
                                        // matches to false.
                                        if (verdict != 44) {
                                            break notMatched;
                                        }
                                    } catch (Exception e) {
                                        error = e;
                                        break failed;
                                    }
                                    // Even with verdict 44, there is a match only when currentSlot
                                    // + 41 is even; an odd step falls through to matches = false.
                                    // Example: currentSlot 3 gives 44, which is even, so matches
                                    // is true.
                                    int exitStep = GPSystem.currentSlot + 41;
                                    GPSystem.lastIndex = exitStep % 128;
                                    if ((exitStep % 2 == 0 ? 1 : 0) == 1) {
                                        matches = true;
                                        break decided;
                                    }
                                }
                            }
                            matches = false;
                        }
                        // (!matches ? 75 : 16) != 75 holds exactly when matches is true.
                        if ((!matches ? 75 : 16) != 75) {
                            int last = GPSystem.lastIndex;
                            // ((last | 3) << 1) - (last ^ 3) equals last + 3.
                            int step = ((last | 3) << 1) - (last ^ 3);
                            GPSystem.currentSlot = step % 128;
                            int stepParity = step % 2;
                            Object[] values = new Object[4];
                            int[] first = (int[]) (values[0] = new int[1]);
                            int[] second = (int[]) (values[1] = new int[1]);
                            values[3] = new int[1];
                            first[0] = value;
                            // ~(value & 0xa) & (value | 0xa) equals value ^ 0xa, which flips bits
                            // 1 and 3: 0 becomes 10 and 10 becomes 0.
                            second[0] = ~(value & 0xa) & (value | 0xa);
                            values[2] = null;
                            int mixKey = (~(0xa8fa9d2 | value) | 0x5305409) * 104 - 352931434
                                    + ~(0xfffc7ffd | inverted) * -104
                                    + (value | 0xfbc7dd9) * 104;
                            int computed;
                            try {
                                Object[] callArgs = new Object[3];
                                callArgs[2] = mixKey;
                                // A match sends mode 16 with the flipped slot 1, in the same way
                                // as the bit-set outcome.
                                callArgs[1] = 16;
                                callArgs[0] = seed;
                                Object method = ReflectionCache.cache.get(-92680163);
                                if (method == null) {
                                    long packedGroup = ExpandableListView.getPackedPositionForGroup(0);
                                    long realtime = SystemClock.elapsedRealtime();
                                    Class owner = (Class) ReflectionCache.loadClass((char) (packedGroup < 0L ? -1
                                            : packedGroup == 0L ? 0 : 1),
                                            1844 - (realtime < 0L ? -1 : realtime == 0L ? 0 : 1),
                                            20 - KeyEvent.getDeadChar(0, 0));
                                    Object[] name = new Object[1];
                                    decodeStringA((byte) 0, 0, 0, name);
                                    method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                                    ReflectionCache.cache.put(-92680163, method);
                                }
                                computed = ((Integer) ((Method) method).invoke(null, callArgs)).intValue();
                            } catch (Throwable t) {
                                failure = t;
                                break outer;
                            }
                            ((int[]) values[3])[0] = computed;
                            return values;
                        }
                        // With no match, slot 1 stays value and the mode is 0.
                        Object[] values = new Object[4];
                        int[] first = (int[]) (values[0] = new int[1]);
                        int[] second = (int[]) (values[1] = new int[1]);
                        values[3] = new int[1];
                        first[0] = value;
                        second[0] = value;
                        values[2] = null;
                        int mixKey = (0x5311408 | inverted) * 1324 - 1556050814
                                + (~(value | 0xdf331ffe) | ~(0x25f9b408 | value)) * -1324
                                - 2011648476;
                        int computed;
                        try {
                            Object[] callArgs = new Object[3];
                            callArgs[2] = mixKey;
                            callArgs[1] = 0;
                            callArgs[0] = seed;
                            Object method = ReflectionCache.cache.get(-92680163);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.loadClass((char) (-1 - MotionEvent.axisFromString("")),
                                        1843 - (ViewConfiguration.getPressedStateDuration() >> 16),
                                        Drawable.resolveOpacity(0, 0) + 20);
                                Object[] name = new Object[1];
                                decodeStringA((byte) 0, 0, 0, name);
                                method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                                ReflectionCache.cache.put(-92680163, method);
                            }
                            computed = ((Integer) ((Method) method).invoke(null, callArgs)).intValue();
                        } catch (Throwable t) {
                            failure = t;
                            break outer;
                        }
                        ((int[]) values[3])[0] = computed;
                        return values;
                    }
                    // This is reached only from the bit-set branch. lastIndex takes currentSlot +
                    // 7, and an odd step throws NullPointerException instead of returning result.
                    // Example: currentSlot 4 gives 11 and throws, while currentSlot 5 gives 12 and
                    // returns.
                    int step = GPSystem.currentSlot + 7;
                    GPSystem.lastIndex = step % 128;
                    if (step % 2 != 0) {
                        throw new NullPointerException();
                    }
                    return result;
                }
                // For a null context, this builds (value, 0) with its own mixKey and makes no
                // counter update.
                Object[] values = new Object[4];
                int[] first = (int[]) (values[0] = new int[1]);
                int[] second = (int[]) (values[1] = new int[1]);
                values[3] = new int[1];
                first[0] = value;
                second[0] = value;
                values[2] = null;
                // ~(~value | 0x1393a72e) equals value & ~0x1393a72e by De Morgan, so both terms
                // depend only on value.
                int mixKey = (~(0x1393a72e | value) | 0xf4ac23e4) * 398 + 1776570536
                        + (~(~value | 0x1393a72e) | 0xf4ac23e4) * 398;
                int computed;
                try {
                    Object[] callArgs = new Object[3];
                    callArgs[2] = mixKey;
                    callArgs[1] = 0;
                    callArgs[0] = seed;
                    Object method = ReflectionCache.cache.get(-92680163);
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.loadClass((char) (KeyEvent.getMaxKeyCode() >> 16),
                                Color.red(0) + 1843, TextUtils.lastIndexOf("", '0', 0) + 21);
                        Object[] name = new Object[1];
                        decodeStringA((byte) 0, 0, 0, name);
                        method = owner.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.cache.put(-92680163, method);
                    }
                    computed = ((Integer) ((Method) method).invoke(null, callArgs)).intValue();
                } catch (Throwable t) {
                    failure = t;
                    break outer;
                }
                ((int[]) values[3])[0] = computed;
                return values;
            }
            // Each break outer carries the Throwable from a reflective call. Its cause is rethrown
            // when present, and otherwise the Throwable itself.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable t) {
            // Checked throwables pass through rethrowUnchecked so that this method needs no throws
            // clause.
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Builds a string whose first byte is 101 - valueKey, where each later byte is the previous
     * one plus the next stringDataA entry, starting at index 4 - 2 * offsetKey. The length is 1 -
     * 4 * lengthKey. lengthKey 0 gives one byte, and lengthKey -1 gives five bytes using entries 4
     * - 2 * offsetKey through 7 - 2 * offsetKey.
     */
    private static void decodeStringA(byte lengthKey, int valueKey, int offsetKey, Object[] out) {
        int position = 3 - offsetKey * 2;
        int current = 101 - valueKey;
        int scaled = lengthKey * 4;
        byte[] data = stringDataA;
        byte[] bytes = new byte[1 - scaled];
        int last = 0 - scaled;
        int index = 0;
        // A null table replaces the start with position + last. With lengthKey 0 nothing is read
        // from data, so the single byte is 3 - 2 * offsetKey.
        if (data == null) {
            index = 0;
            current = position + last;
        }
        // position is advanced before each read, so the first delta read is at the start index
        // plus one. The loop stops right after writing the byte at index last.
        while (true) {
            bytes[index] = (byte) current;
            position++;
            if (index == last) {
                // String(bytes, 0) uses each byte as the low 8 bits and 0 as the high byte. Bytes
                // above 127 therefore map to chars 128..255 without going through a charset.
                out[0] = new String(bytes, 0);
                return;
            } else {
                index++;
                current += data[position];
            }
        }
    }

    /**
     * Uses the same running-sum scheme over stringDataB. The first byte is 122 - 57 * valueKey,
     * later bytes add entries from index 4 - 4 * offsetKey onward, and there are lengthKey * 4 + 1
     * bytes in all. Example: lengthKey 1 and offsetKey 0 read entries 4 through 7.
     */
    private static void decodeStringB(int lengthKey, int offsetKey, short valueKey, Object[] out) {
        int position = 3 - offsetKey * 4;
        int last = lengthKey * 4;
        byte[] data = stringDataB;
        int current = 122 - valueKey * 57;
        byte[] bytes = new byte[last + 1];
        // index starts at -1 because it is incremented before the first write, so the first byte
        // lands at 0.
        int index = -1;
        // With a null table and lengthKey 0, the single byte becomes 3 - 4 * offsetKey and data is
        // never read.
        if (data == null) {
            index = -1;
            current = position + last;
        }
        while (true) {
            position++;
            index++;
            bytes[index] = (byte) current;
            if (index == last) {
                out[0] = new String(bytes, 0);
                return;
            }
            // A delta is added only after the check against last, so the final entry read belongs
            // to the last byte written.
            current = data[position] + current;
        }
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so no check happens at run time and the original throwable,
        // checked or not, propagates. The declared RuntimeException return type lets callers write
        // throw rethrowUnchecked(t), so the compiler sees that statement end the path.
        throw (T) thrown;
    }
}
