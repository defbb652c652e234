package com.selbevia.origo;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.assaabloy.mobilekeys.api.MobileKeys;
import com.selbevia.origo.api.OrigoApplicationProperty;
import com.selbevia.origo.api.OrigoEndpointInfo;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode;
import com.selbevia.origo.api.OrigoMobileKeysException;
import com.selbevia.origo.api.MobileKeysEventRelay;
import com.selbevia.origo.codec.ActivityLifecycleMonitor;
import com.selbevia.origo.ip.OrigoLocationHandle;
import com.selbevia.origo.ip.helper.OrigoServiceHelper;
import com.selbevia.origo.provisioning.OrigoProvisioning;
import com.selbevia.origo.provisioning.data.response.OrigoEndpointSetupErrorResponse;
import com.selbevia.origo.provisioning.data.response.OrigoPositioningResponse;
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse;
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback;
import com.selbevia.origo.wallet.provider.OrigoWalletDataProvider;
import org.slf4j.Logger;

/**
 * Receives events from the relay, lifecycle monitor and service helper, and reports endpoint setup
 * results to the setup callback.
 */
public class OrigoMobileKeysImpl implements OrigoMobileKeys, MobileKeysEventRelay.EventListener, ActivityLifecycleMonitor.StateListener, OrigoServiceHelper.Listener {

    /**
     * Each entry point updates both static counters. Values taken modulo 128 always fall in
     * 0..127.
     */
    private static int callCounter;
    private static int cycleIndex = 0;
    private OrigoLocationHandle locationHandle;
    private final OrigoWalletDataProvider walletDataProvider;
    private final MobileKeys mobileKeys;
    private final CallbackHelper callbackHelper;
    private String invitationCode;
    private OrigoApplicationProperty[] applicationProperties;
    private OrigoEndpointInfo endpointInfo;
    final Logger logger;

    // Arguments: the instance, the setup response and an optional redeem token.
    private static Object handleRedeemResult(Object[] objectArray) {
        // Array layout: [0] the instance, [1] the setup response whose status picks the branch,
        // [2] the redeem token, which may be null.
        OrigoMobileKeysImpl origoMobileKeysImpl = (OrigoMobileKeysImpl) objectArray[0];
        OrigoEndpointSetupErrorResponse origoEndpointSetupErrorResponse = (OrigoEndpointSetupErrorResponse) objectArray[1];
        String redeemToken = (String) objectArray[2];
        int callCount = 2 % 2;
        callCount = callCounter;
        cycleIndex = (callCount += 119) % 128;
        int statusCase;
        if (callCount % 2 == 0) {
            // The status ordinal maps through the switch table to case 1, case 2 or default.
            // Statuses absent from the table give 0 and reach default.
            statusCase = OrigoMobileKeysImpl$7.$SwitchMap$com$hid$origo$provisioning$OrigoProvisioning$SetupStatus[origoEndpointSetupErrorResponse.getStatus()
                    .ordinal()];
            int unreachable = 16 / 0;
        } else {
            statusCase = OrigoMobileKeysImpl$7.$SwitchMap$com$hid$origo$provisioning$OrigoProvisioning$SetupStatus[origoEndpointSetupErrorResponse.getStatus()
                    .ordinal()];
        }
        switch (statusCase) {
            case 1: {
                // Setup only continues with a token. It reuses the invitation code and application
                // properties already stored on the instance.
                if (redeemToken != null) {
                    origoMobileKeysImpl.walletDataProvider.setupEndpoint(origoMobileKeysImpl.invitationCode, redeemToken, origoMobileKeysImpl.getOrigoEndPointSetupCallbackListener(), origoMobileKeysImpl.applicationProperties);
                    return null;
                }
                // Without a token, the failure carries a fresh UNKNOWN_ERROR response rather than
                // the response that was received.
                OrigoEndPointSetupCallback origoEndPointSetupCallback = origoMobileKeysImpl.getOrigoEndPointSetupCallbackListener();
                OrigoEndpointSetupErrorResponse origoEndpointSetupErrorResponse2 = new OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.UNKNOWN_ERROR);
                OrigoMobileKeysApiErrorCode origoMobileKeysApiErrorCode = OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED;
                char c3 = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
                int n = 19 - View.resolveSize(0, 0);
                int n3 = 1580 - View.MeasureSpec.makeMeasureSpec(0, 0);
                Object[] objectArray3 = new Object[1];
                OrigoMobileKeysImpl.decryptString(c3, n, n3, objectArray3);
                String string = ((String) objectArray3[0]).intern();
                origoEndPointSetupCallback.onRedemptionFailure(origoEndpointSetupErrorResponse2, new OrigoMobileKeysException(origoMobileKeysApiErrorCode, string));
                return null;
            }
            case 2: {
                // This status clears the wallet data provider and reports nothing to the setup
                // callback.
                origoMobileKeysImpl.walletDataProvider.reset();
                callCount = callCounter + 45;
                cycleIndex = callCount % 128;
                if (callCount % 2 != 0) return null;
                callCount = 7 / 0;
                return null;
            }
            default: {
                // Every other status passes the received response unchanged to
                // onRedemptionFailure, wrapped with PROVISIONING_FAILED.
                OrigoEndPointSetupCallback origoEndPointSetupCallback = origoMobileKeysImpl.getOrigoEndPointSetupCallbackListener();
                OrigoMobileKeysApiErrorCode origoMobileKeysApiErrorCode = OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED;
                char c2 = (char) (TextUtils.lastIndexOf("", '0') + 1);
                float f2 = PointF.length(0.0f, 0.0f);
                // PointF.length(0, 0) is 0, so the comparison gives 0 and n is 19.
                int n = 19 - (f2 > 0.0f ? 1 : (f2 == 0.0f ? 0 : -1));
                float f3 = ViewConfiguration.getScrollFriction();
                int n2 = (f3 > 0.0f ? 1 : (f3 == 0.0f ? 0 : -1)) + 1579;
                Object[] objectArray2 = new Object[1];
                OrigoMobileKeysImpl.decryptString(c2, n, n2, objectArray2);
                String string = ((String) objectArray2[0]).intern();
                origoEndPointSetupCallback.onRedemptionFailure(origoEndpointSetupErrorResponse, new OrigoMobileKeysException(origoMobileKeysApiErrorCode, string));
                return null;
            }
        }
    }

    /**
     * Completes the OIP redemption. A flag in secure preferences decides between reporting success
     * and reporting failure. A null response with the flag clear returns without calling the
     * callback.
     */
    public void initOIPFlow(OrigoProvisionResponse origoProvisionResponse) {
        int n = 2 % 2;
        int callCount = callCounter;
        cycleIndex = (callCount += 3) % 128;
        boolean setupBlocked;
        if (callCount % 2 == 0) {
            char c1 = (char) (28890 / (ViewConfiguration.getMinimumFlingVelocity() % 53));
            int n1 = 9 / Color.blue(1);
            int n2 = View.MeasureSpec.getMode(1) + 24132;
            Object[] args = new Object[1];
            Object[] decoded = new Object[1];
            OrigoMobileKeysImpl.decryptString(c1, n1, n2, decoded);
            args[0] = ((String) decoded[0]).intern();
            // The result is unboxed to boolean, so the dispatch must return a non-null Boolean.
            setupBlocked = (Boolean) com.selbevia.origo.api.sds.internal.SecurePreferences.dispatch(args, -789163743, 789163744,
                    (int) System.currentTimeMillis());
        } else {
            char c1 = (char) (15984 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
            int n1 = 16 - Color.blue(0);
            int n2 = View.MeasureSpec.getMode(0) + 143;
            Object[] args = new Object[1];
            Object[] decoded = new Object[1];
            OrigoMobileKeysImpl.decryptString(c1, n1, n2, decoded);
            args[0] = ((String) decoded[0]).intern();
            setupBlocked = (Boolean) com.selbevia.origo.api.sds.internal.SecurePreferences.dispatch(args, -789163743, 789163744,
                    (int) System.currentTimeMillis());
        }
        // The success path runs only when the flag read above is false.
        if (!setupBlocked) {
            int counter = callCounter;
            int i2 = counter + 29;
            cycleIndex = i2 % 128;
            if (i2 % 2 == 0) {
                int unreachable = 72 / 0;
                // A null response ends the flow silently. No success or failure is reported.
                if (origoProvisionResponse == null) return;
            } else if (origoProvisionResponse == null) {
                return;
            }
            counter += 69;
            cycleIndex = counter % 128;
            if (counter % 2 == 0) {
                this.locationHandle = null;
                OrigoMobileKeysImpl.sendPositioningConfig(origoProvisionResponse);
                this.getOrigoLocationHandle();
                OrigoMobileKeysApi.getInstance().handleIpRedeemSuccess(this.invitationCode);
                this.getOrigoEndPointSetupCallbackListener().onRedemptionSuccess(OrigoMobileKeys.Target.OIP);
                int unreachable = 9 / 0;
            } else {
                // The handle is cleared before the new positioning settings are written and
                // requested only afterwards. The request therefore follows the write.
                this.locationHandle = null;
                OrigoMobileKeysImpl.sendPositioningConfig(origoProvisionResponse);
                this.getOrigoLocationHandle();
                // The API is told of the redemption before the callback hears of success, so
                // listeners see the updated state.
                OrigoMobileKeysApi.getInstance().handleIpRedeemSuccess(this.invitationCode);
                this.getOrigoEndPointSetupCallbackListener().onRedemptionSuccess(OrigoMobileKeys.Target.OIP);
            }
            return;
        }
        // A set flag blocks setup. The caller gets MULTIPLE_IDP_NOT_SUPPORTED_TEMPORARILY with
        // PROVISIONING_FAILED.
        OrigoEndPointSetupCallback origoEndPointSetupCallback = getOrigoEndPointSetupCallbackListener();
        OrigoEndpointSetupErrorResponse errorResponse = new OrigoEndpointSetupErrorResponse(OrigoProvisioning.SetupStatus.MULTIPLE_IDP_NOT_SUPPORTED_TEMPORARILY);
        OrigoMobileKeysApiErrorCode origoMobileKeysApiErrorCode = OrigoMobileKeysApiErrorCode.PROVISIONING_FAILED;
        float complexToFloat = TypedValue.complexToFloat(0);
        // complexToFloat(0) is 0.0, so this char is 0.
        char c1 = (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
        int n3 = 19 - TextUtils.indexOf("", "", 0, 0);
        int n4 = 1628 - AndroidCharacter.getMirror('0');
        Object[] decoded = new Object[1];
        OrigoMobileKeysImpl.decryptString(c1, n3, n4, decoded);
        String message = ((String) decoded[0]).intern();
        origoEndPointSetupCallback.onRedemptionFailure(errorResponse, new OrigoMobileKeysException(origoMobileKeysApiErrorCode, message));
    }

    // Stores the organization and positioning settings of the provisioning response.
    private static void sendPositioningConfig(OrigoProvisionResponse origoProvisionResponse) {
        int n = 2 % 2;
        // Advances the counters from cycleIndex and writes the result to callCounter, the reverse
        // of the instance methods.
        int n2 = cycleIndex;
        int n3 = (n2 += 83) % 128;
        callCounter = n3;
        int n4 = n2 % 2;
        Object[] readTypeArgs = new Object[2];
        Object[] siteIdsArgs = new Object[2];
        Object[] provisioningIdArgs = new Object[2];
        Object[] trackingIdArgs = new Object[2];
        Object[] serviceTypeArgs = new Object[2];
        // Precondition: the response must carry provisioning data with a positioning part, and the
        // chained getters below need a credential config with read and sync parts. A missing level
        // throws NullPointerException partway through. Values written before that point stay
        // stored.
        OrigoPositioningResponse positioning = origoProvisionResponse.getProvisioningData().getOrigoPositioningResponse();

        char c1 = (char) Drawable.resolveOpacity(0, 0);
        int a1 = 16 - Color.argb(0, 0, 0, 0);
        int b1 = 1599 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        Object[] organizationArgs = new Object[2];
        Object[] decoded1 = new Object[1];
        OrigoMobileKeysImpl.decryptString(c1, a1, b1, decoded1);
        organizationArgs[0] = ((String) decoded1[0]).intern();
        // The organization id is stored before the positioning fields, so it survives a later
        // failure in this method.
        organizationArgs[1] = origoProvisionResponse.getOrganization().getId();
        // The same code pair is used here for the organization id, service type, tracking id,
        // provisioning id and read type, each under its own key.
        com.selbevia.origo.api.sds.internal.SecurePreferences.dispatch(organizationArgs, -2076087887, 2076087889, (int) System.currentTimeMillis());

        char c2 = (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
        int a2 = TextUtils.lastIndexOf("", '0', 0) + 17;
        int b2 = KeyEvent.keyCodeFromString("") + 1527;
        Object[] decoded2 = new Object[1];
        OrigoMobileKeysImpl.decryptString(c2, a2, b2, decoded2);
        serviceTypeArgs[0] = ((String) decoded2[0]).intern();
        serviceTypeArgs[1] = positioning.getServiceType();
        com.selbevia.origo.api.sds.internal.SecurePreferences.dispatch(serviceTypeArgs, -2076087887, 2076087889, (int) System.currentTimeMillis());

        char c3 = (char) ((ViewConfiguration.getPressedStateDuration() >> 16) + 45060);
        int a3 = View.MeasureSpec.getMode(0) + 16;
        int b3 = 1663 - AndroidCharacter.getMirror('0');
        Object[] decoded3 = new Object[1];
        OrigoMobileKeysImpl.decryptString(c3, a3, b3, decoded3);
        trackingIdArgs[0] = ((String) decoded3[0]).intern();
        trackingIdArgs[1] = positioning.getDeviceTrackingId();
        com.selbevia.origo.api.sds.internal.SecurePreferences.dispatch(trackingIdArgs, -2076087887, 2076087889, (int) System.currentTimeMillis());

        char c4 = (char) (-16755872 - Color.rgb(0, 0, 0));
        int a4 = 16 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
        int b4 = (byte) KeyEvent.getModifierMetaStateMask() + 1632;
        Object[] decoded4 = new Object[1];
        OrigoMobileKeysImpl.decryptString(c4, a4, b4, decoded4);
        provisioningIdArgs[0] = ((String) decoded4[0]).intern();
        provisioningIdArgs[1] = positioning.getProvisioningId();
        com.selbevia.origo.api.sds.internal.SecurePreferences.dispatch(provisioningIdArgs, -2076087887, 2076087889, (int) System.currentTimeMillis());

        char c5 = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
        int a5 = View.resolveSizeAndState(0, 0, 0) + 16;
        int b5 = TextUtils.lastIndexOf("", '0', 0) + 1648;
        Object[] decoded5 = new Object[1];
        OrigoMobileKeysImpl.decryptString(c5, a5, b5, decoded5);
        siteIdsArgs[0] = ((String) decoded5[0]).intern();
        siteIdsArgs[1] = positioning.getSiteIds();
        // Site ids go through a different code pair than the single values around them.
        com.selbevia.origo.api.sds.internal.SecurePreferences.dispatch(siteIdsArgs, 1838152460, -1838152460, (int) System.currentTimeMillis());

        char c6 = (char) (27828 - (ViewConfiguration.getKeyRepeatTimeout() >> 16));
        int a6 = (ViewConfiguration.getScrollBarSize() >> 8) + 16;
        int b6 = TextUtils.lastIndexOf("", '0') + 1664;
        Object[] decoded6 = new Object[1];
        OrigoMobileKeysImpl.decryptString(c6, a6, b6, decoded6);
        // Numeric settings (time delta, read and sync intervals, retry interval) go through
        // putLong4. The read event and the sync retry attempt go through putValue.
        com.selbevia.origo.api.sds.internal.SecurePreferences.putLong4(((String) decoded6[0]).intern(),
                positioning.getPositioningCredConfig().getDeviceTimeDelta());

        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        // Elapsed CPU time is positive here, so the sign is 1 and the char is 0.
        char c7 = (char) (1 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1));
        int a7 = (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 16;
        int b7 = (ViewConfiguration.getFadingEdgeLength() >> 16) + 1679;
        Object[] decoded7 = new Object[1];
        OrigoMobileKeysImpl.decryptString(c7, a7, b7, decoded7);
        com.selbevia.origo.api.sds.internal.SecurePreferences.putLong4(((String) decoded7[0]).intern(),
                positioning.getPositioningCredConfig().getPositioningRead().getInterval());

        float complexToFloat = TypedValue.complexToFloat(0);
        char c8 = (char) (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
        int a8 = TextUtils.indexOf("", '0', 0) + 17;
        int b8 = 1695 - TextUtils.indexOf("", "");
        Object[] decoded8 = new Object[1];
        OrigoMobileKeysImpl.decryptString(c8, a8, b8, decoded8);
        readTypeArgs[0] = ((String) decoded8[0]).intern();
        readTypeArgs[1] = positioning.getPositioningCredConfig().getPositioningRead().getType();
        com.selbevia.origo.api.sds.internal.SecurePreferences.dispatch(readTypeArgs, -2076087887, 2076087889, (int) System.currentTimeMillis());

        char c9 = (char) View.MeasureSpec.makeMeasureSpec(0, 0);
        int a9 = Gravity.getAbsoluteGravity(0, 0) + 16;
        float length = PointF.length(0.0F, 0.0F);
        int b9 = (length > 0.0F ? 1 : length == 0.0F ? 0 : -1) + 1711;
        Object[] decoded9 = new Object[1];
        OrigoMobileKeysImpl.decryptString(c9, a9, b9, decoded9);
        com.selbevia.origo.api.sds.internal.SecurePreferences.putValue(((String) decoded9[0]).intern(),
                positioning.getPositioningCredConfig().getPositioningRead().getEvent());

        char c10 = (char) (View.resolveSize(0, 0) + 55288);
        int a10 = (ViewConfiguration.getJumpTapTimeout() >> 16) + 16;
        double convertQuartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
        int b10 = (convertQuartSecToDecDegrees > 0.0 ? 1 : convertQuartSecToDecDegrees == 0.0 ? 0 : -1) + 1727;
        Object[] decoded10 = new Object[1];
        OrigoMobileKeysImpl.decryptString(c10, a10, b10, decoded10);
        com.selbevia.origo.api.sds.internal.SecurePreferences.putLong4(((String) decoded10[0]).intern(),
                positioning.getPositioningCredConfig().getPositioningSync().getInterval());

        char c11 = (char) (Color.rgb(0, 0, 0) + 16838773);
        int a11 = TextUtils.lastIndexOf("", '0', 0) + 17;
        float scrollFriction = ViewConfiguration.getScrollFriction();
        int b11 = (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 1742;
        Object[] decoded11 = new Object[1];
        OrigoMobileKeysImpl.decryptString(c11, a11, b11, decoded11);
        com.selbevia.origo.api.sds.internal.SecurePreferences.putValue(((String) decoded11[0]).intern(),
                positioning.getPositioningCredConfig().getPositioningSync().getRetryAttempt());

        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        // elapsedRealtimeNanos is positive, so the sign is 1 and the char is 0.
        char c12 = (char) ((elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) - 1);
        int a12 = 15 - ExpandableListView.getPackedPositionChild(0L);
        int b12 = 1759 - Color.green(0);
        Object[] decoded12 = new Object[1];
        OrigoMobileKeysImpl.decryptString(c12, a12, b12, decoded12);
        com.selbevia.origo.api.sds.internal.SecurePreferences.putLong4(((String) decoded12[0]).intern(),
                positioning.getPositioningCredConfig().getPositioningSync().getRetryInterval());

        char c13 = (char) (15984 - View.combineMeasuredStates(0, 0));
        int a13 = 16 - KeyEvent.getDeadChar(0, 0);
        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
        int b13 = 143 - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
        Object[] decoded13 = new Object[1];
        OrigoMobileKeysImpl.decryptString(c13, a13, b13, decoded13);
        // This runs last. One key is removed only after all the new settings are stored, and the
        // method writes nothing more after it.
        com.selbevia.origo.api.sds.internal.SecurePreferences.removeKey(((String) decoded13[0]).intern());

        // Moves callCounter again on exit. Two calls in a row therefore see different counter
        // values.
        int n5 = cycleIndex + 55;
        callCounter = n5 % 128;
        int n6 = n5 % 2;
    }

}
