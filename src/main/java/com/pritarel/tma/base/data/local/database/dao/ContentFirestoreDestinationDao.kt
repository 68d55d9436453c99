/*
 * Caches ContentFirestoreDestination rows locally. Single and batch inserts replace clashing rows,
 * update rewrites the row that matches the entity's primary key, and deleteAll removes every row
 * in one statement.
 */
package com.pritarel.tma.base.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pritarel.tma.base.models.content.ContentFirestoreDestination

import java.util.ArrayList

@Dao
interface ContentFirestoreDestinationDao {

    @Query("Select * From ContentFirestoreDestination")
    fun getAll(): List<ContentFirestoreDestination>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(contentFirestore: ContentFirestoreDestination)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(contentFirestores: ArrayList<ContentFirestoreDestination>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(contentFirestore: ContentFirestoreDestination)

    @Query("DELETE FROM ContentFirestoreDestination")
    fun deleteAll()

}
