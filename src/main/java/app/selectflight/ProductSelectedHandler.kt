/*
 * Reports the chosen fare product to the adapter's listener first, then records the product and
 * journey reference, clears the selected journey and refreshes the adapter.
 */
package app.selectflight

import com.pritarel.tma.base.models.shared.Journey
import com.pritarel.tma.base.models.shared.Product
import kotlin.jvm.functions.Function2

/**
 * Callback for when user selects a fare product.
 */
class ProductSelectedHandler(val adapter: FlightJourneyAdapter) :
    Function2<Journey?, Product, Unit> {
    override fun invoke(journey: Journey?, product: Product) {
        this.adapter.listener(journey, product)
        this.adapter.selectedProduct = product
        // A null journey stores the reference "--".
        this.adapter.journeyRef = journey?.reference ?: "--"
        this.adapter.selectedJourney = null
        this.adapter.refresh()
    }
}
