/*
 * Reads and writes ContentFirestoreFaq rows with blocking Room calls. getAll returns an empty list
 * on an empty table. Writes use REPLACE, so inserting a batch that repeats stored keys overwrites
 * those rows.
 */
package com.pritarel.tma.base.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pritarel.tma.base.models.content.ContentFirestoreFaq

import java.util.ArrayList

@Dao
interface ContentFirestoreFaqDao {

    @Query("Select * From ContentFirestoreFaq")
    fun getAll(): List<ContentFirestoreFaq>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(contentFirestore: ContentFirestoreFaq)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(contentFirestores: ArrayList<ContentFirestoreFaq>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(contentFirestore: ContentFirestoreFaq)

    @Query("DELETE FROM ContentFirestoreFaq")
    fun deleteAll()

}
