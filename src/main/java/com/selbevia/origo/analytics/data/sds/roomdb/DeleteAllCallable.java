/*
 * Runs a Room delete-all statement as a Callable and returns Kotlin Unit. call() wraps the
 * instance in a one-element array and passes it to dispatch with two constants and the instance's
 * identity hash. dispatch computes an arithmetic predicate over those three ints: if the result is
 * not 1 it calls itself again with a different constant set, and if it is exactly 1 it runs
 * deleteAllRows. The static counter and state fields are shared by every instance, and each pass
 * rewrites them with values reduced mod 128.
 */
package com.selbevia.origo.analytics.data.sds.roomdb;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

final class DeleteAllCallable implements Callable {
    /**
     * Supplies both the pooled delete-all statement and the database that owns the transaction;
     * set once by the constructor.
     */
    private DeviceProbeDao_Impl dao;

    /**
     * Static, so one value is shared by all instances; the static initializer sets it to 0 and
     * state to 1.
     */
    private static int counter = 0;

    private static int state;

    static {
        counter = 0;
        state = 1;
    }

    // Opaque selector: runs the delete directly or through the indirect path.
    public static Object dispatch(Object[] array, int selector, int key, int hash) {
        int notKey = ~key;
        int notHash = ~hash;
        // The polynomial is compared with exactly 1; any other value takes the branch that calls
        // dispatch again.
        if (selector * -830 + key * 832 + (~(notKey | notHash) | ~(selector | key | hash)) * -831
                + ~(notKey | selector | hash) * -1662
                + (~(selector | hash) | ~(~selector | notHash) | ~(key | hash)) * 831 != 1) {
            Object[] objectArray = new Object[]{(DeleteAllCallable) array[0]};
            int unused = 2 % 2;
            int current = counter;
            int both = current & 33;
            // Reduces to counter + 33, so a counter of 0 stores 33 in state.
            int mixed = ((current ^ 33 | both) << 1) - ~-((current | 33) & ~both) - 1;
            state = mixed % 128;
            int parity = mixed % 2;
            // The cast means a non-Unit result from the nested dispatch would throw
            // ClassCastException.
            Unit unit = (Unit) DeleteAllCallable.dispatch(objectArray, -864647292, 864647293, System.identityHashCode((DeleteAllCallable) objectArray[0]));
            current = counter;
            // (c & 1) + (1 | c) equals c + 1, so a counter of 0 gives 1.
            mixed = (current & 1) + (1 | current);
            state = mixed % 128;
            parity = mixed % 2;
            return unit;
        }
        return DeleteAllCallable.deleteAllRows(array);
    }

    DeleteAllCallable(DeviceProbeDao_Impl deviceProbeDao) {
        this.dao = deviceProbeDao;
    }

    private static Object deleteAllRows(Object[] array) {
        // array[0] must be a DeleteAllCallable, otherwise the cast throws.
        DeleteAllCallable deleteAllCallable = (DeleteAllCallable) array[0];
        int unused = 2 % 2;
        int sum = state + 118;
        // ~sum + (sum << 1) equals sum - 1, so the initial state of 1 gives 119 - 1 = 118 for
        // counter.
        int mixed = ~sum + (sum << 1);
        counter = mixed % 128;
        int parity = mixed % 2;
        // The acquired statement is always handed back in the finally block, including when
        // execution throws.
        SupportSQLiteStatement supportSQLiteStatement = deleteAllCallable.dao.deleteAllStatement.acquire();
        // The transaction has to be open before the update, so that setTransactionSuccessful marks
        // it for commit.
        deleteAllCallable.dao.database.beginTransaction();
        Unit unit;
        try {
            // The affected-row count returned here is ignored.
            supportSQLiteStatement.executeUpdateDelete();
            deleteAllCallable.dao.database.setTransactionSuccessful();
            unit = Unit.INSTANCE;
        }
        finally {
            // endTransaction commits only if the transaction was marked successful; if
            // executeUpdateDelete threw, it rolls back.
            deleteAllCallable.dao.database.endTransaction();
            deleteAllCallable.dao.deleteAllStatement.release(supportSQLiteStatement);
        }
        int current = state;
        int low = current ^ 91;
        int shifted = (current & 91) << 1;
        // The result equals state + 91, so a state of 1 gives 92.
        mixed = (low ^ shifted) + ((shifted & low) << 1);
        counter = mixed % 128;
        if (mixed % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return unit;
    }

    @Override
    public final Object call() throws Exception {
        return DeleteAllCallable.dispatch(new Object[]{this}, 1787382029, -1787382029, System.identityHashCode(this));
    }

    private Unit execute() throws Exception {
        return (Unit) DeleteAllCallable.dispatch(new Object[]{this}, -864647292, 864647293, System.identityHashCode(this));
    }
}
