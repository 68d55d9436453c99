/*
 * Holds one flight's schedule, stations, gates, check-in window, booking flags and passengers, and
 * lets it travel through an Android Parcel. updateInfo refreshes the check-in and booking state of
 * an existing instance from a SegmentInfo. writeToParcel writes every field in constructor order,
 * and CREATOR reads them back by position in that same order. Adding, removing or reordering a
 * field therefore has to be done in the constructor, the writer and the reader together.
 */
package com.pritarel.tma.base.models.flight

import android.os.Parcel
import android.os.Parcelable

/**
 * Parameter order is part of the parcel format: createFromParcel passes its values positionally,
 * so each read must land on the parameter written at the same position.
 */
data class FlightInfo(
    var carrierCode: String? = null,
    var flightNumber: String? = null,
    var opSuffix: String? = null,
    var aircraftIdentifier: String? = null,
    var flightDate: String? = null,
    var arrivalStationCode: String? = null,
    var departureStationCode: String? = null,
    var arrivalTime: String? = null,
    var departureTime: String? = null,
    var departureDate:String? = null,
    var checkInStart : String? = null,
    var checkInEnd : String? = null,
    var checkInEnabled : Boolean = false,
    var cancellable : Boolean = false,
    var hasCheckedInPassengers : Boolean = false,
    var rebookable : Boolean = false,
    var passengers: ArrayList<PassengerInfo>? = null,
    // MARK: Flight Info
    var boardingTime: String? = null,
    var arrivalGate: String? = null,
    var actualArrivalGate: String? = null,
    var departureGate: String? = null,
    var actualDepartureGate: String? = null,
    var operatedByText: String? = null,
    val marketingCarrier: String? = null,
    val marketingFlightInfo: MarketingFlightInfo? = null,
    val operatingFlightNumber: String? = null
) : Parcelable {
    /**
     * Returns 0, which declares no special contents such as file descriptors for this parcelable.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Replaces the check-in window, the check-in, cancel and rebook flags and the passenger list
     * with the segment's values. Schedule, station, gate and marketing fields keep their current
     * values.
     */
    fun updateInfo(segmentInfo: SegmentInfo){
        this.checkInStart = segmentInfo.checkInStart
        this.checkInEnd = segmentInfo.checkInEnd
        this.checkInEnabled = segmentInfo.checkInEnabled
        this.hasCheckedInPassengers = segmentInfo.hasCheckedInPassengers
        this.rebookable = segmentInfo.rebookable
        this.checkInStart = segmentInfo.checkInStart
        this.cancellable = segmentInfo.cancellable
        this.passengers = segmentInfo.passengers
    }
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(carrierCode)
        writeString(flightNumber)
        writeString(opSuffix)
        writeString(aircraftIdentifier)
        writeString(flightDate)
        writeString(arrivalStationCode)
        writeString(departureStationCode)
        writeString(arrivalTime)
        writeString(departureTime)
        writeString(departureDate)
        writeString(checkInStart)
        writeString(checkInEnd)
        // Booleans are written as 1 or 0, and the reader treats any nonzero int as true.
        writeInt(if (checkInEnabled) 1 else 0)
        writeInt(if (cancellable) 1 else 0)
        writeInt(if (hasCheckedInPassengers) 1 else 0)
        writeInt(if (rebookable) 1 else 0)
        // A nullable list is written as a presence marker, then the size, then each passenger's
        // own record, or as a single 0 when it is null. Two passengers give 1, 2 and then two
        // records. An empty list gives 1, 0 and reads back as an empty list rather than null.
        passengers?.let {
            writeInt(1)
            writeInt(it.size)
            it.forEach { p ->
                p.writeToParcel(parcel, flags)
            }
        } ?: writeInt(0)
        writeString(boardingTime)
        writeString(arrivalGate)
        writeString(actualArrivalGate)
        writeString(departureGate)
        writeString(actualDepartureGate)
        writeString(operatedByText)
        writeString(marketingCarrier)
        // Uses the same 1/0 presence marker, so a null marketingFlightInfo costs one int and is
        // restored as null.
        marketingFlightInfo?.let {
            writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: writeInt(0)
        writeString(operatingFlightNumber)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FlightInfo> = object : Parcelable.Creator<FlightInfo> {

            // Reads must follow writeToParcel field for field; a single skipped or extra read
            // shifts every later value onto the wrong parameter.
            override fun createFromParcel(source: Parcel): FlightInfo = with(source) {
                FlightInfo(
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readInt() != 0,
                    readInt() != 0,
                    readInt() != 0,
                    readInt() != 0,
                    when (readInt()) {
                        0 -> null
                        else -> {
                            // When the size is 0, the range 1..0 is empty, so no passenger records
                            // are read.
                            val passengerSize = readInt()
                            val res = ArrayList<PassengerInfo>(passengerSize)
                            for (i in 1..passengerSize)
                                res.add(PassengerInfo.CREATOR.createFromParcel(this))
                            res
                        }
                    },
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    readString(),
                    when (readInt()) {
                        0 -> null
                        else -> MarketingFlightInfo.CREATOR.createFromParcel(this)
                    },
                    readString()
                )
            }

            // Needed by the Parcelable contract when arrays of FlightInfo are unparceled; the
            // slots start as null.
            override fun newArray(size: Int): Array<FlightInfo?> = arrayOfNulls(size)
        }
    }
}
