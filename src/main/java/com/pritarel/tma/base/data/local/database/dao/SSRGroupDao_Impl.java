/*
 * Stores and loads SSRGroup records in one SQLite table, keeping each group's sub-group list as a
 * single string made by TMATypeConverters and rebuilding the list on read. Insert, insert-all,
 * update and delete-all each run in their own transaction, using adapters and a statement prepared
 * once in the constructor. getAll reads every row and builds a new SSRGroup from it. The
 * constructor's last argument has no column, so it is neither saved nor restored.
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
import com.pritarel.tma.base.models.ssr.SSRGroup;
import com.pritarel.tma.base.models.ssr.SSRSubGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Room data access for the SSRGroup table. Column order in every statement must match the bind
 * indexes and the SSRGroup constructor arguments below.
 */
public final class SSRGroupDao_Impl implements SSRGroupDao {
  /**
   * Shared database handle; each public method opens and closes its own transaction on it.
   */
  private final RoomDatabase __db;

  /**
   * With INSERT OR REPLACE, inserting a group whose key already exists swaps out the old row
   * instead of failing, which makes inserting the same list twice harmless.
   */
  private final EntityInsertionAdapter<SSRGroup> __insertionAdapterOfSSRGroup;

  /**
   * Converter for the subGroups column, shared by both write adapters and by getAll.
   */
  private final TMATypeConverters __tMATypeConverters = new TMATypeConverters();

  /**
   * Rewrites all ten columns of the row whose id matches; with OR REPLACE, a clash with another
   * row's unique key removes that row.
   */
  private final EntityDeletionOrUpdateAdapter<SSRGroup> __updateAdapterOfSSRGroup;

  /**
   * Reused across deleteAll calls and released after each one.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SSRGroupDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSSRGroup = new EntityInsertionAdapter<SSRGroup>(__db) {
      @Override
      public String createQuery() {
        // order and domesticOrder are bound as integers; the other eight columns are strings, with
        // subGroups already serialised.
        return "INSERT OR REPLACE INTO `SSRGroup` (`id`,`identifier`,`image`,`name`,`domesticName`,`fallBackName`,`order`,`domesticOrder`,`subGroups`,`subtitle`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SSRGroup value) {
        // A null String field is stored as SQL NULL, because bindString does not accept null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getIdentifier() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdentifier());
        }
        if (value.getImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImage());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getDomesticName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDomesticName());
        }
        if (value.getFallBackName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFallBackName());
        }
        // Both orders are primitives, so they are never NULL here; for example, order 3 and
        // domesticOrder 7 are stored as 3 and 7.
        stmt.bindLong(7, value.getOrder());
        stmt.bindLong(8, value.getDomesticOrder());
        // A null sub-group list is stored as NULL without calling subGroupsToString; any other
        // list is serialised into one string.
        final String _tmp_subGroups = value.getSubGroups() == null ? null : __tMATypeConverters.subGroupsToString(value.getSubGroups());
        if (_tmp_subGroups == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_subGroups);
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSubtitle());
        }
      }
    };
    this.__updateAdapterOfSSRGroup = new EntityDeletionOrUpdateAdapter<SSRGroup>(__db) {
      @Override
      public String createQuery() {
        // Eleven placeholders: ten SET values, then the id in the WHERE clause.
        return "UPDATE OR REPLACE `SSRGroup` SET `id` = ?,`identifier` = ?,`image` = ?,`name` = ?,`domesticName` = ?,`fallBackName` = ?,`order` = ?,`domesticOrder` = ?,`subGroups` = ?,`subtitle` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SSRGroup value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getIdentifier() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getIdentifier());
        }
        if (value.getImage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImage());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getDomesticName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDomesticName());
        }
        if (value.getFallBackName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFallBackName());
        }
        stmt.bindLong(7, value.getOrder());
        stmt.bindLong(8, value.getDomesticOrder());
        final String _tmp_subGroups = value.getSubGroups() == null ? null : __tMATypeConverters.subGroupsToString(value.getSubGroups());
        if (_tmp_subGroups == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_subGroups);
        }
        if (value.getSubtitle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSubtitle());
        }
        // The WHERE id repeats the id from index 1, so an update never changes a row's key; an
        // entity with a null id updates nothing.
        if (value.getId() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears every row and leaves the table in place.
        final String _query = "DELETE FROM SSRGroup";
        return _query;
      }
    };
  }

  /**
   * Returns all groups without sorting, even though order and domesticOrder are stored, so any
   * ordering must happen after this call. An empty table gives an empty list.
   */
  @Override
  public List<SSRGroup> getAll() {
    final String _sql = "SELECT * FROM SSRGroup";
    // Pooled query with no bind arguments, released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are looked up by name once, and a missing column throws before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfIdentifier = CursorUtil.getColumnIndexOrThrow(_cursor, "identifier");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDomesticName = CursorUtil.getColumnIndexOrThrow(_cursor, "domesticName");
      final int _cursorIndexOfFallBackName = CursorUtil.getColumnIndexOrThrow(_cursor, "fallBackName");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfDomesticOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "domesticOrder");
      final int _cursorIndexOfSubGroups = CursorUtil.getColumnIndexOrThrow(_cursor, "subGroups");
      final int _cursorIndexOfSubtitle = CursorUtil.getColumnIndexOrThrow(_cursor, "subtitle");
      final List<SSRGroup> _result = new ArrayList<SSRGroup>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SSRGroup _item;
        final String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
        final String _tmpIdentifier = _cursor.isNull(_cursorIndexOfIdentifier) ? null : _cursor.getString(_cursorIndexOfIdentifier);
        final String _tmpImage = _cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getString(_cursorIndexOfImage);
        final String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
        final String _tmpDomesticName = _cursor.isNull(_cursorIndexOfDomesticName) ? null : _cursor.getString(_cursorIndexOfDomesticName);
        final String _tmpFallBackName = _cursor.isNull(_cursorIndexOfFallBackName) ? null : _cursor.getString(_cursorIndexOfFallBackName);
        // Both orders are read with getInt and have no null check, because the constructor takes
        // primitives.
        final int _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        final int _tmpDomesticOrder = _cursor.getInt(_cursorIndexOfDomesticOrder);
        // When the column is NULL, subGroupsToObjectArray receives null, so what a group without
        // stored sub-groups gets is decided by that converter.
        final List<SSRSubGroup> _tmpSubGroups = __tMATypeConverters.subGroupsToObjectArray(_cursor.isNull(_cursorIndexOfSubGroups) ? null : _cursor.getString(_cursorIndexOfSubGroups));
        final String _tmpSubtitle = _cursor.isNull(_cursorIndexOfSubtitle) ? null : _cursor.getString(_cursorIndexOfSubtitle);
        // The last constructor argument has no column behind it, so every loaded group starts with
        // its own new, empty LinkedHashMap, and anything it held before insert is not read back.
        _item = new SSRGroup(_tmpId,_tmpIdentifier,_tmpImage,_tmpName,_tmpDomesticName,_tmpFallBackName,_tmpOrder,_tmpDomesticOrder,_tmpSubGroups,_tmpSubtitle,new java.util.LinkedHashMap<String, String>());
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and query are freed even if a converter throws mid-loop.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * One insert in its own transaction; if it throws, the transaction ends without being marked
   * successful and is rolled back.
   */
  @Override
  public void insert(final SSRGroup ssrGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSSRGroup.insert(ssrGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole list is written in one transaction, so a failure on any row leaves none of the list
   * stored.
   */
  @Override
  public void insertAll(final ArrayList<SSRGroup> ssrGroups) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSSRGroup.insert(ssrGroups);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates only the row with the matching id and ignores how many rows changed, so updating a
   * group that was never inserted does nothing.
   */
  @Override
  public void update(final SSRGroup ssrGroup) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSSRGroup.handle(ssrGroup);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The statement is acquired before the transaction and released after it ends, in finally, so it
   * goes back even on failure.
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
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Empty because this DAO creates its own TMATypeConverters instance.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
