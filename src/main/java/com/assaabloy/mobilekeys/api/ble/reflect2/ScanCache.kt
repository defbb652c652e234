/*
 * Keeps a map of BLE devices seen during a scan, keyed by each packet's address string, and
 * reports changes to a DeviceListener and to ScanCallbacks. addOrUpdate parses each packet's
 * vendor advertisement data, creates or reuses the device, keeps activeCount in step with the
 * reader flag and hands the subclass-adapted device to the listener. purgeExpired drops entries
 * against a cutoff derived from the scan timeout, and startScan and stopScan schedule or cancel a
 * periodic task built on deviceMap. The companion object builds log messages and helper method
 * names at run time through methods looked up reflectively and memoised in
 * ReflectionCache.methods.
 */
package com.assaabloy.mobilekeys.api.ble.reflect2

import android.graphics.drawable.Drawable
import android.media.AudioTrack
import android.os.Process
import android.os.SystemClock
import android.text.TextUtils
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import com.assaabloy.mobilekeys.api.ble.advertisement.BleDeviceInfo
import com.assaabloy.mobilekeys.api.ble.advertisement.ScanRecordParser
import com.assaabloy.mobilekeys.api.ble.scanning.devices.cache.callbacks.DeviceListener
import com.assaabloy.mobilekeys.api.ble.scanning.devices.cache.callbacks.ScanCallbacks
import com.assaabloy.mobilekeys.api.filelogger.Log4KeysLogger
import com.assaabloy.mobilekeys.api.internal.ReflectionCache
import com.assaabloy.mobilekeys.api.internal.executor.ScheduledCallbackTask
import com.assaabloy.mobilekeys.api.internal.executor.Scheduler
import com.lorrivel.runtime.CounterHolder
import com.lorrivel.runtime.DecodeState
import java.lang.reflect.Method
import java.util.Collections
import java.util.LinkedHashMap
import kotlin.math.sign

/**
 * Subclasses decide how a device is built from its first packet (createDevice) and what form
 * listeners and callers receive (adapt), while this class owns storage, counting and callbacks.
 */
abstract class ScanCache<T : TrackedDevice>(
    private val scanConfig: ScanConfig,
    scheduler: Scheduler,
    internal val listener: DeviceListener,
    internal val scanner: ScanCallbacks
) {

    // The logger factory method is resolved reflectively
    internal val logger: Log4KeysLogger = try {
        // The lookup is memoised under a fixed key, so only the first construction pays for
        // loadClass and getMethod; later instances read the stored Method. It is invoked
        // statically with ScanCache's class as its only argument.
        var method = ReflectionCache.methods[358260692]
        if (method == null) {
            method = (ReflectionCache.loadClass(
                KeyEvent.keyCodeFromString("").toChar(),
                ExpandableListView.getPackedPositionType(0L) + 755,
                View.combineMeasuredStates(0, 0) + 43
            ) as Class<*>).getMethod("", Class::class.java)
            ReflectionCache.methods[358260692] = method
        }
        (method as Method).invoke(null, ScanCache::class.java) as Log4KeysLogger
    } catch (e: Throwable) {
        // Reflective invocation wraps the helper's own exception, so its cause is rethrown; lookup
        // failures have no cause and are rethrown as they are.
        throw e.cause ?: e
    }
    /**
     * Keys are packet.address exactly as received; LinkedHashMap keeps insertion order, which
     * survives as the tie order in sortedDevices.
     */
    private val devices: MutableMap<String, T> = Collections.synchronizedMap(LinkedHashMap<String, T>())
    /**
     * deviceMap is the callback the cleanup task runs; it wraps the same devices map together with
     * a callback bound to this cache.
     */
    private val deviceMap =
        NonEmptyMapNotifier(devices, ReflectiveCallback(this))

    /**
     * The delay given here is read back through delayMillis each time scheduleCleanup runs.
     */
    private val cleanupTask =
        ScheduledCallbackTask(scheduler, deviceMap, scanConfig.scanCleanupInterval())
    /**
     * Built once from the configured default vendor data and reused for every packet.
     */
    private val vendorDataFilter = ScanRecordParser(scanConfig.defaultAdvertisementVendorData())

    // Number of tracked devices whose advertisement carries the reader flag
    internal var activeCount: Int = 0

    /**
     * Each read builds a new list, so callers may keep or change it without touching the map.
     */
    val devicesList: List<T>
        get() {
            return sortedDevices()
        }

    /**
     * Linear search with a case-insensitive match on address(), unlike the exact key lookup in
     * addOrUpdate: a device stored under "AA:BB" is found for "aa:bb". Returns the first match in
     * map order, or null.
     */
    fun findByAddress(address: String): T? {
        for (d in devices.values) {
            if (d.address().equals(address, ignoreCase = true)) {
                return d
            }
        }
        return null
    }

    /**
     * Cancelling first and then scheduling makes a repeated startScan restart the cleanup
     * countdown from now.
     */
    fun startScan() {
        with(cleanupTask) {
            scheduled = false
            scheduler.remove(this)
        }
        scheduleCleanup()
    }

    /**
     * Only stops cleanup; tracked devices stay until clear or a later purge.
     */
    fun stopScan() {
        with(cleanupTask) {
            scheduled = false
            scheduler.remove(this)
        }
    }

    /**
     * The counter is reset together with the map so it matches an empty cache; no listener or
     * scanner callback fires here.
     */
    fun clear() {
        devices.clear()
        activeCount = 0
    }

    abstract fun adapt(device: T): T

    abstract fun createDevice(server: String, info: BleDeviceInfo): T

    fun addOrUpdate(packet: PooledScanResult): T {
        // Read before insertion, so the first-device callback fires only for the packet that makes
        // an empty map non-empty.
        val wasEmpty = devices.isEmpty()
        val server = packet.address
        // The parser is given a copy, so packet.payload is not changed by parsing.
        val advertisementData = vendorDataFilter.parseAdvertisement(packet.payload.copyOf())

        var _device: T? = devices[server]
        val isNewDevice: Boolean
        if (_device == null) {
            _device = createDevice(server, advertisementData)
            // A new device adds to activeCount only when its advertisement package has the reader
            // flag set.
            if (_device.getAdvertisementPackage().flags().bleReader) activeCount += 1
            devices[server] = _device
            isNewDevice = true
        } else {
            isNewDevice = false
        }

        val device: T = _device
        if (!isNewDevice) {
            // The stored flag must be read before device.update below replaces the device's data.
            // Example: stored false and new true adds 1, stored true and new false subtracts 1,
            // equal flags leave the count alone.
            val wasBleReader = device.getAdvertisementPackage().flags().bleReader
            val isBleReader = advertisementData.flags().bleReader
            if (wasBleReader != isBleReader) {
                if (isBleReader) activeCount += 1 else if (wasBleReader) activeCount -= 1
            }
        }

        // Runs for new and existing devices alike, after the flag comparison.
        device.update(packet, advertisementData, scanConfig.rssiSensitivity())
        if (wasEmpty) {
            // The message is produced at each call and interned.
            logger.debug(decodeString("", View.MeasureSpec.getSize(0) + 1).intern())
            scanner.onFirstDeviceFound()
        }
        // One of the two range callbacks is called on every packet, not only when the count
        // crosses zero, so ScanCallbacks sees repeats.
        if (activeCount > 0)
            scanner.onBleReadersInRange()
        else
            scanner.onNoBleReadersInRange()
        // The map keeps the unadapted device; only the adapted value goes to the listener and the
        // caller.
        val adapted = adapt(device)
        if (!isNewDevice) {
            listener.onDeviceUpdated(adapted)
        } else {
            listener.onDeviceAdded(adapted)
        }
        return adapted
    }

    fun purgeExpired(currentTime: Long) {
        val wasEmpty = devices.isEmpty()
        // Cutoff time handed to StaleDeviceFilter. Example: currentTime 10000 and scanTimeout 3000
        // give 7000.
        val left = currentTime - scanConfig.scanTimeout()
        devices.entries.removeAll(StaleDeviceFilter(left, this))
        // onAllDevicesLost fires only when this purge empties a non-empty map; purging an already
        // empty map stays silent.
        if (devices.isEmpty() && !wasEmpty) {
            logger.debug(
                decodeChars(
                    38 - TextUtils.indexOf("", '0'),
                    -1 - ExpandableListView.getPackedPositionChild(0L),
                    (46677 - (ViewConfiguration.getKeyRepeatTimeout() shr 16)).toChar()
                ).intern()
            )
            scanner.onAllDevicesLost()
        }
    }

    private fun scheduleCleanup() {
        val cleanupInterval: Long = cleanupTask.delayMillis
        // Clears the task's payload and marks it scheduled before handing it to the scheduler with
        // the configured interval.
        cleanupTask.payload = null
        cleanupTask.scheduled = true
        cleanupTask.scheduler.replaceDelayed(cleanupTask, cleanupInterval)
    }

    private fun sortedDevices(): List<T> {
        // sortedWith is stable, so devices the comparator ranks equal keep their insertion order.
        return devices.values.sortedWith(RssiComparator<T>())
    }

    /**
     * The seeds and tables are shared by every ScanCache instance and read by the decoders below.
     */
    companion object {
        private var seedA = 8513248961062000050L
        private var charTable = charArrayOf()
        private var seedB = 2622081270542917151L
        private var keyBytes = byteArrayOf()

        /**
         * Builds the name of a helper method from [keyBytes].
         */
        private fun decodeName(base: Int, offset: Byte, length: Short): String {
            // Builds size bytes from a running value that starts at 121 - offset and adds one
            // keyBytes entry per later byte; toByte keeps only the low 8 bits of the sum. With
            // length 0 the size is 1, so the loop writes one byte and returns before reading
            // keyBytes.
            var value = 121 - offset
            val size = length * 3 + 1
            // position is incremented before any read, so the first key byte used is keyBytes[base
            // + 5].
            var position = base + 4
            val out = ByteArray(size)
            var index = 0
            while (true) {
                position++
                val next = index + 1
                out[index] = value.toByte()
                if (next == size) {
                    // Each byte becomes one char with a zero high byte
                    return String(CharArray(size) { (out[it].toInt() and 0xFF).toChar() })
                }
                value += keyBytes[position]
                index = next
            }
        }

        /**
         * Decodes an encoded string literal through reflectively resolved helpers.
         */
        private fun decodeString(encoded: String?, count: Int): String {
            // encoded may be null; DecodeState.prepare turns the chars, the derived seed and count
            // into the working array.
            val chars = encoded?.toCharArray()
            val state = DecodeState()
            val decoded = DecodeState.prepare(seedA xor 0x28fcb50c7cf4d4cbL, chars, count)
            // The first four chars act as a prefix: each later char is combined with prefix char
            // index % 4, and the prefix is left out of the result.
            state.index = 4
            while (state.index < decoded.size) {
                state.offset = state.index - 4
                val position = state.index
                val mixed = (decoded[state.index].code xor decoded[state.index % 4].code).toLong()
                val offset = state.offset.toLong()
                val key = seedA
                try {
                    // Three-long helper resolved once and cached under its key; it gets the
                    // combined char, the position after the prefix and seedA.
                    var method = ReflectionCache.methods[-255104783]
                    if (method == null) {
                        val type = ReflectionCache.loadClass(
                            (64683 - (ViewConfiguration.getTapTimeout() shr 16)).toChar(),
                            TextUtils.getTrimmedLength("") + 1586,
                            19 - (ViewConfiguration.getKeyRepeatDelay() shr 16)
                        ) as Class<*>
                        method = type.getMethod(
                            decodeName(-1, 2, 0),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType
                        )
                        ReflectionCache.methods[-255104783] = method
                    }
                    decoded[position] = (method as Method).invoke(null, mixed, offset, key) as Char
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                // Advances state.index
                try {
                    var method = ReflectionCache.methods[1413830415]
                    if (method == null) {
                        val minVolume = AudioTrack.getMinVolume()
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val type = ReflectionCache.loadClass(
                            (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1).toChar(),
                            1864 - elapsedRealtime.sign,
                            19 - (ViewConfiguration.getLongPressTimeout() shr 16)
                        ) as Class<*>
                        method = type.getMethod(decodeName(-1, 0, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methods[1413830415] = method
                    }
                    (method as Method).invoke(null, state, state)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            // Drops the four-char prefix.
            return String(decoded, 4, decoded.size - 4)
        }

        /**
         * Decodes [count] chars of [charTable] starting at [offset].
         */
        private fun decodeChars(count: Int, offset: Int, key: Char): String {
            // Works in two passes: the first turns each table char into a long, the second narrows
            // those longs to chars. Both passes advance the counter through the same cached
            // helper.
            val counter = CounterHolder()
            val values = LongArray(count)
            counter.index = 0
            while (counter.index < count) {
                val position = counter.index
                // Requires offset + count to stay within charTable, else the array read throws.
                val encoded = charTable[offset + counter.index]
                val expanded: Long = try {
                    // Single-int helper that expands the table char to a long before mixing.
                    var method = ReflectionCache.methods[-1686882066]
                    if (method == null) {
                        val complexToFloat = TypedValue.complexToFloat(0)
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val type = ReflectionCache.loadClass(
                            (View.resolveSize(0, 0) + 47457).toChar(),
                            1149 - (if (complexToFloat > 0.0f) 1 else if (complexToFloat == 0.0f) 0 else -1),
                            20 - uptimeMillis.sign
                        ) as Class<*>
                        method = type.getMethod(decodeName(-1, 0x32, 0), Int::class.javaPrimitiveType)
                        ReflectionCache.methods[-1686882066] = method
                    }
                    (method as Method).invoke(null, encoded.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                val index = counter.index.toLong()
                val mixed: Long = try {
                    // Four-argument helper that mixes the expanded value with its index, seedB and
                    // key.
                    var method = ReflectionCache.methods[-489853958]
                    if (method == null) {
                        val elapsedCpuTime = Process.getElapsedCpuTime()
                        val type = ReflectionCache.loadClass(
                            (elapsedCpuTime.sign + 58376).toChar(),
                            TextUtils.lastIndexOf("", '0', 0, 0) + 1022,
                            18 - Drawable.resolveOpacity(0, 0)
                        ) as Class<*>
                        method = type.getMethod(
                            decodeName(-1, 0x30, 0),
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Long::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType
                        )
                        ReflectionCache.methods[-489853958] = method
                    }
                    (method as Method).invoke(null, expanded, index, seedB, key.code) as Long
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                values[position] = mixed
                // Advances counter.index
                try {
                    var method = ReflectionCache.methods[-1271829362]
                    if (method == null) {
                        val elapsedRealtime = SystemClock.elapsedRealtime()
                        val complexToFraction = TypedValue.complexToFraction(0, 0.0f, 0.0f)
                        val uptimeMillis = SystemClock.uptimeMillis()
                        val type = ReflectionCache.loadClass(
                            (1 - elapsedRealtime.sign).toChar(),
                            1286 - (if (complexToFraction > 0.0f) 1 else if (complexToFraction == 0.0f) 0 else -1),
                            28 - uptimeMillis.sign
                        ) as Class<*>
                        method = type.getMethod(decodeName(-1, 0x31, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methods[-1271829362] = method
                    }
                    (method as Method).invoke(null, counter, counter)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            val chars = CharArray(count)
            counter.index = 0
            while (counter.index < count) {
                // toInt().toChar() keeps only the low 16 bits, so 0x10041 becomes 0x0041.
                chars[counter.index] = values[counter.index].toInt().toChar()
                try {
                    // Same cache key as in the first pass, so the Method resolved there is reused.
                    var method = ReflectionCache.methods[-1271829362]
                    if (method == null) {
                        val elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
                        val type = ReflectionCache.loadClass(
                            ExpandableListView.getPackedPositionType(0L).toChar(),
                            1287 - elapsedRealtimeNanos.sign,
                            TextUtils.getTrimmedLength("") + 27
                        ) as Class<*>
                        method = type.getMethod(decodeName(-1, 0x31, 0), Any::class.java, Any::class.java)
                        ReflectionCache.methods[-1271829362] = method
                    }
                    (method as Method).invoke(null, counter, counter)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
            }
            return String(chars)
        }
    }
}
