/*
 * Stores SSRFireStore rows through Room with read-all, insert, batch insert, update and clear.
 * Writes replace on a key conflict.
 */
package com.pritarel.tma.base.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pritarel.tma.base.models.ssr.SSRFireStore

import java.util.ArrayList

@Dao
interface SSRDao {

    @Query("Select * From SSRFireStore")
    fun getAll(): List<SSRFireStore>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(ssr: SSRFireStore)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(ssrs: ArrayList<SSRFireStore>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(ssr: SSRFireStore)

    @Query("DELETE FROM SSRFireStore")
    fun deleteAll()

}
