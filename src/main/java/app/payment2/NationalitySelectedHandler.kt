package app.payment2

import com.drarelio.android.R
import com.drarelio.android.tmaclient.base.dialog.BaseBottomSheet
import com.google.android.material.textfield.TextInputEditText
import countries.Country

/**
 * Puts the nationality picked in the country sheet into the contact form: the name shows, the ISO
 * code goes in the tag. The sheet closes first.
 */
class NationalitySelectedHandler(val owner: ContactForm) : (Country, BaseBottomSheet) -> Unit {
    override fun invoke(country: Country, sheet: BaseBottomSheet) {
        sheet.dismiss()
        (owner.findCachedView(R.id.input_payment_pax_nationality) as TextInputEditText).apply {
            setText(country.name)
            tag = country.isoCode
        }
    }
}
