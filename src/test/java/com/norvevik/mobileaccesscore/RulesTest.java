package com.norvevik.mobileaccesscore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norvevik.mobileaccesscore.helium.CredentialConfig;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The rules the jobs rest on: result texts, signed tokens, JSON merging, settings defaults. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void resultTitleChecksTheSpecificCodesBeforeTheDeviceErrorRange() {
        assertEquals("Access denied", OpCodeMessages.getResultTitle(1567, context, false));
        assertEquals("Device error", OpCodeMessages.getResultTitle(1566, context, false));
        assertEquals("Success", OpCodeMessages.getResultTitle(299, context, false));
        assertEquals("System offline", OpCodeMessages.getResultTitle(-1, context, false));
        assertEquals("Oops, an error occurred", OpCodeMessages.getResultTitle(3000, context, false));
    }

    @Test
    public void signedJwtCarriesARawSignatureThatVerifies() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp384r1"));
        // Many keys and signatures, so that r and s of every length (49, 48 and shorter) occur.
        for (int i = 0; i < 100; i++) {
            KeyPair keys = generator.generateKeyPair();
            JwtBuilder jwt = new JwtBuilder("kid-" + i).addHeader().addPayloadClaims();
            byte[] input = jwt.serialize();
            Signature der = Signature.getInstance("SHA384withECDSA");
            der.initSign(keys.getPrivate());
            der.update(input);
            String token = jwt.sign(der.sign());
            String[] parts = token.split("\\.");
            assertEquals(3, parts.length);
            byte[] raw = Base64.getUrlDecoder().decode(parts[2]);
            assertEquals(96, raw.length);
            Signature p1363 = Signature.getInstance("SHA384withECDSAinP1363Format");
            p1363.initVerify(keys.getPublic());
            p1363.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8));
            assertTrue(p1363.verify(raw));
        }
    }

    @Test
    public void mergeKeepsNestedSiblingsAndReplacesPlainValues() throws JSONException {
        JSONObject target = new JSONObject("{\"state\":{\"a\":1,\"b\":2},\"v\":1,\"o\":{\"x\":1}}");
        JSONObject update = new JSONObject("{\"state\":{\"b\":3},\"v\":{\"y\":2},\"o\":5}");
        JSONObject merged = JsonMerger.merge(update, target);
        assertEquals(1, merged.getJSONObject("state").getInt("a"));
        assertEquals(3, merged.getJSONObject("state").getInt("b"));
        assertEquals(2, merged.getJSONObject("v").getInt("y"));
        assertEquals(5, merged.getInt("o"));
    }

    @Test
    public void credentialConfigDefaultsTheOptionalFields() throws JSONException {
        CredentialConfig config = CredentialConfig.fromJson(
                "{\"isDeveloperToolsEnabled\":true,\"isReaderDetailEnabled\":false,\"logLevel\":\"info\"}");
        assertEquals(10, config.androidMaxReadersConnected);
        assertTrue(config.isRatingPromptEnabled);
        assertFalse(config.isBadgeViewEnabled);
    }

    @Test(expected = JSONException.class)
    public void credentialConfigNeedsALogLevel() throws JSONException {
        CredentialConfig.fromJson("{\"isDeveloperToolsEnabled\":true,\"isReaderDetailEnabled\":false}");
    }

    @Test
    public void logoutReasonsAreDescribedByCode() {
        assertEquals("fatal error occurred", LogoutReason.getDescription(LogoutReason.FATAL_ERROR.code()));
        assertEquals("user initiated logout", LogoutReason.getDescription(0));
    }
}
