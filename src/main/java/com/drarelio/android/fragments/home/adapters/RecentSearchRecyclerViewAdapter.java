/*
 * Shows recent flight searches as rows with a route title, travel dates and a round destination
 * image, and turns a tapped row back into search parameters. setRecentList supplies the list and
 * triggers a full rebind. onBindViewHolder fills each row from that list. The click callback built
 * in onCreateViewHolder reads the same list by adapter position, packs origin, destination, dates
 * and passenger counts into a Bundle and passes it to MainActivity.showDeal.
 */
package com.drarelio.android.fragments.home.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarelio.android.R;
import com.drarelio.android.activities.MainActivity;
import com.drarelio.android.dao.StationDAO;
import com.drarelio.android.dao.content.DestinationDAO;
import com.drarelio.android.models.json.Destination;
import com.drarelio.android.utils.boxever.RecentSearch;
import com.drarelio.android.utils.picasso.CircleTransform;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class RecentSearchRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be a MainActivity, because a row click casts it to open the deal screen.
     */
    private Activity mActivity;

    /**
     * Null until setRecentList is called; getItemCount reports zero rows until then.
     */
    private List<RecentSearch> recentSearches;

    public RecentSearchRecyclerViewAdapter(Activity activity) {

        this.mActivity = activity;
    }

    /**
     * Parses a yyyy-MM-dd string and reformats it as day plus abbreviated month name, both in the
     * default locale.
     */
    private String dateFormat(String Date) {

        SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date date = input.parse(Date);
            SimpleDateFormat output = new SimpleDateFormat("dd MMM", Locale.getDefault());
            if (date != null) {
                return output.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Reached when parsing fails or yields no date, so callers can get null here.
        return null;
    }

    @Override
    public int getItemCount() {

        if (recentSearches == null) {
            return 0;
        }
        return recentSearches.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        RecentSearch target = recentSearches.get(position);

        // The cast holds because onCreateViewHolder only ever creates RecentSearchViewHolder.
        RecentSearchViewHolder targetViewHolder = (RecentSearchViewHolder) holder;

        String titleStr = holder.itemView.getContext().getString(R.string.home_recent_route);
        // The format resource receives four arguments in this order: origin code, origin name,
        // destination name, destination code.
        String formattedRoute = String.format(titleStr,
                target.origin, StationDAO.getName(target.origin), StationDAO.getName(target.destination), target.destination);
        targetViewHolder.mRouteTitle.setText(formattedRoute);

        String travelDate = dateFormat(target.departureDate);
        String returnDate = "";
        // Only round trips ("RT") append a return date, joined with " - "; any other trip type
        // shows the departure date alone.
        if (target.tripType.equals("RT")) {
            returnDate = " - " + dateFormat(target.returnDate);
        }
        targetViewHolder.mRouteDuration.setText(travelDate + returnDate);

        Destination destination = DestinationDAO.getDestinationByCode(target.destination);

        // The image is loaded only for codes DestinationDAO knows; otherwise this bind cancels any
        // pending load and shows the placeholder.
        if (destination != null) {
            Picasso.get()
                    .load(destination.imageURL)
                    .transform(new CircleTransform())
                    .placeholder(R.drawable.placeholder_small_round)
                    .into(targetViewHolder.mDestinationImage);
        } else {
            Picasso.get().cancelRequest(targetViewHolder.mDestinationImage);
            targetViewHolder.mDestinationImage.setImageResource(R.drawable.placeholder_small_round);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View cellView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_search, parent, false);

        return new RecentSearchViewHolder(cellView, (position) -> {

            // Position comes from the holder's current adapter position, so it indexes the list as
            // it stands when the row is clicked.
            RecentSearch target = recentSearches.get(position);

            Bundle bundle = new Bundle();
            bundle.putString("depstation", target.origin);
            bundle.putString("arrstation", target.destination);

            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // Parsing in UTC makes each stored epoch value midnight UTC of that day,
                // independent of the device zone.
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date depDate = sdf.parse(target.departureDate);
                if (depDate != null) {
                    bundle.putLong("depdate", depDate.getTime());
                }
                // If this parse throws, depdate is already in the bundle and only returndate is
                // skipped; any exception is swallowed and the bundle is still sent.
                Date returnDate = sdf.parse(target.returnDate);
                if (returnDate != null) {
                    bundle.putLong("returndate", returnDate.getTime());
                }
            } catch (Exception ignored) {
            }

            bundle.putInt("numadults", target.adults);
            bundle.putInt("numchildren", target.children);
            bundle.putInt("numinfants", target.infants);
            // Marks the bundle as coming from a recent search so the receiving screen can tell it
            // apart.
            bundle.putBoolean("recentsearch", true);

            ((MainActivity) mActivity).showDeal(bundle);
        });
    }

    public void setRecentList(List<RecentSearch> recentSearches) {

        this.recentSearches = recentSearches;
        // Rebinds every row, because no finer change information is computed.
        notifyDataSetChanged();
    }

    public static class RecentSearchViewHolder extends RecyclerView.ViewHolder {

        public TextView mRouteTitle;
        public TextView mRouteDuration;
        public ImageView mDestinationImage;

        private RecentSearchClickListener mListener;

        public RecentSearchViewHolder(@NonNull View view, final RecentSearchClickListener listener) {

            super(view);
            this.mRouteTitle = view.findViewById(R.id.route_title);
            this.mRouteDuration = view.findViewById(R.id.route_duration);
            this.mDestinationImage = view.findViewById(R.id.destination_image);

            view.setOnClickListener(v -> {
                int position = getAdapterPosition();
                // NO_POSITION occurs while the row is being removed or the data is mid-update;
                // such taps are ignored.
                if (position != RecyclerView.NO_POSITION) {
                    listener.onOpenDetail(position);
                }
            });

            this.mListener = listener;
        }

        public interface RecentSearchClickListener {
            void onOpenDetail(int position);
        }
    }
}
