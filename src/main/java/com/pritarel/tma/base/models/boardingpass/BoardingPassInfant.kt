/*
 * Stores an infant's gender, birth date and optional Name, and lets them pass through an Android
 * Parcel. The Name is preceded by a presence flag, so the constructor can tell whether to read a
 * Name from the parcel or leave it null.
 */
package com.pritarel.tma.base.models.boardingpass

import android.os.Parcel
import android.os.Parcelable
import com.pritarel.tma.base.models.user.Name

data class BoardingPassInfant(var gender: String?=null, var dateOfBirth: String?=null, var name: Name?=Name()) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if(parcel.readInt() == 0) null else Name.CREATOR.createFromParcel(parcel)) {
    }

    /**
     * Returns "" when either the name or its first part is null.
     */
    fun getFirstName(): String {
        this.name?.let {
            return it.first ?: ""
        }
        return ""
    }

    fun getLastName(): String {
        this.name?.let {
            return it.last ?: ""
        }
        return ""
    }

    /**
     * Joins first and last with a single space, for example "Ann" and "Lee" give "Ann Lee". Unlike
     * the getters above, it does not replace null with "".
     */
    fun getFormalName(): String {
        return this.name?.first + " " + this.name?.last
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(gender)
        parcel.writeString(dateOfBirth)
        //name
        this.name?.let {
            parcel.writeInt(1)
            name?.writeToParcel(parcel,flags)
        }?: kotlin.run {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BoardingPassInfant> {
        override fun createFromParcel(parcel: Parcel): BoardingPassInfant {
            return BoardingPassInfant(parcel)
        }

        override fun newArray(size: Int): Array<BoardingPassInfant?> {
            return arrayOfNulls(size)
        }
    }
}
