/*
 * Stores and reads Carrier rows in a Room database. The constructor builds the INSERT, DELETE and
 * UPDATE adapters once, and each write method wraps its adapter call in its own transaction. The
 * readers run plain SELECTs and rebuild each Carrier from the four text columns id, code, name and
 * fallbackName, turning SQL NULL into a Java null and back. getAllCarriersObservable runs its
 * query again whenever Room reports that the Carrier table changed, so writes made through the
 * other methods push fresh lists to its subscribers. Every other method runs its SQL on the
 * calling thread.
 */
package com.pritarel.tma.base.data.local.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pritarel.tma.base.data.local.database.TMATypeConverters;
import com.pritarel.tma.base.models.content.Carrier;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Room data access for the Carrier table. Column order in every statement must match the bind
 * indexes and the Carrier constructor arguments below.
 */
public final class CarrierDao_Impl implements CarrierDao {
  /**
   * Database that runs every query and transaction here; each adapter and the shared statement
   * below are bound to it as well.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Carrier> __insertionAdapterOfCarrier;

  private final TMATypeConverters __tMATypeConverters = new TMATypeConverters();

  private final EntityDeletionOrUpdateAdapter<Carrier> __deletionAdapterOfCarrier;

  private final EntityDeletionOrUpdateAdapter<Carrier> __updateAdapterOfCarrier;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CarrierDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Because the statement is INSERT OR REPLACE, a Carrier whose id already exists overwrites the
    // stored row instead of failing with a constraint error.
    this.__insertionAdapterOfCarrier = new EntityInsertionAdapter<Carrier>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `Carrier` (`id`,`code`,`name`,`fallbackName`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Carrier value) {
        // Each nullable getter is checked first, so a null field is stored as SQL NULL instead of
        // being passed to bindString.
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
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getFallbackName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFallbackName());
        }
      }
    };
    // Deletes by id alone, so the other fields of the passed Carrier are ignored. A null id binds
    // NULL, and since id = NULL is never true in SQL, nothing is removed.
    this.__deletionAdapterOfCarrier = new EntityDeletionOrUpdateAdapter<Carrier>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Carrier` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Carrier value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    // The update sets all four columns and finds the row by id. SET id writes back the same value
    // that the WHERE clause matched, so the key never changes here.
    this.__updateAdapterOfCarrier = new EntityDeletionOrUpdateAdapter<Carrier>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `Carrier` SET `id` = ?,`code` = ?,`name` = ?,`fallbackName` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Carrier value) {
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
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getFallbackName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFallbackName());
        }
        // Index 5 is the WHERE id and must repeat the value bound at index 1. If it differed, the
        // update would rewrite some other row's id. A null id matches no row.
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getId());
        }
      }
    };
    // Compiled once and reused by every deleteAll call. Each acquire must be paired with a release
    // so that the shared slot becomes free again.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Carrier";
        return _query;
      }
    };
  }

  /**
   * setTransactionSuccessful is reached only if the insert did not throw. If it did throw,
   * endTransaction in the finally block rolls the write back.
   */
  @Override
  public void insert(final Carrier carrier) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCarrier.insert(carrier);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All carriers are written in one transaction, so one failing row rolls back the whole batch.
   * With an empty list the loop binds nothing and the transaction commits with no change.
   */
  @Override
  public void insertAll(final ArrayList<Carrier> carriers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCarrier.insert(carriers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handle returns the number of rows changed, but that count is dropped here. An update that
   * matches no id therefore passes without any sign.
   */
  @Override
  public void update(final Carrier carrier) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCarrier.handle(carrier);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handleMultiple runs one UPDATE per carrier, all inside this single transaction, so a failure
   * part way through leaves none of them applied.
   */
  @Override
  public void updateAll(final ArrayList<Carrier> carriers) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfCarrier.handleMultiple(carriers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Reads the whole table in one pass. An empty table yields an empty list, never null.
   */
  @Override
  public List<Carrier> getAll() {
    final String _sql = "SELECT * FROM Carrier";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. A missing column throws here
      // instead of reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfFallbackName = CursorUtil.getColumnIndexOrThrow(_cursor, "fallbackName");
      final List<Carrier> _result = new ArrayList<Carrier>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Carrier _item;
        // isNull is checked before getString because Cursor leaves the result of getString on a
        // NULL column up to the implementation.
        final String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
        final String _tmpCode = _cursor.isNull(_cursorIndexOfCode) ? null : _cursor.getString(_cursorIndexOfCode);
        final String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
        final String _tmpFallbackName = _cursor.isNull(_cursorIndexOfFallbackName) ? null : _cursor.getString(_cursorIndexOfFallbackName);
        _item = new Carrier(_tmpId,_tmpCode,_tmpName,_tmpFallbackName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement goes back to the RoomSQLiteQuery pool even if
      // mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The Flowable emits the list on subscription and again each time Room invalidates the Carrier
   * table. Every emission reruns the callable below against the same statement.
   */
  @Override
  public Flowable<List<Carrier>> getAllCarriersObservable() {
    final String _sql = "SELECT * FROM Carrier";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, new String[]{"Carrier"}, new Callable<List<Carrier>>() {
      @Override
      public List<Carrier> call() throws Exception {
        // This query reuses the statement acquired outside the callable on every rerun, so only
        // the cursor is closed in this finally block.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfFallbackName = CursorUtil.getColumnIndexOrThrow(_cursor, "fallbackName");
          final List<Carrier> _result = new ArrayList<Carrier>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Carrier _item;
            final String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
            final String _tmpCode = _cursor.isNull(_cursorIndexOfCode) ? null : _cursor.getString(_cursorIndexOfCode);
            final String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
            final String _tmpFallbackName = _cursor.isNull(_cursorIndexOfFallbackName) ? null : _cursor.getString(_cursorIndexOfFallbackName);
            _item = new Carrier(_tmpId,_tmpCode,_tmpName,_tmpFallbackName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is released only when the callable is garbage-collected, which keeps
      // it valid for as long as the Flowable can still query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * count(*) returns exactly one row, so the fallback to 0 is reached only if the cursor comes
   * back with no rows.
   */
  @Override
  public int count() {
    final String _sql = "SELECT count(*) FROM Carrier";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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

  @Override
  public void delete(final Carrier carrier) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfCarrier.handle(carrier);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The shared statement is acquired before the transaction starts and released after it ends,
   * inside finally, so it is freed even when the delete fails.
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
   * Returns the number of rows with this code, not a boolean. For example, two carriers with code
   * "X" give 2. A null code binds NULL, which never matches code = NULL, so the result is 0.
   */
  @Override
  public int exist(final String code) {
    final String _sql = "SELECT count(*) FROM Carrier WHERE code = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex_0 = 1;
    if (code == null) {
      _statement.bindNull(_argIndex_0);
    } else {
      _statement.bindString(_argIndex_0, code);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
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
   * Returns an empty, immutable list: no converter classes have to be supplied to this data access
   * class from outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
