package com.norvevik.mobileaccesscore;

import java.util.zip.CRC32;

/**
 * CRC-32 (IEEE 802.3) of a byte array, as an unsigned value in a long.
 */
class Crc32 {
    static long compute(byte[] data) {
        CRC32 crc = new CRC32();
        crc.update(data);
        return crc.getValue();
    }
}
