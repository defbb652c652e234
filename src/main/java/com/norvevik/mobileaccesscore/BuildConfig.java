package com.norvevik.mobileaccesscore;

/**
 * Build switches of the access core. The Allegion SDK is not part of this build, and SDK events go
 * to the app's handler only, so both are off.
 */
final class BuildConfig {
    static final boolean ALLEGION_ENABLED = false;
    static final boolean SDK_FIREBASE_LOGS_ENABLED = false;

    private BuildConfig() {
    }
}
