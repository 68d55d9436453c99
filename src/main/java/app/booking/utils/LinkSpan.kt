/*
 * Clickable text span that opens its URL with an ACTION_VIEW intent and sends PDF links through a
 * chooser.
 */
package app.booking.utils

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.View

class LinkSpan(private val activity: Activity?, private val url: String, private val forcePdf: Boolean): ClickableSpan() {
    override fun onClick(p0: View) {
        p0.cancelPendingInputEvents()

        // The suffix test is case-sensitive: "doc.pdf" matches, but "doc.PDF" is treated as a PDF
        // only when forcePdf is set.
        val isPdf = forcePdf || url.endsWith("pdf")

        if (isPdf) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(Uri.parse(url), "application/pdf")
            val chooser = Intent.createChooser(intent, "View PDF")
            chooser.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // With a null activity, nothing is launched.
            activity?.startActivity(chooser)
        } else {
            activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }
}
