/*
 * Fills a cart segment row from ten variables, each given through a typed setter that stores the
 * value, marks its pending bit and asks for a rebind. The rebind later runs executeBindings(),
 * which takes and clears the bits under the instance lock and works out texts, visibilities and an
 * icon from the stored values and the CartViewModel. It then writes only the view groups whose
 * masks overlap the bits taken. Station names, time zones and local times come from the view
 * model, the duration from TMADateUtils, and the other labels from string resources. A null view
 * model or segment leaves the station-derived inputs null before they are formatted.
 */
package app.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drarelio.android.R;
import com.drarelio.android.ui.booking.cart.CartViewModel;
import com.pritarel.tma.base.models.shared.Journey;
import com.pritarel.tma.base.models.shared.Segment;
import com.pritarel.tma.base.models.utils.TMADateUtils;

import java.util.TimeZone;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binds one cart segment row: route, times, duration, operator, selection and return-segment
 * state. Each setter sets its own bit in mDirtyFlags, and executeBindings() recomputes only the views whose
 * masks include a dirty bit.
 */
public final class CartSegmentItemBinding extends JourneyDetailsBinding {

    /**
     * Slots 18 to 27 of the array that mapBindings fills are found through this id table.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Pending-change bits: each setter ORs in one bit (0x1 departureTime through 0x400 journey),
     * 0x800 stands for a full rebind, and executeBindings() reads and zeroes the whole value under
     * the same lock the setters use.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.imageView6, 18);
        sViewsWithIds.put(R.id.passenger_container, 19);
        sViewsWithIds.put(R.id.passengersList, 20);
        sViewsWithIds.put(R.id.segment_price_container, 21);
        sViewsWithIds.put(R.id.imageView17, 22);
        sViewsWithIds.put(R.id.textViewTaxesAndFees, 23);
        sViewsWithIds.put(R.id.taxesList, 24);
        sViewsWithIds.put(R.id.divider_two, 25);
        sViewsWithIds.put(R.id.imageView18, 26);
        sViewsWithIds.put(R.id.textViewTotalPrice, 27);
    }

    /**
     * Builds the binding over an already inflated row; mapBindings collects 28 views into an array
     * indexed the way the private constructor expects.
     */
    public CartSegmentItemBinding(View view) {
        this(view, mapBindings(null, view, 28, null, sViewsWithIds));
    }

    /**
     * Passes 26 of the 28 mapped views to JourneyDetailsBinding by position, so the order of these
     * casts must match the base constructor's parameters; a slot holding another view type throws
     * ClassCastException here.
     */
    private CartSegmentItemBinding(View view, Object[] bindings) {
        super(view, (ImageView) bindings[13], (TextView) bindings[14], (TextView) bindings[15], (View) bindings[10],
                (View) bindings[25], (LinearLayout) bindings[16], (ImageView) bindings[22], (ImageView) bindings[26],
                (ConstraintLayout) bindings[0], (ConstraintLayout) bindings[1], (ConstraintLayout) bindings[19],
                (RecyclerView) bindings[20], (ImageView) bindings[8], (TextView) bindings[9],
                (RecyclerView) bindings[24], (TextView) bindings[5], (TextView) bindings[3], (TextView) bindings[4],
                (TextView) bindings[7], (TextView) bindings[6], (TextView) bindings[2], (TextView) bindings[17],
                (TextView) bindings[23], (TextView) bindings[11], (TextView) bindings[12], (TextView) bindings[27]);
        // These views are not kept in the base binding; the casts only check their types
        ImageView headerImage = (ImageView) bindings[18];
        ConstraintLayout segmentPriceContainer = (ConstraintLayout) bindings[21];
        icon.setTag(null);
        titleText.setTag(null);
        codeText.setTag(null);
        divider2.setTag(null);
        container.setTag(null);
        headerLayout.setTag(null);
        detailLayout.setTag(null);
        infoIcon.setTag(null);
        infoText.setTag(null);
        dateText.setTag(null);
        timeText.setTag(null);
        durationText.setTag(null);
        airportFrom.setTag(null);
        airportTo.setTag(null);
        flightNumber.setTag(null);
        aircraft.setTag(null);
        baggage.setTag(null);
        meal.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Bit 0x800 is part of every mask in executeBindings(), so the first pass writes every view even if
            // no variable has been set.
            mDirtyFlags = 2048L;
        }
        // requestRebind() schedules executeBindings() rather than running it, so setters called
        // before that pass add their bits to the same pass.
        requestRebind();
    }

    /**
     * Bit 0x200 lies in masks 0xa05 and 0xa04, so a new view model redoes the duration, station
     * names, local times and locations, but no visibility.
     */
    @Override
    public final void setViewModel(CartViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(3);
        requestRebind();
    }

    /**
     * Bit 0x1 feeds both the text on infoText (mask 0x801) and, as the second format argument, the
     * duration text on flightNumber (mask 0xa05).
     */
    @Override
    public final void setDepartureTime(String DepartureTime) {
        this.mDepartureTime = DepartureTime;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        requestRebind();
    }

    /**
     * Bit 0x10 reaches only detailLayout's visibility, and a null value counts as collapsed.
     */
    @Override
    public final void setIsExpanded(Boolean IsExpanded) {
        this.mIsExpanded = IsExpanded;
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(29);
        requestRebind();
    }

    /**
     * Bit 0x4 reruns the duration and the four location and time texts, but not infoText, because
     * mask 0x801 lacks it.
     */
    @Override
    public final void setSegment(Segment Segment) {
        this.mSegment = Segment;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(25);
        requestRebind();
    }

    /**
     * Bit 0x400 rebuilds only the origin-destination total on meal.
     */
    @Override
    public final void setJourney(Journey Journey) {
        this.mJourney = Journey;
        synchronized (this) {
            mDirtyFlags |= 0x400L;
        }
        notifyPropertyChanged(13);
        requestRebind();
    }

    /**
     * Only whether the value is null matters; the return segment's contents are never read.
     */
    @Override
    public final void setReturnSegment(Segment ReturnSegment) {
        this.mReturnSegment = ReturnSegment;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(26);
        requestRebind();
    }

    /**
     * Bit 0x100 picks the ferry or plane drawable for infoIcon and shows infoText only when the
     * value is true; null counts as false.
     */
    @Override
    public final void setFlagA(Boolean FlagA) {
        this.mFlagA = FlagA;
        synchronized (this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(12);
        requestRebind();
    }

    /**
     * Copied unchanged into baggage under mask 0x880.
     */
    @Override
    public final void setCode(String Code) {
        this.mCode = Code;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(33);
        requestRebind();
    }

    /**
     * False or null hides icon, titleText and codeText; true shows them.
     */
    @Override
    public final void setIsSelected(Boolean IsSelected) {
        this.mIsSelected = IsSelected;
        synchronized (this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(28);
        requestRebind();
    }

    /**
     * Copied unchanged into durationText under mask 0x802.
     */
    @Override
    public final void setTitle(String Title) {
        this.mTitle = Title;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(22);
        requestRebind();
    }

    // Nothing in this layout is bound to this variable
    @Override
    public final void resetState() {}

    /**
     * Sets the bits to 0x800 instead of OR-ing. Nothing pending is lost, because every mask
     * includes 0x800 and the next pass rewrites every view from the current field values.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2048L;
        }
        requestRebind();
    }

    /**
     * Returns false for every id and stores nothing, so variables can only be given through the
     * typed setters.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Reports no change for any field, so changes inside the bound objects never request a rebind
     * by themselves.
     */
    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Works in three steps: take and clear the bits, compute each derived value only if its mask
     * is dirty, then write each view group only if its mask is dirty. For example, setSegment
     * alone leaves 0x4: the 0xa05 block computes the duration, the 0xa04 block computes two
     * locations and two times, and only flightNumber, dateText, timeText, airportFrom and
     * airportTo are written.
     */
    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the bits in one locked step means a setter running during this pass
        // sets a fresh bit and gets its own pass, instead of being cleared unseen.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // The fields are read after the lock is released, so a value set in between may already
        // appear here and is applied again on its own pass.
        String departureTime = this.mDepartureTime;
        String title = this.mTitle;
        Segment segment = this.mSegment;
        Boolean isExpanded = this.mIsExpanded;
        Boolean isSelected = this.mIsSelected;
        Segment returnSegment = this.mReturnSegment;
        String code = this.mCode;
        Boolean flagA = this.mFlagA;
        CartViewModel viewModel = this.mViewModel;
        Journey journey = this.mJourney;
        String originDestinationTotal = null;
        String destinationLocation;
        String originLocation;
        String operatedText;
        String arrivalTimeValue;
        String durationValue;
        String departureTimeValue;
        // Runs only when departureTime, segment, view model or a full rebind is pending. The nulls
        // assigned in the else branches are never written, because each later write checks this
        // mask or a narrower one.
        if ((0xa05L & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0x801L) != 0L) {
                operatedText = new StringBuilder().append(departureTime)
                        .append(infoText.getResources().getString(R.string.flight_ferry_operated))
                        .toString();
            } else {
                operatedText = null;
            }
            String destination;
            String origin;
            String arrival;
            String departure;
            // With a null segment, all four station and time inputs stay null and flow into the
            // time-zone lookup, TMADateUtils and the format calls below.
            if (segment != null) {
                destination = segment.getDestination();
                origin = segment.getOrigin();
                departure = segment.getDeparture();
                arrival = segment.getArrival();
            } else {
                destination = null;
                arrival = null;
                origin = null;
                departure = null;
            }
            TimeZone destinationTimeZone;
            TimeZone originTimeZone;
            if (viewModel != null) {
                destinationTimeZone = viewModel.stationTimeZone(destination);
                originTimeZone = viewModel.stationTimeZone(origin);
            } else {
                originTimeZone = null;
                destinationTimeZone = null;
            }
            String displayedDuration = TMADateUtils.getDisplayedDuration(originTimeZone, destinationTimeZone,
                    departure, arrival,
                    flightNumber.getResources().getString(R.string.time_day_format),
                    flightNumber.getResources().getString(R.string.time_hours_format),
                    flightNumber.getResources().getString(R.string.time_minutes_format));
            // The duration pattern gets the computed duration first and departureTime second, and
            // the result goes to flightNumber.
            durationValue = flightNumber.getResources()
                    .getString(R.string.shopping_cart_duration_text, displayedDuration, departureTime);
            if ((dirtyFlags & 0xa04L) != 0L) {
                String destinationName;
                String originName;
                if (viewModel != null) {
                    destinationName = viewModel.getStationRepository().getStationName(destination);
                    originName = viewModel.getStationRepository().getStationName(origin);
                    // Departure is paired with the origin code and arrival with the destination
                    // code, both using the same hours-minutes pattern.
                    departureTimeValue = viewModel.formatStationTime(departure,
                            airportTo.getResources().getString(R.string.date_format_hours_minutes),
                            origin);
                    arrivalTimeValue = viewModel.formatStationTime(arrival,
                            timeText.getResources().getString(R.string.date_format_hours_minutes),
                            destination);
                } else {
                    arrivalTimeValue = null;
                    destinationName = null;
                    originName = null;
                    departureTimeValue = null;
                }
                // The location pattern is filled with the station name first and then the station
                // code; with a null view model the name argument is null.
                destinationLocation = String.format(
                        dateText.getResources().getString(R.string.cart_segment_location),
                        destinationName, destination);
                originLocation = String.format(
                        airportFrom.getResources().getString(R.string.cart_segment_location),
                        originName, origin);
            } else {
                arrivalTimeValue = null;
                destinationLocation = null;
                originLocation = null;
                departureTimeValue = null;
            }
        } else {
            durationValue = null;
            arrivalTimeValue = null;
            operatedText = null;
            destinationLocation = null;
            originLocation = null;
            departureTimeValue = null;
        }
        long expandedDirty = dirtyFlags & 0x810L;
        // Starts as GONE (8), so infoText stays hidden unless flagA is true.
        int ferryVisibility = 8;
        int collapsedVisibility;
        if (expandedDirty != 0L) {
            boolean expanded;
            if (isExpanded == null) {
                expanded = false;
            } else {
                expanded = isExpanded;
            }
            if (expandedDirty != 0L) {
                dirtyFlags |= expanded ? 8192L : 4096L;
            }
            // When expanded, detailLayout is hidden (GONE); when collapsed, it is shown.
            if (expanded) {
                collapsedVisibility = 8;
            } else {
                collapsedVisibility = 0;
            }
        } else {
            collapsedVisibility = 0;
        }
        long selectedDirty = dirtyFlags & 0x820L;
        int selectedVisibility;
        if (selectedDirty != 0L) {
            boolean selected;
            if (isSelected == null) {
                selected = false;
            } else {
                selected = isSelected;
            }
            if (selectedDirty != 0L) {
                dirtyFlags |= selected ? 524288L : 262144L;
            }
            if (!selected) {
                selectedVisibility = 8;
            } else {
                selectedVisibility = 0;
            }
        } else {
            selectedVisibility = 0;
        }
        long returnSegmentDirty = dirtyFlags & 0x840L;
        int returnSegmentVisibility;
        int singleJourneyVisibility;
        if (returnSegmentDirty != 0L) {
            // With no return segment, only divider2 shows. Otherwise only the return
            // container and its label show, so exactly one of the two is visible.
            boolean noReturnSegment = returnSegment == null;
            if (returnSegmentDirty != 0L) {
                long withFirstFlag;
                long secondFlag;
                if (noReturnSegment) {
                    withFirstFlag = dirtyFlags | 0x200000L;
                    secondFlag = 8388608L;
                } else {
                    withFirstFlag = dirtyFlags | 0x100000L;
                    secondFlag = 4194304L;
                }
                dirtyFlags = withFirstFlag | secondFlag;
            }
            if (noReturnSegment) {
                returnSegmentVisibility = 8;
            } else {
                returnSegmentVisibility = 0;
            }
            singleJourneyVisibility = noReturnSegment ? 0 : 8;
        } else {
            singleJourneyVisibility = 0;
            returnSegmentVisibility = 0;
        }
        long flagADirty = dirtyFlags & 0x900L;
        Drawable transportDrawable;
        if (flagADirty != 0L) {
            boolean isFerry;
            if (flagA == null) {
                isFerry = false;
            } else {
                isFerry = flagA;
            }
            if (flagADirty != 0L) {
                long withFirstFlag;
                long secondFlag;
                if (isFerry) {
                    withFirstFlag = dirtyFlags | 0x8000L;
                    secondFlag = 131072L;
                } else {
                    withFirstFlag = dirtyFlags | 0x4000L;
                    secondFlag = 65536L;
                }
                dirtyFlags = withFirstFlag | secondFlag;
            }
            if (isFerry) {
                ferryVisibility = 0;
            }
            Context context;
            int iconRes;
            if (isFerry) {
                context = infoIcon.getContext();
                iconRes = R.drawable.ic_ferry;
            } else {
                context = infoIcon.getContext();
                iconRes = R.drawable.ic_plane_right_purple;
            }
            // The drawable is loaded through infoIcon's context, so it resolves against that
            // view's theme.
            transportDrawable = AppCompatResources.getDrawable(context, iconRes);
        } else {
            // These are placeholders: infoIcon and infoText are written only under mask 0x900,
            // which is clean in this branch.
            ferryVisibility = 0;
            transportDrawable = null;
        }
        // Mask 0xc00 means journey or full rebind; with a null journey, both origin and
        // destination arguments to the total text are null.
        long journeyDirty = dirtyFlags & 0xc00L;
        if (journeyDirty != 0L) {
            String journeyDestination;
            String journeyOrigin = null;
            if (journey != null) {
                journeyDestination = journey.getDestination();
                journeyOrigin = journey.getOrigin();
            } else {
                journeyDestination = null;
            }
            originDestinationTotal = meal.getResources()
                    .getString(R.string.origin_destination_total, journeyOrigin, journeyDestination);
        }
        // Each write group repeats a mask from the computations above, so a view is touched only
        // when one of its inputs changed or a full rebind is pending.
        if ((dirtyFlags & 0x820L) != 0L) {
            icon.setVisibility(selectedVisibility);
            titleText.setVisibility(selectedVisibility);
            codeText.setVisibility(selectedVisibility);
        }
        if ((dirtyFlags & 0x840L) != 0L) {
            divider2.setVisibility(singleJourneyVisibility);
            container.setVisibility(returnSegmentVisibility);
            aircraft.setVisibility(returnSegmentVisibility);
        }
        if ((0x810L & dirtyFlags) != 0L) {
            detailLayout.setVisibility(collapsedVisibility);
        }
        if ((dirtyFlags & 0x900L) != 0L) {
            infoIcon.setImageDrawable(transportDrawable);
            infoText.setVisibility(ferryVisibility);
        }
        if ((dirtyFlags & 0x801L) != 0L) {
            TextViewBindingAdapter.setText(infoText, operatedText);
        }
        if ((dirtyFlags & 0xa04L) != 0L) {
            TextViewBindingAdapter.setText(dateText, destinationLocation);
            TextViewBindingAdapter.setText(timeText, arrivalTimeValue);
            TextViewBindingAdapter.setText(airportFrom, originLocation);
            TextViewBindingAdapter.setText(airportTo, departureTimeValue);
        }
        if ((0x802L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(durationText, title);
        }
        if ((0xa05L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(flightNumber, durationValue);
        }
        if ((dirtyFlags & 0x880L) != 0L) {
            TextViewBindingAdapter.setText(baggage, code);
        }
        if (journeyDirty != 0L) {
            TextViewBindingAdapter.setText(meal, originDestinationTotal);
        }
    }

    /**
     * True from construction until the first pass, and again after any setter or invalidateAll().
     */
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }
}
