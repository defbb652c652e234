package com.norvevik.mobileaccesscore;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import javax.crypto.NoSuchPaddingException;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Foreground service holding the lookup tables derived from acu configs and tokens. It tracks
 * in-flight BLE, wifi and cloud requests by request id and reacts to reader, MQTT, geofence,
 * motion and system broadcast events.
 */
public class OpenpathForegroundService extends Service {
    private SyncManager syncManager;
    private ApiClient apiClient;
    private NotificationHelper notificationHelper;
    // Environment part of the acu host names
    String environment;
    private int mobileId;
    private HandlerThread workerThread;
    private HandlerThread callbackThread;
    Handler mainHandler;
    Handler workerHandler;
    Vibrator vibrator;
    private OpenpathMobileAccessCore.OpenpathEventHandler eventHandler;
    private OpenpathMobileAccessCore.OpenpathSdkEventHandler sdkEventHandler;
    private OpenpathLogging logging;
    private CredentialStore credentialStore;
    private MqttConnectionManager mqttClient;
    private BleReaderManager readerManager;
    private GeofenceManager geofenceManager;
    private MotionDetector motionDetector;
    private KpiTracker analytics;
    private final String sdkVersion;
    private final String entryItemType;
    private final String readerItemType;
    private boolean initialized;
    private ServiceState serviceState;
    int rssiThreshold;
    int minRssi;
    // Unique user session ID
    String userOpal;
    boolean started;
    // Maps reader ids to reader names
    private SparseArray<String> readerNames;
    // Maps reader ids to org names
    private SparseArray<String> readerOrgNames;
    // Maps reader ids to acu ids
    SparseIntArray acuIdByReader;
    // Maps reader ids to entry ids
    SparseArray<ArrayList<Integer>> entriesByReader;
    SparseBooleanArray readerAutoUnlock;
    SparseIntArray readerAutoUnlockRssi;
    SparseBooleanArray readerTouchUnlock;
    SparseIntArray readerTouchUnlockRssi;
    SparseArray<Boolean> readerProximityUnlock;
    private ArrayList<Integer> entryIds;
    private SparseArray<String> entryNames;
    private SparseArray<String> entryOrgNames;
    // Maps entry ids to acu ids
    SparseIntArray entryAcuIds;
    private SparseArray<String> entryDefaultStates;
    private SparseArray<String> entryColors;
    SparseArray<Boolean> entryProximityUnlock;
    private SparseArray<String> entryLockSerials;
    private SparseArray<ArrayList<Integer>> entryCameraIds;
    private ArrayList<Integer> acuIds;
    private SparseIntArray acuOrgIds;
    SparseArray<String> acuHostnames;
    // Maps zone ids to acu ids
    private SparseArray<ArrayList<Integer>> zoneAcuIds;
    // Maps lockdown plan ids to zone ids
    private SparseArray<ArrayList<Integer>> lockdownPlanZoneIds;
    private JSONObject itemsJson;
    private String lastAcuSummary;
    private String lastEntrySummary;
    private String lastReaderSummary;
    private String lastLockdownSummary;
    private OpenpathUserSettings userSettings;
    private ArrayList<OpenpathItem> items;
    private HashMap<Integer, OpenpathCamera> cameras;
    private ArrayList<OpenpathOrderingItem> orderingItems;
    private ArrayList<OpenpathLockdownPlan> lockdownPlans;
    private SparseArray<Runnable> scheduledTasks;
    // True once configs have been loaded
    private boolean configsLoaded;
    private SparseArray<JSONObject> acuConfigs;
    private SparseArray<JSONObject> tokens;
    private SparseArray<JSONObject> extraConfigs;
    private int syncRetryCount;
    private long awsValidUntil;
    private long awsRefreshTime;
    private boolean refreshingMqttCredentials;
    private boolean mqttCredentialsRequired;
    // Timestamp of last movement
    long lastMovementTime;
    boolean foreground;
    boolean inGeofence;
    private boolean headsetReceiverRegistered;
    private boolean batteryReceiverRegistered;
    private boolean scanTimerRunning;
    private boolean bleFixPending;
    private boolean busyLockdown;
    private boolean hasLocation;
    private boolean locationThrottled;
    // True if bluetooth scan error has been reported
    private boolean bleScanErrorReported;
    // True if bluetooth connect error has been reported
    private boolean bleConnectErrorReported;
    private int bleConnectErrorReaderId;
    private boolean bleFixShown;
    BroadcastReceiver connectivityReceiver;
    private String lastStatus;
    private boolean scanStarted;
    private HashMap<Integer, String> requestNames;
    // In progress ble api requests by request id
    HashMap<Integer, PendingRequest> bleRequests;
    private HashMap<Integer, PendingRequest> wifiRequests;
    // In progress cloud api requests by request id
    private HashMap<Integer, PendingRequest> cloudRequests;
    private HashMap<Integer, ActionGroupResult> actionGroupResults;
    // Maps reader ids to org opals to switch to
    private HashMap<Integer, String> autoSwitchOrgs;
    private boolean autoOrgSwitch;
    private long lastOrgSwitchTime;
    private boolean switchPending;
    private Runnable reloadConfigsTask;
    private Runnable checkInternetTask;
    private final BroadcastReceiver bluetoothStateReceiver;
    private final BroadcastReceiver bluetoothReceiver;
    private final BroadcastReceiver microphoneMuteReceiver;
    private final BroadcastReceiver alarmReceiver;
    private final BroadcastReceiver batteryReceiver;
    private GeofenceManager.GeofenceListener geofenceListener;
    private MqttConnectionManager.ConnectionListener mqttListener;
    private ReaderCallbacks readerCallbacks;
    private BleReaderManager.Delegate readerManagerDelegate;
    private MotionDetector.MotionListener motionListener;
    private Runnable mqttCredentialsTimeoutTask;
    private boolean unlockPending;
    private final Object lock;
    private Runnable locationThrottleTask;

    /**
     * Ends a cloud request that got no MQTT notification in time. If the notification already
     * removed the request, this does nothing.
     */
    private class CloudTimeoutTask implements Runnable {
        int requestId;

        CloudTimeoutTask(int requestId) {
            this.requestId = requestId;
        }

        @Override
        public void run() {
            CloudRequest request = (CloudRequest) OpenpathForegroundService.this.cloudRequests.get(requestId);
            if (request != null) {
                OpenpathLogging.v("cloud api " + request.method + " " + request.path + " timed out for entry");
                // Removed before completing, so a notification arriving late finds no entry and is
                // ignored.
                OpenpathForegroundService.this.cloudRequests.remove(Integer.valueOf(requestId));
                // Status -1 with a null body marks a timeout.
                OpenpathForegroundService.this.completeRequest(request, "cloud", -1, null);
            }
        }
    }

    /**
     * Ends a BLE request that got no reader response in time. It also cancels the request on the
     * reader connection when the reader is still known.
     */
    private class BleTimeoutTask implements Runnable {
        int requestId;

        BleTimeoutTask(int requestId) {
            this.requestId = requestId;
        }

        @Override
        public void run() {
            BleRequest request = (BleRequest) OpenpathForegroundService.this.bleRequests.get(requestId);
            if (request != null) {
                OpenpathLogging.v("ble api " + request.method + " " + request.path + " timed out");
                // Removed first, so a late onApiResponse for this id finds nothing and does not
                // complete the request twice.
                OpenpathForegroundService.this.bleRequests.remove(Integer.valueOf(requestId));
                ReaderConnection reader = OpenpathForegroundService.this.readerManager.getReader(request.readerId);
                if (reader != null) {
                    reader.cancelRequest(requestId);
                }
                OpenpathForegroundService.this.completeRequest(request, "ble", -1, null);
            }
        }
    }

    private class WifiRequest extends ApiRequest {
        int attemptCount;

        WifiRequest(int attemptCount, int hostHashCode, int partIndex) {
            super(hostHashCode, partIndex);
            this.attemptCount = attemptCount;
        }
    }

    /**
     * inGeofence starts true, so MQTT and sync are allowed before the first geofence event.
     * bleConnectErrorReaderId -1 means no reader has a reported connect error.
     */
    public OpenpathForegroundService() {
        sdkVersion = "0.4.5";
        entryItemType = "entry";
        readerItemType = "reader";
        initialized = false;
        serviceState = new ServiceState();
        // Rssi values are in dBm; -80 is the threshold and -95 the lowest value accepted.
        rssiThreshold = -80;
        minRssi = -95;
        userOpal = null;
        started = false;
        readerNames = new SparseArray<>();
        readerOrgNames = new SparseArray<>();
        acuIdByReader = new SparseIntArray();
        entriesByReader = new SparseArray<>();
        readerAutoUnlock = new SparseBooleanArray();
        readerAutoUnlockRssi = new SparseIntArray();
        readerTouchUnlock = new SparseBooleanArray();
        readerTouchUnlockRssi = new SparseIntArray();
        readerProximityUnlock = new SparseArray<>();
        entryIds = new ArrayList<>();
        entryNames = new SparseArray<>();
        entryOrgNames = new SparseArray<>();
        entryAcuIds = new SparseIntArray();
        entryDefaultStates = new SparseArray<>();
        entryColors = new SparseArray<>();
        entryProximityUnlock = new SparseArray<>();
        entryLockSerials = new SparseArray<>();
        entryCameraIds = new SparseArray<>();
        acuIds = new ArrayList<>();
        acuOrgIds = new SparseIntArray();
        acuHostnames = new SparseArray<>();
        zoneAcuIds = new SparseArray<>();
        lockdownPlanZoneIds = new SparseArray<>();
        itemsJson = null;
        lastAcuSummary = "";
        lastEntrySummary = "";
        lastReaderSummary = "";
        lastLockdownSummary = "";
        userSettings = null;
        items = new ArrayList<>();
        cameras = new HashMap<>();
        orderingItems = new ArrayList<>();
        lockdownPlans = new ArrayList<>();
        scheduledTasks = new SparseArray<>();
        configsLoaded = false;
        acuConfigs = new SparseArray<>();
        tokens = new SparseArray<>();
        extraConfigs = new SparseArray<>();
        syncRetryCount = 0;
        awsValidUntil = 0L;
        awsRefreshTime = 0L;
        refreshingMqttCredentials = false;
        mqttCredentialsRequired = false;
        lastMovementTime = 0L;
        foreground = false;
        inGeofence = true;
        headsetReceiverRegistered = false;
        batteryReceiverRegistered = false;
        scanTimerRunning = false;
        bleFixPending = false;
        busyLockdown = false;
        hasLocation = false;
        locationThrottled = false;
        bleScanErrorReported = false;
        bleConnectErrorReported = false;
        bleConnectErrorReaderId = -1;
        bleFixShown = false;
        connectivityReceiver = null;
        lastStatus = null;
        scanStarted = false;
        requestNames = new HashMap<>();
        bleRequests = new HashMap<>();
        wifiRequests = new HashMap<>();
        cloudRequests = new HashMap<>();
        actionGroupResults = new HashMap<>();
        autoSwitchOrgs = new HashMap<>();
        autoOrgSwitch = false;
        lastOrgSwitchTime = 0L;
        switchPending = false;
        // Rebuilds the entry, reader, acu, camera and lockdown plan maps from the loaded configs and tokens
        reloadConfigsTask = () -> {
            OpenpathLogging.v("reload tokens and acu configs");
            analytics.onConfigsReloaded();
            SparseArray<String> newReaderNames = new SparseArray<>();
            SparseArray<String> newReaderOrgNames = new SparseArray<>();
            SparseBooleanArray newReaderAutoUnlock = new SparseBooleanArray();
            SparseIntArray newReaderAutoUnlockRssi = new SparseIntArray();
            SparseBooleanArray newReaderTouchUnlock = new SparseBooleanArray();
            SparseIntArray newReaderTouchUnlockRssi = new SparseIntArray();
            SparseIntArray newAcuIdByReader = new SparseIntArray();
            SparseArray<ArrayList<Integer>> newEntriesByReader = new SparseArray<>();
            new SparseArray<>();
            ArrayList<Integer> newEntryIds = new ArrayList<>();
            SparseArray<String> newEntryNames = new SparseArray<>();
            SparseArray<String> newEntryOrgNames = new SparseArray<>();
            SparseArray<String> newEntryDefaultStates = new SparseArray<>();
            SparseArray<String> newEntryColors = new SparseArray<>();
            SparseIntArray newEntryAcuIds = new SparseIntArray();
            SparseArray<ArrayList<Integer>> newEntryCameraIds = new SparseArray<>();
            SparseArray<String> newEntryLockSerials = new SparseArray<>();
            HashMap<Integer, OpenpathCamera> newCameras = new HashMap<>();
            ArrayList<Integer> newAcuIds = new ArrayList<>();
            SparseIntArray newAcuOrgIds = new SparseIntArray();
            SparseArray<String> newAcuHostnames = new SparseArray<>();
            SparseArray<ArrayList<Integer>> newZoneAcuIds = new SparseArray<>();
            SparseArray<ArrayList<Integer>> newLockdownPlanZoneIds = new SparseArray<>();
            ArrayList<OpenpathLockdownPlan> newLockdownPlans = new ArrayList<>();
            String acuSummary = "";
            String entrySummary = "";
            String readerSummary = "";
            // A JSONException abandons the rest of that one config; other configs are still read.
            // Anything already collected from the failed config stays in the new maps.
            for (int i = 0; i < acuConfigs.size(); i++) {
                try {
                    JSONObject config = acuConfigs.get(acuConfigs.keyAt(i));
                    int acuId = config.getInt("acuId");
                    int orgId = config.getJSONObject("org").getInt("id");
                    String orgName = config.getJSONObject("org").getString("name");
                    Iterator<String> entryKeys = config.getJSONObject("entryId").keys();
                    while (entryKeys.hasNext()) {
                        String entryKey = entryKeys.next();
                        int entryId = Integer.parseInt(entryKey);
                        // Entries without access are skipped. An acu is recorded, and gets a
                        // hostname, only when at least one of its entries is accessible.
                        if (!hasEntryAccess(acuId, entryId)) {
                            continue;
                        }
                        try {
                            // Cameras are parsed once per accessible entry of the config. They are
                            // keyed by id, so repeated parses overwrite the same keys. A camera
                            // parse failure is logged and does not drop the entry.
                            ArrayList<OpenpathCamera> cameraList = parseCameras(config);
                            Collections.sort(cameraList, (camera1, camera2) -> camera1.id - camera2.id);
                            for (OpenpathCamera camera : cameraList) {
                                newCameras.put(camera.id, camera);
                            }
                        } catch (Exception e) {
                            OpenpathLogging.e("error at getting camera objects", e);
                        }
                        if (!newAcuIds.contains(acuId)) {
                            newAcuIds.add(Integer.valueOf(acuId));
                            newAcuOrgIds.put(acuId, orgId);
                            // For example, acuId 12, orgId 3 and environment "dev" give
                            // "acu12.org3.dev.openpath.local".
                            String hostName = "acu" + acuId + ".org" + orgId + "." + environment + ".openpath.local";
                            newAcuHostnames.put(acuId, hostName);
                            acuSummary = acuSummary + "acu mapping acuId " + acuId + " orgId " + orgId
                                    + " hostName " + hostName + "\n";
                        }
                        JSONObject entry = config.getJSONObject("entryId").getJSONObject(entryKey);
                        String entryName = entry.getString("name");
                        String defaultEntryState = entry.getString("defaultEntryState");
                        String color = entry.getString("color");
                        JSONArray readerPortNumbers = entry.getJSONArray("readerPortNumbers");
                        ArrayList<Integer> entryReaderIds = new ArrayList<>();
                        for (int j = 0; j < readerPortNumbers.length(); j++) {
                            // Entries list port numbers, not reader ids. Port 2 is looked up under
                            // key "2" in reader.portNumber. A port missing there throws and
                            // abandons the rest of this config.
                            entryReaderIds.add(Integer.valueOf(config.getJSONObject("reader").getJSONObject("portNumber")
                                    .getJSONObject("" + readerPortNumbers.getLong(j)).getInt("readerId")));
                        }
                        if (!newEntryIds.contains(entryId)) {
                            newEntryIds.add(Integer.valueOf(entryId));
                        }
                        ArrayList<Integer> cameraIds = Utils.toIntegerList(entry.optJSONArray("cameraIds"));
                        newEntryNames.put(entryId, entryName);
                        newEntryOrgNames.put(entryId, orgName);
                        newEntryDefaultStates.put(entryId, defaultEntryState);
                        newEntryColors.put(entryId, color);
                        newEntryAcuIds.put(entryId, acuId);
                        newEntryCameraIds.put(entryId, cameraIds);
                        String readerIdList = "";
                        for (int j = 0; j < entryReaderIds.size(); j++) {
                            int readerId = entryReaderIds.get(j);
                            // Reader id -1 is never mapped to entries or acus.
                            if (readerId != -1) {
                                if (newEntriesByReader.indexOfKey(readerId) < 0) {
                                    newEntriesByReader.put(readerId, new ArrayList<>());
                                }
                                ArrayList<Integer> readerEntries = newEntriesByReader.get(readerId);
                                if (!readerEntries.contains(entryId)) {
                                    readerEntries.add(Integer.valueOf(entryId));
                                }
                                newAcuIdByReader.put(readerId, acuId);
                                newEntriesByReader.put(readerId, readerEntries);
                                if (!readerIdList.equals("")) {
                                    readerIdList = readerIdList + ",";
                                }
                                readerIdList = readerIdList + readerId;
                            }
                        }
                        // An empty lock serial is left out of the map but still appears in the
                        // summary.
                        String lockSerial = getLockSerial(config, entryKey);
                        if (!lockSerial.isEmpty()) {
                            newEntryLockSerials.put(entryId, lockSerial);
                        }
                        entrySummary = entrySummary + "entry mapping entryName " + entryName + " entryId " + entryKey
                                + " readerIds " + readerIdList + " acuId " + acuId + " orgId " + orgId
                                + " lckSn " + lockSerial + " entryState " + defaultEntryState
                                + "cameraIds " + Utils.join(cameraIds, ",") + "\n";
                    }
                    // Readers are taken from every port of the config, whether or not any
                    // accessible entry uses them.
                    Iterator<String> portKeys = config.getJSONObject("reader").getJSONObject("portNumber").keys();
                    while (portKeys.hasNext()) {
                        String portKey = portKeys.next();
                        JSONObject reader = config.getJSONObject("reader").getJSONObject("portNumber")
                                .getJSONObject(portKey);
                        int readerId = reader.getInt("readerId");
                        String readerName = reader.getString("name");
                        boolean autoUnlockEnabled = reader.has("autoUnlockEnabled")
                                && reader.getBoolean("autoUnlockEnabled");
                        // The rssi is required whenever the autoUnlockEnabled key exists, even
                        // when its value is false. It is -1 only when the key is absent. The touch
                        // rssi, by contrast, is read only when touch unlock is enabled.
                        int autoUnlockRssi = reader.has("autoUnlockEnabled") ? reader.getInt("autoUnlockRssi") : -1;
                        boolean touchUnlockEnabled = reader.has("capTouchEnabled")
                                && reader.getBoolean("capTouchEnabled");
                        int touchUnlockRssi = touchUnlockEnabled ? reader.getInt("capTouchRssi") : -1;
                        newReaderNames.put(readerId, readerName);
                        newReaderOrgNames.put(readerId, orgName);
                        newReaderAutoUnlock.put(readerId, autoUnlockEnabled);
                        newReaderAutoUnlockRssi.put(readerId, autoUnlockRssi);
                        newReaderTouchUnlock.put(readerId, touchUnlockEnabled);
                        newReaderTouchUnlockRssi.put(readerId, touchUnlockRssi);
                        readerSummary = readerSummary + "readerName " + readerName + " readerId " + readerId
                                + " autoUnlockEnabled " + autoUnlockEnabled + " autoUnlockRssi " + autoUnlockRssi
                                + " touchUnlockEnabled " + touchUnlockEnabled + " touchUnlockRssi " + touchUnlockRssi
                                + "\n";
                    }
                } catch (JSONException e) {
                    OpenpathLogging.e("error reloading entries and readers", e);
                }
            }
            // Compares camera values element by element, in each map's iteration order, using
            // OpenpathCamera equality.
            boolean camerasUnchanged = Arrays.deepEquals(newCameras.values().toArray(), cameras.values().toArray());
            for (int i = 0; i < newReaderNames.size(); i++) {
                int readerId = newReaderNames.keyAt(i);
                // Pushed to the reader manager on every reload, whether or not the summaries
                // changed. Every key in newReaderNames also has its flags and rssi set.
                readerManager.setAutoUnlock(readerId, newReaderAutoUnlock.get(readerId), newReaderAutoUnlockRssi.get(readerId));
                readerManager.setTouchUnlockRssi(readerId, newReaderTouchUnlockRssi.get(readerId));
            }
            // Lockdown plan opal -> "trigger"/"revert" -> allowed
            HashMap<String, HashMap<String, Boolean>> permissions = new HashMap<>();
            try {
                // One try covers all tokens, so a malformed token stops permission collection for
                // every token after it.
                for (int i = 0; i < tokens.size(); i++) {
                    JSONArray commands = tokens.get(tokens.keyAt(i)).getJSONObject("token").getJSONArray("command");
                    for (int j = 0; j < commands.length(); j++) {
                        JSONObject command = commands.getJSONObject(j);
                        if (!command.has("lockdownPlanOpal")) {
                            continue;
                        }
                        String opal = command.getString("lockdownPlanOpal");
                        // A plan opal gets a deny-all record as soon as any command names it. An
                        // allow command can only raise a flag, and a later deny never clears it.
                        if (!permissions.containsKey(opal)) {
                            HashMap<String, Boolean> planPermissions = new HashMap<>();
                            planPermissions.put("trigger", Boolean.FALSE);
                            planPermissions.put("revert", Boolean.FALSE);
                            permissions.put(opal, planPermissions);
                        }
                        // A command naming a plan but lacking "access" or "action" throws and ends
                        // the whole permission pass.
                        if (!command.get("access").equals("allow")) {
                            continue;
                        }
                        if (command.get("action").equals("lockdown")) {
                            permissions.get(opal).put("trigger", Boolean.TRUE);
                        } else if (command.get("action").equals("revertLockdown")) {
                            permissions.get(opal).put("revert", Boolean.TRUE);
                        }
                    }
                }
            } catch (JSONException e) {
                OpenpathLogging.e("error reloading lockdown plan permissions", e);
            }
            String lockdownSummary = "";
            for (int i = 0; i < acuConfigs.size(); i++) {
                try {
                    JSONObject config = acuConfigs.get(acuConfigs.keyAt(i));
                    int acuId = config.getInt("acuId");
                    // Configs without lockdownPlans contribute no zone mappings either.
                    if (!config.has("lockdownPlans")) {
                        continue;
                    }
                    JSONArray zones = config.getJSONArray("zones");
                    for (int j = 0; j < zones.length(); j++) {
                        int zoneId = zones.getJSONObject(j).getInt("id");
                        if (newZoneAcuIds.get(zoneId) == null) {
                            newZoneAcuIds.put(zoneId, new ArrayList<>());
                        }
                        if (!newZoneAcuIds.get(zoneId).contains(acuId)) {
                            newZoneAcuIds.get(zoneId).add(Integer.valueOf(acuId));
                        }
                    }
                    JSONArray plans = config.getJSONArray("lockdownPlans");
                    for (int j = 0; j < plans.length(); j++) {
                        JSONObject planJson = plans.getJSONObject(j);
                        String opal = planJson.getString("opal");
                        // When another config already listed this opal, the plan object from the
                        // first config is kept, but this config's zone ids are still appended
                        // below.
                        boolean alreadyAdded = false;
                        for (OpenpathLockdownPlan plan : newLockdownPlans) {
                            if (plan.opal.equals(opal)) {
                                alreadyAdded = true;
                            }
                        }
                        // Plans the user can neither trigger nor revert are left out, along with
                        // their zone ids.
                        if (!permissions.containsKey(opal)) {
                            continue;
                        }
                        boolean canTrigger = permissions.get(opal).get("trigger");
                        boolean canRevert = permissions.get(opal).get("revert");
                        if (!canTrigger && !canRevert) {
                            continue;
                        }
                        int planId = planJson.getInt("id");
                        String planName = planJson.getString("name");
                        int ordinal = planJson.getInt("ordinal");
                        boolean isActive = planJson.getBoolean("isActive");
                        String activeUntil = planJson.has("activeUntil") ? planJson.getString("activeUntil") : null;
                        // An unparseable date throws ParseException and abandons the rest of this
                        // config's plans.
                        Date activeUntilDate = activeUntil != null ? parseDateTime(activeUntil) : null;
                        String stateChangedAt = planJson.has("stateChangedAt") ? planJson.getString("stateChangedAt") : null;
                        Date stateChangedAtDate = stateChangedAt != null ? parseDateTime(stateChangedAt) : null;
                        // The zone id list accumulates across every config that lists the plan.
                        if (newLockdownPlanZoneIds.indexOfKey(planId) < 0) {
                            newLockdownPlanZoneIds.put(planId, new ArrayList<>());
                        }
                        JSONArray zoneStates = planJson.getJSONArray("zoneStates");
                        for (int k = 0; k < zoneStates.length(); k++) {
                            newLockdownPlanZoneIds.get(planId).add(Integer.valueOf(zoneStates.getJSONObject(k).getInt("zoneId")));
                        }
                        if (!alreadyAdded) {
                            OpenpathLockdownPlan plan = new OpenpathLockdownPlan(planId, planName, opal, ordinal, isActive,
                                    activeUntilDate, stateChangedAtDate, canTrigger, canRevert);
                            newLockdownPlans.add(plan);
                            String planSummary = "lockdownPlanName " + planName + " lockdownPlanId " + planId
                                    + " lockdownPlanOpal " + opal + " ordinal " + ordinal
                                    + " isActive " + isActive + " canTrigger " + canTrigger
                                    + " canRevert " + canRevert;
                            lockdownSummary = lockdownSummary + planSummary + "\n";
                        }
                    }
                } catch (JSONException | ParseException e) {
                    OpenpathLogging.e("error reloading lockdown plans", e);
                }
            }
            // Acu maps are swapped only when the acu summary changes. Connections are rebuilt only
            // after the first load; on the first pass configsLoaded is still false.
            if (!lastAcuSummary.equals(acuSummary)) {
                OpenpathLogging.v("acus have changed");
                OpenpathLogging.v(acuSummary);
                acuIds = newAcuIds;
                acuOrgIds = newAcuOrgIds;
                acuHostnames = newAcuHostnames;
                if (configsLoaded) {
                    reloadAcuConnections();
                }
            }
            // Summaries are stored even when unchanged, so the next pass compares against the
            // latest state.
            lastAcuSummary = acuSummary;
            // Entries, readers and cameras are swapped together so the reader-to-entry and
            // entry-to-acu maps stay consistent with each other.
            if (!lastEntrySummary.equals(entrySummary) || (!lastReaderSummary.equals(readerSummary) || !camerasUnchanged)) {
                notifyDebug("updated items");
                OpenpathLogging.v("entries/readers/cameras have changed");
                OpenpathLogging.v(entrySummary);
                OpenpathLogging.v(readerSummary);
                readerNames = newReaderNames;
                readerOrgNames = newReaderOrgNames;
                readerAutoUnlock = newReaderAutoUnlock;
                readerAutoUnlockRssi = newReaderAutoUnlockRssi;
                readerTouchUnlock = newReaderTouchUnlock;
                readerTouchUnlockRssi = newReaderTouchUnlockRssi;
                acuIdByReader = newAcuIdByReader;
                entriesByReader = newEntriesByReader;
                entryIds = newEntryIds;
                entryNames = newEntryNames;
                entryOrgNames = newEntryOrgNames;
                entryDefaultStates = newEntryDefaultStates;
                entryColors = newEntryColors;
                entryAcuIds = newEntryAcuIds;
                entryLockSerials = newEntryLockSerials;
                entryCameraIds = newEntryCameraIds;
                cameras = newCameras;
                // Cleared so the item list is regenerated from the new maps rather than served
                // from the cache.
                itemsJson = null;
                updateItems();
                updateOrderingItems();
                updateCameras();
            }
            lastEntrySummary = entrySummary;
            lastReaderSummary = readerSummary;
            if (!lastLockdownSummary.equals(lockdownSummary)) {
                OpenpathLogging.v("lockdown plans have changed");
                OpenpathLogging.v(lockdownSummary);
                zoneAcuIds = newZoneAcuIds;
                lockdownPlanZoneIds = newLockdownPlanZoneIds;
                lockdownPlans = newLockdownPlans;
                updateLockdownPlans();
            }
            lastLockdownSummary = lockdownSummary;
            // Runs on every reload, changed or not.
            afterConfigReload();
            // Set only after the first full pass, so that pass never calls reloadAcuConnections.
            if (!configsLoaded) {
                configsLoaded = true;
            }
        };
        // Reconnects MQTT and replays pending requests only when the internet is reachable. The
        // service state is refreshed either way.
        checkInternetTask = () -> {
            if (isInternetConnected()) {
                OpenpathLogging.v("internet connected");
                connectMqttIfNeeded();
                syncPendingRequests();
            } else {
                OpenpathLogging.v("internet disconnected");
            }
            updateServiceState();
        };
        bluetoothStateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Only adapter state changes are handled; other actions delivered here are
                // ignored.
                if ("android.bluetooth.adapter.action.STATE_CHANGED".equals(intent.getAction())) {
                    OpenpathForegroundService.this.handleBluetoothStateChange();
                }
            }
        };
        bluetoothReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                OpenpathForegroundService.this.handleUserPresent();
            }
        };
        microphoneMuteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                OpenpathForegroundService.this.broadcastSoundStatus();
            }
        };
        alarmReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                OpenpathForegroundService.this.notifyAudioDeviceStatus();
            }
        };
        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if ("android.intent.action.BATTERY_LOW".equals(action)) {
                    OpenpathLogging.d("got battery low event");
                } else if ("android.intent.action.BATTERY_OKAY".equals(action)) {
                    OpenpathLogging.d("got battery okay event");
                }
            }
        };
        // Entering resumes motion detection, reconnects MQTT and syncs pending requests. Leaving
        // pauses motion detection and disconnects MQTT. The background location mode changes only
        // while not in the foreground.
        geofenceListener = new GeofenceManager.GeofenceListener() {
            @Override
            void onEnter() {
                OpenpathLogging.d("geofence enter");
                OpenpathForegroundService.this.notifyDebug("entered geofence");
                OpenpathForegroundService service = OpenpathForegroundService.this;
                service.inGeofence = true;
                service.motionDetector.resume();
                OpenpathForegroundService.this.refreshLocationTracking();
                OpenpathForegroundService.this.connectMqttIfNeeded();
                OpenpathForegroundService.this.syncPendingRequests();
                OpenpathForegroundService service1 = OpenpathForegroundService.this;
                if (!service1.foreground) {
                    service1.setLocationMode(LocationService.LocationMode.BACKGROUND_IN_GEOFENCE);
                }
            }

            @Override
            void onExit() {
                OpenpathLogging.d("geofence exit");
                OpenpathForegroundService.this.notifyDebug("exited geofence");
                OpenpathForegroundService service = OpenpathForegroundService.this;
                service.inGeofence = false;
                service.motionDetector.pause();
                OpenpathForegroundService.this.mqttClient.disconnect();
                OpenpathForegroundService.this.refreshLocationTracking();
                OpenpathForegroundService service1 = OpenpathForegroundService.this;
                if (!service1.foreground) {
                    service1.setLocationMode(LocationService.LocationMode.BACKGROUND);
                }
            }
        };
        mqttListener = new MqttConnectionManager.ConnectionListener() {
            @Override
            void onStateChanged(MqttConnectionManager.ConnectionState state) {
                // After a (re)connect, topics are subscribed again and every still-active cloud
                // request is sent again, since notifications published while disconnected are not
                // awaited.
                if (state.equals(MqttConnectionManager.ConnectionState.Connected)) {
                    OpenpathLogging.d("connected to mqtt");
                    OpenpathForegroundService.this.subscribeMqttTopics();
                    // Resend cloud requests that are still waiting
                    for (Integer key : OpenpathForegroundService.this.cloudRequests.keySet()) {
                        int requestId = key;
                        CloudRequest request = (CloudRequest) OpenpathForegroundService.this.cloudRequests.get(requestId);
                        if (request.active) {
                            OpenpathForegroundService.this.sendCloudApiRequest(request);
                        }
                    }
                } else if (state.equals(MqttConnectionManager.ConnectionState.ConnectionLost)) {
                    OpenpathLogging.d("disconnected from mqtt");
                }
            }

            @Override
            void onMessage(String topic, String message) {
                OpenpathLogging.v("mqtt received message on topic: " + topic);
                // Topics come from userOpal with ':' replaced by '/', so "a:b" gives "a/b/notify"
                // and "a/b/mobileCommand". userOpal must be set before any message arrives.
                String notifyTopic = OpenpathForegroundService.this.userOpal.replace(":", "/") + "/notify";
                String commandTopic = OpenpathForegroundService.this.userOpal.replace(':', '/') + "/mobileCommand";
                try {
                    JSONObject payload = new JSONObject(message);
                    if (topic.equals(notifyTopic)) {
                        if (payload.get("command").equals("notification")
                                || payload.get("command").equals("unlock_notification")) {
                            OpenpathLogging.v("mqtt received unlock notification " + payload.toString());
                            OpenpathForegroundService.this.analytics.onUnlockNotificationReceived(message.length());
                            // The id arrives as a decimal string, is parsed as a long and then
                            // narrowed to int to match the request map keys; "42" becomes 42.
                            int requestId = (int) Long.parseLong(payload.getJSONObject("data").getString("requestId"));
                            int httpCode = payload.getJSONObject("data").getInt("responseStatus");
                            // Notifications for ids that already timed out or completed are
                            // ignored.
                            if (OpenpathForegroundService.this.cloudRequests.containsKey(requestId)) {
                                PendingRequest request = OpenpathForegroundService.this.cloudRequests.get(requestId);
                                // The pending timeout is cancelled before completion so it cannot
                                // fire for a finished request.
                                OpenpathForegroundService.this.mainHandler.removeCallbacks(request.timeoutTask);
                                OpenpathForegroundService.this.cloudRequests.remove(Integer.valueOf(requestId));
                                OpenpathForegroundService.this.completeRequest(request, "cloud", httpCode,
                                        payload.getJSONObject("data").getString("responseMessage"));
                            }
                        }
                    } else if (topic.equals(commandTopic)) {
                        OpenpathLogging.v("received command: " + payload.get("command"));
                        if (payload.get("command").equals("sync_mobile")) {
                            OpenpathForegroundService.this.postDelayedTask(SyncType.REGULAR);
                        }
                    }
                } catch (JSONException e) {
                    OpenpathLogging.e("json exception", e);
                }
            }

            @Override
            void onError(Throwable error) {
                error.getMessage().toLowerCase().contains("incorrect upgrade");
            }
        };
        readerCallbacks = new ReaderCallbacks() {
            @Override
            public Handler getHandler() {
                return OpenpathForegroundService.this.mainHandler;
            }

            @Override
            public void onTlsConnected(ReaderConnection reader) {
                OpenpathForegroundService.this.notifyDebug("TLS connected for reader " + reader.getReaderId());
                OpenpathLogging.d("tls session formed with reader " + reader.getReaderId());
                int readerId = reader.getReaderId();
                OpenpathForegroundService service = OpenpathForegroundService.this;
                // Only the reader that caused the connect error can clear it.
                if (readerId == service.bleConnectErrorReaderId) {
                    service.bleConnectErrorReported = false;
                    service.bleConnectErrorReaderId = -1;
                }
                service.sendTokenToReader(reader);
                OpenpathForegroundService.this.geofenceManager.addReaderGeofence(reader.getReaderId());
            }

            @Override
            public void onReaderDiscovered(ReaderConnection reader) {
                OpenpathForegroundService.this.notifyDebug("discovered reader " + reader.getReaderId());
                OpenpathForegroundService.this.bleScanErrorReported = false;
                int readerId = reader.getReaderId();
                // Proximity unlock fires only while the app is in the background.
                if (!OpenpathForegroundService.this.foreground) {
                    long currentTimeMillis = System.currentTimeMillis();
                    OpenpathForegroundService service = OpenpathForegroundService.this;
                    // Proximity unlock only after 5 seconds without movement
                    if (currentTimeMillis - service.lastMovementTime > 5000L) {
                        ArrayList<Integer> readerEntries = service.entriesByReader.get(readerId);
                        if (readerEntries != null) {
                            // A reader serving several entries uses the reader-level proximity
                            // flag. A reader serving exactly one entry uses that entry's flag. A
                            // reader serving none never triggers.
                            if (readerEntries.size() > 1) {
                                if (OpenpathForegroundService.this.readerProximityUnlock.indexOfKey(readerId) >= 0
                                        && OpenpathForegroundService.this.readerProximityUnlock.get(readerId).booleanValue()) {
                                    OpenpathForegroundService.this.triggerProximityUnlock("reader", readerId);
                                }
                            } else if (readerEntries.size() > 0) {
                                int entryId = OpenpathForegroundService.this.entriesByReader.get(readerId).get(0).intValue();
                                if (OpenpathForegroundService.this.entryProximityUnlock.indexOfKey(entryId) >= 0
                                        && OpenpathForegroundService.this.entryProximityUnlock.get(entryId).booleanValue()) {
                                    OpenpathForegroundService.this.triggerProximityUnlock("entry", entryId);
                                }
                            }
                        }
                    }
                }
                // Runs for every discovery, foreground or not.
                OpenpathForegroundService.this.updateItemsInRange(readerId);
            }

            @Override
            public void onReaderLost(ReaderConnection reader) {
                OpenpathForegroundService.this.notifyDebug("lost reader " + reader.getReaderId());
                OpenpathForegroundService.this.updateItemsInRange(reader.getReaderId());
            }

            @Override
            void onReaderSeen(ReaderConnection reader) {
                OpenpathForegroundService service = OpenpathForegroundService.this;
                // Auto org switching happens only in the background and only while no reader is
                // active, and only for readers that have a target org. It also needs an event
                // handler; without one nothing switches.
                if (service.autoOrgSwitch && !service.foreground && !service.readerManager.hasActiveReaders()) {
                    long currentTimeMillis = System.currentTimeMillis();
                    OpenpathForegroundService service1 = OpenpathForegroundService.this;
                    // Switch org at most every 2 minutes
                    if (currentTimeMillis - service1.lastOrgSwitchTime > 120000L
                            && service1.autoSwitchOrgs.containsKey(reader.getReaderId())) {
                        OpenpathForegroundService service2 = OpenpathForegroundService.this;
                        if (service2.eventHandler != null) {
                            String orgOpal = service2.autoSwitchOrgs.get(reader.getReaderId());
                            OpenpathForegroundService.this.eventHandler.onSwitchUserResponse(new OpenpathSwitchUserResponse(orgOpal));
                            OpenpathForegroundService.this.switchUser(orgOpal);
                        }
                    }
                }
            }

            @Override
            public void onApiResponse(ReaderConnection reader, int requestId, String response) {
                BleRequest request = (BleRequest) OpenpathForegroundService.this.bleRequests.get(requestId);
                if (request != null) {
                    OpenpathLogging.v("ble api call finished " + requestId);
                    OpenpathForegroundService.this.bleRequests.remove(Integer.valueOf(requestId));
                    OpenpathForegroundService.this.mainHandler.removeCallbacks(request.timeoutTask);
                    boolean tokenAdd = request.path.equals("/tokens/addOne");
                    int httpCode = -1;
                    String body = "";
                    // Token uploads never reach completeRequest. Only an accepted token is marked
                    // as added: status 201, or status 400 whose body carries error code 458. Any
                    // other outcome leaves the token unmarked, so the sendTokenToReader call below
                    // can offer it again.
                    if (tokenAdd) {
                        // The response is a raw HTTP message. For "HTTP/1.1 201
                        // Created\r\n...\r\n\r\n{...}" the status is the second space-separated
                        // field, 201, and the body is the text after the blank line. With more
                        // than one blank line the body stays "".
                        if (response == null) {
                            body = null;
                        } else if (response.split("\r\n\r\n").length == 2) {
                            body = response.split("\r\n\r\n")[1];
                        }
                        if (response != null) {
                            httpCode = Integer.parseInt(response.split(" ")[1]);
                        }
                        // && binds tighter than ||, so this reads as 201 || (400 && code 458).
                        if (httpCode == 201 || httpCode == 400 && OpenpathForegroundService.this.parseErrorCode(body) == 458) {
                            OpenpathForegroundService.this.markTokenAdded(reader, request.token);
                        }
                    } else {
                        if (response == null) {
                            body = null;
                        } else if (response.split("\r\n\r\n").length == 2) {
                            body = response.split("\r\n\r\n")[1];
                        }
                        // A null response completes the request with status -1, the same code the
                        // timeout path uses.
                        int statusCode = response != null ? Integer.parseInt(response.split(" ")[1]) : httpCode;
                        OpenpathForegroundService.this.completeRequest(request, "ble", statusCode, body);
                    }
                }
                // Runs after every response, including ones whose request id is no longer tracked,
                // so the token hand-off to this reader keeps moving.
                OpenpathForegroundService.this.sendTokenToReader(reader);
            }

            @Override
            public void onTouch(ReaderConnection reader, int value) {
                // Both touch and auto unlock require the reader to be known and to serve at least
                // one entry.
                if (OpenpathForegroundService.this.hasEntryForAcu(reader.getReaderId())) {
                    OpenpathForegroundService.this.notifyDebug("reader " + reader.getReaderId() + " touched " + value);
                    if (OpenpathForegroundService.this.entriesByReader.get(reader.getReaderId()).size() > 0) {
                        OpenpathForegroundService.this.startReaderUnlock(reader.getReaderId(), value, InteractionType.TOUCH.type(), 8000);
                    }
                }
            }

            @Override
            void onScanError() {
                OpenpathLogging.d("handle ble scan error " + OpenpathForegroundService.this.bleScanErrorReported
                        + " " + (OpenpathForegroundService.this.eventHandler != null));
                OpenpathForegroundService service = OpenpathForegroundService.this;
                // A scan error is reported once, then suppressed until a reader is discovered
                // again. Without an event handler the flag stays false, so a later error can still
                // be reported.
                if (!service.bleScanErrorReported) {
                    OpenpathMobileAccessCore.OpenpathEventHandler handler = service.eventHandler;
                    if (handler != null) {
                        service.bleScanErrorReported = true;
                        handler.onBluetoothError(new OpenpathResponse(MobileErrorCode.BLE_SCAN_ERROR.toError(service.getApplicationContext(),
                                null)));
                        OpenpathForegroundService.this.showFixBleNotification();
                    }
                }
            }

            @Override
            public void onAutoUnlock(ReaderConnection reader, int value) {
                if (OpenpathForegroundService.this.hasEntryForAcu(reader.getReaderId())) {
                    OpenpathForegroundService.this.notifyDebug("reader " + reader.getReaderId() + " auto unlock " + value);
                    if (OpenpathForegroundService.this.entriesByReader.get(reader.getReaderId()).size() > 0) {
                        OpenpathForegroundService.this.startReaderUnlock(reader.getReaderId(), value, InteractionType.AUTO.type(), 8000);
                    }
                }
            }

            @Override
            void onConnectError(ReaderConnection reader) {
                OpenpathLogging.d("handle ble connect error " + OpenpathForegroundService.this.bleConnectErrorReported);
                OpenpathForegroundService service = OpenpathForegroundService.this;
                // A connect error is reported once and remembers its reader. A TLS connect to that
                // same reader clears the report.
                if (!service.bleConnectErrorReported) {
                    service.bleConnectErrorReaderId = reader.getReaderId();
                    OpenpathForegroundService service1 = OpenpathForegroundService.this;
                    service1.bleConnectErrorReported = true;
                    service1.showFixBleNotification();
                }
            }
        };
        readerManagerDelegate = new BleReaderManager.Delegate() {
            @Override
            public int getMobileId() {
                return OpenpathForegroundService.this.mobileId;
            }

            @Override
            public String getUserAgent() {
                try {
                    String property = System.getProperty("http.agent");
                    PackageInfo packageInfo = OpenpathForegroundService.this.getPackageManager()
                            .getPackageInfo(OpenpathForegroundService.this.getPackageName(), 0);
                    // For example, versionName "1.2" and versionCode 34 give "Titanium/1.2 (34) "
                    // followed by the http.agent property. Any lookup failure yields "".
                    String version = packageInfo.versionName + " (" + packageInfo.versionCode + ")";
                    return "Titanium/" + version + " " + property;
                } catch (PackageManager.NameNotFoundException | NullPointerException e) {
                    OpenpathLogging.e("error getting user agent", e);
                    return "";
                }
            }

            @Override
            public SSLContext createSslContext() {
                OpenpathLogging.v("creating new ssl context");
                boolean hasUserCredential = OpenpathForegroundService.this.hasCredential(CredentialStore.CredentialType.USER);
                SSLContext context = null;
                if (hasUserCredential) {
                    try {
                        OpenpathForegroundService service = OpenpathForegroundService.this;
                        KeyStore trustStore = service.credentialStore.getTrustStore(service.environment, service.userOpal);
                        OpenpathForegroundService service1 = OpenpathForegroundService.this;
                        KeyStore keyStore = service1.credentialStore.getKeyStore(service1.userOpal);
                        OpenpathLogging.d(TrustManagerFactory.getDefaultAlgorithm());
                        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                        trustManagerFactory.init(trustStore);
                        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                        // The key store is opened with a null password.
                        keyManagerFactory.init(keyStore, null);
                        context = SSLContext.getInstance("TLSv1.2");
                        context.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), new SecureRandom());
                    } catch (NoSuchAlgorithmException | NoSuchProviderException | IOException | CertificateException | KeyStoreException | KeyManagementException | NoSuchPaddingException | InvalidAlgorithmParameterException | InvalidKeyException | UnrecoverableEntryException e) {
                        OpenpathLogging.e("error creating ssl context", e);
                    }
                }
                return context;
            }

            @Override
            public boolean hasPendingRequest(int readerId) {
                // Readers not mapped to any entry never report pending requests, even when a BLE
                // request names them.
                if (OpenpathForegroundService.this.entriesByReader.indexOfKey(readerId) >= 0) {
                    for (Integer requestId : OpenpathForegroundService.this.bleRequests.keySet()) {
                        if (((BleRequest) OpenpathForegroundService.this.bleRequests.get(requestId)).readerId == readerId) {
                            return true;
                        }
                    }
                    return false;
                }
                return false;
            }

            @Override
            public String getHostname(int readerId) {
                // Returns null when the reader's acu has no hostname. An unmapped reader looks up
                // acu id 0. In that case every known hostname is logged; any exception while
                // listing is logged and the value found so far is returned.
                String hostname = "";
                try {
                    OpenpathForegroundService service = OpenpathForegroundService.this;
                    hostname = service.acuHostnames.get(service.acuIdByReader.get(readerId));
                    if (hostname == null) {
                        OpenpathLogging.e("error hostname is null for reader " + readerId);
                        SparseArray<String> hostnames = OpenpathForegroundService.this.acuHostnames;
                        String hostnameList = hostnames.get(hostnames.keyAt(0));
                        for (int i = 1; i < OpenpathForegroundService.this.acuHostnames.size(); i++) {
                            SparseArray<String> currentHostnames = OpenpathForegroundService.this.acuHostnames;
                            hostnameList = hostnameList + "," + currentHostnames.get(currentHostnames.keyAt(i));
                        }
                        OpenpathLogging.e("hostnames " + hostnameList);
                    }
                } catch (Exception e) {
                    OpenpathLogging.e("got exception at getting hostname for reader", e);
                }
                return hostname;
            }

            @Override
            public boolean isReaderKnown(int readerId) {
                return OpenpathForegroundService.this.hasEntryForAcu(readerId);
            }
        };
        motionListener = new MotionDetector.MotionListener() {
            @Override
            public void onMotionStopped() {
                OpenpathForegroundService.this.notifyDebug("movement stopped");
                OpenpathForegroundService.this.refreshLocationTracking();
                OpenpathForegroundService service = OpenpathForegroundService.this;
                if (!service.foreground) {
                    service.setLocationMode(LocationService.LocationMode.BACKGROUND_NO_MOTION);
                }
            }

            @Override
            public void onMotionDetected() {
                OpenpathForegroundService.this.notifyDebug("movement detected");
                OpenpathForegroundService.this.lastMovementTime = System.currentTimeMillis();
                OpenpathForegroundService.this.refreshLocationTracking();
                OpenpathForegroundService service = OpenpathForegroundService.this;
                if (!service.foreground) {
                    service.setLocationMode(LocationService.LocationMode.BACKGROUND);
                }
            }
        };
        // Clears the in-progress flag first, so the retried refresh is not blocked by the
        // timed-out one.
        mqttCredentialsTimeoutTask = () -> {
            OpenpathLogging.v("mqtt credentials refresh timed out, retrying");
            refreshingMqttCredentials = false;
            if (mqttCredentialsRequired) {
                refreshMqttCredentials();
            } else {
                connectMqttIfNeeded();
            }
        };
        unlockPending = false;
        lock = new Object();
        // Lifts the throttle and immediately re-evaluates location tracking.
        locationThrottleTask = () -> {
            locationThrottled = false;
            refreshLocationTracking();
        };
    }
}
