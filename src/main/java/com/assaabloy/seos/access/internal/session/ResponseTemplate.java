/*
 * Parses data that must begin with the two bytes of tag 7F49; anything shorter or different raises
 * IllegalArgumentException. The value of that outer object is read as a sequence of nested objects
 * until readObject returns null, and each tag-value pair is passed, in order, to the TagDataMap
 * base for lookup. IOExceptions become SeosException.
 */
package com.assaabloy.seos.access.internal.session;

import com.assaabloy.seos.access.domain.SeosInputStream;
import com.assaabloy.seos.access.domain.SeosObject;
import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.access.util.SeosException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Container for the {@code 7F 49} constructed response template object
 */
public final class ResponseTemplate extends TagDataMap {
    private static SeosTag templateTag = new SeosTag(0x7F49);

    public static final SeosTag cryptogramTag;

    static {
        new SeosTag(6);
        cryptogramTag = new SeosTag(0x86);
    }

    private ResponseTemplate(List<TagEntry> tagMap) {
        super(tagMap);
    }


    public static ResponseTemplate parse(byte[] data) {
        byte[] tag = templateTag.toBytes();
        if (data.length < 2 || data[0] != tag[0] || data[1] != tag[1]) {
            throw new IllegalArgumentException("Expected response template (7F49...)");
        }

        try {
            SeosInputStream in = new SeosInputStream(data);
            // Only the first top-level object is read, so any bytes after the template are
            // ignored.
            SeosObject top = in.readObject();
            in = new SeosInputStream(top.seosData());

            SeosObject first = in.readObject();
            List<TagEntry> tagMap = new ArrayList<>();
            while(first != null) {
                tagMap.add(new TagEntry(first.seosTag(), first.seosData()));
                first = in.readObject();
            }

            return new ResponseTemplate(tagMap);
        }
        catch (IOException e) {
            throw new SeosException("Failed to parse response template", e);
        }
    }
}
