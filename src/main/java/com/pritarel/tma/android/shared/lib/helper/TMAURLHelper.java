/*
 * Turns bracket-tagged text into a TextView whose links open in a custom tab. The caller fills the
 * chained setters (text, optional URL, target view, activity and toolbar colour) and then calls
 * setTextViewHTML. That method converts the tags to HTML, parses the result, and replaces each
 * URLSpan with a ClickableSpan. On a click, the span's URL is read, a .pdf address is rewritten to
 * a document-viewer address, and the result is passed with the stored activity and colour to
 * CustomTabActivityHelper.
 */
package com.pritarel.tma.android.shared.lib.helper;

import android.app.Activity;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.pritarel.tma.android.shared.lib.customtabs.CustomTabActivityHelper;

public class TMAURLHelper {

    private String inputString;
    private String inputGivenUrl;
    private TextView textView;

    private Activity activity;
    private int toolBarColor;

    /**
     * Each setter returns this, so the setup calls can be chained.
     */
    public TMAURLHelper setInputString(String inputString) {
        this.inputString = inputString;
        return this;
    }

    public String getInputString() {
        return inputString;
    }

    public TMAURLHelper setInputGivenUrl(String inputGivenUrl) {
        this.inputGivenUrl = inputGivenUrl;
        return this;
    }

    public String getInputGivenUrl() {
        return inputGivenUrl;
    }

    public TMAURLHelper setTargetTextView(TextView textView) {
        this.textView = textView;
        return this;
    }

    public TextView getTargetTextView() {
        return textView;
    }

    public TMAURLHelper setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public Activity getActivity() {
        return activity;
    }

    public TMAURLHelper setToolBarColor(int toolBarColor) {
        this.toolBarColor = toolBarColor;
        return this;
    }

    public int getToolBarColor() {
        return toolBarColor;
    }

    /**
     * The replacements run in order, and the final step turns every remaining ] into '>. For
     * example, "[url=x]go[/url]" becomes "<a href='x'>go</a>". [/url] and the bold tags must be
     * replaced before that final step, or their brackets would be changed too. Any other ] in the
     * text also becomes '>, and a null input throws.
     */
    public static String parserIOSHTMLString(String tempHTML) {

        tempHTML = tempHTML.replace("[bold]", "<b>");
        tempHTML = tempHTML.replace("[/bold]", "</b>");
        tempHTML = tempHTML.replace("[url=", "<a href='");
        tempHTML = tempHTML.replace("[/url]", "</a>");
        tempHTML = tempHTML.replace("]", "'>");
        return tempHTML;
    }

    /**
     * This works like the one-argument version, except that a bare [url] first opens an anchor to
     * iosUrl, so "[url]here[/url]" becomes "<a href='iosUrl'>here</a>". The [url=...] form is
     * still handled afterwards.
     */
    public static String parserIOSHTMLString(String tempHTML, String iosUrl) {
        tempHTML = tempHTML.replace("[bold]", "<b>");
        tempHTML = tempHTML.replace("[/bold]", "</b>");
        tempHTML = tempHTML.replace("[url]", "<a href='" + iosUrl + "'>");
        tempHTML = tempHTML.replace("[/url]", "</a>");
        tempHTML = tempHTML.replace("[url=", "<a href='");
        tempHTML = tempHTML.replace("[/url]", "</a>");
        tempHTML = tempHTML.replace("]", "'>");
        return tempHTML;
    }

    /**
     * The input string and the target view must be set before this is called. The two-argument
     * parser is used only when a given URL has been set.
     */
    public void setTextViewHTML() {

        CharSequence sequence = null;

        if (getInputGivenUrl() != null) {
            sequence = Html.fromHtml(parserIOSHTMLString(getInputString(), getInputGivenUrl()));
        } else {
            sequence = Html.fromHtml(parserIOSHTMLString(getInputString()));
        }

        // The parsed text is copied into a mutable builder so that its spans can be swapped.
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);

        for (URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }

        getTargetTextView().setText(strBuilder);
        // LinkMovementMethod is what routes taps on the text to ClickableSpan.onClick, so without
        // it the links would not react.
        getTargetTextView().setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The span's range and flags are read before the span is removed, because reading them
     * afterwards would give -1. The replacement is then laid over the same range with the same
     * flags.
     */
    public void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);

        ClickableSpan clickable = new ClickableSpan() {
            public void onClick(View view) {
                // The URL is read when the link is clicked, from the URLSpan captured when the
                // link was set up.
                String sUinpurl = span.getURL();
                if (sUinpurl != null) {
                    openCustomTab(convertUrl(sUinpurl));
                }
            }
        };

        strBuilder.removeSpan(span);
        strBuilder.setSpan(clickable, start, end, flags);

    }

    public void openCustomTab(String sUrl) {
        // The activity and colour come from the fields as they stand when the click happens, not
        // when the text was set.
        CustomTabActivityHelper.openCustomTab(getActivity(), sUrl, getToolBarColor());
    }

    /**
     * Converts a PDF URL to a Google Docs viewer URL.
     */
    static String convertUrl(String sUrl) {
        // The match is case-sensitive and must be at the very end, so ".PDF", or ".pdf" followed
        // by a query string, is left unchanged.
        if (sUrl.endsWith(".pdf")) {
            sUrl = "https://drive.google.com/viewerng/viewer?url=" + sUrl + "&embedded=true";
        }
        return sUrl;
    }

}
