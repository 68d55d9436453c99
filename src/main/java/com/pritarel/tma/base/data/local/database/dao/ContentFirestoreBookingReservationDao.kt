/*
 * Caches ContentFirestoreBookingReservation rows with blocking Room calls: read all, insert or
 * replace one or a batch, update one, and empty the table. Because REPLACE deletes the clashing
 * row before it writes, a re-inserted entity overwrites every column of the stored one.
 */
package com.pritarel.tma.base.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pritarel.tma.base.models.content.ContentFirestoreBookingReservation

import java.util.ArrayList

@Dao
interface ContentFirestoreBookingReservationDao {

    @Query("Select * From ContentFirestoreBookingReservation")
    fun getAll(): List<ContentFirestoreBookingReservation>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(contentFirestore: ContentFirestoreBookingReservation)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(contentFirestores: ArrayList<ContentFirestoreBookingReservation>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(contentFirestore: ContentFirestoreBookingReservation)

    @Query("DELETE FROM ContentFirestoreBookingReservation")
    fun deleteAll()

}
