/*
 * Reads a text file on a background thread and hands its whole content, as one string, to an
 * AsyncHtmlCallbackListener on the main thread. S3FileProvider opens the file using the Context
 * given at construction. The listener is optional and can be set at any point before the task
 * finishes.
 */
package com.drarelio.android.async.html;

import android.content.Context;
import android.os.AsyncTask;

import com.drarelio.android.async.json.AsyncHtmlCallbackListener;
import com.drarelio.android.utils.s3.S3FileProvider;

import logging.AppLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ParseHtmlTask extends AsyncTask<String, Void, String> {

	// Private Member Variables

	private Context mContext;
	private AsyncHtmlCallbackListener mListener;

	// Constructor

	public ParseHtmlTask(Context context) {
		this.mContext = context;
	}

	public void setListener(AsyncHtmlCallbackListener listener) {
		this.mListener = listener;
	}

	// Async Methods

	@Override
	protected String doInBackground(String... files) {

		String response = "";

		try {

			StringBuilder sb = new StringBuilder();
			// Only the first argument is read; any further file names are ignored.
			InputStream tmpInput = S3FileProvider.openFile(files[0], mContext);
			BufferedReader in = new BufferedReader(new InputStreamReader(tmpInput, "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				// readLine drops line terminators, so lines are joined with no separator: the
				// lines "<p>" and "</p>" become "<p></p>".
				sb.append(line);
			}
			response = sb.toString();
			in.close();

		} catch (IOException e) {
			AppLogger.log(e);
		}

		// On an IOException the empty string is returned, because response is assigned only after
		// the whole file has been read.
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (mListener != null) {
			mListener.OnHtmlParsed(result);
		}
	}

}
