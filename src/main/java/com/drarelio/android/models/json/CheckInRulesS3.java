package com.drarelio.android.models.json;

import java.util.List;
import java.util.Map;

/**
 * Plain rule holder; the int and boolean fields read 0 or false until set.
 */
public class CheckInRulesS3 {

    public List<String> departure;
    public List<String> arrival;
    /** Whether check-in period is acceptable */
    public boolean checkInAllowed;
    /** The number of the hour that check-in will open */
    public int checkInOpen;
    /** The number of the hour that check-in will be closed */
    public int checkInClose;
    /** Is mobile barcode allowed for the flight */
    public boolean barcodeAllowed;
    /** Barcode allowed messages for MCI */
    public Map<String, String> barcodeAllowedMessage;
}
