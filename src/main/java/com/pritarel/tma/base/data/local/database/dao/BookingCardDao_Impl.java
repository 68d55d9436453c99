/*
 * Keeps BookingCard objects in the SQLite table named BookingCard through Room, and reads them
 * back. The constructor builds one insert adapter, one delete adapter, one update adapter and four
 * reusable delete statements, each pairing SQL with a routine that fills its parameters. Write
 * methods run these inside a database transaction. Read methods acquire a pooled query, bind its
 * arguments, walk the cursor and rebuild each BookingCard column by column. Nested values such as
 * the journey, buttons, allowances, SSR list, fee list, seat list and balance go through one
 * shared converter instance. That instance turns them into text on the way in and back into
 * objects on the way out. Rows are addressed by reference alone, by reference plus journey, by
 * userId, or all at once.
 */
package com.pritarel.tma.base.data.local.database.dao;

import android.database.Cursor;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.pritarel.tma.base.data.local.database.TMATypeConverters;
import com.pritarel.tma.base.models.booking.BookingCard;
import com.pritarel.tma.base.models.booking.BookingCardButtons;
import com.pritarel.tma.base.models.booking.BookingCardJourney;
import com.pritarel.tma.base.models.booking.BookingName;
import com.pritarel.tma.base.models.booking.FeeObject;
import com.pritarel.tma.base.models.booking.MMBAllowance;
import com.pritarel.tma.base.models.seats.SeatsForSegment;
import com.pritarel.tma.base.models.ssr.SSR;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;

import androidx.room.util.CursorUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Silences unchecked and deprecation warnings across the class, so the raw statement and cursor
 * calls below compile without noise. Behaviour is unaffected.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BookingCardDao_Impl implements BookingCardDao {
  // Every transaction, compiled statement and cursor in this class comes from this database
  // object. Nothing here opens or closes the database itself.
  private final RoomDatabase __db;

  // A single converter, built here rather than handed in, is used by every bind routine and every
  // read. getRequiredConverters at the end returns an empty list, which matches this direct
  // construction.
  private final TMATypeConverters __tMATypeConverters = new TMATypeConverters();

  // Writes whole cards with INSERT OR REPLACE. Used by insert for one card and by insertAll for a
  // list.
  private final EntityInsertionAdapter<BookingCard> __insertionAdapterOfBookingCard;

  // Deletes the row matched by a card's reference and journey. Only delete uses it, and it ignores
  // every other field of the card.
  private final EntityDeletionOrUpdateAdapter<BookingCard> __deletionAdapterOfBookingCard;

  // Rewrites all columns of the row matched by a card's reference and journey. Shared by update
  // and updateAll.
  private final EntityDeletionOrUpdateAdapter<BookingCard> __updateAdapterOfBookingCard;

  // Removes every row that belongs to one userId. Used only by deleteByUserId.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

  // Removes every row that shares one booking reference, whatever its journey.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByReference;

  // Removes the rows matching one reference and one journey, given as separate arguments rather
  // than as a card.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByReferenceAndJourney;

  // Empties the whole table. It binds no parameters.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Only records the database and builds the adapters and statements. Their SQL is compiled
  // lazily, when a statement is first acquired, so constructing this object does not touch the
  // database.
  public BookingCardDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBookingCard = new EntityInsertionAdapter<BookingCard>(__db) {
      @Override
      public String createQuery() {
        // The column order in this list fixes the parameter numbers 1 to 22 used by bind below.
        // Adding or moving a column means renumbering every bind call to match. OR REPLACE means a
        // row that collides on a uniqueness constraint is deleted and replaced by the new values,
        // so inserting a card that is already stored overwrites it rather than failing.
        return "INSERT OR REPLACE INTO `BookingCard` (`reference`,`name`,`journey`,`bookingCardButtons`,`checkedIn`,`checkedInEndDate`,`checkedInStartDate`,`departed`,`departureTerminal`,`userId`,`bookingName`,`bookingStatus`,`holdDateTime`,`mmbAllowance`,`mmbMealAllowance`,`ssrs`,`fees`,`seats`,`balanceDue`,`channelType`,`iatcStatus`,`lastUpdated`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookingCard value) {
        // Plain nullable strings become SQL NULL when absent. bindString is never handed null,
        // which the Android statement binding does not accept.
        if (value.getReference() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getReference());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        final String _tmp;
        // The journey is turned into a string by the shared converter before binding. The delete,
        // update, exist and query methods compare the journey column against this same converter's
        // output, so equal journeys must convert to identical strings or those lookups will miss.
        _tmp = __tMATypeConverters.flyoneJourneyToString(value.getJourney());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        // The buttons object is stored as converter text in column 4. A null result from the
        // converter is stored as NULL.
        _tmp_1 = __tMATypeConverters.FlyoneButtonsToString(value.getBookingCardButtons());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final int _tmp_2;
        // checkedIn is stored as an integer: true binds 1 and false binds 0. The readers turn any
        // non-zero value back into true.
        _tmp_2 = value.getCheckedIn() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        if (value.getCheckedInEndDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCheckedInEndDate());
        }
        if (value.getCheckedInStartDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCheckedInStartDate());
        }
        final int _tmp_3;
        // departed uses the same 1/0 encoding as checkedIn. Because reading treats every non-zero
        // value as true, a stored 2 would also come back as true.
        _tmp_3 = value.getDeparted() ? 1 : 0;
        stmt.bindLong(8, _tmp_3);
        if (value.getDepartureTerminal() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDepartureTerminal());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUserId());
        }
        final String _tmp_4;
        // The booking name object is flattened by the converter into text for column 11.
        _tmp_4 = __tMATypeConverters.bookingNameToString(value.getBookingName());
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_4);
        }
        if (value.getBookingStatus() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBookingStatus());
        }
        if (value.getHoldDateTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getHoldDateTime());
        }
        final String _tmp_5;
        // The baggage-style allowance object goes through mmbAllowanceToString into column 14.
        _tmp_5 = __tMATypeConverters.mmbAllowanceToString(value.getMmbAllowance());
        if (_tmp_5 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_5);
        }
        final String _tmp_6;
        // The meal allowance has the same MMBAllowance type, so it reuses the same converter and
        // is stored in its own column 15.
        _tmp_6 = __tMATypeConverters.mmbAllowanceToString(value.getMmbMealAllowance());
        if (_tmp_6 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_6);
        }
        final String _tmp_7;
        // The whole SSR list is stored as one text value. Changing any single SSR therefore
        // rewrites the entire column on the next insert or update.
        _tmp_7 = __tMATypeConverters.ssrArrayToString(value.getSsrs());
        if (_tmp_7 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_7);
        }
        final String _tmp_8;
        // The fee list is flattened into one text column in the same way as the SSR list.
        _tmp_8 = __tMATypeConverters.feeObjectsToString(value.getFees());
        if (_tmp_8 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_8);
        }
        final String _tmp_9;
        // The per-segment seat list is flattened into one text column, column 18.
        _tmp_9 = __tMATypeConverters.seatsArrayToString(value.getSeats());
        if (_tmp_9 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_9);
        }
        final String _tmp_10;
        // The BigDecimal balance is handed to the converter and bound as text, not as a SQL
        // number. It comes back only through balanceDueObject.
        _tmp_10 = __tMATypeConverters.balanceDueToString(value.getBalanceDue());
        if (_tmp_10 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_10);
        }
        if (value.getChannelType() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getChannelType());
        }
        // iatcStatus is a nullable Boolean with three stored states: null binds NULL, true binds 1
        // and false binds 0. The Integer intermediate keeps "unknown" apart from false.
        final Integer _tmp_11;
        if (value.getIatcStatus() == null) {
          _tmp_11 = null;
        } else {
          _tmp_11 = value.getIatcStatus() ? 1 : 0;
        }
        if (_tmp_11 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_11);
        }
        // lastUpdated is kept exactly as the string the card holds. No conversion is applied.
        if (value.getLastUpdated() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getLastUpdated());
        }
      }
    };
    // The row to remove is chosen by both reference and journey, so a booking with several
    // journeys loses only the matching one.
    this.__deletionAdapterOfBookingCard = new EntityDeletionOrUpdateAdapter<BookingCard>(__db) {
      @Override
      public String createQuery() {
        // Both conditions must hold. If either bound value is NULL, the equality test is never
        // true in SQL and nothing is deleted.
        return "DELETE FROM `BookingCard` WHERE `reference` = ? AND `journey` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookingCard value) {
        if (value.getReference() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getReference());
        }
        final String _tmp;
        _tmp = __tMATypeConverters.flyoneJourneyToString(value.getJourney());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
      }
    };
    // Matches the target row by the card's own reference and journey, then overwrites every column
    // with the card's current values.
    this.__updateAdapterOfBookingCard = new EntityDeletionOrUpdateAdapter<BookingCard>(__db) {
      @Override
      public String createQuery() {
        // SET writes all 22 columns, and the WHERE clause finds the row by the same reference and
        // journey. Those key columns are therefore rewritten to the values they already match. A
        // card whose reference was changed in memory targets a different row, and if none exists
        // nothing changes. OR REPLACE removes any other row that the new values would collide with
        // on a uniqueness constraint.
        return "UPDATE OR REPLACE `BookingCard` SET `reference` = ?,`name` = ?,`journey` = ?,`bookingCardButtons` = ?,`checkedIn` = ?,`checkedInEndDate` = ?,`checkedInStartDate` = ?,`departed` = ?,`departureTerminal` = ?,`userId` = ?,`bookingName` = ?,`bookingStatus` = ?,`holdDateTime` = ?,`mmbAllowance` = ?,`mmbMealAllowance` = ?,`ssrs` = ?,`fees` = ?,`seats` = ?,`balanceDue` = ?,`channelType` = ?,`iatcStatus` = ?,`lastUpdated` = ? WHERE `reference` = ? AND `journey` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BookingCard value) {
        if (value.getReference() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getReference());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        final String _tmp;
        _tmp = __tMATypeConverters.flyoneJourneyToString(value.getJourney());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, _tmp);
        }
        final String _tmp_1;
        _tmp_1 = __tMATypeConverters.FlyoneButtonsToString(value.getBookingCardButtons());
        if (_tmp_1 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, _tmp_1);
        }
        final int _tmp_2;
        _tmp_2 = value.getCheckedIn() ? 1 : 0;
        stmt.bindLong(5, _tmp_2);
        if (value.getCheckedInEndDate() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCheckedInEndDate());
        }
        if (value.getCheckedInStartDate() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getCheckedInStartDate());
        }
        final int _tmp_3;
        _tmp_3 = value.getDeparted() ? 1 : 0;
        stmt.bindLong(8, _tmp_3);
        if (value.getDepartureTerminal() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDepartureTerminal());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUserId());
        }
        final String _tmp_4;
        _tmp_4 = __tMATypeConverters.bookingNameToString(value.getBookingName());
        if (_tmp_4 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_4);
        }
        if (value.getBookingStatus() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getBookingStatus());
        }
        if (value.getHoldDateTime() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getHoldDateTime());
        }
        final String _tmp_5;
        _tmp_5 = __tMATypeConverters.mmbAllowanceToString(value.getMmbAllowance());
        if (_tmp_5 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, _tmp_5);
        }
        final String _tmp_6;
        _tmp_6 = __tMATypeConverters.mmbAllowanceToString(value.getMmbMealAllowance());
        if (_tmp_6 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, _tmp_6);
        }
        final String _tmp_7;
        _tmp_7 = __tMATypeConverters.ssrArrayToString(value.getSsrs());
        if (_tmp_7 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, _tmp_7);
        }
        final String _tmp_8;
        _tmp_8 = __tMATypeConverters.feeObjectsToString(value.getFees());
        if (_tmp_8 == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, _tmp_8);
        }
        final String _tmp_9;
        _tmp_9 = __tMATypeConverters.seatsArrayToString(value.getSeats());
        if (_tmp_9 == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, _tmp_9);
        }
        final String _tmp_10;
        _tmp_10 = __tMATypeConverters.balanceDueToString(value.getBalanceDue());
        if (_tmp_10 == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, _tmp_10);
        }
        if (value.getChannelType() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getChannelType());
        }
        final Integer _tmp_11;
        if (value.getIatcStatus() == null) {
          _tmp_11 = null;
        } else {
          _tmp_11 = value.getIatcStatus() ? 1 : 0;
        }
        if (_tmp_11 == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindLong(21, _tmp_11);
        }
        if (value.getLastUpdated() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getLastUpdated());
        }
        // Parameter 23 is the card's reference again. For a card with reference R1, the string R1
        // is bound at both 1 and 23.
        if (value.getReference() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getReference());
        }
        final String _tmp_12;
        // The journey is converted a second time for parameter 24 rather than reusing the string
        // at parameter 3. The converter must give the same text on both calls, or the WHERE clause
        // matches nothing.
        _tmp_12 = __tMATypeConverters.flyoneJourneyToString(value.getJourney());
        if (_tmp_12 == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, _tmp_12);
        }
      }
    };
    // Reusable compiled statement for deleting by owner. Its one parameter is bound fresh on each
    // call.
    this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BookingCard WHERE userId = ?";
        return _query;
      }
    };
    // Matching only on reference removes every journey row of that booking in one statement.
    this.__preparedStmtOfDeleteByReference = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BookingCard WHERE reference = ?";
        return _query;
      }
    };
    // Same effect as delete with a card, but it needs only the two key values rather than a whole
    // BookingCard.
    this.__preparedStmtOfDeleteByReferenceAndJourney = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BookingCard WHERE reference = ? AND journey = ?";
        return _query;
      }
    };
    // No WHERE clause, so every row in the table is removed.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM BookingCard";
        return _query;
      }
    };
  }

  @Override
  public void insert(final BookingCard bookingCard) {
    // Room's check that this blocking call is not made from inside a suspending transaction. It
    // runs before any database work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfBookingCard.insert(bookingCard);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final ArrayList<BookingCard> bookings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes the insert once per element, reusing one compiled
      // statement.
      __insertionAdapterOfBookingCard.insert(bookings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row matching this card's reference and journey. The row count that handle reports
  // is discarded, so the caller cannot tell whether a row matched.
  @Override
  public void delete(final BookingCard bookingCard) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the card's two key values and runs the delete statement once.
      __deletionAdapterOfBookingCard.handle(bookingCard);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Overwrites the stored row for this card's reference and journey. A card with no stored row
  // leaves the table unchanged and raises no error.
  @Override
  public void update(final BookingCard bookingCard) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfBookingCard.handle(bookingCard);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Applies every card's update inside one transaction, so a failure part way through undoes the
  // earlier updates too. Cards without a matching row are simply skipped by the WHERE clause.
  @Override
  public void updateAll(final ArrayList<BookingCard> bookings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the update statement once per card, with the same per-card binding as
      // update.
      __updateAdapterOfBookingCard.handleMultiple(bookings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUserId(final String userId) {
    __db.assertNotSuspendingTransaction();
    // Acquire hands out the shared compiled statement. It must be released in the finally block
    // below, or later calls cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      // The parameter is bound before the transaction opens. Only the execution itself runs inside
      // it.
      _stmt.bindString(_argIndex, userId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed. It is not used here, so the method
      // reports nothing about how many cards were deleted.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction and inside finally, so the statement goes back for
      // reuse even when the delete throws.
      __preparedStmtOfDeleteByUserId.release(_stmt);
    }
  }

  @Override
  public void deleteByReference(final String reference) {
    __db.assertNotSuspendingTransaction();
    // Acquires the shared delete-by-reference statement. It must be released in finally for the
    // next call to reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByReference.acquire();
    int _argIndex = 1;
    if (reference == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, reference);
    }
    __db.beginTransaction();
    try {
      // The single DELETE runs inside the transaction, and its count of removed rows is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByReference.release(_stmt);
    }
  }

  @Override
  public void deleteByReferenceAndJourney(final String reference,
      final BookingCardJourney journey) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByReferenceAndJourney.acquire();
    int _argIndex = 1;
    if (reference == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, reference);
    }
    // The second placeholder takes the journey. It is converted with the same method the insert
    // and update routines use, so the strings compare equal.
    _argIndex = 2;
    final String _tmp;
    _tmp = __tMATypeConverters.flyoneJourneyToString(journey);
    if (_tmp == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, _tmp);
    }
    __db.beginTransaction();
    try {
      // Executes the delete inside the transaction opened just above. Nothing is committed unless
      // setTransactionSuccessful is reached.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returns the shared statement to Room for reuse, after the transaction has ended.
      __preparedStmtOfDeleteByReferenceAndJourney.release(_stmt);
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
  public int exist(final String reference) {
    final String _sql = "SELECT  count(*) FROM BookingCard WHERE reference = ?";
    // Takes a pooled query object sized for one argument. It is handed back by release in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (reference == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reference);
    }
    // The suspending-transaction check runs after binding but before the query touches the
    // database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      int _result = 0;
      // count(*) without GROUP BY yields exactly one row, so moveToFirst normally succeeds. The
      // default 0 only covers an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool. Releasing it first
      // could let another caller reuse the arguments while they are still in use.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int existJourney(final String reference, final BookingCardJourney journey) {
    final String _sql = "SELECT  count(*) FROM BookingCard WHERE reference = ? AND journey = ?";
    // Two placeholders, reference then journey, so the pooled query is acquired with an argument
    // count of 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (reference == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, reference);
    }
    _argIndex = 2;
    final String _tmp;
    // Uses the same journey converter as the writes. A journey that converts differently from the
    // stored text counts as absent.
    _tmp = __tMATypeConverters.flyoneJourneyToString(journey);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, _tmp);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      int _result = 0;
      // The single count row is read from column 0, because the SELECT list holds only count(*).
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count() {
    final String _sql = "SELECT  count(*) FROM BookingCard";
    // No placeholders, so the pooled query is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      int _result = 0;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public BookingCard findById(final String reference) {
    final String _sql = "SELECT * FROM BookingCard WHERE reference = ? LIMIT 1";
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
      // Each column position is looked up by name once, before reading, and a missing column
      // throws. The SELECT * column order therefore does not matter to the reads below.
      final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfJourney = CursorUtil.getColumnIndexOrThrow(_cursor, "journey");
      final int _cursorIndexOfBookingCardButtons = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingCardButtons");
      final int _cursorIndexOfCheckedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "checkedIn");
      final int _cursorIndexOfCheckedInEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "checkedInEndDate");
      final int _cursorIndexOfCheckedInStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "checkedInStartDate");
      final int _cursorIndexOfDeparted = CursorUtil.getColumnIndexOrThrow(_cursor, "departed");
      final int _cursorIndexOfDepartureTerminal = CursorUtil.getColumnIndexOrThrow(_cursor, "departureTerminal");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBookingName = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingName");
      final int _cursorIndexOfBookingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingStatus");
      final int _cursorIndexOfHoldDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "holdDateTime");
      final int _cursorIndexOfMmbAllowance = CursorUtil.getColumnIndexOrThrow(_cursor, "mmbAllowance");
      final int _cursorIndexOfMmbMealAllowance = CursorUtil.getColumnIndexOrThrow(_cursor, "mmbMealAllowance");
      final int _cursorIndexOfSsrs = CursorUtil.getColumnIndexOrThrow(_cursor, "ssrs");
      final int _cursorIndexOfFees = CursorUtil.getColumnIndexOrThrow(_cursor, "fees");
      final int _cursorIndexOfSeats = CursorUtil.getColumnIndexOrThrow(_cursor, "seats");
      final int _cursorIndexOfBalanceDue = CursorUtil.getColumnIndexOrThrow(_cursor, "balanceDue");
      final int _cursorIndexOfChannelType = CursorUtil.getColumnIndexOrThrow(_cursor, "channelType");
      final int _cursorIndexOfIatcStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "iatcStatus");
      final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
      final BookingCard _result;
      // When moveToFirst fails, no row matched, and the method returns null instead of an empty
      // card.
      if(_cursor.moveToFirst()) {
        final String _tmpReference;
        // isNull is checked before getString, so a NULL column becomes a Java null rather than
        // relying on cursor defaults.
        if (_cursor.isNull(_cursorIndexOfReference)) {
          _tmpReference = null;
        } else {
          _tmpReference = _cursor.getString(_cursorIndexOfReference);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        // The journey is read as text first and then rebuilt by the converter. A NULL column
        // reaches the converter as null, and its result is stored unchanged.
        final BookingCardJourney _tmpJourney;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfJourney)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfJourney);
        }
        _tmpJourney = __tMATypeConverters.flyoneJourneyObject(_tmp);
        final BookingCardButtons _tmpBookingCardButtons;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfBookingCardButtons)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfBookingCardButtons);
        }
        _tmpBookingCardButtons = __tMATypeConverters.FlyoneButtonsObject(_tmp_1);
        // checkedIn is decoded as column value not equal to 0: a stored 1 gives true and 0 gives
        // false. There is no null check, because the field is a primitive boolean.
        final boolean _tmpCheckedIn;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfCheckedIn);
        _tmpCheckedIn = _tmp_2 != 0;
        final String _tmpCheckedInEndDate;
        if (_cursor.isNull(_cursorIndexOfCheckedInEndDate)) {
          _tmpCheckedInEndDate = null;
        } else {
          _tmpCheckedInEndDate = _cursor.getString(_cursorIndexOfCheckedInEndDate);
        }
        final String _tmpCheckedInStartDate;
        if (_cursor.isNull(_cursorIndexOfCheckedInStartDate)) {
          _tmpCheckedInStartDate = null;
        } else {
          _tmpCheckedInStartDate = _cursor.getString(_cursorIndexOfCheckedInStartDate);
        }
        final boolean _tmpDeparted;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDeparted);
        _tmpDeparted = _tmp_3 != 0;
        final String _tmpDepartureTerminal;
        if (_cursor.isNull(_cursorIndexOfDepartureTerminal)) {
          _tmpDepartureTerminal = null;
        } else {
          _tmpDepartureTerminal = _cursor.getString(_cursorIndexOfDepartureTerminal);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        // The booking name is rebuilt from its stored text by bookingNameObject, the reverse of
        // the conversion used in the bind routines.
        final BookingName _tmpBookingName;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfBookingName)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfBookingName);
        }
        _tmpBookingName = __tMATypeConverters.bookingNameObject(_tmp_4);
        final String _tmpBookingStatus;
        if (_cursor.isNull(_cursorIndexOfBookingStatus)) {
          _tmpBookingStatus = null;
        } else {
          _tmpBookingStatus = _cursor.getString(_cursorIndexOfBookingStatus);
        }
        final String _tmpHoldDateTime;
        if (_cursor.isNull(_cursorIndexOfHoldDateTime)) {
          _tmpHoldDateTime = null;
        } else {
          _tmpHoldDateTime = _cursor.getString(_cursorIndexOfHoldDateTime);
        }
        final MMBAllowance _tmpMmbAllowance;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfMmbAllowance)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfMmbAllowance);
        }
        _tmpMmbAllowance = __tMATypeConverters.mmbAllowanceObject(_tmp_5);
        // The meal allowance reuses mmbAllowanceObject, because it shares the MMBAllowance type
        // with the allowance column read just above.
        final MMBAllowance _tmpMmbMealAllowance;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfMmbMealAllowance)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfMmbMealAllowance);
        }
        _tmpMmbMealAllowance = __tMATypeConverters.mmbAllowanceObject(_tmp_6);
        // The whole SSR list is rebuilt from one text column. Its contents depend entirely on what
        // the converter produced when the card was written.
        final ArrayList<SSR> _tmpSsrs;
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfSsrs)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfSsrs);
        }
        _tmpSsrs = __tMATypeConverters.ssrStringtoObjectArray(_tmp_7);
        final ArrayList<FeeObject> _tmpFees;
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfFees)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfFees);
        }
        _tmpFees = __tMATypeConverters.feeStringToObjectArray(_tmp_8);
        final ArrayList<SeatsForSegment> _tmpSeats;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfSeats)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfSeats);
        }
        _tmpSeats = __tMATypeConverters.seatsStringtoObjectArray(_tmp_9);
        // The balance comes back through balanceDueObject from its stored text. It is never read
        // with a numeric cursor getter.
        final BigDecimal _tmpBalanceDue;
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfBalanceDue)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfBalanceDue);
        }
        _tmpBalanceDue = __tMATypeConverters.balanceDueObject(_tmp_10);
        final String _tmpChannelType;
        if (_cursor.isNull(_cursorIndexOfChannelType)) {
          _tmpChannelType = null;
        } else {
          _tmpChannelType = _cursor.getString(_cursorIndexOfChannelType);
        }
        // Three-way decode: NULL gives null, 0 gives false, and any other integer gives true. The
        // Integer step keeps NULL distinct from 0.
        final Boolean _tmpIatcStatus;
        final Integer _tmp_11;
        if (_cursor.isNull(_cursorIndexOfIatcStatus)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getInt(_cursorIndexOfIatcStatus);
        }
        if (_tmp_11 == null) {
          _tmpIatcStatus = null;
        } else {
          _tmpIatcStatus = _tmp_11 != 0;
        }
        final String _tmpLastUpdated;
        if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
          _tmpLastUpdated = null;
        } else {
          _tmpLastUpdated = _cursor.getString(_cursorIndexOfLastUpdated);
        }
        // The arguments are passed by position in the constructor's parameter order, which matches
        // the column list. Swapping two String columns would still compile and would silently mix
        // their values.
        _result = new BookingCard(_tmpReference,_tmpName,_tmpJourney,_tmpBookingCardButtons,_tmpCheckedIn,_tmpCheckedInEndDate,_tmpCheckedInStartDate,_tmpDeparted,_tmpDepartureTerminal,_tmpUserId,_tmpBookingName,_tmpBookingStatus,_tmpHoldDateTime,_tmpMmbAllowance,_tmpMmbMealAllowance,_tmpSsrs,_tmpFees,_tmpSeats,_tmpBalanceDue,_tmpChannelType,_tmpIatcStatus,_tmpLastUpdated);
      } else {
        // No matching row leaves the result null, so callers must handle a missing card.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BookingCard> getAll() {
    final String _sql = "SELECT * FROM BookingCard";
    // The pooled query carries no arguments, and the whole table is read through a single cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfJourney = CursorUtil.getColumnIndexOrThrow(_cursor, "journey");
      final int _cursorIndexOfBookingCardButtons = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingCardButtons");
      final int _cursorIndexOfCheckedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "checkedIn");
      final int _cursorIndexOfCheckedInEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "checkedInEndDate");
      final int _cursorIndexOfCheckedInStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "checkedInStartDate");
      final int _cursorIndexOfDeparted = CursorUtil.getColumnIndexOrThrow(_cursor, "departed");
      final int _cursorIndexOfDepartureTerminal = CursorUtil.getColumnIndexOrThrow(_cursor, "departureTerminal");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBookingName = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingName");
      final int _cursorIndexOfBookingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingStatus");
      final int _cursorIndexOfHoldDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "holdDateTime");
      final int _cursorIndexOfMmbAllowance = CursorUtil.getColumnIndexOrThrow(_cursor, "mmbAllowance");
      final int _cursorIndexOfMmbMealAllowance = CursorUtil.getColumnIndexOrThrow(_cursor, "mmbMealAllowance");
      final int _cursorIndexOfSsrs = CursorUtil.getColumnIndexOrThrow(_cursor, "ssrs");
      final int _cursorIndexOfFees = CursorUtil.getColumnIndexOrThrow(_cursor, "fees");
      final int _cursorIndexOfSeats = CursorUtil.getColumnIndexOrThrow(_cursor, "seats");
      final int _cursorIndexOfBalanceDue = CursorUtil.getColumnIndexOrThrow(_cursor, "balanceDue");
      final int _cursorIndexOfChannelType = CursorUtil.getColumnIndexOrThrow(_cursor, "channelType");
      final int _cursorIndexOfIatcStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "iatcStatus");
      final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
      // The list is pre-sized to the cursor's row count, so adding the cards does not need to grow
      // it.
      final List<BookingCard> _result = new ArrayList<BookingCard>(_cursor.getCount());
      // moveToNext starts before the first row. An empty table skips the loop and returns an empty
      // list, never null.
      while(_cursor.moveToNext()) {
        final BookingCard _item;
        final String _tmpReference;
        if (_cursor.isNull(_cursorIndexOfReference)) {
          _tmpReference = null;
        } else {
          _tmpReference = _cursor.getString(_cursorIndexOfReference);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final BookingCardJourney _tmpJourney;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfJourney)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfJourney);
        }
        // The journey of each row is rebuilt by the converter inside the loop, once per card.
        _tmpJourney = __tMATypeConverters.flyoneJourneyObject(_tmp);
        final BookingCardButtons _tmpBookingCardButtons;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfBookingCardButtons)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfBookingCardButtons);
        }
        _tmpBookingCardButtons = __tMATypeConverters.FlyoneButtonsObject(_tmp_1);
        final boolean _tmpCheckedIn;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfCheckedIn);
        _tmpCheckedIn = _tmp_2 != 0;
        final String _tmpCheckedInEndDate;
        if (_cursor.isNull(_cursorIndexOfCheckedInEndDate)) {
          _tmpCheckedInEndDate = null;
        } else {
          _tmpCheckedInEndDate = _cursor.getString(_cursorIndexOfCheckedInEndDate);
        }
        final String _tmpCheckedInStartDate;
        if (_cursor.isNull(_cursorIndexOfCheckedInStartDate)) {
          _tmpCheckedInStartDate = null;
        } else {
          _tmpCheckedInStartDate = _cursor.getString(_cursorIndexOfCheckedInStartDate);
        }
        final boolean _tmpDeparted;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDeparted);
        _tmpDeparted = _tmp_3 != 0;
        final String _tmpDepartureTerminal;
        if (_cursor.isNull(_cursorIndexOfDepartureTerminal)) {
          _tmpDepartureTerminal = null;
        } else {
          _tmpDepartureTerminal = _cursor.getString(_cursorIndexOfDepartureTerminal);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final BookingName _tmpBookingName;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfBookingName)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfBookingName);
        }
        _tmpBookingName = __tMATypeConverters.bookingNameObject(_tmp_4);
        final String _tmpBookingStatus;
        if (_cursor.isNull(_cursorIndexOfBookingStatus)) {
          _tmpBookingStatus = null;
        } else {
          _tmpBookingStatus = _cursor.getString(_cursorIndexOfBookingStatus);
        }
        final String _tmpHoldDateTime;
        if (_cursor.isNull(_cursorIndexOfHoldDateTime)) {
          _tmpHoldDateTime = null;
        } else {
          _tmpHoldDateTime = _cursor.getString(_cursorIndexOfHoldDateTime);
        }
        final MMBAllowance _tmpMmbAllowance;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfMmbAllowance)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfMmbAllowance);
        }
        _tmpMmbAllowance = __tMATypeConverters.mmbAllowanceObject(_tmp_5);
        final MMBAllowance _tmpMmbMealAllowance;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfMmbMealAllowance)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfMmbMealAllowance);
        }
        _tmpMmbMealAllowance = __tMATypeConverters.mmbAllowanceObject(_tmp_6);
        final ArrayList<SSR> _tmpSsrs;
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfSsrs)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfSsrs);
        }
        _tmpSsrs = __tMATypeConverters.ssrStringtoObjectArray(_tmp_7);
        final ArrayList<FeeObject> _tmpFees;
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfFees)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfFees);
        }
        _tmpFees = __tMATypeConverters.feeStringToObjectArray(_tmp_8);
        final ArrayList<SeatsForSegment> _tmpSeats;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfSeats)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfSeats);
        }
        _tmpSeats = __tMATypeConverters.seatsStringtoObjectArray(_tmp_9);
        final BigDecimal _tmpBalanceDue;
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfBalanceDue)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfBalanceDue);
        }
        _tmpBalanceDue = __tMATypeConverters.balanceDueObject(_tmp_10);
        final String _tmpChannelType;
        if (_cursor.isNull(_cursorIndexOfChannelType)) {
          _tmpChannelType = null;
        } else {
          _tmpChannelType = _cursor.getString(_cursorIndexOfChannelType);
        }
        final Boolean _tmpIatcStatus;
        final Integer _tmp_11;
        if (_cursor.isNull(_cursorIndexOfIatcStatus)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getInt(_cursorIndexOfIatcStatus);
        }
        if (_tmp_11 == null) {
          _tmpIatcStatus = null;
        } else {
          _tmpIatcStatus = _tmp_11 != 0;
        }
        final String _tmpLastUpdated;
        if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
          _tmpLastUpdated = null;
        } else {
          _tmpLastUpdated = _cursor.getString(_cursorIndexOfLastUpdated);
        }
        // Builds one card per row with the same positional constructor call used by findById.
        _item = new BookingCard(_tmpReference,_tmpName,_tmpJourney,_tmpBookingCardButtons,_tmpCheckedIn,_tmpCheckedInEndDate,_tmpCheckedInStartDate,_tmpDeparted,_tmpDepartureTerminal,_tmpUserId,_tmpBookingName,_tmpBookingStatus,_tmpHoldDateTime,_tmpMmbAllowance,_tmpMmbMealAllowance,_tmpSsrs,_tmpFees,_tmpSeats,_tmpBalanceDue,_tmpChannelType,_tmpIatcStatus,_tmpLastUpdated);
        // Cards are appended in cursor order, one list entry per table row.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BookingCard> getAnonymousBookings(final String userId) {
    final String _sql = "SELECT * FROM BookingCard WHERE userId != ?";
    // One argument, the userId to exclude, is bound into the pooled query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor holds only rows that passed the inequality test. The loop below needs no further
    // filtering.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfJourney = CursorUtil.getColumnIndexOrThrow(_cursor, "journey");
      final int _cursorIndexOfBookingCardButtons = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingCardButtons");
      final int _cursorIndexOfCheckedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "checkedIn");
      final int _cursorIndexOfCheckedInEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "checkedInEndDate");
      final int _cursorIndexOfCheckedInStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "checkedInStartDate");
      final int _cursorIndexOfDeparted = CursorUtil.getColumnIndexOrThrow(_cursor, "departed");
      final int _cursorIndexOfDepartureTerminal = CursorUtil.getColumnIndexOrThrow(_cursor, "departureTerminal");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBookingName = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingName");
      final int _cursorIndexOfBookingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingStatus");
      final int _cursorIndexOfHoldDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "holdDateTime");
      final int _cursorIndexOfMmbAllowance = CursorUtil.getColumnIndexOrThrow(_cursor, "mmbAllowance");
      final int _cursorIndexOfMmbMealAllowance = CursorUtil.getColumnIndexOrThrow(_cursor, "mmbMealAllowance");
      final int _cursorIndexOfSsrs = CursorUtil.getColumnIndexOrThrow(_cursor, "ssrs");
      final int _cursorIndexOfFees = CursorUtil.getColumnIndexOrThrow(_cursor, "fees");
      final int _cursorIndexOfSeats = CursorUtil.getColumnIndexOrThrow(_cursor, "seats");
      final int _cursorIndexOfBalanceDue = CursorUtil.getColumnIndexOrThrow(_cursor, "balanceDue");
      final int _cursorIndexOfChannelType = CursorUtil.getColumnIndexOrThrow(_cursor, "channelType");
      final int _cursorIndexOfIatcStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "iatcStatus");
      final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
      // The result list is pre-sized to the number of rows that differ from the given userId.
      final List<BookingCard> _result = new ArrayList<BookingCard>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BookingCard _item;
        final String _tmpReference;
        if (_cursor.isNull(_cursorIndexOfReference)) {
          _tmpReference = null;
        } else {
          _tmpReference = _cursor.getString(_cursorIndexOfReference);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final BookingCardJourney _tmpJourney;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfJourney)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfJourney);
        }
        _tmpJourney = __tMATypeConverters.flyoneJourneyObject(_tmp);
        final BookingCardButtons _tmpBookingCardButtons;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfBookingCardButtons)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfBookingCardButtons);
        }
        _tmpBookingCardButtons = __tMATypeConverters.FlyoneButtonsObject(_tmp_1);
        final boolean _tmpCheckedIn;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfCheckedIn);
        _tmpCheckedIn = _tmp_2 != 0;
        final String _tmpCheckedInEndDate;
        if (_cursor.isNull(_cursorIndexOfCheckedInEndDate)) {
          _tmpCheckedInEndDate = null;
        } else {
          _tmpCheckedInEndDate = _cursor.getString(_cursorIndexOfCheckedInEndDate);
        }
        final String _tmpCheckedInStartDate;
        if (_cursor.isNull(_cursorIndexOfCheckedInStartDate)) {
          _tmpCheckedInStartDate = null;
        } else {
          _tmpCheckedInStartDate = _cursor.getString(_cursorIndexOfCheckedInStartDate);
        }
        final boolean _tmpDeparted;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDeparted);
        _tmpDeparted = _tmp_3 != 0;
        final String _tmpDepartureTerminal;
        if (_cursor.isNull(_cursorIndexOfDepartureTerminal)) {
          _tmpDepartureTerminal = null;
        } else {
          _tmpDepartureTerminal = _cursor.getString(_cursorIndexOfDepartureTerminal);
        }
        // Every row reaching this point passed userId != ?, so its userId is non-null and
        // different from the argument.
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final BookingName _tmpBookingName;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfBookingName)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfBookingName);
        }
        _tmpBookingName = __tMATypeConverters.bookingNameObject(_tmp_4);
        final String _tmpBookingStatus;
        if (_cursor.isNull(_cursorIndexOfBookingStatus)) {
          _tmpBookingStatus = null;
        } else {
          _tmpBookingStatus = _cursor.getString(_cursorIndexOfBookingStatus);
        }
        final String _tmpHoldDateTime;
        if (_cursor.isNull(_cursorIndexOfHoldDateTime)) {
          _tmpHoldDateTime = null;
        } else {
          _tmpHoldDateTime = _cursor.getString(_cursorIndexOfHoldDateTime);
        }
        final MMBAllowance _tmpMmbAllowance;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfMmbAllowance)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfMmbAllowance);
        }
        _tmpMmbAllowance = __tMATypeConverters.mmbAllowanceObject(_tmp_5);
        final MMBAllowance _tmpMmbMealAllowance;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfMmbMealAllowance)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfMmbMealAllowance);
        }
        _tmpMmbMealAllowance = __tMATypeConverters.mmbAllowanceObject(_tmp_6);
        final ArrayList<SSR> _tmpSsrs;
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfSsrs)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfSsrs);
        }
        // SSRs are rebuilt for each returned card exactly as in the other readers.
        _tmpSsrs = __tMATypeConverters.ssrStringtoObjectArray(_tmp_7);
        final ArrayList<FeeObject> _tmpFees;
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfFees)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfFees);
        }
        _tmpFees = __tMATypeConverters.feeStringToObjectArray(_tmp_8);
        final ArrayList<SeatsForSegment> _tmpSeats;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfSeats)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfSeats);
        }
        _tmpSeats = __tMATypeConverters.seatsStringtoObjectArray(_tmp_9);
        final BigDecimal _tmpBalanceDue;
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfBalanceDue)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfBalanceDue);
        }
        _tmpBalanceDue = __tMATypeConverters.balanceDueObject(_tmp_10);
        final String _tmpChannelType;
        if (_cursor.isNull(_cursorIndexOfChannelType)) {
          _tmpChannelType = null;
        } else {
          _tmpChannelType = _cursor.getString(_cursorIndexOfChannelType);
        }
        final Boolean _tmpIatcStatus;
        final Integer _tmp_11;
        if (_cursor.isNull(_cursorIndexOfIatcStatus)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getInt(_cursorIndexOfIatcStatus);
        }
        if (_tmp_11 == null) {
          _tmpIatcStatus = null;
        } else {
          _tmpIatcStatus = _tmp_11 != 0;
        }
        final String _tmpLastUpdated;
        if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
          _tmpLastUpdated = null;
        } else {
          _tmpLastUpdated = _cursor.getString(_cursorIndexOfLastUpdated);
        }
        // Each card is built with the same positional constructor call as the other readers.
        _item = new BookingCard(_tmpReference,_tmpName,_tmpJourney,_tmpBookingCardButtons,_tmpCheckedIn,_tmpCheckedInEndDate,_tmpCheckedInStartDate,_tmpDeparted,_tmpDepartureTerminal,_tmpUserId,_tmpBookingName,_tmpBookingStatus,_tmpHoldDateTime,_tmpMmbAllowance,_tmpMmbMealAllowance,_tmpSsrs,_tmpFees,_tmpSeats,_tmpBalanceDue,_tmpChannelType,_tmpIatcStatus,_tmpLastUpdated);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BookingCard> getAllByReference(final String reference) {
    final String _sql = "SELECT * FROM BookingCard WHERE reference = ?";
    // The pooled query takes a single argument, the reference.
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
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfJourney = CursorUtil.getColumnIndexOrThrow(_cursor, "journey");
      final int _cursorIndexOfBookingCardButtons = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingCardButtons");
      final int _cursorIndexOfCheckedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "checkedIn");
      final int _cursorIndexOfCheckedInEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "checkedInEndDate");
      final int _cursorIndexOfCheckedInStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "checkedInStartDate");
      final int _cursorIndexOfDeparted = CursorUtil.getColumnIndexOrThrow(_cursor, "departed");
      final int _cursorIndexOfDepartureTerminal = CursorUtil.getColumnIndexOrThrow(_cursor, "departureTerminal");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBookingName = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingName");
      final int _cursorIndexOfBookingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingStatus");
      final int _cursorIndexOfHoldDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "holdDateTime");
      final int _cursorIndexOfMmbAllowance = CursorUtil.getColumnIndexOrThrow(_cursor, "mmbAllowance");
      final int _cursorIndexOfMmbMealAllowance = CursorUtil.getColumnIndexOrThrow(_cursor, "mmbMealAllowance");
      final int _cursorIndexOfSsrs = CursorUtil.getColumnIndexOrThrow(_cursor, "ssrs");
      final int _cursorIndexOfFees = CursorUtil.getColumnIndexOrThrow(_cursor, "fees");
      final int _cursorIndexOfSeats = CursorUtil.getColumnIndexOrThrow(_cursor, "seats");
      final int _cursorIndexOfBalanceDue = CursorUtil.getColumnIndexOrThrow(_cursor, "balanceDue");
      final int _cursorIndexOfChannelType = CursorUtil.getColumnIndexOrThrow(_cursor, "channelType");
      final int _cursorIndexOfIatcStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "iatcStatus");
      final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
      // The list is sized to the number of journeys found for that reference.
      final List<BookingCard> _result = new ArrayList<BookingCard>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BookingCard _item;
        // All rows here share the requested reference. It is still read from the cursor, so these
        // cards are built the same way as in the other readers.
        final String _tmpReference;
        if (_cursor.isNull(_cursorIndexOfReference)) {
          _tmpReference = null;
        } else {
          _tmpReference = _cursor.getString(_cursorIndexOfReference);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final BookingCardJourney _tmpJourney;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfJourney)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfJourney);
        }
        // Each row's journey is decoded on its own, which is what tells the cards of one booking
        // apart.
        _tmpJourney = __tMATypeConverters.flyoneJourneyObject(_tmp);
        final BookingCardButtons _tmpBookingCardButtons;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfBookingCardButtons)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfBookingCardButtons);
        }
        _tmpBookingCardButtons = __tMATypeConverters.FlyoneButtonsObject(_tmp_1);
        final boolean _tmpCheckedIn;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfCheckedIn);
        _tmpCheckedIn = _tmp_2 != 0;
        final String _tmpCheckedInEndDate;
        if (_cursor.isNull(_cursorIndexOfCheckedInEndDate)) {
          _tmpCheckedInEndDate = null;
        } else {
          _tmpCheckedInEndDate = _cursor.getString(_cursorIndexOfCheckedInEndDate);
        }
        final String _tmpCheckedInStartDate;
        if (_cursor.isNull(_cursorIndexOfCheckedInStartDate)) {
          _tmpCheckedInStartDate = null;
        } else {
          _tmpCheckedInStartDate = _cursor.getString(_cursorIndexOfCheckedInStartDate);
        }
        final boolean _tmpDeparted;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDeparted);
        _tmpDeparted = _tmp_3 != 0;
        final String _tmpDepartureTerminal;
        if (_cursor.isNull(_cursorIndexOfDepartureTerminal)) {
          _tmpDepartureTerminal = null;
        } else {
          _tmpDepartureTerminal = _cursor.getString(_cursorIndexOfDepartureTerminal);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final BookingName _tmpBookingName;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfBookingName)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfBookingName);
        }
        _tmpBookingName = __tMATypeConverters.bookingNameObject(_tmp_4);
        final String _tmpBookingStatus;
        if (_cursor.isNull(_cursorIndexOfBookingStatus)) {
          _tmpBookingStatus = null;
        } else {
          _tmpBookingStatus = _cursor.getString(_cursorIndexOfBookingStatus);
        }
        final String _tmpHoldDateTime;
        if (_cursor.isNull(_cursorIndexOfHoldDateTime)) {
          _tmpHoldDateTime = null;
        } else {
          _tmpHoldDateTime = _cursor.getString(_cursorIndexOfHoldDateTime);
        }
        final MMBAllowance _tmpMmbAllowance;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfMmbAllowance)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfMmbAllowance);
        }
        _tmpMmbAllowance = __tMATypeConverters.mmbAllowanceObject(_tmp_5);
        final MMBAllowance _tmpMmbMealAllowance;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfMmbMealAllowance)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfMmbMealAllowance);
        }
        _tmpMmbMealAllowance = __tMATypeConverters.mmbAllowanceObject(_tmp_6);
        final ArrayList<SSR> _tmpSsrs;
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfSsrs)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfSsrs);
        }
        _tmpSsrs = __tMATypeConverters.ssrStringtoObjectArray(_tmp_7);
        final ArrayList<FeeObject> _tmpFees;
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfFees)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfFees);
        }
        _tmpFees = __tMATypeConverters.feeStringToObjectArray(_tmp_8);
        final ArrayList<SeatsForSegment> _tmpSeats;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfSeats)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfSeats);
        }
        _tmpSeats = __tMATypeConverters.seatsStringtoObjectArray(_tmp_9);
        final BigDecimal _tmpBalanceDue;
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfBalanceDue)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfBalanceDue);
        }
        _tmpBalanceDue = __tMATypeConverters.balanceDueObject(_tmp_10);
        final String _tmpChannelType;
        if (_cursor.isNull(_cursorIndexOfChannelType)) {
          _tmpChannelType = null;
        } else {
          _tmpChannelType = _cursor.getString(_cursorIndexOfChannelType);
        }
        final Boolean _tmpIatcStatus;
        final Integer _tmp_11;
        if (_cursor.isNull(_cursorIndexOfIatcStatus)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getInt(_cursorIndexOfIatcStatus);
        }
        if (_tmp_11 == null) {
          _tmpIatcStatus = null;
        } else {
          _tmpIatcStatus = _tmp_11 != 0;
        }
        final String _tmpLastUpdated;
        if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
          _tmpLastUpdated = null;
        } else {
          _tmpLastUpdated = _cursor.getString(_cursorIndexOfLastUpdated);
        }
        // One card per journey row of the booking is constructed and added.
        _item = new BookingCard(_tmpReference,_tmpName,_tmpJourney,_tmpBookingCardButtons,_tmpCheckedIn,_tmpCheckedInEndDate,_tmpCheckedInStartDate,_tmpDeparted,_tmpDepartureTerminal,_tmpUserId,_tmpBookingName,_tmpBookingStatus,_tmpHoldDateTime,_tmpMmbAllowance,_tmpMmbMealAllowance,_tmpSsrs,_tmpFees,_tmpSeats,_tmpBalanceDue,_tmpChannelType,_tmpIatcStatus,_tmpLastUpdated);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<BookingCard> getAllById(final String userId) {
    final String _sql = "SELECT * FROM BookingCard WHERE userId = ?";
    // The pooled query is acquired with one argument slot for the userId.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfJourney = CursorUtil.getColumnIndexOrThrow(_cursor, "journey");
      final int _cursorIndexOfBookingCardButtons = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingCardButtons");
      final int _cursorIndexOfCheckedIn = CursorUtil.getColumnIndexOrThrow(_cursor, "checkedIn");
      final int _cursorIndexOfCheckedInEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "checkedInEndDate");
      final int _cursorIndexOfCheckedInStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "checkedInStartDate");
      final int _cursorIndexOfDeparted = CursorUtil.getColumnIndexOrThrow(_cursor, "departed");
      final int _cursorIndexOfDepartureTerminal = CursorUtil.getColumnIndexOrThrow(_cursor, "departureTerminal");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfBookingName = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingName");
      final int _cursorIndexOfBookingStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "bookingStatus");
      final int _cursorIndexOfHoldDateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "holdDateTime");
      final int _cursorIndexOfMmbAllowance = CursorUtil.getColumnIndexOrThrow(_cursor, "mmbAllowance");
      final int _cursorIndexOfMmbMealAllowance = CursorUtil.getColumnIndexOrThrow(_cursor, "mmbMealAllowance");
      final int _cursorIndexOfSsrs = CursorUtil.getColumnIndexOrThrow(_cursor, "ssrs");
      final int _cursorIndexOfFees = CursorUtil.getColumnIndexOrThrow(_cursor, "fees");
      final int _cursorIndexOfSeats = CursorUtil.getColumnIndexOrThrow(_cursor, "seats");
      final int _cursorIndexOfBalanceDue = CursorUtil.getColumnIndexOrThrow(_cursor, "balanceDue");
      final int _cursorIndexOfChannelType = CursorUtil.getColumnIndexOrThrow(_cursor, "channelType");
      final int _cursorIndexOfIatcStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "iatcStatus");
      final int _cursorIndexOfLastUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "lastUpdated");
      // The list is pre-sized to the count of rows owned by this userId.
      final List<BookingCard> _result = new ArrayList<BookingCard>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BookingCard _item;
        final String _tmpReference;
        if (_cursor.isNull(_cursorIndexOfReference)) {
          _tmpReference = null;
        } else {
          _tmpReference = _cursor.getString(_cursorIndexOfReference);
        }
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        final BookingCardJourney _tmpJourney;
        final String _tmp;
        if (_cursor.isNull(_cursorIndexOfJourney)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getString(_cursorIndexOfJourney);
        }
        _tmpJourney = __tMATypeConverters.flyoneJourneyObject(_tmp);
        final BookingCardButtons _tmpBookingCardButtons;
        final String _tmp_1;
        if (_cursor.isNull(_cursorIndexOfBookingCardButtons)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getString(_cursorIndexOfBookingCardButtons);
        }
        _tmpBookingCardButtons = __tMATypeConverters.FlyoneButtonsObject(_tmp_1);
        final boolean _tmpCheckedIn;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfCheckedIn);
        _tmpCheckedIn = _tmp_2 != 0;
        final String _tmpCheckedInEndDate;
        if (_cursor.isNull(_cursorIndexOfCheckedInEndDate)) {
          _tmpCheckedInEndDate = null;
        } else {
          _tmpCheckedInEndDate = _cursor.getString(_cursorIndexOfCheckedInEndDate);
        }
        final String _tmpCheckedInStartDate;
        if (_cursor.isNull(_cursorIndexOfCheckedInStartDate)) {
          _tmpCheckedInStartDate = null;
        } else {
          _tmpCheckedInStartDate = _cursor.getString(_cursorIndexOfCheckedInStartDate);
        }
        final boolean _tmpDeparted;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfDeparted);
        _tmpDeparted = _tmp_3 != 0;
        final String _tmpDepartureTerminal;
        if (_cursor.isNull(_cursorIndexOfDepartureTerminal)) {
          _tmpDepartureTerminal = null;
        } else {
          _tmpDepartureTerminal = _cursor.getString(_cursorIndexOfDepartureTerminal);
        }
        // Every row here has a userId equal to the argument, so no row with a NULL userId can
        // appear.
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        final BookingName _tmpBookingName;
        final String _tmp_4;
        if (_cursor.isNull(_cursorIndexOfBookingName)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getString(_cursorIndexOfBookingName);
        }
        _tmpBookingName = __tMATypeConverters.bookingNameObject(_tmp_4);
        final String _tmpBookingStatus;
        if (_cursor.isNull(_cursorIndexOfBookingStatus)) {
          _tmpBookingStatus = null;
        } else {
          _tmpBookingStatus = _cursor.getString(_cursorIndexOfBookingStatus);
        }
        final String _tmpHoldDateTime;
        if (_cursor.isNull(_cursorIndexOfHoldDateTime)) {
          _tmpHoldDateTime = null;
        } else {
          _tmpHoldDateTime = _cursor.getString(_cursorIndexOfHoldDateTime);
        }
        final MMBAllowance _tmpMmbAllowance;
        final String _tmp_5;
        if (_cursor.isNull(_cursorIndexOfMmbAllowance)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getString(_cursorIndexOfMmbAllowance);
        }
        _tmpMmbAllowance = __tMATypeConverters.mmbAllowanceObject(_tmp_5);
        final MMBAllowance _tmpMmbMealAllowance;
        final String _tmp_6;
        if (_cursor.isNull(_cursorIndexOfMmbMealAllowance)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getString(_cursorIndexOfMmbMealAllowance);
        }
        _tmpMmbMealAllowance = __tMATypeConverters.mmbAllowanceObject(_tmp_6);
        final ArrayList<SSR> _tmpSsrs;
        final String _tmp_7;
        if (_cursor.isNull(_cursorIndexOfSsrs)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getString(_cursorIndexOfSsrs);
        }
        _tmpSsrs = __tMATypeConverters.ssrStringtoObjectArray(_tmp_7);
        final ArrayList<FeeObject> _tmpFees;
        final String _tmp_8;
        if (_cursor.isNull(_cursorIndexOfFees)) {
          _tmp_8 = null;
        } else {
          _tmp_8 = _cursor.getString(_cursorIndexOfFees);
        }
        _tmpFees = __tMATypeConverters.feeStringToObjectArray(_tmp_8);
        final ArrayList<SeatsForSegment> _tmpSeats;
        final String _tmp_9;
        if (_cursor.isNull(_cursorIndexOfSeats)) {
          _tmp_9 = null;
        } else {
          _tmp_9 = _cursor.getString(_cursorIndexOfSeats);
        }
        _tmpSeats = __tMATypeConverters.seatsStringtoObjectArray(_tmp_9);
        final BigDecimal _tmpBalanceDue;
        final String _tmp_10;
        if (_cursor.isNull(_cursorIndexOfBalanceDue)) {
          _tmp_10 = null;
        } else {
          _tmp_10 = _cursor.getString(_cursorIndexOfBalanceDue);
        }
        // The balance is rebuilt from its stored text for each of the user's cards.
        _tmpBalanceDue = __tMATypeConverters.balanceDueObject(_tmp_10);
        final String _tmpChannelType;
        if (_cursor.isNull(_cursorIndexOfChannelType)) {
          _tmpChannelType = null;
        } else {
          _tmpChannelType = _cursor.getString(_cursorIndexOfChannelType);
        }
        final Boolean _tmpIatcStatus;
        final Integer _tmp_11;
        if (_cursor.isNull(_cursorIndexOfIatcStatus)) {
          _tmp_11 = null;
        } else {
          _tmp_11 = _cursor.getInt(_cursorIndexOfIatcStatus);
        }
        if (_tmp_11 == null) {
          _tmpIatcStatus = null;
        } else {
          _tmpIatcStatus = _tmp_11 != 0;
        }
        final String _tmpLastUpdated;
        if (_cursor.isNull(_cursorIndexOfLastUpdated)) {
          _tmpLastUpdated = null;
        } else {
          _tmpLastUpdated = _cursor.getString(_cursorIndexOfLastUpdated);
        }
        // The user's cards are built with the same positional constructor call as every other
        // reader.
        _item = new BookingCard(_tmpReference,_tmpName,_tmpJourney,_tmpBookingCardButtons,_tmpCheckedIn,_tmpCheckedInEndDate,_tmpCheckedInStartDate,_tmpDeparted,_tmpDepartureTerminal,_tmpUserId,_tmpBookingName,_tmpBookingStatus,_tmpHoldDateTime,_tmpMmbAllowance,_tmpMmbMealAllowance,_tmpSsrs,_tmpFees,_tmpSeats,_tmpBalanceDue,_tmpChannelType,_tmpIatcStatus,_tmpLastUpdated);
        _result.add(_item);
      }
      // An empty list comes back when the user owns no rows. The method never returns null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because Room supplies no converter instances to this class from outside.
  // The converter field is created by the class itself.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
