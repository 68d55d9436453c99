/*
 * Caches SeatFirestore rows with blocking Room calls. Inserts and updates replace any row with the
 * same key, and deleteAll clears the table.
 */
package com.pritarel.tma.base.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pritarel.tma.base.models.seats.SeatFirestore

import java.util.ArrayList

@Dao
interface SeatFirestoreDao {

    @Query("Select * From SeatFirestore")
    fun getAll(): List<SeatFirestore>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(seat: SeatFirestore)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(seats: ArrayList<SeatFirestore>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(seat: SeatFirestore)

    @Query("DELETE FROM SeatFirestore")
    fun deleteAll()

}
