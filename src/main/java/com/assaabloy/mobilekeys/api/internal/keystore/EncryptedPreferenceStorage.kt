package com.assaabloy.mobilekeys.api.internal.keystore

import java.security.KeyStore

/** Access to the Android key store that protects the keys kept in preferences. */
internal object EncryptedPreferenceStorage {
    const val ANDROID_KEY_STORE = "AndroidKeyStore"

    object KeyStoreHolder {
        fun openKeyStore(): KeyStore = KeyStore.getInstance(ANDROID_KEY_STORE).apply { load(null) }
    }
}
