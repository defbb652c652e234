/*
 * Runs a prepared Room query and gathers column 0 of each result row into a list of strings, which
 * it returns as a Callable result. call and execute both enter the static dispatch method, each
 * with its own constant pair plus the receiver's identity hash. dispatch selects one of two
 * helpers: queryList goes back into dispatch with execute's pair, and readStrings walks the
 * cursor. readStrings releases the query in its finally block, so each instance's query object is
 * released after a single read.
 */
package com.selbevia.origo.api.sds.internal;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

final class QueryStringListCallable implements Callable<List<? extends String>> {
    // Opaque-predicate state, only used to pick equivalent branches
    private static int primaryCounter = 1;
    private static int secondaryCounter;
    /**
     * DAO whose database handle the query runs against.
     */
    private final SdsEntityDao val$dao;
    /**
     * Query that readStrings executes, then releases after the cursor has been closed.
     */
    private final RoomSQLiteQuery val$query;

    @Override // java.util.concurrent.Callable
    public final List<String> call() throws Exception {
        return (List) dispatch(new Object[]{this}, -341255510, 341255511, System.identityHashCode(this));
    }

    // Selects the implementation from the mix of the integer arguments
    public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
        int i4 = ~i;
        int i5 = ~i2;
        int i6 = i4 | i5;
        int i7 = ~i3;
        return i * -919 + i2 * -919 + (~(i6 | i3) | ~(i5 | i7 | i)) * 920 + (~i6 | ~(i4 | i7)) * 920
                + (~(i | i5 | i3) | (~(i2 | i4 | i3) | ~(i6 | i7))) * 920 != 1 ? readStrings(objArr) : queryList(objArr);
    }

    QueryStringListCallable(SdsEntityDao sdsEntityDao, RoomSQLiteQuery roomSQLiteQuery) {
        this.val$dao = sdsEntityDao;
        this.val$query = roomSQLiteQuery;
    }

    /**
     * Each parity branch forwards to dispatch with the same constants and receiver, so both
     * branches obtain their list from one identical call.
     */
    private static Object queryList(Object[] objArr) {
        QueryStringListCallable queryStringListCallable = (QueryStringListCallable) objArr[0];
        int i = 2 % 2;
        int counter = secondaryCounter;
        int i1 = -2 - ~((counter ^ 2) + ((counter & 2) << 1));
        primaryCounter = i1 % 128;
        List list;
        if (i1 % 2 == 0) {
            list = (List) dispatch(new Object[]{queryStringListCallable}, 391102161, -391102161, System.identityHashCode(queryStringListCallable));
            int i2 = 90 / 0;
        } else {
            list = (List) dispatch(new Object[]{queryStringListCallable}, 391102161, -391102161, System.identityHashCode(queryStringListCallable));
        }
        int counter1 = primaryCounter;
        int i2 = ((counter1 | 3) << 1) - (counter1 ^ 3);
        secondaryCounter = i2 % 128;
        int i3 = i2 % 2;
        return list;
    }

    private static Object readStrings(Object[] objArr) {
        QueryStringListCallable queryStringListCallable = (QueryStringListCallable) objArr[0];
        int i = 2 % 2;
        // Executes the query against the DAO's database with no cancellation signal passed.
        Cursor query = DBUtil.query(queryStringListCallable.val$dao.__db, queryStringListCallable.val$query, false, null);
        ArrayList arrayList;
        try {
            // Sizes the list to the cursor's row count up front. With zero rows, moveToNext fails
            // on the first test and the list stays empty.
            arrayList = new ArrayList(query.getCount());
            int counter = secondaryCounter;
            int i1 = ((counter | 99) << 1) - (counter ^ 99);
            primaryCounter = i1 % 128;
            int i2 = i1 % 2;
            // Rows are visited in the order the cursor returns them, and the list keeps that
            // order.
            while (query.moveToNext()) {
                int counter1 = secondaryCounter;
                int i3 = counter1 & 15;
                int i4 = i3 - ~(counter1 ^ 15 | i3) - 1;
                primaryCounter = i4 % 128;
                int i5 = i4 % 2;
                // Only column index 0 is read; any further columns in the result are ignored.
                arrayList.add(query.getString(0));
                int counter2 = primaryCounter;
                int i6 = counter2 & 87;
                int i7 = -(-(counter2 | 87));
                int i8 = (i6 ^ i7) + ((i7 & i6) << 1);
                secondaryCounter = i8 % 128;
                int i9 = i8 % 2;
            }
        } finally {
            // The cursor is closed before the query is released. Both steps run even if reading a
            // row throws, and in that case no list is returned.
            query.close();
            queryStringListCallable.val$query.release();
        }
        int counter3 = secondaryCounter;
        int i10 = (counter3 | 119) << 1;
        int i11 = -(counter3 ^ 119);
        int i12 = (i10 & i11) + (i11 | i10);
        primaryCounter = i12 % 128;
        if (i12 % 2 == 0) {
            throw null;
        }
        return arrayList;
    }

    /**
     * execute supplies the constant pair that queryList forwards to dispatch.
     */
    private List<String> execute() throws Exception {
        return (List) dispatch(new Object[]{this}, 391102161, -391102161, System.identityHashCode(this));
    }
}
