/*
 * Acts on the answer to the fragile-items question for one boarding-pass page. Yes adds a
 * "FragileItems:<passenger number>" booking comment through the page's MainViewModel and shows a
 * follow-up alert. No makes the given pass the only entry in CheckInGlobals.boardingPasses and
 * closes the booking screen's boarding-pass dialog. It then builds a JSON payload of those passes'
 * barcode data, stores a new SbdConnection as CheckInGlobals.sessionConfig, and binds
 * WebSocketService.
 */
package com.drarelio.android.ui.booking.mmb.boardingpass

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.appcompat.app.AppCompatActivity
import com.obvonia.ssbd.service.WebSocketService
import com.drarelio.android.R
import com.drarelio.android.ui.booking.mmb.bookingdetails.BookingDetailsActivity
import com.pritarel.tma.base.models.boardingpass.BoardingPass
import com.pritarel.tma.base.widgets.BaseAlertDialog
import org.json.JSONArray
import org.json.JSONObject
import app.checkin.CheckInGlobals
import hashing.Hasher
import sbd.MessageReceiver
import sbd.SbdConnection
import sbd.WebSocketServiceConnection
import alerts.showAlert

class FragileItemsHandler(private val item: BoardingPassViewPagerAdapter.BoardingPassItem, private val pass: BoardingPass) :
    (Boolean) -> Unit {
    /**
     * The yes branch reads the page's own boardingPass and needs it and its passenger number to be
     * non-null, or the !! throws. The no branch uses the pass given to the constructor.
     */
    override fun invoke(confirmed: Boolean) {
        if (confirmed) {
            val ref = item.boardingPass!!.reference
            val lName = item.boardingPass!!.passenger.getLastName()
            val pIndex: Int = item.boardingPass!!.passenger.passengerNumber!!

            // The comment call's result is ignored. With no model, no comment is added, but the
            // alert still shows.
            item.mainViewModel?.addBookingComments(
                ref,
                lName,
                listOf("FragileItems:${pIndex}"),
                NoOpBooleanCallback
            )
            BaseAlertDialog.showAlert(item.requireContext(), -1, item.getString(R.string.fragile_items_question_2), -1, R.string.card_scan_close, null) {}
        } else {
            // Clearing first makes the payload built below hold exactly this one pass.
            CheckInGlobals.boardingPasses.clear()
            CheckInGlobals.boardingPasses.add(pass)
            if(item.boardingPass!=null)  {
                (item.activity as? BookingDetailsActivity)?.boardingPassDialog?.dismiss()
                // The page must be attached to an AppCompatActivity, or this cast throws.
                val activity = item.activity as AppCompatActivity
                val vci = Hasher.hash("")
                val semiTokensJson = JSONObject()

                val semiTokenArray = JSONArray()
                for(b in CheckInGlobals.boardingPasses) {
                    val bs = JSONObject()
                    bs.put("", b.barcodeData)
                    semiTokenArray.put(bs)
                }

                semiTokensJson.put("", semiTokenArray)
                val lcode = CheckInGlobals.utils.toLanguageCode(activity)
                val connection = SbdConnection(activity, lcode, semiTokensJson.toString(), vci)
                CheckInGlobals.sessionConfig = connection

                // Bind to the self bag-drop web socket service and listen for its results
                SbdConnection.serviceConnection = WebSocketServiceConnection(connection)
                val context = connection.context
                // BIND_AUTO_CREATE creates the service if it is not running, for as long as the
                // binding lasts.
                context.bindService(Intent(context, WebSocketService::class.java), SbdConnection.serviceConnection!!, Context.BIND_AUTO_CREATE)
                connection.receiver = MessageReceiver(connection)
                val filter = IntentFilter("com.obvonia.ssbd.WebSocket.RESULT")
                // Only broadcasts with this action reach the receiver, which is kept on the
                // connection.
                context.registerReceiver(connection.receiver, filter)
            }
        }
    }

}
