/*
 * Gson model for one order line, serialised as a menu item id and a quantity.
 */
package com.hotel.hospitality.data.model

import com.google.gson.annotations.SerializedName

data class OrderItemSubmission(
    @SerializedName("menu_item_id") val menuItemId: String,
    @SerializedName("quantity") val quantity: Int
)
