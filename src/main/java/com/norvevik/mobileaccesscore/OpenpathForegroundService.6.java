package com.norvevik.mobileaccesscore;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.internal.StaticCredentialsProvider;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.ParseException;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Foreground service that holds the SDK state for the signed-in user. onCreate publishes the
 * static instance and runs its work on three background HandlerThreads: "service", "network" and
 * "wifi".
 */
public class OpenpathForegroundService extends Service {
    private static OpenpathForegroundService instance;
    static String prefsName;
    private static String FOREGROUND_CHANNEL_ID;
    private static String ALERT_CHANNEL_ID;
    private static double creationTimestamp;
    private ApiService apiService;
    private AudioFocusController audioFocusController;
    String appVersion;
    private HandlerThread workerThread;
    private HandlerThread networkThread;
    private HandlerThread wifiThread;
    Handler mainHandler;
    Handler networkHandler;
    Debouncer<String> eventQueue;
    Handler wifiHandler;
    Debouncer<String> pendingQueue;
    private Runnable pendingTask;
    Debouncer<String> eventQueue2;
    Vibrator vibrator;
    private OpenpathMobileAccessCore.OpenpathEventHandler eventHandler;
    private OpenpathMobileAccessCore.OpenpathSdkEventHandler sdkEventHandler;
    private OpenpathLogging logging;
    private CredentialStore credentialStore;
    private MqttConnectionManager mqttClient;
    private BleReaderManager readerManager;
    private GeofenceManager geofenceManager;
    private AccessController accessController;
    private KpiTracker analytics;
    private LinkedList<String> refreshQueue;
    private AlphaClient alphaClient;
    private final String clientId;
    int requestCounter;
    int batchCounter;
    String userOpal;
    private SparseArray<String> readerNames;
    SparseArray<ArrayList<Integer>> readerEntries;
    SparseIntArray entryCounts;
    SparseArray<Boolean> readerNearbyEnabled;
    private SparseArray<String> entryNames;
    SparseArray<Boolean> entryNearbyEnabled;
    private SparseArray<ArrayList<Integer>> pendingEntryIds;
    private SparseArray<ArrayList<Integer>> deviceReaders;
    private String deviceName;
    private String userName;
    private OpenpathUserSettings userSettings;
    private ArrayList<OpenpathItem> items;
    private ArrayList<OpenpathOrderingItem> orderingItems;
    private boolean configLoaded;
    private SparseArray<JSONObject> accessTokenJson;
    private SparseArray<JSONObject> acuConfigJson;
    private long awsRefreshTime;
    private boolean busy;
    long lastUpdateTime;
    boolean activityInForeground;
    private boolean alarmScheduled;
    private boolean isScanTimerRunning;
    private boolean isForeground;
    private boolean wasStarted;
    private boolean softRefreshPending;
    private Runnable reloadTask;
    private GeofenceManager.GeofenceListener geofenceListener;
    private BleReaderManager.Settings readerSettings;
    private boolean refreshInProgress;
    private final Object lock;
    private Runnable scanTimerTask;

    /**
     * Fires after a cloud request's timeout. If the request is still registered, it is reported as
     * failed with status -1 and no body. If it already finished, nothing happens.
     */
    private class CloudTimeoutTask implements Runnable {
        int requestId;

        CloudTimeoutTask(int requestId) {
            this.requestId = requestId;
        }

        @Override
        public void run() {
            CloudRequest cloudRequest = (CloudRequest) OpenpathForegroundService.this.cloudRequests.get(this.requestId);
            if (cloudRequest != null) {
                OpenpathLogging.v("cloud api " + cloudRequest.requestId + " " + cloudRequest.endpoint + " timed out for entry");
                // The entry is removed before reporting, so a second run for the same id finds
                // nothing and reports nothing.
                OpenpathForegroundService.this.cloudRequests.remove(Integer.valueOf(this.requestId));
                OpenpathForegroundService.this.handleRequestResult(cloudRequest, "cloud", -1, null);
            }
        }
    }

    /**
     * Fires after a BLE request's timeout. It unregisters the request, cancels it on its reader
     * and reports it as failed with status -1 and no body. If the request already finished,
     * nothing happens.
     */
    private class BleTimeoutTask implements Runnable {
        int requestId;

        BleTimeoutTask(int requestId) {
            this.requestId = requestId;
        }

        @Override
        public void run() {
            BleRequest bleRequest = (BleRequest) OpenpathForegroundService.this.bleRequests.get(this.requestId);
            if (bleRequest != null) {
                OpenpathLogging.v("ble api " + bleRequest.requestId + " " + bleRequest.endpoint + " timed out");
                OpenpathForegroundService.this.bleRequests.remove(Integer.valueOf(this.requestId));
                BleReader reader = OpenpathForegroundService.this.readerManager.getReader(bleRequest.readerId);
                // The reader may have been dropped since the request was sent, so cancelling is
                // skipped when it is gone.
                if (reader != null) {
                    reader.cancelRequest(this.requestId);
                }
                OpenpathForegroundService.this.handleRequestResult(bleRequest, "ble", -1, null);
            }
        }
    }

    /**
     * Request sent to a reader over Wi-Fi. It carries the path, headers and body plus the reader
     * it targets.
     */
    private class WifiRequest extends ApiRequest {
        int readerId;

        WifiRequest(int readerId, int requestId, int timeoutMs) {
            super(requestId, timeoutMs);
            this.readerId = readerId;
        }
    }

    /**
     * Cloud API call. The method, endpoint and JSON payload are set after construction through
     * setCloudFields.
     */
    private class CloudRequest extends PendingRequest {
        String method;
        String endpoint;
        JSONObject payload;

        CloudRequest(int requestId, int timeoutMs) {
            super(requestId, timeoutMs);
        }

        void setCloudFields(String method, String endpoint, JSONObject payload) {
            this.method = method;
            this.endpoint = endpoint;
            this.payload = payload;
        }
    }

    /**
     * Request shape shared by the BLE and Wi-Fi transports: a path, string headers and a raw
     * string body.
     */
    private class ApiRequest extends PendingRequest {
        String endpoint;
        HashMap<String, String> headers;
        String body;

        ApiRequest(int requestId, int timeoutMs) {
            super(requestId, timeoutMs);
        }

        void setRequest(String requestPath, HashMap<String, String> headers, String body) {
            this.endpoint = requestPath;
            this.headers = headers;
            this.body = body;
        }
    }

    class BleRequest extends ApiRequest {
        int readerId;

        BleRequest(int readerId, int requestId, int timeoutMs) {
            super(requestId, timeoutMs);
            this.readerId = readerId;
        }
    }

    /**
     * Groups the pending requests of one operation under a group id. Its own lock object guards
     * pendingRequests separately from the service lock.
     */
    class ServiceRequest {
        final Object lock = new Object();
        ArrayList<PendingRequest> pendingRequests = new ArrayList<>();
        int groupId;
        String name;
        String label;
        int count;

        ServiceRequest(int groupId, String name, String label, int count) {
            this.groupId = groupId;
            this.name = name;
            this.label = label;
            this.count = count;
        }
    }

    /**
     * Base of every tracked request. It starts active with zero retries, zero attempts, zero RSSI
     * and zero elapsed time.
     */
    class PendingRequest {
        Runnable callback;
        int requestId;
        int timeoutMs;
        boolean active;
        int retries;
        int attempts;
        double averageRssi;
        double elapsedTime;

        PendingRequest(int requestId, int timeoutMs) {
            this.requestId = requestId;
            this.timeoutMs = timeoutMs;
            this.active = true;
            this.retries = 0;
            this.attempts = 0;
            this.averageRssi = 0.0d;
            this.elapsedTime = 0.0d;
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
         * Parses the body on every call. It throws JSONException when the body is not a JSON
         * object.
         */
        JSONObject toJson() throws JSONException {
            return new JSONObject(this.body);
        }

        String getBody() {
            return this.body;
        }

        int getStatusCode() {
            return this.statusCode;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static instance is set before anything else, so code reaching the service statically
        // sees it during the rest of setup.
        instance = this;
        // Creation time in seconds with a fraction. For example, 1234 ms becomes 1.234.
        creationTimestamp = ((double) System.currentTimeMillis()) / 1000.0d;
        this.analytics = new KpiTracker(this);
        this.analytics.start();
        this.analytics.trackPreferences();
        SharedPreferences prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        String appName = prefs.getString("app-name", "Example Access");
        // Priority 10 is Android's background thread priority. Service work must not compete with
        // the UI thread.
        this.workerThread = new HandlerThread("service", 10);
        this.workerThread.start();
        this.networkThread = new HandlerThread("network", 10);
        this.networkThread.start();
        this.wifiThread = new HandlerThread("wifi", 10);
        this.wifiThread.start();
        // Handlers are built only after start(), because getLooper returns null for a thread that
        // is not running.
        this.mainHandler = new Handler(this.workerThread.getLooper());
        this.networkHandler = new Handler(this.networkThread.getLooper());
        this.wifiHandler = new Handler(this.wifiThread.getLooper());
        this.vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        this.appVersion = this.readerSettings.getAppVersion();
        // The ongoing service notification uses minimum importance so it stays quiet. Alerts get
        // default importance and are named after the stored app name.
        createNotificationChannel(FOREGROUND_CHANNEL_ID, "Foreground Service Notification", "Foreground Service Notification", NotificationManager.IMPORTANCE_MIN, false);
        createNotificationChannel(ALERT_CHANNEL_ID, appName + " Notifications", appName + " Notifications", NotificationManager.IMPORTANCE_DEFAULT, true);
        this.eventQueue = new Debouncer<>((key) -> {
            if (key.equals("reloadTokensAndAcuConfigs")) {
                // Any queued reload is removed before the new one is posted 500 ms out, so bursts
                // of triggers leave exactly one pending reload.
                this.mainHandler.removeCallbacks(this.reloadTask);
                this.mainHandler.postDelayed(this.reloadTask, 500);
            }
        }, 1000);
        this.pendingQueue = new Debouncer<>((key) -> {
            // Saves run only while a credential store exists. Without one, the key is dropped.
            if (key.equals("saveBatchUserAcuConfigs") && this.credentialStore != null) this.saveBatchAcuConfigs();
        }, 1000);
        this.eventQueue2 = new Debouncer<>((key) -> {
            if (key.equals("saveBatchUserAccessTokens") && this.credentialStore != null) this.saveBatchAccessTokens();
        }, 1000);
        OpenpathLogging.v("onCreate is called in foreground service");
    }

    @Override
    public void onDestroy() {
        OpenpathLogging.v("service destroy");
        releaseResources();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        OpenpathLogging.v("service on start");
        this.analytics.trackServiceStart();
        // initialize runs on every start command, not only the first one.
        initialize();
        // Unless the user chose stop-with-task, the system restarts the service and redelivers its
        // last intent after killing it. With stop-with-task set, it is not restarted.
        if (!readStopWithTaskPref()) {
            OpenpathLogging.v("service starting sticky");
            return Service.START_REDELIVER_INTENT;
        }
        OpenpathLogging.v("service starting not sticky");
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // The app's task going away counts as the activity pausing and lifts lockdown.
        OpenpathLogging.v("service task removed " + hasUserOpal() + " " + readStopWithTaskPref());
        onActivityPaused();
        setLockdownState(false);
        // The service stops completely only when no user is signed in or stop-with-task is set.
        // Otherwise it keeps running in the foreground.
        if (!hasUserOpal() || readStopWithTaskPref()) {
            OpenpathLogging.v("stopping service");
            // The flag is cleared before stopForeground so the state matches before the
            // notification goes.
            isForeground = false;
            stopForeground(true);
            cancelAlarm();
            stopSelf();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        OpenpathLogging.v("service unbound");
        onActivityPaused();
        setLockdownState(false);
        return super.onUnbind(intent);
    }

    /**
     * Local state is checked first. An accepted status returns at once. An unaccepted status whose
     * downloaded file still exists also returns without a network call. Otherwise the server
     * decides. If it reports a signed agreement, that is stored as saved. If not, the latest terms
     * file is downloaded and stored as unaccepted. Every failure surfaces as
     * OpenpathTermsOfUseException.
     */
    OpenpathTermsOfUseStatus getTermsOfUseStatus(int userId) throws OpenpathTermsOfUseException {
        OpenpathLogging.d("get terms of use status");
        String environment = PreferencesStore.getUserEnvironment(this, prefsName, userOpal);
        TermsOfUseStatus currentStatus = PreferencesStore.getTermsOfUseStatus(this, userId, prefsName);
        if (currentStatus != null) {
            if (currentStatus.getAcceptedAt() != null) {
                OpenpathLogging.d("terms of use already signed locally");
                if (!currentStatus.isSavedToServer()) {
                    OpenpathLogging.d("terms of use signed locally but not saved to the server");
                    // A signature accepted locally but never confirmed is resent in the
                    // background. shutdown lets that one task finish while this call returns
                    // without waiting.
                    ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
                    executor.execute(() -> signTermsOfUse(userId));
                    executor.shutdown();
                }
                return new OpenpathTermsOfUseStatus(true, currentStatus.getLocalFileName());
            } else {
                String localFile = currentStatus.getLocalFileName();
                if (localFile != null && PreferencesStore.fileExists(localFile)) {
                    return new OpenpathTermsOfUseStatus(false, localFile);
                }
            }
        }
        String token;
        try {
            token = getUserApiToken(userOpal);
        } catch (Exception e) {
            throw new OpenpathTermsOfUseException("API token unavailable");
        }

        try {
            ServiceResponse response = apiService.requestTermsLatest(environment, userId, token);
            // Only an exact 200 counts here. signTermsOfUse accepts any 2xx.
            if (response == null || response.getStatusCode() != 200) {
                OpenpathLogging.w("Got an error checking remote terms of use status");
                throw new OpenpathTermsOfUseException("Network call failed");
            }

            JSONObject data = response.toJsonObject().getJSONObject("data");
            JSONObject pendingTerms = data.optJSONObject("termsAgreement");
            if (pendingTerms != null) {
                int acceptedId = pendingTerms.getInt("id");
                Date acceptedAt = parseDate(pendingTerms.getString("signedAt"));
                PreferencesStore.setTermsOfUseStatus(this, prefsName, userId, new TermsOfUseStatus(acceptedId, acceptedAt, true, new Date(), null));
                return new OpenpathTermsOfUseStatus(true, null);
            }

            JSONObject latestTerms = data.getJSONObject("latestTermsVersion");
            String termsUrl = latestTerms.getString("fileUrl");
            int termsId = latestTerms.getInt("id");
            // A fileUrl that is not a valid URL ends up as "Unable to parse network response".
            URL url = new URL(termsUrl);
            String localFile = apiService.getTermsOfUse(this, url);
            PreferencesStore.setTermsOfUseStatus(this, prefsName, userId, new TermsOfUseStatus(termsId, null, false, new Date(), localFile));
            return new OpenpathTermsOfUseStatus(false, localFile);
        } catch (JSONException e) {
            OpenpathLogging.e("got error at getTermsOfUseStatus " + e.getMessage());
            throw new OpenpathTermsOfUseException("Unable to read network response");
        } catch (ParseException | MalformedURLException e) {
            OpenpathLogging.e("got error at getTermsOfUseStatus " + e.getMessage());
            throw new OpenpathTermsOfUseException("Unable to parse network response");
        }
    }

    /**
     * The switch to background waits 250 ms, and any pending transition is cancelled first. A
     * pause followed by a resume within 250 ms therefore changes nothing.
     */
    void onActivityPaused() {
        OpenpathLogging.v("activity paused " + activityInForeground);
        if (pendingTask != null) {
            mainHandler.removeCallbacks(pendingTask);
        }
        if (activityInForeground) {
            pendingTask = this::enterBackground;
            mainHandler.postDelayed(pendingTask, 250);
        }
    }

    void onActivityResumed() {
        OpenpathLogging.v("activity resume " + activityInForeground);
        if (pendingTask != null) {
            mainHandler.removeCallbacks(pendingTask);
        }
        // A foreground switch is scheduled only when currently in background. It starts the
        // service if ready before entering foreground.
        if (!activityInForeground) {
            pendingTask = () -> {
                startIfReady();
                enterForeground();
            };
            mainHandler.postDelayed(pendingTask, 250);
        }
    }

    /**
     * Acceptance is stored locally as not yet saved before the server is called. It therefore
     * survives a failed call, and getTermsOfUseStatus resends it later. Requires a stored status,
     * or it throws.
     */
    void signTermsOfUse(int userId) {
        String env = PreferencesStore.getUserEnvironment(this, prefsName, userOpal);

        TermsOfUseStatus currentStatus = PreferencesStore.getTermsOfUseStatus(this, userId, prefsName);
        if (currentStatus == null) {
            OpenpathLogging.e("signTermsOfUse called without a current terms of use ID");
            throw new RuntimeException("Tried to sign non-existent terms of use");
        }

        // Sign locally first
        TermsOfUseStatus newStatus = new TermsOfUseStatus(currentStatus.getVersionId(), new Date(), false, currentStatus.getLastCheckedAt(), currentStatus.getLocalFileName());
        PreferencesStore.setTermsOfUseStatus(this, prefsName, userId, newStatus);

        // Then inform the server
        try {
            ServiceResponse response = apiService.signTermsOfUse(env, userId, currentStatus.getVersionId(), getUserApiToken(userOpal));
            int code = response.getStatusCode();
            // Only 200 to 299 marks the acceptance as saved. For example, 204 passes while 199 and
            // 300 leave it unsaved.
            if (code < 200 || code >= 300) return;
            PreferencesStore.setTermsOfUseStatus(this, prefsName, userId, new TermsOfUseStatus(newStatus.getVersionId(), newStatus.getAcceptedAt(), true, newStatus.getLastCheckedAt(), newStatus.getLocalFileName()));
        } catch (Exception e) {
            OpenpathLogging.e("Failed to inform server of signed terms of use", e);
            PreferencesStore.setTermsOfUseStatus(this, prefsName, userId, new TermsOfUseStatus(newStatus.getVersionId(), newStatus.getAcceptedAt(), false, newStatus.getLastCheckedAt(), newStatus.getLocalFileName()));
        }
    }

    /**
     * Pushes the reader's in-range state to its items and reports only the items that actually
     * changed. Nothing is sent when none changed. A reader item exists only when the reader serves
     * more than one entry. The reader for groupId must exist whenever readerEntries has that key.
     */
    void updateItemsInRange(int groupId) {
        BleReader reader = readerManager.getReader(groupId);
        ArrayList<OpenpathItem> changedItems = new ArrayList<>();
        if (readerEntries.indexOfKey(groupId) >= 0) {
            if (readerEntries.get(groupId).size() > 1) {
                OpenpathItem group = findItem(groupId, "reader");
                if (group != null && group.isInRange != reader.isInRange()) {
                    group.isInRange = reader.isInRange();
                    changedItems.add(group);
                }
            }
            for (Integer entryId : readerEntries.get(groupId)) {
                OpenpathItem entry = findItem(entryId, "entry");
                if (entry != null && entry.isInRange != reader.isInRange()) {
                    entry.isInRange = reader.isInRange();
                    changedItems.add(entry);
                }
            }
        }

        if (changedItems.size() > 0 && eventHandler != null) {
            OpenpathLogging.v("update items in range");
            analytics.trackEvent();
            eventHandler.onItemsUpdated(changedItems);
        }
    }

    void resetScanTimer() {
        isScanTimerRunning = true;
        // Removing first keeps a single timer, so each call pushes the 120000 ms (two minute)
        // deadline out again.
        mainHandler.removeCallbacks(scanTimerTask);
        mainHandler.postDelayed(scanTimerTask, 120000);
    }

    void switchUser(String opal) {
        OpenpathLogging.v("switch user to " + opal);
        String currentActiveUserOpal = PreferencesStore.getActiveUserOpal(getApplicationContext(), prefsName);
        // Counts as already active only when both the stored active user and the in-memory user
        // match opal.
        boolean alreadyActive = currentActiveUserOpal.equals(opal) && opal.equals(userOpal);

        boolean userOpalExists = PreferencesStore.hasUserOpal(getApplicationContext(), prefsName, opal);

        // An unknown opal leaves the current user untouched and yields an error response carrying
        // that opal. An already active user gets a success response without a reload.
        final OpenpathError userNotFoundError = !userOpalExists ? MobileErrorCode.USER_SWITCH_USER_NOT_FOUND_ERROR.toError(getApplicationContext(), null) : null;
        boolean switched = alreadyActive;
        if (userNotFoundError == null && !alreadyActive) {
            clearAllUserData();
            loadUser(opal);
            softRefresh();
            switched = true;
        }

        if (eventHandler != null) {
            analytics.trackEvent();
            OpenpathSwitchUserResponse response;
            if (!switched) {
                response = new OpenpathSwitchUserResponse(userNotFoundError);
                response.setUserOpal(opal);
            } else {
                response = new OpenpathSwitchUserResponse(opal);
                // Analytics user and org are updated only on success, and only when an event
                // handler is set.
                setAnalyticsProperty("op_user_id", getUserIdForOpal(opal));
                setAnalyticsProperty("org_id", getOrgIdForOpal(opal));
            }

            eventHandler.onSwitchUserResponse(response);
        }
    }

    void refreshUserSettings() {
        try {
            OpenpathLogging.v("refreshing user settings");
            postDelayedTask(SyncMode.REFRESH_USER_SETTINGS);
        } catch (Exception e) {
            OpenpathLogging.e("could not refresh user settings", e);
        }
    }

    boolean isSoftRefreshPending() {
        return softRefreshPending;
    }

    void triggerDebugNearbyNotification() {
        try {
            int readerId = -1;
            int entryId = -1;
            // Readers take precedence. An entry is drawn only when no reader flags exist. A drawn
            // entry is mapped to its first reader, and the notification form then follows that
            // reader's entry count.
            if (readerNearbyEnabled != null && readerNearbyEnabled.size() > 0) {
                boolean enabled;
                do {
                    int index = new Random().nextInt(readerNearbyEnabled.size());
                    enabled = readerNearbyEnabled.valueAt(index);
                    readerId = readerNearbyEnabled.keyAt(index);
                } while (!enabled);
            } else if (entryNearbyEnabled != null && entryNearbyEnabled.size() > 0) {
                boolean enabled;
                do {
                    int index = new Random().nextInt(entryNearbyEnabled.size());
                    enabled = entryNearbyEnabled.valueAt(index);
                    entryId = entryNearbyEnabled.keyAt(index);
                } while (!enabled);
            }

            if (entryId != -1) {
                readerId = (Integer) getReadersForEntry(entryId).get(0);
            }

            OpenpathLogging.d("debug triggering nearby notification");
            ArrayList<Integer> entryIds = readerEntries.get(readerId);
            if (entryIds != null) {
                if (entryIds.size() > 1) {
                    if (readerNearbyEnabled.indexOfKey(readerId) >= 0 && readerNearbyEnabled.get(readerId)) {
                        OpenpathLogging.d("debug nearby notification for reader " + readerId);
                        showNearbyNotification("reader", readerId);
                    }
                } else if (entryIds.size() > 0) {
                    int mappedEntryId = readerEntries.get(readerId).get(0);
                    if (entryNearbyEnabled.indexOfKey(mappedEntryId) >= 0 && entryNearbyEnabled.get(mappedEntryId)) {
                        OpenpathLogging.d("debug nearby notification for entry " + mappedEntryId);
                        showNearbyNotification("entry", mappedEntryId);
                    }
                }
            }
        } catch (Exception e) {
            OpenpathLogging.e("got error debug triggering nearby notification", e);
        }

    }

    /**
     * The queue holds at most two: the one running and one waiting. Further requests while full
     * are dropped because the waiting refresh still runs after them.
     */
    void queueSoftRefresh() {
        OpenpathLogging.d("adding softRefresh call");
        synchronized (lock) {
            if (refreshQueue == null) {
                refreshQueue = new LinkedList<>();
            }
            if (refreshQueue.size() < 2) {
                refreshQueue.add("softRefresh");
                if (!refreshInProgress) {
                    processRefreshQueue();
                }
            }
            OpenpathLogging.d("softRefresh queue size " + refreshQueue.size());
        }
    }

    void requestAudioFocus() {
        try {
            OpenpathLogging.v("requesting audio focus");
            // Focus is requested only when the feature flag is on and a controller exists.
            // Failures are logged, not thrown.
            if (FeatureFlag.AUDIO_FOCUS_LISTENER.isEnabled() && audioFocusController != null) {
                audioFocusController.requestFocus(getApplicationContext());
            }
        } catch (Exception e) {
            OpenpathLogging.e("could not request audio focus", e);
        }
    }

    private void updateMqttCredentials(String name) {
        OpenpathLogging.v("update mqtt credentials");
        try {
            ArrayList<String> credentials = (ArrayList<String>) credentialStore.getAwsCredentials().get(userOpal);
            if (credentials != null) {
                // The stored list is ordered as access key, secret key and session token, matching
                // the BasicSessionCredentials constructor.
                BasicSessionCredentials sessionCredentials = new BasicSessionCredentials(credentials.get(0), credentials.get(1), credentials.get(2));
                StaticCredentialsProvider credentialsProvider = new StaticCredentialsProvider(sessionCredentials);
                mqttClient.updateCredentials(name, credentialsProvider);
            } else {
                OpenpathLogging.e("error updating mqtt credentials, user credentials are null");
            }
        } catch (InvalidKeyException | InvalidAlgorithmParameterException | NoSuchAlgorithmException | KeyStoreException | IllegalBlockSizeException | UnrecoverableKeyException | CertificateException | NoSuchProviderException | NoSuchPaddingException | BadPaddingException | IOException e) {
            OpenpathLogging.e("error connecting to mqtt", e);
        }
    }

    private synchronized void refreshMqttCredentialsIfNeeded() {
        OpenpathLogging.v("check refresh mqtt credentials " + userOpal + " " + busy + " " + awsRefreshTime);
        if (isReadyToUnlock() && isMqttCredentialExpired()) {
            // The request flag is cleared before scheduling, so a refresh is requested once per
            // expiry check.
            mqttRefreshRequested = false;
            scheduleMqttRefresh();
        }
    }

    boolean isDeviceSecured() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // True only when the device has a secure lock and the keyguard is not currently showing.
        return keyguardManager != null && keyguardManager.isDeviceSecure() && (keyguardManager == null || !keyguardManager.inKeyguardRestrictedInputMode());

    }

    private void broadcastLocationStatus() {
        try {
            boolean isLocationOn = isGpsEnabled();
            // Coarse, fine or background location permission each count as having location
            // permission.
            boolean hasLocationPermission = deviceStatus.isPermissionGranted(getApplicationContext(), "android.permission.ACCESS_COARSE_LOCATION") || deviceStatus.isPermissionGranted(getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") || hasBackgroundLocation();
            boolean hasBackgroundLocationPermission = hasBackgroundLocation();
            boolean isPreciseLocationOn = deviceStatus.isPreciseLocationOn(getApplicationContext());
            String locationPermissionSetting = deviceStatus.getLocationPermissionSetting(hasLocationPermission, hasBackgroundLocationPermission);

            OpenpathLogging.v("isLocationOn " + isLocationOn + " hasLocationPermission " + hasLocationPermission + " hasBackgroundLocationPermission " + hasBackgroundLocationPermission + " isPreciseLocationOn " + isPreciseLocationOn + " locationPermissionSetting " + locationPermissionSetting);

            if (eventHandler != null) {
                OpenpathLocationStatus status = new OpenpathLocationStatus(isLocationOn, hasLocationPermission, hasBackgroundLocationPermission, isPreciseLocationOn, locationPermissionSetting);
                analytics.trackEvent();
                eventHandler.onLocationStatusChanged(status);
            }

        } catch (Exception e) {
            OpenpathLogging.e("got error broadcasting location status", e);
        }

    }

    private void connectMqttIfNeeded() {
        // Connects only with a signed-in user and only when not busy, unless a refresh was
        // requested. A client that is connected or already connecting is left alone. It also needs
        // cached credentials or a stored IoT certificate.
        if (userOpal != null && (!busy || mqttRefreshRequested) && !mqttClient.isConnected()) {
            MqttConnectionManager client = mqttClient;
            if (!client.connecting && (client.hasCredentials || credentialStore.hasAwsIotCert(userOpal))) {
                mqttClient.connect();
            }
        }
    }

    private boolean updateAcuConfig(String message) {
        try {
            JSONObject payload = new JSONObject(message);
            // Without a known wrapper key the message itself is the config
            JSONObject acuConfig = payload;
            if (payload.has("data")) {
                acuConfig = payload.getJSONObject("data").getJSONObject("acu_config");
            } else if (payload.has("phoneConfig")) {
                acuConfig = payload.getJSONObject("phoneConfig");
            }

            int acuId = acuConfig.getInt("acuId");
            // The config is always persisted. Only the in-memory copy is conditional.
            storeAcuConfig(acuId, acuConfig);
            // The config counts as new when the id is unknown, either side lacks created_ts, or
            // the timestamps differ. For example, cached 12.5 and incoming 12.5 return false. Any
            // parse error also returns false.
            if (acuConfigs.indexOfKey(acuId) < 0 || !acuConfigs.get(acuId).has("created_ts") || !acuConfig.has("created_ts") || acuConfigs.get(acuId).getDouble("created_ts") != acuConfig.getDouble("created_ts")) {
                acuConfigs.put(acuId, acuConfig);
                return true;
            }

            return false;
        } catch (Exception e) {
            OpenpathLogging.e("error updating acu config", e);
            return false;
        }
    }

    private void showUnlockNotification(String deviceNames) {
        // Resolves to 0 when the package has no mipmap named ic_notification.
        int iconId = getResources().getIdentifier("ic_notification", "mipmap", getPackageName());

        Notification.Builder builder = new Notification.Builder(this).setContentTitle("Touch (Example-Only Notification)").setContentText("Your phone was used to unlock via " + deviceNames).setSmallIcon(iconId).setAutoCancel(true).setPriority(Notification.PRIORITY_DEFAULT);

        builder.setChannelId(ALERT_CHANNEL_ID);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Every unlock uses id 0. Cancelling first replaces the previous alert, so it shows
            // again instead of updating silently.
            notificationManager.cancel(0);
            notificationManager.notify(0, builder.build());
        }
    }

    String getTimeZoneName() {
        String timeZoneName = "unknown timezone";
        try {
            // Gives a region id such as "Europe/Paris". The fallback text is returned when the
            // lookup fails.
            timeZoneName = ZoneId.systemDefault().toString();
        } catch (Exception e) {
            OpenpathLogging.e("got error getting timezone " + e.getMessage());
        }

        return timeZoneName;
    }

    void setStopWithTask(boolean stopWithTask) {
        OpenpathLogging.v("stop with task set " + stopWithTask);
        analytics.trackPreferences();
        SharedPreferences prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("stop-with-task", stopWithTask);
        // commit writes synchronously, so onStartCommand and onTaskRemoved read the new value at
        // once.
        editor.commit();
        // Turning the option on drops foreground mode and the alarm but leaves the service
        // running. Turning it off starts foreground again if ready.
        if (stopWithTask) {
            isForeground = false;
            stopForeground(true);
            cancelAlarm();
        } else {
            startIfReady();
        }
    }

    private void broadcastSoundStatus() {
        // Nothing is sent until both the device status helper and an event handler exist.
        if (deviceStatus != null && eventHandler != null) {
            boolean isMicrophoneOn = deviceStatus.isMicrophoneOn(getApplicationContext());
            String microphonePermissionSetting = deviceStatus.getMicrophonePermissionSetting(getApplicationContext());
            OpenpathLogging.v("isMicrophoneOn " + isMicrophoneOn + " microphonePermissionSetting " + microphonePermissionSetting);
            OpenpathSoundStatus status = new OpenpathSoundStatus(isMicrophoneOn, microphonePermissionSetting);
            analytics.trackEvent();
            eventHandler.onSoundStatusChanged(status);
        }
    }

    /**
     * Collects entries across every reader mapped to readerId, without duplicates and in
     * first-seen order. For example, readers [3, 4] with 3 -> [7, 8] and 4 -> [8, 9] give [7, 8,
     * 9]. readerId must be in deviceReaders, and each of its readers in pendingEntryIds.
     */
    private ArrayList<Integer> getEntriesForReader(int readerId) {
        ensureLoaded(deviceReaders);
        ensureLoaded(pendingEntryIds);
        ArrayList<Integer> readers = deviceReaders.get(readerId);
        ArrayList<Integer> entries = new ArrayList<>();
        for (Integer rId : readers) {
            ArrayList<Integer> pending = pendingEntryIds.get(rId);
            for (Integer entry : pending) {
                if (!entries.contains(entry)) {
                    entries.add(entry);
                }
            }
        }
        return entries;
    }
}
