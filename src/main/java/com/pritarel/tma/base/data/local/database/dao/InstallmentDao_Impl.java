/*
 * Saves Installment objects into a local SQLite `Installment` table and reads them back. The
 * constructor builds three reusable statements on the shared RoomDatabase: an insert that replaces
 * on conflict, an update matched on id, and a delete of every row. insert, insertAll, update and
 * deleteAll each run one of these statements inside a transaction. TMATypeConverters turns the
 * list, map and flow fields into text on write, and getAll parses them back with the paired
 * converter methods, so both directions depend on one text format.
 */
package com.pritarel.tma.base.data.local.database.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.pritarel.tma.base.data.local.database.TMATypeConverters;
import com.pritarel.tma.base.models.installments.Installment;
import com.pritarel.tma.base.models.installments.InstallmentFlow;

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
 * Stores Installment rows in the `Installment` table. Each write calls __db.beginTransaction() first and __db.endTransaction()
 * in finally. __db.setTransactionSuccessful() is reached only when the write itself did not throw.
 */
public final class InstallmentDao_Impl implements InstallmentDao {
  /**
   * Database that supplies every transaction and cursor here; the three statement holders below
   * are bound to it as well.
   */
  private final RoomDatabase __db;

  /**
   * Binds an Installment to the nine placeholders of the INSERT OR REPLACE, so a row that clashes
   * with an existing unique key replaces that row rather than raising a constraint error.
   */
  private final EntityInsertionAdapter<Installment> __insertionAdapterOfInstallment;

  /**
   * Binds an Installment to the UPDATE. Placeholders 1 to 9 carry the new column values, and
   * placeholder 10 carries the id that picks the row.
   */
  private final EntityDeletionOrUpdateAdapter<Installment> __updateAdapterOfInstallment;

  /**
   * Shared DELETE statement, borrowed and given back on each deleteAll call so one compiled
   * statement is reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Converts the list, map and flow fields to and from text; each DAO instance holds its own
   * converter.
   */
  private final TMATypeConverters __tMATypeConverters = new TMATypeConverters();

  public InstallmentDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInstallment = new EntityInsertionAdapter<Installment>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the placeholder indexes used in bind: id is 1, code is 2,
        // and so on up to supportedMethodCodes at 9.
        return "INSERT OR REPLACE INTO `Installment` (`id`,`code`,`enabled`,`availableForCurrency`,`name`,`fees`,`flow`,`installments`,`supportedMethodCodes`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Installment value) {
        // Null strings are bound with bindNull because bindString rejects null; the column ends up
        // as SQL NULL.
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
        final int _tmp;
        // The boolean is stored as an integer: true becomes 1 and false becomes 0. getAll reads
        // any non-zero value back as true.
        _tmp = value.getEnabled() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final String _tmp_1;
        // If the converter returns null, the column is stored as SQL NULL rather than as a string.
        _tmp_1 = __tMATypeConverters.primStringArrayToString(value.getAvailableForCurrency());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        final String _tmp_2;
        _tmp_2 = __tMATypeConverters.feesToString(value.getFees());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __tMATypeConverters.flowToString(value.getFlow());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __tMATypeConverters.installmentsToString(value.getInstallments());
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = __tMATypeConverters.primStringArrayToString(value.getSupportedMethodCodes());
        if (_tmp_5 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_5);
        }
      }
    };
    this.__updateAdapterOfInstallment = new EntityDeletionOrUpdateAdapter<Installment>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR REPLACE rewrites every column, id included, and finds the row by the id in
        // placeholder 10. If the new values clash with another row's unique key, that other row is
        // removed instead of the update failing.
        return "UPDATE OR REPLACE `Installment` SET `id` = ?,`code` = ?,`enabled` = ?,`availableForCurrency` = ?,`name` = ?,`fees` = ?,`flow` = ?,`installments` = ?,`supportedMethodCodes` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Installment value) {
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
        final int _tmp;
        _tmp = value.getEnabled() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        final String _tmp_1;
        _tmp_1 = __tMATypeConverters.primStringArrayToString(value.getAvailableForCurrency());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
        final String _tmp_2;
        _tmp_2 = __tMATypeConverters.feesToString(value.getFees());
        if (_tmp_2 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_2);
        }
        final String _tmp_3;
        _tmp_3 = __tMATypeConverters.flowToString(value.getFlow());
        if (_tmp_3 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_3);
        }
        final String _tmp_4;
        _tmp_4 = __tMATypeConverters.installmentsToString(value.getInstallments());
        if (_tmp_4 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_4);
        }
        final String _tmp_5;
        _tmp_5 = __tMATypeConverters.primStringArrayToString(value.getSupportedMethodCodes());
        if (_tmp_5 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_5);
        }
        // The WHERE value comes from the same getId as placeholder 1, so the matched row keeps its
        // id. With a null id, `id = NULL` matches no row and nothing changes.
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
        final String _query = "DELETE FROM Installment";
        return _query;
      }
    };
  }

  /**
   * No converter has to be supplied from outside, since this class creates its own
   * TMATypeConverters in a field.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final Installment item) {
    // Rejects calls made inside a suspending transaction, which this blocking transaction path
    // cannot join.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      __insertionAdapterOfInstallment.insert(item);
      // The transaction is marked successful only after the insert returns. If the insert throws,
      // endTransaction in finally rolls the write back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final ArrayList<Installment> items) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // Every item goes through one statement inside one transaction. If any item throws, none of
      // the rows are kept; an empty list commits without writing anything.
      __insertionAdapterOfInstallment.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Installment item) {
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // handle runs the UPDATE for this item. If no row has its id, no row changes and no error is
      // raised.
      __updateAdapterOfInstallment.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    this.__db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to the shared holder even when the delete fails.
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
  public List<Installment> getAll() {
    final String _sql = "SELECT * FROM Installment";
    // The query has zero bound arguments. The pooled query object is released in the finally
    // below, together with the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.__db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up by name once, before the loop. A missing column throws here
      // instead of producing wrong values for each row.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfAvailableForCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "availableForCurrency");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfFees = CursorUtil.getColumnIndexOrThrow(_cursor, "fees");
      final int _cursorIndexOfFlow = CursorUtil.getColumnIndexOrThrow(_cursor, "flow");
      final int _cursorIndexOfInstallments = CursorUtil.getColumnIndexOrThrow(_cursor, "installments");
      final int _cursorIndexOfSupportedMethodCodes = CursorUtil.getColumnIndexOrThrow(_cursor, "supportedMethodCodes");
      // The list is sized to the row count up front. An empty table gives an empty list, never
      // null.
      final List<Installment> _result = new ArrayList<Installment>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Installment _item;
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        final String _tmpCode;
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        final boolean _tmpEnabled;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfEnabled);
        // Any non-zero integer reads as true, which matches the 1 or 0 written by both adapters.
        _tmpEnabled = _tmp != 0;
        final List<String> _tmpAvailableForCurrency;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAvailableForCurrency)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfAvailableForCurrency);
        }
        // A NULL column reaches the converter as null, and the converter decides which list comes
        // back.
        _tmpAvailableForCurrency = __tMATypeConverters.primArrayStringtoObjectArray(_tmp_1);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final Map<String, Double> _tmpFees;
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfFees)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfFees);
        }
        _tmpFees = __tMATypeConverters.feesToObjectArray(_tmp_2);
        final InstallmentFlow _tmpFlow;
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfFlow)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfFlow);
        }
        _tmpFlow = __tMATypeConverters.flowToObjectArray(_tmp_3);
        final Map<String, Integer> _tmpInstallments;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfInstallments)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfInstallments);
        }
        _tmpInstallments = __tMATypeConverters.installmentsToObjectArray(_tmp_4);
        final List<String> _tmpSupportedMethodCodes;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfSupportedMethodCodes)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfSupportedMethodCodes);
        }
        _tmpSupportedMethodCodes = __tMATypeConverters.primArrayStringtoObjectArray(_tmp_5);
        // The arguments follow the Installment constructor order, which is the same order as the
        // columns bound on write.
        _item = new Installment(_tmpId,_tmpCode,_tmpEnabled,_tmpAvailableForCurrency,_tmpName,_tmpFees,_tmpFlow,_tmpInstallments,_tmpSupportedMethodCodes);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if a converter throws partway through the loop, so the cursor is closed and the
      // pooled query is returned.
      _cursor.close();
      _statement.release();
    }
  }
}
