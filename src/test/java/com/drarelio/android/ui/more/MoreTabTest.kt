/*
 * Robolectric tests of the main screen's More tab: its entry rows, the web pages those rows open,
 * the route map's station pickers and explore button, and the newsletter dialog. `moreTab` builds
 * MainActivity directly with no sign-in, while `routeMap` and the link test sign in through
 * AppDriver and start the app first. Each page a row opens is also fetched from `server` to check
 * it is really served and titled like the dialog. The local `waitFor` drives the main looper while
 * polling and returns the final result, so callers decide what to assert.
 */
package com.drarelio.android.ui.more

import android.os.Looper
import android.webkit.WebView
import com.drarelio.android.AppDriver
import com.drarelio.android.StandInPerClass
import com.drarelio.android.ui.booking.selectflight.WebviewFragmentDialog
import okhttp3.OkHttpClient
import okhttp3.Request
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.drarelio.android.R
import com.drarelio.android.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.pritarel.tma.base.utils.mLastClickTime
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** The More tab of the main screen and its newsletter sign-up, against the stand-in API. */
@RunWith(RobolectricTestRunner::class)
class MoreTabTest : StandInPerClass() {

    /**
     * Polls for up to 20 s. It returns the condition's last value rather than throwing, so
     * `assertTrue(waitFor { … })` reports the failure.
     */
    private fun waitFor(condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            // Runs the tasks posted to the main looper, such as callbacks from network threads.
            // The sleep gives those threads time to answer.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return condition()
    }

    private fun moreTab(): MoreFragment {
        // `visible()` attaches the window, which `isShown` in the first test depends on.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        main.findViewById<View>(R.id.tab_more).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The tab's fragment is read from the navigator because the tab switch does not return it.
        return main.mMainNavigationAdapter.navigator!!.currentFragment() as MoreFragment
    }

    @Test
    fun moreTabListsItsEntries() {
        val more = moreTab()
        for (entry in listOf(R.id.text_view_faqs_more, R.id.text_view_terms_and_conditions_more,
                R.id.text_view_contact_us_more, R.id.text_view_newsletter_more)) {
            assertTrue(more.requireView().findViewById<TextView>(entry).isShown)
        }
    }

    @Test
    fun linkRowsOpenThePagesThatTheStandInServes() {
        AppDriver.signedIn(server.baseUrl())
        val main = AppDriver.start() as MainActivity
        AppDriver.tap(main.findViewById(R.id.tab_more))
        val more = main.mMainNavigationAdapter.navigator!!.currentFragment() as MoreFragment
        // Maps each row to the page name it should load. The loop opens each row in turn.
        val rows = mapOf(R.id.text_view_faqs_more to "faqs", R.id.text_view_terms_and_conditions_more to "terms_and_conditions",
            R.id.text_view_contact_us_more to "contact_us", R.id.text_view_join_us_more to "join_us",
            R.id.text_view_facebook_more to "facebook", R.id.text_view_instagram_more to "instagram",
            R.id.text_view_wechat_more to "wechat", R.id.text_view_weibo_more to "weibo", R.id.holiday_packages_item_more to "holiday")
        for ((row, page) in rows) {
            AppDriver.tap(more.requireView().findViewById(row))
            val dialog = more.childFragmentManager.findFragmentByTag("WebviewFragmentDialog") as WebviewFragmentDialog
            val url = shadowOf(dialog.requireView().findViewById<WebView>(R.id.web_view)).lastLoadedUrl
            assertTrue(url, url.endsWith("127.0.0.1:" + server.baseUrl().substringAfterLast(':') + "pages/$page.html"))
            val served = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + "pages/$page.html").build()).execute()
            assertEquals(200, served.code)
            // The served page's title must equal the dialog's title.
            assertTrue(served.body!!.string().contains("<title>${dialog.title}</title>"))
            // The dialog is dismissed and the looper idled before the next row. Otherwise the tag
            // lookup could return this dialog again.
            dialog.dismiss()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Signed in, the More tab's route map, opened on its map: the More tab and the map. */
    private fun routeMap(): Pair<MoreFragment, RouteMapFragment> {
        AppDriver.signedIn(server.baseUrl())
        val main = AppDriver.start() as MainActivity
        AppDriver.tap(main.findViewById(R.id.tab_more))
        val more = main.mMainNavigationAdapter.navigator!!.currentFragment() as MoreFragment
        AppDriver.tap(more.requireView().findViewById(R.id.route_map_item_more))
        // The tag lookup throws if the route map tabs were not shown. Tapping the route map tab
        // then adds RouteMapFragment to the activity's own fragment manager, and `single()`
        // requires exactly one.
        val tabs = more.childFragmentManager.findFragmentByTag("DestinationsRouteMapFragment")!!
        AppDriver.tap(tabs.requireView().findViewById(R.id.text_view_route_map_destinations_route_map))
        val map = main.supportFragmentManager.fragments.filterIsInstance<RouteMapFragment>().single()
        return more to map
    }

    @Test
    fun routeMapPickersOfferTheOriginsRoutes() {
        val (_, map) = routeMap()
        fun picker() = map.childFragmentManager.findFragmentByTag("StationFragmentDialog")
        // No destination before an origin
        map.sharedViewModel.getSearchFlightForm().origin = ""
        AppDriver.tap(map.requireView().findViewById(R.id.constraint_layout_destination_route_map))
        assertEquals(null, picker())
        AppDriver.tap(map.requireView().findViewById(R.id.constraint_layout_origin_route_map))
        AppDriver.pickStation(picker()!!, "TPE")
        AppDriver.tap(map.requireView().findViewById(R.id.constraint_layout_destination_route_map))
        val routes = AppDriver.textsOf(picker()!!.requireView())
        // From TPE the picker must offer NRT and HKG but not BKK.
        assertTrue(routes.joinToString(), routes.any { "(NRT)" in it } && routes.any { "(HKG)" in it } && routes.none { "(BKK)" in it })
        AppDriver.pickStation(picker()!!, "NRT")
        val texts = AppDriver.textsOf(map.requireView())
        assertTrue(texts.joinToString(), "Taipei Taoyuan" in texts.joinToString() && "Tokyo Narita" in texts.joinToString())
        // The destination picker stays on the origin's routes; the origin picker offers the destination's
        fun offered(): List<String> {
            // Clearing the search restores the full list before reading it.
            picker()!!.requireView().findViewById<androidx.appcompat.widget.SearchView>(R.id.search_view).setQuery("", false)
            shadowOf(Looper.getMainLooper()).idle()
            // Keeps rows that contain '(' and takes the code inside the last parentheses: "Tokyo
            // Narita (NRT)" gives "NRT". Sorting makes the comparison independent of list order.
            return AppDriver.textsOf(picker()!!.requireView()).filter { "(" in it }.map { it.substringAfterLast('(').trimEnd(')') }.sorted()
        }
        AppDriver.tap(map.requireView().findViewById(R.id.constraint_layout_destination_route_map))
        // With TPE to NRT chosen, the destination picker still offers TPE's routes.
        assertEquals(listOf("HKG", "NRT"), offered())
        (picker() as androidx.fragment.app.DialogFragment).dismiss()
        AppDriver.tap(map.requireView().findViewById(R.id.constraint_layout_origin_route_map))
        // The origin picker offers the stations served from the chosen destination, NRT.
        assertEquals(listOf("HKG", "TPE"), offered())
    }

    @Test
    fun newsletterSignUpThanksTheSubscriber() {
        val more = moreTab()
        // The screens drop taps within 1200 ms of the last accepted one (a shared stamp); a device's uptime is far
        // past that, the test clock starts near 0.
        mLastClickTime = 0L
        // Advancing the clock by 2 s moves it past the 1200 ms window measured from the stamp of
        // 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        more.requireView().findViewById<View>(R.id.text_view_newsletter_more).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = more.childFragmentManager.findFragmentByTag("NewsletterDialogFragment") as NewsletterDialogFragment
        val subscribe = dialog.requireView().findViewById<TextView>(R.id.bSubscribe)
        dialog.requireView().findViewById<EditText>(R.id.tEmail).setText("nope")
        // A text with no '@' leaves the subscribe button disabled.
        assertTrue(!subscribe.isEnabled)
        // The form lets a space through; the server refuses the address and the form stays
        val title = dialog.requireView().findViewById<TextView>(R.id.tNewsletterTittle)
        dialog.requireView().findViewById<EditText>(R.id.tEmail).setText("travel ler@example.com")
        subscribe.performClick()
        assertTrue(waitFor { title.text.toString() == more.getString(R.string.newsletter_refused) })
        // After a refusal the button stays visible so the address can be sent again.
        assertEquals(View.VISIBLE, subscribe.visibility)
        dialog.requireView().findViewById<EditText>(R.id.tEmail).setText("traveller@example.com")
        subscribe.performClick()
        assertTrue(waitFor { title.text.toString() == more.getString(R.string.newsletter_thanks) })
        // Success hides the button.
        assertEquals(View.GONE, subscribe.visibility)
    }

    @Test
    fun routeMapExploreOpensTheStationsPage() {
        val (more, map) = routeMap()
        AppDriver.tap(map.requireView().findViewById(R.id.constraint_layout_origin_route_map))
        AppDriver.pickStation(map.childFragmentManager.findFragmentByTag("StationFragmentDialog")!!, "TPE")
        AppDriver.tap(map.requireView().findViewById(R.id.constraint_layout_destination_route_map))
        AppDriver.pickStation(map.childFragmentManager.findFragmentByTag("StationFragmentDialog")!!, "NRT")
        // The explore button stands for the destination; its tap opens that station's page
        AppDriver.tap(map.requireView().findViewById(R.id.text_view_explore_route_map))
        // The station page opens as a dialog in the More tab's child fragment manager, not the
        // map's, and must show the destination's name.
        assertTrue(waitFor { more.childFragmentManager.findFragmentByTag("ContentFragmentDialog")?.view
            ?.let { "Tokyo Narita" in AppDriver.textsOf(it).joinToString() } == true })
    }
}
