/*
 * Click handler that raises the view's counter by one, then reports a +1 change for the SSR code
 * across the view's segment references.
 */
package eldeza

import android.view.View
import com.drarelio.android.ui.booking.addons.picker.BaggageSelectionView

class BaggageIncrementClickListener(
	val bg: BaggageSelectionView,
	val selectPassengerOption: (String, List<String>, Int)->Unit,
	val ssrCode: String
): View.OnClickListener {

	override fun onClick(p1: View?) {

		bg.num++

		selectPassengerOption(
			ssrCode,
			bg.segmentRefs,
			1
		)

	}


}
