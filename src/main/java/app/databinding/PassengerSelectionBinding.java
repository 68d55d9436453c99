/*
 * Binds a passenger-count layout to one ObservableTicket. setTicket registers the binding on the
 * ticket and sets bit 1, and the ticket's property callbacks reach onFieldChange, which sets one
 * dirty bit per count. executeBindings turns the collected bits into text for the adult, child and
 * infant counts and visibility for two layouts. mDirtyFlags is changed under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.TextViewBindingAdapter;

import com.drarelio.android.R;
import com.drarelio.android.model.ObservableTicket;

public final class PassengerSelectionBinding extends TicketBaseBinding {

    /**
     * Slots 0 to 7 hold the root and the seven views handed to the base, so these ids run from 8
     * to 44, one below the 45 given to mapBindings.
     */
    public static final SparseIntArray viewIds;
    public long mDirtyFlags = -1L;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.include, 8);
        viewIds.put(R.id.dismiss_layout, 9);
        viewIds.put(R.id.layout_detail, 10);
        viewIds.put(R.id.traveller_list_container, 11);
        viewIds.put(R.id.travellerList, 12);
        viewIds.put(R.id.dummy, 13);
        viewIds.put(R.id.layout_card, 14);
        viewIds.put(R.id.layout_passengers, 15);
        viewIds.put(R.id.layout_adult, 16);
        viewIds.put(R.id.icon_adult, 17);
        viewIds.put(R.id.textFieldAdult, 18);
        viewIds.put(R.id.text_adult, 19);
        viewIds.put(R.id.layout_nb_adults, 20);
        viewIds.put(R.id.button_adult_minus, 21);
        viewIds.put(R.id.button_adult_plus, 22);
        viewIds.put(R.id.separator1, 23);
        viewIds.put(R.id.layout_child, 24);
        viewIds.put(R.id.icon_kid, 25);
        viewIds.put(R.id.textFieldChild, 26);
        viewIds.put(R.id.text_child, 27);
        viewIds.put(R.id.layout_nb_children, 28);
        viewIds.put(R.id.button_child_minus, 29);
        viewIds.put(R.id.button_child_plus, 30);
        viewIds.put(R.id.separator2, 31);
        viewIds.put(R.id.icon_infant, 32);
        viewIds.put(R.id.textFieldInfant, 33);
        viewIds.put(R.id.text_infant, 34);
        viewIds.put(R.id.layout_nb_infant, 35);
        viewIds.put(R.id.button_infant_minus, 36);
        viewIds.put(R.id.button_infant_plus, 37);
        viewIds.put(R.id.icon_passport, 38);
        viewIds.put(R.id.textFieldPassport, 39);
        viewIds.put(R.id.text_passport, 40);
        viewIds.put(R.id.layout_nb_passport, 41);
        viewIds.put(R.id.button_passport_minus, 42);
        viewIds.put(R.id.button_passport_plus, 43);
        viewIds.put(R.id.select_ticket_button, 44);
    }

    public PassengerSelectionBinding(View view) {
        this(view, mapBindings(null, view, 45, null, viewIds));
    }

    private PassengerSelectionBinding(View view, Object[] objects) {
        // Slots 1, 4 and 6 become the three layouts and slots 2, 3, 5 and 7 the count texts, in
        // the order TicketBaseBinding's constructor takes them.
        super(view, (ConstraintLayout) objects[1], (ConstraintLayout) objects[4], (ConstraintLayout) objects[6], (TextView) objects[2], (TextView) objects[3], (TextView) objects[5], (TextView) objects[7]);
        this.firstLayout.setTag(null);
        this.secondLayout.setTag(null);
        this.thirdLayout.setTag(null);
        ((ConstraintLayout) objects[0]).setTag(null);
        this.adultCount.setTag(null);
        this.childCount.setTag(null);
        this.infantCount.setTag(null);
        this.infantCountAlt.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Bit 16 is the invalidate-all bit, and every mask in executeBindings includes it, so
            // the first pass writes every view.
            mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // 30 is the ticket variable's id, the same id that setTicket passes to
        // notifyPropertyChanged. Any other id is refused.
        if (variableId == 30) {
            setTicket((ObservableTicket) variable);
            return true;
        }
        return false;
    }

    @Override
    protected final void executeBindings() {
        int visibility = 0;
        int visibility2 = 0;
        String infants = null;
        String children = null;
        String adults = null;
        boolean isfirst = false;
        boolean isSecond = false;
        long d = 0;
        // Flags are read and cleared together under the lock, so a change marked while executeBindings() runs
        // keeps its bit for the next pass.
        synchronized (this) {
            d = mDirtyFlags;
            mDirtyFlags = 0;
        }

        ObservableTicket ticketVar = this.mTicket;

        // Bit 1 is the ticket itself, bits 2, 4 and 8 are the adult, child and infant counts from
        // onFieldChange, and bit 16 is invalidate-all. Each mask selects the bits that affect one
        // output; for example 19 = 1|2|16 for adults, so a change to bit 2 alone skips the child
        // and infant texts.
        if ((d & 31) != 0L) {
            if ((d & 25) != 0L) {
                // A null ticket shows "0" instead of leaving the text empty, and the child and
                // adult counts below do the same.
                infants = "" + (ticketVar != null ? ticketVar.getNbInfants() : 0);
            }
            if ((d & 17) != 0L) {
                if (ticketVar != null) {
                    isfirst = ticketVar.isInboundMexican();
                    isSecond = ticketVar.isInfantEnabled();
                }
                if ((d & 17) != 0L) {
                    d |= isfirst ? 256 : 128;
                }
                if ((d & 17) != 0L) {
                    d |= isSecond ? 64 : 32;
                }
                // 0 and 8 are View.VISIBLE and View.GONE. isInboundMexican drives thirdLayout and
                // isInfantEnabled drives secondLayout, so true and false leave thirdLayout visible
                // and secondLayout gone. A null ticket hides both.
                visibility = isfirst ? 0 : 8;
                visibility2 = isSecond ? 0 : 8;
            }
            if ((d & 21) != 0L) {
                children = "" + (ticketVar != null ? ticketVar.getNbChildren() : 0);
            }
            if ((d & 19) != 0L) {
                adults = "" + (ticketVar != null ? ticketVar.getNbAdults() : 0);
            }
        }
        if ((d & 17) != 0L) {
            this.secondLayout.setVisibility(visibility2);
            this.thirdLayout.setVisibility(visibility);
        }
        if ((d & 19) != 0L) {
            TextViewBindingAdapter.setText(this.adultCount, adults);
        }
        if ((d & 21) != 0L) {
            TextViewBindingAdapter.setText(this.childCount, children);
        }
        if ((d & 25) != 0L) {
            TextViewBindingAdapter.setText(this.infantCount, infants);
            TextViewBindingAdapter.setText(this.infantCountAlt, infants);
        }
    }

    @Override
    public final synchronized boolean hasPendingBindings() {
        return mDirtyFlags != 0L;
    }

    @Override
    protected final boolean onFieldChange(int i, Object o, int i2) {
        // Only registration 0, the ticket, is observed.
        if (i != 0) {
            return false;
        }
        ObservableTicket ticketVar = (ObservableTicket) o;
        // Property id 0 means any property may have changed, so it sets bit 1, which every mask
        // includes, and all views refresh.
        if (i2 == 0) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 1L;
            }
            return true;
        } else if (i2 == 17) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 2L;
            }
            return true;
        } else if (i2 == 18) {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 4L;
            }
            return true;
        } else if (i2 != 19) {
            return false;
        } else {
            synchronized (this) {
                mDirtyFlags = mDirtyFlags | 8L;
            }
            return true;
        }
    }

    @Override
    public final void setTicket(ObservableTicket ticket) {
        // This points registration slot 0 at the new ticket, so changes on the previous ticket no
        // longer reach onFieldChange.
        updateRegistration(0, ticket);
        this.mTicket = ticket;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(30);
        requestRebind();
    }
}
