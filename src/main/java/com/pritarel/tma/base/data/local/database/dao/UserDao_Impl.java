/*
 * Keeps User records in one SQLite table and reads them back by id. Roles, profiles, membership
 * and preferences are each stored as one string column through a shared TMATypeConverters
 * instance, and the enabled flag is stored as 0, 1 or NULL. findById, count, exist, insert and
 * update block the calling thread. delete and deleteAll take a Kotlin Continuation and hand their
 * work to CoroutinesRoom.execute, which runs it and then resumes the caller. The insert, update
 * and delete-by-id adapters and the shared delete-all statement are built once in the constructor.
 */
package com.pritarel.tma.base.data.local.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.CoroutinesRoom;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.pritarel.tma.base.data.local.database.TMATypeConverters;
import com.pritarel.tma.base.models.user.Membership;
import com.pritarel.tma.base.models.user.Profile;
import com.pritarel.tma.base.models.user.User;
import com.pritarel.tma.base.models.user.UserPreferences;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Room data access for the User table. Column order in every statement must match the bind
 * indexes and the User constructor arguments below.
 */
public final class UserDao_Impl implements UserDao {
  /**
   * Shared database handle for every adapter, query and transaction below.
   */
  private final RoomDatabase __db;

  /**
   * With INSERT OR REPLACE, inserting a User whose key already exists replaces the stored row
   * instead of failing.
   */
  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  /**
   * One converter instance, used by both write adapters for the four serialised columns and by
   * findById to read them back.
   */
  private final TMATypeConverters __tMATypeConverters = new TMATypeConverters();

  /**
   * Deletes by id only, so a User object with the right id but stale other fields still removes
   * the row.
   */
  private final EntityDeletionOrUpdateAdapter<User> __deletionAdapterOfUser;

  /**
   * Rewrites all eight columns of the row whose id matches; with OR REPLACE, a clash with another
   * row's unique key removes that row.
   */
  private final EntityDeletionOrUpdateAdapter<User> __updateAdapterOfUser;

  /**
   * Shared delete-all statement, used from inside the coroutine body of deleteAll.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public UserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // Eight placeholders in column order, matched one to one by the bind steps below.
        return "INSERT OR REPLACE INTO `User` (`id`,`enabled`,`username`,`password`,`roles`,`profiles`,`membership`,`preferences`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // The Boolean becomes an integer: true gives 1, false gives 0 and null gives NULL, so the
        // column keeps all three states.
        final Integer _tmp_enabled = value.getEnabled() == null ? null : (value.getEnabled() ? 1 : 0);
        if (_tmp_enabled == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp_enabled);
        }
        if (value.getUsername() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUsername());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPassword());
        }
        // Roles are checked for null before the converter, so a null list is stored as NULL.
        // Profiles, membership and preferences below go to their converters even when null.
        final String _tmp_roles = value.getRoles() == null ? null : __tMATypeConverters.stringArrayToString(value.getRoles());
        if (_tmp_roles == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_roles);
        }
        final String _tmp_profiles = __tMATypeConverters.profileArrayToString(value.getProfiles());
        if (_tmp_profiles == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_profiles);
        }
        final String _tmp_membership = __tMATypeConverters.membershipArrayToString(value.getMembership());
        if (_tmp_membership == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_membership);
        }
        final String _tmp_preferences = __tMATypeConverters.userPreferencesToString(value.getPreferences());
        if (_tmp_preferences == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_preferences);
        }
      }
    };
    this.__deletionAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // Only the id is bound, at index 1, for the WHERE clause.
        return "DELETE FROM `User` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfUser = new EntityDeletionOrUpdateAdapter<User>(__db) {
      @Override
      public String createQuery() {
        // Nine placeholders: eight SET values and then the id in the WHERE clause.
        return "UPDATE OR REPLACE `User` SET `id` = ?,`enabled` = ?,`username` = ?,`password` = ?,`roles` = ?,`profiles` = ?,`membership` = ?,`preferences` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, User value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        final Integer _tmp_enabled = value.getEnabled() == null ? null : (value.getEnabled() ? 1 : 0);
        if (_tmp_enabled == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp_enabled);
        }
        if (value.getUsername() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUsername());
        }
        if (value.getPassword() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPassword());
        }
        final String _tmp_roles = value.getRoles() == null ? null : __tMATypeConverters.stringArrayToString(value.getRoles());
        if (_tmp_roles == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp_roles);
        }
        final String _tmp_profiles = __tMATypeConverters.profileArrayToString(value.getProfiles());
        if (_tmp_profiles == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_profiles);
        }
        final String _tmp_membership = __tMATypeConverters.membershipArrayToString(value.getMembership());
        if (_tmp_membership == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp_membership);
        }
        final String _tmp_preferences = __tMATypeConverters.userPreferencesToString(value.getPreferences());
        if (_tmp_preferences == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp_preferences);
        }
        // Index 9 repeats the id from index 1, so the key is never changed; a null id matches no
        // row, because id = NULL is never true in SQL.
        if (value.getId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every user row; the table stays.
        final String _query = "DELETE FROM User";
        return _query;
      }
    };
  }

  /**
   * Returns the row with this id, or null when there is none. A null id is bound as NULL, and
   * because id = NULL never matches in SQL, the result is then null as well.
   */
  @Override
  public User findById(final String id) {
    final String _sql = "SELECT * FROM User WHERE id = ?";
    // The pooled query has one bind argument, for the id placeholder.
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
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
      final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
      final int _cursorIndexOfRoles = CursorUtil.getColumnIndexOrThrow(_cursor, "roles");
      final int _cursorIndexOfProfiles = CursorUtil.getColumnIndexOrThrow(_cursor, "profiles");
      final int _cursorIndexOfMembership = CursorUtil.getColumnIndexOrThrow(_cursor, "membership");
      final int _cursorIndexOfPreferences = CursorUtil.getColumnIndexOrThrow(_cursor, "preferences");
      final User _result;
      // Only the first row is read; when the cursor is empty the method returns null instead of
      // throwing.
      if (_cursor.moveToFirst()) {
        final User _item;
        final String _tmpId = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
        // Any non-zero integer reads as true: 1 or 2 give true, 0 gives false and NULL gives null.
        final Boolean _tmpEnabled = _cursor.isNull(_cursorIndexOfEnabled) ? null : _cursor.getInt(_cursorIndexOfEnabled) != 0;
        final String _tmpUsername = _cursor.isNull(_cursorIndexOfUsername) ? null : _cursor.getString(_cursorIndexOfUsername);
        final String _tmpPassword = _cursor.isNull(_cursorIndexOfPassword) ? null : _cursor.getString(_cursorIndexOfPassword);
        // When a column is NULL, its converter is passed null, and what comes back is whatever
        // that converter returns for null.
        final ArrayList<String> _tmpRoles = __tMATypeConverters.arrayStringtoObjectArray(_cursor.isNull(_cursorIndexOfRoles) ? null : _cursor.getString(_cursorIndexOfRoles));
        final ArrayList<Profile> _tmpProfiles = __tMATypeConverters.profileStringtoObjectArray(_cursor.isNull(_cursorIndexOfProfiles) ? null : _cursor.getString(_cursorIndexOfProfiles));
        final Membership _tmpMembership = __tMATypeConverters.memberShipStringtoObjectArray(_cursor.isNull(_cursorIndexOfMembership) ? null : _cursor.getString(_cursorIndexOfMembership));
        final UserPreferences _tmpPreferences = __tMATypeConverters.userPreferenceObject(_cursor.isNull(_cursorIndexOfPreferences) ? null : _cursor.getString(_cursorIndexOfPreferences));
        _item = new User(_tmpId,_tmpEnabled,_tmpUsername,_tmpPassword,_tmpRoles,_tmpProfiles,_tmpMembership,_tmpPreferences);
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

  /**
   * SELECT count(*) always yields exactly one row, so an empty table returns 0 from the query
   * itself; the 0 in the else branch covers only a cursor with no rows.
   */
  @Override
  public int count() {
    final String _sql = "SELECT count(*) FROM User";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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
   * Writes one user in its own transaction; if the insert throws, the transaction is rolled back.
   */
  @Override
  public void insert(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfUser.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates only the row with the matching id and drops the affected-row count, so updating an
   * absent user changes nothing and inserts nothing.
   */
  @Override
  public void update(final User user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfUser.handle(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The returned Object is the result of the suspend call that CoroutinesRoom.execute makes. Its
   * true flag marks the work as transactional, so it runs on Room's transaction executor, and the
   * Callable opens its own transaction around the delete.
   */
  @Override
  public Object delete(final User user, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfUser.handle(user);
          __db.setTransactionSuccessful();
          // Unit is returned only after the delete succeeds and is marked successful; if it
          // throws, the finally block ends the transaction without committing, and the exception
          // reaches the suspended caller.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  /**
   * Suspending form of the delete-all, dispatched in the same way as delete.
   */
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is taken inside the Callable, so it is acquired and released on the thread
        // that runs the transaction.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Returns how many rows have this id instead of a boolean, so callers compare the result with
   * zero. A null id gives 0, because id = NULL matches nothing.
   */
  @Override
  public int exist(final String id) {
    final String _sql = "SELECT count(*) FROM User WHERE id = ?";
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

  /**
   * Empty because this DAO creates its own TMATypeConverters instance instead of taking one from
   * outside.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
