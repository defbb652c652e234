package com.norvevik.mobileaccesscore;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.res.Resources;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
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
import java.util.HashMap;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import org.json.JSONException;
import org.json.JSONObject;
import org.spongycastle.operator.OperatorCreationException;

public class OpenpathForegroundService extends Service {
    static String prefsName;
    private static String foregroundServiceChannelId;
    private static int foregroundNotificationId;
    private static String lsAlarmChannelId;
    private PermissionChecker permissionChecker;
    private ResourceValidator resourceValidator;
    private SdkEventBuilder sdkEventBuilder;
    private ServiceActionListener actionListener;
    String environment;
    private HandlerThread handlerThread;
    Handler handler;
    Handler responseHandler;
    Vibrator vibrator;
    private OpenpathMobileAccessCore.OpenpathEventHandler eventHandler;
    private OpenpathMobileAccessCore.OpenpathSdkEventHandler sdkEventHandler;
    private OpenpathLogging openpathLogger;
    private CredentialStore credentialStore;
    private DeviceStatus deviceStatus;
    private ReaderRegistry readerRegistry;
    private GeofenceManager geofenceManager;
    private ReaderScanner readerScanner;
    private KpiTracker analytics;
    private LocationRegistry locationRegistry;
    private final String clientId;
    private final String clientSecret;
    private boolean initialized;
    private StatusMonitor statusMonitor;
    int serviceMode;
    String userOpal;
    private SparseArray<String> entryNames;
    SparseIntArray linkedAcuIds;
    SparseBooleanArray readerStates;
    private SparseIntArray acuOrgIds;
    private OpenpathUserSettings userSettings;
    private SparseArray<JSONObject> acuConfigs;
    boolean appInForeground;
    private HashMap<Integer, String> readerIps;
    HashMap<Integer, PendingRequest> bleRequests;
    private HashMap<Integer, PendingRequest> wifiRequests;
    private HashMap<Integer, PendingRequest> cloudRequests;
    private HashMap<Integer, ServiceRequest> actionGroups;
    private boolean alwaysScan;
    private Runnable scanRunnable;
    private Runnable statusRunnable;
    private final BroadcastReceiver bluetoothStateReceiver;
    private final BroadcastReceiver locationStateReceiver;
    private final BroadcastReceiver actionReceiver;
    private GeofenceManager.GeofenceListener geofenceListener;
    private BleEventListener bleEventListener;
    private ReaderScanner.ReaderFoundListener readerFoundListener;
    private boolean stopRequested;

    private class ClearNotificationTask implements Runnable {
        int notificationId;

        ClearNotificationTask(int id) {
            this.notificationId = id;
        }

        @Override
        public void run() {
            NotificationManager manager = (NotificationManager) OpenpathForegroundService.this.getSystemService(NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancel(this.notificationId);
            }
        }
    }

    private class CloudTimeoutTask implements Runnable {
        int requestId;

        CloudTimeoutTask(int id) {
            this.requestId = id;
        }

        @Override
        public void run() {
            // A request that was already answered or cancelled is no longer in the map, so a late
            // timeout does nothing.
            CloudRequest r = (CloudRequest) OpenpathForegroundService.this.cloudRequests.get(this.requestId);
            if (r != null) {
                OpenpathLogging.v("cloud api " + r.requestId + " " + r.apiName + " timed out for entry");
                OpenpathForegroundService.this.cloudRequests.remove(Integer.valueOf(this.requestId));
                OpenpathForegroundService.this.onApiFinished(r, "cloud", -1, null);
            }
        }
    }

    private class BleTimeoutTask implements Runnable {
        int requestId;

        BleTimeoutTask(int id) {
            this.requestId = id;
        }

        @Override
        public void run() {
            BatchRequestEntry r = (BatchRequestEntry) OpenpathForegroundService.this.bleRequests.get(this.requestId);
            if (r != null) {
                OpenpathLogging.v("ble api " + r.requestId + " " + r.endpoint + " timed out");
                // The request leaves the map before onApiFinished runs, and the reader is told to
                // drop it, so a later reader reply for this id has no pending entry to match.
                OpenpathForegroundService.this.bleRequests.remove(Integer.valueOf(this.requestId));
                BleReader reader = OpenpathForegroundService.this.readerRegistry.getReader(r.acuId);
                if (reader != null) {
                    reader.cancelRequest(this.requestId);
                }
                OpenpathForegroundService.this.onApiFinished(r, "ble", -1, null);
            }
        }
    }

    private class WifiRequest extends ApiRequest {
        int acuId;

        WifiRequest(int acuId, int requestId, int timeoutMs) {
            super(requestId, timeoutMs);
            this.acuId = acuId;
        }
    }

    private class CloudRequest extends PendingRequest {
        String topic;
        String apiName;
        JSONObject payload;

        CloudRequest(int requestId, int timeoutMs) {
            super(requestId, timeoutMs);
        }

        void setCloudFields(String relatedTopic, String apiEndpoint, JSONObject body) {
            this.topic = relatedTopic;
            this.apiName = apiEndpoint;
            this.payload = body;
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
        int acuId;

        BatchRequestEntry(int acuId, int requestId, int timeoutMs) {
            super(requestId, timeoutMs);
            this.acuId = acuId;
        }
    }

    /**
     * pendingRequests must be read and changed only while holding lock. A count of -1 is what
     * batchRevertLockdownPlan passes.
     */
    class ServiceRequest {
        final Object lock = new Object();
        ArrayList<PendingRequest> pendingRequests = new ArrayList<>();
        int requestId;
        String name;
        String label;
        int count;

        ServiceRequest(int requestId, String name, String label, int count) {
            this.requestId = requestId;
            this.name = name;
            this.label = label;
            this.count = count;
        }
    }

    /**
     * statusCode stays 0 until a response or a timeout. Timeouts store -1.
     */
    class PendingRequest {
        Runnable callback;
        int requestId;
        int timeoutMs;
        boolean active;
        int resultCode;
        int statusCode;
        double finishedAt;
        double startedAt;

        PendingRequest(int requestId, int timeoutMs) {
            this.requestId = requestId;
            this.timeoutMs = timeoutMs;
            this.active = true;
            this.resultCode = 0;
            this.statusCode = 0;
            this.finishedAt = 0.0d;
            this.startedAt = 0.0d;
        }
    }

    private class WifiApiTimeout implements Runnable {
        private int requestId;

        WifiApiTimeout(int requestId) {
            this.requestId = requestId;
        }

        @Override
        public void run() {
            WifiRequest wifiRequest = (WifiRequest) OpenpathForegroundService.this.wifiRequests.get(this.requestId);
            if (wifiRequest != null) {
                OpenpathLogging.v("wifi api " + wifiRequest.requestId + " " + wifiRequest.endpoint + " timed out");
                OpenpathForegroundService.this.wifiRequests.remove(Integer.valueOf(this.requestId));
                OpenpathForegroundService.this.onApiFinished(wifiRequest, "wifi", -1, null);
            }
        }
    }

    private void walkAcuIdLists(SparseArray<ArrayList<Integer>> acuIdLists) {
        for (int i = 0; i < acuIdLists.size(); i++) {
            ArrayList<Integer> acuIds = acuIdLists.get(acuIdLists.keyAt(i));
            for (int j = 0; j < acuIds.size(); j++) {
                acuIds.get(j).intValue();
            }
        }
    }

    // Without a BLE acu, picks the first acu whose config is active; otherwise the acu linked to it.
    private int findActiveAcu(ArrayList<Integer> acuIds, int bleAcuId) {
        int acuId = -1;
        if (bleAcuId == -1) {
            for (Integer candidate : acuIds) {
                int candidateId = candidate;
                JSONObject acuConfig = acuConfigs.get(candidateId);
                if (acuConfig != null && acuConfig.optString("status").equals("A")) {
                    return candidateId;
                }
            }
        } else {
            // SparseIntArray returns 0, not -1, for a BLE acu with no linked acu. The caller's -1
            // check does not catch that case.
            acuId = linkedAcuIds.get(bleAcuId);
        }
        return acuId;
    }

    void batchRevertLockdownPlan(int lockdownPlanId, int requestId, int timeoutMs) {
        ArrayList<Integer> bleAcuIds = getLockdownPlanBleAcuIds(lockdownPlanId);
        ArrayList<Integer> acuIds = getLockdownPlanAcuIds(lockdownPlanId);
        int selectedAcuId = findUnlockedId(bleAcuIds);
        int acuId = findActiveAcu(acuIds, selectedAcuId);

        OpenpathLogging.d("batchRevertLockdownPlan " + lockdownPlanId + " " + requestId + " " + selectedAcuId + " " + acuId);

        // The group is registered before any request is queued, so the queue methods find it and
        // add each transport's request to it.
        ServiceRequest group = new ServiceRequest(requestId, null, null, -1);
        actionGroups.put(requestId, group);

        try {
            String path = "/lockdownPlans/" + lockdownPlanId + "/revert";
            TreeMap<String, Object> payload = new TreeMap<>();
            HashMap<String, String> headers = new HashMap<>();
            // The header holds whole seconds since the epoch, for example 1700000000123 ms becomes
            // "1700000000".
            headers.put("X-OP-UNLOCK-TIMESTAMP", "" + System.currentTimeMillis() / 1000L);

            // BLE is tried only when an unlocked BLE acu was found. If no acu id is found either,
            // the method returns with at most that BLE request queued.
            if (selectedAcuId != -1) {
                queueBleApiRequest(path, headers, buildRequestBody(requestId, payload), selectedAcuId, requestId, timeoutMs);
            }

            if (acuId == -1) {
                OpenpathLogging.d("could not find acu id");
                return;
            }

            queueWifiApiRequest(path, headers, buildRequestBody(requestId, payload), acuId, requestId, timeoutMs);
            // lockdownPlanId is added after the BLE and Wi-Fi bodies were built, so only the cloud
            // payload carries it. isDuplicateCloudRequest compares on this key.
            payload.put("lockdownPlanId", lockdownPlanId);
            queueCloudApiRequest("revertLockdownPlan", payload, acuId, requestId, timeoutMs);

        } catch (JSONException e) {
            OpenpathLogging.e("json exception", e);
        }
    }

    void updateForegroundNotification(String title, int iconResId, Resources res, String resourceName, String resourcePackage) {
        try {
            OpenpathLogging.v("updating foreground notification");
            ResourceValidator validator = resourceValidator;
            // The check covers resourceName and resourcePackage, not iconResId itself. When it
            // fails, the exception skips both channel creation and the notify call, and the
            // failure is only logged.
            if (validator == null || !validator.isValid(res, resourceName, "drawable", resourcePackage)) {
                throw new Exception("could not verify resource");
            }
            createNotificationChannel(foregroundServiceChannelId, "Foreground Service Notification", "Foreground Service Notification", 1, false);
            Notification notification = buildForegroundNotification(title, iconResId);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(foregroundNotificationId, notification);
        } catch (Exception e) {
            OpenpathLogging.e("could not update foreground notification", e);
        }
    }

    Notification buildForegroundNotification(String title, int iconResId) {
        // FLAG_IMMUTABLE is required for PendingIntents created by apps targeting Android 12 or
        // later.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle(title).setContentText("Tap to open")
                .setSmallIcon(iconResId).setContentIntent(contentIntent).setPriority(Notification.PRIORITY_MIN).setOngoing(true);
        // Notification channels exist from API 26. Without a matching channel, the notification is
        // not shown on those versions.
        builder.setChannelId(foregroundServiceChannelId);
        return builder.build();
    }

    String generateCsr(String appId, String capabilities) throws IOException, CertificateException, NoSuchAlgorithmException,
            UnrecoverableKeyException, InvalidKeyException, InvalidAlgorithmParameterException, NoSuchPaddingException,
            NoSuchProviderException, OperatorCreationException, KeyStoreException {
        OpenpathLogging.v("generateCsr " + capabilities);
        return credentialStore.generateUserCsr(appId, capabilities);
    }

    void saveUserInfo(String env, String opal, int credentialId, int mobileId, String heliumEndpoint, long provisionedAt) {
        OpenpathLogging.v("save user info " + env + " " + opal + " " + credentialId + " " + mobileId + " " + provisionedAt);
        analytics.onReadWriteUserData();
        // Preferences are stored per user opal. commit is synchronous, so the values are on disk
        // before services start and the reader registry reloads.
        getSharedPreferences(prefsName + "-" + opal, 0).edit().putString("env", env).putString("userOpal", opal)
                .putInt("credentialId", credentialId).putInt("mobileId", mobileId).putString("heliumEndpoint", heliumEndpoint)
                .putLong("provisionedAt", provisionedAt).commit();
        OpenpathLogging.v("saved user info");
        if (!isStarted()) {
            startServices();
        }
        readerRegistry.reload();
    }

    void setAlwaysScan(boolean alwaysScan) {
        this.alwaysScan = alwaysScan;
        analytics.onReadWriteUserData();
        // The preference file is chosen by the current userOpal, and apply writes asynchronously.
        getSharedPreferences(prefsName + "-" + userOpal, 0).edit().putBoolean("alwaysScan", alwaysScan).apply();
        handleDeviceScan();
    }

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The location result also reapplies the location mode for the current foreground state,
        // restarts geofencing and rescans. Unknown codes are ignored.
        if (requestCode != 51363) {
            switch (requestCode) {
                case 21764:
                    onBluetoothScanPermissionResult();
                    break;
                case 21765:
                    onBluetoothConnectPermissionResult();
                    break;
                case 21766:
                    onNotificationPermissionResult();
                    break;
                default:
                    break;
            }
        } else {
            onLocationPermissionResult();
            locationRegistry.requestLocationMode(this, appInForeground ? LocationService.LocationMode.FOREGROUND : LocationService.LocationMode.BACKGROUND);
            geofenceManager.start();
            refreshStatusViews();
            handleDeviceScan();
        }
    }

    void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.hasExtra("op-notification")) {
            handleNotificationIntent(intent);
        } else if (intent.hasExtra("action")) {
            String action = intent.getAction();
            ServiceAction disableAction = ServiceAction.DISABLE_SERVICE;
            if (action.equals(disableAction.getIntentFilter()) && intent.getStringExtra("action").equals(disableAction.getActionType())) {
                // The extra is removed so that handling the same intent again does not repeat the
                // disable action. In the foreground the action runs here, and in the background it
                // is handed to the listener, if one is set.
                intent.removeExtra("action");
                if (appInForeground) {
                    performServiceAction(disableAction);
                } else {
                    ServiceActionListener listener = actionListener;
                    if (listener != null) {
                        listener.onAction(disableAction);
                    }
                }
            }
        }
    }

    private void storePhoneConfigIp(int readerId, JSONObject configContext) {
        String addressKey = "ipv4Address";
        try {
            OpenpathLogging.v("on phone config [acuId] " + readerId);
            // IPv4 is preferred and IPv6 is the fallback. optString yields "" for a missing key,
            // so when both are missing the previously stored address stays.
            if (configContext.optString("ipv4Address").isEmpty()) {
                addressKey = "ipv6Address";
            }
            String address = configContext.optString(addressKey);
            if (!address.isEmpty()) {
                readerIps.put(readerId, address);
            }
        } catch (Exception e) {
            OpenpathLogging.e("error getting ip address");
        }
    }

    private void saveUserAwsCredentials(String appId, String sessionId, String callersReference, String subjectToken) {
        OpenpathLogging.v("saveUserAwsCredentials " + appId);
        // A null or empty appId saves nothing, and storage failures are only logged.
        if (appId != null && !appId.equals("")) {
            try {
                credentialStore.saveAwsCredentials(appId, sessionId, callersReference, subjectToken);
            } catch (IOException | CertificateException | NoSuchAlgorithmException | InvalidKeyException | InvalidAlgorithmParameterException | NoSuchPaddingException | NoSuchProviderException | KeyStoreException | BadPaddingException | IllegalBlockSizeException | UnrecoverableKeyException e) {
                OpenpathLogging.e("error saving user aws credentials", e);
            }
        }
    }

    private void applyLocationMode(LocationService.LocationMode locationMode) {
        LocationRegistry registry = locationRegistry;
        // Before the registry exists the call is a no-op, and status views are not refreshed.
        if (registry == null) {
            return;
        }
        registry.applyLocationMode(this, locationMode);
        refreshStatusViews();
    }

    private void sendBleApiRequest(BatchRequestEntry request) {
        // Registration, the timeout and startedAt happen only the first time a requestId is seen.
        // Calling this again for a queued request only retries the send and does not start a
        // second timeout.
        if (!bleRequests.keySet().contains(request.requestId)) {
            bleRequests.put(request.requestId, request);
            if (request.timeoutMs > 0) {
                BleTimeoutTask timeoutTask = new BleTimeoutTask(request.requestId);
                request.callback = timeoutTask;
                handler.postDelayed(timeoutTask, request.timeoutMs);
            }
            request.startedAt = currentTimeSeconds();
        }
        if (readerRegistry.isBluetoothEnabled() && permissionChecker.hasPermissions(getApplicationContext())) {
            OpenpathLogging.v("bleApi " + request.endpoint + ", requestId: " + request.requestId);
            prepareBleScan();
            handleDeviceScan();
            BleReader reader = readerRegistry.getReader(request.acuId);
            if (reader != null) {
                OpenpathLogging.v("reader state " + reader.getState() + " " + reader.isConnected());
                // The request is sent only once the reader is connected. Otherwise it stays
                // registered with active still true and waits for its timeout or a later retry.
                if (reader.isConnected()) {
                    request.active = false;
                    reader.sendRequest(request.endpoint, request.headers, request.body, request.requestId, request.timeoutMs);
                }
            }
        }
    }

    void queueBleApiRequest(String path, HashMap<String, String> headers, String body, int acuId, int requestId, int timeoutMs) {
        notifyDebug("ble api request " + path + " " + acuId + " " + requestId);
        try {
            // If no reader is registered for acuId, this call throws and is caught. The request
            // then goes out without proximity data rather than failing.
            if (readerRegistry.getReader(acuId).requiresProximity() && appInForeground) {
                body = addProximityData(body);
            }
        } catch (Exception e) {
            OpenpathLogging.d("failed to add proximity data, [error] " + e);
        }
        BatchRequestEntry request = new BatchRequestEntry(acuId, requestId, timeoutMs);
        // The headers map is created here only when a location must be attached, so headers can
        // still be null when no location is known. The value is longitude first, then latitude,
        // for example "-122.4,37.7".
        if (getCredentialDeviceId(userOpal).equals("302")) {
            Location location = geofenceManager.getLastLocation();
            if (location != null) {
                if (headers == null) {
                    headers = new HashMap<>();
                }
                // This writes into the caller's map. In batchRevertLockdownPlan the same map is
                // then passed to the Wi-Fi request, so it carries this header too.
                headers.put("X-OP-UNLOCK-GEOHASH-RAW", location.getLongitude() + "," + location.getLatitude());
            }
        }
        request.setRequest(path, headers, body);
        // A duplicate is neither added to the group nor sent. The batch then settles on the
        // requests already registered.
        if (!isDuplicateBleRequest(request)) {
            if (actionGroups.containsKey(requestId)) {
                ServiceRequest group = actionGroups.get(requestId);
                synchronized (group.lock) {
                    group.pendingRequests.add(request);
                }
            }
            sendBleApiRequest(request);
        } else {
            OpenpathLogging.v("ignoring duplicate ble api request " + requestId);
        }
    }

    boolean isDuplicateWifiRequest(WifiRequest request) {
        boolean duplicate = false;
        for (PendingRequest pending : wifiRequests.values()) {
            WifiRequest other = (WifiRequest) pending;
            // Two Wi-Fi requests match on endpoint and acu alone, whatever their requestIds are.
            if (other.endpoint.equals(request.endpoint) && other.acuId == request.acuId) {
                duplicate = true;
            }
        }
        return duplicate;
    }

    /**
     * Cloud requests match when they share the api name and the same readerId, entryId or
     * lockdownPlanId. getInt throws JSONException when one of these values is not numeric, and
     * that exception reaches the caller.
     */
    boolean isDuplicateCloudRequest(CloudRequest request) throws JSONException {
        boolean duplicate = false;
        for (PendingRequest pending : cloudRequests.values()) {
            CloudRequest other = (CloudRequest) pending;
            if (other.apiName.equals(request.apiName)) {
                if (other.payload.has("readerId") && request.payload.has("readerId") && other.payload.getInt("readerId") == request.payload.getInt("readerId")) {
                    duplicate = true;
                }
                if (other.payload.has("entryId") && request.payload.has("entryId") && other.payload.getInt("entryId") == request.payload.getInt("entryId")) {
                    duplicate = true;
                }
                if (other.payload.has("lockdownPlanId") && request.payload.has("lockdownPlanId")
                        && other.payload.getInt("lockdownPlanId") == request.payload.getInt("lockdownPlanId")) {
                    duplicate = true;
                }
            }
        }
        return duplicate;
    }

    void queueCloudApiRequest(String apiName, TreeMap<String, Object> params, int acuId, int requestId, int timeoutMs) throws JSONException {
        notifyDebug("cloud api request " + apiName + " " + acuId + " " + requestId);
        CloudRequest request = new CloudRequest(requestId, timeoutMs);
        // SparseIntArray returns 0 for an acu with no org. The topic then has an org of 0, for
        // example "opal/dev/helium/alpha/0/acu/12/notify" rather than ".../5/acu/12/notify".
        int orgId = acuOrgIds.get(acuId);
        request.setCloudFields("opal/" + environment + "/helium/alpha/" + orgId + "/acu/" + acuId + "/notify", apiName, buildCloudPayload(requestId, params));
        if (!isDuplicateCloudRequest(request)) {
            if (actionGroups.containsKey(requestId)) {
                ServiceRequest group = actionGroups.get(requestId);
                synchronized (group.lock) {
                    group.pendingRequests.add(request);
                }
            }
            sendCloudApiRequest(request);
        } else {
            OpenpathLogging.v("ignoring duplicate cloud api request " + requestId);
        }
    }

    /**
     * This only removes the request from its map and unschedules its timeout. Unlike
     * BleTimeoutTask, it does not cancel anything already handed to a reader.
     */
    private void cancelRequest(PendingRequest request) {
        if (request instanceof BatchRequestEntry) {
            OpenpathLogging.v("canceling ble api " + ((BatchRequestEntry) request).endpoint + " " + request.requestId);
            bleRequests.remove(Integer.valueOf(request.requestId));
            Runnable callback = request.callback;
            if (callback != null) {
                handler.removeCallbacks(callback);
            }
        } else if (request instanceof WifiRequest) {
            OpenpathLogging.v("canceling wifi api " + ((WifiRequest) request).endpoint + " " + request.requestId);
            wifiRequests.remove(Integer.valueOf(request.requestId));
            Runnable callback = request.callback;
            if (callback != null) {
                handler.removeCallbacks(callback);
            }
        } else if (request instanceof CloudRequest) {
            OpenpathLogging.v("canceling cloud api " + ((CloudRequest) request).apiName + " " + request.requestId);
            cloudRequests.remove(Integer.valueOf(request.requestId));
            Runnable callback = request.callback;
            if (callback != null) {
                handler.removeCallbacks(callback);
            }
        }
    }

    /**
     * Synchronized because BLE, Wi-Fi, cloud and timeout callbacks can all report for the same
     * batch. The group lock also guards pendingRequests against queue calls that add to the group.
     */
    private synchronized void onApiFinished(PendingRequest request, String requestType, int httpCode, String responseCode) {
        String requestUrl = request instanceof ApiRequest
                ? ((ApiRequest) request).endpoint : ((CloudRequest) request).apiName;

        int resultCode = parseIntCode(responseCode);

        notifyDebug("**" + requestType + " api " + requestUrl + " finished with response " + httpCode + " " + resultCode + " **");
        OpenpathLogging.v(requestType + " api for request " + request.requestId + " response finished with " + httpCode + " " + resultCode);
        ServiceRequest group = actionGroups.get(request.requestId);
        if (group != null) {
            synchronized (group.lock) {
                // These codes settle the batch without waiting for the other transports.
                boolean isFinalResponse = httpCode == 200 || resultCode == 476 || resultCode == 492 || resultCode == 474
                        || resultCode == 486 || resultCode == 487;
                request.statusCode = httpCode;
                request.resultCode = resultCode;
                request.finishedAt = currentTimeSeconds();
                boolean finished = true;
                for (PendingRequest pending : group.pendingRequests) {
                    // A statusCode of 0 is the constructor value and marks a request that has
                    // neither answered nor timed out.
                    if (pending.statusCode == 0) {
                        finished = false;
                    }
                }
                if (isFinalResponse || finished) {
                    OpenpathLogging.d("batch api finished for request " + request.requestId + ", sending event to js");

                    // Prefer the first meaningful result code from the other requests of the batch.
                    if (resultCode == -1 || resultCode == 473) {
                        for (PendingRequest pending : group.pendingRequests) {
                            int code = pending.resultCode;
                            if (code != -1 && code != 473) {
                                resultCode = code;
                                break;
                            }
                        }
                    }
                    // Requests still in flight keep resultCode 0, which is not -1. So noResponse
                    // is true only when every request in the group recorded -1.
                    boolean noResponse = true;
                    for (PendingRequest pending : group.pendingRequests) {
                        if (pending.resultCode != -1) {
                            noResponse = false;
                        }
                    }
                    boolean noValidResponse;
                    if (!noResponse) {
                        noValidResponse = true;
                        for (PendingRequest pending : group.pendingRequests) {
                            int code = pending.resultCode;
                            if (code != -1 && code != 473) {
                                noValidResponse = false;
                            }
                        }
                    } else {
                        noValidResponse = false;
                    }
                    boolean isUnlock = (requestUrl.endsWith("/unlock") || requestUrl.equals("unlock")) && !noValidResponse;
                    if (isUnlock) {
                        onReaderEvent(group);
                    }

                    // The group is removed before its requests are cancelled. A late response or
                    // timeout for the same requestId then finds no group and does nothing.
                    // cancelRequest also drops each request from its transport map, so its timeout
                    // task becomes a no-op.
                    actionGroups.remove(Integer.valueOf(request.requestId));
                    for (PendingRequest pending : group.pendingRequests) {
                        cancelRequest(pending);
                    }

                    // The event name depends only on the HTTP code, so an error event is sent even
                    // when a result code was recovered from another transport.
                    if (SdkEventPolicy.isLoggable(group.name) && sdkEventHandler != null) {
                        SdkEventBuilder builder = sdkEventBuilder;
                        if (builder != null) {
                            dispatchSdkEvent(httpCode == 200 ? "sdk_unlock_response" : "sdk_unlock_response_error",
                                    builder.build(group, requestType, appInForeground, httpCode, resultCode));
                        }
                    }

                    if (eventHandler != null) {
                        OpenpathLogging.v("sending response to js " + noResponse + " " + noValidResponse);
                        boolean tokenExpired = isTokenExpired();
                        OpenpathRequestResponse response = new OpenpathRequestResponse(request.requestId, httpCode, resultCode, group.count, group.label,
                                OpCodeMessages.message(resultCode, getApplicationContext(), false),
                                OpCodeMessages.message(resultCode, getApplicationContext(), true),
                                OpCodeMessages.sourceMessage(resultCode, group.name, Boolean.valueOf(tokenExpired), getApplicationContext(), false),
                                OpCodeMessages.sourceMessage(resultCode, group.name, Boolean.valueOf(tokenExpired), getApplicationContext(), true),
                                OpCodeMessages.sourceHint(resultCode, group.name, Boolean.valueOf(tokenExpired), getApplicationContext(), false),
                                OpCodeMessages.sourceHint(resultCode, group.name, Boolean.valueOf(tokenExpired), getApplicationContext(), true),
                                OpCodeMessages.errorName(resultCode, null, Boolean.valueOf(tokenExpired)));

                        if (isUnlock) {
                            analytics.trackResponse();
                            if (group.name != null && group.name.equals("override")) {
                                eventHandler.onOverrideResponse(response);
                            } else {
                                eventHandler.onUnlockResponse(response);
                            }
                        } else if (requestUrl.equals("revert_state") || requestUrl.endsWith("/revertState")) {
                            analytics.trackResponse();
                            eventHandler.onRevertResponse(response);
                        } else if (requestUrl.equals("triggerLockdownPlan") || (requestUrl.startsWith("/lockdownPlans") && requestUrl.endsWith("trigger"))) {
                            analytics.trackResponse();
                            eventHandler.onTriggerLockdownPlanResponse(response);
                        } else if (requestUrl.equals("revertLockdownPlan") || (requestUrl.startsWith("/lockdownPlans") && requestUrl.endsWith("revert"))) {
                            analytics.trackResponse();
                            eventHandler.onRevertLockdownPlanResponse(response);
                        }
                    }

                    // The failure notification is shown only for unlocks while the app is in the
                    // background. The app handles the response itself when it is in the
                    // foreground.
                    if (httpCode != 200 && group.name != null && isUnlock && !appInForeground && hasStoredItemState(group)) {
                        showUnlockFailedNotification(group.name, httpCode, resultCode);
                    }

                    if (httpCode == 200 && group.name != null) {
                        // The success notification is limited to the "touch" and "auto" sources,
                        // and then only in the "dev" environment or for credential device id
                        // "302".
                        if ((environment.equals("dev") || getCredentialDeviceId(userOpal).equals("302")) && (group.name.equals("touch") || group.name.equals("auto"))) {
                            showUnlockNotification(group.name);
                        }
                    }
                }
            }
        }
    }

    private void showUnlockFailedNotification(String source, int httpCode, int resultCode) {
        int notificationResId = getResources().getIdentifier("ic_notification", "mipmap", getPackageName());
        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle(getString(R.string.op_unlock_failed_notification_title_text))
                .setContentText(OpCodeMessages.sourceMessage(resultCode, source, null, getApplicationContext(), false)).setSmallIcon(notificationResId)
                .setStyle(new Notification.BigTextStyle()
                        .bigText(OpCodeMessages.sourceMessage(resultCode, source, Boolean.valueOf(isTokenExpired()), getApplicationContext(), true)))
                .setAutoCancel(true).setPriority(Notification.PRIORITY_DEFAULT);
        builder.setChannelId(lsAlarmChannelId);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Every failure uses id 0, so a new one replaces the previous failure notification
            // instead of stacking.
            notificationManager.cancel(0);
            notificationManager.notify(0, builder.build());
        }
    }
}
