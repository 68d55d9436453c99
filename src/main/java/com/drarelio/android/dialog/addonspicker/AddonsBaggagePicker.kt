/*
 * Builds the baggage choices one passenger sees for the current segment, and applies a pick across
 * the whole journey. getSSRList keeps the passenger's baggage SSRs and prices each one with the
 * sum of the same code over every journey segment. It adds a zero-price NO_BAG entry when none
 * exists and MyFlightAddonHelper reports no origin selection, makes that entry the default if
 * nothing is chosen yet, and sorts it last. handleOnItemClicked then writes or clears the choice
 * on every segment and refreshes the adapter highlight.
 */
package com.drarelio.android.dialog.addonspicker

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.drarelio.android.R
import com.drarelio.android.booking.helper.general.MyFlightAddonHelper
import com.drarelio.android.booking.models.AddonCategory
import com.drarelio.android.booking.models.FlowType
import com.drarelio.android.booking.models.LocSSR
import com.drarelio.android.booking.models.LocSegment
import com.drarelio.android.dao.RemoteStringsDAO
import com.pritarel.navitaire.booking.Passenger
import htmltext.widget.TextViewHtmlNote
import java.math.BigDecimal

class AddonsBaggagePicker : AddonsPickerBase() {

    /**
     * Renders value as HTML into targetTextView through TextViewHtmlNote, using the purple toolbar
     * colour.
     */
    private fun buildTextView(targetTextView: TextView, value: String, toolBar: View) {
        val textViewHTML = TextViewHtmlNote()
        textViewHTML.setActivity(activity)
        textViewHTML.setTargetTextView(targetTextView)
        textViewHTML.setInputString(value)
        textViewHTML.setToolBarColor(resources.getColor(R.color.hk_purple))
        textViewHTML.setTextViewHTML()

    }

    /**
     * Fills journeyBasedPrice rather than returning it. For example, the same code for this
     * passenger priced 20 and 25 on two segments gives 45; no matches leave 0.
     */
    private fun getJourneyBasedBaggagePrice(locSSR: LocSSR) {
        var sumPrice = BigDecimal(0)
        for(locSegment in mLocJourney.locSSRSegments){
            locSegment?.baggageList?.forEach {
                if(it.ssrCode == locSSR.ssrCode && (it.passengerNumber == locSSR.passengerNumber)){
                    sumPrice = sumPrice.add(it.price)
                }
            }
        }
        locSSR.journeyBasedPrice = sumPrice
    }

    override fun addHeaderView(){
        val message = RemoteStringsDAO.getString("prebook_baggage")

        if (activity != null) {
            // The header appears only in the booking flow and only when the remote string is
            // non-empty. Line breaks become br tags because the text is rendered as HTML.
            if(mLocSegment != null && FlowType.BOOKING == mLocSegment?.flowType
                    && !TextUtils.isEmpty(message)) {

                var viewHeader = LayoutInflater.from(this.activity)
                        .inflate(R.layout.addons_panel_child_header_second, mRoot, false)
                val headerTextView = viewHeader.findViewById<TextView>(R.id.addons_child_header_second_desc)
                buildTextView(headerTextView, message!!.replace("\n", "<br>"), viewHeader)

                mRoot?.addView(viewHeader)
            }
        }
    }

    override fun getSSRList(pax: Passenger): MutableList<LocSSR> {
        val ssrList = mutableListOf<LocSSR>()

        var deSelectSSR: LocSSR? = null
        mLocSegment!!.baggageList.forEach { locSSR ->
            if (locSSR.passengerNumber == pax.passengerNumber) {
                getJourneyBasedBaggagePrice(locSSR)
                ssrList.add(locSSR)

                // mark as deselect item
                if ("NO_BAG" == locSSR.ssrCode) {
                    deSelectSSR = locSSR
                }
            }


        }

        // The synthetic NO_BAG option takes its currency from the first listed SSR, so it is only
        // built when the list is non-empty.
        if (deSelectSSR == null && ssrList.size > 0 && !MyFlightAddonHelper.isOriginSelected(activity, mLocSegment, AddonCategory.BAGGAGE, pax)) {

            val oldSSR = ssrList[0]
            val ssr = LocSSR()
            ssr.passengerNumber = pax.passengerNumber!!
            ssr.ssrCode = "NO_BAG"
            ssr.name = getString(R.string.addons_no_checked_baggage)
            ssr.price = BigDecimal(0)
            ssr.category = AddonCategory.BAGGAGE.name
            ssr.currency = oldSSR.currency
            ssr.journeyBasedPrice = BigDecimal(0)

            deSelectSSR = ssr
            ssrList.add(ssr)

        }

        // An existing selection is kept; only an unset one defaults to the NO_BAG entry.
        if (mLocSegment!!.getSelectedLocSSR(pax, this@AddonsBaggagePicker.mCat) == null) {
            mLocSegment!!.putSelectedLocSSR(pax, this@AddonsBaggagePicker.mCat,
                    deSelectSSR)
        }


        // NO_BAG sorts after everything else, and other codes compare case-insensitively. For
        // example, NO_BAG, bag20, BAG15 become BAG15, bag20, NO_BAG.
        ssrList.sortWith(Comparator<LocSSR> { ssr, ssr1 ->
            var result: Int
            if ("NO_BAG" == ssr.ssrCode) {
                result = 1
            } else if ("NO_BAG" == ssr1.ssrCode) {
                result = -1
            } else {
                result = ssr.ssrCode.compareTo(ssr1.ssrCode, ignoreCase = true)
            }
            result
        })

        return ssrList
    }

    override fun handleOnItemClicked(position: Int) {
        if (mListener == null) {
            return
        }

        if (mLocJourney == null) {
            return
        }

        val item = mAdapter.getItem(position)

        for (locSegment in mLocJourney.locSSRSegments) {
            // Choosing NO_BAG clears this passenger's baggage selection on each segment instead of
            // selecting an SSR.
            if ("NO_BAG" == item.ssrCode) {
                locSegment.removeSelectedLocSSR(item.ssrCode, mPassenger, this@AddonsBaggagePicker.mCat, item)
                continue
            }
            for (ssr in locSegment.baggageList) {
                // For other items, the segment's own SSR with the same code is selected, so each
                // segment stores its own entry and price.
                if (ssr.ssrCode == item.ssrCode && ssr.passengerNumber == mPassenger.passengerNumber) {
                    locSegment.putSelectedLocSSR(mPassenger, this@AddonsBaggagePicker.mCat, ssr)
                }
            }
        }
        mAdapter.selectedCode = item.ssrCode
        mAdapter.notifyDataSetChanged()
    }

    override fun setTitle() {
        super.setTitle()
        // The title text is written only when the view exists and contains the title bar.
        if(view != null && requireView().findViewById<View>(R.id.dialog_titlebar) != null) {
            val tvTitle = requireView().findViewById<View>(R.id.dialog_title) as TextView
            tvTitle.text = titleText
        }
    }
}
