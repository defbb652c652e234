package com.selbevia.origo.wallet.compatibility

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.selbevia.origo.codec.FeatureChecker

/**
 * Device checks of the wallet health check.
 */
object DeviceCompatibility {

    /** The primary device feature, whose name FeatureChecker decodes. */
    @JvmStatic
    fun hasDecodedFeature(context: Context): Boolean = FeatureChecker.hasPrimaryFeature(context)

    @JvmStatic
    fun isPlayServicesAvailable(context: Context): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
}
