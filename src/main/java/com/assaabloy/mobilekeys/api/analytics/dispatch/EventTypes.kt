package com.assaabloy.mobilekeys.api.analytics.dispatch

/** Kinds used when sending analytics events. */
object EventTypes {
    enum class HttpMethod {
        GET,
        POST
    }
}
