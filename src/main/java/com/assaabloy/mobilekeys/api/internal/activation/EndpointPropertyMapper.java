/*
 * Builds the property map an endpoint reports, keyed by EndpointApiProperty and held in a TreeMap.
 * buildProperties unpacks a SessionContext and calls buildPropertyMap, which creates one map and
 * passes it in turn to helpers for configuration values, user-supplied push IDs, device state,
 * endpoint details and secure-element values. The secure-element values and one comparison string
 * come from toStringValue, which turns a slice of charTable into a String through methods looked
 * up by reflection and cached in ReflectionCache. The static counters flowState, flowStep, fIndex
 * and lIndex are rewritten modulo 128 as the methods run.
 */
package com.assaabloy.mobilekeys.api.internal.activation;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.ApplicationProperty;
import com.assaabloy.mobilekeys.api.EndpointInfo;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.api.internal.eligibility.DeviceState;
import com.assaabloy.mobilekeys.endpointApi.dto.EndpointApiProperty;
import com.codec.decoder.CounterHolder;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.TreeMap;

import static com.assaabloy.mobilekeys.endpointApi.dto.EndpointApiProperty.*;

/**
 * Static-only mapper: its state lives in the static fields at the end of the class and is set up
 * by the static initializer.
 */
public final class EndpointPropertyMapper {

    /**
     * Passes the SessionContext's endpointInfo, sessionStore and configuration fields to
     * buildPropertyMap, with userProperties passed through unchanged. A caller may pass no user
     * properties or an explicit null, and putPushIdsFromArgs tolerates both.
     */
    public static Map<EndpointApiProperty, String> buildProperties(SessionContext sessionContext, ApplicationProperty... userProperties) {
        int unused = 2 % 2;
        // Advances the shared flow counters; taking the step modulo 128 keeps flowState below 128.
        int step = flowStep + 115;
        flowState = step % 128;
        Map<EndpointApiProperty, String> properties;
        if (step % 2 != 0) {
            properties = buildPropertyMap(sessionContext.endpointInfo, sessionContext.sessionStore, sessionContext.configuration, userProperties);
            int trap = 63 / 0;
        } else {
            properties = buildPropertyMap(sessionContext.endpointInfo, sessionContext.sessionStore, sessionContext.configuration, userProperties);
        }
        int next = flowState + 27;
        flowStep = next % 128;
        int parity = next % 2;
        return properties;
    }

    /**
     * Fills a single TreeMap, so entries come back sorted by the enum's declaration order whatever
     * the insertion order. The helpers run in a fixed sequence, each writing its own keys into the
     * shared map. SSD_DIVERSIFICATION_DATA is stored with a null value, which TreeMap permits.
     */
    public static Map<EndpointApiProperty, String> buildPropertyMap(EndpointInfo endpointProperties, DeviceState deviceState, ApiConfiguration config, ApplicationProperty[] userProperties) {
        int unused = 2 % 2;
        // putPushIdsFromArgs takes its inputs packed in an Object array: slot 0 holds the user
        // properties and slot 1 the map being built. Slot 1 is filled only once the map exists.
        Object[] args = new Object[2];
        args[0] = userProperties;
        Map<EndpointApiProperty, String> properties = new TreeMap<EndpointApiProperty, String>();
        args[1] = properties;
        putApplicationProperties(config, properties);
        putPushIdsFromArgs(args, 17325724, -17325724, (int) System.currentTimeMillis());
        // The device and endpoint helpers add none of their keys when given null, so those keys
        // are then absent rather than null.
        putDeviceProperties(deviceState, properties);
        putEndpointProperties(endpointProperties, properties);
        putSecureElementProperties(properties);
        int step = flowState + 7;
        flowStep = step % 128;
        if (step % 2 == 0) {
            int trap = 50 / 0;
        }
        return properties;
    }

    /**
     * Writes three secure-element keys. The type string is the 8 chars starting at charTable[0]:
     * resolveSizeAndState(0, 0, 0) returns 0, so the length is 0 + 8, and Color.red(0) gives
     * offset 0. The issuer string has length 11, because Color.argb(0, 0, 0, 0) is 0.
     */
    private static void putSecureElementProperties(Map<EndpointApiProperty, String> properties) {
        int unused = 2 % 2;
        int step = flowStep + 35;
        flowState = step % 128;
        int parity = step % 2;
        EndpointApiProperty typeKey = SECURE_ELEMENT_TYPE;
        int typeLength = View.resolveSizeAndState(0, 0, 0) + 8;
        int typeOffset = Color.red(0);
        long threadTime = SystemClock.currentThreadTimeMillis();
        // The key char is 22077 moved by -1, 0 or +1 as the thread CPU time is below, equal to or
        // above -1.
        char typeKeyChar = (char) ((threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1) + 22077);
        Object[] typeResult = new Object[1];
        toStringValue(typeLength, typeOffset, typeKeyChar, typeResult);
        // toStringValue either fills result[0] or throws, so the cast and intern() always see a
        // decoded string. intern() returns the pooled canonical instance.
        properties.put(typeKey, ((String) typeResult[0]).intern());
        // Stored as an explicit null value, so the key is present in the map but carries no data.
        properties.put(SSD_DIVERSIFICATION_DATA, null);
        EndpointApiProperty issuerKey = SECURE_ELEMENT_ISSUER_ID;
        int issuerLength = 11 - Color.argb(0, 0, 0, 0);
        int issuerOffset = TextUtils.lastIndexOf("", '0') + 9;
        // Only the bits of the maximum fling velocity above bit 16 reach the key char.
        char issuerKeyChar = (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        Object[] issuerResult = new Object[1];
        toStringValue(issuerLength, issuerOffset, issuerKeyChar, issuerResult);
        properties.put(issuerKey, ((String) issuerResult[0]).intern());
        int next = flowState + 113;
        flowStep = next % 128;
        int nextParity = next % 2;
    }

    /**
     * Copies three ApiConfiguration values into the map. applicationDescription() goes under
     * APPLICATION_VERSION, and applicationId() and appIdForNotification() go under their own keys.
     * A null return is stored as a null value.
     */
    private static void putApplicationProperties(ApiConfiguration config, Map<EndpointApiProperty, String> properties) {
        int unused = 2 % 2;
        int step = flowState + 33;
        flowStep = step % 128;
        if (step % 2 != 0) {
            properties.put(APPLICATION_VERSION, config.applicationDescription());
            properties.put(APPLICATION_ID, config.applicationId());
            properties.put(APP_ID_FOR_NOTIFICATION, config.appIdForNotification());
            return;
        }
        properties.put(APPLICATION_VERSION, config.applicationDescription());
        properties.put(APPLICATION_ID, config.applicationId());
        properties.put(APP_ID_FOR_NOTIFICATION, config.appIdForNotification());
        ((Object) null).hashCode();
        throw null;
    }

    /**
     * Each key takes the getter on its own line, and the key and getter names do not match one to
     * one, so go by the pairing, not the names. A null deviceState adds no keys at all.
     */
    private static void putDeviceProperties(DeviceState deviceState, Map<EndpointApiProperty, String> properties) {
        int unused = 2 % 2;
        int state = flowState;
        int step = state + 19;
        flowStep = step % 128;
        int parity = step % 2;
        if (deviceState != null) {
            state += 109;
            flowStep = state % 128;
            int stateParity = state % 2;
            properties.put(OS_VERSION, deviceState.getKeyId());
            properties.put(PUSH_PROVIDER, deviceState.getPlatformName());
            // Boolean flags are stored as the text "true" or "false" via Boolean.toString.
            properties.put(BLE_CAPABILITY, Boolean.toString(deviceState.isEnabled()));
            properties.put(HCE_CAPABILITY, Boolean.toString(deviceState.isReady()));
            // NFC_CAPABILITY is always the constant "false" and is not read from deviceState.
            properties.put(NFC_CAPABILITY, Boolean.toString(false));
            properties.put(OPEN_MOBILE_API, deviceState.getVersion());
            properties.put(DEVICE_MANUFACTURER, deviceState.getLocale());
            properties.put(DEVICE_MODEL, deviceState.getManufacturer());
            properties.put(SIM_OPERATOR, deviceState.getModelName());
            properties.put(ROOT_DETECTED, Boolean.toString(deviceState.isRooted()));
            properties.put(MOBILE_SDK_VERSION, deviceState.getEndpoint());
            properties.put(ACCESS_TOKEN, deviceState.getOsVersion());
        }

    }

    /**
     * Adds endpoint details, and a null endpointInfo adds nothing. Algorithm IDs are stored as
     * decimal text, so an ID of 2 becomes "2".
     */
    private static void putEndpointProperties(EndpointInfo endpointInfo, Map<EndpointApiProperty, String> properties) {
        int unused = 2 % 2;
        if (endpointInfo != null) {
            properties.put(HASH_ALG, String.valueOf(endpointInfo.getHashAlgorithm().algorithmId()));
            properties.put(ENC_ALG, String.valueOf(endpointInfo.getEncryptionAlgorithm().algorithmId()));
            properties.put(FILE_SYSTEM_SIZE, endpointInfo.getAllocatedFileSystemSize());
            properties.put(SEOS_VERSION, endpointInfo.getEndpointAppVersion());
            properties.put(TOOLS_VERSION, endpointInfo.getToolsVersion());
            properties.put(FILE_SYSTEM_VERSION, endpointInfo.getFileSystemVersion());
            // SNMP_USERNAME is reported only while the endpoint is not personalized.
            if (!endpointInfo.isPersonalized()) {
                int step = flowState + 37;
                flowStep = step % 128;
                if (step % 2 == 0) {
                    properties.put(SNMP_USERNAME, endpointInfo.getUsername());
                    int trap = 27 / 0;
                } else {
                    properties.put(SNMP_USERNAME, endpointInfo.getUsername());
                }
            }
            // ENDPOINT_ID is written only when the SEOS ID is non-null and differs from a string
            // decoded from charTable. A matching ID leaves the key absent.
            if (endpointInfo.getSeosId() != null) {
                String seosId = endpointInfo.getSeosId();
                int idLength = TextUtils.getCapsMode("", 0, 0) + 1;
                int idOffset = (ViewConfiguration.getFadingEdgeLength() >> 16) + 19;
                long cpuTime = android.os.Process.getElapsedCpuTime();
                char idKeyChar = (char) ((cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1) - 1);
                Object[] idResult = new Object[1];
                toStringValue(idLength, idOffset, idKeyChar, idResult);
                // equals compares content, so interning the decoded string does not affect the
                // outcome.
                if (!seosId.equals(((String) idResult[0]).intern())) {
                    properties.put(ENDPOINT_ID, endpointInfo.getSeosId());
                }
            }
        }
        int next = flowStep + 103;
        flowState = next % 128;
        int parity = next % 2;
    }

    /**
     * Copies PUSH_ID entries from the caller's ApplicationProperty array into the map under
     * EndpointApiProperty.PUSH_ID and ignores every other key. A null array is skipped. With
     * several PUSH_ID entries each put replaces the previous one, so the last in array order wins.
     * The method always returns null.
     */
    public static Object putPushIdsFromArgs(Object[] args, int code, int negatedCode, int timestamp) {
        int index = 0;
        // These are unchecked casts: slot 0 must hold an ApplicationProperty array or null and
        // slot 1 a Map, or a ClassCastException follows.
        ApplicationProperty[] userProperties = (ApplicationProperty[]) args[0];
        Map properties = (Map) args[1];
        int unused = 2 % 2;
        int step = flowStep + 91;
        int state = step % 128;
        flowState = state;
        int parity = step % 2;
        if (userProperties != null) {
            state += 87;
            flowStep = state % 128;
            int stateParity = state % 2;
            int length = userProperties.length;
            for (; index < length; index++) {
                int loopStep = flowState + 31;
                flowStep = loopStep % 128;
                int loopParity = loopStep % 2;
                ApplicationProperty userProperty = userProperties[index];
                // A reference comparison suffices because each enum constant is a single instance.
                if (userProperty.key() == ApplicationProperty.Key.PUSH_ID) {
                    properties.put(EndpointApiProperty.PUSH_ID, userProperty.value());
                    int putStep = flowState + 7;
                    flowStep = putStep % 128;
                    int putParity = putStep % 2;
                }
            }
        }
        return null;
    }

    /**
     * Packs the two arguments into the slot layout putPushIdsFromArgs expects.
     */
    private static void putPushIds(ApplicationProperty[] userProperties, Map<EndpointApiProperty, String> properties) {
        putPushIdsFromArgs(new Object[]{userProperties, properties}, 17325724, -17325724, (int) System.currentTimeMillis());
    }

    /**
     * Resets byteTable, which decodeName reads, and tableSize.
     */
    static void initByteTable() {
        byteTable = new byte[]{};
        tableSize = 16;
    }

    // Decodes an obfuscated string from charTable using reflectively resolved helper methods.
    private static void toStringValue(int length, int offset, char keyChar, Object[] result) {
        try {
            int unused = 2 % 2;
            // CounterHolder holds the loop position as a mutable index, so the reflective advance
            // call can move it.
            CounterHolder counter = new CounterHolder();
            // The first pass stores one long per output char in values, and the second pass
            // narrows them to chars.
            long[] values = new long[length];
            counter.index = 0;
            int step = fIndex + 17;
            lIndex = step % 128;
            Throwable failure;
            while (true) {
                int parity = step % 2;
                if (counter.index < length) {
                    int advance = lIndex + 91;
                    fIndex = advance % 128;
                    int advanceParity = advance % 2;
                    int position = counter.index;
                    // Reads charTable[offset] through charTable[offset + length - 1]. An index
                    // past the table end is not caught by the inner handlers and leaves through
                    // the outer catch unchanged.
                    char encoded = charTable[offset + counter.index];
                    long decoded;
                    try {
                        Object[] decodeArgs = {(int) encoded};
                        // Method lookups are cached in ReflectionCache.methodCache under fixed
                        // integer keys. resolveClass, decodeName and getMethod therefore run only
                        // when a key is missing, and later calls reuse the cached Method.
                        Object cached = ReflectionCache.methodCache.get(-1686882066);
                        if (cached == null) {
                            char classKey = (char) (TextUtils.indexOf("", '0', 0) + 47458);
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                            Class owner = (Class) ReflectionCache.resolveClass(classKey,
                                    (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 1148,
                                    (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1) + 19);
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] nameResult = new Object[1];
                            decodeName(zero, zeroCopy, (byte) (zeroCopy + 2), nameResult);
                            // getMethod finds only public methods with exactly this parameter
                            // list. invoke(null, ...) requires the method to be static.
                            cached = owner.getMethod((String) nameResult[0], int.class);
                            ReflectionCache.methodCache.put(-1686882066, cached);
                        }
                        // The result is unboxed from Long, so the resolved method must return
                        // long.
                        decoded = (Long) ((Method) cached).invoke(null, decodeArgs);
                    } catch (Throwable thrown) {
                        // Any failure sets failure and leaves the loop, including the
                        // InvocationTargetException that wraps an exception thrown by the invoked
                        // method.
                        failure = thrown;
                        break;
                    }
                    // The mixing call receives, in argument order, the decoded value, the char's
                    // position, keySeed and keyChar.
                    long currentIndex = counter.index;
                    long seed = keySeed;
                    long mixed;
                    try {
                        Object[] mixArgs = new Object[4];
                        mixArgs[3] = (int) keyChar;
                        mixArgs[2] = seed;
                        mixArgs[1] = currentIndex;
                        mixArgs[0] = decoded;
                        Object cached = ReflectionCache.methodCache.get(-489853958);
                        if (cached == null) {
                            char classKey = (char) (KeyEvent.normalizeMetaState(0) + 58377);
                            int classOffset = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 1021;
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            Class owner = (Class) ReflectionCache.resolveClass(classKey, classOffset,
                                    (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 17);
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] nameResult = new Object[1];
                            decodeName(zero, zeroCopy, (byte) zeroCopy, nameResult);
                            cached = owner.getMethod((String) nameResult[0], long.class, long.class, long.class, int.class);
                            ReflectionCache.methodCache.put(-489853958, cached);
                        }
                        mixed = (Long) ((Method) cached).invoke(null, mixArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break;
                    }
                    // position was captured before the advance call, so each slot is written
                    // exactly once.
                    values[position] = mixed;
                    // No other statement in this loop changes counter.index, so the loop moves
                    // forward only through this call, which receives counter as both of its
                    // arguments.
                    try {
                        Object[] incrementArgs = new Object[2];
                        incrementArgs[1] = counter;
                        incrementArgs[0] = counter;
                        // This site shares cache key -1271829362 with the advance call in the
                        // second loop, so whichever runs first resolves the Method for both.
                        Object cached = ReflectionCache.methodCache.get(-1271829362);
                        if (cached == null) {
                            Class owner = (Class) ReflectionCache.resolveClass((char) (KeyEvent.getMaxKeyCode()
                                    >> 16), 1286 - TextUtils.getCapsMode("", 0, 0),
                                    27 - TextUtils.getOffsetBefore("", 0));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] nameResult = new Object[1];
                            decodeName(zero, zeroCopy, (byte) (zeroCopy + 1), nameResult);
                            cached = owner.getMethod((String) nameResult[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(-1271829362, cached);
                        }
                        ((Method) cached).invoke(null, incrementArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break;
                    }
                    step = lIndex + 9;
                    fIndex = step % 128;
                    continue;
                }
                // In the second pass counter.index restarts at 0, and each long is cast to char,
                // which keeps its low 16 bits.
                char[] value = new char[length];
                counter.index = 0;
                while (true) {
                    if (counter.index >= length) {
                        // This is the only normal exit: result[0] is set once all length chars are
                        // filled. A length of 0 skips both loops' bodies and yields an empty
                        // string.
                        result[0] = new String(value);
                        return;
                    }
                    value[counter.index] = (char) (int) values[counter.index];
                    try {
                        Object[] incrementArgs = new Object[2];
                        incrementArgs[1] = counter;
                        incrementArgs[0] = counter;
                        Object cached = ReflectionCache.methodCache.get(-1271829362);
                        if (cached == null) {
                            Class owner = (Class) ReflectionCache.resolveClass((char) Gravity.getAbsoluteGravity(0,
                                    0), (android.os.Process.myTid() >> 22) + 1286,
                                    27 - (ViewConfiguration.getWindowTouchSlop() >> 8));
                            byte zero = (byte) 0;
                            byte zeroCopy = (byte) zero;
                            Object[] nameResult = new Object[1];
                            decodeName(zero, zeroCopy, (byte) (zeroCopy + 1), nameResult);
                            cached = owner.getMethod((String) nameResult[0], Object.class, Object.class);
                            ReflectionCache.methodCache.put(-1271829362, cached);
                        }
                        ((Method) cached).invoke(null, incrementArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break;
                    }
                }
                break;
            }
            // Unwraps one level: if failure has a cause, such as the exception an invoked method
            // threw, that cause is thrown in its place; otherwise failure itself is thrown.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // rethrow lets checked exceptions leave this method without being declared or wrapped.
            throw rethrow(undeclared);
        }
    }

    /**
     * Sets charTable and keySeed. The seed is read afresh for every mixing call in toStringValue.
     */
    static void initCharTable() {
        charTable = new char[]{};
        keySeed = 5180963304457138452L;
    }

    // Decodes a reflective method name from byteTable.
    private static void decodeName(short shift, byte lengthFactor, short base, Object[] result) {
        byte[] table = byteTable;
        int value = 73 - base;
        // Every call in toStringValue passes lengthFactor 0, which makes length 1. The loop then
        // writes one byte and returns before it reads table.
        int length = 1 - lengthFactor * 4;
        int position = 3 - shift * 2;
        byte[] bytes = new byte[length];
        int written;
        // A null table only shifts the starting value by length.
        if (table == null) {
            value += length;
            written = 0;
        } else {
            written = 0;
        }
        while (true) {
            int next = written + 1;
            position++;
            bytes[written] = (byte) value;
            if (next == length) {
                // The String(byte[], int) constructor builds each char from the given high byte, 0
                // here, and the byte's unsigned value, so no charset is involved.
                result[0] = new String(bytes, 0);
                return;
            }
            value += table[position];
            written = next;
        }
    }

    /**
     * The cast to T is erased at run time, so any Throwable, checked or not, is thrown as it is.
     * The RuntimeException return type lets callers write throw rethrow(x), so the compiler treats
     * the call as ending the path.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static int tableSize;
    /**
     * lIndex and fIndex are the counters toStringValue updates modulo 128.
     */
    private static int lIndex;
    private static int fIndex;
    /**
     * flowState and flowStep are the counters the property mappers update modulo 128.
     */
    private static int flowState;
    private static int flowStep;
    private static byte[] byteTable;
    private static char[] charTable;
    private static long keySeed;

    static {
        // Static initialization finishes before any method of the class runs, so both tables and
        // the counters are set before first use.
        initByteTable();
        fIndex = 0;
        lIndex = 1;
        flowState = 0;
        flowStep = 1;
        initCharTable();
        TextUtils.lastIndexOf("", '0');
        Color.rgb(0, 0, 0);
        ViewConfiguration.getJumpTapTimeout();
        ViewConfiguration.getScrollBarSize();
        TextUtils.lastIndexOf("", '0', 0, 0);
        SystemClock.elapsedRealtimeNanos();
        int step = flowStep + 51;
        flowState = step % 128;
        int parity = step % 2;
    }
}
