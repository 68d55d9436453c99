/*
 * Declares the app's abstract database type on top of BaseDatabase, exposing 26 abstract getters
 * that each return one DAO interface. Callers obtain a concrete instance elsewhere and reach every
 * table-level operation through these getters rather than holding DAOs directly. The class holds
 * no fields or logic of its own, so all storage behaviour lives in BaseDatabase, the DAO types and
 * whatever supplies the concrete implementation.
 */
package com.drarelio.android.data.local.database

import database.BaseDatabase
import com.pritarel.tma.base.data.local.database.dao.ArbitraryValueDao
import com.pritarel.tma.base.data.local.database.dao.BoardingPassDao
import com.pritarel.tma.base.data.local.database.dao.BookingCardDao
import com.pritarel.tma.base.data.local.database.dao.BookingClassDao
import com.pritarel.tma.base.data.local.database.dao.BookingDao
import com.pritarel.tma.base.data.local.database.dao.CarrierDao
import com.pritarel.tma.base.data.local.database.dao.ContentFirestoreDao
import com.pritarel.tma.base.data.local.database.dao.ContentFirestoreDestinationDao
import com.pritarel.tma.base.data.local.database.dao.ContentFirestorePromotionDao
import com.pritarel.tma.base.data.local.database.dao.ContentFirestoreSecurityDao
import com.pritarel.tma.base.data.local.database.dao.CountryDao
import com.pritarel.tma.base.data.local.database.dao.CurrencyDao
import com.pritarel.tma.base.data.local.database.dao.FareInfoDao
import com.pritarel.tma.base.data.local.database.dao.FeeDao
import com.pritarel.tma.base.data.local.database.dao.FirebaseAppversionDao
import com.pritarel.tma.base.data.local.database.dao.InstallmentDao
import com.pritarel.tma.base.data.local.database.dao.InsuranceDao
import com.pritarel.tma.base.data.local.database.dao.LocalizationDao
import com.pritarel.tma.base.data.local.database.dao.ProfileDao
import com.pritarel.tma.base.data.local.database.dao.SSRDao
import com.pritarel.tma.base.data.local.database.dao.SSRGroupDao
import com.pritarel.tma.base.data.local.database.dao.SearchFlightFormDao
import com.pritarel.tma.base.data.local.database.dao.SeatFirestoreDao
import com.pritarel.tma.base.data.local.database.dao.StationDao
import com.pritarel.tma.base.data.local.database.dao.TimaticValidationDao
import com.pritarel.tma.base.data.local.database.dao.UserDao

/**
 * Abstract, so it cannot be instantiated directly; a subclass or generated implementation must
 * supply a body for every getter below. Adding a DAO means declaring another abstract getter here,
 * and every concrete implementation then has to provide it too.
 */
abstract class TMADatabase : BaseDatabase() {

    abstract fun getBoardingPassDao(): BoardingPassDao

    abstract fun getProfileDao(): ProfileDao

    abstract fun getBookingCardDao(): BookingCardDao

    abstract fun getBookingClassDao(): BookingClassDao

    abstract fun getArbitraryValueDao(): ArbitraryValueDao

    abstract fun getCarrierDao(): CarrierDao

    abstract fun getCountryDao(): CountryDao

    abstract fun getCurrencyDao(): CurrencyDao

    abstract fun getFareInfoDao(): FareInfoDao

    abstract fun getFeeDao(): FeeDao

    abstract fun getInsuranceDao(): InsuranceDao

    abstract fun getSearchFlightFormDao(): SearchFlightFormDao

    abstract fun getSSRGroupDao(): SSRGroupDao

    abstract fun getStationDao(): StationDao

    abstract fun getUserDao(): UserDao

    abstract fun getLocalizationDao(): LocalizationDao

    abstract fun getFirebaseAppversionDao(): FirebaseAppversionDao

    abstract fun getInstallmentDao(): InstallmentDao

    abstract fun getTimaticValidationDao(): TimaticValidationDao

    abstract fun getContentFirestoreDao(): ContentFirestoreDao

    /**
     * These four content DAOs are declared back to back with no blank lines, unlike the rest, but
     * are otherwise ordinary abstract getters.
     */
    abstract fun getContentFirestorePromotionDao(): ContentFirestorePromotionDao
    abstract fun getContentFirestoreDestinationDao(): ContentFirestoreDestinationDao
    abstract fun getContentFirestoreSecurityDao(): ContentFirestoreSecurityDao
    abstract fun getBookingDao(): BookingDao

    /**
     * Both SSRGroupDao and SSRDao are exposed as separate getters, so group and item access go
     * through different DAOs.
     */
    abstract fun getSSRDao(): SSRDao

    abstract fun getSeatFirestoreDao(): SeatFirestoreDao
}
