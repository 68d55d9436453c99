/*
 * Drives a meal add-on picker dialog. It lists one passenger's meal SSRs from the current segment,
 * sorted by rank, and toggles meal and drink selections on that segment when pager items or their
 * sub-items are clicked. A meal is stored under its own SSR code. Its drink extra is stored under
 * the meal code joined with the drink code, so removing a meal also removes its paired drink.
 * After each change the pager adapter's selection state is updated and it is told to redraw, and
 * on start and sizing the dialog gets a background color, a visible footer and a height of 90% of
 * the screen.
 */
package com.drarelio.android.dialog.addonspicker

import android.app.Dialog
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.drarelio.android.R
import com.drarelio.android.booking.models.LocSSR
import com.pritarel.navitaire.booking.Passenger

class AddonsMealPicker : AddonsPickerBase() {
    private var d: Dialog? = null

    override fun getSSRList(pax: Passenger): List<LocSSR> {
        val items = ArrayList<LocSSR>()
        // Keeps only meals whose passengerNumber matches pax; mLocSegment must already be set or
        // this throws.
        mLocSegment!!.mealList.filterTo(items) {
            pax.passengerNumber == it.passengerNumber
        }

        // Sorts ascending by rank, so ranks 3, 1, 2 come out as 1, 2, 3.
        val comparator = Comparator<LocSSR> { lhs, rhs -> lhs.rank - rhs.rank }
        items.sortWith(comparator)

        return items
    }

    /*****************************************************************************************************
     * View Pager Item Click Handlers
     */
    override fun handleOnItemClicked(position: Int) {
        // Clicks do nothing until a listener is attached.
        if (mListener == null) return

        val item = mPagerAdapter.getItem(position)
        val existingSsr = mLocSegment!!.getSelectedLocSSR(mPassenger, item.ssrCode)

        // If the clicked meal is already selected it is deselected along with any drink stored
        // under the combined key; otherwise it is selected.
        if (existingSsr != null && existingSsr.ssrCode == item.ssrCode) {
            mLocSegment!!.removeSelectedLocSSR(mPassenger, item.ssrCode, item)
            val drink = mLocSegment!!.getLocMealExtra(item.addonMeal.extra)
            if (drink != null) {
                // Drink selections are keyed by the meal code followed by the drink code, so meal
                // "AB" with drink "CD" is stored under "ABCD".
                val subkey = item.ssrCode + drink.ssrCode
                val drinkSsr = mLocSegment!!.getSelectedLocSSR(mPassenger, subkey)
                if (drinkSsr != null) {
                    mLocSegment!!.removeSelectedLocSSR(mPassenger, subkey, drinkSsr)
                    mPagerAdapter.setSelectedExtraCode(item.ssrCode, null)
                }
            }
        } else {
            mLocSegment!!.putSelectedLocSSR(mPassenger, item.ssrCode, item)
        }

        // Set to the clicked code even when the meal was just deselected.
        mPagerAdapter.selectedCode = item.ssrCode
        mPagerAdapter.notifyDataSetChanged()
    }

    override fun handleOnSubItemClicked(position: Int) {
        if (mListener == null) return

        val item = mPagerAdapter.getItem(position)
        // Drink clicks only act when the parent meal is already selected for this passenger.
        mLocSegment!!.getSelectedLocSSR(mPassenger, item.ssrCode) ?: return

        val consideredCode = item.addonMeal.extra
        val locSSR = mLocSegment!!.getLocMealExtra(consideredCode)
        val locSSRVal = mLocSegment!!.getSelectedLocSSR(mPassenger, item.ssrCode + consideredCode)

        // Toggles the drink under the combined key; locSSR must be non-null in both branches or
        // this throws.
        if (locSSRVal != null && locSSRVal.ssrCode == locSSR!!.ssrCode) {
            mLocSegment!!.removeSelectedLocSSR(mPassenger, item.ssrCode + locSSR.ssrCode, locSSR)
            mPagerAdapter.setSelectedExtraCode(item.ssrCode, null)
        } else {
            // Tags the drink with its parent meal and passenger before storing it.
            locSSR!!.mainSSR = item.ssrCode
            locSSR.passengerNumber = mPassenger.passengerNumber

            mLocSegment!!.putSelectedLocSSR(mPassenger, item.ssrCode + locSSR.ssrCode, locSSR)
            mPagerAdapter.setSelectedExtraCode(item.ssrCode, locSSR.ssrCode)
        }

        mPagerAdapter.notifyDataSetChanged()
    }

    /*****************************************************************************************************
     * DialogFragment Lifecycle Callbacks
     */

    override fun onStart() {
        super.onStart()

        setLayoutBackgroundColor(resources.getColor(R.color.window_bg))

        val footer = mRoot!!.findViewById<View>(R.id.addons_picker_footer_text)
        footer.visibility = View.VISIBLE
    }

    /*****************************************************************************************************
     * Style Helpers
     */
    override fun setFixedSize() {
        // Caches the fragment's dialog on the first call.
        if (d == null) {
            d = dialog
        }
        // Posted to the decor view so the size change runs on a later pass of the UI thread's
        // message queue.
        d!!.window!!.decorView.post(Runnable {
            // For example, a screen 2000 pixels tall gives a height of 1800.
            val height = (resources.displayMetrics.heightPixels * 0.9).toInt()

            val lp = d!!.window!!.attributes
            if (d!!.window!!.decorView != null) {
                lp.height = height
            }
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            d!!.window!!.attributes = lp
        })
    }

    override fun setTitle() {
        super.setTitle()

        val view = view ?: return
        // The title text is only set when the layout contains a title bar.
        if (view.findViewById<View>(R.id.dialog_titlebar) != null) {
            val title = view.findViewById<View>(R.id.dialog_title) as TextView
            title.text = titleText
        }
    }
}
