/*
 * Pairs a passenger with that passenger's boarding passes so both can travel through an Android
 * Parcel. The passenger is written first, then the boarding-pass count and each pass.
 * createFromParcel reads them back in the same order.
 */
package com.pritarel.tma.base.models.boardingpass

import android.os.Parcel
import android.os.Parcelable
import com.pritarel.tma.base.models.shared.Passenger

data class BoardingPassResponse(var passenger: Passenger,
                           var boardingPasses: ArrayList<BoardingPass>) : Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    passenger.writeToParcel(parcel, flags)
    // The count lets createFromParcel rebuild the list; an empty list writes only 0.
    parcel.writeInt(boardingPasses.size)
    boardingPasses.forEach { it.writeToParcel(parcel, flags) }
  }

  override fun describeContents(): Int {
    return 0
  }

  /**
   * Naming the companion CREATOR exposes the static CREATOR field that Parcelable requires.
   */
  companion object CREATOR : Parcelable.Creator<BoardingPassResponse> {
    override fun createFromParcel(parcel: Parcel): BoardingPassResponse {
      val passenger = Passenger.CREATOR.createFromParcel(parcel)
      val boardingPasses = ArrayList<BoardingPass>().apply { repeat(parcel.readInt()) { add(BoardingPass.CREATOR.createFromParcel(parcel)) } }
      return BoardingPassResponse(passenger, boardingPasses)
    }

    override fun newArray(size: Int): Array<BoardingPassResponse?> {
      return arrayOfNulls(size)
    }
  }

}
