/*
 * Shows one of three pages in a styled WebView, chosen by a page constant that a getInstance
 * factory stores in the arguments along with title and analytics fields. onCreateView reads the
 * constant back: contact and FAQ pages load a language-specific asset through ParseHtmlTask, whose
 * result arrives in OnHtmlParsed, while the browse page loads a URL directly. onStart and onStop
 * bind and unbind the custom tabs service in pairs.
 */
package com.drarelio.android.fragments.webpages;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.drarelio.android.R;
import com.drarelio.android.async.html.ParseHtmlTask;
import com.drarelio.android.async.json.AsyncHtmlCallbackListener;
import com.drarelio.android.fragments.BaseFragment;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.widgets.webview.StyledWebView;
import com.drarelio.android.widgets.webview.StyledWebViewChromeClient;
import com.drarelio.android.widgets.webview.StyledWebViewLocalClient;
import com.pritarel.tma.android.shared.lib.customtabs.CustomTabActivityHelper;

import shared.analytics.core.tracking.AnalyticsPageNames;

import java.util.Locale;
import shared.analytics.core.tracking.AnalyticsPageNames;

/**
 * This {@link Fragment} shows the Contact Us, FAQ and Browse html pages of the application.
 *
 */
public class HtmlFragment extends BaseFragment implements AsyncHtmlCallbackListener
{

	public static final int PAGE_CONTACT = 0;
	public static final int PAGE_FAQ = 1;
	public static final int PAGE_BROWSE = 2;

	public static final String BUNDLE_PAGE_NAME = "PAGE_NAME";

	private StyledWebView mStyledWebView;
	private ProgressBar mStyledWebViewProgressBar;
	/**
	 * -1 means no title resource, and getTitleForActionBar then returns an empty string.
	 */
	private int mTitle = -1;
	/**
	 * Defaults to the FAQ string, so pages built without a contact or FAQ constant report that
	 * resource as their screen name.
	 */
	private int mAdobeScreenRes = R.string.more_frequently_asked_questions;
	private CustomTabActivityHelper mCustomTabActivityHelper;

	/**
	 * Stays null for the browse page and for the URL factory, so getTMAAnalyticsPageName returns
	 * null there.
	 */
	private String mTMAGAScreen = null;

	private  String url = "";

	public static Fragment getInstance(int pageName)
	{
		HtmlFragment htmlFragment = new HtmlFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(BUNDLE_PAGE_NAME, pageName);
		htmlFragment.setArguments(bundle);

		// A page number matching no case keeps the defaults and, in onCreateView, loads nothing.
		switch (pageName)
		{
		case PAGE_CONTACT:
			htmlFragment.mTitle = R.string.more_contact_us;
			htmlFragment.mAdobeScreenRes = R.string.ga_contact_us;
			htmlFragment.mTMAGAScreen = AnalyticsPageNames.CONTACT_US.getPageName();
			break;
		case PAGE_FAQ:
			htmlFragment.mTitle = R.string.more_frequently_asked_questions;
			htmlFragment.mAdobeScreenRes = R.string.ga_faq;
			htmlFragment.mTMAGAScreen = AnalyticsPageNames.FAQ.getPageName();
			break;
		case PAGE_BROWSE:
			htmlFragment.mTitle = R.string.app_name;
			break;
		}

		return htmlFragment;
	}

	/**
	 * Stores the URL both in the arguments and in the field; onCreateView prefers the argument and
	 * falls back to the field.
	 */
	public static Fragment getInstance(int pageName, String url)
	{
		HtmlFragment htmlFragment = new HtmlFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(BUNDLE_PAGE_NAME, pageName);
		bundle.putString("url",url);
		htmlFragment.setArguments(bundle);
		htmlFragment.mTitle = R.string.app_name;
		htmlFragment.url = url;


		return htmlFragment;
	
	}
	
	@Override
	public String getTMAAnalyticsPageName()
	{
		return mTMAGAScreen;
	}

	private void loadHtmlFile(String filePath)
	{
		ParseHtmlTask task = new ParseHtmlTask(getActivity());
		task.setListener(this);
		// THREAD_POOL_EXECUTOR lets parsing run alongside other AsyncTasks rather than waiting in
		// the default serial queue; the task reports back through OnHtmlParsed.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, filePath);
	}

	@Override
	public String getAdobeScreenName()
	{
		return this.getString(mAdobeScreenRes);
	}

	@Override
	protected String getTitleForActionBar()
	{
		if (mTitle != -1)
		{
			return getString(mTitle);
		}
		else
		{
			return "";
		}
	}

	@Override
	public void OnHtmlParsed(String html)
	{
		// The asset base URL lets relative paths in the parsed HTML, such as html/css/faq.css from
		// the style link, resolve against the app's assets folder.
		mStyledWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null);
	}

	/**
	 * Returns true when the WebView used the back press to step back through its history, and
	 * false so the caller can handle it.
	 */
	public boolean onBackPressed()
	{
		if (mStyledWebView != null && mStyledWebView.canGoBack())
		{
			mStyledWebView.goBack();
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Inflate the layout for this fragment
		View v = inflater.inflate(R.layout.fragment_html, container, false);
		mStyledWebView = (StyledWebView) v.findViewById(R.id.html_webview);
		mStyledWebViewProgressBar = (ProgressBar) v.findViewById(R.id.html_webview_progressbar);

		mStyledWebView.getSettings().setLoadWithOverviewMode(true);
		mStyledWebView.getSettings().setJavaScriptEnabled(true);
		mStyledWebView.setWebChromeClient(new StyledWebViewChromeClient(getActivity(), mStyledWebViewProgressBar));

		if (getArguments() != null)
		{
			switch (getArguments().getInt(BUNDLE_PAGE_NAME))
			{
			case PAGE_CONTACT:
				mStyledWebView.setWebViewClient(new StyledWebViewLocalClient(getActivity()));
				mStyledWebView.setCssStylePath("<link rel='stylesheet' href='html/css/faq.css'/>");
				// With a language code of en, for example, this reads html/contact-us_en.html from
				// the assets.
				loadHtmlFile(String.format(Locale.getDefault(), "html/contact-us_%s.html", Helper.getLanguageCode()));
				break;
			case PAGE_FAQ:

				mStyledWebView.setWebViewClient(new StyledWebViewLocalClient(getActivity()));
				mStyledWebView.setCssStylePath("<link rel='stylesheet' href='html/css/faq.css'/>");
				loadHtmlFile(String.format(Locale.getDefault(), "html/faq_%s.html", Helper.getLanguageCode()));
				break;
			case PAGE_BROWSE:
	
				// A plain WebViewClient keeps every link navigating inside this WebView.
				mStyledWebView.setWebViewClient(new WebViewClient());
				mStyledWebView.loadUrl(getArguments().getString("url", url));
				break;
			}
		}


		
		return v;
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// The helper is created once and reused across start and stop cycles; each onStart bind is
		// matched by the unbind in onStop.
		if (mCustomTabActivityHelper == null)
		{
			mCustomTabActivityHelper = new CustomTabActivityHelper();
		}
		
			mCustomTabActivityHelper.bindCustomTabsService(getActivity());
	}

	@Override
	public void onStop()
	{
		super.onStop();

		mCustomTabActivityHelper.unbindCustomTabsService(getActivity());
	}

}
