package com.hotel.hospitality.data.model

import com.google.gson.annotations.SerializedName

/**
 * One entry of the channel catalog; logo and EPG are optional.
 */
data class Channel(
    @SerializedName("id") val id: String,
    @SerializedName("number") val number: Int,
    @SerializedName("name") val name: String,
    @SerializedName("logo_url") val logoUrl: String?,
    @SerializedName("category") val category: String,
    @SerializedName("source_type") val sourceType: String,
    @SerializedName("streams") val streams: StreamEndpoints,
    @SerializedName("status") val status: String,
    @SerializedName("is_locked") val isLocked: Boolean,
    @SerializedName("epg") val epg: EpgNowNext?
)
