package com.selbevia.origo.analytics.data.sds.common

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

    companion object {
        private lateinit var repository: SdsEntityRepository
    }
}
