/*
 * Traces each Bluetooth GATT callback through LOGGER, and turns a failing status on the
 * request-style callbacks into a GattException. Every callback builds its log pattern at run time
 * with decodeMixed or decodeTable. Each of these writes its String into a one-element Object array
 * that the caller reads back and interns. The services-discovered, characteristic read and write,
 * descriptor read and write, and MTU callbacks then pass their status and a second decoded
 * operation label to checkStatus. checkStatus returns on 0 and otherwise logs and throws. The
 * static initializer fills the key, alphabet and name fields the decoders read, and every method
 * advances shared counters modulo 128.
 */
package com.assaabloy.mobilekeys.api.ble.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.ble.connection.error.GattException;
import com.assaabloy.mobilekeys.api.ble.util.GattErrors;
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.common.closeables.LoggerFactory2;
import com.assaabloy.mobilekeys.common.tools.HexUtils;
import com.codec.runtime.ArrayState;
import com.codec.runtime.DecodeCursor;

import java.lang.reflect.Method;

/**
 * Bluetooth GATT callback that traces every event and throws when an operation reports a failing status.
 */
public class GattEventLogger extends BluetoothGattCallback {
    /**
     * Byte source that decodeName walks backwards through, subtracting each byte from a running
     * value to build reflective method names; assigned by initEncodedNames.
     */
    private static byte[] nameBytes;
    private static int nameSeed;
    /**
     * Together with mixInt and mixChar, XORed with the same long constant inside decodeMixed and
     * folded into every output character, so changing any one changes all decoded text from
     * decodeMixed.
     */
    private static long mixLong;
    private static int mixInt;
    private static char mixChar;
    /**
     * Lookup table for decodeTable; each entry is first passed through a reflectively loaded
     * helper into a fresh array, so this static array itself is never modified by decoding.
     */
    private static char[] alphabet;
    /**
     * Mode flag checked first by decodeTable: when true the byte input is used and fromChars is
     * not consulted at all.
     */
    private static boolean fromBytes;
    /**
     * Seed passed through a reflective helper in decodeTable; the helper's result is subtracted
     * from every output character.
     */
    private static int alphabetShift;
    /**
     * Second mode flag of decodeTable, read only when fromBytes is false: true selects the char
     * input, false the int codes input.
     */
    private static boolean fromChars;
    /**
     * decodeIndex and decodeStep are counters shared by the decoders, each rewritten as the other
     * plus a constant modulo 128, so they always stay within 0 to 127.
     */
    private static int decodeIndex;
    private static int decodeStep;
    /**
     * controlIndex and controlStep play the same role for the callbacks and checkStatus, kept in 0
     * to 127 by the same modulo.
     */
    private static int controlIndex;
    private static int controlStep;
    private static final Log4KeysLogger LOGGER;

    static {
        // Name bytes and key fields are filled before LOGGER exists and before any callback can
        // run, because every callback and checkStatus decodes text from them.
        initEncodedNames();
        // The counters start at 0 and 1, so the first step below gives controlIndex = (1 + 3) %
        // 128 = 4.
        decodeIndex = 0;
        decodeStep = 1;
        controlIndex = 0;
        controlStep = 1;
        // Sets the mix values, alphabet, shift and mode flags; with both flags set true here,
        // decodeTable takes its byte path.
        initKeys();
        LOGGER = LoggerFactory2.createLogger(GattEventLogger.class);
        int step = controlStep + 3;
        controlIndex = step % 128;
        int parity = step % 2;
    }

    /**
     * Logs a connection state change, translating newState with connectionStateToString and status
     * with gattConnectionStatusToMessage; it never calls checkStatus, so a failing connection
     * status is only traced and does not throw from here.
     */
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        int zero = 2 % 2;
        // Counter step: for example controlIndex 4 gives 57, stored in controlStep as 57 % 128 =
        // 57.
        int entryStep = controlIndex + 53;
        controlStep = entryStep % 128;
        int entryParity = entryStep % 2;
        Log4KeysLogger logger = GattEventLogger.LOGGER;
        // The offset and key for decodeMixed come from platform values combined with constants;
        // the offset is added to table[2] and the key is XORed into the first key character before
        // decoding.
        int shift = 1575071650 - (ViewConfiguration.getPressedStateDuration() >> 16);
        char key = (char) (ViewConfiguration.getScrollBarSize() >> 8);
        Object[] decoded;
        // messageHolder and decoded are the same array, so the String that decodeMixed stores in
        // slot 0 is read back through messageHolder.
        Object[] messageHolder = decoded = new Object[1];
        decodeMixed(shift, "", key,
                "",
                "", decoded);
        // The pattern gets three arguments: the gatt object, the readable state and the readable
        // status message.
        logger.trace(((String) messageHolder[0]).intern(), gatt, GattErrors.connectionStateToString(newState),
                GattErrors.gattConnectionStatusToMessage(status));
        int exitStep = controlIndex + 95;
        controlStep = exitStep % 128;
        if (exitStep % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Logs the discovery result, then hands the status to checkStatus, so any non-zero status
     * raises GattException out of this callback after the trace line is written.
     */
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        int zero = 2 % 2;
        int entryStep = controlIndex + 25;
        controlStep = entryStep % 128;
        int entryParity = entryStep % 2;
        Log4KeysLogger logger = GattEventLogger.LOGGER;
        int normalizeMetaState = KeyEvent.normalizeMetaState(0);
        float complexToFloat = TypedValue.complexToFloat(0);
        // The sign of complexToFloat(0) is folded in as 1, 0 or -1; a zero result leaves the key
        // at 31133 - 0 = 31133.
        char key = (char) (31133 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1));
        Object[] decoded;
        Object[] messageHolder = decoded = new Object[1];
        decodeMixed(normalizeMetaState, "", key,
                "",
                "", decoded);
        logger.trace(((String) messageHolder[0]).intern(), gatt, GattErrors.gattStatusToMessage(status));
        // A second decode produces the operation label that checkStatus places in the exception
        // text; it is decoded even on success because checkStatus takes it as an argument.
        int trimmedLength = TextUtils.getTrimmedLength("");
        char operationKey = (char) (MotionEvent.axisFromString("") + 1);
        Object[] operationDecoded;
        Object[] operationHolder = operationDecoded = new Object[1];
        decodeMixed(trimmedLength, "", operationKey,
                "",
                "", operationDecoded);
        // Must run after the trace call so the status is logged before a possible throw ends the
        // callback.
        checkStatus(status, ((String) operationHolder[0]).intern());
        int exitStep = controlIndex + 57;
        controlStep = exitStep % 128;
        int exitParity = exitStep % 2;
    }

    /**
     * Traces a characteristic read with the characteristic object and status text, then checks the
     * status; this path decodes with decodeTable, which indexes the alphabet by adjusted codes
     * rather than running the keyed table mix of decodeMixed.
     */
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        int zero = 2 % 2;
        int entryStep = controlIndex + 101;
        controlStep = entryStep % 128;
        int entryParity = entryStep % 2;
        Log4KeysLogger logger = GattEventLogger.LOGGER;
        // Platform value shifted right by 16 and subtracted from 127; any value below 65536 shifts
        // to 0 and leaves an offset of 127.
        int messageOffset = 127 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        Object[] message = new Object[1];
        // The unused codes and chars arguments are null because the byte mode chosen by initKeys
        // reads only the string argument.
        decodeTable(null, messageOffset, null,
                "",
                message);
        logger.trace(((String) message[0]).intern(), gatt, characteristic, GattErrors.gattStatusToMessage(status));
        int operationOffset = ExpandableListView.getPackedPositionChild(0L) + 128;
        Object[] operation = new Object[1];
        decodeTable(null, operationOffset, null,
                "",
                operation);
        checkStatus(status, ((String) operation[0]).intern());
        int exitStep = controlIndex + 115;
        controlStep = exitStep % 128;
        int exitParity = exitStep % 2;
    }

    /**
     * Traces a characteristic write, logging the characteristic value as hex through
     * HexUtils.toHex, then checks the status like the read callback.
     */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        int zero = 2 % 2;
        int entryStep = controlIndex + 81;
        controlStep = entryStep % 128;
        int entryParity = entryStep % 2;
        Log4KeysLogger logger = GattEventLogger.LOGGER;
        int messageOffset = 126 - android.os.Process.getGidForName("");
        Object[] message = new Object[1];
        decodeTable(null, messageOffset, null,
                "",
                message);
        logger.trace(((String) message[0]).intern(), gatt, HexUtils.toHex(characteristic.getValue()),
                GattErrors.gattStatusToMessage(status));
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        // The sign of elapsedRealtimeNanos is 1, 0 or -1; a positive reading gives 1 + 126 = 127
        // as the table offset.
        int operationOffset = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 126;
        Object[] operation = new Object[1];
        decodeTable(null, operationOffset, null,
                "",
                operation);
        checkStatus(status, ((String) operation[0]).intern());
        int exitStep = controlIndex + 3;
        controlStep = exitStep % 128;
        int exitParity = exitStep % 2;
    }

    /**
     * Traces a notification or indication with the characteristic object only; there is no status
     * parameter, so nothing is checked.
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        int zero = 2 % 2;
        // Unlike most callbacks, this one reads controlStep and writes controlIndex on entry.
        int entryStep = controlStep + 47;
        controlIndex = entryStep % 128;
        int entryParity = entryStep % 2;
        Log4KeysLogger logger = GattEventLogger.LOGGER;
        int messageOffset = 126 - android.os.Process.getGidForName("");
        Object[] message = new Object[1];
        decodeTable(null, messageOffset, null,
                "",
                message);
        logger.trace(((String) message[0]).intern(), gatt, characteristic);
        int exitStep = controlIndex + 79;
        controlStep = exitStep % 128;
        if (exitStep % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Traces a descriptor read and checks its status.
     */
    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        int zero = 2 % 2;
        int entryStep = controlIndex + 65;
        controlStep = entryStep % 128;
        int entryParity = entryStep % 2;
        Log4KeysLogger logger = GattEventLogger.LOGGER;
        // The bits per pixel for format 0 are subtracted from 126 to form the message offset.
        int messageOffset = 126 - ImageFormat.getBitsPerPixel(0);
        Object[] message = new Object[1];
        decodeTable(null, messageOffset, null,
                "",
                message);
        logger.trace(((String) message[0]).intern(), gatt, descriptor, GattErrors.gattStatusToMessage(status));
        // '0' has no mirror character, so getMirror returns it unchanged: 48 + 79 = 127.
        int operationOffset = AndroidCharacter.getMirror('0') + 79;
        Object[] operation = new Object[1];
        decodeTable(null, operationOffset, null,
                "", operation);
        checkStatus(status, ((String) operation[0]).intern());
        int exitStep = controlIndex + 47;
        controlStep = exitStep % 128;
        if (exitStep % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Traces a descriptor write and checks its status; the exit step updates controlIndex from
     * controlStep, the reverse of the entry step.
     */
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        int zero = 2 % 2;
        int entryStep = controlIndex + 101;
        controlStep = entryStep % 128;
        int entryParity = entryStep % 2;
        Log4KeysLogger logger = GattEventLogger.LOGGER;
        // Color.alpha(0) is the top byte of 0, which is 0, giving an offset of 127.
        int messageOffset = Color.alpha(0) + 127;
        Object[] message = new Object[1];
        decodeTable(null, messageOffset, null,
                "",
                message);
        logger.trace(((String) message[0]).intern(), gatt, descriptor, GattErrors.gattStatusToMessage(status));
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        // A positive elapsed CPU time gives a sign of 1 and an offset of 127; a zero reading would
        // give 126.
        int operationOffset = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 126;
        Object[] operation = new Object[1];
        decodeTable(null, operationOffset, null,
                "",
                operation);
        checkStatus(status, ((String) operation[0]).intern());
        int exitStep = controlStep + 41;
        controlIndex = exitStep % 128;
        int exitParity = exitStep % 2;
    }

    /**
     * Traces completion of a reliable write; the status is only logged and never checked, so a
     * failure here does not throw.
     */
    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        int zero = 2 % 2;
        int entryStep = controlIndex + 45;
        controlStep = entryStep % 128;
        Log4KeysLogger logger;
        Object message;
        // The parity of the entry step picks one of two decodeTable offsets; both branches use the
        // same logger and feed the single trace call below.
        if (entryStep % 2 == 0) {
            logger = GattEventLogger.LOGGER;
            int messageOffset = TextUtils.indexOf("", "", 1) + 23;
            Object[] decoded = new Object[1];
            decodeTable(null, messageOffset, null,
                    "",
                    decoded);
            message = decoded[0];
        } else {
            logger = GattEventLogger.LOGGER;
            int messageOffset = TextUtils.indexOf("", "", 0) + 127;
            Object[] decoded = new Object[1];
            decodeTable(null, messageOffset, null,
                    "",
                    decoded);
            message = decoded[0];
        }
        logger.trace(((String) message).intern(), gatt, GattErrors.gattStatusToMessage(status));
        int exitStep = controlIndex + 19;
        controlStep = exitStep % 128;
        if (exitStep % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Traces the remote RSSI reading, boxed as an Integer, with the status text; no status check
     * follows.
     */
    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        int zero = 2 % 2;
        int entryStep = controlStep + 45;
        controlIndex = entryStep % 128;
        int entryParity = entryStep % 2;
        Log4KeysLogger logger = GattEventLogger.LOGGER;
        // A platform maximum shifted right by 16 is added to a constant to give the decodeMixed
        // offset, and the sign of the minimum volume adjusts the key around 41028.
        int shift = (KeyEvent.getMaxKeyCode() >> 16) + 1819751015;
        float minVolume = AudioTrack.getMinVolume();
        char key = (char) ((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 41028);
        Object[] decoded;
        Object[] messageHolder = decoded = new Object[1];
        decodeMixed(shift, "", key,
                "",
                "", decoded);
        logger.trace(((String) messageHolder[0]).intern(), gatt, Integer.valueOf(rssi), GattErrors.gattStatusToMessage(status));
        int exitStep = controlStep + 19;
        controlIndex = exitStep % 128;
        if (exitStep % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    /**
     * Traces an MTU change with the new MTU and status text, then checks the status so that a
     * failed MTU request raises GattException.
     */
    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        int zero = 2 % 2;
        int entryStep = controlStep + 23;
        controlIndex = entryStep % 128;
        int entryParity = entryStep % 2;
        Log4KeysLogger logger = GattEventLogger.LOGGER;
        int offsetBefore = TextUtils.getOffsetBefore("", 0);
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        char key = (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        Object[] decoded;
        Object[] messageHolder = decoded = new Object[1];
        decodeMixed(offsetBefore, "", key,
                "",
                "", decoded);
        String message = ((String) messageHolder[0]).intern();
        // The arguments are collected into an explicit array in gatt, MTU, status order to match
        // the three placeholders in the pattern.
        Object[] arguments = new Object[3];
        Integer mtuValue = mtu;
        String statusMessage = GattErrors.gattStatusToMessage(status);
        arguments[0] = gatt;
        arguments[1] = mtuValue;
        arguments[2] = statusMessage;
        logger.trace(message, arguments);
        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
        // A positive timeout gives a sign of 1, so the offset is 128 - 1 = 127.
        int operationOffset = 128 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
        Object[] operation = new Object[1];
        decodeTable(null, operationOffset, null, "", operation);
        checkStatus(status, ((String) operation[0]).intern());
        int exitStep = controlIndex + 71;
        controlStep = exitStep % 128;
        if (exitStep % 2 == 0) {
            throw null;
        }
    }

    /**
     * Logs and throws a {@link GattException} when the status of the given operation is not success.
     */
    private static void checkStatus(int status, String operation) {
        int zero = 2 % 2;
        int entryStep = controlIndex + 25;
        int stepIndex = entryStep % 128;
        controlStep = stepIndex;
        int entryParity = entryStep % 2;
        // 0 is the success status of BluetoothGatt, so only then does the method return quietly
        // after advancing the counter.
        if (status == 0) {
            stepIndex += 47;
            controlIndex = stepIndex % 128;
            int exitParity = stepIndex % 2;
            return;
        }
        // A failure is first logged at error level with the raw status and its readable message,
        // so it is recorded even if a caller swallows the exception.
        Log4KeysLogger logger = GattEventLogger.LOGGER;
        int messageOffset = 127 - Color.blue(0);
        Object[] message = new Object[1];
        decodeTable(null, messageOffset, null,
                "",
                message);
        logger.error(((String) message[0]).intern(), Integer.valueOf(status), GattErrors.gattStatusToMessage(status));
        StringBuilder builder = new StringBuilder();
        // getMirror('0') returns 48, so the prefix offset is 175 - 48 = 127.
        int prefixOffset = 175 - AndroidCharacter.getMirror('0');
        Object[] prefix = new Object[1];
        decodeTable(null, prefixOffset, null, "", prefix);
        // The message is assembled in a fixed order: prefix, operation label, decoded text,
        // numeric status, decoded text, readable status, decoded suffix.
        StringBuilder withOperation = builder.append(((String) prefix[0]).intern()).append(operation);
        int statusShift = ViewConfiguration.getScrollBarSize() >> 8;
        // Color.rgb(0, 0, 0) is 0xFF000000, which is -16777216 as an int, so the key is -16777216
        // - (-16777216) = 0.
        char statusKey = (char) (-16777216 - Color.rgb(0, 0, 0));
        Object[] statusDecoded;
        Object[] statusHolder = statusDecoded = new Object[1];
        decodeMixed(statusShift, "", statusKey,
                "",
                "", statusDecoded);
        StringBuilder withStatus = withOperation.append(((String) statusHolder[0]).intern()).append(status);
        // myPid() >> 22 is 0 for any pid below 4194304, leaving the offset added to table[2] at 0.
        int detailShift = android.os.Process.myPid() >> 22;
        char detailKey = (char) (KeyEvent.getDeadChar(0, 0) + 2508);
        Object[] detailDecoded;
        Object[] detailHolder = detailDecoded = new Object[1];
        decodeMixed(detailShift, "", detailKey, "", "", detailDecoded);
        StringBuilder withDetail = withStatus.append(((String) detailHolder[0]).intern()).append(GattErrors.gattStatusToMessage(status));
        int suffixOffset = TextUtils.lastIndexOf("", '0') + 128;
        Object[] suffix = new Object[1];
        decodeTable(null, suffixOffset, null,
                "",
                suffix);
        String errorMessage = withDetail.append(((String) suffix[0]).intern()).toString();
        // Always reached for a non-zero status, so callers of checkStatus never continue past a
        // failure.
        throw new GattException(errorMessage, false);
    }

    /**
     * Decodes an obfuscated string into {@code result[0]} using a key state and a lookup table.
     */
    private static void decodeMixed(int offset, String tableSource, char key, String encoded, String keySource, Object[] result) {
        try {
            int zero = 2 % 2;
            Object keyObject;
            // A null keySource passes through as null, and keyChars.length below would then fail,
            // so callers must supply all three strings.
            if (keySource != null) {
                int keyStep = decodeIndex + 5;
                decodeStep = keyStep % 128;
                int keyParity = keyStep % 2;
                keyObject = keySource.toCharArray();
            } else {
                keyObject = keySource;
            }
            char[] keyChars = (char[]) keyObject;
            char[] encodedChars = (char[]) (encoded != null ? encoded.toCharArray() : encoded);
            char[] tableChars = (char[]) (tableSource != null ? tableSource.toCharArray() : tableSource);
            DecodeCursor cursor = new DecodeCursor();
            // Key and table are copied before being modified, so the caller's arrays and strings
            // stay untouched and every call starts from the same state.
            int keyLength = keyChars.length;
            char[] keyState = new char[keyLength];
            int tableLength = tableChars.length;
            char[] table = new char[tableLength];
            System.arraycopy(keyChars, 0, keyState, 0, keyLength);
            System.arraycopy(tableChars, 0, table, 0, tableLength);
            // Only the first key character and the third table character are perturbed, so the key
            // must have at least one char and the table at least three, or an
            // ArrayIndexOutOfBoundsException escapes through rethrow.
            keyState[0] ^= key;
            table[2] += (char) offset;
            int encodedLength = encodedChars.length;
            char[] decoded = new char[encodedLength];
            cursor.index = 0;
            // Each pass reads one encoded character: two helpers derive two table indexes from the
            // cursor, a third updates the cursor from a key product and a table character, and a
            // fourth produces the character stored back into the table.
            while (cursor.index < encodedLength) {
                int loopStep = decodeStep + 75;
                decodeIndex = loopStep % 128;
                int loopParity = loopStep % 2;
                Throwable failure;
                invocation: {
                    int firstIndex;
                    int secondIndex;
                    try {
                        Object[] firstArgs = {cursor};
                        // Helper Methods are cached in ReflectionCache.methodCache under fixed int
                        // keys. On a miss the class is loaded through ReflectionCache.loadClass,
                        // the name is built by decodeName, and the Method is stored so later
                        // passes skip the reflection lookup.
                        Object firstMethod = ReflectionCache.methodCache.get(-2147178761);
                        if (firstMethod == null) {
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            Class helperClass = (Class) ReflectionCache.loadClass((char) (-1
                                    - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1)),
                                    (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 1377,
                                    KeyEvent.normalizeMetaState(0) + 19);
                            byte seed = (byte) 0;
                            Object[] methodName = new Object[1];
                            decodeName(seed, (byte) (seed | 0x28), seed, methodName);
                            firstMethod = helperClass.getMethod((String) methodName[0], Object.class);
                            ReflectionCache.methodCache.put(-2147178761, firstMethod);
                        }
                        // invoke with a null receiver works here only because the looked-up helper
                        // is static; its Integer result is unboxed as the first table index.
                        firstIndex = (Integer) ((Method) firstMethod).invoke(null, firstArgs);
                        Object[] secondArgs = {cursor};
                        Object secondMethod = ReflectionCache.methodCache.get(-1346553599);
                        if (secondMethod == null) {
                            Class helperClass = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getMinimumFlingVelocity()
                                    >> 16), 1530 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                    Color.rgb(0, 0, 0) + 16777234);
                            byte seed = (byte) 0;
                            Object[] methodName = new Object[1];
                            decodeName(seed, (byte) (seed | 0x26), seed, methodName);
                            secondMethod = helperClass.getMethod((String) methodName[0], Object.class);
                            ReflectionCache.methodCache.put(-1346553599, secondMethod);
                        }
                        secondIndex = (Integer) ((Method) secondMethod).invoke(null, secondArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break invocation;
                    }
                    // The key character is picked by cursor.index % 4, so the key state is used
                    // cyclically and needs at least four characters.
                    int mixed = keyState[cursor.index % 4] * 32718;
                    char tableChar = table[firstIndex];
                    try {
                        Object[] updateArgs = new Object[3];
                        updateArgs[2] = (int) tableChar;
                        updateArgs[1] = mixed;
                        updateArgs[0] = cursor;
                        Object updateMethod = ReflectionCache.methodCache.get(-1500492389);
                        if (updateMethod == null) {
                            Class helperClass = (Class) ReflectionCache.loadClass((char) (ViewConfiguration.getKeyRepeatTimeout()
                                    >> 16), 2021 - (android.os.Process.getThreadPriority(0) + 20 >> 6),
                                    (ViewConfiguration.getKeyRepeatDelay() >> 16) + 20);
                            byte seed = (byte) 0;
                            Object[] methodName = new Object[1];
                            decodeName(seed, (byte) (seed | 0x27), seed, methodName);
                            updateMethod = helperClass.getMethod((String) methodName[0], Object.class, int.class, int.class);
                            ReflectionCache.methodCache.put(-1500492389, updateMethod);
                        }
                        ((Method) updateMethod).invoke(null, updateArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break invocation;
                    }
                    int product = keyState[secondIndex] * 32718;
                    char current = table[firstIndex];
                    char replacement;
                    try {
                        Object[] combineArgs = new Object[2];
                        combineArgs[1] = (int) current;
                        combineArgs[0] = product;
                        Object combineMethod = ReflectionCache.methodCache.get(-1551595854);
                        if (combineMethod == null) {
                            combineMethod = ((Class) ReflectionCache.loadClass((char) Gravity.getAbsoluteGravity(0,
                                    0), 2195 - TextUtils.indexOf("", ""),
                                    (ViewConfiguration.getKeyRepeatDelay() >> 16) + 19))
                                    .getMethod("", int.class, int.class);
                            ReflectionCache.methodCache.put(-1551595854, combineMethod);
                        }
                        replacement = (Character) ((Method) combineMethod).invoke(null, combineArgs);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break invocation;
                    }
                    // The table and key state are updated before the output character is computed,
                    // so each decoded character depends on every earlier one in the same call.
                    table[secondIndex] = replacement;
                    keyState[secondIndex] = cursor.value;
                    int position = cursor.index;
                    char encodedChar = encodedChars[cursor.index];
                    // Output character = updated key char XOR encoded char XOR the three mix
                    // fields, each first XORed with the same long constant; the cast to char keeps
                    // only the low 16 bits.
                    decoded[position] = (char) (int) (keyState[secondIndex] ^ encodedChar ^ (mixLong ^ 0xefeec6d207d0fdeL)
                            ^ (int) (GattEventLogger.mixInt ^ 0xefeec6d207d0fdeL) ^ (char) (int) (mixChar ^ 0xefeec6d207d0fdeL));
                    cursor.index++;
                    continue;
                }
                // Reflective failures are unwrapped so the helper's own exception surfaces instead
                // of the reflection wrapper; without a cause the original throwable is thrown.
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw failure;
            }
            String text = new String(decoded);
            int exitStep = decodeIndex + 33;
            decodeStep = exitStep % 128;
            if (exitStep % 2 == 0) {
                throw null;
            }
            // The result goes into the caller's array slot, the only way this void method returns
            // its text.
            result[0] = text;
        } catch (Throwable thrown) {
            // rethrow lets checked exceptions from reflection leave this method without a throws
            // clause, unchanged and unwrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * Decodes an obfuscated string into {@code result[0]} by mapping each code through the alphabet.
     */
    private static void decodeTable(int[] codes, int offset, String chars, String bytesSource, Object[] result) {
        try {
            int zero = 2 % 2;
            // The byte input comes from getBytes with a charset name, which declares a checked
            // exception; that is reported through rethrow below.
            byte[] bytes = (byte[]) (bytesSource != null ? bytesSource.getBytes("") : bytesSource);
            Object charsObject;
            if (chars != null) {
                int charsStep = decodeStep + 5;
                decodeIndex = charsStep % 128;
                if (charsStep % 2 != 0) {
                    chars.toCharArray();
                    ((Object) null).hashCode();
                    throw null;
                }
                charsObject = chars.toCharArray();
            } else {
                charsObject = chars;
            }
            char[] charArray = (char[]) charsObject;
            ArrayState state = new ArrayState();
            // The alphabet is mapped through a reflective helper into a new array when present; a
            // null alphabet is used as is.
            char[] table = GattEventLogger.alphabet;
            Throwable failure;
            decoding: {
                if (table != null) {
                    int length = table.length;
                    char[] mapped = new char[length];
                    int position = 0;
                    while (position < length) {
                        int mapStep = decodeStep + 59;
                        decodeIndex = mapStep % 128;
                        if (mapStep % 2 != 0) {
                            char source = table[position];
                            char converted;
                            try {
                                Object[] args = {(int) source};
                                Object method = ReflectionCache.methodCache.get(729814081);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass((char) View.MeasureSpec.getSize(0),
                                            479 - TextUtils.getCapsMode("", 0, 0),
                                            (ViewConfiguration.getEdgeSlop() >> 16) + 53)).getMethod("", int.class);
                                    ReflectionCache.methodCache.put(729814081, method);
                                }
                                converted = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decoding;
                            }
                            mapped[position] = converted;
                            position %= 0;
                            continue;
                        }
                        char source = table[position];
                        char converted;
                        try {
                            Object[] args = {(int) source};
                            Object method = ReflectionCache.methodCache.get(729814081);
                            if (method == null) {
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                char classKey = (char) (1
                                        - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
                                int classIndex = 478 - TextUtils.indexOf("", '0');
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                method = ((Class) ReflectionCache.loadClass(classKey, classIndex,
                                        (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) + 52))
                                        .getMethod("", int.class);
                                ReflectionCache.methodCache.put(729814081, method);
                            }
                            converted = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decoding;
                        }
                        mapped[position] = converted;
                        position++;
                    }
                    table = mapped;
                }
                // The shift seed is turned into the actual shift by a cached reflective helper;
                // this call is made on every decode, not just the first.
                int shiftSeed = GattEventLogger.alphabetShift;
                int shift;
                try {
                    Object[] args = {shiftSeed};
                    Object method = ReflectionCache.methodCache.get(1603121196);
                    if (method == null) {
                        Class helperClass = (Class) ReflectionCache.loadClass((char) (52142
                                - TextUtils.indexOf("", '0')), 1736 - ExpandableListView.getPackedPositionGroup(0L),
                                TextUtils.lastIndexOf("", '0') + 21);
                        byte seed = (byte) 0;
                        byte seedCopy = (byte) seed;
                        Object[] methodName = new Object[1];
                        decodeName(seed, seedCopy, (byte) seedCopy, methodName);
                        method = helperClass.getMethod((String) methodName[0], int.class);
                        ReflectionCache.methodCache.put(1603121196, method);
                    }
                    shift = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break decoding;
                }
                // The mode flags pick one input: bytes when fromBytes is set, chars when only
                // fromChars is set, otherwise the int codes.
                if (!fromBytes) {
                    if (fromChars) {
                        state.length = charArray.length;
                        char[] output = new char[state.length];
                        state.index = 0;
                        while (state.index < state.length) {
                            int charStep = decodeStep + 5;
                            decodeIndex = charStep % 128;
                            if (charStep % 2 != 0) {
                                output[state.index] = (char) (table[charArray[(state.length << 1) * state.index] % offset] - shift);
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = state;
                                    args[0] = state;
                                    Object method = ReflectionCache.methodCache.get(-547433537);
                                    if (method == null) {
                                        method = ((Class) ReflectionCache.loadClass((char) (ViewConfiguration.getMinimumFlingVelocity()
                                                >> 16), Color.rgb(0, 0, 0) + 16777305,
                                                (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 47))
                                                .getMethod("", Object.class, Object.class);
                                        ReflectionCache.methodCache.put(-547433537, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break decoding;
                                }
                            } else {
                                output[state.index] = (char) (table[charArray[state.length - 1 - state.index] - offset] - shift);
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = state;
                                    args[0] = state;
                                    Object method = ReflectionCache.methodCache.get(-547433537);
                                    if (method == null) {
                                        char classKey = (char) ExpandableListView.getPackedPositionGroup(0L);
                                        long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                                        method = ((Class) ReflectionCache.loadClass(classKey,
                                                (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)
                                                + 88,
                                                47 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)))
                                                .getMethod("", Object.class, Object.class);
                                        ReflectionCache.methodCache.put(-547433537, method);
                                    }
                                    ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break decoding;
                                }
                            }
                        }
                        result[0] = new String(output);
                        return;
                    }
                    // Codes mode reads the input backwards: output[i] comes from codes[length - 1
                    // - i], minus offset as a table index, minus shift; this loop advances the
                    // index itself.
                    state.length = codes.length;
                    char[] output = new char[state.length];
                    state.index = 0;
                    while (state.index < state.length) {
                        output[state.index] = (char) (table[codes[state.length - 1 - state.index] - offset] - shift);
                        state.index++;
                        int codeStep = decodeIndex + 81;
                        decodeStep = codeStep % 128;
                        int codeParity = codeStep % 2;
                    }
                    result[0] = new String(output);
                    return;
                }
                // Byte mode also reads backwards. For a three-byte input, output[0] uses bytes[2],
                // output[1] bytes[1] and output[2] bytes[0], each indexed at byte + offset.
                state.length = bytes.length;
                char[] output = new char[state.length];
                state.index = 0;
                // This loop has no increment of its own; it ends only when the reflective call
                // below advances state.index to state.length.
                while (true) {
                    if (state.index >= state.length) {
                        result[0] = new String(output);
                        return;
                    }
                    // Bytes are signed, so a byte of -1 with an offset of 127 selects table[126];
                    // the index must fall inside the alphabet or the array access throws.
                    output[state.index] = (char) (table[bytes[state.length - 1 - state.index] + offset] - shift);
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Object method = ReflectionCache.methodCache.get(-547433537);
                        if (method == null) {
                            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                            char classKey = (char) ((elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) - 1);
                            int classIndex = 89 - Color.alpha(0);
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            method = ((Class) ReflectionCache.loadClass(classKey, classIndex,
                                    (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 46))
                                    .getMethod("", Object.class, Object.class);
                            ReflectionCache.methodCache.put(-547433537, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable thrown) {
                        failure = thrown;
                        break;
                    }
                }
            }
            // Shared exit for all reflective failures: the helper's underlying exception is
            // rethrown when present.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Assigns every key field the decoders read; the static initializer runs it before LOGGER is
     * created, so all values are in place before any callback fires.
     */
    static void initKeys() {
        mixLong = 1080560914056155102L;
        mixInt = 545066974;
        mixChar = '\u278d';
        alphabet = new char[]{};
        alphabetShift = -834329741;
        fromChars = true;
        fromBytes = true;
    }

    /**
     * Sets the byte source for decodeName; the static initializer calls it first.
     */
    static void initEncodedNames() {
        nameBytes = new byte[]{};
        nameSeed = 135;
    }

    /**
     * Decodes a reflective method name from {@link #nameBytes} into {@code result[0]}.
     */
    private static void decodeName(int length, short base, short start, Object[] result) {
        // The running value starts at base + 76 and the read position at 3 - 2 * start; the output
        // holds length * 3 + 1 bytes, so length 2 gives 7 bytes.
        int value = base + 76;
        int position = 3 - start * 2;
        int lastIndex = length * 3;
        byte[] source = nameBytes;
        byte[] output = new byte[lastIndex + 1];
        int index;
        // A null nameBytes only changes the starting value, to lastIndex minus the start position.
        if (source == null) {
            value = lastIndex + -position;
            index = 0;
        } else {
            index = 0;
        }
        // Each pass writes the current value, stops after writing index lastIndex, and otherwise
        // subtracts the next source byte, so with length 0 exactly one byte is written and the
        // source is never read.
        while (true) {
            position++;
            output[index] = (byte) value;
            if (index == lastIndex) {
                // This String constructor takes 0 as the high byte, so each output byte becomes
                // one character from 0 to 255.
                result[0] = new String(output, 0);
                return;
            }
            index++;
            value += -source[position];
        }
    }

    /**
     * The unchecked cast to T lets a checked throwable escape undeclared; the RuntimeException
     * return type lets callers write throw rethrow(...), so the compiler treats the call site as
     * ending the method.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
