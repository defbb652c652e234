/*
 * Builds small strings from packed data and uses them to look up and call platform or library
 * members by reflection, and runs a multi-step probe that returns a four-slot result derived from
 * an int flags value. probeDevice gets its class, method, field and property names from
 * decodeString, which maps charTable through a reflected per-character method and then indexes it
 * with the reversed bytes of its input, and from decodeBytes, which builds running sums over
 * keyBytes. decodeWithTable does the same over tableBytes for the one name decodeString itself
 * needs. Each resolved Method is stored in a shared cache under an int key, so the lookup is
 * skipped when that key is already present. All byte and character sources are static fields set
 * by the static initializer. Failures from reflective calls are unwrapped to their cause where one
 * exists and rethrown unchecked through sneakyThrow.
 */
package app.cipher;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.lang.reflect.Method;
import java.util.Set;

/**
 * Subclasses CodeException, so an instance carries a short error code and is thrown by fail.
 * Everything else here is static helpers and static state shared by every caller.
 */
public class ReflectionHelper2 extends CodeException {
    /**
     * Byte source for decodeBytes. Every name lookup reads it from index 2 onward, so it must be
     * long enough for the widest decode that reads it.
     */
    private static byte[] keyBytes = null;
    /**
     * Byte source for decodeWithTable. Its first byte, negated, gives the start offset for the one
     * name decodeString resolves.
     */
    private static byte[] tableBytes = null;
    /**
     * stringCounter and stringParity are rotating counters that decodeString rewrites, taking each
     * new value modulo 128. decodeString reads stringCounter to pick the branch of its
     * character-mapping loop.
     */
    private static int stringCounter;
    private static int stringParity;
    /**
     * probeCounter and probeParity form the same kind of rotating pair for probeDevice and are
     * updated on most of its exits. The null-context path reads probeParity to decide between
     * returning and throwing.
     */
    private static int probeCounter;
    private static int probeParity;
    /**
     * Characters that decodeString maps one by one through a reflected method before using them as
     * a lookup table. When the field is null, the mapping loop is skipped.
     */
    private static char[] charTable;
    /**
     * Argument to a reflected int method. Its int result is subtracted from every character
     * decodeString outputs.
     */
    private static int charKey;
    /**
     * Read only when decodeEnabled is false. Both of its outcomes then throw.
     */
    private static boolean strictFlag;
    /**
     * When false, decodeString throws instead of building a string.
     */
    private static boolean decodeEnabled;

    static {
        // Runs once, when the class is initialized. Every decode helper reads these fields, so
        // they are assigned before any outside static call can reach those helpers.
        initTableBytes();
        stringCounter = 0;
        stringParity = 1;
        initKeyBytes();
        probeCounter = 0;
        probeParity = 1;
        charTable = new char[]{};
        charKey = -834329753;
        strictFlag = true;
        decodeEnabled = true;
    }

    /**
     * Private, so instances come only from fail.
     */
    private ReflectionHelper2(short errorCode) {
        super(errorCode);
    }

    /**
     * Always throws, so callers can treat a call as the end of their path. errorCode goes
     * unchanged to CodeException.
     */
    public static void fail(short errorCode) throws ReflectionHelper2 {
        int s = 2 % 2;
        throw new ReflectionHelper2(errorCode);
    }

    // Decodes a packed string through the character table into output[0].
    private static void decodeString(int position, String cipherText, Object[] output) {
        // All the work runs under one catch-all that rethrows through sneakyThrow. Checked
        // exceptions from reflection or getBytes therefore leave this method without being
        // declared.
        try {
            int remainder = 2 % 2;
            // Counter rotation. For example, stringCounter 0 gives next 61, so stringParity
            // becomes 61.
            int next = stringCounter + 61;
            stringParity = next % 128;
            int nextParity = next % 2;
            // Each byte of cipherText later selects one entry of the mapped table. The charset is
            // named by the argument, and a rejected name fails into the outer catch.
            byte[] bytes = (byte[]) cipherText.getBytes("");
            // arrayState holds the index and length for the output loop. The reflected call inside
            // that loop receives this object and is what moves its index forward.
            com.decoder.state.ArrayState arrayState = new com.decoder.state.ArrayState();
            // Works on a local reference. The field is never reassigned; a freshly mapped array
            // replaces only this local.
            char[] table = charTable;
            Throwable failure;
            // Any reflective step that fails stores its throwable in failure and breaks out of
            // this labeled block. The code after the block unwraps and rethrows it.
            decode: {
                if (table != null) {
                    int length = table.length;
                    char[] decoded = new char[length];
                    // Maps each table character through a static method that takes an int and
                    // returns a Character. That method is resolved once and cached under
                    // 729814081.
                    for (int index = 0; index < length; index++) {
                        // step depends only on stringCounter, which this loop does not change, so
                        // every iteration takes the same branch. For example, stringCounter 0
                        // gives 109, which is odd, so the mapping path after the if block runs.
                        int step = stringCounter + 109;
                        stringParity = step % 128;
                        if (step % 2 == 0) {
                            char current = table[index];
                            char mapped;
                            try {
                                Object[] args = {(int) current};
                                Object method = com.assaabloy.mobilekeys.api.internal.ReflectionCache.methodCache.get(729814081);
                                if (method == null) {
                                    long elapsedRealtime = SystemClock.elapsedRealtime();
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    method = ((Class) com.assaabloy.mobilekeys.api.internal.ReflectionCache.loadClass((char) (1
                                            - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1)),
                                            480 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                            53 - TextUtils.getCapsMode("", 0, 0))).getMethod("", int.class);
                                    com.assaabloy.mobilekeys.api.internal.ReflectionCache.methodCache.put(729814081, method);
                                }
                                mapped = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            decoded[index] = mapped;
                            throw new ArithmeticException();
                        }
                        char current = table[index];
                        char mapped;
                        try {
                            Object[] args = {(int) current};
                            Object method = com.assaabloy.mobilekeys.api.internal.ReflectionCache.methodCache.get(729814081);
                            // A cache hit skips loading the class and looking up the name. On a
                            // miss, the three loadClass arguments are built from platform calls
                            // and constants, and the resolved Method is stored for later calls.
                            if (method == null) {
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                method = ((Class) com.assaabloy.mobilekeys.api.internal.ReflectionCache.loadClass((char) ((scrollFriction > 0.0F
                                        ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1),
                                        (ViewConfiguration.getTapTimeout() >> 16) + 479,
                                        52 - TextUtils.lastIndexOf("", '0', 0, 0))).getMethod("", int.class);
                                com.assaabloy.mobilekeys.api.internal.ReflectionCache.methodCache.put(729814081, method);
                            }
                            // Static call with the code point boxed as an Integer. The returned
                            // Character is unboxed into decoded.
                            mapped = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            // An InvocationTargetException or any other failure goes to the shared
                            // unwrap path after the labeled block.
                            failure = thrown;
                            break decode;
                        }
                        decoded[index] = mapped;
                    }
                    // Counter update after mapping. For example, stringParity 61 gives tail 66, so
                    // stringCounter becomes 66.
                    int tail = stringParity + 5;
                    stringCounter = tail % 128;
                    int tailParity = tail % 2;
                    // From here on, indexing uses the mapped copy.
                    table = decoded;
                }
                // keyShift is the int result of a reflected static method applied to charKey. On a
                // cache miss, that method's name is itself rebuilt by decodeWithTable.
                int key = charKey;
                int keyShift;
                try {
                    Object[] args = {key};
                    Object method = com.assaabloy.mobilekeys.api.internal.ReflectionCache.methodCache.get(1603121196);
                    if (method == null) {
                        char marker = (char) (KeyEvent.getDeadChar(0, 0) + 52143);
                        long uptimeMillis = SystemClock.uptimeMillis();
                        Class target = (Class) com.assaabloy.mobilekeys.api.internal.ReflectionCache.loadClass(marker,
                                (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 1735,
                                20 - View.MeasureSpec.getMode(0));
                        // The start offset is the negated first byte of tableBytes, and both count
                        // arguments are one more than that start.
                        byte start = (byte) -tableBytes[0];
                        byte count = (byte) (start + 1);
                        Object[] name = new Object[1];
                        decodeWithTable(start, (short) count, (byte) count, name);
                        method = target.getMethod((String) name[0], int.class);
                        com.assaabloy.mobilekeys.api.internal.ReflectionCache.methodCache.put(1603121196, method);
                    }
                    // keyShift is subtracted from every output character, so all characters are
                    // shifted by the same amount.
                    keyShift = ((Integer) ((Method) method).invoke(null, args)).intValue();
                } catch (Throwable thrown) {
                    failure = thrown;
                    break decode;
                }
                if (decodeEnabled) {
                    // The output length equals the input byte count. An empty cipherText therefore
                    // produces an empty string and never enters the loop.
                    arrayState.length = bytes.length;
                    char[] result = new char[arrayState.length];
                    arrayState.index = 0;
                    // The loop body never increments arrayState.index itself. The loop ends only
                    // if the reflected call below advances it.
                    while (arrayState.index < arrayState.length) {
                        int step = stringParity + 103;
                        stringCounter = step % 128;
                        int stepParity = step % 2;
                        // Bytes are read from the end backwards and offset by position before
                        // indexing table. For example, bytes {2, 5} with position 0 give result[0]
                        // = table[5] - keyShift and result[1] = table[2] - keyShift. An index
                        // below zero or past the end of table throws
                        // ArrayIndexOutOfBoundsException.
                        result[arrayState.index] = (char) (table[bytes[arrayState.length - 1 - arrayState.index] + position] - keyShift);
                        try {
                            // The same arrayState is passed as both arguments to a static (Object,
                            // Object) method cached under -547433537.
                            Object[] args = new Object[2];
                            args[1] = arrayState;
                            args[0] = arrayState;
                            Object method = com.assaabloy.mobilekeys.api.internal.ReflectionCache.methodCache.get(-547433537);
                            if (method == null) {
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                method = ((Class) com.assaabloy.mobilekeys.api.internal.ReflectionCache.loadClass((char) ((elapsedRealtimeNanos
                                        < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 1),
                                        (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 89,
                                        android.os.Process.getGidForName("") + 48))
                                        .getMethod("", Object.class, Object.class);
                                com.assaabloy.mobilekeys.api.internal.ReflectionCache.methodCache.put(-547433537, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decode;
                        }
                    }
                    // The string is returned through output[0]. Callers read it back from their
                    // one-slot array.
                    output[0] = new String(result);
                    return;
                }
                // Reached only when decodeEnabled is false. throw null raises NullPointerException
                // in both branches, and the outer catch passes it on.
                if (!strictFlag) {
                    throw null;
                }
                throw null;
            }
            // The cause is preferred, so the target exception of a failed reflective invoke
            // surfaces instead of its wrapper.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // sneakyThrow never returns. The throw keyword only lets the compiler treat this path
            // as ended.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Assigns the table read by decodeWithTable. Called from the static initializer before any
     * decode can run.
     */
    static void initTableBytes() {
        tableBytes = new byte[]{};
    }

    // Builds a four-slot result: flags, possibly adjusted flags, null and a computed value.
    public static Object[] probeDevice(Context context, int flags, int seed) {
        // Every returned array has the same layout. Slot 0 holds {flags}, slot 1 holds the
        // adjusted flags, and slot 2 is null. Slot 3 holds the int returned by the reflected
        // three-int method cached under -92680163, called with seed, a mode of 0 or 16, and a
        // token computed from flags. Slot 1 differs from flags only on two paths, flags ^ 1 and
        // flags ^ 0xa, and both of those pass mode 16. Every other return leaves slot 1 equal to
        // flags and passes mode 0.
        try {
            int remainder = 2 % 2;
            int counter = probeCounter;
            // Equals counter + 0x55, because a ^ b + ((a & b) << 1) == a + b. For example, counter
            // 0 gives 85.
            int mixed = (counter ^ 0x55) + ((counter & 0x55) << 1);
            probeParity = mixed % 128;
            int mixedParity = mixed % 2;
            Throwable failure;
            probe: {
                // A null context skips all inspection and goes straight to the fallback result at
                // the end of the labeled block.
                if (context != null) {
                    // counter is a local copy of probeCounter, so adding 51 here leaves the field
                    // unchanged. Only probeParity receives the new value, modulo 128.
                    counter += 51;
                    probeParity = counter % 128;
                    int counterParity = counter % 2;
                    int notFlags;
                    Object info;
                    try {
                        int metaState = -KeyEvent.normalizeMetaState(0);
                        Object[] className = new Object[1];
                        // The position reduces to metaState + 127 by the OR/XOR addition identity.
                        // The decoded name is then loaded as a class with Class.forName.
                        decodeString(((metaState | 0x7f) << 1) - (metaState ^ 0x7f),
                                "",
                                className);
                        // Class.forName throws ClassNotFoundException for an unknown name. The
                        // catch below passes that on to the outer catch.
                        Class<?> contextClass = Class.forName((String) className[0]);
                        int base = -TextUtils.indexOf("", "");
                        int scaled = base * -344;
                        int notBase = ~base;
                        int lowMask = ~(notBase ^ 0xffffff80 | notBase & ~0x7f);
                        int flagMask = ~(notBase ^ flags | notBase & flags);
                        // The bit terms reduce through x ^ y | x & y == x | y and ~(~x | ~y) == x
                        // & y. combined is partial + sharedTerm, and the position passed below is
                        // combined + lowTerm.
                        int partial = (scaled ^ 0xffff5558) + ((scaled & ~0xaaa7) << 1) + (lowMask ^ flagMask | flagMask & lowMask) * 345;
                        notFlags = ~flags;
                        int sharedBits = ~(~base | notFlags);
                        int highMask = ~(base ^ 0xffffff80 | base & ~0x7f);
                        int sharedTerm = -(-((sharedBits ^ highMask | sharedBits & highMask) * 345));
                        int combined = ((partial | sharedTerm) << 1) - (sharedTerm ^ partial);
                        int lowBits = notBase | 0xffffff80;
                        int lowTerm = -(-(~(lowBits & flags | lowBits ^ flags) * 345));
                        Object[] methodName = new Object[1];
                        decodeString((combined ^ lowTerm) + ((lowTerm & combined) << 1),
                                "",
                                methodName);
                        // Calls a public no-argument method on context, named by the decoded
                        // string, and keeps whatever object it returns as info.
                        info = contextClass.getMethod((String) methodName[0], null).invoke(context, null);
                    } catch (Throwable thrown) {
                        // Unwraps an InvocationTargetException to its cause. The result bypasses
                        // the labeled block and goes straight to the outer catch.
                        Throwable cause = thrown.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw thrown;
                    }
                    long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                    // classIndex is 126 minus the sign of the packed position, so it is 125, 126
                    // or 127.
                    int classIndex = 126 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
                    Object[] infoClassName = new Object[1];
                    decodeString(classIndex, "",
                            infoClassName);
                    // Loads the class whose public int field is read from info next. A missing
                    // class or field fails into the outer catch.
                    Class<?> infoClass = Class.forName((String) infoClassName[0]);
                    int fieldIndex = View.MeasureSpec.getMode(0) + 127;
                    Object[] fieldName = new Object[1];
                    decodeString(fieldIndex, "", fieldName);
                    Object[] result;
                    // Only the bit with value 2 of that field decides the branch. Clear gives slot
                    // 1 equal to flags and mode 0. Set gives flags ^ 1 and mode 16.
                    if ((infoClass.getField((String) fieldName[0]).getInt(info) & 2) == 0) {
                        result = new Object[4];
                        int[] original = (int[]) (result[0] = new int[1]);
                        int[] adjusted = (int[]) (result[1] = new int[1]);
                        // Each slot gets its own one-element array, so writing to one never
                        // touches another. Slot 3 is filled once the reflected call returns.
                        result[3] = new int[1];
                        ((int[]) original)[0] = flags;
                        ((int[]) adjusted)[0] = flags;
                        result[2] = null;
                        // The token mixes flags with fixed masks. None of its terms depend on seed
                        // or context.
                        int token = (~(0xf6aeff7f | flags) | ~(0xdfdaefd | notFlags)) * 920 + 1813175926
                                + (~(0xf6267d7b | notFlags) | 0x9510080) * 920
                                + (~(0xf6aeff7f | notFlags) | ~(0xff777dfb | flags) | ~(0xdfdaefd | flags)) * 920;
                        int response;
                        try {
                            Object[] args = new Object[3];
                            args[2] = token;
                            args[1] = 0;
                            args[0] = seed;
                            // Every result builder in this method uses this same cache key.
                            // Whichever site runs first resolves the three-int method, and all the
                            // others reuse it.
                            Object method = com.assaabloy.mobilekeys.api.internal.ReflectionCache.methodCache.get(-92680163);
                            if (method == null) {
                                Class target = (Class) com.assaabloy.mobilekeys.api.internal.ReflectionCache.loadClass((char) (AndroidCharacter.getMirror('0')
                                        - 48), View.getDefaultSize(0, 0) + 1843,
                                        20 - (ViewConfiguration.getLongPressTimeout() >> 16));
                                // The method name is decoded from keyBytes, starting at the byte
                                // at index 2, with both the seed and the length set to start + 1.
                                byte start = (byte) keyBytes[2];
                                byte count = (byte) (start + 1);
                                Object[] name = new Object[1];
                                decodeBytes(start, count, (byte) count, name);
                                method = target.getMethod((String) name[0], int.class, int.class, int.class);
                                com.assaabloy.mobilekeys.api.internal.ReflectionCache.methodCache.put(-92680163, method);
                            }
                            // The Integer result is unboxed here. A null or non-Integer return
                            // fails inside the try and goes to the unwrap path.
                            response = ((Integer) ((Method) method).invoke(null, args)).intValue();
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break probe;
                        }
                        ((int[]) result[3])[0] = response;
                        int parity = probeParity;
                        // Adds 0x2b by the same identity. For example, parity 85 gives 128, which
                        // is stored as probeCounter 0.
                        int next = (parity ^ 0x2b) + ((parity & 0x2b) << 1);
                        probeCounter = next % 128;
                        int nextParity = next % 2;
                    } else {
                        int parity = probeParity;
                        // ((p | c) << 1) - (p ^ c) equals p + c, so this adds 0x69. For example,
                        // parity 0 gives 105.
                        int next = ((parity | 0x69) << 1) - (parity ^ 0x69);
                        probeCounter = next % 128;
                        int nextParity = next % 2;
                        result = new Object[4];
                        int[] original = (int[]) (result[0] = new int[1]);
                        int[] adjusted = (int[]) (result[1] = new int[1]);
                        result[3] = new int[1];
                        ((int[]) original)[0] = flags;
                        ((int[]) adjusted)[0] = flags & ~1 | notFlags & 1;
                        result[2] = null;
                        // This branch passes mode 16, where the clear-bit branch passes 0.
                        int token = (~(0xfad297df | notFlags) | 0x9419) * -591 - 95019540 + (0xfad297df | flags) * 591;
                        int response;
                        try {
                            Object[] args = new Object[3];
                            args[2] = token;
                            args[1] = 16;
                            args[0] = seed;
                            Object method = com.assaabloy.mobilekeys.api.internal.ReflectionCache.methodCache.get(-92680163);
                            if (method == null) {
                                Class target = (Class) com.assaabloy.mobilekeys.api.internal.ReflectionCache.loadClass((char) (TextUtils.indexOf("",
                                        '0', 0) + 1), 1843 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                        20 - Color.alpha(0));
                                byte start = (byte) keyBytes[2];
                                byte count = (byte) (start + 1);
                                Object[] name = new Object[1];
                                decodeBytes(start, count, (byte) count, name);
                                method = target.getMethod((String) name[0], int.class, int.class, int.class);
                                com.assaabloy.mobilekeys.api.internal.ReflectionCache.methodCache.put(-92680163, method);
                            }
                            response = ((Integer) ((Method) method).invoke(null, args)).intValue();
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break probe;
                        }
                        ((int[]) result[3])[0] = response;
                    }
                    // Slot 1 equals flags only after the clear-bit branch, because flags ^ 1 never
                    // equals flags. That branch continues into the deeper checks; the other
                    // returns result directly after this block.
                    if (((int[]) result[1])[0] == flags) {
                        Set entries;
                        try {
                            // Fetches a Set from a no-argument static method cached under
                            // -1309175216. Its contents are tested against static field values
                            // below.
                            Object method = com.assaabloy.mobilekeys.api.internal.ReflectionCache.methodCache.get(-1309175216);
                            if (method == null) {
                                Class target = (Class) com.assaabloy.mobilekeys.api.internal.ReflectionCache.loadClass((char) (ImageFormat.getBitsPerPixel(0)
                                        + 1), (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 1530,
                                        18 - Color.red(0));
                                byte start = (byte) keyBytes[2];
                                byte count = (byte) (start + 1);
                                Object[] name = new Object[1];
                                decodeBytes(start, count, (byte) count, name);
                                method = target.getMethod((String) name[0], null);
                                com.assaabloy.mobilekeys.api.internal.ReflectionCache.methodCache.put(-1309175216, method);
                            }
                            entries = (Set) ((Method) method).invoke(null, null);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break probe;
                        }
                        long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        Class holder = (Class) com.assaabloy.mobilekeys.api.internal.ReflectionCache.loadClass((char) (1
                                - (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1)),
                                1530 - Drawable.resolveOpacity(0, 0), View.getDefaultSize(0, 0) + 18);
                        byte[] key = keyBytes;
                        byte start = (byte) key[2];
                        // This field name uses a longer decode than the method names: count is
                        // start + 3, and the length argument is count - 2, which is start + 1.
                        byte count = (byte) (start + 3);
                        Object[] constantName = new Object[1];
                        decodeBytes(start, count, (byte) (count - 2), constantName);
                        // Falls through to the SDK test when entries contains either field value.
                        // Breaking out of the block skips that test when neither value is present.
                        versionCheck: {
                            if (!entries.contains(holder.getField((String) constantName[0]).get(null))) {
                                int next = probeCounter + 61;
                                probeParity = next % 128;
                                int nextParity = next % 2;
                                Class otherHolder = (Class) com.assaabloy.mobilekeys.api.internal.ReflectionCache.loadClass((char) View.resolveSize(0,
                                        0), 1530 - Color.red(0),
                                        (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 18);
                                byte otherStart = (byte) key[2];
                                byte otherCount = (byte) (otherStart + 1);
                                Object[] otherName = new Object[1];
                                decodeBytes(otherStart, otherCount, (byte) otherCount, otherName);
                                // The second field is tried only when the first value is absent. A
                                // missing field throws NoSuchFieldException, which is not caught
                                // here and reaches the outer catch.
                                if (!entries.contains(otherHolder.getField((String) otherName[0]).get(null))) {
                                    break versionCheck;
                                }
                            }
                            // Only on API level 30 does a match return early, with slot 1 equal to
                            // flags, mode 0 and a token of its own. On other levels, the property
                            // checks below decide.
                            if (Build.VERSION.SDK_INT == 30) {
                                Object[] sdkResult = new Object[4];
                                int[] original = (int[]) (sdkResult[0] = new int[1]);
                                int[] adjusted = (int[]) (sdkResult[1] = new int[1]);
                                sdkResult[3] = new int[1];
                                ((int[]) original)[0] = flags;
                                ((int[]) adjusted)[0] = flags;
                                sdkResult[2] = null;
                                int token = (0xdfcf40f | notFlags) * 184 + 1194617334 + (~(0xdf8f40b | notFlags) | 0x534d40f) * 184;
                                int response;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = token;
                                    args[1] = 0;
                                    args[0] = seed;
                                    Object method = com.assaabloy.mobilekeys.api.internal.ReflectionCache.methodCache.get(-92680163);
                                    if (method == null) {
                                        long currentTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                        Class target = (Class) com.assaabloy.mobilekeys.api.internal.ReflectionCache.loadClass((char) ((currentTimeout
                                                < 0L ? -1 : currentTimeout == 0L ? 0 : 1) - 1),
                                                TextUtils.indexOf("", "", 0, 0) + 1843, -16777196 - Color.rgb(0, 0, 0));
                                        byte nameStart = (byte) key[2];
                                        byte nameCount = (byte) (nameStart + 1);
                                        Object[] name = new Object[1];
                                        decodeBytes(nameStart, nameCount, (byte) nameCount, name);
                                        method = target.getMethod((String) name[0], int.class, int.class, int.class);
                                        com.assaabloy.mobilekeys.api.internal.ReflectionCache.methodCache.put(-92680163, method);
                                    }
                                    response = ((Integer) ((Method) method).invoke(null, args)).intValue();
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break probe;
                                }
                                ((int[]) sdkResult[3])[0] = response;
                                return sdkResult;
                            }
                        }
                        // The nested labels encode the outcome. Breaking evaluated with equals
                        // already set skips the counter updates. Breaking accepted leads to equals
                        // true, and falling out of rejected sets equals false. Breaking
                        // propertyCompared keeps the equals from the string comparison and then
                        // updates a counter.
                        boolean equals;
                        evaluated: {
                            propertyCompared: {
                                accepted: {
                                    rejected: {
                                        String propertyName;
                                        Exception error;
                                        // Any Exception thrown in this try lands in the catch
                                        // below and makes equals false. That includes unwrapped
                                        // causes of failed invokes, decode failures and a
                                        // NullPointerException from the comparison.
                                        try {
                                            // API levels up to 33 compare a string property.
                                            // Higher levels test a long property numerically
                                            // instead.
                                            if ((Build.VERSION.SDK_INT <= 33 ? 0 : 1) != 1) {
                                                int jumpTap = -(-(ViewConfiguration.getJumpTapTimeout() >> 16));
                                                Object[] keyName = new Object[1];
                                                // The position is jumpTap + 127 by the addition
                                                // identity.
                                                decodeString((jumpTap ^ 0x7f) + ((jumpTap & 0x7f) << 1),
                                                        "",
                                                        keyName);
                                                String propertyKey = (String) keyName[0];
                                                Object property;
                                                try {
                                                    Object[] args = {propertyKey};
                                                    // Static method taking a String, cached under
                                                    // 750495215. Its returned object is compared with
                                                    // the expected string below.
                                                    Object method = com.assaabloy.mobilekeys.api.internal.ReflectionCache.methodCache.get(750495215);
                                                    if (method == null) {
                                                        float minVolume = AudioTrack.getMinVolume();
                                                        long threadTime = SystemClock.currentThreadTimeMillis();
                                                        Class target = (Class) com.assaabloy.mobilekeys.api.internal.ReflectionCache.loadClass((char) ((minVolume
                                                                > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 15698),
                                                                1643 - (threadTime < -1L ? -1
                                                                : threadTime == -1L ? 0 : 1),
                                                                Gravity.getAbsoluteGravity(0, 0) + 18);
                                                        byte nameStart = (byte) key[2];
                                                        // Here count is the negation of start, and the
                                                        // length argument is count - 1, unlike the other
                                                        // name decodes.
                                                        byte nameCount = (byte) -nameStart;
                                                        Object[] name = new Object[1];
                                                        decodeBytes(nameStart, nameCount, (byte) (nameCount - 1), name);
                                                        method = target.getMethod((String) name[0], String.class);
                                                        com.assaabloy.mobilekeys.api.internal.ReflectionCache.methodCache.put(750495215, method);
                                                    }
                                                    property = ((Method) method).invoke(null, args);
                                                } catch (Throwable thrown) {
                                                    Throwable cause = thrown.getCause();
                                                    if (cause != null) {
                                                        throw cause;
                                                    }
                                                    throw thrown;
                                                }
                                                int offsetBefore = TextUtils.getOffsetBefore("", 0);
                                                int scaled = offsetBefore * 628 + 79756;
                                                int flagBits = flags ^ 0x7f | flags & 0x7f;
                                                int notOffset = ~offsetBefore;
                                                int flagTerm = -(-((flagBits & notOffset | flagBits ^ notOffset) * -627));
                                                int highMask = ~(flags ^ 0xffffff80 | flags & ~0x7f);
                                                int invertedFlags = ~flags;
                                                int lowMask = ~(invertedFlags & 0x7f | invertedFlags ^ 0x7f);
                                                int offsetMask = ~(offsetBefore & flags | offsetBefore ^ flags);
                                                Object[] expected = new Object[1];
                                                // The position folds offsetBefore and the low seven
                                                // bits of flags into one int. expected receives the
                                                // string the property must equal.
                                                decodeString(((scaled | flagTerm) << 1) - (scaled ^ flagTerm)
                                                        + (highMask & offsetBefore | offsetBefore ^ highMask) * -627
                                                        - ~((offsetMask & lowMask | lowMask ^ offsetMask) * 627) - 1, "", expected);
                                                // equals is dispatched on the returned object's own
                                                // class. A null return throws here and counts as a
                                                // rejection.
                                                equals = property.equals((String) expected[0]);
                                                break propertyCompared;
                                            }
                                            int clearedFlags = ~(0x7678f5ef & flags | flags ^ 0x7678f5ef);
                                            int maskedNot = 0x4638a16f & notFlags | notFlags ^ 0x4638a16f;
                                            int clearedMaskedNot = ~(maskedNot & 0xcbaf0b36 | maskedNot ^ 0xcbaf0b36);
                                            int leftBase = (clearedFlags & clearedMaskedNot | clearedFlags ^ clearedMaskedNot) * 920 - 471184842;
                                            int clearedNot = ~(0x3450f4c9 & notFlags | notFlags ^ 0x3450f4c9);
                                            int leftTerm = -(-((clearedNot & 0x89870a10 | clearedNot ^ 0x89870a10) * 920));
                                            int invertedFlags = ~flags;
                                            int clearedInverted = ~(invertedFlags & 0x7678f5ef | invertedFlags ^ 0x7678f5ef);
                                            int clearedHigh = ~(0xbdd7fed9 & flags | flags ^ 0xbdd7fed9);
                                            int leftMix = clearedInverted & clearedHigh | clearedInverted ^ clearedHigh;
                                            int clearedMid = ~(0xcfbfab7f & flags | flags ^ 0xcfbfab7f);
                                            int clearedNotHigh = ~(0xe43a2c51 & notFlags | notFlags ^ 0xe43a2c51);
                                            int clearedLow = ~(0x1bc5d3ae & flags | flags ^ 0x1bc5d3ae);
                                            int rightMix = clearedNotHigh & clearedLow | clearedNotHigh ^ clearedLow;
                                            int clearedTop = ~(0x24c7e492 | flags);
                                            // Both sides of this comparison depend only on flags,
                                            // so a given flags value always picks the same path.
                                            // 31 runs the first long-property check inside this
                                            // block; 26 skips to the second check after it.
                                            if ((((leftBase | leftTerm) << 1) - (leftBase ^ leftTerm) - ~((leftMix & clearedMid | leftMix ^ clearedMid) * 920) - 1
                                                    <= (~(0xdb381b6d | notFlags) | ~(0x3fc7f7be & flags | flags ^ 0x3fc7f7be))
                                                    * -831 + 2118290524 + ~(0xdbfddbef & flags | flags ^ 0xdbfddbef) * -1662
                                                    - ~((rightMix & clearedTop | rightMix ^ clearedTop) * 831) - 1 ? 26 : 31) == 31) {
                                                double quarterSeconds = CdmaCellLocation.convertQuartSecToDecDegrees(1);
                                                // The divisor is the sign of a double result. Either
                                                // -1 or 1 gives keyIndex 0, while 0 makes 112 % 0
                                                // throw ArithmeticException, which the catch turns
                                                // into a rejection.
                                                int keyIndex = 112 % (quarterSeconds > 1.0 ? 1
                                                        : quarterSeconds == 1.0 ? 0 : -1);
                                                Object[] keyName = new Object[1];
                                                decodeString(keyIndex, "",
                                                        keyName);
                                                String propertyKey = (String) keyName[0];
                                                int outcome;
                                                try {
                                                    Object[] args = {propertyKey};
                                                    // Static method taking a String and returning a
                                                    // long, cached under 2028288649. The second check
                                                    // below uses it too.
                                                    Object method = com.assaabloy.mobilekeys.api.internal.ReflectionCache.methodCache.get(2028288649);
                                                    if (method == null) {
                                                        char marker = (char) (64510 - android.os.Process.getGidForName(""));
                                                        float scrollFriction = ViewConfiguration.getScrollFriction();
                                                        Class target = (Class) com.assaabloy.mobilekeys.api.internal.ReflectionCache.loadClass(marker,
                                                                1455 - (scrollFriction > 0.0F ? 1
                                                                : scrollFriction == 0.0F ? 0 : -1),
                                                                19 - (ViewConfiguration.getJumpTapTimeout() >> 16));
                                                        byte nameStart = (byte) key[2];
                                                        // The name-length argument comes from
                                                        // keyBytes.length minus 4, not from the start byte.
                                                        byte nameCount = (byte) key.length;
                                                        Object[] name = new Object[1];
                                                        decodeBytes(nameStart, nameCount, (byte) (nameCount - 4), name);
                                                        method = target.getMethod((String) name[0], String.class);
                                                        com.assaabloy.mobilekeys.api.internal.ReflectionCache.methodCache.put(2028288649, method);
                                                    }
                                                    long propertyValue = ((Long) ((Method) method).invoke(null, args))
                                                            .longValue();
                                                    long wideFlags = flags;
                                                    long notWideFlags = ~wideFlags;
                                                    long notValue = ~propertyValue;
                                                    // propertyValue and flags are mixed into one 64-bit
                                                    // value. Bits 28 to 59 then feed highPart, and the
                                                    // low 32 bits feed lowPart.
                                                    long combinedValue = -163L * propertyValue + 23700263895L
                                                            + (~(notWideFlags | propertyValue) | 0x88fbdcbL) * -328L
                                                            + (0x88fbdcbL | wideFlags) * 164L + (~(notValue | 0xfffffffff7704234L)
                                                            | ~(wideFlags | notValue) | ~(0x88fbdcbL | notWideFlags | propertyValue)) * 164L
                                                            + 512673442L;
                                                    int clearedFlagBits = ~(0x394ab9e7 | flags);
                                                    int highPart = (int) (combinedValue >> 28) & (0x25152224 | clearedFlagBits) * -658 + 670888498
                                                            + (clearedFlagBits | 0x4150200) * 658;
                                                    int lowPart = (int) combinedValue & ~(0x7652ea4b | flags) * -301 + 575373288
                                                            + (~(0xc9ad35f5 | flags) | ~(0x7402e04b | notFlags)) * -301
                                                            + (~(0x8bfd1fb4 | flags) | 0xc9ad35f5) * 301;
                                                    // highPart & lowPart | highPart ^ lowPart is
                                                    // highPart | lowPart, so outcome is 52 only when
                                                    // both parts are zero.
                                                    outcome = (highPart & lowPart | highPart ^ lowPart) != 0 ? 63 : 52;
                                                } catch (Throwable thrown) {
                                                    Throwable cause = thrown.getCause();
                                                    if (cause != null) {
                                                        throw cause;
                                                    }
                                                    throw thrown;
                                                }
                                                // A nonzero part rejects at once with equals false.
                                                // An outcome of 52 counts as accepted.
                                                if (outcome != 52) {
                                                    equals = false;
                                                    break evaluated;
                                                }
                                                break accepted;
                                            }
                                            double quarterSeconds = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                            // keyIndex is 127 plus the sign of the double result,
                                            // so it is 126, 127 or 128.
                                            int keyIndex = (quarterSeconds > 0.0 ? 1
                                                    : quarterSeconds == 0.0 ? 0 : -1) + 127;
                                            Object[] keyName = new Object[1];
                                            decodeString(keyIndex, "",
                                                    keyName);
                                            propertyName = (String) keyName[0];
                                        } catch (Exception thrown) {
                                            error = thrown;
                                            break rejected;
                                        }
                                        int outcome;
                                        try {
                                            Object[] args = {propertyName};
                                            Object method = com.assaabloy.mobilekeys.api.internal.ReflectionCache.methodCache.get(2028288649);
                                            if (method == null) {
                                                char marker = (char) (64510 - MotionEvent.axisFromString(""));
                                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                                long actionTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                                Class target = (Class) com.assaabloy.mobilekeys.api.internal.ReflectionCache.loadClass(marker,
                                                        1455 - (zoomControlsTimeout < 0L ? -1
                                                        : zoomControlsTimeout == 0L ? 0 : 1),
                                                        (actionTimeout < 0L ? -1
                                                        : actionTimeout == 0L ? 0 : 1) + 18);
                                                byte nameStart = (byte) key[2];
                                                byte nameCount = (byte) key.length;
                                                Object[] name = new Object[1];
                                                decodeBytes(nameStart, nameCount, (byte) (nameCount - 4), name);
                                                method = target.getMethod((String) name[0], String.class);
                                                com.assaabloy.mobilekeys.api.internal.ReflectionCache.methodCache.put(2028288649, method);
                                            }
                                            long propertyValue = ((Long) ((Method) method).invoke(null, args)).longValue();
                                            long notValue = ~propertyValue;
                                            long sharedBits = ~(~(long) flags | propertyValue);
                                            // Same shape as the first long check, with different
                                            // constants. Bits 32 to 63 form highPart, the low 32
                                            // bits form lowPart, and outcome is 1 only when
                                            // highPart | lowPart is exactly 1.
                                            long combinedValue = 971L * propertyValue + 665956274452L
                                                    + (~(notValue | 0xffffffffeb8750e4L) | sharedBits) * -970L
                                                    + ~(propertyValue | 0x1478af1bL) * 1940L
                                                    + (~(0x1478af1bL | notValue) | sharedBits) * 970L + 999764873L;
                                            int highPart = (int) (combinedValue >> 32) & (~(0x6920506 | notFlags) | ~(0xa3c3a54e | notFlags)) * -867
                                                    + 1972008040
                                                    + (~(0x6920506 | flags) | 0x582c5ab1 | ~(0xa3c3a54e | flags)) * -1734
                                                    + (~(0xa7d3a54e | notFlags) | ~(0x5ebe5fb7 | flags) | ~(0xfbefffff | flags))
                                                    * 867;
                                            int clearedLow = ~(0x6710f5d5 | flags);
                                            int lowPart = (int) combinedValue & (~(0xee995fd4 | notFlags) | clearedLow) * 1150 + 334239082
                                                    + (clearedLow | ~(0x98ef0a2a | notFlags)) * -575
                                                    + (~(0xee995fd4 | flags) | ~(0x1166a02b | notFlags)) * 575;
                                            outcome = (highPart & lowPart | highPart ^ lowPart) != 1 ? 0 : 1;
                                        } catch (Throwable thrown) {
                                            // Rethrowing the unwrapped cause inside a nested try
                                            // lets an Exception cause become a rejection, while an
                                            // Error cause still escapes.
                                            try {
                                                Throwable cause = thrown.getCause();
                                                if (cause != null) {
                                                    throw cause;
                                                }
                                                throw thrown;
                                            } catch (Exception rethrown) {
                                                error = rethrown;
                                                break rejected;
                                            }
                                        }
                                        // outcome 1 means accepted. 0 falls out of rejected and
                                        // sets equals false.
                                        if (outcome != 0) {
                                            break accepted;
                                        }
                                    }
                                    equals = false;
                                    break evaluated;
                                }
                                int parity = probeParity;
                                // Adds 0x35. For example, parity 100 gives 153, which is stored as
                                // 25.
                                int next = ((parity | 0x35) << 1) - (parity ^ 0x35);
                                probeCounter = next % 128;
                                int nextParity = next % 2;
                                equals = true;
                                break evaluated;
                            }
                            // Only the string-comparison path reaches this update, which adds 115
                            // to probeCounter and stores it in probeParity.
                            int next = probeCounter + 115;
                            probeParity = next % 128;
                            int nextParity = next % 2;
                        }
                        // A failed or rejected check returns slot 1 equal to flags with mode 0.
                        // Only an accepted check reaches the flags ^ 0xa result below.
                        if (!equals) {
                            Object[] fallback = new Object[4];
                            int[] original = (int[]) (fallback[0] = new int[1]);
                            int[] adjusted = (int[]) (fallback[1] = new int[1]);
                            fallback[3] = new int[1];
                            ((int[]) original)[0] = flags;
                            ((int[]) adjusted)[0] = flags;
                            fallback[2] = null;
                            int token = (0x20c46930 | flags) * -50 - 819691110
                                    + (~(flags | 0xdfbf97ef) | ~(0x3bd7fd39 | notFlags)) * 50
                                    + (~(0x1b979529 | notFlags) | 0xc42802c6 | ~(0x20c46930 | notFlags)) * 50;
                            int response;
                            try {
                                Object[] args = new Object[3];
                                args[2] = token;
                                args[1] = 0;
                                args[0] = seed;
                                Object method = com.assaabloy.mobilekeys.api.internal.ReflectionCache.methodCache.get(-92680163);
                                if (method == null) {
                                    Class target = (Class) com.assaabloy.mobilekeys.api.internal.ReflectionCache.loadClass((char) (ViewConfiguration.getLongPressTimeout()
                                            >> 16), (ViewConfiguration.getTouchSlop() >> 8) + 1843, Color.green(0) + 20);
                                    byte nameStart = (byte) keyBytes[2];
                                    byte nameCount = (byte) (nameStart + 1);
                                    Object[] name = new Object[1];
                                    decodeBytes(nameStart, nameCount, (byte) nameCount, name);
                                    method = target.getMethod((String) name[0], int.class, int.class, int.class);
                                    com.assaabloy.mobilekeys.api.internal.ReflectionCache.methodCache.put(-92680163, method);
                                }
                                response = ((Integer) ((Method) method).invoke(null, args)).intValue();
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break probe;
                            }
                            ((int[]) fallback[3])[0] = response;
                            return fallback;
                        }
                        int parity = probeParity;
                        // Adds 9. For example, parity 119 gives 128, which is stored as 0.
                        int next = (parity ^ 9) + ((parity & 9) << 1);
                        probeCounter = next % 128;
                        int nextParity = next % 2;
                        Object[] matched = new Object[4];
                        int[] original = (int[]) (matched[0] = new int[1]);
                        int[] adjusted = (int[]) (matched[1] = new int[1]);
                        matched[3] = new int[1];
                        ((int[]) original)[0] = flags;
                        ((int[]) adjusted)[0] = flags ^ 0xa;
                        matched[2] = null;
                        int token = (~(0xf22c32e6 | notFlags) | 0xf75906ed) * 519 - 2025128996
                                + (~(0xf77d36ef | notFlags) | ~(0xffdbcffd | flags)) * -519
                                + (~(flags | 0xf75906ed) | 0xdd3cd19) * 519;
                        int response;
                        try {
                            Object[] args = new Object[3];
                            args[2] = token;
                            args[1] = 16;
                            args[0] = seed;
                            Object method = com.assaabloy.mobilekeys.api.internal.ReflectionCache.methodCache.get(-92680163);
                            if (method == null) {
                                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                Class target = (Class) com.assaabloy.mobilekeys.api.internal.ReflectionCache.loadClass((char) (1
                                        - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                                        Color.rgb(0, 0, 0) + 16779059, TextUtils.indexOf("", '0', 0) + 21);
                                byte nameStart = (byte) keyBytes[2];
                                byte nameCount = (byte) (nameStart + 1);
                                Object[] name = new Object[1];
                                decodeBytes(nameStart, nameCount, (byte) nameCount, name);
                                method = target.getMethod((String) name[0], int.class, int.class, int.class);
                                com.assaabloy.mobilekeys.api.internal.ReflectionCache.methodCache.put(-92680163, method);
                            }
                            response = ((Integer) ((Method) method).invoke(null, args)).intValue();
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break probe;
                        }
                        ((int[]) matched[3])[0] = response;
                        return matched;
                    }
                    int parity = probeParity;
                    // Reached only after the set-bit branch. Adds 0x4d, so parity 51 gives 128,
                    // which is stored as 0.
                    int next = ((parity | 0x4d) << 1) - (parity ^ 0x4d);
                    probeCounter = next % 128;
                    int nextParity = next % 2;
                    return result;
                }
                // Fallback for a null context. As on the clear-bit path, slot 1 equals flags and
                // the mode is 0, but with a token of its own.
                Object[] fallbackResult = new Object[4];
                int[] original = (int[]) (fallbackResult[0] = new int[1]);
                int[] adjusted = (int[]) (fallbackResult[1] = new int[1]);
                fallbackResult[3] = new int[1];
                ((int[]) original)[0] = flags;
                ((int[]) adjusted)[0] = flags;
                fallbackResult[2] = null;
                // Computed again here because the earlier notFlags is scoped to the non-null
                // branch.
                int notFlags = ~flags;
                int token = (~(0xefbdebef | flags) | ~(0x1bfffe99 | notFlags)) * 920 + 1813175926
                        + (~(0xef15416f | notFlags) | 0x10421410) * 920
                        + (~(flags | 0x1bfffe99) | (~(notFlags | 0xefbdebef) | ~(0xff57557f | flags))) * 920;
                int response;
                try {
                    Object[] args = new Object[3];
                    args[2] = token;
                    args[1] = 0;
                    args[0] = seed;
                    Object method = com.assaabloy.mobilekeys.api.internal.ReflectionCache.methodCache.get(-92680163);
                    if (method == null) {
                        char marker = (char) TextUtils.getCapsMode("", 0, 0);
                        int position = (android.os.Process.myPid() >> 22) + 1843;
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        Class target = (Class) com.assaabloy.mobilekeys.api.internal.ReflectionCache.loadClass(marker, position,
                                (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 19);
                        byte nameStart = (byte) keyBytes[2];
                        byte nameCount = (byte) (nameStart + 1);
                        Object[] name = new Object[1];
                        decodeBytes(nameStart, nameCount, (byte) nameCount, name);
                        method = target.getMethod((String) name[0], int.class, int.class, int.class);
                        com.assaabloy.mobilekeys.api.internal.ReflectionCache.methodCache.put(-92680163, method);
                    }
                    response = ((Integer) ((Method) method).invoke(null, args)).intValue();
                } catch (Throwable thrown) {
                    failure = thrown;
                    break probe;
                }
                ((int[]) fallbackResult[3])[0] = response;
                int parity = probeParity;
                // (p & c) + (p | c) equals p + c, so this adds 27. Parity 0 gives 27, which is
                // odd, so a NullPointerException goes to the outer catch instead of a return.
                // Parity 1 gives 28, and fallbackResult is returned.
                int next = (parity & 0x1b) + (parity | 0x1b);
                probeCounter = next % 128;
                if (next % 2 != 0) {
                    throw new NullPointerException();
                }
                return fallbackResult;
            }
            // Unwraps before rethrowing, so callers see the invoked method's own exception when
            // there is one.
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
     * Assigns the bytes read by decodeBytes. Runs from the static initializer.
     */
    static void initKeyBytes() {
        keyBytes = new byte[]{};
    }

    // Rebuilds a string from running sums over the key bytes into output[0].
    private static void decodeBytes(byte offset, byte seed, byte lengthFactor, Object[] output) {
        // The start value is 101 - seed. Each later output byte adds the next key byte to this
        // running value.
        int value = 101 - seed;
        // Output length is 1 - 4 * lengthFactor, and the loop stops at index -4 * lengthFactor.
        // For example, lengthFactor -2 gives 9 bytes at indices 0 to 8. A positive lengthFactor
        // makes the size negative and throws NegativeArraySizeException.
        int size = lengthFactor * 4;
        byte[] key = keyBytes;
        int cursor = offset + 4;
        byte[] decoded = new byte[1 - size];
        int last = 0 - size;
        int index = -1;
        // With a null key, the start value also absorbs cursor. Reading key after the first byte
        // would then throw NullPointerException, so this completes only for a one-byte result.
        if (key == null) {
            value = cursor + value;
        }
        while (true) {
            // cursor is incremented before the read, so the first key byte added is key[offset +
            // 5].
            cursor++;
            index++;
            decoded[index] = (byte) value;
            if (index == last) {
                // String(byte[], int) with a high byte of 0 maps each byte to the char with the
                // same low eight bits. Negative bytes therefore become chars 128 to 255.
                output[0] = new String(decoded, 0);
                return;
            }
            // value is an int, and only its low eight bits are stored at each step, so sums past
            // the byte range simply wrap in the output.
            value += key[cursor];
        }
    }

    // Rebuilds a string from running sums over the table bytes into output[0].
    private static void decodeWithTable(byte offset, short lengthFactor, byte seed, Object[] output) {
        // The start value is 76 - 2 * seed. The last index is 3 * lengthFactor, so the output has
        // 3 * lengthFactor + 1 bytes; for example, lengthFactor 2 gives 7.
        int value = 76 - seed * 2;
        int last = lengthFactor * 3;
        int cursor = offset + 4;
        byte[] table = tableBytes;
        byte[] decoded = new byte[last + 1];
        int index;
        // As in decodeBytes, a null table also adds cursor to the start value. Both branches begin
        // at index 0.
        if (table == null) {
            index = 0;
            value = cursor + value;
        } else {
            index = 0;
        }
        while (true) {
            cursor++;
            // Each step writes first, then checks for the last index, then adds table[cursor]. The
            // table byte after the final write is never read.
            decoded[index] = (byte) value;
            int nextIndex = index + 1;
            if (index == last) {
                // Same high-byte-0 conversion as decodeBytes, one char per byte.
                output[0] = new String(decoded, 0);
                return;
            }
            byte delta = table[cursor];
            index = nextIndex;
            value = delta + value;
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged.
        // Declaring a RuntimeException return lets callers write throw sneakyThrow(...), so the
        // compiler treats that path as ended.
        throw (T) thrown;
    }
}
