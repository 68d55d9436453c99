package com.drarelio.android.fragments.booking.addons.panel;

import androidx.fragment.app.Fragment;

import com.drarelio.android.booking.models.AddonCategory;
import com.drarelio.android.booking.models.LocJourney;
import com.drarelio.android.booking.models.LocSegment;

/**
 * Toggle panel for lounge access on one segment; the toggle reads the segment's lounge list.
 */
public class AddonPanelLounge extends BaseAddonPanelToggle {

	public AddonPanelLounge(Fragment fragment, LocSegment locSegment,
							AddonCategory category, LocJourney locJourney) {
		super(fragment, locSegment, category, locJourney);
	}
}
