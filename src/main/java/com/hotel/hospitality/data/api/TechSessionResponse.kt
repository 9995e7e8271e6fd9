/*
 * Body of the technician-session request, with fields named after the JSON keys.
 */
package com.hotel.hospitality.data.api

data class TechSessionResponse(
    val session_token: String,
    val otp_code: String,
    val qr_payload: String,
    val expires_in_seconds: Int
)
