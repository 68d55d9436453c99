/*
 * Reads saved bookings listed by a database cursor, parses each one from its XML file in app
 * storage, and returns at most one booking that still has a future journey. doInBackground walks
 * the cursor, parseBookingFromFile opens and parses each file, and onPostExecute passes the list
 * to the listener. The task owns the cursor and closes it in its finally block, including after
 * the maintenance early return, so the caller must not use it afterwards. When the page is blocked
 * or anything throws, the result is null and the listener is not called.
 */
package com.drarelio.android.async.home;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;

import com.drarelio.android.database.TableBookingsHelper;
import com.drarelio.android.helper.MaintenanceHelper;
import logging.AppLogger;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.soapclient.XmlDocumentBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class LoadLocalBookingsTask extends AsyncTask<Void, Void, List<Booking>> {

	private Activity mActivity;
	private Cursor mCursor;
	private OnLocalBookingsRetrieved mListener;
	
	public LoadLocalBookingsTask(Activity activity, Cursor cursor, OnLocalBookingsRetrieved listener) {
		mActivity = activity;
		mCursor = cursor;
		mListener	= listener;
	}
	
	@Override
	protected List<Booking> doInBackground(Void... nothing) {
		try {
			List<Booking> localBookings = new ArrayList<Booking>();

			if(MaintenanceHelper.isPageBlocked("myflights")) {
				return null;
			}

			TableBookingsHelper helper = new TableBookingsHelper();

			// On an empty cursor moveToFirst leaves it after the last row, so the loop is skipped
			// and an empty list is returned.
			mCursor.moveToFirst();
			while(mCursor.isAfterLast() == false) {
				TableBookingsHelper.BookingItem item = helper.getModelFromCursor(mCursor);
				// Now is taken again for every row, so the cut-off moves slightly as the loop
				// runs.
				Date dateNow = new Date();
				
				if(item == null) {
					mCursor.moveToNext();
					continue;
				}
				Booking b;
				try {
					// parseBookingFromFile already catches its own errors and returns null; this
					// catch covers anything else, and a null booking just skips the row.
					b = parseBookingFromFile(item.xmlFileName, mActivity);
				} catch(Exception ex) {
					 AppLogger.logMessage("Home Booking", "Failed to parse booking");
					b = null;
				}
				
				if(b != null && b.getJourneys() != null ) {
					boolean onlyNextFlight = false;
					
					for(Journey j : b.getJourneys()) {
						// One future departure is enough; a booking with journeys leaving
						// yesterday and tomorrow qualifies.
						if(j.getJourneySTD().after(dateNow)) {
							onlyNextFlight = true;
							break;
						}
					}
					
					// keep only the latest booking that still has an upcoming flight
					if(onlyNextFlight) {
						localBookings.clear();
						localBookings.add(b);
					}
					
					mCursor.moveToNext();
				} else {
					mCursor.moveToNext();
				}
			}
			
			return localBookings;
		} catch (Exception ex) {
			AppLogger.logException(ex);
			return null;
		} finally {
			mCursor.close();
		}
		
		
	}
	
	private Booking parseBookingFromFile(String filename, Activity act) {
		Booking b = null;
		InputStream fis = null;
		try {
			fis = act.openFileInput(filename);
			Document bookingDocument = XmlDocumentBuilder.parseDocument(fis);
			bookingDocument.normalize();
			
			Element xmlBooking = bookingDocument.getDocumentElement();
			// The booking is read from the root's first child node; if that node is not an Element
			// the cast throws, is caught below, and null is returned.
			b = Booking.loadFrom((Element) xmlBooking.getFirstChild());
		} catch(Exception ex) {
			b = null;
			AppLogger.logException(ex);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					AppLogger.logException(e);
				}
			}
		}
		return b;
	}
	
	@Override
	protected void onPostExecute(List<Booking> localBookings) {
		// A null result from maintenance or failure is not delivered, but an empty list is.
		if(mListener != null && localBookings != null) {
			mListener.onRetrieved(localBookings);
		}
	}
	
	
	public interface OnLocalBookingsRetrieved {
		
		public void onRetrieved(List<Booking> bookings);
		
	}

}
