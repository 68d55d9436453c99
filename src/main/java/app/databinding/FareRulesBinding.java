/*
 * Wraps a footer whose root LinearLayout holds five views found by id: four text links and a
 * cancel button. The constructor hands them to ActionFooterBinding in that class's parameter order
 * rather than slot order, then marks one pending pass and requests a rebind. Nothing here writes
 * to the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import com.drarelio.android.R;

/**
 * Footer with fare rule links and a cancel button. It binds no variables, so executeBindings() only clears the
 * pending flag.
 */
public final class FareRulesBinding extends ActionFooterBinding {

    /**
     * Ids map to slots 1 to 5 of the six-slot array from mapBindings; slot 0 holds the root
     * LinearLayout.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.flight_fare_rules, 1);
        sViewsWithIds.put(R.id.privacy_notice, 2);
        sViewsWithIds.put(R.id.special_assistance, 3);
        sViewsWithIds.put(R.id.conditions_carriage, 4);
        sViewsWithIds.put(R.id.cancel_button, 5);
    }

    public FareRulesBinding(View view) {
        this(view, mapBindings(null, view, 6, null, sViewsWithIds));
    }

    private FareRulesBinding(View view, Object[] bindings) {
        // The base expects the cancel button, conditions, fare rules, privacy and special
        // assistance in that order, so the slots run 5, 4, 1, 2, 3; a change to the id table must
        // be matched in these indices.
        super(view, (AppCompatButton) bindings[5], (AppCompatTextView) bindings[4], (AppCompatTextView) bindings[1], (AppCompatTextView) bindings[2], (AppCompatTextView) bindings[3]);
        ((LinearLayout) bindings[0]).setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Marks one pending pass, so hasPendingBindings() reports true until the first executeBindings().
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Sets the single pending bit rather than adding to it; the next pass clears it again.
     */
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * No variable id is accepted: callers get false, and nothing is stored.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
            return;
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
