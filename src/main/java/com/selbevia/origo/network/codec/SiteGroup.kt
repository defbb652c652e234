package com.selbevia.origo.network.codec

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The reader information of a pass: its sites, each with the serial numbers of its readers.
 */
data class SiteGroup(
    @SerializedName("sites") val sites: List<ReaderLimit>?
) : Serializable {

    data class ReaderLimit(
        @SerializedName("siteId") val siteId: String,
        @SerializedName("readerPsns") val readerPsns: List<String>?
    ) : Serializable
}
