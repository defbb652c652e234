/*
 * Base for SQLite helpers fixed at schema version 1, whose subclasses must implement deleting
 * their database file.
 */
package com.assaabloy.mobilekeys.api.analytics.events.storage

import android.content.Context
import android.database.sqlite.SQLiteOpenHelper

abstract class SchemaHelper(ctx: Context, name: String) :
    SQLiteOpenHelper(ctx, name, null, 1) {
    abstract fun deleteDatabaseFile()
}
