/*
 * Stores FeeFirestore entities in the Fees table with blocking Room calls. Writes replace any row
 * with the same key, and deleteAll clears Fees.
 */
package com.pritarel.tma.base.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pritarel.tma.base.models.content.FeeFirestore

import java.util.ArrayList

@Dao
interface FeeDao {

    @Query("Select * From Fees")
    fun getAll(): List<FeeFirestore>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(feeFirestore: FeeFirestore)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(feeFirestore: ArrayList<FeeFirestore>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(feeFirestore: FeeFirestore)

    @Query("DELETE FROM Fees")
    fun deleteAll()

}
