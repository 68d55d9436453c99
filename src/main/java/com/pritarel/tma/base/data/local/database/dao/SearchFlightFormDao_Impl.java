/*
 * Stores and reads saved flight search forms in the SearchFlightForm table through Room. The
 * constructor builds one insert adapter, a delete adapter and an update adapter keyed on id, and
 * four shared delete statements, all tied to the same database, and each public method borrows one
 * of them or builds a one-off query. Writes bind the entity's fields in column order, turning the
 * selected dates and the ticket into strings with the shared TMATypeConverters instance and
 * booleans into 1 or 0, and reads reverse those steps column by column. The synchronous methods
 * run on the caller's thread, while getLastThreeObservable returns a Flowable that re-runs its
 * query whenever the table changes.
 */
package com.pritarel.tma.base.data.local.database.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.pritarel.tma.base.data.local.database.TMATypeConverters;
import com.pritarel.tma.base.models.flight.SearchFlightForm;
import com.pritarel.tma.base.models.flight.Ticket;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Flowable;

/**
 * Data access for the SearchFlightForm table. Every write runs between __db.beginTransaction() and __db.setTransactionSuccessful(), with
 * __db.endTransaction() in a finally block. Every read closes its cursor before releasing its statement.
 */
public final class SearchFlightFormDao_Impl implements SearchFlightFormDao {
  /**
   * Database that every adapter and shared statement is bound to; it also opens the transactions
   * and cursors used by each method.
   */
  private final RoomDatabase __db;

  /**
   * Writes a whole row with INSERT OR REPLACE; insert and insertAll both go through it.
   */
  private final EntityInsertionAdapter<SearchFlightForm> __insertionAdapterOfSearchFlightForm;

  /**
   * One converter instance serves the adapters, the read loops and existSearchFlight, so dates and
   * tickets written with mutabableDateListToString and ticketToString are read back with the
   * matching StringtoObjectArray methods of this same object.
   */
  private final TMATypeConverters __tMATypeConverters = new TMATypeConverters();

  /**
   * Matches on the entity's id alone; every other field of the passed form is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<SearchFlightForm> __deletionAdapterOfSearchFlightForm;

  /**
   * Rewrites all eleven columns of the row whose id equals the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<SearchFlightForm> __updateAdapterOfSearchFlightForm;

  /**
   * Deletes by a raw id value passed by the caller, unlike the adapter above, which takes an
   * entity.
   */
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Deletes the N rows with the smallest ids, where N is bound at call time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteRows;

  /**
   * Deletes by exact origin and destination text.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteRoute;

  /**
   * Only builds adapters and statement holders; no SQL runs until one of the methods below is
   * called.
   */
  public SearchFlightFormDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSearchFlightForm = new EntityInsertionAdapter<SearchFlightForm>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends NULL instead of an id of 0, so an unsaved form with id 0 is stored
        // without the value 0 as its key, while id 7 is stored as 7. OR REPLACE makes a row that
        // conflicts on a key get overwritten instead of failing the insert.
        return "INSERT OR REPLACE INTO `SearchFlightForm` (`id`,`origin`,`destination`,`selectedDates`,`promoCode`,`ticket`,`currency`,`miles`,`secondOrigin`,`secondDestination`,`isReturn`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchFlightForm value) {
        // Placeholders 1 to 11 must follow the column order in createQuery; string fields that are
        // null go through bindNull because bindString does not accept null.
        stmt.bindLong(1, value.getId());
        if (value.getOrigin() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrigin());
        }
        if (value.getDestination() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDestination());
        }
        final String _tmp;
        // The whole date list is stored as one string; if the converter returns null the column is
        // set to NULL.
        _tmp = __tMATypeConverters.mutabableDateListToString(value.getSelectedDates());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.getPromoCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPromoCode());
        }
        final String _tmp_1;
        _tmp_1 = __tMATypeConverters.ticketToString(value.getTicket());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        if (value.getCurrency() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCurrency());
        }
        final int _tmp_2;
        // Stored as 1 or 0; the readers treat any nonzero value as true.
        _tmp_2 = value.getMiles() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        if (value.getSecondOrigin() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSecondOrigin());
        }
        if (value.getSecondDestination() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSecondDestination());
        }
        final int _tmp_3;
        _tmp_3 = value.isReturn() ? 1 : 0;
        // isReturn takes the last placeholder, 11, matching the last column listed in the INSERT.
        stmt.bindLong(11, _tmp_3);
      }
    };
    this.__deletionAdapterOfSearchFlightForm = new EntityDeletionOrUpdateAdapter<SearchFlightForm>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `SearchFlightForm` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchFlightForm value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfSearchFlightForm = new EntityDeletionOrUpdateAdapter<SearchFlightForm>(__db) {
      @Override
      public String createQuery() {
        // Twelve placeholders: eleven SET values followed by the id for WHERE. OR REPLACE means
        // that if the new values clash with a unique constraint on another row, that other row is
        // removed instead of the update failing.
        return "UPDATE OR REPLACE `SearchFlightForm` SET `id` = ?,`origin` = ?,`destination` = ?,`selectedDates` = ?,`promoCode` = ?,`ticket` = ?,`currency` = ?,`miles` = ?,`secondOrigin` = ?,`secondDestination` = ?,`isReturn` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SearchFlightForm value) {
        stmt.bindLong(1, value.getId());
        if (value.getOrigin() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOrigin());
        }
        if (value.getDestination() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDestination());
        }
        final String _tmp;
        _tmp = __tMATypeConverters.mutabableDateListToString(value.getSelectedDates());
        if (_tmp == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp);
        }
        if (value.getPromoCode() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPromoCode());
        }
        final String _tmp_1;
        _tmp_1 = __tMATypeConverters.ticketToString(value.getTicket());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        if (value.getCurrency() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCurrency());
        }
        final int _tmp_2;
        _tmp_2 = value.getMiles() ? 1 : 0;
        stmt.bindLong(8, _tmp_2);
        if (value.getSecondOrigin() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getSecondOrigin());
        }
        if (value.getSecondDestination() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSecondDestination());
        }
        final int _tmp_3;
        _tmp_3 = value.isReturn() ? 1 : 0;
        stmt.bindLong(11, _tmp_3);
        // Both placeholder 1 and 12 come from getId, so an update rewrites the row in place and
        // never moves it to a different key.
        stmt.bindLong(12, value.getId());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM searchflightform WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM searchflightform";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRows = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The subquery picks the lowest ids first; with ids 3, 5 and 9 and a bound value of 2,
        // rows 3 and 5 are deleted and 9 stays.
        final String _query = "DELETE FROM searchflightform WHERE id IN (SELECT id FROM searchflightform ORDER BY id ASC LIMIT ?)";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteRoute = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Plain equality: a NULL argument compares as unknown in SQL, so it matches no row and
        // nothing is deleted.
        final String _query = "DELETE FROM searchflightform WHERE origin = ? AND destination = ?";
        return _query;
      }
    };
  }

  /**
   * Nothing has to be supplied from outside, because TMATypeConverters is constructed directly in
   * a field initializer.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * __db.setTransactionSuccessful() is reached only if the insert did not throw. __db.endTransaction() runs either way.
   */
  @Override
  public void insert(final SearchFlightForm searchFlightForm) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSearchFlightForm.insert(searchFlightForm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final ArrayList<SearchFlightForm> searchFlightForms) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction. If any row throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back every row already written; an empty list writes
      // nothing and commits.
      __insertionAdapterOfSearchFlightForm.insert(searchFlightForms);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final SearchFlightForm searchFlightForm) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // An id with no matching row deletes nothing and raises no error.
      __deletionAdapterOfSearchFlightForm.handle(searchFlightForm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SearchFlightForm searchFlightForm) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no row has this id, the update changes nothing; it does not insert.
      __updateAdapterOfSearchFlightForm.handle(searchFlightForm);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * position is compared with the id column, not with row order; position 2 deletes the row whose
   * id is 2 even if that row is stored first.
   */
  @Override
  public void delete(final int position) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, and the release in finally returns it so
    // later calls can reuse it even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, position);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // No arguments to bind, so the shared statement goes straight into the transaction.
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
  public void deleteRows(final int rows) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRows.acquire();
    int _argIndex = 1;
    // Binding happens before __db.beginTransaction(), so a bind never runs inside the try block that ends in i().
    _stmt.bindLong(_argIndex, rows);
    __db.beginTransaction();
    try {
      // A bound value of 0 gives LIMIT 0 and deletes nothing; in SQLite a negative LIMIT means no
      // limit, so a negative count deletes every row.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRows.release(_stmt);
    }
  }

  /**
   * Both values must match for a row to go; a null for either one deletes nothing, because of the
   * equality test in the SQL.
   */
  @Override
  public void deleteRoute(final String origin, final String destination) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRoute.acquire();
    int _argIndex = 1;
    if (origin == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, origin);
    }
    _argIndex = 2;
    if (destination == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, destination);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRoute.release(_stmt);
    }
  }

  /**
   * The query has no ORDER BY, so rows come back in whatever order SQLite returns them.
   */
  @Override
  public List<SearchFlightForm> getAll() {
    final String _sql = "SELECT * FROM searchflightform";
    // The second argument is the number of bind arguments; this query has none.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once per query, so the physical column order does not
      // matter, and a missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
      final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
      final int _cursorIndexOfSelectedDates = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedDates");
      final int _cursorIndexOfPromoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "promoCode");
      final int _cursorIndexOfTicket = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfMiles = CursorUtil.getColumnIndexOrThrow(_cursor, "miles");
      final int _cursorIndexOfSecondOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "secondOrigin");
      final int _cursorIndexOfSecondDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "secondDestination");
      final int _cursorIndexOfIsReturn = CursorUtil.getColumnIndexOrThrow(_cursor, "isReturn");
      // The list is presized from the cursor's row count; an empty table returns an empty list,
      // not null.
      final List<SearchFlightForm> _result = new ArrayList<SearchFlightForm>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchFlightForm _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpOrigin;
        if (_cursor.isNull(_cursorIndexOfOrigin)) {
          _tmpOrigin = null;
        } else {
          _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
        }
        final String _tmpDestination;
        if (_cursor.isNull(_cursorIndexOfDestination)) {
          _tmpDestination = null;
        } else {
          _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
        }
        final List<Date> _tmpSelectedDates;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfSelectedDates)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfSelectedDates);
        }
        // A NULL column passes null to the converter, and the converter decides what that becomes.
        _tmpSelectedDates = __tMATypeConverters.mutableDateListStringtoObjectArray(_tmp);
        final String _tmpPromoCode;
        if (_cursor.isNull(_cursorIndexOfPromoCode)) {
          _tmpPromoCode = null;
        } else {
          _tmpPromoCode = _cursor.getString(_cursorIndexOfPromoCode);
        }
        final Ticket _tmpTicket;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTicket)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTicket);
        }
        _tmpTicket = __tMATypeConverters.ticketStringtoObjectArray(_tmp_1);
        final String _tmpCurrency;
        if (_cursor.isNull(_cursorIndexOfCurrency)) {
          _tmpCurrency = null;
        } else {
          _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
        }
        final boolean _tmpMiles;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMiles);
        // Any nonzero value reads as true: 1 gives true and 0 gives false.
        _tmpMiles = _tmp_2 != 0;
        final String _tmpSecondOrigin;
        if (_cursor.isNull(_cursorIndexOfSecondOrigin)) {
          _tmpSecondOrigin = null;
        } else {
          _tmpSecondOrigin = _cursor.getString(_cursorIndexOfSecondOrigin);
        }
        final String _tmpSecondDestination;
        if (_cursor.isNull(_cursorIndexOfSecondDestination)) {
          _tmpSecondDestination = null;
        } else {
          _tmpSecondDestination = _cursor.getString(_cursorIndexOfSecondDestination);
        }
        // The constructor takes ten values, so isReturn is applied afterwards through setReturn.
        _item = new SearchFlightForm(_tmpId,_tmpOrigin,_tmpDestination,_tmpSelectedDates,_tmpPromoCode,_tmpTicket,_tmpCurrency,_tmpMiles,_tmpSecondOrigin,_tmpSecondDestination);
        final boolean _tmpIsReturn;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsReturn);
        _tmpIsReturn = _tmp_3 != 0;
        _item.setReturn(_tmpIsReturn);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, on both the normal path and the
      // exception path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Sorts by id ascending and keeps at most five rows, so with ids 1 to 8 it returns 1, 2, 3, 4
   * and 5; with fewer than five rows it returns all of them.
   */
  @Override
  public List<SearchFlightForm> getLastThree() {
    final String _sql = "SELECT * FROM searchflightform ORDER BY id LIMIT 5";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
      final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
      final int _cursorIndexOfSelectedDates = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedDates");
      final int _cursorIndexOfPromoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "promoCode");
      final int _cursorIndexOfTicket = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfMiles = CursorUtil.getColumnIndexOrThrow(_cursor, "miles");
      final int _cursorIndexOfSecondOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "secondOrigin");
      final int _cursorIndexOfSecondDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "secondDestination");
      final int _cursorIndexOfIsReturn = CursorUtil.getColumnIndexOrThrow(_cursor, "isReturn");
      final List<SearchFlightForm> _result = new ArrayList<SearchFlightForm>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchFlightForm _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpOrigin;
        if (_cursor.isNull(_cursorIndexOfOrigin)) {
          _tmpOrigin = null;
        } else {
          _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
        }
        final String _tmpDestination;
        if (_cursor.isNull(_cursorIndexOfDestination)) {
          _tmpDestination = null;
        } else {
          _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
        }
        final List<Date> _tmpSelectedDates;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfSelectedDates)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfSelectedDates);
        }
        _tmpSelectedDates = __tMATypeConverters.mutableDateListStringtoObjectArray(_tmp);
        final String _tmpPromoCode;
        if (_cursor.isNull(_cursorIndexOfPromoCode)) {
          _tmpPromoCode = null;
        } else {
          _tmpPromoCode = _cursor.getString(_cursorIndexOfPromoCode);
        }
        final Ticket _tmpTicket;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTicket)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTicket);
        }
        _tmpTicket = __tMATypeConverters.ticketStringtoObjectArray(_tmp_1);
        final String _tmpCurrency;
        if (_cursor.isNull(_cursorIndexOfCurrency)) {
          _tmpCurrency = null;
        } else {
          _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
        }
        final boolean _tmpMiles;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfMiles);
        _tmpMiles = _tmp_2 != 0;
        final String _tmpSecondOrigin;
        if (_cursor.isNull(_cursorIndexOfSecondOrigin)) {
          _tmpSecondOrigin = null;
        } else {
          _tmpSecondOrigin = _cursor.getString(_cursorIndexOfSecondOrigin);
        }
        final String _tmpSecondDestination;
        if (_cursor.isNull(_cursorIndexOfSecondDestination)) {
          _tmpSecondDestination = null;
        } else {
          _tmpSecondDestination = _cursor.getString(_cursorIndexOfSecondDestination);
        }
        _item = new SearchFlightForm(_tmpId,_tmpOrigin,_tmpDestination,_tmpSelectedDates,_tmpPromoCode,_tmpTicket,_tmpCurrency,_tmpMiles,_tmpSecondOrigin,_tmpSecondDestination);
        final boolean _tmpIsReturn;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfIsReturn);
        _tmpIsReturn = _tmp_3 != 0;
        _item.setReturn(_tmpIsReturn);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts rows whose origin, destination, dates, promo code and ticket all equal the arguments.
   * Currency, miles, second origin, second destination and isReturn are not compared. Dates and
   * ticket are compared as converted strings, so they match only when the converter produces
   * identical text, and any null argument binds NULL, which never matches.
   */
  @Override
  public int existSearchFlight(final String origin, final String destination,
      final List<? extends Date> selectedDates, final String promoCode, final Ticket ticket) {
    // count(*) always yields exactly one row, so LIMIT 1 does not cap the count: three identical
    // stored forms return 3, not 1.
    final String _sql = "SELECT  count(*) FROM SearchFlightForm WHERE origin = ? AND destination = ? AND selectedDates = ? AND promoCode = ? AND ticket = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (origin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, origin);
    }
    _argIndex = 2;
    if (destination == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, destination);
    }
    _argIndex = 3;
    final String _tmp;
    // The list goes through the same converter as the insert adapter, so the comparison is against
    // the same text format stored in the column.
    _tmp = __tMATypeConverters.mutabableDateListToString(selectedDates);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    _argIndex = 4;
    if (promoCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, promoCode);
    }
    _argIndex = 5;
    final String _tmp_1;
    _tmp_1 = __tMATypeConverters.ticketToString(ticket);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp_1);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // An aggregate query returns one row, so the fallback of 0 applies only if the cursor is
      // unexpectedly empty.
      if(_cursor.moveToFirst()) {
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
   * Returns the number of rows in the table, 0 when it is empty.
   */
  @Override
  public int count() {
    final String _sql = "SELECT  count(*) FROM searchflightform";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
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
   * Sorts by id descending and keeps at most five rows, so with ids 1 to 8 each emission is 8, 7,
   * 6, 5 and 4.
   */
  @Override
  public Flowable<List<SearchFlightForm>> getLastThreeObservable() {
    final String _sql = "SELECT * FROM searchflightform ORDER BY id DESC LIMIT 5";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array decides when to re-query: each change Room records on searchflightform
    // runs call() again, and the new list is emitted to subscribers.
    return RxRoom.createFlowable(__db, new String[]{"searchflightform"}, new Callable<List<SearchFlightForm>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<SearchFlightForm> call() throws Exception {
        // Each emission opens a fresh cursor on the shared query object.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
          final int _cursorIndexOfDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "destination");
          final int _cursorIndexOfSelectedDates = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedDates");
          final int _cursorIndexOfPromoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "promoCode");
          final int _cursorIndexOfTicket = CursorUtil.getColumnIndexOrThrow(_cursor, "ticket");
          final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
          final int _cursorIndexOfMiles = CursorUtil.getColumnIndexOrThrow(_cursor, "miles");
          final int _cursorIndexOfSecondOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "secondOrigin");
          final int _cursorIndexOfSecondDestination = CursorUtil.getColumnIndexOrThrow(_cursor, "secondDestination");
          final int _cursorIndexOfIsReturn = CursorUtil.getColumnIndexOrThrow(_cursor, "isReturn");
          final List<SearchFlightForm> _result = new ArrayList<SearchFlightForm>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SearchFlightForm _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpOrigin;
            if (_cursor.isNull(_cursorIndexOfOrigin)) {
              _tmpOrigin = null;
            } else {
              _tmpOrigin = _cursor.getString(_cursorIndexOfOrigin);
            }
            final String _tmpDestination;
            if (_cursor.isNull(_cursorIndexOfDestination)) {
              _tmpDestination = null;
            } else {
              _tmpDestination = _cursor.getString(_cursorIndexOfDestination);
            }
            final List<Date> _tmpSelectedDates;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfSelectedDates)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfSelectedDates);
            }
            _tmpSelectedDates = __tMATypeConverters.mutableDateListStringtoObjectArray(_tmp);
            final String _tmpPromoCode;
            if (_cursor.isNull(_cursorIndexOfPromoCode)) {
              _tmpPromoCode = null;
            } else {
              _tmpPromoCode = _cursor.getString(_cursorIndexOfPromoCode);
            }
            final Ticket _tmpTicket;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfTicket)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfTicket);
            }
            _tmpTicket = __tMATypeConverters.ticketStringtoObjectArray(_tmp_1);
            final String _tmpCurrency;
            if (_cursor.isNull(_cursorIndexOfCurrency)) {
              _tmpCurrency = null;
            } else {
              _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
            }
            final boolean _tmpMiles;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfMiles);
            _tmpMiles = _tmp_2 != 0;
            final String _tmpSecondOrigin;
            if (_cursor.isNull(_cursorIndexOfSecondOrigin)) {
              _tmpSecondOrigin = null;
            } else {
              _tmpSecondOrigin = _cursor.getString(_cursorIndexOfSecondOrigin);
            }
            final String _tmpSecondDestination;
            if (_cursor.isNull(_cursorIndexOfSecondDestination)) {
              _tmpSecondDestination = null;
            } else {
              _tmpSecondDestination = _cursor.getString(_cursorIndexOfSecondDestination);
            }
            _item = new SearchFlightForm(_tmpId,_tmpOrigin,_tmpDestination,_tmpSelectedDates,_tmpPromoCode,_tmpTicket,_tmpCurrency,_tmpMiles,_tmpSecondOrigin,_tmpSecondDestination);
            final boolean _tmpIsReturn;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfIsReturn);
            _tmpIsReturn = _tmp_3 != 0;
            _item.setReturn(_tmpIsReturn);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the query object must stay usable for the next
          // emission.
          _cursor.close();
        }
      }
    });
  }
}
