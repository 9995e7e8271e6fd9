/*
 * Gson model that pairs a facility's name with its status string.
 */
package com.hotel.hospitality.data.model

import com.google.gson.annotations.SerializedName

data class Facility(
    @SerializedName("name") val name: String,
    @SerializedName("status") val status: String
)
