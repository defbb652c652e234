/*
 * Argument checks that throw IllegalArgumentException with the caller's attribute name at the
 * start of the message, plus a reflective routine, resolveHelperObjects, that returns a four-slot
 * result. resolveHelperObjects gets its class names, method names and constructor text from the
 * private decoders decodeCipherOne, decodeCipherTwo, decodeNameFromTableA and
 * decodeNameFromTableB. Each resolved Method is stored in ReflectionCache.methodCache under an
 * integer key, so only the first call at a given key does the lookup. The static tables are filled
 * by the static blocks when the class is initialised. rethrowUnchecked lets checked throwables
 * escape methods that declare none.
 */
package com.assaabloy.seos.access.internal.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.decoder.state.CipherState;
import com.decoder.state.DecodeIndex;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Map;

/**
 * Class for data validation.
 */
public final class DataValidator {
    
    /**
     * Private constructor, so no code outside this class can create an instance.
     */
    private DataValidator() {
    }

    /**
     * Throws if object is null.
     *
     * @param object object to check
     * @param attributeName attribute name
     */
    public static void notNull(Object object, String attributeName) {

        // Only a null reference is rejected. The message is the attribute name followed by " is
        // required", so a name of "pin" gives "pin is required".
        if (object == null) {
            throw new IllegalArgumentException(attributeName + " is required");
        }
    }

    /**
     * Throws if object is not null.
     *
     * @param object object to check
     * @param attributeName attribute name
     */
    public static void isNull(Object object, String attributeName) {

        // Any non-null value is rejected, including an empty string or an empty array, because
        // only the reference is tested.
        if (object != null) {
            throw new IllegalArgumentException(attributeName + " must not be set");
        }
    }

    /**
     * Throws if string is null or empty.
     *
     * @param string string to check
     * @param attributeName attribute name
     */
    public static void notEmpty(String string, String attributeName) {

        // The null test comes first, so isEmpty is never called on null. Only length zero is
        // rejected, so a string holding just a space passes.
        if (string == null || string.isEmpty()) {
            throw new IllegalArgumentException(attributeName + " is empty");
        }
    }

    /**
     * Throws if string is null, empty, or have length not in range.
     *
     * @param string string to check
     * @param minLength min length in chars, inclusive
     * @param maxLength max length in chars, inclusive
     * @param name attribute name
     */
    public static void validateLength(final String string,
                                      final int minLength,
                                      final int maxLength,
                                      final String name) {
        // notEmpty runs first, so a null or empty string fails with "is empty" even when minLength
        // is 0, and the length() calls below never see null. With bounds 4 and 8, "abc" fails with
        // "must be between 4 and 8 characters" and "abcd" passes.
        notEmpty(string, name);
        if (string.length() > maxLength || string.length() < minLength) {
            throw new IllegalArgumentException(name + " must be between " + minLength
                    + " and " + maxLength + " characters");
        }
    }

    /**
     * Throws if byte array is null or length is different than expected.
     *
     * @param value byte array
     * @param length expected length
     * @param name name of byte array
     */
    public static void length(final byte[] value, int length, final String
            name) {
        // A null array fails through notNull with "is required" before the length is read. With an
        // expected length of 16, a 15-byte array fails with the name followed by "must be 16
        // bytes".
        notNull(value, name);
        if (value.length != length) {
            throw new IllegalArgumentException(name + " " + "must"  + " be " +
                    length + " bytes");
        }
    }

    /**
     * Throws if byte array is null or length is outside of range.
     *
     * @param value byte array
     * @param minLength min length in bytes, inclusive
     * @param maxLength max length in bytes, inclusive
     * @param name name of byte array
     */
    public static void length(final byte[] value, int minLength, int maxLength,
                              final String name) {
        // Both bounds are inclusive. With bounds 1 and 3, arrays of 1 to 3 bytes pass and arrays
        // of 0 or 4 bytes fail. If minLength is greater than maxLength, no length passes.
        notNull(value, name);
        if (value.length > maxLength || value.length < minLength) {
            throw new IllegalArgumentException(name +
                    " must be between " + minLength + " and " + maxLength +
                    " bytes");
        }
    }

    /**
     * Throws if byte array is null or empty.
     *
     * @param value byte array
     * @param name name of byte array
     */
    public static void notEmpty(final byte[] value, final String name) {
        // A null array fails with "is required" from notNull. A zero-length array fails with "is
        // empty".
        notNull(value, name);
        if (value.length == 0) {
            throw new IllegalArgumentException(name + " is empty");
        }
    }

    /**
     * Checks if value ends with suffix.
     *
     * @param value value
     * @param suffix suffix
     * @param name descriptive name of value
     */
    public static void endsWith(byte[] value, byte[] suffix, String name) {

        // check of the last data in the value match the provided suffix
        for (int i = 1; i <= suffix.length; i++) {
            // i counts from 1 up to suffix.length, so value[value.length - i] walks back from the
            // last element. For value {1,2,3,4} and suffix {3,4}, 4 is compared with 4 and then 3
            // with 3. An empty suffix always passes. A value shorter than the suffix gives a
            // negative index, and Java throws ArrayIndexOutOfBoundsException instead of
            // IllegalArgumentException.
            if (value[value.length - i] != suffix[suffix.length - i]) {
                throw new IllegalArgumentException(name + " data invalid");
            }
        }
    }

    /**
     * Checks if value starts with prefix.
     *
     * @param value value
     * @param prefix prefix
     * @param name descriptive name of value
     */
    public static void startsWith(byte[] value, byte[] prefix, String name) {

        // check of the first data in the value match the provided prefix
        for (int i = 0; i < prefix.length; i++) {
            // Elements 0 to prefix.length - 1 are compared. An empty prefix always passes. A value
            // shorter than the prefix makes Java throw ArrayIndexOutOfBoundsException before any
            // mismatch is reported.
            if (value[i] != prefix[i]) {
                throw new IllegalArgumentException(name + " data invalid");
            }
        }
    }

    /**
     * Membership is decided by the collection's own contains, so a list compares with equals and a
     * hash set also uses hashCode. The failure message lists every valid value through the
     * collection's toString.
     */
    public final <T> void inCollection(T t, Collection<T> collection, String message) {
        if (!collection.contains(t)) {
            throw new IllegalArgumentException(message + " is invalid. " +
                    "Valid values are " + collection.toString());
        }
    }

    /**
     * Checks if value is between low limit (inclusive) and high limit (inclusive).
     *
     * @param v value
     * @param low low limit (inclusive)
     * @param high high limit (inclusive)
     * @param name descriptive name of value
     */
    public static void between(int v, int low, int high, String name) {
        // Both limits are inclusive. With low 1 and high 10, the values 1 and 10 pass, while 0 and
        // 11 fail with a message that also gives the value received.
        if (v < low
                || v > high) {
            throw new IllegalArgumentException(name + " must be " +
                    "between " + low + " and " + high + ", got value: " + v);
        }
    }

    /**
     * Checks that value is not negative.
     *
     * @param v value
     * @param name name of value variable
     */
    public static void notNegative(long v, String name) {
        // Only values below zero are rejected, so 0 passes. int arguments widen to long without
        // change.
        if (v < 0) {
            throw new IllegalArgumentException(name + " must be a positive " +
                    "number");
        }
    }

    /**
     *  Checks that first collection have same length but ignores null values.
     *
     * @param c1 first collection
     * @param c2 second collection
     * @param name descriptive name of value
     * @param name2 descriptive name of value2
     */
    public static void ofEqualSize(Collection<?> c1, Collection<?> c2,
                                   String name, String name2) {
        // If either collection is null, the method returns without checking. Only when both are
        // present are the sizes compared.
        if (c1 == null) {
            return;
        }
        if (c2 == null) {
            return;
        }
        // The message gives c2's size as the target and c1's size as the value received. With c1
        // of size 2 and c2 of size 3, it ends with "(3), got value: 2".
        if (c1.size() != c2.size()) {
            throw new IllegalArgumentException(name + " must be of equal " +
                    "size as " + name2 + " (" + c2.size() + "), " +
                    "" + "got value: "
                    + c1.size());
        }
    }

    /**
     * Throws if collection does not contain all values in contained.
     *
     * @param collection collection
     * @param contained contained values
     * @param collectionName collection name
     */
    public static void containsAll(Collection<?> collection,
                                   Collection<?> contained, String collectionName) {
        // Each element of contained is checked in turn by contains, and the first missing one
        // throws. An empty contained always passes. Duplicates in contained are simply checked
        // again.
        for (Object o : contained) {
            contains(collection, o, collectionName);
        }
    }

    /**
     * Throws if collection does not contain contained.
     *
     * @param collection collection
     * @param contained contained object
     * @param collectionName collection name
     */
    public static void contains(Collection<?> collection, Object contained,
                                String collectionName) {
        // The message appends the missing object through string concatenation, so a null element
        // shows as "null".
        if (!collection.contains(contained)) {
            throw new IllegalArgumentException(collectionName +
                    " is missing required value " + contained);
        }
    }

    /**
     * Each element goes through inCollection in iteration order. The first element not in
     * collection throws, with name as the message prefix, and the remaining elements are not
     * checked.
     */
    public final <T> void elementsInCollection(Collection<T> elements, Collection<T> collection, String name) {
        for (T t : elements) {
            inCollection(t, collection, name);
        }
    }

    /**
     * Only the key's presence is tested; a key mapped to null still passes. The message shows
     * keyName, not the key object.
     */
    public static <T> void containsKey(Map<T, ?> map, T keyObj,
                                String collectionName, String keyName) {
        if (!map.containsKey(keyObj)) {
            throw new IllegalArgumentException(collectionName +
                    " is missing required value " + keyName);
        }
    }

    /**
     * Builds a four element result: {@code i} twice (the second becomes {@code i ^ 1} when a value
     * read through the context matches one of the expected values), a null slot and a value
     * computed by a cached reflective call.
     *
     * @param context Android context, may be null
     * @return result array
     */
    public static Object[] resolveHelperObjects(Context context, int i, int j) {
        // The outer try sends every throwable that leaves the labeled block to rethrowUnchecked,
        // so checked exceptions from reflection reach the caller without a throws clause.
        try {
            // The null-context path, the match path and the fallback path all read and write the
            // cache under this one key. Whichever path runs first resolves the Method, and later
            // calls on any path reuse it.
            Integer cachedMethodKey = -92680163;
            // defaultFlag is the second argument of the cached call on the null-context and
            // fallback paths; the match path passes 16 in its place.
            Integer defaultFlag = 0;
            // Assigned just before each "break resolving". The code after the block unwraps and
            // rethrows it.
            Throwable failure;
            // Each path inside this block either returns a result or breaks out with failure set.
            // Falling out of the block by a break is the only way to reach the rethrow below.
            resolving: {
                // A null context skips the whole context-based check. The result keeps i in both
                // int slots and never takes the i ^ 1 form.
                if (context == null) {
                    // Result layout: slot 0 and slot 1 each hold a one-element int[] with i, slot
                    // 2 is null, and slot 3 gets the int returned by the cached method.
                    Object[] result = new Object[4];
                    int[] firstSlot = (int[]) (result[0] = new int[1]);
                    int[] secondSlot = (int[]) (result[1] = new int[1]);
                    result[3] = new int[1];
                    firstSlot[0] = i;
                    secondSlot[0] = i;
                    result[2] = null;
                    int invertedValue = ~i;
                    // The third call argument depends only on i, through the bitwise mixing below,
                    // and reaches the cached method as a plain int.
                    int nullContextArgument = (~(invertedValue | 0x27596245) | (~(0x222c8e3e | invertedValue)
                            | ~(0xd8a69dba | i))) * 959 + 425018438
                            + (~(i | 0x27596245) | (~(0xd8a69dba | invertedValue) | ~(0x222c8e3e | i))) * 959;
                    int value;
                    try {
                        Object[] args = new Object[3];
                        args[2] = nullContextArgument;
                        args[1] = defaultFlag;
                        args[0] = j;
                        // On a cache miss, the class comes from ReflectionCache.resolveClass with
                        // three values taken from platform calls, the name comes from
                        // decodeNameFromTableA, and the method must take three int parameters. It
                        // is then cached under cachedMethodKey.
                        Object method = ReflectionCache.methodCache.get(cachedMethodKey);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.resolveClass(
                                    (char) (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                    TextUtils.indexOf("", '0') + 1844,
                                    20 - (android.os.Process.getThreadPriority(0) + 20 >> 6));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] methodName = new Object[1];
                            decodeNameFromTableA(zero, zeroCopy, (byte) zeroCopy, methodName);
                            method = cls.getMethod((String) methodName[0], int.class, int.class, int.class);
                            ReflectionCache.methodCache.put(cachedMethodKey, method);
                        }
                        // invoke gets a null receiver, so the resolved method must be static. Its
                        // boxed result is cast to Integer and unboxed into value.
                        value = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        // An invocation failure on this path is not swallowed. It leaves the
                        // block, is unwrapped at the end and reaches the caller.
                        failure = e;
                        break resolving;
                    }
                    ((int[]) result[3])[0] = value;
                    return result;
                }
                // Everything from here to the end of the entry loop runs inside a try whose catch
                // discards the throwable. Any failure during the context check therefore ends in
                // the fallback result instead of an exception.
                try {
                    int[] arrayTypeKey = {};
                    Object[] arrayTypeName = new Object[1];
                    decodeCipherOne("",
                            arrayTypeKey, false, arrayTypeName);
                    // Array.newInstance creates a two-element array of the decoded type. Only
                    // instances of that type can be stored in it, and the two objects built below
                    // are compared one by one against values read from the context.
                    Object[] expectedValues = (Object[]) Array.newInstance(
                            Class.forName((String) arrayTypeName[0]), 2);
                    // These intermediate values only build the length and key given to
                    // decodeCipherTwo. Their sums are written with identities such as (x & y) + (x
                    // | y) = x + y.
                    int colorBase = -(-Color.argb(0, 0, 0, 0));
                    int flingShift = ViewConfiguration.getMaximumFlingVelocity() >> 16;
                    int flingScaled = flingShift * 370;
                    int flingMasked = flingShift | 0x7c;
                    int notInput = ~i;
                    int notFling = ~flingShift;
                    int invertedInput = ~i;
                    int flingAndInput = ~(notFling ^ invertedInput | notFling & invertedInput);
                    int outsideMask = ~(flingShift | i) | ~(0xffffff83 ^ flingShift | ~0x7c & flingShift);
                    int eitherInverted = notFling & invertedInput | notFling ^ invertedInput;
                    int neitherMasked = ~(eitherInverted & 0x7c | eitherInverted ^ 0x7c);
                    Object[] firstValueText = new Object[1];
                    // decodeCipherTwo takes the output length first, then the text, then a byte
                    // key subtracted from characters, and writes the decoded string into
                    // firstValueText[0].
                    decodeCipherTwo((colorBase & 0x1f) + (colorBase | 0x1f),
                            "",
                            (byte) ((flingScaled & 0xb338) + (flingScaled | 0xb338)
                            + (flingMasked ^ notInput | flingMasked & notInput) * -369
                            + (flingAndInput ^ 0x7c | flingAndInput & 0x7c) * -369
                            - ~-(-((neitherMasked & outsideMask | outsideMask ^ neitherMasked) * 369)) - 1),
                            firstValueText);
                    String firstText = (String) firstValueText[0];
                    Object firstExpected;
                    try {
                        Object[] constructorArgs = {firstText};
                        int[] valueTypeKey = {};
                        Object[] valueTypeName = new Object[1];
                        decodeCipherOne("",
                                valueTypeKey, false, valueTypeName);
                        // The decoded class must declare a constructor taking one String. The
                        // first decoded text becomes that constructor's argument, and the new
                        // object is the first expected value.
                        firstExpected = Class.forName((String) valueTypeName[0])
                                .getDeclaredConstructor(String.class).newInstance(constructorArgs);
                    } catch (Throwable e) {
                        // Reflective calls wrap a thrown exception in InvocationTargetException.
                        // Rethrowing getCause hands on the original throwable, and every later
                        // catch in this method uses the same unwrapping. On this path the
                        // throwable still ends up in the catch that discards it.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The order matters: the comparison loop checks expectedValues[0] first, so
                    // the first expected value is tried first for each entry.
                    expectedValues[0] = firstExpected;
                    int[] secondTextKey = {};
                    Object[] secondValueText = new Object[1];
                    decodeCipherOne("",
                            secondTextKey, false, secondValueText);
                    String secondText = (String) secondValueText[0];
                    Object secondExpected;
                    try {
                        Object[] constructorArgs = {secondText};
                        int[] valueTypeKey = {};
                        Object[] valueTypeName = new Object[1];
                        decodeCipherOne("",
                                valueTypeKey, false, valueTypeName);
                        // The second expected value is built like the first, from separately
                        // decoded text through a String constructor.
                        secondExpected = Class.forName((String) valueTypeName[0])
                                .getDeclaredConstructor(String.class).newInstance(constructorArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    expectedValues[1] = secondExpected;
                    Object contextService;
                    try {
                        int classNameLength = (byte) KeyEvent.getModifierMetaStateMask() + 24;
                        byte classNameKey = (byte) (26 - (ViewConfiguration.getJumpTapTimeout() >> 16));
                        Object[] className = new Object[1];
                        decodeCipherTwo(classNameLength, "",
                                classNameKey, className);
                        Class<?> contextType = Class.forName((String) className[0]);
                        int[] methodKey = {};
                        Object[] methodName = new Object[1];
                        decodeCipherOne("", methodKey, false, methodName);
                        // Passing a null parameter-type array to getMethod selects a public method
                        // with no parameters. It is invoked on the given context, and its return
                        // value is kept as contextService for the lookup below.
                        contextService = contextType.getMethod((String) methodName[0], (Class<?>[]) null)
                                .invoke(context, (Object[]) null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    Object contextValue;
                    try {
                        // The length and key for decoding the class name are built from platform
                        // calls and from i by the same kind of bitwise mixing.
                        int contextTypeLength = 23 - KeyEvent.normalizeMetaState(0);
                        int opacity = Drawable.resolveOpacity(0, 0);
                        int opacityScaled = opacity * -55;
                        int opacitySum = (opacityScaled ^ 0xfffffa6a) + ((opacityScaled & ~0x595) << 1)
                                + (~(opacity | i) | 0x1a) * 56;
                        int opacityTerm = -(-(~(opacity ^ 0x1a | opacity & 0x1a) * -56));
                        int invertedMasked = ~(invertedInput ^ 0x1a | invertedInput & 0x1a);
                        Object[] className = new Object[1];
                        decodeCipherTwo(contextTypeLength, "",
                                (byte) (((opacitySum | opacityTerm) << 1) - (opacityTerm ^ opacitySum)
                                + (opacity & invertedMasked | opacity ^ invertedMasked) * 56), className);
                        Class<?> contextType = Class.forName((String) className[0]);
                        int charIndex = -TextUtils.indexOf("", '0', 0);
                        int emptyIndex = -TextUtils.indexOf("", "", 0);
                        int emptyScaled = emptyIndex * 866;
                        int notEmptyIndex = ~emptyIndex;
                        int emptySum = (emptyScaled & ~0x1a93f) + (emptyScaled | 0xfffe56c0)
                                + (~(notEmptyIndex & notInput | notEmptyIndex ^ notInput) | 0xffffff81) * -865;
                        int emptyTerm = -(-(~(emptyIndex ^ i | emptyIndex & i) * 865));
                        int emptyTotal = (emptySum & emptyTerm) + (emptyTerm | emptySum);
                        int inputMasked = ~(~0x7e & notInput | 0xffffff81 ^ notInput);
                        int neitherEmptyNorInput = ~(emptyIndex & notInput | notInput ^ emptyIndex);
                        int maskedTerm = (neitherEmptyNorInput & inputMasked | inputMasked ^ neitherEmptyNorInput)
                                * 865;
                        Object[] methodName = new Object[1];
                        decodeCipherTwo((charIndex & 0xd) + (charIndex | 0xd),
                                "",
                                (byte) ((emptyTotal & maskedTerm) + (maskedTerm | emptyTotal)), methodName);
                        // A second no-argument method, from another decoded class, is invoked on
                        // the same context. Its result becomes the String argument of the lookup
                        // below.
                        contextValue = contextType.getMethod((String) methodName[0], (Class<?>[]) null)
                                .invoke(context, (Object[]) null);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    Object serviceResult;
                    try {
                        // The argument order matches the (String, int) signature resolved below:
                        // contextValue first, then 64. If contextValue were not a String, invoke
                        // would throw, and this path would fall back.
                        Object[] lookupArgs = new Object[2];
                        lookupArgs[1] = 64;
                        lookupArgs[0] = contextValue;
                        int[] classKey = {};
                        Object[] className = new Object[1];
                        decodeCipherOne("",
                                classKey, false, className);
                        Class<?> serviceType = Class.forName((String) className[0]);
                        int[] methodKey = {};
                        Object[] methodName = new Object[1];
                        decodeCipherOne("", methodKey, true, methodName);
                        // The decoded method is invoked on contextService, not on the context, and
                        // its result is the object whose array field is read next.
                        serviceResult = serviceType.getMethod((String) methodName[0], String.class, int.class)
                                .invoke(contextService, lookupArgs);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The values from here to the decoder call are derived from the sign of the
                    // uptime, from PointF.length and from i. They only decide the length and key
                    // passed to decodeCipherTwo.
                    long uptimeMillis = SystemClock.uptimeMillis();
                    int uptimeSign = uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1;
                    int uptimeTerm = uptimeSign * 50 - 2813;
                    int inputLowBits = ~(0xffffffe2 ^ notInput | ~0x1d & notInput);
                    int uptimeLowBits = ~(~0x1d & uptimeSign | 0xffffffe2 ^ uptimeSign);
                    int lowBitsTerm = -(-((inputLowBits & uptimeLowBits | inputLowBits ^ uptimeLowBits) * 98));
                    int notUptime = ~uptimeSign;
                    int uptimeOrInput = ~(notUptime & invertedInput | notUptime ^ invertedInput) | 0xffffffe2;
                    int neitherUptimeNorInput = ~(uptimeSign ^ i | uptimeSign & i);
                    int inputHighBits = ~(0xffffffe2 ^ i | ~0x1d & i);
                    int uptimeHighBits = ~(uptimeSign & 0x1d | uptimeSign ^ 0x1d);
                    float pointLength = PointF.length(0.0F, 0.0F);
                    int lengthSign = -(pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                    int lengthScaled = lengthSign * 765;
                    int neitherLengthNorInput = ~(invertedInput | lengthSign);
                    int lengthSum = (lengthScaled ^ 0xfffe10eb) + ((lengthScaled & ~0x1ef14) << 1)
                            + (neitherLengthNorInput & 0x53 | neitherLengthNorInput ^ 0x53) * 764;
                    int notLength = ~lengthSign;
                    int lengthMasked = ~(notLength & 0x53 | notLength ^ 0x53);
                    int notInputMasked = ~(notInput ^ 0x53 | notInput & 0x53);
                    int maskedProduct = (notInputMasked & lengthMasked | lengthMasked ^ notInputMasked) * -1528;
                    int lengthLowBits = ~(~0x53 & lengthSign | 0xffffffac ^ lengthSign);
                    Object[] resultTypeName = new Object[1];
                    decodeCipherTwo(((uptimeTerm | lowBitsTerm) << 1) - (uptimeTerm ^ lowBitsTerm)
                            - ~-(-((uptimeOrInput & neitherUptimeNorInput | uptimeOrInput ^ neitherUptimeNorInput)
                            * -49)) - 1 + (uptimeHighBits & inputHighBits | inputHighBits ^ uptimeHighBits) * 49,
                            "",
                            (byte) (((lengthSum | maskedProduct) << 1) - (maskedProduct ^ lengthSum)
                            + (~(lengthSign & notInput | notInput ^ lengthSign)
                            | (lengthMasked & lengthLowBits | lengthMasked ^ lengthLowBits)) * 764), resultTypeName);
                    // resultType names the class whose public field, named by decodeCipherOne, is
                    // read from serviceResult below.
                    Class<?> resultType = Class.forName((String) resultTypeName[0]);
                    int[] fieldKey = {};
                    Object[] fieldName = new Object[1];
                    decodeCipherOne("", fieldKey, true, fieldName);
                    // The field value is cast to Object[] and its elements are processed in order.
                    // An empty array ends the loop with no match and leads to the fallback. A null
                    // field value makes the loop throw, and that throwable is discarded too.
                    for (Object entry : (Object[]) resultType.getField((String) fieldName[0]).get(serviceResult)) {
                        int[] factoryKey = {};
                        Object[] factoryText = new Object[1];
                        decodeCipherOne("", factoryKey, false, factoryText);
                        // The factory argument is decoded again for each entry, so every entry
                        // gets a freshly built factory.
                        String factoryArgument = (String) factoryText[0];
                        Object factory;
                        try {
                            Object[] factoryArgs = {factoryArgument};
                            long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
                            int groupSign = -(groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1);
                            int groupBase = groupSign * -129 + 4847;
                            int groupMasked = ~(0xffffffda ^ invertedInput | ~0x25 & invertedInput | groupSign) * 130;
                            int groupSum = ((groupBase | groupMasked) << 1) - (groupBase ^ groupMasked);
                            int groupLowBits = ~(~0x25 & groupSign | 0xffffffda ^ groupSign) * -260;
                            int groupTotal = ((groupSum | groupLowBits) << 1) - (groupSum ^ groupLowBits);
                            int notGroup = ~groupSign;
                            int notGroupMasked = ~(notGroup ^ 0x25 | notGroup & 0x25);
                            int groupOutside = 0xffffffda ^ groupSign | groupSign & ~0x25;
                            int neitherGroupNorInput = ~(groupOutside ^ i | groupOutside & i);
                            int groupTerm = -(-((notGroupMasked ^ neitherGroupNorInput
                                    | neitherGroupNorInput & notGroupMasked) * 130));
                            int cacheShift = -(ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                            int cacheScaled = cacheShift * 46;
                            int notInputBits = ~(0xffffffad ^ notInput | ~0x52 & notInput);
                            int inputBits = ~(0xffffffad ^ i | ~0x52 & i);
                            int cacheMasked = ~(cacheShift ^ 0x52 | cacheShift & 0x52);
                            int notCache = ~cacheShift;
                            int cacheAndInput = ~(notCache & i | notCache ^ i);
                            int cacheAndInputOutside = 0xffffffad ^ cacheAndInput | cacheAndInput & ~0x52;
                            int neitherCacheNorInput = ~(notInput ^ cacheShift | cacheShift & notInput);
                            Object[] factoryTypeName = new Object[1];
                            decodeCipherTwo((groupTotal ^ groupTerm) + ((groupTerm & groupTotal) << 1),
                                    "",
                                    (byte) ((cacheScaled & 0xebc) + (cacheScaled | 0xebc)
                                    + (cacheShift ^ notInputBits | notInputBits & cacheShift) * -90
                                    - ~-(-((inputBits ^ cacheMasked | cacheMasked & inputBits) * -45)) - 1
                                    - ~((cacheAndInputOutside & neitherCacheNorInput
                                    | cacheAndInputOutside ^ neitherCacheNorInput) * 45) - 1),
                                    factoryTypeName);
                            Class<?> factoryType = Class.forName((String) factoryTypeName[0]);
                            int[] methodKey = {};
                            Object[] methodName = new Object[1];
                            decodeCipherOne("", methodKey, false, methodName);
                            // The factory comes from a static method (null receiver) that takes
                            // one String.
                            factory = factoryType.getMethod((String) methodName[0], String.class)
                                    .invoke(null, factoryArgs);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        byte[] entryBytes;
                        try {
                            int[] classKey = {};
                            Object[] className = new Object[1];
                            decodeCipherOne("",
                                    classKey, true, className);
                            Class<?> entryType = Class.forName((String) className[0]);
                            int[] methodKey = {};
                            Object[] methodName = new Object[1];
                            decodeCipherOne("", methodKey, false, methodName);
                            // A no-argument method of the decoded entry type is invoked on the
                            // current entry, and its byte[] result feeds the stream below.
                            entryBytes = (byte[]) entryType.getMethod((String) methodName[0], (Class<?>[]) null)
                                    .invoke(entry, (Object[]) null);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        // The stream wraps the entry's bytes in memory. It is passed to the
                        // generator method below, which reads the entry through it.
                        ByteArrayInputStream stream = new ByteArrayInputStream(entryBytes);
                        Object generated;
                        try {
                            Object[] streamArgs = {stream};
                            // The values up to metaMask are derived from the process id and from
                            // i, and only shape the length and key passed to decodeCipherTwo.
                            int pidShift = android.os.Process.myPid() >> 22;
                            int notPid = ~pidShift;
                            int notPidOrMask = notPid & 0x25 | notPid ^ 0x25;
                            int pidMasked = ~notPidOrMask;
                            int inputNotMasked = ~(i ^ 0x25 | i & 0x25);
                            int pidBase = pidShift * 71 - 2553
                                    - ~((pidMasked & inputNotMasked | pidMasked ^ inputNotMasked) * -140) - 1;
                            int pidOrMask = pidShift ^ 0x25 | pidShift & 0x25;
                            int pidTerm = -(-(~(pidOrMask & i | pidOrMask ^ i) * 70));
                            int pidSum = ((pidBase | pidTerm) << 1) - (pidBase ^ pidTerm);
                            int pidMaskedAgain = ~notPidOrMask;
                            int pidHighBits = ~(0xffffffda | pidShift);
                            int pidCombined = pidMaskedAgain & pidHighBits | pidMaskedAgain ^ pidHighBits;
                            int neitherPidNorInput = ~(pidShift | i);
                            int pidProduct = (neitherPidNorInput & pidCombined | pidCombined ^ neitherPidNorInput) * 70;
                            byte metaMask = (byte) KeyEvent.getModifierMetaStateMask();
                            Object[] generatorTypeName = new Object[1];
                            decodeCipherTwo((pidSum & pidProduct) + (pidProduct | pidSum),
                                    "",
                                    (byte) ((metaMask & 0x53) + (metaMask | 0x53)), generatorTypeName);
                            Class<?> generatorType = Class.forName((String) generatorTypeName[0]);
                            int[] methodKey = {};
                            Object[] methodName = new Object[1];
                            decodeCipherOne("",
                                    methodKey, true, methodName);
                            // The generator method takes an InputStream and is invoked on the
                            // factory. Its result is the object queried for the values compared
                            // below.
                            generated = generatorType.getMethod((String) methodName[0], InputStream.class)
                                    .invoke(factory, streamArgs);
                        } catch (Throwable e) {
                            Throwable cause = e.getCause();
                            if (cause != null) {
                                throw cause;
                            }
                            throw e;
                        }
                        int advanced;
                        // The index advances by one per round.
                        for (int index = 0; index < 2; index = (advanced ^ 0xffffffce) + ((advanced & ~0x31) << 1)) {
                            // index takes the values 0 and 1, so each generated object is compared
                            // against both expected values in array order.
                            Object expected = expectedValues[index];
                            Object actual;
                            try {
                                int[] classKey = {};
                                Object[] className = new Object[1];
                                decodeCipherOne("",
                                        classKey, false, className);
                                Class<?> generatedType = Class.forName((String) className[0]);
                                int[] methodKey = {};
                                Object[] methodName = new Object[1];
                                decodeCipherOne("",
                                        methodKey, false, methodName);
                                // The value is read again through a no-argument method for each
                                // index, so both comparisons use a fresh call on the same
                                // generated object.
                                actual = generatedType.getMethod((String) methodName[0], (Class<?>[]) null)
                                        .invoke(generated, (Object[]) null);
                            } catch (Throwable e) {
                                Throwable cause = e.getCause();
                                if (cause != null) {
                                    throw cause;
                                }
                                throw e;
                            }
                            // Equality follows the expected object's own equals. A null actual
                            // value compares as not equal and the loop moves on.
                            if (expected.equals(actual)) {
                                Object[] matchResult = new Object[4];
                                int[] matchFirst = (int[]) (matchResult[0] = new int[1]);
                                int[] matchSecond = (int[]) (matchResult[1] = new int[1]);
                                matchResult[3] = new int[1];
                                matchFirst[0] = i;
                                // Flipping the lowest bit marks a match. i = 6 gives 7, and i = 7
                                // gives 6, so callers can tell this result from the others by
                                // comparing the two int slots.
                                matchSecond[0] = i ^ 1;
                                matchResult[2] = null;
                                // The third argument on a match comes from a different bitwise mix
                                // of i than on the null-context and fallback paths.
                                int matchArgument = (~(0xe2cfb4f9 | i) | 0x18004206) * -283 - 1921658712
                                        + ~(0xfacff6ff | i) * 283;
                                int matchValue;
                                try {
                                    Object[] args = new Object[3];
                                    args[2] = matchArgument;
                                    args[1] = 16;
                                    args[0] = j;
                                    // Because this site shares cachedMethodKey, it skips
                                    // resolution when an earlier call on any path already cached
                                    // the method.
                                    Object matchMethod = ReflectionCache.methodCache.get(cachedMethodKey);
                                    if (matchMethod == null) {
                                        float minVolume = AudioTrack.getMinVolume();
                                        Class cls = (Class) ReflectionCache.resolveClass((char) (minVolume > 0.0F ? 1
                                                : minVolume == 0.0F ? 0 : -1),
                                                (ViewConfiguration.getTouchSlop() >> 8) + 1843,
                                                20 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                                        byte zero = (byte) 0;
                                        byte zeroCopy = (byte) zero;
                                        Object[] methodName = new Object[1];
                                        decodeNameFromTableA(zero, zeroCopy, (byte) zeroCopy, methodName);
                                        matchMethod = cls.getMethod((String) methodName[0], int.class, int.class,
                                                int.class);
                                        ReflectionCache.methodCache.put(cachedMethodKey, matchMethod);
                                    }
                                    matchValue = (Integer) ((Method) matchMethod).invoke(null, args);
                                } catch (Throwable e) {
                                    Throwable cause = e.getCause();
                                    if (cause != null) {
                                        throw cause;
                                    }
                                    throw e;
                                }
                                ((int[]) matchResult[3])[0] = matchValue;
                                // Returning here stops at the first match, so later indices and
                                // later entries are never examined.
                                return matchResult;
                            }
                            // (x ^ y) + ((x & y) << 1) equals x + y, so advanced is index + 0x33.
                            // The loop update then adds ~0x31, which is -0x32. For index 0,
                            // advanced is 51 and the next index is 1. From index 1 it becomes 2,
                            // and the loop ends.
                            advanced = (index ^ 0x33) + ((index & 0x33) << 1);
                        }
                    }
                } catch (Throwable ignored) {
                    // Any failure here falls through to the default result.
                }
                // Reached when no entry matches, when there are no entries, or when any step of
                // the check threw and was discarded. Both int slots keep i.
                Object[] result = new Object[4];
                int[] firstSlot = (int[]) (result[0] = new int[1]);
                int[] secondSlot = (int[]) (result[1] = new int[1]);
                result[3] = new int[1];
                firstSlot[0] = i;
                secondSlot[0] = i;
                result[2] = null;
                // The fallback's third argument is another fixed bitwise mix of i. Only the match
                // path uses 16 as the second argument; this path uses defaultFlag.
                int fallbackArgument = -1556050814 + (~i | 0x52e1411) * 1324
                        + (~(i | 0xef3e1f11) | ~(0x15eeb4f5 | i)) * -1324 - 1751351400;
                int value;
                try {
                    Object[] args = new Object[3];
                    args[2] = fallbackArgument;
                    args[1] = defaultFlag;
                    args[0] = j;
                    Object method = ReflectionCache.methodCache.get(cachedMethodKey);
                    if (method == null) {
                        // On a cache miss, this site builds the three resolveClass inputs from its
                        // own platform calls, but it stores under the same key as the other two
                        // sites.
                        char classKey = (char) (-1 - ExpandableListView.getPackedPositionChild(0L));
                        long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
                        Class cls = (Class) ReflectionCache.resolveClass(classKey,
                                (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1) + 1843,
                                20 - View.resolveSize(0, 0));
                        byte zero = (byte) 0;
                        byte zeroCopy = (byte) zero;
                        Object[] methodName = new Object[1];
                        decodeNameFromTableA(zero, zeroCopy, (byte) zeroCopy, methodName);
                        method = cls.getMethod((String) methodName[0], int.class, int.class, int.class);
                        ReflectionCache.methodCache.put(cachedMethodKey, method);
                    }
                    value = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    // Unlike failures during the context check, a failure here is not discarded.
                    // It breaks out of the block and is rethrown to the caller.
                    failure = e;
                    break resolving;
                }
                ((int[]) result[3])[0] = value;
                return result;
            }
            // An exception with a cause is replaced by that cause, which unwraps
            // InvocationTargetException from Method.invoke. An exception without a cause is
            // rethrown as it is.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable t) {
            // rethrowUnchecked throws by itself. The outer throw only tells the compiler that this
            // path does not continue.
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Filled by initKeyTableB from the static block below and read only by decodeNameFromTableB.
     */
    private static byte[] keyTableB;
    private static int keyOffsetB = 161;

    static {
        // Runs once during class initialization, so the table is set before any static method of
        // this class can use it.
        initKeyTableB();
    }

    /**
     * Builds length * 4 + 1 bytes. Each byte after the first is the previous one minus the next
     * table entry, and the result is stored as a String in output[0].
     */
    private static void decodeNameFromTableB(int polarity, int offset, short length, Object[] output) {
        // idx is increased before each read, so the first table entry used is at 3 - 2 * polarity
        // + 1. Polarity 0 starts reading at index 4, and polarity 1 starts at index 2.
        int idx = 3 - polarity * 2;
        byte[] table = keyTableB;
        // With length 2, numBytes is 8 and the result array has 9 bytes. The loop writes indices 0
        // through 8 and stops after writing index numBytes.
        int numBytes = length * 4;
        // The first output byte is offset + 65, cut to its low 8 bits by the byte cast below.
        int op = offset + 65;
        byte[] result = new byte[numBytes + 1];

        int j = -1;
        // When the table is missing, the starting value is lowered by numBytes before the first
        // byte is written.
        if (table == null) {
            op += -numBytes;
        }
        while (true) {
            j++;
            result[j] = (byte) op;
            if (j == numBytes) {
                // The String(byte[], int) constructor with a high byte of 0 turns each byte into
                // the char with code (b & 0xff), so each output char is in 0 to 255.
                output[0] = new String(result, 0);
                return;
            }
            idx++;
            // The running value drops by each entry in turn. Starting at 70 with entries 3 and -2
            // gives the bytes 70, 67, 69.
            op += -table[idx];
        }
    }

    /**
     * Package-private and separate from the static block, so calling it again resets the table to
     * this content.
     */
    static void initKeyTableB() {
        keyTableB = new byte[] {};
    }

    private static byte[] keyTableA;
    private static int keyOffsetA = 148;

    static {
        initKeyTableA();
    }

    /**
     * Works like decodeNameFromTableB but with its own starting index, starting value and length
     * formula. It reads each table entry before moving idx on.
     */
    private static void decodeNameFromTableA(byte polarity, short offset, short length, Object[] output) {
        byte[] table = keyTableA;
        // offset 0 starts reading at entry 4, offset 1 at entry 7, offset 2 at entry 10.
        int idx = offset * 3 + 4;
        // polarity 0 gives a first byte of 101, and polarity 1 gives 105.
        int op = polarity * 4 + 101;
        // The output length is always odd. length 2 gives 5 bytes, which needs four table entries
        // after the first byte.
        int numBytes = length * 2 + 1;
        byte[] result = new byte[numBytes];

        int j = 0;
        // When the table is missing, idx moves on by one and the starting value becomes the old
        // idx minus the previous starting value.
        if (table == null) {
            int previous = idx;
            idx++;
            op = -op + previous;
        }
        while (true) {
            int next = j + 1;
            result[j] = (byte) op;
            if (next == numBytes) {
                output[0] = new String(result, 0);
                return;
            }
            byte delta = table[idx];
            idx++;
            // Each next byte is the previous running value minus the table entry just read.
            op = -delta + op;
            j = next;
        }
    }

    static void initKeyTableA() {
        keyTableA = new byte[] {};
    }

    /**
     * Decodes mode characters of text, character by character or in pairs through a square table,
     * then XORs every result character with a constant and stores the String in output[0]. Every
     * reflective failure is unwrapped and rethrown unchecked.
     */
    private static void decodeCipherTwo(int mode, String text, byte key, Object[] output) {
        try {
            // inChars must hold at least mode characters, because positions 0 to mode - 1 are read
            // below.
            char[] inChars = text != null ? text.toCharArray() : null;
            CipherState st = new CipherState();
            char[] decodeTable = secondCharTable;
            Throwable failure;
            decoding: {
                // Each entry of the static table is passed through a cached static int-to-char
                // method (key 162923692) into a new array. The static table is left as it is, and
                // every call decodes it again.
                if (decodeTable != null) {
                    int size = decodeTable.length;
                    char[] resTable = new char[size];
                    for (int i = 0; i < size; i++) {
                        char tableChar = decodeTable[i];
                        char decodedChar;
                        try {
                            Object[] args = {(int) tableChar};
                            Object method = ReflectionCache.methodCache.get(162923692);
                            if (method == null) {
                                char classKey = (char) (58211 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                                long childPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                                long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
                                method = ((Class) ReflectionCache.resolveClass(classKey,
                                        (childPosition < 0L ? -1 : childPosition == 0L ? 0 : 1) + 841,
                                        (groupPosition < 0L ? -1 : groupPosition == 0L ? 0 : 1) + 16))
                                        .getMethod("", int.class);
                                ReflectionCache.methodCache.put(162923692, method);
                            }
                            decodedChar = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decoding;
                        }
                        resTable[i] = decodedChar;
                    }
                    decodeTable = resTable;
                }
                // defaultChar goes through the same cached method, and the result is the side
                // length of the square table. It is used as width in every row and column formula
                // below.
                char resChar = defaultChar;
                char width;
                try {
                    Object[] args = {(int) resChar};
                    Object method = ReflectionCache.methodCache.get(162923692);
                    if (method == null) {
                        method = ((Class) ReflectionCache.resolveClass((char) (Drawable.resolveOpacity(0, 0) + 58211),
                                840 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                16 - ExpandableListView.getPackedPositionGroup(0L))).getMethod("", int.class);
                        ReflectionCache.methodCache.put(162923692, method);
                    }
                    width = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decoding;
                }
                char[] result = new char[mode];
                int pairedLength;
                // With an odd mode the last character is handled alone, as its input minus key.
                // With mode 5, pairs 0-1 and 2-3 go through the table and position 4 is inChars[4]
                // - key.
                if (mode % 2 != 0) {
                    pairedLength = mode - 1;
                    result[pairedLength] = (char) (inChars[pairedLength] - key);
                } else {
                    pairedLength = mode;
                }
                // Characters are decoded in pairs through a square table of the given width.
                if (pairedLength > 1) {
                    st.position = 0;
                    while (st.position < pairedLength) {
                        st.firstChar = inChars[st.position];
                        st.secondChar = inChars[st.position + 1];
                        // Two equal input characters each just have key subtracted, without a
                        // table lookup.
                        if (st.firstChar == st.secondChar) {
                            result[st.position] = (char) (st.firstChar - key);
                            result[st.position + 1] = (char) (st.secondChar - key);
                        } else {
                            int lookup;
                            try {
                                // The same CipherState object is passed several times together
                                // with width. The invoked method can set its row and column
                                // fields, which the branches below read, and its return value is
                                // compared with st.secondColumn.
                                Object[] args = {st, st, (int) width, st, st, (int) width, st, st, (int) width,
                                        st, st, (int) width, st};
                                Object method = ReflectionCache.methodCache.get(1649662992);
                                if (method == null) {
                                    char classKey = (char) KeyEvent.normalizeMetaState(0);
                                    int classIndex = View.resolveSize(0, 0) + 1286;
                                    long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                    Class cls = (Class) ReflectionCache.resolveClass(classKey, classIndex,
                                            (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1) + 26);
                                    byte zero = (byte) 0;
                                    Object[] methodName = new Object[1];
                                    decodeNameFromTableB(zero, (byte) (zero | 0x39), zero, methodName);
                                    method = cls.getMethod((String) methodName[0], Object.class, Object.class,
                                            int.class, Object.class, Object.class, int.class, Object.class,
                                            Object.class, int.class, Object.class, Object.class, int.class,
                                            Object.class);
                                    ReflectionCache.methodCache.put(1649662992, method);
                                }
                                lookup = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decoding;
                            }
                            // When the lookup equals secondColumn, a second reflective call gives
                            // the first character's table index. The second index is computed
                            // directly from the row and column fields.
                            if (lookup == st.secondColumn) {
                                int firstIndex;
                                try {
                                    Object[] args = {st, st, (int) width, (int) width, st, st, (int) width,
                                            (int) width, st, (int) width, st};
                                    Object method = ReflectionCache.methodCache.get(2123651890);
                                    if (method == null) {
                                        Class cls = (Class) ReflectionCache.resolveClass(
                                                (char) TextUtils.getOffsetAfter("", 0),
                                                1006 - View.MeasureSpec.makeMeasureSpec(0, 0),
                                                14 - (byte) KeyEvent.getModifierMetaStateMask());
                                        byte zero = (byte) 0;
                                        byte zeroCopy = (byte) zero;
                                        Object[] methodName = new Object[1];
                                        decodeNameFromTableB(zero, zeroCopy, (byte) zeroCopy, methodName);
                                        method = cls.getMethod((String) methodName[0], Object.class, Object.class,
                                                int.class, int.class, Object.class, Object.class, int.class,
                                                int.class, Object.class, int.class, Object.class);
                                        ReflectionCache.methodCache.put(2123651890, method);
                                    }
                                    firstIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable e) {
                                    failure = e;
                                    break decoding;
                                }
                                // Table indices are row * width + column. With width 5, row 2 and
                                // column 3 give index 13.
                                int secondIndex = st.secondRow * width + st.secondColumn;
                                result[st.position] = decodeTable[firstIndex];
                                result[st.position + 1] = decodeTable[secondIndex];
                            } else if (st.firstRow == st.secondRow) {
                                // In the same row both columns move one step left and wrap around.
                                // With width 5, column 0 becomes 4 and column 3 becomes 2, because
                                // width - 1 is added before the modulo.
                                st.firstColumn = (st.firstColumn + width - 1) % width;
                                st.secondColumn = (st.secondColumn + width - 1) % width;
                                int p1 = st.firstRow * width + st.firstColumn;
                                int p2 = st.secondRow * width + st.secondColumn;
                                result[st.position] = decodeTable[p1];
                                result[st.position + 1] = decodeTable[p2];
                            } else {
                                // In different rows the two columns are swapped. With width 5,
                                // rows 1 and 2 and columns 0 and 3 give indices 1 * 5 + 3 = 8 and
                                // 2 * 5 + 0 = 10.
                                int index1 = st.firstRow * width + st.secondColumn;
                                int index2 = st.secondRow * width + st.firstColumn;
                                result[st.position] = decodeTable[index1];
                                result[st.position + 1] = decodeTable[index2];
                            }
                        }
                        // position moves by two after each pair, so it stays below pairedLength
                        // and position + 1 is always a valid index.
                        st.position += 2;
                    }
                }
                // The XOR covers all mode characters, including the odd trailing one decoded
                // outside the pair loop.
                for (int index = 0; index < mode; index++) {
                    result[index] ^= 13722;
                }
                output[0] = new String(result);
                return;
            }
            // Reached only through a break after a reflective failure. Getting the cause unwraps
            // InvocationTargetException before the unchecked rethrow.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Decoded through the same int-to-char method to give the table width in decodeCipherTwo.
     */
    private static char defaultChar = (char)0x52e6;

    /**
     * Source characters for decodeCipherOne; each call decodes them afresh into a temporary array.
     */
    private static char[] firstCharTable = new char[]{};

    /**
     * Square-table characters for decodeCipherOne's sibling decodeCipherTwo; each call decodes
     * them afresh.
     */
    private static char[] secondCharTable = new char[]{};

    /**
     * Takes count characters from the decoded source table, starting at first, and may run each
     * one through a chained per-character step. It then rotates, reverses and shifts them as
     * offset and reverse direct, and stores the String in out[0].
     */
    private static void decodeCipherOne(String text, int[] offset, boolean reverse, Object[] out) {
        try {
            // ISO-8859-1 gives one byte per character. These bytes only choose, per position,
            // which of two methods decodes that character.
            byte[] bytes = text != null ? text.getBytes("ISO-8859-1") : null;
            DecodeIndex pIn = new DecodeIndex();
            // Layout of offset: [0] start in the source table, [1] number of characters, [2]
            // amount subtracted from each character at the end, [3] amount to rotate left. All
            // four entries are required.
            int first = offset[0];
            int count = offset[1];
            int preShift = offset[2];
            int postShift = offset[3];
            char[] source = firstCharTable;
            Throwable failure;
            decoding: {
                // Each source character is passed through a cached static int-to-char method (key
                // -202039225) into a new array, so the static table is not changed.
                if (source != null) {
                    int length = source.length;
                    char[] tmp = new char[length];
                    for (int t = 0; t < length; t++) {
                        char sourceChar = source[t];
                        char decodedChar;
                        try {
                            Object[] args = {(int) sourceChar};
                            Object method = ReflectionCache.methodCache.get(-202039225);
                            if (method == null) {
                                Class cls = (Class) ReflectionCache.resolveClass(
                                        (char) (TextUtils.indexOf("", "", 0, 0) + 40677),
                                        1660 - TextUtils.getTrimmedLength(""),
                                        18 - (android.os.Process.myTid() >> 22));
                                byte zero = (byte) 0;
                                Object[] methodName = new Object[1];
                                decodeNameFromTableB(zero, (byte) (zero | 0x23), zero, methodName);
                                method = cls.getMethod((String) methodName[0], int.class);
                                ReflectionCache.methodCache.put(-202039225, method);
                            }
                            decodedChar = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decoding;
                        }
                        tmp[t] = decodedChar;
                    }
                    source = tmp;
                }
                char[] tempBuf = new char[count];
                // The slice first to first + count - 1 must lie inside the source table, or
                // System.arraycopy throws IndexOutOfBoundsException.
                System.arraycopy(source, first, tempBuf, 0, count);
                if (bytes != null) {
                    char[] decodedBuf = new char[count];
                    pIn.index = 0;
                    // The seed starts at '\0'. After each position it becomes that position's
                    // decoded character, so every character's result depends on the one before it.
                    char seedChar = '\0';
                    while (pIn.index < count) {
                        // A selector byte of 1 uses the method cached at -422236074, and any other
                        // byte uses the one at 555335990. Both receive the current character and
                        // the seed.
                        if (bytes[pIn.index] == 1) {
                            int position = pIn.index;
                            char current = tempBuf[pIn.index];
                            char decodedChar;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) seedChar;
                                args[0] = (int) current;
                                Object method = ReflectionCache.methodCache.get(-422236074);
                                if (method == null) {
                                    long groupPosition = ExpandableListView.getPackedPositionForGroup(0);
                                    char classKey = (char) (groupPosition < 0L ? -1
                                            : groupPosition == 0L ? 0 : 1);
                                    int classIndex = View.getDefaultSize(0, 0) + 1902;
                                    float pointLength = PointF.length(0.0F, 0.0F);
                                    Class cls = (Class) ReflectionCache.resolveClass(classKey, classIndex,
                                            20 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1));
                                    byte zero = (byte) 0;
                                    Object[] methodName = new Object[1];
                                    decodeNameFromTableB(zero, (byte) (zero | 0x20), zero, methodName);
                                    method = cls.getMethod((String) methodName[0], int.class, int.class);
                                    ReflectionCache.methodCache.put(-422236074, method);
                                }
                                decodedChar = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decoding;
                            }
                            decodedBuf[position] = decodedChar;
                        } else {
                            int position = pIn.index;
                            char current = tempBuf[pIn.index];
                            char decodedChar;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) seedChar;
                                args[0] = (int) current;
                                Object method = ReflectionCache.methodCache.get(555335990);
                                if (method == null) {
                                    Class cls = (Class) ReflectionCache.resolveClass(
                                            (char) (TextUtils.lastIndexOf("", '0') + 1),
                                            1187 - TextUtils.getCapsMode("", 0, 0), 19 - Color.green(0));
                                    byte zero = (byte) 0;
                                    Object[] methodName = new Object[1];
                                    decodeNameFromTableB(zero, (byte) (zero | 0x2c), zero, methodName);
                                    method = cls.getMethod((String) methodName[0], int.class, int.class);
                                    ReflectionCache.methodCache.put(555335990, method);
                                }
                                decodedChar = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decoding;
                            }
                            decodedBuf[position] = decodedChar;
                        }
                        // The seed is read back from decodedBuf, so the next position sees the
                        // character just decoded, not the raw one.
                        seedChar = decodedBuf[pIn.index];
                        // This loop has no increment of its own. Progress through the characters
                        // depends on this call, which gets the same DecodeIndex as both of its
                        // arguments.
                        try {
                            Object[] args = new Object[2];
                            args[1] = pIn;
                            args[0] = pIn;
                            Object method = ReflectionCache.methodCache.get(-699338306);
                            if (method == null) {
                                long zoomTimeout = ViewConfiguration.getZoomControlsTimeout();
                                Class cls = (Class) ReflectionCache.resolveClass((char) (1
                                        - (zoomTimeout < 0L ? -1 : zoomTimeout == 0L ? 0 : 1)),
                                        (ViewConfiguration.getScrollDefaultDelay() >> 16) + 2119,
                                        19 - TextUtils.getOffsetBefore("", 0));
                                byte zero = (byte) 0;
                                Object[] methodName = new Object[1];
                                decodeNameFromTableB(zero, (byte) (zero | 0x2d), zero, methodName);
                                method = cls.getMethod((String) methodName[0], Object.class, Object.class);
                                ReflectionCache.methodCache.put(-699338306, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decoding;
                        }
                    }
                    tempBuf = decodedBuf;
                }
                // Rotates left by postShift. With count 5 and postShift 2, "abcde" becomes
                // "cdeab": the first two characters move to the end and the other three move to
                // the front.
                if (postShift > 0) {
                    char[] tmp = new char[count];
                    System.arraycopy(tempBuf, 0, tmp, 0, count);
                    int shiftLen = count - postShift;
                    System.arraycopy(tmp, 0, tempBuf, shiftLen, postShift);
                    System.arraycopy(tmp, postShift, tempBuf, 0, shiftLen);
                }
                // Reversal runs after the rotation, so "cdeab" becomes "baedc". Swapping the two
                // steps would give a different string.
                if (reverse) {
                    char[] rev = new char[count];
                    pIn.index = 0;
                    while (pIn.index < count) {
                        rev[pIn.index] = tempBuf[count - pIn.index - 1];
                        pIn.index++;
                    }
                    tempBuf = rev;
                }
                // Runs last. Each character has offset[2], the same value as preShift, subtracted,
                // so a preShift of 3 turns 'd' into 'a'.
                if (preShift > 0) {
                    for (pIn.index = 0; pIn.index < count; pIn.index++) {
                        tempBuf[pIn.index] = (char) (tempBuf[pIn.index] - offset[2]);
                    }
                }
                // The characters are copied into a new String in their final order.
                out[0] = new String(tempBuf);
                return;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * Because of type erasure, the cast to T does nothing at runtime, so the original throwable is
     * thrown unchanged. At each call site T is inferred as an unchecked type, which lets checked
     * exceptions escape without a throws clause. The method never returns, and its return type
     * only lets callers write "throw rethrowUnchecked(t)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
