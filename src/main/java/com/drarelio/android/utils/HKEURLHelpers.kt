/*
 * Renders HTML into a text view and reroutes every link tap. setTextViewHTML preprocesses the
 * inherited input string and parses it with Html.fromHtml. It swaps each URLSpan for a
 * ClickableSpan built by HkeMakeLinkClickable, then installs the result with LinkMovementMethod.
 * Links containing "pdf" open through an ACTION_VIEW intent, and all others open in a custom tab.
 */
package com.drarelio.android.utils

import android.content.Intent
import android.net.Uri
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import com.pritarel.tma.android.shared.lib.customtabs.CustomTabActivityHelper
import com.pritarel.tma.android.shared.lib.helper.TMAURLHelper

/**
 * Override handling of anchors to provide inappbrowser handling where required
 */
class HKEURLHelpers : TMAURLHelper() {

    override fun setTextViewHTML() {


        var processedString :String
        // The two-argument overload is used only when inputGivenUrl is set.
        if (this.inputGivenUrl != null) {
            processedString = parserIOSHTMLString(inputString, this.inputGivenUrl)
        } else {
            processedString = parserIOSHTMLString(inputString)
        }


        val text = Html.fromHtml(processedString)
        var sp = SpannableStringBuilder(text)

        var urls = sp.getSpans(0, text.length, URLSpan::class.java)
        for (span in urls) {
            span?.let {
                HkeMakeLinkClickable(sp, it);
            }
        }

        targetTextView.text = sp
        // Without LinkMovementMethod the text view would not deliver taps to the clickable spans.
        targetTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    protected fun HkeMakeLinkClickable(strBuilder: SpannableStringBuilder, span: URLSpan) {
        // Position and flags are read before removeSpan, since a removed span no longer reports
        // them, so the replacement covers exactly the same range.
        val start = strBuilder.getSpanStart(span)
        val end = strBuilder.getSpanEnd(span)
        val flags = strBuilder.getSpanFlags(span)
        val clickable = object : ClickableSpan() {
            override fun onClick(view: View) {
                val url = span.getURL()

                if (!TextUtils.isEmpty(url)) {
                    // This is a plain substring test: any URL containing pdf, such as a path
                    // ending in report.pdf, goes to an external viewer, while an empty or null URL
                    // does nothing.
                    if (url.contains("pdf")){
                        val urlDownload = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        activity.startActivity(urlDownload)
                    } else {
                        CustomTabActivityHelper.openCustomTab(activity, url, toolBarColor)
                    }
                }
            }
        }
        strBuilder.removeSpan(span)
        strBuilder.setSpan(clickable, start, end, flags)
    }

}
