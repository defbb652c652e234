package com.selbevia.origo.api.sds;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.selbevia.origo.api.sds.internal.SdsProxy;

/**
 * The facade's secured data storage for values that outlive a session (setup versions, region,
 * tracking switches, saved readers), kept encrypted. init must run first.
 */
public final class OrigoSecuredDataStorage {
    static final String FILE_NAME = "origo_secured_data_storage";
    private static SharedPreferences storage;
    // The encrypted entries of the secured data storage database, once OrigoMobileKeysImpl has
    // created them with the location handle.
    public static volatile SdsProxy origoSdsDataRepository;

    private OrigoSecuredDataStorage() {
    }

    public static synchronized void init(Context context) {
        if (storage != null) {
            return;
        }
        try {
            MasterKey masterKey = new MasterKey.Builder(context).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build();
            storage = EncryptedSharedPreferences.create(context, FILE_NAME, masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (java.security.GeneralSecurityException | java.io.IOException e) {
            throw new IllegalStateException("secured data storage cannot be opened", e);
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return storage.getBoolean(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return storage.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        storage.edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        storage.edit().putInt(key, value).apply();
    }

    public static void removeData(String key) {
        storage.edit().remove(key).apply();
    }
}
