/*
 * Gson-mapped body of an in-room order, with room, line items, optional notes and payment method.
 */
package com.hotel.hospitality.data.model

import com.google.gson.annotations.SerializedName

data class OrderSubmission(
    @SerializedName("room_number") val roomNumber: String,
    @SerializedName("items") val items: List<OrderItemSubmission>,
    @SerializedName("notes") val notes: String?,
    @SerializedName("payment_method") val paymentMethod: String
)
