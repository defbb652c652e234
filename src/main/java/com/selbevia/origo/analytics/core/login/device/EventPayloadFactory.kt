package com.selbevia.origo.analytics.core.login.device

import android.content.Context
import android.os.Build
import org.json.JSONObject

/**
 * Builds the JSON payload of one analytics event: its name, properties, application, time,
 * whether it is to be sent at once, and the device it comes from.
 */
object EventPayloadFactory {
    @JvmStatic
    fun create(
        context: Context,
        eventName: String,
        params: Map<String, Any>,
        appId: String,
        timestamp: Long,
        immediate: Boolean
    ): JSONObject {
        val payload = JSONObject()
        payload.put("event", eventName)
        payload.put("properties", JSONObject(params))
        payload.put("appId", appId)
        payload.put("packageName", context.packageName)
        payload.put("timestamp", timestamp)
        payload.put("immediate", immediate)
        payload.put("osVersion", Build.VERSION.RELEASE)
        payload.put("model", Build.MODEL)
        return payload
    }
}
