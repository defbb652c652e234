package com.selbevia.origo.provisioning.data.request

import com.google.gson.annotations.SerializedName

/**
 * What the device supports, as the provisioning requests report it.
 */
data class Capabilities(
    @SerializedName("ble") var ble: Boolean,
    @SerializedName("nfc") var nfc: Boolean,
    @SerializedName("nfcEnabled") var nfcEnabled: Boolean,
    @SerializedName("hce") var hce: Boolean,
    @SerializedName("wallet") var wallet: Boolean
)
