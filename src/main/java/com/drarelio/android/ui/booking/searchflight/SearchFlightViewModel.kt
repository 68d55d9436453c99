/*
 * Holds search-flight screen state on top of shared repositories. The form and the selected
 * travellers are read straight from the flight and booking repositories on each access, not kept
 * here. loadAvailableDates fetches a route's valid dates in viewModelScope and posts either the
 * data or an error resource to availableDates. getReachableStations maps a station's route codes
 * onto the repository's known stations.
 */
package com.drarelio.android.ui.booking.searchflight

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.flight.AvailableDatesResponse
import com.pritarel.tma.base.models.flight.SearchFlightForm
import com.pritarel.tma.base.models.station.Station
import com.pritarel.tma.base.models.user.Profile
import com.pritarel.tma.base.repository.BookingRepository
import com.pritarel.tma.base.repository.CountryRepository
import com.pritarel.tma.base.repository.CurrenciesRepository
import com.pritarel.tma.base.repository.FlightRepository
import com.pritarel.tma.base.repository.LocalizationRepository
import com.pritarel.tma.base.repository.StationRepository
import com.pritarel.tma.base.utils.SingleLiveEvent
import com.pritarel.tma.base.repository.UserRepository
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class SearchFlightViewModel(
  val stationRepository: StationRepository,
  val flightRepository: FlightRepository,
  val bookingRepository: BookingRepository,
  val userRepository: UserRepository,
  val currenciesRepository: CurrenciesRepository,
  val localizationRepository: LocalizationRepository,
  countryRespository: CountryRepository
) : ViewModel() {

  val stations = MutableLiveData<Any>()
  val searchFlightEvent = SingleLiveEvent<Any>()
  val availableDates = MutableLiveData<Resource<AvailableDatesResponse>>()

  // Callers read the form both as a property and through getSearchFlightForm(): one form, two
  // JVM names.
  val searchFlightForm: SearchFlightForm
    @JvmName("searchFlightForm") get() = flightRepository.searchFlightForm

  fun getSearchFlightForm(): SearchFlightForm = flightRepository.searchFlightForm

  val travellersSelected: ArrayList<Profile>
    get() = bookingRepository.travellersSelected

  /** The route's valid dates, posted to availableDates for the calendar. */
  fun loadAvailableDates(origin: String, destination: String) {
    // Launched in viewModelScope, so the work is cancelled when the view model is cleared.
    viewModelScope.launch {
      // Any exception thrown by the fetch becomes an error resource with code -1 and the
      // exception's localized message, so observers receive an error instead of a crash.
      availableDates.value = runCatching { Resource(flightRepository.getValidFlightDates(origin, destination)) }
        .getOrElse { Resource.error(-1, it.localizedMessage ?: "") }
    }
  }

  fun getStation(code: String): Station {
    return stationRepository.getStation(code)
  }

  fun getReachableStations(station: Station): ArrayList<Station> {
    val reachableStations = mutableListOf<Station>()
    // Output follows route order: routes A then B, with known stations [B, C, A], give [A, B]. A
    // route code listed twice adds its station twice.
    station.routes.forEach { route ->
      stationRepository.stations.forEach { candidate ->
        if (route.code == candidate.code) {
          reachableStations.add(candidate)
        }
      }
    }
    // No matching route: fall back to every known station
    if (reachableStations.isEmpty()) {
      // A station with no routes at all also ends up here.
      return stationRepository.stations as ArrayList<Station>
    }
    return reachableStations as ArrayList<Station>
  }

  // The device location search that the station pickers start (set by the search screen)
  lateinit var locationHelper: com.pritarel.tma.base.utils.LocationManager
}
