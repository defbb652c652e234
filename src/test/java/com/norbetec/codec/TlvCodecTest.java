package com.norbetec.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.cipher.StringDecoder;

import org.junit.Test;

public class TlvCodecTest {

    /** Writes BER-TLV headers (one- and two-byte tags, short and long lengths) and reads them back. */
    @Test
    public void writesAndReadsTlvHeaders() {
        byte[] data = new byte[300];
        // tag 0x5A, 3 bytes: 5A 03
        assertEquals(2, TlvCodec.writeTlv(data, (short) 0, (short) 0x5A, (short) 3));
        // tag 0xBF0C, 200 bytes: BF 0C 81 C8
        assertEquals(9, TlvCodec.writeTlv(data, (short) 5, (short) 0xBF0C, (short) 200));
        // tag 0x70, 300 bytes: 70 82 01 2C
        assertEquals(13, TlvCodec.writeTlv(data, (short) 9, (short) 0x70, (short) 300));

        assertEquals(0x5A, TlvCodec.readTag(data, (short) 0));
        assertEquals(3, TlvCodec.readLength(data, (short) 0));
        assertEquals(2, TlvCodec.getTlvLength(data, (short) 0));
        assertEquals(5, TlvCodec.nextTlvOffset(data, (short) 0));
        assertFalse(TlvCodec.isConstructed((short) 0x5A));

        assertEquals((short) 0xBF0C, TlvCodec.readTag(data, (short) 5));
        assertEquals(200, TlvCodec.readLength(data, (short) 5));
        assertTrue(TlvCodec.isConstructed((short) 0xBF0C));

        assertEquals(300, TlvCodec.readLength(data, (short) 9));
        assertTrue(TlvCodec.isConstructed((short) 0x70));
    }

    @Test
    public void rejectsLengthFieldsLongerThanFourBytes() {
        try {
            TlvCodec.readLength(new byte[]{0x04, (byte) 0x85, 0, 0, 0, 0, 1}, (short) 0);
            fail();
        } catch (StringDecoder expected) {
            assertEquals(0x6A80, expected.getReason());
        }
    }
}
