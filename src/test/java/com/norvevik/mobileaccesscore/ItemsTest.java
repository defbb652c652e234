package com.norvevik.mobileaccesscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.norvevik.stubs.FakeAndroidKeyStore;
import com.norvevik.stubs.HeliumStubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The doors the user has, as the event handler is told them after sign-in and sync. */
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
}
