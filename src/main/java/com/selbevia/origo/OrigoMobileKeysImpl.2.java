package com.selbevia.origo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysApiErrorCode;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.MobileKeysProgressCallback;
import com.assaabloy.mobilekeys.api.ProgressEvent;
import com.lorrivel.runtime.Registers;
import com.shield.core.reflect.ReflectionCache;
import com.selbevia.origo.api.OrigoEndpointInfo;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.api.OrigoMobileKeysProgressCallback;
import com.selbevia.origo.api.OrigoProgressEvent;
import com.selbevia.origo.api.MobileKeysEventRelay;
import com.selbevia.origo.api.dynamicGuard.DynamicGuards;
import com.selbevia.origo.codec.ActivityLifecycleMonitor;
import com.selbevia.origo.ip.helper.OrigoServiceHelper;
import com.selbevia.origo.provisioning.setup.ProvisioningClient;
import com.selbevia.origo.wallet.listener.OrigoWalletCardStatusListener;
import java.lang.reflect.Method;
import java.util.List;
import org.slf4j.Logger;

public class OrigoMobileKeysImpl implements OrigoMobileKeys, MobileKeysEventRelay.EventListener,
        ActivityLifecycleMonitor.StateListener, OrigoServiceHelper.Listener {
    private static byte[] decryptTable;
    private static int decryptTableOffset;
    private static int decryptCursorA;
    private static int decryptCursorB;
    private static int callCounter;
    private static int cycleIndex;
    private OrigoEndpointInfo endpointInfo;
    final Logger logger;
    private final List<OrigoWalletCardStatusListener> walletCardStatusListeners;
    private final Context context;
    private final MobileKeys mobileKeys;
    private final CallbackHelper callbackHelper;
    private final DynamicGuards dynamicGuards;
    private final ProvisioningClient provisioningClient;

    @Override
    public void endpointUpdate(final OrigoMobileKeysProgressCallback progressCallback) {
        int check = 2 % 2;
        dynamicGuards.invokeHookDetectionGuard();
        Logger log = logger;
        char key = (char) ((ViewConfiguration.getKeyRepeatTimeout() >> 16) + 56831);
        int textLength = (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 45;
        int textOffset = 98 - (ViewConfiguration.getTapTimeout() >> 16);
        Object[] result = new Object[1];
        decryptString(key, textLength, textOffset, result);
        log.debug(((String) result[0]).intern(), progressCallback);
        MobileKeysProgressCallback mobileKeysProgressCallback = new MobileKeysProgressCallback() {
            private static byte[] decodeTable = null;
            private static int decodeOffset = 0;
            private static int cursorA;
            private static int cursorB;
            private static int listenerIndex;
            private static int listenerSlot;
            private static int keySeed;
            private static void initDecodeTables() {
                decodeTable = new byte[]{};
                decodeOffset = 9;
            }

            // Builds a reflective method name from the decode table.
            private static String decodeString(byte s1, byte s2, byte s3) {
                int index = s1 * 3 + 4;
                int end = s3 * 2;
                int value = 108 - s2;
                byte[] table = decodeTable;
                byte[] chars = new byte[end + 1];
                int pos;
                if (table == null) {
                    pos = 0;
                    index++;
                    value += end;
                } else {
                    pos = 0;
                }
                while (true) {
                    chars[pos] = (byte) value;
                    if (pos == end) {
                        return new String(chars, 0);
                    }
                    pos++;
                    byte step = table[index];
                    index++;
                    value += step;
                }
            }

            static {
                initDecodeTables();
                cursorA = 0;
                cursorB = 1;
                listenerIndex = 0;
                listenerSlot = 1;
                keySeed = -1058166157;
            }

            // Decodes a protected log message into out[0], rethrowing any failure of the reflective helpers.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> void decodeLogMessage(String text, boolean encrypt, int shift, int size, int rotate, Object[] out) throws T {
                int check = 2 % 2;
                char[] input = (char[]) (text != null ? text.toCharArray() : text);
                Registers regs = new Registers();
                char[] output = new char[size];
                regs.second = 0;
                Throwable failure;
                l1: while (true) {
                    if (regs.second >= size) {
                        if (rotate > 0) {
                            regs.first = rotate;
                            char[] rotated = new char[size];
                            System.arraycopy(output, 0, rotated, 0, size);
                            System.arraycopy(rotated, 0, output, size - regs.first, regs.first);
                            System.arraycopy(rotated, regs.first, output, 0, size - regs.first);
                        }
                        if (encrypt) {
                            int step = cursorA + 7;
                            cursorB = step % 128;
                            int parity = step % 2;
                            char[] reversed = new char[size];
                            regs.second = 0;
                            while (regs.second < size) {
                                reversed[regs.second] = output[size - regs.second - 1];
                                try {
                                    Object[] invokeArgs = new Object[2];
                                    invokeArgs[1] = regs;
                                    invokeArgs[0] = regs;
                                    Object method = ReflectionCache.methodCache.get(1200782592);
                                    if (method == null) {
                                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                        Class cls = (Class) ReflectionCache.findClass((zoomControlsTimeout < 0L ? -1
                                                : zoomControlsTimeout == 0L ? 0 : 1) + 18,
                                                (char) (8476 - Color.green(0)),
                                                (ViewConfiguration.getTouchSlop() >> 8) + 1023);
                                        byte low = (byte) 0;
                                        byte high = (byte) (low + 1);
                                        method = cls.getMethod(decodeString(low, high, (byte) (high - 1)), Object.class, Object.class);
                                        ReflectionCache.methodCache.put(1200782592, method);
                                    }
                                    ((Method) method).invoke(null, invokeArgs);
                                } catch (Throwable ex) {
                                    failure = ex;
                                    break l1;
                                }
                                int next = cursorB + 73;
                                cursorA = next % 128;
                                int nextParity = next % 2;
                            }
                            output = reversed;
                        }
                        out[0] = new String(output);
                        return;
                    }
                    int step = cursorB + 95;
                    cursorA = step % 128;
                    int parity = step % 2;
                    regs.third = input[regs.second];
                    output[regs.second] = (char) (shift + regs.third);
                    int index = regs.second;
                    char current = output[index];
                    int seed = keySeed;
                    char charValue;
                    try {
                        Object[] invokeArgs = new Object[2];
                        invokeArgs[1] = seed;
                        invokeArgs[0] = (int) current;
                        Object method = ReflectionCache.methodCache.get(1448468136);
                        if (method == null) {
                            Class cls = (Class) ReflectionCache.findClass(27 - (ViewConfiguration.getEdgeSlop() >> 16),
                                    (char) (29743 - TextUtils.indexOf("", "", 0, 0)),
                                    995 - android.os.Process.getGidForName(""));
                            byte low = (byte) 0;
                            byte high = (byte) low;
                            method = cls.getMethod(decodeString(low, high, (byte) high), int.class, int.class);
                            ReflectionCache.methodCache.put(1448468136, method);
                        }
                        charValue = (Character) ((Method) method).invoke(null, invokeArgs);
                    } catch (Throwable ex) {
                        failure = ex;
                        break;
                    }
                    output[index] = charValue;
                    try {
                        Object[] invokeArgs = new Object[2];
                        invokeArgs[1] = regs;
                        invokeArgs[0] = regs;
                        Object method = ReflectionCache.methodCache.get(1200782592);
                        if (method == null) {
                            long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                            Class cls = (Class) ReflectionCache.findClass(18
                                    - (packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1),
                                    (char) (8475 - TextUtils.indexOf("", '0', 0, 0)),
                                    1022 - android.os.Process.getGidForName(""));
                            byte low = (byte) 0;
                            byte high = (byte) (low + 1);
                            method = cls.getMethod(decodeString(low, high, (byte) (high - 1)), Object.class, Object.class);
                            ReflectionCache.methodCache.put(1200782592, method);
                        }
                        ((Method) method).invoke(null, invokeArgs);
                    } catch (Throwable ex) {
                        failure = ex;
                        break;
                    }
                }
                Throwable cause = failure.getCause();
                if (cause != null) {
                    throw (T) cause;
                }
                throw (T) failure;
            }

            private int decodeKey = 0;
            private int typeTwoCount = 0;
            private int typeThreeCount = 0;
            private boolean progressStarted = false;

            @Override
            public final void handleMobileKeysTransactionProgress(ProgressEvent progressEvent) {
                int check = 2 % 2;
                int step = listenerIndex + 25;
                listenerSlot = step % 128;
                l1: {
                    l2: {
                        l3: {
                            if (step % 2 == 0) {
                                int progressType = OrigoMobileKeysImpl$7.$SwitchMap$com$assaabloy$mobilekeys$api$ProgressType[progressEvent.progressType()
                                        .ordinal()];
                                int zero = 90 / 0;
                                switch (progressType) {
                                    case 1:
                                        break l2;
                                    case 2:
                                        break l3;
                                    case 3:
                                        typeThreeCount++;
                                        break l1;
                                    case 4:
                                        break;
                                    default:
                                        break l1;
                                }
                            } else {
                                switch (OrigoMobileKeysImpl$7.$SwitchMap$com$assaabloy$mobilekeys$api$ProgressType[progressEvent.progressType()
                                        .ordinal()]) {
                                    case 1:
                                        break l2;
                                    case 2:
                                        break l3;
                                    case 3:
                                        typeThreeCount++;
                                        break l1;
                                    case 4:
                                        break;
                                    default:
                                        break l1;
                                }
                            }
                            progressStarted = true;
                            Logger log = logger;
                            int textShift = 124 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                            int textSize = android.os.Process.getGidForName("") + 20;
                            float scrollFriction = ViewConfiguration.getScrollFriction();
                            int textRotate = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 14;
                            Object[] buffer;
                            Object[] result = buffer = new Object[1];
                            decodeLogMessage("",
                                    true, textShift, textSize, textRotate, buffer);
                            log.debug(((String) result[0]).intern());
                            break l1;
                        }
                        typeTwoCount++;
                        int next = listenerSlot + 29;
                        listenerIndex = next % 128;
                        int parity = next % 2;
                        break l1;
                    }
                    decodeKey++;
                }
                OrigoMobileKeysProgressCallback callback = progressCallback;
                if (callback != null) {
                    callback.handleMobileKeysTransactionProgress(new OrigoProgressEvent(progressEvent));
                }
            }

            @Override
            public final void handleMobileKeysTransactionCompleted() {
                int check = 2 % 2;
                int step = listenerSlot;
                int next = step + 15;
                listenerIndex = next % 128;
                l1: {
                    l2: {
                        if (next % 2 != 0) {
                            int issued = decodeKey;
                            int zero = 76 / 0;
                            if (issued > 0) {
                                break l2;
                            }
                        } else if (decodeKey > 0) {
                            break l2;
                        }
                        if (typeTwoCount <= 0) {
                            step += 13;
                            int slot = step % 128;
                            listenerIndex = slot;
                            if (step % 2 != 0) {
                                int updated = typeThreeCount;
                                int zero2 = 33 / 0;
                                if (updated > 0) {
                                    break l2;
                                }
                            } else if (typeThreeCount > 0) {
                                break l2;
                            }
                            slot += 121;
                            listenerSlot = slot % 128;
                            int parity = slot % 2;
                            if (!progressStarted) {
                                break l1;
                            }
                        }
                    }
                    Logger log = logger;
                    int textShift = View.MeasureSpec.getSize(0) + 119;
                    int textSize = (android.os.Process.myPid() >> 22) + 12;
                    int textRotate = 10 - (ViewConfiguration.getTouchSlop() >> 8);
                    Object[] buffer;
                    Object[] result = buffer = new Object[1];
                    decodeLogMessage("", true, textShift, textSize, textRotate, buffer);
                    log.debug(((String) result[0]).intern());
                    stopScanningIfUnauthorized();
                    int after = listenerIndex + 105;
                    listenerSlot = after % 128;
                    int afterParity = after % 2;
                }
                handleMobileKeyIssueEvents(decodeKey);
                Object[] eventArgs = new Object[2];
                eventArgs[0] = OrigoMobileKeysImpl.this;
                int typeTwo = typeTwoCount;
                eventArgs[1] = typeTwo;
                OrigoMobileKeysImpl.dispatch(eventArgs, -565029775, 565029777, typeTwo);
                handleKeyUpdateEvents(typeThreeCount);
                progressCallback.handleMobileKeysTransactionCompleted();
            }

            @Override
            public final void handleMobileKeysTransactionFailed(MobileKeysException mobileKeysException) {
                int check = 2 % 2;
                int step = listenerSlot + 13;
                listenerIndex = step % 128;
                l1: {
                    if (step % 2 != 0) {
                        MobileKeysApiErrorCode errorCode = mobileKeysException.getErrorCode();
                        MobileKeysApiErrorCode code = MobileKeysApiErrorCode.VAULT_CORRUPT;
                        int zero = 1 / 0;
                        if (errorCode != code) {
                            break l1;
                        }
                    } else if (mobileKeysException.getErrorCode() != MobileKeysApiErrorCode.VAULT_CORRUPT) {
                        break l1;
                    }
                    int next = listenerIndex + 19;
                    listenerSlot = next % 128;
                    int parity = next % 2;
                    Logger log = logger;
                    int textShift = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 126;
                    int textSize = 13 - (ViewConfiguration.getScrollBarFadeDuration() >> 16);
                    int textRotate = 8 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                    Object[] buffer;
                    Object[] result = buffer = new Object[1];
                    decodeLogMessage("", false, textShift, textSize, textRotate, buffer);
                    log.debug(((String) result[0]).intern());
                }
                progressCallback.handleMobileKeysTransactionFailed(new OrigoMobileKeysException(mobileKeysException));
                int after = listenerSlot + 73;
                listenerIndex = after % 128;
                int afterParity = after % 2;
            }
        };
        try {
            if (mobileKeys.isEndpointSetupComplete()) {
                int step = callCounter + 113;
                cycleIndex = step % 128;
                int parity = step % 2;
                mobileKeys.endpointUpdate(mobileKeysProgressCallback);
                int next = callCounter + 7;
                cycleIndex = next % 128;
                if (next % 2 == 0) {
                    throw null;
                }
                return;
            }
            char flagKey = (char) (15984 - (ViewConfiguration.getPressedStateDuration() >> 16));
            float length = PointF.length(0.0F, 0.0F);
            int flagLength = 16 - (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
            float maxVolume = AudioTrack.getMaxVolume();
            int flagOffset = 144 - (maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1);
            Object[] flagArgs = new Object[1];
            Object[] flagName = new Object[1];
            decryptString(flagKey, flagLength, flagOffset, flagName);
            flagArgs[0] = ((String) flagName[0]).intern();
            if ((Boolean) com.selbevia.origo.api.sds.internal.SecurePreferences.dispatch(flagArgs, -789163743, 789163744,
                    (int) System.currentTimeMillis())) {
                int step = callCounter + 105;
                cycleIndex = step % 128;
                int parity = step % 2;
                if (parity == 0) {
                    progressCallback.handleMobileKeysTransactionCompleted();
                    ((Object) null).hashCode();
                    throw null;
                }
                progressCallback.handleMobileKeysTransactionCompleted();
            }
            int step = callCounter + 81;
            cycleIndex = step % 128;
            if (step % 2 == 0) {
                int zero = 90 / 0;
            }
        } catch (MobileKeysException exception) {
            Logger errorLog = logger;
            char errorKey = (char) ((ViewConfiguration.getMinimumFlingVelocity() >> 16) + 25055);
            int errorLength = TextUtils.indexOf("", '0', 0) + 25;
            int errorOffset = 158 - TextUtils.lastIndexOf("", '0', 0, 0);
            Object[] errorText = new Object[1];
            decryptString(errorKey, errorLength, errorOffset, errorText);
            errorLog.debug(((String) errorText[0]).intern(), exception.getCauseMessage());
        }
    }

    final void handleMobileKeyIssueEvents(int count) {
        int check = 2 % 2;
        int step = cycleIndex + 33;
        callCounter = step % 128;
        int parity = step % 2;
        for (int index = 0; index < count; index++) {
            int next = cycleIndex + 33;
            callCounter = next % 128;
            int nextParity = next % 2;
            Logger log = logger;
            char ch = (char) (AndroidCharacter.getMirror('0') + 50131);
            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
            int textLength = 11 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1);
            int textOffset = 183 - View.MeasureSpec.getMode(0);
            Object[] result = new Object[1];
            decryptString(ch, textLength, textOffset, result);
            log.debug(((String) result[0]).intern());
            OrigoMobileKeysApi.getInstance().handleMobileKeyIssueEvent();
        }
    }

    final void handleKeyUpdateEvents(int count) {
        int check = 2 % 2;
        int handled = 0;
        while (handled < count) {
            int step = cycleIndex + 79;
            callCounter = step % 128;
            if (step % 2 != 0) {
                Logger log = logger;
                char ch = (char) (ViewConfiguration.getKeyRepeatDelay() << 119);
                int textLength = 60 - (ViewConfiguration.getKeyRepeatTimeout() - 126);
                int textOffset = 22385 << KeyEvent.keyCodeFromString("");
                Object[] result = new Object[1];
                decryptString(ch, textLength, textOffset, result);
                log.debug(((String) result[0]).intern());
                OrigoMobileKeysApi.getInstance().handleKeyUpdateEvent();
                handled += 101;
            } else {
                Logger log = logger;
                char ch = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
                int textLength = 11 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
                int textOffset = KeyEvent.keyCodeFromString("") + 204;
                Object[] result = new Object[1];
                decryptString(ch, textLength, textOffset, result);
                log.debug(((String) result[0]).intern());
                OrigoMobileKeysApi.getInstance().handleKeyUpdateEvent();
                handled++;
            }
            int next = cycleIndex + 75;
            callCounter = next % 128;
            if (next % 2 != 0) {
                int unused = 5 % 2;
            }
        }
        int step = callCounter + 69;
        cycleIndex = step % 128;
        int parity = step % 2;
    }
}
