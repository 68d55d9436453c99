package app.payment2

import com.drarelio.android.tmaclient.base.dialog.BaseBottomSheet
import countries.Country2

/**
 * Hands the chosen country to the form; the bottom sheet is untouched.
 */
class CountrySelectionHandler(
        val owner: ContactForm
) : Function2<Country2, BaseBottomSheet, Unit> {
    override fun invoke(
            country: Country2,
            baseBottomSheet: BaseBottomSheet
    ) {
        owner.selectCountry(country)
    }
}
