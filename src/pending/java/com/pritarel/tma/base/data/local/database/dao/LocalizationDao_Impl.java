package com.pritarel.tma.base.data.local.database.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.pritarel.tma.base.data.local.database.TMATypeConverters;
import com.pritarel.tma.base.models.firestore.LocalizationsFireStore;

import app.task2.b0_2;
import app.task2.d0_2;
import app.task2.k0_2;
import app.task2.m_2;
import app.task2.n_2;

import j1.b_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stores LocalizationsFireStore objects in the `Localizations` table. Updates locate a row by
 * `code`.
 */
public final class LocalizationDao_Impl implements LocalizationDao {
  private final b0_2 __db;

  private final n_2<LocalizationsFireStore> __insertionAdapterOfLocalizationsFireStore;

  private final m_2<LocalizationsFireStore> __updateAdapterOfLocalizationsFireStore;

  private final k0_2 __preparedStmtOfDeleteAll;

  private final TMATypeConverters __tMATypeConverters = new TMATypeConverters();

  public LocalizationDao_Impl(b0_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalizationsFireStore = new n_2<LocalizationsFireStore>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE replaces a clashing row, so the insert does not fail. Bind positions follow
        // this column order: code, then keys.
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
        // The keys map is stored as a single string, and a null result is bound as SQL NULL.
        _tmp = __tMATypeConverters.stringStringMutableMapToString(value.getKeys());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
    this.__updateAdapterOfLocalizationsFireStore = new m_2<LocalizationsFireStore>(__db) {
      @Override
      public String createQuery() {
        // There are three placeholders. Position 3 is the WHERE key and repeats the code from
        // position 1, so an update never changes a row's code.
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
        // A null code binds NULL, which matches no row, so that update changes nothing.
        if (value.getCode() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCode());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new k0_2(__db) {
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
    this.__db.b();
    this.__db.c();
    try {
      __insertionAdapterOfLocalizationsFireStore.insert(item);
      __db.m();
    } finally {
      __db.i();
    }
  }

  @Override
  public void insertAll(final ArrayList<LocalizationsFireStore> items) {
    this.__db.b();
    this.__db.c();
    try {
      __insertionAdapterOfLocalizationsFireStore.insert(items);
      __db.m();
    } finally {
      __db.i();
    }
  }

  @Override
  public void update(final LocalizationsFireStore item) {
    this.__db.b();
    this.__db.c();
    try {
      __updateAdapterOfLocalizationsFireStore.handle(item);
      __db.m();
    } finally {
      __db.i();
    }
  }

  @Override
  public void deleteAll() {
    this.__db.b();
    // The statement is handed back in finally, even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    this.__db.c();
    try {
      _stmt.executeUpdateDelete();
      __db.m();
    } finally {
      __db.i();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<LocalizationsFireStore> getAll() {
    final String _sql = "SELECT * FROM Localizations";
    final d0_2 _statement = d0_2.e(0, _sql);
    this.__db.b();
    final Cursor _cursor = __db.l(_statement);
    try {
      // Positions are resolved by column name once, before the loop.
      final int _cursorIndexOfCode = b_2.a(_cursor, "code");
      final int _cursorIndexOfKeys = b_2.a(_cursor, "keys");
      // An empty table yields an empty list, never null.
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
        // Keys are read with stringStringMutableMapToObjectArray and written with
        // stringStringMutableMapToString. The two must stay inverse.
        _tmpKeys = __tMATypeConverters.stringStringMutableMapToObjectArray(_tmp);
        _item = new LocalizationsFireStore(_tmpCode,_tmpKeys);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and statement are released even if a converter throws.
      _cursor.close();
      _statement.release();
    }
  }
}
