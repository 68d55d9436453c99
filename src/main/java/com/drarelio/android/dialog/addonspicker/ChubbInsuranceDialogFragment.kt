/*
 * Shows a full-screen dialog in which the user turns a travel-insurance add-on on or off for the
 * current booking. onCreateView inflates the layout and sets up a spinner, then hides it.
 * onViewCreated makes sure a BookingSession is present. initUI then uses the session to pick the
 * one-way or round-trip coverage group, the header text and the terms text, and copies
 * isInsuranceSelected onto the selection image. Each tap on that image flips it, writes the new
 * state to the session, tells the optional listener and posts cart and insurance events on the
 * bus. bookingSession must be set before initUI runs, either by the two-argument constructor or
 * from the IFlowActivity.
 */
package com.drarelio.android.dialog.addonspicker

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.drarelio.android.R
import com.drarelio.android.activities.IFlowActivity
import com.drarelio.android.dependencies.sessions.BookingSession
import com.drarelio.android.dialog.BaseDialogFragment
import com.drarelio.android.eventbus.BusProvider
import com.drarelio.android.eventbus.cart.UpdateShoppingCartEvent
import com.drarelio.android.eventbus.insurance.InsuranceUpdatedEvent
import com.drarelio.android.fragments.booking.addons.panel.AddonPanelInsurance
import com.drarelio.android.utils.HKEURLHelpers
import com.drarelio.android.widgets.textview.TextViewHeaderBold

class ChubbInsuranceDialogFragment() : BaseDialogFragment() {

    /**
     * Set by the secondary constructor, or in onViewCreated if still unset; reading it before then
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var bookingSession: BookingSession
    /**
     * Stays null when the fragment is rebuilt through the no-argument constructor, so every call
     * on it uses ?. and is simply skipped.
     */
    private var listener: AddonPanelInsurance.InsuranceListener? = null

    /**
     * The no-argument primary constructor is the one the fragment manager uses when it re-creates
     * the fragment; values passed here are not put in arguments, so they do not survive that.
     */
    constructor(bookingSession: BookingSession, listener: AddonPanelInsurance.InsuranceListener) : this() {
        this.bookingSession = bookingSession
        this.listener = listener
    }

    private var mProgressbar: View? = null
    private var mRoot: View? = null
    var mAborting = false

    /**
     * Needs initProgressBar to have run first, because mProgressbar is force-unwrapped.
     */
    private fun hideProgressBar() {
        mProgressbar!!.visibility = View.GONE
        mProgressbar!!.findViewById<View>(R.id.spinner_outer).clearAnimation()
    }

    private fun initFunFlexUI() {
        requireView().findViewById<TextViewHeaderBold>(R.id.chubb_header_text).text =
            getString(R.string.chubb_header_funflex_desc, bookingSession.getInshuranceFormattedPrice())

    }

    private fun initOneWayUI() {
        requireView().findViewById<LinearLayout>(R.id.chubb_coverages_oneway_view_group).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.chubb_coverages_twoway_view_group).visibility = View.GONE
    }

    /**
     * Looks the loader up through mRoot rather than requireView, which is not yet available inside
     * onCreateView.
     */
    private fun initProgressBar() {
        mProgressbar = mRoot!!.findViewById(R.id.loader_layout)
        val spinnerAnimation = AnimationUtils.loadAnimation(context, R.anim.progress_animation)
        spinnerAnimation.repeatCount = Animation.INFINITE
        mProgressbar!!.findViewById<View>(R.id.spinner_outer).startAnimation(spinnerAnimation)
    }

    private fun initStandardUI() {
        requireView().findViewById<TextViewHeaderBold>(R.id.chubb_header_text).text =
            getString(R.string.chubb_header_standard_desc, bookingSession.getInshuranceFormattedPrice())

    }

    private fun initTwoWayUI() {
        requireView().findViewById<LinearLayout>(R.id.chubb_coverages_oneway_view_group).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.chubb_coverages_twoway_view_group).visibility = View.VISIBLE
    }

    /**
     * Makes two separate choices. For example, a round trip with an F5 journey gets the two-way
     * coverage group and the non-standard header. booking!! throws if the session has no booking.
     */
    private fun initUI() {
        val booking = bookingSession.booking!!
        if (booking.isRoundTrip()) {
            initTwoWayUI()
        } else {
            initOneWayUI()
        }

        if (bookingSession.shouldShowStandardChubbUI()) {
            initStandardUI()
        } else {
            initFunFlexUI()
        }

        // Works out the same two flags again so the terms text matches the layout chosen above.
        setupTermsAndConditionLinks(bookingSession.booking!!.isRoundTrip(), bookingSession.shouldShowStandardChubbUI())
        // Starts from the session state, so reopening the dialog shows the earlier choice.
        requireView().findViewById<ImageView>(R.id.chubb_selection_image_view).isSelected =
            bookingSession.isInsuranceSelected
    }

    /**
     * Chooses one of four string resources by trip type and header variant, then hands it to
     * HKEURLHelpers with the activity, the terms view and the purple toolbar colour.
     */
    private fun setupTermsAndConditionLinks(isRoundTrip: Boolean, isStandardUi: Boolean) {

        if (isRoundTrip) {
            if (isStandardUi) {
                HKEURLHelpers()
                    .setActivity(activity)
                    .setTargetTextView(requireView().findViewById<TextView>(R.id.tnc_chubb_text_view))
                    .setInputString(getString(R.string.chubb_terms_conditions_twoway_standard))
                    .setToolBarColor(resources.getColor(R.color.hk_purple))
                    .setTextViewHTML()
            } else {
                HKEURLHelpers()
                    .setActivity(activity)
                    .setTargetTextView(requireView().findViewById<TextView>(R.id.tnc_chubb_text_view))
                    .setInputString(getString(R.string.chubb_terms_conditions_twoway_funflex))
                    .setToolBarColor(resources.getColor(R.color.hk_purple))
                    .setTextViewHTML()
            }
        } else {
            if (isStandardUi) {
                HKEURLHelpers()
                    .setActivity(activity)
                    .setTargetTextView(requireView().findViewById<TextView>(R.id.tnc_chubb_text_view))
                    .setInputString(getString(R.string.chubb_terms_conditions_oneway_standard))
                    .setToolBarColor(resources.getColor(R.color.hk_purple))
                    .setTextViewHTML()
            } else {
                HKEURLHelpers()
                    .setActivity(activity)
                    .setTargetTextView(requireView().findViewById<TextView>(R.id.tnc_chubb_text_view))
                    .setInputString(getString(R.string.chubb_terms_conditions_oneway_funflex))
                    .setToolBarColor(resources.getColor(R.color.hk_purple))
                    .setTextViewHTML()
            }
        }

        // Uses the same formatted price as the header, so both show "$ -" when the price or
        // currency is missing.
        requireView().findViewById<TextView>(R.id.price_per_passenger_text_view).text =
            getString(R.string.chubb_price_per_passenger, bookingSession.getInshuranceFormattedPrice())
    }

    private fun showProgressBar() {
        Handler().post { mProgressbar!!.visibility = View.VISIBLE }
    }

    override fun getTitleText(): String? {
        return this.getString(R.string.title_travel_insurance)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment attaches the returned view itself.
        mRoot = inflater.inflate(R.layout.addons_insurance_chubb, container, false)
        initProgressBar()
        // The spinner starts running but is hidden at once, so the dialog opens with it out of
        // sight.
        hideProgressBar()
        return mRoot
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            // Called in onStart because the dialog and its window exist by then; it stretches the
            // window to fill the screen.
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Re-created by the fragment manager, the dialog takes the session from its flow activity;
        // with no listener, the choice goes out through the bus event alone.
        if (!::bookingSession.isInitialized) bookingSession = (requireActivity() as IFlowActivity).bookingSession
        initUI()

        requireView().findViewById<ImageView>(R.id.chubb_selection_image_view).setOnClickListener {
            // The view's new state is written to the session, so the session follows whatever the
            // image shows.
            it.isSelected = !it.isSelected
            bookingSession.isInsuranceSelected = it.isSelected
            listener?.onInsuranceSelected(bookingSession.isInsuranceSelected)
            // Both events are posted on every tap, even when no listener is set.
            BusProvider.getInstance().post(UpdateShoppingCartEvent())
            BusProvider.getInstance().post(InsuranceUpdatedEvent())

        }
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        mAborting = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
