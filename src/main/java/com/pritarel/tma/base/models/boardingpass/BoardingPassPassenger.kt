/*
 * Holds one boarding-pass passenger's details and lets them pass between Android components
 * through a Parcel. writeToParcel and CREATOR.createFromParcel must handle the fields in the same
 * order. Each nullable field is preceded by an int flag (1 present, 0 null), and the
 * travel-document list is preceded by its size. The name helpers return empty strings for missing
 * parts, while the formal-name helpers join the parts with spaces.
 */
package com.pritarel.tma.base.models.boardingpass

import android.os.Parcel
import android.os.Parcelable
import com.pritarel.tma.base.models.user.Name
import com.pritarel.tma.base.models.user.PassengerProgram
import com.pritarel.tma.base.models.user.TravelDocument

data class BoardingPassPassenger(
    var paxType: String = "",
    var passengerNumber: Int? = null,
    var gender: String? = null,
    var name: Name? = Name(),
    var infant: BoardingPassInfant? = null,
    var ffid: String? = null,
    var travelDocs: ArrayList<TravelDocument> = arrayListOf(),
    var passengerProgram: PassengerProgram? = null,
    var isVerified: Boolean? = false) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(paxType)
        // Present values write the flag and then the value, so passengerNumber 7 writes 1, 7,
        // while null writes only 0.
        passengerNumber?.let { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        parcel.writeString(gender)
        name?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        infant?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        parcel.writeString(ffid)
        // The size tells the reader how many TravelDocuments to rebuild; an empty list writes just
        // 0.
        parcel.writeInt(travelDocs.size)
        travelDocs.forEach { it.writeToParcel(parcel, flags) }
        passengerProgram?.let { parcel.writeInt(1); it.writeToParcel(parcel, flags) } ?: parcel.writeInt(0)
        // Three states fit in two ints: null writes 0, false writes 1, 0, and true writes 1, 1.
        isVerified?.let { parcel.writeInt(1); parcel.writeInt(if (it) 1 else 0) } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns "" when either name or the part is null.
     */
    fun getLastName() = name?.last.orEmpty()
    fun getFirstName() = name?.first.orEmpty()
    fun getMiddle() = name?.middle.orEmpty()

    fun getFormalName(): String {
        return "${name?.first} ${name?.last}"
    }

    fun getFormalNameComplete(): String {
        // A middle name is added, with a leading space, only when present: "Ann", "B", "Lee" gives
        // "Ann B Lee", and no middle gives "Ann Lee".
        return "${name?.first}${name?.middle?.let { " $it" }.orEmpty()} ${name?.last}"
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BoardingPassPassenger> {
            // Reads in exactly the order writeToParcel writes, so reordering one requires the same
            // change in the other.
            override fun createFromParcel(parcel: Parcel): BoardingPassPassenger {
                // Nullable values are preceded by a presence flag (0 = null)
                return BoardingPassPassenger(
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readInt().takeIf { it != 0 }?.let { Name.CREATOR.createFromParcel(parcel) },
                    parcel.readInt().takeIf { it != 0 }?.let { BoardingPassInfant.CREATOR.createFromParcel(parcel) },
                    parcel.readString(),
                    ArrayList<TravelDocument>().apply { repeat(parcel.readInt()) { add(TravelDocument.CREATOR.createFromParcel(parcel)) } },
                    parcel.readInt().takeIf { it != 0 }?.let { PassengerProgram.CREATOR.createFromParcel(parcel) },
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<BoardingPassPassenger?> {
                return arrayOfNulls(size)
            }
        }
    }
}
