/*
 * Reads an array of entries, through reflection, from objects reached from an Android Context,
 * turns each entry's bytes into an object and compares it with two expected objects; it returns a
 * four-slot array holding the seed, the seed or a bit-flipped copy of it, and an int from a helper
 * resolved by reflection. Every class, method and field name that checkContext looks up comes from
 * the private decoders: decodeString runs character pairs through sixteen mixing rounds,
 * decodeIndexed maps reversed bytes through a character table, and decodeName and decodeOneChar
 * build short names from a few bytes. Helper methods resolved through ReflectionCache are stored
 * under integer keys, so each is located once and reused. The static initializer must set
 * tableBytes, seedInt and flagBytes before any decoder runs, and the static counters feed parity
 * checks in the accessors and decoders.
 */
package com.a.b.keyexchange;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import app.codec.Decoder;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.runtime.decoder.ArrayState;
import com.runtime.decoder.Cursor2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * Abstract: subclasses supply whatever else SecureCommand and Decoder require, while readMode and
 * readCount are fixed here as final and return the two protected fields.
 */
public abstract class StringCipher implements SecureCommand, Decoder {
    /**
     * Returned unchanged by readMode; nothing in this class assigns it, so subclasses are expected
     * to set it.
     */
    protected byte byteValue;
    /**
     * Returned unchanged by readCount; like byteValue, it is never assigned in this class.
     */
    protected short shortValue;
    /**
     * Only read in this class, so it stays 1; the parity checks then see even sums (1 + 117 = 118
     * in decodeString, 1 + 109 = 110 and 1 + 83 = 84 in decodeIndexed), so decodeString does not
     * throw and decodeIndexed takes its second mapping block.
     */
    private static int counter = 1;
    /**
     * Only readCount writes it: starting at 1, one call stores (1 + 125 + 67) % 128 = 65 and the
     * next stores (65 + 125 + 67) % 128 = 1, so it alternates between the odd values 1 and 65 and
     * neither accessor's throw check fires.
     */
    private static int nextSlot = 1;
    /**
     * Set to 21 by initTableBytes; decodeString uses its low two bits (21 & 3 = 1) to derive the
     * arguments it passes to decodeName.
     */
    private static int seedInt = 0;
    /**
     * Written by readMode and readCount, but never read in this class.
     */
    private static int slot = 0;
    /**
     * Passed to the helper that returns the value decodeIndexed subtracts from every table
     * character.
     */
    private static int hashSeed = -834329652;
    /**
     * Stays true, like verified, so decodeIndexed's check on the two flags never reaches its throw
     * statements.
     */
    private static boolean enabled = true;
    private static boolean verified = true;
    /**
     * Keys for decodeString's rounds: charKeyC and charKeyD feed the update of the second half of
     * each pair, and charKeyA and charKeyB feed the update of the first half.
     */
    private static char charKeyA = '\u6f92';
    private static char charKeyB = '\u7b29';
    private static char charKeyC = '\uf44a';
    private static char charKeyD = '\u82a4';
    /**
     * Source table for decodeIndexed, which passes every character through a helper into a new
     * array before indexing; it is declared empty here.
     */
    private static char[] charTable = new char[]{};
    /**
     * Only whether it is null matters: decodeOneChar picks byte 101 when it is non-null, as
     * initFlagBytes leaves it, and byte 3 otherwise.
     */
    private static byte[] flagBytes;
    /**
     * Read by decodeName only after the first output byte; initTableBytes assigns it during class
     * initialization, before any decoder can run.
     */
    private static byte[] tableBytes;

    static {
        // Runs once at class initialization, so tableBytes, seedInt and flagBytes hold their
        // values before checkContext or any decoder reads them.
        initTableBytes();
        initFlagBytes();
    }

    /**
     * Also sets seedInt, so calling it again resets both fields together.
     */
    static void initTableBytes() {
        tableBytes = new byte[]{};
        seedInt = 21;
    }

    static void initFlagBytes() {
        flagBytes = new byte[]{};
    }


    /**
     * Returns byteValue after two steps on the shared counters: it stores (nextSlot + 81) % 128 in
     * slot and then overwrites it with (nextSlot + 113) % 128, throwing NullPointerException when
     * nextSlot + 113 is odd, which happens only if nextSlot is even. With nextSlot at 1, 1 + 113 =
     * 114 is even, so slot becomes 114 and the value is returned; nextSlot itself is left
     * unchanged.
     */
    @Override
    public final byte readMode() {
        int remainder = 2 % 2;
        int nextSlotLocal = nextSlot;
        int entryStep = nextSlotLocal + 81;
        slot = entryStep % 128;
        int entryParity = entryStep % 2;
        byte value = this.byteValue;
        int exitStep = nextSlotLocal + 113;
        slot = exitStep % 128;
        if (exitStep % 2 != 0) {
            throw new NullPointerException();
        }
        return value;
    }

    /**
     * Checks nextSlot + 125 before reading shortValue and throws NullPointerException if that sum
     * is odd; afterwards it adds 67 to the stored bucket, writes the result mod 128 back into
     * nextSlot, and throws ArithmeticException if that sum is even. From nextSlot = 1, 126 is
     * even, so slot becomes 126; then 126 + 67 = 193 is odd, so nextSlot becomes 65 and the value
     * is returned.
     */
    @Override
    public final short readCount() {
        int remainder = 2 % 2;
        int entryStep = nextSlot + 125;
        int current = entryStep % 128;
        slot = current;
        if (entryStep % 2 != 0) {
            throw new NullPointerException();
        }
        short value = this.shortValue;
        current += 67;
        nextSlot = current % 128;
        if (current % 2 == 0) {
            throw new ArithmeticException();
        }
        return value;
    }

    /**
     * Compares values read reflectively from the context with two expected values and
     * returns a four-slot result whose last slot is computed from the outcome.
     */
    public static Object[] checkContext(Context context, int seed, int key) {
        // Wraps the whole body so that any Throwable, checked ones included, leaves through
        // rethrow even though the method declares no throws clause.
        try {
            // The same cache key serves all three result paths, so whichever path runs first
            // resolves the helper and the later paths reuse that Method.
            Integer methodKey = -92680163;
            // Middle argument to the helper on the null-context and fallback paths; the match path
            // passes 16 there instead.
            Integer defaultFlag = 0;
            // A null context skips matching entirely and returns a result shaped like the
            // fallback's, built with its own code constant.
            if (context == null) {
                // Result layout shared by every path: slots 0 and 1 are one-element int arrays,
                // slot 2 stays null and slot 3 receives the helper's int.
                Object[] result = new Object[4];
                int[] first = (int[]) (result[0] = new int[1]);
                int[] second = (int[]) (result[1] = new int[1]);
                result[3] = new int[1];
                first[0] = seed;
                second[0] = seed;
                result[2] = null;
                // Derived only from seed and fixed constants; it becomes the helper's third
                // argument, after key and the flag.
                int code = (~(0x1ffefc3b | seed) | 0xd21000) * 449 + 1116281154 + (~(~seed | 0x1ffefc3b) | 0xd21000) * 449;
                int value;
                try {
                    Object[] args = new Object[3];
                    args[2] = code;
                    args[1] = defaultFlag;
                    args[0] = key;
                    // The cache is consulted first, so the class lookup and name decoding run only
                    // when nothing is stored under methodKey yet.
                    Object method = ReflectionCache.methodCache.get(methodKey);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
                                (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 1843,
                                20 - (android.os.Process.myPid() >> 22));
                        Object[] name = new Object[1];
                        decodeOneChar(name);
                        // The three int parameter types match the three boxed Integers placed in
                        // args, so invoke can unbox them.
                        method = type.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(methodKey, method);
                    }
                    // Static invocation with a null receiver; the result is unboxed from Integer
                    // into the int stored in slot 3.
                    value = ((Integer) ((Method) method).invoke(null, args)).intValue();
                } catch (Throwable roe) {
                    // Unwraps reflective failures: when the helper itself throws, invoke wraps
                    // that exception, so its cause is rethrown and callers see the helper's own
                    // exception; anything without a cause is rethrown as it is.
                    Throwable cause = roe.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw roe;
                }
                ((int[]) result[3])[0] = value;
                return result;
            }
            // Every Throwable from here to the end of the entry loop is caught below and leads to
            // the fallback result, so a missing class, method or field, a failed cast or a failed
            // helper call does not escape this block.
            try {
                int gid = android.os.Process.getGidForName("");
                Object[] elementTypeName = new Object[1];
                // (a ^ b) + ((a & b) << 1) equals a + b, so the offset passed here is gid + 128.
                decodeIndexed((gid ^ 0x80) + ((gid & 0x80) << 1), "", elementTypeName);
                // A typed array of length 2 whose element class comes from the decoded name; both
                // constructed entries must be instances of it, or the store throws
                // ArrayStoreException, which the catch below absorbs.
                Object[] expected = (Object[]) Array.newInstance(Class.forName((String) elementTypeName[0]), 2);
                int gravity = Gravity.getAbsoluteGravity(0, 0);
                int gravityScaled = gravity * -496 - 15376;
                int notGravity = ~gravity;
                int gravityMask = ~(notGravity ^ 0xffffffe0 | notGravity & ~0x1f) * 497;
                int notGravityCopy = ~gravity;
                int gravityHigh = notGravityCopy & ~0x1f | notGravityCopy ^ 0xffffffe0;
                int gravitySeed = ~(gravityHigh & seed | gravityHigh ^ seed);
                int notSeed = ~seed;
                int seedHigh = notSeed ^ 0xffffffe0 | notSeed & ~0x1f;
                int seedGravity = ~(seedHigh ^ gravity | seedHigh & gravity);
                // ((a | b) << 1) - (a ^ b) equals a + b, and - ~x - 1 equals x, so gravitySum is
                // gravityScaled + gravityMask plus the merged seed term times 497.
                int gravitySum = ((gravityScaled | gravityMask) << 1) - (gravityScaled ^ gravityMask)
                        - ~((gravitySeed ^ seedGravity | gravitySeed & seedGravity) * 497) - 1;
                int invertedSeed = ~seed;
                int gravityAndSeed = ~(notGravity | invertedSeed);
                int gravityLow = ~(notGravity | 0x1f);
                int gravityOr = gravity | 0xffffffe0;
                // -(-x) is x, so gravityTerm is the merged mask value times 497.
                int gravityTerm = -(-((gravityAndSeed ^ gravityLow | gravityLow & gravityAndSeed
                        | ~(gravityOr & seed | gravityOr ^ seed)) * 497));
                Object[] firstText = new Object[1];
                // The length argument is gravitySum + gravityTerm, written with the XOR-plus-carry
                // sum identity.
                decodeString("", (gravitySum ^ gravityTerm) + ((gravitySum & gravityTerm) << 1), firstText);
                String firstValue = (String) firstText[0];

                Object[] firstArgs = {firstValue};
                int index = -TextUtils.indexOf("", '0', 0, 0);
                int indexSeed = ~(notSeed ^ 0xffffff81 | notSeed & ~0x7e);
                int notIndex = ~index;
                int indexAndSeed = ~(notIndex ^ seed | notIndex & seed);
                int indexScaled = index * 371 + 46746 + (indexSeed ^ indexAndSeed | indexSeed & indexAndSeed) * -370;
                int notIndexCopy = ~index;
                int indexNotSeed = ~(notIndexCopy & notSeed | notIndexCopy ^ notSeed);
                int seedLow = ~(seed ^ 0xffffff81 | seed & ~0x7e);
                int indexMerged = indexNotSeed ^ seedLow | indexNotSeed & seedLow;
                int indexLow = ~(index | 0x7e);
                int indexTerm = -(-((indexMerged ^ indexLow | indexMerged & indexLow) * -370));
                // Same sum identity: indexSum is indexScaled + indexTerm.
                int indexSum = ((indexScaled | indexTerm) << 1) - (indexTerm ^ indexScaled);
                int indexTail = ~(index ^ 0x7e | index & 0x7e) * 370;
                Object[] firstTypeName = new Object[1];
                decodeIndexed(((indexSum | indexTail) << 1) - (indexTail ^ indexSum), "", firstTypeName);
                // The decoded text is the only constructor argument, so the named class needs a
                // declared constructor with a single String parameter.
                Object firstEntry = Class.forName((String) firstTypeName[0]).getDeclaredConstructor(String.class)
                        .newInstance(firstArgs);

                expected[0] = firstEntry;
                int trimmed = TextUtils.getTrimmedLength("");
                int trimmedScaled = trimmed * -494;
                // The mask 0xffffc42e is ~0x3bd1, and (a & b) + (a | b) equals a + b, so
                // trimmedShifted is trimmedScaled - 15314.
                int trimmedShifted = (trimmedScaled & ~0x3bd1) + (trimmedScaled | 0xffffc42e);
                int trimmedMask = ~(trimmed ^ 0x1f | trimmed & 0x1f) * -495;
                int trimmedSeed = trimmed ^ notSeed | trimmed & notSeed;
                // (a & b) + (a | b) again equals a + b, so this adds trimmedShifted, trimmedMask
                // and trimmedSeed * 495.
                int trimmedSum = (trimmedShifted & trimmedMask) + (trimmedMask | trimmedShifted) + trimmedSeed * 495;
                int notTrimmed = ~trimmed;
                int trimmedLow = ~(notTrimmed & ~0x1f | notTrimmed ^ 0xffffffe0);
                int notTrimmedSeed = ~trimmedSeed;
                int trimmedTerm = (trimmedLow & notTrimmedSeed | trimmedLow ^ notTrimmedSeed) * 495;
                Object[] secondText = new Object[1];
                decodeString("", (trimmedSum ^ trimmedTerm) + ((trimmedTerm & trimmedSum) << 1), secondText);
                String secondValue = (String) secondText[0];

                Object[] secondArgs = {secondValue};
                int resolved = View.resolveSize(0, 0);
                int notResolved = ~resolved;
                int resolvedLow = ~(notResolved ^ 0x7f | notResolved & 0x7f);
                int notResolvedCopy = ~resolved;
                int resolvedSeed = ~(notResolvedCopy ^ seed | notResolvedCopy & seed);
                // The scaled part of the second type-name offset, built from resolved and seed; it
                // is combined with resolvedTerm and the mask term in the decodeIndexed call.
                int resolvedScaled = resolved * 141 - 17653 + (resolvedLow ^ resolvedSeed | resolvedSeed & resolvedLow) * -280;
                int resolvedAndSeed = ~(notResolved ^ seed | notResolved & seed);
                int seedLowBits = ~(seed | 0xffffff80);
                int resolvedTerm = -(-((resolvedAndSeed ^ seedLowBits | resolvedAndSeed & seedLowBits) * 140));
                int resolvedHigh = ~(notResolvedCopy ^ 0xffffff80 | notResolvedCopy & ~0x7f | seed);
                int resolvedOrSeed = notResolved | notSeed;
                int resolvedMask = ~(resolvedOrSeed & 0x7f | resolvedOrSeed ^ 0x7f);
                Object[] secondTypeName = new Object[1];
                // The offset is resolvedScaled + resolvedTerm plus a mask term times 140, using
                // the ((a | b) << 1) - (a ^ b) sum form.
                decodeIndexed(((resolvedScaled | resolvedTerm) << 1) - (resolvedScaled ^ resolvedTerm)
                        + (~(resolved | (notSeed | 0xffffff80)) | (resolvedHigh & resolvedMask | resolvedHigh ^ resolvedMask)) * 140,
                        "",
                        secondTypeName);
                Object secondEntry = Class.forName((String) secondTypeName[0]).getDeclaredConstructor(String.class)
                        .newInstance(secondArgs);
                expected[1] = secondEntry;

                // Color.argb(0, 0, 0, 0) is 0, so the color-based terms below reduce to constants
                // combined with seed.
                int color = Color.argb(0, 0, 0, 0);
                int colorSeed = ~(notSeed | color);
                int colorLow = colorSeed & seedLowBits | seedLowBits ^ colorSeed;
                int seedBits = ~(notSeed ^ 0x7f | notSeed & 0x7f);
                int colorScaled = color * -515 + 65659 + (colorLow & seedBits | colorLow ^ seedBits) * -516;
                int notColor = ~color;
                int colorHigh = notColor ^ 0xffffff80 | notColor & ~0x7f;
                int colorAndSeed = ~(colorHigh & seed | colorHigh ^ seed);
                int colorMask = ~(notColor & notSeed | notColor ^ notSeed | 0x7f);
                int colorTerm = (colorMask & colorAndSeed | colorAndSeed ^ colorMask) * 516;
                // Sum identity: colorSum is colorScaled + colorTerm.
                int colorSum = (colorScaled ^ colorTerm) + ((colorScaled & colorTerm) << 1);
                int colorBits = ~(~color | 0x7f);
                int colorTail = -(-((colorBits & seedBits | colorBits ^ seedBits) * 516));
                Object[] contextTypeName = new Object[1];
                decodeIndexed((colorSum ^ colorTail) + ((colorTail & colorSum) << 1), "", contextTypeName);
                Class<?> contextType = Class.forName((String) contextTypeName[0]);
                int scrollBar = ViewConfiguration.getScrollBarSize() >> 8;
                int scrollScaled = scrollBar * 217;
                int scrollShifted = (scrollScaled ^ 0xffff9557) + ((scrollScaled & ~0x6aa8) << 1) + ~(scrollBar | seed) * 216;
                int scrollHigh = scrollBar ^ 0xffffff80 | scrollBar & ~0x7f;
                int scrollSeed = (scrollHigh & notSeed | scrollHigh ^ notSeed) * -216;
                int scrollSum = (scrollShifted & scrollSeed) + (scrollSeed | scrollShifted);
                int scrollMask = ~(scrollBar & invertedSeed | invertedSeed ^ scrollBar);
                int scrollTerm = (scrollMask & 0x7f | scrollMask ^ 0x7f) * 216;
                Object[] providerMethodName = new Object[1];
                decodeIndexed((scrollSum & scrollTerm) + (scrollTerm | scrollSum), "", providerMethodName);
                // Passing null for both the parameter types and the arguments selects and calls a
                // method with no parameters; its result is the receiver of the later method that
                // takes infoArgs.
                Object provider = contextType.getMethod((String) providerMethodName[0], null).invoke(context, null);

                int caps = -TextUtils.getCapsMode("", 0, 0);
                int capsScaled = caps * 302;
                // Sum identity: capsShifted is capsScaled + 0x12b25.
                int capsShifted = (capsScaled ^ 0x12b25) + ((capsScaled & 0x12b25) << 1);
                int notCaps = ~caps;
                int capsSeed = ~(notCaps | notSeed);
                int capsTerm = (capsSeed & 0x7f | capsSeed ^ 0x7f) * -602;
                int capsLow = ~(notCaps & ~0x7f | notCaps ^ 0xffffff80);
                int capsAndSeed = ~(~caps | seed);
                int capsMerged = capsLow & capsAndSeed | capsLow ^ capsAndSeed;
                int capsOrSeed = caps & notSeed | notSeed ^ caps;
                int capsMask = ~(capsOrSeed & 0x7f | capsOrSeed ^ 0x7f);
                Object[] contextClassName = new Object[1];
                decodeIndexed((capsShifted & capsTerm) + (capsTerm | capsShifted)
                        - ~((capsMask & capsMerged | capsMerged ^ capsMask) * -301) - 1 + ~(notSeed | 0x7f) * 301,
                        "",
                        contextClassName);
                Class<?> contextClass = Class.forName((String) contextClassName[0]);
                int valueNameLength = TextUtils.lastIndexOf("", '0', 0) + 15;
                Object[] valueMethodName = new Object[1];
                decodeString("", valueNameLength, valueMethodName);
                // Another no-argument method called on context; its result becomes the first
                // element of infoArgs.
                Object contextValue = contextClass.getMethod((String) valueMethodName[0], null).invoke(context, null);

                // infoArgs must match the (String, int) parameter types looked up below, so
                // contextValue has to be a String; otherwise invoke throws and the catch below
                // yields the fallback.
                Object[] infoArgs = new Object[2];
                infoArgs[1] = 64;
                infoArgs[0] = contextValue;
                float complexToFloat = TypedValue.complexToFloat(0);
                // complexToFloat(0) is 0.0, so floatSign is 0 and the offset (0 & 0x7f) + (0 |
                // 0x7f) evaluates to 127.
                int floatSign = -(complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
                Object[] providerTypeName = new Object[1];
                decodeIndexed((floatSign & 0x7f) + (floatSign | 0x7f), "", providerTypeName);
                Class<?> providerType = Class.forName((String) providerTypeName[0]);
                int pressed = -(ViewConfiguration.getPressedStateDuration() >> 16);
                int pressedScaled = pressed * -494;
                // 0xffffe4fc is -6916, and ((a | b) << 1) - (a ^ b) equals a + b, so
                // pressedShifted is pressedScaled - 6916.
                int pressedShifted = ((pressedScaled | 0xffffe4fc) << 1) - (pressedScaled ^ 0xffffe4fc);
                int pressedMask = ~(pressed | 0xe) * -495;
                // (a & b) + (a | b) equals a + b, so pressedSum is pressedShifted + pressedMask.
                int pressedSum = (pressedShifted & pressedMask) + (pressedMask | pressedShifted);
                int pressedSeed = pressed ^ notSeed | pressed & notSeed;
                int pressedTerm = pressedSeed * 495;
                int notPressed = ~pressed;
                Object[] infoMethodName = new Object[1];
                decodeString("",
                        ((pressedSum | pressedTerm) << 1) - (pressedTerm ^ pressedSum)
                                + (~(notPressed & ~0xe | notPressed ^ 0xfffffff1) | ~pressedSeed) * 495,
                        infoMethodName);
                // Invoked on provider, the object returned by the first getter, with contextValue
                // and 64 as its two arguments.
                Object info = providerType.getMethod((String) infoMethodName[0], String.class, int.class)
                        .invoke(provider, infoArgs);

                int positionType = ExpandableListView.getPackedPositionType(0L);
                int typeScaled = -(-(positionType * 530));
                // Sum identity: typeShifted is typeScaled + 0x422, and typeOffset then adds a
                // further 0x106ee.
                int typeShifted = (typeScaled & 0x422) + (typeScaled | 0x422);
                int typeOffset = (0x106ee & typeShifted) + (typeShifted | 0x106ee);
                int typeTerm = -(-((~(notSeed ^ positionType | notSeed & positionType)
                        | ~(positionType ^ 0x7f | positionType & 0x7f)) * 529));
                int typeSum = ((typeOffset | typeTerm) << 1) - (typeOffset ^ typeTerm);
                int typeSeed = ~(positionType & seed | positionType ^ seed);
                int typeTail = -(-((typeSeed & ~0x7f | typeSeed ^ 0xffffff80) * 529));
                Object[] infoTypeName = new Object[1];
                decodeIndexed((typeSum ^ typeTail) + ((typeTail & typeSum) << 1), "", infoTypeName);
                Class<?> infoType = Class.forName((String) infoTypeName[0]);
                int red = Color.red(0);
                int redScaled = red * 302 + 6030;
                int notRed = ~red;
                int redSeed = ~(notRed ^ notSeed | notRed & notSeed);
                int redTerm = -(-((redSeed ^ 0xa | redSeed & 0xa) * -602));
                int redLow = ~(notRed | 0xfffffff5);
                int notRedCopy = ~red;
                int redAndSeed = ~(notRedCopy & seed | notRedCopy ^ seed);
                int redMerged = redLow & redAndSeed | redLow ^ redAndSeed;
                int redOrSeed = red | notSeed;
                int redMask = ~(redOrSeed & 0xa | redOrSeed ^ 0xa);
                Object[] entriesFieldName = new Object[1];
                decodeString("",
                        ((redScaled | redTerm) << 1) - (redScaled ^ redTerm) + (redMerged & redMask | redMerged ^ redMask) * -301
                                - ~(~(notSeed ^ 0xa | notSeed & 0xa) * 301) - 1,
                        entriesFieldName);
                // The decoded name must be a public field of infoType holding an object array;
                // every element of that array is processed by the loop below.
                Object[] entries = (Object[]) infoType.getField((String) entriesFieldName[0]).get(info);
                int entryCount = entries.length;
                int entryIndex = 0;

                // Outer loop over entries; entryIndex advances only when the inner loop has tried
                // both expected objects, and an empty array falls straight through to the fallback
                // result.
                entryLoop:
                while (entryIndex < entryCount) {
                    Object entry = entries[entryIndex];
                    int factoryNameLength = 3 - ~-TextUtils.lastIndexOf("", '0', 0);
                    Object[] factoryText = new Object[1];
                    decodeString("", factoryNameLength, factoryText);
                    String factoryValue = (String) factoryText[0];

                    Object[] factoryArgs = {factoryValue};
                    int longPress = -(ViewConfiguration.getLongPressTimeout() >> 16);
                    int pressScaled = longPress * -209 - 7733;
                    int notPress = ~longPress;
                    int pressMask = ~(notPress ^ 0xffffffda | notPress & ~0x25) * 210;
                    int seedMask = ~(notSeed ^ 0xffffffda | notSeed & ~0x25);
                    int pressSeed = ~(notPress ^ seed | notPress & seed);
                    int pressSum = ((pressScaled | pressMask) << 1) - (pressMask ^ pressScaled)
                            + (seedMask ^ pressSeed | pressSeed & seedMask) * 210;
                    int pressOrSeed = notPress ^ invertedSeed | notPress & invertedSeed;
                    int pressHigh = longPress & ~0x25 | longPress ^ 0xffffffda;
                    int pressTerm = -(-((~(pressHigh & seed | pressHigh ^ seed)
                            | ~(pressOrSeed & 0x25 | pressOrSeed ^ 0x25)) * 210));
                    Object[] factoryTypeName = new Object[1];
                    decodeString("", (pressSum & pressTerm) + (pressSum | pressTerm), factoryTypeName);
                    Class<?> factoryType = Class.forName((String) factoryTypeName[0]);
                    int factoryMethodLength = 10 - ExpandableListView.getPackedPositionChild(0L);
                    Object[] factoryMethodName = new Object[1];
                    decodeString("", factoryMethodLength, factoryMethodName);
                    // The factory comes from a static method with one String parameter on the
                    // decoded class, called with the decoded text.
                    Object factory = factoryType.getMethod((String) factoryMethodName[0], String.class)
                            .invoke(null, factoryArgs);

                    int group = -android.os.Process.getGidForName("");
                    int groupScaled = group * 829;
                    // Sum identity: groupShifted is groupScaled + 0x19806.
                    int groupShifted = (groupScaled & 0x19806) + (groupScaled | 0x19806);
                    int notGroup = ~group;
                    int groupLow = ~(notGroup & ~0x7e | notGroup ^ 0xffffff81);
                    int groupSeed = invertedSeed ^ group | invertedSeed & group;
                    int groupMask = ~(groupSeed ^ 0x7e | groupSeed & 0x7e);
                    int groupTerm = -(-((groupLow ^ groupMask | groupLow & groupMask) * -828));
                    // Sum identity: groupSum is groupShifted + groupTerm.
                    int groupSum = (groupShifted ^ groupTerm) + ((groupTerm & groupShifted) << 1);
                    int groupBits = group & 0x7e | group ^ 0x7e;
                    int groupTail = (groupBits | notSeed) * -828;
                    Object[] entryTypeName = new Object[1];
                    decodeIndexed(((groupSum | groupTail) << 1) - (groupTail ^ groupSum) + ~groupBits * 828,
                            "",
                            entryTypeName);
                    Class<?> entryType = Class.forName((String) entryTypeName[0]);
                    int fading = ViewConfiguration.getFadingEdgeLength() >> 16;
                    int fadingScaled = fading * -1529 - 8404;
                    int notFading = ~fading;
                    int fadingHigh = notFading ^ 0xfffffff4 | notFading & ~0xb;
                    int fadingSeed = ~(fadingHigh | notSeed);
                    int fadingLow = ~(notFading ^ 0xb | notFading & 0xb | seed);
                    int fadingMerged = fadingSeed ^ fadingLow | fadingSeed & fadingLow;
                    int fadingBits = fading ^ 0xfffffff4 | fading & ~0xb;
                    int fadingAndSeed = ~(fadingBits ^ seed | fadingBits & seed);
                    int fadingTerm = (fadingMerged ^ fadingAndSeed | fadingMerged & fadingAndSeed) * 765;
                    int fadingSum = (fadingScaled & fadingTerm) + (fadingTerm | fadingScaled);
                    int fadingMask = ~fadingHigh;
                    int fadingNotSeed = ~(notFading ^ notSeed | notFading & notSeed);
                    int fadingPart = -(-((fadingMask & fadingNotSeed | fadingMask ^ fadingNotSeed) * 1530));
                    int fadingTotal = ((fadingSum | fadingPart) << 1) - (fadingPart ^ fadingSum);
                    int notFadingCopy = ~fading;
                    int fadingSeedBits = ~(notFadingCopy & seed | notFadingCopy ^ seed);
                    int seedHighBits = notSeed | 0xfffffff4;
                    int fadingSeedMask = ~(seedHighBits & fading | seedHighBits ^ fading);
                    int fadingTail = (fadingSeedBits & fadingSeedMask | fadingSeedBits ^ fadingSeedMask) * 765;
                    Object[] encodedMethodName = new Object[1];
                    decodeString("", (fadingTotal ^ fadingTail) + ((fadingTail & fadingTotal) << 1), encodedMethodName);
                    // The decoded no-argument method is called on the current entry and must
                    // return a byte array.
                    byte[] encoded = (byte[]) entryType.getMethod((String) encodedMethodName[0], null).invoke(entry, null);

                    // Each entry gets its own stream, so every parse reads that entry's bytes from
                    // the start.
                    ByteArrayInputStream stream = new ByteArrayInputStream(encoded);

                    Object[] streamArgs = {stream};
                    int blue = -Color.blue(0);
                    int blueScaled = blue * 69;
                    // ~0x9ae is 0xfffff651, so (a ^ b) + ((a & b) << 1) makes blueShifted equal to
                    // blueScaled - 2479.
                    int blueShifted = (blueScaled ^ 0xfffff651) + ((blueScaled & ~0x9ae) << 1);
                    int notBlue = ~blue;
                    int blueHigh = notBlue | 0xffffffda;
                    int blueSeed = ~(blueHigh & notSeed | blueHigh ^ notSeed);
                    int blueLow = ~(blue & 0x25 | blue ^ 0x25);
                    int blueTerm = (blueLow & blueSeed | blueSeed ^ blueLow | ~(seed ^ 0x25 | seed & 0x25)) * -68;
                    int blueOrSeed = notBlue ^ invertedSeed | notBlue & invertedSeed;
                    // Sum plus the - ~x - 1 form, which equals x, so blueSum is blueShifted +
                    // blueTerm plus the seed-masked term times -68.
                    int blueSum = ((blueShifted | blueTerm) << 1) - (blueTerm ^ blueShifted)
                            - ~(~(blueOrSeed & 0x25 | blueOrSeed ^ 0x25) * -68) - 1;
                    int blueTail = -(-((seedMask | notBlue) * 68));
                    Object[] factoryClassName = new Object[1];
                    decodeString("", ((blueSum | blueTail) << 1) - (blueTail ^ blueSum), factoryClassName);
                    Class<?> factoryClass = Class.forName((String) factoryClassName[0]);
                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                    // Sign of the process CPU time as -1, 0 or 1, used as the base for the parse
                    // method's name offset.
                    int cpuSign = elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1;
                    int cpuScaled = cpuSign * -813 + 51408;
                    int cpuLow = ~(cpuSign ^ 0xffffff81 | cpuSign & ~0x7e);
                    int cpuOrSeed = cpuSign ^ seed | cpuSign & seed;
                    int cpuMask = ~cpuOrSeed;
                    int cpuTerm = (cpuLow & cpuMask | cpuLow ^ cpuMask) * -814;
                    // Sum identity: cpuSum is cpuScaled + cpuTerm.
                    int cpuSum = (cpuScaled ^ cpuTerm) + ((cpuScaled & cpuTerm) << 1);
                    int seedCpuBits = ~(notSeed | 0xffffff81);
                    int notCpu = ~cpuSign;
                    int cpuBits = ~(notCpu & 0x7e | notCpu ^ 0x7e);
                    int cpuMerged = seedCpuBits & cpuBits | seedCpuBits ^ cpuBits;
                    int cpuMaskCopy = ~cpuOrSeed;
                    int cpuPart = (cpuMerged & cpuMaskCopy | cpuMerged ^ cpuMaskCopy) * 407;
                    int notCpuCopy = ~cpuSign;
                    int cpuSeedBits = ~(notCpuCopy & seed | notCpuCopy ^ seed) | ~(notCpuCopy ^ 0x7e | notCpuCopy & 0x7e);
                    int seedLowMask = ~(seed ^ 0x7e | seed & 0x7e);
                    Object[] parseMethodName = new Object[1];
                    decodeIndexed((cpuSum ^ cpuPart) + ((cpuPart & cpuSum) << 1)
                            + (cpuSeedBits & seedLowMask | cpuSeedBits ^ seedLowMask) * 407,
                            "",
                            parseMethodName);
                    // The parse method takes an InputStream and is invoked on factory; its result
                    // is the per-entry object that each expected value is compared against.
                    Object parsed = factoryClass.getMethod((String) parseMethodName[0], InputStream.class)
                            .invoke(factory, streamArgs);

                    int expectedCount = expected.length;
                    int expectedIndex = 0;
                    // Inner loop over the two expected objects; after both have failed it advances
                    // entryIndex and continues the outer loop with the next entry.
                    while (true) {
                        if (expectedIndex >= 2) {
                            // (i ^ 1) + ((i & 1) << 1) is i + 1: from 1 it gives 0 + 2 = 2, and
                            // from 2 it gives 3 + 0 = 3.
                            entryIndex = (entryIndex ^ 1) + ((entryIndex & 1) << 1);
                            continue entryLoop;
                        }
                        Object candidate = expected[expectedIndex];
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        // Negated sign of the elapsed realtime in nanoseconds, used as the base
                        // for the type-name length.
                        int nanosSign = -(elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
                        int nanosScaled = nanosSign * 193;
                        // Sum identity: nanosShifted is nanosScaled + 0x1a63.
                        int nanosShifted = (nanosScaled & 0x1a63) + (nanosScaled | 0x1a63);
                        int notNanos = ~nanosSign;
                        int nanosLow = ~(notNanos & 0x23 | notNanos ^ 0x23);
                        int nanosSeed = (nanosLow & notSeed | notSeed ^ nanosLow) * -192;
                        int nanosSum = (nanosShifted & nanosSeed) + (nanosSeed | nanosShifted);
                        int notNanosCopy = ~nanosSign;
                        int nanosHigh = notNanosCopy & ~0x23 | notNanosCopy ^ 0xffffffdc;
                        int nanosMask = ~nanosHigh;
                        int seedMaskLow = ~(notSeed ^ 0xffffffdc | notSeed & ~0x23);
                        int nanosTerm = (nanosMask & seedMaskLow | nanosMask ^ seedMaskLow) * -384;
                        // ((a | b) << 1) - (a ^ b) equals a + b, so nanosTotal is nanosSum +
                        // nanosTerm.
                        int nanosTotal = ((nanosSum | nanosTerm) << 1) - (nanosTerm ^ nanosSum);
                        int nanosAndSeed = ~(nanosHigh | seed);
                        int seedHighMask = notSeed ^ 0xffffffdc | notSeed & ~0x23;
                        int nanosSeedMask = ~(seedHighMask & nanosSign | seedHighMask ^ nanosSign);
                        int nanosMerged = nanosAndSeed & nanosSeedMask | nanosAndSeed ^ nanosSeedMask;
                        int nanosBits = nanosSign | 0x23;
                        int nanosSeedBits = ~(nanosBits & seed | nanosBits ^ seed);
                        int nanosTail = -(-((nanosSeedBits & nanosMerged | nanosMerged ^ nanosSeedBits) * 192));
                        Object[] parsedTypeName = new Object[1];
                        decodeString("", (nanosTotal & nanosTail) + (nanosTail | nanosTotal), parsedTypeName);
                        Class<?> parsedType = Class.forName((String) parsedTypeName[0]);
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        int childSign = -(packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
                        Object[] derivedMethodName = new Object[1];
                        decodeString("", (childSign ^ 0x16) + ((childSign & 0x16) << 1), derivedMethodName);
                        // derived is recomputed from the same parsed object for each candidate,
                        // calling the decoded no-argument method on it.
                        Object derived = parsedType.getMethod((String) derivedMethodName[0], null).invoke(parsed, null);

                        // The match is decided by candidate.equals, so the class of the expected
                        // objects defines what counts as equal.
                        if (!candidate.equals(derived)) {
                            // The mask 0xffffffad is ~0x52, so stepped is expectedIndex - 83; the
                            // next line adds 84, giving a net step of +1 (from 0, stepped is -83,
                            // then 1).
                            int stepped = (expectedIndex ^ 0xffffffad) + ((expectedIndex & ~0x52) << 1);
                            expectedIndex = ((stepped | 0x54) << 1) - (stepped ^ 0x54);
                            continue;
                        }
                        // Same four-slot shape as the other paths, but slot 1 holds seed with its
                        // lowest bit flipped and the helper gets 16 as its middle argument, so
                        // slots 0 and 1 differ only on a match.
                        Object[] matched = new Object[4];
                        int[] matchedFirst = (int[]) (matched[0] = new int[1]);
                        int[] matchedSecond = (int[]) (matched[1] = new int[1]);
                        matched[3] = new int[1];
                        matchedFirst[0] = seed;
                        // ~(seed & 1) & (seed | 1) equals seed ^ 1: seed 6 gives 7 and seed 7
                        // gives 6.
                        matchedSecond[0] = ~(seed & 1) & (seed | 1);
                        matched[2] = null;
                        int matchCode = (~(0xfc5cae64 | seed) | 0x181000b) * 345 + 197335024
                                + (~(0xfc5cae64 | notSeed) | 0x88260) * 345 + ~(0xfe7efff4 | seed) * 345;

                        Object[] matchArgs = new Object[3];
                        matchArgs[2] = matchCode;
                        matchArgs[1] = 16;
                        matchArgs[0] = key;
                        // Uses the shared methodKey, so a Method cached by an earlier call on
                        // either of the other paths is reused here.
                        Object matchMethod = ReflectionCache.methodCache.get(methodKey);
                        if (matchMethod == null) {
                            Class matchType = (Class) ReflectionCache.loadClass((char) (TextUtils.indexOf("", '0') + 1),
                                    1842 - TextUtils.lastIndexOf("", '0', 0, 0),
                                    Color.blue(0) + 20);
                            Object[] matchMethodName = new Object[1];
                            decodeOneChar(matchMethodName);
                            matchMethod = matchType.getMethod((String) matchMethodName[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(methodKey, matchMethod);
                        }
                        // Failures here are not unwrapped; they reach the catch below, and the
                        // fallback result is returned instead.
                        int matchValue = ((Integer) ((Method) matchMethod).invoke(null, matchArgs)).intValue();
                        ((int[]) matched[3])[0] = matchValue;
                        return matched;
                    }
                }
            } catch (Throwable ignored) {
                // any failure while matching falls through to the default result below
            }
            // Fallback when no entry matched, the entries array was empty or any step above threw:
            // both seed slots hold seed unchanged and the helper gets the flag 0.
            Object[] result = new Object[4];
            int[] first = (int[]) (result[0] = new int[1]);
            int[] second = (int[]) (result[1] = new int[1]);
            result[3] = new int[1];
            first[0] = seed;
            second[0] = seed;
            result[2] = null;
            // The fallback's code constant, built from seed in the same form as the null-context
            // path but with different constants.
            int code = (~(0xfcc6474d | seed) | 0x2caa3e6) * 398 + 2093206526 + (~(~seed | 0xfcc6474d) | 0x2caa3e6) * 398;
            int value;
            try {
                Object[] args = new Object[3];
                args[2] = code;
                args[1] = defaultFlag;
                args[0] = key;
                Object method = ReflectionCache.methodCache.get(methodKey);
                if (method == null) {
                    Class type = (Class) ReflectionCache.loadClass((char) KeyEvent.getDeadChar(0, 0),
                            Color.alpha(0) + 1843, android.os.Process.getGidForName("") + 21);
                    Object[] name = new Object[1];
                    decodeOneChar(name);
                    method = type.getMethod((String) name[0], int.class, int.class, int.class);
                    ReflectionCache.methodCache.put(methodKey, method);
                }
                // Unlike on the match path, errors from this helper propagate out of checkContext
                // through the outer catch.
                value = ((Integer) ((Method) method).invoke(null, args)).intValue();
            } catch (Throwable roe) {
                Throwable cause = roe.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw roe;
            }
            ((int[]) result[3])[0] = value;
            return result;
        } catch (Throwable undeclared) {
            // rethrow always throws; the throw keyword here only tells the compiler that this path
            // ends.
            throw rethrow(undeclared);
        }
    }

    /**
     * Decodes {@code text} two characters at a time through 16 mixing rounds and keeps
     * the first {@code length} characters.
     */
    private static void decodeString(String text, int length, Object[] out) {
        // The output is a prefix of the decoded buffer, so length must not exceed text's length;
        // any Throwable leaves through rethrow.
        try {
            int remainder = 2 % 2;
            int counterLocal = counter;
            int entryStep = counterLocal + 117;
            int entryBucket = entryStep % 128;
            // With counter at 1, entryStep is 118, so this check does not throw.
            if (entryStep % 2 != 0) {
                throw new NullPointerException();
            }
            counterLocal += 37;
            int exitBucket = counterLocal % 128;
            int exitParity = counterLocal % 2;
            // text is consumed as consecutive character pairs, so an odd length would read past
            // the end at chars[position + 1].
            char[] chars = text.toCharArray();
            Cursor2 cursor = new Cursor2();
            char[] decoded = new char[chars.length];
            cursor.position = 0;
            char[] word = new char[2];
            while (cursor.position < chars.length) {
                word[0] = chars[cursor.position];
                word[1] = chars[cursor.position + 1];

                // The round value starts at 58224 for each pair and drops by 40503 after each
                // round, so round r uses 58224 - 40503 * r, down to -549321 in round 15.
                int table = 58224;
                // Each round first updates the second half from the first, then the first half
                // from the new second, so both halves change sixteen times per pair.
                for (int round = 0; round < 16; round++) {
                    char v1 = word[1];
                    char v0 = word[0];
                    // Precedence makes this (v0 + table) ^ ((v0 << 4) + k), where k is the key
                    // character XORed with the low 16 bits of the long constant, because the int
                    // and char casts keep only those bits.
                    int mixed = v0 + table ^ (v0 << 4) + (char) (int) (charKeyC ^ 0x4e3f407314d47848L);
                    int shifted = v0 >>> 5;
                    char keyD = charKeyD;
                    char high;
                    try {
                        // Arguments go to the helper in the order: the half being updated, the
                        // mixed value, the shifted value and the key character; its Character
                        // result becomes the new second half.
                        Object[] args = new Object[4];
                        args[3] = (int) keyD;
                        args[2] = shifted;
                        args[1] = mixed;
                        args[0] = (int) v1;
                        // Both halves of a round share cache key 1531987314, so the class lookup
                        // and decodeName run only on the first miss.
                        Object method = ReflectionCache.methodCache.get(1531987314);
                        if (method == null) {
                            long threadTime = SystemClock.currentThreadTimeMillis();
                            Class mixerType = (Class) ReflectionCache.loadClass((char) ((threadTime
                                    < -1L ? -1 : threadTime == -1L ? 0 : 1) - 1),
                                    1397 - (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                    (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 19);
                            // With seedInt at 21, mode is 1 and previous is 0, so decodeName
                            // receives count 0 and returns a one-character name.
                            byte mode = (byte) (seedInt & 3);
                            byte previous = (byte) (mode - 1);
                            Object[] name = new Object[1];
                            decodeName(mode, previous, (byte) previous, name);
                            method = mixerType.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(1531987314, method);
                        }
                        high = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable roe) {
                        Throwable cause = roe.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw roe;
                    }
                    // Stored before the second half is computed, because that half reads the
                    // updated value.
                    word[1] = high;

                    char first = word[0];
                    // Mirror of the first half using charKeyA and charKeyB: the new second half is
                    // the input, and the old first half is the value the helper updates.
                    int mixedHigh = high + table ^ (high << 4) + (char) (int) (charKeyA ^ 0x4e3f407314d47848L);
                    int shiftedHigh = high >>> 5;
                    char keyB = charKeyB;
                    char low;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) keyB;
                        args[2] = shiftedHigh;
                        args[1] = mixedHigh;
                        args[0] = (int) first;
                        Object method = ReflectionCache.methodCache.get(1531987314);
                        if (method == null) {
                            Class mixerType = (Class) ReflectionCache.loadClass((char) (-1
                                    - TextUtils.indexOf("", '0', 0, 0)), Drawable.resolveOpacity(0, 0) + 1397,
                                    19 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                            byte mode = (byte) (seedInt & 3);
                            byte previous = (byte) (mode - 1);
                            Object[] name = new Object[1];
                            decodeName(mode, previous, (byte) previous, name);
                            method = mixerType.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(1531987314, method);
                        }
                        low = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable roe) {
                        Throwable cause = roe.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw roe;
                    }
                    word[0] = low;
                    table -= 40503;
                }

                // Each pair is stored at the position it was read from, so decoded lines up with
                // text character for character.
                decoded[cursor.position] = word[0];
                decoded[cursor.position + 1] = word[1];
                // the cursor is advanced by the looked-up helper
                try {
                    // The same cursor fills both parameters; nothing in this loop changes position
                    // except the helper, so the while loop depends on it to end.
                    Object[] advanceArgs = new Object[2];
                    advanceArgs[1] = cursor;
                    advanceArgs[0] = cursor;
                    // The advance helper is cached under its own key, separate from the mixing
                    // helper.
                    Object advance = ReflectionCache.methodCache.get(1679226610);
                    if (advance == null) {
                        char mode = (char) TextUtils.getOffsetAfter("", 0);
                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                        advance = ((Class) ReflectionCache.loadClass(mode,
                                908 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1),
                                15 - TextUtils.indexOf("", '0', 0, 0)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1679226610, advance);
                    }
                    ((Method) advance).invoke(null, advanceArgs);
                } catch (Throwable roe) {
                    Throwable cause = roe.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw roe;
                }
            }
            // A length greater than decoded.length throws StringIndexOutOfBoundsException, which
            // leaves through rethrow; a shorter length drops the trailing decoded characters.
            out[0] = new String(decoded, 0, length);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }


    /**
     * Decodes {@code text} by reading its bytes backwards as indexes into the character table.
     */
    private static void decodeIndexed(int offset, String text, Object[] out) {
        // Any Throwable in the body, including the rethrown helper causes, leaves through rethrow.
        try {
            int remainder = 2 % 2;
            int entryStep = counter + 85;
            int entryBucket = entryStep % 128;
            int entryParity = entryStep % 2;
            byte[] bytes = text.getBytes("");
            // Holds the index and length that the output loop reads and that the advance helper
            // updates.
            ArrayState state = new ArrayState();
            char[] table = charTable;
            // When a table exists, every character is mapped through the helper keyed 729814081
            // into a new array; charTable itself is not modified, so the mapping is repeated on
            // every call.
            if (table != null) {
                int copyStep = counter + 109;
                int copyBucket = copyStep % 128;
                int length;
                char[] copy;
                // Both branches allocate an array of the same length; with counter at 1, copyStep
                // is 110 and the else branch runs.
                if (copyStep % 2 != 0) {
                    length = table.length;
                    copy = new char[length];
                } else {
                    length = table.length;
                    copy = new char[length];
                }
                int position = 0;
                while (position < length) {
                    int charStep = counter + 83;
                    int charBucket = charStep % 128;
                    // With counter at 1, charStep is 84, so the second block runs; both blocks do
                    // the same mapping and differ only in how the helper's class is first located.
                    if (charStep % 2 != 0) {
                        char source = table[position];
                        char mapped;
                        try {
                            Object[] args = {(int) source};
                            Object method = ReflectionCache.methodCache.get(729814081);
                            if (method == null) {
                                char mode = (char) (TextUtils.lastIndexOf("", '0', 0) + 1);
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                method = ((Class) ReflectionCache.loadClass(mode,
                                        480 - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                        TextUtils.lastIndexOf("", '0') + 54)).getMethod("", int.class);
                                ReflectionCache.methodCache.put(729814081, method);
                            }
                            mapped = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable roe) {
                            Throwable cause = roe.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw roe;
                        }
                        copy[position] = mapped;
                        position++;
                        continue;
                    }
                    char source = table[position];
                    char mapped;
                    try {
                        Object[] args = {(int) source};
                        Object method = ReflectionCache.methodCache.get(729814081);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass((char) (ViewConfiguration.getScrollBarSize()
                                    >> 8), View.MeasureSpec.getSize(0) + 479, ImageFormat.getBitsPerPixel(0) + 54))
                                    .getMethod("", int.class);
                            ReflectionCache.methodCache.put(729814081, method);
                        }
                        mapped = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable roe) {
                        Throwable cause = roe.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw roe;
                    }
                    copy[position] = mapped;
                    position++;
                }
                table = copy;
            }

            // The subtraction key comes from a helper applied to hashSeed and is the same for
            // every character of one call.
            int seed = hashSeed;
            int key;
            try {
                Object[] seedArgs = {seed};
                Object method = ReflectionCache.methodCache.get(1603121196);
                if (method == null) {
                    Class type = (Class) ReflectionCache.loadClass((char) (TextUtils.lastIndexOf("",
                            '0', 0, 0) + 52144), 1736 - View.MeasureSpec.makeMeasureSpec(0, 0),
                            (ViewConfiguration.getScrollBarSize() >> 8) + 20);
                    Object[] name = new Object[1];
                    // Count 0 makes decodeName return a one-character method name without reading
                    // tableBytes.
                    decodeName((short) 0, (byte) 0, (short) 0, name);
                    method = type.getMethod((String) name[0], int.class);
                    ReflectionCache.methodCache.put(1603121196, method);
                }
                key = ((Integer) ((Method) method).invoke(null, seedArgs)).intValue();
            } catch (Throwable roe) {
                Throwable cause = roe.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw roe;
            }

            // Both flags stay true in this class, so neither throw statement runs.
            if (!verified) {
                if (!enabled) {
                    throw null;
                }
                throw null;
            }
            // state is set from the byte count before the loop, and the advance helper receives
            // the same object.
            state.length = bytes.length;
            char[] charArray = new char[state.length];
            state.index = 0;
            while (state.index < state.length) {
                // Bytes are read from last to first, so character i comes from table[bytes[n - 1 -
                // i] + offset] - key: for bytes {3, 7} and offset 2, character 0 uses table[9] and
                // character 1 uses table[5]. Bytes are signed, so every byte plus offset must land
                // inside the table or the read throws.
                charArray[state.index] = (char) (table[bytes[state.length - 1 - state.index] + offset] - key);
                // the index is advanced by the looked-up helper
                try {
                    // The same state object fills both parameters; state.index changes only inside
                    // this helper, so the loop depends on it to end.
                    Object[] advanceArgs = new Object[2];
                    advanceArgs[1] = state;
                    advanceArgs[0] = state;
                    Object advance = ReflectionCache.methodCache.get(-547433537);
                    if (advance == null) {
                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        advance = ((Class) ReflectionCache.loadClass((char) (1
                                - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                                88 - TextUtils.indexOf("", '0', 0, 0), Color.rgb(0, 0, 0) + 16777263))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-547433537, advance);
                    }
                    ((Method) advance).invoke(null, advanceArgs);
                } catch (Throwable roe) {
                    Throwable cause = roe.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw roe;
                }
            }
            // The result keeps the reversed order built above, with one character per input byte.
            out[0] = new String(charArray);
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Builds a one-character string from one byte: 101 when flagBytes is non-null, as the static
     * initializer leaves it, and 3 otherwise; the hibyte constructor with 0 gives a char equal to
     * the byte's unsigned value.
     */
    private static void decodeOneChar(Object[] out) {
        byte value = (byte) (flagBytes == null ? 3 : 101);
        byte[] bytes = {value};
        out[0] = new String(bytes, 0);
    }

    /**
     * Writes size = 1 - 2 * count bytes: the first is seedValue * 31 + 76 (or position minus that
     * when tableBytes is null), and each later byte subtracts the next tableBytes entry, starting
     * at index 4 - 4 * offset. count must be 0 or less; both callers pass 0, so one byte is
     * written and the table is not read.
     */
    private static void decodeName(short seedValue, byte offset, short count, Object[] out) {
        // For example, count -1 gives size 3, which needs two tableBytes entries after the
        // starting index.
        int size = 1 - count * 2;
        int toByte = seedValue * 31 + 76;
        int position = 4 - offset * 4;
        byte[] table = tableBytes;
        byte[] bytes = new byte[size];
        int written;
        if (table == null) {
            toByte = position - toByte;
            position++;
            written = 0;
        } else {
            written = 0;
        }
        while (true) {
            int next = written + 1;
            // The byte is written before the size check, so a size of 1 returns after one write
            // without indexing the table.
            bytes[written] = (byte) toByte;
            if (next == size) {
                out[0] = new String(bytes, 0);
                return;
            }
            // The running value is an int, so repeated subtraction can go below the byte range;
            // each write keeps only its low eight bits.
            toByte -= table[position];
            position++;
            written = next;
        }
    }


    /**
     * The unchecked cast to the inferred T lets any Throwable, checked or not, be thrown from
     * methods without a throws clause; the RuntimeException return type exists only so callers can
     * write throw rethrow(t).
     */
    private static <T extends java.lang.Throwable> java.lang.RuntimeException rethrow(java.lang.Throwable t) throws T {
        throw (T) t;
    }
}
