/*
 * Shows one passenger's row for a toggle addon, with a name, a price and a check box image.
 * initValues binds the panel, the passenger and the offered LocSSR, refreshes all three views, and
 * makes the row its own click listener. A click goes to the panel's onChildViewToggled together
 * with the check box. updateCheckBoxView sets the check box's selected state from the panel, which
 * reports whether this passenger has a selected LocSSR.
 */
package com.drarelio.android.fragments.booking.addons.panel.childitem

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.drarelio.android.R
import com.drarelio.android.booking.models.LocSSR
import com.drarelio.android.fragments.booking.addons.panel.BaseAddonPanelToggle
import com.pritarel.navitaire.booking.Passenger

/**
 * Child item showing the passenger name and price with a check box that is toggled on click.
 */
class AddonPanelChildViewToggle(context: Context) : LinearLayout(context), View.OnClickListener {

    var passenger: Passenger? = null
        private set
    private lateinit var mTxtName: TextView
    var txtPrice: TextView? = null
        private set
    var checkBox: ImageView? = null
        private set

    private var mPanel: BaseAddonPanelToggle? = null
    /**
     * Null when no SSR is offered, and the name and price views are then left unchanged.
     */
    private var mLocSSR: LocSSR? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        inflate(context, R.layout.addons_panel_child_item_toggle, this)
        mTxtName = findViewById(R.id.addons_child_item_toggle_name) as TextView
        txtPrice = findViewById(R.id.addons_child_item_toggle_price) as TextView
        checkBox = findViewById(R.id.addons_child_item_toggle_checkbox) as ImageView
    }

    fun initValues(panel: BaseAddonPanelToggle,
                   pax: Passenger,
                   availableLocSSR: LocSSR?) {
        this.mPanel = panel
        this.passenger = pax
        this.mLocSSR = availableLocSSR

        updateNameView()
        updatePriceView()
        updateCheckBoxView()

        setOnClickListener(this)
    }

    override fun onClick(view: View) {
        mPanel!!.onChildViewToggled(this.passenger, mLocSSR, checkBox)
    }

    fun updateCheckBoxView() {
        // Before initValues there is nothing to read, so the check box keeps its current state.
        if (mPanel != null && passenger != null) {
            if (mPanel!!.getSelectedLocSSR(passenger!!) != null) {
                checkBox!!.isSelected = true
            } else {
                checkBox!!.isSelected = false
            }
        }
    }

    fun updateNameView() {
        if (mLocSSR != null) {
            mTxtName.text = passenger?.displayNames
        }
    }

    fun updatePriceView() {
        if (mLocSSR != null) {
            // The price is formatted in the SSR's own currency by the session's formatter.
            val priceFormatter = mPanel!!.getSession().priceFormatter
            val price = priceFormatter.getFormattedPrice(mLocSSR!!.price,
                    mLocSSR!!.currency)

            txtPrice!!.text = price
        }
    }
}
