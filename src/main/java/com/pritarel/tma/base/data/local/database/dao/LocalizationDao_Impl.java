/*
 * Saves LocalizationsFireStore objects into the `Localizations` table, one row per code, with its
 * string-to-string map stored as text in keys. The constructor prepares an insert that replaces on
 * conflict, an update matched on code, and a delete of every row. Each write method runs one of
 * these in its own transaction. getAll reads every row back and rebuilds each map through the
 * converter's paired parse method.
 */
package com.pritarel.tma.base.data.local.database.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.pritarel.tma.base.data.local.database.TMATypeConverters;
import com.pritarel.tma.base.models.firestore.LocalizationsFireStore;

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

/**
 * Its fields are final and set once in the constructor.
 */
public final class LocalizationDao_Impl implements LocalizationDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LocalizationsFireStore> __insertionAdapterOfLocalizationsFireStore;

  private final EntityDeletionOrUpdateAdapter<LocalizationsFireStore> __updateAdapterOfLocalizationsFireStore;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final TMATypeConverters __tMATypeConverters = new TMATypeConverters();

  public LocalizationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalizationsFireStore = new EntityInsertionAdapter<LocalizationsFireStore>(__db) {
      @Override
      public String createQuery() {
        // code binds to placeholder 1 and the serialized map to placeholder 2. A row that clashes
        // on a unique key is replaced rather than rejected.
        return "INSERT OR REPLACE INTO `Localizations` (`code`,`keys`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalizationsFireStore value) {
        if (value.getCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCode());
        }
        final String _tmp;
        // The converter flattens the map into one string. A null result is written as SQL NULL.
        _tmp = __tMATypeConverters.stringStringMutableMapToString(value.getKeys());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
    this.__updateAdapterOfLocalizationsFireStore = new EntityDeletionOrUpdateAdapter<LocalizationsFireStore>(__db) {
      @Override
      public String createQuery() {
        // Placeholder 3 repeats code as the row selector, so an update rewrites keys for that code
        // and leaves code itself unchanged.
        return "UPDATE OR REPLACE `Localizations` SET `code` = ?,`keys` = ? WHERE `code` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LocalizationsFireStore value) {
        if (value.getCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCode());
        }
        final String _tmp;
        _tmp = __tMATypeConverters.stringStringMutableMapToString(value.getKeys());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // The selector comes from the same getCode as placeholder 1. With a null code, `code =
        // NULL` matches no row.
        if (value.getCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCode());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Localizations";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final LocalizationsFireStore item) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      __insertionAdapterOfLocalizationsFireStore.insert(item);
      // Committed only if the insert returned normally; otherwise endTransaction rolls it back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final ArrayList<LocalizationsFireStore> items) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // The whole list runs in one transaction, so an exception on any element undoes every row
      // written before it.
      __insertionAdapterOfLocalizationsFireStore.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final LocalizationsFireStore item) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // If no row has a matching code, no row changes and no exception is thrown.
      __updateAdapterOfLocalizationsFireStore.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    this.__db.assertNotSuspendingTransaction();
    // The statement is borrowed from the shared holder and given back in finally after the
    // transaction ends, even if the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    this.__db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<LocalizationsFireStore> getAll() {
    final String _sql = "SELECT * FROM Localizations";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      // Both columns are resolved by name, and a missing one throws before any row is read.
      final int _cursorIndexOfKeys = CursorUtil.getColumnIndexOrThrow(_cursor, "keys");
      final List<LocalizationsFireStore> _result = new ArrayList<LocalizationsFireStore>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LocalizationsFireStore _item;
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        final Map<String, String> _tmpKeys;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfKeys)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfKeys);
        }
        // The keys text is parsed back into a map. A NULL column is handed to the converter as
        // null.
        _tmpKeys = __tMATypeConverters.stringStringMutableMapToObjectArray(_tmp);
        _item = new LocalizationsFireStore(_tmpCode,_tmpKeys);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Always frees the cursor and the pooled query, including when a row fails to convert.
      _cursor.close();
      _statement.release();
    }
  }
}
