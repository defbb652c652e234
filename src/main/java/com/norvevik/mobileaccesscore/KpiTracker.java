/*
 * Collects app telemetry counters and durations and logs them as two JSON KPI reports, one for
 * network traffic and one for feature usage, each covering the window since its last report. start
 * creates a background HandlerThread whose handler runs each publisher every 7,200,000 ms (two
 * hours). Each publisher logs its report through OpenpathLogging.i, then zeroes its counters and
 * opens a new window. Methods that track on/off durations post their updates to the kpi handler,
 * while plain counters are incremented on the caller's thread. Methods that post need start to
 * have run, since kpiHandler is only created there.
 */
package com.norvevik.mobileaccesscore;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import org.json.JSONException;
import org.json.JSONObject;

class KpiTracker {
    /**
     * Set to the most recently constructed tracker; getInstance returns null until a constructor
     * has run.
     */
    private static KpiTracker instance;
    private Handler kpiHandler;
    private HandlerThread kpiThread;
    private OpenpathForegroundService service;

    /**
     * Start of the current network-report window, in epoch milliseconds.
     */
    private long networkStartTime = 0;
    private int refreshCredentialsDataReceived = 0;
    private int refreshCredentialsMessagesReceived = 0;
    private int syncMobileDataReceived = 0;
    private int syncMobileMessagesReceived = 0;
    private int totalMqttDataReceived = 0;
    private int totalMqttDataSent = 0;
    private int shadowStateDataReceived = 0;
    private int shadowStateMessagesReceived = 0;
    private int unlockNotificationDataReceived = 0;
    private int unlockNotificationMessagesReceived = 0;
    private int acuConfigDataReceived = 0;
    private int acuConfigMessagesReceived = 0;
    private int tokenDataReceived = 0;
    private int tokenMessagesReceived = 0;

    /**
     * Start of the current usage-report window, in epoch milliseconds.
     */
    private long usageStartTime = 0;
    private int appStartCount = 0;
    private int motionEventCount = 0;
    /**
     * Each open duration is kept as an active flag plus a start time. Its elapsed time is folded
     * into the matching total when the interval ends or when a usage report is published.
     */
    private long motionStartedAt = 0;
    private long motionOnTimeMillis = 0;
    private boolean motionActive;
    private int locationEventCount = 0;
    private long locationStartedAt = 0;
    private long locationOnTimeMillis = 0;
    private boolean locationActive;
    private int reloadTokensAndConfigsCount = 0;
    private int writeLogFilesCount = 0;
    private int readWriteUserDataCount = 0;
    private int javascriptEventCount = 0;
    private int bleAdvertisementCount = 0;
    private boolean bleScanActive = false;
    private long bleScanStartedAt = 0;
    private long bleScanningTimeMillis = 0;
    private int bleReaderConnectCount = 0;
    /**
     * Number of readers currently connected; connected time accrues while this is above zero.
     */
    private int bleReaderConnections = 0;
    private long bleReaderConnectedSince = 0;
    private long bleReaderConnectedTimeMillis = 0;
    private int bleReaderTlsCount = 0;
    private int bleSendTokenCount = 0;
    private int bleRequestCount = 0;
    private int heliumGetUserAwsCredentialsCount = 0;
    private int heliumSyncMobileCount = 0;
    private int mqttConnectTryCount = 0;
    private boolean mqttConnected = false;
    private long mqttConnectedSince = 0;
    private long mqttConnectedTimeMillis = 0;
    private int mdnsFoundCount = 0;
    private int mdnsRemoveCount = 0;
    private int bleDisconnectCount = 0;
    private int bleEventCount = 0;
    private int cloudwatchLogsUploadCount = 0;
    private int alarmRegisterCount = 0;
    private int wifiEventCount = 0;
    private int alarmEventCount = 0;

    KpiTracker(OpenpathForegroundService s) {
        service = s;
        instance = this;
    }

    static KpiTracker getInstance() {
        return instance;
    }

    /**
     * Reports bytes and message counts per MQTT message kind since networkStartTime, then starts a
     * new window.
     */
    private Runnable networkKpiPublisher = new Runnable() {
        @Override
        public void run() {
            OpenpathLogging.d("publishing network kpi");
            try {
                JSONObject report = new JSONObject();
                report.put("tag", "kpi");
                report.put("os", "android");
                // versionCode of this app's package. A NameNotFoundException or JSONException
                // skips the log line, but the reset below still runs.
                report.put("build", service.getPackageManager().getPackageInfo(service.getPackageName(), 0).versionCode);
                report.put("startTime", networkStartTime);
                report.put("endTime", System.currentTimeMillis());
                report.put("refreshCredentialsDataReceived", refreshCredentialsDataReceived);
                report.put("refreshCredentialsMessagesReceived", refreshCredentialsMessagesReceived);
                report.put("syncMobileDataReceived", syncMobileDataReceived);
                report.put("syncMobileMessagesReceived", syncMobileMessagesReceived);
                report.put("totalMqttDataReceived", totalMqttDataReceived);
                report.put("totalMqttDataSent", totalMqttDataSent);
                report.put("shadowStateDataReceived", shadowStateDataReceived);
                report.put("shadowStateMessagesReceived", shadowStateMessagesReceived);
                report.put("unlockNotificationDataReceived", unlockNotificationDataReceived);
                report.put("unlockNotificationMessagesReceived", unlockNotificationMessagesReceived);
                report.put("acuConfigDataReceived", acuConfigDataReceived);
                report.put("acuConfigMessagesReceived", acuConfigMessagesReceived);
                report.put("tokenDataReceived", tokenDataReceived);
                report.put("tokenMessagesReceived", tokenMessagesReceived);

                OpenpathLogging.i(report.toString());
            } catch (JSONException | PackageManager.NameNotFoundException e) {
                OpenpathLogging.e("error generating data usage kpi", e);
            }

            // The reset runs even when building the report failed, so each run opens a fresh
            // window.
            networkStartTime = System.currentTimeMillis();
            refreshCredentialsDataReceived = 0;
            refreshCredentialsMessagesReceived = 0;
            syncMobileDataReceived = 0;
            syncMobileMessagesReceived = 0;
            totalMqttDataReceived = 0;
            totalMqttDataSent = 0;
            shadowStateDataReceived = 0;
            shadowStateMessagesReceived = 0;
            unlockNotificationDataReceived = 0;
            unlockNotificationMessagesReceived = 0;
            acuConfigDataReceived = 0;
            acuConfigMessagesReceived = 0;
            tokenDataReceived = 0;
            tokenMessagesReceived = 0;
            // Removing pending copies first leaves a single scheduled run, so the publisher can't
            // fire twice per period.
            kpiHandler.removeCallbacks(networkKpiPublisher);
            kpiHandler.postDelayed(networkKpiPublisher, 7200000);
        }
    };

    /**
     * Reports usage counts and on-times since usageStartTime, then resets them.
     */
    private Runnable usageKpiPublisher = new Runnable() {
        @Override
        public void run() {
            OpenpathLogging.d("publishing usage kpi");

            try {
                JSONObject report = new JSONObject();
                report.put("tag", "kpi");
                report.put("os", "android");
                report.put("build", service.getPackageManager().getPackageInfo(service.getPackageName(), 0).versionCode);
                report.put("startTime", usageStartTime);
                report.put("endTime", System.currentTimeMillis());
                report.put("appStartCount", appStartCount);
                report.put("motionEventCount", motionEventCount);
                report.put("locationEventCount", locationEventCount);
                report.put("reloadTokensAndConfigsCount", reloadTokensAndConfigsCount);
                report.put("writeLogFilesCount", writeLogFilesCount);
                report.put("readWriteUserDataCount", readWriteUserDataCount);
                report.put("javascriptEventCount", javascriptEventCount);
                // An interval still open at publish time is split at now. With motion started at
                // 1,000 and a report at 5,000, 4,000 ms go into this report and motionStartedAt
                // moves to 5,000. The total is zeroed below, so a stop at 6,000 adds only 1,000 ms
                // to the next window.
                if (motionActive) {
                    motionOnTimeMillis += System.currentTimeMillis() - motionStartedAt;
                    motionStartedAt = System.currentTimeMillis();
                }
                report.put("motionOnTime", motionOnTimeMillis);
                if (locationActive) {
                    locationOnTimeMillis += System.currentTimeMillis() - locationStartedAt;
                    locationStartedAt = System.currentTimeMillis();
                }
                report.put("locationOnTime", locationOnTimeMillis);
                report.put("bleAdvertisementCount", bleAdvertisementCount);
                report.put("bleReaderConnectCount", bleReaderConnectCount);
                report.put("bleReaderTlsCount", bleReaderTlsCount);
                report.put("bleSendTokenCount", bleSendTokenCount);
                report.put("bleRequestCount", bleRequestCount);
                if (bleScanActive) {
                    bleScanningTimeMillis += System.currentTimeMillis() - bleScanStartedAt;
                    bleScanStartedAt = System.currentTimeMillis();
                }
                report.put("bleScanningTime", bleScanningTimeMillis);
                // Reader connected time is open while at least one connection is counted, so it is
                // split the same way.
                if (bleReaderConnections > 0) {
                    bleReaderConnectedTimeMillis += System.currentTimeMillis() - bleReaderConnectedSince;
                    bleReaderConnectedSince = System.currentTimeMillis();
                }
                report.put("bleReaderConnectedTime", bleReaderConnectedTimeMillis);
                report.put("heliumGetUserAwsCredentialsCount", heliumGetUserAwsCredentialsCount);
                report.put("heliumSyncMobileCount", heliumSyncMobileCount);
                report.put("mqttConnectTryCount", mqttConnectTryCount);
                report.put("mdnsFoundCount", mdnsFoundCount);
                report.put("mdnsRemoveCount", mdnsRemoveCount);
                report.put("cloudwatchLogsUploadCount", cloudwatchLogsUploadCount);
                report.put("wifiEventCount", wifiEventCount);
                report.put("alarmEventCount", alarmEventCount);

                if (mqttConnected) {
                    mqttConnectedTimeMillis += System.currentTimeMillis() - mqttConnectedSince;
                    mqttConnectedSince = System.currentTimeMillis();
                }
                report.put("mqttConnectedTime", mqttConnectedTimeMillis);

                OpenpathLogging.i(report.toString());
            } catch (JSONException | PackageManager.NameNotFoundException e) {
                OpenpathLogging.e("error generating data usage kpi", e);
            }

            // bleReaderConnections, the active flags and the start times are not reset, so
            // intervals that span a report carry on into the next window.
            usageStartTime = System.currentTimeMillis();
            appStartCount = 0;
            motionEventCount = 0;
            locationEventCount = 0;
            reloadTokensAndConfigsCount = 0;
            writeLogFilesCount = 0;
            readWriteUserDataCount = 0;
            javascriptEventCount = 0;
            motionOnTimeMillis = 0;
            locationOnTimeMillis = 0;
            bleAdvertisementCount = 0;
            bleReaderConnectCount = 0;
            bleReaderTlsCount = 0;
            bleSendTokenCount = 0;
            bleRequestCount = 0;
            bleScanningTimeMillis = 0;
            bleReaderConnectedTimeMillis = 0;
            heliumGetUserAwsCredentialsCount = 0;
            heliumSyncMobileCount = 0;
            mqttConnectTryCount = 0;
            mdnsFoundCount = 0;
            mdnsRemoveCount = 0;
            cloudwatchLogsUploadCount = 0;
            wifiEventCount = 0;
            alarmEventCount = 0;
            mqttConnectedTimeMillis = 0;
            kpiHandler.removeCallbacks(usageKpiPublisher);
            kpiHandler.postDelayed(usageKpiPublisher, 7200000);
        }
    };

    /**
     * Closes the MQTT connected interval; a call while not connected changes nothing.
     */
    void stopMqttConnectedTime() {
        kpiHandler.post(() -> {
            if (mqttConnected) {
                mqttConnected = false;
                mqttConnectedTimeMillis += (System.currentTimeMillis() - mqttConnectedSince);
            }
        });
    }

    /**
     * Connection time is reference-counted. With connects at 0 and 100 and disconnects at 300 and
     * 500, the interval runs from the first connect to the last disconnect and adds 500 ms.
     * bleReaderConnectCount counts every connect.
     */
    void onBleReaderConnected() {
        kpiHandler.post(() -> {
            bleReaderConnectCount++;

            if (bleReaderConnections == 0) {
                bleReaderConnectedSince = System.currentTimeMillis();
            }

            bleReaderConnections += 1;
        });
    }

    void onBleReaderDisconnected() {
        kpiHandler.post(() -> {
            // A disconnect with no counted connection is ignored, so the count never goes below
            // zero.
            if (bleReaderConnections >= 1) {
                bleReaderConnections -= 1;
                if (bleReaderConnections == 0) {
                    bleReaderConnectedTimeMillis += System.currentTimeMillis() - bleReaderConnectedSince;
                }
            }
        });
    }

    void onBleReaderTls() {
        bleReaderTlsCount++;
    }

    void onReloadTokensAndConfigs() {
        reloadTokensAndConfigsCount++;
    }

    void onBleSendToken() {
        bleSendTokenCount++;
    }

    void onReadWriteUserData() {
        readWriteUserDataCount++;
    }

    /**
     * Both publishers first run two hours after start, not immediately. The window start times are
     * set here too.
     */
    void start() {
        kpiThread = new HandlerThread("kpi", Process.THREAD_PRIORITY_BACKGROUND);
        kpiThread.start();
        kpiHandler = new Handler(kpiThread.getLooper());
        kpiHandler.removeCallbacks(networkKpiPublisher);
        kpiHandler.postDelayed(networkKpiPublisher, 7200000);
        kpiHandler.postDelayed(usageKpiPublisher, 7200000);
        networkStartTime = System.currentTimeMillis();
        usageStartTime = System.currentTimeMillis();
    }

    /**
     * Drops every pending publisher run and posted event and quits the thread; posting needs start
     * to build a new thread first.
     */
    void stop() {
        kpiHandler.removeCallbacksAndMessages(null);
        kpiThread.quit();
    }

    /**
     * Feeds both reports: message and byte counts for the network report,
     * heliumGetUserAwsCredentialsCount for the usage report.
     */
    void onRefreshCredentialsReceived(int bytes) {
        refreshCredentialsMessagesReceived++;
        refreshCredentialsDataReceived += bytes;
        heliumGetUserAwsCredentialsCount++;
    }

    void onShadowStateReceived(int bytes) {
        shadowStateMessagesReceived++;
        shadowStateDataReceived += bytes;
    }

    /**
     * Like onRefreshCredentialsReceived, this feeds both the network and the usage report.
     */
    void onSyncMobileReceived(int bytes) {
        syncMobileMessagesReceived++;
        syncMobileDataReceived += bytes;
        heliumSyncMobileCount++;
    }

    void onUnlockNotificationReceived(int bytes) {
        unlockNotificationMessagesReceived++;
        unlockNotificationDataReceived += bytes;
    }

    void onAlarmEvent() {
        alarmEventCount++;
    }

    void onAppStart() {
        appStartCount++;
    }

    void onBleAdvertisement() {
        bleAdvertisementCount++;
    }

    void onBleRequest() {
        bleRequestCount++;
    }

    /**
     * Unlike startLocationTracking, this has no active check, so a repeat call moves the start
     * time to now.
     */
    void startBleScanning() {
        kpiHandler.post(() -> {
            bleScanActive = true;
            bleScanStartedAt = System.currentTimeMillis();
        });
    }

    void stopBleScanning() {
        kpiHandler.post(() -> {
            if (bleScanActive) {
                bleScanActive = false;
                bleScanningTimeMillis += (System.currentTimeMillis() - bleScanStartedAt);
            }
        });
    }

    void onCloudwatchUpload() {
        cloudwatchLogsUploadCount++;
    }

    void onJavascriptEvent() {
        javascriptEventCount++;
    }

    /**
     * A repeat call while active keeps the earlier start time.
     */
    void startLocationTracking() {
        kpiHandler.post(() -> {
            if (!locationActive) {
                locationActive = true;
                locationStartedAt = System.currentTimeMillis();
            }
        });
    }

    void onLocationEvent() {
        locationEventCount++;
    }

    void onWriteLogFile() {
        writeLogFilesCount++;
    }

    /**
     * Like startBleScanning, a repeat call restarts the interval at now.
     */
    void startMotionTracking() {
        kpiHandler.post(() -> {
            motionActive = true;
            motionStartedAt = System.currentTimeMillis();
        });
    }

    void stopMotionTracking() {
        kpiHandler.post(() -> {
            if (motionActive) {
                motionActive = false;
                motionOnTimeMillis += (System.currentTimeMillis() - motionStartedAt);
            }
        });
    }

    void onMotionEvent() {
        motionEventCount++;
    }

    /**
     * mqttConnectTryCount grows on each connected callback, and a repeat call restarts the
     * connected interval.
     */
    void onMqttConnected() {
        kpiHandler.post(() -> {
            mqttConnected = true;
            mqttConnectedSince = System.currentTimeMillis();
            mqttConnectTryCount++;
        });
    }

    /**
     * Network-report totals, updated on the caller's thread rather than on the kpi handler.
     */
    void onMqttDataSent(int bytes) {
        totalMqttDataSent += bytes;
    }

    void onMqttDataReceived(int bytes) {
        totalMqttDataReceived += bytes;
    }

}
