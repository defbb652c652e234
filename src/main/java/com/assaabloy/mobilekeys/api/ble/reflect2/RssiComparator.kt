package com.assaabloy.mobilekeys.api.ble.reflect2

// Orders devices by scan RSSI, strongest first.
class RssiComparator<T>: Comparator<TrackedDevice> {
    /**
     * Arguments are swapped for descending order, so -40 sorts before -70.
     */
    override fun compare(first: TrackedDevice, second: TrackedDevice): Int =
        compareValues(second.scanRssiHolder.filteredRssi, first.scanRssiHolder.filteredRssi)
}
