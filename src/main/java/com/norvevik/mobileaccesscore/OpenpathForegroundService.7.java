package com.norvevik.mobileaccesscore;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * Top-level foreground service
 *
 */
public class OpenpathForegroundService extends Service {
    private static String alertChannelId;
    private DeviceStatus activityHandler;
    private MobileAccessService allegionHandler;
    private NotificationHelper lockdownListener;
    private HandlerThread workerThread;
    private HandlerThread callbackThread;
    Handler mainHandler;
    private Runnable pendingTask;
    Vibrator vibrator;

    final private String clientId, clientSecret;
    private boolean initialized;
    static String prefsName;
    private MqttConnectionManager mqttClient;
    private CredentialStore credentialStore;
    private KpiTracker analytics;
    private SecureStorage readerRegistry;
    private GeofenceManager accountStore;
    private MqttSession accessController;
    private OpenpathLogging logging;
    private OpenpathMobileAccessCore.OpenpathEventHandler eventHandler;
    private ServiceBinder binder;
    int attempts;
    String userOpal;
    boolean foregroundStarted;
    private SparseArray<String> readerNames;
    // Track the ACU corresponding to each reader id
    SparseIntArray acuIdByReader;
    // Track the entry ids corresponding to each reader id
    SparseArray<ArrayList<Integer>> readerEntries;
    private SparseArray<String> entryNames;
    // Track the ACU corresponding to each entry id
    SparseIntArray entryAcuIds;
    private LocationSource locationState;
    SparseArray<Boolean> readerFlags;
    private SparseArray<String> entryErrors;
    private ArrayList<OpenpathItem> items;
    private LinkedList<String> eventLog;
    private SparseArray<Runnable> delayedActions;
    private SparseArray<JSONObject> acuConfigs;
    private SparseArray<JSONObject> acuConfigs2;
    private LocationRegistry deviceLinkManager;
    long lastMovementTime;
    boolean alarmArmed;
    boolean cellAllowed;
    private boolean isScanTimerRunning;
    private HashMap<Integer, String> readerIps;
    HashMap<Integer, PendingRequest> bleRequests;
    private HashMap<Integer, ServiceRequest> actionGroups;
    private boolean alwaysScan;
    private Runnable retryTask;
    private Runnable checkInternetTask;
    private GeofenceManager.GeofenceListener deviceListener;
    private boolean hasRecentRequests;

    private final class CnHostnameVerifier implements HostnameVerifier {
        private int id;
        private String host;

        CnHostnameVerifier(int entryId, String hostname) {
            this.id = entryId;
            this.host = hostname;
        }

        @Override
        public boolean verify(String hostname, SSLSession sslSession) {
            // Two checks must pass: the requested hostname must exactly match the one given at
            // construction, and the peer CN must match the name stored under this id.
            if (!hostname.equals(host)) {
                OpenpathLogging.v("could not verify [hostname] = " + hostname);
                return false;
            }

            try {
                javax.security.cert.X509Certificate[] certs = sslSession.getPeerCertificateChain();
                String cn = "";
                // The subject DN is split on commas, and the first component starting with "cn="
                // (in any case) supplies the value. For "CN=acu-7,O=x" the result is "acu-7". Only
                // the text between the first and second '=' is kept.
                for (String s : certs[0].getSubjectDN().getName().split(",")) {
                    if (s.toLowerCase().startsWith("cn=")) {
                        cn = s.split("=")[1];
                        break;
                    }
                }

                if (cn.equals(acuHostNames.get(id))) {
                    return true;
                }
            } catch (SSLPeerUnverifiedException e) {
                OpenpathLogging.e("error verifying host name ", e);
            }

            return false;
        }
    }

    class ServiceBinder extends Binder {
        OpenpathForegroundService getService() {
            return OpenpathForegroundService.this;
        }
    }

    private class CloudRequest extends PendingRequest {
        String apiName, topic;
        JSONObject payload;

        CloudRequest(int reqId, int timeout) {
            super(reqId, timeout);
        }

        void setCloudFields(String topic, String apiName, JSONObject payload) {
            this.topic = topic;
            this.apiName = apiName;
            this.payload = payload;
        }
    }

    private class WifiRequest extends ApiRequest {

        int attemptCount;

        WifiRequest(int attemptCount, int reqId, int timeout) {
            super(reqId, timeout);
            this.attemptCount = attemptCount;
        }
    }

    class BatchRequestEntry extends ApiRequest {
        int entryId;

        BatchRequestEntry(int entryId, int reqId, int timeout) {
            super(reqId, timeout);
            this.entryId = entryId;
        }
    }

    private class ApiRequest extends PendingRequest {
        String endpoint;
        HashMap<String, String> headers;
        String body;

        ApiRequest(int reqId, int timeout) {
            super(reqId, timeout);
        }

        void setRequest(String endpoint, HashMap<String, String> headers, String body) {
            this.endpoint = endpoint;
            this.headers = headers;
            this.body = body;
        }
    }

    class ServiceRequest {
        int groupId, count;
        ArrayList<PendingRequest> pendingRequests = new ArrayList<>();
        String type, name;
        final Object lock = new Object();

        ServiceRequest(int groupId, String type, String name, int count) {
            this.groupId = groupId;
            this.type = type;
            this.name = name;
            this.count = count;
        }
    }

    private class CloudTimeoutTask implements Runnable {
        int requestId;

        CloudTimeoutTask(int requestId) {
            this.requestId = requestId;
        }

        @Override
        public void run() {
            // If the response already removed the request, the timeout does nothing. Removing the
            // request before handling it means a late response finds nothing to complete.
            CloudRequest r = (CloudRequest) cloudRequests.get(requestId);
            if (r != null) {
                OpenpathLogging.v("cloud api " + r.requestId + " " + r.apiName + " timed out for entry");
                cloudRequests.remove(requestId);
                handleRequestTimeout(r, "cloud", -1, null);
            }
        }
    }

    private class BleTimeoutTask implements Runnable {
        int requestId;

        BleTimeoutTask(int requestId) {
            this.requestId = requestId;
        }

        @Override
        public void run() {
            BatchRequestEntry r = (BatchRequestEntry) bleRequests.get(requestId);
            if (r != null) {
                OpenpathLogging.v("ble api " + r.requestId + " " + r.endpoint + " timed out");
                bleRequests.remove(requestId);
                // The pending request is also cancelled on the reader, so the BLE operation stops
                // along with its bookkeeping.
                BleReader reader = readerRegistry.getReader(r.entryId);
                if (reader != null) {
                    reader.cancelRequest(requestId);
                }
                handleRequestTimeout(r, "ble", -1, null);
            }
        }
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

    private void updateInternetStatus() {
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

        // && binds tighter than ||, so this reads as ((inMotion || scanTimer) && cellAllowed) ||
        // alarmArmed || alwaysScan. The whole result is then gated by hasBleCert. An armed alarm
        // or alwaysScan enables scanning even outside the geofence.
        boolean shouldEnable = ((accessController.isInMotion() || isScanTimerRunning)
                && cellAllowed || alarmArmed || alwaysScan)
                && hasBleCert;
        OpenpathLogging.v("in motion " + accessController.isInMotion() + " foreground " + alarmArmed +
                " ble active " + isScanTimerRunning + " in geofence " + cellAllowed +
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
                cameraIdsStrings.add(ListUtils.join(idList, ","));
            }

            // Lists are compared as joined strings, so order matters: [1,2] and [2,1] do not
            // match. Any error counts as a mismatch.
            return ListUtils.allEqual(cameraIdsStrings);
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
            JSONObject obj = new JSONObject(tokenResponse);
            // The token may arrive wrapped in "data" or bare. The ACU id is the numeric credential
            // suffix of acuOpal.
            JSONObject acuObj = obj.has("data") ? obj.getJSONObject("data") : obj;
            int acuId = Integer.parseInt(getCredentialSuffix(acuObj.getString("acuOpal")));
            // A stored config is replaced only when the token issue time differs. An identical
            // issue time returns false and leaves the existing config untouched.
            if (acuConfigs2.indexOfKey(acuId) >= 0) {
                double existingToken = acuConfigs2.get(acuId)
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

            acuConfigs2.put(acuId, acuObj);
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

                String proximityOTP = getEarliestOtp(entryId);
                if (proximityOTP != null)
                    parameters.put("proximityOTP", proximityOTP);


                // The cloud and wifi requests carry identical bodies built from the same
                // parameters and share the requestId.
                queueCloudApiRequest(endpoint, headers, buildUnlockBody(requestId, parameters), readerId, requestId, timeout);
                queueWifiApiRequest(endpoint, headers, buildUnlockBody(requestId, parameters), acuId, requestId, timeout);

                // entryId is added only after both request bodies are built, so it goes only to
                // sendUnlockRequest.
                parameters.put("entryId", entryId);
                sendUnlockRequest("unlock", parameters, acuId, requestId, timeout);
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
            // The reader must have at least one entry in readerEntries, because the first entry's
            // restriction is used for the proximity proof.
            String proximity = getProximityProof(acuIdByReader.get(readerId), readerEntries.get(readerId).get(0));
            parameters.put("proximityProof", proximity);

            final HashMap<String, String> headers = new HashMap<>();
            final long currentTime = System.currentTimeMillis() / 1000;
            headers.put("X-OP-UNLOCK-TIMESTAMP", currentTime + "");

            String proximityOTP = getReaderOtp(readerId);
            if (proximityOTP != null)
                parameters.put("proximityOTP", proximityOTP);

            queueCloudApiRequest(endpoint, headers, buildUnlockBody(requestId, parameters), readerId, requestId, timeout);
            queueWifiApiRequest(endpoint, headers, buildUnlockBody(requestId, parameters), acuIdByReader.get(readerId), requestId, timeout);

            // readerId is added after the cloud and wifi bodies are built, so only
            // sendUnlockRequest receives it.
            parameters.put("readerId", readerId);
            sendUnlockRequest("unlock", parameters, acuIdByReader.get(readerId), requestId, timeout);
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
            String proximity = getProximityProof(acuIdByReader.get(readerId), readerEntries.get(readerId).get(0));
            parameters.put("proximityProof", proximity);

            final HashMap<String, String> headers = new HashMap<>();
            final long currentTime = System.currentTimeMillis() / 1000;
            headers.put("X-OP-UNLOCK-TIMESTAMP", currentTime + "");

            String proximityOTP = getReaderOtp(readerId);
            if (proximityOTP != null)
                parameters.put("proximityOTP", proximityOTP);

            queueCloudApiRequest(endpoint, headers, buildUnlockBody(requestId, parameters), readerId, requestId, timeout);
            queueWifiApiRequest(endpoint, headers, buildUnlockBody(requestId, parameters), acuIdByReader.get(readerId), requestId, timeout);

            parameters.put("readerId", readerId);
            sendUnlockRequest("revert_state", parameters, acuIdByReader.get(readerId), requestId, timeout);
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
            sendUnlockResponse(actionMode, 400, 2004,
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
        // delayedActions and the notification id.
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
            if (delayedActions.get(notificationId) != null) {
                // Dropping the earlier clear task makes the 60 s window count from the latest
                // post.
                mainHandler.removeCallbacks(delayedActions.get(notificationId));
                delayedActions.remove(notificationId);
            }

            // Schedule the notification's follow-up task after 60s
            final Runnable clearNotificationTask = new ClearNotificationTask(notificationId);
            delayedActions.put(notificationId, clearNotificationTask);
            mainHandler.postDelayed(clearNotificationTask, 60000);
        }
    }

}
