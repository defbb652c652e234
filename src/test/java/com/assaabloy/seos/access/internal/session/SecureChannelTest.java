package com.assaabloy.seos.access.internal.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;
import com.assaabloy.seos.access.crypto.KeyDerivationResult;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.SeosException;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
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
public class SecureChannelTest {

    private static final byte[] R_IFD = HexUtils.toBytes("0102030405060708");
    private static final byte[] R_ICC = HexUtils.toBytes("1112131415161718");
    private static final byte[] K_IFD = HexUtils.toBytes("2122232425262728292A2B2C2D2E2F20");
    private static final byte[] K_ICC = HexUtils.toBytes("3132333435363738393A3B3C3D3E3F30");

    private final SecureChannel channel = SecureChannel.deriveSession(EncryptionAlgorithm.AES_128,
            HashAlgorithm.SHA_256, new AuthenticationData(R_IFD, R_ICC, K_IFD, K_ICC));

    // SHA-256(00 00 00 | 01 | K.IFD[0..8] | K.ICC[0..8] | alg | alg | R.IFD | R.ICC): encryption key, then MAC key
    private static byte[] seed() throws Exception {
        byte alg = EncryptionAlgorithm.AES_128.algorithmId();
        return MessageDigest.getInstance("SHA-256").digest(concat(new byte[]{0, 0, 0, 1},
                Arrays.copyOf(K_IFD, 8), Arrays.copyOf(K_ICC, 8), new byte[]{alg, alg}, R_IFD, R_ICC));
    }

    @Test
    public void sessionKeysAndCounterAreDerivedFromTheAuthentication() throws Exception {
        byte[] seed = seed();
        KeyDerivationResult keys = channel.getSessionResult().derivationResult();
        byte[] block = new byte[16];
        assertArrayEquals(aesCbc(Arrays.copyOf(seed, 16), block), keys.encryptionKey().encrypt(block, block, false));
        assertArrayEquals(cmac(Arrays.copyOfRange(seed, 16, 32), block), keys.macKey().cmac(block));
        assertArrayEquals(HexUtils.toBytes("01020304050607081112131415161718"),
                channel.getSessionResult().sendSequenceCounter());
    }


    @Test
    public void padAddsIso7816PaddingUpToTheBlock() {
        assertArrayEquals(HexUtils.toBytes("0102038000000000000000000000000000"
                .substring(0, 32)), channel.pad(HexUtils.toBytes("010203")));
        assertEquals(32, channel.pad(new byte[16]).length);
    }

    private void expectFailure(byte[] response, StatusWord plainStatus, String message) {
        try {
            channel.verifyResponse(DataObjectList.parse(response), plainStatus);
            fail();
        } catch (SeosException e) {
            if (!e.getMessage().contains(message)) {
                throw e;
            }
        }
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
