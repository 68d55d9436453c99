package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.drarelio.android.model.ObservableTicket;

/**
 * Holds the views shared by ticket layouts; subclasses fill them from an ObservableTicket.
 */
public abstract class TicketBaseBinding extends ViewDataBinding {

    public final TextView adultCount;
    public final TextView childCount;
    public final ConstraintLayout firstLayout;
    public final TextView infantCount;
    public final TextView infantCountAlt;
    public final ConstraintLayout secondLayout;
    public final ConstraintLayout thirdLayout;
    /** Set through setTicket, which registers the binding with the ticket; Kotlin's `ticket = t` calls it. */
    protected ObservableTicket mTicket;

    public ObservableTicket getTicket() {
        return mTicket;
    }

    /**
     * Callers must keep this order: the second container argument lands in secondLayout and the
     * third in thirdLayout, despite their names.
     */
    public TicketBaseBinding(View view, ConstraintLayout container, ConstraintLayout container3, ConstraintLayout container2, TextView adultCount, TextView childCount, TextView infantCount, TextView infantCountAlt) {
        // The 1 here, against 0 in the other bases, pairs with the one observed slot, registration 0,
        // used for the ticket.
        super(null, view, 1);
        this.firstLayout = container;
        this.secondLayout = container3;
        this.thirdLayout = container2;
        this.adultCount = adultCount;
        this.childCount = childCount;
        this.infantCount = infantCount;
        this.infantCountAlt = infantCountAlt;
    }

    public abstract void setTicket(ObservableTicket ticket);
}
