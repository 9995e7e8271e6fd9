package com.hotel.hospitality.data.model

import com.google.gson.annotations.SerializedName

/**
 * RF tuning data for the hybrid coax tuner.
 */
data class CoaxRFConfig(
    @SerializedName("frequency_khz") val frequencyKhz: Int,
    @SerializedName("service_id") val serviceId: Int
)
