/*
 * Caches FirebaseAppVersion rows with Room: read all, insert or replace one or a batch, update
 * one, and delete every row. getAll returns an empty list when nothing is stored.
 */
package com.pritarel.tma.base.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pritarel.tma.base.models.content.FirebaseAppVersion

import java.util.ArrayList

@Dao
interface FirebaseAppversionDao {

    @Query("Select * From FirebaseAppVersion")
    fun getAll(): List<FirebaseAppVersion>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(firebaseAppVersion: FirebaseAppVersion)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(firebaseAppVersions: ArrayList<FirebaseAppVersion>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(firebaseAppVersion: FirebaseAppVersion)

    @Query("DELETE FROM FirebaseAppVersion")
    fun deleteAll()

}
