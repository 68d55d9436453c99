/*
 * Holds adult, child and infant counts as a data-binding observable that can also be written to a
 * Parcel. The plus and minus methods change a count and raise its binding id so bound views
 * refresh, while the enable getters tell the UI whether a count may grow. The secondary
 * constructor and toTicket convert to and from the plain Ticket model.
 */
package com.drarelio.android.model

import android.os.Parcel
import android.os.Parcelable
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.pritarel.tma.base.models.flight.Ticket

data class ObservableTicket(
    @Bindable var nbAdults: Int = 1,
    @Bindable var nbChildren: Int = 0,
    @Bindable var nbInfants: Int = 0
) : BaseObservable(), Parcelable {
    val max:Int = 9
    val maxInfants:Int = 9

    constructor(ticket: Ticket) : this(ticket.nbAdults, ticket.nbChildren, ticket.nbInfants)

    // Binding ids: 17 = adults, 18 = children, 19 = infants
    fun reset() {
        nbAdults = 0
        nbChildren = 0
        nbInfants = 0

        notifyPropertyChanged(17)
        notifyPropertyChanged(18)
        notifyPropertyChanged(19)
    }

    fun plusAdult() {
        nbAdults++
        notifyPropertyChanged(17)
    }

    fun plusChild() {
        nbChildren++
        notifyPropertyChanged(18)
    }

    fun plusInfant() {
        nbInfants++
        notifyPropertyChanged(19)
    }

    /**
     * Removes at most one infant so infants never exceed adults: 2 adults and 2 infants become 1
     * and 1. Reaching zero adults also clears children.
     */
    fun minusAdult() {
        nbAdults--
        if (nbAdults <= 0) nbAdults = 0
        if (nbInfants > nbAdults) {
            minusInfant()
        }
        if (nbAdults == 0 && nbChildren > 0) {
            nbChildren = 0
            notifyPropertyChanged(18)
        }
        notifyPropertyChanged(17)
    }

    fun minusChild() {
        nbChildren--
        if (nbChildren <= 0) nbChildren = 0
        notifyPropertyChanged(18)
    }

    fun minusInfant() {
        nbInfants--
        if (nbInfants <= 0) nbInfants = 0
        notifyPropertyChanged(19)
    }

    /**
     * Infants are not counted, so max caps adults plus children only.
     */
    val total: Int
        get() {
            val result = nbAdults + nbChildren

            return if (result < 0) 0 else result
        }

    val isChildrenEnabled: Boolean
        get() {
            return total < max
        }

    val isAdultEnabled: Boolean
        get() {
            return !isInboundMexican
        }

    val isInfantEnabled: Boolean
        get() {
            return !isInboundMexican
        }

    /**
     * Always false, so isAdultEnabled and isInfantEnabled are always true.
     */
    val isInboundMexican: Boolean
        get() {
            return false
        }

    fun enableChildrenPlus(): Boolean {
        return nbAdults > 0 && total < max
    }

    /**
     * Allows an infant only while infants are fewer than adults: 2 adults and 1 infant gives true.
     */
    fun enableInfantPlus(): Boolean {
        if (total < max || nbInfants < maxInfants) {
            return nbInfants < nbAdults
        }
        return false
    }

    fun toTicket(): Ticket {
        return Ticket(
            nbAdults,
            nbChildren,
            nbInfants
        )
    }

    /**
     * Writes adults, children, infants in the order createFromParcel reads them back; reordering
     * either swaps counts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(nbAdults)
        parcel.writeInt(nbChildren)
        parcel.writeInt(nbInfants)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ObservableTicket> {
        override fun createFromParcel(parcel: Parcel): ObservableTicket {
            return ObservableTicket(parcel.readInt(), parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<ObservableTicket?> {
            return arrayOfNulls(size)
        }
    }

}
