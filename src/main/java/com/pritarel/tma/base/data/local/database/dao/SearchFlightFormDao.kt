/*
 * Stores SearchFlightForm rows and returns the three with the highest uid, either once or as a
 * Flowable that emits again on every table change. Inserts ignore clashing rows instead of
 * replacing them. Rows can be removed by uid, by route, by count or all at once, and
 * existSearchFlight counts matching stored searches.
 */
package com.pritarel.tma.base.data.local.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pritarel.tma.base.models.flight.SearchFlightForm
import com.pritarel.tma.base.models.flight.Ticket

import java.util.ArrayList
import java.util.Date

import io.reactivex.Flowable

@Dao
interface SearchFlightFormDao {

    @Query("Select * From SearchFlightForm")
    fun getAll(): List<SearchFlightForm>

    /**
     * Rows are ordered by uid, newest first, so the three most recently stored rows are returned.
     * The same applies to getLastThree.
     */
    @Query("Select * From SearchFlightForm ORDER BY uid DESC LIMIT 3")
    fun getLastThreeObservable(): Flowable<List<SearchFlightForm>>

    @Query("Select * From SearchFlightForm ORDER BY uid DESC LIMIT 3")
    fun getLastThree(): List<SearchFlightForm>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(searchFlightForm: SearchFlightForm)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(searchFlightForm: ArrayList<SearchFlightForm>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(searchFlightForm: SearchFlightForm)

    @Query("DELETE FROM SearchFlightForm")
    fun deleteAll()

    /**
     * `from` and `to` are backquoted because both are SQL keywords. Every stored row on that route
     * is removed, whatever its dates.
     */
    @Query("DELETE FROM SearchFlightForm WHERE `from` = :origin AND `to` = :destination")
    fun deleteRoute(origin: String, destination: String)

    @Query("Select count(*) from SearchFlightForm")
    fun count(): Int

    @Delete
    fun delete(searchFlightForm: SearchFlightForm)

    /**
     * An nb of 0 deletes nothing; a negative nb means no limit in SQLite, so every row is deleted.
     */
    @Query("DELETE FROM SearchFlightForm WHERE uid IN (SELECT uid FROM SearchFlightForm LIMIT :nb)")
    fun deleteRows(nb: Int)

    @Query("DELETE FROM SearchFlightForm WHERE uid = :id")
    fun delete(id: Int)

    /**
     * LIKE with no wildcard acts as an equality test that ignores ASCII case; any % or _ in the
     * bound dates, promo code or ticket value acts as a wildcard.
     */
    @Query("select count(*) from SearchFlightForm where `from` = :origin and `to` = :destination and  selectedDates LIKE :selectedDates and promoCode LIKE :promoCode  and ticket LIKE :ticket")
    fun existSearchFlight(
        origin: String,
        destination: String,
        selectedDates: List<Date>,
        promoCode: String,
        ticket: Ticket
    ): Int

}
