package com.assaabloy.mobilekeys.api.ble.reflect2

// The cleanup timer's action: drops the devices of the cache that were not seen lately.
internal class ReflectiveCallback(private val cache: ScanCache<*>) : (Long) -> Unit {
    override fun invoke(now: Long) {
        cache.purgeExpired(now)
    }
}
