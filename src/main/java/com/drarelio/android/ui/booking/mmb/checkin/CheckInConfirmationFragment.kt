/*
 * Shows the check-in confirmation screen and decides, from the retrieved booking, whether to open
 * boarding passes, list checked-in passengers or show a payment warning. onActivityCreated first
 * registers an observer on the booking result and fills the header, share button and destination
 * image. It then calls setupJourneyViews and asks BookingDetailViewModel to retrieve the booking;
 * the observer handles the answer. On success the observer either opens BoardingPassDialog when
 * nothing is due, or shows the payment history section driven by the status of the last payment.
 * Every view lookup goes through findCachedViewById, whose cache is emptied in onDestroyView.
 */
package com.drarelio.android.ui.booking.mmb.checkin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration
import com.bumptech.glide.Glide
import android.content.Intent
import com.drarelio.android.R
import com.drarelio.android.model.PaymentStatus
import com.drarelio.android.ui.booking.BaseFlowFragment
import com.drarelio.android.ui.booking.cart.CartViewModel
import com.drarelio.android.ui.booking.mmb.MMBViewModel
import com.drarelio.android.ui.booking.mmb.boardingpass.BoardingPassDialog
import com.drarelio.android.ui.booking.mmb.bookingdetails.BookingDetailViewModel
import com.drarelio.android.ui.main.MainViewModel
import com.pritarel.tma.base.models.Resource
import com.pritarel.tma.base.models.booking.Booking
import com.pritarel.tma.base.models.booking.BookingState
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.shared.Passenger
import app.cart.CartJourneyBinder
import unnamed.AlertDialogHelper
import unnamed.SwitchClickListener
import app.booking.utils.buildClickableSpannable
import app.booking.utils.setBoldLinkText
import views.ApprovedPaymentsOrder
import views.DeclinedPaymentsOrder
import app.ui.views.PassengerCheckInAdapter
import views.PassengerClickHandler
import app.ui.views.PaymentDetailsAdapter
import views.PendingPaymentsOrder

/**
 * A BaseFlowFragment that reports the ORDER_CONFIRMATION state of the CHECKIN flow; its views are
 * read only through findCachedViewById.
 */
class CheckInConfirmationFragment : BaseFlowFragment() {


    /**
     * activityViewModels scopes the view model to the host activity, so this fragment sees the
     * same cart state as the other fragments of that activity.
     */
    private val cartViewModelDelegate = activityViewModels<CartViewModel>()

    private val mmbViewModelDelegate = activityViewModels<MMBViewModel>()

    private val mainViewModelDelegate = activityViewModels<MainViewModel>()

    private val bookingDetailViewModelDelegate = activityViewModels<BookingDetailViewModel>()

    /**
     * Assigned only in setupJourneyViews; the success branch of the booking observer calls
     * setPayments on it, so reading it before that assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var paymentDetailAdapter: PaymentDetailsAdapter

    /**
     * Called from onDestroyView so that views of a destroyed hierarchy are not returned once the
     * fragment builds a new view.
     */
    fun clearFindViewByIdCache() {
        viewCache.clear()
    }

    override fun getScreenName(): String = "Check-in Success"

    // Looks up a view of the fragment's layout once and keeps it for later calls
    fun findCachedViewById(id: Int): View? {
        // Only hits are cached: when there is no view yet or the id is missing, null is returned
        // and nothing is stored, so a later call can try again.
        var view = viewCache[id]
        if (view == null) {
            view = getView()?.findViewById(id) ?: return null
            viewCache[id] = view
        }
        return view
    }

    override fun getCurrentState(): BookingState = BookingState.ORDER_CONFIRMATION

    override fun getFlowType(): TMAFlowType = TMAFlowType.CHECKIN

    val cartViewModel: CartViewModel
        get() = cartViewModelDelegate.value

    val mmbViewModel: MMBViewModel
        get() = mmbViewModelDelegate.value

    /**
     * Without an activity the method returns before paymentDetailAdapter is assigned; the ERROR
     * branch of the observer checks for exactly that case.
     */
    fun setupJourneyViews() {
        if (activity == null) return
        val mainViewModel = mainViewModelDelegate.value
        this.paymentDetailAdapter = PaymentDetailsAdapter(mainViewModel)

        // The nullable cast lets a layout without the payment list skip the list setup, while the
        // outbound container below must exist or the cast fails.
        val paymentRecyclerView = findCachedViewById(R.id.payment_attempt_list) as RecyclerView?
        paymentRecyclerView?.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        paymentRecyclerView?.layoutManager = LinearLayoutManager(context)
        paymentRecyclerView?.adapter = this.paymentDetailAdapter

        val outboundContainer = findCachedViewById(R.id.journey_container_outbound) as LinearLayout
        val from = LayoutInflater.from(context)
        // The binder instance is not stored; its flag is true only when the selected journey index
        // is 0.
        CartJourneyBinder(
            outboundContainer,
            from,
            this,
            requireActivity(),
            this.mmbViewModel.getSelectedJourneyIndex() == 0,
            cartViewModel
        )
    }

    override fun analyticsViewName(): String = "checkin_confirmation_view"

    /**
     * The current cart request is the object passed with the analytics page.
     */
    override fun objForAnalyticsPage(): Any? = cartViewModel.cartRequest()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val bookingDetailViewModel = bookingDetailViewModelDelegate.value
        // Observing with viewLifecycleOwner ties the observer to the fragment's view, so it is
        // removed when the view is destroyed.
        bookingDetailViewModel.bookingResult.observe(
            viewLifecycleOwner,
            Observer { resource: Resource<Booking?>? ->
                if (resource == null) return@Observer
                // Only SUCCESS and ERROR are handled; any other status leaves the screen
                // unchanged.
                when (resource.status) {
                    Resource.Status.SUCCESS -> {
                        val resultBooking = resource.data ?: return@Observer
                        // When isTrue reports the balance-due value, the boarding pass dialog
                        // opens at once and the early return skips both the payment section and
                        // the deleteRoute call below.
                        // Nothing left to pay: the boarding passes are what the check-in gave.
                        if (mmbViewModel.getBalanceDue().signum() == 0) {
                            // When the cart has no specific journey, the boarding passes open for
                            // journey index 0.
                            showBoardingPass(cartViewModel.cartRepository.specificJourney ?: 0)
                            return@Observer
                        }
                        // With an empty history the payment container stays as it was, but the
                        // code still falls through to deleteRoute.
                        val paymentHistory = resultBooking.paymentHistory
                        if (!paymentHistory.isEmpty()) {
                            (findCachedViewById(R.id.payment_detail_container) as ConstraintLayout).visibility = View.VISIBLE
                            // The newest entry decides the branch; a status matching none of
                            // Approved, Declined or Pending shows the container and changes
                            // nothing else.
                            val paymentStatus = paymentHistory.last().paymentStatus
                            if (paymentStatus == PaymentStatus.Approved.value) {
                                // Approved last but not first means earlier attempts failed: for a
                                // history of Declined then Approved, the plain success text is
                                // shown with its [b] markers stripped, and the boarding pass views
                                // are hidden.
                                if (paymentHistory.first().paymentStatus != PaymentStatus.Approved.value) {
                                    (findCachedViewById(R.id.check_in_status) as TextView).setText(
                                        getString(R.string.my_booking_manage_my_booking_successful)
                                            .replace("[b]", "")
                                            .replace("[/b]", "")
                                    )
                                    (findCachedViewById(R.id.bp_container) as LinearLayout).visibility = View.GONE
                                    (findCachedViewById(R.id.boarding_pass_list) as RecyclerView).visibility = View.GONE
                                } else {
                                    // Collects the passengers marked checkedIn on the booking
                                    // segment whose segmentRef equals the reference of the first
                                    // cart journey; with no journey or no matching segment the
                                    // list stays empty.
                                    val passengerListOfBoardingPass = ArrayList<Passenger>()
                                    val journey = cartViewModel.cartRepository.getJourneys().firstOrNull()
                                    if (journey != null) {
                                        val segment = resultBooking.segmentInfo.firstOrNull { segment -> journey.reference == segment.segmentRef }
                                        if (segment != null) {
                                            var isTrueWasCheckedIn: Boolean
                                            for (passengerSegInfo in segment.passengers) {
                                                isTrueWasCheckedIn = passengerSegInfo.checkedIn
                                                if (isTrueWasCheckedIn) {
                                                    val passengerNumber = passengerSegInfo.passengerNumber
                                                    // Passengers are matched by passengerNumber; a
                                                    // segment entry without a matching booking passenger
                                                    // is skipped.
                                                    val passenger = resultBooking.passengers.firstOrNull { it.passengerNumber == passengerNumber }
                                                    if (passenger != null) {
                                                        passengerListOfBoardingPass.add(passenger)
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // No checked-in passengers: the success text keeps its bold
                                    // link formatting and only the boarding pass container is
                                    // hidden.
                                    if (passengerListOfBoardingPass.size == 0) {
                                        (findCachedViewById(R.id.check_in_status) as TextView).setBoldLinkText(
                                            requireActivity(),
                                            getString(R.string.my_booking_manage_my_booking_successful)
                                        )
                                        (findCachedViewById(R.id.bp_container) as LinearLayout).visibility = View.GONE
                                    } else {
                                        (findCachedViewById(R.id.check_in_status) as TextView).setText(
                                            getString(R.string.check_in_success)
                                        )
                                        (findCachedViewById(R.id.bp_container) as LinearLayout).visibility = View.VISIBLE
                                        (findCachedViewById(R.id.boarding_pass_list) as RecyclerView).visibility = View.VISIBLE
                                        (findCachedViewById(R.id.boarding_pass_list) as RecyclerView).adapter =
                                            PassengerCheckInAdapter(
                                                context,
                                                passengerListOfBoardingPass,
                                                PassengerClickHandler(this@CheckInConfirmationFragment)
                                            )
                                    }
                                }
                                (findCachedViewById(R.id.payment_attempt_list) as RecyclerView).visibility = View.VISIBLE
                                // Each status sorts the same history with its own comparator
                                // before handing it to the adapter.
                                paymentDetailAdapter.setPayments(null, paymentHistory.sortedWith(ApprovedPaymentsOrder()))
                            } else if (paymentStatus == PaymentStatus.Declined.value) {
                                (findCachedViewById(R.id.bp_container) as LinearLayout).visibility = View.GONE
                                (findCachedViewById(R.id.boarding_pass_list) as RecyclerView).visibility = View.GONE
                                (findCachedViewById(R.id.payment_warning_container) as LinearLayout).visibility = View.VISIBLE
                                (findCachedViewById(R.id.payment_warning_icon) as ImageView).setImageResource(
                                    R.drawable.warning
                                )
                                (findCachedViewById(R.id.payment_detail_warning) as AppCompatTextView).setText(
                                    getString(R.string.booking_confirmation_payment_declined_warning_message).buildClickableSpannable()
                                )
                                (findCachedViewById(R.id.call_center_list) as RecyclerView).visibility = View.VISIBLE
                                (findCachedViewById(R.id.payment_attempt_list) as RecyclerView).visibility = View.VISIBLE
                                // For a declined payment the boarding passes are hidden and the
                                // warning, call centre list and attempt list are shown.
                                paymentDetailAdapter.setPayments(null, paymentHistory.sortedWith(DeclinedPaymentsOrder()))
                            } else if (paymentStatus == PaymentStatus.Pending.value) {
                                (findCachedViewById(R.id.bp_container) as LinearLayout).visibility = View.GONE
                                (findCachedViewById(R.id.check_in_status) as TextView).setText(
                                    getString(R.string.my_booking_manage_my_booking_successful)
                                        .replace("[b]", "")
                                        .replace("[/b]", "")
                                )
                                (findCachedViewById(R.id.boarding_pass_list) as RecyclerView).visibility = View.GONE
                                (findCachedViewById(R.id.payment_attempt_list) as RecyclerView).visibility = View.VISIBLE
                                // For a pending payment the text matches the
                                // approved-after-failure case, and the attempts use the pending
                                // order.
                                paymentDetailAdapter.setPayments(null, paymentHistory.sortedWith(PendingPaymentsOrder()))
                            }
                        }
                        // Runs on every success that gets past the balance check, whatever the
                        // payment status; without journeys both arguments fall back to empty
                        // strings.
                        cartViewModel.flightRepository.deleteRoute(
                            resultBooking.journeys.firstOrNull()?.origin
                                ?: "",
                            resultBooking.journeys.firstOrNull()?.destination
                                ?: ""
                        )
                    }
                    // On error the payment section is left as it was, and the journey views are
                    // built only if they have not been built yet.
                    Resource.Status.ERROR -> {
                        resource.error.errorCode
                        resource.error.detailedMessage
                        // Builds the journey views only if setupJourneyViews has not yet assigned
                        // the adapter, for example when it returned early for lack of an activity.
                        if (!this::paymentDetailAdapter.isInitialized) setupJourneyViews()
                    }
                }
            }
        )
        // Supplies the origin and destination for the route title below.
        val journey = mmbViewModel.getFirstJourney()

        (findCachedViewById(R.id.dialog_left_control) as RelativeLayout).visibility = View.VISIBLE
        (findCachedViewById(R.id.dialog_txtbtn_left) as TextView).visibility = View.GONE
        (findCachedViewById(R.id.dialog_imgbtn_left) as ImageView).visibility = View.VISIBLE
        (findCachedViewById(R.id.dialog_imgbtn_left) as AppCompatImageView).setImageResource(
            R.drawable.ic_white_back
        )
        (findCachedViewById(R.id.dialog_title) as TextView).setText(
            getString(R.string.booking_confirmation_title)
        )
        // Kept in a local so the share click can read the title text at the moment of the click.
        val routeReferenceText = findCachedViewById(R.id.route_reference_title) as TextView
        // With no context the title is set to null.
        val contextString = context
        routeReferenceText.setText(
            contextString?.getString(
                R.string.route_reference,
                journey.origin,
                journey.destination,
                cartViewModel.cartRequest().reference
            )
        )
        (findCachedViewById(R.id.dialog_imgbtn_left) as ImageView).setOnClickListener(
            SwitchClickListener(this@CheckInConfirmationFragment, 6)
        )
        (findCachedViewById(R.id.dialog_imgbtn_right) as AppCompatImageView).setImageResource(R.drawable.ic_share)
        (findCachedViewById(R.id.dialog_imgbtn_right) as AppCompatImageView).setColorFilter(
            ResourcesCompat.getColor(
                resources,
                R.color.white,
                null
            )
        )
        // Share: the route and booking reference as plain text.
        (findCachedViewById(R.id.dialog_imgbtn_right) as ImageView).setOnClickListener {
            // The chooser has no title; the shared text is the route title as it reads when
            // tapped.
            startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, routeReferenceText.text.toString()), null))
        }
        // first() throws when the cart request has no journeys; the placeholder is shown until the
        // station's large image loads.
        Glide.with(this).load(
            mainViewModelDelegate.value.stationRepository.getStation(
                cartViewModel.cartRequest().journeys.first().destination
            ).images.LARGE
        ).placeholder(
            R.drawable.home_station_placeholder
        ).into(
            findCachedViewById(R.id.destination_image) as AppCompatImageView
        )

        // The adapter must exist before the booking result reaches the observer, so the views are
        // set up before the retrieval starts.
        setupJourneyViews()
        // The booking is looked up with the cart reference and the first passenger's first and
        // last names.
        bookingDetailViewModel.retrieveBooking(
            TMAFlowType.CHECKIN,
            this.mmbViewModel.getCartReference(),
            this.mmbViewModel.getFirstPassengerFirstName(),
            this.mmbViewModel.getFirstPassengerLastName()
        )
        // The helper's shared instance is created on first use, before logEvent is called.
        if (AlertDialogHelper.instance == null) {
            AlertDialogHelper.instance = AlertDialogHelper()
        }
        // getActivity can return null here despite the local's name.
        val requireActivity = getActivity()
        val cartRequest = cartViewModel.cartRequest()
        val defaultAnalyticsExtras = getDefaultAnalyticsExtras()
        // Logs the check-in confirmation event with the cart request and the spread default
        // analytics extras.
        AlertDialogHelper.logEvent(
            requireActivity,
            cartRequest,
            "checkin",
            "confirmation",
            *defaultAnalyticsExtras
        )
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(
        R.layout.dialog_checkin_confirmation,
        null as ViewGroup?,
        false
    )

    /**
     * The cache is cleared after super, so any later lookup starts from the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearFindViewByIdCache()
    }

    /**
     * Opens the boarding passes for the given journey with the cart reference and the first
     * passenger's names; booking and boardingPasses are passed as null.
     */
    fun showBoardingPass(journeyIndex: Int) {
        val pnr = mmbViewModel.getCartReference()
        val firstName = mmbViewModel.getFirstPassengerFirstName()
        val lastName = mmbViewModel.getFirstPassengerLastName()
        // requireFragmentManager throws when the fragment is not attached; the dialog is added
        // under the tag "bp".
        BoardingPassDialog().apply {
            this.pnr = pnr
            this.lastName = lastName
            this.firstName = firstName
            selectedJourneyIndex = journeyIndex
            booking = null
            boardingPasses = null
            pendingTag = "MyTripsFragment"
        }.show(requireFragmentManager(), "bp")
    }
}
