package com.app.crypto.keyexchange;

import app.codec.ByteSink;
import app.codec.Decoder;
import app.codec.ProtocolFactory;
import app.codec.StatusWordException;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.util.Arrays;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.engines.DESEngine;
import org.bouncycastle.crypto.engines.DESedeEngine;
import org.bouncycastle.crypto.macs.CBCBlockCipherMac;
import org.bouncycastle.crypto.paddings.BlockCipherPadding;
import org.bouncycastle.crypto.paddings.ISO7816d4Padding;
import org.bouncycastle.crypto.paddings.PKCS7Padding;
import org.bouncycastle.crypto.paddings.ZeroBytePadding;
import org.bouncycastle.crypto.params.KeyParameter;

/**
 * MAC over a secret key (a ByteSink), zero IV, CBC. Types 1 to 8 use DES (a 16 or 24 byte key:
 * triple DES) with a 4-byte MAC (odd types) or an 8-byte one (even types), and padding: none
 * (1, 2), zeros (ISO 9797 method 1: 3, 4), 0x80 then zeros (method 2: 5, 6) or PKCS#5 (7, 8).
 * Type 18 is a 16-byte AES MAC without padding.
 *
 * Modes of setMode: 1 signs, 2 verifies. Data goes in through sendBuffer; exchange signs it
 * followed by input[inOffset..end), verify checks a MAC of the data followed by the given range.
 */
public final class ExchangeOne extends ProtocolFactory {

    private final byte type;
    private byte mode;
    private byte[] key;
    private final ByteArrayOutputStream data = new ByteArrayOutputStream();

    public ExchangeOne(byte type) {
        this.type = type;
    }

    @Override
    public void setMode(Decoder instance, byte params) throws StatusWordException {
        if (params != 1 && params != 2) {
            StatusWordException.throwStatus((short) 1);
        }
        if (!(instance instanceof ByteSink)) {
            StatusWordException.throwStatus((short) 1);
        }
        if (!instance.isValid()) {
            StatusWordException.throwStatus((short) 2);
        }
        byte[] material = new byte[32];
        byte length = ((ByteSink) instance).readByte(material, (short) 0);
        if (type == 18 ? length != 16 : length != 8 && length != 16 && length != 24) {
            StatusWordException.throwStatus((short) 1);
        }
        key = Arrays.copyOf(material, length);
        mode = params;
        data.reset();
    }

    @Override
    public void sendBuffer(byte[] input, short offset, short length) throws StatusWordException {
        requireMode(mode);
        data.write(input, offset, length);
    }

    @Override
    public short exchange(byte[] input, short inOffset, byte[] output, short outOffset) throws StatusWordException {
        requireMode((byte) 1);
        byte[] mac = finish(input, inOffset, (short) (input.length - inOffset));
        System.arraycopy(mac, 0, output, outOffset, mac.length);
        return (short) mac.length;
    }

    @Override
    public boolean verify(byte[] input, short offset, short length, byte[] expected, short expectedOffset,
                          short expectedLength) throws StatusWordException {
        requireMode((byte) 2);
        byte[] mac = finish(input, offset, length);
        return expectedLength == mac.length
                && MessageDigest.isEqual(mac, Arrays.copyOfRange(expected, expectedOffset, expectedOffset + expectedLength));
    }

    private void requireMode(byte wanted) throws StatusWordException {
        if (key == null || mode != wanted) {
            StatusWordException.throwStatus((short) 5);
        }
    }

    private byte[] finish(byte[] input, short offset, short length) throws StatusWordException {
        data.write(input, offset, length);
        byte[] message = data.toByteArray();
        data.reset();
        BlockCipher engine = type == 18 ? new AESEngine() : key.length == 8 ? new DESEngine() : new DESedeEngine();
        int blockSize = engine.getBlockSize();
        BlockCipherPadding padding = null;
        if (type == 3 || type == 4) {
            padding = new ZeroBytePadding();
        } else if (type == 5 || type == 6) {
            padding = new ISO7816d4Padding();
        } else if (type == 7 || type == 8) {
            padding = new PKCS7Padding();
        }
        if (padding == null && message.length % blockSize != 0) {
            StatusWordException.throwStatus((short) 4);
        }
        if (type == 3 || type == 4) {
            // method 1 pads only a partial last block
            message = Arrays.copyOf(message, (message.length + blockSize - 1) / blockSize * blockSize);
            padding = null;
        }
        int macBits = type == 18 ? 128 : type % 2 != 0 ? 32 : 64;
        CBCBlockCipherMac mac = padding == null ? new CBCBlockCipherMac(engine, macBits)
                : new CBCBlockCipherMac(engine, macBits, padding);
        mac.init(new KeyParameter(key));
        mac.update(message, 0, message.length);
        byte[] out = new byte[mac.getMacSize()];
        mac.doFinal(out, 0);
        return out;
    }
}
