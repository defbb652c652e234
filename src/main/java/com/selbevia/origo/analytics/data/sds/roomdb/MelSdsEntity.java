package com.selbevia.origo.analytics.data.sds.roomdb;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A stored analytics event: its key, the encrypted payload, when it was stored and the digest of
 * its source.
 */
@Entity(tableName = MelSdsEntity.TABLE)
public class MelSdsEntity {
    public static final String TABLE = "mel_sds";

    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "id")
    private long id;

    @ColumnInfo(name = "key")
    private final String key;

    @ColumnInfo(name = "payload")
    private final String payload;

    @ColumnInfo(name = "timestamp")
    private final long timestamp;

    @ColumnInfo(name = "source")
    private final String source;

    public MelSdsEntity(String key, String payload, long timestamp, String source) {
        this.key = key;
        this.payload = payload;
        this.timestamp = timestamp;
        this.source = source;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public String getPayload() {
        return payload;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSource() {
        return source;
    }
}
