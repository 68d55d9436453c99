/*
 * Supplies a callback that prefixes a label builder with the insurance "yes" text in the hk_blue
 * colour, reading both through the picker, which must be attached because requireContext throws
 * otherwise.
 */
package eldeza

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.drarelio.android.R
import com.drarelio.android.ui.booking.addons.picker.TravelInsurancePicker

class InsuranceYesLabelLambda(
    val picker: TravelInsurancePicker,
) : (SpannableStringBuilder) -> Unit {
    override fun invoke(builder: SpannableStringBuilder) {
        val blueText = SpannableStringBuilder(
            picker.getString(R.string.addons_insurance_yes_text)
        )
        // SPAN_INCLUSIVE_EXCLUSIVE colours text later inserted at the span's start but not at its
        // end.
        blueText.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(picker.requireContext(), R.color.hk_blue)
            ),
            0,
            blueText.length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE,
        )
        builder.insert(0, blueText)
    }
}
