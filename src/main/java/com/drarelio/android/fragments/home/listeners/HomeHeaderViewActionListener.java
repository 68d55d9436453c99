/*
 * Declares the actions a home header view reports to its host. These cover search, promo-code and
 * passenger entry, origin, destination and date taps, the picker, a promotion by id, and manage,
 * check-in or boarding-pass for one journey of a Booking.
 */
package com.drarelio.android.fragments.home.listeners;

import android.widget.TextView;

import com.pritarel.navitaire.booking.Booking;

public interface HomeHeaderViewActionListener {

    void onSearch();

    void onPromoCodeEnter(TextView promoCodeView);

    void onPaxNumEnter(TextView... views);

    void onSearchOriginClicked(TextView textView);

    void onSearchDestinationClicked(TextView textView);

    void onDepDateSelected(TextView textView);

    void onReturnDateSelected(TextView textView);

    void onPickerClicked();

    void openPromotionDetail(long id);

    void onMMBClicked(Booking booking, int journeyIndex);

    void onCheckInClicked(Booking booking, int journeyIndex);

    void onBoardingPassClicked(Booking booking, int journeyIndex);
}
