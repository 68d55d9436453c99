/*
 * Provides blocking Room access to ContentFirestore rows: getAll returns every row, or an empty
 * list, and deleteAll empties the table. Inserts and updates replace any row with the same key.
 */
package com.pritarel.tma.base.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pritarel.tma.base.models.content.ContentFirestore

import java.util.ArrayList

@Dao
interface ContentFirestoreDao {

    @Query("Select * From ContentFirestore")
    fun getAll(): List<ContentFirestore>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(contentFirestore: ContentFirestore)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(contentFirestores: ArrayList<ContentFirestore>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(contentFirestore: ContentFirestore)

    @Query("DELETE FROM ContentFirestore")
    fun deleteAll()

}
