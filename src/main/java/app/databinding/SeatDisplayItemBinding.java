/*
 * Binds a seat row whose two text views go to SeatLabelBinding and are set to null on every pass.
 * The image view in slot 3 is found by id and not kept, and slot 0 is the root ConstraintLayout.
 * No setter exists here, so text written straight to the views is wiped by the next
 * invalidateAll().
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.drarelio.android.R;

import androidx.databinding.adapters.TextViewBindingAdapter;

public final class SeatDisplayItemBinding extends SeatLabelBinding {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.image_view_seat_display_item, 3);
    }

    public SeatDisplayItemBinding(View view) {
        this(view, mapBindings(null, view, 4, null, sViewsWithIds));
    }

    private SeatDisplayItemBinding(View view, Object[] bindings) {
        // Slot 2 becomes titleText and slot 1 becomes valueText, the reverse of slot order.
        super(view, (TextView) bindings[2], (TextView) bindings[1]);
        // Not kept in the base binding; the cast only checks its type
        ImageView seatImage = (ImageView) bindings[3];
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.titleText.setTag(null);
        this.valueText.setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Bit 0x2 falls inside the 0x3 mask in executeBindings(), so the first pass clears both texts.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * Restores bit 0x2, so the next pass writes null to both texts again, over anything set on
     * them directly.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // No variable feeds this block, so every pass that gets here writes the same null text to
        // both views.
        if ((dirtyFlags & 0x3L) != 0L) {
            TextViewBindingAdapter.setText(this.titleText, (String) null);
            TextViewBindingAdapter.setText(this.valueText, (String) null);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
