/*
 * Declares the SQLite schema and content-provider contract for three tables: boarding passes,
 * traveller profiles and bookings. Each nested class pairs a content URI under the authority
 * com.drarelio.android.provider with dir and item MIME types built from the shared prefixes. It
 * also holds the path patterns a provider can match, the column name constants, and a CREATE TABLE
 * statement assembled from those same constants. Because schema and queries both go through these
 * constants, changing a constant's value changes both at once. The classes share no state and hold
 * only constant strings and parsed URIs.
 */
package com.drarelio.android.database;

import android.net.Uri;
import android.provider.BaseColumns;

public class Tables {
    /**
     * MIME prefixes for multi-row (dir) and single-row (item) results. Each table appends its
     * name, e.g. "vnd.android.cursor.dir/vnd.com.drarelio.android.bookings".
     */
    private static final String BASE_CONTENT_TYPE_DIR = "vnd.android.cursor.dir/vnd.com.drarelio.android.";
    private static final String BASE_CONTENT_TYPE_ITEM = "vnd.android.cursor.item/vnd.com.drarelio.android.";

    /**
     * _ID is inherited from BaseColumns as "_id", so every table here keys rows by that name;
     * CREATE_TABLE declares it INTEGER PRIMARY KEY, which in SQLite makes it the rowid and fills
     * it automatically when an insert omits it.
     */
    public static class BoardingPass implements BaseColumns {
        /**
         * Parsed once at class load; the path segment after the authority equals URI_PATH and
         * TABLE_NAME, so all three must change together.
         */
        public static final Uri CONTENT_URI = Uri.parse("content://com.drarelio.android.provider/boardingpasses");
        public static final String CONTENT_TYPE = BASE_CONTENT_TYPE_DIR
                + "boardingpasses";
        public static final String CONTENT_ITEM_TYPE = BASE_CONTENT_TYPE_ITEM
                + "boardingpasses";
        public static final String URI_PATH = "boardingpasses";
        /**
         * As a UriMatcher pattern, '#' matches one all-digit segment, so "boardingpasses/42"
         * addresses the row whose _id is 42 while "boardingpasses/abc" does not match.
         */
        public static final String URI_PATH_ID = "boardingpasses/#";
        public static final String TABLE_NAME = "boardingpasses";
        public static final String RECORD_LOCATOR = "record_locator";
        public static final String BARCODE = "barcode";
        public static final String CARRIER_CODE = "carrier_code";
        public static final String FLIGHT_NUMBER = "flight_number";
        public static final String DEP_STATION = "dep_station";
        public static final String ARR_STATION = "arr_station";
        public static final String FLIGHT_DATE = "flight_date";
        public static final String FIRST_NAME = "first_name";
        public static final String MIDDLE_NAME = "middle_name";
        public static final String LAST_NAME = "last_name";
        public static final String DEP_TIME = "dep_time";
        public static final String ARR_TIME = "arr_time";
        public static final String BOARD_TIME = "board_time";
        public static final String GATE = "gate";
        public static final String ZONE = "zone";
        public static final String SEQ = "seq";
        public static final String SEAT_ROW = "seat_row";
        public static final String SEAT_COL = "seat_col";
        public static final String SERVICES = "services";
        public static final String XML_PATH = "xml_path";
        /**
         * IF NOT EXISTS makes this a no-op on a database that already has the table, so editing
         * the string affects only newly created databases. Inserts must supply every column except
         * _id, middle_name, board_time, gate, zone, seq and services, or SQLite rejects the row.
         * An omitted board_time reads back as -1 rather than NULL, so a null check cannot tell it
         * was never set.
         */
        public static final String CREATE_TABLE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                        + _ID + " INTEGER PRIMARY KEY, "
                        + RECORD_LOCATOR + " TEXT NOT NULL, "
                        + BARCODE + " TEXT NOT NULL, "
                        + CARRIER_CODE + " TEXT NOT NULL, "
                        + FLIGHT_NUMBER + " TEXT NOT NULL, "
                        + DEP_STATION + " TEXT NOT NULL, "
                        + ARR_STATION + " TEXT NOT NULL, "
                        + FLIGHT_DATE + " INTEGER NOT NULL, "
                        + FIRST_NAME + " TEXT NOT NULL, "
                        + MIDDLE_NAME + " TEXT DEFAULT '', "
                        + LAST_NAME + " TEXT NOT NULL, "
                        + DEP_TIME + " INTEGER NOT NULL, "
                        + ARR_TIME + " INTEGER NOT NULL, "
                        + BOARD_TIME + " INTEGER DEFAULT -1, "
                        + GATE + " TEXT DEFAULT '', "
                        + ZONE + " INTEGER DEFAULT 0, "
                        + SEQ + " INTEGER DEFAULT 0, "
                        + SEAT_ROW + " INTEGER NOT NULL, "
                        + SEAT_COL + " TEXT NOT NULL, "
                        + SERVICES + " TEXT DEFAULT '', "
                        + XML_PATH + " TEXT NOT NULL);";
    }

    /**
     * Its item type resolves to "vnd.android.cursor.item/vnd.com.drarelio.android.profiles", and
     * its dir type is the same string with "dir" in place of "item".
     */
    public static class Profiles implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://com.drarelio.android.provider/profiles");
        public static final String CONTENT_TYPE = BASE_CONTENT_TYPE_DIR
                + "profiles";
        public static final String CONTENT_ITEM_TYPE = BASE_CONTENT_TYPE_ITEM
                + "profiles";
        public static final String URI_PATH = "profiles";
        public static final String URI_PATH_ID = "profiles/#";
        public static final String TABLE_NAME = "profiles";
        public static final String TITLE = "title";
        public static final String TYPE = "type";
        public static final String FN = "first_name";
        public static final String LN = "last_name";
        public static final String DOB = "dob";
        public static final String RELATION = "relation";
        public static final String NATIONALITY = "nationality";
        public static final String PROGRAM_NUMBER = "program_number";
        public static final String EMAIL = "email";
        public static final String HOME_PHONE = "home_phone";
        /**
         * The constant's name and its column name differ, so raw SQL and cursor lookups must use
         * "other_phone".
         */
        public static final String WORK_PHONE = "other_phone";
        public static final String STREET1 = "street1";
        public static final String STREET2 = "street2";
        public static final String STREET3 = "street3";
        public static final String COUNTRY = "country";
        public static final String STATE = "state";
        public static final String CITY = "city";
        public static final String POSTAL = "postal";
        public static final String DOC_TYPE = "doc_type";
        public static final String PASSPORT = "passport";
        public static final String ISSUE_COUNTRY = "issue_country";
        public static final String EXPIRE_DATE = "expiration";
        public static final String RESIDENCE = "residence";
        /**
         * Declared TEXT with default '0', so an unset companion value is stored as the text "0",
         * not as NULL.
         */
        public static final String COMPANION = "companion";
        public static final String PROFILE_ID = "profile_id";
        public static final String LAST_MODIFIED = "last_modified";
        /**
         * Every column has a default: text columns get the empty string, while dob, expiration and
         * last_modified get -1. A row can therefore be inserted with no values at all, and its
         * columns hold NULL only if NULL is written explicitly.
         */
        public static final String CREATE_TABLE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                        + _ID + " INTEGER PRIMARY KEY, "
                        + TITLE + " TEXT DEFAULT '', "
                        + TYPE + " TEXT DEFAULT '', "
                        + FN + " TEXT DEFAULT '', "
                        + LN + " TEXT DEFAULT '', "
                        + DOB + " INTEGER DEFAULT -1, "
                        + RELATION + " TEXT DEFAULT '', "
                        + NATIONALITY + " TEXT DEFAULT '', "
                        + PROGRAM_NUMBER + " TEXT DEFAULT '', "
                        + EMAIL + " TEXT DEFAULT '', "
                        + HOME_PHONE + " TEXT DEFAULT '', "
                        + WORK_PHONE + " TEXT DEFAULT '', "
                        + STREET1 + " TEXT DEFAULT '', "
                        + STREET2 + " TEXT DEFAULT '', "
                        + STREET3 + " TEXT DEFAULT '', "
                        + COUNTRY + " TEXT DEFAULT '', "
                        + STATE + " TEXT DEFAULT '', "
                        + CITY + " TEXT DEFAULT '', "
                        + POSTAL + " TEXT DEFAULT '', "
                        + DOC_TYPE + " TEXT DEFAULT '', "
                        + PASSPORT + " TEXT DEFAULT '', "
                        + ISSUE_COUNTRY + " TEXT DEFAULT '', "
                        + EXPIRE_DATE + " INTEGER DEFAULT -1, "
                        + RESIDENCE + " TEXT DEFAULT '', "
                        + COMPANION + " TEXT DEFAULT '0', "
                        + PROFILE_ID + " TEXT DEFAULT '', "
                        + LAST_MODIFIED + " INTEGER DEFAULT -1 "
                        + ");";
    }

    /**
     * Uses the same column names record_locator, last_name and xml_path as BoardingPass, but in
     * its own table.
     */
    public static class Bookings implements BaseColumns {
        public static final Uri CONTENT_URI = Uri.parse("content://com.drarelio.android.provider/bookings");
        public static final String CONTENT_TYPE = BASE_CONTENT_TYPE_DIR
                + "bookings";
        public static final String CONTENT_ITEM_TYPE = BASE_CONTENT_TYPE_ITEM
                + "bookings";
        public static final String URI_PATH = "bookings";
        public static final String URI_PATH_ID = "bookings/#";
        public static final String TABLE_NAME = "bookings";
        public static final String RECORD_LOCATOR = "record_locator";
        public static final String EMAIL = "email";
        public static final String LAST_NAME = "last_name";
        public static final String XML_PATH = "xml_path";
        public static final String LAST_STA = "last_sta";
        public static final String OUTBOUND_FROM = "outbound_from";
        public static final String OUTBOUND_TO = "outbound_to";
        public static final String OUTBOUND_STD = "outbound_std";
        public static final String OUTBOUND_STA = "outbound_sta";
        /**
         * Apart from _id, the four inbound columns are the only ones in this file with neither NOT
         * NULL nor a default, so a booking inserted without them reads back NULL there.
         */
        public static final String INBOUND_FROM = "inbound_from";
        public static final String INBOUND_TO = "inbound_to";
        public static final String INBOUND_STD = "inbound_std";
        public static final String INBOUND_STA = "inbound_sta";

        /**
         * Bookings._ID is the same inherited constant the other tables reference as _ID. Inserts
         * must supply record_locator, email, xml_path, last_sta and the four outbound columns;
         * only last_name falls back to ''.
         */
        public static final String CREATE_TABLE =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                        + Bookings._ID + " INTEGER PRIMARY KEY, "
                        + RECORD_LOCATOR + " TEXT NOT NULL, "
                        + EMAIL + " TEXT NOT NULL, "
                        + LAST_NAME + " TEXT DEFAULT '', "
                        + XML_PATH + " TEXT NOT NULL, "
                        + LAST_STA + " INTEGER NOT NULL, "
                        + OUTBOUND_FROM + " TEXT NOT NULL, "
                        + OUTBOUND_TO + " TEXT NOT NULL, "
                        + OUTBOUND_STD + " INTEGER NOT NULL, "
                        + OUTBOUND_STA + " INTEGER NOT NULL, "
                        + INBOUND_FROM + " TEXT, "
                        + INBOUND_TO + " TEXT, "
                        + INBOUND_STD + " INTEGER, "
                        + INBOUND_STA + " INTEGER );";
    }
}
