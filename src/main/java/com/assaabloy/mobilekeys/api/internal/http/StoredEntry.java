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
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        StoredEntry storedEntry = (StoredEntry) obj;
        if (!Objects.equals(this.key, storedEntry.key)) {
            return false;
        }
        if (this.kind != storedEntry.kind) {
            return false;
        }
        return Objects.equals(this.value, storedEntry.value);
    }

    @Override
    public final int hashCode() {
        int hashCode;
        String str = this.key;
        int i = 0;
        int hashCode2 = (str != null ? str.hashCode() : 0) * 31;
        String str2 = this.value;
        if (str2 != null) {
            i = str2.hashCode();
        }
        hashCode2 = (hashCode2 + i) * 31;
        ConnectionContext.ChannelMode channelMode = this.kind;
        if (channelMode != null) {
            hashCode = channelMode.hashCode();
        } else {
            hashCode = 0;
        }
        return hashCode2 + hashCode;
    }
}
