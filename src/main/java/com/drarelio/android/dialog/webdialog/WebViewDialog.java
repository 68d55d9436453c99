/*
 * Shows HTML in a fixed-size dialog, taken either from a literal HTML string or from a path that
 * is parsed in the background. WebViewDialogBuilder collects the settings, and build() passes them
 * to the private newInstance. That method packs them into the fragment's argument Bundle and shows
 * the fragment at once. onCreateView reads the Bundle back and loads content directly; otherwise
 * it starts a ParseHtmlTask, and OnHtmlParsed loads that task's result. Both paths use mWebView,
 * so OnHtmlParsed relies on onCreateView having assigned it first.
 */
package com.drarelio.android.dialog.webdialog;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.drarelio.android.R;
import com.drarelio.android.async.html.ParseHtmlTask;
import com.drarelio.android.async.json.AsyncHtmlCallbackListener;
import com.drarelio.android.dialog.BaseDialogFragmentFixedSize;
import com.drarelio.android.widgets.webview.StyledWebView;

/**
 * Dialog that shows HTML content, either given directly or loaded from an asset path.
 * To show dialog use WebViewDialogBuilder class:<p>
 * 
 *         new WebViewDialog.WebViewDialogBuilder()<br>
 *         .setFragmentManager(getSupportFragmentManager())<br>
 *         .setTitle(title)<br>
 *         .setPath(path)<br>
 *         .setCss(cssPath)<br>
 *         .build();<br>
 * @see WebViewDialogBuilder
 */
public class WebViewDialog extends BaseDialogFragmentFixedSize implements AsyncHtmlCallbackListener 
{
	final private static String BUNDLE_KEY_HTML_PATH = "html_path";
	final private static String BUNDLE_KEY_HTML_TITLE = "html_title";
	final private static String BUNDLE_KEY_HTML_CONTENT = "html_content";
	final private static String BUNDLE_KEY_HTML_CSS = "html_css";

	final private static String BUNDLE_KEY_TITLE_COLOR = "dialog.title.bgcolor";
	final private static String BUNDLE_KEY_BUTTON_TEXT = "dialog.button.text";
	
	private StyledWebView mWebView;
	
    /**
     * Creates instance of webview dialog
     */
	public static void newInstance(FragmentManager fm, String title, String path)
    {
    	// Shortcut that sets only the title and path, so no CSS, title colour or button text is
    	// applied.
    	new WebViewDialogBuilder()
		.setFragmentManager(fm)
    	.setTitle(title)
    	.setPath(path).build();
    }

    /**
     * This method is called when HTML is parsed.
     */
	@Override
	public void OnHtmlParsed(String html)
	{
        // The asset base URL lets relative links in the parsed HTML, such as stylesheets or
        // images, resolve against files in the app's assets folder.
        mWebView.loadDataWithBaseURL("file:///android_asset/",html, "text/html", "UTF-8", null);
	}

	@Override
	protected String getTitleText() 
	{
		Bundle args = getArguments();
		String title = null;
		if (args != null && args.containsKey(BUNDLE_KEY_HTML_TITLE))
			title = args.getString(BUNDLE_KEY_HTML_TITLE);
		// Never returns null; a missing or null title becomes an empty string.
		return title == null ? "" : title;
	}
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
	    super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
		View view = inflater.inflate(R.layout.dialog_webview_default, container, false);

		mWebView = (StyledWebView) view.findViewById(R.id.dialog_webview);
		
		// set css file if it exists
		Bundle args = getArguments();
		// Without arguments, the view is returned with an empty web view and the layout's default
		// title bar and button.
		if (args != null)
		{
			// Literal content wins: when it is present, the path is never loaded, even if one was
			// set.
			if (args.containsKey(BUNDLE_KEY_HTML_CONTENT))
			{
				String html = args.getString(BUNDLE_KEY_HTML_CONTENT);
				String cssPath = null;
				if (args.containsKey(BUNDLE_KEY_HTML_CSS))
				{
					cssPath = args.getString(BUNDLE_KEY_HTML_CSS);
					mWebView.setCssStylePath(cssPath);
				}
				
				mWebView.loadData(html, "text/html", "UTF-8");
			}
			else
			{
				String path = null;
				if (args.containsKey(BUNDLE_KEY_HTML_PATH))
				{
					path = args.getString(BUNDLE_KEY_HTML_PATH);
					if (path != null)
					{
						final ParseHtmlTask parseHtmlTask = new ParseHtmlTask(getActivity());
						parseHtmlTask.setListener(this);
						// Runs on the thread pool rather than the default serial executor, so it
						// does not wait behind other AsyncTasks; the result arrives in
						// OnHtmlParsed.
						parseHtmlTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, path);
					}
				}
				if (args.containsKey(BUNDLE_KEY_HTML_CSS))
				{
					String cssPath = args.getString(BUNDLE_KEY_HTML_CSS);
					mWebView.setCssStylePath(cssPath);
				}
			}

			if (args.containsKey(BUNDLE_KEY_TITLE_COLOR))
			{
				// The key is stored only for positive ids, so the 0 default is never used for
				// dialogs built here.
				int colorResId = args.getInt(BUNDLE_KEY_TITLE_COLOR, 0);
				View titleBarView = view.findViewById(R.id.dialog_titlebar);
				titleBarView.setBackgroundResource(colorResId);
			}
			
			if (args.containsKey(BUNDLE_KEY_BUTTON_TEXT))
			{
				String buttonText = args.getString(BUNDLE_KEY_BUTTON_TEXT);
				TextView button = (TextView)view.findViewById(R.id.dialog_btn_done);
				button.setText(buttonText);
			}
			
		}
		return view;
    }

	private static void newInstance(WebViewDialogBuilder builder)
	{
		newInstance(builder.fm,builder.title, builder.content, builder.path, builder.css, builder.titleColorResId, builder.buttonText);
	}
	
	private static void newInstance(FragmentManager fm, String title, String content, String path, String css, int titleColorResId , String buttonText)
	{
		WebViewDialog fragment = new WebViewDialog();
		Bundle bundle = new Bundle();
		// Stored even when null, unlike the optional keys below, so onCreateView must null-check
		// the value rather than rely on containsKey.
		bundle.putString(BUNDLE_KEY_HTML_PATH, path);
		bundle.putString(BUNDLE_KEY_HTML_TITLE, title);
		if (content != null)
		{
			bundle.putString(BUNDLE_KEY_HTML_CONTENT, content);
		}
		if (css != null)
		{
			bundle.putString(BUNDLE_KEY_HTML_CSS,css);
		}

		// A colour id of 0 (the builder's default) or below means no colour is applied.
		if (titleColorResId > 0){
			bundle.putInt(BUNDLE_KEY_TITLE_COLOR, titleColorResId);
		}

		if (buttonText != null){
			bundle.putString(BUNDLE_KEY_BUTTON_TEXT, buttonText);
		}
		
		fragment.setArguments(bundle);
		// Shows the dialog immediately, so fm must be set on the builder before build() is called.
		BaseDialogFragmentFixedSize.showBookingDialogFragment(fm, fragment);
	}

	/**
	 * Builder that collects the dialog settings and shows the dialog on build().
	 */
	public static class WebViewDialogBuilder
	{
		/**
		 * Unset fields stay null or 0, which newInstance treats as not given.
		 */
		private FragmentManager fm;
		private String title;
		private String content;
		private String path;
		private String css;

		private int titleColorResId;
		private String buttonText;
		
		/**
		 * No fragment is returned; the dialog is created and shown within this call.
		 */
		public void build()
		{
			WebViewDialog.newInstance(this);
		}

        public WebViewDialogBuilder setFragmentManager(FragmentManager fm)
        {
        	this.fm = fm;
        	return this;
        }

		public WebViewDialogBuilder setTitle(String title)
        {
        	this.title = title;
        	return this;
        }

		/**
		 * Takes priority over any path set with setPath.
		 */
		public WebViewDialogBuilder setContent(String content)
		{
			this.content = content;
			return this;
		}

		public WebViewDialogBuilder setPath(String path)
        {
        	this.path = path;
        	return this;
        }

		/**
		 * Applied to the web view whether the HTML comes from content or from a path.
		 */
		public WebViewDialogBuilder setCss(String css)
		{
			this.css = css;
			return this;
		}

		/**
		 * Set the background resource for the title bar. Only positive resource ids are applied.
		 */
		public WebViewDialogBuilder setTitleColorResId(int titleColorResId) {
			this.titleColorResId = titleColorResId;
			return this;
		}


		public WebViewDialogBuilder setButtonText(String buttonText) {
			this.buttonText = buttonText;
			return this;
		}

	}
}
