package com.tellevia.fiveohoneboylston;

import android.content.Context;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's part for SoLoader under Robolectric: an installed app has a native library folder, which Robolectric's
 * application info leaves unset. This one is empty, in the app's data folder.
 */
@Implements(className = "com.facebook.soloader.ApplicationSoSource", isInAndroidSdk = false)
public class ShadowApplicationSoSource {
    @Implementation
    protected static File getNativeLibDirFromContext(Context context) {
        return new File(context.getApplicationInfo().dataDir, "lib");
    }
}
