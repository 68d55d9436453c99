/*
 * Checks the boarding-pass barcode held by the shared service each time the face identification
 * view model publishes on actualText, and shows a face image matching the UI language. The check
 * reads service.barcode as a run of fixed-width fields, enforces its length and the flight's day
 * of year, and picks a segment. Any failure in that check opens the err_fi_bcbp_not_match dialog
 * with code -1. Errors on systemErrorResponse open a dialog with their own label and count.
 * onStart sets page 30 and sends an empty JSON request through the service.
 */
package com.obvonia.ssbd.ui.PairingFlow;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.Gson;
import com.drarelio.android.R;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import sbd.SbdConnection;

import app.model.FaceIdentResponse;
import app.model.SbdError;

import pattern.FieldPattern;

import spec.BcbpFieldSpec;

import request.EmptyRequest;

import app.boardingpass.parse.FieldValidator;
import app.boardingpass.parse.ParsedBoardingPass;
import app.boardingpass.parse.FlightSegment;

import codes.CodeGenerator;

import app.viewmodel.face.FaceIdentViewModel;
import app.viewmodel.face.FaceIdentViewModelFactory;

import dialog.BaseDialogActivity;

public class FaceIdentActivity extends BaseDialogActivity {

    public FaceIdentViewModel viewModel;

    public ImageView faceImage;

    @Override
    public void onBackPressed() {}

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set instance to static variable
        context = this;
        // Set locale
        applyLocale();
        // Set content view
        setContentView(R.layout.activity_face_ident);
        // Setup close/helps event listeners
        setupCloseListeners();

        // View model initialization
        FaceIdentViewModelFactory factory = new FaceIdentViewModelFactory();
        // The factory builds the view model, and ViewModelProvider keeps it tied to this activity.
        viewModel = new ViewModelProvider(this, factory).get(FaceIdentViewModel.class);

        // OBSERVER - START
        // Register observers.
        final Observer<String> actualTextObserver = new Observer<String>() {
            @Override
            public void onChanged(final String t) {
                // This outer try swallows any exception raised outside the barcode checks, such as
                // a Gson parse failure, without showing a dialog.
                try {
                    FaceIdentResponse response = new Gson().fromJson(t, FaceIdentResponse.class);
                    // Patterns of the boarding pass barcode fields
                    FieldPattern alphaNumerical = new FieldPattern("Alpha-Numerical", "\\p{ASCII}*");
                    FieldPattern numerical = new FieldPattern("Numerical", "\\d*");
                    FieldPattern alphabetical = new FieldPattern("Alphabetical", "[A-Z]*");
                    FieldPattern formatPattern = new FieldPattern("M", "M");
                    FieldPattern legsPattern = new FieldPattern("From 1 to 4", "[1-4]");
                    FieldPattern flightNumberPattern = new FieldPattern("NNNN[a] (N: Numerical, a: Alphabetical)", "\\d{0,4}[A-Z]?");
                    // The sequence pattern accepts up to four digits followed by one optional
                    // ASCII character.
                    FieldPattern sequencePattern = new FieldPattern("NNNN[f] (N: Numerical, f: Alpha-Numerical)", "\\d{0,4}\\p{ASCII}?");
                    // Name, length and pattern of each barcode field
                    BcbpFieldSpec formatCode = new BcbpFieldSpec("Format Code", 1, formatPattern);
                    BcbpFieldSpec legsEncoded = new BcbpFieldSpec("Number of Legs Encoded", 1, legsPattern);
                    BcbpFieldSpec passengerName = new BcbpFieldSpec("Passenger Name", 20, alphaNumerical);
                    BcbpFieldSpec ticketIndicator = new BcbpFieldSpec("Electronic Ticket Indicator", 1, alphaNumerical);
                    BcbpFieldSpec pnrCode = new BcbpFieldSpec("Operating carrier PNR Code", 7, alphaNumerical);
                    BcbpFieldSpec fromCity = new BcbpFieldSpec("From City Airport Code", 3, alphabetical);
                    BcbpFieldSpec toCity = new BcbpFieldSpec("To City Airport Code", 3, alphabetical);
                    BcbpFieldSpec carrierDesignator = new BcbpFieldSpec("Operating carrier Designator", 3, alphaNumerical);
                    BcbpFieldSpec flightNumber = new BcbpFieldSpec("Flight Number", 5, flightNumberPattern);
                    BcbpFieldSpec dateOfFlight = new BcbpFieldSpec("Date of Flight", 3, numerical);
                    BcbpFieldSpec compartmentCode = new BcbpFieldSpec("Compartment Code", 1, alphabetical);
                    BcbpFieldSpec seatNumber = new BcbpFieldSpec("Seat Number", 4, alphaNumerical);
                    BcbpFieldSpec checkInSequence = new BcbpFieldSpec("Check-In Sequence Number", 5, sequencePattern);
                    BcbpFieldSpec passengerStatus = new BcbpFieldSpec("Passenger Status", 1, alphaNumerical);
                    new SimpleDateFormat("yyyyMMddHHmmss");
                    new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss Z");
                    try {
                        // A null or empty barcode, one shorter than 60 characters or one longer
                        // than 600 is rejected. The E101 to E103 messages are not shown, because
                        // the catch below ignores the exception and shows its own message.
                        String barcode = service.barcode;
                        if (barcode == null || barcode.isEmpty()) {
                            throw new Exception("E101 - Barcode String is empty.");
                        }
                        if (barcode.length() < 60) {
                            throw new Exception("E102 - Length of the barcode string < 60.");
                        }
                        if (barcode.length() > 600) {
                            throw new Exception("E103 - Length of the barcode string > 600.");
                        }
                        ParsedBoardingPass boardingPass = new ParsedBoardingPass();
                        ArrayList<FlightSegment> segments = new ArrayList<>();
                        FlightSegment segment = new FlightSegment();
                        // Read the fields one after another
                        int offset = 0;
                        // Fields are read in a fixed order, and the offset moves forward by each
                        // spec's size after every read. Traced through: format 0, legs 1, name 2
                        // to 21, ticket 22, PNR 23 to 29, from 30 to 32, to 33 to 35, carrier 36
                        // to 38, flight 39 to 43, date 44 to 46, compartment 47, seat 48 to 51,
                        // sequence 52 to 56, status 57. The 60-character minimum therefore covers
                        // all 58 positions.
                        FieldValidator.readField(barcode, formatCode, offset, null);
                        offset += (Integer) formatCode.size;
                        FieldValidator.readField(barcode, legsEncoded, offset, null);
                        offset += (Integer) legsEncoded.size;
                        // Return values are kept only for the passenger name (stored in rawData)
                        // and for the segment's airports, carrier, flight number and date. The
                        // other reads' results are discarded.
                        boardingPass.rawData = FieldValidator.readField(barcode, passengerName, offset, null);
                        offset += (Integer) passengerName.size;
                        FieldValidator.readField(barcode, ticketIndicator, offset, null);
                        offset += (Integer) ticketIndicator.size;
                        FieldValidator.readField(barcode, pnrCode, offset, null);
                        offset += (Integer) pnrCode.size;
                        segment.fromAirportCode = FieldValidator.readField(barcode, fromCity, offset, null);
                        offset += (Integer) fromCity.size;
                        segment.toAirportCode = FieldValidator.readField(barcode, toCity, offset, null);
                        offset += (Integer) toCity.size;
                        segment.operCarrierDes = FieldValidator.readField(barcode, carrierDesignator, offset, null);
                        offset += (Integer) carrierDesignator.size;
                        segment.flightNo = FieldValidator.readField(barcode, flightNumber, offset, null);
                        offset += (Integer) flightNumber.size;
                        segment.flightDate = FieldValidator.readField(barcode, dateOfFlight, offset, null);
                        offset += (Integer) dateOfFlight.size;
                        FieldValidator.readField(barcode, compartmentCode, offset, null);
                        offset += (Integer) compartmentCode.size;
                        FieldValidator.readField(barcode, seatNumber, offset, null);
                        offset += (Integer) seatNumber.size;
                        FieldValidator.readField(barcode, checkInSequence, offset, null);
                        offset += (Integer) checkInSequence.size;
                        // The status is the last field read, so the offset is not advanced after
                        // it.
                        FieldValidator.readField(barcode, passengerStatus, offset, null);
                        // Only one segment is built and added, so the loops below each see a
                        // single element.
                        segments.add(segment);
                        boardingPass.segments = segments;
                        // Day of year of each flight
                        for (int i = 0; i < boardingPass.segments.size(); i++) {
                            String date = boardingPass.segments.get(i).flightDate;
                            if (date != null) {
                                // A null date is skipped, and text that is not a number throws and
                                // is caught below like the other failures. For example, "045"
                                // gives 45 and passes, while "000" or "400" fails with an E402
                                // message that names the 1-based segment index.
                                int day = Integer.parseInt(date);
                                if (day < 1 || day > 366) {
                                    throw new Exception(FieldValidator.format("E402 - The \"Date of Flight\" #{0} must be from 1 to 366. (Value: {1})",
                                            String.valueOf(i + 1), String.valueOf(day)));
                                }
                            }
                        }
                        // Prefer the segment departing from HKG, else the first one
                        FlightSegment selectedSegment = null;
                        // The first segment whose departure code is "HKG" is chosen, or else the
                        // first segment; with one segment, both paths give the same result.
                        for (FlightSegment s : boardingPass.segments) {
                            if ("HKG".equals(s.fromAirportCode)) {
                                selectedSegment = s;
                                break;
                            }
                        }
                        if (selectedSegment == null) {
                            selectedSegment = boardingPass.segments.get(0);
                        }
                    } catch (Exception e) {
                        // Any exception from the barcode checks, including one from readField,
                        // shows this dialog with code -1 and stops the handler.
                        showDialogAndUnbind(-1, getBaseContext().getString(R.string.err_fi_bcbp_not_match));
                        return;
                    }
                } catch (Exception e) {
                    // ignore
                }
            }
        };
        viewModel.actualText.observe(this, actualTextObserver);

        // System error response.
        final Observer<SbdError> systemErrorResponseObserver = new Observer<SbdError>() {
            @Override
            public void onChanged(final SbdError p) {
                // The error's label is passed as the dialog's text argument and its count as the
                // code.
                String idx = p.label;
                int code = p.count;
                showDialogAndUnbind(code, idx);
            }
        };
        viewModel.systemErrorResponse.observe(this, systemErrorResponseObserver);

        // Handle action icon - START
        faceImage = findViewById(R.id.img_face_ident);
        // The default image is replaced for the language codes "CHT" and "CHS"; any other code
        // keeps the default.
        Drawable drawable = getResources().getDrawable(R.drawable.face_ident);
        if(service.language.equals("CHT")) {
            drawable = getResources().getDrawable(R.drawable.face_ident_tc);
        } else if (service.language.equals("CHS")) {
            drawable = getResources().getDrawable(R.drawable.face_ident_sc);
        }
        faceImage.setImageDrawable(drawable);
        // Handle action icon - END

    }

    @Override
    public void onStart() {
        super.onStart();

        // Publishes this screen's page number in the static SbdConnection.currentPage.
        SbdConnection.currentPage = 30;

        try {
            Gson g = new Gson();
            String sessionToken = new CodeGenerator(new SecureRandom()).generate();
            // An empty request object is serialized and sent with the arguments -1 and 120.
            // Exceptions are swallowed, so a failed send gives the user no feedback.
            EmptyRequest data = new EmptyRequest();
            String strRequest = g.toJson(data);
            // Send the request
            service.sendMessage(-1, 120, strRequest);
        } catch (Exception e) {
            // ignore
        }

    }

    @Override
    public void onStop() {
        super.onStop();

    }

}
