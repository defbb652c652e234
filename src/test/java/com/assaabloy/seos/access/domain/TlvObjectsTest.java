package com.assaabloy.seos.access.domain;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.SeosException;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TlvObjectsTest {

    @Test
    public void oidRoundTripsThroughDerAndTheParsers() throws Exception {
        // 1.2.840.10040.4.3 (DSA with SHA-1) is DER 06 07 2A 86 48 CE 38 04 03
        Oid oid = Oid.fromDotNotation("1.2.840.10040.4.3");
        assertArrayEquals(HexUtils.toBytes("06072A8648CE380403"), oid.tlvEncode());
        assertEquals("1.2.840.10040.4.3", oid.toDotNotation());
        assertTrue(oid.active());

        SeosInputStream in = new SeosInputStream(HexUtils.toBytes("D6032A0304" + "0D0103" + "DF4702AABB"));
        Oid disabled = (Oid) in.readObject();
        assertEquals(Oid.State.DISABLED, disabled.oidState());
        assertFalse(disabled.active());
        assertEquals(0xD6, Oid.stateAwareOid(disabled).seosTag().tag());
        assertTrue(in.readObject() instanceof DataObject);   // relative OIDs are not parsed
        try {
            in.readObject();                                  // an HOTP object must hold a 20-byte HMAC
            fail();
        } catch (IllegalArgumentException expected) {
            // expected
        }
    }

    @Test
    public void hotpReadFromTheCardFormatsTheRfc4226Value() throws Exception {
        // RFC 4226 appendix D, count 0: HMAC-SHA-1 cc93cf18..., HOTP 755224
        SeosHotp hotp = (SeosHotp) new SeosInputStream(HexUtils.toBytes(
                "DF4714CC93CF18508D94934C64B65D8BA7667FB7CDE4B0")).readObject();
        assertEquals("755224", hotp.format(6));
        try {
            hotp.writeEmpty();
            fail();
        } catch (IllegalStateException expected) {
            // expected: read from the card, it cannot be written back
        }
        try {
            new SeosHotp(1L, new byte[]{1}).format(6);
            fail();
        } catch (IllegalStateException expected) {
            // expected: a written HOTP holds no HMAC
        }
    }

    @Test
    public void truncatedOrLongObjectsAreReadByLength() throws Exception {
        byte[] value = new byte[200];
        Arrays.fill(value, (byte) 0x5A);
        DataObject object = new DataObject(new SeosTag(0x5F20), value);
        byte[] encoded = object.tlvEncode();
        assertArrayEquals(HexUtils.toBytes("5F2081C8"), Arrays.copyOf(encoded, 4));
        assertEquals(object, new SeosInputStream(encoded).readObject());
        try {
            new SeosInputStream(Arrays.copyOf(encoded, 100)).readObject();
            fail();
        } catch (java.io.EOFException expected) {
            // expected
        }
    }

    @Test
    public void extendedMetadataRoundTripsAndRefusesBadLockCodes() {
        ExtendedMetadata metadata = new ExtendedMetadata.Builder()
                .withReferenceId("AB").withLockServiceCodes(Arrays.asList(1, 0xFFFFFF)).build();
        // [0] IMPLICIT VisibleString "AB", [1] IMPLICIT OCTET STRING { SEQUENCE { 1, 0xFFFFFF } }
        byte[] der = HexUtils.toBytes("80024142" + "810B" + "3009020101020400FFFFFF");
        assertArrayEquals(der, metadata.encode());
        ExtendedMetadata parsed = ExtendedMetadata.parseContent(der);
        assertEquals("AB", parsed.referenceId());
        assertEquals(Arrays.asList(1, 0xFFFFFF), parsed.lockServiceCodes());
        try {
            new ExtendedMetadata.Builder().withLockServiceCodes(Arrays.asList(0x1000000));
            fail();
        } catch (SeosException expected) {
            // expected
        }
    }
}
