/*
 * Keeps one shared core that binds to OpenpathForegroundService and forwards the host app's calls
 * to it. init records the Application and event handler, registers activity and process lifecycle
 * observers, starts and binds the service, and takes a Wi-Fi multicast lock. When the binder
 * arrives, the handlers, any intent that came in meanwhile, and the foreground state are passed to
 * the service, and then onInit fires. While foregroundService is null, queries return fallback
 * values and request methods send not-bound error responses through the event handler. destroy
 * undoes what init set up and drops the shared instance.
 */
package com.norvevik.mobileaccesscore;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.IBinder;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * getInstance hands out one object at a time, and destroy clears it, so a later getInstance builds
 * a new core that starts unbound and must be initialised again.
 */
public class OpenpathMobileAccessCore {

    /**
     * Created lazily by getInstance and reset to null by destroy.
     */
    private static OpenpathMobileAccessCore instance;
    /**
     * The same object is given to bindService in init and to unbindService in destroy, so this
     * field must keep the instance that was bound.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        // Only logs; foregroundService keeps whatever reference it held before.
        @Override
        public void onBindingDied(ComponentName name) {
            OpenpathLogging.v("binding died");
        }

        // The framework calls this when the service's onBind returned null, and then
        // onServiceConnected does not run, so foregroundService stays null and onInit never fires.
        @Override
        public void onNullBinding(ComponentName name) {
            OpenpathLogging.v("null binding");
        }

        // The cast only works when the binder is the service's own ServiceBinder, which requires
        // the service to run in this process.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            OpenpathLogging.v("service connected");
            OpenpathForegroundService.ServiceBinder serviceBinder = (OpenpathForegroundService.ServiceBinder) service;
            foregroundService = serviceBinder.getService();
            // Both handlers are set before the pending intent is replayed, so anything the service
            // reports while handling that intent has a receiver.
            foregroundService.setEventHandler(eventHandler);
            foregroundService.setSdkEventHandler(sdkEventHandler);
            // pendingIntent holds the latest intent that onNewIntent queued while unbound, and it
            // may be null. Clearing it afterwards means onNewIntent's identity check no longer
            // matches that object.
            foregroundService.handleIntent(pendingIntent);
            pendingIntent = null;
            // The lifecycle listener updates inForeground even while unbound, so a process start
            // that came before the bind finished is applied here. The extra softRefresh happens
            // only on this path and not in init's already-bound path.
            if (inForeground) {
                foregroundService.enterForeground();
                softRefresh();
            }
            // onInit fires only after the service is fully wired, so the host can use the
            // forwarding methods from inside it.
            eventHandler.onInit();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            OpenpathLogging.v("service disconnected");
            // With the reference cleared, every forwarding method takes its unbound branch until a
            // new connection arrives.
            foregroundService = null;
        }
    };
    /**
     * Created and acquired once by init, and released by destroy when it was created.
     */
    private WifiManager.MulticastLock multicastLock;
    /**
     * Null before the bind completes, after a disconnect and after destroy; most public methods
     * branch on this.
     */
    private OpenpathForegroundService foregroundService;
    private Application application;

    /**
     * Both observers are kept so destroy can unregister exactly the instances that init
     * registered.
     */
    private ActivityIntentCallbacks activityCallbacks;
    private OpenpathLifecycleListener lifecycleListener;

    /**
     * Set by init. The core calls onInit and the unbound error responses on it, and it is also
     * handed to the service.
     */
    private OpenpathEventHandler eventHandler;
    /**
     * Written only by OpenpathLifecycleListener; read when the service connects or when init finds
     * it already bound.
     */
    private boolean inForeground;
    /**
     * Stored even while unbound so onServiceConnected and init can pass it on later.
     */
    private OpenpathSdkEventHandler sdkEventHandler;
    private Intent pendingIntent;
    /**
     * Private, so instances come only from getInstance.
     */
    private OpenpathMobileAccessCore() {

    }

    /**
     * Reads straight from PreferencesStore under the service's prefs name, so it needs no bound
     * service.
     */
    private ArrayList<String> readUserOpals(Context context) {
        return PreferencesStore.getUserOpals(context, OpenpathForegroundService.prefsName);
    }

    /**
     * Reads the flag from the service and requires foregroundService to be set.
     */
    private boolean debugGetDisableBatterySaving() {
        return foregroundService.isBatterySavingDisabled();
    }

    /**
     * Writes the flag on the service and requires foregroundService to be set.
     */
    private void debugSetDisableBatterySaving(boolean disableBatterySaving) {
        foregroundService.setBatterySavingDisabled(disableBatterySaving);
    }

    private void debugTriggerNearbyEntryNotification() {
        if (foregroundService != null) {
            foregroundService.triggerDebugNearbyNotification();
        } else {
            OpenpathLogging.e("foreground service is null");
        }
    }

    /**
     * Builds an unlock request by hand and sends it over one chosen transport. A type of "reader"
     * selects the readers path and any other type the entries path, so type "reader" with id 12
     * gives "/readers/12/unlock". Requires a bound service.
     */
    private void debugUnlockByMethod(String type, int id, String unlockMethod, final int requestId, final int nearbyItemCalls) {
        String presource = (type.equals("reader") ? "readers" : "entries");
        String url = "/" + presource + "/" + id + "/unlock";
        TreeMap<String, Object> body = new TreeMap<>();
        body.put("requestType", foregroundService.getRequestType(null));
        HashMap<String, String> header = new HashMap<>();
        // The value is whole seconds from integer division, so 12999 ms becomes "12".
        header.put("X-OP-UNLOCK-TIMESTAMP", "" + (System.currentTimeMillis() / 1000L));
        // Despite its name, this holds a reader id: the given id for readers, or the reader the
        // service maps the entry to.
        int entryId = (type.equals("reader") ? id : foregroundService.getReaderIdForEntry(id));
        // Readers look their id up in acuIdByReader and entries in entryAcuIds, both keyed by the
        // given id, which must be present because the value is unboxed into an int.
        int presourceId = (type.equals("reader") ? foregroundService.acuIdByReader : foregroundService.entryAcuIds).get(id);
        String otp = foregroundService.getProximityOtp(entryId);
        // The proof is added only when the service has an OTP for that reader. It is built from
        // the first stored timestamp, so proximityTimestamps must hold a non-empty list for
        // entryId.
        if (otp != null) {
            body.put("proximityOTP", otp);
            int timestamp = foregroundService.proximityTimestamps.get(entryId).get(0);
            String proximityProof = foregroundService.getProximityProof(presourceId, timestamp);
            body.put("proximityProof", proximityProof);
        }
        try {
            // Only "ble", "wifi" and "cloud" send anything. ble queues to the reader id and wifi
            // sends to presourceId, both with the body wrapped by buildUnlockBody. cloud instead
            // adds "<type>Id", such as "readerId", and uses the "unlock" action.
            switch (unlockMethod) {
                case "ble":
                    foregroundService.queueBleApiRequest(url, header, foregroundService.buildUnlockBody(requestId, body), entryId, requestId, nearbyItemCalls);
                    break;
                case "wifi":
                    foregroundService.wifiApiRequest(url, header, foregroundService.buildUnlockBody(requestId, body), presourceId, requestId, nearbyItemCalls);
                    break;
                case "cloud":
                    body.put(type + "Id", id);
                    foregroundService.queueCloudApiRequest("unlock", body, presourceId, requestId, nearbyItemCalls);
                    break;
            }
        } catch (JSONException e) {
            OpenpathLogging.e("json exception", e);
        }
    }

    /**
     * After destroy this returns a fresh instance with no service, handlers or lock until init
     * runs on it.
     */
    public static OpenpathMobileAccessCore getInstance() {

        if (instance == null) {
            OpenpathLogging.d("titanium core create");
            instance = new OpenpathMobileAccessCore();
        }
        return instance;
    }

    /**
     * The handler is stored first so it survives until binding, and it is also pushed to the
     * service at once if already bound.
     */
    private void setSdkEventListener(OpenpathSdkEventHandler eventHandler) {
        OpenpathLogging.d("invoked for " + eventHandler);
        sdkEventHandler = eventHandler;
        if (foregroundService == null) {
            OpenpathLogging.e("foreground service is null");
            return;
        }
        foregroundService.setSdkEventHandler(sdkEventHandler);
    }

    /**
     * Forwards to the service's UDP client, and only logs while unbound.
     */
    private void startUDPClient(String address, int port) {
        if (foregroundService != null) {
            foregroundService.startUdpClient(address, port);
        } else {
            OpenpathLogging.e("foreground service is null");
        }
    }
    private void stopUDPClient() {
        if (foregroundService != null) {
            foregroundService.stopUdpClient();
        } else {
            OpenpathLogging.e("foreground service is null");
        }
    }

    /**
     * The multicast lock is released first. Unbinding and unregistering happen only if init ran
     * and set application. The service is told to enter the background before the reference is
     * dropped, and clearing instance makes the next getInstance build a new core.
     */
    public void destroy() {
        OpenpathLogging.v("openpath mobile access core destroy");
        if (multicastLock != null) {
            multicastLock.release();
        }
        if (application != null) {
            application.unbindService(serviceConnection);
            application.unregisterActivityLifecycleCallbacks(activityCallbacks);
            ProcessLifecycleOwner.get().getLifecycle().removeObserver(lifecycleListener);
        }
        // enterBackground is sent regardless of inForeground, because after this the core no
        // longer reports lifecycle changes to the service.
        if (foregroundService != null) {
            foregroundService.enterBackground();
        }
        foregroundService = null;
        instance = null;
        activityCallbacks = null;
        lifecycleListener = null;
    }

    /**
     * Only "reader" and "entry" are acted on; other types are ignored. Requires a bound service.
     */
    public void enableErrorNotificationsForItem(boolean enabled, String type, int itemId) {
        switch (type) {
            case "reader":
                if (enabled) {
                    foregroundService.enableReaderErrorNotifications(itemId);
                } else {
                    foregroundService.disableReaderErrorNotifications(itemId);
                }
                break;
            case "entry":
                if (enabled) {
                    foregroundService.enableEntryErrorNotifications(itemId);
                } else {
                    foregroundService.disableEntryErrorNotifications(itemId);
                }
                break;
        }
    }

    /**
     * Returns null while unbound, whereas getErrors and getReadersInRange return empty lists, so
     * callers must handle both.
     */
    public ArrayList<OpenpathAuthorizationStatus> getAuthorizationStatuses() {
        if (foregroundService != null) {
            return foregroundService.getAuthorizationStatuses();
        } else {
            OpenpathLogging.e("foreground service is null");
        }
        return null;
    }

    /**
     * An empty list here means either no errors or no bound service.
     */
    public ArrayList<OpenpathError> getErrors() {
        if (foregroundService != null) {
            return foregroundService.getPublicErrors();
        }
        OpenpathLogging.e("foreground service is null");
        return new ArrayList<>();
    }

    /**
     * False while unbound, which looks the same as the setting being off.
     */
    public boolean getIsAutoAccountSwitchingEnabled() {
        if (foregroundService != null) {
            return foregroundService.isAutoOrgSwitchEnabled();
        }
        OpenpathLogging.e("foreground service is null");
        return false;
    }

    /**
     * False while unbound, the same as a disabled foreground service.
     */
    public boolean getIsForegroundServiceEnabled() {
        if (foregroundService != null) {
            return foregroundService.getIsForegroundServiceEnabled();
        }
        OpenpathLogging.e("foreground service is null");
        return false;
    }

    /**
     * IOException comes from the service's log collection; null while unbound.
     */
    public HashMap<String, String> getLogFiles() throws IOException {
        if (foregroundService != null) {
            return foregroundService.getLogFiles();
        }
        OpenpathLogging.e("foreground service is null");
        return null;
    }

    /**
     * There are three outcomes: the service's status when bound, null when init has not set
     * application, and otherwise a status carrying HARDWARE_SERVICE_NFC_ERROR.
     */
    public OpenpathNfcStatus getNfcStatus() {
        if (foregroundService != null) {
            return foregroundService.getNfcStatus();
        }
        OpenpathLogging.e("foreground service is null");
        if (application == null) {
            OpenpathLogging.e("application is null");
            return null;
        }
        return new OpenpathNfcStatus(MobileErrorCode.HARDWARE_SERVICE_NFC_ERROR.toError(application.getApplicationContext(), null));
    }

    /**
     * rssiTrigger is passed to the service unchanged; unbound gives an empty list.
     */
    public ArrayList<OpenpathReader> getReadersInRange(int rssiTrigger) {
        if (foregroundService != null) {
            return foregroundService.getReadersInRange(rssiTrigger);
        }
        OpenpathLogging.e("foreground service is null");
        return new ArrayList<>();
    }

    /**
     * The unbound fallback needs application for its context, so init must have run first.
     */
    public OpenpathSdkVersion getSdkVersion() {
        if (foregroundService != null) {
            return foregroundService.getSdkVersion();
        }
        OpenpathLogging.e("foreground service is null");
        return new OpenpathSdkVersion(MobileErrorCode.SDK_VERSION_FOREGROUND_SERVICE_NOT_BOUND_ERROR.toError(application.getApplicationContext(), null));
    }

    /**
     * Unlike most getters, an unbound call throws the unchecked IllegalStateException instead of
     * returning a fallback.
     */
    public OpenpathTermsOfUseStatus getTermsOfUseStatus(int termsOfUseId) throws OpenpathTermsOfUseException {
        if (foregroundService != null) {
            return foregroundService.getTermsOfUseStatus(termsOfUseId);
        }
        OpenpathLogging.w("getTermsOfUseStatus: foreground service is null");
        throw new IllegalStateException("Foreground service is null");
    }

    /**
     * The fallback is the literal "unknown timezone", never null.
     */
    public String getTimeZone() {
        if (foregroundService != null) {
            return foregroundService.getTimeZoneName();
        }
        OpenpathLogging.e("foreground service is null");
        return "unknown timezone";
    }

    /**
     * The many checked exceptions are the key-store and cipher failures of the service's call,
     * passed through unchanged. Unbound returns null without throwing.
     */
    public String getUserApiToken(String userEmail) throws IOException, CertificateException, NoSuchAlgorithmException, UnrecoverableKeyException, InvalidKeyException, InvalidAlgorithmParameterException, NoSuchPaddingException, BadPaddingException, KeyStoreException, NoSuchProviderException, IllegalBlockSizeException {
        if (foregroundService != null) {
            return foregroundService.getUserApiToken(userEmail);
        }
        OpenpathLogging.e("foreground service is null");
        return null;
    }

    /**
     * Same exceptions as getUserApiToken; null while unbound, not an empty map.
     */
    public HashMap<String, String> getUserApiTokens() throws IOException, CertificateException, NoSuchAlgorithmException, UnrecoverableKeyException, InvalidKeyException, InvalidAlgorithmParameterException, NoSuchPaddingException, BadPaddingException, KeyStoreException, NoSuchProviderException, IllegalBlockSizeException {
        if (foregroundService != null) {
            return foregroundService.loadUserApiTokens();
        }
        OpenpathLogging.e("foreground service is null");
        return null;
    }

    /**
     * Reads the service's field directly, so null can mean unbound or simply no value on the
     * service.
     */
    public String getUserOpal() {
        if (foregroundService != null) {
            return foregroundService.userOpal;
        }
        OpenpathLogging.e("foreground service is null");
        return null;
    }

    /**
     * Reads preferences instead of the service, so it answers before binding, using the caller's
     * Context.
     */
    public ArrayList<String> getUserOpals(Context context) {
        return readUserOpals(context);
    }

    /**
     * Must run before most other calls, because the unbound error paths read application and
     * eventHandler.
     */
    public void init(Application application, OpenpathEventHandler eventHandler) {
        OpenpathLogging.v("titanium core init");
        this.application = application;
        this.eventHandler = eventHandler;
        activityCallbacks = new ActivityIntentCallbacks();
        this.application.registerActivityLifecycleCallbacks(activityCallbacks);
        lifecycleListener = new OpenpathLifecycleListener();
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleListener);
        if (foregroundService == null) {
            // The service is started before it is bound, so it is a started service and keeps
            // running when the binding is later removed. BIND_AUTO_CREATE creates it if needed.
            this.application.startService(new Intent(this.application, OpenpathForegroundService.class));
            this.application.bindService(new Intent(this.application, OpenpathForegroundService.class), serviceConnection, Context.BIND_IMPORTANT | Context.BIND_AUTO_CREATE);
        } else {
            foregroundService.setEventHandler(eventHandler);
            foregroundService.setSdkEventHandler(sdkEventHandler);
            foregroundService.handleIntent(pendingIntent);
            if (inForeground) {
                foregroundService.enterForeground();
            }
            eventHandler.onInit();
        }

        // The lock is taken once per core. It is reference counted, so the single release in
        // destroy balances this single acquire. When WifiManager is unavailable, multicastLock
        // stays null, which destroy checks.
        if (multicastLock == null) {
            WifiManager wifi = (WifiManager) this.application.getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                multicastLock = wifi.createMulticastLock("OpenPathWifiLock");
                multicastLock.setReferenceCounted(true);
                multicastLock.acquire();
            }
        }
    }

    /**
     * The check stops the intent object already queued from being queued twice. While unbound only
     * the latest intent is kept, replacing any earlier one. A null intent with nothing pending
     * equals pendingIntent and returns here.
     */
    public void onNewIntent(Intent intent) {
        // prevent double send
        if (intent == pendingIntent) {
            return;
        }
        if (foregroundService != null) {
            foregroundService.handleIntent(intent);
        } else {
            pendingIntent = intent;
        }
    }

    /**
     * Ignored while unbound, without a log or callback.
     */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (foregroundService != null) {
            foregroundService.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Uses the same batch unlock calls as unlock, but with the interaction string "override".
     * Types other than "entry" and "reader" do nothing. The unbound response needs application, so
     * init must have run.
     */
    public void override(String type, int itemId, int requestId, int nearbyItemCalls) {
        if (foregroundService != null) {
            if (type.equals("entry")) {
                foregroundService.unlockEntryBatch(itemId, requestId, "override", nearbyItemCalls);
            } else if (type.equals("reader")) {
                foregroundService.unlockReaderBatch(itemId, requestId, "override", nearbyItemCalls);
            }
        } else {
            OpenpathLogging.e("foreground service is null");
            if (eventHandler != null) {
                // While unbound, the override failure is reported through onOverrideResponse.
                // It uses op code -1 for every message lookup.
                eventHandler.onOverrideResponse(new OpenpathRequestResponse(requestId ,-1,-1, itemId, type, OpCodeMessages.getResultTitle(-1, application.getApplicationContext(), false),
                        OpCodeMessages.getResultTitle(-1, application.getApplicationContext(), true),
                        OpCodeMessages.getDescription(-1, null, null, application.getApplicationContext(),false),
                        OpCodeMessages.getDescription(-1, null, null, application.getApplicationContext(), true),
                        OpCodeMessages.getTip(-1, null, null, application.getApplicationContext(), false),
                        OpCodeMessages.getTip(-1, null, null, application.getApplicationContext(), true),
                        OpCodeMessages.getHelpUrl(-1, null, null)));
            }
        }
    }

    /**
     * While unbound, the failure goes to onProvisionResponse with
     * PROVISIONING_FOREGROUND_SERVICE_NOT_BOUND_ERROR, or nowhere when there is no handler.
     */
    public void provision(String subscriptionKey, String provisionToken) {
        if (foregroundService != null) {
            foregroundService.provision(subscriptionKey, provisionToken);
        } else {
            OpenpathLogging.e("foreground service is null");
            if (eventHandler != null) {
                eventHandler.onProvisionResponse(new OpenpathProvisionResponse(MobileErrorCode.PROVISIONING_FOREGROUND_SERVICE_NOT_BOUND_ERROR.toError(application.getApplicationContext(), null)));
            }
        }
    }

    /**
     * The type string is passed to the service unchecked; only logs while unbound.
     */
    public void refreshItemState(String type, int itemId) {
        if (foregroundService != null) {
            foregroundService.refreshItemState(type, itemId);
        } else {
            OpenpathLogging.e("foreground service is null");
        }
    }

    public void refreshUserSettings() {
        if (foregroundService != null) {
            foregroundService.refreshUserSettings();
        } else {
            OpenpathLogging.e("foreground service is null");
        }
    }

    public void requestAudioFocus() {
        if (foregroundService != null) {
            foregroundService.requestAudioFocus();
        } else {
            OpenpathLogging.e("foreground service is null");
        }
    }

    /**
     * The activity is handed to the service; nothing is requested while unbound.
     */
    public void requestAuthorization(Activity activity, String authorizationType) {
        if (foregroundService != null) {
            foregroundService.requestAuthorization(activity, authorizationType);
        } else {
            OpenpathLogging.e("foreground service is null");
        }
    }

    /**
     * The unbound branch checks application but calls eventHandler directly, so it relies on init
     * having set both.
     */
    public void restartBluetooth() {
        if (foregroundService != null) {
            foregroundService.restartBluetooth();
        } else {
            OpenpathLogging.e("foreground service is null");
            if (application != null) {
                eventHandler.onBluetoothError(new OpenpathResponse(MobileErrorCode.BLE_RESTART_ERROR.toError(application.getApplicationContext(), null)));
            }
        }
    }

    /**
     * Readers revert through revertReaderStateBatch and entries through batchRevertStateEntry;
     * other types do nothing.
     */
    public void revert(String type, int id, int requestId, int nearbyItemCalls) {
        if (foregroundService != null) {
            if (type.equals("reader")) {
                foregroundService.revertReaderStateBatch(id, requestId, nearbyItemCalls);
            } else if (type.equals("entry")) {
                foregroundService.batchRevertStateEntry(id, requestId, nearbyItemCalls);
            }
        } else {
            OpenpathLogging.e("foreground service is null");
            if (eventHandler != null) {
                eventHandler.onRevertResponse(new OpenpathRequestResponse(requestId ,-1,-1, id, type, OpCodeMessages.getResultTitle(-1, application.getApplicationContext(), false),
                                OpCodeMessages.getResultTitle(-1, application.getApplicationContext(), true),
                                OpCodeMessages.getDescription(-1, null, null, application.getApplicationContext(),false),
                        OpCodeMessages.getDescription(-1, null, null, application.getApplicationContext(), true),
                        OpCodeMessages.getTip(-1, null, null, application.getApplicationContext(), false),
                        OpCodeMessages.getTip(-1, null, null, application.getApplicationContext(), true),
                        OpCodeMessages.getHelpUrl(-1, null, null)));
            }
        }
    }

    /**
     * A lockdown plan has no item, so the unbound response passes null for both item id and type.
     */
    public void revertLockdownPlan(int lockdownPlanId, int requestId, int nearbyItemCalls) {
        if (foregroundService != null) {
            foregroundService.batchRevertLockdownPlan(lockdownPlanId, requestId, nearbyItemCalls);
        } else {
            OpenpathLogging.e("foreground service is null");
            if (eventHandler != null) {
                eventHandler.onRevertLockdownPlanResponse(new OpenpathRequestResponse(requestId ,-1,-1, null, null, OpCodeMessages.getResultTitle(-1, application.getApplicationContext(), false),
                        OpCodeMessages.getResultTitle(-1, application.getApplicationContext(), true),
                        OpCodeMessages.getDescription(-1, null, null, application.getApplicationContext(),false),
                        OpCodeMessages.getDescription(-1, null, null, application.getApplicationContext(), true),
                        OpCodeMessages.getTip(-1, null, null, application.getApplicationContext(), false),
                        OpCodeMessages.getTip(-1, null, null, application.getApplicationContext(), true),
                        OpCodeMessages.getHelpUrl(-1, null, null)));
            }
        }
    }

    /**
     * The log sits inside the handler branch, so with neither a service nor a handler the call
     * does nothing at all.
     */
    public void sendFeedback(String email, String issueType, String description) {
        if (foregroundService != null) {
            foregroundService.sendFeedback(email, issueType, description);
        } else if (eventHandler != null){
            OpenpathLogging.e("foreground service is null");
            OpenpathResponse response = new OpenpathResponse(MobileErrorCode.SEND_FEEDBACK_FOREGROUND_SERVICE_NOT_BOUND_ERROR.toError(application.getApplicationContext(), null));
            eventHandler.onFeedbackResponse(response);
        }
    }

    /**
     * The token is dropped while unbound and is not kept for later binding.
     */
    public void setDeviceToken(String firebaseDeviceToken) {
        if (foregroundService != null) {
            foregroundService.setDeviceToken(firebaseDeviceToken);
        } else {
            OpenpathLogging.e("foreground service is null");
        }
    }

    /**
     * The flag is inverted: true means the service should not stop with the task, so it becomes
     * setStopWithTask(false), and false becomes true.
     */
    public void setForegroundServiceEnabled(boolean isForegroundServiceEnabled) {
        if (foregroundService != null) {
            foregroundService.setStopWithTask(!isForegroundServiceEnabled);
        } else {
            OpenpathLogging.e("foreground service is null");
        }
    }

    public void setIsAutoAccountSwitchingEnabled(boolean isAutoAccountSwitchingEnabled) {
        if (foregroundService != null) {
            foregroundService.setAutoAccountSwitchingEnabled(isAutoAccountSwitchingEnabled);
        } else {
            OpenpathLogging.e("foreground service is null");
        }
    }

    /**
     * The level string goes to the service as given; ignored while unbound.
     */
    public void setLogLevel(String level) {
        if (foregroundService != null) {
            foregroundService.setLogLevel(level);
        } else {
            OpenpathLogging.e("foreground service is null");
        }
    }

    /**
     * Only "reader" and "entry" are acted on. Requires a bound service.
     */
    public void setNotificationsEnabled(boolean optin, String type, int id) {
        switch (type) {
            case "reader":
                foregroundService.setReaderNotificationsEnabled(optin, id);
                break;
            case "entry":
                foregroundService.setEntryNotifications(optin, id);
                break;
        }
    }

    /**
     * Throws the unchecked IllegalStateException while unbound, matching getTermsOfUseStatus.
     */
    public void signTermsOfUse(int termsOfUseId) {
        if (foregroundService != null) {
            foregroundService.signTermsOfUse(termsOfUseId);
        } else {
            OpenpathLogging.w("signTermsOfUse: foreground service is null");
            throw new IllegalStateException("Foreground service is null");
        }
    }

    /**
     * Also called from onServiceConnected when the app is already in the foreground.
     */
    public void softRefresh()
    {
        if (foregroundService != null) {
            foregroundService.softRefresh();
        } else {
            OpenpathLogging.e("foreground service is null");
        }
    }

    /**
     * With neither a service nor a handler the call is silent, as in sendFeedback.
     */
    public void switchUser(String subscriptionKey) {
        if (foregroundService != null) {
            foregroundService.switchUser(subscriptionKey);
        } else if (eventHandler != null) {
            OpenpathLogging.e("foreground service is null");
            OpenpathSwitchUserResponse response = new OpenpathSwitchUserResponse(MobileErrorCode.SWITCH_USER_FOREGROUND_SERVICE_NOT_BOUND_ERROR.toError(application.getApplicationContext(), null));
            eventHandler.onSwitchUserResponse(response);
        }
    }

    /**
     * Unlike switchUser, this also checks application before building the error response.
     */
    public void syncUser() {
        if (foregroundService != null) {
            foregroundService.syncUser();
        } else if (eventHandler != null) {
            OpenpathLogging.e("foreground service is null");
            if (application == null) {
                OpenpathLogging.e("application is null");
                return;
            }
            OpenpathSyncUserResponse response = new OpenpathSyncUserResponse(MobileErrorCode.SYNC_MOBILE_FOREGROUND_SERVICE_NOT_BOUND_ERROR.toError(application.getApplicationContext(), null));
            eventHandler.onSyncUserResponse(response);
        }
    }

    /**
     * As with revertLockdownPlan, the unbound response carries null item id and type.
     */
    public void triggerLockdownPlan(int lockdownPlanId, int requestId, int nearbyItemCalls) {
        if (foregroundService != null) {
            foregroundService.triggerLockdownPlan(lockdownPlanId, requestId, nearbyItemCalls);
        } else {
            OpenpathLogging.e("foreground service is null");
            if (eventHandler != null) {
                eventHandler.onTriggerLockdownPlanResponse(new OpenpathRequestResponse(requestId ,-1,-1, null, null, OpCodeMessages.getResultTitle(-1, application.getApplicationContext(), false),
                        OpCodeMessages.getResultTitle(-1, application.getApplicationContext(), true),
                        OpCodeMessages.getDescription(-1, null, null, application.getApplicationContext(),false),
                        OpCodeMessages.getDescription(-1, null, null, application.getApplicationContext(), true),
                        OpCodeMessages.getTip(-1, null, null, application.getApplicationContext(), false),
                        OpCodeMessages.getTip(-1, null, null, application.getApplicationContext(), true),
                        OpCodeMessages.getHelpUrl(-1, null, null)));
            }
        }
    }

    /**
     * Both item types use the IN_APP interaction string. The unbound response also passes that
     * type to the message lookups, whereas override and revert pass null.
     */
    public void unlock(final String type, final int id, final int requestId, final int nearbyItemCalls) {
        if (foregroundService != null) {
            if (type.equals("reader")) {
                foregroundService.unlockReaderBatch(id, requestId, InteractionType.IN_APP.type(), nearbyItemCalls);
            } else if (type.equals("entry")) {
                foregroundService.unlockEntryBatch(id, requestId, InteractionType.IN_APP.type(), nearbyItemCalls);
            }
        } else {
            OpenpathLogging.e("foreground service is null");
            if (eventHandler != null) {
                InteractionType interactionType = InteractionType.IN_APP;
                eventHandler.onUnlockResponse(new OpenpathRequestResponse(requestId ,-1,-1, id, type, OpCodeMessages.getResultTitle(-1, application.getApplicationContext(), false),
                        OpCodeMessages.getResultTitle(-1, application.getApplicationContext(), true),
                        OpCodeMessages.getDescription(-1, interactionType.type(), null, application.getApplicationContext(),false),
                        OpCodeMessages.getDescription(-1, interactionType.type(), null, application.getApplicationContext(), true),
                        OpCodeMessages.getTip(-1, interactionType.type(), null, application.getApplicationContext(), false),
                        OpCodeMessages.getTip(-1, interactionType.type(), null, application.getApplicationContext(), true),
                        OpCodeMessages.getHelpUrl(-1, interactionType.type(), null)));
            }
        }
    }

    /**
     * Always sends USER_INITIATED_LOGOUT as the reason; only logs while unbound, with no
     * onUnprovisionResponse.
     */
    public void unprovision(String userUid) {
        if (foregroundService != null) {
            foregroundService.unprovisionUserOpal(userUid, LogoutReason.USER_INITIATED_LOGOUT.code());
        } else {
            OpenpathLogging.e("foreground service is null");
        }
    }

    /**
     * Passes application's resources and package name along with the message, so init must have
     * run.
     */
    public void updateForegroundNotification(String message, int messagePlaceholder, String ongoing) {
        if (foregroundService != null) {
            foregroundService.updateForegroundNotification(message, messagePlaceholder, application.getResources(), ongoing, application.getPackageName());
        } else {
            OpenpathLogging.e("foreground service is null");
        }
    }

    /**
     * Callbacks the host app implements. The core itself calls onInit and the unbound failure
     * responses, and the same object is given to the service for everything else.
     */
    public interface OpenpathEventHandler {
        void onInit();
        @Deprecated
        void onEvent(JSONObject data);
        void onNotificationStatusChanged(OpenpathNotificationStatus data);
        void onLocationStatusChanged(OpenpathLocationStatus data);
        void onBluetoothStatusChanged(OpenpathBluetoothStatus data);
        void onInternetStatusChanged(boolean isConnected);
        void onSoundStatusChanged(OpenpathSoundStatus data);
        void onAudioDeviceStatusChanged(OpenpathAudioDeviceStatus data);
        void onItemsUpdated(ArrayList<OpenpathItem> data);
        void onItemStatesUpdated(OpenpathItemState data);
        void onOverrideResponse(OpenpathRequestResponse data);
        void onRevertResponse(OpenpathRequestResponse data);
        void onUnlockResponse(OpenpathRequestResponse data);
        void onProvisionResponse(OpenpathProvisionResponse data);
        void onSwitchUserResponse(OpenpathSwitchUserResponse data);
        void onSyncUserResponse(OpenpathSyncUserResponse data);
        void onFeedbackResponse(OpenpathResponse data);
        void onBluetoothError(OpenpathResponse data);
        void onItemUnlockRequest(String type, int id, String method);
        void onUserSettingsSet(OpenpathUserSettings data);
        void onItemsSet(ArrayList<OpenpathItem> data, ArrayList<OpenpathOrderingItem> orderingData, ArrayList<OpenpathCamera>  camData);
        void onTriggerLockdownPlanResponse(OpenpathRequestResponse data);
        void onRevertLockdownPlanResponse(OpenpathRequestResponse data);
        void onLockdownPlansSet(ArrayList<OpenpathLockdownPlan> data);
        void onNotificationActionClicked(String data);
        void onBatteryOptimizationStatusChanged(boolean isEnabled);
        void onUnprovisionResponse(OpenpathUnprovisionResponse data);
    }

    /**
     * The core only stores this handler and passes it to the service, whether on binding, in init
     * or through setSdkEventListener.
     */
    public interface OpenpathSdkEventHandler {
        void onSdkEvent(String name, Bundle bundle);
        void setUserProperty(String name, String value);
    }

    /**
     * Registered by init for every activity in the app; only the resume and stop callbacks do
     * anything.
     */
    private class ActivityIntentCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        /**
         * Forwards the intent on every resume and relies on onNewIntent's identity check so one
         * intent is not queued twice.
         */
        @Override
        public void onActivityResumed(Activity activity) {
            OpenpathMobileAccessCore.this.onNewIntent(activity.getIntent());
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        /**
         * Removing the extra on stop means a later resume, which forwards this same intent again,
         * no longer carries op-notification.
         */
        @Override
        public void onActivityStopped(Activity activity) {
            if (activity == null || activity.getIntent() == null) {
                return;
            }
            Intent intent = activity.getIntent();
            if (intent.hasExtra("op-notification")) {
                OpenpathLogging.d("removing op-notification");
                intent.removeExtra("op-notification");
            }
        }
    }

    /**
     * Follows the whole-process lifecycle from ProcessLifecycleOwner, not any single activity. The
     * state is recorded in inForeground before forwarding, so a service that binds later still
     * receives it.
     */
    public class OpenpathLifecycleListener implements LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        public void onMoveToBackground() {
            inForeground = false;
            if (foregroundService != null) {
                foregroundService.enterBackground();
            } else {
                OpenpathLogging.v("lifecycle observer foreground service is null");
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        public void onMoveToForeground() {
            inForeground = true;
            if (foregroundService != null) {
                foregroundService.enterForeground();
            } else {
                OpenpathLogging.v("lifecycle observer foreground service is null");
            }
        }
    }

}
