/*
 * Click callback tied to one journey: it ignores the clicked view and passes the stored journey to
 * the details callback.
 */
package app.selectflight

import android.view.View
import com.pritarel.tma.base.models.shared.Journey

class JourneyDetailsClickListener(
    private val detailsListener: (Journey) -> Unit,
    private val journey: Journey
) : (View) -> Unit {
    override fun invoke(view: View) {
        detailsListener.invoke(journey)
    }
}
