/*
 * Runs Room's pooled delete-by-id statement for a single id inside a transaction and returns
 * Kotlin Unit. call() passes the instance, two constants and its identity hash to dispatch. A
 * predicate over those ints either runs deleteRow directly (result not 1) or calls dispatch again
 * with another constant set (result 1). As in the other callables, the static counter and state
 * fields are shared by all instances and rewritten mod 128 on each pass.
 */
package com.selbevia.origo.analytics.data.sds.roomdb;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

final class DeleteByIdCallable implements Callable {
    /**
     * Bound to the statement's first placeholder; fixed at construction.
     */
    private long id;

    private DeviceProbeDao_Impl dao;

    private static int counter = 0;

    private static int state;

    static {
        counter = 0;
        state = 1;
    }

    // Opaque selector: runs the delete directly or through the indirect path.
    public static Object dispatch(Object[] array, int selector, int key, int hash) {
        int notSelector = ~selector;
        int masked = ~(selector | ~key);
        // The branches are the reverse of DeleteAllCallable: here, a result other than 1 goes
        // straight to the delete.
        if (selector * -520 + key * 522 + ~(notSelector | key | hash) * 521 + masked * -1042
                + (masked | ~(key | (~hash | notSelector))) * 521 != 1) {
            return DeleteByIdCallable.deleteRow(array);
        }
        Object[] objectArray = new Object[]{(DeleteByIdCallable) array[0]};
        int unused = 2 % 2;
        int current = DeleteByIdCallable.counter;
        // 2 × (c | 45) − (c ^ 45) equals c + 45, so a counter of 0 stores 45 in state.
        int mixed = ((current ^ 45 | current & 45) << 1) - (~current & 45 | current & ~45);
        DeleteByIdCallable.state = mixed % 128;
        int parity = mixed % 2;
        // The cast to Unit throws ClassCastException if the nested dispatch returns any other
        // type.
        Unit unit = (Unit) DeleteByIdCallable.dispatch(objectArray, -1715459603, 1715459603, System.identityHashCode((DeleteByIdCallable) objectArray[0]));
        current = counter;
        // (c ^ 75) + 2 × (c & 75) gives c + 75.
        mixed = (current & ~75 | ~current & 75) - ~((current & 75) << 1) - 1;
        state = mixed % 128;
        parity = mixed % 2;
        return unit;
    }

    DeleteByIdCallable(DeviceProbeDao_Impl deviceProbeDao, long id) {
        this.dao = deviceProbeDao;
        this.id = id;
    }

    private static Object deleteRow(Object[] array) {
        DeleteByIdCallable deleteByIdCallable = (DeleteByIdCallable) array[0];
        int unused = 2 % 2;
        int current = counter;
        int both = current & 89;
        // Equals (c & 89) + (c | 89), which is c + 89.
        int mixed = both - ~(current ^ 89 | both) - 1;
        state = mixed % 128;
        int parity = mixed % 2;
        SupportSQLiteStatement supportSQLiteStatement = deleteByIdCallable.dao.deleteByIdStatement.acquire();
        // The placeholder index is one-based. The statement is pooled, so each run overwrites the
        // previous binding, and it has to be bound before executeUpdateDelete.
        supportSQLiteStatement.bindLong(1, deleteByIdCallable.id);
        // The delete commits only if setTransactionSuccessful is reached; if the update throws, it
        // rolls back.
        deleteByIdCallable.dao.database.beginTransaction();
        Unit unit;
        try {
            supportSQLiteStatement.executeUpdateDelete();
            deleteByIdCallable.dao.database.setTransactionSuccessful();
            unit = Unit.INSTANCE;
        }
        finally {
            // The transaction is ended and the statement released even when the delete throws.
            deleteByIdCallable.dao.database.endTransaction();
            deleteByIdCallable.dao.deleteByIdStatement.release(supportSQLiteStatement);
        }
        current = counter;
        both = current & 93;
        // (c | 93) & ~(c & 93) is c ^ 93, so the whole expression gives c + 93.
        mixed = ((current ^ 93 | both) << 1) - ((current | 93) & ~both);
        state = mixed % 128;
        parity = mixed % 2;
        return unit;
    }

    @Override
    public final Object call() throws Exception {
        return DeleteByIdCallable.dispatch(new Object[]{this}, -208457880, 208457881, System.identityHashCode(this));
    }

    private Unit execute() throws Exception {
        return (Unit) DeleteByIdCallable.dispatch(new Object[]{this}, -1715459603, 1715459603, System.identityHashCode(this));
    }
}
