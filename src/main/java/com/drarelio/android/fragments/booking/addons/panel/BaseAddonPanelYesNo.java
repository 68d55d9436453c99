/*
 * Base for add-on panels that show one yes/no child view per passenger. For each passenger it
 * looks up that passenger's available SSR for the panel category, builds an
 * AddonPanelChildViewYesNo around it and adds it to the container. Outside the booking flow, it
 * marks the row as included when MyFlightAddonHelper reports the passenger's current selection as
 * origin-selected. Subclasses decide what yes and no do. The inherited click and show-selected
 * callbacks do nothing here.
 */
package com.drarelio.android.fragments.booking.addons.panel;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarelio.android.booking.helper.general.MyFlightAddonHelper;
import com.drarelio.android.booking.models.AddonCategory;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.booking.models.LocJourney;
import com.drarelio.android.booking.models.LocSSR;
import com.drarelio.android.booking.models.LocSegment;
import com.drarelio.android.fragments.booking.addons.panel.childitem.AddonPanelChildViewYesNo;
import com.pritarel.navitaire.booking.Passenger;

import java.util.List;

public abstract class BaseAddonPanelYesNo extends BaseAddonPanel {
	/**
	 * Container from the latest addChildItemView call; each call overwrites it, so it ends up
	 * holding the container of the last passenger added.
	 */
	protected ViewGroup mContainer;
	
	public BaseAddonPanelYesNo(Fragment fragment, LocSegment segment, AddonCategory mCategory, LocJourney journey) {
        super(fragment, segment, mCategory, journey);
	}

	@Override
	public void onChildViewClicked(Passenger passenger, TextView label, TextView price, TextView info) {

    }
	
	@Override
	public void showSelectedItem(Passenger passenger, TextView label, TextView price, TextView info) {

	}

	@Override
	protected void addChildItemView(ViewGroup container, Passenger passenger) {
		mContainer = container;
		// May be null: a lookup exists only for PRIORITY_CHECK_IN, and a missing segment, a null
		// passenger or no match also yield null. The child view receives the value as is.
		LocSSR availLocSSR = getAvailableLocSSR(passenger);
		AddonPanelChildViewYesNo v = new AddonPanelChildViewYesNo(getMContext());
    	v.initValues(this, passenger, availLocSSR);
        container.addView(v);
        
        LocSSR selectedLocSSR = getLocSegment().getSelectedLocSSR(passenger, getMCategory());
        // Included marking applies only to non-BOOKING flows; in the booking flow the row stays as
        // initialised.
        if(getLocSegment().flowType != FlowType.BOOKING) {
        	boolean isOriginSelected = MyFlightAddonHelper.isLocSSROriginSelected(getMFragment().getActivity(), getLocSegment(), passenger, getMCategory(), selectedLocSSR);
        	if(isOriginSelected) {
        		v.setIncluded();
        	}
        }
	}
	
	public abstract void onYesSelected();
	public abstract void onNoSelected();

	/**
	 * Returns null instead of failing when no segment is set.
	 */
	public LocSSR getSelectedLocSSR(Passenger passenger) {
		if (getLocSegment() != null) {
			return getLocSegment().getSelectedLocSSR(passenger, getMCategory());
		} else {
			return null;
		}
	}
	
	private LocSSR getAvailableLocSSR(Passenger passenger) {
		LocSSR availLocSSR = null;
		if (getLocSegment() != null && passenger != null) {
			// Any other category falls to default, leaving the result null.
			switch(getMCategory()) {
		    case PRIORITY_CHECK_IN:
		    	availLocSSR = getAvailableLocSSR(getLocSegment().priorityCheckInList, passenger);
		    	break;
		    default:
		    	break;
		    }
		}
		return availLocSSR;
	}
	
	private LocSSR getAvailableLocSSR(List<LocSSR> ssrList, Passenger passenger) {
		if (ssrList != null) {
			for (LocSSR ssr : ssrList) {
				// Matches by passenger number, and the first match in list order wins, so later
				// SSRs with the same number are ignored.
				if (ssr.passengerNumber == passenger.getPassengerNumber().intValue()) {
					return ssr;
				}
			}
		}
		return null;
	}
}
