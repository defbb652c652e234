package com.assaabloy.mobilekeys.api.ble.advertisement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.ReaderStandIn;
import com.assaabloy.mobilekeys.api.ble.advertisement.codec.AdvertisementPayload;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.UUID;

public class ScanRecordFramesTest {

    private final ReaderStandIn reader = new ReaderStandIn(
            UUID.fromString("00009800-0000-1000-8000-00177a000001"), "Door 1",
            EnumSet.of(OpeningType.PROXIMITY, OpeningType.MOTION), (byte) 0, (byte) -55, (byte) -48);

    @Test
    public void readsEachStructureOfTheReadersAdvertisement() {
        FrameReader frames = new FrameReader(reader.scanRecord());

        ReflectionHelper flags = frames.readRecord();
        assertEquals(0x01, flags.kind);
        assertArrayEquals(new byte[]{0x06}, flags.data);
        assertEquals(0x07, frames.readRecord().kind);
        ReflectionHelper manufacturer = frames.readRecord();
        assertEquals((byte) 0xFF, manufacturer.kind);
        assertArrayEquals(reader.manufacturerData(), manufacturer.data);
        ReflectionHelper name = frames.readRecord();
        assertEquals("Door 1", new String(name.data, StandardCharsets.US_ASCII));
        assertNull(frames.readRecord());

        // The manufacturer record, read as the scan record parser reads it.
        ByteBuffer record = ByteBuffer.wrap(manufacturer.data);
        short company = Short.reverseBytes(record.getShort());
        AdvertisementPayload payload = AdvertisementPayload.parse(record, company, null);
        assertEquals(EnumSet.of(OpeningType.PROXIMITY, OpeningType.MOTION), payload.openingTypes);
        assertEquals(-55, payload.rssiConfiguration.getForeground());
        assertEquals(-48, payload.rssiConfiguration.getAtDoor());
    }

    @Test
    public void truncatedStructureEndsTheRecord() {
        byte[] record = reader.scanRecord();
        FrameReader frames = new FrameReader(Arrays.copyOf(record, 10));
        frames.readRecord();
        assertNull(frames.readRecord());
    }
}
