/*
 * Stores and reads seat records in the SeatFirestore table, each row holding a string id and two
 * fields kept as converted strings. The constructor builds an insert adapter, an update adapter
 * keyed on id and one shared delete-all statement, and insert, insertAll, update and deleteAll
 * each use one of them inside a transaction. SeatDisplay and SeatLogic values pass through the
 * shared TMATypeConverters instance as strings when written and are rebuilt from those strings in
 * getAll.
 */
package com.pritarel.tma.base.data.local.database.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.pritarel.tma.base.data.local.database.TMATypeConverters;
import com.pritarel.tma.base.models.seats.SeatDisplay;
import com.pritarel.tma.base.models.seats.SeatFirestore;
import com.pritarel.tma.base.models.seats.SeatLogic;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data access for the SeatFirestore table, keyed by a string id. Writes run between __db.beginTransaction() and
 * __db.setTransactionSuccessful(), with __db.endTransaction() in finally.
 */
public final class SeatFirestoreDao_Impl implements SeatFirestoreDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SeatFirestore> __insertionAdapterOfSeatFirestore;

  /**
   * A single converter instance serves both adapters and getAll, so the seat fields are written
   * and read with matching methods of the same object.
   */
  private final TMATypeConverters __tMATypeConverters = new TMATypeConverters();

  private final EntityDeletionOrUpdateAdapter<SeatFirestore> __updateAdapterOfSeatFirestore;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SeatFirestoreDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSeatFirestore = new EntityInsertionAdapter<SeatFirestore>(__db) {
      @Override
      public String createQuery() {
        // The id is bound as given, with no nullif step; OR REPLACE makes a row with an existing
        // id get overwritten.
        return "INSERT OR REPLACE INTO `SeatFirestore` (`id`,`seatDisplay`,`seatLogic`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SeatFirestore value) {
        // A null id is bound as NULL rather than passed to bindString, which does not accept null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final String _tmp;
        _tmp = __tMATypeConverters.seatDisplayToString(value.getSeatDisplay());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __tMATypeConverters.seatLogicToString(value.getSeatLogic());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
      }
    };
    this.__updateAdapterOfSeatFirestore = new EntityDeletionOrUpdateAdapter<SeatFirestore>(__db) {
      @Override
      public String createQuery() {
        // Four placeholders: three SET values followed by the id used in WHERE.
        return "UPDATE OR REPLACE `SeatFirestore` SET `id` = ?,`seatDisplay` = ?,`seatLogic` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SeatFirestore value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final String _tmp;
        _tmp = __tMATypeConverters.seatDisplayToString(value.getSeatDisplay());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __tMATypeConverters.seatLogicToString(value.getSeatLogic());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        // Repeats the id from placeholder 1, so the row keeps its key. A null id binds NULL here,
        // and id = NULL matches no row, so such an update changes nothing.
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SeatFirestore";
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

  @Override
  public void insert(final SeatFirestore seats) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSeatFirestore.insert(seats);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final ArrayList<SeatFirestore> allSeats) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All seats go in one transaction: if any row throws, endTransaction rolls back every row
      // already inserted, so either the whole list is saved or none of it.
      __insertionAdapterOfSeatFirestore.insert(allSeats);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final SeatFirestore seats) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If no row has this id, nothing changes and nothing is inserted.
      __updateAdapterOfSeatFirestore.handle(seats);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is released in finally after the transaction ends, so it is returned
    // even when the delete throws.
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
  public List<SeatFirestore> getAll() {
    // The query has no ORDER BY, so rows come back in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM SeatFirestore";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSeatDisplay = CursorUtil.getColumnIndexOrThrow(_cursor, "seatDisplay");
      final int _cursorIndexOfSeatLogic = CursorUtil.getColumnIndexOrThrow(_cursor, "seatLogic");
      final List<SeatFirestore> _result = new ArrayList<SeatFirestore>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SeatFirestore _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final SeatDisplay _tmpSeatDisplay;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfSeatDisplay)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfSeatDisplay);
        }
        // A NULL column passes null to the converter, and the converter decides what that becomes.
        _tmpSeatDisplay = __tMATypeConverters.seatDisplayToObjectArray(_tmp);
        final SeatLogic _tmpSeatLogic;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSeatLogic)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfSeatLogic);
        }
        _tmpSeatLogic = __tMATypeConverters.seatLogicToObjectArray(_tmp_1);
        // The id is read as a string and may be null if the column holds NULL.
        _item = new SeatFirestore(_tmpId,_tmpSeatDisplay,_tmpSeatLogic);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
