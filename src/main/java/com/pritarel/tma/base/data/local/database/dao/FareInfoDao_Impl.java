/*
 * Moves FareInfo objects in and out of the Fares table through one RoomDatabase. The constructor
 * creates two adapters that bind fifteen fields in a fixed order. Text fields go in as strings or
 * NULL, included and visibility as 1/0 integers, and the additional content list as one string
 * made by a shared converter. Inserts replace any clashing row, while updates find the row by its
 * code column rather than by id. getAll reads each row by column name and rebuilds the booleans
 * and the content list, and each write runs in its own transaction.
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
import com.pritarel.tma.base.models.content.FareInfo;
import com.pritarel.tma.base.models.shared.AdditionalContent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Room data access for the Fares table. Column order in every statement must match the bind
 * indexes and the FareInfo constructor arguments below.
 */
public final class FareInfoDao_Impl implements FareInfoDao {
  private final RoomDatabase __db;

  /**
   * Serves both insert and insertAll, binding one FareInfo per row written.
   */
  private final EntityInsertionAdapter<FareInfo> __insertionAdapterOfFareInfo;

  /**
   * Shared by the two adapters and getAll: additionalContentArrayToString writes and
   * additionalContentStringtoObjectArray reads.
   */
  private final TMATypeConverters __tMATypeConverters = new TMATypeConverters();

  /**
   * Updates rows matched on code, unlike the insert, whose clashes depend on the table's key.
   */
  private final EntityDeletionOrUpdateAdapter<FareInfo> __updateAdapterOfFareInfo;

  /**
   * Reused DELETE statement, acquired and released within each deleteAll call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FareInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFareInfo = new EntityInsertionAdapter<FareInfo>(__db) {
      @Override
      public String createQuery() {
        // group and order are SQL keywords, which is why every column name is quoted in backticks.
        // Any new column added here must also be quoted.
        return "INSERT OR REPLACE INTO `Fares` (`id`,`title`,`name`,`group`,`fallbackName`,`image`,`code`,`included`,`color`,`additionalContent`,`order`,`description`,`disclaimer`,`bottomDisclaimer`,`visibility`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FareInfo value) {
        // bindString takes no null, so each text field binds NULL explicitly when its getter
        // returns null.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getGroup() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGroup());
        }
        if (value.getFallbackName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFallbackName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImage());
        }
        if (value.getCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCode());
        }
        // included is a primitive boolean, so there is no NULL case: true is stored as 1 and false
        // as 0.
        final int _tmp_included = value.getIncluded() ? 1 : 0;
        stmt.bindLong(8, _tmp_included);
        if (value.getColor() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getColor());
        }
        // The content list is flattened to one string by the converter. A null result becomes NULL
        // at index 10.
        final String _tmp_additionalContent = __tMATypeConverters.additionalContentArrayToString(value.getAdditionalContent());
        if (_tmp_additionalContent == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_additionalContent);
        }
        // order is an int with no null branch, widened to a long.
        stmt.bindLong(11, value.getOrder());
        if (value.getDescription() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDescription());
        }
        if (value.getDisclaimer() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDisclaimer());
        }
        if (value.getBottomDisclaimer() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getBottomDisclaimer());
        }
        // visibility is a three-state Boolean: null stays NULL, TRUE becomes 1 and FALSE becomes
        // 0. A missing value is thus kept apart from false.
        final Integer _tmp_visibility = value.getVisibility() == null ? null : (value.getVisibility() ? 1 : 0);
        if (_tmp_visibility == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_visibility);
        }
      }
    };
    this.__updateAdapterOfFareInfo = new EntityDeletionOrUpdateAdapter<FareInfo>(__db) {
      @Override
      public String createQuery() {
        // The row is found by code, not id, so every column, id included, is overwritten in the
        // row whose code equals this FareInfo's code.
        return "UPDATE OR REPLACE `Fares` SET `id` = ?,`title` = ?,`name` = ?,`group` = ?,`fallbackName` = ?,`image` = ?,`code` = ?,`included` = ?,`color` = ?,`additionalContent` = ?,`order` = ?,`description` = ?,`disclaimer` = ?,`bottomDisclaimer` = ?,`visibility` = ? WHERE `code` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FareInfo value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTitle());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getGroup() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGroup());
        }
        if (value.getFallbackName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFallbackName());
        }
        if (value.getImage() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getImage());
        }
        if (value.getCode() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCode());
        }
        // Same 1/0 encoding as the insert, so a value written by either statement reads back
        // identically.
        final int _tmp_included = value.getIncluded() ? 1 : 0;
        stmt.bindLong(8, _tmp_included);
        if (value.getColor() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getColor());
        }
        final String _tmp_additionalContent = __tMATypeConverters.additionalContentArrayToString(value.getAdditionalContent());
        if (_tmp_additionalContent == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_additionalContent);
        }
        stmt.bindLong(11, value.getOrder());
        if (value.getDescription() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDescription());
        }
        if (value.getDisclaimer() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getDisclaimer());
        }
        if (value.getBottomDisclaimer() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getBottomDisclaimer());
        }
        final Integer _tmp_visibility = value.getVisibility() == null ? null : (value.getVisibility() ? 1 : 0);
        if (_tmp_visibility == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_visibility);
        }
        // Index 16 feeds WHERE code; for code "BASIC", "BASIC" is bound at both 7 and 16. A null
        // code binds NULL here and matches no row, so nothing is updated.
        if (value.getCode() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getCode());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Fares";
        return _query;
      }
    };
  }

  @Override
  public List<FareInfo> getAll() {
    final String _sql = "SELECT * FROM Fares";
    // No placeholders in this query, so the pooled statement takes zero arguments and goes back
    // via release in the finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      // All fifteen indexes are fetched by name before the loop. A missing column throws right
      // away, and the finally still runs.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "group");
      final int _cursorIndexOfFallbackName = CursorUtil.getColumnIndexOrThrow(_cursor, "fallbackName");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfIncluded = CursorUtil.getColumnIndexOrThrow(_cursor, "included");
      final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
      final int _cursorIndexOfAdditionalContent = CursorUtil.getColumnIndexOrThrow(_cursor, "additionalContent");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
      final int _cursorIndexOfDisclaimer = CursorUtil.getColumnIndexOrThrow(_cursor, "disclaimer");
      final int _cursorIndexOfBottomDisclaimer = CursorUtil.getColumnIndexOrThrow(_cursor, "bottomDisclaimer");
      final int _cursorIndexOfVisibility = CursorUtil.getColumnIndexOrThrow(_cursor, "visibility");
      // Presized from the row count; an empty table returns an empty list.
      final List<FareInfo> _result = new ArrayList<FareInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FareInfo _item;
        final String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
        final String _tmpTitle = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
        final String _tmpName = _cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName);
        final String _tmpGroup = _cursor.isNull(_cursorIndexOfGroup) ? null : _cursor.getString(_cursorIndexOfGroup);
        final String _tmpFallbackName = _cursor.isNull(_cursorIndexOfFallbackName) ? null : _cursor.getString(_cursorIndexOfFallbackName);
        final String _tmpImage = _cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getString(_cursorIndexOfImage);
        final String _tmpCode = _cursor.isNull(_cursorIndexOfCode) ? null : _cursor.getString(_cursorIndexOfCode);
        // No isNull check for included, and any non-zero integer reads as true: 1 gives true, 0
        // gives false and 2 also gives true.
        final boolean _tmpIncluded = _cursor.getInt(_cursorIndexOfIncluded) != 0;
        final String _tmpColor = _cursor.isNull(_cursorIndexOfColor) ? null : _cursor.getString(_cursorIndexOfColor);
        // A NULL content column is passed to the converter as null, and its result for null is
        // what FareInfo receives.
        final ArrayList<AdditionalContent> _tmpAdditionalContent = __tMATypeConverters.additionalContentStringtoObjectArray(_cursor.isNull(_cursorIndexOfAdditionalContent) ? null : _cursor.getString(_cursorIndexOfAdditionalContent));
        // order is read with getInt without checking for NULL.
        final int _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        final String _tmpDescription = _cursor.isNull(_cursorIndexOfDescription) ? null : _cursor.getString(_cursorIndexOfDescription);
        final String _tmpDisclaimer = _cursor.isNull(_cursorIndexOfDisclaimer) ? null : _cursor.getString(_cursorIndexOfDisclaimer);
        final String _tmpBottomDisclaimer = _cursor.isNull(_cursorIndexOfBottomDisclaimer) ? null : _cursor.getString(_cursorIndexOfBottomDisclaimer);
        // isNull is checked first, so NULL stays null; otherwise 0 gives false and any other
        // integer gives true. This mirrors the three-state binding above.
        final Boolean _tmpVisibility = _cursor.isNull(_cursorIndexOfVisibility) ? null : _cursor.getInt(_cursorIndexOfVisibility) != 0;
        _item = new FareInfo(_tmpId,_tmpTitle,_tmpName,_tmpGroup,_tmpFallbackName,_tmpImage,_tmpCode,_tmpIncluded,_tmpColor,_tmpAdditionalContent,_tmpOrder,_tmpDescription,_tmpDisclaimer,_tmpBottomDisclaimer,_tmpVisibility);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even if a row fails to convert, so the cursor and statement are released on every
      // path.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final FareInfo fareinfo) {
    __db.assertNotSuspendingTransaction();
    // Commits only if the insert returns without throwing; otherwise endTransaction rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFareInfo.insert(fareinfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final ArrayList<FareInfo> fareinfos) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list, so a failure on any element keeps none of them.
      __insertionAdapterOfFareInfo.insert(fareinfos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final FareInfo fareInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle reports how many rows matched the code, but that count is discarded here.
      __updateAdapterOfFareInfo.handle(fareInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after endTransaction, inside
    // the finally.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // Deletes every row in Fares; the count of removed rows is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Reports an empty list of converter classes, since the converter is held as a field created in
   * this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
