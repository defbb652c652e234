package com.selbevia.origo.analytics.data.sds.roomdb;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * The Room implementation of MelSdsDao. Each query runs at once on the calling coroutine's thread
 * and returns its result without suspending.
 */
public final class DeviceProbeDao_Impl implements MelSdsDao {
    // Rows a page of getPage holds, oldest first.
    static final int PAGE_SIZE = 50;

    final RoomDatabase database;
    final EntityInsertionAdapter<MelSdsEntity> insertionAdapter;
    // Removes the rows of a key (binds: key).
    final SharedSQLiteStatement deleteByKeyStatement;
    // Removes every row.
    final SharedSQLiteStatement deleteAllStatement;
    // Removes the row with an id (binds: id).
    final SharedSQLiteStatement deleteByIdStatement;

    public DeviceProbeDao_Impl(@NonNull RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<MelSdsEntity>(database) {
            @Override
            @NonNull
            protected String createQuery() {
                return "INSERT OR REPLACE INTO `" + MelSdsEntity.TABLE
                        + "` (`id`,`key`,`payload`,`timestamp`,`source`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement statement, @NonNull MelSdsEntity entity) {
                statement.bindLong(1, entity.getId());
                bindText(statement, 2, entity.getKey());
                bindText(statement, 3, entity.getPayload());
                statement.bindLong(4, entity.getTimestamp());
                bindText(statement, 5, entity.getSource());
            }
        };
        this.deleteByKeyStatement = new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM `" + MelSdsEntity.TABLE + "` WHERE `key` = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM `" + MelSdsEntity.TABLE + "`";
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            @NonNull
            public String createQuery() {
                return "DELETE FROM `" + MelSdsEntity.TABLE + "` WHERE `id` = ?";
            }
        };
    }

    private static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    @Override
    public Object insertAll(@NonNull MelSdsEntity[] entities, @NonNull Continuation<? super Unit> continuation) {
        return run(new InsertAllCallable(this, entities));
    }

    @Override
    public Object getPage(int page, @NonNull Continuation<? super List<? extends MelSdsEntity>> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT * FROM `" + MelSdsEntity.TABLE + "` ORDER BY `timestamp`, `id` LIMIT ? OFFSET ?", 2);
        query.bindLong(1, PAGE_SIZE);
        query.bindLong(2, (long) page * PAGE_SIZE);
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int key = CursorUtil.getColumnIndexOrThrow(cursor, "key");
            int payload = CursorUtil.getColumnIndexOrThrow(cursor, "payload");
            int timestamp = CursorUtil.getColumnIndexOrThrow(cursor, "timestamp");
            int source = CursorUtil.getColumnIndexOrThrow(cursor, "source");
            List<MelSdsEntity> rows = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                MelSdsEntity entity = new MelSdsEntity(cursor.isNull(key) ? null : cursor.getString(key),
                        cursor.isNull(payload) ? null : cursor.getString(payload), cursor.getLong(timestamp),
                        cursor.isNull(source) ? null : cursor.getString(source));
                entity.setId(cursor.getLong(id));
                rows.add(entity);
            }
            return rows;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public Object deleteById(long id, @NonNull Continuation<? super Unit> continuation) {
        return run(new DeleteByIdCallable(this, id));
    }

    @Override
    public Object deleteByKeys(@NonNull List<String> keys, @NonNull Continuation<? super Unit> continuation) {
        StringBuilder sql = StringUtil.newStringBuilder();
        sql.append("DELETE FROM `").append(MelSdsEntity.TABLE).append("` WHERE `key` IN (");
        StringUtil.appendPlaceholders(sql, keys.size());
        sql.append(")");
        return runStatement(sql.toString(), keys.toArray());
    }

    @Override
    public Object count(@NonNull Continuation<? super Integer> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM `" + MelSdsEntity.TABLE + "`", 0);
        return run(new QueryFirstIntCallable(this, query));
    }

    @Override
    public Object deleteAll(@NonNull Continuation<? super Unit> continuation) {
        return run(new DeleteAllCallable(this));
    }

    @Override
    public Object deleteByKey(@NonNull String key, @NonNull Continuation<? super Unit> continuation) {
        return run(new DeleteByKeyCallable(this, key));
    }

    @Override
    public Object deleteBefore(long timestamp, @NonNull Continuation<? super Unit> continuation) {
        return runStatement("DELETE FROM `" + MelSdsEntity.TABLE + "` WHERE `timestamp` < ?", new Object[]{timestamp});
    }

    @NonNull
    public static List<Class<?>> getRequiredClasses() {
        return Collections.emptyList();
    }

    // Runs one write statement with its arguments bound in order, in a transaction.
    private Object runStatement(String sql, Object[] args) {
        SupportSQLiteStatement statement = database.compileStatement(sql);
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof Long) {
                statement.bindLong(i + 1, (Long) args[i]);
            } else {
                statement.bindString(i + 1, (String) args[i]);
            }
        }
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            try {
                statement.close();
            } catch (java.io.IOException ignored) {
                // a compiled statement holds no resource whose closing can fail
            }
        }
        return Unit.INSTANCE;
    }

    private static Object run(Callable<?> callable) {
        try {
            return callable.call();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
