/*
 * Keeps the adult, child and infant counts for a ticket, plus an int param, and carries them
 * between Android components as a Parcelable. All fields are mutable: import copies all four from
 * another Ticket, and reset returns the counts to one adult. Writing and reading a parcel use the
 * same four-int order.
 */
package com.pritarel.tma.base.models.flight

import android.os.Parcel
import android.os.Parcelable

data class Ticket(
    var nbAdults: Int = 1,
    var nbChildren: Int = 0,
    var nbInfants: Int = 0,
    var param: Int = -1): Parcelable {

    val total: Int
        get() {
            // Infants are left out of this count. The fields are unchecked, so a negative sum can
            // occur, and it gives 0.
            val count = nbAdults + nbChildren
            return if (count < 0) 0 else count
        }

    fun totalWithInf(): Int {
        return nbAdults + nbChildren + nbInfants
    }

    fun import(newTicket: Ticket) {
        this.nbAdults = newTicket.nbAdults
        this.nbChildren = newTicket.nbChildren
        this.nbInfants = newTicket.nbInfants
        this.param = newTicket.param
    }

    fun reset() {
        this.nbAdults = 1
        this.nbChildren = 0
        this.nbInfants = 0
        // Reset sets param to 0, while the constructor default is -1.
        this.param = 0
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(nbAdults)
        dest.writeInt(nbChildren)
        dest.writeInt(nbInfants)
        dest.writeInt(param)
    }

    companion object CREATOR : Parcelable.Creator<Ticket> {
        override fun createFromParcel(parcel: Parcel): Ticket {
            // Reads the ints in the order writeToParcel wrote them: adults, children, infants,
            // then param.
            return Ticket(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<Ticket?> {
            return arrayOfNulls(size)
        }
    }
}
