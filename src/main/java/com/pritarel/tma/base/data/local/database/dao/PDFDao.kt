/*
 * Caches PDFArbitraryValue rows in their own table. Inserts and updates replace any row with the
 * same key, and deleteAll empties the table in one statement.
 */
package com.pritarel.tma.base.data.local.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pritarel.tma.base.models.arbitraryValue.PDFArbitraryValue

import java.util.ArrayList

@Dao
interface PDFDao {

    @Query("Select * From PDFArbitraryValue")
    fun getAll(): List<PDFArbitraryValue>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(pdfArbitraryValue: PDFArbitraryValue)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(pdfArbitraryValues: ArrayList<PDFArbitraryValue>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(pdfArbitraryValue: PDFArbitraryValue)

    @Query("DELETE FROM PDFArbitraryValue")
    fun deleteAll()

}
