/*
 * Retrofit interface for the channel catalog, per-channel now/next guide, facility status,
 * restaurant menu and orders, and technician sessions. Every call is a suspend function returning
 * a Response, so a non-2xx status comes back as a Response rather than an exception, and callers
 * must check isSuccessful and the body themselves.
 */
package com.hotel.hospitality.data.api

import com.hotel.hospitality.data.model.Channel
import com.hotel.hospitality.data.model.EpgNowNext
import com.hotel.hospitality.data.model.Facility
import com.hotel.hospitality.data.model.MenuItem
import com.hotel.hospitality.data.model.OrderSubmission
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface ApiService {

    // ----------------------------------------------------
    // 1. Channels Catalog
    // ----------------------------------------------------
    @GET("/api/v1/channels")
    suspend fun getChannels(): Response<List<Channel>>

    /**
     * Retrofit fills the id path segment from channelId and URL-encodes it.
     */
    @GET("/api/v1/channels/{id}/epg")
    suspend fun getChannelEpg(@Path("id") channelId: String): Response<EpgNowNext>

    // ----------------------------------------------------
    // 2. Hotel Facilities Status
    // ----------------------------------------------------
    @GET("/api/v1/facilities/status")
    suspend fun getFacilities(): Response<List<Facility>>

    // ----------------------------------------------------
    // 3. Room Service Food Ordering
    // ----------------------------------------------------
    @GET("/api/v1/restaurant/menu")
    suspend fun getMenu(): Response<List<MenuItem>>

    /**
     * With Response<Unit>, only the status matters and any body the server sends is discarded.
     */
    @POST("/api/v1/restaurant/orders")
    suspend fun submitOrder(@Body order: OrderSubmission): Response<Unit>

    // ----------------------------------------------------
    // 4. Technician Session
    // ----------------------------------------------------
    @POST("/api/v1/tech/session/request")
    suspend fun requestTechSession(): Response<TechSessionResponse>
}
