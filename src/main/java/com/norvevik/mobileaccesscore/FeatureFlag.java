/*
 * Fixed switches: each constant's enabled state is set once from a literal or a build-time
 * BuildConfig value and read through isEnabled().
 */
package com.norvevik.mobileaccesscore;

enum FeatureFlag {
  FOREGROUND_SERVICE_ACTION_BUTTONS(true),
  CLOUD_WATCH_LOGS(false),
  REMOTE_UNPROVISION(true),
  ALNP_AWS(true),
  AUDIO_FOCUS_LISTENER(false),
  NO_TOUR_DEBUG(false),
  UDP_DEBUG(false),

  ALLEGION(BuildConfig.ALLEGION_ENABLED),
  SDK_FIREBASE_LOGS(BuildConfig.SDK_FIREBASE_LOGS_ENABLED);

  private boolean isEnabled;
  FeatureFlag(final boolean enabled) {
    isEnabled = enabled;
  }

  boolean isEnabled() { return isEnabled; }
}
