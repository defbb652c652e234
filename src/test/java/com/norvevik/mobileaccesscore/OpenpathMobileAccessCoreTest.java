package com.norvevik.mobileaccesscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OpenpathMobileAccessCoreTest {
    private CoreHarness harness;

    @After
    public void tearDown() {
        if (harness != null) {
            harness.stop();
        }
    }

    @Test
    public void initBindsTheServiceAndCallsOnInit() {
        harness = new CoreHarness().start();
        assertNotNull(harness.await("onInit", 2000));
        assertTrue(harness.core.getSdkVersion().isSuccess());
        assertEquals("0.4.5", harness.core.getSdkVersion().version);
    }

    @Test
    public void overrideWhileUnboundAnswersOnOverrideResponse() {
        android.app.Application application = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(application).declareComponentUnbindable(new ComponentName(application, OpenpathForegroundService.class));
        CoreHarness.Recorder handler = new CoreHarness.Recorder();
        OpenpathMobileAccessCore core = OpenpathMobileAccessCore.getInstance();
        core.init(application, handler);
        core.override("entry", 11, 7002, 10000);
        core.destroy();
        OpenpathRequestResponse response = handler.first("onOverrideResponse");
        assertNotNull(response);
        assertEquals(7002, response.requestId);
    }
}
