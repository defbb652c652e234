/*
 * Builds an ES384-signed JWS compact token in stages. addHeader and addPayloadClaims fill the
 * header and claim maps. serialize encodes both as base64url JSON, stores the encoded parts and
 * returns the header.payload bytes for signing elsewhere. sign takes the resulting DER ECDSA
 * signature, converts it to the raw r||s form and appends it. serialize must run before sign,
 * because sign reuses the encoded header and payload that serialize keeps in fields.
 */
package com.norvevik.mobileaccesscore;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SignatureException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class JwtBuilder {
    private String kidKey = "kid";
    private String typeKey = "typ";
    private String jwtType = "JWT";
    private String algKey = "alg";
    private String algorithm = "ES384";
    private String issuerKey = "iss";
    private String issuer = "titanium";
    private String identityIdKey = "identityId";
    private String issuedAtKey = "iat";
    private String expiryKey = "exp";
    private String keyId;
    private String encodedHeader;
    private String encodedPayload;
    /**
     * Byte length of each of r and s; 48 matches the P-384 curve behind ES384, so the raw
     * signature is 96 bytes.
     */
    private int signatureLength = 48;

    private Map<String, Object> headerMap = new HashMap<>();
    private Map<String, Object> payloadMap = new HashMap<>();

    JwtBuilder(String kid)
    {
        this.keyId = kid;
    }

    JwtBuilder addHeader()
    {
        headerMap.put(this.kidKey, this.keyId);
        headerMap.put(this.typeKey, this.jwtType);
        headerMap.put(this.algKey, this.algorithm);
        return this;
    }

    JwtBuilder addPayloadClaims() {
        payloadMap.put(this.issuerKey, this.issuer);
        payloadMap.put(this.identityIdKey, 123);
        // iat and exp are Unix seconds; exp is 600 s (ten minutes) after the clock reading taken
        // for it.
        payloadMap.put(this.issuedAtKey, (System.currentTimeMillis() / 1000));
        payloadMap.put(this.expiryKey, (System.currentTimeMillis() / 1000) + 600);
        return this;
    }
    byte[] serialize() {
        JSONObject headerObject = new JSONObject(headerMap);
        // NO_PADDING, NO_WRAP and URL_SAFE together give the unpadded base64url text that JWS
        // segments use.
        byte[] headerReg = Base64.encode(headerObject.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING |
                Base64.NO_WRAP | Base64.URL_SAFE);
        encodedHeader = new String(headerReg);
        JSONObject payloadObject = new JSONObject(payloadMap);
        byte[] payloadReg = Base64.encode(payloadObject.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING |
                Base64.NO_WRAP | Base64.URL_SAFE);
        encodedPayload = new String(payloadReg);
        String encodedData = encodedHeader + "." + encodedPayload;
        return encodedData.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Any failure, including a malformed DER input, is logged and yields an empty string instead
     * of an exception.
     */
    String sign(byte[] sign) {
        try {
            byte[] rawSign = derToRaw(sign, signatureLength);
            byte[] encodedSign = Base64.encode(rawSign, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
            String encodedSignAsString = new String(encodedSign);
            return encodedHeader + "." + encodedPayload + "." + encodedSignAsString;

        } catch (Exception e) {
            OpenpathLogging.e("got error getting signed jwt token", e);
            return "";
        }
    }

    // Converts a DER-encoded ECDSA signature into the raw r || s form used by JWS.
    private byte[] derToRaw(byte[] derSign, int outputlength) throws SignatureException {
        int offset;
        int shift;
        byte rSign[];
        if (derSign[0] != 0x30 || derSign.length == outputlength * 2) {
            throw new SignatureException("Invalid DER signature format.");
        }
        rSign = new byte[outputlength * 2];

        offset = 1;
        if (derSign[1] == (byte) 0x81)
            offset++;
        // The DER sequence length must equal the bytes left after it. With the 0x81 long form it
        // is read from index 2, otherwise from index 1.
        if ((derSign[offset++] & 0xFF) != derSign.length - offset)
            throw new SignatureException("Invalid DER signature format.");
        offset++; // skip the INTEGER tag of r
        if (derSign[offset++] > outputlength + 1)
            throw new SignatureException("Invalid DER signature format.");
        // shift aligns r to 48 bytes. A 49-byte r with a leading 0x00 sign byte gives shift -1, so
        // copying starts one byte later and 48 bytes land at index 0. A 47-byte r gives shift 1,
        // so it lands at index 1 and the first output byte stays zero.
        shift = outputlength - derSign[offset - 1];
        System.arraycopy(derSign, offset + Math.max(-shift, 0), rSign, Math.max(shift, 0),
                derSign[offset - 1] + Math.min(shift, 0));
        // Skips r's bytes plus the INTEGER tag of s, leaving offset on s's length byte.
        offset += derSign[offset - 1] + 1;
        if (derSign[offset++] > outputlength + 1)
            throw new SignatureException("Invalid DER signature format.");
        shift = outputlength - derSign[offset - 1];
        // s is aligned the same way, into the second half starting at outputlength.
        System.arraycopy(derSign, offset + Math.max(-shift, 0), rSign, outputlength + Math.max(shift, 0),
                derSign[offset - 1] + Math.min(shift, 0));

        return rSign;
    }
}
