package com.drarelio.android.booking.helper.checkin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;

import com.drarelio.android.HKApplication;
import com.drarelio.android.dao.CheckInRulesS3DAO;
import com.drarelio.android.models.json.CheckInRulesS3;
import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.Segment;
import com.pritarel.navitaire.common.InventoryLegKey;
import com.pritarel.navitaire.operation.datacontracts.BarCodedBoardingPass;
import com.pritarel.navitaire.operation.datacontracts.BoardingPassRequest;
import com.pritarel.navitaire.operation.servicecontracts.GetBarCodedBoardingPassesRequest;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Mobile boarding passes: whether a journey may show them (its S3 rule allows a barcode and a
 * passenger is checked in), where a pass's barcode image is kept, and saving a pass to the gallery.
 */
public class BoardingPassHelper {

    public static CheckInRulesS3 getRuleS3(Journey journey) {
        return CheckInRulesS3DAO.getRules(journey.getDepartureStationCode(), journey.getArrivalStationCode());
    }

    public static boolean isJourneyEligibleForMBP(Journey journey) {
        CheckInRulesS3 rule = getRuleS3(journey);
        return rule != null && rule.barcodeAllowed && CheckinHelper.hasAnyPaxCheckedIn(journey);
    }

    /** One file per pass: record locator, passenger, flight and departure day. */
    public static String getBarCodeImageFileName(BarCodedBoardingPass pass) {
        StringBuilder name = new StringBuilder("bp_").append(pass.recordLocator);
        if (pass.name != null) {
            name.append('_').append(pass.name.firstName).append('_').append(pass.name.lastName);
        }
        if (pass.infantBoardingPass) {
            name.append("_INF");
        }
        if (pass.segments != null && !pass.segments.isEmpty() && pass.segments.get(0).inventoryLegKey != null) {
            InventoryLegKey key = pass.segments.get(0).inventoryLegKey;
            name.append('_').append(key.carrierCode).append(key.flightNumber);
            if (key.departureDate != null) {
                name.append('_').append(new SimpleDateFormat("yyyyMMdd", Locale.US).format(key.departureDate));
            }
        }
        return name.append(".png").toString().replaceAll("[^A-Za-z0-9_.-]", "");
    }

    public static File getBarCodeImageFile(BarCodedBoardingPass pass) {
        return new File(HKApplication.getAppContext().getFilesDir(), getBarCodeImageFileName(pass));
    }

    /** Draws the view as it is shown and adds the picture to the gallery under the title; null if not laid out. */
    public String saveViewToGallery(View view, String title) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        Context context = view.getContext();
        return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, title);
    }

    /** Asks for the passenger's pass on the segment's first leg, as of now. */
    public static GetBarCodedBoardingPassesRequest buildGetBarCodedBoardingPassesRequest(Passenger passenger, Segment segment, String recordLocator) {
        BoardingPassRequest passRequest = new BoardingPassRequest();
        passRequest.cultureCode = Locale.getDefault().toLanguageTag();
        passRequest.barCodeType = NavitaireEnums.BarCodeType.Default;
        passRequest.recordLocator = recordLocator;
        passRequest.name = CheckinApiHelper.buildName(passenger);
        passRequest.inventoryLegKey = CheckinApiHelper.buildInventoryLegKey(segment);
        passRequest.bySegment = true;
        passRequest.currentTime = new Date();
        GetBarCodedBoardingPassesRequest request = new GetBarCodedBoardingPassesRequest();
        request.boardingPassRequest = passRequest;
        return request;
    }
}
