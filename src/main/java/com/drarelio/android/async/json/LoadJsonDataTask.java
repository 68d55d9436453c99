/*
 * Runs loadData on each given LoadableDAO in turn on a background thread, then signals completion
 * to an optional listener on the main thread. No data is passed back.
 */
package com.drarelio.android.async.json;

import android.os.AsyncTask;

import com.drarelio.android.dao.LoadableDAO;

public class LoadJsonDataTask extends AsyncTask<LoadableDAO, Void, String> {
	
	private AsyncJsonCallbackListener mListener;
	
	public void setListener(AsyncJsonCallbackListener listener) {
		mListener = listener;
	}
	
	@Override
	protected String doInBackground(LoadableDAO... params) {
		for(LoadableDAO dao : params) {
			dao.loadData();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if (mListener!=null) {
			mListener.asyncCallBack();
		}
	}

}
