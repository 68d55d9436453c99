package com.drarelio.android.ui.home

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.home.AddonType
import com.drarelio.android.AppDriver
import com.drarelio.android.StandInPerTest
import com.drarelio.android.R
import com.drarelio.android.ui.booking.addons.AddonsFragment
import com.drarelio.android.ui.booking.mmb.bookingdetails.BookingDetailsActivity
import com.drarelio.android.ui.booking.mmb.extra.ExtrasActivity
import com.drarelio.android.ui.booking.payment.PaymentFragment
import com.drarelio.android.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import androidx.fragment.app.Fragment
import com.drarelio.android.ui.booking.searchflight.SearchFlightFormFragment
import com.drarelio.android.ui.booking.selectflight.SelectFlightFragment
import com.pritarel.tma.stationpicker.StationDialogFragmentHilt
import java.text.SimpleDateFormat
import java.util.Calendar
import java.time.LocalDate

/** The Home tab of a signed-in member, from the start, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeTest : StandInPerTest() {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen, where the card's add-ons start low on Home
    fun theNextBookingShowsEachOfItsAddOnsAndTheReservationBanner() {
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
        // Each add-on has its row on the card, not only those that fit the screen's first view
        val upsells = card.findViewById<RecyclerView>(R.id.upsellRecyclerView)
        assertEquals(listOf("Baggage", "Meals", "Priority boarding", "Sports equipment", "Seats", "Travel insurance"),
            (0 until upsells.childCount).map { upsells.getChildAt(it).findViewById<TextView>(R.id.addon_title).text.toString() })
        // Sports equipment: the booking, then its extras with the sports picker open over the add-ons
        AppDriver.tap(upsells.getChildAt(3).findViewById(R.id.addon_button))
        val opened = shadowOf(main).peekNextStartedActivity()
        assertEquals(reference, opened.getStringExtra("key_reference"))
        assertEquals(AddonType.SPORTS, opened.getSerializableExtra("key_addon"))
        val extras = extrasOf(main)
        assertTrue(AppDriver.waitUntil { AppDriver.roots(extras).drop(1).any { "Sports equipment" in AppDriver.textsOf(it) } })
        assertTrue(extras.supportFragmentManager.findFragmentById(R.id.fragment_container) is AddonsFragment)
        // Travel insurance: the booking, then the payment page with its offer
        extras.finish()
        AppDriver.tap(upsells.getChildAt(5).findViewById(R.id.addon_button))
        val insurance = extrasOf(main)
        assertEquals("mmb_make_payment", insurance.intent.getStringExtra("mmb_action"))
        assertTrue(AppDriver.waitUntil { insurance.supportFragmentManager.findFragmentById(R.id.fragment_container) is PaymentFragment })
        assertTrue(AppDriver.waitUntil { insurance.findViewById<View>(R.id.panel_insurance_container).isShown })
    }

    /** With no trip ahead at the start, a booking paid meanwhile shows on Home's card once Home is back from the Book tab. */
    @Test
    fun aBookingPaidAfterTheStartShowsOnHomesCardOnReturn() {
        AppDriver.signedIn(server.baseUrl())
        val main = AppDriver.start() as MainActivity
        assertTrue(AppDriver.waitUntil { server.received.any { it.startsWith("POST api/v1/bookingcards") } })
        AppDriver.waitUntil(1000) { false }
        val card = main.findViewById<ViewGroup>(R.id.home_booking_card_container)
        assertEquals(0, card.childCount)
        val reference = AppDriver.booked(server.baseUrl(), LocalDate.now().plusDays(10))
        AppDriver.tap(main.findViewById(R.id.tab_book_trip))
        AppDriver.tap(main.findViewById(R.id.tab_home))
        assertTrue(AppDriver.waitUntil { reference in AppDriver.textsOf(card) })
    }

    /** The booking screen that Home's card started, then the extras that it starts for its pending page. */
    private fun extrasOf(main: MainActivity): ExtrasActivity {
        val details = AppDriver.next(main) as BookingDetailsActivity
        assertTrue(AppDriver.waitUntil { shadowOf(details).peekNextStartedActivityForResult()?.intent?.component?.className == ExtrasActivity::class.java.name })
        return AppDriver.nextForResult(details) as ExtrasActivity
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun eachPromotionShowsItsImageWhoseTapOpensItAndItsCodeGoesIntoTheSearch() {
        AppDriver.signedIn(server.baseUrl())
        val main = AppDriver.start() as MainActivity
        val pager = main.findViewById<ViewGroup>(R.id.home_promotions_pager)
        // Each promotion is its picture, which the content server serves: each page draws its own colour
        fun colours() = (0 until pager.childCount).map { pager.getChildAt(it).findViewById<ImageView>(R.id.list_item_promotion_image) }
            .filter { it.drawable != null && it.width > 0 }
            .map { v -> Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) }.getPixel(v.width / 2, v.height / 2) }
        assertTrue(AppDriver.waitUntil { colours().toSet() == setOf(Color.rgb(0x9C, 0xC9, 0xF0), Color.rgb(0xF4, 0xB1, 0x83)) })
        AppDriver.tap(pager.findViewById(R.id.list_item_promotion_image))
        assertTrue(AppDriver.waitUntil { "Winter sale" in AppDriver.texts(main) })
        AppDriver.tap(AppDriver.roots(main).last().findViewById(R.id.content_book))
        assertTrue(AppDriver.waitUntil { "WINTER10" in AppDriver.texts(main) })
    }

    /** A promotion open while the screen rotates comes back with its content, and its book button still works. */
    @Test
    fun anOpenPromotionOutlivesARotation() {
        AppDriver.signedIn(server.baseUrl())
        val main = AppDriver.start() as MainActivity
        val pager = main.findViewById<ViewGroup>(R.id.home_promotions_pager)
        assertTrue(AppDriver.waitUntil { pager.findViewById<ImageView>(R.id.list_item_promotion_image) != null })
        AppDriver.tap(pager.findViewById(R.id.list_item_promotion_image))
        assertTrue(AppDriver.waitUntil { "Winter sale" in AppDriver.texts(main) })
        val rotated = AppDriver.recreate(main)
        assertTrue(AppDriver.waitUntil { "Winter sale" in AppDriver.texts(rotated) })
        AppDriver.tap(AppDriver.roots(rotated).last().findViewById(R.id.content_book))
        assertTrue(AppDriver.waitUntil { "WINTER10" in AppDriver.texts(rotated) })
    }

    @Test
    fun aSearchIsListedAndItsTapFillsTheFormAgain() {
        AppDriver.signedIn(server.baseUrl())
        val main = AppDriver.start() as MainActivity
        val home = main.mMainNavigationAdapter.navigator!!.currentFragment() as HomeFragment
        val form = home.childFragmentManager.fragments.filterIsInstance<SearchFlightFormFragment>().first()
        pickStation(form, R.id.box_destination, "NRT")
        pickDate(form, 10)
        AppDriver.tap(form.requireView().findViewById(R.id.button_search_flight))
        assertTrue(AppDriver.waitUntil { main.mMainNavigationAdapter.navigator!!.currentFragment() is SelectFlightFragment })
        AppDriver.tap(main.findViewById(R.id.tab_home))
        val searches = home.requireView().findViewById<RecyclerView>(R.id.home_last_searches)
        assertTrue(AppDriver.waitUntil { searches.childCount == 1 })
        assertEquals("HKG - Tokyo Narita (NRT)", searches.getChildAt(0).findViewById<TextView>(R.id.route_title).text.toString())
        // Another destination meanwhile: the last search brings the searched one back
        pickStation(form, R.id.box_destination, "BKK")
        val destination = form.requireView().findViewById<TextView>(R.id.textViewDestination)
        AppDriver.tap(searches.getChildAt(0))
        assertTrue(destination.text.toString(), destination.text.contains("NRT"))
    }

    /** Taps a station box of the form, types the code into the picker and taps its row. */
    private fun pickStation(form: Fragment, box: Int, code: String) {
        AppDriver.tap(form.requireView().findViewById(box))
        AppDriver.pickStation(form.childFragmentManager.fragments.filterIsInstance<StationDialogFragmentHilt>().first { it.isAdded }, code)
    }

    /** Taps the day [daysAhead] from today in the form's calendar and confirms. */
    private fun pickDate(form: Fragment, daysAhead: Int) {
        AppDriver.tap(form.requireView().findViewById(R.id.box_departure_date))
        assertTrue(AppDriver.waitUntil { form.childFragmentManager.findFragmentByTag("CalendarFragmentDialog")?.isAdded == true })
        val calendar = form.childFragmentManager.findFragmentByTag("CalendarFragmentDialog")!!
        val day = Calendar.getInstance().apply { add(Calendar.DATE, daysAhead) }
        val months = calendar.requireView().findViewById<ViewGroup>(R.id.dialog_calendarview)
        AppDriver.waitUntil { months.childCount > 0 }
        val month = (0 until months.childCount).map { months.getChildAt(it) as ViewGroup }
            .first { (it.getChildAt(0) as TextView).text.startsWith(SimpleDateFormat("MMMM").format(day.time)) }
        val cell = (2 until month.childCount).flatMap { w -> (month.getChildAt(w) as ViewGroup).let { r -> (0 until r.childCount).map { r.getChildAt(it) as TextView } } }
            .first { it.text == day.get(Calendar.DAY_OF_MONTH).toString() }
        AppDriver.tap(cell)
        AppDriver.tap(calendar.requireView().findViewById(R.id.select_dates_button))
    }
}
