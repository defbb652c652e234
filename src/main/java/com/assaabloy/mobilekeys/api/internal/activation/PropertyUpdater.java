package com.assaabloy.mobilekeys.api.internal.activation;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.CRC32;

/** Checksum of the endpoint properties, to tell whether they changed since they were last sent. */
public final class PropertyUpdater {
    private PropertyUpdater() {
    }

    /** CRC-32 over "key=value" of each entry in the map's order. */
    public static long checksum(Map<?, ?> properties) {
        CRC32 crc = new CRC32();
        for (Map.Entry<?, ?> entry : properties.entrySet()) {
            crc.update((entry.getKey() + "=" + entry.getValue()).getBytes(StandardCharsets.UTF_8));
        }
        return crc.getValue();
    }
}
