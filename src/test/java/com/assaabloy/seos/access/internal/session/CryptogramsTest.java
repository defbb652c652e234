package com.assaabloy.seos.access.internal.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKeyBc;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.InvalidCounterException;
import com.assaabloy.seos.access.util.SeosException;

import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptogramsTest {

    private static final byte[] ENC = HexUtils.toBytes("000102030405060708090A0B0C0D0E0F");
    private static final byte[] MAC = HexUtils.toBytes("F0E0D0C0B0A090807060504030201000");
    private final SymmetricKeyPair keys = new SymmetricKeyPair(
            new SymmetricKeyBc(EncryptionAlgorithm.AES_128, ENC), new SymmetricKeyBc(EncryptionAlgorithm.AES_128, MAC));

    private final byte[] randomIfd = Cryptograms.fixedOrRandom8(true);
    private final byte[] randomIcc = HexUtils.toBytes("1122334455667788");
    private final byte[] key = Cryptograms.fixedOrRandom16(true);

    @Test
    public void cryptogramIsEncryptedThenMacedAndVerifies() throws Exception {
        ApduResponseReader object = Cryptograms.buildCryptogram(keys, randomIfd, randomIcc, key);
        assertEquals(ApduResponseReader.cryptogramTag, object.tag());

        byte[] plain = concat(randomIfd, randomIcc, key);
        byte[] cryptogram = aesCbc(ENC, plain);
        byte[] expected = concat(cryptogram, Arrays.copyOf(cmac(MAC, cryptogram), 8));
        assertArrayEquals(expected, object.data());

        // the card answers with R.ICC first; verify its cryptogram the same way
        byte[] cardPlain = concat(randomIcc, randomIfd, key);
        byte[] cardCryptogram = aesCbc(ENC, cardPlain);
        byte[] response = template(concat(cardCryptogram, Arrays.copyOf(cmac(MAC, cardCryptogram), 8)));
        assertArrayEquals(cardPlain, Cryptograms.verifyCryptogram(response, keys, randomIcc, randomIfd));
    }

    @Test
    public void tamperedMacAndWrongRandomAreRejected() throws Exception {
        byte[] cardCryptogram = aesCbc(ENC, concat(randomIcc, randomIfd, key));
        byte[] mac = Arrays.copyOf(cmac(MAC, cardCryptogram), 8);
        byte[] badMac = mac.clone();
        badMac[7] ^= 1;
        expectFailure(template(concat(cardCryptogram, badMac)), randomIcc, "Invalid MAC");
        expectFailure(template(concat(cardCryptogram, mac)), HexUtils.toBytes("0000000000000000"), "R.ICC");
    }

    @Test
    public void counterCryptogramTellsTheCardsCounter() throws Exception {
        byte[] counterRandom = SessionKeyDeriver.deriveKeys(keys, (short) 7).randomIfd;
        assertEquals(7, ByteBuffer.wrap(counterRandom).getShort());
        byte[] cardCryptogram = aesCbc(ENC, concat(counterRandom, randomIfd, key));
        byte[] response = template(concat(cardCryptogram, Arrays.copyOf(cmac(MAC, cardCryptogram), 8)));

        Cryptograms.verifyCounterCryptogram(response, keys, (short) 7, randomIfd);
        try {
            Cryptograms.verifyCounterCryptogram(response, keys, (short) 5, randomIfd);
            fail();
        } catch (InvalidCounterException e) {
            assertEquals(7, e.actualSendSequenceCounter());
        }
    }

    private void expectFailure(byte[] response, byte[] expectedIcc, String message) {
        try {
            Cryptograms.verifyCryptogram(response, keys, expectedIcc, randomIfd);
            fail();
        } catch (SeosException e) {
            if (!e.getMessage().contains(message)) {
                throw e;
            }
        }
    }

    private static byte[] template(byte[] cryptogram) {
        return concat(new byte[]{0x7C, (byte) (cryptogram.length + 2), (byte) 0x82, (byte) cryptogram.length},
                cryptogram);
    }

    public static byte[] aesCbc(byte[] key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        return cipher.doFinal(data);
    }

    public static byte[] cmac(byte[] key, byte[] data) {
        CMac mac = new CMac(new AESEngine());
        mac.init(new KeyParameter(key));
        mac.update(data, 0, data.length);
        byte[] out = new byte[16];
        mac.doFinal(out, 0);
        return out;
    }

    public static byte[] concat(byte[]... parts) {
        ByteBuffer buffer = ByteBuffer.allocate(Arrays.stream(parts).mapToInt(p -> p.length).sum());
        for (byte[] part : parts) {
            buffer.put(part);
        }
        return buffer.array();
    }
}
