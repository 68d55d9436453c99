/*
 * Opens the app's SQLite database, creating the bookings, profiles and boardingpasses tables at
 * the current schema on a fresh install, or bringing an older schema forward step by step on
 * upgrade. Both callbacks store the database they are handed, so getWritableDatabase can return it
 * while the callback is still running.
 */
package com.drarelio.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database Helper for the app's SQLite database
 */
public class TMAOpenHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "drarelio.sqlite";
	/**
	 * SQLiteOpenHelper calls onUpgrade when this is above the stored version, so each step up
	 * needs a matching oldVersion < N block there that brings existing installs to the schema
	 * onCreate builds.
	 */
	public static final int DATABASE_VERSION = 7;

	/**
	 * Package-private, so only classes in this package can open the database this way.
	 */
	TMAOpenHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Holds the database passed to onCreate or onUpgrade; it stays null until one of them runs,
	 * and after that getWritableDatabase keeps returning it.
	 */
	private SQLiteDatabase mDefaultWritableDatabase = null;

	/**
	 * SQLiteOpenHelper throws if getWritableDatabase is called again while it is still opening the
	 * database, so code reached from inside onCreate or onUpgrade gets the instance already being
	 * set up.
	 */
	@Override
	public SQLiteDatabase getWritableDatabase() {
		return mDefaultWritableDatabase != null ? mDefaultWritableDatabase
				: super.getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		mDefaultWritableDatabase = db;
		// Times in bookings are written as epoch milliseconds; the inbound columns allow NULL so a
		// one-way booking fits, while the outbound columns do not.
		db.execSQL("CREATE TABLE IF NOT EXISTS bookings ("
				+ "_id INTEGER PRIMARY KEY, "
				+ "record_locator TEXT NOT NULL, "
				+ "email TEXT NOT NULL, "
				+ "last_name TEXT DEFAULT '', "
				+ "xml_path TEXT NOT NULL, "
				+ "last_sta INTEGER NOT NULL, "
				+ "outbound_from TEXT NOT NULL, "
				+ "outbound_to TEXT NOT NULL, "
				+ "outbound_std INTEGER NOT NULL, "
				+ "outbound_sta INTEGER NOT NULL, "
				+ "inbound_from TEXT, "
				+ "inbound_to TEXT, "
				+ "inbound_std INTEGER, "
				+ "inbound_sta INTEGER "
				+ ");");

		db.execSQL("CREATE TABLE IF NOT EXISTS profiles ("
				+ "_id INTEGER PRIMARY KEY, "
				+ "title TEXT DEFAULT '', "
				+ "type TEXT DEFAULT '', "
				+ "first_name TEXT DEFAULT '', " +
				"last_name TEXT DEFAULT '', "
				+ "dob INTEGER DEFAULT -1, "
				+ "relation TEXT DEFAULT '', "
				+ "nationality TEXT DEFAULT '', "
				+ "program_number TEXT DEFAULT '', "
				+ "email TEXT DEFAULT '', "
				+ "home_phone TEXT DEFAULT '', "
				+ "other_phone TEXT DEFAULT '', "
				+ "street1 TEXT DEFAULT '', "
				+ "street2 TEXT DEFAULT '', "
				+ "street3 TEXT DEFAULT '', "
				+ "country TEXT DEFAULT '', "
				+ "state TEXT DEFAULT '', "
				+ "city TEXT DEFAULT '', "
				+ "postal TEXT DEFAULT '', "
				+ "doc_type TEXT DEFAULT '', "
				+ "passport TEXT DEFAULT '', "
				+ "issue_country TEXT DEFAULT '', "
				+ "expiration INTEGER DEFAULT -1, "
				+ "residence TEXT DEFAULT '', "
				+ "companion TEXT DEFAULT '0', "
				+ "profile_id TEXT DEFAULT '', "
				+ "last_modified INTEGER DEFAULT -1 "
				+ ");");

		// Same definition as the oldVersion < 2 step in onUpgrade, so a fresh install and an
		// upgraded one get the same table.
		db.execSQL("CREATE TABLE IF NOT EXISTS boardingpasses ("
				+ "_id INTEGER PRIMARY KEY, "

				+ "record_locator TEXT NOT NULL, "
				+ "barcode TEXT NOT NULL, "
				+ "carrier_code TEXT NOT NULL, "
				+ "flight_number TEXT NOT NULL, "
				+ "dep_station TEXT NOT NULL, "
				+ "arr_station TEXT NOT NULL, "
				+ "flight_date INTEGER NOT NULL, "

				+ "first_name TEXT NOT NULL, "
				+ "middle_name TEXT DEFAULT '', "
				+ "last_name TEXT NOT NULL, "

				+ "dep_time INTEGER NOT NULL, "
				+ "arr_time INTEGER NOT NULL, "
				+ "board_time INTEGER DEFAULT -1, "

				+ "gate TEXT DEFAULT '', "
				+ "zone INTEGER DEFAULT 0, "
				+ "seq INTEGER DEFAULT 0, "
				+ "seat_row INTEGER NOT NULL, "
				+ "seat_col TEXT NOT NULL, "
				+ "services TEXT DEFAULT '', "
				+ "xml_path TEXT NOT NULL"
				+ ");");
	}

	/**
	 * The steps are not exclusive: each block whose version is above oldVersion runs, in order, so
	 * a version 3 database runs the < 4, < 5, < 6 and < 7 blocks.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		mDefaultWritableDatabase = db;

		if (oldVersion < 2) {
			db.execSQL("CREATE TABLE IF NOT EXISTS boardingpasses ("
					+ "_id INTEGER PRIMARY KEY, "

					+ "record_locator TEXT NOT NULL, "
					+ "barcode TEXT NOT NULL, "
					+ "carrier_code TEXT NOT NULL, "
					+ "flight_number TEXT NOT NULL, "
					+ "dep_station TEXT NOT NULL, "
					+ "arr_station TEXT NOT NULL, "
					+ "flight_date INTEGER NOT NULL, "

					+ "first_name TEXT NOT NULL, "
					+ "middle_name TEXT DEFAULT '', "
					+ "last_name TEXT NOT NULL, "

					+ "dep_time INTEGER NOT NULL, "
					+ "arr_time INTEGER NOT NULL, "
					+ "board_time INTEGER DEFAULT -1, "

					+ "gate TEXT DEFAULT '', "
					+ "zone INTEGER DEFAULT 0, "
					+ "seq INTEGER DEFAULT 0, "
					+ "seat_row INTEGER NOT NULL, "
					+ "seat_col TEXT NOT NULL, "
					+ "services TEXT DEFAULT '', "
					+ "xml_path TEXT NOT NULL"
					+ ");");
		}

		// Columns added here carry no DEFAULT, so rows present at upgrade hold NULL rather than
		// the '' a fresh install declares.
		if (oldVersion < 3) {
			db.execSQL("ALTER TABLE profiles ADD COLUMN doc_type TEXT");
		}

		if (oldVersion < 4) {
			db.execSQL("ALTER TABLE profiles ADD COLUMN program_number TEXT");
		}

		// Removes every stored profile from databases older than version 5; the later steps keep
		// profile rows.
		if (oldVersion < 5) {
			db.delete("profiles", null, null);
		}

		if (oldVersion < 6) {
			db.execSQL("ALTER TABLE profiles ADD COLUMN companion TEXT");
		}

		if (oldVersion < 7) {
			db.execSQL("ALTER TABLE profiles ADD COLUMN profile_id TEXT");
		}
	}
}
