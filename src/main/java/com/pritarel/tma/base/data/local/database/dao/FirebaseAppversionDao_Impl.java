/*
 * Stores FirebaseAppVersion records in the FirebaseAppVersion table and reads them back, binding
 * eight columns by position. Seven columns are nullable strings. The nullable Boolean
 * updateRequired is written as an integer 1 or 0 and turned back into a Boolean on read. Writes
 * use an INSERT OR REPLACE adapter, an update adapter keyed on id, and a reusable DELETE
 * statement, each wrapped in its own transaction. getAll maps every cursor row, column by name,
 * onto the FirebaseAppVersion constructor in declared column order.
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
import com.pritarel.tma.base.models.content.FirebaseAppVersion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Room data access for the FirebaseAppVersion table. Column order in every statement must match the bind
 * indexes and the FirebaseAppVersion constructor arguments below.
 */
public final class FirebaseAppversionDao_Impl implements FirebaseAppversionDao {
  private final RoomDatabase __db;

  /**
   * Writes one FirebaseAppVersion through INSERT OR REPLACE, so a clash on a unique key removes
   * the old row before the new one is stored.
   */
  private final EntityInsertionAdapter<FirebaseAppVersion> __insertionAdapterOfFirebaseAppVersion;

  private final TMATypeConverters __tMATypeConverters = new TMATypeConverters();

  /**
   * Updates the row whose id equals the object's own id, applying OR REPLACE if the new values
   * clash with another row's unique key.
   */
  private final EntityDeletionOrUpdateAdapter<FirebaseAppVersion> __updateAdapterOfFirebaseAppVersion;

  /**
   * The DELETE has no arguments, so one compiled statement is shared across calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FirebaseAppversionDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFirebaseAppVersion = new EntityInsertionAdapter<FirebaseAppVersion>(__db) {
      @Override
      public String createQuery() {
        // The placeholder order id, min_version_code, min_version_name, updateRequired, url,
        // version_code, version_description, version_name must match bind indexes 1 to 8.
        return "INSERT OR REPLACE INTO `FirebaseAppVersion` (`id`,`min_version_code`,`min_version_name`,`updateRequired`,`url`,`version_code`,`version_description`,`version_name`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FirebaseAppVersion value) {
        // Every nullable String getter binds NULL explicitly, because bindString is only ever
        // handed a non-null value.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getMin_version_code() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMin_version_code());
        }
        if (value.getMin_version_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMin_version_name());
        }
        // Maps the Boolean to an integer column: true gives 1, false gives 0, and null stays null
        // so the column stores NULL rather than false.
        final Integer _tmp_updateRequired = value.getUpdateRequired() == null ? null : (value.getUpdateRequired() ? 1 : 0);
        if (_tmp_updateRequired == null) {
          stmt.bindNull(4);
        } else {
          // The Integer 1 or 0 is unboxed and widened to the long that bindLong takes.
          stmt.bindLong(4, _tmp_updateRequired);
        }
        if (value.getUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUrl());
        }
        if (value.getVersion_code() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVersion_code());
        }
        if (value.getVersion_description() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVersion_description());
        }
        if (value.getVersion_name() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVersion_name());
        }
      }
    };
    this.__updateAdapterOfFirebaseAppVersion = new EntityDeletionOrUpdateAdapter<FirebaseAppVersion>(__db) {
      @Override
      public String createQuery() {
        // The ninth placeholder repeats id for the WHERE clause, so SET id writes the same value
        // it matched on.
        return "UPDATE OR REPLACE `FirebaseAppVersion` SET `id` = ?,`min_version_code` = ?,`min_version_name` = ?,`updateRequired` = ?,`url` = ?,`version_code` = ?,`version_description` = ?,`version_name` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FirebaseAppVersion value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getMin_version_code() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getMin_version_code());
        }
        if (value.getMin_version_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMin_version_name());
        }
        // Same Boolean-to-integer mapping as the insert adapter, so an updated row reads back
        // exactly like an inserted one.
        final Integer _tmp_updateRequired = value.getUpdateRequired() == null ? null : (value.getUpdateRequired() ? 1 : 0);
        if (_tmp_updateRequired == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, _tmp_updateRequired);
        }
        if (value.getUrl() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUrl());
        }
        if (value.getVersion_code() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getVersion_code());
        }
        if (value.getVersion_description() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getVersion_description());
        }
        if (value.getVersion_name() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getVersion_name());
        }
        // Index 9 feeds WHERE `id` = ?; a null id binds NULL, "id = NULL" is never true in SQL,
        // and nothing is updated.
        if (value.getId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FirebaseAppVersion";
        return _query;
      }
    };
  }

  @Override
  public List<FirebaseAppVersion> getAll() {
    // No ORDER BY is given, so callers get rows in whatever order SQLite returns them.
    final String _sql = "SELECT * FROM FirebaseAppVersion";
    // The pooled query object is released in the finally block once the cursor is done.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room throws here if the call is made while a suspending transaction is active on this
    // context.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      // Looking columns up by name keeps the mapping correct under SELECT *, and a missing column
      // throws instead of shifting values.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMin_version_code = CursorUtil.getColumnIndexOrThrow(_cursor, "min_version_code");
      final int _cursorIndexOfMin_version_name = CursorUtil.getColumnIndexOrThrow(_cursor, "min_version_name");
      final int _cursorIndexOfUpdateRequired = CursorUtil.getColumnIndexOrThrow(_cursor, "updateRequired");
      final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
      final int _cursorIndexOfVersion_code = CursorUtil.getColumnIndexOrThrow(_cursor, "version_code");
      final int _cursorIndexOfVersion_description = CursorUtil.getColumnIndexOrThrow(_cursor, "version_description");
      final int _cursorIndexOfVersion_name = CursorUtil.getColumnIndexOrThrow(_cursor, "version_name");
      // The list is sized to the row count; an empty table gives an empty list, not null.
      final List<FirebaseAppVersion> _result = new ArrayList<FirebaseAppVersion>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FirebaseAppVersion _item;
        final String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
        final String _tmpMin_version_code = _cursor.isNull(_cursorIndexOfMin_version_code) ? null : _cursor.getString(_cursorIndexOfMin_version_code);
        final String _tmpMin_version_name = _cursor.isNull(_cursorIndexOfMin_version_name) ? null : _cursor.getString(_cursorIndexOfMin_version_name);
        // Any non-zero integer reads back as true, so a stored 1 gives true, 0 gives false, and
        // NULL gives null rather than false.
        final Boolean _tmpUpdateRequired = _cursor.isNull(_cursorIndexOfUpdateRequired) ? null : _cursor.getInt(_cursorIndexOfUpdateRequired) != 0;
        final String _tmpUrl = _cursor.isNull(_cursorIndexOfUrl) ? null : _cursor.getString(_cursorIndexOfUrl);
        final String _tmpVersion_code = _cursor.isNull(_cursorIndexOfVersion_code) ? null : _cursor.getString(_cursorIndexOfVersion_code);
        final String _tmpVersion_description = _cursor.isNull(_cursorIndexOfVersion_description) ? null : _cursor.getString(_cursorIndexOfVersion_description);
        final String _tmpVersion_name = _cursor.isNull(_cursorIndexOfVersion_name) ? null : _cursor.getString(_cursorIndexOfVersion_name);
        // Constructor arguments follow the same column order as the insert query; reordering
        // either one alone swaps string fields silently.
        _item = new FirebaseAppVersion(_tmpId,_tmpMin_version_code,_tmpMin_version_name,_tmpUpdateRequired,_tmpUrl,_tmpVersion_code,_tmpVersion_description,_tmpVersion_name);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool even if building an item throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * A throw from the adapter skips setTransactionSuccessful, and endTransaction then rolls the
   * insert back.
   */
  @Override
  public void insert(final FirebaseAppVersion firebaseAppVersion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFirebaseAppVersion.insert(firebaseAppVersion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole list shares one transaction, so one failing element undoes every row inserted before
   * it in the same call.
   */
  @Override
  public void insertAll(final ArrayList<FirebaseAppVersion> firebaseAppVersions) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfFirebaseAppVersion.insert(firebaseAppVersions);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * An object whose id has no matching row leaves the table unchanged without raising an error.
   */
  @Override
  public void update(final FirebaseAppVersion firebaseAppVersion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfFirebaseAppVersion.handle(firebaseAppVersion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after endTransaction, so the statement is free
    // for the next deleteAll only once this one is finished.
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
   * Lists no converter classes supplied from outside this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
