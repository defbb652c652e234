package com.selbevia.origo.api.sds

import kotlinx.coroutines.CoroutineScope

/**
 * Suspend block that reads the values stored under [storageKey] from the
 * secured data storage repository.
 */
internal class StorageReadLambda(private val storageKey: String) :
    suspend (CoroutineScope) -> List<String> {

    override suspend fun invoke(scope: CoroutineScope): List<String> {
        return OrigoSecuredDataStorage.origoSdsDataRepository.fetchKeys(storageKey)
    }
}
