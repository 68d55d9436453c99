/*
 * Holds a rate from a base to a selected currency, with its identifier, and is Parcelable through
 * four fields written and read in one fixed order.
 */
package com.pritarel.tma.base.models.country

import android.os.Parcel
import android.os.Parcelable

data class MCPCurrencyRate(
    val baseCurrency: String = "",
    val selectedCurrency: String = "",
    val rate: Double = 0.0,
    val rateId: String = ""
) : Parcelable {
    class Creator : Parcelable.Creator<MCPCurrencyRate> {
        /**
         * Reads in writeToParcel's order; !! throws if a string comes back null.
         */
        override fun createFromParcel(source: Parcel) = MCPCurrencyRate(
            source.readString()!!,
            source.readString()!!,
            source.readDouble(),
            source.readString()!!
        )

        override fun newArray(size: Int) = arrayOfNulls<MCPCurrencyRate>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(baseCurrency)
        writeString(selectedCurrency)
        writeDouble(rate)
        writeString(rateId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MCPCurrencyRate> = Creator()
    }
}
