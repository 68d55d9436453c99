/*
 * Persists ContentFirestoreSecurity entities in their own Room table, using a sixteen-column
 * layout that includes bannerType. Every write opens a transaction, hands the entity to an adapter
 * or shared statement built once in the constructor, and commits only if that call returns. Reads
 * rebuild entities from a SELECT cursor by column name. The constructor receives fifteen of the
 * column values, and bannerType is applied afterwards through its setter. images, deepLink and
 * deepLinkText are stored as strings produced by TMATypeConverters and parsed back by its matching
 * read methods.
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
import com.pritarel.tma.base.models.content.ContentFirestoreSecurity;
import com.pritarel.tma.base.models.content.DeepLink;
import com.pritarel.tma.base.models.content.DeepLinkText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Room data access for the ContentFirestoreSecurity table. Column order in every statement must match the bind
 * indexes and the ContentFirestoreSecurity constructor arguments below.
 */
public final class ContentFirestoreSecurityDao_Impl implements ContentFirestoreSecurityDao {
  /**
   * The one database that owns every statement, adapter and transaction in this class.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and shared by insert and insertAll; it binds one entity per
   * execution.
   */
  private final EntityInsertionAdapter<ContentFirestoreSecurity> __insertionAdapterOfContentFirestoreSecurity;

  /**
   * Created directly rather than provided by the database builder; the two binders and getAll all
   * use this same instance for the three converted columns.
   */
  private final TMATypeConverters __tMATypeConverters = new TMATypeConverters();

  /**
   * Serves update only; besides the sixteen column values it binds the id a second time for the
   * WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter<ContentFirestoreSecurity> __updateAdapterOfContentFirestoreSecurity;

  /**
   * Pooled delete statement: deleteAll acquires it and releases it when done, so the SQL is not
   * recompiled on each call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ContentFirestoreSecurityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfContentFirestoreSecurity = new EntityInsertionAdapter<ContentFirestoreSecurity>(__db) {
      // A stored row that conflicts with the incoming one on a uniqueness constraint is deleted
      // and replaced. Writing an entity whose key already exists overwrites the old row instead of
      // throwing.
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ContentFirestoreSecurity` (`id`,`code`,`language`,`type`,`endDate`,`startDate`,`travelStart`,`travelEnd`,`html`,`images`,`promoCode`,`title`,`summary`,`deepLink`,`deepLinkText`,`bannerType`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Bind positions start at 1 and follow the column list in the query. A null field is bound
      // as SQL NULL, which getAll reads back as null.
      @Override
      public void bind(SupportSQLiteStatement stmt, ContentFirestoreSecurity value) {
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
        if (value.getLanguage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLanguage());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEndDate());
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStartDate());
        }
        if (value.getTravelStart() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTravelStart());
        }
        if (value.getTravelEnd() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTravelEnd());
        }
        if (value.getHtml() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getHtml());
        }
        // A null image list, or any list the converter maps to null, is stored as NULL. Otherwise
        // the converter's string form fills the single images column.
        final String _tmp_images = __tMATypeConverters.stringArrayToString(value.getImages());
        if (_tmp_images == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_images);
        }
        if (value.getPromoCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPromoCode());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTitle());
        }
        if (value.getSummary() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSummary());
        }
        // Each deep-link object goes in as one string. The format is whatever deepLinkToString and
        // deepLinkTextToString produce, and it must stay readable by the matching read converters
        // used in getAll.
        final String _tmp_deepLink = __tMATypeConverters.deepLinkToString(value.getDeepLink());
        if (_tmp_deepLink == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_deepLink);
        }
        final String _tmp_deepLinkText = __tMATypeConverters.deepLinkTextToString(value.getDeepLinkText());
        if (_tmp_deepLinkText == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_deepLinkText);
        }
        // bannerType is written as column 16 here even though getAll does not pass it through the
        // constructor. Dropping this bind would lose the value on the next read.
        if (value.getBannerType() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getBannerType());
        }
      }
    };
    // Rewrites every column of the row matched by id. The OR REPLACE clause deletes any other row
    // that the new values would collide with on a uniqueness constraint, rather than aborting.
    this.__updateAdapterOfContentFirestoreSecurity = new EntityDeletionOrUpdateAdapter<ContentFirestoreSecurity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `ContentFirestoreSecurity` SET `id` = ?,`code` = ?,`language` = ?,`type` = ?,`endDate` = ?,`startDate` = ?,`travelStart` = ?,`travelEnd` = ?,`html` = ?,`images` = ?,`promoCode` = ?,`title` = ?,`summary` = ?,`deepLink` = ?,`deepLinkText` = ?,`bannerType` = ? WHERE `id` = ?";
      }

      // The first sixteen binds mirror the insert binder. Position 17 binds the id again to select
      // the row, so an update cannot move a row to a different id.
      @Override
      public void bind(SupportSQLiteStatement stmt, ContentFirestoreSecurity value) {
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
        if (value.getLanguage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLanguage());
        }
        if (value.getType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getType());
        }
        if (value.getEndDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getEndDate());
        }
        if (value.getStartDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getStartDate());
        }
        if (value.getTravelStart() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTravelStart());
        }
        if (value.getTravelEnd() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTravelEnd());
        }
        if (value.getHtml() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getHtml());
        }
        final String _tmp_images = __tMATypeConverters.stringArrayToString(value.getImages());
        if (_tmp_images == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_images);
        }
        if (value.getPromoCode() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getPromoCode());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTitle());
        }
        if (value.getSummary() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getSummary());
        }
        final String _tmp_deepLink = __tMATypeConverters.deepLinkToString(value.getDeepLink());
        if (_tmp_deepLink == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_deepLink);
        }
        final String _tmp_deepLinkText = __tMATypeConverters.deepLinkTextToString(value.getDeepLinkText());
        if (_tmp_deepLinkText == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_deepLinkText);
        }
        if (value.getBannerType() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getBannerType());
        }
        // A null id binds NULL. The comparison id = NULL is never true, so the update silently
        // touches no row.
        if (value.getId() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getId());
        }
      }
    };
    // Deletes all rows of the table in one statement and binds nothing; the schema is left in
    // place.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ContentFirestoreSecurity";
        return _query;
      }
    };
  }

  /**
   * Loads every row, in no guaranteed order, and returns an empty list rather than null when the
   * table is empty. Column positions are resolved by name before the loop, and a missing column
   * throws before any row is read.
   */
  @Override
  public List<ContentFirestoreSecurity> getAll() {
    final String _sql = "SELECT * FROM ContentFirestoreSecurity";
    // Zero bind arguments; the pooled query object is released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Throws if called from within a suspending transaction's context, since this read blocks the
    // calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "language");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
      final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
      final int _cursorIndexOfTravelStart = CursorUtil.getColumnIndexOrThrow(_cursor, "travelStart");
      final int _cursorIndexOfTravelEnd = CursorUtil.getColumnIndexOrThrow(_cursor, "travelEnd");
      final int _cursorIndexOfHtml = CursorUtil.getColumnIndexOrThrow(_cursor, "html");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndexOrThrow(_cursor, "images");
      final int _cursorIndexOfPromoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "promoCode");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfSummary = CursorUtil.getColumnIndexOrThrow(_cursor, "summary");
      final int _cursorIndexOfDeepLink = CursorUtil.getColumnIndexOrThrow(_cursor, "deepLink");
      final int _cursorIndexOfDeepLinkText = CursorUtil.getColumnIndexOrThrow(_cursor, "deepLinkText");
      final int _cursorIndexOfBannerType = CursorUtil.getColumnIndexOrThrow(_cursor, "bannerType");
      // Given the row count up front so the list never regrows during the loop.
      final List<ContentFirestoreSecurity> _result = new ArrayList<ContentFirestoreSecurity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ContentFirestoreSecurity _item;
        final String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
        final String _tmpCode = _cursor.isNull(_cursorIndexOfCode) ? null : _cursor.getString(_cursorIndexOfCode);
        final String _tmpLanguage = _cursor.isNull(_cursorIndexOfLanguage) ? null : _cursor.getString(_cursorIndexOfLanguage);
        final String _tmpType = _cursor.isNull(_cursorIndexOfType) ? null : _cursor.getString(_cursorIndexOfType);
        final String _tmpEndDate = _cursor.isNull(_cursorIndexOfEndDate) ? null : _cursor.getString(_cursorIndexOfEndDate);
        final String _tmpStartDate = _cursor.isNull(_cursorIndexOfStartDate) ? null : _cursor.getString(_cursorIndexOfStartDate);
        final String _tmpTravelStart = _cursor.isNull(_cursorIndexOfTravelStart) ? null : _cursor.getString(_cursorIndexOfTravelStart);
        final String _tmpTravelEnd = _cursor.isNull(_cursorIndexOfTravelEnd) ? null : _cursor.getString(_cursorIndexOfTravelEnd);
        final String _tmpHtml = _cursor.isNull(_cursorIndexOfHtml) ? null : _cursor.getString(_cursorIndexOfHtml);
        // A NULL images column reaches the converter as null, and the converter's result is stored
        // in the entity as is.
        final ArrayList<String> _tmpImages = __tMATypeConverters.arrayStringtoObjectArray(_cursor.isNull(_cursorIndexOfImages) ? null : _cursor.getString(_cursorIndexOfImages));
        final String _tmpPromoCode = _cursor.isNull(_cursorIndexOfPromoCode) ? null : _cursor.getString(_cursorIndexOfPromoCode);
        final String _tmpTitle = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
        final String _tmpSummary = _cursor.isNull(_cursorIndexOfSummary) ? null : _cursor.getString(_cursorIndexOfSummary);
        final DeepLink _tmpDeepLink = __tMATypeConverters.deepLinkToObjectArray(_cursor.isNull(_cursorIndexOfDeepLink) ? null : _cursor.getString(_cursorIndexOfDeepLink));
        final DeepLinkText _tmpDeepLinkText = __tMATypeConverters.deepLinkTextToObjectArray(_cursor.isNull(_cursorIndexOfDeepLinkText) ? null : _cursor.getString(_cursorIndexOfDeepLinkText));
        final String _tmpBannerType = _cursor.isNull(_cursorIndexOfBannerType) ? null : _cursor.getString(_cursorIndexOfBannerType);
        // The constructor takes fifteen values, without bannerType. The order must match its
        // parameters, and String columns swapped here would compile but mix up fields.
        _item = new ContentFirestoreSecurity(_tmpId,_tmpCode,_tmpLanguage,_tmpType,_tmpEndDate,_tmpStartDate,_tmpTravelStart,_tmpTravelEnd,_tmpHtml,_tmpImages,_tmpPromoCode,_tmpTitle,_tmpSummary,_tmpDeepLink,_tmpDeepLinkText);
        // bannerType is restored with a setter after construction. Without this line, every loaded
        // entity would keep whatever bannerType the constructor leaves in place.
        _item.setBannerType(_tmpBannerType);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The adapter runs inside a transaction. An exception skips setTransactionSuccessful, so
   * endTransaction rolls back and the caller sees the exception.
   */
  @Override
  public void insert(final ContentFirestoreSecurity contentFirestore) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfContentFirestoreSecurity.insert(contentFirestore);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * One transaction covers the whole list: either every entity is written or, on any failure, none
   * are.
   */
  @Override
  public void insertAll(final ArrayList<ContentFirestoreSecurity> contentFirestores) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfContentFirestoreSecurity.insert(contentFirestores);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The changed-row count from handle is dropped, so this method gives no sign of whether any row
   * matched the id.
   */
  @Override
  public void update(final ContentFirestoreSecurity contentFirestore) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfContentFirestoreSecurity.handle(contentFirestore);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The pooled statement is taken before the transaction and returned only in the finally block,
   * after endTransaction, whether the delete succeeds or throws.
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
   * The database builder has no converters to supply for this DAO; the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
