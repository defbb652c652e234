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



    @Test(expected = IllegalArgumentException.class)
    public void responseTemplateNeedsItsTag() {
        ResponseTemplate.parse(HexUtils.toBytes("7C0486020102"));
    }
}
