package com.drarelio.android.booking.helper.checkin;

import com.drarelio.android.HKApplication;
import com.drarelio.android.dao.CheckInRulesS3DAO;
import com.drarelio.android.models.json.CheckInRulesS3;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.operation.datacontracts.BarCodedBoardingPass;
import com.pritarel.tma.navitaire.helper.NVJourneyHelper;

import java.io.File;

/**
 * Mobile boarding passes: whether a journey's route lets the app show them (the S3 check-in rules),
 * and where each pass's barcode image is kept (the app's files folder, one file per barcode).
 */
public class BoardingPassHelper {

    public static CheckInRulesS3 getRuleS3(Journey journey) {
        return CheckInRulesS3DAO.getRules(NVJourneyHelper.getJourneyDepartureStationCode(journey),
                NVJourneyHelper.getJourneyArrivalStationCode(journey));
    }

    /** A route with no rule shows no mobile boarding pass. */
    public static boolean isJourneyEligibleForMBP(Journey journey) {
        CheckInRulesS3 rule = getRuleS3(journey);
        return rule != null && rule.barcodeAllowed;
    }

    public static String getBarCodeImageFileName(BarCodedBoardingPass boardingPass) {
        String data = boardingPass.barCode == null ? null : boardingPass.barCode.barCodeData;
        return "barcode_" + boardingPass.recordLocator + "_"
                + Integer.toHexString(String.valueOf(data).hashCode()) + ".png";
    }

    public static File getBarCodeImageFile(BarCodedBoardingPass boardingPass) {
        return new File(HKApplication.getAppContext().getFilesDir(), getBarCodeImageFileName(boardingPass));
    }
}
