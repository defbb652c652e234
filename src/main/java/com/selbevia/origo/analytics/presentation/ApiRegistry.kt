package com.selbevia.origo.analytics.presentation

import android.content.Context
import com.selbevia.origo.analytics.bridge.DeviceUtils
import com.selbevia.origo.analytics.error.MelSdkError

internal class ApiRegistry {

    companion object {
        private val instances: MutableMap<String, MelAnalyticsPresenter> = mutableMapOf()

        /**
         * Returns the instance registered under the key derived from the builder,
         * creating and registering a new one if none exists yet.
         *
         * @param context context passed to a newly created instance.
         * @param builder configuration the instance key is derived from.
         * @return [MelAnalyticsBaseApi] the registered instance.
         */
        @JvmStatic
        fun create(
            context: Context,
            builder: MelBuilder,
            function: ((MelSdkError) -> Unit)?
        ): MelAnalyticsBaseApi {
            val appIdHash = DeviceUtils.getAppIdHash(builder)
            var instance = instances[appIdHash]

            if (instance == null) {
                instance = MelAnalyticsPresenter(context, builder, function)
                instances[appIdHash] = instance
            }

            return instance
        }

        /**
         * Removes all registered instances.
         */
        fun clearAll() {
            instances.clear()
        }
    }
}
