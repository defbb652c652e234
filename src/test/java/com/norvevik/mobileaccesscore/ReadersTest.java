package com.norvevik.mobileaccesscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;

import com.norvevik.stubs.FakeAndroidKeyStore;
import com.norvevik.stubs.HeliumStubServer;
import com.norvevik.stubs.StubAcu;
import com.norvevik.stubs.StubReader;

import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Readers: the site comes from the API server, the reader's advertisements from the BLE scanner;
 * the door actions reach the ACU through a reader in range (BLE) or over Wi-Fi.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ReadersTest {
    private HeliumStubServer api;
    private CoreHarness harness;
    private final StubReader reader = new StubReader(501, "00:11:22:33:44:55");

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        api = new HeliumStubServer("sandbox");
        Assume.assumeTrue("the fixed API hosts are not served here (port 443 or the hosts file)", api.servesFixedHosts());
        api.addSite(1, 11, "Front Door", 501, "Front Door Reader");
        HttpsURLConnection.setDefaultSSLSocketFactory(api.clientSslContext().getSocketFactory());
        Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        harness = new CoreHarness().start();
        Shadows.shadowOf(harness.application).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        harness.await("onInit", 2000);
        harness.signIn(api, 7, 42, "ada@example.com");
        harness.foreground();
    }

    @After
    public void tearDown() {
        if (harness != null) {
            harness.stop();
        }
        api.close();
    }

    /** Advertises until a scan receives it and the reader is listed in range, up to the timeout. */
    private ArrayList<OpenpathReader> advertiseUntilListed(int rssi, long timeoutMillis) throws Exception {
        long end = System.currentTimeMillis() + timeoutMillis;
        ArrayList<OpenpathReader> readers = new ArrayList<>();
        while (System.currentTimeMillis() < end && readers.isEmpty()) {
            reader.advertise('s', rssi);
            ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(50);
            readers = harness.core.getReadersInRange(-100);
        }
        return readers;
    }

    @Test
    public void aKnownReaderThatAdvertisesIsInRange() throws Exception {
        ArrayList<OpenpathReader> readers = advertiseUntilListed(-60, 20000);
        assertEquals(1, readers.size());
        assertEquals(501, readers.get(0).id);
        assertEquals("Front Door Reader", readers.get(0).name);
        assertEquals(-60, readers.get(0).rssi);
        // The RSSI trigger leaves out readers heard more weakly.
        assertTrue(harness.core.getReadersInRange(-50).isEmpty());
    }

    @Test
    public void aReaderNoLongerHeardGoesOutOfRange() throws Exception {
        assertEquals(1, advertiseUntilListed(-60, 20000).size());
        // The user walks away: no further advertisement is heard.
        Thread.sleep(SecureStorage.OUT_OF_RANGE_MILLIS);
        ShadowLooper.idleMainLooper(SecureStorage.OUT_OF_RANGE_MILLIS + 1, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(harness.core.getReadersInRange(-100).isEmpty());
    }

    /** The reader answers for its ACU and is in range; runs the action and waits for what the handler receives. */
    private OpenpathRequestResponse actAtTheReader(Runnable action, String answer) throws Exception {
        reader.answerConnections(new StubAcu(api, 7, 1));
        assertEquals(1, advertiseUntilListed(-60, 20000).size());
        action.run();
        return harness.awaitNear(reader, answer, 20000);
    }

    private static void assertSuccess(OpenpathRequestResponse response, int requestId) {
        assertEquals(requestId, response.requestId);
        assertEquals(200, response.statusCode);
        assertEquals(200, response.resultCode);
        assertEquals(Integer.valueOf(11), response.itemId);
    }

    @Test
    public void unlockAtAReaderInRangeSucceeds() throws Exception {
        assertSuccess(actAtTheReader(() -> harness.core.unlock("entry", 11, 7001, 10000), "onUnlockResponse"), 7001);
    }

    @Test
    public void overrideAtAReaderInRangeSucceeds() throws Exception {
        assertSuccess(actAtTheReader(() -> harness.core.override("entry", 11, 7002, 10000), "onOverrideResponse"), 7002);
    }

    @Test
    public void revertAtAReaderInRangeSucceeds() throws Exception {
        assertSuccess(actAtTheReader(() -> harness.core.revert("entry", 11, 7003, 10000), "onRevertResponse"), 7003);
    }

    @Test
    public void unlockSucceedsWhenTheReaderAnswersInTwoRecords() throws Exception {
        reader.answerInTwoRecords();
        assertSuccess(actAtTheReader(() -> harness.core.unlock("entry", 11, 7005, 10000), "onUnlockResponse"), 7005);
    }

    @Test
    public void unlockWithNoReaderInRangeSucceedsOverWifi() throws Exception {
        try (StubAcu acu = new StubAcu(api, 7, 1)) {
            acu.serveWifi();
            harness.await("onItemsSet", 10000);
            // The acu's shadow, with the address it reports, comes with the entry's state.
            harness.core.refreshItemState("entry", 11);
            harness.core.unlock("entry", 11, 7004, 10000);
            assertSuccess(harness.await("onUnlockResponse", 20000), 7004);
        }
    }
}
