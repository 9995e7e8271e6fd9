/*
 * Callbacks that WebSocketClient invokes on the main thread, one for each handled server event
 * type, plus connection changes on open, close or failure.
 */
package com.hotel.hospitality.data.api

interface WebSocketEventListener {
    fun onConnectionChanged(isConnected: Boolean)
    fun onGuestCheckIn(roomNumber: String, guestName: String, language: String)
    fun onWipeGuestData(roomNumber: String)
    fun onEmergencyAlert(title: String, message: String, level: String)
    fun onTechModeUnlocked(technicianId: String)
    fun onOrderStatusUpdate(orderId: String, status: String)
}
