package com.selbevia.origo.analytics.data.sds.common

import com.selbevia.origo.analytics.data.sds.roomdb.SdsEntityRepository
import javax.crypto.NoSuchPaddingException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class LaunchInsertCoroutine(private val tableName: String,
    private val data: Any?,
    private val timestamp: Long,
    private val checksum: String?) {
    /**
     * This function launches a coroutine that inserts data into a specified database table.
     *
     * @param context The CoroutineScope in which the coroutine will run.
     * @return A Job representing the coroutine.
     */
    fun runLaunch(context: CoroutineScope): Job {
        val coroutine = context.launch {
            try {
                val sdsDatabase: SdsEntityRepository = SecurePreferences.database
                sdsDatabase
                    .insertEntry(tableName, data, timestamp, checksum)
            } catch (e: NoSuchPaddingException) {
                // Failures are swallowed; only the message is read.
                e.message
            } catch (e: Exception) {
                e.message
            }
        }
        return coroutine
    }
}
