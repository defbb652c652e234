package com.norvevik.mobileaccesscore;

import android.Manifest;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Foreground service that keeps per-user access state (readers, entries, lockdown plans, settings)
 * and replays it to the event handler. Bound clients all receive the same ServiceBinder, which
 * returns this instance.
 */
public class OpenpathForegroundService extends Service {
    static String prefsName;
    private DeviceStatus activityHandler;
    private ResourceValidator mqttManager;
    private HeliumApiService apiClient;
    private MobileAccessService allegionHandler;
    private NotificationHelper lockdownListener;
    private MessageChannel udpDebugLogger;
    String userAgent;
    String accessToken;
    private int credentialId;
    private int mobileId;
    byte[] keyBytes;
    private String heliumEndpoint;
    private HandlerThread workerThread;
    private HandlerThread callbackThread;
    Handler mainHandler;
    private Runnable pendingTask;
    Vibrator vibrator;
    private OpenpathMobileAccessCore.OpenpathEventHandler eventHandler;
    private OpenpathLogging logging;
    private CredentialStore credentialStore;
    private MqttConnection mqttClient;
    private ReaderRegistry readerRegistry;
    private AnalyticsService analytics;
    private Intent launchIntent;
    private LocationSource locationState;
    private LinkedList<String> eventLog;
    private final String clientId;
    private final String clientSecret;
    private boolean initialized;
    private ServiceBinder binder;
    int connectRssi;
    int attempts;
    String userOpal;
    boolean active;
    private SparseArray<String> readerNames;
    private SparseArray<String> doorNames;
    SparseIntArray acuIdByReader;
    SparseArray<ArrayList<Integer>> readerEntries;
    SparseBooleanArray readerStatus;
    SparseIntArray readerValues;
    SparseBooleanArray entryAccessible;
    SparseArray<Boolean> doorOpen;
    private ArrayList<Integer> pendingIds;
    private SparseArray<String> entryNames;
    private SparseArray<String> entryDescriptions;
    SparseIntArray entryAcuIds;
    private SparseArray<String> entryDefaultStates;
    private SparseArray<String> entryColors;
    SparseArray<Boolean> readerFlags;
    private SparseArray<String> entryErrors;
    private SparseArray<ArrayList<Integer>> entriesByReader;
    private String activeUserOpal;
    private OpenpathUserSettings userSettings;
    private ArrayList<OpenpathItem> items;
    private ArrayList<OpenpathLockdownPlan> lockdownPlans;
    private SparseArray<JSONObject> acuConfigs;
    private SparseArray<JSONObject> cachedJson;
    private long awsValidUntil;
    private long awsRefreshTime;
    private boolean busy;
    private boolean bleFixPending;
    long lastMovementTime;
    private boolean cloudConnected;
    private boolean bleScanErrorReported;
    private HashMap<Integer, String> actionNames;
    private boolean alwaysScan;
    private final BroadcastReceiver bluetoothStateReceiver;
    private com.norvevik.mobileaccesscore.GeofenceListener deviceListener;
    private ServiceHelper serviceHelper;
    private boolean hasRecentRequests;
    private final Object lock;

    // checks the requested host name and the certificate's CN against the expected values
    private class CnHostnameVerifier implements HostnameVerifier {
        private int entryId;
        private String expectedHostname;

        CnHostnameVerifier(int entryId, String hostname) {
            this.entryId = entryId;
            this.expectedHostname = hostname;
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            String commonName = "";

            // The exact-string host check runs before the certificate is read, so a host mismatch
            // is rejected without touching the session.
            if (!hostname.equals(this.expectedHostname)) {
                OpenpathLogging.v("could not verify [hostname] = " + hostname);
                return false;
            }

            try {
                // Only the first certificate in the peer chain is inspected. Its subject DN is
                // split on commas, and the first field starting with "cn=" (any case) supplies the
                // name.
                String dn = session.getPeerCertificateChain()[0].getSubjectDN().getName();

                for(String fields : dn.split(",")) {
                    if(fields.toLowerCase().startsWith("cn=")) {
                        // This keeps the text between the first and second '='. For "CN=acu1,O=x"
                        // the name is "acu1". If no CN field is found, commonName keeps its
                        // initial value.
                        commonName = fields.split("=")[1];
                        break;
                    }
                }

                // The CN is matched against the host name stored for this entry in acuHostNames,
                // not against the hostname argument.
                return commonName.equals(OpenpathForegroundService.this.acuHostNames.get(entryId));
            } catch (SSLPeerUnverifiedException sslEx) {
                OpenpathLogging.e("error verifying host name ", sslEx);
                return false;
            }
        }
    }

    /**
     * Fires after a cloud request's timeout. If the request is still pending, it is reported with
     * status -1 and a null body. If it was already removed, the task does nothing.
     */
    private class CloudApiTimeoutTask implements Runnable {
        int requestId;

        CloudApiTimeoutTask(int requestId) {
            this.requestId = requestId;
        }

        @Override
        public void run() {
            CloudApiRequest request = (CloudApiRequest) OpenpathForegroundService.this.cloudApiRequests.get(requestId);
            if (request != null) {
                OpenpathLogging.v("cloud api " + request.requestId + " " + request.path + " timed out for entry");
                // Removed before reporting, so a second run for the same id finds nothing. The
                // boxed key makes the call remove by object or key rather than by an int index.
                OpenpathForegroundService.this.cloudApiRequests.remove(Integer.valueOf(requestId));
                OpenpathForegroundService.this.handleApiResponse(request, "cloud", -1, null);
            }
        }
    }

    private class CloudApiRequest extends ApiRequest {
        String method;
        String path;
        JSONObject body;

        CloudApiRequest(int requestId, int timeoutInSeconds) {
            super(requestId, timeoutInSeconds);
        }

        void setRequest(String method, String path, JSONObject body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }
    }

    private class AcuApiRequest extends ApiRequest {
        String method;
        HashMap<String, String> headers;
        String body;

        AcuApiRequest(int requestId, int timeoutInSeconds) {
            super(requestId, timeoutInSeconds);
        }

        void setRequest(String method, HashMap<String, String> headers, String body) {
            this.method = method;
            this.headers = headers;
            this.body = body;
        }
    }

    /**
     * Carries the entry id alongside the request id, so a result inside a batch can be tied back
     * to its entry.
     */
    class BatchRequestEntry extends AcuApiRequest {
        int entryId;

        BatchRequestEntry(int entryId, int requestId, int timeoutInSeconds) {
            super(requestId, timeoutInSeconds);
            this.entryId = entryId;
        }
    }

    /**
     * One host, path and timeout are shared by every request in the batch. Access to the requests
     * list is guarded by requestsLock.
     */
    class RequestBatch {
        final Object requestsLock = new Object();
        ArrayList<ApiRequest> requests = new ArrayList<>();
        int id;
        String host;
        String path;
        int timeout;

        RequestBatch(int id, String host, String path, int timeout) {
            this.id = id;
            this.host = host;
            this.path = path;
            this.timeout = timeout;
        }
    }

    class ServiceBinder extends Binder {
        OpenpathForegroundService getService() {
            return OpenpathForegroundService.this;
        }
    }

    private class ItemNameComparator implements Comparator<OpenpathItem> {
        @Override
        public int compare(OpenpathItem value1, OpenpathItem value2) {
            // Case-sensitive String order, so "Zeta" sorts before "alpha". A null name throws
            // NullPointerException.
            return value1.name.compareTo(value2.name);
        }
    }

    private class JsonPayload {
        private int statusCode;
        private String body;

        JsonPayload(int statusCode, String body) {
            this.statusCode = statusCode;
            this.body = body;
        }

        /**
         * Parses the body on every call. A body that is not a JSON object throws JSONException.
         */
        JSONObject toJsonObject() throws JSONException {
            return new JSONObject(this.body);
        }

        String getBody() {
            return body;
        }

        int getStatusCode() {
            return statusCode;
        }
    }

    /**
     * Rebuilds items from scratch. It adds one item per reader that has several entries, then one
     * item per pending id, sorts all of them by name, and sends them.
     */
    private void reloadItems() {
        try {
            // items is replaced before any parsing. If a JSONException occurs, items keeps only
            // what was added before the failure, and sendItems is skipped.
            this.items = new ArrayList<>();

            JSONObject permissions = buildEntryStatePermissions();

            ArrayList<Integer> multiEntryReaderIds = getReadersWithMultipleEntries();

            boolean useVideoKeys = PreferencesStore.getHasVideoScopesForUser(getApplicationContext(), prefsName, this.userOpal);

            for (int readerId : multiEntryReaderIds) {
                int acuId = this.acuIdByReader.get(readerId);
                String readerName = this.readerNames.get(readerId);
                String zoneName = this.doorNames.get(readerId);

                boolean bleInRange = this.readerRegistry.getReader(readerId) != null && this.readerRegistry.getReader(readerId).isInRange();
                this.mqttClient.isConnected();

                ArrayList<ArrayList<Integer>> entryGroups = new ArrayList<>();

                ArrayList<Integer> entryIds = this.readerEntries.get(readerId);

                for (int entryId : entryIds) {
                    JSONObject acuState = this.cachedJson.get(acuId);
                    String state = getEntryState(entryId, acuState);

                    if (state.equals("")) {
                        // no state reported, fall back to the entry's default state
                        state = this.entryDefaultStates.get(entryId);
                    }

                    // getJSONObject throws when permissions has no object for this state, which
                    // ends the whole rebuild through the catch below.
                    JSONObject entryInfo = permissions.getJSONObject(state);

                    if (entryInfo != null) {
                        // getBoolean throws if any of these keys is absent, which also aborts the
                        // rebuild.
                        entryInfo.getBoolean("isUnlocked");
                        entryInfo.getBoolean("isNoAccess");
                        entryInfo.getBoolean("allowsRemoteUnlock");
                        entryInfo.getBoolean("allowsTouch");
                        entryInfo.getBoolean("allowsOverride");
                    }

                    if (this.entryErrors.get(entryId) != null) {
                        this.entryErrors.get(entryId).isEmpty();
                    }

                    ArrayList<Integer> reorderedIds = this.entriesByReader.get(entryId);
                    entryGroups.add(reorderedIds);
                }

                this.entryAccessible.get(readerId);

                // The reader takes its color from its first entry. An empty entry list throws
                // IndexOutOfBoundsException, which the JSONException catch does not handle.
                int firstEntry = entryIds.get(0);
                String readerDoor = this.entryColors.get(firstEntry);

                ArrayList<Integer> readersForZone = new ArrayList<>(Collections.singletonList(readerId));

                boolean hasOpenPermission = entryGroupsMatch(entryGroups);

                // Open permission stays true only when the entry groups match and the user has
                // video scopes. Otherwise the item carries an empty list instead of the first
                // group.
                if (hasOpenPermission && useVideoKeys) {
                    hasOpenPermission = true;
                } else {
                    hasOpenPermission = false;
                }

                OpenpathItem reader = new OpenpathItem(
                        "reader", readerId, acuId, readersForZone, readerName,
                        zoneName, bleInRange,
                        readerDoor, false, false,
                        false,
                        hasOpenPermission ? entryGroups.get(0) : new ArrayList<Integer>());

                this.items.add(reader);
            }

            for (int entryId : this.pendingIds) {
                int acuId = this.entryAcuIds.get(entryId);
                String entryName = this.entryNames.get(entryId);
                String direction = this.entryDescriptions.get(entryId);

                ArrayList<Integer> readerIds = findReaderIdsForEntry(entryId);
                boolean permitted = false;

                // The entry counts as in range if any one of its readers is currently in BLE
                // range.
                for (int id : readerIds) {
                    if (this.readerRegistry.getReader(id) != null && this.readerRegistry.getReader(id).isInRange()) {
                        permitted = true;
                    }

                    this.entryAccessible.get(id);
                }

                this.mqttClient.isConnected();

                boolean errs = false;

                // Only a non-empty error string marks the entry as failing. A null or empty string
                // counts as no error.
                if (this.entryErrors.get(entryId) != null && !this.entryErrors.get(entryId).isEmpty()) {
                    errs = true;
                }

                JSONObject acuState = this.cachedJson.get(acuId);

                String state = getEntryState(entryId, acuState);
                boolean open = !errs && isEntryUnlockedFirst(entryId, acuState);

                if (state.equals("")) {
                    // no state reported, fall back to the entry's default state
                    state = this.entryDefaultStates.get(entryId);
                }

                JSONObject entryInfo = permissions.getJSONObject(state);

                if (entryInfo != null) {
                    entryInfo.getBoolean("isUnlocked");
                }

                if (entryInfo != null) {
                    entryInfo.getBoolean("isNoAccess");
                }

                if (entryInfo != null) {
                    entryInfo.getBoolean("allowsRemoteUnlock");
                }

                if (entryInfo != null) {
                    entryInfo.getBoolean("allowsTouch");
                }

                if (entryInfo != null) {
                    entryInfo.getBoolean("allowsOverride");
                }

                String color = this.entryColors.get(entryId);

                // All three capability flags mirror the absence of an entry error.
                OpenpathItem accessItem = new OpenpathItem(
                        "entry", entryId, acuId, readerIds,
                        entryName, direction,
                        permitted, color,
                        !errs,
                        !errs,
                        !errs,
                        getEntriesForReader(entryId, useVideoKeys));

                this.items.add(accessItem);
            }

            // Readers and entries are sorted together, by name only.
            Collections.sort(this.items, new ItemNameComparator());

            OpenpathLogging.v("reload items");
            sendItems();
        } catch (JSONException jsonException) {
            OpenpathLogging.e("error reloading items", jsonException);
        }
    }

    /**
     * Builds a map from reader id to user opal. Each opal listed in "userOpals" has its own prefs
     * file, prefsName + "-" + opal, which holds a comma list of reader ids.
     */
    private void loadReaderOpalMap() {
        // "".split(",") yields one empty string, and split keeps leading empties. The isEmpty
        // checks below make an empty list or a stray comma add nothing.
        String[] orgIds = getSharedPreferences(prefsName, 0).getString("userOpals", "").split(",");
        HashMap<Integer, String> orgIdMap = new HashMap<>();

        for (String orgId : orgIds) {
            if (!orgId.isEmpty()) {
                SharedPreferences orgPrefs = getSharedPreferences(prefsName + "-" + orgId, 0);
                String storedReaderIds = orgPrefs.getString("readerIds", "");
                String[] readerIds = storedReaderIds.split(",");

                for (String readerId : readerIds) {
                    if (!readerId.isEmpty()) {
                        // A non-numeric reader id throws NumberFormatException, which is not
                        // caught here.
                        int readerIdInt = Integer.parseInt(readerId);
                        // If two opals list the same reader id, the opal read later wins.
                        orgIdMap.put(readerIdInt, orgId);
                    }
                }
            }
        }

        this.actionNames = orgIdMap;
    }

    private void processSoftRefreshQueue() {
        OpenpathLogging.d("removing softRefresh call");

        // The head of eventLog is the soft refresh that just finished. It is dropped before
        // runNextSoftRefresh so that the next head is the one started. Nothing runs if the queue
        // is empty.
        synchronized (lock) {
            // remove current task once complete, then schedule the next
            if (this.eventLog != null && this.eventLog.size() > 0) {
                this.eventLog.removeFirst();
                OpenpathLogging.d("softRefresh queue size " + this.eventLog.size());

                runNextSoftRefresh();
            }
        }
    }

    private void reloadUserSettings() {
        try {
            OpenpathUserSettings settings = OpenpathUserSettings.fromJson(
                    PreferencesStore.getUserSettings(getApplicationContext(), prefsName, this.userOpal));

            // A null parse keeps the previous settings. Listeners are notified only when the
            // settings differ by equals.
            if (settings == null) {
                return;
            } else if (this.userSettings == null || !this.userSettings.equals(settings)) {
                OpenpathLogging.v("user settings have changed");
                this.userSettings = settings;

                sendUserSettings();
            }
        } catch (Exception e) {
            OpenpathLogging.e("error reloading user", e);
        }
    }

    /**
     * Synchronized on the service instance, not on lock.
     */
    synchronized void forceRefreshMqttCredentials() {
        OpenpathLogging.v("force refresh mqtt credentials");

        if (isReadyToUnlock()) {
            this.bleFixPending = false;
            scheduleMqttRefresh();
        } else if (this.awsRefreshTime != -1) {
            // -1 is left untouched here. Setting 0 makes isTokenFresh compute now - 0, the full
            // epoch time in ms, so the token reads as stale unless awsValidUntil exceeds that.
            this.awsRefreshTime = 0;
        }
    }

    void restartBluetooth() {
        try {
            NotificationManager nm = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                // Cancels notification id 1 before scanning restarts. Any failure is only logged.
                nm.cancel(1);
            }
            this.readerRegistry.restartScanning();
        } catch (Exception e) {
            OpenpathLogging.e("error while restarting bluetooth");
        }
    }

    void updateHeliumEndpoint() {
        this.analytics.start();
        // accessToken is the host label after "helium.". loadActiveUser fills it from the "env"
        // preference.
        this.heliumEndpoint = "https://helium." + accessToken + ".norvevik.com";

        SharedPreferences userPrefs = getSharedPreferences(prefsName + "-" + this.userOpal, 0);
        SharedPreferences.Editor prefsEditor = userPrefs.edit();

        // commit() writes synchronously, so the endpoint is stored before this returns. It goes
        // into the prefs file of the current userOpal.
        prefsEditor.putString("heliumEndpoint", this.heliumEndpoint).commit();
    }

    ArrayList<OpenpathAuthorizationStatus> getAuthorizationStatuses() {
        ArrayList<OpenpathAuthorizationStatus> authStates
                = new ArrayList<OpenpathAuthorizationStatus>();

        // If activityHandler is null, an empty list is returned. Each state is 1 when granted and
        // -1 otherwise.
        if (activityHandler != null) {
            int locationState = activityHandler.isPermissionGranted(
                    getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) ? 1 : -1;

            int audioState = activityHandler.isPermissionGranted(
                    getApplicationContext(), Manifest.permission.RECORD_AUDIO) ? 1 : -1;

            int bleState = activityHandler.isPermissionGranted(
                    getApplicationContext(), Manifest.permission.BLUETOOTH_SCAN) ? 1 : -1;

            authStates.add(new OpenpathAuthorizationStatus("location", locationState));
            authStates.add(new OpenpathAuthorizationStatus("microphone", audioState));
            authStates.add(new OpenpathAuthorizationStatus("bluetooth", bleState));
        }

        return authStates;
    }

    boolean isAutoOrgSwitchEnabled() {
        return getSharedPreferences(prefsName, 0).getBoolean("autoOrgSwitchEnabled", false);
    }

    boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm != null ? cm.getActiveNetworkInfo() : null;
        // A connecting network already counts as connected.
        return (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
    }

    boolean isStopWithTask() {
        return readStopWithTaskPref();
    }

    void softRefresh() {
        OpenpathLogging.d("softRefresh");

        // -1 is reset to 0 first. Otherwise forceRefreshMqttCredentials, when not ready, would
        // leave -1 in place and never mark the token stale.
        if (this.awsRefreshTime == -1) {
            this.awsRefreshTime = 0;
            forceRefreshMqttCredentials();
        }

        if (this.apiClient != null) {
            fetchPhoneConfigs();

            syncEntryStates();
        }
    }

    HashMap<String, String> getApiTokens() throws IOException {
        return this.logging.readLogFilesText();
    }

    boolean isTokenFresh() {
        long now = System.currentTimeMillis();
        // awsRefreshTime is the last refresh time and awsValidUntil is used as a duration in ms.
        // With a refresh at T and 3600000, the token is fresh until T plus one hour.
        return now - this.awsRefreshTime < this.awsValidUntil;
    }

    OpenpathNfcStatus getNfcStatus() {
        if (activityHandler != null) {
            return activityHandler.getNfcStatus(getApplicationContext());
        } else {
            return new OpenpathNfcStatus(MobileErrorCode.HARDWARE_SERVICE_NFC_ERROR.toError(getApplicationContext(), null));
        }
    }

    void stopUdpClient() {
        try {
            OpenpathLogging.v("stopping UDP client");

            if (FeatureFlag.UDP_DEBUG.isEnabled() && this.udpDebugLogger != null) {
                this.udpDebugLogger.stopChannel();
            }
        } catch (Exception e) {
            OpenpathLogging.e("could not stop UDP client", e);
        }
    }

    void resumeState() {
        if (this.userSettings != null) {
            sendUserSettings();
        }

        // Assumes items and lockdownPlans are non-null. Empty lists are not replayed.
        if (this.items.size() > 0) {
            sendItems();
        }

        if (this.lockdownPlans.size() > 0) {
            sendLockdownPlans();
        }

        sendNetworkStatus();
        sendBluetoothStatus();

        sendLocationStatus();

        sendNfcStatus();
        sendSoundStatus();
        sendCloudStatus();
        sendPermissionStatus();

        // The launch intent is handled once and then cleared, so a later resume does not repeat
        // it.
        if (this.launchIntent != null) {
            handleNotificationIntent(launchIntent);

            this.launchIntent = null;
        }

        if (this.lockdownListener != null) {
            for (UnlockAction action : this.lockdownListener.getEvents()) {
                onNotificationAction(action);
            }

            this.lockdownListener.refreshNotifications();

            // Lockdown state is set before it is refreshed, after the pending notification actions
            // have been replayed.
            setLockdownState(true);
            refreshLockdownState();
        }

        postDelayedTask(NotificationChannelSource.REGULAR);
    }

    OpenpathSdkVersion getSdkVersion() {
        return new OpenpathSdkVersion("0.4.5");
    }

    boolean readStopWithTaskPref() {
        this.analytics.start();

        return getSharedPreferences(prefsName, 0).getBoolean("stop-with-task", false);
    }

    double getCurrentTimeSeconds() {
        long epochInMilliseconds = System.currentTimeMillis();
        // Fractional seconds, e.g. 1500 ms becomes 1.5.
        double epoch = epochInMilliseconds / 1000.0;

        return epoch;
    }

    ArrayList<OpenpathError> getPublicErrors() {
        ArrayList<OpenpathError> allErrors = new ArrayList<OpenpathError>();

        try {
            Context context = getApplicationContext();
            MobileErrorCode[] allErrorCodes = MobileErrorCode.values();

            // Only codes marked public are returned. An exception ends the loop and returns the
            // codes collected so far.
            for (MobileErrorCode code : allErrorCodes) {
                if (code.isPublic()) {
                    allErrors.add(code.toError(context, null));
                }
            }
        } catch (Exception e) {
            OpenpathLogging.e("got error getting Titanium errors " + e.getMessage());
        }

        return allErrors;
    }

    HashMap<String, String> loadUserApiTokens() throws IOException, CertificateException,
            NoSuchAlgorithmException, UnrecoverableKeyException, InvalidKeyException, InvalidAlgorithmParameterException,
            NoSuchPaddingException, NoSuchProviderException, BadPaddingException, KeyStoreException,
            IllegalBlockSizeException {
        OpenpathLogging.v("getUserApiTokens");

        return this.credentialStore.getApiTokens();
    }

    boolean hasBackgroundLocation() {
        // ACCESS_BACKGROUND_LOCATION exists from API 29. Below that, the reader registry's
        // location permission check decides.
        if (Build.VERSION.SDK_INT >= 29) {
            return checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
        } else {
            return this.readerRegistry.hasLocationPermission();
        }
    }

    boolean isGpsEnabled() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked. Network-based location is not considered.
        return manager != null ? manager.isProviderEnabled(LocationManager.GPS_PROVIDER) : false;
    }

    boolean hasNfcData() {
        try {
            String nfcData = this.credentialStore.getNfcCredential(this.userOpal);
            return nfcData != null;
        } catch (BadPaddingException | IllegalBlockSizeException | KeyStoreException | IOException
                | CertificateException | UnrecoverableKeyException | NoSuchAlgorithmException | NoSuchProviderException
                | NoSuchPaddingException | InvalidAlgorithmParameterException | InvalidKeyException ex) {
            OpenpathLogging.e("error nfc data present", ex);
        }

        return false;
    }

    boolean hasUserOpal() {
        return (this.userOpal != null) && (!this.userOpal.equals(""));
    }

    void disableReaderErrorNotifications(int readerId) {
        OpenpathLogging.v("disabling error notifications for reader " + readerId);

        this.analytics.start();

        String prefsId = prefsName + "-" + this.userOpal;
        PreferencesStore.clearReaderErrorNotification(getApplicationContext(), prefsId, readerId);
    }

    void unprovisionUserOpal(String userOpal, int logoutCode) {
        try {
            // A null userOpal unprovisions every stored opal. A non-null one removes just that
            // opal.
            if (userOpal != null) {
                // Remote unprovisioning is attempted only for a user-initiated logout with the
                // flag on. On failure, an error is reported and the local data is left in place.
                if (FeatureFlag.REMOTE_UNPROVISION.isEnabled() && logoutCode == LogoutReason.USER_INITIATED_LOGOUT.code()) {
                    // make an attempt to remotely unprovision the phone before unprovisioning locally
                    boolean wasUnprovisioned = unprovisionRemotely(userOpal);

                    if (!wasUnprovisioned) {
                        OpenpathError error = MobileErrorCode.UNPROVISION_MOBILE_HELIUM_API_ERROR.toError(getApplicationContext(), null);

                        this.eventHandler.onUnprovisionResponse(new OpenpathUnprovisionResponse(error));
                        return;
                    }
                }

                removeUserOpal(userOpal);
                this.analytics.reset();

                this.eventHandler.onUnprovisionResponse(new OpenpathUnprovisionResponse(userOpal, logoutCode, LogoutReason.getDescription(logoutCode)));
            } else {
                SharedPreferences prefs = getSharedPreferences(prefsName, 0);
                String[] orgs = prefs.getString("userOpals", "").split(",");

                for (String org : orgs) {
                    if (!org.isEmpty()) {
                        if (FeatureFlag.REMOTE_UNPROVISION.isEnabled() && logoutCode == LogoutReason.USER_INITIATED_LOGOUT.code()) {
                            boolean wasUnprovisioned = unprovisionRemotely(org);

                            if (!wasUnprovisioned) {
                                OpenpathError error = MobileErrorCode.UNPROVISION_MOBILE_HELIUM_API_ERROR.toError(getApplicationContext(), null);

                                this.eventHandler.onUnprovisionResponse(new OpenpathUnprovisionResponse(error));
                                // A remote failure stops the loop. Opals handled earlier are
                                // already removed, later ones remain, and "userOpals" and the
                                // stored files are not cleared.
                                return;
                            }
                        }

                        removeUserOpal(org);
                        this.analytics.reset();

                        // Each removed opal gets its own unprovision response.
                        this.eventHandler.onUnprovisionResponse(new OpenpathUnprovisionResponse(org, logoutCode, LogoutReason.getDescription(logoutCode)));
                    }
                }

                prefs.edit().putString("userOpals", "").putString("activeUserOpal", "").apply();

                try {
                    this.credentialStore.clearAllFiles();
                } catch (KeyStoreException
                        | CertificateException
                        | NoSuchAlgorithmException
                        | IOException e) {
                    OpenpathLogging.e("failed to clear app data", e);
                }
            }
        } catch (Exception e) {
            // Any other exception is reported as a general unprovision error.
            OpenpathLogging.e("failed to unprovision userOpal " + userOpal + " reasonCode " + logoutCode, e);

            OpenpathError error = MobileErrorCode.UNPROVISION_MOBILE_GENERAL_ERROR.toError(getApplicationContext(), e);

            this.eventHandler.onUnprovisionResponse(new OpenpathUnprovisionResponse(error));
        }
    }

    void enableReaderErrorNotifications(int readerId) {
        OpenpathLogging.v("enabling error notifications for reader " + readerId);

        this.analytics.start();

        String prefsId = prefsName + "-" + this.userOpal;
        PreferencesStore.enableReaderErrorNotification(getApplicationContext(), prefsId, readerId);
    }

    void loadActiveUser() {
        this.analytics.start();

        SharedPreferences prefs = getSharedPreferences(prefsName, 0);

        // Nothing is loaded unless "activeUserOpal" is present.
        if (prefs.contains("activeUserOpal")) {
            String activeUserOpal = prefs.getString("activeUserOpal", "");
            SharedPreferences userPrefs = getSharedPreferences(prefsName + "-" + activeUserOpal, 0);
            this.accessToken = userPrefs.getString("env", null);
            this.userOpal = userPrefs.getString("userOpal", null);
            this.heliumEndpoint = userPrefs.getString("heliumEndpoint", null);

            // An endpoint missing from prefs is rebuilt from the just-loaded accessToken and
            // stored.
            if (this.heliumEndpoint == null) {
                updateHeliumEndpoint();
            }
            // Both ids default to -1 when absent.
            this.credentialId = userPrefs.getInt("credentialId", -1);
            this.mobileId = userPrefs.getInt("mobileId", -1);
            this.keyBytes = buildHeader();
            OpenpathLogging.v("loaded user info " + this.accessToken + " " + this.userOpal + " " + this.credentialId + " " + this.mobileId);

            Map<String, ?> allPreferences = userPrefs.getAll();
            String entryIdStr = null;

            for (String key : allPreferences.keySet()) {
                if (key.startsWith("entry-notification-")) {
                    // For "entry-notification-42" the id is 42. A non-numeric suffix throws
                    // NumberFormatException.
                    entryIdStr = key.replace("entry-notification-", "");
                    int entryId = Integer.parseInt(entryIdStr);
                    boolean isEnabled = userPrefs.getBoolean(key, false);
                    this.readerFlags.put(entryId, isEnabled);
                } else if (key.startsWith("reader-notification-")) {
                    entryIdStr = key.replace("reader-notification-", "");
                    int readerId = Integer.parseInt(entryIdStr);
                    boolean isEnabled = userPrefs.getBoolean(key, false);
                    this.doorOpen.put(readerId, isEnabled);
                }
            }

            // A missing key keeps the current value.
            this.connectRssi = userPrefs.getInt("connect-rssi", this.connectRssi);
            this.attempts = userPrefs.getInt("connect-rssi", this.attempts);
            this.alwaysScan = userPrefs.getBoolean("alwaysScan", false);
        }
    }

    String getAuthFactorType(String rootFactor) {
        // "override" is returned unchanged. A null or in-app factor gives "one-factor" or
        // "two-factor", depending on whether the device is secured. Any other factor x gives,
        // e.g., "x-two-factor".
        if (rootFactor != null && rootFactor.equals("override")) {
            return rootFactor;
        } else {
            String baseFactor = "";

            if (rootFactor != null) {
                if (!rootFactor.equals(InteractionType.IN_APP.type())) {
                    baseFactor = rootFactor + "-";
                }
            }

            return baseFactor + (isDeviceSecured() ? "two" : "one") + "-factor";
        }
    }

    void scheduleRefresh() {
        checkWifiState();

        // The pending check is removed first, so repeated calls keep a single check, and each call
        // restarts the 3000 ms wait.
        this.mainHandler.removeCallbacks(checkInternetTask);
        this.mainHandler.postDelayed(checkInternetTask, 3000);
    }

    @Override
    public IBinder onBind(Intent intent) {
        OpenpathLogging.v("service bound");
        return this.binder;
    }
}
