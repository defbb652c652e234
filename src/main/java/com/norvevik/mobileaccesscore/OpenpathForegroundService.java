package com.norvevik.mobileaccesscore;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.internal.StaticCredentialsProvider;
import com.auth0.android.jwt.DecodeException;
import com.auth0.android.jwt.JWT;
import com.norvevik.mobileaccesscore.helium.CredentialAction;
import com.norvevik.mobileaccesscore.helium.CredentialConfig;
import com.norvevik.mobileaccesscore.helium.MobileNfcCredential;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.SecureRandom;
import java.security.Security;
import java.security.SignatureException;
import java.security.UnrecoverableEntryException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;
import javax.security.cert.X509Certificate;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.spongycastle.jce.provider.BouncyCastleProvider;
import org.spongycastle.operator.OperatorCreationException;

/**
 * Android Service. The static instance field is null until something assigns it, so any caller
 * that reads it must handle null.
 */
public class OpenpathForegroundService extends Service {
	private Intent launchIntent;
	private NotificationHelper lockdownListener;
	private String clientId;
	private String clientSecret;
	private String appVersion;
	private static OpenpathForegroundService instance = null;
	static String prefsName = "titanium-preferences";
	/**
	 * This must stay non-zero if it is passed to startForeground, which rejects an id of 0.
	 */
	private static int foregroundNotificationId = 101;
	private static String foregroundChannelId = "openpath-foreground";
	private static String alertChannelId = "openpath";
	private LocationSource locationState;
	private CredentialStore credentialStore;
	private SecureStorage readerRegistry;
	private GeofenceManager accountStore;
	private ServiceBinder binder = new ServiceBinder();
	private DeviceStatus deviceMonitor;
	private LocationTracker locationTracker;
	private MobileAccessService accessService;
	private String heliumEndpoint;
	private HeliumApiService apiClient;
	private SecureStorage.CardListener cardListener;
	private HandlerThread workerThread;
	private HandlerThread networkThread;
	private HandlerThread callbackThread;
	Handler mainHandler;
	Handler networkHandler;
	private Runnable pendingTask;
	Debouncer<String> eventQueue;
	Debouncer<String> pendingQueue;
	Debouncer<String> tokenSaveQueue;
	private Runnable resumeTask;
	private Runnable checkInternetTask;
	Vibrator vibrator;
	String userAgent;
	String accessToken;
	int connectRssi;
	int attempts;
	String userOpal;
	byte[] keyBytes;
	private int credentialId;
	private int mobileId;
	private SparseArray<String> readerNames;
	private SparseArray<String> doorNames = new SparseArray<>();
	SparseIntArray doorIdsByReader = new SparseIntArray();
	SparseBooleanArray doorLocked = new SparseBooleanArray();
	SparseIntArray doorStates = new SparseIntArray();
	SparseBooleanArray entryAccessible = new SparseBooleanArray();
	SparseIntArray entryCounts = new SparseIntArray();
	SparseArray<Boolean> doorOpen = new SparseArray<>();
	private SparseArray<String> entryNames;
	private SparseArray<String> entryDescriptions = new SparseArray<>();
	SparseIntArray entryAcuIds;
	private SparseArray<String> entryDefaultStates;
	private SparseArray<String> entryColors;
	SparseArray<Boolean> readerFlags = new SparseArray<>();
	private SparseArray<String> entryErrors = new SparseArray<>();
	private SparseArray<ArrayList<Integer>> entriesByReader;
	private ArrayList<Integer> acuIds;
	private SparseIntArray acuOrgIds;
	private SparseArray<ArrayList<Integer>> pendingEntryIds = new SparseArray<>();
	private LinkedList<String> eventLog = new LinkedList<>();
	private SparseArray<ArrayList<Integer>> deviceReaders = new SparseArray<>();
	private JSONObject cachedConfig;
	private LocationRegistry deviceLinkManager;
	private String activeUserOpal;
	private MessageChannel udpDebugLogger;
	private UserSettingsConverter cloudSync;
	private OpenpathMobileAccessCore.OpenpathEventHandler eventHandler;
	private OpenpathMobileAccessCore.OpenpathSdkEventHandler sdkEventHandler;
	private OpenpathLogging logging;
	private static double defaultWeight = 0.0;
	private String deviceName;
	private String userName;
	private String lastError;
	private OpenpathUserSettings userSettings;
	private ArrayList<OpenpathItem> items;
	private HashMap<Integer, OpenpathCamera> cameras;
	private ArrayList<OpenpathOrderingItem> orderingItems;
	private ArrayList<OpenpathLockdownPlan> lockdownPlans;
	private boolean foregroundStarted;
	private boolean configLoaded;
	private SparseArray<JSONObject> acuConfigs;
	private SparseArray<JSONObject> acuTokens = new SparseArray<>();
	private SparseArray<JSONObject> cachedJson = new SparseArray<>();
	private int configRevision;
	private long awsValidUntil;
	private long awsRefreshTime;
	private boolean busy;
	private boolean bleFixPending;
	private boolean hasRecentRequests;
	long lastMovementTime;
	boolean bleScanActive;
	private boolean cloudConnected;
	private boolean bleScanErrorReported;
	private boolean bleConnectErrorReported;
	private boolean headsetReceiverRegistered;
	private boolean batteryReceiverRegistered;
	private boolean scanPending;
	private boolean reconnectPending;
	private boolean refreshPending;
	private int batteryLevel;
	boolean isForeground;
	private String lastCardId;
	private boolean hasLocation;
	private HashMap<Integer, String> readerIps = new HashMap<>();
	// Pending requests, keyed by request id
	HashMap<Integer, PendingRequest> bleRequests;
	private HashMap<Integer, PendingRequest> cloudRequests;
	private HashMap<Integer, ServiceRequest> actionGroups;
	private HashMap<Integer, String> actionNames;
	private boolean autoOrgSwitch;
	private long disarmTimestamp;
	private boolean alwaysScan;
	private final BroadcastReceiver bluetoothStateReceiver;
	private final BroadcastReceiver bluetoothReceiver;
	private final BroadcastReceiver microphoneMuteReceiver;
	private final BroadcastReceiver alarmReceiver;
	private final BroadcastReceiver batteryReceiver;
	BroadcastReceiver connectivityReceiver;
	private boolean stopRequested;

	class ServiceRequest {
		int requestId;
		String name;
		String itemType;
		int itemId;
		/**
		 * This is a final monitor created with each group, so every ServiceRequest has its own
		 * lock that is separate from the service's lock.
		 */
		final Object lock = new Object();
		ArrayList<PendingRequest> pendingRequests;

		/**
		 * itemType and itemId are stored exactly as given. pendingRequests always starts as an
		 * empty list, so it is never null for a new group.
		 */
		ServiceRequest(int requestId, String name, String itemType, int itemId) {
			this.pendingRequests = new ArrayList<PendingRequest>();
			this.requestId = requestId;
			this.name = name;
			this.itemType = itemType;
			this.itemId = itemId;
		}
	}

	class PendingRequest {
		int requestId;
		int timeoutMs;
		int resultCode;
		int statusCode;
		double finishedAt;
		double startedAt;
		boolean active;
		Runnable callback;

		/**
		 * A new request starts active, with no status or result code and no start or finish
		 * time. callback stays null until something sets it.
		 */
		PendingRequest(int requestId, int timeoutMs) {
			this.requestId = requestId;
			this.timeoutMs = timeoutMs;
			this.active = true;
			this.resultCode = 0;
			this.statusCode = 0;
			this.finishedAt = 0.0;
			this.startedAt = 0.0;
		}
	}

	/**
	 * This returns the outer service object itself rather than a proxy, so the binder only serves
	 * clients in the same process.
	 */
	class ServiceBinder extends Binder {
		/*package*/ OpenpathForegroundService getService() { return OpenpathForegroundService.this; }
	}

	private class JsonPayload {
		private int statusCode;
		private String body;

		JsonPayload(int statusCode, String body) {
			this.statusCode = statusCode;
			this.body = body;
		}

		/**
		 * The body is parsed again on every call, so each call returns a separate JSONObject. A
		 * body that is not a JSON object throws JSONException.
		 */
		JSONObject toJsonObject() throws JSONException {
			return new JSONObject(this.body);
		}

		int getStatusCode() {
			return this.statusCode;
		}

		String getBody() {
			return this.body;
		}
	}

	/**
	 * Items are ordered by raw String.compareTo, which is case-sensitive, so "Zone" sorts before
	 * "alarm". An item with a null name throws NullPointerException.
	 */
	private class ItemNameComparator implements Comparator<OpenpathItem> {
		@Override
		public int compare(OpenpathItem a, OpenpathItem b) {
			return a.name.compareTo(b.name);
		}
	}

	static {
		// Add Spongy Castle encryption functions
		Security.addProvider(new BouncyCastleProvider());
	}
    private NotificationHelper notificationHelper;
    // Environment part of the acu host names
    String environment;
    Handler workerHandler;
    private MqttConnectionManager mqttClient;
    private MotionDetector motionDetector;
    private KpiTracker analytics;
    private final String sdkVersion;
    private final String entryItemType;
    private final String readerItemType;
    private boolean initialized;
    int rssiThreshold;
    int minRssi;
    boolean started;
    // Maps reader ids to org names
    private SparseArray<String> readerOrgNames;
    // Maps reader ids to acu ids
    SparseIntArray acuIdByReader;
    SparseBooleanArray readerAutoUnlock;
    SparseIntArray readerAutoUnlockRssi;
    SparseBooleanArray readerTouchUnlock;
    SparseIntArray readerTouchUnlockRssi;
    SparseArray<Boolean> readerProximityUnlock;
    private ArrayList<Integer> entryIds;
    private SparseArray<String> entryOrgNames;
    SparseArray<Boolean> entryProximityUnlock;
    private SparseArray<String> entryLockSerials;
    private SparseArray<ArrayList<Integer>> entryCameraIds;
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
    private SparseArray<Runnable> scheduledTasks;
    // True once configs have been loaded
    private boolean configsLoaded;
    private SparseArray<JSONObject> extraConfigs;
    private int syncRetryCount;
    private boolean refreshingMqttCredentials;
    private boolean mqttCredentialsRequired;
    boolean inGeofence;
    private boolean scanTimerRunning;
    private boolean busyLockdown;
    private boolean locationThrottled;
    private int bleConnectErrorReaderId;
    private boolean bleFixShown;
    private String lastStatus;
    private boolean scanStarted;
    private HashMap<Integer, String> requestNames;
    private HashMap<Integer, PendingRequest> wifiRequests;
    // Maps reader ids to org opals to switch to
    private HashMap<Integer, String> autoSwitchOrgs;
    private long lastOrgSwitchTime;
    private boolean switchPending;
    private Runnable reloadConfigsTask;
    private GeofenceManager.GeofenceListener geofenceListener;
    private MqttConnectionManager.ConnectionListener mqttListener;
    private ReaderCallbacks readerCallbacks;
    private MotionDetector.MotionListener motionListener;
    private Runnable mqttCredentialsTimeoutTask;
    private boolean unlockPending;
    private final Object lock;
    private Runnable locationThrottleTask;

    private class CloudTimeoutTask implements Runnable {
        int requestId;

        CloudTimeoutTask(int requestId) {
            this.requestId = requestId;
        }

        @Override
        public void run() {
            // A request that is no longer in the map has already finished, so a late timeout does
            // nothing. It is removed before failCloudRequest so that the entry is already gone
            // when failure handling runs.
            CloudRequest request = (CloudRequest) cloudRequests.get(requestId);
            if (request == null) {
                return;
            }
            OpenpathLogging.v("cloud api " + request.requestId + " " + request.apiName + " timed out for entry");
            cloudRequests.remove(Integer.valueOf(requestId));
            onApiFinished(request, "cloud", -1, null);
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
                OpenpathLogging.v("ble api " + request.method + " " + request.endpoint + " timed out");
                // Removed first, so a late onApiResponse for this id finds nothing and does not
                // complete the request twice.
                OpenpathForegroundService.this.bleRequests.remove(Integer.valueOf(requestId));
                BleReader reader = OpenpathForegroundService.this.readerRegistry.getReader(request.readerId);
                if (reader != null) {
                    reader.cancelRequest(requestId);
                }
                OpenpathForegroundService.this.onApiFinished(request, "ble", -1, null);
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

    /**
     * inGeofence starts true, so MQTT and sync are allowed before the first geofence event.
     * bleConnectErrorReaderId -1 means no reader has a reported connect error.
     */
    public OpenpathForegroundService() {
        sdkVersion = "0.4.5";
        entryItemType = "entry";
        readerItemType = "reader";
        initialized = false;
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
        acuTokens = new SparseArray<>();
        extraConfigs = new SparseArray<>();
        syncRetryCount = 0;
        awsValidUntil = 0L;
        awsRefreshTime = 0L;
        refreshingMqttCredentials = false;
        mqttCredentialsRequired = false;
        lastMovementTime = 0L;
        isForeground = false;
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
        resourceValidator = new ResourceChecker();
        actionGroups = new HashMap<>();
        autoSwitchOrgs = new HashMap<>();
        autoOrgSwitch = false;
        lastOrgSwitchTime = 0L;
        switchPending = false;
        // Rebuilds the entry, reader, acu, camera and lockdown plan maps from the loaded configs and tokens
        reloadConfigsTask = () -> {
            OpenpathLogging.v("reload tokens and acu configs");
            analytics.onReloadTokensAndConfigs();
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
                        if (!hasEntryOpal(acuId, entryId)) {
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
                        String lockSerial = getWirelessLockSerial(config, entryKey);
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
                readerRegistry.setAutoUnlock(readerId, newReaderAutoUnlock.get(readerId), newReaderAutoUnlockRssi.get(readerId));
                readerRegistry.setTouchUnlockRssi(readerId, newReaderTouchUnlockRssi.get(readerId));
            }
            // Lockdown plan opal -> "trigger"/"revert" -> allowed
            HashMap<String, HashMap<String, Boolean>> permissions = new HashMap<>();
            try {
                // One try covers all tokens, so a malformed token stops permission collection for
                // every token after it.
                for (int i = 0; i < acuTokens.size(); i++) {
                    JSONArray commands = acuTokens.get(acuTokens.keyAt(i)).getJSONObject("token").getJSONArray("command");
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
                        Date activeUntilDate = activeUntil != null ? parseDate(activeUntil) : null;
                        String stateChangedAt = planJson.has("stateChangedAt") ? planJson.getString("stateChangedAt") : null;
                        Date stateChangedAtDate = stateChangedAt != null ? parseDate(stateChangedAt) : null;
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
                reloadItems();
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
                sendLockdownPlans();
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
            if (isNetworkConnected()) {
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
        locationModeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                OpenpathForegroundService.this.broadcastLocationStatus();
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
                if (!service.isForeground) {
                    service.applyLocationMode(LocationService.LocationMode.BACKGROUND_IN_GEOFENCE);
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
                if (!service.isForeground) {
                    service.applyLocationMode(LocationService.LocationMode.BACKGROUND);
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
                                OpenpathForegroundService.this.mainHandler.removeCallbacks(request.callback);
                                OpenpathForegroundService.this.cloudRequests.remove(Integer.valueOf(requestId));
                                OpenpathForegroundService.this.onApiFinished(request, "cloud", httpCode,
                                        payload.getJSONObject("data").getString("responseMessage"));
                            }
                        }
                    } else if (topic.equals(commandTopic)) {
                        OpenpathLogging.v("received command: " + payload.get("command"));
                        if (payload.get("command").equals("sync_mobile")) {
                            OpenpathForegroundService.this.postDelayedTask(SyncMode.REGULAR);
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
            public void onTlsConnected(BleReader reader) {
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
                OpenpathForegroundService.this.accountStore.addReaderGeofence(reader.getReaderId());
            }

            @Override
            public void onReaderDiscovered(BleReader reader) {
                OpenpathForegroundService.this.notifyDebug("discovered reader " + reader.getReaderId());
                OpenpathForegroundService.this.bleScanErrorReported = false;
                int readerId = reader.getReaderId();
                // Proximity unlock fires only while the app is in the background.
                if (!OpenpathForegroundService.this.isForeground) {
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
            public void onReaderLost(BleReader reader) {
                OpenpathForegroundService.this.notifyDebug("lost reader " + reader.getReaderId());
                OpenpathForegroundService.this.updateItemsInRange(reader.getReaderId());
            }

            @Override
            void onReaderSeen(BleReader reader) {
                OpenpathForegroundService service = OpenpathForegroundService.this;
                // Auto org switching happens only in the background and only while no reader is
                // active, and only for readers that have a target org. It also needs an event
                // handler; without one nothing switches.
                if (service.autoOrgSwitch && !service.isForeground && !service.readerRegistry.hasActiveReaders()) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Switch org at most every 2 minutes
                    if (currentTimeMillis - service.lastOrgSwitchTime > 120000L
                            && service.autoSwitchOrgs.containsKey(reader.getReaderId())) {
                        if (service.eventHandler != null) {
                            String orgOpal = service.autoSwitchOrgs.get(reader.getReaderId());
                            OpenpathForegroundService.this.eventHandler.onSwitchUserResponse(new OpenpathSwitchUserResponse(orgOpal));
                            OpenpathForegroundService.this.switchUser(orgOpal);
                        }
                    }
                }
            }

            @Override
            public void onApiResponse(BleReader reader, int requestId, String response) {
                BleRequest request = (BleRequest) OpenpathForegroundService.this.bleRequests.get(requestId);
                if (request != null) {
                    OpenpathLogging.v("ble api call finished " + requestId);
                    OpenpathForegroundService.this.bleRequests.remove(Integer.valueOf(requestId));
                    OpenpathForegroundService.this.mainHandler.removeCallbacks(request.callback);
                    boolean tokenAdd = request.endpoint.equals("/tokens/addOne");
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
                            OpenpathForegroundService.this.markTokenAdded(reader, request.body);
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
                        OpenpathForegroundService.this.onApiFinished(request, "ble", statusCode, body);
                    }
                }
                // Runs after every response, including ones whose request id is no longer tracked,
                // so the token hand-off to this reader keeps moving.
                OpenpathForegroundService.this.sendTokenToReader(reader);
            }

            @Override
            public void onTouch(BleReader reader, int value) {
                // Both touch and auto unlock require the reader to be known and to serve at least
                // one entry.
                if (OpenpathForegroundService.this.hasEntryForAcu(reader.getReaderId())) {
                    OpenpathForegroundService.this.notifyDebug("reader " + reader.getReaderId() + " touched " + value);
                    if (OpenpathForegroundService.this.entriesByReader.get(reader.getReaderId()).size() > 0) {
                        OpenpathForegroundService.this.unlockReaderBatch(reader.getReaderId(), value, InteractionType.TOUCH.type(), 8000);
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
            public void onAutoUnlock(BleReader reader, int value) {
                if (OpenpathForegroundService.this.hasEntryForAcu(reader.getReaderId())) {
                    OpenpathForegroundService.this.notifyDebug("reader " + reader.getReaderId() + " auto unlock " + value);
                    if (OpenpathForegroundService.this.entriesByReader.get(reader.getReaderId()).size() > 0) {
                        OpenpathForegroundService.this.unlockReaderBatch(reader.getReaderId(), value, InteractionType.AUTO.type(), 8000);
                    }
                }
            }

            @Override
            void onConnectError(BleReader reader) {
                OpenpathLogging.d("handle ble connect error " + OpenpathForegroundService.this.bleConnectErrorReported);
                OpenpathForegroundService service = OpenpathForegroundService.this;
                // A connect error is reported once and remembers its reader. A TLS connect to that
                // same reader clears the report.
                if (!service.bleConnectErrorReported) {
                    service.bleConnectErrorReaderId = reader.getReaderId();
                    service.bleConnectErrorReported = true;
                    service.showFixBleNotification();
                }
            }
        };
        cardListener = new SecureStorage.CardListener() {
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
                boolean hasUserCredential = OpenpathForegroundService.this.hasCertificateChain(CredentialStore.CertOwner.USER);
                SSLContext context = null;
                if (hasUserCredential) {
                    try {
                        OpenpathForegroundService service = OpenpathForegroundService.this;
                        KeyStore trustStore = service.credentialStore.createCaKeyStore(service.environment, service.userOpal);
                        KeyStore keyStore = service.credentialStore.createUserKeyStore(service.userOpal);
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
                if (!service.isForeground) {
                    service.applyLocationMode(LocationService.LocationMode.BACKGROUND_NO_MOTION);
                }
            }

            @Override
            public void onMotionDetected() {
                OpenpathForegroundService.this.notifyDebug("movement detected");
                OpenpathForegroundService.this.lastMovementTime = System.currentTimeMillis();
                OpenpathForegroundService.this.refreshLocationTracking();
                OpenpathForegroundService service = OpenpathForegroundService.this;
                if (!service.isForeground) {
                    service.applyLocationMode(LocationService.LocationMode.BACKGROUND);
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

    SparseBooleanArray entryFlags = new SparseBooleanArray();
    private LocationTracker audioFocusController;

    boolean pulsarEnabled;
    private final BroadcastReceiver locationModeReceiver;

    private boolean bluetoothStateReceiverRegistered;
    private boolean locationModeReceiverRegistered;
    private boolean connectivityReceiverRegistered;
    private boolean microphoneReceiverRegistered;
    private boolean audioDeviceReceiverRegistered;

    private Runnable retryRunnable;

    private HashMap<Integer, PendingRequest> pendingRequests;

    private MobileAccessService allegionHandler;
    private int alarmCheckCount;

    private Runnable alarmRunnable;

    private long lastUpdateTime;

    private DeviceStatus activityHandler;
    private String activeOrgOpal;

    // accepts only the expected host whose certificate common name matches the one stored for this acu
    private class AcuHostnameVerifier implements HostnameVerifier {
        private int acuId;
        private String hostname;

        AcuHostnameVerifier(int acuId, String hostname) {
            this.acuId = acuId;
            this.hostname = hostname;
        }

        /**
         * Accepts a connection only when the host is exactly the hostname this verifier was built
         * with (case-sensitive String.equals) and the peer certificate's common name matches the
         * one held for acuId.
         */
        @Override
        public boolean verify(String host, SSLSession session) {
            if (!host.equals(hostname)) {
                OpenpathLogging.v("could not verify [hostname] = " + host);
                return false;
            }
            try {
                String commonName = "";
                // The common name is read from the first certificate in the peer chain, the
                // server's own; if its subject has no part starting with "cn=", commonName stays
                // empty and is compared as it is.
                for (String part : session.getPeerCertificateChain()[0].getSubjectDN().getName().split(",")) {
                    if (part.toLowerCase().startsWith("cn=")) {
                        // Only the text between the first and any second '=' is kept, so a part
                        // "CN=a=b" yields "a".
                        commonName = part.split("=")[1];
                        break;
                    }
                }
                return commonName.equals(OpenpathForegroundService.this.acuHostnames.get(acuId));
            } catch (SSLPeerUnverifiedException e) {
                OpenpathLogging.e("error verifying host name ", e);
                return false;
            }
        }
    }

    private class ApiRequest extends PendingRequest {
        String endpoint;
        HashMap<String, String> headers;
        String body;

        ApiRequest(int requestId, int timeoutMillis) {
            super(requestId, timeoutMillis);
        }

        void setRequest(String endpoint, HashMap<String, String> headers, String body) {
            this.endpoint = endpoint;
            this.headers = headers;
            this.body = body;
        }
    }

    synchronized private void saveTokens() {

        // Works on a clone so the loop reads a fixed snapshot. Entries are keyed by acuOpal;
        // optString gives "" when it is absent, so configs without it share one key and only the
        // last is kept.
        SparseArray<JSONObject> tempTokens = acuTokens.clone();

        HashMap<String, String> tokensMap = new HashMap<>();

        try {
            for (int i = 0; i < tempTokens.size(); i++) {
                JSONObject configJson = tempTokens.get(tempTokens.keyAt(i));
                String readerId = configJson.optString("acuOpal");
                tokensMap.put(readerId, configJson.toString());
            }

            credentialStore.saveBatchAccessTokens(userOpal, tokensMap);

        } catch (Exception e) {
            OpenpathLogging.e("error saving batch tokensMap", e);
        }


    }

    synchronized private void saveAcuConfigs() {

        // Same snapshot and acuOpal keying as saveTokens.
        SparseArray<JSONObject> tempConfigs = acuConfigs.clone();

        HashMap<String, String> configsMap = new HashMap<>();

        try {
            for (int i = 0; i < tempConfigs.size(); i++) {
                JSONObject configJson = tempConfigs.get(tempConfigs.keyAt(i));
                String readerId = configJson.optString("acuOpal");
                configsMap.put(readerId, configJson.toString());
            }
            credentialStore.saveBatchAcuConfigs(userOpal, configsMap);
        } catch (Exception e) {
            OpenpathLogging.e("error saving batch acuConfigs", e);

        }

    }

    private void saveReaderIds() {
        String ids = "";
        for (int i = 0; i < readerNames.size(); i++) {
            // only readers that are enabled
            if (cardListener.isReaderKnown(readerNames.keyAt(i))) {
                ids += readerNames.keyAt(i) + ",";
            }
        }
        // The stored list has a trailing comma, as "3,7,", and is empty when no reader is active;
        // commit writes synchronously to the per-user prefs file.
        getSharedPreferences(prefsName + "-" + userOpal, MODE_PRIVATE).edit().putString("readerIds", ids).commit();
    }

    private synchronized void fetchEntryPermissionTokens() {

        try {
            HashMap<String, String> tokenRevisions = credentialStore.loadUserTokenRevisions(userOpal);
            String pulsarApiToken = getUserApiToken(userOpal);
            int mobileId = Integer.parseInt(getCredentialDeviceId(userOpal));
            int credentialId = Integer.parseInt(getCredentialSuffix(userOpal));
            String nextLinkQueryString = "";
            int numFetches = 0;
            int totalShardsCount;
            // The first request sends the stored token revisions; later pages send an empty map
            // and follow nextLinkQueryString from the previous response.
            do {
                ApiResponse response = apiClient.requestEntryPermissionTokens(accessToken,
                        mobileId,
                        credentialId,
                        this.credentialId,
                        numFetches > 0 ? new HashMap<String, String>() : tokenRevisions,
                        pulsarApiToken,
                        nextLinkQueryString);
                numFetches++;
                // An error status or a missing data array throws into the catch below, so
                // reloadTokensAndAcuConfigs is not scheduled; pages saved before the failure stay
                // saved.
                if (response.getStatusCode() < 400) {
                    JSONArray dataArray = response.getJson().optJSONArray("data");
                    nextLinkQueryString = response.getJson().optString("nextLinkQueryString");
                    totalShardsCount = response.getJson().optInt("totalShardsCount", 0);
                    if (dataArray != null) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            saveEntryPermissionToken(dataArray.optJSONObject(i).toString());
                        }
                        if (dataArray.length() > 0) {
                            savePermissionTokens(dataArray);
                        }
                    } else {
                        throw new Exception("entry permission tokens are null");
                    }
                } else {
                    throw new Exception("got error response code getting entries permission tokens " + response.getStatusCode());
                }
                // re-fetch if all responses haven't been received
            } while (numFetches < Math.min(totalShardsCount, 100));

            // Scheduled only after every page has been saved.
            eventQueue.schedule("reloadTokensAndAcuConfigs");

        } catch (Exception e) {
            OpenpathLogging.e("error at getting entries permission tokens", e);
        }

    }

    /**
     * Builds the ordering list: a reader with more than one entry is listed with its entries as
     * sub-items; a reader with a single entry is not listed itself, only its entry.
     */
    private void sendItems() {
        ArrayList<Integer> multiEntryReaders = getReadersWithMultipleEntries();

        ArrayList<OpenpathOrderingItem> orderingItems = new ArrayList<>();
        for (OpenpathItem item : items) {
            int itemId = item.id;
            String itemType = item.type;

            OpenpathOrderingItem orderingItem = new OpenpathOrderingItem(itemId, itemType);

            boolean addItem = false;
            // For example, reader 5 with entries 10 and 11 gives item 5 with sub-items 10 and 11,
            // while reader 6 with only entry 12 gives just item 12.
            if (itemType.equals("reader")) {
                if (multiEntryReaders.contains(itemId)) {
                    addItem = true;

                    ArrayList<Integer> entries = entriesByReader.get(itemId);
                    for (OpenpathItem entry : items) {
                        if (entry.type.equals("entry") && entries.contains(entry.id)) {
                            OpenpathOrderingItem entryItem = new OpenpathOrderingItem(entry.id, entry.type);
                            orderingItem.subItems.add(entryItem);
                        }
                    }
                }
            }

            if (itemType.equals("entry")) {
                // An entry appears at top level unless its reader has multiple entries, in which
                // case it appears only under that reader.
                int entryKey = findEntryKeyForReader(itemId);
                if (!multiEntryReaders.contains(entryKey)) {
                    addItem = true;
                }
            }

            if (addItem) {
                orderingItems.add(orderingItem);
            }

        }

        // Stored even when no event handler is set.
        this.orderingItems = orderingItems;

        // Cameras are sent as an empty list when disabled for this user.
        ArrayList<OpenpathCamera> cameraArray = PreferencesStore.getHasVideoScopesForUser(getApplicationContext(), prefsName, userOpal) ? new ArrayList<>(cameras.values()) : new ArrayList<OpenpathCamera>();

        if (eventHandler != null) {
            OpenpathLogging.v("send items");
            analytics.onJavascriptEvent();
            eventHandler.onItemsSet(items, orderingItems, cameraArray);
        }
    }

    /**
     * Built once and cached; it is regenerated only after cachedConfig is set back to null.
     * Results are keyed by entry state code, so a code present in two acu configs keeps the later
     * one.
     */
    private JSONObject buildEntryStatePermissions() throws JSONException {

        if (cachedConfig == null) {
            OpenpathLogging.v("generating entry state permissions");
            cachedConfig = new JSONObject();

            // loop through acu configs
            for (int i = 0; i < acuConfigs.size(); i++) {
                // loop through entry states for each entry
                JSONArray entryStates = acuConfigs.get(acuConfigs.keyAt(i)).getJSONArray("entryStates");
                for (int j = 0; j < entryStates.length(); j++) {
                    JSONObject entryState = entryStates.getJSONObject(j);
                    JSONArray triggerMethodCodes = entryState.getJSONArray("triggerMethodCodes");

                    boolean isUnlocked = !entryState.getBoolean("isLocked");
                    // isNoAccess holds only for a locked entry with no trigger codes; an unlocked
                    // entry always allows remote unlock and touch.
                    boolean isNoAccess = entryState.getBoolean("isLocked") && triggerMethodCodes != null && (triggerMethodCodes.length() == 0);
                    boolean allowsRemoteUnlock = isUnlocked;
                    boolean allowsTouch = isUnlocked;
                    boolean allowsOverride = false;


                    if (triggerMethodCodes != null) {
                        for (int k = 0; k < triggerMethodCodes.length(); k++) {
                            String triggerMethodCode = triggerMethodCodes.getString(k);
                            // Each code needs at least three colon-separated pieces.
                            // "mobile:wifi:touch" allows remote unlock and touch; a third piece
                            // equal to "override" allows override.
                            String[] pieces = triggerMethodCode.split(":");
                            if (pieces[0].equals("mobile") && (pieces[1].equals("wifi") || pieces[1].equals("cloud"))) {
                                allowsRemoteUnlock = true;
                            }
                            if (pieces[2].startsWith("touch")) {
                                allowsTouch = true;
                            }

                            if (pieces[2].equals("override")) {
                                allowsOverride = true;
                            }
                        }
                    }

                    JSONObject jsonEntry = new JSONObject();
                    jsonEntry.put("isUnlocked", isUnlocked);
                    jsonEntry.put("isNoAccess", isNoAccess);
                    jsonEntry.put("allowsRemoteUnlock", allowsRemoteUnlock);
                    jsonEntry.put("allowsTouch", allowsTouch);
                    jsonEntry.put("allowsOverride", allowsOverride);

                    cachedConfig.put(entryState.getString("code"), jsonEntry);

                }

            }
        }

        return cachedConfig;
    }

    private void sendLockdownPlans() {
        // Sorts the shared list in place, even when no handler is set.
        Collections.sort(lockdownPlans, new LockdownPlanComparator());
        if (eventHandler != null) {
            OpenpathLogging.v("send lockdown plans");
            analytics.onJavascriptEvent();
            eventHandler.onLockdownPlansSet(lockdownPlans);
        }
    }

    static OpenpathForegroundService getInstance() {
        return instance;
    }

    private void sendUserSettings() {
        if (eventHandler != null) {
            OpenpathLogging.v("send user");
            if (userSettings == null) {
                OpenpathLogging.e("user settings is null");
            } else {
                analytics.onJavascriptEvent();
                eventHandler.onUserSettingsSet(userSettings);
            }
        }
    }

    private void showFixBleNotification() {
        Intent launchIntent = new Intent();
        String packageName = getPackageName();
        launchIntent.setClassName(packageName, getPackageManager().getLaunchIntentForPackage(packageName).getComponent().getClassName());
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Bundle bundle = new Bundle();
        bundle.putString("notificationType", "fixBle");
        launchIntent.putExtra("op-notification", bundle);

        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras; FLAG_IMMUTABLE is required for apps targeting Android 12 and later.
        PendingIntent intent = PendingIntent.getActivity(this, 1, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        int iconId = getResources().getIdentifier("ic_notification", "mipmap", getPackageName());

        Notification.Builder builder = new Notification.Builder(this)
                .setContentTitle(getString(R.string.op_fix_ble_notification_content_title))
                .setContentText(getString(R.string.op_fix_ble_notification_content_text))
                .setSmallIcon(iconId)
                .setContentIntent(intent)
                .setAutoCancel(true)
                .setPriority(Notification.PRIORITY_DEFAULT);

        builder.setChannelId(alertChannelId);

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            // Notification id 1 is cleared and posted again, so at most one fix-BLE notification
            // is shown.
            nm.cancel(1);
            nm.notify(1, builder.build());
        }
    }

    private void scheduleAlarm() {

        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        if (am != null) {
            Intent intent = new Intent(this, OpenpathAlarmReceiver.class);
            // A PendingIntent is matched by request code and intent, so cancelAlarm builds the
            // same one in order to find this alarm.
            PendingIntent pi = PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            long startTime = System.currentTimeMillis();
            // Cancelling first keeps a single alarm when this runs more than once.
            am.cancel(pi);
            // First fires 15 minutes (900000 ms) from now, then about every 15 minutes; inexact
            // timing lets the system shift it, and RTC_WAKEUP wakes the device.
            am.setInexactRepeating(AlarmManager.RTC_WAKEUP, startTime + 15 * 60 * 1000, 15 * 60 * 1000, pi);
        }
    }

    private void cancelAlarm() {
        AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            Intent intent = new Intent(this, OpenpathAlarmReceiver.class);
            PendingIntent pi = PendingIntent.getBroadcast(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            am.cancel(pi);
        }
    }

    // two fixed bytes followed by the big-endian mobile id
    private byte[] buildHeader() {
        byte[] header = new byte[6];
        header[0] = 0x1;
        header[1] = 0x70;
        System.arraycopy(ByteBuffer.allocate(4).putInt(mobileId).array(), 0, header, 2, ByteBuffer.allocate(4).putInt(mobileId).array().length);
        return header;
    }

    private void startForegroundNotification() {
        // Set before startForeground and reset if it throws; the alarm below is scheduled either
        // way.
        isForeground = true;

        analytics.onReadWriteUserData();

        Intent launchIntent = new Intent();
        String packageName = getPackageName();
        launchIntent.setClassName(packageName, getPackageManager().getLaunchIntentForPackage(packageName).getComponent().getClassName());

        PendingIntent paramLauncher = PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE);


        Notification.Builder builder = new Notification.Builder(getApplicationContext())
                .setContentTitle(getString(R.string.op_foreground_service_content_title))
                .setContentText(FeatureFlag.FOREGROUND_SERVICE_ACTION_BUTTONS.isEnabled() ? getString(R.string.op_foreground_service_content_text) : "Tap to open")
                .setSmallIcon(R.drawable.ic_notification_icon_trans)
                .setContentIntent(FeatureFlag.FOREGROUND_SERVICE_ACTION_BUTTONS.isEnabled() ? buildActionIntent(ForegroundNotificationAction.DISABLE_SERVICE) : paramLauncher)
                .setPriority(Notification.PRIORITY_MIN)
                .setOngoing(true);
        if (FeatureFlag.FOREGROUND_SERVICE_ACTION_BUTTONS.isEnabled() && lockdownListener != null) {
            builder.addAction(lockdownListener.createNotificationAction(getApplicationContext(), R.drawable.ic_notification_icon_trans, getString(R.string.op_foreground_service_learn_more_button)));
            builder.addAction(new Notification.Action.Builder(R.drawable.ic_notification_icon_trans, getString(R.string.op_foreground_service_open_app_button), paramLauncher).build());
        }

        builder.setChannelId(foregroundChannelId);

        Notification notification = builder.build();

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The service types passed here must be declared in the manifest's
                // foregroundServiceType for this service.
                startForeground(foregroundNotificationId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC | ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
            } else {
                startForeground(foregroundNotificationId, notification);
            }
        } catch (Exception e) {
            isForeground = false;
            OpenpathLogging.e("got error starting foreground service " + e.getMessage());
        }

        scheduleAlarm();

        OpenpathLogging.v("start foreground " + isForeground);
    }

    /**
     * Loads phone configs page by page with the same paging rules as fetchEntryPermissionTokens,
     * then fetches entry permission tokens.
     */
    private synchronized void fetchPhoneConfigs() {
        try {
            hasRecentRequests = true;
            HashMap<String, String> tokenRevisions = credentialStore.loadUserPhoneConfigHashes(userOpal);
            String pulsarApiToken = getUserApiToken(userOpal);
            int mobileId = Integer.parseInt(getCredentialDeviceId(userOpal));
            int credentialId = Integer.parseInt(getCredentialSuffix(userOpal));
            String nextLinkQueryString = "";
            int numFetches = 0;
            int totalShardsCount;
            do {
                ApiResponse response = apiClient.requestPhoneConfigs(accessToken,
                        mobileId,
                        credentialId,
                        this.credentialId,
                        numFetches > 0 ? new HashMap<String, String>() : tokenRevisions,
                        pulsarApiToken,
                        nextLinkQueryString);
                numFetches++;
                if (response.getStatusCode() < 400) {
                    JSONArray dataArray = response.getJson().optJSONArray("data");
                    nextLinkQueryString = response.getJson().optString("nextLinkQueryString");
                    totalShardsCount = response.getJson().optInt("totalShardsCount", 0);
                    if (dataArray != null) {
                        for (int i = 0; i < dataArray.length(); i++) {
                            updateAcuConfig(dataArray.optJSONObject(i).toString());
                        }
                        if (dataArray.length() > 0) {
                            savePhoneConfigs(dataArray);
                        }
                    } else {
                        throw new Exception("phone configs is null");
                    }
                } else {
                    throw new Exception("got error response code getting phone configs " + response.getStatusCode());
                }
                // re-fetch if all responses haven't been received
            } while (numFetches < Math.min(totalShardsCount, 100));

            // hasRecentRequests is cleared and the soft refresh queue processed on success and on
            // failure alike, so queued refreshes are never left waiting on this fetch.
            hasRecentRequests = false;
            processSoftRefreshQueue();

            // Tokens are fetched only after every config page succeeded; both methods are
            // synchronized on this service, and Java locks are reentrant, so this nested call does
            // not block.
            fetchEntryPermissionTokens();
        } catch (Exception e) {
            OpenpathLogging.e("error at getting phone configs", e);
            hasRecentRequests = false;
            processSoftRefreshQueue();
        }

    }

    private ArrayList<Integer> getReadersWithMultipleEntries() {
        ArrayList<Integer> multipleReaderIds = new ArrayList<>();

        for (int i = 0; i < entriesByReader.size(); i++) {

            ArrayList<Integer> entries = entriesByReader.get(entriesByReader.keyAt(i));
            // Strictly more than one entry; a reader with exactly one entry is not included.
            if (entries.size() > 1) {
                multipleReaderIds.add(entriesByReader.keyAt(i));
            }
        }

        return multipleReaderIds;
    }

    private void updateCloudWatchCredentials() {
        OpenpathLogging.v("update cloudwatch credentials");

        try {
            // CloudWatch credentials
            ArrayList<String> cw = (ArrayList<String>) credentialStore.getAwsCredentials().get(userOpal);
            if (cw != null) {
                // BasicSessionCredentials takes access key, secret key and session token in that
                // order, so the stored list must keep that order.
                BasicSessionCredentials credentials = new BasicSessionCredentials(cw.get(0), cw.get(1), cw.get(2));
                StaticCredentialsProvider cloudWatchProvider = new StaticCredentialsProvider(credentials);
                logging.configureCloudWatch(userOpal, mobileId, cloudWatchProvider);
            } else {
                OpenpathLogging.e("error updating cloudwatch credentials, user credentials are null");
            }
        } catch (InvalidKeyException | InvalidAlgorithmParameterException | NoSuchAlgorithmException |
                 KeyStoreException | NoSuchProviderException | UnrecoverableKeyException |
                 CertificateException | BadPaddingException | IllegalBlockSizeException |
                 NoSuchPaddingException | IOException e) {
            OpenpathLogging.e("error updating cloudwatch credentials", e);
        }
    }

    private boolean isStorageMigrated() {
        // The key must stay exactly as the migration writes it; when absent, storage counts as not
        // migrated.
        return getSharedPreferences(prefsName, MODE_PRIVATE).getBoolean("general-user-specific-storage-mirgated", false);
    }

    private boolean isTokenExpired() {
        AccessTokenInfo tokenInfo = PreferencesStore.getAccessTokenInfo(getApplicationContext(), prefsName + "-" + userOpal);
        // The token counts as expired 10 minutes (600000 ms) after it was accepted: accepted at
        // 1000000 means expired after 1600000.
        return (System.currentTimeMillis() > (tokenInfo.getAcceptedAt() + 10 * 60 * 1000));
    }

    /**
     * Sets up collaborators and broadcast receivers once, then loads the active user if one is
     * stored.
     */
    private void initialize() {
        OpenpathLogging.v("initialized " + initialized);

        // Set on every call, even when already initialized.
        instance = this;
        if (!initialized) {

            if (logging == null) {
                logging = new OpenpathLogging(this);
            }

            OpenpathLogging.v("initializing foreground service");

            if (credentialStore == null) {
                credentialStore = new CredentialStore(this);
            }

            if (mqttClient == null) {
                mqttClient = new MqttConnectionManager(this, mqttListener, credentialStore);
            }

            if (activityHandler == null) {
                activityHandler = new DeviceStatusImpl();
            }

            if (FeatureFlag.UDP_DEBUG.isEnabled()) {
                if (udpDebugLogger == null)
                    udpDebugLogger = new UdpClientImpl();
            }

            if (readerRegistry == null) {
                readerRegistry = new SecureStorage(this, readerCallbacks, cardListener, activityHandler, udpDebugLogger);
            }

            if (motionDetector == null) {
                motionDetector = new MotionDetector(this, motionListener);
            }

            if (accountStore == null) {
                accountStore = new GeofenceManager(this, mainHandler, geofenceListener);
            }

            if (locationState == null) {
                locationState = new GeolocationServiceImpl();
            }

            if (deviceLinkManager == null) {
                deviceLinkManager = new LocationService();
            }

            if (allegionHandler == null) {
                allegionHandler = new NoOpBridge();
            }

            // cloudSync is not created while the ALLEGION flag is enabled.
            if (cloudSync == null && !FeatureFlag.ALLEGION.isEnabled()) {
                cloudSync = new ResponseParser();
            }

            if (apiClient == null) {
                apiClient = new NetworkServiceImpl();
            }

            if (lockdownListener == null) {
                lockdownListener = new ActionStoreImpl();
            }

            if (FeatureFlag.AUDIO_FOCUS_LISTENER.isEnabled()) {
                if (audioFocusController == null) {
                    audioFocusController = new ListenerRegistry();
                }
            }
            // Each receiver is unregistered first when already registered, so a repeated run never
            // leaves the same receiver registered twice.
            if (bluetoothStateReceiverRegistered) {
                unregisterReceiver(bluetoothStateReceiver);
            }

            activityHandler.registerReceiver(this,
                    bluetoothStateReceiver,
                    new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED),
                    false);

            bluetoothStateReceiverRegistered = true;

            if (locationModeReceiverRegistered) {
                unregisterReceiver(locationModeReceiver);
            }

            activityHandler.registerReceiver(this,
                    locationModeReceiver,
                    new IntentFilter(LocationManager.MODE_CHANGED_ACTION),
                    false);

            locationModeReceiverRegistered = true;

            if (connectivityReceiverRegistered) {
                unregisterReceiver(connectivityReceiver);
            }

            // A new connectivity receiver is created on each run; the previous one was
            // unregistered just above.
            connectivityReceiver = new OpenpathBroadcastReceiver();
            activityHandler.registerReceiver(this,
                    connectivityReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION),
                    false);

            connectivityReceiverRegistered = true;

            if (microphoneReceiverRegistered) {
                unregisterReceiver(microphoneMuteReceiver);
            }

            activityHandler.registerReceiver(this,
                    microphoneMuteReceiver,
                    new IntentFilter(AudioManager.ACTION_MICROPHONE_MUTE_CHANGED),
                    false);

            microphoneReceiverRegistered = true;

            if (audioDeviceReceiverRegistered) {
                unregisterReceiver(alarmReceiver);
            }

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(BluetoothAdapter.EXTRA_STATE);
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

            activityHandler.registerReceiver(this, alarmReceiver, filter, false);

            audioDeviceReceiverRegistered = true;

            if (batteryReceiverRegistered) {
                unregisterReceiver(batteryReceiver);
            }

            IntentFilter batteryFilter = new IntentFilter();
            batteryFilter.addAction(Intent.ACTION_BATTERY_LOW);
            batteryFilter.addAction(Intent.ACTION_BATTERY_OKAY);
            activityHandler.registerReceiver(this,
                    batteryReceiver,
                    batteryFilter,
                    false);

            batteryReceiverRegistered = true;

            // Migration runs before user prefs are read below.
            if (!isStorageMigrated()) {
                migrateUserPrefs();
            }

            SharedPreferences prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            autoOrgSwitch = prefs.getBoolean("autoOrgSwitchEnabled", false);

            String userId = prefs.getString("activeUserOpal", "");
            // A user is loaded only when activeUserOpal is non-empty.
            if (!userId.equals("")) {
                loadUser(userId);
            }

            analytics.onAppStart();
            // Set last, so if any step above throws it stays false and the next call runs the
            // whole setup again.
            initialized = true;
        }
    }

    private class LockdownPlanComparator implements Comparator<OpenpathLockdownPlan> {
        @Override
        public int compare(OpenpathLockdownPlan left, OpenpathLockdownPlan right) {
            // String.compareTo is case-sensitive, so "Zone" sorts before "alpha".
            return left.name.compareTo(right.name);
        }
    }
    byte[] cachedBytes;
    private boolean skipForegroundStart;
    private long lastEventMillis;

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
  // endregion

  // region request types
  private class CnHostnameVerifier implements HostnameVerifier {
    private int entryId;
    private String hostname;

    CnHostnameVerifier(int entryId, String hostname)
    {
      this.entryId = entryId;
      this.hostname = hostname;
    }
    @Override
    public boolean verify(String hostname, SSLSession session) {
      if (!hostname.equals(this.hostname)) {
        OpenpathLogging.v("could not verify [hostname] = " + hostname);
        return false;
      }

      // ensure that the common name of the peer certificate matches the expected host name
      try {
        // The leaf certificate comes first in the peer chain.
        X509Certificate cert = session.getPeerCertificateChain()[0];
        Principal subjectDN = cert.getSubjectDN();
        String subjectDNString = subjectDN.getName();

        String cn = "";
        String[] dnElements = subjectDNString.split(",");
        for (String element : dnElements)
        {
          if (!element.toLowerCase().startsWith("cn="))
          {
            continue;
          }

          String[] commonNameElements = element.split("=");
          cn = commonNameElements[1];
          break;
        }

        // Only the first CN element of the subject is compared, against the host name recorded for
        // this entry; the name being connected to must also equal the one given at construction.
        return cn.equals(acuHostnames.get(entryId));
      } catch (SSLPeerUnverifiedException e) {
        OpenpathLogging.e("error verifying host name ", e);
      }
      return false;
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

    private class WifiApiTimeout implements Runnable {
        private int requestId;

        WifiApiTimeout(int i) {
            this.requestId = i;
        }

        @Override
        public void run() {
            // As with the cloud timeout: the request is removed first, then reported with -1 and
            // no body.
            WifiRequest wifiRequest = (WifiRequest) OpenpathForegroundService.this.wifiRequests.get(this.requestId);
            if (wifiRequest != null) {
                OpenpathLogging.v("wifi api " + wifiRequest.requestId + " " + wifiRequest.endpoint + " timed out");
                OpenpathForegroundService.this.wifiRequests.remove(this.requestId);
                OpenpathForegroundService.this.onApiFinished(wifiRequest, "wifi", -1, null);
            }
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
            this.credentialStore.saveBatchAccessTokens(this.userOpal, permissions);
            PreferencesStore.setTokensAcceptedAt(getApplicationContext(), prefsName + "-" + userOpal, System.currentTimeMillis());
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
            this.credentialStore.saveBatchAcuConfigs(this.userOpal, phoneConfigMap);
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
            credentials = this.credentialStore.loadAllegionCredentials(this.userOpal);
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
            this.acuTokens = new SparseArray<>();
            this.acuConfigs = new SparseArray<>();
            HashMap<String, String> phoneConfigs = this.credentialStore.loadUserAcuConfigs(this.userOpal);
            HashMap<String, String> permissionTokens = this.credentialStore.loadUserAccessTokens(this.userOpal);
            // Phone configs are applied before permission tokens.
            for (String config : phoneConfigs.values()) {
                updateAcuConfig(config);
            }
            for (String permission : permissionTokens.values()) {
                updatePermissionToken(permission);
            }
            // The pending retry is removed first, so repeated loads leave a single retry 500 ms
            // out.
            this.mainHandler.removeCallbacks(this.reloadConfigsTask);
            this.mainHandler.postDelayed(this.reloadConfigsTask, 500L);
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
            if (this.credentialStore.getAwsCredentials().get(this.userOpal) == null) {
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

    void enterBackground() {
        OpenpathLogging.d("background");
        // Mirrors enterForeground but skips the shadow and permission refresh and the status
        // broadcasts.
        this.isForeground = false;
        applyForegroundState();
        applyLocationMode(LocationService.LocationMode.BACKGROUND);
        try {
            JSONObject foregroundStatus = new JSONObject();
            foregroundStatus.put("foreground", this.isForeground);
            sendEvent("foregroundStatus", foregroundStatus);
        } catch (JSONException e) {
            OpenpathLogging.e("json error", e);
        }
    }

    void enterForeground() {
        OpenpathLogging.d("foreground");
        // The flag is set first so the foregroundStatus event carries the new value.
        this.isForeground = true;
        refreshShadowState();
        refreshPermissions();
        applyForegroundState();
        applyLocationMode(LocationService.LocationMode.FOREGROUND);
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
        broadcastBluetoothStatus();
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
            this.motionDetector.start();
            this.accountStore.startGeofencing(this.userOpal);
            this.locationState.start();
            LocationRegistry manager = this.deviceLinkManager;
            OpenpathForegroundService service = this;
            // The mode passed follows isForeground as it is at load time.
            manager.removeStatusListener(service, this.isForeground ? LocationService.LocationMode.FOREGROUND : LocationService.LocationMode.BACKGROUND);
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
            if (!hasCertificateChain(CredentialStore.CertOwner.USER)) {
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
        this.mainHandler.removeCallbacks(this.mqttCredentialsTimeoutTask);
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
        if (this.motionDetector != null) {
            this.motionDetector.stop();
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
        if (this.motionDetector != null) {
            this.motionDetector = null;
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
        if (this.wifiHandler != null) {
            this.wifiHandler.removeCallbacksAndMessages(null);
        }
        if (this.callbackThread != null) {
            this.callbackThread.quit();
        }
        if (this.eventQueue != null) {
            this.eventQueue.shutdown();
        }
        if (this.pendingQueue != null) {
            this.pendingQueue.shutdown();
        }
        if (this.tokenSaveQueue != null) {
            this.tokenSaveQueue.shutdown();
        }
        // The static instance is cleared last, after every component is stopped.
        instance = null;
    }

    private synchronized void scheduleMqttRefresh() {
        boolean connected = isNetworkConnected();
        boolean expired = !credentialStore.hasAwsIotCert(this.userOpal);
        OpenpathLogging.v("refresh mqtt credentials " + this.bleFixPending + " " + connected + " " + !expired);
        // A refresh starts only when the network is up and the credential store does not suppress
        // refresh for this user; otherwise nothing is scheduled and busy is left as it was.
        if (connected && !expired) {
            this.mainHandler.removeCallbacks(this.mqttCredentialsTimeoutTask);
            this.busy = true;
            // timeout grows as 2^configRevision * 30 s
            int delay = (int) Math.pow(2.0, this.configRevision) * 30000;
            // The backoff timeout is cancelled by refreshMqttCredentials, which also resets
            // configRevision to 0. Revision 0 waits 30 s and revision 3 waits 240 s. The int
            // product stays in range only up to revision 16 (65536 * 30000 = 1,966,080,000 ms).
            this.mainHandler.postDelayed(this.mqttCredentialsTimeoutTask, delay);
            this.networkHandler.post(new AwsCredentialsRefresher());
        }
    }

    private void clearAllegionData() {
        try {
            this.credentialStore.deleteAllegionData(this.userOpal);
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
    boolean active;
    SparseBooleanArray readerStatus = new SparseBooleanArray();
    SparseIntArray readerValues = new SparseIntArray();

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
            CloudApiRequest request = (CloudApiRequest) OpenpathForegroundService.this.cloudRequests.get(requestId);
            if (request != null) {
                OpenpathLogging.v("cloud api " + request.requestId + " " + request.path + " timed out for entry");
                // Removed before reporting, so a second run for the same id finds nothing. The
                // boxed key makes the call remove by object or key rather than by an int index.
                OpenpathForegroundService.this.cloudRequests.remove(Integer.valueOf(requestId));
                OpenpathForegroundService.this.onApiFinished(request, "cloud", -1, null);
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

                ArrayList<Integer> entryIds = this.entriesByReader.get(readerId);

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

                boolean hasOpenPermission = hasMatchingCameraIds(entryGroups);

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

            for (int entryId : this.entryIds) {
                int acuId = this.entryAcuIds.get(entryId);
                String entryName = this.entryNames.get(entryId);
                String direction = this.entryDescriptions.get(entryId);

                ArrayList<Integer> readerIds = getReadersForEntry(entryId);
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

                processSoftRefreshQueue();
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

    HashMap<String, String> getLogFiles() throws IOException {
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

        updateInternetStatus();
        broadcastBluetoothStatus();

        broadcastLocationStatus();

        sendNfcStatus();
        broadcastSoundStatus();
        sendCloudStatus();
        sendPermissionStatus();

        // The launch intent is handled once and then cleared, so a later resume does not repeat
        // it.
        if (this.launchIntent != null) {
            handleNotificationIntent(launchIntent);

            this.launchIntent = null;
        }

        if (this.lockdownListener != null) {
            for (ForegroundNotificationAction action : this.lockdownListener.getEvents()) {
                onNotificationAction(action);
            }

            this.lockdownListener.refreshNotifications();

            // Lockdown state is set before it is refreshed, after the pending notification actions
            // have been replayed.
            setLockdownState(true);
            refreshLockdownState();
        }

        postDelayedTask(SyncMode.REGULAR);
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
            MobileNfcCredential nfcData = this.credentialStore.getNfcCredential(this.userOpal);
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
                this.analytics.onReadWriteUserData();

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
                        this.analytics.onReadWriteUserData();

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
            // The same value is the environment the acu host names and the cloud topics name.
            this.environment = this.accessToken;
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
    private static double creationTimestamp;
    private HandlerThread wifiThread;
    Handler wifiHandler;
    private LinkedList<String> refreshQueue = new LinkedList<>();
    int requestCounter;
    int batchCounter;
    SparseArray<Boolean> readerNearbyEnabled = new SparseArray<>();
    SparseArray<Boolean> entryNearbyEnabled = new SparseArray<>();
    boolean activityInForeground;
    private boolean alarmScheduled;
    private boolean isScanTimerRunning;
    private boolean wasStarted;
    private boolean softRefreshPending;
    private boolean refreshInProgress;
    private Runnable scanTimerTask = () -> {
        isScanTimerRunning = false;
        updateScanning();
    };

    class BleRequest extends ApiRequest {
        int readerId;
        String method;
        String token;

        BleRequest(int readerId, int requestId, int timeoutMs) {
            super(requestId, timeoutMs);
            this.readerId = readerId;
        }
    }

    /** The app's version name, or "" when the package cannot be read. */
    private String readAppVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            OpenpathLogging.e("cannot read the app version", e);
            return "";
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
        this.analytics.onReadWriteUserData();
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
        this.appVersion = readAppVersion();
        // The ongoing service notification uses minimum importance so it stays quiet. Alerts get
        // default importance and are named after the stored app name.
        createNotificationChannel(foregroundChannelId, "Foreground Service Notification", "Foreground Service Notification", NotificationManager.IMPORTANCE_MIN, false);
        createNotificationChannel(alertChannelId, appName + " Notifications", appName + " Notifications", NotificationManager.IMPORTANCE_DEFAULT, true);
        this.eventQueue = new Debouncer<>((key) -> {
            if (key.equals("reloadTokensAndAcuConfigs")) {
                // Any queued reload is removed before the new one is posted 500 ms out, so bursts
                // of triggers leave exactly one pending reload.
                this.mainHandler.removeCallbacks(this.reloadConfigsTask);
                this.mainHandler.postDelayed(this.reloadConfigsTask, 500);
            }
        }, 1000);
        this.pendingQueue = new Debouncer<>((key) -> {
            // Saves run only while a credential store exists. Without one, the key is dropped.
            if (key.equals("saveBatchUserAcuConfigs") && this.credentialStore != null) this.saveAcuConfigs();
        }, 1000);
        this.tokenSaveQueue = new Debouncer<>((key) -> {
            if (key.equals("saveBatchUserAccessTokens") && this.credentialStore != null) this.saveTokens();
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
        this.analytics.onAppStart();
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
            ApiResponse response = apiClient.requestTermsCheckSigned(environment, userId, token);
            // Only an exact 200 counts here. signTermsOfUse accepts any 2xx.
            if (response == null || response.getStatusCode() != 200) {
                OpenpathLogging.w("Got an error checking remote terms of use status");
                throw new OpenpathTermsOfUseException("Network call failed");
            }

            JSONObject data = response.getJson().getJSONObject("data");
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
            String localFile = apiClient.getTermsOfUse(this, url);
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
            ApiResponse response = apiClient.requestTermsSign(env, userId, currentStatus.getVersionId(), getUserApiToken(userOpal));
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
     * more than one entry. The reader for groupId must exist whenever entriesByReader has that key.
     */
    void updateItemsInRange(int groupId) {
        BleReader reader = readerRegistry.getReader(groupId);
        ArrayList<OpenpathItem> changedItems = new ArrayList<>();
        if (entriesByReader.indexOfKey(groupId) >= 0) {
            if (entriesByReader.get(groupId).size() > 1) {
                OpenpathItem group = findItem(groupId, "reader");
                if (group != null && group.isInRange != reader.isInRange()) {
                    group.isInRange = reader.isInRange();
                    changedItems.add(group);
                }
            }
            for (Integer entryId : entriesByReader.get(groupId)) {
                OpenpathItem entry = findItem(entryId, "entry");
                if (entry != null && entry.isInRange != reader.isInRange()) {
                    entry.isInRange = reader.isInRange();
                    changedItems.add(entry);
                }
            }
        }

        if (changedItems.size() > 0 && eventHandler != null) {
            OpenpathLogging.v("update items in range");
            analytics.onJavascriptEvent();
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
            analytics.onJavascriptEvent();
            OpenpathSwitchUserResponse response;
            if (!switched) {
                response = new OpenpathSwitchUserResponse(userNotFoundError);
                response.setUserOpal(opal);
            } else {
                response = new OpenpathSwitchUserResponse(opal);
                // Analytics user and org are updated only on success, and only when an event
                // handler is set.
                setAnalyticsProperty("op_user_id", getCredentialSuffix(opal));
                setAnalyticsProperty("org_id", getCredentialDeviceId(opal));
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
                readerId = getReadersForEntry(entryId).get(0);
            }

            OpenpathLogging.d("debug triggering nearby notification");
            ArrayList<Integer> entryIds = entriesByReader.get(readerId);
            if (entryIds != null) {
                if (entryIds.size() > 1) {
                    if (readerNearbyEnabled.indexOfKey(readerId) >= 0 && readerNearbyEnabled.get(readerId)) {
                        OpenpathLogging.d("debug nearby notification for reader " + readerId);
                        showItemNotification("reader", readerId);
                    }
                } else if (entryIds.size() > 0) {
                    int mappedEntryId = entriesByReader.get(readerId).get(0);
                    if (entryNearbyEnabled.indexOfKey(mappedEntryId) >= 0 && entryNearbyEnabled.get(mappedEntryId)) {
                        OpenpathLogging.d("debug nearby notification for entry " + mappedEntryId);
                        showItemNotification("entry", mappedEntryId);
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
                    processSoftRefreshQueue();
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
            boolean hasLocationPermission = activityHandler.isPermissionGranted(getApplicationContext(), "android.permission.ACCESS_COARSE_LOCATION") || activityHandler.isPermissionGranted(getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") || hasBackgroundLocation();
            boolean hasBackgroundLocationPermission = hasBackgroundLocation();
            boolean isPreciseLocationOn = activityHandler.isFineLocationGranted(getApplicationContext());
            String locationPermissionSetting = activityHandler.getLocationStatus(hasLocationPermission, hasBackgroundLocationPermission);

            OpenpathLogging.v("isLocationOn " + isLocationOn + " hasLocationPermission " + hasLocationPermission + " hasBackgroundLocationPermission " + hasBackgroundLocationPermission + " isPreciseLocationOn " + isPreciseLocationOn + " locationPermissionSetting " + locationPermissionSetting);

            if (eventHandler != null) {
                OpenpathLocationStatus status = new OpenpathLocationStatus(isLocationOn, hasLocationPermission, hasBackgroundLocationPermission, isPreciseLocationOn, locationPermissionSetting);
                analytics.onJavascriptEvent();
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

        builder.setChannelId(alertChannelId);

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
        analytics.onReadWriteUserData();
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
        if (activityHandler != null && eventHandler != null) {
            boolean isMicrophoneOn = !activityHandler.isMicrophoneMuted(getApplicationContext());
            String microphonePermissionSetting = activityHandler.getRecordAudioPermissionSetting(getApplicationContext());
            OpenpathLogging.v("isMicrophoneOn " + isMicrophoneOn + " microphonePermissionSetting " + microphonePermissionSetting);
            OpenpathSoundStatus status = new OpenpathSoundStatus(isMicrophoneOn, microphonePermissionSetting);
            analytics.onJavascriptEvent();
            eventHandler.onSoundStatusChanged(status);
        }
    }

    /**
     * Collects entries across every reader mapped to readerId, without duplicates and in
     * first-seen order. For example, readers [3, 4] with 3 -> [7, 8] and 4 -> [8, 9] give [7, 8,
     * 9]. readerId must be in deviceReaders, and each of its readers in pendingEntryIds.
     */
    private ArrayList<Integer> getEntriesForReader(int readerId) {
        walkAcuIdLists(deviceReaders);
        walkAcuIdLists(pendingEntryIds);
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

    void setEntryNotifications(boolean enable, int entryId) {
        OpenpathLogging.v((enable ? "enabling" : "disabling") + " notifications for entry " + entryId);
        readerFlags.put(entryId, enable);
        analytics.onReadWriteUserData();
        // Preferences are kept per user in a file named prefsName + "-" + userOpal.
        SharedPreferences preferences = getSharedPreferences(prefsName + "-" + userOpal, Context.MODE_PRIVATE);
        // commit() writes synchronously, unlike the apply() calls elsewhere.
        preferences.edit().putBoolean("entry-notification-" + entryId, enable).commit();
    }

    boolean clearUserData(String userOpal) {
        OpenpathLogging.v("clearUserData " + userOpal);

        try {
            credentialStore.deleteUserData(userOpal);
            accountStore.clearGeofences(userOpal);
            PreferencesStore.setAllegionIsEnrolledForUser(this.getApplicationContext(), prefsName, userOpal, false);
            analytics.onReadWriteUserData();
            this.getSharedPreferences(prefsName + "-" + userOpal, Context.MODE_PRIVATE).edit().clear().apply();

            SharedPreferences baseStore = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            // userOpals is a comma-separated list with a trailing comma. Empty segments are
            // dropped, so removing "a" from "a,b," leaves "b,". An unknown user leaves the list
            // unchanged.
            String[] users = baseStore.getString("userOpals", "").split(",");
            String newOpals = "";
            for (String user : users) {
                if (!user.isEmpty() && !user.equals(userOpal)) {
                    newOpals += user + ",";
                }
            }
            baseStore.edit().putString("userOpals", newOpals).apply();

            // In-memory state is cleared only when the removed user is the one currently loaded.
            if (userOpal.equals(this.userOpal)) {
                this.clearAllUserData();
                this.userOpal = null;
            }

            // The active user is reset to "" instead of being removed.
            String activeOpal = baseStore.getString("activeUserOpal", "");
            if (userOpal.equals(activeOpal)) {
                baseStore.edit().putString("activeUserOpal", "").apply();
            }

            // false is returned only for the crypto and storage exceptions below. Steps finished
            // before the exception stay done.
            return true;
        } catch (NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException |
                UnrecoverableKeyException | BadPaddingException | NoSuchProviderException |
                IllegalBlockSizeException | CertificateException | NoSuchAlgorithmException |
                KeyStoreException | IOException e) {
            OpenpathLogging.e("error removing user api token ", e);
        }

        return false;
    }

    void enableEntryErrorNotifications(int entryId) {
        OpenpathLogging.v("enabling error notifications for entry " + entryId);
        analytics.onReadWriteUserData();
        PreferencesStore.enableEntryErrorNotification(this.getApplicationContext(), prefsName + "-" + userOpal, entryId);
    }

    void setDeviceToken(String deviceToken) {
        // Only the length is logged, not the token. A null or empty token keeps the stored one.
        OpenpathLogging.v("setting deviceToken " + (deviceToken != null ? deviceToken.length() : 0));
        if (deviceToken != null && !deviceToken.isEmpty())
            PreferencesStore.saveDeviceToken(this.getApplicationContext(), prefsName, deviceToken);
    }

    private void requestRecordAudio(Activity activity) {
        if (activityHandler != null) {
            activityHandler.requestRecordAudioPermission(activity);
        }
    }

    private void requestPostNotification(Activity activity) {
        if (activityHandler != null) {
            activityHandler.requestPostNotificationPermission(activity);
        }
    }

    private void postSoftRefresh() {
        // A refresh is posted only when no requests are recent and the event log has entries.
        if (!hasRecentRequests && eventLog.size() > 0) {
            mainHandler.post(this::softRefresh);
        }
    }

    ArrayList<OpenpathReader> getReadersInRange(int maxDistance) {
        try {
            ArrayList<OpenpathReader> inRange = readerRegistry.getReadersInRange(maxDistance);
            for (OpenpathReader r: inRange) {
                // Readers without a known name get a null name.
                r.setName(readerNames.get(r.id));
            }

            OpenpathLogging.d("got readers in range [size] = " + inRange.size());
            return inRange;
        } catch (Exception e) {
            OpenpathLogging.e("got error getting ble readers " + e.getMessage());
        }

        // On any error an empty list is returned, never null.
        return new ArrayList<>();
    }

    void updateInternetStatus() {
        final ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager != null ? manager.getActiveNetworkInfo() : null;
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        OpenpathLogging.v("isInternetConnected " + isConnected);

        if (eventHandler != null) {
            analytics.onJavascriptEvent();
            eventHandler.onInternetStatusChanged(isConnected);
        }
    }

    private ArrayList<OpenpathCamera> parseCameras(JSONObject entry) {
        ArrayList<OpenpathCamera> cameras = new ArrayList<>();

        try {
            JSONArray cameraArray = entry.optJSONArray("cameras");
            // A missing or empty "cameras" array gives an empty list. A camera that fails to parse
            // stops the loop but keeps those already added.
            if (cameraArray == null || cameraArray.length() == 0) {
                return cameras;
            }

            for (int j = 0; j < cameraArray.length(); j++) {
                cameras.add(OpenpathCamera.fromJson(cameraArray.get(j).toString()));
            }
        } catch (Exception e) {
            OpenpathLogging.e("error getting cameras", e);
        }

        return cameras;
    }

    void updateScanning() {
        OpenpathLogging.v("checkScanning ble enabled " + readerRegistry.isBleEnabled());
        // When BLE is disabled this returns without stopping a scan already running.
        if (!readerRegistry.isBleEnabled()) {
            return;
        }

        // Besides the permission and the user certificate chain, this needs a current user and
        // requires foregroundStarted to be false.
        boolean hasBleCert = activityHandler.isBluetoothPermissionGranted(getApplicationContext())
            && hasCertificateChain(CredentialStore.CertOwner.USER) && userOpal != null
            && !foregroundStarted;

        // && binds tighter than ||, so this reads as ((inMotion || scanTimer) && inGeofence) ||
        // isForeground || alwaysScan. The whole result is then gated by hasBleCert. An armed alarm
        // or alwaysScan enables scanning even outside the geofence.
        boolean shouldEnable = ((motionDetector.isInMotion() || isScanTimerRunning)
                && inGeofence || isForeground || alwaysScan)
                && hasBleCert;
        OpenpathLogging.v("in motion " + motionDetector.isInMotion() + " foreground " + isForeground +
                " ble active " + isScanTimerRunning + " in geofence " + inGeofence +
                " can scan " + hasBleCert + " always scan " + alwaysScan);
        OpenpathLogging.v("scanning " + readerRegistry.isScanning() + " should scan " + shouldEnable);

        // Scanning changes only on a transition, so repeated calls have no effect.
        if (shouldEnable && !readerRegistry.isScanning()) {
            notifyDebug("start scanning");
            readerRegistry.startScanning();
        } else if (!shouldEnable && readerRegistry.isScanning()) {
            notifyDebug("stop scanning");
            readerRegistry.stopScanning();
            // Cached readers are dropped on stop, so none are reported while nothing is scanned.
            readerRegistry.clearReaders();
        }
    }

    private String getWirelessLockSerial(JSONObject config, String entryKey) {
        String serial = "";
        try {
            JSONObject item = config.getJSONObject("entryId").getJSONObject(entryKey);
            JSONObject lock = item.optJSONObject("wirelessLock");
            if (lock != null) {
                // The serial stays "" when the entry has no wirelessLock or a lookup fails.
                serial = lock.getString("serialNumber");
            }
        } catch (Exception e) {
            OpenpathLogging.e("got error processing isEntryWirelessLock", e);
        }

        return serial;
    }

    private boolean hasMatchingCameraIds(ArrayList<ArrayList<Integer>> cameraIds) {
        try {
            ArrayList<String> cameraIdsStrings = new ArrayList<>();
            for (ArrayList<Integer> idList : cameraIds) {
                cameraIdsStrings.add(Utils.join(idList, ","));
            }

            // Lists are compared as joined strings, so order matters: [1,2] and [2,1] do not
            // match. Any error counts as a mismatch.
            return Utils.allEqual(cameraIdsStrings);
        } catch (Exception e) {
            OpenpathLogging.e("error at comparing entries camera ids for reader", e);
        }

        return false;
    }

    private void handleAcuShadowState(int acuId, JSONObject response) {
        try {
            OpenpathLogging.v("on acu shadow state");
            JSONObject state = response.getJSONObject("state");
            JSONObject reported = state.getJSONObject("reported");
            if (reported.has("status")) {
                JSONObject network;
                // eth0 takes precedence over wlan0. If neither eth0 nor wlan0 exists, the
                // JSONException is logged and no IP is stored.
                if (reported.getJSONObject("status").getJSONObject("network").has("eth0")) {
                    network = reported.getJSONObject("status").getJSONObject("network").getJSONObject("eth0");
                } else {
                    network = reported.getJSONObject("status").getJSONObject("network").getJSONObject("wlan0");
                }

                String ip;
                // IPv6 is used when ipv4 is absent or empty.
                if (!network.has("ipv4") || network.getString("ipv4").isEmpty()) {
                    ip = network.getString("ipv6");
                } else {
                    ip = network.getString("ipv4");
                }

                // An empty address leaves any previously stored IP for this ACU in place.
                if (!ip.isEmpty())
                    readerIps.put(acuId, ip);
            }
        } catch (JSONException e) {
            OpenpathLogging.v("json error", e);
        }
    }

    private OpenpathItem findItem(int id, String type) {
        for (OpenpathItem i : items) {
            // Both id and type must match, since entries and readers can share a numeric id.
            if (i.id == id && i.type.equals(type))
                return i;
        }

        return null;
    }

    String buildUnlockBody(int requestId, TreeMap<String, Object> parameters) throws JSONException {
        JSONObject body = new JSONObject();
        JSONObject details = new JSONObject();
        // The mask turns the signed int into its unsigned 32-bit value, so a negative id is not
        // sent as negative. For example, -1 becomes 4294967295 and -2 becomes 4294967294.
        details.put("requestId", 0xFFFFFFFFL & requestId);
        for (String key : parameters.keySet()) {
            details.put(key, parameters.get(key));
        }
        body.put("data", details);
        return body.toString();
    }

    String getProximityProof(int acuId, int entryId) {
        try {
            double scaleFactor = 0;
            String proximity = "";
            JSONObject acuConfig = acuConfigs.get(acuId);
            JSONArray locationRestrictions = acuConfig.optJSONArray("locationRestrictions");
            if (locationRestrictions == null) {
                return "";
            }
            // The proof stays empty when the ACU has no locationRestrictions, when no restriction
            // id matches, or when there is no location source. Any lookup error, including an
            // unknown acuId, also returns "".
            int restrictionId = acuConfig.getJSONObject("entryId").getJSONObject(String.valueOf(entryId)).getInt("effectiveLocationRestrictionId");
            for(int i = 0; i < locationRestrictions.length(); i++ ) {
                int restrictionIdLoop = locationRestrictions.getJSONObject(i).getInt("id");
                if (restrictionIdLoop == restrictionId) {
                    scaleFactor = locationRestrictions.getJSONObject(i).getDouble("scaleFactor");
                    if (locationState != null)
                        proximity =  locationState.formatCoordinate(scaleFactor);
                    break;
                }
            }
            return proximity;
        } catch (Exception e) {
            OpenpathLogging.e("error on proximity", e);
        }
        return "";
    }

    private boolean updateAcuToken(String tokenResponse) {
        try {
            JSONObject response = new JSONObject(tokenResponse);
            // The token may arrive wrapped in "data" or bare. The ACU id is the numeric credential
            // suffix of acuOpal.
            JSONObject acuObj = response.has("data") ? response.getJSONObject("data") : response;
            int acuId = Integer.parseInt(getCredentialSuffix(acuObj.getString("acuOpal")));
            // A stored config is replaced only when the token issue time differs. An identical
            // issue time returns false and leaves the existing config untouched.
            if (acuTokens.indexOfKey(acuId) >= 0) {
                double existingToken = acuTokens.get(acuId)
                        .getJSONObject("token")
                        .getJSONObject("time")
                        .getDouble("issue");

                double newToken = acuObj.getJSONObject("token")
                        .getJSONObject("time")
                        .getDouble("issue");

                if (existingToken == newToken)  {
                    return false;
                }
            }

            acuTokens.put(acuId, acuObj);
            return true;
        } catch (Exception e) {
            OpenpathLogging.e("error updating tokens", e);
        }

        return false;
    }

    void unlockEntryBatch(int entryId, int requestId, String authFactor, int timeout) {
        OpenpathLogging.d("batchUnlockEntry " + entryId + " " + requestId);
        // The group is registered under requestId before anything is sent, so responses and
        // timeouts can find it. The fourth argument carries the entry id.
        actionGroups.put(requestId, new ServiceRequest(requestId, authFactor, "entry", entryId));

        try {
            // Only the cloud path is used when the Allegion flag is on, the entry has an error
            // recorded and an Allegion handler exists.
            if (FeatureFlag.ALLEGION.isEnabled() && entryErrors.get(entryId) != null && allegionHandler != null) {
                unlockCloud(entryId, requestId, entryId, "entry");
            } else {
                String endpoint = "/entries/" + entryId + "/unlock";
                final TreeMap<String, Object> parameters = new TreeMap<>();
                parameters.put("requestType", getAuthFactorType(authFactor));
                final HashMap<String, String> headers = new HashMap<>();
                // The timestamp is in whole seconds since the epoch.
                final long currentTime = System.currentTimeMillis() / 1000;
                headers.put("X-OP-UNLOCK-TIMESTAMP", currentTime + "");


                int readerId = findEntryKeyForReader(entryId);
                int acuId = entryAcuIds.get(entryId);

                String proximity = getProximityProof(acuId, entryId);
                parameters.put("proximityProof", proximity);

                String proximityOTP = getProximityOtp(entryId);
                if (proximityOTP != null)
                    parameters.put("proximityOTP", proximityOTP);


                // The cloud and wifi requests carry identical bodies built from the same
                // parameters and share the requestId.
                queueBleApiRequest(endpoint, headers, buildUnlockBody(requestId, parameters), readerId, requestId, timeout);
                wifiApiRequest(endpoint, headers, buildUnlockBody(requestId, parameters), acuId, requestId, timeout);

                // entryId is added only after both request bodies are built, so it goes only to
                // sendUnlockRequest.
                parameters.put("entryId", entryId);
                queueCloudApiRequest("unlock", parameters, acuId, requestId, timeout);
            }

        } catch (JSONException e) {
            OpenpathLogging.e("json exception", e);
        }
    }

    private void broadcastBluetoothStatus() {
        try {
            boolean isBluetoothOn = activityHandler.isBluetoothEnabled();
            // Restarting is reported only while Bluetooth is off.
            boolean isBluetoothRestarting = readerRegistry.isBluetoothRestarting() && !isBluetoothOn;
            boolean hasBluetoothPermissions = activityHandler.isBluetoothScanPermissionGranted(getApplicationContext());
            String bluetoothPermissionSetting = activityHandler.getBluetoothPermissionSetting(getApplicationContext());
            OpenpathLogging.v(String.format("isBluetoothOn: %s, isBluetoothRestarting: %s, hasBluetoothPermissions: %s, bluetoothPermissionSetting: %s",
                                                    isBluetoothOn, isBluetoothRestarting, hasBluetoothPermissions, bluetoothPermissionSetting));
            // The registry is only told Bluetooth is off here; it is never set back on in this
            // method.
            if (!isBluetoothOn ) {
                readerRegistry.setBluetoothOn(false);
            }
            if (eventHandler != null) {
                analytics.onJavascriptEvent();
                eventHandler.onBluetoothStatusChanged(new OpenpathBluetoothStatus(isBluetoothOn, isBluetoothRestarting, hasBluetoothPermissions, bluetoothPermissionSetting));
            }
        } catch (Exception e) {
            OpenpathLogging.e("got error broadcasting Bluetooth status", e);
        }
    }

    void unlockReaderBatch(int readerId, int requestId, String authFactor, int timeout) {
        OpenpathLogging.d("batchUnlockReader " + authFactor + " " + readerId + " " + requestId);
        actionGroups.put(requestId, new ServiceRequest(requestId, authFactor, "reader", readerId));

        try {
            String endpoint = "/readers/" + readerId + "/unlock";
            final TreeMap<String, Object> parameters = new TreeMap<>();
            parameters.put("requestType", getAuthFactorType(authFactor));
            // The reader must have at least one entry in entriesByReader, because the first entry's
            // restriction is used for the proximity proof.
            String proximity = getProximityProof(acuIdByReader.get(readerId), entriesByReader.get(readerId).get(0));
            parameters.put("proximityProof", proximity);

            final HashMap<String, String> headers = new HashMap<>();
            final long currentTime = System.currentTimeMillis() / 1000;
            headers.put("X-OP-UNLOCK-TIMESTAMP", currentTime + "");

            String proximityOTP = getReaderOtp(readerId);
            if (proximityOTP != null)
                parameters.put("proximityOTP", proximityOTP);

            queueBleApiRequest(endpoint, headers, buildUnlockBody(requestId, parameters), readerId, requestId, timeout);
            wifiApiRequest(endpoint, headers, buildUnlockBody(requestId, parameters), acuIdByReader.get(readerId), requestId, timeout);

            // readerId is added after the cloud and wifi bodies are built, so only
            // sendUnlockRequest receives it.
            parameters.put("readerId", readerId);
            queueCloudApiRequest("unlock", parameters, acuIdByReader.get(readerId), requestId, timeout);
        } catch (JSONException e) {
            OpenpathLogging.e("json exception", e);
        }
    }


    void revertReaderStateBatch(int readerId, int requestId, int timeout) {
        OpenpathLogging.d("batchRevertStateReader " + readerId + " " + requestId);
        actionGroups.put(requestId, new ServiceRequest(requestId, null, "reader", readerId));

        try {
            String endpoint = "/readers/" + readerId + "/revertState";
            final TreeMap<String, Object> parameters = new TreeMap<>();
            // A revert has no auth factor, so null is passed for the request type.
            parameters.put("requestType", getAuthFactorType(null));
            String proximity = getProximityProof(acuIdByReader.get(readerId), entriesByReader.get(readerId).get(0));
            parameters.put("proximityProof", proximity);

            final HashMap<String, String> headers = new HashMap<>();
            final long currentTime = System.currentTimeMillis() / 1000;
            headers.put("X-OP-UNLOCK-TIMESTAMP", currentTime + "");

            String proximityOTP = getReaderOtp(readerId);
            if (proximityOTP != null)
                parameters.put("proximityOTP", proximityOTP);

            queueBleApiRequest(endpoint, headers, buildUnlockBody(requestId, parameters), readerId, requestId, timeout);
            wifiApiRequest(endpoint, headers, buildUnlockBody(requestId, parameters), acuIdByReader.get(readerId), requestId, timeout);

            parameters.put("readerId", readerId);
            queueCloudApiRequest("revert_state", parameters, acuIdByReader.get(readerId), requestId, timeout);
        } catch (JSONException e) {
            OpenpathLogging.e("json exception", e);
        }
    }

    private void dispatchEvent(JSONObject info) {
        if (eventHandler != null) {
            analytics.onJavascriptEvent();
            eventHandler.onEvent(info);
        }
    }

    private void sendNearbyUnlockNotifications() {
        try {
            if (eventHandler == null || lockdownListener == null)
                return;

            // Nothing is forwarded until the notification is shown. Then every pending text is
            // sent in "batch" mode and all notifications are cancelled.
            if (!lockdownListener.isNotificationShown()) {
                OpenpathLogging.d("not ready to send nearby item unlock notifications yet");
                return;
            }

            HashMap<Integer, String> map = lockdownListener.getNotificationTexts();
            Set<Integer> items = map.keySet();
            for (int item : items) {
                String text = map.get(item);
                analytics.onJavascriptEvent();
                eventHandler.onItemUnlockRequest(text, item, "batch");
            }

            lockdownListener.cancelNotifications();
        } catch (Exception e) {
            OpenpathLogging.e("error check sending nearby item unlock notification", e);
        }
    }

    private Date parseDate(String str) throws ParseException {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe. Input
        // must include milliseconds and a literal 'Z', and it is read as UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.parse(str);
    }

    void handleUnlockRequest(int ownerId, int actionMode, int requestId, String itemIds) {
        // With Bluetooth off, the request fails at once with status 400 and code 2004 and no
        // Allegion search runs. A null activityHandler skips this check.
        if (activityHandler != null && !activityHandler.isBluetoothEnabled()) {
            notifyUnlockResponse(actionMode, 400, 2004,
                requestId, itemIds, OpCodeMessages.getResultTitle(2004,
                    getApplicationContext(), false),
                OpCodeMessages.getResultTitle(2004,
                    getApplicationContext(), true),
                OpCodeMessages.getDescription(2004,
                    null, null, getApplicationContext(), false),
                OpCodeMessages.getDescription(2004,
                    null, null, getApplicationContext(), true),
                OpCodeMessages.getTip(2004,
                    null, null, getApplicationContext(), false),
                OpCodeMessages.getTip(2004,
                    null, null, getApplicationContext(), true),
                OpCodeMessages.getHelpUrl(2004, null, null));

            return;
        }

        searchAndGainAllegionAccess(ownerId, actionMode, requestId, itemIds);
    }

    private void showItemNotification(String itemType, int itemId) {
        Intent intent = new Intent();

        String packageUrl = getPackageName();
        // The app must have a launcher activity, because the notification opens that component.
        ComponentName cp = new ComponentName(packageUrl,
                getPackageManager().getLaunchIntentForPackage(packageUrl).getComponent().getClassName());
        intent.setClassName(packageUrl, cp.getClassName());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Bundle b = new Bundle();
        b.putString("notificationType", "item");
        b.putString("itemType", itemType);
        b.putInt("itemId", itemId);
        intent.putExtra("op-notification", b);

        // Entries use the positive item id and readers the negated one, so entry 5 and reader 5
        // get separate ids (5 and -5). The same id is the PendingIntent request code, the key into
        // scheduledTasks and the notification id.
        int notificationId = itemType.equals("entry") ? itemId : -itemId;
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, notificationId, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String name = (itemType.equals("entry") ? entryNames : readerNames).get(itemId);

        // The icon is looked up by name at runtime. The value is 0 if the resource does not exist.
        int icon = getResources().getIdentifier("ic_notification", "mipmap", getPackageName());

        Notification.Builder builder = new Notification.Builder(this)
                        .setContentTitle(name)
                        .setContentText(getString(R.string.op_item_notification_content_text))
                        .setSmallIcon(icon)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setPriority(Notification.PRIORITY_DEFAULT);

        builder.setChannelId(alertChannelId);

        NotificationManager notificationMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationMgr != null) {
            // Any existing notification for the item is cancelled first, so a fresh one replaces
            // it.
            notificationMgr.cancel(notificationId);
            notificationMgr.notify(notificationId, builder.build());

            //Remove delayed action if already set for this notification
            if (scheduledTasks.get(notificationId) != null) {
                // Dropping the earlier clear task makes the 60 s window count from the latest
                // post.
                mainHandler.removeCallbacks(scheduledTasks.get(notificationId));
                scheduledTasks.remove(notificationId);
            }

            // Schedule the notification's follow-up task after 60s
            final Runnable clearNotificationTask = new ClearNotificationTask(notificationId);
            scheduledTasks.put(notificationId, clearNotificationTask);
            mainHandler.postDelayed(clearNotificationTask, 60000);
        }
    }
  private Runnable serviceTask;
  Debouncer<String> debouncer;
  private ProximityTracker proximityTracker;
  int requestCount;
  private Runnable scheduledTask;
  private boolean serviceActive;
  // endregion

  // region api requests
  void batchRevertStateEntry(int entryId, int requestId, int timeoutMs) {
    OpenpathLogging.d("batchRevertStateEntry " + entryId + " " + requestId);
    ServiceRequest group = new ServiceRequest(requestId, null, "entry", entryId);
    // The group must be registered before the sends below, since wifiApiRequest only attaches a
    // request to a group that already exists.
    actionGroups.put(requestId, group);
    try {
      String url = "/entries/" + entryId + "/revertState";
      TreeMap<String, Object> params = new TreeMap<>();
      params.put("requestType", getRequestType(null));
      HashMap<String, String> headers = new HashMap<>();
      // Unix time in whole seconds, e.g. 5250 ms gives 5.
      headers.put("X-OP-UNLOCK-TIMESTAMP", "" + System.currentTimeMillis() / 1000L);
      int readerId = getReaderIdForEntry(entryId);
      int acuId = entryAcuIds.get(entryId);
      params.put("proximityProof", getProximityProof(acuId, entryId));
      String proximityOtp = getProximityOtp(entryId);
      if (proximityOtp != null) {
        params.put("proximityOTP", proximityOtp);
      }
      // the same request is sent over ble, wifi and the cloud
      queueBleApiRequest(url, headers, buildUnlockBody(requestId, params), readerId, requestId, timeoutMs);
      wifiApiRequest(url, headers, buildUnlockBody(requestId, params), acuId, requestId, timeoutMs);
      // Added after both request bodies are built, so only the cloud payload carries the entry id.
      params.put("entryId", entryId);
      queueCloudApiRequest("revert_state", params, acuId, requestId, timeoutMs);
    } catch (JSONException e) {
      OpenpathLogging.e("json exception", e);
    }
  }

  private void notifyUnlockResponse(int statusCode, int entryId, int readerId, int requestId, String responseBody,
      String elapsedTime, String source, String attempt, String error, String rssi, String location, String extra) {
    OpenpathRequestResponse response = new OpenpathRequestResponse(statusCode, entryId, readerId, requestId,
        responseBody, elapsedTime, source, attempt, error, rssi, location, extra);
    // Read once into a local so the null check and the call use the same handler.
    OpenpathMobileAccessCore.OpenpathEventHandler handler = eventHandler;
    if (handler != null) {
      handler.onUnlockResponse(response);
    } else {
      OpenpathLogging.e("mEventHandler is null");
    }
  }

  private void fetchShadowState(String itemType, int itemId, int deviceId, String suffix, int acuId) {
    try {
      HeliumApiService client = apiClient;
      if (client != null) {
        ApiResponse response = client.requestUserAcus(accessToken, deviceId, suffix, acuId, getUserApiToken(userOpal));
        // Only a status below 400 with data.shadow present is processed; any other response is
        // dropped without notice.
        if (response.getStatusCode() < 400 && response.getJson().optJSONObject("data") != null
            && response.getJson().getJSONObject("data").optJSONObject("shadow") != null) {
          processShadowState(response.getJson().getJSONObject("data").getJSONObject("shadow"), itemType, itemId, acuId);
        }
      }
    } catch (Exception e) {
      OpenpathLogging.e("error at getting entries permission tokens", e);
    }
  }

  /**
   * Returns the first id in list order whose device is known and connected, or -1 if none is,
   * including for an empty list.
   */
  private int getFirstConnectedDevice(ArrayList<Integer> deviceIds) {
    for (Integer deviceId : deviceIds) {
      BleReader device = readerRegistry.getReader(deviceId.intValue());
      if (device != null && device.isConnected()) {
        return deviceId;
      }
    }
    return -1;
  }

  private void sendWifiApiRequest(WifiRequest request) {
    OpenpathLogging.v("wifiApi " + request.endpoint + ", requestId: " + request.requestId);
    wifiHandler.post(new WifiApiSender(request));
  }

  private void sendCloudApiRequest(CloudRequest request) {
    OpenpathLogging.v("cloudApi " + request.apiName + ", requestId: " + request.requestId);
    // Registers the request and arms its timeout only on the first send for this id; a resend
    // keeps the original timeout and start time.
    if (!cloudRequests.containsKey(request.requestId)) {
      cloudRequests.put(request.requestId, request);
      CloudTimeoutTask timeoutTask = new CloudTimeoutTask(request.requestId);
      request.callback = timeoutTask;
      mainHandler.postDelayed(timeoutTask, request.timeoutMs);
      request.startedAt = getCurrentTimeSeconds();
    }
    if (mqttClient.isConnected()) {
      try {
        String certificate = credentialStore.getUserCertPem(userOpal);
        ArrayList<String> caChain = credentialStore.getUserChainPems(userOpal);
        OpenpathLogging.v("cloud api " + request.payload.toString());
        JSONArray chain = new JSONArray();
        for (String pem : caChain) {
          JSONObject pemObject = new JSONObject();
          pemObject.put("pem", pem);
          chain.put(pemObject);
        }
        JSONObject data = new JSONObject();
        data.put("certificate", certificate);
        data.put("caChain", chain);
        data.put("data", request.payload);
        // The signed text is the payload with every backslash stripped, so escapes that org.json
        // adds, such as "\/", are not part of what the signature covers.
        data.put("auth", credentialStore.signWithUserKey(userOpal, request.payload.toString().replace("\\", "")));
        JSONObject message = new JSONObject();
        message.put("command", request.apiName);
        message.put("data", data);
        // The request stays active unless publishing succeeds, so a failed publish or a
        // disconnected client still ends in the timeout response.
        if (mqttClient.publish(request.topic, message.toString())) {
          request.active = false;
        }
      } catch (CertificateException | NoSuchAlgorithmException | NoSuchProviderException | IOException | InvalidAlgorithmParameterException | KeyStoreException | InvalidKeyException | UnrecoverableKeyException | NoSuchPaddingException | SignatureException | JSONException e) {
        OpenpathLogging.e("error cloud unlocking", e);
      }
    } else {
      OpenpathLogging.v("mqtt is disconnected");
      // Nothing is queued here; if the connection does not come back before the timeout, the
      // caller gets the -1 timeout response.
      reconnectMqtt();
    }
  }

  private JSONObject buildRequestJson(int requestId, TreeMap<String, Object> params) throws JSONException {
    // Widens the id to an unsigned 32-bit value so a negative int is never sent, e.g. -1 becomes
    // 4294967295 and 5 stays 5.
    params.put("requestId", requestId & 0xffffffffL);
    params.put("timestamp", System.currentTimeMillis() / 1000L);
    params.put("userAgent", userAgent);
    params.put("userOpal", userOpal);
    JSONObject object = new JSONObject();
    for (String key : params.keySet()) {
      object.put(key, params.get(key));
    }
    return object;
  }

  boolean isDuplicateBleRequest(BleRequest request) {
    boolean duplicate = false;
    for (PendingRequest pendingRequest : bleRequests.values()) {
      // Every pending BLE request is assumed to be a BleRequest; any other type here would throw
      // ClassCastException.
      BleRequest bleRequest = (BleRequest) pendingRequest;
      // Same endpoint to the same reader counts as a duplicate whatever the request id.
      if (bleRequest.endpoint.equals(request.endpoint) && bleRequest.readerId == request.readerId) {
        duplicate = true;
      }
    }
    return duplicate;
  }

  void wifiApiRequest(String endpoint, HashMap<String, String> headers, String body, int acuId, int requestId, int timeoutMs) {
    notifyDebug("wifi api request " + endpoint + " " + acuId + " " + requestId);
    WifiRequest request = new WifiRequest(acuId, requestId, timeoutMs);
    request.setRequest(endpoint, headers, body);
    // A duplicate is neither sent nor added to the action group.
    if (!isDuplicateWifiRequest(request)) {
      if (actionGroups.containsKey(requestId)) {
        ServiceRequest group = actionGroups.get(requestId);
        synchronized (group.lock) {
          group.pendingRequests.add(request);
        }
      }
      sendWifiApiRequest(request);
    } else {
      OpenpathLogging.v("ignoring duplicate wifi api request " + requestId);
    }
  }

  private boolean isGroupItemMarked(ServiceRequest group) {
    String itemType = group.itemType;
    boolean marked = false;
    // An item id of -1 means the group has no item, so it is never marked. Marks are read from the
    // per-user preferences file.
    if (itemType != null && group.itemId != -1) {
      if (itemType.equals("reader")) {
        marked = PreferencesStore.isReaderErrorNotificationEnabled(getApplicationContext(), prefsName + "-" + userOpal, group.itemId);
      } else if (itemType.equals("entry")) {
        marked = PreferencesStore.isEntryErrorNotificationEnabled(getApplicationContext(), prefsName + "-" + userOpal, group.itemId);
      }
    }
    return marked;
  }

  private boolean isTokenSent(int acuId) {
    try {
      if (acuTokens.indexOfKey(acuId) >= 0) {
        analytics.onBleSendToken();
        // Both sides are float: the stored value is read as a float and the issue time is narrowed
        // to float before comparing. A missing stored value reads as 0.0, and an ACU with no
        // config always counts as not sent.
        return getSharedPreferences(prefsName + "-" + userOpal, 0).getFloat("token-sent-" + acuId, 0.0F)
            == (float) acuTokens.get(acuId).getJSONObject("token").getJSONObject("time").getDouble("issue");
      }
    } catch (JSONException e) {
      OpenpathLogging.e("json error", e);
    }
    return false;
  }

  /**
   * Returns the message unchanged if it is not JSON or has no "data" object; without a proximity
   * tracker it is only re-serialized.
   */
  String addProximityData(String message) {
    try {
      JSONObject object = new JSONObject(message);
      if (proximityTracker != null) {
        object.getJSONObject("data").put("prox", new JSONArray(proximityTracker.getProximityData()));
      }
      return object.toString();
    } catch (JSONException e) {
      OpenpathLogging.e("json exception", e);
      return message;
    }
  }
  // endregion

  // region item states
  void refreshItemState(String itemType, int itemId) {
    try {
      OpenpathLogging.v("refreshing item state " + itemType + " " + itemId);
      if (apiClient != null) {
        // SparseIntArray returns 0 for an item with no known ACU, so the lookup still proceeds
        // with ACU 0.
        int acuId = (itemType.equals("entry") ? entryAcuIds : acuIdByReader).get(itemId);
        String deviceId = getCredentialDeviceId(userOpal);
        String suffix = getCredentialSuffix(userOpal);
        // A device id that is not numeric throws and is logged by the catch below.
        fetchShadowState(itemType, itemId, Integer.parseInt(deviceId), suffix, acuId);
      }
    } catch (Exception e) {
      OpenpathLogging.e("could not refresh item", e);
    }
  }

  private void processShadowState(JSONObject shadow, String itemType, int itemId, int acuId) {
    if (shadow != null) {
      try {
        OpenpathLogging.v("received shadow state");
        analytics.onShadowStateReceived(shadow.toString().length());
        updateItemSchedule(shadow, itemType, itemId);
        // The shadow is merged over the cached copy for this ACU; the cache is replaced only after
        // listeners have seen the merged state, so a failure in the listener leaves the old cache
        // in place.
        JSONObject merged = JsonMerger.merge(shadow, cachedJson.get(acuId));
        onShadowStateUpdated(acuId, merged);
        cachedJson.put(acuId, merged);
      } catch (Exception e) {
        OpenpathLogging.e("error processing shadow state");
      }
    }
  }

  private void updateItemSchedule(JSONObject shadow, String itemType, int itemId) {
    try {
      HashMap<Integer, String> entrySchedules = getEntrySchedules((itemType.equals("entry") ? entryAcuIds : acuIdByReader).get(itemId));
      HashMap<Integer, OpenpathItemState> states = new HashMap<>();
      JSONObject schedules = getScheduleStates();
      if (shadow.has("state") && shadow.getJSONObject("state").getJSONObject("reported").has("entries")) {
        states = getItemStatesFromShadow(shadow, schedules);
      }
      // When the shadow gives no state for this item, states are built from the locally known
      // entry schedules instead.
      if (!states.containsKey(itemId)) {
        for (Map.Entry<Integer, String> entry : entrySchedules.entrySet()) {
          int entryId = entry.getKey().intValue();
          OpenpathItemState state = getItemState(entryId, entry.getValue(), schedules);
          if (state != null) {
            states.put(entryId, state);
          }
        }
      }
      if (itemType.equals("entry") && states.size() > 0) {
        // May pass null if the item is still missing; notifyItemStatesUpdated then only logs.
        notifyItemStatesUpdated(states.get(Integer.valueOf(itemId)));
      } else if (itemType.equals("reader") && states.size() > 0) {
        notifyItemStatesUpdated(getReaderItemState(states, itemId));
      }
    } catch (Exception e) {
      OpenpathLogging.e("error updating schedule for item", e);
    }
  }

  private HashMap<Integer, OpenpathItemState> getItemStatesFromShadow(JSONObject shadow, JSONObject schedules) {
    HashMap<Integer, OpenpathItemState> states = new HashMap<>();
    try {
      JSONObject entries = shadow.getJSONObject("state").getJSONObject("reported").getJSONObject("entries");
      Iterator<String> keys = entries.keys();
      while (keys.hasNext()) {
        String key = keys.next();
        int entryId = Integer.parseInt(key);
        // Entries without a schedule, or whose schedule key is not in schedules, are left out. Any
        // parse failure, such as a non-numeric entry key, discards every state and yields an empty
        // map.
        if (entries.getJSONObject(key).has("schedule")) {
          String scheduleKey = getScheduleKey(entryId, shadow);
          if (schedules.has(scheduleKey)) {
            JSONObject schedule = schedules.getJSONObject(scheduleKey);
            boolean isUnlocked = schedule != null && schedule.getBoolean("isUnlocked");
            boolean isNoAccess = schedule != null && schedule.getBoolean("isNoAccess");
            boolean allowsRemoteUnlock = schedule != null && schedule.getBoolean("allowsRemoteUnlock");
            boolean allowsTouch = schedule != null && schedule.getBoolean("allowsTouch");
            boolean allowsOverride = schedule != null && schedule.getBoolean("allowsOverride");
            boolean isAvailable = isEntryAvailable(entryId, shadow);
            OpenpathItemState state = new OpenpathItemState(entryId, "entry", isUnlocked, isNoAccess,
                allowsRemoteUnlock, allowsTouch, allowsOverride, isAvailable);
            states.put(entryId, state);
          }
        }
      }
      return states;
    } catch (Exception e) {
      OpenpathLogging.e("error getting item states from shadow state", e);
      return new HashMap<>();
    }
  }

  private OpenpathItemState getItemState(int entryId, String scheduleKey, JSONObject schedules) {
    OpenpathItemState state;
    try {
      Iterator<Integer> readers = getReadersForEntry(entryId).iterator();
      boolean touchAccessible = false;
      while (readers.hasNext()) {
        int readerId = readers.next().intValue();
        if (entryAccessible.get(readerId)) {
          touchAccessible = true;
        }
      }
      // An entry counts as available only when it has no recorded error text; an empty string
      // counts as no error.
      boolean hasErrors = entryErrors.get(entryId) != null && !entryErrors.get(entryId).isEmpty();
      // A schedule key missing from schedules throws, and the entry gets no state.
      JSONObject schedule = schedules.getJSONObject(scheduleKey);
      boolean isUnlocked = schedule != null && schedule.getBoolean("isUnlocked");
      boolean isNoAccess = schedule != null && schedule.getBoolean("isNoAccess");
      boolean allowsRemoteUnlock = schedule != null && schedule.getBoolean("allowsRemoteUnlock");
      // Touch is allowed only if the schedule allows it and at least one reader of the entry is
      // marked accessible.
      boolean allowsTouch = schedule != null && schedule.getBoolean("allowsTouch") && touchAccessible;
      boolean allowsOverride = schedule != null && schedule.getBoolean("allowsOverride");
      state = new OpenpathItemState(entryId, "entry", isUnlocked, isNoAccess, allowsRemoteUnlock, allowsTouch,
          allowsOverride, !hasErrors);
    } catch (Exception e) {
      OpenpathLogging.e("error getting itemState");
      state = null;
    }
    return state;
  }

  private OpenpathItemState getReaderItemState(HashMap<Integer, OpenpathItemState> entryStates, int readerId) {
    try {
      if (entryStates == null || entryStates.size() == 0) {
        throw new Exception("reader " + readerId + " does not have entries");
      }
      ArrayList<Integer> entryIds = entriesByReader.get(readerId);
      OpenpathItemState state = null;
      // A reader with no entry list, or an entry with no state in the map, throws here and the
      // whole result becomes null.
      for (int i = 0; i < entryIds.size(); i++) {
        OpenpathItemState entryState = entryStates.get(entryIds.get(i));
        OpenpathLogging.d(entryState.toString());
        if (state == null) {
          state = new OpenpathItemState(readerId, "reader", entryState.isScheduledUnlocked,
              entryState.isScheduledNoAccess, entryState.isScheduledRemoteUnlockAllowed,
              entryState.isScheduledTouchAllowed, entryState.isScheduledOverrideAllowed, false);
        } else {
          // Scheduled unlock and no-access hold for the reader only if every entry has them;
          // remote unlock, touch and override hold if any entry allows them.
          state.isScheduledUnlocked &= entryState.isScheduledUnlocked;
          state.isScheduledNoAccess &= entryState.isScheduledNoAccess;
          state.isScheduledRemoteUnlockAllowed |= entryState.isScheduledRemoteUnlockAllowed;
          state.isScheduledTouchAllowed |= entryState.isScheduledTouchAllowed;
          state.isScheduledOverrideAllowed |= entryState.isScheduledOverrideAllowed;
        }
      }
      if (state != null) {
        // Touch also requires the reader itself to be accessible, whatever its entries allow.
        state.isScheduledTouchAllowed &= entryAccessible.get(readerId);
      }
      return state;
    } catch (Exception e) {
      OpenpathLogging.e("error getting item state from shadow state for reader item", e);
      return null;
    }
  }
  // endregion

  // region service events
  private void handleNotificationIntent(Intent intent) {
    if (intent.hasExtra("op-notification"))
    {
      Bundle bundle = intent.getBundleExtra("op-notification");
      String notificationType = bundle.getString("notificationType");
      if (notificationType.equals("item"))
      {
        String itemType = bundle.getString("itemType");
        int itemId = bundle.getInt("itemId");
        // readers are keyed by their negative id
        int key = itemType.equals("entry") ? itemId : -itemId;
        OpenpathLogging.v("received notification click for " + itemType + " " + itemId + " " + (eventHandler != null));

        // Cancels any delayed action still waiting for this item before its notification is shown
        // again.
        if (scheduledTasks.get(key) != null)
        {
          // cancel the pending delayed action for this item
          mainHandler.removeCallbacks(scheduledTasks.get(key));
          scheduledTasks.remove(key);
        }

        if (lockdownListener != null) {
          lockdownListener.showNotification(itemId, itemType);
        }
      } else if (notificationType.equals("fixBle")) {
        restartBluetooth();
      }
    }
  }

  private void onActivityResumed(Activity activity) {
    if (activityHandler != null) {
      activityHandler.requestLocationPermission(activity);
    }
  }

  private void onActivityPaused(Activity activity) {
    if (activityHandler != null) {
      activityHandler.requestBluetoothPermission(activity);
    }
  }

  private void onNotificationAction(ForegroundNotificationAction notificationAction) {
    OpenpathLogging.d(notificationAction.getActionType() + " notification action is triggered");
    OpenpathMobileAccessCore.OpenpathEventHandler handler = eventHandler;
    if (handler != null) {
      handler.onNotificationActionClicked(notificationAction.getActionType());
    }
  }

  private void notifyBatteryOptimizationStatus() {
    boolean isBatteryOptimizationDisabled = isBatteryOptimizationIgnored();
    OpenpathLogging.v("isBatteryOptimizationDisabled " + isBatteryOptimizationDisabled);
    // Analytics counts an event only when a handler is there to receive it.
    if (eventHandler != null) {
      analytics.onJavascriptEvent();
      eventHandler.onBatteryOptimizationStatusChanged(isBatteryOptimizationDisabled);
    }
  }

  private void notifyAudioDeviceStatus() {
    DeviceStatus handler = activityHandler;
    // Both the status checker and the event handler are needed; otherwise no status is read or
    // sent.
    if (handler != null && eventHandler != null) {
      OpenpathAudioDeviceStatus status = handler.getAudioDeviceStatus(getApplicationContext());
      OpenpathLogging.v("isAudioJackDeviceConnected " + status.isAudioJackDeviceConnected +
          " isBluetoothDeviceConnected " + status.isBluetoothDeviceConnected);
      analytics.onJavascriptEvent();
      eventHandler.onAudioDeviceStatusChanged(status);
    }
  }

  void notifyItemStatesUpdated(OpenpathItemState state) {
    if (state == null) {
      OpenpathLogging.v("update item states is not available");
      return;
    }

    if (eventHandler != null) {
      OpenpathLogging.v("update item state");
      analytics.onJavascriptEvent();
      eventHandler.onItemStatesUpdated(state);
    }
  }

  void notifyDebug(String message) {
    try {
      JSONObject data = new JSONObject();
      data.put("message", message);
      sendEvent("onDebug", data);
    } catch (JSONException e)
    {
      OpenpathLogging.e("json exception", e);
    }
  }
  // endregion

  // region account management
  void saveUserCredentials(String userOpal, String credentialOpal, String pem) throws IOException, CertificateException, NoSuchAlgorithmException, UnrecoverableKeyException, InvalidKeyException, InvalidAlgorithmParameterException, NoSuchPaddingException, NoSuchProviderException, JSONException, KeyStoreException, BadPaddingException, IllegalBlockSizeException {
    OpenpathLogging.v("saveUserCredentials");
    credentialStore.addUserCerts(userOpal, pem);
    credentialStore.addCaChain(userOpal, pem, CredentialStore.CertOwner.USER);
    credentialStore.saveApiToken(userOpal, credentialOpal);
  }

  /**
   * Unlike saveUserCredentials, failures here are logged and not thrown, so callers cannot tell
   * whether the credentials were saved.
   */
  void saveAwsIotCredentials(String accountOpal, String accountCode, String thingName, String region) {
    OpenpathLogging.v("saving user's AWS IoT credentials");
    try {
      credentialStore.addAwsIotCert(accountOpal, accountCode);
      credentialStore.addCaChain(accountOpal, accountCode, CredentialStore.CertOwner.AWS);
      credentialStore.saveAwsConnectionData(accountOpal, thingName);
      credentialStore.saveThingName(accountOpal, region);
    } catch (Exception e) {
      OpenpathLogging.e("cannot save user's AWS IoT credentials", e);
    }
  }
  // endregion

  // region analytics
  void setAnalyticsProperty(String key, String value) {
    // A property is set only when an SDK handler exists and the Firebase log flag is on.
    if (sdkEventHandler == null) {
      OpenpathLogging.d("sdk event handler is null");
      return;
    }

    if (FeatureFlag.SDK_FIREBASE_LOGS.isEnabled()) {
      OpenpathLogging.v("setting analytics property " + key + " " + value);
      sdkEventHandler.setUserProperty(key, value);
    }
  }
  // endregion

  // region device state
  private static boolean isPatternLockEnabled(Context context) {
    ContentResolver cr = context.getContentResolver();
    boolean isPatterSet = false;
    try {
      int lockPatternEnable = Settings.Secure.getInt(cr, Settings.Secure.LOCK_PATTERN_ENABLED);
      if (lockPatternEnable == 1)
        isPatterSet = true;
    } catch (Settings.SettingNotFoundException e) {
      OpenpathLogging.e("error checking pattern set", e);
    }
    return isPatterSet;
  }
    private ResourceValidator resourceValidator;
    private ServiceActionListener actionListener;
    private OpenpathLogging openpathLogger;
    int serviceMode;
    SparseIntArray linkedAcuIds = new SparseIntArray();
    SparseBooleanArray readerStates;
    private Runnable scanRunnable;
    private Runnable statusRunnable;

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
        int selectedAcuId = getFirstConnectedDevice(bleAcuIds);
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
                queueBleApiRequest(path, headers, buildUnlockBody(requestId, payload), selectedAcuId, requestId, timeoutMs);
            }

            if (acuId == -1) {
                OpenpathLogging.d("could not find acu id");
                return;
            }

            wifiApiRequest(path, headers, buildUnlockBody(requestId, payload), acuId, requestId, timeoutMs);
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
            createNotificationChannel(foregroundChannelId, "Foreground Service Notification", "Foreground Service Notification", 1, false);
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
        builder.setChannelId(foregroundChannelId);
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
            deviceLinkManager.removeStatusListener(this, isForeground ? LocationService.LocationMode.FOREGROUND : LocationService.LocationMode.BACKGROUND);
            accountStore.startLocationUpdates();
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
            ForegroundNotificationAction disableAction = ForegroundNotificationAction.DISABLE_SERVICE;
            if (action.equals(disableAction.getIntentFilter()) && intent.getStringExtra("action").equals(disableAction.getActionType())) {
                // The extra is removed so that handling the same intent again does not repeat the
                // disable action. In the foreground the action runs here, and in the background it
                // is handed to the listener, if one is set.
                intent.removeExtra("action");
                if (isForeground) {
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
        LocationRegistry registry = deviceLinkManager;
        // Before the registry exists the call is a no-op, and status views are not refreshed.
        if (registry == null) {
            return;
        }
        registry.addStatusListener(this, locationMode);
        refreshStatusViews();
    }

    private void sendBleApiRequest(BleRequest request) {
        // Registration, the timeout and startedAt happen only the first time a requestId is seen.
        // Calling this again for a queued request only retries the send and does not start a
        // second timeout.
        if (!bleRequests.keySet().contains(request.requestId)) {
            bleRequests.put(request.requestId, request);
            if (request.timeoutMs > 0) {
                BleTimeoutTask timeoutTask = new BleTimeoutTask(request.requestId);
                request.callback = timeoutTask;
                mainHandler.postDelayed(timeoutTask, request.timeoutMs);
            }
            request.startedAt = getCurrentTimeSeconds();
        }
        if (readerRegistry.isBluetoothEnabled() && activityHandler.isBluetoothPermissionGranted(getApplicationContext())) {
            OpenpathLogging.v("bleApi " + request.endpoint + ", requestId: " + request.requestId);
            prepareBleScan();
            handleDeviceScan();
            BleReader reader = readerRegistry.getReader(request.readerId);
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
            if (readerRegistry.getReader(acuId).requiresProximity() && isForeground) {
                body = addProximityData(body);
            }
        } catch (Exception e) {
            OpenpathLogging.d("failed to add proximity data, [error] " + e);
        }
        BleRequest request = new BleRequest(acuId, requestId, timeoutMs);
        // The headers map is created here only when a location must be attached, so headers can
        // still be null when no location is known. The value is longitude first, then latitude,
        // for example "-122.4,37.7".
        if (getCredentialDeviceId(userOpal).equals("302")) {
            Location location = accountStore.getLastLocation();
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
        request.setCloudFields("opal/" + environment + "/helium/alpha/" + orgId + "/acu/" + acuId + "/notify", apiName, buildRequestJson(requestId, params));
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
        if (request instanceof BleRequest) {
            OpenpathLogging.v("canceling ble api " + ((BleRequest) request).endpoint + " " + request.requestId);
            bleRequests.remove(Integer.valueOf(request.requestId));
            Runnable callback = request.callback;
            if (callback != null) {
                mainHandler.removeCallbacks(callback);
            }
        } else if (request instanceof WifiRequest) {
            OpenpathLogging.v("canceling wifi api " + ((WifiRequest) request).endpoint + " " + request.requestId);
            wifiRequests.remove(Integer.valueOf(request.requestId));
            Runnable callback = request.callback;
            if (callback != null) {
                mainHandler.removeCallbacks(callback);
            }
        } else if (request instanceof CloudRequest) {
            OpenpathLogging.v("canceling cloud api " + ((CloudRequest) request).apiName + " " + request.requestId);
            cloudRequests.remove(Integer.valueOf(request.requestId));
            Runnable callback = request.callback;
            if (callback != null) {
                mainHandler.removeCallbacks(callback);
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
                request.finishedAt = getCurrentTimeSeconds();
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
                    if (InteractionType.isLoggable(group.name) && sdkEventHandler != null) {
                        UserSettingsConverter builder = cloudSync;
                        if (builder != null) {
                            dispatchSdkEvent(httpCode == 200 ? "sdk_unlock_response" : "sdk_unlock_response_error",
                                    builder.createServiceBundle(group, requestType, isForeground, httpCode, resultCode));
                        }
                    }

                    if (eventHandler != null) {
                        OpenpathLogging.v("sending response to js " + noResponse + " " + noValidResponse);
                        boolean tokenExpired = isTokenExpired();
                        OpenpathRequestResponse response = new OpenpathRequestResponse(request.requestId, httpCode, resultCode, group.itemId, group.itemType,
                                OpCodeMessages.getResultTitle(resultCode, getApplicationContext(), false),
                                OpCodeMessages.getResultTitle(resultCode, getApplicationContext(), true),
                                OpCodeMessages.getDescription(resultCode, group.name, Boolean.valueOf(tokenExpired), getApplicationContext(), false),
                                OpCodeMessages.getDescription(resultCode, group.name, Boolean.valueOf(tokenExpired), getApplicationContext(), true),
                                OpCodeMessages.getTip(resultCode, group.name, Boolean.valueOf(tokenExpired), getApplicationContext(), false),
                                OpCodeMessages.getTip(resultCode, group.name, Boolean.valueOf(tokenExpired), getApplicationContext(), true),
                                OpCodeMessages.getHelpUrl(resultCode, null, Boolean.valueOf(tokenExpired)));

                        if (isUnlock) {
                            analytics.onJavascriptEvent();
                            if (group.name != null && group.name.equals("override")) {
                                eventHandler.onOverrideResponse(response);
                            } else {
                                eventHandler.onUnlockResponse(response);
                            }
                        } else if (requestUrl.equals("revert_state") || requestUrl.endsWith("/revertState")) {
                            analytics.onJavascriptEvent();
                            eventHandler.onRevertResponse(response);
                        } else if (requestUrl.equals("triggerLockdownPlan") || (requestUrl.startsWith("/lockdownPlans") && requestUrl.endsWith("trigger"))) {
                            analytics.onJavascriptEvent();
                            eventHandler.onTriggerLockdownPlanResponse(response);
                        } else if (requestUrl.equals("revertLockdownPlan") || (requestUrl.startsWith("/lockdownPlans") && requestUrl.endsWith("revert"))) {
                            analytics.onJavascriptEvent();
                            eventHandler.onRevertLockdownPlanResponse(response);
                        }
                    }

                    // The failure notification is shown only for unlocks while the app is in the
                    // background. The app handles the response itself when it is in the
                    // foreground.
                    if (httpCode != 200 && group.name != null && isUnlock && !isForeground && hasStoredItemState(group)) {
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
                .setContentText(OpCodeMessages.getDescription(resultCode, source, null, getApplicationContext(), false)).setSmallIcon(notificationResId)
                .setStyle(new Notification.BigTextStyle()
                        .bigText(OpCodeMessages.getDescription(resultCode, source, Boolean.valueOf(isTokenExpired()), getApplicationContext(), true)))
                .setAutoCancel(true).setPriority(Notification.PRIORITY_DEFAULT);
        builder.setChannelId(alertChannelId);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Every failure uses id 0, so a new one replaces the previous failure notification
            // instead of stacking.
            notificationManager.cancel(0);
            notificationManager.notify(0, builder.build());
        }
    }

    /**
     * Only USER and AWS owners are checked. Any other owner, and any keystore or crypto failure,
     * yields false.
     */
    boolean hasCertificateChain(CredentialStore.CertOwner owner) {
        boolean hasCerts = false;

        try {
            switch (owner) {
                case USER:
                    if (credentialStore.getCaCertificates(this.userOpal).length > 0) {
                        hasCerts = true;
                    }
                    break;
                case AWS:
                    if (credentialStore.getAwsCaCertificates(this.userOpal).length > 0) {
                        hasCerts = true;
                    }
                    break;
                default:
                    break;
            }
        } catch (KeyStoreException|IOException|CertificateException|UnrecoverableKeyException|NoSuchAlgorithmException|NoSuchProviderException|NoSuchPaddingException|InvalidAlgorithmParameterException|InvalidKeyException e) {
            OpenpathLogging.e("error checking ca chain present", e);
            hasCerts = false;
        }

        return hasCerts;
    }


    /**
     * This does nothing until an activityHandler is set.
     */
    private void notifyActivity(Activity activity) {
        if (this.activityHandler != null) {
            this.activityHandler.requestBackgroundLocationPermission(activity);
        }
    }

    private void updateTokenSent(BleReader bleReader, String messageString) {
        try {
            // SparseIntArray.get returns 0 for a reader with no mapping, so such a reader is
            // treated as ACU 0.
            int acuId = this.acuIdByReader.get(bleReader.getReaderId());
            JSONObject message = new JSONObject(messageString);
            float timeIssue = (float)message.getJSONObject("token").getJSONObject("time").getDouble("issue");
            analytics.onReadWriteUserData();
            // The preferences file is per user, named "<prefsName>-<userOpal>". The key
            // "token-sent-<acuId>" holds the token's issue time, narrowed from double to float.
            // commit() writes synchronously.
            SharedPreferences prefs = getSharedPreferences(prefsName + "-" + this.userOpal, 0);
            prefs.edit().putFloat("token-sent-" + acuId, timeIssue).commit();
            OpenpathLogging.v("token updated for acu " + acuId);
        } catch (JSONException e) {
            OpenpathLogging.e("json error", e);
        }
    }

    private void sendTokenToReader(BleReader bleReader) {
        if (bleReader != null) {
            // A pending batch request addressed to this reader takes priority. It is sent instead,
            // and no token goes out on this call.
            for (int requestId : this.bleRequests.keySet()) {
                BleRequest request = (BleRequest)this.bleRequests.get(requestId);
                if (request.readerId != -1 && request.readerId == bleReader.getReaderId()) {
                    sendBleApiRequest(request);
                    return;
                }
            }

            int acuId = this.acuIdByReader.get(bleReader.getReaderId());

            boolean hasConfig = this.acuTokens.indexOfKey(acuId) >= 0;
            boolean tokenSent = isTokenSent(acuId);
            boolean busy = bleReader.isServiceEnabled();
            boolean waiting = bleReader.isAddOne();
            // A token is sent only when a config exists for the reader's ACU, no token has been
            // recorded as sent, and the reader is neither busy nor waiting on a previous addOne.
            if (hasConfig && !tokenSent && !busy && !waiting) {
                OpenpathLogging.v("sending token for acu " + this.acuIdByReader.get(bleReader.getReaderId()) + " to reader " + bleReader.getReaderId());
                String url = "/tokens/addOne";
                String payload = this.acuTokens.get(this.acuIdByReader.get(bleReader.getReaderId())).toString();
                // Clearing the sign bit keeps request ids non-negative. For example, -5 becomes
                // 2147483643.
                int requestId = (new Random().nextInt()) & 0x7FFFFFFF;
                // No extra headers are sent with the addOne request.
                HashMap<String, String> options = null;
                int timeout = 8000;
                queueBleApiRequest(url, options, payload, bleReader.getReaderId(), requestId, timeout);
            } else {
                OpenpathLogging.v("skipping sending token for acu " + this.acuIdByReader.get(bleReader.getReaderId()) + " to reader " + bleReader.getReaderId() + " " + hasConfig + " " + tokenSent + " " + busy + " " + waiting);
            }
        }

    }

    /**
     * The argument is a reader id. The ACU is looked up from it, and each entry listed for the
     * reader is checked against that ACU's config.
     */
    private boolean hasEntryForAcu(int readerId) {
        int acuId = this.acuIdByReader.get(readerId);
        if (this.entriesByReader.indexOfKey(readerId) >= 0) {
            for (Integer entryId : this.entriesByReader.get(readerId)) {
                if (this.hasEntryOpal(acuId, entryId.intValue())) {
                    return true;
                }
            }
        }

        return false;
    }

    boolean hasEntryOpal(int acuId, int entryId) {
        // Returns true when any command in the ACU's token has an "entryOpal" whose credential
        // suffix parses to entryId. Returns false when no config exists or the JSON lacks
        // token.command.
        if (this.acuTokens.get(acuId) != null) {
            try {
                JSONArray commands = this.acuTokens.get(acuId).getJSONObject("token").getJSONArray("command");

                for(int i = 0; i < commands.length(); ++i) {
                    if (commands.getJSONObject(i).has("entryOpal") && entryId == Integer.parseInt(this.getCredentialSuffix(commands.getJSONObject(i).getString("entryOpal")))) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                OpenpathLogging.e("json exception", e);
            }
        }

        return false;
    }

    /**
     * The message is built as {"type": eventType, "content": {"data": data}}.
     */
    private void sendEvent(String eventType, JSONObject data) {
        try {
            JSONObject message = new JSONObject();
            message.put("type", eventType);
            JSONObject content = new JSONObject();
            content.put("data", data);
            message.put("content", content);
            this.postMessage(message);
        } catch (JSONException e) {
            OpenpathLogging.e("json exception", e);
        }
    }

    void setEventHandler(OpenpathMobileAccessCore.OpenpathEventHandler eventHandler) {
        OpenpathLogging.v("set event handler " + eventHandler);
        this.eventHandler = eventHandler;
    }

    void setSdkEventHandler(OpenpathMobileAccessCore.OpenpathSdkEventHandler sdkEventHandler) {
        OpenpathLogging.v("set SDK event handler " + sdkEventHandler);
        // A null handler is ignored, so a handler once set cannot be cleared through this method.
        // setEventHandler, by contrast, accepts null.
        if (sdkEventHandler != null) {
            this.sdkEventHandler = sdkEventHandler;
        }
    }

    void dispatchSdkEvent(String event, Bundle params) {
        if (this.sdkEventHandler == null) {
            OpenpathLogging.d("sdk event handler is null");
        } else {
            // When the feature flag is off, events are dropped without logging.
            if (FeatureFlag.SDK_FIREBASE_LOGS.isEnabled()) {
                OpenpathLogging.v("sending SDK event " + event);
                this.sdkEventHandler.onSdkEvent(event, params);
            }
        }
    }

    private JsonPayload callHeliumApi(String apiUrl, String path, HashMap<String, String> request) throws IOException {
        String url = apiUrl + path;
        OpenpathLogging.v("calling helium api " + url);
        HttpsURLConnection conn = (HttpsURLConnection)(new URL(url)).openConnection();
        conn.setRequestMethod(request.get("method"));
        conn.setRequestProperty("Accept", "application/json");
        conn.setRequestProperty("Content-Type", "application/json");
        Locale locale = Locale.getDefault();
        conn.setRequestProperty("Accept-Language", locale.toLanguageTag());
        if (request.containsKey("apiToken")) {
            conn.setRequestProperty("Authorization", request.get("apiToken"));
        }

        // The connect and read timeouts are 30 seconds each.
        conn.setConnectTimeout(30000);
        conn.setReadTimeout(30000);
        if (request.containsKey("body")) {
            conn.setDoOutput(true);
            OutputStream os = new BufferedOutputStream(conn.getOutputStream());
            // getBytes() uses the platform default charset.
            os.write(request.get("body").getBytes());
            os.flush();
            os.close();
        } else {
            conn.connect();
        }

        int status = conn.getResponseCode();
        InputStream stream;
        // Status 400 and above reads the error stream, so the caller receives the server's error
        // body with that status rather than an exception.
        if (status >= 400) {
            stream = conn.getErrorStream();
        } else {
            stream = conn.getInputStream();
        }
        if (stream == null) {
            stream = new ByteArrayInputStream(new byte[0]);
        }

        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder b = new StringBuilder();

        String line;
        // readLine drops line breaks, so a multi-line body is returned with its lines joined.
        while((line = reader.readLine()) != null) {
            b.append(line);
        }

        reader.close();
        return new JsonPayload(status, b.toString());
    }

    /**
     * This is false when the system provides no KeyguardManager.
     */
    private static boolean isDeviceSecure(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager != null && keyguardManager.isKeyguardSecure();
    }

    /**
     * The reader's list is returned only when filterAddOne is true and a list exists. Otherwise a
     * new empty list is returned, so callers always get a non-null list.
     */
    ArrayList<Integer> getEntriesForReader(int readerId, boolean filterAddOne) {
        return this.entriesByReader.get(readerId) != null && filterAddOne ?
                this.entriesByReader.get(readerId) :
                new ArrayList<>();
    }

    private void onReaderEvent(ServiceRequest job) {
    }

    private class WifiApiSender implements Runnable {
        WifiRequest request;

        WifiApiSender(WifiRequest job) {
            this.request = job;
        }

        @Override
        public void run() {
            // Only the first run registers the timeout and records the start time. A rerun with
            // the same request id keeps the original deadline instead of starting a new one.
            if (!OpenpathForegroundService.this.wifiRequests.containsKey(this.request.requestId)) {
                this.request.callback = OpenpathForegroundService.this.new WifiApiTimeout(this.request.requestId);
                OpenpathForegroundService.this.wifiRequests.put(this.request.requestId, this.request);
                OpenpathForegroundService.this.mainHandler.postDelayed(this.request.callback, (long)this.request.timeoutMs);
                this.request.startedAt = OpenpathForegroundService.this.getCurrentTimeSeconds();
            }

            String ip = null;
            // readerIps is keyed by attemptCount, and the same value selects the stored host name
            // in CnHostnameVerifier. When no IP is stored, nothing is sent and only the timeout
            // completes the request.
            if (OpenpathForegroundService.this.readerIps.containsKey(this.request.acuId)) {
                ip = OpenpathForegroundService.this.readerIps.get(this.request.acuId);
            }

            OpenpathLogging.v("wifi api with ip " + ip);
            if (ip != null) {
                SSLContext sslContext = OpenpathForegroundService.this.readerRegistry.getSslContext();
                if (sslContext != null) {
                    try {
                        // The request is marked inactive before any network I/O starts.
                        this.request.active = false;
                        String apiUrl;
                        if (ip.indexOf(':') < 0) {
                            apiUrl = "https://" + ip + this.request.endpoint;
                        } else {
                            apiUrl = "https://[" + ip + "]" + this.request.endpoint;
                        }

                        URL url = new URL(apiUrl);
                        HttpsURLConnection conn = (HttpsURLConnection)url.openConnection();
                        conn.setConnectTimeout(this.request.timeoutMs);
                        conn.setReadTimeout(this.request.timeoutMs);
                        conn.setSSLSocketFactory(sslContext.getSocketFactory());
                        // The IP is passed as the expected hostname, so the verifier's first check
                        // requires the URL host to be exactly this IP string.
                        conn.setHostnameVerifier(OpenpathForegroundService.this.new CnHostnameVerifier(this.request.acuId, ip));
                        conn.setDoOutput(true);
                        conn.setRequestProperty("User-Agent", OpenpathForegroundService.this.userAgent);
                        conn.setRequestProperty("Accept", "*/*");
                        conn.setRequestProperty("Content-Type", "application/json");
                        if (this.request.headers != null) {
                            for (String key : this.request.headers.keySet()) {
                                conn.setRequestProperty(key, this.request.headers.get(key));
                            }
                        }

                        OpenpathLogging.v("wifi api request " + this.request.requestId + ":");
                        OpenpathLogging.v(apiUrl);
                        // The body is logged line by line, and so is the response below. Both are
                        // logged in full, including any headers' effects on content.
                        String[] requestLines = this.request.body.split("\n");
                        for (String requestLine : requestLines) {
                            OpenpathLogging.v(requestLine);
                        }

                        OutputStream os = new BufferedOutputStream(conn.getOutputStream());
                        os.write(this.request.body.getBytes());
                        os.flush();
                        os.close();
                        int status = conn.getResponseCode();
                        InputStream stream;
                        if (status >= 400) {
                            stream = conn.getErrorStream();
                        } else {
                            stream = conn.getInputStream();
                        }
                        if (stream == null) {
                            stream = new ByteArrayInputStream(new byte[0]);
                        }

                        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                        StringBuilder b = new StringBuilder();

                        String line;
                        while((line = reader.readLine()) != null) {
                            b.append(line);
                        }

                        reader.close();
                        OpenpathLogging.v("wifi api response:");
                        String[] responseLines = b.toString().split("\n");
                        for (String responseLine : responseLines) {
                            OpenpathLogging.v(responseLine);
                        }

                        // Removing the entry before completing means the pending WifiApiTimeout
                        // finds nothing and does not complete this request a second time.
                        OpenpathForegroundService.this.wifiRequests.remove(this.request.requestId);
                        OpenpathForegroundService.this.onApiFinished(this.request, "wifi", status, b.toString());
                        return;
                    } catch (IOException e) {
                        OpenpathLogging.e("wifi api failed", e);
                    }
                } else {
                    OpenpathLogging.e("unable to create ssl context");
                    // Without an SSL context, the request completes at once with status -1 and is
                    // never sent.
                    OpenpathForegroundService.this.onApiFinished(this.request, "wifi", -1, (String)null);
                }
            }
        }
    }


    /**
     * Task to update the mobile credential on server
     */
    private class SyncMobileTask implements Runnable {
        /**
         * The mode decides which callback, if any, runs after the sync.
         */
        private SyncMode callbackType;

        /**
         * Construct a syncMobile-er
         *
         * @param callbackType the mode to perform
         */
        SyncMobileTask(SyncMode callbackType) {
            this.callbackType = callbackType;
        }

        /**
         * Report error back to main thread
         */
        private void reportError(OpenpathError error, Exception e) {
            // Callbacks fire only when an eventHandler is set. The exception argument is not
            // passed on, and the response carries only the error.
            final OpenpathSyncUserResponse response = new OpenpathSyncUserResponse(error);

            if (eventHandler != null) {
                analytics.onJavascriptEvent();
                switch (callbackType) {
                    case REGULAR:
                        eventHandler.onSyncUserResponse(response);
                        break;

                    case REFRESH_USER_SETTINGS:
                        sendUserSettings();
                        break;
                }
            }
        }

        @Override
        public void run() {
            JSONObject responseJson;
            CredentialConfig credentialConfig;
            MobileNfcCredential nfcCredential;
            OpenpathLogging.v("sync mobile");
            analytics.onReadWriteUserData();
            SharedPreferences settings = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
            // appName is formatted into every user-facing sync error message. "Access App" is used
            // when no name has been stored.
            String appName = settings.getString("app-name", "Access App");

            try {
                PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);

                String deviceId = getCredentialDeviceId(userOpal);
                String userId = getCredentialSuffix(userOpal);
                // These flags are computed before the request and decide both the options sent and
                // which response fields are stored afterwards.
                boolean needCertificates = !hasCertificateChain(CredentialStore.CertOwner.USER);
                boolean needAwsIotCertificates = !credentialStore.hasAwsIotCert(userOpal);
                boolean needNfcData = !hasNfcData();
                ArrayList<String> optionsList = new ArrayList<>();

                // build api endpoint
                String apiEndpoint = "/orgs/" + deviceId + "/users/" + userId + "/credentials/" + credentialId + "/syncMobile";

                if (needCertificates) {
                    //get the full ca chain
                    optionsList.add("withFullCaChain");
                }

                if (needNfcData) {
                    //also get nfc data
                    optionsList.add("withNfcData");
                }

                if (needAwsIotCertificates) {
                    //also get aws iot data
                    optionsList.add("withUserIotCert");
                }

                // Only missing data is requested. For example, with no CA chain and no NFC data
                // but an IoT cert present, the path ends in
                // "?options=withFullCaChain,withNfcData". With nothing missing, no query string is
                // added.
                if (!optionsList.isEmpty()) {
                    apiEndpoint += "?options=" + Utils.join(optionsList, ",");
                }

                OpenpathLogging.v("debug - syncMobile url: " + apiEndpoint);

                // build request body
                JSONObject requestBody = new JSONObject();
                requestBody.put("httpUserAgent", userAgent);
                requestBody.put("version", packageInfo.versionName);
                requestBody.put("build", packageInfo.versionCode);
                requestBody.put("os", "Android");
                requestBody.put("mobileId", mobileId);

                String deviceToken = PreferencesStore.getDeviceToken(getApplicationContext(), prefsName);
                // An empty device token is left out of the body rather than sent as an empty
                // field.
                if (!deviceToken.isEmpty()) {
                    OpenpathLogging.d("adding device token");
                    requestBody.put("deviceToken", deviceToken);
                }

                // setup the paramaters for the endpoint (method, apiToken, and body)
                HashMap<String, String> httpParams = new HashMap<>();
                httpParams.put("method", "POST");
                httpParams.put("apiToken", credentialStore.getApiTokens().get(userOpal));
                httpParams.put("body", requestBody.toString());

                final JsonPayload heliumApiResponse = callHeliumApi(heliumEndpoint, apiEndpoint, httpParams);
                // This records the length of the response body in characters, read before the body
                // is parsed.
                analytics.onSyncMobileReceived(heliumApiResponse.getBody().length());
                responseJson = heliumApiResponse.toJsonObject();

                // An error body is checked for re-provisioning first, and that check wins over any
                // status code. The text match ignores case and accepts both "reprovision" and
                // "re-provision". A missing "message" field throws JSONException, so it is
                // reported as a JSON error.
                if (responseJson.has("error")) {
                    OpenpathLogging.e("sync mobile failed " + responseJson.toString());
                    String message = responseJson.getString("message");
                    // optInt returns 0 when "statusCode" is absent, which falls through to the
                    // default branch and the generic error text formatted with appName.
                    int statusCode = responseJson.optInt("statusCode");
                    // Helium API requires credential re-provision
                    if (message.toLowerCase().contains("reprovision") || message.toLowerCase().contains("re-provision")) {
                        reportError(MobileErrorCode.SYNC_MOBILE_HELIUM_API_RE_PROVISION_ERROR.toError(getApplicationContext(), null), null);
                        // The error is reported before the user is unprovisioned. The stored
                        // logout reason says the credential was provisioned on another device.
                        unprovisionUserOpal(userOpal, LogoutReason.CREDENTIAL_PROVISIONED_ON_ANOTHER_DEVICE.code());
                    } else {
                        // Helium API had a status code error
                        switch (statusCode) {
                            case 403: // helium API had a user status forbidden error (user suspended)
                                reportError(MobileErrorCode.SYNC_MOBILE_HELIUM_API_USER_STATUS_SUSPENDED_ERROR.toError(getApplicationContext(), null), null);
                                break;
                            case 401: // helium API had a user hard deleted error (user deleted)
                                reportError(MobileErrorCode.SYNC_MOBILE_HELIUM_API_USER_HARD_DELETED_ERROR.toError(getApplicationContext(), null), null);
                                break;
                            case 400: // helium API had a credential is not found error
                                reportError(MobileErrorCode.SYNC_MOBILE_HELIUM_API_CREDENTIAL_NOT_FOUND_ERROR.toError(getApplicationContext(), null), null);
                                break;
                            default:  // helium API had some other error
                                reportErrorDetails(
                                        MobileErrorCode.SYNC_MOBILE_HELIUM_API_ERROR.code(),
                                        String.format(MobileErrorCode.SYNC_MOBILE_HELIUM_API_ERROR.message(getApplicationContext()), appName),
                                        String.format(MobileErrorCode.SYNC_MOBILE_HELIUM_API_ERROR.localizedMessage(getApplicationContext()), appName),
                                        null);
                                break;
                        }
                    }
                } else {
                    // The CA chain is read only if it was asked for in this request. It is stored
                    // before refreshUserCertificates runs, so the refresh sees the new chain. A
                    // response without "userCert" leaves the chain missing, and the next sync asks
                    // for it again.
                    if (needCertificates && responseJson.getJSONObject("data").has("userCert")) {
                        String fullCaChainPem = responseJson.getJSONObject("data").getString("userCert");
                        credentialStore.addCaChain(userOpal, fullCaChainPem, CredentialStore.CertOwner.USER);

                        // refresh client now that credential has certs
                        refreshUserCertificates();
                    }
                    OpenpathLogging.v("got syncMobile response");

                    if (needNfcData && responseJson.getJSONObject("data").has("credential")) {
                        nfcCredential = MobileNfcCredential.fromJS(responseJson.getJSONObject("data").getJSONObject("credential").getJSONObject("mobile").toString());
                        credentialStore.addNfcData(userOpal, nfcCredential);
                    }

                    // The IoT credentials are saved only when both "userIotCert" and "aws" are
                    // present. Having just one of them stores nothing.
                    if (needAwsIotCertificates && responseJson.getJSONObject("data").has("userIotCert") && responseJson.getJSONObject("data").has("aws")) {
                        String awsIotCertPem = responseJson.getJSONObject("data").getString("userIotCert");
                        String awsJson = responseJson.getJSONObject("data").getString("aws");
                        String deviceName = responseJson.getJSONObject("data").getJSONObject("userIotCert").getString("thingName");
                        saveAwsIotCredentials(userOpal, awsIotCertPem, awsJson, deviceName);
                    }

                    // This runs only with the feature flag on, a "credential" field present and a
                    // handler set. A valid token is handled. An invalid token disenrolls only a
                    // user marked as enrolled: the handler is paused, its data cleared and the
                    // flag reset. An invalid token for a user who is not enrolled changes nothing.
                    if (FeatureFlag.ALLEGION.isEnabled() && responseJson.getJSONObject("data").has("credential")) {
                        if (allegionHandler != null) {
                            if (allegionHandler.isTokenValid(responseJson.getJSONObject("data").getJSONObject("credential"))) {
                                handleAllegionCredentials(responseJson.getJSONObject("data").getJSONObject("credential"));
                            } else if (PreferencesStore.getAllegionIsEnrolledForUser(getApplicationContext(), prefsName, userOpal)) {
                                OpenpathLogging.d("disenroll Allegion");
                                allegionHandler.pause();
                                clearAllegionData();
                                PreferencesStore.setAllegionIsEnrolledForUser(getApplicationContext(), prefsName, userOpal, false);
                            }
                        }
                    }

                    // The video-scope flag is stored per user, and only when the response lists
                    // scopes. Without the field, the previous value stays.
                    if (responseJson.getJSONObject("data").has("userScopes")) {
                        boolean hasVideoScopes = hasVideoScope(responseJson.getJSONObject("data").getJSONArray("userScopes"));
                        PreferencesStore.setHasVideoScopesForUser(getApplicationContext(), prefsName, userOpal, hasVideoScopes);
                    }

                    // update local copies of settings with the cloud versions
                    if (cloudSync != null) {
                        applySettings(responseJson.getJSONObject("data"));
                    }

                    OpenpathSyncUserResponse syncUserResponse = OpenpathSyncUserResponse.fromJson(responseJson.getJSONObject("data").toString());
                    credentialConfig = syncUserResponse.credentialConfig;
                    // Without a credentialConfig, the log level and reader limit keep their
                    // current values. The reader limit is also skipped when there is no
                    // readerRegistry.
                    if (credentialConfig != null) {
                        // set new logLevel of OpenpathLogging
                        logging.setLogLevel(credentialConfig.logLevel);

                        // set max number of readers connected at once
                        if(readerRegistry != null){
                            readerRegistry.setMaxReadersConnected(syncUserResponse.credentialConfig.androidMaxReadersConnected);
                        }

                    }

                    CredentialAction[] actions = syncUserResponse.credentialActions;

                    if (actions != null) {
                        for (CredentialAction action : actions) {
                            // Only type 1 does anything. Type 0 and any unknown type are ignored,
                            // and each action in the array is handled in turn.
                            switch (action.credentialActionType.id) {

                                case 1: // automated feedback request
                                    String version = packageInfo.versionName + "." + packageInfo.versionCode;
                                    String subject = "Android(" + version + "): AUTOMATED: ";
                                    // The subject falls back to "[no reason]" when the reason is
                                    // null or empty. For example, versionName "2.1" and
                                    // versionCode 57 give "Android(2.1.57): AUTOMATED: [no
                                    // reason]".
                                    if (action.reason == null || action.reason.length() <= 0) {
                                        subject += "[no reason]";
                                    } else {
                                        subject += action.reason;
                                    }
                                    // This keeps the subject before the identity line is added. It
                                    // is what gets passed as the feedback subject, while the
                                    // message body starts with the longer subject.
                                    String reason = subject;
                                    subject += "\nAutomated feedback requested by " + action.requestedByIdentity.email
                                            + " (identityId " + action.requestedByIdentity.id + ")";

                                    // retrieve persistent state from transparent storage
                                    String reduxPersistState = getSharedPreferences("redux-persist-storage", Context.MODE_PRIVATE).getString("reduxPersist", "");
                                    // remove the specific way that backslashes are escaped in the redux json when stored using SharedPreferences.
                                    reduxPersistState = reduxPersistState.replace("\\\\\\", "").replace("\"\\\"", "").replace("\\\"\"", "").replace("\\/", "/").replace(",\"__serializedType__\":\"ImmutableList\"", "").replace(",\"__serializedType__\":\"ImmutableMap\"", "");
                                    OpenpathLogging.v(reduxPersistState);
                                    String message = subject + "<br/><br/><b>Persistent State</b>:<br/><pre>" + new JSONObject(reduxPersistState).getJSONObject("app").getJSONObject("data").toString(2).replace("\\", "") + "</pre>";

                                    // retrieve transient state
                                    // convert items to string array

                                    JSONArray jItems = new JSONArray();
                                    for (OpenpathItem string : items) {
                                        jItems.put(string.type + "-" + string.id);
                                    }
                                    message += "<br/><br/><b>Transient State</b>:<br/>items (all items, including nested items): <br/><pre>" + jItems.toString() + "</pre>";

                                    // convert orderingItems to string array

                                    JSONArray jOrderingItems = new JSONArray();
                                    for (OpenpathOrderingItem string : orderingItems) {
                                        jOrderingItems.put(string.type + "-" + string.id);
                                    }
                                    message += "itemOrdering (all visible items, not including nested items): <br/><pre>" + jOrderingItems.toString() + "</pre>";

                                    // convert lockdownPlans to string array

                                    JSONArray jLockdownPlans = new JSONArray();
                                    for (OpenpathLockdownPlan string : lockdownPlans) {
                                        jLockdownPlans.put(string.toJSON());
                                    }
                                    message += "lockdownPlans: <br/><pre>" + jLockdownPlans.toString() + "</pre>";

                                    // locationPermissionSetting
                                    message += "<b>locationPermissionSetting: </b>" + (readerRegistry.isLocationEnabled() ?
                                            (hasBackgroundLocation() ? "android_location_on" : "android_location_onWhenInUse") :
                                            "android_location_off") + "<br/><br/>";

                                    final TimeZone tz = TimeZone.getDefault();
                                    message += "<b>Timezone: </b>" + tz.getDisplayName() + "<br/><br/>";
                                    message += "<b>DeviceBrand: </b>" + Build.BRAND + "<br/><br/>";
                                    message += "<b>DeviceId: </b>" + Build.BOARD + "<br/><br/>";
                                    message += "<b>DeviceModel: </b>" + Build.MODEL + "<br/><br/>";
                                    message += "<b>DeviceOS: </b>Android " + Build.VERSION.RELEASE + "<br/>";
                                    String feedbackJson = null;
                                    postCommandAsync(reason, message, feedbackJson);
                                    break;

                                case 0:
                                default:
                                    break;
                            }
                        }
                    }

                    // Success is delivered only in REGULAR mode. REFRESH_USER_SETTINGS gets no
                    // callback on success, but it does call sendUserSettings on every error path.
                    if (eventHandler != null) {
                        analytics.onJavascriptEvent();
                        switch (callbackType) {
                            case REGULAR:
                                eventHandler.onSyncUserResponse(syncUserResponse);
                                break;
                        }
                    }
                }
            } catch (IOException e) { //calling helium api exception
                OpenpathLogging.e("error calling helium api", e);
                reportErrorDetails(
                        MobileErrorCode.SYNC_MOBILE_NETWORK_CALL_ERROR.code(),
                        String.format(MobileErrorCode.SYNC_MOBILE_NETWORK_CALL_ERROR.message(getApplicationContext()), appName),
                        String.format(MobileErrorCode.SYNC_MOBILE_NETWORK_CALL_ERROR.localizedMessage(getApplicationContext()), appName),
                        e);
            } catch (JSONException e) { //json exception
                OpenpathLogging.e("json error", e);
                reportErrorDetails(
                        MobileErrorCode.SYNC_MOBILE_JSON_EXCEPTION_ERROR.code(),
                        String.format(MobileErrorCode.SYNC_MOBILE_JSON_EXCEPTION_ERROR.message(getApplicationContext()), appName),
                        String.format(MobileErrorCode.SYNC_MOBILE_JSON_EXCEPTION_ERROR.localizedMessage(getApplicationContext()), appName),
                        e);
            } catch (NoSuchPaddingException | BadPaddingException | InvalidKeyException | InvalidAlgorithmParameterException
                    | NoSuchAlgorithmException | KeyStoreException | IllegalBlockSizeException | UnrecoverableKeyException
                    | CertificateException | NoSuchProviderException e) { //encryption / secure store exceptions
                OpenpathLogging.e("error getting api token", e);
                reportErrorDetails(
                        MobileErrorCode.SYNC_MOBILE_COMBINED_ERROR.code(),
                        String.format(MobileErrorCode.SYNC_MOBILE_COMBINED_ERROR.message(getApplicationContext()), appName),
                        String.format(MobileErrorCode.SYNC_MOBILE_COMBINED_ERROR.localizedMessage(getApplicationContext()), appName),
                        e);
            } catch (PackageManager.NameNotFoundException e) { //getPackageManager exception
                OpenpathLogging.e("error getting version info", e);
                reportErrorDetails(
                        MobileErrorCode.SYNC_MOBILE_PACKAGE_NAME_NOT_FOUND_ERROR.code(),
                        String.format(MobileErrorCode.SYNC_MOBILE_PACKAGE_NAME_NOT_FOUND_ERROR.message(getApplicationContext()), appName),
                        String.format(MobileErrorCode.SYNC_MOBILE_PACKAGE_NAME_NOT_FOUND_ERROR.localizedMessage(getApplicationContext()), appName),
                        e);
            }
        }

        /**
         * This builds the error from the given code and texts and dispatches it by mode the same
         * way reportError does.
         */
        private void reportErrorDetails(String code, String message, String localizedMessage, Exception e) {
            final OpenpathError error = new OpenpathError(code, message, localizedMessage, e);
            final OpenpathSyncUserResponse response = new OpenpathSyncUserResponse(error);

            if (eventHandler != null) {
                analytics.onJavascriptEvent();
                switch (callbackType) {
                    case REGULAR:
                        eventHandler.onSyncUserResponse(response);
                        break;

                    case REFRESH_USER_SETTINGS:
                        sendUserSettings();
                        break;
                }
            }
        }
    }

    /**
     * Task to send feedback record to server
     */
    private class SendFeedbackTask implements Runnable {
        private String subject;
        private String message;
        private String messageJson;

        /**
         * Construct a feeback sender
         *
         * @param subject  subject of message
         * @param message  message text
         * @param messageJson message data
         */
        SendFeedbackTask(String subject, String message, String messageJson) {
            this.subject = subject;
            this.message = message;
            this.messageJson = messageJson;
        }

        /**
         * Report error back to main thread
         */
        private void reportFailure(OpenpathError error, Exception e) {
            // Failures are logged, then passed to onFeedbackResponse only when an eventHandler is
            // set.
            OpenpathLogging.v("error sending feedback", e);
            final OpenpathResponse response = new OpenpathResponse(error);

            if (eventHandler != null) {
                analytics.onJavascriptEvent();
                eventHandler.onFeedbackResponse(response);
            }
        }

        @Override
        public void run() {
            OpenpathLogging.v("send feedback");
            OpenpathError error;
            OpenpathResponse response;

            try {
                HashMap<String, String> zippedAttachments = logging.readLogFilesZipped();
                // build api endpoint
                String deviceId = getCredentialDeviceId(userOpal);
                String apiEndpoint = "/orgs/" + deviceId + "/users/" + getCredentialSuffix(userOpal) + "/sendFeedback";

                // build request body
                JSONObject requestBody = new JSONObject();

                //message can be null
                requestBody.put("subject", subject);
                requestBody.put("message", message);
                // A null or empty messageJson becomes an empty object. Any other value must be
                // valid JSON, or the JSONException is reported as SEND_FEEDBACK_COMBINED_ERROR.
                requestBody.put("messageJson", (messageJson == null || messageJson.isEmpty()) ? new JSONObject() : new JSONObject(messageJson));
                requestBody.put("userAgent", userAgent);
                String fileName;
                JSONArray attachments = new JSONArray();
                // Each zipped log becomes one attachment named after its key plus ".zip". The
                // contents are sent as the map value and declared as base64.
                for (String file : zippedAttachments.keySet()) {
                    fileName = file;
                    JSONObject attachment = new JSONObject();
                    attachment.put("name", fileName + ".zip");
                    attachment.put("contents", zippedAttachments.get(file));
                    attachment.put("contentEncoding", "base64");
                    attachment.put("contentType", "application/zip");
                    attachments.put(attachment);
                }
                requestBody.put("attachments", attachments);

                // setup the paramaters for the endpoint (method, apiToken, and body)
                HashMap<String, String> httpParams = new HashMap<>();
                httpParams.put("method", "POST");
                httpParams.put("apiToken", credentialStore.getApiTokens().get(userOpal));
                httpParams.put("body", requestBody.toString());

                // call helium API
                final JsonPayload heliumApiResponse = callHeliumApi(heliumEndpoint, apiEndpoint, httpParams);
                // Any status below 400 counts as success, including 3xx. An error body is only
                // logged, and the caller gets the generic API error.
                if (heliumApiResponse.getStatusCode() < 400) {
                    response = new OpenpathResponse();
                } else {
                    OpenpathLogging.v("error sending feedback, helium response: " + heliumApiResponse.getBody());
                    response = new OpenpathResponse(MobileErrorCode.SEND_FEEDBACK_HELIUM_API_ERROR.toError(getApplicationContext(), null));
                }

                analytics.onJavascriptEvent();
                eventHandler.onFeedbackResponse(response);
            } catch (InvalidKeyException | InvalidAlgorithmParameterException | KeyStoreException |
                    NoSuchAlgorithmException | NoSuchProviderException | CertificateException |
                    UnrecoverableKeyException | JSONException |
                    IllegalBlockSizeException | BadPaddingException | NoSuchPaddingException e) {
                error = MobileErrorCode.SEND_FEEDBACK_COMBINED_ERROR.toError(getApplicationContext(), e);
                reportFailure(error, e);
            } catch (IOException e) {
                error = MobileErrorCode.SEND_FEEDBACK_NETWORK_CALL_ERROR.toError(getApplicationContext(), e);
                reportFailure(error, e);
            }
        }
    }
    int state;
    private boolean hasRefreshTimeout;
    private boolean hasRecents;

    /**
     * This fetches temporary AWS credentials for the current user, stores them with their refresh
     * timing, and reconnects MQTT.
     */
    private class AwsCredentialsRefresher implements Runnable {
        @Override
        public void run() {
            try {
                String userId = getCredentialSuffix(OpenpathForegroundService.this.userOpal);
                String deviceId = getCredentialDeviceId(OpenpathForegroundService.this.userOpal);

                ArrayList<String> awsQueries = new ArrayList<>(Arrays.asList("withoutThings",
                        "ignoreClientId",
                        "withAggregateTopics"));
                // The options join to "withoutThings,ignoreClientId,withAggregateTopics".
                String path = "/orgs/" + deviceId + "/users/" + userId + "/credentials/" + credentialId + "/awsCredentials?options=" + Utils.join(awsQueries, ",");
                HashMap<String, String> headers = new HashMap<>();
                headers.put("method", "GET");
                headers.put("apiToken", credentialStore.getApiTokens().get(OpenpathForegroundService.this.userOpal));
                JsonPayload jd_result = callHeliumApi(heliumEndpoint, path, headers);
                int responseCode = jd_result.getStatusCode();
                String responseBody = jd_result.getBody();
                // Response size is recorded before the status check, so error bodies are counted
                // too.
                analytics.onRefreshCredentialsReceived(responseBody.length());
                // The body is parsed before the status is checked. A non-JSON error body throws
                // JSONException, which the catch below turns into a configRevision bump.
                JSONObject jsonObject = new JSONObject(responseBody);
                if (responseCode < 400) {// on successful client aws request
                    if (userOpal != null) {
                        // While a BLE fix is pending, new credentials are neither stored nor
                        // connected. Only refreshMqttCredentials runs, against whatever
                        // credentials were saved before.
                        boolean skipMqttInit = bleFixPending;
                        if (!skipMqttInit) {
                            JSONObject data = jsonObject.getJSONObject("data");
                            String expiration = data.getString("expiration");
                            Date valid_until = parseExpiration(expiration);
                            Date now = new Date();
                            // This stores a duration, not a timestamp: three quarters of the
                            // remaining credential lifetime, measured from now. For example, an
                            // expiration 60 minutes away gives 2,700,000 ms (45 minutes). The
                            // refresh time saved below is what it is measured from.
                            awsValidUntil = (long) ((valid_until.getTime() - now.getTime()) * .75);
                            String atsEndpoint = jsonObject.getJSONObject("data").getString("atsEndpoint");
                            String accessKeyId = jsonObject.getJSONObject("data").getString("accessKeyId");
                            String secretKeyId = jsonObject.getJSONObject("data").getString("secretAccessKey");
                            String sessionToken = jsonObject.getJSONObject("data").getString("sessionToken");
                            saveUserAwsCredentials(userOpal, accessKeyId, secretKeyId, sessionToken);
                            awsRefreshTime = System.currentTimeMillis();
                            analytics.onReadWriteUserData();
                            // The preferences are per user, named prefsName + "-" + userOpal, so
                            // several provisioned users do not overwrite each other.
                            SharedPreferences prefs = getSharedPreferences(prefsName + "-" + userOpal, MODE_PRIVATE);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putLong("userAwsCredentialsRefreshTime", awsRefreshTime);
                            editor.putLong("userAwsCredentialsValidTime", awsValidUntil);
                            // All three values go in one editor and are written together by
                            // apply(), which persists in the background.
                            editor.putString("awsAtsEndpoint", atsEndpoint).apply();

                            OpenpathLogging.v("refreshed aws credentials " + awsValidUntil);

                            updateMqttCredentials(atsEndpoint);

                            if(FeatureFlag.CLOUD_WATCH_LOGS.isEnabled()) {
                                updateCloudWatchCredentials();
                            }
                        }

                        refreshMqttCredentials();

                        if (!skipMqttInit) {
                            mqttClient.connect();
                        }
                    }
                } else {
                    OpenpathLogging.e("refresh mqtt credentials helium error " + responseCode + " " + jsonObject.toString());
                    // Only these responses wipe the user's data: 401, 403, or a 400 whose message
                    // is exactly "Credential not found.". A 400 with no "message" key throws
                    // JSONException and lands in the catch instead.
                    if (responseCode == 403
                            || responseCode == 401
                            || (responseCode == 400 && jsonObject.getString("message").equals("Credential not found."))) {
                        OpenpathLogging.v("clearing acu configs and tokens");
                        // The teardown order matters. The battery check is stopped and MQTT is
                        // disconnected before the stored user data is cleared and reloaded, so
                        // nothing runs against removed credentials.
                        mainHandler.removeCallbacks(mqttCredentialsTimeoutTask);
                        busy = false;
                        mqttClient.disconnect();
                        // A value of -1 records that no valid refresh has happened for this user.
                        awsRefreshTime = -1;
                        logging.clear();
                        credentialStore.deleteUserData(userOpal);
                        loadUserSavedData();
                    }
                    // Every failed refresh bumps configRevision, whether or not the data was
                    // cleared. Only the success path leaves it unchanged.
                    configRevision++;
                }
            } catch (ParseException | UnrecoverableKeyException | IOException | JSONException |
                     InvalidKeyException | KeyStoreException | NoSuchAlgorithmException |
                     NoSuchProviderException | CertificateException | InvalidAlgorithmParameterException |
                     IllegalBlockSizeException | BadPaddingException | NoSuchPaddingException e) {
                configRevision++;
                OpenpathLogging.e("error while refreshing aws credentials", e);
            }
        }
    }

    /**
     * Provisioning steps run in a fixed order: decode the JWT, validate the token, build the CSR,
     * use the token, then save the results. Any failure reports once through failProvisioning and
     * stops.
     */
    private class ProvisionTask implements Runnable {
        private final String token;

        ProvisionTask(String token) {
            this.token = token;
        }

        /**
         * This notifies the handler only when one is set. It always resets the session and clears
         * all user data state.
         */
        void failProvisioning(OpenpathError errorCode, Exception exception){
            OpenpathProvisionResponse provisionResponse = new OpenpathProvisionResponse(errorCode);
            if (eventHandler != null) {
                analytics.onJavascriptEvent();
                eventHandler.onProvisionResponse(provisionResponse);
            }

            foregroundStarted = false;
            resetSessionState();
            clearAllUserDataState();
        }

        @Override
        public void run() {
            OpenpathLogging.v("provisioning");
            // These locals shadow the service fields of the same names, as does credentialId
            // further down. Provisioning does not set those fields; it persists the values through
            // the save calls.
            String userOpal, email, heliumEndpoint, csr;
            // This stays true for the whole run. failProvisioning resets it on every early return,
            // and the end of run resets it otherwise.
            foregroundStarted = true;
            try {
                JWT jwt = new JWT(token);
                userOpal = jwt.getClaim("userOpal").asString();
                email = jwt.getClaim("email").asString();
                heliumEndpoint = jwt.getClaim("heliumEndpoint").asString();
            } catch (DecodeException e) {
                OpenpathLogging.e("error parsing jwt token", e);
                failProvisioning(MobileErrorCode.TOKEN_PARSING_ERROR.toError(getApplicationContext(), e), e);
                return;
            }

            JSONObject tokenValidateResponse;
            try {
                String useTokenPath = "/tokens/setupMobileTokens/" + token + "/validate";
                HashMap<String, String> headers = new HashMap<>();
                headers.put("method", "POST");
                JsonPayload jd_result = callHeliumApi(heliumEndpoint, useTokenPath, headers);
                tokenValidateResponse = jd_result.toJsonObject();

                // Failure is detected by an "error" key in the body; the HTTP status code is not
                // consulted here.
                if (tokenValidateResponse.has("error")) {
                    OpenpathLogging.e("setup mobile failed. validate token API call failed.");
                    OpenpathLogging.e(jd_result.getBody());

                    failProvisioning(MobileErrorCode.TOKEN_VALIDATION_HELIUM_API_ERROR.toError(getApplicationContext(), null), null);
                    return;
                }
            } catch (IOException e) {
                OpenpathLogging.e("helium api error", e);

                failProvisioning(MobileErrorCode.TOKEN_VALIDATION_NETWORK_CALL_ERROR.toError(getApplicationContext(), e), e);
                return;
            } catch (JSONException e) {
                OpenpathLogging.e("json error", e);

                failProvisioning(MobileErrorCode.TOKEN_VALIDATION_JSON_EXCEPTION_ERROR.toError(getApplicationContext(), e), e);
                return;
            }

            try {
                // A missing "data" object or "isValid" flag is reported separately from an
                // explicit false.
                if (!tokenValidateResponse.getJSONObject("data").getBoolean("isValid")) {
                    OpenpathLogging.e("setup mobile failed. token is invalid.");
                    failProvisioning(MobileErrorCode.TOKEN_VALIDATION_TOKEN_INVALID_ERROR.toError(getApplicationContext(), null), null);
                    return;
                }
            } catch (JSONException e) {
                OpenpathLogging.e("json error", e);
                failProvisioning(MobileErrorCode.TOKEN_VALIDATION_TOKEN_INVALID_JSON_EXCEPTION_ERROR.toError(getApplicationContext(), e), e);
                return;
            }

            try {
                // The CSR is generated only after the token has been validated.
                csr = generateCsr(userOpal, email);
            } catch (IOException | InvalidKeyException | InvalidAlgorithmParameterException |
                     KeyStoreException | NoSuchProviderException | NoSuchAlgorithmException |
                     NoSuchPaddingException | UnrecoverableKeyException | CertificateException |
                     OperatorCreationException e) {
                OpenpathLogging.e("setup mobile failed during generate csr.", e);
                failProvisioning(MobileErrorCode.GENERATE_CERTIFICATE_ERROR.toError(getApplicationContext(), e), e);
                return;
            }

            JSONObject responseJson;
            try {
                String useTokenPath = "/tokens/setupMobileTokens/" + token + "/use?options=withFullCaChain,withNfcData";
                JSONObject body = new JSONObject();
                body.put("csr", csr);

                HashMap<String, String> headers = new HashMap<>();
                headers.put("method", "POST");
                headers.put("body", body.toString());

                JsonPayload jd_result = callHeliumApi(heliumEndpoint, useTokenPath, headers);
                responseJson = jd_result.toJsonObject();
                if (responseJson.has("error")) {
                    OpenpathLogging.e("setup mobile failed. use token API call failed.");
                    // optInt yields 0 when statusCode is absent, so only an explicit 400 maps to
                    // the suspended-user error.
                    if (responseJson.optInt("statusCode") != 400){
                        failProvisioning(MobileErrorCode.SETUP_MOBILE_TOKENS_HELIUM_API_ERROR.toError(getApplicationContext(), null), null);
                    }else{
                        failProvisioning(MobileErrorCode.SETUP_MOBILE_TOKENS_HELIUM_API_USER_STATUS_SUSPENDED_ERROR.toError(getApplicationContext(), null), null);
                    }
                    return;
                }
            } catch (JSONException e) {
                OpenpathLogging.e("json error", e);
                failProvisioning(MobileErrorCode.SETUP_MOBILE_TOKENS_HELIUM_API_JSON_EXCEPTION_ERROR.toError(getApplicationContext(), e), e);
                return;
            } catch (IOException e) {
                OpenpathLogging.e("helium api error", e);
                failProvisioning(MobileErrorCode.SETUP_MOBILE_TOKENS_NETWORK_CALL_ERROR.toError(getApplicationContext(), e), e);
                return;
            }

            try {
                SharedPreferences espCache = getSharedPreferences(prefsName, MODE_PRIVATE);
                // Splitting an empty preference yields one empty string, which is why empty
                // entries are skipped below.
                String[] userOpals = espCache.getString("userOpals", "").split(",");

                //re-validate opalId - an existing one must be cleared first.
                for (String value : userOpals) {
                    // An opal that is already listed must clear its old data first, or
                    // provisioning stops here.
                    if (!value.isEmpty() && value.equals(userOpal)) {
                        if(!isUserCleared(userOpal)){
                            OpenpathLogging.e("setup mobile failed at logout.");
                            failProvisioning(MobileErrorCode.CLEAR_USER_DATA_ERROR.toError(getApplicationContext(), null), null);
                            return;
                        }
                    }
                }

                String storedUserOpals = espCache.getString("userOpals", "");
                // The stored list keeps a leading comma. The first user gives ",u1" and the second
                // ",u1,u2". It is written before the response data is parsed, so a parse failure
                // relies on the unprovision call in the catch to undo it.
                espCache.edit().putString("userOpals", storedUserOpals + "," + userOpal).apply();

                JSONObject setupMobileResponseData = responseJson.getJSONObject("data");
                JSONObject environment = setupMobileResponseData.getJSONObject("environment");
                JSONObject credential = setupMobileResponseData.getJSONObject("credential");
                String opalEnvironment = environment.getString("opalEnv");

                int credentialId = credential.getInt("id");
                int mobileId = credential.getJSONObject("mobile").getInt("id");
                Date provisionedAtDate = OpenpathDateUtil.parseStringToUTCDate(credential.getJSONObject("mobile").getString("provisionedAt"));
                // An unparseable provisionedAt date is saved as -1.
                long provisionedAtMs = provisionedAtDate == null ? -1 : provisionedAtDate.getTime();
                saveUserInfo(opalEnvironment, userOpal, credentialId, mobileId, heliumEndpoint, provisionedAtMs);

                String apiToken = setupMobileResponseData.getJSONObject("accessToken").getString("token");
                String encodedCert = setupMobileResponseData.getString("userCert");
                String encodedIotCert = setupMobileResponseData.getString("userIotCert");
                String iotCaCert = setupMobileResponseData.getString("aws");
                String thingName = setupMobileResponseData.getJSONObject("userIotCert").getString("thingName");
                saveUserCredentials(userOpal, apiToken, encodedCert);
                saveAwsIotCredentials(userOpal, encodedIotCert, iotCaCert, thingName);

                // The NFC data comes from the withNfcData option requested on the use call.
                MobileNfcCredential mobile_credential = MobileNfcCredential.fromJS(credential.getJSONObject("mobile").toString());
                credentialStore.addNfcData(userOpal, mobile_credential);

                // Server settings are applied only when a settings converter is present.
                if (cloudSync != null){
                    applySettings(responseJson.getJSONObject("data"));
                }

                OpenpathProvisionResponse provisionResponse = OpenpathProvisionResponse.fromJson(setupMobileResponseData.toString());
                analytics.onJavascriptEvent();
                eventHandler.onProvisionResponse(provisionResponse);
            } catch (JSONException | IOException | NoSuchPaddingException | BadPaddingException |
                     InvalidKeyException | InvalidAlgorithmParameterException | NoSuchAlgorithmException |
                     KeyStoreException | IllegalBlockSizeException | UnrecoverableKeyException |
                     CertificateException | NoSuchProviderException e) {
                if (e instanceof JSONException) {
                    OpenpathLogging.e("error parsing json", e);
                    failProvisioning(MobileErrorCode.SAVING_USER_DATA_JSON_EXCEPTION_ERROR.toError(getApplicationContext(), e), e);
                } else {
                    OpenpathLogging.e("error saving data", e);
                    failProvisioning(MobileErrorCode.SAVING_USER_DATA_COMBINED_ERROR.toError(getApplicationContext(), e), e);
                }

                // for fatal error case we need to clean up userData
                unprovisionUserOpal(userOpal, LogoutReason.FATAL_ERROR.code());
            }

            // This is reached both on success and after the catch block below, which does not
            // return.
            foregroundStarted = false;
        }
    }

    // ---- Members the service's callers use and no piece wrote ----

    /** Entry id to when (epoch seconds) its proximity OTP was last read. */
    SparseArray<ArrayList<Integer>> proximityTimestamps = new SparseArray<>();
    private boolean mqttRefreshRequested;
    private Runnable pendingSyncTask;

    /** The org id of an opal ("opal:env:helium:alpha:ORG:user:USER" gives "ORG"). */
    String getCredentialDeviceId(String opal) {
        String[] parts = opal.split(":");
        return parts.length > 4 ? parts[4] : "";
    }

    /** The id at the end of an opal ("...:user:42" gives "42"). */
    String getCredentialSuffix(String opal) {
        return opal.substring(opal.lastIndexOf(':') + 1);
    }

    String getUserApiToken(String userOpal) throws IOException, CertificateException, NoSuchAlgorithmException,
            UnrecoverableKeyException, InvalidKeyException, InvalidAlgorithmParameterException, NoSuchPaddingException,
            BadPaddingException, KeyStoreException, NoSuchProviderException, IllegalBlockSizeException {
        return credentialStore.getApiTokens().get(userOpal);
    }

    void provision(String subscriptionKey, String provisionToken) {
        OpenpathLogging.v("provision");
        networkHandler.post(new ProvisionTask(provisionToken));
    }

    void syncUser() {
        startSync(SyncMode.REGULAR);
    }

    void startSync(SyncMode mode) {
        networkHandler.post(new SyncMobileTask(mode));
    }

    /** A sync a second later, replacing one that is still waiting. */
    void postDelayedTask(SyncMode mode) {
        if (pendingSyncTask != null) {
            networkHandler.removeCallbacks(pendingSyncTask);
        }
        pendingSyncTask = new SyncMobileTask(mode);
        networkHandler.postDelayed(pendingSyncTask, 1000);
    }

    void sendFeedback(String subject, String message, String messageJson) {
        networkHandler.post(new SendFeedbackTask(subject, message, messageJson));
    }

    private void postCommandAsync(String subject, String message, String messageJson) {
        sendFeedback(subject, message, messageJson);
    }

    private void postMessage(JSONObject message) {
        dispatchEvent(message);
    }

    void triggerLockdownPlan(int lockdownPlanId, int requestId, int timeoutMs) {
        ArrayList<Integer> acuIds = getLockdownPlanAcuIds(lockdownPlanId);
        int acuId = findActiveAcu(acuIds, getFirstConnectedDevice(getLockdownPlanBleAcuIds(lockdownPlanId)));
        OpenpathLogging.d("triggerLockdownPlan " + lockdownPlanId + " " + requestId + " " + acuId);
        ServiceRequest group = new ServiceRequest(requestId, null, null, -1);
        actionGroups.put(requestId, group);
        TreeMap<String, Object> payload = new TreeMap<>();
        payload.put("requestType", getRequestType(null));
        payload.put("lockdownPlanId", lockdownPlanId);
        try {
            queueCloudApiRequest("/lockdownPlans/" + lockdownPlanId + "/trigger", payload, acuId, requestId, timeoutMs);
        } catch (JSONException e) {
            OpenpathLogging.e("json exception", e);
        }
    }

    /** The acus that serve the zones of a lockdown plan, each once. */
    private ArrayList<Integer> getLockdownPlanAcuIds(int lockdownPlanId) {
        ArrayList<Integer> acus = new ArrayList<>();
        ArrayList<Integer> zones = lockdownPlanZoneIds.get(lockdownPlanId);
        if (zones != null) {
            for (Integer zoneId : zones) {
                ArrayList<Integer> zoneAcus = zoneAcuIds.get(zoneId);
                if (zoneAcus != null) {
                    for (Integer acuId : zoneAcus) {
                        if (!acus.contains(acuId)) {
                            acus.add(acuId);
                        }
                    }
                }
            }
        }
        return acus;
    }

    /** The readers of the plan's acus, which can take the request over BLE. */
    private ArrayList<Integer> getLockdownPlanBleAcuIds(int lockdownPlanId) {
        ArrayList<Integer> acus = getLockdownPlanAcuIds(lockdownPlanId);
        ArrayList<Integer> readers = new ArrayList<>();
        for (int i = 0; i < acuIdByReader.size(); i++) {
            if (acus.contains(acuIdByReader.valueAt(i))) {
                readers.add(acuIdByReader.keyAt(i));
            }
        }
        return readers;
    }

    /** The request type sent with revert and lockdown requests; the app's own unlocks are in-app. */
    String getRequestType(String authFactor) {
        return authFactor != null ? authFactor : InteractionType.IN_APP.type();
    }

    /** The readers whose entry list has the entry, in reader order. */
    ArrayList<Integer> getReadersForEntry(int entryId) {
        ArrayList<Integer> readers = new ArrayList<>();
        for (int i = 0; i < entriesByReader.size(); i++) {
            ArrayList<Integer> entries = entriesByReader.valueAt(i);
            if (entries != null && entries.contains(entryId)) {
                readers.add(entriesByReader.keyAt(i));
            }
        }
        return readers;
    }

    /** The first reader of the entry, or -1. */
    int getReaderIdForEntry(int entryId) {
        ArrayList<Integer> readers = getReadersForEntry(entryId);
        return readers.isEmpty() ? -1 : readers.get(0);
    }

    /** The reader whose entry list has the entry, or -1. */
    private int findEntryKeyForReader(int entryId) {
        return getReaderIdForEntry(entryId);
    }

    private ArrayList<Integer> getAcuIdsFor(int entryId) {
        ArrayList<Integer> acus = new ArrayList<>();
        if (entryAcuIds.indexOfKey(entryId) >= 0) {
            acus.add(entryAcuIds.get(entryId));
        }
        return acus;
    }

    /** The counter the reader last advertised, as text, or null before one was seen. */
    private String getReaderOtp(int readerId) {
        int counter = readerRegistry.getAdvertisedCounter(readerId);
        return counter < 0 ? null : String.valueOf(counter);
    }

    /** The OTP of the first reader of the entry that has one; notes when it was read. */
    String getProximityOtp(int entryId) {
        for (Integer readerId : getReadersForEntry(entryId)) {
            String otp = getReaderOtp(readerId);
            if (otp != null) {
                ArrayList<Integer> times = new ArrayList<>();
                times.add((int) (System.currentTimeMillis() / 1000L));
                proximityTimestamps.put(entryId, times);
                return otp;
            }
        }
        return null;
    }

    /** The entry's reported state in an acu shadow ("" when none). */
    private String getEntryState(int entryId, JSONObject acuState) {
        JSONObject entry = getShadowEntry(entryId, acuState);
        return entry == null ? "" : entry.optString("state", "");
    }

    private boolean isEntryUnlockedFirst(int entryId, JSONObject acuState) {
        JSONObject entry = getShadowEntry(entryId, acuState);
        return entry != null && entry.optBoolean("isUnlocked", false);
    }

    /** An entry is available while it has no recorded error text. */
    private boolean isEntryAvailable(int entryId, JSONObject shadow) {
        return entryErrors.get(entryId) == null || entryErrors.get(entryId).isEmpty();
    }

    private String getScheduleKey(int entryId, JSONObject shadow) {
        JSONObject entry = getShadowEntry(entryId, shadow);
        return entry == null ? "" : entry.optString("schedule", "");
    }

    /** Entry id to schedule key, for the entries in the acu's shadow. */
    private HashMap<Integer, String> getEntrySchedules(int acuId) {
        HashMap<Integer, String> schedules = new HashMap<>();
        JSONObject shadow = cachedJson.get(acuId);
        JSONObject entries = shadow == null ? null : reportedEntries(shadow);
        if (entries != null) {
            Iterator<String> keys = entries.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject entry = entries.optJSONObject(key);
                if (entry != null && entry.has("schedule")) {
                    schedules.put(Integer.parseInt(key), entry.optString("schedule"));
                }
            }
        }
        return schedules;
    }

    /** What each entry state code (an entry's schedule in its acu's shadow) allows, by code. */
    private JSONObject getScheduleStates() throws JSONException {
        return buildEntryStatePermissions();
    }

    private JSONObject reportedEntries(JSONObject shadow) {
        JSONObject state = shadow.optJSONObject("state");
        JSONObject reported = state == null ? null : state.optJSONObject("reported");
        return reported == null ? null : reported.optJSONObject("entries");
    }

    private JSONObject getShadowEntry(int entryId, JSONObject shadow) {
        JSONObject entries = shadow == null ? null : reportedEntries(shadow);
        return entries == null ? null : entries.optJSONObject(String.valueOf(entryId));
    }

    /** Keeps an acu's merged shadow and the network address it reports. */
    private void onShadowStateUpdated(int acuId, JSONObject shadow) {
        cachedJson.put(acuId, shadow);
        handleAcuShadowState(acuId, shadow);
    }

    private boolean hasStoredItemState(ServiceRequest group) {
        return isGroupItemMarked(group);
    }

    private boolean hasVideoScope(JSONArray userScopes) {
        for (int i = 0; i < userScopes.length(); i++) {
            if (userScopes.optString(i).startsWith("video")) {
                return true;
            }
        }
        return false;
    }

    /** The error code in an error body ({"errorCode": 458} or {"code": 458}); -1 when none. */
    private int parseErrorCode(String body) {
        if (body == null || body.isEmpty()) {
            return -1;
        }
        try {
            JSONObject json = new JSONObject(body);
            return json.optInt("errorCode", json.optInt("code", -1));
        } catch (JSONException e) {
            return -1;
        }
    }

    /** A result code as sent by a reader or the cloud (a number, or a body carrying one); -1 when none. */
    private int parseIntCode(String responseCode) {
        if (responseCode == null) {
            return -1;
        }
        try {
            return Integer.parseInt(responseCode.trim());
        } catch (NumberFormatException e) {
            return parseErrorCode(responseCode);
        }
    }

    private Date parseExpiration(String expiration) throws ParseException {
        return parseDate(expiration);
    }

    void triggerProximityUnlock(String itemType, int itemId) {
        int requestId = new Random().nextInt() & 0x7FFFFFFF;
        if (itemType.equals("reader")) {
            unlockReaderBatch(itemId, requestId, InteractionType.AUTO.type(), 8000);
        } else {
            unlockEntryBatch(itemId, requestId, InteractionType.AUTO.type(), 8000);
        }
    }

    /** Cloud unlock of an item: the request goes out through the cloud path only. */
    private void unlockCloud(int itemId, int requestId, int id, String itemType) {
        int acuId = itemType.equals("entry") ? entryAcuIds.get(itemId) : acuIdByReader.get(itemId);
        actionGroups.put(requestId, new ServiceRequest(requestId, InteractionType.IN_APP.type(), itemType, itemId));
        TreeMap<String, Object> parameters = new TreeMap<>();
        parameters.put("requestType", InteractionType.IN_APP.type());
        parameters.put(itemType + "Id", id);
        try {
            queueCloudApiRequest("unlock", parameters, acuId, requestId, 8000);
        } catch (JSONException e) {
            OpenpathLogging.e("json exception", e);
        }
    }

    /**
     * The Allegion SDK is not part of this build (BuildConfig.ALLEGION_ENABLED is false), so an
     * Allegion unlock answers at once that the device could not be reached.
     */
    private void searchAndGainAllegionAccess(int ownerId, int actionMode, int requestId, String itemIds) {
        Context context = getApplicationContext();
        notifyUnlockResponse(actionMode, 400, 2004, requestId, itemIds,
                OpCodeMessages.getResultTitle(2004, context, false), OpCodeMessages.getResultTitle(2004, context, true),
                OpCodeMessages.getDescription(2004, null, null, context, false),
                OpCodeMessages.getDescription(2004, null, null, context, true),
                OpCodeMessages.getTip(2004, null, null, context, false), OpCodeMessages.getTip(2004, null, null, context, true),
                OpCodeMessages.getHelpUrl(2004, null, null));
    }

    /** See searchAndGainAllegionAccess: without the Allegion SDK there are no rights to fetch. */
    private void fetchAllegionRights(String token) {
        OpenpathLogging.d("Allegion is not part of this build");
    }

    private void handleAllegionCredentials(JSONObject credential) {
        if (allegionHandler != null) {
            allegionHandler.initialize(getApplication(), credential.optString("environment", accessToken));
            PreferencesStore.setAllegionIsEnrolledForUser(getApplicationContext(), prefsName, userOpal, true);
        }
    }

    /** Marks the token as added on the reader, so it is not offered again. */
    private void markTokenAdded(BleReader reader, String token) {
        updateTokenSent(reader, token);
    }

    private void saveEntryPermissionToken(String token) {
        updateAcuToken(token);
    }

    private void updatePermissionToken(String token) {
        updateAcuToken(token);
    }

    private void storeAcuConfig(int acuId, JSONObject acuConfig) {
        HashMap<String, String> configs = new HashMap<>();
        configs.put(String.valueOf(acuId), acuConfig.toString());
        try {
            credentialStore.saveBatchAcuConfigs(userOpal, configs);
        } catch (Exception e) {
            OpenpathLogging.e("error saving acu config", e);
        }
    }

    /** New acu hostnames mean new TLS peers: readers reconnect with the new names. */
    private void reloadAcuConnections() {
        readerRegistry.clearReaders();
        readerRegistry.reload();
    }

    private void afterConfigReload() {
        saveReaderIds();
        updateScanning();
    }

    private void updateOrderingItems() {
        sendItems();
    }

    private void updateCameras() {
        sendItems();
    }

    private void syncEntryStates() {
        refreshShadowState();
    }

    /** Sends again every cloud request that is still waiting. */
    private void syncPendingRequests() {
        for (Integer requestId : cloudRequests.keySet()) {
            PendingRequest request = cloudRequests.get(requestId);
            if (request instanceof CloudRequest && request.active) {
                sendCloudApiRequest((CloudRequest) request);
            }
        }
    }

    private void updateServiceState() {
        updateInternetStatus();
        updateScanning();
    }

    private void checkWifiState() {
        updateInternetStatus();
    }

    private void handleBluetoothStateChange() {
        broadcastBluetoothStatus();
        updateScanning();
    }

    private void handleUserPresent() {
        resetScanTimer();
        updateScanning();
    }

    private void prepareBleScan() {
        resetScanTimer();
    }

    private void handleDeviceScan() {
        updateScanning();
    }

    private void refreshLocationTracking() {
        updateScanning();
    }

    private void reconnectMqtt() {
        mqttClient.reconnect();
    }

    private boolean isReadyToUnlock() {
        return hasUserOpal() && hasCertificateChain(CredentialStore.CertOwner.USER);
    }

    private boolean isStarted() {
        return initialized;
    }

    private void startServices() {
        initialize();
    }

    private void applyForegroundState() {
        if (isForeground) {
            startIfReady();
        }
        updateScanning();
    }

    private void onUserLoaded() {
        resumeState();
    }

    private void refreshPermissions() {
        broadcastLocationStatus();
        broadcastSoundStatus();
        broadcastBluetoothStatus();
    }

    private void refreshStatusViews() {
        refreshPermissions();
        notifyNotificationStatus();
    }

    private void sendPermissionStatus() {
        notifyNotificationStatus();
    }

    private void sendNfcStatus() {
        OpenpathNfcStatus status = getNfcStatus();
        try {
            JSONObject nfc = new JSONObject();
            nfc.put("hasNfc", status.hasNfc);
            nfc.put("hasNfcHce", status.hasNfcHce);
            nfc.put("isNfcEnabled", status.isNfcEnabled);
            sendEvent("nfcStatus", nfc);
        } catch (JSONException e) {
            OpenpathLogging.e("json exception", e);
        }
    }

    private void sendCloudStatus() {
        try {
            JSONObject status = new JSONObject();
            status.put("isConnected", mqttClient != null && mqttClient.isConnected());
            sendEvent("cloudStatus", status);
        } catch (JSONException e) {
            OpenpathLogging.e("json exception", e);
        }
    }

    private void notifyNotificationStatus() {
        if (eventHandler != null && activityHandler != null) {
            eventHandler.onNotificationStatusChanged(new OpenpathNotificationStatus(activityHandler.areNotificationsEnabled(getApplicationContext())));
        }
    }

    private void onLocationPermissionResult() {
        broadcastLocationStatus();
    }

    private void onNotificationPermissionResult() {
        notifyNotificationStatus();
    }

    private void onBluetoothScanPermissionResult() {
        broadcastBluetoothStatus();
    }

    private void onBluetoothConnectPermissionResult() {
        broadcastBluetoothStatus();
    }

    void requestAuthorization(Activity activity, String authorizationType) {
        if (activityHandler == null) {
            return;
        }
        switch (authorizationType) {
            case "location": activityHandler.requestLocationPermission(activity); break;
            case "backgroundLocation": activityHandler.requestBackgroundLocationPermission(activity); break;
            case "bluetooth": activityHandler.requestBluetoothPermission(activity); break;
            case "microphone": requestRecordAudio(activity); break;
            case "notification": requestPostNotification(activity); break;
            default: OpenpathLogging.w("unknown authorization type " + authorizationType); break;
        }
    }

    private void setLockdownState(boolean enabled) {
        if (lockdownListener != null) {
            lockdownListener.setEnabled(enabled);
        }
    }

    private void refreshLockdownState() {
        if (lockdownListener != null) {
            lockdownListener.refreshNotifications();
        }
    }

    /** The notification's "disable service" action: stop running in the foreground. */
    private void performServiceAction(ForegroundNotificationAction action) {
        if (action == ForegroundNotificationAction.DISABLE_SERVICE) {
            setStopWithTask(true);
        }
    }

    private PendingIntent buildActionIntent(ForegroundNotificationAction action) {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent == null) {
            intent = new Intent();
        }
        intent.setAction(action.getIntentFilter());
        intent.putExtra("action", action.getActionType());
        return PendingIntent.getActivity(this, action.ordinal(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    void setLogLevel(String level) {
        if (logging != null) {
            logging.setLogLevel(level);
        }
    }

    boolean getIsForegroundServiceEnabled() {
        return !isStopWithTask();
    }

    void setAutoAccountSwitchingEnabled(boolean enabled) {
        autoOrgSwitch = enabled;
        getSharedPreferences(prefsName, 0).edit().putBoolean("autoOrgSwitchEnabled", enabled).apply();
    }

    boolean isBatterySavingDisabled() {
        return getSharedPreferences(prefsName, 0).getBoolean("disable-battery-saving", false);
    }

    void setBatterySavingDisabled(boolean disabled) {
        getSharedPreferences(prefsName, 0).edit().putBoolean("disable-battery-saving", disabled).apply();
        notifyBatteryOptimizationStatus();
    }

    private boolean isBatteryOptimizationIgnored() {
        android.os.PowerManager power = (android.os.PowerManager) getSystemService(Context.POWER_SERVICE);
        return power != null && power.isIgnoringBatteryOptimizations(getPackageName());
    }

    void setReaderNotificationsEnabled(boolean enable, int readerId) {
        OpenpathLogging.v((enable ? "enabling" : "disabling") + " notifications for reader " + readerId);
        analytics.onReadWriteUserData();
        getSharedPreferences(prefsName + "-" + userOpal, Context.MODE_PRIVATE).edit().putBoolean("reader-notification-" + readerId, enable).commit();
    }

    void disableEntryErrorNotifications(int entryId) {
        OpenpathLogging.v("disabling error notifications for entry " + entryId);
        analytics.onReadWriteUserData();
        PreferencesStore.clearEntryErrorNotification(this.getApplicationContext(), prefsName + "-" + userOpal, entryId);
    }

    void startUdpClient(String address, int port) {
        if (udpDebugLogger == null) {
            udpDebugLogger = new UdpClientImpl();
        }
        udpDebugLogger.start();
        udpDebugLogger.subscribe(address, port);
    }

    /** Removes the opal from the stored list of users and forgets it as the active one. */
    private void removeUserOpal(String opal) {
        SharedPreferences prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        StringBuilder kept = new StringBuilder();
        for (String value : prefs.getString("userOpals", "").split(",")) {
            if (!value.isEmpty() && !value.equals(opal)) {
                kept.append(',').append(value);
            }
        }
        SharedPreferences.Editor editor = prefs.edit().putString("userOpals", kept.toString());
        if (opal.equals(prefs.getString("activeUserOpal", null))) {
            editor.remove("activeUserOpal");
        }
        editor.apply();
        if (opal.equals(userOpal)) {
            userOpal = null;
            // The alarm starts the service as a foreground service, which only a loaded user
            // brings to the foreground; loading a user schedules it again.
            cancelAlarm();
        }
        // With no user loaded, a sync still waiting would run without one.
        if (userOpal == null && pendingSyncTask != null) {
            networkHandler.removeCallbacks(pendingSyncTask);
        }
    }

    /** Clears the old data of a user that is provisioned again; true when it is gone. */
    private boolean isUserCleared(String opal) {
        boolean cleared = clearUserData(opal);
        if (cleared) {
            removeUserOpal(opal);
        }
        return cleared;
    }

    /** Drops what the current user's session keeps in memory: items, plans, requests. */
    private void resetSessionState() {
        items = new ArrayList<>();
        lockdownPlans = new ArrayList<>();
        orderingItems = new ArrayList<>();
        bleRequests.clear();
        cloudRequests.clear();
        actionGroups.clear();
    }

    private void clearAllUserDataState() {
        userSettings = null;
        configsLoaded = false;
        acuConfigs = new SparseArray<>();
        acuTokens = new SparseArray<>();
        cachedJson = new SparseArray<>();
        lastAcuSummary = "";
        lastEntrySummary = "";
        lastReaderSummary = "";
        lastLockdownSummary = "";
    }

    /** Leaves the current user before another one is loaded. */
    private void clearAllUserData() {
        resetSessionState();
        clearAllUserDataState();
        if (readerRegistry != null) {
            readerRegistry.clear();
        }
    }

    /** Tells the API server that this phone no longer holds the user's credential. */
    private boolean unprovisionRemotely(String opal) {
        try {
            SharedPreferences userPrefs = getSharedPreferences(prefsName + "-" + opal, 0);
            String path = "/orgs/" + getCredentialDeviceId(opal) + "/users/" + getCredentialSuffix(opal)
                    + "/credentials/" + userPrefs.getInt("credentialId", -1) + "/unprovisionMobile";
            HashMap<String, String> request = new HashMap<>();
            request.put("method", "POST");
            request.put("apiToken", getUserApiToken(opal));
            request.put("body", new JSONObject().put("mobileId", userPrefs.getInt("mobileId", -1)).toString());
            JsonPayload response = callHeliumApi(userPrefs.getString("heliumEndpoint", heliumEndpoint), path, request);
            return response.getStatusCode() < 400;
        } catch (Exception e) {
            OpenpathLogging.e("error unprovisioning remotely", e);
            return false;
        }
    }

    /** Applies the user settings the API server sent with a sync or provision response. */
    private void applySettings(JSONObject data) {
        OpenpathUserSettings settings = cloudSync.parseUserSettings(data);
        if (settings != null) {
            PreferencesStore.setUserSettings(getApplicationContext(), prefsName, userOpal, settings);
            reloadUserSettings();
        }
    }

    /** New certificates from the API server: the TLS contexts are made again. */
    private void refreshUserCertificates() {
        if (readerRegistry != null) {
            readerRegistry.reload();
        }
        updateScanning();
    }
}
