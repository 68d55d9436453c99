/*
 * Stores BoardingPass objects as rows of a twelve-column SQLite table through Room's RoomDatabase,
 * and reads them back. The constructor builds every write statement once: an INSERT OR REPLACE
 * adapter, DELETE and UPDATE OR REPLACE adapters that match rows on barcodeData, and two shared
 * statements that delete all rows or the rows with a given reference. Each write method asserts it
 * is not inside a suspending transaction, opens a transaction, runs its statement, marks the
 * transaction successful and ends it in a finally block. Reads acquire a pooled RoomSQLiteQuery,
 * bind the arguments, walk a Cursor and then close the cursor and release the query. Passenger,
 * segmentation list and flight info are stored as strings through one shared TMATypeConverters
 * instance, and booleans are stored as 1/0 integers, with NULL for an absent nullable Boolean.
 */
package com.pritarel.tma.base.data.local.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pritarel.tma.base.data.local.database.TMATypeConverters;
import com.pritarel.tma.base.models.boardingpass.BoardingPass;
import com.pritarel.tma.base.models.boardingpass.BoardingPassPassenger;
import com.pritarel.tma.base.models.boardingpass.SegmentationInfo;
import com.pritarel.tma.base.models.flight.FlightInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements BoardingPassDao synchronously on the calling thread; Room's own checks in
 * beginTransaction and query reject main-thread calls unless the database was built to allow them.
 */
@SuppressWarnings("unchecked")
public final class BoardingPassDao_Impl implements BoardingPassDao {

    /**
     * Database that owns the connection, the transactions and the statement pools used by every
     * method below.
     */
    private final RoomDatabase __db;

    /**
     * One converter instance shared by both writers and both readers, so a value written by a
     * converter method is read back by its matching method on the same object.
     */
    private final TMATypeConverters __tMATypeConverters = new TMATypeConverters();

    /**
     * Builds and binds the INSERT OR REPLACE statement; because of OR REPLACE, inserting a pass
     * that conflicts with an existing row on a uniqueness constraint replaces that row instead of
     * failing.
     */
    private final EntityInsertionAdapter<BoardingPass> __insertionAdapterOfBoardingPass;

    /**
     * Deletes by barcodeData only; the other fields of the passed object play no part in choosing
     * the row.
     */
    private final EntityDeletionOrUpdateAdapter<BoardingPass> __deletionAdapterOfBoardingPass;

    /**
     * Rewrites all twelve columns of the row whose barcodeData equals the object's barcodeData.
     */
    private final EntityDeletionOrUpdateAdapter<BoardingPass> __updateAdapterOfBoardingPass;

    /**
     * Reusable statement with no parameters that empties the table.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Reusable statement with one parameter, the reference to delete by.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteWithReference;

    /**
     * Only builds the adapters and statements; nothing is compiled or run against the database
     * until a DAO method uses them.
     */
    public BoardingPassDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfBoardingPass = new EntityInsertionAdapter<BoardingPass>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes placeholder indexes 1 to 12 used in bind below and
                // in the update adapter, so adding or moving a column means changing the query and
                // every bind index together.
                return "INSERT OR REPLACE INTO `BoardingPass` (`reference`,`barcodeData`,`boardingPriority`,`passenger`,`productClass`,`segmentationInfo`,`flightInfo`,`status`,`boardingPassTime`,`barcodeAllowed`,`journeyReference`,`iatcStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BoardingPass value) {
                if (value.getReference() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getReference());
                }
                if (value.getBarcodeData() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getBarcodeData());
                }
                // boardingPriority is a primitive boolean, so it is never null and is always
                // stored as 1 for true or 0 for false.
                final int _tmp;
                _tmp = value.getBoardingPriority() ? 1 : 0;
                stmt.bindLong(3, _tmp);
                // The passenger object is turned into a string by the converter; if the converter
                // returns null the column gets NULL.
                final String _tmp_1 = __tMATypeConverters.boardingPassPassengerString(value.getPassenger());
                if (_tmp_1 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp_1);
                }
                if (value.getProductClass() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getProductClass());
                }
                // The segmentation list is stored as a single string in one column, not as
                // separate rows.
                final String _tmp_2 = __tMATypeConverters.segmentationInfoArrayToString(value.getSegmentationInfo());
                if (_tmp_2 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp_2);
                }
                // Flight info is likewise flattened to one string column by the converter.
                final String _tmp_3 = __tMATypeConverters.flightInfoToString(value.getFlightInfo());
                if (_tmp_3 == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp_3);
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getStatus());
                }
                if (value.getBoardingPassTime() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getBoardingPassTime());
                }
                // barcodeAllowed is a nullable Boolean with three stored states: null gives NULL,
                // true gives 1, false gives 0; for example a pass with barcodeAllowed set to false
                // stores 0, not NULL.
                final Integer _tmp_4;
                if (value.getBarcodeAllowed() == null) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = value.getBarcodeAllowed() ? 1 : 0;
                }
                if (_tmp_4 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, _tmp_4);
                }
                if (value.getJourneyReference() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getJourneyReference());
                }
                // iatcStatus uses the same three-state mapping as barcodeAllowed: NULL, 1 or 0.
                final Integer _tmp_5;
                if (value.getIatcStatus() == null) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = value.getIatcStatus() ? 1 : 0;
                }
                if (_tmp_5 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, _tmp_5);
                }
            }
        };
        // Built on the same database; handle runs one DELETE per object passed in.
        this.__deletionAdapterOfBoardingPass = new EntityDeletionOrUpdateAdapter<BoardingPass>(__db) {
            @Override
            public String createQuery() {
                // A pass whose barcodeData is null binds NULL here, and in SQL a comparison with
                // NULL is never true, so such a call deletes no row.
                return "DELETE FROM `BoardingPass` WHERE `barcodeData` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BoardingPass value) {
                if (value.getBarcodeData() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getBarcodeData());
                }
            }
        };
        // Update adapter whose statement has thirteen placeholders: twelve for the SET list and a
        // thirteenth for the WHERE key.
        this.__updateAdapterOfBoardingPass = new EntityDeletionOrUpdateAdapter<BoardingPass>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE means that if the new values clash with another row on a uniqueness
                // constraint, SQLite deletes that other row rather than failing the update.
                return "UPDATE OR REPLACE `BoardingPass` SET `reference` = ?,`barcodeData` = ?,`boardingPriority` = ?,`passenger` = ?,`productClass` = ?,`segmentationInfo` = ?,`flightInfo` = ?,`status` = ?,`boardingPassTime` = ?,`barcodeAllowed` = ?,`journeyReference` = ?,`iatcStatus` = ? WHERE `barcodeData` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BoardingPass value) {
                if (value.getReference() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getReference());
                }
                if (value.getBarcodeData() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getBarcodeData());
                }
                // Same 1/0 encoding as on insert, so a row written by either statement reads back
                // the same way.
                final int _tmp;
                _tmp = value.getBoardingPriority() ? 1 : 0;
                stmt.bindLong(3, _tmp);
                final String _tmp_1 = __tMATypeConverters.boardingPassPassengerString(value.getPassenger());
                if (_tmp_1 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp_1);
                }
                if (value.getProductClass() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getProductClass());
                }
                final String _tmp_2 = __tMATypeConverters.segmentationInfoArrayToString(value.getSegmentationInfo());
                if (_tmp_2 == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, _tmp_2);
                }
                final String _tmp_3 = __tMATypeConverters.flightInfoToString(value.getFlightInfo());
                if (_tmp_3 == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp_3);
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getStatus());
                }
                if (value.getBoardingPassTime() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getBoardingPassTime());
                }
                // Three-state encoding of barcodeAllowed, identical to the insert path.
                final Integer _tmp_4;
                if (value.getBarcodeAllowed() == null) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = value.getBarcodeAllowed() ? 1 : 0;
                }
                if (_tmp_4 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, _tmp_4);
                }
                if (value.getJourneyReference() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getJourneyReference());
                }
                // Three-state encoding of iatcStatus, identical to the insert path.
                final Integer _tmp_5;
                if (value.getIatcStatus() == null) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = value.getIatcStatus() ? 1 : 0;
                }
                if (_tmp_5 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, _tmp_5);
                }
                // Parameter 13 comes from the same getter as parameter 2, so an update can never
                // change a row's barcodeData; a pass whose barcode differs from the stored one
                // matches no row and the update does nothing.
                if (value.getBarcodeData() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getBarcodeData());
                }
            }
        };
        // Holds the table-wide delete; SharedSQLiteStatement lets one compiled statement be reused
        // across calls.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM BoardingPass";
                return _query;
            }
        };
        // Deletes every row with the given reference, which can be more than one row, since
        // reference is not the key used by the delete and update adapters.
        this.__preparedStmtOfDeleteWithReference = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM BoardingPass WHERE reference = ?";
                return _query;
            }
        };
    }

    /**
     * Returns no converter classes, so nothing has to be supplied when the database is built; the
     * converter used here is created directly in the field above.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Inserts one pass inside its own transaction; if the adapter throws, setTransactionSuccessful
     * is skipped and endTransaction in finally rolls the insert back.
     */
    @Override
    public void insert(final BoardingPass boardingPass) {
        // Fails fast when called from inside a suspending transaction, where running this blocking
        // transaction could deadlock.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfBoardingPass.insert(boardingPass);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Inserts the whole list in one transaction, so either every row is written or, if any row
     * fails, none are; an empty list commits with no change.
     */
    @Override
    public void insertAll(final ArrayList<BoardingPass> boardingPassList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfBoardingPass.insert(boardingPassList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Deletes the row matching the pass's barcodeData; the number of rows removed is not returned
     * to the caller.
     */
    @Override
    public void delete(final BoardingPass boardingPass) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapterOfBoardingPass.handle(boardingPass);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Updates the one row matching the pass's barcodeData within a transaction; no row changes if
     * none matches.
     */
    @Override
    public void update(final BoardingPass boardingPass) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfBoardingPass.handle(boardingPass);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * handleMultiple runs the update for each element inside this single transaction, so a failure
     * partway rolls back the earlier updates as well.
     */
    @Override
    public void updateAll(final ArrayList<BoardingPass> boardingPassList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfBoardingPass.handleMultiple(boardingPassList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Removes every row; the statement is acquired before the transaction and released after it
     * ends.
     */
    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Release comes after endTransaction and sits in finally so the shared statement goes
            // back for reuse even when the delete throws.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    /**
     * Deletes the rows whose reference equals the argument; a null reference binds NULL, which
     * matches no row.
     */
    @Override
    public void deleteWithReference(final String reference) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWithReference.acquire();
        // The argument is bound before the transaction opens; binding only sets a parameter and
        // does not touch the table.
        int _argIndex = 1;
        if (reference == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, reference);
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteWithReference.release(_stmt);
        }
    }

    /**
     * Returns the number of rows in the table, for example 3 after three passes with distinct
     * barcodes are inserted into an empty table.
     */
    @Override
    public int count() {
        final String _sql = "SELECT  count(*) FROM BoardingPass";
        // Takes a query from Room's pool with zero arguments; it must be released in finally so
        // the pool entry is reused.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            // count(*) always yields exactly one row, so the fallback to 0 only covers a cursor
            // that unexpectedly has no row.
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns how many rows match both the reference and the barcode; 0 means no such pass is
     * stored.
     */
    @Override
    public int exist(final String reference, final String barcode) {
        // LIMIT 1 limits the single aggregate row, not the rows counted, so the result is the full
        // match count and can be above 1 if several rows share both values.
        final String _sql = "SELECT  count(*) FROM BoardingPass WHERE reference = ? AND barcodeData = ? LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        // Arguments are bound by position: the reference fills placeholder 1 and the barcode fills
        // placeholder 2; a null for either binds NULL and the count is then 0.
        int _argIndex = 1;
        if (reference == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, reference);
        }
        _argIndex = 2;
        if (barcode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, barcode);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every pass with the given reference as a new list, which is empty when none match or
     * when the reference is null.
     */
    @Override
    public List<BoardingPass> findById(final String reference) {
        final String _sql = "SELECT * FROM BoardingPass WHERE reference = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (reference == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, reference);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow
            // throws if the table lacks a column, which points to a schema that no longer matches
            // this mapping.
            final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
            final int _cursorIndexOfBarcodeData = CursorUtil.getColumnIndexOrThrow(_cursor, "barcodeData");
            final int _cursorIndexOfBoardingPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "boardingPriority");
            final int _cursorIndexOfPassenger = CursorUtil.getColumnIndexOrThrow(_cursor, "passenger");
            final int _cursorIndexOfProductClass = CursorUtil.getColumnIndexOrThrow(_cursor, "productClass");
            final int _cursorIndexOfSegmentationInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentationInfo");
            final int _cursorIndexOfFlightInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "flightInfo");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfBoardingPassTime = CursorUtil.getColumnIndexOrThrow(_cursor, "boardingPassTime");
            final int _cursorIndexOfBarcodeAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "barcodeAllowed");
            final int _cursorIndexOfJourneyReference = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyReference");
            final int _cursorIndexOfIatcStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "iatcStatus");
            // The cursor's row count is used only to size the list up front.
            final List<BoardingPass> _result = new ArrayList<BoardingPass>(_cursor.getCount());
            // Each row is decoded into local values and then passed to the BoardingPass
            // constructor, so the object is built in one step.
            while (_cursor.moveToNext()) {
                final BoardingPass _item;
                final String _tmpReference;
                if (_cursor.isNull(_cursorIndexOfReference)) {
                    _tmpReference = null;
                } else {
                    _tmpReference = _cursor.getString(_cursorIndexOfReference);
                }
                final String _tmpBarcodeData;
                if (_cursor.isNull(_cursorIndexOfBarcodeData)) {
                    _tmpBarcodeData = null;
                } else {
                    _tmpBarcodeData = _cursor.getString(_cursorIndexOfBarcodeData);
                }
                final boolean _tmpBoardingPriority;
                final int _tmp;
                // boardingPriority is read with no null check, matching the write side, which
                // always stores 1 or 0; any nonzero value decodes as true.
                _tmp = _cursor.getInt(_cursorIndexOfBoardingPriority);
                _tmpBoardingPriority = _tmp != 0;
                final BoardingPassPassenger _tmpPassenger;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfPassenger)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfPassenger);
                }
                // The converter receives null when the column is NULL and decides what passenger
                // value that yields.
                _tmpPassenger = __tMATypeConverters.boardingPassPassengerStringtoObject(_tmp_1);
                final String _tmpProductClass;
                if (_cursor.isNull(_cursorIndexOfProductClass)) {
                    _tmpProductClass = null;
                } else {
                    _tmpProductClass = _cursor.getString(_cursorIndexOfProductClass);
                }
                final ArrayList<SegmentationInfo> _tmpSegmentationInfo;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfSegmentationInfo)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfSegmentationInfo);
                }
                // The stored string is turned back into a segmentation list by the converter
                // matching the one used on write.
                _tmpSegmentationInfo = __tMATypeConverters.segmentationArrayObject(_tmp_2);
                final FlightInfo _tmpFlightInfo;
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfFlightInfo)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfFlightInfo);
                }
                // Flight info is decoded by the converter matching flightInfoToString.
                _tmpFlightInfo = __tMATypeConverters.flightInfoObject(_tmp_3);
                final String _tmpStatus;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                final String _tmpBoardingPassTime;
                if (_cursor.isNull(_cursorIndexOfBoardingPassTime)) {
                    _tmpBoardingPassTime = null;
                } else {
                    _tmpBoardingPassTime = _cursor.getString(_cursorIndexOfBoardingPassTime);
                }
                final Boolean _tmpBarcodeAllowed;
                final Integer _tmp_4;
                // Decoding reverses the three-state encoding: NULL gives null, 0 gives false and
                // any other integer gives true, so a stored 2 would also read as true.
                if (_cursor.isNull(_cursorIndexOfBarcodeAllowed)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getInt(_cursorIndexOfBarcodeAllowed);
                }
                if (_tmp_4 == null) {
                    _tmpBarcodeAllowed = null;
                } else {
                    _tmpBarcodeAllowed = _tmp_4 != 0;
                }
                final String _tmpJourneyReference;
                if (_cursor.isNull(_cursorIndexOfJourneyReference)) {
                    _tmpJourneyReference = null;
                } else {
                    _tmpJourneyReference = _cursor.getString(_cursorIndexOfJourneyReference);
                }
                final Boolean _tmpIatcStatus;
                final Integer _tmp_5;
                // iatcStatus is decoded the same way: NULL stays null, 0 is false and any nonzero
                // value is true.
                if (_cursor.isNull(_cursorIndexOfIatcStatus)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getInt(_cursorIndexOfIatcStatus);
                }
                if (_tmp_5 == null) {
                    _tmpIatcStatus = null;
                } else {
                    _tmpIatcStatus = _tmp_5 != 0;
                }
                // Constructor arguments follow the table's column order; a change to the
                // BoardingPass constructor must be matched here and in getAll.
                _item = new BoardingPass(_tmpReference,_tmpBarcodeData,_tmpBoardingPriority,_tmpPassenger,_tmpProductClass,_tmpSegmentationInfo,_tmpFlightInfo,_tmpStatus,_tmpBoardingPassTime,_tmpBarcodeAllowed,_tmpJourneyReference,_tmpIatcStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and releasing the query in finally frees both even when a
            // converter throws while mapping a row.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns all stored passes in the order SQLite yields them, since the query has no ORDER BY,
     * and an empty list for an empty table.
     */
    @Override
    public List<BoardingPass> getAll() {
        final String _sql = "SELECT * FROM BoardingPass";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The query runs outside a transaction, so rows written by another thread while the cursor
        // is read may or may not appear.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Same column lookup as findById; any column added to the table must be added to both
            // readers as well as to both writers.
            final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
            final int _cursorIndexOfBarcodeData = CursorUtil.getColumnIndexOrThrow(_cursor, "barcodeData");
            final int _cursorIndexOfBoardingPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "boardingPriority");
            final int _cursorIndexOfPassenger = CursorUtil.getColumnIndexOrThrow(_cursor, "passenger");
            final int _cursorIndexOfProductClass = CursorUtil.getColumnIndexOrThrow(_cursor, "productClass");
            final int _cursorIndexOfSegmentationInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentationInfo");
            final int _cursorIndexOfFlightInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "flightInfo");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfBoardingPassTime = CursorUtil.getColumnIndexOrThrow(_cursor, "boardingPassTime");
            final int _cursorIndexOfBarcodeAllowed = CursorUtil.getColumnIndexOrThrow(_cursor, "barcodeAllowed");
            final int _cursorIndexOfJourneyReference = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyReference");
            final int _cursorIndexOfIatcStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "iatcStatus");
            final List<BoardingPass> _result = new ArrayList<BoardingPass>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final BoardingPass _item;
                final String _tmpReference;
                if (_cursor.isNull(_cursorIndexOfReference)) {
                    _tmpReference = null;
                } else {
                    _tmpReference = _cursor.getString(_cursorIndexOfReference);
                }
                final String _tmpBarcodeData;
                if (_cursor.isNull(_cursorIndexOfBarcodeData)) {
                    _tmpBarcodeData = null;
                } else {
                    _tmpBarcodeData = _cursor.getString(_cursorIndexOfBarcodeData);
                }
                final boolean _tmpBoardingPriority;
                final int _tmp;
                // Decoded without a null check, as in findById, relying on the writers always
                // storing 1 or 0.
                _tmp = _cursor.getInt(_cursorIndexOfBoardingPriority);
                _tmpBoardingPriority = _tmp != 0;
                final BoardingPassPassenger _tmpPassenger;
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfPassenger)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfPassenger);
                }
                _tmpPassenger = __tMATypeConverters.boardingPassPassengerStringtoObject(_tmp_1);
                final String _tmpProductClass;
                if (_cursor.isNull(_cursorIndexOfProductClass)) {
                    _tmpProductClass = null;
                } else {
                    _tmpProductClass = _cursor.getString(_cursorIndexOfProductClass);
                }
                final ArrayList<SegmentationInfo> _tmpSegmentationInfo;
                final String _tmp_2;
                if (_cursor.isNull(_cursorIndexOfSegmentationInfo)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getString(_cursorIndexOfSegmentationInfo);
                }
                _tmpSegmentationInfo = __tMATypeConverters.segmentationArrayObject(_tmp_2);
                final FlightInfo _tmpFlightInfo;
                final String _tmp_3;
                if (_cursor.isNull(_cursorIndexOfFlightInfo)) {
                    _tmp_3 = null;
                } else {
                    _tmp_3 = _cursor.getString(_cursorIndexOfFlightInfo);
                }
                _tmpFlightInfo = __tMATypeConverters.flightInfoObject(_tmp_3);
                final String _tmpStatus;
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                final String _tmpBoardingPassTime;
                if (_cursor.isNull(_cursorIndexOfBoardingPassTime)) {
                    _tmpBoardingPassTime = null;
                } else {
                    _tmpBoardingPassTime = _cursor.getString(_cursorIndexOfBoardingPassTime);
                }
                final Boolean _tmpBarcodeAllowed;
                final Integer _tmp_4;
                // Same three-state decoding as findById: NULL gives null, 0 gives false, anything
                // else gives true.
                if (_cursor.isNull(_cursorIndexOfBarcodeAllowed)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getInt(_cursorIndexOfBarcodeAllowed);
                }
                if (_tmp_4 == null) {
                    _tmpBarcodeAllowed = null;
                } else {
                    _tmpBarcodeAllowed = _tmp_4 != 0;
                }
                final String _tmpJourneyReference;
                if (_cursor.isNull(_cursorIndexOfJourneyReference)) {
                    _tmpJourneyReference = null;
                } else {
                    _tmpJourneyReference = _cursor.getString(_cursorIndexOfJourneyReference);
                }
                final Boolean _tmpIatcStatus;
                final Integer _tmp_5;
                if (_cursor.isNull(_cursorIndexOfIatcStatus)) {
                    _tmp_5 = null;
                } else {
                    _tmp_5 = _cursor.getInt(_cursorIndexOfIatcStatus);
                }
                if (_tmp_5 == null) {
                    _tmpIatcStatus = null;
                } else {
                    _tmpIatcStatus = _tmp_5 != 0;
                }
                // Builds each pass with the same argument order as findById.
                _item = new BoardingPass(_tmpReference,_tmpBarcodeData,_tmpBoardingPriority,_tmpPassenger,_tmpProductClass,_tmpSegmentationInfo,_tmpFlightInfo,_tmpStatus,_tmpBoardingPassTime,_tmpBarcodeAllowed,_tmpJourneyReference,_tmpIatcStatus);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closes the cursor and returns the query to Room's pool on every exit path, including
            // exceptions.
            _cursor.close();
            _statement.release();
        }
    }
}
