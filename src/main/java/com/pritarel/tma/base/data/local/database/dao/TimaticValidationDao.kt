/*
 * Stores TimaticValidation rows that are queried by pnr, paxNr and reference, and reports which
 * passengers of a pnr, or of one pnr and reference, have rows. Single-passenger lookups return
 * null when nothing matches, list queries return an empty list, and validationExists returns a
 * Boolean. Inserts and updates replace on conflict, and deleteForPnr clears every row of one pnr.
 */
package com.pritarel.tma.base.data.local.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pritarel.tma.base.models.timatic.TimaticValidation

import java.util.ArrayList

@Dao
interface TimaticValidationDao {

    @Query("Select * From TimaticValidation")
    fun getAll(): List<TimaticValidation>

    @Query("Select * From TimaticValidation Where pnr = :pnr")
    fun getAllForPnr(pnr: String): List<TimaticValidation>

    @Query(
        "Select * from TimaticValidation Where pnr = :pnr and reference = :reference"
    )
    /**
     * Returns all rows for this pnr and reference, or an empty list when there are none.
     */
    fun getAllForReference(pnr: String, reference: String): List<TimaticValidation>

    /**
     * If several rows share this pnr and paxNr, for example one per reference, Room returns only
     * the first row the query yields.
     */
    @Query("Select * From TimaticValidation Where pnr = :pnr and paxNr = :paxNr")
    fun getPaxForPnr(pnr: String, paxNr: String): TimaticValidation?

    @Query(
        "Select * From TimaticValidation " +
                "Where pnr = :pnr and paxNr = :paxNr and reference = :reference"
    )
    fun getPaxForPnrRef(pnr: String, paxNr: String, reference: String): TimaticValidation?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(validation: TimaticValidation)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(validations: ArrayList<TimaticValidation>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(validation: TimaticValidation)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateAll(validation: ArrayList<TimaticValidation>)

    /**
     * distinct removes duplicates, so a passenger with rows for two references appears only once.
     */
    @Query("Select distinct paxNr from TimaticValidation where pnr = :pnr")
    fun getPaxIdsForPnr(pnr: String): List<String>

    /**
     * The left self-join keeps every passenger of the pnr, whether or not the table holds a row
     * with a different paxNr.
     */
    @Query(
        "Select distinct pt.paxNr From TimaticValidation pt " +
                "left join TimaticValidation v on pt.paxNr != v.paxNr " +
                "Where pt.pnr = :pnr"
    )
    fun getPaxIdsForPnrExcludeNo(pnr: String): List<String>

    @Query(
        "Select distinct paxNr from TimaticValidation where pnr = :pnr and reference = :reference"
    )
    fun getPaxIdsForReference(pnr: String, reference: String): List<String>

    @Query(
        "Select distinct pt.paxNr From TimaticValidation pt " +
                "left join TimaticValidation v on pt.paxNr != v.paxNr " +
                "Where pt.pnr = :pnr and pt.reference = :reference"
    )
    /**
     * Uses the same self-join as getPaxIdsForPnrExcludeNo, with the pt rows also filtered by
     * reference.
     */
    fun getPaxIdsForReferenceExcludeNo(pnr: String, reference: String): List<String>

    @Delete
    fun delete(timaticValidation: TimaticValidation)

    @Query("DELETE FROM TimaticValidation")
    fun deleteAll()

    @Query("DELETE FROM TimaticValidation WHERE pnr = :pnr")
    fun deleteForPnr(pnr: String)

    /**
     * EXISTS stops at the first match and yields 1 or 0, which Room maps to true or false.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM TimaticValidation WHERE pnr = :pnr and paxNr = :paxNr and reference = :reference)")
    fun validationExists(pnr: String, paxNr: String, reference: String): Boolean

}
