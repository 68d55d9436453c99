/*
 * Renders the check-in disclaimer step. It builds one row per security item from MMBViewModel's
 * content security repository and mirrors a conditions checkbox into the shared activity view
 * model. Each row shows a title and a summary. Any text from a "[b]" marker onward becomes a bold,
 * accent-coloured, clickable SecurityLinkSpan. The fragment reports itself as the CONFIRM_PAYMENT
 * state of the CHECKIN flow. On resume it re-sends the checkbox state, and it clears
 * CheckInGlobals.loaded when no passenger details are held.
 */
package com.drarelio.android.ui.booking.mmb.checkin

import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.activityViewModels
import com.drarelio.android.R
import com.drarelio.android.ui.booking.BaseFlowFragment
import com.drarelio.android.ui.booking.mmb.MMBViewModel
import com.drarelio.android.ui.main.SharedViewModel
import com.pritarel.tma.base.models.booking.BookingState
import com.pritarel.tma.base.models.booking.TMAFlowType
import com.pritarel.tma.base.widgets.BaseProgressView
import app.checkin.CheckInGlobals
import app.ui.views.SecurityLinkSpan

class CheckInDisclaimerFragment : BaseFlowFragment() {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun getScreenName(): String = ""

    override fun getCurrentState(): BookingState = BookingState.CONFIRM_PAYMENT

    override fun getFlowType(): TMAFlowType = TMAFlowType.CHECKIN

    /**
     * Only the PASSENGER tab reacts, by going back through the host activity. The cast means this
     * fragment must be hosted by CheckInActivity, or a tab click throws.
     */
    override fun onTabClicked(state: BookingState) {
        when (state) {
            BookingState.PASSENGER -> (requireActivity() as CheckInActivity).onBackPressed()
            else -> {}
        }
    }

    override fun analyticsViewName(): String = "disclaimer_view"

    /**
     * Both view models are activity-scoped, so they are shared with the host activity and with
     * other fragments of the flow.
     */
    internal val sharedViewModel by activityViewModels<SharedViewModel>()
    private val mmbViewModel by activityViewModels<MMBViewModel>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Rows are appended in the repository's list order. This runs after onCreateView, so
        // requireView already has the container.
        mmbViewModel.contentSecurityRepository.securities.forEach {
            val securityView = LayoutInflater
                    .from(requireContext())
                    .inflate(R.layout.disclaimer_item, null)

            securityView.findViewById<TextView>(R.id.title).text = it.title

            // Everything from the "[b]" marker onwards is shown as a bold, clickable link
            val linkStart = it.summary?.indexOf("[b]") ?: -1
            // For example, "Read the [b]policy[/b]" gives linkStart 9 and text "Read the policy"
            // (length 15). Characters 9 to 15, "policy", become the link. The span always runs to
            // the end of the text, not to the "[/b]" position.
            if (linkStart != -1) {
                val text = (it.summary ?: "")
                        .replace("[b]", "")
                        .replace("[/b]", "")

                val span = SpannableStringBuilder(text)
                span.setSpan(StyleSpan(Typeface.BOLD), linkStart, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                span.setSpan(SecurityLinkSpan(it, this), linkStart, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                span.setSpan(ForegroundColorSpan(resources.getColor(R.color.colorAccent)), linkStart, text.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

                securityView.findViewById<TextView>(R.id.description).text = span
                // Without LinkMovementMethod, the TextView would not route taps to the clickable
                // span.
                securityView.findViewById<TextView>(R.id.description).movementMethod = LinkMovementMethod.getInstance()
            } else
                securityView.findViewById<TextView>(R.id.description).text = it.summary

            requireView().findViewById<LinearLayout>(R.id.content_container).addView(securityView)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_check_in_disclaimer, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each toggle publishes the checkbox state on sessionExpiredEvent. postValue delivers it
        // to observers on the main thread later, not at once.
        view.findViewById<AppCompatCheckBox>(R.id.conditions_checkbox)
                .setOnCheckedChangeListener { _, isChecked ->
                    sharedViewModel.sessionExpiredEvent.postValue(isChecked)
                }
    }

    override fun onResume() {
        super.onResume()

        // An empty passenger list marks the check-in data as not loaded, so code that reads
        // CheckInGlobals.loaded will treat it as needing a reload.
        if (CheckInGlobals.passengerDetails.size == 0) {
            CheckInGlobals.loaded = false
        }

        // The current checkbox state is re-sent on every resume, so observers see it again after
        // the user returns to this screen.
        sharedViewModel.sessionExpiredEvent.postValue(requireView().findViewById<AppCompatCheckBox>(R.id.conditions_checkbox).isChecked)
    }

    /**
     * Direction-based tab clicks are ignored on this screen.
     */
    override fun onTabClicked(direction: BaseProgressView.Direction) {

    }

}
