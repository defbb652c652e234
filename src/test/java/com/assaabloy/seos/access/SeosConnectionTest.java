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
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.commands.Commands;
import com.assaabloy.seos.access.commands.SeosObjects;
import com.assaabloy.seos.access.crypto.HashAlgorithm;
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
        card.put("00CB3FFF045C02DF2000", "DF2003AABBCC9000");

        Session session = new SeosConnection(connection()).establishSession(parameters());
        assertEquals("1.2.840.10040.4.3", session.selectionResult().selectedAdf().toDotNotation());
        assertArrayEquals(HexUtils.toBytes("01020304"), session.selectionResult().diversifier().value());
        assertEquals(HashAlgorithm.SHA_256, session.selectionResult().hashAlgorithm());

        CommandResult<SeosObject> result = session.execute(Commands.getSeosObject(SeosObjects.ENDPOINT_PARAMETERS));
        assertTrue(result.responseData() instanceof EndpointParameters);
        assertArrayEquals(HexUtils.toBytes("AABBCC"), result.responseData().seosData());

        CommandResult<SeosObject> missing = session.execute(Commands.getSeosObject(SeosObjects.dataObject(0x5F01)));
        assertEquals("6D00", missing.statusWord().toHexString());
        assertEquals(false, missing.hasResponseData());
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
