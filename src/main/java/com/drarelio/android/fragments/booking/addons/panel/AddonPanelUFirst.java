/*
 * Yes/no panel for priority check-in, the XCKN SSR, which is applied to all passengers of the
 * segment at once. Yes adds it for each passenger and No removes it. Both then refresh the group
 * count and post an UpdateShoppingCartEvent for cart listeners.
 */
package com.drarelio.android.fragments.booking.addons.panel;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.drarelio.android.booking.models.AddonCategory;
import com.drarelio.android.booking.models.LocJourney;
import com.drarelio.android.booking.models.LocSSR;
import com.drarelio.android.booking.models.LocSegment;
import com.drarelio.android.eventbus.BusProvider;
import com.drarelio.android.eventbus.cart.UpdateShoppingCartEvent;
import com.drarelio.android.fragments.booking.addons.panel.childitem.AddonPanelChildViewYesNo;
import com.pritarel.navitaire.booking.Passenger;

import java.util.List;

public class AddonPanelUFirst extends BaseAddonPanelYesNo {

	public AddonPanelUFirst(Fragment fragment, LocSegment locSegment,
		    AddonCategory category, LocJourney locJourney) {
		super(fragment, locSegment, category, locJourney);
	}

	@Override
	public void onYesSelected() {
		addPriorityCheckIn();
		updateGroupAmountIndicator();
		BusProvider.getInstance().post(new UpdateShoppingCartEvent());
	}

	@Override
	public void onNoSelected() {
		removePriorityCheckIn();
		updateGroupAmountIndicator();
		BusProvider.getInstance().post(new UpdateShoppingCartEvent());

	}


	/**
	 * Each passenger gets the XCKN entry found for that passenger in the segment's
	 * priorityCheckInList.
	 */
	private void addPriorityCheckIn() {
		List<Passenger> paxList = getLocSegment().passengers;

		// Add the XCKN SSR for every passenger
		for (Passenger pax : paxList) {
			getLocSegment().putSelectedLocSSR(pax,
					getMCategory(),
					LocSegment.findLocSSR(getLocSegment().priorityCheckInList, pax, "XCKN")
			);
		}
	}

	/**
	 * Reads the selection stored with 0 as the passenger argument. Only if that selection is XCKN
	 * does it remove that same entry for every passenger and return true; otherwise it returns
	 * false and changes nothing.
	 */
	private boolean removePriorityCheckIn() {
        LocSSR existedSsr = getLocSegment().getSelectedLocSSR(0, getMCategory());
		if (existedSsr != null && "XCKN".equals(existedSsr.ssrCode)) {
            List<Passenger> paxList = getLocSegment().passengers;

            // Remove the XCKN SSR from every passenger
            for (Passenger pax : paxList) {
                getLocSegment().removeSelectedLocSSR(existedSsr.ssrCode, pax, getMCategory(), existedSsr);
            }

			return (true);
		}
		return (false);
	}

	/**
	 * Acts on the first yes/no child only and skips children of other types. If a selection exists
	 * for 0, it shows that child as included; otherwise it refreshes the child's price and
	 * checkbox. It then updates the group count and stops.
	 */
	public void updateUIWithSelection() {
		for (int i = 0; i < mContainer.getChildCount(); i++) {
			View v = mContainer.getChildAt(i);
			
			if (!(v instanceof AddonPanelChildViewYesNo)) {
				continue;
			}

			boolean isLocSSRSelected = getLocSegment().getSelectedLocSSR(0, getMCategory()) != null;
			AddonPanelChildViewYesNo child = (AddonPanelChildViewYesNo) v;

			if (isLocSSRSelected) {
				child.setIncluded();
			} else {
				
			    child.updatePriceView();
                child.updateCheckBoxView();
				
			}

			updateGroupAmountIndicator();
			break;
		}
	}
}
