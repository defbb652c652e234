package com.selbevia.origo.analytics.data.sds.roomdb;

import androidx.room.RoomDatabase;

/**
 * A database holding only the analytics event table, for the DAO tests: the real database's
 * table creation is a hidden string, so the tests create the table the DAO's queries name.
 */
public abstract class TestMelDb extends RoomDatabase {
}
