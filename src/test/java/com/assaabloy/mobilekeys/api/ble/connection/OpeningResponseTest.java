package com.assaabloy.mobilekeys.api.ble.connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.assaabloy.mobilekeys.api.ble.OpeningStatus;

import org.junit.Test;

public class OpeningResponseTest {

    @Test
    public void statusByteAndDetailsOfTheEndOfTransmission() {
        OpeningResponse success = new OpeningResponse(new byte[]{1, 0x42, 0x43});
        assertEquals(OpeningStatus.SUCCESS, success.openingStatus);
        assertArrayEquals(new byte[]{0x42, 0x43}, success.payload);

        assertEquals(OpeningStatus.REJECTED, new OpeningResponse(new byte[]{2}).openingStatus);
        assertEquals(OpeningStatus.READER_ANTI_PASSBACK, new OpeningResponse(new byte[]{3}).openingStatus);
        assertEquals(OpeningStatus.TIMED_OUT, new OpeningResponse(new byte[]{6}).openingStatus);
        assertEquals(OpeningStatus.READER_FAILURE, new OpeningResponse(new byte[]{7}).openingStatus);
    }

    @Test
    public void emptyResponseIsAReaderFailure() {
        OpeningResponse empty = new OpeningResponse(new byte[0]);
        assertEquals((byte) 0xFF, empty.status);
        assertEquals(OpeningStatus.READER_FAILURE, empty.openingStatus);
        assertEquals(0, empty.payload.length);
    }
}
