/*
 * Removes repeated recent flight searches and posts the remaining list to the flight repository's
 * lastSearches.
 */
package app.home

import com.drarelio.android.ui.home.HomeViewModel
import com.pritarel.tma.base.models.flight.SearchFlightForm
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

class LastSearchesDedupe(private val viewModel: HomeViewModel): (List<SearchFlightForm>) -> Unit {
  override fun invoke(list: List<SearchFlightForm>) {
    val format: DateFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
    // searches with the same route and the same days count as one
    val distinctSearches = list.distinctBy { form ->
      listOf(form.origin, form.destination, form.selectedDates.map { format.format(it) })
    }.toMutableList()
    viewModel.flightRepository.lastSearches.postValue(distinctSearches)
  }
}
