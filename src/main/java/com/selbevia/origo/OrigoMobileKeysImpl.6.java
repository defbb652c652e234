package com.selbevia.origo;

import android.app.KeyguardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.assaabloy.mobilekeys.api.MobileKeysException;
import com.assaabloy.seos.access.domain.AuthenticationInfo;
import com.selbevia.origo.api.OrigoApplicationProperty;
import com.selbevia.origo.api.OrigoEndpointInfo;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.api.MobileKeysEventRelay;
import com.selbevia.origo.api.dynamicGuard.DynamicGuards;
import com.selbevia.origo.api.sds.internal.OrigoSdsDatabase;
import com.selbevia.origo.api.sds.internal.SdsProxy;
import com.selbevia.origo.api.sds.internal.SecurePreferences;
import com.selbevia.origo.api.tsm.OrigoEnvironment;
import com.selbevia.origo.codec.ActivityLifecycleMonitor;
import com.selbevia.origo.ip.OrigoLocationHandle;
import com.selbevia.origo.ip.helper.OrigoServiceHelper;
import com.selbevia.origo.ip.helper.OrigoServiceHelperImpl;
import com.selbevia.origo.ip.internal.reader.OrigoReaderHandle;
import com.selbevia.origo.network.provider.OrigoDataProvider;
import com.selbevia.origo.provisioning.OrigoProvisioning;
import com.selbevia.origo.provisioning.setup.ProvisioningClient;
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse;
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse;
import com.selbevia.origo.wallet.health.WalletHealthChecker;
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback;
import com.selbevia.origo.wallet.listener.OrigoWalletHealthCallback;
import com.selbevia.origo.wallet.provider.OrigoWalletDataProvider;
import org.slf4j.Logger;

/**
 * Mobile keys entry point that routes endpoint setup to the Seos SDK, the Google Wallet or the OIP
 * flow, and lazily builds the location handle used for reader access.
 */
public class OrigoMobileKeysImpl implements OrigoMobileKeys, MobileKeysEventRelay.Listener, ActivityLifecycleMonitor.StateListener, OrigoServiceHelper.Listener {

    /**
     * Shared by every instance and updated without synchronization; each method steps it and
     * callCounter modulo 128, so both always stay in 0..127.
     */
    private static int cycleIndex;

    private static int callCounter;

    final Logger logger;

    private final OrigoWalletDataProvider walletDataProvider;

    private final MobileKeysEventRelay apiHelper;

    private OrigoEndpointInfo endpointInfo;

    private final DynamicGuards dynamicGuards;

    private final ProvisioningClient provisioningClient;


    private OrigoLocationHandle locationHandle;

    private final CallbackHelper callbackHelper;

    /**
     * Context to interact with underlying platform
     */
    private final Context context;

    /**
     * Allows interoperability with the seos.
     */
    private final MobileKeys mobileKeys;



    /**
     * Reports the user as present only when apiHelper is active and the keyguard is not locked.
     */
    protected boolean isUserPresent() {
        int unused = 2 % 2;
        int next = cycleIndex + 53;
        callCounter = next % 128;
        // The branch depends only on the counter's parity, not on the device state. When taken,
        // both checks still run and then a NullPointerException is thrown.
        if (next % 2 == 0) {
            apiHelper.isActive();
            isDeviceLocked();
            throw null;
        }
        boolean active = apiHelper.isActive();
        boolean locked = isDeviceLocked();
        // Both conditions must hold. An active relay on a locked phone still counts as absent.
        if (!!active && !locked) {
            int nextPresent = cycleIndex + 75;
            callCounter = nextPresent % 128;
            int parityPresent = nextPresent % 2;
            return true;
        }
        int nextAbsent = callCounter + 49;
        cycleIndex = nextAbsent % 128;
        // On the absent path, an odd counter value ends in a NullPointerException instead of
        // returning false.
        if (nextAbsent % 2 != 0) {
            throw null;
        }
        return false;
    }

    /**
     * Checks if the phone is locked.
     *
     * @return {@code true} if the phone is locked, {@code false} otherwise.
     */
    private boolean isDeviceLocked() {
        int unused = 2 % 2;
        int next = cycleIndex + 11;
        callCounter = next % 128;
        Context serviceContext;
        Object serviceName;
        // The two branches feed decodeString different arguments depending on the counter's
        // parity. Color.green(0) and Color.red(0) are 0, so the even branch divides by zero and
        // throws ArithmeticException before any decoding.
        if (next % 2 == 0) {
            serviceContext = context;
            char key = (char) (15532 >> TextUtils.getCapsMode("", 0, 1));
            int length = 121 / Color.green(0);
            int offset = 10615 % Color.red(0);
            Object[] out = new Object[1];
            decodeString(key, length, offset, out);
            serviceName = out[0];
        } else {
            serviceContext = context;
            char key = (char) (3716 - TextUtils.getCapsMode("", 0, 0));
            // Color.green(0) is 0 here, so length is 8. Color.red(0) is 0, so offset is 1519.
            int length = 8 - Color.green(0);
            int offset = 1519 - Color.red(0);
            Object[] out = new Object[1];
            decodeString(key, length, offset, out);
            serviceName = out[0];
        }
        // intern() returns the canonical instance of the decoded name. getSystemService would
        // return null for an unknown name, and the call on that null would throw.
        return ((KeyguardManager) serviceContext.getSystemService(((String) serviceName).intern())).isKeyguardLocked();
    }

    @Override
    public AuthenticationInfo getLastAuthenticationInfo() throws OrigoMobileKeysException {
        int unused = 2 % 2;
        int next = cycleIndex + 105;
        callCounter = next % 128;
        int parity = next % 2;
        this.dynamicGuards.invokeHookDetectionGuard();
        AuthenticationInfo lastAuthenticationInfo;
        try {
            lastAuthenticationInfo = this.mobileKeys.getLastAuthenticationInfo();
        } catch (MobileKeysException e) {
            // Wraps the Seos exception so callers only deal with OrigoMobileKeysException.
            throw new OrigoMobileKeysException(e);
        }
        int nextReturn = callCounter + 13;
        cycleIndex = nextReturn % 128;
        int parityReturn = nextReturn % 2;
        return lastAuthenticationInfo;
    }



    @Override
    public OrigoLocationHandle getOrigoLocationHandle() {
        int unused = 2 % 2;
        create: {
            if (this.locationHandle == null) {
                int next = callCounter + 33;
                cycleIndex = next % 128;
                int parity = next % 2;
                char key = (char) (AndroidCharacter.getMirror('0') + 15936);
                long uptimeMillis = SystemClock.uptimeMillis();
                // Uptime is positive on a running device, so the sign term is 1 and length is 16.
                int length = 17 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                // getPackedPositionForChild(0, 0) packs the child type flag into the top bit,
                // making the value negative. The sign term is -1, so offset is 143, matching the
                // flag read in the OIP branch.
                int offset = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 144;
                Object[] args = new Object[1];
                Object[] out = new Object[1];
                decodeString(key, length, offset, out);
                args[0] = ((String) out[0]).intern();
                // The handle is built only when this stored flag is true.
                if ((Boolean) SecurePreferences.dispatch(args, -789163743, 789163744,
                        (int) System.currentTimeMillis())) {
                    int nextCheck = cycleIndex + 89;
                    callCounter = nextCheck % 128;
                    // The handle is only created when the stored value is present
                    if (nextCheck % 2 == 0) {
                        char prefKey = (char) (ViewConfiguration.getScrollBarSize() >>> 51);
                        int prefLength = 53 >>> Color.argb(0, 0, 1, 1);
                        int prefOffset = 31166 >>> ViewConfiguration.getTapTimeout() / 48;
                        Object[] prefOut = new Object[1];
                        decodeString(prefKey, prefLength, prefOffset, prefOut);
                        // A null result from getString4 skips creation and leaves locationHandle
                        // null.
                        if (SecurePreferences.getString4(((String) prefOut[0]).intern(), "") == null) {
                            break create;
                        }
                    } else {
                        char prefKey = (char) (ViewConfiguration.getScrollBarSize() >> 8);
                        int prefLength = Color.argb(0, 0, 0, 0) + 16;
                        int prefOffset = 1527 - (ViewConfiguration.getTapTimeout() >> 16);
                        Object[] prefOut = new Object[1];
                        decodeString(prefKey, prefLength, prefOffset, prefOut);
                        if (SecurePreferences.getString4(((String) prefOut[0]).intern(), "") == null) {
                            break create;
                        }
                    }
                    // The SDS database, data provider and service helper are created once,
                    // together with the handle. Setting locationHandle to null elsewhere forces
                    // them to be rebuilt here.
                    SdsProxy sdsProxy = new SdsProxy(OrigoSdsDatabase.Companion.getInstance(this.context)
                            .sdsDao());
                    OrigoDataProvider provider = new OrigoDataProvider();
                    OrigoServiceHelperImpl serviceHelper = new OrigoServiceHelperImpl(this.context, this, sdsProxy);
                    this.locationHandle = new OrigoReaderHandle(this.context, serviceHelper, provider);
                }
            }
        }
        OrigoLocationHandle handle = this.locationHandle;
        int nextReturn = callCounter + 45;
        cycleIndex = nextReturn % 128;
        int parityReturn = nextReturn % 2;
        return handle;
    }

    @Override // com.selbevia.origo.api.OrigoMobileKeys
    public void walletHealthCheck(OrigoWalletHealthCallback callback) {
        int unused = 2 % 2;
        int next = callCounter + 57;
        cycleIndex = next % 128;
        int parity = next % 2;
        WalletHealthChecker.Companion companion = WalletHealthChecker.Companion;
        // The returned checker is never used. The health check itself goes through the static
        // checkHealth call below.
        WalletHealthChecker checker = (WalletHealthChecker) WalletHealthChecker.Companion.dispatch(new Object[0],
                855018562, -855018562, (int) System.currentTimeMillis());
        WalletHealthChecker.checkHealth(this.context, callback);
        int nextEnd = cycleIndex + 43;
        callCounter = nextEnd % 128;
        int parityEnd = nextEnd % 2;
    }

    @Override // com.selbevia.origo.api.OrigoMobileKeys
    public void endpointSetup(OrigoEndPointSetupCallback callback, String invitationCode, OrigoMobileKeys.Target target,
            OrigoApplicationProperty... properties) {
        int unused = 2 % 2;
        Logger logger = this.logger;
        char key = (char) (59137 - View.MeasureSpec.makeMeasureSpec(0, 0));
        int length = TextUtils.indexOf("", "", 0) + 37;
        int offset = 1542 - ImageFormat.getBitsPerPixel(0);
        Object[] out = new Object[1];
        decodeString(key, length, offset, out);
        logger.debug(((String) out[0]).intern(), target);
        switch (target) {
            case ALL:
                // Only environment codes of 8 or higher take the wallet or provisioning route.
                // Lower codes fall back to the plain Seos endpoint setup.
                if (OrigoEnvironment.environmentFromCode(invitationCode) >= 8) {
                    int next = cycleIndex + 51;
                    callCounter = next % 128;
                    int parity = next % 2;
                    // performEndpointSetup returning false means setup was already handled or
                    // refused, and nothing further happens.
                    if (!performEndpointSetup(callback, invitationCode)) {
                        int nextSkip = callCounter + 73;
                        cycleIndex = nextSkip % 128;
                        int paritySkip = nextSkip % 2;
                        return;
                    }
                    // When removeCard returns true, redemption is reported as a Google Wallet
                    // success right away. Otherwise provisioning runs, and its result target picks
                    // the next flow.
                    if (!this.walletDataProvider.removeCard(invitationCode)) {
                        this.provisioningClient.startProvisioning(invitationCode, "", callback, properties, (resultTarget, provisionResponse) -> {
                            int unusedInner = 2 % 2;
                            int nextResult = cycleIndex + 25;
                            callCounter = nextResult % 128;
                            int parityResult = nextResult % 2;
                            if (resultTarget == OrigoMobileKeys.Target.OIP) {
                                int nextOip = callCounter + 99;
                                cycleIndex = nextOip % 128;
                                int parityOip = nextOip % 2;
                                initOIPFlow(provisionResponse);
                                return;
                            }
                            if (resultTarget == OrigoMobileKeys.Target.GOOGLE_WALLET) {
                                getOrigoEndPointSetupCallbackListener()
                                        .onRedemptionSuccess(OrigoMobileKeys.Target.GOOGLE_WALLET);
                                return;
                            }
                            if (resultTarget == OrigoMobileKeys.Target.SEOS_SDK) {
                                // The Seos path needs the invitation token from the provisioning
                                // data. Any missing link in that chain throws inside the callback.
                                startEndpointSetup(provisionResponse.getProvisioningData().getSeosTsm().getInvitationToken(), callback);
                            }
                        });
                        return;
                    }
                    callback.onRedemptionSuccess(OrigoMobileKeys.Target.GOOGLE_WALLET);
                    return;
                }
                // ALL with a low environment code behaves exactly like SEOS_SDK.
                endpointSetup(callback, invitationCode, properties);
                return;
            case SEOS_SDK:
                endpointSetup(callback, invitationCode, properties);
                return;
            case GOOGLE_WALLET:
                {
                    if (OrigoEnvironment.environmentFromCode(invitationCode) >= 8) {
                        if (!performEndpointSetup(callback, invitationCode)) {
                            return;
                        }
                        if (!!this.walletDataProvider.removeCard(invitationCode)) {
                            getOrigoEndPointSetupCallbackListener()
                                    .onRedemptionSuccess(OrigoMobileKeys.Target.GOOGLE_WALLET);
                            return;
                        }
                        initProvision();
                        return;
                    }
                    // A GOOGLE_WALLET request with a low environment code is refused with an
                    // environment mismatch, never redirected to Seos.
                    OrigoProvisioning.SetupStatus status = OrigoProvisioning.SetupStatus.ORIGO_ENVIRONMENT_MISMATCH_ERROR;
                    OrigoEndpointSetupErrorResponse response = new OrigoEndpointSetupErrorResponse(status);
                    OrigoMobileKeysApiErrorCode code = OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED;
                    // getOffsetBefore("", 0) is 0, so the message is built from key 0, length 19
                    // and offset 1580. The other PROVISIONING_FAILED paths use the same arguments.
                    char errorKey = (char) TextUtils.getOffsetBefore("", 0);
                    int errorLength = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 19;
                    int errorOffset = 1580 - Color.blue(0);
                    Object[] errorOut = new Object[1];
                    decodeString(errorKey, errorLength, errorOffset, errorOut);
                    String message = ((String) errorOut[0]).intern();
                    callback.onRedemptionFailure(response, new OrigoMobileKeysException(code, message));
                    return;
                }
            case OIP:
                {
                    if (!performEndpointSetup(callback, invitationCode)) {
                        int nextSkip = callCounter + 93;
                        cycleIndex = nextSkip % 128;
                        int paritySkip = nextSkip % 2;
                        return;
                    }
                    char flagKey = (char) (15984 - TextUtils.getOffsetAfter("", 0));
                    int flagLength = (ViewConfiguration.getWindowTouchSlop() >> 8) + 16;
                    int flagOffset = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 143;
                    Object[] flagArgs = new Object[1];
                    Object[] flagOut = new Object[1];
                    decodeString(flagKey, flagLength, flagOffset, flagOut);
                    flagArgs[0] = ((String) flagOut[0]).intern();
                    // OIP redemption continues only while the flag that gates handle creation is
                    // false. If it is already set, the request fails with
                    // MULTIPLE_IDP_NOT_SUPPORTED_TEMPORARILY.
                    if (!(Boolean) SecurePreferences.dispatch(flagArgs, -789163743, 789163744,
                            (int) System.currentTimeMillis())) {
                        int nextRedeem = cycleIndex + 27;
                        callCounter = nextRedeem % 128;
                        int parityRedeem = nextRedeem % 2;
                        Object[] redeemArgs = new Object[5];
                        OrigoDataProvider provider = (OrigoDataProvider) (redeemArgs[0] = getOrigoDataProvider());
                        redeemArgs[1] = this.context;
                        redeemArgs[2] = invitationCode;
                        redeemArgs[3] = OrigoMobileKeysApi.getInstance().getApplicationId();
                        // A success code with a null response does nothing, so the callback never
                        // hears back in that case.
                        redeemArgs[4] = (OrigoDataProvider.ResponseCallback) (resultCode, result, resultMessage) -> {
                            int unusedInner = 2 % 2;
                            int nextResponse = callCounter + 43;
                            cycleIndex = nextResponse % 128;
                            int parityResponse = nextResponse % 2;
                            if (resultCode.equals(OrigoMobileKeysApiErrorCode.ORIGO_NO_ERROR)) {
                                OrigoProvisionResponse provisionResponse = (OrigoProvisionResponse) result;
                                if (provisionResponse != null) {
                                    int nextSuccess = callCounter + 103;
                                    cycleIndex = nextSuccess % 128;
                                    int paritySuccess = nextSuccess % 2;
                                    // Clearing the handle before sending the positioning config
                                    // makes the next call rebuild it with the new configuration.
                                    this.locationHandle = null;
                                    sendPositioningConfig(provisionResponse);
                                    getOrigoLocationHandle();
                                    OrigoMobileKeysApi.getInstance().handleIpRedeemSuccess(invitationCode);
                                    callback.onRedemptionSuccess(OrigoMobileKeys.Target.OIP);
                                }
                                return;
                            }
                            Logger errorLogger = this.logger;
                            StringBuilder builder = new StringBuilder();
                            char prefixKey = (char) TextUtils.indexOf("", "");
                            int prefixLength = 50 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                            int prefixOffset = 1971 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
                            Object[] prefixOut = new Object[1];
                            decodeString(prefixKey, prefixLength, prefixOffset, prefixOut);
                            StringBuilder withCode = builder.append(((String) prefixOut[0]).intern()).append(resultCode);
                            char separatorKey = (char) Color.blue(0);
                            int separatorLength = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 5;
                            int separatorOffset = 2021 - View.resolveSize(0, 0);
                            Object[] separatorOut = new Object[1];
                            decodeString(separatorKey, separatorLength, separatorOffset, separatorOut);
                            errorLogger.debug(withCode.append(((String) separatorOut[0]).intern()).append(resultMessage).toString());
                            // On failure, the stored environment is cleared before the listener is
                            // told, so a retry starts fresh.
                            clearLastStoredEnvironment();
                            OrigoEndPointSetupCallback failureListener = getOrigoEndPointSetupCallbackListener();
                            OrigoProvisioning.SetupStatus failureStatus = OrigoProvisioning.SetupStatus.UNKNOWN_ERROR;
                            OrigoEndpointSetupErrorResponse failureResponse = new OrigoEndpointSetupErrorResponse(failureStatus);
                            OrigoMobileKeysApiErrorCode failureCode = OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED;
                            char failureKey = (char) View.combineMeasuredStates(0, 0);
                            int failureLength = 19 - TextUtils.getTrimmedLength("");
                            int failureOffset = 1580 - (ViewConfiguration.getEdgeSlop() >> 16);
                            Object[] failureOut = new Object[1];
                            decodeString(failureKey, failureLength, failureOffset, failureOut);
                            String failureMessage = ((String) failureOut[0]).intern();
                            failureListener.onRedemptionFailure(failureResponse,
                                    new OrigoMobileKeysException(failureCode, failureMessage));
                        };
                        // The hash argument is the provider's identity hash. The redemption is
                        // handed to the provider, which calls back later, so this method returns
                        // before the result is known.
                        OrigoDataProvider.dispatch(redeemArgs, -834976158, 834976160, System.identityHashCode(provider));
                        return;
                    }
                    OrigoEndPointSetupCallback setupListener = getOrigoEndPointSetupCallbackListener();
                    OrigoProvisioning.SetupStatus status = OrigoProvisioning.SetupStatus.MULTIPLE_IDP_NOT_SUPPORTED_TEMPORARILY;
                    OrigoEndpointSetupErrorResponse response = new OrigoEndpointSetupErrorResponse(status);
                    OrigoMobileKeysApiErrorCode code = OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED;
                    char errorKey = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
                    int errorLength = 19 - TextUtils.getOffsetAfter("", 0);
                    int errorOffset = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 1580;
                    Object[] errorOut = new Object[1];
                    decodeString(errorKey, errorLength, errorOffset, errorOut);
                    String message = ((String) errorOut[0]).intern();
                    setupListener.onRedemptionFailure(response,
                            new OrigoMobileKeysException(code, message));
                    break;
                }
            default:
                break;
        }
    }

    /**
     * Provisioning is allowed only while the wallet has no visible cards. With any card present,
     * the request fails with MULTIPLE_WALLET_NOT_SUPPORTED.
     */
    public void initProvision() {
        int unused = 2 % 2;
        int next = callCounter + 77;
        cycleIndex = next % 128;
        int parity = next % 2;
        if (OrigoWalletDataProvider.getVisibleCards().isEmpty()) {
            int nextCheck = cycleIndex + 9;
            callCounter = nextCheck % 128;
            // On even parity, the health check is started and then a NullPointerException is
            // thrown, so the caller sees an exception even though the check is already under way.
            if (nextCheck % 2 == 0) {
                walletHealthCheck((walletResponse, message) -> dispatch(new Object[]{this, walletResponse, message}, -745543884, 745543885,
                        System.identityHashCode(this)));
                ((Object) null).hashCode();
                throw null;
            }
            walletHealthCheck((walletResponse, message) -> dispatch(new Object[]{this, walletResponse, message}, -745543884, 745543885,
                    System.identityHashCode(this)));
            return;
        }
        OrigoEndPointSetupCallback origoEndPointSetupCallbackListener = getOrigoEndPointSetupCallbackListener();
        OrigoProvisioning.SetupStatus setupStatus = OrigoProvisioning.SetupStatus.MULTIPLE_WALLET_NOT_SUPPORTED;
        OrigoEndpointSetupErrorResponse origoEndpointSetupErrorResponse = new OrigoEndpointSetupErrorResponse(setupStatus);
        OrigoMobileKeysApiErrorCode origoMobileKeysApiErrorCode = OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED;
        // keyCodeFromString("") gives 0 and getAbsoluteGravity(0, 0) is 0, so the arguments are 0,
        // 19 and 1580, the same as the other PROVISIONING_FAILED messages.
        char key = (char) KeyEvent.keyCodeFromString("");
        int length = 19 - Gravity.getAbsoluteGravity(0, 0);
        int offset = 1580 - KeyEvent.keyCodeFromString("");
        Object[] out = new Object[1];
        decodeString(key, length, offset, out);
        String message = ((String) out[0]).intern();
        origoEndPointSetupCallbackListener.onRedemptionFailure(origoEndpointSetupErrorResponse, new OrigoMobileKeysException(origoMobileKeysApiErrorCode, message));
        int nextEnd = callCounter + 45;
        cycleIndex = nextEnd % 128;
        // An odd counter value makes the method throw after the failure callback has already been
        // sent.
        if (nextEnd % 2 != 0) {
            throw null;
        }
    }
}
