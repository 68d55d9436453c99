/*
 * Refresh callback for the route map that only calls the fragment's resetRoute and leaves the
 * search form untouched.
 */
package app.more

import com.drarelio.android.ui.more.RouteMapFragment

internal class RouteMapRefreshAction(
    private val routeMapFragment: RouteMapFragment
) : Function0<Unit> {
    override fun invoke() {
        routeMapFragment.resetRoute()
    }
}
