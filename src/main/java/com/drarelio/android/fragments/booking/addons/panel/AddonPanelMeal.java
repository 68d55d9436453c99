package com.drarelio.android.fragments.booking.addons.panel;

import androidx.fragment.app.Fragment;

import com.drarelio.android.booking.models.AddonCategory;
import com.drarelio.android.booking.models.LocJourney;
import com.drarelio.android.booking.models.LocSegment;

/**
 * Meal panel of one segment: each row opens the meal picker and shows the chosen meal.
 */
public class AddonPanelMeal extends BaseAddonPanelDefault {

	public AddonPanelMeal(Fragment fragment, LocSegment locSegment,
						  AddonCategory category, LocJourney locJourney) {
		super(fragment, locSegment, category, locJourney);
	}
}
