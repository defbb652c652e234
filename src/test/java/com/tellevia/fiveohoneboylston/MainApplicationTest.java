package com.tellevia.fiveohoneboylston;

import static org.junit.Assert.assertEquals;

import com.caltania.HidModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.BridgeReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.caltania.HidModuleExample.moduleFromPackageList;

@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest {

    @Test
    public void hostHandsTheHidModuleOnFromThePackageList() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        NativeModule module = moduleFromPackageList(app, new BridgeReactContext(app), HidModule.NAME);
        assertEquals("HID", module.getName());
    }

    @Test
    public void beforeStartupTheModuleResolvesNull() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        HidModule hid = (HidModule) moduleFromPackageList(app, new BridgeReactContext(app), HidModule.NAME);
        Object[] resolved = new Object[] {"unset"};
        hid.isScanning(new PromiseImpl(args -> resolved[0] = args[0], args -> resolved[0] = "rejected"));
        assertEquals(null, resolved[0]);
    }
}
