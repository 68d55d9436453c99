/*
 * Reads and writes Currency rows through Room. Single and batch inserts replace existing rows with
 * the same key, and deleteAll clears the table.
 */
package com.pritarel.tma.base.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pritarel.tma.base.models.currencies.Currency

import java.util.ArrayList

@Dao
interface CurrencyDao {

    @Query("Select * From Currency")
    fun getAll(): List<Currency>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(currency: Currency)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(currencies: ArrayList<Currency>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(currency: Currency)

    @Query("DELETE FROM Currency")
    fun deleteAll()

}
