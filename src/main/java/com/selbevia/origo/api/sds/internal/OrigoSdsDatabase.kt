package com.selbevia.origo.api.sds.internal

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * The Room database of the secured data storage; one instance a process.
 */
@Database(entities = [OrigoSdsEntity::class], version = 1, exportSchema = false)
abstract class OrigoSdsDatabase : RoomDatabase() {

    abstract fun getSdsDao(): OrigoSdsDao

    companion object {
        const val NAME = "origo_sds.db"

        @Volatile
        private var instance: OrigoSdsDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): OrigoSdsDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, OrigoSdsDatabase::class.java, NAME)
                    .build().also { instance = it }
            }
    }
}
