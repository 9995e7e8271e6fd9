/*
 * Runs each ApiService route against a MockWebServer. Every call is preceded by one enqueued
 * answer and followed by takeRequest, so the queue stays in step and each path assertion sees the
 * request of the call just made. The first test also checks that Gson maps the snake_case keys
 * onto the nested models and that the order body carries them back out. The second checks
 * Retrofit's handling of an error status.
 */
package com.hotel.hospitality.data.api

import com.hotel.hospitality.data.model.OrderItemSubmission
import com.hotel.hospitality.data.model.OrderSubmission
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiServiceTest {

    private val server = MockWebServer()
    // The base path is dropped: every route starts with "/".
    private val api = Retrofit.Builder().baseUrl(server.url("/ignored/"))
        .addConverterFactory(GsonConverterFactory.create()).build().create(ApiService::class.java)

    @After
    fun stopServer() = server.shutdown()

    /**
     * Enqueues a 200 answer with this body. The answers are consumed in order, one for each call.
     */
    private fun answer(json: String) = server.enqueue(MockResponse().setBody(json))

    /**
     * Blocks until the next recorded request and returns its path with the query, so it must
     * follow the call it checks.
     */
    private fun path() = server.takeRequest().path

    @Test
    fun everyCallHitsItsRouteAndParsesTheModels() = runBlocking {
        // The channel has no next entry in its EPG and a null logo, so the nullable fields of the
        // models are exercised.
        answer("""[{"id":"ch-9","number":9,"name":"Yerel","logo_url":null,"category":"Local",
            "source_type":"coax","status":"online","is_locked":true,
            "streams":{"hls_url":"http://h/9.m3u8","coax_rf_channel":{"frequency_khz":474000,"service_id":101}},
            "epg":{"now":{"title":"Haber","description":"Gündem","start_time":"20:00","end_time":"21:00"}}}]""")
        val channel = api.getChannels().body()!!.single()
        assertEquals("/api/v1/channels", path())
        assertEquals(9, channel.number)
        assertEquals("coax", channel.sourceType)
        assertTrue(channel.isLocked)
        assertEquals("http://h/9.m3u8", channel.streams.hlsUrl)
        assertEquals(101, channel.streams.coaxRfChannel!!.serviceId)
        assertEquals("20:00", channel.epg!!.now!!.startTime)

        answer("""{"now":{"title":"A","description":"","start_time":"1","end_time":"2"},"next":null}""")
        assertEquals("A", api.getChannelEpg("ch 1/x").body()!!.now!!.title)
        // The id is percent-encoded in the path, so "ch 1/x" stays one segment: the space becomes
        // %20 and the slash becomes %2F.
        assertEquals("/api/v1/channels/ch%201%2Fx/epg", path())

        answer("""[{"name":"Havuz","status":"open"}]""")
        assertEquals("open", api.getFacilities().body()!!.single().status)
        assertEquals("/api/v1/facilities/status", path())

        answer("""[{"id":"m1","name":"Çay","price":25.5}]""")
        assertEquals(25.5, api.getMenu().body()!!.single().price, 0.0)
        assertEquals("/api/v1/restaurant/menu", path())

        // A bodiless 201 is enough for this call, because only the status code is read back.
        server.enqueue(MockResponse().setResponseCode(201))
        val order = OrderSubmission("512", listOf(OrderItemSubmission("m1", 2)), null, "ROOM_CHARGE")
        assertEquals(201, api.submitOrder(order).code())
        val sent = server.takeRequest()
        assertEquals("POST /api/v1/restaurant/orders HTTP/1.1", sent.requestLine)
        val body = JSONObject(sent.body.readUtf8())
        assertEquals("512", body.getString("room_number"))
        assertEquals("ROOM_CHARGE", body.getString("payment_method"))
        assertEquals(2, body.getJSONArray("items").getJSONObject(0).getInt("quantity"))
        assertEquals("m1", body.getJSONArray("items").getJSONObject(0).getString("menu_item_id"))

        answer("""{"session_token":"t","otp_code":"123456","qr_payload":"q","expires_in_seconds":120}""")
        // The request line is checked as well, since this route is a POST with no body to assert
        // on.
        assertEquals(120, api.requestTechSession().body()!!.expires_in_seconds)
        assertEquals("POST /api/v1/tech/session/request HTTP/1.1", server.takeRequest().requestLine)
    }

    @Test
    fun aServerErrorLeavesTheBodyEmpty() = runBlocking {
        // For a non-2xx status Retrofit keeps the body in errorBody, so body() stays null and
        // callers must check the code first.
        server.enqueue(MockResponse().setResponseCode(503))
        val response = api.getFacilities()
        assertEquals(503, response.code())
        assertNull(response.body())
    }
}
