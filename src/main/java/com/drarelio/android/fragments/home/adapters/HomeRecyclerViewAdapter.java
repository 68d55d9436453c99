/*
 * Feeds the home screen RecyclerView. Position 0 is one header view holding the promotion pager,
 * booking cards and search form, and every later position is a destination card for a station.
 * Data arrives through the set*DateSet methods, which each replace lists and call
 * notifyDataSetChanged. The list stays empty, header included, until a non-empty station list is
 * set. Header actions are relayed from HomeHeaderView to the HomeRecyclerViewActionListener, with
 * some also logged to analytics, so that listener must be set before the header is bound or used.
 * scroll() offsets the promotion pager by half of its clipped top, giving a parallax effect when
 * called on each scroll.
 */
package com.drarelio.android.fragments.home.adapters;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.drarelio.android.R;
import com.drarelio.android.abtesting.ABTestingHelper;
import com.drarelio.android.dao.StationDAO;
import com.drarelio.android.fragments.home.HomeFragment;
import com.drarelio.android.fragments.home.listeners.HomeHeaderViewActionListener;
import com.drarelio.android.fragments.home.listeners.HomeRecyclerViewActionListener;
import com.drarelio.android.fragments.home.widgets.HomeHeaderView;
import com.drarelio.android.models.json.Station;
import com.drarelio.android.models.promotions.PromotionsNew;
import com.drarelio.android.utils.transforms.RoundedTransformationBuilder;
import com.drarelio.android.widgets.viewpager.IndicatedPagerLayout;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.pritarel.navitaire.booking.Booking;

import shared.booking.core.model.search.SearchFlightForm;

import java.util.List;
import shared.analytics.core.tracking.AnalyticsEvents;
import shared.analytics.core.tracking.AnalyticsTracker;
import shared.analytics.core.tracking.AnalyticsConstants;
import shared.analytics.core.tracking.AnalyticsParam;

public class HomeRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The header type is used only for position 0; see getItemViewType.
     */
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    private List<Station> mStationItems;
    private List<PromotionsNew> mPromoItems;
    private List<Booking> mBookingItems;

    private String mFromStationCode;
    private String mOriginPrefill;

    /**
     * This is taken from the header when its holder is created. scroll() does nothing while it is
     * null.
     */
    private IndicatedPagerLayout mIndicatedPager;
    /**
     * Holds the last clipped top seen by scroll(), so repeated equal values skip setting the
     * translation again.
     */
    private int lastTopValue = 0;
    /**
     * Set after the origin has been prefilled once. It is never reset, so later data sets do not
     * prefill again.
     */
    private boolean flagDonePreFill = false;

    private Activity mActivity;

    private final HomeFragment mHomeFragment;

    private HomeHeaderView homeHeaderView;

    private HomeRecyclerViewActionListener mHomeRecyclerViewActionListener;

    private Transformation mTransformation;

    private boolean showEnlargeSearch;

    /**
     * showEnlargeSearch is passed to every header view this adapter creates.
     */
    public HomeRecyclerViewAdapter(Activity activity, boolean showEnlargeSearch, HomeFragment fragment) {
        this.mActivity = activity;
        this.showEnlargeSearch = showEnlargeSearch;
        this.mTransformation = new RoundedTransformationBuilder()
                .cornerRadius(this.mActivity.getResources().getDimensionPixelSize(R.dimen.thumbnail_rounder_corner))
                .oval(false)
                .build();
        this.mHomeFragment = fragment;
    }

    private Station getItem(int position) {
        // Adapter positions are shifted by one because position 0 is the header; for example,
        // adapter position 3 maps to station index 2.
        return mStationItems.get(position - 1);
    }

    public String getFromStationCode() {
        return mFromStationCode;
    }

    //Get the most recently created home header view.
    public HomeHeaderView getHomeHeaderView() {
        return homeHeaderView;
    }

    @Override
    public int getItemCount() {
        // One extra slot holds the header; for example, 5 stations give 6 items. A null or empty
        // station list gives 0, so even the header is not shown.
        return (mStationItems != null && mStationItems.size() > 0) ? mStationItems.size() + 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof VHHeader) {
            VHHeader headerHolder = (VHHeader) holder;
            // The header is refreshed with the current promotions, bookings and selected station
            // name on every bind, so any data-set change updates it.
            headerHolder.mHomeHeaderView.setHomePromoPagerAdapter(mPromoItems);
            headerHolder.mHomeHeaderView.setHomeCards(mBookingItems, mActivity);
            headerHolder.mHomeHeaderView.setStationSelectedNameTextView(StationDAO.getName(mFromStationCode));
            // prefill the origin station once when the A/B test enables it
            if (ABTestingHelper.Companion.getBoolean("prefill_search_origin") && !flagDonePreFill) {
                headerHolder.mHomeHeaderView.getmTxtDepartureStation().setText(StationDAO.getName(mOriginPrefill));
                // The station is looked up from mOriginPrefill, which only setDateSet assigns. The
                // action listener must already be set here.
                mHomeRecyclerViewActionListener.onOriginPrefilled(StationDAO.getStation(mOriginPrefill));
                flagDonePreFill = true;
            }
        } else if (holder instanceof VHItem) {
            Station item = getItem(position);
            VHItem itemHolder = (VHItem) holder;
            // setElevation and setClipToOutline exist only from Lollipop onward, so older devices
            // skip both calls.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                itemHolder.cardView.setElevation(0f);
            }
            String cityLabel = StationDAO.getName(item);
            itemHolder.destinationName.setText(cityLabel);
            Picasso.get().load(item.thumbnailURL).into(itemHolder.destinationThumbnail);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Clips the thumbnail to its view outline so the image follows the view's shape.
                itemHolder.destinationThumbnail.setClipToOutline(true);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        switch (viewType) {
            case TYPE_HEADER:
                // Each header creation replaces this field, so getHomeHeaderView returns the
                // latest one.
                homeHeaderView = new HomeHeaderView(parent.getContext());
                Log.d("abtest","onCreateViewHolder："+showEnlargeSearch);
                homeHeaderView.shoulShowEnlargeModule(showEnlargeSearch);
                vh = new VHHeader(homeHeaderView);
                break;
            case TYPE_ITEM:
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_destination, parent, false);

                vh = new VHItem(itemView, new VHItem.VHItemClicks() {
                    @Override
                    public void onOpenDetail(int position) {
                        // The clicked adapter position goes through getItem, which applies the
                        // header offset, and only the station code is passed on.
                        mHomeRecyclerViewActionListener.openDestinationDetail(HomeRecyclerViewAdapter.this.getItem
                                (position).code);
                    }
                });
                break;
        }
        // For any other viewType, vh stays null, but getItemViewType yields only the two handled
        // types.
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        int type;

        if (position == 0) {
            type = TYPE_HEADER;
        } else {
            type = TYPE_ITEM;
        }

        return type;
    }

    public void scroll(RecyclerView recyclerView, int dx, int dy) {
        final Rect itemRect = new Rect();
        // getLocalVisibleRect gives the pager's visible part in its own coordinates, and its top
        // rises as the pager is clipped off the top of the screen. Translating by half that value
        // moves the pager at half the scroll speed; for example, a top of 120 px gives a
        // translation of 60 px.
        if (mIndicatedPager != null) {
            mIndicatedPager.getLocalVisibleRect(itemRect);
            if (lastTopValue != itemRect.top) {
                lastTopValue = itemRect.top;
                mIndicatedPager.setTranslationY((float) (itemRect.top / 2.0));
            }
        }
    }

    /**
     * Each set method stores the given list reference and refreshes the whole list, which also
     * rebinds the header.
     */
    public void setBookingsDateSet(List<Booking> bookingItems) {
        mBookingItems = bookingItems;
        notifyDataSetChanged();

    }

    public void setDateSet(List<Station> items, List<PromotionsNew> promoItems, String fromStationCode) {
        mStationItems = items;
        mPromoItems = promoItems;
        mFromStationCode = fromStationCode;
        // Only this method sets the prefill origin; setStationsDateSet changes the from-station
        // without touching it.
        mOriginPrefill = fromStationCode;
        notifyDataSetChanged();
    }

    public void setHomeRecyclerViewActionListener(HomeRecyclerViewActionListener
                                                          mHomeRecyclerViewActionListener) {
        this.mHomeRecyclerViewActionListener = mHomeRecyclerViewActionListener;
    }


    public void setPromotionsDateSet(List<PromotionsNew> items) {
        mPromoItems = items;
        notifyDataSetChanged();
    }

    public void setStationsDateSet(List<Station> items, String fromStationCode) {
        mStationItems = items;
        mFromStationCode = fromStationCode;
        notifyDataSetChanged();
    }

    public class VHHeader extends RecyclerView.ViewHolder {

        private HomeHeaderView mHomeHeaderView;
        private SearchFlightForm mForm = new SearchFlightForm();

        public VHHeader(View itemView) {
            super(itemView);
            mHomeHeaderView = (HomeHeaderView) itemView;
            // The holder constructor stores the header's pager in the adapter so that scroll() can
            // move it.
            mIndicatedPager = mHomeHeaderView.getPromotionIndicatedPager();
            // Every callback forwards to the adapter's action listener, read at call time; a null
            // listener throws there.
            mHomeHeaderView.setHomeHeaderViewActionListener(new HomeHeaderViewActionListener() {


                @Override
                public void onSearch() {
                    mHomeRecyclerViewActionListener.onSearch();
                }


                @Override
                public void onSearchOriginClicked(TextView tv) {
                    mHomeRecyclerViewActionListener.onSearchOriginClicked(tv);
                }

                @Override
                public void onSearchDestinationClicked(TextView tv) {
                    mHomeRecyclerViewActionListener.onSearchDestinationClicked(tv);
                }


                @Override
                public void onDepDateSelected(TextView tv) {
                    mHomeRecyclerViewActionListener.onDepDateSelected(tv);
                }

                @Override
                public void onReturnDateSelected(TextView tv) {
                    mHomeRecyclerViewActionListener.onReturnDateSelected(tv);
                }

                @Override
                public void onPaxNumEnter(TextView... tvs) {
                    mHomeRecyclerViewActionListener.onPaxNumEnter(tvs);
                }

                @Override
                public void openPromotionDetail(long promoId) {
                    mHomeRecyclerViewActionListener.openPromotionDetail(promoId);
                    // Promotion taps and booking-card taps are also logged, and the booking card
                    // key records which action was taken.
                    AnalyticsTracker.getInstance().logEvent("", AnalyticsEvents.promotionClick(),
                            null, mHomeFragment.getDefaultAnalyticsExtras(null));
                }

                @Override
                public void onPickerClicked() {
                    mHomeRecyclerViewActionListener.openStationPicker();
                }

                @Override
                public void onPromoCodeEnter(TextView tv) {
                    mHomeRecyclerViewActionListener.onPromoCodeEnter(tv);
                }

                @Override
                public void onCheckInClicked(Booking booking, int tripNumber) {
                    // openMyFlight's first argument is true for check-in and false for the
                    // boarding pass.
                    mHomeRecyclerViewActionListener.openMyFlight(true, booking.getBookingID(), booking.getRecordLocator(), booking.getLastName(), tripNumber);
                    AnalyticsTracker.getInstance().logEvent("", AnalyticsEvents.bookingCardClick(),
                            null, mHomeFragment.getDefaultAnalyticsExtras(null,
                                    new AnalyticsParam(AnalyticsConstants.KEYS.getBookingCardKey(), "check_in")));
                }

                @Override
                public void onMMBClicked(Booking booking, int tripNumber) {
                    mHomeRecyclerViewActionListener.openMMB(booking.getBookingID(), booking.getRecordLocator(), booking.getLastName(), tripNumber);
                    AnalyticsTracker.getInstance().logEvent("", AnalyticsEvents.bookingCardClick(),
                            null, mHomeFragment.getDefaultAnalyticsExtras(null,
                                    new AnalyticsParam(AnalyticsConstants.KEYS.getBookingCardKey(), "my_flight")));
                }

                @Override
                public void onBoardingPassClicked(Booking booking, int tripNumber) {
                    mHomeRecyclerViewActionListener.openMyFlight(false, booking.getBookingID(), booking.getRecordLocator(), booking.getLastName(), tripNumber);
                    AnalyticsTracker.getInstance().logEvent("", AnalyticsEvents.bookingCardClick(),
                            null, mHomeFragment.getDefaultAnalyticsExtras(null,
                                    new AnalyticsParam(AnalyticsConstants.KEYS.getBookingCardKey(), "boarding_pass")));
                }
            });
        }
    }

    public static class VHItem extends RecyclerView.ViewHolder {
        ImageView destinationThumbnail;
        TextView destinationName;
        CardView cardView;
        private VHItemClicks mListener;

        public interface VHItemClicks {
            void onOpenDetail(int position);
        }

        public VHItem(View itemView, VHItemClicks listener) {
            super(itemView);
            destinationThumbnail = (ImageView) itemView.findViewById(R.id.destination_thumb);
            destinationName = (TextView) itemView.findViewById(R.id.destination_name);

            // The inflated item_destination root must be a CardView for this cast to succeed.
            cardView = (CardView) itemView;
            final View rootView = itemView;

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // The holder is no longer bound to an item, so there is nothing to open.
                    if (position == RecyclerView.NO_POSITION) return;
                    mListener.onOpenDetail(position);
                }
            });
            // The click handler reads this only when a tap happens, by which time the assignment
            // has run.
            mListener = listener;
        }
    }
}
