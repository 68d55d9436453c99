/*
 * Declares a row binding for a flight choice: eleven final views fixed at construction and six
 * mutable variables that concrete subclasses fill through the abstract setters. The constructor
 * gives ViewDataBinding a null component and zero local field ids, so nothing here observes the
 * variables. Which views are rebound when a variable changes is decided entirely by the subclass
 * setters.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.drarelio.android.ui.booking.selectflight.SelectFlightViewModel;
import com.pritarel.tma.base.models.shared.Journey;

public abstract class SelectFlightItemBinding extends ViewDataBinding {

    /**
     * The variable fields are public and not final, so writing them directly skips whatever the
     * setters do.
     */
    public Journey journey;

    public SelectFlightViewModel viewModel;

    /**
     * A primitive, so it is false until set, while highlighted is a Boolean and starts as null.
     */
    public boolean expanded;

    public String seatLabel;

    public Boolean highlighted;

    public String fareText;

    public final LinearLayout container;

    public final ImageView firstIcon;

    public final ImageView secondIcon;

    public final ImageView thirdIcon;

    public final TextView titleText;

    public final AppCompatTextView subtitleText;

    public final AppCompatTextView detailText;

    public final TextView priceText;

    public final AppCompatTextView durationText;

    public final TextView arrowIcon;

    public final TextView footerText;

    public SelectFlightItemBinding(View view, LinearLayout container, ImageView firstIcon, ImageView secondIcon, ImageView thirdIcon, TextView titleText, AppCompatTextView subtitleText, AppCompatTextView detailText, TextView priceText, AppCompatTextView durationText, TextView arrowIcon, TextView footerText) {
        super(null, view, 0);
        this.container = container;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.priceText = priceText;
        this.durationText = durationText;
        this.arrowIcon = arrowIcon;
        this.footerText = footerText;
    }

    /**
     * The setter bodies, and whether they request a rebind, come from the concrete subclass.
     */
    public abstract void setViewModel(SelectFlightViewModel ViewModel);

    public abstract void setHighlighted(Boolean Highlighted);

    public abstract void setSeatLabel(String SeatLabel);

    public abstract void setJourney(Journey Journey);

    public abstract void setFareText(String FareText);

    public abstract void setExpanded(boolean Expanded);
}
