/*
 * Builds the home-screen header by inflating item_home_header into this LinearLayout and wiring
 * its flight-search fields, station pickers, promotion pager, booking cards and recent-search
 * strip. Almost every tap is forwarded to one HomeHeaderViewActionListener, so
 * setHomeHeaderViewActionListener must be called before the user can interact. Booking cards are
 * created one per booking and tagged with the booking ID, which lets removeHomeCard find them
 * again. Recent searches arrive asynchronously from Boxever as messages to a Handler. The
 * showEnlargeSearch flag is shared by initUI, setHomeCards and shoulShowEnlargeModule, and it
 * decides whether enlargeModuleView is shown.
 */
package com.drarelio.android.fragments.home.widgets;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarelio.android.R;
import com.drarelio.android.activities.MainActivity;
import com.drarelio.android.fragments.home.adapters.HomePromoPagerAdapter;
import com.drarelio.android.fragments.home.adapters.RecentSearchRecyclerViewAdapter;
import com.drarelio.android.fragments.home.listeners.HomeHeaderViewActionListener;
import com.drarelio.android.models.promotions.PromotionsNew;
import com.drarelio.android.utils.boxever.Boxever;
import com.drarelio.android.utils.boxever.RecentSearchResponse;
import com.drarelio.android.widgets.viewpager.IndicatedPagerLayout;
import com.pritarel.navitaire.booking.Booking;

import java.util.ArrayList;
import java.util.List;

public class HomeHeaderView extends LinearLayout {
    /**
     * Created in initRecentSearchUI; the handler in getRecentSearches fills it when results
     * arrive.
     */
    private RecentSearchRecyclerViewAdapter recentSearchAdapter;
    /**
     * These three pax text views are handed to the listener on a layoutPax tap so it can write the
     * updated passenger counts back into them.
     */
    private TextView tAdult;
    private TextView tChildren;
    private TextView tInfant;
    private LinearLayout layoutPax;

    /**
     * Card variables
     */
    private LinearLayout mCardsContainer;

    /**
     * Promotion variables
     */
    private IndicatedPagerLayout mPagerLayout;
    private HomePromoPagerAdapter mHomePromoPagerAdapter;
    /**
     * Holds the last list given to setHomePromoPagerAdapter, which may be null.
     */
    private List<PromotionsNew> mPromotions;

    /**
     * Station picker variables
     */
    private TextView mTxtDepartureStation;
    private TextView mTxtArrivalStation;
    private TextView mStationSelectedName;

    private HomeHeaderViewActionListener mHomeHeaderViewActionListener;
    private RecyclerView recentSearchRecyclerView;
    private TextView recentSearchHeader;
    /**
     * Created lazily on the first fetch and reused by later calls to getRecentSearches.
     */
    private Handler uiHandler;
    /**
     * Starts false and is overwritten by every shoulShowEnlargeModule call, so setHomeCards with
     * an empty list re-applies whatever value was last stored.
     */
    private boolean showEnlargeSearch = false;

    /**
     * Every constructor runs the same initUI after super, so the child views exist as soon as
     * construction ends.
     */
    public HomeHeaderView(Context context) {
        super(context);
        initUI(context);
    }

    public HomeHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public HomeHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initUI(context);
    }

    /**
     * Init main UI
     */
    private void initUI(Context context) {
        String mInflater = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater mLayoutInflater;
        mLayoutInflater = (LayoutInflater) context.getSystemService(mInflater);
            // attachToRoot is true, so the layout's children become children of this view; every
            // later findViewById in the init steps depends on this inflate running first.
            mLayoutInflater.inflate(R.layout.item_home_header, this, true);
        initPromoUI();
        // The context must be a MainActivity, because the recent-search adapter casts it; this
        // step also starts the first recent-search request.
        initRecentSearchUI(context);
        initCardsUI();
        initPickerUI();
        initStationPickerViews();
        initNew();
        Log.d("abtest","initUI："+ showEnlargeSearch);
        // showEnlargeSearch is still false at this point, so the enlarge module always starts
        // hidden.
        shoulShowEnlargeModule(this.showEnlargeSearch);
    }

    private void initNew() {
        layoutPax = findViewById(R.id.layoutPax);
        tAdult = findViewById(R.id.tAdult);
        tChildren = findViewById(R.id.tChildren);
        tInfant = findViewById(R.id.tInfant);
        layoutPax.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click handler dereferences mHomeHeaderViewActionListener, so a tap before
                // the listener is set throws a NullPointerException.
                mHomeHeaderViewActionListener.onPaxNumEnter(tAdult, tChildren, tInfant);
            }
        });
        findViewById(R.id.tDepartureDate).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked view is cast to TextView, so tDepartureDate (and tReturnDate below)
                // must be TextViews in the layout.
                mHomeHeaderViewActionListener.onDepDateSelected((TextView) view);
            }
        });
        findViewById(R.id.tReturnDate).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mHomeHeaderViewActionListener.onReturnDateSelected((TextView) view);
            }
        });
        findViewById(R.id.bSearch).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mHomeHeaderViewActionListener.onSearch();
            }
        });
        TextView textView = findViewById(R.id.tPromoCode);
        String code = getContext().getString(R.string.search_flight_promo_code);
        Log.d("HomeHeaderView", "code: " + code);
        // When the localized label equals exactly this string, the label uses 11sp; any other
        // value uses 16sp.
        if (code.equals("プロモーションコード")) textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        else textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The label is shown with a "+ " prefix, for example "+ " followed by the localized
        // promo-code text.
        textView.setText("+ " + code);
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mHomeHeaderViewActionListener.onPromoCodeEnter((TextView) view);
            }
        });
    }

    /**
     * Init promotions UI
     */
    private void initPromoUI() {
        mPagerLayout = (IndicatedPagerLayout) findViewById(R.id.home_promo_viewpager);
    }

    /**
     * Init header cards container
     */
    private void initCardsUI() {
        mCardsContainer = (LinearLayout) findViewById(R.id.header_home_cards_container);
    }

    /**
     * Init station picker UI
     */
    private void initPickerUI() {
        RelativeLayout mStationSelector = (RelativeLayout) findViewById(R.id.home_station_selector);
        mStationSelectedName = (TextView) findViewById(R.id.home_station_selected_name);

        mStationSelector.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomeHeaderViewActionListener.onPickerClicked();
            }
        });
    }

    private void initStationPickerViews() {
        mTxtDepartureStation = (TextView) findViewById(R.id.home_search_flight_origin);
        mTxtArrivalStation = (TextView) findViewById(R.id.home_search_flight_destination);

        mTxtDepartureStation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomeHeaderViewActionListener.onSearchOriginClicked(mTxtDepartureStation);
            }
        });
        mTxtArrivalStation.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mHomeHeaderViewActionListener.onSearchDestinationClicked(mTxtArrivalStation);
            }
        });
    }

    /**
     * Return promotion pager
     */
    public IndicatedPagerLayout getPromotionIndicatedPager() {
        return mPagerLayout;
    }

    public TextView getmTxtDepartureStation() {
        return mTxtDepartureStation;
    }

    public void initRecentSearchUI(Context context) {
        recentSearchRecyclerView = findViewById(R.id.recent_search_recycler_view);
        recentSearchHeader = findViewById(R.id.recent_search_header);
        // Recent searches scroll horizontally in normal order, not reversed.
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recentSearchRecyclerView.setLayoutManager(mLayoutManager);
        recentSearchAdapter = new RecentSearchRecyclerViewAdapter((MainActivity) context);
        recentSearchRecyclerView.setAdapter(recentSearchAdapter);
        // Starts the asynchronous fetch; results are applied later by the handler, not before this
        // method returns.
        getRecentSearches();
    }

    /*
     * Add Card as a Row in the CardsContainer
     */
    private void addHomeCard(final Booking booking, Activity activity) {
        final HomeBookingCardView cardView = new HomeBookingCardView(getContext());
        // The booking ID tag is what removeHomeCard later matches with findViewWithTag.
        cardView.setTag(booking.getBookingID());
        cardView.setCardBooking(booking);

        cardView.loadUIData(activity);

        cardView.setCardActionBtnListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // We need the card JourneyIndex for the current Booking
                if (cardView.isBoardingPass()) {
                    mHomeHeaderViewActionListener.onBoardingPassClicked(cardView.getCardBooking(), cardView.getJourneyIndex());
                } else {
                    if (v.getId() == R.id.home_booking_card_left_action_btn) {
                        mHomeHeaderViewActionListener.onMMBClicked(cardView.getCardBooking(), cardView.getJourneyIndex());
                    } else if (v.getId() == R.id.home_booking_card_right_action_btn) {
                        mHomeHeaderViewActionListener.onCheckInClicked(cardView.getCardBooking(), cardView.getJourneyIndex());
                    }
                }
            }
        });

        // Cards are appended in the order of the booking list.
        mCardsContainer.addView(cardView);
    }

    /**
     * Remove HomeCard by Booking
     */
    public void removeHomeCard(Booking booking) {
        // When no card carries this booking ID, findViewWithTag returns null and nothing is
        // removed.
        HomeBookingCardView view = (HomeBookingCardView) mCardsContainer.findViewWithTag(booking.getBookingID());
        if (view != null) {
            mCardsContainer.removeView(view);
        }
    }

    /**
     * Load all trips
     */
    public void setHomeCards(List<Booking> bookingList, Activity activity) {
        // Old cards are cleared first, so repeated calls replace the cards instead of adding
        // duplicates.
        mCardsContainer.removeAllViews();
        // A null list and an empty list both take the else branch.
        if (bookingList != null && bookingList.size() > 0) {
            Log.d("abtest","setHomeCards：+++++false");
            // Any bookings hide the enlarge module and store false as the flag.
            shoulShowEnlargeModule(false);
            for (Booking booking : bookingList) {
                addHomeCard(booking, activity);
            }
        }else{
            // Re-applies the stored flag; after a non-empty call it is false, so the module stays
            // hidden.
            shoulShowEnlargeModule(this.showEnlargeSearch);
        }
    }

    /**
     * Set selected station name
     */
    public void setStationSelectedNameTextView(String name) {
        mStationSelectedName.setText(name);
    }

    /**
     * Set header action listener
     */
    public void setHomeHeaderViewActionListener(HomeHeaderViewActionListener homeHeaderViewActionListener) {
        mHomeHeaderViewActionListener = homeHeaderViewActionListener;
    }

    /**
     * Set promo adapter
     */
    public void setHomePromoPagerAdapter(List<PromotionsNew> promotions) {
        mPromotions = promotions;
        // A null list is replaced by an empty one, so the pager always receives an adapter.
        if (mPromotions != null) {
            mHomePromoPagerAdapter = new HomePromoPagerAdapter(getContext(), mPromotions);
        } else {
            mHomePromoPagerAdapter = new HomePromoPagerAdapter(getContext(), new ArrayList<PromotionsNew>());
        }
        mPagerLayout.setAdapter(mHomePromoPagerAdapter);

        mHomePromoPagerAdapter.setOnPagerItemClickListener(new HomePromoPagerAdapter.OnPagerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The page position is mapped to a promotion ID by the adapter before it is passed
                // to the listener.
                mHomeHeaderViewActionListener.openPromotionDetail(mHomePromoPagerAdapter.getPromotionId(position));
            }
        });

        // On tablet configurations the page indicators are hidden.
        if (getResources().getBoolean(R.bool.isTablet)) {
            mPagerLayout.hideIndicators();
        }
    }

    private void getRecentSearches() {
        if (uiHandler == null) {
            // The no-argument Handler binds to the Looper of the thread that first runs this, so
            // handleMessage runs on that thread.
            uiHandler = new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    // Messages with any other what code are ignored.
                    if (msg.what == Boxever.RECENT_SEARCH) {
                        Bundle mBundle = msg.getData();
                        if (mBundle != null) {
                            RecentSearchResponse recentSearchResponse = (RecentSearchResponse) mBundle.getSerializable(Boxever.KEY_RECENT_SEARCH);
                            // With no results, only the header is hidden and the adapter is not
                            // given a list.
                            if (recentSearchResponse.recentSearches == null || recentSearchResponse.recentSearches.isEmpty()) {
                                Log.d("RecentSearch", "RecentSearch num: null or 0");
                                recentSearchHeader.setVisibility(View.GONE);
                            } else {
                                Log.d("RecentSearch", "RecentSearch num:" + recentSearchResponse.toString());
                                recentSearchHeader.setVisibility(View.VISIBLE);
                                recentSearchAdapter.setRecentList(recentSearchResponse.recentSearches);
                            }
                        }
                    }
                }
            };
        }
        // Each call sends a new request, and its reply comes back through uiHandler.
        Boxever.getInstance().getRecentSearch(uiHandler);
    }

    /**
     * Stores the flag first, then shows or hides enlargeModuleView; GONE also removes the view's
     * layout space.
     */
    public void shoulShowEnlargeModule(boolean isShow) {
        showEnlargeSearch = isShow;
        Log.d("abtest","isShow："+ isShow);
        if (showEnlargeSearch) {
            findViewById(R.id.enlargeModuleView).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.enlargeModuleView).setVisibility(GONE);
        }
    }

}
