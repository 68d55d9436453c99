/*
 * Shows a baggage claim tag: passenger name, carrier code plus tag number, a normalised departure
 * date, station, a flight line and a Codabar barcode of the tag. The opener assigns the five
 * lateinit fields before the view is built. onSaveInstanceState writes each field that is set to
 * the bundle, and onCreate restores each one present, so a recreated dialog keeps its data.
 * onViewCreated reads all five fields, so any field left unset throws
 * UninitializedPropertyAccessException there.
 */
package com.drarelio.android.ui.booking.mmb.boardingpass

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.drarelio.android.R
import com.pritarel.tma.base.fragments.BaseDialogFragmentHilt
import com.pritarel.tma.base.models.passengers.PassengerBag
import unnamed.AlertDialogHelper
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

class ClaimTagDialog : BaseDialogFragmentHilt() {
    companion object {
        val DEFAULT_VALUE = 0
    }
    lateinit var paxBag : PassengerBag
    lateinit var name : String
    lateinit var stationName: String
    lateinit var flightNumber: String
    lateinit var departureDate: String
    private val viewCache = mutableMapOf<Int, View>()
    /**
     * Uses the same lazy cache as the retrieve dialog: an id missing from the current view makes
     * the !! throw.
     */
    fun <T : View> getCachedView(viewId: Int): T {
        return (viewCache[viewId] as? T ?: view?.findViewById<T>(viewId)?.also { viewCache[viewId] = it })!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = inflater.inflate(R.layout.dialog_claim_tag, container, false)



    override fun onDestroyView() {
        super.onDestroyView()
        viewCache.clear()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // paxBag is an object, so it is stored as Gson JSON; the four strings are stored as they
        // are.
        if (::paxBag.isInitialized) outState.putString("paxBag", Gson().toJson(paxBag))
        if (::name.isInitialized) outState.putString("name", name)
        if (::stationName.isInitialized) outState.putString("stationName", stationName)
        if (::flightNumber.isInitialized) outState.putString("flightNumber", flightNumber)
        if (::departureDate.isInitialized) outState.putString("departureDate", departureDate)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A null bundle means a first creation, and the fields keep whatever the opener assigned.
        savedInstanceState?.let { state ->
            state.getString("paxBag")?.let { paxBag = Gson().fromJson(it, PassengerBag::class.java) }
            state.getString("name")?.let { name = it }
            state.getString("stationName")?.let { stationName = it }
            state.getString("flightNumber")?.let { flightNumber = it }
            state.getString("departureDate")?.let { departureDate = it }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val statusBar = this.requireActivity().window


        // This colours the hosting activity's window status bar, not a window belonging to the
        // dialog.
        statusBar.statusBarColor = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
        (getCachedView(R.id.dialog_title) as TextView).text = context?.getText(R.string.claim_tag)
        (getCachedView(R.id.dialog_txtbtn_left) as TextView).visibility = View.GONE
        (getCachedView(R.id.dialog_imgbtn_right) as AppCompatImageView).visibility = View.GONE
        (getCachedView(R.id.dialog_imgbtn_left) as ImageView).setOnClickListener {
            dismiss()
        }
        Gson().toJson(paxBag)
        (getCachedView(R.id.tPaxName) as TextView).text = name
        (getCachedView(R.id.tTagCode) as TextView).text = "${paxBag.taggedToCarrierCode}${paxBag.osTag}"
        // Normalize the departure date to yyyy-MM-dd, leaving it empty when it cannot be parsed
        val date = departureDate
        var formattedDate = ""
        try {
            val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // parse reads from the start and may stop early, so a trailing time part is dropped.
            // SimpleDateFormat is lenient by default, so a month of 13 rolls into the next year.
            // Any exception leaves formattedDate at its initial value.
            formattedDate = dateFormat.format(dateFormat.parse(date))
        } catch (e: Exception) {
        }
        (getCachedView(R.id.tDate) as TextView).text = formattedDate
        (getCachedView(R.id.tStation) as TextView).text = stationName
        (getCachedView(R.id.tFlightInfo) as TextView).text ="${paxBag.taggedToCarrierCode}${flightNumber}   ${paxBag.taggedToStation}"

        // A missing tag is encoded as "---". The 5000 by 1000 Codabar bitmap is set only when
        // createBarcodeBitmap returns non-null.
        val bp = AlertDialogHelper.createBarcodeBitmap(
            paxBag.osTag?: "---", 5000,1000, BarcodeFormat.CODABAR)
        bp?.let {
            ( getCachedView(R.id.iBarCode) as ImageView).setImageBitmap(bp)
        }
    }
    override fun size() = DIALOG_SIZE.DYNAMIC
}
