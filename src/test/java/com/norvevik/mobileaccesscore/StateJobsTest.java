package com.norvevik.mobileaccesscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The jobs that read and write the core's own state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class StateJobsTest {
    private CoreHarness harness;

    @Before
    public void setUp() {
        harness = new CoreHarness().start();
        harness.await("onInit", 2000);
    }

    @After
    public void tearDown() {
        harness.stop();
    }

    @Test
    public void nfcStatusReportsTheDeviceFeatures() {
        Shadows.shadowOf(harness.application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        Shadows.shadowOf(harness.application.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, false);
        OpenpathNfcStatus status = harness.core.getNfcStatus();
        assertNull(status.error);
        assertTrue(status.hasNfc);
        assertFalse(status.hasNfcHce);
    }

    @Test
    public void errorsListOnlyThePublicCodes() {
        ArrayList<OpenpathError> errors = harness.core.getErrors();
        // 39 codes, 3 of them not public
        assertEquals(36, errors.size());
        assertEquals("4-201", errors.get(0).code);
    }

    @Test
    public void authorizationStatusesFollowTheGrantedPermissions() {
        Shadows.shadowOf(harness.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Shadows.shadowOf(harness.application).denyPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_SCAN);
        ArrayList<OpenpathAuthorizationStatus> statuses = harness.core.getAuthorizationStatuses();
        assertEquals("location", statuses.get(0).type);
        assertEquals(1, statuses.get(0).state);
        assertEquals(-1, statuses.get(1).state);
        assertEquals(-1, statuses.get(2).state);
    }

    @Test
    public void logLevelDecidesWhatReachesTheLogFiles() throws Exception {
        harness.core.setLogLevel("warn");
        OpenpathLogging.d("below the level");
        OpenpathLogging.e("at the level");
        HashMap<String, String> files = harness.core.getLogFiles();
        String text = String.join("\n", files.values());
        assertTrue(text.contains("at the level"));
        assertFalse(text.contains("below the level"));
        harness.core.setLogLevel("verbose");
    }

    @Test
    public void settingsSettersAreReadBack() {
        harness.core.setIsAutoAccountSwitchingEnabled(true);
        assertTrue(harness.core.getIsAutoAccountSwitchingEnabled());
        harness.core.setForegroundServiceEnabled(false);
        assertFalse(harness.core.getIsForegroundServiceEnabled());
        harness.core.setForegroundServiceEnabled(true);
        assertTrue(harness.core.getIsForegroundServiceEnabled());
        harness.core.setNotificationsEnabled(true, "reader", 9);
        String prefs = OpenpathForegroundService.prefsName + "-" + harness.core.getUserOpal();
        assertTrue(harness.application.getSharedPreferences(prefs, Context.MODE_PRIVATE).getBoolean("reader-notification-9", false));
    }

    @Test
    public void foregroundNotificationNeedsADrawableTheAppHolds() {
        NotificationManager manager = (NotificationManager) harness.application.getSystemService(Context.NOTIFICATION_SERVICE);
        harness.core.updateForegroundNotification("Doors nearby", R.drawable.ic_notification_icon_trans, "no_such_drawable");
        assertTrue(postedTitles(manager).isEmpty());
        harness.core.updateForegroundNotification("Doors nearby", R.drawable.ic_notification_icon_trans, "ic_notification_icon_trans");
        assertEquals(List.of("Doors nearby"), postedTitles(manager));
    }

    private static List<String> postedTitles(NotificationManager manager) {
        List<String> titles = new ArrayList<>();
        for (Notification notification : Shadows.shadowOf(manager).getAllNotifications()) {
            titles.add(notification.extras.getString(Notification.EXTRA_TITLE));
        }
        return titles;
    }
}
