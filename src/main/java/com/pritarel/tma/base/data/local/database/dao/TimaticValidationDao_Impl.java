/*
 * Stores and reads TimaticValidation rows in a Room database, matching rows by pnr, by pnr with
 * reference, or by pnr, reference and passengerNumber together. The constructor builds one insert
 * adapter, one delete adapter, one update adapter and two shared delete statements. The write
 * methods reuse these on the shared database handle. Each write runs inside its own transaction,
 * so a batch either lands whole or not at all. Each read binds its arguments, runs a cursor query,
 * turns rows back into TimaticValidation objects, and closes the cursor and releases the statement
 * in a finally block. The sections list is never stored as-is: the same TMATypeConverters instance
 * turns it into one string column on write and parses it back on read.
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
import com.pritarel.tma.base.models.timatic.TimaticValidation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements the DAO on top of one RoomDatabase. Every public method checks that no suspending
 * transaction is active before it blocks on the database.
 */
@SuppressWarnings("unchecked")
public final class TimaticValidationDao_Impl implements TimaticValidationDao {
  /**
   * Every adapter and shared statement below is bound to this handle, and all begin/end
   * transaction calls go through it.
   */
  private final RoomDatabase __db;

  /**
   * Reused for insert and insertAll. Its INSERT OR REPLACE means a row that clashes with an
   * existing one on a unique constraint replaces that row instead of failing.
   */
  private final EntityInsertionAdapter<TimaticValidation> __insertionAdapterOfTimaticValidation;

  /**
   * A single converter instance shared by the insert and update binders and by every full-row
   * read, so sections are written and parsed by the same code.
   */
  private final TMATypeConverters __tMATypeConverters = new TMATypeConverters();

  /**
   * Deletes by the entity's pnr, reference and passengerNumber; the other columns are ignored.
   */
  private final EntityDeletionOrUpdateAdapter<TimaticValidation> __deletionAdapterOfTimaticValidation;

  /**
   * Overwrites all five columns of the row found by the entity's pnr, reference and
   * passengerNumber.
   */
  private final EntityDeletionOrUpdateAdapter<TimaticValidation> __updateAdapterOfTimaticValidation;

  /**
   * Prepared once and handed out through acquire and release, so repeated calls do not rebuild the
   * SQL.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteForPnr;

  /**
   * Shared the same way as the per-pnr delete; it takes no arguments.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the adapters and statement holders; no SQL runs until a DAO method is called.
   */
  public TimaticValidationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTimaticValidation = new EntityInsertionAdapter<TimaticValidation>(__db) {
      @Override
      public String createQuery() {
        // The placeholders are filled by position, so the bind method below must fill 1 to 5 in
        // this exact column order.
        return "INSERT OR REPLACE INTO `TimaticValidation` (`pnr`,`result`,`sections`,`reference`,`passengerNumber`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TimaticValidation value) {
        // Each nullable string is bound explicitly as NULL rather than handed to bindString, which
        // keeps a null field as a NULL column.
        if (value.getPnr() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPnr());
        }
        if (value.getResult() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getResult());
        }
        // The sections list goes through the converter first, and whatever string it returns is
        // bound. A null from the converter is stored as NULL.
        final String _tmp = __tMATypeConverters.sectionTimaticArrayToString(value.getSections());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getReference() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getReference());
        }
        if (value.getPassengerNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPassengerNumber());
        }
      }
    };
    this.__deletionAdapterOfTimaticValidation = new EntityDeletionOrUpdateAdapter<TimaticValidation>(__db) {
      @Override
      public String createQuery() {
        // Because SQL treats = NULL as never true, an entity whose pnr, reference or
        // passengerNumber is null matches no row here, so nothing is deleted.
        return "DELETE FROM `TimaticValidation` WHERE `pnr` = ? AND `reference` = ? AND `passengerNumber` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TimaticValidation value) {
        if (value.getPnr() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPnr());
        }
        if (value.getReference() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getReference());
        }
        if (value.getPassengerNumber() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPassengerNumber());
        }
      }
    };
    this.__updateAdapterOfTimaticValidation = new EntityDeletionOrUpdateAdapter<TimaticValidation>(__db) {
      @Override
      public String createQuery() {
        // The first five placeholders carry the new values and the last three carry the WHERE key.
        // Both sets come from the same object, so the key columns are written back unchanged. If
        // the new values clash with another row's unique constraint, OR REPLACE removes that other
        // row.
        return "UPDATE OR REPLACE `TimaticValidation` SET `pnr` = ?,`result` = ?,`sections` = ?,`reference` = ?,`passengerNumber` = ? WHERE `pnr` = ? AND `reference` = ? AND `passengerNumber` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TimaticValidation value) {
        if (value.getPnr() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPnr());
        }
        if (value.getResult() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getResult());
        }
        final String _tmp = __tMATypeConverters.sectionTimaticArrayToString(value.getSections());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        if (value.getReference() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getReference());
        }
        if (value.getPassengerNumber() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPassengerNumber());
        }
        // The key fields are bound a second time as WHERE arguments 6 to 8. As with delete, a null
        // key field matches no row and the update changes nothing.
        if (value.getPnr() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPnr());
        }
        if (value.getReference() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getReference());
        }
        if (value.getPassengerNumber() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPassengerNumber());
        }
      }
    };
    this.__preparedStmtOfDeleteForPnr = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row for the pnr, across all references and passengers.
        final String _query = "DELETE FROM TimaticValidation WHERE pnr = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Empties the table; it is used only by deleteAll.
        final String _query = "DELETE FROM TimaticValidation";
        return _query;
      }
    };
  }

  /**
   * Returns no classes, because the one converter this DAO needs is created directly in a field
   * rather than supplied from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final TimaticValidation validations) {
    // Checked before opening a blocking transaction, so this call does not run while a suspending
    // transaction is in progress.
    __db.assertNotSuspendingTransaction();
    // The commit happens only if setTransactionSuccessful is reached. An exception from the
    // adapter skips it, and endTransaction in finally then rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTimaticValidation.insert(validations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final ArrayList<TimaticValidation> validations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is inserted in one transaction. If any row fails, none of the rows stay; an
      // empty list just commits nothing.
      __insertionAdapterOfTimaticValidation.insert(validations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final TimaticValidation validation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows returned by handle is discarded, so callers cannot tell whether
      // a matching row existed.
      __deletionAdapterOfTimaticValidation.handle(validation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final TimaticValidation validation) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A validation with no matching row updates nothing and raises no error.
      __updateAdapterOfTimaticValidation.handle(validation);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final ArrayList<TimaticValidation> validations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Updates each list element one after another inside the same transaction, so a failure
      // part-way rolls back the earlier updates too.
      __updateAdapterOfTimaticValidation.handleMultiple(validations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteForPnr(final String pnr) {
    __db.assertNotSuspendingTransaction();
    // The acquired statement is shared, so it must be released in finally after the transaction
    // ends. Otherwise later calls could not reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteForPnr.acquire();
    int _argIndex = 1;
    // A null pnr is bound as NULL. Since pnr = NULL is never true, the delete then removes
    // nothing.
    if (pnr == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pnr);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after endTransaction, so the statement is not handed to another caller while
      // this delete is still open.
      __preparedStmtOfDeleteForPnr.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction starts, mirroring deleteForPnr; there are no arguments to
    // bind.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<TimaticValidation> getAll() {
    // Has no WHERE clause, so the query is acquired with zero arguments and returns the whole
    // table.
    final String _sql = "SELECT * FROM TimaticValidation";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are located by name rather than position, so column order in the table does not
      // matter. A missing column throws instead of reading the wrong field.
      final int _cursorIndexOfPnr = CursorUtil.getColumnIndexOrThrow(_cursor, "pnr");
      final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfSections = CursorUtil.getColumnIndexOrThrow(_cursor, "sections");
      final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
      final int _cursorIndexOfPassengerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "passengerNumber");
      // The list is sized from the cursor's row count; an empty table yields an empty list, never
      // null.
      final List<TimaticValidation> _result = new ArrayList<TimaticValidation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TimaticValidation _item;
        final String _tmpPnr;
        if (_cursor.isNull(_cursorIndexOfPnr)) {
          _tmpPnr = null;
        } else {
          _tmpPnr = _cursor.getString(_cursorIndexOfPnr);
        }
        final String _tmpResult;
        if (_cursor.isNull(_cursorIndexOfResult)) {
          _tmpResult = null;
        } else {
          _tmpResult = _cursor.getString(_cursorIndexOfResult);
        }
        final ArrayList<TimaticValidation.Section> _tmpSections;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfSections)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfSections);
        }
        // The converter runs even when the column was NULL, so how it treats null decides the
        // sections value of the rebuilt object.
        _tmpSections = __tMATypeConverters.sectionTimaticStringToObjectArray(_tmp);
        final String _tmpReference;
        if (_cursor.isNull(_cursorIndexOfReference)) {
          _tmpReference = null;
        } else {
          _tmpReference = _cursor.getString(_cursorIndexOfReference);
        }
        final String _tmpPassengerNumber;
        if (_cursor.isNull(_cursorIndexOfPassengerNumber)) {
          _tmpPassengerNumber = null;
        } else {
          _tmpPassengerNumber = _cursor.getString(_cursorIndexOfPassengerNumber);
        }
        // Arguments are passed positionally as pnr, result, sections, reference, passengerNumber,
        // and must keep that order to match the constructor.
        _item = new TimaticValidation(_tmpPnr,_tmpResult,_tmpSections,_tmpReference,_tmpPassengerNumber);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both normal return and exception, closing the cursor and returning the query
      // object to Room's pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TimaticValidation> getAllForPnr(final String pnr) {
    // With a null pnr the comparison pnr = NULL matches nothing, so the result is an empty list.
    final String _sql = "SELECT * FROM TimaticValidation WHERE pnr = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pnr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pnr);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPnr = CursorUtil.getColumnIndexOrThrow(_cursor, "pnr");
      final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfSections = CursorUtil.getColumnIndexOrThrow(_cursor, "sections");
      final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
      final int _cursorIndexOfPassengerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "passengerNumber");
      final List<TimaticValidation> _result = new ArrayList<TimaticValidation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TimaticValidation _item;
        final String _tmpPnr;
        if (_cursor.isNull(_cursorIndexOfPnr)) {
          _tmpPnr = null;
        } else {
          _tmpPnr = _cursor.getString(_cursorIndexOfPnr);
        }
        final String _tmpResult;
        if (_cursor.isNull(_cursorIndexOfResult)) {
          _tmpResult = null;
        } else {
          _tmpResult = _cursor.getString(_cursorIndexOfResult);
        }
        final ArrayList<TimaticValidation.Section> _tmpSections;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfSections)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfSections);
        }
        _tmpSections = __tMATypeConverters.sectionTimaticStringToObjectArray(_tmp);
        final String _tmpReference;
        if (_cursor.isNull(_cursorIndexOfReference)) {
          _tmpReference = null;
        } else {
          _tmpReference = _cursor.getString(_cursorIndexOfReference);
        }
        final String _tmpPassengerNumber;
        if (_cursor.isNull(_cursorIndexOfPassengerNumber)) {
          _tmpPassengerNumber = null;
        } else {
          _tmpPassengerNumber = _cursor.getString(_cursorIndexOfPassengerNumber);
        }
        _item = new TimaticValidation(_tmpPnr,_tmpResult,_tmpSections,_tmpReference,_tmpPassengerNumber);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getPaxIdsForPnr(final String pnr) {
    // Only passengerNumber is selected, so each row is read from column index 0 with no name
    // lookup.
    final String _sql = "SELECT passengerNumber FROM TimaticValidation WHERE pnr = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pnr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pnr);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // A NULL passengerNumber becomes a null entry in the list rather than being skipped, so
        // the list length equals the number of matching rows.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getPaxIdsForPnrExcludeNo(final String pnr) {
    // Rows whose result is NULL are dropped as well, because NULL != 'NO' is not true in SQL. For
    // three rows with result 'NO', NULL and any other string, only the last row's passengerNumber
    // is returned.
    final String _sql = "SELECT passengerNumber FROM TimaticValidation WHERE pnr = ? AND result != 'NO'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (pnr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pnr);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getPaxIdsForReference(final String pnr, final String reference) {
    // Both pnr and reference must match. A null for either argument matches nothing and gives an
    // empty list.
    final String _sql = "SELECT passengerNumber FROM TimaticValidation WHERE pnr = ? AND  reference = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (pnr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pnr);
    }
    // The index is set explicitly for the second placeholder, so reference binds to the reference
    // = ? position.
    _argIndex = 2;
    if (reference == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reference);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getPaxIdsForReferenceExcludeNo(final String pnr, final String reference) {
    // Combines the pnr-and-reference filter with the same 'NO' exclusion as
    // getPaxIdsForPnrExcludeNo, which also drops rows with a NULL result.
    final String _sql = "SELECT passengerNumber FROM TimaticValidation WHERE pnr = ? AND reference = ? AND result != 'NO'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (pnr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pnr);
    }
    _argIndex = 2;
    if (reference == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reference);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TimaticValidation> getAllForReference(final String pnr, final String reference) {
    // Returns whole rows for the same filter that getPaxIdsForReference applies to passenger
    // numbers alone.
    final String _sql = "SELECT * FROM TimaticValidation WHERE pnr = ? AND  reference = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (pnr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pnr);
    }
    _argIndex = 2;
    if (reference == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reference);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPnr = CursorUtil.getColumnIndexOrThrow(_cursor, "pnr");
      final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfSections = CursorUtil.getColumnIndexOrThrow(_cursor, "sections");
      final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
      final int _cursorIndexOfPassengerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "passengerNumber");
      final List<TimaticValidation> _result = new ArrayList<TimaticValidation>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TimaticValidation _item;
        final String _tmpPnr;
        if (_cursor.isNull(_cursorIndexOfPnr)) {
          _tmpPnr = null;
        } else {
          _tmpPnr = _cursor.getString(_cursorIndexOfPnr);
        }
        final String _tmpResult;
        if (_cursor.isNull(_cursorIndexOfResult)) {
          _tmpResult = null;
        } else {
          _tmpResult = _cursor.getString(_cursorIndexOfResult);
        }
        final ArrayList<TimaticValidation.Section> _tmpSections;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfSections)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfSections);
        }
        // The sections column is parsed back by the same converter that wrote it in the insert and
        // update binders.
        _tmpSections = __tMATypeConverters.sectionTimaticStringToObjectArray(_tmp);
        final String _tmpReference;
        if (_cursor.isNull(_cursorIndexOfReference)) {
          _tmpReference = null;
        } else {
          _tmpReference = _cursor.getString(_cursorIndexOfReference);
        }
        final String _tmpPassengerNumber;
        if (_cursor.isNull(_cursorIndexOfPassengerNumber)) {
          _tmpPassengerNumber = null;
        } else {
          _tmpPassengerNumber = _cursor.getString(_cursorIndexOfPassengerNumber);
        }
        _item = new TimaticValidation(_tmpPnr,_tmpResult,_tmpSections,_tmpReference,_tmpPassengerNumber);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public boolean validationExists(final String pnr, final String paxId, final String reference) {
    // EXISTS always yields exactly one row holding 0 or 1, so this reports presence without
    // loading any row data.
    final String _sql = "SELECT EXISTS(SELECT * FROM TimaticValidation WHERE pnr = ? AND passengerNumber = ? AND reference = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (pnr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pnr);
    }
    _argIndex = 2;
    if (paxId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paxId);
    }
    _argIndex = 3;
    if (reference == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reference);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final boolean _result;
      // The else branch is a fallback; reading the single EXISTS row normally takes the first
      // branch.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        // SQLite returns the EXISTS result as an integer, so any non-zero value is read as true.
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TimaticValidation getPaxForPnr(final String pnr, final String paxId) {
    // Does not filter by reference. If the passenger has rows under several references, only the
    // first row the cursor returns is used, and the query fixes no order.
    final String _sql = "SELECT * FROM TimaticValidation WHERE pnr = ? AND passengerNumber = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (pnr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pnr);
    }
    _argIndex = 2;
    if (paxId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paxId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPnr = CursorUtil.getColumnIndexOrThrow(_cursor, "pnr");
      final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfSections = CursorUtil.getColumnIndexOrThrow(_cursor, "sections");
      final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
      final int _cursorIndexOfPassengerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "passengerNumber");
      final TimaticValidation _result;
      // Only the first row is mapped; any further matching rows are ignored.
      if(_cursor.moveToFirst()) {
        final String _tmpPnr;
        if (_cursor.isNull(_cursorIndexOfPnr)) {
          _tmpPnr = null;
        } else {
          _tmpPnr = _cursor.getString(_cursorIndexOfPnr);
        }
        final String _tmpResult;
        if (_cursor.isNull(_cursorIndexOfResult)) {
          _tmpResult = null;
        } else {
          _tmpResult = _cursor.getString(_cursorIndexOfResult);
        }
        final ArrayList<TimaticValidation.Section> _tmpSections;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfSections)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfSections);
        }
        _tmpSections = __tMATypeConverters.sectionTimaticStringToObjectArray(_tmp);
        final String _tmpReference;
        if (_cursor.isNull(_cursorIndexOfReference)) {
          _tmpReference = null;
        } else {
          _tmpReference = _cursor.getString(_cursorIndexOfReference);
        }
        final String _tmpPassengerNumber;
        if (_cursor.isNull(_cursorIndexOfPassengerNumber)) {
          _tmpPassengerNumber = null;
        } else {
          _tmpPassengerNumber = _cursor.getString(_cursorIndexOfPassengerNumber);
        }
        _result = new TimaticValidation(_tmpPnr,_tmpResult,_tmpSections,_tmpReference,_tmpPassengerNumber);
      } else {
        // Returns null rather than throwing when no row matches, including when pnr or paxId is
        // null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public TimaticValidation getPaxForPnrRef(final String pnr, final String paxId,
      final String reference) {
    // Filters on the same three columns the delete and update adapters match on, so it finds the
    // row those operations would act on.
    final String _sql = "SELECT * FROM TimaticValidation WHERE pnr = ? AND passengerNumber = ? AND reference = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (pnr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, pnr);
    }
    _argIndex = 2;
    if (paxId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, paxId);
    }
    _argIndex = 3;
    if (reference == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reference);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfPnr = CursorUtil.getColumnIndexOrThrow(_cursor, "pnr");
      final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
      final int _cursorIndexOfSections = CursorUtil.getColumnIndexOrThrow(_cursor, "sections");
      final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
      final int _cursorIndexOfPassengerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "passengerNumber");
      final TimaticValidation _result;
      if(_cursor.moveToFirst()) {
        final String _tmpPnr;
        if (_cursor.isNull(_cursorIndexOfPnr)) {
          _tmpPnr = null;
        } else {
          _tmpPnr = _cursor.getString(_cursorIndexOfPnr);
        }
        final String _tmpResult;
        if (_cursor.isNull(_cursorIndexOfResult)) {
          _tmpResult = null;
        } else {
          _tmpResult = _cursor.getString(_cursorIndexOfResult);
        }
        final ArrayList<TimaticValidation.Section> _tmpSections;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfSections)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfSections);
        }
        _tmpSections = __tMATypeConverters.sectionTimaticStringToObjectArray(_tmp);
        final String _tmpReference;
        if (_cursor.isNull(_cursorIndexOfReference)) {
          _tmpReference = null;
        } else {
          _tmpReference = _cursor.getString(_cursorIndexOfReference);
        }
        final String _tmpPassengerNumber;
        if (_cursor.isNull(_cursorIndexOfPassengerNumber)) {
          _tmpPassengerNumber = null;
        } else {
          _tmpPassengerNumber = _cursor.getString(_cursorIndexOfPassengerNumber);
        }
        // Built from the first matching row only, in the same positional order the other full-row
        // reads use.
        _result = new TimaticValidation(_tmpPnr,_tmpResult,_tmpSections,_tmpReference,_tmpPassengerNumber);
      } else {
        // A null result means no row has this pnr, passenger and reference, or that one of the
        // arguments was null.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
