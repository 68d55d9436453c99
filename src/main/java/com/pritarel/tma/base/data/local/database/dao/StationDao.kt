/*
 * Stores Station rows; SQLite table names ignore case, so STATION refers to the Station entity's
 * table. Writes replace on a key conflict.
 */
package com.pritarel.tma.base.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pritarel.tma.base.models.station.Station

import java.util.ArrayList

@Dao
interface StationDao {

    @Query("SELECT * FROM STATION")
    fun getAll(): List<Station>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(station: Station)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(station: ArrayList<Station>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(station: Station)

    @Query("DELETE FROM STATION")
    fun deleteAll()

}
