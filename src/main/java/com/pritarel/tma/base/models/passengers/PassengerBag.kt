/*
 * Holds one passenger bag's details and converts them to and from an Android Parcel. writeToParcel
 * writes the fields in constructor order and puts a 1/0 presence marker before each nullable Int
 * or Boolean. CREATOR reads them back in exactly that order, so both sides must be changed
 * together or every later field shifts.
 */
package com.pritarel.tma.base.models.passengers

import android.os.Parcel
import android.os.Parcelable

class PassengerBag(
    var baggageID: Int? = -1,
    var baggageType: String? = "",
    var lrtIndicator: Boolean? = false,
    var notPermitted: Boolean? = false,
    var osTag: String? = null,
    var osTagDate: String? = null,
    var stationCode: String? = null,
    var taggedToCarrierCode: String? = null,
    var taggedToStation: String? = null,
    var weight: Int? = 0,
    var weightType: String? = ""
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // A lone 0 marker stands for null, while 1 is followed by the value, so a present ID
            // of 5 writes 1 and then 5.
            if (baggageID == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(baggageID!!)
            }
            writeString(baggageType)
            if (lrtIndicator == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // Booleans are written as ints: true becomes 1 and false becomes 0, and they are
                // read back as value != 0.
                writeInt(if (lrtIndicator!!) 1 else 0)

            }
            if (notPermitted == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (notPermitted!!) 1 else 0)
            }
            writeString(osTag)
            writeString(osTagDate)
            writeString(stationCode)
            writeString(taggedToCarrierCode)
            writeString(taggedToStation)
            if (weight == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(weight!!)
            }
            writeString(weightType)
        }
    }

    fun getWeightText(): String {
        // A weight of zero shows as "--", and "Kilograms" in any letter case is shortened to KG,
        // so 23 with "kilograms" gives "23 KG"; other units print as stored.
        return "${if (weight == 0) "--" else weight} ${if (weightType.equals("Kilograms",true)) "KG" else weightType}"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PassengerBag> = object : Parcelable.Creator<PassengerBag> {
            override fun createFromParcel(source: Parcel) = with(source) {
                // Each conditional reads the presence marker first and reads the value only when
                // the marker is nonzero, mirroring writeToParcel.
                PassengerBag(
                    if (readInt() == 0) null else readInt(),
                    readString(),
                    if (readInt() == 0) null else readInt() != 0,
                    if (readInt() == 0) null else readInt() != 0,
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    if (readInt() == 0) null else readInt(),
                    readString()
                )
            }

            override fun newArray(size: Int): Array<PassengerBag?> {
                return arrayOfNulls(size)
            }

        }
    }
}
