package eg

import com.drarelio.android.ui.dialog.countrypicker.CountryPickerDialog
import countries.Country

/** Hands a tapped country to the picker's callback, which decides whether to close the picker. */
class CountrySelectListener(private val dialog: CountryPickerDialog) {
    fun onCountrySelected(country: Country) {
        dialog.onCountrySelected?.invoke(country, dialog)
    }
}
