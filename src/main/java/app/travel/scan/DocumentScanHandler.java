/*
 * Turns one scanner result into a PassportDetail and starts a remote name check. A document result
 * (type 1 with extras) fills the detail from the extras map. It then parses the MRZ text, either
 * through MrzParser.parseMrz or through hand-coded passport and permit layouts, and lets any MRZ
 * values override the extras. A TravelDocumentTokenFetcher is then built for one passenger or a
 * group, with the matching callback. Status results (type 0) are passed to the listener. Static
 * state in RetrieveTravelDocumentActivity is shared across calls: isGroup, passengerNames and the
 * growing nameList.
 */
package app.travel.scan;

import android.util.ArrayMap;

import com.zenlabex.sbd.Domain.MRZ;
import com.zenlabex.sbd.Domain.PassengerName;
import com.zenlabex.sbd.Domain.PassportDetail;
import com.zenlabex.sbd.RetrieveTravelDocument.NameCheckCallback;
import com.zenlabex.sbd.RetrieveTravelDocument.PassengerMatchCallback;
import com.zenlabex.sbd.RetrieveTravelDocument.RetrieveTravelDocumentActivity;
import com.zenlabex.sbd.RetrieveTravelDocument.ScanStatusListener;

import document.DocumentType;

import java.util.ArrayList;

import mrz.MrzParser;

import app.network.TravelDocumentTokenFetcher;

public final class DocumentScanHandler {

    /**
     * While null, every result is dropped. Otherwise it must be a ScanStatusListener, because both
     * paths cast it to that type without a check.
     */
    public ScanCallback listener;

    /**
     * Every extras value used here is cast to String, so a non-String value throws
     * ClassCastException.
     */
    public final void onResult(int documentType, int resultStatus, String description, ArrayMap extras) {
        ScanCallback callback = listener;
        if (callback != null) {
            if (documentType == 1 && extras != null) {
                ScanStatusListener scanListener = (ScanStatusListener) callback;
                PassportDetail passportDetail = new PassportDetail();
                // A missing key leaves the matching detail field null.
                passportDetail.surname = (String) extras.get("surname");
                passportDetail.givenName = (String) extras.get("givenName");
                passportDetail.dateOfBirth = (String) extras.get("dateOfBirth");
                passportDetail.expiryDate = (String) extras.get("expiryDate");
                passportDetail.documentCode = (String) extras.get("documentCode");
                passportDetail.gender = (String) extras.get("gender");
                passportDetail.issuingState = (String) extras.get("issuingState");
                passportDetail.nationality = (String) extras.get("nationality");
                passportDetail.personalNumber = (String) extras.get("personalNumber");
                passportDetail.documentNumber = (String) extras.get("documentNumber");
                passportDetail.photo = (String) extras.get("photo");
                passportDetail.scanText = (String) extras.get("");
                new MRZ();
                new MrzParser();
                // The MRZ text is required: if it is absent, content is null and the prefix tests
                // below throw.
                String content = (String) extras.get("");
                new MRZ();
                MRZ parsed;
                MRZ mrz;
                // If any of the three prefix tests matches, the general parser handles the text.
                // Otherwise the hand-coded layouts are tried.
                if (!content.startsWith("") && !content.startsWith("") && !content.startsWith("")) {
                    boolean passportPrefix = content.startsWith("");
                    // Starting from null means a layout that fails validation leaves mrz null, so
                    // the extras values are kept.
                    parsed = null;
                    if (passportPrefix) {
                        mrz = new MRZ();
                        mrz.rawLine1 = content;
                        if (content.startsWith("")) {
                            // The offsets follow the ICAO 9303 passport layout with two
                            // 44-character lines joined, so line two starts at 44. The document
                            // number is at 44 to 52, nationality at 54 to 56, birth date at 57 to
                            // 62 and expiry at 65 to 70. Text shorter than 71 characters throws
                            // StringIndexOutOfBoundsException.
                            String countryCode = content.substring(2, 5);
                            String documentNumber = MrzParser.normalizeDocumentNumber(content.substring(44, 53));
                            String dateOfBirth = content.substring(57, 63);
                            String expiryDate = content.substring(65, 71);
                            String nationalityCode = content.substring(54, 57);
                            // All three values must match in full. If any fails, mrz becomes null.
                            if (documentNumber.matches("")
                                    && dateOfBirth.matches("")
                                    && expiryDate.matches("")) {
                                mrz.documentType = DocumentType.Passport;
                                mrz.documentNumber = documentNumber;
                                mrz.dateOfBirth = dateOfBirth;
                                mrz.expiryDate = expiryDate;
                                mrz.countryCode = countryCode;
                                // A second nationality test, together with MrzParser.isValidMrz on
                                // the whole text, can replace the country code taken from offsets
                                // 2 to 4.
                                if (nationalityCode.equals("") && MrzParser.isValidMrz(content)) {
                                    mrz.countryCode = "";
                                }
                            } else {
                                mrz = parsed;
                            }
                        } else {
                            mrz = parsed;
                        }
                    } else {
                        if (content.startsWith("")) {
                            MRZ permit = new MRZ();
                            permit.rawLine1 = content;
                            if (content.startsWith("")) {
                                // The permit layout is one line: the document number is at 2 to
                                // 10, expiry at 13 to 18 and birth date at 21 to 26. Unlike the
                                // passport layout, expiry comes before birth. The text needs at
                                // least 27 characters.
                                String documentNumber = MrzParser.normalizeDocumentNumber(content.substring(2, 11));
                                String dateOfBirth = content.substring(21, 27);
                                String expiryDate = content.substring(13, 19);
                                if (documentNumber.matches("")
                                        && dateOfBirth.matches("")
                                        && expiryDate.matches("")) {
                                    permit.documentType = DocumentType.ExitEntryPermit;
                                    permit.documentNumber = documentNumber;
                                    permit.dateOfBirth = dateOfBirth;
                                    permit.expiryDate = expiryDate;
                                    permit.countryCode = "";
                                    parsed = permit;
                                }
                            }
                        }
                        // mrz stays null unless the permit values passed validation.
                        mrz = parsed;
                    }
                } else {
                    parsed = MrzParser.parseMrz(content);
                    mrz = parsed;
                }
                // When parsing succeeded, the MRZ birth date, expiry date and document number
                // replace those copied from extras.
                if (mrz != null) {
                    passportDetail.dateOfBirth = mrz.dateOfBirth;
                    passportDetail.expiryDate = mrz.expiryDate;
                    passportDetail.documentNumber = mrz.documentNumber;
                    // The label depends on the declaration order of DocumentType: ordinal 1 gives
                    // Passport, 2 or 3 Home Return Permit, 4 Home Return Permit Taiwan and 5 Exit
                    // Entry Permit. Anything else gives "Unrecognize", so reordering the enum
                    // changes the labels.
                    int value = mrz.documentType.ordinal();
                    String passGroup = value != 1 ? value != 2 && value != 3 ? value != 4 ? value != 5 ? "Unrecognize" : "Exit Entry Permit" : "Home Return Permit Taiwan" : "Home Return Permit" : "Passport";
                    passportDetail.documentType = passGroup;
                    // Each successful parse appends to this static list, and nothing here removes
                    // entries.
                    RetrieveTravelDocumentActivity.nameList.add(mrz.documentNumber);
                }
                // These prefix cases run after the MRZ step. They reset issuing state and
                // nationality and put back the document number from extras, overriding the value
                // set above.
                if (((String) extras.get("")).startsWith("") || ((String) extras.get("")).startsWith("")) {
                    passportDetail.issuingState = "";
                    passportDetail.nationality = "";
                    passportDetail.documentNumber = (String) extras.get("documentNumber");
                }
                if (((String) extras.get("")).startsWith("")) {
                    passportDetail.issuingState = "";
                    passportDetail.nationality = "";
                    // Joins 9 characters from 2 to 10 with 2 characters from 12 to 13 and skips
                    // character 11. This needs at least 14 characters.
                    passportDetail.documentNumber = ((String) extras.get("")).substring(2, 11) + ((String) extras.get("")).substring(12, 14);
                }
                // This static flag chooses between a check for a single passenger and a match
                // against the group list.
                boolean isGroup = RetrieveTravelDocumentActivity.isGroup;
                RetrieveTravelDocumentActivity activity = scanListener.activity;
                if (!isGroup) {
                    // The single check runs only when the activity holds both names and the scan
                    // returned surname and givenName. Otherwise nothing is sent.
                    if (activity.lastName != null && activity.firstName != null && extras.get("surname") != null
                            && extras.get("givenName") != null) {
                        // Prefers the MRZ document number and falls back to the extras value when
                        // parsing failed.
                        String mrz_passport = mrz != null ? mrz.documentNumber : (String) extras.get("documentNumber");
                        ArrayList<PassengerName> nameList = new ArrayList<>();
                        nameList.add(new PassengerName(activity.lastName, activity.firstName, ""));
                        // The language is uppercased, so a null language throws. No reference to
                        // the fetcher is kept; its responseListener is set right after
                        // construction, and NameCheckCallback gets the document number.
                        new TravelDocumentTokenFetcher(activity.appId, activity.hashedApiKey, activity.timestamp, activity.language.toUpperCase(), scanListener.activity, (String) extras.get(""), nameList).responseListener = new NameCheckCallback(scanListener, mrz_passport);
                    }
                } else if (RetrieveTravelDocumentActivity.passengerNames.size() != 0 && extras.get("surname") != null
                        && extras.get("givenName") != null) {
                    String documentNumber = mrz != null ? mrz.documentNumber : (String) extras.get("documentNumber");
                    ArrayList<PassengerName> filteredNames = new ArrayList<>();
                    // Flagged passengers are left out. If every passenger is flagged, an empty
                    // list is still sent.
                    for (PassengerName name : RetrieveTravelDocumentActivity.passengerNames) {
                        if (!name.Flagged) {
                            filteredNames.add(name);
                        }
                    }
                    // Unlike the single path, the callback also receives the whole PassportDetail.
                    new TravelDocumentTokenFetcher(activity.appId, activity.hashedApiKey, activity.timestamp, activity.language.toUpperCase(), scanListener.activity, (String) extras.get(""), filteredNames).responseListener = new PassengerMatchCallback(scanListener, passportDetail, documentNumber);
                }
            }
            // Status results never come with document data. Only codes 0 to 3 reach the listener;
            // any other code is dropped.
            if (documentType == 0) {
                if (resultStatus == 0) {
                    ((ScanStatusListener) listener).onScanStatus(resultStatus, description);
                } else if (resultStatus == 1) {
                    ((ScanStatusListener) listener).onScanStatus(resultStatus, description);
                } else if (resultStatus == 2) {
                    ((ScanStatusListener) listener).onScanStatus(resultStatus, description);
                } else if (resultStatus == 3) {
                    ((ScanStatusListener) listener).onScanStatus(resultStatus, description);
                }
            }
        }
    }

    /**
     * Callback for scan status codes and their description text.
     */
    public interface ScanCallback {
        void onScanStatus(int code, String msg);
    }
}
