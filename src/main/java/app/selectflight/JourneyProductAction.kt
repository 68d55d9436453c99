/*
 * Binds one journey to a product handler, so each product callback forwards that fixed journey
 * together with the product it receives.
 */
package app.selectflight

import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.models.shared.Product

class JourneyProductAction(
        private val onProductSelected: ProductSelectedHandler,
        private val journey: Journey) : (Product) -> Unit {

    override fun invoke(product: Product) {
        onProductSelected(journey, product)
    }
}
