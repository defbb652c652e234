package com.selbevia.origo.provisioning.data.response

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The credential configuration of a positioning response: the allowed device clock offset and
 * how reads are taken and synced.
 */
data class OrigoPositioningCredConfig(
    @SerializedName("deviceTimeDelta") var deviceTimeDelta: Long,
    @SerializedName("read") var positioningRead: PositioningRead,
    @SerializedName("sync") var positioningSync: PositioningSync
) : Serializable {

    data class PositioningRead(
        @SerializedName("type") var type: String,
        @SerializedName("event") var event: String,
        @SerializedName("interval") var interval: Long
    ) : Serializable

    data class PositioningSync(
        @SerializedName("interval") var interval: Long,
        @SerializedName("retryAttempt") var retryAttempt: String,
        @SerializedName("retryInterval") var retryInterval: Long
    ) : Serializable
}
