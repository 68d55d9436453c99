/*
 * Caches ContentFirestorePromotion rows with Room: read them all, insert or replace one or many,
 * update one by primary key, or clear the whole table with deleteAll.
 */
package com.pritarel.tma.base.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pritarel.tma.base.models.content.ContentFirestorePromotion

import java.util.ArrayList

@Dao
interface ContentFirestorePromotionDao {

    @Query("Select * From ContentFirestorePromotion")
    fun getAll(): List<ContentFirestorePromotion>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(contentFirestore: ContentFirestorePromotion)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(contentFirestores: ArrayList<ContentFirestorePromotion>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(contentFirestore: ContentFirestorePromotion)

    @Query("DELETE FROM ContentFirestorePromotion")
    fun deleteAll()

}
