package com.drarelio.android.ui.booking.mmb.boardingpass

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import app.boardingpass.ActionClickListener
import app.booking.utils.getCheckedInPassengers
import app.booking.utils.groupBagsByPassenger
import com.drarelio.android.R
import com.drarelio.android.ui.booking.mmb.MMBViewModel
import com.drarelio.android.ui.booking.mmb.bookingdetails.BookingDetailsActivity
import com.drarelio.android.ui.main.MainViewModel
import com.google.gson.Gson
import com.pritarel.tma.base.fragments.BaseDialogFragmentHilt
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.boardingpass.BoardingPass
import com.pritarel.tma.base.models.booking.Booking
import io.reactivex.disposables.CompositeDisposable
import unnamed.SwitchClickListener

/**
 * The boarding passes of one journey of a booking, a page each (BoardingPassViewPagerAdapter).
 * Passes handed in are shown as they are. Otherwise the booking (handed in, or fetched by reference
 * and names) gives the journey's checked-in passengers, whose passes come from the boarding-pass
 * call (stored for offline use by the repository). The claim tags of the booking's tagged bags
 * open from the header. Closing it after check-in returns to My Booking; with a pending tag it
 * closes its host with that tag as the result.
 */
class BoardingPassDialog : BaseDialogFragmentHilt() {

    val mainViewModel: MainViewModel by activityViewModels()
    val mmbViewModel: MMBViewModel by activityViewModels()

    var pnr: String = ""
    var reference: String
        get() = pnr
        set(value) { pnr = value }
    var firstName: String = ""
    var lastName: String = ""
    var email: String = ""
    var journeyIndex: Int = 0
    var selectedJourneyIndex: Int
        get() = journeyIndex
        set(value) { journeyIndex = value }
    var booking: Booking? = null
    var boardingPasses: ArrayList<BoardingPass>? = null
    /** Returned as the result's data when the dialog closes its host. */
    var pendingTag: String? = null
    var source: String = ""
    var selectedPassenger: Any? = null
    var selectedSegment: Any? = null

    private val disposables = CompositeDisposable()

    override fun size(): DIALOG_SIZE = DIALOG_SIZE.FULL

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated (a rotation, a restored process), the dialog loads the passes again: from the booking it held, else
        // by reference and names
        savedInstanceState?.let {
            pnr = it.getString("pnr", ""); firstName = it.getString("firstName", ""); lastName = it.getString("lastName", "")
            journeyIndex = it.getInt("journeyIndex"); pendingTag = it.getString("pendingTag")
            booking = Gson().fromJson(it.getString("booking"), Booking::class.java)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putAll(bundleOf("pnr" to pnr, "firstName" to firstName, "lastName" to lastName,
            "journeyIndex" to journeyIndex, "pendingTag" to pendingTag, "booking" to Gson().toJson(booking)))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_boarding_pass, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.dialog_title).text = getString(R.string.boarding_pass_title)
        (activity as? BookingDetailsActivity)?.boardingPassDialog = this
        view.findViewById<View>(R.id.dialog_imgbtn_left).setOnClickListener {
            if (pendingTag != null) SwitchClickListener(this, 3).onClick(it) else dismiss()
        }
        val passes = boardingPasses
        val shownBooking = booking
        when {
            passes != null -> showPasses(passes)
            shownBooking != null -> loadPasses(shownBooking)
            else -> {
                mainViewModel.bookingLive.observe(viewLifecycleOwner) { res ->
                    if (res?.status == Resource.Status.SUCCESS) res.data?.let { loadPasses(it) }
                }
                mainViewModel.fetchBooking(pnr, firstName, lastName)
            }
        }
    }

    private fun loadPasses(booking: Booking) {
        this.booking = booking
        view?.findViewById<TextView>(R.id.claim_tag_button)?.apply {
            visibility = if (booking.groupBagsByPassenger().isEmpty()) View.GONE else View.VISIBLE
            setOnClickListener(ActionClickListener(0, booking, this@BoardingPassDialog))
        }
        val index = if (journeyIndex in booking.journeys.indices) journeyIndex else 0
        disposables.add(
            mainViewModel.boardingPassRepository.getBoardingPass(booking, booking.getCheckedInPassengers(index), index)
                .subscribeOn(mainViewModel.schedulersFacade.io())
                .observeOn(mainViewModel.schedulersFacade.ui())
                .subscribe({ res ->
                    if (res.status == Resource.Status.SUCCESS) showPasses(res.data ?: arrayListOf())
                }, { showPasses(arrayListOf()) })
        )
    }

    private fun showPasses(passes: ArrayList<BoardingPass>) {
        boardingPasses = passes
        val root = view ?: return
        root.findViewById<TextView>(R.id.boarding_pass_empty).visibility = if (passes.isEmpty()) View.VISIBLE else View.GONE
        root.findViewById<ViewPager2>(R.id.boarding_pass_pager).adapter = BoardingPassViewPagerAdapter(
            requireActivity(), passes, mainViewModel, booking, mainViewModel.contentRepository.bookingClasses
        )
    }

    /** Opens the claim tag of the booking's bag at [index], counted across passengers. */
    fun setTagByIndex(index: Int) {
        val booking = booking ?: return
        val bag = booking.groupBagsByPassenger().values.flatten().getOrNull(index) ?: return
        val owner = booking.passengers.firstOrNull { it.passengerBags.contains(bag) }
        // The bag's own flight, on whichever journey: the segment leaving its station on the journey that reaches
        // the station it is tagged to; the shown journey's first when the bag names no station
        val segment = booking.journeys.filter { journey -> journey.segments.any { it.destination == bag.taggedToStation } }
            .flatMap { it.segments }.firstOrNull { it.origin == bag.stationCode }
            ?: booking.journeys.getOrNull(journeyIndex)?.segments?.firstOrNull()
        ClaimTagDialog().apply {
            paxBag = bag
            name = listOfNotNull(owner?.name?.first, owner?.name?.last).joinToString(" ")
            stationName = mainViewModel.stationRepository.getStationName(bag.stationCode ?: segment?.origin ?: "")
            flightNumber = segment?.flightInfo?.flightNumber ?: ""
            departureDate = segment?.departure ?: ""
        }.show(parentFragmentManager, "ClaimTagDialog")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }
}
