package com.selbevia.origo.api.sds.internal

/**
 * The queries of the secured data storage's table: entries are stored under the hash of their
 * key, with a status flag.
 */
interface OrigoSdsDao {

    suspend fun getAllKeys(prefix: String): List<String>

    suspend fun getByStatus(status: Int, prefix: String): List<String>

    suspend fun saveEntities(vararg entities: OrigoSdsEntity)

    suspend fun deleteByKeyAndStatus(status: Int, key: String)

    suspend fun getValue(key: String): String?

    suspend fun deleteByKey(key: String)

    suspend fun deleteKeys(keys: List<String>)

    suspend fun insertEntry(timestamp: Long, key: String, value: String)
}
