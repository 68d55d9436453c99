package com.pritarel.tma.base.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pritarel.tma.base.models.firestore.LocalizationsFireStore

import java.util.ArrayList

/**
 * The queries read the Localizations table, which holds LocalizationsFireStore entities. Inserts
 * and updates replace a row with the same key.
 */
@Dao
interface LocalizationDao {

    @Query("Select * From Localizations")
    fun getAll(): List<LocalizationsFireStore>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(localization: LocalizationsFireStore)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(localizations: ArrayList<LocalizationsFireStore>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(localization: LocalizationsFireStore)

    @Query("DELETE FROM Localizations")
    fun deleteAll()

}
