/*
 * Shows the confirmation screen in the cart dialog layout. It shows either a full booking summary
 * or, when the action is "mmb_change_passenger", the passengers whose details changed.
 * createInstance puts the reference and names into the arguments bundle. onActivityCreated sets up
 * the dialog header, clears and observes BookingDetailViewModel's booking result, and asks that
 * view model to retrieve the booking with those arguments. showBookingSummary takes a Booking and
 * fills in the currency, destination image, totals and journeys. All shared state lives in
 * activity-scoped view models, and a TimeoutController timer restarts on activity creation and on
 * resume.
 */
package com.drarelio.android.ui.booking.confirmation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.DialogCartBinding
import com.drarelio.android.R
import com.drarelio.android.ui.booking.BaseFlowFragment
import com.drarelio.android.ui.booking.cart.CartViewModel
import com.drarelio.android.ui.booking.mmb.MMBViewModel
import com.drarelio.android.ui.booking.mmb.bookingdetails.BookingDetailViewModel
import com.drarelio.android.ui.booking.payment.PaymentViewModel
import com.drarelio.android.ui.main.MainActivity
import com.drarelio.android.ui.main.MainViewModel
import com.pritarel.tma.base.models.booking.Booking
import com.pritarel.tma.base.models.booking.BookingState
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.models.shared.Passenger
import androidx.core.content.res.ResourcesCompat
import app.http.ImageLoader
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import app.booking.utils.LocaleCodes
import app.booking.utils.TimeoutController
import app.booking.utils.buildClickableSpannable
import app.booking.utils.formatPrice
import app.tracking.TrackingSession
import app.cart.CartJourneyBinder
import rf.BookingResultObserver
import app.ui.views.PassengerCheckInAdapter
import app.ui.views.PaymentDetailsAdapter
import java.util.Currency

class ConfirmationFragment : BaseFlowFragment() {

    companion object {

        const val DEFAULT_INDEX = 0

        /**
         * Only the reference and the two names go into the arguments bundle, and onActivityCreated
         * reads them back under the same keys; action and flowType are assigned on the instance
         * itself. The values are stored with putSerializable but read with getString, which works
         * because each stored value is a String.
         */
        fun createInstance(flow: TMAFlowType, reference: String, firstName: String, lastName: String, action: String): ConfirmationFragment {
            val confirmationFragment = ConfirmationFragment()
            val bundle = Bundle()
            bundle.putSerializable("key_reference", reference)
            bundle.putSerializable("key_last_name", lastName)
            bundle.putSerializable("key_first_name", firstName)
            confirmationFragment.arguments = bundle
            confirmationFragment.retainInstance = false
            confirmationFragment.action = action
            confirmationFragment.flowType = flow
            return confirmationFragment
        }
    }

    /**
     * Created and attached to the payment attempt list in onActivityCreated; being lateinit,
     * reading it earlier throws.
     */
    internal lateinit var paymentDetailAdapter: PaymentDetailsAdapter

    // getCartViewModel() and getMainViewModel() below hand these out: their own getters take other JVM names.
    @get:JvmName("cartViewModelDelegate")
    private val cartViewModel by activityViewModels<CartViewModel>()
    /**
     * Scoped to the activity, so these instances are shared with other fragments of the same
     * activity.
     */
    private val mmbViewModel by activityViewModels<MMBViewModel>()
    private val bookingDetailViewModel by activityViewModels<BookingDetailViewModel>()
    @get:JvmName("mainViewModelDelegate")
    private val mainViewModel by activityViewModels<MainViewModel>()
    private val paymentViewModel by activityViewModels<PaymentViewModel>()

    /**
     * The value "mmb_change_passenger" switches both onActivityCreated and showBookingSummary to
     * the passenger-change layout; any other value, including this empty default, gives the
     * booking summary.
     */
    private var action: String = ""
    /**
     * Assigned in onCreateView, so it may only be touched after that call.
     */
    internal lateinit var binding: DialogCartBinding

    override fun getCurrentState(): BookingState = BookingState.ORDER_CONFIRMATION

    override fun getFlowType(): TMAFlowType = flowType

    fun getBinding() = binding

    fun getCartViewModel() = cartViewModel

    fun getMainViewModel(): MainViewModel {
        return mainViewModel
    }

    /**
     * Looks the id up in the fragment's root view; requireView() throws when no view exists, and a
     * T that does not match the view's class fails at the cast.
     */
    private fun <T : View> v(id: Int): T = requireView().findViewById(id)

    override fun getScreenName(): String {
        return "BookingConfirmation"
    }


    /**
     * A lambda is passed instead of calling requireActivity() here: field initialisers run at
     * construction, before any activity is attached, when requireActivity() would throw.
     */
    private val countdownHolder = TimeoutController { requireActivity() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to a parent so the fragment returns the root itself; setting
        // lifecycleOwner lets LiveData-backed binding expressions update.
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_cart, null, false)
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun showBookingSummary(booking: Booking) {
        // Returns early when detached, since the getString, requireContext and requireActivity
        // calls below need an attached activity.
        if (activity == null) return

        // The BOOKING flow takes its currency from MainViewModel, and every other flow takes it
        // from the cart request; Currency.getInstance throws IllegalArgumentException for a code
        // it does not know.
        val currency = if (flowType == TMAFlowType.BOOKING) {
            Currency.getInstance(mainViewModel.getCurrency())
        } else {
            Currency.getInstance(cartViewModel.cartRequest().currency)
        }
        // Looked up once and passed to formatPrice for the total below.
        val roundFactor = mainViewModel.currenciesRepository.getRoundingFactor(currency.currencyCode)

        // Interpolating the Currency uses its toString(), which is the ISO 4217 code, so EUR
        // appends " (EUR)" to the total label.
        v<TextView>(R.id.textViewTotalAmount).text = "${getString(R.string.addons_total)} ($currency)"

        // Repeats the visibility switch from onActivityCreated, so the layout is right whichever
        // of the two runs last.
        if (action == "mmb_change_passenger") {
            v<View>(R.id.layout_taxes).visibility = View.GONE
            v<View>(R.id.constraint_layout_guest_details_changed_successfully_cart).visibility = View.VISIBLE
            v<View>(R.id.confirmation_info).visibility = View.GONE
            v<TextView>(R.id.text_view_summary_itinerary_cart).visibility = View.GONE
            v<LinearLayout>(R.id.journey_container_outbound).visibility = View.GONE
            v<LinearLayout>(R.id.journey_container_inbound).visibility = View.GONE
            v<View>(R.id.booking_success_text).visibility = View.GONE

            v<TextView>(R.id.text_view_guest_details_changed_successfully_title_cart).text =
                getString(R.string.change_passenger_details_success_info).buildClickableSpannable()

            // Keeps only the passengers whose passengerNumber is in the selection: passengers 1, 2
            // and 3 with selection {2} leave just passenger 2. An empty selection leaves an empty
            // list.
            val paxSelection = mmbViewModel.getPaxSelection()
            val paxItems = ArrayList<Passenger>().apply {
                addAll(mmbViewModel.bookingRepository.getPassengers())
                removeAll { !paxSelection.contains(it.passengerNumber) }
            }
            val paxSelectedList: MutableList<Passenger> = paxItems

            val paxAdapter =
                PassengerCheckInAdapter(context, paxSelectedList, null)
            v<RecyclerView>(R.id.guest_list).adapter = paxAdapter

            // first() throws NoSuchElementException when the booking has no journeys.
            val destStationId = booking.journeys.first().destination
            val destStation = mainViewModel.stationRepository.getStation(destStationId)
            val imageUrl = destStation.images.LARGE.ifEmpty { null } // a station without an image shows the placeholder
            ImageLoader.with(requireContext()).load(imageUrl).placeholder(R.drawable.home_station_placeholder).into(v<AppCompatImageView>(R.id.destination_image))

        } else {
            v<View>(R.id.constraint_layout_guest_details_changed_successfully_cart).visibility = View.GONE
            v<View>(R.id.booking_success_text).visibility = View.VISIBLE


            // The safe calls cover a null journeys list by passing a null id to getStation; an
            // empty list still makes first() throw.
            val destinationStationId = booking.journeys?.first()?.destination
            val destinationStation = mainViewModel.stationRepository.getStation(destinationStationId)
            val imageUrl = destinationStation.images.LARGE.ifEmpty { null }
            ImageLoader.with(requireContext()).load(imageUrl).placeholder(R.drawable.home_station_placeholder).into(v<AppCompatImageView>(R.id.destination_image))

            // Rebinds the current cart request and invalidateAll() forces every binding expression
            // to be evaluated again.
            binding.apply {
                cart = cartViewModel.cartRequest()
                invalidateAll()
            }

            binding.currencySymbol = currency.symbol
            // The total comes from the cart's price breakdown and is rounded with the factor
            // looked up for this currency.
            binding.setTotal(cartViewModel.cartRequest().priceBreakdown.total.formatPrice(roundFactor))

            // The Boolean passed is true for the outbound container and false for the inbound one.
            // The inbound container is bound and shown only when the cart has a return flight.
            CartJourneyBinder(v<LinearLayout>(R.id.journey_container_outbound), layoutInflater, this, requireActivity(), true, cartViewModel)
            if (cartViewModel.cartRequest().hasReturnFlight()) {
                v<LinearLayout>(R.id.journey_container_inbound).visibility = View.VISIBLE
                CartJourneyBinder(v<LinearLayout>(R.id.journey_container_inbound), layoutInflater, this, requireActivity(), false, cartViewModel)
            } else {
                v<LinearLayout>(R.id.journey_container_inbound).visibility = View.GONE
            }
        }
    }

    override fun analyticsViewName(): String {
        // The BOOKING flow reports "book_confirmation_view", and every other flow reports
        // "mmb_confirmation_view".
        return if (flowType == TMAFlowType.BOOKING) {
            "book_confirmation_view"
        } else {
            "mmb_confirmation_view"
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The binding exists here because onCreateView has already run; the cart is bound now and
        // bound again in showBookingSummary.
        binding.apply {
            cart = cartViewModel.cartRequest()
            invalidateAll()
        }

        // A vertical divider and a LinearLayoutManager are added before the adapter, which gets
        // MainViewModel.
        paymentDetailAdapter = PaymentDetailsAdapter(mainViewModel)
        v<RecyclerView>(R.id.payment_attempt_list).addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        v<RecyclerView>(R.id.payment_attempt_list).layoutManager = LinearLayoutManager(context)
        v<RecyclerView>(R.id.payment_attempt_list).adapter = paymentDetailAdapter

        v<View>(R.id.layout_confirm).visibility = View.VISIBLE

        v<View>(R.id.cartspace).visibility = View.GONE

        v<View>(R.id.dialog_left_control).visibility = View.VISIBLE
        v<View>(R.id.dialog_txtbtn_left).visibility = View.GONE
        v<AppCompatImageView>(R.id.dialog_imgbtn_left).visibility = View.VISIBLE
        // Sets up the dialog header: the left image button is shown and tinted white, the left
        // text button is hidden, and the right button gets the share icon.
        v<TextView>(R.id.dialog_title).text = getString(R.string.booking_confirmation_title)

        v<AppCompatImageView>(R.id.dialog_imgbtn_left).setOnClickListener {

        }

        v<AppCompatImageView>(R.id.dialog_imgbtn_left).setColorFilter(ResourcesCompat.getColor(resources, R.color.white, null))

        v<AppCompatImageView>(R.id.dialog_imgbtn_right).setOnClickListener {
        }

        v<AppCompatImageView>(R.id.dialog_imgbtn_right).setImageResource(R.drawable.ic_share)

        v<AppCompatImageView>(R.id.dialog_imgbtn_right).setColorFilter(ResourcesCompat.getColor(resources, R.color.white, null))

        // Shows the cart request's reference as the booking number.
        v<View>(R.id.confirmation_info).findViewById<TextView>(R.id.booking_number).text = cartViewModel.cartRequest().reference

        v<TextView>(R.id.text_view_summary_itinerary_cart).text = context?.getString(R.string.booking_confirmation_itinerary)

        // LiveData hands its current value to a new observer at once, so clearing the value first
        // stops a result left from an earlier screen from reaching the observer; this only happens
        // in MainActivity.
        if (activity is MainActivity) {
            bookingDetailViewModel.bookingResult.value = null
        }

        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed.
        bookingDetailViewModel.bookingResult.observe(viewLifecycleOwner, BookingResultObserver(this))

        if (action == "mmb_change_passenger") {
            v<View>(R.id.layout_taxes).visibility = View.GONE
            v<View>(R.id.constraint_layout_guest_details_changed_successfully_cart).visibility = View.VISIBLE
            v<View>(R.id.confirmation_info).visibility = View.GONE
            v<TextView>(R.id.text_view_summary_itinerary_cart).visibility = View.GONE
            v<LinearLayout>(R.id.journey_container_outbound).visibility = View.GONE
            v<LinearLayout>(R.id.journey_container_inbound).visibility = View.GONE
            v<View>(R.id.booking_success_text).visibility = View.GONE
        } else {
            v<View>(R.id.constraint_layout_guest_details_changed_successfully_cart).visibility = View.GONE
            v<View>(R.id.booking_success_text).visibility = View.VISIBLE
        }

        val bundle: Bundle? = arguments
        bundle?.apply {
            // Retrieval needs both the reference key and the last-name key; a missing first name
            // is sent as an empty string. isLoading is posted true before the request starts.
            if(containsKey("key_reference") && containsKey("key_last_name")) {
                mainViewModel.isLoading.postValue(true)
                bookingDetailViewModel.retrieveBooking(flowType,
                    getString("key_reference") ?: "",
                    getString("key_first_name") ?: "",
                    getString("key_last_name") ?: "")
            }
        }

        // Builds a tracking session with the upper-case language code, the current currency and
        // "confirmation_view", records a view on it, and sends its events.
        cartViewModel.sendEvents(
            TrackingSession(LocaleCodes.getUpperLanguageCode(requireContext()), mainViewModel.getCurrency(), "confirmation_view")
                .apply { addView() }
                .events
        )


        // Calling cancel() before start() restarts the countdown from the beginning rather than
        // leaving an earlier run going.
        countdownHolder.timer.let { timeoutController ->
            timeoutController.cancel()
            timeoutController.start()
        }
    }

    override fun onResume() {
        super.onResume()
        // On first display onResume runs after onActivityCreated, so the countdown is restarted a
        // second time here.
        countdownHolder.timer.let { timeoutController ->
            timeoutController.cancel()
            timeoutController.start()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops the countdown while the screen is not in the foreground; onResume starts
        // it again.
        countdownHolder?.timer?.cancel()
    }
}
