/*
 * Declares Retrofit suspend calls to a remote event service. One gets a browser id for a client
 * key, and the other posts an event message as a query parameter. Both send a fixed Android user
 * agent.
 */
package com.pritarel.tma.base.data.remote

import com.pritarel.tma.base.models.sitecore.SitecoreEventResponse

import retrofit2.Response

import retrofit2.http.POST
import retrofit2.http.Headers
import retrofit2.http.Query

interface SitecoreService {

    @POST("browser/create.json")
    @Headers("user-agent: Android")
    suspend fun getBrowserId(
        @Query("client_key") clientKey: String,
    ): Response<SitecoreEventResponse>

    @POST("event/create.json")
    @Headers("user-agent: Android")
    suspend fun sendEvent(
        @Query("client_key") clientKey: String,
        @Query("message") event: String,
    ): Response<SitecoreEventResponse>
}
