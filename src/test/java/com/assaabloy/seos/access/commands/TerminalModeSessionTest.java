package com.assaabloy.seos.access.commands;

import static com.assaabloy.seos.access.internal.session.CryptogramsTest.aesCbc;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.assaabloy.seos.access.crypto.SessionEstablishmentResult;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.internal.session.SecureChannelOps;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.SeosException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TerminalModeSessionTest {

    private static final String ENC = "000102030405060708090A0B0C0D0E0F";
    private static final String SSC = "A0A1A2A3A4A5A6A7A8A9AAABACADAEAF";

    @Test
    public void sessionResponseOpensTheSecureChannel() throws Exception {
        AkeInTerminalModeSessionCrypto command = new AkeInTerminalModeSessionCrypto(new byte[0], new KeyNumber(3), true);
        assertEquals("00870F8300", command.createCommand(null).toHexString());

        // 7C { 80: session present, 85: encryption key, 86: MAC key, 83: send sequence counter }
        byte[] response = HexUtils.toBytes("7C38" + "8000" + "8510" + ENC + "8610" + ENC.replace('0', 'F')
                + "8310" + SSC);
        SecureChannelOps channel = (SecureChannelOps) command.parseResponse(response);
        SessionEstablishmentResult result = channel.getSessionResult();
        assertArrayEquals(HexUtils.toBytes(SSC), result.sendSequenceCounter());
        byte[] block = new byte[16];
        assertArrayEquals(aesCbc(HexUtils.toBytes(ENC), block),
                result.derivationResult().encryptionKey().encrypt(block, block, false));
        assertNull(result.derivationResult().kekEncryptionKey());
    }

    @Test(expected = SeosException.class)
    public void responseWithoutSessionIsRefused() {
        new AkeInTerminalModeSessionCrypto(new byte[0], new KeyNumber(3), true)
                .parseSessionResponse(HexUtils.toBytes("7C028500"));
    }
}
