/*
 * Lists add-on offers for one booking's journey as cards, each with a price, a summary and a
 * button that opens the add-on screen. setupUpsells counts bags and meals from the SSR codes on
 * the journey's first segment and collects its seat designators. It then writes images and
 * summaries onto the upsell objects from ArbitraryDAO and copies them into the displayed list. The
 * adapter shows nothing until setupUpsells runs. A button tap passes the booking identifiers,
 * journey index and the tapped upsell's category to MainActivity.goToAddOn, so the activity must
 * be a MainActivity.
 */
package com.drarelio.android.fragments.home.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarelio.android.R;
import com.drarelio.android.activities.MainActivity;
import com.drarelio.android.booking.models.AddonCategory;
import com.drarelio.android.dao.ArbitraryDAO;
import com.drarelio.android.widgets.textview.TextViewHeader;
import com.pritarel.navitaire.booking.Booking;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.PaxSSR;
import com.pritarel.navitaire.booking.PaxSeat;
import com.pritarel.navitaire.booking.Segment;

import java.util.ArrayList;
import java.util.List;

public class HomeUpsellAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity mActivity;
    private List<Upsell> mUpsells = new ArrayList<>();
    /**
     * Fetched when the adapter is created. setupUpsells sets image and info on these objects in
     * place before copying them into mUpsells.
     */
    private List<Upsell> arbitraryUpsells = ArbitraryDAO.getUpsells();
    private Booking mBooking;
    /**
     * Set by setupUpsells and read when a button is tapped, so a tap uses the index from the
     * latest setup.
     */
    private int mJourneyIndex;

    public HomeUpsellAdapter(Activity activity, Booking booking) {
        mActivity = activity;
        mBooking = booking;
    }

    public static class UpsellViewHolder extends RecyclerView.ViewHolder {

        ImageView addOnImage;
        TextView addOnTitle;
        TextView addOnPrice;
        TextViewHeader addOnButtonTitle;
        TextView addOnInfo;

        public UpsellViewHolder(@NonNull View itemView, final UpsellOnClickListener listener) {
            super(itemView);
            addOnImage = itemView.findViewById(R.id.addon_image);
            addOnTitle = itemView.findViewById(R.id.addon_title);
            addOnInfo = itemView.findViewById(R.id.addon_info);
            addOnPrice = itemView.findViewById(R.id.addon_price);
            addOnButtonTitle = itemView.findViewById(R.id.addon_button);
            // getAdapterPosition is read at tap time, giving the holder's current position.
            addOnButtonTitle.setOnClickListener(v -> listener.openDetail(getAdapterPosition()));
        }

        @FunctionalInterface
        public interface UpsellOnClickListener {
            void openDetail(int position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_home_addon, parent, false);

        // mUpsells.get(position) runs when the button is tapped, so the category comes from the
        // card tapped at that moment.
        return new UpsellViewHolder(itemView, (int position) -> ((MainActivity) mActivity).goToAddOn(mBooking.getBookingID(), mBooking.getRecordLocator(), mBooking.getLastName(), mJourneyIndex, mUpsells.get(position).getCategory()));
    }

    @Override
    public int getItemCount() {
        return mUpsells.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Upsell item = mUpsells.get(position);
        UpsellViewHolder upsellViewHolder = ((UpsellViewHolder) holder);
        // The upsell builds the price text from the booking's currency code.
        upsellViewHolder.addOnPrice.setText(item.getPrice(mBooking.getCurrencyCode()));
        upsellViewHolder.addOnInfo.setText(item.getInfo());
        upsellViewHolder.addOnTitle.setText(item.getTitle());
        upsellViewHolder.addOnButtonTitle.setText(item.getButtonText());
        upsellViewHolder.addOnImage.setImageResource(item.getImage());
    }

    public void setupUpsells(Journey journey, int jIndex) {


        mJourneyIndex = jIndex;
        int mealCount = 0;
        int bagCount = 0;
        List<String> seats = new ArrayList<>();

        // Only the first segment is read, so add-ons on any later segments of the journey are not
        // counted.
        Segment segment = journey.Segments[0];

        if (segment.PaxSSRs != null) {
            for (PaxSSR ssr : segment.PaxSSRs) {
                // SSR codes starting with PB count as bags, and codes starting with ML count as
                // meals. For example, two PB codes and one ML code give 2 bags and 1 meal.
                if (ssr.getSSRCode().startsWith("PB")) {
                    bagCount++;
                } else if (ssr.getSSRCode().startsWith("ML")) {
                    mealCount++;
                }
            }
        }

        // Seat designators are later joined with commas for the seat upsell's info; with no seats,
        // that info is empty.
        if (segment.PaxSeats != null && segment.PaxSeats.length != 0) {
            for (PaxSeat paxSeat : segment.PaxSeats) {
                seats.add(paxSeat.getUnitDesignator());
            }
        }

        if (arbitraryUpsells != null) {
            for (Upsell upsell : arbitraryUpsells) {
                if (upsell.getCategory() == AddonCategory.BAGGAGE) {
                    upsell.setImage(R.drawable.ic_booking_addons_baggage);
                    // Only counts above 1 get the plural, so 0 shows as "0 bag" and 2 as "2 bags";
                    // meals follow the same rule.
                    if (bagCount > 1) {
                        upsell.setInfo(bagCount + " bags");
                    } else {
                        upsell.setInfo(bagCount + " bag");
                    }
                } else if (upsell.getCategory() == AddonCategory.SEAT) {
                    upsell.setInfo(String.join(",", seats));
                    upsell.setImage(R.drawable.ic_booking_addons_seats);
                } else if (upsell.getCategory() == AddonCategory.MEAL) {
                    upsell.setImage(R.drawable.ic_booking_addons_meals);
                    if (mealCount > 1) {
                        upsell.setInfo(mealCount + " meals");
                    } else {
                        upsell.setInfo(mealCount + " meal");
                    }
                }
            }

            // Clearing before refilling keeps repeated setup calls from duplicating cards. If the
            // DAO returned null, this step is skipped and the previous cards remain.
            mUpsells.clear();
            mUpsells.addAll(arbitraryUpsells);
        }

        notifyDataSetChanged();
    }


}
