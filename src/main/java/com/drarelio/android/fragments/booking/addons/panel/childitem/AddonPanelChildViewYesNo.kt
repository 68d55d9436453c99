/*
 * Shows a yes/no choice for one addon: a yes row with its own label and price, and a no row, each
 * holding a check box image. A tap on either row tells the BaseAddonPanelYesNo about the choice,
 * then re-reads the panel's selected LocSSR for the passenger to set both check boxes. initValues
 * binds the panel, the passenger and the offered LocSSR, then fills the labels, the price and the
 * check state. The priority check-in category gets special labels, a terms link and a price for
 * all passengers, while other categories show the passenger's name.
 */
package com.drarelio.android.fragments.booking.addons.panel.childitem

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.drarelio.android.R
import com.drarelio.android.booking.models.AddonCategory
import com.drarelio.android.booking.models.LocSSR
import com.drarelio.android.dao.RemoteStringsDAO
import com.drarelio.android.fragments.booking.addons.panel.BaseAddonPanelYesNo
import com.pritarel.navitaire.booking.Passenger
import htmltext.widget.TextViewHtmlNote
import java.math.BigDecimal

/**
 * Child item with a separate "yes" and "no" row, each with its own check box, used for the
 * priority check-in category and other yes/no addons.
 */
class AddonPanelChildViewYesNo(context: Context) : LinearLayout(context) {
    private var mPanel: BaseAddonPanelYesNo? = null
    private var mPax: Passenger? = null
    private var mLocSSR: LocSSR? = null

    /**
     * Assigned in init, so these are usable before initValues.
     */
    private lateinit var mSelectionLayoutYes: ViewGroup
    private lateinit var mTxtSelectionPrice: TextView
    private lateinit var mTxtSelectionYes: TextView
    private lateinit var mCheckboxYes: ImageView

    private lateinit var mSelectionLayoutNo: ViewGroup
    private lateinit var mTxtSelectionNo: TextView
    private lateinit var mCheckboxNo: ImageView

    init {
        init(context)
    }

    private fun init(context: Context) {
        inflate(context, R.layout.addons_panel_child_item_yesno, this)

        mSelectionLayoutYes = findViewById(R.id.addons_child_item_toggle_layout_yes) as ViewGroup
        mCheckboxYes = findViewById(R.id.addons_child_item_toggle_checkbox_yes) as ImageView
        mTxtSelectionYes = findViewById(R.id.addons_child_item_toggle_yes) as TextView
        mTxtSelectionPrice = findViewById(R.id.addons_child_item_price) as TextView

        mSelectionLayoutYes.setOnClickListener {
            // The panel records the choice, and the boxes are then redrawn from the panel's state
            // rather than set directly.
            mPanel!!.onYesSelected()
            updateCheckBoxView()
        }

        mSelectionLayoutNo = findViewById(R.id.addons_child_item_toggle_layout_no) as ViewGroup
        mCheckboxNo = findViewById(R.id.addons_child_item_toggle_checkbox_no) as ImageView
        mTxtSelectionNo = findViewById(R.id.addons_child_item_toggle_no) as TextView

        mSelectionLayoutNo.setOnClickListener {
            mPanel!!.onNoSelected()
            updateCheckBoxView()
        }
    }


    /**
     * Only the panel, passenger and SSR are stored here, because the row click listeners were
     * already set in init.
     */
    fun initValues(panel: BaseAddonPanelYesNo,
                   pax: Passenger,
                   availableLocSSR: LocSSR?) {
        this.mPanel = panel
        this.mPax = pax
        this.mLocSSR = availableLocSSR

        updateNameView()
        updatePriceView()
        updateCheckBoxView()
    }

    /**
     * Shows the addon as included: "yes" is selected and neither row can be changed
     */
    fun setIncluded() {
        // setIncluded only changes views, so a later updatePriceView or updateCheckBoxView
        // overwrites this text and these check states.
        mTxtSelectionPrice.setText(R.string.addons_addon_included)

        mSelectionLayoutYes.setOnClickListener(null)
        mSelectionLayoutYes.isEnabled = false

        mSelectionLayoutNo.setOnClickListener(null)
        mSelectionLayoutNo.isEnabled = false

        mCheckboxYes.isSelected = true
        mCheckboxNo.isSelected = false
        mCheckboxNo.isEnabled = false
    }

    fun updateCheckBoxView() {
        // Exactly one box ends up selected: yes when the panel holds a LocSSR for the passenger,
        // no otherwise.
        if (mPanel != null && mPax != null) {
            if (mPanel!!.getSelectedLocSSR(mPax!!) != null) {
                mCheckboxYes.isSelected = true
                mCheckboxNo.isSelected = false
            } else {
                mCheckboxYes.isSelected = false
                mCheckboxNo.isSelected = true
            }
        }
    }

    fun updateNameView() {
        if (mLocSSR != null) {
            // The category string is compared with the enum constant's name.
            if (AddonCategory.PRIORITY_CHECK_IN.name == mLocSSR!!.category) {
                // This is the single-passenger SSR price, whereas the price label shows the total
                // from getUFirstPrice.
                val price = getFormattedPrice(mLocSSR!!.price, mLocSSR!!.currency)

                val uFirstUrl = RemoteStringsDAO.getString("u_first_tnc")

                // The yes label is rendered by TextViewHtmlNote from the formatted string, using
                // the remote URL and the panel's activity.
                val textViewHtmlNote = TextViewHtmlNote()
                textViewHtmlNote.setActivity(mPanel!!.getActivity())
                        .setTargetTextView(mTxtSelectionYes)
                        .setInputString(resources.getString(R.string.addons_category_priority_check_in_yes, price))
                        .setInputGivenUrl(uFirstUrl)
                        .setToolBarColor(resources.getColor(R.color.hk_purple))
                        .setTextViewHTML()

                mTxtSelectionNo.setText(R.string.addons_category_priority_check_in_no)

            } else {
                mTxtSelectionYes.text = mPax?.displayNames
                // Other categories leave the no row without text.
                mTxtSelectionNo.text = ""
            }
        }
    }

    fun updatePriceView() {
        if (mLocSSR != null) {
            var priceValue: String

            if (AddonCategory.PRIORITY_CHECK_IN.name == mLocSSR!!.category) {
                // Priority check-in shows the combined price for every passenger rather than one
                // passenger's price.
                priceValue = getUFirstPrice()
            } else {
                priceValue = getFormattedPrice(mLocSSR!!.price, mLocSSR!!.currency)
            }
            mTxtSelectionPrice.text = priceValue
        }
    }


    private fun getFormattedPrice(price: BigDecimal, currency: String): String {
        val priceFormatter = mPanel!!.getSession().priceFormatter
        return priceFormatter.getFormattedPrice(price, currency)
    }

    private fun getUFirstPrice(): String {
        val referenceValue = mPanel!!.totalPax
        // For example, an SSR price of 5.00 with totalPax 3 gives 15.00, formatted in the SSR's
        // currency.
        val price = mLocSSR!!.price.multiply(referenceValue.toBigDecimal())
        return getFormattedPrice(price, mLocSSR!!.currency)
    }

}
