/*
 * Caches BookingClassFireStore rows in the BookingClass table with blocking Room calls; inserts
 * and updates replace any row that clashes on key.
 */
package com.pritarel.tma.base.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pritarel.tma.base.models.content.BookingClassFireStore

import java.util.ArrayList

@Dao
interface BookingClassDao {

    @Query("Select * From BookingClass")
    fun getAll(): List<BookingClassFireStore>?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(bookingClass: BookingClassFireStore)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(bookingClass: ArrayList<BookingClassFireStore>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(bookingClass: BookingClassFireStore)

    @Query("DELETE FROM BookingClass")
    fun deleteAll()

    /**
     * Returns true when at least one row has codeShareFare equal to 1, and false when there is
     * none or the table is empty.
     */
    @Query("SELECT COUNT(*) > 0  FROM BookingClass where codeShareFare = 1")
    fun isAnyCodeShareFareEmpty(): Boolean

}
