/*
 * Gson-mapped stream sources for a channel; every field is nullable, so any combination may be
 * absent.
 */
package com.hotel.hospitality.data.model

import com.google.gson.annotations.SerializedName

data class StreamEndpoints(
    @SerializedName("multicast_url") val multicastUrl: String?,
    @SerializedName("http_ts_url") val httpTsUrl: String?,
    @SerializedName("hls_url") val hlsUrl: String?,
    @SerializedName("coax_rf_channel") val coaxRfChannel: CoaxRFConfig?
)
