package com.drarelio.android.ui.home

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.AddonType
import com.drarelio.android.AppDriver
import com.drarelio.android.R
import com.drarelio.android.ui.booking.mmb.bookingdetails.BookingDetailsActivity
import com.drarelio.android.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tma.stub.StubServer
import java.time.LocalDate

/** The Home tab of a signed-in member, from the start, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    // A server per test: the member's bookings differ
    private val server = StubServer.start().also { System.setProperty("api.base.url", it.baseUrl()) }

    @After
    fun stopServer() = server.stop()

    @Test
    fun theNextBookingShowsWithItsAddOnsAndTheReservationBanner() {
        AppDriver.signedIn(server.baseUrl())
        val reference = AppDriver.booked(server.baseUrl(), LocalDate.now().plusDays(10))
        val main = AppDriver.start() as MainActivity
        assertTrue(AppDriver.waitUntil { reference in AppDriver.texts(main) })
        // The add-ons come once the booking itself has loaded
        val card = main.findViewById<ViewGroup>(R.id.home_booking_card_container)
        assertTrue(AppDriver.waitUntil { (card.findViewById<RecyclerView>(R.id.upsellRecyclerView)?.childCount ?: 0) > 0 })
        // The banner greets the member in place of the promotions
        val banner = main.findViewById<View>(R.id.home_promotions_pager).findViewById<WebView>(R.id.html_webview)
        assertTrue(shadowOf(banner).lastLoadDataWithBaseURL.data.contains("Hi Ada"))
        val baggage = card.findViewById<RecyclerView>(R.id.upsellRecyclerView).getChildAt(0)
        assertEquals("Baggage", baggage.findViewById<TextView>(R.id.addon_title).text.toString())
        AppDriver.tap(baggage.findViewById(R.id.addon_button))
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(BookingDetailsActivity::class.java.name, opened.component!!.className)
        assertEquals(reference, opened.getStringExtra("key_reference"))
        assertEquals(AddonType.BAGGAGE, opened.getSerializableExtra("key_addon"))
    }

    @Test
    fun aPromotionOpensAndItsCodeGoesIntoTheSearch() {
        AppDriver.signedIn(server.baseUrl())
        val main = AppDriver.start() as MainActivity
        AppDriver.waitUntil(1000) { false }
        val pager = main.findViewById<View>(R.id.home_promotions_pager)
        AppDriver.tap(pager.findViewById(R.id.list_item_promotion_image))
        assertTrue(AppDriver.waitUntil { "Winter sale" in AppDriver.texts(main) })
        AppDriver.tap(AppDriver.roots(main).last().findViewById(R.id.content_book))
        assertTrue(AppDriver.waitUntil { "WINTER10" in AppDriver.texts(main) })
    }
}
