package com.norvevik.mobileaccesscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.norvevik.stubs.FakeAndroidKeyStore;
import com.norvevik.stubs.HeliumStubServer;

import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Lockdown plans: the site's plan comes from the API server; trigger and revert answer for it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LockdownPlansTest {
    private HeliumStubServer api;
    private CoreHarness harness;
    private OpenpathLockdownPlan plan;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        api = new HeliumStubServer("sandbox");
        Assume.assumeTrue("the fixed API hosts are not served here (port 443 or the hosts file)", api.servesFixedHosts());
        api.addSite(1, 11, "Front Door", 501, "Front Door Reader");
        HttpsURLConnection.setDefaultSSLSocketFactory(api.clientSslContext().getSocketFactory());
        harness = new CoreHarness().start();
        harness.await("onInit", 2000);
        harness.signIn(api, 7, 42, "ada@example.com");
        ArrayList<OpenpathLockdownPlan> plans = harness.await("onLockdownPlansSet", 20000);
        assertNotNull("the site's lockdown plan reached the handler", plans);
        assertEquals(1, plans.size());
        plan = plans.get(0);
        assertTrue(plan.canTrigger && plan.canRevert);
    }

    @After
    public void tearDown() {
        if (harness != null) {
            harness.stop();
        }
        api.close();
    }

    @Test
    public void triggerAnswersForThePlansRequest() {
        harness.core.triggerLockdownPlan(plan.id, 7101, 3000);
        assertAnswered("onTriggerLockdownPlanResponse", 7101);
    }

    @Test
    public void revertAnswersForThePlansRequest() {
        harness.core.revertLockdownPlan(plan.id, 7102, 3000);
        assertAnswered("onRevertLockdownPlanResponse", 7102);
    }

    private void assertAnswered(String event, int requestId) {
        OpenpathRequestResponse response = harness.await(event, 15000);
        assertNotNull(event + " for request " + requestId, response);
        assertEquals(requestId, response.requestId);
    }
}
