/*
 * Binds a layout whose root ConstraintLayout holds one RecyclerView, and binds no data. The
 * constructor maps two views by slot, hands the base only the root, marks one pending pass and
 * requests a rebind. executeBindings() only clears that mark, and setVariable() accepts nothing.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.drarelio.android.R;

public final class CompareSeatsBinding extends AlertBaseBinding {

    /**
     * Slot 1 of the two-slot array is found through this id.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.recycler_view_compare_seats, 1);
    }

    public CompareSeatsBinding(View view) {
        this(view, mapBindings(null, view, 2, null, sViewsWithIds));
    }

    private CompareSeatsBinding(View view, Object[] bindings) {
        // The base constructor receives only the root view, so none of the mapped views becomes a
        // field.
        super(view);
        // Not kept in the base binding; the cast only checks its type
        RecyclerView compareSeatsList = (RecyclerView) bindings[1];
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(view);
        synchronized (this) {
            // Marks one pending pass. executeBindings() only clears it, so hasPendingBindings() stays true until the first executeBindings().
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Sets the single pending bit again, so hasPendingBindings() is true until the next
            // pass clears it.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Returns false for every id and stores nothing.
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
