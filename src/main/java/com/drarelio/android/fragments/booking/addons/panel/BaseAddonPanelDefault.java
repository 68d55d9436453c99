/*
 * Base for add-on panels where tapping a passenger row opens a picker dialog, as for baggage and
 * meals. When the dialog reports a pick, the row is redrawn from the segment's selected SSRs, the
 * group count is refreshed and an UpdateShoppingCartEvent is posted. In flows other than booking,
 * an add-on that was part of the original selection is shown as included and its price view is
 * tagged. That tag then blocks further changes for every category except baggage.
 */
package com.drarelio.android.fragments.booking.addons.panel;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarelio.android.R;
import com.drarelio.android.booking.helper.general.MyFlightAddonHelper;
import com.drarelio.android.booking.models.AddonCategory;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.booking.models.LocJourney;
import com.drarelio.android.booking.models.LocSSR;
import com.drarelio.android.booking.models.LocSegment;
import com.drarelio.android.dialog.addonspicker.AddonsPickerBase;
import com.drarelio.android.dialog.addonspicker.OnAddonsPickedListener;
import com.drarelio.android.eventbus.BusProvider;
import com.drarelio.android.eventbus.cart.UpdateShoppingCartEvent;
import com.drarelio.android.fragments.booking.addons.panel.childitem.AddonPanelChildViewBase;
import com.pritarel.navitaire.booking.Passenger;

import java.math.BigDecimal;

public abstract class BaseAddonPanelDefault extends BaseAddonPanel {

	/**
	 * Tag set on a price view whose add-on was part of the original selection.
	 */
	protected static final String TAG_INCLUDED = "included";

	public BaseAddonPanelDefault(Fragment fragment, LocSegment locSegment,
	                             AddonCategory category, LocJourney locJourney) {
		super(fragment, locSegment, category, locJourney);
	}

	@Override
	protected void addChildItemView(ViewGroup container, Passenger pax) {
		AddonPanelChildViewBase childView = new AddonPanelChildViewBase(getMContext());
		childView.initValues(this, pax);
		container.addView(childView);
	}
	
	/**
	 * Returns zero plus the SSR price; subclasses can override it to price a selection
	 * differently.
	 */
	protected BigDecimal getSelectedItemPrice(LocSSR locSSR) {
		BigDecimal base = new BigDecimal(0);
		return base.add(locSSR.price);
	}

	@Override
	public void onChildViewClicked(final Passenger pax, final TextView mTxtName,
	                               final TextView mTxtSelection, final TextView mTxtPrice) {

		// Included add-ons can't be changed, except baggage.
		if (mTxtPrice.getTag() != null && TAG_INCLUDED.equals(mTxtPrice.getTag()) 
				&& getMCategory() != AddonCategory.BAGGAGE) {
			return;
		}

		// Baggage is single-select with a fixed title. Meals allow several picks, and on a
		// multi-segment trip the title adds the departure and arrival stations in brackets, such
		// as (AAA - BBB). Any other category opens with an empty title and multi-select on.
		String title = "";
		boolean canMultiSelect = true;

		switch (getMCategory()) {

		case BAGGAGE:
			canMultiSelect = false;
			title = getMContext().getString(R.string.addons_category_checked_baggage_name);
			break;

		case MEAL:
			canMultiSelect = true;
			if (getLocSegment().isMultiSegments) {
				title = getMContext().getString(R.string.addons_category_meals_name)
						+ "(" + getLocSegment().segment.DepartureStation + " - "
						+ getLocSegment().segment.ArrivalStation + ")";
			} else {
				title = getMContext().getString(R.string.addons_category_meals_name);
			}
			break;

		default:
			break;
		}
		
		// The listener holds the row views passed in, so only the tapped row is redrawn after a
		// pick.
		AddonsPickerBase.Companion.show(
				getMFragment().getFragmentManager(),
					getSession(),
					getLocSegment(),
					pax,
					title,
					getMCategory(),
					canMultiSelect,
					getMLocJourney(),
					new OnAddonsPickedListener() {
						@Override
						public void onAddonsPicked() {
							showSelectedItem(pax, mTxtName, mTxtSelection, mTxtPrice);
							updateGroupAmountIndicator();
							BusProvider.getInstance().post(new UpdateShoppingCartEvent());
						}
		});
	}

	@Override
	public void showSelectedItem(Passenger pax, TextView mTxtName,
								 TextView mTxtSelection, TextView mTxtPrice) {

		// Nothing is drawn when the segment or its selectedSSRs is missing.
		if (getLocSegment() == null)
			return;
		if (getLocSegment().selectedSSRs == null)
			return;

		LocSSR locSSR = getLocSegment().getSelectedLocSSR(pax, getMCategory());

		if (locSSR == null) {
			mTxtSelection.setText(getMContext().getString(R.string.addons_no_selection));
			mTxtPrice.setText("");
		} else {

			mTxtSelection.setText(locSSR.name);

			// Check if original selection has addon included
			if (getLocSegment().flowType != FlowType.BOOKING &&
				MyFlightAddonHelper.isLocSSROriginSelected(
						getMFragment().getActivity(),
						getLocSegment(),
						pax, 
						getMCategory(),
						locSSR)) {
				mTxtPrice.setText(R.string.addons_addon_included);
				mTxtPrice.setTag(TAG_INCLUDED);
			} else {

				BigDecimal price = getSelectedItemPrice(locSSR);
				String symbol = locSSR.currency;

				// A null or empty currency falls back to formatting with an empty currency string.
				if (!TextUtils.isEmpty(symbol)) { 
					mTxtPrice.setText(getSession().priceFormatter.getFormattedPrice(
							price, symbol));
				} else {
					mTxtPrice.setText(getSession().priceFormatter.getFormattedPrice(
							price, ""));
				}
			}
		}

	}

}
