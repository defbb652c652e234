package com.selbevia.origo.api.dynamicGuard;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Debug;

/**
 * Guards the mobile keys against a hooked or debugged process. Subclasses decide when the checks
 * run and what follows a hit; the checks themselves stand here.
 */
public abstract class DynamicGuards {
    // Classes that hook frameworks load into the processes they instrument.
    private static final String[] HOOK_CLASSES = {
            "de.robv.android.xposed.XposedBridge",
            "com.saurik.substrate.MS$2",
    };
    // Packages that install hook frameworks on the device.
    private static final String[] HOOK_PACKAGES = {
            "de.robv.android.xposed.installer",
            "com.saurik.substrate",
            "org.lsposed.manager",
    };

    public abstract void invokeHookDetectionGuard();

    public abstract void invokeDebuggerDetectionGuard();

    public static boolean detectHookFramework(Context context) {
        for (String name : HOOK_CLASSES) {
            try {
                Class.forName(name, false, DynamicGuards.class.getClassLoader());
                return true;
            } catch (ClassNotFoundException absent) {
                // not loaded: look at the next one
            }
        }
        PackageManager packageManager = context.getPackageManager();
        for (String name : HOOK_PACKAGES) {
            try {
                packageManager.getPackageInfo(name, 0);
                return true;
            } catch (PackageManager.NameNotFoundException absent) {
                // not installed: look at the next one
            }
        }
        return false;
    }

    public static boolean isDebuggerAttached() {
        return Debug.isDebuggerConnected() || Debug.waitingForDebugger();
    }
}
