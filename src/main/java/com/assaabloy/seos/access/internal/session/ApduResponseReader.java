package com.assaabloy.seos.access.internal.session;

import com.assaabloy.seos.access.domain.SeosInputStream;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.access.internal.util.ArrayUtils;
import com.assaabloy.seos.access.internal.util.FluentOutputStream;
import com.assaabloy.seos.access.internal.util.HexUtils;
import com.assaabloy.seos.access.util.SeosException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A data object of an authentication exchange, and the reader of the dynamic authentication template
 * ({@code 7C}) that carries them. The tree names the tags only by role; their numbers are chosen here.
 */
public final class ApduResponseReader {

    /** The dynamic authentication template that wraps the objects of an authentication response. */
    public static final SeosTag expected = new SeosTag(0x7C);
    public static final SeosTag cryptogramTag = new SeosTag(0x82);
    public static final SeosTag TAG_D = new SeosTag(0x80);
    public static final SeosTag TAG_F = new SeosTag(0x81);
    public static final SeosTag TAG_G = new SeosTag(0x83);
    public static final SeosTag TAG_H = new SeosTag(0x84);
    public static final SeosTag TAG_I = new SeosTag(0x85);
    public static final SeosTag TAG_J = new SeosTag(0x86);

    private final SeosTag tag;
    private final byte[] data;

    public ApduResponseReader(SeosTag tag, byte[] data) {
        this.tag = tag;
        this.data = ArrayUtils.copy(data);
    }

    public SeosTag tag() {
        return tag;
    }

    public byte[] data() {
        return ArrayUtils.copy(data);
    }

    /** True when this object has the expected tag. */
    public boolean check(SeosTag expectedTag) {
        return tag.equals(expectedTag);
    }

    /** The TLV encoding of this object. */
    public byte[] encode() {
        return new FluentOutputStream().write(tag.toBytes()).writeLength(data.length).write(data).toByteArray();
    }

    /** The first object of the response. */
    public static ApduResponseReader read(byte[] response) {
        try {
            SeosObject object = new SeosInputStream(response).readObject();
            if (object == null) {
                throw new SeosException("Empty response");
            }
            return new ApduResponseReader(object.seosTag(), object.seosData());
        } catch (IOException e) {
            throw new SeosException("Failed to read response, data: " + HexUtils.toHex(response), e);
        }
    }

    /** The objects of the response, taken out of the dynamic authentication template if it has one. */
    public static TagDataMap parse(byte[] response) {
        try {
            SeosInputStream in = new SeosInputStream(response);
            SeosObject current = in.readObject();
            if (current != null && current.seosTag().equals(expected)) {
                in = new SeosInputStream(current.seosData());
                current = in.readObject();
            }
            List<TagDataMap.TagEntry> entries = new ArrayList<>();
            while (current != null) {
                entries.add(new TagDataMap.TagEntry(current.seosTag(), current.seosData()));
                current = in.readObject();
            }
            return new TagDataMap(entries);
        } catch (IOException e) {
            throw new SeosException("Failed to parse response, data: " + HexUtils.toHex(response), e);
        }
    }
}
