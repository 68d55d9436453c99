/*
 * Turns a boarding-pass Resource into a plain list and always hands it, with the booking, to
 * onResult. A failed or null result yields an empty list.
 */
package app.booking.listeners

import com.drarelio.android.ui.booking.mmb.MMBViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.boardingpass.BoardingPass
import com.pritarel.tma.base.models.booking.Booking

class BoardingPassListHandler(
    private val viewModel: MMBViewModel,
    private val booking: Booking,
    private val onResult: (Booking, List<BoardingPass>) -> Unit
) : (Resource<ArrayList<BoardingPass>>) -> Unit {

    override fun invoke(resource: Resource<ArrayList<BoardingPass>>) {
        val boardingPasses = mutableListOf<BoardingPass>()

        if (resource.isSuccessful && resource.data != null) {
            if (resource.data?.isEmpty() == true) {
                // An empty server list is replaced on the resource itself, so the saved passes for
                // booking.reference also reach anyone else holding this Resource.
                resource.data = viewModel.boardingPassRepository.getSavedBoardingPasses(booking.reference)
            }
            boardingPasses.addAll(resource.data ?: emptyList())
        }
        onResult.invoke(booking, boardingPasses)
    }
}
