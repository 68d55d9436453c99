/*
 * Manages BookingCard rows, which are addressed by reservationNumber and journey, with lookups by
 * user and by reference. Deletes work at three levels: all cards of a user, all cards of a
 * reservation, or one journey of a reservation. existJourney and exist count rows for the same
 * keys. Inserts replace on conflict, while updateAll keeps Room's default ABORT strategy, so a
 * single constraint clash fails the whole batch.
 */
package com.pritarel.tma.base.data.local.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pritarel.tma.base.models.booking.BookingCard
import com.pritarel.tma.base.models.booking.BookingCardJourney

import java.util.ArrayList

@Dao
interface BookingCardDao {

    @Query("Select * From BookingCard")
    fun getAll(): List<BookingCard>

    /**
     * Returns this user's cards together with any card whose userId column is empty.
     */
    @Query("Select * From BookingCard where userId=:userId or userId=''")
    fun getAllById(userId: String): List<BookingCard>

    @Query("Select * From BookingCard where reservationNumber= :reference")
    fun getAllByReference(reference: String): List<BookingCard>

    @Query("Select count(*) from BookingCard")
    fun count(): Int

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(booking: BookingCard)

    @Update
    fun updateAll(bookings: ArrayList<BookingCard>)

    @Delete
    fun delete(booking: BookingCard)

    @Query("DELETE FROM BookingCard")
    fun deleteAll()

    @Query("DELETE FROM BookingCard WHERE userId = :userId")
    fun deleteByUserId(userId: String)

    @Query("DELETE FROM BookingCard WHERE reservationNumber = :reference")
    fun deleteByReference(reference: String)

    @Query("DELETE FROM BookingCard WHERE reservationNumber = :reference AND journey = :journey ")
    fun deleteByReferenceAndJourney(reference: String, journey: BookingCardJourney)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(booking: BookingCard)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(bookings: ArrayList<BookingCard>)

    @Query("select * from BookingCard where userId = :userId and userId = ''")
    fun getAnonymousBookings(userId: String): List<BookingCard>

    @Query(
        "select count(*) from BookingCard where reservationNumber = :reference AND journey = :journey"
    )
    /**
     * Counts the cards for one reservation and journey; 0 means that journey is not stored, and a
     * value above 1 means several cards share both values.
     */
    fun existJourney(reference: String, journey: BookingCardJourney): Int

    @Query("select count(*) from BookingCard where reservationNumber = :reference")
    fun exist(reference: String): Int

    @Query("Select * From BookingCard where reservationNumber= :reference")
    fun findById(reference: String): BookingCard

}
