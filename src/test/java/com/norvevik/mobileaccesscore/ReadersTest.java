package com.norvevik.mobileaccesscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;

import com.norvevik.stubs.FakeAndroidKeyStore;
import com.norvevik.stubs.HeliumStubServer;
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

/** Readers: the site comes from the API server, the reader's advertisements from the BLE scanner. */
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
    public void aReaderInRangeCompletesTlsWithThePhoneOverBle() throws Exception {
        // acu 1 of org 7 in the sandbox: the host name the core expects the reader's certificate to name.
        reader.answerConnections("acu1.org7.sandbox.openpath.local", api.certificates());
        assertEquals(1, advertiseUntilListed(-60, 20000).size());
        // The core connects to a reader once it hears it: GATT, the control command, then TLS.
        for (int i = 0; i < 200 && !reader.sessionUp(); i++) {
            reader.advertise('s', -60);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("the phone finished the TLS handshake with the reader", reader.sessionUp());
    }
}
