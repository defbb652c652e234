package com.selbevia.origo.api.sds.internal;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import android.database.Cursor;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The Room implementation of OrigoSdsDao. Each query runs at once on the calling coroutine's
 * thread and returns its result without suspending.
 */
public final class SdsEntityDao implements OrigoSdsDao {
    final RoomDatabase __db;
    final EntityInsertionAdapter<OrigoSdsEntity> insertAdapter;
    // Removes the entries of a key that carry the given status (binds: key, status).
    final SharedSQLiteStatement deleteByKeyAndStatusStatement;
    // Writes one value under a key (binds: key, timestamp, value).
    final SharedSQLiteStatement insertValueStatement;
    // Removes the entry of a key (binds: key).
    final SharedSQLiteStatement deleteByKeyStatement;

    public SdsEntityDao(@NonNull RoomDatabase db) {
        this.__db = db;
        this.insertAdapter = new EntityInsertionAdapter<OrigoSdsEntity>(db) {
            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `" + OrigoSdsEntity.TABLE + "` (`key`,`value`,`timestamp`,`status`) VALUES (?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull OrigoSdsEntity entity) {
                statement.bindString(1, entity.getKey());
                if (entity.getValue() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getValue());
                }
                statement.bindLong(3, entity.getTimestamp());
                statement.bindLong(4, entity.getStatus());
            }
        };
        this.deleteByKeyAndStatusStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM `" + OrigoSdsEntity.TABLE + "` WHERE `key` = ? AND `status` = ?";
            }
        };
        this.insertValueStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                return "INSERT OR REPLACE INTO `" + OrigoSdsEntity.TABLE + "` (`key`,`timestamp`,`value`) VALUES (?,?,?)";
            }
        };
        this.deleteByKeyStatement = new SharedSQLiteStatement(db) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM `" + OrigoSdsEntity.TABLE + "` WHERE `key` = ?";
            }
        };
    }

    @Override
    public Object getAllKeys(@NonNull String prefix, @NonNull Continuation<? super List<String>> completion) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT `key` FROM `" + OrigoSdsEntity.TABLE + "` WHERE `key` LIKE ? || '%'", 1);
        query.bindString(1, prefix);
        return run(new QueryStringsCallable(this, query));
    }

    @Override
    public Object getByStatus(int status, @NonNull String prefix, @NonNull Continuation<? super List<String>> completion) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT `value` FROM `" + OrigoSdsEntity.TABLE + "` WHERE `status` = ? AND `key` LIKE ? || '%'", 2);
        query.bindLong(1, status);
        query.bindString(2, prefix);
        return run(new QueryStringListCallable(this, query));
    }

    @Override
    public Object saveEntities(@NonNull OrigoSdsEntity[] entities, @NonNull Continuation<? super Unit> completion) {
        return run(new InsertEntitiesCallable(this, entities));
    }

    @Override
    public Object deleteByKeyAndStatus(int status, @NonNull String key, @NonNull Continuation<? super Unit> completion) {
        return run(new UpdateCountCallable(this, key, status));
    }

    @Override
    public Object getValue(@NonNull String key, @NonNull Continuation<? super String> completion) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT `value` FROM `" + OrigoSdsEntity.TABLE + "` WHERE `key` = ? LIMIT 1", 1);
        query.bindString(1, key);
        Cursor cursor = DBUtil.query(__db, query, false, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public Object deleteByKey(@NonNull String key, @NonNull Continuation<? super Unit> completion) {
        return run(new DeleteByKeyCallable(this, key));
    }

    @Override
    public Object deleteKeys(@NonNull List<String> keys, @NonNull Continuation<? super Unit> completion) {
        StringBuilder sql = StringUtil.newStringBuilder();
        sql.append("DELETE FROM `").append(OrigoSdsEntity.TABLE).append("` WHERE `key` IN (");
        StringUtil.appendPlaceholders(sql, keys.size());
        sql.append(")");
        SupportSQLiteStatement statement = __db.compileStatement(sql.toString());
        int index = 1;
        for (String key : keys) {
            statement.bindString(index++, key);
        }
        __db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            try {
                statement.close();
            } catch (java.io.IOException ignored) {
                // a compiled statement holds no resource whose closing can fail
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public Object insertEntry(long timestamp, @NonNull String key, @NonNull String value,
            @NonNull Continuation<? super Unit> completion) {
        return run(new UpdateValueCallable(this, key, timestamp, value));
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    private static <T> T run(java.util.concurrent.Callable<T> callable) {
        try {
            return callable.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
