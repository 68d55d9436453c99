/*
 * Stores Booking objects as rows of one SQLite table through Room and rebuilds them from rows on
 * read. Plain string fields are bound and read as they are, while each nested field is turned into
 * a string by one shared TMATypeConverters instance before binding and turned back by a matching
 * converter method after reading. Writes use adapters and reusable statements built once in the
 * constructor, and each write runs inside its own transaction, so a failure leaves the table
 * unchanged. Reads borrow a pooled query, map each cursor row into a new Booking, and close the
 * cursor and release the query in a finally block. Every instance method runs synchronously on the
 * calling thread and first checks that it is not being called inside a suspending transaction.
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
import com.pritarel.tma.base.models.booking.Booking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements BookingDao against the RoomDatabase handed to the constructor. The three entity
 * adapters and the three shared statements are bound to that database when the object is built and
 * are reused by every later call, so one instance serves a single database for its whole life.
 * Each read method copies the same 21 columns into a Booking, and each write binds the same 21
 * columns in the same order.
 */
public final class BookingDao_Impl implements BookingDao {
  /**
   * Database that owns every transaction, query and statement used here. The adapters and shared
   * statements below are built with this same instance, so their work joins the transactions
   * opened through it.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole bookings with INSERT OR REPLACE. Under SQLite's REPLACE rule, a row that clashes
   * with an existing row on a unique or key column is deleted first and the new row is written in
   * its place. Inserting a booking whose reference is already stored therefore overwrites it
   * rather than failing.
   */
  private final EntityInsertionAdapter<Booking> __insertionAdapterOfBooking;

  /**
   * Deletes one row per booking, matching on the reference column only. No other field of the
   * booking passed in is read, so an object holding only its reference is enough to remove the
   * stored row.
   */
  private final EntityDeletionOrUpdateAdapter<Booking> __deletionAdapterOfBooking;

  /**
   * Rewrites every column of an existing row found by reference. Unlike the insertion adapter, it
   * never creates a row, so updating a booking that was never stored changes nothing.
   */
  private final EntityDeletionOrUpdateAdapter<Booking> __updateAdapterOfBooking;

  /**
   * Compiled DELETE by userId, created on first use and reused afterwards. Each acquire must be
   * matched by a release, or the next call has to compile a new statement instead of reusing this
   * one.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

  /**
   * Compiled DELETE by reference, reused in the same acquire-and-release way as the userId
   * statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByReference;

  /**
   * Compiled DELETE with no WHERE clause, so every booking row is removed whenever it runs. It
   * takes no arguments, so nothing is bound between acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * One converter instance shared by every bind and every read in this class. Each ToString method
   * used when writing has a matching parse method used when reading. A stored column can only be
   * read back if the two methods of a pair agree on the string format.
   */
  private final TMATypeConverters __tMATypeConverters = new TMATypeConverters();

  /**
   * Builds the adapters and statements but runs no SQL. Each query string is produced by its
   * createQuery method and compiled by Room later, when a write first needs it.
   */
  public BookingDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBooking = new EntityInsertionAdapter<Booking>(__db) {
      @Override
      public String createQuery() {
        // The order of the column list sets the placeholder numbers used in bind: reference is 1,
        // recordLocators is 2, and so on up to lastUpdated at 21. Adding or moving a column means
        // changing this list and every bindNull and bindString index below together. A single
        // mismatch writes values into the wrong columns without raising any error.
        return "INSERT OR REPLACE INTO `Booking` (`reference`,`recordLocators`,`userId`,`journeys`,`passengers`,`ssrs`,`seats`,`price`,`segmentInfo`,`etickets`,`status`,`type`,`journeyInfo`,`paymentHistory`,`promoCode`,`fees`,`holdDateTime`,`contactDetails`,`bookingComments`,`paxBags`,`lastUpdated`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Booking value) {
        if (value.getReference() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getReference());
        }
        // Record locators are stored as the single string that the converter returns. getAll and
        // the other readers turn that string back with recordLocatorToObjectArray.
        final String _tmp = __tMATypeConverters.recordLocatorToString(value.getRecordLocators());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        // Journeys, passengers, SSRs and seats each go through their own array converter. Their
        // results fill placeholders 4 to 7 in the order the INSERT lists those columns.
        final String _tmp_1 = __tMATypeConverters.journeyArrayToString(value.getJourneys());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final String _tmp_2 = __tMATypeConverters.passengerArrayToString(value.getPassengers());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        final String _tmp_3 = __tMATypeConverters.ssrArrayToString(value.getSsrs());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_3);
        }
        final String _tmp_4 = __tMATypeConverters.seatsArrayToString(value.getSeats());
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_4);
        }
        // Price is a single object, not an array, so it uses priceToString here and is restored on
        // read with priceObject.
        final String _tmp_5 = __tMATypeConverters.priceToString(value.getPrice());
        if (_tmp_5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_5);
        }
        final String _tmp_6 = __tMATypeConverters.segmentInfoArrayToString(value.getSegmentInfo());
        if (_tmp_6 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_6);
        }
        final String _tmp_7 = __tMATypeConverters.eticketArrayToString(value.getEtickets());
        if (_tmp_7 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_7);
        }
        // Status and type are plain strings with no conversion. They are stored exactly as the
        // getters return them, and null becomes SQL NULL.
        if (value.getStatus() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStatus());
        }
        if (value.getType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getType());
        }
        final String _tmp_8 = __tMATypeConverters.journeyInfoArrayToString(value.getJourneyInfo());
        if (_tmp_8 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_8);
        }
        final String _tmp_9 = __tMATypeConverters.paymentHistoriesToString(value.getPaymentHistory());
        if (_tmp_9 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_9);
        }
        if (value.getPromoCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPromoCode());
        }
        // Fees go into column 16 through feeObjectsToString. Reading restores them with
        // feeStringToObjectArray.
        final String _tmp_10 = __tMATypeConverters.feeObjectsToString(value.getFees());
        if (_tmp_10 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_10);
        }
        // holdDateTime is bound as text without parsing. Whatever string format the booking
        // carries is the format stored and later returned.
        if (value.getHoldDateTime() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getHoldDateTime());
        }
        // Contact details are written with the passenger array converter, the same one used for
        // passengers in column 5. The readers restore them with passengerStringtoObjectArray, so
        // both directions use the same passenger format.
        final String _tmp_11 = __tMATypeConverters.passengerArrayToString(value.getContactDetails());
        if (_tmp_11 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_11);
        }
        final String _tmp_12 = __tMATypeConverters.bookingCommentsArrayToString(value.getBookingComments());
        if (_tmp_12 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_12);
        }
        final String _tmp_13 = __tMATypeConverters.paxBagsArrayToString(value.getPaxBags());
        if (_tmp_13 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_13);
        }
        // lastUpdated is stored as the raw string from the booking. Nothing in this class compares
        // or orders by it.
        if (value.getLastUpdated() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getLastUpdated());
        }
      }
    };
    this.__deletionAdapterOfBooking = new EntityDeletionOrUpdateAdapter<Booking>(__db) {
      @Override
      public String createQuery() {
        // Removes the row whose reference equals the bound value. Because SQL's = never matches
        // NULL, a booking with a null reference deletes nothing.
        return "DELETE FROM `Booking` WHERE `reference` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Booking value) {
        if (value.getReference() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getReference());
        }
      }
    };
    this.__updateAdapterOfBooking = new EntityDeletionOrUpdateAdapter<Booking>(__db) {
      @Override
      public String createQuery() {
        // The statement has 22 placeholders. Placeholders 1 to 21 give the new column values in
        // the same order as the INSERT, and placeholder 22 picks the row to change. OR REPLACE
        // means that if writing these values would clash with another row on a unique column,
        // SQLite deletes the clashing row instead of failing.
        return "UPDATE OR REPLACE `Booking` SET `reference` = ?,`recordLocators` = ?,`userId` = ?,`journeys` = ?,`passengers` = ?,`ssrs` = ?,`seats` = ?,`price` = ?,`segmentInfo` = ?,`etickets` = ?,`status` = ?,`type` = ?,`journeyInfo` = ?,`paymentHistory` = ?,`promoCode` = ?,`fees` = ?,`holdDateTime` = ?,`contactDetails` = ?,`bookingComments` = ?,`paxBags` = ?,`lastUpdated` = ? WHERE `reference` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Booking value) {
        if (value.getReference() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getReference());
        }
        final String _tmp = __tMATypeConverters.recordLocatorToString(value.getRecordLocators());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        final String _tmp_1 = __tMATypeConverters.journeyArrayToString(value.getJourneys());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final String _tmp_2 = __tMATypeConverters.passengerArrayToString(value.getPassengers());
        if (_tmp_2 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_2);
        }
        final String _tmp_3 = __tMATypeConverters.ssrArrayToString(value.getSsrs());
        if (_tmp_3 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_3);
        }
        final String _tmp_4 = __tMATypeConverters.seatsArrayToString(value.getSeats());
        if (_tmp_4 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_4);
        }
        final String _tmp_5 = __tMATypeConverters.priceToString(value.getPrice());
        if (_tmp_5 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_5);
        }
        final String _tmp_6 = __tMATypeConverters.segmentInfoArrayToString(value.getSegmentInfo());
        if (_tmp_6 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_6);
        }
        final String _tmp_7 = __tMATypeConverters.eticketArrayToString(value.getEtickets());
        if (_tmp_7 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_7);
        }
        if (value.getStatus() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getStatus());
        }
        if (value.getType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getType());
        }
        final String _tmp_8 = __tMATypeConverters.journeyInfoArrayToString(value.getJourneyInfo());
        if (_tmp_8 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_8);
        }
        final String _tmp_9 = __tMATypeConverters.paymentHistoriesToString(value.getPaymentHistory());
        if (_tmp_9 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_9);
        }
        if (value.getPromoCode() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getPromoCode());
        }
        final String _tmp_10 = __tMATypeConverters.feeObjectsToString(value.getFees());
        if (_tmp_10 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_10);
        }
        if (value.getHoldDateTime() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getHoldDateTime());
        }
        final String _tmp_11 = __tMATypeConverters.passengerArrayToString(value.getContactDetails());
        if (_tmp_11 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_11);
        }
        final String _tmp_12 = __tMATypeConverters.bookingCommentsArrayToString(value.getBookingComments());
        if (_tmp_12 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_12);
        }
        final String _tmp_13 = __tMATypeConverters.paxBagsArrayToString(value.getPaxBags());
        if (_tmp_13 == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, _tmp_13);
        }
        if (value.getLastUpdated() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getLastUpdated());
        }
        // WHERE parameter. Example: a booking whose reference is "R1" binds "R1" to both
        // placeholder 1 and placeholder 22, so the row R1 is overwritten with the new values. If
        // no row R1 exists, zero rows are changed. A null reference matches no row at all.
        if (value.getReference() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getReference());
        }
      }
    };
    // Removes every booking row owned by the bound user id. The reader getAllById uses the same
    // filter.
    this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The query string is returned from createQuery, and Room compiles it only when the
        // statement is first acquired.
        final String _query = "DELETE FROM Booking WHERE userId = ?";
        return _query;
      }
    };
    // Removes the row or rows whose reference equals the bound value. This is the same match the
    // deletion adapter uses, but it takes a plain string instead of a Booking.
    this.__preparedStmtOfDeleteByReference = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Booking WHERE reference = ?";
        return _query;
      }
    };
    // Empties the whole table. This statement has no WHERE clause and no parameters.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Booking";
        return _query;
      }
    };
  }

  @Override
  public void insert(final Booking booking) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBooking.insert(booking);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final ArrayList<Booking> bookings) {
    // Checked before opening the transaction, so a call from inside a suspending transaction fails
    // before the database is touched.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBooking.insert(bookings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Booking booking) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfBooking.handle(booking);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Booking booking) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfBooking.handle(booking);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final ArrayList<Booking> bookings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple reuses one compiled UPDATE and binds each booking into it in turn. The
      // updates happen in list order, so of two entries with the same reference, the later one
      // wins.
      __updateAdapterOfBooking.handleMultiple(bookings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUserId(final String uid) {
    __db.assertNotSuspendingTransaction();
    // acquire hands back the shared compiled statement when it is not already in use and a fresh
    // one otherwise. The release in finally returns it for reuse.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
    int _argIndex = 1;
    // A null uid is bound as SQL NULL, and userId = NULL is never true in SQL. Passing null
    // therefore deletes nothing, even when some rows have a null userId.
    if (uid == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uid);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, and this method ignores it. The
      // caller cannot tell whether any row matched.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The release runs after endTransaction and even when the delete throws. This keeps the
      // shared statement from staying marked as in use after a failure.
      __preparedStmtOfDeleteByUserId.release(_stmt);
    }
  }

  @Override
  public void deleteByReference(final String reference) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByReference.acquire();
    int _argIndex = 1;
    if (reference == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, reference);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByReference.release(_stmt);
    }
  }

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

  @Override
  public List<Booking> getAll() {
    final String _sql = "SELECT * FROM Booking";
    // Takes a query from Room's pool, sized for zero bound arguments. The release in finally
    // returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop, so the order in which SELECT
      // * returns columns does not matter. getColumnIndexOrThrow throws if a named column is
      // missing from the table, for example when the table's schema does not match these names.
      final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
      final int _cursorIndexOfRecordLocators = CursorUtil.getColumnIndexOrThrow(_cursor, "recordLocators");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfJourneys = CursorUtil.getColumnIndexOrThrow(_cursor, "journeys");
      final int _cursorIndexOfPassengers = CursorUtil.getColumnIndexOrThrow(_cursor, "passengers");
      final int _cursorIndexOfSsrs = CursorUtil.getColumnIndexOrThrow(_cursor, "ssrs");
      final int _cursorIndexOfSeats = CursorUtil.getColumnIndexOrThrow(_cursor, "seats");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfSegmentInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentInfo");
      final int _cursorIndexOfEtickets = CursorUtil.getColumnIndexOrThrow(_cursor, "etickets");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfJourneyInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyInfo");
      final int _cursorIndexOfPaymentHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentHistory");
      final int _cursorIndexOfPromoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "promoCode");
      final int _cursorIndexOfFees = CursorUtil.getColumnIndexOrThrow(_cursor, "fees");
      final int _cursorIndexOfHoldDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "holdDateTime");
      final int _cursorIndexOfContactDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "contactDetails");
      final int _cursorIndexOfBookingComments = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingComments");
      final int _cursorIndexOfPaxBags = CursorUtil.getColumnIndexOrThrow(_cursor, "paxBags");
      final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
      // The list is presized to the cursor's row count, so adding rows in the loop does not make
      // it grow.
      final List<Booking> _result = new ArrayList<Booking>(_cursor.getCount());
      // moveToNext starts before the first row and returns false after the last row, so every row
      // is visited exactly once.
      while (_cursor.moveToNext()) {
        final Booking _item;
        // Each row builds a fresh Booking through its no-argument constructor and then fills it
        // with setters, so no two list entries share an object.
        _item = new Booking();
        final String _tmpReference;
        // Each column is checked with isNull first, so an SQL NULL becomes a Java null instead of
        // whatever getString would return for it.
        if (_cursor.isNull(_cursorIndexOfReference)) {
          _tmpReference = null;
        } else {
          _tmpReference = _cursor.getString(_cursorIndexOfReference);
        }
        _item.setReference(_tmpReference);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfRecordLocators)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfRecordLocators);
        }
        // The stored text, or null, is passed straight to the converter. What a null column turns
        // into after reading depends on recordLocatorToObjectArray.
        _item.setRecordLocators(__tMATypeConverters.recordLocatorToObjectArray(_tmp));
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfJourneys)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfJourneys);
        }
        _item.setJourneys(__tMATypeConverters.journeyStringtoObjectArray(_tmp_1));
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPassengers)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPassengers);
        }
        _item.setPassengers(__tMATypeConverters.passengerStringtoObjectArray(_tmp_2));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfSsrs)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfSsrs);
        }
        _item.setSsrs(__tMATypeConverters.ssrStringtoObjectArray(_tmp_3));
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfSeats)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfSeats);
        }
        _item.setSeats(__tMATypeConverters.seatsStringtoObjectArray(_tmp_4));
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfPrice);
        }
        // Price is restored as a single object with priceObject, the counterpart of priceToString
        // used on write.
        _item.setPrice(__tMATypeConverters.priceObject(_tmp_5));
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfSegmentInfo)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfSegmentInfo);
        }
        _item.setSegmentInfo(__tMATypeConverters.segmentInfoStringtoObjectArray(_tmp_6));
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfEtickets)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfEtickets);
        }
        _item.setEtickets(__tMATypeConverters.eticketStringtoObjectArray(_tmp_7));
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfJourneyInfo)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfJourneyInfo);
        }
        // journeyInfo is parsed with arrayJourneyInfoToObjectArray, the reader paired with
        // journeyInfoArrayToString in the bind methods.
        _item.setJourneyInfo(__tMATypeConverters.arrayJourneyInfoToObjectArray(_tmp_8));
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfPaymentHistory)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfPaymentHistory);
        }
        _item.setPaymentHistory(__tMATypeConverters.paymentStringToObjectArray(_tmp_9));
        final String _tmpPromoCode;
        if (_cursor.isNull(_cursorIndexOfPromoCode)) {
          _tmpPromoCode = null;
        } else {
          _tmpPromoCode = _cursor.getString(_cursorIndexOfPromoCode);
        }
        _item.setPromoCode(_tmpPromoCode);
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfFees)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfFees);
        }
        _item.setFees(__tMATypeConverters.feeStringToObjectArray(_tmp_10));
        final String _tmpHoldDateTime;
        if (_cursor.isNull(_cursorIndexOfHoldDateTime)) {
          _tmpHoldDateTime = null;
        } else {
          _tmpHoldDateTime = _cursor.getString(_cursorIndexOfHoldDateTime);
        }
        _item.setHoldDateTime(_tmpHoldDateTime);
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfContactDetails)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfContactDetails);
        }
        // Contact details are parsed with the passenger parser, matching the passenger converter
        // used to write them.
        _item.setContactDetails(__tMATypeConverters.passengerStringtoObjectArray(_tmp_11));
        final String _tmp_12;
        if (_cursor.isNull(_cursorIndexOfBookingComments)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getString(_cursorIndexOfBookingComments);
        }
        _item.setBookingComments(__tMATypeConverters.bookingCommentsStringToObjectArray(_tmp_12));
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfPaxBags)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfPaxBags);
        }
        _item.setPaxBags(__tMATypeConverters.paxBagsStringToObjectArray(_tmp_13));
        final String _tmpLastUpdated;
        if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
          _tmpLastUpdated = null;
        } else {
          _tmpLastUpdated = _cursor.getString(_cursorIndexOfLastUpdated);
        }
        _item.setLastUpdated(_tmpLastUpdated);
        _result.add(_item);
      }
      // The list is returned from inside the try, so the finally block still closes the cursor and
      // releases the query before the caller receives the list.
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, and both happen on success
      // and on failure.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Booking> getAllById(final String uid) {
    final String _sql = "SELECT * FROM Booking WHERE userId = ?";
    // The pooled query is sized for one argument, which is bound at index 1 before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      // Looks up the same 21 column indexes as getAll, and the loop below maps rows the same way.
      // Only the WHERE clause on userId differs.
      final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
      final int _cursorIndexOfRecordLocators = CursorUtil.getColumnIndexOrThrow(_cursor, "recordLocators");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfJourneys = CursorUtil.getColumnIndexOrThrow(_cursor, "journeys");
      final int _cursorIndexOfPassengers = CursorUtil.getColumnIndexOrThrow(_cursor, "passengers");
      final int _cursorIndexOfSsrs = CursorUtil.getColumnIndexOrThrow(_cursor, "ssrs");
      final int _cursorIndexOfSeats = CursorUtil.getColumnIndexOrThrow(_cursor, "seats");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfSegmentInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentInfo");
      final int _cursorIndexOfEtickets = CursorUtil.getColumnIndexOrThrow(_cursor, "etickets");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfJourneyInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyInfo");
      final int _cursorIndexOfPaymentHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentHistory");
      final int _cursorIndexOfPromoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "promoCode");
      final int _cursorIndexOfFees = CursorUtil.getColumnIndexOrThrow(_cursor, "fees");
      final int _cursorIndexOfHoldDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "holdDateTime");
      final int _cursorIndexOfContactDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "contactDetails");
      final int _cursorIndexOfBookingComments = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingComments");
      final int _cursorIndexOfPaxBags = CursorUtil.getColumnIndexOrThrow(_cursor, "paxBags");
      final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
      // Row count comes from the filtered cursor, so the list's capacity equals the number of
      // matching bookings.
      final List<Booking> _result = new ArrayList<Booking>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Booking _item;
        _item = new Booking();
        final String _tmpReference;
        if (_cursor.isNull(_cursorIndexOfReference)) {
          _tmpReference = null;
        } else {
          _tmpReference = _cursor.getString(_cursorIndexOfReference);
        }
        _item.setReference(_tmpReference);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfRecordLocators)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfRecordLocators);
        }
        _item.setRecordLocators(__tMATypeConverters.recordLocatorToObjectArray(_tmp));
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfJourneys)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfJourneys);
        }
        _item.setJourneys(__tMATypeConverters.journeyStringtoObjectArray(_tmp_1));
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPassengers)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPassengers);
        }
        _item.setPassengers(__tMATypeConverters.passengerStringtoObjectArray(_tmp_2));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfSsrs)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfSsrs);
        }
        _item.setSsrs(__tMATypeConverters.ssrStringtoObjectArray(_tmp_3));
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfSeats)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfSeats);
        }
        _item.setSeats(__tMATypeConverters.seatsStringtoObjectArray(_tmp_4));
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfPrice);
        }
        _item.setPrice(__tMATypeConverters.priceObject(_tmp_5));
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfSegmentInfo)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfSegmentInfo);
        }
        _item.setSegmentInfo(__tMATypeConverters.segmentInfoStringtoObjectArray(_tmp_6));
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfEtickets)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfEtickets);
        }
        _item.setEtickets(__tMATypeConverters.eticketStringtoObjectArray(_tmp_7));
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfJourneyInfo)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfJourneyInfo);
        }
        _item.setJourneyInfo(__tMATypeConverters.arrayJourneyInfoToObjectArray(_tmp_8));
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfPaymentHistory)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfPaymentHistory);
        }
        _item.setPaymentHistory(__tMATypeConverters.paymentStringToObjectArray(_tmp_9));
        final String _tmpPromoCode;
        if (_cursor.isNull(_cursorIndexOfPromoCode)) {
          _tmpPromoCode = null;
        } else {
          _tmpPromoCode = _cursor.getString(_cursorIndexOfPromoCode);
        }
        _item.setPromoCode(_tmpPromoCode);
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfFees)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfFees);
        }
        _item.setFees(__tMATypeConverters.feeStringToObjectArray(_tmp_10));
        final String _tmpHoldDateTime;
        if (_cursor.isNull(_cursorIndexOfHoldDateTime)) {
          _tmpHoldDateTime = null;
        } else {
          _tmpHoldDateTime = _cursor.getString(_cursorIndexOfHoldDateTime);
        }
        _item.setHoldDateTime(_tmpHoldDateTime);
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfContactDetails)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfContactDetails);
        }
        _item.setContactDetails(__tMATypeConverters.passengerStringtoObjectArray(_tmp_11));
        final String _tmp_12;
        if (_cursor.isNull(_cursorIndexOfBookingComments)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getString(_cursorIndexOfBookingComments);
        }
        _item.setBookingComments(__tMATypeConverters.bookingCommentsStringToObjectArray(_tmp_12));
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfPaxBags)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfPaxBags);
        }
        _item.setPaxBags(__tMATypeConverters.paxBagsStringToObjectArray(_tmp_13));
        final String _tmpLastUpdated;
        if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
          _tmpLastUpdated = null;
        } else {
          _tmpLastUpdated = _cursor.getString(_cursorIndexOfLastUpdated);
        }
        _item.setLastUpdated(_tmpLastUpdated);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Booking findById(final String reference) {
    // LIMIT 1 caps the cursor at one row, so moveToFirst below returns either that row or nothing.
    final String _sql = "SELECT * FROM Booking WHERE reference = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (reference == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reference);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
      final int _cursorIndexOfRecordLocators = CursorUtil.getColumnIndexOrThrow(_cursor, "recordLocators");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfJourneys = CursorUtil.getColumnIndexOrThrow(_cursor, "journeys");
      final int _cursorIndexOfPassengers = CursorUtil.getColumnIndexOrThrow(_cursor, "passengers");
      final int _cursorIndexOfSsrs = CursorUtil.getColumnIndexOrThrow(_cursor, "ssrs");
      final int _cursorIndexOfSeats = CursorUtil.getColumnIndexOrThrow(_cursor, "seats");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfSegmentInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentInfo");
      final int _cursorIndexOfEtickets = CursorUtil.getColumnIndexOrThrow(_cursor, "etickets");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfJourneyInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyInfo");
      final int _cursorIndexOfPaymentHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentHistory");
      final int _cursorIndexOfPromoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "promoCode");
      final int _cursorIndexOfFees = CursorUtil.getColumnIndexOrThrow(_cursor, "fees");
      final int _cursorIndexOfHoldDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "holdDateTime");
      final int _cursorIndexOfContactDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "contactDetails");
      final int _cursorIndexOfBookingComments = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingComments");
      final int _cursorIndexOfPaxBags = CursorUtil.getColumnIndexOrThrow(_cursor, "paxBags");
      final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
      final Booking _result;
      // moveToFirst returns false on an empty cursor, and that case leads to the null result in
      // the else branch.
      if (_cursor.moveToFirst()) {
        // The same 21 columns are copied into one new Booking, using the same isNull checks and
        // converters as the list readers.
        _result = new Booking();
        final String _tmpReference;
        if (_cursor.isNull(_cursorIndexOfReference)) {
          _tmpReference = null;
        } else {
          _tmpReference = _cursor.getString(_cursorIndexOfReference);
        }
        _result.setReference(_tmpReference);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfRecordLocators)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfRecordLocators);
        }
        _result.setRecordLocators(__tMATypeConverters.recordLocatorToObjectArray(_tmp));
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfJourneys)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfJourneys);
        }
        _result.setJourneys(__tMATypeConverters.journeyStringtoObjectArray(_tmp_1));
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPassengers)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPassengers);
        }
        _result.setPassengers(__tMATypeConverters.passengerStringtoObjectArray(_tmp_2));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfSsrs)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfSsrs);
        }
        _result.setSsrs(__tMATypeConverters.ssrStringtoObjectArray(_tmp_3));
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfSeats)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfSeats);
        }
        _result.setSeats(__tMATypeConverters.seatsStringtoObjectArray(_tmp_4));
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfPrice);
        }
        _result.setPrice(__tMATypeConverters.priceObject(_tmp_5));
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfSegmentInfo)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfSegmentInfo);
        }
        _result.setSegmentInfo(__tMATypeConverters.segmentInfoStringtoObjectArray(_tmp_6));
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfEtickets)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfEtickets);
        }
        _result.setEtickets(__tMATypeConverters.eticketStringtoObjectArray(_tmp_7));
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _result.setStatus(_tmpStatus);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _result.setType(_tmpType);
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfJourneyInfo)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfJourneyInfo);
        }
        _result.setJourneyInfo(__tMATypeConverters.arrayJourneyInfoToObjectArray(_tmp_8));
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfPaymentHistory)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfPaymentHistory);
        }
        _result.setPaymentHistory(__tMATypeConverters.paymentStringToObjectArray(_tmp_9));
        final String _tmpPromoCode;
        if (_cursor.isNull(_cursorIndexOfPromoCode)) {
          _tmpPromoCode = null;
        } else {
          _tmpPromoCode = _cursor.getString(_cursorIndexOfPromoCode);
        }
        _result.setPromoCode(_tmpPromoCode);
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfFees)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfFees);
        }
        _result.setFees(__tMATypeConverters.feeStringToObjectArray(_tmp_10));
        final String _tmpHoldDateTime;
        if (_cursor.isNull(_cursorIndexOfHoldDateTime)) {
          _tmpHoldDateTime = null;
        } else {
          _tmpHoldDateTime = _cursor.getString(_cursorIndexOfHoldDateTime);
        }
        _result.setHoldDateTime(_tmpHoldDateTime);
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfContactDetails)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfContactDetails);
        }
        _result.setContactDetails(__tMATypeConverters.passengerStringtoObjectArray(_tmp_11));
        final String _tmp_12;
        if (_cursor.isNull(_cursorIndexOfBookingComments)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getString(_cursorIndexOfBookingComments);
        }
        _result.setBookingComments(__tMATypeConverters.bookingCommentsStringToObjectArray(_tmp_12));
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfPaxBags)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfPaxBags);
        }
        _result.setPaxBags(__tMATypeConverters.paxBagsStringToObjectArray(_tmp_13));
        final String _tmpLastUpdated;
        if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
          _tmpLastUpdated = null;
        } else {
          _tmpLastUpdated = _cursor.getString(_cursorIndexOfLastUpdated);
        }
        _result.setLastUpdated(_tmpLastUpdated);
      } else {
        // No matching row, so the caller receives null and must check for it.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Booking> getAnonymousBookings(final String uid) {
    // Example: with stored userIds "u1", "u2" and NULL, calling this with "u1" returns only the
    // "u2" row.
    final String _sql = "SELECT * FROM Booking WHERE userId != ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column lookup and row mapping match getAll. Only the != filter decides which rows appear.
      final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
      final int _cursorIndexOfRecordLocators = CursorUtil.getColumnIndexOrThrow(_cursor, "recordLocators");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfJourneys = CursorUtil.getColumnIndexOrThrow(_cursor, "journeys");
      final int _cursorIndexOfPassengers = CursorUtil.getColumnIndexOrThrow(_cursor, "passengers");
      final int _cursorIndexOfSsrs = CursorUtil.getColumnIndexOrThrow(_cursor, "ssrs");
      final int _cursorIndexOfSeats = CursorUtil.getColumnIndexOrThrow(_cursor, "seats");
      final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
      final int _cursorIndexOfSegmentInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "segmentInfo");
      final int _cursorIndexOfEtickets = CursorUtil.getColumnIndexOrThrow(_cursor, "etickets");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfJourneyInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "journeyInfo");
      final int _cursorIndexOfPaymentHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "paymentHistory");
      final int _cursorIndexOfPromoCode = CursorUtil.getColumnIndexOrThrow(_cursor, "promoCode");
      final int _cursorIndexOfFees = CursorUtil.getColumnIndexOrThrow(_cursor, "fees");
      final int _cursorIndexOfHoldDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "holdDateTime");
      final int _cursorIndexOfContactDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "contactDetails");
      final int _cursorIndexOfBookingComments = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingComments");
      final int _cursorIndexOfPaxBags = CursorUtil.getColumnIndexOrThrow(_cursor, "paxBags");
      final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
      // Capacity is the number of rows left after the != filter, which excludes any row with a
      // null userId.
      final List<Booking> _result = new ArrayList<Booking>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final Booking _item;
        _item = new Booking();
        final String _tmpReference;
        if (_cursor.isNull(_cursorIndexOfReference)) {
          _tmpReference = null;
        } else {
          _tmpReference = _cursor.getString(_cursorIndexOfReference);
        }
        _item.setReference(_tmpReference);
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfRecordLocators)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfRecordLocators);
        }
        _item.setRecordLocators(__tMATypeConverters.recordLocatorToObjectArray(_tmp));
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfJourneys)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfJourneys);
        }
        _item.setJourneys(__tMATypeConverters.journeyStringtoObjectArray(_tmp_1));
        final String _tmp_2;
        if (_cursor.isNull(_cursorIndexOfPassengers)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getString(_cursorIndexOfPassengers);
        }
        _item.setPassengers(__tMATypeConverters.passengerStringtoObjectArray(_tmp_2));
        final String _tmp_3;
        if (_cursor.isNull(_cursorIndexOfSsrs)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getString(_cursorIndexOfSsrs);
        }
        _item.setSsrs(__tMATypeConverters.ssrStringtoObjectArray(_tmp_3));
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfSeats)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfSeats);
        }
        _item.setSeats(__tMATypeConverters.seatsStringtoObjectArray(_tmp_4));
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfPrice);
        }
        _item.setPrice(__tMATypeConverters.priceObject(_tmp_5));
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfSegmentInfo)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfSegmentInfo);
        }
        _item.setSegmentInfo(__tMATypeConverters.segmentInfoStringtoObjectArray(_tmp_6));
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfEtickets)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfEtickets);
        }
        _item.setEtickets(__tMATypeConverters.eticketStringtoObjectArray(_tmp_7));
        final String _tmpStatus;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpStatus = null;
        } else {
          _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
        }
        _item.setStatus(_tmpStatus);
        final String _tmpType;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpType = null;
        } else {
          _tmpType = _cursor.getString(_cursorIndexOfType);
        }
        _item.setType(_tmpType);
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfJourneyInfo)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfJourneyInfo);
        }
        _item.setJourneyInfo(__tMATypeConverters.arrayJourneyInfoToObjectArray(_tmp_8));
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfPaymentHistory)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfPaymentHistory);
        }
        _item.setPaymentHistory(__tMATypeConverters.paymentStringToObjectArray(_tmp_9));
        final String _tmpPromoCode;
        if (_cursor.isNull(_cursorIndexOfPromoCode)) {
          _tmpPromoCode = null;
        } else {
          _tmpPromoCode = _cursor.getString(_cursorIndexOfPromoCode);
        }
        _item.setPromoCode(_tmpPromoCode);
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfFees)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfFees);
        }
        _item.setFees(__tMATypeConverters.feeStringToObjectArray(_tmp_10));
        final String _tmpHoldDateTime;
        if (_cursor.isNull(_cursorIndexOfHoldDateTime)) {
          _tmpHoldDateTime = null;
        } else {
          _tmpHoldDateTime = _cursor.getString(_cursorIndexOfHoldDateTime);
        }
        _item.setHoldDateTime(_tmpHoldDateTime);
        final String _tmp_11;
        if (_cursor.isNull(_cursorIndexOfContactDetails)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getString(_cursorIndexOfContactDetails);
        }
        _item.setContactDetails(__tMATypeConverters.passengerStringtoObjectArray(_tmp_11));
        final String _tmp_12;
        if (_cursor.isNull(_cursorIndexOfBookingComments)) {
          _tmp_12 = null;
        } else {
          _tmp_12 = _cursor.getString(_cursorIndexOfBookingComments);
        }
        _item.setBookingComments(__tMATypeConverters.bookingCommentsStringToObjectArray(_tmp_12));
        final String _tmp_13;
        if (_cursor.isNull(_cursorIndexOfPaxBags)) {
          _tmp_13 = null;
        } else {
          _tmp_13 = _cursor.getString(_cursorIndexOfPaxBags);
        }
        _item.setPaxBags(__tMATypeConverters.paxBagsStringToObjectArray(_tmp_13));
        final String _tmpLastUpdated;
        if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
          _tmpLastUpdated = null;
        } else {
          _tmpLastUpdated = _cursor.getString(_cursorIndexOfLastUpdated);
        }
        _item.setLastUpdated(_tmpLastUpdated);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT  count(*) FROM Booking";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // The else branch returns 0 if the cursor has no row at all. With count(*) that case does
      // not arise, so the fallback only guards the read.
      if (_cursor.moveToFirst()) {
        // Index 0 is the only column in the count query's result.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int exist(final String reference) {
    final String _sql = "SELECT  count(*) FROM Booking WHERE reference = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (reference == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reference);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The empty list tells Room that no converter instances need to be supplied from outside. The
   * only converter used here is created directly in a field of this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
