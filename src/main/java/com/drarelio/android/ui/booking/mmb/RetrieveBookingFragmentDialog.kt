/*
 * Dialog for looking up a booking by reference plus first and last name. onCreateView inflates the
 * layout, onViewCreated wires the close button and text watching, and onActivityCreated attaches
 * LiveData observers, focus and editor listeners and the retrieve button's click handler. Typing
 * in any of the three fields re-checks whether that button is enabled. retrieveBooking either
 * shows a result for a reference already stored locally or asks the view model to fetch it. View
 * lookups go through a per-view cache that is emptied when the view is destroyed.
 */
package com.drarelio.android.ui.booking.mmb

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import dortelix.ActionClickListener
import app.boardingpass.CallbackObserver
import com.google.android.material.textfield.TextInputEditText
import com.drarelio.android.R
import com.drarelio.android.ui.main.MainViewModel
import com.pritarel.tma.base.fragments.BaseDialogFragmentHilt
import app.booking.listeners.RetrieveBookingObserver
import app.booking.listeners.FormFocusListener
import app.booking.listeners.LastNameFocusListener
import app.booking.listeners.RetrieveOnEditorActionListener
import app.booking.listeners.SearchInfoFocusListener
import app.booking.utils.showRetrieveBookingResult

/**
 * Registers itself as the TextWatcher on all three input fields, so a single onTextChanged handles
 * edits in any of them.
 */
class RetrieveBookingFragmentDialog : BaseDialogFragmentHilt () , TextWatcher {
    companion object {
        val DEFAULT_VALUE = 0
    }
    /**
     * Called from onDismiss with dismissResult; when it is null, dismissal notifies nobody.
     */
    var onDismissCallback: ((Boolean) -> Unit)? = null
    val viewModel: MainViewModel by viewModels()
    var dismissResult: Boolean = false
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Returns the cached view for an id, otherwise looks it up in the current view and caches it.
     * It is only valid between view creation and onDestroyView, and only for an id present in the
     * layout; otherwise the final !! throws NullPointerException.
     */
    fun <T : View> getCachedView(viewId: Int): T {
        return (viewCache[viewId] as? T ?: view?.findViewById<T>(viewId)?.also { viewCache[viewId] = it })!!
    }
    fun <T : View> findViewById(viewId: Int): T = getCachedView(viewId)
    override fun afterTextChanged(s: Editable?) {}

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    /**
     * The retrieve button starts disabled and only onTextChanged enables it, once every field
     * holds non-blank text.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (getCachedView(R.id.titlebar_bs_btn_right) as TextView).visibility = View.GONE
        (getCachedView(R.id.titlebar_bs_btn_left) as ImageView).visibility = View.VISIBLE
        (getCachedView(R.id.titlebar_bs_btn_left) as ImageView).setOnClickListener {
            dismiss()
        }
        (getCachedView(R.id.retrieve_field_firstname) as TextInputEditText).addTextChangedListener(this)
        (getCachedView(R.id.retrieve_field_lastname) as TextInputEditText).addTextChangedListener(this)
        (getCachedView(R.id.retrieve_field_reference) as TextInputEditText).addTextChangedListener(this)
        (getCachedView(R.id.button_retrieve_booking) as TextView).isEnabled = false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observers are tied to viewLifecycleOwner, so they stop receiving updates when the view
        // is destroyed.
        viewModel.bookingLive.observe(
            viewLifecycleOwner,
            RetrieveBookingObserver(this, 0)
        )
        viewModel.loading.observe(viewLifecycleOwner, CallbackObserver(this, 12))
        (getCachedView(R.id.titlebar_bs_title) as TextView).text = requireContext()
            .getString(R.string.my_trips_search_title)
        (getCachedView(R.id.button_retrieve_booking) as TextView).setOnClickListener(
            ActionClickListener(this, 2)
        )
        (getCachedView(R.id.retrieve_field_reference) as TextInputEditText).onFocusChangeListener =
            FormFocusListener(this, 0)
        (getCachedView(R.id.retrieve_field_lastname) as TextInputEditText).onFocusChangeListener =
            LastNameFocusListener(this, 0)
        (getCachedView(R.id.retrieve_field_firstname) as TextInputEditText).onFocusChangeListener =
            SearchInfoFocusListener(this)
        (getCachedView(R.id.retrieve_field_reference) as TextInputEditText).setOnEditorActionListener(
            RetrieveOnEditorActionListener(this)
        )
        (getCachedView(R.id.retrieve_field_reference) as TextInputEditText).filters =
            arrayOf<InputFilter>(InputFilter.AllCaps())
    }

    override fun size(): DIALOG_SIZE = DIALOG_SIZE.DYNAMIC
    /**
     *  RetrieveBooking Action
     */
    fun retrieveBooking() {
        // Only a DAO result of exactly 1 counts as a stored booking and shows the result without
        // fetching. 0 or any other value falls through to fetchBooking, which gets the reference,
        // first name and last name in that order.
        if (viewModel.properties.bookingDao.exist(
                (getCachedView(R.id.retrieve_field_reference) as TextInputEditText).text.toString()
            ) == 1
        ) {
            showRetrieveBookingResult(
                requireContext(), layoutInflater, ArrayList(),
                false, true
            )
        } else {
            viewModel.fetchBooking(
                (getCachedView(R.id.retrieve_field_reference) as TextInputEditText).text.toString(),
                (getCachedView(R.id.retrieve_field_firstname) as TextInputEditText).text.toString(),
                (getCachedView(R.id.retrieve_field_lastname) as TextInputEditText).text.toString()
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = inflater.inflate(R.layout.fragment_retrieve_booking, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy. Clearing the cache makes lookups for the
        // next view go back to findViewById instead of returning stale views.
        viewCache.clear()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after super.onDismiss and passes whatever dismissResult holds at that moment, which
        // is false unless something changed it.
        onDismissCallback?.invoke(dismissResult)
    }

    /**
     * Enabled only if none of the three fields is null or blank. For example, a last name of only
     * spaces keeps the button disabled even when the other two fields are filled.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        (getCachedView(R.id.button_retrieve_booking) as TextView).isEnabled =
            !((getCachedView(R.id.retrieve_field_lastname) as TextInputEditText).text.isNullOrBlank() ||
                    (getCachedView(R.id.retrieve_field_reference) as TextInputEditText).text.isNullOrBlank() ||
                    (getCachedView(R.id.retrieve_field_firstname) as TextInputEditText).text.isNullOrBlank())
    }

    override fun analyticsViewName(): String {
        return "retrieve_booking_view"
    }

}
