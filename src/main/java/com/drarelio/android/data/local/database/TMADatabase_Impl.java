/*
 * Implements the Room database for TMADatabase on top of SQLite. The open helper's delegate
 * creates 28 tables and stores an identity value in room_master_table. It can also drop those
 * tables and check the schema on disk table by table against expected column lists. RoomOpenHelper
 * drives the delegate: createAllTables for a new file, onPreMigrate and onPostMigrate around
 * migrations, onValidateSchema after them, and onOpen last, which keeps the connection and starts
 * change tracking. The invalidation tracker watches the same 28 table names, and
 * getRequiredTypeConverters tells RoomDatabase which converter classes each DAO needs. Each DAO is
 * built lazily, once per database object, by a double-checked getter that locks this object.
 */
package com.drarelio.android.data.local.database;

import android.content.Context;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.pritarel.tma.base.data.local.database.dao.ArbitraryValueDao;
import com.pritarel.tma.base.data.local.database.dao.ArbitraryValueDao_Impl;
import com.pritarel.tma.base.data.local.database.dao.BoardingPassDao;
import com.pritarel.tma.base.data.local.database.dao.BoardingPassDao_Impl;
import com.pritarel.tma.base.data.local.database.dao.BookingCardDao;
import com.pritarel.tma.base.data.local.database.dao.BookingCardDao_Impl;
import com.pritarel.tma.base.data.local.database.dao.BookingClassDao;
import com.pritarel.tma.base.data.local.database.dao.BookingClassDao_Impl;
import com.pritarel.tma.base.data.local.database.dao.BookingDao;
import com.pritarel.tma.base.data.local.database.dao.BookingDao_Impl;
import com.pritarel.tma.base.data.local.database.dao.CarrierDao;
import com.pritarel.tma.base.data.local.database.dao.CarrierDao_Impl;
import com.pritarel.tma.base.data.local.database.dao.ContentFirestoreDao;
import com.pritarel.tma.base.data.local.database.dao.ContentFirestoreDao_Impl;
import com.pritarel.tma.base.data.local.database.dao.ContentFirestoreDestinationDao;
import com.pritarel.tma.base.data.local.database.dao.ContentFirestoreDestinationDao_Impl;
import com.pritarel.tma.base.data.local.database.dao.ContentFirestorePromotionDao;
import com.pritarel.tma.base.data.local.database.dao.ContentFirestorePromotionDao_Impl;
import com.pritarel.tma.base.data.local.database.dao.ContentFirestoreSecurityDao;
import com.pritarel.tma.base.data.local.database.dao.ContentFirestoreSecurityDao_Impl;
import com.pritarel.tma.base.data.local.database.dao.CountryDao;
import com.pritarel.tma.base.data.local.database.dao.CountryDao_Impl;
import com.pritarel.tma.base.data.local.database.dao.CurrencyDao;
import com.pritarel.tma.base.data.local.database.dao.CurrencyDao_Impl;
import com.pritarel.tma.base.data.local.database.dao.FareInfoDao;
import com.pritarel.tma.base.data.local.database.dao.FareInfoDao_Impl;
import com.pritarel.tma.base.data.local.database.dao.FeeDao;
import com.pritarel.tma.base.data.local.database.dao.FeeDao_Impl;
import com.pritarel.tma.base.data.local.database.dao.FirebaseAppversionDao;
import com.pritarel.tma.base.data.local.database.dao.FirebaseAppversionDao_Impl;
import com.pritarel.tma.base.data.local.database.dao.InFlightMenuDao;
import com.pritarel.tma.base.data.local.database.dao.InFlightMenuDao_Impl;
import com.pritarel.tma.base.data.local.database.dao.InstallmentDao;
import com.pritarel.tma.base.data.local.database.dao.InstallmentDao_Impl;
import com.pritarel.tma.base.data.local.database.dao.InsuranceDao;
import com.pritarel.tma.base.data.local.database.dao.InsuranceDao_Impl;
import com.pritarel.tma.base.data.local.database.dao.LocalizationDao;
import com.pritarel.tma.base.data.local.database.dao.LocalizationDao_Impl;
import com.pritarel.tma.base.data.local.database.dao.ProfileDao;
import com.pritarel.tma.base.data.local.database.dao.ProfileDao_Impl;
import com.pritarel.tma.base.data.local.database.dao.PromoCodeDao;
import com.pritarel.tma.base.data.local.database.dao.PromoCodeDao_Impl;
import com.pritarel.tma.base.data.local.database.dao.SSRDao;
import com.pritarel.tma.base.data.local.database.dao.SSRDao_Impl;
import com.pritarel.tma.base.data.local.database.dao.SSRGroupDao;
import com.pritarel.tma.base.data.local.database.dao.SSRGroupDao_Impl;
import com.pritarel.tma.base.data.local.database.dao.SearchFlightFormDao;
import com.pritarel.tma.base.data.local.database.dao.SearchFlightFormDao_Impl;
import com.pritarel.tma.base.data.local.database.dao.SeatFirestoreDao;
import com.pritarel.tma.base.data.local.database.dao.SeatFirestoreDao_Impl;
import com.pritarel.tma.base.data.local.database.dao.StationDao;
import com.pritarel.tma.base.data.local.database.dao.StationDao_Impl;
import com.pritarel.tma.base.data.local.database.dao.TimaticValidationDao;
import com.pritarel.tma.base.data.local.database.dao.TimaticValidationDao_Impl;
import com.pritarel.tma.base.data.local.database.dao.UserDao;
import com.pritarel.tma.base.data.local.database.dao.UserDao_Impl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database Room uses for TMADatabase. It owns schema creation, schema checking, change
 * tracking and one lazily built instance of each DAO its getters return. The suppressions cover
 * the raw HashSet values used in onValidateSchema.
 */
@SuppressWarnings({"unchecked", "rawtypes", "deprecation"})
public final class TMADatabase_Impl extends TMADatabase {
  // Holds the User DAO after the first getUserDao call and is null before it. volatile lets the
  // getter's unlocked null check see a fully built object published by another thread; all 26 DAO
  // fields here follow the same rule.
  public volatile UserDao_Impl _userDao;

  // Filled once by getSSRDao. The field is public, so code that reads it directly instead of
  // calling the getter may see null.
  public volatile SSRDao_Impl _sSRDao;

  // Filled once by getStationDao and then reused for every later call on this database object.
  public volatile StationDao_Impl _stationDao;

  // Cache for getBookingClassDao, written only inside the synchronized block of that getter.
  public volatile BookingClassDao_Impl _bookingClassDao;

  // Cache for getFeeDao; it stays null until the first successful construction in that getter.
  public volatile FeeDao_Impl _feeDao;

  // Cache for getFareInfoDao, assigned at most once per database object since no method here
  // clears it.
  public volatile FareInfoDao_Impl _fareInfoDao;

  // Cache for getContentFirestoreDao; each of the three sibling content tables has its own DAO
  // field below.
  public volatile ContentFirestoreDao_Impl _contentFirestoreDao;

  // Cache for getFirebaseAppversionDao, built on first request.
  public volatile FirebaseAppversionDao_Impl _firebaseAppversionDao;

  // Cache for getCountryDao. Its constructor receives this database, so the DAO is tied to this
  // instance.
  public volatile CountryDao_Impl _countryDao;

  // Cache for getCarrierDao, null until that getter first runs.
  public volatile CarrierDao_Impl _carrierDao;

  // Cache for getCurrencyDao, null until that getter first runs.
  public volatile CurrencyDao_Impl _currencyDao;

  // Cache for getArbitraryValueDao, set under the database lock.
  public volatile ArbitraryValueDao_Impl _arbitraryValueDao;

  // Cache for getSSRGroupDao, separate from the _sSRDao field above.
  public volatile SSRGroupDao_Impl _sSRGroupDao;

  // Cache for getSeatFirestoreDao, set under the database lock.
  public volatile SeatFirestoreDao_Impl _seatFirestoreDao;

  // Cache for getLocalizationDao, set under the database lock.
  public volatile LocalizationDao_Impl _localizationDao;

  // Cache for getInstallmentDao, set under the database lock.
  public volatile InstallmentDao_Impl _installmentDao;

  // Cache for getSearchFlightFormDao, set under the database lock.
  public volatile SearchFlightFormDao_Impl _searchFlightFormDao;

  // Cache for getBookingDao, separate from the booking-card DAO field below.
  public volatile BookingDao_Impl _bookingDao;

  // Cache for getBookingCardDao, set under the database lock.
  public volatile BookingCardDao_Impl _bookingCardDao;

  // Cache for getProfileDao, set under the database lock.
  public volatile ProfileDao_Impl _profileDao;

  // Cache for getBoardingPassDao, set under the database lock.
  public volatile BoardingPassDao_Impl _boardingPassDao;

  // Cache for getInsuranceDao, set under the database lock.
  public volatile InsuranceDao_Impl _insuranceDao;

  // Cache for getContentFirestoreDestinationDao, set under the database lock.
  public volatile ContentFirestoreDestinationDao_Impl _contentFirestoreDestinationDao;

  // Cache for getContentFirestorePromotionDao, set under the database lock.
  public volatile ContentFirestorePromotionDao_Impl _contentFirestorePromotionDao;

  // Cache for getContentFirestoreSecurityDao, set under the database lock.
  public volatile ContentFirestoreSecurityDao_Impl _contentFirestoreSecurityDao;

  // Cache for getTimaticValidationDao, set under the database lock.
  public volatile TimaticValidationDao_Impl _timaticValidationDao;

  // Builds the open helper that creates, drops and validates the schema (version 30).
  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // RoomOpenHelper compares the delegate's version with the one stored in the file. When they
    // differ it runs the configured migrations or, if destructive fallback is allowed, calls
    // dropAllTables and then createAllTables. The two strings after the delegate are the identity
    // and legacy identity values that RoomOpenHelper checks on open against the row in
    // room_master_table. If the stored value matches neither, the open fails.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(30) {
      // Creates every table and stores the identity hash.
      @Override
      public final void createAllTables(final SupportSQLiteDatabase _db) {
        // Statements go to the private execSQL helper four at a time, and it runs them one by one
        // in the given order. IF NOT EXISTS makes each a no-op when the table is already present,
        // so a file that already has some of these tables does not fail here. With AUTOINCREMENT
        // on SearchFlightForm.id and Profile.primId, SQLite hands out ids above any id ever used
        // in that table and never reuses the ids of deleted rows.
        execSQL(_db, "CREATE TABLE IF NOT EXISTS `User` (`id` TEXT NOT NULL, `enabled` INTEGER, `username` TEXT NOT NULL, `password` TEXT, `roles` TEXT, `profiles` TEXT NOT NULL, `membership` TEXT, `preferences` TEXT, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS `SearchFlightForm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `origin` TEXT NOT NULL, `destination` TEXT NOT NULL, `selectedDates` TEXT NOT NULL, `promoCode` TEXT NOT NULL, `ticket` TEXT NOT NULL, `currency` TEXT NOT NULL, `miles` INTEGER NOT NULL, `secondOrigin` TEXT NOT NULL, `secondDestination` TEXT NOT NULL, `isReturn` INTEGER NOT NULL)", "CREATE TABLE IF NOT EXISTS `Booking` (`reference` TEXT NOT NULL, `recordLocators` TEXT NOT NULL, `userId` TEXT NOT NULL, `journeys` TEXT NOT NULL, `passengers` TEXT NOT NULL, `ssrs` TEXT NOT NULL, `seats` TEXT NOT NULL, `price` TEXT NOT NULL, `segmentInfo` TEXT NOT NULL, `etickets` TEXT NOT NULL, `status` TEXT NOT NULL, `type` TEXT NOT NULL, `journeyInfo` TEXT NOT NULL, `paymentHistory` TEXT NOT NULL, `promoCode` TEXT, `fees` TEXT NOT NULL, `holdDateTime` TEXT, `contactDetails` TEXT NOT NULL, `bookingComments` TEXT, `paxBags` TEXT, `lastUpdated` TEXT, PRIMARY KEY(`reference`))", "CREATE TABLE IF NOT EXISTS `Profile` (`id` TEXT, `address` TEXT, `dateOfBirth` TEXT, `email` TEXT NOT NULL, `ffid` TEXT, `gender` TEXT, `name` TEXT NOT NULL, `nationality` TEXT, `organization` TEXT, `phones` TEXT NOT NULL, `travelDocuments` TEXT NOT NULL, `paxType` TEXT, `membershipNumber` TEXT, `primId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // BookingCard has a two-column key, so one reference can hold several rows with different
        // journeys. For example, (R1, J1) and (R1, J2) coexist, while a second (R1, J1) conflicts.
        // BoardingPass is keyed by barcodeData, not by reference, so several passes can share a
        // reference. Station.alias gets the literal text '[]' when an insert leaves it out. Names
        // such as `order` are backquoted because ORDER is an SQL keyword.
        execSQL(_db, "CREATE TABLE IF NOT EXISTS `BoardingPass` (`reference` TEXT NOT NULL, `barcodeData` TEXT NOT NULL, `boardingPriority` INTEGER NOT NULL, `passenger` TEXT NOT NULL, `productClass` TEXT NOT NULL, `segmentationInfo` TEXT NOT NULL, `flightInfo` TEXT NOT NULL, `status` TEXT NOT NULL, `boardingPassTime` TEXT, `barcodeAllowed` INTEGER, `journeyReference` TEXT, `iatcStatus` INTEGER, PRIMARY KEY(`barcodeData`))", "CREATE TABLE IF NOT EXISTS `BookingCard` (`reference` TEXT NOT NULL, `name` TEXT NOT NULL, `journey` TEXT NOT NULL, `bookingCardButtons` TEXT NOT NULL, `checkedIn` INTEGER NOT NULL, `checkedInEndDate` TEXT NOT NULL, `checkedInStartDate` TEXT NOT NULL, `departed` INTEGER NOT NULL, `departureTerminal` TEXT, `userId` TEXT NOT NULL, `bookingName` TEXT, `bookingStatus` TEXT NOT NULL, `holdDateTime` TEXT, `mmbAllowance` TEXT, `mmbMealAllowance` TEXT, `ssrs` TEXT, `fees` TEXT, `seats` TEXT, `balanceDue` TEXT, `channelType` TEXT, `iatcStatus` INTEGER, `lastUpdated` TEXT, PRIMARY KEY(`reference`, `journey`))", "CREATE TABLE IF NOT EXISTS `Installment` (`id` TEXT NOT NULL, `code` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `availableForCurrency` TEXT NOT NULL, `name` TEXT NOT NULL, `fees` TEXT NOT NULL, `flow` TEXT NOT NULL, `installments` TEXT NOT NULL, `supportedMethodCodes` TEXT NOT NULL, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS `Station` (`code` TEXT NOT NULL, `cityName` TEXT NOT NULL, `country` TEXT NOT NULL, `name` TEXT NOT NULL, `fallbackName` TEXT NOT NULL, `alias` TEXT NOT NULL DEFAULT '[]', `terminal` TEXT NOT NULL, `timeZoneId` TEXT NOT NULL, `thumbnailURL` TEXT, `coordinate` TEXT NOT NULL, `routes` TEXT NOT NULL, `displayedDistance` TEXT, `distance` REAL NOT NULL, `images` TEXT NOT NULL, `html` TEXT, `isRealStation` INTEGER NOT NULL, `stationType` TEXT, `extra` TEXT, `suffix` TEXT, `descriptionAvailable` INTEGER NOT NULL, `order` INTEGER NOT NULL, `countryOrder` INTEGER NOT NULL, `countryName` TEXT, PRIMARY KEY(`code`))");
        // `order` and `group` are quoted because both are SQL keywords and would not parse bare.
        // PromoCode lists its key column id last; the schema check matches columns by name, so
        // that placement does not matter. SeatFirestore has only three NOT NULL columns, keyed by
        // id.
        execSQL(_db, "CREATE TABLE IF NOT EXISTS `SSRFirestore` (`id` TEXT NOT NULL, `code` TEXT NOT NULL, `group` TEXT NOT NULL, `name` TEXT NOT NULL, `domesticName` TEXT, `fallBackName` TEXT NOT NULL, `refType` TEXT NOT NULL, `image` TEXT NOT NULL, `comboSettings` TEXT NOT NULL, `order` INTEGER NOT NULL, `tags` TEXT NOT NULL, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS `SSRGroup` (`id` TEXT NOT NULL, `identifier` TEXT NOT NULL, `image` TEXT NOT NULL, `name` TEXT NOT NULL, `domesticName` TEXT, `fallBackName` TEXT NOT NULL, `order` INTEGER NOT NULL, `domesticOrder` INTEGER NOT NULL, `subGroups` TEXT, `subtitle` TEXT NOT NULL, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS `SeatFirestore` (`id` TEXT NOT NULL, `seatDisplay` TEXT NOT NULL, `seatLogic` TEXT NOT NULL, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS `PromoCode` (`isValid` INTEGER NOT NULL, `description` TEXT NOT NULL, `promotionCode` TEXT NOT NULL, `promotionCodeVClub` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Localizations is keyed by code and holds only one other column, keys. Country,
        // ArbitraryValue and Carrier declare every column NOT NULL, so an insert that binds null
        // to any of them fails with a constraint error instead of storing a value.
        execSQL(_db, "CREATE TABLE IF NOT EXISTS `Localizations` (`code` TEXT NOT NULL, `keys` TEXT NOT NULL, PRIMARY KEY(`code`))", "CREATE TABLE IF NOT EXISTS `Country` (`id` TEXT NOT NULL, `countryCode` TEXT NOT NULL, `countryCode3C` TEXT NOT NULL, `currencyCode` TEXT NOT NULL, `name` TEXT NOT NULL, `fallbackName` TEXT NOT NULL, `order` INTEGER NOT NULL, `phoneCode` TEXT NOT NULL, `states` TEXT NOT NULL, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS `ArbitraryValue` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `sorting` INTEGER NOT NULL, `urlValue` TEXT NOT NULL, `booleanType` INTEGER NOT NULL, `intType` INTEGER NOT NULL, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS `Carrier` (`id` TEXT NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `fallbackName` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Fares is keyed by code, not by its id column, so two rows may share an id but never a
        // code. Currency.roundingFactor is that table's only nullable column and uses REAL
        // affinity. BookingClass leaves domesticName, subtitle and benefitsHeaders nullable.
        execSQL(_db, "CREATE TABLE IF NOT EXISTS `Currency` (`id` TEXT NOT NULL, `currencyCode3C` TEXT NOT NULL, `currencySymbol` TEXT NOT NULL, `fallbackName` TEXT NOT NULL, `name` TEXT NOT NULL, `order` INTEGER NOT NULL, `rates` TEXT NOT NULL, `roundingFactor` REAL, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS `Fares` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `name` TEXT NOT NULL, `group` TEXT NOT NULL, `fallbackName` TEXT NOT NULL, `image` TEXT NOT NULL, `code` TEXT NOT NULL, `included` INTEGER NOT NULL, `color` TEXT NOT NULL, `additionalContent` TEXT NOT NULL, `order` INTEGER NOT NULL, `description` TEXT, `disclaimer` TEXT, `bottomDisclaimer` TEXT, `visibility` INTEGER, PRIMARY KEY(`code`))", "CREATE TABLE IF NOT EXISTS `Fees` (`name` TEXT NOT NULL, `fallbackName` TEXT NOT NULL, `id` TEXT NOT NULL, `code` TEXT NOT NULL, `price` TEXT NOT NULL, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS `BookingClass` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `domesticName` TEXT, `fallbackName` TEXT NOT NULL, `code` TEXT NOT NULL, `fares` TEXT NOT NULL, `domesticFares` TEXT NOT NULL, `ssrs` TEXT NOT NULL, `active` INTEGER NOT NULL, `baggage` TEXT NOT NULL, `codeShareFares` TEXT NOT NULL, `subtitle` TEXT, `benefitsHeaders` TEXT, PRIMARY KEY(`id`))");
        // FirebaseAppVersion requires only id; every other column may be null. ContentFirestore
        // keeps promoCode NOT NULL and has no bannerType column. ContentFirestorePromotion and
        // ContentFirestoreDestination have the same shape otherwise, but allow a null promoCode
        // and add bannerType. The schema check below expects exactly these differences.
        execSQL(_db, "CREATE TABLE IF NOT EXISTS `FirebaseAppVersion` (`id` TEXT NOT NULL, `min_version_code` TEXT, `min_version_name` TEXT, `updateRequired` INTEGER, `url` TEXT, `version_code` TEXT, `version_description` TEXT, `version_name` TEXT, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS `ContentFirestore` (`id` TEXT NOT NULL, `code` TEXT NOT NULL, `language` TEXT NOT NULL, `type` TEXT NOT NULL, `endDate` TEXT, `startDate` TEXT, `travelStart` TEXT, `travelEnd` TEXT, `html` TEXT NOT NULL, `images` TEXT NOT NULL, `promoCode` TEXT NOT NULL, `title` TEXT NOT NULL, `summary` TEXT, `deepLink` TEXT, `deepLinkText` TEXT, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS `ContentFirestorePromotion` (`id` TEXT NOT NULL, `code` TEXT NOT NULL, `language` TEXT NOT NULL, `type` TEXT NOT NULL, `endDate` TEXT, `startDate` TEXT, `travelStart` TEXT, `travelEnd` TEXT, `html` TEXT NOT NULL, `images` TEXT NOT NULL, `promoCode` TEXT, `title` TEXT NOT NULL, `summary` TEXT, `deepLink` TEXT, `deepLinkText` TEXT, `bannerType` TEXT, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS `ContentFirestoreDestination` (`id` TEXT NOT NULL, `code` TEXT NOT NULL, `language` TEXT NOT NULL, `type` TEXT NOT NULL, `endDate` TEXT, `startDate` TEXT, `travelStart` TEXT, `travelEnd` TEXT, `html` TEXT NOT NULL, `images` TEXT NOT NULL, `promoCode` TEXT, `title` TEXT NOT NULL, `summary` TEXT, `deepLink` TEXT, `deepLinkText` TEXT, `bannerType` TEXT, PRIMARY KEY(`id`))");
        // ContentFirestoreSecurity repeats the Promotion and Destination layout. TimaticValidation
        // has a three-column key (pnr, reference, passengerNumber), so one pnr may have many rows,
        // one per distinct reference and passengerNumber pair. Insurance is keyed by name.
        execSQL(_db, "CREATE TABLE IF NOT EXISTS `ContentFirestoreSecurity` (`id` TEXT NOT NULL, `code` TEXT NOT NULL, `language` TEXT NOT NULL, `type` TEXT NOT NULL, `endDate` TEXT, `startDate` TEXT, `travelStart` TEXT, `travelEnd` TEXT, `html` TEXT NOT NULL, `images` TEXT NOT NULL, `promoCode` TEXT, `title` TEXT NOT NULL, `summary` TEXT, `deepLink` TEXT, `deepLinkText` TEXT, `bannerType` TEXT, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS `Insurance` (`name` TEXT NOT NULL, `listings` TEXT NOT NULL, `terms` TEXT NOT NULL, `yesText` TEXT NOT NULL, PRIMARY KEY(`name`))", "CREATE TABLE IF NOT EXISTS `InFlightMenu` (`id` TEXT NOT NULL, `sorting` INTEGER NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `urlValue` TEXT NOT NULL, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS `TimaticValidation` (`pnr` TEXT NOT NULL, `result` TEXT, `sections` TEXT NOT NULL, `reference` TEXT NOT NULL, `passengerNumber` TEXT NOT NULL, PRIMARY KEY(`pnr`, `reference`, `passengerNumber`))");
        // room_master_table is created after the entity tables, and RoomOpenHelper reads its
        // stored identity value on later opens. It appears neither in dropAllTables nor in the
        // invalidation tracker.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // id is this table's primary key, so INSERT OR REPLACE with the fixed id 42 always
        // overwrites the one row instead of adding more. The quoted hash must equal the first hash
        // string passed to RoomOpenHelper with this callback.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b00084429166815ae9fddffa4d2533b1')");
      }

      // Drops every table.
      @Override
      public final void dropAllTables(final SupportSQLiteDatabase _db) {
        // Drops the same 28 tables createAllTables makes, in the same groups. IF EXISTS keeps a
        // drop from failing when a table is absent. Since no table declares a foreign key, the
        // drop order does not matter. room_master_table is kept, and the next createAllTables
        // overwrites its single row.
        execSQL(_db, "DROP TABLE IF EXISTS `User`", "DROP TABLE IF EXISTS `SearchFlightForm`", "DROP TABLE IF EXISTS `Booking`", "DROP TABLE IF EXISTS `Profile`");
        execSQL(_db, "DROP TABLE IF EXISTS `BoardingPass`", "DROP TABLE IF EXISTS `BookingCard`", "DROP TABLE IF EXISTS `Installment`", "DROP TABLE IF EXISTS `Station`");
        execSQL(_db, "DROP TABLE IF EXISTS `SSRFirestore`", "DROP TABLE IF EXISTS `SSRGroup`", "DROP TABLE IF EXISTS `SeatFirestore`", "DROP TABLE IF EXISTS `PromoCode`");
        execSQL(_db, "DROP TABLE IF EXISTS `Localizations`", "DROP TABLE IF EXISTS `Country`", "DROP TABLE IF EXISTS `ArbitraryValue`", "DROP TABLE IF EXISTS `Carrier`");
        execSQL(_db, "DROP TABLE IF EXISTS `Currency`", "DROP TABLE IF EXISTS `Fares`", "DROP TABLE IF EXISTS `Fees`", "DROP TABLE IF EXISTS `BookingClass`");
        execSQL(_db, "DROP TABLE IF EXISTS `FirebaseAppVersion`", "DROP TABLE IF EXISTS `ContentFirestore`", "DROP TABLE IF EXISTS `ContentFirestorePromotion`", "DROP TABLE IF EXISTS `ContentFirestoreDestination`");
        execSQL(_db, "DROP TABLE IF EXISTS `ContentFirestoreSecurity`", "DROP TABLE IF EXISTS `Insurance`", "DROP TABLE IF EXISTS `InFlightMenu`", "DROP TABLE IF EXISTS `TimaticValidation`");
        final List<? extends RoomDatabase.Callback> _callbacks = TMADatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            TMADatabase_Impl.this.mCallbacks.get(_i).getClass();
          }
        }
      }

      // Walks the registered callbacks once the database has been created.
      @Override
      public final void onCreate(final SupportSQLiteDatabase _db) {
        final List<? extends RoomDatabase.Callback> _callbacks = TMADatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            TMADatabase_Impl.this.mCallbacks.get(_i).getClass();
          }
        }
      }

      // Keeps the opened database and passes it to every registered callback.
      @Override
      public final void onOpen(final SupportSQLiteDatabase _db) {
        // Stores the connection before the tracker is set up and before any callback runs, so
        // anything they reach through this database object already finds an open connection.
        TMADatabase_Impl.this.mDatabase = _db;
        // Starts change tracking on this connection for the 28 names given in
        // createInvalidationTracker.
        TMADatabase_Impl.this.internalInitInvalidationTracker(_db);
        final List<? extends RoomDatabase.Callback> _callbacks = TMADatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            // Callbacks run in registration order and each receives the same connection. A
            // callback that throws ends the loop, and the remaining callbacks are not called.
            TMADatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Runs before a migration.
      @Override
      public final void onPreMigrate(final SupportSQLiteDatabase _db) {
        // Removes any full-text-search sync triggers before migrations alter tables.
        // createAllTables makes no virtual tables or triggers, so a file built by it has none to
        // drop.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Nothing to do after a migration.
      @Override
      public final void onPostMigrate(final SupportSQLiteDatabase _db) {
      }

      // Compares every table on disk with the expected schema.
      @Override
      public final RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
        // Every table is checked the same way. Its expected columns go into a map keyed by column
        // name, sized to the column count (8 here), and the result is compared with what the file
        // reports.
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(8);
        // Arguments in order: name, type affinity, NOT NULL flag, key position (0 means not in the
        // key, 1 the first key column), default as SQL text, and a marker that the column comes
        // from an entity. Here id is TEXT NOT NULL and the only key column, matching PRIMARY
        // KEY(`id`).
        _columnsUser.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        // enabled is a nullable INTEGER, matching `enabled` INTEGER without NOT NULL. Setting the
        // flag to true here alone would make a table built by createAllTables fail this check.
        _columnsUser.put("enabled", new TableInfo.Column("enabled", "INTEGER", false, 0, null, 1));
        _columnsUser.put("username", new TableInfo.Column("username", "TEXT", true, 0, null, 1));
        _columnsUser.put("password", new TableInfo.Column("password", "TEXT", false, 0, null, 1));
        _columnsUser.put("roles", new TableInfo.Column("roles", "TEXT", false, 0, null, 1));
        _columnsUser.put("profiles", new TableInfo.Column("profiles", "TEXT", true, 0, null, 1));
        _columnsUser.put("membership", new TableInfo.Column("membership", "TEXT", false, 0, null, 1));
        // No table declares a foreign key, so every block below pairs its columns with an empty
        // foreign-key set.
        _columnsUser.put("preferences", new TableInfo.Column("preferences", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysUser = new HashSet(0);
        // The expected index set is empty as well, since createAllTables issues no CREATE INDEX
        // statement.
        final HashSet _indicesUser = new HashSet(0);
        final TableInfo _infoUser = new TableInfo("User", _columnsUser, _foreignKeysUser, _indicesUser);
        // TableInfo.read asks SQLite for the live table's columns, foreign keys and indices. For a
        // missing table the column map comes back empty and so differs from the expected one.
        final TableInfo _existingUser = TableInfo.read(_db, "User");
        // equals compares the table name, each column by name with its affinity, NOT NULL flag,
        // key position and default, and the foreign-key set; indices are compared when both sides
        // have them.
        if (!_infoUser.equals(_existingUser)) {
          // Returns at the first mismatch, so tables later in this method go unchecked and the
          // message reports one table only. It names the table, the model class in parentheses,
          // then the expected and found descriptions. RoomOpenHelper turns a false result into an
          // exception, and the database does not open.
          return new RoomOpenHelper.ValidationResult(false, "User(com.pritarel.tma.base.models.user.User).\n Expected:\n" + _infoUser + "\n Found:\n" + _existingUser);
        }
        // SearchFlightForm expects 11 columns, all NOT NULL. id is INTEGER and the only key
        // column, matching its AUTOINCREMENT key. miles and isReturn are INTEGER and the rest are
        // TEXT.
        final HashMap<String, TableInfo.Column> _columnsSearchFlightForm = new HashMap<String, TableInfo.Column>(11);
        _columnsSearchFlightForm.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSearchFlightForm.put("origin", new TableInfo.Column("origin", "TEXT", true, 0, null, 1));
        _columnsSearchFlightForm.put("destination", new TableInfo.Column("destination", "TEXT", true, 0, null, 1));
        _columnsSearchFlightForm.put("selectedDates", new TableInfo.Column("selectedDates", "TEXT", true, 0, null, 1));
        _columnsSearchFlightForm.put("promoCode", new TableInfo.Column("promoCode", "TEXT", true, 0, null, 1));
        _columnsSearchFlightForm.put("ticket", new TableInfo.Column("ticket", "TEXT", true, 0, null, 1));
        _columnsSearchFlightForm.put("currency", new TableInfo.Column("currency", "TEXT", true, 0, null, 1));
        _columnsSearchFlightForm.put("miles", new TableInfo.Column("miles", "INTEGER", true, 0, null, 1));
        _columnsSearchFlightForm.put("secondOrigin", new TableInfo.Column("secondOrigin", "TEXT", true, 0, null, 1));
        _columnsSearchFlightForm.put("secondDestination", new TableInfo.Column("secondDestination", "TEXT", true, 0, null, 1));
        _columnsSearchFlightForm.put("isReturn", new TableInfo.Column("isReturn", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysSearchFlightForm = new HashSet(0);
        final HashSet _indicesSearchFlightForm = new HashSet(0);
        final TableInfo _infoSearchFlightForm = new TableInfo("SearchFlightForm", _columnsSearchFlightForm, _foreignKeysSearchFlightForm, _indicesSearchFlightForm);
        final TableInfo _existingSearchFlightForm = TableInfo.read(_db, "SearchFlightForm");
        if (!_infoSearchFlightForm.equals(_existingSearchFlightForm)) {
          return new RoomOpenHelper.ValidationResult(false, "SearchFlightForm(com.pritarel.tma.base.models.flight.SearchFlightForm).\n Expected:\n" + _infoSearchFlightForm + "\n Found:\n" + _existingSearchFlightForm);
        }
        // Booking expects 21 columns keyed by reference. Only promoCode, holdDateTime,
        // bookingComments, paxBags and lastUpdated are nullable, so the other 16 must hold values.
        final HashMap<String, TableInfo.Column> _columnsBooking = new HashMap<String, TableInfo.Column>(21);
        _columnsBooking.put("reference", new TableInfo.Column("reference", "TEXT", true, 1, null, 1));
        _columnsBooking.put("recordLocators", new TableInfo.Column("recordLocators", "TEXT", true, 0, null, 1));
        _columnsBooking.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, 1));
        _columnsBooking.put("journeys", new TableInfo.Column("journeys", "TEXT", true, 0, null, 1));
        _columnsBooking.put("passengers", new TableInfo.Column("passengers", "TEXT", true, 0, null, 1));
        _columnsBooking.put("ssrs", new TableInfo.Column("ssrs", "TEXT", true, 0, null, 1));
        _columnsBooking.put("seats", new TableInfo.Column("seats", "TEXT", true, 0, null, 1));
        _columnsBooking.put("price", new TableInfo.Column("price", "TEXT", true, 0, null, 1));
        _columnsBooking.put("segmentInfo", new TableInfo.Column("segmentInfo", "TEXT", true, 0, null, 1));
        _columnsBooking.put("etickets", new TableInfo.Column("etickets", "TEXT", true, 0, null, 1));
        _columnsBooking.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        _columnsBooking.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsBooking.put("journeyInfo", new TableInfo.Column("journeyInfo", "TEXT", true, 0, null, 1));
        _columnsBooking.put("paymentHistory", new TableInfo.Column("paymentHistory", "TEXT", true, 0, null, 1));
        _columnsBooking.put("promoCode", new TableInfo.Column("promoCode", "TEXT", false, 0, null, 1));
        _columnsBooking.put("fees", new TableInfo.Column("fees", "TEXT", true, 0, null, 1));
        _columnsBooking.put("holdDateTime", new TableInfo.Column("holdDateTime", "TEXT", false, 0, null, 1));
        _columnsBooking.put("contactDetails", new TableInfo.Column("contactDetails", "TEXT", true, 0, null, 1));
        _columnsBooking.put("bookingComments", new TableInfo.Column("bookingComments", "TEXT", false, 0, null, 1));
        _columnsBooking.put("paxBags", new TableInfo.Column("paxBags", "TEXT", false, 0, null, 1));
        _columnsBooking.put("lastUpdated", new TableInfo.Column("lastUpdated", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysBooking = new HashSet(0);
        final HashSet _indicesBooking = new HashSet(0);
        final TableInfo _infoBooking = new TableInfo("Booking", _columnsBooking, _foreignKeysBooking, _indicesBooking);
        final TableInfo _existingBooking = TableInfo.read(_db, "Booking");
        if (!_infoBooking.equals(_existingBooking)) {
          return new RoomOpenHelper.ValidationResult(false, "Booking(com.pritarel.tma.base.models.booking.Booking).\n Expected:\n" + _infoBooking + "\n Found:\n" + _existingBooking);
        }
        // Profile expects 14 columns. The key is primId at position 1 even though it is put last,
        // because the map is matched by name. id is nullable TEXT outside the key, so the schema
        // does not make it unique.
        final HashMap<String, TableInfo.Column> _columnsProfile = new HashMap<String, TableInfo.Column>(14);
        _columnsProfile.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, 1));
        _columnsProfile.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, 1));
        _columnsProfile.put("dateOfBirth", new TableInfo.Column("dateOfBirth", "TEXT", false, 0, null, 1));
        _columnsProfile.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
        _columnsProfile.put("ffid", new TableInfo.Column("ffid", "TEXT", false, 0, null, 1));
        _columnsProfile.put("gender", new TableInfo.Column("gender", "TEXT", false, 0, null, 1));
        _columnsProfile.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsProfile.put("nationality", new TableInfo.Column("nationality", "TEXT", false, 0, null, 1));
        _columnsProfile.put("organization", new TableInfo.Column("organization", "TEXT", false, 0, null, 1));
        _columnsProfile.put("phones", new TableInfo.Column("phones", "TEXT", true, 0, null, 1));
        _columnsProfile.put("travelDocuments", new TableInfo.Column("travelDocuments", "TEXT", true, 0, null, 1));
        _columnsProfile.put("paxType", new TableInfo.Column("paxType", "TEXT", false, 0, null, 1));
        _columnsProfile.put("membershipNumber", new TableInfo.Column("membershipNumber", "TEXT", false, 0, null, 1));
        _columnsProfile.put("primId", new TableInfo.Column("primId", "INTEGER", true, 1, null, 1));
        final HashSet _foreignKeysProfile = new HashSet(0);
        final HashSet _indicesProfile = new HashSet(0);
        final TableInfo _infoProfile = new TableInfo("Profile", _columnsProfile, _foreignKeysProfile, _indicesProfile);
        final TableInfo _existingProfile = TableInfo.read(_db, "Profile");
        if (!_infoProfile.equals(_existingProfile)) {
          return new RoomOpenHelper.ValidationResult(false, "Profile(com.pritarel.tma.base.models.user.Profile).\n Expected:\n" + _infoProfile + "\n Found:\n" + _existingProfile);
        }
        // BoardingPass expects 12 columns, with barcodeData at key position 1 and reference at
        // position 0, matching PRIMARY KEY(`barcodeData`).
        final HashMap<String, TableInfo.Column> _columnsBoardingPass = new HashMap<String, TableInfo.Column>(12);
        _columnsBoardingPass.put("reference", new TableInfo.Column("reference", "TEXT", true, 0, null, 1));
        _columnsBoardingPass.put("barcodeData", new TableInfo.Column("barcodeData", "TEXT", true, 1, null, 1));
        _columnsBoardingPass.put("boardingPriority", new TableInfo.Column("boardingPriority", "INTEGER", true, 0, null, 1));
        _columnsBoardingPass.put("passenger", new TableInfo.Column("passenger", "TEXT", true, 0, null, 1));
        _columnsBoardingPass.put("productClass", new TableInfo.Column("productClass", "TEXT", true, 0, null, 1));
        _columnsBoardingPass.put("segmentationInfo", new TableInfo.Column("segmentationInfo", "TEXT", true, 0, null, 1));
        _columnsBoardingPass.put("flightInfo", new TableInfo.Column("flightInfo", "TEXT", true, 0, null, 1));
        _columnsBoardingPass.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, 1));
        _columnsBoardingPass.put("boardingPassTime", new TableInfo.Column("boardingPassTime", "TEXT", false, 0, null, 1));
        _columnsBoardingPass.put("barcodeAllowed", new TableInfo.Column("barcodeAllowed", "INTEGER", false, 0, null, 1));
        _columnsBoardingPass.put("journeyReference", new TableInfo.Column("journeyReference", "TEXT", false, 0, null, 1));
        _columnsBoardingPass.put("iatcStatus", new TableInfo.Column("iatcStatus", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysBoardingPass = new HashSet(0);
        final HashSet _indicesBoardingPass = new HashSet(0);
        final TableInfo _infoBoardingPass = new TableInfo("BoardingPass", _columnsBoardingPass, _foreignKeysBoardingPass, _indicesBoardingPass);
        final TableInfo _existingBoardingPass = TableInfo.read(_db, "BoardingPass");
        if (!_infoBoardingPass.equals(_existingBoardingPass)) {
          return new RoomOpenHelper.ValidationResult(false, "BoardingPass(com.pritarel.tma.base.models.boardingpass.BoardingPass).\n Expected:\n" + _infoBoardingPass + "\n Found:\n" + _existingBoardingPass);
        }
        // BookingCard expects 22 columns and a two-column key: reference at position 1 and journey
        // at position 2, in the order of PRIMARY KEY(`reference`, `journey`). Swapping those
        // numbers would no longer match a table built by createAllTables.
        final HashMap<String, TableInfo.Column> _columnsBookingCard = new HashMap<String, TableInfo.Column>(22);
        _columnsBookingCard.put("reference", new TableInfo.Column("reference", "TEXT", true, 1, null, 1));
        _columnsBookingCard.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsBookingCard.put("journey", new TableInfo.Column("journey", "TEXT", true, 2, null, 1));
        _columnsBookingCard.put("bookingCardButtons", new TableInfo.Column("bookingCardButtons", "TEXT", true, 0, null, 1));
        _columnsBookingCard.put("checkedIn", new TableInfo.Column("checkedIn", "INTEGER", true, 0, null, 1));
        _columnsBookingCard.put("checkedInEndDate", new TableInfo.Column("checkedInEndDate", "TEXT", true, 0, null, 1));
        _columnsBookingCard.put("checkedInStartDate", new TableInfo.Column("checkedInStartDate", "TEXT", true, 0, null, 1));
        _columnsBookingCard.put("departed", new TableInfo.Column("departed", "INTEGER", true, 0, null, 1));
        _columnsBookingCard.put("departureTerminal", new TableInfo.Column("departureTerminal", "TEXT", false, 0, null, 1));
        _columnsBookingCard.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, 1));
        _columnsBookingCard.put("bookingName", new TableInfo.Column("bookingName", "TEXT", false, 0, null, 1));
        _columnsBookingCard.put("bookingStatus", new TableInfo.Column("bookingStatus", "TEXT", true, 0, null, 1));
        _columnsBookingCard.put("holdDateTime", new TableInfo.Column("holdDateTime", "TEXT", false, 0, null, 1));
        _columnsBookingCard.put("mmbAllowance", new TableInfo.Column("mmbAllowance", "TEXT", false, 0, null, 1));
        _columnsBookingCard.put("mmbMealAllowance", new TableInfo.Column("mmbMealAllowance", "TEXT", false, 0, null, 1));
        _columnsBookingCard.put("ssrs", new TableInfo.Column("ssrs", "TEXT", false, 0, null, 1));
        _columnsBookingCard.put("fees", new TableInfo.Column("fees", "TEXT", false, 0, null, 1));
        _columnsBookingCard.put("seats", new TableInfo.Column("seats", "TEXT", false, 0, null, 1));
        _columnsBookingCard.put("balanceDue", new TableInfo.Column("balanceDue", "TEXT", false, 0, null, 1));
        _columnsBookingCard.put("channelType", new TableInfo.Column("channelType", "TEXT", false, 0, null, 1));
        _columnsBookingCard.put("iatcStatus", new TableInfo.Column("iatcStatus", "INTEGER", false, 0, null, 1));
        _columnsBookingCard.put("lastUpdated", new TableInfo.Column("lastUpdated", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysBookingCard = new HashSet(0);
        final HashSet _indicesBookingCard = new HashSet(0);
        final TableInfo _infoBookingCard = new TableInfo("BookingCard", _columnsBookingCard, _foreignKeysBookingCard, _indicesBookingCard);
        final TableInfo _existingBookingCard = TableInfo.read(_db, "BookingCard");
        if (!_infoBookingCard.equals(_existingBookingCard)) {
          return new RoomOpenHelper.ValidationResult(false, "BookingCard(com.pritarel.tma.base.models.booking.BookingCard).\n Expected:\n" + _infoBookingCard + "\n Found:\n" + _existingBookingCard);
        }
        // Installment expects 9 columns, all NOT NULL and keyed by id; enabled is the one INTEGER
        // column.
        final HashMap<String, TableInfo.Column> _columnsInstallment = new HashMap<String, TableInfo.Column>(9);
        _columnsInstallment.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsInstallment.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
        _columnsInstallment.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, 1));
        _columnsInstallment.put("availableForCurrency", new TableInfo.Column("availableForCurrency", "TEXT", true, 0, null, 1));
        _columnsInstallment.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsInstallment.put("fees", new TableInfo.Column("fees", "TEXT", true, 0, null, 1));
        _columnsInstallment.put("flow", new TableInfo.Column("flow", "TEXT", true, 0, null, 1));
        _columnsInstallment.put("installments", new TableInfo.Column("installments", "TEXT", true, 0, null, 1));
        _columnsInstallment.put("supportedMethodCodes", new TableInfo.Column("supportedMethodCodes", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysInstallment = new HashSet(0);
        final HashSet _indicesInstallment = new HashSet(0);
        final TableInfo _infoInstallment = new TableInfo("Installment", _columnsInstallment, _foreignKeysInstallment, _indicesInstallment);
        final TableInfo _existingInstallment = TableInfo.read(_db, "Installment");
        if (!_infoInstallment.equals(_existingInstallment)) {
          return new RoomOpenHelper.ValidationResult(false, "Installment(com.pritarel.tma.base.models.installments.Installment).\n Expected:\n" + _infoInstallment + "\n Found:\n" + _existingInstallment);
        }
        // Station expects 23 columns keyed by code. distance is REAL, and isRealStation,
        // descriptionAvailable, order and countryOrder are INTEGER NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsStation = new HashMap<String, TableInfo.Column>(23);
        _columnsStation.put("code", new TableInfo.Column("code", "TEXT", true, 1, null, 1));
        _columnsStation.put("cityName", new TableInfo.Column("cityName", "TEXT", true, 0, null, 1));
        _columnsStation.put("country", new TableInfo.Column("country", "TEXT", true, 0, null, 1));
        _columnsStation.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsStation.put("fallbackName", new TableInfo.Column("fallbackName", "TEXT", true, 0, null, 1));
        // The default is the SQL text '[]' with its quotes, as written in the CREATE TABLE DEFAULT
        // clause. The check fails if either that clause or this string changes without the other.
        _columnsStation.put("alias", new TableInfo.Column("alias", "TEXT", true, 0, "'[]'", 1));
        _columnsStation.put("terminal", new TableInfo.Column("terminal", "TEXT", true, 0, null, 1));
        _columnsStation.put("timeZoneId", new TableInfo.Column("timeZoneId", "TEXT", true, 0, null, 1));
        _columnsStation.put("thumbnailURL", new TableInfo.Column("thumbnailURL", "TEXT", false, 0, null, 1));
        _columnsStation.put("coordinate", new TableInfo.Column("coordinate", "TEXT", true, 0, null, 1));
        _columnsStation.put("routes", new TableInfo.Column("routes", "TEXT", true, 0, null, 1));
        _columnsStation.put("displayedDistance", new TableInfo.Column("displayedDistance", "TEXT", false, 0, null, 1));
        _columnsStation.put("distance", new TableInfo.Column("distance", "REAL", true, 0, null, 1));
        _columnsStation.put("images", new TableInfo.Column("images", "TEXT", true, 0, null, 1));
        _columnsStation.put("html", new TableInfo.Column("html", "TEXT", false, 0, null, 1));
        _columnsStation.put("isRealStation", new TableInfo.Column("isRealStation", "INTEGER", true, 0, null, 1));
        _columnsStation.put("stationType", new TableInfo.Column("stationType", "TEXT", false, 0, null, 1));
        _columnsStation.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, 1));
        _columnsStation.put("suffix", new TableInfo.Column("suffix", "TEXT", false, 0, null, 1));
        _columnsStation.put("descriptionAvailable", new TableInfo.Column("descriptionAvailable", "INTEGER", true, 0, null, 1));
        _columnsStation.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
        _columnsStation.put("countryOrder", new TableInfo.Column("countryOrder", "INTEGER", true, 0, null, 1));
        _columnsStation.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysStation = new HashSet(0);
        final HashSet _indicesStation = new HashSet(0);
        final TableInfo _infoStation = new TableInfo("Station", _columnsStation, _foreignKeysStation, _indicesStation);
        final TableInfo _existingStation = TableInfo.read(_db, "Station");
        if (!_infoStation.equals(_existingStation)) {
          return new RoomOpenHelper.ValidationResult(false, "Station(com.pritarel.tma.base.models.station.Station).\n Expected:\n" + _infoStation + "\n Found:\n" + _existingStation);
        }
        // SSRFirestore expects 11 columns keyed by id; domesticName is its only nullable column
        // and order its only INTEGER one.
        final HashMap<String, TableInfo.Column> _columnsSSRFirestore = new HashMap<String, TableInfo.Column>(11);
        _columnsSSRFirestore.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsSSRFirestore.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
        _columnsSSRFirestore.put("group", new TableInfo.Column("group", "TEXT", true, 0, null, 1));
        _columnsSSRFirestore.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsSSRFirestore.put("domesticName", new TableInfo.Column("domesticName", "TEXT", false, 0, null, 1));
        _columnsSSRFirestore.put("fallBackName", new TableInfo.Column("fallBackName", "TEXT", true, 0, null, 1));
        _columnsSSRFirestore.put("refType", new TableInfo.Column("refType", "TEXT", true, 0, null, 1));
        _columnsSSRFirestore.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, 1));
        _columnsSSRFirestore.put("comboSettings", new TableInfo.Column("comboSettings", "TEXT", true, 0, null, 1));
        _columnsSSRFirestore.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
        _columnsSSRFirestore.put("tags", new TableInfo.Column("tags", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysSSRFirestore = new HashSet(0);
        final HashSet _indicesSSRFirestore = new HashSet(0);
        final TableInfo _infoSSRFirestore = new TableInfo("SSRFirestore", _columnsSSRFirestore, _foreignKeysSSRFirestore, _indicesSSRFirestore);
        final TableInfo _existingSSRFirestore = TableInfo.read(_db, "SSRFirestore");
        if (!_infoSSRFirestore.equals(_existingSSRFirestore)) {
          return new RoomOpenHelper.ValidationResult(false, "SSRFirestore(com.pritarel.tma.base.models.ssr.SSRFireStore).\n Expected:\n" + _infoSSRFirestore + "\n Found:\n" + _existingSSRFirestore);
        }
        // SSRGroup expects 10 columns keyed by id. domesticName and subGroups are nullable, and
        // order and domesticOrder are INTEGER NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsSSRGroup = new HashMap<String, TableInfo.Column>(10);
        _columnsSSRGroup.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsSSRGroup.put("identifier", new TableInfo.Column("identifier", "TEXT", true, 0, null, 1));
        _columnsSSRGroup.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, 1));
        _columnsSSRGroup.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsSSRGroup.put("domesticName", new TableInfo.Column("domesticName", "TEXT", false, 0, null, 1));
        _columnsSSRGroup.put("fallBackName", new TableInfo.Column("fallBackName", "TEXT", true, 0, null, 1));
        _columnsSSRGroup.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
        _columnsSSRGroup.put("domesticOrder", new TableInfo.Column("domesticOrder", "INTEGER", true, 0, null, 1));
        _columnsSSRGroup.put("subGroups", new TableInfo.Column("subGroups", "TEXT", false, 0, null, 1));
        _columnsSSRGroup.put("subtitle", new TableInfo.Column("subtitle", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysSSRGroup = new HashSet(0);
        final HashSet _indicesSSRGroup = new HashSet(0);
        final TableInfo _infoSSRGroup = new TableInfo("SSRGroup", _columnsSSRGroup, _foreignKeysSSRGroup, _indicesSSRGroup);
        final TableInfo _existingSSRGroup = TableInfo.read(_db, "SSRGroup");
        if (!_infoSSRGroup.equals(_existingSSRGroup)) {
          return new RoomOpenHelper.ValidationResult(false, "SSRGroup(com.pritarel.tma.base.models.ssr.SSRGroup).\n Expected:\n" + _infoSSRGroup + "\n Found:\n" + _existingSSRGroup);
        }
        // SeatFirestore expects 3 TEXT NOT NULL columns, with id as the key.
        final HashMap<String, TableInfo.Column> _columnsSeatFirestore = new HashMap<String, TableInfo.Column>(3);
        _columnsSeatFirestore.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsSeatFirestore.put("seatDisplay", new TableInfo.Column("seatDisplay", "TEXT", true, 0, null, 1));
        _columnsSeatFirestore.put("seatLogic", new TableInfo.Column("seatLogic", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysSeatFirestore = new HashSet(0);
        final HashSet _indicesSeatFirestore = new HashSet(0);
        final TableInfo _infoSeatFirestore = new TableInfo("SeatFirestore", _columnsSeatFirestore, _foreignKeysSeatFirestore, _indicesSeatFirestore);
        final TableInfo _existingSeatFirestore = TableInfo.read(_db, "SeatFirestore");
        if (!_infoSeatFirestore.equals(_existingSeatFirestore)) {
          return new RoomOpenHelper.ValidationResult(false, "SeatFirestore(com.pritarel.tma.base.models.seats.SeatFirestore).\n Expected:\n" + _infoSeatFirestore + "\n Found:\n" + _existingSeatFirestore);
        }
        // PromoCode expects 5 columns, all NOT NULL. id is put last but still has key position 1,
        // and isValid is INTEGER.
        final HashMap<String, TableInfo.Column> _columnsPromoCode = new HashMap<String, TableInfo.Column>(5);
        _columnsPromoCode.put("isValid", new TableInfo.Column("isValid", "INTEGER", true, 0, null, 1));
        _columnsPromoCode.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsPromoCode.put("promotionCode", new TableInfo.Column("promotionCode", "TEXT", true, 0, null, 1));
        _columnsPromoCode.put("promotionCodeVClub", new TableInfo.Column("promotionCodeVClub", "TEXT", true, 0, null, 1));
        _columnsPromoCode.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        final HashSet _foreignKeysPromoCode = new HashSet(0);
        final HashSet _indicesPromoCode = new HashSet(0);
        final TableInfo _infoPromoCode = new TableInfo("PromoCode", _columnsPromoCode, _foreignKeysPromoCode, _indicesPromoCode);
        final TableInfo _existingPromoCode = TableInfo.read(_db, "PromoCode");
        if (!_infoPromoCode.equals(_existingPromoCode)) {
          return new RoomOpenHelper.ValidationResult(false, "PromoCode(com.pritarel.tma.base.models.promocodes.PromoCode).\n Expected:\n" + _infoPromoCode + "\n Found:\n" + _existingPromoCode);
        }
        // Localizations expects only code, the key, and keys, both TEXT NOT NULL. The failure
        // message prints the model class beside the table name, and their names differ.
        final HashMap<String, TableInfo.Column> _columnsLocalizations = new HashMap<String, TableInfo.Column>(2);
        _columnsLocalizations.put("code", new TableInfo.Column("code", "TEXT", true, 1, null, 1));
        _columnsLocalizations.put("keys", new TableInfo.Column("keys", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysLocalizations = new HashSet(0);
        final HashSet _indicesLocalizations = new HashSet(0);
        final TableInfo _infoLocalizations = new TableInfo("Localizations", _columnsLocalizations, _foreignKeysLocalizations, _indicesLocalizations);
        final TableInfo _existingLocalizations = TableInfo.read(_db, "Localizations");
        if (!_infoLocalizations.equals(_existingLocalizations)) {
          return new RoomOpenHelper.ValidationResult(false, "Localizations(com.pritarel.tma.base.models.firestore.LocalizationsFireStore).\n Expected:\n" + _infoLocalizations + "\n Found:\n" + _existingLocalizations);
        }
        // Country expects 9 NOT NULL columns keyed by id, with order as the only INTEGER.
        final HashMap<String, TableInfo.Column> _columnsCountry = new HashMap<String, TableInfo.Column>(9);
        _columnsCountry.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsCountry.put("countryCode", new TableInfo.Column("countryCode", "TEXT", true, 0, null, 1));
        _columnsCountry.put("countryCode3C", new TableInfo.Column("countryCode3C", "TEXT", true, 0, null, 1));
        _columnsCountry.put("currencyCode", new TableInfo.Column("currencyCode", "TEXT", true, 0, null, 1));
        _columnsCountry.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsCountry.put("fallbackName", new TableInfo.Column("fallbackName", "TEXT", true, 0, null, 1));
        _columnsCountry.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
        _columnsCountry.put("phoneCode", new TableInfo.Column("phoneCode", "TEXT", true, 0, null, 1));
        _columnsCountry.put("states", new TableInfo.Column("states", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysCountry = new HashSet(0);
        final HashSet _indicesCountry = new HashSet(0);
        final TableInfo _infoCountry = new TableInfo("Country", _columnsCountry, _foreignKeysCountry, _indicesCountry);
        final TableInfo _existingCountry = TableInfo.read(_db, "Country");
        if (!_infoCountry.equals(_existingCountry)) {
          return new RoomOpenHelper.ValidationResult(false, "Country(com.pritarel.tma.base.models.country.Country).\n Expected:\n" + _infoCountry + "\n Found:\n" + _existingCountry);
        }
        // ArbitraryValue expects 7 NOT NULL columns keyed by id; sorting, booleanType and intType
        // are INTEGER.
        final HashMap<String, TableInfo.Column> _columnsArbitraryValue = new HashMap<String, TableInfo.Column>(7);
        _columnsArbitraryValue.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsArbitraryValue.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsArbitraryValue.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsArbitraryValue.put("sorting", new TableInfo.Column("sorting", "INTEGER", true, 0, null, 1));
        _columnsArbitraryValue.put("urlValue", new TableInfo.Column("urlValue", "TEXT", true, 0, null, 1));
        _columnsArbitraryValue.put("booleanType", new TableInfo.Column("booleanType", "INTEGER", true, 0, null, 1));
        _columnsArbitraryValue.put("intType", new TableInfo.Column("intType", "INTEGER", true, 0, null, 1));
        final HashSet _foreignKeysArbitraryValue = new HashSet(0);
        final HashSet _indicesArbitraryValue = new HashSet(0);
        final TableInfo _infoArbitraryValue = new TableInfo("ArbitraryValue", _columnsArbitraryValue, _foreignKeysArbitraryValue, _indicesArbitraryValue);
        final TableInfo _existingArbitraryValue = TableInfo.read(_db, "ArbitraryValue");
        if (!_infoArbitraryValue.equals(_existingArbitraryValue)) {
          return new RoomOpenHelper.ValidationResult(false, "ArbitraryValue(com.pritarel.tma.base.models.arbitraryValue.ArbitraryValue).\n Expected:\n" + _infoArbitraryValue + "\n Found:\n" + _existingArbitraryValue);
        }
        // Carrier expects 4 TEXT NOT NULL columns keyed by id.
        final HashMap<String, TableInfo.Column> _columnsCarrier = new HashMap<String, TableInfo.Column>(4);
        _columnsCarrier.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsCarrier.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
        _columnsCarrier.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsCarrier.put("fallbackName", new TableInfo.Column("fallbackName", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysCarrier = new HashSet(0);
        final HashSet _indicesCarrier = new HashSet(0);
        final TableInfo _infoCarrier = new TableInfo("Carrier", _columnsCarrier, _foreignKeysCarrier, _indicesCarrier);
        final TableInfo _existingCarrier = TableInfo.read(_db, "Carrier");
        if (!_infoCarrier.equals(_existingCarrier)) {
          return new RoomOpenHelper.ValidationResult(false, "Carrier(com.pritarel.tma.base.models.content.Carrier).\n Expected:\n" + _infoCarrier + "\n Found:\n" + _existingCarrier);
        }
        // Currency expects 8 columns keyed by id. roundingFactor is REAL and the only nullable
        // one, and order is INTEGER.
        final HashMap<String, TableInfo.Column> _columnsCurrency = new HashMap<String, TableInfo.Column>(8);
        _columnsCurrency.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsCurrency.put("currencyCode3C", new TableInfo.Column("currencyCode3C", "TEXT", true, 0, null, 1));
        _columnsCurrency.put("currencySymbol", new TableInfo.Column("currencySymbol", "TEXT", true, 0, null, 1));
        _columnsCurrency.put("fallbackName", new TableInfo.Column("fallbackName", "TEXT", true, 0, null, 1));
        _columnsCurrency.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsCurrency.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
        _columnsCurrency.put("rates", new TableInfo.Column("rates", "TEXT", true, 0, null, 1));
        _columnsCurrency.put("roundingFactor", new TableInfo.Column("roundingFactor", "REAL", false, 0, null, 1));
        final HashSet _foreignKeysCurrency = new HashSet(0);
        final HashSet _indicesCurrency = new HashSet(0);
        final TableInfo _infoCurrency = new TableInfo("Currency", _columnsCurrency, _foreignKeysCurrency, _indicesCurrency);
        final TableInfo _existingCurrency = TableInfo.read(_db, "Currency");
        if (!_infoCurrency.equals(_existingCurrency)) {
          return new RoomOpenHelper.ValidationResult(false, "Currency(com.pritarel.tma.base.models.currencies.Currency).\n Expected:\n" + _infoCurrency + "\n Found:\n" + _existingCurrency);
        }
        // Fares expects 15 columns. code holds key position 1, while id, though NOT NULL, has
        // position 0, matching PRIMARY KEY(`code`). description, disclaimer, bottomDisclaimer and
        // visibility are nullable.
        final HashMap<String, TableInfo.Column> _columnsFares = new HashMap<String, TableInfo.Column>(15);
        _columnsFares.put("id", new TableInfo.Column("id", "TEXT", true, 0, null, 1));
        _columnsFares.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsFares.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsFares.put("group", new TableInfo.Column("group", "TEXT", true, 0, null, 1));
        _columnsFares.put("fallbackName", new TableInfo.Column("fallbackName", "TEXT", true, 0, null, 1));
        _columnsFares.put("image", new TableInfo.Column("image", "TEXT", true, 0, null, 1));
        _columnsFares.put("code", new TableInfo.Column("code", "TEXT", true, 1, null, 1));
        _columnsFares.put("included", new TableInfo.Column("included", "INTEGER", true, 0, null, 1));
        _columnsFares.put("color", new TableInfo.Column("color", "TEXT", true, 0, null, 1));
        _columnsFares.put("additionalContent", new TableInfo.Column("additionalContent", "TEXT", true, 0, null, 1));
        _columnsFares.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, 1));
        _columnsFares.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
        _columnsFares.put("disclaimer", new TableInfo.Column("disclaimer", "TEXT", false, 0, null, 1));
        _columnsFares.put("bottomDisclaimer", new TableInfo.Column("bottomDisclaimer", "TEXT", false, 0, null, 1));
        _columnsFares.put("visibility", new TableInfo.Column("visibility", "INTEGER", false, 0, null, 1));
        final HashSet _foreignKeysFares = new HashSet(0);
        final HashSet _indicesFares = new HashSet(0);
        final TableInfo _infoFares = new TableInfo("Fares", _columnsFares, _foreignKeysFares, _indicesFares);
        final TableInfo _existingFares = TableInfo.read(_db, "Fares");
        if (!_infoFares.equals(_existingFares)) {
          return new RoomOpenHelper.ValidationResult(false, "Fares(com.pritarel.tma.base.models.content.FareInfo).\n Expected:\n" + _infoFares + "\n Found:\n" + _existingFares);
        }
        // Fees expects 5 TEXT NOT NULL columns; id, put third, is the key.
        final HashMap<String, TableInfo.Column> _columnsFees = new HashMap<String, TableInfo.Column>(5);
        _columnsFees.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsFees.put("fallbackName", new TableInfo.Column("fallbackName", "TEXT", true, 0, null, 1));
        _columnsFees.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsFees.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
        _columnsFees.put("price", new TableInfo.Column("price", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysFees = new HashSet(0);
        final HashSet _indicesFees = new HashSet(0);
        final TableInfo _infoFees = new TableInfo("Fees", _columnsFees, _foreignKeysFees, _indicesFees);
        final TableInfo _existingFees = TableInfo.read(_db, "Fees");
        if (!_infoFees.equals(_existingFees)) {
          return new RoomOpenHelper.ValidationResult(false, "Fees(com.pritarel.tma.base.models.content.FeeFirestore).\n Expected:\n" + _infoFees + "\n Found:\n" + _existingFees);
        }
        // BookingClass expects 13 columns keyed by id. active is INTEGER NOT NULL, and
        // domesticName, subtitle and benefitsHeaders are nullable.
        final HashMap<String, TableInfo.Column> _columnsBookingClass = new HashMap<String, TableInfo.Column>(13);
        _columnsBookingClass.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsBookingClass.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsBookingClass.put("domesticName", new TableInfo.Column("domesticName", "TEXT", false, 0, null, 1));
        _columnsBookingClass.put("fallbackName", new TableInfo.Column("fallbackName", "TEXT", true, 0, null, 1));
        _columnsBookingClass.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
        _columnsBookingClass.put("fares", new TableInfo.Column("fares", "TEXT", true, 0, null, 1));
        _columnsBookingClass.put("domesticFares", new TableInfo.Column("domesticFares", "TEXT", true, 0, null, 1));
        _columnsBookingClass.put("ssrs", new TableInfo.Column("ssrs", "TEXT", true, 0, null, 1));
        _columnsBookingClass.put("active", new TableInfo.Column("active", "INTEGER", true, 0, null, 1));
        _columnsBookingClass.put("baggage", new TableInfo.Column("baggage", "TEXT", true, 0, null, 1));
        _columnsBookingClass.put("codeShareFares", new TableInfo.Column("codeShareFares", "TEXT", true, 0, null, 1));
        _columnsBookingClass.put("subtitle", new TableInfo.Column("subtitle", "TEXT", false, 0, null, 1));
        _columnsBookingClass.put("benefitsHeaders", new TableInfo.Column("benefitsHeaders", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysBookingClass = new HashSet(0);
        final HashSet _indicesBookingClass = new HashSet(0);
        final TableInfo _infoBookingClass = new TableInfo("BookingClass", _columnsBookingClass, _foreignKeysBookingClass, _indicesBookingClass);
        final TableInfo _existingBookingClass = TableInfo.read(_db, "BookingClass");
        if (!_infoBookingClass.equals(_existingBookingClass)) {
          return new RoomOpenHelper.ValidationResult(false, "BookingClass(com.pritarel.tma.base.models.content.BookingClassFireStore).\n Expected:\n" + _infoBookingClass + "\n Found:\n" + _existingBookingClass);
        }
        // FirebaseAppVersion expects 8 columns, in which only the key id is NOT NULL. Names such
        // as min_version_code are compared exactly, underscores included.
        final HashMap<String, TableInfo.Column> _columnsFirebaseAppVersion = new HashMap<String, TableInfo.Column>(8);
        _columnsFirebaseAppVersion.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsFirebaseAppVersion.put("min_version_code", new TableInfo.Column("min_version_code", "TEXT", false, 0, null, 1));
        _columnsFirebaseAppVersion.put("min_version_name", new TableInfo.Column("min_version_name", "TEXT", false, 0, null, 1));
        _columnsFirebaseAppVersion.put("updateRequired", new TableInfo.Column("updateRequired", "INTEGER", false, 0, null, 1));
        _columnsFirebaseAppVersion.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsFirebaseAppVersion.put("version_code", new TableInfo.Column("version_code", "TEXT", false, 0, null, 1));
        _columnsFirebaseAppVersion.put("version_description", new TableInfo.Column("version_description", "TEXT", false, 0, null, 1));
        _columnsFirebaseAppVersion.put("version_name", new TableInfo.Column("version_name", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysFirebaseAppVersion = new HashSet(0);
        final HashSet _indicesFirebaseAppVersion = new HashSet(0);
        final TableInfo _infoFirebaseAppVersion = new TableInfo("FirebaseAppVersion", _columnsFirebaseAppVersion, _foreignKeysFirebaseAppVersion, _indicesFirebaseAppVersion);
        final TableInfo _existingFirebaseAppVersion = TableInfo.read(_db, "FirebaseAppVersion");
        if (!_infoFirebaseAppVersion.equals(_existingFirebaseAppVersion)) {
          return new RoomOpenHelper.ValidationResult(false, "FirebaseAppVersion(com.pritarel.tma.base.models.content.FirebaseAppVersion).\n Expected:\n" + _infoFirebaseAppVersion + "\n Found:\n" + _existingFirebaseAppVersion);
        }
        // ContentFirestore expects 15 columns. Unlike the three content tables checked next,
        // promoCode is NOT NULL here and there is no bannerType.
        final HashMap<String, TableInfo.Column> _columnsContentFirestore = new HashMap<String, TableInfo.Column>(15);
        _columnsContentFirestore.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsContentFirestore.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
        _columnsContentFirestore.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, 1));
        _columnsContentFirestore.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsContentFirestore.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0, null, 1));
        _columnsContentFirestore.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0, null, 1));
        _columnsContentFirestore.put("travelStart", new TableInfo.Column("travelStart", "TEXT", false, 0, null, 1));
        _columnsContentFirestore.put("travelEnd", new TableInfo.Column("travelEnd", "TEXT", false, 0, null, 1));
        _columnsContentFirestore.put("html", new TableInfo.Column("html", "TEXT", true, 0, null, 1));
        _columnsContentFirestore.put("images", new TableInfo.Column("images", "TEXT", true, 0, null, 1));
        _columnsContentFirestore.put("promoCode", new TableInfo.Column("promoCode", "TEXT", true, 0, null, 1));
        _columnsContentFirestore.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsContentFirestore.put("summary", new TableInfo.Column("summary", "TEXT", false, 0, null, 1));
        _columnsContentFirestore.put("deepLink", new TableInfo.Column("deepLink", "TEXT", false, 0, null, 1));
        _columnsContentFirestore.put("deepLinkText", new TableInfo.Column("deepLinkText", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysContentFirestore = new HashSet(0);
        final HashSet _indicesContentFirestore = new HashSet(0);
        final TableInfo _infoContentFirestore = new TableInfo("ContentFirestore", _columnsContentFirestore, _foreignKeysContentFirestore, _indicesContentFirestore);
        final TableInfo _existingContentFirestore = TableInfo.read(_db, "ContentFirestore");
        if (!_infoContentFirestore.equals(_existingContentFirestore)) {
          return new RoomOpenHelper.ValidationResult(false, "ContentFirestore(com.pritarel.tma.base.models.content.ContentFirestore).\n Expected:\n" + _infoContentFirestore + "\n Found:\n" + _existingContentFirestore);
        }
        // ContentFirestorePromotion expects 16 columns: the ContentFirestore set plus bannerType,
        // with promoCode nullable.
        final HashMap<String, TableInfo.Column> _columnsContentFirestorePromotion = new HashMap<String, TableInfo.Column>(16);
        _columnsContentFirestorePromotion.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsContentFirestorePromotion.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
        _columnsContentFirestorePromotion.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, 1));
        _columnsContentFirestorePromotion.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsContentFirestorePromotion.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0, null, 1));
        _columnsContentFirestorePromotion.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0, null, 1));
        _columnsContentFirestorePromotion.put("travelStart", new TableInfo.Column("travelStart", "TEXT", false, 0, null, 1));
        _columnsContentFirestorePromotion.put("travelEnd", new TableInfo.Column("travelEnd", "TEXT", false, 0, null, 1));
        _columnsContentFirestorePromotion.put("html", new TableInfo.Column("html", "TEXT", true, 0, null, 1));
        _columnsContentFirestorePromotion.put("images", new TableInfo.Column("images", "TEXT", true, 0, null, 1));
        _columnsContentFirestorePromotion.put("promoCode", new TableInfo.Column("promoCode", "TEXT", false, 0, null, 1));
        _columnsContentFirestorePromotion.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsContentFirestorePromotion.put("summary", new TableInfo.Column("summary", "TEXT", false, 0, null, 1));
        _columnsContentFirestorePromotion.put("deepLink", new TableInfo.Column("deepLink", "TEXT", false, 0, null, 1));
        _columnsContentFirestorePromotion.put("deepLinkText", new TableInfo.Column("deepLinkText", "TEXT", false, 0, null, 1));
        _columnsContentFirestorePromotion.put("bannerType", new TableInfo.Column("bannerType", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysContentFirestorePromotion = new HashSet(0);
        final HashSet _indicesContentFirestorePromotion = new HashSet(0);
        final TableInfo _infoContentFirestorePromotion = new TableInfo("ContentFirestorePromotion", _columnsContentFirestorePromotion, _foreignKeysContentFirestorePromotion, _indicesContentFirestorePromotion);
        final TableInfo _existingContentFirestorePromotion = TableInfo.read(_db, "ContentFirestorePromotion");
        if (!_infoContentFirestorePromotion.equals(_existingContentFirestorePromotion)) {
          return new RoomOpenHelper.ValidationResult(false, "ContentFirestorePromotion(com.pritarel.tma.base.models.content.ContentFirestorePromotion).\n Expected:\n" + _infoContentFirestorePromotion + "\n Found:\n" + _existingContentFirestorePromotion);
        }
        // ContentFirestoreDestination expects the same 16 columns as ContentFirestorePromotion but
        // is read and compared as its own table, so either can fail on its own.
        final HashMap<String, TableInfo.Column> _columnsContentFirestoreDestination = new HashMap<String, TableInfo.Column>(16);
        _columnsContentFirestoreDestination.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsContentFirestoreDestination.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
        _columnsContentFirestoreDestination.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, 1));
        _columnsContentFirestoreDestination.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsContentFirestoreDestination.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0, null, 1));
        _columnsContentFirestoreDestination.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0, null, 1));
        _columnsContentFirestoreDestination.put("travelStart", new TableInfo.Column("travelStart", "TEXT", false, 0, null, 1));
        _columnsContentFirestoreDestination.put("travelEnd", new TableInfo.Column("travelEnd", "TEXT", false, 0, null, 1));
        _columnsContentFirestoreDestination.put("html", new TableInfo.Column("html", "TEXT", true, 0, null, 1));
        _columnsContentFirestoreDestination.put("images", new TableInfo.Column("images", "TEXT", true, 0, null, 1));
        _columnsContentFirestoreDestination.put("promoCode", new TableInfo.Column("promoCode", "TEXT", false, 0, null, 1));
        _columnsContentFirestoreDestination.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsContentFirestoreDestination.put("summary", new TableInfo.Column("summary", "TEXT", false, 0, null, 1));
        _columnsContentFirestoreDestination.put("deepLink", new TableInfo.Column("deepLink", "TEXT", false, 0, null, 1));
        _columnsContentFirestoreDestination.put("deepLinkText", new TableInfo.Column("deepLinkText", "TEXT", false, 0, null, 1));
        _columnsContentFirestoreDestination.put("bannerType", new TableInfo.Column("bannerType", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysContentFirestoreDestination = new HashSet(0);
        final HashSet _indicesContentFirestoreDestination = new HashSet(0);
        final TableInfo _infoContentFirestoreDestination = new TableInfo("ContentFirestoreDestination", _columnsContentFirestoreDestination, _foreignKeysContentFirestoreDestination, _indicesContentFirestoreDestination);
        final TableInfo _existingContentFirestoreDestination = TableInfo.read(_db, "ContentFirestoreDestination");
        if (!_infoContentFirestoreDestination.equals(_existingContentFirestoreDestination)) {
          return new RoomOpenHelper.ValidationResult(false, "ContentFirestoreDestination(com.pritarel.tma.base.models.content.ContentFirestoreDestination).\n Expected:\n" + _infoContentFirestoreDestination + "\n Found:\n" + _existingContentFirestoreDestination);
        }
        // ContentFirestoreSecurity repeats the 16-column layout. A change to one of the three
        // sibling tables must be made in its own block here as well as in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsContentFirestoreSecurity = new HashMap<String, TableInfo.Column>(16);
        _columnsContentFirestoreSecurity.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsContentFirestoreSecurity.put("code", new TableInfo.Column("code", "TEXT", true, 0, null, 1));
        _columnsContentFirestoreSecurity.put("language", new TableInfo.Column("language", "TEXT", true, 0, null, 1));
        _columnsContentFirestoreSecurity.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsContentFirestoreSecurity.put("endDate", new TableInfo.Column("endDate", "TEXT", false, 0, null, 1));
        _columnsContentFirestoreSecurity.put("startDate", new TableInfo.Column("startDate", "TEXT", false, 0, null, 1));
        _columnsContentFirestoreSecurity.put("travelStart", new TableInfo.Column("travelStart", "TEXT", false, 0, null, 1));
        _columnsContentFirestoreSecurity.put("travelEnd", new TableInfo.Column("travelEnd", "TEXT", false, 0, null, 1));
        _columnsContentFirestoreSecurity.put("html", new TableInfo.Column("html", "TEXT", true, 0, null, 1));
        _columnsContentFirestoreSecurity.put("images", new TableInfo.Column("images", "TEXT", true, 0, null, 1));
        _columnsContentFirestoreSecurity.put("promoCode", new TableInfo.Column("promoCode", "TEXT", false, 0, null, 1));
        _columnsContentFirestoreSecurity.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, 1));
        _columnsContentFirestoreSecurity.put("summary", new TableInfo.Column("summary", "TEXT", false, 0, null, 1));
        _columnsContentFirestoreSecurity.put("deepLink", new TableInfo.Column("deepLink", "TEXT", false, 0, null, 1));
        _columnsContentFirestoreSecurity.put("deepLinkText", new TableInfo.Column("deepLinkText", "TEXT", false, 0, null, 1));
        _columnsContentFirestoreSecurity.put("bannerType", new TableInfo.Column("bannerType", "TEXT", false, 0, null, 1));
        final HashSet _foreignKeysContentFirestoreSecurity = new HashSet(0);
        final HashSet _indicesContentFirestoreSecurity = new HashSet(0);
        final TableInfo _infoContentFirestoreSecurity = new TableInfo("ContentFirestoreSecurity", _columnsContentFirestoreSecurity, _foreignKeysContentFirestoreSecurity, _indicesContentFirestoreSecurity);
        final TableInfo _existingContentFirestoreSecurity = TableInfo.read(_db, "ContentFirestoreSecurity");
        if (!_infoContentFirestoreSecurity.equals(_existingContentFirestoreSecurity)) {
          return new RoomOpenHelper.ValidationResult(false, "ContentFirestoreSecurity(com.pritarel.tma.base.models.content.ContentFirestoreSecurity).\n Expected:\n" + _infoContentFirestoreSecurity + "\n Found:\n" + _existingContentFirestoreSecurity);
        }
        // Insurance expects 4 TEXT NOT NULL columns keyed by name.
        final HashMap<String, TableInfo.Column> _columnsInsurance = new HashMap<String, TableInfo.Column>(4);
        _columnsInsurance.put("name", new TableInfo.Column("name", "TEXT", true, 1, null, 1));
        _columnsInsurance.put("listings", new TableInfo.Column("listings", "TEXT", true, 0, null, 1));
        _columnsInsurance.put("terms", new TableInfo.Column("terms", "TEXT", true, 0, null, 1));
        _columnsInsurance.put("yesText", new TableInfo.Column("yesText", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysInsurance = new HashSet(0);
        final HashSet _indicesInsurance = new HashSet(0);
        final TableInfo _infoInsurance = new TableInfo("Insurance", _columnsInsurance, _foreignKeysInsurance, _indicesInsurance);
        final TableInfo _existingInsurance = TableInfo.read(_db, "Insurance");
        if (!_infoInsurance.equals(_existingInsurance)) {
          return new RoomOpenHelper.ValidationResult(false, "Insurance(com.pritarel.tma.base.models.insurance.Insurance).\n Expected:\n" + _infoInsurance + "\n Found:\n" + _existingInsurance);
        }
        // InFlightMenu expects 5 NOT NULL columns keyed by id, with sorting as INTEGER.
        final HashMap<String, TableInfo.Column> _columnsInFlightMenu = new HashMap<String, TableInfo.Column>(5);
        _columnsInFlightMenu.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsInFlightMenu.put("sorting", new TableInfo.Column("sorting", "INTEGER", true, 0, null, 1));
        _columnsInFlightMenu.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsInFlightMenu.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
        _columnsInFlightMenu.put("urlValue", new TableInfo.Column("urlValue", "TEXT", true, 0, null, 1));
        final HashSet _foreignKeysInFlightMenu = new HashSet(0);
        final HashSet _indicesInFlightMenu = new HashSet(0);
        final TableInfo _infoInFlightMenu = new TableInfo("InFlightMenu", _columnsInFlightMenu, _foreignKeysInFlightMenu, _indicesInFlightMenu);
        final TableInfo _existingInFlightMenu = TableInfo.read(_db, "InFlightMenu");
        if (!_infoInFlightMenu.equals(_existingInFlightMenu)) {
          return new RoomOpenHelper.ValidationResult(false, "InFlightMenu(com.pritarel.tma.base.models.content.InFlightMenu).\n Expected:\n" + _infoInFlightMenu + "\n Found:\n" + _existingInFlightMenu);
        }
        // TimaticValidation expects 5 columns with a three-part key: pnr at position 1, reference
        // at 2 and passengerNumber at 3, as in PRIMARY KEY(`pnr`, `reference`, `passengerNumber`).
        // result is the only nullable column.
        final HashMap<String, TableInfo.Column> _columnsTimaticValidation = new HashMap<String, TableInfo.Column>(5);
        _columnsTimaticValidation.put("pnr", new TableInfo.Column("pnr", "TEXT", true, 1, null, 1));
        _columnsTimaticValidation.put("result", new TableInfo.Column("result", "TEXT", false, 0, null, 1));
        _columnsTimaticValidation.put("sections", new TableInfo.Column("sections", "TEXT", true, 0, null, 1));
        _columnsTimaticValidation.put("reference", new TableInfo.Column("reference", "TEXT", true, 2, null, 1));
        _columnsTimaticValidation.put("passengerNumber", new TableInfo.Column("passengerNumber", "TEXT", true, 3, null, 1));
        final HashSet _foreignKeysTimaticValidation = new HashSet(0);
        final HashSet _indicesTimaticValidation = new HashSet(0);
        final TableInfo _infoTimaticValidation = new TableInfo("TimaticValidation", _columnsTimaticValidation, _foreignKeysTimaticValidation, _indicesTimaticValidation);
        final TableInfo _existingTimaticValidation = TableInfo.read(_db, "TimaticValidation");
        if (!_infoTimaticValidation.equals(_existingTimaticValidation)) {
          return new RoomOpenHelper.ValidationResult(false, "TimaticValidation(com.pritarel.tma.base.models.timatic.TimaticValidation).\n Expected:\n" + _infoTimaticValidation + "\n Found:\n" + _existingTimaticValidation);
        }
        // Reached only when all 28 tables match; the null message means there is nothing to
        // report.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b00084429166815ae9fddffa4d2533b1", "27945f6c6ee676d082e64c0c60d2d566");
    // The context check runs after the open callback is built. A null context throws
    // IllegalArgumentException, and the callback is dropped without any database being touched.
    final Context _context = config.context;
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The arguments are the context, the file name from the configuration (null asks for an
    // in-memory database), the open callback above and two false flags. The flags keep the file
    // out of the no-backup directory and disallow data loss on recovery.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, config.name, _openCallback, false, false);
    // The configuration's factory chooses the SQLite helper implementation. Opening the file and
    // running the callbacks waits until a caller first asks the helper for a database.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Runs the statements in order on the given database.
  private static void execSQL(final SupportSQLiteDatabase _db, final String... _statements) {
    // Each string gets its own execSQL call because that call runs a single statement; several
    // joined with semicolons would not all run. A failing statement throws, and the ones after it
    // do not run.
    for (final String _sql : _statements) {
      _db.execSQL(_sql);
    }
  }

  // Tracks changes to every entity table.
  @Override
  protected final InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because no table has an FTS shadow table and no database view is
    // declared.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The tracker watches exactly the 28 tables from createAllTables. A table created there but
    // left out here could not be observed for changes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "User","SearchFlightForm","Booking","Profile","BoardingPass","BookingCard","Installment","Station","SSRFirestore","SSRGroup","SeatFirestore","PromoCode","Localizations","Country","ArbitraryValue","Carrier","Currency","Fares","Fees","BookingClass","FirebaseAppVersion","ContentFirestore","ContentFirestorePromotion","ContentFirestoreDestination","ContentFirestoreSecurity","Insurance","InFlightMenu","TimaticValidation");
  }

  // Type converters each DAO needs.
  @Override
  protected final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation reports through
    // getRequiredConverters. RoomDatabase checks at setup that every listed converter was supplied
    // to the builder and fails if one is missing. The map covers 28 DAO interfaces.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(UserDao.class, UserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SSRDao.class, SSRDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(StationDao.class, StationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BookingClassDao.class, BookingClassDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FeeDao.class, FeeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FareInfoDao.class, FareInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ContentFirestoreDao.class, ContentFirestoreDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FirebaseAppversionDao.class, FirebaseAppversionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InFlightMenuDao.class, InFlightMenuDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CountryDao.class, CountryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CarrierDao.class, CarrierDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CurrencyDao.class, CurrencyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ArbitraryValueDao.class, ArbitraryValueDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SSRGroupDao.class, SSRGroupDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SeatFirestoreDao.class, SeatFirestoreDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PromoCodeDao.class, PromoCodeDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LocalizationDao.class, LocalizationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InstallmentDao.class, InstallmentDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SearchFlightFormDao.class, SearchFlightFormDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BookingDao.class, BookingDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BookingCardDao.class, BookingCardDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProfileDao.class, ProfileDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BoardingPassDao.class, BoardingPassDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(InsuranceDao.class, InsuranceDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ContentFirestoreDestinationDao.class, ContentFirestoreDestinationDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ContentFirestorePromotionDao.class, ContentFirestorePromotionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ContentFirestoreSecurityDao.class, ContentFirestoreSecurityDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TimaticValidationDao.class, TimaticValidationDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // No auto migration specs.
  @Override
  public final Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because the database declares no auto-migration spec classes, so RoomDatabase has
    // nothing to instantiate.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // No auto migrations.
  @Override
  public final List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Arrays.asList over an empty array gives a fixed-size empty list, so the specs map passed in
    // is never read and no auto-migration runs. A version change therefore needs migrations given
    // to the database builder or destructive fallback.
    final List<Migration> _migrations = Arrays.asList(new Migration[0]);
    return _migrations;
  }

  // Double-checked lazy creation. The first read takes no lock and returns the cached DAO once it
  // exists. Otherwise the thread locks this database object and checks again, so two threads
  // arriving together build only one UserDao_Impl and both return the same instance. The
  // constructor gets this database, so the DAO works through it.
  @Override
  public final UserDao getUserDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }

  // Same pattern as getUserDao. The lock is this database object, shared by every DAO getter here,
  // so building one DAO briefly blocks first-time callers of any other getter.
  @Override
  public final SSRDao getSSRDao() {
    if (_sSRDao != null) {
      return _sSRDao;
    } else {
      synchronized(this) {
        if(_sSRDao == null) {
          _sSRDao = new SSRDao_Impl(this);
        }
        return _sSRDao;
      }
    }
  }

  // If the StationDao_Impl constructor throws, the field stays null and the lock is released as
  // the exception leaves the block, so the next call tries again.
  @Override
  public final StationDao getStationDao() {
    if (_stationDao != null) {
      return _stationDao;
    } else {
      synchronized(this) {
        if(_stationDao == null) {
          _stationDao = new StationDao_Impl(this);
        }
        return _stationDao;
      }
    }
  }

  // After the first successful call this returns the same BookingClassDao_Impl for the life of
  // this object. No method here clears the field, not even dropAllTables, so the DAO outlives
  // table drops.
  @Override
  public final BookingClassDao getBookingClassDao() {
    if (_bookingClassDao != null) {
      return _bookingClassDao;
    } else {
      synchronized(this) {
        if(_bookingClassDao == null) {
          _bookingClassDao = new BookingClassDao_Impl(this);
        }
        return _bookingClassDao;
      }
    }
  }

  // Returns the value read inside the lock rather than the earlier unlocked read, so a thread that
  // lost the race still gets the instance the other thread stored.
  @Override
  public final FeeDao getFeeDao() {
    if (_feeDao != null) {
      return _feeDao;
    } else {
      synchronized(this) {
        if(_feeDao == null) {
          _feeDao = new FeeDao_Impl(this);
        }
        return _feeDao;
      }
    }
  }

  // Lazily builds FareInfoDao_Impl; the declared return type is the FareInfoDao interface, so
  // callers see only its methods.
  @Override
  public final FareInfoDao getFareInfoDao() {
    if (_fareInfoDao != null) {
      return _fareInfoDao;
    } else {
      synchronized(this) {
        if(_fareInfoDao == null) {
          _fareInfoDao = new FareInfoDao_Impl(this);
        }
        return _fareInfoDao;
      }
    }
  }

  // This DAO is separate from the Destination, Promotion and Security getters below, each of which
  // builds its own implementation.
  @Override
  public final ContentFirestoreDao getContentFirestoreDao() {
    if (_contentFirestoreDao != null) {
      return _contentFirestoreDao;
    } else {
      synchronized(this) {
        if(_contentFirestoreDao == null) {
          _contentFirestoreDao = new ContentFirestoreDao_Impl(this);
        }
        return _contentFirestoreDao;
      }
    }
  }

  // Builds at most one FirebaseAppversionDao_Impl per database object; concurrent first calls wait
  // on this object's monitor.
  @Override
  public final FirebaseAppversionDao getFirebaseAppversionDao() {
    if (_firebaseAppversionDao != null) {
      return _firebaseAppversionDao;
    } else {
      synchronized(this) {
        if(_firebaseAppversionDao == null) {
          _firebaseAppversionDao = new FirebaseAppversionDao_Impl(this);
        }
        return _firebaseAppversionDao;
      }
    }
  }

  // The unlocked check relies on the field being volatile. Without it, another thread could see a
  // non-null reference to a DAO whose construction it has not yet observed.
  @Override
  public final CountryDao getCountryDao() {
    if (_countryDao != null) {
      return _countryDao;
    } else {
      synchronized(this) {
        if(_countryDao == null) {
          _countryDao = new CountryDao_Impl(this);
        }
        return _countryDao;
      }
    }
  }

  // Construction happens while holding the database lock. A slow constructor delays other
  // first-time getter calls on this database, but not calls that find their field already set.
  @Override
  public final CarrierDao getCarrierDao() {
    if (_carrierDao != null) {
      return _carrierDao;
    } else {
      synchronized(this) {
        if(_carrierDao == null) {
          _carrierDao = new CarrierDao_Impl(this);
        }
        return _carrierDao;
      }
    }
  }

  // Same creation pattern. A caller that reads the public _currencyDao field instead of this
  // getter skips the lazy step and may get null.
  @Override
  public final CurrencyDao getCurrencyDao() {
    if (_currencyDao != null) {
      return _currencyDao;
    } else {
      synchronized(this) {
        if(_currencyDao == null) {
          _currencyDao = new CurrencyDao_Impl(this);
        }
        return _currencyDao;
      }
    }
  }

  // Every call after the first takes the unlocked branch, so repeated lookups cost one volatile
  // read.
  @Override
  public final ArbitraryValueDao getArbitraryValueDao() {
    if (_arbitraryValueDao != null) {
      return _arbitraryValueDao;
    } else {
      synchronized(this) {
        if(_arbitraryValueDao == null) {
          _arbitraryValueDao = new ArbitraryValueDao_Impl(this);
        }
        return _arbitraryValueDao;
      }
    }
  }

  // Builds SSRGroupDao_Impl with this database; the SSRDao above is a separate DAO with its own
  // field and instance.
  @Override
  public final SSRGroupDao getSSRGroupDao() {
    if (_sSRGroupDao != null) {
      return _sSRGroupDao;
    } else {
      synchronized(this) {
        if(_sSRGroupDao == null) {
          _sSRGroupDao = new SSRGroupDao_Impl(this);
        }
        return _sSRGroupDao;
      }
    }
  }

  // Two threads calling this for the first time both end up inside the lock, and only the first to
  // enter constructs the DAO.
  @Override
  public final SeatFirestoreDao getSeatFirestoreDao() {
    if (_seatFirestoreDao != null) {
      return _seatFirestoreDao;
    } else {
      synchronized(this) {
        if(_seatFirestoreDao == null) {
          _seatFirestoreDao = new SeatFirestoreDao_Impl(this);
        }
        return _seatFirestoreDao;
      }
    }
  }

  // Returns the cached LocalizationDao_Impl or builds it under the database lock; every later
  // caller reuses that instance.
  @Override
  public final LocalizationDao getLocalizationDao() {
    if (_localizationDao != null) {
      return _localizationDao;
    } else {
      synchronized(this) {
        if(_localizationDao == null) {
          _localizationDao = new LocalizationDao_Impl(this);
        }
        return _localizationDao;
      }
    }
  }

  // The inner null check prevents a second construction. A thread that passed the outer check
  // while another was building finds the field set once it gets the lock.
  @Override
  public final InstallmentDao getInstallmentDao() {
    if (_installmentDao != null) {
      return _installmentDao;
    } else {
      synchronized(this) {
        if(_installmentDao == null) {
          _installmentDao = new InstallmentDao_Impl(this);
        }
        return _installmentDao;
      }
    }
  }

  // Callers on any thread get the same SearchFlightFormDao_Impl, and only the first pays for
  // construction under the lock.
  @Override
  public final SearchFlightFormDao getSearchFlightFormDao() {
    if (_searchFlightFormDao != null) {
      return _searchFlightFormDao;
    } else {
      synchronized(this) {
        if(_searchFlightFormDao == null) {
          _searchFlightFormDao = new SearchFlightFormDao_Impl(this);
        }
        return _searchFlightFormDao;
      }
    }
  }

  // getBookingDao and getBookingCardDao keep separate caches, so obtaining one never builds the
  // other.
  @Override
  public final BookingDao getBookingDao() {
    if (_bookingDao != null) {
      return _bookingDao;
    } else {
      synchronized(this) {
        if(_bookingDao == null) {
          _bookingDao = new BookingDao_Impl(this);
        }
        return _bookingDao;
      }
    }
  }

  // The assignment happens only after the constructor returns, so the volatile write publishes a
  // finished object.
  @Override
  public final BookingCardDao getBookingCardDao() {
    if (_bookingCardDao != null) {
      return _bookingCardDao;
    } else {
      synchronized(this) {
        if(_bookingCardDao == null) {
          _bookingCardDao = new BookingCardDao_Impl(this);
        }
        return _bookingCardDao;
      }
    }
  }

  // Returns the one ProfileDao_Impl bound to this database; another database object has its own
  // fields and builds its own DAO.
  @Override
  public final ProfileDao getProfileDao() {
    if (_profileDao != null) {
      return _profileDao;
    } else {
      synchronized(this) {
        if(_profileDao == null) {
          _profileDao = new ProfileDao_Impl(this);
        }
        return _profileDao;
      }
    }
  }

  // The first call builds BoardingPassDao_Impl under the lock; once the field is set, later calls
  // never enter the synchronized block.
  @Override
  public final BoardingPassDao getBoardingPassDao() {
    if (_boardingPassDao != null) {
      return _boardingPassDao;
    } else {
      synchronized(this) {
        if(_boardingPassDao == null) {
          _boardingPassDao = new BoardingPassDao_Impl(this);
        }
        return _boardingPassDao;
      }
    }
  }

  // An exception from the InsuranceDao_Impl constructor reaches the caller and leaves
  // _insuranceDao null, so a later call retries.
  @Override
  public final InsuranceDao getInsuranceDao() {
    if (_insuranceDao != null) {
      return _insuranceDao;
    } else {
      synchronized(this) {
        if(_insuranceDao == null) {
          _insuranceDao = new InsuranceDao_Impl(this);
        }
        return _insuranceDao;
      }
    }
  }

  // Each content DAO has its own field, so building the Destination DAO does not build the
  // Promotion or Security ones.
  @Override
  public final ContentFirestoreDestinationDao getContentFirestoreDestinationDao() {
    if (_contentFirestoreDestinationDao != null) {
      return _contentFirestoreDestinationDao;
    } else {
      synchronized(this) {
        if(_contentFirestoreDestinationDao == null) {
          _contentFirestoreDestinationDao = new ContentFirestoreDestinationDao_Impl(this);
        }
        return _contentFirestoreDestinationDao;
      }
    }
  }

  // Needs no lock once cached; otherwise it builds under the same monitor every other getter here
  // uses.
  @Override
  public final ContentFirestorePromotionDao getContentFirestorePromotionDao() {
    if (_contentFirestorePromotionDao != null) {
      return _contentFirestorePromotionDao;
    } else {
      synchronized(this) {
        if(_contentFirestorePromotionDao == null) {
          _contentFirestorePromotionDao = new ContentFirestorePromotionDao_Impl(this);
        }
        return _contentFirestorePromotionDao;
      }
    }
  }

  // Like the others, the Security content DAO is created at most once for this database object,
  // since nothing here resets the field.
  @Override
  public final ContentFirestoreSecurityDao getContentFirestoreSecurityDao() {
    if (_contentFirestoreSecurityDao != null) {
      return _contentFirestoreSecurityDao;
    } else {
      synchronized(this) {
        if(_contentFirestoreSecurityDao == null) {
          _contentFirestoreSecurityDao = new ContentFirestoreSecurityDao_Impl(this);
        }
        return _contentFirestoreSecurityDao;
      }
    }
  }

  // Same double-checked rule; the returned object is typed as the TimaticValidationDao interface.
  @Override
  public final TimaticValidationDao getTimaticValidationDao() {
    if (_timaticValidationDao != null) {
      return _timaticValidationDao;
    } else {
      synchronized(this) {
        if(_timaticValidationDao == null) {
          _timaticValidationDao = new TimaticValidationDao_Impl(this);
        }
        return _timaticValidationDao;
      }
    }
  }
}
