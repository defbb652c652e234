package com.norvevik.mobileaccesscore;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.util.SparseArray;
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
import java.util.HashMap;
import java.util.Iterator;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenpathForegroundService extends Service {
    static String prefsName;
    private DeviceStatus activityHandler;
    private MobileAccessService allegionHandler;
    private LocationTracker audioFocusController;
    private MessageChannel udpDebugLogger;
    String accessToken;
    byte[] cachedBytes;
    private HeliumApiService apiClient;
    private HandlerThread workerThread;
    private HandlerThread callbackThread;
    Handler mainHandler;
    Handler cloudHandler;
    private Runnable pendingTask;
    Vibrator vibrator;
    private OpenpathMobileAccessCore.OpenpathEventHandler eventHandler;
    private OpenpathMobileAccessCore.OpenpathSdkEventHandler sdkEventHandler;
    private CredentialStore credentialStore;
    private MqttConnectionManager mqttClient;
    private SecureStorage readerRegistry;
    private GeofenceManager accountStore;
    private MqttSession accessController;
    private KpiTracker analytics;
    private LocationSource locationState;
    private LocationRegistry deviceLinkManager;
    private final String clientId;
    private final String clientSecret;
    private boolean initialized;
    int connectRssi;
    int attempts;
    String userOpal;
    private SparseArray<String> readerNames;
    SparseIntArray acuIdByReader;
    private SparseArray<String> entryNames;
    SparseIntArray entryAcuIds;
    private SparseArray<String> entryErrors;
    private SparseArray<ArrayList<Integer>> entriesByReader;
    private ArrayList<Integer> acuIds;
    private SparseIntArray acuOrgIds;
    private SparseArray<ArrayList<Integer>> pendingEntryIds;
    private SparseArray<ArrayList<Integer>> deviceReaders;
    private String activeUserOpal;
    private String lastError;
    private boolean configLoaded;

    private SparseArray<JSONObject> acuConfigs;
    private SparseArray<JSONObject> secondaryAcuConfigs;
    private int configRevision;

    private long awsValidUntil;
    private long awsRefreshTime;
    boolean isForeground;
    boolean cellAllowed;
    private boolean bleConnectErrorReported;
    private boolean skipForegroundStart;
    private long lastEventMillis;
    private Runnable retryTask;
    private GeofenceManager.GeofenceListener deviceListener;
    private boolean hasRecentRequests;

    private class ClearNotificationTask implements Runnable {
        int notificationId;

        ClearNotificationTask(int i) {
            this.notificationId = i;
        }

        @Override
        public void run() {
            // A missing notification service is tolerated; the task then does nothing.
            NotificationManager notificationManager = (NotificationManager) OpenpathForegroundService.this.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null) {
                notificationManager.cancel(this.notificationId);
            }
        }
    }

    private class CnHostnameVerifier implements HostnameVerifier {
        private int entryId;
        private String expectedHostname;

        CnHostnameVerifier(int i, String str) {
            this.entryId = i;
            this.expectedHostname = str;
        }

        @Override // javax.net.ssl.HostnameVerifier
        public boolean verify(String hostname, SSLSession session) {
            String extractedHostname;
            try {
                if (!hostname.equals(this.expectedHostname)) {
                    OpenpathLogging.v("could not verify [hostname] = " + hostname);
                    return false;
                }
                extractedHostname = "";
                // The subject DN is read from the first certificate in the peer chain, the leaf;
                // the first CN= part wins. If no CN= part is present, the empty default is
                // compared instead.
                for (String part : session.getPeerCertificateChain()[0].getSubjectDN().getName().split(",")) {
                    if (part.toLowerCase().startsWith("cn=")) {
                        extractedHostname = part.split("=")[1];
                        break;
                    }
                }
                // Two checks must both pass: the requested hostname must equal the one given at
                // construction, and the certificate CN must equal the name held in acuHostNames
                // for this entry.
                return extractedHostname.equals(OpenpathForegroundService.this.acuHostNames.get(this.entryId));
            } catch (SSLPeerUnverifiedException e) {
                OpenpathLogging.e("error verifying host name ", e);
                return false;
            }
        }
    }

    private class CloudTimeoutTask implements Runnable {
        int requestId;

        CloudTimeoutTask(int i) {
            this.requestId = i;
        }

        @Override
        public void run() {
            // Acts only if the request is still pending. It is removed before the result is
            // reported with -1 and no body, so a late reply finds nothing to complete.
            CloudRequest cloudRequest = (CloudRequest) cloudRequests.get(this.requestId);
            if (cloudRequest != null) {
                OpenpathLogging.v("cloud api " + cloudRequest.requestId + " " + cloudRequest.apiName + " timed out for entry");
                cloudRequests.remove(this.requestId);
                handleRequestResult(cloudRequest, "cloud", -1, null);
            }
        }
    }

    private class WifiRequest extends ApiRequest {
        int attemptCount;

        WifiRequest(int i, int requestId, int timeoutMs) {
            super(requestId, timeoutMs);
            this.attemptCount = i;
        }
    }

    private class CloudRequest extends PendingRequest {
        String topic;
        String apiName;
        JSONObject payload;

        CloudRequest(int requestId, int timeoutMs) {
            super(requestId, timeoutMs);
        }

        void setCloudFields(String topic, String apiName, JSONObject payload) {
            this.topic = topic;
            this.apiName = apiName;
            this.payload = payload;
        }
    }

    private class ApiRequest extends PendingRequest {
        String endpoint;
        HashMap<String, String> headers;
        String body;

        ApiRequest(int requestId, int timeoutMs) {
            super(requestId, timeoutMs);
        }

        void setRequest(String endpoint, HashMap<String, String> headers, String body) {
            this.endpoint = endpoint;
            this.headers = headers;
            this.body = body;
        }
    }

    class BatchRequestEntry extends ApiRequest {
        int entryId;

        BatchRequestEntry(int entryId, int requestId, int timeoutMs) {
            super(requestId, timeoutMs);
            this.entryId = entryId;
        }
    }

    class PendingRequest {
        boolean active;
        int requestId;
        int retryCount;
        int timeoutMs;
        int attempts;
        double averageRssi;
        double elapsedTime;
        Runnable callback;

        PendingRequest(int requestId, int timeoutMs) {
            this.requestId = requestId;
            this.timeoutMs = timeoutMs;
            // A new request starts active, with zero retries, attempts, RSSI average and elapsed
            // time.
            this.active = true;
            this.retryCount = 0;
            this.attempts = 0;
            this.averageRssi = 0.0;
            this.elapsedTime = 0.0;
        }
    }

    private class WifiApiTimeout implements Runnable {
        private int requestId;

        WifiApiTimeout(int i) {
            this.requestId = i;
        }

        @Override
        public void run() {
            // As with the cloud timeout: the request is removed first, then reported with -1 and
            // no body.
            WifiRequest wifiRequest = (WifiRequest) OpenpathForegroundService.this.delayedTasks.get(this.requestId);
            if (wifiRequest != null) {
                OpenpathLogging.v("wifi api " + wifiRequest.requestId + " " + wifiRequest.endpoint + " timed out");
                OpenpathForegroundService.this.delayedTasks.remove(this.requestId);
                OpenpathForegroundService.this.handleRequestResult(wifiRequest, "wifi", -1, null);
            }
        }
    }

    class ServiceBinder extends Binder {
        /**
         * Gives local clients the running service instance directly.
         */
        OpenpathForegroundService getService() {
            return OpenpathForegroundService.this;
        }
    }

    private void createNotificationChannel(String channelId, String channelName, String channelDescription, int importance, boolean showBadge) {
        // Recreating an existing channel id only updates its name and description; the importance
        // stays as already set.
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.setDescription(channelDescription);
        channel.setShowBadge(showBadge);
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    private synchronized void savePermissionTokens(JSONArray permissionTokens) {
        HashMap<String, String> permissions = new HashMap<>();
        int i = 0;
        try {
            // The store is written only after every element parses. One bad element or a missing
            // acuOpal discards the whole batch. Duplicate acuOpal values keep the last element.
            while (i < permissionTokens.length()) {
                JSONObject jsonObject = permissionTokens.getJSONObject(i);
                permissions.put(jsonObject.getString("acuOpal"), jsonObject.toString());
                i++;
            }
            this.credentialStore.putPermissionTokens(this.userOpal, permissions);
        } catch (Exception e) {
            OpenpathLogging.e("error saving batch permissionTokens", e);
        }
    }

    private synchronized void savePhoneConfigs(JSONArray phoneConfigs) {
        HashMap<String, String> phoneConfigMap = new HashMap<>();
        int index = 0;
        try {
            // As with permission tokens, one malformed element drops the whole batch, and a
            // repeated acuOpal keeps the last one.
            while (index < phoneConfigs.length()) {
                JSONObject jsonObject = phoneConfigs.getJSONObject(index);
                phoneConfigMap.put(jsonObject.getString("acuOpal"), jsonObject.toString());
                index++;
            }
            this.credentialStore.putPhoneConfigs(this.userOpal, phoneConfigMap);
        } catch (Exception e) {
            OpenpathLogging.e("error saving batch phoneConfigs", e);
        }
    }

    /**
     * Returns an empty map when the acu has no config or no entryId object.
     */
    private HashMap<Integer, String> getDefaultEntryStates(int acuId) {
        HashMap<Integer, String> states = new HashMap<>();
        try {
            JSONObject config = this.acuConfigs.get(acuId);
            if (config != null && config.has("entryId")) {
                JSONObject entryIds = config.getJSONObject("entryId");
                // Keys are entry ids as decimal strings. A non-numeric key or a missing
                // defaultEntryState stops the loop, and only the states gathered so far are
                // returned.
                Iterator<String> keys = entryIds.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String defaultState = entryIds.getJSONObject(key).getString("defaultEntryState");
                    states.put(Integer.parseInt(key), defaultState);
                }
            }
        } catch (Exception e) {
            OpenpathLogging.e("error getting default entry state codes", e);
        }
        return states;
    }

    private HashMap<String, String> loadAllegionCredentials() {
        HashMap<String, String> credentials = new HashMap<>();
        // On any store error the empty map is returned and the error is only logged.
        try {
            credentials = this.credentialStore.getAllegionCredentials(this.userOpal);
        } catch (Exception e) {
            OpenpathLogging.e("got exception loading Allegion credentials for user", e);
        }
        OpenpathLogging.d("loading user Allegion credentials");
        return credentials;
    }

    private JSONObject getEntryObject(int entryId) {
        try {
            // An unknown entry maps to acu id 0. A missing config or key then throws, and null is
            // returned.
            int acuId = this.entryAcuIds.get(entryId);
            return this.acuConfigs.get(acuId).getJSONObject("entryId").getJSONObject(String.valueOf(entryId));
        } catch (Exception e) {
            OpenpathLogging.e("error getting entry object", e);
            return null;
        }
    }

    private void loadUserSavedData() {
        OpenpathLogging.v("load user saved data");
        this.configLoaded = false;
        try {
            // Both config arrays are replaced before replay, so a failed load leaves them empty,
            // not holding the previous user's data.
            this.secondaryAcuConfigs = new SparseArray<>();
            this.acuConfigs = new SparseArray<>();
            HashMap<String, String> phoneConfigs = this.credentialStore.getPhoneConfigs(this.userOpal);
            HashMap<String, String> permissionTokens = this.credentialStore.getPermissionTokens(this.userOpal);
            // Phone configs are applied before permission tokens.
            for (String config : phoneConfigs.values()) {
                updateAcuConfig(config);
            }
            for (String permission : permissionTokens.values()) {
                updatePermissionToken(permission);
            }
            // The pending retry is removed first, so repeated loads leave a single retry 500 ms
            // out.
            this.mainHandler.removeCallbacks(this.retryTask);
            this.mainHandler.postDelayed(this.retryTask, 500L);
        } catch (IOException | CertificateException | UnrecoverableKeyException | NoSuchAlgorithmException |
            InvalidKeyException | InvalidAlgorithmParameterException | NoSuchProviderException |
            KeyStoreException | IllegalBlockSizeException | BadPaddingException |
            NoSuchPaddingException e) {
            OpenpathLogging.e("error setting acu config", e);
        }
    }

    private ArrayList<Integer> findMatchingEntryIds(int entryId) {
        ArrayList<Integer> readers = getAcuIdsFor(entryId);
        ArrayList<Integer> filteredEntries = new ArrayList<>();
        // Collects every key of acuIdByReader whose value is one of the acu ids for this entry,
        // each key once, in first-seen order.
        for (Integer reader : readers) {
            for (int i = 0; i < this.acuIdByReader.size(); i++) {
                int key;
                key = this.acuIdByReader.keyAt(i);
                // The Integer unboxes here, so this compares values, not references.
                if (this.acuIdByReader.get(key) == reader && !filteredEntries.contains(key)) {
                    filteredEntries.add(key);
                }
            }
        }
        return filteredEntries;
    }

    private void migrateUserPrefs() {
        OpenpathLogging.d("migrating to user specific shared preferences");
        // Copies the shared preference file into one named prefsName + "-" + userOpal, then trims
        // the shared file down to the app-wide keys.
        SharedPreferences sharedPrefs = getSharedPreferences(prefsName, 0);
        if (sharedPrefs.contains("userOpal")) {
            String userOpal = sharedPrefs.getString("userOpal", "");
            if (!userOpal.isEmpty()) {
                SharedPreferences.Editor userPrefs = getSharedPreferences(prefsName + "-" + userOpal, 0).edit();
                userPrefs.putString("userOpal", userOpal);
                userPrefs.putString("env", sharedPrefs.getString("env", ""));
                userPrefs.putString("heliumEndpoint", sharedPrefs.getString("heliumEndpoint", ""));
                userPrefs.putInt("credentialId", sharedPrefs.getInt("credentialId", 0));
                userPrefs.putInt("mobileId", sharedPrefs.getInt("mobileId", 0));
                userPrefs.putLong("userAwsCredentialsRefreshTime", sharedPrefs.getLong("userAwsCredentialsRefreshTime", 0L));
                userPrefs.putLong("userAwsCredentialsValidTime", sharedPrefs.getLong("userAwsCredentialsValidTime", 0L));
                userPrefs.putString("awsAtsEndpoint", sharedPrefs.getString("awsAtsEndpoint", ""));
                userPrefs.putString("readerIds", sharedPrefs.getString("readerIds", ""));
                userPrefs.putBoolean("alwaysScan", sharedPrefs.getBoolean("alwasScan", false));
                userPrefs.putInt("connect-rssi", sharedPrefs.getInt("connect-rssi", this.connectRssi));
                userPrefs.putInt("disconnect-rssi", sharedPrefs.getInt("disconnect-rssi", this.attempts));
                // Only notification flags (boolean) and token-sent- keys (float) are copied among
                // the dynamic keys; other keys are lost by the clear below.
                for (String key : sharedPrefs.getAll().keySet()) {
                    if (key.startsWith("entry-notification-") || key.startsWith("reader-notification-")) {
                        userPrefs.putBoolean(key, sharedPrefs.getBoolean(key, false));
                    } else if (key.startsWith("token-sent-")) {
                        userPrefs.putFloat(key, sharedPrefs.getFloat(key, 0.0f));
                    }
                }
                // The per-user copy is applied before the shared file is cleared, and all values
                // are read before that point.
                userPrefs.apply();
                boolean stopWithTask = sharedPrefs.getBoolean("stop-with-task", false);
                // app-name is read from the stored values while this editor is still pending, so
                // it survives the clear.
                sharedPrefs.edit().clear().putString("app-name", sharedPrefs.getString("app-name", "")).putBoolean("stop-with-task", stopWithTask).putString("activeUserOpal", userOpal).putString("userOpals", userOpal).apply();
            }
        }
        // The migration flag is set even when no user was stored, so the empty case also counts as
        // done.
        sharedPrefs.edit().putBoolean("general-user-specific-storage-mirgated", true).apply();
    }

    private void refreshAllegionAccess() {
        if (FeatureFlag.ALLEGION.isEnabled() && this.allegionHandler != null) {
            String token = loadAllegionCredentials().get("accessToken");
            // Rights are fetched only with a non-empty stored access token, and only when the
            // feature flag is on and a handler exists.
            if (token != null && !token.isEmpty()) {
                fetchAllegionRights(token);
            } else {
                OpenpathLogging.e("cannot fetch Allegion rights");
            }
        }
    }

    private void subscribeMqttTopics() {
        try {
            // Colons in the user id become topic levels, so "a:b" subscribes to "a/b/notify" and
            // "a/b/mobileCommand".
            String topic = this.userOpal.replace(":", "/") + "/notify";
            this.mqttClient.subscribe(topic);
            String commandTopic = this.userOpal.replace(':', '/') + "/mobileCommand";
            this.mqttClient.subscribe(commandTopic);
            // Phone configs are fetched only after both subscriptions succeed. Any failure,
            // including a null user id, is only logged.
            if (this.apiClient != null) {
                fetchPhoneConfigs();
            }
        } catch (Exception e) {
            OpenpathLogging.e("cannot subscribe to mqtt topics", e);
        }
    }

    private boolean isMqttCredentialExpired() {
        boolean expired = true;
        try {
            // A missing credential entry for the user means expired at once. Keystore and cipher
            // errors are only logged and fall through to the time check.
            if (this.credentialStore.getUserCredentials().get(this.userOpal) == null) {
                return true;
            }
        } catch (InvalidKeyException
                | InvalidAlgorithmParameterException
                | KeyStoreException
                | NoSuchAlgorithmException
                | NoSuchProviderException
                | CertificateException
                | UnrecoverableKeyException
                | BadPaddingException
                | NoSuchPaddingException
                | IOException
                | IllegalBlockSizeException e) {
            OpenpathLogging.v("error getting user credentials");
        }
        long currentTime = System.currentTimeMillis();
        // awsValidUntil is a span in milliseconds counted from awsRefreshTime, not a timestamp.
        // Refreshed at T with a span of 3,600,000, the credentials count as valid until T + 1 h. A
        // refresh time of 0 means never refreshed, so they count as expired.
        if (currentTime - this.awsRefreshTime < this.awsValidUntil && this.awsRefreshTime != 0) {
            expired = false;
        }
        return expired;
    }

    private void enterBackground() {
        OpenpathLogging.d("background");
        // Mirrors enterForeground but skips the shadow and permission refresh and the status
        // broadcasts.
        this.isForeground = false;
        applyForegroundState();
        updateLocationMode(AppStateSource.LocationMode.BACKGROUND);
        try {
            JSONObject foregroundStatus = new JSONObject();
            foregroundStatus.put("foreground", this.isForeground);
            sendEvent("foregroundStatus", foregroundStatus);
        } catch (JSONException e) {
            OpenpathLogging.e("json error", e);
        }
    }

    private void enterForeground() {
        OpenpathLogging.d("foreground");
        // The flag is set first so the foregroundStatus event carries the new value.
        this.isForeground = true;
        refreshShadowState();
        refreshPermissions();
        applyForegroundState();
        updateLocationMode(AppStateSource.LocationMode.FOREGROUND);
        try {
            JSONObject foregroundStatus = new JSONObject();
            foregroundStatus.put("foreground", this.isForeground);
            sendEvent("foregroundStatus", foregroundStatus);
        } catch (JSONException e) {
            OpenpathLogging.e("json error", e);
        }
        broadcastLocationStatus();
        broadcastSoundStatus();
        notifyNotificationStatus();
        notifyAudioDeviceStatus();
        notifyBatteryOptimizationStatus();
        refreshStatusViews();
        notifyBluetoothStatus();
    }

    private void loadUser(String userOpal) {
        this.lastEventMillis = System.currentTimeMillis();
        // The active user is saved before loadActiveUser runs. Everything after this depends on
        // hasUserOpal succeeding.
        getSharedPreferences(prefsName, 0).edit().putString("activeUserOpal", userOpal).apply();
        OpenpathLogging.v("loading user " + userOpal);
        loadActiveUser();
        if (hasUserOpal()) {
            loadUserSavedData();
            this.readerRegistry.open(this.accessToken);
            this.mqttClient.start();
            this.accessController.start();
            this.accountStore.startGeofencing(this.userOpal);
            this.locationState.start();
            LocationRegistry manager = this.deviceLinkManager;
            OpenpathForegroundService service = this;
            // The mode passed follows isForeground as it is at load time.
            manager.removeStatusListener(service, this.isForeground ? AppStateSource.LocationMode.FOREGROUND : AppStateSource.LocationMode.BACKGROUND);
            onUserLoaded();
            if (FeatureFlag.ALLEGION.isEnabled()) {
                this.allegionHandler.reset();
                // The credentials are loaded from the store twice here, once for the check and
                // once for the value.
                if (loadAllegionCredentials().get("subscriptionKey") != null) {
                    this.allegionHandler.initialize(getApplication(), loadAllegionCredentials().get("subscriptionKey"));
                }
            }
            this.apiClient.start();
            if (FeatureFlag.AUDIO_FOCUS_LISTENER.isEnabled()) {
                this.audioFocusController.start();
                this.audioFocusController.setCallback(OpenpathForegroundService.class.getName(), new ListenerRegistry.Callback() {
                    @Override
                    public void onChanged(String status) {
                        OpenpathLogging.v("audio focus changed " + status);
                    }
                });
            }
            if (FeatureFlag.UDP_DEBUG.isEnabled()) {
                this.udpDebugLogger.start();
            }
            startIfReady();
            scheduleRefresh();
            if (!hasCertificate(CredentialStore.CertOwner.USER)) {
                startSync(SyncMode.REGULAR);
            }
            this.analytics.start();
            SharedPreferences prefs = getSharedPreferences(prefsName + "-" + this.userOpal, 0);
            // These times must be loaded before isMqttCredentialExpired below, which reads them.
            this.awsRefreshTime = prefs.getLong("userAwsCredentialsRefreshTime", 0L);
            this.awsValidUntil = prefs.getLong("userAwsCredentialsValidTime", 0L);
            OpenpathLogging.v("loaded mqtt times " + this.awsRefreshTime + " " + this.awsValidUntil);
            String awsAtsEndpoint = prefs.getString("awsAtsEndpoint", "");
            // With expired credentials or no stored endpoint, a refresh is requested. Otherwise
            // the stored endpoint is reused and the client reconnects.
            if (isMqttCredentialExpired() || awsAtsEndpoint.equals("")) {
                refreshMqttCredentialsIfNeeded();
            } else {
                updateMqttCredentials(awsAtsEndpoint);
                if (FeatureFlag.CLOUD_WATCH_LOGS.isEnabled()) {
                    updateCloudWatchCredentials();
                }
                refreshMqttCredentials();
                this.mqttClient.reconnect();
            }
        }
    }

    private void startIfReady() {
        // The foreground notification starts only with a loaded user, with stop-with-task off, and
        // when the foreground start is not skipped.
        if (!hasUserOpal() || readStopWithTaskPref() || this.skipForegroundStart) {
            return;
        }
        startForegroundNotification();
    }

    private void refreshMqttCredentials() {
        OpenpathLogging.v("refreshed mqtt credentials " + this.bleFixPending);
        this.mainHandler.removeCallbacks(this.batteryCheckTask);
        this.configRevision = 0;
        this.busy = false;
        // When bleFixPending is set, refreshShadowState found the credentials still valid, and the
        // refresh runs now. Otherwise the next refresh waits the whole validity span, reusing
        // awsValidUntil as the delay.
        if (!this.bleFixPending) {
            this.mainHandler.postDelayed(this::refreshMqttCredentialsIfNeeded, this.awsValidUntil);
        } else {
            refreshMqttCredentialsIfNeeded();
        }
        this.bleFixPending = false;
    }

    private void releaseResources() {
        // The user is cleared first. Each receiver is unregistered only when its registration flag
        // is set.
        this.userOpal = null;
        if (this.activityHandler != null) {
            this.activityHandler = null;
        }
        SecureStorage secureStorage = this.readerRegistry;
        if (secureStorage != null) {
            secureStorage.clear();
        }
        if (this.bleScanActive) {
            unregisterReceiver(this.bluetoothStateReceiver);
        }
        if (this.bleScanErrorReported) {
            unregisterReceiver(this.connectivityReceiver);
        }
        if (this.cloudConnected) {
            unregisterReceiver(this.bluetoothReceiver);
        }
        if (this.bleConnectErrorReported) {
            unregisterReceiver(this.microphoneMuteReceiver);
            this.bleConnectErrorReported = false;
        }
        if (this.headsetReceiverRegistered) {
            unregisterReceiver(this.alarmReceiver);
            this.headsetReceiverRegistered = false;
        }
        if (this.batteryReceiverRegistered) {
            unregisterReceiver(this.batteryReceiver);
            this.batteryReceiverRegistered = false;
        }
        if (this.accessController != null) {
            this.accessController.stop();
        }
        if (this.accountStore != null) {
            this.accountStore.stopGeofencing();
        }
        if (this.mqttClient != null) {
            this.mqttClient.stop();
        }
        if (this.analytics != null) {
            this.analytics.stop();
        }
        if (this.logging != null) {
            this.logging.shutdown();
        }
        if (this.locationState != null) {
            this.locationState.close();
        }
        if (this.deviceLinkManager != null) {
            this.deviceLinkManager.close();
        }
        if (this.mqttManager != null) {
            this.mqttManager = null;
        }
        if (FeatureFlag.ALLEGION.isEnabled() && this.allegionHandler != null) {
            this.allegionHandler.close();
        }
        if (this.apiClient != null) {
            this.apiClient.close();
        }
        if (this.lockdownListener != null) {
            this.lockdownListener.clearNotifications();
            this.lockdownListener = null;
        }
        if (FeatureFlag.AUDIO_FOCUS_LISTENER.isEnabled() && this.audioFocusController != null) {
            this.audioFocusController.close();
        }
        if (FeatureFlag.UDP_DEBUG.isEnabled() && this.udpDebugLogger != null) {
            this.udpDebugLogger.close();
        }
        // Pending callbacks are dropped from each handler before its thread is quit.
        if (this.networkHandler != null) {
            this.networkHandler.removeCallbacksAndMessages(null);
        }
        if (this.networkThread != null) {
            this.networkThread.quit();
        }
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacksAndMessages(null);
        }
        if (this.workerThread != null) {
            this.workerThread.quit();
        }
        if (this.cloudHandler != null) {
            this.cloudHandler.removeCallbacksAndMessages(null);
        }
        if (this.callbackThread != null) {
            this.callbackThread.quit();
        }
        if (this.eventQueue != null) {
            this.eventQueue.clear();
        }
        if (this.pendingQueue != null) {
            this.pendingQueue.clear();
        }
        if (this.outgoingQueue != null) {
            this.outgoingQueue.clear();
        }
        // The static instance is cleared last, after every component is stopped.
        instance = null;
    }

    private synchronized void scheduleMqttRefresh() {
        boolean connected = isNetworkConnected();
        boolean expired = credentialStore.isRefreshSuppressed(this.userOpal);
        OpenpathLogging.v("refresh mqtt credentials " + this.bleFixPending + " " + connected + " " + !expired);
        // A refresh starts only when the network is up and the credential store does not suppress
        // refresh for this user; otherwise nothing is scheduled and busy is left as it was.
        if (connected && !expired) {
            this.mainHandler.removeCallbacks(this.batteryCheckTask);
            this.busy = true;
            // timeout grows as 2^configRevision * 30 s
            int delay = (int) Math.pow(2.0, this.configRevision) * 30000;
            // The backoff timeout is cancelled by refreshMqttCredentials, which also resets
            // configRevision to 0. Revision 0 waits 30 s and revision 3 waits 240 s. The int
            // product stays in range only up to revision 16 (65536 * 30000 = 1,966,080,000 ms).
            this.mainHandler.postDelayed(this.batteryCheckTask, delay);
            this.networkHandler.post(new AwsCredentialsRefresher());
        }
    }

    private void clearAllegionData() {
        try {
            this.credentialStore.clearAllegionData(this.userOpal);
        } catch (Exception e) {
            OpenpathLogging.e("got exception clearing Allegion data for user", e);
        }
    }

    private synchronized void refreshShadowState() {
        OpenpathLogging.v("refresh shadow state");
        if (isReadyToUnlock()) {
            // Records whether the credentials were still valid at this point.
            // refreshMqttCredentials reads this flag and then clears it.
            this.bleFixPending = !isMqttCredentialExpired();
            scheduleMqttRefresh();
        }
    }
}
