package com.assaabloy.mobilekeys.api.ble.reflect2

// Picks the devices last seen before the given time and tells the cache's listener they are gone.
internal class StaleDeviceFilter<T : TrackedDevice>(
    private val oldestAllowed: Long,
    private val cache: ScanCache<T>
) : (MutableMap.MutableEntry<String, T>) -> Boolean {
    override fun invoke(entry: MutableMap.MutableEntry<String, T>): Boolean {
        val device = entry.value
        if (device.scanRssiHolder.lastTimestamp >= oldestAllowed) {
            return false
        }
        if (device.getAdvertisementPackage().flags().bleReader) {
            cache.activeCount -= 1
        }
        cache.listener.onDeviceRemoved(cache.adapt(device))
        return true
    }
}
