/*
 * Keeps BoardingPass rows that can be grouped by reservationNumber, so callers can look up, count,
 * replace or drop the passes of one reservation. Unlike most inserts in these DAOs, insert and
 * insertAll use IGNORE, so a pass that clashes with an existing key is skipped and the stored row
 * stays unchanged.
 */
package com.pritarel.tma.base.data.local.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pritarel.tma.base.models.boardingpass.BoardingPass

import java.util.ArrayList

@Dao
interface BoardingPassDao {

    @Query("Select * From BoardingPass")
    fun getAll(): List<BoardingPass>

    @Query("Select * From BoardingPass where reservationNumber=:reference")
    fun findById(reference: String): List<BoardingPass>?

    @Query("Select count(*) from BoardingPass")
    fun count(): Int

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(boardingPass: BoardingPass)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(boardingPasses: ArrayList<BoardingPass>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(boardingPass: BoardingPass)

    @Update
    fun updateAll(boardingPasses: ArrayList<BoardingPass>)

    @Delete
    fun delete(boardingPass: BoardingPass)

    @Query("DELETE FROM BoardingPass")
    fun deleteAll()

    @Query("DELETE FROM BoardingPass WHERE reservationNumber = :reference")
    fun deleteWithReference(reference: String)

    /**
     * Matches on both the reservation number and the pass URL; a result above 0 means that exact
     * pass is already stored.
     */
    @Query("select count(*) from BoardingPass where reservationNumber = :reference and boardingPassUrl = :boardingPass ")
    fun exist(reference: String, boardingPass: String): Int

}
