/*
 * Holds ContentFirestoreSecurity rows in their own table with blocking Room methods. Inserts and
 * updates replace any row that collides on key, and deleteAll drops every row at once.
 */
package com.pritarel.tma.base.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pritarel.tma.base.models.content.ContentFirestoreSecurity

import java.util.ArrayList

@Dao
interface ContentFirestoreSecurityDao {

    @Query("Select * From ContentFirestoreSecurity")
    fun getAll(): List<ContentFirestoreSecurity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(contentFirestore: ContentFirestoreSecurity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(contentFirestores: ArrayList<ContentFirestoreSecurity>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(contentFirestore: ContentFirestoreSecurity)

    @Query("DELETE FROM ContentFirestoreSecurity")
    fun deleteAll()

}
