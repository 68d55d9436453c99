/*
 * Reads and writes InFlightMenu rows with blocking Room calls. Single and batch inserts replace
 * clashing rows, and deleteAll removes the whole menu table.
 */
package com.pritarel.tma.base.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pritarel.tma.base.models.content.InFlightMenu

import java.util.ArrayList

@Dao
interface InFlightMenuDao {

    @Query("SELECT * FROM InFlightMenu")
    fun getAll(): List<InFlightMenu>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(inFlightMenu: InFlightMenu)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(inFlightMenus: ArrayList<InFlightMenu>)

    @Query("DELETE FROM InFlightMenu")
    fun deleteAll()

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(inFlightMenu: InFlightMenu)

}
