/*
 * Holds mutable card-payment input whose fields start as empty strings, -1 expiry values or zero,
 * and can refill its card fields from a SavedCard.
 */
package com.pritarel.tma.base.models.payment

import com.pritarel.tma.base.models.savedCard.SavedCard
import com.pritarel.tma.base.models.shared.BillingAddress
import com.pritarel.tma.base.models.utils.TMADateUtils
import java.math.BigDecimal
import java.util.Calendar

class TmaPaymentForm(
    var methodCode: String = "",
    var cardNumber: String = "",
    var cardHolder: String = "",
    var firstName: String = "",
    var lastName: String = "",
    var cvv: String = "",
    var expirationMonth: Int = -1,
    var expirationYear: Int = -1,
    var amount: BigDecimal = BigDecimal.ZERO,
    var currency: String = "",
    var browserUserAgent: String = "",
    var termUrl: String = "",
    var isDCCAccept: Boolean = false,
    var isMCPSelected: Boolean = false,
    var billingAddress: BillingAddress? = null,
    var accountNumberId: String? = null,
) {
    /**
     * Overwrites the card code, number, holder, split name, expiry and account id, while amount,
     * currency, cvv and billing address keep their current values.
     */
    fun updatePaymentFormFromSavedCard(savedCard: SavedCard) {
        this.apply {
            methodCode = savedCard.creditCardCode
            cardNumber = savedCard.accountNumber
            cardHolder = savedCard.cardHolderName
            // Splits on single spaces, so "Ana Maria Lopez" gives firstName "Ana" and lastName
            // "Lopez" and drops the middle part, while a one-word name leaves lastName empty.
            firstName = savedCard.cardHolderName.split(" ").first()
            lastName = if (savedCard.cardHolderName.split(" ").size > 1){
                savedCard.cardHolderName.split(" ").last()
            } else {
                ""
            }
            // The expiration is read with the pattern yyyy-MM-dd, for example "2027-03-31".
            val date = TMADateUtils.parseTime(savedCard.expiration, "yyyy-MM-dd")
            val calendar = Calendar.getInstance()
            calendar.time = date
            expirationYear = calendar.get(Calendar.YEAR)
            // Calendar months are zero-based, so March (2) is stored as 3.
            expirationMonth = calendar.get(Calendar.MONTH) + 1
            accountNumberId = savedCard.accountNumberId
        }
    }
}
