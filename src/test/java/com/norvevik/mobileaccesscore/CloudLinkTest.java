package com.norvevik.mobileaccesscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.norvevik.stubs.FakeAndroidKeyStore;
import com.norvevik.stubs.HeliumStubServer;
import com.norvevik.stubs.StubBroker;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The cloud link: the core connects to the broker stand-in with the credentials the API server stand-in issues. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CloudLinkTest {
    private static final String OPAL = "opal:sandbox:helium:alpha:7:user:42";
    private HeliumStubServer api;
    private StubBroker broker;
    private CoreHarness harness;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        api = new HeliumStubServer("sandbox");
        api.addSite(1, 11, "Front Door", 501, "Front Door Reader");
        HttpsURLConnection.setDefaultSSLSocketFactory(api.clientSslContext().getSocketFactory());
        broker = new StubBroker(api);
        // The MQTT client trusts what the JVM's trust store holds.
        System.setProperty("javax.net.ssl.trustStore", broker.trustStore().toString());
        System.setProperty("javax.net.ssl.trustStorePassword", StubBroker.TRUST_STORE_PASSWORD);
        harness = new CoreHarness().start();
        harness.await("onInit", 2000);
        harness.signIn(api, 7, 42, "ada@example.com");
    }

    @After
    public void tearDown() throws Exception {
        if (harness != null) {
            harness.stop();
        }
        System.clearProperty("javax.net.ssl.trustStore");
        System.clearProperty("javax.net.ssl.trustStorePassword");
        broker.close();
        api.close();
    }

    /** Runs the main looper (and its clock) until the condition holds, up to 20 s; returns the condition. */
    private static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    private long syncCalls() {
        return api.calls().stream().filter(call -> call.path.contains("/syncMobile")).count();
    }

    @Test
    public void unlockWithNoReaderInRangeSucceedsThroughTheCloud() throws Exception {
        assertTrue(idleUntil(() -> broker.hasSubscriber("opal/sandbox/helium/alpha/7/user/42/notify")));
        assertNotNull(harness.await("onItemsSet", 10000));
        harness.core.unlock("entry", 11, 7001, 8000);
        OpenpathRequestResponse response = harness.await("onUnlockResponse", 15000);
        assertNotNull(response);
        assertEquals(200, response.statusCode);
        JSONObject answer = broker.answers().get(0);
        assertEquals("7001", answer.getString("requestId"));
        assertEquals(200, answer.getInt("responseStatus"));
    }

    /** The site's lockdown plan, once the core holds it and listens on its notify topic. */
    private OpenpathLockdownPlan sitePlan() throws Exception {
        assertTrue(idleUntil(() -> broker.hasSubscriber("opal/sandbox/helium/alpha/7/user/42/notify")));
        ArrayList<OpenpathLockdownPlan> plans = harness.await("onLockdownPlansSet", 10000);
        assertNotNull(plans);
        assertEquals(1, plans.size());
        assertTrue(plans.get(0).canTrigger && plans.get(0).canRevert);
        return plans.get(0);
    }

    private void assertSucceeded(String event, int requestId) throws Exception {
        OpenpathRequestResponse response = harness.await(event, 15000);
        assertNotNull(response);
        assertEquals(requestId, response.requestId);
        assertEquals(200, response.statusCode);
        assertEquals(String.valueOf(requestId), broker.answers().get(0).getString("requestId"));
    }

    @Test
    public void triggerOfTheSitesLockdownPlanSucceedsThroughTheCloud() throws Exception {
        harness.core.triggerLockdownPlan(sitePlan().id, 7101, 8000);
        assertSucceeded("onTriggerLockdownPlanResponse", 7101);
    }

    @Test
    public void revertOfTheSitesLockdownPlanSucceedsThroughTheCloud() throws Exception {
        harness.core.revertLockdownPlan(sitePlan().id, 7102, 8000);
        assertSucceeded("onRevertLockdownPlanResponse", 7102);
    }

    @Test
    public void aSyncCommandFromTheBrokerStartsASync() throws Exception {
        assertTrue(idleUntil(() -> broker.hasSubscriber("opal/sandbox/helium/alpha/7/user/42/mobileCommand")));
        // The sync that loading the user schedules comes first.
        assertTrue(idleUntil(() -> syncCalls() == 1));
        broker.sendCommand(OPAL, "sync_mobile");
        assertTrue(idleUntil(() -> syncCalls() == 2));
    }
}
