package com.drarelio.android.helper;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import io.card.payment.CardIOActivity;

/**
 * Opens card.io's scanner for the payment card; the fragment reads the scan in onActivityResult
 * under MY_SCAN_REQUEST_CODE.
 */
public class CardScannerHelper {

    public static final int MY_SCAN_REQUEST_CODE = 1300;

    public static void onScanClicked(Fragment fragment) {
        Intent scanIntent = new Intent(fragment.getActivity(), CardIOActivity.class);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_EXPIRY, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true);
        scanIntent.putExtra(CardIOActivity.EXTRA_REQUIRE_CARDHOLDER_NAME, true);
        fragment.startActivityForResult(scanIntent, MY_SCAN_REQUEST_CODE);
    }
}
