package com.pritarel.tma.base.data.local.database.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.pritarel.tma.base.data.local.database.TMATypeConverters;
import com.pritarel.tma.base.models.seats.SeatDisplay;
import com.pritarel.tma.base.models.seats.SeatFirestore;
import com.pritarel.tma.base.models.seats.SeatLogic;

import app.task2.b0_2;
import app.task2.d0_2;
import app.task2.k0_2;
import app.task2.m_2;
import app.task2.n_2;

import j1.b_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Data access for the SeatFirestore table, keyed by a string id. Writes run between __db.c() and
 * __db.m(), with __db.i() in finally.
 */
public final class SeatFirestoreDao_Impl implements SeatFirestoreDao {
  private final b0_2 __db;

  private final n_2<SeatFirestore> __insertionAdapterOfSeatFirestore;

  private final TMATypeConverters __tMATypeConverters = new TMATypeConverters();

  private final m_2<SeatFirestore> __updateAdapterOfSeatFirestore;

  private final k0_2 __preparedStmtOfDeleteAll;

  public SeatFirestoreDao_Impl(b0_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfSeatFirestore = new n_2<SeatFirestore>(__db) {
      @Override
      public String createQuery() {
        // The id is bound as is, with no nullif. A stored row with the same id is replaced rather
        // than causing a failure.
        return "INSERT OR REPLACE INTO `SeatFirestore` (`id`,`seatDisplay`,`seatLogic`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SeatFirestore value) {
        // A null id is bound as NULL. Null display or logic converter output is stored as NULL as
        // well.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final String _tmp;
        _tmp = __tMATypeConverters.seatDisplayToString(value.getSeatDisplay());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __tMATypeConverters.seatLogicToString(value.getSeatLogic());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
      }
    };
    this.__updateAdapterOfSeatFirestore = new m_2<SeatFirestore>(__db) {
      @Override
      public String createQuery() {
        // Parameter 4 repeats the id for the WHERE clause, so the id never changes. A null id
        // matches no row, since "= NULL" is never true.
        return "UPDATE OR REPLACE `SeatFirestore` SET `id` = ?,`seatDisplay` = ?,`seatLogic` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SeatFirestore value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final String _tmp;
        _tmp = __tMATypeConverters.seatDisplayToString(value.getSeatDisplay());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __tMATypeConverters.seatLogicToString(value.getSeatLogic());
        if (_tmp_1 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp_1);
        }
        if (value.getId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new k0_2(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM SeatFirestore";
        return _query;
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final SeatFirestore seats) {
    __db.b();
    __db.c();
    try {
      __insertionAdapterOfSeatFirestore.insert(seats);
      __db.m();
    } finally {
      __db.i();
    }
  }

  @Override
  public void insertAll(final ArrayList<SeatFirestore> allSeats) {
    __db.b();
    __db.c();
    try {
      // All seats share one c()/m() pair. A throw on any element skips m() for the whole list.
      __insertionAdapterOfSeatFirestore.insert(allSeats);
      __db.m();
    } finally {
      __db.i();
    }
  }

  @Override
  public void update(final SeatFirestore seats) {
    __db.b();
    __db.c();
    try {
      __updateAdapterOfSeatFirestore.handle(seats);
      __db.m();
    } finally {
      __db.i();
    }
  }

  @Override
  public void deleteAll() {
    __db.b();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.c();
    try {
      _stmt.executeUpdateDelete();
      __db.m();
    } finally {
      __db.i();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns all rows with no ORDER BY. An empty table gives an empty list.
   */
  @Override
  public List<SeatFirestore> getAll() {
    final String _sql = "SELECT * FROM SeatFirestore";
    final d0_2 _statement = d0_2.e(0, _sql);
    __db.b();
    final Cursor _cursor = __db.l(_statement);
    try {
      final int _cursorIndexOfId = b_2.a(_cursor, "id");
      final int _cursorIndexOfSeatDisplay = b_2.a(_cursor, "seatDisplay");
      final int _cursorIndexOfSeatLogic = b_2.a(_cursor, "seatLogic");
      final List<SeatFirestore> _result = new ArrayList<SeatFirestore>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SeatFirestore _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final SeatDisplay _tmpSeatDisplay;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfSeatDisplay)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfSeatDisplay);
        }
        // The converter also receives a NULL column as null. The result goes into the constructor
        // unchecked.
        _tmpSeatDisplay = __tMATypeConverters.seatDisplayToObjectArray(_tmp);
        final SeatLogic _tmpSeatLogic;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfSeatLogic)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfSeatLogic);
        }
        _tmpSeatLogic = __tMATypeConverters.seatLogicToObjectArray(_tmp_1);
        _item = new SeatFirestore(_tmpId,_tmpSeatDisplay,_tmpSeatLogic);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, even when a conversion throws.
      _cursor.close();
      _statement.release();
    }
  }
}
