package com.norvevik.mobileaccesscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.norvevik.stubs.FakeAndroidKeyStore;
import com.norvevik.stubs.HeliumStubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The doors the user has and their states, as the event handler is told them after sign-in and sync. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ItemsTest {
    private HeliumStubServer api;
    private CoreHarness harness;

    @Before
    public void setUp() throws Exception {
        FakeAndroidKeyStore.install();
        api = new HeliumStubServer("sandbox");
        api.addSite(2, 21, "Lab Door", 602, "Lab Reader");
        api.addSite(4, 43, "Dock Gate", 804, "Dock Reader");
        HttpsURLConnection.setDefaultSSLSocketFactory(api.clientSslContext().getSocketFactory());
        harness = new CoreHarness().start();
        harness.await("onInit", 2000);
        harness.signIn(api, 3, 9, "ada@example.com");
    }

    @After
    public void tearDown() throws Exception {
        if (harness != null) {
            harness.stop();
        }
        api.close();
    }

    private static String describe(OpenpathItem item) {
        return item.type + " " + item.id + " " + item.name + " acu " + item.acuId + " readers " + item.readerIds;
    }

    @Test
    public void itemsSetAfterSyncListsBothSitesEntries() throws Exception {
        ArrayList<OpenpathItem> items = harness.await("onItemsSet", 10000);
        assertNotNull(items);
        List<String> listed = new ArrayList<>();
        for (OpenpathItem item : items) {
            listed.add(describe(item));
        }
        assertEquals(Arrays.asList("entry 43 Dock Gate acu 4 readers [804]", "entry 21 Lab Door acu 2 readers [602]"), listed);
    }

    @Test
    public void signingInAgainAfterUnprovisionSetsTheItemsAndPlansAgain() throws Exception {
        harness.core.syncUser();
        assertNotNull(harness.await("onItemsSet", 10000));
        assertNotNull(harness.await("onLockdownPlansSet", 10000));
        harness.core.unprovision("opal:sandbox:helium:alpha:3:user:9");
        assertNotNull(harness.await("onUnprovisionResponse", 10000));
        harness.handler.calls.clear();
        harness.signIn(api, 3, 9, "ada@example.com");
        harness.core.syncUser();
        assertNotNull(harness.await("onSyncUserResponse", 10000));
        ArrayList<OpenpathItem> items = harness.await("onItemsSet", 10000);
        assertNotNull(items);
        assertEquals(List.of(43, 21), items.stream().map(item -> item.id).collect(Collectors.toList()));
        ArrayList<OpenpathLockdownPlan> plans = harness.await("onLockdownPlansSet", 10000);
        assertNotNull(plans);
        assertEquals(1, plans.get(0).id);
    }

    @Test
    public void provisioningTheUserAgainForgetsItsOldAccessTokens() throws Exception {
        String opal = "opal:sandbox:helium:alpha:3:user:9";
        assertNotNull(harness.await("onItemsSet", 10000));
        CredentialStore store = new CredentialStore(harness.application);
        // The tokens are saved on a worker thread after the sync.
        for (int i = 0; i < 100 && store.loadUserTokenRevisions(opal).size() < 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(2, store.loadUserTokenRevisions(opal).size());
        harness.handler.calls.clear();
        harness.core.provision("", api.provisionToken(3, 9, "ada@example.com"));
        assertNotNull(harness.await("onProvisionResponse", 20000));
        assertTrue(store.loadUserTokenRevisions(opal).isEmpty());
    }

    /** The entry ids of the states the handler received, in order. */
    private List<Integer> statesReceived() {
        return harness.handler.calls.stream().filter(call -> call[0].equals("onItemStatesUpdated"))
                .map(call -> ((OpenpathItemState) call[1]).itemId).collect(Collectors.toList());
    }

    @Test
    public void firstRefreshOfAnEntryGivesWhatItsEntryStateAllows() throws Exception {
        assertNotNull(harness.await("onItemsSet", 10000));
        harness.core.refreshItemState("entry", 43);
        OpenpathItemState state = harness.await("onItemStatesUpdated", 10000);
        assertNotNull(state);
        assertEquals(43, state.itemId);
        assertEquals("entry", state.itemType);
        // NORMAL: locked, with the touch and cloud trigger methods.
        assertFalse(state.isScheduledUnlocked);
        assertFalse(state.isScheduledNoAccess);
        assertTrue(state.isScheduledRemoteUnlockAllowed);
        assertTrue(state.isScheduledTouchAllowed);
        assertFalse(state.isScheduledOverrideAllowed);
        assertTrue(state.isAvailable);
        // An entry the user does not have answers nothing: the next state is the entry's own. (A
        // refresh answers before it returns.)
        harness.core.refreshItemState("entry", 999);
        harness.core.refreshItemState("entry", 43);
        assertEquals(List.of(43, 43), statesReceived());
    }
}
