/*
 * Stores and reads PromoCode rows through a shared RoomDatabase. The constructor builds three
 * reusable statements (insert-or-replace, update by id, delete all), and each write method runs
 * one of them inside its own transaction. getAll runs a plain SELECT and rebuilds each entity by
 * column name, turning the stored integer back into the isValid flag. Every method first asserts
 * it is not inside a suspending transaction, so these are called from blocking code.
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
import com.pritarel.tma.base.models.promocodes.PromoCode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Room data access for the PromoCode table. Column order in every statement must match the bind
 * indexes and the PromoCode constructor arguments below.
 */
public final class PromoCodeDao_Impl implements PromoCodeDao {
  /**
   * Every adapter and statement built in the constructor is tied to this database, and all
   * transactions here go through it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PromoCode> __insertionAdapterOfPromoCode;

  private final TMATypeConverters __tMATypeConverters = new TMATypeConverters();

  private final EntityDeletionOrUpdateAdapter<PromoCode> __updateAdapterOfPromoCode;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PromoCodeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPromoCode = new EntityInsertionAdapter<PromoCode>(__db) {
      @Override
      public String createQuery() {
        // On a uniqueness conflict the existing row is replaced rather than the insert failing, so
        // insert also acts as an upsert.
        return "INSERT OR REPLACE INTO `PromoCode` (`isValid`,`description`,`promotionCode`,`promotionCodeVClub`,`id`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PromoCode value) {
        // SQLite has no boolean type, so the flag is stored as 1 or 0; getAll reads any non-zero
        // value back as true.
        final int _tmp_isValid = value.isValid ? 1 : 0;
        stmt.bindLong(1, _tmp_isValid);
        // Each nullable string is bound as SQL NULL when absent instead of being passed to
        // bindString.
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        if (value.getPromotionCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPromotionCode());
        }
        if (value.getPromotionCodeVClub() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPromotionCodeVClub());
        }
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getId());
        }
      }
    };
    this.__updateAdapterOfPromoCode = new EntityDeletionOrUpdateAdapter<PromoCode>(__db) {
      @Override
      public String createQuery() {
        // The row is found by the id bound at index 6. With a null id this becomes `id = NULL`,
        // which matches no row, so nothing is updated.
        return "UPDATE OR REPLACE `PromoCode` SET `isValid` = ?,`description` = ?,`promotionCode` = ?,`promotionCodeVClub` = ?,`id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PromoCode value) {
        final int _tmp_isValid = value.isValid ? 1 : 0;
        stmt.bindLong(1, _tmp_isValid);
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        if (value.getPromotionCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPromotionCode());
        }
        if (value.getPromotionCodeVClub() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPromotionCodeVClub());
        }
        if (value.getId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getId());
        }
        // Index 6 repeats the id for the WHERE clause, after the five SET values.
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getId());
        }
      }
    };
    // The DELETE is compiled once and the same statement is handed out through acquire and
    // release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM PromoCode";
        return _query;
      }
    };
  }

  @Override
  public List<PromoCode> getAll() {
    final String _sql = "SELECT * FROM PromoCode";
    // Zero arguments because the SQL has no placeholders; the acquired query is pooled and
    // released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are looked up by name once before the loop, so the column order of SELECT * does
      // not matter; a missing column throws.
      final int _cursorIndexOfIsValid = CursorUtil.getColumnIndexOrThrow(_cursor, "isValid");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfPromotionCode = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionCode");
      final int _cursorIndexOfPromotionCodeVClub = CursorUtil.getColumnIndexOrThrow(_cursor, "promotionCodeVClub");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<PromoCode> _result = new ArrayList<PromoCode>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PromoCode _item;
        // A stored 1 gives true, a stored 0 gives false.
        final boolean _tmpIsValid = _cursor.getInt(_cursorIndexOfIsValid) != 0;
        final String _tmpDescription = _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription);
        final String _tmpPromotionCode = _cursor.isNull(_cursorIndexOfPromotionCode) ? null : _cursor.getString(_cursorIndexOfPromotionCode);
        final String _tmpPromotionCodeVClub = _cursor.isNull(_cursorIndexOfPromotionCodeVClub) ? null : _cursor.getString(_cursorIndexOfPromotionCodeVClub);
        final String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
        // The argument order must match the PromoCode constructor: isValid, description,
        // promotionCode, promotionCodeVClub, id.
        _item = new PromoCode(_tmpIsValid,_tmpDescription,_tmpPromotionCode,_tmpPromotionCodeVClub,_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final PromoCode promoCode) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPromoCode.insert(promoCode);
      // Only a call marked successful is committed by endTransaction; if insert throws, the
      // transaction is rolled back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final ArrayList<PromoCode> promoCodes) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes through one transaction, so if any row fails none of them are kept.
      __insertionAdapterOfPromoCode.insert(promoCodes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PromoCode promoCode) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle reports how many rows it changed, but that count is ignored; an entity whose id
      // matches nothing raises no error.
      __updateAdapterOfPromoCode.handle(promoCode);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in finally so it can be
    // reused.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The deleted-row count returned here is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns an empty list because none of these queries need a type converter class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
