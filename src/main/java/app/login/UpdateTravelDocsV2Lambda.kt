/*
 * Submits all given travel documents through the repository's V2 update. It posts the wrapped
 * result, or an error Resource on failure, to cartRequest. In both cases flag is then posted
 * false.
 */
package app.login

import com.drarelio.android.ui.member.TravelDocViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.mmb.PassengerTravelDoc
import com.pritarel.tma.base.models.mmb.UpdateTravelerDocsRequest
import kotlinx.coroutines.CoroutineScope

class UpdateTravelDocsV2Lambda(
  private val viewModel: TravelDocViewModel,
  private val travelDocs: MutableList<PassengerTravelDoc>
) {
  suspend fun invoke(outerThis: CoroutineScope) {
    runCatching {
        UpdateTravelerDocsRequest(travelDocs, null, null).let { with(viewModel.bookingRepository) { updateTravelerDocumentsV2(it) } }
    }.onSuccess {
      viewModel.cartRequest.postValue(Resource(it))
      viewModel.flag.postValue(false)
    }.onFailure { error ->
      error.printStackTrace()
      viewModel.cartRequest.postValue(Resource.error(""))
      viewModel.flag.postValue(false)
    }
  }
}
