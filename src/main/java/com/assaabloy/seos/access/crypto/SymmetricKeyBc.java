package com.assaabloy.seos.access.crypto;

import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.access.util.SeosException;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.BufferedBlockCipher;
import org.bouncycastle.crypto.InvalidCipherTextException;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.modes.CBCBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.crypto.params.ParametersWithIV;

/**
 * {@link SymmetricKey} on BouncyCastle's light-weight API.
 */
public final class SymmetricKeyBc implements SymmetricKey {

    private final EncryptionAlgorithm algorithm;
    private final byte[] keyBytes;

    public SymmetricKeyBc(EncryptionAlgorithm algorithm, byte[] keyBytes) {
        if (algorithm == null) {
            throw new SeosException("Encryption algorithm is null");
        }
        if (keyBytes == null || keyBytes.length != algorithm.keySize()) {
            throw new SeosException("Key of " + algorithm + " must be " + algorithm.keySize() + " bytes");
        }
        this.algorithm = algorithm;
        this.keyBytes = ArrayUtils.copy(keyBytes);
    }

    @Override
    public EncryptionAlgorithm encryptionAlgorithm() {
        return algorithm;
    }

    @Override
    public byte[] encrypt(byte[] data, byte[] iv, boolean ivEnabled) {
        return cbc(true, data, iv, ivEnabled);
    }

    @Override
    public byte[] decrypt(byte[] data, byte[] iv, boolean ivEnabled) {
        return cbc(false, data, iv, ivEnabled);
    }

    @Override
    public byte[] cmac(byte[] message) {
        CMac mac = new CMac(engine());
        mac.init(new KeyParameter(keyBytes));
        mac.update(message, 0, message.length);
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        return out;
    }

    private byte[] cbc(boolean encrypt, byte[] data, byte[] iv, boolean ivEnabled) {
        if (data.length % algorithm.blockSize() != 0) {
            throw new SeosException("Data is not a whole number of blocks: " + data.length + " bytes");
        }
        byte[] chainStart = ivEnabled ? iv : new byte[algorithm.blockSize()];
        BufferedBlockCipher cipher = new BufferedBlockCipher(new CBCBlockCipher(engine()));
        cipher.init(encrypt, new ParametersWithIV(new KeyParameter(keyBytes), chainStart));
        byte[] out = new byte[cipher.getOutputSize(data.length)];
        int length = cipher.processBytes(data, 0, data.length, out, 0);
        try {
            cipher.doFinal(out, length);
        } catch (InvalidCipherTextException e) {
            throw new SeosException("Cipher failed", e);
        }
        return out;
    }

    private BlockCipher engine() {
        switch (algorithm) {
            case AES_128:
                return new AESEngine();
            default:
                throw new SeosException("Encryption algorithm not supported: " + algorithm);
        }
    }
}
