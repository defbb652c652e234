package com.selbevia.origo.ip.helper

import com.selbevia.origo.api.OrigoMobileKeysApiErrorCode
import com.selbevia.origo.ip.OrigoLocationErrorCodes
import com.selbevia.origo.ip.OrigoLocationListener

/**
 * What the sync components report back to the helper that owns them.
 */
interface ServiceHelperCallback : OrigoServiceHelper {

    fun onLocationError(error: OrigoLocationErrorCodes?)

    fun notifyDeregistrationStatus(
        status: OrigoLocationListener.DeregistrationStatus,
        code: OrigoMobileKeysApiErrorCode?
    )
}
