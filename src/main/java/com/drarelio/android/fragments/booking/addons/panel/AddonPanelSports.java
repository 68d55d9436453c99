/*
 * Panel of sports-equipment toggles whose choice is applied to every segment of the journey, not
 * only the current one. In the booking flow it also adds a header built from a remote string
 * rendered as HTML.
 */
package com.drarelio.android.fragments.booking.addons.panel;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarelio.android.R;
import com.drarelio.android.booking.models.AddonCategory;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.booking.models.LocJourney;
import com.drarelio.android.booking.models.LocSSR;
import com.drarelio.android.booking.models.LocSegment;
import com.drarelio.android.dao.RemoteStringsDAO;
import com.pritarel.navitaire.booking.Passenger;

import htmltext.widget.TextViewHtmlNote;

public class AddonPanelSports extends BaseAddonPanelToggle {

	public AddonPanelSports(Fragment fragment, LocSegment locSegment,
							AddonCategory category, LocJourney locJourney) {
		super(fragment, locSegment, category, locJourney);
	}

	/**
	 * Renders the text as HTML into the view through TextViewHtmlNote, using the fragment's
	 * activity and the purple toolbar colour.
	 */
	private void buildTextView(TextView targetTextView, String text) {
		new TextViewHtmlNote()
				.setActivity(getMFragment().getActivity())
				.setTargetTextView(targetTextView)
				.setInputString(text)
				.setToolBarColor(getMContext().getResources().getColor(R.color.hk_purple))
				.setTextViewHTML();
	}

	@Override
	protected void addChildSecondHeaderView(ViewGroup container) {

		// Header
		String headerTxt = RemoteStringsDAO.getString("prebook_sport");
		// The header is added only in the booking flow and only when the remote string is present
		// and not empty.
		if (FlowType.BOOKING == getLocSegment().flowType && !TextUtils.isEmpty(headerTxt)) {
			View v = getMInflater().inflate(R.layout.addons_panel_child_header_second, container, false);
			TextView txtDesc = (TextView) v.findViewById(R.id.addons_child_header_second_desc);
			// Newlines become <br> so the line breaks survive HTML rendering.
			buildTextView(txtDesc, headerTxt.replace("\n", "<br>"));
			container.addView(v);
		}
	}

	/**
	 * This segment alone decides whether the toggle selects or deselects. The change is then
	 * applied to each segment in the journey's locSSRSegments whose sportsList holds an SSR with
	 * the same code for the same passenger. Segments without such an entry are left as they are.
	 */
	protected void handleInJourneyBased(Passenger pax, LocSSR locSSR, ImageView imgCheckBox) {
		if (getLocSegment() == null)
			return;

		LocSSR currentSelection = getLocSegment().getSelectedLocSSR(pax, getMCategory());
		boolean isSelected = currentSelection != null;

		if (!isSelected) {
			for (LocSegment locSSRSeg : getMLocJourney().locSSRSegments) {
				for (LocSSR ldixsportLocSSR : locSSRSeg.sportsList) {

					if (ldixsportLocSSR.ssrCode.equals(locSSR.ssrCode) && ldixsportLocSSR.passengerNumber == pax.getPassengerNumber()) {
						locSSRSeg.putSelectedLocSSR(pax, getMCategory(), ldixsportLocSSR);
					}

				}
			}
		} else {
			for (LocSegment locSSRSeg : getMLocJourney().locSSRSegments) {
				for (LocSSR ldixsportLocSSR : locSSRSeg.sportsList) {

					if (ldixsportLocSSR.ssrCode.equals(locSSR.ssrCode) && ldixsportLocSSR.passengerNumber == pax.getPassengerNumber()) {
						locSSRSeg.removeSelectedLocSSR(locSSR.ssrCode, pax, getMCategory(), ldixsportLocSSR);
					}

				}
			}
		}

		// isSelected holds the state before the toggle, so true here clears the checkbox.
		updateUI(isSelected, imgCheckBox);
	}

	@Override
	public void onChildViewToggled(Passenger pax, LocSSR locSSR, ImageView imgCheckBox) {

		// Sports selections apply to every segment of the journey
		handleInJourneyBased(pax, locSSR, imgCheckBox);
	}
}
