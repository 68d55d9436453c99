/*
 * Declares the views and bound values of a journey-details layout for a generated subclass. The
 * constructor stores each view it is handed in a final field. Setting the bound values is left to
 * abstract setters, and the getters just return the protected fields, so each getter gives null
 * until something writes that field. The base is built with no binding component and zero observed
 * local fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drarelio.android.ui.booking.cart.CartViewModel;
import com.pritarel.tma.base.models.shared.Journey;
import com.pritarel.tma.base.models.shared.Segment;

public abstract class JourneyDetailsBinding extends ViewDataBinding {
    /**
     * These view fields are final and assigned once in the constructor. The constructor's
     * parameter order, not the order declared here, decides which view each field receives.
     */
    public final TextView aircraft;
    public final TextView airportFrom;
    public final TextView airportTo;
    public final TextView baggage;
    public final LinearLayout container;
    public final TextView dateText;
    public final TextView durationText;
    public final View divider;
    public final View divider2;
    public final ImageView arrowIcon;
    public final ImageView chevronIcon;
    public final ConstraintLayout headerLayout;
    public final ConstraintLayout detailLayout;
    public final ConstraintLayout footerLayout;
    public final RecyclerView segmentList;
    public final ImageView icon;
    public final ImageView infoIcon;
    public final TextView infoText;
    public final RecyclerView returnList;
    public final TextView flightNumber;
    public final TextView meal;
    public final TextView price;
    public final TextView seats;
    public final TextView timeText;
    public final TextView titleText;

    public final TextView codeText;

    /**
     * The bound variables, kept as the data binding compiler keeps them: protected fields that the
     * subclass's setters write and its executeBindings reads, with public getters. The Boolean
     * ones are boxed, so they stay null until set.
     */
    protected CartViewModel mViewModel;
    protected String mDepartureTime;
    protected Boolean mFlagA;
    protected Journey mJourney;
    protected String mTitle;
    protected Segment mSegment;
    protected Segment mReturnSegment;
    protected Boolean mIsSelected;
    protected Boolean mIsExpanded;
    protected String mCode;

    public CartViewModel getViewModel() { return mViewModel; }
    public String getDepartureTime() { return mDepartureTime; }
    public Boolean getFlagA() { return mFlagA; }
    public Journey getJourney() { return mJourney; }
    public String getTitle() { return mTitle; }
    public Segment getSegment() { return mSegment; }
    public Segment getReturnSegment() { return mReturnSegment; }
    public Boolean getIsSelected() { return mIsSelected; }
    public Boolean getIsExpanded() { return mIsExpanded; }
    public String getCode() { return mCode; }

    /**
     * Subclasses must pass the views in exactly this order. Many parameters share a type, such as
     * TextView, ImageView or ConstraintLayout, so two swapped arguments still compile but bind the
     * wrong view to a field.
     */
    public JourneyDetailsBinding(
        View view,
        ImageView icon2,
        TextView titleText,
        TextView codeText,
        View divider2,
        View divider,
        LinearLayout container,
        ImageView arrowIcon,
        ImageView chevronIcon,
        ConstraintLayout header,
        ConstraintLayout detailsLayout,
        ConstraintLayout footer,
        RecyclerView segments,
        ImageView infoIcon2,
        TextView infoText2,
        RecyclerView returns,
        TextView dateText2,
        TextView timeText2,
        TextView durationText2,
        TextView airportFrom2,
        TextView airportTo2,
        TextView flightNumber2,
        TextView aircraft2,
        TextView seats2,
        TextView baggage2,
        TextView meal2,
        TextView price2
    ) {
        // ViewDataBinding uses the last argument as the number of local fields it observes, and 0
        // here means this base registers none of its own.
        super(null, view, 0);
        this.icon = icon2;
        this.titleText = titleText;
        this.codeText = codeText;
        this.divider2 = divider2;
        this.divider = divider;
        this.container = container;
        this.arrowIcon = arrowIcon;
        this.chevronIcon = chevronIcon;
        this.headerLayout = header;
        this.detailLayout = detailsLayout;
        this.footerLayout = footer;
        this.segmentList = segments;
        this.infoIcon = infoIcon2;
        this.infoText = infoText2;
        this.returnList = returns;
        this.dateText = dateText2;
        this.timeText = timeText2;
        this.durationText = durationText2;
        this.airportFrom = airportFrom2;
        this.airportTo = airportTo2;
        this.flightNumber = flightNumber2;
        this.aircraft = aircraft2;
        this.seats = seats2;
        this.baggage = baggage2;
        this.meal = meal2;
        this.price = price2;
    }

    public abstract void setViewModel(CartViewModel viewModel2);

    public abstract void setDepartureTime(String str);

    public abstract void setFlagA(Boolean flagA);

    public abstract void setJourney(Journey journey2);

    public abstract void resetState();

    public abstract void setTitle(String str);

    public abstract void setSegment(Segment segment2);

    public abstract void setReturnSegment(Segment segment2);

    public abstract void setIsSelected(Boolean bool);

    public abstract void setIsExpanded(Boolean bool);

    public abstract void setCode(String str);
}
