package com.assaabloy.seos.access.domain;

import com.assaabloy.seos.access.internal.util.ArrayUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One entry of an {@link AdfDto}: a data object, or a keyset with its protected keys.
 */
public final class AdfDtoEntry {

    public enum Type { DATA, KEYSET }

    private final Type type;
    private final SeosTag seosTag;
    private final byte[] value;
    private final List<AdfKeysetProtectedKey> keys;

    private AdfDtoEntry(Type type, SeosTag seosTag, byte[] value, List<AdfKeysetProtectedKey> keys) {
        this.type = type;
        this.seosTag = seosTag;
        this.value = ArrayUtils.copy(value);
        this.keys = keys;
    }

    static AdfDtoEntry data(SeosTag seosTag, byte[] value) {
        return new AdfDtoEntry(Type.DATA, seosTag, value, Collections.<AdfKeysetProtectedKey>emptyList());
    }

    static AdfDtoEntry keyset(SeosTag seosTag, byte[] flags, List<AdfKeysetProtectedKey> keys) {
        return new AdfDtoEntry(Type.KEYSET, seosTag, flags, new ArrayList<>(keys));
    }

    public Type getType() {
        return type;
    }

    public SeosTag seosTag() {
        return seosTag;
    }

    public byte[] getValue() {
        return ArrayUtils.copy(value);
    }

    public List<AdfKeysetProtectedKey> getKeys() {
        return Collections.unmodifiableList(keys);
    }
}
