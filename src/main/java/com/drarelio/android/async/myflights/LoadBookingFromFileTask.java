/*
 * Reads a booking from an XML file in the app's private file storage on a background thread and
 * hands it to a callback on the UI thread. doInBackground parses the file, takes the root's first
 * child as the booking element and builds a Booking from it, storing any failure in mException and
 * returning null. onPostExecute logs that exception before calling the callback, so on failure the
 * callback receives null.
 */
package com.drarelio.android.async.myflights;

import android.app.Activity;
import android.content.Context;

import com.drarelio.android.async.TMABaseTask;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.soapclient.XmlDocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LoadBookingFromFileTask extends TMABaseTask<Void, Void, Booking> {
	private String mXmlPath;
	private Context mContext;
	private OnBookingLoaded mCallback;
	
	public interface OnBookingLoaded {
		public void onBookingLoaded(Booking booking);
	}
	
	public LoadBookingFromFileTask(Activity activity, String xmlPath, OnBookingLoaded callback) {
		super(activity);
		this.mXmlPath = xmlPath;
		this.mContext = activity;
		this.mCallback = callback;
	}
	
	@Override
	protected Booking doInBackground(Void... params) {
		try {
			Document doc = XmlDocumentBuilder.parseDocument(mContext.openFileInput(mXmlPath));
			doc.normalize();	
			
			Element root = doc.getDocumentElement();
			// The root's first child node must be the booking element; if it is another node type
			// the cast throws, and the catch below turns that into a null result.
			Element bookingEl = (Element)root.getFirstChild();
						
			return Booking.loadFrom(bookingEl);
						
		} catch (final Exception ex) {
			mException = ex;
		}
		
		return null;
	}

	@Override
	protected void onPostExecute(Booking result) {
		logException();
		
		if (mCallback != null)
			mCallback.onBookingLoaded(result);
	}
}
