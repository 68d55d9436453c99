/*
 * Shows one passenger's row in an addon panel: a name, the current selection, a price, a strike
 * price and a right arrow, all inflated from a layout. The BaseAddonPanel given in initValues
 * renders the selection and price and handles clicks, receiving the passenger and the row's text
 * views. Until initValues runs, the row has no click listener and shows only the layout's
 * defaults.
 */
package com.drarelio.android.fragments.booking.addons.panel.childitem

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.drarelio.android.R
import com.drarelio.android.fragments.booking.addons.panel.BaseAddonPanel
import com.pritarel.navitaire.booking.Passenger

/**
 * The base child item contains a [android.widget.TextView] for the passenger-name, a [android.widget.TextView] for the
 * currently selected item-value next to the right part is a place for rooms for additional components, such as a
 * [android.widget.ImageView] for the right-arrow
 */
class AddonPanelChildViewBase(context: Context) : LinearLayout(context) {
    private var mPanel: BaseAddonPanel? = null
    var pax: Passenger? = null
        private set

    var txtName: TextView? = null
        private set
    var txtSelection: TextView? = null
        private set
    var txtPrice: TextView? = null
        private set
    var txtStrikePrice: TextView? = null
        private set
    private var mRightArrow: ImageView? = null

    init {
        init(context)
    }

    private fun init(context: Context) {
        // The lookups below depend on this inflation having attached the layout to this view.
        inflate(context, R.layout.addons_panel_child_item, this)

        txtName = findViewById(R.id.addons_child_item_name) as TextView
        txtSelection = findViewById(R.id.addons_child_item_selection) as TextView
        txtPrice = findViewById(R.id.addons_child_item_price) as TextView
        txtStrikePrice = findViewById(R.id.addons_child_item_strike_price) as TextView
        mRightArrow = findViewById(R.id.addons_child_item_right_arrow) as ImageView
    }


    fun initValues(panel: BaseAddonPanel, pax: Passenger) {
        this.mPanel = panel
        this.pax = pax

        txtName!!.text = pax.displayNames
        // The panel decides what the selection and price views show for this passenger.
        mPanel!!.showSelectedItem(pax, txtName!!, txtSelection!!, txtPrice!!)

        setOnClickListener {
            // The pax captured here is the one passed to initValues, and calling initValues again
            // replaces this listener.
            mPanel!!.onChildViewClicked(pax, txtName!!, txtSelection!!, txtPrice!!)
        }
    }

    fun setPriceLabelColor(colorId: Int) {
        // colorId is a color resource id resolved through resources, not a color value.
        txtPrice!!.setTextColor(resources.getColor(colorId))
    }

    fun setRightArrowVisibility(visibility: Int) {
        mRightArrow!!.visibility = visibility
    }

    fun setTagForSelectionView(tag: Int?) {
        txtSelection!!.tag = tag
    }
}
