/*
 * Inserts an array of MelSdsEntity rows through the DAO's insertion adapter inside one transaction
 * and returns Kotlin Unit. call() passes the instance, two constants and its identity hash to
 * dispatch. When the predicate over those ints is not 1, dispatch goes to invokeInsert, which
 * calls dispatch again with a second constant set. When it equals 1, dispatch runs insertAll. The
 * static counter and state fields are shared by all instances and rewritten mod 128 on each pass.
 */
package com.selbevia.origo.analytics.data.sds.roomdb;

import java.util.concurrent.Callable;

import kotlin.Unit;

final class InsertAllCallable implements Callable {
    /**
     * Stored as the array reference passed in, so changes the caller makes before the insert runs
     * are visible to it.
     */
    private MelSdsEntity[] entities;

    private DeviceProbeDao_Impl dao;

    private static int counter = 0;

    private static int state;

    static {
        counter = 0;
        state = 1;
    }

    // Opaque selector: runs the insert directly or through the indirect path.
    public static Object dispatch(Object[] array, int selector, int key, int hash) {
        int notKey = ~key;
        int notHash = ~hash;
        // An exact result of 1 selects insertAll; any other value selects invokeInsert.
        return selector * 960 + key * -1917 + (~(notKey | notHash) | ~(selector | hash)) * 959 + notKey * -959
                + (~(selector | notHash) | ~(notKey | hash)) * 959 != 1
                ? InsertAllCallable.invokeInsert(array) : InsertAllCallable.insertAll(array);
    }

    InsertAllCallable(DeviceProbeDao_Impl deviceProbeDao, MelSdsEntity[] melSdsEntityArray) {
        this.dao = deviceProbeDao;
        this.entities = melSdsEntityArray;
    }

    private static Object invokeInsert(Object[] array) {
        Object[] objectArray = new Object[]{(InsertAllCallable) array[0]};
        InsertAllCallable insertAllCallable = (InsertAllCallable) objectArray[0];
        int unused = 2 % 2;
        int current = counter;
        // 2 × (c | 56) − (c ^ 56) is c + 56, and −2 − ~v equals v − 1, so the total is c + 55; a
        // counter of 0 gives 55.
        int mixed = -2 - ~(((current | 56) << 1) - (current ^ 56));
        state = mixed % 128;
        int parity = mixed % 2;
        // The cast to Unit throws ClassCastException if the nested dispatch returns any other
        // type.
        Unit unit = (Unit) InsertAllCallable.dispatch(objectArray, 2102437201, -2102437200, System.identityHashCode(insertAllCallable));
        current = state;
        // Gives state + 83, stored in counter.
        mixed = (current ^ 83) + ((current & 83) << 1);
        counter = mixed % 128;
        if (mixed % 2 != 0) {
            throw null;
        }
        return unit;
    }

    private static Object insertAll(Object[] array) {
        InsertAllCallable insertAllCallable = (InsertAllCallable) array[0];
        int unused = 2 % 2;
        int current = state;
        int both = current & 89;
        int either = current ^ 89 | both;
        // either is c | 89, so the sum is (c & 89) + (c | 89) = c + 89. The initial state of 1
        // gives 90, which is even and takes the branch that returns Unit.
        int mixed = (both ^ either) + ((either & both) << 1);
        counter = mixed % 128;
        if (mixed % 2 == 0) {
            // All entities are written inside one transaction, so a failure on any row rolls back
            // the whole array.
            insertAllCallable.dao.database.beginTransaction();
            Unit unit;
            try {
                insertAllCallable.dao.insertionAdapter.insert(insertAllCallable.entities);
                insertAllCallable.dao.database.setTransactionSuccessful();
                unit = Unit.INSTANCE;
            }
            catch (Throwable throwable) {
                insertAllCallable.dao.database.endTransaction();
                throw throwable;
            }
            insertAllCallable.dao.database.endTransaction();
            current = state;
            int sum = (current ^ 64) + ((current & 64) << 1);
            // sum is c + 64, and ~sum + 2 × sum equals sum − 1, so counter becomes state + 63.
            mixed = ~sum + (sum << 1);
            counter = mixed % 128;
            if (mixed % 2 != 0) {
                int crash = 80 / 0;
            }
            return unit;
        }
        insertAllCallable.dao.database.beginTransaction();
        try {
            insertAllCallable.dao.insertionAdapter.insert(insertAllCallable.entities);
            insertAllCallable.dao.database.setTransactionSuccessful();
            Unit unit = Unit.INSTANCE;
        }
        catch (Throwable throwable) {
            insertAllCallable.dao.database.endTransaction();
            throw throwable;
        }
        insertAllCallable.dao.database.endTransaction();
        throw null;
    }

    @Override
    public final Object call() throws Exception {
        return InsertAllCallable.dispatch(new Object[]{this}, 1667506049, -1667506049, System.identityHashCode(this));
    }

    private Unit execute() throws Exception {
        return (Unit) InsertAllCallable.dispatch(new Object[]{this}, 2102437201, -2102437200, System.identityHashCode(this));
    }
}
