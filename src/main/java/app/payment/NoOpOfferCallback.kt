/*
 * Accepts an insurance selection and its offer and does nothing with them.
 */
package app.payment

import app.payment2.SelectionState
import com.pritarel.tma.base.models.insurance.AXAOffers

internal object NoOpOfferCallback : (SelectionState, AXAOffers) -> Unit {
    override fun invoke(status: SelectionState, offer: AXAOffers) {}
}
