/*
 * Builds a fixed set of environment constants and answers lookups over them. The static
 * initializer first fills the decoder tables and seeds, then creates five instances whose display
 * names, URLs and identifiers come from decodeName and decodeString. It then publishes them,
 * together with PROD, INTEGRATION and PROD_CN, in the unmodifiable ALL_ENVIRONMENTS list. Lookups
 * by code and region (fromCode and fromInvitation, through dispatch into resolveEnvironment), by
 * display name and region, or by URL all scan that list in order. The check methods compare an
 * environment's code with the code carried by an invitation or endpoint and raise ApiException on
 * a mismatch.
 */
package com.assaabloy.mobilekeys.api.internal.activation;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.Region;
import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.InvitationEndpointInfo;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;
import com.assaabloy.mobilekeys.api.tsm.Environment;
import com.assaabloy.mobilekeys.common.invitation.InvitationCode;
import com.guard.decoder.DecodeState3;
import com.guard.decoder.DecodeState4;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Extends Environment, so each instance made here can sit in ALL_ENVIRONMENTS beside the inherited
 * PROD, INTEGRATION and PROD_CN constants, and every lookup can return either kind.
 */
public final class RegionResolver extends Environment {
    /**
     * Delta table read by decodeBytes, starting at index skipCount * 4 + 4. It is assigned only in
     * initEncoded, which must run before any method name is built.
     */
    private static byte[] encodedBytes;
    private static int encodedNext;
    /**
     * Seeds read by decodeName. shortSeed feeds the first length call and the length adjustment.
     * binarySeedA shifts table positions. keyIndex is passed to the reflective call that produces
     * the first character.
     */
    private static int shortSeed;
    private static int binarySeedA;
    /**
     * Byte table used by decodeName. A non-null value selects the byte path for both the length
     * lookup and the character loop.
     */
    private static byte[] keyBytes;
    private static int keyIndex;
    /**
     * Short table that decodeName reads in place of keyBytes whenever keyBytes is null.
     */
    private static short[] keyShorts;
    /**
     * Mixed into every long produced in the first pass of decodeString before it is narrowed to a
     * char.
     */
    private static long keyLong;
    /**
     * Step counters advanced on many paths. Each update takes a sum modulo 128, so starting from
     * zero they stay within 0 to 127.
     */
    private static int decodeState;
    private static int decodeStep;
    private static int flowState;
    private static int flowStep;
    /**
     * Instances built in the static initializer with codes 1, 2, 3 and 6. cnEnvironment also
     * carries code 3, but with Region.CN.
     */
    private static final RegionResolver first;
    private static final RegionResolver second;
    private static final RegionResolver third;
    private static final RegionResolver sixth;
    private static final RegionResolver cnEnvironment;
    /**
     * Scan order for every lookup. Each lookup keeps the last matching entry, so when two entries
     * match, the one later in this list wins.
     */
    public static final List<Environment> ALL_ENVIRONMENTS;

    static {
        // Must come before any decodeName, decodeString or decodeBytes call, because all three
        // read the static tables and seeds set by initEncoded and initSeeds.
        initEncoded();
        decodeState = 0;
        decodeStep = 1;
        flowState = 0;
        flowStep = 1;
        initSeeds();

        // Each decoder argument combines a literal with an Android call on zero or empty input.
        // Where a long or float reading is involved, only its sign (-1, 0 or 1) enters the value
        // through a three-way comparison.
        byte firstNameMask = (byte) (-1 - ImageFormat.getBitsPerPixel(0));
        int firstNameKey = -589709024 - View.combineMeasuredStates(0, 0);
        short firstNameShift = (short) View.combineMeasuredStates(0, 0);
        int firstNameOffset = View.MeasureSpec.makeMeasureSpec(0, 0) - 1146653338;
        int firstNameLength = ExpandableListView.getPackedPositionType(0L) + 13;
        Object[] firstNameResult = new Object[1];
        decodeName(firstNameMask, firstNameKey, firstNameShift, firstNameOffset, firstNameLength, firstNameResult);
        // Decoded strings are interned, so equal names share one instance. The lookups compare
        // with equals and do not rely on that sharing.
        String firstName = ((String) firstNameResult[0]).intern();
        byte firstUrlMask = (byte) (android.os.Process.getGidForName("") + 1);
        long firstGroupPosition = ExpandableListView.getPackedPositionForGroup(0);
        int firstUrlKey = -589709060 - (firstGroupPosition < 0L ? -1 : firstGroupPosition == 0L ? 0 : 1);
        short firstUrlShift = (short) (-1 - TextUtils.lastIndexOf("", '0', 0));
        long firstChildPosition = ExpandableListView.getPackedPositionForChild(0, 0);
        int firstUrlOffset = -1146653275 - (firstChildPosition < 0L ? -1 : firstChildPosition == 0L ? 0 : 1);
        int firstUrlLength = -48 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        Object[] firstUrlResult = new Object[1];
        decodeName(firstUrlMask, firstUrlKey, firstUrlShift, firstUrlOffset, firstUrlLength, firstUrlResult);
        String firstUrl = ((String) firstUrlResult[0]).intern();
        int firstIdentifierKey = (ViewConfiguration.getScrollBarSize() >> 8) + 18587;
        Object[] firstIdentifierResult = new Object[1];
        // The identifier comes from decodeString, which takes a different key scheme than the name
        // and URL decoded through decodeName.
        decodeString("",
                firstIdentifierKey, firstIdentifierResult);
        // The four-argument constructor stores the code given here. The region is whatever the
        // matching Environment constructor sets.
        first = new RegionResolver(firstName, firstUrl, 1, ((String) firstIdentifierResult[0]).intern());

        long secondGroupPosition = ExpandableListView.getPackedPositionForGroup(0);
        byte secondNameMask = (byte) (secondGroupPosition < 0L ? -1 : secondGroupPosition == 0L ? 0 : 1);
        int secondNameKey = -589709025 - MotionEvent.axisFromString("");
        short secondNameShift = (short) TextUtils.indexOf("", "");
        float secondMinVolume = AudioTrack.getMinVolume();
        int secondNameOffset = -1146653271 - (secondMinVolume > 0.0F ? 1 : secondMinVolume == 0.0F ? 0 : -1);
        int secondNameLength = (KeyEvent.getMaxKeyCode() >> 16) + 13;
        Object[] secondNameResult = new Object[1];
        decodeName(secondNameMask, secondNameKey, secondNameShift, secondNameOffset, secondNameLength, secondNameResult);
        String secondName = ((String) secondNameResult[0]).intern();
        byte secondUrlMask = (byte) ExpandableListView.getPackedPositionType(0L);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int secondUrlKey = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 589709045;
        short secondUrlShift = (short) ((byte) KeyEvent.getModifierMetaStateMask() + 1);
        int secondUrlOffset = -1146653207 - View.resolveSize(0, 0);
        int secondUrlLength = View.getDefaultSize(0, 0) - 48;
        Object[] secondUrlResult = new Object[1];
        decodeName(secondUrlMask, secondUrlKey, secondUrlShift, secondUrlOffset, secondUrlLength, secondUrlResult);
        String secondUrl = ((String) secondUrlResult[0]).intern();
        int secondIdentifierKey = 18586 - TextUtils.indexOf("", '0');
        Object[] secondIdentifierResult = new Object[1];
        decodeString("",
                secondIdentifierKey, secondIdentifierResult);
        // Second instance, built the same way as the first but with code 2.
        second = new RegionResolver(secondName, secondUrl, 2, ((String) secondIdentifierResult[0]).intern());

        byte thirdNameMask = (byte) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        int thirdNameKey = -589709024 - View.resolveSizeAndState(0, 0, 0);
        long threadTime = SystemClock.currentThreadTimeMillis();
        short thirdNameShift = (short) ((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) - 1);
        int thirdNameOffset = -1146653205 - TextUtils.lastIndexOf("", '0');
        int thirdNameLength = (ViewConfiguration.getScrollBarSize() >> 8) + 11;
        Object[] thirdNameResult = new Object[1];
        decodeName(thirdNameMask, thirdNameKey, thirdNameShift, thirdNameOffset, thirdNameLength, thirdNameResult);
        String thirdName = ((String) thirdNameResult[0]).intern();
        byte thirdUrlMask = (byte) View.MeasureSpec.getMode(0);
        int thirdUrlKey = Color.alpha(0) - 589709060;
        short thirdUrlShift = (short) TextUtils.getCapsMode("", 0, 0);
        long thirdRealtime = SystemClock.elapsedRealtimeNanos();
        int thirdUrlOffset = (thirdRealtime < 0L ? -1 : thirdRealtime == 0L ? 0 : 1) - 1146653143;
        int thirdUrlLength = (ViewConfiguration.getScrollDefaultDelay() >> 16) - 49;
        Object[] thirdUrlResult = new Object[1];
        decodeName(thirdUrlMask, thirdUrlKey, thirdUrlShift, thirdUrlOffset, thirdUrlLength, thirdUrlResult);
        String thirdUrl = ((String) thirdUrlResult[0]).intern();
        int thirdIdentifierKey = 18587 - Drawable.resolveOpacity(0, 0);
        Object[] thirdIdentifierResult = new Object[1];
        decodeString("",
                thirdIdentifierKey, thirdIdentifierResult);
        // Third instance, with code 3. It shares that code with cnEnvironment, so only the region
        // separates them in resolveEnvironment.
        third = new RegionResolver(thirdName, thirdUrl, 3, ((String) thirdIdentifierResult[0]).intern());

        double sixthDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        byte sixthNameMask = (byte) (sixthDegrees > 0.0 ? 1 : sixthDegrees == 0.0 ? 0 : -1);
        float sixthMinVolume = AudioTrack.getMinVolume();
        int sixthNameKey = (sixthMinVolume > 0.0F ? 1 : sixthMinVolume == 0.0F ? 0 : -1) - 589709024;
        short sixthNameShift = (short) KeyEvent.keyCodeFromString("");
        int sixthNameOffset = -1146653140 - View.resolveSizeAndState(0, 0, 0);
        int sixthNameLength = TextUtils.lastIndexOf("", '0', 0, 0) + 10;
        Object[] sixthNameResult = new Object[1];
        decodeName(sixthNameMask, sixthNameKey, sixthNameShift, sixthNameOffset, sixthNameLength, sixthNameResult);
        String sixthName = ((String) sixthNameResult[0]).intern();
        byte sixthUrlMask = (byte) (ViewConfiguration.getTouchSlop() >> 8);
        int sixthUrlKey = Color.red(0) - 589709063;
        short sixthUrlShift = (short) (TextUtils.lastIndexOf("", '0', 0) + 1);
        int sixthUrlOffset = Gravity.getAbsoluteGravity(0, 0) - 1146653080;
        long cpuTime = android.os.Process.getElapsedCpuTime();
        int sixthUrlLength = (cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) - 43;
        Object[] sixthUrlResult = new Object[1];
        decodeName(sixthUrlMask, sixthUrlKey, sixthUrlShift, sixthUrlOffset, sixthUrlLength, sixthUrlResult);
        String sixthUrl = ((String) sixthUrlResult[0]).intern();
        int sixthIdentifierKey = View.resolveSizeAndState(0, 0, 0) + 18587;
        Object[] sixthIdentifierResult = new Object[1];
        decodeString("",
                sixthIdentifierKey, sixthIdentifierResult);
        // Sixth instance, with code 6. It is listed before first, second and third in
        // ALL_ENVIRONMENTS.
        sixth = new RegionResolver(sixthName, sixthUrl, 6, ((String) sixthIdentifierResult[0]).intern());

        // Unlike the other instances, the display name here comes from decodeString, not from
        // decodeName.
        int cnNameKey = 55541 - View.MeasureSpec.getSize(0);
        Object[] cnNameResult = new Object[1];
        decodeString("",
                cnNameKey, cnNameResult);
        String cnName = ((String) cnNameResult[0]).intern();
        byte cnUrlMask = (byte) View.combineMeasuredStates(0, 0);
        int cnUrlKey = -589709060 - (ViewConfiguration.getPressedStateDuration() >> 16);
        long uptime = SystemClock.uptimeMillis();
        short cnUrlShift = (short) ((uptime < 0L ? -1 : uptime == 0L ? 0 : 1) - 1);
        int cnUrlOffset = View.resolveSizeAndState(0, 0, 0) - 1146653142;
        int cnUrlLength = -49 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
        Object[] cnUrlResult = new Object[1];
        decodeName(cnUrlMask, cnUrlKey, cnUrlShift, cnUrlOffset, cnUrlLength, cnUrlResult);
        String cnUrl = ((String) cnUrlResult[0]).intern();
        int cnIdentifierKey = 14243 - Color.alpha(0);
        Object[] cnIdentifierResult = new Object[1];
        decodeString("",
                cnIdentifierKey, cnIdentifierResult);
        // Uses the region constructor, which fixes the code at 3 and sets Region.CN explicitly.
        cnEnvironment = new RegionResolver(cnName, cnUrl, ((String) cnIdentifierResult[0]).intern(), Region.CN);

        // Arrays.asList wraps the array and unmodifiableList blocks changes, so callers can
        // iterate this list but cannot add or remove entries.
        ALL_ENVIRONMENTS = Collections.unmodifiableList(Arrays.asList(new Environment[]{PROD, INTEGRATION, sixth, first, second, third, cnEnvironment, PROD_CN}));
        int endStep = flowStep + 111;
        flowState = endStep % 128;
        if (endStep % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    // Entry point used for lookups by code; args holds the code and the region.
    public static Object dispatch(Object[] args, int hash, int total, int index) {
        // Only args is read. The hash, total and index parameters do not affect the result.
        // args[0] must be a Number and args[1] a Region or null, otherwise the casts in
        // resolveEnvironment throw ClassCastException.
        return resolveEnvironment(args);
    }

    /**
     * Passes the caller's code straight to Environment and leaves the region to that constructor.
     */
    private RegionResolver(String displayName, String url, int code, String identifier) {
        super(displayName, url, code, identifier);
    }

    /**
     * Always passes code 3 together with the given region.
     */
    private RegionResolver(String displayName, String url, String identifier, Region region) {
        super(displayName, url, 3, identifier, region);
    }

    /**
     * Returns the environment whose code and region both match, otherwise it throws
     * IllegalArgumentException. Code 4 is rejected first with its own message, and codes outside 0
     * to 15 are rejected with a range message. For code 3 with Region.CN, both third and
     * cnEnvironment have code 3, so the region decides which entry is kept.
     */
    private static Object resolveEnvironment(Object[] args) {
        int code = ((Number) args[0]).intValue();
        Region region = (Region) args[1];
        int modVal = 2 % 2;
        // Code 4 is refused before the range test, even though it lies inside 0 to 15.
        if (code != 4) {
            // Range check: for example, code 16 or -1 skips the scan and goes to the range message
            // below.
            if (code >= 0 && code <= 15) {
                Environment env = null;
                // The loop does not stop at the first hit. A later entry with the same code and
                // region replaces an earlier one.
                for (Environment candidate : RegionResolver.ALL_ENVIRONMENTS) {
                    if (candidate.code() == code) {
                        int step = flowState + 51;
                        flowStep = step % 128;
                        if (step % 2 == 0) {
                            candidate.region();
                            throw null;
                        }
                        // Regions are compared by identity. That fits enum-style constants such as
                        // Region.CN, and a null region matches only an entry whose region() is
                        // null.
                        if (candidate.region() == region) {
                            int matchStep = flowState + 75;
                            flowStep = matchStep % 128;
                            int matchParity = matchStep % 2;
                            env = candidate;
                        }
                    }
                }
                // A null result here means no entry matched both code and region, which is
                // reported differently from an out-of-range code.
                if (env != null) {
                    return env;
                }
                // The message joins a decoded prefix, the code, a decoded separator and the
                // region's string form. This lets the caller see which pair failed.
                StringBuilder builder = new StringBuilder();
                int prefixKey = 61813 - TextUtils.getTrimmedLength("");
                Object[] prefixResult = new Object[1];
                decodeString("",
                        prefixKey, prefixResult);
                StringBuilder message = builder.append(((String) prefixResult[0]).intern()).append(code);
                long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                byte separatorMask = (byte) (-1 - (childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1));
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                int separatorKey = -589709096 + (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                short separatorShift = (short) Color.argb(0, 0, 0, 0);
                float pointLength = PointF.length(0.0F, 0.0F);
                int separatorOffset = (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1) - 1146653348;
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                int separatorLength = -40 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
                Object[] separatorResult = new Object[1];
                decodeName(separatorMask, separatorKey, separatorShift, separatorOffset, separatorLength, separatorResult);
                String text = message.append(((String) separatorResult[0]).intern()).append(region).toString();
                throw new IllegalArgumentException(text);
            }
            // Reached only for codes below 0 or above 15.
            int rangeKey = 42101 - (KeyEvent.getMaxKeyCode() >> 16);
            Object[] rangeResult = new Object[1];
            decodeString("",
                    rangeKey, rangeResult);
            String text = ((String) rangeResult[0]).intern();
            throw new IllegalArgumentException(text);
        }
        // Reached only for code 4.
        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        byte messageMask = (byte) (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1);
        int messageKey = -589709061 - (ViewConfiguration.getTapTimeout() >> 16);
        short messageShift = (short) Color.red(0);
        int messageOffset = -1146653444 - Drawable.resolveOpacity(0, 0);
        int messageLength = View.resolveSizeAndState(0, 0, 0) + 45;
        Object[] messageResult = new Object[1];
        decodeName(messageMask, messageKey, messageShift, messageOffset, messageLength, messageResult);
        String text = ((String) messageResult[0]).intern();
        throw new IllegalArgumentException(text);
    }

    // Decodes an obfuscated string through reflectively loaded helper methods.
    private static void decodeString(String encoded, int decodeKey, Object[] dest) {
        // Decodes in two passes sharing one DecodeState3. The first pass maps every input char
        // through a reflectively loaded method to a long, masked with keyLong. The second pass
        // narrows each long to a char and builds the String placed in dest[0]. Both passes rely on
        // a second reflective call to advance state.index, because the loops test state.index and
        // nothing else here moves it.
        try {
            int modVal = 2 % 2;
            Object chars;
            // A null input leaves chars null, so reading its length throws NullPointerException.
            // The outer catch passes that exception on through rethrow.
            if (encoded != null) {
                chars = encoded.toCharArray();
                int step = decodeStep + 79;
                decodeState = step % 128;
                int stepParity = step % 2;
            } else {
                chars = encoded;
            }
            char[] encodedChars = (char[]) chars;
            // The key is stored in the shared state, where the reflective helpers can read it
            // together with the index.
            DecodeState3 state = new DecodeState3();
            state.key = decodeKey;
            int length = encodedChars.length;
            // Holds first-pass results by position, so the second pass can read them after
            // state.index is reset to zero.
            long[] longValues = new long[length];
            state.index = 0;
            Throwable failure;
            while (true) {
                if (state.index >= encodedChars.length) {
                    // Second pass: the index is reset so the same advance call walks the array
                    // again from the start.
                    char[] decoded = new char[length];
                    state.index = 0;
                    while (true) {
                        if (state.index >= encodedChars.length) {
                            String result = new String(decoded);
                            int step = decodeStep + 89;
                            decodeState = step % 128;
                            int stepParity = step % 2;
                            dest[0] = result;
                            return;
                        }
                        // Narrowing to char keeps only the low 16 bits of each masked long.
                        decoded[state.index] = (char) (int) longValues[state.index];
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            // Method objects are looked up once and stored in
                            // ReflectionCache.cache under an integer key. The same key is used in
                            // both passes, so whichever site runs first fills it for the other.
                            Object method = ReflectionCache.cache.get(839647612);
                            if (method == null) {
                                char classKey = (char) KeyEvent.normalizeMetaState(0);
                                int classOffset = 1006 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                Class advanceClass = (Class) ReflectionCache.loadClass(classKey, classOffset,
                                        15 - (convertQuartSecToDecDegrees > 0.0 ? 1
                                        : convertQuartSecToDecDegrees == 0.0 ? 0 : -1));
                                byte nameMask = (byte) 1;
                                byte nameLength = (byte) (nameMask - 1);
                                Object[] nameResult = new Object[1];
                                decodeBytes(nameMask, nameLength, (byte) nameLength, nameResult);
                                // The advance method takes two Object parameters, and both receive
                                // the same state object.
                                method = advanceClass.getMethod((String) nameResult[0], Object.class, Object.class);
                                ReflectionCache.cache.put(839647612, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                    }
                    break;
                }
                // First pass. position is captured before the reflective calls, because the
                // advance call changes state.index before the result is stored.
                int step = decodeState + 33;
                decodeStep = step % 128;
                int stepParity = step % 2;
                int position = state.index;
                char current = encodedChars[state.index];
                long longValue;
                try {
                    Object[] args = new Object[3];
                    args[2] = state;
                    args[1] = state;
                    args[0] = (int) current;
                    // The per-character method takes the char's int value and the state twice, and
                    // returns a boxed Long.
                    Object method = ReflectionCache.cache.get(19467782);
                    if (method == null) {
                        float minVolume = AudioTrack.getMinVolume();
                        char classKey = (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
                        int classOffset = TextUtils.getOffsetAfter("", 0) + 2233;
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        method = ((Class) ReflectionCache.loadClass(classKey, classOffset,
                                (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 20))
                                .getMethod("", int.class, Object.class, Object.class);
                        ReflectionCache.cache.put(19467782, method);
                    }
                    // A non-Long return fails the cast. A thrown exception ends up in failure and
                    // leaves the loop.
                    longValue = (Long) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break;
                }
                // Each long is XORed with keyLong combined with a fixed constant, so changing
                // keyLong in initSeeds changes every string decoded here.
                longValues[position] = longValue ^ (keyLong ^ 0x2c16bbe08905f4efL);
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    Object method = ReflectionCache.cache.get(839647612);
                    if (method == null) {
                        Class advanceClass = (Class) ReflectionCache.loadClass((char) TextUtils.indexOf("", "",
                                0), TextUtils.getCapsMode("", 0, 0) + 1006,
                                (ViewConfiguration.getPressedStateDuration() >> 16) + 15);
                        byte nameMask = (byte) 1;
                        byte nameLength = (byte) (nameMask - 1);
                        Object[] nameResult = new Object[1];
                        decodeBytes(nameMask, nameLength, (byte) nameLength, nameResult);
                        method = advanceClass.getMethod((String) nameResult[0], Object.class, Object.class);
                        ReflectionCache.cache.put(839647612, method);
                    }
                    ((Method) method).invoke(null, args);
                    // A successful advance continues the first pass. Any exception falls through
                    // to the break below and ends decoding.
                    continue;
                } catch (Throwable e) {
                    failure = e;
                }
                break;
            }
            // Method.invoke wraps a target's exception in InvocationTargetException, so its cause
            // is rethrown when present. Otherwise the caught exception itself is rethrown.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // rethrow passes the throwable on unchanged, including checked ones, without declaring
            // or wrapping it.
            throw rethrow(undeclared);
        }
    }

    /**
     * Returns the last entry in ALL_ENVIRONMENTS whose display name equals displayName and whose
     * region is identical to region, or NONE when none matches. Because of the equals contract, a
     * null displayName matches nothing.
     */
    public static Environment findByName(String displayName, Region region) {
        int modVal = 2 % 2;
        int step = flowState + 119;
        flowStep = step % 128;
        Environment env;
        Iterator<Environment> iterator;
        if (step % 2 == 0) {
            env = NONE;
            iterator = ALL_ENVIRONMENTS.iterator();
            int unreachable = 63 / 0;
        } else {
            env = NONE;
            iterator = ALL_ENVIRONMENTS.iterator();
        }
        // Every entry is visited. A later match overwrites an earlier one, so list order decides
        // ties.
        while (iterator.hasNext()) {
            int loopStep = flowState + 101;
            flowStep = loopStep % 128;
            if (loopStep % 2 == 0) {
                iterator.next().displayName().equals(displayName);
                throw null;
            }
            Environment candidate = iterator.next();
            // Both conditions must hold: a matching name under another region is skipped.
            if (candidate.displayName().equals(displayName) && candidate.region() == region) {
                env = candidate;
            }
            int endStep = flowStep + 119;
            flowState = endStep % 128;
            int endParity = endStep % 2;
        }
        // NONE is the default, so callers never receive null from this method.
        return env;
    }

    /**
     * Matches on URL alone, with no region test. It returns the last entry whose url() equals url,
     * or NONE.
     */
    public static Environment findByUrl(String url) {
        int modVal = 2 % 2;
        Environment env = NONE;
        for (Environment candidate : ALL_ENVIRONMENTS) {
            // String equals is case-sensitive and exact, so a trailing slash or a different letter
            // case gives no match.
            if (candidate.url().equals(url)) {
                int step = flowStep + 35;
                flowState = step % 128;
                if (step % 2 != 0) {
                    throw null;
                }
                env = candidate;
            }
        }
        int step = flowStep + 117;
        flowState = step % 128;
        if (step % 2 != 0) {
            int unreachable = 4 / 0;
        }
        return env;
    }

    /**
     * Throws ApiException with UNKNOWN_INVITATION_CODE when the code differs from env.code(), and
     * returns normally otherwise.
     */
    private static void checkCode(int code, Environment env) throws ApiException {
        int modVal = 2 % 2;
        int step = flowStep + 93;
        flowState = step % 128;
        int stepParity = step % 2;
        if (code != env.code()) {
            throw new ApiException(InternalErrorCode.UNKNOWN_INVITATION_CODE);
        }
        int endStep = flowStep + 25;
        flowState = endStep % 128;
        int endParity = endStep % 2;
    }

    /**
     * Only personalized endpoint info is checked. A non-personalized one passes whatever env is.
     */
    public static void checkPersonalized(Environment env, EndpointInfo externalEndpointInfo) throws ApiException {
        int modVal = 2 % 2;
        // A null externalEndpointInfo throws NullPointerException here, before any code
        // comparison.
        if (externalEndpointInfo.isPersonalized()) {
            int step = flowState + 51;
            flowStep = step % 128;
            if (step % 2 == 0) {
                ((InvitationEndpointInfo) externalEndpointInfo).environmentCode();
                env.code();
                ((Object) null).hashCode();
                throw null;
            }
            // The cast assumes a personalized endpoint is an InvitationEndpointInfo. Any other
            // type throws ClassCastException, not ApiException.
            if (((InvitationEndpointInfo) externalEndpointInfo).environmentCode() != env.code()) {
                throw new ApiException(InternalErrorCode.UNKNOWN_INVITATION_CODE);
            }
        }
        int step = flowStep + 85;
        flowState = step % 128;
        int stepParity = step % 2;
    }

    /**
     * Takes the environment code from the invitation through InvitationCode.environmentFromCode
     * and requires it to equal env.code(), throwing ApiException otherwise.
     */
    public static void checkInvitation(Environment env, String invitationCode) throws ApiException {
        int modVal = 2 % 2;
        int step = flowState + 123;
        flowStep = step % 128;
        if (step % 2 == 0) {
            checkCode(InvitationCode.environmentFromCode(invitationCode), env);
            throw null;
        }
        // Whatever environmentFromCode throws for a malformed code propagates unchanged, because
        // this method catches nothing.
        checkCode(InvitationCode.environmentFromCode(invitationCode), env);
        int endStep = flowStep + 71;
        flowState = endStep % 128;
        if (endStep % 2 != 0) {
            throw null;
        }
    }

    /**
     * Resolves an invitation to its environment: the code from InvitationCode.environmentFromCode
     * plus the given region go through dispatch to resolveEnvironment.
     */
    public static Environment fromInvitation(String invitationCode, Region region) throws ApiException {
        int modVal = 2 % 2;
        int step = flowStep + 57;
        flowState = step % 128;
        int stepParity = step % 2;
        Environment env;
        try {
            if (stepParity == 0) {
                Object[] args = new Object[2];
                int environmentFromCode = InvitationCode.environmentFromCode(invitationCode);
                args[0] = environmentFromCode;
                args[1] = region;
                return (Environment) dispatch(args, -530457640, 530457640, environmentFromCode);
            }
            Object[] args = new Object[2];
            // The parsed code is passed both in args and as dispatch's index, but only args is
            // used.
            int environmentFromCode = InvitationCode.environmentFromCode(invitationCode);
            args[0] = environmentFromCode;
            args[1] = region;
            env = (Environment) dispatch(args, -530457640, 530457640, environmentFromCode);
        } catch (IllegalArgumentException e) {
            // Any IllegalArgumentException inside the try, such as code 4, an out-of-range code or
            // an unknown code and region pair, becomes ApiException with UNKNOWN_INVITATION_CODE.
            // The cause is not kept.
            throw new ApiException(InternalErrorCode.UNKNOWN_INVITATION_CODE);
        }
        int unreachable = 59 / 0;
        return env;
    }

    // Decodes an obfuscated string from the key tables, one character at a time.
    private static void decodeName(byte encodedVal, int keyVal, short shortKey, int longKey, int charKey, Object[] dest) {
        // Builds a string of length characters. The first character comes from a reflective call
        // that receives the state, keyVal, keyIndex and the builder. Each later character is the
        // previous one plus a table entry, adjusted by shortKey and encodedVal. Entries are read
        // backwards from state.position. A length of zero or less appends nothing.
        try {
            int modVal = 2 % 2;
            DecodeState4 state = new DecodeState4();
            StringBuilder builder = new StringBuilder();
            // The seed is read from the static field at call time, so initSeeds must already have
            // run.
            int seed = RegionResolver.shortSeed;
            Throwable failure;
            decode: {
                int length;
                try {
                    Object[] args = new Object[2];
                    args[1] = seed;
                    args[0] = charKey;
                    Object method = ReflectionCache.cache.get(1387733312);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass((char) (ViewConfiguration.getScrollBarSize()
                                >> 8), TextUtils.indexOf("", "", 0, 0) + 940, 16 - View.MeasureSpec.getSize(0)))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.cache.put(1387733312, method);
                    }
                    // The length comes from a two-int reflective method under cache key
                    // 1387733312. The same method later maps longKey to a table index.
                    length = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                int fromTable;
                // A result of -1 means the real length is stored in a table. fromTable records
                // that choice and also shifts the start position by one further below.
                if (length == -1) {
                    int step = decodeState + 115;
                    int next = decodeStep = step % 128;
                    int stepParity = step % 2;
                    int nextStep = next + 95;
                    decodeState = nextStep % 128;
                    int nextParity = nextStep % 2;
                    fromTable = 1;
                } else {
                    int step = decodeState + 73;
                    decodeStep = step % 128;
                    int stepParity = step % 2;
                    fromTable = 0;
                }
                if (fromTable == 1) {
                    // When keyBytes exists, each byte is sent through a one-int reflective method,
                    // and the results go into a fresh array. keyBytes itself is not modified.
                    byte[] table = RegionResolver.keyBytes;
                    if (table != null) {
                        int tableLength = table.length;
                        byte[] decoded = new byte[tableLength];
                        int step = decodeStep + 63;
                        decodeState = step % 128;
                        int stepParity = step % 2;
                        // Any exception from the per-byte call ends the whole decode through break
                        // decode, and is then rethrown.
                        for (int index = 0; index < tableLength; index++) {
                            byte value = table[index];
                            byte decodedValue;
                            try {
                                Object[] args = {(int) value};
                                Object method = ReflectionCache.cache.get(42343022);
                                if (method == null) {
                                    float maxVolume = AudioTrack.getMaxVolume();
                                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                    long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                                    Class decoderClass = (Class) ReflectionCache.loadClass((char) ((maxVolume
                                            > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 31442),
                                            1805 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1),
                                            18
                                            - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1));
                                    byte nameMask = (byte) 0;
                                    byte nameLength = (byte) nameMask;
                                    Object[] nameResult = new Object[1];
                                    decodeBytes(nameMask, nameLength, (byte) nameLength, nameResult);
                                    method = decoderClass.getMethod((String) nameResult[0], int.class);
                                    ReflectionCache.cache.put(42343022, method);
                                }
                                decodedValue = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            decoded[index] = decodedValue;
                        }
                        // The transformed copy is used only for the null check below. The length
                        // is read from rawTable, the untouched keyBytes.
                        table = decoded;
                    }
                    // The byte path derives the length from one table byte. The else path reads
                    // keyShorts at longKey shifted by the masked binarySeedA.
                    if (table != null) {
                        byte[] rawTable = RegionResolver.keyBytes;
                        int offsetSeed = RegionResolver.binarySeedA;
                        int tableIndex;
                        try {
                            Object[] args = new Object[2];
                            args[1] = offsetSeed;
                            args[0] = longKey;
                            Object method = ReflectionCache.cache.get(1387733312);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass((char) Color.green(0),
                                        940 - KeyEvent.keyCodeFromString(""), TextUtils.getTrimmedLength("") + 16))
                                        .getMethod("", int.class, int.class);
                                ReflectionCache.cache.put(1387733312, method);
                            }
                            // The table index comes from longKey and binarySeedA through the same
                            // cached method used for the initial length.
                            tableIndex = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        // Casting the long XOR to byte keeps only its low 8 bits. After the seed
                        // is added, the sum is narrowed to byte again, so lengths here stay within
                        // -128 to 127.
                        length = (byte) ((byte) (int) (rawTable[tableIndex] ^ 0xd6d35beeb685e1d4L)
                                + (int) (RegionResolver.shortSeed ^ 0xd6d35beeb685e1d4L));
                        int step = decodeState + 121;
                        decodeStep = step % 128;
                        int stepParity = step % 2;
                    } else {
                        // The short path narrows to 16 bits instead. A non-positive result skips
                        // character building entirely.
                        length = (short) ((short) (int) (keyShorts[longKey + (int) (RegionResolver.binarySeedA ^ 0xd6d35beeb685e1d4L)]
                                ^ 0xd6d35beeb685e1d4L) + (int) (RegionResolver.shortSeed ^ 0xd6d35beeb685e1d4L));
                    }
                }
                // Both lengths, from the call or from a table, must be positive for any character
                // to be produced.
                if (length > 0) {
                    // The start position is the last table slot used. For example, with length 3
                    // and fromTable 0, starting at p, the loop reads p and then p - 1, and the
                    // reflective call supplies the first character, giving three in all.
                    state.position = longKey + length - 2 + (int) (RegionResolver.binarySeedA ^ 0xd6d35beeb685e1d4L) + fromTable;
                    int index = RegionResolver.keyIndex;
                    Object appended;
                    try {
                        Object[] args = new Object[4];
                        args[3] = builder;
                        args[2] = index;
                        args[1] = keyVal;
                        args[0] = state;
                        Object method = ReflectionCache.cache.get(931731501);
                        if (method == null) {
                            char classKey = (char) (KeyEvent.getMaxKeyCode() >> 16);
                            float minVolume = AudioTrack.getMinVolume();
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            method = ((Class) ReflectionCache.loadClass(classKey,
                                    586 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                    55 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)))
                                    .getMethod("", Object.class, int.class, int.class, Object.class);
                            ReflectionCache.cache.put(931731501, method);
                        }
                        // The reflective call returns the builder and stores the first character
                        // in state.current, which is appended immediately.
                        appended = ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break decode;
                    }
                    ((StringBuilder) appended).append(state.current);
                    // previous seeds the running sum, so every later character depends on all
                    // earlier ones.
                    state.previous = state.current;
                    // This XORed copy only decides whether the byte path is taken. The loop reads
                    // keyBytes directly and applies the same XOR to each byte.
                    byte[] table = RegionResolver.keyBytes;
                    if (table != null) {
                        int tableLength = table.length;
                        byte[] decoded = new byte[tableLength];
                        for (int i = 0; i < tableLength; i++) {
                            decoded[i] = (byte) (int) (table[i] ^ 0xd6d35beeb685e1d4L);
                        }
                        table = decoded;
                    }
                    int counter;
                    int useBytes;
                    if (table != null) {
                        counter = 1;
                        useBytes = 1;
                    } else {
                        counter = 1;
                        useBytes = 0;
                    }
                    // Runs for counter values 1 up to length - 1, so together with the first
                    // character exactly length characters are appended.
                    while (true) {
                        state.counter = counter;
                        if (state.counter >= length) {
                            break;
                        }
                        int step = decodeState + 75;
                        decodeStep = step % 128;
                        int stepParity = step % 2;
                        if (useBytes != 0) {
                            // Post-decrement walks the table toward lower indices, one entry per
                            // character.
                            byte value = (byte) (int) (RegionResolver.keyBytes[state.position--] ^ 0xd6d35beeb685e1d4L);
                            // Adding to previous and narrowing to char wraps modulo 65536, so each
                            // entry is a delta from the previous character, not a character value.
                            state.current = (char) (state.previous + ((byte) (value + shortKey) ^ encodedVal));
                        } else {
                            short value = (short) (int) (keyShorts[state.position--] ^ 0xd6d35beeb685e1d4L);
                            state.current = (char) (state.previous + ((short) (value + shortKey) ^ encodedVal));
                        }
                        builder.append(state.current);
                        state.previous = state.current;
                        counter = state.counter + 1;
                    }
                }
                // The result goes through dest because the method has no return value, and callers
                // read dest[0].
                dest[0] = builder.toString();
                return;
            }
            // As in decodeString, the cause of a reflective failure is preferred over the wrapper
            // when present.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * Sets the seeds and the byte table used by decodeName and the key used by decodeString.
     * Reassigning them after class initialization changes every later decode.
     */
    static void initSeeds() {
        binarySeedA = -220370224;
        shortSeed = -1232739872;
        keyIndex = -1784422756;
        keyBytes = new byte[]{};
        keyLong = -1371143549979340409L;
    }

    /**
     * Boxes code and region into the two-slot array that resolveEnvironment reads. Unknown pairs
     * surface as IllegalArgumentException, not ApiException.
     */
    public static Environment fromCode(int code, Region region) {
        return (Environment) dispatch(new Object[]{Integer.valueOf(code), region}, -530457640, 530457640, code);
    }

    /**
     * Fills the table read by decodeBytes. encodedNext is set here as well.
     */
    static void initEncoded() {
        encodedBytes = new byte[]{};
        encodedNext = 146;
    }

    // Builds a method name by accumulating deltas from the encoded byte table.
    private static void decodeBytes(byte hashNum, short skipCount, byte loopCount, Object[] dest) {
        // Builds a string of loopCount * 2 + 1 bytes. It starts from a value derived from hashNum
        // and adds one table delta per further byte. The first delta is read at index skipCount *
        // 4 + 4.
        int startIndex = skipCount * 4 + 4;
        // The first output byte is this starting value, narrowed to byte.
        int combiner = 118 - hashNum * 44;
        byte[] src = encodedBytes;
        int lastIndex = loopCount * 2;
        // For example, loopCount 0 gives a one-byte array. The loop writes the starting value and
        // returns without reading src.
        byte[] out = new byte[lastIndex + 1];
        int i;
        if (src == null) {
            int previous = startIndex;
            startIndex++;
            combiner = previous + lastIndex;
            i = 0;
        } else {
            i = 0;
        }
        while (true) {
            // The byte is written before the end test, so the final index lastIndex is filled
            // before the method returns.
            out[i] = (byte) combiner;
            int next = i + 1;
            if (i == lastIndex) {
                // The String(byte[], int) constructor puts the given high byte, here zero, above
                // each byte, so every char equals its byte value masked to 0 to 255.
                dest[0] = new String(out, 0);
                return;
            }
            byte delta = src[startIndex];
            startIndex++;
            combiner += delta;
            i = next;
        }
    }

    /**
     * The unchecked cast lets T be inferred as RuntimeException at the call site, so any throwable
     * leaves unwrapped. The RuntimeException return type lets callers write throw rethrow(e),
     * which marks that point as ending the method.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
