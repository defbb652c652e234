/*
 * Turns a JSON setup command into a typed SetupCommand: parseType reads the command type from a
 * field whose key name is produced by decodeString, and parseCommand maps that type through an
 * EnumMap to a DTO class that Gson then fills from the same JSON. decodeString builds strings from
 * static tables, a positional offset and a seed transformed by a reflectively resolved method,
 * caching each resolved Method in ReflectionCache.methods under a fixed integer key. The static
 * initializer must fill those tables before any decoding happens. The parse and decode counters
 * are shared static state, rewritten modulo 128 on each call.
 */
package com.assaabloy.mobilekeys.api.internal.activation;

import android.graphics.Color;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.endpointApi.dto.AkeCommand;
import com.assaabloy.mobilekeys.endpointApi.dto.Personalize;
import com.assaabloy.mobilekeys.endpointApi.dto.PollForMoreData;
import com.assaabloy.mobilekeys.endpointApi.dto.RunCdmSession;
import com.assaabloy.mobilekeys.endpointApi.dto.SetupCommand;
import com.assaabloy.mobilekeys.endpointApi.dto.SetupCommandType;
import com.runtime.decoder.ArrayState;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.util.EnumMap;
import java.util.Map;

/**
 * Package-private utility with only static members, so there is no instance state to construct or
 * share.
 */
final class SetupCommandParser {

    /**
     * Byte table read by buildName; each entry is subtracted from the running byte value to
     * produce the next output byte.
     */
    private static byte[] tableBytes;
    private static int tableSize;
    /**
     * Passed as the only int argument to a reflectively resolved method, whose Integer result is
     * subtracted from every decoded char.
     */
    private static int seed;
    /**
     * Selects the byte input in decodeString; it is checked before decodeFromChars, so when both
     * are true the byte path wins.
     */
    private static boolean decodeFromBytes;
    private static boolean decodeFromChars;
    /**
     * Lookup table indexed by input units shifted by the offset; when non-null, each entry is
     * first mapped through a reflective char-to-char method.
     */
    private static char[] charTable;
    // control-flow state counters
    private static int decodeState;
    /**
     * Each counter stays in 0..127 because every update takes the value modulo 128.
     */
    private static int decodeStateNext;
    private static int parseState;
    private static int parseStateNext;
    /**
     * Maps each command type to its Gson target class; a type with no entry makes parseCommand
     * throw IllegalArgumentException.
     */
    private static final Map<SetupCommandType, Class<? extends SetupCommand>> commandClasses;

    static {
        // The byte table is set before initTables, so both tables exist before the class is first
        // used.
        initByteTable();
        decodeState = 0;
        decodeStateNext = 1;
        parseState = 0;
        parseStateNext = 1;
        initTables();
        ViewConfiguration.getScrollBarSize();
        // EnumMap keys on the enum's ordinals, and put replaces any earlier class registered for
        // the same type.
        commandClasses = new EnumMap<>(SetupCommandType.class);
        commandClasses.put(SetupCommandType.PERSONALIZE, Personalize.class);
        commandClasses.put(SetupCommandType.CDM, RunCdmSession.class);
        commandClasses.put(SetupCommandType.POLL, PollForMoreData.class);
        commandClasses.put(SetupCommandType.AKE, AkeCommand.class);
        int next = parseStateNext + 1;
        parseState = next % 128;
        if (next % 2 != 0) {
            int unused = 73 / 0;
        }
    }

    /**
     * Returns a fully deserialized command whose concrete class depends on the JSON type field, or
     * throws when the type has no registered class.
     */
    public static SetupCommand parseCommand(String json) {
        int unused = 2 % 2;
        int next = parseState + 27;
        parseStateNext = next % 128;
        if (next % 2 == 0) {
            SetupCommandType parseType = parseType(json);
            Class<? extends SetupCommand> cls = commandClasses.get(parseType);
            ((Object) null).hashCode();
            throw null;
        }
        // An unrecognised type name fails inside valueOf with IllegalArgumentException before the
        // map lookup is reached.
        SetupCommandType parseType = parseType(json);
        Class<? extends SetupCommand> cls = commandClasses.get(parseType);
        if (cls != null) {
            // Gson reads the whole JSON again into the mapped class, so the type field is parsed
            // once here and once by parseType.
            SetupCommand setupCommand = new Gson().fromJson(json, cls);
            int next2 = parseState + 37;
            parseStateNext = next2 % 128;
            if (next2 % 2 == 0) {
                throw null;
            }
            return setupCommand;
        }
        // The error message is a decoded prefix followed by the rejected type.
        StringBuilder sb = new StringBuilder();
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        // Offset is 128 minus the sign of the uptime; with any positive uptime the sign is 1,
        // giving 127.
        int offset = 128 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
        Object[] objArr = new Object[1];
        decodeString(null, offset, null, "", objArr);
        throw new IllegalArgumentException(sb.append(((String) objArr[0]).intern()).append(parseType).toString());
    }

    /**
     * Parses the JSON as an object, decodes the key name of the type field, and converts that
     * field's string to the enum constant.
     */
    private static SetupCommandType parseType(final String json) {
        int unused = 2 % 2;
        int next = parseStateNext + 5;
        parseState = next % 128;
        JsonObject jsonObject;
        Object key;
        if (next % 2 != 0) {
            jsonObject = JsonParser.parseString(json).getAsJsonObject();
            float scrollFriction = ViewConfiguration.getScrollFriction();
            // The sign of friction minus 2 is added to 4, so the offset is 3, 4 or 5.
            int offset = (scrollFriction > 2.0F ? 1 : scrollFriction == 2.0F ? 0 : -1) + 4;
            Object[] objArr = new Object[1];
            decodeString(null, offset, null, "", objArr);
            key = objArr[0];
        } else {
            jsonObject = JsonParser.parseString(json).getAsJsonObject();
            float scrollFriction = ViewConfiguration.getScrollFriction();
            // The sign of the friction is added to 126; any positive friction gives 127.
            int offset = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 126;
            Object[] objArr = new Object[1];
            decodeString(null, offset, null, "", objArr);
            key = objArr[0];
        }
        // JsonObject.get returns null for an absent key, so a missing type field makes getAsString
        // throw; valueOf also needs the exact constant name.
        SetupCommandType type = SetupCommandType.valueOf(jsonObject.get(((String) key).intern()).getAsString());
        int next2 = parseState + 111;
        parseStateNext = next2 % 128;
        int parity = next2 % 2;
        return type;
    }

    /**
     * Decodes one of three inputs (iArr, str or str2) with offset i and writes the resulting
     * String into objArr[0]; objArr must have at least one slot.
     */
    private static void decodeString(int[] iArr, int i, String str, String str2, Object[] objArr) {
        try {
            int unused = 2 % 2;
            byte[] bytes = null;
            if (str2 != null) {
                int next = decodeState + 87;
                decodeStateNext = next % 128;
                int parity = next % 2;
                bytes = str2.getBytes("");
            }
            // A null str leaves charArray null, so the char path must only run when str is given.
            char[] charArray = str != null ? str.toCharArray() : null;
            ArrayState arrayState = new ArrayState();
            char[] table = charTable;
            Throwable failure;
            decode:
            {
                // The table is copied into a new array rather than changed in place, so the static
                // table stays unmapped between calls.
                if (table != null) {
                    int next = decodeStateNext + 39;
                    decodeState = next % 128;
                    int parity = next % 2;
                    int length = table.length;
                    char[] mapped = new char[length];
                    for (int i5 = 0; i5 < length; i5++) {
                        char c = table[i5];
                        char charValue;
                        try {
                            Object[] args = {(int) c};
                            // Resolution happens once per key; later calls take the cached Method
                            // from ReflectionCache.methods.
                            Object method = ReflectionCache.methods.get(729814081);
                            if (method == null) {
                                method = ((Class) ReflectionCache.loadClass((char) (-1
                                        - MotionEvent.axisFromString("")), Color.argb(0, 0, 0, 0) + 479,
                                        TextUtils.getOffsetBefore("", 0) + 53)).getMethod("", int.class);
                                ReflectionCache.methods.put(729814081, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable th) {
                            failure = th;
                            break decode;
                        }
                        mapped[i5] = charValue;
                    }
                    table = mapped;
                }
                // The seed is converted once per call, and the same intValue is subtracted from
                // every output char.
                int seedValue = seed;
                int intValue;
                try {
                    Object[] args = {seedValue};
                    Object method = ReflectionCache.methods.get(1603121196);
                    if (method == null) {
                        char c = (char) (TextUtils.getOffsetBefore("", 0) + 52143);
                        int classId = TextUtils.lastIndexOf("", '0', 0) + 1737;
                        float minVolume = AudioTrack.getMinVolume();
                        Class cls = (Class) ReflectionCache.loadClass(c, classId,
                                (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 20);
                        byte b = (byte) 0;
                        byte b2 = (byte) b;
                        Object[] nameHolder = new Object[1];
                        buildName(b, b2, (byte) b2, nameHolder);
                        method = cls.getMethod((String) nameHolder[0], int.class);
                        ReflectionCache.methods.put(1603121196, method);
                    }
                    intValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable th) {
                    failure = th;
                    break decode;
                }
                // The input is read back to front: output index k reads input index count-1-k, so
                // for three bytes index 0 reads bytes[2]. Each char is table[byte + i] minus
                // intValue.
                if (decodeFromBytes) {
                    arrayState.count = bytes.length;
                    char[] cArr4 = new char[arrayState.count];
                    arrayState.index = 0;
                    while (arrayState.index < arrayState.count) {
                        cArr4[arrayState.index] = (char) (table[bytes[arrayState.count - 1 - arrayState.index] + i] - intValue);
                        // the index is advanced through a reflectively resolved helper
                        try {
                            Object[] args = new Object[2];
                            args[1] = arrayState;
                            args[0] = arrayState;
                            Object method = ReflectionCache.methods.get(-547433537);
                            if (method == null) {
                                double decDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                method = ((Class) ReflectionCache.loadClass((char) (decDegrees
                                        > 0.0 ? 1 : decDegrees == 0.0 ? 0 : -1),
                                        90 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1),
                                        47 - View.combineMeasuredStates(0, 0)))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methods.put(-547433537, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable th) {
                            failure = th;
                            break decode;
                        }
                    }
                    // The loop ends only because the helper advances arrayState.index; otherwise
                    // it would not terminate.
                    objArr[0] = new String(cArr4);
                    return;
                }
                // Unlike the byte path, the offset is subtracted from each input char before the
                // table lookup.
                if (decodeFromChars) {
                    arrayState.count = charArray.length;
                    char[] cArr5 = new char[arrayState.count];
                    arrayState.index = 0;
                    while (arrayState.index < arrayState.count) {
                        cArr5[arrayState.index] = (char) (table[charArray[arrayState.count - 1 - arrayState.index] - i] - intValue);
                        // the index is advanced through a reflectively resolved helper
                        try {
                            Object[] args = new Object[2];
                            args[1] = arrayState;
                            args[0] = arrayState;
                            Object method = ReflectionCache.methods.get(-547433537);
                            if (method == null) {
                                double decDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                char c = (char) (decDegrees > 0.0 ? 1
                                        : decDegrees == 0.0 ? 0 : -1);
                                int classId = (ViewConfiguration.getTapTimeout() >> 16) + 89;
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                method = ((Class) ReflectionCache.loadClass(c, classId,
                                        (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 46))
                                        .getMethod("", Object.class, Object.class);
                                ReflectionCache.methods.put(-547433537, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable th) {
                            failure = th;
                            break decode;
                        }
                    }
                    objArr[0] = new String(cArr5);
                    return;
                }
                // Reached only when both flags are false, and then iArr must be non-null.
                arrayState.count = iArr.length;
                char[] cArr6 = new char[arrayState.count];
                arrayState.index = 0;
                while (arrayState.index < arrayState.count) {
                    int next = decodeState + 27;
                    decodeStateNext = next % 128;
                    int parity = next % 2;
                    cArr6[arrayState.index] = (char) (table[iArr[arrayState.count - 1 - arrayState.index] - i] - intValue);
                    // Here the index is advanced directly rather than through the reflective
                    // helper.
                    arrayState.index++;
                }
                objArr[0] = new String(cArr6);
                return;
            }
            // Method.invoke wraps errors from the called method in InvocationTargetException, so
            // rethrowing the cause surfaces the original exception.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // Lets any Throwable, checked ones included, leave a method that declares none.
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Setting both flags true makes decodeString take the byte path, which reads str2.
     */
    static void initTables() {
        charTable = new char[]{};
        seed = -834329754;
        decodeFromChars = true;
        decodeFromBytes = true;
    }

    /**
     * Builds a string of s*2+1 bytes. The first byte is 76 minus s2*2, and each next byte is the
     * previous one minus tableBytes[i2], where i2 starts at 4 - i*4. With s=0 the loop writes one
     * byte and returns without reading the table.
     */
    private static void buildName(short s, short s2, int i, Object[] objArr) {
        int i2 = 4 - i * 4;
        byte[] bArr = tableBytes;
        int length = s * 2;
        int value = 76 - s2 * 2;
        byte[] out = new byte[length + 1];
        int pos;
        if (bArr == null) {
            int start = i2;
            pos = 0;
            i2++;
            value = start + -length;
        } else {
            pos = 0;
        }
        while (true) {
            out[pos] = (byte) value;
            if (pos == length) {
                // The deprecated hibyte constructor with 0 turns each byte into the char of its
                // unsigned value.
                objArr[0] = new String(out, 0);
                return;
            }
            pos++;
            byte b = bArr[i2];
            i2++;
            value += -b;
        }
    }

    /**
     * Must run before buildName is used, since buildName reads tableBytes.
     */
    static void initByteTable() {
        tableBytes = new byte[]{};
        tableSize = 62;
    }

    /**
     * Generic erasure makes the cast unchecked, so the Throwable is rethrown unchanged; the
     * RuntimeException return type only lets callers write throw sneakyThrow(...), and the method
     * never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
