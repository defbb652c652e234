package com.selbevia.origo.analytics.data.sds.common

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.selbevia.origo.analytics.data.sds.roomdb.MelSdsDatabase
import com.selbevia.origo.analytics.data.sds.roomdb.SdsEntityRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class SecurePreferences {

    internal class PrefsStore {

        // Starts the repository work in a child coroutine and hands back its Deferred.
        suspend fun dispatchStore(scope: CoroutineScope?): Deferred<Unit> = coroutineScope {
            async { repository.runDelegate() }
        }
    }

    /**
     * The analytics settings (encrypted shared preferences) and the repository of stored events;
     * setDatabase must run first.
     */
    companion object {
        private const val FILE_NAME = "mel_secure_preferences"

        lateinit var database: SdsEntityRepository
        private val repository: SdsEntityRepository
            get() = database
        private var preferences: SharedPreferences? = null
        private var appContext: Context? = null
        private const val SEQUENCE_KEY = "mel_event_sequence"

        /** The settings store itself, for callers that hold on to it. */
        @JvmStatic
        val storeInstance: Companion
            get() = this

        @JvmStatic
        fun setDatabase(context: Context, melSdsDatabase: MelSdsDatabase) {
            synchronized(this) {
                database = SdsEntityRepository(melSdsDatabase.getDao())
                appContext = context.applicationContext
                initialize()
            }
        }

        /** Opens the encrypted settings, once; setDatabase gives the context. */
        @JvmStatic
        fun initialize() {
            synchronized(this) {
                val context = appContext ?: throw IllegalStateException("SecurePreferences.setDatabase has not run")
                if (preferences == null) {
                    val masterKey = MasterKey.Builder(context)
                        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build()
                    preferences = EncryptedSharedPreferences.create(
                        context, FILE_NAME, masterKey,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                    )
                }
            }
        }

        /** The last event sequence number stored, 0 when none is. */
        @JvmStatic
        fun loadValue(): Long = prefs().getLong(SEQUENCE_KEY, 0L)

        /** Whether setDatabase has run, so the stores can be used. */
        @JvmStatic
        fun isFlagSet(): Boolean = preferences != null && ::database.isInitialized

        private fun prefs(): SharedPreferences =
            preferences ?: throw IllegalStateException("SecurePreferences.setDatabase has not run")

        @JvmStatic
        fun getString(key: String): String? = prefs().getString(key, null)

        @JvmStatic
        fun getString(key: String, defaultValue: String?): String? = prefs().getString(key, defaultValue)

        @JvmStatic
        fun getStringOrEmpty(key: String): String = prefs().getString(key, null) ?: ""

        @JvmStatic
        fun getStringOrDefault(key: String, defaultValue: String): String? = prefs().getString(key, defaultValue)

        @JvmStatic
        fun putString(key: String, value: String?) {
            prefs().edit().putString(key, value).apply()
        }

        @JvmStatic
        fun putLong(key: String, value: Long) {
            prefs().edit().putLong(key, value).apply()
        }

        @JvmStatic
        fun remove(key: String) {
            prefs().edit().remove(key).apply()
        }

        @JvmStatic
        fun clearAll() {
            prefs().edit().clear().apply()
        }

        suspend fun deleteEventsBefore(timestamp: Long) = database.purgeBefore(timestamp)

        /** Whether the stored events have reached [limit] entries. */
        suspend fun isStorageLimitReached(limit: Int): Boolean = database.countEntries() >= limit

        suspend fun saveEvent(id: String, payload: Any, timestamp: Long, source: String) =
            database.insertEntry(id, payload, timestamp, source)

        /** An entry that cannot be read back is of no use: it is removed. */
        suspend fun reportFailedEntry(key: String) = database.deleteEntry(key)
    }
}
