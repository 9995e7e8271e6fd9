/*
 * Keeps one OkHttp WebSocket open to wsUrl for a single room device. On open it registers the room
 * and MAC, then turns each incoming JSON message of shape {type, data} into a call on
 * WebSocketEventListener, posted to the main looper. A close or failure schedules a reconnect
 * after a fixed delay unless disconnect() has run. connect() starts the cycle and clears that flag
 * again.
 */
package com.hotel.hospitality.data.api

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

class WebSocketClient(
    private val wsUrl: String,
    private val roomNumber: String,
    private val macAddress: String,
    private val listener: WebSocketEventListener
) {

    companion object {
        private const val TAG = "HospitalityWS"
        /**
         * Fixed delay with no backoff: each retry waits 5000 ms after the latest close or failure.
         */
        private const val RECONNECT_INTERVAL_MS = 5000L
    }

    /**
     * A read timeout of 0 disables it so an idle socket is not dropped, while the 15 s pings make
     * a dead connection surface through onFailure.
     */
    private var client = OkHttpClient.Builder()
        .readTimeout(0, TimeUnit.MILLISECONDS)
        .pingInterval(15, TimeUnit.SECONDS)
        .build()

    private var webSocket: WebSocket? = null
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Set by disconnect() and cleared by connect(); scheduleReconnect() reads it to decide whether
     * to retry.
     */
    private var isIntentionalClose = false

    // 1. Connect to the events socket
    fun connect() {
        isIntentionalClose = false
        val request = Request.Builder()
            .url(wsUrl)
            .build()

        // Replaces the stored reference, so sendEvent() and disconnect() act on the socket from
        // the latest connect().
        webSocket = client.newWebSocket(request, object : WebSocketListener() {

            override fun onOpen(webSocket: WebSocket, response: Response) {
                Log.i(TAG, "WebSocket connected to $wsUrl")
                handler.post {
                    listener.onConnectionChanged(true)
                }

                // Send device register payload
                val registerMsg = JSONObject().apply {
                    put("type", "DEVICE_REGISTER")
                    put("room_number", roomNumber)
                    put("mac_address", macAddress)
                    put("device_type", "ANDROID_TV")
                }
                // Registration is sent on every open, reconnects included, so the server learns
                // this room and MAC again after each drop.
                webSocket.send(registerMsg.toString())
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                Log.d(TAG, "WS Message: $text")
                try {
                    val json = JSONObject(text)
                    // A missing type gives an empty string, which falls to the else branch; a
                    // missing or non-object data becomes an empty object, so the lookups below
                    // return their defaults.
                    val eventType = json.optString("type")
                    val payload = json.optJSONObject("data") ?: JSONObject()

                    // Parsing runs on the OkHttp thread, and only the dispatch is posted; a
                    // message that is not valid JSON is logged and dropped while the socket stays
                    // open.
                    handler.post {
                        when (eventType) {
                            "EVENT_CHECK_IN" -> {
                                // Falls back to this device's room number when the payload omits
                                // room_number, e.g. data {} yields roomNumber.
                                val room = payload.optString("room_number", roomNumber)
                                val guest = payload.optString("guest_name", "Guest")
                                val lang = payload.optString("language", "en")
                                listener.onGuestCheckIn(room, guest, lang)
                            }
                            "EVENT_WIPE_GUEST_DATA" -> {
                                val room = payload.optString("room_number", roomNumber)
                                listener.onWipeGuestData(room)
                            }
                            "EVENT_EMERGENCY_ALERT" -> {
                                val title = payload.optString("title", "EMERGENCY ALERT")
                                val message = payload.optString("message", "Please evacuate safely.")
                                val level = payload.optString("level", "CRITICAL")
                                listener.onEmergencyAlert(title, message, level)
                            }
                            "EVENT_TECH_AUTH_SUCCESS" -> {
                                val techId = payload.optString("technician_id", "TECH_001")
                                listener.onTechModeUnlocked(techId)
                            }
                            "EVENT_ORDER_STATUS" -> {
                                // These have no defaults, so a missing order_id or status arrives
                                // as an empty string.
                                val orderId = payload.optString("order_id")
                                val status = payload.optString("status")
                                listener.onOrderStatusUpdate(orderId, status)
                            }
                            else -> Log.d(TAG, "Unhandled WS event: $eventType")
                        }
                    }
                } catch (e: Exception) {
                    Log.e(TAG, "Error parsing WS message", e)
                }
            }

            // A server-initiated close, e.g. on a server restart, is answered and retried like a
            // failure.
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                Log.w(TAG, "WebSocket closing: $code / $reason")
                handler.post {
                    listener.onConnectionChanged(false)
                }
                // Answers the server's close with the normal-closure code 1000 before the
                // reconnect is scheduled.
                webSocket.close(1000, null)
                scheduleReconnect()
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                Log.e(TAG, "WebSocket error: ${t.message}")
                handler.post {
                    listener.onConnectionChanged(false)
                }
                scheduleReconnect()
            }
        })
    }

    /**
     * Kept as one runnable so a second schedule replaces the pending one and disconnect() can
     * cancel it.
     */
    private val reconnectRunnable = Runnable {
        Log.i(TAG, "Attempting WebSocket reconnect...")
        connect()
    }

    private fun scheduleReconnect() {
        // The flag is read when the event arrives, so a close caused by disconnect() starts no
        // retry.
        if (!isIntentionalClose) {
            handler.removeCallbacks(reconnectRunnable)
            handler.postDelayed(reconnectRunnable, RECONNECT_INTERVAL_MS)
        }
    }

    // 2. Disconnect cleanly
    fun disconnect() {
        isIntentionalClose = true
        handler.removeCallbacks(reconnectRunnable)
        webSocket?.close(1000, "App closed")
        // While the field is null, sendEvent() does nothing until connect() runs again.
        webSocket = null
    }

    // 3. Send an event to the server
    fun sendEvent(type: String, data: JSONObject) {
        val msg = JSONObject().apply {
            put("type", type)
            put("data", data)
        }
        // Wraps the message in the same {type, data} shape that onMessage parses.
        webSocket?.send(msg.toString())
    }
}
