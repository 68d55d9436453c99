/*
 * Stores a destination address with an optional phone and email, and turns it into an Android
 * Parcel and back. writeToParcel and the CREATOR companion must handle the same fields in the same
 * order. A 0/1 flag comes before the phone so that a null phone can be rebuilt.
 */
package com.pritarel.tma.base.models.mmb

import android.os.Parcel
import android.os.Parcelable
import com.pritarel.tma.base.models.user.Phone

data class TravellingTo(var address: String = "", var city: String = "", var country: String = "", var state: String = "",
                        var zipCode: String = "", var phone: Phone? = Phone(), var emailAddress: String? = "") : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(city)
        parcel.writeString(country)
        parcel.writeString(state)
        parcel.writeString(zipCode)
        // Flag 0 means no phone, so the reader skips Phone's fields. Flag 1 means Phone's own
        // writer output follows.
        if (phone == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            phone!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(emailAddress)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TravellingTo> {
        override fun createFromParcel(parcel: Parcel): TravellingTo {
            // The five address strings must be non-null here or the !! throws. The email may come
            // back null.
            return TravellingTo(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    if (parcel.readInt() == 0) null else Phone.CREATOR.createFromParcel(parcel),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TravellingTo?> {
            return arrayOfNulls(size)
        }
    }
}
