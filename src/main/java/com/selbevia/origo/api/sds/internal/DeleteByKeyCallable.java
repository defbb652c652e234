/*
 * Runs the DAO's prepared statement deleteByKeyStatement with one key bound, inside a database
 * transaction, and returns Unit so it can serve as a Callable. Both call and execute enter the
 * static dispatch method, each with its own constant pair plus the receiver's identity hash.
 * dispatch hands control to one of two private helpers: runDelete goes back into dispatch with
 * execute's pair, and deleteRow does the database work. Both helpers read and rewrite the two
 * static counters, which all instances share.
 */
package com.selbevia.origo.api.sds.internal;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

final class DeleteByKeyCallable implements Callable<Unit> {
    // Opaque-predicate state, only used to pick equivalent branches
    private static int primaryCounter = 1;
    private static int secondaryCounter;
    /**
     * DAO that supplies the pooled statement holder and the database handle used inside the
     * transaction.
     */
    private final SdsEntityDao $dao;
    /**
     * Key bound to the statement's first placeholder.
     */
    private final String $key;

    // Selects the implementation from the mix of the integer arguments
    public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
        int i4 = ~i3;
        int i5 = i | i2;
        return i * 829 + i2 * 829 + (~(~i | ~i2) | ~(i4 | i | i2)) * -828 + (i5 | i4) * -828 + ~i5 * 828 != 1
                ? deleteRow(objArr) : runDelete(objArr);
    }

    DeleteByKeyCallable(SdsEntityDao sdsEntityDao, String key) {
        this.$dao = sdsEntityDao;
        this.$key = key;
    }

    /**
     * Copies the receiver into a new one-element array before going back into dispatch, so the
     * caller's array is not passed on. The counter updates around that call do not touch the Unit
     * it returns.
     */
    private static Object runDelete(Object[] objArr) {
        Object[] args = new Object[1];
        DeleteByKeyCallable deleteByKeyCallable = (DeleteByKeyCallable) (args[0] = objArr[0]);
        int i = 2 % 2;
        int counter = secondaryCounter;
        int i1 = ((counter | 63) << 1) - (counter ^ 63);
        primaryCounter = i1 % 128;
        int i2 = i1 % 2;
        Unit unit = (Unit) dispatch(args, -649896809, 649896809, System.identityHashCode(deleteByKeyCallable));
        int counter1 = primaryCounter;
        int i3 = counter1 & ~75 | ~counter1 & 75;
        int i4 = (counter1 & 75) << 1;
        int i5 = ((i3 | i4) << 1) - (i4 ^ i3);
        secondaryCounter = i5 % 128;
        int i6 = i5 % 2;
        return unit;
    }

    private static Object deleteRow(Object[] objArr) {
        DeleteByKeyCallable deleteByKeyCallable = (DeleteByKeyCallable) objArr[0];
        int i = 2 % 2;
        int counter = secondaryCounter;
        int i1 = counter & 55;
        int i2 = (counter | 55) & ~i1;
        int i3 = -(-(i1 << 1));
        int i4 = ((i2 | i3) << 1) - (i2 ^ i3);
        primaryCounter = i4 % 128;
        int i5 = i4 % 2;
        // The statement comes from the DAO's shared holder. The outer finally gives it back after
        // the transaction code has run, whether that code succeeded or threw.
        SupportSQLiteStatement acquire = deleteByKeyCallable.$dao.deleteByKeyStatement.acquire();
        acquire.bindString(1, deleteByKeyCallable.$key);
        Unit unit;
        try {
            // The transaction opens only after the key is bound. setTransactionSuccessful is
            // reached only once executeUpdateDelete has returned, so if the statement throws,
            // endTransaction in the inner finally closes the transaction without marking it
            // successful.
            deleteByKeyCallable.$dao.__db.beginTransaction();
            try {
                // The affected-row count returned here is discarded; callers get only Unit.
                acquire.executeUpdateDelete();
                deleteByKeyCallable.$dao.__db.setTransactionSuccessful();
                unit = Unit.INSTANCE;
            } finally {
                deleteByKeyCallable.$dao.__db.endTransaction();
            }
        } finally {
            deleteByKeyCallable.$dao.deleteByKeyStatement.release(acquire);
        }
        int counter1 = primaryCounter;
        int i6 = (counter1 ^ 2) + ((counter1 & 2) << 1);
        int i7 = ~i6 + (i6 << 1);
        secondaryCounter = i7 % 128;
        if (i7 % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return unit;
    }

    @Override // java.util.concurrent.Callable
    public final Unit call() throws Exception {
        // call uses a different constant pair from execute, so which helper dispatch picks first
        // depends on this pair together with the receiver's identity hash.
        return (Unit) dispatch(new Object[]{this}, -2137139423, 2137139424, System.identityHashCode(this));
    }

    private Unit execute() throws Exception {
        return (Unit) dispatch(new Object[]{this}, -649896809, 649896809, System.identityHashCode(this));
    }
}
