/*
 * Immutable holder of a key, a value and a channel mode, compared and hashed on all three fields,
 * any of which may be null.
 */
package com.assaabloy.mobilekeys.api.internal.http;

import java.util.Objects;

public final class StoredEntry {
    public final String key;
    public final String value;
    public final ConnectionContext.ChannelMode kind;

    public StoredEntry(String key, String value, ConnectionContext.ChannelMode channelMode) {
        this.key = key;
        this.value = value;
        this.kind = channelMode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass rather than using instanceof keeps equality symmetric, although the
        // final class already rules out subclasses.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        StoredEntry storedEntry = (StoredEntry) obj;
        if (!Objects.equals(this.key, storedEntry.key)) {
            return false;
        }
        // The kinds are enum constants, so comparing references is enough, and null equals only
        // null.
        if (this.kind != storedEntry.kind) {
            return false;
        }
        return Objects.equals(this.value, storedEntry.value);
    }

    @Override
    public final int hashCode() {
        int kindHash;
        String key = this.key;
        int valueHash = 0;
        int hash = (key != null ? key.hashCode() : 0) * 31;
        String value = this.value;
        if (value != null) {
            valueHash = value.hashCode();
        }
        hash = (hash + valueHash) * 31;
        ConnectionContext.ChannelMode channelMode = this.kind;
        if (channelMode != null) {
            kindHash = channelMode.hashCode();
        } else {
            kindHash = 0;
        }
        return hash + kindHash;
    }
}
