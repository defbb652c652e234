package com.assaabloy.mobilekeys.api.ble.reflect2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.api.ble.OpeningTriggerMediator;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.ReaderStandIn;
import com.assaabloy.mobilekeys.api.ble.RssiSensitivity;
import com.assaabloy.mobilekeys.api.ble.SeamlessOpeningTrigger;
import com.assaabloy.mobilekeys.api.ble.TapOpeningTrigger;
import com.assaabloy.mobilekeys.api.ble.advertisement.BleDeviceInfo;
import com.assaabloy.mobilekeys.api.ble.advertisement.codec.AdvertisementPayload;
import com.assaabloy.mobilekeys.api.ble.connection.ScannedReader;
import com.assaabloy.mobilekeys.api.ble.connection.TriggerKind;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.UUID;

/**
 * The job: a reader's advertisement seen by the scan updates the scanned reader, and the facade's
 * opening triggers, behind the root trigger, decide from it when and how the reader is opened.
 */
@RunWith(RobolectricTestRunner.class)
public class OpeningTriggersFromScanTest {

    private static final String ADDRESS = "00:11:22:33:44:55";
    private static final UUID SERVICE = UUID.fromString("00009800-0000-1000-8000-00177a000001");

    // Thresholds: sensitivity 0, foreground -60, at door -45, extended -75.
    private final ReaderStandIn door = new ReaderStandIn(SERVICE, "Door 1",
            EnumSet.of(OpeningType.PROXIMITY, OpeningType.SEAMLESS), (byte) 0, (byte) -60, (byte) -45, (byte) -75);

    /** The reader's manufacturer record read the way the scan record parser reads it. */
    private static BleDeviceInfo advertisementOf(ReaderStandIn reader) {
        ByteBuffer data = ByteBuffer.wrap(reader.manufacturerData());
        short company = Short.reverseBytes(data.getShort());
        return new BleDeviceInfo(SERVICE, AdvertisementPayload.parse(data, company, null), "Door 1", null);
    }

    @Test
    public void seamlessOpensAtTheForegroundThresholdAndNotAgainRightAfterTheSession() {
        Context context = RuntimeEnvironment.getApplication();
        BleDeviceInfo info = advertisementOf(door);
        ScannedReader reader = new ScannedReader(ADDRESS, "Door 1", info);
        OpeningTriggerMediator root = new OpeningTriggerMediator();
        root.addAll(Arrays.asList(new TapOpeningTrigger(context), new SeamlessOpeningTrigger()));

        reader.update(PooledScanResult.obtain(ADDRESS, -70, door.scanRecord(), 1000L), info, RssiSensitivity.NORMAL);
        assertEquals(TriggerKind.NONE, root.onScanReceivedInternal(context, reader).kind());

        // -70 + 0.6 * (-50 + 70) = -58: past the foreground threshold, short of the door.
        reader.update(PooledScanResult.obtain(ADDRESS, -50, door.scanRecord(), 1100L), info, RssiSensitivity.NORMAL);
        OpeningTriggerMediator.Decision decision = root.onScanReceivedInternal(context, reader);
        assertEquals(TriggerKind.BLE, decision.kind());
        assertEquals(OpeningType.SEAMLESS, decision.action().openingType());
        assertSame(reader, decision.action().reader());

        root.sessionFinished(ADDRESS, OpeningStatus.SUCCESS, OpeningType.SEAMLESS);
        assertNull(root.onScanReceivedInternal(context, reader).action());
    }

    @Test
    public void atTheDoorTheTapTriggerComesFirst() {
        Context context = RuntimeEnvironment.getApplication();
        BleDeviceInfo info = advertisementOf(door);
        ScannedReader reader = new ScannedReader(ADDRESS, "Door 1", info);
        OpeningTriggerMediator root = new OpeningTriggerMediator();
        root.addAll(Arrays.asList(new TapOpeningTrigger(context), new SeamlessOpeningTrigger()));

        reader.update(PooledScanResult.obtain(ADDRESS, -40, door.scanRecord(), 1000L), info, RssiSensitivity.NORMAL);
        assertEquals(OpeningType.PROXIMITY, root.onScanReceivedInternal(context, reader).action().openingType());
    }
}
