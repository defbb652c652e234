/*
 * Executes a prepared Room query and returns a list holding column 0 of every row as strings, for
 * use as a Callable. call and execute each enter the static dispatch method with their own
 * constant pair and the receiver's identity hash. From there, queryList goes back into dispatch
 * with execute's pair, and readStrings opens the cursor, copies the strings out, and then closes
 * the cursor and releases the query. The static counters that both helpers read and overwrite are
 * shared by all instances.
 */
package com.selbevia.origo.api.sds.internal;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

final class QueryStringsCallable implements Callable<List<? extends String>> {
    // Opaque-predicate state, only used to pick equivalent branches
    private static int primaryCounter = 1;
    private static int secondaryCounter;
    /**
     * DAO that provides the database handle the query runs on.
     */
    private final SdsEntityDao val$dao;
    /**
     * Query that readStrings executes; it is released after one read.
     */
    private final RoomSQLiteQuery val$query;

    @Override // java.util.concurrent.Callable
    public final List<String> call() throws Exception {
        return (List) dispatch(new Object[]{this}, -1681537310, 1681537310, System.identityHashCode(this));
    }

    // Selects the implementation from the mix of the integer arguments
    public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
        int i4 = ~(~i | i2);
        int i5 = ~i2;
        int i6 = ~(i5 | i);
        return i * 399 + i2 * 399 + (i4 | i6 | ~(i5 | i3)) * 398 + (i | i2) * -1194 + (~(~i3 | i5) | i4 | i6) * 398 != 1
                ? queryList(objArr) : readStrings(objArr);
    }

    QueryStringsCallable(SdsEntityDao sdsEntityDao, RoomSQLiteQuery roomSQLiteQuery) {
        this.val$dao = sdsEntityDao;
        this.val$query = roomSQLiteQuery;
    }

    /**
     * A parity value derived from primaryCounter chooses between two branches, and both issue the
     * same dispatch call with execute's constants.
     */
    private static Object queryList(Object[] objArr) {
        QueryStringsCallable queryStringsCallable = (QueryStringsCallable) objArr[0];
        int i = 2 % 2;
        int counter = primaryCounter;
        int i1 = counter & 95;
        int i2 = i1 + (counter ^ 95 | i1);
        secondaryCounter = i2 % 128;
        List list;
        if (i2 % 2 != 0) {
            list = (List) dispatch(new Object[]{queryStringsCallable}, -425527220, 425527221, System.identityHashCode(queryStringsCallable));
            int i3 = 36 / 0;
        } else {
            list = (List) dispatch(new Object[]{queryStringsCallable}, -425527220, 425527221, System.identityHashCode(queryStringsCallable));
        }
        int counter1 = primaryCounter;
        int i3 = counter1 & 51;
        int i4 = i3 - ~-(-(counter1 ^ 51 | i3)) - 1;
        secondaryCounter = i4 % 128;
        if (i4 % 2 != 0) {
            throw null;
        }
        return list;
    }

    private static Object readStrings(Object[] objArr) {
        QueryStringsCallable queryStringsCallable = (QueryStringsCallable) objArr[0];
        int i = 2 % 2;
        // Runs the stored query against the DAO's database; no cancellation signal is supplied.
        Cursor query = DBUtil.query(queryStringsCallable.val$dao.__db, queryStringsCallable.val$query, false, null);
        ArrayList arrayList;
        try {
            // The list is presized to the row count, so it stays empty when the query matches
            // nothing.
            arrayList = new ArrayList(query.getCount());
            int counter = primaryCounter;
            int i1 = counter ^ 79;
            int i2 = ((counter & 79 | i1) << 1) - ~-i1 - 1;
            secondaryCounter = i2 % 128;
            // The parity value computed at the top of each pass never decides when the loop ends;
            // only moveToNext does. i2 is refreshed from secondaryCounter at the end of each row.
            while (true) {
                int i3 = i2 % 2;
                if (!query.moveToNext()) {
                    break;
                }
                int counter1 = primaryCounter;
                int i4 = counter1 | 23;
                int i5 = i4 << 1;
                int i6 = -(~(counter1 & 23) & i4);
                int i7 = ((i5 | i6) << 1) - (i6 ^ i5);
                secondaryCounter = i7 % 128;
                int i8 = i7 % 2;
                // Each row contributes its column 0 string in cursor order; other columns are
                // ignored.
                arrayList.add(query.getString(0));
                i2 = secondaryCounter + 79;
                primaryCounter = i2 % 128;
            }
        } finally {
            // Closing the cursor and releasing the query happen in this order whether or not the
            // loop threw.
            query.close();
            queryStringsCallable.val$query.release();
        }
        int counter2 = secondaryCounter;
        int i9 = counter2 & 119;
        int i10 = (counter2 | 119) & ~i9;
        int i11 = -(-(i9 << 1));
        int i12 = (i10 ^ i11) + ((i10 & i11) << 1);
        primaryCounter = i12 % 128;
        int i13 = i12 % 2;
        return arrayList;
    }

    /**
     * execute's constant pair is the one queryList forwards into dispatch.
     */
    private List<String> execute() throws Exception {
        return (List) dispatch(new Object[]{this}, -425527220, 425527221, System.identityHashCode(this));
    }
}
