package com.assaabloy.seos.access.internal.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.assaabloy.seos.access.internal.util.HexUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DataObjectListTest {

    @Test
    public void listParsesKnownTagsAndEncodesWithoutMac() {
        DataObjectList list = DataObjectList.parse(HexUtils.toBytes(
                "8503AABBCC" + "0101FF" + "99029000" + "8E080102030405060708"));
        assertEquals(3, list.items.size());                       // the unknown tag 01 is skipped
        assertArrayEquals(HexUtils.toBytes("AABBCC"), list.findByTag(DataObjectList.Tag.CRYPTOGRAM).data);
        assertNull(list.findByTag(DataObjectList.Tag.ALGORITHM_INFO));
        assertArrayEquals(HexUtils.toBytes("8503AABBCC99029000"), list.encodeWithoutMac());
        assertArrayEquals(HexUtils.toBytes("9700"), Record.createEmpty(DataObjectList.Tag.LENGTH_EXPECTED).encode());
    }

    @Test
    public void responseTemplateIsReadByTag() {
        ResponseTemplate template = ResponseTemplate.parse(HexUtils.toBytes("7F490986040102030481010A"));
        assertArrayEquals(HexUtils.toBytes("01020304"), template.getBytes(ResponseTemplate.cryptogramTag));
        assertEquals(false, template.hasTag(new com.assaabloy.seos.access.domain.SeosTag(0x87)));
    }

    @Test(expected = IllegalArgumentException.class)
    public void responseTemplateNeedsItsTag() {
        ResponseTemplate.parse(HexUtils.toBytes("7C0486020102"));
    }
}
