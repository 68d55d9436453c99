/*
 * Stores and reads Currency objects in the Currency table through one RoomDatabase. The
 * constructor builds three statements: an insert-or-replace adapter, an update adapter matched on
 * id, and a shared DELETE statement. The adapters bind eight fields. A shared converter turns the
 * rates map into a string, and the optional rounding factor is bound as a REAL or NULL. getAll
 * reverses this, reading each column by name and rebuilding the rates map, while each write is
 * wrapped in its own transaction.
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
import com.pritarel.tma.base.models.currencies.Currency;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Room data access for the Currency table. Column order in every statement must match the bind
 * indexes and the Currency constructor arguments below.
 */
public final class CurrencyDao_Impl implements CurrencyDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Currency> __insertionAdapterOfCurrency;

  /**
   * Converts rates in both directions: feesToString when writing and feesToObjectArray when
   * reading, so both ends use one instance.
   */
  private final TMATypeConverters __tMATypeConverters = new TMATypeConverters();

  private final EntityDeletionOrUpdateAdapter<Currency> __updateAdapterOfCurrency;

  /**
   * Reused by every deleteAll call through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CurrencyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCurrency = new EntityInsertionAdapter<Currency>(__db) {
      @Override
      public String createQuery() {
        // A clash on the key or a unique column replaces the old row instead of failing.
        return "INSERT OR REPLACE INTO `Currency` (`id`,`currencyCode3C`,`currencySymbol`,`fallbackName`,`name`,`order`,`rates`,`roundingFactor`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Currency value) {
        // Text fields go through a null check because bindString needs a non-null value; null
        // becomes SQL NULL at the same index.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getCurrencyCode3C() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCurrencyCode3C());
        }
        if (value.getCurrencySymbol() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCurrencySymbol());
        }
        if (value.getFallbackName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFallbackName());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        // order is a plain int, bound as a long with no null case.
        stmt.bindLong(6, value.getOrder());
        // The rates map becomes a single string, and a null result from the converter is stored as
        // NULL at index 7.
        final String _tmp_rates = __tMATypeConverters.feesToString(value.getRates());
        if (_tmp_rates == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_rates);
        }
        // roundingFactor is a boxed Double. Null binds NULL; otherwise the value is bound as a
        // REAL, so 0.05 is stored as 0.05.
        if (value.getRoundingFactor() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getRoundingFactor());
        }
      }
    };
    this.__updateAdapterOfCurrency = new EntityDeletionOrUpdateAdapter<Currency>(__db) {
      @Override
      public String createQuery() {
        // There are nine placeholders for eight columns: the last repeats id for WHERE, so the row
        // chosen is the one carrying this Currency's id.
        return "UPDATE OR REPLACE `Currency` SET `id` = ?,`currencyCode3C` = ?,`currencySymbol` = ?,`fallbackName` = ?,`name` = ?,`order` = ?,`rates` = ?,`roundingFactor` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Currency value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getCurrencyCode3C() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCurrencyCode3C());
        }
        if (value.getCurrencySymbol() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCurrencySymbol());
        }
        if (value.getFallbackName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFallbackName());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        stmt.bindLong(6, value.getOrder());
        final String _tmp_rates = __tMATypeConverters.feesToString(value.getRates());
        if (_tmp_rates == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_rates);
        }
        if (value.getRoundingFactor() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindDouble(8, value.getRoundingFactor());
        }
        // Index 9 feeds WHERE id. A null id binds NULL, and the update then matches no row, since
        // NULL never equals anything in SQL.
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
        final String _query = "DELETE FROM Currency";
        return _query;
      }
    };
  }

  @Override
  public List<Currency> getAll() {
    final String _sql = "SELECT * FROM Currency";
    // The statement has no placeholders, hence zero arguments; release in the finally block hands
    // it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name once per query. If the table lacks a column this
      // throws inside the try, so the cursor is still closed.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCurrencyCode3C = CursorUtil.getColumnIndexOrThrow(_cursor, "currencyCode3C");
      final int _cursorIndexOfCurrencySymbol = CursorUtil.getColumnIndexOrThrow(_cursor, "currencySymbol");
      final int _cursorIndexOfFallbackName = CursorUtil.getColumnIndexOrThrow(_cursor, "fallbackName");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfRates = CursorUtil.getColumnIndexOrThrow(_cursor, "rates");
      final int _cursorIndexOfRoundingFactor = CursorUtil.getColumnIndexOrThrow(_cursor, "roundingFactor");
      // Presized from the cursor's row count; no rows gives an empty list.
      final List<Currency> _result = new ArrayList<Currency>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Currency _item;
        final String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
        final String _tmpCurrencyCode3C = _cursor.isNull(_cursorIndexOfCurrencyCode3C) ? null : _cursor.getString(_cursorIndexOfCurrencyCode3C);
        final String _tmpCurrencySymbol = _cursor.isNull(_cursorIndexOfCurrencySymbol) ? null : _cursor.getString(_cursorIndexOfCurrencySymbol);
        final String _tmpFallbackName = _cursor.isNull(_cursorIndexOfFallbackName) ? null : _cursor.getString(_cursorIndexOfFallbackName);
        final String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
        // order is read without an isNull check.
        final int _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        // A NULL rates column reaches the converter as null, and its result for null is what the
        // Currency receives.
        final Map<String, Double> _tmpRates = __tMATypeConverters.feesToObjectArray(_cursor.isNull(_cursorIndexOfRates) ? null : _cursor.getString(_cursorIndexOfRates));
        // The isNull check keeps a stored NULL as a null Double instead of reading a number.
        final Double _tmpRoundingFactor = _cursor.isNull(_cursorIndexOfRoundingFactor) ? null : _cursor.getDouble(_cursorIndexOfRoundingFactor);
        _item = new Currency(_tmpId,_tmpCurrencyCode3C,_tmpCurrencySymbol,_tmpFallbackName,_tmpName,_tmpOrder,_tmpRates,_tmpRoundingFactor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen even if building a Currency throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final Currency currency) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The insert commits only when it returns normally; if it throws, endTransaction rolls it
      // back.
      __insertionAdapterOfCurrency.insert(currency);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final ArrayList<Currency> currencies) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All currencies go in under one transaction, so a failure on any one discards the whole
      // batch.
      __insertionAdapterOfCurrency.insert(currencies);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Currency currency) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of updated rows that handle returns is dropped, so callers cannot tell whether
      // an id matched.
      __updateAdapterOfCurrency.handle(currency);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released after endTransaction in the finally, so the
    // shared statement is returned even on failure.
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
   * No converter classes are reported; this class creates its own converter as a field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
