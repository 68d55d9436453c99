/*
 * Holds Booking rows, each tied to a reservationNumber and a userId, and provides lookups, counts
 * and deletes on those two columns. Single inserts and updates replace any clashing row. updateAll
 * keeps Room's default ABORT strategy, so one clash fails the batch. getAll is declared nullable,
 * but for a List return type Room gives an empty list when the table is empty.
 */
package com.pritarel.tma.base.data.local.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pritarel.tma.base.models.booking.Booking

import java.util.ArrayList

@Dao
interface BookingDao {

    @Query("Select * From Booking")
    fun getAll(): List<Booking>?

    @Query("Select * From Booking where userId=:userId or userId=''")
    fun getAllById(userId: String): List<Booking>

    @Query("Select count(*) from Booking")
    fun count(): Int

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(booking: Booking)

    @Update
    fun updateAll(bookings: ArrayList<Booking>)

    @Delete
    fun delete(booking: Booking)

    @Query("DELETE FROM Booking")
    fun deleteAll()

    @Query("DELETE FROM Booking WHERE userId = :userId")
    fun deleteByUserId(userId: String)

    @Query("DELETE FROM Booking WHERE reservationNumber = :reference")
    fun deleteByReference(reference: String)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(booking: Booking)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(bookings: ArrayList<Booking>)

    @Query("select * from Booking where userId = :userId and userId = ''")
    fun getAnonymousBookings(userId: String): List<Booking>

    @Query(
        "select count(*) from Booking where reservationNumber = :reference"
    )
    /**
     * Number of bookings with this reservation number; 0 means none is stored.
     */
    fun exist(reference: String): Int

    @Query("Select * From Booking where reservationNumber= :reference")
    fun findById(reference: String) :Booking



}
