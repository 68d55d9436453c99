package views

import com.drarelio.android.model.PaymentStatus
import com.pritarel.tma.base.models.booking.PaymentObject

/** Payment attempts with the given status first, each group in the order the booking lists them. */
open class PaymentsOrder(private val first: PaymentStatus) : Comparator<PaymentObject> {
    override fun compare(a: PaymentObject, b: PaymentObject): Int =
        compareValues(a.paymentStatus != first.value, b.paymentStatus != first.value)
}

class ApprovedPaymentsOrder : PaymentsOrder(PaymentStatus.Approved)

class DeclinedPaymentsOrder : PaymentsOrder(PaymentStatus.Declined)

class PendingPaymentsOrder : PaymentsOrder(PaymentStatus.Pending)
