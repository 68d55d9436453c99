/*
 * Caches Country rows with blocking Room calls; inserts replace rows whose key is already stored,
 * and deleteAll empties the table.
 */
package com.pritarel.tma.base.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pritarel.tma.base.models.country.Country

import java.util.ArrayList

@Dao
interface CountryDao {

    @Query("Select * From Country")
    fun getAll(): List<Country>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(country: Country)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(countries: ArrayList<Country>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(country: Country)

    @Query("DELETE FROM Country")
    fun deleteAll()

}
