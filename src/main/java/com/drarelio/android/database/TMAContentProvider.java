/*
 * Exposes the bookings, profiles and boarding-passes SQLite tables through content URIs, each
 * addressed either as a whole table or as a single row by numeric _id. A static UriMatcher turns
 * the URI into a code and every operation switches on it. The database helper is created in
 * onCreate, which the platform runs before other calls. Mutating operations notify the
 * ContentResolver so cursors returned by query, which are registered on their URI, can refresh.
 * Insert accepts only table URIs, update only single-row URIs, and delete every pattern except the
 * whole bookings table.
 */
package com.drarelio.android.database;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import com.drarelio.android.Constants;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * <p>URIs:
 * <pre>
 *      Name:   Bookings
 *      URI:    content://[AUTHORITY]/bookings
 *      Effect: Gets all the bookings
 *
 *      Name:   Booking
 *      URI:    content://[AUTHORITY]/bookings/[bookingId]
 *      Effect: Gets data for a booking
 *
 *
 *      Name:   Profiles
 *      URI:    content://[AUTHORITY]/profiles
 *      Effect: Gets all the profiles
 *
 *      Name:   Profile
 *      URI:    content://[AUTHORITY]/profiles/[profileId]
 *      Effect: Gets data for a profile
 *
 *
 *      Name:   Boarding Passes
 *      URI:    content://[AUTHORITY]/boardingpasses
 *      Effect: Gets all the boarding passes
 *
 *      Name:   Boarding Pass
 *      URI:    content://[AUTHORITY]/boardingpasses/[boardingpassId]
 *      Effect: Gets info about a specific boarding pass
 *
 *
 * </pre>
 */
public class TMAContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.drarelio.android.provider";
    /**
     * Match codes returned by sUriMatcher; the values only need to be distinct from each other and
     * from NO_MATCH.
     */
    private static final int BOOKINGS = 2;
    private static final int BOOKING_BY_ID = 3;
    private static final int PROFILES = 5;
    private static final int PROFILE_BY_ID = 6;
    private static final int BOARDPASS = 8;
    private static final int BOARDPASS_BY_ID = 9;
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    // ref to database
    private SQLiteOpenHelper mDbHelper = null;

    static {
        sUriMatcher.addURI(AUTHORITY, "bookings", BOOKINGS);
        // The # wildcard matches a digits-only segment, so getLastPathSegment on these URIs yields
        // a numeric id.
        sUriMatcher.addURI(AUTHORITY, "bookings/#", BOOKING_BY_ID);

        sUriMatcher.addURI(AUTHORITY, "profiles", PROFILES);
        sUriMatcher.addURI(AUTHORITY, "profiles/#", PROFILE_BY_ID);
        sUriMatcher.addURI(AUTHORITY, "boardingpasses", BOARDPASS);
        sUriMatcher.addURI(AUTHORITY, "boardingpasses/#", BOARDPASS_BY_ID);
    }

    public static final SimpleDateFormat LAST_UPDATE_SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    static {
        // Static initialisers run in textual order during class initialisation, so the UTC zone is
        // set before any code can use the formatter.
        LAST_UPDATE_SDF.setTimeZone(Constants.TIMEZONE_UTC);
    }


    public TMAContentProvider() {
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {

        int count = 0;
        int uriType = sUriMatcher.match(uri);
        // Obtained before the match is checked, so an unknown URI still opens the database before
        // the exception is thrown.
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        switch (uriType) {
            case BOOKING_BY_ID:
                String bookingId = uri.getLastPathSegment();
                // With no extra selection the row is chosen by id alone; otherwise the caller's
                // selection is ANDed inside parentheses so its OR terms cannot widen the match
                // beyond that id. Example: id 7 with selection status=? gives _id=7 and
                // (status=?).
                if (TextUtils.isEmpty(selection)) {
                    count = db.delete("bookings", "_id=" + bookingId, null);
                } else {
                    count = db.delete("bookings", "_id=" + bookingId + " and (" + selection + ")", selectionArgs);
                }
                // Notifies the table URI rather than the row URI, so observers of the whole
                // bookings list are told.
                getContext().getContentResolver().notifyChange(Tables.Bookings.CONTENT_URI, null);
                break;
            case PROFILES:
                // A null selection removes every profile.
                count = db.delete("profiles", selection, selectionArgs);
                getContext().getContentResolver().notifyChange(Tables.Profiles.CONTENT_URI, null);
                break;
            case PROFILE_BY_ID:
                String profileId = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    count = db.delete("profiles", "_id=" + profileId, null);
                } else {
                    count = db.delete("profiles", "_id=" + profileId + " and (" + selection + ")", selectionArgs);
                }
                getContext().getContentResolver().notifyChange(Tables.Profiles.CONTENT_URI, null);
                break;
            case BOARDPASS:
                // An empty selection clears the whole boarding-passes table.
                if (TextUtils.isEmpty(selection)) {
                    count = db.delete("boardingpasses", null, null);
                } else {
                    count = db.delete("boardingpasses", selection, selectionArgs);
                }
                getContext().getContentResolver().notifyChange(Tables.BoardingPass.CONTENT_URI, null);
                break;
            case BOARDPASS_BY_ID:
                String bpid = uri.getLastPathSegment();
                if (TextUtils.isEmpty(selection)) {
                    count = db.delete("boardingpasses", "_id=" + bpid, null);
                } else {
                    count = db.delete("boardingpasses", "_id=" + bpid + " and (" + selection + ")", selectionArgs);
                }
                getContext().getContentResolver().notifyChange(Tables.BoardingPass.CONTENT_URI, null);
                break;
            // BOOKINGS also lands here, so the whole bookings table cannot be deleted through this
            // provider.
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);

        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        String result;
        switch (sUriMatcher.match(uri)) {
            case BOOKINGS:
                result = "vnd.android.cursor.dir/vnd.com.drarelio.android.bookings";
                break;
            case BOOKING_BY_ID:
                result = "vnd.android.cursor.item/vnd.com.drarelio.android.bookings";
                break;
            case PROFILES:
                result = "vnd.android.cursor.dir/vnd.com.drarelio.android.profiles";
                break;
            case PROFILE_BY_ID:
                result = "vnd.android.cursor.item/vnd.com.drarelio.android.profiles";
                break;
            case BOARDPASS:
                result = "vnd.android.cursor.dir/vnd.com.drarelio.android.boardingpasses";
                break;
            case BOARDPASS_BY_ID:
                result = "vnd.android.cursor.item/vnd.com.drarelio.android.boardingpasses";
                break;
            default:
                result = null;
        }
        return result;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri result;
        long rowId;
        int uriType = sUriMatcher.match(uri);
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        switch (uriType) {
            case BOOKINGS:
                // The second argument is the null-column hack: if values is empty, a row is still
                // inserted with this column set to NULL.
                rowId = db.insert("bookings", "record_locator", values);
                // insert returns -1 on failure, so only a real row id produces a result URI and a
                // change notification; otherwise null is returned.
                if (rowId >= 0) {
                    // Example: row id 12 gives the bookings content URI with /12 appended.
                    result = Uri.withAppendedPath(Tables.Bookings.CONTENT_URI, String.valueOf(rowId));
                    getContext().getContentResolver().notifyChange(result, null);
                } else {
                    result = null;
                }
                break;
            case PROFILES:
                rowId = db.insert("profiles", "title", values);
                if (rowId >= 0) {
                    result = Uri.withAppendedPath(Tables.Profiles.CONTENT_URI, String.valueOf(rowId));
                    getContext().getContentResolver().notifyChange(result, null);
                } else {
                    result = null;
                }
                break;
            case BOARDPASS:
                rowId = db.insert("boardingpasses", "middle_name", values);
                if (rowId >= 0) {
                    result = Uri.withAppendedPath(Tables.BoardingPass.CONTENT_URI, String.valueOf(rowId));
                    getContext().getContentResolver().notifyChange(result, null);
                } else {
                    result = null;
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        return result;
    }

    @Override
    public boolean onCreate() {
        // The helper opens the database lazily, on the first getWritableDatabase call from an
        // operation.
        mDbHelper = new TMAOpenHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // match the URI
        int uriType = sUriMatcher.match(uri);
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // Strict mode has SQLiteQueryBuilder validate the caller's selection so it cannot escape
        // the WHERE clause the builder generates.
        queryBuilder.setStrict(true);

        switch (uriType) {
            case BOOKINGS:
                queryBuilder.setTables("bookings");
                break;
            case BOOKING_BY_ID:
                queryBuilder.setTables("bookings");
                String id = uri.getLastPathSegment();
                // appendWhere is combined with the caller's selection by AND, so row URIs always
                // restrict the result to that id.
                queryBuilder.appendWhere("_id=" + id);
                break;
            case PROFILES:
                queryBuilder.setTables("profiles");
                break;
            case PROFILE_BY_ID:
                queryBuilder.setTables("profiles");
                String profileId = uri.getLastPathSegment();
                queryBuilder.appendWhere("_id=" + profileId);
                break;
            case BOARDPASS:
                queryBuilder.setTables("boardingpasses");
                break;
            case BOARDPASS_BY_ID:
                queryBuilder.setTables("boardingpasses");
                String bpid = uri.getLastPathSegment();
                queryBuilder.appendWhere("_id=" + bpid);
                break;
            default:
                // throw exception for unknown URI
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
        SQLiteDatabase db = mDbHelper.getWritableDatabase();
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor on the requested URI so that change notifications for it reach the
        // cursor's observers.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * Only single-row URIs are handled; the caller's selection and selectionArgs are ignored and
     * the id from the path is bound as the only argument.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // match the URI
        int uriType = sUriMatcher.match(uri);
        int rows;
        switch (uriType) {
            // update a single row
            case BOOKING_BY_ID:
                rows = mDbHelper.getWritableDatabase().update("bookings", values,
                        "_id=?", new String[]{uri.getLastPathSegment()});
                // Notifies the row URI itself, and only when at least one row actually changed.
                if (rows > 0) getContext().getContentResolver().notifyChange(uri, null);
                break;
            case PROFILE_BY_ID:
                rows = mDbHelper.getWritableDatabase().update("profiles", values,
                        "_id=?", new String[]{uri.getLastPathSegment()});
                if (rows > 0) getContext().getContentResolver().notifyChange(uri, null);
                break;
            case BOARDPASS_BY_ID:
                rows = mDbHelper.getWritableDatabase().update("boardingpasses",
                        values, "_id=?",
                        new String[]{uri.getLastPathSegment()});
                if (rows > 0) getContext().getContentResolver().notifyChange(uri, null);
                break;
            // no support for updating item for dir
            default:
                throw new IllegalArgumentException("Update not supported for URI: " + uri);
        }
        return rows;
    }
}
