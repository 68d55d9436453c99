/*
 * Shows one add-on (upsell) as a tappable panel with an image and button text, and builds the
 * upsell list for a journey. initUpsells counts bag and meal SSRs and collects seat designators
 * from the journey's first segment only, then sets an image and a summary text on each baggage,
 * seat or meal upsell. updateUi then gives the panel an equal-width slot in a horizontal
 * LinearLayout row and copies one upsell's text and image into it.
 */
package com.drarelio.android.fragments.home.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drarelio.android.R;
import com.drarelio.android.booking.models.AddonCategory;
import com.drarelio.android.dao.ArbitraryDAO;
import com.drarelio.android.fragments.home.adapters.Upsell;
import com.drarelio.android.widgets.textview.TextViewHeader;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.PaxSSR;
import com.pritarel.navitaire.booking.PaxSeat;
import com.pritarel.navitaire.booking.Segment;

import java.util.ArrayList;
import java.util.List;

public class UpsellItemPanel extends LinearLayout {
    private ImageView addOnImage;
    private View.OnClickListener mListener;
    private TextViewHeader addOnButtonTitle;
    public UpsellItemPanel(Context context, View.OnClickListener onClickListener) {
        super(context);
        // The listener is stored before init because init attaches it to the whole panel.
        this.mListener = onClickListener;
        init(context);

    }


    private void init(Context context) {
        LinearLayout.inflate(context, R.layout.item_home_addon_2, this);
        addOnImage = (ImageView) findViewById(R.id.addon_image);
        addOnButtonTitle = (TextViewHeader) findViewById(R.id.addon_button);
        setOnClickListener(mListener);

    }


    public static List<Upsell> initUpsells(Journey journey) {
        List<Upsell> upsells = ArbitraryDAO.getUpsells();
        List<Upsell> listTmp = new ArrayList<>();
        int bagNumber = 0;
        int mealNumber =0 ;
        List<String> seats = new ArrayList<>();
        // Requires at least one segment; only the first segment is counted.
        Segment segment = journey.Segments[0];
        PaxSSR[] paxSSRs = segment.PaxSSRs;
        if (paxSSRs != null) {
            for (PaxSSR paxSSR : paxSSRs) {
                // SSR codes starting with "PB" count as bags and codes starting with "ML" count as
                // meals; all other codes are ignored.
                if(paxSSR.getSSRCode().startsWith("PB")){
                    bagNumber++;
                }else if(paxSSR.getSSRCode().startsWith("ML")){
                    mealNumber++;
                }
            }
        }
        PaxSeat[] paxSeats = segment.PaxSeats;
        if(paxSeats!=null && paxSeats.length != 0) {
            for(PaxSeat paxSeat : paxSeats) {
                // Collects one unit designator per seat, in array order.
                seats.add(paxSeat.getUnitDesignator());
            }
        }

        if (upsells != null) {
            for (Upsell upsell : upsells) {
                if (upsell.getCategory() == AddonCategory.BAGGAGE) {
                    upsell.setImage(R.drawable.ic_upsell_luggage);
                    if(bagNumber>1){
                        // Only counts above one use the plural, so 2 gives "2 bags" and both 0 and
                        // 1 use "bag".
                        upsell.setInfo(bagNumber + " bags");
                    }else {
                        upsell.setInfo(bagNumber + " bag");
                    }
                } else if (upsell.getCategory() == AddonCategory.SEAT) {
                    // Seats are comma-joined with no spaces, for example "12A,12B"; with no seats
                    // the text is empty.
                    upsell.setInfo(String.join(",", seats));
                    upsell.setImage(R.drawable.ic_upsell_seat);
                } else if (upsell.getCategory() == AddonCategory.MEAL) {
                    upsell.setImage(R.drawable.ic_upsell_meal);
                    if(mealNumber>1){
                        upsell.setInfo(mealNumber + " meals");
                    }else {
                        upsell.setInfo(mealNumber + " meal");
                    }

                }
            }

            // The returned list holds the same Upsell objects that getUpsells returned, now
            // carrying the image and info set above; a null source gives an empty list.
            listTmp.addAll(upsells);
        }

        return listTmp;
    }

    public void updateUi(Upsell upsell) {
        LayoutParams layoutParams = null;
        if(getLayoutParams()!=null){
            // The cast requires the parent to be a LinearLayout; if the panel has no layout params
            // yet, the layout changes are skipped.
            layoutParams = (LayoutParams) this.getLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.weight = 1;

            // Width 0 with weight 1 makes the panels in a row share its width equally.
            layoutParams.width = 0;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            setLayoutParams(layoutParams);
        }

        addOnButtonTitle.setText(upsell.getButtonText());
        addOnImage.setImageResource(upsell.getImage());

    }


}
