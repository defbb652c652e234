package com.assaabloy.seos.access;

import static com.assaabloy.seos.access.internal.session.CryptogramsTest.aesCbc;
import static com.assaabloy.seos.access.internal.session.CryptogramsTest.cmac;
import static com.assaabloy.seos.access.internal.session.CryptogramsTest.concat;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;
import com.assaabloy.seos.access.auth.PlainPrivacyKeyset;
import com.assaabloy.seos.access.auth.SymmetricAuthenticationKeyset;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.commands.Commands;
import com.assaabloy.seos.access.commands.SeosObjects;
import com.assaabloy.seos.access.crypto.EncryptionAlgorithm;
import com.assaabloy.seos.access.crypto.HashAlgorithm;
import com.assaabloy.seos.access.crypto.SymmetricKeyBc;
import com.assaabloy.seos.access.crypto.SymmetricKeyPair;
import com.assaabloy.seos.access.domain.EndpointParameters;
import com.assaabloy.seos.access.domain.KeyNumber;
import com.assaabloy.seos.access.domain.Oid;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.internal.util.HexUtils;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SeosConnectionTest {

    private static final byte[] ENC = HexUtils.toBytes("404142434445464748494A4B4C4D4E4F");
    private static final byte[] MAC = HexUtils.toBytes("505152535455565758595A5B5C5D5E5F");
    private static final String OID = "06072A8648CE380403";

    private final Map<String, String> card = new HashMap<>();
    private final List<String> sent = new ArrayList<>();

    private SecureElementConnection connection() {
        return (SecureElementConnection) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SecureElementConnection.class}, (proxy, method, args) -> {
                    String command = ((ApduCommand) args[0]).toHexString();
                    sent.add(command);
                    String answer = card.get(command);
                    return new ApduResult(HexUtils.toBytes(answer != null ? answer : "6D00"));
                });
    }

    // CD: AES-128 and SHA-256, 85: E(OID | CF diversifier | padding) under the privacy key, 8E: its CMAC
    private String selection(byte[] macKey) throws Exception {
        byte[] plain = HexUtils.toBytes(OID + "CF0401020304" + "8000000000000000000000000000000000000000000000");
        byte[] cryptogram = aesCbc(ENC, Arrays.copyOf(plain, 32));
        byte[] body = concat(new byte[]{(byte) 0xCD, 2, 0x09, HashAlgorithm.SHA_256.algorithmId(), (byte) 0x85, 32},
                cryptogram);
        return HexUtils.toHex(concat(body, new byte[]{(byte) 0x8E, 8}, Arrays.copyOf(cmac(macKey, body), 8)))
                + "9000";
    }

    private SessionParameters parameters() {
        return new SessionParameters.Builder()
                .setSelection(Select.selectAdf(Oid.fromDotNotation("1.2.840.10040.4.3")))
                .setPrivacyKeyset(new PlainPrivacyKeyset(new KeyNumber(1), ENC, MAC))
                .build();
    }

    @Test
    public void sessionSelectsTheAdfAndReadsObjects() throws Exception {
        card.put("80A5040009" + OID + "00", selection(MAC));
        card.put("00CB3FFF045C02DF2000", "DF2010" + "800101" + "81021234" + "8203626F62" + "86020102" + "9000");

        Session session = new SeosConnection(connection()).establishSession(parameters());
        assertEquals("1.2.840.10040.4.3", session.selectionResult().selectedAdf().toDotNotation());
        assertArrayEquals(HexUtils.toBytes("01020304"), session.selectionResult().diversifier().value());
        assertEquals(HashAlgorithm.SHA_256, session.selectionResult().hashAlgorithm());

        CommandResult<SeosObject> result = session.execute(Commands.getSeosObject(SeosObjects.ENDPOINT_PARAMETERS));
        EndpointParameters endpoint = (EndpointParameters) result.responseData();
        assertTrue(endpoint.isPersonalized());
        assertEquals("1234", endpoint.getSeosId());
        assertEquals("bob", endpoint.getUsername());
        assertEquals("1.2", endpoint.getEndpointAppVersion());
        assertEquals(null, endpoint.getToolsVersion());

        CommandResult<SeosObject> missing = session.execute(Commands.getSeosObject(SeosObjects.dataObject(0x5F01)));
        assertEquals("6D00", missing.statusWord().toHexString());
        assertEquals(false, missing.hasResponseData());
    }

    @Test
    public void mutualAuthenticationExchangesCryptogramsWithTheCard() throws Exception {
        card.put("80A5040009" + OID + "00", selection(MAC));
        byte[] randomIcc = HexUtils.toBytes("C1C2C3C4C5C6C7C8");
        byte[] keyIcc = HexUtils.toBytes("D0D1D2D3D4D5D6D7D8D9DADBDCDDDEDF");
        byte[][] hostRandom = new byte[1][];
        boolean[] otherKeys = new boolean[1];
        SecureElementConnection connection = (SecureElementConnection) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{SecureElementConnection.class}, (proxy, method, args) -> {
                    ApduCommand command = (ApduCommand) args[0];
                    String hex = command.toHexString();
                    if (hex.startsWith("80A5")) {
                        return new ApduResult(HexUtils.toBytes(card.get(hex)));
                    }
                    assertEquals("00870902", HexUtils.toHex(command.getHeader()));
                    byte[] data = command.getData();
                    if (data.length == 4) {                       // 7C 02 81 00: the card's challenge
                        return new ApduResult(concat(HexUtils.toBytes("7C0A8108"), randomIcc, HexUtils.toBytes("9000")));
                    }
                    byte[] cryptogram = Arrays.copyOfRange(data, 4, 36);
                    assertArrayEquals(Arrays.copyOf(cmac(MAC, cryptogram), 8), Arrays.copyOfRange(data, 36, 44));
                    byte[] plain = aesCbcDecrypt(ENC, cryptogram);
                    assertArrayEquals(randomIcc, Arrays.copyOfRange(plain, 8, 16));
                    hostRandom[0] = Arrays.copyOf(plain, 8);
                    byte[] answer = aesCbc(otherKeys[0] ? MAC : ENC, concat(randomIcc, hostRandom[0], keyIcc));
                    return new ApduResult(concat(HexUtils.toBytes("7C2A8228"), answer,
                            Arrays.copyOf(cmac(MAC, answer), 8), HexUtils.toBytes("9000")));
                });
        SymmetricKeyPair keys = new SymmetricKeyPair(new SymmetricKeyBc(EncryptionAlgorithm.AES_128, ENC),
                new SymmetricKeyBc(EncryptionAlgorithm.AES_128, MAC));
        SessionParameters parameters = new SessionParameters.Builder()
                .setSelection(Select.selectAdf(Oid.fromDotNotation("1.2.840.10040.4.3")))
                .setPrivacyKeyset(new PlainPrivacyKeyset(new KeyNumber(1), ENC, MAC))
                .setAuthenticationKeyset(new SymmetricAuthenticationKeyset(new KeyNumber(2), keys))
                .build();

        new SeosConnection(connection).establishSession(parameters);
        assertEquals(8, hostRandom[0].length);

        otherKeys[0] = true;   // the card now encrypts its answer under another key
        try {
            new SeosConnection(connection).establishSession(parameters);
            fail();
        } catch (SessionException e) {
            assertEquals(SessionException.Phase.AUTHENTICATION, e.getPhase());
        }
    }

    private static byte[] aesCbcDecrypt(byte[] key, byte[] data) throws Exception {
        javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"),
                new javax.crypto.spec.IvParameterSpec(new byte[16]));
        return cipher.doFinal(data);
    }

    @Test
    public void selectionUnderOtherPrivacyKeysFails() throws Exception {
        card.put("80A5040009" + OID + "00", selection(ENC));
        try {
            new SeosConnection(connection()).establishSession(parameters());
            fail();
        } catch (SessionException e) {
            assertEquals(SessionException.Phase.SELECT_DF, e.getPhase());
        }
        card.put("80A5040009" + OID + "00", "6A82");
        try {
            new SeosConnection(connection()).establishSession(parameters());
            fail();
        } catch (SessionException e) {
            assertEquals(SessionException.Phase.SELECT_DF, e.getPhase());
        }
    }
}
