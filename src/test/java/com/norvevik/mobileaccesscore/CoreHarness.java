package com.norvevik.mobileaccesscore;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * Test harness: runs the access core inside Robolectric. It creates and starts the foreground
 * service, lets bindService hand the service's own binder back (Robolectric does not create bound
 * services by itself), and records what the event handler receives.
 */
final class CoreHarness {
    /** Every call the core made on the handler, as "name" with its argument. */
    static final class Recorder implements OpenpathMobileAccessCore.OpenpathEventHandler {
        final List<Object[]> calls = new CopyOnWriteArrayList<>();

        private void add(String name, Object data) {
            calls.add(new Object[]{name, data});
        }

        @SuppressWarnings("unchecked")
        <T> T first(String name) {
            for (Object[] call : calls) {
                if (call[0].equals(name)) {
                    return (T) call[1];
                }
            }
            return null;
        }

        boolean has(String name) {
            return first(name) != null || calls.stream().anyMatch(c -> c[0].equals(name));
        }

        @Override public void onInit() { add("onInit", Boolean.TRUE); }
        @Override public void onEvent(JSONObject data) { add("onEvent", data); }
        @Override public void onNotificationStatusChanged(OpenpathNotificationStatus data) { add("onNotificationStatusChanged", data); }
        @Override public void onLocationStatusChanged(OpenpathLocationStatus data) { add("onLocationStatusChanged", data); }
        @Override public void onBluetoothStatusChanged(OpenpathBluetoothStatus data) { add("onBluetoothStatusChanged", data); }
        @Override public void onInternetStatusChanged(boolean isConnected) { add("onInternetStatusChanged", isConnected); }
        @Override public void onSoundStatusChanged(OpenpathSoundStatus data) { add("onSoundStatusChanged", data); }
        @Override public void onAudioDeviceStatusChanged(OpenpathAudioDeviceStatus data) { add("onAudioDeviceStatusChanged", data); }
        @Override public void onItemsUpdated(ArrayList<OpenpathItem> data) { add("onItemsUpdated", data); }
        @Override public void onItemStatesUpdated(OpenpathItemState data) { add("onItemStatesUpdated", data); }
        @Override public void onOverrideResponse(OpenpathRequestResponse data) { add("onOverrideResponse", data); }
        @Override public void onRevertResponse(OpenpathRequestResponse data) { add("onRevertResponse", data); }
        @Override public void onUnlockResponse(OpenpathRequestResponse data) { add("onUnlockResponse", data); }
        @Override public void onProvisionResponse(OpenpathProvisionResponse data) { add("onProvisionResponse", data); }
        @Override public void onSwitchUserResponse(OpenpathSwitchUserResponse data) { add("onSwitchUserResponse", data); }
        @Override public void onSyncUserResponse(OpenpathSyncUserResponse data) { add("onSyncUserResponse", data); }
        @Override public void onFeedbackResponse(OpenpathResponse data) { add("onFeedbackResponse", data); }
        @Override public void onBluetoothError(OpenpathResponse data) { add("onBluetoothError", data); }
        @Override public void onItemUnlockRequest(String type, int id, String method) { add("onItemUnlockRequest", type + "-" + id + " " + method); }
        @Override public void onUserSettingsSet(OpenpathUserSettings data) { add("onUserSettingsSet", data); }
        @Override public void onItemsSet(ArrayList<OpenpathItem> data, ArrayList<OpenpathOrderingItem> orderingData, ArrayList<OpenpathCamera> camData) { add("onItemsSet", data); }
        @Override public void onTriggerLockdownPlanResponse(OpenpathRequestResponse data) { add("onTriggerLockdownPlanResponse", data); }
        @Override public void onRevertLockdownPlanResponse(OpenpathRequestResponse data) { add("onRevertLockdownPlanResponse", data); }
        @Override public void onLockdownPlansSet(ArrayList<OpenpathLockdownPlan> data) { add("onLockdownPlansSet", data); }
        @Override public void onNotificationActionClicked(String data) { add("onNotificationActionClicked", data); }
        @Override public void onBatteryOptimizationStatusChanged(boolean isEnabled) { add("onBatteryOptimizationStatusChanged", isEnabled); }
        @Override public void onUnprovisionResponse(OpenpathUnprovisionResponse data) { add("onUnprovisionResponse", data); }
    }

    final Application application = RuntimeEnvironment.getApplication();
    final Recorder handler = new Recorder();
    ServiceController<OpenpathForegroundService> controller;
    OpenpathMobileAccessCore core;

    private static final java.util.logging.Logger ANDROID_TLS_LOG = java.util.logging.Logger.getLogger("org.bouncycastle.jsse");

    /**
     * Android's TLS provider, which the core's SSLContext.getInstance calls get first: its sessions
     * answer getPeerCertificateChain, as Android's do and those on JDK 17 (the JDK's own and
     * Robolectric's Conscrypt) do not. A served provider, BouncyCastle's JSSE, plays that part.
     */
    private static synchronized void installAndroidTls() {
        // It logs each connection; what the tests print is what the handler receives.
        ANDROID_TLS_LOG.setLevel(java.util.logging.Level.SEVERE);
        // Robolectric puts its own provider first for each test; this one goes before it.
        if (!java.security.Security.getProviders()[0].getName().equals("BCJSSE")) {
            java.security.Security.removeProvider("BCJSSE");
            // Its cryptography comes from one provider, so that its keys and agreements match. In
            // its FIPS mode it hands out the chain in its own certificate objects, since JDK 17
            // has no class left for the legacy ones.
            java.security.Security.insertProviderAt(new org.bouncycastle.jsse.provider.BouncyCastleJsseProvider(
                    true, new org.bouncycastle.jce.provider.BouncyCastleProvider()), 1);
        }
    }

    /** Creates and starts the service and inits the core with the recorder. */
    CoreHarness start() {
        installAndroidTls();
        if (Boolean.getBoolean("access.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
        // The app this core runs in has a launch activity, which the notifications open.
        ComponentName launcher = new ComponentName(application.getPackageName(), application.getPackageName() + ".MainActivity");
        org.robolectric.shadows.ShadowPackageManager packages = Shadows.shadowOf(application.getPackageManager());
        packages.addActivityIfNotPresent(launcher);
        android.content.IntentFilter filter = new android.content.IntentFilter(android.content.Intent.ACTION_MAIN);
        filter.addCategory(android.content.Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
        controller = Robolectric.buildService(OpenpathForegroundService.class).create().startCommand(0, 1);
        OpenpathForegroundService service = controller.get();
        Shadows.shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, OpenpathForegroundService.class), service.onBind(null));
        core = OpenpathMobileAccessCore.getInstance();
        core.init(application, handler);
        ShadowLooper.idleMainLooper();
        return this;
    }

    /** Provisions a user of the org against the API server stand-in and switches to it; returns its opal. */
    String signIn(com.norvevik.stubs.HeliumStubServer api, int orgId, int userId, String email) {
        core.provision("", api.provisionToken(orgId, userId, email));
        OpenpathProvisionResponse provisioned = await("onProvisionResponse", 20000);
        if (provisioned == null || provisioned.error != null) {
            throw new IllegalStateException("provision failed: " + (provisioned == null ? "no answer" : provisioned.error));
        }
        String opal = "opal:" + api.environment + ":helium:alpha:" + orgId + ":user:" + userId;
        core.switchUser(opal);
        OpenpathSwitchUserResponse switched = await("onSwitchUserResponse", 5000);
        if (switched == null || switched.error != null) {
            throw new IllegalStateException("switch failed");
        }
        return opal;
    }

    /** The app comes to the foreground, as the process lifecycle reports it. */
    void foreground() {
        ((androidx.lifecycle.LifecycleRegistry) androidx.lifecycle.ProcessLifecycleOwner.get().getLifecycle())
                .setCurrentState(androidx.lifecycle.Lifecycle.State.RESUMED);
        ShadowLooper.idleMainLooper();
    }

    OpenpathForegroundService service() {
        return controller.get();
    }

    /** Waits up to timeoutMillis for the recorder to hold a call that passes the test. */
    <T> T await(String name, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            T value = handler.first(name);
            if (value != null) {
                return value;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
            // Robolectric's clock moves only when told to: delayed tasks (timeouts) need it to
            // keep pace with the wait.
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        return null;
    }

    /** As await, while the reader stand-in goes on advertising (sandbox, -60 dBm) as a reader in range does. */
    <T> T awaitNear(com.norvevik.stubs.StubReader reader, String name, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end && !handler.has(name)) {
            reader.advertise('s', -60);
            await(name, 100);
        }
        return handler.first(name);
    }

    void stop() {
        if (core != null) {
            core.destroy();
        }
        if (controller != null) {
            controller.destroy();
        }
    }
}
