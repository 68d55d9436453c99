package com.pritarel.tma.base.data.remote

import com.pritarel.tma.base.models.sitecore.SitecoreEventResponse

import vp.a0_2

import zp.f_2
import zp.k_2
import zp.t_2

/**
 * Both calls send the client key under "client_key". sendEvent takes the event as a single string,
 * so the caller must serialize it first.
 */
interface SitecoreService {

    @f_2("browser/create.json")
    @k_2("user-agent: Android")
    suspend fun getBrowserId(
        @t_2("client_key") clientKey: String,
    ): a0_2<SitecoreEventResponse>

    @f_2("event/create.json")
    @k_2("user-agent: Android")
    suspend fun sendEvent(
        @t_2("client_key") clientKey: String,
        @t_2("message") event: String,
    ): a0_2<SitecoreEventResponse>
}
