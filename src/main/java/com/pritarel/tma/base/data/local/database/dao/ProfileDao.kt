package com.pritarel.tma.base.data.local.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.pritarel.tma.base.models.user.Profile

@Dao
interface ProfileDao {

    @Query("Select * From Profile")
    fun selectAll(): List<Profile>

    @Query("Select * From Profile where id=:id")
    fun findById(id: String): Profile?

    @Query("Select * From Profile WHERE firstName LIKE :firstName " +
            "AND lastName LIKE :lastName LIMIT 1")
    /**
     * SQLite LIKE ignores ASCII case and treats % and _ in the names as wildcards. Only the first
     * matching row is returned, or null when no row matches.
     */
    fun findByName(firstName: String, lastName: String): Profile?

    @Query("Select count(*) from Profile")
    fun count(): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(profile: Profile)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(profile: Profile)

    @Delete
    fun delete(profile: Profile)

    @Query("DELETE FROM PROFILE")
    fun deleteAll()

    @Query("select count(*) from profile where id = :id")
    fun exist(id: String): Int

    /**
     * Counts profiles matching the first name, last name, dob, email and gender together.
     */
    @Query("select count(*) from profile where firstName = :firstName and lastName = :lastName and dob = :dob and email = :email and gender = :gender ")
    fun existProfile(firstName: String, lastName: String, dob: String, email: String, gender: String): Int

    @Query("select * from profile where emergencyContact = 1")
    fun findEmergencyContacts(): List<Profile>

    /**
     * A row whose emergencyContact is NULL matches neither this query nor the emergency one,
     * because NULL <> 1 is not true.
     */
    @Query("select * from profile where emergencyContact <> 1")
    fun findContacts(): List<Profile>

    @Query("select count(*) from profile where email = :email")
    fun existWithEmail(email: String): Int

    @Query("select count(*) from profile where firstName = :firstName and lastName = :lastName")
    fun existProfileNameLastName(firstName: String, lastName: String): Int

}
