package com.selbevia.origo.analytics.data.sds.common

import java.security.KeyStore

/** Helper class for cipher saved in [KeyStore]. */
internal class SecureStorageCipher {

    /**
     * The store type name must match the platform provider exactly or getInstance throws
     * KeyStoreException.
     */
    companion object {
        private const val ANDROID_KEY_STORE = "AndroidKeyStore"

        /** Loads the Android [KeyStore]. */
        fun newKeyStore(): KeyStore {
            // The AndroidKeyStore provider needs load(null) before use; it takes no stream or
            // password, and entries stay in the platform store.
            return KeyStore.getInstance(ANDROID_KEY_STORE).apply { load(null) }
        }
    }

    /** [KeyStore] loaded on first access. */
    internal val keyStore: KeyStore by lazy { newKeyStore() }
}
