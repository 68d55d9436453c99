/*
 * Injects stylesheet link tags into HTML before the WebView renders it. loadData is routed into
 * loadDataWithBaseURL, which puts the font tag, the default tag (unless turned off) and any custom
 * tag before the first "</head>". Data without a head is instead wrapped in a new document that
 * holds those tags.
 */
package com.drarelio.android.widgets.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Wrapper around {@link WebView} that allows for quickly stylizing any webpage (just link <link> tag string in stylepath)
 */
public class StyledWebView extends WebView {

    private boolean isLoadDefaultCss = true;
    public static final String CSS_STYLE_PATH_DEFAULT = "<link rel='stylesheet' href='html/style.css'/>";
    public static final String CSS_STYLE_PATH_DECLARATIONS = "<link rel='stylesheet' href='html/css/declarations.css'/>";
    public static final String CSS_STYLE_PATH_DESTINATION = "<link rel='stylesheet' href='html/css/destination.css'/>";
    public static final String CSS_STYLE_PATH_FAQ = "<link rel='stylesheet' href='html/css/faq.css'/>";
    public static final String CSS_STYLE_PATH_FONT = "<link rel='stylesheet' href='html/css/font.css'/>";

    /**
     * Must be a whole tag like the constants, since it is inserted verbatim; null adds nothing.
     */
    private String mCssStylePath;

    public StyledWebView(final Context context, final AttributeSet attrs,
                         final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public StyledWebView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public StyledWebView(final Context context) {
        super(context);
        init();
    }

    /**
     * Runs from every constructor, so JavaScript and file access are on before any content loads.
     */
    public void init() {

        // Enable access to html file
        this.getSettings().setAllowFileAccess(true);

        // Make sure the webview can take javascript
        this.getSettings().setJavaScriptEnabled(true);
    }

    public void isLoadDefaultCss(boolean loadDefaultCss) {
        isLoadDefaultCss = loadDefaultCss;
    }

    @Override
    public void loadData(String data, String mimeType, String encoding) {
        // With this base, href='html/style.css' resolves inside the app's assets.
        loadDataWithBaseURL("file:///android_asset/", data, mimeType, encoding, null);
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {

        boolean headMatched = false;

        // A null data throws NullPointerException here, so the null check below only ever sees a
        // string.
        StringBuilder dataBuilder = new StringBuilder(data);
        String html = dataBuilder.toString();

        // The match is case-sensitive, so a page whose head ends with "</HEAD>" is wrapped in a
        // second document instead.
        if(html != null && html.contains("</head>")) {

            int insertAt = html.indexOf("</head>");

            if(insertAt >= 0) {

                headMatched = true;

                // Every insert uses the same index, so each new tag lands before the previous one.
                // With all three set, the head ends custom, default, font, "</head>", and font
                // rules win cascade ties.
                dataBuilder.insert(insertAt, CSS_STYLE_PATH_FONT);

                // Load default style path
                if(this.isLoadDefaultCss) {
                    dataBuilder.insert(insertAt, CSS_STYLE_PATH_DEFAULT);
                }

                // Load custom style path
                if (mCssStylePath != null) {
                    dataBuilder.insert(insertAt, mCssStylePath);
                }
            }
        }

        if (!headMatched) {

            // No head in the data: wrap it in a full document carrying the styles
            StringBuilder newDataBuilder = new StringBuilder();
            // Here the tags are appended in font, default, custom order, so the custom sheet comes
            // last and wins ties, unlike the head path.
            newDataBuilder.append("<html><head>");
            newDataBuilder.append(CSS_STYLE_PATH_FONT);

            // Load default style path
            if(this.isLoadDefaultCss) {
                newDataBuilder.append(CSS_STYLE_PATH_DEFAULT);
            }

            // Load custom style path
            if (mCssStylePath != null) {
                newDataBuilder.append(mCssStylePath);
            }

            newDataBuilder.append("</head><body>");
            newDataBuilder.append(dataBuilder.toString()).append("</body></html>");

            dataBuilder = newDataBuilder;
        }

        // Only the data is rewritten; the base URL, MIME type, encoding and history URL pass
        // through unchanged.
        super.loadDataWithBaseURL(baseUrl, dataBuilder.toString(), mimeType, encoding, historyUrl);
    }

    public void setCssStylePath(String stylePath) {
        mCssStylePath = stylePath;
    }
}
