/*
 * Covers both sides of the real-time channel over a MockWebServer upgrade. The server side is the
 * listener pms: it records its socket when opened, parses each client message into received, and
 * records each close code before echoing the close. The first test lets MainActivity in
 * hospitality mode connect, then pushes events and checks greeting, toasts, emergency panel, tech
 * dialog, volume and navigation. The second drives WebSocketClient directly and checks the order
 * of connection changes, the 5-second retry after a failed or closed connection, sendEvent's
 * envelope, and that disconnect cancels a pending retry.
 */
package com.hotel.hospitality.data.api

import android.media.AudioManager
import android.os.SystemClock
import android.view.View
import com.hotel.hospitality.R
import com.hotel.hospitality.pairDevice
import com.hotel.hospitality.press
import com.hotel.hospitality.shown
import com.hotel.hospitality.startMain
import com.hotel.hospitality.text
import com.hotel.hospitality.ui.MainActivity.OperationMode.FULL_IPTV_HOSPITALITY
import com.hotel.hospitality.ui.home.HomeFragment
import com.hotel.hospitality.ui.tech.TechModalDialog
import com.hotel.hospitality.view
import com.hotel.hospitality.waitFor
import java.util.concurrent.LinkedBlockingQueue
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.SocketPolicy
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WebSocketClientTest {

    private val server = MockWebServer()
    private val received = LinkedBlockingQueue<JSONObject>()
    private val closeCodes = LinkedBlockingQueue<Int>()
    @Volatile private var socket: WebSocket? = null

    private val pms = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) { socket = webSocket }
        override fun onMessage(webSocket: WebSocket, text: String) { received.add(JSONObject(text)) }
        // Records the code the client closed with, for example 1000 when the client answers a 1001
        // or shuts down, and completes the close handshake.
        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            closeCodes.add(code)
            webSocket.close(code, null)
        }
    }

    private fun startServer(dropFirst: Boolean = false) {
        // With dropFirst, the first connection attempt meets a response that cuts the socket, so
        // the client sees a failure before the upgrade queued next.
        if (dropFirst) server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST))
        server.enqueue(MockResponse().withWebSocketUpgrade(pms))
        server.start()
    }

    /**
     * Sends the same envelope the client parses: a type string plus a data object of string
     * fields.
     */
    private fun push(type: String, vararg data: Pair<String, String>) =
        socket!!.send(JSONObject().put("type", type).put("data", JSONObject(mapOf(*data))).toString())

    @After
    fun stopServer() = server.shutdown()

    @Test
    fun hospitalityModeRegistersAndActsOnTheServersEvents() {
        startServer()
        pairDevice(serverUrl = "http://127.0.0.1:${server.port}")
        startMain(FULL_IPTV_HOSPITALITY).use { controller ->
            val activity = controller.get()
            // The client's first message after connecting is its registration, so waiting for it
            // also proves the socket is open before anything is pushed.
            waitFor { received.isNotEmpty() && socket != null }
            val register = received.poll()!!
            assertEquals("DEVICE_REGISTER", register.getString("type"))
            assertEquals("512", register.getString("room_number"))
            assertEquals("/ws", server.takeRequest().path)

            // A count is taken here so that exactly one new toast can be asserted. Events are
            // handled in order, so once the order toast shows, the check-in for room 101 has been
            // handled without a toast or a greeting change.
            val toasts = ShadowToast.shownToastCount()
            push("EVENT_CHECK_IN", "room_number" to "101", "guest_name" to "Can")
            push("EVENT_ORDER_STATUS", "order_id" to "7", "status" to "Yolda")
            waitFor { ShadowToast.getTextOfLatestToast() == "Sipariş Durumu: Yolda" }
            assertEquals(toasts + 1, ShadowToast.shownToastCount())
            assertEquals("Hoş Geldiniz", activity.text(R.id.tv_guest_greeting))

            // Only a check-in for the paired room, 512, changes the greeting and raises a toast.
            push("EVENT_CHECK_IN", "room_number" to "512", "guest_name" to "Ayşe")
            waitFor { activity.text(R.id.tv_guest_greeting) == "Hoş Geldiniz, Sayın Ayşe" }
            assertEquals("Hoş Geldiniz, Sayın Ayşe", ShadowToast.getTextOfLatestToast())

            push("EVENT_EMERGENCY_ALERT", "title" to "YANGIN", "message" to "Binayı terk edin")
            waitFor { activity.view<View>(R.id.layout_emergency).visibility == View.VISIBLE }
            assertEquals("YANGIN", activity.text(R.id.tv_emergency_title))
            assertEquals("Binayı terk edin", activity.text(R.id.tv_emergency_body))

            // The key sequence comes before the auth event; once it is handled, no TechModalDialog
            // may remain open.
            press(activity, 8, 8, 16, 16) // 1 1 9 9
            push("EVENT_TECH_AUTH_SUCCESS", "technician_id" to "T-7")
            waitFor { ShadowToast.getTextOfLatestToast() == "Teknisyen Girişi Onaylandı: T-7" }
            waitFor { activity.supportFragmentManager.fragments.none { it is TechModalDialog } }

            // Live TV is opened and the volume raised so that the wipe visibly resets both: the
            // volume drops to 25% of max, and the screen returns to Home with the generic
            // greeting.
            activity.navigateToLiveTv()
            val audio = activity.getSystemService(AudioManager::class.java)
            audio.setStreamVolume(AudioManager.STREAM_MUSIC, 12, 0)
            push("EVENT_WIPE_GUEST_DATA", "room_number" to "512")
            waitFor { ShadowToast.getTextOfLatestToast() == "Misafir oturumu güvenle sıfırlandı." }
            assertEquals((audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.25f).toInt(),
                audio.getStreamVolume(AudioManager.STREAM_MUSIC))
            waitFor { activity.shown() is HomeFragment }
            assertEquals("Hoş Geldiniz", activity.text(R.id.tv_guest_greeting))
        }
        // Closing the activity at the end of use must close the client's socket with the normal
        // code 1000.
        waitFor { closeCodes.peek() == 1000 }
    }

    @Test
    fun reconnectsFiveSecondsAfterTheServerDropsOrClosesAndSendsEvents() {
        startServer(dropFirst = true)
        // A second upgrade is queued for the reconnect after the graceful close below. Together
        // with startServer, the queue holds a drop, then an upgrade, then this upgrade.
        server.enqueue(MockResponse().withWebSocketUpgrade(pms))
        val events = mutableListOf<Boolean>()
        val listener = object : WebSocketEventListener {
            override fun onConnectionChanged(isConnected: Boolean) { events.add(isConnected) }
            override fun onGuestCheckIn(roomNumber: String, guestName: String, language: String) {}
            override fun onWipeGuestData(roomNumber: String) {}
            override fun onEmergencyAlert(title: String, message: String, level: String) {}
            override fun onTechModeUnlocked(technicianId: String) {}
            override fun onOrderStatusUpdate(orderId: String, status: String) {}
        }
        val client = WebSocketClient("ws://127.0.0.1:${server.port}/ws", "512", "AA:BB", listener)
        client.connect()
        waitFor { events == listOf(false) }
        // Robolectric's uptime moves only through waitFor's idleFor steps. The reconnect must
        // therefore land between 4900 and 5500 ms of that clock after the failure.
        val failedAt = SystemClock.uptimeMillis()
        waitFor { received.size == 1 }
        assertTrue(SystemClock.uptimeMillis() - failedAt in 4900..5500)
        waitFor { events == listOf(false, true) }

        // sendEvent wraps the payload as type plus data, the same shape as push.
        client.sendEvent("ROOM_SERVICE", JSONObject().put("item", "çay"))
        waitFor { received.size == 2 }
        val sent = received.toList()[1]
        assertEquals("ROOM_SERVICE", sent.getString("type"))
        assertEquals("çay", sent.getJSONObject("data").getString("item"))

        // A graceful close, as on a server restart, is answered and retried too.
        socket!!.close(1001, "restart")
        // The server's 1001 is answered with 1000, and the client then reconnects after its delay,
        // as a new registration and a false/true pair show.
        waitFor { closeCodes.peek() == 1000 }
        waitFor { received.size == 3 && events == listOf(false, true, false, true) }

        // A retry still pending when the app disconnects is dropped.
        server.enqueue(MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST))
        socket!!.close(1001, "restart")
        waitFor { events.size == 6 }
        client.disconnect()
        val requests = server.requestCount
        val stoppedAt = SystemClock.uptimeMillis()
        // In 100 ms steps, 8 s of looper time is more than one retry interval; an unchanged
        // request count shows that disconnect cancelled the pending retry.
        waitFor(stepMillis = 100) { SystemClock.uptimeMillis() - stoppedAt > 8000 }
        assertEquals(requests, server.requestCount)
    }
}
