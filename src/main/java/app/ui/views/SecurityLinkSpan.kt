/*
 * Makes a security notice clickable: a notice with HTML opens in a web view dialog shown through
 * the disclaimer fragment's child fragment manager, and one without HTML opens its deep link
 * through an ACTION_VIEW intent. The underline the span would draw is removed.
 */
package app.ui.views

import android.content.Intent
import android.net.Uri
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.drarelio.android.R
import com.drarelio.android.ui.booking.mmb.checkin.CheckInDisclaimerFragment
import com.drarelio.android.ui.booking.selectflight.WebviewFragmentDialog
import com.pritarel.tma.base.models.content.ContentFirestoreSecurity

class SecurityLinkSpan(private val security: ContentFirestoreSecurity, private val fragment: CheckInDisclaimerFragment) :
    ClickableSpan() {
    override fun onClick(p0: View) {
        if (security.html.isNotEmpty()) {
            // The liquid_aerosols entry takes a localised title from resources, empty when the
            // fragment has no context; every other entry uses its own title.
            val title =
                if (security.code == "liquid_aerosols") fragment.context?.getString(R.string.check_in_prohibited_items_security_title) ?: "" else security.title
            WebviewFragmentDialog.newInstance(
                2,
                title,
                security.html
            ).show(fragment.childFragmentManager, "WebviewFragmentDialog")
        } else {
            val browserIntent =
                Intent(Intent.ACTION_VIEW, Uri.parse(security.deepLink?.uri ?: ""))
            fragment.startActivity(browserIntent)
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
