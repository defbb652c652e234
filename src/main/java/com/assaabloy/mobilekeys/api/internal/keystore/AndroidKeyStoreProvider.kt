package com.assaabloy.mobilekeys.api.internal.keystore

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import java.nio.ByteBuffer
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Key source whose data key is kept in the application's preferences, encrypted (AES-GCM) under a key that the
 * Android key store holds and never gives out. The data key is made on first use.
 */
internal class AndroidKeyStoreProvider(context: Context) : CipherBase() {
    private val prefs = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    override fun deriveKey(): ByteArray {
        val stored = prefs.getString(KEY_WRAPPED, null)
        if (stored != null) {
            return unwrap(Base64.decode(stored, Base64.NO_WRAP))
        }
        val key = generateKey()
        prefs.edit().putString(KEY_WRAPPED, Base64.encodeToString(wrap(key), Base64.NO_WRAP)).commit()
        return key
    }

    private fun wrap(key: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, wrappingKey())
        val iv = cipher.iv
        val sealed = cipher.doFinal(key)
        return ByteBuffer.allocate(1 + iv.size + sealed.size).put(iv.size.toByte()).put(iv).put(sealed).array()
    }

    private fun unwrap(data: ByteArray): ByteArray {
        val ivLength = data[0].toInt()
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, wrappingKey(), GCMParameterSpec(TAG_BITS, data, 1, ivLength))
        return cipher.doFinal(data, 1 + ivLength, data.size - 1 - ivLength)
    }

    private fun wrappingKey(): SecretKey {
        val keyStore = KeyStoreLoader()
        (keyStore.getKey(ALIAS, null) as SecretKey?)?.let { return it }
        val generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, EncryptedPreferenceStorage.ANDROID_KEY_STORE)
        generator.init(
            KeyGenParameterSpec.Builder(ALIAS, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .build()
        )
        return generator.generateKey()
    }

    private companion object {
        const val PREFERENCES = "com.assaabloy.mobilekeys.keys"
        const val KEY_WRAPPED = "wrapped_data_key"
        const val ALIAS = "com.assaabloy.mobilekeys.data"
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val TAG_BITS = 128
    }
}
