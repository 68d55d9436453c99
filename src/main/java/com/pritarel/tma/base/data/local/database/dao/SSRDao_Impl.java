/*
 * Stores and loads SSRFireStore records in one SQLite table through a RoomDatabase. On write, the
 * combo settings and the tag list become strings through one shared TMATypeConverters instance,
 * and on read they are turned back into objects. The constructor builds an insert adapter, an
 * update adapter and a reusable delete-all statement once, and each public method borrows them
 * inside its own transaction. Every method blocks the calling thread and first checks that it is
 * not inside a suspending Room transaction.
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
import com.pritarel.tma.base.models.ssr.SSRFireStore;
import com.pritarel.tma.base.models.ssr.SSRFireStoreComboSettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Room data access for the SSRFirestore table. Column order in every statement must match the bind
 * indexes and the SSRFireStore constructor arguments below.
 */
public final class SSRDao_Impl implements SSRDao {
  /**
   * Database handle shared by both adapters, the delete statement and getAll; every transaction
   * below begins and ends on it.
   */
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR REPLACE, so a new row that clashes with an existing row on its primary key or a
   * unique column deletes that row and takes its place instead of raising an error.
   */
  private final EntityInsertionAdapter<SSRFireStore> __insertionAdapterOfSSRFireStore;

  /**
   * One converter instance per DAO, used by both write adapters and by getAll, so comboSettings
   * and tags are read back by the same converter class that wrote them.
   */
  private final TMATypeConverters __tMATypeConverters = new TMATypeConverters();

  /**
   * Rewrites every column of the row whose id equals the entity's id; with UPDATE OR REPLACE, if
   * the new values collide with another row's unique key, that other row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<SSRFireStore> __updateAdapterOfSSRFireStore;

  /**
   * Compiled once and reused across deleteAll calls; each use must be followed by release so a
   * later call can take the statement again.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SSRDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSSRFireStore = new EntityInsertionAdapter<SSRFireStore>(__db) {
      @Override
      public String createQuery() {
        // Eleven placeholders, one per column; a new column needs a placeholder here and in the
        // update query, a bind step in both adapters and a read in getAll.
        return "INSERT OR REPLACE INTO `SSRFirestore` (`id`,`code`,`group`,`name`,`domesticName`,`fallBackName`,`refType`,`image`,`comboSettings`,`order`,`tags`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SSRFireStore value) {
        // Each nullable String is bound as SQL NULL instead of being passed on, because Android's
        // bindString rejects a null value.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getGroup() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGroup());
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
        if (value.getRefType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRefType());
        }
        if (value.getImage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImage());
        }
        // comboSettings is handed to the converter even when it is null, and whatever string or
        // null the converter returns is what lands in column 9.
        final String _tmp_comboSettings = __tMATypeConverters.compoSettingsToString(value.getComboSettings());
        if (_tmp_comboSettings == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_comboSettings);
        }
        // order is a primitive, so it is always bound as an integer and this path never writes
        // NULL to that column.
        stmt.bindLong(10, value.getOrder());
        // The tag list is flattened into one string here; getAll rebuilds it with
        // primArrayStringtoObjectArray.
        final String _tmp_tags = __tMATypeConverters.primStringArrayToString(value.getTags());
        if (_tmp_tags == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_tags);
        }
      }
    };
    this.__updateAdapterOfSSRFireStore = new EntityDeletionOrUpdateAdapter<SSRFireStore>(__db) {
      @Override
      public String createQuery() {
        // Twelve placeholders: eleven SET values followed by the id in the WHERE clause.
        return "UPDATE OR REPLACE `SSRFirestore` SET `id` = ?,`code` = ?,`group` = ?,`name` = ?,`domesticName` = ?,`fallBackName` = ?,`refType` = ?,`image` = ?,`comboSettings` = ?,`order` = ?,`tags` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SSRFireStore value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCode());
        }
        if (value.getGroup() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGroup());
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
        if (value.getRefType() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getRefType());
        }
        if (value.getImage() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImage());
        }
        final String _tmp_comboSettings = __tMATypeConverters.compoSettingsToString(value.getComboSettings());
        if (_tmp_comboSettings == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_comboSettings);
        }
        stmt.bindLong(10, value.getOrder());
        final String _tmp_tags = __tMATypeConverters.primStringArrayToString(value.getTags());
        if (_tmp_tags == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_tags);
        }
        // Index 12 is the WHERE id, the same value bound to index 1, so an update never moves a
        // row to a new key. A null id matches no row, because id = NULL is never true in SQL.
        if (value.getId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so every row goes while the table itself stays.
        final String _query = "DELETE FROM SSRFirestore";
        return _query;
      }
    };
  }

  /**
   * Returns the whole table in SQLite's own row order, because there is no ORDER BY and the order
   * column is not applied here. An empty table gives an empty list, never null.
   */
  @Override
  public List<SSRFireStore> getAll() {
    final String _sql = "SELECT * FROM SSRFirestore";
    // Pooled query object with zero bind arguments; it goes back to the pool in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before the loop; a missing column throws here
      // instead of the method returning misread data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDomesticName = CursorUtil.getColumnIndexOrThrow(_cursor, "domesticName");
      final int _cursorIndexOfFallBackName = CursorUtil.getColumnIndexOrThrow(_cursor, "fallBackName");
      final int _cursorIndexOfRefType = CursorUtil.getColumnIndexOrThrow(_cursor, "refType");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfComboSettings = CursorUtil.getColumnIndexOrThrow(_cursor, "comboSettings");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      // The list is sized from the row count, so for example 40 rows allocate 40 slots up front
      // and the list never regrows.
      final List<SSRFireStore> _result = new ArrayList<SSRFireStore>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SSRFireStore _item;
        // Each String column is checked for NULL first, so a NULL column becomes a null field.
        final String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
        final String _tmpCode = _cursor.isNull(_cursorIndexOfCode) ? null : _cursor.getString(_cursorIndexOfCode);
        final String _tmpGroup = _cursor.isNull(_cursorIndexOfGroup) ? null : _cursor.getString(_cursorIndexOfGroup);
        final String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
        final String _tmpDomesticName = _cursor.isNull(_cursorIndexOfDomesticName) ? null : _cursor.getString(_cursorIndexOfDomesticName);
        final String _tmpFallBackName = _cursor.isNull(_cursorIndexOfFallBackName) ? null : _cursor.getString(_cursorIndexOfFallBackName);
        final String _tmpRefType = _cursor.isNull(_cursorIndexOfRefType) ? null : _cursor.getString(_cursorIndexOfRefType);
        final String _tmpImage = _cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getString(_cursorIndexOfImage);
        final SSRFireStoreComboSettings _tmpComboSettings = __tMATypeConverters.comboSettingsToObjectArray(_cursor.isNull(_cursorIndexOfComboSettings) ? null : _cursor.getString(_cursorIndexOfComboSettings));
        // order is read with getInt and has no null check, because the constructor takes a
        // primitive int.
        final int _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        final List<String> _tmpTags = __tMATypeConverters.primArrayStringtoObjectArray(_cursor.isNull(_cursorIndexOfTags) ? null : _cursor.getString(_cursorIndexOfTags));
        _item = new SSRFireStore(_tmpId,_tmpCode,_tmpGroup,_tmpName,_tmpDomesticName,_tmpFallBackName,_tmpRefType,_tmpImage,_tmpComboSettings,_tmpOrder,_tmpTags);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query in finally frees both even if a converter
      // throws partway through the loop.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Writes one entity in its own transaction. setTransactionSuccessful is reached only if the
   * insert does not throw; otherwise endTransaction rolls the write back.
   */
  @Override
  public void insert(final SSRFireStore ssr) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSSRFireStore.insert(ssr);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All entities share one transaction and one compiled statement, so if the third of five rows
   * fails, none of the five is kept.
   */
  @Override
  public void insertAll(final ArrayList<SSRFireStore> ssrs) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSSRFireStore.insert(ssrs);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Changes at most the row with the matching id. The affected-row count that handle returns is
   * dropped, so when no row matches, nothing is written and no row is inserted.
   */
  @Override
  public void update(final SSRFireStore ssr) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfSSRFireStore.handle(ssr);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The shared statement is taken before the transaction opens and given back only after the
   * transaction has ended, so it is returned whether or not the delete succeeds.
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
   * The list is empty because this DAO creates its own TMATypeConverters instance, so no converter
   * has to be supplied from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
