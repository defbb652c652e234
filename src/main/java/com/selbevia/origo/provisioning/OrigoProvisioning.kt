package com.selbevia.origo.provisioning

/**
 * The states of an endpoint setup and of a wallet card.
 */
object OrigoProvisioning {

    enum class SetupStatus {
        WALLET_READY_TO_USE,
        DEVICE_NOT_COMPATIBLE,
        PLAY_SERVICE_NOT_SUPPORTED,
        TAP_AND_PAY_NO_ACTIVE_WALLET,
        TAP_AND_PAY_UNAVAILABLE,
        TAP_AND_PAY_ATTESTATION_ERROR,
        NETWORK_ERROR,
        INVALID_INVITATION_CODE,
        INVALID_APPLICATION_ID,
        INTERNAL_SERVER_ERROR,
        REGION_MISMATCHED,
        ORIGO_ENVIRONMENT_MISMATCH_ERROR,
        MULTIPLE_IDP_NOT_SUPPORTED_TEMPORARILY,
        MULTIPLE_WALLET_NOT_SUPPORTED,
        SEOS_TRANSACTION_FAILED,
        ADD_CARD_TO_WALLET_CANCELLED,
        ADD_CARD_TO_WALLET_REVOKED,
        ADD_CARD_TO_WALLET_FAILED,
        UNKNOWN_ERROR;

        companion object {
            /** The status for the HTTP status code in a setup error's response header. */
            @JvmStatic
            fun fromStatusCode(statusCode: String?): SetupStatus = when (statusCode) {
                "400", "404" -> INVALID_INVITATION_CODE
                "403" -> INVALID_APPLICATION_ID
                "500" -> INTERNAL_SERVER_ERROR
                else -> UNKNOWN_ERROR
            }
        }
    }

    enum class CardStatus {
        PROVISION_NOT_INITIATED,
        PROVISION_INITIATED,
        ACTIVE,
        SUSPENDED,
        REVOKED,
        CANCELLED
    }
}
