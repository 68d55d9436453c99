/*
 * Customises the generic add-on panel for checked baggage. Passengers whose baggage comes from the
 * fare bundle or from a segment allowance are shown as "included", drawn as non-clickable, and
 * have their clicks ignored. All other passengers fall through to the base panel's selection and
 * display. In the booking flow, an optional remote note is rendered as HTML in a second header.
 */
package com.drarelio.android.fragments.booking.addons.panel

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.drarelio.android.R
import com.drarelio.android.booking.helper.addons.AddonBaggageHelper
import com.drarelio.android.booking.models.AddonCategory
import com.drarelio.android.booking.models.FlowType
import com.drarelio.android.booking.models.LocJourney
import com.drarelio.android.booking.models.LocSSR
import com.drarelio.android.booking.models.LocSegment
import com.drarelio.android.dao.AddonDAO
import com.drarelio.android.dao.RemoteStringsDAO
import com.drarelio.android.fragments.booking.addons.panel.childitem.AddonPanelChildViewBase
import com.pritarel.navitaire.booking.Passenger
import htmltext.widget.TextViewHtmlNote
import java.math.BigDecimal

class AddonPanelBaggage : BaseAddonPanelDefault {

    constructor(fragment: Fragment, locSegment: LocSegment, type: AddonCategory, locJourney: LocJourney) : super(fragment, locSegment, type, locJourney)

    //==============================================================================================
    // Override Methods
    //==============================================================================================

    override fun getSelectedItemPrice(selectedLocSSR: LocSSR): BigDecimal {
        // Starts from zero, so a code and passenger pair with no matching entries is priced at 0.
        var price = BigDecimal(0)

        // Sums across every segment of the journey. For example, the same code for the same
        // passenger at 20 on each of two segments gives 40.
        for (journey in mLocJourney.locSSRSegments) {
            for (ssr in journey.baggageList) {
                if (ssr.ssrCode == selectedLocSSR.ssrCode && ssr.passengerNumber == selectedLocSSR.passengerNumber) {
                    price = price.add(ssr.price)
                }
            }
        }
        return price
    }

    override fun addChildItemView(mChildGroup: ViewGroup?, pax: Passenger) {
        val mChildView = AddonPanelChildViewBase(mContext!!)

        mChildView.initValues(this, pax)
        mChildGroup!!.addView(mChildView)

        // Uses the same condition as onChildViewClicked, so rows that look non-clickable here also
        // ignore taps.
        if (isBaggageAllowance(pax) || isBundleIncluded()) {
            mChildView.setRightArrowVisibility(View.GONE)
            mChildView.setPriceLabelColor(R.color.text_gray)
        }
    }

    override fun onChildViewClicked(pax: Passenger, mTxtName: TextView, mTxtSelection: TextView, mTxtPrice: TextView) {
        // Included baggage cannot be changed, so the base selection flow never opens for these
        // passengers.
        if (isBaggageAllowance(pax) || isBundleIncluded()) return

        super.onChildViewClicked(pax, mTxtName, mTxtSelection, mTxtPrice)
    }

    protected override fun addChildSecondHeaderView(childGroup: ViewGroup?) {
        val remoteString = RemoteStringsDAO.getString("prebook_baggage")
        // The note appears only in the booking flow and only when the remote string is non-empty.
        if (FlowType.BOOKING == locSegment!!.flowType && !TextUtils.isEmpty(remoteString)) {
            val secondHeaderView = mInflater.inflate(R.layout.addons_panel_child_header_second, childGroup, false)
            val secondHeaderDesc = secondHeaderView.findViewById<View>(R.id.addons_child_header_second_desc) as TextView
            // The text is rendered as HTML, where plain newlines would collapse, so they are
            // turned into line breaks.
            val notes = remoteString.replace("\n", "<br>")

            buildTextView(secondHeaderDesc, notes, secondHeaderView)

            childGroup!!.addView(secondHeaderView)
        }
    }

    private fun buildTextView(targetTextView: TextView, inputString: String, secondHeaderView: View) {
        // The builder takes the hosting activity, the target view, the HTML text and a purple
        // toolbar colour, then applies the result to the view.
        TextViewHtmlNote()
                .setActivity(mFragment.activity)
                .setTargetTextView(targetTextView)
                .setInputString(inputString)
                .setToolBarColor(mContext!!.resources.getColor(R.color.hk_purple))
                .setTextViewHTML()
    }

    override fun showSelectedItem(pax: Passenger, mTxtName: TextView, mTxtSelection: TextView, mTxtPrice: TextView) {
        if (locSegment == null) return

        // A fare bundle takes precedence over a per-passenger allowance; only when neither applies
        // does the base panel show the paid selection.
        if (isBundleIncluded()) {
            mTxtSelection.setText(getBundleIncludedBaggage())
            mTxtPrice.setText(R.string.addons_addon_included)
        } else if (isBaggageAllowance(pax)) {
            // The add-on name is looked up by building a code from the allowance weight, for
            // example a weight of 20 gives "PB20".
            mTxtSelection.setText(AddonDAO.getNameByCode("PB" + locSegment!!.baggageAllowanceWeight.get(pax.passengerNumber)!!.toInt()))
            mTxtPrice.setText(R.string.addons_addon_included)
        } else {
            super.showSelectedItem(pax, mTxtName, mTxtSelection, mTxtPrice)
        }
    }

    private fun isBundleIncluded(): Boolean {
        return AddonBaggageHelper.isIncludedInFareBundle(mLocJourney.productClass)
    }

    /**
     * Returns false for a null passenger, a missing allowance map or a passenger with no entry.
     * Otherwise it returns true only when the weight converted to Int is above zero, so an entry
     * of 0 counts as no allowance.
     */
    private fun isBaggageAllowance(pax: Passenger?): Boolean {
        if (pax == null) {
            return false
        } else if (locSegment!!.baggageAllowanceWeight == null) {
            return false
        } else if (!locSegment!!.baggageAllowanceWeight.containsKey(pax.passengerNumber)) {
            return false
        } else {
            return locSegment!!.baggageAllowanceWeight.get(pax.passengerNumber)!!.toInt() > 0
        }
    }

    /**
     * May return null, which is then passed straight to the selection text.
     */
    private fun getBundleIncludedBaggage(): String? {
        return AddonBaggageHelper.getIncludedBaggageName(mLocJourney.productClass)
    }
}
