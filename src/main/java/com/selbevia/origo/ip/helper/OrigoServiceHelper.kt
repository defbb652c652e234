package com.selbevia.origo.ip.helper

/**
 * The positioning helper as the sync components see it: the [LocationHelper] controls plus the
 * pass status and action requests they raise.
 */
interface OrigoServiceHelper : LocationHelper {

    /** Told when the positioning pass ends, so the owner can drop it. */
    interface Listener {
        fun onTerminate()
    }

    enum class PassStatus {
        ACTIVE,
        UPDATED,
        REVOKED,
        INVALID_DATE_TIME_DETECTED,
        CLEAR_EXISTING_IP_DATA
    }

    enum class ActionType {
        DEREGISTRATION,
        CREDENTIAL_UPDATE,
        LOCATION_DATA_SYNC
    }

    fun updatePassStatus(status: PassStatus)

    fun requestAction(type: ActionType)

    fun syncIpStatus()

    fun isActive(): Boolean
}
