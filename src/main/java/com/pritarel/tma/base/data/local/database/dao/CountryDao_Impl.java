/*
 * Maps Country objects to rows of the Country table and back through one RoomDatabase. The
 * constructor builds two statement adapters once. One does insert-or-replace and the other updates
 * by id; each binds the nine fields in a fixed order. A shared converter turns the states list
 * into one string. getAll runs SELECT * and rebuilds each row into a Country, turning that string
 * back into a list of State. Each write runs in its own transaction, which commits only if the
 * statement returns without throwing.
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
import com.pritarel.tma.base.models.country.Country;
import com.pritarel.tma.base.models.country.State;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Room data access for the Country table. Column order in every statement must match the bind
 * indexes and the Country constructor arguments below.
 */
public final class CountryDao_Impl implements CountryDao {
  /**
   * Database that every query and transaction here runs on. Each public method first asserts that
   * the caller is not inside a suspending transaction before using it.
   */
  private final RoomDatabase __db;

  /**
   * Used by both insert and insertAll. It holds the INSERT OR REPLACE text below and calls bind
   * once per Country written.
   */
  private final EntityInsertionAdapter<Country> __insertionAdapterOfCountry;

  /**
   * One converter instance shared by both adapters and by getAll, so the string written for states
   * is read back by the same object's inverse method.
   */
  private final TMATypeConverters __tMATypeConverters = new TMATypeConverters();

  private final EntityDeletionOrUpdateAdapter<Country> __updateAdapterOfCountry;

  /**
   * Acquired and released around each deleteAll call so its compiled form can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CountryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCountry = new EntityInsertionAdapter<Country>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing row on the table's key or a unique
        // constraint deletes that row and puts this one in its place. Inserting the same Country
        // twice therefore leaves one row and raises no error.
        return "INSERT OR REPLACE INTO `Country` (`id`,`countryCode`,`countryCode3C`,`currencyCode`,`name`,`fallbackName`,`order`,`phoneCode`,`states`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Country value) {
        // Each nullable text field takes the null branch because bindString takes no null value. A
        // null getter becomes SQL NULL at the same index.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getCountryCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCountryCode());
        }
        if (value.getCountryCode3C() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCountryCode3C());
        }
        if (value.getCurrencyCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCurrencyCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getFallbackName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFallbackName());
        }
        // order has no null branch: the int from getOrder is widened to a long and always bound.
        stmt.bindLong(7, value.getOrder());
        if (value.getPhoneCode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPhoneCode());
        }
        // The converter flattens the states list to one string. If it returns null the column is
        // stored as NULL, and getAll later passes that null back to the converter.
        final String _tmp_states = __tMATypeConverters.statesListToString(value.getStates());
        if (_tmp_states == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_states);
        }
      }
    };
    this.__updateAdapterOfCountry = new EntityDeletionOrUpdateAdapter<Country>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice, once in SET and once in WHERE. An update therefore rewrites every
        // column of the row whose id equals the Country's own id.
        return "UPDATE OR REPLACE `Country` SET `id` = ?,`countryCode` = ?,`countryCode3C` = ?,`currencyCode` = ?,`name` = ?,`fallbackName` = ?,`order` = ?,`phoneCode` = ?,`states` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Country value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getCountryCode() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCountryCode());
        }
        if (value.getCountryCode3C() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCountryCode3C());
        }
        if (value.getCurrencyCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCurrencyCode());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        if (value.getFallbackName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFallbackName());
        }
        stmt.bindLong(7, value.getOrder());
        if (value.getPhoneCode() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getPhoneCode());
        }
        final String _tmp_states = __tMATypeConverters.statesListToString(value.getStates());
        if (_tmp_states == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_states);
        }
        // Index 10 feeds the WHERE clause, while index 1 feeds SET. For id "X", both get "X". A
        // null id binds NULL here, and since id = NULL is never true in SQL, no row is updated.
        if (value.getId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Country";
        return _query;
      }
    };
  }

  @Override
  public List<Country> getAll() {
    final String _sql = "SELECT * FROM Country";
    // Takes zero bind arguments because the SELECT has no placeholders. The pooled query object
    // goes back through release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      // Indexes are looked up once by column name, so the table's column order does not matter
      // here. A missing column throws before any row is read, and the finally still closes the
      // cursor.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
      final int _cursorIndexOfCountryCode3C = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode3C");
      final int _cursorIndexOfCurrencyCode = CursorUtil.getColumnIndexOrThrow(_cursor, "currencyCode");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfFallbackName = CursorUtil.getColumnIndexOrThrow(_cursor, "fallbackName");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfPhoneCode = CursorUtil.getColumnIndexOrThrow(_cursor, "phoneCode");
      final int _cursorIndexOfStates = CursorUtil.getColumnIndexOrThrow(_cursor, "states");
      // Sized from the row count so the list does not regrow. An empty table yields an empty list,
      // not null.
      final List<Country> _result = new ArrayList<Country>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Country _item;
        final String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
        final String _tmpCountryCode = _cursor.isNull(_cursorIndexOfCountryCode) ? null : _cursor.getString(_cursorIndexOfCountryCode);
        final String _tmpCountryCode3C = _cursor.isNull(_cursorIndexOfCountryCode3C) ? null : _cursor.getString(_cursorIndexOfCountryCode3C);
        final String _tmpCurrencyCode = _cursor.isNull(_cursorIndexOfCurrencyCode) ? null : _cursor.getString(_cursorIndexOfCurrencyCode);
        final String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
        final String _tmpFallbackName = _cursor.isNull(_cursorIndexOfFallbackName) ? null : _cursor.getString(_cursorIndexOfFallbackName);
        // order is read with getInt and no isNull check, unlike the text columns.
        final int _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        final String _tmpPhoneCode = _cursor.isNull(_cursorIndexOfPhoneCode) ? null : _cursor.getString(_cursorIndexOfPhoneCode);
        // A NULL states column is passed to the converter as null, and the converter's result for
        // null becomes the Country's states.
        final List<State> _tmpStates = __tMATypeConverters.statesListToObjectArray(_cursor.isNull(_cursorIndexOfStates) ? null : _cursor.getString(_cursorIndexOfStates));
        _item = new Country(_tmpId,_tmpCountryCode,_tmpCountryCode3C,_tmpCurrencyCode,_tmpName,_tmpFallbackName,_tmpOrder,_tmpPhoneCode,_tmpStates);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when reading a row or building a Country throws, so the cursor and pooled
      // statement are not left open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final Country country) {
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if the insert does not throw. endTransaction then
    // commits; otherwise it rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCountry.insert(country);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final ArrayList<Country> countries) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so if any row throws, none of the rows are
      // kept. An empty list commits nothing.
      __insertionAdapterOfCountry.insert(countries);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Country country) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle runs the UPDATE for this Country and returns the number of changed rows. That
      // number is dropped here, so an update that matched no row is silent.
      __updateAdapterOfCountry.handle(country);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction begins. It is given back in the finally
    // after endTransaction, so it is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Removes every row in the table; the count of deleted rows is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Reports no converter classes. The converter this class uses is the field instance created
   * above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
