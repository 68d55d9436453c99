/*
 * Shows the flights held by the shared connection as up to five selectable boxes and fills each
 * visible box from the pending boarding pass at the same position. When the user confirms, it
 * stores the chosen flight and moves on to the bag-placement tutorial. onCreate finds the five
 * boxes, hides those beyond the flight count, highlights the first one and gives each box a touch
 * listener that calls highlightFlightBox. highlightFlightBox and the select button share
 * selectedIndex: touches set it, and the button reads it to pick an element of service.flights.
 * The boxes must be looked up before any touch, since highlightFlightBox restyles all five fields.
 */
package com.obvonia.ssbd.ui.PairingFlow;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.drarelio.android.R;

import app.boardingpass.parse.BoardingPass;
import app.boardingpass.parse.DayLabels;
import dialog.BaseDialogActivity;
import sbd.SbdConnection;
import viewmodel.FlightViewModel;
import viewmodel.FlightViewModelFactory;

public class FlightSelectionActivity extends BaseDialogActivity {

    /**
     * Selection applied in onCreate, so the first box is highlighted and selectedIndex is usable
     * before the user touches anything.
     */
    public final static int defaultIndex = 0;
    public ConstraintLayout flightBox1, flightBox2, flightBox3, flightBox4, flightBox5;
    /**
     * Holds -1 only until onCreate assigns defaultIndex; after that highlightFlightBox keeps it
     * between 0 and 4, and the select button uses it as a position in service.flights.
     */
    public int selectedIndex = -1;
    /**
     * Reference to this activity, kept so the anonymous click listener can start the next screen
     * and finish this one.
     */
    public FlightSelectionActivity hostActivity;

    @Override
    public final void onBackPressed() {
        // prevent user return to previous screen when pressing back button
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both references are assigned before applyLocale and setContentView, so the base class
        // and the listeners created below see this activity.
        hostActivity = this;
        context = this;
        applyLocale();

        setContentView(R.layout.activity_flight_selection);
        setupCloseListeners();

        Button selectFlightButton = (Button) findViewById(R.id.btnSelectFlight);
        selectFlightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SbdConnection instance = service;
                // The box at position selectedIndex maps to the flights element at the same
                // position. For example, touching the third box sets selectedIndex to 2 and stores
                // flights.get(2) as selectedFlight. The cast requires that element to be a String.
                instance.selectedFlight = (String) instance.flights.get(selectedIndex);
                Intent intent = new Intent(hostActivity, PlaceBagTutorialActivity.class);
                // REORDER_TO_FRONT brings an already running tutorial screen forward instead of
                // stacking a second one, and finish removes this screen so the user cannot come
                // back to it.
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                hostActivity.startActivity(intent);
                hostActivity.finish();
            }
        });


        FlightViewModel vm =
                new ViewModelProvider(
                        this,
                        new FlightViewModelFactory()
                ).get(FlightViewModel.class);

        // Errors published by the view model are shown in a confirmation dialog with the error's
        // count, label and value.
        vm.d.observe(this, new Observer<app.model.SbdError>() {
            @Override
            public void onChanged(final app.model.SbdError p) {
                showConfirmDialog(p.count, p.label, p.value);
            }
        });

        flightBox1 = (ConstraintLayout) findViewById(R.id.flightBox_1);
        flightBox2 = (ConstraintLayout) findViewById(R.id.flightBox_2);
        flightBox3 = (ConstraintLayout) findViewById(R.id.flightBox_3);
        flightBox4 = (ConstraintLayout) findViewById(R.id.flightBox_4);
        flightBox5 = (ConstraintLayout) findViewById(R.id.flightBox_5);

        SbdConnection instance = service;
        // Boxes 1 and 2 are never hidden here; each later box is hidden when the list is too short
        // for it. With three flights, for example, box 3 stays visible while boxes 4 and 5 are
        // gone.
        if (instance.flights.size() < 3)
        {
            flightBox3.setVisibility(View.GONE);
        }

        if (instance.flights.size() < 4)
        {
            flightBox4.setVisibility(View.GONE);
        }

        if (instance.flights.size() < 5)
        {
            flightBox5.setVisibility(View.GONE);
        }

        // Same style as the highlight in highlightFlightBox: a white fill with a 5-pixel stroke in
        // the opaque colour 0xff6e2e91. It is set directly, together with selectedIndex, so the
        // default choice is visible from the start.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setStroke(5, 0xff6e2e91);
        flightBox1.setBackground(gradientDrawable);
        selectedIndex = defaultIndex;
        // The listener fires on every touch event of the box, not only on release; repeated calls
        // just reapply the same highlight. Returning false leaves the event unconsumed, so the
        // box's other touch handling still runs.
        flightBox1.setOnTouchListener(new View.OnTouchListener() {
                                          @Override
                                          public boolean onTouch(View v, MotionEvent event) {
                                              highlightFlightBox(FlightSelectionActivity.this, 0);
                                              return false;
                                          }
                                      }
        );

        flightBox2.setOnTouchListener(new View.OnTouchListener() {
                                          @Override
                                          public boolean onTouch(View v, MotionEvent event) {
                                              highlightFlightBox(FlightSelectionActivity.this, 1);
                                              return false;
                                          }
                                      }
        );

        flightBox3.setOnTouchListener(new View.OnTouchListener() {
                                          @Override
                                          public boolean onTouch(View v, MotionEvent event) {
                                              highlightFlightBox(FlightSelectionActivity.this, 2);
                                              return false;
                                          }
                                      }
        );

        flightBox4.setOnTouchListener(new View.OnTouchListener() {
                                          @Override
                                          public boolean onTouch(View v, MotionEvent event) {
                                              highlightFlightBox(FlightSelectionActivity.this, 3);
                                              return false;
                                          }
                                      }
        );

        flightBox5.setOnTouchListener(new View.OnTouchListener() {
                                          @Override
                                          public boolean onTouch(View v, MotionEvent event) {
                                              highlightFlightBox(FlightSelectionActivity.this, 4);
                                              return false;
                                          }
                                      }
        );


        // Item i fills box i+1, and only the first five items have a matching branch; any further
        // items are parsed but not shown. The box text comes from pendingItems while the selection
        // comes from flights, so the two lists are matched by position.
        for (int i = 0; i < instance.pendingItems.size(); i++)
        {
            BoardingPass pendingBP = (BoardingPass) instance.pendingItems.get(i);

            //parse the string segments
            String paxName = pendingBP.rawData.substring(0, pendingBP.rawData.indexOf("/"));
            // The name is the raw text before the first slash, plus a space and everything after
            // that slash when that part is not empty. For example, "DOE/JOHN" gives "DOE JOHN" and
            // "DOE/" gives "DOE"; the result is upper-cased when shown.
            if (pendingBP.rawData.substring(pendingBP.rawData.indexOf("/")+1) != null && !(pendingBP.rawData.substring(pendingBP.rawData.indexOf("/")+1).equals("")))
                paxName += " " + pendingBP.rawData.substring(pendingBP.rawData.indexOf("/")+1);
            String lang = instance.language;

            // Each branch fills the same five fields into the views of its own box, using only the
            // first segment of the pass. The origin is always the fixed text "HKG", and the flight
            // id joins carrier and flight number, so "AB" and "123" give "AB123".
            if (i == 0) {
                TextView txtPaxName = (TextView) findViewById(R.id.txtPaxName_1);
                txtPaxName.setText(paxName.toUpperCase());
                TextView txtFlightID = (TextView) findViewById(R.id.txtFlightID_1);
                txtFlightID.setText(pendingBP.segments.get(0).carrier + pendingBP.segments.get(0).flightNumber);
                TextView txtFrom = (TextView) findViewById(R.id.txtFrom_1);
                txtFrom.setText("HKG");
                TextView txtTo = (TextView) findViewById(R.id.txtTo_1);
                txtTo.setText(pendingBP.segments.get(0).destination);
                TextView txtFlightDate = (TextView) findViewById(R.id.txtFlightDate_1);
                // flightDay is parsed as an int before DayLabels.dayLabel turns it into a label
                // for the session language; a non-numeric value makes parseInt throw
                // NumberFormatException.
                txtFlightDate.setText(DayLabels.dayLabel(Integer.parseInt(pendingBP.segments.get(0).flightDay), lang));
            }
            else if (i == 1) {
                TextView txtPaxName = (TextView) findViewById(R.id.txtPaxName_2);
                txtPaxName.setText(paxName.toUpperCase());
                TextView txtFlightID = (TextView) findViewById(R.id.txtFlightID_2);
                txtFlightID.setText(pendingBP.segments.get(0).carrier + pendingBP.segments.get(0).flightNumber);
                TextView txtFrom = (TextView) findViewById(R.id.txtFrom_2);
                txtFrom.setText("HKG");
                TextView txtTo = (TextView) findViewById(R.id.txtTo_2);
                txtTo.setText(pendingBP.segments.get(0).destination);
                TextView txtFlightDate = (TextView) findViewById(R.id.txtFlightDate_2);
                txtFlightDate.setText(DayLabels.dayLabel(Integer.parseInt(pendingBP.segments.get(0).flightDay), lang));
            }
            else if (i == 2) {
                TextView txtPaxName = (TextView) findViewById(R.id.txtPaxName_3);
                txtPaxName.setText(paxName.toUpperCase());
                TextView txtFlightID = (TextView) findViewById(R.id.txtFlightID_3);
                txtFlightID.setText(pendingBP.segments.get(0).carrier + pendingBP.segments.get(0).flightNumber);
                TextView txtFrom = (TextView) findViewById(R.id.txtFrom_3);
                txtFrom.setText("HKG");
                TextView txtTo = (TextView) findViewById(R.id.txtTo_3);
                txtTo.setText(pendingBP.segments.get(0).destination);
                TextView txtFlightDate = (TextView) findViewById(R.id.txtFlightDate_3);
                txtFlightDate.setText(DayLabels.dayLabel(Integer.parseInt(pendingBP.segments.get(0).flightDay), lang));
            }
            else if (i == 3) {
                TextView txtPaxName = (TextView) findViewById(R.id.txtPaxName_4);
                txtPaxName.setText(paxName.toUpperCase());
                TextView txtFlightID = (TextView) findViewById(R.id.txtFlightID_4);
                txtFlightID.setText(pendingBP.segments.get(0).carrier + pendingBP.segments.get(0).flightNumber);
                TextView txtFrom = (TextView) findViewById(R.id.txtFrom_4);
                txtFrom.setText("HKG");
                TextView txtTo = (TextView) findViewById(R.id.txtTo_4);
                txtTo.setText(pendingBP.segments.get(0).destination);
                TextView txtFlightDate = (TextView) findViewById(R.id.txtFlightDate_4);
                txtFlightDate.setText(DayLabels.dayLabel(Integer.parseInt(pendingBP.segments.get(0).flightDay), lang));
            }
            else if (i == 4) {
                TextView txtPaxName = (TextView) findViewById(R.id.txtPaxName_5);
                txtPaxName.setText(paxName.toUpperCase());
                TextView txtFlightID = (TextView) findViewById(R.id.txtFlightID_5);
                txtFlightID.setText(pendingBP.segments.get(0).carrier + pendingBP.segments.get(0).flightNumber);
                TextView txtFrom = (TextView) findViewById(R.id.txtFrom_5);
                txtFrom.setText("HKG");
                TextView txtTo = (TextView) findViewById(R.id.txtTo_5);
                txtTo.setText(pendingBP.segments.get(0).destination);
                TextView txtFlightDate = (TextView) findViewById(R.id.txtFlightDate_5);
                txtFlightDate.setText(DayLabels.dayLabel(Integer.parseInt(pendingBP.segments.get(0).flightDay), lang));
            }
        }
    }

    /**
     * Resets all five boxes to a plain white background with a zero-width stroke, then gives only
     * the box at index the highlight stroke and stores index in selectedIndex. An index outside 0
     * to 4 reaches the default case, so every box is left plain and selectedIndex keeps its old
     * value. One plain drawable is shared by all five boxes.
     */
    public static void highlightFlightBox(FlightSelectionActivity activity, int index)
    {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.WHITE);
        gradientDrawable.setStroke(0, Color.WHITE);
        activity.flightBox1.setBackground(gradientDrawable);
        activity.flightBox2.setBackground(gradientDrawable);
        activity.flightBox3.setBackground(gradientDrawable);
        activity.flightBox4.setBackground(gradientDrawable);
        activity.flightBox5.setBackground(gradientDrawable);

        GradientDrawable gradientDrawableHighlight = new GradientDrawable();
        gradientDrawableHighlight.setColor(Color.WHITE);
        gradientDrawableHighlight.setStroke(5, 0xff6e2e91);
        switch (index)
        {
            case 0:
                activity.flightBox1.setBackground(gradientDrawableHighlight);
                activity.selectedIndex = 0;
                break;
            case 1:
                activity.flightBox2.setBackground(gradientDrawableHighlight);
                activity.selectedIndex = 1;
                break;
            case 2:
                activity.flightBox3.setBackground(gradientDrawableHighlight);
                activity.selectedIndex = 2;
                break;
            case 3:
                activity.flightBox4.setBackground(gradientDrawableHighlight);
                activity.selectedIndex = 3;
                break;
            case 4:
                activity.flightBox5.setBackground(gradientDrawableHighlight);
                activity.selectedIndex = 4;
                break;
            default:
                break;
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The static currentPage is shared by every screen in this flow; each one writes its own
        // value when it starts, and this one writes 20.
        SbdConnection.currentPage = 20;
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
