package com.drarelio.android.ui.booking.mmb.checkin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import app.base.BaseHiltActivity
import app.booking.listeners.MultipaxTimaticValidator
import app.checkin.CheckInGlobals
import app.extensions.firstName
import app.extensions.lastName
import com.drarelio.android.R
import com.drarelio.android.ui.booking.cart.CartFragmentDialog
import com.drarelio.android.ui.booking.mmb.MMBViewModel
import com.drarelio.android.ui.main.SharedViewModel
import com.pritarel.tma.base.models.BaseError
import com.pritarel.tma.base.models.booking.Booking
import com.pritarel.tma.base.models.booking.BookingState
import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.passengers.TmaPaxType
import com.pritarel.tma.base.models.timatic.TimaticValidation
import com.pritarel.tma.base.widgets.BaseAlertDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import status.ExpandState

/**
 * Host of the check-in flow of the MMB cart that My Booking opened: travel documents (and seats),
 * the Timatic check of each passenger's documents, then the dangerous-goods declaration and the
 * health declaration, then the check-in call, then its confirmation with the boarding passes.
 * Returns "refresh" to My Booking once passengers are checked in.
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
                activity.handleError(errors?.firstOrNull() ?: BaseError(-1, detailedMessage = activity.getString(R.string.checkin_failed)), -1, -1)
            }
        }
    }

    val mmbViewModel: MMBViewModel by viewModels()
    val sharedViewModel: SharedViewModel by viewModels()
    var cartDialog: CartFragmentDialog? = null
    var cartRequest: CartRequest? = null
    private var checkedIn = false
    private var validating = false

    @JvmName("mmbViewModelOf") fun getMmbViewModel() = mmbViewModel
    @JvmName("sharedViewModelOf") fun getSharedViewModel() = sharedViewModel

    override fun onDataRefresh() {}

    override fun onSessionRefresh() = finish()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_check_in)
        if (savedInstanceState == null) CheckInGlobals.healthInfoConfirmed = false
        // Documents and seats done: Timatic checks the documents, then the next step opens; a
        // failed seat assignment shows its error.
        mmbViewModel.seatAssignResult.observe(this) { res ->
            if (!res.isSuccessful) handleError(res.error, -1, -1)
            else if (mmbViewModel.getBookingState().value == BookingState.PASSENGER) validateDocuments()
        }
        // The boarding passes closed after check-in: back to My Booking, which refreshes.
        mmbViewModel.isRefreshing.observe(this) { if (it == true && checkedIn) onBackPressed() }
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
            BookingState.CONFIRM_PAYMENT -> if (CheckInGlobals.healthInfoConfirmed) checkIn() else declareHealth()
            BookingState.ORDER_CONFIRMATION -> onBackPressed()
            else -> {}
        }
    }

    /**
     * The health declaration sheet; once confirmed, the declaration is sent
     * (POST api/v1/health/declaration) and the check-in call follows.
     */
    private fun declareHealth() {
        val sheet = CheckInDeclarationFragmentDialog()
        sheet.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && CheckInGlobals.healthInfoConfirmed) {
                mmbViewModel.isLoading.postValue(true)
                lifecycleScope.launch(Dispatchers.IO) {
                    val sent = runCatching {
                        mmbViewModel.bookingRepository.commitHealthDeclaration(mmbViewModel.getFirstPassengerLastName(), mmbViewModel.getCartReference())
                    }.getOrNull()?.isSuccessful == true
                    withContext(Dispatchers.Main) {
                        if (sent) checkIn() else {
                            CheckInGlobals.healthInfoConfirmed = false
                            mmbViewModel.isLoading.postValue(false)
                            handleError(BaseError(-1, detailedMessage = getString(R.string.checkin_failed)), -1, -1)
                        }
                    }
                }
            }
        })
        sheet.showIn(supportFragmentManager)
    }

    private fun checkIn() {
        mmbViewModel.isLoading.postValue(true)
        mmbViewModel.checkIn { booking, passes ->
            passes?.let { CheckInGlobals.boardingPasses.clear(); CheckInGlobals.boardingPasses.addAll(it) }
            handleBookingResult(this, booking, null)
        }
    }

    /**
     * Timatic checks the documents of each passenger to check in, one after another
     * (MultipaxTimaticValidator). Those it doesn't accept are held back from the check-in call,
     * and told here with Timatic's reason; the others go on to the declaration.
     */
    private fun validateDocuments() {
        if (validating) return
        validating = true
        val passengers = mmbViewModel.bookingRepository.getPassengers().filter { it.paxType != TmaPaxType.INF.name }
        fun next(index: Int) {
            if (index < passengers.size) {
                lifecycleScope.launch(Dispatchers.IO) {
                    MultipaxTimaticValidator(mmbViewModel, CheckInGlobals.skipAdc, passengers[index].passengerNumber ?: -1) {
                        runOnUiThread { next(index + 1) }
                    }.validate()
                }
                return
            }
            validating = false
            mmbViewModel.isLoading.postValue(false)
            val heldBack = passengers.filter { !CheckInGlobals.skipAdc && mmbViewModel.paxStatusMap[it.passengerNumber ?: -1] != ExpandState.Valid }
            if (heldBack.isEmpty()) return showAddonsFragment()
            val reasons = heldBack.joinToString("\n") { pax ->
                val verdict = mmbViewModel.paxFlags[pax.passengerNumber ?: -1] as? TimaticValidation
                val reason = verdict?.sections?.firstOrNull { it.showWarning }?.documentParagraph?.paragraphText ?: verdict?.result ?: ""
                getString(R.string.check_in_timatic_held_back, "${pax.firstName()} ${pax.lastName()}", reason)
            }
            BaseAlertDialog.showOkDialog(this, getString(R.string.check_in_timatic_title), reasons, getString(android.R.string.ok), R.style.TmaAlertDialogLight) { dialog, _ ->
                dialog.dismiss()
                showAddonsFragment()
            }
        }
        mmbViewModel.isLoading.postValue(true)
        next(0)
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
        nextButton().text = getString(when (state) {
            BookingState.ORDER_CONFIRMATION -> R.string.general_done
            BookingState.CONFIRM_PAYMENT -> R.string.check_in_button
            else -> R.string.check_in_next
        })
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss()
    }

    /** The travel-document scan's answer (request 2834) goes to the documents step. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2834) CheckInGlobals.countEvent.postValue(resultCode)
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
