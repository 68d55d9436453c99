/*
 * Reads and writes User rows by id with Room. delete and deleteAll are suspend functions and must
 * be called from a coroutine, while the other methods block the calling thread. findById returns
 * null when no row has the id, and exist returns the count of matching rows.
 */
package com.pritarel.tma.base.data.local.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pritarel.tma.base.models.user.User

@Dao
interface UserDao {

    @Query("Select * From User where id=:id")
    fun findById(id: String): User?

    @Query("Select count(*) from User")
    fun count(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(user: User)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(user: User)

    @Delete
    suspend fun delete(user: User)

    @Query("DELETE FROM User")
    suspend fun deleteAll()

    @Query("select count(*) from User where id = :id")
    fun exist(id: String): Int

}
