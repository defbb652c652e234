package com.norvevik.mobileaccesscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norvevik.stubs.FakeAndroidKeyStore;
import com.norvevik.stubs.HeliumStubServer;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProvisionTest {
    private HeliumStubServer api;
    private CoreHarness harness;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        api = new HeliumStubServer("sandbox");
        HttpsURLConnection.setDefaultSSLSocketFactory(api.clientSslContext().getSocketFactory());
        harness = new CoreHarness().start();
        assertNotNull(harness.await("onInit", 2000));
    }

    @After
    public void tearDown() {
        harness.stop();
        api.close();
    }

    @Test
    public void provisionSetsUpTheCredentialWithTheApiServer() {
        harness.core.provision("", api.provisionToken(7, 42, "ada@example.com"));
        OpenpathProvisionResponse response = harness.await("onProvisionResponse", 20000);
        assertNotNull(response);
        assertNull(String.valueOf(response.error), response.error);
        assertEquals("sandbox", response.environment);
        assertEquals(42, response.user.id);
        assertTrue(harness.core.getUserOpals(harness.application).contains("opal:sandbox:helium:alpha:7:user:42"));
    }
}
