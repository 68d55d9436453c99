/*
 * Shows one promotion's details, namely its HTML body, banner image and deal list, inside a
 * details activity, and reports the user's pick back as that activity's result. onCreateView
 * inflates the layout. onActivityCreated then reads the promotion id from the arguments and loads
 * the promotion from PromotionDAO, falling back to a background GetSinglePromotionTask whose
 * callback fills the same screen. initUI builds the views only once a promotion is known. With no
 * deals, a book button marks the promotion picked and finishes with its codes and dates; otherwise
 * each deal row sets the result itself.
 */
package com.drarelio.android.fragments.promotions;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarelio.android.R;
import com.drarelio.android.activities.DetailsActivity;
import com.drarelio.android.async.messages.GetSinglePromotionTask;
import com.drarelio.android.dao.content.PromotionDAO;
import com.drarelio.android.fragments.DetailsFragment;
import com.drarelio.android.models.promotions.PromotionsNew;
import com.drarelio.android.widgets.webview.StyledWebView;
import com.squareup.picasso.Picasso;
import shared.analytics.core.tracking.AnalyticsPageNames;


public class PromotionsDetailsFragment extends DetailsFragment implements GetSinglePromotionTask.OnPromotionRetrievedListener {
    public static final String TAG = PromotionsDetailsFragment.class.getName();
    public static final String BUNDLE_KEY_PROMOTION_ID = "promotion.id";
    /**
     * Null until it is loaded from the DAO or delivered by the task; initUI and createPromoIntent
     * both depend on it.
     */
    private PromotionsNew mPromotion;
    /**
     * Set in onCreateView, which runs before onActivityCreated and before the async callback; both
     * of those pass it to initUI.
     */
    private View root;

    private RecyclerView rvDeals;
    private PromotionsDealsListAdapter promotionsDealsListAdapter;

    /**
     * Only the book button sets this. In finish it chooses between returning RESULT_OK with the
     * promotion and RESULT_CANCELED.
     */
    private boolean picked = false;
    /**
     * Builds the result from the whole promotion. String extras are added only when non-null and
     * non-empty, and dates are added as epoch milliseconds only when set, so a promotion with none
     * of these yields an Intent with no extras.
     */
    private Intent createPromoIntent() {
        Intent data = new Intent();
        if (mPromotion.getPromoCode() != null && !mPromotion.getPromoCode().equals(""))
            data.putExtra("promocode", mPromotion.getPromoCode());
        if (mPromotion.getOriginStationCode() != null && !mPromotion.getOriginStationCode().equals(""))
            data.putExtra("depstation", mPromotion.getOriginStationCode());
        if (mPromotion.getDestinationStationCode() != null && !mPromotion.getDestinationStationCode().equals(""))
            data.putExtra("arrstation", mPromotion.getDestinationStationCode());
        if (mPromotion.getTravelStart() != null)
            data.putExtra("depdate", mPromotion.getTravelStart().getTime());
        if (mPromotion.getTravelEnd() != null)
            data.putExtra("returndate", mPromotion.getTravelEnd().getTime());
        return data;
    }

    private void initUI(View root) {
        if (mPromotion != null)
        {
            StyledWebView wvText = (StyledWebView)root.findViewById(R.id.promo_details_webview);

            wvText.isLoadDefaultCss(false);

            // The HTML string is loaded as inline data in UTF-8, not from a URL.
            wvText.loadData(mPromotion.getContentHTML(), "text/html", "UTF-8");


            ImageView imageView = (ImageView) root.findViewById(R.id.promo_details_scaledImage);
            // Turns on logging for the shared Picasso instance, which affects every later load and
            // not only this one.
            Picasso.get().setLoggingEnabled(true);
            Picasso.get()
                    .load(mPromotion.getImageURL())
                    .placeholder(R.drawable.img_placeholder_mainimage)
                    .into(imageView);

            // getPromotionsList must be non-null here. With no deals, the book button is the only
            // way to pick the promotion, so the button and the divider are shown. With deals, only
            // the divider is shown and the button keeps the visibility the layout gives it.
            if(mPromotion.getPromotionsList().size()==0) {
                root.findViewById(R.id.promo_details_book_fab).setVisibility(View.VISIBLE);
                root.findViewById(R.id.promotion_details_divider).setVisibility(View.VISIBLE);
                root.findViewById(R.id.promo_details_book_fab).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        picked = true;
                        finish();
                    }
                });
            }else{
                root.findViewById(R.id.promotion_details_divider).setVisibility(View.VISIBLE);
            }

            rvDeals = (RecyclerView) root.findViewById(R.id.promotion_details_rv_promotions);
            // The adapter gets the activity as its context because its row clicks cast that
            // context to Activity to set the result.
            promotionsDealsListAdapter = new PromotionsDealsListAdapter(getActivity());
            promotionsDealsListAdapter.setData(mPromotion, mPromotion.getPromoCode());

            rvDeals.addItemDecoration(new DividerItemDecoration(getContext(),DividerItemDecoration.VERTICAL));
            rvDeals.setLayoutManager(new LinearLayoutManager(getActivity()));
            rvDeals.setAdapter(promotionsDealsListAdapter);
        }
    }

    /**
     * Ends the hosting activity. When picked is set it returns RESULT_OK with createPromoIntent;
     * otherwise it returns RESULT_CANCELED with no data. The fragment must be attached, since
     * getActivity is used directly.
     */
    public void finish() {
        if (picked) {
            getActivity().setResult(Activity.RESULT_OK, createPromoIntent());
            getActivity().finish();
        } else {
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }

    @Override
    public String getAdobeScreenName() {
        return getString(R.string.ga_promotion_details);
    }

    @Override
    public String getTMAAnalyticsPageName() {
        return AnalyticsPageNames.PROMOTION_DETAILS.getPageName();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Nothing is loaded when the fragment is detached or when the arguments lack the promotion
        // id key.
        if (getActivity() != null && getArguments() != null && getArguments().containsKey(BUNDLE_KEY_PROMOTION_ID)) {
            long promotionId = getArguments().getLong(BUNDLE_KEY_PROMOTION_ID);
            mPromotion = PromotionDAO.getPromotionById(promotionId);
            if (mPromotion != null) {
                initUI(root);
            } else {
                // The cast requires the host to be a DetailsActivity. The task runs on the thread
                // pool executor, so it does not wait behind other AsyncTasks on the default serial
                // executor.
                GetSinglePromotionTask promotionTask = new GetSinglePromotionTask((DetailsActivity) getActivity(), this, Long.toString(promotionId));
                promotionTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_promotions_detail, container, false);
        return root;
    }

    @Override
    public void onPromotionRetrieved(PromotionsNew promotion) {
        // The result can arrive after the user has left, so it is applied only while the activity
        // is attached and not finishing. A null promotion leaves the screen empty.
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (promotion != null) {
                mPromotion = promotion;
                initUI(root);
            }
        }
    }

    @Override
    protected String getTitleForActionBar() {
        return "";
    }
}
