package com.norvevik.mobileaccesscore;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import java.security.Security;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import org.json.JSONException;
import org.json.JSONObject;
import org.spongycastle.jce.provider.BouncyCastleProvider;

/**
 * Android Service. The static instance field is null until something assigns it, so any caller
 * that reads it must handle null.
 */
public class OpenpathForegroundService extends Service {
	private Intent launchIntent;
	private NotificationHelper lockdownListener;
	private final String clientId;
	private final String clientSecret;
	private final String appVersion;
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
	private ServiceBinder binder;
	private MqttSession activeSession;
	private MqttConnectionManager mqttManager;
	private DeviceStatus deviceMonitor;
	private LocationTracker locationTracker;
	private RemoteMessageRelay messageRelay;
	private MobileAccessService accessService;
	private String heliumEndpoint;
	private HeliumApiService apiClient;
	private GeofenceManager.GeofenceListener deviceListener;
	private MqttConnectionManager.ConnectionListener doorListener;
	private Runnable batteryCheckTask;
	private SecureStorage.CardListener cardListener;
	private HandlerThread workerThread;
	private HandlerThread networkThread;
	private HandlerThread callbackThread;
	Handler mainHandler;
	Handler networkHandler;
	Handler cloudHandler;
	private Runnable pendingTask;
	Debouncer<String> eventQueue;
	Debouncer<String> pendingQueue;
	Debouncer<String> eventQueue2;
	private Runnable resumeTask;
	private Runnable retryTask;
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
	private SparseArray<String> doorNames;
	SparseIntArray doorIdsByReader;
	private ArrayList<Integer> pendingIds;
	SparseArray<ArrayList<Integer>> readerEntries;
	SparseBooleanArray doorLocked;
	SparseIntArray doorStates;
	SparseBooleanArray entryAccessible;
	SparseIntArray entryCounts;
	SparseArray<Boolean> doorOpen;
	private SparseArray<String> entryNames;
	private SparseArray<String> entryDescriptions;
	SparseIntArray entryAcuIds;
	private SparseArray<String> entryDefaultStates;
	private SparseArray<String> entryColors;
	SparseArray<Boolean> readerFlags;
	private SparseArray<String> entryErrors;
	private SparseArray<ArrayList<Integer>> entriesByReader;
	private ArrayList<Integer> acuIds;
	private SparseIntArray acuOrgIds;
	SparseArray<String> acuHostNames;
	private SparseArray<ArrayList<Integer>> pendingEntryIds;
	private LinkedList<String> eventLog;
	private SparseArray<ArrayList<Integer>> deviceReaders;
	private JSONObject cachedConfig;
	private LocationRegistry deviceLinkManager;
	private String activeUserOpal;
	private MessageChannel udpDebugLogger;
	private UserSettingsConverter cloudSync;
	private OpenpathMobileAccessCore.OpenpathEventHandler eventHandler;
	private OpenpathMobileAccessCore.OpenpathSdkEventHandler sdkEventHandler;
	private HandlerDispatcher cloudClient;
	private MobileCredentialManager mobileCredentialManager;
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
	private SparseArray<Runnable> delayedActions;
	private boolean configLoaded;
	private SparseArray<JSONObject> acuConfigs;
	private SparseArray<JSONObject> acuConfigs2;
	private SparseArray<JSONObject> cachedJson;
	private int configRevision;
	private long awsValidUntil;
	private long awsRefreshTime;
	private boolean busy;
	private boolean bleFixPending;
	private boolean hasRecentRequests;
	private MobileCredentialManager.CredentialListener mobileListener;
	long lastMovementTime;
	boolean alarmArmed;
	boolean cellAllowed;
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
	private boolean isForeground;
	private String lastCardId;
	private boolean hasLocation;
	private HashMap<Integer, String> readerIps;
	// Pending requests, keyed by request id
	HashMap<Integer, PendingRequest> bleRequests;
	private HashMap<Integer, PendingRequest> delayedTasks;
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
	private final Object lock2;

	class ServiceRequest {
		int groupId;
		String name;
		int count;
		String label;
		/**
		 * This is a final monitor created with each group, so every ServiceRequest has its own
		 * lock that is separate from the service's lock2.
		 */
		final Object lock = new Object();
		ArrayList<PendingRequest> pendingRequests;

		/**
		 * count and label are stored exactly as given. pendingRequests always starts as an empty
		 * list, so it is never null for a new group.
		 */
		ServiceRequest(int groupId, String name, String label, int count) {
			this.pendingRequests = new ArrayList<PendingRequest>();
			this.groupId = groupId;
			this.name = name;
			this.label = label;
			this.count = count;
		}
	}

	class PendingRequest {
		int requestId;
		int timeoutMs;
		int attempts2;
		double averageRssi;
		double elapsedTime;
		boolean active;
		int attempts;
		Runnable callback;

		/**
		 * A new request starts active, with both attempt counters at zero and the RSSI and
		 * elapsed-time values at 0.0. callback stays null until something sets it.
		 */
		PendingRequest(int requestId, int timeoutMs) {
			this.requestId = requestId;
			this.timeoutMs = timeoutMs;
			this.active = true;
			this.attempts2 = 0;
			this.attempts = 0;
			this.averageRssi = 0.0;
			this.elapsedTime = 0.0;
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
}
