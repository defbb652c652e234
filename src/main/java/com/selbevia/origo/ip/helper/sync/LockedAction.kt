package com.selbevia.origo.ip.helper.sync

import kotlinx.coroutines.CoroutineScope

// Runs the loader's fetch while holding its mutex, so fetches never overlap.
internal class LockedAction(private val holder: ItemListLoader) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val mutex = ItemListLoader.getMutex(this.holder)
        mutex.lock()
        try {
            ItemListLoader.fetchItemsSuspend(this.holder)
        } finally {
            mutex.unlock()
        }
    }
}
