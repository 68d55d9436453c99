/*
 * Defines the Room schema migrations for the app database, one `Migration` object per version
 * step, each issuing raw SQL against the open `SupportSQLiteDatabase`. Room picks the objects
 * whose start and end versions chain from the installed version to the current one and runs their
 * `migrate` methods in ascending order, then checks the resulting tables against the entity
 * definitions. Two patterns recur: adding a column with `ALTER TABLE ... ADD COLUMN`, and
 * rebuilding a table by creating a copy, moving the rows across, dropping the old table and
 * renaming the copy. SQLite's `ALTER TABLE` cannot change a column's type, nullability or the
 * primary key, so those changes need the rebuild.
 */
package app.db.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Holds every migration as a public property, so the set passed to the database builder can list
 * them by name; each object's two constructor numbers must match the versions its SQL converts
 * between.
 */
object DatabaseMigrations {

    /**
     * Rebuilds three tables with the same four-step copy. `SELECT *` matches columns by position,
     * not by name, so each new table must list exactly as many columns as the old one, in the same
     * order; otherwise the INSERT fails or values land in the wrong columns.
     */
    val MIGRATION_1_2 = object : Migration(1, 2) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // <editor-fold desc="SSRFirestore">
            database.execSQL("CREATE TABLE SSRFirestore2 (`id` TEXT NOT NULL, `code` TEXT NOT NULL, `group` TEXT NOT NULL, `name` TEXT NOT NULL, `domesticName` TEXT, `fallBackName` TEXT NOT NULL, `refType` TEXT NOT NULL, `image` TEXT NOT NULL, `comboSettings` TEXT NOT NULL, PRIMARY KEY(`id`))")
            // The rows must be copied before the old table is dropped; reversing these two steps
            // would lose every stored row.
            database.execSQL("INSERT INTO SSRFirestore2 SELECT * FROM SSRFirestore")
            database.execSQL("DROP TABLE SSRFirestore")
            // The rename has to follow the drop, because the target name is still taken until the
            // old table is gone.
            database.execSQL("ALTER TABLE SSRFirestore2 RENAME TO SSRFirestore")
            // </editor-fold>

            // <editor-fold desc="SSRGroup">
            database.execSQL("CREATE TABLE SSRGroup2 (`id` TEXT NOT NULL, `identifier` TEXT NOT NULL, `image` TEXT NOT NULL, `name` TEXT NOT NULL, `domesticName` TEXT, `fallBackName` TEXT NOT NULL, `order` INTEGER NOT NULL, `subGroups` TEXT NOT NULL, `subtitle` TEXT NOT NULL, PRIMARY KEY(`id`))")
            database.execSQL("INSERT INTO SSRGroup2 SELECT * FROM SSRGroup")
            database.execSQL("DROP TABLE SSRGroup")
            database.execSQL("ALTER TABLE SSRGroup2 RENAME TO SSRGroup")
            // </editor-fold>

            // <editor-fold desc="BookingClass">
            database.execSQL("CREATE TABLE BookingClass2 (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `domesticName` TEXT, `fallbackName` TEXT NOT NULL, `code` TEXT NOT NULL, `fares` TEXT NOT NULL, `domesticFares` TEXT NOT NULL, `ssrs` TEXT NOT NULL, `active` INTEGER NOT NULL, `baggage` TEXT NOT NULL, PRIMARY KEY(`id`))")
            database.execSQL("INSERT INTO BookingClass2 SELECT * FROM BookingClass")
            database.execSQL("DROP TABLE BookingClass")
            database.execSQL("ALTER TABLE BookingClass2 RENAME TO BookingClass")
            // </editor-fold>
        }
    }

    /**
     * Same rebuild for `Currency`; `roundingFactor` is declared without NOT NULL, so copied rows
     * may hold NULL there.
     */
    val MIGRATION_2_3 = object : Migration(2, 3) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // <editor-fold desc="Currency">
            database.execSQL("CREATE TABLE Currency2 (`id` TEXT NOT NULL, `currencyCode3C` TEXT NOT NULL, `currencySymbol` TEXT NOT NULL, `fallbackName` TEXT NOT NULL, `name` TEXT NOT NULL, `order` INTEGER NOT NULL, `rates` TEXT NOT NULL, `roundingFactor` REAL, PRIMARY KEY(`id`))")
            database.execSQL("INSERT INTO Currency2 SELECT * FROM Currency")
            database.execSQL("DROP TABLE Currency")
            database.execSQL("ALTER TABLE Currency2 RENAME TO Currency")
            // </editor-fold>
        }
    }

    /**
     * SQLite accepts a NOT NULL column in `ADD COLUMN` only with a non-null default; every
     * existing `SSRGroup` row gets 0.
     */
    val MIGRATION_3_4 = object : Migration(3, 4) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // <editor-fold desc="SSRGroup">
            database.execSQL("ALTER TABLE SSRGroup ADD COLUMN domesticOrder INTEGER NOT NULL DEFAULT 0")
            // </editor-fold>
        }
    }

    /**
     * Rebuilds `ContentFirestore` by position, like the tables in the first step; the 15 columns
     * listed here must match the old table one for one.
     */
    val MIGRATION_4_5 = object : Migration(4, 5) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // <editor-fold desc="ContentFirestore">
            database.execSQL("CREATE TABLE ContentFirestore2 (`id` TEXT NOT NULL, `code` TEXT NOT NULL, `language` TEXT NOT NULL, `type` TEXT NOT NULL, `endDate` TEXT, `startDate` TEXT, `travelStart` TEXT, `travelEnd` TEXT, `html` TEXT NOT NULL, `images` TEXT NOT NULL, `promoCode` TEXT NOT NULL, `title` TEXT NOT NULL, `summary` TEXT, `deepLink` TEXT, `deepLinkText` TEXT, PRIMARY KEY(`id`))")
            database.execSQL("INSERT INTO ContentFirestore2 SELECT * FROM ContentFirestore")
            database.execSQL("DROP TABLE ContentFirestore")
            database.execSQL("ALTER TABLE ContentFirestore2 RENAME TO ContentFirestore")
            // </editor-fold>
        }
    }

    /**
     * Rebuilds `BoardingPass` with `barcodeData` as the primary key. The positional `SELECT *`
     * copy only works while the new table has the same nine columns as the old one, so
     * `barcodeAllowed` is added only after the rename. Existing rows get NULL in that column.
     */
    val MIGRATION_5_6 = object : Migration(5, 6) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // <editor-fold desc="BoardingPass">
            database.execSQL("CREATE TABLE IF NOT EXISTS BoardingPass2 (`reference` TEXT NOT NULL, `barcodeData` TEXT NOT NULL, `boardingPriority` INTEGER NOT NULL, `passenger` TEXT NOT NULL, `productClass` TEXT NOT NULL, `segmentationInfo` TEXT NOT NULL, `flightInfo` TEXT NOT NULL, `status` TEXT NOT NULL, `boardingPassTime` TEXT, PRIMARY KEY(`barcodeData`))")
            database.execSQL("INSERT INTO BoardingPass2 SELECT * FROM BoardingPass")
            database.execSQL("DROP TABLE BoardingPass")
            database.execSQL("ALTER TABLE BoardingPass2 RENAME TO BoardingPass")
            database.execSQL("ALTER TABLE BoardingPass ADD COLUMN barcodeAllowed INTEGER")
            // </editor-fold>
        }
    }

    /**
     * Only creates the new `Insurance` table; it starts empty and no existing data is touched.
     */
    val MIGRATION_6_7 = object : Migration(6, 7) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // <editor-fold desc="Insurance">
            database.execSQL("CREATE TABLE IF NOT EXISTS Insurance (`name` TEXT NOT NULL, `listings` TEXT NOT NULL, `terms` TEXT NOT NULL, `yesText` TEXT NOT NULL, PRIMARY KEY(`name`))")
            // </editor-fold>
        }
    }

    /**
     * Creates three empty tables whose column lists repeat the one `ContentFirestore` got in the 4
     * to 5 step; a later change to one of them must be repeated in the others to keep them alike.
     */
    val MIGRATION_7_8 = object : Migration(7, 8) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // <editor-fold desc="ContentFirestoreSecurity">
            database.execSQL("CREATE TABLE IF NOT EXISTS ContentFirestoreSecurity (`id` TEXT NOT NULL, `code` TEXT NOT NULL, `language` TEXT NOT NULL, `type` TEXT NOT NULL, `endDate` TEXT, `startDate` TEXT, `travelStart` TEXT, `travelEnd` TEXT, `html` TEXT NOT NULL, `images` TEXT NOT NULL, `promoCode` TEXT NOT NULL, `title` TEXT NOT NULL, `summary` TEXT, `deepLink` TEXT, `deepLinkText` TEXT, PRIMARY KEY(`id`))")
            // </editor-fold>

            // <editor-fold desc="ContentFirestorePromotion">
            database.execSQL("CREATE TABLE IF NOT EXISTS ContentFirestorePromotion (`id` TEXT NOT NULL, `code` TEXT NOT NULL, `language` TEXT NOT NULL, `type` TEXT NOT NULL, `endDate` TEXT, `startDate` TEXT, `travelStart` TEXT, `travelEnd` TEXT, `html` TEXT NOT NULL, `images` TEXT NOT NULL, `promoCode` TEXT NOT NULL, `title` TEXT NOT NULL, `summary` TEXT, `deepLink` TEXT, `deepLinkText` TEXT, PRIMARY KEY(`id`))")
            // </editor-fold>

            // <editor-fold desc="ContentFirestoreDestination">
            database.execSQL("CREATE TABLE IF NOT EXISTS ContentFirestoreDestination (`id` TEXT NOT NULL, `code` TEXT NOT NULL, `language` TEXT NOT NULL, `type` TEXT NOT NULL, `endDate` TEXT, `startDate` TEXT, `travelStart` TEXT, `travelEnd` TEXT, `html` TEXT NOT NULL, `images` TEXT NOT NULL, `promoCode` TEXT NOT NULL, `title` TEXT NOT NULL, `summary` TEXT, `deepLink` TEXT, `deepLinkText` TEXT, PRIMARY KEY(`id`))")
            // </editor-fold>
        }
    }

    /**
     * Both columns are NOT NULL with default 0, so every existing `ArbitraryValue` row reads 0 for
     * each.
     */
    val MIGRATION_8_9 = object : Migration(8, 9) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // <editor-fold desc="ArbitraryValue">
            database.execSQL("ALTER TABLE ArbitraryValue ADD COLUMN intType INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE ArbitraryValue ADD COLUMN booleanType INTEGER NOT NULL DEFAULT 0")
            // </editor-fold>
        }
    }

    /**
     * Existing stations get 0 in `isRealStation`.
     */
    val MIGRATION_9_10 = object : Migration(9, 10) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // <editor-fold desc="Station">
            database.execSQL("ALTER TABLE Station ADD COLUMN isRealStation INTEGER NOT NULL DEFAULT 0")
            // </editor-fold>
        }
    }

    /**
     * Nullable column with no default, so existing stations hold NULL.
     */
    val MIGRATION_10_11 = object : Migration(10, 11) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // <editor-fold desc="Station">
            database.execSQL("ALTER TABLE Station ADD COLUMN stationType TEXT")
            // </editor-fold>
        }
    }

    /**
     * Adds the same nullable `bannerType` column to each of the three content tables created in
     * the 7 to 8 step; existing rows hold NULL.
     */
    val MIGRATION_11_12 = object : Migration(11, 12) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // <editor-fold desc="ContentFirestorePromotion">
            database.execSQL("ALTER TABLE ContentFirestorePromotion ADD COLUMN bannerType TEXT")
            // </editor-fold>

            // <editor-fold desc="ContentFirestoreDestination">
            database.execSQL("ALTER TABLE ContentFirestoreDestination ADD COLUMN bannerType TEXT")
            // </editor-fold>

            // <editor-fold desc="ContentFirestoreSecurity">
            database.execSQL("ALTER TABLE ContentFirestoreSecurity ADD COLUMN bannerType TEXT")
            // </editor-fold>
        }
    }

    /**
     * Nullable column; existing `BookingCard` rows hold NULL.
     */
    val MIGRATION_12_13 = object : Migration(12, 13) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // <editor-fold desc="BookingCard">
            database.execSQL("ALTER TABLE BookingCard ADD COLUMN mmbMealAllowance TEXT")
            // </editor-fold>
        }
    }

    /**
     * Creates `TimaticValidation` with a composite key, so one `pnr` can hold one row per
     * `passengerNumber`, and a second row with the same pair conflicts.
     */
    val MIGRATION_14_15 = object : Migration(14, 15) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // <editor-fold desc="TimaticValidation">
            database.execSQL("CREATE TABLE IF NOT EXISTS `TimaticValidation` (`pnr` TEXT NOT NULL , `result` TEXT, `sections` TEXT NOT NULL, `passengerNumber` TEXT NOT NULL, PRIMARY KEY(`pnr`,`passengerNumber`))")
            // </editor-fold>
        }
    }

    /**
     * Two nullable columns; existing rows hold NULL in both.
     */
    val MIGRATION_15_16 = object : Migration(15, 16) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // <editor-fold desc="BookingCard">
            database.execSQL("ALTER TABLE BookingCard ADD COLUMN ssrs TEXT")
            database.execSQL("ALTER TABLE BookingCard ADD COLUMN fees TEXT")
            // </editor-fold>
        }
    }

    /**
     * Nullable column; existing rows hold NULL.
     */
    val MIGRATION_16_17 = object : Migration(16, 17) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // <editor-fold desc="BookingCard">
            database.execSQL("ALTER TABLE BookingCard ADD COLUMN seats TEXT")
            // </editor-fold>
        }
    }

    /**
     * Nullable column; existing rows hold NULL.
     */
    val MIGRATION_17_18 = object : Migration(17, 18) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // <editor-fold desc="BookingCard">
            database.execSQL("ALTER TABLE BookingCard ADD COLUMN balanceDue TEXT")
            // </editor-fold>
        }
    }

    /**
     * The NOT NULL column needs a default, so existing boarding passes get empty text in
     * `journeyReference`.
     */
    val MIGRATION_18_19 = object : Migration(18, 19) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // <editor-fold desc="BoardingPass">
            database.execSQL("ALTER TABLE BoardingPass ADD COLUMN journeyReference TEXT NOT NULL DEFAULT ''")
            // </editor-fold>
        }
    }

    /**
     * Adds a NOT NULL `miles` column defaulting to 0 and replaces `TimaticValidation` outright.
     */
    val MIGRATION_19_20 = object : Migration(19, 20) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // <editor-fold desc="SearchFlightForm">
            database.execSQL("ALTER TABLE SearchFlightForm ADD COLUMN miles INTEGER NOT NULL DEFAULT 0")
            // </editor-fold>

            // <editor-fold desc="TimaticValidation">
            // Recreate 'TimaticValidation' with a `reference` column in its primary key
            database.execSQL("DROP TABLE TimaticValidation")
            // The table is dropped rather than copied, so every stored validation is discarded.
            // The new key adds `reference`: for example, two rows with pnr A and passenger 1 can
            // now coexist when their references differ.
            database.execSQL("CREATE TABLE IF NOT EXISTS TimaticValidation (`pnr` TEXT NOT NULL, `result` TEXT, `sections` TEXT NOT NULL, `reference` TEXT NOT NULL, `passengerNumber` TEXT NOT NULL, PRIMARY KEY(`pnr`, `reference`, `passengerNumber`))")
            // </editor-fold>
        }
    }

    /**
     * Nullable column; existing bookings hold NULL.
     */
    val MIGRATION_21_22 = object : Migration(21, 22) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // <editor-fold desc="Booking">
            database.execSQL("ALTER TABLE Booking ADD COLUMN paxBags TEXT")
            // </editor-fold>
        }
    }

    /**
     * NOT NULL column with empty-text default, so every existing `BookingClass` row gets that
     * value.
     */
    val MIGRATION_22_23 = object : Migration(22, 23) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // <editor-fold desc="BookingClass">
            database.execSQL("ALTER TABLE BookingClass ADD COLUMN `codeShareFares` TEXT NOT NULL DEFAULT ''")
            // </editor-fold>
        }
    }

    /**
     * Adds and rebuilds columns across eight tables. Each rebuild here names its columns on both
     * sides of the INSERT, so the new table may list them in a different order from the old one.
     * Any failing statement throws out of `migrate`, and the step does not complete.
     */
    val MIGRATION_23_24 = object : Migration(23, 24) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // <editor-fold desc="Profile">
            database.execSQL("ALTER TABLE Profile ADD COLUMN `membershipNumber` TEXT DEFAULT ''")
            // </editor-fold>

            // <editor-fold desc="BoardingPass">
            database.execSQL("CREATE TABLE IF NOT EXISTS BoardingPass2 (`reference` TEXT NOT NULL, `flightInfo` TEXT NOT NULL, `barcodeAllowed` INTEGER, `productClass` TEXT NOT NULL, `boardingPassTime` TEXT, `passenger` TEXT NOT NULL, `boardingPriority` INTEGER NOT NULL, `journeyReference` TEXT, `barcodeData` TEXT NOT NULL, `segmentationInfo` TEXT NOT NULL, `status` TEXT NOT NULL, PRIMARY KEY(`barcodeData`))")
            // Copies all 11 columns by name. `journeyReference` is now declared without NOT NULL,
            // unlike the column added in the 18 to 19 step.
            database.execSQL("INSERT INTO BoardingPass2 (`reference`, `flightInfo`, `barcodeAllowed`, `productClass`, `boardingPassTime`, `passenger`, `boardingPriority`, `journeyReference`, `barcodeData`, `segmentationInfo`, `status`) SELECT `reference`, `flightInfo`, `barcodeAllowed`, `productClass`, `boardingPassTime`, `passenger`, `boardingPriority`, `journeyReference`, `barcodeData`, `segmentationInfo`, `status` FROM BoardingPass")
            database.execSQL("DROP TABLE BoardingPass")
            database.execSQL("ALTER TABLE BoardingPass2 RENAME TO BoardingPass")
            // </editor-fold>

            // <editor-fold desc="Station">
            database.execSQL("ALTER TABLE Station ADD COLUMN `descriptionAvailable` INTEGER NOT NULL DEFAULT 0")
            database.execSQL("ALTER TABLE Station ADD COLUMN `suffix` TEXT")
            database.execSQL("ALTER TABLE Station ADD COLUMN `extra` TEXT")
            // </editor-fold>

            // <editor-fold desc="SSRGroup">
            database.execSQL("CREATE TABLE IF NOT EXISTS SSRGroup2 (`identifier` TEXT NOT NULL, `image` TEXT NOT NULL, `fallBackName` TEXT NOT NULL, `domesticOrder` INTEGER NOT NULL DEFAULT 0, `subtitle` TEXT NOT NULL, `name` TEXT NOT NULL, `domesticName` TEXT, `subGroups` TEXT, `id` TEXT NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            // Copies by name, so the order of columns in the new table does not have to match the
            // old one.
            database.execSQL("INSERT INTO SSRGroup2 (`identifier`, `image`, `fallBackName`, `domesticOrder`, `subtitle`, `name`, `domesticName`, `subGroups`, `id`, `order`) SELECT `identifier`, `image`, `fallBackName`, `domesticOrder`, `subtitle`, `name`, `domesticName`, `subGroups`, `id`, `order` FROM SSRGroup")
            database.execSQL("DROP TABLE SSRGroup")
            database.execSQL("ALTER TABLE SSRGroup2 RENAME TO SSRGroup")
            // </editor-fold>

            // <editor-fold desc="Fares">
            database.execSQL("ALTER TABLE Fares ADD COLUMN `visibility` INTEGER")
            // </editor-fold>

            // <editor-fold desc="BookingClass">
            database.execSQL("ALTER TABLE BookingClass ADD COLUMN `benefitsHeaders` TEXT")
            // Both `BookingClass` additions are nullable, so existing rows hold NULL.
            database.execSQL("ALTER TABLE BookingClass ADD COLUMN `subtitle` TEXT")
            // </editor-fold>

            // <editor-fold desc="ContentFirestorePromotion">
            database.execSQL("CREATE TABLE IF NOT EXISTS ContentFirestorePromotion2 (`summary` TEXT, `images` TEXT NOT NULL, `deepLinkText` TEXT, `code` TEXT NOT NULL, `travelEnd` TEXT, `bannerType` TEXT, `endDate` TEXT, `language` TEXT NOT NULL default '', `type` TEXT NOT NULL, `title` TEXT NOT NULL, `deepLink` TEXT, `html` TEXT NOT NULL, `promoCode` TEXT, `id` TEXT NOT NULL, `startDate` TEXT, `travelStart` TEXT, PRIMARY KEY(`id`))")
            // With `OR IGNORE`, a source row that breaks a constraint of the new table is skipped
            // silently instead of aborting the migration. The `language` default applies only when
            // that column is left out of the insert, not when NULL is copied into it; SQLite's
            // IGNORE drops such a row.
            database.execSQL("INSERT or IGNORE INTO ContentFirestorePromotion2 (`summary`, `images`, `deepLinkText`, `code`, `travelEnd`, `bannerType`, `endDate`, `language`, `type`, `title`, `deepLink`, `html`, `promoCode`, `id`, `startDate`, `travelStart`) SELECT `summary`, `images`, `deepLinkText`, `code`, `travelEnd`, `bannerType`, `endDate`, `language`, `type`, `title`, `deepLink`, `html`, `promoCode`, `id`, `startDate`, `travelStart` FROM ContentFirestorePromotion")
            database.execSQL("DROP TABLE ContentFirestorePromotion")
            database.execSQL("ALTER TABLE ContentFirestorePromotion2 RENAME TO ContentFirestorePromotion")
            // </editor-fold>

            // <editor-fold desc="ContentFirestoreDestination">
            database.execSQL("CREATE TABLE IF NOT EXISTS ContentFirestoreDestination2 (`summary` TEXT, `images` TEXT NOT NULL, `deepLinkText` TEXT, `code` TEXT NOT NULL, `travelEnd` TEXT, `bannerType` TEXT, `endDate` TEXT, `language` TEXT NOT NULL default '', `type` TEXT NOT NULL, `title` TEXT NOT NULL, `deepLink` TEXT, `html` TEXT NOT NULL, `promoCode` TEXT, `id` TEXT NOT NULL, `startDate` TEXT, `travelStart` TEXT, PRIMARY KEY(`id`))")
            // Same copy as the promotion table above, with the same skip-on-conflict behavior.
            database.execSQL("INSERT or IGNORE INTO ContentFirestoreDestination2 (`summary`, `images`, `deepLinkText`, `code`, `travelEnd`, `bannerType`, `endDate`, `language`, `type`, `title`, `deepLink`, `html`, `promoCode`, `id`, `startDate`, `travelStart`) SELECT `summary`, `images`, `deepLinkText`, `code`, `travelEnd`, `bannerType`, `endDate`, `language`, `type`, `title`, `deepLink`, `html`, `promoCode`, `id`, `startDate`, `travelStart` FROM ContentFirestoreDestination")
            database.execSQL("DROP TABLE ContentFirestoreDestination")
            database.execSQL("ALTER TABLE ContentFirestoreDestination2 RENAME TO ContentFirestoreDestination")
            // </editor-fold>

            // <editor-fold desc="ContentFirestoreSecurity">
            database.execSQL("CREATE TABLE IF NOT EXISTS ContentFirestoreSecurity2 (`summary` TEXT, `images` TEXT NOT NULL, `deepLinkText` TEXT, `code` TEXT NOT NULL, `travelEnd` TEXT, `bannerType` TEXT, `endDate` TEXT, `language` TEXT NOT NULL default '', `type` TEXT NOT NULL, `title` TEXT NOT NULL, `deepLink` TEXT, `html` TEXT NOT NULL, `promoCode` TEXT, `id` TEXT NOT NULL, `startDate` TEXT, `travelStart` TEXT, PRIMARY KEY(`id`))")
            // Same copy as the promotion table above, with the same skip-on-conflict behavior.
            database.execSQL("INSERT or IGNORE INTO ContentFirestoreSecurity2 (`summary`, `images`, `deepLinkText`, `code`, `travelEnd`, `bannerType`, `endDate`, `language`, `type`, `title`, `deepLink`, `html`, `promoCode`, `id`, `startDate`, `travelStart`) SELECT `summary`, `images`, `deepLinkText`, `code`, `travelEnd`, `bannerType`, `endDate`, `language`, `type`, `title`, `deepLink`, `html`, `promoCode`, `id`, `startDate`, `travelStart` FROM ContentFirestoreSecurity")
            database.execSQL("DROP TABLE ContentFirestoreSecurity")
            database.execSQL("ALTER TABLE ContentFirestoreSecurity2 RENAME TO ContentFirestoreSecurity")
            // </editor-fold>
        }
    }

    /**
     * Both columns are NOT NULL; existing stations get the text `[]` as `alias`, and existing
     * `SSRFirestore` rows get 0 as `order`.
     */
    val MIGRATION_25_26 = object : Migration(25, 26) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE Station ADD COLUMN `alias` TEXT NOT NULL DEFAULT '[]'")
            database.execSQL("ALTER TABLE SSRFirestore ADD COLUMN `order` INTEGER NOT NULL DEFAULT 0")
        }
    }

    /**
     * Existing `SSRFirestore` rows get the text `[]` in `tags`.
     */
    val MIGRATION_26_27 = object : Migration(26, 27) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE SSRFirestore ADD COLUMN `tags` TEXT NOT NULL DEFAULT '[]'")
        }
    }

    /**
     * Both search-form columns are NOT NULL with empty-text defaults, applied to every existing
     * row.
     */
    val MIGRATION_27_28 = object : Migration(27, 28) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // <editor-fold desc="SearchFlightForm">
            database.execSQL("ALTER TABLE SearchFlightForm ADD COLUMN `secondOrigin` TEXT NOT NULL DEFAULT ''")
            database.execSQL("ALTER TABLE SearchFlightForm ADD COLUMN `secondDestination` TEXT NOT NULL DEFAULT ''")
            // </editor-fold>
        }
    }

    /**
     * The concatenated pieces produce extra spaces before `DEFAULT`, which SQLite ignores.
     * `DEFAULT NULL` leaves the columns nullable and gives existing rows NULL, except
     * `channelType`, whose rows get empty text.
     */
    val MIGRATION_28_29 = object : Migration(28, 29) {
        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL("ALTER TABLE BookingCard ADD COLUMN `channelType` TEXT  " + " DEFAULT ''")
            database.execSQL("ALTER TABLE BookingCard ADD COLUMN `iatcStatus` INTEGER  " + " DEFAULT NULL")
            database.execSQL("ALTER TABLE BoardingPass ADD COLUMN `iatcStatus` INTEGER  " + " DEFAULT NULL")
            database.execSQL("ALTER TABLE Booking ADD COLUMN `lastUpdated` TEXT  " + " DEFAULT NULL")
            database.execSQL("ALTER TABLE BookingCard ADD COLUMN `lastUpdated` TEXT  " + " DEFAULT NULL")
        }
    }

    /**
     * Existing stations get 0 in `order`.
     */
    val MIGRATION_29_30 = object : Migration(29, 30) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // <editor-fold desc="Station">
            database.execSQL("ALTER TABLE Station ADD COLUMN `order` INTEGER NOT NULL DEFAULT 0")
            // </editor-fold>
        }
    }
}
