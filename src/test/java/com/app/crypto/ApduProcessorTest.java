package com.app.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import app.cipher.ApduProcessor;
import app.cipher.ApduUtil;
import app.cipher.ChunkBuffer;
import app.cipher.CipherKey;
import app.cipher.ProtocolException;

import org.junit.Test;

public class ApduProcessorTest {

    private static final class Processor extends ApduProcessor {
        @Override
        public void process(ChunkBuffer chunkBuffer) {
        }
    }

    /** A processor registers under its identifier bytes and is then found by them. */
    @Test
    public void registersAndLooksUpByIdentifier() {
        byte[] install = {9, (byte) 0xA0, 0, 0, 0, 0x62, 3};
        new Processor().writeBlock(install, (short) 1, (byte) 6);

        CipherKey key = ApduUtil.parseCommand(new byte[]{(byte) 0xA0, 0, 0, 0, 0x62, 3}, (short) 0, (byte) 6);
        assertArrayEquals(new byte[]{(byte) 0xA0, 0, 0, 0, 0x62, 3}, key.key);
        assertNull(ApduUtil.parseCommand(install, (short) 0, (byte) 6));
    }

    @Test
    public void refusesIdentifiersLongerThanSixteenBytes() {
        try {
            new Processor().writeBlock(new byte[17], (short) 0, (byte) 17);
            fail();
        } catch (ProtocolException expected) {
            assertEquals(1, expected.getReason());
        }
    }
}
