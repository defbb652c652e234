/*
 * Holds one mutable Bluetooth LE scan configuration and builds a map from each lock service code
 * to a pair of UUIDs. It also keeps the RSSI sensitivity, scan mode, Bluetooth mode, opening
 * triggers and reader connection and scanning parameters. Setters validate their input first, then
 * store the value. Some setters then signal the inherited dispatcher: a reset for scan mode and
 * service code changes, a mode-change event for Bluetooth mode changes. Several interface methods
 * run through the static `dispatch` router, which picks a handler by index. Validation messages
 * and the two UUID bases come from `decode`, which needs the static tables and salts that are set
 * first in the static initializer.
 */
package com.assaabloy.mobilekeys.api.ble.connection;

import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.ble.reflect2.ScanConfig;
import com.assaabloy.mobilekeys.api.ble.AttemptBlePredicate;
import com.assaabloy.mobilekeys.api.ble.BluetoothMode;
import com.assaabloy.mobilekeys.api.ble.OpeningTrigger;
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerMediator;
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionParams;
import com.assaabloy.mobilekeys.api.ble.ReaderScanningParams;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.ble.ScanMode;
import com.assaabloy.mobilekeys.api.ble.util.UuidPair;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.api.util.InputValidator;

import com.strings.decoder.Cursor2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class ScanConfigurationImpl extends ModeChangeDispatcher implements ScanConfiguration, ScanConfig {
    /**
     * Set once by initDecodeTable; decodeTableString reads bytes from it to build reflective
     * method names.
     */
    private static byte[] decodeTable;
    private static int decodeSeed;
    /**
     * The four salts are set by initSaltValues before any decode call. Until then they are zero,
     * which would change every round of decode.
     */
    private static char saltFirst;
    private static char saltSecond;
    private static char saltThird;
    private static char saltFourth;

    /**
     * Routes a call to one of the internal handlers. The selector expression evaluates to
     * selector + offset; the hash argument cancels out.
     */
    public static Object dispatch(Object[] args, int selector, int offset, int hash) {
        int notOffset = ~offset;
        int masked = ~(notOffset | hash);
        int index = selector * -244 + offset * 246 + (~(~hash | notOffset) | ~(notOffset | selector)) * -245
                + masked * -245 + (selector | masked) * 245;
        Object result;
        // With the shown callers the index works out to 3 for connectingToReaderStopsScanning
        // (-1944853879 + 1944853882), 2 for scanCleanupInterval, 1 for
        // setBluetoothModeIfSupported, and 0 for setRssiSensitivity.
        if (index != 1) {
            if (index != 2) {
                if (index != 3) {
                    // Index 0, and any index other than 1, 2 or 3, lands here. It stores the new
                    // sensitivity after a null check. Unlike setScanMode, it does not signal a
                    // reset, so a running scan keeps its old sensitivity until something else
                    // resets it.
                    ScanConfigurationImpl config = (ScanConfigurationImpl) args[0];
                    RssiSensitivity sensitivity = (RssiSensitivity) args[1];
                    Object[] message = new Object[1];
                    decode("", 14 - ImageFormat.getBitsPerPixel(0), message);
                    InputValidator.validateNotNull(sensitivity, ((String) message[0]).intern());
                    config.rssiSensitivityLevel = sensitivity;
                    result = null;
                } else {
                    result = readConnectingStopsScanning(args);
                }
            } else {
                result = readScanCleanupInterval(args);
            }
        } else {
            result = applyBluetoothMode(args);
        }
        return result;
    }
    public ScanConfigurationImpl(List<Integer> serviceCodes,
                                 RssiSensitivity rssiSensitivity,
                                 ScanMode scanModeSetting,
                                 List<OpeningTrigger> rootOpeningTriggers,
                                 ReaderConnectionParams connectionParams,
                                 ReaderScanningParams scanningParams,
                                 BluetoothMode bluetoothModeSetting,
                                 boolean backgroundScanAllowed,
                                 boolean stopScanningWhileConnecting,
                                 AttemptBlePredicate attemptPredicate,
                                 SparseArray<byte[]> vendorAdvertisementData) {
        // Each argument that must not be null is checked before any field is written. A rejected
        // argument therefore leaves no partly built object.
        Object[] triggersMessage = new Object[1];
        decode("", TextUtils.indexOf("", '0') + 25, triggersMessage);
        InputValidator.validateNotNull(rootOpeningTriggers, ((String) triggersMessage[0]).intern());
        float scrollFriction = ViewConfiguration.getScrollFriction();
        Object[] sensitivityMessage = new Object[1];
        decode("", (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 14, sensitivityMessage);
        InputValidator.validateNotNull(rssiSensitivity, ((String) sensitivityMessage[0]).intern());
        Object[] scanModeMessage = new Object[1];
        decode("", 8 - View.MeasureSpec.makeMeasureSpec(0, 0), scanModeMessage);
        InputValidator.validateNotNull(scanModeSetting, ((String) scanModeMessage[0]).intern());
        // Runs before the other fields are set. It validates the codes and builds uuidPairsByCode,
        // so an invalid code throws IllegalArgumentException from the constructor.
        updateLockServiceCodes(serviceCodes);
        this.rssiSensitivityLevel = rssiSensitivity;
        this.scanModeSetting = scanModeSetting;
        // The mediator is created here and filled from the caller's list. Adding triggers to that
        // list later does not change this configuration.
        this.openingTriggers = new OpeningTriggerMediator();
        this.openingTriggers.addAll(rootOpeningTriggers);
        // The two parameter objects, the Bluetooth mode, the predicate and the vendor data are
        // stored without any null check.
        this.connectionParams = connectionParams;
        this.scanningParams = scanningParams;
        this.bluetoothModeSetting = bluetoothModeSetting;
        this.backgroundScanAllowed = backgroundScanAllowed;
        // Unlike the setters, the constructor sends no reset or mode-change notification, because
        // there is nothing to reset yet.
        this.connectingStopsScanning = stopScanningWhileConnecting;
        this.attemptPredicate = attemptPredicate;
        this.vendorAdvertisementData = vendorAdvertisementData;
    }

    /**
     * Decrypts an obfuscated string block by block and stores the first {@code length}
     * characters in {@code out[0]}. The round functions are looked up reflectively.
     */
    private static void decode(String encoded, int length, Object[] out) {
        try {
            // A null input fails at chars.length with a NullPointerException, which the outer
            // catch rethrows unchanged.
            char[] chars = encoded != null ? encoded.toCharArray() : null;
            Cursor2 cursor = new Cursor2();
            char[] charsMapped = new char[chars.length];
            cursor.index = 0;
            char[] block = new char[2];
            // Input is read two chars at a time, so it must have an even length. An odd length
            // makes the read of index + 1 throw.
            while (cursor.index < chars.length) {
                block[0] = chars[cursor.index];
                block[1] = chars[cursor.index + 1];
                // The round constant starts at 58224 and drops by 40503 after each of the 16
                // rounds, reaching 58224 - 16 * 40503 = -589824. It is an int, so going negative
                // is expected.
                int sum = 58224;
                for (int round = 0; round < 16; round++) {
                    char right = block[1];
                    char left = block[0];
                    // Java precedence makes this (left + sum) ^ ((left << 4) + salt key). The long
                    // XOR is cast to char, so only its low 16 bits feed the mix.
                    int mixed = left + sum ^ (left << 4) + (char) (int) (saltThird ^ 0x4e3f407314d47848L);
                    int shifted = left >>> 5;
                    char newRight;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) saltFourth;
                        args[2] = shifted;
                        args[1] = mixed;
                        args[0] = (int) right;
                        // Both half-rounds look up the same cache key, so the helper method is
                        // looked up by reflection once and reused by every later round and call.
                        Object method = ReflectionCache.cache.get(1531987314);
                        if (method == null) {
                            char classKey = (char) View.combineMeasuredStates(0, 0);
                            float minVolume = AudioTrack.getMinVolume();
                            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                            Class cls = (Class) ReflectionCache.loadClass(classKey,
                                    1397 - (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1),
                                    18 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1));
                            Object[] name = new Object[1];
                            decodeTableString((short) 0, (short) 0, (byte) -1, name);
                            method = cls.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.cache.put(1531987314, method);
                        }
                        newRight = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    // The new right half must be stored before the left half is computed, because
                    // the second half-round mixes in the updated right value.
                    block[1] = newRight;
                    char leftBefore = block[0];
                    // This mirrors the first half-round, but keys the mix with saltFirst and
                    // passes saltSecond instead of saltThird and saltFourth.
                    int mixedRight = newRight + sum ^ (newRight << 4) + (char) (int) (saltFirst ^ 0x4e3f407314d47848L);
                    int shiftedRight = newRight >>> 5;
                    char newLeft;
                    try {
                        Object[] args = new Object[4];
                        args[3] = (int) saltSecond;
                        args[2] = shiftedRight;
                        args[1] = mixedRight;
                        args[0] = (int) leftBefore;
                        Object method = ReflectionCache.cache.get(1531987314);
                        if (method == null) {
                            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                            Class cls = (Class) ReflectionCache.loadClass((char) ((currentThreadTimeMillis
                                    < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) - 1),
                                    (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 1396,
                                    KeyEvent.getDeadChar(0, 0) + 19);
                            Object[] name = new Object[1];
                            decodeTableString((short) 0, (short) 0, (byte) -1, name);
                            method = cls.getMethod((String) name[0], int.class, int.class, int.class, int.class);
                            ReflectionCache.cache.put(1531987314, method);
                        }
                        newLeft = (Character) ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            throw cause;
                        }
                        throw e;
                    }
                    block[0] = newLeft;
                    sum -= 40503;
                }
                // The transformed pair goes back at the same index, so the output keeps the
                // input's length and order.
                charsMapped[cursor.index] = block[0];
                charsMapped[cursor.index + 1] = block[1];
                // Advances the cursor to the next block.
                try {
                    Object[] args = new Object[2];
                    args[1] = cursor;
                    args[0] = cursor;
                    // This uses a different cache key from the round helper. The
                    // two-Object-argument method is looked up once and then reused.
                    Object method = ReflectionCache.cache.get(1679226610);
                    if (method == null) {
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        method = ((Class) ReflectionCache.loadClass((char) ((zoomControlsTimeout
                                < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) - 1),
                                View.combineMeasuredStates(0, 0) + 907, 16 - Color.blue(0)))
                                .getMethod("", Object.class, Object.class);
                        ReflectionCache.cache.put(1679226610, method);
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
            // length must not be larger than the number of input chars, or the String constructor
            // throws. Extra chars past length are dropped.
            out[0] = new String(charsMapped, 0, length);
        } catch (Throwable thrown) {
            // rethrow throws every Throwable, checked or not, without wrapping it. The throw
            // keyword here only satisfies the compiler.
            throw rethrow(thrown);
        }
    }
    @Override
    public final boolean connectingToReaderStopsScanning() {
        return ((Boolean) dispatch(new Object[]{this}, -1944853879, 1944853882, System.identityHashCode(this))).booleanValue();
    }
    @Override
    public final void setBluetoothModeIfSupported(BluetoothMode bluetoothMode) {
        dispatch(new Object[]{this, bluetoothMode}, 895718648, -895718647, System.identityHashCode(this));
    }
    @Override
    public final void setScanMode(ScanMode scanMode) {
        Object[] message = new Object[1];
        // This message and the null check match the constructor's check on the scan mode, so both
        // paths reject null the same way.
        decode("", (ViewConfiguration.getJumpTapTimeout() >> 16) + 8, message);
        InputValidator.validateNotNull(scanMode, ((String) message[0]).intern());
        this.scanModeSetting = scanMode;
        // The reset is signalled even if the new mode equals the current one. applyBluetoothMode
        // instead signals only on a real change.
        notifySettingChanged();
    }
    // A scan setting changed: the listener resets the scan so that it runs with the new setting.
    private void notifySettingChanged() {
        notifyReset();
    }

    private void updateLockServiceCodes(List<Integer> serviceCodes) {
        Object[] nullMessage = new Object[1];
        decode("", (KeyEvent.getMaxKeyCode() >> 16) + 16, nullMessage);
        InputValidator.validateNotNull(serviceCodes, ((String) nullMessage[0]).intern());
        Object[] emptyMessage = new Object[1];
        decode("", 15 - TextUtils.lastIndexOf("", '0', 0, 0), emptyMessage);
        // All codes are checked before the map is replaced. A single bad code therefore leaves the
        // previous map unchanged.
        InputValidator.validateNotEmpty(serviceCodes, ((String) emptyMessage[0]).intern());
        Iterator iterator = serviceCodes.iterator();
        while (iterator.hasNext()) {
            Object next = iterator.next();
            // A null element fails here when it is unboxed, with a NullPointerException rather
            // than the IllegalArgumentException below.
            Number number = (Integer) next;
            int serviceCode = number.intValue();
            // Lock service codes must fit in 24 bits and be positive.
            if (serviceCode > 0) {
                if (serviceCode <= 16777215) {
                    continue;
                }
            }
            StringBuilder stringBuilder = new StringBuilder();
            Object[] invalidMessage = new Object[1];
            decode("", Color.argb(0, 0, 0, 0) + 27, invalidMessage);
            stringBuilder.append(((String) invalidMessage[0]).intern()).append(number);
            throw new IllegalArgumentException(stringBuilder.toString());
        }
        // A fresh map replaces the old one, so no codes from an earlier call remain. A duplicate
        // code maps to the same key and just overwrites an identical pair.
        this.uuidPairsByCode = new HashMap();
        Iterator iterator2 = serviceCodes.iterator();
        while (iterator2.hasNext()) {
            Number number2 = (Integer) iterator2.next();
            int serviceCode = number2.intValue();
            UuidPair uuidPair = new UuidPair(buildPrimaryUuid(serviceCode), buildSecondaryUuid(serviceCode));
            this.uuidPairsByCode.put(Integer.valueOf(serviceCode), uuidPair);
        }
    }
    private static UUID buildSecondaryUuid(int serviceCode) {
        // The code is ORed into the low bits of the base's least significant half. Because codes
        // are at most 24 bits, they can only touch the lowest three bytes.
        return new UUID(secondaryUuidBase.getMostSignificantBits(), ((long) serviceCode) | secondaryUuidBase.getLeastSignificantBits());
    }
    @Override
    public final long scanCleanupInterval() {
        return ((Long) dispatch(new Object[]{this}, -1173715773, 1173715775, System.identityHashCode(this))).longValue();
    }
    @Override
    public final void setLockServiceCodes(int... codes) {
        // The varargs are boxed into a list so the same validation as the constructor applies. If
        // validation throws, no reset is signalled.
        List arrayList = new ArrayList();
        for (int code : codes) {
            arrayList.add(Integer.valueOf(code));
        }
        updateLockServiceCodes(arrayList);
        // The reset is signalled only after the new map is in place, so the reset sees the updated
        // UUIDs.
        notifySettingChanged();
    }
    static void initDecodeTable() {

        decodeTable = new byte[]{};
        decodeSeed = 204;

    }
    private static final UUID primaryUuidBase;
    private static final UUID secondaryUuidBase;
    /**
     * This map is only ever replaced, never changed in place. lockServiceCodeUuids hands out a
     * copy of it.
     */
    private Map<Integer, UuidPair> uuidPairsByCode;
    private RssiSensitivity rssiSensitivityLevel;
    private ScanMode scanModeSetting;
    private final OpeningTriggerMediator openingTriggers;
    private ReaderConnectionParams connectionParams;
    private ReaderScanningParams scanningParams;
    private BluetoothMode bluetoothModeSetting;
    /**
     * Fixed at construction. No setter changes background scanning, the predicate or the trigger
     * mediator instance.
     */
    private final boolean backgroundScanAllowed;
    private boolean connectingStopsScanning;
    private final AttemptBlePredicate attemptPredicate;

    /** Builds a short string from the decode table, used as a reflective method name. */
    private static void decodeTableString(short lengthSeed, short valueSeed, byte offsetSeed, Object[] out) {
        // The shown calls pass (0, 0, -1), which gives length 1, tableIndex 3 and a starting value
        // of 107. The loop stores one byte and returns before it reads the table.
        int length = 1 - lengthSeed * 4;
        int tableIndex = offsetSeed + 4;
        byte[] table = decodeTable;
        int value = valueSeed * 2 + 107;
        byte[] bytes = new byte[length];
        int position;
        if (table == null) {
            value = length + tableIndex;
            position = 0;
        } else {
            position = 0;
        }
        while (true) {
            bytes[position] = (byte) value;
            position++;
            tableIndex++;
            if (position == length) {
                // This String constructor uses 0 as the high byte, so each output char takes the
                // byte's value in its low 8 bits.
                out[0] = new String(bytes, 0);
                return;
            }
            // Each later byte is the previous value plus the next table entry. Longer names
            // therefore read table entries from tableIndex + 1 onward.
            value += table[tableIndex];
        }
    }
    static {

        // Both init calls must come before the decode calls below, because decode reads the salts
        // and decodeTableString reads the table. Otherwise decode would use zero or null values.
        initDecodeTable();
        initSaltValues();

        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        Object[] primaryUuidText = new Object[1];
        decode("",
                (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 35, primaryUuidText);
        // UUID.fromString throws IllegalArgumentException if the decoded text is not a valid UUID.
        // That would make class initialization fail.
        primaryUuidBase = UUID.fromString(((String) primaryUuidText[0]).intern());
        Object[] secondaryUuidText = new Object[1];
        decode("",
                36 - (ViewConfiguration.getScrollBarSize() >> 8), secondaryUuidText);
        secondaryUuidBase = UUID.fromString(((String) secondaryUuidText[0]).intern());
    }
    private static Object readScanCleanupInterval(Object[] args) {
        ScanConfigurationImpl impl = (ScanConfigurationImpl) args[0];
        ReaderScanningParams readerScanningParams = impl.scanningParams;
        // This reads the interval from the scanning params on every call, so a change made in that
        // object is seen right away.
        return Long.valueOf(readerScanningParams.getScanCleanupInterval());
    }

    private static UUID buildPrimaryUuid(int serviceCode) {
        // Works the same way as buildSecondaryUuid but with the primary base. For example, code
        // 0x000123 sets only the bits 0x123 in the low half.
        return new UUID(primaryUuidBase.getMostSignificantBits(), ((long) serviceCode) | primaryUuidBase.getLeastSignificantBits());
    }
    static void initSaltValues() {
        saltFirst = '\u4248';
        saltSecond = '\u6e7a';
        saltThird = '\u4f8c';
        saltFourth = '\u30e6';
    }
    @Override
    public final void setRssiSensitivity(RssiSensitivity rssiSensitivity) {
        // Goes through dispatch with index 0, which falls through to the sensitivity branch.
        dispatch(new Object[]{this, rssiSensitivity}, -705838447, 705838447, System.identityHashCode(this));
    }
    @Override
    public final long scanTimeout() {
        return this.scanningParams.getScanTimeout();
    }
    private static Object applyBluetoothMode(Object[] args) {
        ScanConfigurationImpl config = (ScanConfigurationImpl) args[0];
        BluetoothMode mode = (BluetoothMode) args[1];
        Object[] message = new Object[1];
        decode("", ExpandableListView.getPackedPositionChild(0L) + 14, message);
        InputValidator.validateNotNull(mode, ((String) message[0]).intern());
        // Reference comparison is enough for enum constants. When the mode is unchanged, listeners
        // are not notified.
        if (config.bluetoothModeSetting != mode) {
            BluetoothMode previousMode = config.bluetoothModeSetting;
            // The field is updated before listeners are notified, so a listener that reads
            // bluetoothMode() sees the new value. It also gets the previous value as an argument.
            config.bluetoothModeSetting = mode;
            config.notifyModeChanged(previousMode, mode);
        }
        return null;
    }

    @Override
    public final AttemptBlePredicate attemptBlePredicate() {
        return this.attemptPredicate;
    }

    @Override
    public final BluetoothMode bluetoothMode() {
        return this.bluetoothModeSetting;
    }

    @Override
    public final boolean allowBackgroundScanning() {
        return this.backgroundScanAllowed;
    }

    private static Object readConnectingStopsScanning(Object[] args) {
        ScanConfigurationImpl config = (ScanConfigurationImpl) args[0];
        // Autoboxed to Boolean, which connectingToReaderStopsScanning unboxes again after dispatch
        // returns it.
        return config.connectingStopsScanning;
    }

    @Override
    public final ScanFilter.Builder scanFilterBuilder() {
        return this.scanningParams.getScanFilterBuilder();
    }

    @Override
    public final ScanSettings scanSettings() {
        return this.scanningParams.getScanSettings();
    }
    private SparseArray<byte[]> vendorAdvertisementData;
    @Override
    public final SparseArray<byte[]> defaultAdvertisementVendorData() {
        return this.vendorAdvertisementData;
    }
    @Override
    public final RssiSensitivity rssiSensitivity() {
        return this.rssiSensitivityLevel;
    }
    @Override
    public final OpeningTriggerMediator getRootOpeningTrigger() {
        return this.openingTriggers;
    }
    @Override
    public final ScanMode scanMode() {
        return this.scanModeSetting;
    }
    @Override
    public final Map<Integer, UuidPair> lockServiceCodeUuids() {
        // This returns a shallow copy, so callers can change the map without affecting the
        // configuration. The UuidPair objects inside are still shared.
        return new HashMap(this.uuidPairsByCode);
    }
    @Override
    public final ReaderConnectionParams getReaderConnectionParams() {
        return this.connectionParams;
    }
    @Override
    public final ReaderScanningParams getReaderScanningParams() {
        return this.scanningParams;
    }

    /**
     * The type parameter is inferred as RuntimeException at the call site. That lets checked
     * exceptions pass through without being declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
