package com.norvevik.mobileaccesscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

/** The jobs that reach the API server, each after a provision against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ApiJobsTest {
    private static final String OPAL = "opal:sandbox:helium:alpha:7:user:42";
    private HeliumStubServer api;
    private CoreHarness harness;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        api = new HeliumStubServer("sandbox");
        HttpsURLConnection.setDefaultSSLSocketFactory(api.clientSslContext().getSocketFactory());
        harness = new CoreHarness().start();
        assertNotNull(harness.await("onInit", 2000));
        assertEquals(OPAL, harness.signIn(api, 7, 42, "ada@example.com"));
        assertEquals(OPAL, harness.core.getUserOpal());
    }

    @After
    public void tearDown() {
        harness.stop();
        api.close();
    }

    private HeliumStubServer.Call lastCall(String pathPart) {
        HeliumStubServer.Call found = null;
        for (HeliumStubServer.Call call : api.calls()) {
            if (call.path.contains(pathPart)) {
                found = call;
            }
        }
        return found;
    }

    @Test
    public void syncUserReadsTheUserAndSettingsFromTheApiServer() {
        harness.core.syncUser();
        OpenpathSyncUserResponse response = harness.await("onSyncUserResponse", 10000);
        assertNotNull(response);
        assertNull(String.valueOf(response.error), response.error);
        assertEquals("debug", response.credentialConfig.logLevel);
        assertEquals("ada@example.com", response.user.identity.email);
        HeliumStubServer.Call call = lastCall("/syncMobile");
        assertTrue(call.path, call.path.startsWith("/orgs/7/users/42/credentials/"));
        assertTrue(call.authorization.startsWith("Bearer "));
    }

    @Test
    public void refreshUserSettingsSendsTheSettingsTheServerHolds() {
        harness.core.refreshUserSettings();
        OpenpathUserSettings settings = harness.await("onUserSettingsSet", 10000);
        assertNotNull(settings);
        assertTrue(settings.hasRemoteUnlock);
    }

    @Test
    public void unprovisionTellsTheServerAndForgetsTheUser() {
        harness.core.unprovision(OPAL);
        OpenpathUnprovisionResponse response = harness.await("onUnprovisionResponse", 10000);
        assertNotNull(response);
        assertNull(String.valueOf(response.error), response.error);
        assertEquals(LogoutReason.USER_INITIATED_LOGOUT.code(), response.logoutCode);
        assertNotNull(lastCall("/unprovisionMobile"));
        assertTrue(harness.core.getUserOpals(harness.application).isEmpty());
    }

    @Test
    public void signTermsOfUseRecordsTheSignatureWithTheServer() throws Exception {
        org.junit.Assume.assumeTrue("the fixed API hosts are not served here (port 443 or the hosts file)", api.servesFixedHosts());
        int identityId = 1042;
        OpenpathTermsOfUseStatus status = harness.core.getTermsOfUseStatus(identityId);
        assertFalse(status.isSigned());
        assertTrue(new java.io.File(status.getFileName()).exists());
        harness.core.signTermsOfUse(identityId);
        assertEquals(Integer.valueOf(HeliumStubServer.TERMS_VERSION), api.signedTermsVersion(identityId));
        assertTrue(harness.core.getTermsOfUseStatus(identityId).isSigned());
    }

    @Test
    public void switchToAnUnknownUserIsAnError() {
        harness.handler.calls.clear();
        harness.core.switchUser("opal:sandbox:helium:alpha:7:user:99");
        OpenpathSwitchUserResponse response = harness.await("onSwitchUserResponse", 5000);
        assertEquals("4-102", response.error.code);
        assertEquals(OPAL, harness.core.getUserOpal());
    }
}
