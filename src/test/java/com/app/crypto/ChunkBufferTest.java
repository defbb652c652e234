package com.app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import app.cipher.ChunkBuffer;
import app.cipher.CipherException;

import java.util.Arrays;

import org.junit.Test;

public class ChunkBufferTest {

    /** A command with 3 data bytes is read, then a 5-byte answer is written out to the session's response. */
    @Test
    public void readsTheCommandDataAndWritesTheResponse() {
        SessionManager session = ChannelUtil.runtime();
        session.responseLength = 0;
        ChunkBuffer apdu = new ChunkBuffer(new byte[]{(byte) 0x80, 0x10, 0, 0, 3, 7, 8, 9});

        assertEquals(3, apdu.fetchChunk());
        assertArrayEquals(new byte[]{7, 8, 9}, Arrays.copyOfRange(apdu.buffer, 5, 8));
        assertEquals(256, apdu.readLength());
        apdu.setLength((short) 5);
        apdu.writeData(new byte[]{0, 1, 2, 3, 4, 5, 6}, (short) 2, (short) 5);

        assertEquals(5, session.responseLength);
        assertArrayEquals(new byte[]{2, 3, 4, 5, 6}, Arrays.copyOf(session.responseBuffer, 5));
    }

    @Test
    public void refusesToWriteMoreThanTheSetLengthOrOutOfOrder() {
        ChunkBuffer apdu = new ChunkBuffer(new byte[]{0, 0x20, 0, 0});
        assertReason(1, () -> apdu.setLength((short) 2));
        apdu.readLength();
        assertReason(3, () -> apdu.setLength((short) 257));
        apdu.setLength((short) 2);
        assertReason(1, () -> apdu.advance((short) 3));
        assertReason(2, () -> apdu.advance((short) 301));
    }

    /** After 200 of a 256-byte answer are written, only 56 are left. */
    @Test
    public void extendedLengthAllowsOnly256BytesInAll() {
        ChannelUtil.runtime().responseLength = 0;
        ChunkBuffer apdu = new ChunkBuffer(new byte[]{0, 0x20, 0, 0});
        apdu.readLength();
        apdu.setLength((short) 256);
        apdu.advance((short) 200);
        assertReason(1, () -> apdu.advance((short) 200));
    }

    private static void assertReason(int reason, Runnable call) {
        try {
            call.run();
            fail();
        } catch (CipherException expected) {
            assertEquals(reason, expected.getReason());
        }
    }
}
