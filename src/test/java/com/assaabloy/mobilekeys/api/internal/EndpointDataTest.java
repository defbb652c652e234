package com.assaabloy.mobilekeys.api.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class EndpointDataTest {

    @Test
    public void readsEnvironmentCodeFromApplicationTaggedEntry() {
        // 0x42: another application-class entry first, then 0x41 (environment code) with two bytes 0x01 0x05
        byte[] data = {0x42, 0x01, 0x7F, 0x41, 0x02, 0x01, 0x05};

        assertEquals(0x0105, EndpointData.parse(data).getEnvironmentCode());
    }

    @Test
    public void dataWithoutEnvironmentEntryIsEmpty() {
        // a universal-class tag (0x04, octet string) ends the application entries the reader returns
        byte[] data = {0x04, 0x01, 0x05};

        assertSame(EndpointData.EMPTY, EndpointData.parse(data));
        assertEquals(-1, EndpointData.parse(new byte[0]).getEnvironmentCode());
    }

    @Test(expected = IllegalArgumentException.class)
    public void truncatedEnvironmentEntryIsMalformed() {
        // 0x41 (environment code) announces two bytes, but the data ends after the first
        byte[] data = {0x41, 0x02, 0x01};

        EndpointData.parse(data);
    }
}
