/*
 * Shows flight journeys as list rows, with one sub-view per leg and two fare columns, and tracks a
 * single selection made of a row index plus a fare class. setData replaces the rows and calls
 * preSelectCheapestItem, which selects either the row matching the journey passed to the
 * constructor or the row with the lowest fare. setSelected stores the index, tells the selection
 * listener and redraws. getView rebuilds the legs and prices each time a row is bound, and the
 * click handlers made in setPriceViews change the selected class and row. sortListBy reorders the
 * rows and moves mSelected to the selected journey's new position.
 */
package com.drarelio.android.fragments.booking.selectflight;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarelio.android.R;
import com.drarelio.android.booking.helper.general.BookingHelper;
import com.drarelio.android.booking.helper.selectflight.BookingSelectFlightHelper;
import com.drarelio.android.booking.models.FlowType;
import com.drarelio.android.booking.models.ProductClass;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.helper.DateTimeHelper;
import com.drarelio.android.utils.HelpKtxKt;
import com.pritarel.navitaire.booking.Journey;
import com.pritarel.navitaire.booking.Leg;
import com.pritarel.navitaire.booking.Segment;

import shared.lib.core.base.support.common.util.CalendarDateUtils;
import external.library.base.core.booking.JourneyFareHelper;

import java.math.BigDecimal;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class JourneyListAdapter extends ArrayAdapter<Journey> implements View.OnClickListener {

    /**
     * Views of one row, found once when the row is inflated and kept as the row's tag so that a
     * recycled row reuses them without new findViewById lookups.
     */
    static class ViewHolder {
        public ViewGroup container;
        TextView f1Price;
        TextView f1PriceStrike;
        TextView f1Label;
        View f1Layout;
        ImageView f1CheckBox;
        TextView f2Price;
        TextView f2PriceStrike;
        TextView f2Label;
        ImageView f2CheckBox;
        View f2Layout;
        TextView f3Price;
        TextView f3PriceStrike;
        TextView f3Label;
        ImageView f3CheckBox;
        View f3Layout;
    }

    /**
     * Index of the selected row, or -1 when there is none; getSelectedJourney returns null for -1
     * through the bounds-checked getItem.
     */
    private int mSelected = -1;

    private Context mContext;

    private BookingSession mSession;

    /**
     * Journey chosen earlier, or null. Its sell key drives preselection, and its product class
     * decides which fare class the second price column shows.
     */
    private Journey mCurrentJourney;

    /**
     * Colors are resolved once here so that binding a row does no resource lookups for them.
     */
    private int mColorTextGray;
    private int mColorPurple;
    private int mColorBlue;
    private int mColorPink;
    private int mColorGray;
    private int mColorRed;

    private LayoutInflater mInflater;

    private OnJourneyInfoClickListener mOnJourneyInfoClickListener;

    private OnJourneySelectedListener mOnJourneySelectedListener;

    private FlowType mFlowType;

    /**
     * Fare class of the current selection. It starts as F1 and is overwritten by preselection of
     * the current journey or by a tap on a price column.
     */
    private ProductClass mSelectedProductClass = ProductClass.F1;

    /**
     * The flow type is read from the session only here, so it stays fixed for the adapter's
     * lifetime.
     */
    public JourneyListAdapter(Context context, BookingSession session, Journey currentJourney) {
        super(context, 0);
        mContext = context;
        mSession = session;
        mInflater = LayoutInflater.from(context);
        mCurrentJourney = currentJourney;
        mFlowType = mSession.getFlowType();

        mColorTextGray = context.getResources().getColor(R.color.text_gray);
        mColorPurple = context.getResources().getColor(R.color.hk_purple);
        mColorBlue = context.getResources().getColor(R.color.hk_blue);
        mColorPink = context.getResources().getColor(R.color.hk_pink);
        mColorGray = context.getResources().getColor(R.color.hk_gray);
        mColorRed = context.getResources().getColor(R.color.hk_red);
    }

    /**
     * Inflates one leg row and appends it to parent. legPos counts legs across every segment of
     * the journey, so only the journey's very first leg gets the visible info button, tagged with
     * the list position that onClick reads back. Later legs get extra top padding.
     */
    private void addSegmentSubItem(ViewGroup parent, final Leg leg, int itemPos, int legPos) {
        final View view = mInflater.inflate(R.layout.select_flight_list_subitem, parent, false);
        if (legPos > 0) {
            int spacing = mContext.getResources().getDimensionPixelOffset(R.dimen.select_flight_subitem_spacing);
            view.setPadding(mContext.getResources().getDimensionPixelOffset(R.dimen.default_padding), spacing, 0, 0);
        }
        TextView depView = (TextView) view.findViewById(R.id.search_flight_subitem_dep);
        TextView arrView = (TextView) view.findViewById(R.id.search_flight_subitem_arr);
        TextView subtitle = (TextView) view.findViewById(R.id.search_flight_subitem_subtitle);
        ImageView btnInfo = (ImageView) view.findViewById(R.id.btn_flight_info);
        ImageView ivGovApp = (ImageView) view.findViewById(R.id.search_flight_subitem_govapp);

        String depCode = leg.getDepartureStation();
        String arrCode = HelpKtxKt.getArrivalStation(leg);
        Date depDate = leg.getSTD();
        Date arrDate = leg.getSTA();

        depView.setText(String.format("%s %s", depCode, CalendarDateUtils.formatDepartureTime(depDate)));
        arrView.setText(String.format("%s %s", arrCode, CalendarDateUtils.formatArrivalTime(arrDate, depDate)));
        // The subtitle is the localized flight label with the carrier code, then a space and the
        // flight number, then ", " and the text from DateTimeHelper.getFlightTimeString.
        subtitle.setText(mContext.getResources().getString(R.string.select_flight_flight_x, leg.getFlightDesignator().getCarrierCode())
                + " "
                + leg.getFlightDesignator().getFlightNumber()
                + ", "
                + DateTimeHelper.getFlightTimeString(leg));

        // The buttons of later legs stay in the layout as GONE with the same id, so a lookup by id
        // in the container reaches the first leg's button first.
        if (legPos == 0) {
            btnInfo.setOnClickListener(this);
            btnInfo.setTag(itemPos);
            btnInfo.setVisibility(View.VISIBLE);
        } else
            btnInfo.setVisibility(View.GONE);

        if (BookingSelectFlightHelper.isSubjectToGovtApproval(leg))
            ivGovApp.setVisibility(View.VISIBLE);
        else
            ivGovApp.setVisibility(View.GONE);

        parent.addView(view);
    }

    /**
     * Maps the journey's product class string to the enum. Any string other than F1 to F5 falls
     * back to F1.
     */
    private ProductClass getCurrentProductClass(Journey journey) {
        String productClass = JourneyFareHelper.getProductClass(journey);
        switch (productClass) {
            case "F1":
                return ProductClass.F1;
            case "F2":
                return ProductClass.F2;
            case "F3":
                return ProductClass.F3;
            case "F4":
                return ProductClass.F4;
            case "F5":
                return ProductClass.F5;
            default:
                return ProductClass.F1;

        }
    }

    /**
     * Selects the row whose JourneySellKey matches mCurrentJourney and restores that journey's
     * fare class. If there is no match, it selects the lowest non-null fare and keeps the current
     * class. Ties keep the earlier row because the comparison is strict: fares [null, 120, 90, 90]
     * select index 2. An empty list, or one where every fare is null, leaves -1, so setSelected
     * clears the selection.
     */
    private void preSelectCheapestItem(List<Journey> list) {
        int cheapest = -1;

        // preselect previously chosen Journey
        if (mCurrentJourney != null) {
            String sellKey = mCurrentJourney.JourneySellKey;
            for (int i = 0; i < list.size(); i++) {
                if (sellKey.equals(list.get(i).JourneySellKey)) {
                    cheapest = i;
                    mSelectedProductClass = getCurrentProductClass(mCurrentJourney);
                    break;
                }
            }
        }
        if (cheapest == -1) {
            BigDecimal cheapestFare = null;
            for (int i = 0; i < list.size(); i++) {
                BigDecimal fare = JourneyFareHelper.getLowestFare(list.get(i));
                if (fare == null)
                    continue;

                if (cheapestFare == null || cheapestFare.compareTo(fare) > 0) {
                    cheapest = i;
                    cheapestFare = fare;
                }
            }
        }
        setSelected(cheapest);
    }

    /**
     * Fills one price column with the fare of productClass for journey j. The column is offered
     * only when a fare exists; in the MMB_CHANGE_Flight flow its integer part must also be
     * nonzero. For example, 0.40 has intValue 0, so that flow shows it as not available.
     */
    private void setPriceViews(
            final int position,
            View viewLayout,
            final ImageView checkbox,
            TextView viewPrice,
            TextView viewPriceStrike,
            TextView viewLabel,
            final ImageView btnFlightInfo,
            Journey j,
            final ProductClass productClass) {
        final BigDecimal price = JourneyFareHelper.getFare(j, productClass.name());

        if (price != null && (FlowType.MMB_CHANGE_Flight != mFlowType || price.intValue() != 0)) {
            // Taps on an already selected checkbox do nothing. Otherwise the tap records the
            // class, lets setSelected notify the listener and redraw, and recolors the info button
            // captured at bind time straight away.
            viewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!checkbox.isSelected()) {
                        mSelectedProductClass = productClass;
                        setSelected(position);
                        switch (mSelectedProductClass) {
                            case F1:
                                btnFlightInfo.setImageResource(R.drawable.ic_common_info_purple);
                                break;
                            case F2:
                                btnFlightInfo.setImageResource(R.drawable.ic_common_info_grey);
                                break;
                            case F3:
                            case F5:
                                btnFlightInfo.setImageResource(R.drawable.ic_common_info_blue);
                                break;
                            case F4:
                                btnFlightInfo.setImageResource(R.drawable.ic_common_info_red);
                                break;
                            default:
                                btnFlightInfo.setImageResource(R.drawable.ic_common_info_grey);
                                break;
                        }
                    }
                }
            });
            checkbox.setVisibility(View.VISIBLE);

            String currencyCode = BookingHelper.getCurrencyCode(j);

            viewPrice.setText(mSession.priceFormatter.getFormattedPriceCurrencySymbol(price, currencyCode));
            // F3 and F5 share the blue color; unknown classes fall back to purple.
            switch (productClass) {
                case F1:
                    viewPrice.setTextColor(mColorPurple);
                    break;
                case F2:
                    viewPrice.setTextColor(mColorGray);
                    break;
                case F3:
                    viewPrice.setTextColor(mColorBlue);
                    break;
                case F4:
                    viewPrice.setTextColor(mColorRed);
                    break;
                case F5:
                    viewPrice.setTextColor(mColorBlue);
                    break;
                default:
                    viewPrice.setTextColor(mColorPurple);
                    break;
            }
            BigDecimal origPrice = JourneyFareHelper.getOriginalFare(j, productClass.name());
            // The struck-through original price appears only when it differs from the fare,
            // compared as doubles, and it then replaces the label. An original of 150 against a
            // fare of 120 shows both prices; an original equal to the fare shows the label
            // instead.
            if (origPrice != null && origPrice.doubleValue() != price.doubleValue()) {
                viewPriceStrike.setPaintFlags(viewPriceStrike.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                viewPriceStrike.setText(mSession.priceFormatter.getFormattedPriceCurrencySymbol(
                        origPrice,
                        currencyCode
                ).trim());
                viewPriceStrike.setVisibility(View.VISIBLE);
                viewLabel.setVisibility(View.GONE);
            } else {
                viewPriceStrike.setVisibility(View.GONE);
                viewLabel.setVisibility(View.VISIBLE);
            }
        } else {
            // INVISIBLE keeps the checkbox's space in the layout. Clearing the listener stops a
            // recycled row from keeping a click handler made for an earlier journey.
            checkbox.setVisibility(View.INVISIBLE);
            viewPrice.setText(R.string.select_flight_lowest_fare_not_available);
            viewPrice.setTextColor(mColorTextGray);
            viewLayout.setOnClickListener(null);
        }
    }


    public int getSelectedIndex() {
        return mSelected;
    }

    public Journey getSelectedJourney() {
        // Returns null when nothing is selected or the index is stale, because getItem is
        // bounds-checked.
        return getItem(mSelected);
    }

    public String getSelectedProductClass() {
        // Falls back to "F1" when no class is set.
        return mSelectedProductClass != null ? mSelectedProductClass.name() : ProductClass.F1.name();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            // The f3 column is hidden only when the row is first created; recycled rows keep that
            // state.
            view = mInflater.inflate(R.layout.select_flight_list_item, null);
            holder = new ViewHolder();
            holder.container = (ViewGroup) view.findViewById(R.id.select_flight_item_container);

            holder.f1Layout = view.findViewById(R.id.f1_layout);
            holder.f1CheckBox = (ImageView) view.findViewById(R.id.f1_checkbox);
            holder.f1PriceStrike = (TextView) view.findViewById(R.id.f1_origin_price);
            holder.f1Price = (TextView) view.findViewById(R.id.f1_price);
            holder.f1Label = (TextView) view.findViewById(R.id.f1_label);

            holder.f2Layout = view.findViewById(R.id.f2_layout);
            holder.f2CheckBox = (ImageView) view.findViewById(R.id.f2_checkbox);
            holder.f2PriceStrike = (TextView) view.findViewById(R.id.f2_origin_price);
            holder.f2Price = (TextView) view.findViewById(R.id.f2_price);
            holder.f2Label = (TextView) view.findViewById(R.id.f2_label);

            holder.f3Layout = view.findViewById(R.id.f3_layout);
            holder.f3CheckBox = (ImageView) view.findViewById(R.id.f3_checkbox);
            holder.f3PriceStrike = (TextView) view.findViewById(R.id.f3_origin_price);
            holder.f3Price = (TextView) view.findViewById(R.id.f3_price);
            holder.f3Label = (TextView) view.findViewById(R.id.f3_label);

            view.setTag(holder);
            holder.f3Layout.setVisibility(View.GONE);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }
        final Journey j = getItem(position);

        // A recycled row still holds the previous journey's leg views; without clearing them, legs
        // would pile up on each bind.
        holder.container.removeAllViews();
        Segment[] segments = j.Segments;
        // segCnt runs across segments: two segments with one and two legs give legPos 0, 1 and 2.
        int segCnt = 0;
        for (int i = 0; i < segments.length; i++) {
            Segment s = segments[i];
            Leg[] legs = s.Legs;
            for (int k = 0; k < legs.length; k++) {
                addSegmentSubItem(holder.container, legs[k], position, segCnt++);
            }
        }
        // Finds the first leg's info button, because getView handles its icon through a lookup by
        // id.
        ImageView btnFlightInfo = (ImageView) holder.container.findViewById(R.id.btn_flight_info);
        setPriceViews(position, holder.f1Layout, holder.f1CheckBox,
                holder.f1Price, holder.f1PriceStrike,
                holder.f1Label, btnFlightInfo,
                j, ProductClass.F1);

        // The second column shows the current journey's class when that class is F2, F3 or F4, and
        // F5 otherwise. setPriceViews runs first, so the calls after it override its checkbox
        // drawable, price color and label text.
        if (mCurrentJourney != null && ProductClass.F2.name().equals(mCurrentJourney.getProductClass())) {
            setPriceViews(position, holder.f2Layout, holder.f2CheckBox,
                    holder.f2Price, holder.f2PriceStrike,
                    holder.f2Label, btnFlightInfo,
                    j, ProductClass.F2);
            holder.f2CheckBox.setImageResource(R.drawable.checkbox_grey_selector_vd);
            holder.f2Price.setTextColor(mContext.getResources().getColor(R.color.hk_gray));
            holder.f2Label.setText(R.string.select_flight_fare_f2);
        } else if (mCurrentJourney != null && ProductClass.F3.name().equals(mCurrentJourney.getProductClass())) {
            setPriceViews(position, holder.f2Layout, holder.f2CheckBox,
                    holder.f2Price, holder.f2PriceStrike,
                    holder.f2Label, btnFlightInfo,
                    j, ProductClass.F3);
            holder.f2CheckBox.setImageResource(R.drawable.checkbox_blue_selector_vd);
            holder.f2Price.setTextColor(mContext.getResources().getColor(R.color.hk_blue));
            holder.f2Label.setText(R.string.select_flight_fare_f3);
        } else if (mCurrentJourney != null && ProductClass.F4.name().equals(mCurrentJourney.getProductClass())) {
            setPriceViews(position, holder.f2Layout, holder.f2CheckBox,
                    holder.f2Price, holder.f2PriceStrike,
                    holder.f2Label, btnFlightInfo,
                    j, ProductClass.F4);
            holder.f2CheckBox.setImageResource(R.drawable.checkbox_red_selector_vd);
            holder.f2Price.setTextColor(mContext.getResources().getColor(R.color.hk_red));
            holder.f2Label.setText(R.string.select_flight_fare_f4);
        } else {
            setPriceViews(position, holder.f2Layout, holder.f2CheckBox,
                    holder.f2Price, holder.f2PriceStrike,
                    holder.f2Label, btnFlightInfo,
                    j, ProductClass.F5);
            holder.f2Label.setText(R.string.select_flight_fare_f5);
            holder.f2Price.setTextColor(mContext.getResources().getColor(R.color.hk_blue));
            holder.f2CheckBox.setImageResource(R.drawable.checkbox_blue_selector_vd);
        }

        // F1 checks the first column, and F2 to F5 all check the second, because the second column
        // carries whichever of those classes is shown. The info icon color follows the class. Rows
        // that are not selected are fully unchecked and get a grey icon.
        if (mSelected == position) {
            switch (mSelectedProductClass) {
                case F1:
                    holder.f1CheckBox.setSelected(true);
                    holder.f2CheckBox.setSelected(false);
                    holder.f3CheckBox.setSelected(false);

                    btnFlightInfo.setImageResource(R.drawable.ic_common_info_purple);
                    break;
                case F2:
                    holder.f1CheckBox.setSelected(false);
                    holder.f2CheckBox.setSelected(true);
                    holder.f3CheckBox.setSelected(false);

                    btnFlightInfo.setImageResource(R.drawable.ic_common_info_grey);
                    break;
                case F3:
                case F5:
                    holder.f1CheckBox.setSelected(false);
                    holder.f2CheckBox.setSelected(true);
                    holder.f3CheckBox.setSelected(false);

                    btnFlightInfo.setImageResource(R.drawable.ic_common_info_blue);
                    break;
                case F4:
                    holder.f1CheckBox.setSelected(false);
                    holder.f2CheckBox.setSelected(true);
                    holder.f3CheckBox.setSelected(false);

                    btnFlightInfo.setImageResource(R.drawable.ic_common_info_red);
                    break;
                default:
                    break;
            }
        } else {
            holder.f1CheckBox.setSelected(false);
            holder.f2CheckBox.setSelected(false);
            holder.f3CheckBox.setSelected(false);
            btnFlightInfo.setImageResource(R.drawable.ic_common_info_grey);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // Reacts only to an info button. Its tag is the row position set in addSegmentSubItem. The
        // fare class is passed only when that row is the selected one; otherwise the listener gets
        // null.
        if (v.getId() == R.id.btn_flight_info && mOnJourneyInfoClickListener != null && v.getTag() != null)
            mOnJourneyInfoClickListener.OnJourneyInfoClicked(getItem((Integer) v.getTag()),
                    mSelected == (int) v.getTag() && mSelectedProductClass != null ? mSelectedProductClass : null);
    }

    /**
     * Automatic notification is turned off so that clear and each add do not redraw one by one.
     * The selection is reset before preselection, whose setSelected call makes the single
     * notifyDataSetChanged. That call also turns ArrayAdapter's notify-on-change back on.
     */
    public void setData(List<Journey> list) {
        setNotifyOnChange(false);
        clear();
        for (Journey j : list) {
            add(j);
        }
        mSelected = -1;
        preSelectCheapestItem(list);
    }

    public void setOnJourneyInfoClickListener(OnJourneyInfoClickListener mOnJourneyInfoClickListener) {
        this.mOnJourneyInfoClickListener = mOnJourneyInfoClickListener;
    }

    public void setOnJourneySelectedListener(OnJourneySelectedListener onJourneySelectedListener) {
        this.mOnJourneySelectedListener = onJourneySelectedListener;
    }

    /**
     * The listener is called only for an index that has an item. -1 or an out-of-range index
     * clears the selection silently, but the list is still redrawn.
     */
    public void setSelected(int selected) {
        mSelected = selected;
        if (mSelected != -1 && getItem(selected) != null && mOnJourneySelectedListener != null) {
            mOnJourneySelectedListener.OnJourneySelected(getItem(mSelected));
        }
        notifyDataSetChanged();
    }

    public void sortListBy(String sort) {
        // "date" orders by the first segment's departure time. Any value other than "date" or
        // "fare" leaves the order unchanged. The selected journey stays selected at its new place.
        Journey selected = mSelected != -1 ? getItem(mSelected) : null;
        if (sort.equals("date")) {
            sort(new Comparator<Journey>() {

                @Override
                public int compare(Journey j1, Journey j2) {
                    // Compares the departure times of the first segments only, so the result
                    // assumes every journey has at least one segment.
                    return j1.Segments[0].STD.compareTo(j2.Segments[0].STD);
                }
            });
        } else if (sort.equals("fare")) {
            sort(new Comparator<Journey>() {

                @Override
                public int compare(Journey j1, Journey j2) {
                    // Journeys without a lowest fare are placed after those that have one.
                    BigDecimal fare1 = JourneyFareHelper.getLowestFare(j1);
                    if (fare1 == null)
                        return 1;
                    BigDecimal fare2 = JourneyFareHelper.getLowestFare(j2);
                    if (fare2 == null)
                        return -1;
                    return fare1.compareTo(fare2);
                }
            });
        }
        // With no previous selection, selected is null, and getPosition yields -1 as long as the
        // list holds no null items.
        mSelected = getPosition(selected);
    }


    @Override
    public Journey getItem(int position) {
        // Bounds-checked so that -1 or a stale index returns null instead of throwing.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return super.getItem(position);
    }

    /**
     * Receives the journey whose info button was tapped, plus its class when that journey is the
     * selected one.
     */
    public interface OnJourneyInfoClickListener {
        void OnJourneyInfoClicked(Journey journey, ProductClass productClass);
    }

    /**
     * Called by setSelected each time a valid row becomes selected, including preselection in
     * setData.
     */
    public interface OnJourneySelectedListener {
        void OnJourneySelected(Journey journey);
    }

}
