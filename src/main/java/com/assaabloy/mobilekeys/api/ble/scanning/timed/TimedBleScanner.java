/*
 * Runs a BLE scan that restarts itself: a one-shot timeout task, with this object as its callback,
 * is re-armed each time the base class checks whether a scan is required. When the task fires,
 * onResult starts a new scan, but only if none is running and Bluetooth is on. stopScanning and
 * releaseResources cancel the task before delegating to the base class. Scan settings from the
 * base class are narrowed to aggressive matching with every match reported. Log text comes from
 * decode, which passes each character through reflectively loaded, cached methods that share one
 * DecodeState.
 */
package com.assaabloy.mobilekeys.api.ble.scanning.timed;

import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.assaabloy.mobilekeys.api.ble.reflect2.ScanCallback2;
import com.assaabloy.mobilekeys.api.ble.reflect2.ScanConfig;
import com.assaabloy.mobilekeys.api.ble.scanner.BleScanner2;
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger;
import com.assaabloy.mobilekeys.api.internal.ReflectionCache;
import com.assaabloy.mobilekeys.api.internal.executor.ResultCallback;
import com.assaabloy.mobilekeys.api.internal.executor.ScheduledCallbackTask;
import com.assaabloy.mobilekeys.api.internal.executor.Scheduler;
import com.assaabloy.mobilekeys.common.closeables.LoggerFactory2;
import com.stringcipher.runtime.DecodeState;

import java.lang.reflect.Method;

public class TimedBleScanner extends BleScanner2 implements ResultCallback<Object> {
    private static byte[] methodNameData = null;
    private static int methodNameSeed;
    private static long decodeKey;
    private static final Log4KeysLogger logger;
    /**
     * All the overrides below use this task. They cancel it by clearing its flag and removing it
     * from the scheduler, and re-arm it by setting the flag and replacing it.
     */
    private final ScheduledCallbackTask<Object> timeoutGuard;

    static {
        // decode reads the key and the name table, so both must be set before any call to decode.
        initMethodNameData();
        initDecodeKey();
        logger = LoggerFactory2.createLogger(TimedBleScanner.class);
    }

    public TimedBleScanner(Context context, Scheduler scheduler, ScanCallback2 sc, ScanConfig scanConfig) {
        super(context, scheduler, sc, scanConfig);
        // The delay is 60000 ms, or 60 seconds, and because this object is the callback, the
        // firing lands in onResult.
        timeoutGuard = new ScheduledCallbackTask<Object>(scheduler, this, 60000L);
    }

    @Override
    public final void stopScanning() {
        // The pending timeout is cancelled before the base class stops scanning.
        timeoutGuard.scheduled = false;
        timeoutGuard.scheduler.remove(timeoutGuard);
        super.stopScanning();
    }

    @Override
    public final boolean releaseResources() throws SecurityException {
        // Cancels the timeout in the same way as stopScanning, then returns the base class's
        // result unchanged.
        timeoutGuard.scheduled = false;
        timeoutGuard.scheduler.remove(timeoutGuard);
        return super.releaseResources();
    }

    @Override
    public final void onResult(Object data) {
        logger.debug(decode("", View.getDefaultSize(0, 0) + 13451).intern());
        // An active scan is left alone, and a disabled adapter leaves the scanner idle rather than
        // starting a scan that would fail.
        if (isScanning()) {
            return;
        }
        if (isBluetoothEnabled()) {
            logger.debug(decode("", KeyEvent.normalizeMetaState(0) + 56731).intern());
            startScan();
        }
    }

    @Override
    public final boolean isScanRequired() {
        // The task is re-armed with its stored delay, 60000 ms as constructed, and a null payload.
        // The base class then decides the answer.
        long timeout = timeoutGuard.delayMillis;
        timeoutGuard.payload = null;
        timeoutGuard.scheduled = true;
        timeoutGuard.scheduler.replaceDelayed(timeoutGuard, timeout);
        return super.isScanRequired();
    }

    @Override
    public final ScanSettings.Builder buildScanSettings(int reportDelayMs) {
        // Only the match mode and callback type change. Aggressive matching needs fewer
        // advertisements to report a device, and all-matches reports every advertisement seen.
        final ScanSettings.Builder settings = super.buildScanSettings(reportDelayMs);
        return settings.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES);
    }

    static void initDecodeKey() {
        // XORed with a second constant inside decode to unmask each transformed character value.
        decodeKey = 7530424373387389412L;
    }

    static void initMethodNameData() {
        methodNameData = new byte[]{};
        methodNameSeed = 81;
    }

    /**
     * Decodes an encoded string literal using transform methods that are
     * resolved by reflection and cached in {@link ReflectionCache}.
     */
    private static String decode(String encoded, int key) {
        // Two passes share one DecodeState. The first fills values with the unmasked result for
        // each character, and the second narrows each value to a char. Only the reflective advance
        // method moves state.index, so both loops rely on it.
        try {
            char[] chars = encoded == null ? null : encoded.toCharArray();
            DecodeState state = new DecodeState();
            state.key = key;
            int length = chars.length;
            long[] values = new long[length];
            state.index = 0;
            while (state.index < chars.length) {
                int position = state.index;
                char current = chars[state.index];
                long value;
                try {
                    // The transform method is looked up once and cached under a fixed key, and
                    // every later character reuses it.
                    Object transform = ReflectionCache.cache.get(19467782);
                    if (transform == null) {
                        float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                        long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        // The class arguments come from framework calls reduced to a sign or
                        // shifted, and the method is found with an (int, Object, Object)
                        // signature.
                        transform = ((Class<?>) ReflectionCache.loadClass(
                                (char) (fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1),
                                2234 - (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1),
                                19 - TextUtils.indexOf("", "", 0, 0)))
                                .getMethod("", int.class, Object.class, Object.class);
                        ReflectionCache.cache.put(19467782, transform);
                    }
                    value = (Long) ((Method) transform).invoke(null, (int) current, state, state);
                } catch (Throwable thrown) {
                    // Reflection wraps a callee's exception in InvocationTargetException, so
                    // unwrapping rethrows the transform's own exception.
                    Throwable cause = thrown.getCause();
                    throw cause != null ? cause : thrown;
                }
                values[position] = value ^ (decodeKey ^ 0x2c16bbe08905f4efL);
                try {
                    // The second pass uses the same cache key, so whichever pass loads the advance
                    // method first supplies it to the other.
                    Object advance = ReflectionCache.cache.get(839647612);
                    if (advance == null) {
                        Class<?> holder = (Class<?>) ReflectionCache.loadClass(
                                (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                1006 - KeyEvent.getDeadChar(0, 0),
                                15 - (android.os.Process.myPid() >> 22));
                        advance = holder.getMethod(decodeMethodName((byte) 0, (byte) 0, (byte) 0),
                                Object.class, Object.class);
                        ReflectionCache.cache.put(839647612, advance);
                    }
                    ((Method) advance).invoke(null, state, state);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    throw cause != null ? cause : thrown;
                }
            }
            char[] result = new char[length];
            state.index = 0;
            while (state.index < chars.length) {
                // Each long keeps only its low 16 bits as a char.
                result[state.index] = (char) (int) values[state.index];
                try {
                    Object advance = ReflectionCache.cache.get(839647612);
                    if (advance == null) {
                        Class<?> holder = (Class<?>) ReflectionCache.loadClass(
                                (char) (48 - AndroidCharacter.getMirror('0')),
                                (KeyEvent.getMaxKeyCode() >> 16) + 1006,
                                (byte) KeyEvent.getModifierMetaStateMask() + 16);
                        advance = holder.getMethod(decodeMethodName((byte) 0, (byte) 0, (byte) 0),
                                Object.class, Object.class);
                        ReflectionCache.cache.put(839647612, advance);
                    }
                    ((Method) advance).invoke(null, state, state);
                } catch (Throwable thrown) {
                    Throwable cause = thrown.getCause();
                    throw cause != null ? cause : thrown;
                }
            }
            return new String(result);
        } catch (Throwable thrown) {
            // Checked exceptions escape through rethrow, so decode declares none.
            throw rethrow(thrown);
        }
    }

    /**
     * Builds the name of a reflectively invoked method from {@link #methodNameData}.
     */
    private static String decodeMethodName(int offset, short index, byte length) {
        // The first byte is offset*4+74, and each later byte adds the next table entry, starting
        // at index*2+4, for length*4+1 bytes in total. Both callers pass 0 for length, so size is
        // 1 and the loop returns after writing only the first value, 74, without reading the
        // table.
        int value = offset * 4 + 74;
        int position = index * 2 + 4;
        int size = length * 4 + 1;
        byte[] data = methodNameData;
        byte[] result = new byte[size];
        int count = 0;
        if (data == null) {
            value = size + value;
            position++;
        }
        while (true) {
            int next = count + 1;
            result[count] = (byte) value;
            if (next == size) {
                // The hibyte constructor with 0 turns each byte into a char whose high byte is
                // zero.
                return new String(result, 0);
            }
            value += data[position];
            position++;
            count = next;
        }
    }

    /**
     * An unchecked cast lets any Throwable escape undeclared. The method never returns, and its
     * RuntimeException return type lets callers write throw rethrow(...).
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
