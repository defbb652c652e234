/*
 * Turns a raw BLE advertisement scan record into a BleDeviceInfo holding a service UUID, a
 * manufacturer payload, a local name and a TX power, keeping defaults for anything absent.
 * FrameReader splits the record into typed fields, and parseAdvertisement sends each field kind to
 * parseUuid, parseRecord or parseString. Manufacturer data starts with a two-byte little-endian
 * version that is handed to AdvertisementPayload.parse along with a default payload, taken from
 * the per-instance records map that the constructor fills. The static initializer must run
 * initNameTable and initKeys before decodeString, because decodeString reads the tables and keys
 * they set and serviceUuid is built from its result when the class loads.
 */
package com.assaabloy.mobilekeys.api.ble.advertisement;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.api.ble.advertisement.codec.AdvertisementPayload;
import com.assaabloy.mobilekeys.common.closeables.LoggerFactory2;
import com.assaabloy.mobilekeys.common.tools.ArrayUtils;
import com.support.decoder.DecodeState;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.UUID;

public class ScanRecordParser {

    /**
     * Used only to log a warning when walking the scan record throws.
     */
    private static final Log4KeysLogger log = LoggerFactory2.createLogger(ScanRecordParser.class);

    /**
     * Default payloads per instance: the constructor stores entries under key 302 and under each
     * company ID, and parseRecord reads it with the advertisement version as key, falling back to
     * emptyRecord.
     */
    private SparseArray<AdvertisementPayload> records = new SparseArray<AdvertisementPayload>();
    
    /**
     * Returned as the UUID whenever the record has no 16-byte UUID field; set once in the static
     * initializer.
     */
    private static UUID serviceUuid;
    /**
     * Shared fallback payload, used as the parse default, as the result when parseRecord fails,
     * and as the payload when no manufacturer field is present.
     */
    private static AdvertisementPayload emptyRecord = 
        new AdvertisementPayload(
            (byte)-1, -40, -65, -50, -75, false, false, new byte[] {}, Collections.emptySet());

    // Tables and keys used to decode the obfuscated strings
    private static byte[] nameTable;
    private static int nameTableSeed;
    /**
     * k0 and k1 are XORed with a 64-bit constant in decodeString to shift the table offset and the
     * length, and k2 is passed through to the reflective step that produces each first character.
     */
    private static int k0;
    private static int k1;
    private static int k2;
    /**
     * When non-null, decodeString reads characters from this byte table; otherwise it reads
     * cipherShorts.
     */
    private static byte[] cipherBytes;
    private static short[] cipherShorts;

    static {
        // Order matters: decodeString below reads the fields these two calls set, so calling it
        // first would see unset tables.
        initNameTable();
        initKeys();
        // UUID.fromString throws IllegalArgumentException unless the decoded text is in canonical
        // UUID form, and a throw here makes class initialization fail.
        serviceUuid = UUID.fromString(decodeString((byte) (81 + TextUtils.lastIndexOf("", '0')), 271657689 - TextUtils.indexOf("", '0', 0, 0), (short) (109 + (ViewConfiguration.getScrollDefaultDelay() >> 16)), -1017748211 - Color.green(0), -69 - (ViewConfiguration.getTouchSlop() >> 8)).intern());
    }

    /**
     * Builds one default payload per company ID from manufacturer data keyed by that ID.
     */
    public ScanRecordParser(SparseArray<byte[]> manufSpecData) {
        
        // Added before the loop, so a company ID of 302 in the input replaces this entry, because
        // SparseArray.append on an existing key overwrites it.
        records.append(302, emptyRecord );
        
        for (int i = 0; i < manufSpecData.size(); i++) {
            int companyID = manufSpecData.keyAt(i);
            // Each value needs at least two bytes; a shorter one makes getShort throw
            // BufferUnderflowException, which this constructor does not catch.
            ByteBuffer bb = ByteBuffer.wrap(manufSpecData.valueAt(i));
            Short advertisementVersion = bb.getShort();
            // getShort reads big-endian, so reversing yields the little-endian value: bytes 0x01
            // 0x00 read as 256 and reverse to 1.
            advertisementVersion = Short.reverseBytes(advertisementVersion);
            // The buffer is now past the version bytes, so parse sees only the rest of the data.
            records.append(companyID, AdvertisementPayload.parse(bb, advertisementVersion, emptyRecord));
        }        
    }

    /**
     * BLE sends 128-bit UUIDs least significant byte first, so in little-endian order the first
     * eight bytes form the low half and the next eight the high half; fewer than 16 bytes throws
     * BufferUnderflowException.
     */
    private static UUID parseUuid(byte[] bytes) {
        ByteBuffer bb  = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        long low = bb.getLong();
        long high = bb.getLong();
        return new UUID(high,low);
    }
    
    private static String parseString(byte[] bytes) {
        // Decodes with the platform default charset.
        return new String(bytes);
    }

    /**
     * Fields are handled in record order, so a later field of the same kind overwrites an earlier
     * one; unknown kinds are ignored.
     */
    public final BleDeviceInfo parseAdvertisement(byte[] scanRecord) {

        UUID uuid = serviceUuid;
        String name = "";
        AdvertisementPayload generalAdvertisementPayload = emptyRecord;
        // Stays null when the record has no TX power field.
        Integer txPower = null;

        try {
            FrameReader frameReader = new FrameReader(scanRecord);
            ReflectionHelper field;
            while ((field = frameReader.readRecord()) != null) {

                // Field types are the BLE advertising data types
                switch (field.kind) {
                    case 7: // complete list of 128-bit service UUIDs
                        // Only a field of exactly 16 bytes replaces the default; other lengths
                        // keep serviceUuid.
                        if (ArrayUtils.copy(field.data).length == 16) {
                            uuid = parseUuid(ArrayUtils.copy(field.data));
                        }
                        break;
                    case -1: // manufacturer specific data
                        byte[] manufSpecData = ArrayUtils.copy(field.data);
                        // parseRecord catches its own RuntimeExceptions, so bad manufacturer data
                        // yields emptyRecord instead of ending the loop.
                        generalAdvertisementPayload = parseRecord(manufSpecData);
                        break;
                    case 8: // shortened local name
                    case 9: // complete local name
                        byte[] nameData = ArrayUtils.copy(field.data);
                        name = parseString(nameData);
                        break;

                    case 10: // TX power level
                        byte[] txPowerData = ArrayUtils.copy(field.data);
                        // The byte is signed and sign-extends, so 0xF4 becomes -12; an empty field
                        // throws ArrayIndexOutOfBoundsException, which the catch below handles.
                        txPower = (int) txPowerData[0];
                        break;
                }
            }
        } catch (Exception e) {
            // Any failure while reading stops the loop, but values found before it are still
            // returned.
            log.warn(decodeString((byte) (42 - KeyEvent.keyCodeFromString("")), 271657658 + (ViewConfiguration.getKeyRepeatTimeout() >> 16), (short) (-10 - Color.red(0)), -1017748248 - View.combineMeasuredStates(0, 0), -70 - ImageFormat.getBitsPerPixel(0)).intern());
        }

        return new BleDeviceInfo(uuid, generalAdvertisementPayload, name, txPower);
    }

    /**
     * Reads the little-endian version from the first two bytes and parses the rest with the
     * records entry for that version as default; data shorter than two bytes, or any
     * RuntimeException from parse, gives emptyRecord.
     */
    private AdvertisementPayload parseRecord(byte[] manufacturerData) {

        try {
            ByteBuffer bb  = ByteBuffer.wrap(manufacturerData);
            Short advertisementVersion = bb.getShort();
            advertisementVersion = Short.reverseBytes(advertisementVersion);
            
            AdvertisementPayload parse = AdvertisementPayload.parse(bb, advertisementVersion, records.get(advertisementVersion, emptyRecord));
            return parse;
        } catch (RuntimeException e) {
            return emptyRecord;
        }

    }

    /**
     * Builds a string from the static tables. The length comes from a reflective call on
     * lengthIndex and k1, and a result of -1 sets lengthAdjust to 1 and makes the length come from
     * the table instead. Then a reflective call fills in the first character and the loop walks
     * the table backwards from decodeState.index, each next character being the previous one plus
     * ((raw + shift) ^ mask). A length of zero or less returns an empty string.
     */
    private static String decodeString(byte mask, int seed, short shift, int startIndex, int lengthIndex) {
        try {
            DecodeState decodeState = new DecodeState();
            StringBuilder sb = new StringBuilder();
            int lengthKey = k1;
            Throwable failure;
            decode: {
                int length;
                try {
                    Object[] args = new Object[2];
                    args[1] = lengthKey;
                    args[0] = lengthIndex;
                    // Reflected methods are cached by number in ReflectionCache.cache, so each
                    // lookup runs only on its first use.
                    Object method = ReflectionCache.cache.get(1387733312);
                    if (method == null) {
                        method = ((Class) ReflectionCache.loadClass((char) (KeyEvent.getMaxKeyCode() >> 16),
                                ExpandableListView.getPackedPositionGroup(0L) + 940,
                                16 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24)))
                                .getMethod("", int.class, int.class);
                        ReflectionCache.cache.put(1387733312, method);
                    }
                    length = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                int lengthAdjust;
                if (length == -1) {
                    lengthAdjust = 1;
                } else {
                    lengthAdjust = 0;
                }
                // True only when lengthAdjust is 1, that is when the reflective call returned -1.
                if ((lengthAdjust ^ 1) != 1) {
                    byte[] keyBytes = cipherBytes;
                    if (keyBytes != null) {
                        int count = keyBytes.length;
                        byte[] converted = new byte[count];
                        for (int n = 0; n < count; n++) {
                            byte raw = keyBytes[n];
                            byte value;
                            try {
                                Object[] args = {(int) raw};
                                Object method = ReflectionCache.cache.get(42343022);
                                if (method == null) {
                                    Class target = (Class) ReflectionCache.loadClass((char) (TextUtils.getOffsetBefore("",
                                            0) + 31443), (ViewConfiguration.getScrollBarSize() >> 8) + 1804,
                                            18 - TextUtils.indexOf("", '0'));
                                    byte zero = (byte) 0;
                                    method = target.getMethod(decodeName(zero, zero, zero), int.class);
                                    ReflectionCache.cache.put(42343022, method);
                                }
                                value = (Byte) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break decode;
                            }
                            converted[n] = value;
                        }
                        keyBytes = converted;
                    }
                    if (keyBytes != null) {
                        byte[] table = cipherBytes;
                        int indexKey = k0;
                        int position;
                        try {
                            Object[] args = new Object[2];
                            args[1] = indexKey;
                            args[0] = startIndex;
                            Object method = ReflectionCache.cache.get(1387733312);
                            if (method == null) {
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                method = ((Class) ReflectionCache.loadClass((char) (1
                                        - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                                        940 - View.resolveSizeAndState(0, 0, 0), 16 - Color.alpha(0)))
                                        .getMethod("", int.class, int.class);
                                ReflectionCache.cache.put(1387733312, method);
                            }
                            position = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        // After the narrowing casts only the low bits of each XOR survive, so the
                        // long constant acts as a byte mask here.
                        length = (byte) ((byte) (int) (table[position] ^ 0xd6d35beeb685e1d4L)
                                + (int) (k1 ^ 0xd6d35beeb685e1d4L));
                    } else {
                        length = (short) ((short) (int) (cipherShorts[startIndex + (int) (k0 ^ 0xd6d35beeb685e1d4L)] ^ 0xd6d35beeb685e1d4L)
                                + (int) (k1 ^ 0xd6d35beeb685e1d4L));
                    }
                }
                if (length > 0) {
                    // The start index depends on the length because the loop below reads the table
                    // from the end toward the start.
                    decodeState.index = startIndex + length - 2 + (int) (k0 ^ 0xd6d35beeb685e1d4L) + lengthAdjust;
                    int seedKey = k2;
                    Object target;
                    try {
                        Object[] args = new Object[4];
                        args[3] = sb;
                        args[2] = seedKey;
                        args[1] = seed;
                        args[0] = decodeState;
                        Object method = ReflectionCache.cache.get(931731501);
                        if (method == null) {
                            method = ((Class) ReflectionCache.loadClass((char) Color.green(0),
                                    (android.os.Process.getThreadPriority(0) + 20 >> 6) + 586,
                                    View.getDefaultSize(0, 0) + 54))
                                    .getMethod("", Object.class, int.class, int.class, Object.class);
                            ReflectionCache.cache.put(931731501, method);
                        }
                        target = ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break decode;
                    }
                    ((StringBuilder) target).append(decodeState.current);
                    decodeState.previous = decodeState.current;
                    byte[] keyBytes = cipherBytes;
                    if (keyBytes != null) {
                        int count = keyBytes.length;
                        byte[] converted = new byte[count];
                        for (int n = 0; n < count; n++) {
                            converted[n] = (byte) (int) (keyBytes[n] ^ 0xd6d35beeb685e1d4L);
                        }
                        keyBytes = converted;
                    }
                    int useBytes;
                    // Chooses the byte table when cipherBytes is set; otherwise characters come
                    // from cipherShorts.
                    if (keyBytes != null) {
                        useBytes = 1;
                    } else {
                        useBytes = 0;
                    }
                    decodeState.count = 1;
                    // count starts at 1 since one character is already appended, so exactly length
                    // characters are produced.
                    while (decodeState.count < length) {
                        if (useBytes == 0) {
                            short raw = (short) (int) (cipherShorts[decodeState.index--] ^ 0xd6d35beeb685e1d4L);
                            decodeState.current = (char) (decodeState.previous + ((short) (raw + shift) ^ mask));
                        } else {
                            byte raw = (byte) (int) (cipherBytes[decodeState.index--] ^ 0xd6d35beeb685e1d4L);
                            decodeState.current = (char) (decodeState.previous + ((byte) (raw + shift) ^ mask));
                        }
                        sb.append(decodeState.current);
                        decodeState.previous = decodeState.current;
                        decodeState.count++;
                    }
                }
                return sb.toString();
            }
            // A reflective call wraps a thrown exception, so its cause is rethrown when present to
            // surface the real error.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            // Rethrows checked and unchecked throwables alike without declaring them.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets the keys and byte table that decodeString reads; it must run before any decodeString
     * call.
     */
    static void initKeys() {
        k0 = -1976796468;
        k1 = -1232739952;
        k2 = 1498100824;
        cipherBytes = new byte[]{};
    }

    /**
     * Sets the table that decodeName reads; called first in the static initializer.
     */
    static void initNameTable() {
        nameTable = new byte[]{};
        nameTableSeed = 215;
    }

    // Builds a reflective method name from the name table
    private static String decodeName(short base, short lastIndex, short step) {
        // The output has lastIndex * 3 + 1 bytes; the first is the start value and each later byte
        // adds the next table entry, read forward from 4 - 2 * step because position is
        // incremented before use.
        int last = lastIndex * 3;
        int position = 3 - step * 2;
        int value = 118 - base * 4;
        byte[] table = nameTable;
        byte[] out = new byte[last + 1];
        int index;
        if (table == null) {
            value = last + position;
            index = 0;
        } else {
            index = 0;
        }
        while (true) {
            position++;
            out[index] = (byte) value;
            int next = index + 1;
            if (index == last) {
                // This String constructor uses 0 as the high byte, so each byte becomes a char
                // from 0 to 255.
                return new String(out, 0);
            }
            value += table[position];
            index = next;
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because generics are erased, the cast to T is unchecked and lets a checked exception
        // pass without a throws clause; the RuntimeException return type lets callers write throw
        // sneakyThrow(...) so the statement ends in a throw.
        throw (T) thrown;
    }

}
