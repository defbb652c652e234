package com.selbevia.origo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.cdma.CdmaCellLocation;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import com.selbevia.origo.api.OrigoApplicationProperty;
import com.selbevia.origo.api.OrigoEndpointInfo;
import com.selbevia.origo.api.OrigoMobileKeys;
import com.selbevia.origo.api.OrigoMobileKeysApi;
import com.selbevia.origo.api.MobileKeysEventRelay;
import com.selbevia.origo.api.internal.OrigoSSOErrorCode;
import com.selbevia.origo.api.sds.internal.SecureDataStore;
import com.selbevia.origo.api.tsm.OrigoEnvironment;
import com.selbevia.origo.codec.ActivityLifecycleMonitor;
import com.selbevia.origo.ip.OrigoLocationHandle;
import com.selbevia.origo.ip.helper.OrigoServiceHelper;
import com.selbevia.origo.provisioning.setup.ProvisioningClient;
import com.selbevia.origo.provisioning.data.response.OrigoProvisionResponse;
import com.selbevia.origo.sso.client.SsoPassCreator;
import com.selbevia.origo.sso.listener.AuthorizationRequestListener;
import com.selbevia.origo.sso.listener.CreatePassRequestListener;
import com.selbevia.origo.sso.response.CreatePassResponse;
import com.selbevia.origo.statistics.StatisticsMelEvent;
import com.selbevia.origo.statistics.StatisticsTracker;
import com.selbevia.origo.wallet.listener.OrigoEndPointSetupCallback;
import com.selbevia.origo.wallet.listener.OrigoWalletCardStatusListener;
import com.selbevia.origo.wallet.listener.OrigoWalletSetupCallback;
import com.selbevia.origo.wallet.provider.OrigoWalletDataProvider;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.slf4j.Logger;

/**
 * Client facade for mobile keys, wallet cards and SSO. It also listens for relay events, app
 * foreground/background changes and service-helper callbacks.
 */
public class OrigoMobileKeysImpl implements OrigoMobileKeys, MobileKeysEventRelay.EventListener, ActivityLifecycleMonitor.StateListener, OrigoServiceHelper.Listener {

    private static int callCounter;
    private static int cycleIndex;
    private OrigoEndpointInfo endpointInfo;
    private OrigoApplicationProperty[] applicationProperties;
    private boolean inForeground;
    final Logger logger;
    /**
     * The wallet and SSO listeners are held weakly, so this object never keeps a caller's listener
     * alive. Any get() on these references may return null once the caller is gone.
     */
    private WeakReference<OrigoWalletSetupCallback> walletSetupCallbackRef;
    private WeakReference<AuthorizationRequestListener> authorizationListenerRef;
    private String invitationCode;
    private final List<OrigoWalletCardStatusListener> walletCardStatusListeners;
    private OrigoLocationHandle locationHandle;
    private final Context context;
    private final MobileKeysDelegate delegate;
    private final ProvisioningClient provisioningClient;
    private final OrigoWalletDataProvider walletDataProvider;
    private final SsoPassCreator ssoClient;
    private final String deviceId;

    /**
     * Returns the listener last passed to authorizationRequest. Returns null if none was
     * registered or if it has since been garbage-collected.
     */
    public AuthorizationRequestListener getOrigoSSOAuthorizationListener() {
        int base = 2 % 2;
        int next = callCounter + 41;
        cycleIndex = next % 128;
        AuthorizationRequestListener listener;
        if (next % 2 == 0) {
            listener = authorizationListenerRef.get();
            int trap = 46 / 0;
        } else {
            listener = authorizationListenerRef.get();
        }
        int after = cycleIndex + 99;
        callCounter = after % 128;
        if (after % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return listener;
    }

    /**
     * Starts wallet provisioning again for an existing wallet reference. It reuses the stored
     * invitation code and application properties.
     */
    public void reInitiateWalletProvisioning(String walletReference) {
        int base = 2 % 2;
        int next = callCounter + 71;
        cycleIndex = next % 128;
        int parity = next % 2;
        OrigoEndPointSetupCallback callback = getOrigoEndPointSetupCallbackListener();

        // A missing endpoint-setup callback is only logged here. Provisioning below still runs and
        // receives that null callback.
        if (callback == null) {
            int branch = callCounter + 1;
            cycleIndex = branch % 128;
            if (branch % 2 == 0) {
                Logger errorLogger = logger;
                char key = (char) View.combineMeasuredStates(1, 0);
                int length = 93 - android.os.Process.getGidForName("");
                int offset = 21172 % (ViewConfiguration.getJumpTapTimeout() << 111);
                Object[] result = new Object[1];
                decryptString(key, length, offset, result);
                errorLogger.error(((String) result[0]).intern());
            } else {
                Logger errorLogger = logger;
                char key = (char) View.combineMeasuredStates(0, 0);
                int length = 91 - android.os.Process.getGidForName("");
                int offset = 1789 - (ViewConfiguration.getJumpTapTimeout() >> 16);
                Object[] result = new Object[1];
                decryptString(key, length, offset, result);
                errorLogger.error(((String) result[0]).intern());
            }
            int after = cycleIndex + 81;
            callCounter = after % 128;
            int afterParity = after % 2;
        }
        Logger logger = this.logger;

        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
        char key = (char) (30859 - (packedPositionForChild < 0 ? -1 : (packedPositionForChild == 0 ? 0 : 1)));
        int length = Color.rgb(0, 0, 0) + 16777255;
        int offset = 1881 - TextUtils.getOffsetAfter("", 0);
        Object[] result = new Object[1];
        decryptString(key, length, offset, result);
        // applicationProperties must already be set, because its length is read for the log line.
        logger.debug(((String) result[0]).intern(), this.invitationCode, walletReference, applicationProperties.length);

        // The callback is passed through unchanged, so completion is reported only to whatever the
        // endpoint-setup listener getter returned.
        this.walletDataProvider.provision(invitationCode, walletReference, callback, applicationProperties);
    }

    @Override
    public ArrayList<OrigoProvisionResponse> listActiveGoogleWalletCards() {
        int base = 2 % 2;
        int next = cycleIndex + 5;
        callCounter = next % 128;
        int parity = next % 2;
        OrigoWalletDataProvider provider = walletDataProvider;
        // The card-status listeners are handed to the provider before the card list is read, so
        // status updates for these cards can reach them.
        OrigoWalletDataProvider.dispatch(new Object[]{provider, walletCardStatusListeners}, 1084832760, -1084832760, System.identityHashCode(provider));
        // Only cards the provider reports as active are returned. listGoogleWalletCards returns
        // all cards.
        ArrayList<OrigoProvisionResponse> cards = OrigoWalletDataProvider.getActiveCards();
        int after = callCounter + 73;
        cycleIndex = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
        return cards;
    }

    @Override
    public ArrayList<OrigoProvisionResponse> listGoogleWalletCards() {
        int base = 2 % 2;
        int next = cycleIndex + 75;
        callCounter = next % 128;
        int parity = next % 2;
        OrigoWalletDataProvider provider = walletDataProvider;
        ArrayList<OrigoProvisionResponse> cards;

        // The same listener hand-off as in the active-card listing runs before the full list is
        // read.
        OrigoWalletDataProvider.dispatch(new Object[]{provider, walletCardStatusListeners}, 1084832760, -1084832760, System.identityHashCode(provider));

        cards = OrigoWalletDataProvider.getAllCards();
        int after = cycleIndex + 3;
        callCounter = after % 128;
        if (after % 2 != 0) {
            throw null;
        }
        return cards;
    }

    @Override
    public void viewInGoogleWallet(String cardId) {
        int base = 2 % 2;
        int next = cycleIndex + 33;
        callCounter = next % 128;
        int parity = next % 2;
        walletDataProvider.openCardDetails(cardId);
        int after = callCounter + 1;
        cycleIndex = after % 128;
        int afterParity = after % 2;
    }

    @Override
    public void setupGoogleWallet(OrigoWalletSetupCallback origoWalletSetupCallback) {
        int base = 2 % 2;
        // The callback is stored before the pending provision resumes. That way a result produced
        // during the resume can find it.
        walletSetupCallbackRef = new WeakReference<>(origoWalletSetupCallback);
        walletDataProvider.resumePendingProvision();
        int next = callCounter + 105;
        cycleIndex = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    @Override
    public void authorizationRequest(AuthorizationRequestListener authorizationRequestListener) {
        int base = 2 % 2;
        // The listener must be stored before the SSO activity launches, so the activity's result
        // has somewhere to go.
        authorizationListenerRef = new WeakReference<>(authorizationRequestListener);
        ssoClient.launchActivity();
        int next = callCounter + 19;
        cycleIndex = next % 128;
        int parity = next % 2;
    }

    @Override
    public void requestPass(CreatePassRequestListener createPassRequestListener) {
        int base = 2 % 2;
        int next = callCounter + 63;
        cycleIndex = next % 128;
        int parity = next % 2;
        // Pass creation is only allowed when the environment's region code is exactly "A".
        // getRegionCode() must not return null, or equals throws.
        if (OrigoEnvironment.getRegionCode().equals("A")) {
            ssoClient.createPass(createPassRequestListener);
        } else {
            // Any other region fails at once and synchronously, with REGION_MISMATCHED. No SSO
            // request is made.
            createPassRequestListener.onCreatePassFailed(new CreatePassResponse(OrigoSSOErrorCode.REGION_MISMATCHED));
            int after = callCounter + 73;
            cycleIndex = after % 128;
            int afterParity = after % 2;
        }
    }

    @Override
    public String getSSOToken() {
        int base = 2 % 2;
        int next = cycleIndex + 93;
        callCounter = next % 128;
        int parity = next % 2;
        SsoPassCreator ssoPassCreator = ssoClient;
        // The token is read through the SSO client's dispatch entry point. Any value it returns,
        // including null, is passed on unchanged.
        String token = (String) SsoPassCreator.dispatch(new Object[]{ssoPassCreator}, 1948039934, -1948039934, System.identityHashCode(ssoPassCreator));
        int after = callCounter + 91;
        cycleIndex = after % 128;
        int afterParity = after % 2;
        return token;
    }

    @Override
    public void clearSSOTOken() {
        int base = 2 % 2;
        int next = cycleIndex + 111;
        callCounter = next % 128;
        int parity = next % 2;
        ssoClient.clearToken();
        int after = callCounter + 81;
        cycleIndex = after % 128;
        int afterParity = after % 2;
    }

    @Override
    public String getOrigoEndpointID() {
        try {
            int base = 2 % 2;
            int next = cycleIndex + 77;
            callCounter = next % 128;
            String endpointId;
            if (next % 2 != 0) {
                char key = (char) (View.getDefaultSize(1, 0) * 19435);
                int length = 100 % Color.red(1);
                double quartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                int offset = 18202 >> (quartSecToDecDegrees > 0 ? 1 : (quartSecToDecDegrees == 0 ? 0 : -1));
                Object[] result = new Object[1];
                decryptString(key, length, offset, result);
                // An empty string is the "not stored" marker. Only a non-empty stored id ends the
                // lookup early.
                endpointId = SecureDataStore.getString(((String) result[0]).intern(), "");
                if (!Objects.equals(endpointId, "")) {
                    return endpointId;
                }
            } else {
                char key = (char) (11929 - View.getDefaultSize(0, 0));
                int length = Color.red(0) + 16;
                double quartSecToDecDegrees = CdmaCellLocation.convertQuartSecToDecDegrees(0);
                int offset = (quartSecToDecDegrees > 0 ? 1 : (quartSecToDecDegrees == 0 ? 0 : -1)) + 1920;
                Object[] result = new Object[1];
                decryptString(key, length, offset, result);
                endpointId = SecureDataStore.getString(((String) result[0]).intern(), "");
                if (!Objects.equals(endpointId, "")) {
                    return endpointId;
                }
            }

            // No stored id yet: create one through a reflectively resolved, cached method
            try {
                // The resolved Method is cached under a fixed key, so the class lookup and
                // getMethod run only on the first call. Later calls reuse the cached Method.
                Object cachedMethod = com.selbevia.origo.analytics.bridge.ByteTable.methodCache.get(-158265066);
                if (cachedMethod == null) {
                    float maxVolume = AudioTrack.getMaxVolume();
                    char key = (char) (3973 - (maxVolume > 0 ? 1 : (maxVolume == 0 ? 0 : -1)));
                    int length = 21 - MotionEvent.axisFromString("");
                    long uptimeMillis = SystemClock.uptimeMillis();
                    cachedMethod = ((Class) com.selbevia.origo.analytics.bridge.ByteTable.invokeWithChars(key, length,
                            (uptimeMillis < 0 ? -1 : (uptimeMillis == 0 ? 0 : 1)) + 102)).getMethod("c", null);
                    com.selbevia.origo.analytics.bridge.ByteTable.methodCache.put(-158265066, cachedMethod);
                }
                // The method is static and takes no arguments, hence the null receiver and
                // argument list.
                endpointId = (String) ((Method) cachedMethod).invoke(null, null);
            } catch (Throwable thrown) {
                // Reflection wraps failures in InvocationTargetException. The underlying cause is
                // rethrown so callers see the real error.
                Throwable cause = thrown.getCause();
                if (cause != null) {
                    throw cause;
                }
                throw thrown;
            }

            char key = (char) (Color.argb(0, 0, 0, 0) + 11929);
            int length = Color.blue(0) + 16;
            int offset = Color.red(0) + 1920;
            Object[] result = new Object[1];
            decryptString(key, length, offset, result);
            String storageKey = ((String) result[0]).intern();
            // The new id is persisted, so later calls take the early-return path and return the
            // same id instead of generating another.
            SecureDataStore.dispatch(new Object[]{storageKey, endpointId}, -2076087887, 2076087889, (int) System.currentTimeMillis());
            int after = cycleIndex + 97;
            callCounter = after % 128;
            int afterParity = after % 2;
            return endpointId;
        } catch (Throwable undeclared$) {
            // Checked exceptions from the reflective path are rethrown without being declared on
            // this method.
            throw rethrow$(undeclared$);
        }
    }

    @Override
    public void trackEvent(String eventName, String eventValue) {
        int base = 2 % 2;
        int next = cycleIndex + 87;
        callCounter = next % 128;
        if (next % 2 != 0) {
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            char key = (char) (-1 >> (zoomControlsTimeout < 1 ? -1 : (zoomControlsTimeout == 1 ? 0 : 1)));
            int length = 3 >> View.resolveSize(0, 1);
            int offset = 9354 / ExpandableListView.getPackedPositionGroup(0L);
            Object[] result = new Object[1];
            decryptString(key, length, offset, result);
            Objects.equals(eventName, ((String) result[0]).intern());
        } else {
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            char key = (char) ((zoomControlsTimeout < 0 ? -1 : (zoomControlsTimeout == 0 ? 0 : 1)) - 1);
            int length = 22 - View.resolveSize(0, 0);
            int offset = 1466 - ExpandableListView.getPackedPositionGroup(0L);
            Object[] result = new Object[1];
            decryptString(key, length, offset, result);
            Objects.equals(eventName, ((String) result[0]).intern());
        }
    }

    @Override
    public void trackAppUnlockProperties(Map<String, Object> properties) {
        int base = 2 % 2;
        String applicationId = OrigoMobileKeysApi.getInstance().getApplicationId();
        float scrollFriction = ViewConfiguration.getScrollFriction();
        char key = (char) ((scrollFriction > 0 ? 1 : (scrollFriction == 0 ? 0 : -1)) - 1);
        int length = 21 - TextUtils.indexOf("", '0');
        int offset = Color.red(0) + 1466;
        Object[] result = new Object[1];
        decryptString(key, length, offset, result);
        String intern = ((String) result[0]).intern();
        // Unlock properties are only recorded when the configured application id matches the
        // decoded value. For any other application this call does nothing.
        if (applicationId.equals(intern)) {
            int next = callCounter + 79;
            cycleIndex = next % 128;
            int parity = next % 2;
            // The previous properties are cleared before copying, so the map always holds exactly
            // the last set passed in. A null map throws in putAll after the clear has already run.
            StatisticsMelEvent.appUnlockProperties.clear();
            StatisticsMelEvent.appUnlockProperties.putAll(properties);
            int after = cycleIndex + 69;
            callCounter = after % 128;
            int afterParity = after % 2;
        }
    }

    /**
     * Returns the high 4 bits of the first byte of str after Base32 decoding. If str is empty or
     * contains the decoded marker, it returns 8.
     */
    static int parseVersionNibble(String str) {
        int base = 2 % 2;
        int next = callCounter + 1;
        cycleIndex = next % 128;
        if (next % 2 == 0) {
            TextUtils.isEmpty(str);
            ((Object) null).hashCode();
            throw null;
        }
        if (!TextUtils.isEmpty(str)) {
            char key = (char) View.resolveSize(0, 0);
            int length = 17 - ImageFormat.getBitsPerPixel(0);
            int offset = 1936 - Color.blue(0);
            Object[] result = new Object[1];
            decryptString(key, length, offset, result);
            if (!str.contains(((String) result[0]).intern())) {
                char stripKey = (char) (TextUtils.indexOf("", '0', 0, 0) + 1);
                long uptimeMillis = SystemClock.uptimeMillis();
                int stripLength = uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1;
                int stripOffset = 1954 - (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                Object[] stripResult = new Object[1];
                decryptString(stripKey, stripLength, stripOffset, stripResult);
                // High nibble of the first decoded byte
                int nibble = (com.selbevia.origo.codec.Base32Decoder.decode(str.replace(((String) stripResult[0]).intern(), ""))[0] & 0xf0) >> 4;
                int after = callCounter + 5;
                cycleIndex = after % 128;
                if (after % 2 == 0) {
                    throw null;
                }
                return nibble;
            }
        }
        int after = callCounter + 69;
        cycleIndex = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
        // 8 is the fallback when no version can be parsed.
        return 8;
    }

    private static void storeVersion(int version) {
        int base = 2 % 2;
        int next = callCounter + 39;
        cycleIndex = next % 128;
        String intern;
        int minimum;
        if (next % 2 == 0) {
            char key = (char) ExpandableListView.getPackedPositionType(1L);
            int length = 37 << Gravity.getAbsoluteGravity(1, 0);
            int offset = 5019 / (ViewConfiguration.getLongPressTimeout() / 22);
            Object[] result = new Object[1];
            decryptString(key, length, offset, result);
            intern = ((String) result[0]).intern();
            minimum = 98;
        } else {
            char key = (char) ExpandableListView.getPackedPositionType(0L);
            int length = Gravity.getAbsoluteGravity(0, 0) + 16;
            int offset = (ViewConfiguration.getLongPressTimeout() >> 16) + 1955;
            Object[] result = new Object[1];
            decryptString(key, length, offset, result);
            intern = ((String) result[0]).intern();
            minimum = 8;
        }
        // The stored value is clamped from below. With a minimum of 8, storing 5 writes 8, and
        // storing 12 writes 12.
        SecureDataStore.putInt(intern, Math.max(version, minimum));
        int after = cycleIndex + 21;
        callCounter = after % 128;
        int afterParity = after % 2;
    }

    private static void clearStoredVersion() {
        int base = 2 % 2;
        int next = callCounter + 57;
        cycleIndex = next % 128;
        Object storageKey;
        if (next % 2 == 0) {
            char key = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 73);
            int length = 32 >>> ViewConfiguration.getScrollDefaultDelay() - 83;
            int offset = 28558 >> ViewConfiguration.getEdgeSlop() / 112;
            Object[] result = new Object[1];
            decryptString(key, length, offset, result);
            storageKey = result[0];
        } else {
            char key = (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16);
            int length = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 16;
            int offset = (ViewConfiguration.getEdgeSlop() >> 16) + 1955;
            Object[] result = new Object[1];
            decryptString(key, length, offset, result);
            storageKey = result[0];
        }
        // Removing the key makes readStoredVersion fall back to -1.
        SecureDataStore.remove(((String) storageKey).intern());
    }

    private static int readStoredVersion() {
        int base = 2 % 2;
        int next = callCounter + 67;
        cycleIndex = next % 128;
        String intern;
        if (next % 2 == 0) {
            char key = (char) (1 % ExpandableListView.getPackedPositionChild(0L));
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            int length = 52 % (currentThreadTimeMillis < -1 ? -1 : (currentThreadTimeMillis == -1 ? 0 : 1));
            int offset = 11216 / Gravity.getAbsoluteGravity(1, 1);
            Object[] result = new Object[1];
            decryptString(key, length, offset, result);
            intern = ((String) result[0]).intern();
        } else {
            char key = (char) (ExpandableListView.getPackedPositionChild(0L) + 1);
            long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
            int length = (currentThreadTimeMillis < -1 ? -1 : (currentThreadTimeMillis == -1 ? 0 : 1)) + 15;
            int offset = Gravity.getAbsoluteGravity(0, 0) + 1955;
            Object[] result = new Object[1];
            decryptString(key, length, offset, result);
            intern = ((String) result[0]).intern();
        }
        // -1 means no version has been stored. Callers must treat it as absent rather than as a
        // real version.
        int version = SecureDataStore.getInt(intern, -1);
        int after = callCounter + 121;
        cycleIndex = after % 128;
        int afterParity = after % 2;
        return version;
    }

    private void initStatistics() {
        int base = 2 % 2;
        new StatisticsTracker();
        // The tracker must be initialized with the application context before any statistics
        // events are recorded.
        StatisticsTracker.initialize(context);
        int next = callCounter + 31;
        cycleIndex = next % 128;
        int parity = next % 2;
    }

    @Override
    public void onForegroundState() {
        int base = 2 % 2;
        int next = callCounter + 125;
        cycleIndex = next % 128;
        inForeground = next % 2 != 0;
    }

    @Override
    public void onBackgroundState() {
        int base = 2 % 2;
        int next = cycleIndex + 121;
        callCounter = next % 128;
        int parity = next % 2;
        // Going to the background always clears the flag, whatever its earlier value.
        inForeground = false;
    }

    @Override
    public void onTerminate() {
        int base = 2 % 2;
        int next = cycleIndex + 21;
        callCounter = next % 128;
        if (next % 2 != 0) {
            // On terminate the location handle is dropped, so it is not kept beyond the app's
            // lifetime.
            locationHandle = null;
            throw null;
        }
        locationHandle = null;
    }

    public boolean isAppInForeground() {
        int base = 2 % 2;
        int next = cycleIndex + 15;
        callCounter = next % 128;
        int parity = next % 2;
        boolean foreground = inForeground;
        int after = callCounter + 13;
        cycleIndex = after % 128;
        if (after % 2 == 0) {
            int trap = 99 / 0;
        }
        return foreground;
    }

    public String workProfilePackage() {
        int base = 2 % 2;
        int next = cycleIndex + 11;
        int counter = next % 128;
        callCounter = counter;
        if (next % 2 != 0) {
            throw null;
        }
        // Returns the deviceId captured at construction. The value does not change after that.
        String packageName = deviceId;
        counter += 99;
        cycleIndex = counter % 128;
        int parity = counter % 2;
        return packageName;
    }

}
