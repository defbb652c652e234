/*
 * Runs Room's pooled delete-by-key statement for a single string key inside a transaction and
 * returns Kotlin Unit. call() passes the instance, two constants and its identity hash to
 * dispatch. When the predicate over those ints is not 1, dispatch runs deleteByKey directly. When
 * it equals 1, dispatch goes to executeUnit, which calls dispatch again with a second constant
 * set. The static counter and state fields are shared by all instances and updated mod 128 along
 * the way.
 */
package com.selbevia.origo.analytics.data.sds.roomdb;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

final class DeleteByKeyCallable implements Callable {
    /**
     * May be null; deleteByKey handles that case separately when binding.
     */
    private String key;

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
        int notHash = ~hash;
        // Only an exact result of 1 routes to executeUnit; every other value runs the delete.
        return selector * 784 + key * -782 + ~key * -783 + ~(notSelector | notHash | key) * -783
                + (notSelector | ~(key | notHash)) * 783 != 1
                ? DeleteByKeyCallable.deleteByKey(array) : DeleteByKeyCallable.executeUnit(array);
    }

    DeleteByKeyCallable(DeviceProbeDao_Impl deviceProbeDao, String key) {
        this.dao = deviceProbeDao;
        this.key = key;
    }

    private static Object executeUnit(Object[] array) {
        // array[0] must be a DeleteByKeyCallable, otherwise the cast throws.
        DeleteByKeyCallable deleteByKeyCallable = (DeleteByKeyCallable) array[0];
        int unused = 2 % 2;
        int current = DeleteByKeyCallable.counter;
        // ~x here is −x − 1, which makes the expression (c ^ 55) + 2 × (c & 55) = c + 55.
        int mixed = (current & ~55 | ~current & 55) - ~-(-((current & 55) << 1)) - 1;
        DeleteByKeyCallable.state = mixed % 128;
        Unit unit;
        if (mixed % 2 == 0) {
            unit = (Unit) dispatch(new Object[]{deleteByKeyCallable}, -1075002724, 1075002724, System.identityHashCode(deleteByKeyCallable));
            int crash = 82 / 0;
        } else {
            unit = (Unit) dispatch(new Object[]{deleteByKeyCallable}, -1075002724, 1075002724, System.identityHashCode(deleteByKeyCallable));
        }
        return unit;
    }

    private static Object deleteByKey(Object[] array) {
        Object object;
        DeleteByKeyCallable deleteByKeyCallable = (DeleteByKeyCallable) array[0];
        int unused = 2 % 2;
        int current = counter;
        // Gives c + 111, so a counter of 0 stores 111 in state.
        int mixed = (current ^ 111) + ((current & 111) << 1);
        state = mixed % 128;
        int parity = mixed % 2;
        SupportSQLiteStatement supportSQLiteStatement = deleteByKeyCallable.dao.deleteByKeyStatement.acquire();
        String key = deleteByKeyCallable.key;
        // A null key is bound through bindNull instead of being passed to bindString, so the
        // placeholder receives SQL NULL.
        if (key == null) {
            current = counter;
            // 2 × (c | 55) − (c ^ 55) equals c + 55.
            mixed = ((current | 55) << 1) - (current ^ 55);
            state = mixed % 128;
            parity = mixed % 2;
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindString(1, key);
            current = counter;
            int both = current & 87;
            // Equals (c & 87) + (c | 87), which is c + 87.
            mixed = both - ~(current ^ 87 | both) - 1;
            state = mixed % 128;
            parity = mixed % 2;
        }
        // The transaction opens only after the key is bound, so the delete runs with its final
        // argument.
        deleteByKeyCallable.dao.database.beginTransaction();
        try {
            supportSQLiteStatement.executeUpdateDelete();
            deleteByKeyCallable.dao.database.setTransactionSuccessful();
            object = Unit.INSTANCE;
        } catch (Throwable throwable) {
            deleteByKeyCallable.dao.database.endTransaction();
            deleteByKeyCallable.dao.deleteByKeyStatement.release(supportSQLiteStatement);
            throw throwable;
        }
        deleteByKeyCallable.dao.database.endTransaction();
        deleteByKeyCallable.dao.deleteByKeyStatement.release(supportSQLiteStatement);
        current = state;
        // As at the earlier mixing step, this gives state + 123, which is stored in counter.
        mixed = (current & ~123 | ~current & 123) - ~-(-((current & 123) << 1)) - 1;
        counter = mixed % 128;
        if (mixed % 2 != 0) {
            int crash = 76 / 0;
        }
        return object;
    }

    @Override
    public final Object call() throws Exception {
        return DeleteByKeyCallable.dispatch(new Object[]{this}, -880268258, 880268259, System.identityHashCode(this));
    }

    private Unit execute() throws Exception {
        return (Unit) DeleteByKeyCallable.dispatch(new Object[]{this}, -1075002724, 1075002724, System.identityHashCode(this));
    }
}
