/*
 * Builds one boarding-pass page per BarCodedBoardingPass for a ViewPager. instantiateItem fills
 * each page from the pass's first segment and first leg. It looks up airport names, and takes
 * terminals from the matching journey leg. It lists the passenger's special service requests from
 * the matching journey segment. A passenger is matched to each pass by first and last name, cached
 * per position in mPagePassengers, and removed from the shared passenger list. getServiceText sets
 * boardingPassUnavailable as a side effect. instantiateItem resets that flag before the call and
 * reads it afterwards to choose between barcode and disclaimer, so the two steps must stay in that
 * order.
 */
package com.drarelio.android.fragments.myflight.boardingpass;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.drarelio.android.R;
import com.drarelio.android.activities.DetailsActivity;
import com.drarelio.android.booking.helper.checkin.BoardingPassHelper;
import com.drarelio.android.booking.helper.checkin.CheckinHelper;
import com.drarelio.android.dao.AddonDAO;
import com.drarelio.android.dao.AirportTerminalDAO;
import com.drarelio.android.dao.CheckInRulesS3DAO;
import com.drarelio.android.dialog.webdialog.WebViewDialog;
import com.drarelio.android.fragments.BaseFragment;
import com.drarelio.android.helper.DateTimeHelper;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.helper.TabletHelper;
import com.drarelio.android.models.json.Addon;
import com.drarelio.android.models.json.CheckInRulesS3;
import com.squareup.picasso.Picasso;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Leg;
import com.pritarel.navitaire.booking.LegInfo;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.PaxSSR;
import com.pritarel.navitaire.booking.Segment;
import com.pritarel.navitaire.common.InventoryLegKey;
import com.pritarel.navitaire.common.Name;
import com.pritarel.navitaire.operation.datacontracts.BarCodedBoardingPass;
import com.pritarel.navitaire.operation.datacontracts.BarCodedBoardingPassLeg;
import com.pritarel.navitaire.operation.datacontracts.BarCodedBoardingPassSegment;

import shared.lib.core.base.support.common.util.CalendarDateUtils;

import java.io.File;
import java.util.List;
import shared.analytics.core.tracking.AnalyticsEvents;
import shared.analytics.core.tracking.AnalyticsTracker;

public class BoardingPassPagerAdapter extends PagerAdapter implements View.OnClickListener {

    private Context mContext;
    private List<BarCodedBoardingPass> mBoardingPasses;
    private CheckInRulesS3 mRuleS3;
    private Journey mJourney;

    private List<Passenger> mPassengers;

    /**
     * The passenger matched for each page position. When the ViewPager rebuilds a page, this cache
     * supplies the same passenger even though that passenger was already removed from mPassengers.
     */
    private final SparseArray<Passenger> mPagePassengers = new SparseArray<>();

    private Fragment mFragment;

    /**
     * Holds state for the page currently being built only. instantiateItem resets it, and
     * getServiceText sets it when a matching SSR code is in CheckinHelper.NOT_ALLOWED_SSR.
     */
    private boolean boardingPassUnavailable = false;

    public BoardingPassPagerAdapter(Context context,Fragment fragment, List<BarCodedBoardingPass> boardingPasses,
                                    List<Passenger> passengers, CheckInRulesS3 ruleS3, Journey journey) {
        mContext = context;
        mFragment = fragment;
        mBoardingPasses = boardingPasses;
        mRuleS3 = ruleS3;
        mJourney = journey;
        mPassengers = passengers;
    }

    /**
     * Posts the work to the parent so it runs after layout, when the button's hit rectangle is
     * known. The area grows by 60 px at the top, left and bottom and by 50 px at the right. For
     * example, a hit rect of (100,20)-(140,60) becomes (40,-40)-(190,120). A parent holds only one
     * TouchDelegate, so a later call for another child of the same parent replaces this one.
     */
    private void enlargeHitArea(final View btn){
        final View parent = (View) btn.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                // The bounds for the delegate view
                Rect delegateArea = new Rect();
                // The hit rectangle for the button
                btn.getHitRect(delegateArea);
                // Extend the touch area of the button beyond its bounds
                // on every side.
                delegateArea.top -= 60;
                delegateArea.left -= 60;
                delegateArea.bottom += 60;
                delegateArea.right += 50;

                parent.setTouchDelegate(new TouchDelegate(delegateArea, btn));
            }
        });
    }

    /**
     * Finds the journey segment for a station pair, or returns null when there is no journey.
     */
    private Segment findSegment(Journey journey, String departureStation, String arrivalStation) {
        if (journey != null) {
            return journey.findSegment(departureStation, arrivalStation);
        }
        return null;
    };

    public Leg findLeg(Journey journey, String departureAirport, String arrivalAirport)
    {
        if (journey != null) {
            return journey.findLeg(departureAirport, arrivalAirport);
        }
        return null;
    }

    @Override
    public int getCount() {
        // One page per boarding pass. The fragment creates this adapter only with a non-empty
        // list.
        return mBoardingPasses.size();
    }

    @Override
    public float getPageWidth(int position) {
        // In tablet landscape each page takes half the width, so two passes show side by side.
        if (TabletHelper.isTabletLandScape()) {
            return 0.5f;
        }
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return view == object;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private String getAirport(String code) {
        return AirportTerminalDAO.getName(code);
    }
    private String getDepTerminal(Leg depLeg) {
        if(depLeg != null) {
            LegInfo departLegInfo = depLeg.getLegInfo();
            // Returns null when there is no leg, no leg info or no terminal. getAirportDisplayName
            // then shows the airport name alone.
            if (departLegInfo != null && departLegInfo.getDepartureTerminal() != null) {
                return departLegInfo.getDepartureTerminal();
            }
        }
        return null;
    }
    private String getArrTerminal(Leg arrLeg) {
        if(arrLeg != null) {
            LegInfo arrivalLegInfo = arrLeg.getLegInfo();
            if (arrivalLegInfo != null && arrivalLegInfo.getArrivalTerminal() != null) {
                return arrivalLegInfo.getArrivalTerminal();
            }
        }
        return null;
    }

    /**
     * For example, terminal "2" gives "<airport> (<terminal label> 2)". A null or empty terminal
     * returns the airport name unchanged.
     */
    private String getAirportDisplayName(String airportName, String terminalName) {
        return !TextUtils.isEmpty(terminalName) ? String.format("%s (%s %s)", airportName,
                mContext.getString(R.string.home_upcoming_flight_terminal), terminalName) : airportName;
    }

    /**
     * Joins with ", " the names of the SSRs that belong to passengerNumber. BZ01 and BZ02 are
     * shown as their raw code. Other codes are looked up as addons and fall back to the raw code
     * when no addon exists. For example, matching SSRs for addon "X" and BZ01 give "X, BZ01". A
     * null array gives "". The method can set boardingPassUnavailable but never clears it.
     */
    public String getServiceText(PaxSSR[] ssrs, int passengerNumber) {
        StringBuilder titles = new StringBuilder();
        String ssrName = "";
        if (ssrs != null) {
            for (PaxSSR ssr : ssrs) {
                if (passengerNumber == ssr.getPassengerNumber()) {
                    if("BZ01".equals(ssr.getSSRCode()) || "BZ02".equals(ssr.getSSRCode()))
                    {
                        ssrName = ssr.getSSRCode();
                    }
                    else {
                        Addon ad = AddonDAO.getAddon(ssr.getSSRCode());
                        if (ad != null) {
                            ssrName = AddonDAO.getName(ad);
                        } else {
                            ssrName = ssr.getSSRCode();
                        }
                    }
                    // Empty names are skipped so no stray separator appears.
                    if (!TextUtils.isEmpty(ssrName)) {
                        if (titles.length() > 0) {
                            titles.append(", ");
                        }
                        titles.append(ssrName);
                    }

                    // Checked for every SSR of this passenger, whatever name was displayed for it.
                    if(CheckinHelper.NOT_ALLOWED_SSR.contains(ssr.getSSRCode()))
                    {
                        boardingPassUnavailable = true;
                    }
                }
            }
        }
        return titles.toString();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.boardpass_pager_item, container, false);

        final BarCodedBoardingPass boardingPass = mBoardingPasses.get(position);
        // Only the first segment and first leg are used. A pass with an empty segment or leg list
        // throws here.
        BarCodedBoardingPassSegment segment = boardingPass.segments.get(0);
        InventoryLegKey inventoryLegKey = segment.inventoryLegKey;
        BarCodedBoardingPassLeg leg = segment.legs.get(0);

        // Tries the per-position cache first, so a page rebuilt after destroyItem keeps its
        // passenger. Otherwise the pass name is matched against the remaining passenger list.
        Passenger selectedPassenger = mPagePassengers.get(position);
        if (selectedPassenger == null) {
            selectedPassenger = getSelectedPassenger(boardingPass.name);
        }

        // The journey leg supplies only the terminals. A null leg leaves both terminals out of the
        // display.
        final Leg journeyLeg = findLeg(mJourney, inventoryLegKey.departureStation, inventoryLegKey.arrivalStation);

        TextView textViewName = (TextView)view.findViewById(R.id.boarding_pass_name);
        textViewName.setText(getPassengerName(boardingPass.name));
        TextView textViewPNR = (TextView)view.findViewById(R.id.boarding_pass_pnr);
        textViewPNR.setText(boardingPass.recordLocator);
        TextView textViewDate = (TextView)view.findViewById(R.id.boarding_pass_depart_date);
        textViewDate.setText(DateTimeHelper.dateToEEEMMMddyyyy(inventoryLegKey.departureDate));
        TextView textViewPageNumber = (TextView)view.findViewById(R.id.boarding_pass_page_number);
        // For example, position 0 of 3 pages shows "1 / 3", with thin spaces around the slash.
        textViewPageNumber.setText(String.format("%s\u2009/\u2009%s", position + 1, getCount()));
        TextView textViewDepTime = (TextView)view.findViewById(R.id.boarding_pass_dep_time);
        textViewDepTime.setText(CalendarDateUtils.formatTime(segment.departureTime));
        TextView textViewDepStation = (TextView)view.findViewById(R.id.boarding_pass_dep_station);
        textViewDepStation.setText(inventoryLegKey.departureStation);
        TextView textViewDepAirport = (TextView)view.findViewById(R.id.boarding_pass_dep_airport);
        String departureAirport = getAirport(inventoryLegKey.departureStation);
        String departureTeminal = getDepTerminal(journeyLeg);
        textViewDepAirport.setText(getAirportDisplayName(departureAirport, departureTeminal));
        TextView textViewArrTime = (TextView)view.findViewById(R.id.boarding_pass_arr_time);
        textViewArrTime.setText(CalendarDateUtils.formatTime(segment.arrivalTime));
        TextView textViewArrStation = (TextView)view.findViewById(R.id.boarding_pass_arr_station);
        textViewArrStation.setText(inventoryLegKey.arrivalStation);
        TextView textViewArrAirport = (TextView)view.findViewById(R.id.boarding_pass_arr_airport);
        String arrivalAirport = getAirport(inventoryLegKey.arrivalStation);
        String arrivalTeminal = getArrTerminal(journeyLeg);

        textViewArrAirport.setText(getAirportDisplayName(arrivalAirport, arrivalTeminal));
        TextView textViewFlight = (TextView)view.findViewById(R.id.boarding_pass_flight);
        textViewFlight.setText(inventoryLegKey.carrierCode + inventoryLegKey.flightNumber);
        TextView textViewBoardingTime = (TextView)view.findViewById(R.id.boarding_pass_board_time);
        textViewBoardingTime.setText(CalendarDateUtils.formatTime(segment.boardingTime));
        TextView textViewGate = (TextView)view.findViewById(R.id.boarding_pass_gate);
        textViewGate.setText(segment.departureGate);
        TextView textViewSeq = (TextView)view.findViewById(R.id.boarding_pass_seq);
        textViewSeq.setText(String.valueOf(leg.boardingSequence));
        TextView textViewSeat = (TextView)view.findViewById(R.id.boarding_pass_seat);
        textViewSeat.setText(leg.seatRow + leg.seatColumn);

        Segment journeySegment = findSegment(mJourney, inventoryLegKey.departureStation, inventoryLegKey.arrivalStation);
        // Cleared here so a blocked SSR on an earlier page cannot affect this one.
        boardingPassUnavailable = false;
        if( journeySegment != null && journeySegment.PaxSSRs != null) {
            // Falls back to the page position as the passenger number when no passenger matched by
            // name.
            Integer psngNumber = position;
            if (selectedPassenger != null)
            {
                psngNumber = selectedPassenger.getPassengerNumber();
                // Taking the passenger out of the shared list stops a later page from matching the
                // same entry. This, and the caching, happen only when the segment has SSRs.
                // Otherwise the passenger stays in mPassengers and is not cached.
                mPassengers.remove(selectedPassenger);
                mPagePassengers.put(position, selectedPassenger);
            }
            String ssr = getServiceText(journeySegment.PaxSSRs, psngNumber);
            // The services row is made visible only when at least one name was collected.
            if( ssr.length() > 0) {
                view.findViewById(R.id.boarding_pass_ssr_layout).setVisibility(View.VISIBLE);
                TextView textViewSSR = (TextView) view.findViewById(R.id.boarding_pass_services);
                textViewSSR.setText(ssr);
            }
        }

        TextView textViewDirectToGate = (TextView) view.findViewById(R.id.boarding_pass_icts_status);
        // There are three outcomes. Barcode allowed and no blocked SSR shows the barcode image.
        // Barcode allowed but a blocked SSR shows the unavailable message. Barcode not allowed but
        // a message present shows the rule's message. A null rule, or neither case, leaves the
        // barcode area as inflated.
        if( mRuleS3 != null && mRuleS3.barcodeAllowed) {
            if (boardingPassUnavailable)
            {
                TextView disclaimerTextView = (TextView) view.findViewById(R.id.boarding_pass_barcode_disclaimer);
                disclaimerTextView.setVisibility(View.VISIBLE);
                disclaimerTextView.setText(mContext.getString(R.string.boarding_pass_unavailable_message));
                textViewDirectToGate.setVisibility(View.GONE);
            }
            else {
                // The barcode image is read from a file derived from this pass and loaded into the
                // view by Picasso.
                final File file = BoardingPassHelper.getBarCodeImageFile(boardingPass);

                final ImageView imageViewBarcode = (ImageView) view.findViewById(R.id.boarding_pass_barcode);
                imageViewBarcode.setVisibility(View.VISIBLE);

                View enlargeNoteView = view.findViewById(R.id.boarding_pass_barcode_enlarge_note);
                enlargeNoteView.setVisibility(View.VISIBLE);

                Picasso.get().load(file).into(imageViewBarcode);

                // Tapping the barcode opens DetailsActivity with the barcode file name and
                // detailsChoice 8.
                imageViewBarcode.setOnClickListener(v -> {
                    Intent intent = new Intent(mContext, DetailsActivity.class);
                    intent.putExtra("key_boardingpass",
                            BoardingPassHelper.getBarCodeImageFileName(boardingPass));
                    intent.putExtra("detailsChoice", 8);

                    intent.putExtra("detailsChoice", 8);
                    mContext.startActivity(intent);
                });

                textViewDirectToGate.setText(R.string.boarding_pass_direct_to_gate);
            }
        } else if( mRuleS3 != null && mRuleS3.barcodeAllowedMessage !=null) {
            TextView disclaimerTextView = (TextView) view.findViewById(R.id.boarding_pass_barcode_disclaimer);
            disclaimerTextView.setVisibility(View.VISIBLE);
            disclaimerTextView.setText(CheckInRulesS3DAO.getMessage(mRuleS3));
            textViewDirectToGate.setVisibility(View.GONE);
        }

        View infoButton = view.findViewById(R.id.boarding_pass_info);
        infoButton.setOnClickListener(this);
        enlargeHitArea(infoButton);

        // Each new page view is inserted at child index 0 of the container.
        container.addView(view, 0);

        return view;
    }

    /**
     * Returns the first passenger whose first and last names match ignoring case. Middle names are
     * ignored. Returns null when no one matches, including when the match was already removed by
     * an earlier page.
     */
    private Passenger getSelectedPassenger(Name name) {

        for(Passenger passenger : mPassengers)
        {
            if(passenger.getFirstName().equalsIgnoreCase(name.firstName) && passenger.getLastName().equalsIgnoreCase(name.lastName))
            {
                return passenger;
            }
        }

        return null;
    }

    /**
     * A middle name is added only when non-null. For example, "Ann", null, "Lee" gives "Ann Lee".
     */
    private String getPassengerName(Name name)
    {
        String passengerName = name.firstName;
        if( name.middleName != null) {
            passengerName += " " + name.middleName;
        }
        passengerName += " " + name.lastName;

        return passengerName;
    }

    @Override
    public void onClick(View v) {
        // Only the info button is handled. It logs an analytics event, which requires the fragment
        // to be a BaseFragment because of the cast. It then opens a dialog with a
        // language-specific HTML asset; for example, language code "en" gives
        // "html/boarding-pass-back_en.html".
        switch (v.getId()) {
            case R.id.boarding_pass_info:
                AnalyticsTracker.getInstance().logEvent((String)null, AnalyticsEvents.boardingPassInfo(), (Object) null, ((BaseFragment)mFragment).getDefaultAnalyticsExtras(null));

                String assetFilePath = String.format("html/boarding-pass-back_%s.html", Helper.getLanguageCode());
                WebViewDialog.newInstance(mFragment.getFragmentManager(), mContext.getString(R.string.boarding_pass_back_title), assetFilePath);
                break;
        }
    }

}
