/*
 * Shows the fragment's route map dialog under the "DestinationsRouteMapFragment" tag when a view
 * is clicked, but only when that same dialog instance is not already added.
 */
package app.more

import android.view.View
import com.drarelio.android.ui.more.MoreFragment

internal class MoreDestinationsRouteMapClickAction(
    private val moreFragment: MoreFragment
) : (View) -> Unit  {
    override fun invoke(view: View) {
        if (!moreFragment.destinationsRouteMapFragment.isAdded) {
            moreFragment.destinationsRouteMapFragment.show(
                moreFragment.childFragmentManager,
                "DestinationsRouteMapFragment"
            )
        }
    }
}
