package com.assaabloy.mobilekeys.api.ble;

import com.assaabloy.mobilekeys.api.ble.reflect.PacketReader;
import com.assaabloy.mobilekeys.api.ble.reflect.Segment;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;

/**
 * Test stand-in for a BLE reader (a device, not code of its maker): it makes the advertisement a
 * reader sends (flags, its GATT service, the manufacturer record with its opening types and RSSI
 * thresholds, its name) and answers an opening session frame by frame, ending it with an
 * end-of-transmission frame that carries the opening status.
 */
public final class ReaderStandIn {

    public static final int COMPANY_ID = 302;

    private final UUID service;
    private final String name;
    private final Set<OpeningType> openingTypes;
    private final byte[] rssiThresholds;
    private final PacketReader request = new PacketReader();
    private byte status = 1;

    public ReaderStandIn(UUID service, String name, Set<OpeningType> openingTypes, byte... rssiThresholds) {
        this.service = service;
        this.name = name;
        this.openingTypes = openingTypes;
        this.rssiThresholds = rssiThresholds;
    }

    public void answerWithStatus(int status) {
        this.status = (byte) status;
    }

    /** The manufacturer record: company id (little endian), then the type-1 opening record. */
    public byte[] manufacturerData() {
        int supported = 0;
        for (OpeningType type : openingTypes) {
            supported |= type.supportedBitMask();
        }
        ByteBuffer buffer = ByteBuffer.allocate(4 + rssiThresholds.length).order(ByteOrder.LITTLE_ENDIAN);
        buffer.putShort((short) COMPANY_ID);
        buffer.put((byte) (0x10 | (1 + rssiThresholds.length)));
        buffer.put((byte) supported);
        buffer.put(rssiThresholds);
        return buffer.array();
    }

    public byte[] scanRecord() {
        ByteArrayOutputStream record = new ByteArrayOutputStream();
        structure(record, 0x01, new byte[]{0x06});
        ByteBuffer uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        uuid.putLong(service.getLeastSignificantBits()).putLong(service.getMostSignificantBits());
        structure(record, 0x07, uuid.array());
        structure(record, 0xFF, manufacturerData());
        structure(record, 0x09, name.getBytes(StandardCharsets.US_ASCII));
        return record.toByteArray();
    }

    private static void structure(ByteArrayOutputStream record, int type, byte[] data) {
        record.write(data.length + 1);
        record.write(type);
        record.write(data, 0, data.length);
    }

    /**
     * Takes one frame written to the reader's characteristic; once a whole request is in, returns
     * the end-of-transmission frame that closes the session, else null.
     */
    public byte[] onFrameWritten(byte[] frame) {
        byte[] data = new byte[frame.length - 1];
        System.arraycopy(frame, 1, data, 0, data.length);
        request.append(new Segment(Segment.Kind.fromCode(frame[0]), frame[0] & 31, data));
        if (!request.isComplete()) {
            return null;
        }
        request.clear();
        return new Segment(Segment.Kind.END_OF_TRANSMISSION, 0, new byte[]{status}).getBytes();
    }
}
