package com.selbevia.origo;
import android.graphics.Color;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.assaabloy.mobilekeys.api.EndpointSetupConfiguration;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.mobilekeys.api.Region;
import com.lorrivel.runtime.Pair2;
import com.guard.runtime.reflect.ReflectionCache;
import com.selbevia.origo.api.MobileKeysEventRelay;
import com.selbevia.origo.api.OrigoApplicationProperty;
import com.selbevia.origo.api.OrigoEndpointInfo;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.api.dynamicGuard.DynamicGuards;
import com.selbevia.origo.api.sds.OrigoSecuredDataStorage;
import com.selbevia.origo.api.tsm.OrigoEnvironment;
import com.selbevia.origo.codec.ActivityLifecycleMonitor;
import com.selbevia.origo.ip.helper.OrigoServiceHelper;
import com.selbevia.origo.network.OrigoApiClient;
import com.selbevia.origo.provisioning.OrigoProvisioning;
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse;
import com.selbevia.origo.provisioning.setup.ProvisioningClient;
import com.selbevia.origo.statistics.StatisticsEvent;
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback;
import com.selbevia.origo.wallet.listener.OrigoWalletCardStatusListener;
import com.selbevia.origo.wallet.listener.OrigoWalletSetupCallback;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Objects;
import org.slf4j.Logger;

public class OrigoMobileKeysImpl implements OrigoMobileKeys, MobileKeysEventRelay.Listener, ActivityLifecycleMonitor.Listener, OrigoServiceHelper.Listener {
    private static byte[] stringTable;
    private static int stringKey;
    private static int decodeStep;
    private static int decodeToggle;
    private static int branchCounter;
    private static int branchSeed;
    private OrigoEndpointInfo endpointInfo;
    private OrigoApplicationProperty[] applicationProperties;
    final Logger logger;
    private WeakReference<OrigoEndPointSetupCallback> endPointSetupCallbackRef;
    private WeakReference<OrigoWalletSetupCallback> walletSetupCallbackRef;
    private String invitationCode;
    private final List<OrigoWalletCardStatusListener> walletCardStatusListeners;
    private final MobileKeys mobileKeys;
    private final CallbackHelper callbackHelper;
    private final DynamicGuards dynamicGuards;
    private final ProvisioningClient provisioningClient;

    private void startEndpointSetup(String invitationCode, OrigoEndPointSetupCallback callback) {
        int zero = 2 % 2;
        OrigoMobileKeysApi.getInstance().initializeTimedEvent(StatisticsEvent.EventType.PERSONALIZATION);
        OrigoMobileKeysApi.getInstance().initializeTimedEvent(StatisticsEvent.EventType.PERSONALIZATION_FAILED);
        MobileKeysCallback setupCallback = new MobileKeysCallback() {
            private static byte[] nameTable = null;
            private static int nameKey = 0;
            private static int decodeStep;
            private static int decodeToggle;
            private static int branchCounter;
            private static int branchSeed;
            private static long cipherKey;

            static {
                initNameTable();
                decodeStep = 0;
                decodeToggle = 1;
                branchCounter = 0;
                branchSeed = 1;
                cipherKey = -2346776245648608284L;
            }

            // Throws the given throwable as it is, checked or not
            @SuppressWarnings("unchecked")
            private static <T extends Throwable> void rethrow(Throwable throwable) throws T {
                throw (T) throwable;
            }

            private static void decodeText(String encoded, int key, Object[] result) {
                int zero = 2 % 2;
                Object chars;
                if (encoded != null) {
                    int next = decodeToggle + 19;
                    decodeStep = next % 128;
                    if (next % 2 != 0) {
                        encoded.toCharArray();
                        throw null;
                    }
                    chars = encoded.toCharArray();
                } else {
                    chars = encoded;
                }
                char[] input = (char[]) chars;
                Pair2 pair = new Pair2();
                pair.x = key;
                int length = input.length;
                long[] values = new long[length];
                pair.y = 0;
                Throwable failure;
                while (true) {
                    if (pair.y >= input.length) {
                        char[] output = new char[length];
                        pair.y = 0;
                        while (true) {
                            if (pair.y >= input.length) {
                                String decoded = new String(output);
                                int next = decodeStep + 27;
                                decodeToggle = next % 128;
                                int parity = next % 2;
                                result[0] = decoded;
                                return;
                            }
                            output[pair.y] = (char) (int) values[pair.y];
                            try {
                                Object[] args = new Object[2];
                                args[1] = pair;
                                args[0] = pair;
                                Object method = ReflectionCache.methodCache.get(1049858680);
                                if (method == null) {
                                    Class advanceClass = (Class) ReflectionCache.loadClass(19 - Color.blue(0),
                                            (char) (22312 - View.resolveSizeAndState(0, 0, 0)),
                                            TextUtils.lastIndexOf("", '0', 0) + 1278);
                                    byte first = (byte) 0;
                                    byte second = (byte) first;
                                    method = advanceClass.getMethod(methodName(first, second, (byte) second), Object.class, Object.class);
                                    ReflectionCache.methodCache.put(1049858680, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable throwable) {
                                failure = throwable;
                                break;
                            }
                        }
                        break;
                    }
                    int step = decodeStep + 103;
                    decodeToggle = step % 128;
                    if (step % 2 == 0) {
                        int index = pair.y;
                        char current = input[pair.y];
                        long mixed;
                        try {
                            Object[] args = new Object[3];
                            args[2] = pair;
                            args[1] = pair;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methodCache.get(3800629);
                            if (method == null) {
                                Class mixClass = (Class) ReflectionCache.loadClass(27 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                                        (char) (TextUtils.getTrimmedLength("") + 29743),
                                        1044 - AndroidCharacter.getMirror('0'));
                                byte first = (byte) 1;
                                byte second = (byte) (first - 1);
                                method = mixClass.getMethod(methodName(first, second, (byte) second), int.class, Object.class, Object.class);
                                ReflectionCache.methodCache.put(3800629, method);
                            }
                            mixed = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable throwable) {
                            failure = throwable;
                            break;
                        }
                        values[index] = mixed - cipherKey / 4065002681423154965L;
                        try {
                            Object[] args = new Object[2];
                            args[1] = pair;
                            args[0] = pair;
                            Object method = ReflectionCache.methodCache.get(1049858680);
                            if (method == null) {
                                int classId = ExpandableListView.getPackedPositionGroup(0L) + 19;
                                char classKey = (char) (TextUtils.indexOf("", "", 0, 0) + 22312);
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                Class advanceClass = (Class) ReflectionCache.loadClass(classId, classKey,
                                        1278 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                method = advanceClass.getMethod(methodName(first, second, (byte) second), Object.class, Object.class);
                                ReflectionCache.methodCache.put(1049858680, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable throwable) {
                            failure = throwable;
                        }
                    } else {
                        int index = pair.y;
                        char current = input[pair.y];
                        long mixed;
                        try {
                            Object[] args = new Object[3];
                            args[2] = pair;
                            args[1] = pair;
                            args[0] = (int) current;
                            Object method = ReflectionCache.methodCache.get(3800629);
                            if (method == null) {
                                Class mixClass = (Class) ReflectionCache.loadClass(TextUtils.lastIndexOf("", '0', 0) + 28,
                                        (char) (TextUtils.getTrimmedLength("") + 29743),
                                        TextUtils.getOffsetAfter("", 0) + 996);
                                byte first = (byte) 1;
                                byte second = (byte) (first - 1);
                                method = mixClass.getMethod(methodName(first, second, (byte) second), int.class, Object.class, Object.class);
                                ReflectionCache.methodCache.put(3800629, method);
                            }
                            mixed = (Long) ((Method) method).invoke(null, args);
                        } catch (Throwable throwable) {
                            failure = throwable;
                            break;
                        }
                        values[index] = mixed ^ (cipherKey ^ 0x3869ca66c53ccf15L);
                        try {
                            Object[] args = new Object[2];
                            args[1] = pair;
                            args[0] = pair;
                            Object method = ReflectionCache.methodCache.get(1049858680);
                            if (method == null) {
                                int classId = Color.red(0) + 19;
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                                Class advanceClass = (Class) ReflectionCache.loadClass(classId,
                                        (char) (22313
                                        - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                                        (convertQuartSecToDecDegrees > 0.0 ? 1
                                        : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 1277);
                                byte first = (byte) 0;
                                byte second = (byte) first;
                                method = advanceClass.getMethod(methodName(first, second, (byte) second), Object.class, Object.class);
                                ReflectionCache.methodCache.put(1049858680, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable throwable) {
                            failure = throwable;
                        }
                    }
                    break;
                }
                Throwable cause = failure.getCause();
                if (cause != null) {
                    rethrow(cause);
                }
                rethrow(failure);
            }

            @Override
            public final void handleMobileKeysTransactionCompleted() {
                int zero = 2 % 2;
                int next = branchSeed + 89;
                branchCounter = next % 128;
                int parity = next % 2;
                OrigoMobileKeysApi.getInstance().handleMobileKeysTransactionCompleted(OrigoMobileKeysImpl.this, invitationCode);
                float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
                int key = 31307 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
                Object[] decoded = new Object[1];
                decodeText("",
                        key, decoded);
                OrigoSecuredDataStorage.putInt(((String) decoded[0]).intern(), OrigoMobileKeysImpl.parseVersionNibble(invitationCode));
                callback.onRedemptionSuccess(OrigoMobileKeys.Target.SEOS_SDK);
                int step = branchCounter + 33;
                branchSeed = step % 128;
                if (step % 2 == 0) {
                    throw null;
                }
            }

            @Override
            public final void handleMobileKeysTransactionFailed(MobileKeysException exception) {
                int zero = 2 % 2;
                OrigoMobileKeysApi.getInstance().handleMobileKeysTransactionFailed(invitationCode, exception);
                callback.onRedemptionFailure(new OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.SEOS_TRANSACTION_FAILED),
                        new OrigoMobileKeysException(exception));
                int next = branchCounter + 5;
                branchSeed = next % 128;
                int parity = next % 2;
            }

            private static String methodName(int offset, byte start, byte lengthKey) {
                byte[] table = nameTable;
                int length = 1 - lengthKey * 2;
                int current = 121 - offset * 5;
                int index = 4 - start * 2;
                byte[] out = new byte[length];
                int position;
                if (table == null) {
                    current += index;
                    index++;
                    position = 0;
                } else {
                    position = 0;
                }
                while (true) {
                    int nextPosition = position + 1;
                    out[position] = (byte) current;
                    if (nextPosition == length) {
                        return new String(out, 0);
                    }
                    current += table[index];
                    index++;
                    position = nextPosition;
                }
            }

            static void initNameTable() {
                nameTable = new byte[]{};
                nameKey = 66;
            }
        };
        if (OrigoEnvironment.getRegionCode().equals("")) {
            this.mobileKeys.endpointSetup(setupCallback, invitationCode,
                    new EndpointSetupConfiguration.Builder().setRegion(Region.US).setApplicationProperties(applicationProperties).build());
            int next = branchSeed + 91;
            branchCounter = next % 128;
            int parity = next % 2;
            return;
        }
        if (OrigoEnvironment.getRegionCode().equals("")) {
            this.mobileKeys.endpointSetup(setupCallback, invitationCode,
                    new EndpointSetupConfiguration.Builder().setRegion(Region.CN).setApplicationProperties(applicationProperties).build());
        }
    }

    private boolean performEndpointSetup(OrigoEndPointSetupCallback callback, String invitationCode, OrigoApplicationProperty... properties) {
        int zero = 2 % 2;
        endPointSetupCallbackRef = new WeakReference<>(callback);
        this.invitationCode = invitationCode;
        applicationProperties = properties;
        boolean endpointSetupComplete;
        check: {
            try {
                endpointSetupComplete = isEndpointSetupComplete();
            } catch (OrigoMobileKeysException exception) {
                Logger log = logger;
                long uptimeMillis = SystemClock.uptimeMillis();
                char seed = (char) (1 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
                int size = 24 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
                int start = -16776755 - Color.rgb(0, 0, 0);
                Object[] decoded = new Object[1];
                decodeString(seed, size, start, decoded);
                log.debug(((String) decoded[0]).intern(), exception.getCauseMessage());
                endpointSetupComplete = false;
                break check;
            }
            int next = branchSeed + 95;
            branchCounter = next % 128;
            int parity = next % 2;
        }
        if (invitationCode.length() > 3) {
            int step = branchCounter + 65;
            branchSeed = step % 128;
            int stepParity = step % 2;
            // The third character of the invitation code selects the region
            char regionLetter = Character.toUpperCase(invitationCode.charAt(2));
            Logger log = logger;
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            char seed = (char) (1 - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1));
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            int size = (currentThreadTimeMillis < -1L ? -1 : currentThreadTimeMillis == -1L ? 0 : 1) + 13;
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            int start = 1775 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1);
            Object[] decoded = new Object[1];
            decodeString(seed, size, start, decoded);
            log.debug(((String) decoded[0]).intern(), Character.valueOf(regionLetter));
            if (endpointSetupComplete && !Objects.equals(OrigoEnvironment.getRegionCode(), String.valueOf(regionLetter))) {
                OrigoProvisioning.SetupStatus status = OrigoProvisioning.SetupStatus.REGION_MISMATCHED;
                OrigoEndpointSetupErrorResponse response = new OrigoEndpointSetupErrorResponse(status);
                OrigoMobileKeysApiErrorCode code = OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED;
                char messageSeed = (char) View.resolveSizeAndState(0, 0, 0);
                int messageSize = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 19;
                int messageStart = (ViewConfiguration.getJumpTapTimeout() >> 16) + 1580;
                Object[] messageHolder = new Object[1];
                decodeString(messageSeed, messageSize, messageStart, messageHolder);
                String message = ((String) messageHolder[0]).intern();
                callback.onRedemptionFailure(response, new OrigoMobileKeysException(code, message));
                return false;
            }
            if (regionLetter == 'B') {
                OrigoEnvironment.setRegionCode("");
            } else if (regionLetter == 'C') {
                OrigoEnvironment.setRegionCode("");
            } else if (regionLetter != 'A') {
                int regionStep = branchSeed + 43;
                branchCounter = regionStep % 128;
                if (regionStep % 2 != 0 ? regionLetter == '\u0017' : regionLetter == 'D') {
                    OrigoEnvironment.setRegionCode("");
                } else {
                    OrigoEnvironment.setRegionCode("");
                }
            } else {
                OrigoEnvironment.setRegionCode("");
            }
            int environment = parseVersionNibble(invitationCode);
            if (getStoredEnvironment() == -1) {
                storeEnvironment(environment);
                int storeStep = branchSeed + 103;
                branchCounter = storeStep % 128;
                if (storeStep % 2 != 0) {
                    int one = 2 / 2;
                }
            } else if (environment >= 8 && getStoredEnvironment() != environment && endpointSetupComplete) {
                OrigoProvisioning.SetupStatus status = OrigoProvisioning.SetupStatus.ORIGO_ENVIRONMENT_MISMATCH_ERROR;
                OrigoEndpointSetupErrorResponse response = new OrigoEndpointSetupErrorResponse(status);
                OrigoMobileKeysApiErrorCode code = OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED;
                char messageSeed = (char) (ViewConfiguration.getPressedStateDuration() >> 16);
                int messageSize = -16777197 - Color.rgb(0, 0, 0);
                int messageStart = 1580 - (android.os.Process.myPid() >> 22);
                Object[] messageHolder = new Object[1];
                decodeString(messageSeed, messageSize, messageStart, messageHolder);
                String message = ((String) messageHolder[0]).intern();
                callback.onRedemptionFailure(response, new OrigoMobileKeysException(code, message));
                return false;
            }
            OrigoApiClient.getInstance().setEnvironment(getStoredEnvironment());
            return true;
        }
        OrigoProvisioning.SetupStatus status = OrigoProvisioning.SetupStatus.INVALID_INVITATION_CODE;
        OrigoEndpointSetupErrorResponse response = new OrigoEndpointSetupErrorResponse(status);
        OrigoMobileKeysApiErrorCode code = OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED;
        char seed = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        int size = 19 - (ViewConfiguration.getFadingEdgeLength() >> 16);
        int start = 1580 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        Object[] messageHolder = new Object[1];
        decodeString(seed, size, start, messageHolder);
        String message = ((String) messageHolder[0]).intern();
        callback.onRedemptionFailure(response, new OrigoMobileKeysException(code, message));
        return false;
    }

    public OrigoEndPointSetupCallback getOrigoEndPointSetupCallbackListener() {
        int zero = 2 % 2;
        int next = branchCounter + 41;
        branchSeed = next % 128;
        int parity = next % 2;
        OrigoEndPointSetupCallback callback = endPointSetupCallbackRef.get();
        int step = branchSeed + 29;
        branchCounter = step % 128;
        int stepParity = step % 2;
        return callback;
    }

    public OrigoWalletSetupCallback getOrigoWalletSetupCallbackListener() {
        int zero = 2 % 2;
        int next = branchCounter + 15;
        branchSeed = next % 128;
        int parity = next % 2;
        OrigoWalletSetupCallback callback = walletSetupCallbackRef.get();
        if (parity == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return callback;
    }
}
