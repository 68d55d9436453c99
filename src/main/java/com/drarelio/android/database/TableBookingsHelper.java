/*
 * Maps Booking objects to rows of the provider at Tables.Bookings.CONTENT_URI and reads them back
 * as BookingItem holders. getContentValues builds a row and insertOrUpdateBooking writes it,
 * matching an existing row on record locator plus last name. getUpcomingBookings selects bookings
 * with a departure in a near time window, and the static deleteBooking removes a booking together
 * with its boarding passes through TableBoardingPassHelper.
 */
package com.drarelio.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.Journey;

import logging.AppLogger;
import vendor.shared.lib.booking.journey.JourneyInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TableBookingsHelper {
    /**
     * Builds the item straight from the Booking without touching the database: id is the booking's
     * own ID rather than a row _id, xmlFileName is empty, and the fields of an absent journey stay
     * null.
     */
    public BookingItem getBookingItemFromBooking(Booking booking) {
        BookingItem item = new BookingItem();
        item.id = booking.getBookingID();
        item.xmlFileName = "";
        item.recordLocator = booking.getRecordLocator();
        item.email = booking.getEmailAddress();
        item.lastName = booking.getLastName();
        Journey outJourney = booking.getOutboundJourney();
        Journey inJourney = booking.getInboundJourney();
        if (outJourney != null) {
            item.outBoundFrom = outJourney.getDepartureStationCode();
            item.outBoundTo = outJourney.getArrivalStationCode();
            item.outBoundSTD = outJourney.getJourneySTD();
            item.outBoundSTA = outJourney.getJourneySTA();
        }
        if (inJourney != null) {
            item.inBoundFrom = inJourney.getDepartureStationCode();
            item.inBoundTo = inJourney.getArrivalStationCode();
            item.inBoundSTD = inJourney.getJourneySTD();
            item.inBoundSTA = inJourney.getJourneySTA();
        }
        return item;
    }

    /**
     * Deletes only the booking row and leaves the boarding passes for its record locator, unlike
     * deleteBooking(Context, Uri).
     */
    public void deleteBooking(Context context, String id) {
        Uri requestedUri = Uri.withAppendedPath(Tables.Bookings.CONTENT_URI, id);
        context.getContentResolver().delete(requestedUri, null, null);
    }

    /**
     * Unlike the boarding-pass upsert, nothing is written when the query returns null or matches
     * more than one row; the method then returns null. booking supplies only the lookup keys, and
     * contentValues is written as given.
     */
    public Uri insertOrUpdateBooking(Context context, Booking booking, ContentValues contentValues) {
        //try to Query this
        Cursor cursor = context.getContentResolver().query(Tables.Bookings.CONTENT_URI,
                new String[]{"_id"}, "record_locator=? AND last_name=?",
                new String[]{booking.getRecordLocator(), booking.getLastName()}, null);
        if (cursor != null && cursor.getCount() == 0) {
            cursor.close();
            return context.getContentResolver().insert(Tables.Bookings.CONTENT_URI, contentValues);
        } else {
            if (cursor != null && cursor.getCount() == 1) {
                if (cursor.moveToFirst()) {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                    // Closed before the update so the cursor is not held open during the write.
                    cursor.close();
                    Uri requestedUri = Uri.withAppendedPath(Tables.Bookings.CONTENT_URI,
                            String.valueOf(id));

                    //Item: Update the existing row with the same _ID
                    context.getContentResolver().update(requestedUri, contentValues,
                            null, null);
                    return requestedUri;
                }
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            //Item: No cursor or more than one matching row
            return null;
        }
    }

    /**
     * The row inserts only when there is an outbound journey, because the outbound columns and
     * last_sta are NOT NULL. Email is the only value replaced by "" when null.
     */
    public ContentValues getContentValues(Booking booking, String xmlPath) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("xml_path", xmlPath);

        contentValues.put("record_locator",
                booking.getRecordLocator());
        contentValues.put("email",
                booking.getEmailAddress() == null ? "" : booking.getEmailAddress());
        contentValues.put("last_name",
                booking.getLastName());

        Journey outJourney = booking.getOutboundJourney();
        Journey inJourney = booking.getInboundJourney();
        if (outJourney != null) {
            contentValues.put("outbound_from",
                    JourneyInfo.getDepartureStation(outJourney));
            contentValues.put("outbound_to",
                    JourneyInfo.getArrivalStation(outJourney));
            contentValues.put("outbound_std",
                    JourneyInfo.getStd(outJourney).getTime());
            contentValues.put("outbound_sta",
                    JourneyInfo.getSta(outJourney).getTime());
        }
        if (inJourney != null) {
            contentValues.put("inbound_from",
                    JourneyInfo.getDepartureStation(inJourney));
            contentValues.put("inbound_to",
                    JourneyInfo.getArrivalStation(inJourney));
            contentValues.put("inbound_std",
                    JourneyInfo.getStd(inJourney).getTime());
            contentValues.put("inbound_sta",
                    JourneyInfo.getSta(inJourney).getTime());
        }


        // last_sta is the final arrival: the inbound STA when there is a return journey, else the
        // outbound STA. For an outbound arriving at t1 and an inbound arriving at t2, last_sta is
        // t2.
        if (inJourney != null) {
            contentValues.put("last_sta",
                    JourneyInfo.getSta(inJourney).getTime());
        } else if (outJourney != null) {
            contentValues.put("last_sta",
                    JourneyInfo.getSta(outJourney).getTime());
        }

        return contentValues;
    }

    /**
     * Meant for a single-row URI such as one returned by insertOrUpdateBooking; only the first row
     * is used, and null comes back when nothing matches or the query returns null.
     */
    public BookingItem getModelFromUri(Context context, Uri uri) {
        BookingItem item;
        Cursor cursor = context.getContentResolver().query(uri,
                null, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            if (cursor.moveToFirst()) {
                item = getModelFromCursor(cursor);
                cursor.close();
                return item;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }

    /**
     * Expects all columns in the cursor. For a one-way booking the inbound columns are NULL, so
     * inBoundFrom comes back null while the inbound Date fields are still non-null objects.
     */
    public BookingItem getModelFromCursor(Cursor cursor) {
        BookingItem item = new BookingItem();
        item.id = cursor.getLong(cursor.getColumnIndex("_id"));
        item.xmlFileName = cursor.getString(cursor.getColumnIndex("xml_path"));
        item.recordLocator = cursor.getString(cursor.getColumnIndex("record_locator"));
        item.email = cursor.getString(cursor.getColumnIndex("email"));

        item.lastName = cursor.getString(cursor.getColumnIndex("last_name"));
        item.outBoundFrom = cursor.getString(cursor.getColumnIndex("outbound_from"));
        item.outBoundTo = cursor.getString(cursor.getColumnIndex("outbound_to"));
        item.outBoundSTD = new Date(cursor.getLong(cursor.getColumnIndex("outbound_std")));
        item.outBoundSTA = new Date(cursor.getLong(cursor.getColumnIndex("outbound_sta")));
        item.inBoundFrom = cursor.getString(cursor.getColumnIndex("inbound_from"));
        item.inBoundTo = cursor.getString(cursor.getColumnIndex("inbound_to"));
        item.inBoundSTD = new Date(cursor.getLong(cursor.getColumnIndex("inbound_std")));
        item.inBoundSTA = new Date(cursor.getLong(cursor.getColumnIndex("inbound_sta")));

        return item;
    }

    public List<BookingItem> getUpcomingBookings(Context context) {
        List<BookingItem> items = null;
        Cursor cursor = null;
        try {
            long current = new Date().getTime();
            // departures between 75 minutes and two days from now
            long twoHoursLater = current + 75 * 60 * 1000;
            // Both offsets fit in int arithmetic: 75 minutes is 4,500,000 ms and two days is
            // 172,800,000 ms.
            long twoDaysLater = current + 2 * 24 * 60 * 60 * 1000;
            // The bound arguments are strings, but comparing them with INTEGER columns applies
            // numeric affinity, so the tests compare milliseconds. A row matches if the trip has
            // not ended and either leg departs strictly inside the window. An outbound leaving 60
            // minutes from now is too soon, while an inbound 24 hours out still matches. NULL
            // inbound times never compare true, so one-way bookings match only on the outbound
            // leg.
            cursor = context.getContentResolver().query(Tables.Bookings.CONTENT_URI,
                    null,
                    "last_sta > ? AND ( (outbound_std < ? AND outbound_std > ?)  OR (inbound_std < ? AND inbound_std > ?) )",
                    new String[]{String.valueOf(current),
                            String.valueOf(twoDaysLater),
                            String.valueOf(twoHoursLater),
                            String.valueOf(twoDaysLater),
                            String.valueOf(twoHoursLater)},
                    null);

            // items is still null here, so no match yields null rather than an empty list.
            if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
                return items;
            }
            items = new ArrayList<>();
            do {
                BookingItem item = getModelFromCursor(cursor);
                items.add(item);
            } while (cursor.moveToNext());
        } catch (Exception e) {
            AppLogger.logException(e);
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Treats the URI's last path segment as the booking _id, deletes the boarding passes that
     * share that row's record locator, then deletes the booking through uri itself. Any exception
     * is logged and swallowed, and one thrown while deleting passes skips the booking delete.
     */
    public static void deleteBooking(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            String id;
            String recordLocator;

            id = uri.getLastPathSegment();
            cursor = context.getContentResolver().query(Tables.Bookings.CONTENT_URI,
                    new String[]{"record_locator"}, "_id=?",
                    new String[]{id}, null);
            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    recordLocator = cursor.getString(cursor.getColumnIndexOrThrow("record_locator"));
                    // Passes are keyed only by record locator, so this also removes passes stored
                    // for other booking rows that share the locator under a different last name.
                    new TableBoardingPassHelper().deletePassForPNR(context, recordLocator);
                }
            }
            // Runs even when no row was found for the id, and then no passes are removed.
            context.getContentResolver().delete(uri, null, null);
        } catch (Exception e) {
            AppLogger.logException(e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }


    /**
     * Plain holder filled by getModelFromCursor or getBookingItemFromBooking; when read from the
     * database, the time fields are dates built from epoch milliseconds.
     */
    public static class BookingItem {
        public Long id;
        public String xmlFileName, lastName, recordLocator, email;
        public String outBoundFrom, outBoundTo;
        public Date outBoundSTD, outBoundSTA;
        public String inBoundFrom, inBoundTo;
        public Date inBoundSTD, inBoundSTA;
    }
}
