package com.selbevia.origo.api.sds.internal;

import androidx.room.RoomDatabase;

/**
 * A database holding only the secured data storage table, for the DAO test: the real database's
 * table creation is a hidden string, so the test creates the table the DAO's queries name.
 */
public abstract class TestOrigoSdsDb extends RoomDatabase {
}
