// STAND-IN: the hotel's management (PMS) server, which can't be had here. Built on okhttp's
// MockWebServer, it serves only what the app calls: device pairing and the /ws event socket.
// Every answer comes from what the app sent and what the operator typed; as the licence authority
// it always answers is_licensed false.
package stubs

import java.net.InetAddress
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.json.JSONObject

class PmsServer {

    private val server = MockWebServer()
    /** Pairing codes the devices sent, with their MAC and source; confirmed ones get a room. */
    private val pending = ConcurrentHashMap<String, String>()
    private val confirmed = ConcurrentHashMap<String, JSONObject>()
    @Volatile private var socket: WebSocket? = null
    @Volatile private var room: String? = null

    val url get() = "http://127.0.0.1:${server.port}"

    private val events = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) { socket = webSocket }

        override fun onMessage(webSocket: WebSocket, text: String) {
            val message = JSONObject(text)
            if (message.optString("type") == "DEVICE_REGISTER") {
                room = message.optString("room_number")
                println("PMS: device ${message.optString("mac_address")} registered for room $room")
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(code, null)
            if (socket === webSocket) socket = null
        }
    }

    fun start() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = when (request.path) {
                "/api/v1/devices/pair" -> pair(JSONObject(request.body.readUtf8()))
                "/ws" -> MockResponse().withWebSocketUpgrade(events)
                else -> MockResponse().setResponseCode(404)
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
    }

    private fun pair(request: JSONObject): MockResponse {
        val code = request.getString("pairing_code")
        val answer = confirmed[code]
        if (answer == null) {
            pending[code] = "${request.optString("mac_address")} (${request.optString("source")})"
            return MockResponse().setResponseCode(202)
        }
        pending.remove(code)
        return MockResponse().setBody(answer.toString())
    }

    /** The operator confirms a code that a device is waiting with. */
    fun confirm(code: String, roomNumber: String, hotelName: String) {
        val device = requireNotNull(pending[code]) { "no device waits with code $code" }
        confirmed[code] = JSONObject().put("room_number", roomNumber).put("hotel_name", hotelName)
            .put("is_licensed", false)
        println("PMS: code $code of $device confirmed for room $roomNumber, $hotelName")
    }

    /** Sends an event to the connected device; check-in and wipe name the room it registered. */
    fun push(type: String, vararg data: Pair<String, String>) {
        val payload = JSONObject(mapOf(*data))
        if (type == "EVENT_CHECK_IN" || type == "EVENT_WIPE_GUEST_DATA") payload.put("room_number", room)
        val sent = socket?.send(JSONObject().put("type", type).put("data", payload).toString()) ?: false
        println(if (sent) "PMS: sent $type $payload" else "PMS: no device connected, $type not sent")
    }

    fun shutdown() = server.shutdown()
}
