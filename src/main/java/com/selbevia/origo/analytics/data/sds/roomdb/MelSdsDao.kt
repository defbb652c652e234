package com.selbevia.origo.analytics.data.sds.roomdb

/**
 * The queries of the analytics event table.
 */
interface MelSdsDao {
    suspend fun insertAll(vararg entities: MelSdsEntity)

    /**
     * Page is a page index; page size and ordering are set by the implementation.
     */
    suspend fun getPage(page: Int): List<MelSdsEntity>

    suspend fun deleteById(id: Long)

    /**
     * Deletes rows for every key in the list; an empty list matches no rows.
     */
    suspend fun deleteByKeys(keys: List<String>)

    suspend fun count(): Int

    suspend fun deleteAll()

    suspend fun deleteByKey(key: String)

    suspend fun deleteBefore(timestamp: Long)
}
