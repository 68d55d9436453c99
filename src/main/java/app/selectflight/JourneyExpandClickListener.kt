/*
 * Toggles a journey's fare container when clicked, using the row view given at construction rather
 * than the clicked view. Collapsing reports null to the handler. Expanding animates open and
 * reports the journey.
 */
package app.selectflight

import android.view.View
import com.drarelio.android.R
import com.pritarel.tma.base.models.shared.Journey
import net.cachapa.expandablelayout.ExpandableLayout

class JourneyExpandClickListener(
        val view: View,
        val onJourneyClick: JourneySelectHandler,
        val journey: Journey): View.OnClickListener {

    override fun onClick(clickedView: View?) {
        val view = view
        val onJourneyClick = onJourneyClick
        val journey = journey
        val expandableAL = view
                .findViewById<ExpandableLayout>(R.id.select_flight_fare_container)

        // The expanded state decides the branch, so a second click undoes the first and clears the
        // selection.
        if(expandableAL.isExpanded) {
            expandableAL.collapse()
            onJourneyClick(null)
        }
        else {
            view.findViewById<ExpandableLayout>(R.id.select_flight_fare_container)
                    .setExpanded(true, true)
            onJourneyClick(journey)
        }
    }
}
