/*
 * Stores Insurance rows through Room with read-all, insert, batch insert, update and clear. Every
 * write uses REPLACE on a key conflict.
 */
package com.pritarel.tma.base.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pritarel.tma.base.models.insurance.Insurance

import java.util.ArrayList

@Dao
interface InsuranceDao {

    @Query("Select * From Insurance")
    fun getAll(): List<Insurance>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(insurance: Insurance)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(arbitraryValues: ArrayList<Insurance>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(arbitraryValue: Insurance)

    @Query("DELETE FROM Insurance")
    fun deleteAll()

}
