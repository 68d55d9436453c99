package com.drarelio.android.ui.home

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.BookingCard
import com.pritarel.tma.base.models.content.ContentFirestoreDestination
import com.pritarel.tma.base.models.content.ContentFirestorePromotion
import com.pritarel.tma.base.repository.BookingRepository
import com.pritarel.tma.base.repository.ContentDestinationsRepository
import com.pritarel.tma.base.repository.ContentPromotionsRepository
import com.pritarel.tma.base.repository.ContentRepository
import com.pritarel.tma.base.repository.FlightRepository
import com.pritarel.tma.base.repository.StationRepository
import com.pritarel.tma.base.utils.SchedulersFacade
import com.pritarel.tma.base.utils.SingleLiveEvent
import pj.b_2
import user.UserRepository

/**
 * contentRepository is a plain parameter, not a property, so it is not kept after construction.
 */
class HomeViewModel constructor(
    private val bookingRepository: BookingRepository,
    contentRepository: ContentRepository,
    private val contentPromotionsRepository: ContentPromotionsRepository,
    private val contentDestinationsRepository: ContentDestinationsRepository,
    private val userRepository: UserRepository,
    private val stationRepository: StationRepository,
    private val flightRepository: FlightRepository,
    private val schedulersFacade: SchedulersFacade,

) : ViewModel() {

    /**
     * b_2 is built only when serviceLazy.value is first read, and the same instance is reused
     * after that.
     */
    val serviceLazy = lazy {
        b_2()
    }
    val promotionsLiveData = SingleLiveEvent<Resource<List<ContentFirestorePromotion>>>()
    val destinationsLiveData = SingleLiveEvent<Resource<List<ContentFirestoreDestination>>>()
    val bookingCardsLiveData = SingleLiveEvent<Resource<ArrayList<BookingCard>>>()


    /**
     * loading keeps its last value, so an observer that attaches later still sees the current
     * state.
     */
    val loadingEvent = SingleLiveEvent<Boolean>()
    val loading = MutableLiveData<Boolean>()
}
