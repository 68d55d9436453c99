/*
 * Switches the login form to email entry when the email tab is clicked. The click selects the
 * email tab, retypes the username field for email addresses, hides the dial-code prefix, swaps the
 * hint, empties both credential fields and records contact type 1 on the fragment. Tab styling
 * then depends on fragment.isMandate: mandate mode colours the tab backgrounds and may show a Skip
 * link, otherwise the tab labels and their top icons are recoloured.
 */
package app.login

import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.InputType
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.drarelio.android.R
import com.drarelio.android.ui.main.MainActivity
import com.drarelio.android.ui.member.LoginFragment
import com.pritarel.tma.base.utils.hideKeyboard
import kotlin.jvm.internal.Ref
import app.booking.utils.isRemoteConfigEnabled

internal class EmailTabClickListener(
        private val fragment: LoginFragment,
        private val activeTextColor: Int,
        private val activeBackground: Int,
        private val inactiveTextColor: Int,
        private val emailDrawableRef: Ref.ObjectRef<Drawable>
) : View.OnClickListener {
    override fun onClick(p0: View?) {
        // Selection is set on both tabs so that only the email tab stays selected.
        fragment.findViewByIdCached<LinearLayout>(R.id.tabEmail).isSelected = true
        fragment.findViewByIdCached<LinearLayout>(R.id.tabMobile).isSelected = false
        hideKeyboard(fragment)
        // Combining the text class with the email variation gives the keyboard an email layout;
        // the mobile tab sets a number class instead.
        fragment.findViewByIdCached<TextInputEditText>(R.id.field_username).inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
        fragment.findViewByIdCached<TextInputLayout>(R.id.layout_prefix).visibility = View.GONE
        fragment.findViewByIdCached<TextInputLayout>(R.id.text_input_layout_login).hint = fragment.getString(R.string.login_input_email_placeholder)
        // Both fields are emptied because text typed for the other input type would not fit this
        // one.
        fragment.findViewByIdCached<TextInputEditText>(R.id.field_username).text?.clear()
        fragment.findViewByIdCached<TextInputEditText>(R.id.field_password).text?.clear()
        fragment.contactType = 1
        fragment.findViewByIdCached<TextInputEditText>(R.id.field_username).error = null
        // In mandate mode the email label takes activeTextColor and its tab activeBackground,
        // while the mobile tab's background is set to activeTextColor.
        if (fragment.isMandate) {
            fragment.findViewByIdCached<TextView>(R.id.emailText).setTextColor(activeTextColor)
            fragment.findViewByIdCached<LinearLayout>(R.id.tabEmail).setBackgroundColor(activeBackground)
            fragment.findViewByIdCached<TextView>(R.id.mobileNumberText).setTextColor(inactiveTextColor)
            fragment.findViewByIdCached<LinearLayout>(R.id.tabMobile).setBackgroundColor(activeTextColor)
            // Skip is shown only when the remote flag mandate_sign_in_enabled is off; with the
            // flag on it is hidden.
            if (!fragment.getViewModel().arbitraryValueRepository.isRemoteConfigEnabled("mandate_sign_in_enabled")){
                fragment.findViewByIdCached<TextView>(R.id.tSkip).visibility = View.VISIBLE
                // Skip opens home and finishes this activity, so
                // Back does not return to login.
                fragment.findViewByIdCached<TextView>(R.id.tSkip).setOnClickListener {
                    val intent = Intent(this@EmailTabClickListener.fragment.context, MainActivity::class.java)
                    this@EmailTabClickListener.fragment.startActivity(intent)
                    this@EmailTabClickListener.fragment.activity?.finish()
                }
            } else{
                fragment.findViewByIdCached<TextView>(R.id.tSkip).visibility = View.GONE
            }
        } else {
            fragment.findViewByIdCached<TextView>(R.id.emailText).setTextColor(activeBackground)
            // The drawable held by emailDrawableRef is tinted in place and then set again as the
            // label's top icon; the mobile tab handler tints the same reference with
            // inactiveTextColor.
            DrawableCompat.setTint(emailDrawableRef.element, activeBackground)
            fragment.findViewByIdCached<TextView>(R.id.emailText).setCompoundDrawablesWithIntrinsicBounds(null, emailDrawableRef.element, null, null)
            fragment.findViewByIdCached<TextView>(R.id.mobileNumberText).setTextColor(inactiveTextColor)
            fragment.findViewByIdCached<TextView>(R.id.mobileNumberText).setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_mobile_login_gray, 0, 0)
        }
    }
}
