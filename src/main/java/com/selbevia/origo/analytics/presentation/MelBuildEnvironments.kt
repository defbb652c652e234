package com.selbevia.origo.analytics.presentation

/**
 * The analytics server environments.
 *
 * Stand-in: the server addresses of the environments are not part of this build, so getBaseUrl
 * and getSslCertificatePin throw.
 */
enum class MelBuildEnvironments {
    PROD;

    fun getBaseUrl(region: String): String =
        throw UnsupportedOperationException("the analytics server address of $name/$region is not part of the build")

    fun getSslCertificatePin(region: String): String =
        throw UnsupportedOperationException("the analytics server certificate of $name/$region is not part of the build")
}
