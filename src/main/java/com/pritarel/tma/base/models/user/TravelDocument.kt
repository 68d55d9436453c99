/*
 * Holds one travel document's details as mutable, mostly nullable fields and turns them into an
 * Android Parcel and back. writeToParcel and createFromParcel must keep exactly the same field
 * order, since a Parcel is read by position. The nullable isDefault and travellingTo are each
 * preceded by a presence int, while emergencyContact is always written.
 */
package com.pritarel.tma.base.models.user

import android.os.Parcel
import android.os.Parcelable
import com.pritarel.tma.base.models.mmb.EmergencyContact
import com.pritarel.tma.base.models.mmb.TravellingTo

data class TravelDocument (
  var documentNumber: String? = "",
  var documentTravelType: String? = "",
  var docSuffix: String? = "",
  var expiryDate: String? = "",
  var issuedCountryCode: String? = "",
  var nationality: String? = "",
  var issuedDate: String? = null,
  var knownTravellerNumber: String? = null,
  var isDefault: Boolean? = false,
  var emergencyContact: EmergencyContact = EmergencyContact(),
  var travellingTo: TravellingTo? = TravellingTo(),
): Parcelable {

  fun isPassport(): Boolean {
    // The check is case-sensitive, and a null type returns false.
    return documentTravelType == "P"
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(documentNumber)
    parcel.writeString(documentTravelType)
    parcel.writeString(docSuffix)
    parcel.writeString(expiryDate)
    parcel.writeString(issuedCountryCode)
    parcel.writeString(nationality)
    parcel.writeString(issuedDate)
    parcel.writeString(knownTravellerNumber)
    // A presence flag comes first: true is written as 1 then 1, false as 1 then 0, and null as a
    // single 0 with no value after it.
    parcel.writeInt(if(isDefault != null) 1 else 0)
    if(isDefault != null) {
      parcel.writeInt(if(isDefault!!) 1 else 0)
    }
    // This has no presence flag because emergencyContact can never be null.
    emergencyContact.writeToParcel(parcel, flags)
    parcel.writeInt(if(travellingTo != null)  1 else 0)
    travellingTo?.writeToParcel(parcel, flags)
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<TravelDocument> {
    override fun createFromParcel(parcel: Parcel): TravelDocument {
      // Arguments are matched by position in the same order they were written; in each
      // conditional, the first readInt is the presence flag.
      return TravelDocument(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if(parcel.readInt() == 0) null else parcel.readInt() != 0,
        EmergencyContact.CREATOR.createFromParcel(parcel),
        if(parcel.readInt() == 0) null else TravellingTo.CREATOR.createFromParcel(parcel)
      )
    }

    override fun newArray(size: Int): Array<TravelDocument?> {
      return arrayOfNulls(size)
    }
  }
}
