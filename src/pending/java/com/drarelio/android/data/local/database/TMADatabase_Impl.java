package com.drarelio.android.data.local.database;

import android.content.Context;

import androidx.appcompat.widget.u0_2;
import androidx.emoji2.text.n_2;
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

import app.task2.b0_2;
import app.task2.c0_2;
import app.task2.k_2;
import app.task2.r_2;

import j1.d;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database for 28 entity tables. The schema is spelled out three times: the CREATE statements
 * in a(), the DROP statements in b(), and the expected columns in g(). The table names appear a
 * fourth time in d(). All four must agree. A column changed in one place but not in g() makes g()
 * report a mismatch for that table when the database opens.
 */
@SuppressWarnings({"unchecked", "rawtypes", "deprecation"})
public final class TMADatabase_Impl extends TMADatabase {
  // Each DAO field is volatile because the getters below use double-checked locking. Without
  // volatile, another thread could skip the lock, see a non-null reference and use an object that
  // is not fully built. This field is set by getUserDao on its first call and is null until then.
  public volatile UserDao_Impl _userDao;

  // Set by getSSRDao on its first call. Volatile for the same double-checked read as every other
  // DAO field.
  public volatile SSRDao_Impl _sSRDao;

  // Set by getStationDao on its first call and reused after that.
  public volatile StationDao_Impl _stationDao;

  // Set by getBookingClassDao on its first call and reused after that.
  public volatile BookingClassDao_Impl _bookingClassDao;

  // Set by getFeeDao on its first call and reused after that.
  public volatile FeeDao_Impl _feeDao;

  // Set by getFareInfoDao on its first call. It serves the table named Fares.
  public volatile FareInfoDao_Impl _fareInfoDao;

  // Set by getContentFirestoreDao on its first call and reused after that.
  public volatile ContentFirestoreDao_Impl _contentFirestoreDao;

  // Set by getFirebaseAppversionDao on its first call and reused after that.
  public volatile FirebaseAppversionDao_Impl _firebaseAppversionDao;

  // Set by getCountryDao on its first call and reused after that.
  public volatile CountryDao_Impl _countryDao;

  // Set by getCarrierDao on its first call and reused after that.
  public volatile CarrierDao_Impl _carrierDao;

  // Set by getCurrencyDao on its first call and reused after that.
  public volatile CurrencyDao_Impl _currencyDao;

  // Set by getArbitraryValueDao on its first call and reused after that.
  public volatile ArbitraryValueDao_Impl _arbitraryValueDao;

  // Set by getSSRGroupDao on its first call and reused after that.
  public volatile SSRGroupDao_Impl _sSRGroupDao;

  // Set by getSeatFirestoreDao on its first call and reused after that.
  public volatile SeatFirestoreDao_Impl _seatFirestoreDao;

  // Set by getLocalizationDao on its first call. It serves the table named Localizations.
  public volatile LocalizationDao_Impl _localizationDao;

  // Set by getInstallmentDao on its first call and reused after that.
  public volatile InstallmentDao_Impl _installmentDao;

  // Set by getSearchFlightFormDao on its first call and reused after that.
  public volatile SearchFlightFormDao_Impl _searchFlightFormDao;

  // Set by getBookingDao on its first call and reused after that.
  public volatile BookingDao_Impl _bookingDao;

  // Set by getBookingCardDao on its first call and reused after that.
  public volatile BookingCardDao_Impl _bookingCardDao;

  // Set by getProfileDao on its first call and reused after that.
  public volatile ProfileDao_Impl _profileDao;

  // Set by getBoardingPassDao on its first call and reused after that.
  public volatile BoardingPassDao_Impl _boardingPassDao;

  // Set by getInsuranceDao on its first call and reused after that.
  public volatile InsuranceDao_Impl _insuranceDao;

  // Set by getContentFirestoreDestinationDao on its first call and reused after that.
  public volatile ContentFirestoreDestinationDao_Impl _contentFirestoreDestinationDao;

  // Set by getContentFirestorePromotionDao on its first call and reused after that.
  public volatile ContentFirestorePromotionDao_Impl _contentFirestorePromotionDao;

  // Set by getContentFirestoreSecurityDao on its first call and reused after that.
  public volatile ContentFirestoreSecurityDao_Impl _contentFirestoreSecurityDao;

  // Set by getTimaticValidationDao on its first call and reused after that.
  public volatile TimaticValidationDao_Impl _timaticValidationDao;

  // Builds the open helper that creates, drops and validates the schema (version 30).
  @Override
  public final SupportSQLiteOpenHelper e(final k_2 config) {
    // The 30 passed here is the schema version. The first of the two hash strings passed after
    // this callback must stay identical to the hash that a() writes into room_master_table. Any
    // schema change means updating the version, both hashes, a(), b(), g() and d() together.
    final c0_2 _openCallback = new c0_2(config, new c0_2.a_2(30) {
      // Creates every table and stores the identity hash.
      @Override
      public final void a(final SupportSQLiteDatabase _db) {
        // Every statement uses IF NOT EXISTS, so a table that is already on disk is left as it is,
        // even if its shape differs. g() is what catches such a difference. Column names, types,
        // NOT NULL flags, defaults and key order here must match the entries in g() exactly.
        android.support.v4.media.a_2.l(_db, "CREATE TABLE IF NOT EXISTS `User` (`id` TEXT NOT NULL, `enabled` INTEGER, `username` TEXT NOT NULL, `password` TEXT, `roles` TEXT, `profiles` TEXT NOT NULL, `membership` TEXT, `preferences` TEXT, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS `SearchFlightForm` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `origin` TEXT NOT NULL, `destination` TEXT NOT NULL, `selectedDates` TEXT NOT NULL, `promoCode` TEXT NOT NULL, `ticket` TEXT NOT NULL, `currency` TEXT NOT NULL, `miles` INTEGER NOT NULL, `secondOrigin` TEXT NOT NULL, `secondDestination` TEXT NOT NULL, `isReturn` INTEGER NOT NULL)", "CREATE TABLE IF NOT EXISTS `Booking` (`reference` TEXT NOT NULL, `recordLocators` TEXT NOT NULL, `userId` TEXT NOT NULL, `journeys` TEXT NOT NULL, `passengers` TEXT NOT NULL, `ssrs` TEXT NOT NULL, `seats` TEXT NOT NULL, `price` TEXT NOT NULL, `segmentInfo` TEXT NOT NULL, `etickets` TEXT NOT NULL, `status` TEXT NOT NULL, `type` TEXT NOT NULL, `journeyInfo` TEXT NOT NULL, `paymentHistory` TEXT NOT NULL, `promoCode` TEXT, `fees` TEXT NOT NULL, `holdDateTime` TEXT, `contactDetails` TEXT NOT NULL, `bookingComments` TEXT, `paxBags` TEXT, `lastUpdated` TEXT, PRIMARY KEY(`reference`))", "CREATE TABLE IF NOT EXISTS `Profile` (`id` TEXT, `address` TEXT, `dateOfBirth` TEXT, `email` TEXT NOT NULL, `ffid` TEXT, `gender` TEXT, `name` TEXT NOT NULL, `nationality` TEXT, `organization` TEXT, `phones` TEXT NOT NULL, `travelDocuments` TEXT NOT NULL, `paxType` TEXT, `membershipNumber` TEXT, `primId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // BookingCard has a composite key (reference, journey), so one booking can hold one row
        // per journey. BoardingPass is keyed on barcodeData rather than on reference, so several
        // passes may share a reference. Station's alias column has DEFAULT '[]', and g() expects
        // exactly that default text.
        android.support.v4.media.a_2.l(_db, "CREATE TABLE IF NOT EXISTS `BoardingPass` (`reference` TEXT NOT NULL, `barcodeData` TEXT NOT NULL, `boardingPriority` INTEGER NOT NULL, `passenger` TEXT NOT NULL, `productClass` TEXT NOT NULL, `segmentationInfo` TEXT NOT NULL, `flightInfo` TEXT NOT NULL, `status` TEXT NOT NULL, `boardingPassTime` TEXT, `barcodeAllowed` INTEGER, `journeyReference` TEXT, `iatcStatus` INTEGER, PRIMARY KEY(`barcodeData`))", "CREATE TABLE IF NOT EXISTS `BookingCard` (`reference` TEXT NOT NULL, `name` TEXT NOT NULL, `journey` TEXT NOT NULL, `bookingCardButtons` TEXT NOT NULL, `checkedIn` INTEGER NOT NULL, `checkedInEndDate` TEXT NOT NULL, `checkedInStartDate` TEXT NOT NULL, `departed` INTEGER NOT NULL, `departureTerminal` TEXT, `userId` TEXT NOT NULL, `bookingName` TEXT, `bookingStatus` TEXT NOT NULL, `holdDateTime` TEXT, `mmbAllowance` TEXT, `mmbMealAllowance` TEXT, `ssrs` TEXT, `fees` TEXT, `seats` TEXT, `balanceDue` TEXT, `channelType` TEXT, `iatcStatus` INTEGER, `lastUpdated` TEXT, PRIMARY KEY(`reference`, `journey`))", "CREATE TABLE IF NOT EXISTS `Installment` (`id` TEXT NOT NULL, `code` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `availableForCurrency` TEXT NOT NULL, `name` TEXT NOT NULL, `fees` TEXT NOT NULL, `flow` TEXT NOT NULL, `installments` TEXT NOT NULL, `supportedMethodCodes` TEXT NOT NULL, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS `Station` (`code` TEXT NOT NULL, `cityName` TEXT NOT NULL, `country` TEXT NOT NULL, `name` TEXT NOT NULL, `fallbackName` TEXT NOT NULL, `alias` TEXT NOT NULL DEFAULT '[]', `terminal` TEXT NOT NULL, `timeZoneId` TEXT NOT NULL, `thumbnailURL` TEXT, `coordinate` TEXT NOT NULL, `routes` TEXT NOT NULL, `displayedDistance` TEXT, `distance` REAL NOT NULL, `images` TEXT NOT NULL, `html` TEXT, `isRealStation` INTEGER NOT NULL, `stationType` TEXT, `extra` TEXT, `suffix` TEXT, `descriptionAvailable` INTEGER NOT NULL, `order` INTEGER NOT NULL, `countryOrder` INTEGER NOT NULL, `countryName` TEXT, PRIMARY KEY(`code`))");
        // Columns named group and order are SQL keywords, so they are backtick-quoted. Any
        // statement that names them must quote them the same way. PromoCode lists its id key last,
        // but it is still the only key column.
        android.support.v4.media.a_2.l(_db, "CREATE TABLE IF NOT EXISTS `SSRFirestore` (`id` TEXT NOT NULL, `code` TEXT NOT NULL, `group` TEXT NOT NULL, `name` TEXT NOT NULL, `domesticName` TEXT, `fallBackName` TEXT NOT NULL, `refType` TEXT NOT NULL, `image` TEXT NOT NULL, `comboSettings` TEXT NOT NULL, `order` INTEGER NOT NULL, `tags` TEXT NOT NULL, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS `SSRGroup` (`id` TEXT NOT NULL, `identifier` TEXT NOT NULL, `image` TEXT NOT NULL, `name` TEXT NOT NULL, `domesticName` TEXT, `fallBackName` TEXT NOT NULL, `order` INTEGER NOT NULL, `domesticOrder` INTEGER NOT NULL, `subGroups` TEXT, `subtitle` TEXT NOT NULL, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS `SeatFirestore` (`id` TEXT NOT NULL, `seatDisplay` TEXT NOT NULL, `seatLogic` TEXT NOT NULL, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS `PromoCode` (`isValid` INTEGER NOT NULL, `description` TEXT NOT NULL, `promotionCode` TEXT NOT NULL, `promotionCodeVClub` TEXT NOT NULL, `id` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Localizations has a column named keys, and Country uses order. Both are quoted for the
        // same reason as above. Each of these four tables has a single-column TEXT key.
        android.support.v4.media.a_2.l(_db, "CREATE TABLE IF NOT EXISTS `Localizations` (`code` TEXT NOT NULL, `keys` TEXT NOT NULL, PRIMARY KEY(`code`))", "CREATE TABLE IF NOT EXISTS `Country` (`id` TEXT NOT NULL, `countryCode` TEXT NOT NULL, `countryCode3C` TEXT NOT NULL, `currencyCode` TEXT NOT NULL, `name` TEXT NOT NULL, `fallbackName` TEXT NOT NULL, `order` INTEGER NOT NULL, `phoneCode` TEXT NOT NULL, `states` TEXT NOT NULL, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS `ArbitraryValue` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `sorting` INTEGER NOT NULL, `urlValue` TEXT NOT NULL, `booleanType` INTEGER NOT NULL, `intType` INTEGER NOT NULL, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS `Carrier` (`id` TEXT NOT NULL, `code` TEXT NOT NULL, `name` TEXT NOT NULL, `fallbackName` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Fares is keyed on code, not on id. Rows with the same code replace or clash with each
        // other even when their ids differ. Currency.roundingFactor is the one nullable REAL
        // column in this group.
        android.support.v4.media.a_2.l(_db, "CREATE TABLE IF NOT EXISTS `Currency` (`id` TEXT NOT NULL, `currencyCode3C` TEXT NOT NULL, `currencySymbol` TEXT NOT NULL, `fallbackName` TEXT NOT NULL, `name` TEXT NOT NULL, `order` INTEGER NOT NULL, `rates` TEXT NOT NULL, `roundingFactor` REAL, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS `Fares` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `name` TEXT NOT NULL, `group` TEXT NOT NULL, `fallbackName` TEXT NOT NULL, `image` TEXT NOT NULL, `code` TEXT NOT NULL, `included` INTEGER NOT NULL, `color` TEXT NOT NULL, `additionalContent` TEXT NOT NULL, `order` INTEGER NOT NULL, `description` TEXT, `disclaimer` TEXT, `bottomDisclaimer` TEXT, `visibility` INTEGER, PRIMARY KEY(`code`))", "CREATE TABLE IF NOT EXISTS `Fees` (`name` TEXT NOT NULL, `fallbackName` TEXT NOT NULL, `id` TEXT NOT NULL, `code` TEXT NOT NULL, `price` TEXT NOT NULL, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS `BookingClass` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `domesticName` TEXT, `fallbackName` TEXT NOT NULL, `code` TEXT NOT NULL, `fares` TEXT NOT NULL, `domesticFares` TEXT NOT NULL, `ssrs` TEXT NOT NULL, `active` INTEGER NOT NULL, `baggage` TEXT NOT NULL, `codeShareFares` TEXT NOT NULL, `subtitle` TEXT, `benefitsHeaders` TEXT, PRIMARY KEY(`id`))");
        // ContentFirestore has no bannerType column and its promoCode is NOT NULL. The Promotion
        // and Destination tables add bannerType and allow a null promoCode. FirebaseAppVersion
        // makes every column except id nullable.
        android.support.v4.media.a_2.l(_db, "CREATE TABLE IF NOT EXISTS `FirebaseAppVersion` (`id` TEXT NOT NULL, `min_version_code` TEXT, `min_version_name` TEXT, `updateRequired` INTEGER, `url` TEXT, `version_code` TEXT, `version_description` TEXT, `version_name` TEXT, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS `ContentFirestore` (`id` TEXT NOT NULL, `code` TEXT NOT NULL, `language` TEXT NOT NULL, `type` TEXT NOT NULL, `endDate` TEXT, `startDate` TEXT, `travelStart` TEXT, `travelEnd` TEXT, `html` TEXT NOT NULL, `images` TEXT NOT NULL, `promoCode` TEXT NOT NULL, `title` TEXT NOT NULL, `summary` TEXT, `deepLink` TEXT, `deepLinkText` TEXT, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS `ContentFirestorePromotion` (`id` TEXT NOT NULL, `code` TEXT NOT NULL, `language` TEXT NOT NULL, `type` TEXT NOT NULL, `endDate` TEXT, `startDate` TEXT, `travelStart` TEXT, `travelEnd` TEXT, `html` TEXT NOT NULL, `images` TEXT NOT NULL, `promoCode` TEXT, `title` TEXT NOT NULL, `summary` TEXT, `deepLink` TEXT, `deepLinkText` TEXT, `bannerType` TEXT, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS `ContentFirestoreDestination` (`id` TEXT NOT NULL, `code` TEXT NOT NULL, `language` TEXT NOT NULL, `type` TEXT NOT NULL, `endDate` TEXT, `startDate` TEXT, `travelStart` TEXT, `travelEnd` TEXT, `html` TEXT NOT NULL, `images` TEXT NOT NULL, `promoCode` TEXT, `title` TEXT NOT NULL, `summary` TEXT, `deepLink` TEXT, `deepLinkText` TEXT, `bannerType` TEXT, PRIMARY KEY(`id`))");
        // ContentFirestoreSecurity has the same shape as the Promotion and Destination tables.
        // TimaticValidation has a three-part key (pnr, reference, passengerNumber). A row is
        // unique only when all three match, so one pnr can hold many rows.
        android.support.v4.media.a_2.l(_db, "CREATE TABLE IF NOT EXISTS `ContentFirestoreSecurity` (`id` TEXT NOT NULL, `code` TEXT NOT NULL, `language` TEXT NOT NULL, `type` TEXT NOT NULL, `endDate` TEXT, `startDate` TEXT, `travelStart` TEXT, `travelEnd` TEXT, `html` TEXT NOT NULL, `images` TEXT NOT NULL, `promoCode` TEXT, `title` TEXT NOT NULL, `summary` TEXT, `deepLink` TEXT, `deepLinkText` TEXT, `bannerType` TEXT, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS `Insurance` (`name` TEXT NOT NULL, `listings` TEXT NOT NULL, `terms` TEXT NOT NULL, `yesText` TEXT NOT NULL, PRIMARY KEY(`name`))", "CREATE TABLE IF NOT EXISTS `InFlightMenu` (`id` TEXT NOT NULL, `sorting` INTEGER NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `urlValue` TEXT NOT NULL, PRIMARY KEY(`id`))", "CREATE TABLE IF NOT EXISTS `TimaticValidation` (`pnr` TEXT NOT NULL, `result` TEXT, `sections` TEXT NOT NULL, `reference` TEXT NOT NULL, `passengerNumber` TEXT NOT NULL, PRIMARY KEY(`pnr`, `reference`, `passengerNumber`))");
        // room_master_table sits next to the entity tables. It is not named in b() or in d(), so
        // dropping the entity tables leaves it in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // id is this table's primary key, so INSERT OR REPLACE with the fixed id 42 always
        // overwrites the one row instead of adding more. The quoted hash must equal the first hash
        // string passed to c0_2 with this callback.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b00084429166815ae9fddffa4d2533b1')");
      }

      // Drops every table.
      @Override
      public final void b(final SupportSQLiteDatabase _db) {
        // The drop list holds the same 28 tables in the same order as a(). None of the CREATE
        // statements declares a foreign key, so the order of the drops does not matter. IF EXISTS
        // keeps a missing table from making its drop statement fail.
        android.support.v4.media.a_2.l(_db, "DROP TABLE IF EXISTS `User`", "DROP TABLE IF EXISTS `SearchFlightForm`", "DROP TABLE IF EXISTS `Booking`", "DROP TABLE IF EXISTS `Profile`");
        android.support.v4.media.a_2.l(_db, "DROP TABLE IF EXISTS `BoardingPass`", "DROP TABLE IF EXISTS `BookingCard`", "DROP TABLE IF EXISTS `Installment`", "DROP TABLE IF EXISTS `Station`");
        android.support.v4.media.a_2.l(_db, "DROP TABLE IF EXISTS `SSRFirestore`", "DROP TABLE IF EXISTS `SSRGroup`", "DROP TABLE IF EXISTS `SeatFirestore`", "DROP TABLE IF EXISTS `PromoCode`");
        android.support.v4.media.a_2.l(_db, "DROP TABLE IF EXISTS `Localizations`", "DROP TABLE IF EXISTS `Country`", "DROP TABLE IF EXISTS `ArbitraryValue`", "DROP TABLE IF EXISTS `Carrier`");
        android.support.v4.media.a_2.l(_db, "DROP TABLE IF EXISTS `Currency`", "DROP TABLE IF EXISTS `Fares`", "DROP TABLE IF EXISTS `Fees`", "DROP TABLE IF EXISTS `BookingClass`");
        android.support.v4.media.a_2.l(_db, "DROP TABLE IF EXISTS `FirebaseAppVersion`", "DROP TABLE IF EXISTS `ContentFirestore`", "DROP TABLE IF EXISTS `ContentFirestorePromotion`", "DROP TABLE IF EXISTS `ContentFirestoreDestination`");
        android.support.v4.media.a_2.l(_db, "DROP TABLE IF EXISTS `ContentFirestoreSecurity`", "DROP TABLE IF EXISTS `Insurance`", "DROP TABLE IF EXISTS `InFlightMenu`", "DROP TABLE IF EXISTS `TimaticValidation`");
        final List<b0_2.b_2> _callbacks = TMADatabase_Impl.this.g;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            TMADatabase_Impl.this.g.get(_i).getClass();
          }
        }
      }

      // Walks the registered callbacks once the database has been created.
      @Override
      public final void c() {
        final List<b0_2.b_2> _callbacks = TMADatabase_Impl.this.g;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            TMADatabase_Impl.this.g.get(_i).getClass();
          }
        }
      }

      // Keeps the opened database and passes it to every registered callback.
      @Override
      public final void d(final SupportSQLiteDatabase _db) {
        // The opened database is stored in field a first. j and the callbacks after it then run
        // with that field already set.
        TMADatabase_Impl.this.a = _db;
        TMADatabase_Impl.this.j(_db);
        final List<b0_2.b_2> _callbacks = TMADatabase_Impl.this.g;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            // Each registered callback receives the same open database, in list order. A null list
            // skips the loop, and an empty list runs no callbacks.
            TMADatabase_Impl.this.g.get(_i).a(_db);
          }
        }
      }

      // Runs before a migration.
      @Override
      public final void f(final SupportSQLiteDatabase _db) {
        j1.c_2.a(_db);
      }

      // Nothing to do after a migration.
      @Override
      public final void e() {
      }

      // Compares every table on disk with the expected schema.
      @Override
      public final c0_2.b_2 g(final SupportSQLiteDatabase _db) {
        // The capacity 8 matches the eight User columns. Each later block sizes its map the same
        // way: 11 for SearchFlightForm, 21 for Booking, 23 for Station.
        final HashMap<String, d.a_2> _columnsUser = new HashMap<String, d.a_2>(8);
        // In every column entry, the first number is the column's position in the PRIMARY KEY
        // clause: 1 for a single key, 1 and 2 or 1, 2 and 3 for composite keys, 0 for non-key
        // columns. The boolean is true exactly where the CREATE statement says NOT NULL.
        _columnsUser.put("id", new d.a_2(1, 1, "id", "TEXT", null, true));
        _columnsUser.put("enabled", new d.a_2(0, 1, "enabled", "INTEGER", null, false));
        _columnsUser.put("username", new d.a_2(0, 1, "username", "TEXT", null, true));
        _columnsUser.put("password", new d.a_2(0, 1, "password", "TEXT", null, false));
        _columnsUser.put("roles", new d.a_2(0, 1, "roles", "TEXT", null, false));
        _columnsUser.put("profiles", new d.a_2(0, 1, "profiles", "TEXT", null, true));
        _columnsUser.put("membership", new d.a_2(0, 1, "membership", "TEXT", null, false));
        // The table's last column, preferences here, is handed to u0_2.m together with the map
        // instead of being put into the map directly. The result fills the foreign-key slot of the
        // expected table description. Every block below follows this pattern with its own last
        // column.
        final HashSet _foreignKeysUser = u0_2.m(_columnsUser, "preferences", new d.a_2(0, 1, "preferences", "TEXT", null, false), 0);
        // Empty because the CREATE statement for User declares no index. The same holds for every
        // table below.
        final HashSet _indicesUser = new HashSet(0);
        final d _infoUser = new d("User", _columnsUser, _foreignKeysUser, _indicesUser);
        final d _existingUser = j1.d.a(_db, "User");
        // The check stops at the first table that differs, so tables after it are not examined in
        // that pass. The message names the table and its entity class and prints both the expected
        // and the found shape for comparison.
        if (!_infoUser.equals(_existingUser)) {
          return new c0_2.b_2(false, n_2.i("User(com.pritarel.tma.base.models.user.User).\n Expected:\n", _infoUser, "\n Found:\n", _existingUser));
        }
        final HashMap<String, d.a_2> _columnsSearchFlightForm = new HashMap<String, d.a_2>(11);
        // id is the INTEGER AUTOINCREMENT key, marked 1 and NOT NULL. Every other SearchFlightForm
        // column is NOT NULL too, including miles and isReturn.
        _columnsSearchFlightForm.put("id", new d.a_2(1, 1, "id", "INTEGER", null, true));
        _columnsSearchFlightForm.put("origin", new d.a_2(0, 1, "origin", "TEXT", null, true));
        _columnsSearchFlightForm.put("destination", new d.a_2(0, 1, "destination", "TEXT", null, true));
        _columnsSearchFlightForm.put("selectedDates", new d.a_2(0, 1, "selectedDates", "TEXT", null, true));
        _columnsSearchFlightForm.put("promoCode", new d.a_2(0, 1, "promoCode", "TEXT", null, true));
        _columnsSearchFlightForm.put("ticket", new d.a_2(0, 1, "ticket", "TEXT", null, true));
        _columnsSearchFlightForm.put("currency", new d.a_2(0, 1, "currency", "TEXT", null, true));
        _columnsSearchFlightForm.put("miles", new d.a_2(0, 1, "miles", "INTEGER", null, true));
        _columnsSearchFlightForm.put("secondOrigin", new d.a_2(0, 1, "secondOrigin", "TEXT", null, true));
        _columnsSearchFlightForm.put("secondDestination", new d.a_2(0, 1, "secondDestination", "TEXT", null, true));
        final HashSet _foreignKeysSearchFlightForm = u0_2.m(_columnsSearchFlightForm, "isReturn", new d.a_2(0, 1, "isReturn", "INTEGER", null, true), 0);
        final HashSet _indicesSearchFlightForm = new HashSet(0);
        final d _infoSearchFlightForm = new d("SearchFlightForm", _columnsSearchFlightForm, _foreignKeysSearchFlightForm, _indicesSearchFlightForm);
        final d _existingSearchFlightForm = j1.d.a(_db, "SearchFlightForm");
        if (!_infoSearchFlightForm.equals(_existingSearchFlightForm)) {
          return new c0_2.b_2(false, n_2.i("SearchFlightForm(com.pritarel.tma.base.models.flight.SearchFlightForm).\n Expected:\n", _infoSearchFlightForm, "\n Found:\n", _existingSearchFlightForm));
        }
        // The capacity 21 matches the 21 Booking columns. reference is the only key column.
        final HashMap<String, d.a_2> _columnsBooking = new HashMap<String, d.a_2>(21);
        _columnsBooking.put("reference", new d.a_2(1, 1, "reference", "TEXT", null, true));
        _columnsBooking.put("recordLocators", new d.a_2(0, 1, "recordLocators", "TEXT", null, true));
        _columnsBooking.put("userId", new d.a_2(0, 1, "userId", "TEXT", null, true));
        _columnsBooking.put("journeys", new d.a_2(0, 1, "journeys", "TEXT", null, true));
        _columnsBooking.put("passengers", new d.a_2(0, 1, "passengers", "TEXT", null, true));
        _columnsBooking.put("ssrs", new d.a_2(0, 1, "ssrs", "TEXT", null, true));
        _columnsBooking.put("seats", new d.a_2(0, 1, "seats", "TEXT", null, true));
        _columnsBooking.put("price", new d.a_2(0, 1, "price", "TEXT", null, true));
        _columnsBooking.put("segmentInfo", new d.a_2(0, 1, "segmentInfo", "TEXT", null, true));
        _columnsBooking.put("etickets", new d.a_2(0, 1, "etickets", "TEXT", null, true));
        _columnsBooking.put("status", new d.a_2(0, 1, "status", "TEXT", null, true));
        _columnsBooking.put("type", new d.a_2(0, 1, "type", "TEXT", null, true));
        _columnsBooking.put("journeyInfo", new d.a_2(0, 1, "journeyInfo", "TEXT", null, true));
        _columnsBooking.put("paymentHistory", new d.a_2(0, 1, "paymentHistory", "TEXT", null, true));
        // promoCode, holdDateTime, bookingComments, paxBags and lastUpdated are the only nullable
        // Booking columns. They are false here and have no NOT NULL in the CREATE statement.
        _columnsBooking.put("promoCode", new d.a_2(0, 1, "promoCode", "TEXT", null, false));
        _columnsBooking.put("fees", new d.a_2(0, 1, "fees", "TEXT", null, true));
        _columnsBooking.put("holdDateTime", new d.a_2(0, 1, "holdDateTime", "TEXT", null, false));
        _columnsBooking.put("contactDetails", new d.a_2(0, 1, "contactDetails", "TEXT", null, true));
        _columnsBooking.put("bookingComments", new d.a_2(0, 1, "bookingComments", "TEXT", null, false));
        _columnsBooking.put("paxBags", new d.a_2(0, 1, "paxBags", "TEXT", null, false));
        final HashSet _foreignKeysBooking = u0_2.m(_columnsBooking, "lastUpdated", new d.a_2(0, 1, "lastUpdated", "TEXT", null, false), 0);
        final HashSet _indicesBooking = new HashSet(0);
        final d _infoBooking = new d("Booking", _columnsBooking, _foreignKeysBooking, _indicesBooking);
        final d _existingBooking = j1.d.a(_db, "Booking");
        if (!_infoBooking.equals(_existingBooking)) {
          return new c0_2.b_2(false, n_2.i("Booking(com.pritarel.tma.base.models.booking.Booking).\n Expected:\n", _infoBooking, "\n Found:\n", _existingBooking));
        }
        final HashMap<String, d.a_2> _columnsProfile = new HashMap<String, d.a_2>(14);
        // Profile.id is a nullable non-key TEXT column. The key is primId, which comes last with
        // position 1.
        _columnsProfile.put("id", new d.a_2(0, 1, "id", "TEXT", null, false));
        _columnsProfile.put("address", new d.a_2(0, 1, "address", "TEXT", null, false));
        _columnsProfile.put("dateOfBirth", new d.a_2(0, 1, "dateOfBirth", "TEXT", null, false));
        _columnsProfile.put("email", new d.a_2(0, 1, "email", "TEXT", null, true));
        _columnsProfile.put("ffid", new d.a_2(0, 1, "ffid", "TEXT", null, false));
        _columnsProfile.put("gender", new d.a_2(0, 1, "gender", "TEXT", null, false));
        _columnsProfile.put("name", new d.a_2(0, 1, "name", "TEXT", null, true));
        _columnsProfile.put("nationality", new d.a_2(0, 1, "nationality", "TEXT", null, false));
        _columnsProfile.put("organization", new d.a_2(0, 1, "organization", "TEXT", null, false));
        _columnsProfile.put("phones", new d.a_2(0, 1, "phones", "TEXT", null, true));
        _columnsProfile.put("travelDocuments", new d.a_2(0, 1, "travelDocuments", "TEXT", null, true));
        _columnsProfile.put("paxType", new d.a_2(0, 1, "paxType", "TEXT", null, false));
        _columnsProfile.put("membershipNumber", new d.a_2(0, 1, "membershipNumber", "TEXT", null, false));
        // primId is the INTEGER AUTOINCREMENT key declared at the end of the Profile statement.
        final HashSet _foreignKeysProfile = u0_2.m(_columnsProfile, "primId", new d.a_2(1, 1, "primId", "INTEGER", null, true), 0);
        final HashSet _indicesProfile = new HashSet(0);
        final d _infoProfile = new d("Profile", _columnsProfile, _foreignKeysProfile, _indicesProfile);
        final d _existingProfile = j1.d.a(_db, "Profile");
        if (!_infoProfile.equals(_existingProfile)) {
          return new c0_2.b_2(false, n_2.i("Profile(com.pritarel.tma.base.models.user.Profile).\n Expected:\n", _infoProfile, "\n Found:\n", _existingProfile));
        }
        final HashMap<String, d.a_2> _columnsBoardingPass = new HashMap<String, d.a_2>(12);
        // reference has key position 0 here because BoardingPass is keyed on barcodeData.
        _columnsBoardingPass.put("reference", new d.a_2(0, 1, "reference", "TEXT", null, true));
        // barcodeData is the single key column, so two passes with equal barcodeData cannot both
        // be stored.
        _columnsBoardingPass.put("barcodeData", new d.a_2(1, 1, "barcodeData", "TEXT", null, true));
        _columnsBoardingPass.put("boardingPriority", new d.a_2(0, 1, "boardingPriority", "INTEGER", null, true));
        _columnsBoardingPass.put("passenger", new d.a_2(0, 1, "passenger", "TEXT", null, true));
        _columnsBoardingPass.put("productClass", new d.a_2(0, 1, "productClass", "TEXT", null, true));
        _columnsBoardingPass.put("segmentationInfo", new d.a_2(0, 1, "segmentationInfo", "TEXT", null, true));
        _columnsBoardingPass.put("flightInfo", new d.a_2(0, 1, "flightInfo", "TEXT", null, true));
        _columnsBoardingPass.put("status", new d.a_2(0, 1, "status", "TEXT", null, true));
        _columnsBoardingPass.put("boardingPassTime", new d.a_2(0, 1, "boardingPassTime", "TEXT", null, false));
        _columnsBoardingPass.put("barcodeAllowed", new d.a_2(0, 1, "barcodeAllowed", "INTEGER", null, false));
        _columnsBoardingPass.put("journeyReference", new d.a_2(0, 1, "journeyReference", "TEXT", null, false));
        final HashSet _foreignKeysBoardingPass = u0_2.m(_columnsBoardingPass, "iatcStatus", new d.a_2(0, 1, "iatcStatus", "INTEGER", null, false), 0);
        final HashSet _indicesBoardingPass = new HashSet(0);
        final d _infoBoardingPass = new d("BoardingPass", _columnsBoardingPass, _foreignKeysBoardingPass, _indicesBoardingPass);
        final d _existingBoardingPass = j1.d.a(_db, "BoardingPass");
        if (!_infoBoardingPass.equals(_existingBoardingPass)) {
          return new c0_2.b_2(false, n_2.i("BoardingPass(com.pritarel.tma.base.models.boardingpass.BoardingPass).\n Expected:\n", _infoBoardingPass, "\n Found:\n", _existingBoardingPass));
        }
        final HashMap<String, d.a_2> _columnsBookingCard = new HashMap<String, d.a_2>(22);
        // reference and journey carry positions 1 and 2, matching PRIMARY KEY(`reference`,
        // `journey`). Swapping these numbers would not match the table on disk.
        _columnsBookingCard.put("reference", new d.a_2(1, 1, "reference", "TEXT", null, true));
        _columnsBookingCard.put("name", new d.a_2(0, 1, "name", "TEXT", null, true));
        // journey is the second key column. It is a NOT NULL TEXT column like reference.
        _columnsBookingCard.put("journey", new d.a_2(2, 1, "journey", "TEXT", null, true));
        _columnsBookingCard.put("bookingCardButtons", new d.a_2(0, 1, "bookingCardButtons", "TEXT", null, true));
        _columnsBookingCard.put("checkedIn", new d.a_2(0, 1, "checkedIn", "INTEGER", null, true));
        _columnsBookingCard.put("checkedInEndDate", new d.a_2(0, 1, "checkedInEndDate", "TEXT", null, true));
        _columnsBookingCard.put("checkedInStartDate", new d.a_2(0, 1, "checkedInStartDate", "TEXT", null, true));
        _columnsBookingCard.put("departed", new d.a_2(0, 1, "departed", "INTEGER", null, true));
        _columnsBookingCard.put("departureTerminal", new d.a_2(0, 1, "departureTerminal", "TEXT", null, false));
        _columnsBookingCard.put("userId", new d.a_2(0, 1, "userId", "TEXT", null, true));
        _columnsBookingCard.put("bookingName", new d.a_2(0, 1, "bookingName", "TEXT", null, false));
        _columnsBookingCard.put("bookingStatus", new d.a_2(0, 1, "bookingStatus", "TEXT", null, true));
        _columnsBookingCard.put("holdDateTime", new d.a_2(0, 1, "holdDateTime", "TEXT", null, false));
        _columnsBookingCard.put("mmbAllowance", new d.a_2(0, 1, "mmbAllowance", "TEXT", null, false));
        _columnsBookingCard.put("mmbMealAllowance", new d.a_2(0, 1, "mmbMealAllowance", "TEXT", null, false));
        _columnsBookingCard.put("ssrs", new d.a_2(0, 1, "ssrs", "TEXT", null, false));
        _columnsBookingCard.put("fees", new d.a_2(0, 1, "fees", "TEXT", null, false));
        _columnsBookingCard.put("seats", new d.a_2(0, 1, "seats", "TEXT", null, false));
        _columnsBookingCard.put("balanceDue", new d.a_2(0, 1, "balanceDue", "TEXT", null, false));
        _columnsBookingCard.put("channelType", new d.a_2(0, 1, "channelType", "TEXT", null, false));
        _columnsBookingCard.put("iatcStatus", new d.a_2(0, 1, "iatcStatus", "INTEGER", null, false));
        final HashSet _foreignKeysBookingCard = u0_2.m(_columnsBookingCard, "lastUpdated", new d.a_2(0, 1, "lastUpdated", "TEXT", null, false), 0);
        final HashSet _indicesBookingCard = new HashSet(0);
        final d _infoBookingCard = new d("BookingCard", _columnsBookingCard, _foreignKeysBookingCard, _indicesBookingCard);
        final d _existingBookingCard = j1.d.a(_db, "BookingCard");
        if (!_infoBookingCard.equals(_existingBookingCard)) {
          return new c0_2.b_2(false, n_2.i("BookingCard(com.pritarel.tma.base.models.booking.BookingCard).\n Expected:\n", _infoBookingCard, "\n Found:\n", _existingBookingCard));
        }
        // The capacity 9 matches the nine Installment columns, and all of them are NOT NULL.
        final HashMap<String, d.a_2> _columnsInstallment = new HashMap<String, d.a_2>(9);
        _columnsInstallment.put("id", new d.a_2(1, 1, "id", "TEXT", null, true));
        _columnsInstallment.put("code", new d.a_2(0, 1, "code", "TEXT", null, true));
        _columnsInstallment.put("enabled", new d.a_2(0, 1, "enabled", "INTEGER", null, true));
        _columnsInstallment.put("availableForCurrency", new d.a_2(0, 1, "availableForCurrency", "TEXT", null, true));
        _columnsInstallment.put("name", new d.a_2(0, 1, "name", "TEXT", null, true));
        _columnsInstallment.put("fees", new d.a_2(0, 1, "fees", "TEXT", null, true));
        _columnsInstallment.put("flow", new d.a_2(0, 1, "flow", "TEXT", null, true));
        _columnsInstallment.put("installments", new d.a_2(0, 1, "installments", "TEXT", null, true));
        final HashSet _foreignKeysInstallment = u0_2.m(_columnsInstallment, "supportedMethodCodes", new d.a_2(0, 1, "supportedMethodCodes", "TEXT", null, true), 0);
        final HashSet _indicesInstallment = new HashSet(0);
        final d _infoInstallment = new d("Installment", _columnsInstallment, _foreignKeysInstallment, _indicesInstallment);
        final d _existingInstallment = j1.d.a(_db, "Installment");
        if (!_infoInstallment.equals(_existingInstallment)) {
          return new c0_2.b_2(false, n_2.i("Installment(com.pritarel.tma.base.models.installments.Installment).\n Expected:\n", _infoInstallment, "\n Found:\n", _existingInstallment));
        }
        // The capacity 23 matches the 23 Station columns. code is the only key column.
        final HashMap<String, d.a_2> _columnsStation = new HashMap<String, d.a_2>(23);
        _columnsStation.put("code", new d.a_2(1, 1, "code", "TEXT", null, true));
        _columnsStation.put("cityName", new d.a_2(0, 1, "cityName", "TEXT", null, true));
        _columnsStation.put("country", new d.a_2(0, 1, "country", "TEXT", null, true));
        _columnsStation.put("name", new d.a_2(0, 1, "name", "TEXT", null, true));
        _columnsStation.put("fallbackName", new d.a_2(0, 1, "fallbackName", "TEXT", null, true));
        // '[]' is the default text from the CREATE statement, quotes included. It is the only
        // column in the schema with a default, and both places must carry the same literal.
        _columnsStation.put("alias", new d.a_2(0, 1, "alias", "TEXT", "'[]'", true));
        _columnsStation.put("terminal", new d.a_2(0, 1, "terminal", "TEXT", null, true));
        _columnsStation.put("timeZoneId", new d.a_2(0, 1, "timeZoneId", "TEXT", null, true));
        _columnsStation.put("thumbnailURL", new d.a_2(0, 1, "thumbnailURL", "TEXT", null, false));
        _columnsStation.put("coordinate", new d.a_2(0, 1, "coordinate", "TEXT", null, true));
        _columnsStation.put("routes", new d.a_2(0, 1, "routes", "TEXT", null, true));
        _columnsStation.put("displayedDistance", new d.a_2(0, 1, "displayedDistance", "TEXT", null, false));
        // distance is REAL NOT NULL. The string displayedDistance is stored separately and may be
        // null.
        _columnsStation.put("distance", new d.a_2(0, 1, "distance", "REAL", null, true));
        _columnsStation.put("images", new d.a_2(0, 1, "images", "TEXT", null, true));
        _columnsStation.put("html", new d.a_2(0, 1, "html", "TEXT", null, false));
        _columnsStation.put("isRealStation", new d.a_2(0, 1, "isRealStation", "INTEGER", null, true));
        _columnsStation.put("stationType", new d.a_2(0, 1, "stationType", "TEXT", null, false));
        _columnsStation.put("extra", new d.a_2(0, 1, "extra", "TEXT", null, false));
        _columnsStation.put("suffix", new d.a_2(0, 1, "suffix", "TEXT", null, false));
        _columnsStation.put("descriptionAvailable", new d.a_2(0, 1, "descriptionAvailable", "INTEGER", null, true));
        _columnsStation.put("order", new d.a_2(0, 1, "order", "INTEGER", null, true));
        _columnsStation.put("countryOrder", new d.a_2(0, 1, "countryOrder", "INTEGER", null, true));
        final HashSet _foreignKeysStation = u0_2.m(_columnsStation, "countryName", new d.a_2(0, 1, "countryName", "TEXT", null, false), 0);
        final HashSet _indicesStation = new HashSet(0);
        final d _infoStation = new d("Station", _columnsStation, _foreignKeysStation, _indicesStation);
        final d _existingStation = j1.d.a(_db, "Station");
        if (!_infoStation.equals(_existingStation)) {
          return new c0_2.b_2(false, n_2.i("Station(com.pritarel.tma.base.models.station.Station).\n Expected:\n", _infoStation, "\n Found:\n", _existingStation));
        }
        // SSRFirestore has 11 columns. Its group and order names are quoted in the CREATE
        // statement but appear here as plain names.
        final HashMap<String, d.a_2> _columnsSSRFirestore = new HashMap<String, d.a_2>(11);
        _columnsSSRFirestore.put("id", new d.a_2(1, 1, "id", "TEXT", null, true));
        _columnsSSRFirestore.put("code", new d.a_2(0, 1, "code", "TEXT", null, true));
        _columnsSSRFirestore.put("group", new d.a_2(0, 1, "group", "TEXT", null, true));
        _columnsSSRFirestore.put("name", new d.a_2(0, 1, "name", "TEXT", null, true));
        _columnsSSRFirestore.put("domesticName", new d.a_2(0, 1, "domesticName", "TEXT", null, false));
        _columnsSSRFirestore.put("fallBackName", new d.a_2(0, 1, "fallBackName", "TEXT", null, true));
        _columnsSSRFirestore.put("refType", new d.a_2(0, 1, "refType", "TEXT", null, true));
        _columnsSSRFirestore.put("image", new d.a_2(0, 1, "image", "TEXT", null, true));
        _columnsSSRFirestore.put("comboSettings", new d.a_2(0, 1, "comboSettings", "TEXT", null, true));
        _columnsSSRFirestore.put("order", new d.a_2(0, 1, "order", "INTEGER", null, true));
        final HashSet _foreignKeysSSRFirestore = u0_2.m(_columnsSSRFirestore, "tags", new d.a_2(0, 1, "tags", "TEXT", null, true), 0);
        final HashSet _indicesSSRFirestore = new HashSet(0);
        final d _infoSSRFirestore = new d("SSRFirestore", _columnsSSRFirestore, _foreignKeysSSRFirestore, _indicesSSRFirestore);
        final d _existingSSRFirestore = j1.d.a(_db, "SSRFirestore");
        if (!_infoSSRFirestore.equals(_existingSSRFirestore)) {
          return new c0_2.b_2(false, n_2.i("SSRFirestore(com.pritarel.tma.base.models.ssr.SSRFireStore).\n Expected:\n", _infoSSRFirestore, "\n Found:\n", _existingSSRFirestore));
        }
        // SSRGroup has 10 columns. domesticName and subGroups are its only nullable ones.
        final HashMap<String, d.a_2> _columnsSSRGroup = new HashMap<String, d.a_2>(10);
        _columnsSSRGroup.put("id", new d.a_2(1, 1, "id", "TEXT", null, true));
        _columnsSSRGroup.put("identifier", new d.a_2(0, 1, "identifier", "TEXT", null, true));
        _columnsSSRGroup.put("image", new d.a_2(0, 1, "image", "TEXT", null, true));
        _columnsSSRGroup.put("name", new d.a_2(0, 1, "name", "TEXT", null, true));
        _columnsSSRGroup.put("domesticName", new d.a_2(0, 1, "domesticName", "TEXT", null, false));
        _columnsSSRGroup.put("fallBackName", new d.a_2(0, 1, "fallBackName", "TEXT", null, true));
        _columnsSSRGroup.put("order", new d.a_2(0, 1, "order", "INTEGER", null, true));
        _columnsSSRGroup.put("domesticOrder", new d.a_2(0, 1, "domesticOrder", "INTEGER", null, true));
        _columnsSSRGroup.put("subGroups", new d.a_2(0, 1, "subGroups", "TEXT", null, false));
        final HashSet _foreignKeysSSRGroup = u0_2.m(_columnsSSRGroup, "subtitle", new d.a_2(0, 1, "subtitle", "TEXT", null, true), 0);
        final HashSet _indicesSSRGroup = new HashSet(0);
        final d _infoSSRGroup = new d("SSRGroup", _columnsSSRGroup, _foreignKeysSSRGroup, _indicesSSRGroup);
        final d _existingSSRGroup = j1.d.a(_db, "SSRGroup");
        if (!_infoSSRGroup.equals(_existingSSRGroup)) {
          return new c0_2.b_2(false, n_2.i("SSRGroup(com.pritarel.tma.base.models.ssr.SSRGroup).\n Expected:\n", _infoSSRGroup, "\n Found:\n", _existingSSRGroup));
        }
        // SeatFirestore has three NOT NULL TEXT columns, and id is the key.
        final HashMap<String, d.a_2> _columnsSeatFirestore = new HashMap<String, d.a_2>(3);
        _columnsSeatFirestore.put("id", new d.a_2(1, 1, "id", "TEXT", null, true));
        _columnsSeatFirestore.put("seatDisplay", new d.a_2(0, 1, "seatDisplay", "TEXT", null, true));
        final HashSet _foreignKeysSeatFirestore = u0_2.m(_columnsSeatFirestore, "seatLogic", new d.a_2(0, 1, "seatLogic", "TEXT", null, true), 0);
        final HashSet _indicesSeatFirestore = new HashSet(0);
        final d _infoSeatFirestore = new d("SeatFirestore", _columnsSeatFirestore, _foreignKeysSeatFirestore, _indicesSeatFirestore);
        final d _existingSeatFirestore = j1.d.a(_db, "SeatFirestore");
        if (!_infoSeatFirestore.equals(_existingSeatFirestore)) {
          return new c0_2.b_2(false, n_2.i("SeatFirestore(com.pritarel.tma.base.models.seats.SeatFirestore).\n Expected:\n", _infoSeatFirestore, "\n Found:\n", _existingSeatFirestore));
        }
        // The capacity 5 matches PromoCode's five columns. Its key column id is added last, with
        // position 1.
        final HashMap<String, d.a_2> _columnsPromoCode = new HashMap<String, d.a_2>(5);
        _columnsPromoCode.put("isValid", new d.a_2(0, 1, "isValid", "INTEGER", null, true));
        _columnsPromoCode.put("description", new d.a_2(0, 1, "description", "TEXT", null, true));
        _columnsPromoCode.put("promotionCode", new d.a_2(0, 1, "promotionCode", "TEXT", null, true));
        _columnsPromoCode.put("promotionCodeVClub", new d.a_2(0, 1, "promotionCodeVClub", "TEXT", null, true));
        // id goes last here, just as it is declared last in the CREATE statement, and it still
        // carries key position 1.
        final HashSet _foreignKeysPromoCode = u0_2.m(_columnsPromoCode, "id", new d.a_2(1, 1, "id", "TEXT", null, true), 0);
        final HashSet _indicesPromoCode = new HashSet(0);
        final d _infoPromoCode = new d("PromoCode", _columnsPromoCode, _foreignKeysPromoCode, _indicesPromoCode);
        final d _existingPromoCode = j1.d.a(_db, "PromoCode");
        if (!_infoPromoCode.equals(_existingPromoCode)) {
          return new c0_2.b_2(false, n_2.i("PromoCode(com.pritarel.tma.base.models.promocodes.PromoCode).\n Expected:\n", _infoPromoCode, "\n Found:\n", _existingPromoCode));
        }
        // Localizations has two columns: the key code and keys.
        final HashMap<String, d.a_2> _columnsLocalizations = new HashMap<String, d.a_2>(2);
        _columnsLocalizations.put("code", new d.a_2(1, 1, "code", "TEXT", null, true));
        final HashSet _foreignKeysLocalizations = u0_2.m(_columnsLocalizations, "keys", new d.a_2(0, 1, "keys", "TEXT", null, true), 0);
        final HashSet _indicesLocalizations = new HashSet(0);
        final d _infoLocalizations = new d("Localizations", _columnsLocalizations, _foreignKeysLocalizations, _indicesLocalizations);
        final d _existingLocalizations = j1.d.a(_db, "Localizations");
        if (!_infoLocalizations.equals(_existingLocalizations)) {
          return new c0_2.b_2(false, n_2.i("Localizations(com.pritarel.tma.base.models.firestore.LocalizationsFireStore).\n Expected:\n", _infoLocalizations, "\n Found:\n", _existingLocalizations));
        }
        // Country has nine NOT NULL columns. The column named states is the last one.
        final HashMap<String, d.a_2> _columnsCountry = new HashMap<String, d.a_2>(9);
        _columnsCountry.put("id", new d.a_2(1, 1, "id", "TEXT", null, true));
        _columnsCountry.put("countryCode", new d.a_2(0, 1, "countryCode", "TEXT", null, true));
        _columnsCountry.put("countryCode3C", new d.a_2(0, 1, "countryCode3C", "TEXT", null, true));
        _columnsCountry.put("currencyCode", new d.a_2(0, 1, "currencyCode", "TEXT", null, true));
        _columnsCountry.put("name", new d.a_2(0, 1, "name", "TEXT", null, true));
        _columnsCountry.put("fallbackName", new d.a_2(0, 1, "fallbackName", "TEXT", null, true));
        _columnsCountry.put("order", new d.a_2(0, 1, "order", "INTEGER", null, true));
        _columnsCountry.put("phoneCode", new d.a_2(0, 1, "phoneCode", "TEXT", null, true));
        final HashSet _foreignKeysCountry = u0_2.m(_columnsCountry, "states", new d.a_2(0, 1, "states", "TEXT", null, true), 0);
        final HashSet _indicesCountry = new HashSet(0);
        final d _infoCountry = new d("Country", _columnsCountry, _foreignKeysCountry, _indicesCountry);
        final d _existingCountry = j1.d.a(_db, "Country");
        if (!_infoCountry.equals(_existingCountry)) {
          return new c0_2.b_2(false, n_2.i("Country(com.pritarel.tma.base.models.country.Country).\n Expected:\n", _infoCountry, "\n Found:\n", _existingCountry));
        }
        // ArbitraryValue has seven NOT NULL columns. booleanType and intType are both INTEGER.
        final HashMap<String, d.a_2> _columnsArbitraryValue = new HashMap<String, d.a_2>(7);
        _columnsArbitraryValue.put("id", new d.a_2(1, 1, "id", "TEXT", null, true));
        _columnsArbitraryValue.put("name", new d.a_2(0, 1, "name", "TEXT", null, true));
        _columnsArbitraryValue.put("type", new d.a_2(0, 1, "type", "TEXT", null, true));
        _columnsArbitraryValue.put("sorting", new d.a_2(0, 1, "sorting", "INTEGER", null, true));
        _columnsArbitraryValue.put("urlValue", new d.a_2(0, 1, "urlValue", "TEXT", null, true));
        _columnsArbitraryValue.put("booleanType", new d.a_2(0, 1, "booleanType", "INTEGER", null, true));
        final HashSet _foreignKeysArbitraryValue = u0_2.m(_columnsArbitraryValue, "intType", new d.a_2(0, 1, "intType", "INTEGER", null, true), 0);
        final HashSet _indicesArbitraryValue = new HashSet(0);
        final d _infoArbitraryValue = new d("ArbitraryValue", _columnsArbitraryValue, _foreignKeysArbitraryValue, _indicesArbitraryValue);
        final d _existingArbitraryValue = j1.d.a(_db, "ArbitraryValue");
        if (!_infoArbitraryValue.equals(_existingArbitraryValue)) {
          return new c0_2.b_2(false, n_2.i("ArbitraryValue(com.pritarel.tma.base.models.arbitraryValue.ArbitraryValue).\n Expected:\n", _infoArbitraryValue, "\n Found:\n", _existingArbitraryValue));
        }
        // Carrier has four NOT NULL TEXT columns.
        final HashMap<String, d.a_2> _columnsCarrier = new HashMap<String, d.a_2>(4);
        _columnsCarrier.put("id", new d.a_2(1, 1, "id", "TEXT", null, true));
        _columnsCarrier.put("code", new d.a_2(0, 1, "code", "TEXT", null, true));
        _columnsCarrier.put("name", new d.a_2(0, 1, "name", "TEXT", null, true));
        final HashSet _foreignKeysCarrier = u0_2.m(_columnsCarrier, "fallbackName", new d.a_2(0, 1, "fallbackName", "TEXT", null, true), 0);
        final HashSet _indicesCarrier = new HashSet(0);
        final d _infoCarrier = new d("Carrier", _columnsCarrier, _foreignKeysCarrier, _indicesCarrier);
        final d _existingCarrier = j1.d.a(_db, "Carrier");
        if (!_infoCarrier.equals(_existingCarrier)) {
          return new c0_2.b_2(false, n_2.i("Carrier(com.pritarel.tma.base.models.content.Carrier).\n Expected:\n", _infoCarrier, "\n Found:\n", _existingCarrier));
        }
        // Currency has eight columns. roundingFactor is REAL and is its only nullable one.
        final HashMap<String, d.a_2> _columnsCurrency = new HashMap<String, d.a_2>(8);
        _columnsCurrency.put("id", new d.a_2(1, 1, "id", "TEXT", null, true));
        _columnsCurrency.put("currencyCode3C", new d.a_2(0, 1, "currencyCode3C", "TEXT", null, true));
        _columnsCurrency.put("currencySymbol", new d.a_2(0, 1, "currencySymbol", "TEXT", null, true));
        _columnsCurrency.put("fallbackName", new d.a_2(0, 1, "fallbackName", "TEXT", null, true));
        _columnsCurrency.put("name", new d.a_2(0, 1, "name", "TEXT", null, true));
        _columnsCurrency.put("order", new d.a_2(0, 1, "order", "INTEGER", null, true));
        _columnsCurrency.put("rates", new d.a_2(0, 1, "rates", "TEXT", null, true));
        final HashSet _foreignKeysCurrency = u0_2.m(_columnsCurrency, "roundingFactor", new d.a_2(0, 1, "roundingFactor", "REAL", null, false), 0);
        final HashSet _indicesCurrency = new HashSet(0);
        final d _infoCurrency = new d("Currency", _columnsCurrency, _foreignKeysCurrency, _indicesCurrency);
        final d _existingCurrency = j1.d.a(_db, "Currency");
        if (!_infoCurrency.equals(_existingCurrency)) {
          return new c0_2.b_2(false, n_2.i("Currency(com.pritarel.tma.base.models.currencies.Currency).\n Expected:\n", _infoCurrency, "\n Found:\n", _existingCurrency));
        }
        // The table is named Fares while its entity class is FareInfo, as the message below shows.
        final HashMap<String, d.a_2> _columnsFares = new HashMap<String, d.a_2>(15);
        _columnsFares.put("id", new d.a_2(0, 1, "id", "TEXT", null, true));
        _columnsFares.put("title", new d.a_2(0, 1, "title", "TEXT", null, true));
        _columnsFares.put("name", new d.a_2(0, 1, "name", "TEXT", null, true));
        _columnsFares.put("group", new d.a_2(0, 1, "group", "TEXT", null, true));
        _columnsFares.put("fallbackName", new d.a_2(0, 1, "fallbackName", "TEXT", null, true));
        _columnsFares.put("image", new d.a_2(0, 1, "image", "TEXT", null, true));
        // code, not id, carries key position 1 in Fares.
        _columnsFares.put("code", new d.a_2(1, 1, "code", "TEXT", null, true));
        _columnsFares.put("included", new d.a_2(0, 1, "included", "INTEGER", null, true));
        _columnsFares.put("color", new d.a_2(0, 1, "color", "TEXT", null, true));
        _columnsFares.put("additionalContent", new d.a_2(0, 1, "additionalContent", "TEXT", null, true));
        _columnsFares.put("order", new d.a_2(0, 1, "order", "INTEGER", null, true));
        _columnsFares.put("description", new d.a_2(0, 1, "description", "TEXT", null, false));
        _columnsFares.put("disclaimer", new d.a_2(0, 1, "disclaimer", "TEXT", null, false));
        _columnsFares.put("bottomDisclaimer", new d.a_2(0, 1, "bottomDisclaimer", "TEXT", null, false));
        final HashSet _foreignKeysFares = u0_2.m(_columnsFares, "visibility", new d.a_2(0, 1, "visibility", "INTEGER", null, false), 0);
        final HashSet _indicesFares = new HashSet(0);
        final d _infoFares = new d("Fares", _columnsFares, _foreignKeysFares, _indicesFares);
        final d _existingFares = j1.d.a(_db, "Fares");
        if (!_infoFares.equals(_existingFares)) {
          return new c0_2.b_2(false, n_2.i("Fares(com.pritarel.tma.base.models.content.FareInfo).\n Expected:\n", _infoFares, "\n Found:\n", _existingFares));
        }
        // In Fees the key id is the third column. Map order does not matter, but the key position
        // of 1 does.
        final HashMap<String, d.a_2> _columnsFees = new HashMap<String, d.a_2>(5);
        _columnsFees.put("name", new d.a_2(0, 1, "name", "TEXT", null, true));
        _columnsFees.put("fallbackName", new d.a_2(0, 1, "fallbackName", "TEXT", null, true));
        _columnsFees.put("id", new d.a_2(1, 1, "id", "TEXT", null, true));
        _columnsFees.put("code", new d.a_2(0, 1, "code", "TEXT", null, true));
        final HashSet _foreignKeysFees = u0_2.m(_columnsFees, "price", new d.a_2(0, 1, "price", "TEXT", null, true), 0);
        final HashSet _indicesFees = new HashSet(0);
        final d _infoFees = new d("Fees", _columnsFees, _foreignKeysFees, _indicesFees);
        final d _existingFees = j1.d.a(_db, "Fees");
        if (!_infoFees.equals(_existingFees)) {
          return new c0_2.b_2(false, n_2.i("Fees(com.pritarel.tma.base.models.content.FeeFirestore).\n Expected:\n", _infoFees, "\n Found:\n", _existingFees));
        }
        // BookingClass has 13 columns. domesticName, subtitle and benefitsHeaders are its nullable
        // ones.
        final HashMap<String, d.a_2> _columnsBookingClass = new HashMap<String, d.a_2>(13);
        _columnsBookingClass.put("id", new d.a_2(1, 1, "id", "TEXT", null, true));
        _columnsBookingClass.put("name", new d.a_2(0, 1, "name", "TEXT", null, true));
        _columnsBookingClass.put("domesticName", new d.a_2(0, 1, "domesticName", "TEXT", null, false));
        _columnsBookingClass.put("fallbackName", new d.a_2(0, 1, "fallbackName", "TEXT", null, true));
        _columnsBookingClass.put("code", new d.a_2(0, 1, "code", "TEXT", null, true));
        _columnsBookingClass.put("fares", new d.a_2(0, 1, "fares", "TEXT", null, true));
        _columnsBookingClass.put("domesticFares", new d.a_2(0, 1, "domesticFares", "TEXT", null, true));
        _columnsBookingClass.put("ssrs", new d.a_2(0, 1, "ssrs", "TEXT", null, true));
        _columnsBookingClass.put("active", new d.a_2(0, 1, "active", "INTEGER", null, true));
        _columnsBookingClass.put("baggage", new d.a_2(0, 1, "baggage", "TEXT", null, true));
        _columnsBookingClass.put("codeShareFares", new d.a_2(0, 1, "codeShareFares", "TEXT", null, true));
        _columnsBookingClass.put("subtitle", new d.a_2(0, 1, "subtitle", "TEXT", null, false));
        final HashSet _foreignKeysBookingClass = u0_2.m(_columnsBookingClass, "benefitsHeaders", new d.a_2(0, 1, "benefitsHeaders", "TEXT", null, false), 0);
        final HashSet _indicesBookingClass = new HashSet(0);
        final d _infoBookingClass = new d("BookingClass", _columnsBookingClass, _foreignKeysBookingClass, _indicesBookingClass);
        final d _existingBookingClass = j1.d.a(_db, "BookingClass");
        if (!_infoBookingClass.equals(_existingBookingClass)) {
          return new c0_2.b_2(false, n_2.i("BookingClass(com.pritarel.tma.base.models.content.BookingClassFireStore).\n Expected:\n", _infoBookingClass, "\n Found:\n", _existingBookingClass));
        }
        // In FirebaseAppVersion only id is NOT NULL. The seven other columns are all nullable.
        final HashMap<String, d.a_2> _columnsFirebaseAppVersion = new HashMap<String, d.a_2>(8);
        _columnsFirebaseAppVersion.put("id", new d.a_2(1, 1, "id", "TEXT", null, true));
        _columnsFirebaseAppVersion.put("min_version_code", new d.a_2(0, 1, "min_version_code", "TEXT", null, false));
        _columnsFirebaseAppVersion.put("min_version_name", new d.a_2(0, 1, "min_version_name", "TEXT", null, false));
        _columnsFirebaseAppVersion.put("updateRequired", new d.a_2(0, 1, "updateRequired", "INTEGER", null, false));
        _columnsFirebaseAppVersion.put("url", new d.a_2(0, 1, "url", "TEXT", null, false));
        _columnsFirebaseAppVersion.put("version_code", new d.a_2(0, 1, "version_code", "TEXT", null, false));
        _columnsFirebaseAppVersion.put("version_description", new d.a_2(0, 1, "version_description", "TEXT", null, false));
        final HashSet _foreignKeysFirebaseAppVersion = u0_2.m(_columnsFirebaseAppVersion, "version_name", new d.a_2(0, 1, "version_name", "TEXT", null, false), 0);
        final HashSet _indicesFirebaseAppVersion = new HashSet(0);
        final d _infoFirebaseAppVersion = new d("FirebaseAppVersion", _columnsFirebaseAppVersion, _foreignKeysFirebaseAppVersion, _indicesFirebaseAppVersion);
        final d _existingFirebaseAppVersion = j1.d.a(_db, "FirebaseAppVersion");
        if (!_infoFirebaseAppVersion.equals(_existingFirebaseAppVersion)) {
          return new c0_2.b_2(false, n_2.i("FirebaseAppVersion(com.pritarel.tma.base.models.content.FirebaseAppVersion).\n Expected:\n", _infoFirebaseAppVersion, "\n Found:\n", _existingFirebaseAppVersion));
        }
        // ContentFirestore has 15 columns, one fewer than its three sibling tables because it has
        // no bannerType.
        final HashMap<String, d.a_2> _columnsContentFirestore = new HashMap<String, d.a_2>(15);
        _columnsContentFirestore.put("id", new d.a_2(1, 1, "id", "TEXT", null, true));
        _columnsContentFirestore.put("code", new d.a_2(0, 1, "code", "TEXT", null, true));
        _columnsContentFirestore.put("language", new d.a_2(0, 1, "language", "TEXT", null, true));
        _columnsContentFirestore.put("type", new d.a_2(0, 1, "type", "TEXT", null, true));
        _columnsContentFirestore.put("endDate", new d.a_2(0, 1, "endDate", "TEXT", null, false));
        _columnsContentFirestore.put("startDate", new d.a_2(0, 1, "startDate", "TEXT", null, false));
        _columnsContentFirestore.put("travelStart", new d.a_2(0, 1, "travelStart", "TEXT", null, false));
        _columnsContentFirestore.put("travelEnd", new d.a_2(0, 1, "travelEnd", "TEXT", null, false));
        _columnsContentFirestore.put("html", new d.a_2(0, 1, "html", "TEXT", null, true));
        _columnsContentFirestore.put("images", new d.a_2(0, 1, "images", "TEXT", null, true));
        // promoCode is NOT NULL here but nullable in the Promotion, Destination and Security
        // tables.
        _columnsContentFirestore.put("promoCode", new d.a_2(0, 1, "promoCode", "TEXT", null, true));
        _columnsContentFirestore.put("title", new d.a_2(0, 1, "title", "TEXT", null, true));
        _columnsContentFirestore.put("summary", new d.a_2(0, 1, "summary", "TEXT", null, false));
        _columnsContentFirestore.put("deepLink", new d.a_2(0, 1, "deepLink", "TEXT", null, false));
        final HashSet _foreignKeysContentFirestore = u0_2.m(_columnsContentFirestore, "deepLinkText", new d.a_2(0, 1, "deepLinkText", "TEXT", null, false), 0);
        final HashSet _indicesContentFirestore = new HashSet(0);
        final d _infoContentFirestore = new d("ContentFirestore", _columnsContentFirestore, _foreignKeysContentFirestore, _indicesContentFirestore);
        final d _existingContentFirestore = j1.d.a(_db, "ContentFirestore");
        if (!_infoContentFirestore.equals(_existingContentFirestore)) {
          return new c0_2.b_2(false, n_2.i("ContentFirestore(com.pritarel.tma.base.models.content.ContentFirestore).\n Expected:\n", _infoContentFirestore, "\n Found:\n", _existingContentFirestore));
        }
        // The capacity 16 covers the ContentFirestore columns plus bannerType.
        final HashMap<String, d.a_2> _columnsContentFirestorePromotion = new HashMap<String, d.a_2>(16);
        _columnsContentFirestorePromotion.put("id", new d.a_2(1, 1, "id", "TEXT", null, true));
        _columnsContentFirestorePromotion.put("code", new d.a_2(0, 1, "code", "TEXT", null, true));
        _columnsContentFirestorePromotion.put("language", new d.a_2(0, 1, "language", "TEXT", null, true));
        _columnsContentFirestorePromotion.put("type", new d.a_2(0, 1, "type", "TEXT", null, true));
        _columnsContentFirestorePromotion.put("endDate", new d.a_2(0, 1, "endDate", "TEXT", null, false));
        _columnsContentFirestorePromotion.put("startDate", new d.a_2(0, 1, "startDate", "TEXT", null, false));
        _columnsContentFirestorePromotion.put("travelStart", new d.a_2(0, 1, "travelStart", "TEXT", null, false));
        _columnsContentFirestorePromotion.put("travelEnd", new d.a_2(0, 1, "travelEnd", "TEXT", null, false));
        _columnsContentFirestorePromotion.put("html", new d.a_2(0, 1, "html", "TEXT", null, true));
        _columnsContentFirestorePromotion.put("images", new d.a_2(0, 1, "images", "TEXT", null, true));
        _columnsContentFirestorePromotion.put("promoCode", new d.a_2(0, 1, "promoCode", "TEXT", null, false));
        _columnsContentFirestorePromotion.put("title", new d.a_2(0, 1, "title", "TEXT", null, true));
        _columnsContentFirestorePromotion.put("summary", new d.a_2(0, 1, "summary", "TEXT", null, false));
        _columnsContentFirestorePromotion.put("deepLink", new d.a_2(0, 1, "deepLink", "TEXT", null, false));
        _columnsContentFirestorePromotion.put("deepLinkText", new d.a_2(0, 1, "deepLinkText", "TEXT", null, false));
        final HashSet _foreignKeysContentFirestorePromotion = u0_2.m(_columnsContentFirestorePromotion, "bannerType", new d.a_2(0, 1, "bannerType", "TEXT", null, false), 0);
        final HashSet _indicesContentFirestorePromotion = new HashSet(0);
        final d _infoContentFirestorePromotion = new d("ContentFirestorePromotion", _columnsContentFirestorePromotion, _foreignKeysContentFirestorePromotion, _indicesContentFirestorePromotion);
        final d _existingContentFirestorePromotion = j1.d.a(_db, "ContentFirestorePromotion");
        if (!_infoContentFirestorePromotion.equals(_existingContentFirestorePromotion)) {
          return new c0_2.b_2(false, n_2.i("ContentFirestorePromotion(com.pritarel.tma.base.models.content.ContentFirestorePromotion).\n Expected:\n", _infoContentFirestorePromotion, "\n Found:\n", _existingContentFirestorePromotion));
        }
        // Same 16 columns and flags as ContentFirestorePromotion.
        final HashMap<String, d.a_2> _columnsContentFirestoreDestination = new HashMap<String, d.a_2>(16);
        _columnsContentFirestoreDestination.put("id", new d.a_2(1, 1, "id", "TEXT", null, true));
        _columnsContentFirestoreDestination.put("code", new d.a_2(0, 1, "code", "TEXT", null, true));
        _columnsContentFirestoreDestination.put("language", new d.a_2(0, 1, "language", "TEXT", null, true));
        _columnsContentFirestoreDestination.put("type", new d.a_2(0, 1, "type", "TEXT", null, true));
        _columnsContentFirestoreDestination.put("endDate", new d.a_2(0, 1, "endDate", "TEXT", null, false));
        _columnsContentFirestoreDestination.put("startDate", new d.a_2(0, 1, "startDate", "TEXT", null, false));
        _columnsContentFirestoreDestination.put("travelStart", new d.a_2(0, 1, "travelStart", "TEXT", null, false));
        _columnsContentFirestoreDestination.put("travelEnd", new d.a_2(0, 1, "travelEnd", "TEXT", null, false));
        _columnsContentFirestoreDestination.put("html", new d.a_2(0, 1, "html", "TEXT", null, true));
        _columnsContentFirestoreDestination.put("images", new d.a_2(0, 1, "images", "TEXT", null, true));
        _columnsContentFirestoreDestination.put("promoCode", new d.a_2(0, 1, "promoCode", "TEXT", null, false));
        _columnsContentFirestoreDestination.put("title", new d.a_2(0, 1, "title", "TEXT", null, true));
        _columnsContentFirestoreDestination.put("summary", new d.a_2(0, 1, "summary", "TEXT", null, false));
        _columnsContentFirestoreDestination.put("deepLink", new d.a_2(0, 1, "deepLink", "TEXT", null, false));
        _columnsContentFirestoreDestination.put("deepLinkText", new d.a_2(0, 1, "deepLinkText", "TEXT", null, false));
        final HashSet _foreignKeysContentFirestoreDestination = u0_2.m(_columnsContentFirestoreDestination, "bannerType", new d.a_2(0, 1, "bannerType", "TEXT", null, false), 0);
        final HashSet _indicesContentFirestoreDestination = new HashSet(0);
        final d _infoContentFirestoreDestination = new d("ContentFirestoreDestination", _columnsContentFirestoreDestination, _foreignKeysContentFirestoreDestination, _indicesContentFirestoreDestination);
        final d _existingContentFirestoreDestination = j1.d.a(_db, "ContentFirestoreDestination");
        if (!_infoContentFirestoreDestination.equals(_existingContentFirestoreDestination)) {
          return new c0_2.b_2(false, n_2.i("ContentFirestoreDestination(com.pritarel.tma.base.models.content.ContentFirestoreDestination).\n Expected:\n", _infoContentFirestoreDestination, "\n Found:\n", _existingContentFirestoreDestination));
        }
        // Same 16 columns and flags as ContentFirestorePromotion.
        final HashMap<String, d.a_2> _columnsContentFirestoreSecurity = new HashMap<String, d.a_2>(16);
        _columnsContentFirestoreSecurity.put("id", new d.a_2(1, 1, "id", "TEXT", null, true));
        _columnsContentFirestoreSecurity.put("code", new d.a_2(0, 1, "code", "TEXT", null, true));
        _columnsContentFirestoreSecurity.put("language", new d.a_2(0, 1, "language", "TEXT", null, true));
        _columnsContentFirestoreSecurity.put("type", new d.a_2(0, 1, "type", "TEXT", null, true));
        _columnsContentFirestoreSecurity.put("endDate", new d.a_2(0, 1, "endDate", "TEXT", null, false));
        _columnsContentFirestoreSecurity.put("startDate", new d.a_2(0, 1, "startDate", "TEXT", null, false));
        _columnsContentFirestoreSecurity.put("travelStart", new d.a_2(0, 1, "travelStart", "TEXT", null, false));
        _columnsContentFirestoreSecurity.put("travelEnd", new d.a_2(0, 1, "travelEnd", "TEXT", null, false));
        _columnsContentFirestoreSecurity.put("html", new d.a_2(0, 1, "html", "TEXT", null, true));
        _columnsContentFirestoreSecurity.put("images", new d.a_2(0, 1, "images", "TEXT", null, true));
        _columnsContentFirestoreSecurity.put("promoCode", new d.a_2(0, 1, "promoCode", "TEXT", null, false));
        _columnsContentFirestoreSecurity.put("title", new d.a_2(0, 1, "title", "TEXT", null, true));
        _columnsContentFirestoreSecurity.put("summary", new d.a_2(0, 1, "summary", "TEXT", null, false));
        _columnsContentFirestoreSecurity.put("deepLink", new d.a_2(0, 1, "deepLink", "TEXT", null, false));
        _columnsContentFirestoreSecurity.put("deepLinkText", new d.a_2(0, 1, "deepLinkText", "TEXT", null, false));
        final HashSet _foreignKeysContentFirestoreSecurity = u0_2.m(_columnsContentFirestoreSecurity, "bannerType", new d.a_2(0, 1, "bannerType", "TEXT", null, false), 0);
        final HashSet _indicesContentFirestoreSecurity = new HashSet(0);
        final d _infoContentFirestoreSecurity = new d("ContentFirestoreSecurity", _columnsContentFirestoreSecurity, _foreignKeysContentFirestoreSecurity, _indicesContentFirestoreSecurity);
        final d _existingContentFirestoreSecurity = j1.d.a(_db, "ContentFirestoreSecurity");
        if (!_infoContentFirestoreSecurity.equals(_existingContentFirestoreSecurity)) {
          return new c0_2.b_2(false, n_2.i("ContentFirestoreSecurity(com.pritarel.tma.base.models.content.ContentFirestoreSecurity).\n Expected:\n", _infoContentFirestoreSecurity, "\n Found:\n", _existingContentFirestoreSecurity));
        }
        // Insurance is keyed on name, and all four of its columns are NOT NULL.
        final HashMap<String, d.a_2> _columnsInsurance = new HashMap<String, d.a_2>(4);
        _columnsInsurance.put("name", new d.a_2(1, 1, "name", "TEXT", null, true));
        _columnsInsurance.put("listings", new d.a_2(0, 1, "listings", "TEXT", null, true));
        _columnsInsurance.put("terms", new d.a_2(0, 1, "terms", "TEXT", null, true));
        final HashSet _foreignKeysInsurance = u0_2.m(_columnsInsurance, "yesText", new d.a_2(0, 1, "yesText", "TEXT", null, true), 0);
        final HashSet _indicesInsurance = new HashSet(0);
        final d _infoInsurance = new d("Insurance", _columnsInsurance, _foreignKeysInsurance, _indicesInsurance);
        final d _existingInsurance = j1.d.a(_db, "Insurance");
        if (!_infoInsurance.equals(_existingInsurance)) {
          return new c0_2.b_2(false, n_2.i("Insurance(com.pritarel.tma.base.models.insurance.Insurance).\n Expected:\n", _infoInsurance, "\n Found:\n", _existingInsurance));
        }
        // InFlightMenu has five NOT NULL columns, and id is the key.
        final HashMap<String, d.a_2> _columnsInFlightMenu = new HashMap<String, d.a_2>(5);
        _columnsInFlightMenu.put("id", new d.a_2(1, 1, "id", "TEXT", null, true));
        _columnsInFlightMenu.put("sorting", new d.a_2(0, 1, "sorting", "INTEGER", null, true));
        _columnsInFlightMenu.put("name", new d.a_2(0, 1, "name", "TEXT", null, true));
        _columnsInFlightMenu.put("type", new d.a_2(0, 1, "type", "TEXT", null, true));
        final HashSet _foreignKeysInFlightMenu = u0_2.m(_columnsInFlightMenu, "urlValue", new d.a_2(0, 1, "urlValue", "TEXT", null, true), 0);
        final HashSet _indicesInFlightMenu = new HashSet(0);
        final d _infoInFlightMenu = new d("InFlightMenu", _columnsInFlightMenu, _foreignKeysInFlightMenu, _indicesInFlightMenu);
        final d _existingInFlightMenu = j1.d.a(_db, "InFlightMenu");
        if (!_infoInFlightMenu.equals(_existingInFlightMenu)) {
          return new c0_2.b_2(false, n_2.i("InFlightMenu(com.pritarel.tma.base.models.content.InFlightMenu).\n Expected:\n", _infoInFlightMenu, "\n Found:\n", _existingInFlightMenu));
        }
        // pnr, reference and passengerNumber carry key positions 1, 2 and 3, in the order of the
        // PRIMARY KEY clause.
        final HashMap<String, d.a_2> _columnsTimaticValidation = new HashMap<String, d.a_2>(5);
        _columnsTimaticValidation.put("pnr", new d.a_2(1, 1, "pnr", "TEXT", null, true));
        _columnsTimaticValidation.put("result", new d.a_2(0, 1, "result", "TEXT", null, false));
        _columnsTimaticValidation.put("sections", new d.a_2(0, 1, "sections", "TEXT", null, true));
        _columnsTimaticValidation.put("reference", new d.a_2(2, 1, "reference", "TEXT", null, true));
        final HashSet _foreignKeysTimaticValidation = u0_2.m(_columnsTimaticValidation, "passengerNumber", new d.a_2(3, 1, "passengerNumber", "TEXT", null, true), 0);
        final HashSet _indicesTimaticValidation = new HashSet(0);
        final d _infoTimaticValidation = new d("TimaticValidation", _columnsTimaticValidation, _foreignKeysTimaticValidation, _indicesTimaticValidation);
        final d _existingTimaticValidation = j1.d.a(_db, "TimaticValidation");
        if (!_infoTimaticValidation.equals(_existingTimaticValidation)) {
          return new c0_2.b_2(false, n_2.i("TimaticValidation(com.pritarel.tma.base.models.timatic.TimaticValidation).\n Expected:\n", _infoTimaticValidation, "\n Found:\n", _existingTimaticValidation));
        }
        // Reached only when all 28 tables matched.
        return new c0_2.b_2(true, null);
      }
    }, "b00084429166815ae9fddffa4d2533b1", "27945f6c6ee676d082e64c0c60d2d566");
    final Context _context = config.b;
    // The context is checked before the helper configuration is built. A missing context fails
    // here with a clear message rather than later inside the helper.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The false is the no-backup-directory flag of SupportSQLiteOpenHelper.Configuration. The
    // database file stays in the default location.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, config.c, _openCallback, false);
    final SupportSQLiteOpenHelper _helper = config.a.create(_sqliteConfig);
    return _helper;
  }

  // Tracks changes to every entity table.
  @Override
  public final r_2 d() {
    // Both maps are empty because the schema defines no views and no shadow tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The 28 observed table names must be spelled exactly as in the CREATE statements. A
    // misspelled or missing name would leave changes to that table unobserved.
    return new r_2(this, _shadowTablesMap, _viewTables, "User","SearchFlightForm","Booking","Profile","BoardingPass","BookingCard","Installment","Station","SSRFirestore","SSRGroup","SeatFirestore","PromoCode","Localizations","Country","ArbitraryValue","Carrier","Currency","Fares","Fees","BookingClass","FirebaseAppVersion","ContentFirestore","ContentFirestorePromotion","ContentFirestoreDestination","ContentFirestoreSecurity","Insurance","InFlightMenu","TimaticValidation");
  }

  // Type converters each DAO needs.
  @Override
  public final Map<Class<?>, List<Class<?>>> h() {
    // One entry for each DAO interface, 28 in all. Each DAO's Impl class supplies its own
    // converter list.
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
  public final Set<Class<? extends i1.a_2>> g() {
    // Empty, so no auto-migration spec classes are registered.
    final HashSet<Class<? extends i1.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends i1.a_2>>();
    return _autoMigrationSpecsSet;
  }

  // No auto migrations.
  @Override
  public final List f() {
    // Arrays.asList over a zero-length array gives a fixed-size empty list. Calling add on it
    // throws UnsupportedOperationException.
    final List _migrations = Arrays.asList(new i1.b_2[0]);
    return _migrations;
  }

  // The unlocked read serves every call after the first. The synchronized block with a second null
  // check stops two threads from each building a UserDao_Impl on the first call.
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

  // Same double-checked pattern. At most one SSRDao_Impl is kept for this database.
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

  // Same double-checked pattern. At most one StationDao_Impl is kept for this database.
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

  // Same double-checked pattern. At most one BookingClassDao_Impl is kept for this database.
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

  // Same double-checked pattern. At most one FeeDao_Impl is kept for this database.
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

  // Same double-checked pattern. At most one FareInfoDao_Impl is kept for this database.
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

  // Same double-checked pattern. At most one ContentFirestoreDao_Impl is kept for this database.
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

  // Same double-checked pattern. At most one FirebaseAppversionDao_Impl is kept for this database.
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

  // Same double-checked pattern. At most one CountryDao_Impl is kept for this database.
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

  // Same double-checked pattern. At most one CarrierDao_Impl is kept for this database.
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

  // Same double-checked pattern. At most one CurrencyDao_Impl is kept for this database.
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

  // Same double-checked pattern. At most one ArbitraryValueDao_Impl is kept for this database.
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

  // Same double-checked pattern. At most one SSRGroupDao_Impl is kept for this database.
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

  // Same double-checked pattern. At most one SeatFirestoreDao_Impl is kept for this database.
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

  // Same double-checked pattern. At most one LocalizationDao_Impl is kept for this database.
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

  // Same double-checked pattern. At most one InstallmentDao_Impl is kept for this database.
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

  // Same double-checked pattern. At most one SearchFlightFormDao_Impl is kept for this database.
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

  // Same double-checked pattern. At most one BookingDao_Impl is kept for this database.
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

  // Same double-checked pattern. At most one BookingCardDao_Impl is kept for this database.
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

  // Same double-checked pattern. At most one ProfileDao_Impl is kept for this database.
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

  // Same double-checked pattern. At most one BoardingPassDao_Impl is kept for this database.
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

  // Same double-checked pattern. At most one InsuranceDao_Impl is kept for this database.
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

  // Same double-checked pattern. At most one ContentFirestoreDestinationDao_Impl is kept for this
  // database.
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

  // Same double-checked pattern. At most one ContentFirestorePromotionDao_Impl is kept for this
  // database.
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

  // Same double-checked pattern. At most one ContentFirestoreSecurityDao_Impl is kept for this
  // database.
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

  // Same double-checked pattern. At most one TimaticValidationDao_Impl is kept for this database.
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
