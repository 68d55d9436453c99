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
import users.UserRepository2

class SearchFlightViewModel(
  private val stationRepository: StationRepository,
  private val flightRepository: FlightRepository,
  private val bookingRepository: BookingRepository,
  private val userRepository: UserRepository2,
  private val currenciesRepository: CurrenciesRepository,
  val localizationRepository: LocalizationRepository,
  countryRespository: CountryRepository
) : ViewModel() {

  val stations = MutableLiveData<Any>()
  val searchFlightEvent = SingleLiveEvent<Any>()
  val availableDates = MutableLiveData<Resource<AvailableDatesResponse>>()

  fun getSearchFlightForm(): SearchFlightForm {
    return flightRepository.getSearchFlightForm()
  }

  fun getTravellersSelected(): ArrayList<Profile> {
    return bookingRepository.getTravellersSelected()
  }

  fun getStation(code: String): Station {
    return stationRepository.getStation(code)
  }

  /**
   * Returns the known stations matching the station's route codes, in route order. For routes [A,
   * B] and stations A and C, the result is [A].
   */
  fun getReachableStations(station: Station): ArrayList<Station> {
    val reachableStations = mutableListOf<Station>()
    station.routes.forEach { route ->
      stationRepository.getStations().forEach { candidate ->
        if (route.code == candidate.code) {
          reachableStations.add(candidate)
        }
      }
    }
    // No matching route: fall back to every known station
    if (reachableStations.isEmpty()) {
      // This cast holds only when getStations returns an ArrayList.
      return stationRepository.getStations() as ArrayList<Station>
    }
    // mutableListOf creates an ArrayList, so this cast succeeds.
    return reachableStations as ArrayList<Station>
  }

  // The device location search that the station pickers start (set by the search screen)
  lateinit var locationHelper: com.pritarel.tma.base.utils.LocationManager
}
