package com.drarelio.android.ui.booking

import android.net.Uri
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.drarelio.android.AppDriver
import com.drarelio.android.StandInPerTest
import com.drarelio.android.R
import com.drarelio.android.ui.booking.payment.PaymentFragment
import com.drarelio.android.ui.booking.confirmation.ConfirmationFragment
import com.google.android.material.textfield.TextInputLayout
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import tracking.Tracker
import com.drarelio.android.ui.dialog.datepicker.TmaDatePickerDialog
import com.drarelio.android.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import java.io.File

/**
 * The end of the booking flow from the Book tab, signed in, against the API stand-in (HKG to NRT):
 * the payment screen's details, card, voucher and wallets, then the confirmation.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PaymentFlowTest : StandInPerTest() {

    private lateinit var main: MainActivity

    private val current: Fragment get() = main.mMainNavigationAdapter.navigator!!.currentFragment()!!

    private fun <T : View> find(id: Int): T = current.requireView().findViewById(id)

    /** Signed in, from the splash through the Book tab's search, a fare per journey and the add-ons to the payment. */
    private fun toPayment(returnAfter: Int? = null, adults: Int = 1): PaymentFragment {
        AppDriver.signedIn(server.baseUrl())
        main = AppDriver.start() as MainActivity
        AppDriver.toAddons(main, adults = adults, returnAfter = returnAfter)
        AppDriver.tap(main.findViewById(R.id.button_control_next))
        assertTrue("the payment opens", AppDriver.waitUntil { current is PaymentFragment })
        AppDriver.waitUntil(500) { false }
        return current as PaymentFragment
    }

    private fun type(id: Int, text: String) = find<android.widget.EditText>(id).setText(text)

    /** The fare bar's total: the stand-in's fares change with the season and the weekday of the date booked. */
    private fun fare() = main.findViewById<TextView>(R.id.control_cart_fare_price).text.toString().replace(",", "").toBigDecimal()

    /** An amount as the fare bar and the confirmation show it. */
    private fun money(amount: java.math.BigDecimal) = java.text.DecimalFormat("#,##0.##", java.text.DecimalFormatSymbols(java.util.Locale.US)).format(amount)

    /** Picks a date in the date sheet that a tap on [field] opens, and closes the sheet. */
    private fun pickDate(field: View, year: Int, month: Int, day: Int) {
        AppDriver.tap(field)
        val sheet = current.childFragmentManager.fragments.filterIsInstance<TmaDatePickerDialog>().last { it.isAdded }
        sheet.requireView().findViewById<android.widget.DatePicker>(R.id.datePicker).updateDate(year, month, day)
        sheet.dismiss()
        AppDriver.waitUntil(300) { false }
    }

    /** Fills each passenger (Ada, then Alan Lovelace) and the contact as a user does and ticks the terms. */
    private fun fillDetails(email: String = "ada@example.com") {
        val forms = find<android.view.ViewGroup>(R.id.payment_passenger_forms)
        for (i in 0 until forms.childCount) with(forms.getChildAt(i)) {
            findViewById<android.widget.EditText>(R.id.input_pax_first).setText(listOf("Ada", "Alan")[i])
            findViewById<android.widget.EditText>(R.id.input_pax_last).setText("Lovelace")
            pickDate(findViewById(R.id.input_pax_dob), 1985, 11, 10)
        }
        type(R.id.input_contact_first_name, "Ada")
        type(R.id.input_contact_last_name, "Lovelace")
        type(R.id.input_contact_email, email)
        type(R.id.input_contact_phone, "91234567")
        AppDriver.tap(find(R.id.agreement))
    }

    /** Types the card number key by key, and the field groups its digits by four as they come. */
    private fun fillCard(number: String) {
        val field = find<android.widget.EditText>(R.id.input_card_number)
        number.forEach { field.text.append(it) }
        assertEquals(number.chunked(4).joinToString(" "), field.text.toString())
        type(R.id.input_name, "Ada Lovelace")
        pickDate(find(R.id.input_card_expiration), 2031, 11, 1)
        // The picked expiry is no missing one
        assertEquals("12/2031", find<TextView>(R.id.input_card_expiration).text.toString())
        assertEquals(null, find<TextInputLayout>(R.id.input_layout_card_expiration).error)
        type(R.id.input_card_cvv, "123")
    }

    private fun tapPay() {
        AppDriver.tap(find(R.id.button_pay))
        AppDriver.waitUntil(3000) { false }
    }

    /** Pays by card and waits for the confirmation of the retrieved booking; its texts. */
    private fun payToConfirmation(card: String = "4111111111111111"): List<String> {
        fillDetails()
        fillCard(card)
        tapPay()
        assertTrue(ShadowToast.getTextOfLatestToast(), AppDriver.waitUntil { current is ConfirmationFragment })
        assertTrue("the booking retrieved", AppDriver.waitUntil { server.received.any { it.startsWith("GET api/v1/booking") } })
        AppDriver.waitUntil(1000) { false }
        return AppDriver.texts(main)
    }

    @Test
    fun aCardPaymentBooksAndTheConfirmationShowsTheBooking() {
        toPayment()
        val total = money(fare())
        payToConfirmation()
        AppDriver.shoot(main, File("target/screens/confirmation.png"))
        AppDriver.tap(find(R.id.cart_expand))
        val texts = AppDriver.texts(main)
        val reference = server.received.last { it.startsWith("GET api/v1/booking") }
        assertTrue(texts.toString(), texts.any { it.matches(Regex("[A-Z0-9]{6}")) && reference.contains(it) })
        assertTrue(texts.toString(), texts.containsAll(listOf("Hong Kong International - Tokyo Narita", "DR101", "Tokyo Narita (NRT)")))
        assertTrue(texts.toString(), texts.containsAll(listOf("*** 1111", "HKD $total", "Payment status approved", total)))
        assertTrue(texts.toString(), texts.any { it.contains("Ada") && it.contains("Lovelace") })
    }

    /**
     * Expands each journey of [screen] (the cart or the confirmation): each lists the [names] with the insurance under
     * each on the way out, and the journeys' totals add up to the screen's Total.
     */
    private fun journeysAddUp(screen: View, vararg names: String) {
        val journeys = listOf(R.id.journey_container_outbound, R.id.journey_container_inbound).map { screen.findViewById<View>(it) }
        journeys.forEach { AppDriver.tap(it.findViewById(R.id.cart_expand)) }
        AppDriver.waitUntil(500) { false }
        val texts = journeys.map { AppDriver.textsOf(it) }
        texts.forEach { assertTrue(it.toString(), it.containsAll(names.toList())) }
        assertEquals(texts[0].toString(), names.size, texts[0].count { it == "Travel insurance" })
        fun amount(text: CharSequence) = text.replace(Regex("[^0-9.]"), "").toBigDecimal()
        val total = amount(AppDriver.textsOf(screen).last())
        val sum = journeys.sumOf { amount(it.findViewById<TextView>(R.id.textViewTotalPrice).text) }
        assertTrue("$sum $total $texts", sum.compareTo(total) == 0)
    }

    /**
     * Two adults there and back, insured and offset, paid by Mastercard; on a short screen, where the cart's passenger
     * list of the way out begins above the fold and runs past it.
     */
    @Test
    @Config(qualifiers = "w320dp-h400dp")
    fun aReturnTripForTwoIsPaidByMastercard() {
        toPayment(returnAfter = 2, adults = 2)
        assertTrue(AppDriver.waitUntil { find<View>(R.id.panel_insurance_container).isShown && find<View>(R.id.payment_chooose_panel).isShown })
        AppDriver.tap(find(R.id.chooose_checkbox))
        AppDriver.tap(find(R.id.rbInsuranceYes))
        AppDriver.waitUntil(1000) { false }
        AppDriver.tap(main.findViewById(R.id.layout_booking_control))
        assertTrue(AppDriver.waitUntil { main.supportFragmentManager.findFragmentByTag("CartFragmentDialog")?.isAdded == true })
        val cart = main.supportFragmentManager.findFragmentByTag("CartFragmentDialog") as DialogFragment
        journeysAddUp(cart.requireView(), "Adult 1", "Adult 2")
        cart.dismiss()
        val texts = payToConfirmation("5555555555554444")
        assertTrue(texts.toString(), texts.containsAll(listOf("*** 4444", "Hong Kong International - Tokyo Narita", "Tokyo Narita - Hong Kong International", "DR102")))
        // The stand-in records the card type that the payment request carries (it refuses none); the confirmation shows its icon
        val icon = current.requireView().findViewById<android.widget.ImageView>(R.id.payment_method_icon).drawable
        assertEquals(R.drawable.ic_mastercard, shadowOf(icon).createdFromResId)
        journeysAddUp(current.requireView(), "Ada Lovelace", "Alan Lovelace")
        AppDriver.shoot(main, File("target/screens/confirmation_return.png"))
    }

    @Test
    fun aVoucherPaysTheBooking() {
        toPayment()
        fillDetails()
        AppDriver.tap(find(R.id.radioButton_voucher))
        type(R.id.input_voucher, "VC9000HKD0004")
        AppDriver.tap(find(R.id.voucher_activate))
        assertTrue(AppDriver.waitUntil { server.received.any { it.contains("/vouchers") } })
        AppDriver.waitUntil(1000) { false }
        tapPay()
        assertTrue(ShadowToast.getTextOfLatestToast(), AppDriver.waitUntil { current is ConfirmationFragment })
    }

    @Test
    fun aCardThatAsksForThreeDSecureShowsTheChallengeFailure() {
        toPayment()
        fillDetails()
        fillCard("4012000000000008")
        tapPay()
        assertTrue(AppDriver.waitUntil { server.received.any { it.startsWith("POST api/v1/payment/tds/jwt") } })
        assertTrue(AppDriver.waitUntil { ShadowToast.getTextOfLatestToast() == "Cardinal is not configured" })
        assertTrue(current is PaymentFragment)
    }

    /** The card holder's first and last words are the names that the 3-D Secure payment sends. */
    @Test
    fun aCardHolderOfThreeWordsIsSentWithTheFirstAndLastWords() {
        val payment = toPayment()
        type(R.id.input_name, "Ada King Lovelace ")
        val form = payment.creditCardPanel!!.buildPaymentForm()
        assertEquals(listOf("Ada", "Lovelace"), listOf(form.firstName, form.lastName))
    }

    @Test
    fun aMissingNameOrABadEmailIsRefusedBeforeAnythingIsSent() {
        toPayment()
        fillDetails(email = "ada@example")
        type(R.id.input_pax_first, "")
        fillCard("4111111111111111")
        val sent = server.received.size
        tapPay()
        assertEquals("Please enter the first name", find<TextInputLayout>(R.id.input_layout_pax_first).error)
        assertEquals("Please enter a valid e-mail address", find<TextInputLayout>(R.id.input_layout_contact_email).error)
        assertFalse(server.received.drop(sent).any { it.contains("/passengers") || it.contains("payment") })
    }

    @Test
    fun cartStepsAreTracked() {
        val before = Tracker.states.size
        toPayment()
        payToConfirmation()
        val states = Tracker.states.drop(before).map { it.first }
        assertTrue(states.toString(), states.containsAll(listOf("SelectFlight", "Payment")))
    }

    @Test
    fun eachWalletEndsCancelledOrUnavailableAndNothingIsPaid() {
        val payment = toPayment()
        val before = server.received.size
        fillDetails()
        fun latestToast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.message)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()
        AppDriver.tap(find(R.id.radioButton_alipay))
        tapPay()
        assertTrue(latestToast(), AppDriver.waitUntil { latestToast() == "Error payment declined try again" })
        AppDriver.tap(find(R.id.radioButton_wechat))
        tapPay()
        assertTrue(latestToast(), AppDriver.waitUntil { latestToast() == "Wechat pay cancel." })
        AppDriver.tap(find(R.id.radioButton_googlepay))
        tapPay()
        assertTrue(latestToast(), AppDriver.waitUntil { latestToast() == "Google Pay is not available" })
        // UnionPay opens its page, which goes on to the cancel address: the page closes.
        AppDriver.tap(find(R.id.radioButton_unionpay))
        tapPay()
        assertTrue(AppDriver.waitUntil { payment.parentFragmentManager.findFragmentByTag("PaymentWebDialog") != null })
        val page = payment.parentFragmentManager.findFragmentByTag("PaymentWebDialog") as DialogFragment
        val web = page.requireView().findViewById<WebView>(R.id.tds_webview)
        val cancel = Uri.parse(Uri.parse(shadowOf(web).lastLoadedUrl).getQueryParameter("cancelURL"))
        shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, object : WebResourceRequest {
            override fun getUrl() = cancel
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        assertTrue(AppDriver.waitUntil { payment.parentFragmentManager.findFragmentByTag("PaymentWebDialog") == null })
        assertTrue(current is PaymentFragment)
        val sent = server.received.drop(before)
        assertFalse(sent.any { it.startsWith("GET api/v1/booking") })
        // Alipay and UnionPay asked the stand-in for their order; WeChat Pay stopped before (no WeChat app).
        assertEquals(2, sent.count { it.startsWith("POST api/v1/payment") })
        assertEquals(listOf(R.id.radioButton_unionpay), PaymentFragment.WALLET_BUTTONS.keys.filter { find<android.widget.CheckBox>(it).isChecked })
        payment.requireView().scrollTo(0, find<View>(R.id.radioButton_alipay).top - 200)
        AppDriver.shoot(main, File("target/screens/payment_wallets.png"))
    }

    /**
     * The stand-in quotes the insurance at HKD 18 a traveller and day plus 0.1 % levy (one adult, one day: 18.02) and
     * the carbon offset at HKD 0.12 a kg (266.7 kg: 32.00); ticked, each goes into the fare bar, Pay sells both and the card pays them.
     */
    @Test
    fun insuranceAndCarbonOffsetChosenOnThePaymentAreSoldAndPaidByCard() {
        toPayment()
        assertTrue(AppDriver.waitUntil { find<View>(R.id.panel_insurance_container).isShown && find<View>(R.id.payment_chooose_panel).isShown })
        val base = fare()
        assertEquals(listOf("HKD 18", "HKD 32"), listOf(find<TextView>(R.id.tInsPrice), find<TextView>(R.id.chooose_price)).map { it.text.toString() })
        AppDriver.tap(find(R.id.chooose_checkbox))
        assertTrue(fare().toString(), AppDriver.waitUntil { fare() == base + "32".toBigDecimal() })
        AppDriver.tap(find(R.id.rbInsuranceYes))
        val total = base + "50.02".toBigDecimal()
        assertTrue(fare().toString(), AppDriver.waitUntil { fare() == total })
        // The local insurance fee is priced in the offer's currency
        val insurance = (current as PaymentFragment).addonsViewModel.getCartRequest().fees.filter { it.code == "INS" }
        assertEquals(listOf("HKD"), insurance.flatMap { it.references }.map { it.price.currency })
        current.requireView().scrollTo(0, find<View>(R.id.panel_insurance_container).top - 100)
        AppDriver.shoot(main, File("target/screens/payment_insurance.png"))
        current.requireView().scrollTo(0, find<View>(R.id.payment_chooose_panel).top - 100)
        AppDriver.shoot(main, File("target/screens/payment_carbon_offset.png"))
        val before = server.received.size
        val texts = payToConfirmation()
        assertTrue(texts.toString(), texts.containsAll(listOf("*** 1111", "HKD ${money(total)}", money(total))))
        val sent = server.received.drop(before).map { it.substringBefore("?").substringAfterLast("/") }
        assertTrue(sent.toString(), sent.indexOf("sell") in 0 until sent.indexOf("payment") && sent.indexOf("handle-fee") in 0 until sent.indexOf("payment"))
    }

    /** No, confirmed with Continue in the risk dialog, stays ticked and leaves the fare as it was. */
    @Test
    fun insuranceDeclinedInTheRiskDialogStaysTicked() {
        toPayment()
        assertTrue(AppDriver.waitUntil { find<View>(R.id.panel_insurance_container).isShown })
        val base = fare()
        AppDriver.tap(find(R.id.rbInsuranceNo))
        AppDriver.tap((ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
        AppDriver.waitUntil(500) { false }
        assertTrue(find<android.widget.CheckBox>(R.id.rbInsuranceNo).isChecked)
        assertEquals(base, fare())
    }

    /** A voucher worth less than the total pays its part; the card pays what it left, and the booking is made. */
    @Test
    fun aVoucherThatPaysPartLeavesTheRestToTheCard() {
        toPayment()
        val total = fare()
        fillDetails()
        AppDriver.tap(find(R.id.radioButton_voucher))
        type(R.id.input_voucher, "VC500HKD0001")
        AppDriver.tap(find(R.id.voucher_activate))
        assertTrue(AppDriver.waitUntil { find<View>(R.id.balance_for_credit_card).isShown })
        AppDriver.tap(find(R.id.radioButton_credit_card))
        fillCard("4111111111111111")
        tapPay()
        assertTrue(ShadowToast.getTextOfLatestToast(), AppDriver.waitUntil { current is ConfirmationFragment })
        AppDriver.waitUntil(1000) { false }
        val texts = AppDriver.texts(main)
        AppDriver.shoot(main, File("target/screens/voucher_card.png"))
        assertTrue(texts.toString(), texts.containsAll(listOf("Voucher", "HKD 500", "*** 1111", "HKD ${money(total - "500".toBigDecimal())}", money(total))))
    }

    /** Two vouchers applied, then removed one after the other: each X takes its own row's voucher, and the card pays all again. */
    @Test
    fun twoVouchersAreRemovedOneAfterTheOther() {
        toPayment()
        fillDetails()
        AppDriver.tap(find(R.id.radioButton_voucher))
        val list = find<androidx.recyclerview.widget.RecyclerView>(R.id.voucher_recyclerview)
        for ((i, code) in listOf("VC300HKD0005", "VC400HKD0006").withIndex()) {
            type(R.id.input_voucher, code)
            AppDriver.tap(find(R.id.voucher_activate))
            assertTrue(code, AppDriver.waitUntil { list.adapter?.itemCount == i + 1 })
        }
        fun removeFirstRow() {
            assertTrue(AppDriver.waitUntil { list.findViewHolderForAdapterPosition(0) != null })
            AppDriver.tap(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.voucher_applied_remove))
            AppDriver.waitUntil(500) { false }
        }
        removeFirstRow()
        assertEquals(listOf("VC400HKD0006"), AppDriver.textsOf(list).filter { it.startsWith("VC") })
        removeFirstRow()
        assertFalse(find<View>(R.id.voucher_applied_container).isShown || find<View>(R.id.balance_for_credit_card).isShown)
    }
}
