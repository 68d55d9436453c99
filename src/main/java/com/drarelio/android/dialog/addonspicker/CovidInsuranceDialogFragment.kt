/*
 * Shows a full-screen dialog with one toggle for a COVID insurance option on the current booking.
 * onViewCreated makes sure a BookingSession is present, then wires the selection image and sets
 * its starting state from isOptOutCovidInsSelected. It also fills the more-info text with a remote
 * link. Each tap writes the image's new state to the session, tells the optional listener and
 * posts InsuranceCovidUpdatedEvent.
 */
package com.drarelio.android.dialog.addonspicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import com.drarelio.android.R
import com.drarelio.android.activities.IFlowActivity
import com.drarelio.android.dao.RemoteStringsDAO
import com.drarelio.android.dependencies.sessions.BookingSession
import com.drarelio.android.dialog.BaseDialogFragment
import com.drarelio.android.eventbus.BusProvider
import com.drarelio.android.eventbus.insurance.InsuranceCovidUpdatedEvent
import com.drarelio.android.fragments.booking.addons.panel.AddonPanelInsurance
import com.drarelio.android.utils.HKEURLHelpers
import com.drarelio.android.widgets.textview.TextViewHeader

class CovidInsuranceDialogFragment() : BaseDialogFragment() {

    /**
     * Set by the secondary constructor or in onViewCreated; any read before then throws.
     */
    private lateinit var bookingSession: BookingSession
    private var listener: AddonPanelInsurance.InsuranceListener? = null

    /**
     * The values passed here are not kept in arguments, so a fragment re-created by the fragment
     * manager falls back to the activity's session and has no listener.
     */
    constructor(bookingSession: BookingSession, listener: AddonPanelInsurance.InsuranceListener) : this() {
        this.bookingSession = bookingSession
        this.listener = listener
    }

    private var mProgressbar: View? = null
    private var mRoot: View? = null
    var mAborting = false

    override fun getTitleText(): String? {
        return this.getString(R.string.addons_category_insurance_covid_name)
    }

    /**
     * Unlike the other insurance dialog, this one sets up no progress bar, so mProgressbar stays
     * null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRoot = inflater.inflate(R.layout.addons_insurance_covid, container, false)
        return mRoot
    }

    /**
     * Stretches the dialog window to fill the screen once the dialog exists.
     */
    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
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
        // The listener is set before the initial state is applied below; setting isSelected in
        // code does not fire a click.
        requireView().findViewById<ImageView>(R.id.covid_selection_image_view).setOnClickListener {
            it.isSelected = !it.isSelected
            // The flag stores the image's selected state as it is, and the listener receives that
            // same value.
            bookingSession.isOptOutCovidInsSelected = it.isSelected
            listener?.onInsuranceSelected(bookingSession.isOptOutCovidInsSelected)
            // Only the COVID event is posted here, with no UpdateShoppingCartEvent.
            BusProvider.getInstance().post(InsuranceCovidUpdatedEvent())
        }

        requireView().findViewById<ImageView>(R.id.covid_selection_image_view)
            .isSelected = bookingSession.isOptOutCovidInsSelected

        // Replaces each case-sensitive "%link%" in the local string with the remote string for
        // "complimentary_covid_19_travel_insurance", then passes the result to HKEURLHelpers for
        // the terms view.
        HKEURLHelpers()
            .setActivity(activity)
            .setTargetTextView(requireView().findViewById<TextViewHeader>(R.id.tnc_covid_text_view))
            .setInputString(
                this.getString(R.string.covid_insurance_more_info).replace(
                    "%link%",
                    RemoteStringsDAO.getString("complimentary_covid_19_travel_insurance"), false
                )
            )
            .setToolBarColor(resources.getColor(R.color.hk_purple))
            .setTextViewHTML()

    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        mAborting = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
