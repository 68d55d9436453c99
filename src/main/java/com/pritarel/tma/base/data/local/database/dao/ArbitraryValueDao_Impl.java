/*
 * Stores and reads ArbitraryValue rows through a RoomDatabase. The constructor prepares an insert
 * adapter, an update adapter and a shared delete-all statement. Each write method wraps its work
 * in a transaction that commits only when setTransactionSuccessful is reached. getAll reads every
 * row through a cursor and maps the columns back into ArbitraryValue objects. The urlValue map is
 * turned into text and back by TMATypeConverters, and the boolean is stored as 0 or 1.
 */
package com.pritarel.tma.base.data.local.database.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.pritarel.tma.base.data.local.database.TMATypeConverters;
import com.pritarel.tma.base.models.arbitraryValue.ArbitraryValue;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class ArbitraryValueDao_Impl implements ArbitraryValueDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ArbitraryValue> __insertionAdapterOfArbitraryValue;

  private final TMATypeConverters __tMATypeConverters = new TMATypeConverters();

  private final EntityDeletionOrUpdateAdapter<ArbitraryValue> __updateAdapterOfArbitraryValue;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ArbitraryValueDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // INSERT OR REPLACE makes a row whose id already exists get replaced instead of failing;
    // placeholders 1 to 7 follow the column order that bind must match.
    this.__insertionAdapterOfArbitraryValue = new EntityInsertionAdapter<ArbitraryValue>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ArbitraryValue` (`id`,`name`,`type`,`sorting`,`urlValue`,`booleanType`,`intType`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArbitraryValue value) {
        // Null strings get an explicit SQL NULL rather than being passed to bindString.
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
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        stmt.bindLong(4, value.getSorting());
        // The map is stored as the converter's string; if the converter returns null, the column
        // gets NULL.
        final String _tmp = __tMATypeConverters.stringStringMutableMapToString(value.getUrlValue());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        // true is stored as 1 and false as 0; getAll turns any non-zero value back into true.
        final int _tmp_1 = value.getBooleanType() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        stmt.bindLong(7, value.getIntType());
      }
    };
    // Every column, id included, is rewritten, and the row is found by the entity's current id, so
    // the id is bound twice: at 1 and at 8.
    this.__updateAdapterOfArbitraryValue = new EntityDeletionOrUpdateAdapter<ArbitraryValue>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `ArbitraryValue` SET `id` = ?,`name` = ?,`type` = ?,`sorting` = ?,`urlValue` = ?,`booleanType` = ?,`intType` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ArbitraryValue value) {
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
        if (value.getType() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getType());
        }
        stmt.bindLong(4, value.getSorting());
        final String _tmp = __tMATypeConverters.stringStringMutableMapToString(value.getUrlValue());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        final int _tmp_1 = value.getBooleanType() ? 1 : 0;
        stmt.bindLong(6, _tmp_1);
        stmt.bindLong(7, value.getIntType());
        // Placeholder 8 is the WHERE key; with a null id, `id` = NULL matches no row and nothing
        // is updated.
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getId());
        }
      }
    };
    // One compiled DELETE is shared between calls; each use must pair acquire with release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ArbitraryValue";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ArbitraryValue arbitraryValue) {
    // Room check that this blocking call is not made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfArbitraryValue.insert(arbitraryValue);
      // If the insert throws, this is skipped, and endTransaction in finally rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final ArrayList<ArbitraryValue> arbitraryValues) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in within one transaction, so a failure partway leaves none of the
      // rows inserted.
      __insertionAdapterOfArbitraryValue.insert(arbitraryValues);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final ArbitraryValue arbitraryValue) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Runs the UPDATE for this entity; the count of changed rows it returns is discarded.
      __updateAdapterOfArbitraryValue.handle(arbitraryValue);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after endTransaction in finally, so the shared
    // statement is returned even when the delete fails.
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
  public List<ArbitraryValue> getAll() {
    final String _sql = "SELECT * FROM ArbitraryValue";
    // Zero arguments, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // instead of reading wrong data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSorting = CursorUtil.getColumnIndexOrThrow(_cursor, "sorting");
      final int _cursorIndexOfUrlValue = CursorUtil.getColumnIndexOrThrow(_cursor, "urlValue");
      final int _cursorIndexOfBooleanType = CursorUtil.getColumnIndexOrThrow(_cursor, "booleanType");
      final int _cursorIndexOfIntType = CursorUtil.getColumnIndexOrThrow(_cursor, "intType");
      // Presized to the row count; with no rows the loop is skipped and an empty list is returned.
      final List<ArbitraryValue> _result = new ArrayList<ArbitraryValue>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ArbitraryValue _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        final int _tmpSorting;
        _tmpSorting = _cursor.getInt(_cursorIndexOfSorting);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfUrlValue)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfUrlValue);
        }
        final Map<String, String> _tmpUrlValue;
        // The stored text, or null for a NULL column, is handed to the converter to rebuild the
        // map.
        _tmpUrlValue = __tMATypeConverters.stringStringMutableMapToObjectArray(_tmp);
        final boolean _tmpBooleanType;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfBooleanType);
        // A stored 1 gives true and a stored 0 gives false.
        _tmpBooleanType = _tmp_1 != 0;
        final int _tmpIntType;
        _tmpIntType = _cursor.getInt(_cursorIndexOfIntType);
        _item = new ArbitraryValue(_tmpId,_tmpName,_tmpType,_tmpSorting,_tmpUrlValue,_tmpBooleanType,_tmpIntType);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
