/*
 * Opens the nationality picker for a ContactForm as a no-argument callback. It hides the keyboard,
 * preselects the code stored in the nationality field's tag, and keeps the dialog in
 * owner.countryPicker so a call while it is still added does nothing. The picked country comes
 * back through NationalitySelectedHandler.
 */
package app.payment2

import com.google.android.material.textfield.TextInputEditText
import com.drarelio.android.R
import com.drarelio.android.ui.dialog.countrypicker.CountryPickerDialog
import com.pritarel.tma.base.utils.hideKeyboard

class CountryPickerOpener(
        val owner: ContactForm
) : Function0<Unit> {
    override fun invoke() {
        hideKeyboard(owner.mFragment)
        if (owner.countryPicker?.isAdded != true) {
            val languageCountries = CountryPickerDialog.countries
            // A null tag gives an empty code; a non-null tag must be a String or the cast throws.
            val countryCode = if ((owner.findCachedView(
                            R.id.input_payment_pax_nationality
                    ) as TextInputEditText).tag != null) {
                (owner.findCachedView(
                        R.id.input_payment_pax_nationality
                ) as TextInputEditText).tag as String
            } else {
                ""
            }
            // The dialog is stored before it is shown, so the isAdded check above sees it on the
            // next tap.
            owner.countryPicker = CountryPickerDialog.newInstance(
                    code = countryCode,
                    title = owner.containerView.context.getString(R.string.pax_payment_nationality),
                    listener = NationalitySelectedHandler(owner)
            ).also { fr ->
                fr.showIn(owner.mFragment.childFragmentManager)
            }
        }
    }
}
