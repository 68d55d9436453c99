/*
 * Declares the actions home list rows report to their host. It shares the header's search-form
 * callbacks and adds origin prefill, destination detail and the station picker.
 */
package com.drarelio.android.fragments.home.listeners;

import android.widget.TextView;

import com.drarelio.android.models.json.Station;

public interface HomeRecyclerViewActionListener {

    void onOriginPrefilled(Station station);

    void onSearch();

    void onPromoCodeEnter(TextView promoCodeView);

    void onPaxNumEnter(TextView... views);

    void onSearchOriginClicked(TextView textView);

    void onSearchDestinationClicked(TextView textView);

    void onDepDateSelected(TextView textView);

    void onReturnDateSelected(TextView textView);

    void openDestinationDetail(String portCode);

    void openPromotionDetail(long id);

    void openStationPicker();

    /**
     * Booking actions here carry plain identifiers (booking id, PNR, last name, journey index)
     * rather than a Booking object.
     */
    void openMMB(long bid,
                 String pnr,
                 String lastName,
                 int journeyIndex);

    /**
     * isBoardingPass tells the handler whether the boarding pass, rather than the flight, was
     * requested for this journey.
     */
    void openMyFlight(boolean isBoardingPass,
                      long bid,
                      String pnr,
                      String lastName,
                      int journeyIndex);
}
