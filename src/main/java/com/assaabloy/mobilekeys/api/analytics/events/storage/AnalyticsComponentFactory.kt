package com.assaabloy.mobilekeys.api.analytics.events.storage

import android.content.Context
import com.assaabloy.mobilekeys.api.analytics.AnalyticsEvent
import com.assaabloy.mobilekeys.api.analytics.device2.DeviceEnvironment
import org.json.JSONObject
import java.util.UUID

/** Builds the storage of one analytics source: its event database and its session state. */
class AnalyticsComponentFactory(private val context: Context, private val event: AnalyticsEvent) {
    private val name = "analytics_" + DeviceEnvironment.eventKey(event).replace(Regex("[^A-Za-z0-9_.]"), "_")

    fun eventStorage(): EventStorage = SqlEventStore(context, name)

    fun sessionContext(): SessionContext = PreferencesSessionContext(context.getSharedPreferences(name, Context.MODE_PRIVATE))

    /** Session state in preferences: the install id, the running timers (counters) and the persistent properties. */
    private class PreferencesSessionContext(private val prefs: android.content.SharedPreferences) : SessionContext {
        override fun getSessionId(): String {
            prefs.getString(KEY_ID, null)?.let { return it }
            val id = UUID.randomUUID().toString()
            prefs.edit().putString(KEY_ID, id).apply()
            return id
        }

        override fun putFlag(flag: String) {
            prefs.edit().putBoolean(FLAG_PREFIX + flag, true).apply()
        }

        override fun putCounter(counterName: String, value: Long) {
            prefs.edit().putLong(COUNTER_PREFIX + counterName, value).apply()
        }

        override fun getCounters(): MutableMap<String, Long> {
            val counters = mutableMapOf<String, Long>()
            for ((key, value) in prefs.all) {
                if (key.startsWith(COUNTER_PREFIX) && value is Long) {
                    counters[key.removePrefix(COUNTER_PREFIX)] = value
                }
            }
            return counters
        }

        override fun removeCounter(counterName: String) {
            prefs.edit().remove(COUNTER_PREFIX + counterName).apply()
        }

        /** Forgets the flag, counter and property of this name. */
        override fun removeFlag(flag: String) {
            val data = toJson()
            data.remove(flag)
            prefs.edit().remove(FLAG_PREFIX + flag).remove(COUNTER_PREFIX + flag)
                .putString(KEY_DATA, data.toString()).apply()
        }

        override fun mergeData(data: JSONObject) {
            val merged = toJson()
            for (key in data.keys()) {
                merged.put(key, data.get(key))
            }
            prefs.edit().putString(KEY_DATA, merged.toString()).apply()
        }

        override fun toJson(): JSONObject = JSONObject(prefs.getString(KEY_DATA, null) ?: "{}")

        companion object {
            const val KEY_ID = "install_id"
            const val KEY_DATA = "properties"
            const val FLAG_PREFIX = "flag_"
            const val COUNTER_PREFIX = "timer_"
        }
    }
}
