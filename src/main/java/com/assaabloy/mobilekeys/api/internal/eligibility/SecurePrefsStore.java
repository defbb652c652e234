package com.assaabloy.mobilekeys.api.internal.eligibility;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.assaabloy.mobilekeys.api.Region;
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger;

/** Opens and deletes the SDK's encrypted preferences, and reads the stored region. */
public final class SecurePrefsStore {
    /** Where the SDK keeps its state (see DeviceState). */
    public static final String STATE_PREFERENCES = "com.assaabloy.mobilekeys.state";
    private static final String KEY_REGION = "region";

    private final Context context;

    public SecurePrefsStore(Context context) {
        this.context = context;
    }

    /** The region the endpoint was set up in, or null. */
    public Region getRegion() {
        String region = context.getSharedPreferences(STATE_PREFERENCES, Context.MODE_PRIVATE).getString(KEY_REGION, null);
        return region == null ? null : Region.valueOf(region);
    }

    /**
     * Opens encrypted preferences: args are the context, the preferences file name and the alias of the master key in
     * the Android key store. Throws GeneralSecurityException or IOException when the key store fails.
     */
    public static Object dispatch(Object[] args, int first, int second, int time) {
        Context context = (Context) args[0];
        String fileName = (String) args[1];
        String keyAlias = (String) args[2];
        try {
            MasterKey masterKey = new MasterKey.Builder(context, keyAlias)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build();
            return EncryptedSharedPreferences.create(context, fileName, masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        } catch (Exception e) {
            throw SecurePrefsStore.<RuntimeException>sneakyThrow(e);
        }
    }

    /** Deletes the preferences file of the given name; logs when it could not. */
    public static void deletePreferences(Context context, String name, Log4KeysLogger logger) {
        SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        preferences.edit().clear().commit();
        if (!context.deleteSharedPreferences(name)) {
            logger.warn("could not delete preferences {}", name);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
