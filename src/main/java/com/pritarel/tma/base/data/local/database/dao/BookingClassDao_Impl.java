/*
 * Stores, reads and clears BookingClassFireStore rows in the BookingClass SQLite table through
 * Room. The constructor prepares three statements once and shares them: an insert that replaces on
 * conflict, an update matched by id, and a delete of every row. Each write runs in its own
 * transaction, marked successful only after the statement returns, so a failure ends it without
 * committing. List fields pass through TMATypeConverters as single strings on the way in, and come
 * back as lists in getAll.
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
import com.pritarel.tma.base.models.content.BookingClassFireStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Room data access for the BookingClass table. Column order in every statement must match the bind
 * indexes and the BookingClassFireStore constructor arguments below.
 */
public final class BookingClassDao_Impl implements BookingClassDao {
  private final RoomDatabase __db;

  /**
   * One insert statement serves both single and batch inserts.
   */
  private final EntityInsertionAdapter<BookingClassFireStore> __insertionAdapterOfBookingClassFireStore;

  /**
   * The converter is created here rather than supplied by the database, which is why
   * getRequiredConverters lists none.
   */
  private final TMATypeConverters __tMATypeConverters = new TMATypeConverters();

  private final EntityDeletionOrUpdateAdapter<BookingClassFireStore> __updateAdapterOfBookingClassFireStore;

  /**
   * A reused delete statement; each acquire must be paired with a release so the next caller can
   * use it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public BookingClassDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookingClassFireStore = new EntityInsertionAdapter<BookingClassFireStore>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes on a unique or primary key is deleted before the new
        // row goes in. Inserting an entity whose key already exists therefore leaves one row
        // holding the newer values.
        return "INSERT OR REPLACE INTO `BookingClass` (`id`,`name`,`domesticName`,`fallbackName`,`code`,`fares`,`domesticFares`,`ssrs`,`active`,`baggage`,`codeShareFares`,`subtitle`,`benefitsHeaders`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookingClassFireStore value) {
        // Bind indexes are 1-based and follow the column list above; each nullable string binds
        // SQL NULL instead of a value.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDomesticName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDomesticName());
        }
        if (value.getFallbackName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFallbackName());
        }
        if (value.getCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCode());
        }
        // The converter turns each list into one string, and a null result is stored as NULL.
        final String _tmp_fares = __tMATypeConverters.stringArrayToString(value.getFares());
        if (_tmp_fares == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_fares);
        }
        final String _tmp_domesticFares = __tMATypeConverters.stringArrayToString(value.getDomesticFares());
        if (_tmp_domesticFares == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_domesticFares);
        }
        final String _tmp_ssrs = __tMATypeConverters.stringArrayToString(value.getSsrs());
        if (_tmp_ssrs == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_ssrs);
        }
        // active is a primitive boolean, stored as 1 or 0 with no null case.
        final int _tmp_active = value.getActive() ? 1 : 0;
        stmt.bindLong(9, _tmp_active);
        if (value.getBaggage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getBaggage());
        }
        // Only an empty string written here is counted by isAnyCodeShareFareEmpty; a NULL is not.
        final String _tmp_codeShareFares = __tMATypeConverters.stringArrayToString(value.getCodeShareFares());
        if (_tmp_codeShareFares == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_codeShareFares);
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSubtitle());
        }
        if (value.getBenefitsHeaders() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBenefitsHeaders());
        }
      }
    };
    this.__updateAdapterOfBookingClassFireStore = new EntityDeletionOrUpdateAdapter<BookingClassFireStore>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a key clash caused by the new values removes the other row instead of
        // failing the update.
        return "UPDATE OR REPLACE `BookingClass` SET `id` = ?,`name` = ?,`domesticName` = ?,`fallbackName` = ?,`code` = ?,`fares` = ?,`domesticFares` = ?,`ssrs` = ?,`active` = ?,`baggage` = ?,`codeShareFares` = ?,`subtitle` = ?,`benefitsHeaders` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookingClassFireStore value) {
        // Indexes 1 to 13 set the new values in column order, and index 14 fills the WHERE clause.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getDomesticName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDomesticName());
        }
        if (value.getFallbackName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFallbackName());
        }
        if (value.getCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCode());
        }
        final String _tmp_fares = __tMATypeConverters.stringArrayToString(value.getFares());
        if (_tmp_fares == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_fares);
        }
        final String _tmp_domesticFares = __tMATypeConverters.stringArrayToString(value.getDomesticFares());
        if (_tmp_domesticFares == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_domesticFares);
        }
        final String _tmp_ssrs = __tMATypeConverters.stringArrayToString(value.getSsrs());
        if (_tmp_ssrs == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_ssrs);
        }
        final int _tmp_active = value.getActive() ? 1 : 0;
        stmt.bindLong(9, _tmp_active);
        if (value.getBaggage() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getBaggage());
        }
        final String _tmp_codeShareFares = __tMATypeConverters.stringArrayToString(value.getCodeShareFares());
        if (_tmp_codeShareFares == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_codeShareFares);
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSubtitle());
        }
        if (value.getBenefitsHeaders() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getBenefitsHeaders());
        }
        // The WHERE binds the same id as the SET, so the row is found by the entity's own id and
        // the key does not change. A null id matches no row, since = NULL is never true.
        if (value.getId() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row is removed.
        final String _query = "DELETE FROM BookingClass";
        return _query;
      }
    };
  }

  @Override
  public List<BookingClassFireStore> getAll() {
    final String _sql = "SELECT * FROM BookingClass";
    // The query has zero bind arguments; the query object is pooled and is released in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room rejects this blocking call when it is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter, but a
      // missing column throws IllegalArgumentException.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDomesticName = CursorUtil.getColumnIndexOrThrow(_cursor, "domesticName");
      final int _cursorIndexOfFallbackName = CursorUtil.getColumnIndexOrThrow(_cursor, "fallbackName");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfFares = CursorUtil.getColumnIndexOrThrow(_cursor, "fares");
      final int _cursorIndexOfDomesticFares = CursorUtil.getColumnIndexOrThrow(_cursor, "domesticFares");
      final int _cursorIndexOfSsrs = CursorUtil.getColumnIndexOrThrow(_cursor, "ssrs");
      final int _cursorIndexOfActive = CursorUtil.getColumnIndexOrThrow(_cursor, "active");
      final int _cursorIndexOfBaggage = CursorUtil.getColumnIndexOrThrow(_cursor, "baggage");
      final int _cursorIndexOfCodeShareFares = CursorUtil.getColumnIndexOrThrow(_cursor, "codeShareFares");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final int _cursorIndexOfBenefitsHeaders = CursorUtil.getColumnIndexOrThrow(_cursor, "benefitsHeaders");
      // getCount sizes the list up front; an empty table gives an empty list, not null.
      final List<BookingClassFireStore> _result = new ArrayList<BookingClassFireStore>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BookingClassFireStore _item;
        final String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
        final String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
        final String _tmpDomesticName = _cursor.isNull(_cursorIndexOfDomesticName) ? null : _cursor.getString(_cursorIndexOfDomesticName);
        final String _tmpFallbackName = _cursor.isNull(_cursorIndexOfFallbackName) ? null : _cursor.getString(_cursorIndexOfFallbackName);
        final String _tmpCode = _cursor.isNull(_cursorIndexOfCode) ? null : _cursor.getString(_cursorIndexOfCode);
        // A NULL column is passed to the converter as null, and the converter decides what list,
        // if any, comes back.
        final ArrayList<String> _tmpFares = __tMATypeConverters.arrayStringtoObjectArray(_cursor.isNull(_cursorIndexOfFares) ? null : _cursor.getString(_cursorIndexOfFares));
        final ArrayList<String> _tmpDomesticFares = __tMATypeConverters.arrayStringtoObjectArray(_cursor.isNull(_cursorIndexOfDomesticFares) ? null : _cursor.getString(_cursorIndexOfDomesticFares));
        final ArrayList<String> _tmpSsrs = __tMATypeConverters.arrayStringtoObjectArray(_cursor.isNull(_cursorIndexOfSsrs) ? null : _cursor.getString(_cursorIndexOfSsrs));
        // Any non-zero integer reads as true, matching the 1 or 0 that bind writes.
        final boolean _tmpActive = _cursor.getInt(_cursorIndexOfActive) != 0;
        final String _tmpBaggage = _cursor.isNull(_cursorIndexOfBaggage) ? null : _cursor.getString(_cursorIndexOfBaggage);
        final ArrayList<String> _tmpCodeShareFares = __tMATypeConverters.arrayStringtoObjectArray(_cursor.isNull(_cursorIndexOfCodeShareFares) ? null : _cursor.getString(_cursorIndexOfCodeShareFares));
        final String _tmpSubtitle = _cursor.isNull(_cursorIndexOfSubtitle) ? null : _cursor.getString(_cursorIndexOfSubtitle);
        final String _tmpBenefitsHeaders = _cursor.isNull(_cursorIndexOfBenefitsHeaders) ? null : _cursor.getString(_cursorIndexOfBenefitsHeaders);
        // The argument order must match the constructor, not the cursor; swapping two string
        // columns here would compile and mix the fields silently.
        _item = new BookingClassFireStore(_tmpId,_tmpName,_tmpDomesticName,_tmpFallbackName,_tmpCode,_tmpFares,_tmpDomesticFares,_tmpSsrs,_tmpActive,_tmpBaggage,_tmpCodeShareFares,_tmpSubtitle,_tmpBenefitsHeaders);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final BookingClassFireStore bookingClass) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A single insert still gets a transaction, so a failed bind or write leaves the table
      // unchanged.
      __insertionAdapterOfBookingClassFireStore.insert(bookingClass);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final ArrayList<BookingClassFireStore> bookingClass) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole batch shares one transaction. If any row throws, setTransactionSuccessful is
      // skipped and endTransaction rolls every row back.
      __insertionAdapterOfBookingClassFireStore.insert(bookingClass);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final BookingClassFireStore bookingClass) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows changed, which is discarded here; an entity with no
      // matching id changes nothing and raises no error.
      __updateAdapterOfBookingClassFireStore.handle(bookingClass);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released after endTransaction,
    // so it goes back to the pool on success and on failure.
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
  public boolean isAnyCodeShareFareEmpty() {
    // COUNT(*) > 0 yields 1 or 0 in a single row. Only rows whose codeShareFares is exactly the
    // empty string are counted; NULL values are not.
    final String _sql = "SELECT COUNT(*) > 0 FROM BookingClass WHERE codeShareFares = ''";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final boolean _result;
      // An aggregate with no GROUP BY always returns one row, so the false branch is only a guard.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0) != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Empty because the only converter is created as a field of this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
