package com.assaabloy.seos.access.apdu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.assaabloy.seos.access.internal.util.HexUtils;

import org.junit.Test;

public class ApduCommandTest {

    @Test
    public void commandsParseInAllShortCases() {
        ApduCommand select = ApduCommand.parseHexString("00A4040003A0000100");
        assertTrue(select.isSelectAid());
        assertArrayEquals(HexUtils.toBytes("A00001"), select.getData());
        assertEquals("00A4040003A0000100", select.toHexString());
        assertArrayEquals(HexUtils.toBytes("00A40400"), select.getHeader());

        ApduCommand getData = ApduCommand.parseHexString("00CB3FFF00");
        assertFalse(getData.isSelectAid());
        assertEquals(0, getData.getData().length);
        assertEquals("00CB3FFF00", getData.toHexString());
        assertEquals("80540100", ApduCommand.parseHexString("80540100").toHexString());
    }

    @Test(expected = IllegalArgumentException.class)
    public void lcMustMatchTheData() {
        ApduCommand.parseHexString("00A4040005A00001");
    }

    @Test
    public void resultSplitsDataAndStatus() {
        ApduResult result = new ApduResult(HexUtils.toBytes("01029000"));
        assertEquals(new StatusWord(0x9000), result.status());
        assertArrayEquals(HexUtils.toBytes("0102"), result.data());
        assertEquals(StatusWord.FILE_NOT_FOUND, StatusWord.parse(HexUtils.toBytes("6A82")));
        assertEquals("6A82", StatusWord.FILE_NOT_FOUND.toHexString());
    }
}
