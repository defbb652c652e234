package com.selbevia.origo.ip.helper.sync

import com.selbevia.origo.network.codec.SiteGroup

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.supervisorScope

class ItemListLoader {

    private suspend fun fetchItemsSuspend() {
        val items: List<SiteGroup> = SyncTask.loadItems(this)
        coroutineScope {
            // A supervisor scope keeps one failing child from cancelling the rest of the batch.
            supervisorScope {
                SyncTask(this@ItemListLoader, items).runSuspend(this)
            }
        }
    }
}
