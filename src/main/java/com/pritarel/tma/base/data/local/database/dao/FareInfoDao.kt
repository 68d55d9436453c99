/*
 * Stores FareInfo entities in the Fares table. Inserts and updates replace clashing rows, and
 * deleteAll empties Fares.
 */
package com.pritarel.tma.base.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pritarel.tma.base.models.content.FareInfo

import java.util.ArrayList

@Dao
interface FareInfoDao {

    @Query("Select * From Fares")
    fun getAll(): List<FareInfo>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(fareinfo: FareInfo)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(fareinfos: ArrayList<FareInfo>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(fareInfo: FareInfo)

    @Query("DELETE FROM Fares")
    fun deleteAll()

}
