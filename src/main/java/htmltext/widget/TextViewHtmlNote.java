package htmltext.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

/**
 * Puts an HTML note (text with links) into a TextView. Each link opens in the browser; a given URL
 * replaces the links' own targets. The toolbar colour is passed to the browser page.
 */
public class TextViewHtmlNote {

    private Activity mActivity;
    private TextView mTarget;
    private String mInput = "";
    private String mGivenUrl;
    private int mToolBarColor;
    private boolean mPlainText;

    public TextViewHtmlNote setActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    public TextViewHtmlNote setTargetTextView(TextView target) {
        mTarget = target;
        return this;
    }

    public TextViewHtmlNote setInputString(String input) {
        mInput = input != null ? input : "";
        return this;
    }

    /** Every link of the note opens this URL instead of its own; null or empty keeps the links. */
    public TextViewHtmlNote setInputGivenUrl(String url) {
        mGivenUrl = url;
        return this;
    }

    public TextViewHtmlNote setToolBarColor(int color) {
        mToolBarColor = color;
        return this;
    }

    /** The input is plain text: its line breaks are kept. */
    public TextViewHtmlNote supportPlainText() {
        mPlainText = true;
        return this;
    }

    public void setTextViewHTML() {
        if (mTarget == null) {
            return;
        }
        String html = mPlainText ? mInput.replace("\n", "<br>") : mInput;
        Spanned spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            final String url = TextUtils.isEmpty(mGivenUrl) ? span.getURL() : mGivenUrl;
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openUrl(url);
                }
            }, start, end, flags);
        }
        mTarget.setText(text);
        mTarget.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void openUrl(String url) {
        if (mActivity == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.putExtra("android.support.customtabs.extra.TOOLBAR_COLOR", mToolBarColor);
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No browser on the device: the link does nothing.
        }
    }
}
