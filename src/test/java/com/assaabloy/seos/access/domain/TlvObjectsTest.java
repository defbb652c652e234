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
