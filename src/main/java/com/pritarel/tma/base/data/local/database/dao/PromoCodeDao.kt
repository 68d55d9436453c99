/*
 * Reads and writes PromoCode rows with blocking Room calls. Inserts replace rows whose key already
 * exists, and deleteAll clears them all.
 */
package com.pritarel.tma.base.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pritarel.tma.base.models.promocodes.PromoCode

import java.util.ArrayList

@Dao
interface PromoCodeDao {

    @Query("Select * From PromoCode")
    fun getAll(): List<PromoCode>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(promoCode: PromoCode)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(promoCodes: ArrayList<PromoCode>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(promoCode: PromoCode)

    @Query("DELETE FROM PromoCode")
    fun deleteAll()

}
