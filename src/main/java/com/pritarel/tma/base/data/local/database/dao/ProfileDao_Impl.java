/*
 * Reads and writes Profile rows, binding fourteen columns by position. address, name,
 * organization, phones and travelDocuments hold objects or lists serialised to text by one shared
 * TMATypeConverters instance and parsed back on every read. primId is the key for update and
 * delete. It is read separately and set with setPrimId after construction, because the Profile
 * constructor takes the other thirteen fields. The name-based lookups treat the stored name as
 * JSON and query its first and last keys with json_extract. Every write runs in its own
 * transaction. Every read releases its pooled query and closes its cursor in a finally block.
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
import com.pritarel.tma.base.models.user.Address;
import com.pritarel.tma.base.models.user.Name;
import com.pritarel.tma.base.models.user.Organization;
import com.pritarel.tma.base.models.user.Phone;
import com.pritarel.tma.base.models.user.Profile;
import com.pritarel.tma.base.models.user.TravelDocument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Room data access for the Profile table. Column order in every statement must match the bind
 * indexes and the Profile constructor arguments below.
 */
public final class ProfileDao_Impl implements ProfileDao {
  private final RoomDatabase __db;

  /**
   * Writes through INSERT OR REPLACE, so an insert that clashes with an existing row's unique key
   * replaces that row.
   */
  private final EntityInsertionAdapter<Profile> __insertionAdapterOfProfile;

  /**
   * One converter instance used by all three adapters and every read method for the five
   * serialised columns.
   */
  private final TMATypeConverters __tMATypeConverters = new TMATypeConverters();

  /**
   * Deletes by primId alone; the other fields of the passed Profile are not consulted.
   */
  private final EntityDeletionOrUpdateAdapter<Profile> __deletionAdapterOfProfile;

  /**
   * Updates the row whose primId equals the object's primId, rewriting all fourteen columns.
   */
  private final EntityDeletionOrUpdateAdapter<Profile> __updateAdapterOfProfile;

  /**
   * DELETE with no arguments, compiled once and shared across deleteAll calls.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public ProfileDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProfile = new EntityInsertionAdapter<Profile>(__db) {
      @Override
      public String createQuery() {
        // The column order, with primId last at index 14, must match the bind indexes below; the
        // read methods look columns up by name instead.
        return "INSERT OR REPLACE INTO `Profile` (`id`,`address`,`dateOfBirth`,`email`,`ffid`,`gender`,`name`,`nationality`,`organization`,`phones`,`travelDocuments`,`paxType`,`membershipNumber`,`primId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Profile value) {
        // Nullable String getters bind NULL explicitly rather than passing null to bindString,
        // which rejects it.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // Address is flattened to text by addressToString, and a null result stores NULL.
        final String _tmp_address = __tMATypeConverters.addressToString(value.getAddress());
        if (_tmp_address == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_address);
        }
        if (value.getDateOfBirth() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDateOfBirth());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEmail());
        }
        if (value.getFfid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFfid());
        }
        if (value.getGender() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGender());
        }
        // The name queries below read $.first and $.last out of this text with json_extract, so
        // they only match when the stored string is JSON carrying those keys.
        final String _tmp_name = __tMATypeConverters.nameToString(value.getName());
        if (_tmp_name == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_name);
        }
        if (value.getNationality() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNationality());
        }
        // Unlike the other converters, organisationToString is only called with a non-null value;
        // a null organization binds NULL directly.
        final String _tmp_organization = value.getOrganization() == null ? null : __tMATypeConverters.organisationToString(value.getOrganization());
        if (_tmp_organization == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_organization);
        }
        // Both lists are serialised to single strings, and a null converter result stores NULL.
        final String _tmp_phones = __tMATypeConverters.phoneArrayToString(value.getPhones());
        if (_tmp_phones == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_phones);
        }
        final String _tmp_travelDocuments = __tMATypeConverters.travelDocumentArrayToString(value.getTravelDocuments());
        if (_tmp_travelDocuments == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_travelDocuments);
        }
        if (value.getPaxType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPaxType());
        }
        if (value.getMembershipNumber() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMembershipNumber());
        }
        // primId is always bound as a number; it has no NULL branch.
        stmt.bindLong(14, value.getPrimId());
      }
    };
    this.__deletionAdapterOfProfile = new EntityDeletionOrUpdateAdapter<Profile>(__db) {
      @Override
      public String createQuery() {
        // Only primId identifies the row, so two Profiles with the same id but different primId
        // values are distinct to delete.
        return "DELETE FROM `Profile` WHERE `primId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Profile value) {
        // The single placeholder gets the object's primId, taken from the object passed to delete.
        stmt.bindLong(1, value.getPrimId());
      }
    };
    this.__updateAdapterOfProfile = new EntityDeletionOrUpdateAdapter<Profile>(__db) {
      @Override
      public String createQuery() {
        // SET primId and WHERE primId both take the object's own primId, so the key itself never
        // changes through update.
        return "UPDATE OR REPLACE `Profile` SET `id` = ?,`address` = ?,`dateOfBirth` = ?,`email` = ?,`ffid` = ?,`gender` = ?,`name` = ?,`nationality` = ?,`organization` = ?,`phones` = ?,`travelDocuments` = ?,`paxType` = ?,`membershipNumber` = ?,`primId` = ? WHERE `primId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Profile value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final String _tmp_address = __tMATypeConverters.addressToString(value.getAddress());
        if (_tmp_address == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp_address);
        }
        if (value.getDateOfBirth() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDateOfBirth());
        }
        if (value.getEmail() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEmail());
        }
        if (value.getFfid() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getFfid());
        }
        if (value.getGender() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGender());
        }
        final String _tmp_name = __tMATypeConverters.nameToString(value.getName());
        if (_tmp_name == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_name);
        }
        if (value.getNationality() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNationality());
        }
        final String _tmp_organization = value.getOrganization() == null ? null : __tMATypeConverters.organisationToString(value.getOrganization());
        if (_tmp_organization == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, _tmp_organization);
        }
        final String _tmp_phones = __tMATypeConverters.phoneArrayToString(value.getPhones());
        if (_tmp_phones == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_phones);
        }
        final String _tmp_travelDocuments = __tMATypeConverters.travelDocumentArrayToString(value.getTravelDocuments());
        if (_tmp_travelDocuments == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_travelDocuments);
        }
        if (value.getPaxType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getPaxType());
        }
        if (value.getMembershipNumber() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getMembershipNumber());
        }
        stmt.bindLong(14, value.getPrimId());
        // Index 15 feeds the WHERE clause; a primId with no matching row leaves the table
        // unchanged.
        stmt.bindLong(15, value.getPrimId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every Profile row in one statement.
        final String _query = "DELETE FROM Profile";
        return _query;
      }
    };
  }

  @Override
  public List<Profile> selectAll() {
    // Returns every row with no ORDER BY, so the order is whatever SQLite yields; an empty table
    // gives an empty list.
    final String _sql = "SELECT * FROM Profile";
    // The query comes from a pool and must be released in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      // All fourteen column indexes are resolved by name once, before the row loop, and a missing
      // column throws rather than misreading data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfDateOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOfBirth");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfFfid = CursorUtil.getColumnIndexOrThrow(_cursor, "ffid");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNationality = CursorUtil.getColumnIndexOrThrow(_cursor, "nationality");
      final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
      final int _cursorIndexOfPhones = CursorUtil.getColumnIndexOrThrow(_cursor, "phones");
      final int _cursorIndexOfTravelDocuments = CursorUtil.getColumnIndexOrThrow(_cursor, "travelDocuments");
      final int _cursorIndexOfPaxType = CursorUtil.getColumnIndexOrThrow(_cursor, "paxType");
      final int _cursorIndexOfMembershipNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "membershipNumber");
      final int _cursorIndexOfPrimId = CursorUtil.getColumnIndexOrThrow(_cursor, "primId");
      final List<Profile> _result = new ArrayList<Profile>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Profile _item;
        final String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
        // A NULL cell reaches the converter as null, and its result goes into the Profile
        // unchanged; the same holds for the name, organization, phones and travelDocuments
        // columns.
        final Address _tmpAddress = __tMATypeConverters.addressObject(_cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress));
        final String _tmpDateOfBirth = _cursor.isNull(_cursorIndexOfDateOfBirth) ? null : _cursor.getString(_cursorIndexOfDateOfBirth);
        final String _tmpEmail = _cursor.isNull(_cursorIndexOfEmail) ? null : _cursor.getString(_cursorIndexOfEmail);
        final String _tmpFfid = _cursor.isNull(_cursorIndexOfFfid) ? null : _cursor.getString(_cursorIndexOfFfid);
        final String _tmpGender = _cursor.isNull(_cursorIndexOfGender) ? null : _cursor.getString(_cursorIndexOfGender);
        final Name _tmpName = __tMATypeConverters.nameObject(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
        final String _tmpNationality = _cursor.isNull(_cursorIndexOfNationality) ? null : _cursor.getString(_cursorIndexOfNationality);
        final Organization _tmpOrganization = __tMATypeConverters.organisationObject(_cursor.isNull(_cursorIndexOfOrganization) ? null : _cursor.getString(_cursorIndexOfOrganization));
        final ArrayList<Phone> _tmpPhones = __tMATypeConverters.phoneStringtoObjectArray(_cursor.isNull(_cursorIndexOfPhones) ? null : _cursor.getString(_cursorIndexOfPhones));
        final ArrayList<TravelDocument> _tmpTravelDocuments = __tMATypeConverters.travelDocumentsToObjectArray(_cursor.isNull(_cursorIndexOfTravelDocuments) ? null : _cursor.getString(_cursorIndexOfTravelDocuments));
        final String _tmpPaxType = _cursor.isNull(_cursorIndexOfPaxType) ? null : _cursor.getString(_cursorIndexOfPaxType);
        final String _tmpMembershipNumber = _cursor.isNull(_cursorIndexOfMembershipNumber) ? null : _cursor.getString(_cursorIndexOfMembershipNumber);
        // Read without an isNull check, matching the primitive binding on write.
        final long _tmpPrimId = _cursor.getLong(_cursorIndexOfPrimId);
        // The constructor takes thirteen values; primId is not among them.
        _item = new Profile(_tmpId,_tmpAddress,_tmpDateOfBirth,_tmpEmail,_tmpFfid,_tmpGender,_tmpName,_tmpNationality,_tmpOrganization,_tmpPhones,_tmpTravelDocuments,_tmpPaxType,_tmpMembershipNumber);
        // Without this call the returned Profile would not carry its stored primId, and a later
        // update or delete on it would target the wrong key.
        _item.setPrimId(_tmpPrimId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup runs even if a converter throws mid-loop.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Profile findById(final String id) {
    // Without a LIMIT, if several rows share the id, moveToFirst below takes whichever SQLite
    // returns first.
    final String _sql = "SELECT * FROM Profile WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex_0 = 1;
    // A null id binds NULL; "id = NULL" is never true, so the method then returns null.
    if (id == null) {
      _statement.bindNull(_argIndex_0);
    } else {
      _statement.bindString(_argIndex_0, id);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfDateOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOfBirth");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfFfid = CursorUtil.getColumnIndexOrThrow(_cursor, "ffid");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNationality = CursorUtil.getColumnIndexOrThrow(_cursor, "nationality");
      final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
      final int _cursorIndexOfPhones = CursorUtil.getColumnIndexOrThrow(_cursor, "phones");
      final int _cursorIndexOfTravelDocuments = CursorUtil.getColumnIndexOrThrow(_cursor, "travelDocuments");
      final int _cursorIndexOfPaxType = CursorUtil.getColumnIndexOrThrow(_cursor, "paxType");
      final int _cursorIndexOfMembershipNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "membershipNumber");
      final int _cursorIndexOfPrimId = CursorUtil.getColumnIndexOrThrow(_cursor, "primId");
      final Profile _result;
      // Only the first row is mapped; an empty result returns null, so callers must handle a
      // missing profile.
      if (_cursor.moveToFirst()) {
        final Profile _item;
        final String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
        final Address _tmpAddress = __tMATypeConverters.addressObject(_cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress));
        final String _tmpDateOfBirth = _cursor.isNull(_cursorIndexOfDateOfBirth) ? null : _cursor.getString(_cursorIndexOfDateOfBirth);
        final String _tmpEmail = _cursor.isNull(_cursorIndexOfEmail) ? null : _cursor.getString(_cursorIndexOfEmail);
        final String _tmpFfid = _cursor.isNull(_cursorIndexOfFfid) ? null : _cursor.getString(_cursorIndexOfFfid);
        final String _tmpGender = _cursor.isNull(_cursorIndexOfGender) ? null : _cursor.getString(_cursorIndexOfGender);
        final Name _tmpName = __tMATypeConverters.nameObject(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
        final String _tmpNationality = _cursor.isNull(_cursorIndexOfNationality) ? null : _cursor.getString(_cursorIndexOfNationality);
        final Organization _tmpOrganization = __tMATypeConverters.organisationObject(_cursor.isNull(_cursorIndexOfOrganization) ? null : _cursor.getString(_cursorIndexOfOrganization));
        final ArrayList<Phone> _tmpPhones = __tMATypeConverters.phoneStringtoObjectArray(_cursor.isNull(_cursorIndexOfPhones) ? null : _cursor.getString(_cursorIndexOfPhones));
        final ArrayList<TravelDocument> _tmpTravelDocuments = __tMATypeConverters.travelDocumentsToObjectArray(_cursor.isNull(_cursorIndexOfTravelDocuments) ? null : _cursor.getString(_cursorIndexOfTravelDocuments));
        final String _tmpPaxType = _cursor.isNull(_cursorIndexOfPaxType) ? null : _cursor.getString(_cursorIndexOfPaxType);
        final String _tmpMembershipNumber = _cursor.isNull(_cursorIndexOfMembershipNumber) ? null : _cursor.getString(_cursorIndexOfMembershipNumber);
        final long _tmpPrimId = _cursor.getLong(_cursorIndexOfPrimId);
        _item = new Profile(_tmpId,_tmpAddress,_tmpDateOfBirth,_tmpEmail,_tmpFfid,_tmpGender,_tmpName,_tmpNationality,_tmpOrganization,_tmpPhones,_tmpTravelDocuments,_tmpPaxType,_tmpMembershipNumber);
        _item.setPrimId(_tmpPrimId);
        _result = _item;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Profile findByName(final String firstName, final String lastName) {
    // LIKE lets callers pass wildcards, and SQLite compares ASCII letters case-insensitively by
    // default, so "jo%" with "smith" would match a stored first "John" and last "Smith"; LIMIT 1
    // keeps just one match.
    final String _sql = "SELECT * FROM Profile WHERE json_extract(name, '$.first') LIKE ? AND json_extract(name, '$.last') LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex_0 = 1;
    // A null name part binds NULL, "x LIKE NULL" is never true, and the method returns null.
    if (firstName == null) {
      _statement.bindNull(_argIndex_0);
    } else {
      _statement.bindString(_argIndex_0, firstName);
    }
    int _argIndex_1 = 2;
    if (lastName == null) {
      _statement.bindNull(_argIndex_1);
    } else {
      _statement.bindString(_argIndex_1, lastName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfDateOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOfBirth");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfFfid = CursorUtil.getColumnIndexOrThrow(_cursor, "ffid");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNationality = CursorUtil.getColumnIndexOrThrow(_cursor, "nationality");
      final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
      final int _cursorIndexOfPhones = CursorUtil.getColumnIndexOrThrow(_cursor, "phones");
      final int _cursorIndexOfTravelDocuments = CursorUtil.getColumnIndexOrThrow(_cursor, "travelDocuments");
      final int _cursorIndexOfPaxType = CursorUtil.getColumnIndexOrThrow(_cursor, "paxType");
      final int _cursorIndexOfMembershipNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "membershipNumber");
      final int _cursorIndexOfPrimId = CursorUtil.getColumnIndexOrThrow(_cursor, "primId");
      final Profile _result;
      // No match yields null instead of an empty Profile.
      if (_cursor.moveToFirst()) {
        final Profile _item;
        final String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
        final Address _tmpAddress = __tMATypeConverters.addressObject(_cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress));
        final String _tmpDateOfBirth = _cursor.isNull(_cursorIndexOfDateOfBirth) ? null : _cursor.getString(_cursorIndexOfDateOfBirth);
        final String _tmpEmail = _cursor.isNull(_cursorIndexOfEmail) ? null : _cursor.getString(_cursorIndexOfEmail);
        final String _tmpFfid = _cursor.isNull(_cursorIndexOfFfid) ? null : _cursor.getString(_cursorIndexOfFfid);
        final String _tmpGender = _cursor.isNull(_cursorIndexOfGender) ? null : _cursor.getString(_cursorIndexOfGender);
        final Name _tmpName = __tMATypeConverters.nameObject(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
        final String _tmpNationality = _cursor.isNull(_cursorIndexOfNationality) ? null : _cursor.getString(_cursorIndexOfNationality);
        final Organization _tmpOrganization = __tMATypeConverters.organisationObject(_cursor.isNull(_cursorIndexOfOrganization) ? null : _cursor.getString(_cursorIndexOfOrganization));
        final ArrayList<Phone> _tmpPhones = __tMATypeConverters.phoneStringtoObjectArray(_cursor.isNull(_cursorIndexOfPhones) ? null : _cursor.getString(_cursorIndexOfPhones));
        final ArrayList<TravelDocument> _tmpTravelDocuments = __tMATypeConverters.travelDocumentsToObjectArray(_cursor.isNull(_cursorIndexOfTravelDocuments) ? null : _cursor.getString(_cursorIndexOfTravelDocuments));
        final String _tmpPaxType = _cursor.isNull(_cursorIndexOfPaxType) ? null : _cursor.getString(_cursorIndexOfPaxType);
        final String _tmpMembershipNumber = _cursor.isNull(_cursorIndexOfMembershipNumber) ? null : _cursor.getString(_cursorIndexOfMembershipNumber);
        final long _tmpPrimId = _cursor.getLong(_cursorIndexOfPrimId);
        _item = new Profile(_tmpId,_tmpAddress,_tmpDateOfBirth,_tmpEmail,_tmpFfid,_tmpGender,_tmpName,_tmpNationality,_tmpOrganization,_tmpPhones,_tmpTravelDocuments,_tmpPaxType,_tmpMembershipNumber);
        _item.setPrimId(_tmpPrimId);
        _result = _item;
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count() {
    // count(*) always yields one row, 0 for an empty table, so the else branch below is only a
    // fallback.
    final String _sql = "SELECT count(*) FROM Profile";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if (_cursor.moveToFirst()) {
        // The single count is read from the first column by index, because the query has no named
        // column to look up.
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
   * If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the insert
   * back.
   */
  @Override
  public void insert(final Profile profile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfProfile.insert(profile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * A Profile whose primId has no row changes nothing and raises no error.
   */
  @Override
  public void update(final Profile profile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfProfile.handle(profile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Runs the primId-keyed delete inside a transaction; a primId with no row deletes nothing.
   */
  @Override
  public void delete(final Profile profile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfProfile.handle(profile);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after it ends, in the finally
    // block, so the next call can reuse it.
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
  public int exist(final String id) {
    // Returns how many rows carry this id: 0 when none do or when id is null, and more than 1 if
    // ids repeat.
    final String _sql = "SELECT count(*) FROM Profile WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex_0 = 1;
    if (id == null) {
      _statement.bindNull(_argIndex_0);
    } else {
      _statement.bindString(_argIndex_0, id);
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

  @Override
  public int existProfile(final String firstName, final String lastName, final String dob, final String email, final String gender) {
    // Every condition is an exact match, so a profile with the same names, birth date and gender
    // but a different email counts 0, and any null argument makes its condition never true, so the
    // count is 0.
    final String _sql = "SELECT count(*) FROM Profile WHERE json_extract(name, '$.first') = ? AND json_extract(name, '$.last') = ? AND dateOfBirth = ? AND email = ? AND gender = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex_0 = 1;
    if (firstName == null) {
      _statement.bindNull(_argIndex_0);
    } else {
      _statement.bindString(_argIndex_0, firstName);
    }
    int _argIndex_1 = 2;
    if (lastName == null) {
      _statement.bindNull(_argIndex_1);
    } else {
      _statement.bindString(_argIndex_1, lastName);
    }
    int _argIndex_2 = 3;
    if (dob == null) {
      _statement.bindNull(_argIndex_2);
    } else {
      _statement.bindString(_argIndex_2, dob);
    }
    int _argIndex_3 = 4;
    if (email == null) {
      _statement.bindNull(_argIndex_3);
    } else {
      _statement.bindString(_argIndex_3, email);
    }
    int _argIndex_4 = 5;
    if (gender == null) {
      _statement.bindNull(_argIndex_4);
    } else {
      _statement.bindString(_argIndex_4, gender);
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

  @Override
  public List<Profile> findEmergencyContacts() {
    // "WHERE 0" is false for every row, so this always returns an empty list, while still
    // resolving column names against the empty cursor.
    final String _sql = "SELECT * FROM Profile WHERE 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfDateOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOfBirth");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfFfid = CursorUtil.getColumnIndexOrThrow(_cursor, "ffid");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNationality = CursorUtil.getColumnIndexOrThrow(_cursor, "nationality");
      final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
      final int _cursorIndexOfPhones = CursorUtil.getColumnIndexOrThrow(_cursor, "phones");
      final int _cursorIndexOfTravelDocuments = CursorUtil.getColumnIndexOrThrow(_cursor, "travelDocuments");
      final int _cursorIndexOfPaxType = CursorUtil.getColumnIndexOrThrow(_cursor, "paxType");
      final int _cursorIndexOfMembershipNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "membershipNumber");
      final int _cursorIndexOfPrimId = CursorUtil.getColumnIndexOrThrow(_cursor, "primId");
      final List<Profile> _result = new ArrayList<Profile>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Profile _item;
        final String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
        final Address _tmpAddress = __tMATypeConverters.addressObject(_cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress));
        final String _tmpDateOfBirth = _cursor.isNull(_cursorIndexOfDateOfBirth) ? null : _cursor.getString(_cursorIndexOfDateOfBirth);
        final String _tmpEmail = _cursor.isNull(_cursorIndexOfEmail) ? null : _cursor.getString(_cursorIndexOfEmail);
        final String _tmpFfid = _cursor.isNull(_cursorIndexOfFfid) ? null : _cursor.getString(_cursorIndexOfFfid);
        final String _tmpGender = _cursor.isNull(_cursorIndexOfGender) ? null : _cursor.getString(_cursorIndexOfGender);
        final Name _tmpName = __tMATypeConverters.nameObject(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
        final String _tmpNationality = _cursor.isNull(_cursorIndexOfNationality) ? null : _cursor.getString(_cursorIndexOfNationality);
        final Organization _tmpOrganization = __tMATypeConverters.organisationObject(_cursor.isNull(_cursorIndexOfOrganization) ? null : _cursor.getString(_cursorIndexOfOrganization));
        final ArrayList<Phone> _tmpPhones = __tMATypeConverters.phoneStringtoObjectArray(_cursor.isNull(_cursorIndexOfPhones) ? null : _cursor.getString(_cursorIndexOfPhones));
        final ArrayList<TravelDocument> _tmpTravelDocuments = __tMATypeConverters.travelDocumentsToObjectArray(_cursor.isNull(_cursorIndexOfTravelDocuments) ? null : _cursor.getString(_cursorIndexOfTravelDocuments));
        final String _tmpPaxType = _cursor.isNull(_cursorIndexOfPaxType) ? null : _cursor.getString(_cursorIndexOfPaxType);
        final String _tmpMembershipNumber = _cursor.isNull(_cursorIndexOfMembershipNumber) ? null : _cursor.getString(_cursorIndexOfMembershipNumber);
        final long _tmpPrimId = _cursor.getLong(_cursorIndexOfPrimId);
        _item = new Profile(_tmpId,_tmpAddress,_tmpDateOfBirth,_tmpEmail,_tmpFfid,_tmpGender,_tmpName,_tmpNationality,_tmpOrganization,_tmpPhones,_tmpTravelDocuments,_tmpPaxType,_tmpMembershipNumber);
        _item.setPrimId(_tmpPrimId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Profile> findContacts() {
    // Same query and same mapping as selectAll, returning every profile.
    final String _sql = "SELECT * FROM Profile";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
      final int _cursorIndexOfDateOfBirth = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOfBirth");
      final int _cursorIndexOfEmail = CursorUtil.getColumnIndexOrThrow(_cursor, "email");
      final int _cursorIndexOfFfid = CursorUtil.getColumnIndexOrThrow(_cursor, "ffid");
      final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfNationality = CursorUtil.getColumnIndexOrThrow(_cursor, "nationality");
      final int _cursorIndexOfOrganization = CursorUtil.getColumnIndexOrThrow(_cursor, "organization");
      final int _cursorIndexOfPhones = CursorUtil.getColumnIndexOrThrow(_cursor, "phones");
      final int _cursorIndexOfTravelDocuments = CursorUtil.getColumnIndexOrThrow(_cursor, "travelDocuments");
      final int _cursorIndexOfPaxType = CursorUtil.getColumnIndexOrThrow(_cursor, "paxType");
      final int _cursorIndexOfMembershipNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "membershipNumber");
      final int _cursorIndexOfPrimId = CursorUtil.getColumnIndexOrThrow(_cursor, "primId");
      final List<Profile> _result = new ArrayList<Profile>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Profile _item;
        final String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
        final Address _tmpAddress = __tMATypeConverters.addressObject(_cursor.isNull(_cursorIndexOfAddress) ? null : _cursor.getString(_cursorIndexOfAddress));
        final String _tmpDateOfBirth = _cursor.isNull(_cursorIndexOfDateOfBirth) ? null : _cursor.getString(_cursorIndexOfDateOfBirth);
        final String _tmpEmail = _cursor.isNull(_cursorIndexOfEmail) ? null : _cursor.getString(_cursorIndexOfEmail);
        final String _tmpFfid = _cursor.isNull(_cursorIndexOfFfid) ? null : _cursor.getString(_cursorIndexOfFfid);
        final String _tmpGender = _cursor.isNull(_cursorIndexOfGender) ? null : _cursor.getString(_cursorIndexOfGender);
        final Name _tmpName = __tMATypeConverters.nameObject(_cursor.isNull(_cursorIndexOfName) ? null : _cursor.getString(_cursorIndexOfName));
        final String _tmpNationality = _cursor.isNull(_cursorIndexOfNationality) ? null : _cursor.getString(_cursorIndexOfNationality);
        final Organization _tmpOrganization = __tMATypeConverters.organisationObject(_cursor.isNull(_cursorIndexOfOrganization) ? null : _cursor.getString(_cursorIndexOfOrganization));
        final ArrayList<Phone> _tmpPhones = __tMATypeConverters.phoneStringtoObjectArray(_cursor.isNull(_cursorIndexOfPhones) ? null : _cursor.getString(_cursorIndexOfPhones));
        final ArrayList<TravelDocument> _tmpTravelDocuments = __tMATypeConverters.travelDocumentsToObjectArray(_cursor.isNull(_cursorIndexOfTravelDocuments) ? null : _cursor.getString(_cursorIndexOfTravelDocuments));
        final String _tmpPaxType = _cursor.isNull(_cursorIndexOfPaxType) ? null : _cursor.getString(_cursorIndexOfPaxType);
        final String _tmpMembershipNumber = _cursor.isNull(_cursorIndexOfMembershipNumber) ? null : _cursor.getString(_cursorIndexOfMembershipNumber);
        final long _tmpPrimId = _cursor.getLong(_cursorIndexOfPrimId);
        _item = new Profile(_tmpId,_tmpAddress,_tmpDateOfBirth,_tmpEmail,_tmpFfid,_tmpGender,_tmpName,_tmpNationality,_tmpOrganization,_tmpPhones,_tmpTravelDocuments,_tmpPaxType,_tmpMembershipNumber);
        _item.setPrimId(_tmpPrimId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int existWithEmail(final String email) {
    // Counts rows whose email equals the argument exactly; a null email gives 0.
    final String _sql = "SELECT count(*) FROM Profile WHERE email = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex_0 = 1;
    if (email == null) {
      _statement.bindNull(_argIndex_0);
    } else {
      _statement.bindString(_argIndex_0, email);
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

  @Override
  public int existProfileNameLastName(final String firstName, final String lastName) {
    // Uses = instead of findByName's LIKE, so wildcards are not expanded; "jo%" only matches a
    // first name stored literally as "jo%".
    final String _sql = "SELECT count(*) FROM Profile WHERE json_extract(name, '$.first') = ? AND json_extract(name, '$.last') = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex_0 = 1;
    if (firstName == null) {
      _statement.bindNull(_argIndex_0);
    } else {
      _statement.bindString(_argIndex_0, firstName);
    }
    int _argIndex_1 = 2;
    if (lastName == null) {
      _statement.bindNull(_argIndex_1);
    } else {
      _statement.bindString(_argIndex_1, lastName);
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
   * Reports no converter classes supplied from outside; all conversion goes through the field
   * created in this class.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
