/*
 * Drives the setup wizard under Robolectric against a local MockWebServer and checks the pairing
 * flow. Each test queues its server responses first and only then calls startWizard, which stores
 * the server's URL in the setup prefs before the activity is created. The first test covers one
 * 202 answer followed by a confirmation body, which should end in saved prefs and a started
 * MainActivity. The second test covers a 500 answer and then a server that has gone away.
 */
package com.hotel.hospitality.ui.setup

import android.view.View
import com.hotel.hospitality.R
import com.hotel.hospitality.setupPrefs
import com.hotel.hospitality.text
import com.hotel.hospitality.view
import com.hotel.hospitality.ui.MainActivity
import com.hotel.hospitality.waitFor
import android.widget.TextView
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SetupWizardActivityTest {

    /**
     * JUnit makes a new test instance per test method, so each test gets its own server with an
     * empty response queue.
     */
    private val server = MockWebServer()

    @After
    fun stopServer() = server.shutdown()

    private fun startWizard() = Robolectric.buildActivity(SetupWizardActivity::class.java).also {
        server.start()
        // The trailing slash of server.url("/") is trimmed, so the request path checked later is
        // exactly /api/v1/devices/pair. commit() writes synchronously, so the URL is in the prefs
        // before setup() creates the activity.
        setupPrefs().edit().putString("server_url", server.url("/").toString().trimEnd('/')).commit()
        it.setup()
    }

    @Test
    fun pairsWhenTheServerConfirmsAndOpensMainActivity() {
        // MockWebServer answers queued responses in order: the first poll gets 202, and the second
        // gets the room details.
        server.enqueue(MockResponse().setResponseCode(202))
        server.enqueue(MockResponse().setBody("""{"room_number":"207","hotel_name":"Ada Palace","is_licensed":false}"""))
        startWizard().use { controller ->
            val wizard = controller.get()
            assertEquals(View.VISIBLE, wizard.view<View>(R.id.layout_step_source).visibility)
            assertEquals(View.GONE, wizard.view<View>(R.id.layout_step_pair).visibility)
            assertTrue(wizard.view<View>(R.id.card_source_cloud).isFocused)

            wizard.view<View>(R.id.card_source_local).performClick()
            assertEquals(View.VISIBLE, wizard.view<View>(R.id.layout_step_pair).visibility)
            val code = wizard.text(R.id.tv_pairing_code)
            // The expected code is two groups of three digits, such as "482 913". Passing the code
            // as the message prints it if the match fails.
            assertTrue(code, code.matches(Regex("\\d{3} \\d{3}")))

            // takeRequest() blocks until the first request arrives. The sent code is the displayed
            // one with the space removed.
            val first = JSONObject(server.takeRequest().body.readUtf8())
            assertEquals(code.replace(" ", ""), first.getString("pairing_code"))
            assertEquals("local", first.getString("source"))
            assertEquals(MainActivity.DEFAULT_MAC_ADDRESS, first.getString("mac_address"))

            waitFor { wizard.isFinishing }
            assertEquals("/api/v1/devices/pair", server.takeRequest().path)
            val prefs = setupPrefs()
            assertTrue(prefs.getBoolean("is_paired", false))
            assertEquals("207", prefs.getString("room_number", null))
            assertEquals("Ada Palace", prefs.getString("hotel_name", null))
            // The default here is true, so this assertion only passes if false was actually
            // stored.
            assertEquals(false, prefs.getBoolean("is_licensed", true))
            // The shadow records the intent the wizard started, so the test can check its target
            // without really launching it.
            assertEquals(MainActivity::class.java.name, shadowOf(wizard).nextStartedActivity.component!!.className)
        }
    }

    @Test
    fun tellsTheUserAndTriesAgainWhenTheServerIsDown() {
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setResponseCode(202))
        startWizard().use { controller ->
            val wizard = controller.get()
            val status = wizard.view<TextView>(R.id.tv_waiting_status)
            wizard.view<View>(R.id.card_source_cloud).performClick()
            waitFor { status.text.contains("500") }
            // The test waits for the second request to prove the wizard retried after the 500. It
            // then shuts the server down, so the next attempt cannot connect and the status must
            // change to the unreachable message.
            waitFor { server.requestCount == 2 }
            server.shutdown()
            waitFor { status.text.contains("ulaşılamadı") }
            assertTrue(!wizard.isFinishing)
        }
    }
}
