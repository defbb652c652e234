package com.assaabloy.seos.access.internal.session;

import static com.assaabloy.seos.access.internal.session.CryptogramsTest.aesCbc;
import static com.assaabloy.seos.access.internal.session.CryptogramsTest.cmac;
import static com.assaabloy.seos.access.internal.session.CryptogramsTest.concat;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;
import com.assaabloy.seos.access.crypto.KeyDerivationResult;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.SeosException;

import java.security.MessageDigest;
import java.util.Arrays;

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
    public void responseMacCoversTheCounterAndPaddedData() throws Exception {
        byte[] macKey = Arrays.copyOfRange(seed(), 16, 32);
        byte[] data = HexUtils.toBytes("99029000");
        // first response after initialization: counter + 2
        byte[] counter = HexUtils.toBytes("0102030405060708111213141516171A");
        byte[] mac = Arrays.copyOf(cmac(macKey, concat(counter, data, HexUtils.toBytes("800000000000000000000000"))), 8);

        channel.verifyResponse(DataObjectList.parse(concat(data, new byte[]{(byte) 0x8E, 8}, mac)), StatusWord.NO_ERROR);

        channel.reset();
        expectFailure(concat(data, new byte[]{(byte) 0x8E, 8}, mac), StatusWord.FILE_NOT_FOUND, "status word");
        channel.reset();
        mac[0] ^= 1;
        expectFailure(concat(data, new byte[]{(byte) 0x8E, 8}, mac), StatusWord.NO_ERROR, "Invalid MAC");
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
}
