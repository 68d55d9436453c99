/*
 * Stores FeeFirestore objects in the Fees table and reads them back, binding five columns by
 * position. Writes go through an insertion adapter, an update adapter keyed on id, and a reusable
 * DELETE statement. Each write runs inside its own database transaction, so a failure rolls the
 * change back. Reads walk a cursor, find each column by name and rebuild FeeFirestore through its
 * constructor. The price map is stored as a string and converted both ways by the single
 * TMATypeConverters instance the class holds.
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
import com.pritarel.tma.base.models.content.FeeFirestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Room data access for the Fees table. Column order in every statement must match the bind
 * indexes and the FeeFirestore constructor arguments below.
 */
public final class FeeDao_Impl implements FeeDao {
  private final RoomDatabase __db;

  /**
   * Binds one FeeFirestore into the INSERT OR REPLACE query, so a row that clashes on a unique key
   * is removed and the new one is written in its place.
   */
  private final EntityInsertionAdapter<FeeFirestore> __insertionAdapterOfFeeFirestore;

  /**
   * One converter instance shared by both adapters and by getAll, turning the price map into a
   * string column and back.
   */
  private final TMATypeConverters __tMATypeConverters = new TMATypeConverters();

  private final EntityDeletionOrUpdateAdapter<FeeFirestore> __updateAdapterOfFeeFirestore;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FeeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFeeFirestore = new EntityInsertionAdapter<FeeFirestore>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order name, fallbackName, id, code, price must stay in step with bind
        // indexes 1 to 5 below.
        return "INSERT OR REPLACE INTO `Fees` (`name`,`fallbackName`,`id`,`code`,`price`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FeeFirestore value) {
        // Each nullable String getter binds NULL explicitly rather than passing null to
        // bindString, which rejects it.
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getFallbackName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFallbackName());
        }
        if (value.getId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getId());
        }
        if (value.getCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCode());
        }
        // The price map becomes one string through feesToString, and a null result from the
        // converter stores NULL.
        final String _tmp_price = __tMATypeConverters.feesToString(value.getPrice());
        if (_tmp_price == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_price);
        }
      }
    };
    this.__updateAdapterOfFeeFirestore = new EntityDeletionOrUpdateAdapter<FeeFirestore>(__db) {
      @Override
      public String createQuery() {
        // The sixth placeholder repeats id for the WHERE clause, so SET id writes back the same
        // value it matched on; with a null id, "id = NULL" is never true in SQL and no row
        // changes.
        return "UPDATE OR REPLACE `Fees` SET `name` = ?,`fallbackName` = ?,`id` = ?,`code` = ?,`price` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FeeFirestore value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        if (value.getFallbackName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFallbackName());
        }
        if (value.getId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getId());
        }
        if (value.getCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCode());
        }
        final String _tmp_price = __tMATypeConverters.feesToString(value.getPrice());
        if (_tmp_price == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_price);
        }
        // Index 6 feeds the WHERE clause and must carry the same id bound at index 3.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Takes no arguments, so the compiled statement can be shared between calls instead of
        // being rebuilt each time.
        final String _query = "DELETE FROM Fees";
        return _query;
      }
    };
  }

  @Override
  public List<FeeFirestore> getAll() {
    // There is no ORDER BY, so the order of the returned list is whatever SQLite yields.
    final String _sql = "SELECT * FROM Fees";
    // The query object comes from a pool and must be released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are found by name, so SELECT * still maps correctly if the table's column order
      // differs; a missing column throws instead of reading the wrong data.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfFallbackName = CursorUtil.getColumnIndexOrThrow(_cursor, "fallbackName");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      // Sized to the row count up front; an empty table gives an empty list, never null.
      final List<FeeFirestore> _result = new ArrayList<FeeFirestore>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FeeFirestore _item;
        final String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
        final String _tmpFallbackName = _cursor.isNull(_cursorIndexOfFallbackName) ? null : _cursor.getString(_cursorIndexOfFallbackName);
        final String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
        final String _tmpCode = _cursor.isNull(_cursorIndexOfCode) ? null : _cursor.getString(_cursorIndexOfCode);
        // A NULL price reaches feesToObjectArray as null, and whatever map it returns goes
        // straight into the constructor.
        final Map<String, Double> _tmpPrice = __tMATypeConverters.feesToObjectArray(_cursor.isNull(_cursorIndexOfPrice) ? null : _cursor.getString(_cursorIndexOfPrice));
        _item = new FeeFirestore(_tmpName,_tmpFallbackName,_tmpId,_tmpCode,_tmpPrice);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if a conversion throws part-way
      // through the rows.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
   * back.
   */
  @Override
  public void insert(final FeeFirestore feeFirestore) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFeeFirestore.insert(feeFirestore);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All elements go in under one transaction, so if the third of five rows fails, the first two
   * are rolled back too.
   */
  @Override
  public void insertAll(final ArrayList<FeeFirestore> feeFirestore) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFeeFirestore.insert(feeFirestore);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * An object whose id matches no row changes nothing and raises no error.
   */
  @Override
  public void update(final FeeFirestore feeFirestore) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFeeFirestore.handle(feeFirestore);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction and released only after it ends, so
    // the next call can reuse it.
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

  /**
   * Reports no converter classes supplied from outside; this class builds its own converter
   * instance in a field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
