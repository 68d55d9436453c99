/*
 * Reads and writes Aircraft rows through Room with blocking calls, plus one RxJava Flowable that
 * emits the full list again whenever the Aircraft table changes. Single and batch inserts use
 * REPLACE, so inserting a row whose key is already stored overwrites that row instead of failing.
 */
package com.pritarel.tma.base.data.local.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pritarel.tma.base.models.content.Aircraft

import java.util.ArrayList

import io.reactivex.Flowable

@Dao
interface AircraftDao {

    @Query("Select * From Aircraft")
    fun getAll(): List<Aircraft>

    @Query("Select * From Aircraft")
    fun getAllAircraftObservable(): Flowable<List<Aircraft>>

    @Query("Select * From Aircraft where code=:code")
    fun findById(code: String): Aircraft

    @Query("Select count(*) from Aircraft")
    fun count(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(aircraft: Aircraft)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(aircrafts: ArrayList<Aircraft>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(aircraft: Aircraft)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateAll(carriers: ArrayList<Aircraft>)

    @Delete
    fun delete(aircraft: Aircraft)

    @Query("DELETE FROM Aircraft")
    fun deleteAll()

    /**
     * Returns the number of rows with this code, so 0 means the aircraft is absent and any value
     * above 0 means it is present.
     */
    @Query("select count(*) from Aircraft where code = :code")
    fun exist(code: String): Int

}
