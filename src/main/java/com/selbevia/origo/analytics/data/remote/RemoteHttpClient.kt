/*
 * Sets up a shared OkHttpClient configuration for Mel requests. The constructor reads the build
 * environment and region from the MelBuilder and takes the pinned host from the region's base URL.
 * It then applies timeouts, redirects, retries, an in-memory cookie jar, a retry interceptor and a
 * certificate pin to one OkHttpClient.Builder. getInstance hands out a single shared instance, and
 * each read of client builds a fresh OkHttpClient from that builder, so all those clients share
 * the same cookie jar.
 */
package com.selbevia.origo.analytics.data.remote

import com.selbevia.origo.analytics.presentation.MelBuildEnvironments
import com.selbevia.origo.analytics.presentation.MelBuilder
import java.net.MalformedURLException
import java.net.URL
import java.util.concurrent.TimeUnit
import okhttp3.CertificatePinner
import okhttp3.ConnectionSpec
import okhttp3.CookieJar
import okhttp3.Cookie
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

class RemoteHttpClient
private constructor(
    builder: MelBuilder,
    tlsOnly: Boolean
) {
    private val environment: MelBuildEnvironments
    private val builder: MelBuilder
    private val clientBuilder: OkHttpClient.Builder
    private val cookieJar: CookieJar
    private val tlsOnly: Boolean

    /**
     * @return an OkHttpClient that has been customized for making requests to Mel.
     */
    val client: OkHttpClient
        get() = clientBuilder.build()

    // The fields must be assigned before initClient runs, because configureClient reads
    // environment, builder and cookieJar.
    init {
        this.builder = builder
        this.tlsOnly = tlsOnly
        environment = builder.getBuildEnvironment()
        clientBuilder = OkHttpClient.Builder()
        cookieJar = MemoryCookieJar()
        initClient()
    }

    /**
     * This kicks off the whole configuration process, because this client has to do a few things upon creation.
     */
    private fun initClient() {
        configureClient()
    }


    /**
     * Applies all the settings, making this a customized client.
     */
    private fun configureClient() {
        var sslDomain = ""
        try {
            // Only the host part of the base URL is kept for the pin, so a base URL with a path is
            // pinned by its host name alone.
            val baseUrl = environment.getBaseUrl(builder.getRegion())
            val url = URL(baseUrl)
            sslDomain = url.host
        } catch (e: MalformedURLException) {
            e.printStackTrace()
        }

        // The write timeout reuses the 5000 ms connect value, while reads wait up to 15000 ms.
        clientBuilder.connectTimeout(CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .readTimeout(READ_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .writeTimeout(CONNECT_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)
            .followRedirects(true)
            .followSslRedirects(true)
            .retryOnConnectionFailure(true)
            .cookieJar(cookieJar)
            .addInterceptor(MelRetryInterceptor(builder))
            .certificatePinner(
                CertificatePinner.Builder()
                    .add(sslDomain, environment.getSslCertificatePin(builder.getRegion()))
                    .build()
            )
        val cs = ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
            .build()

        // The connection specs are narrowed to MODERN_TLS only when tlsOnly is false; otherwise
        // OkHttp's defaults stay in place.
        if (!tlsOnly) {
            clientBuilder.connectionSpecs(listOf(cs))
        }
    }

    // Keeps cookies per host in a HashMap in memory for the life of the jar, and nothing is
    // persisted.
    private class MemoryCookieJar : CookieJar {
        private val cookiesByHost: HashMap<String, List<Cookie>>

        init {
            cookiesByHost = HashMap()
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            // A host with no saved cookies gets a new empty list.
            return cookiesByHost[url.host] ?: ArrayList()
        }

        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            // Each save replaces the host's whole list rather than merging, so cookies absent from
            // the latest response are dropped.
            cookiesByHost[url.host] = cookies
        }
    }

    companion object {
        private const val CONNECT_TIMEOUT_MILLIS = 5000L
        private const val READ_TIMEOUT_MILLIS = 15000L

        @Volatile
        private var instance: RemoteHttpClient? = null

        /**
         * After the first call, the builder argument is ignored and the existing instance is
         * returned.
         */
        fun getInstance(builder: MelBuilder): RemoteHttpClient {
            // Lazily creates the shared client on first use
            if (instance == null) {
                instance = RemoteHttpClient(builder, false)
            }
            return instance!!
        }
    }
}
