/*
 * Writes an array of entities through the DAO's insert adapter inside one database transaction and
 * returns Unit as a Callable result. call and execute both enter the static dispatch method, each
 * with its own constant pair plus the receiver's identity hash. dispatch chooses between two
 * helpers: runInsert goes back into dispatch with execute's pair, and insertEntities performs the
 * write. On each pass the two static counters are read and rewritten, and every instance shares
 * them.
 */
package com.selbevia.origo.api.sds.internal;

import java.util.concurrent.Callable;

import kotlin.Unit;

final class InsertEntitiesCallable implements Callable<Unit> {
    // Opaque-predicate state, only used to pick equivalent branches
    private static int primaryCounter = 1;
    private static int secondaryCounter;
    /**
     * DAO that provides the database handle and the insert adapter.
     */
    private final SdsEntityDao val$dao;
    /**
     * Entities handed to the adapter in a single call; the constructor stores the array reference
     * exactly as it was passed.
     */
    private final OrigoSdsEntity[] val$entities;

    @Override // java.util.concurrent.Callable
    public final Unit call() throws Exception {
        return (Unit) dispatch(new Object[]{this}, 561422384, -561422384, System.identityHashCode(this));
    }

    // Selects the implementation from the mix of the integer arguments
    public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
        int i4 = ~i2;
        int i5 = ~i3 | i4;
        int i6 = ~i;
        return i * -112 + i2 * -112 + (~i5 | i) * 226 + (~(i | i5) | (~(i2 | i6) | ~(i6 | i3))) * -113
                + ~(i4 | i3) * 113 != 1 ? runInsert(objArr) : insertEntities(objArr);
    }

    InsertEntitiesCallable(SdsEntityDao sdsEntityDao, OrigoSdsEntity[] origoSdsEntityArr) {
        this.val$dao = sdsEntityDao;
        this.val$entities = origoSdsEntityArr;
    }

    /**
     * A parity value derived from secondaryCounter selects one of two branches. Both make the same
     * dispatch call, using execute's constants and the receiver's identity hash.
     */
    private static Object runInsert(Object[] objArr) {
        Object[] args = new Object[1];
        InsertEntitiesCallable insertEntitiesCallable = (InsertEntitiesCallable) (args[0] = objArr[0]);
        int i = 2 % 2;
        int counter = secondaryCounter;
        int i1 = counter & 51;
        int i2 = counter ^ 51 | i1;
        int i3 = (i1 & i2) + (i2 | i1);
        primaryCounter = i3 % 128;
        int i4 = i3 % 2;
        int identityHashCode = System.identityHashCode(insertEntitiesCallable);
        if (i4 == 0) {
            Unit unit = (Unit) dispatch(args, 801089993, -801089992, identityHashCode);
            throw null;
        }
        return (Unit) dispatch(args, 801089993, -801089992, identityHashCode);
    }

    /**
     * Both parity branches follow the same steps: begin the transaction, insert the whole array,
     * mark it successful, then end it in finally. If the adapter throws, the transaction ends
     * without being marked successful.
     */
    private static Object insertEntities(Object[] objArr) {
        InsertEntitiesCallable insertEntitiesCallable = (InsertEntitiesCallable) objArr[0];
        int i = 2 % 2;
        int counter = secondaryCounter;
        int i1 = (counter ^ 102) + ((counter & 102) << 1);
        int i2 = ~i1 + (i1 << 1);
        primaryCounter = i2 % 128;
        if (i2 % 2 != 0) {
            insertEntitiesCallable.val$dao.__db.beginTransaction();
            Unit unit;
            try {
                // Every entity in the array goes through this one adapter call, so all of the rows
                // are written within the same transaction.
                insertEntitiesCallable.val$dao.insertAdapter.insert(insertEntitiesCallable.val$entities);
                insertEntitiesCallable.val$dao.__db.setTransactionSuccessful();
                unit = Unit.INSTANCE;
            } finally {
                insertEntitiesCallable.val$dao.__db.endTransaction();
            }
            return unit;
        }
        insertEntitiesCallable.val$dao.__db.beginTransaction();
        try {
            insertEntitiesCallable.val$dao.insertAdapter.insert(insertEntitiesCallable.val$entities);
            insertEntitiesCallable.val$dao.__db.setTransactionSuccessful();
            Unit unit = Unit.INSTANCE;
        } finally {
            insertEntitiesCallable.val$dao.__db.endTransaction();
        }
        throw null;
    }

    /**
     * execute passes the same constant pair that runInsert forwards, which gives it a fixed route
     * into dispatch.
     */
    private Unit execute() throws Exception {
        return (Unit) dispatch(new Object[]{this}, 801089993, -801089992, System.identityHashCode(this));
    }
}
