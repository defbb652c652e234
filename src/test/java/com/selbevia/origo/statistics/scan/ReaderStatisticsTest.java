package com.selbevia.origo.statistics.scan;

import static org.junit.Assert.assertEquals;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.advertisement.BleDeviceInfo;
import com.assaabloy.mobilekeys.api.ble.advertisement.codec.AdvertisementPayload;
import com.assaabloy.mobilekeys.api.ble.connection.ScannedReader;

import java.util.EnumSet;

import org.junit.Test;

public class ReaderStatisticsTest {

    @Test
    public void readerNameFollowsAFieldOfAnotherType() {
        // A type 1 field of two bytes, then a type 2 field holding the name "ABC".
        byte[] data = {0x12, 0x21, 0x33, 0x23, 'A', 'B', 'C'};
        AdvertisementPayload payload = new AdvertisementPayload((byte) 1, 0, 0, 0, 0, true, false, data,
                EnumSet.noneOf(OpeningType.class));
        ScannedReader reader = new ScannedReader("00:11:22:33:44:55", "reader", new BleDeviceInfo(null, payload, "reader", 0));
        assertEquals("ABC", ReaderStatistics.getReaderString(reader));
    }
}
