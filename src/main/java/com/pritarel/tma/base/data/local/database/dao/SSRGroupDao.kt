/*
 * Keeps SSRGroup rows with blocking Room calls. Single and batch inserts replace clashing rows,
 * and deleteAll empties the table.
 */
package com.pritarel.tma.base.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pritarel.tma.base.models.ssr.SSRGroup

import java.util.ArrayList

@Dao
interface SSRGroupDao {

    @Query("Select * From SSRGroup")
    fun getAll(): List<SSRGroup>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(ssrGroup: SSRGroup)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(ssrGroups: ArrayList<SSRGroup>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(ssrGroup: SSRGroup)

    @Query("DELETE FROM SSRGroup")
    fun deleteAll()

}
