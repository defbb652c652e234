package com.selbevia.origo.api.sds.internal;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A row of the secured data storage: the encrypted value stored under the hash of its key, with
 * the time it was written and a status flag.
 */
@Entity(tableName = OrigoSdsEntity.TABLE)
public class OrigoSdsEntity {
    public static final String TABLE = "origo_sds";

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "key")
    private final String key;

    @ColumnInfo(name = "value")
    private final String value;

    @ColumnInfo(name = "timestamp")
    private final long timestamp;

    @ColumnInfo(name = "status")
    private final int status;

    public OrigoSdsEntity(long timestamp, String value, @NonNull String key) {
        this(timestamp, value, key, 0);
    }

    public OrigoSdsEntity(long timestamp, String value, @NonNull String key, int status) {
        this.timestamp = timestamp;
        this.value = value;
        this.key = key;
        this.status = status;
    }

    @NonNull
    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getStatus() {
        return status;
    }
}
