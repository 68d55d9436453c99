/*
 * Checks the totals the booking repository computes from its cartRequest and, if set, its
 * originalCart. Each test assigns both fields and then calls calculateTotalPrice, which reads
 * whatever carts were assigned last. The carts hold one bulk SSR whose references carry a price
 * and an inCart flag.
 */
package com.drarelio.android.ui.booking.addons

import app.booking.utils.calculateTotalPrice
import app.di2.AppComponent
import app.di2.HiltApplication
import com.pritarel.tma.base.models.booking.FeeObject
import com.pritarel.tma.base.models.cart.CartRequest
import com.pritarel.tma.base.models.flight.Price
import com.pritarel.tma.base.models.ssr.SSR
import com.pritarel.tma.base.models.ssr.SSRPrice
import com.pritarel.tma.base.models.ssr.SSRReference
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.math.BigDecimal

/** The price sums behind the fare bar and the cart (BookingRepository.calculateTotalPrice) as add-ons are added. */
@RunWith(RobolectricTestRunner::class)
class AddonPriceRulesTest {

    private val repository = ((RuntimeEnvironment.getApplication() as HiltApplication).generatedComponent() as AppComponent)
        .bookingRepositoryProvider.get()

    private fun ref(pax: Int, total: Int, inCart: Boolean?) =
        SSRReference(pax, "J1", "J1", inCart, false, SSRPrice("HKD", BigDecimal(total), BigDecimal(total)))

    private fun cart(balanceDue: Int, total: Int, vararg refs: SSRReference) = CartRequest().apply {
        // Fare equals total, so 1000 is the base a new booking adds to.
        priceBreakdown = Price(balanceDue = BigDecimal(balanceDue), total = BigDecimal(total), fare = BigDecimal(total))
        ssrs = mutableListOf(SSR("BULK", "sports", references = refs.toMutableList()))
    }

    @Test
    fun aNewBookingAddsEveryAddonAndFeeToTheFare() {
        // With no original cart, every SSR and fee reference counts whatever its flag:
        // 1000+350+350+120 = 1820.
        repository.originalCart = null
        repository.cartRequest = cart(1000, 1000, ref(0, 350, null), ref(1, 350, null)).apply {
            fees = arrayListOf(FeeObject("INS", references = arrayListOf(ref(0, 120, null))))
        }
        assertEquals(BigDecimal(1000 + 350 + 350 + 120), repository.calculateTotalPrice())
    }

    @Test
    fun aManagedBookingAddsOnlyWhatIsNotInTheCartYet() {
        repository.originalCart = cart(0, 1000, ref(0, 350, true))
        // Expected 550 is the balance due of 200 plus the 350 reference marked false; the true
        // reference and the null 90 one add nothing.
        repository.cartRequest = cart(200, 1000, ref(0, 350, true), ref(1, 350, false), ref(2, 90, null))
        assertEquals("the balance due and the new add-on", BigDecimal(200 + 350), repository.calculateTotalPrice())

        // With a zero balance due, only the reference marked false is left: 350.
        repository.cartRequest = cart(0, 1000, ref(0, 350, true), ref(1, 350, false))
        assertEquals("paid already: the new add-on alone", BigDecimal(350), repository.calculateTotalPrice())
    }

    /** The server writes a zero add-on total with two decimals; the cart sums its add-ons itself all the same. */
    @Test
    fun aZeroAddonTotalWithDecimalsIsSummedFromTheAddons() {
        // Ancillaries is 0.00, yet the add-on total comes out as 350, from the one reference.
        val cart = cart(0, 1000, ref(0, 350, null)).apply { priceBreakdown.ancillaries = BigDecimal("0.00") }
        assertEquals("350", cart.getTotalAddonsPrice())
        assertEquals(BigDecimal(350), cart.getTotalBookingPriceNumerical())
    }
}
