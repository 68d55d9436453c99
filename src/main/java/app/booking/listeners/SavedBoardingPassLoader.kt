/*
 * Waits for ImageLoader to be ready, then reads the boarding passes saved for booking.reference
 * and passes them, with the booking, to onResult.
 */
package app.booking.listeners

import com.drarelio.android.ui.booking.mmb.MMBViewModel
import com.pritarel.tma.base.models.boardingpass.BoardingPass
import com.pritarel.tma.base.models.booking.Booking
import app.http.ImageLoader

class SavedBoardingPassLoader(
    private val viewModel: MMBViewModel,
    private val booking: Booking,
    private val onResult: (Booking, List<BoardingPass>) -> Unit
) {
    suspend fun load() {
        var boardingPasses: List<BoardingPass> = mutableListOf()
        val response = runCatching {
            ImageLoader.awaitReady()
            boardingPasses = viewModel.boardingPassRepository.getSavedBoardingPasses(booking.reference)
        }
        response.onSuccess {
            onResult.invoke(booking, boardingPasses)
        }
        // If either step throws, boardingPasses is still the empty list it started as, so onResult
        // gets no passes rather than an error.
        response.onFailure {
            onResult.invoke(booking, boardingPasses)
        }
    }
}
