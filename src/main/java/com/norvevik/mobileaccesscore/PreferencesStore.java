/*
 * Reads and writes SDK state in SharedPreferences: notification switches per reader and entry, the
 * stored and active user opals, the device token, per-user settings and flags, terms-of-use status
 * and the time tokens were accepted. Every method except getProvisionedAt is static and opens the
 * file named by its packageName argument; credentialId, env and mobileId live in a second file
 * named packageName + "-" + userOpal. Writes use apply(), so later reads in the process see the
 * change at once while the disk write happens later. Only getProvisionedAt needs an instance,
 * created through open.
 */
package com.norvevik.mobileaccesscore;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;

class PreferencesStore {
  static String preferencesName = "titanium-preferences";
  /**
   * The file opened by the instance; only getProvisionedAt reads it.
   */
  private SharedPreferences prefs;

  private PreferencesStore(final Context context, final String packageName) {
    // Mode 0 is the value of Context.MODE_PRIVATE, so this call and the MODE_PRIVATE calls below
    // open the same file for a given name.
    prefs = context.getSharedPreferences(packageName, 0);
  }

  static void clearReaderErrorNotification(final Context context, String packageName, int readerId) {
    SharedPreferences prefs = context.getSharedPreferences(packageName, 0);
    // Disabling stores false rather than removing the key, because the readers default to true
    // when the key is missing.
    prefs.edit().putBoolean("reader-error-notification-" + readerId, false).apply();
  }

  static PreferencesStore open(final Context context, final String packageName) {
    return new PreferencesStore(context, packageName);
  }

  static void enableReaderErrorNotification(final Context context, String packageName, int readerId) {
    SharedPreferences prefs = context.getSharedPreferences(packageName, 0);
    prefs.edit().putBoolean("reader-error-notification-" + readerId, true).apply();
  }

  static boolean isEntryErrorNotificationEnabled(final Context context, final String packageName, final int entryId) {
    SharedPreferences prefs = context.getSharedPreferences(packageName, 0);
    // A missing key means enabled; only clearEntryErrorNotification turns it off.
    return prefs.getBoolean("entry-error-notification-" + entryId, true);
  }

  static boolean isReaderErrorNotificationEnabled(final Context context, final String packageName, final int readerId) {
    SharedPreferences prefs = context.getSharedPreferences(packageName, 0);
    return prefs.getBoolean("reader-error-notification-" + readerId, true);
  }

  static boolean hasUserOpal(final Context context, final String packageName, final String userOpal) {
    SharedPreferences prefs = context.getSharedPreferences(packageName, 0);
    String opalString = prefs.getString("userOpals", "");
    // With nothing stored, split gives a single empty element, so an empty userOpal matches and
    // any other value returns false. Matching is exact and case-sensitive.
    String[] opals = opalString.split(",");
    for (String opal : opals) {
      if (opal.equals(userOpal)) return true;
    }
    return false;
  }

  static void saveDeviceToken(final Context context, final String packageName, final String deviceToken) {
    SharedPreferences prefs = context.getSharedPreferences(packageName, 0);
    // Stored as given; getDeviceToken returns "" when none was saved.
    prefs.edit().putString("sdk-device-token", deviceToken).apply();
    OpenpathLogging.d("saved device token");
  }

  long getProvisionedAt() {
    return prefs.getLong("provisionedAt", -1);
  }

  static void clearEntryErrorNotification(final Context context, String packageName, int entryId) {
    SharedPreferences prefs = context.getSharedPreferences(packageName, 0);
    prefs.edit().putBoolean("entry-error-notification-" + entryId, false).apply();
  }

  static void enableEntryErrorNotification(final Context context, String packageName, int entryId) {
    SharedPreferences prefs = context.getSharedPreferences(packageName, 0);
    prefs.edit().putBoolean("entry-error-notification-" + entryId, true).apply();
  }

  static String getDeviceToken(final Context context, final String packageName) {
    SharedPreferences prefs = context.getSharedPreferences(packageName, 0);
    return prefs.getString("sdk-device-token", "");
  }

  static boolean areExternalLogsDeleted(final Context context, final String packageName) {
    SharedPreferences prefs = context.getSharedPreferences(packageName, 0);
    return prefs.getBoolean("areExternalLogsDeleted", false);
  }

  static ArrayList<String> getUserOpals(final Context context, final String packageName) {
    ArrayList<String> opals = new ArrayList<>();
    SharedPreferences prefs = context.getSharedPreferences(packageName, 0);
    String opalString = prefs.getString("userOpals", "");
    // No opals found
    if (opalString.equals("")) return opals;
    // Example: "a,,b," yields [a, b]; split drops trailing empties and the loop skips inner ones.
    String[] opalArray = opalString.split(",");
    // Only append solid opals to the list
    for (String opal : opalArray) {
      if (opal != null && !opal.equals("")) {
        opals.add(opal);
      }
    }
    return opals;
  }

  static String getUserSettings(final Context context, final String packageName, final String userOpal) {
    OpenpathLogging.d("getUserSettings " + userOpal);
    SharedPreferences prefs = context.getSharedPreferences(packageName, 0);
    // The key is the prefix and the opal joined with no separator; returns "" when unset.
    return prefs.getString("op-user-settings" + userOpal, "");
  }

  static void setExternalLogsDeleted(final Context context, final String packageName, final boolean deleted) {
    SharedPreferences prefs = context.getSharedPreferences(packageName, 0);
    // Shares the areExternalLogsDeleted key with the getter, which defaults to false.
    prefs.edit().putBoolean("areExternalLogsDeleted", deleted).apply();
  }

  static int getCredentialId(final Context context, final String packageName, final String userOpal) {
    OpenpathLogging.d("getting user credentialId " + userOpal);
    // A per-user file, separate from the main file; -1 means no credential is stored.
    SharedPreferences prefs = context.getSharedPreferences(packageName + "-" + userOpal, 0);
    return prefs.getInt("credentialId", -1);
  }

  static void setHasVideoScopesForUser(final Context context, final String packageName, final String userOpal, final boolean hasVideoScopes) {
    OpenpathLogging.d("setHasVideoScopesForUser " + userOpal + " " + hasVideoScopes);
    SharedPreferences prefs = context.getSharedPreferences(packageName, 0);
    prefs.edit().putBoolean("op-video-scopes-" + userOpal, hasVideoScopes).apply();
  }

  static String getUserEnvironment(final Context context, final String packageName, final String userOpal) {
    OpenpathLogging.d("getting user environment " + userOpal);
    SharedPreferences prefs = context.getSharedPreferences(packageName + "-" + userOpal, 0);
    // Returns null, not "", when unset, unlike most of the string getters here.
    return prefs.getString("env", null);
  }

  static void setAllegionIsEnrolledForUser(final Context context, final String packageName, final String userOpal, final boolean isEnrolled) {
    OpenpathLogging.d("setAllegionIsEnrolledForUser " + userOpal + " " + isEnrolled);
    SharedPreferences prefs = context.getSharedPreferences(packageName, 0);
    // Stored in the main file under allegion-enrolled- plus the opal, not in the per-user file.
    prefs.edit().putBoolean("allegion-enrolled-" + userOpal, isEnrolled).apply();
  }

  static boolean getHasVideoScopesForUser(final Context context, final String packageName, final String userOpal) {
    SharedPreferences prefs = context.getSharedPreferences(packageName, 0);
    // Defaults to false until setHasVideoScopesForUser stores a value.
    boolean hasScopes = prefs.getBoolean("op-video-scopes-" + userOpal, false);
    OpenpathLogging.d("getHasVideoScopesForUser " + userOpal + " " + hasScopes);
    return hasScopes;
  }

  static boolean getAllegionIsEnrolledForUser(final Context context, final String packageName, final String userOpal) {
    SharedPreferences prefs = context.getSharedPreferences(packageName, 0);
    boolean isEnrolled = prefs.getBoolean("allegion-enrolled-" + userOpal, false);
    OpenpathLogging.d("getAllegionIsEnrolledForUser " + userOpal + " " + isEnrolled);
    return isEnrolled;
  }

  static int getUserMobileId(final Context context, final String packageName, final String userOpal) {
    OpenpathLogging.d("getting user mobileId " + userOpal);
    SharedPreferences prefs = context.getSharedPreferences(packageName + "-" + userOpal, 0);
    return prefs.getInt("mobileId", -1);
  }

  static String getActiveUserOpal(final Context context, final String packageName) {
    SharedPreferences prefs = context.getSharedPreferences(packageName, 0);
    // An empty string means no active user.
    return prefs.getString("activeUserOpal", "");
  }

  static void setUserSettings(final Context context, final String packageName, final String userOpal, OpenpathUserSettings userSettings) {
    OpenpathLogging.d("setUserSettings " + userOpal);
    SharedPreferences prefs = context.getSharedPreferences(packageName, 0);
    // Stored as the JSON text of userSettings, which must be non-null.
    prefs.edit().putString("op-user-settings" + userOpal, userSettings.toJson().toString()).apply();
  }

  static TermsOfUseStatus getTermsOfUseStatus(Context context, final int appVersionCode, final String packageName) {
    OpenpathLogging.d("getTermsOfUseStatus");
    // The key comes from the app's version name and code, not from packageName, so each app
    // version keeps its own status and a new version starts with none.
    String termsOfUseStatusString = context.getSharedPreferences(packageName, 0)
      .getString(getTermsOfUseKey(context, appVersionCode), "");
    // A missing value and an unparsable one both return null, so callers cannot tell them apart.
    if (termsOfUseStatusString.isEmpty()) {
      OpenpathLogging.e("getTermsOfUseStatus: value is null");
      return null;
    }

    try {
      return TermsOfUseStatus.fromJson(termsOfUseStatusString);
    } catch (JSONException ex) {
      OpenpathLogging.e("error parsing TermsOfUseStatus from storage", ex);
      return null;
    }
  }

  private static String getAppVersionName(Context context) {
    String versionName;
    try {
      // Looks up this app's own package, whose name can differ from the packageName used for the
      // preference file.
      PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      versionName = pInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      OpenpathLogging.e("error getting app version");
      // Falls back to an empty version name, giving a key such as terms-of-use--45 for code 45.
      versionName = "";
    }
    return versionName;
  }

  private static String getTermsOfUseKey(Context context, final int appVersionCode) {
    // Locale.US keeps %d in ASCII digits. Example: version name 2.3 and code 45 give
    // terms-of-use-2.3-45.
    return String.format(
      Locale.US,
      "%s%s-%d",
      "terms-of-use-",
      getAppVersionName(context),
      appVersionCode
    );
  }

  static void setTermsOfUseStatus(Context context, final String packageName, final int appVersionCode, TermsOfUseStatus termsOfUseStatus) {
    SharedPreferences prefs = context.getSharedPreferences(packageName, 0);
    String key = getTermsOfUseKey(context, appVersionCode);
    // Written as the JSON from toJson so that getTermsOfUseStatus can read it back with fromJson.
    String value = termsOfUseStatus.toJson().toString();
    prefs.edit().putString(key, value).apply();
  }

  static boolean fileExists(String name) {
    // A relative name resolves against the process working directory.
    File file = new File(name);
    return file.exists();
  }

  /**
   * When the user's entry permission tokens were last accepted from the API server (0 before
   * any were).
   */
  static AccessTokenInfo getAccessTokenInfo(final Context context, final String packageName) {
    return new AccessTokenInfo(context.getSharedPreferences(packageName, Context.MODE_PRIVATE).getLong("tokens-accepted-at", 0));
  }

  static void setTokensAcceptedAt(final Context context, final String packageName, final long acceptedAt) {
    // Pairs with getAccessTokenInfo through the tokens-accepted-at key; the value is stored as
    // given.
    context.getSharedPreferences(packageName, Context.MODE_PRIVATE).edit().putLong("tokens-accepted-at", acceptedAt).apply();
  }
}
