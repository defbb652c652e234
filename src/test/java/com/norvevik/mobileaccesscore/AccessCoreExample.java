package com.norvevik.mobileaccesscore;

import com.norvevik.stubs.FakeAndroidKeyStore;
import com.norvevik.stubs.HeliumStubServer;
import com.norvevik.stubs.StubAcu;
import com.norvevik.stubs.StubReader;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;

import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.annotation.Config;

/**
 * The caller's part, end to end, printing what the event handler receives: init the core with a
 * handler, provision against the API server stand-in (stubs/), switch to the new user, sync, come
 * to the foreground, list the readers in range (a reader stand-in advertises over Robolectric's
 * Bluetooth shadows) and unlock the entry at that reader.
 * Run: mvn -B test -Dtest=AccessCoreExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AccessCoreExample {
    @Test
    public void run() throws Exception {
        FakeAndroidKeyStore.install();
        try (HeliumStubServer api = new HeliumStubServer("sandbox")) {
            api.addSite(1, 11, "Front Door", 501, "Front Door Reader");
            HttpsURLConnection.setDefaultSSLSocketFactory(api.clientSslContext().getSocketFactory());
            System.out.println("API server stand-in at " + api.baseUrl() + (api.servesFixedHosts() ? " and on port 443" : ""));
            Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
            CoreHarness harness = new CoreHarness().start();
            Shadows.shadowOf(harness.application).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
            StubReader doorReader = new StubReader(501, "00:11:22:33:44:55");
            // The reader answers for its access control unit, acu 1 of org 7.
            doorReader.answerConnections(new StubAcu(api, 7, 1));
            try {
                System.out.println("init -> onInit " + (harness.await("onInit", 2000) != null));

                harness.core.provision("", api.provisionToken(7, 42, "ada@example.com"));
                OpenpathProvisionResponse provisioned = harness.await("onProvisionResponse", 20000);
                System.out.println("provision -> " + describe(provisioned) + " environment " + provisioned.environment
                        + " credential " + provisioned.credentialId + " mobile " + provisioned.mobileId);

                String opal = harness.core.getUserOpals(harness.application).get(0);
                harness.core.switchUser(opal);
                OpenpathSwitchUserResponse switched = harness.await("onSwitchUserResponse", 5000);
                System.out.println("switchUser -> " + describe(switched) + " " + switched.userOpal);

                harness.core.syncUser();
                OpenpathSyncUserResponse synced = harness.await("onSyncUserResponse", 10000);
                System.out.println("syncUser -> " + describe(synced) + " user " + synced.user.identity.email
                        + " org " + synced.user.org.name + " log level " + synced.credentialConfig.logLevel);

                harness.foreground();
                ArrayList<OpenpathReader> readers = new ArrayList<>();
                for (int i = 0; i < 100 && readers.isEmpty(); i++) {
                    doorReader.advertise('s', -60);
                    ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
                    Thread.sleep(50);
                    readers = harness.core.getReadersInRange(-100);
                }
                System.out.println("readers in range: " + readers.size());
                for (OpenpathReader reader : readers) {
                    System.out.println("  reader " + reader.id + " " + reader.name + " rssi " + reader.rssi);
                }

                // The last argument is the request's timeout in milliseconds.
                harness.core.unlock("entry", 11, 7001, 10000);
                OpenpathRequestResponse unlocked = harness.awaitNear(doorReader, "onUnlockResponse", 20000);
                System.out.println("unlock entry 11 -> " + unlocked);

                System.out.println("API calls the stand-in served:");
                for (HeliumStubServer.Call call : api.calls()) {
                    System.out.println("  " + call.method + " " + call.path.replaceAll("setupMobileTokens/[^/]+", "setupMobileTokens/<token>"));
                }
            } finally {
                harness.stop();
            }
        }
    }

    private static String describe(OpenpathResponse response) {
        return response == null ? "no answer" : response.error == null ? "ok" : "error " + response.error;
    }
}
