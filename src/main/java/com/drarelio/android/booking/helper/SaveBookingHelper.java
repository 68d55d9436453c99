/*
 * Writes a booking to a private app file wrapped in a single XML data root element, then stores a
 * database row for it through TableBookingsHelper and returns the item read back from that row.
 * Both methods build the file name from the record locator and booking ID. Each writes and closes
 * the file before it touches the database. Any exception is logged and turns into a null return.
 * The empty variant writes only the wrapper and passes a null booking to the database helper.
 */
package com.drarelio.android.booking.helper;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import com.drarelio.android.HKApplication;
import com.drarelio.android.database.TableBookingsHelper;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.soapclient.WSHelper;

import logging.AppLogger;

import java.io.FileOutputStream;

/**
 * Helper to store booking response into db and file.
 *
 */
public class SaveBookingHelper {

  /**
   * Save booking into db and file.
   */
  public static TableBookingsHelper.BookingItem saveBooking(Booking booking) {
    try {
      Context context = HKApplication.getAppContext();

      // For locator "ABC123" and ID 42 the name is "ABC123_42.xml". The same pair always maps to
      // the same file, and MODE_PRIVATE replaces any earlier content.
      String filename = booking.getRecordLocator() + "_" + booking.getBookingID() + ".xml";
      FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
      try {

      StringBuilder sb = new StringBuilder();
      // Opens the data root element and declares the ns9, ns8, ns4 and ns17 prefixes, so the
      // serialized booking written next sits inside one root element.
      sb.append(
          "<?xml version='1.0' encoding='utf-8'?><data xmlns:ns9=\"http://schemas.navitaire.com/WebServices/DataContracts/Booking\" "
              + "xmlns:ns8=\"http://schemas.navitaire.com/WebServices/DataContracts/Common\" xmlns:ns4=\"http://schemas.microsoft.com/2003/10/Serialization/Arrays\" "
              + "xmlns:ns17=\"http://schemas.navitaire.com/WebServices/DataContracts/TravelCommerce\">");
      fos.write(sb.toString().getBytes("utf-8"));

      fos.write(WSHelper.getString(booking).getBytes("utf-8"));
      // Closing tag written last; without it the file would not be well-formed XML.
      fos.write("</data>".getBytes("utf-8"));
      } finally {
        // Closing in finally releases the stream even when a write throws. That exception still
        // reaches the outer catch, so no database row is written.
        fos.close();
      }

      AppLogger.log("Save Booking to File: " + context.getFileStreamPath(filename));

      // Store record into db
      TableBookingsHelper dbHelper = new TableBookingsHelper();
      // The file name goes into the row values, which links the database record to the file just
      // written.
      ContentValues values = dbHelper.getContentValues(booking, filename);

      Uri insertUri = dbHelper.insertOrUpdateBooking(context, booking, values);
      AppLogger.log("Save Booking to Database: " + insertUri);

      // Reads the model back from the URI returned by the insert or update rather than building it
      // from the booking.
      return dbHelper.getModelFromUri(context, insertUri);
    } catch (Exception e) {
      // File and database failures both end up here. A database failure after a successful write
      // leaves the file on disk. Callers must handle null.
      AppLogger.log(e);
    }
    return null;
  }

  /**
   * Save empty booking into db and file.
   */
  public static TableBookingsHelper.BookingItem saveEmptyBooking(String recordLocator, String bookingId) {
    try {
      Context context = HKApplication.getAppContext();

      String filename = recordLocator + "_" + bookingId + ".xml";
      FileOutputStream fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
      try {

      StringBuilder sb = new StringBuilder();
      sb.append(
          "<?xml version='1.0' encoding='utf-8'?><data xmlns:ns9=\"http://schemas.navitaire.com/WebServices/DataContracts/Booking\" "
              + "xmlns:ns8=\"http://schemas.navitaire.com/WebServices/DataContracts/Common\" xmlns:ns4=\"http://schemas.microsoft.com/2003/10/Serialization/Arrays\" "
              + "xmlns:ns17=\"http://schemas.navitaire.com/WebServices/DataContracts/TravelCommerce\">");
      fos.write(sb.toString().getBytes("utf-8"));

      // Only the empty wrapper is written; no booking content goes between the tags.
      fos.write("</data>".getBytes("utf-8"));
      } finally {
        fos.close();
      }

      AppLogger.log("Save Booking to File: " + context.getFileStreamPath(filename));

      // Store record into db
      TableBookingsHelper dbHelper = new TableBookingsHelper();
      // A null booking is passed, so the row is built from the file name alone.
      ContentValues values = dbHelper.getContentValues(null, filename);

      Uri insertUri = dbHelper.insertOrUpdateBooking(context, null, values);
      AppLogger.log("Save Booking to Database: " + insertUri);

      return dbHelper.getModelFromUri(context, insertUri);
    } catch (Exception e) {
      AppLogger.log(e);
    }
    return null;
  }
}
