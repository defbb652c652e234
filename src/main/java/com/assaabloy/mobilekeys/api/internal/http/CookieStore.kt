package com.assaabloy.mobilekeys.api.internal.http

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Very simple store of cookies received in the server responses. Any cookie
 * is simply stored with a key (corresponding) to the hostname and the expiry
 * times of the respective cookie is just completely ignored.
 */
internal class CookieStore : CookieJar {
    private val cookies = HashMap<String, List<Cookie>>()
    override fun saveFromResponse(url: HttpUrl, list: List<Cookie>) {
        cookies[url.host] = list
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return cookies[url.host] ?: ArrayList()
    }
}
