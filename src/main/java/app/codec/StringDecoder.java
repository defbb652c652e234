/*
 * Builds key-exchange element objects from a tag and a length, and holds two private string
 * decoders plus a reflective check that loadKeys uses to fill its result array. transformBlock
 * shifts each character, sends it through a cached reflective transform, and can then rotate and
 * reverse the block. decodeString runs character pairs through up to sixteen rounds of paired
 * reflective transforms. loadKeys uses both decoders to get names for Class.forName, getMethod and
 * getField. It walks entries reached from the context and compares a value from each entry against
 * two expected objects. All methods share static counters that each call steps modulo 128, and the
 * per-character, step and check methods are looked up once and kept in ReflectionCache.methodCache
 * under fixed integer keys.
 */
package app.codec;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.a.b.keyexchange.ByteElement;
import com.a.b.keyexchange.EcKeyAgreement;
import com.a.b.keyexchange.FloatElement;
import com.a.b.keyexchange.LongElement;
import com.a.b.keyexchange.RsaKeyGenerator;
import com.a.b.keyexchange.ShortElement;
import com.a.b.keyexchange.TaggedElement;
import com.codec.core.Cursor2;
import com.codec.core.DecodeState2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;

/**
 * The class has only static members, so every caller shares the counters, the key characters and
 * the two seed arrays.
 */
public class StringDecoder {

    /**
     * Maps a tag byte to an element type and checks the length against the set that tag allows.
     * Tags 4 to 8 take any length. A rejected length goes to StatusWordException.throwStatus with
     * status 1, and an unknown tag with status 3. For tags 9, 10, 11 and 13 to 15, part of the
     * accepted set depends on the parity of a stepped counter, so the result can depend on earlier
     * calls.
     */
    public static Decoder createElement(byte elementTag, short elementLength) throws StatusWordException {
        // flow keeps the value branchCounter had on entry. Later checks add their own offsets to
        // it, so with branchCounter 0 branchState becomes 85.
        int flow = branchCounter;
        int next = flow + 85;
        int state = next % 128;
        branchState = state;

        Decoder e = null;
        switch (elementTag) {
            case 6:
                e = new ShortElement(elementLength);
                break;
            case 7:
                e = new LongElement(elementLength);
                break;
            case 8:
                e = new ByteElement(elementLength);
                break;
            case 9:
                // 113 and 131 pass at once. Otherwise flow becomes branchCounter + 87, and 193
                // always passes. The other accepted value is 163 when flow is odd and 21676 when
                // it is even. With branchCounter 0, flow is 87, which is odd, so 163 passes.
                if (elementLength != 113 && elementLength != 131) {
                    flow += 87;
                    branchState = flow % 128;
                    if ((flow % 2 == 0 ? elementLength != 21676 : elementLength != 163) && elementLength != 193) {
                        StatusWordException.throwStatus((short) 1);
                    }
                }
                e = new FloatElement(elementTag, elementLength);
                break;

            case 11:
                // 112 and 128 pass before any counter step. Otherwise branchCounter is rewritten
                // as (state + 43) % 128 before 160 is tested. With branchCounter 0 on entry, state
                // is 85, so counter becomes 0 and then 109.
                if (elementLength != 112 && elementLength != 128) {
                    state += 43;
                    int counter = state % 128;
                    branchCounter = counter;
                    if (elementLength != 160) {
                        counter += 109;
                        int parity = branchState = counter % 128;
                        // When counter is odd the other accepted length is 192, and when it is
                        // even it is 29511. 256 passes either way.
                        if ((counter % 2 == 0 ? elementLength != 29511 : elementLength != 192) && elementLength != 256) {
                            // branchCounter is stepped before the status call and again after it,
                            // the second time from branchState.
                            branchCounter = (parity + 113) % 128;
                            StatusWordException.throwStatus((short) 1);
                            branchCounter = (branchState + 27) % 128;
                        }
                    }
                }
                e = new FloatElement(elementTag, elementLength);
                break;
            case 10:
                // 113 passes at once. Otherwise flow = branchCounter + 75, and 163 and 193 always
                // pass. 131 passes only when flow is odd, and 10436 only when it is even. Tags 10
                // and 12 both build an EcKeyAgreement.
                if (elementLength != 113) {
                    flow += 75;
                    branchState = flow % 128;
                    if ((flow % 2 == 0 ? elementLength != 10436 : elementLength != 131) && elementLength != 163
                            && elementLength != 193) {
                        StatusWordException.throwStatus((short) 1);
                    }
                }
                e = new EcKeyAgreement(elementTag, elementLength);
                break;
            case 12:
                // Accepts 112, 128, 160, 192 and 256 whatever the counter parity. The step here
                // only updates branchState.
                if (elementLength != 112 && elementLength != 128 && elementLength != 160 && elementLength != 192) {
                    flow += 111;
                    branchState = flow % 128;
                    if (elementLength != 256) {
                        StatusWordException.throwStatus((short) 1);
                    }
                }
                e = new EcKeyAgreement(elementTag, elementLength);
                break;


            case 13:
            case 14:
            case 15:
                // 128 passes at once. Otherwise state + 19 is tested: 256 passes in both cases.
                // The other value compared is 25355 when the sum is odd and 128 when it is even,
                // and 128 was already excluded at that point.
                if (elementLength != 128) {
                    state += 19;
                    branchCounter = state % 128;
                    if ((state % 2 != 0 ? elementLength != 25355 : elementLength != 128) && elementLength != 256) {
                        StatusWordException.throwStatus((short) 1);
                    }
                }
                e = new TaggedElement(elementTag, elementLength);
                break;
            case 1:
            case 2:
            case 3:
                // No counter is used here. Only 64, 128 and 192 are accepted.
                if (elementLength != 64 && elementLength != 128 && elementLength != 192) {
                    StatusWordException.throwStatus((short) 1);
                }
                e = new TaggedElement(elementTag, elementLength);
                break;
            case 4:
                // Tags 4 and 5 differ only in the boolean passed to RsaKeyGenerator, and neither
                // checks the length.
                e = new RsaKeyGenerator(false, elementLength);
                break;
            case 5:
                e = new RsaKeyGenerator(true, elementLength);
                break;
            default:
                // The status for an unknown tag is 3, not the 1 used for bad lengths. No element
                // is assigned on this branch.
                StatusWordException.throwStatus((short) 3);
        }

        return e;
    }

    /**
     * Static initialization runs in textual order, so these null initializers run before the
     * static block below replaces them with empty arrays. Moving that block above these fields
     * would leave them null and change the bytes the name resolvers pick.
     */
    private static byte[] seedA = null;
    private static byte[] seedB = null;

    /**
     * These setters are package-private, so any code in app.codec can call them again. Each call
     * replaces the array but keeps it non-null.
     */
    static void initSeedA() {seedA = new byte[]{};}
    static void initSeedB() {seedB = new byte[]{};}

    static {
        initSeedA();
        initSeedB();
    }

    // Counters stepped on every call; their parity selects branches
    private static int cursor = 0;
    private static int step = 1;
    private static int branchCounter = 0;
    private static int branchState = 1;
    /**
     * Only the low 16 bits of its XOR with a 64-bit constant reach decodeString, because the
     * result is cast to char there.
     */
    private static char xorKeyB = '\u3055';
    /**
     * Passed unchanged as the second argument of the per-character transform in transformBlock.
     */
    private static int xorKeyD = -1860099600;

    // Shifts and transforms every character, then optionally rotates and reverses the result
    private static void transformBlock(int size, int shift, boolean revert, String data, int index2, Object[] eTemp) {
        // size is the number of characters to read from data, shift is added to each one, index2
        // is a left-rotation count, and eTemp[0] receives the result. Any throwable, checked or
        // not, leaves through sneakyThrow unwrapped.
        try {
            int next = step + 57;
            cursor = next % 128;
            // Throws ArithmeticException before any work when step + 57 is odd, that is when step
            // is even. So the outcome depends on the step value a previous decodeString call left
            // behind.
            if (next % 2 != 0) {
                throw new ArithmeticException();
            }

            // data must hold at least size characters, since the loop reads ca[pos] for every pos
            // below size.
            char[] ca = data.toCharArray();
            DecodeState2 state = new DecodeState2();
            char[] temp = new char[size];

            state.pos = 0;
            next = step + 97;
            cursor = next % 128;

            // The loop never increments state.pos itself. It ends only because the reflective step
            // further down moves the position forward.
            while (state.pos < size) {
                state.value = ca[state.pos];
                // The cast to char wraps modulo 65536, so a character 0xFFFF with shift 2 becomes
                // 0x0001.
                temp[state.pos] = (char) (shift + state.value);

                int position = state.pos;
                char shifted = temp[position];
                char transformed;
                try {
                    Object[] args = new Object[2];
                    args[1] = xorKeyD;
                    args[0] = (int) shifted;
                    // Looked up once under key -1321112134 and reused. The loadClass arguments
                    // matter only on that first lookup.
                    Object method = ReflectionCache.methodCache.get(-1321112134);
                    if (method == null) {
                        char seed = (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                        int offset = 990 - (ViewConfiguration.getTapTimeout() >> 16);
                        float minVolume = AudioTrack.getMinVolume();
                        method = ((Class<?>) ReflectionCache.loadClass(seed, offset,
                                (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 16))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.methodCache.put(-1321112134, method);
                    }
                    // The reflective result is cast to Character and unboxed, so the invoked
                    // method must return a boxed char and never null.
                    transformed = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // Rethrows the cause when there is one, so an InvocationTargetException
                    // surfaces as the exception the invoked method threw. A throwable without a
                    // cause is rethrown as it is.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // Overwrites the shifted value, so the shift always comes before the transform.
                temp[position] = transformed;

                // Advances the position through the cached reflective step
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    // Shares key -1591734987 with the reverse loop, so whichever loop runs first
                    // caches the step both use.
                    Object method = ReflectionCache.methodCache.get(-1591734987);
                    if (method == null) {
                        char seed = (char) (1202 - (ViewConfiguration.getLongPressTimeout() >> 16));
                        long threadTime = SystemClock.currentThreadTimeMillis();
                        method = ((Class<?>) ReflectionCache.loadClass(seed,
                                293 - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1),
                                47 - TextUtils.indexOf("", "", 0))).getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(-1591734987, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // Same cause unwrapping as for the transform call above.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }

            // Rotates left by index2: with size 5 and index2 2, abcde becomes cdeab. index2 must
            // not exceed size, or size - state.shift goes negative and System.arraycopy throws.
            if (index2 > 0) {
                next = step + 107;
                cursor = next % 128;
                state.shift = index2;
                char[] tempB = new char[size];
                // The copy is needed because both arraycopy calls write into temp while reading
                // regions that the other call overwrites.
                System.arraycopy(temp, 0, tempB, 0, size);
                System.arraycopy(tempB, 0, temp, size - state.shift, state.shift);
                System.arraycopy(tempB, state.shift, temp, 0, size - state.shift);
            }

            // Reversal runs after the rotation, so abcde rotated by 2 and then reversed gives
            // baedc.
            if (revert) {
                char[] tempB = new char[size];
                state.pos = 0;
                while (state.pos < size) {
                    // The source index mirrors pos, and the reflective step below again has to
                    // advance state.pos for the loop to end.
                    tempB[state.pos] = temp[size - state.pos - 1];
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Object method = ReflectionCache.methodCache.get(-1591734987);
                        if (method == null) {
                            // Reached only if neither loop has cached key -1591734987 yet. The
                            // class arguments here are a fallback for that first use.
                            char seed = (char) (1201 - ExpandableListView.getPackedPositionChild(0L));
                            float length = PointF.length(0.0F, 0.0F);
                            method = ((Class<?>) ReflectionCache.loadClass(seed,
                                    292 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                                    ExpandableListView.getPackedPositionType(0L) + 47))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(-1591734987, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Same cause unwrapping as above.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    next = step + 125;
                    cursor = next % 128;
                }
                temp = tempB;
            }
            // The result goes out through a one-element array rather than a return value.
            eTemp[0] = new String(temp);
        } catch (Throwable thrown) {
            // Passes the original throwable on without wrapping, including the ArithmeticException
            // from the parity check.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * xorKeyA is mixed with the newly computed right half. xorKeyC and xorKeyE go unchanged as the
     * fourth argument of the right-half and left-half transforms.
     */
    private static char xorKeyA = '\uf033';
    private static char xorKeyE = '\u073c';
    private static char xorKeyC = '\ub405';

    // Decodes the characters pairwise, each pair through up to 16 cached reflective rounds
    static private void decodeString(String data, int size, Object[] fTemp) {
        try {
            // Sets step from cursor on entry. A transformBlock call that follows sees this new
            // step, and its parity check uses it.
            int next = cursor + 1;
            step = next % 128;

            // Characters are consumed two at a time, and each pair writes temp[index + 1]. The
            // input length therefore has to be even, and size may not exceed it.
            char[] _data = data.toCharArray();
            next = step + 97;
            cursor = next % 128;

            Cursor2 c = new Cursor2();
            char[] temp = new char[_data.length];

            c.index = 0;

            char[] cac = new char[2];

            // There is no increment here. The reflective step at the end of each pass moves
            // c.index to the next pair.
            while (c.index < _data.length) {
                next = step + 57;
                cursor = next % 128;

                // sum restarts at 58224 for every pair and drops by 40503 after each round, giving
                // 58224, 17721, -22782 and so on as plain int values.
                int sum = 58224;
                int round;
                // The shown loop changes cursor but not step, so the same branch is taken for
                // every pair. The even case loads both halves and runs all 16 rounds; the other
                // branch starts at round 1.
                if (next % 2 != 0) {
                    cac[1] = _data[c.index];
                    cac[1] = _data[c.index >> 1];
                    round = 1;
                } else {
                    cac[0] = _data[c.index];
                    cac[1] = _data[c.index + 1];
                    round = 0;
                }

                for (; round < 16; round++) {
                    next = step + 39;
                    cursor = next % 128;

                    // cac[1] is the right half and cac[0] the left. Each round updates the right
                    // half from the left, then the left half from the new right, as in a Feistel
                    // network.
                    char charA = cac[1];
                    char charB = cac[0];

                    // The cast through int to char keeps only the low 16 bits of the 64-bit XOR,
                    // so the added key lies in 0 to 65535.
                    int mixed = (charB + sum) ^ ((charB << 4) + (char) (int) (xorKeyB ^ 0x4e3f407314d47848L));
                    // charB is promoted to a non-negative int, so the unsigned shift gives at most
                    // 65535 >>> 5 = 2047.
                    int shifted = charB >>> 5;

                    char transformed;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) xorKeyC;
                        args[2] = shifted;
                        args[1] = mixed;
                        args[0] = (int) charA;
                        // Both half-updates use cache key 1531987314, so the first lookup serves
                        // every later round and call.
                        Object method = ReflectionCache.methodCache.get(1531987314);
                        if (method == null) {
                            Class<?> type = (Class<?>) ReflectionCache.loadClass((char) (-1 - TextUtils.lastIndexOf("", '0')),
                                    (ViewConfiguration.getTouchSlop() >> 8) + 1397, 19 - Color.blue(0));
                            Object[] name = new Object[1];
                            // The method name comes from resolveCharMethodName, so it depends on
                            // seedA having been set by the static initializer.
                            resolveCharMethodName(name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(1531987314, method);
                        }
                        transformed = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // Same cause unwrapping as in transformBlock.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    cac[1] = transformed;

                    // This re-read gives the value cac[0] had when the round began, because only
                    // cac[1] has changed so far.
                    charB = cac[0];

                    // Uses the right half just computed, so the left update depends on this
                    // round's new right value.
                    mixed = (transformed + sum) ^ ((transformed << 4) + (char) (int) (xorKeyA ^ 0x4e3f407314d47848L));
                    shifted = transformed >>> 5;

                    char transformedB;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) xorKeyE;
                        args[2] = shifted;
                        args[1] = mixed;
                        args[0] = (int) charB;
                        Object method = ReflectionCache.methodCache.get(1531987314);
                        if (method == null) {
                            long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                            char seed = (char) (1 - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1));
                            // This alternative class lookup runs only if the first half-update has
                            // not already cached the method.
                            int offset = 1397 - (android.os.Process.myTid() >> 22);
                            long packedChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            Class<?> type = (Class<?>) ReflectionCache.loadClass(seed, offset,
                                    18 - (packedChild < 0L ? -1 : packedChild == 0L ? 0 : 1));
                            Object[] name = new Object[1];
                            resolveCharMethodName(name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(1531987314, method);
                        }
                        transformedB = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    cac[0] = transformedB;

                    // Subtracting after both halves means the first round uses 58224 for both
                    // updates.
                    sum -= 40503;
                }

                // Writes the pair back in the same left-then-right order it was loaded.
                temp[c.index] = cac[0];
                temp[c.index + 1] = cac[1];

                // Moves the cursor to the next pair through the cached reflective step
                try {
                    Object[] args = new Object[2];
                    args[1] = c;
                    args[0] = c;
                    // Uses its own key 1679226610, separate from transformBlock's step, because it
                    // advances a Cursor2 rather than a DecodeState2.
                    Object method = ReflectionCache.methodCache.get(1679226610);
                    if (method == null) {
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        float complexToFloat = TypedValue.complexToFloat(0);
                        method = ((Class<?>) ReflectionCache.loadClass(
                                (char) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
                                907 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                16 - KeyEvent.getDeadChar(0, 0))).getMethod("", Object.class, Object.class);
                        ReflectionCache.methodCache.put(1679226610, method);
                    }
                    ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
            }

            // Keeps only the first size chars. A size larger than temp.length makes the String
            // constructor throw IndexOutOfBoundsException.
            data = new String(temp, 0, size);
            next = step + 113;
            cursor = next % 128;
            fTemp[0] = data;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Returns {osLevel}, {osLevel or osLevel ^ 1}, null and {check value}; the second entry and the
    // check value change when a value read through the context equals one of two expected values.
    public static Object[] loadKeys(Context c, int osLevel, int keyDbSize) {
        try {
            // Boxed once and reused as the cache key by all three result paths.
            Integer checkMethodKey = -92680163;

            // Without a context nothing can be looked up on it, so the result is built at once
            // with the second entry equal to osLevel and 0 as the check's middle argument.
            if (c == null) {
                Object[] objArray = new Object[4];
                int[] first = (int[]) (objArray[0] = new int[1]);
                int[] second = (int[]) (objArray[1] = new int[1]);
                objArray[3] = new int[1];
                first[0] = osLevel;
                second[0] = osLevel;
                objArray[2] = null;
                int masked = ~(osLevel | 0xf9706910);
                // Mixes osLevel into a constant with bitwise and multiplicative terms. int
                // overflow wraps, so the seed always stays within 32 bits.
                int seed = (0xf4439509 | masked) * -220 + 679740210 + (masked | 0x4039409) * 220 + 1403628756;
                int n;
                try {
                    Object[] args = new Object[3];
                    args[2] = seed;
                    args[1] = 0;
                    args[0] = keyDbSize;
                    Object method = ReflectionCache.methodCache.get(checkMethodKey);
                    if (method == null) {
                        // This class lookup matters only the first time. Later calls on any path
                        // find the method already cached under checkMethodKey.
                        Class<?> type = (Class<?>) ReflectionCache.loadClass((char) ExpandableListView.getPackedPositionType(0L),
                                ExpandableListView.getPackedPositionType(0L) + 1843,
                                View.MeasureSpec.getSize(0) + 20);
                        Object[] name = new Object[1];
                        resolveCheckMethodName(name);
                        method = type.getMethod((String) name[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(checkMethodKey, method);
                    }
                    n = ((Integer) ((Method) method).invoke(null, args)).intValue();
                } catch (Throwable e) {
                    // Same cause unwrapping as in the decoders.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                ((int[]) objArray[3])[0] = n;
                // Returns before anything below runs, so the context-based lookup is never
                // attempted without a context.
                return objArray;
            }

            // Any failure here falls through to the default result below
            try {
                // inverted, levelMask and levelBits appear in many later length, shift and
                // rotation formulas, so they are computed once from osLevel here.
                int inverted = ~osLevel;
                int levelMask = inverted | 0xffffffd9;
                int levelBits = inverted | 0xffffffe8;
                Object[] name = new Object[1];

                // Each length, shift and rotation below is built from platform query results
                // combined with osLevel. The decoded text depends on each exact value, so these
                // expressions must be kept as they are.
                int bits = -ImageFormat.getBitsPerPixel(0);
                decodeString("", bits + 0x25, name);
                // Creates a two-slot array of the decoded class, one slot per expected value
                // compared in the inner loop below. The cast to Object[] requires that class to be
                // a reference type.
                Object[] expected = (Object[]) Array.newInstance(Class.forName((String) name[0]), 2);
                bits = -ImageFormat.getBitsPerPixel(0);
                decodeString("", bits + 0x1e, name);
                // Kept as the constructor argument for expected[0].
                String firstSource = (String) name[0];

                int size = View.MeasureSpec.getSize(0);
                int notSize = ~size;
                int sizeTerm = size * -209 - 7942 + ~(notSize | 0xffffffd9) * 210;
                int levelTerm = (~levelMask | ~(notSize | osLevel)) * 210;
                int correction = (~(notSize | inverted | 0x26) | ~(size | 0xffffffd9 | osLevel)) * 210;
                decodeString("", sizeTerm + levelTerm + correction, name);
                // Builds the first expected value through that class's String constructor. A
                // missing constructor or a failing construction is caught below and leads to the
                // default result.
                expected[0] = Class.forName((String) name[0]).getDeclaredConstructor(String.class)
                        .newInstance(firstSource);

                int start = TextUtils.indexOf("", "", 0);
                int notStart = ~start;
                int blockLength = start * 70 - 2108
                        + (~(notStart | 0xffffffe0 | osLevel) | ~(start | 0x1f | osLevel)) * 69
                        + (~(notStart | 0x1f) | ~(notStart | osLevel) | ~(osLevel | 0x1f)) * -69
                        + ~(start | 0xffffffe0) * 69;
                long packedGroup = ExpandableListView.getPackedPositionForGroup(0);
                int groupSign = -(packedGroup < 0L ? -1 : packedGroup == 0L ? 0 : 1);
                int blockShift = groupSign * -109 + 20757
                        + (~groupSign | ~(osLevel | 0xbb)) * -220
                        + (~(groupSign | 0xbb) | ~(osLevel | 0xbb)) * 220
                        + (~(groupSign | 0xffffff44) | ~(~groupSign | 0xbb)) * 110;
                int dead = -KeyEvent.getDeadChar(0, 0);
                int blockRotation = dead * -830 + 18304
                        + (~(inverted | 0xffffffe9) | ~(dead | 0x16 | osLevel)) * -831
                        + ~(dead | 0xffffffe9 | osLevel) * -1662
                        + (~(dead | osLevel) | ~(~dead | inverted) | ~(osLevel | 0x16)) * 831;
                // Decodes with reversal enabled, so the rotation by blockRotation is applied
                // before the characters are reversed.
                transformBlock(blockLength, blockShift, true, "", blockRotation, name);
                String secondSource = (String) name[0];

                long cpuTime = android.os.Process.getElapsedCpuTime();
                int cpuSign = -(cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1);
                decodeString("", cpuSign * 758 + 0xffff8cd4 + (cpuSign | inverted) * -757
                        + ~(cpuSign | 0xffffffd8 | osLevel) * 1514
                        + (~(~cpuSign | 0xffffffd8) | ~(inverted | 0xffffffd8) | ~(cpuSign | 0x27 | osLevel)) * 757,
                        name);
                // The second expected value is built the same way from secondSource.
                expected[1] = Class.forName((String) name[0]).getDeclaredConstructor(String.class)
                        .newInstance(secondSource);

                int zeroIndex = TextUtils.indexOf("", '0', 0);
                int typeSign = -ExpandableListView.getPackedPositionType(0L);
                int receiverShift = typeSign * -1975 + 0x3103f
                        + (~(~typeSign | 0xcb) | osLevel) * 988
                        + (~(typeSign | inverted) | ~(typeSign | 0xffffff34)) * -1976
                        + (~(~typeSign | 0xcb) | ~(osLevel | 0xffffff34) | ~(inverted | 0xcb)) * 988;
                int priority = android.os.Process.getThreadPriority(0);
                // The rotation count is ((priority + 0x14) >> 6) + 6, taken from the calling
                // thread's priority.
                transformBlock(zeroIndex + 0x18, receiverShift, true, "", ((priority + 0x14) >> 6) + 6, name);
                Class<?> receiverType = Class.forName((String) name[0]);
                int capsMode = TextUtils.getCapsMode("", 0, 0);
                decodeString("", capsMode + 0x11, name);
                // Invokes a no-argument method on the context itself. Method.invoke throws if c is
                // not an instance of receiverType, which again ends in the default result.
                Object receiver = receiverType.getMethod((String) name[0], (Class<?>[]) null)
                        .invoke(c, (Object[]) null);

                int after = TextUtils.getOffsetAfter("", 0);
                int sourceLength = after * 319 - 7291
                        + (~(~after | osLevel) | 0xffffffe8) * -318
                        + (~(osLevel | 0xffffffe8) | ~(inverted | after | 0x17)) * 318
                        + (~(after | 0x17 | osLevel) | ~(levelBits | after)) * 318;
                int indexEnd = -TextUtils.indexOf("", "", 0, 0);
                int delay = -(ViewConfiguration.getScrollDefaultDelay() >> 16);
                int sourceRotation = delay * 522 - 3120 + (delay | ~(inverted | 6)) * -1042
                        + (osLevel | 6) * 521
                        + (~(~delay | 0xfffffff9) | ~(~delay | osLevel) | ~(delay | inverted | 6)) * 521;
                // Decoded with reversal after the rotation sourceRotation.
                transformBlock(sourceLength, indexEnd + 0xcb, true, "", sourceRotation, name);
                Class<?> sourceType = Class.forName((String) name[0]);
                double degrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                int degreeSign = degrees > 0.0 ? 1 : degrees == 0.0 ? 0 : -1;
                decodeString("", degreeSign * -159 - 2226 + (~degreeSign | 0xe) * 160
                        + (~(inverted | degreeSign) | ~(degreeSign | 0xe)) * -160
                        + (degreeSign | ~(inverted | 0xfffffff1)) * 160, name);
                // A second no-argument call on the context supplies the String argument for the
                // lookup below.
                Object source = sourceType.getMethod((String) name[0], (Class<?>[]) null)
                        .invoke(c, (Object[]) null);

                int gravity = -Gravity.getAbsoluteGravity(0, 0);
                int before = TextUtils.getOffsetBefore("", 0);
                int slop = ViewConfiguration.getTouchSlop() >> 8;
                // Decodes without reversal, so only the shift and the rotation by slop + 0x20
                // apply.
                transformBlock(gravity * -830 + 27456
                                + (~(inverted | 0xffffffde) | ~(gravity | 0x21 | osLevel)) * -831
                                + ~(gravity | 0xffffffde | osLevel) * -1662
                                + (~(gravity | osLevel) | ~(~gravity | inverted) | ~(osLevel | 0x21)) * 831,
                        before * -381 + 0x9600 + ~before * -191
                                + (~(osLevel | 0xc8) | before) * 191
                                + (~(~before | 0xc8) | ~(inverted | 0xc8)) * 191,
                        false, "", slop + 0x20, name);
                Class<?> lookupType = Class.forName((String) name[0]);
                int group = -ExpandableListView.getPackedPositionGroup(0L);
                decodeString("", group * -963 + 12546 + (~(osLevel | 0xfffffff1) | ~group) * -964
                        + (~(inverted | 0xfffffff1) | ~(group | 0xfffffff1)) * -964, name);
                // Calls a two-argument method on receiver with source and the value 64. Its result
                // is the object whose field holds the entries.
                Object lookup = lookupType.getMethod((String) name[0], String.class, int.class)
                        .invoke(receiver, source, 64);

                transformBlock(29 - ~-KeyEvent.getDeadChar(0, 0), Color.green(0) + 199, false, "",
                        (android.os.Process.myTid() >> 22) + 21, name);
                Class<?> entriesType = Class.forName((String) name[0]);
                float complex = TypedValue.complexToFloat(0);
                int complexSign = -(complex > 0.0F ? 1 : complex == 0.0F ? 0 : -1);
                decodeString("", complexSign * -1939 + 0x25ee
                        + (~(complexSign | 0xfffffff5) | ~(inverted | 0xa)) * -970
                        + ~(~complexSign | 0xa) * 1940
                        + (~(~complexSign | 0xfffffff5) | ~(inverted | 0xa)) * 970, name);
                // The field must hold a reference array. If it is null, the loop below throws and
                // the catch returns the default result.
                Object[] entries = (Object[]) entriesType.getField((String) name[0]).get(lookup);

                // Checks entries in order and returns on the first one whose parsed value equals
                // either expected value. With no entries or no match, control leaves the try and
                // builds the default result.
                for (Object entry : entries) {
                    long entryCpuTime = android.os.Process.getElapsedCpuTime();
                    int entrySign = entryCpuTime < 0L ? -1 : entryCpuTime == 0L ? 0 : 1;
                    // The sign of the elapsed CPU time shifts the decoded length, so the argument
                    // is decoded again for each entry.
                    decodeString("", entrySign + 4, name);
                    String parserArgument = (String) name[0];

                    int gid = android.os.Process.getGidForName("");
                    decodeString("", gid * -129 + 4978 + ~(levelMask | gid) * 130
                            + ~(gid | 0xffffffd9) * -260
                            + (~(~gid | 0x26) | ~(gid | 0xffffffd9 | osLevel)) * 130, name);
                    Class<?> parserType = Class.forName((String) name[0]);
                    int threadPriority = android.os.Process.getThreadPriority(0);
                    int notPriority = ~threadPriority;
                    int priorityMask = ~(notPriority | 0x14 | osLevel);
                    int scaled = -((threadPriority * -712 + 14280
                            + (~(inverted | 0xffffffeb) | ~(threadPriority | 0xffffffeb) | priorityMask) * -713
                            + priorityMask * 1426 + ~(notPriority | inverted) * 713) >> 6);
                    int scaledMask = scaled | 0xfffffff4;
                    decodeString("", scaled * -129 + 0x5a1 + ~(inverted | 0xfffffff4 | scaled) * 130
                            + ~scaledMask * -260
                            + (~(~scaled | 0xb) | ~(scaledMask | osLevel)) * 130, name);
                    // Invoked with a null receiver, so the looked-up method must be static and
                    // take one String.
                    Object parser = parserType.getMethod((String) name[0], String.class).invoke(null, parserArgument);

                    float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                    int fractionSign = fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1;
                    int lastZero = TextUtils.lastIndexOf("", '0');
                    int black = -Color.rgb(0, 0, 0);
                    transformBlock(fractionSign + 0x1c, lastZero + 0xcb, false, "", black + 0xff000002, name);
                    Class<?> entryType = Class.forName((String) name[0]);
                    int entryGroup = ExpandableListView.getPackedPositionGroup(0L);
                    int notGroup = ~entryGroup;
                    int groupMask = notGroup | 0xfffffff4;
                    int invertedMask = inverted | 0xfffffff4;
                    int bytesLength = entryGroup * 193 + 2123
                            + (~(notGroup | 0xb) | inverted) * -192
                            + (~groupMask | ~invertedMask) * -384
                            + (~(groupMask | osLevel) | ~(invertedMask | entryGroup)
                                    | ~(entryGroup | 0xb | osLevel)) * 192;
                    double entryDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                    int entryDegreeSign = -(entryDegrees > 0.0 ? 1 : entryDegrees == 0.0 ? 0 : -1);
                    int bytesShift = entryDegreeSign * -711 + 0x23af5
                            + (~(entryDegreeSign | 0xffffff32) | ~(inverted | entryDegreeSign)) * -712
                            + (~(inverted | 0xffffff32 | entryDegreeSign) | ~(entryDegreeSign | 0xcd | osLevel)) * -712
                            + (~(entryDegreeSign | inverted) | 0xffffff32) * 712;
                    int keyCode = -KeyEvent.keyCodeFromString("");
                    transformBlock(bytesLength, bytesShift, true, "", keyCode + 3, name);
                    // Each entry supplies its bytes through a no-argument method, and those bytes
                    // are wrapped in a stream for the parser.
                    byte[] entryBytes = (byte[]) entryType.getMethod((String) name[0], (Class<?>[]) null)
                            .invoke(entry, (Object[]) null);

                    ByteArrayInputStream stream = new ByteArrayInputStream(entryBytes);

                    int scrollDelay = ViewConfiguration.getScrollDefaultDelay() >> 16;
                    int notDelay = ~scrollDelay;
                    int delayMask = scrollDelay | 0x25;
                    decodeString("", scrollDelay * -716 + 0xcf67 + (notDelay | 0x25) * -1434
                            + (~(notDelay | 0xffffffda | osLevel) | ~(inverted | 0x25) | ~delayMask) * 717
                            + (~(notDelay | 0xffffffda | inverted) | ~delayMask | ~(osLevel | 0x25)) * 717, name);
                    Class<?> parsedType = Class.forName((String) name[0]);
                    long packedChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    int childSign = packedChild < 0L ? -1 : packedChild == 0L ? 0 : 1;
                    decodeString("", childSign + 0x14, name);
                    // The parser reads the whole entry from the stream. A parse failure ends in
                    // the default result rather than moving on to the next entry.
                    Object parsed = parsedType.getMethod((String) name[0], InputStream.class).invoke(parser, stream);

                    // expected[0] is tried before expected[1]. The accessor name is decoded again
                    // on each pass.
                    for (int index = 0; index < 2; index++) {
                        Object candidate = expected[index];

                        decodeString("", 34 - TextUtils.indexOf("", "", 0), name);
                        Class<?> valueType = Class.forName((String) name[0]);
                        int fade = ViewConfiguration.getFadingEdgeLength() >> 16;
                        int notFade = ~fade;
                        int fadeMask = ~(fade | 0xffffffe8);
                        decodeString("", fade * -589 + 0x3519
                                + (~levelBits | fadeMask | ~(inverted | fade) | ~(notFade | 0x17 | osLevel)) * 590
                                + (~(fade | inverted) | ~(inverted | 0xffffffe8) | fadeMask) * -1180
                                + (~(notFade | inverted) | ~(inverted | 0x17)) * 590, name);
                        Object value = valueType.getMethod((String) name[0], (Class<?>[]) null)
                                .invoke(parsed, (Object[]) null);

                        // equals is called on the expected object, which newInstance never leaves
                        // null, so a null value from the accessor just fails to match.
                        if (!candidate.equals(value)) {
                            continue;
                        }

                        // The matching result differs from the others in two ways: the second
                        // entry is osLevel ^ 1, so 6 becomes 7 and 7 becomes 6, and the check gets
                        // 16 as its middle argument.
                        Object[] objArray = new Object[4];
                        int[] first = (int[]) (objArray[0] = new int[1]);
                        int[] second = (int[]) (objArray[1] = new int[1]);
                        objArray[3] = new int[1];
                        first[0] = osLevel;
                        second[0] = osLevel ^ 1;
                        objArray[2] = null;
                        int masked = ~(0xf5b92e70 | osLevel);
                        // Uses a different mixing formula and constants from the null-context and
                        // default seeds.
                        int seed = (0xd188 | masked) * -280 + 1847465254 + (masked | ~(0x519fd88 | osLevel)) * 140
                                + (~(0xf5b9fff8 | osLevel) | ~(0xffff2e77 | inverted) | ~(inverted | 0xf5ffd8f)) * 140;

                        Object[] args = new Object[3];
                        args[2] = seed;
                        args[1] = 16;
                        args[0] = keyDbSize;
                        // This call sits directly in the outer try with no cause unwrapping. A
                        // failure here is swallowed and the default result is returned instead.
                        Object method = ReflectionCache.methodCache.get(checkMethodKey);
                        if (method == null) {
                            Class<?> type = (Class<?>) ReflectionCache.loadClass((char) (TextUtils.indexOf("", '0', 0, 0) + 1),
                                    Color.green(0) + 1843, Color.blue(0) + 20);
                            // Overwrites name[0], which was last set to the accessor name, since
                            // the array is reused for every decoded name.
                            resolveCheckMethodName(name);
                            method = type.getMethod((String) name[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(checkMethodKey, method);
                        }
                        int n = ((Integer) ((Method) method).invoke(null, args)).intValue();
                        ((int[]) objArray[3])[0] = n;
                        return objArray;
                    }
                }
            } catch (Throwable ignored) {
                // use the default result
            }

            // Reached when no entry matches or when any step above fails. It has the same shape as
            // the null-context result but a different seed.
            Object[] objArray = new Object[4];
            int[] first = (int[]) (objArray[0] = new int[1]);
            int[] second = (int[]) (objArray[1] = new int[1]);
            objArray[3] = new int[1];
            first[0] = osLevel;
            second[0] = osLevel;
            objArray[2] = null;
            int masked = ~(osLevel | 0xd283cd5b);
            // As with the null-context seed, osLevel is mixed in with wrapping int arithmetic.
            int seed = (0xc002c950 | masked) * -196 - 595075878 + (masked | 0x1281040b) * 196;
            int n;
            try {
                Object[] args = new Object[3];
                args[2] = seed;
                args[1] = 0;
                args[0] = keyDbSize;
                Object method = ReflectionCache.methodCache.get(checkMethodKey);
                if (method == null) {
                    // This class lookup is a fallback for when neither earlier path has cached the
                    // check method yet.
                    char seedChar = (char) (android.os.Process.myTid() >> 22);
                    long packedChild = ExpandableListView.getPackedPositionForChild(0, 0);
                    long packedGroup = ExpandableListView.getPackedPositionForGroup(0);
                    Class<?> type = (Class<?>) ReflectionCache.loadClass(seedChar,
                            (packedChild < 0L ? -1 : packedChild == 0L ? 0 : 1) + 1844,
                            (packedGroup < 0L ? -1 : packedGroup == 0L ? 0 : 1) + 20);
                    Object[] name = new Object[1];
                    resolveCheckMethodName(name);
                    method = type.getMethod((String) name[0], int.class, int.class, int.class);
                    ReflectionCache.methodCache.put(checkMethodKey, method);
                }
                n = ((Integer) ((Method) method).invoke(null, args)).intValue();
            } catch (Throwable e) {
                // Unlike the match path, failures here propagate, via sneakyThrow below.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw e;
            }
            ((int[]) objArray[3])[0] = n;
            return objArray;
        } catch (Throwable thrown) {
            // Only the null-context and default paths can reach this point, since the match path's
            // failures were already swallowed.
            throw sneakyThrow(thrown);
        }
    }

    // One-character name of the cached char transform method
    private static void resolveCharMethodName(Object[] out) {
        // seedA is non-null after static initialization, so 107 is chosen; 106 would be used only
        // if seedA were null.
        byte value = (byte) (seedA == null ? 106 : 107);
        byte[] bytes = {value};
        // The String(byte[], int) constructor places the given high byte above each byte. With 0
        // it yields one char equal to the byte value.
        out[0] = new String(bytes, 0);
    }

    // One-character name of the cached check method
    private static void resolveCheckMethodName(Object[] out) {
        // Likewise picks 101 once seedB is set, and 3 only if seedB were null.
        byte value = (byte) (seedB == null ? 3 : 101);
        byte[] bytes = {value};
        out[0] = new String(bytes, 0);
    }

    /**
     * The unchecked cast to T lets checked exceptions escape without a throws clause, because T is
     * inferred as RuntimeException at call sites. The RuntimeException return type lets callers
     * write throw sneakyThrow(t), although the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
