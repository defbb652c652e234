package com.norvevik.mobileaccesscore;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Principal;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.security.cert.X509Certificate;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenpathForegroundService extends Service {
  // region members
  static String prefsName;
  private BleStatusChecker activityHandler;
  private HeliumApiService apiClient;
  private NotificationHelper lockdownListener;
  String userAgent;
  String accessToken;
  private HandlerThread workerThread;
  Handler mainHandler;
  Handler cloudHandler;
  private Runnable serviceTask;
  Debouncer<String> debouncer;
  Vibrator vibrator;
  private OpenpathMobileAccessCore.OpenpathEventHandler eventHandler;
  private OpenpathMobileAccessCore.OpenpathSdkEventHandler sdkEventHandler;
  private OpenpathLogging logging;
  private CredentialStore credentialStore;
  private MqttConnectionManager mqttClient;
  private SecureStorage platformStorage;
  private GeofenceManager deviceListener;
  private KpiTracker analytics;
  private ProximityTracker proximityTracker;
  private final String clientId;
  private final String clientSecret;
  private boolean initialized;
  private ServiceBinder binder;
  int requestCount;
  String userOpal;
  SparseIntArray acuIdByReader;
  SparseArray<ArrayList<Integer>> readerEntries; // entry ids by reader id
  SparseBooleanArray entryAccessible;
  SparseIntArray entryAcuIds;
  private SparseArray<String> entryErrors;
  private ArrayList<Integer> acuIds;
  private OpenpathUserSettings userSettings;
  private SparseArray<Runnable> delayedActions;
  private SparseArray<JSONObject> acuConfigs2;
  private SparseArray<JSONObject> cachedJson;
  HashMap<Integer, PendingRequest> bleRequests;
  private HashMap<Integer, PendingRequest> cloudRequests;
  private HashMap<Integer, ServiceRequest> actionGroups;
  private Runnable retryTask;
  private Runnable checkInternetTask;
  private final BroadcastReceiver alarmReceiver;
  private final BroadcastReceiver batteryReceiver;
  private GeofenceManager.Callback deviceListenerCallback;
  private ServiceController serviceController;
  private Runnable scheduledTask;
  private boolean serviceActive;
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
        return cn.equals(acuHostNames.get(entryId));
      } catch (SSLPeerUnverifiedException e) {
        OpenpathLogging.e("error verifying host name ", e);
      }
      return false;
    }
  }

  private class CloudTimeoutTask implements Runnable {
    int requestId;

    CloudTimeoutTask(int requestId) {
      this.requestId = requestId;
    }

    @Override
    public void run() {
      CloudRequest request = (CloudRequest) cloudRequests.get(requestId);
      if (request != null) {
        OpenpathLogging.v("cloud api " + request.requestId + " " + request.apiName + " timed out for entry");
        // Removed before the response is handled, so a later timeout or reply for the same id
        // finds nothing and does nothing.
        cloudRequests.remove(requestId);
        // A status of -1 marks a timeout rather than a reply from the cloud.
        handleRequestResponse(request, "cloud", -1, null);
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
    String topic, apiName;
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

    void setRequest(String endpoint, HashMap<String, String> headers, String body){
      this.endpoint = endpoint;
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
   * Collects the requests sent for one action under its group id; pendingRequests is guarded by
   * lock.
   */
  class ServiceRequest {
    final Object lock = new Object();
    ArrayList<PendingRequest> pendingRequests = new ArrayList<>();
    int groupId;
    String name;
    String itemType;
    int itemId;

    ServiceRequest(int groupId, String name, String itemType, int itemId) {
      this.groupId = groupId;
      this.name = name;
      this.itemType = itemType;
      this.itemId = itemId;
    }
  }

  /**
   * Starts active with no retries or attempts; active is cleared once the request has been handed
   * off.
   */
  class PendingRequest {
    Runnable callback;
    int requestId;
    int timeoutMs;
    boolean active;
    int retries;
    int attempts;
    double averageRssi;
    double startTime;

    PendingRequest(int requestId, int timeoutMs) {
      this.requestId = requestId;
      this.timeoutMs = timeoutMs;
      this.active = true;
      this.retries = 0;
      this.attempts = 0;
      this.averageRssi = 0.0;
      this.startTime = 0.0;
    }
  }

  class ServiceBinder extends Binder {
    OpenpathForegroundService getService() {
      return OpenpathForegroundService.this;
    }
  }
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
      bleApiRequest(url, headers, buildRequestBody(requestId, params), readerId, requestId, timeoutMs);
      wifiApiRequest(url, headers, buildRequestBody(requestId, params), acuId, requestId, timeoutMs);
      // Added after both request bodies are built, so only the cloud payload carries the entry id.
      params.put("entryId", entryId);
      cloudApiRequest("revert_state", params, acuId, requestId, timeoutMs);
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
        ApiResponse response = client.getItemShadow(accessToken, deviceId, suffix, acuId, getApiToken(userOpal));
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
      ReaderDevice device = platformStorage.getDevice(deviceId.intValue());
      if (device != null && device.isConnected()) {
        return deviceId;
      }
    }
    return -1;
  }

  private void sendWifiApiRequest(WifiRequest request) {
    OpenpathLogging.v("wifiApi " + request.endpoint + ", requestId: " + request.requestId);
    cloudHandler.post(new WifiApiSender(request));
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
      request.startTime = getCurrentTime();
    }
    if (mqttClient.isConnected()) {
      try {
        String certificate = credentialStore.getCertificate(userOpal);
        ArrayList<String> caChain = credentialStore.getCaChain(userOpal);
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
        data.put("auth", credentialStore.sign(userOpal, request.payload.toString().replace("\\", "")));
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
        marked = ItemPreferences.isReaderMarked(getApplicationContext(), prefsName + "-" + userOpal, group.itemId);
      } else if (itemType.equals("entry")) {
        marked = ItemPreferences.isEntryMarked(getApplicationContext(), prefsName + "-" + userOpal, group.itemId);
      }
    }
    return marked;
  }

  private boolean isTokenSent(int acuId) {
    try {
      if (acuConfigs2.indexOfKey(acuId) >= 0) {
        analytics.onTokenCheck();
        // Both sides are float: the stored value is read as a float and the issue time is narrowed
        // to float before comparing. A missing stored value reads as 0.0, and an ACU with no
        // config always counts as not sent.
        return getSharedPreferences(prefsName + "-" + userOpal, 0).getFloat("token-sent-" + acuId, 0.0F)
            == (float) acuConfigs2.get(acuId).getJSONObject("token").getJSONObject("time").getDouble("issue");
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
      ArrayList<Integer> entryIds = readerEntries.get(readerId);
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
        if (delayedActions.get(key) != null)
        {
          // cancel the pending delayed action for this item
          mainHandler.removeCallbacks(delayedActions.get(key));
          delayedActions.remove(key);
        }

        if (lockdownListener != null) {
          lockdownListener.showNotification(itemId, itemType);
        }
      } else if (notificationType.equals("fixBle")) {
        platformStorage.fixBle();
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

  private void onNotificationAction(UnlockAction notificationAction) {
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
    BleStatusChecker handler = activityHandler;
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
      JSONObject obj = new JSONObject();
      obj.put("message", message);
      sendEvent("onDebug", obj);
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
  // endregion
}
