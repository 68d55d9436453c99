package com.pritarel.tma.base.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pritarel.tma.base.models.installments.Installment

import java.util.ArrayList

/**
 * Room DAO for Installment rows. Insert and update replace a row with the same id, and deleteAll
 * empties the whole table.
 */
@Dao
interface InstallmentDao {

    @Query("SELECT * FROM Installment")
    fun getAll(): List<Installment>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: Installment)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(items: ArrayList<Installment>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(item: Installment)

    @Query("DELETE FROM Installment")
    fun deleteAll()
}
