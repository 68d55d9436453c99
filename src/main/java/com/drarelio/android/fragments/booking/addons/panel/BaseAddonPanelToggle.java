/*
 * Base for add-on panels where each passenger row is a checkbox toggle bound to one SSR offered to
 * that passenger. The SSR comes from the segment's sports or lounge list, chosen by category. A
 * toggle adds the SSR to the segment's selections when none is selected for that passenger and
 * category, and removes it otherwise. It then updates the checkbox and the group count and posts
 * an UpdateShoppingCartEvent. Subclasses can widen a toggle's scope by overriding
 * onChildViewToggled.
 */
package com.drarelio.android.fragments.booking.addons.panel;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarelio.android.R;
import com.drarelio.android.booking.helper.general.MyFlightAddonHelper;
import com.drarelio.android.booking.models.AddonCategory;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.booking.models.LocJourney;
import com.drarelio.android.booking.models.LocSSR;
import com.drarelio.android.booking.models.LocSegment;
import com.drarelio.android.eventbus.BusProvider;
import com.drarelio.android.eventbus.cart.UpdateShoppingCartEvent;
import com.drarelio.android.fragments.booking.addons.panel.childitem.AddonPanelChildViewToggle;
import com.pritarel.navitaire.booking.Passenger;

import java.util.List;

public abstract class BaseAddonPanelToggle extends BaseAddonPanel {

	/**
	 * Set by addChildItemView to the container that holds the rows, and kept for subclasses.
	 */
	protected ViewGroup mContainer;

	public BaseAddonPanelToggle(Fragment fragment, LocSegment locSegment,
	                            AddonCategory category, LocJourney locJourney) {
		super(fragment, locSegment, category, locJourney);
	}

	@Override
	protected void addChildItemView(ViewGroup container, Passenger pax) {

		mContainer = container;

		// Null when the category is neither sports nor lounge or the passenger has no offered SSR;
		// it is handed to the row as it is.
		LocSSR addonLocSSR = getAvailableLocSSR(pax);
		AddonPanelChildViewToggle childView = new AddonPanelChildViewToggle(getMContext());
		childView.initValues(this, pax, addonLocSSR);
		container.addView(childView);

		LocSSR locSSR = getLocSegment().getSelectedLocSSR(pax, getMCategory());

		// Check if original selection has addon included
		if (getLocSegment().flowType != FlowType.BOOKING &&
			MyFlightAddonHelper.isLocSSROriginSelected(
					getMFragment().getActivity(),
					getLocSegment(),
					pax, 
					getMCategory(),
					locSSR)) {
			childView.getTxtPrice().setText(R.string.addons_addon_included);
			childView.setOnClickListener(null);
		}
	}

	@Override
	public void onChildViewClicked(Passenger pax, TextView txtName,
			TextView txtSelection, TextView txtPrice) {
		// Selection is handled through onChildViewToggled
	}

	@Override
	public void showSelectedItem(Passenger pax, TextView txtName,
			TextView txtSelection, TextView txtPrice) {

	}

	/**
	 * Picks the list by category, since only sports and lounge have one. Any other category, a
	 * null segment or a null passenger gives null.
	 */
	private LocSSR getAvailableLocSSR(Passenger pax) {

		 LocSSR locSSR = null;

		 if (getLocSegment() == null
		 	|| pax == null) {
			 return locSSR;
		 }

		switch (getMCategory()) {

		case SPORTS:
			locSSR = getAvailableLocSSR(getLocSegment().sportsList, pax);
			break;

		case LOUNGE:
			locSSR = getAvailableLocSSR(getLocSegment().loungeList, pax);
			break;

		default:
			break;
		}

		return locSSR;
	}

	/**
	 * Returns the first SSR with the passenger's number, or null when the list is null or holds
	 * none.
	 */
	private LocSSR getAvailableLocSSR(List<LocSSR> locSSRs, Passenger pax) {
		LocSSR result = null;

		if (locSSRs != null) {
			for (LocSSR locSSR : locSSRs) {
				if (locSSR.passengerNumber == pax.getPassengerNumber()) {
					result = locSSR;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Returns null when there is no segment.
	 */
	public LocSSR getSelectedLocSSR(Passenger pax) {
		if (getLocSegment() != null) {
			return getLocSegment().getSelectedLocSSR(pax, getMCategory());
		}

		return null;
	}

	protected void handleInSegmentBase(Passenger pax, LocSSR locSSR, ImageView imgCheckBox) {

		if (getLocSegment() == null)
			return;

		// The current selection for this passenger and category sets the direction: none means the
		// given SSR is added, any means it is removed by the given SSR's code.
		LocSSR currentSelection = getLocSegment().getSelectedLocSSR(pax, getMCategory());
		boolean isSelected = (currentSelection != null);
		
		if (!isSelected) {
			getLocSegment().putSelectedLocSSR(pax,
					getMCategory(),
					locSSR
					);
		} else {
			getLocSegment().removeSelectedLocSSR(locSSR.ssrCode, pax,
					getMCategory(),
					locSSR
					);
		}

		updateUI(isSelected, imgCheckBox);
	}

	public void onChildViewToggled(Passenger pax, LocSSR locSSR, ImageView imgCheckBox) {
		// default, handle selection within a segment
		handleInSegmentBase(pax, locSSR, imgCheckBox);
	}

	/**
	 * isDeselected is true when the SSR was selected before the toggle, so the checkbox is
	 * cleared; false sets it. Both paths refresh the group count, and the cart event is posted
	 * either way.
	 */
	protected void updateUI(boolean isDeselected, ImageView imgCheckBox) {

		if (!isDeselected) {
			imgCheckBox.setSelected(true);
			updateGroupAmountIndicator();
		} else {
			imgCheckBox.setSelected(false);
			updateGroupAmountIndicator();
		}

		BusProvider.getInstance().post(new UpdateShoppingCartEvent());
	}

}
