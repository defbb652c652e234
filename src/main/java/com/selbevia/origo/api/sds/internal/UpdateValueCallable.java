/*
 * Binds a key, a timestamp and a value to the DAO's insertValueStatement and executes it inside a
 * database transaction, returning Unit as a Callable. call and execute enter the static dispatch
 * method with different constant pairs plus the receiver's identity hash. dispatch picks either
 * runUpdate, which goes back into dispatch with execute's pair, or updateRow, which binds the
 * parameters and runs the statement. The two static counters are rewritten on each pass and shared
 * by every instance.
 */
package com.selbevia.origo.api.sds.internal;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

final class UpdateValueCallable implements Callable<Unit> {
    // Opaque-predicate state, only used to pick equivalent branches
    private static int secondaryCounter;
    private static int primaryCounter = 1;
    /**
     * DAO supplying the pooled statement and the database handle.
     */
    private final SdsEntityDao val$dao;
    /**
     * Bound to placeholder 1.
     */
    private final String val$key;
    /**
     * Bound to placeholder 2 as a long.
     */
    private final long val$timestamp;
    /**
     * Bound to placeholder 3.
     */
    private final String val$value;

    // Selects the implementation from the mix of the integer arguments
    public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
        int i4 = ~i;
        int i5 = ~i3;
        int i6 = ~i2;
        int i7 = i4 | i6;
        return i * 868 + i2 * 868 + (~(i4 | i5) | ~(i6 | i5)) * -867 + (~i7 | ~(i4 | i3) | ~(i6 | i3)) * -1734
                + (~(i | i6 | i3) | (~(i2 | i4 | i3) | ~(i5 | i7))) * 867 != 1 ? runUpdate(objArr) : updateRow(objArr);
    }

    UpdateValueCallable(SdsEntityDao sdsEntityDao, String key, long timestamp, String value) {
        this.val$dao = sdsEntityDao;
        this.val$key = key;
        this.val$timestamp = timestamp;
        this.val$value = value;
    }

    /**
     * Copies the receiver into a new array, then uses the parity of a value derived from
     * primaryCounter to pick one of two branches. Both branches make the same dispatch call with
     * execute's constants.
     */
    private static Object runUpdate(Object[] objArr) {
        Object[] args = new Object[1];
        UpdateValueCallable updateValueCallable = (UpdateValueCallable) (args[0] = objArr[0]);
        int i = 2 % 2;
        int counter = primaryCounter;
        int i1 = counter & 103;
        int i2 = (counter | 103) & ~i1;
        int i3 = i1 << 1;
        int i4 = (i2 & i3) + (i2 | i3);
        secondaryCounter = i4 % 128;
        int i5 = i4 % 2;
        int identityHashCode = System.identityHashCode(updateValueCallable);
        if (i5 != 0) {
            Unit unit = (Unit) dispatch(args, 269730780, -269730779, identityHashCode);
            throw null;
        }
        return (Unit) dispatch(args, 269730780, -269730779, identityHashCode);
    }

    private static Object updateRow(Object[] objArr) {
        UpdateValueCallable updateValueCallable = (UpdateValueCallable) objArr[0];
        int i = 2 % 2;
        int counter = primaryCounter;
        int i1 = counter & 67;
        int i2 = -(-(counter ^ 67 | i1));
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        secondaryCounter = i3 % 128;
        int i4 = i3 % 2;
        // Parameters are bound in the order key, timestamp, value, matching placeholders 1 to 3.
        // Changing that order would put the wrong values into the statement.
        SupportSQLiteStatement acquire = updateValueCallable.val$dao.insertValueStatement.acquire();
        acquire.bindString(1, updateValueCallable.val$key);
        acquire.bindLong(2, updateValueCallable.val$timestamp);
        acquire.bindString(3, updateValueCallable.val$value);
        Unit unit;
        try {
            // The transaction opens after binding and is marked successful only once the statement
            // returns. The inner finally ends it in either case, and the outer finally returns the
            // statement to the DAO's holder.
            updateValueCallable.val$dao.__db.beginTransaction();
            try {
                // The affected-row count is discarded; the method yields only Unit.
                acquire.executeUpdateDelete();
                updateValueCallable.val$dao.__db.setTransactionSuccessful();
                unit = Unit.INSTANCE;
            } finally {
                updateValueCallable.val$dao.__db.endTransaction();
            }
        } finally {
            updateValueCallable.val$dao.insertValueStatement.release(acquire);
        }
        int counter1 = primaryCounter;
        int i5 = counter1 & 29;
        int i6 = -(-(counter1 | 29));
        int i7 = (i5 & i6) + (i6 | i5);
        secondaryCounter = i7 % 128;
        int i8 = i7 % 2;
        return unit;
    }

    @Override // java.util.concurrent.Callable
    public final Unit call() throws Exception {
        // call enters dispatch with its own constant pair, separate from the pair that execute and
        // runUpdate use.
        return (Unit) dispatch(new Object[]{this}, 1107668665, -1107668665, System.identityHashCode(this));
    }

    private Unit execute() throws Exception {
        return (Unit) dispatch(new Object[]{this}, 269730780, -269730779, System.identityHashCode(this));
    }
}
