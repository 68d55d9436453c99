/*
 * Base for a journey item layout binding. The constructor stores the given views in final fields.
 * The bound values (journey, title, subtitle, selected, code, viewModel and fragment) sit in
 * public mutable fields and are changed through abstract setters. Two bridge accessors adapt names
 * so that callers using isSelected and price reach setSelected and subtitle.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import com.drarelio.android.ui.booking.cart.CartViewModel;
import com.pritarel.tma.base.models.shared.Journey;

public abstract class JourneyItemBaseBinding extends ViewDataBinding {
    public final ImageView arrowIcon;
    /**
     * The value fields are public and not final, unlike the views. Writing one directly bypasses
     * its abstract setter, so nothing the subclass does on set will run.
     */
    public String code;
    public final AppCompatImageView icon;
    public final ImageView iconAlt;
    public final TextView labelEight;
    public final TextView labelFive;
    public final TextView labelFour;
    public final TextView labelNine;
    public final TextView labelOne;
    public final TextView labelSeven;
    public final TextView labelSix;
    public final TextView labelThree;
    public final TextView labelTwo;
    public final TextView priceText;
    public Journey journey;
    public String title;

    public Boolean selected;

    public String subtitle;
    public final ImageView statusIcon;

    public final ImageView flagIcon;

    public final TextView nameText;

    public CartViewModel viewModel;

    /**
     * The parameter order differs from the field declaration order. The TextView and ImageView
     * parameters accept each other's arguments, so callers must follow this list exactly.
     */
    public JourneyItemBaseBinding(
        View view,
        TextView priceText2,
        TextView name,
        AppCompatImageView icon,
        ImageView arrowIcon,
        ImageView statusIcon,
        ImageView flag,
        ImageView altIcon,
        TextView labelOne,
        TextView labelTwo,
        TextView labelThree,
        TextView labelFour,
        TextView labelFive,
        TextView labelSix,
        TextView labelSeven,
        TextView labelEight,
        TextView labelNine
    ) {
        // No binding component is passed, and no local fields are observed.
        super(null, view, 0);
        priceText = priceText2;
        nameText = name;
        this.icon = icon;
        this.arrowIcon = arrowIcon;
        this.statusIcon = statusIcon;
        this.flagIcon = flag;
        this.iconAlt = altIcon;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.labelEight = labelEight;
        this.labelNine = labelNine;
    }

    public abstract void setViewModel(CartViewModel viewModel2);

    public abstract void setSubtitle(String str);

    public abstract void resetState();

    public abstract void setTitle(String str);

    public abstract void setJourney(Journey journey);

    public abstract void clearState();

    public abstract void setPrice(String str);

    public abstract void setSelected(Boolean bool);

    public abstract void setCode(String str);

    /** The hosting fragment, which the layout's click handlers are given. */
    public Fragment fragment;

    /** The selected state under the name the cart binder sets it by. */
    public Boolean getIsSelected() {
        return selected;
    }

    public void setIsSelected(Boolean isSelected) {
        // This goes through the abstract setter rather than writing selected, so any work the
        // subclass does on set also happens here. getIsSelected() returns the new value only if
        // setSelected stores it in selected.
        setSelected(isSelected);
    }

    /** The price; the subclass keeps it in subtitle. */
    public String getPrice() {
        return subtitle;
    }
}
