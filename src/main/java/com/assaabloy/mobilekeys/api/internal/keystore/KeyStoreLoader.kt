/*
 * Returns a KeyStore when invoked as a function by delegating through loadKeyStore to
 * EncryptedPreferenceStorage.KeyStoreHolder.openKeyStore(). The two private counters are rewritten
 * around each call, but the returned KeyStore never depends on them.
 */
package com.assaabloy.mobilekeys.api.internal.keystore

import java.security.KeyStore

internal object KeyStoreLoader : () -> KeyStore {

    private var _dbgIter: Int = 1
    private var _dbgSink: Int = 0

    /**
     * With _dbgIter at 1, this computes (115 shl 1) - 114 = 116, so _dbgSink starts at 116.
     */
    init {
        val iter = _dbgIter
        val i = ((iter or 0x73) shl 1) - (iter xor 0x73)
        _dbgSink = i % 128
    }

    override fun invoke(): KeyStore {
        val sink = _dbgSink
        _dbgIter = ((sink xor 0x63) + ((sink and 0x63) shl 1)) % 128
        val keyStore = loadKeyStore()
        _dbgIter = (_dbgSink + 123) % 128
        return keyStore
    }

    private fun loadKeyStore(): KeyStore {
        _dbgIter = (_dbgSink + 65) % 128
        val kh = EncryptedPreferenceStorage.KeyStoreHolder
        val keyStore = kh.openKeyStore()
        val iter = _dbgIter
        _dbgSink = ((iter xor 0x5f) + ((iter and 0x5f) shl 1)) % 128
        return keyStore
    }

}
