/*
 * Stores InFlightMenu entries in the InFlightMenu table and reads them back, binding five columns
 * by position. The id, name and type columns are nullable strings. sorting is a primitive number,
 * and urlValue is a string-to-string map stored as one string through TMATypeConverters. Inserts
 * replace on conflict, updates find the row by id, and deleteAll empties the table, each inside
 * its own transaction. getAll rebuilds every row through the InFlightMenu constructor.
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
import com.pritarel.tma.base.models.content.InFlightMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Room data access for the InFlightMenu table. Column order in every statement must match the bind
 * indexes and the InFlightMenu constructor arguments below.
 */
public final class InFlightMenuDao_Impl implements InFlightMenuDao {
  private final RoomDatabase __db;

  /**
   * Writes through INSERT OR REPLACE, so inserting an entry whose unique key already exists
   * overwrites that row.
   */
  private final EntityInsertionAdapter<InFlightMenu> __insertionAdapterOfInFlightMenu;

  /**
   * One converter instance shared by both adapters and getAll for the urlValue map.
   */
  private final TMATypeConverters __tMATypeConverters = new TMATypeConverters();

  private final EntityDeletionOrUpdateAdapter<InFlightMenu> __updateAdapterOfInFlightMenu;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public InFlightMenuDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInFlightMenu = new EntityInsertionAdapter<InFlightMenu>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order id, sorting, name, type, urlValue must match bind indexes 1 to 5
        // and the constructor call in getAll.
        return "INSERT OR REPLACE INTO `InFlightMenu` (`id`,`sorting`,`name`,`type`,`urlValue`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InFlightMenu value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // sorting is bound directly with bindLong and has no NULL branch, unlike the string
        // columns.
        stmt.bindLong(2, value.getSorting());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        // The urlValue map is flattened to one string, and a null result from the converter stores
        // NULL.
        final String _tmp_urlValue = __tMATypeConverters.stringStringMutableMapToString(value.getUrlValue());
        if (_tmp_urlValue == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_urlValue);
        }
      }
    };
    this.__updateAdapterOfInFlightMenu = new EntityDeletionOrUpdateAdapter<InFlightMenu>(__db) {
      @Override
      public String createQuery() {
        // The sixth placeholder repeats id so the WHERE clause matches the object's own row.
        return "UPDATE OR REPLACE `InFlightMenu` SET `id` = ?,`sorting` = ?,`name` = ?,`type` = ?,`urlValue` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InFlightMenu value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getSorting());
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        final String _tmp_urlValue = __tMATypeConverters.stringStringMutableMapToString(value.getUrlValue());
        if (_tmp_urlValue == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_urlValue);
        }
        // Index 6 feeds WHERE `id` = ?; a null id matches nothing because "id = NULL" is never
        // true in SQL.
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
        // Argument-free, so one compiled statement is reused by every deleteAll call.
        final String _query = "DELETE FROM InFlightMenu";
        return _query;
      }
    };
  }

  @Override
  public List<InFlightMenu> getAll() {
    // No ORDER BY is applied here, even though a sorting column exists; any ordering by sorting is
    // left to callers.
    final String _sql = "SELECT * FROM InFlightMenu";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfSorting = CursorUtil.getColumnIndexOrThrow(_cursor, "sorting");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      // Name-based lookup keeps the mapping right regardless of the table's physical column order.
      final int _cursorIndexOfUrlValue = CursorUtil.getColumnIndexOrThrow(_cursor, "urlValue");
      final List<InFlightMenu> _result = new ArrayList<InFlightMenu>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final InFlightMenu _item;
        final String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
        // Read as a plain int with no isNull check, matching the primitive binding on write.
        final int _tmpSorting = _cursor.getInt(_cursorIndexOfSorting);
        final String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
        final String _tmpType = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
        // A NULL urlValue reaches the converter as null, and its result is passed to the
        // constructor unchanged.
        final Map<String, String> _tmpUrlValue = __tMATypeConverters.stringStringMutableMapToObjectArray(_cursor.isNull(_cursorIndexOfUrlValue) ? null : _cursor.getString(_cursorIndexOfUrlValue));
        _item = new InFlightMenu(_tmpId,_tmpSorting,_tmpName,_tmpType,_tmpUrlValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if a conversion throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final InFlightMenu inFlightMenu) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfInFlightMenu.insert(inFlightMenu);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All entries are inserted in one transaction, so a failure on any element rolls back the whole
   * batch.
   */
  @Override
  public void insertAll(final ArrayList<InFlightMenu> inFlightMenus) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfInFlightMenu.insert(inFlightMenus);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is held from before the transaction until after it ends, then handed back for
    // reuse.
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
   * Nothing changes, and nothing is thrown, if no row carries the object's id.
   */
  @Override
  public void update(final InFlightMenu inFlightMenu) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfInFlightMenu.handle(inFlightMenu);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reports no converter classes supplied from outside; the converter used here is created in a
   * field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
