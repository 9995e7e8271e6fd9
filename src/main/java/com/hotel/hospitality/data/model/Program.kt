/*
 * Gson-mapped programme entry whose start and end times are kept as unparsed strings.
 */
package com.hotel.hospitality.data.model

import com.google.gson.annotations.SerializedName

data class Program(
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String,
    @SerializedName("start_time") val startTime: String,
    @SerializedName("end_time") val endTime: String
)
