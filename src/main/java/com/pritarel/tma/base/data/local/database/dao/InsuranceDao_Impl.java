/*
 * Saves Insurance objects into a local `Insurance` table and reads them back, with name used as
 * the row key for updates. The constructor prepares three reusable statements: an insert that
 * replaces on conflict, an update matched on name, and a delete of every row. Each write method
 * runs one of these in a transaction that commits only if the statement returns normally. listings
 * and terms are stored as text through TMATypeConverters and rebuilt in getAll by the paired parse
 * methods, so writer and reader share one text format.
 */
package com.pritarel.tma.base.data.local.database.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.pritarel.tma.base.data.local.database.TMATypeConverters;
import com.pritarel.tma.base.models.insurance.Insurance;
import com.pritarel.tma.base.models.insurance.Listing;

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
 * Holds one database, three statement holders and one converter, all set once at construction.
 */
public final class InsuranceDao_Impl implements InsuranceDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Insurance> __insertionAdapterOfInsurance;

  private final EntityDeletionOrUpdateAdapter<Insurance> __updateAdapterOfInsurance;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final TMATypeConverters __tMATypeConverters = new TMATypeConverters();

  public InsuranceDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInsurance = new EntityInsertionAdapter<Insurance>(__db) {
      @Override
      public String createQuery() {
        // Placeholders follow this column order: name is 1, listings 2, terms 3 and yesText 4. A
        // row that clashes on a unique key replaces the existing one.
        return "INSERT OR REPLACE INTO `Insurance` (`name`,`listings`,`terms`,`yesText`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Insurance value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        final String _tmp;
        // Listings are serialized into one text column. A null converter result is stored as SQL
        // NULL.
        _tmp = __tMATypeConverters.listingsToString(value.getListings());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __tMATypeConverters.stringStringMutableMapToString(value.getTerms());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        if (value.getYesText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getYesText());
        }
      }
    };
    this.__updateAdapterOfInsurance = new EntityDeletionOrUpdateAdapter<Insurance>(__db) {
      @Override
      public String createQuery() {
        // name is bound twice from getName, once as the new value (1) and once as the WHERE key
        // (5), so the matched row keeps its name. A null name matches no row.
        return "UPDATE OR REPLACE `Insurance` SET `name` = ?,`listings` = ?,`terms` = ?,`yesText` = ? WHERE `name` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Insurance value) {
        if (value.getName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getName());
        }
        final String _tmp;
        _tmp = __tMATypeConverters.listingsToString(value.getListings());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __tMATypeConverters.stringStringMutableMapToString(value.getTerms());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        if (value.getYesText() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getYesText());
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Insurance";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    // Reports no converters that must be supplied from outside; the field above provides them.
    return Collections.emptyList();
  }

  @Override
  public void insert(final Insurance item) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // A single row is committed on its own, and the transaction always ends in finally whether
      // or not the insert threw.
      __insertionAdapterOfInsurance.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final ArrayList<Insurance> items) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // The whole list runs in one transaction, so an exception on any item rolls back every item.
      __insertionAdapterOfInsurance.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Insurance item) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // Updates the row or rows whose name equals the item's name. If that name is absent, nothing
      // changes and no error is raised.
      __updateAdapterOfInsurance.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    this.__db.assertNotSuspendingTransaction();
    // The shared statement is acquired before beginTransaction and released only after
    // endTransaction, in that order, in finally.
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
  public List<Insurance> getAll() {
    final String _sql = "SELECT * FROM Insurance";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column is resolved by name, and the lookup throws if the table lacks any of these
      // four columns.
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfListings = CursorUtil.getColumnIndexOrThrow(_cursor, "listings");
      final int _cursorIndexOfTerms = CursorUtil.getColumnIndexOrThrow(_cursor, "terms");
      final int _cursorIndexOfYesText = CursorUtil.getColumnIndexOrThrow(_cursor, "yesText");
      final List<Insurance> _result = new ArrayList<Insurance>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Insurance _item;
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final ArrayList<Listing> _tmpListings;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfListings)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfListings);
        }
        // A NULL listings column reaches the converter as null, and its result goes straight into
        // the Insurance.
        _tmpListings = __tMATypeConverters.listingStringtoObjectArray(_tmp);
        final Map<String, String> _tmpTerms;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfTerms)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfTerms);
        }
        _tmpTerms = __tMATypeConverters.stringStringMutableMapToObjectArray(_tmp_1);
        final String _tmpYesText;
        if (_cursor.isNull(_cursorIndexOfYesText)) {
          _tmpYesText = null;
        } else {
          _tmpYesText = _cursor.getString(_cursorIndexOfYesText);
        }
        // The arguments are in the Insurance constructor order: name, listings, terms, yesText.
        _item = new Insurance(_tmpName,_tmpListings,_tmpTerms,_tmpYesText);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if parsing a row throws, so the cursor and the pooled query are always freed.
      _cursor.close();
      _statement.release();
    }
  }
}
