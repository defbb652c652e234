package com.norvevik.mobileaccesscore;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ServiceInfo;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.internal.StaticCredentialsProvider;
import java.io.IOException;
import java.nio.ByteBuffer;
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
    private OpenpathLogging logging;

    private static String alertChannelId;
    private static String foregroundChannelId;
    private static int foregroundNotificationId;

    static private OpenpathForegroundService instance;

    private final String clientId;
    private final String clientSecret;

    private boolean initialized;

    String accessToken;
    private String heliumEndpoint;

    private int mobileId;
    private int credentialId;

    private KpiTracker analytics;

    Vibrator vibrator;

    private SparseArray<JSONObject> acuConfigs;
    private SparseArray<JSONObject> acuConfigs2;
    private SparseArray<JSONObject> cachedJson;

    // map of reader ids to the ids of the entries behind each reader
    SparseArray<ArrayList<Integer>> readerEntries;

    SparseBooleanArray entryFlags;
    SparseIntArray entryCounts;

    private JSONObject cachedConfig;

    private SparseIntArray acuOrgIds;

    private SparseArray<String> readerNames;

    private ArrayList<OpenpathItem> items;
    private ArrayList<OpenpathOrderingItem> orderingItems;
    private HashMap<Integer, OpenpathCamera> cameras;
    private ArrayList<OpenpathLockdownPlan> lockdownPlans;

    private GeofenceManager.GeofenceListener deviceListener;
    private SecureStorage.CardListener cardListener;
    BroadcastReceiver connectivityReceiver;
    private ActionListener lockdownListener;
    private EventCoordinator eventCoordinator;
    private CloudSync cloudSync;

    private LocationSource locationState;
    private LocationTracker audioFocusController;

    private boolean busy;

    private boolean bleFixPending;

    int attempts;

    Handler mainHandler;

    private OpenpathUserSettings userSettings;

    String userOpal;

    private long awsRefreshTime;
    private long awsValidUntil;

    boolean pulsarEnabled;

    private final BroadcastReceiver bluetoothStateReceiver;
    private final BroadcastReceiver locationModeReceiver;
    private final BroadcastReceiver microphoneMuteReceiver;

    private boolean bluetoothStateReceiverRegistered;
    private boolean locationModeReceiverRegistered;
    private boolean connectivityReceiverRegistered;
    private boolean microphoneReceiverRegistered;
    private boolean audioDeviceReceiverRegistered;
    private boolean batteryReceiverRegistered;

    private OpenpathMobileAccessCore.OpenpathEventHandler eventHandler;
    private OpenpathMobileAccessCore.OpenpathSdkEventHandler sdkEventHandler;

    private boolean autoOrgSwitch;

    private Runnable retryRunnable;

    private GeofenceManager accountStore;

    private HashMap<Integer, PendingRequest> pendingRequests;

    Debouncer<String> eventQueue;

    private LocationRegistry deviceLinkManager;

    byte[] keyBytes;

    private boolean hasRecentRequests;

    private OpenpathSdk allegionHandler;
    private ClientServiceLocator sdkServiceLocator;

    private SecureStorage readerRegistry;
    private int alarmCheckCount;

    private Runnable alarmRunnable;

    private long lastUpdateTime;

    private MqttConnectionManager mqttClient;

    private CredentialStore credentialStore;

    private boolean isForeground;

    private NetworkService apiClient;

    private MessageChannel udpDebugLogger;

    boolean cellAllowed;

    private MqttSession mqttManager;

    private ActivityHandler activityHandler;

    private String deviceName;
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
                return commonName.equals(OpenpathForegroundService.this.expectedCommonNames.get(acuId));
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

    class BatchRequestEntry extends ApiRequest {
        int entryId;

        BatchRequestEntry(int entryId, int requestId, int timeoutMillis) {
            super(requestId, timeoutMillis);
            this.entryId = entryId;
        }
    }

    class ServiceRequest {
        final Object lock = new Object();

        int groupId;

        String name;
        String label;

        int count;

        ArrayList<PendingRequest> pendingRequests = new ArrayList<>();

        ServiceRequest(int groupId, String name, String label, int count) {
            this.groupId = groupId;
            this.name = name;
            this.label = label;
            this.count = count;
        }
    }

    class PendingRequest {
        int requestId;
        Runnable callback;
        boolean active;
        int attempts;
        int errorCount;
        int timeoutMillis;
        double averageRssi;

        double elapsedTime;

        /**
         * A request starts active with zero attempts, errors, RSSI and elapsed time.
         */
        PendingRequest(int requestId, int timeoutMillis) {
            this.requestId = requestId;
            this.timeoutMillis = timeoutMillis;
            active = true;
            attempts = 0;
            errorCount = 0;
            averageRssi = 0.0;
            elapsedTime = 0.0;
        }
    }

    synchronized private void saveTokens() {

        // Works on a clone so the loop reads a fixed snapshot. Entries are keyed by acuOpal;
        // optString gives "" when it is absent, so configs without it share one key and only the
        // last is kept.
        SparseArray<JSONObject> tempTokens = acuConfigs2.clone();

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
            if (cardListener.isReaderActive(readerNames.keyAt(i))) {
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
            String pulsarApiToken = getUserPulsarApiToken(userOpal);
            int mobileId = Integer.parseInt(getCredentialDeviceId(userOpal));
            int credentialId = Integer.parseInt(getCredentialSuffix(userOpal));
            String nextLinkQueryString = "";
            int numFetches = 0;
            int totalShardsCount;
            // The first request sends the stored token revisions; later pages send an empty map
            // and follow nextLinkQueryString from the previous response.
            do {
                HeliumResponse response = apiClient.requestTermsSignedCall(accessToken,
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

                    ArrayList<Integer> entries = readerEntries.get(itemId);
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
        ArrayList<OpenpathCamera> cameraArray = ServicePreferences.areCamerasEnabled(getApplicationContext(), prefsName, userOpal) ? new ArrayList<>(cameras.values()) : new ArrayList<OpenpathCamera>();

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
                .setContentIntent(FeatureFlag.FOREGROUND_SERVICE_ACTION_BUTTONS.isEnabled() ? buildActionIntent(NotificationAction.DISABLE_SERVICE) : paramLauncher)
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
            String pulsarApiToken = getUserPulsarApiToken(userOpal);
            int mobileId = Integer.parseInt(getCredentialDeviceId(userOpal));
            int credentialId = Integer.parseInt(getCredentialSuffix(userOpal));
            String nextLinkQueryString = "";
            int numFetches = 0;
            int totalShardsCount;
            do {
                HeliumResponse response = apiClient.requestTermsSign(accessToken,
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

        for (int i = 0; i < readerEntries.size(); i++) {

            ArrayList<Integer> entries = readerEntries.get(readerEntries.keyAt(i));
            // Strictly more than one entry; a reader with exactly one entry is not included.
            if (entries.size() > 1) {
                multipleReaderIds.add(readerEntries.keyAt(i));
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
        AccessTokenInfo tokenInfo = ServicePreferences.getAccessTokenInfo(getApplicationContext(), prefsName + "-" + userOpal);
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
                mqttClient = new MqttConnectionManager(this, doorListener, credentialStore);
            }

            if (activityHandler == null) {
                activityHandler = new DeviceStatusImpl();
            }

            if (FeatureFlag.UDP_DEBUG.isEnabled()) {
                if (udpDebugLogger == null)
                    udpDebugLogger = new UdpClientImpl();
            }

            if (readerRegistry == null) {
                readerRegistry = new SecureStorage(this, cloudClient, cardListener, activityHandler, udpDebugLogger);
            }

            if (mqttManager == null) {
                mqttManager = new MqttSession(this, accessListener);
            }

            if (accountStore == null) {
                accountStore = new GeofenceManager(this, mainHandler, deviceListener);
            }

            if (locationState == null) {
                locationState = new GeolocationServiceImpl();
            }

            if (deviceLinkManager == null) {
                deviceLinkManager = new LocationService();
            }

            if (allegionHandler == null) {
                allegionHandler = new ResponseParser();
            }

            // cloudSync is not created while the ALLEGION flag is enabled.
            if (cloudSync == null && !FeatureFlag.ALLEGION.isEnabled()) {
                cloudSync = new CloudSyncImpl();
            }

            if (apiClient == null) {
                apiClient = new NetworkServiceImpl();
            }

            if (eventCoordinator == null) {
                eventCoordinator = new EventCoordinatorImpl();
            }

            if (lockdownListener == null) {
                lockdownListener = new NotificationHelper();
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
                unregisterReceiver(audioDeviceReceiver);
            }

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            filter.addAction(BluetoothAdapter.EXTRA_STATE);
            filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

            activityHandler.registerReceiver(this, audioDeviceReceiver, filter, false);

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

    private class CloudTimeoutTask implements Runnable {
        int requestId;

        CloudTimeoutTask(int requestId) {
            this.requestId = requestId;
        }

        @Override
        public void run() {
            // The request is removed before onRequestTimedOut, so a second run for the same id
            // finds nothing and does nothing.
            CloudRequest request = (CloudRequest) cloudRequests.get(requestId);
            if (request != null) {
                OpenpathLogging.v("cloud api " + request.requestId + " " + request.apiName + " timed out for entry");
                cloudRequests.remove(requestId);

                onRequestTimedOut(request, "cloud", -1, null);
            }
        }
    }

    private class LockdownPlanComparator implements Comparator<OpenpathLockdownPlan> {
        @Override
        public int compare(OpenpathLockdownPlan left, OpenpathLockdownPlan right) {
            // String.compareTo is case-sensitive, so "Zone" sorts before "alpha".
            return left.name.compareTo(right.name);
        }
    }

}
