/*
 * Builds streams of boarding passes for a booking by pairing passes saved through the DAO with a
 * fetch from the remote service. Each getBoardingPass overload first collects the segments that
 * have at least one checked-in passenger, then returns a NetworkBoundFlowableResource whose hooks
 * read saved passes by booking reference, take the caller's fetch flag, send a BoardingPassRequest
 * and store the response. The single-journey overload only updates or inserts, while the
 * all-journeys overload first deletes the passes stored under the first returned reference.
 * shouldFetchBoardingPasses compares saved passes with a passenger and segment set, so a caller
 * can choose the flag.
 */
package com.pritarel.tma.base.repository

import com.pritarel.tma.base.data.local.database.dao.BoardingPassDao
import com.pritarel.tma.base.data.local.preferences.PreferencesHelper
import com.pritarel.tma.base.data.remote.RemoteConfig
import com.pritarel.tma.base.data.remote.TMAService
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.boardingpass.BoardingPass
import com.pritarel.tma.base.models.boardingpass.BoardingPassRequest
import com.pritarel.tma.base.models.booking.Booking
import com.pritarel.tma.base.models.shared.Passenger
import com.pritarel.tma.base.models.shared.Segment
import com.pritarel.tma.base.repository.resources.NetworkBoundFlowableResource
import io.reactivex.Flowable
import okhttp3.Headers
import retrofit2.Response
import java.util.Locale

class BoardingPassRepository constructor(
    private val TMAService: TMAService,
    private val boardingPassDao: BoardingPassDao,
    val sharedPreferencesHelper: PreferencesHelper,
    val remoteConfig: RemoteConfig) {

    fun getBoardingPass(booking: Booking, passengers: List<Passenger>, journeyIndex: Int, shouldFetch: Boolean = true):
      Flowable<Resource<ArrayList<BoardingPass>>> {
        val segments = ArrayList<Segment>()
        // -1 selects the first journey
        val journey = if (journeyIndex == -1) booking.journeys.firstOrNull() else booking.journeys.getOrNull(journeyIndex)

        // Any out-of-range index gives a null journey, and segments then stays empty.
        journey?.segments?.forEach {
            booking.segmentInfo.forEach { segInfo ->
                if (segInfo.passengers.any { p -> p.checkedIn } && it.reference == segInfo.segmentRef) {
                    segments.add(it)
                }
            }
        }

        return object: NetworkBoundFlowableResource<ArrayList<BoardingPass>>(remoteConfig) {

            override fun loadFromDb(): ArrayList<BoardingPass> {
                return getSavedBoardingPasses(booking.reference)
            }

            /**
             * Returns the caller's flag, which defaults to true.
             */
            override fun shouldFetch(): Boolean {
                return shouldFetch
            }

            override fun createCall(): Flowable<Response<ArrayList<BoardingPass>>> {
                val request = BoardingPassRequest(booking.reference, segments, passengers, if (Locale.getDefault().language == "EN") "EN" else "EN")
                return TMAService.getBoardingPass(request, remoteConfig.defaultHeaderMap())
            }

            override fun saveCallResult(data: ArrayList<BoardingPass>, headers: Headers?) {
                data.forEach {
                    // A null journeyReference is stored as an empty string.
                    if (it.journeyReference == null) {
                        it.journeyReference = ""
                    }
                    // A pass already stored with the same reference and barcode data is updated,
                    // so a repeat fetch does not insert it a second time.
                    if (boardingPassDao.exist(it.reference, it.barcodeData) > 0) {
                        boardingPassDao.update(it)
                    } else {
                        boardingPassDao.insert(it)
                    }
                }
            }

        }.loadData(true)
    }

    /**
     * Copies the DAO result into a new list, and a null result becomes an empty list.
     */
    fun getSavedBoardingPasses(reference: String): ArrayList<BoardingPass> {
        val list = ArrayList<BoardingPass>()
        list.addAll(boardingPassDao.findById(reference) ?: emptyList())
        return list
    }

    /**
     * Returns true at the first segment and passenger pair with no saved pass matching the
     * passenger and all four flight fields. For example, two passengers on one segment with a pass
     * saved only for the first gives true. An empty segment or passenger list gives false.
     */
    fun shouldFetchBoardingPasses(boardingPasses: ArrayList<BoardingPass>, newPassengers: ArrayList<Passenger>, newSegments: ArrayList<Segment>): Boolean {
        // fetch when some passenger on some segment has no matching saved boarding pass
        return newSegments.any { segment ->
            newPassengers.any { p ->
                boardingPasses.none { boardingPass ->
                    p.isSame(boardingPass.passenger) &&
                        boardingPass.flightInfo.departureTime == segment.departure &&
                        boardingPass.flightInfo.arrivalTime == segment.arrival &&
                        boardingPass.flightInfo.departureStationCode == segment.origin &&
                        boardingPass.flightInfo.arrivalStationCode == segment.destination}
            }
        }
    }

    /**
     * Same as the journey-index overload, but it takes checked-in segments from every journey in
     * order.
     */
    fun getBoardingPass(booking: Booking, passengers: List<Passenger>, shouldFetch: Boolean = true):
        Flowable<Resource<ArrayList<BoardingPass>>> {
        val segments = ArrayList<Segment>()

        booking.journeys.forEach {
            it.segments.forEach { segment ->
                booking.segmentInfo.forEach { segInfo ->
                    if (segInfo.passengers.any { pax -> pax.checkedIn } && segment.reference == segInfo.segmentRef) {
                        segments.add(segment)
                    }
                }
            }
        }

        return object: NetworkBoundFlowableResource<ArrayList<BoardingPass>>(remoteConfig) {

            override fun loadFromDb(): ArrayList<BoardingPass> {
                return getSavedBoardingPasses(booking.reference)
            }

            override fun shouldFetch(): Boolean {
                return shouldFetch
            }

            override fun createCall(): Flowable<Response<ArrayList<BoardingPass>>> {
                val request = BoardingPassRequest(booking.reference, segments, passengers, if (Locale.getDefault().language == "EN") "EN" else "EN")
                return TMAService.getBoardingPass(request, remoteConfig.defaultHeaderMap())
            }

            override fun saveCallResult(data: ArrayList<BoardingPass>, headers: Headers?) {
                // Clears the passes saved under the first returned pass's reference before the
                // upsert, so passes missing from this response are dropped. An empty response
                // deletes nothing.
                data.firstOrNull()?.let { boardingPassDao.deleteWithReference(it.reference) }
                data.forEach {
                    if (it.journeyReference == null) {
                        it.journeyReference = ""
                    }
                    if (boardingPassDao.exist(it.reference, it.barcodeData) > 0) {
                        boardingPassDao.update(it)
                    } else {
                        boardingPassDao.insert(it)
                    }
                }
            }

        }.loadData(true)
    }

}
