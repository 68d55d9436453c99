/*
 * Click handler that opens an item's boarding pass full screen through the item's child fragment
 * manager.
 */
package com.drarelio.android.ui.booking.mmb.boardingpass

import android.os.Bundle
import android.view.View
import com.google.gson.Gson

class BoardingPassClickListener(
    private val item: BoardingPassViewPagerAdapter.BoardingPassItem
) : (View) -> Unit {
    override fun invoke(view: View) {
        val boarding = item.boardingPass!!

        val bpsFrag = BoardingPassFullScreenFragment().also {
            it.mBoardingPass = boarding
            it.arguments = Bundle().apply { putString("key_boardingpass", Gson().toJson(boarding)) }
        }
        // The tag check stops repeated taps from stacking copies. executePendingTransactions makes
        // a dialog that was just shown findable by its tag on the next tap.
        if(item.childFragmentManager.findFragmentByTag("BoardingPassFullScreenFragment") == null) {
            bpsFrag.show(item.childFragmentManager, "BoardingPassFullScreenFragment")
        }
        item.childFragmentManager.executePendingTransactions()
    }
}
