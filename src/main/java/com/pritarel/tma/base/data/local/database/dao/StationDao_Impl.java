/*
 * Stores and reads Station records in a Room-managed SQLite table, with each of the 23 Station
 * fields mapped to its own column. The constructor builds three reusable statements: an
 * insert-or-replace adapter, an update-or-replace adapter that finds the row by code, and a shared
 * delete-all statement. The write methods run these inside a transaction that commits only if
 * setTransactionSuccessful is reached. Alias, coordinate, routes and images are turned into
 * strings by one TMATypeConverters instance on write and parsed back by the matching converter
 * methods in getAll. Each DAO method first asserts it is off the main thread.
 */
package com.pritarel.tma.base.data.local.database.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.pritarel.tma.base.data.local.database.TMATypeConverters;
import com.pritarel.tma.base.models.station.Coordinate;
import com.pritarel.tma.base.models.station.Images;
import com.pritarel.tma.base.models.station.Route;
import com.pritarel.tma.base.models.station.Station;

import androidx.room.RoomDatabase;
import androidx.room.EntityInsertionAdapter;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import androidx.room.util.CursorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StationDao_Impl implements StationDao {
  /**
   * Database that every statement below is compiled against; its beginTransaction and
   * endTransaction calls wrap each write.
   */
  private final RoomDatabase __db;

  /**
   * Binds one Station to parameters 1 to 23, in the column order of its INSERT, and runs it for a
   * single station or for each item of a list.
   */
  private final EntityInsertionAdapter<Station> __insertionAdapterOfStation;

  /**
   * One converter instance is shared by both adapters and getAll, so the string that alias,
   * coordinate, routes and images are written as must be exactly what the reverse methods in
   * getAll parse.
   */
  private final TMATypeConverters __tMATypeConverters = new TMATypeConverters();

  /**
   * Same 23 bindings as the insert adapter plus a 24th parameter holding the code that selects the
   * row to change.
   */
  private final EntityDeletionOrUpdateAdapter<Station> __updateAdapterOfStation;

  /**
   * Holds the compiled DELETE; deleteAll acquires it and releases it on each call so the statement
   * can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public StationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfStation = new EntityInsertionAdapter<Station>(__db) {
      @Override
      public String createQuery() {
        // On a clash with a unique or primary-key constraint, OR REPLACE deletes the old row and
        // writes the new one, so inserting a station that already exists overwrites it instead of
        // throwing. The column list order fixes the meaning of bind indexes 1 to 23 below.
        return "INSERT OR REPLACE INTO `Station` (`code`,`cityName`,`country`,`name`,`fallbackName`,`alias`,`terminal`,`timeZoneId`,`thumbnailURL`,`coordinate`,`routes`,`displayedDistance`,`distance`,`images`,`html`,`isRealStation`,`stationType`,`extra`,`suffix`,`descriptionAvailable`,`order`,`countryOrder`,`countryName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Station value) {
        // Each nullable String field is sent to bindNull when it is null, so a null getter value
        // becomes SQL NULL instead of reaching bindString.
        if (value.getCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCode());
        }
        if (value.getCityName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCityName());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCountry());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getFallbackName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFallbackName());
        }
        // The alias list is stored as a single string; if the converter returns null, the column
        // gets NULL.
        final String _tmp = __tMATypeConverters.primStringArrayToString(value.getAlias());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        if (value.getTerminal() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTerminal());
        }
        if (value.getTimeZoneId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTimeZoneId());
        }
        if (value.getThumbnailURL() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getThumbnailURL());
        }
        final String _tmp_1 = __tMATypeConverters.coordinateToString(value.getCoordinate());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        final String _tmp_2 = __tMATypeConverters.routesToString(value.getRoutes());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        if (value.getDisplayedDistance() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDisplayedDistance());
        }
        // Distance is a primitive, so it is always bound and has no null branch; the float widens
        // exactly to double.
        stmt.bindDouble(13, value.getDistance());
        final String _tmp_3 = __tMATypeConverters.imagesToString(value.getImages());
        if (_tmp_3 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_3);
        }
        if (value.getHtml() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getHtml());
        }
        // Booleans are stored as 1 or 0. getAll reads them back with != 0, so any nonzero value
        // found in the column reads as true.
        final int _tmp_4 = value.isRealStation() ? 1 : 0;
        stmt.bindLong(16, _tmp_4);
        if (value.getStationType() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getStationType());
        }
        if (value.getExtra() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getExtra());
        }
        if (value.getSuffix() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSuffix());
        }
        // Same 1/0 encoding as isRealStation, for descriptionAvailable.
        final int _tmp_5 = value.getDescriptionAvailable() ? 1 : 0;
        stmt.bindLong(20, _tmp_5);
        // order and countryOrder are ints widened to long for bindLong; they are always bound and
        // never NULL.
        stmt.bindLong(21, value.getOrder());
        stmt.bindLong(22, value.getCountryOrder());
        if (value.getCountryName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getCountryName());
        }
      }
    };
    this.__updateAdapterOfStation = new EntityDeletionOrUpdateAdapter<Station>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 23 set every column, and parameter 24 matches the row by code. Because
        // the same code is both set and matched, the row keeps its code. A station with no
        // matching row changes nothing, and a null code matches no row because code = NULL is
        // never true in SQL. OR REPLACE resolves any clash with another unique constraint by
        // deleting the other row.
        return "UPDATE OR REPLACE `Station` SET `code` = ?,`cityName` = ?,`country` = ?,`name` = ?,`fallbackName` = ?,`alias` = ?,`terminal` = ?,`timeZoneId` = ?,`thumbnailURL` = ?,`coordinate` = ?,`routes` = ?,`displayedDistance` = ?,`distance` = ?,`images` = ?,`html` = ?,`isRealStation` = ?,`stationType` = ?,`extra` = ?,`suffix` = ?,`descriptionAvailable` = ?,`order` = ?,`countryOrder` = ?,`countryName` = ? WHERE `code` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Station value) {
        if (value.getCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCode());
        }
        if (value.getCityName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCityName());
        }
        if (value.getCountry() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCountry());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getFallbackName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFallbackName());
        }
        final String _tmp = __tMATypeConverters.primStringArrayToString(value.getAlias());
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp);
        }
        if (value.getTerminal() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTerminal());
        }
        if (value.getTimeZoneId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getTimeZoneId());
        }
        if (value.getThumbnailURL() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getThumbnailURL());
        }
        final String _tmp_1 = __tMATypeConverters.coordinateToString(value.getCoordinate());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        final String _tmp_2 = __tMATypeConverters.routesToString(value.getRoutes());
        if (_tmp_2 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_2);
        }
        if (value.getDisplayedDistance() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getDisplayedDistance());
        }
        stmt.bindDouble(13, value.getDistance());
        final String _tmp_3 = __tMATypeConverters.imagesToString(value.getImages());
        if (_tmp_3 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_3);
        }
        if (value.getHtml() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getHtml());
        }
        final int _tmp_4 = value.isRealStation() ? 1 : 0;
        stmt.bindLong(16, _tmp_4);
        if (value.getStationType() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getStationType());
        }
        if (value.getExtra() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getExtra());
        }
        if (value.getSuffix() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSuffix());
        }
        final int _tmp_5 = value.getDescriptionAvailable() ? 1 : 0;
        stmt.bindLong(20, _tmp_5);
        stmt.bindLong(21, value.getOrder());
        stmt.bindLong(22, value.getCountryOrder());
        if (value.getCountryName() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getCountryName());
        }
        // Parameter 24 feeds the WHERE clause; it uses the same getter as parameter 1, so both
        // always hold the same value.
        if (value.getCode() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getCode());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row is removed. SQLite table names are case-insensitive, so
        // this lower-case name refers to the same table as `Station` above.
        final String _query = "DELETE FROM station";
        return _query;
      }
    };
  }

  /**
   * Returns an empty list: this DAO names no converter classes that must be supplied from outside,
   * because it creates its TMATypeConverters itself in the field above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(final Station station) {
    __db.assertNotMainThread();
    // The transaction makes the insert atomic. endTransaction in the finally block commits only if
    // setTransactionSuccessful ran first, so an exception from the adapter rolls back.
    __db.beginTransaction();
    try {
      // Binds the station's fields and executes the INSERT OR REPLACE once; any generated row id
      // is not returned.
      __insertionAdapterOfStation.insert(station);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Station station) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // handle binds the station and runs the UPDATE once. The count of changed rows it returns is
      // discarded, so the caller cannot tell whether a row with that code existed.
      __updateAdapterOfStation.handle(station);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotMainThread();
    // The statement is acquired before the transaction starts and released in the finally block
    // after endTransaction, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The number of deleted rows is ignored; an empty table is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void insertAll(final ArrayList<Station> tmpDbInsert) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // Every station in the list reuses the same compiled INSERT OR REPLACE inside one
      // transaction, so a failure on any item rolls back the whole batch. For a duplicate key
      // within the list, the later item overwrites the earlier one. An empty list commits with no
      // change.
      __insertionAdapterOfStation.insert(tmpDbInsert);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Station> getAll() {
    final String _sql = "SELECT * FROM station";
    // The query has no placeholders, so it is acquired with zero bind arguments; the acquired
    // object is released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    // The query runs on the calling thread; the returned cursor is closed in the finally block
    // even if building a Station throws.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each column index is looked up by name once, before the loop, so the order in which SELECT
      // * returns the columns does not matter.
      final int _cursorIndexOfCode = CursorUtil.getColumnIndex(_cursor, "code");
      final int _cursorIndexOfCityName = CursorUtil.getColumnIndex(_cursor, "cityName");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndex(_cursor, "country");
      final int _cursorIndexOfName = CursorUtil.getColumnIndex(_cursor, "name");
      final int _cursorIndexOfFallbackName = CursorUtil.getColumnIndex(_cursor, "fallbackName");
      final int _cursorIndexOfAlias = CursorUtil.getColumnIndex(_cursor, "alias");
      final int _cursorIndexOfTerminal = CursorUtil.getColumnIndex(_cursor, "terminal");
      final int _cursorIndexOfTimeZoneId = CursorUtil.getColumnIndex(_cursor, "timeZoneId");
      final int _cursorIndexOfThumbnailURL = CursorUtil.getColumnIndex(_cursor, "thumbnailURL");
      final int _cursorIndexOfCoordinate = CursorUtil.getColumnIndex(_cursor, "coordinate");
      final int _cursorIndexOfRoutes = CursorUtil.getColumnIndex(_cursor, "routes");
      final int _cursorIndexOfDisplayedDistance = CursorUtil.getColumnIndex(_cursor, "displayedDistance");
      final int _cursorIndexOfDistance = CursorUtil.getColumnIndex(_cursor, "distance");
      final int _cursorIndexOfImages = CursorUtil.getColumnIndex(_cursor, "images");
      final int _cursorIndexOfHtml = CursorUtil.getColumnIndex(_cursor, "html");
      final int _cursorIndexOfIsRealStation = CursorUtil.getColumnIndex(_cursor, "isRealStation");
      final int _cursorIndexOfStationType = CursorUtil.getColumnIndex(_cursor, "stationType");
      final int _cursorIndexOfExtra = CursorUtil.getColumnIndex(_cursor, "extra");
      final int _cursorIndexOfSuffix = CursorUtil.getColumnIndex(_cursor, "suffix");
      final int _cursorIndexOfDescriptionAvailable = CursorUtil.getColumnIndex(_cursor, "descriptionAvailable");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndex(_cursor, "order");
      final int _cursorIndexOfCountryOrder = CursorUtil.getColumnIndex(_cursor, "countryOrder");
      final int _cursorIndexOfCountryName = CursorUtil.getColumnIndex(_cursor, "countryName");
      // Sized from the row count, so the list never has to grow while rows are added; with no rows
      // the loop is skipped and an empty list is returned.
      final List<Station> _result = new ArrayList<Station>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Station _item;
        final String _tmpCode;
        // Every nullable String column repeats this pattern: SQL NULL becomes Java null, and any
        // other value is read as a String.
        if (_cursor.isNull(_cursorIndexOfCode)) {
          _tmpCode = null;
        } else {
          _tmpCode = _cursor.getString(_cursorIndexOfCode);
        }
        final String _tmpCityName;
        if (_cursor.isNull(_cursorIndexOfCityName)) {
          _tmpCityName = null;
        } else {
          _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
        }
        final String _tmpCountry;
        if (_cursor.isNull(_cursorIndexOfCountry)) {
          _tmpCountry = null;
        } else {
          _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpFallbackName;
        if (_cursor.isNull(_cursorIndexOfFallbackName)) {
          _tmpFallbackName = null;
        } else {
          _tmpFallbackName = _cursor.getString(_cursorIndexOfFallbackName);
        }
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfAlias)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfAlias);
        }
        final List<String> _tmpAlias;
        // The raw alias string goes to the converter even when it is null, so the converter alone
        // decides what a NULL column becomes.
        _tmpAlias = __tMATypeConverters.primArrayStringtoObjectArray(_tmp);
        final String _tmpTerminal;
        if (_cursor.isNull(_cursorIndexOfTerminal)) {
          _tmpTerminal = null;
        } else {
          _tmpTerminal = _cursor.getString(_cursorIndexOfTerminal);
        }
        final String _tmpTimeZoneId;
        if (_cursor.isNull(_cursorIndexOfTimeZoneId)) {
          _tmpTimeZoneId = null;
        } else {
          _tmpTimeZoneId = _cursor.getString(_cursorIndexOfTimeZoneId);
        }
        final String _tmpThumbnailURL;
        if (_cursor.isNull(_cursorIndexOfThumbnailURL)) {
          _tmpThumbnailURL = null;
        } else {
          _tmpThumbnailURL = _cursor.getString(_cursorIndexOfThumbnailURL);
        }
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfCoordinate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfCoordinate);
        }
        final Coordinate _tmpCoordinate;
        // Same null-passing pattern as alias: the coordinate string, or null, is parsed back into
        // a Coordinate by the converter.
        _tmpCoordinate = __tMATypeConverters.coordinateStringtoObjectArray(_tmp_1);
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfRoutes)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfRoutes);
        }
        final List<Route> _tmpRoutes;
        // Parses the routes string written by routesToString back into a List of Route.
        _tmpRoutes = __tMATypeConverters.routesToObjectArray(_tmp_2);
        final String _tmpDisplayedDistance;
        if (_cursor.isNull(_cursorIndexOfDisplayedDistance)) {
          _tmpDisplayedDistance = null;
        } else {
          _tmpDisplayedDistance = _cursor.getString(_cursorIndexOfDisplayedDistance);
        }
        final float _tmpDistance;
        // Distance was written with bindDouble and is narrowed back to float here. A value that
        // started as a float comes back unchanged, because float to double to float is exact.
        _tmpDistance = _cursor.getFloat(_cursorIndexOfDistance);
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfImages)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfImages);
        }
        final Images _tmpImages;
        // Parses the images string written by imagesToString back into an Images object.
        _tmpImages = __tMATypeConverters.imagesToObjectArray(_tmp_3);
        final String _tmpHtml;
        if (_cursor.isNull(_cursorIndexOfHtml)) {
          _tmpHtml = null;
        } else {
          _tmpHtml = _cursor.getString(_cursorIndexOfHtml);
        }
        final boolean _tmpIsRealStation;
        final int _tmp_4;
        _tmp_4 = _cursor.getInt(_cursorIndexOfIsRealStation);
        // Matches the 1/0 encoding used by bind: zero is false and anything else is true.
        _tmpIsRealStation = _tmp_4 != 0;
        final String _tmpStationType;
        if (_cursor.isNull(_cursorIndexOfStationType)) {
          _tmpStationType = null;
        } else {
          _tmpStationType = _cursor.getString(_cursorIndexOfStationType);
        }
        final String _tmpExtra;
        if (_cursor.isNull(_cursorIndexOfExtra)) {
          _tmpExtra = null;
        } else {
          _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
        }
        final String _tmpSuffix;
        if (_cursor.isNull(_cursorIndexOfSuffix)) {
          _tmpSuffix = null;
        } else {
          _tmpSuffix = _cursor.getString(_cursorIndexOfSuffix);
        }
        final boolean _tmpDescriptionAvailable;
        final int _tmp_5;
        _tmp_5 = _cursor.getInt(_cursorIndexOfDescriptionAvailable);
        // Same rule as isRealStation: a stored 0 is false and any other value is true.
        _tmpDescriptionAvailable = _tmp_5 != 0;
        final int _tmpOrder;
        // order and countryOrder were bound as longs from int getters and are read back with
        // getInt, so their values round-trip unchanged.
        _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        final int _tmpCountryOrder;
        _tmpCountryOrder = _cursor.getInt(_cursorIndexOfCountryOrder);
        final String _tmpCountryName;
        if (_cursor.isNull(_cursorIndexOfCountryName)) {
          _tmpCountryName = null;
        } else {
          _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
        }
        // Arguments are passed in table column order, which must match the Station constructor's
        // parameter order. Swapping two columns of the same type, such as name and fallbackName,
        // would compile but silently mix up the values.
        _item = new Station(_tmpCode,_tmpCityName,_tmpCountry,_tmpName,_tmpFallbackName,_tmpAlias,_tmpTerminal,_tmpTimeZoneId,_tmpThumbnailURL,_tmpCoordinate,_tmpRoutes,_tmpDisplayedDistance,_tmpDistance,_tmpImages,_tmpHtml,_tmpIsRealStation,_tmpStationType,_tmpExtra,_tmpSuffix,_tmpDescriptionAvailable,_tmpOrder,_tmpCountryOrder,_tmpCountryName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first, then the query object is released back to its pool. Both run
      // whether the loop finished or threw.
      _cursor.close();
      _statement.release();
    }
  }
}
