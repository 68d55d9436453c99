/*
 * Intercepts link navigation in a WebView: http and https links open in DetailsActivity, mailto
 * and tel links go to the system mail and dialer apps, and any other scheme is left for the
 * WebView to load.
 */
package com.drarelio.android.fragments.webpages;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drarelio.android.activities.DetailsActivity;

import logging.AppLogger;

/**
 * Custom webview client that hands mail and phone links to external applications
 * and opens web urls in {@link DetailsActivity}.
 *
 */
public class CustomWebViewClient extends WebViewClient
{
	private Context mContext;

	public CustomWebViewClient(Context context)
	{
		mContext = context;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
		if (!url.startsWith("http:") && !url.startsWith("https:"))
		{
			if (url.startsWith("mailto:"))
			{
				try
				{
					Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
					mContext.startActivity(emailIntent);
				}
				catch (ActivityNotFoundException anfe)
				{
					AppLogger.logException(anfe);
				}

				// Returns true even when no app handled the intent, so the WebView does not load
				// the link itself.
				return true;
			}
			else if (url.startsWith("tel:"))
			{
				try
				{
					Intent dialer = new Intent(Intent.ACTION_DIAL);
					dialer.setData(Uri.parse(url));
					mContext.startActivity(dialer);
				}
				catch (ActivityNotFoundException anfe)
				{
					AppLogger.logException(anfe);
				}
				return true;
			}

			return false;
		}
		else
		{
			Intent i = new Intent(mContext, DetailsActivity.class);
			i.putExtra("detailsChoice", 7);
			i.putExtra("url", url);	
			
			mContext.startActivity(i);

			return true;
		}
	}

}
