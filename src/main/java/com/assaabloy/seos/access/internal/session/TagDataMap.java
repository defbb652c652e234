package com.assaabloy.seos.access.internal.session;

import com.assaabloy.seos.access.domain.SeosTag;
import com.assaabloy.seos.access.internal.util.ArrayUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The objects of a response in the order read, looked up by tag.
 */
public class TagDataMap {

    static final class TagEntry {
        final SeosTag tag;
        final byte[] data;

        TagEntry(SeosTag tag, byte[] data) {
            this.tag = tag;
            this.data = ArrayUtils.copy(data);
        }
    }

    private final List<TagEntry> entries;

    TagDataMap(List<TagEntry> entries) {
        this.entries = new ArrayList<>(entries);
    }

    public final boolean hasTag(SeosTag tag) {
        return find(tag) != null;
    }

    /** The value of the first object of the tag, or null. */
    public final byte[] getBytes(SeosTag tag) {
        TagEntry entry = find(tag);
        return entry != null ? ArrayUtils.copy(entry.data) : null;
    }

    private TagEntry find(SeosTag tag) {
        for (TagEntry entry : entries) {
            if (entry.tag.equals(tag)) {
                return entry;
            }
        }
        return null;
    }
}
