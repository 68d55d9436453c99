package com.drarelio.android.ui.booking.mmb.extra

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.fragment.app.Fragment
import com.drarelio.android.AppDriver
import com.drarelio.android.StandInPerTest
import com.drarelio.android.R
import com.drarelio.android.ui.booking.addons.AddonsFragment
import com.drarelio.android.ui.booking.mmb.MyTripsTest.Companion.views
import com.drarelio.android.ui.booking.mmb.bookingdetails.BookingDetailsActivity
import com.drarelio.android.ui.booking.payment.PaymentFragment
import com.drarelio.android.ui.booking.confirmation.ConfirmationFragment
import com.drarelio.android.ui.dialog.datepicker.TmaDatePickerDialog
import org.robolectric.shadows.ShadowToast
import com.drarelio.android.ui.main.MainActivity
import com.drarelio.android.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.LocalDate

/** Extras and pay balance on a booking, from the start through My Trips, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ExtrasTest : StandInPerTest() {

    /** Signed in, from the splash to the My Trips tab, once the member's card shows its main button. */
    private fun myTrips(): MainActivity {
        val splash = AppDriver.launch(SplashActivity::class.java)
        assertTrue(AppDriver.waitUntil { shadowOf(splash).peekNextStartedActivity() != null })
        val main = AppDriver.next(splash) as MainActivity
        AppDriver.tap(main.findViewById(R.id.tab_my_trips))
        assertTrue(AppDriver.waitUntil { views(main, R.id.button_manage).isNotEmpty() })
        return main
    }

    /**
     * From My Trips' Manage to the booking screen, then its [upsell] (Sports equipment: the extras' add-ons, its picker
     * open), once the extras are [ready].
     */
    private var extrasMain: MainActivity? = null

    private fun extras(upsell: Int = 3, ready: (ExtrasActivity) -> Boolean = { views(it, R.id.addon_subgroup_add_button).isNotEmpty() }): ExtrasActivity {
        val main = myTrips().also { extrasMain = it }
        AppDriver.tap(views(main, R.id.button_manage).single())
        val details = AppDriver.next(main) as BookingDetailsActivity
        assertTrue(AppDriver.waitUntil { views(details, R.id.text_view_payment_status_my_trips).isNotEmpty() })
        AppDriver.tap(views(details, R.id.addon_button)[upsell])
        assertTrue(AppDriver.waitUntil { shadowOf(details).peekNextStartedActivity() != null })
        val extras = AppDriver.nextForResult(details) as ExtrasActivity
        assertTrue(AppDriver.waitUntil { ready(extras) })
        return extras
    }

    private fun shown(extras: ExtrasActivity): Fragment = extras.supportFragmentManager.findFragmentById(R.id.fragment_container)!!

    private fun barPrice(extras: ExtrasActivity) = extras.findViewById<TextView>(R.id.control_cart_fare_price).text.toString()

    private var reference = ""

    /** The booked [reference]'s price [field] at the stand-in, as the app shows it: its fares change with the season and weekday. */
    private fun price(field: String): String {
        val token = com.pritarel.tma.base.data.local.preferences.TMAPreferences(org.robolectric.RuntimeEnvironment.getApplication()).accessToken.access_token
        val request = okhttp3.Request.Builder().url(server.baseUrl() + "api/v1/booking?recordLocator=$reference&lastName=Lovelace")
            .header("Authorization", "Bearer $token").build()
        val booking = okhttp3.OkHttpClient().newCall(request).execute().use { org.json.JSONObject(it.body!!.string()) }
        return java.text.DecimalFormat("#,##0.##", java.text.DecimalFormatSymbols(java.util.Locale.US))
            .format(booking.getJSONObject("price").getString(field).toBigDecimal())
    }

    @Test
    fun anExtraIsSoldToTheBookingsCartAndNextAsksForItsPayment() {
        extraToPayment()
    }

    /** On a booking with Ada's bag, sports equipment for her, sold to the booking's cart (the bag stays bought), then Next: the payment of its price. */
    private fun extraToPayment(): ExtrasActivity {
        AppDriver.signedIn(server.baseUrl())
        reference = AppDriver.booked(server.baseUrl(), LocalDate.now().plusDays(12), bag = true)
        val extras = extras()
        assertTrue(shown(extras) is AddonsFragment)
        // sports equipment for Ada: her box in the picker that the upsell opened, then Confirm
        assertTrue(AppDriver.waitUntil { views(extras, R.id.footer_confirm_button).isNotEmpty() })
        val boxes = mutableListOf<AppCompatCheckBox>()
        fun walk(v: View) { if (v is AppCompatCheckBox && v.id == R.id.addon_picker_checkbox && v.isShown) boxes.add(v); if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i)) }
        AppDriver.roots(extras).forEach { walk(it) }
        AppDriver.tap(boxes.first())
        AppDriver.waitUntil(1500) { false }
        AppDriver.tap(views(extras, R.id.footer_confirm_button).single())
        assertTrue("sold to the manage-booking cart", AppDriver.waitUntil { server.received.any { it.matches(Regex("POST api/v1/cart/.+/ssrs")) } })
        assertTrue(barPrice(extras), AppDriver.waitUntil { barPrice(extras) == "350" })
        AppDriver.show(extras, "Extras-Chosen")
        // a balance is due: Next opens its payment; nothing is committed before it is paid
        AppDriver.tap(extras.findViewById(R.id.button_control_next))
        assertTrue(AppDriver.waitUntil { shown(extras) is PaymentFragment })
        assertEquals("Pay now", extras.findViewById<TextView>(R.id.button_control_next).text.toString())
        assertFalse(server.received.any { it.contains("/commit") })
        AppDriver.show(extras, "Extras-Payment")
        return extras
    }

    /** The payment screen shown in [extras] pays by card; the confirmation follows. */
    private fun payByCard(extras: ExtrasActivity) {
        val payment = fillCard(extras)
        AppDriver.tap(payment.requireView().findViewById(R.id.button_pay))
        assertTrue(ShadowToast.getTextOfLatestToast(), AppDriver.waitUntil { shown(extras) is ConfirmationFragment })
    }

    /** The card's details and the terms box on the payment screen shown in [extras]. */
    private fun fillCard(extras: ExtrasActivity): PaymentFragment {
        val payment = shown(extras) as PaymentFragment
        fun type(id: Int, text: String) = payment.requireView().findViewById<android.widget.EditText>(id).setText(text)
        type(R.id.input_card_number, "4111111111111111")
        type(R.id.input_name, "Ada Lovelace")
        AppDriver.tap(payment.requireView().findViewById(R.id.input_card_expiration))
        val sheet = payment.childFragmentManager.fragments.filterIsInstance<TmaDatePickerDialog>().last { it.isAdded }
        sheet.requireView().findViewById<android.widget.DatePicker>(R.id.datePicker).updateDate(2031, 11, 1)
        sheet.dismiss()
        AppDriver.waitUntil(300) { false }
        type(R.id.input_card_cvv, "123")
        AppDriver.tap(payment.requireView().findViewById(R.id.agreement))
        return payment
    }

    /**
     * The booking screen's Travel insurance opens the payment page with the booking's offer, priced per adult (the
     * stand-in's HKD 18.02 for one day); not chosen, nothing is due and Pay stays off; chosen, both adults' price is due,
     * sold to the manage cart and paid by card, and the booking holds it for each adult.
     */
    @Test
    fun travelInsuranceFromTheBookingScreenIsSoldAndPaidByCard() {
        AppDriver.signedIn(server.baseUrl())
        reference = AppDriver.booked(server.baseUrl(), LocalDate.now().plusDays(12))
        val extras = extras(5) { shown(it) is PaymentFragment && it.findViewById<View>(R.id.panel_insurance_container).isShown }
        assertEquals("HKD 18", extras.findViewById<TextView>(R.id.tInsPrice).text.toString())
        val pay = fillCard(extras).requireView().findViewById<View>(R.id.button_pay)
        assertEquals("0", barPrice(extras))
        assertFalse(pay.isEnabled)
        AppDriver.tap(extras.findViewById(R.id.rbInsuranceYes))
        assertTrue(barPrice(extras), AppDriver.waitUntil { barPrice(extras) == "36.04" && pay.isEnabled })
        AppDriver.show(extras, "Insurance-Chosen")
        AppDriver.tap(pay)
        assertTrue(ShadowToast.getTextOfLatestToast(), AppDriver.waitUntil { shown(extras) is ConfirmationFragment })
        val sent = server.received.map { it.substringBefore("?").substringAfterLast("/") }
        assertTrue(sent.toString(), sent.indexOf("quote") in 0 until sent.indexOf("sell") && sent.indexOf("sell") < sent.lastIndexOf("payment"))
        // the card paid the insurance of both adults; the confirmation lists it under each
        assertTrue(AppDriver.waitUntil { AppDriver.texts(extras).containsAll(listOf("Booking confirmed", "*** 1111", "HKD 36.04")) })
        val journey = extras.findViewById<View>(R.id.journey_container_outbound)
        AppDriver.tap(journey.findViewById(R.id.cart_expand))
        val texts = AppDriver.textsOf(journey)
        assertEquals(texts.toString(), listOf("Ada Lovelace", "Travel insurance", "HK$ 18.02", "Alan Lovelace", "Travel insurance", "HK$ 18.02"),
            texts.filter { it.endsWith("Lovelace") || it == "Travel insurance" || it == "HK$ 18.02" })
        AppDriver.show(extras, "Insurance-Confirmation")
        // reopened from My Trips, the booking holds it, nothing due
        val details = reopened(extras)
        assertEquals(2, AppDriver.texts(details).count { it == "Travel insurance" })
        assertEquals("0", price("balanceDue"))
        AppDriver.show(details, "Insurance-Reopened")
    }

    /** Back from the paid [extras] to My Trips, Manage opens the booking again, its first journey's breakdown expanded. */
    private fun reopened(extras: ExtrasActivity): BookingDetailsActivity {
        extras.onBackPressed()
        val main = extrasMain!!
        AppDriver.tap(views(main, R.id.button_manage).single())
        val details = AppDriver.next(main) as BookingDetailsActivity
        assertTrue(AppDriver.waitUntil { views(details, R.id.text_view_payment_status_my_trips).size == 2 })
        AppDriver.tap(views(details, R.id.cart_expand).first())
        return details
    }

    @Test
    fun theExtraIsPaidByCardAndTheConfirmationShowsItInTheTotal() {
        val extras = extraToPayment()
        payByCard(extras)
        // the manage cart's balance (the extra alone) is paid and committed with it; the confirmation shows the booking, its payments and the extra in its total
        assertTrue(server.received.any { it.startsWith("POST api/v1/payment") && it.contains("commit=true") })
        assertTrue(AppDriver.waitUntil { AppDriver.texts(extras).containsAll(listOf("Booking confirmed", "*** 1111", "HKD 350", price("total"))) })
        AppDriver.show(extras, "Extras-Confirmation")
        // reopened from My Trips, the booking's breakdown lists the extra beside her bought bag under Ada, and its payment
        val details = reopened(extras)
        val texts = AppDriver.texts(details)
        val ada = texts.indexOf("Ada Lovelace")
        assertTrue(texts.toString(), ada >= 0 && texts.subList(ada, texts.indexOf("Alan Lovelace")).containsAll(listOf("Sports equipment", "HK$ 350", "Checked bag 20 kg", "HK$ 200")))
        AppDriver.show(details, "Extras-Reopened")
    }

    @Test
    fun nothingChosenNextClosesTheExtrasWithoutACommit() {
        AppDriver.signedIn(server.baseUrl())
        reference = AppDriver.booked(server.baseUrl(), LocalDate.now().plusDays(12))
        val extras = extras()
        assertTrue("the extras' flow bar", AppDriver.texts(extras).containsAll(listOf("Add-ons", "Payment")))
        AppDriver.tap(extras.findViewById(R.id.button_control_next))
        assertTrue(extras.isFinishing)
        assertFalse(server.received.any { it.contains("/commit") })
    }

    @Test
    fun aHeldBookingsBalanceIsPaidByCardFromItsPayNow() {
        AppDriver.signedIn(server.baseUrl())
        reference = AppDriver.booked(server.baseUrl(), LocalDate.now().plusDays(12), paid = false)
        val due = price("balanceDue")
        val main = myTrips()
        val pay = views(main, R.id.button_manage).single() as TextView
        assertEquals(main.getString(R.string.booking_card_pay), pay.text.toString())
        AppDriver.tap(pay)
        val details = AppDriver.next(main) as BookingDetailsActivity
        assertTrue(AppDriver.waitUntil { shadowOf(details).peekNextStartedActivity() != null })
        val extras = AppDriver.nextForResult(details) as ExtrasActivity
        assertTrue(AppDriver.waitUntil { shown(extras) is PaymentFragment })
        assertEquals("mmb_make_payment", extras.intent.getStringExtra("mmb_action"))
        assertTrue(barPrice(extras), AppDriver.waitUntil { barPrice(extras) == due })
        AppDriver.show(extras, "PayBalance")
        payByCard(extras)
        assertTrue(AppDriver.waitUntil { AppDriver.texts(extras).containsAll(listOf("Booking confirmed", "*** 1111", "HKD $due")) })
        AppDriver.show(extras, "PayBalance-Confirmation")
        // back on My Trips (shown again, it reloads the cards) the booking is paid: its card offers Manage
        extras.onBackPressed()
        AppDriver.tap(main.findViewById(R.id.tab_home))
        AppDriver.tap(main.findViewById(R.id.tab_my_trips))
        assertTrue(AppDriver.waitUntil { (views(main, R.id.button_manage).singleOrNull() as? TextView)?.text == main.getString(R.string.booking_card_manage) })
    }
}
