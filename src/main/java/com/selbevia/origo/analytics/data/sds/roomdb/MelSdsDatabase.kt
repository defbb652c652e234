package com.selbevia.origo.analytics.data.sds.roomdb

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * The Room database of the analytics events; one instance a process.
 */
@Database(entities = [MelSdsEntity::class], version = 1, exportSchema = false)
abstract class MelSdsDatabase : RoomDatabase() {

    abstract fun getDao(): MelSdsDao

    companion object {
        const val NAME = "mel_sds.db"

        @Volatile
        private var instance: MelSdsDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): MelSdsDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(context.applicationContext, MelSdsDatabase::class.java, NAME)
                    .build().also { instance = it }
            }
    }
}
