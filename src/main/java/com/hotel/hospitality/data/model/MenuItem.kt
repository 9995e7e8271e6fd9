/*
 * Gson model for one menu entry, with its id, name and price.
 */
package com.hotel.hospitality.data.model

import com.google.gson.annotations.SerializedName

data class MenuItem(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("price") val price: Double
)
