package com.drarelio.android.ui.booking.mmb.checkin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import app.base.BaseHiltActivity
import app.checkin.CheckInGlobals
import com.drarelio.android.R
import com.drarelio.android.ui.booking.cart.CartFragmentDialog
import com.drarelio.android.ui.booking.mmb.MMBViewModel
import com.drarelio.android.ui.main.SharedViewModel
import com.pritarel.tma.base.models.BaseError
import com.pritarel.tma.base.models.booking.Booking
import com.pritarel.tma.base.models.booking.BookingState
import com.pritarel.tma.base.models.cart.CartRequest

/**
 * Host of the check-in flow of the MMB cart that My Booking opened: travel documents (and seats),
 * then the dangerous-goods declaration, then the check-in call, then its confirmation with the
 * boarding passes. Returns "refresh" to My Booking once passengers are checked in.
 */
class CheckInActivity : BaseHiltActivity() {

    companion object {
        const val NO_RESULT_CODE = -1

        /** The check-in call's answer: the confirmation on a booking, the error otherwise. */
        fun handleBookingResult(activity: CheckInActivity, booking: Booking?, errors: List<ErrorResult>?) {
            activity.mmbViewModel.isLoading.postValue(false)
            if (booking != null && booking.reference.isNotEmpty()) {
                activity.checkedIn = true
                activity.showFragment(CheckInConfirmationFragment(), BookingState.ORDER_CONFIRMATION)
            } else {
                activity.handleError(errors?.firstOrNull() ?: BaseError(-1, activity.getString(R.string.checkin_failed)), -1, -1)
            }
        }
    }

    val mmbViewModel: MMBViewModel by viewModels()
    val sharedViewModel: SharedViewModel by viewModels()
    var cartDialog: CartFragmentDialog? = null
    var cartRequest: CartRequest? = null
    private var checkedIn = false

    @JvmName("mmbViewModelOf") fun getMmbViewModel() = mmbViewModel
    @JvmName("sharedViewModelOf") fun getSharedViewModel() = sharedViewModel

    override fun onDataRefresh() {}

    override fun onSessionRefresh() = finish()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_in)
        // Documents and seats done: the next step opens; a failed seat assignment shows its error.
        mmbViewModel.seatAssignResult.observe(this) { res ->
            if (res.isSuccessful) showAddonsFragment() else handleError(res.error, -1, -1)
        }
        mmbViewModel.getObservableCart().observe(this) { updateCartView(it) }
        mmbViewModel.isLoading.observe(this) { showProgressDialog(it == true) }
        // The declaration's accept box is what lets the check-in call go.
        sharedViewModel.sessionExpiredEvent.observe(this) { nextButton().isEnabled = it == true }
        nextButton().setOnClickListener { onNext() }
        if (savedInstanceState == null) showFragment(TravelDocFragment(), BookingState.PASSENGER)
        updateCartView(mmbViewModel.bookingRepository.cartRequest)
    }

    private fun nextButton() = findViewById<AppCompatButton>(R.id.button_control_next)

    private fun onNext() {
        when (mmbViewModel.getBookingState().value) {
            // The documents step submits the open panel, then assigns seats (seatAssignResult).
            BookingState.PASSENGER -> sharedViewModel.loadingEvent.postValue(true)
            BookingState.CONFIRM_PAYMENT -> {
                mmbViewModel.isLoading.postValue(true)
                mmbViewModel.checkIn { booking, passes ->
                    passes?.let { CheckInGlobals.boardingPasses.clear(); CheckInGlobals.boardingPasses.addAll(it) }
                    handleBookingResult(this, booking, null)
                }
            }
            BookingState.ORDER_CONFIRMATION -> onBackPressed()
            else -> {}
        }
    }

    /**
     * The step after documents and seats. No add-ons page of its own is in this build: check-in
     * goes on to the declaration (add-ons stay on sale in My Booking).
     */
    fun showAddonsFragment() {
        nextButton().isEnabled = false
        showFragment(CheckInDisclaimerFragment(), BookingState.CONFIRM_PAYMENT)
    }

    fun updateCartView(cart: CartRequest?) {
        cartRequest = cart
        findViewById<TextView>(R.id.text_view_checkin_reference).text = cart?.reference ?: ""
    }

    private fun showFragment(fragment: androidx.fragment.app.Fragment, state: BookingState) {
        mmbViewModel.setBookingState(state)
        nextButton().text = getString(if (state == BookingState.ORDER_CONFIRMATION) R.string.general_done else R.string.shopping_cart_button_next_title)
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        when {
            checkedIn -> {
                setResult(Activity.RESULT_OK, Intent().apply { data = Uri.parse("refresh") })
                finish()
            }
            mmbViewModel.getBookingState().value == BookingState.CONFIRM_PAYMENT -> {
                findViewById<View>(R.id.button_control_next).isEnabled = true
                showFragment(TravelDocFragment(), BookingState.PASSENGER)
            }
            else -> super.onBackPressed()
        }
    }
}
