/*
 * Binds a promotion's deals to list rows that show a route and an optional fare, and turns a row
 * tap into the hosting activity's result. setData must be called before any rows appear; until
 * then getItemCount reports zero. The promotion and its deal list are kept for the click handler.
 * That handler copies the promotion code, the deal's stations and the promotion's travel dates
 * into an Intent, returns it as RESULT_OK and finishes the activity.
 */
package com.drarelio.android.fragments.promotions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarelio.android.R;
import com.drarelio.android.dao.StationDAO;
import com.drarelio.android.models.promotions.PromotionDeal;
import com.drarelio.android.models.promotions.PromotionsNew;

import java.util.List;

public class PromotionsDealsListAdapter extends RecyclerView.Adapter<PromotionsDealsListAdapter.ViewHolder> {
    /**
     * Must be an Activity, because row clicks cast it to set the result and finish.
     */
    private final Context mContext;
    private PromotionsNew promotion;
    private String promoCode;
    private List<PromotionDeal> promotionDeals;

    public PromotionsDealsListAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Builds the route label. A null or empty origin reads "From All Airports". If the origin name
     * is null or there is no destination code, only the origin part is returned; otherwise the
     * result is "origin - destination", with both names looked up through StationDAO. Example:
     * origin "" and destination null give "From All Airports", while origin null and a known
     * destination give "From All Airports - " followed by that station's name.
     */
    private String getCityPairString(String depCode, String arrCode) {
        String depName = StationDAO.getName(depCode);
        //check all flight
        if (depCode == null || depCode.length() == 0)
            depName = "From All Airports";
        if (depName == null || arrCode == null)
            return depName;
        return depName + " - " + StationDAO.getName(arrCode);
    }

    @Override
    public int getItemCount() {
        if (promotionDeals == null) return 0;
        return promotionDeals.size();
    }

    /**
     * promo must be non-null, since its deal list is read at once. notifyDataSetChanged redraws
     * every row because the whole list is replaced.
     */
    public void setData(PromotionsNew promo, String promoCode) {
        this.promotion = promo;
        this.promotionDeals = promo.getPromotionsList();
        this.promoCode = promoCode;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PromotionDeal mPromotionDeal = promotionDeals.get(position);
        holder.tvDestination.setText(getCityPairString(mPromotionDeal.getOriginStationCode(), mPromotionDeal.getDestinationStationCode()));
        // Both branches set visibility, so a recycled row that showed a price before is hidden
        // again when the new deal has no fare.
        if (mPromotionDeal.getFare() != null) {
            // Example: "120.00" becomes "120", while "120.50" is left as it is.
            String temp = mPromotionDeal.getFare();
            //drop the ".00" decimals from whole-number fares
            if(temp.endsWith(".00"))
                temp = temp.replace(".00", "");
            holder.tvPrice.setText(temp);
            holder.tvPrice.setVisibility(View.VISIBLE);
        } else {
            holder.tvPrice.setVisibility(View.GONE);
        }
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundleData = new Bundle();
                bundleData.putString("promocode",promotion.getPromoCode());
                bundleData.putString("depstation",mPromotionDeal.getOriginStationCode());
                bundleData.putString("arrstation",mPromotionDeal.getDestinationStationCode());

                // Dates go in as epoch milliseconds and only when set, so the receiver has to
                // treat a missing depdate or returndate as absent.
                if(promotion.getTravelStart() != null) bundleData.putLong("depdate",promotion.getTravelStart().getTime());
                if(promotion.getTravelEnd() != null) bundleData.putLong("returndate",promotion.getTravelEnd().getTime());
                Intent data = new Intent();
                data.putExtras(bundleData);
                ((Activity) mContext).setResult(Activity.RESULT_OK, data);
                ((Activity) mContext).finish();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.more_promotions_deal_list_item, parent, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    /**
     * Holds the row's root, route and price views, looked up once for each inflated row, so
     * binding does not search for them again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        View root;
        TextView tvDestination;
        TextView tvPrice;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            tvDestination = (TextView) itemView.findViewById(R.id.promotion_deal_tv_route);
            tvPrice = (TextView) itemView.findViewById(R.id.promotion_deal_tv_orice);
        }
    }
}
