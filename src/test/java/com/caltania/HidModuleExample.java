package com.caltania;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.BaseReactPackage;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.BridgeReactContext;
import com.facebook.react.bridge.ReactApplicationContext;
import com.tellevia.fiveohoneboylston.MainApplication;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part, as React Native's JS would play it: Robolectric creates MainApplication from the manifest, the
 * HID module comes from the app's own package list, and each of its methods is called with a promise whose outcome
 * is printed. Run it with: mvn -B test -Dtest=HidModuleExample
 */
@RunWith(RobolectricTestRunner.class)
public class HidModuleExample {

    /** The module that the host's package list creates under the given name. */
    public static NativeModule moduleFromPackageList(MainApplication app, ReactApplicationContext context, String name)
            throws Exception {
        ReactNativeHost host = app.getReactNativeHost();
        Method getPackages = ReactNativeHost.class.getDeclaredMethod("getPackages");
        getPackages.setAccessible(true);
        for (Object item : (List<?>) getPackages.invoke(host)) {
            ReactPackage reactPackage = (ReactPackage) item;
            if (reactPackage instanceof BaseReactPackage) {
                NativeModule module = ((BaseReactPackage) reactPackage).getModule(name, context);
                if (module != null) return module;
                continue;
            }
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                if (name.equals(module.getName())) return module;
            }
        }
        return null;
    }

    static final Set<String> settled = new HashSet<>();

    static PromiseImpl printing(String method) {
        return new PromiseImpl(
            args -> {
                settled.add(method);
                System.out.println(method + " resolved: " + Arrays.toString(args));
            },
            args -> {
                settled.add(method);
                System.out.println(method + " rejected: " + Arrays.toString(args));
            });
    }

    static void call(String method, Runnable call) {
        try {
            call.run();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            if (!settled.contains(method)) System.out.println(method + ": the promise stays pending");
        } catch (Throwable t) {
            Throwable cause = t;
            while (cause.getCause() != null) cause = cause.getCause();
            StackTraceElement where = Arrays.stream(cause.getStackTrace())
                .filter(frame -> !frame.getClassName().startsWith("java.")).findFirst().orElse(null);
            System.out.println(method + " stopped: " + cause + " at " + where);
        }
    }

    @Test
    public void runsTheHidModule() throws Exception {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        ReactApplicationContext context = new BridgeReactContext(app);
        HidModule hid = (HidModule) moduleFromPackageList(app, context, "HID");
        System.out.println("module: " + hid.getName());

        call("onStartup", () -> hid.onStartup(1234, "com.tellevia.fiveohoneboylston", "501 Boylston",
            printing("onStartup")));
        call("getSDKVersion", () -> hid.getSDKVersion(printing("getSDKVersion")));
        call("isEndpointSetup", () -> hid.isEndpointSetup(printing("isEndpointSetup")));
        call("submitInvitationCode", () -> hid.submitInvitationCode("ABCD-EFGH-IJKL-MNOP",
            printing("submitInvitationCode")));
        call("getMobileKeysInfo", () -> hid.getMobileKeysInfo(printing("getMobileKeysInfo")));
        call("unregisterEndpoint", () -> hid.unregisterEndpoint(printing("unregisterEndpoint")));
        call("endpointUpdate", () -> hid.endpointUpdate(printing("endpointUpdate")));
        call("isScanning", () -> hid.isScanning(printing("isScanning")));
        call("getEndpointInfo", () -> {
            try {
                hid.getEndpointInfo(printing("getEndpointInfo"));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
