/*
 * Wraps three TMAService suspend calls, for booking comments and document verification. Each call
 * attaches the header map from remoteConfig.defaultHeaderMap(). The raw Retrofit Response is
 * returned, so callers must check the status code and body themselves. Nothing is caught here, so
 * exceptions from the service call reach the caller.
 */
package com.pritarel.tma.base.repository

import retrofit2.Response
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.models.document_verification.CreateVeriFLYProcessTokenRequest
import com.pritarel.tma.base.models.document_verification.CreateVeriFLYProcessTokenResponse
import com.pritarel.tma.base.models.document_verification.GetVeriFLYProcessInstanceResponse
import com.pritarel.tma.base.models.mmb.BookingCommentRequest
import okhttp3.ResponseBody

class VeriFLYRepository(
    private val TMAService: TMAService,
    private val remoteConfig: RemoteConfig,
) {
    /**
     * The body type is ResponseBody, so any reply content is left unparsed for the caller to read.
     */
    suspend fun addBookingComment(bookingCommentRequest: BookingCommentRequest): Response<ResponseBody> {
        // defaultHeaderMap() is called anew on every request rather than stored in this
        // repository.
        return TMAService.addBookingComments(bookingCommentRequest, remoteConfig.defaultHeaderMap())
    }

    suspend fun createVeriFLYProcessToken(createVeriFLYProcessTokenRequest: CreateVeriFLYProcessTokenRequest): Response<CreateVeriFLYProcessTokenResponse> {
        return TMAService.createPVeriFLYProcessToken(
            createVeriFLYProcessTokenRequest,
            remoteConfig.defaultHeaderMap()
        )
    }

    /**
     * processInstanceId and timeDeparture are passed unchanged to the V2 service method.
     */
    suspend fun getVeriFLYProcessInstance(processInstanceId: String, timeDeparture: String): Response<GetVeriFLYProcessInstanceResponse> {
        return TMAService.getVeriFLYProcessInstanceV2(processInstanceId, timeDeparture, remoteConfig.defaultHeaderMap())
    }

}
