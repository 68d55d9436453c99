/*
 * Switches the login form to mobile-number entry when the mobile tab is clicked. It mirrors the
 * email tab handler: it flips tab selection, makes the username field numeric, shows the prefix
 * field, swaps the hint, clears both fields and records contact type 2. It then fills the prefix
 * with a dial code chosen from the app language and restyles the tabs by fragment.isMandate.
 */
package app.login

import android.graphics.drawable.Drawable
import android.text.InputType
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.drarelio.android.R
import com.drarelio.android.ui.member.LoginFragment
import com.pritarel.tma.base.models.language.LangCode
import com.pritarel.tma.base.utils.LocaleHelper
import com.pritarel.tma.base.utils.hideKeyboard
import kotlin.jvm.internal.Ref

class MobileTabClickListener(
        private val fragment: LoginFragment,
        private val activeTextColor: Int,
        private val activeBackground: Int,
        private val inactiveTextColor: Int,
        private val emailDrawableRef: Ref.ObjectRef<Drawable>
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        fragment.findViewByIdCached<LinearLayout>(R.id.tabEmail).isSelected = false
        fragment.findViewByIdCached<LinearLayout>(R.id.tabMobile).isSelected = true
        hideKeyboard(fragment)
        fragment.findViewByIdCached<TextInputEditText>(R.id.field_username).inputType = InputType.TYPE_CLASS_NUMBER
        fragment.findViewByIdCached<TextInputLayout>(R.id.layout_prefix).visibility = View.VISIBLE
        fragment.findViewByIdCached<TextInputLayout>(R.id.text_input_layout_login).hint = fragment.getString(R.string.login_title_mobile)
        fragment.findViewByIdCached<TextInputEditText>(R.id.field_username).text?.clear()
        fragment.findViewByIdCached<TextInputEditText>(R.id.field_password).text?.clear()
        fragment.contactType = 2
        // Errors on both fields are cleared so no validation message from the email format
        // remains.
        fragment.findViewByIdCached<TextInputEditText>(R.id.field_username).error = null

        fragment.findViewByIdCached<TextInputEditText>(R.id.field_password).error = null
        // An app language that matches no LangCode value falls back to ENHK.
        val lang = LocaleHelper.getLanguage(fragment.context).let { langCode ->
            LangCode.values().find { it.value == langCode } ?: LangCode.ENHK
        }
        // ENHK and every LangCode not listed get +852; for example JAJP gives +81.
        val text = when (lang) {
            LangCode.JAJP -> "+81"
            LangCode.KOKR -> "+82"
            LangCode.ZHCN -> "+86"
            LangCode.ENHK -> "+852"
            else -> "+852"
        }
        fragment.findViewByIdCached<TextInputEditText>(R.id.input_contact_prefix).setText(text)
        // The tag holds the code without its plus sign, so +852 is stored as 852.
        fragment.findViewByIdCached<TextInputEditText>(R.id.input_contact_prefix).tag = text.substring(1)
        // Mandate mode uses the email handler's colours with roles swapped: the mobile label gets
        // activeTextColor and its tab activeBackground.
        if (fragment.isMandate) {
            fragment.findViewByIdCached<TextView>(R.id.mobileNumberText).setTextColor(activeTextColor)
            fragment.findViewByIdCached<LinearLayout>(R.id.tabMobile).setBackgroundColor(activeBackground)
            fragment.findViewByIdCached<TextView>(R.id.emailText).setTextColor(inactiveTextColor)
            fragment.findViewByIdCached<LinearLayout>(R.id.tabEmail).setBackgroundColor(activeTextColor)
        } else {
            fragment.findViewByIdCached<TextView>(R.id.emailText).setTextColor(inactiveTextColor)
            // The shared email icon is tinted with inactiveTextColor and re-set, and the mobile
            // icon switches to its purple resource.
            DrawableCompat.setTint(emailDrawableRef.element, inactiveTextColor)
            fragment.findViewByIdCached<TextView>(R.id.emailText).setCompoundDrawablesWithIntrinsicBounds(null, emailDrawableRef.element, null, null)
            fragment.findViewByIdCached<TextView>(R.id.mobileNumberText).setTextColor(activeBackground)
            fragment.findViewByIdCached<TextView>(R.id.mobileNumberText).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_mobile_login_purple, 0, 0)
        }
    }
}
