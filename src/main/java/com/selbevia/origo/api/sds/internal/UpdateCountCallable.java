/*
 * Binds a key string and an integer status to the DAO's deleteByKeyAndStatusStatement and executes
 * it inside a database transaction, returning Unit as a Callable. call and execute each enter the
 * static dispatch method with their own constant pair plus the receiver's identity hash. dispatch
 * routes to runUpdate, which goes back into dispatch with execute's pair, or to updateRow, which
 * performs the write. Once the write is done, updateRow runs a comparison built only from the
 * receiver's identity hash. Both static counters are shared by every instance.
 */
package com.selbevia.origo.api.sds.internal;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.concurrent.Callable;

import kotlin.Unit;

final class UpdateCountCallable implements Callable<Unit> {
    // Opaque-predicate state, only used to pick equivalent branches
    private static int primaryCounter = 1;
    private static int secondaryCounter;
    /**
     * DAO holding the pooled statement and the database handle.
     */
    private final SdsEntityDao val$dao;
    /**
     * Key bound as the statement's first parameter.
     */
    private final String val$key;
    /**
     * Status bound as the second parameter, widened to long.
     */
    private final int val$status;

    // Selects the implementation from the mix of the integer arguments
    public static Object dispatch(Object[] objArr, int i, int i2, int i3) {
        int i4 = ~i2;
        int i5 = ~i3 | i4;
        int i6 = ~i;
        return i * -112 + i2 * -112 + (~i5 | i) * 226 + (~(i | i5) | (~(i2 | i6) | ~(i6 | i3))) * -113
                + ~(i4 | i3) * 113 != 1 ? runUpdate(objArr) : updateRow(objArr);
    }

    UpdateCountCallable(SdsEntityDao sdsEntityDao, String key, int status) {
        this.val$dao = sdsEntityDao;
        this.val$key = key;
        this.val$status = status;
    }

    /**
     * Adds 95 to secondaryCounter and uses the parity of the sum to pick a branch. Both branches
     * call dispatch with execute's constants and the receiver's identity hash.
     */
    private static Object runUpdate(Object[] objArr) {
        UpdateCountCallable updateCountCallable = (UpdateCountCallable) objArr[0];
        int i = 2 % 2;
        int i1 = secondaryCounter + 95;
        primaryCounter = i1 % 128;
        Unit unit;
        if (i1 % 2 == 0) {
            unit = (Unit) dispatch(new Object[]{updateCountCallable}, 1761455512, -1761455511, System.identityHashCode(updateCountCallable));
            int i2 = 45 / 0;
        } else {
            unit = (Unit) dispatch(new Object[]{updateCountCallable}, 1761455512, -1761455511, System.identityHashCode(updateCountCallable));
        }
        return unit;
    }

    private static Object updateRow(Object[] objArr) {
        UpdateCountCallable updateCountCallable = (UpdateCountCallable) objArr[0];
        int i = 2 % 2;
        int counter = primaryCounter;
        int i1 = ((counter ^ 41 | counter & 41) << 1) - ~-(~counter & 41 | counter & ~41) - 1;
        secondaryCounter = i1 % 128;
        int i2 = i1 % 2;
        // The statement comes from the DAO's shared holder and is handed back in the outer finally
        // after the transaction code has run.
        SupportSQLiteStatement acquire = updateCountCallable.val$dao.deleteByKeyAndStatusStatement.acquire();
        acquire.bindString(1, updateCountCallable.val$key);
        // bindLong is the integer binding SQLite offers, so the int status is cast to long before
        // binding to placeholder 2.
        acquire.bindLong(2, (long) updateCountCallable.val$status);
        Unit unit;
        try {
            // The transaction starts after both parameters are bound. Success is marked only once
            // executeUpdateDelete has returned, so a failing statement ends the transaction
            // unmarked.
            updateCountCallable.val$dao.__db.beginTransaction();
            try {
                // The count of affected rows is discarded; the caller sees only Unit.
                acquire.executeUpdateDelete();
                updateCountCallable.val$dao.__db.setTransactionSuccessful();
                unit = Unit.INSTANCE;
            } finally {
                updateCountCallable.val$dao.__db.endTransaction();
            }
        } finally {
            updateCountCallable.val$dao.deleteByKeyAndStatusStatement.release(acquire);
        }
        // Both sides of the comparison below are computed from the receiver's identity hash alone,
        // through fixed masks and the multipliers 1324 and 262. Nothing from the database feeds
        // into them.
        int identityHashCode = System.identityHashCode(updateCountCallable);
        int i3 = ~identityHashCode;
        int i4 = 0xdbbfb7f6 & i3 | ~i3 & 0x24404809;
        int i5 = i3 & 0x24404809;
        int i6 = (i5 & i4 | i4 ^ i5) * 1324;
        int i7 = 0x9ba56626 & i6;
        int i8 = -(-(i6 ^ 0x9ba56626 | i7));
        int i9 = ((i7 | i8) << 1) - (i8 ^ i7);
        int i10 = ~identityHashCode;
        int i11 = 0xad41c969 & i10 | 0x52be3696 & identityHashCode;
        int i12 = 0xad41c969 & identityHashCode;
        int i13 = ~(i12 & i11 | i11 ^ i12);
        int i14 = i10 & 0x344c7c89 | 0xcbb38376 & identityHashCode;
        int i15 = identityHashCode & 0x344c7c89;
        int i16 = i15 & i14 | i14 ^ i15;
        int i17 = (i16 | ~i16) & ~i16;
        int i18 = i13 & i17;
        int i19 = (i17 | i13) & ~i18;
        int i20 = -~((i19 & i18 | i19 ^ i18) * -1324);
        int i21 = ((i9 | i20) << 1) - (i20 ^ i9) - 1;
        int i22 = ((i21 | 0xc9745141) << 1) - (0xc9745141 ^ i21) - 1;
        int identityHashCode1 = System.identityHashCode(updateCountCallable);
        int i23 = ~identityHashCode1;
        int i24 = ~(0x4a151c60 & i23 | identityHashCode1 & 0xb5eae39f | 0x4a151c60 & identityHashCode1);
        int i25 = ~i24 & 0x23db1b4f | 0xdc24e4b0 & i24;
        int i26 = i24 & 0x23db1b4f;
        int i27 = -(-((i26 & i25 | i25 ^ i26) * 262));
        int i28 = ((0xc388769 | i27) << 1) - (i27 ^ 0xc388769);
        int i29 = i28 & 0x41c29bf2;
        int i30 = 0x41c29bf2 ^ i28 | i29;
        int i31 = (i29 & i30) + (i30 | i29);
        int i32 = (identityHashCode1 | i23) & ~identityHashCode1;
        int i33 = ~(i32 & 0x4a151c60 | (~i32 & 0x4a151c60 | i32 & 0xb5eae39f));
        int i34 = i33 & 0x2111840 | i33 ^ 0x2111840;
        int i35 = i34 ^ 0x21ca030f;
        int i36 = i34 & 0x21ca030f;
        int i37 = (i36 & i35 | i35 ^ i36) * 262;
        int i38 = i31 & i37;
        if (i22 > i38 - ~(i37 ^ i31 | i38) - 1) {
            int i39 = 69 / 0;
        }
        return unit;
    }

    @Override // java.util.concurrent.Callable
    public final Unit call() throws Exception {
        // call's constant pair differs from execute's, so dispatch decides which helper to enter
        // first from this pair and the receiver's identity hash.
        return (Unit) dispatch(new Object[]{this}, -1418454543, 1418454543, System.identityHashCode(this));
    }

    private Unit execute() throws Exception {
        return (Unit) dispatch(new Object[]{this}, 1761455512, -1761455511, System.identityHashCode(this));
    }
}
