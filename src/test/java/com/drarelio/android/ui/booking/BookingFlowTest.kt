/*
 * Drives the booking screens end to end under Robolectric, against the server provided by the base
 * class, through helpers that build on each other. bookTab signs in and opens the search form,
 * pickStation and pickDate fill it in, tapSearch opens flight selection, and chooseFare prices the
 * cart. toAddons reaches the add-ons through AppDriver. Tests check results through view texts,
 * the fragment the navigator currently shows and the request lines recorded in server.received.
 * Fixed pauses are waitUntil calls with a time and a condition that is never true.
 */
package com.drarelio.android.ui.booking

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.drarelio.android.AppDriver
import com.drarelio.android.StandInPerClass
import com.drarelio.android.R
import com.drarelio.android.ui.booking.addons.AddonsFragment
import com.drarelio.android.ui.booking.addons.picker.MealsPicker
import com.drarelio.android.ui.booking.addons.picker.NewBaggagePicker
import com.drarelio.android.ui.booking.payment.PaymentFragment
import com.drarelio.android.ui.booking.searchflight.SearchFlightFragment
import com.drarelio.android.ui.booking.selectflight.SelectFlightFragment
import com.drarelio.android.ui.main.MainActivity
import com.drarelio.android.ui.splash.SplashActivity
import app.booking.utils.formatPrice
import app.http.CartPriceHelper
import com.pritarel.tma.android.calendar.CalendarPickerView
import com.pritarel.tma.stationpicker.StationDialogFragmentHilt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import java.util.Currency
import java.text.SimpleDateFormat
import java.math.BigDecimal
import org.json.JSONArray
import org.json.JSONObject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The booking flow from the Book tab, signed in, against the API stand-in (HKG to NRT): the search
 * form with its pickers, the flight selection with its fares, the cart and its fare bar.
 */
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
class BookingFlowTest : StandInPerClass() {

    /**
     * Set by bookTab or toAddons; current, fareBar and the other helpers that read it must run
     * after one of them.
     */
    private lateinit var main: MainActivity

    /**
     * Evaluated on every read, so it follows navigation; it throws if there is no navigator or no
     * current fragment yet.
     */
    private val current: Fragment get() = main.mMainNavigationAdapter.navigator!!.currentFragment()!!

    /** Signed in, from the splash to the Book tab's search form. */
    private fun bookTab(): SearchFlightFragment {
        // The signed-in state must be set before the splash launches, which is why it comes first.
        AppDriver.signedIn(server.baseUrl())
        val splash = AppDriver.launch(SplashActivity::class.java)
        // The splash starts the next activity. The test waits until Robolectric records that
        // intent, then AppDriver.next builds the main activity from it.
        assertTrue(AppDriver.waitUntil { shadowOf(splash).peekNextStartedActivity() != null })
        main = AppDriver.next(splash) as MainActivity
        AppDriver.tap(main.findViewById(R.id.tab_book_trip))
        // A fixed 500 ms pause lets the tab switch settle. The cast fails if the tab does not show
        // the search form.
        AppDriver.waitUntil(500) { false }
        return current as SearchFlightFragment
    }

    private fun <T : DialogFragment> dialog(owner: Fragment, tag: String): T {
        // Polls until a child fragment with this tag is both found and added, failing with the
        // message "<tag> shows". The cast to T is unchecked and left to the caller.
        assertTrue("$tag shows", AppDriver.waitUntil { owner.childFragmentManager.findFragmentByTag(tag)?.isAdded == true })
        @Suppress("UNCHECKED_CAST")
        return owner.childFragmentManager.findFragmentByTag(tag) as T
    }

    /** Taps a station box, types the code into the picker and taps the one row left. */
    private fun pickStation(search: SearchFlightFragment, box: Int, code: String) {
        val form = search.searchFlightFormFragment
        AppDriver.tap(form.requireView().findViewById(box))
        // The station picker is a child fragment of the form; the first one that is added is used.
        val picker = form.childFragmentManager.fragments.filterIsInstance<StationDialogFragmentHilt>().first { it.isAdded }
        // Passing false sets the query without submitting it, which filters the station list.
        picker.requireView().findViewById<androidx.appcompat.widget.SearchView>(R.id.search_view).setQuery(code, false)
        AppDriver.waitUntil(300) { false }
        val list = picker.requireView().findViewById<RecyclerView>(R.id.list_stations)
        // Picks the visible row whose texts contain the code in parentheses, so "(HKG)" matches
        // HKG only and not a name containing those letters. It throws if no attached row matches.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { row ->
            row.findTexts().any { it.contains("($code)") }
        }
        AppDriver.tap(row)
        AppDriver.waitUntil(300) { false }
    }

    /**
     * Collects the text of every TextView in the subtree, depth first; views of any other kind
     * contribute nothing.
     */
    private fun View.findTexts(): List<String> = if (this is TextView) listOf(text.toString())
        else if (this is android.view.ViewGroup) (0 until childCount).flatMap { getChildAt(it).findTexts() } else emptyList()

    /** Opens the calendar, taps the day [daysAhead] from today and confirms. */
    private fun pickDate(search: SearchFlightFragment, daysAhead: Int) {
        val form = search.searchFlightFormFragment
        AppDriver.tap(form.requireView().findViewById(R.id.box_departure_date))
        val calendar = dialog<DialogFragment>(form, "CalendarFragmentDialog")
        val day = Calendar.getInstance().apply { add(Calendar.DATE, daysAhead) }
        val list = calendar.requireView().findViewById<CalendarPickerView>(R.id.dialog_calendarview)
        AppDriver.waitUntil { list.childCount > 0 }
        // Each month's first child is its title. The month is matched by the target day's full
        // month name in the default locale, and it must already be attached or first throws.
        val month = (0 until list.childCount).map { list.getChildAt(it) as android.view.ViewGroup }
            .first { (it.getChildAt(0) as TextView).text.startsWith(SimpleDateFormat("MMMM").format(day.time)) }
        // Rows from index 2 on hold day cells. The first cell whose text equals the day of the
        // month is tapped, which is why the month is selected first.
        val cell = (2 until month.childCount).flatMap { w -> (month.getChildAt(w) as android.view.ViewGroup).let { r -> (0 until r.childCount).map { r.getChildAt(it) as TextView } } }
            .first { it.text == day.get(Calendar.DAY_OF_MONTH).toString() }
        AppDriver.tap(cell)
        AppDriver.tap(calendar.requireView().findViewById(R.id.select_dates_button))
        AppDriver.waitUntil(300) { false }
    }

    /** The search HKG to NRT, [daysAhead] days from now (10, or 11 when that is a Thursday, when flight 103 stays home), for 1 adult. */
    private fun searchFlights(daysAhead: Int = if (java.time.LocalDate.now().plusDays(10).dayOfWeek == java.time.DayOfWeek.THURSDAY) 11 else 10): SearchFlightFragment {
        val search = bookTab()
        pickStation(search, R.id.box_origin, "HKG")
        pickStation(search, R.id.box_destination, "NRT")
        pickDate(search, daysAhead)
        return search
    }

    private fun tapSearch(search: SearchFlightFragment) {
        AppDriver.tap(search.searchFlightFormFragment.requireView().findViewById(R.id.button_search_flight))
        // The result of the wait is ignored. Callers cast current to SelectFlightFragment and fail
        // there if the selection never opened.
        AppDriver.waitUntil { current is SelectFlightFragment }
    }

    /** Opens the first journey of the list and taps its first fare; the fare bar's text once priced. */
    private fun chooseFare(select: SelectFlightFragment): String {
        val list = select.requireView().findViewById<RecyclerView>(R.id.select_flight_outbound_list)
        // The server is expected to answer this search with two outbound journeys.
        assertEquals(2, list.adapter!!.itemCount)
        val journey = list.getChildAt(0)
        AppDriver.tap(journey.findViewById(R.id.select_flight_item_box))
        val fares = journey.findViewById<RecyclerView>(R.id.fareList)
        // Opening a journey shows its three fares.
        AppDriver.waitUntil { fares.childCount == 3 }
        AppDriver.waitUntil(500) { false } // the fares open, taller than the screen
        assertEquals("the next journey keeps its row below the opened one", 2, list.childCount)
        // Tapping the first fare prices the cart, which is checked through the recorded request
        // line.
        AppDriver.tap(fares.getChildAt(0))
        assertTrue("the cart is priced", AppDriver.waitUntil { server.received.any { it.startsWith("POST api/v1/cart/price") } })
        val price = main.findViewById<TextView>(R.id.control_cart_fare_price)
        // "-" is the fare bar's text until a price arrives. Waiting past it means the returned
        // text is the priced amount.
        AppDriver.waitUntil { price.text.toString() != "-" }
        return price.text.toString()
    }

    @Test
    fun aChosenFarePricesTheCartAndShowsOnTheFareBar() {
        tapSearch(searchFlights())
        val select = current as SelectFlightFragment
        assertTrue("low fares asked", AppDriver.waitUntil { server.received.any { it.startsWith("POST api/v1/lowfare") } })
        val price = chooseFare(select)
        assertTrue("the fare bar shows", main.findViewById<View>(R.id.layout_booking_control).isShown)
        // The fare bar shows digits, commas and dots only, without a currency code.
        assertTrue(price, price.matches(Regex("[0-9,.]+")))
    }

    @Test
    fun theFareBarOpensTheCart() {
        tapSearch(searchFlights())
        val total = chooseFare(current as SelectFlightFragment)
        AppDriver.tap(main.findViewById(R.id.layout_booking_control))
        assertTrue(AppDriver.waitUntil { main.supportFragmentManager.findFragmentByTag("CartFragmentDialog")?.isAdded == true })
        // The cart dialog renders asynchronously, so the test waits for the fare bar's total to
        // appear among its texts before asserting.
        AppDriver.waitUntil { AppDriver.texts(main).any { it.contains(total) } }
        val texts = AppDriver.texts(main)
        assertTrue(texts.toString(), texts.any { it.contains(total) })
        assertTrue(texts.toString(), texts.any { it.contains("HKG") } && texts.any { it.contains("NRT") })
    }

    /** Signed in, from the splash to the add-ons: the search HKG to NRT in 10 days (and back [returnAfter] days later) for [adults], a fare chosen, then Next on the fare bar. */
    private fun toAddons(adults: Int = 1, returnAfter: Int? = null): AddonsFragment {
        AppDriver.signedIn(server.baseUrl())
        main = AppDriver.start() as MainActivity
        // AppDriver.toAddons runs the search, picks a fare and taps Next; starting through
        // AppDriver.start replaces the splash path used by bookTab.
        return AppDriver.toAddons(main, adults = adults, returnAfter = returnAfter)
    }

    @Test
    fun nextOnSelectFlightCreatesTheCartAndOpensTheAddons() {
        val addons = toAddons()
        // The pattern allows an optional query string after api/v1/cart but no further path, so
        // the price call api/v1/cart/price does not satisfy it.
        assertTrue("the cart created", server.received.any { it.matches(Regex("POST api/v1/cart(\\?.*)?")) })
        assertTrue("SSR availability asked", server.received.any { it.startsWith("GET api/v1/ssrs/") })
        val texts = addons.requireView().findTexts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Baggage", "Meals", "Priority boarding", "Sports equipment")))
        assertTrue(main.findViewById<View>(R.id.flow_progress_view).isShown)
        AppDriver.show(main, "addons")
    }

    @Test
    fun nextOnTheAddonsOpensThePayment() {
        toAddons()
        // Next on the control bar leaves the add-ons for payment.
        AppDriver.tap(main.findViewById(R.id.button_control_next))
        assertTrue("the payment opens", AppDriver.waitUntil { current is PaymentFragment })
    }

    /** The add-ons' row of the sub-group titled [title]. */
    private fun subgroup(addons: AddonsFragment, title: String): View {
        val list = addons.requireView().findViewById<android.view.ViewGroup>(R.id.addons_container)
        // Returns the first row whose subtree has a text exactly equal to the title; it throws if
        // none is attached.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { title in it.findTexts() }
    }

    /**
     * Reads the fare bar as a number after removing grouping commas, so "1,234.50" gives 1234.50.
     * It throws on the "-" placeholder, so it is only called once the cart is priced.
     */
    private fun fareBar() = main.findViewById<TextView>(R.id.control_cart_fare_price).text.toString().replace(",", "").toBigDecimal()

    @Test
    fun aTickedAddonIsSoldToTheCartAndTheFareBarAddsItsPrice() {
        val addons = toAddons()
        val before = fareBar()
        AppDriver.tap(subgroup(addons, "Sports equipment").findViewById(R.id.addon_subgroup_add_button))
        // The add-on picker is a child dialog of the add-ons fragment with the tag "tma.dialog".
        val picker = dialog<DialogFragment>(addons, "tma.dialog").requireView()
        AppDriver.tap(picker.findViewById(R.id.addon_picker_checkbox))
        AppDriver.tap(picker.findViewById(R.id.footer_confirm_button))
        // \w+ stands for the cart's identifier in the path.
        assertTrue("sold", AppDriver.waitUntil { server.received.any { it.matches(Regex("POST api/v1/cart/\\w+/ssrs")) } })
        assertTrue(AppDriver.waitUntil { fareBar() != before })
        // Waiting for any change first, then comparing exactly, checks that the bar rose by 350,
        // the sports equipment price.
        assertEquals(before + BigDecimal(350), fareBar())
        AppDriver.waitUntil(300) { false }
        AppDriver.show(main, "addons-sports")
        val row = subgroup(addons, "Sports equipment").findTexts()
        // The row shows the currency and amount with a space ("HKD 350"), unlike the fare bar,
        // which shows only the number.
        assertTrue(row.toString(), row.containsAll(listOf("Total", "HKD 350")))
        // The cart shows the new total.
        val total = main.findViewById<TextView>(R.id.control_cart_fare_price).text.toString()
        AppDriver.tap(main.findViewById(R.id.layout_booking_control))
        assertTrue(AppDriver.waitUntil { main.supportFragmentManager.findFragmentByTag("CartFragmentDialog")?.isAdded == true })
        AppDriver.waitUntil { AppDriver.texts(main).any { it.contains(total) } }
        AppDriver.show(main, "addons-cart")
        assertTrue(AppDriver.texts(main).toString(), AppDriver.texts(main).any { it.contains(total) })
    }

    @Test
    fun aChosenMealIsSoldToTheCart() {
        val addons = toAddons()
        val before = fareBar()
        AppDriver.tap(subgroup(addons, "Meals").findViewById(R.id.addon_subgroup_add_button))
        // The meals picker is found as a child fragment by type rather than by tag.
        assertTrue("the meals open", AppDriver.waitUntil { addons.childFragmentManager.fragments.any { it is MealsPicker && it.isAdded } })
        val meals = addons.childFragmentManager.fragments.first { it is MealsPicker }.requireView().findViewById<RecyclerView>(R.id.rv_meal)
        // Waits until more than two rows are laid out before reading the first one.
        AppDriver.waitUntil { meals.childCount > 2 }
        assertTrue(meals.getChildAt(0).findTexts().toString(), "Hot meal" in meals.getChildAt(0).findTexts())
        AppDriver.tap(meals.getChildAt(0))
        val picker = dialog<DialogFragment>(addons, "tma.dialog").requireView()
        AppDriver.tap(picker.findViewById(R.id.addon_picker_checkbox))
        AppDriver.tap(picker.findViewById(R.id.footer_confirm_button))
        assertTrue("sold", AppDriver.waitUntil { fareBar() != before })
        // One hot meal adds 85 to the fare bar.
        assertEquals(before + BigDecimal(85), fareBar())
    }

    @Test
    fun aChosenBaggageIsSoldToTheCartAndTheFareBarAddsItsPrice() {
        // Two adults with a return three days later give two passenger rows and a second tab for
        // the return leg.
        val addons = toAddons(adults = 2, returnAfter = 3)
        val before = fareBar()
        AppDriver.tap(subgroup(addons, "Baggage").findViewById(R.id.addon_subgroup_add_button))
        assertTrue("the baggage opens", AppDriver.waitUntil { addons.childFragmentManager.fragments.any { it is NewBaggagePicker && it.isAdded } })
        val picker = addons.childFragmentManager.fragments.first { it is NewBaggagePicker }.requireView()
        val pax = picker.findViewById<RecyclerView>(R.id.rvPaxBaggage)
        AppDriver.waitUntil { pax.childCount > 0 }
        assertEquals("a row per passenger", 2, pax.childCount)
        // the first fare (Flex) includes a 20 kg bag: the cart lists it flagged included, and the picker shows it so
        val included = pax.getChildAt(0).findViewById<View>(R.id.bagIncluded)
        assertTrue(included.isShown && main.getString(R.string.addon_baggage_included) in included.findTexts())
        // One 20 kg bag is added for each passenger on the outbound leg.
        AppDriver.tap(pax.getChildAt(0).findViewById<View>(R.id.bag20).findViewById(R.id.bPlus))
        AppDriver.tap(pax.getChildAt(1).findViewById<View>(R.id.bag20).findViewById(R.id.bPlus))
        // Each row's 20 kg and 32 kg counts: the return's tab shows none chosen, and the outbound's keeps each passenger's own.
        fun counts() = (0 until pax.childCount).map { row -> listOf(R.id.bag20, R.id.bag32).map { pax.getChildAt(row).findViewById<View>(it).findViewById<TextView>(R.id.tNum).text.toString() } }
        val tabs = picker.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabs)
        // Tab 1 is the return leg, where no bags were added.
        AppDriver.tap(tabs.getTabAt(1)!!.view)
        AppDriver.waitUntil { counts() == listOf(listOf("0", "0"), listOf("0", "0")) }
        assertEquals("the return's tab", listOf(listOf("0", "0"), listOf("0", "0")), counts())
        AppDriver.tap(tabs.getTabAt(0)!!.view)
        AppDriver.waitUntil { counts() == listOf(listOf("1", "0"), listOf("1", "0")) }
        assertEquals("the outbound's tab", listOf(listOf("1", "0"), listOf("1", "0")), counts())
        AppDriver.show(main, "addons-baggage-picker")
        AppDriver.tap(picker.findViewById(R.id.footer_confirm_button))
        assertTrue("sold", AppDriver.waitUntil { fareBar() != before })
        // Two 20 kg bags at 200 each add 400, which is the "HKD 400" the baggage row must show.
        assertEquals(before + BigDecimal(2 * 200), fareBar())
        AppDriver.waitUntil { "HKD 400" in subgroup(addons, "Baggage").findTexts() }
        AppDriver.show(main, "addons-baggage")
        assertTrue("HKD 400" in subgroup(addons, "Baggage").findTexts())
        assertTrue(server.received.any { it.matches(Regex("POST api/v1/cart/\\w+/ssrs")) })
    }

    /**
     * Texts of the most recent platform dialog while it is showing, or an empty list when there is
     * no dialog or it is hidden.
     */
    private fun dialogTexts(): List<String> = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.findTexts().orEmpty()

    @Test
    fun searchGoesOutInThePickedCurrencyWithTheTypedPromoCode() {
        val search = bookTab()
        AppDriver.tap(search.requireView().findViewById(R.id.text_view_currency_search_flight))
        val currencies = dialog<DialogFragment>(search, "CurrencyDialogFragment").requireView()
            .findViewById<RecyclerView>(R.id.recycler_view_currency_dialog)
        AppDriver.waitUntil { currencies.childCount > 0 }
        // Taps the row whose only text starts with JPY; the label next to the search form must
        // then read JPY.
        AppDriver.tap((0 until currencies.childCount).map { currencies.getChildAt(it) }.first { it.findTexts().single().startsWith("JPY") })
        assertEquals("JPY", search.requireView().findViewById<TextView>(R.id.text_view_currency_search_flight).text.toString())

        search.searchFlightFormFragment.requireView().findViewById<EditText>(R.id.textViewPromoCode).setText("WINTER10")
        pickStation(search, R.id.box_origin, "HKG")
        pickStation(search, R.id.box_destination, "NRT")
        pickDate(search, 12)
        tapSearch(search)
        // The last availability request must carry both the picked currency and the typed promo
        // code in its query.
        val asked = server.received.last { it.startsWith("GET api/v1/flights/availability") }
        assertTrue(asked, asked.contains("currency=JPY") && asked.contains("promoCode=WINTER10"))
        assertTrue(current is SelectFlightFragment)
        assertTrue(AppDriver.texts(main).any { it.startsWith("JPY ") })

        // The date strip: the days around the searched one priced in JPY, from the stand-in's low fares in HKD.
        val strip = (current as SelectFlightFragment).requireView().findViewById<android.view.ViewGroup>(R.id.outbound_pager)
        val pages = { (0 until strip.childCount).map { strip.getChildAt(it) } }
        // The search is 12 days ahead, so 13 is the following day. Its page in the date strip is
        // found by its "EEE dd MMM" text.
        val next = Calendar.getInstance().apply { add(Calendar.DATE, 13) }
        val page = { pages().first { it.findViewById<TextView>(R.id.pager_date).text.toString() == SimpleDateFormat("EEE dd MMM").format(next.time) } }
        // A hidden price gives the text "null", which never starts with the yen symbol, so the
        // wait below only passes once a price is shown.
        fun price(page: View) = page.findViewById<TextView>(R.id.pager_price).takeIf { it.isShown }?.text.toString()
        // The symbol depends on the default locale, and the expected strings are built from it, so
        // the test does not assume one.
        val yen = Currency.getInstance("JPY").symbol
        assertTrue("low fares shown", AppDriver.waitUntil { price(page()).startsWith(yen) })
        AppDriver.show(main, "select-flight-strip")
        // Pages other than the selected one that show the symbol, a space and an amount with
        // digits and commas; at least two are expected.
        val priced = pages().filter { !it.isSelected && price(it).matches(Regex("${Regex.escape(yen)} [0-9,]+")) }
        assertTrue(priced.map { price(it) }.toString(), priced.size >= 2)
        val day = SimpleDateFormat("yyyy-MM-dd").format(next.time)
        // The exchange rate is read from the server's currency data file: the entry for HKD and
        // its JPY rate.
        val rate = JSONArray(java.io.File("stubs/data/content/currencies.json").readText()).let { list ->
            (0 until list.length()).map { list.getJSONObject(it) }.first { it.getString("currencyCode3C") == "HKD" }.getJSONObject("rates").getString("JPY")
        }
        // The expected price is the HKD low fare for that day with the promo code, converted at
        // that rate and formatted. The lowFare request is sent directly, so the value matches what
        // the server gives the app.
        assertEquals("$yen " + CartPriceHelper.convertAmount(lowFare(day, "WINTER10"), rate.toBigDecimal()).formatPrice(1.0), price(page()))

        // A tap on that day shows its flights.
        AppDriver.tap(page())
        // Tapping the page starts an availability search with that day as the departure date.
        assertTrue("that day searched", AppDriver.waitUntil { server.received.any { it.startsWith("GET api/v1/flights/availability") && "departureDate=$day" in it } })
        val shown = (current as SelectFlightFragment).requireView()
        // The header then shows that day in "EEE, dd MMM yyyy" form, and the list has at least one
        // journey.
        assertTrue(AppDriver.waitUntil { shown.findViewById<TextView>(R.id.outbound_date).text.toString() == SimpleDateFormat("EEE, dd MMM yyyy").format(next.time) })
        assertTrue(shown.findViewById<RecyclerView>(R.id.select_flight_outbound_list).adapter!!.itemCount > 0)
    }

    /** The stand-in's low fare of HKG to NRT on [day] (yyyy-MM-dd), in HKD, from its low-fare answer. */
    private fun lowFare(day: String, promoCode: String): BigDecimal {
        // The access token saved in the app's preferences after sign-in lets this direct request
        // authenticate as the app does.
        val token = com.pritarel.tma.base.data.local.preferences.TMAPreferences(org.robolectric.RuntimeEnvironment.getApplication()).accessToken.access_token
        val body = JSONObject().put("currencyCode", "HKD").put("origin", "HKG").put("destination", "NRT")
            .put("beginDate", day).put("promoCode", promoCode).toString()
        val request = okhttp3.Request.Builder().url(server.baseUrl() + "api/v1/lowfare").header("Authorization", "Bearer $token")
            .post(body.toRequestBody("application/json".toMediaType())).build()
        // The answer's outbound array holds one entry per day. The entry whose date equals the day
        // gives the value, and first throws if that day is missing.
        val days = okhttp3.OkHttpClient().newCall(request).execute().use { JSONObject(it.body!!.string()) }.getJSONArray("outbound")
        return (0 until days.length()).map { days.getJSONObject(it) }.first { it.getString("date") == day }.getString("value").toBigDecimal()
    }

    @Test
    fun anInvalidPromoCodeShowsItsErrorOnTheForm() {
        val search = searchFlights()
        // The search is expected to fail for SUMMER15. The error appears in a dialog, while the
        // form stays on screen and keeps the typed code.
        search.searchFlightFormFragment.requireView().findViewById<EditText>(R.id.textViewPromoCode).setText("SUMMER15")
        AppDriver.tap(search.searchFlightFormFragment.requireView().findViewById(R.id.button_search_flight))
        assertTrue(AppDriver.waitUntil { "The promo code SUMMER15 is not valid for this search." in dialogTexts() })
        assertTrue(current is SearchFlightFragment)
        assertEquals("SUMMER15", search.searchFlightFormFragment.requireView().findViewById<EditText>(R.id.textViewPromoCode).text.toString())
    }

    @Test
    fun passengerCountsKeepTheirLimits() {
        val form = bookTab().searchFlightFormFragment
        AppDriver.tap(form.requireView().findViewById(R.id.box_passengers))
        val pax = dialog<DialogFragment>(form, "TicketTypeFragmentDialog").requireView()
        // A user's taps: a greyed-out button takes none.
        fun tap(id: Int, times: Int = 1) = repeat(times) {
            if (pax.findViewById<View>(id).isEnabled) AppDriver.tap(pax.findViewById(id))
            AppDriver.waitUntil(50) { false }
        }
        // The second child of each counter layout holds its count text.
        fun counts() = listOf(R.id.layout_nb_adults, R.id.layout_nb_children, R.id.layout_nb_infant)
            .map { (pax.findViewById<android.view.ViewGroup>(it).getChildAt(1) as TextView).text.toString() }

        tap(R.id.button_adult_plus)
        tap(R.id.button_infant_plus, 3)
        // From one adult the plus gives two, and three infant taps stop at two, one per adult.
        assertEquals("no more infants than adults", listOf("2", "0", "2"), counts())
        tap(R.id.button_adult_minus)
        // Removing an adult also removes one infant, keeping infants no more than adults.
        assertEquals("an adult less takes an infant with it", listOf("1", "0", "1"), counts())
        tap(R.id.button_child_plus, 10)
        // Ten child taps stop at eight, so adults and children reach nine; the adult plus is then
        // disabled.
        assertEquals("nine seats at most", listOf("1", "8", "1"), counts())
        assertFalse(pax.findViewById<View>(R.id.button_adult_plus).isEnabled)

        // Confirming copies the three counts onto the search form.
        tap(R.id.select_ticket_button)
        val shown = listOf(R.id.textViewNbAdults, R.id.textViewNbKids, R.id.textViewNbInfants)
            .map { form.requireView().findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("1", "8", "1"), shown)
    }

    @Test
    fun fareCompareShowsTheFaresAndTheirBenefits() {
        tapSearch(searchFlights())
        val select = current as SelectFlightFragment
        AppDriver.tap(select.requireView().findViewById(R.id.select_flight_compare))
        val compare = dialog<DialogFragment>(select, "CompareFareFragmentDialog")
        val list = compare.requireView().findViewById<RecyclerView>(R.id.fare_group_list)
        AppDriver.waitUntil { list.childCount > 0 }
        val shown = compare.requireView().findTexts()
        // Both fare names appear, and exactly two texts end with "per passenger", one price line
        // per fare.
        assertTrue(shown.toString(), shown.containsAll(listOf("Flex", "Lite")) && shown.count { it.endsWith("per passenger") } == 2)
        // The adapter holds six items, while the check below covers only the rows currently
        // attached.
        assertEquals(6, list.adapter!!.itemCount)
        // Each attached row has exactly one text, and none is blank.
        assertTrue("each benefit has its row", (0 until list.childCount).all { list.getChildAt(it).findTexts().single().isNotBlank() })

        // The dialog's right control closes it, after which the fragment is no longer added.
        AppDriver.tap(compare.requireView().findViewById(R.id.dialog_right_control))
        assertTrue("Close closes it", AppDriver.waitUntil { !compare.isAdded })
    }

    @Test
    fun flightDetailsShowTheJourney() {
        tapSearch(searchFlights())
        val select = current as SelectFlightFragment
        val journey = select.requireView().findViewById<RecyclerView>(R.id.select_flight_outbound_list).getChildAt(0)
        AppDriver.tap(journey.findViewById(R.id.info))
        // The first text is the title, followed by the route, the flight number and the departure
        // and arrival times.
        val details = dialog<DialogFragment>(select, "FlightDetailsFragment").requireView().findTexts()
        assertEquals("Flight details", details.first())
        assertTrue(details.toString(), details.containsAll(listOf("Hong Kong International - Tokyo Narita", "DR101", "08:30", "13:40")))
    }

    @Test
    fun clearingTheReturnDateKeepsTheDepartureForAOneWaySearch() {
        val search = bookTab()
        pickStation(search, R.id.box_origin, "HKG")
        pickStation(search, R.id.box_destination, "NRT")
        val form = search.searchFlightFormFragment.requireView()
        AppDriver.tap(form.findViewById(R.id.box_departure_date))
        val calendar = dialog<DialogFragment>(search.searchFlightFormFragment, "CalendarFragmentDialog")
        val list = calendar.requireView().findViewById<CalendarPickerView>(R.id.dialog_calendarview)
        AppDriver.waitUntil { list.childCount > 0 }
        // Taps the days 10 and then 12 ahead in the same open calendar, which sets a departure and
        // a return date.
        for (ahead in listOf(10, 12)) {
            val day = Calendar.getInstance().apply { add(Calendar.DATE, ahead) }
            fun month() = (0 until list.childCount).map { list.getChildAt(it) as android.view.ViewGroup }
                .firstOrNull { (it.getChildAt(0) as TextView).text.startsWith(SimpleDateFormat("MMMM").format(day.time)) }
            // When the target month is not among the attached children, selecting item 1 scrolls
            // to the second month before looking again.
            if (month() == null) { list.setSelection(1); AppDriver.waitUntil(300) { false } }
            val month = month()!!
            AppDriver.tap((2 until month.childCount).flatMap { w -> (month.getChildAt(w) as android.view.ViewGroup).let { r -> (0 until r.childCount).map { r.getChildAt(it) as TextView } } }
                .first { it.text == day.get(Calendar.DAY_OF_MONTH).toString() })
        }
        AppDriver.tap(calendar.requireView().findViewById(R.id.select_dates_button))
        AppDriver.waitUntil(300) { false }
        val depart = form.findViewById<TextView>(R.id.textViewDepartTime).text.toString()
        assertTrue(form.findViewById<TextView>(R.id.textViewArrivalTime).text.isNotBlank())
        // Clearing the return keeps the departure and blanks the return, and the search button
        // stays enabled for a one-way search.
        AppDriver.tap(form.findViewById(R.id.button_clear_return_date))
        assertEquals("the departure stays", depart, form.findViewById<TextView>(R.id.textViewDepartTime).text.toString())
        assertTrue(form.findViewById<TextView>(R.id.textViewArrivalTime).text.isBlank())
        assertTrue("a one-way search can go", form.findViewById<View>(R.id.button_search_flight).isEnabled)
    }
}
