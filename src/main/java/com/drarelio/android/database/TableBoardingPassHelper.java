/*
 * Stores barcoded boarding passes through the content provider at Tables.BoardingPass.CONTENT_URI
 * and rebuilds them from rows. getContentValues flattens a pass into one row, keeping only its
 * first segment and that segment's first leg, and insertOrUpdatePass writes that row keyed on
 * record locator plus barcode data. getBoardingPassesForPNR reads the rows back and turns each
 * into a one-segment, one-leg pass through getModelFromCursor.
 */
package com.drarelio.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.pritarel.navitaire.common.InventoryLegKey;
import com.pritarel.navitaire.common.Name;
import com.pritarel.navitaire.operation.datacontracts.BarCode;
import com.pritarel.navitaire.operation.datacontracts.BarCodedBoardingPass;
import com.pritarel.navitaire.operation.datacontracts.BarCodedBoardingPassLeg;
import com.pritarel.navitaire.operation.datacontracts.BarCodedBoardingPassSegment;
import com.pritarel.navitaire.operation.datacontracts.ManifestLegSSR;

import logging.AppLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TableBoardingPassHelper {

    /**
     * The lookup uses boardingPass's record locator and barcode, but the row written is
     * contentValues, so both should describe the same pass, as they do when contentValues comes
     * from getContentValues(boardingPass). Returns the row URI on update, or whatever the
     * provider's insert returns.
     */
    public Uri insertOrUpdatePass(Context context, BarCodedBoardingPass boardingPass, ContentValues contentValues) throws Exception {
        Cursor cursor = null;
        try {
            //try to Query this
            cursor = context.getContentResolver().query(Tables.BoardingPass.CONTENT_URI,
                    new String[]{"_id"},
                    "record_locator=? AND barcode=?",
                    new String[]{boardingPass.recordLocator,
                            boardingPass.barCode.barCodeData}, null);
            if (cursor == null || cursor.getCount() == 0) {
                return context.getContentResolver().insert(Tables.BoardingPass.CONTENT_URI,
                        contentValues);
            } else {
                // Only an exact single match is updated; with two or more matching rows the code
                // falls through and inserts another row, so a match count of 2 becomes 3 stored
                // rows.
                if (cursor.getCount() == 1) {
                    if (cursor.moveToFirst()) {
                        long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                        Uri requestedUri = Uri.withAppendedPath(Tables.BoardingPass.CONTENT_URI,
                                String.valueOf(id));

                        //Item: Update the existing row with the same _ID
                        context.getContentResolver().update(requestedUri, contentValues,
                                null, null);
                        return requestedUri;
                    }
                }
                //Item: No single matching row, insert a new one
                return context.getContentResolver().insert(Tables.BoardingPass.CONTENT_URI,
                        contentValues);
            }
        } finally {
            // Runs on every return path, including the early insert.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Removes all passes for the record locator across every flight and passenger, returning the
     * provider's deleted-row count.
     */
    public int deletePassForPNR(Context context, String pnr) {
        return context.getContentResolver().delete(Tables.BoardingPass.CONTENT_URI,
                "record_locator=?", new String[]{pnr});
    }

    /**
     * Returns null, not an empty list, both when no row matches and when reading a row throws, so
     * callers must check for null.
     */
    public List<BarCodedBoardingPass> getBoardingPassesForPNR(Context context, String pnr,
                                                              String carrierCode, String flightNo) {
        Cursor cursor = null;
        List<BarCodedBoardingPass> items;
        try {
            cursor = context.getContentResolver().query(Tables.BoardingPass.CONTENT_URI,
                    null,
                    "record_locator=? AND carrier_code=? AND flight_number=?",
                    new String[]{pnr, carrierCode, flightNo}, null);

            if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToFirst()) {
                return null;
            }
            items = new ArrayList<>();
            // A do-while loop, because moveToFirst above has already put the cursor on the first
            // row.
            do {

                BarCodedBoardingPass item = getModelFromCursor(cursor);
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
     * Throws if segments or legs is empty, or if the departure date or any of the three segment
     * times is null. Only the first leg's SSRs are saved.
     */
    public ContentValues getContentValues(BarCodedBoardingPass boardingPass) throws Exception {
        ContentValues contentValues = new ContentValues();
        BarCodedBoardingPassSegment segment = boardingPass.segments.get(0);
        InventoryLegKey legKey = segment.inventoryLegKey;
        BarCodedBoardingPassLeg leg = segment.legs.get(0);

        contentValues.put("record_locator",
                boardingPass.recordLocator);
        contentValues.put("barcode",
                boardingPass.barCode.barCodeData);

        contentValues.put("first_name",
                boardingPass.name.firstName);
        // A null middle name is put explicitly, which stores NULL instead of the column's ''
        // default.
        contentValues.put("middle_name",
                boardingPass.name.middleName);
        contentValues.put("last_name",
                boardingPass.name.lastName);


        contentValues.put("carrier_code",
                legKey.carrierCode);
        contentValues.put("flight_number",
                legKey.flightNumber);
        contentValues.put("dep_station",
                legKey.departureStation);
        contentValues.put("arr_station",
                legKey.arrivalStation);
        // Dates become epoch milliseconds; getModelFromCursor turns them back with new Date(long).
        contentValues.put("flight_date",
                legKey.departureDate.getTime());

        contentValues.put("zone",
                leg.boardingZone);
        contentValues.put("seq",
                leg.boardingSequence);
        contentValues.put("seat_row",
                leg.seatRow);
        // seat_col is NOT NULL, so a missing seat letter is stored as an empty string.
        contentValues.put("seat_col",
                leg.seatColumn == null ? "" : leg.seatColumn);


        contentValues.put("board_time",
                segment.boardingTime.getTime());
        contentValues.put("dep_time",
                segment.departureTime.getTime());
        contentValues.put("arr_time",
                segment.arrivalTime.getTime());

        // A missing gate is stored as "-", so a pass written here never reads back with a null
        // gate.
        contentValues.put("gate",
                segment.departureGate == null ? "-" : segment.departureGate);

        // Joins SSR codes with single spaces, so codes A and B give "A B"; getModelFromCursor
        // splits on spaces, so a code that contains a space would come back as two codes.
        String services = "";
        for (ManifestLegSSR ssr : leg.sSRs) {
            if (services.equals(""))
                services = ssr.sSRCode;
            else
                services += " " + ssr.sSRCode;
        }
        contentValues.put("services",
                services);
        // xml_path is NOT NULL; passes always store an empty path.
        contentValues.put("xml_path",
                "");

        return contentValues;
    }

    /**
     * Expects a cursor over all columns, since getColumnIndex returns -1 for a column that is
     * absent. Only stored fields are set; anything else on the pass, segment or leg keeps its
     * constructor value.
     */
    public BarCodedBoardingPass getModelFromCursor(Cursor cursor) throws Exception {
        BarCodedBoardingPass item = new BarCodedBoardingPass();
        item.recordLocator = cursor.getString(cursor.getColumnIndex("record_locator"));
        item.barCode = new BarCode();
        item.barCode.barCodeData = cursor.getString(cursor.getColumnIndex("barcode"));

        Name name = new Name();
        name.firstName = cursor.getString(cursor.getColumnIndex("first_name"));
        name.middleName = cursor.getString(cursor.getColumnIndex("middle_name"));
        name.lastName = cursor.getString(cursor.getColumnIndex("last_name"));
        item.name = name;

        InventoryLegKey legKey = new InventoryLegKey();
        legKey.carrierCode = cursor.getString(cursor.getColumnIndex("carrier_code"));
        legKey.flightNumber = cursor.getString(cursor.getColumnIndex("flight_number"));
        legKey.departureStation = cursor.getString(cursor.getColumnIndex("dep_station"));
        legKey.arrivalStation = cursor.getString(cursor.getColumnIndex("arr_station"));
        legKey.departureDate = new Date(cursor.getLong(cursor.getColumnIndex("flight_date")));

        BarCodedBoardingPassSegment segment = new BarCodedBoardingPassSegment();
        segment.inventoryLegKey = legKey;

        BarCodedBoardingPassLeg leg = new BarCodedBoardingPassLeg();
        // These integer columns are read as short, so their values must fit in 16 bits to come
        // back unchanged.
        leg.boardingZone = cursor.getShort(cursor.getColumnIndex("zone"));
        leg.boardingSequence = cursor.getShort(cursor.getColumnIndex("seq"));
        leg.seatRow = cursor.getShort(cursor.getColumnIndex("seat_row"));
        leg.seatColumn = cursor.getString(cursor.getColumnIndex("seat_col"));

        segment.boardingTime = new Date(cursor.getLong(cursor.getColumnIndex("board_time")));
        segment.departureTime = new Date(cursor.getLong(cursor.getColumnIndex("dep_time")));
        segment.arrivalTime = new Date(cursor.getLong(cursor.getColumnIndex("arr_time")));

        segment.departureGate = cursor.getString(cursor.getColumnIndex("gate"));

        // getContentValues always writes a non-null services string; a NULL here would make equals
        // throw.
        String services = cursor.getString(cursor.getColumnIndex("services"));
        leg.sSRs = new ArrayList<>();
        // Splitting "" would yield one empty string, so an empty column is read back as no SSRs.
        for (String sServices : services.equals("") ? new String[0] : services.split(" ")) {
            ManifestLegSSR ssr = new ManifestLegSSR();
            ssr.sSRCode = sServices;
            leg.sSRs.add(ssr);
        }

        segment.legs = new ArrayList<>();
        segment.legs.add(leg);
        item.segments = new ArrayList<>();
        item.segments.add(segment);
        return item;
    }
}
