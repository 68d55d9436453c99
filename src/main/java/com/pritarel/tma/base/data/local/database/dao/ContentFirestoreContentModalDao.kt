/*
 * Keeps ContentFirestoreContentModal rows in their own table and offers read-all, insert, batch
 * insert, update and clear. Every write uses REPLACE, so writing an entity whose key already
 * exists swaps out the old row instead of throwing.
 */
package com.pritarel.tma.base.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pritarel.tma.base.models.content.ContentFirestoreContentModal

import java.util.ArrayList

@Dao
interface ContentFirestoreContentModalDao {

    @Query("Select * From ContentFirestoreContentModal")
    fun getAll(): List<ContentFirestoreContentModal>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(contentFirestore: ContentFirestoreContentModal)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(contentFirestores: ArrayList<ContentFirestoreContentModal>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(contentFirestore: ContentFirestoreContentModal)

    @Query("DELETE FROM ContentFirestoreContentModal")
    fun deleteAll()

}
