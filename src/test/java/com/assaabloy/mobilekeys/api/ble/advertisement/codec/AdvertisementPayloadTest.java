package com.assaabloy.mobilekeys.api.ble.advertisement.codec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.assaabloy.mobilekeys.api.ble.OpeningType;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.util.EnumSet;

public class AdvertisementPayloadTest {

    private static final AdvertisementPayload DEFAULT = new AdvertisementPayload(
            (byte) -1, -40, -65, -50, -75, false, false, new byte[0], EnumSet.noneOf(OpeningType.class));

    @Test
    public void readsTypeOneRecordWithAllRssiFieldsAndTrailingData() {
        // header: type 1, 5 bytes; supported: extended bit + proximity + seamless; then four RSSI
        // bytes; then two bytes of trailing data.
        byte supported = (byte) (0x40 | OpeningType.PROXIMITY.supportedBitMask() | OpeningType.SEAMLESS.supportedBitMask());
        ByteBuffer buffer = ByteBuffer.wrap(new byte[]{0x15, supported, 3, -60, -45, -80, 0x0A, 0x0B});

        AdvertisementPayload payload = AdvertisementPayload.parse(buffer, (short) 302, DEFAULT);

        assertEquals(1, payload.version);
        assertTrue(payload.compact);
        assertTrue(payload.extended);
        assertEquals(EnumSet.of(OpeningType.PROXIMITY, OpeningType.SEAMLESS), payload.openingTypes);
        assertEquals(3, payload.rssiConfiguration.getSensitivity());
        assertEquals(-60, payload.rssiConfiguration.getForeground());
        assertEquals(-45, payload.rssiConfiguration.getAtDoor());
        assertEquals(-80, payload.rssiConfiguration.getExtended());
        assertArrayEquals(new byte[]{0x0A, 0x0B}, payload.payload);
        assertFalse(buffer.hasRemaining());
    }

    @Test
    public void shortRecordTakesDefaultThresholdsAndHighBitMeansNotCompact() {
        byte supported = (byte) (0x80 | OpeningType.MOTION.supportedBitMask());
        AdvertisementPayload payload = AdvertisementPayload.parse(
                ByteBuffer.wrap(new byte[]{0x12, supported, 0}), (short) 302, DEFAULT);

        assertFalse(payload.compact);
        assertFalse(payload.extended);
        assertEquals(EnumSet.of(OpeningType.MOTION), payload.openingTypes);
        assertEquals(0, payload.rssiConfiguration.getForeground());
        assertEquals(0, payload.rssiConfiguration.getAtDoor());
        assertEquals(-75, payload.rssiConfiguration.getExtended());
    }

    @Test
    public void otherVersionOrTypeGivesTheDefault() {
        assertSame(DEFAULT, AdvertisementPayload.parse(ByteBuffer.wrap(new byte[]{0x12, 1, 0}), (short) 301, DEFAULT));
        assertSame(DEFAULT, AdvertisementPayload.parse(ByteBuffer.wrap(new byte[]{0x22, 1, 0}), (short) 302, DEFAULT));
    }
}
