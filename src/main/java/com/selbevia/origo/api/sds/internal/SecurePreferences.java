package com.selbevia.origo.api.sds.internal;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

/**
 * The facade's small settings (flags, numbers, strings), kept in encrypted shared preferences.
 * init must run first.
 */
public final class SecurePreferences {
    static final String FILE_NAME = "origo_secure_preferences";
    private static SharedPreferences preferences;

    private SecurePreferences() {
    }

    public static synchronized void init(Context context) {
        if (preferences != null) {
            return;
        }
        try {
            MasterKey masterKey = new MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build();
            preferences = EncryptedSharedPreferences.create(context, FILE_NAME, masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (java.security.GeneralSecurityException | java.io.IOException e) {
            throw new IllegalStateException("secure preferences cannot be opened", e);
        }
    }

    /**
     * Routes by the sum of the first two numbers: 1 reads a flag (args: key; false when absent),
     * 2 stores a string (args: key, value).
     */
    public static Object dispatch(Object[] args, int first, int second, int stamp) {
        switch (first + second) {
            case 1:
                return preferences.getBoolean((String) args[0], false);
            case 2:
                preferences.edit().putString((String) args[0], (String) args[1]).apply();
                return null;
            default:
                throw new IllegalArgumentException("unknown route " + (first + second));
        }
    }

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static String getString(String key) {
        return preferences.getString(key, null);
    }

    public static int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public static void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public static void putValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        preferences.edit().remove(key).apply();
    }

    /**
     * The same preferences, for the network and sign-in parts.
     */
    public static final class Prefs {
        private Prefs() {
        }

        /**
         * Routes by the sum of the first two numbers: 0 stores a flag (args: key, Boolean),
         * 2 reads a flag (args: key; false when absent).
         */
        public static Object dispatch(Object[] args, int first, int second, int stamp) {
            switch (first + second) {
                case 0:
                    preferences.edit().putBoolean((String) args[0], (Boolean) args[1]).apply();
                    return null;
                case 2:
                    return preferences.getBoolean((String) args[0], false);
                default:
                    throw new IllegalArgumentException("unknown route " + (first + second));
            }
        }

        public static long getLong(String key, long defaultValue) {
            return preferences.getLong(key, defaultValue);
        }

        public static void putString(String key, String value) {
            preferences.edit().putString(key, value).apply();
        }
    }
}
