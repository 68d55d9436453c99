/*
 * Forwards a country picked in a bottom sheet to the owner ContactForm's selectCountry; the sheet
 * argument is ignored.
 */
package app.payment2

import com.drarelio.android.tmaclient.base.dialog.BaseBottomSheet
import countries.Country

class CountrySelectionHandler(
        val owner: ContactForm
) : Function2<Country, BaseBottomSheet, Unit> {
    override fun invoke(
            country: Country,
            baseBottomSheet: BaseBottomSheet
    ) {
        owner.selectCountry(country)
    }
}
