/*
 * Stores and reads ArbitraryValue rows with blocking Room calls: read all, insert or replace one
 * or many, update one, and clear the table. On insert, a row whose key already exists is deleted
 * and written again.
 */
package com.pritarel.tma.base.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pritarel.tma.base.models.arbitraryValue.ArbitraryValue

import java.util.ArrayList

@Dao
interface ArbitraryValueDao {

    @Query("Select * From ArbitraryValue")
    fun getAll(): List<ArbitraryValue>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(arbitraryValue: ArbitraryValue)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(arbitraryValues: ArrayList<ArbitraryValue>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(arbitraryValue: ArbitraryValue)

    @Query("DELETE FROM ArbitraryValue")
    fun deleteAll()

}
