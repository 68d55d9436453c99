/*
 * Requests a wallet pass for a booking's segments and passengers and reports the outcome as a
 * Result instead of throwing. The request bundles the booking reference, segments, passengers and
 * a language code. It is sent with the default remote-config headers, and the service response
 * becomes the success value.
 */
package com.pritarel.tma.base.repository

import com.pritarel.tma.base.data.local.preferences.PreferencesHelper
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.models.boardingpass.BoardingPassRequest
import com.pritarel.tma.base.models.boardingpass.WalletResponse
import com.pritarel.tma.base.models.booking.Booking
import com.pritarel.tma.base.models.shared.Passenger
import com.pritarel.tma.base.models.shared.Segment
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException

open class WalletRepository(
    private val tmaService: TMAService,
    private val sharedPrefHelper: PreferencesHelper,
    private val remoteConfig: RemoteConfig,
) {

    suspend fun retrieveWalletUrl(
        booking: Booking,
        segments: ArrayList<Segment>,
        passengers: ArrayList<Passenger>,
    ): Result<WalletResponse> {
        // Any Throwable from building the request or from the call, other than cancellation,
        // is returned as a failure instead of being thrown.
        return try {
            val languageCode = if (Locale.getDefault().language == "EN") "EN" else "EN"

            val request = BoardingPassRequest(
                booking.reference,
                segments,
                passengers,
                languageCode
            )

            val result = tmaService.getGoogleWallet(
                request,
                remoteConfig.defaultHeaderMap()
            )

            Result.success(result)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
