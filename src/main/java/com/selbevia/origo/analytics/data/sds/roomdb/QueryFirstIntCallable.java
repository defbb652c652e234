/*
 * Runs a Room query and returns the first row's integer as an Integer, or null. call() passes the
 * instance, two constants and its identity hash to dispatch. When the predicate over those ints is
 * not 1, dispatch calls itself again with another constant set. When it equals 1, dispatch runs
 * queryFirstInt. queryFirstInt opens a cursor via DBUtil.query, reads at most one row, then closes
 * the cursor and releases the RoomSQLiteQuery on every exit. The static counter and state fields
 * are shared by all instances and updated mod 128 throughout.
 */
package com.selbevia.origo.analytics.data.sds.roomdb;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.concurrent.Callable;

final class QueryFirstIntCallable implements Callable {
    /**
     * Owned by this callable; queryFirstInt releases it back to Room's pool on every exit path.
     */
    private RoomSQLiteQuery query;

    private DeviceProbeDao_Impl dao;

    private static int counter = 0;

    private static int state;

    static {
        counter = 0;
        state = 1;
    }

    // Opaque selector: runs the query directly or through the indirect path.
    public static Object dispatch(Object[] array, int selector, int key, int hash) {
        // Any result other than exactly 1 takes the recursive branch.
        if (selector * 306 + 610 + key * 306 + (~(selector | key) | ~(selector | hash)) * 305
                + (~(selector | ~hash) | ~key) * 305 != 1) {
            Object[] objectArray = new Object[]{(QueryFirstIntCallable) array[0]};
            int unused = 2 % 2;
            int current = counter;
            int low = current & ~25 | ~current & 25;
            int shifted = (current & 25) << 1;
            // low + shifted equals c + 25, so a counter of 0 stores 25 in state.
            int mixed = (low ^ shifted) + ((shifted & low) << 1);
            state = mixed % 128;
            int parity = mixed % 2;
            // The cast to Integer throws ClassCastException if the nested dispatch returns any
            // other type.
            Integer result = (Integer) QueryFirstIntCallable.dispatch(objectArray, -1790262636, 1790262637, System.identityHashCode((QueryFirstIntCallable) objectArray[0]));
            current = state;
            int both = current & 119;
            int either = -(-(current ^ 119 | both));
            // Equals (c & 119) + (c | 119), which is c + 119.
            mixed = (both & either) + (either | both);
            counter = mixed % 128;
            parity = mixed % 2;
            return result;
        }
        return QueryFirstIntCallable.queryFirstInt(array);
    }

    QueryFirstIntCallable(DeviceProbeDao_Impl deviceProbeDao, RoomSQLiteQuery roomSQLiteQuery) {
        this.dao = deviceProbeDao;
        this.query = roomSQLiteQuery;
    }

    private static Object queryFirstInt(Object[] array) {
        QueryFirstIntCallable queryFirstIntCallable = (QueryFirstIntCallable) array[0];
        int unused = 2 % 2;
        // With counter 0, this gives 29 in state.
        int current = counter + 29;
        state = current % 128;
        int parity = current % 2;
        RoomDatabase roomDatabase = queryFirstIntCallable.dao.database;
        RoomSQLiteQuery roomSQLiteQuery = queryFirstIntCallable.query;
        // Stays null when the query returns no rows or the checked column is SQL NULL.
        Integer result = null;
        // Passing false asks DBUtil not to copy the cursor, and the null argument means no
        // cancellation signal is used.
        Cursor cursor = DBUtil.query(roomDatabase, roomSQLiteQuery, false, null);
        boolean bl;
        try {
            // moveToFirst returns false on an empty result, which skips the read entirely.
            bl = cursor.moveToFirst();
        }
        catch (Throwable throwable) {
            cursor.close();
            queryFirstIntCallable.query.release();
            throw throwable;
        }
        if (bl) {
            // −2 − ~v equals v − 1, so counter becomes state + 63.
            int mixed = -2 - ~(state + 64);
            counter = mixed % 128;
            parity = mixed % 2;
            boolean isNull;
            try {
                isNull = parity != 0 ? cursor.isNull(1) : cursor.isNull(0);
                if (!isNull) {
                    // getInt would give 0 for SQL NULL, so reading only after the null check keeps
                    // that case as null instead of 0.
                    result = cursor.getInt(0);
                }
            }
            catch (Throwable throwable) {
                cursor.close();
                queryFirstIntCallable.query.release();
                throw throwable;
            }
            if (!isNull) {
                current = state;
                // 2 × (c | 57) − (c ^ 57) equals c + 57.
                mixed = ((current | 57) << 1) - (current ^ 57);
                counter = mixed % 128;
                if (mixed % 2 != 0) {
                    int ignored = 3 % 5;
                }
            } else {
                current = state;
                // Gives c + 37; the next step then adds 79 to that value reduced mod 128.
                mixed = ((current ^ 37 | current & 37) << 1) - (~current & 37 | current & ~37);
                int low = mixed % 128;
                counter = low;
                parity = mixed % 2;
                int next = (low & 79) + (low | 79);
                state = next % 128;
                parity = next % 2;
            }
            current = counter;
            // (c & 47) + (c | 47) equals c + 47.
            mixed = (current & 47) + (current | 47);
            state = mixed % 128;
            if (mixed % 2 == 0) {
                int ignored = 2 % 4;
            }
        } else {
            current = counter;
            int high = current | 43;
            int shifted = high << 1;
            int negated = -(~(current & 43) & high);
            // This rewrites to 2 × (c | 43) − (c ^ 43), which is c + 43.
            int mixed = ((shifted | negated) << 1) - (negated ^ shifted);
            state = mixed % 128;
            parity = mixed % 2;
        }
        // On the normal path the cursor is closed and the query released here; the catch blocks
        // above do the same before rethrowing.
        cursor.close();
        queryFirstIntCallable.query.release();
        current = counter;
        int low = current ^ 57;
        int shifted = (current & 57) << 1;
        // low + shifted gives c + 57, stored in state.
        int mixed = ((low | shifted) << 1) - (shifted ^ low);
        state = mixed % 128;
        if (mixed % 2 == 0) {
            int crash = 99 / 0;
        }
        return result;
    }

    @Override
    public final Object call() throws Exception {
        return QueryFirstIntCallable.dispatch(new Object[]{this}, 474277121, -474277121, System.identityHashCode(this));
    }

    private Integer execute() throws Exception {
        return (Integer) QueryFirstIntCallable.dispatch(new Object[]{this}, -1790262636, 1790262637, System.identityHashCode(this));
    }
}
