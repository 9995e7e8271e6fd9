package com.hotel.hospitality.data.model

import com.google.gson.annotations.SerializedName

/**
 * Either entry is null when the schedule has nothing for it.
 */
data class EpgNowNext(
    @SerializedName("now") val now: Program?,
    @SerializedName("next") val next: Program?
)
