/*
 * Reads and writes Carrier rows through Room, with REPLACE on conflict for single and batch
 * inserts and updates.
 */
package com.pritarel.tma.base.data.local.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pritarel.tma.base.models.content.Carrier

import java.util.ArrayList

import io.reactivex.Flowable

@Dao
interface CarrierDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(carrier: Carrier)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(carriers: ArrayList<Carrier>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(carrier: Carrier)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateAll(carriers: ArrayList<Carrier>)

    @Query("Select * from Carrier")
    fun getAll() : List<Carrier>

    /**
     * Room runs the query again and emits the whole list each time the Carrier table changes, so
     * subscribers see every later insert, update or delete.
     */
    @Query("Select * from Carrier")
    fun getAllCarriersObservable() : Flowable<List<Carrier>>

    @Query("Select count(*) from Carrier")
    fun count(): Int

    @Delete
    fun delete(carrier: Carrier)

    @Query("DELETE FROM Carrier")
    fun deleteAll()

    /**
     * Count of carriers with this code; a value above 0 means the carrier is present.
     */
    @Query("select count(*) from Carrier where code = :code")
    fun exist(code: String): Int

}
