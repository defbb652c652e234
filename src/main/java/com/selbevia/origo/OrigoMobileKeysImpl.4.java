package com.selbevia.origo;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.EndpointSetupConfiguration;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.MobileKeysProgressCallback;
import com.assaabloy.mobilekeys.api.ProgressEvent;
import com.lorrivel.runtime.BitPermuter;
import com.selbevia.origo.api.OrigoApplicationProperty;
import com.selbevia.origo.api.OrigoEndpointInfo;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode;
import com.selbevia.origo.api.OrigoMobileKeysCallback;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.api.OrigoMobileKeysProgressCallback;
import com.selbevia.origo.api.OrigoProgressEvent;
import com.selbevia.origo.api.MobileKeysEventRelay;
import com.selbevia.origo.api.dynamicGuard.DynamicGuards;
import com.selbevia.origo.api.tsm.OrigoEnvironment;
import com.selbevia.origo.api.sds.internal.SecurePreferences;
import com.selbevia.origo.codec.ActivityLifecycleMonitor;
import com.selbevia.origo.ip.helper.OrigoServiceHelper;
import com.selbevia.origo.network.OrigoApiClient;
import com.selbevia.origo.network.provider.OrigoDataProvider;
import com.selbevia.origo.sso.pass.SsoPassCreator;
import com.selbevia.origo.sso.listener.AuthorizationRequestListener;
import com.selbevia.origo.wallet.listener.OrigoWalletCardStatusListener;
import com.selbevia.origo.wallet.provider.OrigoWalletDataProvider;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import org.slf4j.Logger;

public class OrigoMobileKeysImpl
        implements OrigoMobileKeys, MobileKeysEventRelay.RelayListener,
        ActivityLifecycleMonitor.StateListener, OrigoServiceHelper.Listener {

    final Logger logger;

    private static final byte[] decodeKeys = null;
    private static final int decodeKey = 0;
    private static int callIndexA;
    private static int cycleIndex;
    private static int callIndexB;
    private static int callCounter;
    private OrigoEndpointInfo endpointInfo;
    private WeakReference<AuthorizationRequestListener> authorizationListenerRef;
    private final List<OrigoWalletCardStatusListener> walletCardStatusListeners;

    private final MobileKeys mobileKeys;
    private final CallbackHelper callbackHelper;
    private final DynamicGuards dynamicGuards;
    private final OrigoWalletDataProvider walletDataProvider;
    private final SsoPassCreator ssoClient;

    // Starts the endpoint setup when the previous step succeeded, otherwise clears the
    // stored environment and reports the failure to the caller.
    private static Object notifySetupOutcome(Object[] args) {
        OrigoMobileKeysImpl impl = (OrigoMobileKeysImpl) args[0];
        MobileKeysCallback callback = (MobileKeysCallback) args[1];
        String endpointName = (String) args[2];
        OrigoApplicationProperty[] propertys = (OrigoApplicationProperty[]) args[3];
        OrigoMobileKeysCallback failureCallback = (OrigoMobileKeysCallback) args[4];
        OrigoMobileKeysApiErrorCode errorCode = (OrigoMobileKeysApiErrorCode) args[5];
        Object unused = (Object) args[6];
        String message = (String) args[7];
        int parity = 2 % 2;
        int nextIndex = callCounter + 83;
        cycleIndex = nextIndex % 128;
        if (nextIndex % 2 == 0) {
            errorCode.equals(OrigoMobileKeysApiErrorCode.ORIGO_NO_ERROR);
            throw null;

        }
        if (errorCode.equals(OrigoMobileKeysApiErrorCode.ORIGO_NO_ERROR)) {
            Logger debugLogger = impl.logger;
            char seed = (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 19312);
            float maxVolume = AudioTrack.getMaxVolume();
            int length = 25 - (maxVolume > 0.0F ? 1 : (maxVolume == 0.0F ? 0 : -1));
            int offset = Color.argb(0, 0, 0, 0) + 2026;
            Object[] decoded = new Object[1];
            decryptString(seed, length, offset, decoded);
            debugLogger.debug(((String) decoded[0]).intern());
            impl.mobileKeys.endpointSetup(
                    callback,
                    endpointName,
                    new EndpointSetupConfiguration.Builder()
                            .setApplicationProperties(propertys).build()
            );
            int step = callCounter + 55;
            cycleIndex = step % 128;
            int stepParity = step % 2;
            return null;

        }
        Logger debugLogger = impl.logger;
        char seed = (char) (ViewConfiguration.getScrollBarSize() >> 8);
        float complexToFloat = TypedValue.complexToFloat(0);
        int length = 54 - (complexToFloat > 0.0F ? 1 : (complexToFloat == 0.0F ? 0 : -1));
        int offset = 2050 - TextUtils.getTrimmedLength("");
        Object[] decoded = new Object[1];
        decryptString(seed, length, offset, decoded);
        debugLogger.debug(((String) decoded[0]).intern(), errorCode, message);
        impl.clearLastStoredEnvironment();
        failureCallback.handleMobileKeysTransactionFailed(
                new OrigoMobileKeysException(errorCode, message));
        return null;

    }

    public void clearLastStoredEnvironment() {
        int parity = 2 % 2;
        int nextIndex = callCounter + 69;
        cycleIndex = nextIndex % 128;
        int branch = nextIndex % 2;
        done:
        {
            OrigoMobileKeysException failure;
            failed:
            {
                clear:
                {
                    boolean endpointSetupComplete;
                    try {
                        if (branch != 0) {
                            if (!isEndpointSetupComplete()) {
                                break clear;
                            }
                            break done;
                        }
                        endpointSetupComplete = isEndpointSetupComplete();
                    } catch (OrigoMobileKeysException caught) {
                        failure = caught;
                        break failed;
                    }
                    try {
                        try {
                            if (false) {
                                throw (OrigoMobileKeysException) null;
                            }
                            int trap = 54 / 0;
                        } catch (OrigoMobileKeysException caught) {
                            failure = caught;
                            break failed;
                        }
                    } catch (Throwable caught) {
                        throw caught;
                    }
                    if (endpointSetupComplete) {
                        break done;

                    }
                }
                try {
                    if (false) {
                        throw (OrigoMobileKeysException) null;
                    }
                    clearSdsEntry();
                    OrigoEnvironment.setRegionCode("");
                    OrigoApiClient.clearReady();
                } catch (OrigoMobileKeysException caught) {
                    failure = caught;
                    break failed;
                }
                int step = callCounter + 75;
                cycleIndex = step % 128;
                int stepParity = step % 2;
                break done;

            }
            Logger debugLogger = logger;
            char seed = (char) (-1 - TextUtils.lastIndexOf("", '0', 0));
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int length = (zoomControlsTimeout < 0L ? -1 : (zoomControlsTimeout == 0L ? 0 : 1)) + 56;
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int offset = (complexToFraction > 0.0F ? 1 : (complexToFraction == 0.0F ? 0 : -1)) + 658;
            Object[] decoded = new Object[1];
            decryptString(seed, length, offset, decoded);
            debugLogger.debug(((String) decoded[0]).intern(), failure.getCauseMessage());
            return;

        }
        int step = cycleIndex + 69;
        callCounter = step % 128;
        int stepParity = step % 2;

    }

    public void syncMelLastStoredEvents() {
        int parity = 2 % 2;
        int nextIndex = cycleIndex + 107;
        callCounter = nextIndex % 128;
        int branch = nextIndex % 2;
        if (OrigoMobileKeysApi.getInstance().getEventManagerMel() != null) {
            OrigoMobileKeysApi.getInstance().getEventManagerMel().setSyncRequired(Boolean.FALSE);
            initStatistics();
            Logger debugLogger = logger;
            char seed = (char) (ViewConfiguration.getScrollDefaultDelay() >> 16);
            int length = 39 - (ViewConfiguration.getDoubleTapTimeout() >> 16);
            int offset = 714 - MotionEvent.axisFromString("");
            Object[] decoded = new Object[1];
            decryptString(seed, length, offset, decoded);
            debugLogger.debug(((String) decoded[0]).intern());
            int step = callCounter + 79;
            cycleIndex = step % 128;
            int stepParity = step % 2;

        }

    }

    public OrigoDataProvider getOrigoDataProvider() {
        int parity = 2 % 2;
        OrigoDataProvider provider = new OrigoDataProvider();
        int nextIndex = callCounter + 79;
        cycleIndex = nextIndex % 128;
        if (nextIndex % 2 == 0) {
            int trap = 9 / 0;

        }
        return provider;

    }

    public OrigoWalletDataProvider getOrigoWalletDataProvider() {
        int parity = 2 % 2;
        int nextIndex = cycleIndex + 79;
        int counter = callCounter = nextIndex % 128;
        int branch = nextIndex % 2;
        OrigoWalletDataProvider provider = walletDataProvider;
        int step = counter + 41;
        cycleIndex = step % 128;
        if (step % 2 == 0) {
            ((Object) null).hashCode();
            throw null;

        }
        return provider;

    }

    @Override
    public void unregisterEndpoint(OrigoMobileKeysProgressCallback progressCallback) {
        int parity = 2 % 2;
        dynamicGuards.invokeHookDetectionGuard();
        Logger debugLogger = logger;
        char seed = (char) (53602 - (ViewConfiguration.getJumpTapTimeout() >> 16));
        int length = 59 - View.MeasureSpec.getMode(0);
        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        int offset = 753 - (packedPositionForChild < 0L ? -1 : (packedPositionForChild == 0L ? 0 : 1));
        Object[] decoded = new Object[1];
        decryptString(seed, length, offset, decoded);
        debugLogger.debug(((String) decoded[0]).intern(), progressCallback);
        OrigoMobileKeysImpl impl = this;
        // Forwards the SDK's unregistration progress to the caller's callback.
        MobileKeysProgressCallback wrapped = new MobileKeysProgressCallback() {

            private static byte[] decodeTable;
            private static int decodeOffset;
            private static int cursorA;
            private static int cursorB;
            private static int typeOneCount;
            private static int typeTwoCount;
            private static long progressStarted;

            static {
                initStatics();
                cursorA = 0;
                cursorB = 1;
                typeOneCount = 0;
                typeTwoCount = 1;
                progressStarted = -7821955261464007393L;
            }

            private static void decodeString(String text, int offset, Object[] out) {
                int parity = 2 % 2;
                Object chars;
                if (text != null) {
                    int step = cursorB + 81;
                    cursorA = step % 128;
                    if (step % 2 != 0) {
                        text.toCharArray();
                        throw null;

                    }
                    chars = text.toCharArray();
                    int next = cursorA + 57;
                    cursorB = next % 128;
                    int nextParity = next % 2;

                } else {
                    chars = text;
                }
                char[] source = (char[]) chars;
                BitPermuter permuter = new BitPermuter();
                char[] result = BitPermuter.permute(progressStarted ^ 0xcd32c7cd4dc9c78eL, source, offset);
                permuter.high = 4;
                while (permuter.high < result.length) {
                    permuter.low = permuter.high - 4;
                    int index = permuter.high;
                    long value = result[permuter.high] ^ result[permuter.high % 4];
                    long lowValue = permuter.low;
                    long key = progressStarted;
                    Throwable failure;
                    failed:
                    {
                        char charValue;
                        try {
                            Object[] callArgs = new Object[3];
                            callArgs[2] = key;
                            callArgs[1] = lowValue;
                            callArgs[0] = value;
                            Object cached = com.lorrivel.runtime.reflect.ReflectionCache.methodCache.get(-1968995427);
                            if (cached == null) {
                                float pointLength = PointF.length(0.0F, 0.0F);
                                Class target = (Class) com.lorrivel.runtime.reflect.ReflectionCache.resolveClass(
                                        19 - (pointLength > 0.0F ? 1 : (pointLength == 0.0F ? 0 : -1)),
                                        (char) TextUtils.getOffsetBefore("", 0),
                                        553 - (ViewConfiguration.getKeyRepeatDelay() >> 16)
                                );
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                cached = target.getMethod(
                                        decodeName(
                                                first,
                                                second,
                                                (byte) (second + 1)
                                        ),
                                        long.class,
                                        long.class,
                                        long.class
                                );
                                com.lorrivel.runtime.reflect.ReflectionCache.methodCache.put(
                                        -1968995427,
                                        cached
                                );

                            }
                            charValue = (Character) ((Method) cached)
                                    .invoke(
                                            null,
                                            callArgs
                                    );

                        } catch (Throwable caught) {
                            failure = caught;
                            break failed;
                        }
                        result[index] = charValue;
                        try {
                            Object[] callArgs = new Object[2];
                            callArgs[1] = permuter;
                            callArgs[0] = permuter;
                            Object cached = com.lorrivel.runtime.reflect.ReflectionCache.methodCache.get(605513958);
                            if (cached == null) {
                                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                Class target = (Class) com.lorrivel.runtime.reflect.ReflectionCache.resolveClass(
                                        20 - (zoomControlsTimeout < 0L ? -1 : (zoomControlsTimeout == 0L ? 0 : 1)),
                                        (char) (ViewConfiguration.getKeyRepeatDelay() >> 16),
                                        552 - TextUtils.lastIndexOf("", '0')
                                );
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                cached = target.getMethod(
                                        decodeName(
                                                first,
                                                second,
                                                (byte) second
                                        ),
                                        Object.class,
                                        Object.class
                                );
                                com.lorrivel.runtime.reflect.ReflectionCache.methodCache.put(
                                        605513958,
                                        cached
                                );

                            }
                            ((Method) cached).invoke(
                                    null,
                                    callArgs
                            );
                            continue;

                        } catch (Throwable caught) {
                            failure = caught;
                        }
                    }
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw sneakyThrow(cause);

                    }
                    throw sneakyThrow(failure);

                }
                out[0] = new String(result, 4, result.length - 4);

            }

            // Rethrows the given throwable unchanged, without declaring it.
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable error) throws T {
                throw (T) error;
            }

            @Override
            public final void handleMobileKeysTransactionProgress(ProgressEvent event) {
                int parity = 2 % 2;
                Logger logger = impl.logger;
                int offset = 49 - AndroidCharacter.getMirror('0');
                Object[] decoded = new Object[1];
                decodeString("", offset, decoded);
                logger.debug(((String) decoded[0]).intern());
                progressCallback.handleMobileKeysTransactionProgress(new OrigoProgressEvent(event));
                int step = typeOneCount + 77;
                typeTwoCount = step % 128;
                if (step % 2 == 0) {
                    ((Object) null).hashCode();
                    throw null;

                }
            }

            @Override
            public final void handleMobileKeysTransactionCompleted() {
                int parity = 2 % 2;
                int nextIndex = typeOneCount + 79;
                typeTwoCount = nextIndex % 128;
                int branch = nextIndex % 2;
                Logger logger = impl.logger;
                int offset = -ImageFormat.getBitsPerPixel(0);
                Object[] decoded = new Object[1];
                decodeString("", offset, decoded);
                logger.debug(((String) decoded[0]).intern());
                impl.stopScanningIfUnauthorized();
                impl.clearLastStoredEnvironment();
                progressCallback.handleMobileKeysTransactionCompleted();
                impl.syncMelLastStoredEvents();
                int step = typeOneCount + 107;
                typeTwoCount = step % 128;
                if (step % 2 == 0) {
                    throw null;

                }
            }

            @Override
            public final void handleMobileKeysTransactionFailed(MobileKeysException error) {
                int parity = 2 % 2;
                Logger logger = impl.logger;
                int offset = Color.argb(0, 0, 0, 0) + 1;
                Object[] decoded = new Object[1];
                decodeString("", offset, decoded);
                logger.debug(((String) decoded[0]).intern(), Arrays.toString(error.getStackTrace()));
                progressCallback.handleMobileKeysTransactionFailed(new OrigoMobileKeysException(error));
                int step = typeOneCount + 101;
                typeTwoCount = step % 128;
                if (step % 2 == 0) {
                    int trap = 33 / 0;

                }
            }

             private static String decodeName(byte count, short position, short start) {
                 int base = 4 - position * 3;
                 int length = count * 2;
                 byte[] table = decodeTable;
                 int state = start + 117;
                 byte[] out = new byte[length + 1];
                 int index;
                 if (table == null) {
                     int saved = base;
                     index = 0;
                     base++;
                     state += -saved;

                 } else  {
                     index = 0;
                 }
                 while (true) {
                     out[index] = (byte) state;
                     if (index == length) {
                         return new String(out, 0);

                     }
                     index++;
                     byte delta = table[base];
                     base++;
                     state += -delta;

                 }
            }

             static void initStatics() {
                  decodeTable = new byte[]{};
                  decodeOffset = 133;
             }
        };
        mobileKeys.unregisterEndpoint(wrapped);
        int step = callCounter + 33;
        cycleIndex = step % 128;
        int stepParity = step % 2;

    }

    @Override
    public boolean isEndpointSetupComplete() throws OrigoMobileKeysException {
        int parity = 2 % 2;
        Logger debugLogger = logger;
        char seed = (char) (ViewConfiguration.getFadingEdgeLength() >> 16);
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int length = (scrollFriction > 0.0F ? 1 : (scrollFriction == 0.0F ? 0 : -1)) + 31;
        boolean complete = false;
        int offset = View.MeasureSpec.getMode(0) + 813;
        Object[] decoded = new Object[1];
        decryptString(seed, length, offset, decoded);
        debugLogger.debug(((String) decoded[0]).intern());
        done:
        {
            MobileKeysException failure;
            failed:
            {
                try {
                    if (mobileKeys.isEndpointSetupComplete()) {
                        break done;
                    }
                } catch (MobileKeysException caught) {
                    failure = caught;
                    break failed;
                }
                int step = cycleIndex + 107;
                callCounter = step % 128;
                int branch = step % 2;
                try {
                    if (false) {
                        throw (MobileKeysException) null;
                    }
                    if (branch != 0) {
                        char keySeed = (char) (android.os.Process.getGidForName("") * 6989);
                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        int keyLength = 26 >> (convertQuartSecToDecDegrees > 0.0 ? 1 : (convertQuartSecToDecDegrees == 0.0 ? 0 : -1));
                        int keyOffset = Color.alpha(1) * 10851;
                        Object[] lookupArgs = new Object[1];
                        Object[] name = new Object[1];
                        decryptString(keySeed, keyLength, keyOffset, name);
                        lookupArgs[0] = ((String) name[0]).intern();
                        if ((Boolean) SecurePreferences.dispatch(lookupArgs, -789163743, 789163744, (int) System.currentTimeMillis())) {
                            break done;
                        }
                    } else {
                        char keySeed = (char) (android.os.Process.getGidForName("") + 15985);
                        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                        int keyLength = 16 - (convertQuartSecToDecDegrees > 0.0 ? 1 : (convertQuartSecToDecDegrees == 0.0 ? 0 : -1));
                        int keyOffset = Color.alpha(0) + 143;
                        Object[] lookupArgs = new Object[1];
                        Object[] name = new Object[1];
                        decryptString(keySeed, keyLength, keyOffset, name);
                        lookupArgs[0] = ((String) name[0]).intern();
                        if ((Boolean) SecurePreferences.dispatch(lookupArgs, -789163743, 789163744, (int) System.currentTimeMillis())) {
                            break done;

                        }
                    }
                    if (!OrigoWalletDataProvider.getVisibleCards().isEmpty()) {
                        break done;

                    }
                    return complete;

                } catch (MobileKeysException caught) {
                    failure = caught;
                }
            }
            throw new OrigoMobileKeysException(failure);

        }
        int step = callCounter + 11;
        cycleIndex = step % 128;
        int stepParity = step % 2;
        return true;

    }
}
