package com.selbevia.origo;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.lorrivel.runtime.BitPermuter;
import com.selbevia.origo.api.OrigoApplicationProperty;
import com.selbevia.origo.api.OrigoEndpointInfo;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode;
import com.selbevia.origo.api.OrigoMobileKeysCallback;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.api.MobileKeysEventRelay;
import com.selbevia.origo.api.dynamicGuard.DynamicGuards;
import com.selbevia.origo.api.sds.OrigoSecuredDataStorage;
import com.selbevia.origo.api.tsm.OrigoEnvironment;
import com.selbevia.origo.codec.ActivityLifecycleMonitor;
import com.selbevia.origo.ip.helper.OrigoServiceHelper;
import com.selbevia.origo.provisioning.setup.ProvisioningClient;
import com.selbevia.origo.sso.listener.AuthorizationRequestListener;
import com.selbevia.origo.statistics.StatisticsEvent;
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback;
import com.selbevia.origo.wallet.listener.OrigoWalletCardStatusListener;
import com.selbevia.origo.wallet.provider.OrigoWalletDataProvider;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import org.slf4j.Logger;

public class OrigoMobileKeysImpl implements OrigoMobileKeys, MobileKeysEventRelay.EventListener, ActivityLifecycleMonitor.StateListener, OrigoServiceHelper.Listener {
    private static final byte[] nameTable = null;
    private static final int nameOffset = 0;
    private static int decoderFlowIndex;
    private static int decoderFlowCounter;
    // Control-flow counters
    private static int flowCounter;
    private static int flowIndex;
    private OrigoEndpointInfo endpointInfo;
    final Logger logger;
    private WeakReference<AuthorizationRequestListener> authorizationListenerRef;
    private final List<OrigoWalletCardStatusListener> walletCardStatusListeners;
    private final MobileKeys mobileKeys;
    private final CallbackHelper callbackHelper;
    private final DynamicGuards dynamicGuards;
    private final ProvisioningClient provisioningClient;
    private final OrigoWalletDataProvider walletDataProvider;

    @Override
    public void endpointSetup(OrigoMobileKeysCallback origoCallback, String applicationPayload, OrigoApplicationProperty... origoProperties) {
        int flowZero = 2 % 2;
        int flowStep = flowCounter + 9;
        flowIndex = flowStep % 128;
        int flowParity = flowStep % 2;
        dynamicGuards.invokeHookDetectionGuard();
        dynamicGuards.invokeDebuggerDetectionGuard();
        int endPointSetupManagerVersion = parseSetupVersion(applicationPayload);
        if (endPointSetupManagerVersion >= 8) {
            if (origoCallback instanceof OrigoEndPointSetupCallback) {
                int castStep = flowIndex + 67;
                int castCounter = flowCounter = castStep % 128;
                int castParity = castStep % 2;
                OrigoEndPointSetupCallback setupCallback = (OrigoEndPointSetupCallback) origoCallback;
                int checkStep = castCounter + 121;
                flowIndex = checkStep % 128;
                int checkParity = checkStep % 2;
                if (!canProceedWithSetup(setupCallback, applicationPayload)) {
                    return;
                }
                if (walletDataProvider.isInvitationRedeemed(applicationPayload)) {
                    Logger log = this.logger;
                    char decodeKey = (char) (TextUtils.indexOf("", '0', 0, 0) + 55768);
                    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                    int decodeLength = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 31;
                    int decodeOffset = -16776908 - Color.rgb(0, 0, 0);
                    Object[] decoded = new Object[1];
                    decodeMessage(decodeKey, decodeLength, decodeOffset, decoded);
                    log.debug(((String) decoded[0]).intern(), applicationPayload);
                    setupCallback.onRedemptionSuccess(OrigoMobileKeys.Target.GOOGLE_WALLET);
                    return;
                }
                Logger log = this.logger;
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                char decodeKey = (char) (33605 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
                int decodeLength = TextUtils.lastIndexOf("", '0') + 103;
                int decodeOffset = 340 - TextUtils.indexOf("", "", 0);
                Object[] decoded = new Object[1];
                decodeMessage(decodeKey, decodeLength, decodeOffset, decoded);
                log.debug(((String) decoded[0]).intern(), origoCallback, applicationPayload, Arrays.toString(origoProperties));
                // Routes the provisioning response to the target it was issued for
                provisioningClient.requestProvisioning(applicationPayload, "", setupCallback, origoProperties, (target, response) -> {
                    int lambdaZero = 2 % 2;
                    if (target == OrigoMobileKeys.Target.OIP) {
                        Logger targetLog = this.logger;
                        float scrollFriction = ViewConfiguration.getScrollFriction();
                        char targetKey = (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 46849);
                        int targetLength = 22 - (ViewConfiguration.getFadingEdgeLength() >> 16);
                        int targetOffset = (ViewConfiguration.getTapTimeout() >> 16) + 2104;
                        Object[] targetDecoded = new Object[1];
                        decodeMessage(targetKey, targetLength, targetOffset, targetDecoded);
                        targetLog.debug(((String) targetDecoded[0]).intern(), response);
                        initOIPFlow(response);
                        return;
                    }
                    if (target == OrigoMobileKeys.Target.GOOGLE_WALLET) {
                        int walletStep = flowIndex + 35;
                        flowCounter = walletStep % 128;
                        int walletParity = walletStep % 2;
                        Logger targetLog = this.logger;
                        char targetKey = (char) (android.os.Process.getThreadPriority(0) + 20 >> 6);
                        long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        int targetLength = (actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1) + 32;
                        int targetOffset = 2125 - (byte) KeyEvent.getModifierMetaStateMask();
                        Object[] targetDecoded = new Object[1];
                        decodeMessage(targetKey, targetLength, targetOffset, targetDecoded);
                        targetLog.debug(((String) targetDecoded[0]).intern(), response);
                        getOrigoEndPointSetupCallbackListener()
                                .onRedemptionSuccess(OrigoMobileKeys.Target.GOOGLE_WALLET);
                        int returnStep = flowIndex + 111;
                        flowCounter = returnStep % 128;
                        if (returnStep % 2 != 0) {
                            ((Object) null).hashCode();
                            throw null;
                        }
                        return;
                    }
                    if (target == OrigoMobileKeys.Target.SEOS_SDK) {
                        Logger targetLog = this.logger;
                        char targetKey = (char) (View.MeasureSpec.getMode(0) + 33094);
                        int targetLength = KeyEvent.keyCodeFromString("") + 24;
                        int targetOffset = TextUtils.lastIndexOf("", '0', 0) + 2160;
                        Object[] targetDecoded = new Object[1];
                        decodeMessage(targetKey, targetLength, targetOffset, targetDecoded);
                        targetLog.debug(((String) targetDecoded[0]).intern(), response);
                        redeemSeosInvitation(response.getProvisioningData().getSeosTsm().getInvitationToken(), setupCallback);
                    }
                });
                return;
            }
            double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
            char decodeKey = (char) (57538
                    - (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1));
            int decodeLength = 93 - Color.alpha(0);
            int decodeOffset = 214 - TextUtils.lastIndexOf("", '0', 0, 0);
            Object[] decoded = new Object[1];
            decodeMessage(decodeKey, decodeLength, decodeOffset, decoded);
            String message = ((String) decoded[0]).intern();
            throw new IllegalArgumentException(message);
        }
        if (OrigoEnvironment.getRegionCode().equals("")) {
            Logger log = this.logger;
            char decodeKey = (char) ((ViewConfiguration.getTapTimeout() >> 16) + 57142);
            int decodeLength = (ViewConfiguration.getPressedStateDuration() >> 16) + 19;
            int decodeOffset = 442 - View.MeasureSpec.getSize(0);
            Object[] decoded = new Object[1];
            decodeMessage(decodeKey, decodeLength, decodeOffset, decoded);
            log.debug(((String) decoded[0]).intern(), Integer.valueOf(endPointSetupManagerVersion));
            boolean endpointSetupComplete;
            try {
                endpointSetupComplete = isEndpointSetupComplete();
            } catch (OrigoMobileKeysException setupCheckError) {
                Logger errorLog = this.logger;
                char errorKey = (char) KeyEvent.keyCodeFromString("");
                long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                int errorLength = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 23;
                int errorOffset = View.resolveSizeAndState(0, 0, 0) + 461;
                Object[] errorDecoded = new Object[1];
                decodeMessage(errorKey, errorLength, errorOffset, errorDecoded);
                errorLog.debug(((String) errorDecoded[0]).intern(), setupCheckError.getCauseMessage());
                endpointSetupComplete = false;
            }
            if (loadSdsInt() == -1) {
                storeSdsInt(endPointSetupManagerVersion);
            } else if (endPointSetupManagerVersion >= 8 && loadSdsInt() != endPointSetupManagerVersion && endpointSetupComplete) {
                OrigoMobileKeysApiErrorCode errorCode = OrigoMobileKeysApiErrorCode.ORIGO_ENVIRONMENT_MISMATCH_ERROR;
                long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                char errorKey = (char) (24752 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
                int errorLength = 59 - View.combineMeasuredStates(0, 0);
                int errorOffset = Color.rgb(0, 0, 0) + 16777701;
                Object[] errorDecoded = new Object[1];
                decodeMessage(errorKey, errorLength, errorOffset, errorDecoded);
                String message = ((String) errorDecoded[0]).intern();
                origoCallback.handleMobileKeysTransactionFailed(new OrigoMobileKeysException(errorCode, message));
                return;
            }
            com.selbevia.origo.network.OrigoApiClient.getInstance().configure(loadSdsInt());
            Logger setupLog = this.logger;
            float length = PointF.length(0.0F, 0.0F);
            char setupKey = (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
            int setupLength = TextUtils.getOffsetAfter("", 0) + 97;
            int setupOffset = 544 - (ViewConfiguration.getPressedStateDuration() >> 16);
            Object[] setupDecoded = new Object[1];
            decodeMessage(setupKey, setupLength, setupOffset, setupDecoded);
            setupLog.debug(((String) setupDecoded[0]).intern(), origoCallback, applicationPayload, Arrays.toString(origoProperties));
            OrigoMobileKeysApi.getInstance().initializeTimedEvent(StatisticsEvent.EventType.PERSONALIZATION);
            OrigoMobileKeysApi.getInstance().initializeTimedEvent(StatisticsEvent.EventType.PERSONALIZATION_FAILED);
            OrigoMobileKeysImpl self = this;
            MobileKeysCallback mobileKeysCallback = new MobileKeysCallback() {
                private static byte[] nameTable = null;
                private static int nameOffset = 0;
                private static int decryptFlowIndex;
                private static int decryptFlowCounter;
                private static int callbackFlowIndex;
                private static int callbackFlowCounter;
                private static long cipherKey;

                static {
                    initNameTable();
                    decryptFlowIndex = 0;
                    decryptFlowCounter = 1;
                    callbackFlowIndex = 0;
                    callbackFlowCounter = 1;
                    cipherKey = -8836329697373840583L;
                }

                // Decrypts an obfuscated string into out[0]
                private static void decryptString(String encoded, int permuteCount, Object[] out) {
                    int flowZero = 2 % 2;
                    int flowStep = decryptFlowCounter + 77;
                    decryptFlowIndex = flowStep % 128;
                    if (flowStep % 2 != 0) {
                        ((Object) null).hashCode();
                        throw null;
                    }
                    char[] chars = encoded != null ? encoded.toCharArray() : null;
                    BitPermuter permuter = new BitPermuter();
                    char[] permuted = BitPermuter.permute(cipherKey ^ 0xcd32c7cd4dc9c78eL, chars, permuteCount);
                    permuter.high = 4;
                    int loopStep = decryptFlowIndex + 93;
                    decryptFlowCounter = loopStep % 128;
                    int loopParity = loopStep % 2;
                    while (permuter.high < permuted.length) {
                        int stepValue = decryptFlowIndex + 95;
                        decryptFlowCounter = stepValue % 128;
                        int stepParity = stepValue % 2;
                        permuter.low = permuter.high - 4;
                        int position = permuter.high;
                        long mixed = permuted[permuter.high] ^ permuted[permuter.high % 4];
                        long relative = permuter.low;
                        long key = cipherKey;
                        Throwable failure;
                        invoke: {
                            char charValue;
                            try {
                                Object[] args = new Object[3];
                                args[2] = key;
                                args[1] = relative;
                                args[0] = mixed;
                                Object cached = com.guard.cipher.reflect.ReflectionCache.methods.get(-1968995427);
                                if (cached == null) {
                                    int classLength = (ViewConfiguration.getScrollBarSize() >> 8) + 19;
                                    long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                                    Class helperClass = (Class) com.guard.cipher.reflect.ReflectionCache.loadClass(classLength,
                                            (char) (1
                                            - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1)),
                                            553 - View.MeasureSpec.makeMeasureSpec(0, 0));
                                    byte first = (byte) -1;
                                    byte second = (byte) -first;
                                    cached = helperClass.getMethod(buildMethodName(first, second, (byte) (second - 1)), long.class, long.class, long.class);
                                    com.guard.cipher.reflect.ReflectionCache.methods.put(-1968995427, cached);
                                }
                                charValue = (Character) ((Method) cached).invoke(null, args);
                            } catch (Throwable caught) {
                                failure = caught;
                                break invoke;
                            }
                            permuted[position] = charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = permuter;
                                args[0] = permuter;
                                Object cached = com.guard.cipher.reflect.ReflectionCache.methods.get(605513958);
                                if (cached == null) {
                                    int classLength = Color.argb(0, 0, 0, 0) + 19;
                                    long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
                                    Class helperClass = (Class) com.guard.cipher.reflect.ReflectionCache.loadClass(classLength,
                                            (char) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1)),
                                            553 - View.combineMeasuredStates(0, 0));
                                    byte first = (byte) -1;
                                    byte second = (byte) (first + 1);
                                    cached = helperClass.getMethod(buildMethodName(first, second, (byte) second), Object.class, Object.class);
                                    com.guard.cipher.reflect.ReflectionCache.methods.put(605513958, cached);
                                }
                                ((Method) cached).invoke(null, args);
                                continue;
                            } catch (Throwable caught) {
                                failure = caught;
                            }
                        }
                        Throwable cause = failure.getCause();
                        if (cause != null) {
                            throw rethrow(cause);
                        }
                        throw rethrow(failure);
                    }
                    out[0] = new String(permuted, 4, permuted.length - 4);
                }

                // Rethrows any throwable without wrapping it
                @SuppressWarnings("unchecked")
                private static <T extends Throwable> RuntimeException rethrow(Throwable failure) throws T {
                    throw (T) failure;
                }

                @Override
                public final void handleMobileKeysTransactionCompleted() {
                    int flowZero = 2 % 2;
                    int flowStep = callbackFlowCounter + 41;
                    callbackFlowIndex = flowStep % 128;
                    int flowParity = flowStep % 2;
                    Logger log = self.logger;
                    long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                    int permuteCount = (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1) + 1;
                    Object[] decoded = new Object[1];
                    decryptString("",
                            permuteCount, decoded);
                    log.debug(((String) decoded[0]).intern());
                    OrigoEnvironment.setRegionCode("");
                    int keyPermuteCount = 1 - TextUtils.indexOf("", "", 0, 0);
                    Object[] decodedKey = new Object[1];
                    decryptString("",
                            keyPermuteCount, decodedKey);
                    OrigoSecuredDataStorage.putInt(((String) decodedKey[0]).intern(), endPointSetupManagerVersion);
                    OrigoMobileKeysApi.getInstance().handleMobileKeysTransactionCompleted(self, applicationPayload);
                    origoCallback.handleMobileKeysTransactionCompleted();
                    int returnStep = callbackFlowCounter + 111;
                    callbackFlowIndex = returnStep % 128;
                    int returnParity = returnStep % 2;
                }

                @Override
                public final void handleMobileKeysTransactionFailed(MobileKeysException exception) {
                    int flowZero = 2 % 2;
                    Logger log = self.logger;
                    int permuteCount = (ViewConfiguration.getFadingEdgeLength() >> 16) + 1;
                    Object[] decoded = new Object[1];
                    decryptString("",
                            permuteCount, decoded);
                    log.debug(((String) decoded[0]).intern(), exception.getCauseMessage());
                    OrigoMobileKeysApi.getInstance().handleMobileKeysTransactionFailed(applicationPayload, exception);
                    origoCallback.handleMobileKeysTransactionFailed(new OrigoMobileKeysException(exception));
                    int returnStep = callbackFlowCounter + 3;
                    callbackFlowIndex = returnStep % 128;
                    if (returnStep % 2 != 0) {
                        int unreachable = 35 / 0;
                    }
                }

                // Builds a reflected method name from the name table
                private static String buildMethodName(int start, int base, int count) {
                    int lastIndex = count * 4;
                    byte[] table = nameTable;
                    int current = base + 117;
                    int tableIndex = start + 4;
                    byte[] bytes = new byte[lastIndex + 1];
                    int index = -1;
                    if (table == null) {
                        index = -1;
                        current = tableIndex + lastIndex;
                    }
                    while (true) {
                        index++;
                        bytes[index] = (byte) current;
                        if (index == lastIndex) {
                            return new String(bytes, 0);
                        }
                        tableIndex++;
                        current = table[tableIndex] + current;
                    }
                }

                static void initNameTable() {
                    nameTable = new byte[]{};
                    nameOffset = 81;
                }
            };
            getOrigoDataProvider()
                    .requestSetupData(OrigoMobileKeysApi.getInstance().getApplicationId(),
                    (resultCode, setupData, resultMessage) -> dispatch(new Object[]{this, mobileKeysCallback, applicationPayload, origoProperties, origoCallback, resultCode, setupData, resultMessage}, -986190267,
                    986190267, System.identityHashCode(this)));
            return;
        }
        OrigoMobileKeysApiErrorCode errorCode = OrigoMobileKeysApiErrorCode.REGION_MISMATCHED;
        char decodeKey = (char) KeyEvent.getDeadChar(0, 0);
        int decodeLength = TextUtils.getOffsetBefore("", 0) + 17;
        int decodeOffset = 641 - KeyEvent.getDeadChar(0, 0);
        Object[] decoded = new Object[1];
        decodeMessage(decodeKey, decodeLength, decodeOffset, decoded);
        String message = ((String) decoded[0]).intern();
        origoCallback.handleMobileKeysTransactionFailed(new OrigoMobileKeysException(errorCode, message));
    }
}
