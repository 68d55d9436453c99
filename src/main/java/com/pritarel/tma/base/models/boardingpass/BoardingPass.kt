/*
 * Holds one boarding pass record and converts it to and from an Android Parcel so it can be passed
 * between components. writeToParcel and the Parcel constructor must handle the fields in the same
 * order. Nested passenger, flight and segmentation objects are written through their own
 * writeToParcel and read back through their CREATOR. Nullable Booleans are stored as a presence
 * int followed by the value, so that null can be told apart from false.
 */
package com.pritarel.tma.base.models.boardingpass

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.pritarel.tma.base.models.flight.FlightInfo
import java.text.SimpleDateFormat
import java.util.Date

data class BoardingPass(
    var reference: String = "",
    var barcodeData: String = "",
    var boardingPriority: Boolean = false,
    var passenger: BoardingPassPassenger = BoardingPassPassenger(),
    var productClass: String = "",
    var segmentationInfo: ArrayList<SegmentationInfo> = arrayListOf(),
    var flightInfo: FlightInfo = FlightInfo(),
    var status: String = "",
    var boardingPassTime: String? = SimpleDateFormat("dd MMM yyyy, HH:mm").format(Date()),
    var barcodeAllowed: Boolean?,
    var journeyReference: String? = "",
    @SerializedName("iatcStatus") var iatcStatus: Boolean? = null,
) : Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel wrote them. A null string read into a
     * non-null field becomes "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt() != 0,
        BoardingPassPassenger.CREATOR.createFromParcel(parcel),
        parcel.readString() ?: "",
        // element count followed by each element written without a null marker
        parcel.readInt().let { size ->
            ArrayList<SegmentationInfo>(size).apply {
                repeat(size) { add(SegmentationInfo.CREATOR.createFromParcel(parcel)) }
            }
        },
        FlightInfo.CREATOR.createFromParcel(parcel),
        parcel.readString() ?: "",
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0
    )

    fun getFormattedTimestamp(): String {
        // Returns the stored text as it is, without formatting it again. A null value becomes "".
        return boardingPassTime ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(reference)
        parcel.writeString(barcodeData)
        parcel.writeInt(if (boardingPriority) 1 else 0)
        // No null marker is written here, because the constructor always reads a passenger back.
        passenger.writeToParcel(parcel, flags)
        parcel.writeString(productClass)
        parcel.writeInt(segmentationInfo.size)
        segmentationInfo.forEach { it.writeToParcel(parcel, flags) }
        flightInfo.writeToParcel(parcel, flags)
        parcel.writeString(status)
        parcel.writeString(boardingPassTime)
        // Examples: true is written as 1,1, false as 1,0, and null as a single 0.
        barcodeAllowed?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
        parcel.writeString(journeyReference)
        iatcStatus?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BoardingPass> {
        override fun createFromParcel(parcel: Parcel): BoardingPass {
            return BoardingPass(parcel)
        }

        override fun newArray(size: Int): Array<BoardingPass?> {
            return arrayOfNulls(size)
        }
    }
}
