package com.app.crypto.keyexchange;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.codec.ByteSink;
import app.codec.ProtocolFactory;
import app.codec.StringDecoder;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

public class ExchangeOneTest {

    private static ByteSink key(int type, int bits, String hex) {
        ByteSink key = (ByteSink) StringDecoder.createElement((byte) type, (short) bits);
        key.writeBytes(Hex.decode(hex), (short) 0);
        return key;
    }

    private static byte[] sign(ProtocolFactory mac, byte[] message) {
        byte[] out = new byte[16];
        mac.sendBuffer(message, (short) 0, (short) 8);
        short length = mac.exchange(Arrays.copyOfRange(message, 8, message.length), (short) 0, out, (short) 0);
        return Arrays.copyOf(out, length);
    }

    /** FIPS 113 DES MAC of "7654321 Now is the time for " (zero padded) and the FIPS 197 AES block. */
    @Test
    public void macsMatchThePublishedVectors() {
        byte[] text = "7654321 Now is the time for ".getBytes(StandardCharsets.US_ASCII);
        ProtocolFactory des8 = ProtocolFactory.create((byte) 4);
        des8.setMode(key(3, 64, "0123456789abcdef"), (byte) 1);
        assertArrayEquals(Hex.decode("f1d30f6849312ca4"), sign(des8, text));

        ProtocolFactory des4 = ProtocolFactory.create((byte) 3);
        des4.setMode(key(3, 64, "0123456789abcdef"), (byte) 2);
        assertTrue(des4.verify(text, (short) 0, (short) text.length, Hex.decode("f1d30f68"), (short) 0, (short) 4));
        des4.setMode(key(3, 64, "0123456789abcdef"), (byte) 2);
        assertFalse(des4.verify(text, (short) 0, (short) 27, Hex.decode("f1d30f68"), (short) 0, (short) 4));

        ProtocolFactory aes = ProtocolFactory.create((byte) 18);
        aes.setMode(key(15, 128, "000102030405060708090a0b0c0d0e0f"), (byte) 1);
        assertArrayEquals(Hex.decode("69c4e0d86a7b0430d8cdb78070b4c55a"),
                sign(aes, Hex.decode("00112233445566778899aabbccddeeff")));
    }

    @Test
    public void refusesUnsupportedTypesAndUnpaddedPartialBlocks() {
        assertStatus(3, () -> ProtocolFactory.create((byte) 14));
        ProtocolFactory nopad = ProtocolFactory.create((byte) 2);
        nopad.setMode(key(3, 64, "0123456789abcdef"), (byte) 1);
        assertStatus(4, () -> nopad.exchange(new byte[5], (short) 0, new byte[8], (short) 0));
    }

    static void assertStatus(int reason, Runnable call) {
        try {
            call.run();
            org.junit.Assert.fail();
        } catch (app.codec.StatusWordException expected) {
            assertEquals(reason, expected.getReason());
        }
    }
}
